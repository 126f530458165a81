/*
 * Gives BaseDao-style access to the AttemptTrackingInfo table by delegating each operation to an
 * ORMLite RuntimeExceptionDao keyed by String. The private constructor looks up that DAO once, and
 * getInstance hands out one shared instance built on first use. The Object-typed overrides only
 * cast and forward, so the typed overloads hold the actual database calls.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.AttemptTrackingInfo;

import java.util.List;

public class NativeAttemptTrackingInfoDao extends BaseDao {

	private static final String TAG = "NativeAttemptTrackingInfoDao";

	private static NativeAttemptTrackingInfoDao mInstance;

	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<AttemptTrackingInfo, String> attemptTrackingInfoDao = null;

	private NativeAttemptTrackingInfoDao(NativeDatabaseHelper db) {
		mDb = db;
		attemptTrackingInfoDao = mDb
				.getRuntimeExceptionDao(AttemptTrackingInfo.class);
	}

	/**
	 * The helper is read only when no instance exists yet; after that the argument has no effect.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeAttemptTrackingInfoDao(db);
		}
		return mInstance;
	}

	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((AttemptTrackingInfo) obj);
	}

	@Override
	public int delete(Object obj) {
		return delete((AttemptTrackingInfo) obj);
	}

	@Override
	public List<AttemptTrackingInfo> queryForAll() {
		return attemptTrackingInfoDao.queryForAll();
	}

	@Override
	public AttemptTrackingInfo queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((AttemptTrackingInfo) obj);
	}

	public void createOrUpdate(AttemptTrackingInfo attemptTrackingInfo) {
		// ORMLite inserts when the object's id is absent or not yet stored, and updates the
		// existing row otherwise.
		attemptTrackingInfoDao.createOrUpdate(attemptTrackingInfo);
	}

	public int delete(AttemptTrackingInfo attemptTrackingInfo) {
		return attemptTrackingInfoDao.delete(attemptTrackingInfo);
	}

	public int refresh(AttemptTrackingInfo attemptTrackingInfo) {
		return attemptTrackingInfoDao.refresh(attemptTrackingInfo);
	}

	@Override
	public AttemptTrackingInfo queryForId(String id) {
		return attemptTrackingInfoDao.queryForId(id);
	}
}
