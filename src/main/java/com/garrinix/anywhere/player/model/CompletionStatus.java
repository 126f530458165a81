/*
 * Completion states mapped to lower-case strings; fromValue turns a string into a constant by
 * linear search and value() turns it back.
 */
package com.garrinix.anywhere.player.model;

public enum CompletionStatus {

    COMPLETED("completed"),
    INCOMPLETE("incomplete"),
    /**
     * The string contains a space, not an underscore: fromValue("not attempted") returns
     * NOT_ATTEMPTED, while "not_attempted" or "NOT_ATTEMPTED" throws.
     */
    NOT_ATTEMPTED("not attempted"),
    UNKNOWN("unknown");

    private final String value;

    private CompletionStatus(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static CompletionStatus fromValue(String v) {
        CompletionStatus[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            CompletionStatus status = all[i];
            if(status.value.equals(v)) {
                return status;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
