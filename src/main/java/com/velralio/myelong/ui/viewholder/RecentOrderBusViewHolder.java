/*
 * Bus ticket card for the recent-orders list. The constructor inflates the layout and caches its
 * views. setDataAttachToView fills in the route, amount, departure time, station and bus number,
 * and colours the status text through setStatusFontColor. The overload that also takes an order
 * type then sets the channel label through the adapter. setBottomContaierVisible shows or removes
 * the button area on its own.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.entity.RecentBusOrderInfo;
import com.velralio.myelong.utils.MyElongUserUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

/**
 * 汽车票最近订单布局item
 */
public class RecentOrderBusViewHolder extends LinearLayout {

    private TextView ditchTypeTv;
    private TextView statusTv, startEndPlaceTv, amountTv, startDateTv,
            startStationTv, numberPlateTv;
    private TextView shareOrder;

    private FrameLayout bottomContainer;

    /**
     * Format of deliveryBeginTime as received; START_DATE_PATTERN is the shorter month-day
     * hour-minute form shown on the card.
     */
    private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String START_DATE_PATTERN = "MM-dd HH:mm";

    /**
     * GONE removes the button area from layout entirely instead of leaving empty space.
     */
    public void setBottomContaierVisible(boolean visible) {
        if (bottomContainer != null) {
            int visiable = visible ? View.VISIBLE : View.GONE;
            bottomContainer.setVisibility(visiable);
        }
    }

    public RecentOrderBusViewHolder(Context context) {
        super(context);
        // With this view as the root, the inflated children attach to it directly, so initView can
        // find them.
        LayoutInflater.from(context).inflate(
                R.layout.layout_recent_order_bus_ticket_item, this);
        initView();
    }

    private void initView() {
        ditchTypeTv = (TextView) findViewById(R.id.recent_order_ditch_type);

        statusTv = (TextView) findViewById(R.id.recent_order_bus_status);
        startEndPlaceTv = (TextView) findViewById(R.id.recent_order_bus_start_end_place);
        amountTv = (TextView) findViewById(R.id.recent_order_bus_amount);

        startDateTv = (TextView) findViewById(R.id.recent_order_bus_start_time);
        startStationTv = (TextView) findViewById(R.id.recent_order_bus_start_station);
        numberPlateTv = (TextView) findViewById(R.id.recent_order_bus_ticket_number_plate);
        shareOrder = (TextView) findViewById(R.id.recent_order_hotel_button_0);
        bottomContainer = (FrameLayout) findViewById(R.id.recent_order_hotel_button_layout);

    }

    /**
     * 绑定数据
     */
    public void setDataAttachToView(RecentBusOrderInfo busData, int orderType) {
        // Null data skips both the binding and the channel label, leaving earlier contents in
        // place.
        if (busData != null) {
            setDataAttachToView(busData);
            MyElongRecentOrderAdapter.setOrderType(orderType, ditchTypeTv,
                    busData.orderSource);
        }
    }

    /**
     * 绑定数据
     */
    public void setDataAttachToView(RecentBusOrderInfo busData) {
        if (busData != null) {
            statusTv.setText(busData.orderStatusDescShow);
            statusTv.setTextColor(getResources().getColor(
                    setStatusFontColor(busData.orderStatusDescShow)));
            startEndPlaceTv.setText(busData.startCityName + "—"
                    + busData.destCityName);
            // The amount is formatted by keep2Place and prefixed with the yuan sign.
            amountTv.setText("¥" + MyElongUserUtil.keep2Place(
                    busData.gpayAmount));

            // The departure time is converted from the full date-time pattern to month-day
            // hour-minute, then prefixed with the departure label.
            String dateString = MyElongUtils.formatDateStringToAnotherPattern(
                    busData.deliveryBeginTime, SOURCE_DATE_PATTERN,
                    START_DATE_PATTERN);
            startDateTv.setText("发车" + dateString);
            // A null or empty station name is shown as empty text.
            startStationTv
                    .setText(StringUtils.isEmpty(busData.startStationName) ? "" : busData
                            .startStationName);
            numberPlateTv.setText(busData.busNo + " " + busData.busType);
        }
    }

    /**
     * Returns a colour resource id. The status text is trimmed before matching. Payment, timeout
     * and failure states map to orange, success to green, in-progress to blue and cancelled to
     * gray. Empty or unlisted text stays common_black.
     */
    private int setStatusFontColor(String statusDesc) {
        int colorRes = R.color.common_black;
        if (!StringUtils.isEmpty(statusDesc)) {
            statusDesc = statusDesc.trim();
            switch (statusDesc) {
                case "待支付":
                case "等待支付":
                case "超时未付":
                case "出票失败":
                case "占座失败":
                    colorRes = R.color.recent_order_status_orange;
                    break;
                case "出票成功":
                    colorRes = R.color.recent_order_status_green;
                    break;
                case "出票中":
                case "占座中":
                    colorRes = R.color.recent_order_status_blue;
                    break;
                case "已取消":
                    colorRes = R.color.recent_order_status_gray;
                    break;
                default:
                    break;
            }
        }
        return colorRes;
    }
}
