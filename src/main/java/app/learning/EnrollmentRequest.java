/*
 * Fetches a person's to-do offerings with a GET and passes the result to a callback. If there is
 * no callback, it stores the result in a static cache read through getCachedResponse.
 * allowFallback switches to a detail endpoint tagged with the device's screen size class.
 */
package app.learning;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.SabaLogger;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class EnrollmentRequest extends ServerRequest {

	/**
	 * Starts as an empty string, so getCachedResponse returns "" rather than null until a response
	 * arrives without a callback.
	 */
	private static String cachedResponse = "";

	public EnrollmentRequest(String personId, boolean allowFallback, ResponseCallback callback) {
		super(buildUrl(personId, allowFallback), "GET", false, callback, false);
	}

	private static String buildUrl(String userId, boolean allowFallback) {
		String url = "/Saba/api/common/todocontroller/offerings/%EMPLOYEE_ID%?context=learning";
		// Example: with allowFallback and screen size "androidXLarge", the URL ends in
		// "...?context=learning&ios_compatibility=androidLargeAndAbove". Other size names are
		// appended unchanged.
		if (allowFallback) {
            url = "/Saba/api/common/todocontroller/detail/%EMPLOYEE_ID%?context=learning&ios_compatibility=";
            String profileSize = AppshellConfiguration.getInstance().getScreenSizeName(AppshellConfiguration.getInstance().getActivity());
            if (profileSize.equals("androidLarge") || profileSize.equals("androidXLarge")) {
                profileSize = "androidLargeAndAbove";
            }
            url = url.concat(profileSize);
        }
		// The placeholder is replaced after the suffix is added, and it is present in both URL
		// forms.
		url = url.replace("%EMPLOYEE_ID%", userId);
		return url;
	}

	@Override
	protected void onFailure(String errorMessage) {
		SabaLogger.logLong("EnrollmentGetRequest", "error " + errorMessage);
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		if (callback != null) {
			callback.onResult(response);
		} else {
			cachedResponse = response;
		}
	}

	/**
	 * Reads the static cache, so any instance sees the last callback-less response from any
	 * instance.
	 */
	public String getCachedResponse() {
		return cachedResponse;
	}

	public EnrollmentRequest(String personId, boolean allowFallback) {
		// Passes a null callback, so the response lands in cachedResponse.
		super(buildUrl(personId, allowFallback), "GET", true, null, false);
	}
}
