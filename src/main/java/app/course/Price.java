/*
 * Reads a currency id and name from one JSON object, and takes the amount as the string at index 1
 * of a JSON array.
 */
package app.course;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Price {
	
	private String currencyId;
	private String currencyName;
	private String amount;

	public Price(JSONObject cur, JSONArray am) {
		try { 
			// A null currency object or amount array leaves only that part null.
			if (cur != null) {
				this.currencyId = (String) JsonHelper.getValue("id", cur);
				this.currencyName = (String) JsonHelper.getValue("displayName", cur);
			}
			if (am != null) {
				this.amount = am.getString(1);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
