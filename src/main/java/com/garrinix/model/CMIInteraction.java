/*
 * Models one persisted learner interaction as an AuditObject row keyed by a caller-supplied local
 * id, holding its question, response, type, timing, weighting and result. It links to a CMISession
 * and an InteractionResult through ORMLite foreign fields, and it owns eagerly loaded collections
 * of CorrectResponse and InteractionObjective. Both links can also be given as bare keys in
 * non-persisted fields. The getters then fetch the object lazily through the DAOs from
 * SabaDbModel.getInstance().getDbInstance() and cache it.
 */
package com.garrinix.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

public class CMIInteraction extends AuditObject {

	@DatabaseField
	protected Date date;
	@DatabaseField
	protected String desc;
	
	@DatabaseField
	protected String interactionID;
	
	/**
	 * id = true: ORMLite uses this caller-assigned string as the primary key rather than
	 * generating one.
	 */
	@DatabaseField(id = true)
	protected String interactionLocalId;
	@DatabaseField
	protected BigInteger interactionNumber;
	@DatabaseField
	protected String interactionType;
	
	@DatabaseField
	protected Integer latency;
	
	@DatabaseField
	protected String questionText;
	
	@DatabaseField
	protected String studentResponse;
	
	@DatabaseField
	protected String time;
	@DatabaseField
	protected BigDecimal weighting;
	@DatabaseField
	private String resultEnum;
	@DatabaseField
	private BigDecimal resultValue;
	
	/**
	 * Not persisted; holds a session key set through setCmiSession(String) so that getCmiSession
	 * can fetch the session on demand.
	 */
	private String cmisessionLocalId;
	
	@DatabaseField(canBeNull = true, foreign = true)
	private CMISession cmiSession;
	/**
	 * Returns the cached session if there is one. Otherwise, when a key is held, it loads the row
	 * through the session DAO and keeps it, so later calls skip the query. If the key matches no
	 * row, the query yields null and the next call queries again.
	 */
	public CMISession getCmiSession() {
		if(cmiSession==null && cmisessionLocalId!=null){
			cmiSession = SabaDbModel.getInstance().getDbInstance().getCmiSessionDao().queryForId(cmisessionLocalId);
		}
		return cmiSession;
	}
	
	public String getCmiSessionString() {
		return cmisessionLocalId;
	}

	
	/**
	 * eager = true makes ORMLite fill this collection when the interaction is queried, rather than
	 * on first access.
	 */
	@ForeignCollectionField(eager = true)
	protected Collection<CorrectResponse> correctResponses;

	public Collection<CorrectResponse> getCorrectResponses() {
		return correctResponses;
	}
	public void setCorrectResponses(Collection<CorrectResponse> correctResponses) {
		this.correctResponses = correctResponses;
	}

	public Date getDate() {
		return date;
	}
	
	public String getDesc() {
		return desc;
	}
	
	@DatabaseField(canBeNull = true, foreign = true)
protected InteractionResult result;
	/**
	 * Not persisted; a result key set by setForeignResult and used only by the lazy lookup in
	 * getResult.
	 */
	private int result_id;
	
    public int getForeignResult(){
		return result_id;
	}
	
	public String getInteractionID() {
		return interactionID;
	}
	
	public String getInteractionLocalId() {
		return interactionLocalId;
	}
	
	public BigInteger getInteractionNumber() {
		return interactionNumber;
	}
	
	@ForeignCollectionField(eager = true)
protected Collection<InteractionObjective> interactionObjectives;

	
	public Collection<InteractionObjective> getInteractionObjectives() {
		return interactionObjectives;
	}

	public String getInteractionType() {
		return interactionType;
	}
	
	public Integer getLatency() {
		return latency;
	}
	
	public String getQuestionText() {
		return questionText;
	}
	
	/**
	 * Unlike getCmiSession, this has no key check: whenever result is null it queries by
	 * result_id, which is 0 if setForeignResult was never called.
	 */
	public InteractionResult getResult() {
		if(result==null){
			   result = SabaDbModel.getInstance().getDbInstance()
	                    .getInteractionResultDao().queryForId(result_id);
		}
		return result;
	}
	

	public String getResultEnum() {
		return resultEnum;
	}

	public BigDecimal getResultValue() {
		return resultValue;
	}

	public String getStudentResponse() {
		return studentResponse;
	}

	public String getTime() {
		return time;
	}

	public BigDecimal getWeighting() {
		return weighting;
	}

	public void setCmiSession(CMISession cmiSession) {
		this.cmiSession = cmiSession;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

    public void  setForeignResult(int result_id) {
		this.result_id = result_id;	
	}

	public void setInteractionID(String interactionID) {
		this.interactionID = interactionID;
	}
	public void setInteractionLocalId(String interactionLocalId) {
		this.interactionLocalId = interactionLocalId;
	}

	public void setInteractionNumber(BigInteger interactionNumber) {
		this.interactionNumber = interactionNumber;
	}

	/**
	 * This overload is chosen when a ForeignCollection is passed; it stores the value in the same
	 * field as the Collection overload at the end of the class.
	 */
	public void setInteractionObjectives(
			ForeignCollection<InteractionObjective> interactionObjectives2) {
		this.interactionObjectives = interactionObjectives2;
		
	}

	public void setInteractionType(String interactionType) {
		this.interactionType = interactionType;
	}

	public void setLatency(Integer latency) {
		this.latency = latency;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public void setResult(InteractionResult result) {
		this.result = result;
	}

	public void setResultEnum(String resultEnum) {
		this.resultEnum = resultEnum;
	}

	public void setResultValue(BigDecimal resultValue) {
		this.resultValue = resultValue;
	}

	public void setStudentResponse(String studentResponse) {
		this.studentResponse = studentResponse;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWeighting(BigDecimal weighting) {
		this.weighting = weighting;
	}
	@Override
	public String toString() {
		// Correct responses, objectives, the result and the session are left out, as are the audit
		// fields from AuditObject.
		return  "interactionLocalId=" + getInteractionLocalId()
			    + ", interactionID=" + getInteractionID()
			    + ", interactionNumber=" + getInteractionNumber()
			    + ", interactionType=" + getInteractionType()
			    + ", date=" + getDate() + ", time=" + getTime()
			    + ", weighting=" + getWeighting() + ", latency=" + getLatency()
			    + ", desc=" + getDesc() + ", questionText=" + getQuestionText()
				+ ", studentResponse=" + getStudentResponse();
	}
	/**
	 * Sets only the key. An already cached cmiSession is kept, so getCmiSession goes on returning
	 * it until the CMISession overload replaces it.
	 */
	public void setCmiSession(String cmisessionLocalId) {
		this.cmisessionLocalId = cmisessionLocalId;
	}
	public void setInteractionObjectives(
			Collection<InteractionObjective > interactionObjectives) {
		this.interactionObjectives = interactionObjectives;	
	}
}
