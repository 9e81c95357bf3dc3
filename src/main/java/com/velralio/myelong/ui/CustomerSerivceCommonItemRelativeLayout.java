/*
 * Compound row view that inflates a fixed item layout holding an icon, arrow, info text and
 * divider line, then fills them from XML attributes. Each constructor inflates through init(); the
 * two that take an AttributeSet then apply the CustomerSerivceCommonItem styleable, which can
 * override the default icon, set the text and hide the divider. The public setters change the same
 * child views after construction.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class CustomerSerivceCommonItemRelativeLayout extends RelativeLayout {
    private Context mContext;

    private ImageView themeIcon;

    private ImageView itemArrow;

    private TextView  themeInfo;

    private View      themeLine;

    private TextView themeDesc;

    private TextView themeNum;


    public CustomerSerivceCommonItemRelativeLayout(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    public CustomerSerivceCommonItemRelativeLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    /**
     * Used when the view is built in code, so no attributes are read: the default icon stays, the
     * text stays empty and the divider stays visible.
     */
    public CustomerSerivceCommonItemRelativeLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.customer_service_common_layout_item, this);
        themeIcon = (ImageView) findViewById(R.id.iv_global_hotel_icon);
        itemArrow = (ImageView) findViewById(R.id.iv_right_light);
        themeInfo = (TextView) findViewById(R.id.tv_theme_content);
        themeLine = findViewById(R.id.v_line);
        // Default icon, which a drawable attribute may later replace.
        setThemeIcon(R.drawable.customer_service_global_hotel);
    }

    private void init(AttributeSet attrs) {
        init();

        // attribute indices: 0 = info text, 1 = icon, 2 = dividing line
        TypedArray ta = mContext.obtainStyledAttributes(attrs,
                R.styleable.CustomerSerivceCommonItem);
        String info = ta
                .getString(0);
        setThemeInfoText(info);

        Drawable d = ta.getDrawable(1);
       // A missing icon attribute yields null, which setThemeIcon ignores, so the default icon
       // remains.
       setThemeIcon(d);

        // The divider is shown unless the attribute is explicitly false.
        boolean needDivid = ta.getBoolean(2, true);
        showDividingLine(needDivid);
        // The TypedArray must be recycled after its values are read; nothing reads it afterwards.
        ta.recycle();

    }

    public void showDividingLine(boolean show) {
        themeLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setThemeIcon(int resourceId) {
        themeIcon.setImageResource(resourceId);
    }

    public void setThemeIcon(Drawable d) {
       if(d != null){
           themeIcon.setImageDrawable(d);
       }
    }

    /**
     * Returned text has leading and trailing whitespace removed, so it may differ from what was
     * set.
     */
    public String getThemeInfoText(){
        return themeInfo.getText().toString().trim();
    }

    public void setThemeInfoText(String text) {
        themeInfo.setText(text);
    }


}
