package com.velralio.myelong.usermanager.log;

import android.util.Log;

/** The module's own log line for failures it recovers from. */
public class MyElongLog {

    public static void log(String tag, String msg, Throwable e) {
        Log.w(tag == null ? "MyElong" : tag, msg == null ? "" : msg, e);
    }
}
