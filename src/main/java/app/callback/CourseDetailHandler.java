/*
 * Builds a RequirerList from a JSON response and the course id given at construction, then sends
 * it to the callback with arg1 left at 0. The exact string "API_Failed_Error" sends arg1 54 with
 * no object instead; a null response or text that fails to parse sends nothing.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.RequirerList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailHandler extends ResponseCallback{
	
	private String courseId;

	public CourseDetailHandler(Handler.Callback callBack, String courseId) {
		super(callBack);
		this.courseId = courseId;
	}

	@Override
	public void onResponse(Object response) {

		String responseString = (String)response;

		if(responseString != null && responseString.equals("API_Failed_Error")){

			Message msg = new Message();
			msg.arg1 = 54;
			msg.obj = null;
			callback.handleMessage(msg);
			return;
		}

		if (responseString != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(responseString);
            	RequirerList requirerslist = new RequirerList(object, courseId);
            	Message msg = new Message();
				msg.obj = requirerslist;
				callback.handleMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
       	}
	}
}
