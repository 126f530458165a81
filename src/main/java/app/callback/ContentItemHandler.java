/*
 * Forwards the Registration response to the callback unparsed, as obj with arg1 9; a null response
 * is forwarded as a null obj.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.Registration;

public class ContentItemHandler extends ResponseCallback{

	public ContentItemHandler(Handler.Callback callback) {
		super(callback);
	}

	@Override
	public void onResponse(Object response) {
		Registration registration = (Registration)response;
		Message msg = new Message();
		msg.obj = registration;
		msg.arg1 = 9;
		callback.handleMessage(msg);
	}

}
