/*
 * Draws a translucent white circle that grows from the touch point while a finger is down, as a
 * press ripple over the text. A down event records the point and time and starts a redraw. Each
 * onDraw then paints the circle, enlarges the radius and invalidates again until the radius covers
 * the larger side, the press ends, or 400 ms pass since the last frame. Up and cancel clear the
 * shared state through reset.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AndroidLWavesTextView extends TextView {

    private float circlex = -1;
    private float circley = -1;
    Paint paint = new Paint();

    int width, height;

    int radius = 5;

    boolean isPress = false;

    public AndroidLWavesTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Alpha 51 of 255 makes the circle about 20% opaque white.
        int withe = Color.argb(51, 255, 255, 255);

        paint.setColor(withe);
        paint.setAntiAlias(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (isEnabled()) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                // Coordinates at -1 mean no ripple is running, so a second down during one is
                // ignored.
                if ((circlex < 0) && (circley < 0) && isEnabled()) {

                    circlex = event.getX();
                    circley = event.getY();
                    isPress = true;

                    lastTime = System.currentTimeMillis();
                    invalidate();

                }
            } else if (MotionEvent.ACTION_CANCEL == action) {
                isPress = false;
                reset();
                invalidate();

            } else if (MotionEvent.ACTION_UP == action) {

                isPress = false;
                reset();
                invalidate();
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private long lastTime;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {
            width = getWidth();
            height = getHeight();

            int maxValue = Math.max(height, width);

            // The radius grows by one eighteenth of the larger side per frame; for a
            // 360-pixel-wide view that is 20 pixels, so about 18 frames reach full size.
            int radiusStep = maxValue / 18;

            if (radius >= maxValue || !isPress || circlex <= 0 || circley <= 0
                    || System.currentTimeMillis() - lastTime >= 400) {

                if (isPress)
                    canvas.drawCircle(circlex, circley, radius, paint);
                reset();

            } else {
                canvas.drawCircle(circlex, circley, radius, paint);
                radius += radiusStep;
                lastTime = System.currentTimeMillis();
                invalidate();
            }

        }
    }

    private void reset() {
        radius = 0;
        circlex = -1;
        circley = -1;
        isPress = false;
        lastTime = 0;
    }

    /**
     * Resets the draw after it has been aborted
     */
    public void resetDraw() {
        this.reset();
        this.invalidate();
    }
}
