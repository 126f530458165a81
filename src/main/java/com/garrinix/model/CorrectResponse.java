/*
 * Stores one correct-response pattern for an interaction, with a database-generated id and a
 * CMIInteraction parent that is resolved lazily.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

public class CorrectResponse 
{
	/**
	 * The database assigns this value on create, and ORMLite writes it back into the field.
	 */
	@DatabaseField(generatedId=true)
	private int responseId;

	@DatabaseField
	private String pattern;

	
	
	public String getCmiInteractionId() {
		return cmiInteractionId;
	}

	public CMIInteraction getCmiInteraction()
	{
		if(this.cmiInteraction == null && cmiInteractionId !=null)
			cmiInteraction = SabaDbModel.getInstance().getDbInstance().getCmiInteractionDao().queryForId(cmiInteractionId);
		return cmiInteraction;
	}

	public void setCmiInteraction(CMIInteraction cmiInteraction) {
		this.cmiInteraction = cmiInteraction;
	}

	@DatabaseField(canBeNull=true, foreign = true)
	private CMIInteraction cmiInteraction;
	
	private String cmiInteractionId;

	public int getResponseId() {
		return responseId;
	}

	public void setResponseId(int responseId) {
		this.responseId = responseId;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public String toString() 
	{
		String buffer = "responseId=" + getResponseId()+", "+
			"pattern=" + getPattern();
    	return buffer;
	}

	/**
	 * This overload takes the interaction's id rather than the object and feeds getCmiInteraction;
	 * a bare null argument does not compile because both overloads match it.
	 */
	public void setCmiInteraction(String cmiInteractionId) {
		this.cmiInteractionId = cmiInteractionId;
	}

	
	} // end of class
