/*
 * Latitude and longitude pair that HotelFilterInfo uses for its point and region lists.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;

public class HotelGeoInfo implements Serializable {

    public double lat;

    public double lng;

    public HotelGeoInfo() {
    }
}
