/*
 * Enum mapping three location display modes to the codes 0, 1 and 2.
 */
package com.velralio.myelong.enumerations;

public enum PostShowLocationType {
    LOC_NO_SHOW(0), LOC_ORDER_HOTEL(1), LOC_LOCATE(2);

    private int value;

    private PostShowLocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
