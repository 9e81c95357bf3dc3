// Stand-in for the host app's page-event reporting: logs and does nothing else.
package com.velralio.countly;

import android.util.Log;

public class EventReportTools {

    public static void sendPageSpotEvent(String page, String spot) {
        Log.d("EventReportTools", "spot " + page + " " + spot);
    }

    public static void sendPageOpenEvent(String page, String from) {
        Log.d("EventReportTools", "open " + page + " " + from);
    }
}
