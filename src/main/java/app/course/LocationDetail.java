/*
 * Builds a location from JSON whose key names depend on the AppshellConfiguration initialized
 * flag, and offers the name and a one-line address. The timezone object and the email and fax keys
 * are read the same way in both shapes. Ids, names, phones and address parts use the long keys
 * when the flag is set and the short ones otherwise.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDetail {
	
	private String timezoneName;
	private String timezoneId;
	private String locationId;
	private String locationName;
	private String primaryPhone;
	private String secondaryPhone;
	private String fax;
	private String email;
	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	private String zipCode;
	private String city;
	private String country;
	private String state;

	public LocationDetail(JSONObject obj) {
		boolean initialized = AppshellConfiguration.getInstance().getInitialized();
		
		try {
			Object os = JsonHelper.getValue("timezone", obj);
			if (os != null) {
				JSONObject tz = (JSONObject) os;
				this.timezoneId = (String) JsonHelper.getValue("id", tz);
				this.timezoneName = (String) JsonHelper.getValue("displayName", tz);
			}
			
			os = JsonHelper.getValue("contactInfo", obj);
			if (os != null) {
				JSONObject ci = (JSONObject) os;
				this.email = (String) JsonHelper.getValue("email", ci);
			    this.fax = (String) JsonHelper.getValue("fax", ci);
			    this.primaryPhone = (String) JsonHelper.getValue(initialized ? "primaryPhone" : "phone1", ci);
			    this.secondaryPhone = (String) JsonHelper.getValue(initialized ? "secondaryPhone" : "phone2", ci);
			}
			
			this.locationId = (String) JsonHelper.getValue(initialized ? "locationId" : "id", obj);
			this.locationName = (String) JsonHelper.getValue(initialized ? "locationName" : "locName", obj);
			
			// The address object itself is read from addressInfo when the flag is set and from
			// address otherwise.
			os = JsonHelper.getValue(initialized ? "addressInfo" : "address", obj);
			if (os != null) {
				JSONObject address = (JSONObject) os;
				this.state = (String) JsonHelper.getValue("state", address);
				this.country = (String) JsonHelper.getValue("country", address);
				this.city = (String) JsonHelper.getValue("city", address);
				this.zipCode = (String) JsonHelper.getValue(initialized ? "zipCode" : "zip", address);
				this.addressLine1 = (String) JsonHelper.getValue(initialized ? "addressLine1" : "addr1", address);
				this.addressLine2 = (String) JsonHelper.getValue(initialized ? "addressLine2" : "addr2", address);
				this.addressLine3 = (String) JsonHelper.getValue(initialized ? "addressLine3" : "addr3", address);
			}
		}
		catch (JSONException e) {
			// The exception is printed and dropped; fields read before it keep their values and
			// the rest stay null.
			e.printStackTrace();
		}
		
	}

	public String getLocationName() {
		return this.locationName;
	}

	public String getAddress() {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] {addressLine1, addressLine2, addressLine3, city, state, zipCode, country}) {
			if (s != null && s.length() > 0) sb.append(sb.length() > 0 ? ", " : "").append(s);
		}
		return sb.toString();
	}

}
