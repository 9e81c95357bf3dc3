/*
 * Reports a tap on a swipe-menu item, giving the list position, its SwipeMenu and the item's
 * index.
 */
package com.velralio.myelong.ui.swipelistview.swipemenu.interfaces;

import com.velralio.myelong.ui.swipelistview.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
