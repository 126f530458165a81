/*
 * Marks where a comment came from, using the lower-case strings "lms" and "content" in both
 * value() and fromValue.
 */
package com.garrinix.anywhere.player.model;

public enum CommentFrom {

    LMS("lms"),
    CONTENT("content");

    private final String value;

    private CommentFrom(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static CommentFrom fromValue(String v) {
        CommentFrom[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            CommentFrom commentFrom = all[i];
            // Matching is case-sensitive, so "LMS" is rejected with an IllegalArgumentException
            // carrying that input.
            if(commentFrom.value.equals(v)) {
                return commentFrom;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
