/*
 * Reads and writes InteractionObjective rows for BaseDao callers by forwarding to an OrmLite
 * RuntimeExceptionDao with String primary keys. getInstance builds one shared instance bound to
 * the first helper passed in. The BaseDao overrides take Object, cast it to InteractionObjective
 * and call the typed overloads, which hand the entity to OrmLite.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.InteractionObjective;

import java.util.List;

/**
 * OrmLite backed implementation of <code>BaseDao</code>.
 * This class contains all the properties and methods required for Model Object <b>InteractionObjective </b>.
 */

public class NativeInteractionObjectiveDao extends BaseDao{

    private static final String TAG = NativeInteractionObjectiveDao.class.getSimpleName();
    /**
     * Created once in the constructor from the helper and used by every method below.
     */
    private RuntimeExceptionDao<InteractionObjective, String> interactionObjectiveDao = null;
    private NativeDatabaseHelper mDb;

    private static NativeInteractionObjectiveDao mInstance = null;


    private NativeInteractionObjectiveDao(NativeDatabaseHelper db) {
        mDb = db;
        interactionObjectiveDao = db.getRuntimeExceptionDao(InteractionObjective.class);
    }

    /**
     * Creates the shared instance on first use; once it is set, the db argument is ignored.
     */
    public static BaseDao getInstance(NativeDatabaseHelper db) {
        if (mInstance == null) {
            mInstance = new NativeInteractionObjectiveDao(db);
        }
        return mInstance;
    }
    @Override
    public void createOrUpdate(Object dataObject) {
        createOrUpdate((InteractionObjective)dataObject);
    }

    @Override
    public int delete(Object dataObject) {
        return delete((InteractionObjective)dataObject);
    }

    @Override
    public List<InteractionObjective> queryForAll() {
        return interactionObjectiveDao.queryForAll();
    }

    @Override
    public InteractionObjective queryForId(String identifier) {
        // Returns null when no row has this id.
        return interactionObjectiveDao.queryForId(identifier);

    }

    // Lookup by integer id is not supported; ids are strings.
    @Override
    public InteractionObjective queryForId(int identifier) {
        return null;
    }

    @Override
    public int refresh(Object dataObject) {
        // Passing a different model type throws ClassCastException before any database work.
        return refresh((InteractionObjective)dataObject);
    }

    public void createOrUpdate(InteractionObjective dataObject) {
        interactionObjectiveDao.createOrUpdate(dataObject);
    }

    public int delete(InteractionObjective dataObject) {
        return interactionObjectiveDao.delete(dataObject);
    }

    public int refresh(InteractionObjective dataObject) {
        return interactionObjectiveDao.refresh(dataObject);
    }

}
