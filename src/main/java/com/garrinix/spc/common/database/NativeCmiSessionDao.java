/*
 * Persists CMISession records by wrapping an ORMLite RuntimeExceptionDao keyed by String, obtained
 * once from NativeDatabaseHelper. A single shared instance is built lazily. The Object overrides
 * cast to CMISession and forward to the typed methods, each of which is one ORMLite call.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.CMISession;

import java.util.List;

public class NativeCmiSessionDao extends BaseDao {

	private static final String TAG = "NativeCmiSessionDao";
	
	private static NativeCmiSessionDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<CMISession, String> cmiSessionDao = null;

	private NativeCmiSessionDao(NativeDatabaseHelper db) {
		mDb = db;
		cmiSessionDao = mDb.getRuntimeExceptionDao(CMISession.class);
	}
	
	/**
	 * Only a call made while no instance exists uses its helper; the cached object is returned
	 * otherwise.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeCmiSessionDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		// A non-CMISession argument fails with ClassCastException here before reaching the
		// database.
		createOrUpdate((CMISession) obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((CMISession) obj);
	}

	@Override
	public List<CMISession> queryForAll() {
		return cmiSessionDao.queryForAll();
	}

	@Override
	public CMISession queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((CMISession) obj);
	}
	
	public void createOrUpdate(CMISession cmiSession) {
		cmiSessionDao.createOrUpdate(cmiSession);
	}

	public int delete(CMISession cmiSession) {
		return cmiSessionDao.delete(cmiSession);
	}

	public int refresh(CMISession cmiSession) {
		return cmiSessionDao.refresh(cmiSession);
	}
	
	@Override
	public CMISession queryForId(String id) {
		return cmiSessionDao.queryForId(id);
	}
}
