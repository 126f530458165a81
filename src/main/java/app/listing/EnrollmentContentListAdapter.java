/*
 * Builds the rows of an enrollment's content list and, while doing so, maintains downloaded
 * content on the device. getView inflates a new row for each position and picks its icon, status
 * text, labels and visible buttons from the item's runtime type (SessionList, SessionActivity,
 * ClassActivity, otherwise Assessment) and its completion status. Rendering has side effects: a
 * status of 100 clears a content record's dirty flag, 200 or 400 may mark it dirty and delete its
 * directory, and the expiry message can delete content whose retention period has passed. Button
 * clicks go to the CourseDetailPage listener, to EnrollmentDetailRequest or EnrollmentQrRequest,
 * or to a calendar edit intent. Values in persistent settings ("shared_device",
 * "deleteContentOnCompletion", "deleteContentAfterDays", "SHOW_CDN_LAUNCH") switch these
 * behaviours on or off.
 */
package app.listing;

import com.garrinix.sec.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.model.Content;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;
import com.garrinix.util.EnrollmentUtils;
import com.garrinix.util.SabaLogger;
import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.course.Action;
import app.course.Activity2;
import app.course.Assessment;
import app.course.ClassActivity;
import app.course.ContentInfo;
import app.course.ContentSupport;
import app.course.DateTimeValue;
import app.course.EnrollmentDetail;
import app.course.SessionActivity;
import app.course.SessionInfo;
import app.course.SessionList;
import app.course3.CourseDetailPage;
import app.download.BadgeHelper;
import app.download.ContentManager;
import app.download.LessonLauncher;
import app.callback.LaunchResponseHandler;
import app.learning.EnrollmentDetailRequest;
import app.learning.EnrollmentQrRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getCount and getView read the items field, not the list given to the superclass, so replacing
 * that field through setItems changes what the list shows.
 */
public class EnrollmentContentListAdapter extends ArrayAdapter {
    /**
     * Host screen, used for the inflater, strings, progress display, user messages, the busy count
     * and binding of action buttons.
     */
    BaseActivity activity;

    /**
     * The list that getCount and getView index into; it can differ from the superclass's list once
     * setItems has run.
     */
    List items;
    JSONObject appConfig = AppshellConfiguration.getInstance().getConfig();
    /**
     * Receives the work triggered by rows: sign-off on tablets, mark-complete, launch-button
     * binding, and it is handed to LessonLauncher and bindActionButton.
     */
    CourseDetailPage actionListener;
    boolean pendingFlag = false;
    boolean checkedFlag = false;
    /**
     * Local records of downloaded content keyed by content id, holding the dirty flag, the
     * download date, the attempt counts and the content path.
     */
    ContentManager contentStore = new ContentManager();
    /**
     * Read once in the constructor; Boolean.valueOf gives false for a missing or non-"true" value.
     * Only the tablet launch rules consult it.
     */
    private boolean showCdnLaunch;
    /**
     * Null means calendar titles carry no prefix; otherwise the prefix and "::" come before the
     * course title.
     */
    private String titlePrefix = null;
    /**
     * Enrollment id used to look up the enrollment detail and to start detail requests.
     */
    private String sessionId;
    EncryptedPrefs settings = AppshellConfiguration.getInstance().getPersistentStorage();
    /**
     * Set in the constructor and used only to build file handles for directories that are about to
     * be deleted.
     */
    private MdmFactory mdmManager;
    /**
     * Gains one entry the first time each position holding a SessionList is rendered; repeat
     * renders leave it unchanged.
     */
    private ArrayList seenPositions = new ArrayList();

    /**
     * Sign-off handler for the confirm button; the button's tag must be an Assessment, which
     * getView sets before attaching this listener.
     */
    private class ContentActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            // A pending request blocks the sign-off, and the user gets the in-progress message
            // instead.
            if (activity.getBusyCount() > 0) {
                activity.sendErrorMessage(activity.getResources().getString(R.string.msgRequestInProgress));
                return;
            }
            Assessment item = (Assessment)button.getTag();
            // Tablets end the session through the listener, while phones sign off through a
            // LessonLauncher with a null second argument.
            if (AppshellConfiguration.getInstance().isTablet()) {
                actionListener.handleSessionEnd(true, item);
            } else {
                LessonLauncher contentLauncher = new LessonLauncher(actionListener);
                contentLauncher.signOff(item, null);
            }

        }
    }

    /**
     * Handles the two virtual-session buttons, carrying the row position and the action id that
     * setupCalendarButtons found (10 or 11).
     */
    private class ResultClickListener implements View.OnClickListener {
        private int itemId;
        private int itemType;

        public ResultClickListener(int id, int type) {
            itemId = id;
            itemType = type;
        }

        @Override
        public void onClick(View button) {
            // The network check comes before the service check, so with no network only the
            // no-network message appears.
            if (!AppshellConfiguration.getInstance().isNetworkAvailable()) {
                activity.sendErrorMessage(activity.getResources().getString(R.string.msgNoNetwork));
                return;
            }
            if (!AppshellConfiguration.getInstance().isServiceAvailable()) {
                activity.sendErrorMessage(activity.getResources().getString(R.string.noServices));
                return;
            }
            // The progress indicator is shown before the request starts; the response handler gets
            // the tablet flag, the row position and the action id.
            activity.showProgress(activity.getResources().getString(R.string.msgOpeningQuiz));
            boolean sessionFlag = AppshellConfiguration.getInstance().isTablet();
            new EnrollmentDetailRequest(sessionId,
                    sessionFlag, new LaunchResponseHandler(null, sessionFlag, itemId, itemType));
        }
    }


    /**
     * The superclass gets the row layout and the list; the same list is also kept in the items
     * field that this adapter reads.
     */
    public EnrollmentContentListAdapter(BaseActivity context, List items, CourseDetailPage listener, String sessionId) {
        super(context, R.layout.course_list_item, items);
        this.activity = context;
        this.items = items;
        this.actionListener = listener;
        this.sessionId = sessionId;
        mdmManager = MdmFactoryLoader.getInstance(context).getFactory();
        showCdnLaunch = Boolean.valueOf(settings.getValue("SHOW_CDN_LAUNCH"));
    }


    /**
     * Runs for rows with status 200 or 400, so it repeats on every render of such a row; the dirty
     * flag makes the directory deletion happen once per dirty cycle.
     */
    private void deleteDownloadedContent(Activity2 activityItem) {
        // On a shared device nothing is deleted here; equalsIgnoreCase means "TRUE" counts too,
        // and the null check stops a missing value from throwing.
        if (settings.getValue("shared_device") != null && settings.getValue("shared_device").equalsIgnoreCase("true"))
            return;
        String assignmentId = activityItem.getContentId();
        // content downloaded on a shared device is kept
        if (settings.getValue("shared_device_downloaded_content") != null) {
            // The stored value must be a JSON object with a "list" array of objects that each have
            // an "id"; a match on the content id keeps the content.
            try {
                JSONArray downloadedContent = new JSONObject(settings.getValue("shared_device_downloaded_content")).getJSONArray("list");
                for (int i = 0; i < downloadedContent.length(); i++) {
                    JSONObject item = downloadedContent.getJSONObject(i);
                    if (item.getString("id").equals(assignmentId)) {
                        SabaLogger.logLong("EnrollmentContentListAdapter", "Should not delete");
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only when deleteContentOnCompletion is "true" and the item has a content id.
        if (assignmentId != null && Boolean.valueOf(settings.getValue("deleteContentOnCompletion"))) {
            Content content = contentStore.getContent(assignmentId);
            // With no local record, a new dirty record is saved so later renders see the content
            // as already handled; nothing is deleted in this case.
            if (content == null) {
                Content newContent = new Content();
                newContent.setSabaId(assignmentId);
                newContent.setDirty(true);
                contentStore.saveContent(newContent);
            } else if (content != null && !content.isDirty()) {
                content.setDirty(true);
                contentStore.saveContent(content);
                AppshellConfiguration.getInstance().removePending(activityItem.getRegistrationModId());
                BadgeHelper.listAdapter.notifyDataSetChanged();

                SabaFile fileHandler = mdmManager.createSabaFile(contentStore.getContentPath(content.getSabaId()));
                AppshellConfiguration.getInstance().deleteSabaDirectory(fileHandler, null);
            }
        }
    }

    /**
     * Returns the text for the expiry label, or an empty string when no countdown applies; as a
     * side effect it deletes content whose retention period is over.
     */
    private String buildExpiryMessage(String sabaId) {
        String result = "";
        String translatedMessage = new String(activity.getString(R.string.deleteContentAfterMsg));
        String strDays = settings.getValue("deleteContentAfterDays");
        // A missing setting means no expiry; a non-numeric value makes Integer.parseInt throw, and
        // nothing here catches it.
        if (strDays != null) {
            int expirationDays = Integer.parseInt(strDays);
            // Zero or negative days turn expiry off.
            if (expirationDays <= 0) {
                return result;
            }
            Content content = contentStore.getContent(sabaId);
            if (content != null) {
                Date downloadedOn = content.getDownloadedOn();
                // With no local record or no download date there is nothing to count from, so the
                // result is empty.
                if (downloadedOn == null) {
                    return result;
                }
                long downloadedTime = downloadedOn.getTime();
                long updatedDownloadTime = 0;
                // On a shared device, the "date_of_download" of the matching "id" in the
                // per-device list takes the place of the record's date; 0 means no entry matched.
                if (settings.getValue("shared_device") != null && settings.getValue("shared_device").equalsIgnoreCase("true") && settings.getValue("shared_device_downloaded_content") != null) {
                    try {
                        JSONArray downloadedContent = new JSONObject(settings.getValue("shared_device_downloaded_content")).getJSONArray("list");
                        for (int i = 0; i < downloadedContent.length(); i++) {
                            JSONObject downloadedItem = downloadedContent.getJSONObject(i);
                            if (downloadedItem.getString("id").equals(sabaId)) {
                                updatedDownloadTime = downloadedItem.getLong("date_of_download");
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Falls back to the record's own download date when the shared-device list gave no
                // date.
                if (updatedDownloadTime == 0) {
                    updatedDownloadTime = downloadedTime;
                }
                SabaLogger.logLong("EnrollmentContentListAdapter", "downloadedTime " + updatedDownloadTime);
                long currentTime = new Date().getTime();
                SabaLogger.logLong("EnrollmentContentListAdapter", "CurrentTime " + currentTime);
                long timeElapsed = currentTime - updatedDownloadTime;
                // Integer division drops part days, so 2 days and 20 hours elapsed counts as 2.
                int daysUsed = (int)(timeElapsed / (24 * 60 * 60 * 1000));
                // Still within the period: build the message. Otherwise the content directory is
                // deleted and the result stays empty, so the row shows a blank label.
                if (daysUsed < expirationDays) {
                    // Shared devices get a fixed message with no countdown.
                    if (settings.getValue("shared_device") != null && settings.getValue("shared_device").equalsIgnoreCase("true"))
                        result = activity.getResources().getString(R.string.deleteContentAfterMsgForSharedDevice);
                    else {
                        // Time left in milliseconds. Example: 3 days allowed and 1 day 5 h 30 min
                        // elapsed gives 259,200,000 − 106,200,000 = 153,000,000 ms.
                        long millis = ((long) expirationDays * 24 * 60 * 60 * 1000) - timeElapsed;
                        String strDaySingular = activity.getString(R.string.dayText);
                        String strDayPlural = activity.getString(R.string.dayPluralText);
                        String strHourSingular = activity.getString(R.string.dayHrText);
                        String strHourPlural = activity.getString(R.string.dayHrPluralText);
                        String strMinutesSingular = activity.getString(R.string.dayMinText);
                        String strMinutesPlural = activity.getString(R.string.dayMinPluralText);

                        // Continuing the example: 153,000,000 / 86,400,000 = 1 day; 153,000,000 /
                        // 3,600,000 = 42, and 42 % 24 = 18 hours; 153,000,000 / 60,000 = 2550, and
                        // 2550 % 60 = 30 minutes.
                        int timeDays = (int) (millis / (24 * 60 * 60 * 1000));
                        int timeHours = (int) ((millis / (60 * 60 * 1000)) % 24);
                        int timeMinutes = (int) (millis / ((60 * 1000)) % (60));
                        // The translated message has placeholders %%D%%, %%H%% and %%M%%; a
                        // positive part puts its number in, and a zero part removes its unit word
                        // from the text.
                        result = translatedMessage;
                        if (timeDays > 0) {
                            if (timeDays == 1)
                                result = result.replace(strDaySingular, strDayPlural);
                            result = result.replace("%%D%%", "" + timeDays);
                        } else {
                            result = result.replace(strDaySingular, "");
                        }
                        if (timeHours > 0) {
                            if (timeHours == 1)
                                result = result.replace(strHourSingular, strHourPlural);
                            result = result.replace("%%H%%", "" + timeHours);
                        } else {
                            result = result.replace(strHourSingular, "");
                        }
                        if (timeMinutes > 0) {
                            if (timeMinutes == 1)
                                result = result.replace(strMinutesSingular, strMinutesPlural);
                            result = result.replace("%%M%%", "" + timeMinutes);
                        } else {
                            result = result.replace(strMinutesSingular, "");
                        }
                    }
                } else {
                    SabaFile f = mdmManager.createSabaFile(contentStore.getContentPath(content.getSabaId()));
                    AppshellConfiguration.getInstance().deleteSabaDirectory(f, null);
                }
            }
        }
        return result;
    }


    /**
     * Looks in the shared download queue for the same content id whose total-attempts value is
     * neither -1 nor 1, and treats a hit as a queued download.
     */
    private boolean isDownloadInProgress(Assessment content) {
        for (Assessment queueContent : (List<Assessment>) BadgeHelper.items) {
            if (queueContent.getTotalAttempts() != -1 && queueContent.getTotalAttempts() != 1 && queueContent.getContentId().equals(content.getContentId())) {
                // Side effect on a match: the content info becomes read-only, and this repeats
                // each time the method is called for that row.
                content.getContentInfo().setReadOnly(true);
                return true;
            }
        }
        return false;
    }


    /**
     * Called for status 100; clearing the dirty flag lets deleteDownloadedContent delete this
     * content again if its status later changes.
     */
    private void resetDirtyFlag(String assignmentId) {
        if (assignmentId != null && Boolean.valueOf(settings.getValue("deleteContentOnCompletion"))) {
            Content content = contentStore.getContent(assignmentId);
            if (content != null) {
                content.setDirty(false);
                contentStore.saveContent(content);
            }
        }
    }


    /**
     * The button's tag must already hold an Assessment with non-null content info, because the
     * format is read from it without a check.
     */
    private void configureActionButton(final ImageButton actionButton) {
        Assessment content = (Assessment)actionButton.getTag();
        ContentInfo clo = content.getContentInfo();
        boolean launchable = true;
        // Content in formats 8, 0, 11, 12 or 1 gets no action button.
        if (clo.getContentFormat() == 8 || clo.getContentFormat() == 0 || clo.getContentFormat() == 11 || clo.getContentFormat() == 12 || clo.getContentFormat() == 1) {
            launchable = false;
        }
        if (!launchable) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            // While a download is queued the button stays visible but disabled, held at half alpha
            // by a zero-length animation that keeps its end state.
            if (isDownloadInProgress(content)) {
                actionButton.setEnabled(false);
                Animation faded = new AlphaAnimation(0.5f, 0.5f);
                faded.setDuration(0);
                faded.setFillAfter(true);
                actionButton.setAnimation(faded);
                actionButton.getTag();
            } else {
                actionButton.setEnabled(true);
                actionButton.clearAnimation();
            }


            // A click dims and disables the button, then passes the button itself, whose tag
            // carries the Assessment, to markItemComplete.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation faded = new AlphaAnimation(0.5f, 0.5f);
                    view.setEnabled(false);
                    faded.setDuration(500);
                    faded.setFillAfter(true);
                    view.setAnimation(faded);
                    view.startAnimation(faded);
                    actionListener.markItemComplete(actionButton);
                }
            });
        }
    }


    /**
     * getDetail must return an enrollment for sessionId, since its offering id is read with no
     * null check.
     */
    private void setupCalendarButtons(ImageButton button, ImageButton quizButton, ImageButton joinButton, SessionInfo sessionInfo, SessionList course, String courseTitle, int position, View layout) {
        EnrollmentDetail enrollment = AppshellConfiguration.getInstance().getDetail(sessionId);
        boolean actionSupportRequired = false;
        // On tablets the actions are always enabled; on phones they depend on virtual-class
        // support.
        if (!AppshellConfiguration.getInstance().isTablet()) {
            actionSupportRequired = ContentSupport.getInstance().isVirtualClassSupported();
        } else {
            actionSupportRequired = true;
        }
        final boolean actionsEnabled = actionSupportRequired;
        // The virtual path is taken when the offering id starts with "virtc" or the delivery type
        // is "VirtualSession"; any other item gets the calendar path.
        if (enrollment.getOfferingId().startsWith("virtc") || course.getDeliveryType().equals("VirtualSession")) {
            List actions = course.getActions();
            button.setImageResource(R.drawable.ic_join);
            Action result = null;
            Action join = null;
            // If several actions share an id, the last one wins.
            for (int i = 0; i < actions.size(); i++) {
                int actionId = ((Action)actions.get(i)).getId();
                if (actionId == 10) {
                    join = (Action)actions.get(i);
                } else if (actionId == 11) {
                    result = (Action)actions.get(i);
                }
            }
            // Both buttons are hidden first, so they show only when actions are enabled and the
            // matching action exists: id 10 goes on the calendar button with the join icon, id 11
            // on joinButton.
            button.setVisibility(View.GONE);
            joinButton.setVisibility(View.GONE);
            if (actionsEnabled) {
                if (join != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new ResultClickListener(position, join.getId()));
                }
                if (result != null) {
                    joinButton.setVisibility(View.VISIBLE);
                    result.getActionUrl();
                    joinButton.setOnClickListener(new ResultClickListener(position, result.getId()));
                }
            }
        } else {
            button.setVisibility(View.VISIBLE);
            // quizButton is null on phones because getView looks it up only on tablets; its click
            // shows progress and sends the course's registration id to EnrollmentQrRequest with
            // this adapter.
            if (quizButton != null && AppshellConfiguration.getInstance().isTablet()) {
                quizButton.setVisibility(View.VISIBLE);
                quizButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.showProgress(activity.getResources().getString(R.string.syncText));
                        int location[] = new int[2];
                        view.getLocationOnScreen(location);
                        new EnrollmentQrRequest(course.getRegistrationId(), EnrollmentContentListAdapter.this, null, null, null, 0, 0);
                    }
                });
            }
            button.setImageResource(R.drawable.ic_calendar);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pushed becomes true only when the intent starts; a missing start time or any
                    // exception, such as no app able to handle the intent, leads to the not-added
                    // message.
                    boolean pushed = false;
                    DateTimeValue fromValue = sessionInfo.getStart();
                    DateTimeValue toValue = sessionInfo.getEnd();
                    String title = "";

                    // Example: prefix "Spring" and courseTitle "Intro" give "Spring::Intro"; an
                    // empty courseTitle falls back to the course's own title.
                    if (titlePrefix != null)
                        title += titlePrefix + "::";
                    if (courseTitle == null || courseTitle.isEmpty())
                        title += course.getTitle();
                    else title += courseTitle;
                    if (fromValue != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setType("vnd.android.cursor.item/event");
                            intent.putExtra("title", title);
                            intent.putExtra("beginTime", fromValue.getMillis());
                            // With no end time, the event ends 30 seconds after it starts.
                            long endTime = fromValue.getMillis() + 30 * 1000;
                            if (toValue != null)
                                endTime = toValue.getMillis();
                            intent.putExtra("endTime", endTime);
                            activity.startActivity(intent);
                            pushed = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (pushed)
                        activity.sendErrorMessage(activity.getResources().getString(R.string.addedToCalendar));
                    else
                        activity.sendErrorMessage(activity.getResources().getString(R.string.notAddedToCalendar));
                }
            });
        }
    }


    /**
     * Shows the button as disabled; it must run after any setOnClickListener call, because setting
     * a listener makes the view clickable again.
     */
    private void setDisabledButton(ImageButton button) {
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.disabled_icon);
        button.setClickable(false);
    }


    /**
     * Shows the image at the given address in a cancelable dialog with no spacing around the view.
     */
    public void showImageDialog(String address) {
        AlertDialog.Builder builders = new AlertDialog.Builder(activity);
        AlertDialog dialog = builders.create();
        LayoutInflater inflator = activity.getLayoutInflater();
        View parent = inflator.inflate(R.layout.image_view, null);
        ImageView content = (ImageView)parent.findViewById(R.id.imageContent);
        content.setVisibility(View.VISIBLE);
        content.setImageDrawable(EnrollmentUtils.loadImageDrawable(address));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(parent, 0, 0x00, 0x00, 0x00);
        // 300 dp is converted to pixels, and the square size is applied to the window once the
        // dialog is showing.
        final int size = (int)EnrollmentUtils.dpToPx(300);
        activity.sendRefreshMessage();
        dialog.show();
        dialog.getWindow().setLayout(size, size);
    }

    @Override
    public int getCount() {
        // Reads the items field, so it reflects setItems.
        int count = items.size();
        return count;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so settings made for one
        // item never carry over to another.
        Activity2 course = null;
        LayoutInflater inflater = activity.getLayoutInflater();
        course = (Activity2)items.get(position);

        View row = inflater.inflate(R.layout.course_list_item, null);
        boolean tabletFlag = AppshellConfiguration.getInstance().isTablet();

        // Optional buttons start hidden, and each type branch shows only those that apply.
        final ImageButton launchButton = (ImageButton)row.findViewById(R.id.launchButton);
        launchButton.setVisibility(View.GONE);
        final ImageButton registerButton = (ImageButton)row.findViewById(R.id.registerButton);
        final ImageButton calendarButton = (ImageButton)row.findViewById(R.id.calendarButton);
        calendarButton.setVisibility(View.GONE);
        final ImageButton joinButton = (ImageButton)row.findViewById(R.id.btnJoin);
        joinButton.setVisibility(View.GONE);

        ImageButton quizButton = null;
        // qrCodeButton is looked up only on tablets; on phones quizButton stays null, and
        // setupCalendarButtons checks for that.
        if (AppshellConfiguration.getInstance().isTablet()) {
            quizButton = (ImageButton)row.findViewById(R.id.qrCodeButton);
            quizButton.setVisibility(View.GONE);
        }
        // Phones without a custom theme get the selector background on the four row buttons.
        if (!tabletFlag && !AppshellConfiguration.getInstance().isCustomTheme(activity)) {
            launchButton.setBackgroundResource(R.drawable.icon_selector);
            registerButton.setBackgroundResource(R.drawable.icon_selector);
            calendarButton.setBackgroundResource(R.drawable.icon_selector);
            joinButton.setBackgroundResource(R.drawable.icon_selector);
        }
        // When a host app is set, the navigate button is hidden.
        if (!TextUtils.isEmpty(AppshellConfiguration.getInstance().getHostApp())) {
            View navigateButton = row.findViewById(R.id.navigateButton);
            navigateButton.setVisibility(View.GONE);
        }
        final TextView idField = (TextView)row.findViewById(R.id.itemID);
        ImageView image = (ImageView)row.findViewById(R.id.status_img);
        final TextView state = (TextView)row.findViewById(R.id.statusValue);
        TextView title = (TextView)row.findViewById(R.id.itemTitle);
        TextView subtitle = (TextView)row.findViewById(R.id.itemSubtitle);
        TextView instructor = (TextView)row.findViewById(R.id.itemInstructor);
        final ImageButton confirmButton = (ImageButton)row.findViewById(R.id.confirmButton);
        // Labels are wrapped in bold tags for Html.fromHtml, for example "<b>Schedule:</b>"
        // followed by the value.
        String strSchedule = activity.getResources().getString(R.string.scheduleTabLabel);
        String strCompleted = activity.getResources().getString(R.string.lessonStatus);
        strCompleted = "<b>"+strCompleted+":</b>";
        strSchedule = "<b>"+strSchedule+":</b>";
        confirmButton.setVisibility(View.GONE);
        // Status 100 clears the dirty flag; 200 and 400 may mark content dirty and delete it. Any
        // other status keeps the layout's default image and does no content maintenance.
        int status = course.getCompletionStatus();
        if (status == 100) {
            if (image != null)
                image.setImageResource(R.drawable.completed_big);
            resetDirtyFlag(course.getContentId());
        } else if (status == 200) {
            if (image != null)
                image.setImageResource(R.drawable.in_progress_big);
            deleteDownloadedContent(course);
        } else if (status == 400) {
            if (image != null)
                image.setImageResource(R.drawable.registered_big);
            deleteDownloadedContent(course);
        }
        final Resources resources = activity.getResources();


        final TextView notDownloaded = (TextView)row.findViewById(R.id.notDownloadedText);
        notDownloaded.setVisibility(View.GONE);
        if (course instanceof SessionList) {
            final SessionList content = (SessionList)course;
            String courseTitle = "";
            // Only the first render of a position adds it to seenPositions.
            if (this.seenPositions.contains(position)) {
                this.seenPositions.indexOf(position);
            } else {
                this.seenPositions.add(position);
                this.seenPositions.size();
            }
            if (status == 100) {
                if (state != null)
                state.setText(resources.getString(R.string.completedbutterySaverMsg));
            } else if (status == 200) {
                if (state != null)
                state.setText(resources.getString(R.string.inprogress));
            } else if (status == 400) {
                if (state != null)
                state.setText(resources.getString(R.string.upcomingbutterySaverMsg));
            }
            courseTitle = content.getTitle();
            title.setText(courseTitle);
            subtitle.setText(Html.fromHtml(strCompleted + resources.getString(R.string.ancActivityType)));
            List sessions = content.getSessions();
            // Only the first session is shown; with no sessions, the schedule, the instructor line
            // and the calendar and join buttons are left as they are.
            if (sessions != null && !sessions.isEmpty()) {
                SessionInfo session = (SessionInfo)sessions.get(0);
                idField.setText(Html.fromHtml(strSchedule + session.getSchedule()));
                String[] propertyValues = content.getInstructors();
                // Instructors are shown on tablets only, for example ["A", "B"] becomes "A, B",
                // and an empty or null array shows the not-available text.
                if (AppshellConfiguration.getInstance().isTablet()) {
                    String instructorValue = "<b>" + activity.getResources().getString(R.string.overviewTabLabel) + "</b>";
                    if (propertyValues == null || propertyValues.length == 0) {
                        instructorValue += activity.getResources().getString(R.string.labelNA);
                    } else {
                        for (int i = 0; i < propertyValues.length; i++) {
                            if (i != 0)
                                instructorValue += ", ";
                            instructorValue += propertyValues[i];
                        }
                    }
                    instructor.setVisibility(View.VISIBLE);
                    instructor.setText(Html.fromHtml(instructorValue));
                }

                setupCalendarButtons(calendarButton, quizButton, joinButton, session, content, courseTitle, position, row);
            }
        } else if (course instanceof SessionActivity) {
            // Start and review buttons carry the course as their tag so the bound listener can
            // find the item; action ids 21 and 22 make them visible.
            View startButton = (ImageButton)row.findViewById(R.id.startButton);
            View reviewButton = (ImageButton)row.findViewById(R.id.reviewButton);
            startButton.setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);
            startButton.setTag(course);
            reviewButton.setTag(course);
            activity.bindActionButton(startButton, actionListener);
            activity.bindActionButton(reviewButton, actionListener);

            final SessionActivity content = (SessionActivity)course;
            if (status == 100) {
                if (state != null)
                state.setText(resources.getString(R.string.completedbutterySaverMsg));
            } else if (status == 200) {
                if (state != null)
                state.setText(resources.getString(R.string.inprogress));
            } else if (status == 400) {
                if (state != null)
                state.setText(resources.getString(R.string.upcomingbutterySaverMsg));
            }
            title.setText(content.getTitle());
            subtitle.setText(Html.fromHtml(strCompleted + resources.getString(R.string.ancActivityType)));
            instructor.setVisibility(View.GONE);
            // The action list must be non-null, since it is iterated without a check.
            List actions = content.getActions();
            for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
                Action action = (Action)iterator.next();
                int actionId = action.getId();
                if (actionId == 21)
                    startButton.setVisibility(View.VISIBLE);
                else if (actionId == 22)
                    reviewButton.setVisibility(View.VISIBLE);
            }

        } else if (course instanceof ClassActivity) {
            // The class button is always shown for class activities, tagged with the course and
            // bound to the listener.
            View classButton = (ImageButton)row.findViewById(R.id.classButton);
            classButton.setVisibility(View.GONE);
            classButton.setTag(course);
            activity.bindActionButton(classButton, actionListener);

            final ClassActivity content = (ClassActivity)course;
            // These images replace the ones chosen earlier; for status 200 the sign-off state
            // picks the present or absent text and image.
            if (status == 100) {
                if (image != null)
                    image.setImageResource(R.drawable.completed_big);
                if (state != null)
                state.setText(resources.getString(R.string.completedbutterySaverMsg));
            } else if (status == 200) {
                if (content.isSignedOff()) {
                    if (state != null)
                    state.setText(resources.getString(R.string.present));
                    if (image != null)
                        image.setImageResource(R.drawable.in_progress_big);
                } else {
                    if (state != null)
                    state.setText(resources.getString(R.string.absent));
                    if (image != null)
                        image.setImageResource(R.drawable.not_registered);
                }
            } else if (status == 400) {
                if (state != null)
                state.setText(resources.getString(R.string.upcomingbutterySaverMsg));
                if (image != null)
                    image.setImageResource(R.drawable.registered_big);
            }
            title.setText(content.getTitle());
            subtitle.setText(Html.fromHtml(strCompleted + (content.isRequired() ? activity.getResources().getString(R.string.ancActivityType) : activity.getResources().getString(R.string.upcomingText))));
            instructor.setVisibility(View.GONE);
            classButton.setVisibility(View.VISIBLE);
        } else {
            // Any item that is not one of the three types above must be an Assessment, or this
            // cast throws ClassCastException.
            final Assessment content = (Assessment)course;
            ContentInfo clo = content.getContentInfo();
            int contentFormat;
            // Missing content info counts as format 0 in the checks below.
            if (clo == null) {
                contentFormat = 0;
            } else {
                contentFormat = clo.getContentFormat();
            }
            title.setText(content.getTitle());
            if (state != null)
            state.setText(content.getStatusDescription());
            subtitle.setText(Html.fromHtml(strCompleted + (content.isRequired() ? activity.getResources().getString(R.string.ancActivityType) : activity.getResources().getString(R.string.upcomingText))));
            boolean noAttemptsLeft;
            // A maximum of 0 means unlimited attempts, and the attempts line shows the unlimited
            // text.
            if (content.getMaxAttempts() == 0) {
                idField.setText(Html.fromHtml(strSchedule + activity.getString(R.string.timeUnlimited)));
                instructor.setVisibility(View.GONE);
                noAttemptsLeft = false;
            } else {
                // Used attempts come from local records, except for formats 0, 11, 12, 1 and 8,
                // which use the item's own used count.
                int attempts = contentStore.getLearnerAttempts(content.getContentContextId(), content.getRegistrationId());
                if (contentFormat == 0 || contentFormat == 11 || contentFormat == 12 || contentFormat == 1 || contentFormat == 8) {
                    attempts = content.getUsedAttempts();
                }
                // Example: max 3 plus 1 additional with 2 used leaves 2; with 5 used the result is
                // −1, so 0 is shown and launching is blocked.
                int remaining = content.getMaxAttempts() + content.getAdditionalAttempts() - attempts;
                String attemptsAllowedLabel = activity.getResources().getString(R.string.attemptsAllowed);
                if (remaining <= 0) {
                    idField.setText(Html.fromHtml(strSchedule + attemptsAllowedLabel + " 0"));
                    noAttemptsLeft = true;
                } else {
                    idField.setText(Html.fromHtml(strSchedule + attemptsAllowedLabel + " " + remaining));
                    noAttemptsLeft = false;
                }
            }
            final TextView expiryText = (TextView)row.findViewById(R.id.expiryText);
            if (content.isMobileSupported()) {
                notDownloaded.setVisibility(View.GONE);
                expiryText.setVisibility(View.GONE);
                // The launch button's tag holds the content, and its position is stored under the
                // expiryText id key.
                boolean launchSupported = contentStore.isContentDownloaded(content.getContentId());
                launchButton.setTag(content);
                registerButton.setTag(content);
                launchButton.setTag(R.id.expiryText, Integer.valueOf(position));
                // On tablets, formats 0 and 11 count as launchable even when they have not been
                // downloaded.
                if (tabletFlag && (contentFormat == 0 || contentFormat == 11))
                    launchSupported = true;
                // The phone rules add up, so any matching rule shows the launch button; a queued
                // download hides it again at the end.
                if (!tabletFlag) {
                    ContentSupport contentSupport = ContentSupport.getInstance();
                    if (contentFormat == 8)
                        launchButton.setVisibility(View.VISIBLE);
                    if (contentFormat == 7 && contentSupport.isMediaSupported())
                        launchButton.setVisibility(View.VISIBLE);
                    if (contentFormat == 11 || contentFormat == 12)
                        launchButton.setVisibility(View.VISIBLE);
                    if (contentFormat == 0)
                        if (contentSupport.isScormSupported()) {
                            launchButton.setVisibility(View.VISIBLE);
                        } else {
                            notDownloaded.setVisibility(View.VISIBLE);
                        }
                    if (launchSupported)
                        launchButton.setVisibility(View.VISIBLE);
                    if (isDownloadInProgress(content))
                        launchButton.setVisibility(View.GONE);
                }
                // On tablets, launch shows for downloaded or non-CDN content, or CDN content when
                // showCdnLaunch is on; format 3 hides it if it is not downloaded or a download is
                // queued.
                if (tabletFlag) {
                    if (launchSupported) {
                        launchButton.setVisibility(View.VISIBLE);
                    } else if (!content.isCdn()) {
                        launchButton.setVisibility(View.VISIBLE);
                    } else if (content.isCdn() && showCdnLaunch) {
                        launchButton.setVisibility(View.VISIBLE);
                    }
                    if (contentFormat == 3 && (!launchSupported || isDownloadInProgress(content)))
                        launchButton.setVisibility(View.GONE);
                }
                // registerButton is hidden here and configureActionButton may show it again;
                // downloaded content not in the queue gets the expiry label, and building that
                // label can delete the content.
                registerButton.setVisibility(View.GONE);
                if (!isDownloadInProgress(content)) {
                    if (launchSupported) {
                        expiryText.setText(buildExpiryMessage(content.getContentId()));
                        expiryText.setVisibility(View.VISIBLE);
                    } else {
                        configureActionButton(registerButton);
                        expiryText.setVisibility(View.GONE);
                    }
                } else {
                    configureActionButton(registerButton);
                    expiryText.setVisibility(View.GONE);
                }
                // When no attempts are left, launch is hidden whatever was decided above.
                // bindTagButton runs only for rows that may launch.
                if (!noAttemptsLeft) {
                    actionListener.bindTagButton(launchButton);
                } else {
                    launchButton.setVisibility(View.GONE);
                }
            } else {
                // Content without mobile support never gets launch or confirm-by-default; the
                // not-downloaded text shows for unknown types, "notCompatible", or a failing
                // compatibility check.
                confirmButton.setVisibility(View.GONE);
                launchButton.setVisibility(View.GONE);
                String compatibility = clo != null ? clo.getIOSCompatibility() : null;
                if (!content.isKnownContentType(contentFormat)) {
                    notDownloaded.setVisibility(View.VISIBLE);
                } else if (compatibility != null && compatibility.equals("notCompatible")) {
                    notDownloaded.setVisibility(View.VISIBLE);
                } else {
                    EnrollmentUtils utils = EnrollmentUtils.getInstance();
                    boolean compatible = utils.isCompatible(compatibility);
                    if (!compatible) {
                        notDownloaded.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Sign-off-capable content gets a clickable confirm button, with a theme-dependent
            // background when no custom theme is set.
            if (content.canSignOff()) {
                confirmButton.setTag(content);
                confirmButton.setClickable(true);
                confirmButton.setOnClickListener(new ContentActionClickListener());
                confirmButton.setVisibility(View.VISIBLE);
                if (!AppshellConfiguration.getInstance().isCustomTheme(activity))
                    if (tabletFlag)
                        confirmButton.setBackgroundResource(R.drawable.view_selector);
                    else
                        confirmButton.setBackgroundResource(R.drawable.icon_selector);
            }
            // Runs after the listener is attached, so signed-off content ends up non-clickable; on
            // phones this also requires isSignOffRequired.
            if (tabletFlag) {
                if (content.isMobileSupported() && content.isSignedOff())
                    setDisabledButton(confirmButton);
            } else if (content.isMobileSupported() && content.isSignOffRequired() && content.isSignedOff()) {
                confirmButton.setVisibility(View.VISIBLE);
                // A custom theme gets a grey image instead of the disabled background, and the
                // button stays visible but not clickable.
                if (!AppshellConfiguration.getInstance().isCustomTheme(activity))
                    confirmButton.setBackgroundResource(R.drawable.disabled_icon);
                else
                    confirmButton.setImageResource(R.drawable.background_grey);
                confirmButton.setClickable(false);
            }
        }
        return row;
    }


    /**
     * Replaces only the list read by getCount and getView; the superclass's list is not changed,
     * and the caller must call notifyDataSetChanged for the view to refresh.
     */
    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Read when a calendar button is clicked, so a new prefix also applies to rows already on
     * screen.
     */
    public void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix;
    }

}
