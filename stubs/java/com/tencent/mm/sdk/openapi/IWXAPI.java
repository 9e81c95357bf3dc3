// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): no WeChat app is installed, so a
// request built from these classes is never delivered. IWXAPI: the app's handle to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** The API level of the installed WeChat, 0 when there is none. */
	int getWXAppSupportAPI();

	/** False when the request was not handed to WeChat. */
	boolean sendReq(BaseReq req);
}
