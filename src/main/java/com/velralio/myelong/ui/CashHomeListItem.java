/*
 * A composite row view that inflates a layout with a leading icon, a title text, a description
 * text with a second icon, and a divider line, then applies XML styled attributes to them. Every
 * constructor funnels into the three-argument one, which stores the context and calls init. init
 * runs initView first, so the child fields exist before any attribute value is applied through the
 * public setters. After construction, callers change the row only through those setters, each of
 * which forwards to one child view.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class CashHomeListItem extends RelativeLayout {

    private ImageView mThemeIcon;
    private ImageView mThemeDescIcon;
    private TextView mThemeInfo;
    private TextView mThemeDesc;
    private View mThemeLine;

    /**
     * Context passed at construction, used for inflation and for reading styled attributes during
     * init.
     */
    private Context mContext;

    public CashHomeListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    public CashHomeListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashHomeListItem(Context context) {
        this(context, null);
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so the findViewById calls below search them.
        View.inflate(mContext, R.layout.myelong_cash_home_list_item, this);
        mThemeIcon = (ImageView) findViewById(R.id.user_center_item_mThemeIcon);
        mThemeDescIcon = (ImageView) findViewById(R.id.user_center_item_mThemeDescDrawable);
        mThemeInfo = (TextView) findViewById(R.id.user_center_item_mThemeInfo);
        mThemeDesc = (TextView) findViewById(R.id.user_center_item_mThemeDesc);
        mThemeLine = findViewById(R.id.user_center_item_mThemeLine);
        // The divider starts hidden and is shown only if the line attribute read in init is true.
        mThemeLine.setVisibility(View.GONE);
        // Default icon, replaced in init by the icon attribute, or hidden when that attribute is
        // absent.
        setmThemeIcon(R.drawable.myelong_user_my_message);
    }

    private void init(AttributeSet attrs) {
        // Must come before the attribute reads, because every setter called below dereferences a
        // child field that initView assigns.
        initView();
        // Values are read by position in the UserPersonalCenterItemView styleable: 0 title text, 1
        // title color, 3 description text, 4 divider flag, 6 icon.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.UserPersonalCenterItemView);
        String mThemeInfoText = ta.getString(0);
        setmThemeInfoText(mThemeInfoText);

        String mThemeDescText = ta.getString(3);
        setmThemeDesc(mThemeDescText);

        boolean mThemeLineVisibility = ta.getBoolean(4, false);
        setmThemeLineVisibility(mThemeLineVisibility);

        // Falls back to Color.DKGRAY when the title color attribute is not set.
        int mThemeInfoColor = ta.getColor(1, Color.DKGRAY);
        setmThemeInfoTextColor(mThemeInfoColor);
        Drawable mThemeIconDrawable = ta.getDrawable(6);
        // With no icon attribute, the icon view is set to GONE, so the default icon from initView
        // is never seen.
        if (mThemeIconDrawable != null) {
            setmThemeIcon(ta.getDrawable(6));
        } else {
            mThemeIcon.setVisibility(GONE);
        }
        // Returns the TypedArray to its pool; ta must not be read after this.
        ta.recycle();
    }

    public void setmThemeLineVisibility(boolean flag) {
        mThemeLine.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setmThemeDescIconVisibility(boolean flag) {
        mThemeDescIcon.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setmThemeDescVisibility(boolean flag) {
        mThemeDesc.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setmThemeIcon(Drawable drawable) {
        mThemeIcon.setImageDrawable(drawable);
    }

    public void setmThemeIcon(int icon_id) {
        mThemeIcon.setImageResource(icon_id);
    }

    public String getmThemeInfoText() {
        // Returns the shown title with surrounding whitespace removed, e.g. " Wallet " becomes
        // "Wallet".
        return mThemeInfo.getText().toString().trim();
    }

    public void setmThemeInfoText(String info) {
        mThemeInfo.setText(info);
    }

    public void setmThemeInfoTextColor(int infoTextColor) {
        mThemeInfo.setTextColor(infoTextColor);
    }

    public String getmThemeDescText() {
        return mThemeDesc.getText().toString().trim();
    }

    public void setmThemeDesc(String desc) {
        mThemeDesc.setText(desc);
    }

    public void setmThemeDescIcon(Drawable drawable) {
        mThemeDescIcon.setImageDrawable(drawable);
    }

    public void setmThemeDescIcon(int icon_id) {
        mThemeDescIcon.setImageResource(icon_id);
    }

    public void setmThemeDescColor(int colorRes) {
        // The argument is applied directly as a color int, not resolved as a resource id.
        if (mThemeDesc != null) {
            mThemeDesc.setTextColor(colorRes);
        }
    }

    public void setmThemeDescRightDrawable(int drawableRes) {
        if (mThemeDesc != null) {
            Drawable drawable = getContext().getResources().getDrawable(drawableRes);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size here; with empty bounds nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mThemeDesc.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setmThemeDescDrawableNull() {
        if (mThemeDesc != null) {
            // Clears all four compound drawables, removing any right drawable set earlier.
            mThemeDesc.setCompoundDrawables(null, null, null, null);
        }
    }

}
