/*
 * Reports a share success to a stored callback whenever a registered broadcast arrives;
 * getInstance swaps in a new receiver per call.
 */
package com.velralio.myelong.utils.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralio.myelong.interfaces.OrderAssistantCallBack;

public class MyElongWeixinShareReceiver extends BroadcastReceiver {

	private OrderAssistantCallBack callBack;
	private static final String TAG = MyElongWeixinShareReceiver.class
			.getSimpleName();
	private static MyElongWeixinShareReceiver receiver;

	public MyElongWeixinShareReceiver(OrderAssistantCallBack callBack) {
		this.callBack = callBack;
	}

	public static MyElongWeixinShareReceiver getInstance(
			OrderAssistantCallBack callBack) {

		// Any earlier instance is discarded rather than reused, so each call returns a receiver
		// bound to the given callback.
		if (receiver != null) {
			receiver = null;
			System.gc();
		}
		receiver = new MyElongWeixinShareReceiver(callBack);

		return receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not inspected, so every delivery counts as success.
		callBack.onShareWeiXinOrFriendCircleSuccess();
	}

}
