/*
 * Sends a GET for a launch URL and hands the raw response to a ResponseCallback. A "/cdn/true"
 * suffix is added when both the assessment and the SHOW_CDN_LAUNCH setting ask for it. On error,
 * the class-wide initialized flag and the per-request allowFallback choose between returning
 * "FALLBACK" through onResult and posting a Message with arg1 set to 12 to the callback's handler.
 */
package app.learning;

import android.os.Message;

import com.garrinix.util.AppshellConfiguration;

import app.callback.ResponseCallback;
import app.course.Assessment;
import app.net.ServerRequest;

public class CdnLaunchRequest extends ServerRequest {

	/**
	 * Read only in notifyError, where false is needed before a FALLBACK result can be produced.
	 */
	private boolean allowFallback;
	private Assessment settings2;
	/**
	 * Read once, when the class loads, so a later change to the configuration's initialized state
	 * is not seen by this class.
	 */
	private static boolean initialized = AppshellConfiguration.getInstance().getInitialized();

	public CdnLaunchRequest(String url, Assessment settings, ResponseCallback callback, boolean allowFallback) {
		super();
		// Both fields are assigned before sendRequest, so they are set by the time notifyError or
		// onResponse runs.
		this.settings2= settings;
		this.allowFallback = allowFallback;
		sendRequest(buildLaunchUrl(url, settings), "GET", null, callback, true, "application/json", false);
	}

	private static String buildLaunchUrl(String url, Assessment settings) {
		// Boolean.valueOf gives true only for "true" in any letter case; a missing (null) or other
		// value gives false. For example, a CDN assessment with setting "TRUE" gets url +
		// "/cdn/true", while "yes" leaves the url unchanged.
		boolean cdnLaunch = Boolean.valueOf(ServerRequest.settings.getValue("SHOW_CDN_LAUNCH"));
		if (settings.isCdn() && cdnLaunch) {
			return url + "/cdn/true";
		}
		return url;
	}

	@Override
	protected void onFailure(String errorMessage) {

	}

	@Override
	protected void notifyError(String message,Exception exc, ResponseCallback callback) {
		// When initialized, allowFallback and the exception are ignored and every error produces
		// the arg1 12 message.
		if (initialized) {
			Message msg = new Message();
			msg.arg1 = 12;
			callback.callback.handleMessage(msg);
		} else {
			// FALLBACK is sent only when not initialized, with fallback disallowed and the internal error
			// message matched. A null exception message compares false.
			if (!allowFallback && exc != null && ServerRequest.getInternalErrorMessage().equals(exc.getMessage()))
				callback.onResult("FALLBACK");
			else {
				Message msg = new Message();
				msg.arg1 = 12;
				callback.callback.handleMessage(msg);
			}
		}
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		callback.onResult(response);
	}
}
