/*
 * Sends a PUT with a JSON body on the executor. It uses the full send, with extra headers, once
 * the app configuration reports itself initialized, and a plain JSON send before that. The
 * executor is shut down after the single send. Both success and error results go to the callback,
 * which is dereferenced without a null check and so must be supplied.
 */
package app.learning;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.AppshellConfiguration;

import java.util.HashMap;

public class QueuedPutRequest extends ServerRequest {
    public QueuedPutRequest(final String path, final String jsonBody, final ResponseCallback callback, final HashMap headers) {
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (AppshellConfiguration.getInstance().getInitialized()) {
                            // Only this branch passes the headers map; before initialization they
                            // are not sent.
                            sendRequestFull(path, "PUT", jsonBody, null, null, callback, true, "application/json", false, null, headers,false);
                        } else {
                            sendJsonRequest(path, "PUT", jsonBody, callback, true, false);
                        }
                        shutdown();
                    }
                });
    }

    @Override
    protected void onFailure(String errorMessage) {

    }

    @Override
    protected void notifyError(String errorMessage, Exception e, final ResponseCallback callback) {
        super.notifyError(errorMessage, e, callback);

        // Runs after the superclass handling and gives the callback the error text in place of a
        // response body.
        callback.onResult(errorMessage);
    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {
        callback.onResult(jsonResponse);
    }
}
