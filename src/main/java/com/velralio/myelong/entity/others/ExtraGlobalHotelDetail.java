/*
 * Carries a hotel id, check-in and check-out date strings, a channel id and two entry-source
 * flags, typed through the ExtraI marker interface. The String fields start as "", so their
 * getters return empty text rather than null until set. The two Boolean flags are boxed and stay
 * null until set, so unboxing them without a check would throw.
 */
package com.velralio.myelong.entity.others;

public class ExtraGlobalHotelDetail implements ExtraI {

    /**
     * 酒店ID
     */
    private String hotelId = "";

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * 是否从其他活动页进入
     */
    private Boolean isFromOther;

    /**
     * Returns the boxed value, which is null until setIsFromOther is called.
     */
    public Boolean getIsFromOther() {
        return isFromOther;
    }

    public void setIsFromOther(Boolean isFromOther) {
        this.isFromOther = isFromOther;
    }

    /**
     * 是否从H5国际详情页进入
     */
    private Boolean isFromH5IHotel;

    public Boolean getIsFromH5IHotel() {
        return isFromH5IHotel;
    }

    public void setIsFromH5IHotel(Boolean isFromH5IHotel) {
        this.isFromH5IHotel = isFromH5IHotel;
    }

    //入住信息
    private String checkInDate = "";
    private String checkOutDate = "";

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    private String channelId = "";

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
