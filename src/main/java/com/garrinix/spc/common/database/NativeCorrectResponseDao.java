/*
 * Persists CorrectResponse rows through an OrmLite RuntimeExceptionDao keyed by String, behind the
 * BaseDao contract. The first getInstance call creates a single static instance, and later calls
 * reuse it. The Object-typed overrides cast their argument and forward to typed overloads, which
 * call the OrmLite DAO directly, so database errors surface as unchecked exceptions.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.CorrectResponse;

import java.util.List;

/**
 * OrmLite backed implementation of <code>BaseDao</code>.
 * This class contains all the properties and methods required for Model Object <b>CorrectResponse </b>.
 */

public class NativeCorrectResponseDao extends BaseDao {

    private static final String TAG = NativeCorrectResponseDao.class.getSimpleName();
    /**
     * Obtained from the helper in the constructor; every query and write goes through it.
     */
    private RuntimeExceptionDao<CorrectResponse, String> correctResponseDao = null;
    private NativeDatabaseHelper mDb;

    private static NativeCorrectResponseDao mInstance = null;


    private NativeCorrectResponseDao(NativeDatabaseHelper db) {
        mDb = db;
        correctResponseDao = db.getRuntimeExceptionDao(CorrectResponse.class);
    }

    /**
     * The helper argument is used only on the first call; later calls return the cached instance
     * even if they pass a different helper.
     */
    public static BaseDao getInstance(NativeDatabaseHelper db) {
        if (mInstance == null) {
            mInstance = new NativeCorrectResponseDao(db);
        }
        return mInstance;
    }
    @Override
    public void createOrUpdate(Object dataObject) {
       // The cast makes overload resolution pick createOrUpdate(CorrectResponse) instead of
       // recursing into this method; any other type throws ClassCastException.
       createOrUpdate((CorrectResponse)dataObject);
    }

    @Override
    public int delete(Object dataObject) {
        return delete((CorrectResponse)dataObject);
    }

    @Override
    public List<CorrectResponse> queryForAll() {
        return correctResponseDao.queryForAll();
    }

    @Override
    public CorrectResponse queryForId(String identifier) {
        return correctResponseDao.queryForId(identifier);

    }

    // Lookup by integer id is not supported; ids are strings.
    @Override
    public CorrectResponse queryForId(int identifier) {
        return null;
    }

    @Override
    public int refresh(Object dataObject) {
        return refresh((CorrectResponse)dataObject);
    }

    public void createOrUpdate(CorrectResponse dataObject) {
        correctResponseDao.createOrUpdate(dataObject);
    }

    public int delete(CorrectResponse dataObject) {
        return correctResponseDao.delete(dataObject);
    }

    public int refresh(CorrectResponse dataObject) {
        return correctResponseDao.refresh(dataObject);
    }

}
