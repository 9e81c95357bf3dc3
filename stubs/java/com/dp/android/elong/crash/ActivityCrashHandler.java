// Stand-in for the host app's per-activity crash handler: remembers the activity and logs.
package com.dp.android.elong.crash;

import android.app.Activity;
import android.util.Log;

public class ActivityCrashHandler {

    private static final ActivityCrashHandler INSTANCE = new ActivityCrashHandler();

    public static ActivityCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        Log.d("ActivityCrashHandler", "init " + (activity == null ? null : activity.getClass().getName()));
    }
}
