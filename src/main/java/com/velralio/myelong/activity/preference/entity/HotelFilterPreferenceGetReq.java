/*
 * Request options for fetching preferences; it adds only the member card number to the inherited
 * RequestOption settings.
 */
package com.velralio.myelong.activity.preference.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class HotelFilterPreferenceGetReq extends RequestOption {

    public String cardNo;

    public HotelFilterPreferenceGetReq() {
    }
}
