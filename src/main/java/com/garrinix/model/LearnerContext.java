/*
 * Groups five string identifiers in a plain in-memory holder with no ORMLite mapping.
 */
package com.garrinix.model;

public class LearnerContext{

	/**
	 * These fields are package-private, so attemptID and learnerID, which have no accessors, can
	 * be read only from classes in this package.
	 */
	String contextID;
	String subscriptionID;
	String contentID;
	String attemptID;
	String learnerID;

	public LearnerContext() {
	}

	public String getContentID() {
          return contentID;
	}

	public String getContextID() {
		return contextID;
	}

	public String getSubscriptionID() {
		return subscriptionID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	public void setSubscriptionID(String subscriptionID) {
		this.subscriptionID = subscriptionID;
	}

	public LearnerContext(String contextID, String subscriptionID) {
		this.contextID = contextID;
		this.subscriptionID = subscriptionID;
	}

	/**
	 * The parameters come in a different order from the fields, with attemptID before contentID,
	 * so callers must follow this signature, not the field list.
	 */
	public LearnerContext(String contextID, String subscriptionID, String attemptID, String contentID, String learnerID) {
		this.contextID = contextID;
		this.contentID = contentID;
		this.subscriptionID = subscriptionID;
		this.attemptID = attemptID;
		this.learnerID = learnerID;
	}

}
