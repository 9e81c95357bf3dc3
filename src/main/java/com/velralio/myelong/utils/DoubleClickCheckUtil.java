package com.velralio.myelong.utils;

import android.os.SystemClock;

/**
 * Suppresses repeat clicks by remembering when the last click was accepted.
 */
public class DoubleClickCheckUtil {
    protected long mLastOnClickTime = 0;
    protected long mLastOnTouchTime = 0;

    /**
     * Returns false and records the time once more than 500 ms have passed since the last accepted
     * call. Otherwise it returns true and keeps the old timestamp.
     */
    public boolean isWindowLocked() {
        long rightNow = SystemClock.elapsedRealtime();
        if (rightNow - mLastOnClickTime > 500) {
            mLastOnClickTime = rightNow;
            return false;
        } else {
            return true;
        }
    }
}
