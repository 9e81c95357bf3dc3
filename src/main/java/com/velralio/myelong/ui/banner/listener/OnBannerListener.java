/*
 * Callback for a banner click, given the clicked item's position.
 */
package com.velralio.myelong.ui.banner.listener;

public interface OnBannerListener {
	public void OnBannerClick(int position);
}
