/*
 * Interaction result values in lower case, each converted to its string by value() and back by
 * fromValue's linear search.
 */
package com.garrinix.anywhere.player.model;

public enum ResultEnum {

    CORRECT("correct"),
    INCORRECT("incorrect"),
    /**
     * INCORRECT and WRONG are separate constants with separate strings, so "wrong" never maps to
     * INCORRECT.
     */
    WRONG("wrong"),
    UNANTICIPATED("unanticipated"),
    NEUTRAL("neutral");

    private final String value;

    private ResultEnum(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    public static ResultEnum fromValue(String v) {
        ResultEnum[] all = values();
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            ResultEnum resultEnum = all[i];
            if(resultEnum.value.equals(v)) {
                return resultEnum;
            }
        }

        throw new IllegalArgumentException(v);
    }
}
