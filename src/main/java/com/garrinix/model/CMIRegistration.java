/*
 * Persists one registration row through ORMLite annotations: scalar columns for lesson state and
 * scores, two foreign references, and three child collections that ORMLite fills from tables
 * pointing back at this row. Each foreign reference is paired with a string id that is not
 * persisted. The getter for each reference queries the shared DAO by that id only while the object
 * field is still null, then caches the result. Callers can therefore either set an object directly
 * or set just its id through the setForeign methods. toString prints the scalar fields and then
 * appends the inherited text.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

public class CMIRegistration extends ResultObject
{
	/**
	 * The primary key is supplied by the caller rather than generated, so it must be set before
	 * the row is created, and two registrations with the same value map to one row.
	 */
	@DatabaseField(id=true)
	private String cmiregLocalId;
	
	@DatabaseField
	private String activityID;
	
	@DatabaseField
	private String resourceID;
	
	@DatabaseField
	private String title;  
	  
	@DatabaseField
	private String credit; 

	@DatabaseField
	private boolean cluster; 
	  
	@DatabaseField
	private String entry; 
	  
	@DatabaseField
	private String exit; 
	  
	@DatabaseField
	private String lessonLocation; 
	  
	@DatabaseField
	private String lessonMode; 
	  
	@DatabaseField
	private BigDecimal masteryScore; 
	  
	@DatabaseField
	private BigDecimal completionThreshold;
	 
	@DatabaseField
	private String suspendData; 
	  
	@DatabaseField
	private BigDecimal progressMeasure; 
	  
	@DatabaseField
	private BigDecimal scoreMax; 
	  
	@DatabaseField
	private BigDecimal scoreMin; 
	  
	@DatabaseField
	private long totalTime; 

	@DatabaseField
	private BigInteger totalAttempts; 
	
	@DatabaseField(canBeNull=true, foreign = true)
	private CMIPreference cmiPreference;
	
	/**
	 * This is not a column, so it is gone when the row is reloaded; it exists only so that
	 * getCmiPreference can load the preference after setForeignCmiPreference.
	 */
	private String cmiPreferenceId;

	@DatabaseField(canBeNull=true, foreign = true)
	private ContentAttempt contentAttempt;
	
	private String contentAttemptId;

	/**
	 * ORMLite fills this collection, like comments and sessions below, from rows whose foreign
	 * field refers back to a registration; for sessions that field is CMISession.cmiRegistration.
	 * Without eager=true the collection is lazy and reads through the DAO when iterated.
	 */
	@ForeignCollectionField
	private Collection<CMIObjective> objectives;

	@ForeignCollectionField
	private Collection<CMIComment> comments;

	@ForeignCollectionField
	private Collection<CMISession> sessions;

	
	public String getActivityID() {
		return activityID;
	}

	public CMIPreference getCmiPreference() {
		// A load happens only when nothing is cached and an id was given. For example, after
		// setForeignCmiPreference("p1") the first call runs queryForId("p1") and stores the
		// result, and later calls reuse it. When no row matches, queryForId returns null, the
		// field stays null, and every later call queries again.
		if(this.cmiPreference == null &&  cmiPreferenceId!=null)
			this.cmiPreference = SabaDbModel.getInstance().getDbInstance().getCmiPreferenceDao().queryForId(cmiPreferenceId);
		return cmiPreference;
	}

	public String getCmiregLocalId() {
		return cmiregLocalId;
	}

	public Collection<CMIComment> getComments() {
		return comments;
	}

	public BigDecimal getCompletionThreshold() {
		return completionThreshold;
	}

	public ContentAttempt getContentAttempt() {
		// Follows the same lazy, cached lookup as getCmiPreference, keyed on contentAttemptId.
		if(this.contentAttempt == null &&  this.contentAttemptId!=null)
			this.contentAttempt = SabaDbModel.getInstance().getDbInstance().getContentAttemptDao().queryForId(contentAttemptId);
 		return this.contentAttempt;
	}

	public String getCredit() {
		return credit;
	}

	public String getEntry() {
		return entry;
	}

	public String getExit() {
		return exit;
	}

	/**
	 * Returns the raw id given to setForeignCmiPreference, not the id of a loaded CMIPreference,
	 * so it can be null even when getCmiPreference returns an object that was set directly.
	 */
	public String getForeignCmiPreference() {
		return this.cmiPreferenceId;
	}

	public String getForeignContentAttempts() {
		return this.contentAttemptId;
	}

	public String getLessonLocation() {
		return lessonLocation;
	}

	public String getLessonMode() {
		return lessonMode;
	}

	public BigDecimal getMasteryScore() {
		return masteryScore;
	}

	public Collection<CMIObjective> getObjectives() {
		return objectives;
	}

	public BigDecimal getProgressMeasure() {
		return progressMeasure;
	}

	public String getResourceID() {
		return resourceID;
	}

	public BigDecimal getScoreMax() {
		return scoreMax;
	}

	public BigDecimal getScoreMin() {
		return scoreMin;
	}

	public Collection<CMISession> getSessions() {
		return sessions;
	}

	public String getSuspendData() {
		return suspendData;
	}

	public String getTitle() {
		return title;
	}

	public BigInteger getTotalAttempts() {
		return totalAttempts;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public boolean isCluster() {
		return cluster;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setCluster(boolean cluster) {
		this.cluster = cluster;
	}

	/**
	 * Setting the object leaves cmiPreferenceId untouched, so the two can disagree; the getter
	 * uses the object whenever it is non-null.
	 */
	public void setCmiPreference(CMIPreference cmiPreference) {
		this.cmiPreference = cmiPreference;
	}

	public void setCmiregLocalId(String cmiregLocalId) {
		this.cmiregLocalId = cmiregLocalId;
	}

	public void setComments(Collection<CMIComment> comments) {
		this.comments = comments;
	}

	public void setCompletionThreshold(BigDecimal completionThreshold) {
		this.completionThreshold = completionThreshold;
	}

	public void setContentAttempt(ContentAttempt contentAttempt) {
		this.contentAttempt = contentAttempt;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public void setExit(String exit) {
		this.exit = exit;
	}

	public void setForeignCmiPreference(String cmiPreferenceId) {
		this.cmiPreferenceId = cmiPreferenceId;
	}

	public void setForeignContentAttempt(String contentAttemptId) {
		this.contentAttemptId = contentAttemptId;
	}

	public void setLessonLocation(String lessonLocation) {
		this.lessonLocation = lessonLocation;
	}

	public void setLessonMode(String lessonMode) {
		this.lessonMode = lessonMode;
	}

	public void setMasteryScore(BigDecimal masteryScore) {
		this.masteryScore = masteryScore;
	}

	public void setObjectives(Collection<CMIObjective> objectives) {
		this.objectives = objectives;
	}

	public void setProgressMeasure(BigDecimal progressMeasure) {
		this.progressMeasure = progressMeasure;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public void setScoreMax(BigDecimal scoreMax) {
		this.scoreMax = scoreMax;
	}

	public void setScoreMin(BigDecimal scoreMin) {
		this.scoreMin = scoreMin;
	}

	public void setSessions(Collection<CMISession> sessions) {
		this.sessions = sessions;
	}

	public void setSuspendData(String suspendData) {
		this.suspendData = suspendData;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalAttempts(BigInteger totalAttempts) {
		this.totalAttempts = totalAttempts;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	@Override
	public String toString() 
	{
		// The getters called here read fields only, and both foreign references and all three
		// collections are left out, so this part starts no query or collection load; the inherited
		// text is appended last.
		String buffer = "cmiregLocalId=" + getCmiregLocalId()+", "+
			"activityID=" + getActivityID()+", "+
			"resourceID=" + getResourceID()+", "+
			"title=" + getTitle()+", "+
			"credit=" + getCredit()+", "+
			"cluster=" + isCluster()+", "+
			"entry=" + getEntry()+", "+
			"exit=" + getExit()+", "+
			"lessonLocation=" + getLessonLocation()+", "+
			"lessonMode=" + getLessonMode()+", "+
			"masteryScore=" + getMasteryScore()+", "+
			"completionThreshold=" + getCompletionThreshold()+", "+
			"suspendData=" + getSuspendData()+", "+
			"progressMeasure=" + getProgressMeasure()+", "+
			"scoreMax=" + getScoreMax()+", "+
			"scoreMin=" + getScoreMin()+", "+
			"totalTime=" + getTotalTime()+", "+
			"totalAttempts=" + getTotalAttempts()+", "+
			super.toString();
    	return buffer;
	}

	
	} // end of class
