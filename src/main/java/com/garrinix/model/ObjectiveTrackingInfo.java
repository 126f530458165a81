/*
 * Stores one objective's tracking state for an activity and a learner as an ORMLite row, adding
 * its own columns to the sabaObjectID column inherited from SabaObject. Each field is a plain
 * column read and written through its getter and setter, with no checks or links between them.
 * objectiveMeasureKnown sits beside normalizedMeasure, and the setters do not keep the two in
 * step, so a caller reading the measure has to check the flag itself.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigDecimal;

public class ObjectiveTrackingInfo extends SabaObject{
	/**
	 * An ordinary column kept separate from the inherited sabaObjectID; nothing here generates or
	 * checks its value.
	 */
	@DatabaseField
	private String objectiveTrackingInfoLocalId;
	
	@DatabaseField
	private String objectiveID;
	
	@DatabaseField
	private String activityID;
	
	@DatabaseField
	private String learnerID;
	
	/**
	 * Like the other boolean flags, this is false on a new object until a setter changes it.
	 */
	@DatabaseField
	private boolean objectiveProgressKnown;
	
	@DatabaseField
	private boolean objectiveMeasureKnown;
	
	/**
	 * BigDecimal keeps the measure's decimal digits exact, so a value such as 0.1 is stored
	 * without binary rounding; it is null until set.
	 */
	@DatabaseField
	private BigDecimal normalizedMeasure;
	
	@DatabaseField
	private boolean global;
	
	@DatabaseField
	private boolean primary;

	public String getActivityID() {
		return activityID;
	}

	public String getLearnerID() {
		return learnerID;
	}

	public BigDecimal getNormalizedMeasure() {
		return normalizedMeasure;
	}

	public String getObjectiveID() {
		return objectiveID;
	}
	
	public String getObjectiveTrackingInfoLocalId() {
		return objectiveTrackingInfoLocalId;
	}

	public boolean isGlobal() {
		return global;
	}

	public boolean isObjectiveMeasureKnown() {
		return objectiveMeasureKnown;
	}
	public boolean isObjectiveProgressKnown() {
		return objectiveProgressKnown;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public void setLearnerID(String learnerID) {
		this.learnerID = learnerID;
	}

	public void setNormalizedMeasure(BigDecimal normalizedMeasure) {
		this.normalizedMeasure = normalizedMeasure;
	}

	public void setObjectiveID(String objectiveID) {
		this.objectiveID = objectiveID;
	}

	public void setObjectiveMeasureKnown(boolean objectiveMeasureKnown) {
		this.objectiveMeasureKnown = objectiveMeasureKnown;
	}

	public void setObjectiveProgressKnown(boolean objectiveProgressKnown) {
		this.objectiveProgressKnown = objectiveProgressKnown;
	}
	
	public void setObjectiveTrackingInfoLocalId(String objectiveTrackingInfoLocalId) {
		this.objectiveTrackingInfoLocalId = objectiveTrackingInfoLocalId;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
	
	/**
	 * Overrides SabaObject's version, so the inherited sabaObjectID does not appear in this text.
	 */
	@Override
	public String toString() {
		return "objectiveTrackingInfoLocalId=" + getObjectiveTrackingInfoLocalId() + ", objectiveID=" + getObjectiveID()
				+ ", activityID=" + getActivityID() + ", learnerID=" + getLearnerID() + ", objectiveProgressKnown="
				+ isObjectiveProgressKnown() + ", objectiveMeasureKnown=" + isObjectiveMeasureKnown()
				+ ", normalizedMeasure=" + getNormalizedMeasure() + ", global=" + isGlobal() + ", primary="
				+ isPrimary();
	}
}
