/*
 * Fetches a meeting's configuration, rewrites its configURL for the mobile attend and playback
 * pages, and opens it in a separate meeting app through an explicit Intent. It records the launch
 * and refreshes the activity, or tells the user to install the app when it is missing.
 */
package app.learning;

import com.garrinix.sec.R;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class MeetingLaunchRequest extends ServerRequest {

	private static String apiPrefix = "/Saba/api";
	/**
	 * Static, so each new request overwrites the value for all instances; it is not read within
	 * this class.
	 */
	private static int mode = 0;

	public MeetingLaunchRequest(String url, boolean allowFallback, int launchMode, ResponseCallback callback) {
		// The caller's path is appended to "/Saba/api" without a separator, so it must begin with
		// "/".
		super(apiPrefix + url, "GET", true, callback, false);
		mode = launchMode;
	}

	@Override
	protected void onFailure(String errorMessage) {
		
	}

	@Override
	protected void onResponse(String response,  ResponseCallback callback) {
		String jsonString = response;
		
		if(response!=null) {
			try {
				JSONObject tempObj = new JSONObject(jsonString);
				// A missing configURL key throws JSONException, which is only logged, so nothing
				// launches.
				Object configUrl = tempObj.get("configURL");
				// A JSON null configURL becomes Java null and skips the launch.
				String meetLaunchUrl = configUrl == JSONObject.NULL ? null : (String)configUrl;
				if(meetLaunchUrl != null) {
					// Example: a URL containing "MeetNowAttend" gets "iPhoneAttend" in its place;
					// "AppletPlayback" likewise becomes "iPhonePlayback".
					String newUrl = meetLaunchUrl.replace("MeetNowAttend", "iPhoneAttend").replace("AppletPlayback", "iPhonePlayback");
					launchMeeting(newUrl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void launchMeeting(String newUrl) {
		BaseActivity context = AppshellConfiguration.getInstance().getActivity();
		Intent i;
		try {
			i = new Intent(Intent.ACTION_MAIN);
			// The target is named by package and class, so only that app can receive the Intent.
			i.setComponent(new ComponentName("com.garrinix.sabameeting","com.garrinix.sabameeting.insession.SabaMeetingActivity"));
			i.setData(Uri.parse(newUrl));
			context.startActivity(i);
			// The refresh and the usage record run only after startActivity returns without
			// throwing.
			context.sendRefreshMessage();
			AppshellConfiguration.getInstance().updateCustomer("Meeting", "AttendMeeting");
		} catch (ActivityNotFoundException e) {
			// Reached when the target app is not installed; no refresh or usage record happens.
			context.sendDataMessage(context.getResources().getString(R.string.please_download_meeting_from_playstore));			
		}
	
	}
}
