/*
 * Draws one step of a cash-back progress timeline: a dot icon, vertical line segments above and
 * below it, a title and an optional description. setDataToView first colours the dot and segments
 * from the step's State, then shows or hides segments by the row's place in the list, and then
 * fills the text. When SuperType is non-zero, part of the description becomes a coloured, tappable
 * link. Taps on it go through NoLineClickSpan to the adapter callback stored by
 * setItemClickCallback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.CashBackScheduleAdapter;
import com.velralio.myelong.entity.CashBackSchedule;
import com.velralio.myelong.utils.StringUtils;

/**
 * @Title: CashBackScheduleViewHolder.java
 * @Package com.velralio.myelong.ui.viewholder
 */
public class CashBackScheduleViewHolder extends LinearLayout {

    /**
     * The line and space views together form the vertical connector; setLineColorState and
     * setLineVisibleState both write to them.
     */
    private View topLineV;
    private View topSpaceV;
    private View inlineTopLineV;
    private View inlineBottomLineV;
    private View middleLineV;
    private View bottomLineV;
    private View bottomSpaceV;
    private ImageView dotIconIv;
    private TextView schedultTitleTv;
    private TextView scheduleDescTv;

    /**
     * Read only when a link is tapped, so it may be set before or after binding.
     */
    private CashBackScheduleAdapter.OnItemClickCallback itemClickCallback;

    public CashBackScheduleViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_cash_back_schedule, this);
        initView();
    }

    /**
     * Must run after the layout is inflated, since every lookup searches the children that inflate
     * added.
     */
    private void initView() {
        topLineV = findViewById(R.id.v_top_line);
        topSpaceV = findViewById(R.id.v_top_space);
        inlineTopLineV = findViewById(R.id.v_inline_top_line);
        inlineBottomLineV = findViewById(R.id.v_inline_bottom_line);
        middleLineV = findViewById(R.id.v_middle_line);
        bottomLineV = findViewById(R.id.v_bottom_line);
        bottomSpaceV = findViewById(R.id.v_bottom_space);
        dotIconIv = (ImageView) findViewById(R.id.iv_dot_icon);
        schedultTitleTv = (TextView) findViewById(R.id.tv_schedule_title);
        scheduleDescTv = (TextView) findViewById(R.id.tv_schedule_desc);
    }

    /**
     * 设置数据
     * @param info
     * @param position
     * @param totalCount
     */
    public void setDataToView(CashBackSchedule info, int position, int totalCount) {
        // A null info leaves the row as it was. Colouring runs before visibility because
        // setLineVisibleState may paint the inner top or bottom segment white over the colour just
        // set, and the reverse order would undo that.
        if (info != null) {
            // 设置竖线状态
            setLineColorState(info.State);
            setLineVisibleState(position, totalCount);
            schedultTitleTv.setText(info.Title);
            if (!StringUtils.isEmpty(info.Content)) {
                scheduleDescTv.setVisibility(View.VISIBLE);
                // Any non-zero SuperType gets the link text, and the movement method is what lets
                // the TextView pass touches to the ClickableSpan.
                if (info.SuperType != 0) {
                    scheduleDescTv.setText(formatRichText(info));
                    //TextView可点击化
                    scheduleDescTv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    scheduleDescTv.setText(info.Content);
                }
            } else {
                scheduleDescTv.setVisibility(View.GONE);
            }
        }
    }

    public void setItemClickCallback(CashBackScheduleAdapter.OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * 格式化超链接原始数据
     */
    private SpannableStringBuilder formatRichText(final CashBackSchedule info) {
        // Returns an empty builder for empty content. Otherwise SuperSign is replaced by
        // SuperContent, and the first occurrence of SuperContent gets both a colour span and a
        // click span. For example, content "a#b" with sign "#" and link text "go" becomes "agob",
        // with spans over indices 1 to 3.
        SpannableStringBuilder ssbReply;

        String sourceString = info.Content;
        if (StringUtils.isEmpty(sourceString)) {
            ssbReply = new SpannableStringBuilder("");
        } else {
            sourceString = sourceString.replace(info.SuperSign, info.SuperContent);
            // indexOf finds the first occurrence, so if SuperContent already appears earlier in
            // the text, that earlier copy is the one styled.
            int superIndex = sourceString.indexOf(info.SuperContent);
            if(superIndex < 0){
                // When the link text is not found, the unreplaced original content is shown with
                // no spans.
                ssbReply = new SpannableStringBuilder(info.Content);
            }else{
                ssbReply = new SpannableStringBuilder(sourceString);
                //颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4499ff"));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the styled
                // range.
                ssbReply.setSpan(colorSpan, superIndex, superIndex + info.SuperContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //可点击
                ClickableSpan clickSpan = new NoLineClickSpan(info);
                ssbReply.setSpan(clickSpan, superIndex, superIndex + info.SuperContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ssbReply;
    }

    /**
     * 设置状态
     *
     * @param state
     */
    private void setLineColorState(int state) {
        // States 1 and 2 differ only in the dot icon. State 3 keeps the segments above the dot
        // common_blue and turns those below it line_gray. State 4 makes every segment line_gray
        // and lightens the title. Any other value changes nothing, leaving whatever an earlier
        // binding set.
        switch (state) {
            case 1://已完成
                dotIconIv.setImageResource(R.drawable.icon_flow_done);
                topLineV.setBackgroundResource(R.color.common_blue);
                inlineTopLineV.setBackgroundResource(R.color.common_blue);
                middleLineV.setBackgroundResource(R.color.common_blue);
                inlineBottomLineV.setBackgroundResource(R.color.common_blue);
                bottomLineV.setBackgroundResource(R.color.common_blue);
                schedultTitleTv.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                dotIconIv.setImageResource(R.drawable.icon_flow_ok);
                topLineV.setBackgroundResource(R.color.common_blue);
                inlineTopLineV.setBackgroundResource(R.color.common_blue);
                middleLineV.setBackgroundResource(R.color.common_blue);
                inlineBottomLineV.setBackgroundResource(R.color.common_blue);
                bottomLineV.setBackgroundResource(R.color.common_blue);
                schedultTitleTv.setTextColor(Color.parseColor("#333333"));
                break;
            case 3://已失败
                dotIconIv.setImageResource(R.drawable.icon_flow_failed);
                topLineV.setBackgroundResource(R.color.common_blue);
                inlineTopLineV.setBackgroundResource(R.color.common_blue);
                middleLineV.setBackgroundResource(R.color.line_gray);
                inlineBottomLineV.setBackgroundResource(R.color.line_gray);
                bottomLineV.setBackgroundResource(R.color.line_gray);
                schedultTitleTv.setTextColor(Color.parseColor("#333333"));
                break;
            case 4://未开始
                dotIconIv.setImageResource(R.drawable.icon_flow_unstart);
                topLineV.setBackgroundResource(R.color.line_gray);
                inlineTopLineV.setBackgroundResource(R.color.line_gray);
                middleLineV.setBackgroundResource(R.color.line_gray);
                inlineBottomLineV.setBackgroundResource(R.color.line_gray);
                bottomLineV.setBackgroundResource(R.color.line_gray);
                schedultTitleTv.setTextColor(Color.parseColor("#B2B2B2"));
                break;
        }
    }

    /**
     * The first row drops the outer top line and top space and whitens the inner top segment. The
     * last row drops everything below the dot and whitens the inner bottom segment, and any other
     * row shows all parts. With totalCount 3, position 0 is first, 2 is last and 1 is a middle
     * row; with totalCount 1, position 0 takes the first-row branch, so its bottom segments stay
     * visible.
     */
    private void setLineVisibleState(int position, int totalCount) {
        if (position == 0) {
            topLineV.setVisibility(GONE);
            inlineTopLineV.setBackgroundColor(Color.WHITE);
            topSpaceV.setVisibility(GONE);
            middleLineV.setVisibility(VISIBLE);
            bottomLineV.setVisibility(VISIBLE);
            bottomSpaceV.setVisibility(VISIBLE);
        } else if (position == totalCount - 1) {
            topLineV.setVisibility(VISIBLE);
            topSpaceV.setVisibility(VISIBLE);
            middleLineV.setVisibility(GONE);
            inlineBottomLineV.setBackgroundColor(Color.WHITE);
            bottomLineV.setVisibility(GONE);
            bottomSpaceV.setVisibility(GONE);
        } else {
            topLineV.setVisibility(VISIBLE);
            topSpaceV.setVisibility(VISIBLE);
            middleLineV.setVisibility(VISIBLE);
            bottomLineV.setVisibility(VISIBLE);
            bottomSpaceV.setVisibility(VISIBLE);
        }
    }

    /**
     * Link span that draws in the link colour without an underline and, on tap, dispatches by the
     * step's SuperType.
     */
    private class NoLineClickSpan extends ClickableSpan {
        CashBackSchedule info;

        public NoLineClickSpan(CashBackSchedule info) {
            this.info = info;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Repeats the colour of the ForegroundColorSpan and turns off the underline that
            // ClickableSpan draws by default.
            ds.setColor(Color.parseColor("#4499ff"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // 处理点击事件
            processHyperLinkClick();
        }

        /**
         * 超链接点击
         */
        private void processHyperLinkClick() {
            // Type 1 calls gotoOnlineServicePage and type 2 calls gotoCashRechargePage on the
            // callback. Other types, or a missing callback, do nothing.
            switch (info.SuperType) {
                case 1:
                    if (itemClickCallback != null) {
                        itemClickCallback.gotoOnlineServicePage();
                    }
                    break;
                case 2:
                    if (itemClickCallback != null) {
                        itemClickCallback.gotoCashRechargePage();
                    }
                    break;
            }
        }
    }
}
