/*
 * Drives the enrollments screen and the course detail through AppHarness, reading what rows and
 * dialogs show after taps. The helpers compose: list logs in and waits for rows, open taps a row
 * by its name, and detail combines the two. choose opens a selector and picks an option, returning
 * the list's names. Tests that change the shared server data through enrollment restore it in
 * finally, because the data outlives each test.
 */
package app.course2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrinix.sec.R;
import com.garrinix.util.AppshellConfiguration;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppHarness;

/** The enrollments list and the course detail, used as a learner would from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentJobsTest {

    static final String SAFETY = "Workplace Safety Basics", FORKLIFT = "Forklift Operation Workshop",
            FIRE = "Fire Extinguisher Training", EVAL = "Course evaluation: Forklift Operation Workshop";

    static AppHarness list() {
        // Each call logs in afresh and waits until the enrollment list has at least one row.
        AppHarness h = AppHarness.loggedIn("alice", "alice123");
        return h.until(() -> ((ListView) h.view(R.id.enrollmentList)).getCount() > 0);
    }

    /** The names the rows of a list, grid or strip show. */
    static List<String> names(AppHarness h, int id) {
        List<String> out = new ArrayList<>();
        View v = h.view(id);
        if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            // getView with a null convertView builds every row, including those not on screen, so
            // the names cover the whole adapter.
            for (int i = 0; i < a.getCount(); i++) out.add(name(a.getView(i, null, (AdapterView<?>) v)));
        } else {
            // Views that are not AdapterViews, such as the upcoming strip, are read child by child
            // as a LinearLayout.
            for (int i = 0; i < ((LinearLayout) v).getChildCount(); i++) out.add(name(((LinearLayout) v).getChildAt(i)));
        }
        return out;
    }

    static String name(View row) {
        // Every row read here must contain a coursename TextView.
        return ((TextView) row.findViewById(R.id.coursename)).getText().toString();
    }

    /** Taps the row of the option picker whose label starts with this text. */
    static void pick(AppHarness h, String label) {
        LinearLayout rows = h.view(R.id.lstEnrollmentSelectorChoices);
        // Children that are not LinearLayouts are skipped, and the first row whose first child
        // starts with the label wins, so "All" takes the first row beginning with "All".
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i) instanceof LinearLayout
                    && ((TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(0)).getText().toString().startsWith(label)) {
                rows.getChildAt(i).performClick();
                h.pump();
                return;
            }
        // No match fails the test instead of leaving the picker open.
        fail("no option " + label);
    }

    /** Opens the picker of this selector and takes the option; the list's names after. */
    static List<String> choose(AppHarness h, int selector, String label) {
        h.click(selector);
        pick(h, label);
        // Returns the enrollment list's names, not the selector's text.
        return names(h, R.id.enrollmentList);
    }

    static void open(AppHarness h, String name) {
        ListView l = h.view(R.id.enrollmentList);
        // A name that is not listed gives -1 here, and building row -1 then fails.
        int i = names(h, R.id.enrollmentList).indexOf(name);
        // A freshly built row stands for the tapped view, with the position also used as the id.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        h.pump();
    }

    static AppHarness detail(String name) {
        AppHarness h = list();
        open(h, name);
        // Waits for the first lesson row before settling, so the detail's contents are filled in.
        return h.until(() -> row(h, 0) != null).settle();
    }

    static View row(AppHarness h, int i) {
        return ((LinearLayout) h.view(R.id.course_detail_item_list)).getChildAt(i);
    }

    static String rowText(AppHarness h, int i, int id) {
        return ((TextView) row(h, i).findViewById(id)).getText().toString();
    }

    /** An enrollment kept by the stand-in server (shared by the tests of this process). */
    static JsonObject enrollment(int i) throws Exception {
        // Reflection reads the server's private data field; changes made to the returned object
        // stay visible to later tests in the process.
        return ((JsonObject) AppHarness.field(AppHarness.server.getClass(), "data").get(AppHarness.server)).getAsJsonArray("enrollments").get(i).getAsJsonObject();
    }

    /** The next activity the app starts (waits for it). */
    static Intent started(AppHarness h) {
        h.until(() -> shadowOf(h.activity).peekNextStartedActivity() != null);
        // peek only waits; getNextStartedActivity takes the intent, so the next call waits for a
        // later start.
        return shadowOf(h.activity).getNextStartedActivity();
    }

    @Test
    public void listGridUpcomingRefreshAndOffline() throws Exception {
        AppHarness h = list();
        // Default list order, before any picker is used.
        assertEquals(Arrays.asList(SAFETY, FORKLIFT, FIRE), names(h, R.id.enrollmentList));
        // The same button switches between list and grid; the second click below switches back.
        h.click(R.id.btnTopBarListGrid);
        assertTrue(h.shown(R.id.lytEnrollmentGridView));
        assertFalse(h.shown(R.id.enrollmentList));
        assertEquals(Arrays.asList(SAFETY, FORKLIFT, FIRE), names(h, R.id.lytEnrollmentGridView));
        // not completed and due from now on, latest due first
        assertEquals(Arrays.asList(SAFETY, EVAL, FORKLIFT), names(h, R.id.lytUpcomingScrollableList));
        h.click(R.id.btnTopBarListGrid);

        // the manager approves First Aid Refresher; pulling the list down shows it
        JsonObject pending = enrollment(3);
        pending.addProperty("status", "INPROGRESS");
        pending.addProperty("enrollmentStatus", "REGISTERED");
        try {
            // the listener is called as the pull ends
            ((SwipeRefreshLayout.OnRefreshListener) AppHarness.field(SwipeRefreshLayout.class, "mListener").get(h.view(R.id.enrollmentSwipeRefresh))).onRefresh();
            // Waits for the fourth row, which arrives only after the refresh has fetched again.
            h.until(() -> names(h, R.id.enrollmentList).size() == 4);
            assertEquals(Arrays.asList(SAFETY, FORKLIFT, FIRE, "First Aid Refresher"), names(h, R.id.enrollmentList));
            // The refresh indicator must stop once the new list is shown.
            assertFalse(((SwipeRefreshLayout) h.view(R.id.enrollmentSwipeRefresh)).isRefreshing());
        } finally {
            // Reset in finally, so a failed assertion still puts the pending values back for the
            // other tests.
            pending.addProperty("status", "PENDINGACTION");
            pending.addProperty("enrollmentStatus", "PENDINGAPPROVAL");
        }

        // offline, the next start shows the list kept on the device
        AppHarness.online(false);
        AppHarness off = AppHarness.relaunch(null);
        // The stored list is the one saved by the refresh above, so First Aid Refresher still
        // appears though the server data was reset.
        off.until(() -> ((ListView) off.view(R.id.enrollmentList)).getCount() == 4);
        assertEquals(Arrays.asList(SAFETY, FORKLIFT, FIRE, "First Aid Refresher"), names(off, R.id.enrollmentList));

        // with no list kept, the offline message
        AppshellConfiguration.getInstance().getPersistentStorage().putValue("enrollmentList", null);
        AppHarness none = AppHarness.relaunch(null);
        none.until(() -> none.dialog() != null);
        assertEquals("You are offline and no enrollments are stored on this device.", none.dialogText());
        // The dialog comes with an empty list, not the last list shown.
        assertEquals(0, ((ListView) none.view(R.id.enrollmentList)).getCount());
    }

    @Test
    public void pickersTogglesAndSort() {
        AppHarness h = list();
        h.click(R.id.btnEnrollmentListNotCompleted);
        // Not completed adds the evaluation that the default list leaves out.
        assertEquals(Arrays.asList(SAFETY, EVAL, FORKLIFT), names(h, R.id.enrollmentList));
        h.click(R.id.btnEnrollmentListAssigned);
        // No enrollment is assigned to this learner, so the list is empty.
        assertEquals(0, ((ListView) h.view(R.id.enrollmentList)).getCount());
        h.click(R.id.btnEnrollmentListAllCourses);
        // All courses shows all four entries, the evaluation included.
        assertEquals(Arrays.asList(SAFETY, EVAL, FORKLIFT, FIRE), names(h, R.id.enrollmentList));

        h.click(R.id.lytEnrollmentTypeSelector);
        assertTrue(h.shown(R.id.lstEnrollmentSelectorChoices));
        assertEquals("Filter by type", h.text(R.id.txtEnrollmentSelectorText));
        pick(h, "Evaluations");
        // Picking closes the picker and writes the choice into the selector's text.
        assertFalse(h.shown(R.id.lstEnrollmentSelectorChoices));
        assertEquals("Type: Evaluations", h.text(R.id.txtEnrollmentTypeText));
        assertEquals(Arrays.asList(EVAL), names(h, R.id.enrollmentList));

        // The type is set back to all courses first, so only the status filter narrows the list.
        choose(h, R.id.lytEnrollmentTypeSelector, "All courses");
        assertEquals(Arrays.asList(FIRE), choose(h, R.id.lytEnrollmentStatusSelector, "Completed"));
        assertEquals("Status: Completed", h.text(R.id.txtEnrollmentStatusText));

        // Status is set back to all before sorting, so all three courses are sorted.
        choose(h, R.id.lytEnrollmentStatusSelector, "All");
        assertEquals(Arrays.asList(FIRE, FORKLIFT, SAFETY), choose(h, R.id.lytEnrollmentSortSelector, "Alphabetically"));
        assertEquals("Sort: Alphabetically", h.text(R.id.txtEnrollmentSortByText));
        // Sorting by start date gives a different order from both the default and alphabetical.
        assertEquals(Arrays.asList(FORKLIFT, SAFETY, FIRE), choose(h, R.id.lytEnrollmentSortSelector, "Start date"));
    }

    @Test
    public void courseOpensDetailEvaluationLaunches() throws Exception {
        AppHarness h = detail(SAFETY);
        assertTrue(h.shown(R.id.lytPersonLearningDetailsParent));
        assertEquals(SAFETY, h.text(R.id.tcourse_title));
        // Back closes the detail and returns to the list.
        h.back();
        assertFalse(h.shown(R.id.lytPersonLearningDetailsParent));

        choose(h, R.id.lytEnrollmentTypeSelector, "Evaluations");
        try {
            // Enrollment 4 is the evaluation; opening it launches the player instead of the
            // detail.
            open(h, EVAL);
            h.until(() -> h.shown(R.id.webcontent_player));
            // The dialog text is the failure message, so an error dialog shown instead of the
            // player appears in the report.
            assertTrue(h.dialogText(), h.shown(R.id.webcontent_player));
            WebView web = (WebView) ((LinearLayout) h.view(R.id.webview_content_page)).getChildAt(0);
            // The lesson title reaches the player URL form-encoded, with "+" for spaces.
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/content/player.html?title=Forklift+workshop+feedback"));
        } finally { // the launch completed the evaluation on the server
            // Put back in finally, so a failed assertion still leaves the shared server data as
            // the other tests read it.
            JsonObject e = enrollment(4);
            e.addProperty("status", "INPROGRESS");
            e.addProperty("evalStatus", "100");
            e.remove("state");
        }
    }

    @Test
    public void phoneHeaderAndLessons() {
        AppHarness h = detail(SAFETY);
        // All texts on screen are gathered once and searched for each expected header value.
        List<String> t = h.texts();
        for (String s : new String[] {"(00003001, Version:2)", "12/1/26", "3/31/37", "In Progress", "English", "- Web-Based"})
            assertTrue(s, t.contains(s));
        assertEquals("Safety lesson (online)", rowText(h, 0, R.id.itemTitle));
        // The schedule label and attempts text share one view.
        assertEquals("Schedule:Attempts left: 3", rowText(h, 0, R.id.itemID));
        assertEquals("Not Evaluated", rowText(h, 0, R.id.statusValue));
        assertEquals("Safety final test (Post-test)", rowText(h, 6, R.id.itemTitle));
        assertEquals(View.VISIBLE, row(h, 0).findViewById(R.id.launchButton).getVisibility());
        assertEquals(View.VISIBLE, row(h, 3).findViewById(R.id.registerButton).getVisibility()); // download the package
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletSessions() {
        // The xlarge qualifier makes the detail use the tablet layout, which shows sessions and
        // attendees.
        AppHarness h = detail(FORKLIFT);
        List<String> t = h.texts();
        for (String s : new String[] {"Warehouse Campus", "Training Centre North", "Ingrid Trainer", "1/12/37", "Registered"})
            assertTrue(s, t.contains(s));
        assertEquals("Session Day 1: theory", rowText(h, 0, R.id.itemTitle));
        assertEquals("Instructors: Room 1.04", rowText(h, 0, R.id.itemInstructor));
        assertEquals("Upcoming", rowText(h, 0, R.id.statusValue));
        assertEquals("Virtual follow-up", rowText(h, 3, R.id.itemTitle));
        h.click(R.id.attendees_btn);
        // Both visibilities are joined into one string, so one assertion checks that the panels
        // swap.
        assertEquals(View.VISIBLE + "|" + View.GONE, h.view(R.id.attendees_panel).getVisibility() + "|" + h.view(R.id.tobjective_item_list).getVisibility());
        h.click(R.id.sessions_btn);
        assertEquals(View.VISIBLE + "|" + View.GONE, h.view(R.id.tobjective_item_list).getVisibility() + "|" + h.view(R.id.attendees_panel).getVisibility());
    }

    @Test
    public void calendarJoinAndMap() {
        AppHarness h = detail(FORKLIFT);
        // The calendar button of the first session opens an edit intent for a calendar entry.
        row(h, 0).findViewById(R.id.calendarButton).performClick();
        Intent cal = started(h);
        assertEquals(Intent.ACTION_EDIT, cal.getAction());
        assertEquals("Forklift Operation Workshop::Session Day 1: theory", cal.getStringExtra("title"));
        assertEquals(2115363600000L, cal.getLongExtra("beginTime", 0)); // 2037-01-12T09:00Z
        // The end time is 25,200,000 ms, 7 hours, after the start.
        assertEquals(2115388800000L, cal.getLongExtra("endTime", 0));
        h.pump();
        // The confirmation dialog appears only after the intent has been taken and the harness
        // pumped.
        assertEquals("Added to your calendar.", h.dialogText());

        row(h, 3).findViewById(R.id.calendarButton).performClick(); // the join button of the virtual session
        Intent join = started(h);
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        // The port varies per run, so the URL is matched with \d+ and the query's middle with .*.
        assertTrue(join.getDataString(), join.getDataString().matches("https://localhost:\\d+/content/meeting.html\\?meeting=meet-9102&.*page=MeetNowAttend"));

        h.click(R.id.map_find_btn);
        // The map button sends the session's full address as a geo query.
        assertEquals("geo:0,0?q=Lagerstrasse 12, Hall 3, Berlin, Berlin, 10115, Germany", started(h).getDataString());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletQrCodeAndMeetingApp() {
        AppHarness h = detail(FORKLIFT);
        row(h, 0).findViewById(R.id.qrCodeButton).performClick();
        // Waits for a dialog that holds the image view, since another dialog may be the latest one
        // first.
        h.until(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().findViewById(R.id.imageContent) != null);
        Dialog qr = ShadowAlertDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.imageContent)).getDrawable());
        qr.dismiss();

        row(h, 3).findViewById(R.id.calendarButton).performClick();
        Intent join = started(h);
        // On the tablet, joining targets the meeting app's package instead of a web URL, and the
        // page parameter differs from the phone's.
        assertEquals("com.garrinix.sabameeting", join.getComponent().getPackageName());
        assertTrue(join.getDataString(), join.getDataString().endsWith("meeting=meet-9102&session=Virtual+follow-up&learner=Alice+Walker&page=iPhoneAttend"));
    }
}
