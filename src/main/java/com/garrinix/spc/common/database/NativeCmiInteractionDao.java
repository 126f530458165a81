/*
 * Provides create, delete, refresh and query access to CMIInteraction rows through a String-keyed
 * ORMLite RuntimeExceptionDao obtained from NativeDatabaseHelper. One instance is created lazily
 * and shared. Methods taking Object cast to CMIInteraction and delegate to the typed versions,
 * which call ORMLite without further checks.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.CMIInteraction;

import java.util.List;

public class NativeCmiInteractionDao extends BaseDao{

	private static final String TAG = "NativeCmiInteractionDao";
	
	private static NativeCmiInteractionDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<CMIInteraction, String> cmiInteractionDao = null;

	private NativeCmiInteractionDao(NativeDatabaseHelper db) {
		mDb = db;
		cmiInteractionDao = mDb.getRuntimeExceptionDao(CMIInteraction.class);
	}
	
	/**
	 * Whichever helper arrives first wins; the cached instance keeps using that helper's DAO for
	 * its lifetime.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeCmiInteractionDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((CMIInteraction) obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((CMIInteraction) obj);
	}

	@Override
	public List<CMIInteraction> queryForAll() {
		return cmiInteractionDao.queryForAll();
	}

	@Override
	public CMIInteraction queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((CMIInteraction) obj);
	}
	
	public void createOrUpdate(CMIInteraction cmiInteraction) {
		cmiInteractionDao.createOrUpdate(cmiInteraction);
	}

	public int delete(CMIInteraction cmiInteraction) {
		// Returns the number of rows removed, as reported by ORMLite, so a record that was never
		// stored yields 0.
		return cmiInteractionDao.delete(cmiInteraction);
	}

	public int refresh(CMIInteraction cmiInteraction) {
		return cmiInteractionDao.refresh(cmiInteraction);
	}
	
	@Override
	public CMIInteraction queryForId(String id) {
		return cmiInteractionDao.queryForId(id);
	}
}
