/*
 * Swaps the fling scroll for one D-pad key press, so each fling moves the selection by a single
 * item.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves exactly one page per fling, in the fling's direction.
 */
@SuppressWarnings("deprecation")
public class SimpleGallery extends Gallery {

    public SimpleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive x velocity is a fling to the right and goes to the previous item, like the
        // left D-pad key. Returning true means Gallery's own fling never runs.
        int key = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(key, null);
        return true;
    }
}
