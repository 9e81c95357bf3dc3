/*
 * Receives a SwipeMenu to fill in. It returns nothing, so it works only by changing the menu
 * passed to it.
 */
package com.velralio.myelong.ui.swipelistview.swipemenu.interfaces;

import com.velralio.myelong.ui.swipelistview.swipemenu.bean.SwipeMenu;

/**
 * menu creator
 */

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
