// Stand-in for the Baidu map SDK: SDKInitializer. There is no native map engine to start.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
	public static void initialize(Context context) {
		Log.d("SDKInitializer", "map stand-in: nothing to initialise");
	}
}
