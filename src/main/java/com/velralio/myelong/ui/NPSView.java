/*
 * Shows a row of score cells from 0 to 10 plus a comment box, and passes the chosen score and
 * comment to an NpsCallBack on submit. The constructor inflates the layout into this view and
 * binds its fields. It then waits for the first layout with a positive width before sizing and
 * adding the cells. Tapping a cell stores it in npsPoint, restyles the old and new cells, shows
 * the comment area and enables submit. An input filter caps the comment at 200 characters, not
 * counting whitespace, and a counter shows the current count.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;

public class NPSView extends LinearLayout {
    /**
     * Counted without whitespace, both by the counter in afterTextChanged and by the input filter.
     */
    private static int MAX_CONTENT_NUM = 200;
    /**
     * Eleven cells give the scores 0 through 10, with the inner width split evenly among them.
     */
    private static int ITEM_NUM = 11;
    @Bind(R.id.ll_nps_item_layout)
    LinearLayout npsItemLayout;
    @Bind(R.id.fl_nps_content_layout)
    FrameLayout npsContentLayout;
    @Bind(R.id.et_content_fill_in)
    EditText contentEt;
    @Bind(R.id.tv_submit_nps)
    TextView submitTv;
    @Bind(R.id.tv_nps_content_num_tip)
    TextView numTipTv;
    private Context mContext;
    private NpsCallBack mNpsCallBack;
    private int npsItemWidth;
    /**
     * Holds -1 until a cell is tapped; handleSubmitNPS passes whatever value it holds.
     */
    private int npsPoint = -1;

    public void setNpsCallBack(NpsCallBack npsCallBack){
        this.mNpsCallBack = npsCallBack;
    }

    public NPSView(Context context) {
        this(context, null);
    }

    public NPSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_nps_view, this);
        // Binding must happen before initData and initEvent, which use numTipTv and contentEt.
        ButterKnife.bind(this, view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        numTipTv.setText("0/" + MAX_CONTENT_NUM);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        contentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace is stripped before counting, e.g. "a b" followed by a newline shows
                // 2/200.
                numTipTv.setText(s.toString().replaceAll("\\s*", "").length() + "/" + MAX_CONTENT_NUM);
            }
        });

        InputFilter[] filters = {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Builds the text as it would be after the edit: dest before dstart, then
                        // the new source, then dest from dend. E.g. dest "abc", dstart 1, dend 2
                        // and source "XY" give "aXYc".
                        String afterText = dest.toString().substring(0, dstart) + source + dest.toString().substring(dend);
                        if (isLongThanMaxTextLength(afterText)) {
                            DialogUtils.showToast(mContext, "评分原因不要超过" + MAX_CONTENT_NUM + "字", false);
                            // Returning the replaced slice of dest puts back the characters that
                            // were there, so an edit that is too long leaves the text unchanged.
                            return dest.toString().substring(dstart, dend);
                        }
                        return source;
                    }
                }
        };// 在回调中处理输入的字符
        contentEt.setFilters(filters);
        contentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the box has content to scroll, the parent is told not to intercept, so
                // drags scroll the text. The block is lifted on ACTION_UP, and returning false
                // lets the EditText handle the touch as usual.
                if (canVerticalScroll()) {
                    contentEt.getParent().requestDisallowInterceptTouchEvent(
                            true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        contentEt.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // 当前view布局完成后的监听器
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 获得评分item的宽度
                        if (getWidth() > 0) {
                            // Runs once, on the first layout pass with a positive width, then
                            // unregisters itself. The older remove method covers API levels before
                            // JELLY_BEAN.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                            // Uses integer division: e.g. 1100 px wide with 25 px padding on each
                            // side gives 1050 / 11 = 95, leaving 5 px spare.
                            npsItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / ITEM_NUM;

                            addItemView();
                        }
                    }
                });
    }


    /**
     * 是否超过最大数目
     */
    private boolean isLongThanMaxTextLength(String source) {
        // The pattern removes every whitespace character before the length test; null never counts
        // as too long.
        if (source != null && source.replaceAll("\\s*", "").length() > MAX_CONTENT_NUM) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.tv_submit_nps)
    public void onClick(View v){
        // The lock check applies only when the host is a BaseVolleyActivity; other contexts always
        // reach the switch.
        if (mContext instanceof BaseVolleyActivity) {
            if (((BaseVolleyActivity)mContext).isWindowLocked()) {
                return;
            }
        }
        switch (v.getId()){
            case R.id.tv_submit_nps:
                handleSubmitNPS();
                break;
            default:
                break;
        }
    }

    /**
     * 提交nps评论
     */
    private void handleSubmitNPS() {
        if(mNpsCallBack !=null){
            // The comment is sent with all whitespace removed.
            mNpsCallBack.doSubmitNps(npsPoint, contentEt.getText().toString().replaceAll("\\s*", ""));
        }
    }

    /**
     * 添加模块item
     */
    private void addItemView() {
        // Clearing first keeps the row at exactly ITEM_NUM cells. The row height is set to the
        // cell width, so each cell is as tall as it is wide.
        npsItemLayout.removeAllViews();
        LayoutParams npsItemParams = (LayoutParams) npsItemLayout.getLayoutParams();
        npsItemParams.height = npsItemWidth;
        npsItemLayout.setLayoutParams(npsItemParams);
        for (int i = 0; i < ITEM_NUM; i++) {
            final TextView item = new TextView(mContext);
            item.setText(String.valueOf(i));
            item.setTextSize(16f);
            item.setTextColor(getResources().getColor(R.color.common_blue));
            // The last cell gets no background and the others get the right-side divider;
            // handleItemStyle restores the same pair on deselection.
            if (i == ITEM_NUM - 1) {
                item.setBackground(null);
            } else {
                item.setBackground(getResources().getDrawable(R.drawable.bg_right_side_blue));
            }
            item.setGravity(Gravity.CENTER);
            LayoutParams layoutParams = new LayoutParams(npsItemWidth, LayoutParams.MATCH_PARENT);
            item.setLayoutParams(layoutParams);
            // The tag holds the score, which doSelect stores in npsPoint.
            item.setTag(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect((Integer) item.getTag());
                }
            });
            npsItemLayout.addView(item);
        }
    }

    /**
     * 选择item操作
     */
    private void doSelect(int position) {
        //相同item
        if (position == npsPoint) {
            // Tapping the selected cell again changes nothing.
            return;
        }
        if (npsPoint >= 0) {
            // Order matters: handleItemStyle restyles the cell at npsPoint. So the old cell is
            // reset before npsPoint changes, and the new cell is styled after.
            handleItemStyle(false, npsPoint);
        }
        npsPoint = position;
        handleItemStyle(true, npsPoint);
        // The first selection shows the comment area and enables submit; later selections leave
        // both as they are.
        npsContentLayout.setVisibility(View.VISIBLE);
        submitTv.setEnabled(true);
    }

    /**
     * 设置item选中样式
     *
     * @param isSelect 是否选中
     * @param position 位置
     */
    private void handleItemStyle(boolean isSelect, int position) {
        // The type check uses position, while the view restyled is the one at npsPoint; in both
        // calls from doSelect the two are equal.
        if (npsItemLayout.getChildAt(position) instanceof TextView) {
            TextView beforeSelectView = (TextView) npsItemLayout.getChildAt(npsPoint);
            int textColorId = R.color.common_blue;
            Drawable bgDrawable;
            if (isSelect) {
                textColorId = R.color.common_white;
                bgDrawable = getResources().getDrawable(R.drawable.btn_common_blue_bg);
            } else {
                if (position == ITEM_NUM - 1) {
                    bgDrawable = null;
                } else {
                    bgDrawable = getResources().getDrawable(R.drawable.bg_right_side_blue);
                }
            }
            //设置背景和字体颜色
            beforeSelectView.setTextColor(getResources().getColor(textColorId));
            // A selected cell gets white text on the blue button background. An unselected cell
            // gets blue text on the divider background, or no background for the last cell.
            beforeSelectView.setBackground(bgDrawable);
        }
    }

    /**
     * 输入框内是否可滑动
     * @return true可滑动，false不可滑动
     */
    private boolean canVerticalScroll() {
        // 滚动的距离
        int scrollY = contentEt.getScrollY();
        // 控件内容的总高度
        int scrollRange = contentEt.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = contentEt.getHeight() - contentEt.getCompoundPaddingTop() - contentEt.getCompoundPaddingBottom();
        // 控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Equal heights mean there is nothing to scroll. E.g. 300 px of content in 200 px of view
        // gives 100, and at scrollY 0 the test 0 < 99 holds. With 150 px of content the difference
        // is -50 and both tests fail.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * The host implements this to receive the chosen score, or -1 if none was chosen, and the
     * comment with whitespace removed.
     */
    public interface NpsCallBack {
        /**
         * NPS提交事件
         * @param score 评分
         * @param comments 评分原因
         */
        public void doSubmitNps(int score, String comments);
    }
}
