/*
 * Maps enrollment type codes and statuses to display labels and drawable ids, and loads, filters
 * and caches enrollments and their details through the encrypted persistent storage of
 * AppshellConfiguration. fetchEnrollments gets the cached enrollment response and passes it to
 * parseSearchResults, which filters the items and writes the encrypted "enrollmentList" key.
 * findCachedEnrollment and getEnrollmentDetails later read that key back. getEnrollmentDetails
 * fetches details in batches, stores them under "enrollmentDetails" keys and updates the matching
 * BadgeHelper items on the UI thread. Throughout, AppshellConfiguration's initialized flag chooses
 * between two response shapes and filter rules, and the singleton also holds a handler stack and a
 * one-time pending-sync flag.
 */
package com.garrinix.util;

import com.garrinix.sec.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.course.Activity2;
import app.course.Assessment;
import app.course.CourseItem;
import app.course.EnrollmentDetail;
import app.course.JsonHelper;
import app.download.BadgeHelper;
import app.course3.BaseActivityHandler;
import app.learning.EnrollmentDetailRequest;
import app.learning.EnrollmentRequest;
import app.net.ConnectionConfig;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaNetworkCommunication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentUtils {

	/**
	 * Maps raw type codes from enrollment data to display labels, and several codes share one
	 * label, so "cours" and "COURSE" both give "Course".
	 */
	private static final HashMap typeLabels = new HashMap();
	/**
	 * Keyed by display label rather than raw code, so an icon lookup goes through getTypeLabel
	 * first, e.g. "dowbt" gives "Web-Based", which gives course_web.
	 */
	private static final HashMap typeIconIds = new HashMap();
	static {
		typeLabels.put("class",       "Instructor-Led");
		typeLabels.put("COURSE",      "Course");
		typeLabels.put("cours",       "Course");
		typeLabels.put("dowbt",       "Web-Based");
		typeLabels.put("blend",       "Blended");
		typeLabels.put("virtc",       "Virtual Classroom");
		typeLabels.put("relab",       "Remote Lab");
		typeLabels.put("simul",       "Simulation");
		typeLabels.put("vodem",       "Video On Demand");
		typeLabels.put("EVALUATIONS", "Evaluations");
		typeLabels.put("CHECKLISTS",  "Checklists");
		typeLabels.put("CERTIFICATION", "Certification");
		typeLabels.put("CURRICULUM",  "Curriculum");
		typeLabels.put("reccuring",   "Reccuring");
		typeLabels.put("curra",       "Curriculum");
		typeLabels.put("crtfy",       "Certification");

		typeIconIds.put("Instructor-Led",    R.drawable.course_instructor_led);
		typeIconIds.put("Web-Based",         R.drawable.course_web);
		typeIconIds.put("Virtual Classroom", R.drawable.course_blend_collab);
		typeIconIds.put("Blended",           R.drawable.course_blend);
		typeIconIds.put("Course",            R.drawable.course_blend);
		typeIconIds.put("Remote Lab",        R.drawable.course_web);
		typeIconIds.put("Simulation",        R.drawable.course_web);
		typeIconIds.put("Video On Demand",   R.drawable.course_web);
		typeIconIds.put("Evaluations",       R.drawable.assessments_icon);
		typeIconIds.put("Checklists",        R.drawable.checklist_icon);
		typeIconIds.put("Certification",     R.drawable.certificate_icon_teal);
		typeIconIds.put("Curriculum",        R.drawable.curriculum_icon_dark);
		typeIconIds.put("Reccuring",         R.drawable.assessments_icon_blue);
	}

	/**
	 * Codes compared with the parsed item status of curriculum and certification items in
	 * getStatusIconId; they are public and non-final, so reassigning one changes which icon a
	 * status gets.
	 */
	public static int curriculumCodeA = 100;
	public static int curriculumCodeB = 200;
	public static int curriculumCodeC = 300;
	public static int curriculumCodeD = 400;
	public static int curriculumCodeE = 500;
	public static int curriculumCodeF = 600;
	public static int curriculumCodeG = 700;

	/**
	 * Codes compared with the parsed item status of checklist items in getStatusIconId.
	 */
	public static int checklistCodeA = 100;
	public static int checklistCodeB = 200;
	public static int checklistCodeC = 300;
	public static int checklistCodeD = 400;

	/**
	 * Expects a display label such as "Blended", not a raw code such as "blend", because
	 * typeIconIds is keyed by labels.
	 */
	public static boolean hasIconId(String type) {
		boolean result = typeIconIds.containsKey(type);
		return result;
	}

	/**
	 * Needs AppshellConfiguration to hold an activity for its display metrics; on a screen of
	 * density 2.0, 16 dp gives 32.0 px.
	 */
	public static float dpToPx(int dp) {

		Context c = AppshellConfiguration.getInstance().getActivity();

		Resources r = c.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			dp, r.getDisplayMetrics());

		return px;
	}

	/**
	 * Returns null when the cache is missing, empty, fails to decrypt or parse, or holds no entry
	 * with the given id.
	 */
	public static CourseItem findCachedEnrollment(String itemId) {
		try
		{
			String s = getInstance().decrypt(
				AppshellConfiguration.getInstance().getPersistentStorage().getValue("enrollmentList") );

			if (s == null || s.equals("")) {
				return null;
			}

			// The key used for the id follows the cache shape: "itemId" when initialized, "regId"
			// otherwise.
			boolean initialized = AppshellConfiguration.getInstance()
				.getInitialized();
			
			JSONArray jArrayEnrollmentList = new JSONArray(s);
			for (int i=0; i < jArrayEnrollmentList.length(); i++) {

				JSONObject jEnrollment = jArrayEnrollmentList.getJSONObject(i);
				String sItemId = (String) JsonHelper.getValue(
					initialized ? "itemId" : "regId", jEnrollment);

				// The match ignores case; a null itemId throws here, the catch logs it and null is
				// returned.
				if (itemId.equalsIgnoreCase(sItemId)) {
					return new CourseItem(jEnrollment);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike findCachedEnrollment, the match is case-sensitive; an element that is not a
	 * CourseItem throws, which is logged, and null is returned.
	 */
	public static CourseItem findEnrollmentById(String itemId, List list) {

			if (list == null) {
					return null;
			}

			try {
				  for (int i = 0; i < list.size(); i++) {
					CourseItem ci = (CourseItem) list.get(i);
					if (itemId.equals(ci.getItemId())) {
						return ci;
					}
				  }
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
	}

	/**
	 * A type absent from typeLabels yields null from the map.
	 */
	public static String getTypeLabel(String type) {
		try {
			String result = (String) typeLabels.get(type);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "COURSE";
	}

	/**
	 * A label absent from the map makes get return null and the unboxing throw; the catch then
	 * returns course_blend, so "Reccuring" gives assessments_icon_blue while "Lab" gives
	 * course_blend.
	 */
	public static int getTypeIconId(String type) {
		try {
			int id = ((Integer) typeIconIds.get(type)).intValue();
			return id;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return R.drawable.course_blend;
	}

	/**
	 * Tries the type-specific branches first and falls through to the generic status table when
	 * they match nothing. A null item gives 0, and an item no rule matches gives pinwheel_icon.
	 */
	public static int getStatusIconId(CourseItem item) {

		boolean isInitialized = AppshellConfiguration.getInstance()
				.getInitialized();
		String itemStatus = null;

		if( item == null){
			return 0;
		}

		String status = null;
			status = item.getStatus();
		
		String regStatus = item.getEnrollmentStatus();

		itemStatus = item.getItemType();

		// For curriculum and certification items, a numeric item status not among the seven codes,
		// or a non-numeric one, falls through to the later checks instead of returning.
		if( itemStatus != null && 
			( itemStatus.equals("CURRICULUM") || itemStatus.equals("CERTIFICATION"))){
			try {
				// the icon depends on the parsed item status matched against the codes
				int code = Integer.parseInt(item.getItemStatus());

				// The codes are tested in the order A, B, D, C; because the seven values differ,
				// the order only matters if the fields are reassigned to equal values.
				if ( curriculumCodeA == code ){ return 2131230799; }
				if ( curriculumCodeB == code ){ return R.drawable.clock_affirmed_icon; }
				if ( curriculumCodeD == code ){ return R.drawable.clock_icon_red; }
				if ( curriculumCodeC == code ){ return R.drawable.calendar_icon; }
				if ( curriculumCodeE == code ){ return 2131230846; }
				
				if ( curriculumCodeF == code ){ return 2131230919; }

				if ( curriculumCodeG == code ){ return 2131230933; }
			}
			catch ( Exception ex ){
				ex.printStackTrace();
			}
		}

		// In initialized mode only PENDINGACTION gets a special evaluation icon; otherwise
		// INPROGRESS and COMPLETED do, and any other status falls through to the generic table.
		if( itemStatus != null && itemStatus.equals("EVALUATIONS")){

			if (isInitialized) {

				if (status != null && status.equals("PENDINGACTION")) {
					return R.drawable.pinwheel_icon;
				}

			}else	{

				if (status != null && status.equals("INPROGRESS")) {
					return R.drawable.clock_affirmed_icon;
				}

				if (status != null && status.equals("COMPLETED")) {
					return R.drawable.a_check_icon;
				}
			}

		}

		// For example, item status "300" gives error_icon, while "abc" throws
		// NumberFormatException, which is logged, and falls through.
		if( itemStatus != null && itemStatus.equals("CHECKLISTS")){

			try {
				String state = item.getItemStatus();

				int code = Integer.parseInt(state);

				if ( checklistCodeA == code ){ return R.drawable.pencil_icon; }
				if ( checklistCodeB == code ){ return R.drawable.clock_affirmed_icon; }
				if ( checklistCodeC == code ){ return R.drawable.error_icon; }
				if ( checklistCodeD == code ){ return R.drawable.a_check_icon; }
			}
			catch ( Exception ex ){
				ex.printStackTrace();
			}
		}

		// The generic table needs both statuses: status INPROGRESS with regStatus NEW gives
		// pencil_icon, and COMPLETED with an unlisted regStatus reaches the pinwheel_icon default.
		if (status != null && regStatus != null) {

			if (status.equals("INPROGRESS")) {

				if (regStatus.equals("INPROGRESS")) {
					return R.drawable.clock_affirmed_icon;
				} else {
					return R.drawable.pencil_icon;
				}

			} else if (status.equals("COMPLETED")) {

				if (regStatus.equals("COMPLETED_SUCCESSFULLY")) {
					return R.drawable.a_check_icon;
				}
				if (regStatus.equals("COMPLETED_UNSUCCESSFULLY")) {
					return R.drawable.error_icon;
				}
				if (regStatus.equals("EXPIRED")) {
					return R.drawable.calendar_icon;
				}

			} else if (status.equals("PENDINGACTION")) {

				if (regStatus.equals("NEW")) {
					return R.drawable.clock_icon_red;
				}

				if (regStatus.equals("WAITLISTED")) {
					return R.drawable.clock_icon_hollow;
				}

				if (regStatus.equals("PENDINGAPPROVAL")) {
					return R.drawable.pinwheel_icon;
				}

				if (regStatus.equals("OFFERED")) {
					return R.drawable.pencil_icon;
				}

				if (regStatus.equals("TRANSCRIPT_PENDING_APPROVAL")) {
					return R.drawable.pinwheel_icon;
				}
			}

		}

		return R.drawable.pinwheel_icon;
	}

	// -------------------------------- Singleton Pattern
	private static final EnrollmentUtils instance = new EnrollmentUtils();

	/**
	 * The private constructor leaves the eagerly created instance as the only one, and the
	 * instance methods are reached through getInstance.
	 */
	private EnrollmentUtils() {
	}

	public static EnrollmentUtils getInstance() {
		return instance;
	}

	// -------------------------------- loadImageDrawable
	public static Drawable loadImageDrawable(String urlString) {
		// Creates the connection through the MDM factory for the current activity. Returns null if
		// anything throws, and also null when the response is not 200 or the stream cannot be
		// decoded into a drawable.
		Drawable drawable = null;
        SabaNetworkCommunication connection = MdmFactoryLoader
               .getInstance(AppshellConfiguration.getInstance().getActivity())
               .getFactory()
               .createSabaNetworkCommunication();

        try {

            URL url = new URL(urlString);
            ConnectionConfig con = ConnectionConfig.getInstance();
            connection.disconnect();
            connection.doConnection(url, con.getConnectionSettings(), false, true);
            // The cookie string is synced before each request, so the header carries the current
            // session state.
            String cookies = AppshellConfiguration.getInstance().syncCookies();
            String server = AppshellConfiguration.getInstance().getPersistentStorage().getValue("server");
            // The cookie header is sent only when the synced cookie string is non-empty and the
            // image is on the stored server's host.
            if (cookies != null && cookies.length()>0 && server != null && url.getHost().equalsIgnoreCase(Uri.parse(server).getHost()))
                connection.setHeader("Cookie", cookies);
            // The header is set before connect, so the request carries it.
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                drawable = Drawable.createFromStream(is, "src name");
                is.close();
            }
        } catch (Exception ex) {
			ex.printStackTrace();
			// The finally block still runs after this return, so the connection is disconnected on
			// failure too.
			return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
		return drawable;
	}

	/**
	 * Adhoc transcripts are never actionable. COURSE items need delivery type 100 or 200 with
	 * status INPROGRESS or COMPLETED, or any delivery type with status PENDINGACTION. Checklists,
	 * certifications and curricula always are, and other types never are. The item must be
	 * non-null.
	 */
	public static boolean isActionable(CourseItem item) {

		if (item.isAdhocTranscript()) {
			return false;
		}

		boolean result = false;

		String itemType = item.getItemType();
		if (itemType != null && itemType.equals("COURSE")) {
			String delieveryTypeId = item.getDeliveryType();
			if (delieveryTypeId != null && ( delieveryTypeId.equals("100") || delieveryTypeId.equals("200"))) {

				String status = item.getStatus();
				if (status != null && (status.equals("INPROGRESS") || status.equals("COMPLETED"))) {
					result = true;
				}
			}

			String status = item.getStatus();
			// This check runs whatever the delivery type is, and unlike the one above it ignores
			// case.
			if (status != null && (status.equalsIgnoreCase("PENDINGACTION"))) {
				result = true;
			}

		} else if (itemType != null && itemType.equals("EVALUATIONS")) {
			String contentFormat = item.getContentFormat();

			// Initialized mode compares strings, so "07" does not match, while the other mode
			// parses the number; format "1" is actionable only when initialized and "12" only when
			// not.
			if (AppshellConfiguration.getInstance().getInitialized()) {

				if (contentFormat != null && (contentFormat.equals(Integer.toString(13))
						|| contentFormat.equals(Integer.toString(3))
						|| contentFormat.equals(Integer.toString(11))
						|| contentFormat.equals(Integer.toString(8))
						|| contentFormat.equals(Integer.toString(7))
						|| contentFormat.equals(Integer.toString(0))
						|| contentFormat.equals(Integer.toString(1)))) {
					result = true;
				}

			} else {
				if( contentFormat != null ){
					int val=0;
					try{
						val = Integer.parseInt(contentFormat);
					}
					catch(NumberFormatException nfe ){
						// A non-numeric content format makes the evaluation non-actionable at
						// once.
						return false;
					}

					if( val == 7 || val == 3 || val == 8 || val == 0 || val == 12 || val == 11 || val == 12 ){
						result = true;
					}
				}
			}
		} else if (itemType != null && itemType.equals("CHECKLISTS")) {
				return true;
		} else if (itemType != null && itemType.equals("CERTIFICATION")) {
				return true;
		} else if (itemType != null && itemType.equals("CURRICULUM")) {
				return true;
		}
		return result;
	}

	/**
	 * Decides which cached enrollments get detail fetches in getEnrollmentDetails: all of them
	 * when not initialized, only registration items when initialized.
	 */
	private boolean isVisibleFor(CourseItem item) {

		if (!AppshellConfiguration.getInstance().getInitialized()) {
			// Return all the enrollments
			return true;
		}
		if ( item.isRegistration()) {
			return true;
		}
		else
		{
		    return false;
		}
	}

	/**
	 * An OutOfMemoryError while adding is logged and the item is left out, so the caller's list
	 * may end up shorter than the filter allows.
	 */
	private void addEnrollment(CourseItem item, List list) {
		try {
			list.add(item);
		} catch (OutOfMemoryError ome) {
			ome.printStackTrace();
		}
	}
	
	/**
	 * True when either key is present with a non-null value; used to drop error entries from the
	 * keyed responses of the initialized batch fetch.
	 */
	public static boolean hasError( JSONObject obj ) {
		return (!obj.isNull("errorCode")) || ( !obj.isNull("errorMessage") );
	}

	/**
	 * Removes and returns up to count leading strings, so the list shrinks with each call; 23 ids
	 * taken 10 at a time give batches of 10, 10 and 3, then an empty list. A null list gives null.
	 */
	private String[] takeFirst(ArrayList l, int count) {

		if( l == null ){ return null; }

		int len = l.size();

		len = len > count ? count : len;

		String[] array = new String[len];

		for( int i = 0; i < len && i < count; i++ )
		{
			array[i] = (String)l.get(0);
			l.remove(0);
		}

		return array;
	}

	/**
	 * Unwraps an optional SearchResultWrapper, then reads the array at index 1 of searchResults as
	 * the enrollment objects. It fills list with the filtered items and replaces the enrollment
	 * cache.
	 */
	private void parseSearchResults(JSONObject enrollmentListResponse, List list) {

		boolean initialized = AppshellConfiguration.getInstance()
				.getInitialized();
		try {

			if (enrollmentListResponse.has("SearchResultWrapper")) {
				enrollmentListResponse = enrollmentListResponse
						.getJSONObject("SearchResultWrapper");
			}

			JSONArray searchResults = enrollmentListResponse
					.getJSONArray("searchResults");

			// A missing key or a non-array at index 1 throws here; the outer catch logs it, and
			// then list stays empty and the cache is left unchanged.
			JSONArray jsonArray = searchResults.getJSONArray(1);

			JSONArray jsonArrayEnrollments = new JSONArray();

			for ( int i=0; i < jsonArray.length(); i++ ) {

				JSONObject jsonObj = jsonArray.getJSONObject(i);

				CourseItem item = new CourseItem(jsonObj);

				// When initialized, every result goes into the cache but only registered COURSE
				// items of delivery type 100 or 200 with an accepted status go into list.
				// Otherwise an item must also have an accepted registration status and is both
				// cached and listed.
				if (initialized) {

					jsonArrayEnrollments.put(jsonObj);

					String itemType = item.getItemType();

					if (itemType != null && itemType.equals("COURSE") && item.isRegistration()) {

						String delieveryTypeId = item.getDeliveryType();
						if (delieveryTypeId != null && ( delieveryTypeId.equals("100") || delieveryTypeId.equals("200"))) {

							String status = item.getStatus();
							if (status != null && (status.equals("INPROGRESS") || status.equals("COMPLETED")
									|| status.equals("PENDINGACTION"))) {
								addEnrollment(item, list);
							}
						}

					}
				} else {

					String itemType = item.getItemType();

					if (itemType != null && itemType.equals("COURSE")) {

						String delieveryTypeId = item.getDeliveryType();
						if (delieveryTypeId != null && ( delieveryTypeId.equals("100") || delieveryTypeId.equals("200"))) {

							String status = item.getStatus();
							if (status != null && (status.equals("INPROGRESS") || status.equals("COMPLETED"))) {

								String regStatus = item.getEnrollmentStatus();
								if (regStatus != null
										&& (regStatus.equals("COMPLETED_SUCCESSFULLY")
												|| regStatus.equals("COMPLETED_UNSUCCESSFULLY")
												|| regStatus.equals("REGISTERED")
												|| regStatus.equals("INPROGRESS"))) {

									addEnrollment(item, list);
									jsonArrayEnrollments.put(jsonObj);
								}
							}
						}
					}
				}

			}

			// The cache is written after the loop, so an exception partway through the loop skips
			// the write. Any failure in loadEnrollments or encryption is logged, and the filled
			// list is kept.
			EncryptedPrefs up = AppshellConfiguration.getInstance().getPersistentStorage();

			if (up != null)
			{
				try 
				{
					AppshellConfiguration.getInstance().loadEnrollments(jsonArrayEnrollments.toString());
					up.putValue("enrollmentList",
							getInstance().encrypt( jsonArrayEnrollments.toString() ));
				} 
				catch (OutOfMemoryError ome) {
					ome.printStackTrace();
				} 
				catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Refresh an individual item and notify the UI element of the change.
	 */
	private void refreshItemAndNotify(EnrollmentDetail eDetails, int idx) {
		// idx must be a valid position in BadgeHelper.items.
		Assessment at = (Assessment) BadgeHelper.items.get(idx);
		// Copies the status description from every activity whose registration mod id matches the
		// badge item, so the last match wins. The adapter is notified even when nothing changed.
		if (eDetails.getRegistrationId().equals(at.getRegistrationId())) {
		    for ( int jIdx = 0; jIdx < eDetails.getItems().size(); jIdx++ ) {
		        Activity2 a2 = (Activity2) eDetails.getItems().get( jIdx );
		        if ( a2.getRegistrationModId().equals(at.getRegistrationModId())) {
		            // found it. 
		            at.setStatusDescription(a2.getStatusDescription());
		        }
		    }
		}
		// notifyDataSetChanged is posted with runOnUiThread because adapter changes have to reach
		// the UI thread.
		final Activity a = AppshellConfiguration.getInstance().getActivity();
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BadgeHelper.listAdapter.notifyDataSetChanged();
			}
		});
	}
	
	

	/**
	 * Any exception or OutOfMemoryError gives null, which callers read as no cached data.
	 */
	public String decrypt(String s)
	{
		try
		{
			String r = new String(AesCrypto.getInstance().decrypt(s));
			return r;
		}
		catch (OutOfMemoryError ome) {
			ome.printStackTrace();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * An OutOfMemoryError gives null, while other exceptions reach the caller.
	 */
	public String encrypt(String s) throws Exception
	{
		try
		{
			String r = AesCrypto.getInstance().encrypt(s);
			return r;
		}
		catch (OutOfMemoryError ome) {
			ome.printStackTrace();
		}
		return null;
	}

	// -------------------------------- getEnrollmentDetails
	public synchronized List getEnrollmentDetails(ArrayList regIdList ) 
	{

		// Synchronized on the singleton, so calls run one at a time. With a null regIdList the ids
		// come from the cached enrollment list, filtered by isVisibleFor; otherwise the given list
		// is used and emptied. Any early return gives whatever details were gathered up to that
		// point.
		ArrayList details = new ArrayList();

		AppshellConfiguration cfg = AppshellConfiguration.getInstance();
		EncryptedPrefs up = cfg.getPersistentStorage();

		if (up == null) {
			return details;
		}

		try
		{
			String s = null;
			if(regIdList == null)
			{
				s = getInstance().decrypt(
						up.getValue("enrollmentList"));

				// A cache that fails to decrypt gives an empty result before any request is made.
				if (s == null)
				{
					return details;
				}
			}

			JSONArray jArrayDetails = null;
			JSONArray jArrayEnrollmentList = null;
			int len = 0;

			ArrayList rIdList = new ArrayList();
			if(regIdList == null)
			{
				jArrayEnrollmentList = new JSONArray(s);
				jArrayDetails = new JSONArray();
				len = jArrayEnrollmentList.length();


				for (int i=0; i < len; i++) 
				{
					JSONObject jEnrollment = jArrayEnrollmentList.getJSONObject(i);
					CourseItem ci = new CourseItem(jEnrollment);
					if (isVisibleFor (ci))
						rIdList.add(ci.getItemId()); // Prepare the bulk fetch list for EnrollmentDetails
				}

				// Removes config details for badge items whose registration id is no longer among
				// the visible ids; this only happens when at least one id was found.
				if(rIdList.size() > 0)
				{
					// drop cached details of items that are no longer enrolled
					for ( int index=0; index < BadgeHelper.items.size(); index++) {

						Assessment a = (Assessment) BadgeHelper.items.get(index);
						String itemId = a.getRegistrationId();

						if(!rIdList.contains(itemId))
						{
							cfg.removeDetail(itemId);
						}
					}

				}
			}
			else
			{
				// The caller's own list is used, so the takeFirst calls below drain it.
				rIdList = regIdList;
				if(rIdList.size() == 0)
				{
					return details;
				}
			}
			
			SabaLogger.logLong("EnrollmentUtils", "getEnrollmentDetailList regIdList : " + rIdList);
			
			
			int dIndex = 0;

			
			String[] regIdArray = new String[rIdList.size()];
			       
        	for (int rIndex= 0; rIndex < rIdList.size(); rIndex++) {
        		regIdArray[rIndex] = (String) rIdList.get(rIndex);
        	}
        	
        	// Built in the same order as BadgeHelper.items, so indexOf on a
        	// registration mod id gives the position of the matching item.
        	ArrayList index = new ArrayList(BadgeHelper.items.size());
 			for( int i = 0; i < BadgeHelper.items.size(); i++)  {
 				Assessment badge = (Assessment) BadgeHelper.items.get(i);
 				index.add(badge.getRegistrationModId());
			}
 			
			// Uninitialized mode fetches ten ids per request and reads the details from index 1 of
			// the "List" array. Successive batches are stored under "enrollmentDetails",
			// "enrollmentDetails1" and so on, so 23 ids give three keys. A null response stops the
			// fetch and keeps the details gathered so far.
			if( !AppshellConfiguration.getInstance().getInitialized() ){
				// bulk fetch, ten at a time
				String userId = AppshellConfiguration.getInstance().getPersistentStorage().
						getValue("userId");
				if(userId == null)
					return details;
				int j = 0;
        			while( rIdList.size() > 0) {												
							String[] regArray = takeFirst(rIdList, 10);	
							SabaLogger.logLong("EnrollmentUtils","SEC-getEnrollmentDetailList bulk fetch call no : " + j);
							EnrollmentDetailRequest edr = new EnrollmentDetailRequest(userId, regArray );
							String edetailsResponse = edr.getCachedResponse();								
							if( edetailsResponse == null ){ return details;}													
							JSONObject d = new JSONObject(edetailsResponse);									   				    
							Object o = JsonHelper.getValue("List", d);
							// When the response has no "List", the batch is skipped without
							// storing and j stays the same.
							if( o != null ){
								JSONArray ja = (JSONArray) o;	
								JSONArray actualDetails = ja.getJSONArray(1);
							    		
							    for(int count = 0; count < actualDetails.length(); count++)
							    {
							    	JSONObject val = actualDetails.getJSONObject(count);
							    	EnrollmentDetail ed = new EnrollmentDetail( val );
																									    			
							    	details.add(ed);
							    	cfg.putDetail(ed);
							    	if( ed.getItems() != null && ed.getItems().size() > 0){
										for(dIndex = 0; dIndex < ed.getItems().size(); dIndex++ ){
										       	// Each activity whose registration mod id appears
										       	// among the badge items refreshes that item at the
										       	// same position in BadgeHelper.items.
										       	if( index.contains( ((Activity2)ed.getItems().get(dIndex)).
										       			getRegistrationModId() ) ){
										       			refreshItemAndNotify(ed,
										       			 index.indexOf(((Activity2)ed.getItems().get(dIndex)).getRegistrationModId()));
										        }
										}
								    }
							    }
							    try{
								    String encryptedEnrollmentDetails = getInstance().encrypt(actualDetails.toString());
									up.putValue("enrollmentDetails"
										+ ( j == 0 ? "" : Integer.toString(j)), 
										encryptedEnrollmentDetails);
									j++;
								}
								catch (OutOfMemoryError ome) {
									ome.printStackTrace();
									// A storage failure ends the loop, and the ids still in
									// rIdList are never fetched.
									break;
								} 
								catch (Exception ex) {
									ex.printStackTrace();
									break;
								}												
							}
					}
				}
				else{
					// Initialized mode sends the same ten-id batches, but the response is an
					// object keyed by registration id. A requested id that is missing from it is
					// skipped.
					if(AppshellConfiguration.getInstance().getInitialized() )
					{
						String userId = AppshellConfiguration.getInstance().getPersistentStorage().
								getValue("userId");
						if(userId == null)
							return details;
						
						int j = 0;
	        			while( rIdList.size() > 0) {
														
								String[] regArray = takeFirst(rIdList, 10);	
								SabaLogger.logLong("EnrollmentUtils","SPC-getEnrollmentDetailList bulk fetch call no : " + j);
								EnrollmentDetailRequest edr = new EnrollmentDetailRequest(userId, regArray );  
								String edetailsResponse = edr.getCachedResponse();								
								if( edetailsResponse == null ){ return details;}													
								// the response holds one object per requested registration id
								JSONObject d = new JSONObject(edetailsResponse);
								JSONArray actualDetails = new JSONArray();
							    		
							    for(dIndex = 0; dIndex < regArray.length; dIndex++)
							    {
							    	Object o = JsonHelper.getValue(regArray[dIndex], d);

							    	if( o != null){
							    			JSONObject val = (JSONObject)o;
									    	if(hasError(val)) {
									    		// An error entry also removes any detail already
									    		// held in the config for that id.
									    		cfg.removeDetail( regArray[dIndex] );
									    	}
									    	else {
									    			actualDetails.put(val);
									    	
											    	EnrollmentDetail ed = new EnrollmentDetail( val );
																															    			
											    	details.add(ed);
											    	cfg.putDetail(ed);
											    	
											    	if( ed.getItems() != null && ed.getItems().size() > 0){
														for(int rel = 0; rel < ed.getItems().size(); rel++ ){
														       	if( index.contains( ((Activity2)ed.getItems().get(rel)).
														       			getRegistrationModId() ) ){
														       			refreshItemAndNotify(ed,
														       			 index.indexOf(((Activity2)ed.getItems().get(rel)).getRegistrationModId()));
														        }
														}
												    }
									    	}
							    	}
							    }
							    // A batch with no valid details skips storing and leaves j
							    // unchanged, so the next stored batch reuses that key.
							    if(actualDetails.length() == 0)
							    	continue;							    
							    try{
								    String encryptedEnrollmentDetails = getInstance().encrypt(actualDetails.toString());
									up.putValue("enrollmentDetails"
										+ ( j == 0 ? "" : Integer.toString(j)), 
										encryptedEnrollmentDetails);
									j++;
								}
								catch (OutOfMemoryError ome) {
									ome.printStackTrace();
									break;
								} 
								catch (Exception ex) {
									ex.printStackTrace();
									break;
								}
						}
					}
					else{						
							// one request per enrollment
							for( int i = 0; i < len; i++ ){
								 JSONObject jEnrollment = jArrayEnrollmentList.getJSONObject(i);
								CourseItem ci = new CourseItem(jEnrollment);
								String itemId = ci.getItemId();
								EnrollmentDetailRequest edr = new EnrollmentDetailRequest(itemId, cfg.getInitialized());
								String edetailsResponse = edr.getCachedResponse();
								
								if( edetailsResponse == null ){ return details;}
								
								JSONObject d = new JSONObject(edetailsResponse);
								jArrayDetails.put(d);
								EnrollmentDetail ed = new EnrollmentDetail( d );
								
								details.add(ed);
								cfg.putDetail(ed);
								
								if( ed.getItems() != null && ed.getItems().size() > 0){
										for(dIndex = 0; dIndex < ed.getItems().size(); dIndex++ ){
										       	if( index.contains( ((Activity2)ed.getItems().get(dIndex)).
										       			getRegistrationModId() ) ){
										       			refreshItemAndNotify(ed,
										       			 index.indexOf(((Activity2)ed.getItems().get(dIndex)).getRegistrationModId()));
										        }
										}
								}	    
							}
							
							
							String encryptedEnrollmentDetails =
								getInstance().encrypt(jArrayDetails.toString());
							
				    		up.putValue("enrollmentDetails", encryptedEnrollmentDetails);
					}
				}
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

		return details;
	}

	/**
	 * Needs persistent storage and a stored userId, and otherwise returns an empty list. A
	 * response that cannot be parsed also gives an empty list, and a parsed response refreshes the
	 * "enrollmentList" cache through parseSearchResults.
	 */
	public List fetchEnrollments()
	{
		ArrayList enrollmentList = new ArrayList();
		EncryptedPrefs up = AppshellConfiguration.getInstance()
				.getPersistentStorage();

		if (up == null) {
			return enrollmentList;
		}

		String userId = up.getValue("userId");
		if (userId == null) {
			return enrollmentList;
		}
		EnrollmentRequest er = new EnrollmentRequest(userId, AppshellConfiguration
			.getInstance().getInitialized());
		
		String enrollmentResponse = er.getCachedResponse(); 
		
		if(enrollmentResponse == null )	return enrollmentList;
		
		JSONObject enrollmentListResponse;
		try {
			enrollmentListResponse = new JSONObject(enrollmentResponse);
		} catch (JSONException e) {
			e.printStackTrace();
			return enrollmentList;
		}

		parseSearchResults(enrollmentListResponse, enrollmentList);

		return enrollmentList;
	}

	
	
	

	/**
	 * A stack of activity handlers kept on the singleton, with the last pushed item on top.
	 */
	private ArrayList stack = new ArrayList();
	/**
	 * Set so that the first call to hasPendingSync returns true.
	 */
	private boolean firstRun = true;

	/**
	 * deviceTypes must be non-null. "allDevices" and "allDevice-responsive" match any screen, and
	 * "androidLargeAndAbove" matches large and extra-large screens. For example, "androidNormal"
	 * on an "androidLarge" screen gives false, and any unlisted value also gives false.
	 */
	public boolean isCompatible( String deviceTypes ){

		AppshellConfiguration config = AppshellConfiguration.getInstance();
		String screenSize = config.getScreenSizeName( config.getActivity() );
		boolean result = false;

			if (deviceTypes.equals("allDevices")
				|| deviceTypes.equals("allDevice-responsive")	) {
				result = true;
			} 
			else if ( deviceTypes.equals("androidSmall")  
					&& screenSize.equals( "androidSmall" )) {
				result = true;
			}
			else if ( deviceTypes.equals("androidNormal")  
					&& screenSize.equals( "androidNormal" )) {
				result = true;
			}
			else if ( deviceTypes.equals("androidLargeAndAbove")  
					&& ( screenSize.equals( "androidLarge" )
						|| screenSize.equals( "androidXLarge") ) ) {
				result = true;
			}
		

		return result;
	}
	
	/**
	 * The stack is last-in first-out. pop on an empty stack does nothing, and getCurrentItemHandler on an empty
	 * stack returns null.
	 */
	public void pop(){
		if( stack.isEmpty() ) return;
		int l = stack.size();
		stack.remove(l-1);
	}
	
	public void push(BaseActivityHandler h){
		stack.add(h);
	}
	
	public BaseActivityHandler getCurrentItemHandler(){
		if( stack.isEmpty()) return null;
		int l = stack.size();
		return (BaseActivityHandler) stack.get(l-1);
		
	}	
	
	/**
	 * Returns true only on its first call for the singleton and false on every later call. The
	 * check-and-clear is not synchronized.
	 */
	public boolean hasPendingSync() {
		if( firstRun ){
			firstRun = false;
			return true;
		}
		return false;
	}
}
