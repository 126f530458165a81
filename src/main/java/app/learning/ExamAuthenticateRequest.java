/*
 * Asks the server whether a learner may start an exam. On a "true" response it passes the stored
 * Registration to the callback. On a false response or a failure it refreshes the activity and
 * shows a localized error through the current BaseActivity.
 */
package app.learning;

import com.garrinix.sec.R;
import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import app.callback.ResponseCallback;
import app.course.Registration;
import app.net.ServerRequest;

public class ExamAuthenticateRequest extends ServerRequest {

	private static String examPathPrefix = "/Saba/api/content/exams/";
	/**
	 * Kept from the constructor so onResponse can return the registration itself rather than the
	 * response text.
	 */
	Registration examItem;
	public ExamAuthenticateRequest(String examId, String learnerId, Registration regItem, ResponseCallback callback) {
		super(buildExamAuthenticateUrl(examId, learnerId), "GET", false, callback, false);
		examItem = regItem;
	}

	/**
	 * Example: exam "E1" and learner "L1" give examPathPrefix + "E1/L1/authenticate". The ids are
	 * appended without encoding.
	 */
	private static String buildExamAuthenticateUrl(String examId, String learnerId) {
		StringBuffer url = new StringBuffer(examPathPrefix);
		url.append(examId);
		url.append("/");
		url.append(learnerId);
		url.append("/authenticate");
		return url.toString();
	}

	@Override
	protected void onFailure(String errorMessage) {
		// The refresh message is sent before the unable-to-launch error.
		AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();
		AppshellConfiguration.getInstance().getActivity().sendErrorMessage(AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.unable_to_launch));
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		// Only "true" in any letter case authorizes; "false", other text or null all fall into the
		// not-authorized branch, which never calls the callback.
		boolean authenticatedStatus = Boolean.parseBoolean(response);
		if (authenticatedStatus) {
			callback.onResult(examItem);
		} else {
			BaseActivity context = AppshellConfiguration.getInstance().getActivity();
			context.sendRefreshMessage();
			context.sendErrorMessage(context.getString(R.string.not_authorized_to_launch_content));
		}

	}

}
