/*
 * Holds app-wide session state in one eagerly created instance: the current BaseActivity, offline,
 * proctor and security flags, enrollment items and details, downloaded assessments and settings.
 * getInstance refreshes the static MDM factory on each call. setActivity has to run before the
 * methods that read preferences, screen size or network state, because they go through that
 * activity. getPersistentStorage opens encrypted private preferences and, on its first call, loads
 * stored enrollment details into the details map, while getEnrollment and getDownloaded fill their
 * own data lazily from those preferences. It also builds request headers, copies java.net cookies
 * into the WebView cookie store and loads images through one lazily made ImageLoader.
 */
package com.garrinix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaDbHelper;
import com.garrinix.mdm.SabaFile;
import com.garrinix.model.SabaDbModel;
import com.garrinix.sec.SECApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.callback.AnnotationFilter;
import app.course.Assessment;
import app.course.Course;
import app.course.CourseItem;
import app.course.DateTimeValue;
import app.course.EnrollmentDetail;
import app.course2.QuizPage;
import app.download.ContentManager2;
import app.startup.EmptyCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.GsonBuilder;

import image.ImageLoader;

public class AppshellConfiguration {
    /**
     * Static and reassigned by every getInstance call, which is how callers reach the instance, so
     * it is set before isContentRootSet or getDbHelper use it.
     */
    private static MdmFactory mdmHelper;
    private static final AppshellConfiguration instance = new AppshellConfiguration();
    private BaseActivity activity;
    private boolean initialized;
    /**
     * details exists from construction, while settings and enrollments are created on first use:
     * settings by putSetting, enrollments by loadEnrollments or getEnrollment.
     */
    private HashMap settings, details = new HashMap(), enrollments;
    private boolean debugMode;
    private boolean oauthEnabled;
    private QuizPage callback;
    private String proctorPassword, proctorUser;
    private boolean proctorSignIn, offlineMode;
    private boolean paused;
    /**
     * pending is created on the first getPending call; downloaded is filled by getDownloaded from
     * stored JSON and pruned by removePending.
     */
    private List pending, downloaded;
    private EmptyCallback cache = new EmptyCallback();
    private EncryptedPrefs persistentStorage;
    private JSONObject config, activityJson;
    private ImageLoader imageLoader;
    /**
     * Guards the one-time load of enrollment details in getPersistentStorage; package-private.
     */
    boolean detailsLoaded = false;
    private Assessment currentDownload = null;
    private boolean locked;
    private boolean checked = false;
    private boolean verified;
    private boolean secure;
    private boolean gdEnabled = false;
    private boolean visible = true;
    private static final String TAG = AppshellConfiguration.class.getSimpleName();
    private boolean sessionActive;
    private String label = "";
    private SabaDbHelper dbHelper = null;

    private boolean ready;
    private boolean openedFromCatalog, openedFromSearch, checklistCanNotify, checklistCanView, checklistCanEvaluate;

    /**
     * Runs during class initialization, so reading the GD flag from the MDM factory needs the
     * SECApplication context to be available by then.
     */
    private AppshellConfiguration() {
        Log.e(TAG, "constructor called");
        detailsLoaded = false;
        gdEnabled = MdmFactoryLoader.getInstance(SECApplication.getAppContext()).getFactory().isGdEnabled();
    }

    public boolean isReady() {
        return false;
    }

    public static AppshellConfiguration getInstance() {
        mdmHelper = MdmFactoryLoader.getInstance(SECApplication.getAppContext()).getFactory();
        return instance;
    }


    public boolean getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;

    }

    public void setSessionActive(boolean sessionActivity) {
        this.sessionActive = sessionActivity;

    }

    public boolean getVisible() {
        return visible;

    }

    public boolean getProctorSignIn() {
        return proctorSignIn;
    }

    public void setProctorSignIn(boolean proctorSignIn) {
        this.proctorSignIn = proctorSignIn;
    }

    public boolean getGdEnabled() {
        return gdEnabled;
    }

    /**
     * Returns false when no activity is set or when ConnectivityManager reports no active
     * connected network.
     */
    public boolean isNetworkAvailable() {
        if (activity == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
    }

    public boolean getOauthEnabled() {
        return oauthEnabled;
    }

    public void setOauthEnabled(boolean t) {
        oauthEnabled = t;
    }

    public boolean getInitialized() {

        return initialized;
    }


    // true only for a non-null context whose screen is neither large nor xlarge
    public boolean isPhone(Context context) {
        if (context == null) {
            return false;
        }
        // 4 is the value of Configuration.SCREENLAYOUT_SIZE_XLARGE. For example, a normal-size
        // screen masks to SCREENLAYOUT_SIZE_NORMAL, neither test holds, and the method returns
        // true; an undefined size also returns true.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return !(xlarge || large);
    }

    public boolean isTablet(Context context) {
        // A null context gives false here and also false from isPhone, so it counts as neither
        // phone nor tablet.
        return context != null && !isPhone(context);
    }

    /**
     * Uses the stored activity, so this is false before setActivity.
     */
    public boolean isTablet() {
        return isTablet(activity);
    }

    // SEC build: strong authentication (SPC) is never used
    public boolean isStrongAuthEnabled() {
        return false;
    }

    /**
     * The context argument is not used; the result depends only on whether a value is stored under
     * appHeaderCompLogo.
     */
    public boolean isCustomTheme(Context context) {
        return getPersistentStorage().getValue("appHeaderCompLogo") != null;
    }

    public boolean isServiceAvailable() {
        return !offlineMode;
    }

    public String getHostApp() {
        // Package that started the current activity, which is null when the activity was not
        // started for a result.
        return activity.getCallingPackage();
    }

    public boolean isContentRootSet() {
        // Relies on mdmHelper from getInstance to wrap the content directory path as a SabaFile
        // and test whether it exists.
        return mdmHelper.createSabaFile(ContentManager2.getInstance().getContentDir()).exists();
    }

    public String getContentRoot(Context context) {
        return ContentManager2.getInstance().getContentDir();
    }

    public void setOpenedFromCatalog(boolean b) { openedFromCatalog = b; }
    public void setOpenedFromSearch(boolean b) { openedFromSearch = b; }
    public void setChecklistCanNotify(boolean b) { checklistCanNotify = b; }
    public void setChecklistCanView(boolean b) { checklistCanView = b; }
    public void setChecklistCanEvaluate(boolean b) { checklistCanEvaluate = b; }



    public boolean getOfflineMode() {
        return offlineMode;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * This method will check if MeetingApp is installed.
     *
     * @return true if the app is installed
     */
    public boolean isSabaMeetingInstalled() {
        // Looks the package up with GET_ACTIVITIES; a NameNotFoundException means it is not
        // installed.
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo("com.garrinix.sabameeting", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    public void loadActivityJson() {

        // Reads the bundled asset activityjson.txt line by line and parses the joined text as one
        // JSON object; the dropped line breaks do not matter to JSON.
        AssetManager am = getActivity().getResources().getAssets();
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = am.open("activityjson.txt");
            InputStreamReader isr;
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            activityJson = new JSONObject(sb.toString());
        } catch (Exception e) {
            // On any read or parse error the previous activityJson is kept and a log line is
            // written.
            Log.e("SPC", "Error in reading Activity JSON File");
        } finally {
            try {
                // Closing the reader also closes the InputStreamReader and asset stream beneath
                // it, so the stream is closed directly only when the reader was never built.
                if (reader != null) {
                    reader.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Log.e("SPC", "Error in closing Activity JSON File");
            }
        }
    }

    public void reset() {

    }

    public void removePending(String key) {
        // Drops from the downloaded list every assessment whose registration module id equals key.
        // i advances only when nothing was removed, so a neighbour that shifts into slot i is
        // checked too. Example: ids [A, A, B] with key A removes index 0 twice, then B moves i to
        // 1 and the loop ends with [B].
        if (downloaded != null) {
            int i = 0;
            do {
                if (downloaded.size() <= 0)
                    break;
                String id = ((Assessment) downloaded.get(i)).getRegistrationModId();
                // A null id never matches, and a null key matches nothing because equals(null) is
                // false.
                if (id != null && id.equals(key))
                    downloaded.remove(i);
                else
                    i++;
            } while (downloaded.size() > i);
        }
    }

    public void removeDetail(String key) {
        details.remove(key);
    }

    public void removeEnrollment(String key) {
        if (enrollments != null) {
            enrollments.remove(key);
        }
    }

    public void loadEnrollments(String jsonString) {
        // Existing entries are cleared first, so the map holds only what this JSON array yields;
        // null or empty input leaves it empty.
        if (enrollments == null)
            enrollments = new HashMap();
        else
            enrollments.clear();
        if (jsonString != null && jsonString.length() > 0) {
            try {
                JSONArray array = new JSONArray(jsonString);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    CourseItem course = new CourseItem(json);
                    // Keyed by item id, so a later entry with the same id replaces an earlier one.
                    enrollments.put(course.getItemId(), course);
                }
            } catch (Exception e) {
                // A bad element stops parsing, but entries added before it stay in the map.
                e.printStackTrace();
            }
        }
    }

    public void putDetail(EnrollmentDetail detail) {
        // Keyed by registration id; a detail whose id is already present replaces the older one.
        details.put(detail.getRegistrationId(), detail);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        // Marks the configuration as not initialized for the new activity.
        initialized = false;
    }

    public void setCallback(QuizPage callback) {
        this.callback = callback;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void putSetting(String key, String val) {
        // Created on first use; getSetting reads this map and expects it to exist.
        if (settings == null)
            settings = new HashMap();
        settings.put(key, val);
    }

    public boolean deleteSabaDirectory(SabaFile sabaFile, String path) {
        // Delegates to the SabaFile, passing the file itself along with the path.
        return sabaFile.deleteDirectory(sabaFile, path);
    }

    public boolean isAllowedDevice(String deviceString) {
        boolean allowed = false;
        JSONArray deviceCriteria;
        try {
            // deviceString must be a JSON array whose element at index 1 is an array of criteria
            // names; the first criterion that matches ends the search.
            JSONArray devices = new JSONArray(deviceString);
            deviceCriteria = devices.getJSONArray(1);
            for(int i=0; i < deviceCriteria.length(); i++) {
                String s = deviceCriteria.getString(i);
                // allDevices or N/A accepts any device, a name from getScreenSizeName accepts that
                // size, and androidLargeAndAbove accepts any device that isPhone rejects. Example:
                // [x, [androidLargeAndAbove]] gives true on an xlarge tablet and false on a normal
                // phone.
                if(s.equals("allDevices") || s.equals("N/A")) { // all devices
                    allowed = true;
                    break;
                } else if(getScreenSizeName(getActivity()).equals(s)) {
                    allowed = true;
                    break;
                } else if(!isPhone(getActivity())) {
                    if(s.equals("androidLargeAndAbove")) {
                        allowed = true;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing or non-array element 1, ends the check with false
            // unless a match was already found.
            e.printStackTrace();
        }
        return allowed;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void encryptData(SabaFile sabaFile) {
        try {
            // Encrypts the file's existing data with the user key from ContentManager2; failures
            // are printed and swallowed.
            sabaFile.encryptExistingData(sabaFile, ContentManager2.getInstance().getUserKey());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Synchronized on this instance so that two threads cannot each create an ImageLoader in
     * ensureImageLoader.
     */
    public synchronized void loadImageResource(ImageView iv, int resourceId) {
        ensureImageLoader();
        // Loads the drawable resource into the view through the shared loader.
        imageLoader.loadResource(resourceId).into(iv);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public synchronized void loadImageUrl(ImageView imageView, String url, int height, int width) {
        ensureImageLoader();
        imageLoader.loadUrl(url).resize(width, width).placeholder(height).into(imageView);
    }

    public BaseActivity getActivity() {

        return activity;
    }

    public void setProctorPassword(String proctorPassword) {
        this.proctorPassword = proctorPassword;
    }

    public JSONObject getActivityJson() {
        return activityJson;
    }

    public void setProctorUser(String proctorUser) {
        this.proctorUser = proctorUser;
    }

    public Collection getDetails() {
        // Live view of the details map values, so later putDetail or removeDetail calls show
        // through it.
        return details.values();
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public void clearSession() {

    }

    public JSONObject getConfig() {

        return config;
    }

    public String getSetting(String key) {
        // Throws NullPointerException if putSetting has never run; an unknown key gives null.
        return (String) settings.get(key);
    }

    public void setCurrentDownload(Assessment assessment) {
        currentDownload = assessment;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public List getDownloaded() {
        // Built once, and later calls return the same list, including changes made by
        // removePending. It reads the persistentStorage field directly, so getPersistentStorage
        // must have run before the first call.
        if (downloaded == null) {
            downloaded = new ArrayList();
            if (persistentStorage.getValue("DOWNLOADED") != null) {
                AnnotationFilter filter = new AnnotationFilter();
                // Gson, with the AnnotationFilter as both serialization and deserialization
                // exclusion strategy, turns the stored JSON into Assessment objects.
                downloaded = (List) new GsonBuilder().addSerializationExclusionStrategy(filter).addDeserializationExclusionStrategy(filter).create()
                        .fromJson(persistentStorage.getValue("DOWNLOADED"), new TypeToken<List<Assessment>>() {
                        }.getType());

                // entries without attempts are reset and their content directory is deleted
                for (int x = 0; x < downloaded.size(); x++) {
                    Assessment course = (Assessment) downloaded.get(x);
                    if (course.getTotalAttempts() == 0) {
                        course.setTotalAttempts(-1);
                        String pathToSabaDirectory = ContentManager2.getInstance().getContentDir() + File.separator + course.getContentId();
                        SabaFile sabaFile = MdmFactoryLoader.getInstance(activity).getFactory().createSabaFile(pathToSabaDirectory);
                        AppshellConfiguration.getInstance().deleteSabaDirectory(sabaFile, null);
                    }
                }
            }
        }
        return downloaded;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public Course getDownloadInfo(String contentID) {
        return null;
    }

    public HashMap buildHeaders(WebView view) {
        // canvas_size is width,height, for example 1080,1920 on a 1080x1920 screen; device_id
        // comes from persistent storage and the timestamp is the current time in the given
        // pattern.
        HashMap headers = new HashMap<String, String>();
        BaseActivity a = AppshellConfiguration.getInstance().getActivity();
        String canvasSize = a.getScreenWidth() + "," + a.getScreenHeight();
        String deviceIdentifier = AppshellConfiguration.getInstance().getPersistentStorage()
                .getValue("device_id");
        long curTime = System.currentTimeMillis();

        SimpleDateFormat sdf = DateTimeValue.createFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
        Date dt = new Date(curTime);
        String accessTimeStamp = sdf.format(dt);

        headers.put("canvas_size", canvasSize);
        headers.put("device_identifier", deviceIdentifier);
        headers.put("access_timestamp", accessTimeStamp);
        // The WebView's user agent is added only when a view is given.
        if (view != null) {
            headers.put("User-Agent", view.getSettings().getUserAgentString());
        }
        return headers;
    }

    public String syncCookies() {
        // Returns the cookie strings it set, joined without separators, or an empty string when
        // anything throws.
        String syncCookieString = "";
        try {
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            URI server = null;
            CookieStore cookieStore = null;
            // The default handler is cast to java.net.CookieManager; any other handler type throws
            // ClassCastException and the method returns an empty string.
            if (CookieHandler.getDefault() != null) {
                java.net.CookieManager mgr = (java.net.CookieManager) java.net.CookieHandler
                        .getDefault();
                cookieStore = mgr.getCookieStore();
            }
            try {
                // A missing or malformed server URL leaves server null, so no cookies are copied.
                server = new URI(
                        getPersistentStorage()
                                .getValue("server"));
            } catch (Exception f) {
            }
            CookieSyncManager.createInstance(getActivity()
                    .getApplicationContext());

            if (cookieStore != null) {
                if (server != null) {
                    List<HttpCookie> cookies = cookieStore.get(server);
                    String serverURI = server.toString();
                    // Each stored cookie is rewritten as its name=value text followed by its own
                    // domain and path, then set for the server URL.
                    for (HttpCookie cookie : cookies) {
                        StringBuilder cookieBuilder = new StringBuilder();
                        cookieBuilder.append(cookie.toString()).append("; domain=");
                        cookieBuilder.append(cookie.getDomain()).append("; path=");
                        cookieBuilder.append(cookie.getPath());
                        String s = cookieBuilder.toString();
                        cm.setCookie(serverURI, s);
                        syncCookieString += s;
                    }
                    // When ContentManager2 has both a title and a base URL, one more cookie is
                    // set, with the base URL as name and the title as value, scoped to the server
                    // host and path /.
                    if (ContentManager2.getInstance().getTitle() != null
                            && ContentManager2.getInstance().getBaseUrl() != null) {
                        CookieSyncManager.getInstance().sync();
                        // These sleeps block the calling thread after the syncs: 1.5 s in all when
                        // the extra cookie is set, 1 s otherwise.
                        SystemClock.sleep(500);
                        StringBuilder cookieBuilder = new StringBuilder();
                        cookieBuilder.append(
                                ContentManager2.getInstance().getBaseUrl() + "="
                                        + ContentManager2.getInstance().getTitle())
                                .append("; domain=");
                        cookieBuilder.append(server.getHost()).append("; path=");
                        cookieBuilder.append("/");
                        String s = cookieBuilder.toString();
                        cm.setCookie(serverURI, s);
                        syncCookieString += s;
                    }
                    CookieSyncManager.getInstance().sync();
                    SystemClock.sleep(1000);
                }
            }
            Log.d("Cookie", "cookies synced");
            return syncCookieString;
        } catch (Exception e) {
            return "";
        }
    }

    public HashMap buildPageHeaders(String pageName) {
        HashMap headers = new HashMap();
        // Builds the same three base headers as buildHeaders; page_name is added only for a
        // non-blank name, so a name of spaces leaves it out.
        BaseActivity a = AppshellConfiguration.getInstance().getActivity();
        String canvasSize = a.getScreenWidth() + "," + a.getScreenHeight();
        String deviceIdentifier = AppshellConfiguration.getInstance().getPersistentStorage()
                .getValue("device_id");
        long curTime = System.currentTimeMillis();

        SimpleDateFormat sdf = DateTimeValue.createFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
        Date dt = new Date(curTime);
        String accessTimeStamp = sdf.format(dt);

        headers.put("canvas_size", canvasSize);
        headers.put("device_identifier", deviceIdentifier);
        headers.put("access_timestamp", accessTimeStamp);
        if (pageName != null && !pageName.trim().equals(""))
            headers.put("page_name", pageName);
        return headers;
    }

    public void updateCustomer(String netServer, String customerName) {
        getPersistentStorage().getValue("customer");
    }

    public CourseItem getEnrollment(String id) {
        // Loaded from the encrypted enrollmentList preference only while the map is null. After
        // that, even when the map is empty, only loadEnrollments and removeEnrollment change it.
        if (enrollments == null) {
            enrollments = new HashMap();
            String enrListString = null;
            try {
                // Reads the persistentStorage field directly, so getPersistentStorage must have
                // run before; a decrypt failure is printed and leaves the map empty.
                String encEnrList = persistentStorage.getValue("enrollmentList");
                enrListString = EnrollmentUtils.getInstance().decrypt(encEnrList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (enrListString != null && enrListString.length() > 0) {
                try {
                    JSONArray array = new JSONArray(enrListString);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        CourseItem item = new CourseItem(json);
                        enrollments.put(item.getItemId(), item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Null when the id is absent.
        CourseItem item = (CourseItem) enrollments.get(id);
        return item;
    }

    public void refreshTablet(String width) {
        isTablet(activity);
    }

    public EnrollmentDetail getDetail(String key) {
        return (EnrollmentDetail) details.get(key);
    }

    public EmptyCallback getCache() {
        return cache;
    }

    public SabaDbHelper getDbHelper(Context context) {
        // The helper is created once, but SabaDbModel is initialized with it on every call.
        if (dbHelper == null) {
            dbHelper = mdmHelper.createSabaDbHelper(context);
        }
        SabaDbModel.getInstance().initialize(dbHelper);
        return dbHelper;
    }

    public EncryptedPrefs getPersistentStorage() {
        // Fetched again on each call from the current activity's private preferences, so
        // setActivity must have run first.
        persistentStorage = EncryptedPrefs.getInstance(activity.getPreferences(activity.MODE_PRIVATE));
        if (detailsLoaded == false) {
            // Set before loading, so a failed load is not retried on later calls.
            detailsLoaded = true;
            try {
                int index = 0;
                // Reads blocks stored under enrollmentDetails, enrollmentDetails1,
                // enrollmentDetails2 and so on, stopping at the first key whose decrypted text is
                // null or empty. Example: with blocks 0 and 1 stored, index 2 yields nothing and
                // the loop ends after two blocks.
                while (true) {
                    try {
                        String detailKey = "enrollmentDetails";
                        detailKey += index == 0 ? "" : Integer.toString(index);
                        String encEnrList = persistentStorage.getValue(detailKey);
                        String enrDetailString = EnrollmentUtils.getInstance().decrypt(encEnrList);
                        if (enrDetailString != null) {
                            if (!enrDetailString.isEmpty()) {
                                System.out.println("getPersistentStorage got enrollment details with key " + detailKey);
                                JSONArray jsonArray = new JSONArray(enrDetailString);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    // Each detail goes through putDetail, so a registration id
                                    // already seen in an earlier block is replaced.
                                    putDetail(new EnrollmentDetail(json));
                                }
                            } else
                                break;
                        } else
                            break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // on a failure go on with the next block, whose key has the block number appended
                    }
                    index++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return persistentStorage;
    }


    public String getSessionId() {
        return null;
    }

    public String getProctorPassword() {
        return proctorPassword;
    }

    public String getProctorUser() {
        return proctorUser;
    }

    public List getPending() {
        // Created empty on the first call; the same list is returned afterwards, so callers can
        // add to it.
        if (pending == null)
            pending = new ArrayList();
        return pending;
    }

    public String getScreenSizeName(Context context) {
        // Uses the same screen layout mask as isPhone; the returned names are the criteria strings
        // that isAllowedDevice compares against.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean normal = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        boolean small = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        if (xlarge) {
            return "androidXLarge";
        } else if (large) {
            return "androidLarge";
        } else if (normal) {
            return "androidNormal";
        } else if (small) {
            return "androidSmall";
        }
        // An undefined screen size matches no branch and gives the empty string.
        return "";
    }

    public Assessment getCurrentDownload() {
        return currentDownload;
    }

    private void ensureImageLoader() {
        // Built once with the current activity; later changes of activity do not rebuild it.
        if (imageLoader == null)
            imageLoader = ImageLoader.with(activity);
    }


}
