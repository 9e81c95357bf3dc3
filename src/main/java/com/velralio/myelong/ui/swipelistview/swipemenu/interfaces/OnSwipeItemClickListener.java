/*
 * Reports a tap inside one SwipeMenuView, giving that view, its SwipeMenu and the index of the
 * tapped item.
 */
package com.velralio.myelong.ui.swipelistview.swipemenu.interfaces;

import com.velralio.myelong.ui.swipelistview.swipemenu.bean.SwipeMenu;
import com.velralio.myelong.ui.swipelistview.swipemenu.view.SwipeMenuView;

public interface OnSwipeItemClickListener {
    void  onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
