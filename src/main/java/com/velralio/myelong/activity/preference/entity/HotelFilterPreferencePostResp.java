/*
 * Result of saving a preference. It carries only an error flag, an error message and an error
 * code.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;

public class HotelFilterPreferencePostResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean IsError;
    public String ErrorMessage;
    public String ErrorCode;
}
