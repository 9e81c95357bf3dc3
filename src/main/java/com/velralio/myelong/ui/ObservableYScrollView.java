/*
 * Subclasses ScrollView only to forward the new vertical scroll offset from onScrollChanged to a
 * single OnScrollListener.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its vertical scroll position to an OnScrollListener.
 */
public class ObservableYScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public ObservableYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new scrollY, passed on after the superclass has handled the change. With no
        // listener set, no call is made.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}
