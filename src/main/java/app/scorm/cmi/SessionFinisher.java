/*
 * Serves the initialize, commit and finish requests of a tracking session, reading and writing
 * registration and session records through getSession(). Initialize builds the data-model string
 * returned to the content and, on a resume entry, clears the session's finish time. Commit copies
 * the converted request data onto the stored records and saves them. Finish may commit first,
 * stamps the finish time, can promote a not-attempted status to completed, saves, and then either
 * completes or saves the attempt. Both commit and finish complete the attempt only for a passed,
 * failed or completed status.
 */
package app.scorm.cmi;

import app.scorm.ContentItem;
import app.scorm.exception.ScormException;
import com.garrinix.anywhere.player.model.CMICredit;
import com.garrinix.anywhere.player.model.CMIEntry;
import com.garrinix.anywhere.player.model.CMIExit;
import com.garrinix.anywhere.player.model.LessonMode;
import com.garrinix.anywhere.player.model.LessonStatus;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.LearnerContext;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class SessionFinisher extends RequestHandler {
	public SessionFinisher(TrackingDataStore trackingDataStore, LearnerContext learner) {
		super(trackingDataStore, learner);
	}

	/**
	 * Keeps the stored preference only when entry equals the resume value and one exists;
	 * otherwise returns a new preference of zero audio, speed and text, so an "ab-initio" entry
	 * gets zeros even if a preference was stored.
	 */
	private CMIPreference getPreferenceOrDefault(CMIRegistration registration) {
		boolean isResume = false;
		String entry = registration.getEntry();

		if (null != entry && entry.equals(CMIEntry.RESUME.value()))
			isResume = true;

		if (!isResume || registration.getCmiPreference() == null) {
			CMIPreference cmiPreference = new CMIPreference();
			cmiPreference.setAudio(BigDecimal.ZERO);
			cmiPreference.setSpeed(BigDecimal.ZERO);
			cmiPreference.setText(BigInteger.ZERO);
			return cmiPreference;
		} else {
			return registration.getCmiPreference();
		}
	}

	/**
	 * Because shouldStartFresh returns false, the given registration always comes back unchanged;
	 * the inner branch would otherwise replace a non-resume, non-logout registration with a
	 * credit, normal, ab-initio, not-attempted one.
	 */
	private CMIRegistration newRegistrationIfNeeded(CMIRegistration registration) {
		if (registration.getEntry() == null || !registration.getEntry().equals(CMIEntry.RESUME.value())) {
			if (registration.getExit() == null || !registration.getExit().equals(CMIExit.LOGOUT.value())) {
				if (shouldStartFresh()) {
					registration = new CMIRegistration();
					registration.setCredit(CMICredit.CREDIT.value());
					registration.setLessonMode(LessonMode.NORMAL.value());
					registration.setEntry(CMIEntry.AB_INITIO.value());
					registration.setLessonStatus(LessonStatus.NOT_ATTEMPTED.value());
				}
			}
		}

		return registration;
	}

	// A fresh registration is currently never started.
	private boolean shouldStartFresh() {
		return false;
	}

	@Override
	protected void handleCommit() throws ScormException {
		CMIRegistration registration = getSession().findRegistrationByLocalId(getRegistrationId());
		CMISession session = getSession().findSessionByLocalId(registration, getSessionId());
		CMIRegistration modified = getRequestConverter().getRegistration();
		// The converted request carries no local id, so the stored one is copied across to make
		// updateRegistration target the existing record; the session id is copied the same way
		// below.
		modified.setCmiregLocalId(registration.getCmiregLocalId());
		CMISession sessionModified = getRequestConverter().getSession();
		sessionModified.setCmisessionLocalId(session.getCmisessionLocalId());

		getSession().updateSession(registration, sessionModified);
		getSession().updateRegistration(modified);

		getSession().setObjectives(registration, getRequestConverter().getObjectives());
		getSession().setInteractions(session, getRequestConverter().getInteractions());
		getSession().setComments(registration, getRequestConverter().getComments());
		getSession().setCmiPreference(registration, getRequestConverter().getPreference());
		getSession().saveAll();

		// Attempt handling runs only for a session that already has a finish time; a commit called
		// from handleFinish runs before that method sets the time.
		if (session.getFinishedOn() != null) {
			// A status sent in this request wins over the stored one, since the stored
			// registration object is not refreshed here.
			String lessonStatus = modified.getLessonStatus() != null ? modified.getLessonStatus()
					: registration.getLessonStatus();
			if (LessonStatus.PASSED.value().equals(lessonStatus)
					|| LessonStatus.FAILED.value().equals(lessonStatus)
					|| LessonStatus.COMPLETED.value().equals(lessonStatus)) {
				getSession().completeAttempt();
			} else
				getSession().saveAttempt();
		}

	}

	@Override
	protected void handleFinish() throws ScormException {
		// Request values are written only when the request carries suspend data; otherwise finish
		// works from what is already stored.
		if (getRequestConverter().hasSuspendData())
			handleCommit();

		// Reloaded after the optional commit so the checks below see the updated exit and status.
		CMIRegistration registration = getSession().findRegistrationByLocalId(getRegistrationId());
		CMISession session = getSession().findSessionByLocalId(registration, getSessionId());

		session.setFinishedOn(new Date());

		registration.setSynchronized(false);
		registration.setUpdatedOn(new Date());

		String exit = registration.getExit();
		String lessonStatus = registration.getLessonStatus();
		// An exit that is set and is not suspend turns "not attempted" into completed on both
		// records, which then leads to completeAttempt; a null or suspend exit leaves the status
		// as it is.
		if (exit != null && !exit.equals(CMIExit.SUSPEND.value()) && lessonStatus != null
				&& registration.getLessonStatus().equals(LessonStatus.NOT_ATTEMPTED.value())) {
			registration.setLessonStatus(LessonStatus.COMPLETED.value());
			session.setLessonStatus(LessonStatus.COMPLETED.value());
		}

		getSession().saveAll();

		if (registration.getLessonStatus() != null && (registration.getLessonStatus().equals(LessonStatus.PASSED.value())
				|| registration.getLessonStatus().equals(LessonStatus.FAILED.value())
				|| registration.getLessonStatus().equals(LessonStatus.COMPLETED.value())))
			getSession().completeAttempt();
		else
			getSession().saveAttempt();
	}

	@Override
	protected void handleInitialize() throws ScormException {
		CMIRegistration scoRegistration = getSession().findRegistrationByLocalId(getRegistrationId());
		CMISession scoSession = getSession().findSessionByLocalId(scoRegistration, getSessionId());
		ContentItem contentItem = lookupContent(scoRegistration.getActivityID());

		// Build the cmi data model returned to the content
		StringBuilder builder = new StringBuilder()
				.append(getResponseFormatter().registrationParams(newRegistrationIfNeeded(scoRegistration), contentItem))
				.append(getResponseFormatter().suspendDataParams(newRegistrationIfNeeded(scoRegistration)))
				.append(getResponseFormatter().launchDataParams(contentItem))
				.append(getResponseFormatter().objectivesParams(scoRegistration.getObjectives()))
				.append(getResponseFormatter().commentsParams(scoRegistration, scoRegistration.getComments()))
				.append(getResponseFormatter().commentsFromLmsParams(scoRegistration.getComments()))
				.append(getResponseFormatter().studentDataParams(scoRegistration, contentItem))
				.append(getResponseFormatter().preferenceParams(scoRegistration, getPreferenceOrDefault(scoRegistration)))
				.append(getResponseFormatter().interactionsParams(scoRegistration, scoSession.getInteractions()));

		String entry = scoRegistration.getEntry();
		// On resume the finish time is cleared and saved, so commits skip attempt handling until
		// finish sets the time again.
		if (null != entry) {
			if (entry.equals(CMIEntry.RESUME.value())) {
				scoSession.setFinishedOn(null);
				getSession().saveAll();
			}

		}
		// The response is the formatter sections joined in the order they were appended.
		getResponse().setValue(builder.toString());
	}
}
