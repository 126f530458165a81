/*
 * Two credit flags, each mapped to a string identical to its name; value() returns that string and
 * fromValue maps it back by a linear search.
 */
package com.garrinix.anywhere.player.model;

public enum CMICredit {

    CREDIT("CREDIT"),
    NO_CREDIT("NO_CREDIT");

    private final String value;

    private CMICredit(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static CMICredit fromValue(String v) {
        CMICredit[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            CMICredit enun = all[i];
            if(enun.value.equals(v)) {
                return enun;
            }
        }

        // Any string other than exactly "CREDIT" or "NO_CREDIT", null included, ends here, with
        // the rejected input as the exception message.
        throw new IllegalArgumentException(v);
    }
}
