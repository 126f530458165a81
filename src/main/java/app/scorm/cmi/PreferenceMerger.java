/*
 * Copies audio, language, speed and text from an incoming CMIPreference onto the held one, marking
 * it unsynchronized and stamping the update time. If nothing is held yet, a new preference with a
 * fresh local id and matching created and updated times is made first. A null incoming value
 * returns the held preference untouched.
 */
package app.scorm.cmi;

import com.garrinix.model.CMIPreference;

import java.util.Date;

import util.LocalIdGenerator;

public class PreferenceMerger 
extends ValueHolder {
	
	public PreferenceMerger(Object initialValue) {
		super(initialValue);
	}
	
	public Object merge(Object newValue) {
		
		CMIPreference existing = (CMIPreference)value;
		CMIPreference updated = (CMIPreference)newValue;
		
		if (updated == null) {
			return (existing);
		}
		
		if (existing == null) {
			existing = new CMIPreference();
			existing.setPreferenceLocalId(LocalIdGenerator.generate("spref"));
			existing.setCreatedOn(new Date());
			existing.setUpdatedOn(existing.getCreatedOn());
		} else {
			existing.setUpdatedOn(new Date());
		}
		existing.setAudio(updated.getAudio());
		existing.setLanguage(updated.getLanguage());
		existing.setSpeed(updated.getSpeed());
		existing.setText(updated.getText());
		existing.setSynchronized(false);
		
		return (existing);
	}
	
}
