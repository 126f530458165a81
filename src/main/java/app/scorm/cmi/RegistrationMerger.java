/*
 * Merges an incoming CMIRegistration into the held one, which must be non-null. Exit, lesson
 * location and suspend data are copied directly. Entry is derived from the new exit, and total
 * time is recomputed from the stored sessions. Status and scores are overwritten only when
 * resolveLessonStatus finds the new result at least as good, and the record is then stamped as
 * updated and unsynchronized.
 */
package app.scorm.cmi;

import com.garrinix.anywhere.player.model.CMICredit;
import com.garrinix.anywhere.player.model.CMIEntry;
import com.garrinix.anywhere.player.model.CMIExit;
import com.garrinix.anywhere.player.model.LessonStatus;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import app.scorm.exception.ScormException;

public class RegistrationMerger
extends ValueHolder {

	public RegistrationMerger(Object initialValue) {
		super(initialValue);
	}
	
	protected String resolveEntry(CMIRegistration newRegistration) {
		
		// Entry becomes the resume value only when the incoming exit equals the suspend value; any
		// other or missing exit yields "BLANK".
		String entryToReturn = "BLANK";
		
		if ((newRegistration.getExit() != null) && 
			 newRegistration.getExit().equals(CMIExit.SUSPEND.value())) {
			
			entryToReturn = CMIEntry.RESUME.value();
		}
		
		return (entryToReturn);
	}
	
	protected long totalTime(CMIRegistration existing) {
		long value = 0;
		// Sums the stored sessions' time fields, so the total reflects whatever session times
		// exist when merge runs.
		for (Iterator i = existing.getSessions().iterator(); i.hasNext();) {
			CMISession session = (CMISession)i.next();
			value += session.getTime();
		}
		
		return (value);
	}
	
	public Object merge(Object newValue) throws ScormException {
		
		try {
		
			CMIRegistration existing = (CMIRegistration)value;
			CMIRegistration updated = (CMIRegistration)newValue;
			
			if (updated == null) {
				return (existing);
			}
			
			existing.setExit(updated.getExit());
			existing.setEntry(resolveEntry(updated));
			
			existing.setLessonLocation(updated.getLessonLocation());
			existing.setSuspendData(updated.getSuspendData());

			existing.setTotalTime(totalTime(existing));
			
			resolveLessonStatus(existing, updated);
			stampUpdate(existing, updated);
	
			return (existing);
		} catch (ScormException sex) {
			sex.printStackTrace();
			throw new ScormException("Unable to update lesson results.", sex);
		}

	}
	
	protected void stampUpdate(
			CMIRegistration existing,
			CMIRegistration updated) {
		
		existing.setSynchronized(false);
		existing.setUpdatedOn(new Date());
	}
	
	protected void resolveLessonStatus(
			CMIRegistration existing,
			CMIRegistration updated) {
		
		LessonStatus oldLessonStatus = LessonStatus.valueOf(updated.getLessonStatus());
		LessonStatus existingLessonStatus = LessonStatus.valueOf(existing.getLessonStatus());
		
		// With credit and a mastery score, a raw score decides the status: mastery 80 with raw 85
		// gives PASSED, and raw 70 gives FAILED, overriding the status the update reported.
		if (existing.getCredit().equals(CMICredit.CREDIT.value()) && 
				(existing.getMasteryScore() != null) &&
				(updated.getScoreRaw() != null)) {
			if (updated.getScoreRaw().compareTo(existing.getMasteryScore()) >= 0) {
				oldLessonStatus = LessonStatus.PASSED;
			} else {
				oldLessonStatus = LessonStatus.FAILED;
			}
		}
		
		BigDecimal scoreToWrite = updated.getScoreRaw();
		
		// A no-credit update, or one with no raw score, keeps the stored raw score.
		if ((scoreToWrite == null) || existing.getCredit().equals(CMICredit.NO_CREDIT.value())) {
			scoreToWrite = existing.getScoreRaw();
		}
		
		// existing lesson_status is missing, "not attempted" or "browsed"
		// and therefore we need to set the lesson status
		boolean notAttempted = (existing.getLessonStatus() == null) ||
								existing.getLessonStatus().equals(LessonStatus.NOT_ATTEMPTED.value()) ||
								existing.getLessonStatus().equals(LessonStatus.BROWSED.value());
		// the updated status ranks above the existing one
		boolean updatedIsBest = 
			((oldLessonStatus != null) && 
			 (oldLessonStatus.compareTo(existingLessonStatus) > 0));
		// When the status has the same enum rank as the stored one, overwrite only if the new raw
		// score is higher, or is the first score recorded.
		boolean newSuccessButNoScoreKeptToday = (oldLessonStatus != null) && 
				(oldLessonStatus.compareTo(existingLessonStatus) == 0) &&
				(((existing.getScoreRaw() != null) && 
				 (updated.getScoreRaw() != null) &&
				 (updated.getScoreRaw().compareTo(existing.getScoreRaw()) > 0))
				 ||
				 ((existing.getScoreRaw() == null) && (updated.getScoreRaw() != null)));
		
		// Status, raw score and score range are written together, so a rejected update leaves all
		// four as they were.
		if ((notAttempted || updatedIsBest) || (newSuccessButNoScoreKeptToday)) {
			existing.setLessonStatus(oldLessonStatus.value());
			existing.setScoreRaw(scoreToWrite);
			existing.setScoreMin(updated.getScoreMin());
			existing.setScoreMax(updated.getScoreMax());
		}
		
		return;
	}
}
