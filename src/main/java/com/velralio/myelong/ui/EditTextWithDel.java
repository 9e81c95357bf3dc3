/*
 * Adds a drawn clear button to an EditText by putting a ClearIcon drawable into the right
 * compound-drawable slot. updateClearIcon alone decides visibility, and it runs after
 * construction, after every text change through the TextWatcher, on focus change and from
 * setClearIconAllowed. While the icon is shown, onTouchEvent treats an ACTION_UP in the right
 * padding strip as a tap on it and clears the text, which fires the watcher and hides the icon.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while the field has focus and holds text. A
 * tap on the icon empties the field.
 */
public class EditTextWithDel extends EditText {

    private final Drawable clearIcon;
    private boolean clearIconAllowed = true;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 18dp converted to pixels, e.g. 36 px at density 2. The bounds must be set here because
        // setCompoundDrawables draws a drawable at its existing bounds.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        clearIcon = new ClearIcon();
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /** False hides the icon whatever the text and focus. */
    protected void setClearIconAllowed(boolean allowed) {
        clearIconAllowed = allowed;
        updateClearIcon();
    }

    private void updateClearIcon() {
        // clearIcon is final but still null if this runs from code inside the superclass
        // constructor, before the field is assigned.
        if (clearIcon == null) {
            return;
        }
        boolean show = clearIconAllowed && isEnabled() && hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // When hiding, only the clear icon is taken out, and another drawable already in the right
        // slot is kept. setCompoundDrawables runs only when the slot actually changes.
        Drawable right = show ? clearIcon : (d[2] == clearIcon ? null : d[2]);
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon) {
            // The total right padding includes the icon and its padding, so the hit area is the
            // strip at the right edge, e.g. width 300 and total right padding 60 give x from 240
            // to 300.
            int iconStart = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconStart && event.getX() <= getWidth()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** Grey circle with a white cross. */
    static class ClearIcon extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float cx = getBounds().left + w / 2;
            float cy = getBounds().top + h / 2;
            // The radius is half the shorter side, and the cross arms reach 0.4 of the radius from
            // the centre, e.g. an 18 px radius gives a 3.6 px stroke and 7.2 px arms.
            float r = Math.min(w, h) / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFC8C8C8);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(r / 5);
            float a = r * 0.4f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the area outside the circle is left transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
