/*
 * Persists AttemptInfo records through one ORMLite RuntimeExceptionDao with String ids, fetched
 * from NativeDatabaseHelper when the single instance is constructed. Generic BaseDao calls arrive
 * as Object, are cast to AttemptInfo and routed to the typed methods, which hand the work straight
 * to ORMLite.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.AttemptInfo;

import java.util.List;

public class NativeAttemptInfoDao extends BaseDao {

	private static final String TAG = "NativeAttemptInfoDao";
	
	private static NativeAttemptInfoDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<AttemptInfo, String> attemptInfoDao = null;

	private NativeAttemptInfoDao(NativeDatabaseHelper db) {
		mDb = db;
		attemptInfoDao = mDb.getRuntimeExceptionDao(AttemptInfo.class);
	}
	
	/**
	 * Lazy singleton: the first call decides which helper backs the DAO, and every later call gets
	 * that same object back whatever its argument.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeAttemptInfoDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((AttemptInfo) obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((AttemptInfo) obj);
	}

	@Override
	public List<AttemptInfo> queryForAll() {
		return attemptInfoDao.queryForAll();
	}

	@Override
	public AttemptInfo queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((AttemptInfo) obj);
	}
	
	public void createOrUpdate(AttemptInfo attemptInfo) {
		attemptInfoDao.createOrUpdate(attemptInfo);
	}

	public int delete(AttemptInfo attemptInfo) {
		return attemptInfoDao.delete(attemptInfo);
	}

	public int refresh(AttemptInfo attemptInfo) {
		// Reloads the object's fields from its stored row. The result is ORMLite's count of rows
		// read, so 0 means no row has that id.
		return attemptInfoDao.refresh(attemptInfo);
	}

	@Override
	public AttemptInfo queryForId(String id) {
		return attemptInfoDao.queryForId(id);
	}
}
