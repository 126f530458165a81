/*
 * Drives a lesson's launch, activity switch, exit, sign-off, download and result sync against the
 * server's player endpoints, and reports each outcome to a Handler.Callback as an integer
 * Message.arg1 code routed through onResponse. Most public methods start a background thread. That
 * thread runs request classes whose results are read back from their static getters, then ends by
 * calling onResponse with a state such as 20, 21, 22 or 23. signOff sets signingOff first, so the
 * next onResponse parses the queued PUT reply as JSON instead of treating the response as a state.
 * Launch state is held in the ContentManager2 singleton: the TOC version, the launch URL and the
 * last-accessed time that the exit event turns into time spent.
 */
package app.download;

import com.garrinix.sec.R;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import app.course.Assessment;
import app.course.ContentInfo;
import app.course.EnrollmentDetail;
import app.callback.ContentDownloadHandler;
import app.course3.BaseActivityHandler;
import app.learning.CdnLaunchRequest;
import app.learning.ContentItemsRequest;
import app.learning.EnrollmentDetailRequest;
import app.learning.LaunchSessionRequest;
import app.learning.LaunchUrlRequest;
import app.learning.QueuedPutRequest;
import app.learning.RaiseEventRequest;
import app.request.SiteConfigRequest;
import app.scorm.ContentItem;
import app.scorm.cmi.TrackingDataStore;
import app.sync.ResultSynchronizer;

import com.garrinix.anywhere.player.model.CMIEntry;
import com.garrinix.anywhere.player.model.CMIExit;
import com.garrinix.anywhere.player.model.LessonStatus;
import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.BaseDao;
import com.garrinix.mdm.SabaDbHelper;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;

import app.scorm.exception.ScormException;
import app.session.LearnerSessionHolder;
import app.callback.ResponseCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonLauncher extends ResponseCallback {

    /**
     * Captured once at construction. UI calls go to this instance, while the sign-off branch of
     * onResponse fetches the activity again for its refresh message.
     */
    BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
    /**
     * While true, the next onResponse expects a String JSON body. signOff sets it, and it is
     * cleared by that onResponse or by signOff's offline branch.
     */
    boolean signingOff = false;
    /**
     * Used only by completeEnrollment. onResponse, resetLesson and submitSession each create their
     * own ResultSynchronizer.
     */
    ResultSynchronizer sessionTracker;

    public LessonLauncher(Handler.Callback handler) {
        super(handler);
        sessionTracker = new ResultSynchronizer();
    }
    /**
     * Works in one of two modes. During sign-off the response is cast to String and parsed. A
     * non-null "errorMessage" sends arg1 91 with the message. Otherwise all results are synced
     * with force true and arg1 25 is sent. Any exception, including a non-String response, bad
     * JSON or a failed sync, only hides the busy indicator and sends no message. Outside sign-off
     * the response must be an Integer, which becomes arg1.
     */
    @Override
    public void onResponse(Object response) {
        {
            if (signingOff) {
                // Cleared before parsing, so even a failed parse leaves later calls in integer
                // mode.
                signingOff = false;
                try {
                    AppshellConfiguration.getInstance().getActivity()
                            .sendRefreshMessage();
                    JSONObject json = new JSONObject((String) response);

                    // isNull is true both for a missing key and for a JSON null, so either counts
                    // as success.
                    if (!json.isNull("errorMessage")) {
                        String reqError = json.getString("errorMessage");
                        Message mes = new Message();
                        mes.arg1 = 91;
                        mes.obj = reqError;
                        callback.handleMessage(mes);
                        activity.hideBusyIndicator();
                    } else {
                        new ResultSynchronizer().syncAll(true);

                        hideLoading();
                        Message m = new Message();
                        m.arg1 = 25;
                        callback.handleMessage(m);
                    }

                } catch (Exception e) {
                    hideLoading();
                }
            } else {
                Message m = new Message();
                m.arg1 = (Integer) response;
                callback.handleMessage(m);
            }
        }
    }

    /**
     * Builds the RCS launch path. For example, context "C1", subscription "S1" and activity "A1"
     * give ".../rcslaunchurl/context/C1/subscription/S1/activityId/A1". The segment here is
     * "activityId", whereas fetchLaunchUrl uses "activity".
     */
    private String fetchRcsLaunchUrl(String context, String subscriptionId,
                                     String activityId) throws Exception {

        String path = "/Saba/api/content/player/rcslaunchurl/context/" + context
                + "/subscription/" + subscriptionId;

        if (activityId != null) {
            path += "/activityId/" + activityId;
        }

        // The instance is discarded: the result is read through the class's static getter, not
        // from this object.
        new LaunchUrlRequest(path, null);

        if (LaunchUrlRequest.getLaunchUrl() == null) {
            // Thrown without a message, so launchLesson falls back to the generic lesson-load
            // error string.
            throw new Exception();
        }

        return LaunchUrlRequest.getLaunchUrl();
    }

    /**
     * Returns the first content item id of the table of contents. launchLesson uses it as the
     * version and as the activity in the launch path. switchActivity ignores the value, but a null
     * still aborts that switch.
     */
    private String fetchTocUrl(String context, String subscriptionId)
            throws Exception {

        String path = "/Saba/api/content/player/toc/context/" + context
                + "/subscription/" + subscriptionId;

        new ContentItemsRequest(path, null);

        if (ContentItemsRequest.getFirstItemId() == null) {
            throw new Exception();
        }
        return ContentItemsRequest.getFirstItemId();
    }

    /**
     * Same path shape as the RCS variant, with an "/activity/" segment added only when activityId
     * is non-null.
     */
    private String fetchLaunchUrl(String context, String subscriptionId,
                                  String activityId) throws Exception {

        String path = "/Saba/api/content/player/launchurl/context/" + context
                + "/subscription/" + subscriptionId;

        if (activityId != null) {
            path += "/activity/" + activityId;
        }

        // Passes false as the first argument. fetchManifestUrl uses the same request class with
        // assessment.isCdn() instead.
        new LaunchSessionRequest(false, path, null);

        if (LaunchSessionRequest.getLaunchUrl() == null) {
            throw new Exception();
        }

        return LaunchSessionRequest.getLaunchUrl();
    }

    /**
     * loadManifest passes a null version, so the path ends at the subscription id. The URL is read
     * from the same static getter as fetchLaunchUrl.
     */
    private String fetchManifestUrl(Assessment assessment, String version)
            throws Exception {

        String path = "/Saba/api/content/player/manifesturl/context/"
                + assessment.getContentContextId() + "/subscription/"
                + assessment.getSubscriptionId();

        if (version != null) {
            path += "/activity/" + version;
        }

        new LaunchSessionRequest(assessment.isCdn(), path, null);

        if (LaunchSessionRequest.getLaunchUrl() == null) {
            throw new Exception();
        }

        return LaunchSessionRequest.getLaunchUrl();
    }

    /**
     * Starts a learner session for the assessment, then reads the current SCO back from
     * ContentManager2. It clears the latest session and the registration, marking both
     * unsynchronized with a fresh update time, and saves them through their DAOs. It then
     * completes the active attempt and runs a non-forced sync.
     */
    private void resetLesson(Assessment assessment) throws ScormException {

        // Load selected content
        new ContentManager().startLearnerSession(assessment);

        LearnerSessionHolder learnerSession = ContentManager2.getInstance()
                .getCurrentSco();

        TrackingDataStore store = learnerSession.getSession()
                .getTrackingStore();

        ContentItem item = learnerSession.getContentItem();

        CMIRegistration registration = store.findRegistrationByActivity(
                item.getIdentifier(), item.getIdentifierRef());

        // The latest session for this item's registration is the one overwritten. Older sessions
        // are left untouched.
        CMISession session = store.getLatestSession(registration);

        // Reset Session
        session.setLessonStatus(LessonStatus.COMPLETED.value());
        // Scores are nulled and time zeroed, while the status is set to the completed value rather
        // than cleared.
        session.setScoreRaw(null);
        session.setScoreMax(null);
        session.setScoreMin(null);
        session.setTime(0);
        session.setSynchronized(false);
        session.setUpdatedOn(new Date());

        SabaDbHelper dbInst = ContentManager2.getInstance().getSessionInfo();

        BaseDao cmisessiondao = dbInst
                .getCmiSessionDao();
        // Links the session to its registration before createOrUpdate, so the saved row carries
        // that reference.
        session.setCmiRegistration(registration);
        cmisessiondao.createOrUpdate(session);

        // Reset registration
        registration.setEntry(CMIEntry.BLANK.value());
        // Entry and exit go back to the blank values, location to an empty string, and suspend
        // data and preferences to null.
        registration.setExit(CMIExit.BLANK.value());
        registration.setLessonLocation("");
        registration.setSuspendData(null);
        registration.setTotalTime(0);
        registration.setLessonStatus(LessonStatus.COMPLETED.value());
        registration.setScoreRaw(null);
        registration.setScoreMin(null);
        registration.setScoreMax(null);
        registration.setSynchronized(false);
        registration.setUpdatedOn(new Date());
        registration.setCmiPreference(null);

        BaseDao cmiregdao = dbInst
                .getCmiRegistrationDao();
        // Attached before completeAttempt runs, so the saved registration points at the attempt
        // that is then completed.
        registration.setContentAttempt(store.getActiveAttempt());
        cmiregdao.createOrUpdate(registration);

        // Reset content attempt
        store.completeAttempt();
        // Runs only after every local row above is saved and the attempt completed, so the sync
        // sees the reset data.
        new ResultSynchronizer().syncAll(false);
    }

    /**
     * Posts to the UI thread because callers are background threads.
     */
    private void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.hideBusyIndicator();
            }
        });
    }

    /**
     * On a background thread, sends preLaunch, stores the TOC version in ContentManager2 and
     * fetches a launch URL. State 110 selects the RCS endpoint and any other state the normal one.
     * It then sends onLessonLaunch and postLaunch and reports the state itself as success:
     * startLesson passes 22 and reopenLesson 27. On failure the error is sent to the activity
     * instead.
     */
    private void launchLesson(final Assessment assessment, final int state) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // No version is known before the TOC fetch, so the literal placeholder "dummy"
                    // is sent. exitAicc falls back to the same placeholder.
                    reportTimeSpent(assessment.getContentContextId(),
                            assessment.getSubscriptionId(), "preLaunch",
                            "dummy");

                    String url;
                    String version = fetchTocUrl(
                            assessment.getContentContextId(),
                            assessment.getSubscriptionId());

                    // Stored so that exitAicc can use it when no course name is set.
                    ContentManager2.getInstance().setVersion(version);

                    // state 110 launches through the RCS launch endpoint
                    if (state == 110) {
                        url = fetchRcsLaunchUrl(
                                assessment.getContentContextId(),
                                assessment.getSubscriptionId(), version);
                    } else {
                        url = fetchLaunchUrl(assessment.getContentContextId(),
                                assessment.getSubscriptionId(), version);
                    }

                    ContentManager2.getInstance().setLaunchUrl(url);

                    // onLessonLaunch records the current time as last accessed. A later
                    // onLessonExit measures time spent from that point.
                    reportTimeSpent(assessment.getContentContextId(),
                            assessment.getSubscriptionId(), "onLessonLaunch",
                            version);
                    reportTimeSpent(assessment.getContentContextId(),
                            assessment.getSubscriptionId(), "postLaunch",
                            version);

                    onResponse(state);

                } catch (Exception e) {
                    activity.sendRefreshMessage();
                    String error = e.getMessage();
                    // The fetch helpers throw without a message, so their failures show the
                    // generic resource string. reportTimeSpent failures carry the server's message
                    // instead.
                    if (error == null || error.equals("")) {
                        error = activity
                                .getString(R.string.APP_ERROR_LESSON_LOAD);
                    }
                    activity.sendErrorMessage(error);
                    // The static error text is cleared once it has been shown.
                    RaiseEventRequest.errorMessage = null;
                }
            }
        }).start();
    }

    /**
     * Builds a JSON map for an event. "onLessonLaunch" stamps the last-accessed time, and
     * "onLessonExit" adds the elapsed time as "timeSpent". The event is sent through
     * RaiseEventRequest, and that request's static error flag is turned into a thrown exception
     * carrying its message.
     */
    private void reportTimeSpent(String context, String subscriptionId,
                                 String event, String version) throws Exception {
        JSONObject params = null;
        params = new JSONObject();
        try {
            params.put("@type", "java.util.Map");

            if ("onLessonLaunch".equals(event)) {
                ContentManager2.getInstance().setLastAccessed(new Date());
            }

            if ("onLessonExit".equals(event)) {

                // Stays 0 when no launch was recorded, giving "00:00:00".
                long diff = 0;
                Date now = new Date();

                Date accessed = ContentManager2.getInstance().getLastAccessed();

                if (accessed != null) {
                    diff = now.getTime() - (accessed.getTime());
                }

                // Formats the elapsed time as HH:MM:SS. For example, 3,725,000 ms gives hours 1,
                // minutes 62 − 60 = 2 and seconds 3725 − 3720 = 5, so "01:02:05". Hours do not
                // wrap at 24, and %02d widens past 99.
                params.put(
                        "timeSpent",
                        String.format(
                                "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(diff),
                                TimeUnit.MILLISECONDS.toMinutes(diff)
                                        - TimeUnit.HOURS
                                        .toMinutes(TimeUnit.MILLISECONDS
                                                .toHours(diff)),
                                TimeUnit.MILLISECONDS.toSeconds(diff)
                                        - TimeUnit.MINUTES
                                        .toSeconds(TimeUnit.MILLISECONDS
                                                .toMinutes(diff))));
            }
        } catch (JSONException e) {
            // A put failure is only logged, and the event is still sent with whatever was added.
            e.printStackTrace();
        }
        String paramString = params.toString();
        Log.d("TimeSpent", paramString);

        new RaiseEventRequest(context, subscriptionId, version, event,
                paramString, null);
        if (RaiseEventRequest.hasError) {
            // Reset before throwing so the next event starts with a clear flag.
            RaiseEventRequest.hasError = false;
            throw new Exception(RaiseEventRequest.errorMessage);
        }
    }

    /**
     * On a background thread, refetches the TOC, whose result is ignored but whose failure aborts
     * the switch. It fetches and stores the launch URL for activityId. When the app is
     * initialized, the launch is bracketed by onLessonExit and onLessonLaunch events that use
     * activityId as the version. It reports 22 on success and 23 on any exception.
     */
    public void switchActivity(final String activityId, final String context,
                               final String subscriptionId) {
        new Thread(new Runnable() {
            public void run() {
                // Read once at the start, so both events follow the same setting.
                boolean initialized = AppshellConfiguration.getInstance().getInitialized();
                try {
                    fetchTocUrl(context, subscriptionId);
                    if (initialized) {
                        reportTimeSpent(context, subscriptionId, "onLessonExit",
                                activityId);
                    }
                    String url = fetchLaunchUrl(context, subscriptionId, activityId);
                    ContentManager2.getInstance().setLaunchUrl(url);
                    if (initialized) {
                        reportTimeSpent(context, subscriptionId, "onLessonLaunch",
                                activityId);
                    }
                    onResponse(22);
                } catch (Exception e) {
                    onResponse(23);
                }
            }
        }).start();
    }

    public void reopenLesson(final Assessment assessment) {
        launchLesson(assessment, 27);
    }

    /**
     * Sets signingOff before the request so the reply is parsed as JSON. The initialized flag
     * picks the endpoint and the body's DTO type. The other form also adds the learnerId from
     * persistent storage and a fixed reason. Offline, it shows an error, clears the flag and
     * reports 20.
     */
    public void signOff(Assessment assessment, HashMap params) {
        signingOff = true;

        if (AppshellConfiguration.getInstance().isNetworkAvailable()) {

            String path;
            String body;
            if (AppshellConfiguration.getInstance().getInitialized()) {
                path = "/Saba/api/learning/enrollments/assignments/action/"
                        + assessment.getRegistrationModId() + "?action=signoff";

                body = "{" + "\"@type\":\""
                        + "com.garrinix.learning.services.activities.RegistrationModuleActionInfo\","
                        + "\"contentInventoryId\":\""
                        + assessment.getContentInfo().getId() + "\""
                        + "}";
            } else {
                String learnerId = AppshellConfiguration.getInstance()
                        .getPersistentStorage().getValue("userId");

                path = "/Saba/api/common/todocontroller/assignments/action/"
                        + assessment.getRegistrationModId() + "?action=signoff";

                body = "{" + "\"@type\":\""
                        + "com.garrinix.services.rest.dto.RegistrationModuleActionInfo\","
                        + "\"contentInventoryId\":\""
                        + assessment.getContentInfo().getId() + "\","
                        + "\"learnerId\":\"" + learnerId + "\","
                        + "\"reason\":\"Silent auditing from Mobile\""
                        + "}";
            }

            activity.showBusyIndicator();
            // Passes this launcher as the response handler, which is why signingOff is set at the
            // top of the method.
            new QueuedPutRequest(path, body, this, params);
        } else {
            activity.sendErrorMessage(activity.getResources().getString(
                    2131624727));
            // Cleared before onResponse so that 20 takes the integer path, not the JSON one.
            signingOff = false;
            onResponse(20);
        }
    }

    /**
     * On a background thread, picks a version from the course name, then the stored TOC version,
     * then "dummy". It sends onLessonExit (with time spent) and onExit, then refreshes enrollments
     * and builds an EnrollmentDetail from the cached detail response. It posts arg1 24 with that
     * detail as obj. Any failure reports 26.
     */
    public void exitAicc(final String context, final String subscriptionId,
                         final String destinationId, final boolean isPrevention) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String version = ContentManager2.getInstance()
                            .getCourseName();
                    if (version == null) {
                        version = ContentManager2.getInstance().getVersion();
                    }
                    // A test fetches no TOC version: its events carry the launch placeholder.
                    if (version == null) {
                        version = "dummy";
                    }
                    reportTimeSpent(context, subscriptionId, "onLessonExit",
                            version);
                    Log.d("AICC", "On Lesson Exit");
                    reportTimeSpent(context, subscriptionId, "onExit", version);
                    Log.d("AICC", "On Exit");
                    EnrollmentUtils.getInstance().fetchEnrollments();
                    Log.d("AICC", "Get EnrollmentList");
                    String responseBody = new EnrollmentDetailRequest(
                            destinationId, isPrevention).getCachedResponse();
                    JSONObject response = new JSONObject(responseBody);
                    EnrollmentDetail detail = new EnrollmentDetail(response);
                    // Stored in configuration before the message is sent, so receivers can already
                    // find it there.
                    AppshellConfiguration.getInstance().putDetail(detail);
                    Log.d("AICC", "EnrollmentDetail Req");

                    Message m = new Message();
                    m.arg1 = 24;
                    m.obj = detail;
                    callback.handleMessage(m);
                    Log.d("AICC", "Successfull Exit");
                } catch (Exception e) {
                    e.printStackTrace();
                    onResponse(26);
                }
            }
        }).start();
    }

    public void startLesson(final Assessment assessment) {
        launchLesson(assessment, 22);
    }

    /**
     * On a background thread, the initialized flag picks the download URL endpoint. The
     * CdnLaunchRequest is given a ContentDownloadHandler that wraps the caller's handler. The
     * local tracking data is then reset, reporting 20 on success and 21 on failure.
     */
    public void downloadContent(final Assessment assessment, final BaseActivityHandler handler) {
        new Thread(new Runnable() {
            public void run() {
                String path = "";
                if (AppshellConfiguration.getInstance().getInitialized()) {

                    path = "/Saba/api/content/service/downloadurl/context/"
                            + assessment.getContentContextId()
                            + "/subscription/" + assessment.getSubscriptionId();
                } else {

                    path = "/Saba/api/content/player/contentdownloadurl/context/"
                            + assessment.getContentContextId()
                            + "/subscription/" +
                            assessment.getSubscriptionId();
                }
                new CdnLaunchRequest(path, assessment, new ContentDownloadHandler(handler, assessment, false), false);

                try {
                    resetLesson(assessment);
                    onResponse(20);
                } catch (Exception e) {
                    onResponse(21);
                }
            }

        }).start();
    }

    /**
     * Uses only the first enrollment; an empty list throws and reports 21. The manifest URL is
     * fetched and "imsmanifest.xml" downloaded, then the site config is loaded. A missing
     * "assetUrl" afterwards reports 21. Otherwise mapDownload reports 78, or else
     * processEnrollments runs on yet another thread.
     */
    public void loadManifest(final List enrollments, final boolean mapDownload) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Assessment assessment = (Assessment) enrollments.get(0);

                    String url = fetchManifestUrl(assessment, null);
                    new ContentManager().downloadContent(url, assessment
                                    .getContentInfo().getContentFormat(), "imsmanifest.xml",
                            assessment.getContentId(), assessment, false);
                    new SiteConfigRequest(true);
                    if (AppshellConfiguration.getInstance()
                            .getPersistentStorage().getValue("assetUrl") == null) {

                        onResponse(21);
                        return;
                    }
                    if (mapDownload)
                        onResponse(78);
                    else
                        processEnrollments(enrollments);
                } catch (Exception e) {
                    onResponse(21);
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * completeEnrollment runs with sync true and reports 20. A failure reports 21 only when the
     * app is not initialized; otherwise nothing is sent.
     */
    public void processEnrollments(final List enrollments) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    completeEnrollment(enrollments, true);
                    onResponse(20);

                } catch (Exception e) {
                    if (!AppshellConfiguration.getInstance().getInitialized()) {
                        onResponse(21);
                    }

                }
            }

        }).start();
    }

    /**
     * synchronized on this launcher, so overlapping processEnrollments threads run one at a time.
     * Only the first enrollment is handled: it is synced when the network is up, and when sync is
     * true content formats 3 and 8 are also reset.
     */
    public synchronized void completeEnrollment(List enrollments, boolean sync)
            throws ScormException, JSONException {
        Assessment assessment = (Assessment) enrollments.get(0);
        ContentInfo contentInfo = assessment.getContentInfo();
        if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
            sessionTracker.syncSingleItem(assessment);
        }
        if (sync) {
            // content formats 3 and 8 get their local tracking data reset
            int format = contentInfo.getContentFormat();
            if (format == 3 || format == 8) {
                resetLesson(assessment);
            }
        }

    }

    /**
     * synchronized covers only starting the work, not the sync thread itself. Online, the sync
     * runs off the UI thread and finishes with 25, or 93 on failure. Offline, an error is shown
     * and 25 is still reported.
     */
    public synchronized void submitSession(final boolean forceSync) {
        if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showBusyIndicator();
                }
            });

            new Thread(new Runnable() {
                public void run() {
                    try {
                        // This local instance shadows the sessionTracker field.
                        ResultSynchronizer sessionTracker = new ResultSynchronizer();
                        sessionTracker.syncAll(forceSync);
                        finishOnUi(25);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        finishOnUi(93);
                    }
                }
            }).start();
        } else {
            activity.sendErrorMessage(activity.getResources().getString(
                    2131624680));
            finishOnUi(25);
        }
    }

    /**
     * On the UI thread, hides the busy indicator and the processedContents view, then reports the
     * state. Unless a sign-off is pending, the state goes down onResponse's integer path.
     */
    private void finishOnUi(final int state) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.hideBusyIndicator();
                RelativeLayout processedContentsView = (RelativeLayout) activity
                        .findViewById(R.id.processedContents);
                activity.madeViewInvisible(processedContentsView);
                if (callback != null)
                    onResponse(state);
            }
        });
    }

}
