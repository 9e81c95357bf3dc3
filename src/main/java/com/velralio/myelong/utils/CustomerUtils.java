/*
 * Opens the online chat screen from an Activity, passing the question, business line and source
 * code as Intent extras.
 */
package com.velralio.myelong.utils;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;

public class CustomerUtils {

    /**
     * 打开在线聊天
     * @param busLine
     * @param act
     * @param question
     * @param sourceCode
     */
    public static void gotoOnlineChatting(int busLine, Activity act, String question, String sourceCode) {
        try {
            // The Intent comes from the plugin loader. Any failure to build or start it is logged
            // and then dropped, so callers get no error.
            Intent customerService = Mantis.getPluginMainIntent(act, RouteConfig.OnlineChatingActivity.getPackageName(), RouteConfig.OnlineChatingActivity.getAction());
            customerService.putExtra("initQuery", question);
            customerService.putExtra("busLine", busLine);
            customerService.putExtra("isNeedBackTips", true);
            customerService.putExtra("sourceCode", sourceCode);
            act.startActivity(customerService);
        } catch (Exception e) {
            LogWriter.logException("" + act, "", e);
        }
    }

}
