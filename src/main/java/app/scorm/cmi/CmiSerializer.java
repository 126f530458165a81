/*
 * Contract for turning CMI data into HTTP parameter fragments, one method per group of cmi.* keys,
 * each returning a string that the caller concatenates. The launch-data and student-data methods
 * may fail with ScormException, and CmiParamEncoder implements the contract.
 */
package app.scorm.cmi;

import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;

import java.util.Collection;

import app.scorm.ContentItem;

import app.scorm.exception.ScormException;

public interface CmiSerializer {

    public String suspendDataParams( CMIRegistration reg );

    public String preferenceParams( CMIRegistration reg, CMIPreference pref );

    public String registrationParams( CMIRegistration reg, ContentItem ci );

    public String commentsFromLmsParams( Collection comments );

    public String interactionsParams( CMIRegistration reg, Collection interactions );

    public String launchDataParams(ContentItem ci) throws ScormException;

    public String studentDataParams( CMIRegistration reg, ContentItem ci ) throws ScormException;

    public String objectivesParams( Collection objectives );

    public String commentsParams( CMIRegistration reg, Collection comments );
    
}
