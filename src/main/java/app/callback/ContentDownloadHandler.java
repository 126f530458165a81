/*
 * Handles the answer to a content download request by resolving a download URL, starting the
 * download through ContentManager, saving the content record and reporting to the wrapped callback
 * through Message.arg1. A response equal to "FALLBACK" instead fires a second CdnLaunchRequest
 * whose handler is a new ContentDownloadHandler with isFallback set, so that second response is
 * used as the URL itself. Otherwise parseLaunchUrl reads the URL from JSON when the configuration
 * is not initialized, and also pushes the URL and cookie values into the ContentManager2
 * singleton.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.course.Assessment;
import app.course.ContentInfo;
import app.download.ContentManager;
import app.download.ContentManager2;
import app.download.LessonLauncher;
import app.learning.CdnLaunchRequest;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.SabaLogger;
import com.garrinix.util.EncryptedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDownloadHandler extends ResponseCallback {

	private Assessment assessment;
	/**
	 * True only for the handler built for the retry; it makes onResponse use the raw response as
	 * the URL.
	 */
	private boolean isFallback;

	public ContentDownloadHandler(Handler.Callback callBack, Assessment assessment, boolean isFallback){
		super(callBack);
		this.assessment = assessment;
		this.isFallback = isFallback;
	}
	
	/**
	 * Returns the launchURL value, or null when the text is not JSON or lacks launchURL, because
	 * getString throws and the catch returns null. A missing or JSON-null cookieMap clears the
	 * stored title and base URL; otherwise the cookie value goes to setTitle and the cookie name
	 * to setBaseUrl.
	 */
	private String parseLaunchUrl(String response) {
		String launchUrl = null;
		try{
			JSONObject json = new JSONObject(response);
			launchUrl = json.getString("launchURL");
			ContentManager2.getInstance().setLaunchUrl(launchUrl);
			String title = null;
			String cookieName = "csessionid";
			if(!json.isNull("cookieMap")){
				JSONObject cookieMap = json.getJSONObject("cookieMap");
				if(AppshellConfiguration.getInstance().getInitialized()){
					title = cookieMap.getString("csessionid");
				}else{
					// When cookieName is absent or null, both stored values are cleared even
					// though cookieMap exists; a named cookie missing from cookieMap throws, and
					// the whole parse then yields null.
					if(json.has("cookieName") && (json.isNull("cookieName") == false)){
						cookieName = json.getString("cookieName");
						title = cookieMap.getString(cookieName);
					}else{
						cookieName = null;
						title = null;
					}
				}
				ContentManager2.getInstance().setTitle(title);
				ContentManager2.getInstance().setBaseUrl(cookieName);
			}else{
				ContentManager2.getInstance().setTitle(null);
				ContentManager2.getInstance().setBaseUrl(null);
			}
		}catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return launchUrl;
	}

	@Override
	public void onResponse(Object response) {
		String dataStr = (String) response;
		// A null response ends here with no message to the callback.
		if(dataStr == null){
			return;
		}
		SabaLogger.logLong("ContentDownloadCommand", "DataStr length = " + dataStr.length());
		if (dataStr.equals("FALLBACK")) {
			String url = "/Saba/api/content/service/downloadurl/context/" + assessment.getContentContextId() + "/subscription/" + assessment.getSubscriptionId();
			new CdnLaunchRequest(url, assessment, new ContentDownloadHandler(callback, assessment, true), true);
			return;
		}
		Message msg = new Message();
		String url = null;
		boolean saveRecord = false;
		try {
			if (!AppshellConfiguration.getInstance().getInitialized() && !isFallback) {
				url = parseLaunchUrl(dataStr);
			} else {
				url = dataStr;
			}
			if(url == null){
				// Throwing sends a failed parse into the catch below, which reports arg1 12.
				throw new Exception("Download URL is null");
			}
		
			ContentManager manager = new ContentManager();
			ContentInfo info = assessment.getContentInfo();
			AppshellConfiguration configuration = AppshellConfiguration.getInstance();
			String fileName = "content.zip";
			// Traced: visible with format 3 and extension pdf gives content_encr.pdf; not visible
			// with format 2 gives content.zip. The chosen name is stored under file_name before
			// the download starts.
			if (configuration.getVisible()) {
				fileName = "content_encr.zip";
				if (info.getContentFormat() == 3) {
					fileName = "content_encr." + info.getFileExtension();
				}
			} else if (info.getContentFormat() == 3) {
				fileName = "content." + info.getFileExtension();
			}
			EncryptedPrefs preferences = AppshellConfiguration.getInstance().getPersistentStorage();
			preferences.putValue("file_name", fileName);
			manager.downloadContent(url, info.getContentFormat(), fileName, assessment.getContentId(), assessment, true);
			manager.saveContentRecord(assessment);

			// Because of equalsIgnoreCase, "TRUE" also turns this on. Each download appends one id
			// and date_of_download entry, creating the list when none is stored, so downloading
			// the same id again adds another entry.
			if((preferences.getValue("shared_device") != null) && preferences.getValue("shared_device").equalsIgnoreCase("true")){
				JSONObject downloadedContent;
				if(preferences.getValue("shared_device_downloaded_content") != null) {
					downloadedContent = new JSONObject(preferences.getValue("shared_device_downloaded_content"));
					JSONArray array = downloadedContent.getJSONArray("list");
					JSONObject obj = new JSONObject();
					obj.put("id", assessment.getContentId());
					obj.put("date_of_download", System.currentTimeMillis());
					array.put(obj);
					downloadedContent.put("list", array);
				}else{
					downloadedContent = new JSONObject();
					JSONArray array = new JSONArray();
					JSONObject obj = new JSONObject();
					obj.put("id", assessment.getContentId());
					obj.put("date_of_download", System.currentTimeMillis());
					array.put(obj);
					downloadedContent.put("list", array);
				}
				preferences.putValue("shared_device_downloaded_content", downloadedContent.toString());
				SabaLogger.logLong("ContentDownloadCommand", downloadedContent.toString());
			}
			msg.arg1 = 11;
			// Evaluations not of format 8 are reported at once; all others are saved to the
			// record store first, and format 8 then sends no message.
			if (!(assessment.isEvaluation() && assessment.getContentInfo().getContentFormat() != 8)) {
				saveRecord = true;
			} else {
				callback.handleMessage(msg);
			}
		} catch (Exception e) {
			// Any exception from the URL check, the download, the record save or the shared-device
			// bookkeeping lands here. So arg1 12 can follow a download call that already ran, and
			// saveRecord stays false, so no enrollment is completed.
			Log.d("Download", "Download Failed");
			msg.arg1 = 12;
			callback.handleMessage(msg);
			e.printStackTrace();
		}
		if (saveRecord) {
			try {
				List<Assessment> assessments = new ArrayList<Assessment>();
				assessments.add(assessment);
				new LessonLauncher(null).completeEnrollment(assessments, false);
			} catch (Exception e) {
				// Failures while storing the record are ignored
			}
			if (assessment.getContentInfo().getContentFormat() != 8) {
				callback.handleMessage(msg);
			}
		}
	}

}
