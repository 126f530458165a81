/*
 * Fetches the current user's profile with a GET, using the profile endpoint once the app shell
 * configuration is initialized and the business card endpoint before that. It passes the raw reply
 * text unchanged to the callback, and failures are only logged.
 */
package app.request;

import android.util.Log;

import com.garrinix.util.AppshellConfiguration;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class ProfileRequest extends ServerRequest {

    private static String profilePath = "/Saba/api/people/profile";
    private static String businessCardPath = "/Saba/api/common/party/businesscard";

    public ProfileRequest(final ResponseCallback callback)
    {
        super(AppshellConfiguration.getInstance().getInitialized()? profilePath : businessCardPath, "GET", false, callback, false);

    }

    @Override
    protected void onFailure(String errorMessage)
    {
        Log.d("ProfileGetRequest", "errorMessage = " + errorMessage);
    }

    @Override
    protected void onResponse(String data, ResponseCallback callback) {
        callback.onResult(data);
    }


}
