/*
 * Shows one mail package: its carrier name, its tracking number and a collapsible list of tracking
 * entries filled through a LogisticsDetailsAdapter. The constructor creates the adapter once and
 * caches the child views. setDataToView fills them and reflects info.isExpanded in the arrow icon
 * and the container's visibility. Tapping the arrow does not flip that flag; it reports the
 * position and the opposite state to the callback set through setItemClickCallback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.LogisticsDetailsAdapter;
import com.velralio.myelong.adapter.LogisticsInfoAdapter;
import com.velralio.myelong.entity.GetLogisticsMail;
import com.velralio.myelong.ui.MaxHeightListView;
import com.velralio.myelong.utils.StringUtils;

public class LogisticsViewHolder extends LinearLayout {

    private TextView logisticsCompanyTv;//物流公司名称
    private TextView logisticsOrderTv;//物流单号

    private View logisticsDetailsContainerV;//物流信息详情容器
    private MaxHeightListView logisticsDetailsLv;//物流信息详情列表
    /**
     * One adapter per holder, reattached and refilled on every setDataToView.
     */
    private LogisticsDetailsAdapter adapter;

    private ImageView expendIV;//物流详情展示隐藏

    private LogisticsInfoAdapter.OnItemClickCallback itemClickCallback;//事件点击回调

    public LogisticsViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_logistics, this);
        adapter = new LogisticsDetailsAdapter(context);
        initView();
    }

    private void initView() {
        logisticsCompanyTv = (TextView) findViewById(R.id.tv_logistics_company);
        logisticsOrderTv = (TextView) findViewById(R.id.tv_logistics_order);
        logisticsDetailsContainerV = findViewById(R.id.ll_logistics_details);
        logisticsDetailsLv = (MaxHeightListView) findViewById(R.id.mhlv_logistics_details);
        expendIV = (ImageView) findViewById(R.id.iv_expend);
    }

    public void setDataToView(final GetLogisticsMail info, final int position, int totalCount) {
        if (info != null) {
            //1、物流公司展示
            String tempDesc = "无";
            if (!StringUtils.isEmpty(info.mailType)) {
                tempDesc = info.mailType;
            }
            logisticsCompanyTv.setText(tempDesc);
            //2、物流单号信息展示
            tempDesc = "无";
            if (!StringUtils.isEmpty(info.mailNo)) {
                tempDesc = info.mailNo;
            }
            logisticsOrderTv.setText(tempDesc);
            //3、单条物流快递信息展示
            logisticsDetailsLv.setAdapter(adapter);
            adapter.setData(info.logisticsList);
            //4、物流信息展开折叠现实状态管理
            if (info.isExpanded) {//展开状态
                expendIV.setImageResource(R.drawable.jiantou_up_icon);
                logisticsDetailsContainerV.setVisibility(VISIBLE);
            } else {//折叠状态
                expendIV.setImageResource(R.drawable.jiantou_down_icon);
                logisticsDetailsContainerV.setVisibility(GONE);
            }
            //5、是否展示物流信息展开折叠ICON处理
            if (totalCount == 1) {//仅有单个快递单隐藏展开折叠ICON
                expendIV.setVisibility(GONE);
            } else {
                expendIV.setVisibility(VISIBLE);
            }
            // Each bind replaces the listener, so a click reports the position and info from the
            // latest call.
            expendIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback the tap does nothing, and this view never changes
                    // isExpanded itself.
                    if (itemClickCallback != null) {
                        itemClickCallback.updateExpandState(position, !info.isExpanded);
                    }
                }
            });
        }
    }

    /**
     * 事件点击回调
     *
     * @param itemClickCallback
     */
    public void setItemClickCallback(LogisticsInfoAdapter.OnItemClickCallback itemClickCallback) {
        // Can be set before or after setDataToView, since the listener reads this field only when
        // clicked.
        this.itemClickCallback = itemClickCallback;
    }
}
