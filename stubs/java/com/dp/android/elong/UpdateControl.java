// Stand-in for the host app's self-update: there is nothing to download here; it logs the
// update it was asked to start.
package com.dp.android.elong;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UpdateControl {
    private static UpdateControl s_instance;
    private Activity activity;

    public static synchronized UpdateControl getInstance(Context context) {
        if (s_instance == null) {
            s_instance = new UpdateControl();
        }
        return s_instance;
    }

    public UpdateControl setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void start(String url, String version) {
        Log.d("UpdateControl", "update to " + version + " from " + url + " (not downloaded), asked by "
                + (activity == null ? null : activity.getClass().getSimpleName()));
    }

    public void start(String url, int version) {
        start(url, String.valueOf(version));
    }
}
