package app.callback;

import android.os.Handler;

/**
 * Receives a request's result on the request's own thread; subclasses pass what they parse to
 * callback, which may be null.
 */
public abstract class ResponseCallback {
	public Handler.Callback callback;

	public ResponseCallback(Handler.Callback callback) {
		this.callback = callback;
	}

	public void onResult(Object response) {
		onResponse(response);
	}

	public abstract void onResponse(Object response);
}
