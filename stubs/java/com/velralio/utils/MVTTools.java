// Stand-in for the host app's analytics (click/show/info events and A/B-test values): it logs
// each call and does nothing else; every experiment answers with its default value.
package com.velralio.utils;

import android.util.Log;

import com.velralio.countly.bean.InfoEvent;

public class MVTTools {
    private static final String TAG = "MVTTools";
    private static String s_if;
    private static String s_ch;

    public static void recordClickEvent(String page, String spot) {
        Log.d(TAG, "click " + page + " " + spot);
    }

    public static void recordShowEvent(String page) {
        Log.d(TAG, "show " + page);
    }

    public static void recordInfoEvent(String page, String spot, InfoEvent info) {
        Log.d(TAG, "info " + page + " " + spot + " " + info);
    }

    /** No experiment runs here, so the caller's default value is the answer. */
    public static String getMvtExpVarValue(String expId, String varId, String defaultValue) {
        return defaultValue;
    }

    public static void setIF(String value) {
        s_if = value;
        Log.d(TAG, "if " + value);
    }

    public static String getIF() {
        return s_if;
    }

    public static void setCH(String value) {
        s_ch = value;
        Log.d(TAG, "ch " + value);
    }
}
