/*
 * Enum carrying string codes "1" to "4"; getValue returns a String, so compare it with equals, not
 * ==.
 */
package com.velralio.myelong.enumerations;

public enum ModifyPhoneViewType {

    CASH_PWD_TYPE("1"), OLD_PHONE_TYPE("2"), NEW_PHONE_TYPE("3"), OLD_PHONE_NOPWD_TYPE("4");

    private String value;

    private ModifyPhoneViewType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
