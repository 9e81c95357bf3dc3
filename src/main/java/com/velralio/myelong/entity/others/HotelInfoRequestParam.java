/*
 * Builds the request for hotel information, which toString serializes to JSON with fastjson. The
 * constructor sets check-out one day after its initial calendar and reads the card number from the
 * User singleton, so User must be usable before one is created. Getters carry JSONField names and
 * supply the serialized values. The two date getters replace a null Calendar before formatting it
 * with CalendarUtils.toJSONDate.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dp.android.elong.AppConstants;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;

import java.io.Serializable;
import java.util.Calendar;

public class HotelInfoRequestParam implements Serializable, ExtraI {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "HotelInfoRequestParam";

    /**
     * Field initializers run before this body, so CheckOutDate already holds its own instance when
     * one day is added. If both calendars start on the 10th, check-out becomes the 11th.
     */
    public HotelInfoRequestParam() {
        // 默认离店日期为入住次日
        CheckOutDate.add(Calendar.DATE, 1);
        CardNo = User.getInstance().getCardNo();
    }

    public String HotelId;
    public String CityID;
    public String CityName;

    public boolean HasHongbao;

    @JSONField(name = "HasHongbao")
    public boolean isHasHongbao() {
        return HasHongbao;
    }

    @JSONField(name = "HotelId")
    public String getHotelId() {
        return HotelId;
    }

    public Calendar CheckInDate = CalendarUtils.getCalendarInstance();

    @JSONField(name = "CheckInDate")
    public String getCheckInDate() {
        // A null CheckInDate is replaced and kept, so this getter changes the object on the read
        // that finds it null.
        if (null == CheckInDate) {
            CheckInDate = CalendarUtils.getCalendarInstance();
        }
        return CalendarUtils.toJSONDate(CheckInDate);
    }

    public Calendar CheckOutDate = CalendarUtils.getCalendarInstance();

    @JSONField(name = "CheckOutDate")
    public String getCheckOutDate() {
        // Falls back to one day after a fresh instance, matching the constructor's default, not
        // one day after CheckInDate.
        if (null == CheckOutDate) {
            CheckOutDate = CalendarUtils.getCalendarInstance();
            CheckOutDate.add(Calendar.DATE, 1);
        }
        return CalendarUtils.toJSONDate(CheckOutDate);
    }

    public boolean CurrencySupport = true;

    @JSONField(name = "CurrencySupport")
    public boolean isCurrencySupport() {
        return CurrencySupport;
    }

    /**
     * The 0 here is overwritten by the constructor with the value from User, so it remains only if
     * User returns 0.
     */
    public long CardNo = 0;

    @JSONField(name = "CardNo")
    public long getCardNo() {
        return CardNo;
    }

    /**
     * pageOpenEvent has no annotated getter, unlike the fields around it.
     */
    public String pageOpenEvent = AppConstants.NAVI_HOTEL_GENERAL_STATUS;

    public boolean IncludePrePay = true;

    /**
     * @return isIncludePrePay
     */
    @JSONField(name = "IncludePrePay")
    public boolean isIncludePrePay() {
        return IncludePrePay;
    }

    public boolean IncludeMultiSuppliers = true;

    /**
     * @return isIncludeMultiSuppliers
     */
    @JSONField(name = "IncludeMultiSuppliers")
    public boolean isIncludeMultiSuppliers() {
        return IncludeMultiSuppliers;
    }

    public boolean IncludeJW = true;

    /**
     * @return isIncludeJW
     */
    @JSONField(name = "IncludeJW")
    public boolean isIncludeJW() {
        return IncludeJW;
    }

    public boolean IsAroundSale;

    /**
     * @return isIsAroundSale
     */
    @JSONField(name = "IsAroundSale")
    public boolean isIsAroundSale() {
        return IsAroundSale;
    }

    /**
     * 返回图片的类型
     */
    public int ImageType = 0;

    /**
     * @return imageType
     */
    @JSONField(name = "ImageType")
    public int getImageType() {
        return ImageType;
    }

    /**
     * 返回图片的尺寸
     */
    public int ImageSize = 1;

    /**
     * @return imageSize
     */
    @JSONField(name = "ImageSize")
    public int getImageSize() {
        return ImageSize;
    }

    /**
     * 房型图
     */
    public int RoomTypeImageList_imageSize = 1;

    @JSONField(name = "RoomTypeImageList_imageSize")
    public int getRoomTypeImageList_imageSize() {
        return RoomTypeImageList_imageSize;
    }

    /**
     * 指定房间算法(1:原算法，2：新算法)
     */
    public int RoomHoldingRule = 1;

    @JSONField(name = "RoomHoldingRule")
    public int getRoomHoldingRule() {
        return RoomHoldingRule;
    }

    public boolean IsUnsigned = false;

    @JSONField(name = "IsUnsigned")
    public boolean isIsUnsigned() {
        return IsUnsigned;
    }

    /**
     * Serializes through the annotated getters, so calling toString while a date field is null
     * also fills that field in as a side effect.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
