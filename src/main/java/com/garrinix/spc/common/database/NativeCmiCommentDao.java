/*
 * Wraps the ORMLite RuntimeExceptionDao for CMIComment, keyed by String, behind the BaseDao
 * interface, with one shared instance created lazily. The Object overrides cast and forward to the
 * typed methods. Both queryForId overloads end in the same String-key lookup.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.CMIComment;

import java.util.List;

public class NativeCmiCommentDao extends BaseDao {

	private static final String TAG = "NativeCmiCommentDao";
	
	private static NativeCmiCommentDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<CMIComment, String> cmiCommentDao = null;

	private NativeCmiCommentDao(NativeDatabaseHelper db) {
		mDb = db;
		cmiCommentDao = mDb.getRuntimeExceptionDao(CMIComment.class);
	}
	
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeCmiCommentDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((CMIComment) obj);		
	}

	@Override
	public int delete(Object obj) {
		return delete((CMIComment) obj);
	}

	@Override
	public List<CMIComment> queryForAll() {
		return cmiCommentDao.queryForAll();
	}

	@Override
	public int refresh(Object obj) {
		return refresh((CMIComment) obj);
	}
	
	public void createOrUpdate(CMIComment cmiComment) {
		cmiCommentDao.createOrUpdate(cmiComment);
	}

	public int delete(CMIComment cmiComment) {
		return cmiCommentDao.delete(cmiComment);
	}

	public int refresh(CMIComment cmiComment) {
		return cmiCommentDao.refresh(cmiComment);
	}

	@Override
	public CMIComment queryForId(String id) {
		return cmiCommentDao.queryForId(id);
	}

	@Override
	public CMIComment queryForId(int id) {
		// The numeric id is turned into its decimal text before lookup, so id 42 queries key "42"
		// and -7 queries "-7". The result is null when no row has that key.
		return cmiCommentDao.queryForId(String.valueOf(id));
	}
}
