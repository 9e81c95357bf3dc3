// Stand-in for the host payment library's error log: writes to android.util.Log only.
package com.velralio.payment.utils;

import android.util.Log;

public class PaymentLogWriter {

    public static void logException(String tag, String msg, Exception e) {
        Log.w(tag == null ? "PaymentLogWriter" : tag, msg == null ? "" : msg, e);
    }
}
