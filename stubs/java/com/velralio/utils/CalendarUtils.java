// Stand-in for the host app's CalendarUtils: a calendar in the back end's zone (GMT+8), as the
// module's own com.velralio.myelong.utils.CalendarUtils gives it.
package com.velralio.utils;

import java.util.Calendar;

public class CalendarUtils {

    public static Calendar getCalendarInstance() {
        return com.velralio.myelong.utils.CalendarUtils.getCalendarInstance();
    }
}
