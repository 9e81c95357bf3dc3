// Stand-in for the host app's jump to the group-buying module's home: that is another module's
// screen, so it opens the plain OtherModuleActivity naming it.
package com.velralio.activity.groupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dp.android.elong.mantis.OtherModuleActivity;

public class GrouponJumpUtils {

    public static void startGrouponIndexPage(Context context) {
        Intent intent = new Intent(context, OtherModuleActivity.class);
        intent.putExtra(OtherModuleActivity.EXTRA_MODULE, "com.velralio.android.groupon");
        intent.putExtra(OtherModuleActivity.EXTRA_SCREEN, "GrouponIndexActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
