package com.velralio.myelong.activity.preference.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A price range slider with two thumbs. The scale runs from 0 to max plus one step; values snap
 * to whole steps, and the last step (a right value above max) stands for "no limit". The right
 * thumb stays at least one step to the right of the left one. Each change of a thumb, and the
 * initial position once the scale is set, is reported to the OnSeekBarDragListener.
 */
public class MyElongScaleSeekBar extends View {

    private static final int COLOR_TRACK = 0xFFE5E5E5;
    private static final int COLOR_RANGE = 0xFF4499FF;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final int DEFAULT_STEP = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;

    private int maxValue;
    private int step = DEFAULT_STEP;
    private int leftValue;
    private int rightValue;
    private boolean scaleSet;
    private OnSeekBarDragListener listener;

    /** 0 none, 1 left, 2 right: the thumb being dragged. */
    private int dragging;

    public MyElongScaleSeekBar(Context context) {
        this(context, null);
    }

    public MyElongScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyElongScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = dp(11);
        trackHeight = dp(3);
    }

    /**
     * Places the thumbs. A right value of 0 or less puts the right thumb on "no limit".
     */
    public void setLeftValueAndRight(int min, int max) {
        leftValue = min;
        rightValue = max;
        if (scaleSet) {
            clampAndReport();
        }
    }

    /**
     * Sets the scale (0 to max, plus the "no limit" step) and the listener, fits the thumbs into
     * it and reports their values once the caller's current pass is over (the caller builds what
     * the listener writes into only after adding the bar).
     */
    public void setMaxValue(int max, OnSeekBarDragListener listener, int step) {
        this.step = step > 0 ? step : DEFAULT_STEP;
        this.maxValue = Math.max(max, 0);
        this.listener = listener;
        scaleSet = true;
        clamp();
        post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    private int scaleEnd() {
        return maxValue + step;
    }

    private int snap(float value) {
        int snapped = Math.round(value / step) * step;
        return Math.max(0, Math.min(scaleEnd(), snapped));
    }

    private void clampAndReport() {
        clamp();
        report();
    }

    private void clamp() {
        if (rightValue <= 0 || rightValue > maxValue) {
            rightValue = scaleEnd();
        }
        leftValue = Math.max(0, Math.min(snap(leftValue), scaleEnd() - step));
        rightValue = Math.max(snap(rightValue), leftValue + step);
        invalidate();
    }

    private void report() {
        if (listener != null) {
            listener.seekMoveValue(leftValue, rightValue);
        }
    }

    private float valueToX(int value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        return getPaddingLeft() + thumbRadius + width * value / scaleEnd();
    }

    private float xToValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        if (width <= 0) {
            return 0;
        }
        return (x - getPaddingLeft() - thumbRadius) * scaleEnd() / width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * thumbRadius + dp(8)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float startX = valueToX(0);
        float endX = valueToX(scaleEnd());
        float leftX = valueToX(leftValue);
        float rightX = valueToX(rightValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_TRACK);
        canvas.drawRect(startX, cy - trackHeight / 2, endX, cy + trackHeight / 2, paint);
        paint.setColor(COLOR_RANGE);
        canvas.drawRect(leftX, cy - trackHeight / 2, rightX, cy + trackHeight / 2, paint);

        drawThumb(canvas, leftX, cy);
        drawThumb(canvas, rightX, cy);
    }

    private void drawThumb(Canvas canvas, float cx, float cy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(COLOR_RANGE);
        canvas.drawCircle(cx, cy, thumbRadius - dp(0.5f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !scaleSet) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float toLeft = Math.abs(x - valueToX(leftValue));
                float toRight = Math.abs(x - valueToX(rightValue));
                // On a tie (thumbs drawn close together) the side of the touch decides.
                if (toLeft < toRight || (toLeft == toRight && x < valueToX(leftValue))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int value = snap(xToValue(x));
        int oldLeft = leftValue;
        int oldRight = rightValue;
        if (dragging == 1) {
            leftValue = Math.min(value, rightValue - step);
        } else if (dragging == 2) {
            rightValue = Math.max(value, leftValue + step);
        }
        if (leftValue != oldLeft || rightValue != oldRight) {
            invalidate();
            report();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnSeekBarDragListener {
        void seekMoveValue(int left, int right);
    }
}
