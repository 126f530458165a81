/*
 * Gathers the assessments of an enrollment, sends their context and subscription IDs to the server
 * as a sync request, and turns the JSON reply into tracking records that replace what is stored
 * locally. syncLearningContexts drives the flow: it reads a persisted flag, calls
 * buildSyncPayload, reads the reply and passes it to parseContentResults. That flag picks one of
 * two wire formats, and both the request body and every field of the reply are read according to
 * it. The parser walks the nested attempts, registrations, sessions, interactions, comments and
 * preferences, and passes each finished result to saveTrackingData, which swaps the stored record
 * for the new one.
 */
package app.sync;

import android.util.Log;

import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.ContentAttempt;
import com.garrinix.model.ContentResultData;
import com.garrinix.model.CorrectResponse;
import com.garrinix.model.InteractionObjective;
import com.garrinix.model.LearnerContext;
import com.garrinix.model.LearnerData;
import com.garrinix.model.LearningContext;
import com.garrinix.model.TrackingData;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.SabaLogger;

import app.scorm.cmi.TrackingDataStore;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.course.Activity2;
import app.course.Assessment;
import app.course.EnrollmentDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.learning.SyncAssignmentRequest;

import app.scorm.exception.ScormException;

/**
 * Holds no fields, so each call works only on its arguments, the shared configuration singleton
 * and the store it opens. Any instance gives the same result.
 */
public class TrackingSyncHelper {
    
    /**
     * Filter learning contexts from enrollment detail
     */
    public List filterLearningContexts(EnrollmentDetail enrollmentDetail) {
        // Stays empty when the detail is null, so callers always get a list rather than null. The
        // element type is Assessment, but the raw List return type hides this from callers.
        List<Assessment> learningContextList = new ArrayList<>();
        if (null != enrollmentDetail) {
            ArrayList<Activity2> actions = enrollmentDetail.getItems();
            // Keeps only items that are Assessment instances, in their original order; other
            // activity kinds are dropped without notice.
            for (Activity2 action : actions) {
                if (action instanceof Assessment) {
                    learningContextList.add((Assessment) action);
                }
            }
        }
        return learningContextList;
    }
    
    /**
     * Sync learning contexts and store the returned tracking data
     */
    public void syncLearningContexts(List listLearningContexts) throws JSONException {
        // Boolean.valueOf yields true only for the text "true" in any letter case. A missing key
        // (null) or any other value picks the older wire format, both here and when the reply is
        // parsed.
        final boolean isSecBuildVersionGe = Boolean.valueOf(
                AppshellConfiguration.getInstance().getPersistentStorage().getValue("is_sec_build_greater_than_equal_to_7.6.0.0"));
        
        // Null means there was nothing to send, so no request is made and no stored tracking data
        // is touched.
        String syncPayload = buildSyncPayload(listLearningContexts, isSecBuildVersionGe);
        if (syncPayload == null) {
            return;
        }
        
        // The reply is not taken from the request object. It is read from a static getter right
        // after construction, so parsing relies on that getter holding the reply to this very
        // payload.
        new SyncAssignmentRequest(syncPayload);
        String responseJSONStr = SyncAssignmentRequest.getLastSyncResponse();
        // Both sides use the same flag, so a payload built in one format is always parsed as a
        // reply in that same format.
        parseContentResults(responseJSONStr, isSecBuildVersionGe);
    }
    
    /**
     * Build JSON payload for sync
     */
    private String buildSyncPayload(List listLearningContexts, boolean isSecBuildVersionGe79) throws JSONException {
        // An empty or null list stops the sync even when a current download exists, because the
        // current download is only added to a list that is already non-empty.
        if (listLearningContexts == null || listLearningContexts.size() <= 0) {
            return null;
        }

        // The newer format tags every object with an "@type" name and nests the array under a
        // wrapper. The older branch below builds the same entries without either of these.
        if (isSecBuildVersionGe79) {
            JSONObject learningContextsJSON = new JSONObject();
            learningContextsJSON.put("@type", "com.garrinix.content.tracking.model.LearningContexts");
            JSONArray learningContextsJSONArray = new JSONArray();

            // These stay null when nothing is downloading, and then the duplicate check below
            // never matches.
            String currentSubscriptionId = null;
            String currentContentContextId = null;
            // The assessment being downloaded goes first in the array, even if it is not in the
            // given list.
            Assessment asm = AppshellConfiguration.getInstance().getCurrentDownload();
            if (asm != null) {
                try {
                    JSONObject learningContextJSON = new JSONObject();
                    currentSubscriptionId = asm.getSubscriptionId();
                    currentContentContextId = asm.getContentContextId();
                    learningContextJSON.put("@type", "com.garrinix.content.tracking.model.LearningContext");
                    learningContextJSON.put("contextID", currentContentContextId);
                    learningContextJSON.put("subscriptionID", currentSubscriptionId);
                    // A null ID makes org.json drop that key rather than write a JSON null, so an
                    // entry may hold only one of the two IDs.
                    learningContextsJSONArray.put(learningContextJSON);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            // Each element is cast to Assessment, so a list holding anything else throws
            // ClassCastException and the sync stops. A JSONException is caught per entry, so one
            // bad entry skips only that entry.
            for (Object contextObj : listLearningContexts) {
                Assessment learningContextObj = (Assessment) contextObj;
                JSONObject learningContextJSON = new JSONObject();
                try {
                    String contentContextId = learningContextObj.getContentContextId();
                    String subscriptionId = learningContextObj.getSubscriptionId();
                    boolean isCurrentAssessment = false;
                    // An entry counts as the current download only when both IDs match. Example:
                    // current is (S1, C1) and the list holds (S1, C1) and (S1, C2). The array gets
                    // (S1, C1) once from the current download, then (S1, C2); the matching list
                    // entry is skipped.
                    if (currentSubscriptionId != null && currentSubscriptionId.equals(subscriptionId)
                            && currentContentContextId != null && currentContentContextId.equals(contentContextId)) {
                        isCurrentAssessment = true;
                    }
                    if (!isCurrentAssessment) {
                        learningContextJSON.put("@type", "com.garrinix.content.tracking.model.LearningContext");
                        learningContextJSON.put("contextID", contentContextId);
                        learningContextJSON.put("subscriptionID", subscriptionId);
                        learningContextsJSONArray.put(learningContextJSON);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            // Builds the wrapped list shape ["list", [entries...]] under "learningContext"; the
            // reply uses the same shape, which is why it is read at index 1.
            JSONArray innerArray = new JSONArray();
            innerArray.put("list");
            innerArray.put(learningContextsJSONArray);
            learningContextsJSON.put("learningContext", innerArray);

            // The full payload is written to the log under the tag "EDR" before it is returned.
            String syncPayload = learningContextsJSON.toString();
            SabaLogger.logLong("EDR", "syncPB>=7.6-->" + syncPayload);
            return syncPayload;
        } else {
            // Older format: a bare array of {contextID, subscriptionID} objects, placed in the
            // same order as in the branch above.
            JSONArray learningContextsJSONArray = new JSONArray();

            String currentSubscriptionId = null;
            String currentContentContextId = null;
            // Same rule as the newer branch: the current download comes first and is never
            // duplicated by a list entry with both IDs equal.
            Assessment asm = AppshellConfiguration.getInstance().getCurrentDownload();
            if (asm != null) {
                try {
                    JSONObject learningContextJSON = new JSONObject();
                    currentSubscriptionId = asm.getSubscriptionId();
                    currentContentContextId = asm.getContentContextId();
                    learningContextJSON.put("contextID", currentContentContextId);
                    learningContextJSON.put("subscriptionID", currentSubscriptionId);
                    learningContextsJSONArray.put(learningContextJSON);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            for (Object contextObj : listLearningContexts) {
                Assessment learningContextObj = (Assessment) contextObj;
                JSONObject learningContextJSON = new JSONObject();
                try {
                    String contentContextId = learningContextObj.getContentContextId();
                    String subscriptionId = learningContextObj.getSubscriptionId();
                    boolean isCurrentAssessment = false;
                    if (currentSubscriptionId != null && currentSubscriptionId.equals(subscriptionId)
                            && currentContentContextId != null && currentContentContextId.equals(contentContextId)) {
                        isCurrentAssessment = true;
                    }
                    // Only entries that differ from the current download in at least one ID are
                    // added.
                    if (!isCurrentAssessment) {
                        learningContextJSON.put("contextID", contentContextId);
                        learningContextJSON.put("subscriptionID", subscriptionId);
                        learningContextsJSONArray.put(learningContextJSON);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            // The body is just {"learningContext": [ ... ]}, with no type tags and no "list"
            // wrapper.
            JSONObject innerObject = new JSONObject();
            innerObject.put("learningContext", learningContextsJSONArray);

            String syncPayload = innerObject.toString();
            SabaLogger.logLong("EDR", "syncPB<7.6-->" + syncPayload);
            return syncPayload;
        }
    }
    
    /**
     * Parse content result data from response
     */
    private void parseContentResults(String responseJSONStr, boolean isSecBuildVersionGe79) throws JSONException {
        // Any JSONException here or deeper, such as a missing required key or a type mismatch,
        // ends the whole parse and reaches the caller. Results saved before that point stay
        // stored.
        JSONObject responseJSON = new JSONObject(responseJSONStr);
        // The top-level key is required; a reply without "contentResultData" throws right away.
        JSONArray contentResultDataJSONArray = responseJSON.getJSONArray("contentResultData");
        
        // Lists from 7.6+ builds come wrapped as [type, items]
        if (isSecBuildVersionGe79) {
            contentResultDataJSONArray = contentResultDataJSONArray.getJSONArray(1);
        }

        // Each content result is handled and saved on its own, so results are written one by one
        // as the array is walked.
        for (int index = 0; index < contentResultDataJSONArray.length(); index++) {
            JSONObject contentResultDataJSON = contentResultDataJSONArray.getJSONObject(index);
            // isNull is true both for a missing key and for a JSON null, so results without
            // tracking data are skipped with nothing saved.
            if (!contentResultDataJSON.isNull("trackingData")) {
                JSONObject trackingDataJSON = contentResultDataJSON.getJSONObject("trackingData");
                JSONObject contentAttemptsJSON = trackingDataJSON.getJSONObject("contentAttempts");
                // contentAttempts is an object that holds the array under "contentAttempt"; the
                // same object-then-array nesting repeats for lessons, sessions, interactions and
                // comments.
                JSONArray contentAttemptJSONArray = contentAttemptsJSON.getJSONArray("contentAttempt");
                
                if (isSecBuildVersionGe79) {
                    contentAttemptJSONArray = contentAttemptJSONArray.getJSONArray(1);
                }

                // Attempts are gathered first; the result is saved only if at least one attempt
                // was read.
                List<ContentAttempt> contentAttempts = new ArrayList<ContentAttempt>();
                for (int jIndex = 0; jIndex < contentAttemptJSONArray.length(); jIndex++) {
                    JSONObject contentAttemptJSON = contentAttemptJSONArray.getJSONObject(jIndex);

                    ContentAttempt contentAttempt = new ContentAttempt();
                    // The server-side "id" is stored as the local ID of the attempt;
                    // registrations, sessions, interactions, comments and preferences follow the
                    // same rule.
                    contentAttempt.setAttemptLocalId(contentAttemptJSON.getString("id"));
                    contentAttempt.setAttemptStatus(contentAttemptJSON.getString("attemptStatus"));

                    // In the newer format a number arrives as a two-element array whose value is
                    // at index 1. Example: "attemptNumber": [t, 3] gives 3, while the older format
                    // sends the bare 3.
                    if (isSecBuildVersionGe79) {
                        contentAttempt.setAttemptNumber(new BigInteger(
                                String.valueOf(contentAttemptJSON.getJSONArray("attemptNumber").getInt(1))));
                    } else {
                        contentAttempt.setAttemptNumber(new BigInteger(
                                String.valueOf(contentAttemptJSON.getInt("attemptNumber"))));
                    }
                    
                    contentAttempt.setLessonStatus(contentAttemptJSON.getString("lessonStatus"));

                    // scoreRaw is optional. getLong truncates a fraction, so a raw score of 87.5
                    // is stored as 87.
                    if (!contentAttemptJSON.isNull("scoreRaw")) {
                        if (isSecBuildVersionGe79) {
                            contentAttempt.setScoreRaw(new BigDecimal(
                                    contentAttemptJSON.getJSONArray("scoreRaw").getLong(1)));
                        } else {
                            contentAttempt.setScoreRaw(new BigDecimal(contentAttemptJSON.getLong("scoreRaw")));
                        }
                    }
                    
                    contentAttempt.setSynchronized(contentAttemptJSON.getBoolean("synchronized"));

                    // In the newer format dates are objects whose "date" field holds epoch
                    // milliseconds; in the older format the field itself is that number. Unlike
                    // scoreRaw, these date fields are required.
                    if (isSecBuildVersionGe79) {
                        JSONObject updatedOnJSON = contentAttemptJSON.getJSONObject("updatedOn");
                        contentAttempt.setUpdatedOn(new Date(updatedOnJSON.getLong("date")));
                    } else {
                        contentAttempt.setUpdatedOn(new Date(contentAttemptJSON.getLong("updatedOn")));
                    }

                    if (isSecBuildVersionGe79) {
                        JSONObject createdOnJSON = contentAttemptJSON.getJSONObject("createdOn");
                        contentAttempt.setCreatedOn(new Date(createdOnJSON.getLong("date")));
                    } else {
                        contentAttempt.setCreatedOn(new Date(contentAttemptJSON.getLong("createdOn")));
                    }

                    contentAttempt.setSabaObjectID(contentAttemptJSON.getString("sabaObjectID"));

                    // Getting cmiregistration info from separate lessons element
                    JSONObject lessonsJSON = contentAttemptJSON.getJSONObject("lessons");
                    // Registrations come from the attempt's "lessons" object and become that
                    // attempt's lesson list.
                    JSONArray cmiregistrationJSONArray = lessonsJSON.getJSONArray("cmiregistration");
                    List<CMIRegistration> lessons = new ArrayList<CMIRegistration>();
                    if (isSecBuildVersionGe79) {
                        cmiregistrationJSONArray = cmiregistrationJSONArray.getJSONArray(1);
                    }
                    
                    // Every field read without an isNull check is required; a missing one throws
                    // JSONException and ends the whole parse.
                    for (int kIndex = 0; kIndex < cmiregistrationJSONArray.length(); kIndex++) {
                        JSONObject cmiregistrationJSON = cmiregistrationJSONArray.getJSONObject(kIndex);

                        CMIRegistration cmiRegistration = new CMIRegistration();
                        cmiRegistration.setEntry(cmiregistrationJSON.getString("entry"));
                        cmiRegistration.setCmiregLocalId(cmiregistrationJSON.getString("id"));
                        cmiRegistration.setTitle(cmiregistrationJSON.getString("title"));

                        // Mastery score is optional; in the newer format it is unwrapped from
                        // index 1 and its fraction is truncated like scoreRaw.
                        if (!cmiregistrationJSON.isNull("masteryScore")) {
                            if (isSecBuildVersionGe79) {
                                cmiRegistration.setMasteryScore(new BigDecimal(
                                        cmiregistrationJSON.getJSONArray("masteryScore").getLong(1)));
                            } else {
                                cmiRegistration.setMasteryScore(new BigDecimal(cmiregistrationJSON.getLong("masteryScore")));
                            }
                        }

                        // getString turns a non-string JSON value into its text, but a JSON null
                        // raises JSONException, so suspend data must be present even when empty.
                        cmiRegistration.setSuspendData(cmiregistrationJSON.getString("suspendData"));

                        if (isSecBuildVersionGe79) {
                            cmiRegistration.setTotalAttempts(new BigInteger(
                                    String.valueOf(cmiregistrationJSON.getJSONArray("totalAttempts").getInt(1))));
                        } else {
                            cmiRegistration.setTotalAttempts(new BigInteger(
                                    String.valueOf(cmiregistrationJSON.getInt("totalAttempts"))));
                        }

                        cmiRegistration.setLessonLocation(cmiregistrationJSON.getString("lessonLocation"));
                        cmiRegistration.setLessonMode(cmiregistrationJSON.getString("lessonMode"));
                        cmiRegistration.setCredit(cmiregistrationJSON.getString("credit"));
                        // totalTime is read as a bare long in both formats and is never unwrapped.
                        cmiRegistration.setTotalTime(Long.valueOf(cmiregistrationJSON.getLong("totalTime")));

                        // scoreMin and scoreMax are read as text, so BigDecimal keeps fractions
                        // here: "0.5" stays 0.5, while scoreRaw and masteryScore drop it.
                        if (!cmiregistrationJSON.isNull("scoreMin")) {
                            cmiRegistration.setScoreMin(new BigDecimal(cmiregistrationJSON.getString("scoreMin")));
                        }

                        if (!cmiregistrationJSON.isNull("scoreMax")) {
                            cmiRegistration.setScoreMax(new BigDecimal(cmiregistrationJSON.getString("scoreMax")));
                        }

                        // progressMeasure goes through getLong in both formats, so a value such as
                        // 0.75 is stored as 0, and it is never unwrapped from an array.
                        if (!cmiregistrationJSON.isNull("progressMeasure")) {
                            cmiRegistration.setProgressMeasure(
                                    new BigDecimal(cmiregistrationJSON.getLong("progressMeasure")));
                        }

                        cmiRegistration.setExit(cmiregistrationJSON.getString("exit"));
                        cmiRegistration.setActivityID(cmiregistrationJSON.getString("activityID"));

                        // Optional threshold, read as text so its fractional digits are kept.
                        if (!cmiregistrationJSON.isNull("completionThreshold")) {
                            cmiRegistration.setCompletionThreshold(
                                    new BigDecimal(cmiregistrationJSON.getString("completionThreshold")));
                        }

                        cmiRegistration.setResourceID(cmiregistrationJSON.getString("resourceID"));
                        // cluster is required in both formats and must be a JSON boolean or the
                        // text "true"/"false", which org.json accepts.
                        cmiRegistration.setCluster(Boolean.valueOf(cmiregistrationJSON.getBoolean("cluster")));
                        cmiRegistration.setLessonStatus(cmiregistrationJSON.getString("lessonStatus"));

                        // In the newer format the score is unwrapped and truncated through
                        // getLong; in the older one it goes through getString, so an older reply
                        // keeps 87.5 while a newer one gives 87.
                        if (!cmiregistrationJSON.isNull("scoreRaw")) {
                            if (isSecBuildVersionGe79) {
                                cmiRegistration.setScoreRaw(new BigDecimal(
                                        cmiregistrationJSON.getJSONArray("scoreRaw").getLong(1)));
                            } else {
                                cmiRegistration.setScoreRaw(new BigDecimal(cmiregistrationJSON.getString("scoreRaw")));
                            }
                        }

                        cmiRegistration.setSynchronized(cmiregistrationJSON.getBoolean("synchronized"));

                        // createdOn, updatedOn and lastSynchronizedOn are all required on a
                        // registration; a missing or null value throws instead of leaving the date
                        // unset.
                        if (isSecBuildVersionGe79) {
                            JSONObject createdOnJSON = cmiregistrationJSON.getJSONObject("createdOn");
                            cmiRegistration.setCreatedOn(new Date(createdOnJSON.getLong("date")));
                        } else {
                            cmiRegistration.setCreatedOn(new Date(cmiregistrationJSON.getLong("createdOn")));
                        }

                        if (isSecBuildVersionGe79) {
                            JSONObject updatedOnJSON = cmiregistrationJSON.getJSONObject("updatedOn");
                            cmiRegistration.setUpdatedOn(new Date(updatedOnJSON.getLong("date")));
                        } else {
                            cmiRegistration.setUpdatedOn(new Date(cmiregistrationJSON.getLong("updatedOn")));
                        }

                        // lastSynchronizedOn must be present even for a registration that has
                        // never been synced, or the parse fails.
                        if (isSecBuildVersionGe79) {
                            JSONObject lastSyncOnJSON = cmiregistrationJSON.getJSONObject("lastSynchronizedOn");
                            cmiRegistration.setLastSynchronizedOn(new Date(lastSyncOnJSON.getLong("date")));
                        } else {
                            cmiRegistration.setLastSynchronizedOn(new Date(cmiregistrationJSON.getLong("lastSynchronizedOn")));
                        }

                        cmiRegistration.setSabaObjectID(cmiregistrationJSON.getString("sabaObjectID"));

                        // Read each session cmisession from sessions element
                        JSONObject sessionsJSON = cmiregistrationJSON.getJSONObject("sessions");
                        // Sessions belong to one registration and are read in full, with their
                        // interactions, before the registration's comments.
                        JSONArray cmisessionJSONArray = sessionsJSON.getJSONArray("cmisession");
                        List<CMISession> sessions = new ArrayList<CMISession>();

                        if (isSecBuildVersionGe79) {
                            cmisessionJSONArray = cmisessionJSONArray.getJSONArray(1);
                        }
                        
                        // Sessions keep the reply's order, and each holds its own interaction list
                        // built in the loop below.
                        for (int lIndex = 0; lIndex < cmisessionJSONArray.length(); lIndex++) {
                            JSONObject cmisessionJSON = cmisessionJSONArray.getJSONObject(lIndex);
                            CMISession cmiSession = new CMISession();

                            // Session time is optional and read as a bare long in both formats.
                            if (!cmisessionJSON.isNull("time")) {
                                cmiSession.setTime(cmisessionJSON.getLong("time"));
                            }

                            cmiSession.setCmisessionLocalId(cmisessionJSON.getString("id"));

                            if (isSecBuildVersionGe79) {
                                cmiSession.setAttemptNumber(new BigInteger(
                                        String.valueOf(cmisessionJSON.getJSONArray("attemptNumber").getInt(1))));
                            } else {
                                cmiSession.setAttemptNumber(new BigInteger(
                                        String.valueOf(cmisessionJSON.getInt("attemptNumber"))));
                            }

                            // Session scoreMin and scoreMax are bare numbers in both formats, read
                            // with getLong, so fractions are dropped; this differs from the same
                            // fields on a registration, which are read as text.
                            if (!cmisessionJSON.isNull("scoreMin")) {
                                cmiSession.setScoreMin(new BigDecimal(cmisessionJSON.getLong("scoreMin")));
                            }

                            if (!cmisessionJSON.isNull("scoreMax")) {
                                cmiSession.setScoreMax(new BigDecimal(cmisessionJSON.getLong("scoreMax")));
                            }

                            if (!cmisessionJSON.isNull("scoreRaw")) {
                                if (isSecBuildVersionGe79) {
                                    cmiSession.setScoreRaw(new BigDecimal(
                                            cmisessionJSON.getJSONArray("scoreRaw").getLong(1)));
                                } else {
                                    cmiSession.setScoreRaw(new BigDecimal(cmisessionJSON.getLong("scoreRaw")));
                                }
                            }

                            // finishedOn is the only optional date here; an unfinished session
                            // keeps whatever default the model gives it.
                            if (!cmisessionJSON.isNull("finishedOn")) {
                                if (isSecBuildVersionGe79) {
                                    JSONObject finishedOnJSON = cmisessionJSON.getJSONObject("finishedOn");
                                    cmiSession.setFinishedOn(new Date(finishedOnJSON.getLong("date")));
                                } else {
                                    cmiSession.setFinishedOn(new Date(cmisessionJSON.getLong("finishedOn")));
                                }
                            }

                            cmiSession.setLessonStatus(cmisessionJSON.getString("lessonStatus"));
                            cmiSession.setSynchronized(cmisessionJSON.getBoolean("synchronized"));

                            if (isSecBuildVersionGe79) {
                                JSONObject updatedOnJSON = cmisessionJSON.getJSONObject("updatedOn");
                                cmiSession.setUpdatedOn(new Date(updatedOnJSON.getLong("date")));
                            } else {
                                cmiSession.setUpdatedOn(new Date(cmisessionJSON.getLong("updatedOn")));
                            }

                            if (isSecBuildVersionGe79) {
                                JSONObject createdOnJSON = cmisessionJSON.getJSONObject("createdOn");
                                cmiSession.setCreatedOn(new Date(createdOnJSON.getLong("date")));
                            } else {
                                cmiSession.setCreatedOn(new Date(cmisessionJSON.getLong("createdOn")));
                            }

                            if (isSecBuildVersionGe79) {
                                JSONObject lastSyncOnJSON = cmisessionJSON.getJSONObject("lastSynchronizedOn");
                                cmiSession.setLastSynchronizedOn(new Date(lastSyncOnJSON.getLong("date")));
                            } else {
                                cmiSession.setLastSynchronizedOn(new Date(cmisessionJSON.getLong("lastSynchronizedOn")));
                            }

                            cmiSession.setSabaObjectID(cmisessionJSON.getString("sabaObjectID"));

                            // The interactions object is required on every session, even when its
                            // array is empty.
                            JSONObject interactionsJSON = cmisessionJSON.getJSONObject("interactions");
                            JSONArray cmiinteractionJSONArray = interactionsJSON.getJSONArray("cmiinteraction");
                            List<CMIInteraction> interactions = new ArrayList<CMIInteraction>();

                            if (isSecBuildVersionGe79) {
                                cmiinteractionJSONArray = cmiinteractionJSONArray.getJSONArray(1);
                            }
                            
                            // Interactions are added in reply order to a list that is new for each
                            // session.
                            for (int mIndex = 0; mIndex < cmiinteractionJSONArray.length(); mIndex++) {
                                JSONObject cmiinteractionJSON = cmiinteractionJSONArray.getJSONObject(mIndex);
                                CMIInteraction cmiInteraction = new CMIInteraction();

                                // The interaction date follows the same date rule, but its "time"
                                // field below is kept as text.
                                if (isSecBuildVersionGe79) {
                                    JSONObject dateJSON = cmiinteractionJSON.getJSONObject("date");
                                    cmiInteraction.setDate(new Date(dateJSON.getLong("date")));
                                } else {
                                    cmiInteraction.setDate(new Date(cmiinteractionJSON.getLong("date")));
                                }

                                cmiInteraction.setTime(cmiinteractionJSON.getString("time"));
                                cmiInteraction.setInteractionLocalId(cmiinteractionJSON.getString("id"));
                                cmiInteraction.setDesc(cmiinteractionJSON.getString("desc"));

                                // Optional weighting; the newer format is unwrapped from index 1,
                                // and both formats drop fractions through getLong.
                                if (!cmiinteractionJSON.isNull("weighting")) {
                                    if (isSecBuildVersionGe79) {
                                        cmiInteraction.setWeighting(new BigDecimal(
                                                cmiinteractionJSON.getJSONArray("weighting").getLong(1)));
                                    } else {
                                        cmiInteraction.setWeighting(new BigDecimal(cmiinteractionJSON.getLong("weighting")));
                                    }
                                }

                                // latency is a bare integer in both formats and is set only when
                                // present.
                                if (!cmiinteractionJSON.isNull("latency")) {
                                    cmiInteraction.setLatency(
                                            Integer.valueOf(cmiinteractionJSON.getInt("latency")));
                                }

                                cmiInteraction.setQuestionText(cmiinteractionJSON.getString("questionText"));
                                cmiInteraction.setStudentResponse(cmiinteractionJSON.getString("studentResponse"));
                                cmiInteraction.setInteractionType(cmiinteractionJSON.getString("interactionType"));
                                cmiInteraction.setInteractionID(cmiinteractionJSON.getString("interactionID"));

                                // interactionNumber is optional, unlike attemptNumber and
                                // totalAttempts, which are required.
                                if (!cmiinteractionJSON.isNull("interactionNumber")) {
                                    if (isSecBuildVersionGe79) {
                                        cmiInteraction.setInteractionNumber(new BigInteger(
                                                String.valueOf(cmiinteractionJSON.getJSONArray("interactionNumber").getInt(1))));
                                    } else {
                                        cmiInteraction.setInteractionNumber(new BigInteger(
                                                String.valueOf(cmiinteractionJSON.getInt("interactionNumber"))));
                                    }
                                }

                                cmiInteraction.setSynchronized(cmiinteractionJSON.getBoolean("synchronized"));

                                if (isSecBuildVersionGe79) {
                                    JSONObject updatedOnJSON = cmiinteractionJSON.getJSONObject("updatedOn");
                                    cmiInteraction.setUpdatedOn(new Date(updatedOnJSON.getLong("date")));
                                } else {
                                    cmiInteraction.setUpdatedOn(new Date(cmiinteractionJSON.getLong("updatedOn")));
                                }

                                if (isSecBuildVersionGe79) {
                                    JSONObject createdOnJSON = cmiinteractionJSON.getJSONObject("createdOn");
                                    cmiInteraction.setCreatedOn(new Date(createdOnJSON.getLong("date")));
                                } else {
                                    cmiInteraction.setCreatedOn(new Date(cmiinteractionJSON.getLong("createdOn")));
                                }

                                if (isSecBuildVersionGe79) {
                                    JSONObject lastSyncOnJSON = cmiinteractionJSON.getJSONObject("lastSynchronizedOn");
                                    cmiInteraction.setLastSynchronizedOn(new Date(lastSyncOnJSON.getLong("date")));
                                } else {
                                    cmiInteraction.setLastSynchronizedOn(new Date(cmiinteractionJSON.getLong("lastSynchronizedOn")));
                                }

                                cmiInteraction.setSabaObjectID(cmiinteractionJSON.getString("sabaObjectID"));

                                // The result object is optional; when present, resultEnum is
                                // required in it and resultValue is optional and truncated to a
                                // whole number.
                                if (!cmiinteractionJSON.isNull("result")) {
                                    JSONObject resultJSON = cmiinteractionJSON.getJSONObject("result");
                                    cmiInteraction.setResultEnum(resultJSON.getString("resultEnum"));

                                    if (!resultJSON.isNull("resultValue")) {
                                        cmiInteraction.setResultValue(new BigDecimal(resultJSON.getLong("resultValue")));
                                    }
                                }

                                // correctResponses is read as a single object holding one pattern,
                                // not as an array, and becomes a one-element list on the
                                // interaction.
                                JSONObject correctResponsesJSON = cmiinteractionJSON.getJSONObject("correctResponses");
                                CorrectResponse cr = new CorrectResponse();
                                cr.setPattern(correctResponsesJSON.getString("pattern"));
                                List<CorrectResponse> crList = new ArrayList<CorrectResponse>();
                                crList.add(cr);
                                cmiInteraction.setCorrectResponses(crList);

                                // interactionObjectives is likewise a single object whose one
                                // objectiveID is wrapped in a one-element list.
                                JSONObject interactionObjectivesJSON = 
                                    cmiinteractionJSON.getJSONObject("interactionObjectives");
                                InteractionObjective io = new InteractionObjective();
                                io.setObjectiveID(interactionObjectivesJSON.getString("objectiveID"));
                                List<InteractionObjective> ioList = new ArrayList<InteractionObjective>();
                                ioList.add(io);
                                cmiInteraction.setInteractionObjectives(ioList);

                                interactions.add(cmiInteraction);
                            }
                            cmiSession.setInteractions(interactions);
                            sessions.add(cmiSession);
                        }
                        cmiRegistration.setSessions(sessions);

                        // Comments are read after sessions from the registration's "comments"
                        // object; an empty array gives an empty list, not null.
                        JSONObject commentsJSON = cmiregistrationJSON.getJSONObject("comments");
                        JSONArray cmicommentJSONArray = commentsJSON.getJSONArray("cmicomment");
                        List<CMIComment> comments = new ArrayList<CMIComment>();
                        if (isSecBuildVersionGe79) {
                            cmicommentJSONArray = cmicommentJSONArray.getJSONArray(1);
                        }
                        
                        for (int nIndex = 0; nIndex < cmicommentJSONArray.length(); nIndex++) {
                            JSONObject cmicommentJSON = cmicommentJSONArray.getJSONObject(nIndex);
                            CMIComment cmiComment = new CMIComment();

                            cmiComment.setLocation(cmicommentJSON.getString("location"));
                            cmiComment.setComment(cmicommentJSON.getString("comment"));
                            cmiComment.setCommentLocalId(cmicommentJSON.getString("id"));
                            cmiComment.setCommentFrom(cmicommentJSON.getString("commentFrom"));
                            // commentNumber is read as a bare integer in both formats, so a
                            // wrapped newer-format value would fail here.
                            cmiComment.setCommentNumber(new BigInteger(
                                    String.valueOf(cmicommentJSON.getInt("commentNumber"))));
                            cmiComment.setSynchronized(cmicommentJSON.getBoolean("synchronized"));

                            if (isSecBuildVersionGe79) {
                                JSONObject updatedOnJSON = cmicommentJSON.getJSONObject("updatedOn");
                                cmiComment.setUpdatedOn(new Date(updatedOnJSON.getLong("date")));
                            } else {
                                cmiComment.setUpdatedOn(new Date(cmicommentJSON.getLong("updatedOn")));
                            }

                            if (isSecBuildVersionGe79) {
                                JSONObject createdOnJSON = cmicommentJSON.getJSONObject("createdOn");
                                cmiComment.setCreatedOn(new Date(createdOnJSON.getLong("date")));
                            } else {
                                cmiComment.setCreatedOn(new Date(cmicommentJSON.getLong("createdOn")));
                            }

                            if (isSecBuildVersionGe79) {
                                JSONObject lastSyncOnJSON = cmicommentJSON.getJSONObject("lastSynchronizedOn");
                                cmiComment.setLastSynchronizedOn(new Date(lastSyncOnJSON.getLong("date")));
                            } else {
                                cmiComment.setLastSynchronizedOn(new Date(cmicommentJSON.getLong("lastSynchronizedOn")));
                            }

                            cmiComment.setSabaObjectID(cmicommentJSON.getString("sabaObjectID"));
                            comments.add(cmiComment);
                        }
                        cmiRegistration.setComments(comments);

                        // A preference is optional; when absent, the registration's preference is
                        // never set.
                        if (!cmiregistrationJSON.isNull("cmipreference")) {
                            JSONObject cmipreferenceJSON = cmiregistrationJSON.getJSONObject("cmipreference");
                            CMIPreference cmiPreference = new CMIPreference();

                            cmiPreference.setLanguage(cmipreferenceJSON.getString("language"));
                            cmiPreference.setPreferenceLocalId(cmipreferenceJSON.getString("id"));

                            // text is taken as a whole number and is unwrapped from index 1 in the
                            // newer format.
                            if (isSecBuildVersionGe79) {
                                cmiPreference.setText(new BigInteger(
                                        String.valueOf(cmipreferenceJSON.getJSONArray("text").getInt(1))));
                            } else {
                                cmiPreference.setText(new BigInteger(
                                        String.valueOf(cmipreferenceJSON.getInt("text"))));
                            }

                            // audio and speed are unwrapped the same way, and any fraction is
                            // dropped through getLong.
                            if (isSecBuildVersionGe79) {
                                cmiPreference.setAudio(new BigDecimal(
                                        cmipreferenceJSON.getJSONArray("audio").getLong(1)));
                            } else {
                                cmiPreference.setAudio(new BigDecimal(cmipreferenceJSON.getLong("audio")));
                            }

                            if (isSecBuildVersionGe79) {
                                cmiPreference.setSpeed(new BigDecimal(
                                        cmipreferenceJSON.getJSONArray("speed").getLong(1)));
                            } else {
                                cmiPreference.setSpeed(new BigDecimal(cmipreferenceJSON.getLong("speed")));
                            }

                            cmiPreference.setSynchronized(cmipreferenceJSON.getBoolean("synchronized"));

                            if (isSecBuildVersionGe79) {
                                JSONObject createdOnJSON = cmipreferenceJSON.getJSONObject("createdOn");
                                cmiPreference.setCreatedOn(new Date(createdOnJSON.getLong("date")));
                            } else {
                                cmiPreference.setCreatedOn(new Date(cmipreferenceJSON.getLong("createdOn")));
                            }

                            if (isSecBuildVersionGe79) {
                                JSONObject updatedOnJSON = cmipreferenceJSON.getJSONObject("updatedOn");
                                cmiPreference.setUpdatedOn(new Date(updatedOnJSON.getLong("date")));
                            } else {
                                cmiPreference.setUpdatedOn(new Date(cmipreferenceJSON.getLong("updatedOn")));
                            }

                            if (isSecBuildVersionGe79) {
                                JSONObject lastSyncOnJSON = cmipreferenceJSON.getJSONObject("lastSynchronizedOn");
                                cmiPreference.setLastSynchronizedOn(new Date(lastSyncOnJSON.getLong("date")));
                            } else {
                                cmiPreference.setLastSynchronizedOn(new Date(cmipreferenceJSON.getLong("lastSynchronizedOn")));
                            }

                            cmiPreference.setSabaObjectID(cmipreferenceJSON.getString("sabaObjectID"));
                            cmiRegistration.setCmiPreference(cmiPreference);
                        }

                        // The registration is added only after its sessions, comments and optional
                        // preference are attached, so a partial registration never reaches the
                        // list.
                        lessons.add(cmiRegistration);
                    }
                    contentAttempt.setLessons(lessons);

                    // Each finished attempt holds its full lesson tree when it joins the list.
                    contentAttempts.add(contentAttempt);
                }

                // A result with an empty attempt array is skipped, so stored data for that context
                // stays as it was.
                if (contentAttempts.size() > 0) {
                    TrackingData trackingData = new TrackingData();
                    trackingData.setContentAttempts(contentAttempts);
                    
                    // The context comes from the "learnerContext" object inside trackingData and
                    // is what saveTrackingData uses to find the record to replace.
                    JSONObject learningContextJSON = trackingDataJSON.getJSONObject("learnerContext");
                    LearningContext learningContext = new LearningContext();
                    learningContext.setContextID(learningContextJSON.getString("contextID"));
                    learningContext.setSubscriptionID(learningContextJSON.getString("subscriptionID"));
                    trackingData.setLearnerContext(learningContext);

                    // Both attempts and learnerData are needed before anything is saved; a result
                    // that has attempts but no learnerData is parsed and then dropped.
                    if (!contentResultDataJSON.isNull("learnerData")) {
                        JSONObject learningDataJSON = contentResultDataJSON.getJSONObject("learnerData");
                        LearnerData learnerData = new LearnerData();

                        // learnerAttempts is the only learner-data field read, unwrapped from
                        // index 1 in the newer format.
                        if (isSecBuildVersionGe79) {
                            learnerData.setLearnerAttempts(new BigInteger(
                                    String.valueOf(learningDataJSON.getJSONArray("learnerAttempts").getInt(1))));
                        } else {
                            learnerData.setLearnerAttempts(new BigInteger(
                                    String.valueOf(learningDataJSON.getInt("learnerAttempts"))));
                        }

                        ContentResultData contentResultData = new ContentResultData();
                        contentResultData.setTrackingData(trackingData);
                        contentResultData.setLearnerData(learnerData);
                        // Saving happens inside the loop, so each content result is written before
                        // the next one is parsed, and a later parse error does not undo it.
                        this.saveTrackingData(contentResultData);
                    }
                }
            }
        }
    }
    
    /**
     * Save tracking data
     */
    private void saveTrackingData(ContentResultData contentData) {
        // Storage errors are caught here and only printed, so a failed save for one result does
        // not stop the caller's loop over the other results.
        try {
            TrackingData trackingData = contentData.getTrackingData();
            LearningContext trackingDataContext = trackingData.getLearnerContext();
            // The store is keyed by the context and subscription IDs taken from the parsed reply,
            // not from the assessments that were sent.
            LearnerContext learnerContext = new LearnerContext(
                    trackingDataContext.getContextID(),
                    trackingDataContext.getSubscriptionID()
            );

            // A new store object is built for each save, so nothing is cached between results.
            TrackingDataStore trackingDataStore = new TrackingDataStore(learnerContext);
            // The current record is kept so it can be written back if storing the new one fails.
            TrackingData previousTrackingData = trackingDataStore.getTrackingData2();
            // The new record replaces the old one instead of being merged into it, so local
            // attempts missing from the reply are lost once the write succeeds.
            trackingDataStore.deleteTrackingData();
            // Links the tracking data back to its content result, so the stored record carries the
            // learner data along with the attempts.
            trackingData.setContentResultData(contentData);
            try {
                // If this write fails, the record read before the delete is written back and the
                // error is rethrown; when there was no earlier record, the context is simply left
                // empty.
                trackingDataStore.setTrackingData(trackingData);
            } catch (ScormException storeEx) {
                // The restore works only because the previous record was read before the delete;
                // moving that read after the delete would leave nothing to restore.
                if (previousTrackingData != null) {
                    trackingDataStore.setTrackingData(previousTrackingData);
                }
                throw storeEx;
            }

            // The record is read back from the store, so the log shows what was actually saved.
            TrackingData storedTrackingData = trackingDataStore.getTrackingData2();
            Log.d("TrackingData", "Subscription :" + storedTrackingData.getLearnerContext().getSubscriptionID() + 
                    " Tracking Id " + trackingData.getTrackId() + 
                    " ContentAttempts " + storedTrackingData.getContentAttempts().size());
        } catch (ScormException ex) {
            // The error reaches here either from the failed write (after the restore) or from a
            // failed restore, and in both cases it ends only this save.
            ex.printStackTrace();
        }
    }
}
