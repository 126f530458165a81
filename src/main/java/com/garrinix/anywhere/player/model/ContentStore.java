/*
 * Mutable holder of five string properties for a content store; each getter and setter reads or
 * writes its field directly, with no checks or defaults.
 */
package com.garrinix.anywhere.player.model;

/**
 * A new instance has every field null until a setter runs; the fields are protected, so subclasses
 * and code in this package can reach them without the accessors.
 */
public class ContentStore {

    protected String accessPoint;
    protected String lmsProfileId;
    protected String savePoint;
    protected String storeId;
    protected String type;

    public ContentStore() {
    }

    public String getAccessPoint() {
        return accessPoint;
    }

    /**
     * The accessor pair spells the property LMSProfileId while the field is lmsProfileId; both
     * refer to the same value.
     */
    public String getLMSProfileId() {
        return lmsProfileId;
    }

    public String getSavePoint() {
        return savePoint;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getType() {
        return type;
    }

    public void setAccessPoint(String accessPoint) {
        this.accessPoint = accessPoint;
    }

    public void setLMSProfileId(String lmsProfileId) {
        this.lmsProfileId = lmsProfileId;
    }

    public void setSavePoint(String savePoint) {
        this.savePoint = savePoint;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
