/*
 * Enum mapping APP, H5, PC, MIS and OTHER to the string codes "1" through "5".
 */
package com.velralio.myelong.enumerations;

public enum ValiFrom {
    APP("1"), H5("2"), PC("3"), MIS("4"), OTHER("5");

    private String value;

    private ValiFrom(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
