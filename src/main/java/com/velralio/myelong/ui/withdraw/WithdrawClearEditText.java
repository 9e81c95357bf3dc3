package com.velralio.myelong.ui.withdraw;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.velralio.myelong.ui.EditTextWithDel;

/**
 * Input with a clear icon (see EditTextWithDel) that can be switched off, whose left icon can be
 * hidden, and that reports focus changes to an OnWithdrawFocusChangedListener.
 */
public class WithdrawClearEditText extends EditTextWithDel {

    public interface OnWithdrawFocusChangedListener {
        void withdrawFocus(boolean focus);
    }

    private OnWithdrawFocusChangedListener withdrawFocusChangedListener;
    private Drawable hiddenLeftIcon;

    public WithdrawClearEditText(Context context) {
        super(context);
    }

    public WithdrawClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithdrawClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearIconVisible(boolean visible) {
        setClearIconAllowed(visible);
    }

    /** Hides (false) or brings back (true) both the left icon and the clear icon. */
    public void setLeftAndRightIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        if (visible) {
            if (hiddenLeftIcon != null && d[0] == null) {
                setCompoundDrawables(hiddenLeftIcon, d[1], d[2], d[3]);
            }
            hiddenLeftIcon = null;
        } else if (d[0] != null) {
            hiddenLeftIcon = d[0];
            setCompoundDrawables(null, d[1], d[2], d[3]);
        }
        setClearIconAllowed(visible);
    }

    public void setWithdrawFocusChangedListener(OnWithdrawFocusChangedListener listener) {
        this.withdrawFocusChangedListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (withdrawFocusChangedListener != null) {
            withdrawFocusChangedListener.withdrawFocus(focused);
        }
    }
}
