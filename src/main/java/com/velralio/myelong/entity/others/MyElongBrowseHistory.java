/*
 * Records one browse event and turns string input into typed fields. The numeric setters parse
 * text, keep the previous value when input is empty or unparsable, and log parse failures through
 * LogWriter.
 */
package com.velralio.myelong.entity.others;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.myelong.utils.StringUtils;

import java.io.Serializable;

public class MyElongBrowseHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    public int businessType = 0;

    public String hotelId = "";

    public long cardNo = 0;

    public long browseTime = 0;

    public String deviceId = "";

    public String cityId = "";

    /**
     * Coordinates are kept as strings with no parsing or range check.
     */
    public String longitude = "";

    public String latitude = "";

    public void setBusinessType(String businessType) {
        try {
            if (!StringUtils.isEmpty(businessType)) {
                // For example, "abc" throws NumberFormatException, which is logged and leaves
                // businessType at 0 or its last value.
                this.businessType = Integer.valueOf(businessType);
            }
        } catch (NumberFormatException e) {
            LogWriter.logException("", -2, e);
        }
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * Parsed with Long.valueOf, so numbers beyond int range fit; anything above Long.MAX_VALUE
     * fails and is only logged.
     */
    public void setCardNo(String cardNo) {
        try {
            if (!StringUtils.isEmpty(cardNo)) {
                this.cardNo = Long.valueOf(cardNo);
            }
        } catch (NumberFormatException e) {
            LogWriter.logException("", -2, e);
        }
    }

    public void setBrowseTime(String browseTime) {
        try {
            if (!StringUtils.isEmpty(browseTime)) {
                this.browseTime = Long.valueOf(browseTime);
            } else {
                // Unlike the other numeric setters, empty input stamps the current time in
                // milliseconds instead of leaving the field alone.
                this.browseTime = System.currentTimeMillis();
            }
        } catch (NumberFormatException e) {
            LogWriter.logException("", -2, e);
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
