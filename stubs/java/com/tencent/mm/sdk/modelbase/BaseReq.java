// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): no WeChat app is installed, so a
// request built from these classes is never delivered. BaseReq: what IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
