/*
 * Adds a lesson status string and an exact decimal raw score as ORMLite columns to the fields
 * inherited from AuditObject.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigDecimal;

public class ResultObject extends AuditObject {

	@DatabaseField
	private String lessonStatus;

	@DatabaseField
	private BigDecimal scoreRaw;

	public String getLessonStatus() {
		return lessonStatus;
	}

	public BigDecimal getScoreRaw() {
		return scoreRaw;
	}

	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public void setScoreRaw(BigDecimal scoreRaw) {
		this.scoreRaw = scoreRaw;
	}

	/**
	 * Lists only these two fields, not any inherited ones.
	 */
	@Override
	public String toString() {
		return "lessonStatus=" + getLessonStatus() + ", scoreRaw=" + getScoreRaw();
	}
}
