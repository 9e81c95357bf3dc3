// Stand-in for the host app's bridge to its script-built pages (favourites home, order edit):
// those pages are another module's screens, so this opens the plain OtherModuleActivity that
// names the page and shows the parameters.
package com.velralio.utils.rnbizconfig;

import android.app.Activity;
import android.content.Intent;

import com.dp.android.elong.mantis.OtherModuleActivity;

import java.util.Map;

public class RNBusinessConfigUtils {

    public static void toRN(Activity activity, String module, String page, Map<String, String> params) {
        activity.startActivity(intent(activity, module, page, params));
    }

    public static void toRNForResult(Activity activity, String module, String page, Map<String, String> params,
                                     int requestCode) {
        activity.startActivityForResult(intent(activity, module, page, params), requestCode);
    }

    private static Intent intent(Activity activity, String module, String page, Map<String, String> params) {
        Intent intent = new Intent(activity, OtherModuleActivity.class);
        intent.putExtra(OtherModuleActivity.EXTRA_MODULE, "rn:" + module);
        intent.putExtra(OtherModuleActivity.EXTRA_SCREEN, page);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return intent;
    }
}
