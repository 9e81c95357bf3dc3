package com.velralio.myelong.ui.swipelistview.pulltorefresh.interfaces;

import android.view.View;
import android.widget.AbsListView;

/**
 * use your own onScrollListener in here
 */

public interface OnXScrollListener extends AbsListView.OnScrollListener {

	/**
	 * Extra scroll callback on top of the standard AbsListView scroll events.
	 */
	public void onXScrolling(View view);

}
