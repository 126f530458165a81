/*
 * Robolectric tests, run on an xlarge screen, that drive the exam player against AppHarness's
 * server. Alice logs in, opens her first enrollment and launches a named test from the course
 * detail rows. The tests then answer, move between questions, save, finish or time out, and check
 * both the screen text and the attempt kept in AppshellConfiguration's config under playerExam.
 * The helpers below handle navigation (launch, openTest, press, next), answer entry (tap, pick,
 * fill) and view lookup (answer, entries, all). Each test starts from launch, which sets the
 * shared harness h.
 */
package app.course2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrinix.sec.R;
import com.garrinix.util.AppshellConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.course.Activity2;
import testing.AppHarness;

/** Tests and proctored tests, taken by alice from the app's start, then the player's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class ExamTest {
    /**
     * Set by launch and used by every helper, so each test must call launch before anything else.
     */
    AppHarness h;

    @After
    public void freshServer() {
        AppHarness.quiet(); // requests in flight end here, not refused by the stopped server in the next test
        AppHarness.server.stop();
        // Clearing the static field means no later test sees this stopped instance.
        AppHarness.server = null;
    }

    @Test
    public void takeTest() throws Exception {
        launch("Safety final test");
        // Four fields are joined with "|" so that a single comparison checks them all.
        assertEquals("9|70%|30 minutes|Answer all questions. You need 70% to pass.", h.text(R.id.quiz_rank_content) + "|"
                + h.text(R.id.quiz_advance_content) + "|" + h.text(R.id.quiz_launch_content) + "|" + h.text(R.id.instructions_infobox));
        press(R.id.question_continue_button, "Is a wet floor a hazard?");
        assertTrue(h.text(R.id.question_timer_content).startsWith("Time left: 00:"));
        tap("Yes");
        next("Emergency exits may be used");
        tap("True");
        next("What does this sign warn about?");
        ImageView image = h.view(R.id.quiz_question_image);
        // The question image loads asynchronously, so the test waits for the drawable before
        // measuring it.
        h.until(() -> image.getDrawable() != null);
        assertEquals(200, image.getDrawable().getIntrinsicWidth());
        h.click(R.id.question_flag_toggle);
        tap("General danger");
        next("I feel confident");
        // Going back must restore both the flag and the chosen answer, as the next line checks.
        press(R.id.question_previous_button, "What does this sign warn about?");
        assertTrue(((CompoundButton) h.view(R.id.question_flag_toggle)).isChecked() && answer("General danger").isChecked());
        next("I feel confident");
        tap("Agree");
        next("In a fire, first");
        // Positions count the empty first pulldown entry, so position 1 is the first real choice.
        pick(0, 1);
        pick(1, 1);
        next("Which of these are hazards?");
        tap("Loose cables", "Blocked exit");
        next("Report hazards to your");
        fill("supervisor", "officer");
        next("The emergency number in Europe is");
        fill("112");
        next("Describe one hazard");
        h.type(R.id.essay_input, "Loose cables by the printer.");
        h.click(R.id.question_submit_button);
        assertEquals("Submit all answers?", h.dialogText());
        // The neutral button saves without finishing. Reopening the test then resumes at the last
        // question, 9 of 9, with the essay text intact.
        h.answer(AlertDialog.BUTTON_NEUTRAL).until(() -> !h.busy());
        h.back();
        openTest("Safety final test");
        assertEquals("(9/9)|Loose cables by the printer.", h.text(R.id.quiz_question_progress) + "|" + h.text(R.id.essay_input));
        press(R.id.result_close_button, "Close");
        // The review list shows each question's stored response followed by Flag.
        assertTrue(screen().contains("1|Flag|1|Flag|1|Flag|3|Flag|1,3|Flag|1,3,|Flag|supervisor,officer|Flag|112,|Flag|Loose cables"));
        press(R.id.question_close_button, "Describe one hazard");
        press(R.id.question_end_button, "All questions are answered.");
        press(R.id.question_finish_button, "90.91%");
        assertTrue(screen(), screen().contains("|Finished|90.91%|PASS|") && screen().contains("|Thank you for completing the test.|Well done, you passed."
                + "|Review|Hazards|100%|(3 out of 3)|PASS|Procedures|83%|(3 out of 4)|PASS|Submit"));
        // Retry opens a read-only review: answers are shown with feedback but are disabled.
        press(R.id.question_retry_button, "Right: wet floors cause falls.");
        assertTrue(answer("Yes").isChecked() && !answer("Yes").isEnabled());
        next("Exits must always be kept clear.");
        press(R.id.result_review_button, "90.91%");
        assertFalse(h.shown(R.id.question_container));
        h.click(R.id.question_submit_button).until(() -> !h.busy());
        // After the final submit, the lesson for this test under enrollment reg-2001 reports
        // Completed.
        for (Object lesson : AppshellConfiguration.getInstance().getDetail("reg-2001").getItems())
            if (((Activity2) lesson).getTitle().startsWith("Safety final test")) assertEquals("Completed", ((Activity2) lesson).getStatusDescription());
        assertTrue(h.back().shown(R.id.course_detail_item_list));
    }

    @Test
    public void proctoredTest() {
        launch("Proctored safety certification");
        // A proctored test shows the proctor sign-in before any quiz content.
        assertTrue(h.shown(R.id.auth_entry) && !h.shown(R.id.quiz_content));
        h.type(R.id.username_text, "proctor").type(R.id.username_password_text, "proctor1");
        h.click(R.id.auth_submit_button).until(() -> !h.busy());
        // A wrong password gives a refusal dialog and the test stays locked; the correct one opens
        // the quiz.
        assertEquals("You are not authorized to launch this content.", h.dialogText());
        h.answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(h.shown(R.id.quiz_content));
        h.type(R.id.username_password_text, "proctor123").click(R.id.auth_submit_button).until(() -> h.shown(R.id.quiz_content));
        assertEquals("2|You have 2 minutes for each question.|Your proctor must sign in before you start.", h.text(R.id.quiz_rank_content) + "|"
                + h.text(R.id.quiz_launch_content) + "|" + h.text(R.id.instructions_infobox));
        press(R.id.question_continue_button, "Which extinguisher is used on electrical fires?");
        assertEquals("Time left: 00:02:01", h.text(R.id.question_timer_content));
        // Moving the clock 121 seconds lets the per-question timer run out. At zero it locks the
        // answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("Time left: 00:00:00", h.text(R.id.question_timer_content));
        assertFalse(answer("CO2").isEnabled() || answer("Water").isEnabled());
    }

    /** The response each question type writes into the attempt sent on Next and End. */
    @Test
    public void answerStringsPerType() throws Exception {
        launch("Safety final test");
        press(R.id.question_continue_button, "Is a wet floor a hazard?");
        tap("No");
        next("Emergency exits may be used");
        next("What does this sign warn about?");
        tap("No entry", "First aid");
        next("I feel confident");
        next("In a fire, first");
        pick(1, 2);
        next("Which of these are hazards?");
        // Tapping "A tidy desk" twice toggles it off, leaving only "Blocked exit".
        tap("A tidy desk", "Blocked exit", "A tidy desk");
        next("Report hazards to your");
        // An empty first blank still keeps its place before the comma in the stored response.
        fill("", "officer");
        next("The emergency number in Europe is");
        fill("112");
        next("Describe one hazard");
        h.type(R.id.essay_input, "Wet floor");
        // Questions 2 and 4 are never touched, so two questions are unanswered and their responses
        // stay null.
        press(R.id.question_end_button, "2 questions are not answered.");
        List<Object> got = new ArrayList<>();
        for (int k = 0; k < 9; k++) got.add(question(k).opt("response"));
        // Single choice keeps the last tap: "No entry" then "First aid" stores 3.
        assertEquals("[2, null, 3, null, ,4, 3,, ,officer, 112,, Wet floor]", got.toString());
    }

    /** A save sends the whole attempt: the answer, the question's latency, timeSpent and the saved page. */
    @Test
    public void savePayload() throws Exception {
        launch("Safety final test");
        press(R.id.question_continue_button, "Is a wet floor a hazard?");
        tap("Yes");
        // settle lets time pass before Next, which the check that latency is at least 1500 ms
        // relies on.
        h.settle();
        next("Emergency exits may be used");
        JSONObject state = AppshellConfiguration.getInstance().getConfig(), q1 = question(0);
        assertEquals("1", q1.getString("response"));
        // timeSpent covers the whole attempt, so it is never below one question's latency.
        assertTrue(q1.getLong("latency") >= 1500 && state.getLong("timeSpent") >= q1.getLong("latency"));
        assertEquals(0, state.getInt("currentPage"));
        assertFalse(state.has("startedOn"));
        h.click(R.id.question_submit_button).answer(AlertDialog.BUTTON_NEUTRAL).until(() -> !h.busy());
        h.back();
        openTest("Safety final test");
        // Reopening resumes at the saved position, question 2, and the launch counter shows the
        // second launch.
        assertEquals("(2/9)", h.text(R.id.quiz_question_progress));
        assertEquals(2, AppshellConfiguration.getInstance().getConfig().getInt("launchCount"));
    }

    /** The exam timer warns, then saves the current answer and ends at the summary. */
    @Test
    public void timerExpiry() throws Exception {
        launch("Safety final test");
        press(R.id.question_continue_button, "Is a wet floor a hazard?");
        tap("Yes");
        // The test allows 30 minutes (1800 s). After 1740 s, 60 s remain and the warning appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1740));
        assertEquals("1 minute left.", h.dialogText());
        h.answer(AlertDialog.BUTTON_POSITIVE);
        // 61 more seconds pass the limit. Expiry stores the answer on screen and ends at the
        // summary, with 8 of 9 questions unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        h.until(() -> !h.busy());
        assertTrue(h.shown(R.id.result_summary_panel) && !h.shown(R.id.question_container));
        assertEquals("Time left: 00:00:00|8 questions are not answered.", h.text(R.id.question_timer_content) + "|" + h.text(R.id.fullsummary_content));
        assertEquals("1", question(0).getString("response"));
    }

    /** Unsupported question types refuse the test; a survey is not finished while a required question is unanswered. */
    @Test
    public void refusals() {
        launch("Hazard sign matching");
        assertEquals("This exam is not supported on this device.", h.dialogText());
        assertFalse(h.shown(R.id.quiz_content));
        h.answer(AlertDialog.BUTTON_POSITIVE);
        openTest("Safety feedback survey");
        press(R.id.question_continue_button, "I know where the first aid kit is.");
        next("What should we improve?");
        // Finishing with a required survey question unanswered is refused. Answering it lets the
        // finish go through.
        h.click(R.id.question_finish_button);
        assertEquals("Please answer all required questions.", h.dialogText());
        h.answer(AlertDialog.BUTTON_POSITIVE);
        press(R.id.question_previous_button, "I know where the first aid kit is.");
        tap("Agree");
        next("What should we improve?");
        press(R.id.question_finish_button, "Thank you for your feedback.");
        // A survey result shows no score.
        assertFalse(h.shown(R.id.test_score_content));
    }

    /** Alice opens Workplace Safety Basics from her enrollments and launches the named test. */
    void launch(String test) {
        h = AppHarness.loggedIn("alice", "alice123");
        ListView list = h.view(R.id.enrollmentList);
        h.until(() -> list.getCount() > 0);
        // Clicks the row at position 0, relying on the first enrollment being the course that
        // holds these tests.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        h.until(() -> row(test) != null);
        openTest(test);
    }

    void openTest(String test) {
        View launch = row(test).findViewById(R.id.launchButton);
        assertTrue(launch.isShown());
        launch.performClick();
        // A launch ends in one of three ways: the player, the proctor sign-in, or a dialog.
        h.until(() -> !h.busy() && (h.shown(R.id.quiz_content) || h.shown(R.id.auth_entry) || h.dialog() != null));
    }

    View row(String title) {
        LinearLayout rows = h.view(R.id.course_detail_item_list);
        // Matches titles by prefix. It returns null while the detail list is not on screen, which
        // is what launch waits on.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.itemTitle)).getText().toString().startsWith(title)) return rows.getChildAt(i);
        return null;
    }

    String screen() {
        // Joins every visible text with "|"; used both for contains checks and as the assertion
        // message.
        return String.join("|", h.texts());
    }

    /** Presses a button on screen and waits for the text it brings. */
    void press(int id, String expect) {
        assertTrue(h.shown(id));
        // Waits until the player is idle and the expected text appears. The repeated check
        // afterwards makes a failure report the screen text.
        h.click(id).until(() -> !h.busy() && screen().contains(expect));
        assertTrue(screen(), screen().contains(expect));
    }

    void next(String expect) {
        press(R.id.question_next_button, expect);
    }

    CompoundButton answer(String text) {
        // Exact text match among the question's buttons; returns null when no button matches.
        for (View v : all(h.view(R.id.question_container), CompoundButton.class, new ArrayList<>()))
            if (((TextView) v).getText().toString().equals(text)) return (CompoundButton) v;
        return null;
    }

    void tap(String... texts) {
        for (String t : texts) {
            answer(t).performClick();
            // Pumping after each tap applies it before the next one, which toggles and
            // last-tap-wins rely on.
            h.pump();
        }
    }

    List<View> entries(Class<?> type) {
        // Blanks are found in view-tree order, so index i is the i-th blank on the question.
        return all(h.view(R.id.question_entry_panel), type, new ArrayList<>());
    }

    /** Picks a pulldown entry once the pulldown is laid out (and has reported its empty first entry). */
    void pick(int blank, int position) {
        Spinner pulldown = (Spinner) entries(Spinner.class).get(blank);
        h.until(() -> pulldown.getChildCount() > 0);
        pulldown.setSelection(position);
        h.pump();
    }

    void fill(String... texts) {
        // Sets every blank before a single pump, so all values are in place together.
        for (int i = 0; i < texts.length; i++) ((EditText) entries(EditText.class).get(i)).setText(texts[i]);
        h.pump();
    }

    static List<View> all(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        // Depth-first, parent before children, so the results follow the on-screen order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    static JSONObject question(int k) throws Exception {
        // questions uses the same class-name-then-list array form as the enrollment reply, so the
        // list sits at index 1.
        return AppshellConfiguration.getInstance().getConfig().getJSONObject("playerExam").getJSONArray("questions").getJSONArray(1).getJSONObject(k);
    }
}
