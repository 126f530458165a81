/*
 * Persists ResultObject instances in their OrmLite table, keyed by String, for callers that work
 * through BaseDao. One static instance is created lazily from the first helper passed to
 * getInstance. The Object overrides cast and forward to ResultObject overloads that call the
 * OrmLite DAO directly.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.ResultObject;

import java.util.List;

/**
 * OrmLite backed implementation of <code>BaseDao</code>.
 * This class contains all the properties and methods required for Model Object <b>ResultObject </b>.
 */
public class NativeResultObjDao extends BaseDao {

    private static final String TAG = NativeResultObjDao.class.getSimpleName();
    /**
     * Fetched once from the helper and shared by all reads and writes.
     */
    private RuntimeExceptionDao<ResultObject, String> resultObjectDao = null;
    private NativeDatabaseHelper mDb;

    private static NativeResultObjDao mInstance = null;


    private NativeResultObjDao(NativeDatabaseHelper db) {
        mDb = db;
        resultObjectDao = db.getRuntimeExceptionDao(ResultObject.class);
    }

    /**
     * Returns the cached instance after the first call, whatever db is passed.
     */
    public static BaseDao getInstance(NativeDatabaseHelper db) {
        if (mInstance == null) {
            mInstance = new NativeResultObjDao(db);
        }
        return mInstance;
    }
    @Override
    public void createOrUpdate(Object dataObject) {
        createOrUpdate((ResultObject)dataObject);
    }

    @Override
    public int delete(Object dataObject) {
        return delete((ResultObject)dataObject);
    }

    @Override
    public List<ResultObject> queryForAll() {
        // Reads every row at once and returns an empty list for an empty table.
        return resultObjectDao.queryForAll();
    }

    @Override
    public ResultObject queryForId(String identifier) {
        return resultObjectDao.queryForId(identifier);

    }

    // Lookup by integer id is not supported; ids are strings.
    @Override
    public ResultObject queryForId(int identifier) {
        return null;
    }

    @Override
    public int refresh(Object dataObject) {
        return refresh((ResultObject)dataObject);
    }

    public void createOrUpdate(ResultObject dataObject) {
        resultObjectDao.createOrUpdate(dataObject);
    }

    public int delete(ResultObject dataObject) {
        // Returns how many rows were deleted, which is 0 if the id was not stored.
        return resultObjectDao.delete(dataObject);
    }

    public int refresh(ResultObject dataObject) {
        return resultObjectDao.refresh(dataObject);
    }

}
