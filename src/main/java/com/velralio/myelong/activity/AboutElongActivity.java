/*
 * Shows the app's name and the installed version, read from the package manager for this app's own
 * package.
 */
package com.velralio.myelong.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;

/**
 * The about screen of the settings (SettingActivity rl_about_seting): the app's name and the
 * installed version.
 */
public class AboutElongActivity extends BaseVolleyActivity<IResponse<?>> {
    private final String TAG = "AboutElongActivity";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_about);
        setHeader("关于");
        ((TextView) findViewById(R.id.tv_about_app_name)).setText(R.string.app_name);
        // Stays null when the lookup throws; the version line then shows the label alone.
        String versionName = null;
        try {
            // Flag 0 asks for no extra package details, because only versionName is needed.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.logException(TAG, "", e);
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + (versionName == null ? "" : versionName));
    }
}
