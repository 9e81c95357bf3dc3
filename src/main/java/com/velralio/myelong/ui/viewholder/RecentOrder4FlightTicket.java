/*
 * Renders one recent flight order card and starts payment for it. The two-argument bindFlightData
 * sets the status text and colour and the domestic/international title, then adds one or two
 * RecentOrderFlightTicketInfoView rows. A round trip with more than one journey is split by trip
 * type into an outbound row and a return row; any other order shows all its journeys in a single
 * row. Each row forwards pay taps to PayClickAction, which builds a payment-counter intent from
 * the bound order, the hotelOrderEntity and the round flag and split lists kept from binding, so
 * bind and setHotelOrderEntity must run before a pay tap.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.entity.RecentFlightJourneyInfo;
import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.entity.others.HotelOrderEntity;
import com.velralio.myelong.enumerations.FlightType;
import com.velralio.myelong.enumerations.TripType;
import com.velralio.myelong.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecentOrder4FlightTicket extends LinearLayout implements
        RecentOrderFlightTicketInfoView.OnPayClickListener {
    private TextView ditchTypeTv;
    private LinearLayout flightInfoContainer;
    private TextView flightTicketAreaTitle;
    private TextView flightTicketState;
    /**
     * Log tag, used only when PayClickAction catches an exception.
     */
    private final String TAG = "RecentOrder4FlightTicke";
    /**
     * Last order passed to bindFlightData; PayClickAction reads its id, type, amount, tips and
     * journeys.
     */
    private RecentFlightOrderInfo recentFlightOrderInfo;
    /**
     * Filled only when a round trip is split into two rows; otherwise null. PayClickAction uses
     * these to build the two-line description.
     */
    private List<RecentFlightJourneyInfo> goInfoData;
    private List<RecentFlightJourneyInfo> backInfoData;
    /**
     * True when the bound order's tripType ends with "ROUND"; chooses which description format
     * PayClickAction builds.
     */
    private boolean round;

    /**
     * Read only in PayClickAction, for the trade token and notify URL.
     */
    private HotelOrderEntity hotelOrderEntity;

    public RecentOrder4FlightTicket(Context context) {
        this(context, null);
    }

    public RecentOrder4FlightTicket(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentOrder4FlightTicket(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the layout's children direct children of this LinearLayout,
        // so initView's lookups find them.
        LayoutInflater.from(context).inflate(
                R.layout.item_flight_ticket_recent_order, this, true);
        initView();
    }

    private void initView() {
        ditchTypeTv = (TextView) findViewById(R.id.recent_order_ditch_type);
        flightInfoContainer = (LinearLayout) findViewById(R.id.ll_flight_ticket_container);
        flightTicketAreaTitle = (TextView) findViewById(R.id.tv_flight_area_title);
        flightTicketState = (TextView) findViewById(R.id.tv_flight_ticket_state);
    }

    public void setHotelOrderEntity(HotelOrderEntity entity) {
        this.hotelOrderEntity = entity;
    }

    /**
     * With null data neither the binding nor the channel label runs, so the view keeps whatever it
     * showed before.
     */
    public void bindFlightData(RecentFlightOrderInfo data, boolean showPay,
                               int orderType) {
        if (data != null) {
            bindFlightData(data, showPay);
            MyElongRecentOrderAdapter.setOrderType(orderType, ditchTypeTv,
                    data.orderSource);
        }
    }

    public void bindFlightData(RecentFlightOrderInfo data, boolean showPay) {
        this.recentFlightOrderInfo = data;
        // Rows are cleared first so a reused card never stacks rows from earlier orders; with null
        // data the container is left empty.
        flightInfoContainer.removeAllViews();
        if (data != null) {
            BigDecimal ticketAmount = data.GpayAmount;
            String ticketState = data.orderStatusDescShow;
            flightTicketState.setText(ticketState);
            // setStatusFontColor returns a colour resource id, which is resolved here.
            flightTicketState.setTextColor(getResources().getColor(
                    setStatusFontColor(ticketState)));
            String areaTitle = getAreaTitle(data.orderType);
            flightTicketAreaTitle.setText(areaTitle);
            // For example, "ROUND" or "X_ROUND" gives true; null gives false.
            round = data.tripType != null && data.tripType.endsWith("ROUND");
            // Reset on every bind so a previous order's split lists never reach PayClickAction.
            goInfoData = null;
            backInfoData = null;
            // A round trip with only one journey falls through to the single-row branch below.
            if (round && data.flightJourneys.size() > 1) {
                goInfoData = new ArrayList<RecentFlightJourneyInfo>();
                backInfoData = new ArrayList<RecentFlightJourneyInfo>();
                for (RecentFlightJourneyInfo journey : data.flightJourneys) {
                    // Journeys that are null, have an empty tripType, or have any other trip type
                    // land in neither list.
                    if (journey != null && !TextUtils.isEmpty(journey.tripType)) {
                        if (journey.tripType.equals(TripType.GO_TYPE.getValue())) {
                            goInfoData.add(journey);
                        } else if (journey.tripType
                                .equals(TripType.BACK_TYPE.getValue())) {
                            backInfoData.add(journey);
                        }
                    }
                }
                // round true 特殊布局
                RecentOrderFlightTicketInfoView goTicketInfoView = new RecentOrderFlightTicketInfoView(
                        getContext());
                // Both rows get the full order amount; the info view hides it on the return row.
                goTicketInfoView.bindTicketInfoData(goInfoData, round,
                        ticketAmount, showPay);
                goTicketInfoView.setPayClickListener(this);
                flightInfoContainer.addView(goTicketInfoView);

                RecentOrderFlightTicketInfoView backTicketInfoView = new RecentOrderFlightTicketInfoView(
                        getContext());
                backTicketInfoView.bindTicketInfoData(backInfoData, round,
                        ticketAmount, showPay);
                backTicketInfoView.setPayClickListener(this);
                flightInfoContainer.addView(backTicketInfoView);

            } else {
                // round false || round true 只有一行机票信息
                RecentOrderFlightTicketInfoView ticketInfoView = new RecentOrderFlightTicketInfoView(
                        getContext());
                // roundType is passed as false even for a one-journey round trip, so the row shows
                // no go/return flag and its pay button follows showPay.
                ticketInfoView.bindTicketInfoData(data.flightJourneys, false,
                        ticketAmount, showPay);
                ticketInfoView.setPayClickListener(this);
                flightInfoContainer.addView(ticketInfoView);
            }
        }
    }

    /**
     * A null order type is switched as "", which falls to the unknown-type title.
     */
    private String getAreaTitle(String orderType) {
        String showAreaTitle = "";
        switch (orderType == null ? "" : orderType) {
            case "DOMESTIC":
                showAreaTitle = "国内机票";
                break;
            case "INTERNATIONAL":
                showAreaTitle = "国际机票";
                break;
            default:
                showAreaTitle = "未知机票类型";
                break;
        }
        return showAreaTitle;
    }

    /**
     * Returns a colour resource id, not a colour. The text is trimmed before matching, so
     * surrounding spaces still match. Pending states map to orange, completed ones to green,
     * in-progress ones to blue and cancelled ones to gray. Empty or unlisted text keeps
     * common_black.
     */
    private int setStatusFontColor(String statusDesc) {
        int colorRes = R.color.common_black;
        if (!StringUtils.isEmpty(statusDesc)) {
            statusDesc = statusDesc.trim();
            switch (statusDesc) {
                case "订单处理中":
                case "待支付":
                case "等待支付":
                case "待出票":
                case "等待出票":
                case "部分出票":
                case "部分退票":
                case "部分退款":
                case "处理中":
                    colorRes = R.color.recent_order_status_orange;
                    break;
                case "已出票":
                case "已退票":
                case "已退款":
                case "已经出票":
                case "已经退票":
                case "已经退款":
                    colorRes = R.color.recent_order_status_green;
                    break;
                case "出票中":
                case "退票申请中":
                case "签转处理中":
                    colorRes = R.color.recent_order_status_blue;
                    break;
                case "已取消":
                case "取消":
                    colorRes = R.color.recent_order_status_gray;
                    break;
                default:
                    break;
            }
        }
        return colorRes;
    }

    /**
     * Called from a row's pay button through OnPayClickListener.
     */
    @Override
    public void PayClickAction() {
        try {
            Intent intent = Mantis.getPluginIntent(getContext(),
                    ActivityConfig.FlightsPaymentCounterImpl.getPackageName(),
                    ActivityConfig.FlightsPaymentCounterImpl.getActivityName());
            intent.putExtra("orderId", recentFlightOrderInfo.gorderId);
            String ticketDesc = "";
            // Calling equals on the constant means a null orderType is allowed; any type other
            // than the two known ones leaves the description empty.
            if (FlightType.DOMESTIC_TYPE.getValue().equals(
                    recentFlightOrderInfo.orderType)) {
                ticketDesc = "国内机票";
            } else if (FlightType.INTERNATIONAL_TYPE.getValue().equals(
                    recentFlightOrderInfo.orderType)) {
                ticketDesc = "国际机票";
            }
            intent.putExtra("hotelName", ticketDesc);
            intent.putExtra("weiXinProductName", "艺龙机票（机票订单ID："
                    + recentFlightOrderInfo.gorderId + ")");
            // The order amount is sent as a double.
            intent.putExtra("totalPrice",
                    recentFlightOrderInfo.GpayAmount.doubleValue());
            intent.putExtra("tradeToken", hotelOrderEntity.getTradeNo());
            intent.putExtra("notifyUrl", hotelOrderEntity.getNotifyUrl());
            intent.putExtra("payFrom", 2);
            intent.putExtra("isCanback", true);
            // isFromGenerateOrder,false=已有的orderId支付过来的
            intent.putExtra("isFromGenerateOrder", false);
            String descTitle = recentFlightOrderInfo.orderStatusTips;
            intent.putExtra("descTitle", descTitle);
            String descSubhead = "";
            List<RecentFlightJourneyInfo> mLineInfos = recentFlightOrderInfo.flightJourneys;
            // In a round trip the split lists give two lines, one per direction, each running from
            // the first leg's departure city and time to the last leg's arrival city. A
            // one-journey round trip has null lists, so the description stays empty. In the
            // single-row branch, legs A→B and B→C give "date A-C time" followed by the takeoff
            // word.
            if (round) {
                if (goInfoData != null && backInfoData != null) {
                    RecentFlightJourneyInfo startInfo = goInfoData.get(0);
                    RecentFlightJourneyInfo endInfo = goInfoData.get(goInfoData
                            .size() - 1);
                    RecentFlightJourneyInfo startInfoRound = backInfoData.get(0);
                    RecentFlightJourneyInfo endInfoRound = backInfoData
                            .get(backInfoData.size() - 1);
                    descSubhead = "去: " + startInfo.departDate + " "
                            + startInfo.departCityNameCn + "-"
                            + endInfo.arriveCityNameCn + " "
                            + startInfo.departTime + " 起飞" + "\n返: "
                            + startInfoRound.departDate + " "
                            + startInfoRound.departCityNameCn + "-"
                            + endInfoRound.arriveCityNameCn + " "
                            + startInfoRound.departTime + " 起飞";
                }
            } else {
                if (mLineInfos != null && mLineInfos.size() > 0) {
                    RecentFlightJourneyInfo startInfo = mLineInfos.get(0);
                    RecentFlightJourneyInfo endInfo = mLineInfos.get(mLineInfos
                            .size() - 1);
                    descSubhead = startInfo.departDate + " "
                            + startInfo.departCityNameCn + "-"
                            + endInfo.arriveCityNameCn + " "
                            + startInfo.departTime + " 起飞";
                }
            }
            intent.putExtra("descSubhead", descSubhead);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }
}
