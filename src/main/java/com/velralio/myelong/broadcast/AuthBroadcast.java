/*
 * Receiver that hands the name and state extras of each broadcast to the listener given at
 * construction; broadcasts are ignored when that listener is null.
 */
package com.velralio.myelong.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 帐户认证广播接收者
 */
public class AuthBroadcast extends BroadcastReceiver {
    private OnRevicerListener onRevicerListener;

    public AuthBroadcast(OnRevicerListener listener) {
        onRevicerListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra arrives as -1.
        if (onRevicerListener != null)
            onRevicerListener.revicerName(intent.getStringExtra("bundle_auth_name_key"), intent.getIntExtra("bundle_auth_state_key", -1));
    }

    public interface OnRevicerListener {
        void revicerName(String mobile, int state);

    }
}
