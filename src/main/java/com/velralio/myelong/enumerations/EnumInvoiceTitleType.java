/*
 * Enum mapping ALL, INDIVIDUAL, COMPANY and GOVERNMENT to the codes 0 through 3.
 */
package com.velralio.myelong.enumerations;

public enum EnumInvoiceTitleType {

    ALL(0), INDIVIDUAL(1), COMPANY(2), GOVERNMENT(3);

    private int value;

    private EnumInvoiceTitleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
