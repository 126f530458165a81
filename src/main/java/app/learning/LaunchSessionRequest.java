/*
 * Requests a launch session, optionally with the CDN suffix, and parses the JSON reply. It stores
 * launchURL in a static field and in ContentManager2, along with a cookie value and cookie name
 * taken from cookieMap. Parse failures and request failures both show the launch error through the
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

public class LaunchSessionRequest extends ServerRequest {
	/**
	 * Static and readable through getLaunchUrl, so it reflects the most recent successful parse by
	 * any instance.
	 */
	private static String launchUrl;

	public LaunchSessionRequest(boolean cdn, String url, ResponseCallback callback) {
		super(buildUrl(cdn, url), "GET", true, callback, false);
	}

	/**
	 * The cdn suffix needs both cdn and a SHOW_CDN_LAUNCH value parsing as true.
	 */
	private static String buildUrl(boolean cdn, String url) {
		String cdnLaunch = settings.getValue("SHOW_CDN_LAUNCH");
		Boolean temp = Boolean.valueOf(cdnLaunch);
		if (cdn && temp) {
			return url + "/cdn/true";
		}
		return url;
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
	protected void onResponse(String response, ResponseCallback callback) {		
		// The default name is kept when initialized, so setBaseUrl then receives "csessionid".
		String cookieName = "csessionid";
		try {
			JSONObject tempObj = new JSONObject(response);
			launchUrl = tempObj.getString("launchURL");
			ContentManager2.getInstance().setLaunchUrl(launchUrl);
			// isNull is true for both a missing key and JSON null; either clears the title and
			// base URL.
			if(tempObj.isNull("cookieMap")){
				ContentManager2.getInstance().setTitle(null);
				ContentManager2.getInstance().setBaseUrl(null);
			} else{
				JSONObject cookieMap = tempObj.getJSONObject("cookieMap");
				String cookieValue;
				// Initialized installs read the fixed csessionid key. Otherwise the key name comes
				// from the reply's cookieName field.
				if(AppshellConfiguration.getInstance().getInitialized()) {
					cookieValue = cookieMap.getString("csessionid");
				} else{
					// A missing or null cookieName sets both the value and the name to null, so
					// neither is stored.
					if(!tempObj.has("cookieName") || (tempObj.has("cookieName") && tempObj.isNull("cookieName"))){
						cookieValue = null;
						cookieName = null;
					} else{
						cookieName = tempObj.getString("cookieName");
						cookieValue = cookieMap.getString(cookieName);
					}
				}
				// The cookie value is stored through setTitle and the cookie name through
				// setBaseUrl.
				ContentManager2.getInstance().setTitle(cookieValue);
				ContentManager2.getInstance().setBaseUrl(cookieName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// If parsing fails after launchURL was read, launchUrl and ContentManager2 keep the
			// new URL while the error is still shown.
			onFailure(e.getMessage());
		}
	}

}
