/*
 * Receives the list position when a row's swipe starts and again when it ends.
 */
package com.velralio.myelong.ui.swipelistview.swipemenu.interfaces;

public interface OnSwipeListener {
    void onSwipeStart(int position);
    
    void onSwipeEnd(int position);
}
