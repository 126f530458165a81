/*
 * Adds creation, update and synchronization bookkeeping columns to SabaObject for subclasses such
 * as CMIInteraction and CMIPreference. Nothing here sets the dates or the flag, so callers must
 * keep them current.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class AuditObject extends SabaObject {
	
	@DatabaseField
	private Date createdOn;
	
	@DatabaseField
	private Date updatedOn;
	
	/**
	 * Package-private rather than private, and it starts false, so a new object counts as not
	 * synchronized until setSynchronized(true) is called.
	 */
	@DatabaseField
	boolean _synchronized=false;
	
	@DatabaseField
	private Date lastSynchronizedOn;

	public Date getCreatedOn() {
		return createdOn;
	}

	public Date getLastSynchronizedOn() {
		return lastSynchronizedOn;
	}

	public Date getUpdatedOn() {
		return updatedOn;
	}

	public boolean isSynchronized() {
		return _synchronized;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public void setLastSynchronizedOn(Date lastSynchronizedOn) {
		this.lastSynchronizedOn = lastSynchronizedOn;
	}

	public void setSynchronized(boolean synchronized1) {
		this._synchronized = synchronized1;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

	@Override
	public String toString() {
		return "createdOn=" + getCreatedOn()
			    + ", updatedOn=" + getUpdatedOn()
			    + ", _synchronized=" + isSynchronized()
			    + ", lastSynchronizedOn=" + getLastSynchronizedOn();
	}
}
