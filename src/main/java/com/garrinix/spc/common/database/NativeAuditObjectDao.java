/*
 * Maps AuditObject records to the database by wrapping an ORMLite RuntimeExceptionDao with String
 * ids, taken from NativeDatabaseHelper once when the shared instance is built. The Object
 * overrides from BaseDao cast to AuditObject and forward to typed methods. Those pass through to
 * ORMLite, which turns SQL failures into unchecked exceptions.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.AuditObject;

import java.util.List;

public class NativeAuditObjectDao extends BaseDao {

	private static final String TAG = "NativeAuditObjectDao";
	
	private static NativeAuditObjectDao mInstance;
	
	private NativeDatabaseHelper mDb;
	
	private RuntimeExceptionDao<AuditObject, String> auditObjectDao = null;

	private NativeAuditObjectDao(NativeDatabaseHelper db) {
		mDb = db;
		auditObjectDao = mDb.getRuntimeExceptionDao(AuditObject.class);
	}
	
	public static BaseDao getInstance(NativeDatabaseHelper db) {
		if (mInstance == null) {
			mInstance = new NativeAuditObjectDao(db);
		}
		return mInstance;
	}
	
	@Override
	public void createOrUpdate(Object obj) {
		createOrUpdate((AuditObject) obj);		
	}

	@Override
	public int delete(Object obj) {
		// Casting first means a wrong type fails with ClassCastException. The count returned is
		// the number of rows ORMLite deleted, 0 when nothing matched.
		return delete((AuditObject) obj);
	}

	@Override
	public List<AuditObject> queryForAll() {
		return auditObjectDao.queryForAll();
	}

	@Override
	public AuditObject queryForId(int id) {
		return null;
	}

	@Override
	public int refresh(Object obj) {
		return refresh((AuditObject) obj);
	}
	
	public void createOrUpdate(AuditObject auditObject) {
		auditObjectDao.createOrUpdate(auditObject);
	}

	public int delete(AuditObject auditObject) {
		return auditObjectDao.delete(auditObject);
	}

	public int refresh(AuditObject auditObject) {
		return auditObjectDao.refresh(auditObject);
	}

	@Override
	public AuditObject queryForId(String id) {
		return auditObjectDao.queryForId(id);
	}
}
