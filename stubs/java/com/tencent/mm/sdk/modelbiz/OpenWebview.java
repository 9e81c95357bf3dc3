// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): no WeChat app is installed, so a
// request built from these classes is never delivered. OpenWebview: a request to open a URL inside WeChat.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class OpenWebview {
	private OpenWebview() {
	}

	public static class Req extends BaseReq {
		public String url;
	}
}
