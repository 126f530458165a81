/*
 * Converts a JSON response string into a Course and passes it to the callback in a Message. The
 * string "API_Failed_Error" is checked before any parsing and sends the same arg1 53 message that
 * the JSON failure path builds, so the receiver cannot tell those two cases apart.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.Course;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponseHandler extends ResponseCallback{

	private boolean enabled;

	public SettingsResponseHandler(Handler.Callback callBack, boolean enabled) {
		super(callBack);
		this.enabled =  enabled;
	}

	@Override
	public void onResponse(Object response) {
		String responseString = (String)response;

		// The match is exact and case-sensitive; any other text, including other error strings,
		// goes on to JSON parsing.
		if(responseString != null && responseString.equals("API_Failed_Error")){

			Message msg = new Message();
			msg.arg1 = 53;
			msg.obj = null;
			callback.handleMessage(msg);
			return;
		}
		if (responseString != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(responseString);
            	// The parsed Course is sent with arg1 left at 0; a null response sends nothing and
            	// bad JSON sends arg1 53 with no object.
            	Course course = new Course(object);
            	Message msg = new Message();
				msg.obj = course;
				callback.handleMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.arg1 = 53;
                msg.obj = null;
                callback.handleMessage(msg);
            }
       	}
	}

}
