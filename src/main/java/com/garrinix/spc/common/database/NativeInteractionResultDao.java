/*
 * Maps InteractionResult objects to their table through OrmLite and exposes create-or-update,
 * delete, refresh and lookups through BaseDao. One lazily built static instance holds the
 * RuntimeExceptionDao fetched from the helper. The Object overloads narrow their argument by cast
 * and reuse the typed methods, so each write ends in one OrmLite call.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.InteractionResult;

import java.util.List;

/**
 * OrmLite backed implementation of <code>BaseDao</code>.
 * This class contains all the properties and methods required for Model Object <b>InteractionResult </b>.
 */

public class NativeInteractionResultDao extends BaseDao{
    private static final String TAG = NativeInteractionResultDao.class.getSimpleName();
    private RuntimeExceptionDao<InteractionResult, String> interactionResultDao = null;
    private NativeDatabaseHelper mDb;

    private static NativeInteractionResultDao mInstance = null;


    private NativeInteractionResultDao(NativeDatabaseHelper db) {
        mDb = db;
        interactionResultDao = db.getRuntimeExceptionDao(InteractionResult.class);
    }

    /**
     * The first caller's helper decides which database every later caller of this DAO uses.
     */
    public static BaseDao getInstance(NativeDatabaseHelper db) {
        if (mInstance == null) {
            mInstance = new NativeInteractionResultDao(db);
        }
        return mInstance;
    }

    @Override
    public void createOrUpdate(Object dataObject) {
        createOrUpdate((InteractionResult)dataObject);
    }

    @Override
    public int delete(Object dataObject) {
        return delete((InteractionResult)dataObject);
    }

    @Override
    public List<InteractionResult> queryForAll() {
        // Loads the whole table into memory; an empty table yields an empty list.
        return interactionResultDao.queryForAll();
    }

    @Override
    public InteractionResult queryForId(String identifier) {
        return interactionResultDao.queryForId(identifier);

    }

    // Lookup by integer id is not supported; ids are strings.
    @Override
    public InteractionResult queryForId(int identifier) {
        return null;
    }

    @Override
    public int refresh(Object dataObject) {
        return refresh((InteractionResult)dataObject);
    }

    public void createOrUpdate(InteractionResult dataObject) {
        // OrmLite checks whether the object's id is already stored and issues an INSERT or an
        // UPDATE accordingly.
        interactionResultDao.createOrUpdate(dataObject);
    }

    public int delete(InteractionResult dataObject) {
        return interactionResultDao.delete(dataObject);
    }

    public int refresh(InteractionResult dataObject) {
        return interactionResultDao.refresh(dataObject);
    }

}
