/*
 * Builds a SCORM package from the stub folder, then launches a learner session. It drives the
 * session's SCO holder with the XML commands the adapter page sends and checks the key-value
 * replies and the tracking store. installPackage runs before each test and extracts the package
 * under content id cinst-t. launch starts a session and returns the current SCO from the
 * ContentManager2 singleton. cmd and core build the commands, and init parses the reply to g into
 * a map.
 */
package app.session;

import static org.junit.Assert.*;

import app.course.Assessment;
import app.download.ContentManager;
import app.download.ContentManager2;

import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.garrinix.util.AppshellConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppHarness;

/** The SCORM 1.2 runtime of a downloaded package, driven with the commands the adapter page sends. */
@RunWith(RobolectricTestRunner.class)
public class ScormRulesTest {
    ContentManager cm;
    /**
     * The nanoTime suffix gives each test instance its own subscription id, which the
     * attempt-count test reads back with context ctx-t.
     */
    String sub = "sub-" + System.nanoTime();
    Assessment lesson = new Assessment(sub, "ctx-t", 7);

    @Before
    public void installPackage() throws Exception {
        AppHarness.start();
        cm = new ContentManager();
        lesson.setAssignmentId("cinst-t");
        // The package goes into content.zip inside the content path of cinst-t, the id just set as
        // the assignment, and is extracted from there.
        File dir = new File(cm.getContentPath("cinst-t"));
        dir.mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "content.zip")))) {
            // Files go in flat under their bare names. If the stub folder is missing, listFiles
            // returns null and the loop throws, so setup fails.
            for (File f : new File("stubs/server/content/scorm/safety").listFiles()) {
                z.putNextEntry(new ZipEntry(f.getName()));
                z.write(Files.readAllBytes(f.toPath()));
            }
        }
        cm.extractContent(dir.getPath(), "cinst-t");
    }

    /**
     * The holder is read after startLearnerSession returns, so each call yields the SCO of the
     * session it just started.
     */
    LearnerSessionHolder launch() {
        cm.startLearnerSession(lesson);
        return ContentManager2.getInstance().getCurrentSco();
    }

    /**
     * Wraps a command letter and a cmi body in the adapter's XML, e.g. cmd("g", "") gives
     * <command><n>g</n><b><c>cmi</c></b></command>.
     */
    static String cmd(String n, String cmi) {
        return "<command><n>" + n + "</n><b><c>cmi" + cmi + "</c></b></command>";
    }

    /**
     * Adds a fixed session_time of 00:01:30, which is 90 seconds.
     */
    static String core(String status, String exit) {
        return "<c>core<e>lesson_status<v>" + status + "</v></e><e>exit<v>" + exit + "</v></e><e>session_time<v>00:01:30</v></e></c>";
    }

    /**
     * Splits the reply on raw & before URL-decoding each value, so an & inside a value must arrive
     * percent-encoded. The key ends at the first =, and a pair with no = makes substring(0, -1)
     * throw.
     */
    static Map<String, String> init(LearnerSessionHolder sco) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : sco.handleCall(cmd("g", ""), "1.2").split("&"))
            m.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        return m;
    }

    @Test
    public void initializeAnswersTheStoredStateOfTheSco() throws Exception {
        LearnerSessionHolder sco = launch();
        sco.setActiveItem(1);
        Map<String, String> m = init(sco);
        assertEquals("0", m.get("error"));
        assertEquals("not attempted", m.get("cmi.core.lesson_status"));
        assertEquals("AB_INITIO", m.get("cmi.core.entry"));
        assertEquals("CREDIT", m.get("cmi.core.credit"));
        assertEquals("", m.get("cmi.suspend_data"));
        assertEquals("80", m.get("cmi.student_data.mastery_score"));

        // &amp; is the XML form of &, so the stored suspend data comes back decoded as page=2&x.
        sco.handleCall(cmd("p", core("incomplete", "suspend") + "<e>suspend_data<v>page=2&amp;x</v></e>"), "1.2");
        sco.setActiveItem(1);
        m = init(sco);
        // After a commit with exit suspend, initializing item 1 again reports RESUME instead of
        // AB_INITIO.
        assertEquals("incomplete", m.get("cmi.core.lesson_status"));
        assertEquals("RESUME", m.get("cmi.core.entry"));
        assertEquals("page=2&x", m.get("cmi.suspend_data"));
        // Total time is in milliseconds: one session of 00:01:30 gives 90 × 1000 = 90000.
        assertEquals("90000", m.get("cmi.core.total_time"));
    }

    static CMIRegistration reg(LearnerSessionHolder sco, String item, String res) {
        return sco.getTrackingStore().findRegistrationByActivity(item, res);
    }

    @Test
    public void finishAppliesCommitDataOnlyWithSuspendDataAndCompletesAnUntouchedSco() throws Exception {
        LearnerSessionHolder sco = launch();
        init(sco);
        // Neither this commit nor the finish carries suspend_data, and the registration ends
        // COMPLETED rather than with the failed status the finish sends.
        sco.handleCall(cmd("p", core("not attempted", "")), "1.2");
        sco.handleCall(cmd("e", core("failed", "")), "1.2");
        CMIRegistration intro = reg(sco, "sco_intro", "res_intro");
        assertEquals("COMPLETED", intro.getLessonStatus());
        CMISession session = sco.getTrackingStore().getLatestSession(intro);
        assertEquals("COMPLETED", session.getLessonStatus());
        assertNotNull(session.getFinishedOn());
        // one lesson done and the other not yet attempted leaves the attempt incomplete
        assertEquals("INCOMPLETE", sco.getTrackingStore().getActiveAttempt().getLessonStatus());

        // Item 2 is finished with an empty suspend_data element; here the sent failed status is
        // kept and the attempt is left unsynchronized.
        sco.setActiveItem(2);
        init(sco);
        sco.handleCall(cmd("e", core("failed", "") + "<e>suspend_data<v></v></e>"), "1.2");
        assertEquals("FAILED", reg(sco, "sco_quiz", "res_quiz").getLessonStatus());
        assertFalse(sco.getTrackingStore().getActiveAttempt().isSynchronized());
    }

    @Test
    public void interactionTextsArriveUrlEncoded() throws Exception {
        LearnerSessionHolder sco = launch();
        init(sco);
        // The text's space is encoded twice as %2520 and the response's once. The expected "Is
        // 1+1=2?" shows the text is decoded twice, and a second decode leaves "yes, it is"
        // unchanged.
        sco.handleCall(cmd("p", core("incomplete", "") + "<c>interactions<a>0<i><e>id<v>q1</v></e><e>type<v>fill-in</v></e>"
                + "<e>text<v>Is%25201%2B1%3D2%3F</v></e><e>student_response<v>yes%2C%20it%20is</v></e><e>result<v>correct</v></e>"
                + "<c>correct_responses<a>0<i><e>pattern<v>yes%2C%20it%20is</v></e></i></a></c></i></a></c>"), "1.2");
        CMIInteraction q = (CMIInteraction) sco.getTrackingStore().getLatestSession(reg(sco, "sco_intro", "res_intro")).getInteractions().iterator().next();
        assertEquals("Is 1+1=2?", q.getQuestionText());
        assertEquals("yes, it is", q.getStudentResponse());
        assertEquals("yes, it is", q.getCorrectResponses().iterator().next().getPattern());
        // The type fill-in is stored as FILL_IN, while the result keeps its sent text.
        assertEquals("FILL_IN", q.getInteractionType());
        assertEquals("correct", q.getResultEnum());
    }

    @Test
    public void eachLaunchCountsALearnerAttemptUnlessTheSiteSaysOtherwise() throws Exception {
        cm.startLearnerSession(lesson);
        cm.startLearnerSession(lesson);
        assertEquals(2, cm.getLearnerAttempts("ctx-t", sub));
        // With the setting stored as 2, a further launch leaves the count at 2; switching it to 1
        // makes the next launch count again, giving 3.
        AppshellConfiguration.getInstance().getPersistentStorage().putValue("launchAttemptDefinition", "2");
        cm.startLearnerSession(lesson);
        assertEquals(2, cm.getLearnerAttempts("ctx-t", sub));
        AppshellConfiguration.getInstance().getPersistentStorage().putValue("launchAttemptDefinition", "1");
        cm.startLearnerSession(lesson);
        assertEquals(3, cm.getLearnerAttempts("ctx-t", sub));
    }

    @Test
    public void extractionStopsAtAnEntryOutsideTheContentFolder() throws Exception {
        File dir = new File(cm.getContentPath("cinst-z"));
        dir.mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "content.zip")))) {
            // The escaping entry sits between two normal ones, and each entry's bytes are its own
            // name.
            for (String name : new String[] {"a.html", "../evil.html", "b.html"}) {
                z.putNextEntry(new ZipEntry(name));
                z.write(name.getBytes());
            }
        }
        cm.extractContent(dir.getPath(), "cinst-z");
        // Only a.html is written. evil.html never appears in the parent folder, and b.html, which
        // follows it, is not extracted, so extraction ends at the escaping entry.
        assertTrue(new File(dir, "a.html").exists());
        assertFalse(new File(dir.getParentFile(), "evil.html").exists());
        assertFalse(new File(dir, "b.html").exists());
    }
}
