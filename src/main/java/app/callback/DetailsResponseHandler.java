/*
 * Builds an OfferingList from a JSON response and sends it to the callback with arg1 left at 0.
 * The exact string "API_Failed_Error" sends arg1 55 with a null object instead, while a null
 * response or a JSONException from parsing sends nothing at all.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.OfferingList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsResponseHandler extends ResponseCallback{
	
	private boolean enabled;

	public DetailsResponseHandler(Handler.Callback callBack, boolean enabled) {
		super(callBack);
		this.enabled = enabled;
	}

	@Override
	public void onResponse(Object response) {

		String responseString = (String)response;

		if(responseString != null && responseString.equals("API_Failed_Error")){
			Message msg = new Message();
			msg.arg1 = 55;
			msg.obj = null;
			callback.handleMessage(msg);
			return;
		}
		if (responseString != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(responseString);
				OfferingList contentList = new OfferingList(object);
				Message msg = new Message();
				msg.obj = contentList;
				callback.handleMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
       	}
	}
}
