/*
 * Callbacks through which a pull-to-refresh list asks its owner to reload or to load more.
 */
package com.velralio.myelong.ui.swipelistview.pulltorefresh.interfaces;

public interface IXListViewListener {
	public void onRefresh();
	/**
	 * 上拉加载更多
	 */ 
	public void onLoadMore();

}
