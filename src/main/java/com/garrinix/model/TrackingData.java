/*
 * Holds one ORMLite-persisted tracking record and turns it into a nested JSON payload. The record
 * points to a learning context and a content result through foreign columns, and owns a collection
 * of content attempts. The getters for those two links fall back to loading by the plain int ids
 * given through the setForeign methods whenever the object reference is null, and keep what they
 * load. toJSON walks attempts, then their lessons, then each lesson's sessions and interactions,
 * plus its comments, objectives and preference, and finishes with two ids read from the learner
 * context.
 */
package com.garrinix.model;

import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each link to another row is kept two ways: an object reference, and a plain int id that is not
 * persisted and is read only when the reference is null.
 */
public class TrackingData {

    /**
     * ORMLite assigns this key when the row is created, so it stays 0 on an instance that has not
     * been saved.
     */
    @DatabaseField(generatedId = true)
    int trackId;

    /**
     * Only the context's id is stored in this column, and the column may be empty; a row read back
     * through ORMLite carries a context object that has its id set but, under ORMLite defaults, no
     * other fields loaded.
     */
    @DatabaseField(foreign = true, canBeNull = true)
    private LearningContext learnerContext;

    /**
     * Not a database field, so its value is lost on save and load; it defaults to 0 and serves
     * only as the lookup key in getLearnerContext.
     */
    private int learningContextId;

    /**
     * ORMLite fills this with the attempts whose foreign field points at this record when the
     * record is read through a DAO; on an instance built with new it stays null until
     * setContentAttempts is called.
     */
    @ForeignCollectionField
    private Collection<ContentAttempt> contentAttempts;

    @DatabaseField(foreign = true, canBeNull = true)
    private ContentResultData contentResultData;

    /**
     * Same role as learningContextId, for the content result: not persisted, 0 by default, used
     * only by getContentResultData.
     */
    private int contentResultDataId;

    public Collection<ContentAttempt> getContentAttempts() {
        return contentAttempts;
    }


    /**
     * Returns the attached object if there is one; otherwise it loads the row whose id is
     * contentResultDataId and keeps it in the field.
     */
    public ContentResultData getContentResultData() {

        if (contentResultData == null) {
            // queryForId yields null when no row has that id, and the next call then queries
            // again. Once a row is loaded it is reused, so a later setForeignContentResultData has
            // no effect until the reference is cleared.
            contentResultData = SabaDbModel.getInstance().getDbInstance().getContentResultDataDao().queryForId(contentResultDataId);
        }
        return contentResultData;
    }

    /**
     * Returns only the plain id last set through setForeignContentResultData, not the id of an
     * attached object; it is 0 if that setter was never called.
     */
    public int getForeignContentResultData() {
        return contentResultDataId;
    }

    public int getForeignLearnerContext() {
        return learningContextId;
    }

    /**
     * Follows the same lazy rule as getContentResultData. For example, with no context attached
     * and learningContextId 7, the first call loads row 7 and later calls return the same object
     * without querying.
     */
    public LearningContext getLearnerContext() {

        if (learnerContext == null) {
            learnerContext = SabaDbModel.getInstance().getDbInstance().getLearningContextDao().queryForId(learningContextId);
        }
        return learnerContext;
    }

    public int getTrackId() {
        return trackId;
    }


    public void setContentAttempts(Collection<ContentAttempt> contentAttempts) {
        this.contentAttempts = contentAttempts;
    }


    /**
     * A non-null value makes the getter skip the database lookup; null makes the next getter call
     * look up by id again.
     */
    public void setContentResultData(ContentResultData contentResultData) {
        this.contentResultData = contentResultData;
    }

    /**
     * Only matters while no content result object is attached; see getContentResultData.
     */
    public void setForeignContentResultData(int contentResultDataId) {
        this.contentResultDataId = contentResultDataId;
    }

    public void setForeignLearnerContext(int learningContextId) {
        this.learningContextId = learningContextId;
    }

    /**
     * Attaching a context here overrides whatever id was given through setForeignLearnerContext.
     */
    public void setLearnerContext(LearningContext learnerContext) {
        this.learnerContext = learnerContext;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    /**
     * A JSONException while building is only printed, and the object built so far is returned.
     * A missing value, such as a null status string or a null date, throws, so no payload that
     * lacks "contentAttempts" or "learnerContext" is sent as if complete.
     */
    public JSONObject toJSON(){
        // When nothing fails, the result has exactly two top-level keys, "contentAttempts" and
        // "learnerContext".
        JSONObject json = new JSONObject();

        try{
            JSONArray contentAttemptsJSONArray = new JSONArray();

            // Each list in the payload is wrapped in an object with one key holding the array,
            // here {"contentAttempt": [...]}; lessons, sessions, comments, objectives and
            // interactions use the same wrapping.
            JSONObject contentAttemptsJSONObject = new JSONObject();

            Collection<ContentAttempt> contentAttemptCollection = this.getContentAttempts();

            // The attempts collection must not be null; otherwise the loop throws.
            for(ContentAttempt contentAttempt : contentAttemptCollection){

                JSONObject contentAttemptJSONObject = new JSONObject();

                // Every level follows the same encoding: status-like strings are upper-cased,
                // booleans become 1 or 0, and dates become epoch milliseconds through getTime. For
                // example, an attempt that is synchronized and was created at epoch millisecond
                // 1000 gets "synchronized": 1 and "createdOn": 1000.
                contentAttemptJSONObject.put("id", contentAttempt.getAttemptLocalId());
                contentAttemptJSONObject.put("attemptStatus", contentAttempt.getAttemptStatus().toUpperCase());
                contentAttemptJSONObject.put("attemptNumber", contentAttempt.getAttemptNumber());
                contentAttemptJSONObject.put("lessonStatus", contentAttempt.getLessonStatus().toUpperCase());
                // A missing score goes out as an empty string, not JSON null; a present score goes
                // out as its string form, so 85 becomes "85".
                contentAttemptJSONObject.put("scoreRaw", (null == contentAttempt.getScoreRaw()) ? "" : String.valueOf(contentAttempt.getScoreRaw()));
                contentAttemptJSONObject.put("synchronized", contentAttempt.isSynchronized() ? 1 : 0);
                contentAttemptJSONObject.put("createdOn", contentAttempt.getCreatedOn().getTime());
                contentAttemptJSONObject.put("updatedOn", contentAttempt.getUpdatedOn().getTime());
                // JSONObject.NULL is used so that the key stays in the output with a JSON null
                // value; in org.json, putting a Java null removes the key instead.
                contentAttemptJSONObject.put("lastSynchronizedOn", ( null == contentAttempt.getLastSynchronizedOn()) ? JSONObject.NULL : contentAttempt.getLastSynchronizedOn().getTime());
                contentAttemptJSONObject.put("sabaObjectID", ( null == contentAttempt.getSabaObjectID() ) ?  JSONObject.NULL : contentAttempt.getSabaObjectID());

                // The lessons of each attempt are iterated directly, so this collection must not
                // be null.
                Collection<CMIRegistration> cmiRegistrationCollection = contentAttempt.getLessons();

                JSONObject cmiRegistrationJSONObject = new JSONObject();
                JSONArray cmiRegistrationJSONArray = new JSONArray();


                for (CMIRegistration registration : cmiRegistrationCollection){

                    JSONObject lessonJSONObject = new JSONObject();

                    // entry, credit, lessonMode and lessonStatus are upper-cased, so each of them
                    // must be non-null on every lesson; the other strings at this level are passed
                    // through unchanged.
                    lessonJSONObject.put("entry", registration.getEntry().toUpperCase());
                    lessonJSONObject.put("id", registration.getCmiregLocalId());
                    lessonJSONObject.put("title", registration.getTitle());
                    lessonJSONObject.put("masteryScore", (null == registration.getMasteryScore()) ? "" : String.valueOf(registration.getMasteryScore()));
                    lessonJSONObject.put("credit", registration.getCredit().toUpperCase());
                    lessonJSONObject.put("totalTime", registration.getTotalTime());
                    lessonJSONObject.put("scoreMin", (null == registration.getScoreMin()) ? "" : registration.getScoreMin());
                    lessonJSONObject.put("scoreMax", (null == registration.getScoreMax()) ? "" : registration.getScoreMax());
                    lessonJSONObject.put("exit", registration.getExit());
                    lessonJSONObject.put("suspendData", registration.getSuspendData());
                    lessonJSONObject.put("totalAttempts", registration.getTotalAttempts());
                    lessonJSONObject.put("lessonLocation", registration.getLessonLocation());
                    lessonJSONObject.put("lessonMode", registration.getLessonMode().toUpperCase());
                    // progressMeasure falls back to the string "0", while the scores at this level
                    // fall back to an empty string.
                    lessonJSONObject.put("progressMeasure", (null == registration.getProgressMeasure()) ? "0" : registration.getProgressMeasure().toString());
                    lessonJSONObject.put("completionThreshold", (null == registration.getCompletionThreshold()) ? JSONObject.NULL : registration.getCompletionThreshold());
                    lessonJSONObject.put("activityID", registration.getActivityID());
                    lessonJSONObject.put("resourceID", registration.getResourceID());
                    lessonJSONObject.put("cluster", registration.isCluster() ? 1 : 0);
                    lessonJSONObject.put("scoreRaw", (null == registration.getScoreRaw()) ? "" : String.valueOf(registration.getScoreRaw()));
                    lessonJSONObject.put("lessonStatus", registration.getLessonStatus().toUpperCase());
                    lessonJSONObject.put("synchronized", registration.isSynchronized() ? 1: 0);
                    lessonJSONObject.put("createdOn", registration.getCreatedOn().getTime());
                    lessonJSONObject.put("updatedOn", registration.getUpdatedOn().getTime());
                    lessonJSONObject.put("lastSynchronizedOn", (null == registration.getLastSynchronizedOn()) ? JSONObject.NULL : registration.getLastSynchronizedOn().getTime());
                    lessonJSONObject.put("sabaObjectID", (null == registration.getSabaObjectID()) ? JSONObject.NULL : registration.getSabaObjectID());

                    // Like the lessons, the sessions, comments and objectives of each lesson are
                    // iterated without a null check.
                    Collection<CMISession> cmiSessionCollection = registration.getSessions();

                    JSONObject cmiSessionJSONObject = new JSONObject();
                    JSONArray cmiSessionJSONArray = new JSONArray();




                    for(CMISession session : cmiSessionCollection){

                        JSONObject sessionJSONObject = new JSONObject();

                        Collection<CMIInteraction> cmiInteractionCollection = session.getInteractions();

                        sessionJSONObject.put("scoreMax", (null == session.getScoreMax()) ? "" : session.getScoreMax());
                        sessionJSONObject.put("lessonStatus", session.getLessonStatus().toUpperCase());
                        sessionJSONObject.put("createdOn", session.getCreatedOn().getTime());
                        // A session time of 0 counts as absent and is sent as JSON null; any other
                        // value is sent as it is, so 0 becomes null and 125 stays 125.
                        sessionJSONObject.put("time", (0 == session.getTime()) ? JSONObject.NULL : session.getTime());
                        sessionJSONObject.put("sabaObjectID", (null == session.getSabaObjectID()) ? JSONObject.NULL : session.getSabaObjectID());
                        sessionJSONObject.put("updatedOn", session.getUpdatedOn().getTime());
                        sessionJSONObject.put("synchronized", session.isSynchronized() ? 1 : 0);
                        sessionJSONObject.put("id", session.getCmisessionLocalId());
                        sessionJSONObject.put("scoreMin", (null == session.getScoreMin()) ? "" : session.getScoreMin());
                        sessionJSONObject.put("interactions", session.getInteractions());
                        sessionJSONObject.put("attemptNumber", session.getAttemptNumber());
                        // A session with no finish date gets "finishedOn": null rather than a
                        // timestamp.
                        sessionJSONObject.put("finishedOn", (null == session.getFinishedOn()) ? JSONObject.NULL : session.getFinishedOn().getTime());
                        sessionJSONObject.put("scoreRaw", (null == session.getScoreRaw()) ? "" : String.valueOf(session.getScoreRaw()));
                        sessionJSONObject.put("lastSynchronizedOn", (null == session.getLastSynchronizedOn()) ? JSONObject.NULL : session.getLastSynchronizedOn().getTime());

                        JSONObject cmiInteractionObject = new JSONObject();
                        JSONArray interationArray = new JSONArray();

                        // Each interaction is encoded with the same date, flag and object-id rules
                        // as the levels above it, and its date, created and updated timestamps
                        // must be non-null.
                        for (CMIInteraction interaction : cmiInteractionCollection){
                            JSONObject interactionJSONObject = new JSONObject();

                            interactionJSONObject.put("id", interaction.getInteractionLocalId());
                            interactionJSONObject.put("date", interaction.getDate().getTime());

                            // Because of String.valueOf, time, desc, weighting and questionText
                            // are sent as JSON strings whatever their type, for example a
                            // weighting of 1.5 becomes "1.5", unless the value is missing.
                            String time = String.valueOf(interaction.getTime());
                            interactionJSONObject.put("time", (time.equalsIgnoreCase("null") ? JSONObject.NULL : time));

                            String desc = String.valueOf(interaction.getDesc());
                            interactionJSONObject.put("desc", (desc.equalsIgnoreCase("null") ? JSONObject.NULL : desc));

                            String weighting = String.valueOf(interaction.getWeighting());
                            interactionJSONObject.put("weighting", (weighting.equalsIgnoreCase("null") ? JSONObject.NULL : weighting));

                            interactionJSONObject.put("latency", interaction.getLatency());

                            String questionText = String.valueOf(interaction.getQuestionText());
                            interactionJSONObject.put("questionText", (questionText.equalsIgnoreCase("null") ? JSONObject.NULL : questionText));

                            interactionJSONObject.put("interactionID", interaction.getInteractionID());
                            interactionJSONObject.put("interactionNumber", interaction.getInteractionNumber());
                            interactionJSONObject.put("studentResponse", interaction.getStudentResponse());
                            // A missing interaction type is sent as an empty string; a present one
                            // is upper-cased.
                            interactionJSONObject.put("interactionType", (interaction.getInteractionType() != null) ? interaction.getInteractionType().toUpperCase() : "");
                            interactionJSONObject.put("synchronized", interaction.isSynchronized() ? 1 : 0);
                            interactionJSONObject.put("createdOn", interaction.getCreatedOn().getTime());
                            interactionJSONObject.put("updatedOn", interaction.getUpdatedOn().getTime());
                            interactionJSONObject.put("lastSynchronizedOn", (null == interaction.getLastSynchronizedOn()) ? JSONObject.NULL : interaction.getLastSynchronizedOn().getTime());
                            interactionJSONObject.put("sabaObjectID", (null == interaction.getSabaObjectID()) ? JSONObject.NULL : interaction.getSabaObjectID());

                            // The result value and its enum are grouped under a nested "result"
                            // object, with a missing value sent as an empty string.
                            JSONObject cmiInteractionResultObject = new JSONObject();

                            cmiInteractionResultObject.put("resultValue", (null == interaction.getResultValue()) ? "" : interaction.getResultValue());
                            cmiInteractionResultObject.put("resultEnum", (null == interaction.getResultEnum()) ? null : interaction.getResultEnum().toUpperCase());

                            interactionJSONObject.put("result", cmiInteractionResultObject);

                            Collection<CorrectResponse> correctResponse = interaction.getCorrectResponses();
                            JSONObject correctResponseObj = new JSONObject();

                            // With no correct responses, whether the collection is null or empty,
                            // the output is {"pattern": ""}.
                            if((correctResponse != null) && (correctResponse.size() != 0)){
                                for(CorrectResponse correctres:correctResponse){
                                    correctResponseObj.put("pattern",correctres.getPattern());
                                }
                            }else {
                                correctResponseObj.put("pattern","");
                            }

                            interactionJSONObject.put("correctResponses",correctResponseObj);

                            Collection<InteractionObjective> array = interaction.getInteractionObjectives();
                            JSONObject objectiveID = new JSONObject();

                            // A null objectives collection gives {"objectiveID": ""}; an objective
                            // without an id also contributes an empty string.
                            if(array != null){
                                for(InteractionObjective objective:array){
                                    String objectvIDString = (objective.getObjectiveID() == null) ? "" : objective.getObjectiveID();
                                    objectiveID.put("objectiveID",objectvIDString);
                                }
                                interactionJSONObject.put("interactionObjectives", objectiveID);
                            }else {
                                objectiveID.put("objectiveID","");
                            }

                            interactionJSONObject.put("interactionObjectives",objectiveID);

                            interationArray.put(interactionJSONObject);
                        }

                        cmiInteractionObject.put("cmiinteraction", interationArray);

                        // A session without interactions gets "interactions": null rather than a
                        // wrapper around an empty array; a session with two interactions gets
                        // {"cmiinteraction": [two objects]}.
                        sessionJSONObject.put("interactions", (interationArray.length() > 0) ? cmiInteractionObject : JSONObject.NULL);

                        cmiSessionJSONArray.put(sessionJSONObject);
                    }

                    // Sessions are always wrapped, even when there are none, giving {"cmisession":
                    // []}.
                    cmiSessionJSONObject.put("cmisession", cmiSessionJSONArray);
                    lessonJSONObject.put("sessions", cmiSessionJSONObject);


                    JSONObject commentsJSONObject = new JSONObject();
                    JSONArray commentsJSONArray = new JSONArray();

                    Collection<CMIComment> comments = registration.getComments();

                    for (CMIComment cmiComment : comments){

                        JSONObject commentsJSONOBject = new JSONObject();

                        // String.valueOf turns a missing value into "null", which is sent as JSON null
                        String location = String.valueOf(cmiComment.getLocation());
                        commentsJSONOBject.put("location", (location.equalsIgnoreCase("null") ? JSONObject.NULL : location));

                        // The comment's local id is sent in string form, for example 12 becomes
                        // "12", while the ids at the other levels keep their own type.
                        String commentID = String.valueOf(cmiComment.getCommentLocalId());
                        commentsJSONOBject.put("id", (commentID.equalsIgnoreCase("null") ? JSONObject.NULL : commentID));
                        // updatedOn and createdOn are read without a null check, so every comment
                        // must have both dates.
                        commentsJSONOBject.put("updatedOn", cmiComment.getUpdatedOn().getTime());
                        commentsJSONOBject.put("lastSynchronizedOn", (null == cmiComment.getLastSynchronizedOn()) ? JSONObject.NULL : cmiComment.getLastSynchronizedOn().getTime());
                        commentsJSONOBject.put("comment", cmiComment.getComment());
                        commentsJSONOBject.put("commentFrom", cmiComment.getCommentFrom());
                        commentsJSONOBject.put("createdOn", cmiComment.getCreatedOn().getTime());
                        commentsJSONOBject.put("synchronized", cmiComment.isSynchronized() ? 1 : 0);
                        commentsJSONOBject.put("commentNumber", cmiComment.getCommentNumber());

                        String sabaObjectID = String.valueOf(cmiComment.getSabaObjectID());
                        commentsJSONOBject.put("sabaObjectID", (sabaObjectID.equalsIgnoreCase("null") ? JSONObject.NULL : sabaObjectID));

                        commentsJSONArray.put(commentsJSONOBject);
                    }

                    commentsJSONObject.put("cmicomment", commentsJSONArray);
                    lessonJSONObject.put("comments", commentsJSONObject);

                    JSONObject cmiObjectiveJSONObject = new JSONObject();
                    JSONArray cmiObjectiveJSONArray = new JSONArray();

                    // One object is added to the array for each objective, so the array length
                    // matches the number of objectives.
                    Collection<CMIObjective> cmiObjectiveCollection = registration.getObjectives();


                    for (CMIObjective cmiObjective : cmiObjectiveCollection){
                        JSONObject objectiveObj = new JSONObject();

                        cmiObjectiveJSONArray.put(objectiveObj);
                    }

                    cmiObjectiveJSONObject.put("cmiobjective", cmiObjectiveJSONArray);
                    lessonJSONObject.put("objectives", cmiObjectiveJSONObject);

                    // A lesson without a preference gets "cmipreference": null.
                    CMIPreference cmiPreference = registration.getCmiPreference();
                    JSONObject cmiPreferenceJSONObject = null;

                    if(cmiPreference != null){

                        cmiPreferenceJSONObject = new JSONObject();
                        // Missing text, audio and speed default to the string "0", a missing
                        // language to an empty string, and missing dates to JSON null.
                        cmiPreferenceJSONObject.put("text", (null == cmiPreference.getText()) ? "0" : cmiPreference.getText());
                        cmiPreferenceJSONObject.put("audio", (null == cmiPreference.getAudio()) ? "0" : cmiPreference.getAudio());
                        cmiPreferenceJSONObject.put("id", cmiPreference.getPreferenceLocalId());
                        cmiPreferenceJSONObject.put("updatedOn", (null == cmiPreference.getUpdatedOn()) ? JSONObject.NULL : cmiPreference.getUpdatedOn().getTime());
                        cmiPreferenceJSONObject.put("lastSynchronizedOn", (null == cmiPreference.getLastSynchronizedOn()) ? JSONObject.NULL : cmiPreference.getLastSynchronizedOn().getTime());
                        cmiPreferenceJSONObject.put("synchronized", cmiPreference.isSynchronized() ? 1 : 0);
                        cmiPreferenceJSONObject.put("speed", (null == cmiPreference.getSpeed()) ? "0" : cmiPreference.getSpeed());
                        cmiPreferenceJSONObject.put("createdOn", (null == cmiPreference.getCreatedOn()) ? JSONObject.NULL : cmiPreference.getCreatedOn().getTime());
                        cmiPreferenceJSONObject.put("language", (null == cmiPreference.getLanguage()) ? "" : cmiPreference.getLanguage());
                        cmiPreferenceJSONObject.put("sabaObjectID", (null == cmiPreference.getSabaObjectID()) ? JSONObject.NULL : cmiPreference.getSabaObjectID());

                    }

                    lessonJSONObject.put("cmipreference", (null == cmiPreferenceJSONObject) ? JSONObject.NULL : cmiPreferenceJSONObject);

                    cmiRegistrationJSONArray.put(lessonJSONObject);
                }

                cmiRegistrationJSONObject.put("cmiregistration", cmiRegistrationJSONArray);

                contentAttemptJSONObject.put("lessons", cmiRegistrationJSONObject);

                contentAttemptsJSONArray.put(contentAttemptJSONObject);
            }

            // By this point every attempt and everything nested under it has been encoded, so the
            // list is attached only once it is complete.
            contentAttemptsJSONObject.put("contentAttempt", contentAttemptsJSONArray);

            json.put("contentAttempts", contentAttemptsJSONObject);

            JSONObject learnerContextJsont = new JSONObject();

            // This goes through getLearnerContext(), so a context given only by id is loaded.
            // If no context is found, this throws.
            learnerContextJsont.put("contextID", this.getLearnerContext().getContextID());
            // This second call reuses the context kept by the first one, so it does not query the
            // database again.
            learnerContextJsont.put("subscriptionID", this.getLearnerContext().getSubscriptionID());

            json.put("learnerContext", learnerContextJsont);

            // The whole payload is written to the debug log under the tag "TrackingData" each time
            // this method succeeds.
            Log.d("TrackingData", json.toString());
        }
        catch (JSONException exception){

            // Printed to standard error, not to the Android log used above.
            exception.printStackTrace();
        }
        // On success this holds both top-level keys; after a JSONException it holds only the keys
        // put before the failure.
        return json;
    }

}
