/*
 * Stores and fetches LearningContext entities by String id, adapting an OrmLite
 * RuntimeExceptionDao to the BaseDao interface. getInstance lazily makes one static instance tied
 * to the helper from its first call. The generic Object methods cast to LearningContext and route
 * to the typed methods, which keeps all SQL inside OrmLite.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.LearningContext;

import java.util.List;

/**
 * OrmLite backed implementation of <code>BaseDao</code>.
 * This class contains all the properties and methods required for Model Object <b>LearningContext </b>.
 */

public class NativeLearningContextDao extends BaseDao{

    private static final String TAG = NativeLearningContextDao.class.getSimpleName();
    /**
     * Holds OrmLite's DAO for the LearningContext table; SQL errors from it arrive as unchecked
     * exceptions.
     */
    private RuntimeExceptionDao<LearningContext, String> learningContextDao = null;
    private NativeDatabaseHelper mDb;

    private static NativeLearningContextDao mInstance = null;


    private NativeLearningContextDao(NativeDatabaseHelper db) {
        mDb = db;
        learningContextDao = db.getRuntimeExceptionDao(LearningContext.class);
    }

    public static BaseDao getInstance(NativeDatabaseHelper db) {
        if (mInstance == null) {
            mInstance = new NativeLearningContextDao(db);
        }
        return mInstance;
    }
    @Override
    public void createOrUpdate(Object dataObject) {
        // The cast selects the LearningContext overload; a null argument passes the cast and
        // reaches OrmLite unchanged.
        createOrUpdate((LearningContext)dataObject);
    }

    @Override
    public int delete(Object dataObject) {
        return delete((LearningContext)dataObject);
    }

    @Override
    public List<LearningContext> queryForAll() {
        return learningContextDao.queryForAll();
    }

    @Override
    public LearningContext queryForId(String identifier) {
        return learningContextDao.queryForId(identifier);

    }

    // Lookup by integer id is not supported; ids are strings.
    @Override
    public LearningContext queryForId(int identifier) {
        return null;
    }

    @Override
    public int refresh(Object dataObject) {
        return refresh((LearningContext)dataObject);
    }

    public void createOrUpdate(LearningContext dataObject) {
        learningContextDao.createOrUpdate(dataObject);
    }

    public int delete(LearningContext dataObject) {
        return learningContextDao.delete(dataObject);
    }

    public int refresh(LearningContext dataObject) {
        // Refresh overwrites the in-memory fields with the stored values, so unsaved changes on
        // dataObject are lost.
        return learningContextDao.refresh(dataObject);
    }

}
