/*
 * Index entry for a browse-history record whose setters take strings and parse them into int, long
 * and double fields. Each numeric setter skips empty input and leaves the old value in place,
 * which is 0 on a new object. On a parse failure it logs the error instead of throwing, so one bad
 * value never stops the other fields from being filled.
 */
package com.velralio.myelong.entity.others;

import android.util.Log;

import com.velralio.myelong.utils.StringUtils;

import java.io.Serializable;

public class BrowseHistoryIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    public int businessLine;
    public String hotelId;
    public long createTime;
    public double longitude;
    public double latitude;
    public String cityId;

    public void setBusinessLine(String businessLine) {
        try {
            if (!StringUtils.isEmpty(businessLine)) {
                // Integer.valueOf turns "12" into 12, which is unboxed into the int field. Input
                // such as "12.5" or "abc" throws NumberFormatException, caught below.
                this.businessLine = Integer.valueOf(businessLine);
            }
        } catch (NumberFormatException e) {
            Log.e("BrowseHistoryIndex", "", e);
        }
    }

    public void setCreateTime(String createTime) {
        try {
            if (!StringUtils.isEmpty(createTime)) {
                this.createTime = Long.valueOf(createTime);
            }
        } catch (NumberFormatException e) {
            Log.e("BrowseHistoryIndex", "", e);
        }
    }

    public void setHotelId(String hotelId) {
        // Stored as given with no empty check, so a null here overwrites an earlier id.
        this.hotelId = hotelId;
    }

    public void setLongitude(String longitude) {
        try {
            if (!StringUtils.isEmpty(longitude)) {
                this.longitude = Double.valueOf(longitude);
            }
        } catch (NumberFormatException e) {
            Log.e("BrowseHistoryIndex", "", e);
        }
    }

    public void setLatitude(String latitude) {
        try {
            if (!StringUtils.isEmpty(latitude)) {
                this.latitude = Double.valueOf(latitude);
            }
        } catch (NumberFormatException e) {
            Log.e("BrowseHistoryIndex", "", e);
        }

    }


    public void setCityId(String cityId) {
        this.cityId = cityId;
    }


}
