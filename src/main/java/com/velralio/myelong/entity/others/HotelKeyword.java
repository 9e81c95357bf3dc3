package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * A keyword picked in the hotel search: its kind (type), the text or area/brand name and id, and
 * for nearby kinds the coordinates. HotelSearchParam.setKeywordPara turns it into search fields.
 */
public class HotelKeyword implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String name;
    public String id;
    public double lat;
    public double lng;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
