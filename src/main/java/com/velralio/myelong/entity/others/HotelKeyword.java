package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * A keyword picked for a hotel search. type says what it names: -1 free text, 1/2/99 a place
 * searched around lat/lng, 3 a trade area, 5 a brand, 6 a district, 9 free text for full houses.
 */
public class HotelKeyword implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String name;
    private String id;
    private double lat;
    private double lng;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
