/*
 * Round-trips one tracking record tree through NativeSabaDbHelper under Robolectric. The tree
 * holds a learning context and its tracking data, one content attempt, and a registration with its
 * preference, plus a session, an objective and a comment under that registration. Each object is
 * handed its already saved parent before its own createOrUpdate, so the tree is written from the
 * top down. The registration is then changed and saved a second time. Reading starts from the
 * stored tracking data and walks down the child collections, checking field values and that the
 * attempt and registration tables each hold exactly one row.
 */
package com.garrinix.spc.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrinix.mdm.SabaDbHelper;
import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.ContentAttempt;
import com.garrinix.model.LearningContext;
import com.garrinix.model.SabaDbModel;
import com.garrinix.model.TrackingData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeDatabaseHelperTest {

    @Test
    public void storesTrackingTreeAndReadsItBack() {
        // The helper is installed on the shared model first and then read back from it, so the
        // DAOs used below are the ones the model hands out.
        SabaDbModel.getInstance().initialize(new NativeSabaDbHelper(RuntimeEnvironment.getApplication()));
        SabaDbHelper db = SabaDbModel.getInstance().getDbInstance();

        LearningContext context = new LearningContext();
        context.setContextID("ctx1");
        context.setSubscriptionID("sub1");
        db.getLearningContextDao().createOrUpdate(context);
        TrackingData tracking = new TrackingData();
        tracking.setLearnerContext(context);
        db.getTrackingDataDao().createOrUpdate(tracking);

        ContentAttempt attempt = new ContentAttempt();
        attempt.setAttemptLocalId("att1");
        attempt.setAttemptNumber(BigInteger.valueOf(2));
        attempt.setTrackingData(tracking);
        db.getContentAttemptDao().createOrUpdate(attempt);

        CMIPreference preference = new CMIPreference();
        preference.setPreferenceLocalId("pref1");
        preference.setLanguage("fr");
        preference.setSpeed(new BigDecimal("1.5"));
        db.getCmiPreferenceDao().createOrUpdate(preference);

        CMIRegistration reg = new CMIRegistration();
        reg.setCmiregLocalId("reg1");
        reg.setSuspendData("page=3");
        reg.setMasteryScore(new BigDecimal("80"));
        reg.setTotalTime(65000L);
        reg.setLessonStatus("PASSED");
        reg.setContentAttempt(attempt);
        reg.setCmiPreference(preference);
        db.getCmiRegistrationDao().createOrUpdate(reg);

        CMISession session = new CMISession();
        session.setCmisessionLocalId("ses1");
        session.setFinishedOn(new Date(86400000L));
        session.setCmiRegistration(reg);
        db.getCmiSessionDao().createOrUpdate(session);
        CMIObjective objective = new CMIObjective();
        objective.setInternalID("obj1");
        objective.setScoreMax(new BigDecimal("10"));
        objective.setCmiRegistration(reg);
        db.getCmiObjectiveDao().createOrUpdate(objective);
        CMIComment comment = new CMIComment();
        comment.setComment("hard");
        comment.setCmiRegistration(reg);
        db.getCmiCommentDao().createOrUpdate(comment);
        // A second createOrUpdate on the same registration must update its row in place. The later
        // asserts expect "page=4" and a registration count of 1, so an insert here would fail
        // both.
        reg.setSuspendData("page=4");
        db.getCmiRegistrationDao().createOrUpdate(reg);

        // get(0) relies on this tracking row being the only one saved in this test's fresh
        // database.
        TrackingData stored = db.getTrackingDataDao().queryForAll().get(0);
        // The context is refreshed through its own DAO before its subscription ID is checked, so
        // the value comes from the stored context row.
        db.getLearningContextDao().refresh(stored.getLearnerContext());
        assertEquals("sub1", stored.getLearnerContext().getSubscriptionID());
        ContentAttempt storedAttempt = stored.getContentAttempts().iterator().next();
        assertEquals(BigInteger.valueOf(2), storedAttempt.getAttemptNumber());
        assertEquals(1, db.getContentAttemptDao().queryForAll().size());

        CMIRegistration storedReg = storedAttempt.getLessons().iterator().next();
        assertEquals("page=4", storedReg.getSuspendData());
        // compareTo rather than equals, because BigDecimal.equals also compares scale: "80" and
        // "80.00" are not equal, yet compareTo gives 0.
        assertEquals(0, new BigDecimal("80").compareTo(storedReg.getMasteryScore()));
        assertEquals(65000L, storedReg.getTotalTime());
        assertEquals("PASSED", storedReg.getLessonStatus());
        assertEquals(1, db.getCmiRegistrationDao().queryForAll().size());
        // 86400000 ms is exactly one day after the epoch; exact Date equality means the
        // millisecond value survives the round trip.
        assertEquals(new Date(86400000L), storedReg.getSessions().iterator().next().getFinishedOn());
        assertEquals("obj1", storedReg.getObjectives().iterator().next().getInternalID());
        assertEquals("hard", storedReg.getComments().iterator().next().getComment());
        // The preference is looked up by the ID that the stored registration points to, so
        // language and speed are read from the preference's own row.
        CMIPreference storedPref = db.getCmiPreferenceDao().queryForId(storedReg.getCmiPreference().getPreferenceLocalId());
        assertEquals("fr", storedPref.getLanguage());
        assertTrue(new BigDecimal("1.5").compareTo(storedPref.getSpeed()) == 0);
    }
}
