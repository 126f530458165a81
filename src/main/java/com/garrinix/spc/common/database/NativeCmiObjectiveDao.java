/*
 * Handles persistence of CMIObjective records by forwarding every operation to an ORMLite
 * RuntimeExceptionDao with String keys, resolved once from NativeDatabaseHelper. getInstance
 * builds the single shared object on first call. The BaseDao Object overrides cast and dispatch to
 * the typed overloads.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.CMIObjective;

import java.util.List;

public class NativeCmiObjectiveDao extends BaseDao {

	private static final String TAG = "NativeCmiObjectiveDao";
	
	private static NativeCmiObjectiveDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<CMIObjective, String> cmiObjectiveDao = null;

	private NativeCmiObjectiveDao(NativeDatabaseHelper db) {
		mDb = db;
		cmiObjectiveDao = mDb.getRuntimeExceptionDao(CMIObjective.class);
	}
	
	/**
	 * Later calls reuse the first instance and ignore the helper they pass.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeCmiObjectiveDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((CMIObjective) obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((CMIObjective) obj);
	}

	@Override
	public List<CMIObjective> queryForAll() {
		return cmiObjectiveDao.queryForAll();
	}

	@Override
	public CMIObjective queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((CMIObjective) obj);
	}
	
	public void createOrUpdate(CMIObjective cmiObjective) {
		// Creates the row when its id is not present and updates it otherwise, per ORMLite's
		// createOrUpdate.
		cmiObjectiveDao.createOrUpdate(cmiObjective);
	}

	public int delete(CMIObjective cmiObjective) {
		return cmiObjectiveDao.delete(cmiObjective);
	}

	public int refresh(CMIObjective cmiObjective) {
		return cmiObjectiveDao.refresh(cmiObjective);
	}
	
	@Override
	public CMIObjective queryForId(String id) {
		return cmiObjectiveDao.queryForId(id);
	}
}
