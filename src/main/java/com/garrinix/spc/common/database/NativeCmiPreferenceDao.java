/*
 * Keeps CMIPreference records in the database by delegating to an ORMLite RuntimeExceptionDao
 * keyed by String, obtained once from NativeDatabaseHelper in the private constructor. Callers
 * reach the single lazily built instance through getInstance. BaseDao's Object methods cast to
 * CMIPreference and forward to the typed methods.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.CMIPreference;

import java.util.List;

public class NativeCmiPreferenceDao extends BaseDao{

	private static final String TAG = "NativeCmiPreferenceDao";
	
	private static NativeCmiPreferenceDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<CMIPreference, String> cmiPreferenceDao = null;

	private NativeCmiPreferenceDao(NativeDatabaseHelper db) {
		mDb = db;
		cmiPreferenceDao = mDb.getRuntimeExceptionDao(CMIPreference.class);
	}
	
	/**
	 * The helper matters only on the first call, which builds the instance; every later call
	 * returns that instance.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeCmiPreferenceDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((CMIPreference) obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((CMIPreference) obj);
	}

	@Override
	public List<CMIPreference> queryForAll() {
		return cmiPreferenceDao.queryForAll();
	}

	@Override
	public CMIPreference queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((CMIPreference) obj);
	}
	
	public void createOrUpdate(CMIPreference cmiPreference) {
		cmiPreferenceDao.createOrUpdate(cmiPreference);
	}

	public int delete(CMIPreference cmiPreference) {
		return cmiPreferenceDao.delete(cmiPreference);
	}

	public int refresh(CMIPreference cmiPreference) {
		return cmiPreferenceDao.refresh(cmiPreference);
	}
	
	@Override
	public CMIPreference queryForId(String id) {
		// Looks the row up by primary key; ORMLite returns null when no row matches.
		return cmiPreferenceDao.queryForId(id);
	}
}
