/*
 * Starts a content attempt or opens review mode, sending the result or a fixed "LaunchTestError"
 * marker to the optional callback. Without a callback, a successful response triggers an activity
 * refresh unless keepProgress was requested.
 */
package app.learning;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.AppshellConfiguration;

public class LaunchTestRequest extends ServerRequest {
    private boolean keepProgress;
    private static String attemptPath = "/Saba/api/content/attempt";

    protected void onFailure(String error) {
    }

    @Override
    protected void notifyError(String errorMessage, Exception e, final ResponseCallback callback) {
        // The superclass notifyError is not called; the activity refresh and the "LaunchTestError"
        // marker are the whole error handling.
        AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();

        if (callback != null) {
            callback.onResult("LaunchTestError");
        }

    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {

        if (callback != null) {
            callback.onResult(jsonResponse);
        } else if (!keepProgress) {
            AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();
        }
    }

    //called to launch test
    public LaunchTestRequest(String jsonRequest, ResponseCallback callback, String contentUrl, boolean keepProg) {
        super(attemptPath, contentUrl, jsonRequest, false, callback, false);
        keepProgress = keepProg;
    }

    //called to launch review mode
    public LaunchTestRequest(String reviewID, ResponseCallback callback, String contentUrl) {
        // The review id is appended to the attempt path, e.g. "r7" gives
        // "/Saba/api/content/attempt/review/r7".
        super(attemptPath + "/review/"+reviewID, contentUrl, false, callback, false);

    }
}
