/*
 * Each helper fetches the default preferences through the application context and reads or writes
 * one string or boolean under a key; writes use apply, which updates the in-memory values at once
 * and saves to disk in the background, so a read right after a write already sees the new value.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values of the app's default SharedPreferences by key.
 */
public final class PreferencesUtil {

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same default file whichever of the app's
        // contexts the caller passes.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getStringByName(Context context, String key, String defaultValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringByName(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanByName(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanByName(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
