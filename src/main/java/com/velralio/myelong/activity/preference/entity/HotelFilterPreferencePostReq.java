/*
 * Request options for saving a preference. Its fields mirror HotelFilterPreference, plus the card
 * number that says whose preference is written.
 */
package com.velralio.myelong.activity.preference.entity;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class HotelFilterPreferencePostReq extends RequestOption {

    public String cardNo;

    public int traveTypeId;

    public List<HotelFilterInfo> hotelFilterInfo;

    public List<CityAndPrice> city;

    public String starcode;


    public HotelFilterPreferencePostReq() {
    }
}
