/*
 * Converts the local learning-tracking model into org.json trees that tag objects with an "@type"
 * class name and wrap some values as two-element typed arrays, such as ["java.math.BigInteger", n]
 * or ["list", [...]]. contentResultToJson is the entry point: it nests the output of
 * learnerDataToJson and trackingDataToJson. trackingDataToJson walks each content attempt down
 * through its registrations, sessions, interactions, comments, objectives and preference, building
 * the JSON level by level and adding each finished level to its parent. The three small helpers
 * supply the typed wrappers. Each converter catches only JSONException, printing it and returning
 * what was filled so far, while a NullPointerException from a missing required field reaches the
 * caller.
 */
package app.sync;

import android.util.Log;

import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.ContentAttempt;
import com.garrinix.model.ContentResultData;
import com.garrinix.model.CorrectResponse;
import com.garrinix.model.InteractionObjective;
import com.garrinix.model.LearnerData;
import com.garrinix.model.TrackingData;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract and holding only static methods, so it cannot be instantiated directly and is used
 * through its static converters.
 */
public abstract class TrackingJson {

    /**
     * Builds the typed pair form used for BigInteger fields: an attempt number of 3 becomes
     * ["java.math.BigInteger",3].
     */
    public static JSONArray bigIntegerToJson(BigInteger bigInteger) {
        JSONArray decAttemptNumber = new JSONArray();
        decAttemptNumber.put("java.math.BigInteger");
        decAttemptNumber.put(bigInteger);
        return decAttemptNumber;
    }

    /**
     * Takes the decimal already as text, so callers pass String.valueOf(score), or "" for a
     * missing score, which gives ["java.math.BigDecimal",""].
     */
    public static JSONArray bigDecimalToJson(String bigDecimal) {
        JSONArray decScoreRaw = new JSONArray();
        decScoreRaw.put("java.math.BigDecimal");
        decScoreRaw.put(bigDecimal);
        return decScoreRaw;
    }

    /**
     * Tracking and learner data are converted by their own methods and nested under their keys. A
     * null argument or a null member throws NullPointerException, which this method does not
     * catch.
     */
    public static JSONObject contentResultToJson(ContentResultData contentResultData) {
        JSONObject trackingJson = new JSONObject();
        try {

            trackingJson.put("@type", "com.garrinix.content.tracking.model.ContentResultData");
            trackingJson.put("trackingData", trackingDataToJson(contentResultData.getTrackingData()));
            trackingJson.put("learnerData", learnerDataToJson(contentResultData.getLearnerData()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  trackingJson;
    }

    public static JSONObject learnerDataToJson(LearnerData learnerData) {
        JSONObject trackingJson = new JSONObject();
        try {

            trackingJson.put("@type", "com.garrinix.content.tracking.model.LearnerData");
            // A null learnerData throws here, before any key other than "@type" is set.
            trackingJson.put("learnerAttempts",bigIntegerToJson(learnerData.getLearnerAttempts()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  trackingJson;
    }

    public static JSONObject dateToJson(long epochTime) {
        JSONObject trackingJson = new JSONObject();
        try {
            trackingJson.put("@type", "date");
            trackingJson.put("time", new SimpleDateFormat("yyyy-dd-MM HH:mm:ss").format(new Date(epochTime)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  trackingJson;
    }

    /**
     * Builds each attempt's whole lesson tree before appending that attempt to the list, and adds
     * the learner context only after all attempts are done. A null required field anywhere in the
     * nested records aborts the whole conversion with an uncaught exception.
     */
    public static JSONObject trackingDataToJson(TrackingData trackingData) {
        JSONObject trackingJson = new JSONObject();
        try {

            // Typed list: ["list", [items...]]
            JSONArray contentJsonArray = new JSONArray();
            // contentAttemptsJson becomes the {"@type":..., "contentAttempt":["list",[...]]}
            // wrapper, and contentAttemptJsonArray collects one object per attempt.
            JSONObject contentAttemptsJson = new JSONObject();
            JSONArray contentAttemptJsonArray = new JSONArray();




            // The "list" marker takes index 0, so the later put(1, ...) places the items directly
            // after it.
            contentJsonArray.put("list");
            // A null attempt collection throws here. An empty one produces ["list", []].
            for (ContentAttempt contentAttempt : trackingData.getContentAttempts()) {
                JSONObject contentAttemptJson = new JSONObject();
                contentAttemptJson.put("@type", "com.garrinix.content.tracking.model.ContentAttempt");
                contentAttemptJson.put("id", contentAttempt.getAttemptLocalId());
                // attemptStatus and lessonStatus must be non-null because toUpperCase is called on
                // them. Values are sent upper-cased, so "completed" becomes "COMPLETED".
                contentAttemptJson.put("attemptStatus", contentAttempt.getAttemptStatus().toUpperCase());
                contentAttemptJson.put("attemptNumber",bigIntegerToJson(contentAttempt.getAttemptNumber()));
                contentAttemptJson.put("lessonStatus", contentAttempt.getLessonStatus().toUpperCase());
                // A null score still produces the typed pair, with an empty string as its value.
                contentAttemptJson.put("scoreRaw", contentAttempt.getScoreRaw() == null ? bigDecimalToJson("") : bigDecimalToJson(String.valueOf(contentAttempt.getScoreRaw())));
                // Booleans are sent as 1 or 0, here and on every nested record below.
                contentAttemptJson.put("synchronized", contentAttempt.isSynchronized()? 1 : 0);
                // createdOn and updatedOn must be non-null and use the dateToJson wrapper.
                // lastSynchronizedOn and the timestamps of the nested records are sent as raw
                // epoch milliseconds instead.
                contentAttemptJson.put("createdOn", dateToJson(contentAttempt.getCreatedOn().getTime()));
                contentAttemptJson.put("updatedOn", dateToJson(contentAttempt.getUpdatedOn().getTime()));
                // Optional fields map null to JSONObject.NULL, which keeps the key with an
                // explicit JSON null. A plain Java null would make org.json remove the key.
                contentAttemptJson.put("lastSynchronizedOn", contentAttempt.getLastSynchronizedOn() == null? JSONObject.NULL : contentAttempt.getLastSynchronizedOn().getTime());
                contentAttemptJson.put("sabaObjectID", contentAttempt.getSabaObjectID() == null? JSONObject.NULL : contentAttempt.getSabaObjectID());




                Collection<CMIRegistration> cmiRegistrations = contentAttempt.getLessons();

                // Add lessons
                JSONObject lessonsJson = new JSONObject();
                // Produces {"@type":...,"cmiRegistration":["list",[registrations...]]}, built
                // fresh for each attempt.
                lessonsJson.put("@type", "com.garrinix.content.tracking.model.CMIRegistrations");
                JSONArray cmiRegistrationsJsonArray = new JSONArray();
                cmiRegistrationsJsonArray.put("list");
                JSONArray cmiRegistrationJson = new JSONArray();
                // A null lessons collection throws here.
                for (CMIRegistration cmiRegistration:cmiRegistrations) {

                    JSONObject cmiRegistrationJsonObject = new JSONObject();

                    cmiRegistrationJsonObject.put("@type", "com.garrinix.content.tracking.model.CMIRegistration");
                    // entry, credit, lessonMode and lessonStatus are upper-cased, so each must be
                    // non-null.
                    cmiRegistrationJsonObject.put("entry", cmiRegistration.getEntry().toUpperCase());
                    cmiRegistrationJsonObject.put("id", cmiRegistration.getCmiregLocalId());
                    cmiRegistrationJsonObject.put("title", cmiRegistration.getTitle());
                    // Missing numeric fields get different defaults. masteryScore, scoreMin,
                    // scoreMax and scoreRaw become "". progressMeasure becomes "0".
                    // completionThreshold becomes JSON null.
                    cmiRegistrationJsonObject.put("masteryScore", cmiRegistration.getMasteryScore() == null ? "" : String.valueOf(cmiRegistration.getMasteryScore()));
                    cmiRegistrationJsonObject.put("credit", cmiRegistration.getCredit().toUpperCase());
                    cmiRegistrationJsonObject.put("totalTime", cmiRegistration.getTotalTime());
                    cmiRegistrationJsonObject.put("scoreMin", cmiRegistration.getScoreMin() == null ? "" : cmiRegistration.getScoreMin());
                    cmiRegistrationJsonObject.put("scoreMax", cmiRegistration.getScoreMax() == null ? "" : cmiRegistration.getScoreMax());
                    cmiRegistrationJsonObject.put("exit", cmiRegistration.getExit());
                    cmiRegistrationJsonObject.put("suspendData", cmiRegistration.getSuspendData());
                    cmiRegistrationJsonObject.put("totalAttempts", cmiRegistration.getTotalAttempts());
                    cmiRegistrationJsonObject.put("lessonLocation", cmiRegistration.getLessonLocation());
                    cmiRegistrationJsonObject.put("lessonMode", cmiRegistration.getLessonMode().toUpperCase());
                    cmiRegistrationJsonObject.put("progressMeasure", cmiRegistration.getProgressMeasure() == null ? "0" : cmiRegistration.getProgressMeasure().toString());
                    cmiRegistrationJsonObject.put("completionThreshold", cmiRegistration.getCompletionThreshold() == null ? JSONObject.NULL : cmiRegistration.getCompletionThreshold());
                    cmiRegistrationJsonObject.put("activityID", cmiRegistration.getActivityID());
                    cmiRegistrationJsonObject.put("resourceID", cmiRegistration.getResourceID());
                    cmiRegistrationJsonObject.put("cluster", cmiRegistration.isCluster()? 1 : 0);
                    cmiRegistrationJsonObject.put("scoreRaw", cmiRegistration.getScoreRaw() == null ? "" : String.valueOf(cmiRegistration.getScoreRaw()));
                    cmiRegistrationJsonObject.put("lessonStatus", cmiRegistration.getLessonStatus().toUpperCase());
                    cmiRegistrationJsonObject.put("synchronized", cmiRegistration.isSynchronized() ? 1 : 0);
                    // createdOn and updatedOn must be non-null. They are sent as epoch
                    // milliseconds, not through dateToJson.
                    cmiRegistrationJsonObject.put("createdOn", cmiRegistration.getCreatedOn().getTime());
                    cmiRegistrationJsonObject.put("updatedOn", cmiRegistration.getUpdatedOn().getTime());
                    cmiRegistrationJsonObject.put("lastSynchronizedOn", cmiRegistration.getLastSynchronizedOn() == null? JSONObject.NULL : cmiRegistration.getLastSynchronizedOn().getTime());
                    cmiRegistrationJsonObject.put("sabaObjectID", cmiRegistration.getSabaObjectID() == null? JSONObject.NULL : cmiRegistration.getSabaObjectID());

                    Collection<CMISession> cmiSessions = cmiRegistration.getSessions();

                    // The sessions wrapper is {"cmisession":[...]}, with no "@type" and no "list"
                    // marker.
                    JSONObject cmiSessionsJsonObject = new JSONObject();
                    JSONArray cmiSessionJson = new JSONArray();
                    // A null sessions collection throws here.
                    for (CMISession cmiSession:cmiSessions) {
                        JSONObject cmisessionObject = new JSONObject();
                        cmisessionObject.put("scoreMax",cmiSession.getScoreMax() == null ? "" : cmiSession.getScoreMax());
                        // lessonStatus, createdOn and updatedOn are dereferenced, so each session
                        // must have them set.
                        cmisessionObject.put("lessonStatus", cmiSession.getLessonStatus().toUpperCase());
                        cmisessionObject.put("createdOn",cmiSession.getCreatedOn().getTime());
                        // A time of exactly 0 is treated as unset and sent as JSON null. Any other
                        // value is sent unchanged.
                        cmisessionObject.put("time", 0L == cmiSession.getTime() ? JSONObject.NULL : cmiSession.getTime());
                        cmisessionObject.put("sabaObjectID",cmiSession.getSabaObjectID() == null ? JSONObject.NULL : cmiSession.getSabaObjectID());
                        cmisessionObject.put("updatedOn",cmiSession.getUpdatedOn().getTime());
                        cmisessionObject.put("synchronized", cmiSession.isSynchronized() ? 1 : 0 );
                        cmisessionObject.put("id",cmiSession.getCmisessionLocalId());
                        cmisessionObject.put("scoreMin", cmiSession.getScoreMin() == null ? "" : cmiSession.getScoreMin());
                        // This raw collection is overwritten after the interaction loop by the
                        // wrapper or by JSON null, because put replaces an existing key.
                        cmisessionObject.put("interactions",cmiSession.getInteractions());
                        cmisessionObject.put("attemptNumber",cmiSession.getAttemptNumber());
                        cmisessionObject.put("finishedOn", cmiSession.getFinishedOn() == null ? JSONObject.NULL : cmiSession.getFinishedOn().getTime());
                        cmisessionObject.put("scoreRaw", cmiSession.getScoreRaw() == null ? "" : String.valueOf(cmiSession.getScoreRaw()));
                        cmisessionObject.put("lastSynchronizedOn",cmiSession.getLastSynchronizedOn() == null ? JSONObject.NULL : cmiSession.getLastSynchronizedOn().getTime());
                        JSONObject cmiinteractionsJsonObject = new JSONObject();
                        JSONArray cmiinteractionJson = new JSONArray();

                        Collection<CMIInteraction> cmiInteractions = cmiSession.getInteractions();

                        // A null interactions collection throws here. The date, createdOn and
                        // updatedOn of each interaction must be non-null.
                        for (CMIInteraction cmiInteraction : cmiInteractions) {
                            JSONObject cmiinteractionJsonObject = new JSONObject();
                            cmiinteractionJsonObject.put("id", cmiInteraction.getInteractionLocalId());
                            cmiinteractionJsonObject.put("date", cmiInteraction.getDate().getTime());
                            // String.valueOf turns a null into the text "null". Therefore both a
                            // null value and a stored string "null", in any letter case, are sent
                            // as JSON null; anything else is sent as its string form. The same
                            // rule applies to desc, weighting and questionText.
                            cmiinteractionJsonObject.put("time", String.valueOf(cmiInteraction.getTime()).equalsIgnoreCase("null")? JSONObject.NULL : String.valueOf(cmiInteraction.getTime()));
                            cmiinteractionJsonObject.put("desc", String.valueOf(cmiInteraction.getDesc()).equalsIgnoreCase("null")? JSONObject.NULL : String.valueOf(cmiInteraction.getDesc()));
                            cmiinteractionJsonObject.put("weighting", String.valueOf(cmiInteraction.getWeighting()).equalsIgnoreCase("null") ? JSONObject.NULL : String.valueOf(cmiInteraction.getWeighting()));
                            cmiinteractionJsonObject.put("latency", cmiInteraction.getLatency());
                            cmiinteractionJsonObject.put("questionText", String.valueOf(cmiInteraction.getQuestionText()).equalsIgnoreCase("null") ? JSONObject.NULL : String.valueOf(cmiInteraction.getQuestionText()));
                            cmiinteractionJsonObject.put("interactionID", cmiInteraction.getInteractionID());
                            cmiinteractionJsonObject.put("interactionNumber", cmiInteraction.getInteractionNumber());
                            cmiinteractionJsonObject.put("studentResponse", cmiInteraction.getStudentResponse());
                            // A null interactionType becomes "" rather than JSON null.
                            cmiinteractionJsonObject.put("interactionType", cmiInteraction.getInteractionType() == null ? "" : cmiInteraction.getInteractionType().toUpperCase() );
                            cmiinteractionJsonObject.put("synchronized", cmiInteraction.isSynchronized() ? 1 : 0);
                            cmiinteractionJsonObject.put("createdOn", cmiInteraction.getCreatedOn().getTime());
                            cmiinteractionJsonObject.put("updatedOn", cmiInteraction.getUpdatedOn().getTime());
                            cmiinteractionJsonObject.put("lastSynchronizedOn", cmiInteraction.getLastSynchronizedOn() == null ? JSONObject.NULL : cmiInteraction.getLastSynchronizedOn().getTime());
                            cmiinteractionJsonObject.put("sabaObjectID", cmiInteraction.getSabaObjectID() == null? JSONObject.NULL : cmiInteraction.getSabaObjectID());

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("resultValue", cmiInteraction.getResultValue() == null ? "" : cmiInteraction.getResultValue());
                            // A null resultEnum is passed as a plain null, which makes org.json
                            // drop the key, so the result object then holds only resultValue.
                            resultJson.put("resultEnum", cmiInteraction.getResultEnum() == null ? null : cmiInteraction.getResultEnum().toUpperCase());
                            cmiinteractionJsonObject.put("result",resultJson);
                            Collection<CorrectResponse> correctResponses = cmiInteraction.getCorrectResponses();
                            JSONObject correctResponseJSON = new JSONObject();
                            // Every pattern is put under the same key, so only the last pattern in
                            // iteration order remains. A null or empty collection gives an empty
                            // pattern.
                            if (correctResponses != null && correctResponses.size() != 0) {
                                for (CorrectResponse correctResponse : correctResponses) {
                                    correctResponseJSON.put("pattern", correctResponse.getPattern());
                                }
                            } else correctResponseJSON.put("pattern","");
                            cmiinteractionJsonObject.put("correctResponses",correctResponseJSON);
                            Collection<InteractionObjective> interactionObjectives = cmiInteraction.getInteractionObjectives();
                            JSONObject interactionObjectivesJson = new JSONObject();
                            // objectiveID starts as "" and, as with pattern, each objective
                            // overwrites it, so the last objective's ID (or "" for a null ID) is
                            // what gets sent.
                            interactionObjectivesJson.put("objectiveID", "");
                            if (interactionObjectives != null) {
                                for (InteractionObjective interactionObjective : interactionObjectives) {
                                    interactionObjectivesJson.put("objectiveID", interactionObjective.getObjectiveID() == null ? "" : interactionObjective.getObjectiveID());
                                }
                            }
                            cmiinteractionJsonObject.put("interactionObjectives", interactionObjectivesJson);

                            cmiinteractionJson.put(cmiinteractionJsonObject);

                        }
                        cmiinteractionsJsonObject.put("cmiinteraction", cmiinteractionJson);
                        // The wrapper is attached only when at least one interaction was
                        // converted. A session without interactions gets JSON null.
                        cmisessionObject.put("interactions", cmiinteractionJson.length() > 0 ? cmiinteractionsJsonObject : JSONObject.NULL);


                        // Add session to list of sessions
                        cmiSessionJson.put(cmisessionObject);

                    }

                    // Unlike interactions, the sessions wrapper is always set, holding an empty
                    // array when there are no sessions.
                    cmiSessionsJsonObject.put("cmisession", cmiSessionJson);

                    cmiRegistrationJsonObject.put("sessions", cmiSessionsJsonObject);

                    Collection<CMIComment> cmiComments = cmiRegistration.getComments();

                    JSONObject cmiCommentsJsonObject = new JSONObject();
                    JSONArray cmiCommentJson = new JSONArray();

                    // A null comments collection throws here. Each comment needs non-null
                    // updatedOn and createdOn.
                    for (CMIComment cmiComment: cmiComments) {

                        JSONObject cmiCommentJsonObject = new JSONObject();

                        // location, id and sabaObjectID follow the same rule used for
                        // interactions: null or the text "null" becomes JSON null.
                        cmiCommentJsonObject.put("location", String.valueOf(cmiComment.getLocation()).equalsIgnoreCase("null")? JSONObject.NULL : String.valueOf(cmiComment.getLocation()));
                        cmiCommentJsonObject.put("id",String.valueOf(cmiComment.getCommentLocalId()).equalsIgnoreCase("null")? JSONObject.NULL : String.valueOf(cmiComment.getCommentLocalId()));
                        cmiCommentJsonObject.put("updatedOn",cmiComment.getUpdatedOn().getTime());
                        cmiCommentJsonObject.put("lastSynchronizedOn",cmiComment.getLastSynchronizedOn() == null ? JSONObject.NULL : cmiComment.getLastSynchronizedOn().getTime());
                        cmiCommentJsonObject.put("comment", cmiComment.getComment());
                        cmiCommentJsonObject.put("commentFrom",cmiComment.getCommentFrom());
                        cmiCommentJsonObject.put("createdOn",cmiComment.getCreatedOn().getTime());
                        cmiCommentJsonObject.put("synchronized", cmiComment.isSynchronized()? 1 : 0);
                        cmiCommentJsonObject.put("commentNumber",cmiComment.getCommentNumber());
                        cmiCommentJsonObject.put("sabaObjectID",String.valueOf(cmiComment.getSabaObjectID()).equalsIgnoreCase("null")? JSONObject.NULL : String.valueOf(cmiComment.getSabaObjectID()));

                        cmiCommentJson.put(cmiCommentJsonObject);

                    }

                    // The comments wrapper is always present, even when empty.
                    cmiCommentsJsonObject.put("cmicomment", cmiCommentJson);
                    cmiRegistrationJsonObject.put("comments", cmiCommentsJsonObject);


                    Collection<CMIObjective> cmiObjectives = cmiRegistration.getObjectives();

                    // Objectives are sent as empty placeholders, one per objective
                    JSONObject cmiObjectivesJsonObject = new JSONObject();
                    JSONArray cmiObjectiveJson = new JSONArray();
                    // An empty objectives collection still produces the wrapper with an empty
                    // array. A null collection throws.
                    for (CMIObjective cmiSession:cmiObjectives) {

                        JSONObject cmiObjectiveJsonObject = new JSONObject();
                        cmiObjectiveJson.put(cmiObjectiveJsonObject);
                    }

                    cmiObjectivesJsonObject.put("cmiobjective", cmiObjectiveJson);
                    cmiRegistrationJsonObject.put("objectives", cmiObjectivesJsonObject);


                    CMIPreference cmiPreference = cmiRegistration.getCmiPreference();
                    JSONObject cmiPreferenceJsonObject = new JSONObject();
                    // Inside a present preference, missing text, audio and speed default to "0",
                    // language defaults to "", and missing dates and sabaObjectID become JSON
                    // null.
                    if (cmiPreference != null) {
                        cmiPreferenceJsonObject.put("text", cmiPreference.getText() == null? "0" : cmiPreference.getText());
                        cmiPreferenceJsonObject.put("audio", cmiPreference.getAudio() == null? "0" : cmiPreference.getAudio());
                        cmiPreferenceJsonObject.put("id", cmiPreference.getPreferenceLocalId());
                        cmiPreferenceJsonObject.put("updatedOn", cmiPreference.getUpdatedOn() == null? JSONObject.NULL : cmiPreference.getUpdatedOn().getTime());
                        cmiPreferenceJsonObject.put("lastSynchronizedOn",cmiPreference.getLastSynchronizedOn() == null ? JSONObject.NULL : cmiPreference.getLastSynchronizedOn().getTime() );
                        cmiPreferenceJsonObject.put("synchronized", cmiPreference.isSynchronized()? 1 : 0);
                        cmiPreferenceJsonObject.put("speed", cmiPreference.getSpeed() == null? "0" : cmiPreference.getSpeed());
                        cmiPreferenceJsonObject.put("createdOn", cmiPreference.getCreatedOn() == null? JSONObject.NULL : cmiPreference.getCreatedOn().getTime());
                        cmiPreferenceJsonObject.put("language", cmiPreference.getLanguage() == null? "" : cmiPreference.getLanguage());
                        cmiPreferenceJsonObject.put("sabaObjectID", cmiPreference.getSabaObjectID() == null? JSONObject.NULL : cmiPreference.getSabaObjectID());

                    }


                    // The filled object is used only when a preference exists, so a missing
                    // preference is sent as JSON null and never as an empty {}.
                    cmiRegistrationJsonObject.put("cmipreference", cmiPreference == null? JSONObject.NULL : cmiPreferenceJsonObject);

                    // Add lesson to list of lessons
                    cmiRegistrationJson.put(cmiRegistrationJsonObject);


                }
                // put(1, ...) fills the slot right after the "list" marker at index 0, giving
                // ["list",[registrations...]]. With no lessons the inner array is empty.
                cmiRegistrationsJsonArray.put(1, cmiRegistrationJson);
                lessonsJson.put("cmiRegistration", cmiRegistrationsJsonArray);

                contentAttemptJson.put("lessons", lessonsJson);
                contentAttemptJsonArray.put(contentAttemptJson);
            }
            // Object key order has no meaning in JSON, so setting "@type" after the loop does not
            // change the content of the output.
            trackingJson.put("@type", "com.garrinix.content.tracking.model.TrackingData");

            // Same typed-list layout as the lessons: ["list",[attempts...]].
            contentJsonArray.put(1, contentAttemptJsonArray);

            contentAttemptsJson.put("@type", "com.garrinix.content.tracking.model.ContentAttempts");
            contentAttemptsJson.put("contentAttempt", contentJsonArray);

            trackingJson.put("contentAttempts", contentAttemptsJson);

            JSONObject contextJson = new JSONObject();
            contextJson.put("@type", "com.garrinix.content.tracking.model.LearningContext");
            // A null learner context throws here, to the caller.
            contextJson.put("contextID",trackingData.getLearnerContext().getContextID());
            contextJson.put("subscriptionID", trackingData.getLearnerContext().getSubscriptionID());

            trackingJson.put("learnerContext", contextJson);

            // Logs the whole serialized payload at debug level under the tag "TrackingData",
            // including suspend data and comment text.
            Log.d("TrackingData",trackingJson.toString());


        } catch (JSONException e) {
            // Only JSON errors land here, and the partly built object is still returned.
            e.printStackTrace();
        }
        return trackingJson;
    }
}
