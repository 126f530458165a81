/*
 * Static helpers for reading optional JSON values and for screening dates, used by the parsing
 * classes in this package.
 */
package app.course;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHelper {

	public static DateTimeValue validateDate(DateTimeValue value) {
		if(value == null) {
			return null;
		}
		// dates in the year 3000 or later are treated as unset
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(value.getMillis()));
		if(c.get(Calendar.YEAR) >= 3000) {
			return null;
		}
		return value;
	}
	
	public static Object getValue(String key, JSONObject obj) throws JSONException {
		// An absent key, a JSON null, a null object or a null key all give null, so callers need
		// only one null check.
		if (obj != null && key != null && obj.has(key)) {
			if (obj.isNull(key)) {
				return null;
			}
			else {
				return obj.get(key);
			}
		}
		return null;
	}
	
	/**
	 * Makes the same checks as getValue, but returns an empty string instead of null.
	 */
	public static String getString(String key, JSONObject obj) throws JSONException {
		if (obj != null && key != null && obj.has(key)) {
			if (obj.isNull(key)) {
				return "";
			}
			else {
				return (String) obj.get(key);
			}
		}
		return "";
	}
}
