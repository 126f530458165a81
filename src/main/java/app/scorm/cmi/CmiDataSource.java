/*
 * Read-side contract for CMI run-time data: each accessor returns one part of it as a model object
 * or an untyped list, or reports whether suspend data is present, and any of them may fail with
 * ScormException.
 */
package app.scorm.cmi;

import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;

import java.util.List;

import app.scorm.exception.ScormException;

public interface CmiDataSource {

    public List getObjectives() throws ScormException;

    public CMIPreference getPreference() throws ScormException;

    public CMIRegistration getRegistration() throws ScormException;

    public boolean hasSuspendData() throws ScormException;

    public String getNavigation() throws ScormException;

    public List getComments() throws ScormException;

    public List getInteractions() throws ScormException;

    public CMISession getSession() throws ScormException;

}
