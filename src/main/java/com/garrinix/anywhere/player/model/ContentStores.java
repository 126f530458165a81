/*
 * Wrapper holding one ContentStore reference, which stays null until setContentStore is called.
 */
package com.garrinix.anywhere.player.model;

public class ContentStores {

    protected ContentStore contentStore;

    public ContentStores() {
    }

    public ContentStore getContentStore() {
        return contentStore;
    }

    public void setContentStore(ContentStore contentStore) {
        this.contentStore = contentStore;
    }
}
