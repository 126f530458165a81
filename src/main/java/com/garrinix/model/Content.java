/*
 * Holds one content package as a single ORMLite row: descriptive text fields, player display
 * flags, and bookkeeping flags such as available, dirty and locked. Unlike the tracking classes it
 * has no parent class, no foreign references and no lazy lookups. Each field is a plain column
 * read and written through its getter and setter, and toString lists them all.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class Content  {
	
	/**
	 * The primary key is supplied by the caller and ORMLite does not generate it, so it must be
	 * set before create; creating a second object with the same value collides with the existing
	 * row.
	 */
	@DatabaseField(id=true)
	private String sabaId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String format;
	@DatabaseField
	private String standardVersion;
	@DatabaseField
	private String version;
	@DatabaseField
	private String playerTemplateId;
	@DatabaseField
	private String contentDesc;
	@DatabaseField
	private boolean hideExitOptions;
	@DatabaseField
	private boolean hideExitWithoutSavingOption;
	@DatabaseField
	private boolean available;
	@DatabaseField
	private boolean dirty;
	@DatabaseField
	private Date downloadedOn;
	/**
	 * The column name follows the field name, so the column is isLocked even though the accessors
	 * are named isLocked and setLocked.
	 */
	@DatabaseField
	private boolean isLocked;
	
	
	public String getContentDesc() {
		return contentDesc;
	}
	public Date getDownloadedOn() {
		return downloadedOn;
	}
	public String getFormat() {
		return format;
	}
	public String getName() {
		return name;
	}
	public String getPlayerTemplateId() {
		return playerTemplateId;
	}
	public String getSabaId() {
		return sabaId;
	}
	public String getStandardVersion() {
		return standardVersion;
	}
	public String getVersion() {
		return version;
	}
	public boolean isAvailable() {
		return available;
	}
	public boolean isDirty() {
		return dirty;
	}
	public boolean isHideExitOptions() {
		return hideExitOptions;
	}
	public boolean isHideExitWithoutSavingOption() {
		return hideExitWithoutSavingOption;
	}
	public boolean isLocked() {
		return isLocked;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	public void setDownloadedOn(Date downloadedOn) {
		this.downloadedOn = downloadedOn;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public void setHideExitOptions(boolean hideExitOptions) {
		this.hideExitOptions = hideExitOptions;
	}
	public void setHideExitWithoutSavingOption(boolean hideExitWithoutSavingOption) {
		this.hideExitWithoutSavingOption = hideExitWithoutSavingOption;
	}
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPlayerTemplateId(String playerTemplateId) {
		this.playerTemplateId = playerTemplateId;
	}
	public void setSabaId(String sabaId) {
		this.sabaId = sabaId;
	}
	public void setStandardVersion(String standardVersion) {
		this.standardVersion = standardVersion;
	}
	public void setVersion(String version) {
		this.version = version;
	}


	@Override
	public String toString() {
		// Boolean fields are printed through their is-accessors as true or false, and unset text
		// fields print as the word null.
		return "sabaId=" + getSabaId() + 
		", name=" + getName() + 
		", format=" + getFormat() + 
		", standardVersion=" + getStandardVersion() + 
		", version=" + getVersion() + 
		", playerTemplateId=" + getPlayerTemplateId() + 
		", contentDesc=" + getContentDesc() + 
		", hideExitOptions=" + isHideExitOptions() + 
		", hideExitWithoutSavingOption=" + isHideExitWithoutSavingOption() + 
		", available=" + isAvailable() + 
		", dirty=" + isDirty() + 
		", downloadedOn=" + getDownloadedOn() + 
		", isLocked=" + isLocked() + 
		"";
	}
	
}
