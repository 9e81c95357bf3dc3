package com.velralio.myelong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through one reused Toast, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public final class ToastSingleUtil {

    private static Toast toast;

    private ToastSingleUtil() {
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
