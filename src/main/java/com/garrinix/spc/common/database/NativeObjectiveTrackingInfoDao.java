/*
 * Backs ObjectiveTrackingInfo persistence with an OrmLite RuntimeExceptionDao keyed by String,
 * behind BaseDao. The first getInstance call creates a single static instance from whichever
 * helper it is given, and later calls reuse it. Object-typed overrides cast and delegate to the
 * ObjectiveTrackingInfo overloads, and each of those is one OrmLite call.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.ObjectiveTrackingInfo;

import java.util.List;

/**
 * OrmLite backed implementation of <code>BaseDao</code>.
 * This class contains all the properties and methods required for Model Object <b>ObjectiveTrackingInfo </b>.
 */
public class NativeObjectiveTrackingInfoDao extends BaseDao {
    private static final String TAG = NativeObjectiveTrackingInfoDao.class.getSimpleName();
    /**
     * Bound to the helper given at construction; helpers passed to later getInstance calls never
     * replace it.
     */
    private RuntimeExceptionDao<ObjectiveTrackingInfo, String> objectiveTrackingDao = null;
    private NativeDatabaseHelper mDb;

    private static NativeObjectiveTrackingInfoDao mInstance = null;


    private NativeObjectiveTrackingInfoDao(NativeDatabaseHelper db) {
        mDb = db;
        objectiveTrackingDao = db.getRuntimeExceptionDao(ObjectiveTrackingInfo.class);
    }

    public static BaseDao getInstance(NativeDatabaseHelper db) {
        if (mInstance == null) {
            mInstance = new NativeObjectiveTrackingInfoDao(db);
        }
        return mInstance;
    }

    @Override
    public void createOrUpdate(Object dataObject) {
        // Overload resolution on the cast type sends this call to the typed method below, not back
        // into itself; objects that are not ObjectiveTrackingInfo throw ClassCastException.
        createOrUpdate((ObjectiveTrackingInfo)dataObject);
    }

    @Override
    public int delete(Object dataObject) {
        return delete((ObjectiveTrackingInfo)dataObject);
    }

    @Override
    public List<ObjectiveTrackingInfo> queryForAll() {
        return objectiveTrackingDao.queryForAll();
    }

    @Override
    public ObjectiveTrackingInfo queryForId(String identifier) {
        // A missing id yields null.
        return objectiveTrackingDao.queryForId(identifier);

    }

    // Lookup by integer id is not supported; ids are strings.
    @Override
    public ObjectiveTrackingInfo queryForId(int identifier) {
        return null;
    }

    @Override
    public int refresh(Object dataObject) {
        return refresh((ObjectiveTrackingInfo)dataObject);
    }

    public void createOrUpdate(ObjectiveTrackingInfo dataObject) {
        // Inserts when the id is new and updates when it already exists.
        objectiveTrackingDao.createOrUpdate(dataObject);
    }

    public int delete(ObjectiveTrackingInfo dataObject) {
        return objectiveTrackingDao.delete(dataObject);
    }

    public int refresh(ObjectiveTrackingInfo dataObject) {
        return objectiveTrackingDao.refresh(dataObject);
    }

}
