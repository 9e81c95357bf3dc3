/*
 * Measures to 51 by 31dp plus padding by default. It paints the track and knob from isChecked and
 * isEnabled on each draw, and setChecked asks for a redraw so the look follows the state.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * On/off switch drawn in code: a rounded track (green when checked) with a white knob at the
 * checked side. A tap toggles it, as for any CompoundButton.
 */
public class Switch extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        // Nothing is drawn when padding leaves no room.
        if (right <= left || h <= 0) {
            return;
        }
        track.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFE5E5E5);
        if (!isEnabled()) {
            // Disabled halves the track's opacity. setColor below sets alpha again, so the knob
            // stays opaque.
            paint.setAlpha(128);
        }
        // A corner radius of h/2 makes fully round ends.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        // The knob radius is 2dp less than half the height, and its centre sits half a height from
        // the active end. At 31dp high that is a 13.5dp radius, centred 15.5dp from the right edge
        // when checked.
        float r = h / 2 - dp(2);
        float cx = isChecked() ? right - h / 2 : left + h / 2;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + h / 2, r, paint);
    }
}
