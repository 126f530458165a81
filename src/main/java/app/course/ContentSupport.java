/*
 * Keeps four content-support flags in one shared instance. Each parse call refreshes them from a
 * JSON object, and the getters read them back. The getter names differ from the keys:
 * isMediaSupported reports the file-online flag and isVirtualClassSupported the VLE flag.
 */
package app.course;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentSupport {
	
	private boolean aiccSupported;
	private boolean scormOnlineSupported;
	private boolean fileOnlineSupported;
	private boolean vleSupported;
	private static final ContentSupport instance = new ContentSupport();

	private ContentSupport() {}
	
	public static ContentSupport getInstance() {
		return instance;
	}
	
	public void parse(JSONObject json) {
		// Resetting first means a key that is missing or null in this JSON clears a flag set by an
		// earlier parse.
		this.aiccSupported = false;
		this.scormOnlineSupported = false;
		this.fileOnlineSupported = false;
		this.vleSupported = false;
		try {
			if (json.has("supportAICC") && !json.isNull("supportAICC")){
				this.aiccSupported = json.getBoolean("supportAICC");
			}
			if (json.has("isScormOnlineSupported") && !json.isNull("isScormOnlineSupported")){
				this.scormOnlineSupported = json.getBoolean("isScormOnlineSupported");
			}
			if (json.has("isFileOnlineSupported") && !json.isNull("isFileOnlineSupported")){
				this.fileOnlineSupported = json.getBoolean("isFileOnlineSupported");
			}
			if (json.has("isVLESupported") && !json.isNull("isVLESupported")){
				this.vleSupported = json.getBoolean("isVLESupported");
			}
		}catch(JSONException e){
			// If a value is not a boolean, getBoolean throws, and the flags not yet read keep the
			// false set above.
			e.printStackTrace();
		}
	}

	public boolean isAiccSupported() {
		return this.aiccSupported;
	}

	public boolean isScormSupported() {
		return this.scormOnlineSupported;
	}

	public boolean isVirtualClassSupported() {
		return this.vleSupported;
	}

	public boolean isMediaSupported() {
		return this.fileOnlineSupported;
	}
}
