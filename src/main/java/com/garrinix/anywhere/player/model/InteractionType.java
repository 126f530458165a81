/*
 * Interaction kinds in two spellings: upper-case underscore strings equal to the first ten
 * constant names, and lower-case hyphenated strings held by the ten ADAPTOR_ constants.
 */
package com.garrinix.anywhere.player.model;

public enum InteractionType {

    TRUE_FALSE("TRUE_FALSE"),
    CHOICE("CHOICE"),
    FILL_IN("FILL_IN"),
    MATCHING("MATCHING"),
    PERFORMANCE("PERFORMANCE"),
    SEQUENCING("SEQUENCING"),
    LIKERT("LIKERT"),
    NUMERIC("NUMERIC"),
    LONG_FILL_IN("LONG_FILL_IN"),
    OTHER("OTHER"),
    /**
     * Each ADAPTOR_ constant is distinct from its upper-case counterpart, so
     * fromValue("true-false") returns ADAPTOR_TRUE_FALSE and fromValue("TRUE_FALSE") returns
     * TRUE_FALSE; callers that treat both as one kind must compare both.
     */
    ADAPTOR_TRUE_FALSE("true-false"),
    ADAPTOR_CHOICE("choice"),
    ADAPTOR_FILL_IN("fill-in"),
    ADAPTOR_MATCHING("matching"),
    ADAPTOR_PERFORMANCE("performance"),
    ADAPTOR_SEQUENCING("sequencing"),
    ADAPTOR_LIKERT("likert"),
    ADAPTOR_NUMERIC("numeric"),
    ADAPTOR_LONG_FILL_IN("long-fill-in"),
    ADAPTOR_OTHER("other");

    private final String value;

    private InteractionType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static InteractionType fromValue(String v) {
        InteractionType[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            InteractionType enun = all[i];
            // Linear scan over all twenty constants using case-sensitive equals; a string such as
            // "Choice" matches neither spelling and throws.
            if(enun.value.equals(v)) {
                return enun;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
