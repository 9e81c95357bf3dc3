/*
 * Reads the running app's own package entry through PackageManager and copies its label, version
 * name, icon and package name into an AppInfo, and classifies ApplicationInfo entries by their
 * system flags. If the lookup of the app's own package fails, the error is logged and getAppInfo
 * returns an AppInfo with none of these fields set.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.AppInfo;

public class PakageInfoProvider {
	public static String TAG = "PakageInfoProvider";
	private Context context;
	private AppInfo appInfo;

	public PakageInfoProvider(Context context) {
		this.context = context;
	}

	public AppInfo getAppInfo() {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogWriter.logException(TAG, "", e);
		}
		appInfo = new AppInfo();
		context.getString(R.string.app_name);
		context.getResources().getString(R.string.app_name);
		// On a failed lookup the fresh, unfilled AppInfo is returned, and the same object stays in
		// the appInfo field.
		if (packageInfo == null) {
			return appInfo;
		}
		String str_name = packageInfo.applicationInfo.loadLabel(pm).toString();
		appInfo.setAppName(str_name);
		String version = packageInfo.versionName;
		appInfo.setVersionName(version);

		Drawable drawable = packageInfo.applicationInfo.loadIcon(pm);
		appInfo.setAppIcon(drawable);

		appInfo.setPackageName(packageInfo.packageName);

		return appInfo;

	}

	/**
	 * Returns true for user-installed apps and for system apps that have received an update, and
	 * false only for system apps that were never updated; for example, flags holding FLAG_SYSTEM
	 * alone give false, while FLAG_SYSTEM together with FLAG_UPDATED_SYSTEM_APP gives true.
	 */
	public boolean filterApp(ApplicationInfo info) {
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		} else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			return true;
		}
		return false;
	}

}
