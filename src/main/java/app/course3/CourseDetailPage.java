/*
 * Drives a course detail screen inside the host activity: it binds course or enrollment data to
 * views, sends the requests that fetch details not already cached, and launches lesson content in
 * an embedded WebView. The constructors only record the course or course ID, the online flag and
 * preview mode, so setupCourseView must run next to wire the tab toggles and start loading.
 * Request handlers report back through handleMessage, which runs on the UI thread and dispatches
 * on msg.arg1 or, in its default branch, on the type of msg.obj, using pendingRequests to decide
 * when to drop the progress display. A launch goes from launchItem or startItemSession through a
 * LessonLauncher session to showContentView. currentItem, session, webView and the contentLoaded,
 * terminating and forceExit flags are shared between the page, its web clients and the finish
 * button.
 */
package app.course3;

import com.garrinix.sec.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileInputStream;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.AuditDialogHandler;
import com.garrinix.util.EncryptedPrefs;
import com.garrinix.util.EnrollmentUtils;
import com.garrinix.util.FileDownloadTask;
import com.garrinix.util.SabaLogger;

import app.course.Activity2;
import app.course.Assessment;
import app.course.AssessmentResult;
import app.course.AssignmentInfo;
import app.course.ContentInfo;
import app.course.Course;
import app.course.CourseItem;
import app.course.DateTimeValue;
import app.course.EnrollmentDetail;
import app.course.Offering;
import app.course.OfferingInfo;
import app.course.OfferingList;
import app.course.Registration;
import app.course.RequirerList;

import app.callback.ContentItemHandler;
import app.callback.CourseDetailHandler;
import app.callback.DetailsResponseHandler;
import app.callback.ErrorResponseHandler;
import app.callback.ExamLaunchHandler;
import app.callback.OfferingHandler;
import app.callback.OrderItemsHandler;
import app.callback.OrderResultHandler;
import app.callback.SessionResponseHandler;
import app.callback.SettingsResponseHandler;

import app.course2.CourseContentPanel;
import app.course2.EnrollmentListFragment;
import app.course2.QuizPage;

import app.download.BadgeHelper;
import app.download.ContentManager;
import app.download.ContentManager2;
import app.download.JsBridge;
import app.download.LessonLauncher;

import app.enrollment.ContentFileOpener;

import app.learning.CourseDetailRequest;
import app.learning.EnrollmentDetailRequest;
import app.learning.ExamAuthenticateRequest;
import app.learning.HeldEventRequirersRequest;
import app.learning.HeldLearningEventPostRequest;
import app.learning.LaunchTestRequest;
import app.learning.OrderDetailRequest;
import app.learning.OrderRequest;
import app.learning.SearchOfferingsRequest;
import app.learning.SectionAssignmentsRequest;

import app.listing.EnrollmentContentListAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CourseDetailPage extends BaseActivityHandler implements AuditDialogHandler.AuditCallback {

	/**
	 * Tag passed to every logLong call in this class and its inner classes, so all their log lines
	 * share one prefix.
	 */
	public static final String TAG = "a";

	/**
	 * Null when the page is built from a course ID; refreshCurrentView then returns at once and
	 * setupCourseView loads through loadCourseById instead.
	 */
	private CourseItem course = null; // header data currently displayed
	/**
	 * Set only by the ID constructors; setupCourseView passes it to loadCourseById whenever course
	 * is null.
	 */
	private String courseId = null;

	/**
	 * The same list instance is handed to EnrollmentContentListAdapter in setupCourseView, and
	 * bindLessonList clears and refills it in place, so the adapter and this page always see the
	 * same rows.
	 */
	private List entries = new ArrayList(); // all children currently displayed
	/**
	 * Assigned by launchItem, createAndOpenItem, format-3 calls to startItemSession and online
	 * voluntary handleSessionEnd calls; read by the web clients, the finish buttons, the audit
	 * callbacks and handleMessage.
	 */
	private Assessment currentItem; // active child item
	/**
	 * Taken from the configuration's initialized flag by the CourseItem constructors or passed in
	 * by the ID constructors; it picks the online or offline branch in refreshCurrentView,
	 * bindLessonHeader and the outgoing requests.
	 */
	private boolean online = false;
	/**
	 * Store for downloaded content: it reports whether a content ID is on disk, gives its path,
	 * counts learner attempts, and extracts and loads packages.
	 */
	private ContentManager trackingStore = new ContentManager();
	/**
	 * Replaced by a new LessonLauncher before each launch, exit or sign-off step; onCloseWindow in
	 * ContentChromeClient uses whichever instance is current.
	 */
	private LessonLauncher session;
	/**
	 * File factory used to open local files for LocalContentWebViewClient and to wrap the content
	 * path when a content zip is saved on exit.
	 */
	private MdmFactory fileStore;

	/**
	 * Recreated by showContentView for each launch; getWebView exposes it to other classes.
	 */
	private WebView webView;
	/**
	 * Bridge exposed to page scripts under the name "android" and registered with ContentManager2
	 * for locally played content.
	 */
	private JsBridge jsBridge;

	/**
	 * contentLoaded, terminating and forceExit drive the shutdown handshake: the finish button
	 * sets terminating and forceExit and blanks the content frame, the web clients let about:blank
	 * load only while forceExit is set, and when a page reaches 100% with contentLoaded and
	 * terminating both set, ContentChromeClient clears them and calls FrameworkTerminate once.
	 */
	public boolean contentLoaded;
	public boolean terminating = false;
	public boolean forceExit = false;
	/**
	 * Built in setupCourseView only when course is non-null; bindLessonList skips row rendering
	 * while it is null.
	 */
	private EnrollmentContentListAdapter adapter;
	/**
	 * Offering ID of the enrollment order in flight: set by a free offering's buy button, reused
	 * by the retry button of message 16, and cleared by the order error branches and that dialog's
	 * negative button.
	 */
	private String pendingId = null;
	/**
	 * Last OfferingList received; kept so the list can be rendered again once every section result
	 * has arrived.
	 */
	private OfferingList items;
	/**
	 * Course waiting for an assignment; message 17 reloads its details and then clears it.
	 */
	private Course pendingItem = null;
	/**
	 * Enrollment list fragment that opened the page; null for pages built from an ID, where
	 * branches that use it must not be reached.
	 */
	private EnrollmentListFragment callback = null;
	/**
	 * Counts responses still expected for the progress display. Example: loadCourseById sets 3;
	 * the Course and RequirerList replies bring it to 1; an OfferingList with two offerings brings
	 * it to 0 and then, through fetchItemDetails, back to 2, so progress stays up; the two
	 * AssessmentResult replies bring it to 0, which drops progress and renders the list.
	 */
	private int pendingRequests = 0;
	/**
	 * Set for online format-12 launches; message 22 consumes it by skipping one
	 * sendRefreshMessage.
	 */
	private boolean reloadRequired = false;
	/**
	 * Set by startItemSession; message 11 then relaunches currentItem and message 24 reloads
	 * enrollments, each clearing it first.
	 */
	private boolean needsRefresh = false;
	/**
	 * Set for format-12 launches while the configuration is not initialized; message 24 then
	 * completes the enrollment before closing the player.
	 */
	private boolean lockedOrientation = false;
	private int retryCount = 0;
	/**
	 * When true, renderItemList leaves out offerings that are not available; it is passed on to
	 * pages opened from this one.
	 */
	private boolean previewMode;

	/**
	 * Audit dialog handler created with code 111 by handleSessionEnd or setupCourseView; message
	 * 91 forwards audit errors to it, so it must exist before that message arrives.
	 */
	private AuditDialogHandler connector;
	/**
	 * Set by the first offline voluntary sign-off attempt and cleared by showContentView.
	 */
	boolean warned = false;
	/**
	 * Result layout inflated by showResultView; showResultDetails and ToggleClickListener look up
	 * views in it, so showResultView must run first.
	 */
	View contentView;
	/**
	 * Set by showContentView; handleSessionEnd shows the exit warning only once this is true.
	 */
	public boolean ready = false;
	/**
	 * Last button passed to markItemComplete; message 11 rebinds its click handler after rows are
	 * redrawn.
	 */
	private ImageButton selectedButton;
	private String lastUrl = null;
	private String filter = "";
	/**
	 * Section results stored under AssessmentResult.getOutcome() and read back by offering ID in
	 * renderItemList, so a result shows for an offering only when its outcome equals that
	 * offering's ID.
	 */
	private HashMap sectionStates = new HashMap();

	/**
	 * creates page to show information about a course.
	 * 
	 * @param item the course whose details to show
	 * @param parent the fragment showing enrollments
	 * @param preview whether only available offerings are listed
	 */

	public CourseDetailPage(CourseItem item, EnrollmentListFragment parent, boolean preview) {

		this.course = item;
		this.callback = parent;
		this.online = AppshellConfiguration.getInstance().getInitialized();
		// Resolved at construction so the web clients and finish buttons can open local files
		// without looking up the factory again.
		fileStore = MdmFactoryLoader.getInstance(activity).getFactory();
		this.previewMode = preview;
	}

	/**
	 * Same as the three-argument constructor with preview mode off.
	 */
	public CourseDetailPage(CourseItem item, EnrollmentListFragment parent) {

		this(item, parent, false);
	}

	/**
	 * Builds a page from a course ID only; course stays null, so setupCourseView loads details by
	 * ID instead of from cached enrollment detail.
	 */
	public CourseDetailPage(String id, boolean online, boolean preview) {

		this.courseId = id;
		this.online = online;
		fileStore = MdmFactoryLoader.getInstance(activity).getFactory();
		this.previewMode = preview;
	}

	/**
	 * Same as the three-argument ID constructor with preview mode off.
	 */
	public CourseDetailPage(String id, boolean online) {

		this(id, online, false);
	}

	/**
	 * true shows the detailscomplete layout and hides detailsInstructorled, false does the
	 * reverse; either view may be absent from the current layout, so each is checked for null.
	 */
	private void setPanelVisibility(boolean isOnline) {

		LinearLayout righthalf = (LinearLayout) activity.findViewById(R.id.detailscomplete);
		LinearLayout lowerhalf = (LinearLayout) activity.findViewById(R.id.detailsInstructorled);

		if (isOnline) {
			if (righthalf != null)
				righthalf.setVisibility(View.VISIBLE);
			if (lowerhalf != null)
				lowerhalf.setVisibility(View.GONE);
		} else {
			if (righthalf != null)
				righthalf.setVisibility(View.GONE);
			if (lowerhalf != null)
				lowerhalf.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the course summary from a fetched or cached Course: title, ID and version line,
	 * description, required and recommended course rows, and the assign button, ending with
	 * bindCourseStatus.
	 */
	private void bindCourseDetails(final Course course) {

		if (course == null)
			return;
		TextView title = (TextView) activity.findViewById(R.id.ttitle);

		title.setText(course.getTitle());

		TextView tid = (TextView) activity.findViewById(R.id.tmaster_id);

		if (tid != null) {
			String registration = course.getLearningEventId();
			String version = course.getVersion();

			if (registration == null)
				registration = "";

			if (version == null)
				version = "";

			// Missing ID or version becomes empty text. Example: ID "C100" and version "2" give
			// "C100, " plus the version label, ": 2"; an empty version gives just "C100".
			if (!version.isEmpty()) {
				version = ", " + activity.getString(R.string.label_version) + ": " + version;

			}
			String recText = activity.getString(R.string.label_recurring_offering) + ", ";

			tid.setText(registration + version);
			// The recurring prefix is decided by this page's CourseItem, not by the Course
			// argument, so a page built from an ID never shows it.
			if (this.course != null && this.course.isRecurringCourse()) {
				tid.setText(recText + registration + version);
			}

		} // master course Id display
		TextView description = (TextView) activity.findViewById(R.id.course_desc);

		description.setText(Html.fromHtml(course.getDescription()));
		course.getAvailableFrom();
		course.getDiscontinuedFrom();
		LinearLayout group = (LinearLayout) activity.findViewById(R.id.course_requirement_list);
		group.removeAllViews();
		Object[] prereqs = course.getRecommendedNames();
		Object[] coreqs = course.getRequiredNames();
		Object[] prereqIds = course.getRecommendedIds();
		Object[] coreqIds = course.getRequiredIds();

		// With neither list holding a name, one non-clickable message row stands in for them.
		if ((prereqs == null || prereqs.length <= 0) && (coreqs == null || coreqs.length <= 0)) {
			TextView text = new TextView(activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.setMargins(10, 10, 10, 10);
			text.setLayoutParams(layoutParams);
			text.setGravity(0x13);
			text.setClickable(false);
			text.setText(activity.getResources().getString(R.string.message_no_prereqs));
			text.setTextColor(0xff000000);
			group.addView(text);
		} else {
			// Required rows come first, then recommended; names and IDs pair by index, and a name
			// with no ID at its index gets a row without a click handler.
			if (coreqs != null)
				for (int index1 = 0; index1 < coreqs.length; index1++) {
					String name1 = "<font color=\"black\">" + coreqs[index1] + "</font> <font color=\"gray\">(Required)</font>";
					String itemId1 = null;

					if (coreqIds != null && coreqIds.length > index1) {
						itemId1 = coreqIds[index1].toString();

					}
					addRequirementRow(name1, group, coreqs[index1].toString(), itemId1);
				}
			if (prereqs != null)
				for (int index1 = 0; index1 < prereqs.length; index1++) {
					String name1 = "<font color=\"black\">" + prereqs[index1] + "</font> <font color=\"gray\">(Recommended)</font>";
					String itemId1 = null;

					if (prereqIds != null && prereqIds.length > index1) {
						itemId1 = prereqIds[index1].toString();

					}
					addRequirementRow(name1, group, prereqs[index1].toString(), itemId1);
				}
		}

		final Button btn = (Button)this.activity.findViewById(R.id.assign_btn);
		// The assign button shows only when the course offers COURSE_ASSIGN and no session ID is
		// stored.
		if (course.hasAction("COURSE_ASSIGN") && TextUtils.isEmpty(AppshellConfiguration.getInstance().getSessionId())) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Checked on each click rather than when binding, because the network may drop
				// after the view was built.
				if (!AppshellConfiguration.getInstance().isNetworkAvailable()) {
					activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message));
					return;
				}
				showDueDateDialog(course);

			}
		});

		bindCourseStatus(course);
	}

	/**
	 * Shows the status of a course or instructor led course
	 */
	private void bindCourseStatus(Course course) {

		// The flag holds the tablet check: tablets update result_status_text only, while phones
		// update course_availability and its status icon.
		boolean loggedIn = AppshellConfiguration.getInstance().isTablet(activity);
		TextView text = null;
		ImageView image = null;
		if (loggedIn){
			text = (TextView) activity.findViewById(R.id.result_status_text);
		} else {
			text = (TextView) activity.findViewById(R.id.course_availability);
			image = (ImageView) activity.findViewById(R.id.course_availability_image);
		}

		// Completed wins over registered: a completed course shows the completed text even if it
		// is also registered.
		if (course.isCompleted()) {
			// Completed Enrollment Message
			if (text != null)
				text.setText(activity.getResources().getString(R.string.status_completed));
			if (image != null)
				image.setImageResource(R.drawable.icon_status_green);
		} else {
			// Not Completed Enrollment Message

			if (!course.isRegistered()) {
				if (text != null)
					text.setText(activity.getResources().getString(R.string.status_notyet));
				if (image != null)
					image.setImageResource(R.drawable.icon_clock);
					
			} else {
				if (text != null)
					text.setText(activity.getResources().getString(R.string.status_registered));

				if (image != null)
					image.setImageResource(R.drawable.icon_status_blue);
			}
		}
	}

	/**
	 * Shows assignment data from the first requirer only; every field starts as not-applicable
	 * text and is overwritten only for values present, so an empty list leaves all three as not
	 * applicable.
	 */
	private void bindSummaryCounts(final RequirerList requirers) {

		String notapplicable = activity.getResources().getString(R.string.label_not_applicable);
		TextView assigned_date = (TextView) activity.findViewById(R.id.tassigned_date);
		TextView due_date = (TextView) activity.findViewById(R.id.tdue_date);
		TextView assigned_by = (TextView) activity.findViewById(R.id.tassigned_by_name);

		assigned_by.setText(notapplicable);
		assigned_date.setText(notapplicable);
		due_date.setText(notapplicable);

		if (requirers.getCount() > 0) {
			AssignmentInfo request = requirers.getRequirer(0);
			DateTimeValue available = request.getAssignedOn();
			if (available != null) {
				assigned_date.setText(available.getFormattedDate());
			}
			DateTimeValue due = request.getTargetDate();

			if (due != null) {
				due_date.setText(due.getFormattedDate());

			}

			if (request.getSource() != null) {
				assigned_by.setText(request.getSource());
			}
		}
	}

	/**
	 * Displays the lessons of the given enrollment
	 */
	
	private void bindLessonList(EnrollmentDetail detail){
		// Binds the header first, then copies the detail's items into the shared entries list and
		// renders rows through the adapter, which also takes the detail title as row prefix.
		setPanelVisibility(true);
		ArrayList items = detail.getItems();

		bindLessonHeader(detail);
		entries.clear();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Activity2 item = (Activity2) iterator.next();
			entries.add(item);
		}
		if (adapter != null) {
			adapter.setTitlePrefix(detail.getTitle());
			adapter.setItems(entries);
			renderAdapterRows(detail.getTitle());
		}
	}
	
	/**
	 * Inflates a requirement card with HTML-rendered button text; when an ID is given, a click
	 * shows a new page loaded by that ID and keeps the old view in previousView so going back can
	 * restore it.
	 */
	private void addRequirementRow(String name, LinearLayout group,
									final String nameString, final String id) {

		LayoutInflater inflater = this.activity.getLayoutInflater();
		View content = inflater.inflate(R.layout.requirement_card, null);
		Button preview = (Button) content.findViewById(R.id.button_preview);

		preview.setText(Html.fromHtml(name));
		if (id != null) {
			preview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					activity.showProgress(activity.getResources().getString(R.string.progress_loading_course));
					activity.previousView = activity.currentView;
					RelativeLayout view = (RelativeLayout) activity.findViewById(R.id.lytPersonLearningDetailsParent);
					activity.currentView = view;
					view.setVisibility(View.VISIBLE);
					// The new view is shown before the old one is hidden, and previousView must be
					// saved before currentView is replaced.
					activity.previousView.setVisibility(View.GONE);
					CourseDetailPage course = new CourseDetailPage(id, AppshellConfiguration.getInstance().getInitialized());
					activity.showPageView(view, nameString, course, false);
					course.setupCourseView();
				}
			});
		}
		group.addView(content);
	}

	/**
	 * Loads details for a course based on a known ID if the course is not found in the cache
	 */
	private void loadCourseById(String itemId) {
		// Offline, the Course comes only from the download cache; online, the cache is tried first
		// and the three requests go out only on a miss.
		setPanelVisibility(false);
		
		if (!AppshellConfiguration.getInstance().isNetworkAvailable()) {
			// see if item is available in cache
			activity.sendRefreshMessage();
			Course course = AppshellConfiguration.getInstance().getDownloadInfo(itemId);

			if (course != null) {
				bindCourseDetails(course);

			} else {

				String message = activity.getResources().getString(R.string.offline_message_detail);
				activity.sendDataMessage(message);
			}

		} else {
			// network available
			Course course = AppshellConfiguration.getInstance().getDownloadInfo(itemId);
			if (course != null) {
				activity.sendRefreshMessage();
				bindCourseDetails(course);
			} else if (itemId != null) {

				activity.showProgress(activity.getResources().getString(R.string.progress_loading));
				// Three requests run in parallel; their Course, RequirerList and OfferingList
				// replies each take one off pendingRequests in handleMessage's default branch,
				// which is why the count is set to 3.
				new CourseDetailRequest(itemId, online, new SettingsResponseHandler(this, online));
				new HeldEventRequirersRequest(itemId, online, new CourseDetailHandler(this, itemId));
				new SearchOfferingsRequest(itemId, online, new DetailsResponseHandler(this, online));
				pendingRequests = 3;
			}
		}
	}

	/**
	 * Loads details for a course when course has already been selected by user
	 */
	private void loadCurrentCourse() {
		// Uses the CourseItem's item ID to find cached enrollment detail; on a miss offline only a
		// message is shown, online one EnrollmentDetailRequest is sent, and its reply resets
		// pendingRequests to 0.
		setPanelVisibility(true);
		AppshellConfiguration configuration = AppshellConfiguration.getInstance();
		String id = course.getItemId();
		
		if (!configuration.isNetworkAvailable()) {
			// see if item is available in cache
			activity.sendRefreshMessage();
			EnrollmentDetail detail = AppshellConfiguration.getInstance().getDetail(id);

			if (detail != null) {
				bindLessonList(detail);
			} else {

				String message = activity.getResources().getString(R.string.offline_message_details);
				activity.sendDataMessage(message);
			}

		} else {
			EnrollmentDetail detail = AppshellConfiguration.getInstance().getDetail(id);
			if (detail != null) {
				activity.sendRefreshMessage();
				bindLessonList(detail);
			} else {

				activity.showProgress(activity.getResources().getString(R.string.progress_loading));

				new EnrollmentDetailRequest(id, online, new SessionResponseHandler(this, id));
				pendingRequests = 1;
			}
		}

	}
	
	/**
	 * Derives a short file name from the URL and hands name, URL and MIME type to
	 * FileDownloadTask; any exception is printed and swallowed.
	 */
	private void downloadFile(String requestUrl, String mimeType) {

		try {

			// Takes the text after the last slash, or the whole URL when there is none. Example:
			// ".../docs/guide.pdf" gives "guide.pdf".
			String fileName = requestUrl.substring(requestUrl.lastIndexOf('/') + 1, requestUrl.length());
			// Names over 50 characters are shortened: with "=" present the part after the last "="
			// is kept (".../get?id=7&file=notes.pdf" gives "notes.pdf"); without it only the last
			// 10 characters remain.
			if (fileName != null && fileName.length() > 50) {
				if (fileName.contains("=")) {
					String arr[] = fileName.split("=");
					fileName = arr[arr.length - 1];
				} else {
					fileName = fileName.substring(fileName.length() - 10);
				}
			}

			FileDownloadTask fileDownloadTask = new FileDownloadTask();
			fileDownloadTask.execute(new String[] {fileName, requestUrl, mimeType});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * One section request per offering; the counter is raised before each send so every reply has
	 * a matching decrement.
	 */
	private void fetchItemDetails(OfferingList courses) {
		for (int index = 0; index < courses.getCount(); index++) {
			Offering item = courses.getOffering(index);

			pendingRequests++;
			new SectionAssignmentsRequest(item.getOfferingId(), new OfferingHandler(this));
		}
	}

	/**
	 * Refuses exams with unsupported question types or attached files whose extension is not in
	 * the list, then starts either the proctor sign-in panel or the quiz page. Every path returns
	 * false, and its message-8 caller ignores the result.
	 */
	private boolean handleQuizItem(final Registration registration) {
		List allowedExtensions = new ArrayList();

		allowedExtensions.add("jpg");
		allowedExtensions.add("bmp");
		allowedExtensions.add("jpeg");
		allowedExtensions.add("gif");
		allowedExtensions.add("png");
		List children = registration.getQuestions();

		for (int index = 0; index < children.size(); index++) {
			OfferingInfo question = (OfferingInfo) children.get(index);

			if (question.getType().equals("MULTIPLE_HOTSPOT")
					|| question.getType().equals("HOTSPOT")
					|| question.getType().equals("MATCH")) {

				activity.sendErrorMessage(activity.getString(R.string.warning_unsupported_exam));
				return false;
			}
			if (question.getFileName() != null && !question.getFileName().equals("null")) {
				String e = question.getFileName();
				// The extension compare is case-sensitive, so "photo.PNG" is refused; a name with
				// no dot, or whose only dot is first, is compared whole.
				int i = e.lastIndexOf(".");

				if (i > 0) {
					e = e.substring(i + 1, e.length());
				}

				if (!allowedExtensions.contains(e)) {
					activity.sendErrorMessage(activity.getString(R.string.warning_unsupported_exam));
					return false;
				}
			}
		}

		// Proctored exams show the sign-in panel with cleared fields; the submit button stores the
		// proctor credentials in the configuration and sends ExamAuthenticateRequest, while the
		// other button ends the session through exitAicc.
		if (registration.isProctoringRequired()) {
			AppshellConfiguration.getInstance().setPaused(false);
			RelativeLayout panel = (RelativeLayout) activity.findViewById(R.id.auth_entry);

			panel.setVisibility(View.VISIBLE);
			activity.madeViewVisible(panel);
			final EditText username = (EditText) activity.findViewById(R.id.username_text);
			final EditText password = (EditText) activity.findViewById(R.id.username_password_text);
			username.setText("");
			password.setText("");
			Button ok = (Button) activity.findViewById(R.id.auth_ok_button);
			Button authSubmit = (Button) activity.findViewById(R.id.auth_submit_button);

			authSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					String displayMessage = activity.getResources().getString(R.string.message_access_elearning);
					activity.showProgress(displayMessage);

					String user = username.getText().toString();
					String pass = password.getText().toString();

					AppshellConfiguration.getInstance().setProctorSignIn(true);
					AppshellConfiguration.getInstance().setProctorUser(user);
					AppshellConfiguration.getInstance().setProctorPassword(pass);
					new ExamAuthenticateRequest(registration.getSubscriptionId(), registration.getContextId(), registration, new ContentItemHandler(CourseDetailPage.this));
				}

			});

			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					activity.showProgress(activity.getResources().getString(R.string.message_session_shutdown));
					session = new LessonLauncher(CourseDetailPage.this);
					session.exitAicc(registration.getContextId(), registration.getSubscriptionId(), course.getItemId(), AppshellConfiguration.getInstance().getInitialized());
				}
			});
		} else {
			// Clearing the proctor flag keeps a previous proctored sign-in from carrying over to
			// this unproctored exam.
			AppshellConfiguration.getInstance().setProctorSignIn(false);
			QuizPage page = new QuizPage(registration, this, getCourse());
			page.loadExam();
		}
		return false;
	}

	/**
	 * Refuses to start while the activity reports busy work, then stores the item as currentItem
	 * and routes by content format: non-evaluation format 8 downloads first, formats 0, 11 and 12
	 * and evaluation format 8 start a session online, format 7 goes through launchContent, and
	 * anything else goes straight to processEnrollments.
	 */
	private void launchItem(Assessment item, boolean refreshCurrentView) {
		int available = activity.getBusyCount();

		if (available > 0) {
			activity.sendErrorMessage(activity.getResources().getString(R.string.message_busy_loading));
			return;
		}

		currentItem = item;

		List items = new ArrayList();

		items.add(currentItem);
		activity.showProgress(activity.getResources().getString(R.string.message_session_shutdown));

		ContentInfo metadata = currentItem.getContentInfo();
		// This local re-reads the initialized flag rather than using the field, so the route
		// follows the current configuration state.
		boolean online = AppshellConfiguration.getInstance().getInitialized();
		session = new LessonLauncher(this);

		// Remembered so message 24 completes the enrollment when this player closes.
		if (metadata.getContentFormat() == 12 && !AppshellConfiguration.getInstance().getInitialized()) {
			lockedOrientation = true;
		}
		if (!course.getItemType().equals("EVALUATIONS") && metadata.getContentFormat() == 8) {
			if (AppshellConfiguration.getInstance().isNetworkAvailable()) {

				session.downloadContent(currentItem, this);

			} else {
				activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message_launch));
			}
		} else if (metadata.getContentFormat() == 0 || metadata.getContentFormat() == 11 
				|| metadata.getContentFormat() == 12 || (course.getItemType().equals("EVALUATIONS") 
						&& metadata.getContentFormat() == 8) 
				|| (!online && metadata.getContentFormat() == 11) 
				|| (!online && metadata.getContentFormat() == 12)) {
			
			if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
				activity.showProgress(activity.getResources().getString(R.string.message_session_launch));

				// Lets message 22 skip one refresh for this launch.
				if (online && metadata.getContentFormat() == 12) {
					reloadRequired = true;
				}
				// The page is pushed to EnrollmentUtils before the session starts, ahead of the
				// callbacks that follow.
				EnrollmentUtils.getInstance().push(this);
				if (metadata.getContentFormat() == 8) {
					session.downloadContent(currentItem, this);
				} else {
					session.startLesson(currentItem);
				}
			} else {
				activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message_launch));
			}
		} else if (metadata.getContentFormat() == 7) {

			launchContent(online, items);

		} else {
			session.processEnrollments(items);
		}
	}

	/**
	 * Plays packaged content: if it is already on disk it is extracted on a background task,
	 * otherwise online the manifest is loaded with ContentManager2 marked as loaded, and offline a
	 * not-available message is shown; evaluations get the launch message instead.
	 */
	public void launchContent(boolean online, List items) {

		try {
			if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
				EnrollmentUtils.getInstance().push(CourseDetailPage.this);

				if (trackingStore.isContentDownloaded(currentItem.getContentId())) {
					String path = trackingStore.getContentPath(currentItem.getContentId());

					new ExtractContentTask(session, items).execute(new String[] {path});

				} else {
					activity.showProgress(activity.getResources().getString(R.string.message_session_launch));
					// This loaded flag is what LocalContentWebViewClient passes to the file
					// factory when intercepting requests; ExtractContentTask clears it after
					// extracting.
					ContentManager2.getInstance().setLoaded(true);
					boolean isEvaluation = course.getItemType().equals("EVALUATIONS");

					session.loadManifest(items, isEvaluation);
				}
			} else {
				// Offline
				if (trackingStore.isContentDownloaded(currentItem.getContentId())) {
					if (!online)
						EnrollmentUtils.getInstance().push(this);

					String path = trackingStore.getContentPath(currentItem.getContentId());

					new ExtractContentTask(session, items).execute(new String[] {path});

				} else {
					String message = activity.getResources().getString(R.string.offline_message_notavailable);
					if (course.getItemType().equals("EVALUATIONS")) {
						message = activity.getResources().getString(R.string.offline_message_launch);
					}
					activity.sendErrorMessage(message);
				}

			}
		} catch (Exception e) {
			activity.sendRefreshMessage();
			e.printStackTrace();
		}
	}

	/**
	 * Extracts downloaded content off the UI thread, then passes the items to processEnrollments;
	 * a null result means extraction failed, and an empty string means success.
	 */
	private class ExtractContentTask extends AsyncTask {

		private LessonLauncher session;
		private List items;

		/**
		 * Uses the page's currentItem for the content ID, so currentItem must not change while the
		 * task runs.
		 */
		protected String extractContent(String... params) {

			try {

				trackingStore.extractContent(params[0], currentItem.getContentId());

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return "";
		}

		protected void handleExtractResult(String result) {

			super.onPostExecute(result);

			if (result == null) {
				SabaLogger.logLong(TAG, "ExtractTask::Some error occured extracting content..........");
				activity.sendRefreshMessage();
				activity.sendErrorMessage(activity.getResources().getString(R.string.message_error_setup_content));
				return;
			}
			ContentManager2.getInstance().setLoaded(false);
			session.processEnrollments(items);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Progress shows on the UI thread before the background extraction starts.
			activity.showProgress(activity.getResources().getString(R.string.message_session_launch));
		}

		@Override
		protected void onPostExecute(Object result) {
			handleExtractResult((String) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {

			return extractContent((String[]) params);
		}

		private ExtractContentTask(LessonLauncher session, List items) {

			this.session = session;
			this.items = items;
		}
	}

	/**
	 * Opens the player for currentItem by content format: format 3 opens a local file; formats 0,
	 * 8, 11, evaluation 7 and format 12 before initialization load the launch URL in a new
	 * WebView; other formats except 12 and 13 play extracted local content through a JS bridge;
	 * the rest, meaning 13 or an initialized 12, post a launch-test request.
	 */
	private void showContentView() {
		final Button finishButton = (Button) activity.findViewById(R.id.content_finish);

		finishButton.setVisibility(View.VISIBLE);
		final ContentInfo metadata = currentItem.getContentInfo();
		final TextView title = (TextView) activity.findViewById(R.id.ctitle);
		ready = true;
		warned = false;
		String titleString = metadata.getTitle();

		if (this.course != null && this.course.getItemType() != null 
				&& course.getItemType().equals("EVALUATIONS") 
				&& !AppshellConfiguration.getInstance().getInitialized()) {
			titleString = currentItem.getLabel();
		}

		title.setText(titleString);
		final ImageButton expand = (ImageButton) activity.findViewById(R.id.course_expand_button);

		expand.setVisibility(View.GONE);
		final LinearLayout navPanel = (LinearLayout) activity.findViewById(R.id.inner_nav_container);

		navPanel.setVisibility(View.GONE);
		expand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LinearLayout panel = (LinearLayout) activity.findViewById(R.id.inner_nav_container);

				if (panel.getVisibility() == View.VISIBLE) {
					panel.setVisibility(View.GONE);
				} else {
					panel.setVisibility(View.VISIBLE);
				}
			}
		});

		// The file name depends on whether the stored file_name pref contains "content_encr".
		// Example: base path "/data/c1", extension "pdf" and no such marker give
		// "/data/c1/content.pdf".
		if (metadata.getContentFormat() == 3) {
			String basePath = trackingStore.getContentPath(currentItem.getContentId());
			AppshellConfiguration mySABAConfig = AppshellConfiguration.getInstance();
			EncryptedPrefs prefs = mySABAConfig.getPersistentStorage();
			String path = "";
			if (mySABAConfig.getVisible()) {
				if (prefs.getValue("file_name").contains("content_encr")) {
					path = basePath + "/" + "content_encr" + "." + metadata.getFileExtension();
				} else {
					path = basePath + "/" + "content" + "." + metadata.getFileExtension();
				}
			} else {
				if (prefs.getValue("file_name").contains("content_encr")) {
					path = basePath + "/" + "content_encr" + "." + metadata.getFileExtension();
				} else {
					path = basePath + "/" + "content" + "." + metadata.getFileExtension();
				}
			}

			SabaLogger.logLong(TAG, "Key::" + path);
			ContentFileOpener console = new ContentFileOpener(metadata, path);

			console.openFile2();
			// The course view is rebuilt after the file opener runs so the list reflects the
			// opened item.
			setupCourseView();

		} else if ((metadata.getContentFormat() == 8) 
				|| (metadata.getContentFormat() == 0) 
				|| (metadata.getContentFormat() == 7 
						&& course.getItemType().equals("EVALUATIONS")) 
				|| (metadata.getContentFormat() == 11) 
				|| (metadata.getContentFormat() == 11) 
				|| (metadata.getContentFormat() == 12 
						&& !AppshellConfiguration.getInstance().getInitialized())) {
			if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				// The old WebView is destroyed before a new one replaces it in the content
				// container.
				if (webView != null) {
					webView.destroy();
				}
				webView = new WebView(activity);
				WebSettings settings = webView.getSettings();

				webView.setTag(8);
				LinearLayout content = (LinearLayout) activity.findViewById(R.id.webview_content_page);

				content.removeAllViewsInLayout();
				// The WebView takes the container's layout parameters before being added so it
				// fills the same space.
				webView.setLayoutParams(content.getLayoutParams());
				content.addView(webView);
				final RelativeLayout panel = (RelativeLayout) activity.findViewById(R.id.webcontent_player);

				panel.setVisibility(View.VISIBLE);
				activity.madeViewVisible(panel);
				webView.setWebChromeClient(new ContentChromeClient());
				webView.setWebViewClient(new CourseWebViewClient());
				settings.setJavaScriptEnabled(true);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setDomStorageEnabled(true);
				settings.setDatabaseEnabled(true);
				settings.setDomStorageEnabled(true);

				settings.setCacheMode(WebSettings.LOAD_DEFAULT);

				activity.getApplicationContext().getCacheDir().getAbsolutePath();

				settings.setJavaScriptEnabled(true);
				// Clearing the cache and resetting the session before loading makes each launch
				// start from the launch URL rather than cached pages.
				webView.clearCache(true);
				activity.resetSession(true);
				webView.loadUrl(ContentManager2.getInstance().getLaunchUrl());
				finishButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// For these formats the finish button ends the session through exitAicc;
						// format 7 first clears the content title, blanks the frame and saves the
						// content zip. Other formats just hide the player, restore the orientation
						// and, when initialized with a sign-off still pending, call
						// handleSessionEnd.
						if ((metadata.getContentFormat() == 0) 
								|| (metadata.getContentFormat() == 11) 
								|| (metadata.getContentFormat() == 11) 
								|| (metadata.getContentFormat() == 7 
										&& course.getItemType().equals("EVALUATIONS")) 
								|| (metadata.getContentFormat() == 13) 
								|| (metadata.getContentFormat() == 12 
										&& !AppshellConfiguration.getInstance().getInitialized())) {
							session = new LessonLauncher(CourseDetailPage.this);
							activity.showProgress(activity.getResources().getString(R.string.message_session_shutdown));
							String id = "";

							if (metadata.getContentFormat() == 7) {
								ContentManager2.getInstance().setContentTitle("");
								terminating = true;
								forceExit = true;
								webView.loadUrl("javascript:parent.frames[1].location = 'about:blank';");

								ContentManager2.getInstance().saveContentZip(fileStore.createSabaFile(trackingStore.getContentPath(currentItem.getContentId())));
							}
							if (course != null) {
								id = course.getItemId();
							}
							session.exitAicc(currentItem.getContentContextId(), currentItem.getSubscriptionId(), id, AppshellConfiguration.getInstance().getInitialized());
						} else {
							activity.madeViewInvisible(panel);
							if (AppshellConfiguration.getInstance().isTablet(activity)) {
								activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
							} else {
								activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
							}

							if (AppshellConfiguration.getInstance().getInitialized()) {
								if (currentItem != null) {
									if (currentItem.isSignOffRequired() && !currentItem.isSignedOff()) {
										handleSessionEnd(false, currentItem);
									}
								}
							}
						}
					}
				});

				// The expand button and a format tag are set only for these format and
				// initialization combinations.
				if (metadata.getContentFormat() == 0 
						|| (metadata.getContentFormat() == 11 
						&& AppshellConfiguration.getInstance().getInitialized()) 
						|| (metadata.getContentFormat() == 7 
						&& AppshellConfiguration.getInstance().getInitialized()) 
						|| (metadata.getContentFormat() == 12 
						&& !AppshellConfiguration.getInstance().getInitialized()) 
						|| (metadata.getContentFormat() == 11 
						&& !AppshellConfiguration.getInstance().getInitialized())) {
					webView.setTag(metadata.getContentFormat());
					expand.setVisibility(View.VISIBLE);

				}

				CourseContentPanel panels = new CourseContentPanel(
						webView,
						metadata.getContentFormat(),
						currentItem.getContentContextId(),
						currentItem.getSubscriptionId());
				panels.populateList();
				// Formats 11 and 12 hide both expand and finish again, so those sessions end
				// through the page closing its window.
				if (metadata.getContentFormat() == 12 || metadata.getContentFormat() == 11) {
					expand.setVisibility(View.GONE);
					finishButton.setVisibility(View.GONE);
				}

			} else {
				activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message_launch));
			}

		} else if (metadata.getContentFormat() != 12 && metadata.getContentFormat() != 13 ) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			
			webView = new WebView(activity);
			WebSettings settings = webView.getSettings();

			webView.setTag(7);
			LinearLayout content = (LinearLayout) activity.findViewById(R.id.webview_content_page);

			content.removeAllViewsInLayout();
			webView.setLayoutParams(content.getLayoutParams());
			content.addView(webView);
			final RelativeLayout panel = (RelativeLayout) activity.findViewById(R.id.webcontent_player);

			panel.setVisibility(View.VISIBLE);
			activity.madeViewVisible(panel);
			webView.setWebChromeClient(new ContentChromeClient());
			webView.setWebViewClient(new LocalContentWebViewClient());
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setDomStorageEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			activity.getApplicationContext().getCacheDir().getAbsolutePath();
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			// Local packages load from file URLs, so file and content access are allowed while
			// universal access from file URLs stays off.
			settings.setAllowFileAccess(true);
			settings.setAllowFileAccessFromFileURLs(true);
			settings.setAllowContentAccess(true);
			settings.setAllowUniversalAccessFromFileURLs(false);
			webView.requestFocus();
			jsBridge = new JsBridge(currentItem.getContentId(), currentItem.getSubscriptionId(), currentItem.getContentContextId(), this);
			ContentManager2.getInstance().setJsBridge(jsBridge);
			webView.addJavascriptInterface(jsBridge, "android");
			activity.resetSession(true);
			// With content loaded, finishing blanks the frame to start the termination handshake
			// and saves the zip; otherwise it only hides the player.
			finishButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (contentLoaded) {
						ContentManager2.getInstance().setContentTitle("");
						terminating = true;
						forceExit = true;
						webView.loadUrl("javascript:parent.frames[1].location = 'about:blank';");
						ContentManager2.getInstance().saveContentZip(fileStore.createSabaFile(trackingStore.getContentPath(currentItem.getContentId())));
					} else {
						activity.madeViewInvisible(panel);
					}
				}
			});
			expand.setVisibility(View.VISIBLE);

			try {
				// The learner session and list start only when the content exists on disk; the
				// session flags are then reset, and an exception leaves contentLoaded false so
				// finishing only hides the player.
				if (trackingStore.contentExists(currentItem.getContentId())) {
					trackingStore.startLearnerSession(currentItem);
					CourseContentPanel panels = new CourseContentPanel(
							webView,
							metadata.getContentFormat(),
							currentItem.getContentContextId(),
							currentItem.getSubscriptionId());
					panels.populateList();
					trackingStore.loadContent(webView, 0);

				}
				contentLoaded = true;
				terminating = false;
				forceExit = false;

			} catch (Exception e) {
				e.printStackTrace();
				contentLoaded = false;
			}

		} else {
			// Builds the tracking key as JSON. Example: context "c1" and subscription "s1" give
			// {"@type":"com.garrinix.assessment.tracking.TrackingKey","contextId":"c1","subscriptionId":"s1"}.
			String data = "{\"@type\":\"com.garrinix.assessment.tracking.TrackingKey\","
					+ "\"contextId\":\"" + currentItem.getContentContextId()
					+ "\",\"subscriptionId\":\"" + currentItem.getSubscriptionId() + "\"}";
			String loadingMessage = activity.getResources().getString(R.string.message_session_launch);

			activity.showProgress(loadingMessage);
			new LaunchTestRequest(data, new ExamLaunchHandler(this), "POST", false);

		}
	}

	/**
	 * shows details about a particular result item
	 * 
	 * @param resultItem the result item whose details to show
	 */
	private void showResultDetails(AssessmentResult resultItem) {
		// Reads every view from contentView, so showResultView must have inflated it first.
		// Tablets show title, ID line, location and grade and wire the about and history toggles;
		// phones show a results title, the ID and tags.
		View root = contentView;
		boolean tablet = AppshellConfiguration.getInstance().isTablet(activity);
		TextView title = (TextView) root.findViewById(R.id.result_message_label);

		if (tablet) {
			title.setText(resultItem.getTitle());
			TextView scoId = (TextView) root.findViewById(R.id.result_item_scoid_label);
			// Example: ID "R7" with URL "u1" gives "(R7,u1)"; with an empty URL it gives "(R7)".
			String k = "(" + resultItem.getId();

			if (!TextUtils.isEmpty(resultItem.getUrl())) {
				k = k + "," + resultItem.getUrl();
			}
			k = k + ")";
			scoId.setText(k);

			String location = resultItem.getLocation();

			if (TextUtils.isEmpty(location)) {
				location = activity.getString(R.string.label_not_available);
			}
			TextView scoName = (TextView) root.findViewById(R.id.result_item_sco_name);

			scoName.setText(Html.fromHtml(activity.getResources().getString(R.string.label_stars) + "<b>" + location + "</b>"));
			String grade = resultItem.getGrade();

			if (TextUtils.isEmpty(grade)) {
				grade = activity.getString(R.string.label_not_available);
			}
			TextView scoLocation = (TextView) root.findViewById(R.id.result_item_grade);

			scoLocation.setText(Html.fromHtml(activity.getResources().getString(R.string.label_grade) + "<b>" + grade + "</b>"));
			ToggleButton aboutToggle = (ToggleButton) root.findViewById(R.id.about_item_btn);
			ToggleButton historyToggle = (ToggleButton) root.findViewById(R.id.history_item_btn);
			ToggleClickListener listener = new ToggleClickListener(root);

			aboutToggle.setOnClickListener(listener);
			historyToggle.setOnClickListener(listener);
		} else {
			title.setText(activity.getResources().getString(R.string.results));

			TextView scoId = (TextView) root.findViewById(R.id.ppartno);

			scoId.setText(Html.fromHtml(activity.getResources().getString(2131624306) + "<b>" + resultItem.getId() + "</b>"));

			List tags = resultItem.getTags();

			if (tags != null && tags.size() > 0) {
				TextView tagList = (TextView) root.findViewById(R.id.result_tags);
				StringBuilder tagBuffer = new StringBuilder();

				// Tags become one line each, such as "- safety" followed by a newline.
				for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
					String tagName = (String) iterator.next();

					tagBuffer.append("- ");
					tagBuffer.append(tagName);
					tagBuffer.append("\n");
				}
				tagList.setText(tagBuffer);
			}
		}

		TextView desc = (TextView) root.findViewById(R.id.result_location);
		String description = resultItem.getDescription();

		if (TextUtils.isEmpty(description)) {
			description = activity.getString(R.string.label_not_available);
		}
		desc.setText(Html.fromHtml(activity.getResources().getString(R.string.label_desc) + "<b>" + description + "</b>"));

		TextView category = (TextView) root.findViewById(R.id.result_item_category);
		String catName = resultItem.getCategory();

		if (TextUtils.isEmpty(catName))
			catName = activity.getString(R.string.label_not_available);
		category.setText(Html.fromHtml(activity.getResources().getString(R.string.label_category) + "<b>" + catName + "</b>"));

		TextView scoType = (TextView) root.findViewById(R.id.result_item_sco_type);

		scoType.setTextSize(16);
		if (!TextUtils.isEmpty(resultItem.getType())) {
			scoType.setText(resultItem.getType());
		} else {
			scoType.setText(activity.getResources().getString(R.string.label_null));
		}
		List attempts = resultItem.getAttempts();
		LinearLayout list = (LinearLayout) root.findViewById(R.id.result_attempt_list);

		list.removeAllViewsInLayout();
		if (attempts != null) {
			// This first pass only breaks at the first attempt with one of these scores and
			// changes nothing; the rows are built by the loop below.
			for (Iterator iterator = attempts.iterator(); iterator.hasNext();) {
				AssessmentResult.Attempt attempt = (AssessmentResult.Attempt) iterator.next();
				Integer scoreCode = attempt.getScore();

				if (scoreCode.intValue() == 0 
						|| scoreCode.intValue() == 300 
						|| scoreCode.intValue() == 400 
						|| scoreCode.intValue() == 100) {

					break;
				}
			}

			// One row per attempt: scores 0, 300 and 400 show date, comment, status and feedback
			// with the date icon; 200 and 800 show the checked icon; 500, 100 and 700 show the
			// previous icon and the max score when it is above zero.
			Iterator iterator = attempts.iterator();

			while (iterator.hasNext()) {
				AssessmentResult.Attempt attempt = (AssessmentResult.Attempt) iterator.next();

				LayoutInflater inflater = activity.getLayoutInflater();
				View content = inflater.inflate(R.layout.result_attempt_item, null);
				TextView attemptName = (TextView) content.findViewById(R.id.result_attempt_name);
				TextView attemptInfo = (TextView) content.findViewById(R.id.result_attempt_info);
				ImageView statusImage = (ImageView) content.findViewById(R.id.result_attempt_status_image);
				Integer score = attempt.getScore();

				attemptName.setText(attempt.getName());
				if (score.intValue() == 0 
						|| score.intValue() == 300 
						|| score.intValue() == 400) {

					attemptInfo.setText(attempt.getDate().getFormattedDate()
							+ " (" + attempt.getComment() + " - "
							+ attempt.getStatus() + " " + attempt.getFeedback()
							+ ")");
					statusImage.setImageResource(R.drawable.icon_date);

				} else if (score.intValue() == 200) {
					statusImage.setImageResource(R.drawable.icon_checkbox_checked);

				} else if (score.intValue() == 500 || score.intValue() == 100 || score.intValue() == 700) {
					if (attempt.getMaxScore() != null && attempt.getMaxScore().intValue() > 0) {
						attemptInfo.setText(activity.getString(R.string.label_score) + " " + attempt.getMaxScore());

					}
					statusImage.setImageResource(R.drawable.icon_previous);

				} else if (score.intValue() == 800) {
					statusImage.setImageResource(R.drawable.icon_checkbox_checked);
				}

				list.addView(content);
			}
		} else {
			// A null attempt list shows one "no history" line instead of rows.
			TextView text = new TextView(activity);

			text.setTextSize(16);
			text.setTextColor(0xff000000);
			text.setText(activity.getResources().getString(R.string.label_no_history));
			list.addView(text);
		}
	}

	/**
	 * Populate the detail view for the current course
	 */
	private void bindLessonHeader(final EnrollmentDetail detail) {

		// Fills the enrollment header from an EnrollmentDetail; a null detail binds nothing.
		if (detail == null)
			return;
		TextView title = (TextView) activity.findViewById(R.id.tcourse_title);

		title.setText(detail.getTitle());

		TextView tid = (TextView) activity.findViewById(R.id.tmetadata);
		// The course version is held in registration and the offering number in version. Example:
		// version "3" and offering "OFF-1" give "(OFF-1, " plus the version label and ":3)"; an
		// empty version gives "(OFF-1)".
		String registration = detail.getCourseVersion();
		String version = detail.getOfferingNumber();
		String recText = activity.getString(R.string.label_recurring_offering) + ", ";

		if (registration != null && !registration.isEmpty()) {
			tid.setText("(" + version + ", " + activity.getString(R.string.label_version) + ":" + registration + ")");
			if(this.course.isRecurringCourse()){
				tid.setText(recText + "(" + version + ", " + activity.getString(R.string.label_version) + ":" + registration + ")");
			}

		} else {
			tid.setText("(" + version + ")");
			if(this.course.isRecurringCourse()){
				tid.setText(recText + "(" + version + ")");
			}
		}
		LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.buttonBar);

		// Offline the action bar is always hidden; online it shows only when the course allows web
		// actions.
		if (buttons != null) {
			if (!online) {
				buttons.setVisibility(View.GONE);
			} else {
				buttons.setVisibility(View.GONE);
				if (course.isShowWeb2Actions()) {
					buttons.setVisibility(View.VISIBLE);
				}
			}
		}
		RatingBar ratingBar = (RatingBar) activity.findViewById(R.id.tcourse_rating);

		ratingBar.setRating(detail.getAverageRating());

		TextView ratingText = (TextView) activity.findViewById(R.id.trating_text);
		int numberRaters = detail.getTotalRatings();

		// Exactly one rater takes the singular label; zero and all other counts take the plural.
		if (numberRaters == 1) {
			ratingText.setText(numberRaters + " " + activity.getResources().getString(R.string.label_rating));
		} else {
			ratingText.setText(numberRaters + " " + activity.getResources().getString(R.string.label_ratings));
		}
		DateTimeValue startDate = detail.getStartDate();
		DateTimeValue endDate = detail.getEndDate();
		TextView beginrange = (TextView) activity.findViewById(R.id.tbeginrange);
		TextView endrange = (TextView) activity.findViewById(R.id.tendrange);

		// A null date or one of 0 milliseconds counts as not available.
		if (startDate == null || startDate.getMillis() == 0) {
			beginrange.setText(activity.getString(R.string.label_not_available));
		} else {
			beginrange.setText(startDate.getFormattedDate());

		}
		if (endDate == null || endDate.getMillis() == 0) {
			endrange.setText(activity.getString(R.string.label_not_available));
		} else {
			endrange.setText(endDate.getFormattedDate());

		}
		TextView languageCode = (TextView) activity.findViewById(R.id.tlanguage_code);

		languageCode.setText(detail.getLanguageName());
		TextView fLocation = (TextView) activity.findViewById(R.id.tlocation);
		final String location = detail.getLocation();
		View mapButton = activity.findViewById(R.id.map_find_btn);

		if (location == null || location.isEmpty()) {
			fLocation.setText(activity.getResources().getString(R.string.label_not_applicable));
			if (mapButton != null) {
				mapButton.setVisibility(View.GONE);
			}
		} else {
			fLocation.setText(location);
			if (mapButton != null) {
				mapButton.setVisibility(View.VISIBLE);
				mapButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// opens the location in a map application
						Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + detail.getLocationDetail().getAddress());
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

						activity.startActivity(mapIntent);

					}
				});
			}
		}

		TextView fLocationName = (TextView) activity.findViewById(R.id.tlocation_name);
		String location_name = detail.getFacilityName();

		if (location_name == null || location_name.isEmpty()) {
			location_name = activity.getResources().getString(R.string.label_not_applicable);
		}
		fLocationName.setText(location_name);
		TextView completion_status = (TextView) activity.findViewById(R.id.tcompletion_status);

		completion_status.setText(detail.getCompletionStatus());
		TextView delivery_mode = (TextView) activity.findViewById(R.id.cpart);
		String part = detail.getDeliveryName();

		// set a hyphen in front of part if its not null
		if (part != null) {
			if (delivery_mode != null) {
				delivery_mode.setText("- " + part);
			}
			if (AppshellConfiguration.getInstance().isTablet(activity)) {
				TextView part_bottom = (TextView) activity.findViewById(R.id.ctpart_bottom);
				if (part_bottom != null) {
					part_bottom.setText(part);
				}
				TextView part_top = (TextView) activity.findViewById(R.id.ctpart_top);
				if (part_top != null) {
					part_top.setText(part);
				}
			}

		}

		int statusId = EnrollmentUtils.getStatusIconId(course);

		if (statusId != 0) {
			ImageView status = (ImageView) activity.findViewById(R.id.tstatus_image);

			if (status != null) {
				status.setImageResource(statusId);
			}
		}
		Button dropClass = (Button) activity.findViewById(R.id.tdrop_class);

		// The drop button shows only online for droppable enrollments; a click rechecks the
		// network and requests the order details for the registration.
		if (online && detail.isDroppable()) {
			dropClass.setVisibility(View.VISIBLE);
			dropClass.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
						SabaLogger.logLong(TAG, "drop class clicked...........");
						String loadingMessage = activity.getResources().getString(R.string.message_progress_orders);

						activity.showProgress(loadingMessage);
						new OrderDetailRequest(detail.getRegistrationId(), new OrderItemsHandler(CourseDetailPage.this));
					} else {
						Toast.makeText(
								activity,
								activity.getString(2131624568),
								Toast.LENGTH_LONG)
								.show();
					}

				}
			});
		} else {
			dropClass.setVisibility(View.GONE);
		}
		HashMap instructorNames = detail.getInstructorNames();

		String deliveryType = course.getDeliveryType();
		TextView facilitatorName = (TextView) activity.findViewById(R.id.tfacilitator_name);

		if (facilitatorName != null) {
			String name = "";

			// Only delivery type "100" shows an instructor, and then only the first value of the
			// names map, whose order a HashMap does not fix.
			if (instructorNames != null && deliveryType != null && deliveryType.equals("100")) {
				Collection nameValues = instructorNames.values();

				if (nameValues != null) {
					Object[] names = nameValues.toArray();

					if (names.length > 0) {
						name = name + names[0].toString();
					}
				}
			}

			if (name == null || name.isEmpty()) {
				name = activity.getResources().getString(R.string.label_not_applicable);
			}
			facilitatorName.setText(name);

		} // Facilitator name display

		// instructor pictures are only shown on phones
		if (!AppshellConfiguration.getInstance().isTablet(activity)) {
			View facilitatorPhotos = this.activity.findViewById(R.id.tfacilitator_pictures);

			if (facilitatorPhotos != null) {
				facilitatorPhotos.setVisibility(View.GONE);
			}

			if (instructorNames != null && deliveryType != null && deliveryType.equals("100")) {
				HashMap photoUrls = detail.getInstructorPictures();

				if (facilitatorPhotos != null && photoUrls != null && !photoUrls.isEmpty()) {
					facilitatorPhotos.setVisibility(View.VISIBLE);
					View[] leftSide = new View[4];

					leftSide[0] = activity.findViewById(R.id.tperson_photo_1);
					leftSide[1] = activity.findViewById(R.id.tperson_photo_2);
					leftSide[2] = activity.findViewById(R.id.tperson_photo_3);
					leftSide[3] = activity.findViewById(R.id.tperson_photo_4);
					TextView[] photoLabels = new TextView[4];

					photoLabels[0] = (TextView) activity.findViewById(R.id.tfacilitator_title_1);
					photoLabels[1] = (TextView) activity.findViewById(R.id.tfacilitator_title_2);
					photoLabels[2] = (TextView) activity.findViewById(R.id.tfacilitator_title_3);
					photoLabels[3] = (TextView) activity.findViewById(R.id.tfacilitator_title_4);
					ImageView[] photos = new ImageView[4];

					photos[0] = (ImageView) activity.findViewById(R.id.tfacilitator_image_1);
					photos[1] = (ImageView) activity.findViewById(R.id.tfacilitator_image_2);
					photos[2] = (ImageView) activity.findViewById(R.id.tfacilitator_image_3);
					photos[3] = (ImageView) activity.findViewById(R.id.tfacilitator_image_4);
					Iterator iterator = instructorNames.keySet().iterator();

					for (int index = 0; index < 4; index++) {
						if (iterator.hasNext()) {
							leftSide[index].setVisibility(View.VISIBLE);
							photoLabels[index].setVisibility(View.VISIBLE);
							String Id = (String) iterator.next();

							photoLabels[index].setText((CharSequence) instructorNames.get(Id));
							String url = (String) photoUrls.get(Id);

							if (url != null && !url.equals("")) {
								AppshellConfiguration.getInstance().loadImageUrl(photos[index], url, R.drawable.icon_facilitator_default, 50);
							} else {
								AppshellConfiguration.getInstance().loadImageResource(photos[index], R.drawable.icon_facilitator_default);
							}
						} else {
							leftSide[index].setVisibility(View.GONE);
							photoLabels[index].setVisibility(View.GONE);
						}
					}

				}
			}

		}
		detail.getImageUrl();

		// Delivery type "200" hides the hub, the course image and, on tablets, the seat count, and
		// shows the blended image instead.
		boolean instructorLed = (deliveryType != null && deliveryType.equals("200"));
		View potentialHub = this.activity.findViewById(R.id.potentialHub);

		if (potentialHub != null) {
			potentialHub.setVisibility(instructorLed ? View.GONE : View.VISIBLE);
		}
		View logo = this.activity.findViewById(R.id.course_image_card);

		if (logo != null) {
			logo.setVisibility(instructorLed ? View.GONE : View.VISIBLE);
		}
		View logoContainer = this.activity.findViewById(R.id.course_image_container);

		if (logoContainer != null) {
			logoContainer.setVisibility(instructorLed ? View.GONE : View.VISIBLE);
		}

		View blendedLogo = this.activity.findViewById(R.id.blended_image_card);

		if (blendedLogo != null) {
			blendedLogo.setVisibility(instructorLed ? View.VISIBLE : View.GONE);
		}

		if (AppshellConfiguration.getInstance().isTablet(activity)) {
			View seatCount = this.activity.findViewById(R.id.seats_available);

			if (seatCount != null) {
				seatCount.setVisibility(instructorLed ? View.GONE : View.VISIBLE);
			}
		}

		TextView fLanguageName = (TextView) activity.findViewById(R.id.tlanguage_name);

		fLanguageName.setText(detail.getLanguageName());
	}

	/**
	 * Rebuilds the offering list: an empty list shows one message row; otherwise each offering
	 * gets a row with icon, status, language, duration, part number, price and buttons, skipping
	 * unavailable offerings in preview mode.
	 */
	private void renderItemList(OfferingList offerings) {
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.tobjective_item_list);

		list.removeAllViewsInLayout();

		int count = offerings.getCount();

		if (count <= 0) { // no children to show
			TextView text = new TextView(activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.setMargins(10, 10, 10, 10);
			text.setLayoutParams(layoutParams);
			text.setGravity(0x13);
			text.setClickable(false);
			text.setText(activity.getResources().getString(R.string.message_no_list_items));
			text.setTextColor(0xff000000);
			list.addView(text);
		}

		LayoutInflater inflater = activity.getLayoutInflater();

		for (int index = 0; index < count; index++) {
			final Offering item = offerings.getOffering(index);

			if (previewMode && !item.isAvailable()) {
				continue;
			}

			View content = inflater.inflate(R.layout.preview_list_item, null);
			TextView titleText = (TextView) content.findViewById(R.id.ptitle);

			titleText.setText(item.getDeliveryName());

			ImageView icon = (ImageView) content.findViewById(R.id.plist_item_image);
			if (icon != null){
				String offeringId = item.getOfferingId();
				// The icon type comes from the first five characters of the offering ID, so each
				// ID must be at least five characters long.
				String ix = EnrollmentUtils.getTypeLabel(offeringId.substring(0,5));
				int resource_id = EnrollmentUtils.getTypeIconId(ix);
				icon.setImageResource(resource_id);
				
			}

			final TextView subtitle = (TextView) content.findViewById(R.id.preview_sub_status);
			final LinearLayout itemstatus = (LinearLayout) content.findViewById(R.id.pitemstatus);

			itemstatus.setVisibility(View.GONE);

			String statusString = "";
			boolean passed = false;

			// The status line uses the first attempt with score 0, 300 or 400 from the stored
			// section result for this offering, and stays hidden if none matches.
			if (sectionStates != null && sectionStates.size() > 0) {
				AssessmentResult result = (AssessmentResult) sectionStates.get(item.getOfferingId());
				if (result != null && result.getAttempts() != null) {

					List attempts = result.getAttempts();

					for (Iterator iterator = attempts.iterator(); iterator.hasNext();) {
						AssessmentResult.Attempt attempt = (AssessmentResult.Attempt) iterator.next();

						Integer scoreCode = attempt.getScore();
						if (scoreCode.intValue() == 0 
								|| scoreCode.intValue() == 300 
								|| scoreCode.intValue() == 400) {
							statusString = attempt.getDate().getFormattedDate() 
									+ " (" + attempt.getComment() + " - " 
									+ attempt.getStatus() + " " + attempt.getFeedback() + ")";
							passed = true;
							break;
						}
					}

				}
				if (passed) {
					itemstatus.setVisibility(View.VISIBLE);
					subtitle.setText(statusString);
				}
			}

			TextView subTitleText = (TextView) content.findViewById(R.id.psubtitle);
			subTitleText.setText(item.getLanguageName());

			TextView durationText = (TextView) content.findViewById(R.id.pduration);
			durationText.setText(item.getDuration());

			TextView partNoText = (TextView) content.findViewById(R.id.ppartno);
			partNoText.setText(item.getPartNo());

			TextView priceText = (TextView) content.findViewById(R.id.pprice);
			float amount = item.getAmount();
			String priceValue = item.getPrice();

			// An amount of exactly zero shows the free label instead of the stored price; a null
			// price shows empty text.
			if (amount == 0.0f) {
				priceValue = this.activity.getResources().getString(R.string.label_free);
			}
			if (priceValue != null) {
				priceText.setText(priceValue);
			} else {
				priceText.setText("");
			}

			Button buyButton = (Button) content.findViewById(R.id.pbuy_button);
			TextView labelText = (TextView) content.findViewById(R.id.ppurchase_label);
			Button sessionDetailsButton = (Button) content.findViewById(R.id.session_detail);

			sessionDetailsButton.setVisibility(View.VISIBLE);

			// Registered offerings show their status, with a distinct background for
			// "Unsuccessful", and session details reload the enrollment after removing its cached
			// detail.
			if (item.getRegistrationId() != null) {
				TextView statusText = (TextView) content.findViewById(R.id.tstatus);
				String status = item.getRegStatus();

				if (status.equals("Unsuccessful")) {
					statusText.setBackgroundResource(R.drawable.expired_background_up);
				} else {
					statusText.setBackgroundResource(R.drawable.current_results_background_up);
				}
				statusText.setText(status);
				statusText.setVisibility(View.VISIBLE);

				sessionDetailsButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						AppshellConfiguration.getInstance().removeDetail(item.getRegistrationId());
						new CourseLoadTask().execute(new String[] {item.getRegistrationId()});
					}
				});

				buyButton.setVisibility(View.INVISIBLE);
			} else {
				TextView statusText = (TextView) content.findViewById(R.id.tstatus);

				statusText.setVisibility(View.GONE);
				sessionDetailsButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Unregistered offerings open the stored section result; the lookup
						// returns null when no result arrived under this offering ID.
						AssessmentResult resultItem = (AssessmentResult) sectionStates.get(item.getOfferingId());

						showResultView(resultItem);
						showResultDetails(resultItem);
					}
				});

				// Free offerings get a buy button that records pendingId and sends an enrollment
				// order; priced ones show the purchase label instead.
				if (amount == 0.0f) { // free course

					buyButton.setVisibility(View.VISIBLE);
					labelText.setVisibility(View.GONE);

					buyButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							if (!AppshellConfiguration.getInstance().isNetworkAvailable()) {
								activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message));
								return;
							}
							activity.showProgress(activity.getResources().getString(R.string.message_enroll));
							pendingId = item.getOfferingId();
							new OrderRequest(false, item.getOfferingId(), null, null, online, false, new OrderResultHandler(CourseDetailPage.this, null, null));
						}
					});
				} else {
					buyButton.setVisibility(View.INVISIBLE);
					labelText.setVisibility(View.VISIBLE);
				}
			}

			// With a session ID stored, buying is hidden on every row whatever the price.
			if (!TextUtils.isEmpty(AppshellConfiguration.getInstance().getSessionId())) {
				buyButton.setVisibility(View.INVISIBLE);
				labelText.setVisibility(View.GONE);
			}
			list.addView(content);
		}
		list.invalidate();
	}

	/**
	 * Asks the adapter for a fresh view per row, passing no view to reuse, and appends them in
	 * order; the title argument is not used.
	 */
	private void renderAdapterRows(String title) {
		LinearLayout root = (LinearLayout) activity.findViewById(R.id.course_detail_item_list);

		root.removeAllViewsInLayout();
		activity.getLayoutInflater();

		for (int index = 0; index < adapter.getCount(); index++) {
			View content = adapter.getView(index, null, null);

			root.addView(content);
		}
	}

	/**
	 * Shows a dialog for assigning the course with an optional due date; pendingItem is kept for
	 * message 17, which reloads that course's details.
	 */
	private void showDueDateDialog(final Course item) {
		pendingItem = item;
		final Dialog dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(2131492892);
		final DatePicker datePicker = (DatePicker) dialog.findViewById(2131296321);
		Calendar calendar = Calendar.getInstance();

		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		final Button dueDateButton = (Button) dialog.findViewById(2131296323);
		final LinearLayout dueDatePanel = (LinearLayout) dialog.findViewById(2131296322);

		((Button) dialog.findViewById(2131296319)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Date date;

				if (dueDatePanel.getVisibility() == View.VISIBLE) {
					// The picked date is built at local midnight, and Date counts years from 1900.
					// Because midnight today is already past, picking today is refused; tomorrow
					// or later passes.
					date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
					date.setHours(0);
					date.setMinutes(0);
					date.setSeconds(0);
					if (date.getTime() < System.currentTimeMillis()) {
						activity.sendErrorMessage(activity.getResources().getString(2131624207));
						return;
					}
				} else {
					// With the date panel hidden, the assignment is sent without a due date.
					date = null;
				}
				dialog.dismiss();
				activity.showProgress(activity.getResources().getString(2131624211));
				new HeldLearningEventPostRequest(item.getId(), date, online, new ErrorResponseHandler(CourseDetailPage.this, online), HeldLearningEventPostRequest.RequirementType.COURSE);
			}
		});
		((Button) dialog.findViewById(2131296320)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();
			}
		});
		dueDateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The same button toggles the date panel and switches its own label between two
				// strings.
				if (dueDatePanel.getVisibility() == View.GONE) {
					dueDatePanel.setVisibility(View.VISIBLE);
					dueDateButton.setText(activity.getResources().getString(2131624310));
				} else {
					dueDatePanel.setVisibility(View.GONE);
					dueDateButton.setText(activity.getResources().getString(2131624200));
				}
			}
		});
		dialog.show();
	}

	/**
	 * Swaps the current page for the results view, inflates the result layout into contentView and
	 * sizes it: full size on tablets, on phones the screen minus 100 dp in height and 200 dp in
	 * width, centered. Tapping the backdrop goes back.
	 */
	private void showResultView(AssessmentResult resultItem) {
		activity.previousView = activity.currentView;
		RelativeLayout view = (RelativeLayout) activity.findViewById(2131296674);

		activity.currentView = view;
		view.setVisibility(View.VISIBLE);
		if (AppshellConfiguration.getInstance().isTablet(activity)) {
			activity.showPageView(view, activity.getResources().getString(R.string.results), null, false);
		} else {
			activity.showPageView(view, resultItem.getTitle(), null, false);
		}
		contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131492919, null);
		LinearLayout container = (LinearLayout) activity.findViewById(2131296673);

		container.removeAllViewsInLayout();
		RelativeLayout.LayoutParams params;

		if (AppshellConfiguration.getInstance().isTablet(activity)) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		} else {
			int height = (int) (activity.getScreenHeight() - EnrollmentUtils.dpToPx(100));
			int width = (int) (activity.getScreenWidth() - EnrollmentUtils.dpToPx(200));

			params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		container.setLayoutParams(params);
		container.addView(contentView);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.goBack();
			}
		});
	}

	/**
	 * Starts the sign-off audit. A voluntary call runs the audit flow online for the given item,
	 * and offline only shows a message. Otherwise a confirmation dialog about currentItem appears,
	 * only once the player is ready and the item is not signed off, and its yes button starts the
	 * same flow.
	 */
	public void handleSessionEnd(boolean voluntary, Assessment item) {

		connector = new AuditDialogHandler(this, (short) 111);
		AppshellConfiguration mySABAConfig = AppshellConfiguration.getInstance();
		EncryptedPrefs prefs = mySABAConfig.getPersistentStorage();
		prefs.getValue("is_saml_enabled");

		if (voluntary) {
			if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
				activity.showProgress(activity.getString(R.string.loading_assessment_audit));
				currentItem = item;
				connector.startAuditFlow();
			} else {
				if (!warned) {
					warned = true;
					activity.sendErrorMessage(activity.getString(R.string.offline_message));
				} else {
					// After the first offline warning, each later voluntary attempt shows the same
					// message again.
					if (voluntary) {
						activity.sendErrorMessage(activity.getString(R.string.offline_message));
					}
				}
			}
		} else {
			if (!voluntary && ready && !currentItem.isSignedOff()) {
				final AlertDialog dialog = new AlertDialog.Builder(activity).create();
				String message = activity.getString(R.string.message_exit_warning);

				// Every "%s" in the warning text is replaced with the item label.
				message = message.replaceAll("%s", currentItem.getLabel());
				dialog.setTitle(activity.getString(R.string.title_exit_warning));
				dialog.setMessage(message);
				dialog.setButton(Dialog.BUTTON_POSITIVE, activity.getString(R.string.label_yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface thisDialog, int which) {
						dialog.dismiss();
						if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
							activity.showProgress(activity.getString(R.string.loading_assessment_audit));
							connector.startAuditFlow();
						} else {
							activity.sendErrorMessage(activity.getString(R.string.offline_message_launch));
						}
					}
				});
				dialog.setButton(Dialog.BUTTON_NEGATIVE, activity.getString(R.string.label_no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface thisDialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Finds an enrollment by ID off the UI thread, first in the cache and then in a fresh
	 * enrollment fetch, then opens a new detail page for it with the same fragment and preview
	 * mode.
	 */
	private class CourseLoadTask extends AsyncTask {

		protected CourseItem fetchCourse(String... params) {

			CourseItem course = EnrollmentUtils.findCachedEnrollment(params[0]);

			if (course == null) {
				List enrollments = EnrollmentUtils.getInstance().fetchEnrollments();

				course = EnrollmentUtils.findEnrollmentById(params[0], enrollments);
			}
			return course;
		}

		protected void openCourse(CourseItem course) {
			super.onPostExecute(course);
			// The result may be null when neither lookup finds the ID; the page is still built and
			// shown with that value.
			final CourseDetailPage page = new CourseDetailPage(course, callback, previewMode);

			page.setupCourseView();
			activity.showCourseDetail(page);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			activity.showProgress(activity.getString(R.string.progress_loading));
		}

		@Override
		protected Object doInBackground(Object[] params) {

			return fetchCourse((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {

			openCourse((CourseItem) result);
		}
	}

	/**
	 * Posts the work to the UI thread and returns true at once, before the handler body runs;
	 * msg.arg1 selects the branch and msg.obj carries the payload.
	 */
	@Override
	public boolean handleMessage(final Message msg) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				int messageValue = msg.arg1;

				// Message 11: after a started session, relaunch currentItem; otherwise redraw rows
				// and rebind the last completed button.
				if (messageValue == 11) {
					if (needsRefresh) {
						needsRefresh = false;
						EnrollmentUtils.getInstance().push(callback);
						launchItem(currentItem, true);
					} else {
						renderAdapterRows("");
						bindTagButton(selectedButton);
					}
				} else if (messageValue == 12) {
					if (course != null) {

						refreshCurrentView();
					}
				} else if (messageValue == 21) {
					activity.sendRefreshMessage();
					String message = activity.getResources().getString(R.string.message_unavailable_content);

					activity.sendErrorMessage(message);
				} else if (messageValue == 20) {
					// Message 20: checks attempts before showing content. Example: max 3 plus 1
					// additional gives 4; a stored count of 5 for format 3 or 8 is lowered to 4,
					// and 4 >= 4 refuses the launch. A limit of 0 never refuses.
					activity.sendRefreshMessage();
					int activationCount = currentItem.getMaxAttempts() + currentItem.getAdditionalAttempts();
					int trials = trackingStore.getLearnerAttempts(currentItem.getContentContextId(), currentItem.getSubscriptionId());
					ContentInfo metadata = currentItem.getContentInfo();

					if (metadata.getContentFormat() == 3
							|| metadata.getContentFormat() == 8) {
						trials = trials - 1;
					}

					// check max attempts
					if (activationCount != 0 
							&& trials >= activationCount) {

						String message = activity.getResources().getString(R.string.error_max_attempts);

						activity.sendErrorMessage(message);
					} else {
						if (metadata.getContentFormat() == 8) {
							refreshCurrentView();

						}

						// Evaluations with content format 7 do not open the player here.
						if (!course.getItemType().equals("EVALUATIONS")) {
							showContentView();
						} else {
							if (course.getItemType().equals("EVALUATIONS") && metadata.getContentFormat() != 7) {
								showContentView();
							}
						}

					}
				} else if (messageValue == 25) {
					activity.sendRefreshMessage();
					retryCount = 0;
					if (course != null) {
						if (AppshellConfiguration.getInstance().isTablet(activity)) {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
						}else{
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						}
						refreshCurrentView();
					}
				} else if (messageValue == 91) {
					activity.sendRefreshMessage();
					connector.onAuditError(msg.obj.toString());
				} else if (messageValue == 22) {
					// Message 22 skips one refresh when the launch asked for a reload, but always
					// refreshes when the configuration is not initialized.
					if (!reloadRequired) {
						activity.sendRefreshMessage();
					} else {
						reloadRequired = false;
					}
					if (!AppshellConfiguration.getInstance().getInitialized()) {
						activity.sendRefreshMessage();
					}
					showContentView();

				} else if (messageValue == 27) {
					activity.sendRefreshMessage();
					showContentView();
				} else if (messageValue == 24) {
					// Message 24 closes the player: a locked-orientation launch is completed
					// first, with failures only printed; the orientation is restored and the
					// player, blocking and sign-in panels are hidden.
					if (lockedOrientation) {
						lockedOrientation = false;

						String message = activity.getResources().getString(R.string.message_session_shutdown);

						activity.showProgress(message);

						List items = new ArrayList();

						items.add(currentItem);
						LessonLauncher comm = new LessonLauncher(null);

						try {
							comm.completeEnrollment(items, false);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						activity.sendRefreshMessage();
					} else {
						activity.sendRefreshMessage();
					}
					if (AppshellConfiguration.getInstance().isTablet(activity)) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}else{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
					RelativeLayout panel = (RelativeLayout) activity.findViewById(R.id.webcontent_player);
					RelativeLayout blockingPanel = (RelativeLayout) activity.findViewById(R.id.block_overlay);
					RelativeLayout authPanel = (RelativeLayout) activity.findViewById(R.id.auth_entry);

					activity.madeViewInvisible(panel);
					activity.madeViewInvisible(blockingPanel);
					activity.madeViewInvisible(authPanel);

					EnrollmentDetail detail = ((EnrollmentDetail) msg.obj);

					// Format 13 or a pending refresh reloads the enrollment list and binds the
					// detail only when initialized; otherwise a non-null detail is bound directly.
					if ((currentItem != null
							&& currentItem.getContentInfo() != null 
							&& currentItem.getContentInfo().getContentFormat() == 13) 
							|| needsRefresh) {
						needsRefresh = false;
						if (AppshellConfiguration.getInstance().getInitialized()) {
							callback.reloadEnrollments();

							bindLessonList(detail);
						}
					} else {
						if (detail != null) {
							bindLessonList(detail);
						}
					}
				} else if (messageValue == 26) {
					activity.sendRefreshMessage();
					RelativeLayout panel = (RelativeLayout) activity.findViewById(R.id.webcontent_player);

					activity.madeViewInvisible(panel);
				} else if (messageValue == 53 || messageValue == 54 || messageValue == 55) {
					activity.sendRefreshMessage();
					String message = activity.getResources().getString(R.string.message_error_setup_content);

					activity.sendErrorMessage(message);
				} else if (messageValue == 56) {
					activity.sendRefreshMessage();
					String message = activity.getResources().getString(R.string.message_error_setup_content);

					activity.sendErrorMessage(message);
				} else if (messageValue == 15) {
					activity.sendRefreshMessage();
					pendingId = null;
					String message = activity.getResources().getString(R.string.message_purchase_error);

					// Each error row holds an ID in column 0 and a message in column 1; at most
					// three messages are appended. Example: five rows add rows 0, 1 and 2, then
					// the loop stops.
					if (msg.obj != null) {
						String errors[][] = (String[][]) msg.obj;

						if (errors.length > 0) {
							message = activity.getResources().getString(R.string.message_purchase_error_detail);

							for (int index = 0; index < errors.length; index++) {
								message = message + "\n" + "- " + errors[index][1];
								if (index >= 2) {
									break;
								}
							}
						}
					}
					activity.sendErrorMessage(message);
				} else if (messageValue == 52) {
					activity.sendRefreshMessage();
					String message = activity.getResources().getString(R.string.message_purchase_error);

					activity.sendErrorMessage(message);
				} else if (messageValue == 51) {
					// Message 51 carries the enrollment ID as obj; the list reloads and the new
					// enrollment opens through CourseLoadTask.
					String id = msg.obj.toString();

					if (callback != null) {
						callback.reloadEnrollments();
					}

					CharSequence text = activity.getString(R.string.message_update_ready);
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(activity, text, duration);

					toast.show();
					new CourseLoadTask().execute(new String[] {id});
				} else if (messageValue == 16) {
					activity.sendRefreshMessage();
					String message = activity.getResources().getString(2131624852);
					String errors[][];

					// Message 16 lists up to three errors and offers a retry that resends the
					// pending order with the error IDs from column 0 as the selected IDs.
					if (msg.obj != null) {
						errors = (String[][]) msg.obj;

						if (errors.length > 0) {
							for (int index = 0; index < errors.length; index++) {
								message = message + "\n" + "- " + errors[index][1];
								if (index >= 2) {
									break;
								}
							}
						}
					} else {
						errors = null;
					}
					String dialogMessage = message + "\n" + activity.getResources().getString(2131624851);
					String[] courseIds = null;

					if (errors != null) {
						courseIds = new String[errors.length];
						for (int index = 0; index < errors.length; index++) {
							courseIds[index] = errors[index][0];
						}
					}
					final String[] selectedIds = courseIds;
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which != DialogInterface.BUTTON_NEGATIVE) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									activity.showProgress(activity.getResources().getString(R.string.message_enroll));
									new OrderRequest(false, pendingId, null, selectedIds, online, false, new OrderResultHandler(CourseDetailPage.this, selectedIds, null));
								}
							} else {
								dialog.dismiss();
								pendingId = null;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);

					builder.setTitle(activity.getResources().getString(2131624845));
					String negativeText = activity.getResources().getString(2131624266);
					String positiveText = activity.getResources().getString(2131624340);

					builder.setMessage(dialogMessage).setPositiveButton(positiveText, listener).setNegativeButton(negativeText, listener).show();
				} else if (messageValue == 17) {
					// Two requests are expected here, matching the Course and RequirerList replies
					// counted down in the default branch.
					if (pendingItem != null) {
						String id = pendingItem.getId();

						activity.showProgress(activity.getResources().getString(2131624841));
						new CourseDetailRequest(id, online, new SettingsResponseHandler(CourseDetailPage.this, online));
						new HeldEventRequirersRequest(id, online, new CourseDetailHandler(CourseDetailPage.this, id));
						pendingRequests = 2;
						pendingItem = null;
					} else {
						activity.sendRefreshMessage();
					}
				} else if (messageValue == 18) {
					activity.sendRefreshMessage();
					pendingId = null;
					String message = activity.getResources().getString(2131624208);

					if (msg.obj != null) {
						String errors[][] = (String[][]) msg.obj;

						if (errors.length > 0) {
							message = activity.getResources().getString(R.string.message_purchase_error_detail);

							for (int index = 0; index < errors.length; index++) {
								message = message + "\n" + "- " + errors[index][1];
								if (index >= 2) {
									break;
								}
							}
						}
					}
					activity.sendErrorMessage(message);
				} else if (messageValue == 8) {
					activity.sendRefreshMessage();
					handleQuizItem((Registration) msg.obj);
				} else if (messageValue == 9) {
					showResultSummary((Registration) msg.obj);
				} else if (messageValue == 73) {
					Toast.makeText(activity, activity.getString(2131624305), Toast.LENGTH_LONG).show();
					// The new page is built by course ID in online mode and keeps this page's
					// preview setting.
					new CourseDetailPage(course.getCourseId(), true, previewMode).setupCourseView();
				} else if (messageValue == 78) {
					currentItem.getContentInfo();
					if (course.getItemType().equals("EVALUATIONS")) {
						session = new LessonLauncher(CourseDetailPage.this);
						session.startLesson(currentItem);
					}
				} else {
					// Default branch: the reply type picks the binding, and only non-empty titles
					// update the activity title.
					String message;

					if (msg.obj instanceof EnrollmentDetail) {
						activity.sendRefreshMessage();
						pendingRequests = 0;
						setPanelVisibility(true);
						EnrollmentDetail detail = ((EnrollmentDetail) msg.obj);
						message = detail.getTitle();

						bindLessonList(detail);
					} else if (msg.obj instanceof AssessmentResult) {
						pendingRequests--;
						if (pendingRequests <= 0) {
							activity.sendRefreshMessage();
						}
						AssessmentResult resultItem = (AssessmentResult) msg.obj;

						// Stored under the result's outcome, which renderItemList reads back by
						// offering ID; the list is drawn only after the last pending result.
						sectionStates.put(resultItem.getOutcome(), resultItem);
						if (items != null && pendingRequests == 0) {

							renderItemList(items);
						}
						message = "";
					} else if (msg.obj instanceof Course) {
						pendingRequests--;
						if (pendingRequests <= 0) {
							activity.sendRefreshMessage();
						}
						setPanelVisibility(false);
						Course course = ((Course) msg.obj);
						message = course.getTitle();

						bindCourseDetails(course);
					} else {
						if (msg.obj instanceof RequirerList) {
							pendingRequests--;
							if (pendingRequests <= 0) {
								activity.sendRefreshMessage();
							}
							setPanelVisibility(false);
							RequirerList requirers = ((RequirerList) msg.obj);

							if (requirers != null) {
								bindSummaryCounts(requirers);
							}
						} else if (msg.obj instanceof OfferingList) {
							pendingRequests--;
							// The counter is lowered before section requests are added, so
							// progress stays up while those requests are still outstanding.
							fetchItemDetails(((OfferingList) msg.obj));
							if (pendingRequests <= 0) {
								activity.sendRefreshMessage();
							}
							items = (OfferingList) msg.obj;
							renderItemList(items);
						}
						message = "";
					}
					if (!message.equals("")) {
						activity.updateTitle(false, message);
					}
				}
			}
		});
		return true;
	}

	/**
	 * launches the given item depending on its type
	 */
	public void openItem(Assessment item) {
		launchItem(item, false);
	}

	/**
	 * Needs the network; builds a new Assessment from the subscription and context IDs with code
	 * 13 and reopens its lesson.
	 */
	public void createAndOpenItem(String subscriptionId, String contextId) {
		if (!AppshellConfiguration.getInstance().isNetworkAvailable()) {
			activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message_launch));
			return;
		}
		activity.showProgress(activity.getResources().getString(R.string.message_session_launch));
		currentItem = new Assessment(subscriptionId, contextId, 13);
		session = new LessonLauncher(this);
		session.reopenLesson(currentItem);
	}

	/**
	 * Marks that the view needs a refresh after the session. Format 3 opens locally: the item
	 * becomes read-only, takes the course name as label and 0 total attempts, and is added to the
	 * badge list before the local session opens. Every other format goes through openItem.
	 */
	public void startItemSession(Assessment item) {
		needsRefresh = true;
		AppshellConfiguration.getInstance().setCurrentDownload(item);
		if (item.getContentInfo().getContentFormat() == 3) {
			this.currentItem = item;
			if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
				activity.showProgress(activity.getResources().getString(R.string.loading_content));
				item.getContentInfo().setReadOnly(true);
				item.setLabel(course.getCourseName());
				item.setTotalAttempts(0);
				BadgeHelper.addItem(item);
				EnrollmentUtils.getInstance().push(this);
				activity.openLocalSession(0);
			} else {
				activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message));
			}
		} else {
			openItem(item);
		}
	}

	/**
	 * Loads the exam result page for the registration through QuizPage.
	 */
	public void showResultSummary(final Registration registration) {
		QuizPage page = new QuizPage(registration, this, getCourse());

		page.loadExam();

	}

	/**
	 * refreshes the currently selected item if any
	 */
	public void refreshCurrentView() {
		// Offline pages always load from the enrollment detail, as do online evaluations. Online
		// non-evaluations that are not registrations and whose status is "PENDINGACTION", in any
		// case, load the course by ID instead.
		if (course == null) { // if object is null return
			return;
		}

		if ((course.getItemType() != null 
				&& course.getItemType().equals("EVALUATIONS") 
				&& online) 
				|| !online) {
			loadCurrentCourse();
		} else {
			String status = course.getStatus();

			if (!course.isRegistration()
					&& status != null 
					&& status.equalsIgnoreCase("PENDINGACTION")) {
				loadCourseById(course.getCourseId());
			} else {
				loadCurrentCourse();
			}
		}
	}

	/**
	 * Shows shutdown progress unless a busy dialog is already up, clears the current sco and
	 * submits the session through a new LessonLauncher.
	 */
	public void onExitSync() {

		SabaLogger.logLong(TAG, "RESPONSE::Exit Sync Called");

		if (activity.isBusyDialogShowing() == false) {
			activity.showProgress(activity.getResources().getString(R.string.message_session_shutdown));
		}

		ContentManager2.getInstance().setCurrentSco(null);
		session = new LessonLauncher(this);
		session.submitSession(false);

	}

	@Override
	public void onAuditSubmit(HashMap data, AuditDialogHandler connector) {

		// Signs off currentItem with the audit form data, so currentItem must still be the item
		// the audit started for.
		session = new LessonLauncher(this);
		activity.showProgress(activity.getString(R.string.message_progress_orders));
		session.signOff(currentItem, data);
	}

	@Override
	public void onCancel() {

	}

	/**
	 * Must run after construction to build the page. When initialized and the saml_signoff_basic
	 * pref reads "true", it resets the pref to "false", submits the audit context and returns
	 * without building the view, so that path runs once per setting. Otherwise it binds the
	 * header, wires the tab toggles and starts loading.
	 */
	public void setupCourseView() {

		AppshellConfiguration mySABAConfig = AppshellConfiguration.getInstance();
		EncryptedPrefs prefs = mySABAConfig.getPersistentStorage();

		if (mySABAConfig.getInitialized()
				&& prefs.getValue("saml_signoff_basic") != null 
				&& prefs.getValue("saml_signoff_basic").equals("true")) {
				
			prefs.putValue("saml_signoff_basic", "false");

			connector = new AuditDialogHandler(this, (short) 111);
			connector.submitAuditContext();
			return;
		}

		// The page is pushed before any binding or request so replies can reach it.
		EnrollmentUtils.getInstance().push(this);

		LinearLayout root = (LinearLayout) activity.findViewById(R.id.course_detail_item_list);

		root.removeAllViewsInLayout();

		String none = activity.getResources().getString(R.string.label_not_applicable);

		if (course != null) {
			TextView title = (TextView) activity.findViewById(2131296914);

			title.setText(course.getCourseName());
			// The adapter shares the entries list and the course item ID; without a CourseItem no
			// adapter exists and rows are never drawn.
			adapter = new EnrollmentContentListAdapter(activity, entries, this, course.getItemId());

			TextView description = (EditText) activity.findViewById(R.id.course_description_text);
			String value = course.getDescription();

			if (value == null || value.isEmpty()) {
				value = activity.getResources().getString(R.string.label_null);
			}
			description.setText(Html.fromHtml(value));

			TextView tablet_title = (TextView) activity.findViewById(R.id.tcourse_title);

			tablet_title.setText(course.getCourseName());
			TextView ttitle = (TextView) activity.findViewById(R.id.ttitle);

			if (ttitle != null) {
				ttitle.setText(course.getCourseName());
			}
			TextView course_desc = (TextView) activity.findViewById(R.id.course_desc);

			if (course_desc != null) {
				course_desc.setText(Html.fromHtml(value));
			}
			adapter.setTitlePrefix(course.getCourseName());
			TextView metadata = (TextView) activity.findViewById(R.id.tmetadata);

			metadata.setText("");
			RatingBar ratingBar = (RatingBar) activity.findViewById(R.id.tcourse_rating);

			ratingBar.setRating(course.getAverageRating());

			TextView ratingText = (TextView) activity.findViewById(R.id.trating_text);
			int numberRaters = course.getTotalPeopleRated();

			if (numberRaters == 1) {
				ratingText.setText(numberRaters + " " + activity.getResources().getString(R.string.label_rating));
			} else {
				ratingText.setText(numberRaters + " " + activity.getResources().getString(R.string.label_ratings));
			}
			DateTimeValue available = course.getStartDate();
			DateTimeValue due = course.getDueDate();
			TextView beginrange = (TextView) activity.findViewById(R.id.tbeginrange);
			TextView endrange = (TextView) activity.findViewById(R.id.tendrange);

			// Dates that are null or 0 milliseconds show the not-applicable text, as does a
			// missing due date in the bottom field.
			if (available == null || available.getMillis() == 0) {
				beginrange.setText(none);
			} else {
				beginrange.setText(available.getFormattedDate());

			}
			if (due == null || due.getMillis() == 0) {
				endrange.setText(none);
			} else {
				endrange.setText(due.getFormattedDate());

			}
			TextView bottom_due = (TextView) activity.findViewById(R.id.tbottom_due);

			if (bottom_due != null) {
				if (due == null || due.getMillis() == 0) {
					bottom_due.setText(none);
				} else {
					bottom_due.setText(due.getFormattedDate());

				}
			}

			TextView course_availability2 = (TextView) activity.findViewById(R.id.result_status_text);

			if (course_availability2 != null) {
				course_availability2.setText(course.getDisplayStatus());

			}
			TextView course_availability = (TextView) activity.findViewById(R.id.course_availability);

			if (course_availability != null) {
				course_availability.setText(course.getDisplayStatus());
			}
		} else {
			TextView course_availability2 = (TextView) activity.findViewById(R.id.result_status_text);

			if (course_availability2 != null) {
				course_availability2.setText(none);

			}
			TextView course_availability = (TextView) activity.findViewById(R.id.course_availability);

			if (course_availability != null) {
				course_availability.setText(none);
			}
		}
		// Details and sections act as a two-way tab: each click checks one toggle and shows only
		// its frame.
		final ToggleButton detailsToggle = (ToggleButton) activity.findViewById(R.id.details_btn);
		final ToggleButton sectionsToggle = (ToggleButton) activity.findViewById(R.id.sections_btn);

		detailsToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				detailsToggle.setChecked(true);
				sectionsToggle.setChecked(false);
				LinearLayout lframe = (LinearLayout) activity.findViewById(R.id.course_detail_content);
				LinearLayout rframe = (LinearLayout) activity.findViewById(R.id.course_detail_item_list);

				lframe.setVisibility(View.VISIBLE);
				rframe.setVisibility(View.GONE);
			}
		});

		sectionsToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				detailsToggle.setChecked(false);
				sectionsToggle.setChecked(true);
				LinearLayout lframe = (LinearLayout) activity.findViewById(R.id.course_detail_content);
				LinearLayout rframe = (LinearLayout) activity.findViewById(R.id.course_detail_item_list);

				lframe.setVisibility(View.GONE);
				rframe.setVisibility(View.VISIBLE);

			}
		});

		// Dashboard, sessions and attendees act as a three-way tab; some layouts lack the sessions
		// or attendees views, so those are checked for null where used.
		final ToggleButton dashboardToggle = (ToggleButton) activity.findViewById(R.id.dashboard_btn);
		final ToggleButton sessionsToggle = (ToggleButton) activity.findViewById(R.id.sessions_btn);
		final ToggleButton attendeesToggle = (ToggleButton) activity.findViewById(R.id.attendees_btn);

		if (dashboardToggle != null) {
			dashboardToggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dashboardToggle.setChecked(true);
					if (sessionsToggle != null) {
						sessionsToggle.setChecked(false);
					}
					attendeesToggle.setChecked(false);
					LinearLayout dashboard = (LinearLayout) activity.findViewById(R.id.dashboard_panel);
					LinearLayout sessions = (LinearLayout) activity.findViewById(R.id.tobjective_item_list);
					LinearLayout attendees = (LinearLayout) activity.findViewById(R.id.attendees_panel);

					dashboard.setVisibility(View.VISIBLE);
					sessions.setVisibility(View.GONE);
					if (attendees != null) {
						attendees.setVisibility(View.GONE);
					}
				}
			});
		}
		if (sessionsToggle != null) {
			sessionsToggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dashboardToggle.setChecked(false);
					sessionsToggle.setChecked(true);
					attendeesToggle.setChecked(false);
					LinearLayout dashboard = (LinearLayout) activity.findViewById(R.id.dashboard_panel);
					LinearLayout sessions = (LinearLayout) activity.findViewById(R.id.tobjective_item_list);
					LinearLayout attendees = (LinearLayout) activity.findViewById(R.id.attendees_panel);

					dashboard.setVisibility(View.GONE);
					sessions.setVisibility(View.VISIBLE);
					if (attendees != null) {
						attendees.setVisibility(View.GONE);
					}

				}
			});
		}
		if (attendeesToggle != null) {
			attendeesToggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dashboardToggle.setChecked(false);
					if (sessionsToggle != null) {
						sessionsToggle.setChecked(false);
					}
					attendeesToggle.setChecked(true);
					LinearLayout dashboard = (LinearLayout) activity.findViewById(R.id.dashboard_panel);
					LinearLayout sessions = (LinearLayout) activity.findViewById(R.id.tobjective_item_list);
					LinearLayout attendees = (LinearLayout) activity.findViewById(R.id.attendees_panel);

					dashboard.setVisibility(View.GONE);
					sessions.setVisibility(View.GONE);
					if (attendees != null) {
						attendees.setVisibility(View.VISIBLE);
					}

				}
			});
		}

		// A page with a CourseItem refreshes from its detail; one built from an ID loads by that
		// ID.
		if (course != null) {
			refreshCurrentView();
		} else {
			loadCourseById(courseId);
		}
	}

	public void setCourse(CourseItem course) {

		this.course = course;
	}

	public CourseItem getCourse() {

		return this.course;
	}

	public EnrollmentListFragment getCallback() {

		return this.callback;
	}

	public WebView getWebView() {

		return this.webView;
	}

	public ContentManager getTrackingStore() {

		return this.trackingStore;
	}

	public Assessment getCurrentItem() {

		return this.currentItem;
	}


	/**
	 * A null button is ignored; otherwise a click opens the Assessment stored in the button's tag.
	 */
	public void bindTagButton(final ImageButton button) {
		if (button == null)
			return;
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Assessment item = (Assessment) view.getTag();

				openItem(item);

			}
		});
	}

	/**
	 * Uses the Assessment in the button tag: online it becomes read-only with the course name as
	 * label and 0 total attempts, its content ID is mapped to the course item ID in the settings,
	 * and a local session opens. Unlike startItemSession it leaves currentItem unchanged.
	 */
	public void markItemComplete(ImageButton view) {
		Assessment item = (Assessment) view.getTag();
		this.selectedButton = view;
		if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
			item.getContentInfo().setReadOnly(true);
			item.setLabel(course.getCourseName());
			item.setTotalAttempts(0);
			AppshellConfiguration.getInstance().putSetting(item.getContentId(), course.getItemId());
			BadgeHelper.addItem(item);
			activity.openLocalSession(0);
		} else {
			activity.sendErrorMessage(activity.getResources().getString(R.string.offline_message));
		}
	}

	/**
	 * Switches the result view between its about and history parts; the toggles come from
	 * contentView and the panels from root, which showResultDetails sets to contentView.
	 */
	private class ToggleClickListener implements View.OnClickListener {

		private View root;

		ToggleClickListener(View root) {

			this.root = root;
		}

		@Override
		public void onClick(View view) {

			ToggleButton aboutToggle = (ToggleButton) contentView.findViewById(R.id.about_item_btn);
			ToggleButton historyToggle = (ToggleButton) contentView.findViewById(R.id.history_item_btn);

			// About shows the type text and hides the view with the numeric ID; history does the
			// reverse.
			if (view.getId() == R.id.about_item_btn) {
				aboutToggle.setChecked(true);
				historyToggle.setChecked(false);
				root.findViewById(2131296590).setVisibility(View.GONE);
				root.findViewById(R.id.result_item_sco_type).setVisibility(View.VISIBLE);
			} else if (view.getId() == R.id.history_item_btn) {
				aboutToggle.setChecked(false);
				historyToggle.setChecked(true);
				root.findViewById(2131296590).setVisibility(View.VISIBLE);
				root.findViewById(R.id.result_item_sco_type).setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Web client for locally played content: it reads files through the file factory, lets its
	 * interceptor answer requests, downloads media, and opens other web links in a separate
	 * browser view.
	 */
	public class LocalContentWebViewClient extends WebViewClient {

		private byte[] readLocalFile(String url) {
			
			url = url.replace("file://", "");
			
			byte[] byteArray = new byte[] {};
			
			SabaFile sabaFile = fileStore.createSabaFile( url );

			if(sabaFile.exists()){
				try {
					SabaFileInputStream sabaFileInputStream = fileStore.createSabaFileInputStream(sabaFile);
					byteArray = new byte[sabaFileInputStream.available()];
					sabaFileInputStream.read(byteArray);
				} catch (FileNotFoundException e) {
					SabaLogger.logError(TAG + "::MyWebViewClient:getDataToLoad() - " + e.getMessage());
					e.printStackTrace();
				} catch (IOException e) {
					SabaLogger.logError(TAG + "::MyWebViewClient:getDataToLoad() - " + e.getMessage());
					e.printStackTrace();
				}
			}
			return byteArray;
		}
		

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		/**
		 * On a load error the failing URL is served from local storage instead: .jpg, .jpeg and
		 * .png URLs are sent base64 with type image/jpeg, anything else as UTF-8 HTML. The
		 * failingUrl variable is reused to hold the MIME type.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
		        String description, String failingUrl) {
			
			byte[] byteArray = readLocalFile(failingUrl);
			
			if(failingUrl.contains(".jpg") || failingUrl.contains(".jpeg") || failingUrl.contains(".png")){
				failingUrl = "image/jpeg";
				String encodedData = Base64.encodeToString(byteArray, Base64.DEFAULT);
				view.loadDataWithBaseURL(null, encodedData, failingUrl, "base64", null);
			} else {
				failingUrl = "text/html";
				String data;
				try {
					
					data = new String(byteArray, "utf-8");
					view.loadDataWithBaseURL(null, data, failingUrl, "utf-8", null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

			// Any certificate error cancels the load rather than proceeding.
			handler.cancel();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			
			// The file factory gets the request together with ContentManager2's loaded flag; a
			// null reply falls back to the default handling.
			WebResourceResponse resourceResponse = MdmFactoryLoader.getInstance(activity).getFactory().processShouldInterceptRequest(view, url, ContentManager2.getInstance().isLoaded());
			
			if(resourceResponse == null) {
				return super.shouldInterceptRequest(view, url);
			}
			
			return resourceResponse;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {

			try {
				// A URL that fails to decode is used as received.
				urlString = URLDecoder.decode(urlString, "UTF-8");
			} catch (Exception e1) {

			}
			SabaLogger.logLong(TAG, "LoadUrl::LoadUrl = " + urlString);

			// Media and PDF links are downloaded rather than shown: .mp3 as audio, .mp4 and .3gp
			// as video, .pdf as a PDF.
			if (urlString.endsWith(".mp3")) {
				downloadFile(urlString, "audio/*");
				return true;
			} else if (urlString.endsWith(".mp4")||urlString.endsWith(".3gp")) {
				downloadFile(urlString, "video/*");
				return true;
			} else if (urlString.endsWith(".pdf")) {
				downloadFile(urlString, "application/pdf");
				return true;
			} else if (urlString.contains("file:///")||urlString.contains("file://GD_Content")) {
				return false;
			} else {

				// about:blank loads only during a forced exit, which the finish button uses to
				// clear the frame; any other URL opens in a browser view and stays out of the
				// content view.
				if (urlString.compareToIgnoreCase("about:blank") == 0) {
					if (forceExit) {
						return false;
					}
					return true;
				} else {
					activity.showPage(22);
					WebBrowserView browser = new WebBrowserView(urlString, true);

					browser.attachView();
					return true;
				}

			}
		}

	}

	// Webclient for regular versions of iLearn
	public class CourseWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

			handler.cancel();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

			return super.shouldOverrideKeyEvent(view, event);
		}

		/**
		 * Same media handling as the local client, but all other links except about:blank load in
		 * this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {


			try {
				urlString = URLDecoder.decode(urlString, "UTF-8");
			} catch (Exception e1) {

			}
			SabaLogger.logLong(TAG, "LoadUrl::LoadUrl = " + urlString);

			if (urlString.endsWith(".mp3")) {
				downloadFile(urlString, "audio/*");
				return true;
			} else if (urlString.endsWith(".mp4")||urlString.endsWith(".3gp")) {
				downloadFile(urlString, "video/*");
				return true;
			} else if (urlString.endsWith(".pdf")) {
				downloadFile(urlString, "application/pdf");
				return true;
			}
			else {

				// about:blank is blocked unless a forced exit is running.
				if (urlString.compareToIgnoreCase("about:blank") == 0) {
					if (forceExit) {
						return false;
					}
					return true;
				} else {
					return false;
				}

			}
		}

	}

	/**
	 * Chrome client shared by both players: it ends sessions when the page closes its window, logs
	 * console and alert text, grants storage quota, and runs the termination handshake.
	 */
	private class ContentChromeClient extends WebChromeClient {

		@Override
		public void onCloseWindow(WebView window) {

			super.onCloseWindow(window);
			window.clearView();
			window.loadUrl("about:blank");
			SabaLogger.logLong(TAG, "MyChromeClient - onCloseWindow------------>");

			// Formats 11 and 12 hide the finish button, so a closed window is how their session
			// ends; progress shows after 500 ms, and a page with no course sends an empty item ID.
			if (currentItem.getContentInfo().getContentFormat() == 11 || currentItem.getContentInfo().getContentFormat() == 12) {
				String message = activity.getResources().getString(R.string.message_session_shutdown);

				activity.showProgressDelayed(message, 500L);
				session.exitAicc(currentItem.getContentContextId(), currentItem.getSubscriptionId(), course != null ? course.getItemId() : "",
						AppshellConfiguration.getInstance().getInitialized());
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {


			SabaLogger.logLong(TAG, "Console" + cm.message() + " -- From line "
					+ cm.lineNumber() + " of " + cm.sourceId() 
					+ " forceExit = " + forceExit);

			// Returning true marks each console message as handled after logging it.
			return true;
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
											WebStorage.QuotaUpdater quotaUpdater) {

			// double the quota immediately
			quotaUpdater.updateQuota(estimatedSize * 2);

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			SabaLogger.logLong(TAG, "Message::" + message);
			// Returning false leaves the alert to the WebView's default handling after logging.
			return false;

		}

		@Override
		public void onProgressChanged(WebView view, int progress) {

			super.onProgressChanged(view, progress);

			// Acts only at full load: with content loaded and termination requested, both flags
			// are cleared before FrameworkTerminate is called so it runs once; any other full load
			// is only logged.
			if (progress == 100) {
				if (contentLoaded && terminating) {
					SabaLogger.logLong(TAG, "LoadUrl" + progress + " Framework Terminated Called");
					contentLoaded = false;
					terminating = false;
					view.loadUrl("javascript:parent.adaptor.currentlyUsedAPI.FrameworkTerminate('')");
				} else {
					SabaLogger.logLong(TAG, "LoadUrl" + progress + " Terminated Safely");
				}

			}

		}

	}
}
