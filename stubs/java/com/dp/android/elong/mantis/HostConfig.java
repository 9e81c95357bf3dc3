// Stand-in for the host app's shared host settings: keeps the analytics root text and logs it.
package com.dp.android.elong.mantis;

import android.util.Log;

public class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();
    private String countlyRootText;

    public static HostConfig getHostConfig() {
        return INSTANCE;
    }

    public void setCountlyRootText(String text) {
        countlyRootText = text;
        Log.d("HostConfig", "analytics root text: " + text);
    }
}
