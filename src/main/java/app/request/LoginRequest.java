/*
 * Logs a user in by sending a GET to one of two login endpoints, chosen by whether the app shell
 * configuration reports itself initialized. The constructor settles the server address, then login
 * stores the credentials encrypted and hands the request to the shared executor, adding page
 * headers only in the initialized case. On success, onResponse takes the certificate from the JSON
 * reply (a top-level key when initialized, inside a wrapper object otherwise), stores it in
 * settings and calls the callback with null. Failures become a localized message sent to the
 * current activity.
 */
package app.request;

import com.garrinix.sec.R;
import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

import org.json.JSONObject;

public class LoginRequest extends ServerRequest
{
    private String scheme;

    public LoginRequest(String username, String password, String server, ResponseCallback callback)
    {
        scheme = "https://";

        String serverUrl = null;
        if (server == null)
        {
            serverUrl = settings.getValue("server");
        }
        else
        {
            serverUrl = scheme + server;
            settings.putValue("server", serverUrl);
        }
        login(username, password, serverUrl, callback);
    }

    private static String buildLoginPath(String username, String password, String serverUrl, String sitename)
    {
        String loginPath;

        if (AppshellConfiguration.getInstance().getInitialized())
        {
            loginPath = "/Saba/api/login";
        }
        else
        {
            loginPath = "/Saba/api/platform/authentication/login";
        }

        // A failure to store either credential is only printed, so the login request is still
        // sent.
        try {
            settings.putEncryptedValue("user", username);
            settings.putEncryptedValue("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginPath;
    }

    private void login(final String username, final String password, String serverUrl, ResponseCallback responseCallback)
    {
        final String locPathLogin = buildLoginPath(username, password, serverUrl, settings.getValue("site"));

        // When initialized, the request carries headers built from an empty certificate, since no
        // certificate exists before login; otherwise no headers are sent.
        if (AppshellConfiguration.getInstance().getInitialized()) {
            String certificate = "";
            final HashMap localHashMap = AppshellConfiguration.getInstance().buildPageHeaders(certificate);
            this.executeAsync(responseCallback, localHashMap, locPathLogin);

        } else {
            executeAsync(responseCallback, null, locPathLogin);
        }

    }

    private void executeAsync(final ResponseCallback responseCallback, final HashMap headers, final String path) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendRequestFull(path, "GET", null, null, null, responseCallback, false, "application/json", true, "", headers, false);
                // shutdown runs in the same executor task as the request, so it only runs after
                // sendRequestFull returns.
                shutdown();
            }
        });
    }

    /**
     * Does nothing here; this class reports errors to the user in notifyError.
     */
    @Override
    protected void onFailure(String errorMessage) {
    }

    @Override
    protected void notifyError(String errorMessage, Exception exception, ResponseCallback responseCallback) {
        AppshellConfiguration config = AppshellConfiguration.getInstance();
        BaseActivity act = config.getActivity();

        // Default error - authentication failed
        String msg = act.getResources().getString(R.string.auth_fail);

        // Later checks override earlier ones: a ConnectException is an IOException, so it first
        // gets bad_connection and then http_err, and any exception whose text contains 503 ends
        // with the maintenance message.
        if (exception != null) {
            // UnknownHostException is a subclass of IOException
            if (exception instanceof UnknownHostException) {
                msg = act.getResources().getString(R.string.network_err);
            }

            else if (exception instanceof IOException) {
                // Network connectivity error
                msg = act.getResources().getString(R.string.bad_connection);
            }
            if (exception instanceof ConnectException || exception instanceof NullPointerException)
            {
                msg = act.getResources().getString(R.string.http_err);
            }

            if (exception.toString().contains("503"))
            {
                //503 Error Meaning Server in maintenance mode
                msg = act.getResources().getString(R.string.server_err_503);
            }
        }

        // A failed https login is reported; it is not retried over plain http, which would send
        // the credentials unencrypted
        act.sendDataMessage(msg);
    }

    @Override
    protected void onResponse(String certificate, ResponseCallback responseCallback)
    {
        try
        {
            // A parse error or a missing key lands in the catch below. It shows the auth failure
            // message, or the maintenance message when the raw reply mentions maintenance in any
            // letter case; String.valueOf turns a null reply into "null".
            JSONObject obj = new JSONObject(certificate);
            String cert = "";
            if (AppshellConfiguration.getInstance().getInitialized()) {
                cert = obj.getString("certificate");
            }
            else {
                JSONObject cObj = (JSONObject) obj.getJSONObject("SabaCertificateWrapper");
                cert = cObj.getString("certificate");
            }
            settings.putValue("SabaCertificate", cert);

            //callback with success
            responseCallback.onResult(null);

        }

        catch (Exception e) {
            e.printStackTrace();
            BaseActivity act = AppshellConfiguration.getInstance().getActivity();
            String msg = act.getResources().getString(R.string.auth_fail);
            if (String.valueOf(certificate).toLowerCase().contains("maintenance"))
            {
                msg = act.getResources().getString(R.string.server_err_503);
            }
            act.sendDataMessage(msg);
        }
    }
}
