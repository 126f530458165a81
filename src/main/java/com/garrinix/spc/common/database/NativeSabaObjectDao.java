/*
 * Gives the app one shared BaseDao for SabaObject rows, handing each operation straight to an
 * ORMLite RuntimeExceptionDao with String ids that NativeDatabaseHelper supplies. The first
 * getInstance call builds the instance, and later calls return that same instance without using
 * the helper they pass. Database errors reach callers as unchecked exceptions from the ORMLite
 * wrapper.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.SabaObject;

import java.util.List;

public class NativeSabaObjectDao extends BaseDao<SabaObject> {
	private RuntimeExceptionDao<SabaObject, String> sabaObjectDao = null;
	private NativeDatabaseHelper mDb;
	private static NativeSabaObjectDao mInstance;
	private static final String TAG = "NativeSabaObjectDao";

	private NativeSabaObjectDao(NativeDatabaseHelper DatabaseHelper) {
		this.mDb = DatabaseHelper;
		this.sabaObjectDao = DatabaseHelper.getRuntimeExceptionDao(SabaObject.class);
	}

	public static BaseDao getInstance(NativeDatabaseHelper DatabaseHelper) {
		if (mInstance == null) {
			mInstance = new NativeSabaObjectDao(DatabaseHelper);
		}
		return mInstance;
	}

	@Override
	public void createOrUpdate(SabaObject data) {
		// ORMLite inserts the row when its id is not stored yet and updates the existing row
		// otherwise.
		this.sabaObjectDao.createOrUpdate(data);
	}

	@Override
	public int delete(SabaObject data) {
		return this.sabaObjectDao.delete(data);
	}

	@Override
	public int refresh(SabaObject data) {
		return this.sabaObjectDao.refresh(data);
	}

	@Override
	public List<SabaObject> queryForAll() {
		List logs = null;
		logs = this.sabaObjectDao.queryForAll();
		return logs;
	}

	@Override
	public SabaObject queryForId(String id) {
		SabaObject log = null;
		// Null when no row has this id.
		log = this.sabaObjectDao.queryForId(id);
		return log;
	}

	@Override
	public SabaObject queryForId(int id) {
		return null;
	}

}
