/*
 * Snapshot of a hotel as shown in browse history, held as public fields with capitalized names:
 * location, names, star and rating, comment counts, prices, tags and a facility code. Latitude and
 * Longitude are boxed Doubles and can be null, while the int and double fields default to 0.
 * LowestPrice and LowestPriceSubCoupon are BigDecimal and stay null until set.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;
import java.math.BigDecimal;

public class HotelBrowseHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    public String HotelId;
    public String CityId;
    public String Address;
    public String CityName;
    public String HotelName;
    public int Star;
    public String DistrictName;
    public String BusinessAreaName;
    public Double Latitude;
    public Double Longitude;
    public String PhoneNumber;
    public String Tel;
    public String LastMinutesDesp;
    public int GoodCommentCount;
    public String PicUrl;
    public int TotalCommentCount;
    public double Rating;
    public boolean IsUnsigned;
    public BigDecimal LowestPrice;
    public int HotelTag;
    public int NewStarCode;
    public String ProductCount;
    public String RatingDesc;
    public int Hongbao;
    public int Coupon;
    public BigDecimal LowestPriceSubCoupon;
    /**
     * 设施码
     */
    public long HotelFacilityCode;
    /**
     * 酒店标签
     */
    public String FullCutHotelTag;
    public String DiscountHotelTag;
    public String FirstTimeHalfTag;

    public int BadCommentCount;

}
