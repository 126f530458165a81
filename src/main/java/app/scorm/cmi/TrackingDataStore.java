/*
 * Keeps one learner's tracking tree for a single content package and writes it to the local
 * database through DAOs. The tree runs from tracking data to content attempts, then per-item
 * registrations, sessions, interactions, correct responses and interaction objectives, with
 * comments, objectives and a preference on each registration. The tree is cached in the
 * trackingData field, which ensureLoaded fills lazily, either from stored rows or as an empty
 * tree. startAttempt then adds an attempt with one registration per manifest item, and
 * createSession opens sessions on a registration. The update and set methods merge runtime data
 * into that cached tree, and completeAttempt rolls the registrations up into an attempt status and
 * score. markSynchronized flags uploaded data, and saveAll writes the whole tree back with parents
 * before children.
 */
package app.scorm.cmi;

import android.util.Log;

import com.garrinix.anywhere.player.model.AttemptStatus;
import com.garrinix.anywhere.player.model.CMICredit;
import com.garrinix.anywhere.player.model.CMIEntry;
import com.garrinix.anywhere.player.model.LessonMode;
import com.garrinix.anywhere.player.model.LessonStatus;
import com.garrinix.mdm.BaseDao;
import com.garrinix.mdm.SabaDbHelper;
import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.ContentAttempt;
import com.garrinix.model.ContentResultData;
import com.garrinix.model.CorrectResponse;
import com.garrinix.model.InteractionObjective;
import com.garrinix.model.LearnerContext;
import com.garrinix.model.LearnerData;
import com.garrinix.model.LearningContext;
import com.garrinix.model.TrackingData;
import com.garrinix.util.AppshellConfiguration;
import app.download.ContentManager2;
import app.content.ContentRepository;
import app.scorm.ContentItem;
import app.scorm.Manifest;
import app.scorm.exception.ScormException;
import util.LocalIdGenerator;
import app.util.StringChecks;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most public methods call ensureLoaded, directly or through getActiveAttempt, before they touch
 * trackingData. The methods that take a registration or session work on objects from the cached
 * tree and do not load it themselves.
 */
public class TrackingDataStore {

    private String contentId;
    /**
     * Supplies the context and subscription ids used to find or build the tracking data, and the
     * learner data id built in saveAll.
     */
    private LearnerContext learnerContext;
    /**
     * Null until ensureLoaded or setTrackingData runs. After that it is reused for the life of
     * this store and is not read again from the database.
     */
    private TrackingData trackingData;
    private String schemaVersion;

    /**
     * Field initializers run before the constructor body, so the helper and the DAOs below are
     * fetched once, when the store is built.
     */
    private SabaDbHelper dataManager = ContentManager2.getInstance().getSessionInfo();

    private BaseDao learningContextDao = dataManager.getLearningContextDao();
    private BaseDao contentAttemptDao = dataManager.getContentAttemptDao();
    private BaseDao trackingDataDao = dataManager.getTrackingDataDao();
    private BaseDao contentResultDataDao = dataManager.getContentResultDataDao();
    private BaseDao cmiRegistrationDao = dataManager.getCmiRegistrationDao();

    /**
     * Class Constructor.
     * 
     * @param learnerContext
     */
    public TrackingDataStore(LearnerContext learnerContext) {
        // Nothing is loaded here; the tracking tree is read on first use through ensureLoaded.
        this.learnerContext = learnerContext;
        this.contentId = learnerContext.getContentID();
    }

    /**
     * Builds an unsaved attempt numbered one past the attempts already held. With two stored
     * attempts, the new one gets number 3. Requires trackingData to be loaded.
     */
    private ContentAttempt createAttempt() {
        ContentAttempt attempt = new ContentAttempt();
        attempt.setAttemptLocalId(LocalIdGenerator.generate("attem"));
        attempt.setAttemptNumber(BigInteger.valueOf(trackingData.getContentAttempts().size() + 1));
        attempt.setAttemptStatus(AttemptStatus.ACTIVE.value());
        attempt.setLessonStatus(LessonStatus.NOT_ATTEMPTED.value());

        attempt.setCreatedOn(new Date());
        // Creation and update times start equal because both come from the same Date object.
        attempt.setUpdatedOn(attempt.getCreatedOn());
        return attempt;
    }

    /**
     * Builds an unsaved registration for one manifest item. It starts with zero attempts, zero
     * time, normal mode, credit, not-attempted status, ab-initio entry and empty child lists.
     */
    private CMIRegistration createRegistration(ContentItem item) throws ScormException {
        CMIRegistration registration = new CMIRegistration();

        BigDecimal masteryScore = null;
        BigDecimal completionThreshold = null;
        try {
            // The BigDecimal constructor throws on a null or non-numeric string. The catch below
            // turns either case into a null mastery score instead of failing the whole
            // registration.
            masteryScore = new BigDecimal(item.getMasteryScore());
        } catch (Exception e) {
            // ignore invalid number format
        }
        try {
            // Same handling as the mastery score: a missing or malformed threshold is stored as
            // null.
            completionThreshold = new BigDecimal(item.getCompletionThreshold());
        } catch (Exception e) {
            // ignore invalid number format
        }

        registration.setCmiregLocalId(LocalIdGenerator.generate("aireg"));
        registration.setActivityID(item.getIdentifier());
        registration.setResourceID(item.getIdentifierRef());
        registration.setTitle(item.getTitle());
        registration.setMasteryScore(masteryScore);
        registration.setCompletionThreshold(completionThreshold);

        registration.setTotalAttempts(BigInteger.valueOf(0));
        registration.setTotalTime(0L);
        registration.setLessonMode(LessonMode.NORMAL.value());
        registration.setLessonLocation("");
        registration.setSuspendData("");
        registration.setCredit(CMICredit.CREDIT.value());
        registration.setLessonStatus(LessonStatus.NOT_ATTEMPTED.value());
        registration.setEntry(CMIEntry.AB_INITIO.value());
        // Items that have child items are marked as clusters.
        registration.setCluster(item.hasChildItems());

        registration.setCreatedOn(new Date());
        registration.setUpdatedOn(registration.getCreatedOn());

        registration.setSessions(new ArrayList<>());
        registration.setObjectives(new ArrayList<>());
        registration.setComments(new ArrayList<>());

        return registration;
    }

    /**
     * Opens a new session on a registration and stores it at once. The registration's attempt
     * count rises by one and is copied to the session. For example, a total of 2 becomes 3 on both
     * objects, which is the match getLatestSession later checks. Requires an active or suspended
     * attempt, since saveAttempt and getActiveAttempt are used.
     */
    public CMISession createSession(CMIRegistration registration) {

        CMISession session = new CMISession();
        session.setCmisessionLocalId(LocalIdGenerator.generate("aises"));
        session.setCreatedOn(new Date());
        session.setUpdatedOn(session.getCreatedOn());
        session.setLessonStatus(LessonStatus.NOT_ATTEMPTED.value());

        BigInteger attemptNumber = registration.getTotalAttempts().add(new BigInteger("1"));
        session.setAttemptNumber(attemptNumber);
        session.setTime(0l);
        registration.setTotalAttempts(attemptNumber);
        session.setInteractions(new ArrayList<>());
        Collection<CMISession> registrationSessions = registration.getSessions();
        // The existing sessions are copied into a new list with the new session appended last.
        // getLatestSession relies on that last position.
        List<CMISession> sessionList = new ArrayList<>();
        for (CMISession oldSession : registrationSessions) {
            sessionList.add(oldSession);
        }
        sessionList.add(session);
        registration.setSessions(sessionList);
        // The attempt is saved first, then the registration is linked to it and saved. The session
        // is saved last with its registration link, so each write can refer to a parent that is
        // already stored.
        saveAttempt();
        registration.setContentAttempt(getActiveAttempt());
        this.cmiRegistrationDao.createOrUpdate(registration);
        BaseDao cmiSessionDao = dataManager.getCmiSessionDao();
        session.setCmiRegistration(registration);
        cmiSessionDao.createOrUpdate(session);

        return session;
    }

    /**
     * Linear search by local id over every attempt, whatever its status. Returns null when none
     * matches.
     */
    private ContentAttempt findAttemptByLocalId(String attemptLocalId) {
        ensureLoaded();
        for (ContentAttempt attempt : this.trackingData.getContentAttempts()) {
            if (attempt.getAttemptLocalId().equals(attemptLocalId)) {
                return attempt;
            }
        }
        return null;
    }

    /**
     * Searches only the lessons of the active or suspended attempt, so one must exist. Returns
     * null when no registration has the id.
     */
    public CMIRegistration findRegistrationByLocalId(String cmiregLocalId) {
        for (CMIRegistration reg : getActiveAttempt().getLessons()) {
            if (reg.getCmiregLocalId().equals(cmiregLocalId)) {
                return reg;
            }
        }
        return null;
    }

    /**
     * Averages raw scores after scaling each one to a 0–100 range by its max. A missing or
     * non-positive max counts as 100. For example, raw 40 with max 50 gives 80, and raw 70 with no
     * max gives 70, so the result is 75. Registrations without a raw score are left out, and the
     * result is null when none has one.
     */
    private BigDecimal calculateScore(ContentAttempt attempt) {
        int count = 0;
        double sum = 0;
        Iterator<CMIRegistration> iter = attempt.getLessons().iterator();
        while (iter.hasNext()) {
            CMIRegistration reg = (CMIRegistration) iter.next();
            double max = 100;
            if ((reg.getScoreMax() != null) && (reg.getScoreMax().doubleValue() > 0)) {
                max = reg.getScoreMax().doubleValue();
            }

            if (reg.getScoreRaw() != null) {
                sum += (reg.getScoreRaw().doubleValue() * (100.0 / max));
                count++;
            }
        }
        if (count == 0) {
            return null;
        } else {
            return new BigDecimal(sum / count);
        }
    }

    /**
     * Rolls up the registration statuses into one attempt status. No lessons gives not attempted.
     * If all lessons share one status among passed, failed, completed, browsed and not attempted,
     * that status is returned. A mix of only passed and completed gives passed, a mix of only
     * failed and completed gives failed, and anything else gives incomplete.
     */
    private String calculateLessonStatus(ContentAttempt attempt) {
        int count = 0;
        int countPassed = 0;
        int countFailed = 0;
        int countComplete = 0;
        int countBrowsed = 0;
        int countNotAttempted = 0;
        Iterator<CMIRegistration> iter = attempt.getLessons().iterator();
        while (iter.hasNext()) {
            CMIRegistration reg = (CMIRegistration) iter.next();
            count++;
            if (reg.getLessonStatus().equals(LessonStatus.PASSED.value())) {
                countPassed++;
            }
            if (reg.getLessonStatus().equals(LessonStatus.COMPLETED.value())) {
                countComplete++;
            }
            if (reg.getLessonStatus().equals(LessonStatus.BROWSED.value())) {
                countBrowsed++;
            }
            if (reg.getLessonStatus().equals(LessonStatus.NOT_ATTEMPTED.value())) {
                countNotAttempted++;
            }
            if (reg.getLessonStatus().equals(LessonStatus.FAILED.value())) {
                countFailed++;
            }
        }
        if (count == 0) {
            return LessonStatus.NOT_ATTEMPTED.value();
        } else if (count == countPassed) {
            return LessonStatus.PASSED.value();
        } else if (count == countFailed) {
            return LessonStatus.FAILED.value();
        } else if (count == countComplete) {
            return LessonStatus.COMPLETED.value();
        } else if (count == countBrowsed) {
            return LessonStatus.BROWSED.value();
        } else if (count == countNotAttempted) {
            return LessonStatus.NOT_ATTEMPTED.value();
        } else if (count == (countPassed + countComplete)) {
            return LessonStatus.PASSED.value();
        } else if (count == (countFailed + countComplete)) {
            return LessonStatus.FAILED.value();
        } else {
            return LessonStatus.INCOMPLETE.value();
        }
    }

    private String getSchemaVersion() {
        return this.schemaVersion;
    }

    public LearnerContext getLearnerContext() {
        return this.learnerContext;
    }

    /**
     * Matches on activity id first, then on resource id, within the active or suspended attempt. A
     * null resource id passed in only matches when the stored one is also null, but that case hits
     * the break above.
     */
    public CMIRegistration findRegistrationByActivity(String activityID, String resourceID) {
        for (CMIRegistration reg : getActiveAttempt().getLessons()) {
            if (reg.getActivityID().equals(activityID)) {
                // a matching activity without a resource ends the search
                if (!StringChecks.isNotEmpty(reg.getResourceID())) {
                    break;
                }
                if (reg.getResourceID().equals(resourceID)) {
                    return reg;
                }
            }
        }
        return null;
    }

    /**
     * Plain search of the registration's sessions by local id. Returns null when none matches.
     */
    public CMISession findSessionByLocalId(CMIRegistration registration, String sessionLocalId) {
        for (CMISession session : registration.getSessions()) {
            if (session.getCmisessionLocalId().equals(sessionLocalId)) {
                return session;
            }
        }
        return null;
    }

    /**
     * Returns the last session of the registration, which must belong to its latest attempt.
     */
    public CMISession getLatestSession(CMIRegistration registration) throws ScormException {
        if (registration.getSessions() == null) {
            throw new ScormException("_sessions not found for the registration");
        }
        int size = registration.getSessions().size();
        // Takes the last element in the collection's iteration order. createSession appends each
        // new session at the end of its list.
        CMISession session = (CMISession) registration.getSessions().toArray()[size - 1];
        // The last session's attempt number must equal the registration's total attempts.
        // createSession keeps both equal for the session it adds.
        if (session.getAttemptNumber().compareTo(registration.getTotalAttempts()) != 0) {
            throw new ScormException("_mismatch between total attempts and attempt number");
        }
        return session;
    }

    /**
     * @return the trackingData
     */
    public TrackingData getTrackingData2() {
        // Loads the tree on first call. If nothing is stored, this returns the new empty tree
        // built by ensureLoaded.
        ensureLoaded();
        return this.trackingData;
    }

    /**
     * @param trackingData the trackingData to set
     */
    public void setTrackingData(TrackingData trackingData) {
        // The given tree replaces the cached one and is written at once in full by saveAll.
        this.trackingData = trackingData;
        this.saveAll();
    }

    /**
     * Writes only the active attempt row, not its children. The attempt is flagged unsynchronized
     * so that getUnsynchronizedAttempts reports it.
     */
    public void saveAttempt() {
        ContentAttempt attempt = getActiveAttempt();
        attempt.setSynchronized(false);
        attempt.setUpdatedOn(new Date());
        attempt.setTrackingData(this.trackingData);
        this.contentAttemptDao.createOrUpdate(attempt);
    }

    /**
     * Runs at most once per active period: a stored active or suspended attempt is reused as is.
     * Otherwise a new attempt gets one registration per manifest item and the whole tree is saved.
     */
    public void startAttempt() throws ScormException {
        // check for existing active attempt, and use it if found
        if (getActiveAttempt() != null) {
            return;
        }

        ContentAttempt attempt = createAttempt();
        attempt.setLessons(new ArrayList<>());
        Manifest manifest = ContentRepository.forContent(contentId).getManifest();
        ContentItem[] items;
        // For schema version 1.3 or 1.3.1, every manifest item gets a registration. For other
        // versions, only items returned by getItemsWithResources get one.
        if ("1.3".equals(this.getSchemaVersion()) || "1.3.1".equals(this.getSchemaVersion())) {
            items = manifest.getItems();
        } else {
            items = manifest.getItemsWithResources();
        }

        for (int i = 0; i < items.length; i++) {
            CMIRegistration registration = createRegistration(items[i]);
            attempt.getLessons().add(registration);
        }

        this.trackingData.getContentAttempts().add(attempt);
        // A new tree from ensureLoaded has no content result data, and saveAll needs one. It is
        // created here once, with learner data looked up under the same context:subscription id
        // that saveAll assigns.
        if (this.trackingData.getContentResultData() == null) {
            ContentResultData contentResultData = new ContentResultData();

            String learnerDataId = trackingData.getLearnerContext().getContextID() + ":" + trackingData.getLearnerContext().getSubscriptionID();
            LearnerData data = (LearnerData) ContentManager2.getInstance().getSessionInfo().getLearnerDataDao().queryForId(learnerDataId);
            if (data == null) {
                data = new LearnerData();
            }
            contentResultData.setLearnerData(data);
            this.trackingData.setContentResultData(contentResultData);
        }
        saveAll();
    }

    /**
     * Returns the first attempt, in stored order, whose status is active or suspended. Returns
     * null when there is none.
     */
    public ContentAttempt getActiveAttempt() {
        ensureLoaded();
        for (ContentAttempt attempt : trackingData.getContentAttempts()) {
            if (attempt.getAttemptStatus().equals(AttemptStatus.ACTIVE.value()) || attempt.getAttemptStatus().equals(AttemptStatus.SUSPENDED.value())) {
                return attempt;
            }
        }
        return null;
    }

    /**
     * Stops at the first attempt not flagged as synchronized.
     */
    public boolean hasUnsynchronizedAttempts() {
        TrackingData trackingData = getTrackingData2();
        for (ContentAttempt contentAttempt : trackingData.getContentAttempts()) {
            if (!contentAttempt.isSynchronized()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every attempt not flagged as synchronized, in stored order. The list is empty when
     * all attempts are synchronized.
     */
    public List getUnsynchronizedAttempts() {
        List<ContentAttempt> unsyncAttempts = new ArrayList<>();
        TrackingData trackingData = getTrackingData2();
        for (ContentAttempt contentAttempt : trackingData.getContentAttempts()) {
            if (!contentAttempt.isSynchronized()) {
                unsyncAttempts.add(contentAttempt);
            }
        }
        return unsyncAttempts;
    }

    /**
     * Merges incoming registration data into the stored registration with the same local id, found
     * in the active attempt. An unknown id raises ScormException.
     */
    public CMIRegistration updateRegistration(CMIRegistration source) throws ScormException {
        CMIRegistration target = findRegistrationByLocalId(source.getCmiregLocalId());
        if (target == null) {
            throw new ScormException("Lesson data not found for update: " + source.getCmiregLocalId());
        }

        RegistrationMerger merger = new RegistrationMerger(target);
        CMIRegistration merged = (CMIRegistration) merger.merge(source);

        // The DAO is fetched again from the data manager before the write.
        this.cmiRegistrationDao = dataManager.getCmiRegistrationDao();
        // The merged registration is given the stored registration's attempt, so its saved row
        // stays tied to the same attempt.
        merged.setContentAttempt(target.getContentAttempt());
        cmiRegistrationDao.createOrUpdate(merged);
        return merged;
    }

    /**
     * Merges incoming session data into the session with the same local id on the given
     * registration, then saves it linked to that registration. An unknown id raises
     * ScormException.
     */
    public CMISession updateSession(CMIRegistration _registration, CMISession _sessionParam) throws ScormException {
        CMISession target = findSessionByLocalId(_registration, _sessionParam.getCmisessionLocalId());
        if (target == null) {
            throw new ScormException("Session data not found for update: " + _sessionParam.getCmisessionLocalId());
        }

        SessionMerger merger = new SessionMerger(target, _registration);
        CMISession merged = (CMISession) merger.merge(_sessionParam);

        BaseDao cmiSessionDao = dataManager.getCmiSessionDao();
        merged.setCmiRegistration(_registration);
        cmiSessionDao.createOrUpdate(merged);

        return merged;
    }

    /**
     * The merge result replaces the registration's comments in memory only. It reaches the
     * database on the next saveAll.
     */
    public void setComments(CMIRegistration registration, List comments) {

        CommentMerger merger = new CommentMerger(registration.getComments());
        Collection<CMIComment> fromList = (Collection<CMIComment>) merger.merge(comments);
        registration.setComments(fromList);
    }

    /**
     * Merged in memory only. saveAll writes the preference before its registration.
     */
    public void setCmiPreference(CMIRegistration registration, CMIPreference cmiPreference) {

        PreferenceMerger merger = new PreferenceMerger(registration.getCmiPreference());
        CMIPreference cmiPref = (CMIPreference) merger.merge(cmiPreference);
        registration.setCmiPreference(cmiPref);
    }

    /**
     * In-memory merge, like setComments. The objectives are written by the next saveAll.
     */
    public void setObjectives(CMIRegistration registration, List objectives) {

        ObjectiveMerger merger = new ObjectiveMerger(registration.getObjectives());
        List<CMIObjective> tempList = (List<CMIObjective>) merger.merge(objectives);
        registration.setObjectives(tempList);
    }

    /**
     * Unlike the other set methods, this one writes right away. Each merged interaction is saved
     * with its session link, then its correct responses and interaction objectives are saved with
     * a link to that interaction.
     */
    public void setInteractions(CMISession session, List interactions) {

        InteractionMerger merger = new InteractionMerger(session.getInteractions());
        Collection<CMIInteraction> interactionMergerResult = (Collection<CMIInteraction>) merger.merge(interactions);
        session.setInteractions(interactionMergerResult);

        BaseDao cmiInteractionDao = dataManager.getCmiInteractionDao();
        for (CMIInteraction interaction : interactionMergerResult) {
            interaction.setCmiSession(session);
            cmiInteractionDao.createOrUpdate(interaction);

            Collection<CorrectResponse> correctResponses = interaction.getCorrectResponses();
            if (correctResponses != null) {
                for (CorrectResponse correctResponse : correctResponses) {
                    correctResponse.setCmiInteraction(interaction);
                    dataManager.getCorrectResponseDao().createOrUpdate(correctResponse);
                }
            }

            Collection<InteractionObjective> interactionObjectives = interaction.getInteractionObjectives();
            if (interactionObjectives != null) {
                BaseDao interactionObjectiveDao = dataManager.getInteractionObjectiveDao();
                for (InteractionObjective interactionObjective : interactionObjectives) {
                    interactionObjective.setCmiInteraction(interaction);
                    interactionObjectiveDao.createOrUpdate(interactionObjective);
                }
            }
        }
    }

    /**
     * Requires an active or suspended attempt. Its status and score are recomputed from the
     * current lessons, and it is flagged unsynchronized. The attempt row is saved, then the whole
     * tree is saved.
     */
    public void completeAttempt() {
        ContentAttempt attempt = getActiveAttempt();
        attempt.setLessonStatus(calculateLessonStatus(attempt));
        attempt.setScoreRaw(calculateScore(attempt));
        attempt.setSynchronized(false);
        attempt.setUpdatedOn(new Date());
        attempt.setTrackingData(this.trackingData);
        this.contentAttemptDao.createOrUpdate(attempt);
        saveAll();
    }

    /**
     * Does nothing if no stored attempt has the given local id or if the stored one is already
     * synchronized. Otherwise it stamps the attempt and every unsynchronized registration below
     * it, with their sessions, interactions, objectives and preference, with one shared time. Then
     * it saves the tree.
     */
    public void markSynchronized(ContentAttempt attempt) {

        Date updatedOn = new Date();
        ContentAttempt exist = findAttemptByLocalId(attempt.getAttemptLocalId());
        if (exist != null && !exist.isSynchronized()) {
            exist.setSynchronized(true);
            exist.setLastSynchronizedOn(updatedOn);
            // saved now: saveAll below reads the attempts again from the database
            this.contentAttemptDao.createOrUpdate(exist);
            Iterator<CMIRegistration> iter = exist.getLessons().iterator();
            while (iter.hasNext()) {
                CMIRegistration reg = (CMIRegistration) iter.next();
                // Registrations already flagged synchronized are skipped whole, so their children
                // are not visited.
                if (!reg.isSynchronized()) {
                    reg.setSynchronized(true);
                    reg.setLastSynchronizedOn(updatedOn);

                    Iterator<CMISession> iterSessions = reg.getSessions().iterator();
                    while (iterSessions.hasNext()) {
                        CMISession session = (CMISession) iterSessions.next();
                        if (!session.isSynchronized()) {
                            session.setSynchronized(true);
                            session.setLastSynchronizedOn(updatedOn);
                        }

                        Iterator<CMIInteraction> iterInteractions = session.getInteractions().iterator();
                        while (iterInteractions.hasNext()) {
                            CMIInteraction interaction = (CMIInteraction) iterInteractions.next();
                            if (!interaction.isSynchronized()) {
                                interaction.setSynchronized(true);
                                interaction.setLastSynchronizedOn(updatedOn);
                            }
                        }
                    }

                    Iterator<CMIObjective> objectiveIter = reg.getObjectives().iterator();
                    while (objectiveIter.hasNext()) {
                        CMIObjective objective = (CMIObjective) objectiveIter.next();
                        if (!objective.isSynchronized()) {
                            objective.setSynchronized(true);
                            objective.setLastSynchronizedOn(updatedOn);
                        }
                    }

                    CMIPreference cmiPreference = reg.getCmiPreference();
                    if (cmiPreference != null && !cmiPreference.isSynchronized()) {
                        cmiPreference.setSynchronized(true);
                        cmiPreference.setLastSynchronizedOn(updatedOn);
                    }
                }
            }
            saveAll();
        }
    }

    /**
     * Deletes the stored tree when its track id is positive. Rows go from the leaves upward:
     * correct responses, interactions, sessions, registrations and attempts. The learner context,
     * content result data and tracking data row follow.
     */
    public void deleteTrackingData() {
        TrackingData trackingData = getTrackingData2();
        if (trackingData != null && trackingData.getTrackId() > 0) {
            BaseDao cmiSessionDao = dataManager.getCmiSessionDao();
            BaseDao cmiInteractionDao = dataManager.getCmiInteractionDao();
            BaseDao correctResponseDao = dataManager.getCorrectResponseDao();
            for (ContentAttempt contentAttempt : trackingData.getContentAttempts()) {
                for (CMIRegistration registration : contentAttempt.getLessons()) {
                    for (CMISession session : registration.getSessions()) {
                        for (CMIInteraction interaction : session.getInteractions()) {
                            for (CorrectResponse correctResponse : interaction.getCorrectResponses()) {
                                correctResponseDao.delete(correctResponse);
                            }
                            cmiInteractionDao.delete(interaction);
                        }
                        cmiSessionDao.delete(session);
                    }
                    this.cmiRegistrationDao.delete(registration);
                }
                this.contentAttemptDao.delete(contentAttempt);
            }
            this.learningContextDao.delete(trackingData.getLearnerContext());
            this.contentResultDataDao.delete(trackingData.getContentResultData());
            this.trackingDataDao.delete(trackingData);
            // The in-memory objects still hold their ids after the delete, so the log can still
            // read them.
            Log.d("Deleted", "deleted Tracking Data for " + trackingData.getLearnerContext().getSubscriptionID() + " trackingId:" + trackingData.getTrackId());
        }
    }

    /**
     * Scans every stored tracking row and keeps the first one whose learner context has the given
     * context and subscription ids. If none matches, the current field value is returned
     * unchanged, which is null when called from ensureLoaded.
     */
    public TrackingData loadTrackingData(LearnerContext learnerContext2) {

        List trackingDataList = trackingDataDao.queryForAll();
        Iterator<TrackingData> iter = trackingDataList.iterator();
        if (trackingDataList.size() > 0) {

            while (iter.hasNext()) {
                TrackingData sample = (TrackingData) iter.next();
                LearningContext l;
                // A row without a learner context is linked to a stored learning context with
                // matching ids, but only when the GD flag is enabled in the app configuration.
                if (sample.getLearnerContext() == null && AppshellConfiguration.getInstance().getGdEnabled()) {
                    Iterator<LearningContext> learningContextIter = learningContextDao.queryForAll().iterator();
                    while (learningContextIter.hasNext()) {
                        LearningContext learningContext = (LearningContext) learningContextIter.next();
                        if (learningContext.getContextID().equals(learnerContext2.getContextID()) && learningContext.getSubscriptionID().equals(learnerContext2.getSubscriptionID())) {
                            sample.setLearnerContext(learningContext);
                            break;
                        }
                    }
                }
                // The learner context is refreshed before its ids are compared, so the comparison
                // uses the stored values.
                learningContextDao.refresh(sample.getLearnerContext());
                l = sample.getLearnerContext();
                if (l.getContextID().equals(learnerContext2.getContextID()) && l.getSubscriptionID().equals(learnerContext2.getSubscriptionID())) {
                    this.trackingData = sample;
                    Log.d("TrackingData", "Matched " + trackingData.getTrackId() + "  ContentAttemptSize " + trackingData.getContentAttempts().size());
                    break;
                }
            }
        }
        return this.trackingData;
    }

    /**
     * Does nothing once the tree is cached. Otherwise it loads the tree and refreshes each nested
     * object through its DAO, working from parents down to children.
     */
    public void ensureLoaded() {
        if (this.trackingData != null) {
            return;
        }

        this.trackingData = this.loadTrackingData(this.learnerContext);

        if (this.trackingData != null) {
            this.contentResultDataDao.refresh(this.trackingData.getContentResultData());
            dataManager.getLearnerDataDao().refresh(this.trackingData.getContentResultData().getLearnerData());

            this.trackingDataDao.refresh(this.trackingData.getContentResultData().getTrackingData());
            for (ContentAttempt contentAttempt : this.trackingData.getContentAttempts()) {
                this.contentAttemptDao.refresh(contentAttempt);
                for (CMIRegistration reg : contentAttempt.getLessons()) {
                    dataManager.getCmiRegistrationDao().refresh(reg);

                    for (CMISession session : reg.getSessions()) {
                        dataManager.getCmiSessionDao().refresh(session);
                        for (CMIInteraction cmiInteraction : session.getInteractions()) {
                            dataManager.getCmiInteractionDao().refresh(cmiInteraction);

                            for (CorrectResponse correctResponse : cmiInteraction.getCorrectResponses()) {
                                dataManager.getCorrectResponseDao().refresh(correctResponse);
                            }
                            for (InteractionObjective interactionObjective : cmiInteraction.getInteractionObjectives()) {
                                dataManager.getInteractionObjectiveDao().refresh(interactionObjective);
                            }
                        }
                    }
                    for (CMIComment comment : reg.getComments()) {
                        dataManager.getCmiCommentDao().refresh(comment);
                    }

                    for (CMIObjective cmiObjective : reg.getObjectives()) {
                        dataManager.getCmiObjectiveDao().refresh(cmiObjective);
                    }

                }
            }
        } else {
            // Nothing is stored for this learner, so a new tree is built with just the learner's
            // ids and an empty attempt list. It has no content result data until startAttempt adds
            // one.
            this.trackingData = new TrackingData();
            LearningContext learningContext = new LearningContext();
            learningContext.setContextID(this.learnerContext.getContextID());
            learningContext.setSubscriptionID(this.learnerContext.getSubscriptionID());
            this.trackingData.setLearnerContext(learningContext);
            this.trackingData.setContentAttempts(new ArrayList<>());
        }
    }

    /**
     * Writes the whole cached tree. Each object gets its parent link set just before it is
     * written, so saved rows carry their references. Requires content result data with learner
     * data on the tree, which startAttempt or a stored tree supplies.
     */
    public void saveAll() {
        this.learningContextDao.createOrUpdate(this.trackingData.getLearnerContext());

        ContentResultData contentResultData = this.trackingData.getContentResultData();
        LearnerData learnerData = contentResultData.getLearnerData();
        // A learner data row without an id is keyed as contextID:subscriptionID, the same key
        // startAttempt looks up.
        if (learnerData.getLearnerDataId() == null) {
            learnerData.setLearnerDataId(this.learnerContext.getContextID() + ":" + this.learnerContext.getSubscriptionID());
        }
        BaseDao learnerDataDao = dataManager.getLearnerDataDao();
        // Learner data and content result data point at each other. Each is given its link before
        // being written, and the tracking data is written only after its result data.
        learnerData.setContentResultData(contentResultData);
        learnerDataDao.createOrUpdate(learnerData);

        contentResultData.setLearnerData(learnerData);
        contentResultData.setTrackingData(this.trackingData);
        contentResultDataDao.createOrUpdate(contentResultData);

        this.trackingData.setContentResultData(contentResultData);
        trackingDataDao.createOrUpdate(this.trackingData);

        Collection<ContentAttempt> contentAttempts = this.trackingData.getContentAttempts();
        for (ContentAttempt contentAttempt : contentAttempts) {
            contentAttempt.setTrackingData(this.trackingData);
            contentAttemptDao.createOrUpdate(contentAttempt);

            for (CMIRegistration reg : contentAttempt.getLessons()) {
                reg.setContentAttempt(contentAttempt);

                BaseDao cmiPreferenceDao = dataManager.getCmiPreferenceDao();
                // The preference is written before its registration, so the registration row can
                // refer to it.
                cmiPreferenceDao.createOrUpdate(reg.getCmiPreference());

                cmiRegistrationDao.createOrUpdate(reg);

                for (CMISession session : reg.getSessions()) {
                    session.setCmiRegistration(reg);
                    BaseDao cmiSessionDao = dataManager.getCmiSessionDao();
                    cmiSessionDao.createOrUpdate(session);

                    for (CMIInteraction cmiInteraction : session.getInteractions()) {
                        cmiInteraction.setCmiSession(session);
                        BaseDao cmiInteractionDao = dataManager.getCmiInteractionDao();
                        cmiInteractionDao.createOrUpdate(cmiInteraction);

                        Collection<CorrectResponse> correctResponses = cmiInteraction.getCorrectResponses();
                        if (correctResponses != null) {
                            for (CorrectResponse correctResponse : correctResponses) {
                                correctResponse.setCmiInteraction(cmiInteraction);
                                BaseDao correctResponseDao = dataManager.getCorrectResponseDao();
                                correctResponseDao.createOrUpdate(correctResponse);
                            }
                        }
                        Collection<InteractionObjective> interactionObjectives = cmiInteraction.getInteractionObjectives();
                        if (interactionObjectives != null) {
                            BaseDao interactionObjectiveDao = dataManager.getInteractionObjectiveDao();
                            for (InteractionObjective interactionObjective : interactionObjectives) {
                                interactionObjective.setCmiInteraction(cmiInteraction);
                                interactionObjectiveDao.createOrUpdate(interactionObjective);
                            }
                        }
                    }
                }

                for (CMIComment comment : reg.getComments()) {
                    comment.setCmiRegistration(reg);
                    BaseDao cmiCommentDao = dataManager.getCmiCommentDao();
                    cmiCommentDao.createOrUpdate(comment);
                }

                Collection<CMIObjective> objectives = reg.getObjectives();
                if (objectives != null) {
                    for (CMIObjective objective : objectives) {
                        objective.setCmiRegistration(reg);
                        BaseDao cmiObjectiveDao = dataManager.getCmiObjectiveDao();
                        cmiObjectiveDao.createOrUpdate(objective);
                    }
                }
            }
        }
    }
}
