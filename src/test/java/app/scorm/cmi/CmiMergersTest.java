/*
 * Exercises the CMI mergers, each built on a stored value and given an update through merge. The
 * tests pin these rules: the registration's entry follows the update's exit, and its session times
 * are totalled. Status and score only improve under credit, and the mastery score decides pass or
 * fail. List mergers replace stored entries matched by number and append new ones with fresh local
 * ids. The preference merger creates a record when it is given null.
 */
package app.scorm.cmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CmiMergersTest {

    /**
     * Registration with the given credit, status and raw score, an empty session list and the
     * synchronized flag set, so a merge that clears the flag is visible.
     */
    private static CMIRegistration reg(String credit, String status, String raw) {
        CMIRegistration r = new CMIRegistration();
        r.setCredit(credit);
        r.setLessonStatus(status);
        r.setScoreRaw(raw == null ? null : new BigDecimal(raw));
        r.setSessions(new ArrayList<>());
        r.setSynchronized(true);
        return r;
    }

    private static CMISession session(long time) {
        CMISession s = new CMISession();
        s.setTime(time);
        return s;
    }

    @Test
    public void registrationResumesOnlyAfterSuspendAndTotalsSessionTimes() {
        // Stored sessions of 30000 and 12000 give a total time of 42000. An update whose exit is
        // SUSPEND sets entry RESUME, while LOGOUT sets BLANK.
        CMIRegistration stored = reg("CREDIT", "INCOMPLETE", null);
        stored.setSessions(Arrays.asList(session(30000), session(12000)));
        CMIRegistration update = reg("CREDIT", "INCOMPLETE", null);
        update.setExit("SUSPEND");
        update.setLessonLocation("p3");
        update.setSuspendData("s=1");
        new RegistrationMerger(stored).merge(update);
        assertEquals("RESUME", stored.getEntry());
        assertEquals("p3", stored.getLessonLocation());
        assertEquals("s=1", stored.getSuspendData());
        assertEquals(42000L, stored.getTotalTime());
        assertFalse(stored.isSynchronized());
        update.setExit("LOGOUT");
        new RegistrationMerger(stored).merge(update);
        assertEquals("BLANK", stored.getEntry());
    }

    @Test
    public void masteryScoreDecidesStatusUnderCredit() {
        // With a mastery score of 80, a completed update scoring exactly 80 becomes PASSED. A
        // session scoring 79.5 against the same registration becomes FAILED, so a score has to
        // reach the mastery score to pass.
        CMIRegistration stored = reg("CREDIT", "NOT_ATTEMPTED", null);
        stored.setMasteryScore(new BigDecimal("80"));
        new RegistrationMerger(stored).merge(reg("CREDIT", "COMPLETED", "80"));
        assertEquals("PASSED", stored.getLessonStatus());

        CMISession session = session(0);
        CMISession update = session(5000);
        update.setLessonStatus("COMPLETED");
        update.setScoreRaw(new BigDecimal("79.5"));
        new SessionMerger(session, stored).merge(update);
        assertEquals("FAILED", session.getLessonStatus());
        assertEquals(new BigDecimal("79.5"), session.getScoreRaw());
        assertEquals(5000L, session.getTime());
    }

    @Test
    public void registrationStatusAndScoreOnlyImprove() {
        // A weaker status or lower score of 50 leaves PASSED and 90 in place, while a higher 95
        // replaces the score. Under NO_CREDIT the status is taken, but no score is kept.
        CMIRegistration stored = reg("CREDIT", "PASSED", "90");
        new RegistrationMerger(stored).merge(reg("CREDIT", "COMPLETED", "50"));
        assertEquals("PASSED", stored.getLessonStatus());
        assertEquals(new BigDecimal("90"), stored.getScoreRaw());
        new RegistrationMerger(stored).merge(reg("CREDIT", "PASSED", "95"));
        assertEquals(new BigDecimal("95"), stored.getScoreRaw());

        CMIRegistration noCredit = reg("NO_CREDIT", "NOT_ATTEMPTED", null);
        new RegistrationMerger(noCredit).merge(reg("CREDIT", "COMPLETED", "70"));
        assertEquals("COMPLETED", noCredit.getLessonStatus());
        assertNull(noCredit.getScoreRaw());
    }

    @Test
    public void listsReplaceMatchesInPlaceAndAppendNewOnes() {
        // Objective a matches the stored o1 and keeps its local id obj-a, b stays in place as the
        // same object, and c is appended with a new local id.
        CMIObjective o1 = objective("a", 0), o2 = objective("b", 1);
        o1.setObjectiveLocalId("obj-a");
        List<?> objectives = (List<?>) new ObjectiveMerger(new ArrayList<>(Arrays.asList(o1, o2)))
                .merge(Arrays.asList(objective("a", 0), objective("c", 2)));
        assertEquals(3, objectives.size());
        assertEquals("obj-a", ((CMIObjective) objectives.get(0)).getObjectiveLocalId());
        assertSame(o2, objectives.get(1));
        assertNotNull(((CMIObjective) objectives.get(2)).getObjectiveLocalId());

        // Comments match on number and sender: learner comment 1 is updated in place, while lms
        // comment 1 is appended as new.
        CMIComment c1 = comment(1, "learner", "old");
        List<?> comments = (List<?>) new CommentMerger(new ArrayList<>(Arrays.asList(c1)))
                .merge(Arrays.asList(comment(1, "learner", "new"), comment(1, "lms", "other")));
        assertEquals(2, comments.size());
        assertEquals("new", c1.getComment());
        assertNotNull(((CMIComment) comments.get(1)).getCommentLocalId());

        CMIInteraction i0 = interaction(0), i1 = interaction(1);
        i0.setInteractionLocalId("int-0");
        // Update n0 takes the place of stored entry 0, inherits the local id int-0 and is marked
        // unsynchronized. n2 and n3 follow i1 with new ids, and a new entry's date equals its
        // updated time.
        CMIInteraction n0 = interaction(0), n2 = interaction(2), n3 = interaction(3);
        List<?> interactions = (List<?>) new InteractionMerger(new ArrayList<>(Arrays.asList(i0, i1)))
                .merge(Arrays.asList(n0, n2, n3));
        assertEquals(Arrays.asList(n0, i1, n2, n3), interactions);
        assertEquals("int-0", n0.getInteractionLocalId());
        assertNotNull(n2.getInteractionLocalId());
        assertEquals(n2.getUpdatedOn(), n2.getDate());
        assertFalse(n0.isSynchronized());
    }

    @Test
    public void aBatchRepeatingAStoredNumberReplacesItOnce() {
        // Two updates carrying the number of one stored entry leave a single entry, the last one
        // of the batch.
        CMIInteraction first = interaction(0), second = interaction(0);
        assertEquals(Arrays.asList(second), new InteractionMerger(new ArrayList<>(Arrays.asList(interaction(0))))
                .merge(Arrays.asList(first, second)));
        CMIObjective a1 = objective("a", 0), a2 = objective("a", 0);
        assertEquals(Arrays.asList(a2), new ObjectiveMerger(new ArrayList<>(Arrays.asList(objective("a", 0))))
                .merge(Arrays.asList(a1, a2)));
    }

    @Test
    public void preferenceIsCreatedWhenMissingElseUpdated() {
        // Given null, merge returns a new record with a local id and a created time. Given an
        // existing record, it updates that record and returns it.
        CMIPreference update = new CMIPreference();
        update.setLanguage("fr");
        update.setSpeed(new BigDecimal("2"));
        CMIPreference created = (CMIPreference) new PreferenceMerger(null).merge(update);
        assertNotNull(created.getPreferenceLocalId());
        assertNotNull(created.getCreatedOn());
        assertEquals("fr", created.getLanguage());
        update.setLanguage("de");
        assertSame(created, new PreferenceMerger(created).merge(update));
        assertEquals("de", created.getLanguage());
    }

    private static CMIObjective objective(String id, int number) {
        CMIObjective o = new CMIObjective();
        o.setInternalID(id);
        o.setObjectiveNumber(BigInteger.valueOf(number));
        return o;
    }

    private static CMIComment comment(int number, String from, String text) {
        CMIComment c = new CMIComment();
        c.setCommentNumber(BigInteger.valueOf(number));
        c.setCommentFrom(from);
        c.setComment(text);
        return c;
    }

    /**
     * Interactions start synchronized, so the merge clearing the flag can be seen.
     */
    private static CMIInteraction interaction(int number) {
        CMIInteraction i = new CMIInteraction();
        i.setInteractionNumber(BigInteger.valueOf(number));
        i.setSynchronized(true);
        return i;
    }
}
