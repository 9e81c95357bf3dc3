/*
 * Response for fetching preferences: a list of HotelFilterPreference entries, plus an error flag,
 * error message and error code.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;
import java.util.List;

public class HotelFilterPreferenceResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<HotelFilterPreference> hotelFilterPreferenceList;
    public boolean IsError;
    public String ErrorMessage;
    public String ErrorCode;
}
