// Stand-in for the host app's constants: the app id sent with feedback and the train service's
// base URL, which here is the stand-in back end (AppConstants.SERVER_URL).
package com.velralio.utils;

import com.dp.android.elong.AppConstants;

public class ConstantsUtils {

    public static String getAppId() {
        return System.getProperty("myelong.appid", "1");
    }

    public static String getTrainUrl() {
        return AppConstants.SERVER_URL;
    }
}
