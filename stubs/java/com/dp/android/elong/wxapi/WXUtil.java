// Stand-in for the host app's WeChat flags: whether the WeChat screen was opened for sharing.
package com.dp.android.elong.wxapi;

public class WXUtil {
    public static boolean isComeFromeHongBaoShare;
}
