/*
 * Draws one entry of a package's tracking timeline: a dot, connecting lines, a progress text and
 * an update time. The constructor inflates the row, and initView caches the child views that
 * setDataToView needs. setDataToView picks line visibilities and colors from the entry's position,
 * so the first entry starts the line in blue and the last entry ends it. It then builds the text
 * from the city and description and formats the time.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.GetLogisticsInfoOfMail;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

public class LogisticsDetailsViewHolder extends LinearLayout {

    /**
     * These line views are toggled by position so that neighboring rows join into one continuous
     * line.
     */
    private View topLineV, topSpaceV;
    private View inlineTopLineV, inlineBottomLineV;
    private View bottomLineV;
    private ImageView dotIconIv;
    private TextView currentProgressTv;
    private TextView updateTimeTv;

    public LogisticsDetailsViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_logistics_details, this);
        initView();
    }

    /**
     * Must run after inflation, because findViewById searches this view's children.
     */
    private void initView() {
        topLineV = findViewById(R.id.v_top_line);
        topSpaceV = findViewById(R.id.v_top_space);
        inlineTopLineV = findViewById(R.id.v_inline_top_line);
        inlineBottomLineV = findViewById(R.id.v_inline_bottom_line);
        bottomLineV = findViewById(R.id.v_middle_line);
        dotIconIv = (ImageView) findViewById(R.id.iv_dot_icon);
        currentProgressTv = (TextView) findViewById(R.id.tv_current_progress);
        updateTimeTv = (TextView) findViewById(R.id.tv_update_time);
    }

    public void setDataToView(GetLogisticsInfoOfMail info, int position, int totalCount) {
        if (info != null) {
            //1、设置物流动态信息显示
            //1.1、首先处理线条的显示
            if (position == 0) {//第一条信息
                // The first entry has nothing above it, so the lines and space above are removed.
                // The inner top line is made INVISIBLE rather than GONE, which keeps its space so
                // the dot stays aligned.
                topLineV.setVisibility(GONE);
                topSpaceV.setVisibility(GONE);
                inlineTopLineV.setVisibility(INVISIBLE);
                inlineBottomLineV.setVisibility(VISIBLE);
                bottomLineV.setVisibility(VISIBLE);
                dotIconIv.setImageResource(R.drawable.common_horizontal_flow_blue_icon);//使用蓝色原点
                currentProgressTv.setTextColor(Color.parseColor("#4499FF"));//物流状态使用蓝色
                updateTimeTv.setTextColor(Color.parseColor("#4499FF"));//物流更新时间使用蓝色
            } else if (position == totalCount - 1) {//最后一条信息
                topLineV.setVisibility(VISIBLE);
                topSpaceV.setVisibility(VISIBLE);
                inlineTopLineV.setVisibility(VISIBLE);
                // The last entry keeps the lines above the dot and drops everything below it.
                inlineBottomLineV.setVisibility(INVISIBLE);
                bottomLineV.setVisibility(GONE);
                dotIconIv.setImageResource(R.drawable.common_horizontal_flow_gray_icon);//使用灰色原点
                currentProgressTv.setTextColor(Color.parseColor("#888888"));//物流状态使用灰色
                updateTimeTv.setTextColor(Color.parseColor("#888888"));//物流更新时间使用灰色
            } else {
                // Middle entries show every line so the timeline runs through them, with gray dot
                // and text.
                topLineV.setVisibility(VISIBLE);
                topSpaceV.setVisibility(VISIBLE);
                inlineTopLineV.setVisibility(VISIBLE);
                inlineBottomLineV.setVisibility(VISIBLE);
                bottomLineV.setVisibility(VISIBLE);
                dotIconIv.setImageResource(R.drawable.common_horizontal_flow_gray_icon);//使用灰色原点
                currentProgressTv.setTextColor(Color.parseColor("#888888"));//物流状态使用灰色
                updateTimeTv.setTextColor(Color.parseColor("#888888"));//物流更新时间使用灰色
            }
            //1.2、处理物流进度详细信息
            String desc = "";
            if (!StringUtils.isEmpty(info.operCity)) {
                desc = "[" + info.operCity + "]";
            }
            // A null desc adds nothing, so the text never reads "null".
            if (info.desc != null) {
                desc += info.desc;
            }
            currentProgressTv.setText(desc);
            //1.3、处理物流更新时间显示
            if (info.operDate != null) {
                updateTimeTv.setVisibility(VISIBLE);
                updateTimeTv.setText(MyElongUtils.formatDateToString(info.operDate, "yyyy-MM-dd HH:mm"));
            } else {
                updateTimeTv.setVisibility(GONE);
            }
        }
    }
}
