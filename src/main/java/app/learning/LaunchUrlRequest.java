/*
 * GETs a ready-made launch URL and parses the JSON reply into a static launchUrl and
 * ContentManager2's launch URL, title and base URL. The cookie value and name come from cookieMap.
 * On a failed request, or a reply that doesn't parse, it shows the launch error through the
 * current BaseActivity.
 */
package app.learning;

import com.garrinix.sec.R;
import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResponseCallback;
import app.download.ContentManager2;
import app.net.ServerRequest;

public class LaunchUrlRequest extends ServerRequest {
	/**
	 * Static, so getLaunchUrl returns the result of the most recent request from any instance, or
	 * null after a failed parse.
	 */
	private static String launchUrl;

	public LaunchUrlRequest(String url, ResponseCallback callback) {
		super(url, "GET", true, callback, false);
	}

	public static String getLaunchUrl() {
		return launchUrl;
	}

	@Override
	protected void onFailure(String errorMessage) {
		BaseActivity context = AppshellConfiguration.getInstance().getActivity();
		context.sendDataMessage(context.getResources().getString(R.string.launch_error));
	}

	@Override
	protected void onResponse(String response,ResponseCallback callback) {
		
			// Stays "csessionid" on initialized installs, where the fixed key is read from
			// cookieMap.
			String cookieName = "csessionid";
			try {
				JSONObject tempObj = new JSONObject(response);
				launchUrl = tempObj.getString("launchURL");
				ContentManager2.getInstance().setLaunchUrl(launchUrl);
				// A missing or JSON-null cookieMap clears both the title and the base URL.
				if(tempObj.isNull("cookieMap")){
					ContentManager2.getInstance().setTitle(null);
					ContentManager2.getInstance().setBaseUrl(null);
				} else{
					JSONObject cookieMap = tempObj.getJSONObject("cookieMap");
					String cookieValue;
					if(AppshellConfiguration.getInstance().getInitialized()) {
						cookieValue = cookieMap.getString("csessionid");
					} else{
						// Without a usable cookieName, both the cookie value and the name are
						// stored as null.
						if(!tempObj.has("cookieName") || (tempObj.has("cookieName") && tempObj.isNull("cookieName"))){
							cookieValue = null;
							cookieName = null;
						} else{
							cookieName = tempObj.getString("cookieName");
							cookieValue = cookieMap.getString(cookieName);
						}
					}
					ContentManager2.getInstance().setTitle(cookieValue);
					ContentManager2.getInstance().setBaseUrl(cookieName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// All four values are cleared before reporting, so no launch URL from this reply
				// stays set after a partial parse.
				launchUrl = null;
				ContentManager2.getInstance().setLaunchUrl(null);
				ContentManager2.getInstance().setTitle(null);
				ContentManager2.getInstance().setBaseUrl(null);
				onFailure(e.getMessage());
			}
	}
}
