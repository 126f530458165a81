/*
 * Stores a learner's delivery preferences (audio, language, speed and text) as an AuditObject row
 * keyed by a caller-supplied local id. The fields are protected and exposed through plain
 * accessors, and toString lists them for logging.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigDecimal;
import java.math.BigInteger;

public class CMIPreference extends AuditObject {

	
	@DatabaseField
	protected BigDecimal audio;
	
	@DatabaseField
	protected String language;
	
	/**
	 * id = true makes this the primary key, which ORMLite does not generate, so it must be set
	 * before the row is inserted.
	 */
	@DatabaseField(id = true)
	protected String preferenceLocalId;
	
	@DatabaseField
	protected BigDecimal speed;
	
	@DatabaseField
	protected BigInteger text;

	public BigDecimal getAudio() {
		return audio;
	}

	public String getLanguage() {
		return language;
	}

	

	public String getPreferenceLocalId() {
		return preferenceLocalId;
	}

	public BigDecimal getSpeed() {
		return speed;
	}

	public BigInteger getText() {
		return text;
	}

	public void setAudio(BigDecimal audio) {
		this.audio = audio;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPreferenceLocalId(String preferenceLocalId) {
		this.preferenceLocalId = preferenceLocalId;
	}

	public void setSpeed(BigDecimal speed) {
		this.speed = speed;
	}

	public void setText(BigInteger text) {
		this.text = text;
	}

	@Override
	public String toString() {
		   // The audit fields inherited from AuditObject are not included.
		   return "preferenceLocalId=" + getPreferenceLocalId()
				    + ", audio=" + getAudio()
				    + ", language=" + getLanguage()
				    + ", speed=" + getSpeed()
					+ ", text=" + getText();
	}
}
