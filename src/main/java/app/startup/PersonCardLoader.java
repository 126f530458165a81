/*
 * Parses a person response into persistent storage. It reads the PersonBusinessCardDetail object,
 * stores the user id as it is and the full name and email encrypted through EnrollmentUtils, then
 * tells the current activity to refresh and to handle its incoming intent.
 */
package app.startup;

import android.os.Handler;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;
import com.garrinix.util.EnrollmentUtils;

import app.course.JsonHelper;

import app.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCardLoader extends ResponseCallback {

    public PersonCardLoader(Handler.Callback callback) {
        super(callback);

    }

    @Override
    public void onResponse(Object responseObj) {

        try {
            String responseStr = (String) responseObj;
            JSONObject person = new JSONObject(responseStr);
            EncryptedPrefs persistentStorage = AppshellConfiguration.getInstance().getPersistentStorage();
            person = person.getJSONObject("PersonBusinessCardDetail");
            String userId = (String)JsonHelper.getValue("id", person);
            String userFullName = (String)JsonHelper.getValue("name", person);
            String email = (String)JsonHelper.getValue("email", person);
            // A missing id keeps any earlier stored userId. fullName and profileEmail are written
            // even when null, which replaces earlier values.
            if(userId != null) {
                persistentStorage.putValue("userId", userId);
            }
            if(userFullName != null) {
                userFullName = EnrollmentUtils.getInstance().encrypt(userFullName);
            }
            persistentStorage.putValue("fullName", userFullName);
            if(email != null) {
                email = EnrollmentUtils.getInstance().encrypt(email);
            }
            persistentStorage.putValue("profileEmail", email);


            BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
            activity.sendRefreshMessage();
            activity.handleIncomingIntent(false);

        } catch(JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
