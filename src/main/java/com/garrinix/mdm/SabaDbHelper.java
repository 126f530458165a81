/*
 * Supplies one BaseDao for each of fifteen model types, each typed to its entity, so callers get
 * createOrUpdate, refresh, delete, queryForId and queryForAll for that type without casts.
 * MdmFactory.createSabaDbHelper builds the instance from a Context.
 */
package com.garrinix.mdm;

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
import com.garrinix.model.TrackingData;

/**
 * Each getter returns the DAO of its entity type.
 */
public interface SabaDbHelper {
        BaseDao<CMIObjective> getCmiObjectiveDao();
        BaseDao<TrackingData> getTrackingDataDao();
        BaseDao<LearningContext> getLearningContextDao();
        BaseDao<ContentResultData> getContentResultDataDao();
        BaseDao<InteractionObjective> getInteractionObjectiveDao();
        /**
         * CorrectResponse and InteractionResult have their own DAOs apart from CMIInteraction, so
         * each is saved and queried through its own getter.
         */
        BaseDao<CorrectResponse> getCorrectResponseDao();
        BaseDao<InteractionResult> getInteractionResultDao();
        BaseDao<LearnerData> getLearnerDataDao();
        BaseDao<CMIComment> getCmiCommentDao();
        BaseDao<CMIPreference> getCmiPreferenceDao();
        BaseDao<CMIInteraction> getCmiInteractionDao();
        BaseDao<CMIRegistration> getCmiRegistrationDao();
        BaseDao<CMISession> getCmiSessionDao();
        BaseDao<Content> getContentDao();
        BaseDao<ContentAttempt> getContentAttemptDao();


}
