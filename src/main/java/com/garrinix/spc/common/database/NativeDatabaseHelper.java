/*
 * Opens the on-device SQLite database through OrmLite and builds or rebuilds its schema. The
 * platform calls onCreate when the database has no schema yet and onUpgrade when DATABASE_VERSION
 * exceeds the stored version. onUpgrade drops every table and then calls onCreate, so the two
 * methods must name the same model classes. The DAOs in this package each take this helper and ask
 * it for a RuntimeExceptionDao of their model type. SQL failures in either step are logged and
 * rethrown unchecked, which aborts opening the database.
 */
package com.garrinix.spc.common.database;

import com.garrinix.sec.R;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garrinix.model.ActivityStateInfo;
import com.garrinix.model.AttemptInfo;
import com.garrinix.model.AttemptTrackingInfo;
import com.garrinix.model.AuditObject;
import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.Content;
import com.garrinix.model.ContentAttempt;
import com.garrinix.model.ContentResultData;
import com.garrinix.model.CorrectResponse;
import com.garrinix.model.InteractionObjective;
import com.garrinix.model.InteractionResult;
import com.garrinix.model.LearnerData;
import com.garrinix.model.LearningContext;
import com.garrinix.model.ObjectiveTrackingInfo;
import com.garrinix.model.ResultObject;
import com.garrinix.model.SabaObject;
import com.garrinix.model.SortAndFilterData;
import com.garrinix.model.TrackingData;

import java.sql.SQLException;

/**
 * Helper class for provisions of SQL lite operations.
 * This class contains the methods for creating and dropping tables for the NativeDatabase.
 */

public class NativeDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Name of the database file in the app's private storage; changing it starts a fresh empty
     * database instead of migrating the old one.
     */
    private static final String DATABASE_NAME = "sabaAnywhere.db";

    /**
     * Raising this value makes the next open run onUpgrade, which as written discards all stored
     * rows; lowering it makes SQLiteOpenHelper fail the open through its default onDowngrade.
     */
    private static final int DATABASE_VERSION = 1;
    public NativeDatabaseHelper(Context context) {
        // The raw resource is an OrmLite table configuration file from which OrmLite reads table
        // and field definitions instead of scanning annotations, so it has to be kept in step with
        // the model classes' fields.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Runs when the database has no schema yet; createTable is the plain variant, so running
        // it against a table that already exists fails with SQLException.
        try {
            Log.d("DB", "onCreate");
            // The tables are created one at a time in this order; if one throws, the tables after
            // it are never reached and the RuntimeException below ends the open.
            TableUtils.createTable(connectionSource, SabaObject.class);
            Log.d("DB", "Created SabaObject");
            TableUtils.createTable(connectionSource, ResultObject.class);
            Log.d("DB", "Created ResultObject");
            TableUtils.createTable(connectionSource, ActivityStateInfo.class);
            Log.d("DB", "Created ActivityStateInfo");
            TableUtils.createTable(connectionSource, AttemptInfo.class);
            Log.d("DB", "Created AttemptInfo");
            TableUtils.createTable(connectionSource, AttemptTrackingInfo.class);
            Log.d("DB", "Created AttemptTrackingInfo");
            TableUtils.createTable(connectionSource, AuditObject.class);
            Log.d("DB", "Created AuditObject");
            TableUtils.createTable(connectionSource, CMISession.class);
            Log.d("DB", "Created CMISession");
            TableUtils.createTable(connectionSource, CMIObjective.class);
            Log.d("DB", "Created CMIObjective");
            TableUtils.createTable(connectionSource, CMIPreference.class);
            Log.d("DB", "Created CMIPreference");
            TableUtils.createTable(connectionSource, CMIInteraction.class);
            Log.d("DB", "Created CMIInteraction");
            TableUtils.createTable(connectionSource, CMIComment.class);
            Log.d("DB", "Created CMIComment");
            TableUtils.createTable(connectionSource, CMIRegistration.class);
            Log.d("DB", "Created CMIRegistration");
            TableUtils.createTable(connectionSource, Content.class);
            Log.d("DB", "Created Content");
            TableUtils.createTable(connectionSource, ContentAttempt.class);
            Log.d("DB", "Created Content Attempt");
            TableUtils.createTable(connectionSource, ContentResultData.class);
            Log.d("DB", "Created Content Result Data");
            TableUtils.createTable(connectionSource, CorrectResponse.class);
            Log.d("DB", "Created Correct Response");
            TableUtils.createTable(connectionSource, InteractionObjective.class);
            Log.d("DB", "Created Interaction Objective");
            TableUtils.createTable(connectionSource, InteractionResult.class);
            Log.d("DB", "Created Interaction Result");
            TableUtils.createTable(connectionSource, LearnerData.class);
            Log.d("DB", "Created Learner Data");
            TableUtils.createTable(connectionSource, LearningContext.class);
            Log.d("DB", "Created Learning Context");
            TableUtils.createTable(connectionSource, ObjectiveTrackingInfo.class);
            Log.d("DB", "Created Objective Tracking Info");
            TableUtils.createTable(connectionSource, SortAndFilterData.class);
            Log.d("DB", "Created Sort And Filter Data");
            TableUtils.createTable(connectionSource, TrackingData.class);
            Log.d("DB", "Created Tracking Data");

            // Reached only when every createTable above returned without throwing.
            Log.d("DB", "Created All Tables");



        } catch (SQLException e) {
            // Wrapping the SQLException in a RuntimeException lets the failure escape onCreate,
            // whose signature allows no checked SQLException.
            Log.e(NativeDatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * oldVersion and newVersion are ignored: every upgrade, whatever the step, wipes all data and
     * rebuilds the schema from scratch, so nothing stored locally survives a version bump.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.d(NativeDatabaseHelper.class.getName(), "onUpgrade");
            // The true flag tells dropTable to ignore errors, so a table missing from the old
            // schema does not stop the remaining drops.
            TableUtils.dropTable(connectionSource, SabaObject.class, true);
            TableUtils.dropTable(connectionSource, ResultObject.class, true);

            TableUtils.dropTable(connectionSource, ActivityStateInfo.class, true);
            TableUtils.dropTable(connectionSource, AttemptInfo.class, true);
            TableUtils.dropTable(connectionSource, AttemptTrackingInfo.class, true);
            TableUtils.dropTable(connectionSource, AuditObject.class, true);
            TableUtils.dropTable(connectionSource, CMIComment.class, true);
            TableUtils.dropTable(connectionSource, CMIInteraction.class, true);
            TableUtils.dropTable(connectionSource, CMIObjective.class, true);
            TableUtils.dropTable(connectionSource, CMIPreference.class, true);
            TableUtils.dropTable(connectionSource, CMIRegistration.class, true);
            TableUtils.dropTable(connectionSource, CMISession.class, true);
            TableUtils.dropTable(connectionSource, Content.class, true);
            TableUtils.dropTable(connectionSource, ContentAttempt.class, true);
            TableUtils.dropTable(connectionSource, ContentResultData.class, true);
            TableUtils.dropTable(connectionSource, CorrectResponse.class, true);
            TableUtils.dropTable(connectionSource, InteractionObjective.class, true);
            TableUtils.dropTable(connectionSource, InteractionResult.class, true);
            TableUtils.dropTable(connectionSource, LearnerData.class, true);
            TableUtils.dropTable(connectionSource, LearningContext.class, true);
            TableUtils.dropTable(connectionSource, ObjectiveTrackingInfo.class, true);
            TableUtils.dropTable(connectionSource, SortAndFilterData.class, true);
            TableUtils.dropTable(connectionSource, TrackingData.class, true);

            // after we drop the old databases, we create the new ones
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            // Only dropTable's SQLException arrives here; a failure inside onCreate is already a
            // RuntimeException and passes through this catch unchanged.
            Log.e(NativeDatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }
}
