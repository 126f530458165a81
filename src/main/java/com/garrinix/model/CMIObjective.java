/*
 * Persists one learner objective under a CMI registration: its identifiers, description, score
 * bounds and progress measure, on top of whatever ResultObject contributes. The registration link
 * is an ORMLite foreign field. When only its key has been given through setForeignCmiRegistration,
 * getCmiRegistration fetches the registration through the registration DAO from SabaDbModel and
 * caches it.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigDecimal;
import java.math.BigInteger;

public class CMIObjective extends ResultObject{
	
	
	/**
	 * generatedId = true: the database assigns this integer when the row is created, so callers
	 * need not set it. objectiveLocalId is an ordinary column here, not the key.
	 */
	@DatabaseField(generatedId=true)
	private int cmiObjectiveId;
	
	@DatabaseField(canBeNull = true, foreign = true)
	private CMIRegistration cmiRegistration;
	
	/**
	 * Not persisted. It is set via setForeignCmiRegistration, read by getForeignCmiRegistration,
	 * and used only for the lazy load.
	 */
	private String cmiRegistrationId;
	@DatabaseField
	private String desc;
	@DatabaseField
	private String internalID;
	
	@DatabaseField
	protected String objectiveLocalId;
	
	@DatabaseField
	private BigInteger objectiveNumber;
	
	/**
	 * scoreMin and scoreMax are stored independently; nothing in this class relates them to each
	 * other or to the progress measure.
	 */
	@DatabaseField
	private BigDecimal progressMeasure;
	@DatabaseField
	private BigDecimal scoreMax;	
	@DatabaseField
	private BigDecimal scoreMin;
	public int getCmiObjectiveId() {
		return cmiObjectiveId;
	}
	/**
	 * Loads at most once while the cache is empty and a key exists; with no key it returns
	 * whatever was set, possibly null. If the key matches no row, the query gives null and is
	 * retried on the next call.
	 */
	public CMIRegistration getCmiRegistration() {
		if(cmiRegistration==null && cmiRegistrationId!=null){
			 cmiRegistration = SabaDbModel.getInstance().getDbInstance().getCmiRegistrationDao().queryForId(cmiRegistrationId);
		}
		return cmiRegistration;
	}
	public String getDesc() {
		return desc;
	}
	
	public String getForeignCmiRegistration(){
		return cmiRegistrationId;
	}
	
	public String getInternalID() {
		return internalID;
	}
	
	public String getObjectiveLocalId() {
		return objectiveLocalId;
	}
	
	public BigInteger getObjectiveNumber() {
		return objectiveNumber;
	}
	
	public BigDecimal getProgressMeasure() {
		return progressMeasure;
	}
	
	public BigDecimal getScoreMax() {
		return scoreMax;
	}
	
	public BigDecimal getScoreMin() {
		return scoreMin;
	}
	
	public void setCmiObjectiveId(int cmiObjectiveId) {
		this.cmiObjectiveId = cmiObjectiveId;
	}
	
	public void setCmiRegistration(CMIRegistration cmiRegistration) {
		this.cmiRegistration = cmiRegistration;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setForeignCmiRegistration(String cmiRegistrationId){
		this.cmiRegistrationId = cmiRegistrationId;
	}

	public void setInternalID(String internalID) {
		this.internalID = internalID;
	}

	public void setObjectiveLocalId(String objectiveLocalId) {
		this.objectiveLocalId = objectiveLocalId;
	}

	public void setObjectiveNumber(BigInteger objectiveNumber) {
		this.objectiveNumber = objectiveNumber;
	}

	public void setProgressMeasure(BigDecimal progressMeasure) {
		this.progressMeasure = progressMeasure;
	}

	public void setScoreMax(BigDecimal scoreMax) {
		this.scoreMax = scoreMax;
	}
	
	public void setScoreMin(BigDecimal scoreMin) {
		this.scoreMin = scoreMin;
	}
	
	@Override
	public String toString() {
		   // cmiObjectiveId, the registration and the fields from ResultObject are not printed.
		   return "objectiveLocalId=" + getObjectiveLocalId()
				    + ", objectiveNumber=" + getObjectiveNumber()
				    + ", internalID=" + getInternalID()
				    + ", desc=" + getDesc()
				    + ", scoreMax=" + getScoreMax()
				    + ", scoreMin=" + getScoreMin()
					+ ", progressMeasure=" + getProgressMeasure();
	}
}
