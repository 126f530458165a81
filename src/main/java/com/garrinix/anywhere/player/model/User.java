/*
 * Mutable record of a user profile: names, login name, locale, several identifiers, a stored
 * password and two timestamps. Every field starts null and is read and written only through plain
 * getters and setters that perform no validation or formatting. The two times are
 * XMLGregorianCalendar objects, and their getters return the held reference itself rather than a
 * copy.
 */
package com.garrinix.anywhere.player.model;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The constructor takes no arguments, so an instance is filled in field by field through the
 * setters after it is created.
 */
public class User {

    protected String firstName;
    /**
     * Because XMLGregorianCalendar is mutable, a caller that changes the object it gets from the
     * getter also changes the time stored here.
     */
    protected XMLGregorianCalendar lastLoginTime;
    protected String lastName;
    protected XMLGregorianCalendar lastSyncTime;
    protected String lmsProfileId;
    protected String locale;
    protected String middleName;
    protected String profileDataLocation;
    protected String profileId;
    protected String sabaId;
    protected String storedPassword;
    protected String username;

    public User() {
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * This accessor pair spells the property LMSProfileId, as ContentStore does, while the field
     * is lmsProfileId.
     */
    public String getLMSProfileId() {
        return lmsProfileId;
    }

    public XMLGregorianCalendar getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastName() {
        return lastName;
    }

    public XMLGregorianCalendar getLastSyncTime() {
        return lastSyncTime;
    }

    public String getLocale() {
        return locale;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getProfileDataLocation() {
        return profileDataLocation;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSabaId() {
        return sabaId;
    }

    public String getStoredPassword() {
        return storedPassword;
    }

    public String getUsername() {
        return username;
    }

    public void setFirstName(String firstName1) {
        firstName = firstName1;
    }

    public void setLMSProfileId(String lmsProfileId) {
        this.lmsProfileId = lmsProfileId;
    }

    public void setLastLoginTime(XMLGregorianCalendar lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastName(String lastName1) {
        lastName = lastName1;
    }

    public void setLastSyncTime(XMLGregorianCalendar lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setProfileDataLocation(String profileDataLocation) {
        this.profileDataLocation = profileDataLocation;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSabaId(String sabaId) {
        this.sabaId = sabaId;
    }

    public void setStoredPassword(String storedPassword) {
        this.storedPassword = storedPassword;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
