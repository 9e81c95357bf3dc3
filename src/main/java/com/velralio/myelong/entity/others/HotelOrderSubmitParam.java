/*
 * Holds the fields of a hotel order submission for fastjson: an HTTP header map taken from
 * HttpHeader when the object is built, and arrival and leave dates that start as today and
 * tomorrow. The date getters turn the two Calendars into strings when the object is serialized.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.myelong.utils.CalendarUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

public class HotelOrderSubmitParam implements Serializable {

    public static final String TAG = HotelOrderSubmitParam.class.getSimpleName();

    private static final long serialVersionUID = 1L;

    public Map<String, String> Header = HttpHeader.getHttpHeader();

    public String HotelId = "";

    public String HotelName = "";

    public String RoomTypeName = "";

    public int RoomCount = 1;

    /**
     * Kept on the object but left out when fastjson serializes it.
     */
    @JSONField(serialize = false)
    public String CancelDescription;
    
    public int PayType;

    public double VouchMoney;
    
    public Calendar ArriveDate;

    public Calendar LeaveDate;

    public HotelOrderSubmitParam() {
        ArriveDate = CalendarUtils.getCalendarInstance();
        LeaveDate = CalendarUtils.getCalendarInstance();
        LeaveDate.add(Calendar.DATE, 1);
    }

    @JSONField(name = "ArriveDate")
    public String getArriveDate() {
        // A null ArriveDate is replaced with the current date before CalendarUtils.toJSONDate
        // formats it, so the output always has a value.
        if (ArriveDate == null) {
            ArriveDate = CalendarUtils.getCalendarInstance();
        }
        return CalendarUtils.toJSONDate(ArriveDate);
    }

    @JSONField(name = "LeaveDate")
    public String getLeaveDate() {
        // A null LeaveDate becomes one day ahead, the same default the constructor sets.
        if (LeaveDate == null) {
            LeaveDate = CalendarUtils.getCalendarInstance();
            LeaveDate.add(Calendar.DATE, 1);
        }
        return CalendarUtils.toJSONDate(LeaveDate);
    }

}
