// Stand-in for the host app's plug-in router: gives an intent to the named screen when that
// class is on this class path (the module's own screens), else to the one plain stand-in screen
// OtherModuleActivity, which shows which other module's screen it stands for and its extras.
package com.dp.android.elong.mantis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class Mantis {
    private static final String TAG = "Mantis";
    private static final String MODULE_PACKAGE = "com.velralio.android.myelong";
    private static final String MODULE_ACTIVITIES = "com.velralio.myelong.activity.";

    public static Intent getPluginIntent(Context context, String packageName, String activityName)
            throws PackageManager.NameNotFoundException {
        if (activityName == null || activityName.length() == 0) {
            throw new PackageManager.NameNotFoundException(packageName + ": no screen named");
        }
        Class<?> screen = findScreen(packageName, activityName);
        Intent intent;
        if (screen != null) {
            intent = new Intent(context, screen);
        } else {
            intent = new Intent(context, OtherModuleActivity.class);
            intent.putExtra(OtherModuleActivity.EXTRA_MODULE, packageName);
            intent.putExtra(OtherModuleActivity.EXTRA_SCREEN, activityName);
        }
        Log.d(TAG, packageName + "/" + activityName + " -> " + intent.getComponent().getClassName());
        return intent;
    }

    /** The module's entry screen; resolved the same way. */
    public static Intent getPluginMainIntent(Context context, String packageName, String activityName)
            throws PackageManager.NameNotFoundException {
        return getPluginIntent(context, packageName, activityName);
    }

    private static Class<?> findScreen(String packageName, String name) {
        if (name.startsWith(".") && packageName != null) {
            name = packageName + name;
        }
        Class<?> c = load(name);
        if (c == null && name.indexOf('.') < 0) {
            if (packageName != null) {
                c = load(packageName + "." + name);
            }
            if (c == null && MODULE_PACKAGE.equals(packageName)) {
                c = load(MODULE_ACTIVITIES + name);
            }
        }
        return c;
    }

    private static Class<?> load(String className) {
        try {
            Class<?> c = Class.forName(className, false, Mantis.class.getClassLoader());
            return Activity.class.isAssignableFrom(c) ? c : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
