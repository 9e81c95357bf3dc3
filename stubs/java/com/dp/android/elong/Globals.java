// Stand-in for the host app's Globals: hands out the application context. The first
// Activity/Application that asks (or calls setContext) fixes it; otherwise it is read from the
// running process through android.app.ActivityThread.currentApplication().
package com.dp.android.elong;

import android.content.Context;

import java.lang.reflect.Method;

public class Globals {

    private static Context s_context;

    public static void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            s_context = app != null ? app : context;
        }
    }

    public static Context getContext() {
        Context app = currentApplication();
        if (app != null && app != s_context) {
            // Under Robolectric each test has its own application; follow the live one.
            s_context = app;
        }
        return s_context;
    }

    private static Context currentApplication() {
        try {
            Class<?> c = Class.forName("android.app.ActivityThread");
            Method m = c.getMethod("currentApplication");
            return (Context) m.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
