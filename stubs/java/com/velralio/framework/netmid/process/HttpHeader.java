// Stand-in for the host app's network layer (HttpHeader): the client's version, channel and the
// headers sent with every request. Version and channel are settings (system properties
// myelong.app.version, myelong.channel).
package com.velralio.framework.netmid.process;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class HttpHeader {
    /** ClientType of this Android client. */
    private static final String CLIENT_TYPE = "3";

    public static String getAppVersion() {
        return System.getProperty("myelong.app.version", "1.0.0");
    }

    public static String getChannelId() {
        return System.getProperty("myelong.channel", "local");
    }

    public static Map<String, String> getHttpHeader() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("ChannelId", getChannelId());
        header.put("ClientType", CLIENT_TYPE);
        header.put("OsVersion", "Android_" + Build.VERSION.RELEASE);
        header.put("Version", getAppVersion());
        return header;
    }
}
