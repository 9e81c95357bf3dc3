/*
 * Keeps one checked flag and turns it into the state_checked drawable state. A selector on the
 * image or background then redraws when the flag flips through setChecked or toggle.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * ImageView that can be checked; the checked state shows through its drawable state, so a
 * state_checked selector picks the image.
 */
public class CheckableImageView extends ImageView implements Checkable {

    private boolean checked;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so no drawable refresh happens.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the merge below has room for the checked state; without it,
        // mergeDrawableStates would have no free place to write.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CheckedChildren.CHECKED_STATE_SET);
        }
        return state;
    }
}
