/*
 * Hands out the package's DAOs for the native SQLite database, implementing SabaDbHelper. The
 * constructor creates one NativeDatabaseHelper from the given Context, and every getter passes
 * that same helper to the matching DAO class's static getInstance. For the DAO classes whose
 * getInstance caches one static instance, the helper takes effect only on the first request. A
 * second NativeSabaDbHelper therefore shares DAOs bound to the first one's database helper.
 */
package com.garrinix.spc.common.database;

import android.content.Context;

import com.garrinix.mdm.BaseDao;
import com.garrinix.mdm.SabaDbHelper;
import com.garrinix.util.AppshellConfiguration;

/**
 * Provides the DAOs of the native database.
 * This class implements SabaDbHelper
 */

public class NativeSabaDbHelper implements SabaDbHelper{
    /**
     * Set in the constructor and read by every getter; instantiate rebuilds it only while it is
     * null.
     */
    private NativeDatabaseHelper mNativeDatabaseHelper = null;

    /**
     * The Context is handed straight to the new NativeDatabaseHelper and is not kept by this
     * class.
     */
    public NativeSabaDbHelper(Context context){
        mNativeDatabaseHelper = new NativeDatabaseHelper(context);
    }
    @Override
    public BaseDao getLearnerDataDao() {
        // Returns the existing NativeLearnerDataDao instance once one exists, even if another
        // helper built it.
        return NativeLearnerDataDao.getInstance(mNativeDatabaseHelper);
    }

    @Override
    public BaseDao getLearningContextDao() {
        return NativeLearningContextDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getContentResultDataDao(){
        return NativeContentResultDataDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getContentDao() {
        return NativeContentDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getContentAttemptDao(){
        return NativeContentAttemptDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getTrackingDataDao(){
        return NativeTrackingDataDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getCmiRegistrationDao(){
        return NativeCmiRegistrationDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getCmiCommentDao(){
        return NativeCmiCommentDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getCmiSessionDao(){
        return NativeCmiSessionDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getCmiInteractionDao(){
        return NativeCmiInteractionDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getCmiObjectiveDao(){
        return NativeCmiObjectiveDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getCmiPreferenceDao(){
        return NativeCmiPreferenceDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getInteractionObjectiveDao(){
        return NativeInteractionObjectiveDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getInteractionResultDao(){
        return NativeInteractionResultDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getCorrectResponseDao(){
        return NativeCorrectResponseDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getAttemptInfoDao(){
        return NativeAttemptInfoDao.getInstance(mNativeDatabaseHelper);
    }
    public BaseDao getObjectiveTrackingDao(){
        return NativeObjectiveTrackingInfoDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getActivityStateInfoDao(){
        return NativeActivityStateInfoDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getAttemptTrackingInfoDao(){
        return NativeAttemptTrackingInfoDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getResultObjDao(){
        return NativeResultObjDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getAuditObjectDao(){
        return NativeAuditObjectDao.getInstance(mNativeDatabaseHelper);
    }

    public BaseDao getSortAndFilterDao(){
        return NativeSortAndFilterDao.getInstance(mNativeDatabaseHelper);
    }

    /**
     * After the constructor the field is already set, so this normally just returns this; the null
     * branch builds a helper from the application context of the activity that
     * AppshellConfiguration returns.
     */
    public SabaDbHelper instantiate(){
        if(mNativeDatabaseHelper==null){
            mNativeDatabaseHelper = new NativeDatabaseHelper(AppshellConfiguration.getInstance().getActivity().getApplicationContext());
        }
        return this;
    }

    public BaseDao getSabaObjDao(){return NativeSabaObjectDao.getInstance(mNativeDatabaseHelper);}

}
