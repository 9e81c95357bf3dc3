// Stand-in for the host app's build switches: auto-test and debug mode come from system
// properties myelong.autotest / myelong.debug (both off by default).
package com.dp.android.elong;

public class IConfig {

    public static boolean getAutoTestOn() {
        return Boolean.getBoolean("myelong.autotest");
    }

    public static boolean getDebugOn() {
        return Boolean.getBoolean("myelong.debug");
    }
}
