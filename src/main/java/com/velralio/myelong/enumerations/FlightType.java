/*
 * Enum holding a string code per constant, DOMESTIC or INTERNATIONAL, which differs from the
 * constant names.
 */
package com.velralio.myelong.enumerations;

public enum FlightType {

    DOMESTIC_TYPE("DOMESTIC"), INTERNATIONAL_TYPE("INTERNATIONAL");

    private String value;

    private FlightType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
