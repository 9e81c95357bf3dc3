/*
 * Row with an icon, a title, a description, a small description icon, a bottom line and a red
 * mark, set up from XML attributes or through setters. Every constructor reaches the
 * three-argument one. That constructor builds the image options, inflates the layout, applies
 * defaults and then reads the styled attributes, so attribute values override the defaults. The
 * icon can also be loaded from a URL through the shared image loader, and the getters return
 * trimmed text.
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
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserPersonalCenterItem extends RelativeLayout {
    /**
     * Options for icons loaded from a URL: images are cached on disk, and no placeholder is set
     * for an empty URI or a failed load.
     */
    private DisplayImageOptions optionsForPortrait;
    private Context mContext;
    private ImageView mThemeIcon;
    private ImageView mThemeDescIcon;
    private TextView mThemeInfo;
    private TextView mThemeDesc;
    private View mThemeLine;
    private View mRedMark;


    /**
     * With no attribute set, init reads the styleable with null attrs, so every value falls back
     * to its default: null text, false flags and no icon.
     */
    public UserPersonalCenterItem(Context context) {
        this(context, null);
    }

    public UserPersonalCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPersonalCenterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        optionsForPortrait = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(null)
                .showImageOnFail(null).build();

        init(attrs);
    }

    private void initView() {
        inflate(mContext, R.layout.myelong_user_personal_center_item, this);
        mThemeIcon = (ImageView) this.findViewById(R.id.user_center_item_mThemeIcon);
        mThemeDescIcon = (ImageView) this.findViewById(R.id.user_center_item_mThemeDescDrawable);
        mThemeInfo = (TextView) this.findViewById(R.id.user_center_item_mThemeInfo);
        mThemeDesc = (TextView) this.findViewById(R.id.user_center_item_mThemeDesc);
        mThemeLine = this.findViewById(R.id.user_center_item_mThemeLine);
        mRedMark = this.findViewById(R.id.user_center_item_red_mark);

        // The red mark and the line start hidden, and the icon starts as the message drawable.
        // init runs this before reading attributes so that they can replace these defaults.
        mRedMark.setVisibility(View.GONE);
        mThemeLine.setVisibility(View.GONE);
        setmThemeIcon(R.drawable.myelong_user_my_message);
    }

    private void init(AttributeSet attrs) {
        initView();
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.UserPersonalCenterItemView);

        // Values are read by index within the styleable array: 0 is the title, 3 the description,
        // 5 the visibility of the description icon, 4 the visibility of the line and 6 the icon.
        setmThemeInfoText(ta.getString(0));
        setmThemeDesc(ta.getString(3));
        setmThemeDescIconVisibility(ta.getBoolean(5, false));

        boolean hasThemeLine = ta.getBoolean(4, false);
        setmThemeLineVisibility(hasThemeLine);

        Drawable mThemeIconDrawable = ta.getDrawable(6);
        // A missing icon attribute leaves the default drawable set in initView.
        if (mThemeIconDrawable != null) {
            setmThemeIcon(ta.getDrawable(6));
        }
        // The typed array is recycled only after every value has been read from it.
        ta.recycle();

    }

    public void setRedMarkVisibility(boolean visibility) {
        mRedMark.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setmThemeLineVisibility(boolean visibility) {
        mThemeLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setmThemeDescIconVisibility(boolean visibility) {
        mThemeDescIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setmThemeDescVisibility(boolean visibility) {
        mThemeDesc.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setmThemeIcon(Drawable mThemeIconDrawable) {
        mThemeIcon.setImageDrawable(mThemeIconDrawable);
    }

    public void setmThemeIcon(int resId) {
        mThemeIcon.setImageResource(resId);
    }

    public void setmThemeIconFromUrl(String url) {
        // A null or empty URL does nothing, so the current icon stays; otherwise the image loads
        // asynchronously into mThemeIcon using optionsForPortrait.
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, mThemeIcon, optionsForPortrait);
        }
    }

    public String getmThemeInfoText() {
        return mThemeInfo.getText().toString().trim();
    }

    public void setmThemeInfoText(String mThemeInfo) {
        this.mThemeInfo.setText(mThemeInfo);
    }

    public String getmThemeDescText() {
        return mThemeDesc.getText().toString().trim();
    }

    public void setmThemeDesc(String mThemeDesc) {
        this.mThemeDesc.setText(mThemeDesc);
    }

    public void setmThemeDescIcon(Drawable drawable) {
        mThemeDescIcon.setImageDrawable(drawable);
    }

    public void setmThemeDescIcon(int resId) {
        mThemeDescIcon.setImageResource(resId);
    }


}
