/*
 * Fetches theme attributes for a site name, adding the stored site URL token when one exists, and
 * passes the response to a non-null callback.
 */
package app.learning;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class ThemeAttributesRequest extends ServerRequest {
	private static String themeUrlPrefix = "/Saba/api/theme/attributes?sitename=";

	public ThemeAttributesRequest(String siteName,  ResponseCallback callback) {
		super(buildUrl(siteName), "GET", false, callback, false);
	}

	private static String buildUrl(String siteName) {

		String siteUrlToken = settings.getValue("site_url_token");
		// Example: site "acme" with token "t1" gives "...sitename=acme&siteurltoken=t1". A null or
		// empty token leaves the token parameter off.
		if(siteUrlToken!=null && !siteUrlToken.equals("")) {
			return themeUrlPrefix + siteName + "&siteurltoken="+siteUrlToken;
		} else {
			return themeUrlPrefix + siteName;
		}
	}

	@Override
	protected void onFailure(String errorMessage) {
		
	}

	@Override
	protected void onResponse(String response,ResponseCallback callback) {
		if (callback != null) {
			callback.onResult(response);
		}
	}
}
