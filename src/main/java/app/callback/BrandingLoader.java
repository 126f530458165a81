/*
 * Handles a branding response by storing login and menu image data and layout alignment in
 * encrypted preferences, then posting a message to the activity's UI handler. onResponse picks one
 * of two response shapes from the configuration's initialized flag: when set, it copies image
 * values and alignment strings straight from the JSON; otherwise it downloads each image URL with
 * downloadImage, shrinks and PNG-encodes it with encodeBitmap, and stores the Base64 text next to
 * its URL. The preferences field is reloaded at the start of each non-null onResponse call and
 * used by both branches. Each path ends by sending code 37 with this loader as the message object,
 * or code 65 when the response is null or, in the initialized branch, unusable.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaNetworkCommunication;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;

import app.net.ConnectionConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.CertificateException;

import org.json.JSONObject;

public class BrandingLoader extends ResponseCallback
{
    public BrandingLoader(Handler.Callback callback) {
        super(callback);
    }

    /**
     * Null until onResponse runs; each non-null call reloads it from the configuration's
     * persistent storage before either branch reads or writes it.
     */
    EncryptedPrefs preferences = null;


    /**
     * Shrinks the bitmap when it exceeds a per-device limit, then returns its PNG bytes as Base64
     * text, which is the form every downloaded image takes in preferences. Tablets use a 450 by
     * 800 limit and other devices 700 by 1000.
     */
    public static String encodeBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if(AppshellConfiguration.getInstance().isTablet(AppshellConfiguration.getInstance().getActivity())) {
            if (width > 450 || height > 800) {
                // Both axes are scaled by 450/width, so the aspect ratio is kept and the new width
                // is 450: a 900x1600 image gives newH = 1600*450/900 = 800 and scale factors 0.5
                // and 0.5, yielding 450x800. newH uses integer division, so fractions are
                // truncated.
                int newH = height * 450 / width;
                Matrix matrix = new Matrix();
                matrix.postScale((float)450 / width, (float)newH / height);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        }
        else
        {
            if (width > 700 || height > 1000) {
                // Same rule with width 700: a 1400x2000 image gives newH = 2000*700/1400 = 1000
                // and is scaled to 700x1000.
                int newH = height * 700 / width;
                Matrix matrix = new Matrix();
                matrix.postScale((float)700 / width, (float)newH / height);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output, and the result
        // is PNG whatever the source format was.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bitmapdata = stream.toByteArray();
        // Base64.DEFAULT wraps its output into lines, so stored image strings contain newline
        // characters.
        String encodedImage = Base64.encodeToString(bitmapdata,Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * The response is cast to String after the null check, so a non-null object of another type
     * throws before preferences are loaded.
     */
    @Override
    public void onResponse(Object httpResponse) {

        // A null response skips all parsing, leaves stored branding untouched and signals code 65.
        if(httpResponse == null)
        {
            Handler handler = AppshellConfiguration.getInstance().getActivity().uiHandler;
            handler.sendMessage(Message.obtain(handler,65)) ;
            return;
        }
        String response = (String)httpResponse;
        File file = AppshellConfiguration.getInstance().getActivity().getDir("SPCFolder", 32768);
        preferences = AppshellConfiguration.getInstance().getPersistentStorage();

        // The initialized flag selects the response shape: a nested object keyed by platform and
        // app name, or a flat object of image URLs with an optional change timestamp.
        if(AppshellConfiguration.getInstance().getInitialized())
        {
            try
            {
                JSONObject brandingjson = new JSONObject(response);
                String key = AppshellConfiguration.getInstance().getActivity().getAppName() ;
                // The block runs when either 'android' is non-null or 'loginBox' exists; otherwise
                // the response is treated as carrying no branding and the failure path runs.
                if(!brandingjson.isNull("android") || brandingjson.has("loginBox"))
                {

                    JSONObject androidObj = brandingjson.getJSONObject("android");
                    // loginBox is optional; when it is null, the alignment section below stores
                    // center for all three alignment keys.
                    JSONObject openIDBranding = brandingjson.isNull("loginBox") ? null : brandingjson.getJSONObject("loginBox");

                    // The entry key is the app name plus 'Device', so an app named Foo reads
                    // 'FooDevice'. When that entry is missing, all three image values are cleared.
                    if(androidObj.has(key+"Device"))
                    {
                        JSONObject resObject = androidObj.getJSONObject(key+"Device");

                        // Each image value is written only when its key is present and non-null;
                        // absent keys keep what was stored before, unlike the missing-entry case
                        // that clears all three.
                        if(!resObject.isNull("loginBackground")) {
                            String loginPgImage = resObject.getString("loginBackground");
                            preferences.putValue("loginPgBgImgPhone", loginPgImage);
                        }
                        if(!resObject.isNull("loginLogo")) {
                            String companyLogo = resObject.getString("loginLogo");
                            preferences.putValue("loginPageCompanyLogo", companyLogo);
                        }
                        if(!resObject.isNull("menuLogo")) {
                            String menuLogo = resObject.getString("menuLogo");
                            preferences.putValue("menuLogo", menuLogo);
                        }
                    }
                    else
                    {
                        preferences.putValue("loginPgBgImgPhone", null);
                        preferences.putValue("loginPageCompanyLogo", null);
                        preferences.putValue("menuLogo", null);
                    }
                    // Defaults used when a section lacks its key.
                    String vertical = "center";
                    String horizontal = "center";
                    if (openIDBranding != null) {

                        if (openIDBranding.has("phones"))
                        {
                            JSONObject phonesJson = openIDBranding.getJSONObject("phones");
                            // verticalPhone is written whenever 'phones' exists, falling back to
                            // center when it has no 'vertical'.
                            if (phonesJson.has("vertical"))
                                vertical = phonesJson.getString("vertical");
                            preferences.putValue("verticalPhone", vertical);
                        }

                        if (openIDBranding.has("tablets"))
                        {
                            JSONObject tabletJson = openIDBranding.getJSONObject("tablets");

                            // The tablet value restarts from center instead of reusing the phone
                            // value already held in vertical, so the phone section cannot carry
                            // over into the tablet key.
                            vertical = tabletJson.has("vertical") ? tabletJson.getString("vertical") : "center";
                            preferences.putValue("vertical", vertical);

                            if (tabletJson.has("horizontal"))
                                horizontal = tabletJson.getString("horizontal");
                            // horizontal comes only from the tablets section and is written
                            // whenever that section exists.
                            preferences.putValue("horizontal", horizontal);
                        }
                    } else {

                            // Without loginBox, all three alignment keys are reset to center.
                            preferences.putValue("verticalPhone", "center");
                            preferences.putValue("vertical", "center");
                            preferences.putValue("horizontal", "center");
                        }
                    Handler handler = AppshellConfiguration.getInstance().getActivity().uiHandler;
                    // The UI handler receives this loader as the object of code 37.
                    Message message = Message.obtain(handler,37) ;
                    message.obj = this;
                    handler.sendMessage(message) ;
                }
                else
                {
                    Handler handler = AppshellConfiguration.getInstance().getActivity().uiHandler;
                    handler.sendMessage(Message.obtain(handler,65)) ;
                    // Along with code 65, the cached mobileAsset/manifest.json is removed if it
                    // exists.
                    File targetPostsJson = new File(file.getAbsoluteFile() + "/mobileAsset/manifest.json");
                    if(targetPostsJson.exists())
                        targetPostsJson.delete();
                    return;
                }
            }catch(Exception e)
            {

                    // Any exception here, such as getJSONObject failing on a missing 'android'
                    // object, removes the cached manifest and sends code 65; preferences already
                    // written during this call stay in place.
                    File targetPostsJson = new File(file.getAbsoluteFile() + "/mobileAsset/manifest.json");
                    if(targetPostsJson.exists())
                        targetPostsJson.delete();
                Handler handler = AppshellConfiguration.getInstance().getActivity().uiHandler;
                handler.sendMessage(Message.obtain(handler,65)) ;
                return;

            }


        }
        else
        {
            try
            {

                JSONObject brandingjson = new JSONObject(response);
                // Absent or JSON-null keys become empty strings, which the checks below treat as
                // no image.
                String appHeaderCompLogoUrl = !brandingjson.isNull("Application-Header-Company-Logo") ?  brandingjson.getString("Application-Header-Company-Logo") : "";
                String loginPgBgImgIphone5Url = !brandingjson.isNull("Login-Page-Background-Image-Iphone5") ? brandingjson.getString("Login-Page-Background-Image-Iphone5") : "";
                String loginPgBgImgPhoneUrl = !brandingjson.isNull("Login-Page-Background-Image-Phone") ? brandingjson.getString("Login-Page-Background-Image-Phone") : "";
                String loginPgBgImgTabletUrl = !brandingjson.isNull("Login-Page-Background-Image-Tablet") ? brandingjson.getString("Login-Page-Background-Image-Tablet") : "";
                String loginPageCompLogoUrl = !brandingjson.isNull("Login-Page-Company-Logo") ? brandingjson.getString("Login-Page-Company-Logo") : "";
                // Last-Changed-On selects the mode: when present, a change in it refreshes every
                // image; when absent, each image is refreshed only when its own URL differs from
                // the stored one.
                String lastChangedOn = brandingjson.has("Last-Changed-On") ? brandingjson.getString("Last-Changed-On") : "" ;
                Bitmap bitmap1 = null;
                if(lastChangedOn != null && !lastChangedOn.trim().equals(""))
                {
                    // Runs on first use or when the timestamp differs from the stored one; an
                    // equal timestamp leaves every image untouched.
                    if(preferences.getValue("lastChangedOn") == null || !lastChangedOn.equals(preferences.getValue("lastChangedOn")))
                    {
                        // The new timestamp is saved before the downloads, so an image whose
                        // download returns null here is not fetched again until the server
                        // timestamp changes.
                        preferences.putValue("lastChangedOn", lastChangedOn);
                        // A blank URL or the literal text 'null' counts as absent and clears both
                        // the image and its URL; a download that returns null leaves the previous
                        // image and URL unchanged.
                        if(appHeaderCompLogoUrl != null && !appHeaderCompLogoUrl.equals("null") && !appHeaderCompLogoUrl.trim().equals(""))
                        {
                            bitmap1 = downloadImage(appHeaderCompLogoUrl);
                            if(bitmap1  != null)
                            {
                                String appHeaderCompany = encodeBitmap(bitmap1);
                                preferences.putValue("appHeaderCompLogo", appHeaderCompany);
                                preferences.putValue("appHeaderCompLogoUrl", appHeaderCompLogoUrl);
                            }
                        }
                        else
                        {
                            preferences.putValue("appHeaderCompLogo", null);
                            preferences.putValue("appHeaderCompLogoUrl", null);
                        }

                        if(loginPgBgImgIphone5Url != null && !loginPgBgImgIphone5Url.equals("null") && !loginPgBgImgIphone5Url.trim().equals(""))
                        {
                            bitmap1 = downloadImage(loginPgBgImgIphone5Url);
                            if(bitmap1  != null)
                            {
                                String loginPgIphone5Image = encodeBitmap(bitmap1);
                                preferences.putValue("loginPgBgImgIphone5", loginPgIphone5Image);
                                preferences.putValue("loginPgBgImgIphone5Url",loginPgBgImgIphone5Url);
                            }
                        }
                        else
                        {
                            preferences.putValue("loginPgBgImgIphone5", null);
                            preferences.putValue("loginPgBgImgIphone5Url", null);
                        }

                        if(loginPgBgImgPhoneUrl != null && !loginPgBgImgPhoneUrl.equals("null") && !loginPgBgImgPhoneUrl.trim().equals(""))
                        {
                            bitmap1 = downloadImage(loginPgBgImgPhoneUrl);
                            if(bitmap1  != null)
                            {
                                String loginPgImage = encodeBitmap(bitmap1);
                                preferences.putValue("loginPgBgImgPhone", loginPgImage);
                                preferences.putValue("loginPgBgImgPhoneUrl", loginPgBgImgPhoneUrl);
                            }
                        }
                        else
                        {
                            preferences.putValue("loginPgBgImgPhone", null);
                            preferences.putValue("loginPgBgImgPhoneUrl", null);
                        }

                        if(loginPgBgImgTabletUrl != null && !loginPgBgImgTabletUrl.equals("null") && !loginPgBgImgTabletUrl.trim().equals(""))
                        {
                            bitmap1 = downloadImage(loginPgBgImgTabletUrl);
                            if(bitmap1  != null)
                            {
                                String loginPgImage = encodeBitmap(bitmap1);
                                // The tablet image is stored under loginPageBgImgTablet while its
                                // URL key uses the loginPgBgImgTablet prefix; code reading these
                                // values must use these exact names.
                                preferences.putValue("loginPageBgImgTablet", loginPgImage);
                                preferences.putValue("loginPgBgImgTabletUrl",loginPgBgImgTabletUrl);
                            }
                        }
                        else
                        {
                            preferences.putValue("loginPageBgImgTablet", null);
                            preferences.putValue("loginPgBgImgTabletUrl", null);
                        }

                        if (loginPageCompLogoUrl != null && !loginPageCompLogoUrl.equals("null") && !loginPageCompLogoUrl.trim().equals(""))
                        {
                            bitmap1 = downloadImage(loginPageCompLogoUrl);
                            if(bitmap1  != null)
                            {
                                String loginPageLogo = encodeBitmap(bitmap1);
                                preferences.putValue("loginPageCompanyLogo", loginPageLogo);
                                preferences.putValue("loginPageCompLogoUrl",loginPageCompLogoUrl);
                            }
                        }
                        else
                        {
                            preferences.putValue("loginPageCompanyLogo", null);
                            preferences.putValue("loginPageCompLogoUrl", null);
                        }
                    }
                }
                else
                {
                    // Downloads only when the URL is non-blank and differs from the stored URL, so
                    // an unchanged URL fetches nothing; unlike the timestamp branch, the text
                    // 'null' gets no special test here.
                    if(appHeaderCompLogoUrl != null && !appHeaderCompLogoUrl.equals(preferences.getValue("appHeaderCompLogoUrl")) && !appHeaderCompLogoUrl.trim().equals(""))
                    {
                        bitmap1 = downloadImage(appHeaderCompLogoUrl);
                        if(bitmap1  != null)
                        {
                            String appHeaderCompany = encodeBitmap(bitmap1);
                            preferences.putValue("appHeaderCompLogo", appHeaderCompany);
                            preferences.putValue("appHeaderCompLogoUrl", appHeaderCompLogoUrl);
                        }
                    }
                    else if(appHeaderCompLogoUrl.trim().equals(""))
                    {
                        preferences.putValue("appHeaderCompLogo", null);
                        preferences.putValue("appHeaderCompLogoUrl", null);
                    }

                    if(loginPgBgImgIphone5Url != null && !loginPgBgImgIphone5Url.equals(preferences.getValue("loginPgBgImgIphone5Url")) && !loginPgBgImgIphone5Url.trim().equals(""))
                    {
                        bitmap1 = downloadImage(loginPgBgImgIphone5Url);
                        if(bitmap1  != null)
                        {
                            String loginPgImage = encodeBitmap(bitmap1);
                            preferences.putValue("loginPgBgImgIphone5", loginPgImage);
                            preferences.putValue("loginPgBgImgIphone5Url",loginPgBgImgIphone5Url);
                        }
                    }
                    else if(loginPgBgImgIphone5Url.trim().equals(""))
                    {
                        preferences.putValue("loginPgBgImgIphone5", null);
                        preferences.putValue("loginPgBgImgIphone5Url", null);
                    }

                    if(loginPgBgImgPhoneUrl != null && !loginPgBgImgPhoneUrl.equals(preferences.getValue("loginPgBgImgPhoneUrl")) && !loginPgBgImgPhoneUrl.trim().equals(""))
                    {
                        bitmap1 = downloadImage(loginPgBgImgPhoneUrl);
                        if(bitmap1  != null)
                        {
                            String loginPgImage = encodeBitmap(bitmap1);
                            preferences.putValue("loginPgBgImgPhone", loginPgImage);
                            preferences.putValue("loginPgBgImgPhoneUrl",loginPgBgImgPhoneUrl);
                        }
                    }
                    else if(loginPgBgImgPhoneUrl.trim().equals(""))
                    {
                        preferences.putValue("loginPgBgImgPhone", null);
                        preferences.putValue("loginPgBgImgPhoneUrl", null);
                    }

                    if(loginPgBgImgTabletUrl != null && !loginPgBgImgTabletUrl.equals(preferences.getValue("loginPgBgImgTabletUrl")) && !loginPgBgImgTabletUrl.trim().equals(""))
                    {
                        bitmap1 = downloadImage(loginPgBgImgTabletUrl);
                        if(bitmap1  != null)
                        {
                            String loginPgImage = encodeBitmap(bitmap1);
                            preferences.putValue("loginPageBgImgTablet", loginPgImage);
                            preferences.putValue("loginPgBgImgTabletUrl",loginPgBgImgTabletUrl);
                        }
                    }
                    else if(loginPgBgImgTabletUrl.trim().equals(""))
                    {
                        preferences.putValue("loginPageBgImgTablet", null);
                        preferences.putValue("loginPgBgImgTabletUrl", null);
                    }

                    // Same per-URL rule for the login-page company logo.
                    if(loginPageCompLogoUrl != null && !loginPageCompLogoUrl.equals(preferences.getValue("loginPageCompLogoUrl")) && !loginPageCompLogoUrl.trim().equals(""))
                    {
                        bitmap1 = downloadImage(loginPageCompLogoUrl);
                        if(bitmap1  != null)
                        {
                            String loginPageLogo = encodeBitmap(bitmap1);
                            preferences.putValue("loginPageCompanyLogo", loginPageLogo);
                            preferences.putValue("loginPageCompLogoUrl",loginPageCompLogoUrl);
                        }
                    }
                    else if(loginPageCompLogoUrl.trim().equals(""))
                    {
                        preferences.putValue("loginPageCompanyLogo", null);
                        preferences.putValue("loginPageCompLogoUrl", null);
                    }
                }
            }catch(Exception e)
            {
                // Errors in this branch are only logged; code 37 is still sent below with whatever
                // was stored before the error.
                e.printStackTrace();
            }
            Handler handler = AppshellConfiguration.getInstance().getActivity().uiHandler;
            Message message = Message.obtain(handler,37) ;
            message.obj = this;
            handler.sendMessage(message) ;
        }
    }

    /**
     * Fetches an image through the factory-built network object and decodes it; returns null when
     * the URL is malformed, the connection or read fails, the data cannot be decoded, or memory
     * runs out.
     */
    public Bitmap downloadImage(String src1) {
        Bitmap myBitmap = null;
        InputStream input = null;
        // A new communication object is created on each call and disconnected in the finally
        // block.
        SabaNetworkCommunication networkCommunication = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory().createSabaNetworkCommunication();
        try {
            Log.d("AR", " down_loadImage Src =" + src1);
            URL url = new URL(src1);
            ConnectionConfig connectionConfig = ConnectionConfig.getInstance();
            try
            {
                // Certificate failures are wrapped in IOException so the single IOException
                // handler below covers them and the method returns null.
                networkCommunication.doConnection(url, connectionConfig.getConnectionSettings(),false,true);
            } catch (CertificateException e) {
                throw new IOException(e);
            }
            // Identity encoding asks the server for an uncompressed body so BitmapFactory reads
            // the raw image bytes.
            networkCommunication.setHeader("Accept-Encoding", "identity");
            input = networkCommunication.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeStream returns null for data it cannot decode, which callers treat the same as
            // a failed download.
            myBitmap = BitmapFactory.decodeStream(input,null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } catch(OutOfMemoryError e)
        {
            e.printStackTrace();
        }finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (networkCommunication != null) {
                networkCommunication.disconnect();
            }
            // Requests a garbage collection after each download; the runtime may ignore the
            // request.
            System.gc();
        }
        Log.d("AR", " bitmap =" + myBitmap);

        return myBitmap;
    }

}
