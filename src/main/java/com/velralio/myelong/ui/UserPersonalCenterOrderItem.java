/*
 * Order tile with an icon, a content label, an order count, a new badge and a background view that
 * shows only while the tile is disabled. Each constructor inflates the layout through init(),
 * which also hides the count. Only the two-argument constructor, used for XML inflation, goes on
 * to read the styled attributes for the label, the count's visibility and the icon.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class UserPersonalCenterOrderItem extends FrameLayout {
    private Context mContext;
    private ImageView mOrderIcon;
    private TextView mOrderNum;
    private TextView mOrderContent;
    private ImageView newIcon;

    public UserPersonalCenterOrderItem(Context context) {
        super(context);
        mContext = context;

        init();
    }

    public UserPersonalCenterOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init(attrs);
    }

    /**
     * This constructor calls init() without the attribute set, so attributes passed here are not
     * applied.
     */
    public UserPersonalCenterOrderItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        init();
    }

    private void init(AttributeSet attrs) {
        init();
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.UserPersonalCenterOrderItemView);

        // Index 0 gives the label, 2 the icon and 1 whether the count shows, which defaults to
        // false.
        setmOrderContent(ta.getString(0));

        Drawable mOrderIconDrawable = ta.getDrawable(2);
        // A missing icon attribute gives null, which setmOrderIcon(Drawable) ignores, so the
        // layout's own icon stays.
        setmOrderIcon(mOrderIconDrawable);

        boolean mHasOrderNum = ta.getBoolean(1, false);
        // The flag is already held in a local, so the array can be recycled before the flag is
        // applied.
        ta.recycle();
        setmOrderNumVisibility(mHasOrderNum);
    }

    private void init() {
        inflate(mContext, R.layout.myelong_user_center_order_item, this);
        mOrderIcon = (ImageView) this.findViewById(R.id.tv_user_order_icon);
        mOrderContent = (TextView) this.findViewById(R.id.tv_user_order_content);
        mOrderNum = (TextView) this.findViewById(R.id.tv_user_order_num);
        newIcon = (ImageView) this.findViewById(R.id.iv_new_icon);

        setmOrderNumVisibility(false);
    }


    public void setmOrderIcon(int resId) {
        mOrderIcon.setImageResource(resId);
    }

    public void setmOrderIcon(Drawable mOrderIconDrawable) {
        if (mOrderIconDrawable != null) {
            mOrderIcon.setImageDrawable(mOrderIconDrawable);
        }
    }

    public void setmOrderNumVisibility(boolean visibility) {
        if (visibility) {
            mOrderNum.setVisibility(View.VISIBLE);
        } else {
            mOrderNum.setVisibility(View.GONE);
        }
    }


    public String getmOrderContent() {
        return mOrderContent.getText().toString().trim();
    }

    public void setmOrderContent(String mOrderContent) {
        this.mOrderContent.setText(mOrderContent);
    }

    public String getmOrderNum() {
        return mOrderNum.getText().toString().trim();
    }

    public void setmOrderNum(String mOrderNum) {
        this.mOrderNum.setText(mOrderNum);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled_bg view is looked up on every call and is shown only while the tile is
        // disabled.
        findViewById(R.id.enabled_bg).setVisibility(enabled ? View.GONE : View.VISIBLE);

    }

    /**
     * 设置新图标显示状态
     *
     * @param visible 是否显示
     */
    public void setNewIconVisibleState(boolean visible) {
        // The null check makes this a no-op when the layout has no badge view.
        if (newIcon != null) {
            int visible_val = visible ? VISIBLE : GONE;
            newIcon.setVisibility(visible_val);
        }
    }

    /**
     * 返回新图标是否可见
     *
     * @return 是否可见
     */
    public boolean getNewIconVisible() {
        if (newIcon != null) {
            // INVISIBLE and GONE both count as hidden; only VISIBLE returns true.
            if (newIcon.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

}
