/*
 * Three entry modes keyed by strings equal to their names, converted both ways through value() and
 * fromValue.
 */
package com.garrinix.anywhere.player.model;

public enum CMIEntry {

    AB_INITIO("AB_INITIO"),
    RESUME("RESUME"),
    BLANK("BLANK");

    private final String value;

    private CMIEntry(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static CMIEntry fromValue(String v) {
        CMIEntry[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            CMIEntry enun = all[i];
            // Each constant's string is compared with equals in declaration order and the first
            // match is returned; a miss such as lower-case "resume" falls through to an
            // IllegalArgumentException.
            if(enun.value.equals(v)) {
                return enun;
            }
        }

        throw new IllegalArgumentException(v);
    }

}
