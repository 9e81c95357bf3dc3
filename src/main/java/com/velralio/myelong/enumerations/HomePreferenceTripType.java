/*
 * Enum whose codes run against declaration order: BUSINESS_TYPE is 2, RELAX_TYPE is 1, so ordinal
 * differs.
 */
package com.velralio.myelong.enumerations;

public enum HomePreferenceTripType {
    BUSINESS_TYPE(2), RELAX_TYPE(1);

    private int value;

    private HomePreferenceTripType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
