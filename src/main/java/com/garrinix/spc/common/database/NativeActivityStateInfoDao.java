/*
 * Stores and reads ActivityStateInfo rows through an ORMLite RuntimeExceptionDao keyed by String,
 * which is obtained from NativeDatabaseHelper once, when the shared instance is built. Callers
 * holding a BaseDao use the Object overrides. These cast their argument and forward it to the
 * typed overloads, which call ORMLite directly, so SQL errors surface as unchecked exceptions
 * rather than SQLException. getInstance creates one instance lazily, and every caller then shares
 * the same wrapped DAO.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.ActivityStateInfo;

import java.util.List;

public class NativeActivityStateInfoDao extends BaseDao{
	
	private static final String TAG = "NativeActivityStateInfoDao";
	
	private static NativeActivityStateInfoDao mInstance;
	
	private NativeDatabaseHelper mDb;
	private RuntimeExceptionDao<ActivityStateInfo, String> activityStateInfoDao = null;
	
	private NativeActivityStateInfoDao(NativeDatabaseHelper db){
		mDb = db;
		// Resolves the table-specific DAO once here, so later operations reuse it instead of
		// asking the helper again.
		activityStateInfoDao = mDb.getRuntimeExceptionDao(ActivityStateInfo.class);
	}
	
	/**
	 * Only the helper passed on the first call is used; later calls return the existing instance
	 * even when given a different helper.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeActivityStateInfoDao(db);
		}
		return mInstance;
	}

	@Override
	public void createOrUpdate(Object obj) {
		// An argument that is not an ActivityStateInfo fails here with ClassCastException before
		// any database work.
		createOrUpdate((ActivityStateInfo)obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((ActivityStateInfo) obj);
	}

	@Override
	public List<ActivityStateInfo> queryForAll() {
		return activityStateInfoDao.queryForAll();
	}

	@Override
	public ActivityStateInfo queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((ActivityStateInfo) obj);
	}

	/**
	 * Method to save ActivityStateInfo instance.
	 * @param activityStateInfo
	 */
	public void createOrUpdate(ActivityStateInfo activityStateInfo) {
		activityStateInfoDao.createOrUpdate(activityStateInfo);
	}
	
	/** Method to delete ActivityStateInfo instance.
	 * @param activityStateInfo 
	 */
	public int delete(ActivityStateInfo activityStateInfo) {
		return activityStateInfoDao.delete(activityStateInfo);
	}
	
	/**
	 * Method to refresh ActivityStateInfo instance.
	 * @param activityStateInfo
	 * @return Returns integer value.
	 */
	public int refresh(ActivityStateInfo activityStateInfo){
		return activityStateInfoDao.refresh(activityStateInfo);
		
	}
	
	@Override
	public ActivityStateInfo queryForId(String id) {
		return activityStateInfoDao.queryForId(id);
	}
	
}
