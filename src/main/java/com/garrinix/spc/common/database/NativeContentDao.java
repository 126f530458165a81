/*
 * Persists Content records by passing each operation to an ORMLite RuntimeExceptionDao keyed by
 * String, which is fetched once from NativeDatabaseHelper. One shared instance is built lazily by
 * getInstance. The Object overrides from BaseDao cast to Content and forward to the typed methods.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.Content;

import java.util.List;

public class NativeContentDao extends BaseDao {

	private static final String TAG = "NativeContentDao";
	
	private static NativeContentDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<Content, String> contentDao = null;

	private NativeContentDao(NativeDatabaseHelper db) {
		mDb = db;
		contentDao = mDb.getRuntimeExceptionDao(Content.class);
	}
	
	/**
	 * Only the helper given on the first call is used; every later call returns that same
	 * instance.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeContentDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((Content) obj);
	}

	@Override
	public int delete(Object obj) {
		return delete((Content) obj);
	}

	@Override
	public List<Content> queryForAll() {
		return contentDao.queryForAll();
	}

	@Override
	public Content queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((Content) obj);
	}
	
	public void createOrUpdate(Content content) {
		// Inserts a new row or updates the existing one, depending on whether ORMLite finds the
		// object's id.
		contentDao.createOrUpdate(content);
	}

	public int delete(Content content) {
		return contentDao.delete(content);
	}

	public int refresh(Content content) {
		return contentDao.refresh(content);
	}
	
	@Override
	public Content queryForId(String id) {
		return contentDao.queryForId(id);
	}
}
