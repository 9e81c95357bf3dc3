/*
 * Expandable list with no group indicator that listens to its own expansions and collapses every
 * other group, keeping one open at a time.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SingleExpandableListView extends ExpandableListView implements
		ExpandableListView.OnGroupExpandListener {

	public SingleExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
		this.setOnGroupExpandListener(this);
	}

	public void onGroupExpand(int groupPosition) {
		// Needs an adapter; opening group 2 of five collapses 0, 1, 3, 4.
		for (int i = 0, len = this.getExpandableListAdapter().getGroupCount(); i < len; i++) {
			if (groupPosition != i)
				collapseGroup(i);
		}
	}
}
