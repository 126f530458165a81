package com.garrinix.model;

import com.garrinix.mdm.SabaDbHelper;

/**
 * SabaDbModel is a Singleton class that holds a single instance of the
 * SabaDbHelper class.
 */
public class SabaDbModel {	
	private static SabaDbModel mInstance;
	
	// To prevent a new instance from being created outside of this object. 
	private SabaDbModel() {};
	
	public static SabaDbModel getInstance() {
		if (mInstance == null) {
			mInstance = new SabaDbModel();
		}
		return mInstance;
	}
	
	private SabaDbHelper mDbHelperInstance;
	
	/**
	 * Returns null until initialize has been called.
	 */
	public SabaDbHelper getDbInstance() {
		return mDbHelperInstance;
	}
	
	/**
	 * A later call replaces the helper for every caller of getDbInstance.
	 */
	public void initialize(SabaDbHelper dbHelper) {
		mDbHelperInstance = dbHelper;
	}
}
