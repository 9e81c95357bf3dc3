// Stand-in for the host app's store of the WeChat sign-in tokens, kept in SharedPreferences.
package com.dp.android.elong.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

public class WXSharedPreferencesTools {
    private static final String PREFS = "weixin";
    private static final WXSharedPreferencesTools INSTANCE = new WXSharedPreferencesTools();

    public static WXSharedPreferencesTools getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getToken(Context context) {
        return prefs(context).getString("access_token", null);
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString("refresh_token", null);
    }

    public void saveToken(Context context, String token) {
        prefs(context).edit().putString("access_token", token).commit();
    }

    public void saveRefreshToken(Context context, String token) {
        prefs(context).edit().putString("refresh_token", token).commit();
    }

    public void setIsWeiXinPay(Context context, boolean isWeiXinPay) {
        prefs(context).edit().putBoolean("is_weixin_pay", isWeiXinPay).commit();
    }
}
