// Stand-in for the host analytics session hooks: logs and does nothing else.
package com.velralio.countly;

import android.util.Log;

public class MVTUtils {

    public static void onStart() {
        Log.d("MVTUtils", "onStart");
    }

    public static void onStop() {
        Log.d("MVTUtils", "onStop");
    }
}
