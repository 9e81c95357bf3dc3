package com.velralio.myelong.enumerations;

/**
 * The kind of identity document a withdrawal account holder gives.
 */
public enum IdentityType {
    ID_CARD, PASSPORT, OTHER
}
