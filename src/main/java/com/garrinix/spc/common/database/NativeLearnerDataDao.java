/*
 * Gives BaseDao callers storage for LearnerData through an OrmLite DAO keyed by String. The class
 * keeps one static instance, built on the first getInstance call. Object-typed overrides cast and
 * delegate to LearnerData overloads, which pass straight through to OrmLite, and its
 * RuntimeException wrapper carries any SQL error.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.LearnerData;

import java.util.List;

/**
 * OrmLite backed implementation of <code>BaseDao</code>.
 * This class contains all the properties and methods required for Model Object <b>LearnerData </b>.
 */

public class NativeLearnerDataDao extends BaseDao{

    private static final String TAG = NativeLearnerDataDao.class.getSimpleName();
    private RuntimeExceptionDao<LearnerData, String> learnerDataDao = null;
    private NativeDatabaseHelper mDb;

    private static NativeLearnerDataDao mInstance = null;


    private NativeLearnerDataDao(NativeDatabaseHelper db) {
        mDb = db;
        learnerDataDao = db.getRuntimeExceptionDao(LearnerData.class);
    }

    /**
     * The db argument matters only while mInstance is still null.
     */
    public static BaseDao getInstance(NativeDatabaseHelper db) {
        if (mInstance == null) {
            mInstance = new NativeLearnerDataDao(db);
        }
        return mInstance;
    }


    @Override
    public void createOrUpdate(Object dataObject) {
        createOrUpdate((LearnerData)dataObject);
    }

    @Override
    public int delete(Object dataObject) {
        return delete((LearnerData)dataObject);
    }

    @Override
    public List<LearnerData> queryForAll() {
        return learnerDataDao.queryForAll();
    }

    @Override
    public LearnerData queryForId(String identifier) {
        return learnerDataDao.queryForId(identifier);

    }
    // Lookup by integer id is not supported; ids are strings.
    @Override
    public LearnerData queryForId(int identifier) {
        return null;
    }

    @Override
    public int refresh(Object dataObject) {
        return refresh((LearnerData)dataObject);
    }

    public void createOrUpdate(LearnerData dataObject) {
        learnerDataDao.createOrUpdate(dataObject);
    }

    public int delete(LearnerData dataObject) {
        // Deletes by the object's id and returns the number of rows removed, which is 0 when no
        // row matched.
        return learnerDataDao.delete(dataObject);
    }

    public int refresh(LearnerData dataObject) {
        // Reloads the object's fields from its stored row and returns the number of rows found.
        return learnerDataDao.refresh(dataObject);
    }

}
