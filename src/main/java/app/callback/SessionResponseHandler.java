/*
 * Parses an enrollment detail response into an EnrollmentDetail, caches it through putDetail and
 * sends it to the callback with arg1 left at 0. The string "API_Failed_Error" instead removes the
 * cached detail for the token given at construction and sends arg1 56 with no object. The token is
 * used only on that path. A null response or JSON that fails to parse sends nothing and leaves the
 * cache unchanged.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.EnrollmentDetail;

import com.garrinix.util.AppshellConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponseHandler extends ResponseCallback{
	
	private String token;

	public SessionResponseHandler(Handler.Callback callBack, String token) {
		super(callBack);
		this.token = token;
	}

	@Override
	public void onResponse(Object response) {

		String responseString = (String)response;

		AppshellConfiguration configuration = AppshellConfiguration.getInstance();

		if(responseString != null && responseString.equals("API_Failed_Error")){
			configuration.removeDetail(token);
			Message msg = new Message();
			msg.arg1 = 56;
			msg.obj = null;
			callback.handleMessage(msg);
			return;
		}
		if (responseString != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(responseString);
				EnrollmentDetail detail = new EnrollmentDetail(object);
				configuration.putDetail(detail);
				Message msg = new Message();
				msg.obj = detail;
				callback.handleMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
       	}
	}

}
