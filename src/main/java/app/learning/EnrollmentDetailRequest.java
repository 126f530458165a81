package app.learning;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.SabaLogger;

import org.json.JSONArray;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class EnrollmentDetailRequest extends ServerRequest {

	private static String cachedResponse;

	public EnrollmentDetailRequest(String offeringId, boolean newAPI, ResponseCallback callback) {
		super(buildUrl(offeringId, newAPI), "GET", false, callback, false);
	}

	private static String buildUrl(String offeringId, boolean newAPI) {
		String url;

		if (newAPI) {
			url = "/Saba/api/learning/enrollments/%OFFERING_ID%/sections:regdetail,classdetail,actions,attachments,learningassignments,classmates,instructors";
		} else {
			url = "/Saba/api/common/todocontroller/offering/detail/%OFFERING_ID%";
		}
		
		url = url.replace("%OFFERING_ID%", offeringId);
		return url;
	}

	@Override
	protected void onFailure(String errorMessage) {
		SabaLogger.logLong("EnrollmentDetailGetRequest", "errorMessage -" + errorMessage);
	}

	/**
	 * Logs the error, then passes the fixed marker "API_Failed_Error" instead of the error text.
	 */
	@Override
	protected void notifyError(String error, Exception exc, ResponseCallback callback) {
		if(exc != null) {
			 exc.printStackTrace();
		}
		SabaLogger.logLong("EnrollmentDetailGetRequest", "errorMessage : " + error);
		if(callback != null) {
			callback.onResult("API_Failed_Error");
		}
	}

	@Override
	protected void onResponse(String response, ResponseCallback callback) {
		if (callback != null) {
			callback.onResult(response);
		} else {
			cachedResponse = response;
		}
	}

	/**
	 * Returns the static value shared by all instances. It is null until some response arrives
	 * without a callback.
	 */
	public String getCachedResponse() {
		return cachedResponse;
	}
	
	/**
	 * Requests the details of the given registrations of a person.
	 * @param personId
	 * @param regIds
	 */
	public EnrollmentDetailRequest(String personId, String[] regIds) {
		super();
		String url;
		// When initialized, a JSON body ["list", [ids]] is POSTed. Otherwise the ids go comma-joined in a GET,
		// e.g. {"a","b"} gives regids=a,b.
		boolean initialized = AppshellConfiguration.getInstance().getInitialized();
		if (initialized) {
			url = "/Saba/api/learning/enrollments/sections:regdetail,classdetail,actions,attachments,learningassignments,classmates,instructors?learnerId=%PERSON_ID%";
		} else {
			url = "/Saba/api/common/todocontroller/offerings/detail?personid=%PERSON_ID%&regids=%OFFERING_IDLIST%";
		}
		url = url.replace("%PERSON_ID%", personId);
		if (initialized) {
			JSONArray newobj = new JSONArray();
			newobj.put("list");
			JSONArray inner = new JSONArray();
			newobj.put(inner);
			// Null regIds yields an empty inner list when initialized, or an empty regids value
			// otherwise.
			if (regIds != null){
				for (int i=0;i<regIds.length;i++){
					inner.put(regIds[i]);
				}
			}
			sendJsonRequest(url, "POST", newobj.toString(), null, false, false);
		} else {
			StringBuffer buff = new StringBuffer();
			if (regIds != null){
				for (int i=0;i<regIds.length;i++){
					buff.append(regIds[i]);
					if (i < regIds.length - 1 ) {
						buff.append(',');
					}
				}
			}
			url = url.replace("%OFFERING_IDLIST%", buff.toString());
			sendJsonRequest(url,"GET",null,null, false, false);
		}

	}

	/**
	 * newAPI picks the learning enrollments path in buildUrl, and offeringId fills the offering
	 * placeholder.
	 */
	public EnrollmentDetailRequest(String offeringId, boolean newAPI) {
		super();
		sendJsonRequest(buildUrl(offeringId, newAPI), "GET", null, null, false, false);
	}
}
