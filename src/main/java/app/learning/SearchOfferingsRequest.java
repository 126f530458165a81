/*
 * POSTs a search for registrable offerings of one offering template for the stored user. The query
 * body's conditions are joined by the ";" operator. The raw response goes to the callback; errors
 * return the "API_Failed_Error" sentinel.
 */
package app.learning;

import com.garrinix.util.AppshellConfiguration;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class SearchOfferingsRequest extends ServerRequest {
	public SearchOfferingsRequest(String offeringTemplateId, boolean allowFallback, ResponseCallback callback) {
		// count=10000 asks for up to that many results in one page.
		super("/Saba/api/learning/offering/search?count=10000&f=relevance&sort_asc=relevance&searchContext=registrations", "POST", buildConditions(offeringTemplateId), false, callback, false);
	}

	/**
	 * The query has three required equality conditions: offering template id, learner id and
	 * getContentInfo "true". Both ids are inserted as they are, without JSON escaping.
	 */
	private static String buildConditions(String offeringTemplateId) {
		// The learner is the stored "userId", not a caller argument.
		String myUserId = AppshellConfiguration.getInstance().getPersistentStorage().getValue("userId");

		return("{" 

					  + "  \"@type\": \"com.garrinix.rest.find.SearchQuery\"," 

					  + "  \"logicalOperator\": \";\"," 

					  + "  \"conditions\": [" 

					  + "    \"java.util.ArrayList\"," 

					  + "    [" 

					  + "      {" 

					  + "        \"@type\": \"com.garrinix.rest.find.SearchQuery\"," 

					  + "        \"name\": \"offrgTempId\"," 

					  + "        \"datatype\": \"String\"," 

					  + "        \"operator\": \"==\"," 

					  + "        \"value\": \"" + offeringTemplateId + "\"," 

					  + "        \"weight\": 1," 

					  + "        \"required\": true" 

					  + "      }," 

					  + "      {" 

					  + "        \"@type\": \"com.garrinix.rest.find.SearchQuery\"," 

					  + "        \"name\": \"learnerId\"," 

					  + "        \"datatype\": \"String\"," 

					  + "        \"operator\": \"==\"," 

					  + "        \"value\": \"" + myUserId + "\"," 

					  + "        \"weight\": 1," 

					  + "        \"required\": true" 

					  + "      }," 
                      + "\t   {"
                      + "\t    \"@type\": \"com.garrinix.rest.find.SearchQuery\","
                      + "\t    \"name\": \"getContentInfo\","
                      + "\t    \"datatype\": \"String\","
                      + "\t    \"operator\": \"==\","
                      + "\t    \"value\": \"true\","
                      + "\t    \"weight\": 1,"
                      + "\t    \"required\": true"
                      + "\t   }"
					  + "    ]" 

					  + "  ]" 

					  + "}");
			

	}

	@Override
	protected void onFailure(String errorMessage) {
	
	}

	@Override
	protected void notifyError(String error, Exception exc,   ResponseCallback callback) {
		// With no callback, the error is dropped without notice.
		if (callback != null) {
			callback.onResult("API_Failed_Error");
		}
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		// A success with no callback is discarded, because this class keeps no cache.
		if (callback != null) {
			callback.onResult(response);
		}
	}
}
