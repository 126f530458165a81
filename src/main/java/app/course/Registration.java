/*
 * Holds an exam attempt's settings and state: identifiers, texts for the introduction and
 * messages, rules on navigation, hints and review, scoring and time limits, and the current page.
 * The start and completion dates are kept both as the given JSON and as DateTimeValue objects
 * built from it, and neither form has a getter.
 */
package app.course;

import java.util.List;

import org.json.JSONObject;

/**
 * An exam attempt as the attempt reply gives it, filled through setters. Only some fields have
 * getters, so the rest are write-only from outside. Dates arrive as JSON and are converted when
 * set.
 */
public class Registration {
    /**
     * The raw list given to setQuestions; null until that setter is called.
     */
    private List questions;
    /**
     * Among the string fields, getters exist for instrumentType, timeLimitMode, introduction,
     * reviewMode, subscriptionId, name, id and contextId; the others have at most a setter.
     */
    private String type, instrumentType, idType, conclusion, playerExamType;
    private String timeLimitMode, introduction, questionControlType;
    private String caption, subscriptionId, passingMessage, reviewType, messagesType, name, scoringType, reviewMode;
    private String studentId, id, timeLimitType, status, failureMessage, studentName, contextId;
    /**
     * Of these flags only hideAnswersInReview, proctoringRequired, mustPass and previousAllowed
     * have getters. The rest are write-only, and all default to false.
     */
    private boolean showTopicResult, unansweredAllowed, incorrectAllowed, correctAllowed, pauseAllowed, showAnswers, hintAllowed,
            proctoringRequired, mustPass, hideAnswersInReview, previousAllowed;
    /**
     * versionNo and launchCount have setters but no getters; the other ints can be read back. All
     * default to 0 until set.
     */
    private int passingScore, versionNo, launchCount, timeoutWarning, questionCount, timeLimit, timeSpent, currentPage;

    /**
     * Derived values, assigned only by the two JSON setters below and null until those run.
     */
    private DateTimeValue completedOn, startedOn;
    private JSONObject completedOnJson, startedOnJson;

    public Registration() {}

    public void setType(String c) { type = c; }
    public void setInstrumentType(String l) { instrumentType = l; }
    public void setIdType(String t) { idType = t; }
    public void setConclusion(String r) { conclusion = r; }
    public void setPlayerExamType(String c) { playerExamType = c; }
    public void setTimeLimitMode(String s) { timeLimitMode = s; }
    public void setIntroduction(String t) { introduction = t; }
    public void setQuestionControlType(String s) { questionControlType = s; }
    public void setReviewMode(String c) { reviewMode = c; }
    public void setSubscriptionId(String s) { subscriptionId = s; }
    public void setPassingMessage(String s) { passingMessage = s; }
    public void setReviewType(String c) { reviewType = c; }
    public void setMessagesType(String m) { messagesType = m; }
    public void setName(String v) { name = v; }
    public void setScoringType(String s) { scoringType = s; }
    public void setStudentId(String h) { studentId = h; }
    public void setId(String s) { id = s; }
    public void setTimeLimitType(String b) { timeLimitType = b; }
    public void setStatus(String n) { status = n; }
    public void setFailureMessage(String i) { failureMessage = i; }
    public void setStudentName(String t) { studentName = t; }
    public void setContextId(String u) { contextId = u; }
    public void setShowTopicResult(boolean b) { showTopicResult = b; }
    public void setUnansweredAllowed(boolean b) { unansweredAllowed = b; }
    public void setIncorrectAllowed(boolean b) { incorrectAllowed = b; }
    public void setCorrectAllowed(boolean b) { correctAllowed = b; }
    public void setPauseAllowed(boolean b) { pauseAllowed = b; }
    public void setShowAnswers(boolean b) { showAnswers = b; }
    public void setHintAllowed(boolean b) { hintAllowed = b; }
    public void setProctoringRequired(boolean b) { proctoringRequired = b; }
    public void setMustPass(boolean b) { mustPass = b; }
    public void setHideAnswersInReview(boolean b) { hideAnswersInReview = b; }
    public void setPreviousAllowed(boolean b) { previousAllowed = b; }
    public void setPassingScore(int n) { passingScore = n; }
    public void setVersionNo(int n) { versionNo = n; }
    public void setLaunchCount(int n) { launchCount = n; }
    public void setTimeoutWarning(int n) { timeoutWarning = n; }
    public void setQuestionCount(int n) { questionCount = n; }
    public void setTimeSpent(int n) { timeSpent = n; }
    public void setTimeLimit(int n) { timeLimit = n; }
    public void setCurrentPage(int n) { currentPage = n; }
    /**
     * Keeps the caller's List itself, so later changes to it show through getQuestions.
     */
    public void setQuestions(List l) { questions = l; }
    /**
     * Stores the JSON and builds its DateTimeValue in one step, so the two fields change together.
     * Any exception from the DateTimeValue constructor surfaces in this setter.
     */
    public void setCompletedOnJson(JSONObject d) { completedOnJson = d; completedOn = new DateTimeValue(completedOnJson);}
    /**
     * Same pairing as the completion date: startedOnJson and startedOn change together here.
     */
    public void setStartedOnJson(JSONObject d) { startedOnJson = d; startedOn = new DateTimeValue(startedOnJson);}

    public boolean isHideAnswersInReview() { return hideAnswersInReview; }
    public boolean isProctoringRequired() { return proctoringRequired; }
    public boolean isMustPass() { return mustPass; }
    public boolean isPreviousAllowed() { return previousAllowed; }

    public List getQuestions() { return questions; }
    public int getTimeLimit() { return timeLimit; }
    public int getQuestionCount() { return questionCount; }
    public int getTimeoutWarning() { return timeoutWarning; }
    public String getInstrumentType() { return instrumentType; }
    public String getTimeLimitMode() { return timeLimitMode; }
    public String getReviewMode() { return reviewMode; }
    public String getIntroduction() { return introduction; }
    public int getCurrentPage() { return currentPage; }
    public int getPassingScore() { return passingScore; }
    public String getContextId() { return contextId; }
    public String getId() { return id; }
    public int getTimeSpent() { return timeSpent; }
    public String getSubscriptionId() { return subscriptionId; }
    public String getName() { return name; }
}
