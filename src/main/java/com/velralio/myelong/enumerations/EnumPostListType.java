/*
 * Enum mapping HOME to 0 and TOPIC_LIST to 1 through getValue.
 */
package com.velralio.myelong.enumerations;

public enum EnumPostListType {
    HOME(0), TOPIC_LIST(1);

    private int value;

    private EnumPostListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
