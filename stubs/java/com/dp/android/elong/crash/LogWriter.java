// Stand-in for the host app's crash logger: writes to android.util.Log and sends nothing anywhere.
package com.dp.android.elong.crash;

import android.util.Log;

public class LogWriter {

    public static void logException(String tag, String msg, Throwable e) {
        Log.w(tag == null ? "LogWriter" : tag, msg == null ? "" : msg, e);
    }

    public static void logException(String tag, int code, Throwable e) {
        Log.w(tag == null ? "LogWriter" : tag, String.valueOf(code), e);
    }

    public static void sendCrashLogToServer(Throwable e, int type) {
        Log.e("LogWriter", "crash log (type " + type + "), not sent: no crash server here", e);
    }
}
