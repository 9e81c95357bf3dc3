/*
 * Shows a list of orders not yet travelled. Each NotTravelOrdersInfo carries an order-type code,
 * which picks the row, and a JSON string in getOrderInfo, which fastjson parses into a
 * type-specific entity each time the row is bound. getView switches on getItemViewType and hands
 * the item to a helper for that kind. The helper reuses convertView only when it is already the
 * matching row class, builds a new one otherwise, and then binds the order. The row classes are
 * inner LinearLayout subclasses that inflate their own layout and share the adapter's context,
 * date formats, Calendar and click listener. Status texts map to background drawables, and button
 * clicks go out through NotTravelOrderItemClickListener or MyElongShareUtils.
 */
package com.velralio.myelong.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.RecentSceneryTicketOrderInfo;
import com.velralio.myelong.entity.others.BusNotTravelOrderInfo;
import com.velralio.myelong.entity.others.GlobalHotelNotTravelOrderInfo;
import com.velralio.myelong.entity.others.HotelNotTravelOrderInfo;
import com.velralio.myelong.entity.others.NotTravelOrdersInfo;
import com.velralio.myelong.entity.others.TrainNotTravelOrderInfo;
import com.velralio.myelong.ui.viewholder.RecentOrder4FlightTicket;
import com.velralio.myelong.ui.viewholder.RecentOrderSpecialHouseViewHolder;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.myelong.utils.share.MyElongShareUtils;
import com.velralio.utils.BDLocationManager;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * "未出行"订单适配器
 * <p/>
 * 包括（机票  酒店   国际酒店  火车票  汽车票  门票  短租房）
 */
public class MyElongNotTravelOrderAdapter extends BaseAdapter {

    /**
     * Log tag for exceptions caught while formatting train and bus times and while opening the
     * share list.
     */
    private final String TAG = "MyElongNotTravelOrderAdapter";

    /**
     * Order-type codes compared against NotTravelOrdersInfo.getOrderType(). The values are not
     * contiguous, and the two flight codes, 2 and 3, share one row view.
     */
    public static final int HOTEL_NOT_TRAVEL = 1;
    public static final int FLIGHT_NOT_TRAVEL = 2;
    public static final int GLOBAL_FLIGHT_NOT_TRAVEL = 3;
    public static final int GLOBAL_HOTEL_NOT_TRAVEL = 4;// 国际酒店
    public static final int TRAIN_NOT_TRAVEL = 5;// 火车票
    public static final int BUS_NOT_TRAVEL = 10;// 汽车票
    public static final int TICKET_NOT_TRAVEL = 11; // 门票
    public static final int SPECIAL_HOUSE_NOT_TRAVEL = 20;// 短租房
    /**
     * Patterns for android.text.format.DateFormat. The global hotel share text uses the full date
     * and its row uses month-day. The hotel row uses the Chinese month-day pattern for check-in
     * and HH:mm for the latest arrival time.
     */
    private final String DATE_PATTERN_YEARMONTHDAY = "yyyy-MM-dd";
    private final String DATE_PATTERN_EN = "MM-dd";
    private final String DATE_PATTERN_ZHCN = "MM月dd日";
    private final String DATE_PATTERN_HOUR = "HH:mm";
    /**
     * Used to build rows, read colours and strings, and start calls and sharing. The hotel urge
     * click casts it to BaseVolleyActivity outside any try, while the share clicks cast it to
     * Activity inside a try that logs failures.
     */
    private Context context;
    /**
     * Backing list read directly by getCount, getItem and getItemViewType, so positions map
     * one-to-one onto it.
     */
    private List<NotTravelOrdersInfo> notTravelOrdersInfos;
    /**
     * One Calendar shared by every hotel and global hotel row. Each use sets its time and formats
     * it straight away, so no value carries over from an earlier row or click.
     */
    private Calendar ca = CalendarUtils.getCalendarInstance();
    /**
     * May be null. Every click handler that forwards to it checks for null first, so clicks made
     * before a listener is set are dropped.
     */
    private NotTravelOrderItemClickListener listener;
    /**
     * sourceFormat parses server times of the form yyyy-MM-dd HH:mm:ss, and targetFormat renders
     * them as MM月dd日 HH:mm for the train and bus rows.
     */
    private SimpleDateFormat sourceFormat;
    private SimpleDateFormat targetFormat;
    /**
     * Static image path handed to MyElongShareUtils by the train, bus and global hotel share
     * clicks.
     */
    public static String TEST_IMAGE;
    public static final String FILE_NAME = "/hotelordericon.jpg";

    /**
     * Both formats are pinned to GMT+08:00, so parsing and re-formatting use the same zone. A
     * source time of 08:30:00 therefore shows as 08:30 whatever the device zone is.
     */
    public MyElongNotTravelOrderAdapter(Context context, List<NotTravelOrdersInfo> notTravelOrdersInfos) {
        this.context = context;
        this.notTravelOrdersInfos = notTravelOrdersInfos;
        sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        targetFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        targetFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    /**
     * Rows read the field when a click happens rather than at bind time, so a listener set after
     * rows exist still receives their clicks.
     */
    public void setNotTravelOrderItemClickListener(NotTravelOrderItemClickListener notTravelOrderItemClickListener) {
        listener = notTravelOrderItemClickListener;
    }

    /**
     * Only swaps the reference. Nothing here calls notifyDataSetChanged, so the caller has to
     * trigger the refresh for the list to redraw.
     */
    public void setNotTravelOrdersInfos(List<NotTravelOrdersInfo> notTravelOrdersInfos) {
        this.notTravelOrdersInfos = notTravelOrdersInfos;
    }

    /**
     * Callbacks raised from rows. Urge receives the whole parsed hotel order, the assistant and
     * share callbacks receive the hotel order number, and the ticket callback receives the parsed
     * scenery ticket order.
     */
    public interface NotTravelOrderItemClickListener {
        /**
         * 酒店点击催确认
         *
         * @param hotelOrder
         */
        public void onClickBtnUrge(HotelNotTravelOrderInfo hotelOrder);

        /**
         * Raised by the hotel assistant button, which is visible only for non-ticket hotel orders
         * whose status is confirmed or waiting for confirmation.
         */
        public void onClickBtnOrderAssistant(String orderNo);

        void onClick_ticket_go_view_spot(RecentSceneryTicketOrderInfo info);

        /**
         * Called by the hotel share button with the hotel order number, not with a formatted share
         * text.
         */
        void onClickBtnShareHotelOrder(String hotelOrderInfo);
    }

    @Override
    public int getCount() {
        // Row count equals the backing list size.
        return notTravelOrdersInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return notTravelOrdersInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id names a slot rather than a particular order once
        // the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw order-type code doubles as the view type, and getView switches on it.
        return notTravelOrdersInfos.get(position).getOrderType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // Fetched once and passed to the helper, which parses its JSON payload into the entity for
        // that type.
        NotTravelOrdersInfo orderInfo = notTravelOrdersInfos.get(position);

        // Dispatches on order type. Any type not listed gets an empty view.
        switch (getItemViewType(position)) {
            case HOTEL_NOT_TRAVEL:
                v = getHotelOrderView(orderInfo, convertView);
                break;
            case GLOBAL_HOTEL_NOT_TRAVEL:
                v = getGlobalHotelOrderView(orderInfo, convertView);
                break;
            case BUS_NOT_TRAVEL:
                v = getBusOrderView(orderInfo, convertView);
                break;
            case TRAIN_NOT_TRAVEL:
                v = getTrainOrderView(orderInfo, convertView);
                break;
            case FLIGHT_NOT_TRAVEL:
            case GLOBAL_FLIGHT_NOT_TRAVEL:
                // Flight orders are parsed here, not inside the row, because
                // RecentOrder4FlightTicket binds a RecentFlightOrderInfo directly. Domestic and
                // global flights both go through this path.
                RecentFlightOrderInfo flightOrder = JSONObject.parseObject(orderInfo.getOrderInfo(), RecentFlightOrderInfo.class);
                v = getNewFlightOrderView(flightOrder, convertView);
                break;
            case TICKET_NOT_TRAVEL:
                v = getTicketOrderView(orderInfo, convertView);
                break;
            case SPECIAL_HOUSE_NOT_TRAVEL:// 短租房
                v = getSpecialHouseOrderView(orderInfo, convertView);
                break;
            default:
                // An unknown type gets a fresh blank View on every call, and convertView is
                // ignored.
                v = new View(context);
                break;
        }
        return v;
    }

    private View getNewFlightOrderView(RecentFlightOrderInfo flightOrderInfo, View convertView) {
        // The flight row is itself the view. A recycled view from any other order kind fails the
        // instanceof test and is replaced, so each helper can cast safely.
        if (convertView == null || !(convertView instanceof RecentOrder4FlightTicket)) {
            convertView = new RecentOrder4FlightTicket(context);
        }

        ((RecentOrder4FlightTicket) convertView).bindFlightData(flightOrderInfo, false);
        return convertView;
    }

    private View getTicketOrderView(final NotTravelOrdersInfo notTravelOrderInfo, View convertView) {
        // Same reuse rule as the other helpers: only a TicketOrderViewHolder is rebound, and
        // anything else is replaced.
        if (convertView == null || !(convertView instanceof TicketOrderViewHolder)) {
            convertView = new TicketOrderViewHolder();
        }

        TicketOrderViewHolder holder = (TicketOrderViewHolder) convertView;
        holder.attachDataToView(notTravelOrderInfo);
        return convertView;
    }


    /**
     * 火车票订单
     */
    private View getTrainOrderView(final NotTravelOrdersInfo notTravelOrderInfo, View convertView) {
        // A recycled row is reused only if it is already a train row. Otherwise a new one is
        // inflated.
        if (convertView == null || !(convertView instanceof TrainOrderViewHolder)) {
            convertView = new TrainOrderViewHolder();
        }

        TrainOrderViewHolder holder = (TrainOrderViewHolder) convertView;
        holder.attachDataToView(notTravelOrderInfo);
        return convertView;
    }


    /**
     * 汽车票订单
     */
    private View getBusOrderView(final NotTravelOrdersInfo notTravelOrderInfo, View convertView) {
        // A recycled row is reused only if it is already a bus row. Otherwise a new one is
        // inflated.
        if (convertView == null || !(convertView instanceof BusOrderViewHolder)) {
            convertView = new BusOrderViewHolder();
        }

        BusOrderViewHolder holder = (BusOrderViewHolder) convertView;
        holder.attachDataToView(notTravelOrderInfo);
        return convertView;
    }

    /**
     * 短租房
     */
    private View getSpecialHouseOrderView(final NotTravelOrdersInfo notTravelOrderInfo, View convertView) {
        // The short-rent row is built with the context and bound with a
        // RecentOrderShortRentRespOrderInfo parsed just below, unlike the inner rows, which parse
        // for themselves.
        if (convertView == null || !(convertView instanceof RecentOrderSpecialHouseViewHolder)) {
            convertView = new RecentOrderSpecialHouseViewHolder(context);
        }

        RecentOrderSpecialHouseViewHolder holder = (RecentOrderSpecialHouseViewHolder) convertView;
        RecentOrderShortRentRespOrderInfo rentOrderInfo = JSON.parseObject(notTravelOrderInfo.getOrderInfo(), RecentOrderShortRentRespOrderInfo.class);
        holder.setDataAttachToView(rentOrderInfo);
        return convertView;
    }


    /**
     * 获得国际酒店订单对象
     */
    private View getGlobalHotelOrderView(final NotTravelOrdersInfo notTravelOrderInfo, View convertView) {
        // A recycled row is reused only if it is already a global hotel row, so the cast below
        // cannot fail.
        if (convertView == null || !(convertView instanceof GlobalHotelOrderViewHolder)) {
            convertView = new GlobalHotelOrderViewHolder();
        }

        GlobalHotelOrderViewHolder holder = (GlobalHotelOrderViewHolder) convertView;
        holder.attachDataToView(notTravelOrderInfo);
        return convertView;
    }


    /**
     * 获得酒店订单对象
     */
    private View getHotelOrderView(final NotTravelOrdersInfo notTravelOrderInfo, View convertView) {
        // A recycled row is reused only if it is already a hotel row, so the cast below cannot
        // fail.
        if (convertView == null || !(convertView instanceof HotelOrderViewHolder)) {
            convertView = new HotelOrderViewHolder();
        }

        HotelOrderViewHolder holder = (HotelOrderViewHolder) convertView;
        holder.attachDataToView(notTravelOrderInfo);
        return convertView;
    }

    /**
     * 根据状态的描述来确定样式
     *
     * @param orderstatedes
     * @return 背景资源，描述为空时为0
     */
    private int getGlobalBackgrounfByDesc(String orderstatedes) {
        // Checks run from top to bottom and the first match wins. Pending states give yellow,
        // failed or unpaid states give red, and completed states give green. "转让中" and "转让成功" give
        // the two resale drawables, and any other non-empty text gives gray. For example, "已出票"
        // returns the green drawable, and an empty text returns 0, which setBackgroundResource
        // treats as clearing the background.
        if (TextUtils.isEmpty(orderstatedes)) {
            return 0;
        } else if ("等待支付".equals(orderstatedes) || "等待担保".equals(orderstatedes) || "未出票".equals(orderstatedes) || "出票中".equals(orderstatedes) ||
                "等待出票".equals(orderstatedes) || "待支付".equals(orderstatedes) || "正在取消".equals(orderstatedes) || "等待确认".equals(orderstatedes) || "确认中".equals(orderstatedes) ||
                "等待核实入住".equals(orderstatedes) || "等待授信房费".equals(orderstatedes) || "等待预授房费".equals(orderstatedes) || "预授房费失败".equals(orderstatedes) || "授信房费失败".equals(orderstatedes)
                || "扣款失败".equals(orderstatedes) || "等待信用卡担保".equals(orderstatedes)) {
            return R.drawable.order_state_yellow_bg;
        } else if ("未付款".equals(orderstatedes) || "未入住".equals(orderstatedes) || "支付失败".equals(orderstatedes) || "担保失败".equals(orderstatedes) || "酒店拒绝订单".equals(orderstatedes)) {
            return R.drawable.order_state_red_bg;
        } else if ("已经确认".equals(orderstatedes) || "已经入住".equals(orderstatedes) || "已经离店".equals(orderstatedes) || "已出票".equals(orderstatedes) || "已经出票".equals(orderstatedes)
                || "出票成功".equals(orderstatedes) || "费用已结算".equals(orderstatedes)) {
            return R.drawable.order_state_green_bg;
        } else if ("转让中".equals(orderstatedes)) {
            return R.drawable.order_state_resell_blue_bg;
        } else if ("转让成功".equals(orderstatedes)) {
            return R.drawable.order_state_resell_green_bg;
        } else {
            return R.drawable.order_state_gray_bg;
        }
    }

    /**
     * Scenery ticket row. It is a LinearLayout that inflates its own layout, so the row and its
     * holder are one object.
     */
    class TicketOrderViewHolder extends LinearLayout {
        TextView orderStateTv;
        TextView ticketNameTv;
        TextView ticketDateTv;
        TextView TicketNumTv;
        FrameLayout btnLayout;
        TextView goViewSpotTv;

        public TicketOrderViewHolder() {
            super(context);
            // The two-argument inflate attaches the layout to this view, so initView can find the
            // children by id on itself.
            LayoutInflater.from(context).inflate(R.layout.item_not_traval_list_ticket, this);
            initView();
        }

        private void initView() {
            orderStateTv = (TextView) findViewById(R.id.tv_ticket_order_state);
            ticketNameTv = (TextView) findViewById(R.id.tv_ticket_order_name);
            ticketDateTv = (TextView) findViewById(R.id.tv_ticket_order_date);
            TicketNumTv = (TextView) findViewById(R.id.tv_ticket_order_ticket_num);
            btnLayout = (FrameLayout) findViewById(R.id.ll_ticket_btn_layout);
            goViewSpotTv = (TextView) findViewById(R.id.tv_ticket_order_go_view_spot);
        }

        public void attachDataToView(final NotTravelOrdersInfo notTravelOrderInfo) {
            // Parsed on every bind from the item's JSON. The final local is captured by the click
            // handler below.
            final RecentSceneryTicketOrderInfo orderInfo = JSONObject.parseObject(
                    notTravelOrderInfo.getOrderInfo(), RecentSceneryTicketOrderInfo.class);

            orderStateTv.setText(orderInfo.orderStatusDesc);
            orderStateTv.setBackgroundResource(getTicketOrderStateDescBackground(orderInfo.orderStatusDesc));
            ticketNameTv.setText(orderInfo.sceneryName);
            ticketDateTv.setText(orderInfo.playDate);
            // The count is followed by the unit character. A count of 2 shows as "2张".
            TicketNumTv.setText(orderInfo.ticketCounts + "张");


            // The go-to-spot button area shows only for the three listed statuses. Any other
            // status, including empty, hides it, and the branch always sets visibility so a
            // recycled row never keeps the state from a previous order.
            if (!StringUtils.isEmpty(orderInfo.orderStatusDesc) && ("支付成功".equals(orderInfo.orderStatusDesc) || "预订成功".equals(orderInfo.orderStatusDesc) ||
                            "部分退款".equals(orderInfo.orderStatusDesc))
                    ) {
                btnLayout.setVisibility(View.VISIBLE);
            } else {
                btnLayout.setVisibility(View.GONE);
            }
            // A new handler is set on each bind, so a recycled row forwards the order it currently
            // shows.
            goViewSpotTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick_ticket_go_view_spot(orderInfo);
                    }

                }
            });


        }

        /**
         * Ticket-specific colour table, separate from getGlobalBackgrounfByDesc. Pending states
         * and "支付成功" give orange-red, "退款中" gives blue, and booked or refunded states give green.
         * Any other text gives gray, and an empty text gives 0.
         */
        private int getTicketOrderStateDescBackground(String orderDesc) {
            if (TextUtils.isEmpty(orderDesc)) {
                return 0;
            } else if ("等待支付".equals(orderDesc) || "待支付".equals(orderDesc) || "等待确认".equals(orderDesc) || "待确认".equals(orderDesc) || "资源待确认".equals(orderDesc) || "支付成功".equals(orderDesc)) {
                return R.drawable.order_status_orange_red_bg;
            } else if ("退款中".equals(orderDesc)) {
                return R.drawable.order_status_blue_bg;
            } else if ("预订成功".equals(orderDesc) || "部分退款".equals(orderDesc) || "全部退款".equals(orderDesc)) {
                return R.drawable.order_status_green_bg;
            } else {
                return R.drawable.order_status_gray_bg;
            }
        }
    }


    /**
     * Train order row showing the train number, stations, departure and arrival times, a
     * pickup-number tip and a share button.
     */
    class TrainOrderViewHolder extends LinearLayout {
        public TextView orderStateTv;
        public TextView trainNameTv;
        public TextView leaveDateTimeTv;
        public TextView leaveStationTv;
        public TextView arriveDateTimeTv;
        public TextView arriveStationTv;
        public TextView hotelShareTv;
        public TextView orderTipTv;

        public TrainOrderViewHolder() {
            super(context);
            initView();
        }

        private void initView() {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflates into this view, so the findViewById calls below search this row's own
            // children.
            layoutInflater.inflate(R.layout.item_not_travel_list_train, this);
            orderStateTv = (TextView) findViewById(R.id.tv_train_order_state);// 订单状态
            trainNameTv = (TextView) findViewById(R.id.tv_train_order_name);// 名称
            leaveDateTimeTv = (TextView) findViewById(R.id.tv_train_order_start_date);// 出发时间
            leaveStationTv = (TextView) findViewById(R.id.tv_train_order_start_place);// 出发地点
            arriveDateTimeTv = (TextView) findViewById(R.id.tv_train_order_arrive_date);// 到达时间
            arriveStationTv = (TextView) findViewById(R.id.tv_train_order_arrive_place);// 到达地点
            orderTipTv = (TextView) findViewById(R.id.tv_train_order_confirm_hint);// 订单提示
            hotelShareTv = (TextView) findViewById(R.id.tv_train_order_share);//分享
        }

        private void attachDataToView(final NotTravelOrdersInfo notTravelOrderInfo) {
            final TrainNotTravelOrderInfo trainNotTravelOrderInfo = JSON.parseObject(notTravelOrderInfo.getOrderInfo(),
                    TrainNotTravelOrderInfo.class);
            // The status text and background are set only when the status is non-empty. Otherwise
            // this bind clears them.
            if (!StringUtils.isEmpty(trainNotTravelOrderInfo.getOrderStatus())) {
                orderStateTv.setText(trainNotTravelOrderInfo.getOrderStatus());
                orderStateTv.setBackgroundResource(getGlobalBackgrounfByDesc(trainNotTravelOrderInfo.getOrderStatus()));
            } else {
                orderStateTv.setText("");
                orderStateTv.setBackgroundResource(0);
            }
            trainNameTv.setText(trainNotTravelOrderInfo.getTrainNumber());
            // The flag value 1 adds a suffix after the train number. setText above resets the text
            // first, so a recycled row never gathers repeated suffixes.
            if (trainNotTravelOrderInfo.getElongOrderFlag() == 1) {
                trainNameTv.append(" 示例旅行订单");
            }
            // The pickup-number tip is shown with its prefix only when the merchant order id is
            // non-empty, and is hidden otherwise.
            if (!StringUtils.isEmpty(trainNotTravelOrderInfo.getMerchantOrderId())) {
                orderTipTv.setVisibility(View.VISIBLE);
                orderTipTv.setText("取票号：" + trainNotTravelOrderInfo.getMerchantOrderId());
            } else {
                orderTipTv.setVisibility(View.GONE);
            }

            leaveStationTv.setText(trainNotTravelOrderInfo.getStartStationName());
            arriveStationTv.setText(trainNotTravelOrderInfo.getEndStationName());

            // Both times default to empty. The TextViews are set only after both parses succeed.
            // If a parse throws, the exception is logged and the share text below uses whatever
            // had been formatted by then, empty for any time not yet formatted.
            String leaveDate = "";
            String arriveDate = "";
            try {
                leaveDate = "" + targetFormat.format(sourceFormat.parse(trainNotTravelOrderInfo.getTrainStartTime()));
                arriveDate = "" + targetFormat.format(sourceFormat.parse(trainNotTravelOrderInfo.getTrainStopTime()));
                leaveDateTimeTv.setText(leaveDate);
                arriveDateTimeTv.setText(arriveDate);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
            // Final copies so the anonymous click handler can capture the formatted times.
            final String leaveTime = leaveDate;
            final String arriveTime = arriveDate;
            hotelShareTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The share text is assembled at click time from the train number, both
                    // formatted times and both station names.
                    String shareContent = "我在示例旅行预定了火车票，车次是" + trainNotTravelOrderInfo.getTrainNumber() + "，" + leaveTime + "从" + trainNotTravelOrderInfo.getStartStationName() + "出发，" + arriveTime + "到达" + trainNotTravelOrderInfo.getEndStationName();

                    try {
                        // Any failure in building the share utility or opening the share list,
                        // including a context that is not an Activity, is caught and logged.
                        MyElongShareUtils shareUtils = new MyElongShareUtils(context, TEST_IMAGE);

                        shareUtils.getShareList("分享标题", shareContent, (Activity) context);
                    } catch (Exception e) {
                        LogWriter.logException(TAG, "", e);
                    }
                }
            });
        }
    }


    /**
     * Bus order row showing the bus number and type, start and destination places, departure time
     * and a share button.
     */
    class BusOrderViewHolder extends LinearLayout {
        public TextView orderStateTv;
        public TextView busNameTv;
        public TextView leaveDateTimeTv;
        public TextView leaveStationTv;
        public TextView arriveStationTv;
        public TextView hotelShareTv;

        public BusOrderViewHolder() {
            super(context);
            initView();
        }

        private void initView() {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.item_not_travel_list_bus, this);
            orderStateTv = (TextView) findViewById(R.id.tv_bus_order_state);// 订单状态
            busNameTv = (TextView) findViewById(R.id.tv_bus_order_name);// 班次名称
            leaveDateTimeTv = (TextView) findViewById(R.id.tv_bus_order_start_date);// 出发时间
            leaveStationTv = (TextView) findViewById(R.id.tv_bus_order_start_place);// 起始地
            arriveStationTv = (TextView) findViewById(R.id.tv_bus_order_arrive_place);// 目的地
            hotelShareTv = (TextView) findViewById(R.id.tv_bus_order_share);//分享
        }

        private void attachDataToView(final NotTravelOrdersInfo notTravelOrderInfo) {
            final BusNotTravelOrderInfo busNotTravelOrderInfo = JSON.parseObject(notTravelOrderInfo.getOrderInfo(), BusNotTravelOrderInfo.class);
            if (!StringUtils.isEmpty(busNotTravelOrderInfo.getOrderStatus())) {
                orderStateTv.setText(busNotTravelOrderInfo.getOrderStatus());
                orderStateTv.setBackgroundResource(getGlobalBackgrounfByDesc(busNotTravelOrderInfo.getOrderStatus()));
            } else {
                orderStateTv.setText("");
                orderStateTv.setBackgroundResource(0);
            }
            busNameTv.setText(busNotTravelOrderInfo.getBusNumber());
            // The bus type is appended after a space only when present. For example, number "K12"
            // with type "Express" reads "K12 Express".
            if (!StringUtils.isEmpty(busNotTravelOrderInfo.getBusType())) {
                busNameTv.append(" " + busNotTravelOrderInfo.getBusType());
            }


            // The departure text is built only when the start city is non-empty. Otherwise
            // leaveStationTv is cleared. The station part is added with " - " only
            // when present.
            String cityName = busNotTravelOrderInfo.getStartCityName();
            if (!StringUtils.isEmpty(cityName)) {
                if (!StringUtils.isEmpty(busNotTravelOrderInfo.getStartStationName())) {
                    cityName += " - " + busNotTravelOrderInfo.getStartStationName();
                }
                SpannableString cityNameSpan = new SpannableString(cityName);
                ForegroundColorSpan cityNameColorSpan = new ForegroundColorSpan(context.getResources().getColor(
                        R.color.common_light_black));
                cityNameSpan.setSpan(cityNameColorSpan, 0, cityName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cityNameSpan.setSpan(
                        new AbsoluteSizeSpan(12, true), 0, cityName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!StringUtils.isEmpty(busNotTravelOrderInfo.getStartStationName())) {
                    ForegroundColorSpan startStationNameSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.common_dark_gray));
                    // The station span starts at the city name's length, so the " - " separator
                    // and the station text are dark gray. For example, a 2-character city with a
                    // 3-character station gives an 8-character text: 0 to 8 is light black and 2
                    // to 8 is then dark gray. Both size spans are 12dip, so the size is uniform.
                    cityNameSpan.setSpan(startStationNameSpan,
                            busNotTravelOrderInfo.getStartCityName().length(), cityName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cityNameSpan.setSpan(
                            new AbsoluteSizeSpan(12, true),
                            busNotTravelOrderInfo.getStartCityName().length(), cityName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                leaveStationTv.setText(cityNameSpan);
            } else {
                leaveStationTv.setText("");
            }


            // The destination is built the same way as the start place: city, then " - " and the
            // station when present, coloured with the same two spans.
            String desCityName = busNotTravelOrderInfo.getDestCityName();
            if (!StringUtils.isEmpty(desCityName)) {
                if (!StringUtils.isEmpty(busNotTravelOrderInfo.getDestStationName())) {
                    desCityName += " - " + busNotTravelOrderInfo.getDestStationName();
                }
                SpannableString desCityNameSpan = new SpannableString(desCityName);
                ForegroundColorSpan desCityNameColorSpan = new ForegroundColorSpan(context.getResources().getColor(
                        R.color.common_light_black));
                desCityNameSpan.setSpan(desCityNameColorSpan, 0, desCityName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desCityNameSpan.setSpan(
                        new AbsoluteSizeSpan(12, true), 0, desCityName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!StringUtils.isEmpty(busNotTravelOrderInfo.getDestStationName())) {
                    ForegroundColorSpan desStationNameSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.common_dark_gray));
                    // Starts at the destination city's length, matching the start-place rule
                    // above.
                    desCityNameSpan.setSpan(desStationNameSpan,
                            busNotTravelOrderInfo.getDestCityName().length(), desCityName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desCityNameSpan.setSpan(
                            new AbsoluteSizeSpan(12, true),
                            busNotTravelOrderInfo.getDestCityName().length(), desCityName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                arriveStationTv.setText(desCityNameSpan);
            } else {
                arriveStationTv.setText("");
            }


            // Only the start time is parsed for buses. On a parse failure the TextView is left
            // unset for this bind and the share text gets an empty time.
            String leaveDate = "";
            try {
                leaveDate = "" + targetFormat.format(sourceFormat.parse(busNotTravelOrderInfo.getStartTime()));
                leaveDateTimeTv.setText(leaveDate);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
            // Captured by the share handler below.
            final String leaveTime = leaveDate;
            hotelShareTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The bus type comes before the number with no separator, and the start
                    // station follows the city name directly.
                    String shareContent = "我在示例旅行预定了汽车票，车次是" + busNotTravelOrderInfo.getBusType() + busNotTravelOrderInfo.getBusNumber() + "，" + leaveTime + "从" + busNotTravelOrderInfo.getStartCityName() + (StringUtils.isEmpty(busNotTravelOrderInfo.getStartStationName()) ? "" : busNotTravelOrderInfo.getStartStationName()) + "出发，到达" + busNotTravelOrderInfo.getDestCityName();
                    // The destination station is appended only when non-empty. The start station
                    // is likewise added only when non-empty.
                    if (!StringUtils.isEmpty(busNotTravelOrderInfo.getDestStationName())) {
                        shareContent += busNotTravelOrderInfo.getDestStationName();
                    }

                    try {
                        // Share failures are logged rather than thrown, the same as in the train
                        // row.
                        MyElongShareUtils shareUtils = new MyElongShareUtils(context, TEST_IMAGE);

                        shareUtils.getShareList("分享标题", shareContent, (Activity) context);
                    } catch (Exception e) {
                        LogWriter.logException(TAG, "", e);
                    }

                }
            });

        }
    }


    /**
     * 酒店订单
     */
    class HotelOrderViewHolder extends LinearLayout {

        /**
         * Domestic hotel row fields. Every view is looked up once in initView and reused on each
         * bind.
         */
        public TextView orderState;
        public ImageView hotelIcon;// 酒店标志
        public RelativeLayout addressContainer;
        public TextView hotelName;
        public TextView hotelShare;
        public TextView checkInDate;
        public TextView checkInWeek;
        public TextView hotelAddress;
        public TextView checkInLastTime;
        public TextView hotelReminder;
        public TextView callHotel;
        public TextView goByTaxi;
        public TextView confirmTip;
        public TextView hotelTicketDes;
        public ImageView assistantEnterBtn;

        public HotelOrderViewHolder() {
            super(context);
            initView();
        }


        private void initView() {
            // Inflates the hotel layout into this view. The context is referenced through the
            // outer adapter.
            LayoutInflater layoutInflater = LayoutInflater.from(MyElongNotTravelOrderAdapter.this.context);
            layoutInflater.inflate(R.layout.item_not_traval_list_hotel, this);

            assistantEnterBtn = (ImageView) findViewById(R.id.assistant_enter_btn);
            hotelTicketDes = (TextView) findViewById(R.id.tv_hotel_ticket_desc);
            checkInDate = (TextView) findViewById(R.id.tv_hotel_order_checkin_date);
            checkInWeek = (TextView) findViewById(R.id.tv_hotel_order_checkin_week);
            checkInLastTime = (TextView) findViewById(R.id.tv_hotel_order_last_time);
            hotelAddress = (TextView) findViewById(R.id.tv_hotel_order_address);
            addressContainer = (RelativeLayout) findViewById(R.id.rl_hotel_order_address);
            hotelName = (TextView) findViewById(R.id.tv_hotel_order_name);
            hotelShare = (TextView) findViewById(R.id.tv_hotel_order_share);
            callHotel = (TextView) findViewById(R.id.tv_hotel_order_callhotel);
            goByTaxi = (TextView) findViewById(R.id.tv_hotel_order_go_by_taxi);
            hotelReminder = (TextView) findViewById(R.id.tv_hotel_order_reminder);
            confirmTip = (TextView) findViewById(R.id.tv_hotel_order_confirm_hint);
            orderState = (TextView) findViewById(R.id.tv_hotel_order_state);
            hotelIcon = (ImageView) findViewById(R.id.iv_hotel_order_icon);
        }

        private void attachDataToView(final NotTravelOrdersInfo notTravelOrderInfo) {
            // Parsed on every bind. The handlers below capture this instance, so clicks act on the
            // order the row currently shows.
            final HotelNotTravelOrderInfo hotelNotTravelOrderInfo = JSON.parseObject(notTravelOrderInfo.getOrderInfo(),
                    HotelNotTravelOrderInfo.class);

            assistantEnterBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClickBtnOrderAssistant(hotelNotTravelOrderInfo.getOrderNo());
                }
            });

            // 点击催确认
            hotelReminder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The urge click is ignored while the hosting BaseVolleyActivity reports its
                    // window locked. The cast is not guarded.
                    if (((BaseVolleyActivity) context).isWindowLocked()) return;
                    if (listener != null) {
                        listener.onClickBtnUrge(hotelNotTravelOrderInfo);
                    }
                }
            });

            // 点击打电话的影响
            callHotel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials through MyElongUtils with the hotel's phone number from the parsed
                    // order.
                    MyElongUtils.callServerPhone(context, hotelNotTravelOrderInfo.getHotelPhone());
                }
            });

            // 点击乘坐打的的影响
            goByTaxi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotelNotTravelOrderInfo != null) {
                        // 酒店地址
                        hotelNotTravelOrderInfo.getHotelAddress();
                    }
                    try {
                        // 配置打车的启动参数
                        HashMap<String, String> mapRequest = new HashMap<String, String>();
                        // The request always carries the map type. The origin latitude and
                        // longitude are added only when the location manager exists and reports a
                        // successful fix. Any exception while opening the page is printed and
                        // swallowed.
                        mapRequest.put("maptype", "baidu"); // 发起方地图的名称

                        // 如果定位成功，利用定位来设置接送地点
                        if (BDLocationManager.getInstance() != null && BDLocationManager.getInstance().isLocateSuccess()) {
                            // 设置起点纬度
                            mapRequest.put("fromlat", BDLocationManager.getInstance().getLocation().latitude + "");
                            // 设置起点经度
                            mapRequest.put("fromlng", BDLocationManager.getInstance().getLocation().longitude + "");
                        }

                        DiDiWebActivity.showDDPage(context, mapRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 分享
            hotelShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the order number is passed on, so the listener builds whatever it
                    // shares.
                    if (listener != null)
                        listener.onClickBtnShareHotelOrder(hotelNotTravelOrderInfo.getOrderNo());
                }
            });

            // 酒店名称
            hotelName.setText(hotelNotTravelOrderInfo.getHotelName());
            // 订单状态
            if (hotelNotTravelOrderInfo.getRecentResellInfo().existResaleOrder && hotelNotTravelOrderInfo.getRecentResellInfo().statusId > 0) {
                // When a resale exists and its status id is positive, the resale status text
                // replaces the order status on the parsed object. The state label, its colour and
                // the assistant button test below all see it. For example, "转让中" gets the blue
                // resale background and hides the assistant button.
                hotelNotTravelOrderInfo.setOrderStatus(hotelNotTravelOrderInfo.getRecentResellInfo().status);
            }
            orderState.setText(hotelNotTravelOrderInfo.getOrderStatus());
            orderState.setBackgroundResource(getGlobalBackgrounfByDesc(hotelNotTravelOrderInfo.getOrderStatus()));

            // The assistant button shows only for "已经确认" or "等待确认" on non-ticket orders. Every
            // other case hides it, so recycled rows are reset.
            if (("已经确认".equals(hotelNotTravelOrderInfo.getOrderStatus()) || "等待确认".equals(hotelNotTravelOrderInfo.getOrderStatus()))
                    && !hotelNotTravelOrderInfo.isHotelTicketOrder()) {
                assistantEnterBtn.setVisibility(VISIBLE);
            } else {
                assistantEnterBtn.setVisibility(GONE);
            }

            // 入住日期
            ca.setTimeInMillis(hotelNotTravelOrderInfo.getArriveDate());
            // The check-in millis are formatted as MM月dd日. The shared Calendar is then reset to
            // the latest-arrival millis before the next format, so the two values do not
            // interfere.
            String arriveDate = "" + DateFormat.format(DATE_PATTERN_ZHCN, ca);
            // 最晚到达
            ca.setTimeInMillis(hotelNotTravelOrderInfo.getTimeLate());
            // Only the hour and minute of the latest-arrival time are shown. For example, 18:00
            // displays as "最晚到店 18:00".
            String lastTime = "" + DateFormat.format(DATE_PATTERN_HOUR, ca);

            checkInDate.setText(arriveDate);
            checkInLastTime.setText("最晚到店 " + lastTime);

            // 入住星期几
            checkInWeek.setText(hotelNotTravelOrderInfo.getZhouji());

            // 酒店地址
            hotelAddress.setText(hotelNotTravelOrderInfo.getHotelAddress());

            // 是否显示催确认
            hotelReminder.setVisibility(hotelNotTravelOrderInfo.isCanUrgeConfirm() ? VISIBLE
                    : GONE);

            // 是否显示提醒信息
            confirmTip.setVisibility(!TextUtils.isEmpty(hotelNotTravelOrderInfo
                    .getUrgeConfirmTips()) ? VISIBLE : GONE);


            // The tip text is set even when the tip is hidden, so the view always holds the
            // current order's value.
            confirmTip.setText(hotelNotTravelOrderInfo.getUrgeConfirmTips());

            // 卡券订单
            if (hotelNotTravelOrderInfo.isHotelTicketOrder()) {
                // For ticket orders the description shows only when non-empty and the icon
                // switches to the ticket icon. Other orders always hide the description and use
                // the hotel icon. Each branch sets both, which keeps recycled rows correct.
                if (!StringUtils.isEmpty(hotelNotTravelOrderInfo.getTicketDesc())) {
                    hotelTicketDes.setText(hotelNotTravelOrderInfo.getTicketDesc());
                    hotelTicketDes.setVisibility(VISIBLE);
                } else {
                    hotelTicketDes.setVisibility(GONE);
                }

                hotelIcon.setImageResource(R.drawable.hotel_ticket_icon);
            } else {
                hotelIcon.setImageResource(R.drawable.trunk_hotel_order_icon);
                hotelTicketDes.setVisibility(GONE);
            }
        }

    }

    /**
     * 国际酒店订单
     */
    class GlobalHotelOrderViewHolder extends LinearLayout {
        /**
         * Global hotel row fields for the bilingual name, check-in and check-out dates with
         * weekdays, room type, address and share button.
         */
        public TextView orderStateTv;
        public TextView hotelNameTv;
        public RelativeLayout addressContainerRl;
        public TextView hotelShareTv;
        public TextView checkInDateTv;
        public TextView checkOutDateTv;
        public TextView checkInWeekTv;
        public TextView checkOutWeekTv;
        public TextView hotelAddressTv;
        public TextView hotelTypeTv;

        /**
         * Holds either an empty string or "\n地址:" followed by the address. It is rewritten on
         * every bind, and the share handler reads it at click time, so it always reflects the
         * row's current order.
         */
        private String hotelAddress = "";

        public GlobalHotelOrderViewHolder() {
            super(context);
            initView();
        }

        private void initView() {
            LayoutInflater layoutInflater = LayoutInflater.from(MyElongNotTravelOrderAdapter.this.context);
            layoutInflater.inflate(R.layout.item_not_traval_list_hotel_global, this);

            checkInDateTv = (TextView) findViewById(R.id.tv_global_hotel_order_checkin_date);
            checkInWeekTv = (TextView) findViewById(R.id.tv_global_hotel_order_checkin_week);
            checkOutDateTv = (TextView) findViewById(R.id.tv_global_hotel_order_checkout_date);
            checkOutWeekTv = (TextView) findViewById(R.id.tv_global_hotel_order_checkout_week);
            hotelAddressTv = (TextView) findViewById(R.id.tv_global_hotel_order_address);
            addressContainerRl = (RelativeLayout) findViewById(R.id.rl_global_hotel_order_address);
            hotelNameTv = (TextView) findViewById(R.id.tv_global_hotel_order_name);
            hotelShareTv = (TextView) findViewById(R.id.tv_global_hotel_order_share);
            hotelTypeTv = (TextView) findViewById(R.id.tv_global_hotel_order_type);
            orderStateTv = (TextView) findViewById(R.id.tv_global_hotel_order_state);
        }

        private void attachDataToView(NotTravelOrdersInfo notTravelOrderInfo) {
            final GlobalHotelNotTravelOrderInfo globalHotelNotTravelOrderInfo = JSON.parseObject(notTravelOrderInfo
                    .getOrderInfo(), GlobalHotelNotTravelOrderInfo.class);
            // 酒店名称
            String hotelNameAndEN = globalHotelNotTravelOrderInfo.getHotelNameCN() + "("
                    + globalHotelNotTravelOrderInfo.getHotelNameEN() + ")";
            // The Chinese name part gets light black at 16dip, and everything from its end onward,
            // meaning " (" , the English name and ")", gets dark gray at 14dip. For example, a
            // 4-character Chinese name and a 5-character English name give an 11-character text
            // with spans 0 to 4 and 4 to 11.
            SpannableString hotelNameSpannable = new SpannableString(hotelNameAndEN);
            ForegroundColorSpan hotelNameCn = new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.common_light_black));
            hotelNameSpannable.setSpan(hotelNameCn, 0, globalHotelNotTravelOrderInfo
                    .getHotelNameCN().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hotelNameSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0,
                    globalHotelNotTravelOrderInfo.getHotelNameCN().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan hotelNameEn = new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.common_dark_gray));
            hotelNameSpannable.setSpan(hotelNameEn, globalHotelNotTravelOrderInfo
                    .getHotelNameCN().length(), hotelNameAndEN.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hotelNameSpannable.setSpan(new AbsoluteSizeSpan(14, true),
                    globalHotelNotTravelOrderInfo.getHotelNameCN().length(), hotelNameAndEN.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hotelNameTv.setText(hotelNameSpannable);


            // 状态
            orderStateTv.setText(globalHotelNotTravelOrderInfo.getOrderShowStatusDes());
            // Global hotel status uses the shared colour table. The status text is set as is, even
            // when empty, and in that case the background is cleared.
            orderStateTv.setBackgroundResource(getGlobalBackgrounfByDesc(globalHotelNotTravelOrderInfo
                    .getOrderShowStatusDes()));

            // 房型
            hotelTypeTv.setText(globalHotelNotTravelOrderInfo.getRoomTypeName());

            // 入住日期
            ca.setTime(globalHotelNotTravelOrderInfo.getArriveDate());
            // The check-in and check-out dates are shown as MM-dd with the "入:" and "离:" prefixes,
            // and the shared Calendar is reset before each format.
            String arriveDate = "" + DateFormat.format(DATE_PATTERN_EN, ca);

            // 离店日期
            ca.setTime(globalHotelNotTravelOrderInfo.getLeaveDate());
            String leaveDate = "" + DateFormat.format(DATE_PATTERN_EN, ca);

            checkInDateTv.setText("入:" + arriveDate);
            checkOutDateTv.setText("离:" + leaveDate);

            // 入住星期几
            checkInWeekTv.setText("("
                    + CalendarUtils.getWeekOfDate(globalHotelNotTravelOrderInfo.getArriveDate()) + ")");
            checkOutWeekTv.setText("("
                    + CalendarUtils.getWeekOfDate(globalHotelNotTravelOrderInfo.getLeaveDate()) + ")");

            hotelAddress = globalHotelNotTravelOrderInfo.getHotelAddress();
            // An empty address hides the whole address block and leaves the share text without an
            // address line. Otherwise the block is shown and the prefixed line is kept for
            // sharing.
            if (StringUtils.isEmpty(hotelAddress)) {
                addressContainerRl.setVisibility(View.GONE);
                hotelAddress = "";
            } else {
                addressContainerRl.setVisibility(View.VISIBLE);
                hotelAddressTv.setText(hotelAddress);
                hotelAddress = "\n地址:" + hotelAddress;
            }

            // 分享
            hotelShareTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dates are re-formatted at click time as yyyy-MM-dd and joined with "至".
                    // The shared Calendar is set again, so earlier binds of other rows do not
                    // affect it.
                    ca.setTime(globalHotelNotTravelOrderInfo.getArriveDate());
                    String arriveDate = "" + DateFormat.format(DATE_PATTERN_YEARMONTHDAY, ca);
                    ca.setTime(globalHotelNotTravelOrderInfo.getLeaveDate());
                    String leaveDate = "" + DateFormat.format(DATE_PATTERN_YEARMONTHDAY, ca);
                    String hotelCheckinCheckoutDate = arriveDate + "至" + leaveDate;
                    // The text is the string resource, then the hotel name in 【】, the optional
                    // address line, the date range, and fixed service and download lines.
                    String shareContent = context
                            .getString(R.string.hotel_order_details_share_content)
                            + "【"
                            + globalHotelNotTravelOrderInfo.getHotelName()
                            + "】"
                            + hotelAddress
                            + "\n日期:"
                            + hotelCheckinCheckoutDate
                            + "\n客服:400-000-0000\n客户端下载地址:http://download.example/android";

                    // Failures in building the share utility or opening the list are logged and
                    // not rethrown.
                    try {
                        MyElongShareUtils shareUtils = new MyElongShareUtils(context, TEST_IMAGE);

                        shareUtils.getShareList("分享标题", shareContent, (Activity) context);
                    } catch (Exception e) {
                        LogWriter.logException(TAG, "", e);
                    }

                }
            });
        }
    }

}
