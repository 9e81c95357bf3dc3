/*
 * Text block that collapses to three lines with an ellipsis and toggles to the full text when
 * tapped. setContentText resets all state and posts a measurement to the TextView; once layout has
 * happened, the posted task counts lines, builds the cut text if there are more than lineNum, and
 * sets the arrow icon and its visibility. A click on the container then swaps between the stored
 * full and cut strings, but only when truncation happened. XML attributes supply text, size, color
 * and whether the arrow may appear.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class ShrinkableTextView extends RelativeLayout{
    private Context mContext;
    private TextView mContent;
    private ImageView mClickBtn;
    private RelativeLayout shrinkable_textview;
    private String mContentText = "";
    private String mCutContentText = "";
    /**
     * Collapse threshold; the cut in initContentLines uses line index 2, i.e. the third line,
     * which matches this value of 3.
     */
    private int lineNum = 3;

    private boolean isNeedClickBtn = true;
    private boolean isShowClickBtn = false;
    private boolean isShowAll = true;
    /**
     * Stops the posted measurement from running more than once per setContentText; initParams
     * clears it.
     */
    private boolean isMeaseured = false;

    private static final float defaultTextSize = 12;
    private static final int defaultTextColor = Color.RED;

    public ShrinkableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ShrinkableTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context, attrs);
    }

    public ShrinkableTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }


    private void initView(Context c){
        mContext = c;
        inflate(mContext, R.layout.myelong_shrinkable_textview,this);
        shrinkable_textview = (RelativeLayout) findViewById(R.id.shrinkable_textview);
        mContent = (TextView) findViewById(R.id.content_tv);
        mClickBtn= (ImageView) findViewById(R.id.click_btn);
    }

    private void init(Context context, AttributeSet attrs) {
        initView(context);


        if(attrs != null){
            // attribute indices: 0 = text, 1 = text size, 2 = text color, 3 = need click button
            TypedArray ta = mContext.obtainStyledAttributes(attrs,
                    R.styleable.ShrinkableTextView);
            String content = ta.getString(0);
            // Without attributes the text is 12sp and red.
            setContentTextColor(ta.getColor(2, defaultTextColor));
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, ta.getFloat(1, defaultTextSize));
            boolean needClickBtn = ta.getBoolean(3,true);
            ta.recycle();


            setContentText(content);
            // set after setContentText, which resets the flag
            isNeedClickBtn = needClickBtn;
        }


        // Taps do nothing unless the text was truncated; otherwise they swap text and arrow
        // direction, keeping isShowAll in step.
        shrinkable_textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowClickBtn){
                    if(isShowAll){
                        isShowAll = false;
                        mContent.setText(mCutContentText);
                        mClickBtn.setImageResource(R.drawable.jiantou_down_icon);
                    }else{
                        isShowAll = true;
                        mContent.setText(mContentText);
                        mClickBtn.setImageResource(R.drawable.jiantou_up_icon);
                    }
                }
            }
        });


    }



    /**
     * 初始化行数
     */
    private void initContentLines(){
        // Posting waits for the TextView to be laid out, because getLineCount and getLayout are
        // only meaningful after layout.
        mContent.post(new Runnable() {
            @Override
            public void run() {
                if(!isMeaseured){
                    if(mContent.getLineCount() > lineNum){
                        isShowClickBtn = true;
                        isShowAll = false;
                        // Offset just past the third line; dropping three characters leaves room
                        // for the ellipsis, e.g. an end offset of 90 keeps characters 0 to 86 plus
                        // "...".
                        int lineEndIndex = mContent.getLayout().getLineEnd(2);
                        mCutContentText = mContent.getText().subSequence(0,lineEndIndex - 3) + "...";
                        mContent.setText(mCutContentText);
                    }else{
                        isShowClickBtn = false;
                        isShowAll = true;
                        mContent.setText(mContentText);
                    }
                    mClickBtn.setImageResource(isShowAll ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
                    // The arrow appears only if the caller allows it and the text was actually
                    // cut.
                    mClickBtn.setVisibility(isNeedClickBtn && isShowClickBtn ? VISIBLE : GONE);
                }
                isMeaseured = true;
            }
        });
    }


    /**
     * Puts the view back in its un-measured, fully shown state; called before each new text so
     * stale cut text and flags are not reused.
     */
    public void initParams(){
        mContentText = "";
        mCutContentText = "";
        isNeedClickBtn = true;
        isShowClickBtn = false;
        isShowAll = true;
        isMeaseured = false;
    }


    public void setContentText(String content){
        initParams();
        // Empty or null input leaves mContentText as "", so later re-measurement shows nothing.
        if(TextUtils.isEmpty(content)){
            mContent.setText("");
        }else{
            mContentText = content;
            mContent.setText(content);
        }
        initContentLines();
    }

    public void setContentTextColor(int color){
        mContent.setTextColor(color);
    }

    /**
     * Re-setting the text after a size change re-runs measurement, since the line count and cut
     * point depend on the size.
     */
    public void setContentTextSize(float size){
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        setContentText(mContentText);
    }


    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };



}
