/*
 * Date helpers for a fixed GMT+8 calendar: counting days between dates, parsing "yyyy-MM-dd" or
 * "yyyyMMdd" strings, naming the weekday, and formatting dates as text or as a JSON date string.
 * Every Calendar they create comes from getCalendarInstance, so fields are read in that zone.
 */
package com.velralio.myelong.utils;

import android.text.format.DateFormat;

import com.dp.android.elong.crash.LogWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * MyElong历法工具类
 */
public class CalendarUtils {

    /**
     * Counts whole calendar days, ignoring time of day, and never returns a negative value because
     * the earlier date is swapped into d1.
     */
    public static int getDaysBetween(Calendar d1, Calendar d2) {
        if (d1.after(d2)) {
            Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }
        // Across years this starts negative and is fixed by the loop. For example, Dec 30 2023 to
        // Jan 2 2024 gives 2 - 364 = -362, and adding 365 for 2023 gives 3.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        if (d1.get(Calendar.YEAR) != y2) {
            // The clone keeps the caller's calendar from being moved forward by the loop below.
            d1 = (Calendar) d1.clone();
            do {
                // getActualMaximum gives the real length of each year, so leap years add 366.
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return days;
    }

    /**
     * 传入一个StartDate与EndDate（yyyy-MM-dd） 算出对应天数
     *
     * @param StartDate
     * @param EndDate
     * @return
     */
    public static long getDaysBetween(String StartDate, String EndDate) {
        String[] start = StartDate.split("-");
        String[] end = EndDate.split("-");
        Calendar startCal = getCalendarInstance();
        Calendar endCal = getCalendarInstance();
        // A string with fewer than three parts leaves that calendar at the current date. If
        // parsing fails, the error is logged and any calendar not yet set stays at today.
        try {
            // Calendar months are zero-based
            if (start.length > 2)
                startCal.set(Integer.valueOf(start[0]), Integer.valueOf(start[1]) - 1, Integer.valueOf(start[2]));
            if (end.length > 2)
                endCal.set(Integer.valueOf(end[0]), Integer.valueOf(end[1]) - 1, Integer.valueOf(end[2]));
        } catch (NumberFormatException e) {
            LogWriter.logException("", -2, e);
        }
        return getDaysBetween(startCal, endCal);
    }

    /**
     * Returns the current moment in a fixed UTC+8 zone; each call gives a new, independent
     * Calendar.
     */
    public static final Calendar getCalendarInstance() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
    }

    /**
     * The format is chosen by whether a '-' appears. Returns null, not an exception, when the
     * string cannot be parsed.
     */
    public static Calendar parseCalendar(String dateString) {
        SimpleDateFormat format;
        if (dateString.contains("-")) {
            format = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
        } else {
            format = MyElongUtils.getSimpleDateFormat("yyyyMMdd");
        }
        Calendar cal = getCalendarInstance();
        try {
            Date d = format.parse(dateString);
            cal.setTime(d);
        } catch (ParseException e) {
            cal = null;
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * 根据日期获取星期几
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String weekOfDays[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = getCalendarInstance();
        // A null date falls back to the current day.
        if (date != null) {
            cal.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array that starts
        // with Sunday.
        int dayoweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayoweek < 0) {
            dayoweek = 0;
        }
        return weekOfDays[dayoweek];
    }

    public static final String formatDateToString(Date date, String format) {
        long timelong = date.getTime();
        Calendar calendar = getCalendarInstance();
        calendar.setTimeInMillis(timelong);
        // The calendar carries the GMT+8 zone, so the text shows the date and time in that zone.
        return (String) DateFormat.format(format, calendar);
    }

    public static final String toJSONDate(Calendar c) {
        // For a time of 0 ms this gives "/Date(0+0800)/".
        return "/Date(" + c.getTimeInMillis() + "+0800)/";
    }

    /**
     * Description:格式化Calendar
     *
     * @param aTime
     * @return
     */
    public static String formatCalendarToDateString(Calendar aTime) {

        // Month and day are padded to two digits, so 5 March 2024 becomes "2024-03-05".
        String date = String.valueOf(aTime.get(Calendar.YEAR)) + "-";
        if ((aTime.get(Calendar.MONTH) + 1) < 10) {
            date += "0" + String.valueOf(aTime.get(Calendar.MONTH) + 1) + "-";
        } else {
            date += String.valueOf(aTime.get(Calendar.MONTH) + 1) + "-";
        }
        if (aTime.get(Calendar.DAY_OF_MONTH) < 10) {
            date += "0" + String.valueOf(aTime.get(Calendar.DAY_OF_MONTH));
        } else {
            date += String.valueOf(aTime.get(Calendar.DAY_OF_MONTH));
        }

        return date;
    }

    /**
     * Description:格式化Calendar
     * yyyy.MM.dd
     * @param aTime
     * @return
     */
    public static String formatCalendarToDateString2(Calendar aTime) {

        // Same padding as the dash version, so 5 March 2024 becomes "2024.03.05".
        String date = String.valueOf(aTime.get(Calendar.YEAR)) + ".";
        if ((aTime.get(Calendar.MONTH) + 1) < 10) {
            date += "0" + String.valueOf(aTime.get(Calendar.MONTH) + 1) + ".";
        } else {
            date += String.valueOf(aTime.get(Calendar.MONTH) + 1) + ".";
        }
        if (aTime.get(Calendar.DAY_OF_MONTH) < 10) {
            date += "0" + String.valueOf(aTime.get(Calendar.DAY_OF_MONTH));
        } else {
            date += String.valueOf(aTime.get(Calendar.DAY_OF_MONTH));
        }

        return date;
    }
}
