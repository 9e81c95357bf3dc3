package com.velralio.myelong.interfaces;

/**
 * Callers decide what the varargs carry, so implementations must check the count and types
 * themselves.
 */
public interface OnNetworkErrorListener {

	/**
	 * 网络错误回调函数
	 * @param args 回调参数
	 */
	public void onNetWorkError(Object... args);
}
