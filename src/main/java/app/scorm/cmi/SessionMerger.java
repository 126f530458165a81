/*
 * Merges incoming values for one session into the held session record, which must be non-null. The
 * owning registration's credit and mastery score decide the lesson status. Score fields and time
 * are replaced by the incoming values rather than accumulated, and the record is marked
 * unsynchronized.
 */
package app.scorm.cmi;

import com.garrinix.anywhere.player.model.CMICredit;
import com.garrinix.anywhere.player.model.LessonStatus;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;

import java.util.Date;

public class SessionMerger
extends ValueHolder {
	
	protected CMIRegistration registration;
	
	public SessionMerger(Object initialValue, CMIRegistration registration) {
		super(initialValue);
		this.registration = registration;
	}
	
	private String resolveStatus(CMISession existing, CMISession updated) {
		
		String status = updated.getLessonStatus();
		
		// Same mastery rule as RegistrationMerger: with credit, mastery 75 and raw 75 give PASSED
		// because the comparison is inclusive.
		if (registration.getCredit().equals(CMICredit.CREDIT.value()) && 
				(registration.getMasteryScore() != null) &&
				(updated.getScoreRaw() != null)) {
			if (updated.getScoreRaw().compareTo(registration.getMasteryScore()) >= 0) {
				status = LessonStatus.PASSED.value();
			} else {
				status = LessonStatus.FAILED.value();
			}
		}

		return (status);
	}

	public Object merge(Object newValue) {
		
		CMISession existing = (CMISession)value;
		CMISession updated = (CMISession)newValue;
		
		if (updated == null) {
			return (existing);
		}
		
		existing.setLessonStatus(resolveStatus(existing, updated));
		existing.setScoreRaw(updated.getScoreRaw());
		existing.setScoreMax(updated.getScoreMax());
		existing.setScoreMin(updated.getScoreMin());
		
		existing.setTime(updated.getTime());
		
		existing.setSynchronized(false);
		existing.setUpdatedOn(new Date());
		
		return (existing);

	}

}
