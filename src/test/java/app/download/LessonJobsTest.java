/*
 * Drives the app end to end under Robolectric through AppHarness, checking online lessons,
 * downloads, playback through the JavaScript bridge, result upload, sign-off and purging against
 * AppHarness.server. Each test first calls openCourse, which refills the server's data from
 * stubs/server/data.json and clears its stored tracking, logs in, resets process-wide statics and
 * opens the course detail. The finder helpers then locate rows and buttons by their visible text.
 * Tests read the server's private fields by reflection: player events through events and
 * newEvents, and the last uploaded tracking through intro and uploaded. cmd and core build the
 * command strings the adapter page would send, and play returns the bridge so a test can send them
 * itself.
 */
package app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.course.Assessment;
import app.listing.ItemListAdapter;
import app.scorm.cmi.TrackingDataStore;

import com.garrinix.model.CMIRegistration;
import com.garrinix.model.LearnerContext;
import com.garrinix.sec.R;
import com.garrinix.util.AppshellConfiguration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppHarness;

/** Lessons online and offline, tracking, sync and sign-off, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {
    /**
     * Titles of three lesson rows in the course detail. find and press match rows by this exact
     * visible text.
     */
    static final String ONLINE = "Safety lesson (online)", PACKAGE = "Safety lesson (offline package)", HANDBOOK = "Safety handbook";
    /**
     * Harness of the current app instance, set by openCourse and replaced by the relaunch in the
     * purge test.
     */
    AppHarness h;
    /**
     * Number of server events recorded before the test acted, so that newEvents returns only the
     * ones that follow.
     */
    int seen;

    /** A fresh stand-in (data and uploads); logged in as alice, the detail of Workplace Safety Basics on screen. */
    void openCourse() throws Exception {
        // The server is reset only when the harness has one. Its JSON data is emptied and refilled
        // in place rather than replaced, so the object the server reads stays the same one.
        if (AppHarness.server != null) {
            JsonObject data = (JsonObject) field(AppHarness.server, "data");
            // Keys are copied first because removing entries while walking the live key set could
            // fail.
            new ArrayList<>(data.keySet()).forEach(data::remove);
            JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()))).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            ((java.util.Map<?, ?>) field(field(AppHarness.server, "tracking"), "stored")).clear();
        }
        h = AppHarness.loggedIn("alice", "alice123");
        // Taken after login, so events caused by logging in are left out of newEvents.
        seen = events().size();
        // the database of the process outlives a test: the package's tracking of an earlier one is dropped
        tracking("ctx_reg-2001_regmd-4004", "sub_class-3001_regmd-4004").deleteTrackingData();
        // process-wide statics, bound to the activity and files dir of the first run in this JVM
        AppHarness.field(BadgeHelper.class, "activity").set(null, h.activity);
        // The shared item list and its adapter are rebuilt against this test's activity, and
        // FileProvider's static cache is emptied. Download counts and panel rows therefore start
        // from zero, which BadgeHelper.items.get(0) in the download test relies on.
        BadgeHelper.items.clear();
        ((java.util.Map<?, ?>) AppHarness.field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
        BadgeHelper.listAdapter = new ItemListAdapter(h.activity, R.layout.list_item, BadgeHelper.items);
        // The handbook row showing marks the course detail as loaded.
        h.until(() -> find("Workplace Safety Basics") != null);
        tap(find("Workplace Safety Basics"));
        h.until(() -> find(HANDBOOK) != null);
    }

    /**
     * Opens the tracking store of one learner context and subscription. Tests pass the package's
     * ids to inspect its local tracking or drop it.
     */
    static TrackingDataStore tracking(String context, String subscription) {
        return new TrackingDataStore(new LearnerContext(context, subscription));
    }

    /**
     * Walks only the activity's own view tree, so text inside dialogs, which have their own
     * windows, is not found here.
     */
    View find(String text) {
        return find(h.activity.getWindow().getDecorView(), text);
    }

    /** The next activity the app started to view something. */
    Intent viewer() {
        // A one-element array lets the lambda keep the intent it polled. Started intents without
        // data are consumed and skipped, so only an intent that views something ends the wait.
        Intent[] i = new Intent[1];
        h.until(() -> (i[0] = shadowOf(h.activity).getNextStartedActivity()) != null && i[0].getData() != null);
        return i[0];
    }

    /**
     * Depth-first search for the first shown TextView whose text equals text exactly. A hidden
     * view prunes its whole subtree, so texts in collapsed panels are never matched.
     */
    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // The loop rechecks the view's type on each turn, so a leaf view ends it at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Climbs from the view to the direct child of the nearest AdapterView and clicks that row at
     * its adapter position, so the list's own item listener runs. The view must lie inside an
     * AdapterView.
     */
    static void tap(View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), 0);
    }

    /** A button of the lesson row with this title. */
    void press(String title, int button) {
        // Climbs from the title's text view until an ancestor contains the button id. That first
        // ancestor is the row, so the button pressed belongs to this row and not to a neighbouring
        // one.
        View row = find(title);
        while (row.findViewById(button) == null) row = (View) row.getParent();
        row.findViewById(button).performClick();
        // Lets the harness process what the click started before the caller checks the result.
        h.pump();
    }

    /**
     * Joining the texts with | lets one contains check an ordered run, such as title, type,
     * schedule and status.
     */
    String screen() {
        return String.join("|", h.texts());
    }

    /**
     * First shown WebView in tree order, or null when none is shown. play compares it with the
     * earlier one to spot a newly opened lesson.
     */
    WebView web() {
        List<WebView> all = new ArrayList<>();
        webs(h.activity.getWindow().getDecorView(), all);
        return all.isEmpty() ? null : all.get(0);
    }

    static void webs(View v, List<WebView> out) {
        if (v instanceof WebView && v.isShown()) out.add((WebView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) webs(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * URL last loaded by the shown WebView, as its shadow recorded it, or empty when none is
     * shown, so contains checks never meet null.
     */
    String url() {
        WebView w = web();
        return w == null ? "" : String.valueOf(shadowOf(w).getLastLoadedUrl());
    }

    /**
     * Reads a field by reflection through AppHarness.field, looking it up on the object's runtime
     * class. Checked reflection errors become unchecked, so lambdas can call this helper.
     */
    static Object field(Object o, String name) {
        try {
            return AppHarness.field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** "event activity" of each player event the server received. */
    @SuppressWarnings("unchecked")
    static List<String> events() {
        // Reads the server's event list afresh on each call.
        List<String> out = new ArrayList<>();
        for (JsonObject e : (List<JsonObject>) field(AppHarness.server, "events")) out.add(e.get("event").getAsString() + " " + e.get("activity").getAsString());
        return out;
    }

    /**
     * subList is a view of the list fetched by this call, so tests call the method again to see
     * later events.
     */
    List<String> newEvents() {
        List<String> all = events();
        return all.subList(seen, all.size());
    }

    /** A value of the first SCO's registration (sco_intro) the server holds from the last upload of this context. */
    static String uploaded(String assignment, String key) {
        JsonObject reg = intro(assignment);
        // Null until something has been uploaded, so waits on this value keep polling.
        return reg == null ? null : reg.get(key).getAsString();
    }

    static JsonObject intro(String assignment) {
        // The stored map is keyed by the student id and the context joined with |. The context
        // ends in the assignment, so regmd-4004 selects the package's upload.
        JsonObject r = ((java.util.Map<String, JsonObject>) field(field(AppHarness.server, "tracking"), "stored")).get("emp-1001|ctx_reg-2001_" + assignment);
        // Takes the first content attempt's lesson registrations and returns the sco_intro one.
        // This is the server's own object, so editing it, as the sync test does, changes what the
        // server holds.
        if (r != null)
            for (com.google.gson.JsonElement reg : r.getAsJsonObject("trackingData").getAsJsonObject("contentAttempts").getAsJsonArray("contentAttempt").get(0)
                    .getAsJsonObject().getAsJsonObject("lessons").getAsJsonArray("cmiregistration"))
                if (reg.getAsJsonObject().get("activityID").getAsString().equals("sco_intro")) return reg.getAsJsonObject();
        return null;
    }

    /**
     * Presses the register button, takes the item that press appended to the shared list and runs
     * the services until the item records an attempt. It then waits until neither the harness nor
     * the activity is busy, so the caller sees a finished download.
     */
    Assessment download(String title) {
        press(title, R.id.registerButton);
        Assessment item = (Assessment) BadgeHelper.items.get(BadgeHelper.items.size() - 1);
        h.services().until(() -> item.getTotalAttempts() != 0);
        h.until(() -> !h.busy() && h.activity.getBusyCount() == 0).settle();
        return item;
    }

    /**
     * File under ContentManager2's content directory, where downloads sit in one folder per
     * assignment id.
     */
    File content(String path) {
        return new File(ContentManager2.getInstance().getContentDir(), path);
    }

    /**
     * Builds a bridge command as the adapter page sends it: a one-letter verb and a cmi element
     * tree, URL-encoded as UTF-8. In these tests g returns every value, p stores values, and e
     * stores them and ends the SCO.
     */
    static String cmd(String n, String cmi) throws Exception {
        return URLEncoder.encode("<command><n>" + n + "</n><b><c>cmi" + cmi + "</c></b></command>", "UTF-8");
    }

    /**
     * Element tree for cmi.core with a status, a location, an empty exit and two minutes of
     * session time, plus suspend_data repeating the location at cmi level. For example,
     * core("incomplete", "page2") yields status incomplete and location page2.
     */
    static String core(String status, String location) {
        return "<c>core<e>lesson_status<v>" + status + "</v></e><e>lesson_location<v>" + location + "</v></e><e>exit<v></v></e>"
                + "<e>session_time<v>00:02:00</v></e></c><e>suspend_data<v>" + location + "</v></e>";
    }

    /** Launches the downloaded package; answers the adapter page's bridge. */
    JsBridge play() {
        // The WebView shown before launch is kept, so the wait ends only on a new view that has
        // the android JavaScript interface.
        WebView old = web();
        press(PACKAGE, R.id.launchButton);
        WebView[] w = new WebView[1];
        h.until(() -> (w[0] = web()) != old && w[0] != null && shadowOf(w[0]).getJavascriptInterface("android") != null);
        return (JsBridge) shadowOf(w[0]).getJavascriptInterface("android");
    }

    @Test
    public void onlineLessonSwitchesScoFinishesAndShowsARefusal() throws Exception {
        openCourse();
        press(ONLINE, R.id.launchButton);
        // The online lesson opens at the first SCO, and the finish button stays shown while it
        // plays.
        h.until(() -> url().contains("activity=sco_intro"));
        assertTrue(h.shown(R.id.content_finish));
        ListView toc = h.view(R.id.TopicList);
        // The table of contents lists three SCOs, and clicking position 1 switches to sco_hazards.
        assertEquals(3, toc.getCount());
        toc.performItemClick(null, 1, 1);
        h.until(() -> url().contains("activity=sco_hazards"));
        // Finishing returns to the detail with one of three attempts used, so two are left.
        h.click(R.id.content_finish).until(() -> screen().contains("Attempts left: 2|Completed"));
        // One launch and one exit reach the server. The exit names the SCO that was current at
        // finish, not the first one.
        assertEquals(Arrays.asList("preLaunch dummy", "onLessonLaunch sco_intro", "postLaunch sco_intro", "onLessonExit sco_hazards", "onExit sco_hazards"), newEvents());
        assertFalse(h.shown(R.id.content_finish));

        JsonObject data = (JsonObject) field(AppHarness.server, "data");
        // Setting the server's learnerAttempts for this registration to the limit of 3 makes the
        // next launch show a refusal dialog instead of opening the lesson.
        data.getAsJsonArray("enrollments").get(0).getAsJsonObject().getAsJsonObject("state").getAsJsonObject("regmd-4001").addProperty("learnerAttempts", 3);
        press(ONLINE, R.id.launchButton);
        h.until(() -> h.dialog() != null);
        assertEquals("You have used all 3 attempts allowed for Safety lesson (online).", h.dialogText());
    }

    @Test
    public void downloadQueuedCountedListedAndOpenedFromThePanel() throws Exception {
        openCourse();
        // Pressing register adds the package to the shared list and shows the download counter at
        // once, before the services run.
        press(PACKAGE, R.id.registerButton);
        Assessment item = (Assessment) BadgeHelper.items.get(0);
        assertEquals("1", h.text(R.id.txtDownloadCounter));
        h.services().until(() -> item.getTotalAttempts() != 0);
        assertEquals(1, item.getTotalAttempts());
        assertTrue(item.getScore() > 0);
        // Once the download is done, the counter is hidden and the encrypted zip is on disk.
        // ContentManager's record may arrive later, hence the wait.
        assertFalse(h.shown(R.id.txtDownloadCounter));
        assertTrue(content("regmd-4004/content_encr.zip").length() > 0);
        h.until(() -> new ContentManager().getContent("regmd-4004") != null);
        assertEquals(PACKAGE, new ContentManager().getContent("regmd-4004").getName());

        // The downloads panel lists the course as Downloaded, and tapping that row returns to the
        // course detail.
        h.click(R.id.phone_menu_button).click(R.id.phone_downloads);
        assertTrue(h.shown(R.id.download_panel_inner));
        assertTrue(screen().contains("Workplace Safety Basics|Downloaded"));
        tap(find("Downloaded"));
        h.until(() -> find(HANDBOOK) != null);
        assertTrue(h.shown(R.id.lytPersonLearningDetailsParent));

        h.controller.pause().stop();
        // With the activity stopped and AppshellConfiguration's cached list cleared, getDownloaded
        // has to rebuild the list from what was stored. This shows the download kept its id, its
        // attempt count and the course label.
        AppHarness.field(AppshellConfiguration.class, "downloaded").set(AppshellConfiguration.getInstance(), null);
        Assessment back = (Assessment) AppshellConfiguration.getInstance().getDownloaded().get(0);
        assertEquals("regmd-4004", back.getContentId());
        assertEquals(1, back.getTotalAttempts());
        assertEquals("Workplace Safety Basics", back.getLabel());
    }

    @Test
    public void downloadedScormLessonPlaysThroughTheAdapterIntoTheTrackingStore() throws Exception {
        openCourse();
        download(PACKAGE);
        JsBridge js = play();
        // The loader page written to the files dir frames the bundled adapter page beside the
        // first SCO's file.
        String loader = new String(Files.readAllBytes(new File(h.activity.getFilesDir(), "android_loader.html").toPath()));
        assertTrue(loader.contains("<frame name=\"adaptor\" src=\"file:///android_asset/scorm_adapter/scorm_adapter.html\"> <frame src=\"regmd-4004/intro.html\">"));
        assertTrue(content("regmd-4004/quiz.html").exists());
        // On a first launch, g with an empty path reports entry AB_INITIO and status not
        // attempted.
        String init = js.sendToAndroid(cmd("g", ""));
        assertTrue(init, init.startsWith("error=0&cmi.core.student_id=emp-1001&"));
        assertTrue(init, init.contains("&cmi.core.entry=AB_INITIO&") && init.contains("&cmi.core.lesson_status=not attempted&"));
        // p answers error=0 right away, but the local store is written later, hence the wait on
        // the location. Statuses are stored in upper case.
        assertEquals("error=0", js.sendToAndroid(cmd("p", core("incomplete", "page2"))));
        app.session.LearnerSessionHolder sco = ContentManager2.getInstance().getCurrentSco();
        CMIRegistration intro = sco.getTrackingStore().findRegistrationByActivity("sco_intro", "res_intro");
        h.until(() -> "page2".equals(sco.getTrackingStore().findRegistrationByLocalId(intro.getCmiregLocalId()).getLessonLocation()));
        assertEquals("INCOMPLETE", sco.getTrackingStore().findRegistrationByLocalId(intro.getCmiregLocalId()).getLessonStatus());

        ((ListView) h.view(R.id.TopicList)).performItemClick(null, 2, 2);
        // After the third table-of-contents entry is picked, e ends the intro SCO as completed.
        // The session then moves to sco_quiz and the loader page is rewritten for quiz.html.
        js.sendToAndroid(cmd("e", core("completed", "page3")));
        h.until(() -> "sco_quiz".equals(sco.getContentItem().getIdentifier()));
        loader = new String(Files.readAllBytes(new File(h.activity.getFilesDir(), "android_loader.html").toPath()));
        assertTrue(loader.contains("<frame src=\"regmd-4004/quiz.html\">"));
        assertEquals("COMPLETED", sco.getTrackingStore().findRegistrationByLocalId(intro.getCmiregLocalId()).getLessonStatus());
        // The quiz SCO's values carry its mastery score of 50.
        assertTrue(js.sendToAndroid(cmd("g", "")).contains("&cmi.student_data.mastery_score=50&"));
        js.sendToAndroid(cmd("p", core("incomplete", "q1")));
        // A raw score of 88 is inserted as a score subtree before exit. With 88 against a mastery
        // score of 50, the quiz is stored as PASSED.
        js.sendToAndroid(cmd("e", core("passed", "q2").replace("<e>exit", "<c>score<e>raw<v>88</v></e></c><e>exit")));
        CMIRegistration quiz = sco.getTrackingStore().findRegistrationByActivity("sco_quiz", "res_quiz");
        h.until(() -> "PASSED".equals(sco.getTrackingStore().findRegistrationByLocalId(quiz.getCmiregLocalId()).getLessonStatus()));
        CMIRegistration stored = sco.getTrackingStore().findRegistrationByLocalId(quiz.getCmiregLocalId());
        assertEquals("PASSED", stored.getLessonStatus());
        assertEquals("88", String.valueOf(stored.getScoreRaw()));
    }

    @Test
    public void resultsUploadedOnFinishOnTheSyncButtonAndAtLogout() throws Exception {
        openCourse();
        download(PACKAGE);
        JsBridge js = play();
        js.sendToAndroid(cmd("g", ""));
        // the adapter sends every value it holds, the student preference too
        js.sendToAndroid(cmd("p", core("incomplete", "again") + "<c>student_preference<e>audio<v>0</v></e><e>language<v></v></e><e>speed<v>0</v></e><e>text<v>0</v></e></c>"));
        // The put is handled before syncing. The sync dialog is then confirmed and the services
        // run until the server holds the location again.
        h.until(() -> h.activity.getBusyCount() == 0).settle();
        h.click(R.id.syncButtonVertical).press(h.activity.getString(R.string.yesButton)).services();
        h.until(() -> "again".equals(uploaded("regmd-4004", "lessonLocation")));
        assertEquals("again", uploaded("regmd-4004", "lessonLocation"));

        // Ending the SCO uploads without the sync button and leaves no unsynchronized attempt.
        js.sendToAndroid(cmd("e", core("passed", "end")));
        h.until(() -> "PASSED".equals(uploaded("regmd-4004", "lessonStatus")));
        h.until(() -> h.activity.getBusyCount() == 0).settle();
        assertFalse(tracking("ctx_reg-2001_regmd-4004", "sub_class-3001_regmd-4004").hasUnsynchronizedAttempts());
        // synced again with nothing changed here: the results stay, and a newer one the server holds arrives
        intro("regmd-4004").addProperty("lessonLocation", "elsewhere");
        h.until(() -> h.activity.getBusyCount() == 0).settle();
        h.click(R.id.syncButtonVertical).press(h.activity.getString(R.string.yesButton)).services();
        h.until(() -> h.activity.getBusyCount() == 0).settle();
        CMIRegistration local = tracking("ctx_reg-2001_regmd-4004", "sub_class-3001_regmd-4004").findRegistrationByActivity("sco_intro", "res_intro");
        assertEquals("PASSED", local.getLessonStatus());
        assertEquals("elsewhere", local.getLessonLocation());

        h.until(() -> h.activity.getBusyCount() == 0).settle();
        // While offline, an ending SCO cannot upload: a no-internet dialog appears and the server
        // keeps elsewhere. Logging out with the network back then uploads last.
        AppHarness.online(false);
        js = play();
        js.sendToAndroid(cmd("g", ""));
        js.sendToAndroid(cmd("e", core("passed", "last")));
        h.until(() -> h.activity.getString(R.string.res_noInternetMessage).equals(h.dialogText()));
        assertEquals("elsewhere", uploaded("regmd-4004", "lessonLocation"));
        AppHarness.online(true);
        h.click(R.id.phone_menu_button).click(R.id.logout_button).until(() -> h.shown(R.id.customerText));
        assertEquals("last", uploaded("regmd-4004", "lessonLocation"));
    }

    @Config(qualifiers = "xlarge")
    @Test
    public void signOffThroughTheAuditDialog() throws Exception {
        openCourse();
        // Runs with the xlarge qualifier. The confirm button opens the audit dialog, whose reason
        // is filled in before accepting. The server then logs a signoff and the row shows
        // Completed.
        press(HANDBOOK, R.id.confirmButton);
        h.until(() -> h.dialog() != null);
        TextView reason = h.dialog().findViewById(R.id.reasonInputText);
        assertTrue(reason.isShown());
        reason.setText("Read it all");
        h.answer(android.app.AlertDialog.BUTTON_POSITIVE).until(() -> newEvents().contains("signoff regmd-4005"));
        h.until(() -> screen().contains(HANDBOOK + "|Type:Required|Schedule:Unlimited|Completed"));
    }

    @Test
    public void documentStoredEncryptedAndOpenedDecrypted() throws Exception {
        openCourse();
        download(HANDBOOK);
        byte[] pdf = Files.readAllBytes(new File("stubs/server/content/docs/safety_handbook.pdf").toPath());
        byte[] stored = Files.readAllBytes(content("regmd-4005/content_encr.pdf").toPath());
        // The stored file must differ from the server's PDF. Opening it writes a decrypted
        // tmpContent.pdf equal to the original and starts a view intent on its FileProvider URI.
        assertFalse(Arrays.equals(pdf, stored));
        press(HANDBOOK, R.id.launchButton);
        Intent view = viewer();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.garrinix.sec.provider/files/tmpContent.pdf", view.getData().toString());
        assertArrayEquals(pdf, Files.readAllBytes(new File(h.activity.getFilesDir(), "tmpContent.pdf").toPath()));
    }

    @Test
    public void urlContentAndAnOnlineServedPackage() throws Exception {
        openCourse();
        press("Safety regulations (web link)", R.id.launchButton);
        // A web-link lesson loads its URL directly and is shown as Completed before it is
        // finished.
        h.until(() -> url().endsWith("/content/link.html"));
        h.until(() -> screen().contains("Safety regulations (web link)|Type:Optional|Schedule:Unlimited|Completed"));

        h.click(R.id.content_finish);
        press(PACKAGE, R.id.launchButton);
        // Without a download, the package is served online. The page is loaded as data whose
        // adapter and SCO frames point at the server host, and nothing is written to the content
        // directory.
        h.until(() -> web() != null && shadowOf(web()).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web()).getLastLoadDataWithBaseURL().data;
        String base = "https://" + AppHarness.host();
        assertTrue(page, page.contains("src=\"" + base + "/assets/content/mobile/scorm_adapter/scorm_adapter.html\""));
        assertTrue(page, page.contains("<frame src=\"" + base + "/content/scorm/safety/intro.html\">"));
        assertFalse(content("regmd-4004/content_encr.zip").exists());
    }

    @Test
    public void deleteAllDownloadedContent() throws Exception {
        openCourse();
        download(HANDBOOK);
        download(PACKAGE);
        h.click(R.id.phone_menu_button).click(R.id.phone_downloads);
        // Both downloads show as Downloaded. After confirming, the menu's clear-content entry
        // deletes both assignment folders and empties the shared list.
        assertEquals(2, java.util.Collections.frequency(h.texts(), "Downloaded"));
        h.click(R.id.phone_menu_button);
        ((View) find(h.activity.getString(R.string.lbl_clear_content))).performClick();
        h.pump().press(h.activity.getString(R.string.yesButton));
        assertEquals(h.activity.getString(R.string.res_deleContentConfirm), h.dialogText());
        assertFalse(content("regmd-4005").exists() || content("regmd-4004").exists());
        assertTrue(BadgeHelper.items.isEmpty());
    }

    @Test
    public void expiredDownloadsArePurgedAtTheNextStartAfterTheServersDays() throws Exception {
        openCourse();
        download(HANDBOOK);
        download(PACKAGE);
        ContentManager cm = new ContentManager();
        // Each download is back-dated by whole days plus one minute: the handbook by 30 days, the
        // package by 29.
        long day = 24L * 3600 * 1000;
        for (String[] age : new String[][] {{"regmd-4005", "30"}, {"regmd-4004", "29"}}) {
            com.garrinix.model.Content c = cm.getContent(age[0]);
            c.setDownloadedOn(new Date(System.currentTimeMillis() - Long.parseLong(age[1]) * day - 60000));
            cm.saveContent(c);
        }
        // After a relaunch the server's setting of 30 days is in the preferences. Only the 30-day
        // download is purged, and the 29-day one stays.
        h = AppHarness.relaunch(null).trust();
        h.until(() -> !content("regmd-4005").exists());
        assertEquals("30", AppHarness.prefs("deleteContentAfterDays"));
        assertTrue(content("regmd-4004/content_encr.zip").exists());
    }

    @Test
    public void syncAcknowledgementMarksOnlyTheAttemptsTheServerAccepted() throws Exception {
        openCourse();
        // stranger has its own context and subscription but the same assignment. Its session is
        // made the current download before syncing.
        Assessment lesson = download(PACKAGE), stranger = new Assessment("sub-x", "ctx-x", 7);
        stranger.setAssignmentId("regmd-4004");
        ContentManager cm = new ContentManager();
        cm.extractContent(cm.getContentPath("regmd-4004"), "regmd-4004");
        // Starting a learner session on the extracted package gives its tracking an active
        // attempt.
        cm.startLearnerSession(lesson);
        // a second attempt, as a restore from the server leaves one, and both not yet synchronized
        com.garrinix.model.ContentAttempt first = tracking("ctx_reg-2001_regmd-4004", "sub_class-3001_regmd-4004").getActiveAttempt();
        com.garrinix.model.ContentAttempt second = new com.garrinix.model.ContentAttempt();
        second.setAttemptLocalId("attempt-2");
        second.setAttemptStatus("COMPLETED");
        second.setAttemptNumber(java.math.BigInteger.ONE);
        second.setLessonStatus("incomplete");
        second.setCreatedOn(new Date());
        second.setUpdatedOn(new Date());
        // The second attempt shares the first one's tracking data. With the first forced
        // unsynchronized, both are written through the DAO and both count as pending.
        second.setTrackingData(first.getTrackingData());
        first.setSynchronized(false);
        for (com.garrinix.model.ContentAttempt a : new com.garrinix.model.ContentAttempt[] {first, second})
            com.garrinix.model.SabaDbModel.getInstance().getDbInstance().getContentAttemptDao().createOrUpdate(a);
        assertEquals(2, tracking("ctx_reg-2001_regmd-4004", "sub_class-3001_regmd-4004").getUnsynchronizedAttempts().size());
        // Syncing with the stranger current uploads the package's pending attempts and marks them
        // synchronized. The stranger's tracking is not accepted and stays pending.
        cm.startLearnerSession(stranger);
        AppshellConfiguration.getInstance().setCurrentDownload(stranger);
        new app.sync.ResultSynchronizer().syncPending();
        // NOT_ATTEMPTED shows the intro registration was uploaded as it was before anything was
        // played.
        assertEquals("NOT_ATTEMPTED", uploaded("regmd-4004", "lessonStatus"));
        assertFalse(tracking("ctx_reg-2001_regmd-4004", "sub_class-3001_regmd-4004").hasUnsynchronizedAttempts());
        assertTrue(tracking("ctx-x", "sub-x").hasUnsynchronizedAttempts());
        // the stranger has no enrollment: its tracking would stay in the process's database
        tracking("ctx-x", "sub-x").deleteTrackingData();
    }

    @Test
    public void linksInALessonOpenInTheBrowserOrDownloadAndOpen() throws Exception {
        openCourse();
        download(PACKAGE);
        play();
        WebView lesson = web();
        String base = "https://" + AppHarness.host() + "/content/";
        // The lesson's WebView client claims a plain page link and opens it in the in-app browser
        // layout. It claims a PDF link too, which is downloaded into the files dir and handed to a
        // viewer intent.
        assertTrue(shadowOf(lesson).getWebViewClient().shouldOverrideUrlLoading(lesson, base + "link.html"));
        h.pump();
        List<WebView> browser = new ArrayList<>();
        webs(h.view(R.id.webbrowser_layout), browser);
        assertEquals(base + "link.html", shadowOf(browser.get(0)).getLastLoadedUrl());
        assertTrue(shadowOf(lesson).getWebViewClient().shouldOverrideUrlLoading(lesson, base + "docs/safety_handbook.pdf"));
        assertTrue(viewer().getData().toString().endsWith("/safety_handbook.pdf"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/content/docs/safety_handbook.pdf").toPath()),
                Files.readAllBytes(new File(h.activity.getFilesDir(), "safety_handbook.pdf").toPath()));
    }
}
