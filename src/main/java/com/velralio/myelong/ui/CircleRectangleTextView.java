/*
 * Keeps one GradientDrawable as the background and changes it in place. The setters change its
 * fill and outline, and each size change sets its corner radius from the new height.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView on a pill-shaped background (fully rounded ends) whose fill and 1dp outline colours
 * are set in code.
 */
public class CircleRectangleTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public CircleRectangleTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Corner radius only rounds a rectangle shape, so the shape is set before the drawable is
        // used.
        background.setShape(GradientDrawable.RECTANGLE);
        setBackground(background);
    }

    public void setStrokeColor(int color) {
        // Converts a 1dp outline to whole pixels, e.g. 3px at density 3.0. Each call replaces the
        // colour but keeps the width.
        background.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()), color);
    }

    public void setSolidColor(int color) {
        background.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height as the radius makes the short ends semicircles, e.g. a 40px tall view
        // gets a radius of 20px.
        background.setCornerRadius(h / 2f);
    }
}
