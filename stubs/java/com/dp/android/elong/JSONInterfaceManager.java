// Stand-in for the host app's request-JSON helper: a fresh request object for the old JSON
// interfaces (the common data travels in the HTTP header), and the app's local header values.
package com.dp.android.elong;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;

public class JSONInterfaceManager {

    public static JSONObject buildPublicJSONGet() {
        return new JSONObject();
    }

    public static JSONObject buildPublicJSONV3() {
        return new JSONObject();
    }

    /** ChannelId, ClientType (3 = Android app) and OsVersion. */
    public static JSONObject getLocalHeader() {
        JSONObject header = new JSONObject();
        header.put("ChannelId", Utils.getChannelID());
        header.put("ClientType", "3");
        header.put("OsVersion", Build.VERSION.RELEASE);
        return header;
    }
}
