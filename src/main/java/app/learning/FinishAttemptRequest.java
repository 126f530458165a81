/*
 * Sends a PUT with a caller-supplied body to finish a content attempt, passing the raw response to
 * the callback or asking the activity to refresh on failure.
 */
package app.learning;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.AppshellConfiguration;

public class FinishAttemptRequest extends ServerRequest {
    private static String finishPath = "/Saba/api/content/attempt/finish";
    public FinishAttemptRequest(String putBody, ResponseCallback callback) {
        super(finishPath, "PUT", putBody, false, callback, false);
    }

    protected void onFailure(String error) {
        AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();
    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {
        // The callback is optional; with null, a successful response is simply discarded.
        if (callback != null) {
            callback.onResult(jsonResponse);
        }
    }
}
