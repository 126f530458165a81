/*
 * Sends a logout PUT and, on success or failure, clears the stored certificate and OAuth token
 * settings. Local session data is therefore removed even when the server call fails. Each outcome
 * is logged with its raw text.
 */
package app.learning;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.SabaLogger;

public class LogoutRequest extends ServerRequest {
    public LogoutRequest() {
        super("/Saba/api/login/logout", "PUT", false, null, false);
    }

    @Override
    protected void onFailure(String jsonResponse) {
        SabaLogger.logLong("LogoutRequest", "errorMessage = " + jsonResponse);
        // The same four keys are cleared in onResponse; any key added here must be added there
        // too.
        settings.putValue("SabaCertificate", null);
        settings.putValue("OAUTH_ENABLED", null);
        settings.putValue("ACCESS_TOKEN_VALIDITY", null);
        settings.putValue("ACCESS_TOKEN_TIME", null);

    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {
       SabaLogger.logLong("LogoutRequest", "processResponse = " + jsonResponse);
        settings.putValue("SabaCertificate", null);
        settings.putValue("OAUTH_ENABLED", null);
        settings.putValue("ACCESS_TOKEN_VALIDITY", null);
        settings.putValue("ACCESS_TOKEN_TIME", null);
    }
}
