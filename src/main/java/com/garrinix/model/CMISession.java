/*
 * Persists one session row under a registration, holding the attempt number, score bounds, a time
 * value and a finish date. The parent registration uses the same lazy lookup as in
 * CMIRegistration. A string id that is not persisted, set with setForeignCmiRegistration, is
 * resolved through the registration DAO only while the object field is null.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

public class CMISession extends ResultObject
{
	@DatabaseField(id=true)
	private String cmisessionLocalId;
	
	@DatabaseField
	private BigInteger attemptNumber;
	
	@DatabaseField
	private BigDecimal scoreMax;
	
	@DatabaseField
	private BigDecimal scoreMin;
	
	@DatabaseField
	private long time;
	
	@DatabaseField
	private Date finishedOn;

	@DatabaseField(canBeNull=true, foreign = true)
	private CMIRegistration cmiRegistration;

	private String cmiRegistrationId;
	
	
	/**
	 * With eager=true, ORMLite loads every interaction for this session as soon as the session
	 * itself is queried, rather than on first iteration.
	 */
	@ForeignCollectionField(eager=true)
	private Collection<CMIInteraction> interactions;


	public BigInteger getAttemptNumber() {
		return attemptNumber;
	}

	public CMIRegistration getCmiRegistration() {
		// The result of queryForId is cached; if no row is found the field stays null, and the
		// query runs again on the next call.
		if(this.cmiRegistration==null && this.cmiRegistrationId!=null)
			this.cmiRegistration = SabaDbModel.getInstance().getDbInstance().getCmiRegistrationDao().queryForId(this.cmiRegistrationId);
		return cmiRegistration;
	}

	public String getCmisessionLocalId() {
		return cmisessionLocalId;
	}

	public Date getFinishedOn() {
		return finishedOn;
	}

	public String getForeignCmiRegistration() {
		return this.cmiRegistrationId;
	}

	public Collection<CMIInteraction> getInteractions() {
		return interactions;
	}

	public BigDecimal getScoreMax() {
		return scoreMax;
	}

	public BigDecimal getScoreMin() {
		return scoreMin;
	}

	public long getTime() {
		return time;
	}

	public void setAttemptNumber(BigInteger attemptNumber) {
		this.attemptNumber = attemptNumber;
	}

	public void setCmiRegistration(CMIRegistration cmiRegistration) {
		this.cmiRegistration = cmiRegistration;
	}

	public void setCmisessionLocalId(String cmisessionLocalId) {
		this.cmisessionLocalId = cmisessionLocalId;
	}

	public void setFinishedOn(Date finishedOn) {
		this.finishedOn = finishedOn;
	}

	public void setForeignCmiRegistration(String cmiRegistrationId) {
		this.cmiRegistrationId = cmiRegistrationId;
	}

	public void setInteractions(Collection<CMIInteraction> interactions) {
		this.interactions = interactions;
	}

	public void setScoreMax(BigDecimal scoreMax) {
		this.scoreMax = scoreMax;
	}

	public void setScoreMin(BigDecimal scoreMin) {
		this.scoreMin = scoreMin;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() 
	{
		// The registration, the interactions and the inherited fields are omitted, so this method
		// calls no DAO and, unlike CMIRegistration and ContentAttempt, does not append
		// super.toString().
		String buffer = "cmisessionLocalId=" + getCmisessionLocalId()+", "+
			"attemptNumber=" + getAttemptNumber()+", "+
			"scoreMax=" + getScoreMax()+", "+
			"scoreMin=" + getScoreMin()+", "+
			"time=" + getTime()+", "+
			"finishedOn=" + getFinishedOn();
    	return buffer;
	}
	
	} // end of class
