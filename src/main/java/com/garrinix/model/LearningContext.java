/*
 * ORMLite-mapped pairing of a context ID with a subscription ID, keyed by a database-generated
 * integer.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

public class LearningContext {
	/** Name of the context ID column. */
	public static final String CONTEXT_ID_FIELD = "contextID";

	/**
	 * Filled in by the database on insert; a new object holds the int default 0 until then.
	 */
	@DatabaseField(generatedId = true)
	int learningId;

	@DatabaseField(columnName = CONTEXT_ID_FIELD)
	private String contextID;

	@DatabaseField
	private String subscriptionID;

	public String getContextID() {
		return contextID;
	}

	public int getLearningId() {
		return learningId;
	}

	public String getSubscriptionID() {
		return subscriptionID;
	}

	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	public void setLearningId(int learningId) {
		this.learningId = learningId;
	}

	public void setSubscriptionID(String subscriptionID) {
		this.subscriptionID = subscriptionID;
	}

	@Override
	public String toString() {
		return "contextID=" + getContextID() + ", resultValue=" + getSubscriptionID();
	}
}
