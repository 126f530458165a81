/*
 * Builds a content result by hand, serialises it with TrackingJson.contentResultToJson and checks
 * the JSON that would be uploaded. The result holds one attempt with one registration, and the
 * registration carries a session, interaction, comment, objective and preference. The output is
 * reparsed from its text, so the checks see only what is sent. They cover class tags under @type,
 * typed two-element arrays for big numbers, list wrappers, the two date forms and upper-cased
 * status values.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.ContentAttempt;
import com.garrinix.model.ContentResultData;
import com.garrinix.model.LearnerData;
import com.garrinix.model.LearningContext;
import com.garrinix.model.TrackingData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingJsonTest {

    private static final String MODEL = "com.garrinix.content.tracking.model.";

    @Test
    public void serialisesContentResultForUpload() throws Exception {
        // Epoch time 1000 ms, which comes back as the number 1000 for the registration's
        // createdOn.
        Date now = new Date(1000L);
        CMIInteraction interaction = new CMIInteraction();
        interaction.setInteractionLocalId("int1");
        interaction.setInteractionType("choice");
        interaction.setResultEnum("correct");
        interaction.setDate(now);
        interaction.setCreatedOn(now);
        interaction.setUpdatedOn(now);
        CMISession session = new CMISession();
        session.setCmisessionLocalId("ses1");
        session.setLessonStatus("passed");
        session.setTime(42000L);
        session.setCreatedOn(now);
        session.setUpdatedOn(now);
        session.setInteractions(Arrays.asList(interaction));
        CMIComment comment = new CMIComment();
        comment.setComment("hard");
        comment.setCreatedOn(now);
        comment.setUpdatedOn(now);
        CMIPreference preference = new CMIPreference();
        preference.setPreferenceLocalId("pref1");
        preference.setLanguage("fr");

        CMIRegistration reg = new CMIRegistration();
        reg.setCmiregLocalId("reg1");
        reg.setEntry("resume");
        reg.setCredit("credit");
        reg.setLessonMode("normal");
        reg.setLessonStatus("passed");
        reg.setScoreRaw(new BigDecimal("85"));
        reg.setCreatedOn(now);
        reg.setUpdatedOn(now);
        reg.setSessions(Arrays.asList(session));
        reg.setComments(Arrays.asList(comment));
        // A blank objective is still written, as the single element of the objective list.
        reg.setObjectives(Arrays.asList(new CMIObjective()));
        reg.setCmiPreference(preference);
        ContentAttempt attempt = new ContentAttempt();
        attempt.setAttemptLocalId("att1");
        attempt.setAttemptStatus("active");
        attempt.setAttemptNumber(BigInteger.valueOf(2));
        attempt.setLessonStatus("passed");
        // Only the attempt's createdOn comes from a calendar, and it is written as an object
        // tagged date with a formatted time string.
        attempt.setCreatedOn(new GregorianCalendar(2026, Calendar.DECEMBER, 16, 15, 30, 5).getTime());
        attempt.setUpdatedOn(now);
        attempt.setLessons(Arrays.asList(reg));

        LearningContext context = new LearningContext();
        context.setContextID("ctx1");
        context.setSubscriptionID("sub1");
        TrackingData tracking = new TrackingData();
        tracking.setLearnerContext(context);
        tracking.setContentAttempts(Collections.singletonList(attempt));
        LearnerData learner = new LearnerData();
        learner.setLearnerAttempts(BigInteger.valueOf(3));
        ContentResultData result = new ContentResultData();
        result.setTrackingData(tracking);
        result.setLearnerData(learner);

        // Reparsing toString() makes the assertions run on the serialised text rather than on the
        // objects that built it.
        JSONObject json = new JSONObject(TrackingJson.contentResultToJson(result).toString());
        assertEquals(MODEL + "ContentResultData", json.getString("@type"));
        // A BigInteger becomes a two-element array of its class name and value, here 3.
        assertEquals("[\"java.math.BigInteger\",3]", json.getJSONObject("learnerData").getJSONArray("learnerAttempts").toString());
        JSONObject td = json.getJSONObject("trackingData");
        assertEquals(MODEL + "TrackingData", td.getString("@type"));
        assertEquals("sub1", td.getJSONObject("learnerContext").getString("subscriptionID"));
        // Lists are wrapped under the element name as ["list", [items]], so index 0 holds the tag
        // and index 1 the items.
        JSONArray attempts = td.getJSONObject("contentAttempts").getJSONArray("contentAttempt");
        assertEquals("list", attempts.getString(0));

        JSONObject a = attempts.getJSONArray(1).getJSONObject(0);
        // Status strings are upper-cased on output: active becomes ACTIVE, and resume, passed and
        // choice below follow the same rule.
        assertEquals("ACTIVE", a.getString("attemptStatus"));
        assertEquals("[\"java.math.BigInteger\",2]", a.getJSONArray("attemptNumber").toString());
        // The attempt's scoreRaw was never set, yet it still appears as a typed array with an
        // empty value.
        assertEquals("[\"java.math.BigDecimal\",\"\"]", a.getJSONArray("scoreRaw").toString());
        assertEquals("date", a.getJSONObject("createdOn").getString("@type"));
        assertEquals("2026-16-12 15:30:05", a.getJSONObject("createdOn").getString("time"));
        // has() proves the key is present and isNull() that its value is JSON null, so an unset
        // date is written rather than dropped.
        assertTrue(a.isNull("lastSynchronizedOn") && a.has("lastSynchronizedOn"));
        JSONArray lessons = a.getJSONObject("lessons").getJSONArray("cmiRegistration");
        assertEquals("list", lessons.getString(0));

        JSONObject r = lessons.getJSONArray(1).getJSONObject(0);
        assertEquals(MODEL + "CMIRegistration", r.getString("@type"));
        assertEquals("RESUME", r.getString("entry"));
        // The registration's score 85 was set and comes back as a plain string, unlike the
        // attempt's typed array; its createdOn is epoch milliseconds.
        assertEquals("85", r.getString("scoreRaw"));
        assertEquals(1000L, r.getLong("createdOn"));
        // Nested keys are lower-cased class names, as cmipreference, cmicomment and cmiobjective
        // show.
        assertEquals("fr", r.getJSONObject("cmipreference").getString("language"));
        assertEquals("hard", r.getJSONObject("comments").getJSONArray("cmicomment").getJSONObject(0).getString("comment"));
        assertEquals(1, r.getJSONObject("objectives").getJSONArray("cmiobjective").length());

        JSONObject s = r.getJSONObject("sessions").getJSONArray("cmisession").getJSONObject(0);
        assertEquals("PASSED", s.getString("lessonStatus"));
        assertEquals(42000L, s.getLong("time"));
        JSONObject i = s.getJSONObject("interactions").getJSONArray("cmiinteraction").getJSONObject(0);
        assertEquals("CHOICE", i.getString("interactionType"));
        // The result enum sits in its own object and is upper-cased. correctResponses was never
        // set, yet it still holds an empty pattern.
        assertEquals("CORRECT", i.getJSONObject("result").getString("resultEnum"));
        assertEquals("", i.getJSONObject("correctResponses").getString("pattern"));
    }
}
