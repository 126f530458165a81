/*
 * Names the four states an attempt can be in, each carrying a string equal to its constant name,
 * which fromValue matches back to the constant.
 */
package com.garrinix.anywhere.player.model;

public enum AttemptStatus {

    ACTIVE("ACTIVE"),
    SUSPENDED("SUSPENDED"),
    ABANDONED("ABANDONED"),
    COMPLETED("COMPLETED");

    private final String value;

    private AttemptStatus(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static AttemptStatus fromValue(String v) {
        AttemptStatus[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            AttemptStatus enun = all[i];
            // The match is exact and case-sensitive, so "active" finds nothing; a null argument
            // also matches no constant and reaches the throw.
            if(enun.value.equals(v)) {
                return enun;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
