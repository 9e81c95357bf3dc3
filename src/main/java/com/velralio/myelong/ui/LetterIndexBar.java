/*
 * Base for an index bar whose subclass maps a letter to a list row through positionFor. onDraw
 * spreads the letters evenly over the padded height and colours the touched one. onTouchEvent
 * turns the touch y into the same cell index, and selectLetter updates the overlay and scrolls
 * listView. The bar leaves the list alone while listView is null.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Vertical letter index drawn in code. Touching or dragging over a letter shows it in the
 * overlay TextView (while touched) and scrolls the ListView to the first row of that letter, as
 * positionFor reports it (-1 = no row, nothing happens).
 */
abstract class LetterIndexBar extends View {

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] letters = DEFAULT_LETTERS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchedIndex = -1;
    ListView listView;
    private TextView overlay;

    LetterIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /** Row position of the first entry for the letter, or -1. */
    abstract int positionFor(String letter);

    public void setLetterList(String[] letters) {
        // A null list becomes empty, after which drawing and touch selection do nothing.
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    /** The big-letter overlay shown while the bar is touched. */
    public void setTextView(TextView textView) {
        this.overlay = textView;
        if (overlay != null) {
            overlay.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        // Each letter gets an equal cell, and the baseline offset centres the text vertically,
        // e.g. 540 px and 27 letters give 20 px cells, with the first centred at 10.
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touchedIndex ? 0xFF4499FF : 0xFF666666);
            float y = getPaddingTop() + cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Returning true on every event, including down, keeps the following move events coming to
        // this view.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            if (overlay != null) {
                overlay.setVisibility(INVISIBLE);
            }
            invalidate();
            return true;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (letters.length == 0 || height <= 0) {
            return true;
        }
        // Same cell mapping as onDraw, clamped so touches above or below the bar pick the first or
        // last letter, e.g. y 105 in 540 px with 27 letters gives 5.25, which is index 5, "F".
        int index = (int) ((event.getY() - getPaddingTop()) / height * letters.length);
        index = Math.max(0, Math.min(index, letters.length - 1));
        // Selection fires only when the touch enters a new letter, so dragging within one cell
        // does not scroll the list again.
        if (index != touchedIndex) {
            touchedIndex = index;
            selectLetter(letters[index]);
            invalidate();
        }
        return true;
    }

    private void selectLetter(String letter) {
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(VISIBLE);
        }
        if (listView == null) {
            return;
        }
        int position = positionFor(letter);
        // A -1 from positionFor leaves the list where it is, though the overlay still shows the
        // letter.
        if (position >= 0) {
            listView.setSelection(position);
        }
    }
}
