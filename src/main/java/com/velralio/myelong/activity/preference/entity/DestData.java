/*
 * Holds one city id, null until set, for a city that a price range applies to.
 */
package com.velralio.myelong.activity.preference.entity;

/**
 * 类描述:价格区间适用的城市
 */
public class DestData {
    private String cityId = null;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

}
