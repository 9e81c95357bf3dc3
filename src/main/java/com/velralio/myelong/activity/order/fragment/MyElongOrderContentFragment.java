/*
 * Shows a paged list of the user's recent orders. When the intent's "from" extra equals
 * FROMNOTLOGINBYMOBILE it lists orders looked up by mobile number instead, and on tap it opens a
 * detail screen chosen by each order's busiLine. Row buttons arrive through
 * RecentOrderClickListenerImpl; some start a screen directly, others send a request whose reply
 * onTaskPost routes by its MyElongAPI value and integer tag. Fields such as pageIndex, totalCount,
 * deletePosition, hotelOrderForPayment and the token fields carry state from a request to its
 * reply. The host sets queryFlag and orderType through the update methods, and the mobile-number
 * path dereferences queryFlag as soon as the activity is created.
 */
package com.velralio.myelong.activity.order.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.IConfig;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.dp.android.elong.wxapi.WXSharedPreferencesTools;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongAllOrderActivity;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.RecentBusOrderInfo;
import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.entity.RecentHotelOrderInfo;
import com.velralio.myelong.entity.RecentIhotelOrderInfo;
import com.velralio.myelong.entity.RecentOrderInfo;
import com.velralio.myelong.entity.RecentOrderQueryFlag;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.RecentSceneryTicketOrderInfo;
import com.velralio.myelong.entity.RecentTrainOrderInfo;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.others.HotelOrderSubmitParam;
import com.velralio.myelong.entity.others.HotelSearchParam;
import com.velralio.myelong.entity.others.TicketAddress;
import com.velralio.myelong.entity.others.TicketPayTokenResponseData;
import com.velralio.myelong.entity.others.UrgeConfirmOrderEntity;
import com.velralio.myelong.entity.request.GetOrderListForNotLoginByMobileReq;
import com.velralio.myelong.entity.request.GetRecentOrdersReq;
import com.velralio.myelong.entity.response.GetRecentOrdersResp;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.JSONHelper;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.velralio.utils.rnbizconfig.RNBusinessConfigUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies to requests sent with requestHttp come back typed as IResponse<?> through onTaskPost and
 * onTaskError. Every list and action request here asks for StringResponse, and onTaskPost casts to
 * it before parsing the content as a fastjson JSONObject.
 */
public class MyElongOrderContentFragment extends BaseVolleyFragment<IResponse<?>> {

    /**
     * Compared with the "from" intent extra. On a match, initData, onRefreshList and load-more all
     * query by the mobile extra instead of by the user's card, and hotel detail intents carry that
     * mobile number along.
     */
    private static final String FROMNOTLOGINBYMOBILE = "notloginbymobile";

    /**
     * Request code handed to RNBusinessConfigUtils.toRNForResult by gotoRNModifyPage;
     * onActivityResult matches on it to decide whether to reload the list.
     */
    private final int REQUEST_CODE_RNMODIFY = 0x1001;
    private final String TAG = "MyElongOrderContentFrag";

    private final String RMB = "￥";
    /**
     * Sent as BusinessType by onClick_hotel_tradedetail: an order whose payment field is 1 gets
     * BIZTYPE_HOTEL_PREPAY, and any other payment value gets BIZTYPE_HOTEL.
     */
    private final int BIZTYPE_HOTEL = 1001;
    private final int BIZTYPE_HOTEL_PREPAY = 1005;// 酒店预付款

    /**
     * Request codes passed with the screens started for a result: login, second payment, order
     * edit, feedback, hotel detail, ticket payment and resale. onActivityResult here handles none
     * of them, only REQUEST_CODE_RNMODIFY.
     */
    private final int ACTIVITY_LOGIN = 0;
    private final int ACTIVITY_SECOND_PAY = 1;
    private final int ACTIVITY_EDITORDER = 2;
    private final int ACTIVITY_FEEDBACK = 3;
    private final int ACTIVITY_HOTEL_DETAIL = 4;
    private final int ACTIVITY_PAYMENT_TICKET = 5;
    private final int ACTIVITY_RESELL = 6;


    /**
     * Tags stored on RequestOption and read back in onTaskPost to tell apart replies of the same
     * API. 10 and 11 both use getHotelDetailWithoutProduct, 15 and 17 both use getAppConfig, and
     * 12 marks the getHotelOrder reply that leads to payment.
     */
    private final int JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME = 10;
    private final int JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND = 11;
    private final int JSONTASK_GET_ORDERDETAILS_FOR_PAY = 12;
    private final int JSONTASK_GETAPPCONFIG = 15;
    private final int JSONTASK_GETAPPCONFIG_EDITODER = 17;
    /**
     * Rows asked for per page by both list requests. processRecentOrdersResponse detects the last
     * page by comparing the adapter's count with the server total, not with this size.
     */
    private final int PAGE_SIZE = 10;

    /**
     * Extra keys for the confirm-pay part of the intent built by globalHotelGuarantee.
     */
    private static final String CANCEL_POLICY = "cancelpolicy";
    private static final String LOCAL_TOTAL_PRICE = "localtotalprice";
    private static final String LOCAL_TOTAL_PRICE_TITLE = "localtotalpricetitle";
    private static final String TOTAL_PRICE = "totalprice";
    private static final String CONFIRMPAY_TEXT = "confirmpaytext";

    /**
     * Keys used to write the ticket pay-token request. processGetTicketPayTokenResponse uses them
     * again to read the same values back from that request's JSON param, so the reply handler
     * needs no separate copy of the ticket order.
     */
    private String JSON_REQUEST_APP_GORDER_ID = "GorderId";
    private String JSON_REQUEST_APP_SCENERY_NAME = "app_sceneryName";
    private String JSON_REQUEST_APP_ORDER_ID = "app_orderId";

    /**
     * Page to ask for next. It is set to 1 by onRefreshList and by every update method, and raised
     * by one in processRecentOrdersResponse only while the loaded row count is below totalCount.
     * onTaskError also reads it to choose between ending a refresh and ending a load-more.
     */
    private int pageIndex = 1;
    /**
     * Server-reported total, taken from the first page's reply. initData resets it to 0, and
     * getOrderNoNetWork shows the full-screen no-network view only while it is 0 or less.
     */
    private int totalCount = 0;

    /**
     * Order number and tokens for the check-in feedback flow. gotoFeedBack fills them, and
     * gotoFeedbackPage reads them when the getAppConfig reply with tag JSONTASK_GETAPPCONFIG
     * arrives.
     */
    private String orderNo, accessToken;
    private String refreshToken;
    /**
     * Same role as orderNo and the tokens above, but for the order-edit flow: filled by editOrder
     * and read by the JSONTASK_GETAPPCONFIG_EDITODER branch of onTaskPost.
     */
    private String edit_orderNo, edit_accessToken;
    private String edit_refreshToken;
    /**
     * Adapter position of the row being deleted. The delete callbacks set it before the confirm
     * dialog, and processDeleteSuccessResponse removes that row and puts it back to -1. It holds
     * one position at a time, so the row removed is the one from the latest delete click.
     */
    private int deletePosition = -1;
    /**
     * Client type string "3", substituted for the {5} and {10} placeholders of the edit URL.
     */
    private String clientType = String.valueOf(3);
    // 无订单的情况页面类型：0 表示无网络 1 表示无订单
    private int noOrderType = 1;
    /**
     * Business-line filter sent with the logged-in list request and given to each new adapter.
     * When it is 0, the last page gets a footer that opens MyElongAllOrderActivity.
     */
    private int orderType;
    /**
     * Query filter sent with both list requests. The mobile-number path calls resetForUnlogin on
     * it before a first-page load, so it must be non-null by then.
     */
    private RecentOrderQueryFlag queryFlag;
    /**
     * Replaced by updateSelectedView on every initData, which drops any rows already shown.
     * processRecentOrdersResponse builds one itself only if none exists yet.
     */
    private MyElongRecentOrderAdapter recentOrderAdapter;

    /**
     * ButterKnife.bind in onCreateView fills these view fields. They are package-visible because
     * ButterKnife assigns them from generated code.
     */
    @Bind(R.id.slv_recent_order)
    SuperListView recentOrderListView;
    @Bind(R.id.ll_no_result)
    LinearLayout noResultLayout;
    @Bind(R.id.ev_noresult)
    EmptyView noResultView;

    /**
     * Fetches the row through parent.getAdapter() rather than recentOrderAdapter, so the position
     * is resolved by whatever adapter the list view exposes. A null item is ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new
            AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecentOrderInfo info = (RecentOrderInfo) parent.getAdapter().getItem(position);
            if (info != null) {
                processItemClick(info);
            }
        }
    };

    /**
     * Actions of the empty view's button. initEvent sets the button count to 1, and the
     * right-button callback does nothing.
     */
    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {
        @Override
        public void rightBtnClicked() {

        }

        @Override
        public void leftBtnClicked() {
            // noOrderType tells which empty state is shown. 0, set by showNoNetworkNoResult,
            // retries the whole load through initData; 1, set by showNoResultView, leaves for
            // hotel search.
            if (noOrderType == 0) {
                initData();
            } else if (noOrderType == 1) {
                MyElongUtils.gotoHotelSearch(mContext, 1);
            }
        }
    };

    private String mMobile;
    private String from;

    /**
     * Set only through the four-argument updateCurrentQueryFlagAndOrderType, and cleared by
     * pull-to-refresh and load-more. While it is true, processRecentOrdersResponse chooses the
     * three-argument setData.
     */
    private boolean forceClear;///是否强制清除原有的数据，通常用于筛选条件改变时的情况
    /**
     * requestRecentOrders and the two updateCurrentQueryFlagAndOrderType overloads check this
     * flag. Filter updates that arrive before onActivityCreated therefore only store their values,
     * and initData makes the first request.
     */
    private boolean activityCreated;///activity是否已经创建好，多Fragment情况下，会避免数据加载的问题

    /**
     * Order whose detail was last requested by requestOrderDetail. startPayment reads its
     * insurancePrice and PayTypes when the getHotelOrder reply arrives, so a later payment click
     * replaces it.
     */
    private RecentHotelOrderInfo hotelOrderForPayment;

    /**
     * Fragments are recreated by the platform through a public no-argument constructor, so one
     * must exist even though it does nothing.
     */
    public MyElongOrderContentFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout comes from attachContentView. mContext is taken from getActivity() here and
        // is later used for getIntent, startActivity and dialogs.
        View mRootView = inflater.inflate(attachContentView(), container, false);
        ButterKnife.bind(this, mRootView);
        mContext = getActivity();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initData runs. requestRecentOrders returns early while this flag is false, so
        // the first request depends on it.
        activityCreated = true;
        // 将上个页面传来的手机号获取值保存到变量mobile中
        Intent intent = mContext.getIntent();
        // Extras come from the host activity's intent. "from" defaults to an empty string so later
        // equals checks never see null, and "mobile" may stay null on the logged-in path.
        mMobile = intent.getStringExtra("mobile");
        from = intent.getStringExtra("from");
        if(from == null) {
            from = "";
        }
        // getUserVisibleHint() is evaluated once here and captured by the load-more listener.
        // Load-more on the logged-in path therefore keeps passing this fixed value as its
        // show-loading flag.
        initEvent(getUserVisibleHint());
        initData();
        // Records the page-show event under MVT_PAGE_EVENT once per onActivityCreated.
        MVTTools.recordShowEvent(MVT_PAGE_EVENT);
    }

    /*************************** 事件初始化 **********************************/
    private void initEvent(final boolean showLoading) {
        recentOrderListView.setOnItemClickListener(itemClickListener);
        recentOrderListView.setFooterStyle(R.string.loading_more, false, false);
        recentOrderListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down refresh reloads page 1 and passes false as the show-loading flag.
                onRefreshList(false);
            }
        });

        recentOrderListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more does not touch pageIndex, because processRecentOrdersResponse already
                // advanced it after the previous page. forceClear is cleared so the new page is
                // appended, and the mobile path passes true as the show-loading flag.
                forceClear = false;
                if (FROMNOTLOGINBYMOBILE.equals(from)) {
                    requestOrderListForNotLoginByMobile(true);
                } else {
                    requestRecentOrders(orderType, showLoading);
                }
            }
        });
        // Only one button is used; its click goes to navClickListener.leftBtnClicked.
        noResultView.setBtnCount(1);
        noResultView.setNavClickListener(navClickListener);
    }

    /**
     * Reloads page 1 after a pull-down, a successful cancel, or a refresh flagged by the RN edit
     * screen. Unlike initData it leaves totalCount and the adapter alone, so the old rows stay
     * until the reply replaces them.
     */
    private void onRefreshList(boolean isShowLoading) {
        pageIndex = 1;
        forceClear = false;
        if (FROMNOTLOGINBYMOBILE.equals(from)) {
            // The mobile path resets its query flag before page 1, as initData does.
            queryFlag.resetForUnlogin();
            requestOrderListForNotLoginByMobile(isShowLoading);
        } else {
            requestRecentOrders(orderType, isShowLoading);
        }
    }

    /**
     * Builds the logged-in list request from the User singleton's card number, phone and email,
     * plus the current page, filter and the given orderType. It does nothing before
     * onActivityCreated, and without network it ends the refresh and shows the offline state
     * instead of sending.
     */
    private void requestRecentOrders(int orderType, boolean isShowLoading) {
        if (activityCreated) {
            if (!NetUtils.isNetworkReady(mContext)) {
                getOrderNoNetWork();
            } else {
                GetRecentOrdersReq req = new GetRecentOrdersReq();
                req.CardNo = User.getInstance().getCardNo();
                req.phoneNo = User.getInstance().getPhoneNo();
                req.email = User.getInstance().getEmail();
                req.pageNo = pageIndex;
                req.pageSize = PAGE_SIZE;
                req.queryFlag = queryFlag;
                req.orderType = orderType;
                requestHttp(req, MyElongAPI.getOrderListByType, StringResponse.class, isShowLoading);
            }
        }
    }

    /**
     * 未登录下根据手机号,获取最新订单
     */
    private void requestOrderListForNotLoginByMobile(boolean isShowLoading) {
        // Unlike requestRecentOrders, this path does not check activityCreated. It sends the
        // mobile number read from the intent extra with the current page and query flag.
        if (!NetUtils.isNetworkReady(mContext)) {
            getOrderNoNetWork();
        } else {
            GetOrderListForNotLoginByMobileReq req = new GetOrderListForNotLoginByMobileReq();
            req.mobile = mMobile;
            req.pageNo = pageIndex;
            req.pageSize = PAGE_SIZE;
            req.queryFlag = queryFlag;
            requestHttp(req, MyElongAPI.getOrderListForNotLoginByMobile, StringResponse.class, isShowLoading);
        }
    }

    private void getOrderNoNetWork() {
        // Stops the pull-down spinner and toasts the network error. The full-screen offline view
        // appears only if nothing has been loaded (totalCount 0 or below); otherwise the loaded
        // rows stay visible.
        recentOrderListView.onRefreshComplete();
        if (totalCount <= 0) {
            showNoNetworkNoResult();
        }
        DialogUtils.showToast(mContext, R.string.hotel_comment_network_error, true);
    }

    @Override
    protected int attachContentView() {
        // Layout inflated by onCreateView; it must contain the views bound by the @Bind fields.
        return R.layout.fragment_order_list_content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // totalCount is zeroed first so that an offline start shows the no-network view. The
        // request is issued before updateSelectedView swaps in a fresh adapter, and the reply is
        // written into whichever adapter is current when it arrives.
        totalCount = 0;
        if (FROMNOTLOGINBYMOBILE.equals(from)) {
            queryFlag.resetForUnlogin();
            requestOrderListForNotLoginByMobile(true);
        } else {
            requestRecentOrders(orderType, true);
        }

        updateSelectedView();
    }

    private void updateSelectedView() {
        // A new adapter with the current orderType and a new click listener replaces the old one,
        // so rows from an earlier filter are dropped.
        recentOrderAdapter =
                new MyElongRecentOrderAdapter(mContext, new RecentOrderClickListenerImpl(), orderType);
        recentOrderListView.setAdapter(recentOrderAdapter);
    }


    /**
     * 国际酒店预付
     */
    private void globalHotelPay(RecentIhotelOrderInfo order) {
        // Opens the international payment counter for an unpaid order. Price is gpayAmount as a
        // double, and the dates go through formateStringData, which gives an empty string if
        // parsing fails. Any exception, such as a null gpayAmount or a plugin lookup failure, is
        // logged and nothing is started.
        try {
            Intent intent = Mantis.getPluginMainIntent(mContext, ActivityConfig
                            .GlobalHotelRestructPaymentCounterImpl.getPackageName(),
                    ActivityConfig.GlobalHotelRestructPaymentCounterImpl.getActivityName());
            intent.putExtra("orderId", order.gorderId);
            intent.putExtra("hotelName", order.hotelName);
            intent.putExtra("totalPrice", order.gpayAmount.doubleValue());
            intent.putExtra("weiXinProductName", order.hotelName);
            intent.putExtra("tradeToken", order.tradeNo);
            intent.putExtra("notifyUrl", order.notifyUrl);
            intent.putExtra("payFrom", 4);
            intent.putExtra("isCanback", true);
            intent.putExtra("isFromGenerateOrder", false);
            // 设置配图部分
            intent.putExtra("descTitle", order.hotelName);
            // roomCount is cast to int for display, so a value such as 2.0 prints as 2.
            intent.putExtra("descSubhead", order.roomTypeName + "\t（" + (int) (order.roomCount) + "间）");
            String checkinDate = formateStringData(order.deliveryBeginTime);
            String checkoutDate = formateStringData(order.deliveryEndTime);
            String checkinoutInfo = getString(R.string.customer_state2, checkinDate, checkoutDate);
            // nightsNum is shown as the order carries it; it is not recomputed from the two dates.
            String nightInfo = "共" + order.nightsNum + "晚";
            intent.putExtra("descInfo", checkinoutInfo + "\t" + nightInfo);
            intent.putExtra("footInfo1", order.cancelDetailPolicy);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 国际酒店担保
     */
    private void globalHotelGuarantee(RecentIhotelOrderInfo order) {
        try {
            // Opens the international guarantee screen. It shares the description extras with
            // globalHotelPay and adds the bookable card list plus the confirm-pay extras keyed by
            // the constants above. Exceptions are logged and nothing is started.
            Intent intent = Mantis.getPluginMainIntent(mContext, ActivityConfig
                            .GlobalHotelRestructPaymentBookingImpl.getPackageName(),
                    ActivityConfig.GlobalHotelRestructPaymentBookingImpl.getActivityName());
            intent.putExtra("orderId", order.gorderId);
            intent.putExtra("weiXinProductName", order.hotelName);
            intent.putExtra("prodDescription", order.hotelName);
            // totalPrice is put only when cashForeignTotalPrice is present, yet the value used is
            // gpayAmount.
            if (order.cashForeignTotalPrice != null) {
                intent.putExtra("totalPrice", order.gpayAmount.doubleValue());
            }
            intent.putExtra("notifyUrl", order.notifyUrl);
            intent.putExtra("tradeToken", order.tradeNo);
            intent.putExtra("isCanback", true);
            // fastjson serializes bookableCreditCards to a JSON string for the supportPayModeInfo
            // extra.
            intent.putExtra("supportPayModeInfo", JSONObject.toJSON(order
                    .bookableCreditCards).toString());
            // The title joins both hotel names: hotelName "A" and hotelNameEn "B" give "A(B)".
            final String descTitle = order.hotelName + "(" + order.hotelNameEn + ")";
            intent.putExtra("descTitle", descTitle);
            intent.putExtra("descSubhead", order.roomTypeName + "\t（" + (int) (order.roomCount) +
                    "间）");
            String checkinDate = formateStringData(order.deliveryBeginTime);
            String checkoutDate = formateStringData(order.deliveryEndTime);
            String checkinoutInfo = getString(R.string.customer_state2, checkinDate, checkoutDate);
            String nightInfo = "共" + order.nightsNum + "晚";
            //  初始化配图
            intent.putExtra("descInfo", checkinoutInfo + "\t" + nightInfo);
            intent.putExtra("footInfo1", order.cancelDetailPolicy);

            //-----------确认支付参数-----------
            intent.putExtra(CANCEL_POLICY, order.cancelDetailPolicy);
            intent.putExtra(LOCAL_TOTAL_PRICE_TITLE, "订单金额");
            // The local-currency total is only added when a currency and a foreign total are
            // present; the extra's value joins the currency with the foreign total.
            if (order.cashForeignCurrency != null && order.cashForeignTotalPrice != null) {
                // For currency "USD" and a foreign total of 120.5, the extra is "USD120.5".
                intent.putExtra(LOCAL_TOTAL_PRICE, order.cashForeignCurrency + order
                        .cashForeignTotalPrice.doubleValue());
            }
            // With gpayAmount 812, this gives "  (约¥812.0)", because doubleValue() prints with a
            // decimal part.
            intent.putExtra(TOTAL_PRICE, "  (约¥" + order.gpayAmount
                    .doubleValue() + ")");
            intent.putExtra(CONFIRMPAY_TEXT, "确认提交");
            getActivity().startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 国际酒店问路卡
     */
    private void globalHotelAskRoad(RecentIhotelOrderInfo
                                            iHotelOrder) {
        try {
            // Passes the order's directionCard, serialized by fastjson, to the ask-the-way screen.
            // Only a missing plugin is caught here.
            Intent intent = Mantis.getPluginMainIntent(mContext, ActivityConfig
                    .GlobalHotelAskRoadActivity.getPackageName(), ActivityConfig
                    .GlobalHotelAskRoadActivity.getActivityName());
            intent.putExtra("directionCard", JSONObject.toJSONString(iHotelOrder.directionCard));
            getActivity().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 删除订单
     */
    private void handleDeleteHotelOrder(final RecentHotelOrderInfo hotelOrder) {
        // Asks for confirmation before deleting; the click callback has already stored the row's
        // position in deletePosition. Clicks are dropped while isWindowLocked() is true, and only
        // the positive button sends the request.
        DialogUtils.showConfirmDialog(mContext, "删除订单", getString(R.string
                .recent_hotel_order_delete_tip), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isWindowLocked()) {
                    return;
                }
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        sendDeleteOrderRequest(hotelOrder.orderId);
                        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "h_orderdelete");
                        break;
                }
            }
        });
    }

    private void sendDeleteOrderRequest(String orderNo) {
        // Hides the order on the server by card and order number. No tag is set, because
        // updateOrderHideStatus has a single handler in onTaskPost.
        JSONObject param = new JSONObject();
        param.put("CardNo", User.getInstance().getCardNo());
        param.put("OrderNo", orderNo);

        RequestOption req = new RequestOption();
        req.setJsonParam(param);
        requestHttp(req, MyElongAPI.updateOrderHideStatus, StringResponse.class, true);
    }

    /**
     * 酒店 意见反馈
     */
    private void gotoFeedBack(RecentHotelOrderInfo order) {
        // Remembers the order for gotoFeedbackPage. If both stored tokens exist, they are saved
        // for URL substitution. Otherwise the token fields keep their previous values, and the URL
        // is fetched only when a session token exists; without one, login is started.
        orderNo = order.orderId;
        String wxToken = WXSharedPreferencesTools.getInstance().getToken(mContext);
        String wxRefresgToken = WXSharedPreferencesTools.getInstance().getRefreshToken(mContext);
        if (wxToken != null && wxRefresgToken != null) {
            accessToken = wxToken;
            refreshToken = wxRefresgToken;
            requestFeedbackUrl();
        } else {
            JSONObject param = new JSONObject();
            if (param == null) {
                requestFeedbackUrl();
            } else {
                try {
                    String sessionToken = User.getInstance().getSessionToken();
                    if (!StringUtils.isEmpty(sessionToken)) {
                        requestFeedbackUrl();
                    } else {
                        Intent loginIntent = new Intent(mContext, LoginActivity.class);
                        loginIntent.putExtra("comefrom", 5);
                        getActivity().startActivity(loginIntent);
                    }
                } catch (JSONException e) {
                    LogWriter.logException(TAG, "", e);
                    requestFeedbackUrl();
                }
            }
        }
    }

    /**
     * 获取入住反馈url
     */
    private void requestFeedbackUrl() {
        // Asks getAppConfig for the feedback URL, using an app key from string resources and tag
        // JSONTASK_GETAPPCONFIG. The reply goes to gotoFeedbackPage.
        JSONObject param = new JSONObject();
        if (param == null) {
            showCanotFeedbackInfo();
        } else {
            try {
                param.put("AppKey", getString(R.string.android_checkinfeedbackurl));
            } catch (JSONException e) {
                LogWriter.sendCrashLogToServer(e, 0);
                showCanotFeedbackInfo();
                return;
            }

            RequestOption req = new RequestOption();

            req.setJsonParam(param);
            req.setTag(JSONTASK_GETAPPCONFIG);
            requestHttp(req, MyElongAPI.getAppConfig, StringResponse.class, true);
        }
    }

    private void showCanotFeedbackInfo() {
        // Toast shown when the feedback URL cannot be requested, or when the reply lacks a URL or
        // there is no order number.
        DialogUtils.showToast(mContext, getString(R.string.hotel_order_feedback_error), true);
    }

    /**
     * 酒店推荐
     */
    private void getHotelDetailForRecommend(
            RecentHotelOrderInfo order) {
        // Fetches hotel detail for a one-night stay from today, so the reply's city and
        // coordinates can seed a nearby-hotel search. Tag JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND
        // routes that reply.
        JSONObject obj = new JSONObject();
        try {
            obj.put("HotelId", order.hotelId);
            Calendar indata = CalendarUtils.getCalendarInstance();
            // Check-out is a clone moved one day ahead; adding to indata itself would shift the
            // check-in date as well.
            Calendar outdata = (Calendar) indata.clone();
            outdata.add(Calendar.DATE, 1);
            obj.put("CheckInDate", MyElongUtils.toJSONDate(indata));
            obj.put("CheckOutDate", MyElongUtils.toJSONDate(outdata));
            obj.put(AppConstants.SEARCH_FROM_ID,
                    HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails
.getStrEntraceId());
            obj.put(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected
                    .getIdWithRecentOrderToHotelDetails.getStrActivityId());
            obj.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());

            RequestOption req = new RequestOption();

            req.setJsonParam(obj);
            req.setTag(JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND);
            requestHttp(req, MyElongAPI.getHotelDetailWithoutProduct, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 酒店二次转卖入口
     */
    private void gotoSellOrderToOthers(String orderNo) {
        // Opens the resale screen for a result. Long.parseLong throws on a non-numeric order
        // number; the error is then logged, nothing opens and the click event is not recorded.
        try {
            Intent intent = Mantis.getPluginIntent(mContext, ActivityConfig
                    .HotelTransferRoomFillinActivity.getPackageName(), ActivityConfig
                    .HotelTransferRoomFillinActivity.getActivityName());
            intent.putExtra("OrderNo", Long.parseLong(orderNo));
            intent.putExtra("type", 1);
            getActivity().startActivityForResult(intent, ACTIVITY_RESELL);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "h_transfer");
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }


    /**
     * 删除国际酒店订单
     */
    private void handleDeleteGlobalHotelOrder(final RecentIhotelOrderInfo hotelOrder) {

        // Same confirm flow as handleDeleteHotelOrder, but for international orders; the positive
        // button records the click before sending the request.
        DialogUtils.showConfirmDialog(mContext, "删除订单", getString(R.string
                .recent_hotel_order_delete_tip), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isWindowLocked()) {
                    return;
                }
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "i_newly_orderdelete");
                        sendDeleteIHotelOrderRequest(hotelOrder);
                        break;
                }
            }
        });
    }

    /**
     * 进入门票地图页
     */
    private void enterTicketMapActivity(RecentSceneryTicketOrderInfo orderInfo) {
        // The click is recorded first, so it counts even when no map opens. The screen starts only
        // when the order and its address are both present.
        try {
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "spot_tospot");
            Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.TicketMapActivity
                    .getPackageName(), RouteConfig.TicketMapActivity.getAction
                    ());
            if (orderInfo != null && orderInfo.address != null) {
                TicketAddress address = new TicketAddress();
                address.addressDesc = orderInfo.address.addressDesc;
                // Empty coordinate strings become 0. A non-numeric one throws
                // NumberFormatException, which is caught below, and no map opens.
                address.baiduLat = StringUtils.isEmpty(orderInfo.address.baiduLat) ? 0 : Double
                        .parseDouble(orderInfo.address.baiduLat);
                address.baiduLon = StringUtils.isEmpty(orderInfo.address.baiduLon) ? 0 : Double
                        .parseDouble(orderInfo.address.baiduLon);
                address.googleLat = StringUtils.isEmpty(orderInfo.address.googleLat) ? 0 : Double
                        .parseDouble(orderInfo.address.googleLat);
                address.googleLon = StringUtils.isEmpty(orderInfo.address.googleLon) ? 0 : Double
                        .parseDouble(orderInfo.address.googleLon);
                intent.putExtra("ticket_map_address", JSONObject.toJSONString(address));
                intent.putExtra("scenery_name", orderInfo.sceneryName);
                // The second argument asks fastjson for pretty-printed JSON.
                intent.putExtra("mapParams", JSON.toJSONString(orderInfo.mapParams, true));
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    private void sendDeleteIHotelOrderRequest(RecentIhotelOrderInfo iHotelOrder) {
        // Hides an international order by its gorderId. UserIP falls back to the loopback address
        // when the local address lookup returns an empty value.
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("CardNo", User.getInstance().getCardNo());
        param.put("OrderNo", iHotelOrder.gorderId);
        param.put("UserIP", StringUtils.isEmpty(MyElongUtils.getLocalIpAddress()) ? "127.0.0.1" :
                MyElongUtils.getLocalIpAddress());
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.updateInternationaOrderHideStatus, StringResponse.class,
                true);
    }

    /**
     * 发送 更新门票支付TOKEN 请求
     *
     * @param ticketOrder 门票订单信息
     */
    private void sendGoToTicketPayRequest(RecentSceneryTicketOrderInfo ticketOrder) {
        // Requests a payment token for a ticket order. processGetTicketPayTokenResponse reads the
        // three values put here back from this same request.
        try {
            RequestOption option = new RequestOption();
            JSONObject param = new JSONObject();
            param.put(JSON_REQUEST_APP_GORDER_ID, ticketOrder.gorderId);
            param.put(JSON_REQUEST_APP_SCENERY_NAME, ticketOrder.sceneryName);
            param.put(JSON_REQUEST_APP_ORDER_ID, ticketOrder.orderId);
            option.setJsonParam(param);
            requestHttp(option, MyElongAPI.getTicketPayToken, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }

    /**
     * 直接预订酒店
     */
    private void rebookHotel(RecentHotelOrderInfo order) {
        // Opens hotel detail with only the hotel id and city name so the same hotel can be booked
        // again. The entrance and activity ids come from HotelSearchTraceIDConnected, and the
        // trace id is left empty.
        try {
            Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.HotelDetailsActivity
                    .getPackageName(), RouteConfig.HotelDetailsActivity.getAction());
            HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
            refreshParams.HotelId = order.hotelId;
            refreshParams.CityName = order.cityName;
            intent.putExtra("HotelInfoRequestParam", JSONObject.toJSONString(refreshParams));
            // orderEntrance 1008 is passed as is.
            intent.putExtra("orderEntrance", 1008);
            intent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected
                    .getIdWithRecentOrderToHotelDetails.getStrEntraceId());
            intent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected
                    .getIdWithRecentOrderToHotelDetails.getStrActivityId());
            intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
            getActivity().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.logException(TAG, "", e);
        }
    }


    private void rebookIHotel(RecentIhotelOrderInfo order) {
        // Opens international hotel detail for the order's hotel, flagged as coming from another
        // order and not from a web page.
        try {
            Intent intent = Mantis.getPluginMainIntent(mContext, ActivityConfig
                            .GlobalHotelRestructDetailsActivity
                            .getPackageName(),
                    ActivityConfig.GlobalHotelRestructDetailsActivity
                            .getActivityName());
            intent.putExtra("hotelId", order.hotelId);
            intent.putExtra("isFromH5IHotel", false);
            // 从别的订单跳转到酒店详情。
            intent.putExtra("isFromOther", true);
            getActivity().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.logException(TAG, "", e);
        }
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into its "yyyy-MM-dd" day part. A null or unparsable
     * input is logged and yields an empty string, so the callers' description text then shows
     * empty dates.
     */
    private String formateStringData(String fullTime) {
        String yyMMdd = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final Date parse = dateFormat.parse(fullTime);
            yyMMdd = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd").format(parse);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
        return yyMMdd;
    }

    /**
     * 获取酒店详情，用于酒店导航
     */
    private void getHotelDetailForGuideMe(RecentHotelOrderInfo order) {
        // Same one-night detail request as getHotelDetailForRecommend, plus the isNewJavaApi,
        // isGetRequest and Key entries. Tag JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME makes onTaskPost
        // open the hotel map with the reply.
        try {
            RequestOption option = new RequestOption();
            JSONObject obj = new JSONObject();
            obj.put("isNewJavaApi", true);
            obj.put("isGetRequest", true);
            obj.put("Key", AppConstants.NEW_API_SECRET_KEY);
            obj.put("HotelId", order.hotelId);
            Calendar indata = CalendarUtils.getCalendarInstance();
            Calendar outdata = (Calendar) indata.clone();
            outdata.add(Calendar.DATE, 1);
            obj.put("CheckInDate", MyElongUtils.toJSONDate(indata));
            obj.put("CheckOutDate", MyElongUtils.toJSONDate(outdata));
            obj.put(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected
                    .getIdWithRecentOrderToHotelDetails.getStrEntraceId());
            obj.put(AppConstants.SEARCH_HUODONG_ID,
                    HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails.getStrActivityId());
            obj.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());

            option.setJsonParam(obj);
            option.setTag(JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME);
            requestHttp(option, MyElongAPI.getHotelDetailWithoutProduct, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 立即催单
     */
    private void urgeOrder(RecentHotelOrderInfo order) {
        // Sends an urge-confirm request, with a non-numeric order number turned into 0. A
        // JSONException while filling params is only printed, and the request is still sent.
        // onTaskPost toasts the reply's message.
        JSONObject params = new JSONObject();
        try {
            params.put("isGetRequest", true);
            params.put("OrderNo", MyElongUtils.convertToLong(order.orderId, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestOption req = new RequestOption();
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.urgeConfirmOrder, StringResponse.class, true);
    }

    /**
     * 根据订单获取立即入住数据
     */
    private void requestOrderDetail(RecentHotelOrderInfo order, int tagId) {
        // Stored before the request so startPayment can read this order's insurance price and pay
        // types when the getHotelOrder reply comes back with the given tag.
        hotelOrderForPayment = order;
        JSONObject obj = new JSONObject();
        try {
            obj.put("CardNo", User.getInstance().getCardNo());
            obj.put("OrderNo", MyElongUtils.convertToLong(order.orderId, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestOption req = new RequestOption();
        req.setJsonParam(obj);
        req.setTag(tagId);
        requestHttp(req, MyElongAPI.getHotelOrder, StringResponse.class, true);
    }

    /**
     * 修改或取消订单
     */
    private void editOrCancelOrder(final RecentHotelOrderInfo order) {

        // -1 means no entry is preselected in the popup.
        int nSelectedIndex = -1;

        final String[] actions = new String[]{"修改订单", "取消订单"};

        ArrayAdapter<String> m_callAdapter = new ArrayAdapter<>(mContext,
                R.layout.checklist_item, R.id.checklist_item_text, actions);

        IValueSelectorListener selectorListener = new IValueSelectorListener() {

            @Override
            public void onValueSelected(int id, Object... values) {

                // The id matches the 0 passed to popupValueSingleCheckList. values[0] is the
                // chosen index, 0 for edit and 1 for cancel, and a value that cannot be converted
                // also becomes 0.
                if (id == 0) {
                    int position = MyElongUtils.convertToInt(values[0], 0);

                    switch (position) {
                        case 0:
                            editOrder(order);
                            break;
                        case 1:
                            cancelOrder(order);
                            break;
                        default:
                            break;
                    }

                    // Recorded for any selection reported with id 0, after the chosen action has
                    // started.
                    MVTTools.recordClickEvent(MVT_PAGE_EVENT, "modify_cancel");
                }
            }
        };

        DialogUtils.popupValueSingleCheckList(mContext, 0, getString(R.string.hotelorder_selectaction), m_callAdapter, nSelectedIndex, selectorListener);

    }

    /**
     * 拨打酒店电话
     */
    private void callHotel(final RecentHotelOrderInfo order) {
        // Shows a toast when the hotel has no phone; otherwise asks before dialing.
        String hotelTel = order.hotelPhone != null ? order.hotelPhone : null;
        if (StringUtils.isEmpty(hotelTel)) {
            DialogUtils.showToast(mContext, getString(R.string.hotelorder_notel_warning), true);
        } else {
            String tel = hotelTel;
            // Several numbers may be listed with "、" between them, and only the first is offered:
            // "111、222" becomes "111".
            if (hotelTel.contains("、")) {
                tel = hotelTel.substring(0, hotelTel.indexOf("、"));
            }
            final String telToCall = tel;
            DialogUtils.showConfirmDialog(mContext, getString(R.string.hotelorder_callhotel) + tel,
                    null, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isWindowLocked()) {
                                return;
                            }
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    try {
                                        // Dialing is skipped while IConfig.getAutoTestOn() is
                                        // true, and failures are logged.
                                        if (!IConfig.getAutoTestOn()) {
                                            Utils.callServerPhone(mContext, telToCall);
                                        }
                                    } catch (Exception e) {
                                        LogWriter.logException(TAG, "", e);
                                    }
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final RecentHotelOrderInfo order) {
        // Confirms, then sends cancelHotelOrder with the card and order number. Unlike the other
        // dialogs, this listener does not check isWindowLocked. On success, onTaskPost reloads
        // page 1 and shows a toast.
        DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.cancel_order_prompt),
                null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    JSONObject param = new JSONObject();
                                    param.put("CardNo", User.getInstance().getCardNo());
                                    param.put("OrderNo", order.orderId);

                                    RequestOption req = new RequestOption();
                                    req.setJsonParam(param);
                                    requestHttp(req, MyElongAPI.cancelHotelOrder, StringResponse.class, true);
                                } catch (Exception e) {
                                    LogWriter.sendCrashLogToServer(e, 0);
                                }
                                break;
                        }
                    }
                }, 1);
    }

    /**
     * 评论
     */
    private void commentHotel(RecentHotelOrderInfo order) {
        Intent intent = new Intent(mContext, MyElongHotelCommentFillinActivity.class);
        // Builds the comment payload with ClickStatus 1 and businessType "H" and passes it as JSON
        // to the comment screen.
        CommentHotelInfo commentInfo = new CommentHotelInfo();
        commentInfo.HotelId = order.hotelId;
        commentInfo.HotelName = order.hotelName;
        commentInfo.OrderID = order.orderId;
        commentInfo.ClickStatus = 1;
        commentInfo.roomTypeName = order.roomTypeName;
        commentInfo.businessType = "H";
        intent.putExtra("commentData", JSON.toJSONString(commentInfo));
        getActivity().startActivity(intent);
        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderreview");
    }

    /**
     * 国际酒店评论
     */
    private void commentIHotel(RecentIhotelOrderInfo order) {
        Intent intent = new Intent(mContext, MyElongHotelCommentFillinActivity.class);
        // Same payload as commentHotel, filled from an international order; it also uses
        // businessType "H".
        CommentHotelInfo commentInfo = new CommentHotelInfo();
        commentInfo.HotelId = order.hotelId;
        commentInfo.HotelName = order.hotelName;
        commentInfo.OrderID = order.orderId;
        commentInfo.ClickStatus = 1;
        commentInfo.roomTypeName = order.roomTypeName;
        commentInfo.businessType = "H";
        intent.putExtra("commentData", JSON.toJSONString(commentInfo));
        getActivity().startActivity(intent);
        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderreview");
    }

    private void requestGetAppConfig() {
        try {
            JSONObject param = new JSONObject();
            // Edit-URL request, told apart from the feedback request by tag
            // JSONTASK_GETAPPCONFIG_EDITODER.
            param.put("AppKey", getString(R.string.android_editorderurl_new));
            RequestOption req = new RequestOption();
            req.setJsonParam(param);
            req.setTag(JSONTASK_GETAPPCONFIG_EDITODER);
            requestHttp(req, MyElongAPI.getAppConfig, StringResponse.class, true);
        } catch (JSONException e) {
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }

    /**
     * 修改订单
     */
    private void editOrder(RecentHotelOrderInfo order) {
        // Same token logic as gotoFeedBack, but it fills the edit_ fields and starts login for a
        // result with ACTIVITY_LOGIN. The reply to requestGetAppConfig decides between the RN edit
        // page and a web page.
        edit_orderNo = order.orderId;
        String wxToken = WXSharedPreferencesTools.getInstance().getToken(mContext);
        String wxRefreshToken = WXSharedPreferencesTools.getInstance().getRefreshToken(mContext);
        if (wxToken != null && wxRefreshToken != null) {
            edit_accessToken = wxToken;
            edit_refreshToken = wxRefreshToken;
            requestGetAppConfig();
        } else {
            try {
                String sessionToken = User.getInstance().getSessionToken();
                if (!StringUtils.isEmpty(sessionToken)) {
                    requestGetAppConfig();
                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    loginIntent.putExtra("comefrom", 5);
                    getActivity().startActivityForResult(loginIntent, ACTIVITY_LOGIN);
                }
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 订单item点击时间处理
     *
     * @param info
     */
    protected void processItemClick(RecentOrderInfo info) {
        // A null row is ignored, as is any busiLine code not listed below.
        if (info == null) {
            return;
        }
        // sourceFrom is forwarded to each detail handler; several of them open a native screen
        // when it is 0 and a web page when it is 1.
        int sourceFrom = info.sourceFrom;
        // 按业务线跳转对应的订单详情
        switch (info.busiLine) {
            case 1://国内酒店
                gotoHotelOrderDetail(info.hotelOrderInfo, sourceFrom);
                break;
            case 2://国内机票
                // Codes 2 and 11 share gotoFlightOrderDetail; the boolean marks domestic (true)
                // versus international.
                gotoFlightOrderDetail(info.flightOrderInfo, true, sourceFrom);
                break;
            case 11://国际机票
                gotoFlightOrderDetail(info.flightOrderInfo, false, sourceFrom);
                break;
            case 4://国际酒店
                gotoGlobalHotelOrderDetail(info.ihotelOrderInfo, sourceFrom);
                break;
            case 6://火车票
                gotoTrainOrderDetail(info.trainOrderInfo, sourceFrom);
                break;
            case 7://汽车票
                gotoBusOrderDetail(info.busOrderInfo, sourceFrom);
                break;
            case 21://门票
                gotoTicketOrderDetail(info.sceneryTicketOrderInfo, sourceFrom);
                break;
            case 20:// 特色独栋
                handleSpecialHouseOrderDetail(info.shortRentOrderInfo, sourceFrom);
                break;
            default:
                break;

        }
    }


    /**
     * 门票进入订单详情
     */
    private void gotoTicketOrderDetail(RecentSceneryTicketOrderInfo sceneryTicketOrderInfo, int
            sourceFrom) {
        try {
            if (sceneryTicketOrderInfo != null) {
                // sourceFrom 0 opens the native ticket detail by orderId, and 1 opens a web page
                // keyed by gorderId. Other values open nothing, though the click is still
                // recorded.
                if (sourceFrom == 0) {
                    Intent intent = Mantis.getPluginIntent(mContext, RouteConfig
                            .TicketOrderDetailActivity.getPackageName(), RouteConfig.TicketOrderDetailActivity
                            .getAction());
                    intent.putExtra("orderId", sceneryTicketOrderInfo.orderId);
                    intent.putExtra("bundle_key_4_order_from", sourceFrom);
                    getActivity().startActivity(intent);
                } else if (1 == sourceFrom) {
                    String tcDetailUrl = "https://m.partner.example/scenery/orderinfo.html?refid=488593140&serialId="
                            + sceneryTicketOrderInfo.gorderId;
                    MyElongUtils.gotoWebViewMessage(getActivity(), tcDetailUrl, "", true);
                }
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "spot_item");
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 酒店进入订单详情
     */
    private void gotoHotelOrderDetail(RecentHotelOrderInfo hotelOrderInfo, int sourceFrom) {
        if (hotelOrderInfo != null) {
            try {
                Intent intent = Mantis.getPluginIntent(mContext, RouteConfig
                        .HotelOrderDetailsActivity.getPackageName(), RouteConfig
                        .HotelOrderDetailsActivity.getAction());
                // On the mobile path, the detail screen is told the order came from the user
                // center and is given the mobile number.
                if (FROMNOTLOGINBYMOBILE.equals(from)) {
                    intent.putExtra("from", "usercenter");
                    intent.putExtra("mobile", mMobile);
                }
                intent.putExtra("bundle_key_4_order_from", sourceFrom);
                intent.putExtra("bundle_key_4_tc_member_id", hotelOrderInfo.tcMemberId);
                // Long.parseLong throws on a non-numeric order number; the error is logged and
                // nothing opens.
                intent.putExtra("OrderNo", Long.parseLong(hotelOrderInfo.orderId));
                getActivity().startActivityForResult(intent, ACTIVITY_HOTEL_DETAIL);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "h_newly_orders");
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
        }
    }

    /**
     * 内陆和国际机票订单
     *
     * @param flightOrderInfo
     * @param isInternal
     * @param sourceFrom
     */
    private void gotoFlightOrderDetail(RecentFlightOrderInfo flightOrderInfo, boolean isInternal,
                                       int sourceFrom) {
        if (flightOrderInfo != null) {
            try {
                Intent it = Mantis.getPluginIntent(getActivity(), RouteConfig
                                .FlightOrderDetailsNewActivity.getPackageName(),
                        RouteConfig.FlightOrderDetailsNewActivity.getAction());
                it.putExtra("OrderNo", flightOrderInfo.gorderId);
                it.putExtra("orderChannelType", flightOrderInfo.orderChannelType);
                // Only international orders get orderType 1; domestic ones omit the extra.
                if (!isInternal) {//国际机票
                    it.putExtra("orderType", 1);
                }
                it.putExtra("bundle_key_4_order_from", sourceFrom);
                getActivity().startActivity(it);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "p_newly_orders");
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
        }
    }


    /**
     * 国际酒店订单
     *
     * @param ihotelOrderInfo
     */
    private void gotoGlobalHotelOrderDetail(RecentIhotelOrderInfo ihotelOrderInfo,
                                            int sourceFrom) {
        try {
            if (ihotelOrderInfo != null) {
                Intent intent = Mantis.getPluginMainIntent(mContext, RouteConfig
                                .GlobalHotelOrderDetailActivity.getPackageName(),
                        RouteConfig.GlobalHotelOrderDetailActivity.getAction());
                // An unparsable gorderId becomes 0 in this long extra.
                intent.putExtra("ElongNmber", MyElongUtils.convertToLong
                        (ihotelOrderInfo.gorderId, 0));
                // OrderID carries orderId when sourceFrom is 0 and gorderId otherwise.
                intent.putExtra("OrderID", sourceFrom == 0 ? ihotelOrderInfo.orderId : ihotelOrderInfo
                        .gorderId);
                intent.putExtra("OrderFrom", 3);
                intent.putExtra("bundle_key_4_order_from", sourceFrom);
                intent.putExtra("bundle_key_4_tc_member_id", ihotelOrderInfo.tcMemberId);
                getActivity().startActivity(intent);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "i_newly_orders");
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 火车票
     *
     * @param trainOrderInfo
     */
    private void gotoTrainOrderDetail(RecentTrainOrderInfo trainOrderInfo, int sourceFrom) {
        if (trainOrderInfo != null) {
            try {
                // sourceFrom 0 opens the native railway detail and 1 opens a web page. Other
                // values open nothing but still record the click.
                if (sourceFrom == 0) {
                    Intent intent = Mantis.getPluginMainIntent(mContext, RouteConfig
                            .MyElongRailwayOrderDetailsActivity.getPackageName(),
                            RouteConfig.MyElongRailwayOrderDetailsActivity.getAction());
                    intent.putExtra("gorderId", trainOrderInfo.gorderId);
                    intent.putExtra("orderId", trainOrderInfo.orderId);
                    intent.putExtra("bundle_key_4_order_from", sourceFrom);
                    intent.putExtra("bundle_key_4_grab_ticket", trainOrderInfo
                            .isGrabTicket);
                    getActivity().startActivity(intent);
                } else if (1 == sourceFrom) {
                    String tcTrainDetailUrl;
                    // A redirect URL carried by the order takes priority. Otherwise a base URL is
                    // chosen by IConfig.getDebugOn(), and gorderId is appended as the serialid
                    // parameter.
                    if (StringUtils.isNotEmpty(trainOrderInfo.orderDetailRedirectUrl)) {
                        tcTrainDetailUrl = trainOrderInfo.orderDetailRedirectUrl;
                    } else {
                        tcTrainDetailUrl = "https://m.partner.example/train/app/#/orderdetail?";
                        if(IConfig.getDebugOn()){
                            tcTrainDetailUrl = "https://m.t.partner.example/train/app/#/orderdetail?";
                        }
                        tcTrainDetailUrl += "&serialid=" + trainOrderInfo.gorderId;
                    }
                    MyElongUtils.gotoWebViewMessage(getActivity(), tcTrainDetailUrl, "", true);
                }
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "t_newly_orders");
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
        }
    }

    /**
     * 汽车票
     *
     * @param busOrderInfo
     */
    private void gotoBusOrderDetail(RecentBusOrderInfo busOrderInfo, int sourceFrom) {
        if (busOrderInfo != null) {
            try {
                // Bus orders open a web page whatever sourceFrom is. The serial id and member id
                // go into the query, and the remaining parameters are left empty.
                String orderSerialId = busOrderInfo.gorderId;
                int memberId = busOrderInfo.tcMemberId;
                String busDetailUrl = "https://m.partner.example/buscooperators/webapp/bus/orderdetail.html?orderSerialId="
                        + orderSerialId + "&memberId=" + memberId
                        + "&gorderId=&isElongOrder=&merchantOrderId=";
                MyElongUtils.gotoWebViewMessage(getActivity(), busDetailUrl, "订单详情", true);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "b_newly_orders");
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
        }
    }


    /**
     * 处理特色独栋订单
     */
    private void handleSpecialHouseOrderDetail(RecentOrderShortRentRespOrderInfo shortRentOrderInfo,
                                               int sourceFrom) {
        if (shortRentOrderInfo != null) {
            // Comparing from the literal means a null businessTypeId falls through to the native
            // detail screen. The code value is used as is.
            if ("10003".equals(shortRentOrderInfo.businessTypeId)) {
                gotoLongLiveOrderDetail(shortRentOrderInfo);
            } else {
                gotoSpecialHouseOrderDetail(shortRentOrderInfo, sourceFrom);
            }
        }
    }

    /**
     * 特色独栋并且进入特色独栋订单详情
     *
     * @param shortRentOrderInfo
     */
    private void gotoSpecialHouseOrderDetail(RecentOrderShortRentRespOrderInfo shortRentOrderInfo,
                                             int sourceFrom) {
        try {
            Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.YouFangOrderDetailActivity
                    .getPackageName(), RouteConfig.YouFangOrderDetailActivity.getAction());
            // The native screen receives orderId under the key mGorderId.
            intent.putExtra("mGorderId", shortRentOrderInfo.orderId);
            intent.putExtra("bundle_key_4_order_from", sourceFrom);
            getActivity().startActivity(intent);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "y_newly_orders");
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 进入长住订单详情页
     *
     * @param shortRentOrderInfo
     */
    private void gotoLongLiveOrderDetail(RecentOrderShortRentRespOrderInfo shortRentOrderInfo) {
        // Opens a web page for the order's orderId; sourceFrom is not used on this path.
        MyElongUtils.gotoWebViewMessage(mContext, "http://m.shop.example/longstayh5/#/orderdetail?goid=" + shortRentOrderInfo.orderId,
                "订单详情",
                true);
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        // The failed API is read back from the request option's getHusky().
        final MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if ((myElongAPI == MyElongAPI.getOrderListByType || myElongAPI == MyElongAPI.getOrderListForNotLoginByMobile)
                && recentOrderListView != null) {
            // For the two list APIs, pageIndex 1 means the failed call was a refresh and anything
            // higher a load-more, so the matching spinner is stopped.
            if (pageIndex == 1) {
                recentOrderListView.onRefreshComplete();
            } else {
                recentOrderListView.onLoadMoreComplete();
            }
        }
        // Failures of getRecentOrderList, pendingPaymentOrderList and notTravelOrderList dismiss
        // dialogs and show a toast. Every other failure, including the two list APIs above, goes
        // to the base handler.
        if (myElongAPI == MyElongAPI.getRecentOrderList || myElongAPI == MyElongAPI.pendingPaymentOrderList || myElongAPI == MyElongAPI.notTravelOrderList) {
            dismissAllDialog();
            DialogUtils.showToast(mContext, R.string.network_error, true);
        } else {
            super.onTaskError(request, ex);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The base class handles the reply first. The handlers below run only when the content
        // parses as a JSON object and checkNetworkResponse accepts it.
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
            // Stays -1 when no Integer tag was set, which matches none of the JSONTASK_ constants.
            int tagInt = -1;
            Object tag = request.getRequestOption().getTag();
            if (tag != null && tag instanceof Integer) {
                tagInt = ((Integer) tag).intValue();
            }
            final MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            if (result != null && checkNetworkResponse(result)) {
                switch (myElongAPI) {
                    case getOrderListForNotLoginByMobile:
                    case getOrderListByType:
                        processRecentOrdersResponse(result);
                        break;
                    case getHotelDetailWithoutProduct:
                        // Guide-me reply: the whole detail JSON goes to the map screen, with ids
                        // taken from getIdWithRecentOrderToHotelDetailsMap.
                        if (tagInt == JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME) {
                            try {
                                Intent intent = Mantis.getPluginIntent(mContext,
                                        RouteConfig.HotelDetailsMapActivity.getPackageName(),
                                        RouteConfig.HotelDetailsMapActivity.getAction());
                                intent.putExtra("from_hotelorder", true);
                                intent.putExtra("m_hotelDetailsInfoWithoutRoomGroup",
                                        result.toJSONString());
                                intent.putExtra(AppConstants.SEARCH_FROM_ID,
                                        HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetailsMap
.getStrEntraceId());
                                intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                                        HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetailsMap
.getStrActivityId());
                                intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                                getActivity().startActivity(intent);
                                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "button_to_hotel");
                            } catch (PackageManager.NameNotFoundException e) {
                                LogWriter.logException(TAG, "", e);
                            }
                        } else if (tagInt == JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND) {
                            // 根据详情返回的酒店位置，跳转列表页
                            try {
                                // Recommend reply: the hotel's city and coordinates seed a nearby
                                // search for a one-night stay from today. A bad coordinate or a
                                // missing plugin is logged and nothing opens.
                                HashMap<String, Object> hotelinfo = JSONHelper.convert2HashMap(result, null);
                                String cityname = (String) hotelinfo.get("CityName");
                                Calendar checkinDate = CalendarUtils.getCalendarInstance();
                                Calendar checkoutDate = (Calendar) checkinDate.clone();
                                checkoutDate.add(Calendar.DATE, 1);
                                HotelSearchParam searchParam = new HotelSearchParam();
                                searchParam.CityName = cityname;
                                searchParam.CityID = (String) hotelinfo.get("CityId");
                                searchParam.LowestPrice = 0;
                                searchParam.HighestPrice = 0;
                                searchParam.SearchType = 1;
                                searchParam.Latitude = Double.parseDouble(hotelinfo.get("Latitude").toString());
                                searchParam.Longitude = Double.parseDouble(hotelinfo.get("Longitude").toString());
                                searchParam.IsPositioning = true;// 定位到此地位
                                // MutilpleFilter 1460 and Radius 5000 are passed as is, alongside
                                // a price range of 0 to 0.
                                searchParam.MutilpleFilter = 1460;
                                searchParam.Radius = 5000;
                                searchParam.CheckInDate = checkinDate;
                                searchParam.CheckOutDate = checkoutDate;
                                // Card number and member level are added only for a logged-in
                                // user.
                                if (User.getInstance().isLogin()) {
                                    searchParam.CardNo = User.getInstance().getCardNo();
                                    searchParam.MemberLevel = User.getInstance().getUserLever();
                                }
                                // 界面跳转
                                Intent hotelListIntent = Mantis.getPluginIntent(mContext,
                                        RouteConfig.HotelListActivity.getPackageName(),
                                        RouteConfig.HotelListActivity.getAction());
                                hotelListIntent.putExtra("search_type", 2);
                                // IsAroundSale is set after the intent is built but before the
                                // param is serialized, so it still reaches the list screen.
                                searchParam.IsAroundSale = false;
                                hotelListIntent.putExtra("HotelSearchParam", JSONObject
                                        .toJSONString(searchParam));
                                hotelListIntent.putExtra(AppConstants.SEARCH_FROM_ID,
                                        HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelList
.getStrEntraceId());
                                hotelListIntent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                                        HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelList
.getStrActivityId());
                                hotelListIntent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                                getActivity().startActivity(hotelListIntent);
                                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "button_recommend");
                            } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                                LogWriter.logException(TAG, "", e);
                            }
                        }
                        break;
                    case urgeConfirmOrder:
                        // The reply is reparsed as UrgeConfirmOrderEntity and its message is
                        // toasted.
                        UrgeConfirmOrderEntity entity = JSON.parseObject(result.toString(), UrgeConfirmOrderEntity.class);
                        DialogUtils.showToast(mContext, entity.getMessage(), true);
                        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderurged");
                        break;
                    case getHotelOrder:
                        // Payment reply: prepareSubmitParam copies the order fields into a
                        // HotelOrderSubmitParam, then startPayment picks the counter from the same
                        // JSON.
                        if (tagInt == JSONTASK_GET_ORDERDETAILS_FOR_PAY) {
                            JSONObject obj = result;
                            int paytype = obj.getIntValue("Payment");
                            long orderno = obj.getLongValue("OrderNo");
                            double sumprice = obj.getDoubleValue("SumPrice");
                            String hotelname = obj.getString("HotelName");
                            String hotelid = obj.getString("HotelId");
                            long countdownTime = obj.getLongValue("countDown");
                            String checkindate = MyElongUtils.formatJSONDate("yyyy-MM-dd", obj
                                    .getString("ArriveDate"));
                            String checkoutdate = MyElongUtils.formatJSONDate("yyyy-MM-dd", obj
                                    .getString("LeaveDate"));
                            String roomtype = obj.getString("MRoomTypeName");
                            int roomcount = obj.getIntValue("RoomCount");
                            JSONObject payInfo = obj.getJSONObject("ThirdPartyPaymentInfo");
                            // Stays 0.0 when ThirdPartyPaymentInfo is absent, which makes
                            // prepareSubmitParam fall back to SumPrice.
                            Double priceforpayment = 0.0;
                            if (payInfo != null) {
                                priceforpayment = payInfo.getDoubleValue("PaymentAmount");
                            }
                            // 获取酒店预订、担保规则
                            String prepayDesc = obj.getString("PrepayRule");
                            String vouchDesc = obj.getString("VouchRule");
                            HotelOrderSubmitParam submitParam = prepareSubmitParam(paytype, sumprice, hotelname, hotelid, checkindate, checkoutdate, roomtype, roomcount, priceforpayment, prepayDesc,
                                    vouchDesc);
                            startPayment(obj, paytype, orderno, hotelname, submitParam, countdownTime);
                        }
                        break;
                    case getAppConfig:
                        // Tag 15: the feedback URL template is in AppValue.
                        if (tagInt == JSONTASK_GETAPPCONFIG) {
                            // 获取入住反馈地址
                            String url = result.getString("AppValue");
                            gotoFeedbackPage(url);
                        } else if (tagInt == JSONTASK_GETAPPCONFIG_EDITODER) {
                            JSONObject editobj = result;
                            // Tag 17: while the experiment value (defaulting to "0") is "0",
                            // editing goes to the RN page; otherwise AppValue holds a web URL
                            // template.
                            if (MVTTools.getMvtExpVarValue(
                                    "415",
                                    "406",
                                    "0").equals("0")) {
                                gotoRNModifyPage(edit_orderNo);
                            } else {
                                String editUrl = editobj.getString("AppValue");
                                String editUrlFormat = null;
                                // An empty template leaves editUrlFormat null, so nothing opens.
                                if (!StringUtils.isEmpty(editUrl)) {
                                    String sessionToken = User.getInstance().getSessionToken();
                                    if (!StringUtils.isEmpty(sessionToken)) {
                                        // The tokens are blanked instead of left null, because
                                        // String.replace throws NullPointerException on a null
                                        // replacement.
                                        if (StringUtils.isEmpty(edit_accessToken)) {
                                            edit_accessToken = "";
                                        }
                                        if (StringUtils.isEmpty(edit_refreshToken)) {
                                            edit_refreshToken = "";
                                        }
                                        // Placeholders: {0} order number, {1} and {2} the tokens,
                                        // {3} card number, {4} channel id, {5} and {10}
                                        // clientType, {6} and {9} app version, {7} "1", {8}
                                        // session token.
                                        editUrlFormat =
                                                editUrl.replace("{0}", edit_orderNo + "").replace(
                                                        "{9}", HttpHeader.getAppVersion())
                                                        .replace("{10}", clientType).replace("{1}", edit_accessToken)
                                                        .replace("{2}", edit_refreshToken)
                                                        .replace("{3}", User.getInstance().getCardNo() + "").replace("{4}", HttpHeader.getChannelId()).replace("{5}",
                                                                clientType).replace("{6}",
                                                                HttpHeader.getAppVersion()).replace("{7}", "1").replace("{8}", sessionToken);
                                    } else {
                                        // Without a session the user is sent to login and no edit
                                        // page opens; the return leaves onTaskPost entirely.
                                        Intent loginIntent = new Intent(mContext,
                                                LoginActivity.class);
                                        loginIntent.putExtra("comefrom", 5);
                                        getActivity().startActivityForResult(loginIntent,
                                                ACTIVITY_LOGIN);
                                        return;
                                    }
                                }
                                if (!StringUtils.isEmpty(editUrlFormat)) {
                                    Intent editOrderIntent = new Intent(mContext,
                                            WebViewActivity.class);
                                    editOrderIntent.putExtra("title", getString(R.string.field_orderchange));
                                    editOrderIntent.putExtra("url", editUrlFormat);
                                    getActivity().startActivityForResult(editOrderIntent,
                                            ACTIVITY_EDITORDER);
                                }
                            }
                        }
                        break;
                    // A successful cancel reloads page 1 so the row shows its new state.
                    case cancelHotelOrder:
                        // 取消订单成功后，返回刷新ContentFragment。
                        onRefreshList(true);
                        DialogUtils.showToast(mContext, getString(R.string.cancel_order_succeed), true);
                        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "ordercancel");
                        break;
                    // International deletes share this handler, so both remove the row at
                    // deletePosition.
                    case updateOrderHideStatus:
                        // 删除订单成功
                        processDeleteSuccessResponse();
                        break;
                    case getTicketPayToken:
                        processGetTicketPayTokenResponse(request, result);
                        break;
                    case updateInternationaOrderHideStatus:
                        processDeleteSuccessResponse();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 跳转到RN修改页
     *
     * @param orderNo
     */
    private void gotoRNModifyPage(String orderNo) {
        // An empty orderNo opens nothing. The RN route is started with REQUEST_CODE_RNMODIFY so
        // onActivityResult can refresh the list.
        if (StringUtils.isNotEmpty(orderNo)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderNo", orderNo);
            params.put("cardNo", User.getInstance().getCardNo() + "");
            RNBusinessConfigUtils.toRNForResult(getActivity(), "hotel", "editorder",
                    params, REQUEST_CODE_RNMODIFY);
        }
    }

    /**
     * 处理门票支付 Token 接口的返回结果
     */
    private void processGetTicketPayTokenResponse(ElongRequest request, JSONObject result) {
        // Builds the ticket payment intent from the reply (amount, trade number, notify URL and
        // texts) and from the values stored in the original request's JSON param. Any failure is
        // logged and nothing opens.
        try {
            TicketPayTokenResponseData data = JSONObject.parseObject(JSON.toJSONString
                    (result), TicketPayTokenResponseData.class);
            if (data != null) {
                JSONObject requestParam = request.getRequestOption().getJsonParam();
                String sceneryName = requestParam.getString(JSON_REQUEST_APP_SCENERY_NAME);
                Intent intent = Mantis.getPluginIntent(mContext, RouteConfig
                        .TicketPaymentActivity.getPackageName(), RouteConfig.TicketPaymentActivity.getAction());
                intent.putExtra("ticket_orderId", requestParam.getString(JSON_REQUEST_APP_ORDER_ID));
                // Details are shown for two or more resources: resourceCount 1 gives false, 3
                // gives true.
                intent.putExtra("is_show_details", data.resourceCount < 2 ? false : true);
                intent.putExtra("orderId", requestParam.getString(JSON_REQUEST_APP_GORDER_ID));
                intent.putExtra("totalPrice", data.payAmount);
                intent.putExtra("notifyUrl", data.notifyUrl);
                intent.putExtra("tradeToken", data.tradeNo);
                intent.putExtra("isCanback", true);
                intent.putExtra("hotelName", sceneryName);
                intent.putExtra("weiXinProductName", sceneryName);
                intent.putExtra("descTitle", sceneryName);
                intent.putExtra("descSubhead", data.subTitle);
                intent.putExtra("descInfo", data.description);
                getActivity().startActivityForResult(intent, ACTIVITY_PAYMENT_TICKET);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 删除订单成功后的处理
     */
    private void processDeleteSuccessResponse() {
        // Shows a toast, removes the row at deletePosition, switches to the empty view if no rows
        // remain, and clears the stored position.
        DialogUtils.showToast(mContext, R.string.recent_hotel_order_delete_success, false);
        recentOrderAdapter.deleteOrderItem(deletePosition);
        showNoResultView(recentOrderAdapter.getCount() < 1);
        deletePosition = -1;
    }

    private void showNoResultView(boolean isResult) {
        // A true argument means there are no rows: it shows the no-orders state and sets
        // noOrderType to 1 so the button leads to hotel search. False shows the list.
        if (isResult) {
            noOrderType = 1;
            noResultView.setBtnText(getString(R.string.go_home_page_book));
            noResultLayout.setVisibility(View.VISIBLE);
            noResultView.setEmptyText(R.string.empty_order_tip);
            noResultView.setEmptyImageDrawable(R.drawable.icon_empty_msg);
            recentOrderListView.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            recentOrderListView.setVisibility(View.VISIBLE);
        }
    }

    private void showNoNetworkNoResult() {
        // Sets noOrderType to 0 so the empty view's button retries initData.
        noOrderType = 0;
        noResultLayout.setVisibility(View.VISIBLE);
        noResultView.setBtnText(getString(R.string.click_refresh));
        noResultView.setEmptyImageDrawable(R.drawable.icon_empty_net);
        noResultView.setEmptyText(R.string.network_exception_please_hold_on);
        recentOrderListView.setVisibility(View.GONE);
    }

    /**
     * Picks a payment counter from the getHotelOrder reply and starts it for a result. isBooking
     * is checked first. Otherwise paymentFlowType 0 picks prepay (Payment 1) or guarantee, 1 picks
     * the credit flow, and 2 chooses between two flash-live screens by VouchSet. Any exception is
     * logged and nothing opens.
     */
    private void startPayment(JSONObject obj, int paytype, long orderno, String hotelname, HotelOrderSubmitParam submitParam, long countdownTime) {
        try {
            Intent intent = null;
            Integer paymentFlowType = obj.getInteger("paymentFlowType");
            String VouchSet = obj.getString("VouchSet");
            boolean isBooking = obj.getBoolean("isBooking");
            if (isBooking) {
                intent = Mantis.getPluginIntent(mContext, ActivityConfig
                                .BookingHotelPaymentCounter.getPackageName(),
                        ActivityConfig.BookingHotelPaymentCounter.getActivityName());
            } else if (paymentFlowType == 0) {
                if (paytype == 1) {
                    intent = Mantis.getPluginIntent(mContext, RouteConfig
                            .PreHotelPaymengCounterImpl.getPackageName(),
                            RouteConfig.PreHotelPaymengCounterImpl.getAction());
                } else {
                    intent = Mantis.getPluginIntent(mContext, RouteConfig
                            .VouchHotelPaymengCounterImpl.getPackageName(),
                            RouteConfig.VouchHotelPaymengCounterImpl.getAction());
                }
            } else if (paymentFlowType == 1) {
                intent = Mantis.getPluginIntent(mContext, RouteConfig
                        .PreHotelPaymengXYZ.getPackageName(),
                        RouteConfig.PreHotelPaymengXYZ.getAction());
                // A non-empty creditChannelId switches the credit flow to payType 3 with that
                // channel.
                String creditChannelId = obj.getString("creditChannelId");
                if (StringUtils.isNotEmpty(creditChannelId)) {
                    intent.putExtra("payType", 3);
                    intent.putExtra("channelId", creditChannelId);
                }
            } else if (paymentFlowType == 2) {
                if ("CreditCard".equals(VouchSet)) {
                    intent = Mantis.getPluginIntent(mContext, RouteConfig
                            .PreHotelPaymengFlashLive.getPackageName(),
                            RouteConfig.PreHotelPaymengFlashLive.getAction());
                } else {
                    intent = Mantis.getPluginIntent(mContext, RouteConfig
                            .PreHotelPaymengFlashLiveGuarantee.getPackageName(),
                            RouteConfig.PreHotelPaymengFlashLiveGuarantee.getAction());
                }
            }
            BigDecimal insurancePrice = hotelOrderForPayment.insurancePrice;
            // intValue() truncates, so an insurance price of 0.5 adds no remark, while 12.5 adds
            // one formatted by doubleFormat.
            if(insurancePrice != null && insurancePrice.intValue() > 0) {
                String formatStr = "(含%1$s保险)";
                intent.putExtra("Payment_PriceRemark", String.format(formatStr,
                        "￥" + MyElongUtils.doubleFormat(insurancePrice.doubleValue())));
            }
            // 1 when isVouchInsurance is true in the reply, else 0.
            intent.putExtra("bundle_key_4_canceling_coverage",
                    obj.getBoolean("isVouchInsurance") ? 1 : 0);

            // Only the first entry of the order's PayTypes is passed, as productId.
            List<String> payTypes = hotelOrderForPayment.PayTypes;
            if(payTypes != null && payTypes.size() > 0) {
                intent.putExtra("productId", payTypes.get(0));
            }
            // totalPrice comes from payAmount in the reply, not from the VouchMoney computed by
            // prepareSubmitParam.
            intent.putExtra("orderId", String.valueOf(orderno));
            intent.putExtra("hotelName", hotelname);
            intent.putExtra("totalPrice", obj.getDouble("payAmount"));
            intent.putExtra("weiXinProductName",
                    "示例酒店（酒店订单ID：" + String.valueOf(orderno) + ")");
            intent.putExtra("tradeToken", obj.getString("tradeNo"));
            intent.putExtra("notifyUrl", obj.getString("notifyUrl"));
            intent.putExtra("isCanback", true);
            // payFrom is 0 for Payment 1 and 5 for any other value.
            intent.putExtra("payFrom", paytype == 1 ? 0 : 5);

            intent.putExtra("isCanback", true);
            intent.putExtra("descTitle", submitParam.HotelName);
            // A non-empty ticketDesc is appended in brackets after the room count: room type R, 2
            // rooms and ticket T give "R\t（2间）（T）".
            String ticketDesc = obj.getString("ticketDesc");
            if (!StringUtils.isEmpty(ticketDesc)) {
                intent.putExtra("descSubhead", submitParam.RoomTypeName + "\t（" + submitParam
                        .RoomCount + "间）" + "（" + ticketDesc + "）");
            } else {
                intent.putExtra("descSubhead", submitParam.RoomTypeName + "\t（" + submitParam
                        .RoomCount + "间）");
            }
            String checkinDate = MyElongUtils.formatJSONDate("MM月dd日",
                    submitParam.getArriveDate());
            String checkoutDate = MyElongUtils.formatJSONDate("MM月dd日",
                    submitParam.getLeaveDate());
            String checkinoutInfo = getString(R.string.customer_state2, checkinDate, checkoutDate);
            // Nights are recomputed from the parsed arrive and leave dates with getIntervalDays,
            // unlike the international flows, which show nightsNum.
            String nightInfo = "共" + MyElongUtils.getIntervalDays(submitParam.LeaveDate,
                    submitParam.ArriveDate) + "晚";
            intent.putExtra("descInfo", checkinoutInfo + "\t" + nightInfo);
            intent.putExtra("bundle_key_4_countdown_time", countdownTime);
            intent.putExtra("footInfo1", submitParam.CancelDescription);
            getActivity().startActivityForResult(intent, ACTIVITY_SECOND_PAY);
        } catch (Exception e) {
            String TAG = "MyElongOrderContentFrag";
            LogWriter.logException(TAG, null, e);
        }
    }

    private void processRecentOrdersResponse(JSONObject result) {
        // Parses the list reply, ends the spinner that matches the page, then fills the adapter,
        // appending unless this is page 1. With totalCount 23 and pages of 10: page 1 leaves 10 <
        // 23 and moves to page 2; page 2 leaves 20 and moves to 3; page 3 reaches 23 and marks the
        // last page.
        GetRecentOrdersResp resp = JSONObject.parseObject(result.toString(), GetRecentOrdersResp.class);
        if (resp != null) {
            if (pageIndex == 1) {
                if (recentOrderListView != null) {
                    recentOrderListView.onRefreshComplete();
                }
            } else {
                if (recentOrderListView != null) {
                    recentOrderListView.onLoadMoreComplete();
                }
            }

            // Fallback adapter for a reply that arrives when none has been set.
            if (recentOrderAdapter == null) {
                recentOrderAdapter = new MyElongRecentOrderAdapter(mContext, new RecentOrderClickListenerImpl(), orderType);
                if (recentOrderListView != null) {
                    recentOrderListView.setAdapter(recentOrderAdapter);
                }
            }
            // The extra true argument is passed only when a filter change asked for a forced
            // clear.
            if (forceClear) {
                recentOrderAdapter.setData(resp.recentOrderInfos, pageIndex != 1, true);
            } else {
                recentOrderAdapter.setData(resp.recentOrderInfos, pageIndex != 1);
            }

            int currentCount = recentOrderAdapter.getCount();
            // totalCount is refreshed from page 1 only, and the list scrolls back to the top.
            if (pageIndex == 1) {
                totalCount = resp.totalCount;
                if (recentOrderListView != null) {
                    recentOrderListView.setSelection(0);
                }
            }
            // It is the last page once the adapter holds at least totalCount rows; an empty first
            // page with total 0 also lands here.
            if (currentCount >= totalCount) {
                if (recentOrderListView != null) {
                    recentOrderListView.setLastPage();
                    // Only orderType 0 adds the footer leading to MyElongAllOrderActivity.
                    if (orderType == 0) {
                        recentOrderListView.addLastPageFooterView(null, "点击查看三个月以前的订单");
                        recentOrderListView.setOnLastPageHandleListener(new SuperListView.OnLastPageHandleListener() {
                            @Override
                            public void onLastPageHandle() {
                                Intent intent = new Intent(mContext, MyElongAllOrderActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            } else {
                // pageIndex moves on only after a page that did not reach the total, so the next
                // load-more asks for the following page.
                pageIndex++;
                if (recentOrderListView != null) {
                    recentOrderListView.cancelLastPage();
                }
            }
            // An empty adapter after the reply switches to the no-orders view.
            showNoResultView(currentCount > 0 ? false : true);
        }
    }

    /**
     * Copies the reply values into a HotelOrderSubmitParam. VouchMoney uses the third-party amount
     * when it is above 0 and SumPrice otherwise, so 0.0 and 560 give 560. Dates are parsed from
     * the "yyyy-MM-dd" strings built in onTaskPost.
     */
    private HotelOrderSubmitParam prepareSubmitParam(int paytype, double sumprice, String hotelname, String hotelid, String checkindate, String checkoutdate, String roomtype, int roomcount, Double priceforpayment, String prepayDesc,
                                                     String vouchDesc) {
        HotelOrderSubmitParam hosparams = new HotelOrderSubmitParam();
        hosparams.VouchMoney = priceforpayment > 0 ? priceforpayment : sumprice;
        hosparams.PayType = paytype;
        hosparams.CancelDescription = prepayDesc;
        hosparams.ArriveDate = MyElongUtils.parseDate(checkindate);
        hosparams.LeaveDate = MyElongUtils.parseDate(checkoutdate);
        hosparams.HotelName = hotelname;
        hosparams.HotelId = hotelid;
        hosparams.RoomTypeName = roomtype;
        hosparams.RoomCount = roomcount;
        // CancelDescription starts as prepayDesc and stays so for Payment 1 with a prepay rule.
        // Otherwise a non-empty vouchDesc replaces it, and if that is empty as well, prepayDesc
        // remains.
        if (paytype == 1 && !StringUtils.isEmpty(prepayDesc)) {// 获取酒店预订规则
            hosparams.CancelDescription = prepayDesc;
        } else if (!StringUtils.isEmpty(vouchDesc)) {// 获取酒店担保规则
            hosparams.CancelDescription = vouchDesc;
        }
        return hosparams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_RNMODIFY is handled: a cached value of "1" under "RN_ORDERS_REFRESH"
        // triggers onRefreshList(true).
        switch (requestCode) {
            case REQUEST_CODE_RNMODIFY:
                String isNeedFresh = MyElongUtils.getRNCache(getActivity(), "RN_ORDERS_REFRESH");
                if (StringUtils.isNotEmpty(isNeedFresh) && isNeedFresh.equals("1")) {
                    onRefreshList(true);
                }
                break;
            default:
                break;
        }
    }

    private void gotoFeedbackPage(String url) {
        // Needs both the URL template and the order number, otherwise the feedback error toast is
        // shown. Without a session the user is sent to login.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(orderNo)) {
            String sessionToken = User.getInstance().getSessionToken();
            if (StringUtils.isEmpty(sessionToken)) {
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                loginIntent.putExtra("comefrom", 5);
                getActivity().startActivityForResult(loginIntent, ACTIVITY_LOGIN);
            } else {
                if (StringUtils.isEmpty(accessToken)) {
                    accessToken = "";
                }
                if (StringUtils.isEmpty(refreshToken)) {
                    refreshToken = "";
                }

                // Placeholders {0} to {8} are the order number, the two tokens, card number,
                // channel id, "3", app version, "1" and session token. The tokens are blanked
                // first because replace rejects null.
                String feedbackUrl = url.replace("{0}", "" + orderNo).replace("{1}", accessToken)
                        .replace("{2}", refreshToken)
                        .replace("{3}", User.getInstance().getCardNo() + "")
                        .replace("{4}", HttpHeader.getChannelId())
                        .replace("{5}", String.valueOf(3))
                        .replace("{6}", HttpHeader.getAppVersion()).replace("{7}", "1")
                        .replace("{8}", sessionToken);

                Intent feedbackIntent = new Intent(mContext, WebViewActivity.class);
                feedbackIntent.putExtra("title", getString(R.string.check_in_feed));
                feedbackIntent.putExtra("url", feedbackUrl);
                getActivity().startActivityForResult(feedbackIntent, ACTIVITY_FEEDBACK);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "feedback");
            }
        } else {
            showCanotFeedbackInfo();
        }
    }

    public void updateCurrentOrderType(int orderType) {
        // Stores the filter and restarts paging but sends no request; the next refresh or initData
        // uses the new value.
        this.orderType = orderType;
        pageIndex = 1;
    }

    public void updateCurrentQueryFlag(RecentOrderQueryFlag queryFlag) {
        // Like updateCurrentOrderType: only stores the flag and resets the page.
        this.queryFlag = queryFlag;
        pageIndex = 1;
    }

    public void updateCurrentQueryFlagAndOrderType(RecentOrderQueryFlag queryFlag, int orderType, boolean showLoading) {
        this.queryFlag = queryFlag;
        this.orderType = orderType;
        pageIndex = 1;
        // Requests page 1 with the new filter at once if the activity exists; before that,
        // initData will use the stored values.
        if (activityCreated) {
            requestRecentOrders(orderType, showLoading);
        }
    }

    public void updateCurrentQueryFlagAndOrderType(RecentOrderQueryFlag queryFlag, int orderType, boolean showLoading,
                                                   boolean forceClear) {
        this.forceClear = forceClear;
        this.queryFlag = queryFlag;
        this.orderType = orderType;
        pageIndex = 1;
        if (activityCreated) {
            // With forceClear, the old rows are removed and the empty view is shown before the
            // request, so stale orders do not stay visible while page 1 loads.
            if (this.forceClear && recentOrderAdapter != null) {
                showNoResultView(true);
                recentOrderAdapter.clearAllData();
            }
            requestRecentOrders(orderType, showLoading);
        }
    }

    /**
     * Page name passed with every show and click event recorded here.
     */
    public static final String MVT_PAGE_EVENT = "usernewlyOrderPage";

    /**
     * Receives row button clicks from MyElongRecentOrderAdapter. Pay, assure, repay, revouch,
     * credit guarantee and booking pay all go through requestOrderDetail with
     * JSONTASK_GET_ORDERDETAILS_FOR_PAY. startPayment therefore picks the counter from the reply,
     * not from which button was pressed.
     */
    private class RecentOrderClickListenerImpl implements RecentOrderClickListener {
        @Override
        public void onClick_hotel_guideme(RecentHotelOrderInfo hotelOrder) {
            getHotelDetailForGuideMe(hotelOrder);
        }

        @Override
        public void onClick_hotel_againorder(RecentHotelOrderInfo hotelOrder) {
            // Rebook and continue-order both call rebookHotel and differ only in the event name
            // recorded.
            rebookHotel(hotelOrder);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderagain");
        }

        @Override
        public void onClick_hotel_urge(RecentHotelOrderInfo hotelOrder) {
            urgeOrder(hotelOrder);
        }

        @Override
        public void onClick_hotel_pay(RecentHotelOrderInfo hotelOrder) {
            requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_hotel_assure(RecentHotelOrderInfo hotelOrder) {
            requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_hotel_feedback(RecentHotelOrderInfo hotelOrder) {
            gotoFeedBack(hotelOrder);
        }

        @Override
        public void onClick_hotel_refusereason(RecentHotelOrderInfo hotelOrder) {
            try {
                Intent intent = Mantis.getPluginIntent(mContext, RouteConfig
                        .HotelOrderFlowActivity.getPackageName(),
                        RouteConfig.HotelOrderFlowActivity.getAction());
                // Refuse reason, fail reason and order progress open the same order-flow screen
                // with the numeric order number (0 if unparsable) and record different events.
                long longOrder = MyElongUtils.convertToLong(hotelOrder.orderId, 0);
                intent.putExtra("OrderNo", longOrder);
                getActivity().startActivity(intent);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "refusereason");
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }


        @Override
        public void onClick_hotel_continueorder(RecentHotelOrderInfo hotelOrder) {
            rebookHotel(hotelOrder);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "quickbook");
        }

        @Override
        public void onClick_hotel_failreason(RecentHotelOrderInfo hotelOrder) {
            try {
                Intent intent = Mantis.getPluginIntent(mContext, RouteConfig
                        .HotelOrderFlowActivity.getPackageName(),
                        RouteConfig.HotelOrderFlowActivity.getAction());
                intent.putExtra("OrderNo", MyElongUtils.convertToLong(hotelOrder.orderId, 0));
                getActivity().startActivity(intent);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "failreason");
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }

        @Override
        public void onClick_hotel_orderprogress(RecentHotelOrderInfo hotelOrder) {
            try {
                Intent intent = Mantis.getPluginIntent(mContext, RouteConfig
                        .HotelOrderFlowActivity.getPackageName(),
                        RouteConfig.HotelOrderFlowActivity.getAction());
                intent.putExtra("OrderNo", MyElongUtils.convertToLong(hotelOrder.orderId, 0));
                getActivity().startActivity(intent);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderprocess");
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }

        @Override
        public void onClick_hotel_ordereditandcancel(RecentHotelOrderInfo hotelOrder) {
            editOrCancelOrder(hotelOrder);
        }

        @Override
        public void onClick_hotel_ordercall(RecentHotelOrderInfo hotelOrder) {
            callHotel(hotelOrder);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "contacthotel");
        }

        @Override
        public void onClick_hotel_ordercomment(RecentHotelOrderInfo hotelOrder) {
            commentHotel(hotelOrder);
        }

        /**
         * Ignoring an order triggers no action here.
         */
        @Override
        public void onClick_hotel_ignore(RecentHotelOrderInfo hotelOrder, int position) {
        }

        @Override
        public void onClick_hotel_orderedit(RecentHotelOrderInfo hotelOrder) {
            editOrder(hotelOrder);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "ordermodify");
        }

        @Override
        public void onClick_hotel_ordercancel(RecentHotelOrderInfo hotelOrder) {
            cancelOrder(hotelOrder);
        }

        @Override
        public void onClick_hotel_recommend(RecentHotelOrderInfo hotelOrder) {
            getHotelDetailForRecommend(hotelOrder);
        }

        @Override
        public void onClick_hotel_tradedetail(RecentHotelOrderInfo hotelOrder) {
            try {
                // 订单交易流水
                Intent intent = Mantis.getPluginIntent(mContext, RouteConfig
                                .HotelOrderTradeFlowActivity.getPackageName(),
                        RouteConfig
                                .HotelOrderTradeFlowActivity.getAction());
                intent.putExtra("OrderNo", MyElongUtils.convertToLong(hotelOrder.orderId, 0));
                // Payment 1 maps to BIZTYPE_HOTEL_PREPAY, and any other value maps to
                // BIZTYPE_HOTEL.
                int businessType = hotelOrder.payment == 1 ? BIZTYPE_HOTEL_PREPAY : BIZTYPE_HOTEL;
                intent.putExtra("BusinessType", businessType);
                getActivity().startActivity(intent);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderlog");
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }

        @Override
        public void onClick_hotel_applycashback(RecentHotelOrderInfo hotelOrder, View view) {
            // Only the click is recorded; no screen opens.
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "getcash");
        }

        /**
         * The position is stored before the confirm dialog so processDeleteSuccessResponse knows
         * which row to remove.
         */
        @Override
        public void onClick_hotel_deleteorder(RecentHotelOrderInfo hotelOrder, int position) {
            // 删除订单
            deletePosition = position;
            handleDeleteHotelOrder(hotelOrder);
        }

        @Override
        public void onClick_hotel_repay(RecentHotelOrderInfo hotelOrder) {
            requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_hotel_revouch(RecentHotelOrderInfo hotelOrder) {
            requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_hotel_transferSell(RecentHotelOrderInfo hotelOrder) {
            // A null order is ignored here, and gotoSellOrderToOthers opens nothing unless the
            // order number is numeric.
            if (hotelOrder != null) {
                //二次转卖
                gotoSellOrderToOthers(hotelOrder.orderId);
            }
        }

        @Override
        public void onClick_hotel_creditVouch(RecentHotelOrderInfo hotelOrder) {
            // 信誉卡担保
            requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_hotel_bookingPay(RecentHotelOrderInfo hotelOrder) {
            // 预约担保
            requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_ticket_gotospot(RecentSceneryTicketOrderInfo ticketOrder) {
            enterTicketMapActivity(ticketOrder);
        }

        @Override
        public void onClick_ticket_gotopay(RecentSceneryTicketOrderInfo ticketOrder) {
            // 跳转门票支付
            sendGoToTicketPayRequest(ticketOrder);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "spot_topay");
        }

        /**
         * Stores the position for processDeleteSuccessResponse, as the domestic delete does.
         */
        @Override
        public void onClick_ihotel_deleteorder(RecentIhotelOrderInfo hotelOrder, int position) {
            // 删除订单
            deletePosition = position;
            handleDeleteGlobalHotelOrder(hotelOrder);
        }

        @Override
        public void onClick_ihotel_reorder(RecentIhotelOrderInfo iHotelOrder, int position) {
            // 国际酒店 直接预定
            rebookIHotel(iHotelOrder);
        }

        @Override
        public void onClick_ihotel_ask_the_way(RecentIhotelOrderInfo iHotelOrder, int position) {
            // 国际酒店 问路卡
            globalHotelAskRoad(iHotelOrder);
        }

        @Override
        public void onClick_ihotel_comments(RecentIhotelOrderInfo iHotelOrder, int position) {
            // 国际酒店 评论
            commentIHotel(iHotelOrder);
        }

        @Override
        public void onClick_ihotel_guarantee(RecentIhotelOrderInfo iHotelOrder, int position) {
            // 国际酒店 担保
            globalHotelGuarantee(iHotelOrder);
        }

        @Override
        public void onClick_ihotel_pay(RecentIhotelOrderInfo iHotelOrder, int position) {
            // 国际酒店 支付
            globalHotelPay(iHotelOrder);
        }
    }
}
