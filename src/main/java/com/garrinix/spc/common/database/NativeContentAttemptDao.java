/*
 * Offers BaseDao access to ContentAttempt rows by delegating to an ORMLite RuntimeExceptionDao
 * with String keys. The private constructor resolves that DAO once from NativeDatabaseHelper, and
 * getInstance shares the single lazily created instance. The Object-typed overrides cast to
 * ContentAttempt and route to the typed overloads.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.ContentAttempt;

import java.util.List;

public class NativeContentAttemptDao extends BaseDao {

	private static final String TAG = "NativeContentAttemptDao";

	private static NativeContentAttemptDao mInstance;

	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<ContentAttempt, String> contentAttemptDao = null;

	private NativeContentAttemptDao(NativeDatabaseHelper db) {
		mDb = db;
		contentAttemptDao = mDb.getRuntimeExceptionDao(ContentAttempt.class);
	}

	/**
	 * The first call fixes which helper is used; later calls return the same instance and do not
	 * touch their argument.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeContentAttemptDao(db);
		}
		return mInstance;
	}

	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((ContentAttempt) obj);
	}

	@Override
	public int delete(Object obj) {
		return delete((ContentAttempt) obj);
	}

	@Override
	public List<ContentAttempt> queryForAll() {
		return contentAttemptDao.queryForAll();
	}

	@Override
	public ContentAttempt queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((ContentAttempt) obj);
	}

	public void createOrUpdate(ContentAttempt contentAttempt) {
		contentAttemptDao.createOrUpdate(contentAttempt);
	}

	public int delete(ContentAttempt contentAttempt) {
		// The result is the number of rows deleted, 0 when no stored row matched the object's id.
		return contentAttemptDao.delete(contentAttempt);
	}

	public int refresh(ContentAttempt contentAttempt) {
		return contentAttemptDao.refresh(contentAttempt);
	}

	@Override
	public ContentAttempt queryForId(String id) {
		return contentAttemptDao.queryForId(id);
	}
}
