/*
 * Reads and writes CMIRegistration rows through an ORMLite RuntimeExceptionDao with String ids,
 * which wraps SQL errors in unchecked exceptions. The DAO is taken from NativeDatabaseHelper once,
 * when getInstance first builds the shared instance. The Object-based overrides cast the argument
 * to CMIRegistration and pass it to the typed overloads.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.CMIRegistration;

import java.util.List;

public class NativeCmiRegistrationDao extends BaseDao{
	
	private static final String TAG = "NativeCmiRegistrationDao";
	
	private static NativeCmiRegistrationDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<CMIRegistration, String> cmiRegistrationDao = null;

	private NativeCmiRegistrationDao(NativeDatabaseHelper db) {
		mDb = db;
		cmiRegistrationDao = mDb.getRuntimeExceptionDao(CMIRegistration.class);
	}
	
	/**
	 * The first caller's helper backs the DAO for the life of the shared instance, even if later
	 * callers pass another helper.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeCmiRegistrationDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((CMIRegistration) obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((CMIRegistration) obj);
	}

	@Override
	public List<CMIRegistration> queryForAll() {
		return cmiRegistrationDao.queryForAll();
	}

	@Override
	public CMIRegistration queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((CMIRegistration) obj);
	}
	
	public void createOrUpdate(CMIRegistration cmiRegistration) {
		cmiRegistrationDao.createOrUpdate(cmiRegistration);
	}

	public int delete(CMIRegistration cmiRegistration) {
		return cmiRegistrationDao.delete(cmiRegistration);
	}

	public int refresh(CMIRegistration cmiRegistration) {
		// Copies the stored column values back into the given object; the return value is
		// ORMLite's count of rows read.
		return cmiRegistrationDao.refresh(cmiRegistration);
	}
	
	@Override
	public CMIRegistration queryForId(String id) {
		return cmiRegistrationDao.queryForId(id);
	}
}
