/*
 * Handles the configuration response without reading its payload. It constructs the follow-up
 * requests: theme attributes for the stored site, the profile request handled by PersonCardLoader
 * with the cache as its callback, and expired-content deletion against the configuration path.
 */
package app.startup;

import android.os.Handler;

import com.garrinix.util.AppshellConfiguration;

import app.callback.BrandingLoader;
import app.learning.DeleteExpiredContentRequest;
import app.learning.ThemeAttributesRequest;
import app.request.ProfileRequest;

import app.callback.ResponseCallback;

public class ConfigurationLoader extends ResponseCallback {

    public ConfigurationLoader(Handler.Callback callback) {
        super(callback);
    }

    @Override
    public void onResponse(Object responseObj) {

        new ThemeAttributesRequest(AppshellConfiguration.getInstance().getPersistentStorage().getValue("site"), new BrandingLoader(null));
        new ProfileRequest(new PersonCardLoader(AppshellConfiguration.getInstance().getCache()));
        AppshellConfiguration.getInstance().getInitialized();
        new DeleteExpiredContentRequest("/Portal/api/content/service/mobile/configuration");
    }
}
