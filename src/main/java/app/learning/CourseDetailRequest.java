/*
 * Fetches basic details, relations, consumer and social profile sections of a learning event for
 * the stored user. Success goes to the callback, or into a static cache when there is no callback.
 * Errors return the "API_Failed_Error" sentinel.
 */
package app.learning;

import com.garrinix.util.AppshellConfiguration;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class CourseDetailRequest extends ServerRequest {

	/**
	 * Static, so it is shared by every instance and keeps only the last response received without
	 * a callback.
	 */
	private static String cachedDetail;

	public CourseDetailRequest(String courseId, boolean allowFallback, ResponseCallback callback) {
		super(buildUrl(courseId, allowFallback), "GET", false, callback, false);
	}

	private static String buildUrl(String courseId, boolean allowFallback) {
		String url = "/Saba/api/learning/learningevents/%COURSE_ID%/sections:basicdetail,relations,consumer,socialprofile?learnerId=%MY_USER_ID%";
		// Both placeholders are replaced in full; the user id comes from persistent storage under
		// "userId", not from the caller.
		url = url.replace("%COURSE_ID%", courseId);
		String myUserId = AppshellConfiguration.getInstance().getPersistentStorage().getValue("userId");
		url = url.replace("%MY_USER_ID%", myUserId);
		return url;
	}

	@Override
	protected void onFailure(String errorMessage) {
		
	}
	
	@Override
	protected void notifyError(String error, Exception exc,  ResponseCallback callback) {
		// Callers must compare results against the sentinel string to tell failure from data; with
		// no callback the error is dropped.
		if(callback != null) {
			callback.onResult("API_Failed_Error");
		}
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		if (callback != null) {
			callback.onResult(response);
		} else {
			cachedDetail = response;
		}
	}

}
