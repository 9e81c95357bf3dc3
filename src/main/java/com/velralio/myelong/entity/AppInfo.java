package com.velralio.myelong.entity;

import android.graphics.drawable.Drawable;

/**
 * Name, version, icon and package of an installed app, as read from the PackageManager (PakageInfoProvider fills it in).
 */
public class AppInfo {

    private String appName;
    private String versionName;
    private Drawable appIcon;
    private String packageName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
