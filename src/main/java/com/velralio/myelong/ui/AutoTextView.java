package com.velralio.myelong.ui;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * TextView for a one-line tip: after layout, a text wider than the view is shrunk step by step
 * (down to 10sp) to fit one line. If it still does not fit and the ChangeLayoutListener's isOk
 * agrees, the listener gets the text broken after the last comma of the first line (isChange).
 */
public class AutoTextView extends TextView {

    public interface ChangeLayoutListener {
        void isChange(View view, String text);

        boolean isOk(View view);
    }

    private static final float MIN_SIZE_SP = 10;

    private ChangeLayoutListener changeLayoutListener;
    private View listenerView;
    private float originalSize = -1;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** view is passed back to the listener's calls. */
    public void setChangeLayoutListener(ChangeLayoutListener listener, View view) {
        this.changeLayoutListener = listener;
        this.listenerView = view;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (originalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize);
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text.length() == 0 || text.toString().indexOf('\n') >= 0) {
            return;
        }
        if (originalSize < 0) {
            originalSize = getTextSize();
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_SIZE_SP, getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float start = paint.getTextSize();
        float size = start;
        while (Layout.getDesiredWidth(text, paint) > available && size > min) {
            size = Math.max(min, size - 1);
            paint.setTextSize(size);
        }
        if (size != start) {
            final float newSize = size;
            post(new Runnable() {
                @Override
                public void run() {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                }
            });
        }
        if (Layout.getDesiredWidth(text, paint) > available && changeLayoutListener != null
                && changeLayoutListener.isOk(listenerView)) {
            String plain = text.toString();
            int fit = paint.breakText(plain, true, available, null);
            int comma = Math.max(plain.lastIndexOf('，', fit - 1), plain.lastIndexOf(',', fit - 1));
            if (comma > 0 && comma < plain.length() - 1) {
                changeLayoutListener.isChange(listenerView, plain.substring(0, comma + 1) + "\n" + plain.substring(comma + 1));
            }
        }
    }
}
