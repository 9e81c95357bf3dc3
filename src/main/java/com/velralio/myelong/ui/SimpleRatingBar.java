/*
 * Lays out five star paths side by side, each starSize wide with a gap between them, and fills as
 * many as the rounded rating from the left. A touch position becomes a whole-star value by
 * dividing it by one star plus one gap. setRating clamps the value and redraws. onTouchEvent calls
 * setRating, and then the listener, only when the value changed.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars drawn in code. A touch or drag sets the rating to the star under the finger
 * (whole stars; left of the first star gives 0) and reports it to the OnRatingChangeListener;
 * setRating changes the stars without reporting.
 */
public class SimpleRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating);
    }

    private static final int NUM_STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float gap;
    private float rating;
    private OnRatingChangeListener listener;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setRating(float rating) {
        // Clamped to 0-5. Fractions are kept, but drawing rounds them.
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is five stars and four gaps: 5×24 + 4×8 = 152dp, plus padding.
        int w = (int) (NUM_STARS * starSize + (NUM_STARS - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + gap);
            buildStar(left + starSize / 2, getPaddingTop() + starSize / 2, starSize / 2);
            // The rounded rating picks how many stars are filled: 2.5 rounds to 3 and 2.4 to 2.
            paint.setColor(i < Math.round(rating) ? 0xFFFF9900 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        // Ten points alternate between the outer radius and 40% of it, 36° apart, starting
        // straight up at -90°, which gives a five-pointed star.
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Keeps a scrolling parent from taking the drag until the finger lifts.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            float x = event.getX() - getPaddingLeft();
            // Each star plus the gap after it is one step, 32dp at the default sizes. Ceil makes
            // any touch into a step count that star: x = 40dp gives 40/32 = 1.25, rounded up to 2.
            int value = x <= 0 ? 0 : (int) Math.min(NUM_STARS, Math.ceil(x / (starSize + gap)));
            // The listener hears only changes, so repeated moves over the same star report once.
            if (value != rating) {
                setRating(value);
                if (listener != null) {
                    listener.onRatingChanged(this, rating);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
