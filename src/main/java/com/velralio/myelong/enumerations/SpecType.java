package com.velralio.myelong.enumerations;

/**
 * Which special-house order list to open: homestays (minsu) or short-term rentals (duanzu).
 */
public enum SpecType {
    MINSU_TYPE("1"), DUANZU_TYPE("2");

    private String value;

    private SpecType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
