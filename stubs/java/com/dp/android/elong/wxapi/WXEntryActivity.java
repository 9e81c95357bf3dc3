// Stand-in for the host app's WeChat sign-in/binding screen. No WeChat is installed here, so it
// binds nothing: a plain screen that says so and shows its extras; leaving it returns
// RESULT_CANCELED.
package com.dp.android.elong.wxapi;

import com.velralio.activity.others.StandInScreen;

public class WXEntryActivity extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "WeChat (not installed on this device)";
    }
}
