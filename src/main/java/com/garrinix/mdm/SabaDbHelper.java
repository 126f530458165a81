package com.garrinix.mdm;

/**
 * Every getter returns the untyped BaseDao. Callers must themselves pass the matching entity
 * object to createOrUpdate, refresh and delete.
 */
public interface SabaDbHelper {
        BaseDao getCmiObjectiveDao();
        BaseDao getTrackingDataDao();
        BaseDao getLearningContextDao();
        BaseDao getContentResultDataDao();
        BaseDao getInteractionObjectiveDao();
        BaseDao getCorrectResponseDao();
        BaseDao getInteractionResultDao();
        BaseDao getLearnerDataDao();
        BaseDao getCmiCommentDao();
        BaseDao getCmiPreferenceDao();
        BaseDao getCmiInteractionDao();
        BaseDao getCmiRegistrationDao();
        BaseDao getCmiSessionDao();
        BaseDao getContentDao();
        BaseDao getContentAttemptDao();


}
