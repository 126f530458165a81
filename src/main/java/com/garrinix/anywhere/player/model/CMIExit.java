/*
 * Exit reasons in two spellings: upper-case strings matching the constant names, and lower-case
 * hyphenated strings held by the ADAPTOR_ constants.
 */
package com.garrinix.anywhere.player.model;

public enum CMIExit {

    TIME_OUT("TIME_OUT"),
    SUSPEND("SUSPEND"),
    LOGOUT("LOGOUT"),
    NORMAL("NORMAL"),
    BLANK("BLANK"),
    /**
     * The ADAPTOR_ constants are separate values, so fromValue("suspend") yields ADAPTOR_SUSPEND,
     * not SUSPEND, and code comparing exits must check both forms.
     */
    ADAPTOR_TIME_OUT("time-out"),
    ADAPTOR_SUSPEND("suspend"),
    ADAPTOR_LOGOUT("logout"),
    ADAPTOR_NORMAL("normal"),
    ADAPTOR_BLANK("blank");

    private final String value;

    private CMIExit(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static CMIExit fromValue(String v) {
        CMIExit[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            CMIExit cmiExit = all[i];
            // The first exact match wins; no two constants share a string, so the order does not
            // change the result.
            if(cmiExit.value.equals(v)) {
                return cmiExit;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
