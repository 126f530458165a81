/*
 * Reads the assignment dates and source name from a JSON object, but only when the
 * AppshellConfiguration initialized flag is set; otherwise all three fields stay null.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentInfo {
	
	
	private DateTimeValue assignedOn = null;
	private DateTimeValue targetDate = null;
	private String source = null;
	
	public AssignmentInfo(JSONObject json) {
		boolean initialized = AppshellConfiguration.getInstance().getInitialized();
		
		if (initialized) {
			try {
				parse(json);
			}
			catch (JSONException e) {
				// The exception is printed and dropped, so fields read before it stay set and the
				// rest stay null.
				e.printStackTrace();
			}
		}
	}

	private void parse(JSONObject json) throws JSONException {
		Object os = JsonHelper.getValue("assignedOn", json);
		if (os != null) {
			this.assignedOn = new DateTimeValue((JSONObject) os);
		}
		
		os = JsonHelper.getValue("targetDate", json);
		if (os != null) {
			this.targetDate = new DateTimeValue((JSONObject) os);
		}
		
		os = JsonHelper.getValue("source", json);
		if (os != null) {
			// source keeps only the displayName of the nested source object.
			this.source = (String) JsonHelper.getValue("displayName", (JSONObject) os);
		}
	}

	public DateTimeValue getAssignedOn() {
		return this.assignedOn;
	}

	public DateTimeValue getTargetDate() {
		return this.targetDate;
	}

	public String getSource() {
		return this.source;
	}
}
