/*
 * Records how many attempts one learner has made, for one subscription and content context. The
 * four persisted fields are only stored and returned through accessors, and toString joins them
 * for logging. Unlike the neighbouring entities, this class does not extend SabaObject and marks
 * no field as the id.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

public class AttemptInfo {

	@DatabaseField
	private String contentContextId;
	
	/**
	 * A primitive, so it reads 0 when it was never set.
	 */
	@DatabaseField
	private int learnerAttempts;
	
	@DatabaseField
	private String learnerId;
	
	@DatabaseField
	private String subscriptionId;

	public String getContentContextId() {
		return contentContextId;
	}

	public int getLearnerAttempts() {
		return learnerAttempts;
	}

	public String getLearnerId() {
		return learnerId;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setContentContextId(String contentContextId) {
		this.contentContextId = contentContextId;
	}

	public void setLearnerAttempts(int learnerAttempts) {
		this.learnerAttempts = learnerAttempts;
	}

	public void setLearnerId(String learnerId) {
		this.learnerId = learnerId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}
	
	@Override
	public String toString() {
		return "contentContextId=" + getContentContextId()
			    + ", learnerAttempts=" + getLearnerAttempts()
			    + ", learnerId=" + getLearnerId()
			    + ", subscriptionId=" + getSubscriptionId();
	}
}
