/*
 * Shows a withdrawal error as a centered dialog with a message and two text buttons, and reports
 * which button was pressed. The constructor inflates the layout and looks up all three views, so
 * the setters work straight after construction and before show(). Each button dismisses the dialog
 * first and then calls the one registered listener, if any.
 */
package com.velralio.myelong.ui.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velralio.android.myelong.R;

/**
 * 提现时错误信息提示框
 */

public class WithdrawErrorDialog extends Dialog {

    private TextView errorMsg;
    private TextView errorRight;
    private TextView errorLeft;

    /**
     * Outside touches are turned off, so the dialog closes through its buttons, or through back,
     * since it stays cancelable.
     */
    public WithdrawErrorDialog(Context context) {
        super(context, R.style.dialog_withdraw);
        setContentView(R.layout.dialog_withdraw_error);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown and stretches the window to the full pixel width of
        // the default display, centered.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
    }

    /**
     * One listener field serves both buttons: the right view calls errorRightClick and the left
     * view calls errorLeftClick. Because dismiss runs before the callback, a listener that shows
     * the dialog again acts on one that is already closed.
     */
    private void initEvent() {
        errorRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (errorLeftClickListener != null) {
                    errorLeftClickListener.errorRightClick();
                }
            }
        });

        errorLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (errorLeftClickListener != null) {
                    errorLeftClickListener.errorLeftClick();
                }
            }
        });
    }

    private void initView() {
        errorMsg = (TextView) findViewById(R.id.tv_withdraw_error_msg);
        errorRight = (TextView) findViewById(R.id.tv_withdraw_error_right);
        errorLeft = (TextView) findViewById(R.id.tv_withdraw_error_left);
    }

    /**
     * The null checks cover a layout that lacks the looked-up view; text set before show() is kept
     * and appears when the dialog opens.
     */
    public void setError(String error) {
        if (errorMsg != null) {
            errorMsg.setText(error);
        }
    }

    public void setLeftDesc(String leftDesc) {
        if (errorLeft != null) {
            errorLeft.setText(leftDesc);
        }
    }

    /**
     * colorRes is a color resource id, not a color value; it is resolved through the dialog's
     * context.
     */
    public void setLeftDescColor(int colorRes) {
        if (errorLeft != null) {
            errorLeft.setTextColor(getContext().getResources().getColor(colorRes));
        }
    }

    public void setRightDesc(String leftDesc) {
        if (errorRight != null) {
            errorRight.setText(leftDesc);
        }
    }

    public void setRightDescColor(int colorRes) {
        if (errorRight != null) {
            errorRight.setTextColor(getContext().getResources().getColor(colorRes));
        }
    }

    /**
     * Hiding uses GONE, so the left view also gives up its space in the layout.
     */
    public void setLeftVisible(boolean isLeftVisible) {
        if (errorLeft != null) {
            int visible = isLeftVisible ? View.VISIBLE : View.GONE;
            errorLeft.setVisibility(visible);
        }
    }

    /**
     * Optional; with none set, both buttons only dismiss the dialog.
     */
    private OnErrorClickListener errorLeftClickListener;
    public void setErrorLeftClickListener(OnErrorClickListener errorLeftClickListener) {
        this.errorLeftClickListener = errorLeftClickListener;
    }

    public interface OnErrorClickListener {
        void errorRightClick();
        void errorLeftClick();
    }
}
