/*
 * Shows a placeholder for an empty screen: an image, a hint text and up to two buttons, all
 * inflated from layout_empty into this vertical container. The constructors funnel into init,
 * which inflates and binds the child views first and then applies the styled XML attributes
 * through the public setters. Callers can later change the image, text, button labels and how many
 * buttons show. Button taps are routed through onClick to an optional NavClickListener.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class EmptyView extends LinearLayout implements View.OnClickListener{
    
    private Context mContext;
    
    private ImageView emptyImgHint;
    
    private View navigateLayout;
    
    private TextView emptyTextHint,emptyLeftBtn,emptyRightBtn;
    
    private NavClickListener clickListener;
    
    public EmptyView(Context context) {
        this(context,null);
    }
    
    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public EmptyView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        mContext = context;
        // init needs the context stored first because initView inflates with mContext.
        init(attrs,defStyle);
    }
    
    private void init(AttributeSet attrs,int defStyle){
        // Views must be inflated before the attributes are read, since every setter below
        // dereferences the child view fields and would throw if they were still null.
        initView();
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.EmptyView, defStyle, 0);

        // Attributes are read by index in the order of R.styleable.EmptyView; a missing image
        // attribute leaves the layout's default image in place.
        Drawable imgDrawable = a.getDrawable(0);
        if (imgDrawable != null) {
            setEmptyImageDrawable(imgDrawable);
        }
        
        emptyTextHint.setText(a.getString(1));
        emptyLeftBtn.setText(a.getString(3));
        emptyRightBtn.setText(a.getString(4));
        // An absent count attribute defaults to 0, which hides the whole button row.
        setBtnCount(a.getInt(2, 0));
        // The TypedArray is released only after every value has been read from it.
        a.recycle();
    }
    
    public void setEmptyImageDrawable(Drawable imgDrawable) {
        emptyImgHint.setImageDrawable(imgDrawable);
    }
    
    public void setEmptyImageDrawable(int resId) {
        emptyImgHint.setImageResource(resId);
    }
    
    private void initView() {
        inflate(mContext, R.layout.layout_empty, this);
        
        emptyImgHint = (ImageView) findViewById(R.id.iv_empty_img_hint);
        emptyTextHint = (TextView) findViewById(R.id.tv_empty_text_hint);
        navigateLayout = findViewById(R.id.ll_empty);
        emptyLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        emptyRightBtn = (TextView) findViewById(R.id.tv_right_btn);
        
        emptyLeftBtn.setOnClickListener(this);
        emptyRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; with no listener set, taps on either button do nothing.
        switch (v.getId()) {
        case R.id.tv_left_btn:
            if(clickListener!=null){
                clickListener.leftBtnClicked();
            }
            break;
        case R.id.tv_right_btn:
            if(clickListener!=null){
                clickListener.rightBtnClicked();
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Only 1 and 2 show the row; 0 and any other value, for example 3 or -1, hide it completely.
     */
    public void setBtnCount(int btnCount){
        switch (btnCount) {
        case 0:
            navigateLayout.setVisibility(View.GONE);
            break;
        case 1:
            navigateLayout.setVisibility(View.VISIBLE);
            emptyLeftBtn.setVisibility(View.VISIBLE);
            emptyRightBtn.setVisibility(View.GONE);
            break;
        case 2:
            navigateLayout.setVisibility(View.VISIBLE);
            emptyLeftBtn.setVisibility(View.VISIBLE);
            emptyRightBtn.setVisibility(View.VISIBLE);
            break;
        default:
            navigateLayout.setVisibility(View.GONE);
            break;
        }
    }
    
    /**
     * The first argument labels the left button and the second the right one; extra arguments are
     * ignored and an empty call changes nothing.
     */
    public void setBtnText(String... textArr){
        if(textArr.length>0){
            emptyLeftBtn.setText(textArr[0]);
        }
        if(textArr.length>1){
            emptyRightBtn.setText(textArr[1]);
        }
    }
    
    public String getBtnText(int type){
        // type 0 reads the left label, 1 the right label, and any other value returns an empty
        // string instead of failing.
        return type==0 ? emptyLeftBtn.getText().toString() : type==1 ? emptyRightBtn.getText().toString() : "";
    }
    
    public void setEmptyText(String emptyText) {
        emptyTextHint.setText(emptyText);
    }
    
    public void setEmptyText(int resId) {
        emptyTextHint.setText(mContext.getString(resId));
    }
    
    public void setNavClickListener(NavClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    public interface NavClickListener {
        public void leftBtnClicked();

        public void rightBtnClicked();
    }
}
