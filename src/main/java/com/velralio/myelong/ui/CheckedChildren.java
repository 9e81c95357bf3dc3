package com.velralio.myelong.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/** What the checkable views share: the checked drawable state and passing the state to Checkable children. */
final class CheckedChildren {

    static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private CheckedChildren() {
    }

    /** Sets checked on every Checkable below group (looking into nested groups that are not Checkable). */
    static void check(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                check((ViewGroup) child, checked);
            }
        }
    }
}
