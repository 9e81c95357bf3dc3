/*
 * Builds a white list of three centred 44dp text rows in code, with no layout file, and uses it as
 * the content of a focusable drop-down that is 120dp wide and as tall as its rows. The row ids are
 * fixed, so screens can find the rows by id. showPopupWindow works as a toggle on the same anchor,
 * and dismissWindow closes the window only if it is open.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.myelong.R;

/**
 * Drop-down under a screen title to filter an account list: "全部" (R.id.tv_all_account), "收入"
 * (R.id.tv_income_account) and "支出" (R.id.tv_expenses_account). The screen attaches the clicks
 * through getContentView().findViewById and closes it with dismissWindow.
 */
public class AccountDetailPopupWindow extends PopupWindow {

    public AccountDetailPopupWindow(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(item(activity, R.id.tv_all_account, "全部"));
        content.addView(item(activity, R.id.tv_income_account, "收入"));
        content.addView(item(activity, R.id.tv_expenses_account, "支出"));
        setContentView(content);
        setWidth(dp(activity, 120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the window or the back key close it.
        // A background drawable is set, here fully transparent, because PopupWindow needs one for
        // outside-touch dismissal on older platform versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result, e.g. 120dp at
     * density 2.0 gives 240px.
     */
    private static int dp(Activity activity, float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }

    private static TextView item(Activity activity, int id, String text) {
        TextView tv = new TextView(activity);
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xFF333333);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 44)));
        return tv;
    }

    /** Drops the window down below the anchor, centred on it. */
    public void showPopupWindow(View anchor) {
        // A second call while the window is open closes it instead of showing it again.
        if (isShowing()) {
            dismiss();
            return;
        }
        // Centres the window horizontally on the anchor, e.g. anchor 300px and window 240px give
        // an x offset of 30. A narrower anchor gives a negative offset, which moves the window
        // left.
        showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, 0);
    }

    /**
     * Does nothing when the window is closed, so it can be called at any time.
     */
    public void dismissWindow() {
        if (isShowing()) {
            dismiss();
        }
    }
}
