/*
 * Stores the tracked progress of a single attempt at an activity, keyed by a caller-assigned local
 * id. It holds the attempt number, the completion status and amount, and two durations. Every
 * field is an ORMLite column with plain accessors, and toString lists all seven for logging.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigDecimal;

public class AttemptTrackingInfo extends SabaObject{

	/**
	 * BigDecimal keeps the exact decimal value given to the setter; this class does no unit
	 * conversion or rounding.
	 */
	@DatabaseField
	private BigDecimal absoluteDuration;
	
	@DatabaseField
	private String activityID;
	
	/**
	 * Boxed Integer, so an attempt with no number stays null rather than reading as 0.
	 */
	@DatabaseField
	private Integer attemptNumber;
	
	/**
	 * id = true makes this string the primary key. ORMLite does not generate it, so callers set it
	 * before inserting, and reusing a value addresses the same row.
	 */
	@DatabaseField(id = true)
	private String attemptTrackingInfoLocalId;
	
	@DatabaseField
	private BigDecimal completionAmount;
	
	@DatabaseField
	private String completionStatus;
	
	@DatabaseField
	private BigDecimal experiencedDuration;

	public BigDecimal getAbsoluteDuration() {
		return absoluteDuration;
	}

	public String getActivityID() {
		return activityID;
	}

	public Integer getAttemptNumber() {
		return attemptNumber;
	}
	
	public String getAttemptTrackingInfoLocalId() {
		return attemptTrackingInfoLocalId;
	}
	
	public BigDecimal getCompletionAmount() {
		return completionAmount;
	}

	public String getCompletionStatus() {
		return completionStatus;
	}

	public BigDecimal getExperiencedDuration() {
		return experiencedDuration;
	}

	public void setAbsoluteDuration(BigDecimal absoluteDuration) {
		this.absoluteDuration = absoluteDuration;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setAttemptNumber(Integer attemptNumber) {
		this.attemptNumber = attemptNumber;
	}

	public void setAttemptTrackingInfoLocalId(String attemptTrackingInfoLocalId) {
		this.attemptTrackingInfoLocalId = attemptTrackingInfoLocalId;
	}

	public void setCompletionAmount(BigDecimal completionAmount) {
		this.completionAmount = completionAmount;
	}

	public void setCompletionStatus(String completionStatus) {
		this.completionStatus = completionStatus;
	}

	public void setExperiencedDuration(BigDecimal experiencedDuration) {
		this.experiencedDuration = experiencedDuration;
	}
	
	@Override
	public String toString() {
		return "attemptTrackingInfoLocalId=" + getAttemptTrackingInfoLocalId()
			    + ", activityID=" + getActivityID()
			    + ", attemptNumber=" + getAttemptNumber()
			    + ", completionStatus=" + getCompletionStatus()
			    + ", completionAmount=" + getCompletionAmount()
			    + ", absoluteDuration=" + getAbsoluteDuration()
				+ ", experiencedDuration=" + getExperiencedDuration();
	}
}
