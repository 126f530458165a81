/*
 * Holds one persisted row of per-activity state flags plus an ordering value, keyed by a
 * caller-supplied local id. Every field is an ORMLite column that is read and written only through
 * the plain accessors below, and toString renders the fields for logging.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigInteger;

public class ActivityStateInfo extends SabaObject {

	@DatabaseField
	private boolean active;
	
	/**
	 * A BigInteger rather than an int, so an order that was never set stays null instead of
	 * reading as 0.
	 */
	@DatabaseField
	private BigInteger activeOrder;
	
	@DatabaseField
	private String activityID;
	
	/**
	 * Marked id = true, so ORMLite uses this string as the primary key and does not generate it.
	 * It must be set before the row is created, and two objects with the same value map to the
	 * same row.
	 */
	@DatabaseField(id = true)
	private String activityLocalId;
	
	@DatabaseField
	private boolean randomizationApplied;
	
	@DatabaseField
	private boolean selected;
	
	@DatabaseField
	private boolean selectionApplied;
	
	@DatabaseField
	private boolean suspended;

	public BigInteger getActiveOrder() {
		return activeOrder;
	}


	public String getActivityID() {
		return activityID;
	}


	public String getActivityLocalId() {
		return activityLocalId;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isRandomizationApplied() {
		return randomizationApplied;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isSelectionApplied() {
		return selectionApplied;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setActiveOrder(BigInteger activeOrder) {
		this.activeOrder = activeOrder;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setActivityLocalId(String activityLocalId) {
		this.activityLocalId = activityLocalId;
	}

	public void setRandomizationApplied(boolean randomizationApplied) {
		this.randomizationApplied = randomizationApplied;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSelectionApplied(boolean selectionApplied) {
		this.selectionApplied = selectionApplied;
	}


	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	@Override
	public String toString() {
		// The active order is printed under the label activityOrder, and suspended is not printed.
		return "activityLocalId=" + getActivityLocalId()
		         + ", activityID=" + getActivityID()
		         + ", activityOrder=" + getActiveOrder()
		         + ", active=" + isActive() 
		         + ", selected=" + isSelected() 
		         + ", selectionApplied=" + isSelectionApplied()
		         + ", randomizationApplied=" + isRandomizationApplied();
	}
}
