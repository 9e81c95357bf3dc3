/*
 * Enum mapping PERSONAL to 0 and GUEST to 1 through getValue.
 */
package com.velralio.myelong.enumerations;

public enum EnumHomePageType {

    PERSONAL(0), GUEST(1);

    private int value;

    private EnumHomePageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
