// Stand-in for the host network library's key-negotiation manager (used by the debug dialog
// when it switches servers). The stand-in back end needs no negotiated key: it logs.
package com.velralio.framework.rsasupport;

import android.util.Log;

public class RsaSupportManager {
    private static final String TAG = "RsaSupportManager";
    private static final RsaSupportManager INSTANCE = new RsaSupportManager();
    private String baseUrl;

    public static RsaSupportManager getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        Log.d(TAG, "base url " + baseUrl);
    }

    public void clearNegoConfig() {
        Log.d(TAG, "clear negotiated config");
    }

    public void updateAesSessionKey() {
        Log.d(TAG, "update session key for " + baseUrl);
    }
}
