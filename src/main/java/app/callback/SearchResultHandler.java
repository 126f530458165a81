/*
 * Parses a search response into CourseItem objects, filters them, and sends the list to the
 * callback with arg1 left at 0. filterResults reads the items at index 1 of searchResults, found
 * either under SearchResultWrapper or at the top level, and collects each kept item plus its raw
 * JSON in a separate array. When there is no session id, that array is also loaded as enrollments
 * and stored encrypted under enrollmentList. After sending, onResponse calls
 * getEnrollmentDetails(null).
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.course.CourseItem;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;
import com.garrinix.util.EncryptedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultHandler extends ResponseCallback{

	public SearchResultHandler(Handler.Callback callBack) {
		super(callBack);
	}
	
	private void filterResults(JSONObject responseJSON, List<CourseItem> courses) {
		boolean initialized = AppshellConfiguration.getInstance().getInitialized();
		try {
			JSONArray array = (responseJSON.has("SearchResultWrapper") ? responseJSON.getJSONObject("SearchResultWrapper")
					: responseJSON).getJSONArray("searchResults").getJSONArray(1);
			JSONArray sessionIdRemovedArray = new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CourseItem item = new CourseItem(object);
				// An initialized configuration keeps every item. Otherwise only two kinds are
				// kept: COURSE items with delivery type 100 or 200, status INPROGRESS or COMPLETED
				// and one of four enrollment statuses, and EVALUATIONS items with status
				// INPROGRESS or COMPLETED. A COURSE with delivery type 300 is dropped whatever its
				// status.
				if (initialized) {
					addResult(item, courses);
					sessionIdRemovedArray.put(object);
				}else{
					String itemType = item.getItemType();
					if (itemType != null && itemType.equals("COURSE")) {
						String deliveryType = item.getDeliveryType();
						if (deliveryType != null && (deliveryType.equals("100") || deliveryType.equals("200"))) {
							String status = item.getStatus();
							if (status != null && (status.equals("INPROGRESS") || status.equals("COMPLETED"))) {
								String enrollmentStatus = item.getEnrollmentStatus();
								if (enrollmentStatus != null && (enrollmentStatus.equals("COMPLETED_SUCCESSFULLY") ||
										enrollmentStatus.equals("COMPLETED_UNSUCCESSFULLY") || enrollmentStatus.equals("REGISTERED") || enrollmentStatus.equals("INPROGRESS"))) {
									addResult(item, courses);
									sessionIdRemovedArray.put(object);
								}
							}
						}
					}
					if (itemType != null && itemType.equals("EVALUATIONS")) {
						String status = item.getStatus();
						if (status != null && (status.equals("INPROGRESS") || status.equals("COMPLETED"))) {
							addResult(item, courses);
							sessionIdRemovedArray.put(object);
						}
					}
				}
			}

			if (TextUtils.isEmpty(AppshellConfiguration.getInstance().getSessionId())) {
				EncryptedPrefs prefs = AppshellConfiguration.getInstance().getPersistentStorage();
				if (prefs != null) {
					// Errors while storing enrollments, including OutOfMemoryError, are printed
					// and do not stop the results from being sent.
					try {
						AppshellConfiguration.getInstance().loadEnrollments(sessionIdRemovedArray.toString());
						prefs.putValue("enrollmentList", EnrollmentUtils.getInstance().encrypt(sessionIdRemovedArray.toString()));
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// Wrapping lets onResponse tell a filtering failure apart from bad top-level JSON.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onResponse(Object response) {
		String responseString = (String)response;
		if (responseString != null) {
            JSONObject object = null;
            try {
            	object = new JSONObject(responseString);
            	List<CourseItem> searchResults = new ArrayList<CourseItem>();
            	try {
            		filterResults(object, searchResults);
            	} catch (IllegalStateException e) {
            		e.printStackTrace();
            		// Any partial list is dropped, so after a filtering failure the callback gets
            		// a null obj.
            		searchResults = null;
            	}
            	Message msg = new Message();
				msg.obj = searchResults;
				callback.handleMessage(msg);
				EnrollmentUtils.getInstance().getEnrollmentDetails(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
       	}
	}

	private void addResult(CourseItem courseItem, List<CourseItem> courses) {
		courses.add(courseItem);
	}

}
