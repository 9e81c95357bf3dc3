/*
 * Enum assigning four verification kinds the integer codes 1 to 4 through getValue.
 */
package com.velralio.myelong.enumerations;

public enum ValiType {
    PHONE_NUM(1), ELONG_CARD(2), BANK_CARD(3), BANK_CARD_HISTORY(4);

    private int value;

    private ValiType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
