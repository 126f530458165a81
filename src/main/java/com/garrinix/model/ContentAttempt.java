/*
 * Persists one attempt on a content item, linking the registrations made under it as lessons and
 * pointing to a TrackingData row. The tracking link uses an int id that is not persisted, which
 * getTrackingData resolves.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.math.BigInteger;
import java.util.Collection;

public class ContentAttempt extends ResultObject
{
	@DatabaseField(id=true)
	private String attemptLocalId;
	
	@DatabaseField
	private BigInteger attemptNumber;

	
	@DatabaseField
	private String attemptStatus;
	
	@DatabaseField(canBeNull=true, foreign = true)
	private TrackingData trackingData;
	
	/**
	 * Being a primitive, this defaults to 0 when setForeignTrackingData is never called, and
	 * getTrackingData then looks up id 0.
	 */
	private int trackingId;
	
	@ForeignCollectionField
	private Collection<CMIRegistration> lessons;

	public String getAttemptLocalId() {
		return attemptLocalId;
	}

	public BigInteger getAttemptNumber() {
		return attemptNumber;
	}

	public String getAttemptStatus() {
		return attemptStatus;
	}

	public int getForeignTrackingId() {
		return this.trackingId;
	}

	public Collection<CMIRegistration> getLessons() {
		return lessons;
	}

	public TrackingData getTrackingData()
	{
		// Unlike the string-keyed getters, there is no check on the id, so any null trackingData
		// triggers a query; the result sticks only when a row is found.
		if(this.trackingData==null)
			this.trackingData = SabaDbModel.getInstance().getDbInstance().getTrackingDataDao().queryForId(this.trackingId);
		return trackingData;
	}

	public void setAttemptLocalId(String attemptLocalId) {
		this.attemptLocalId = attemptLocalId;
	}

	public void setAttemptNumber(BigInteger attemptNumber) {
		this.attemptNumber = attemptNumber;
	}

	public void setAttemptStatus(String attemptStatus) {
		this.attemptStatus = attemptStatus;
	}

	public void setForeignTrackingData(int trackingId) {
		this.trackingId = trackingId;
	}

	public void setLessons(Collection<CMIRegistration> lessons) {
		this.lessons = lessons;
	}

	public void setTrackingData(TrackingData trackingData) {
		this.trackingData = trackingData;
	}

	@Override
	public String toString() {
		String buffer = "attemptLocalId=" + getAttemptLocalId()+", "+
			"attemptNumber=" + getAttemptNumber()+", "+
			"attemptStatus=" + getAttemptStatus()+", "+
			super.toString();
    	return buffer;
	}

	} // end of class
