/*
 * One saved hotel preference: a travel type, the chosen filter entries, per-city price ranges and
 * a star code string. HomePreferenceUtil rebuilds these objects with Gson from cached JSON.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;
import java.util.List;

public class HotelFilterPreference implements Serializable {
    /**
     * 全是服务器返回的数据实体
     */
    public int traveTypeId;

    public List<HotelFilterInfo> hotelFilterInfo;

    public List<CityAndPrice> city;

    public String starcode;

    public HotelFilterPreference() {
    }

}
