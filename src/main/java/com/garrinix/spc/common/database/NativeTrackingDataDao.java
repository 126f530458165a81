/*
 * Provides one shared BaseDao for TrackingData rows, passing create-or-update, delete, refresh and
 * query calls to an ORMLite RuntimeExceptionDao keyed by String that NativeDatabaseHelper creates.
 * getInstance builds it on first use and hands the same object back afterwards.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.TrackingData;

import java.util.List;

public class NativeTrackingDataDao extends BaseDao<TrackingData> {
	private RuntimeExceptionDao<TrackingData, String> trackingDataDao = null;
	private NativeDatabaseHelper mDb;
	private static NativeTrackingDataDao mInstance;
	private static final String TAG = "NativeTrackingDataDao";

	private NativeTrackingDataDao(NativeDatabaseHelper DatabaseHelper) {
		this.mDb = DatabaseHelper;
		this.trackingDataDao = DatabaseHelper.getRuntimeExceptionDao(TrackingData.class);
	}

	public static BaseDao getInstance(NativeDatabaseHelper DatabaseHelper) {
		if (mInstance == null) {
			mInstance = new NativeTrackingDataDao(DatabaseHelper);
		}
		return mInstance;
	}

	@Override
	public void createOrUpdate(TrackingData data) {
		// Inserts when the id is new and updates when it already exists, in one call.
		this.trackingDataDao.createOrUpdate(data);
	}

	@Override
	public int delete(TrackingData data) {
		return this.trackingDataDao.delete(data);
	}

	@Override
	public int refresh(TrackingData data) {
		return this.trackingDataDao.refresh(data);
	}

	@Override
	public List<TrackingData> queryForAll() {
		List list = null;
		// Loads every TrackingData row into memory at once.
		list = this.trackingDataDao.queryForAll();
		return list;
	}

	@Override
	public TrackingData queryForId(String id) {
		TrackingData trackingData = null;
		// ORMLite returns null for an unknown id.
		trackingData = this.trackingDataDao.queryForId(id);
		return trackingData;
	}

    @Override
    public TrackingData queryForId(int id) {
        return null;
    }

}
