/*
 * Lesson states in two spellings: upper-case strings equal to the first six names, and lower-case
 * strings held by the six ADAPTER_ constants.
 */
package com.garrinix.anywhere.player.model;

public enum LessonStatus {

    NOT_ATTEMPTED("NOT_ATTEMPTED"),
    BROWSED("BROWSED"),
    INCOMPLETE("INCOMPLETE"),
    COMPLETED("COMPLETED"),
    FAILED("FAILED"),
    PASSED("PASSED"),
    ADAPTER_NOT_ATTEMPTED("not attempted"),
    ADAPTER_BROWSED("browsed"),
    ADAPTER_INCOMPLETE("incomplete"),
    /**
     * This string is "complete", not "completed", so fromValue("complete") returns
     * ADAPTER_COMPLETED while fromValue("completed") throws.
     */
    ADAPTER_COMPLETED("complete"),
    ADAPTER_FAILED("failed"),
    ADAPTER_PASSED("passed");

    private final String value;

    private LessonStatus(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static LessonStatus fromValue(String v) {
        LessonStatus[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            LessonStatus enun = all[i];
            if(enun.value.equals(v)) {
                return enun;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
