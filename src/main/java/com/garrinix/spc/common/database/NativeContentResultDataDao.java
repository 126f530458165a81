/*
 * Handles ContentResultData persistence through an ORMLite RuntimeExceptionDao with String ids,
 * whose SQL failures reach callers as unchecked exceptions. The DAO is resolved from
 * NativeDatabaseHelper in the private constructor, which runs once, when getInstance first creates
 * the shared instance. The BaseDao methods taking Object cast to ContentResultData and forward to
 * the typed overloads.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.ContentResultData;

import java.util.List;

public class NativeContentResultDataDao extends BaseDao {

	private static final String TAG = "NativeContentResultDataDao";

	private static NativeContentResultDataDao mInstance;

	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<ContentResultData, String> contentResultDataDao = null;
	
	private NativeContentResultDataDao(NativeDatabaseHelper db) {
		mDb = db;
		contentResultDataDao = mDb.getRuntimeExceptionDao(ContentResultData.class);
	}

	/**
	 * Later calls get the cached instance back, and the helper they pass is ignored.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeContentResultDataDao(db);
		}
		return mInstance;
	}

	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((ContentResultData) obj);
	}

	@Override
	public int delete(Object obj) {
		return delete((ContentResultData) obj);
	}

	@Override
	public List<ContentResultData> queryForAll() {
		return contentResultDataDao.queryForAll();
	}

	@Override
	public ContentResultData queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((ContentResultData) obj);
	}

	public void createOrUpdate(ContentResultData contentResultData) {
		contentResultDataDao.createOrUpdate(contentResultData);
	}

	public int delete(ContentResultData contentResultData) {
		return contentResultDataDao.delete(contentResultData);
	}

	public int refresh(ContentResultData contentResultData) {
		// Reloads the object from its stored row; the returned count is 0 when that row does not
		// exist.
		return contentResultDataDao.refresh(contentResultData);
	}

	@Override
	public ContentResultData queryForId(String id) {
		return contentResultDataDao.queryForId(id);
	}
}
