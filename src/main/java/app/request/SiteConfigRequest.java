/*
 * Fetches the site configuration for the site stored in settings, copies its fields into settings
 * and app shell state, and then decides what the user sees next: SAML login, the login form, an
 * update prompt or theme branding. onResponse parses the reply and fills siteConfig, samlEnabled
 * and the theme fields, which applyConfig later reads, so applyConfig relies on onResponse having
 * run first. The static configFetched flag is cleared by the no-argument and two-string
 * constructors and set by buildSiteConfigPath; while it is false, applyConfig and
 * applyFallbackConfig open a login screen. Theme assets live under the SPCFolder app directory:
 * downloadThemeZip writes mobileAsset.zip, extractThemeZip unpacks it into mobileAsset, and
 * loadManifest feeds mobileAsset/manifest.json to a BrandingLoader.
 */
package app.request;

import com.garrinix.sec.R;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.DeviceUtils;
import com.garrinix.util.SabaLogger;
import com.garrinix.util.UnsafeUnzipException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.course.ContentSupport;
import app.course.JsonHelper;
import app.callback.BrandingLoader;
import app.io.StreamUtils;
import app.learning.ThemeAttributesRequest;
import app.callback.ResponseCallback;
import app.net.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteConfigRequest extends ServerRequest
{

    /**
     * Copied from the reply in onResponse and read by applyConfig to choose SAML login over the
     * login form.
     */
    private boolean samlEnabled = false;
    /**
     * Static, so it is shared by every instance and reflects whichever constructor or path builder
     * ran last.
     */
    private static boolean configFetched;
    /**
     * Set only by onResponse; applyConfig reads it in the uninitialized case, where it is still
     * null if no reply was parsed.
     */
    private JSONObject siteConfig = null;

    /**
     * Raw theme timestamp from the latest reply. applyConfig compares it with
     * previousThemeTimestamp, the value stored before this reply, to choose between downloading
     * the theme and reusing the extracted files.
     */
    private String themeLastUpdated;
    /**
     * True only when a non-empty themeURL with a non-zero timestamp arrived while initialized.
     */
    private boolean themeUpdated = false;

    private String previousThemeTimestamp;

    public SiteConfigRequest()
    {
        // Cleared so that, once the reply is applied, applyConfig opens the SAML or form login.
        SiteConfigRequest.configFetched = false;
        String url;
        String versionName = "";

        // The initialized endpoint also gets the client type and the app version name; the version
        // stays empty if the package lookup throws.
        if (AppshellConfiguration.getInstance().getInitialized()) {
            Context context = AppshellConfiguration.getInstance().getActivity();
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
            }
            catch (Exception e){
                e.printStackTrace();
            }

            url = "/Saba/api/siteconfig?sitename=" + ServerRequest.settings.getValue("site") + "&clienttype=os_android&version=" + versionName;
        } else {
            url = "/Saba/api/platform/siteconfig?sitename=" + ServerRequest.settings.getValue("site");
        }
        final String path = url;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendRequestChecked(path, "GET", null, null, true, "application/json", false, false);
                shutdown();
            }
        });
    }

    /**
     * Builds its path inside the super call; buildSiteConfigPath sets configFetched to true, so a
     * reply to this request does not open the login screen.
     */
    public SiteConfigRequest(boolean isTenantResolutionFailed)
    {
        super(buildSiteConfigPath(AppshellConfiguration.getInstance().getInitialized()), "GET", isTenantResolutionFailed, null, false);
    }


    /**
     * Clears configFetched and requests the platform site configuration with no callback.
     */
    public SiteConfigRequest(String siteName, String server)
    {
        SiteConfigRequest.configFetched = false;
        fetchSiteConfig(null);
    }

    /**
     * Runs as a super call argument, so its configFetched side effect happens before the instance
     * is built; the site name is appended from settings as it is.
     */
    private static String buildSiteConfigPath(boolean initialized)
    {
        SiteConfigRequest.configFetched = true;
        if (initialized) {

            return "/Saba/api/siteconfig?sitename=" + settings.getValue("site");
        }

        return "/Saba/api/platform/siteconfig?sitename=" + settings.getValue("site");
    }

    /**
     * Stores defaults for when no usable configuration arrived: an asset path, SAML off and a
     * local vanity URL. The login form opens only while configFetched is false. Before
     * initialization, all four content support flags are stored as false, both in ContentSupport
     * and under configBean_SEC in persistent storage.
     */
    private void applyFallbackConfig() {
        settings.putValue("assetUrl", "/assets");

        BaseActivity activity = AppshellConfiguration.getInstance().getActivity();

        settings.putValue("is_saml_enabled", String.valueOf(false));
        settings.putValue("vanityUrl", "http://localhost/Saba/Web/Main");

        if (!SiteConfigRequest.configFetched)
        {
            activity.showLoginForm();
        }
        // while not initialized, store default content support flags
        if (!AppshellConfiguration.getInstance().getInitialized())
        {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("supportAICC", false);
                jsonObject.put("isFileOnlineSupported", false);
                jsonObject.put("isScormOnlineSupported", false);
                jsonObject.put("isVLESupported", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ContentSupport.getInstance().parse(jsonObject);
            AppshellConfiguration.getInstance().getPersistentStorage().putValue("configBean_SEC", jsonObject.toString());
        }

    }

    /**
     * Reads mobileAsset/manifest.json by memory-mapping the whole file, decodes it with the
     * platform default charset and passes the text to a new BrandingLoader; nothing happens when
     * the file does not exist.
     */
    private void loadManifest() {
        BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
        File dir = activity.getDir("SPCFolder", Context.MODE_APPEND);
        BrandingLoader brandingLoader = new BrandingLoader(null);
        File file = new File(dir + "/mobileAsset/manifest.json");
        if (file.exists()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            MappedByteBuffer bb = null;
            String content = "";
            try {
                FileChannel fc = (FileChannel) stream.getChannel();
                try {
                    bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                content = Charset.defaultCharset().decode(bb).toString();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            brandingLoader.onResult(content);
        }
    }


    /**
     * Only logs the message.
     */
    @Override
    protected void onFailure(String errorMessage)
    {
        SabaLogger.logLong("SAMLRequest", "errorMessage-------------->" + errorMessage);
    }

    /**
     * Always clears the stored server, so a later LoginRequest built with a null server reads no
     * address. When initialized, it also clears the site, sends a refresh and shows the offline
     * message. Before initialization, a RequestException shows the server's error text, while any
     * other failure applies the fallback configuration and, when an exception is present, sends a
     * refresh.
     */
    @Override
    protected void notifyError(String errorMessage, Exception exception, ResponseCallback callback)
    {
        settings.putValue("server", null);
        final AppshellConfiguration config = AppshellConfiguration.getInstance();
        if (config.getInitialized()){
            config.getActivity().sendRefreshMessage();
            settings.putValue("site", null);
        }

        final BaseActivity activity = config.getActivity();
        if (!config.getInitialized())
        {
            if (exception instanceof ServerRequest.RequestException) {
                activity.sendDataMessage(errorMessage);
            } else {
                // not retried over plain http, which would keep an insecure server address for
                // the login that follows
                applyFallbackConfig();
                if (exception != null)
                {
                    AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();
                    // the error type is checked, but no message is shown for it
                    boolean isRequestError = !(exception instanceof UnknownHostException || exception instanceof ConnectException || exception instanceof NullPointerException)
                            && exception instanceof ServerRequest.RequestException;
                    exception.toString().contains("503");
                }
            }
        }
        else {
            activity.sendDataMessage(activity.getResources().getString(R.string.offline_err_msg));
        }

    }


    @Override
    protected void onResponse(String response, ResponseCallback callback)
    {
        JSONObject obj = null;
        try {
            obj = new JSONObject(String.valueOf(response));
            siteConfig = obj;

            try
            {
                settings.putValue("is_sec_build_greater_than_equal_to_7.6.0.0", "false");
                if (!obj.isNull("buildNumber"))
                {
                    String buildNumber =  obj.getString("buildNumber");
                    int buildNumberInt =  Integer.parseInt(buildNumber.replaceAll("\\.", ""));
                    if (buildNumberInt >= 7600)
                    {
                        settings.putValue("is_sec_build_greater_than_equal_to_7.6.0.0", "true");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Accepts either a JSON boolean or a string equal to true in any letter case; any
            // other type or a missing key means SAML is off.
            Object value = JsonHelper.getValue("isSAMLEnabled", obj);
            boolean isSAMLEnabled = false;
            if (value != null) {
                if (value instanceof Boolean) {
                    isSAMLEnabled = (boolean) value;
                } else if (value instanceof String) {
                    isSAMLEnabled = ((String) value).equalsIgnoreCase("true");
                }
            }

            // A missing or null allowAppOnDevice is stored as "true"; applyConfig later checks
            // this setting for "false".
            if (!obj.isNull("allowAppOnDevice"))
            {
                String allowAppOnDevice = obj.getString("allowAppOnDevice");
                settings.putValue("allow_app_on_device", allowAppOnDevice);
            }
            else {
                settings.putValue("allow_app_on_device", "true");
            }


            // saml_signoff_basic is always stored as "false".
            boolean doSimpleSignoff = false;

            this.samlEnabled = isSAMLEnabled;
            settings.putValue("saml_signoff_basic", Boolean.toString(doSimpleSignoff));

            if (!obj.isNull("assetsURL")) {
                String assetsUrl = obj.getString("assetsURL");
                settings.putValue("assetUrl", assetsUrl);
            }
            // grab InactivityTimeout in configuration
            if (!obj.isNull("inactivityTimeout")) {
                String inactivityTimeOut = obj.getString("inactivityTimeout");
                settings.putValue("inactivityTimeOut", inactivityTimeOut);
                // The activity is told it is ready only here, right after a timeout from the reply
                // has been stored.
                BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
                activity.onAppReady();

            }

            final BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
            settings.putValue("is_saml_enabled", String.valueOf(this.samlEnabled));


            if(!obj.isNull("LoginURL")) {
                String vanityUrl = obj.getString("LoginURL");
                settings.putValue("vanityUrl", vanityUrl);
            }

            // A missing SAMLAuthnType falls back to FORM authentication.
            if(!obj.isNull("SAMLAuthnType")) {
                settings.putValue("authenticationType", obj.getString("SAMLAuthnType"));
            } else {
                settings.putValue("authenticationType", "FORM");
            }

            if(!obj.isNull("hasTnC")) {

                AppshellConfiguration.getInstance().setReady(obj.getBoolean("hasTnC"));

            }

            // getBoolean throws a JSONException when the value is not a boolean, which ends this
            // method in the catch below without applyConfig running.
            if(!obj.isNull("showCdnLaunch")) {
                String showCdnLaunch = String.valueOf(obj.getBoolean("showCdnLaunch"));
                settings.putValue("SHOW_CDN_LAUNCH", showCdnLaunch);
            } else {
                String showCdnLaunch = String.valueOf(false);
                settings.putValue("SHOW_CDN_LAUNCH", showCdnLaunch);
            }

            // The OAuth flag is pushed to the app shell configuration only when present; when it
            // is absent, only the "false" setting is written.
            if(!obj.isNull("isOauthEnabled")) {
                String isOauth = String.valueOf(obj.getBoolean("isOauthEnabled"));
                settings.putValue("OAUTH_ENABLED", isOauth);
                AppshellConfiguration.getInstance().setOauthEnabled(obj.getBoolean("isOauthEnabled"));

            } else {
                String isOauth = String.valueOf(false);
                settings.putValue("OAUTH_ENABLED", isOauth);
            }

            if(!obj.isNull("accessTokenValidity")) {
                settings.putValue("ACCESS_TOKEN_VALIDITY", obj.getString("accessTokenValidity"));
            }

            // Store theme information when initialized and a themeURL is given.
            if (AppshellConfiguration.getInstance().getInitialized() && !obj.isNull("themeURL"))
            {
                String themeUrl = obj.getString("themeURL");
                settings.putValue("themeUrl", themeUrl);
                // getString throws when theme_last_updated_on is missing, which ends the method in
                // the catch below.
                themeLastUpdated  = obj.getString("theme_last_updated_on");
                long themeNewLastUpdated = Long.parseLong(themeLastUpdated);
                long themeOldLastUpdated = 0l;

                // Both branches keep the stored timestamp from moving backwards: with 100 stored,
                // a new 200 stores 200 and a new 50 keeps 100. previousThemeTimestamp keeps the
                // value read before any update, for applyConfig.
                if (AppshellConfiguration.getInstance().isTablet(activity)) {
                    previousThemeTimestamp = settings.getValue("theme_last_updated_on");
                    themeOldLastUpdated = (previousThemeTimestamp == null ? 0 : Long.parseLong(previousThemeTimestamp));
                    if (themeNewLastUpdated > themeOldLastUpdated) {
                        settings.putValue("theme_last_updated_on", String.valueOf(themeNewLastUpdated));
                    }

                } else {
                    previousThemeTimestamp = settings.getValue("theme_last_updated_on");
                    themeOldLastUpdated = (previousThemeTimestamp == null ? 0 : Long.parseLong(previousThemeTimestamp));
                    if (themeNewLastUpdated > themeOldLastUpdated) {
                        settings.putValue("theme_last_updated_on", String.valueOf(themeNewLastUpdated));
                    }
                }
                this.themeUpdated = true;
                // An empty theme URL or a zero timestamp clears the theme: the extracted manifest
                // is deleted, the timestamp is reset to 0 and the logo settings are cleared, so
                // applyConfig then passes null branding.
                if (themeUrl.length() == 0 || themeNewLastUpdated == 0) {
                    File dir = activity.getDir("SPCFolder", Context.MODE_APPEND);
                    File file = new File(dir.getAbsoluteFile() + File.separator + "mobileAsset/manifest.json");
                    if (file.exists()) {
                        file.delete();
                    }
                    settings.putValue("theme_last_updated_on", "0");
                    settings.putValue("loginPageCompanyLogo", null);
                    settings.putValue("loginPgBgImgPhone", null);
                    settings.putValue("menuLogo", null);
                    this.themeUpdated = false;
                }
            }
            if(!obj.isNull("launchAttemptDefinition")) {
                String launchAttemptDefinitionUrl = obj.getString("launchAttemptDefinition");
                settings.putValue("launchAttemptDefinition", launchAttemptDefinitionUrl);
            }

            // A missing or empty status, active;no-updates-available, or any unrecognised status
            // continues to applyConfig. The two updates-available states instead post message 60
            // or 61, carrying this request, to the activity's UI handler and return without
            // applying the configuration.
            String isClientSupported         = null;

            Object clientSupportValue = JsonHelper.getValue("isClientSupported", obj);
            if (clientSupportValue != null)
            {
                isClientSupported = (String) clientSupportValue;

                if (!isClientSupported.isEmpty() && !isClientSupported.equals("active;no-updates-available")) {

                    if (isClientSupported.equals("active;updates-available")) {

                        android.os.Message msg = Message.obtain(activity.uiHandler, 60);
                        msg.obj = (ServerRequest)this;
                        activity.uiHandler.sendMessage(msg);
                        return;
                    } else if (isClientSupported.equals("inactive;updates-available")) {

                        android.os.Message msg = Message.obtain(activity.uiHandler, 61);
                        msg.obj = (ServerRequest)this;
                        activity.uiHandler.sendMessage(msg);
                        return;
                    }
                }
            }
            applyConfig();

        } catch (JSONException e) {
            e.printStackTrace();

            if (!AppshellConfiguration.getInstance().getInitialized())
            {
                applyFallbackConfig();
            }
            else {
                AppshellConfiguration.getInstance().getActivity().sendDataMessage("Unable to get site information. Please try again later.");
            }
        }
    }


    /**
     * Always uses the platform endpoint, whatever the initialization state, and adds siteurltoken
     * only when a non-empty token is stored; the request and then shutdown run in order on the
     * executor.
     */
    private void fetchSiteConfig(final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String path = "";
                String siteUrlToken = settings.getValue("site_url_token");
                if(siteUrlToken != null && !siteUrlToken.equals(""))
                {
                    path = "/Saba/api/platform/siteconfig?sitename=" + settings.getValue("site") +"&siteurltoken=" + siteUrlToken;
                }
                else
                {
                    path = "/Saba/api/platform/siteconfig?sitename=" + settings.getValue("site");
                }
                sendJsonRequest(path, "GET", null, callback, false, false);
                shutdown();
            }
        });

    }

    /**
     * Static entry point that the theme download thread uses after extraction to re-read the
     * manifest on the given instance.
     */
    static void reloadManifest(SiteConfigRequest siteConfigRequest) {
        siteConfigRequest.loadManifest();
    }

    /**
     * Creates only the mobileAsset folder itself; deeper folders for file entries are made in
     * extractThemeZip when their parent is missing.
     */
    private void createAssetDir(String dirName) {
        BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
        File dir = activity.getDir("SPCFolder", Context.MODE_APPEND);

        File file = new File(dir + File.separator + "mobileAsset");
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Streams the theme URL into SPCFolder/mobileAsset.zip in 1024-byte chunks until read returns
     * no more bytes. Any exception is printed, not thrown, so a caller continues to extraction
     * either way.
     */
    public void downloadThemeZip(String themeUrl) {
        //Code to download theme zip
        InputStream input = null;
        FileOutputStream fos = null;
        File zipFile = null;
        boolean complete = false;
        try {
            BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
            File dir = activity.getDir("SPCFolder", Context.MODE_APPEND);
            zipFile = new File(dir + File.separator + "mobileAsset.zip");
            input = new URL(themeUrl).openStream();
            DataInputStream reader = new DataInputStream(input);
            byte[] buffer = new byte[1024];
            fos = new FileOutputStream(zipFile);
            int i;
            while ((i = reader.read(buffer)) > 0) {
                fos.write(buffer, 0, i);
            }
            fos.close();
            complete = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fos);
            StreamUtils.closeQuietly(input);
            // an incomplete download is removed so it is not extracted
            if (!complete && zipFile != null) {
                zipFile.delete();
            }
        }
    }

    /**
     * Completes the flow begun in onResponse and reads the state it set. Before initialization, it
     * turns the reply's content support keys into ContentSupport flags, stores them under
     * configBean_SEC and starts a ThemeAttributesRequest for the stored site. After
     * initialization, it handles the theme and the device access check. Unless that check returned
     * early, it then opens SAML login or the login form while configFetched is false.
     */
    public void applyConfig() {
        try {

            if (!AppshellConfiguration.getInstance().getInitialized()) {

                boolean isAICCEnabled = true;


                // supportAICC counts only as the text true, and a missing key means false. The
                // other three flags default to true when missing and are cast to Boolean when
                // present.
                if(!siteConfig.isNull("supportAICC")) {
                    isAICCEnabled = siteConfig.getString("supportAICC").equals("true");
                } else {
                    isAICCEnabled = false;
                }

                Object fileOnline = JsonHelper.getValue("isFileOnlineSupported", siteConfig);
                boolean isFileOnlineEnabled = true;
                if (fileOnline != null)
                {
                    isFileOnlineEnabled = (Boolean) fileOnline;
                }

                Object scormOnline = JsonHelper.getValue("isScormOnlineSupported", siteConfig);
                boolean isScormOnline = true;
                if (scormOnline != null)
                {
                    isScormOnline = (Boolean) scormOnline;

                }

                Object vleValue = JsonHelper.getValue("isVLESupported", siteConfig);
                boolean isVLESupported = true;
                if (vleValue != null)
                {
                    isVLESupported = (Boolean) vleValue;
                }

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("supportAICC", isAICCEnabled);
                jsonObject.put("isFileOnlineSupported", isFileOnlineEnabled);
                jsonObject.put("isScormOnlineSupported", isScormOnline);
                jsonObject.put("isVLESupported", isVLESupported);

                ContentSupport.getInstance().parse(jsonObject);
                AppshellConfiguration.getInstance().getPersistentStorage().putValue("configBean_SEC", jsonObject.toString());

                new ThemeAttributesRequest(AppshellConfiguration.getInstance().getPersistentStorage().getValue("site"), new BrandingLoader(null));
            }
            else {
                final BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
                BrandingLoader brandingLoader = new BrandingLoader(null);

                // Should not download the theme package inside the main thread. Give it a background thread so it doesn't block the activity/app
                if (this.themeUpdated) {
                    // A changed timestamp, such as a stored 100 and a new 200, or no stored value
                    // at all, downloads, extracts and reloads the manifest on a new thread. The
                    // steps run in that order because each one reads the file the step before
                    // wrote. An equal timestamp reuses the files already extracted.
                    if(!themeLastUpdated.equals(previousThemeTimestamp))
                    {
                        final String themeUrl = AppshellConfiguration.getInstance().getPersistentStorage().getValue("themeUrl").toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadThemeZip(themeUrl);
                                extractThemeZip();
                                reloadManifest(SiteConfigRequest.this);
                            }
                        }).start();
                    }
                    else if(themeLastUpdated.equals(previousThemeTimestamp))
                    {
                        loadManifest();
                    }
                } else {
                    brandingLoader.onResult(null);
                }

                String allowAppOnDevice = settings.getValue("allow_app_on_device");
                // When the stored setting is false and DeviceUtils.isAppAllowed() returns true,
                // the activity is marked session-ready and refreshed on the UI thread, and the
                // method returns before any login screen opens.
                if (allowAppOnDevice != null && allowAppOnDevice.equals("false") && DeviceUtils.isAppAllowed())// device is not allowed to access the tenant
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.onSessionReady();
                            activity.sendRefreshMessage();
                        }
                    });
                    return;
                }

            }

            BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
            if (!SiteConfigRequest.configFetched) {



                // if the site is configured for SAML
                if (samlEnabled) {
                    activity.startSamlLogin();
                }
                // if any other configuration, show the login form
                else {
                    activity.showLoginForm();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();

            if (!AppshellConfiguration.getInstance().getInitialized())
            {
                applyFallbackConfig();
            }
            else {
                AppshellConfiguration.getInstance().getActivity().sendDataMessage("Unable to get site information. Please try again later.");
            }
        }
    }

    /**
     * Unpacks mobileAsset.zip into SPCFolder/mobileAsset entry by entry. The first exception,
     * including an entry rejected by the path check, stops the loop and is only printed, so files
     * written before it stay in place; the finally block closes whichever streams were opened.
     */
    public void extractThemeZip() {
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            //Code to unzip theme file
            BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
            File dir = activity.getDir("SPCFolder", Context.MODE_APPEND);
            is = new FileInputStream(dir + File.separator + "mobileAsset.zip");
            zis = new ZipInputStream(is);
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    createAssetDir(ze.getName());
                    continue;
                }
                File file = new File(dir.getAbsolutePath() + File.separator + "mobileAsset" + File.separator + ze.getName());
                // reject entries that would be written outside the asset folder
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator + "mobileAsset" + File.separator))
                    throw new UnsafeUnzipException();
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                    // An empty file is created here only when its parent folder had to be made;
                    // the FileOutputStream below creates the file in any case.
                    if (!file.exists()) file.createNewFile();
                }
                fos = new FileOutputStream(file);
                // ZipInputStream reports end of data at the end of the current entry, so the copy
                // writes only this entry, and closeEntry then moves on to the next one.
                StreamUtils.copy(zis, fos);
                zis.closeEntry();
                fos.close();
            }
            zis.close();
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            StreamUtils.closeQuietly(fos);
            StreamUtils.closeQuietly(zis);
            StreamUtils.closeQuietly(is);
        }
    }
}
