/*
 * Fetches profile properties with a GET and stores the deleteContentAfterDays and
 * deleteContentOnCompletion values in settings. It then walks every downloaded content item and
 * deletes the content folder of each one older than that many days. On a shared device, a per-item
 * download time from a settings JSON list takes precedence over the item's own download date.
 */
package app.learning;

import com.garrinix.mdm.SabaFile;
import com.garrinix.model.Content;
import com.garrinix.util.AppshellConfiguration;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResponseCallback;
import app.download.ContentManager;
import app.net.ServerRequest;

public class DeleteExpiredContentRequest extends ServerRequest {
	
	public DeleteExpiredContentRequest(String url) {
		// There is no callback; all work happens in onResponse.
		super(url, "GET", false, null, false);
	}
	
	@Override
	protected void onFailure(String errorMessage) {

	}

	@Override
	protected void onResponse(String response,ResponseCallback callback) {
		try {
			JSONObject profileResponse = new JSONObject(response);
			JSONObject profileObject = profileResponse.getJSONObject("properties");
			int deleteContentAfter = Integer.parseInt(profileObject.getString("deleteContentAfterDays"));
			// The settings are stored before the threshold check, so they are saved even when
			// deletion is turned off.
			settings.putValue("deleteContentAfterDays", String.valueOf(deleteContentAfter));
			settings.putValue("deleteContentOnCompletion", profileObject.getString("deleteContentOnCompletion"));
			ContentManager cm;
			long downloadMillis;
			// Zero or a negative day count turns off expiry deletion entirely.
			if(deleteContentAfter <= 0){
				return;
			}
			cm = new ContentManager();
			List<Content> contents = cm.getAllContents();
			if (contents != null && contents.size() > 0) {
				for (Content tempContent : contents) {
					// Items with no download date are skipped and never expire.
					if (tempContent != null && tempContent.getDownloadedOn() != null) {
						downloadMillis = 0;
						// Only a "true" shared_device setting (any letter case) with a stored
						// download list triggers the lookup. A malformed list is logged, and the
						// item falls back to its own date.
						if (settings.getValue("shared_device") != null && settings.getValue("shared_device").equalsIgnoreCase("true") && settings.getValue("shared_device_downloaded_content") != null) {
							try {
								JSONObject downloadObj = new JSONObject(settings.getValue("shared_device_downloaded_content"));
								JSONArray downloadArr = downloadObj.getJSONArray("list");
								for(int l = 0 ; l < downloadArr.length() ; l++){
									JSONObject obj = downloadArr.getJSONObject(l);
									if(obj.getString("id").equals(tempContent.getSabaId())){
										// Every matching entry overwrites the value, so the last
										// match in the list wins.
										downloadMillis = obj.getLong("date_of_download");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Zero means no shared-device entry was found, or the entry stored zero.
						if (downloadMillis == 0) {
							downloadMillis = tempContent.getDownloadedOn().getTime();
						}
						long currMillis = (new Date()).getTime();
						// The elapsed milliseconds are divided by 86,400,000 using integer
						// division; 3.9 days becomes 3.
						int daysExpired = (int) ((currMillis - downloadMillis) / (1000 * 60 * 60 * 24));
						
						// With deleteContentAfter at 3, an item downloaded 3 days ago is deleted
						// and one downloaded 2.9 days ago is kept.
						if (daysExpired >= deleteContentAfter) {
							String contentPath = cm.getContentPath(
									tempContent.getSabaId());
							SabaFile contentFolder = communicationFactory
									.createSabaFile(contentPath);
							// Only an existing folder is deleted, so a missing folder is skipped
							// silently.
							if (contentFolder.exists()) {
								AppshellConfiguration
										.getInstance()
										.deleteSabaDirectory(
												contentFolder, null);
							}
						}
					}

				}
			}
		} catch (JSONException e1) {
			
			e1.printStackTrace();
		}
	}
}
