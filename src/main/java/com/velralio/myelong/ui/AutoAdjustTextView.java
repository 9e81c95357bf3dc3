/*
 * Shrinks a text view's font before each draw until the measured width of its whole text fits the
 * view width. It starts from the size set at creation, converted to sp, and steps down one sp at a
 * time to a floor of 15, where the view is switched to single-line.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoAdjustTextView extends TextView {

    private float m_originalTextSize;
    private final int MIN_TEXTSIZE = 15;

    public AutoAdjustTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        m_originalTextSize = this.getTextSize();
        // Dividing by scaledDensity turns the pixel size into sp, the unit setTextSize(float)
        // expects.
        m_originalTextSize /= context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void onDraw(Canvas canvas) {

        float useSize = adjustTextSize(canvas);
        if (useSize <= MIN_TEXTSIZE) {
            this.setSingleLine();
        }
        this.setTextSize(useSize);
        super.onDraw(canvas);
    }

    public float adjustTextSize(Canvas canvas) {

        String text = null;

        if (getText() == null) {
            return m_originalTextSize;
        } else {
            text = getText().toString();
        }

        if (!TextUtils.isEmpty(text)) {

            int maxW = this.getWidth();
            int size = (int) m_originalTextSize;
            float scale = getResources().getDisplayMetrics().scaledDensity;
            Paint p = new Paint();
            p.setTextSize(size * scale);
            // shrink until the text fits the width or the minimum size is reached
            while (p.measureText(text) > maxW && --size > MIN_TEXTSIZE) {
                p.setTextSize(size * scale);
            }

            // Example: with a 20 sp start and text that first fits at 17 sp, this returns 17; if
            // it never fits, the loop stops once size reaches 15.
            return size;
        }

        return m_originalTextSize;
    }

}
