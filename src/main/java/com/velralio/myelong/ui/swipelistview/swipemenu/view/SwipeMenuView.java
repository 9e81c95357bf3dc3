package com.velralio.myelong.ui.swipelistview.swipemenu.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Row of menu buttons shown behind a swiped row, as OnSwipeItemClickListener reports it.
 */
public class SwipeMenuView extends LinearLayout {

    public SwipeMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
