// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): no WeChat app is installed, so a
// request built from these classes is never delivered. WXTextObject: shared text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
