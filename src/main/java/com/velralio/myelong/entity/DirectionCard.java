/*
 * Serializable hotel direction card holding the hotel id, Chinese and English names, address,
 * latitude and longitude as doubles, and a map URL.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 酒店指路卡信息
 */
public class DirectionCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public long hotelId;

    /**
     * 酒店名中文
     */
    public String hotelNameCn;

    /**
     * 酒店名英文
     */
    public String hotelNameEn;

    /**
     * 地址
     */
    public String hotelAddress;

    /**
     * 纬度
     */
    public double lat;

    /**
     * 经度
     */
    public double lng;

    /**
     * 地图地址
     */
    public String mapUrl;

}
