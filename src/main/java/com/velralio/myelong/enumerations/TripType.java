package com.velralio.myelong.enumerations;

/**
 * Leg of a flight journey as sent in its tripType: "1" the outbound leg, "2" the return leg.
 */
public enum TripType {
    GO_TYPE("1"), BACK_TYPE("2");

    private String value;

    private TripType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
