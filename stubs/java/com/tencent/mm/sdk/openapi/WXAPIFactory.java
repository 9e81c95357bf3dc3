// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): no WeChat app is installed, so a
// request built from these classes is never delivered. WXAPIFactory: hands out an IWXAPI that finds no WeChat and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.d(TAG, "WeChat is not installed; not sent: " + (req == null ? null : req.getClass().getName()));
				return false;
			}
		};
	}
}
