// Stand-in for the getui push SDK's PushManager: no push service runs; it only keeps whether push
// is turned on, in SharedPreferences (on until turned off), as the SDK keeps it across restarts.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final String TAG = "PushManager";
	static final String PREFS = "getui_push";
	static final String KEY_PUSH_ON = "push_on";
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void turnOnPush(Context context) {
		setPushOn(context, true);
	}

	public void turnOffPush(Context context) {
		setPushOn(context, false);
	}

	public boolean isPushTurnedOn(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PUSH_ON, true);
	}

	private void setPushOn(Context context, boolean on) {
		Log.d(TAG, on ? "turnOnPush" : "turnOffPush");
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PUSH_ON, on).apply();
	}
}
