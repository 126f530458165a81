/*
 * Persistent record of a learner's attempt count, mapped by ORMLite annotations, with an optional
 * link to a ContentResultData row. The link can be set directly or resolved on first read by
 * getContentResultData, which queries the shared helper from SabaDbModel using the id given to
 * setForeignContentResultData, so SabaDbModel.initialize must run before that read. toJSON and
 * toString expose only the attempt count.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;
import com.garrinix.mdm.SabaDbHelper;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnerData {
	@DatabaseField(id = true)
	private String learnerDataId;

	@DatabaseField(canBeNull = true, foreign = true)
	private ContentResultData contentResultData;

	@DatabaseField
	private BigInteger learnerAttempts;

	/**
	 * Held only in memory, with no column; it is the key getContentResultData looks up when no
	 * object is set yet.
	 */
	private int contentResultDataId;

	public ContentResultData getContentResultData() {
		// Loaded lazily from the database by its foreign id
		if (contentResultData == null) {
			SabaDbHelper dbHelper = SabaDbModel.getInstance().getDbInstance();
			contentResultData = (ContentResultData) dbHelper
					.getContentResultDataDao().queryForId(contentResultDataId);
		}
		return contentResultData;
	}

	public int getForeignContentResultData() {
		return contentResultDataId;
	}

	public BigInteger getLearnerAttempts() {
		return learnerAttempts;
	}

	public String getLearnerDataId() {
		return learnerDataId;
	}

	public void setContentResultData(ContentResultData contentResultData) {
		this.contentResultData = contentResultData;
	}

	public void setForeignContentResultData(int foreignContentResultData) {
		this.contentResultDataId = foreignContentResultData;
	}

	public void setLearnerAttempts(BigInteger learnerAttempts) {
		this.learnerAttempts = learnerAttempts;
	}

	public void setLearnerDataId(String learnerDataId) {
		this.learnerDataId = learnerDataId;
	}
	
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("learnerAttempts", getLearnerAttempts());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		return "learnerAttempts=" + getLearnerAttempts();
	}
}
