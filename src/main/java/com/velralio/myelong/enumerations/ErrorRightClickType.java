/*
 * Enum with WITH_LISTENER_ACTION as 1 and NO_LISTENER_ACTION as 2; numbering starts at 1.
 */
package com.velralio.myelong.enumerations;

public enum ErrorRightClickType {
    
    WITH_LISTENER_ACTION(1), NO_LISTENER_ACTION(2);

    private int value;

    private ErrorRightClickType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
