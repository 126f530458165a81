/*
 * Fetches an order's details, with the dropDetails=true query, and passes the raw response to the
 * callback. Failures are only logged.
 */
package app.learning;

import android.util.Log;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class OrderDetailRequest extends ServerRequest {
	public OrderDetailRequest(String orderId, ResponseCallback callback) {
		super("/Saba/api/learning/order/" + orderId + "?dropDetails=true", "GET", false, callback, false);
	}

	@Override
	protected void onFailure(String errorMessage) {
		Log.d("GetOrderDetailRequest", "errorMessage-->errorMessage = " + errorMessage);
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		// There is no null check, so this request needs a non-null callback.
		callback.onResult(response);
	}
}
