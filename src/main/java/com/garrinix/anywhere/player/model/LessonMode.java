/*
 * Three lesson modes whose strings equal their names, converted by value() and fromValue.
 */
package com.garrinix.anywhere.player.model;

public enum LessonMode {

    BROWSE("BROWSE"),
    NORMAL("NORMAL"),
    REVIEW("REVIEW");

    private final String value;

    private LessonMode(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static LessonMode fromValue(String v) {
        LessonMode[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            LessonMode enun = all[i];
            // The comparison is case-sensitive: "review" is not found and raises an
            // IllegalArgumentException, and so does null.
            if(enun.value.equals(v)) {
                return enun;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
