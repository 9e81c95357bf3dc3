/*
 * Enum numbering five steps 0 to 4; getValue equals ordinal now, but values are fixed in the
 * constructor.
 */
package com.velralio.myelong.enumerations;

public enum HomePreferenceStep {
    TYPE_SELECT(0), CITY_SELECT(1), REIMBURSEMENT_SELECT(2), PREFERENCE_SELECT(3), SET_AND_FINISH(
            4);

    private int value;

    private HomePreferenceStep(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
