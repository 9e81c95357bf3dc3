/*
 * Builds one form row entirely in code: a left title, then the views that the chosen ViewType
 * needs, then a bottom line. setViewType discards the previous children and sets every view field
 * except bottomLine back to null before it builds the new ones. Each setter therefore acts on the
 * view the current type created and does nothing when that field is null, so calling setViewType
 * first is required. The input rows hold a WithdrawClearEditText. Other code reads its text
 * through the getters, can add watchers to it, and can have keep2PlaceWithInputClear reformat the
 * value when the input loses focus.
 */
package com.velralio.myelong.ui.withdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.myelong.utils.MyElongUserUtil;

import java.math.BigDecimal;

/**
 * One row of the withdraw and identity forms, built in code: a left title and, by ViewType, a
 * right text with an arrow (TEXT_TYPE), an input with a clear icon (INPUT_TYPE, AUTH_TYPE), the
 * same input for a card number grouped in fours with a "change card" link (BANK_TYPE_WITH_NO_PRE),
 * or a plain value (CONFIRM_TYPE); a line below. Call setViewType before the other setters; a
 * setter whose view the type lacks does nothing.
 */
public class WithdrawBankView extends LinearLayout {

    /**
     * INPUT_TYPE and AUTH_TYPE build an identical row. Card-number grouping on
     * BANK_TYPE_WITH_NO_PRE only happens once showInputClearWithBankTextNoPre is called.
     */
    public enum ViewType {
        TEXT_TYPE, INPUT_TYPE, CONFIRM_TYPE, AUTH_TYPE, BANK_TYPE_WITH_NO_PRE
    }

    private static final String TAG = "WithdrawBankView";

    /**
     * The view fields stay null until setViewType runs, and each call of setViewType rebuilds
     * them.
     */
    private TextView leftTitle;
    private TextView rightTitle;
    private TextView confirmValue;
    private WithdrawClearEditText inputClear;
    private TextView changeCard;
    private View bottomLine;
    /**
     * The horizontal container of the row, and the view that setRightTitleClickListener puts its
     * listener on.
     */
    private LinearLayout row;

    public WithdrawBankView(Context context) {
        this(context, null);
    }

    public WithdrawBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // Default size: full width and as tall as the content. Layout parameters that a parent
        // supplies when it adds the view take their place.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float v) {
        // Truncates to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private TextView newText(int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    /** Rebuilds the row for the type. */
    public void setViewType(ViewType viewType) {
        // Removing the children and clearing the fields before rebuilding ensures that a setter
        // never reaches a view left over from the previous type.
        removeAllViews();
        leftTitle = null;
        rightTitle = null;
        confirmValue = null;
        inputClear = null;
        changeCard = null;
        row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The row is at least 50 dp tall, even when the input or title is shorter.
        row.setMinimumHeight(dp(50));
        row.setPadding(dp(15), 0, dp(15), 0);
        leftTitle = newText(0xFF333333);
        row.addView(leftTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1, so this view takes whatever width the left title and the
        // change link leave over.
        LayoutParams fill = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        fill.leftMargin = dp(15);
        switch (viewType) {
            case TEXT_TYPE:
                rightTitle = newText(0xFF333333);
                rightTitle.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                rightTitle.setHintTextColor(0xFFBBBBBB);
                Drawable arrow = new ArrowDrawable();
                // setCompoundDrawables draws a drawable at its own bounds, so without this the
                // arrow would have no size.
                arrow.setBounds(0, 0, dp(8), dp(14));
                rightTitle.setCompoundDrawables(null, null, arrow, null);
                rightTitle.setCompoundDrawablePadding(dp(6));
                row.addView(rightTitle, fill);
                break;
            case CONFIRM_TYPE:
                confirmValue = newText(0xFF333333);
                confirmValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                row.addView(confirmValue, fill);
                break;
            case INPUT_TYPE:
            case AUTH_TYPE:
            case BANK_TYPE_WITH_NO_PRE:
                inputClear = new WithdrawClearEditText(getContext());
                // Removes the input's own background, which leaves the bottom line below the row
                // as the only separator.
                inputClear.setBackground(null);
                inputClear.setSingleLine(true);
                inputClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                inputClear.setTextColor(0xFF333333);
                inputClear.setHintTextColor(0xFFBBBBBB);
                inputClear.setPadding(0, dp(8), 0, dp(8));
                row.addView(inputClear, fill);
                if (viewType == ViewType.BANK_TYPE_WITH_NO_PRE) {
                    changeCard = newText(0xFF4499FF);
                    changeCard.setText("更换");
                    changeCard.setPadding(dp(10), 0, 0, 0);
                    // Full row height, so the whole height of the link can be tapped.
                    row.addView(changeCard, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
                break;
            default:
                break;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        // One pixel tall whatever the density, and indented 15 dp on the left like the row
        // content.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.leftMargin = dp(15);
        addView(bottomLine, lineParams);
    }

    // ---- left title

    public void setLeftTitleDesc(String desc) {
        if (leftTitle != null) {
            leftTitle.setText(desc);
        }
    }

    /** Size in sp. */
    public void setLeftTitleTextSize(int textSize) {
        if (leftTitle != null) {
            // The size is read as sp, matching the 15 sp the row starts with.
            leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    // ---- right title (TEXT_TYPE)

    public void setRightTitleDesc(String desc) {
        if (rightTitle != null) {
            rightTitle.setText(desc);
        }
    }

    /** Hint shown while the right title is empty. */
    public void setRightTitleHideDesc(String desc) {
        if (rightTitle != null) {
            rightTitle.setHint(desc);
        }
    }

    /** colorRes is a colour resource id. */
    public void setRightTitleTextColor(int colorRes) {
        if (rightTitle != null) {
            // Looks up a colour resource id, not an ARGB value. An id that is not a colour
            // resource throws.
            rightTitle.setTextColor(getResources().getColor(colorRes));
        }
    }

    public void setRightTitleNoDrawable() {
        if (rightTitle != null) {
            rightTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setRightTitleVisible(boolean visible) {
        setViewVisible(visible, rightTitle);
    }

    /** A tap anywhere on the row. */
    public void setRightTitleClickListener(OnClickListener listener) {
        if (row != null) {
            // Set on the whole row rather than on the right text, so a tap anywhere in the row
            // counts. This also works for types that have no right title.
            row.setOnClickListener(listener);
        }
    }

    public String getRightTextViewValue() {
        // Returns "" rather than null when the type has no right title.
        return rightTitle != null ? rightTitle.getText().toString() : "";
    }

    // ---- confirm value (CONFIRM_TYPE)

    public void setConfirmValueDesc(String desc) {
        if (confirmValue != null) {
            confirmValue.setText(desc);
        }
    }

    /** colorRes is a colour resource id. */
    public void setConfirmValueTextColor(int colorRes) {
        if (confirmValue != null) {
            confirmValue.setTextColor(getResources().getColor(colorRes));
        }
    }

    // ---- input

    public void setInputClearText(String text) {
        if (inputClear != null) {
            inputClear.setText(text);
        }
    }

    public void setInputClearHintText(String hint) {
        if (inputClear != null) {
            inputClear.setHint(hint);
        }
    }

    /** Replaces the input's filters with a length limit. */
    public void setInputClearMaxLength(int maxLength) {
        if (inputClear != null) {
            // Any filters the input had before, such as an earlier length limit, are discarded.
            inputClear.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /** Numeric keyboard that also accepts a decimal point. */
    public void setInputClearNumType() {
        if (inputClear != null) {
            inputClear.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    public void setInputClearGravity(int gravity) {
        if (inputClear != null) {
            inputClear.setGravity(gravity);
        }
    }

    public void setInputClearEnabled(boolean enabled) {
        if (inputClear != null) {
            inputClear.setEnabled(enabled);
            // A disabled input is also shown in grey, and enabling it again restores the normal
            // text colour.
            inputClear.setTextColor(enabled ? 0xFF333333 : 0xFF888888);
        }
    }

    public void setInputClearTextWatcher(TextWatcher watcher) {
        // Watchers accumulate, so adding the same kind twice runs both. A null watcher is ignored.
        if (inputClear != null && watcher != null) {
            inputClear.addTextChangedListener(watcher);
        }
    }

    /** The input, a WithdrawClearEditText, or null for types without one. */
    public EditText getInputClearView() {
        return inputClear;
    }

    public String getRightInputClearValue() {
        return inputClear != null ? inputClear.getText().toString() : "";
    }

    public String getRightInputClearValueNoSpace() {
        // Removes the spaces put in by card grouping, for example "6222 0200 1111" gives
        // "622202001111".
        return getRightInputClearValue().replaceAll(" ", "");
    }

    /** When the input loses focus, a number in it is shown with two decimals. */
    public void keep2PlaceWithInputClear() {
        if (inputClear == null) {
            return;
        }
        // The input holds a single focus listener, so this replaces whatever listener was set
        // before.
        inputClear.setWithdrawFocusChangedListener(new WithdrawClearEditText.OnWithdrawFocusChangedListener() {
            @Override
            public void withdrawFocus(boolean focus) {
                if (!focus && inputClear != null) {
                    try {
                        // An empty or non-numeric text makes the BigDecimal constructor throw. The
                        // exception is logged and the text stays as typed. Setting the text also
                        // runs the watchers added to the input.
                        inputClear.setText(MyElongUserUtil.keep2Place(new BigDecimal(inputClear.getText().toString())));
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    /** The input shows a card number in groups of four. */
    public void showInputClearWithBankTextNoPre() {
        if (inputClear != null) {
            // Each call adds one more grouping watcher to the input.
            inputClear.addTextChangedListener(new WithdrawBankCardTextWatcher(inputClear, null));
        }
    }

    // ---- layout

    /** VISIBLE or GONE. */
    public void setBottomLineVisible(boolean visible) {
        // Hidden as GONE, so the line's one pixel is also removed from the layout.
        setViewVisible(visible, bottomLine);
    }

    /** VISIBLE or INVISIBLE (keeps its space). */
    public void setBottomLineHide(boolean visible) {
        if (bottomLine != null) {
            // Hidden as INVISIBLE, so the line still takes its one pixel of space.
            bottomLine.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setBankViewMarginTop(int dip) {
        // Margins are given in dp and applied to this whole view inside its parent, not to the
        // inner row.
        LayoutParams params = rowParams();
        params.topMargin = dp(dip);
        setLayoutParams(params);
    }

    public void setBankViewMarginBottom(int dip) {
        LayoutParams params = rowParams();
        params.bottomMargin = dp(dip);
        setLayoutParams(params);
    }

    private LayoutParams rowParams() {
        // If the view has no parameters yet, or they are of another class, new full-width
        // parameters are used, and anything the old parameters held is lost.
        if (getLayoutParams() instanceof LayoutParams) {
            return (LayoutParams) getLayoutParams();
        }
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    // ---- change card (BANK_TYPE_WITH_NO_PRE)

    public TextView getChangeCard() {
        return changeCard;
    }

    public void changeCardVisible(boolean visible) {
        setViewVisible(visible, changeCard);
    }

    private static void setViewVisible(boolean visible, View view) {
        if (view != null) {
            // Hides the view as GONE. A view field that is null for the current type is skipped.
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Grey right-pointing chevron. */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(0xFFBBBBBB);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is a fifth of the width and at least 2 pixels, for example 8 dp at
            // density 3 is 24 px wide, giving a 4.8 px stroke.
            paint.setStrokeWidth(Math.max(2, getBounds().width() / 5f));
            float l = getBounds().left + 1;
            float r = getBounds().right - 1;
            float t = getBounds().top + 1;
            float b = getBounds().bottom - 1;
            // Two lines, from the top-left corner to the middle of the right edge and back down to
            // the bottom-left corner, draw a ">" set 1 pixel inside the bounds.
            canvas.drawLine(l, t, r, (t + b) / 2, paint);
            canvas.drawLine(r, (t + b) / 2, l, b, paint);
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
            // Only the strokes are painted and the rest of the bounds is left transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
