// Stand-in for the host share library's WeChat sharing. No WeChat is installed on this device:
// installWeiXinApp answers false, and a share request is logged and goes nowhere.
package com.velralio.sharelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * One shared instance whose methods only write to the Android log. None uses the context, the
 * description or the thumbnail, and the share calls return nothing that would tell a caller the
 * share did not happen.
 */
public class ElongShareUtil {
    private static final String TAG = "ElongShareUtil";
    private static final ElongShareUtil INSTANCE = new ElongShareUtil();

    public static ElongShareUtil getInstance() {
        return INSTANCE;
    }

    public boolean installWeiXinApp(Context context) {
        Log.i(TAG, "no WeChat installed on this device");
        return false;
    }

    public void shareWeb2WX(Context context, ElongShareWXType type, String url, String title, String desc,
                            int thumbResId) {
        Log.d(TAG, "no WeChat: web share " + type + " " + url + " " + title);
    }

    public void shareWeb2WX(Context context, ElongShareWXType type, String url, String title, String desc,
                            Bitmap thumb) {
        Log.d(TAG, "no WeChat: web share " + type + " " + url + " " + title);
    }

    public void shareText2WX(Context context, String text, ElongShareWXType type) {
        Log.d(TAG, "no WeChat: text share " + type + " " + text);
    }

    public void shareCustomTranscactionWeb2WX(Context context, ElongShareWXType type, String url, String title,
                                              String desc, String transaction, Bitmap thumb) {
        Log.d(TAG, "no WeChat: web share " + type + " " + url + " " + title + " (" + transaction + ")");
    }

    public void openWeixinWebviewByUrl(Context context, String url) {
        Log.d(TAG, "no WeChat: open " + url);
    }
}
