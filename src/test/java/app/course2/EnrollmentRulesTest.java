/*
 * Robolectric tests for the enrollments list. The first test feeds the server's search reply
 * through SearchResultHandler, checks which rows it keeps, and reads back the encrypted copy it
 * stores under "enrollmentList". The other tests call offlineWith, which writes such a copy
 * itself, switches the harness offline and relaunches, so the screen builds its list from the
 * stored rows. The tests then drive the sort, type and status selectors, the bucket buttons, the
 * upcoming strip and row taps, using the names, open and choose helpers from EnrollmentJobsTest.
 */
package app.course2;

import static app.course2.EnrollmentJobsTest.names;
import static app.course2.EnrollmentJobsTest.open;
import static app.course2.EnrollmentJobsTest.choose;
import static org.junit.Assert.*;

import android.os.Message;
import android.widget.ListView;

import app.callback.SearchResultHandler;
import app.course.CourseItem;

import com.garrinix.sec.R;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.AppHarness;

/** The rules under the enrollments list: what the server's list keeps, the kept copy, filters, sorts, buckets. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentRulesTest {

    /**
     * DAY is 24 × 60 × 60 × 1000 ms. NOW is read once, so the dates in the rows and in the
     * assertions share one base: a due value of 3 becomes NOW + 259200000.
     */
    static final long DAY = 86400000L, NOW = System.currentTimeMillis();

    /** One row of the server's list, legacy shape; due and start in days from now (null: none). */
    static JSONObject item(String type, String name, String status, String enrollment, Integer due, Integer start, String delivery) throws Exception {
        // The enrollment status is nested under courseEnrollmentStatus.name and is kept apart from
        // current_status. The tests give the two different values to show which one each rule
        // reads.
        JSONObject info = new JSONObject().put("courseName", name).put("current_status", status).put("delvType", delivery)
                .put("courseEnrollmentStatus", new JSONObject().put("name", enrollment));
        // Evaluation rows get the eval_* fields. A COMPLETED status maps to learner status "200"
        // and any other status to "100", which is what separates the Current and Complete filters
        // and makes a tap on a completed evaluation get refused.
        if (type.equals("EVALUATIONS"))
            info.put("eval_learner_status", status.equals("COMPLETED") ? "200" : "100").put("eval_content_format", "8")
                    .put("eval_contextId", "ctx").put("eval_subscriptionId", "sub");
        // regId is "reg-" plus the name, so each row has its own id. The stored copy is later
        // looked up by that id.
        JSONObject o = new JSONObject().put("itemType", type).put("itemName", name).put("itemStatus", "100").put("pendingApproval", false)
                .put("overdue", false).put("regId", "reg-" + name).put("additionalInfo", info);
        // A date is epoch millis nested under DateWithLocale.date. A null offset leaves the key
        // out, which makes the row undated.
        if (due != null) o.put("dueDate", new JSONObject().put("DateWithLocale", new JSONObject().put("date", NOW + due * DAY)));
        if (start != null) o.put("startDate", new JSONObject().put("DateWithLocale", new JSONObject().put("date", NOW + start * DAY)));
        return o;
    }

    /**
     * Runs one reply through the handler and returns the course names in the order it delivers the
     * CourseItem list in the message's obj. If the callback never fires, the result is an empty
     * list.
     */
    static List<String> handled(JSONObject reply) {
        List<String> out = new ArrayList<>();
        new SearchResultHandler(m -> {
            for (Object c : (List<?>) m.obj) out.add(((CourseItem) c).getCourseName());
            return true;
        }).onResponse(reply.toString());
        return out;
    }

    @Test
    public void serverListKeepsLiveCoursesAndEvaluationsAndKeepsACopy() throws Exception {
        AppHarness.start();
        // The rows cover one case each. Delivery 300, PENDINGAPPROVAL, WAITLISTED and CURRICULUM
        // are all dropped, while a course completed unsuccessfully and an evaluation with no
        // delivery code are kept.
        JSONArray rows = new JSONArray()
                .put(item("COURSE", "web", "INPROGRESS", "INPROGRESS", 3, null, "200"))
                .put(item("COURSE", "classroom", "COMPLETED", "COMPLETED_UNSUCCESSFULLY", null, null, "100"))
                .put(item("COURSE", "other delivery", "INPROGRESS", "INPROGRESS", null, null, "300"))
                .put(item("COURSE", "pending", "PENDINGACTION", "PENDINGAPPROVAL", null, null, "100"))
                .put(item("COURSE", "waitlisted", "INPROGRESS", "WAITLISTED", null, null, "100"))
                .put(item("EVALUATIONS", "feedback", "INPROGRESS", "REGISTERED", null, null, null))
                .put(item("CURRICULUM", "path", "INPROGRESS", "INPROGRESS", null, null, "100"));
        // searchResults comes as a two-element array: the Java class name, then the rows.
        JSONArray list = new JSONArray().put("java.util.ArrayList").put(rows);
        List<String> kept = Arrays.asList("web", "classroom", "feedback");
        // The reply is accepted both with and without the SearchResultWrapper envelope, and both
        // give the same kept rows.
        assertEquals(kept, handled(new JSONObject().put("SearchResultWrapper", new JSONObject().put("searchResults", list))));
        assertEquals(kept, handled(new JSONObject().put("searchResults", list)));

        // the kept rows, encrypted, read back as the same enrollments
        JSONArray copy = new JSONArray(EnrollmentUtils.getInstance().decrypt(AppshellConfiguration.getInstance().getPersistentStorage().getValue("enrollmentList")));
        // Only the three kept rows are stored, in their kept order, so index 0 is web.
        assertEquals(3, copy.length());
        CourseItem web = new CourseItem(copy.getJSONObject(0));
        assertEquals("web", web.getCourseName());
        assertEquals(NOW + 3 * DAY, web.getDueDate().getMillis());
        assertEquals("INPROGRESS", web.getStatus());
        // The stored enrollments can also be looked up by regId.
        assertEquals("reg-web", AppshellConfiguration.getInstance().getEnrollment("reg-web").getItemId());
    }

    /** Logs in, then starts again offline on this kept list. */
    static AppHarness offlineWith(JSONObject... rows) throws Exception {
        // Logs in while online, then replaces whatever list the login stored with the given rows.
        AppHarness.loggedIn("alice", "alice123");
        AppshellConfiguration.getInstance().getPersistentStorage().putValue("enrollmentList",
                EnrollmentUtils.getInstance().encrypt(new JSONArray(Arrays.asList(rows)).toString()));
        AppHarness.online(false);
        // After the offline relaunch, the screen's rows can come only from the stored copy; the
        // call returns once the list has at least one row.
        AppHarness h = AppHarness.relaunch(null);
        return h.until(() -> ((ListView) h.view(R.id.enrollmentList)).getCount() > 0);
    }

    @Test
    public void filtersAndSortOrders() throws Exception {
        // By due date: c (+9 days), b (+5), a (undated). By start date: b (+1), c (−5), a (no
        // start). Evaluations d and e stay out of the list until the type filter is set to All.
        AppHarness h = offlineWith(item("COURSE", "b", "INPROGRESS", "INPROGRESS", 5, 1, "200"),
                item("COURSE", "a", "INPROGRESS", "REGISTERED", null, null, "100"),
                item("COURSE", "c", "COMPLETED", "COMPLETED_UNSUCCESSFULLY", 9, -5, "200"),
                item("EVALUATIONS", "d", "COMPLETED", "REGISTERED", 2, null, null),
                item("EVALUATIONS", "e", "INPROGRESS", "REGISTERED", 2, null, null));
        // due date, latest first, undated last
        assertEquals(Arrays.asList("c", "b", "a"), names(h, R.id.enrollmentList));
        assertEquals(Arrays.asList("b", "c", "a"), choose(h, R.id.lytEnrollmentSortSelector, "Start date"));
        assertEquals(Arrays.asList("a", "b", "c"), choose(h, R.id.lytEnrollmentSortSelector, "Alphabetically"));
        // the status filter reads the enrollment status: a registered course is not in progress
        assertEquals(Arrays.asList("b"), choose(h, R.id.lytEnrollmentStatusSelector, "In progress"));
        // c's enrollment status COMPLETED_UNSUCCESSFULLY counts as completed.
        assertEquals(Arrays.asList("c"), choose(h, R.id.lytEnrollmentStatusSelector, "Completed"));
        choose(h, R.id.lytEnrollmentTypeSelector, "Evaluations");
        // Both evaluations have enrollment status REGISTERED, so Current and Complete tell them
        // apart by completion: d is COMPLETED, with learner status 200.
        assertEquals(Arrays.asList("e"), choose(h, R.id.lytEnrollmentStatusSelector, "Current"));
        assertEquals(Arrays.asList("d"), choose(h, R.id.lytEnrollmentStatusSelector, "Complete"));
        // a new type resets the sort to due date, in the list and in the panel
        assertEquals(Arrays.asList("c", "b", "d", "e", "a"), choose(h, R.id.lytEnrollmentTypeSelector, "All"));
        assertEquals("Sort: Due date", h.text(R.id.txtEnrollmentSortByText));
    }

    @Test
    public void bucketsUpcomingStripAndRefusedTaps() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        List<String> upcoming = new ArrayList<>();
        // Thirteen live courses are due at +20 to +32 days. The expected strip is soon12 down to
        // soon1, so the earliest one, soon0, falls off as the thirteenth.
        for (int i = 0; i < 13; i++) rows.add(item("COURSE", "soon" + i, "INPROGRESS", "INPROGRESS", 20 + i, null, "200"));
        for (int i = 12; i > 0; i--) upcoming.add("soon" + i);
        // late is already past due, and pending and done are excluded by their status, so none of
        // them reaches the strip.
        rows.add(item("COURSE", "late", "INPROGRESS", "INPROGRESS", -1, null, "200"));
        rows.add(item("COURSE", "pending", "PENDINGACTION", "PENDINGAPPROVAL", 40, null, "100"));
        rows.add(item("COURSE", "done", "COMPLETED", "COMPLETED_SUCCESSFULLY", 40, null, "100"));
        rows.add(item("COURSE", "elsewhere", "INPROGRESS", "INPROGRESS", 5, null, "300"));
        rows.add(item("EVALUATIONS", "rated", "COMPLETED", "REGISTERED", null, null, null));
        AppHarness h = offlineWith(rows.toArray(new JSONObject[0]));
        // not completed nor pending, due from now on: the first twelve in list order (latest due first)
        assertEquals(upcoming, names(h, R.id.lytUpcomingScrollableList));

        h.click(R.id.btnEnrollmentListAssigned);
        assertEquals(Arrays.asList("pending"), names(h, R.id.enrollmentList));
        h.click(R.id.btnEnrollmentListNotCompleted);
        // Eighteen rows are stored and fifteen are listed, and done is not among them.
        assertEquals(15, names(h, R.id.enrollmentList).size());
        assertFalse(names(h, R.id.enrollmentList).contains("done"));

        h.click(R.id.btnEnrollmentListAllCourses);
        // Delivery 300 is dropped from a server reply, but a row already in the stored copy still
        // shows. Tapping it only shows a toast and opens no details.
        open(h, "elsewhere");
        assertEquals("This action is not supported on this device.", ShadowToast.getTextOfLatestToast());
        assertFalse(h.shown(R.id.lytPersonLearningDetailsParent));
        open(h, "rated");
        assertEquals("This evaluation is already completed.", h.dialogText());
    }
}
