/*
 * Base class giving ORMLite-mapped subclasses such as ObjectiveTrackingInfo a string sabaObjectID
 * column.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

public class SabaObject {

	@DatabaseField
	 protected String sabaObjectID;

	public String getSabaObjectID() {
		return sabaObjectID;
	}

	public void setSabaObjectID(String sabaIndexID) {
		this.sabaObjectID = sabaIndexID;
	}
	
	@Override
	public String toString() {
		
		return "sabaObjectID=" + getSabaObjectID();
		
	}
}
