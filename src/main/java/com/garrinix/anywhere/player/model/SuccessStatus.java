/*
 * A pass, fail or unknown outcome mapped to lower-case strings, converted both ways by value() and
 * fromValue.
 */
package com.garrinix.anywhere.player.model;

public enum SuccessStatus {

    PASSED("passed"),
    FAILED("failed"),
    UNKNOWN("unknown");

    private final String value;

    private SuccessStatus(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static SuccessStatus fromValue(String v) {
        SuccessStatus[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            SuccessStatus status = all[i];
            // Only exact matches count: "PASSED" throws an IllegalArgumentException, while
            // "passed" returns PASSED.
            if(status.value.equals(v)) {
                return status;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
