/*
 * Fetches metadata for a list of components with a GET and passes the raw response to the
 * callback.
 */
package app.learning;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class ComponentMetadataRequest extends ServerRequest {
	public ComponentMetadataRequest(String componentList, ResponseCallback callback) {
		super(buildUrl(componentList), "GET", false, callback, false);
	}


	/**
	 * The list is appended as given, with no encoding; "a,b" becomes "...?componentnames=a,b".
	 */
	private static String buildUrl(String componentList) {
		String url = "/Saba/api/components/auditandesign/metadata?componentnames=";
		url = url + componentList;
		return url;
	}

	@Override
	protected void onFailure(String errorMessage) {
		
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		callback.onResult(response);
	}
}
