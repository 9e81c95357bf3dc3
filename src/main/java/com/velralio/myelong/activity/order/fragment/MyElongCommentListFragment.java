/*
 * Shows the user's orders that are waiting for a review, and sends each tap to an order-detail
 * page or a review form by business type. onActivityCreated, updateCommentListData,
 * pull-to-refresh, a finished ignore and a successful review form all call
 * requestHotelCommentList. That request goes through requestHttp, and its reply comes back in
 * onTaskPost, which switches on the API enum. The list reply fills the adapter or shows an empty
 * or retry page, and noOrderType records which one so the empty view's button acts to match. A
 * dismissible top tip gets its text from a content-resource request and stays hidden for the rest
 * of a day once closed, through a day string kept in SharedPreferences.
 */
package com.velralio.myelong.activity.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;
import com.velralio.myelong.adapter.MyElongHotelCommentAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.GetCommentHotelInfoResp;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.request.GetCommentHotelInfoReq;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.HotelCommentDraftUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单待点评列表
 */
public class MyElongCommentListFragment extends BaseVolleyFragment<IResponse<?>> {

    /**
     * Log tag passed to LogWriter.logException whenever a plugin intent or a response parse fails.
     */
    private final String TAG = "MyElongCommentListFragm";

    /**
     * Hides the tip and stores today's yyyy-MM-dd string, so isClickedToday returns true for the
     * rest of the day and neither showLotteryTip nor showNoResultView shows the tip again until
     * the date changes. It returns early when isWindowLocked reports true.
     */
    @OnClick(R.id.tv_hotel_comment_list_hint_del)
    void closeAd() {
        if (isWindowLocked()) {
            return;
        }
        mTipsLayout.setVisibility(View.GONE);
        SimpleDateFormat simpleDateFormat = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        saveTipToLocal(date);
    }

    @Bind(R.id.ll_ad_parent)
    LinearLayout tipsLayoutParent;

    @Bind(R.id.layout_hotel_comment_list_hint)
    RelativeLayout mTipsLayout;

    @Bind(R.id.tv_hotel_comment_list_hint)
    TextView mTipTv;

    @Bind(R.id.tv_hotel_comment_list_hint_del)
    TextView mTipsDelTv;

    /**
     * SharedPreferences file name; saveTipToLocal and getTipFromLocal must use the same file and
     * key to agree on the dismissal day.
     */
    private static final String VALUE_PATH = "myelong";

    /**
     * Key under which the last dismissal day is stored as a yyyy-MM-dd string.
     */
    private static final String VALUE_TIP_KEY = "hotel_comment_list_tips";

    /**
     * Page name attached to every MVTTools click event recorded here (item, ignore, comment).
     */
    private static final String RECORD_PAGE_NAME = "userCanCommentPage";

    /**
     * Only page 1 is ever requested, so at most this many orders are listed;
     * processPendingReviewResponse marks the list as its last page.
     */
    private static final int PENDING_REVIEW_PAGE_SIZE = 25;

    /**
     * Request codes for the four review forms started in toComment; onActivityResult reloads the
     * list for any of them on RESULT_OK.
     */
    public static final int ACTIVITY_FILL_IN_HOTEL = 100;

    public static final int ACTIVITY_FILL_IN_GLOBAL_HOTEL = 101;

    public static final int ACTIVITY_FILL_IN_TICKET = 102;

    public static final int ACTIVITY_FILL_IN_SR = 103;

    /**
     * Set by updateCommentListData; when it equals the pending-review title literal, reloads show
     * the loading indicator whatever the visibility hint is.
     */
    private String bundleTitle = "";

    @Bind(R.id.hotel_pending_review_list)
    SuperListView commentSuperListView;

    @Bind(R.id.hotel_pending_review_noresult)
    LinearLayout noResultTip;

    @Bind(R.id.ev_noresult)
    EmptyView noResultView;

    private MyElongHotelCommentAdapter hotelCommentAdapter;

    /**
     * 0 means the retry page is shown and the empty-view button reloads; 1 means the no-result
     * page is shown and the button opens hotel search.
     */
    private int noOrderType = 1;

    /**
     * Set once views exist; updateCommentListData and hideAdNow do nothing before this, because
     * the bound views are not yet usable.
     */
    private boolean activityCreated;

    /**
     * Empty string means no tip; showNoResultView hides the tip bar then.
     */
    private String mTipsDesc;// 顶部提示文案

    /**
     * First load: the loading indicator shows only when bundleTitle already equals the
     * pending-review title. Listeners are then attached, and the tip text is requested unless it
     * was dismissed today.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        boolean statusCached = "待点评".equals(bundleTitle);
        requestHotelCommentList(statusCached);
        initEvent();
        showLotteryTip();
    }

    @Override
    protected int attachContentView() {
        return R.layout.fragment_comment_list;
    }

    /**
     * Parses the raw string body into a JSONObject; a null response, a parse failure or a null
     * result is dropped silently, so the list may keep its refresh state.
     */
    @Override
    public void onTaskPost(ElongRequest mElongRequest, IResponse<?> mIResponse) {
        super.onTaskPost(mElongRequest, mIResponse);
        if (mIResponse == null) {
            return;
        }
        JSONObject resultJson = null;
        try {
            resultJson = (JSONObject) JSONObject.parse(((StringResponse) mIResponse).getContent());
        } catch (JSONException e) {
            return;
        }
        // The API enum that was stored with the request tells which of the three replies this is.
        MyElongAPI myElongAPI = (MyElongAPI) mElongRequest.getRequestOption().getHusky();
        if (resultJson == null) {
            return;
        }
        // The list and ignore responses are handled only if checkNetworkResponse accepts them; a
        // rejected list response stops the refresh and shows the retry page. The content-resource
        // response is handled either way.
        switch (myElongAPI) {
        case canCommentHotelInfos:// 待点评酒店列表查询
            if (checkNetworkResponse(resultJson)) {
                processPendingReviewResponse(resultJson);
            } else {
                commentSuperListView.onRefreshComplete();
                showNoNetworkNoResult();
            }
            break;
        case ignoreComment:
            if (checkNetworkResponse(resultJson)) {
                processIgnoreHotelCommentResponse();
            }
            break;
        case contentResource:
            processContentResourceResponse(resultJson);
            break;
        default:
            break;
        }

    }

    /**
     * Finishes the pull-to-refresh and marks the last page before parsing, so the refresh spinner
     * stops even when the reply has no orders.
     */
    private void processPendingReviewResponse(final JSONObject resultJson) {
        commentSuperListView.onRefreshComplete();
        commentSuperListView.setLastPage();
        GetCommentHotelInfoResp pendingReviewResp = JSONObject.parseObject(resultJson.toString(), GetCommentHotelInfoResp.class);
        // A null body, null Orders or an empty Orders list all lead to the same no-result page.
        if (pendingReviewResp == null || pendingReviewResp.Orders == null || pendingReviewResp.Orders.size() < 1) {
            showNoResultView(true);
        } else {
            // The adapter is built once, with a click listener that opens review forms; later
            // reloads only replace its data.
            if (hotelCommentAdapter == null) {
                hotelCommentAdapter = new MyElongHotelCommentAdapter(mContext, new PendingCommentClickListenerImpl());
                commentSuperListView.setAdapter(hotelCommentAdapter);
            }
            showNoResultView(false);
            // 插入草稿箱
            HotelCommentDraftUtils.getInstance(mContext).UpdateDraftInfos(pendingReviewResp.Orders, (User.getInstance().getCardNo() + ""));
            hotelCommentAdapter.setData(pendingReviewResp.Orders);
        }
    }

    /**
     * 展示列表或无结果的状态页面
     * 
     * @param flag
     *            true 无结果 false 有结果
     */
    private void showNoResultView(boolean flag) {
        // The empty branch also hides the tip bar and sets noOrderType to 1, so the button leads
        // to hotel search.
        if (flag) {
            // 无结果
            noOrderType = 1;
            commentSuperListView.setVisibility(View.GONE);
            noResultTip.setVisibility(View.VISIBLE);
            mTipsLayout.setVisibility(View.GONE);
            noResultView.setBtnText(getString(R.string.go_home_page_book));
            noResultView.setEmptyImageDrawable(R.drawable.icon_empty_msg);
            noResultView.setEmptyText(R.string.empty_comment_tip);
        } else {
            commentSuperListView.setVisibility(View.VISIBLE);
            noResultTip.setVisibility(View.GONE);
            // The tip appears only when content text has arrived and it was not dismissed today;
            // for example, text present but a dismissal stored for today keeps it hidden.
            if (StringUtils.isEmpty(mTipsDesc) || isClickedToday()) {
                mTipsLayout.setVisibility(View.GONE);
            } else {
                mTipTv.setText(mTipsDesc);
                mTipsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展示无网络的状态页面
     */
    private void showNoNetworkNoResult() {
        // Sets noOrderType to 0 so the empty-view button reloads the list instead of opening
        // search; the tip bar's visibility is left unchanged.
        noOrderType = 0;
        noResultTip.setVisibility(View.VISIBLE);
        noResultView.setBtnText(getString(R.string.click_refresh));
        noResultView.setEmptyImageDrawable(R.drawable.icon_empty_net);
        noResultView.setEmptyText(R.string.network_exception_please_hold_on);
        commentSuperListView.setVisibility(View.GONE);
    }

    /**
     * Stores the first content entry's text as the tip; parse failures are logged and treated as
     * no content.
     */
    private void processContentResourceResponse(JSONObject result) {
        if (result != null) {
            ContentResourceResponse response = null;
            try {
                response = JSONObject.parseObject(result.toJSONString(), ContentResourceResponse.class);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
            // Needs IsError false, a non-empty contentList and non-empty text in element 0; any
            // miss clears mTipsDesc to "".
            if (response != null && !response.IsError && response.contentList != null && response.contentList.size() >= 1
                && !StringUtils.isEmpty(response.contentList.get(0).content)) {
                mTipsDesc = response.contentList.get(0).content;
            } else {
                mTipsDesc = "";
            }
            // The text view may not be bound yet, so only the stored string is updated then;
            // showNoResultView applies it later.
            if (mTipTv != null){
                mTipTv.setText(mTipsDesc);
            }
        }
    }

    private void processIgnoreHotelCommentResponse() {
        // The list is reloaded 500 ms after the ignore succeeds, on a Handler made on the calling
        // thread, with loading shown only if the fragment is visible.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHotelCommentList(getUserVisibleHint());
            }
        }, 500);
    }

    /**
     * Attaches pull-to-refresh, the empty-view button, and the item tap and long-press handlers.
     */
    private void initEvent() {
        initRefreshAndLoadListener();

        noResultView.setBtnCount(1);
        noResultView.setNavClickListener(new EmptyView.NavClickListener() {

            @Override
            public void leftBtnClicked() {
                // Branches on the page last shown: the retry page reloads with the same loading
                // rule as onActivityCreated, and the no-result page opens hotel search.
                if (noOrderType == 0) {
                    // 刷新列表
                    boolean statusCached = "待点评".equals(bundleTitle);
                    requestHotelCommentList(statusCached);
                } else if (noOrderType == 1) {
                    // 去酒店搜索
                    MyElongUtils.gotoHotelSearch(mContext, 1);
                }
            }

            @Override
            public void rightBtnClicked() {

            }
        });
        // A tap opens the order detail page for the item's business type; unknown types open
        // nothing, but the click is still recorded.
        commentSuperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentHotelInfo hotelCommentInfo = (CommentHotelInfo)parent.getAdapter().getItem(position);
                switch (MyElongHotelCommentAdapter.CommentOrderTypeEnum.getOrderType(hotelCommentInfo.businessType)) {
                case H:
                    openHotelOrderDetail(hotelCommentInfo);
                    break;
                case I:
                    openGlobalHotelOrderDetail(hotelCommentInfo);
                    break;
                case T:
                    openTicketOrderDetail(hotelCommentInfo);
                    break;
                case SR:
                    // Short-rent orders pick a web page or a plugin page in
                    // handleSpecialHouseOrderDetailPage.
                    handleSpecialHouseOrderDetailPage(hotelCommentInfo);
                    break;
                default:
                    break;
                }
                MVTTools.recordClickEvent(RECORD_PAGE_NAME, "item");
            }
        });

        // Only H orders can be ignored; for them a long press asks for confirmation, and only the
        // positive button sends the ignore request.
        commentSuperListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CommentHotelInfo hotelCommentInfo = (CommentHotelInfo)parent.getAdapter().getItem(position);
                switch (MyElongHotelCommentAdapter.CommentOrderTypeEnum.getOrderType(hotelCommentInfo.businessType)) {
                case H:
                    DialogUtils.showConfirmDialog(
                        mContext,
                        "确定忽略吗？",
                        "忽略后还可以去订单详情页点评",
                        R.string.confirm,
                        R.string.cancel2,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    sendIgnoreHotelCommentRequest(hotelCommentInfo);
                                }
                            }
                        });
                    MVTTools.recordClickEvent(RECORD_PAGE_NAME, "ignore");
                    break;
                default:
                    break;
                }
                // Returning true consumes the long press for every type, so no tap follows.
                return true;
            }
        });
    }

    /**
     * Skips the content request when the tip was dismissed today, which leaves mTipsDesc empty and
     * the bar hidden.
     */
    private void showLotteryTip() {
        if (isClickedToday()) {
            mTipsLayout.setVisibility(View.GONE);
        } else {
            requestContentResource();
        }
    }

    private void initRefreshAndLoadListener() {
        // Pull-down reloads page 1, showing loading only when the fragment is visible.
        commentSuperListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                requestHotelCommentList(getUserVisibleHint());
            }
        });
    }

    private void openHotelOrderDetail(CommentHotelInfo hotelCommentInfo) {
        try {
            // Opens the hotel order detail plugin, passing OrderID parsed as a long under OrderNo;
            // a missing plugin package is only printed.
            Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.HotelOrderDetailsActivity.getPackageName(), RouteConfig.HotelOrderDetailsActivity.getAction());
            intent.putExtra("OrderNo", Long.parseLong(hotelCommentInfo.OrderID));
            getActivity().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network it ends any refresh, shows the retry page and a toast, and sends nothing.
     * Otherwise it asks for page 1 of pending reviews for the current card number.
     */
    private void requestHotelCommentList(boolean showLoading) {
        if (!NetUtils.isNetworkReady(mContext)) {
            commentSuperListView.onRefreshComplete();
            showNoNetworkNoResult();
            DialogUtils.showToast(mContext, R.string.hotel_comment_network_error, true);
            return;
        }
        GetCommentHotelInfoReq req = new GetCommentHotelInfoReq();
        req.CardNo = User.getInstance().getCardNo();
        req.PageSize = PENDING_REVIEW_PAGE_SIZE;
        req.PageIndex = 1;
        requestHttp(req, MyElongAPI.canCommentHotelInfos, StringResponse.class, showLoading);
    }

    private void openGlobalHotelOrderDetail(CommentHotelInfo hotelCommentInfo) {
        try {
            Intent globalIntent = Mantis.getPluginMainIntent(
                mContext,
                RouteConfig.GlobalHotelOrderDetailActivity.getPackageName(),
                RouteConfig.GlobalHotelOrderDetailActivity.getAction());
            // The same order id goes in as a long under ElongNmber and as a string under OrderID,
            // with OrderFrom set to 3.
            globalIntent.putExtra("ElongNmber", Long.parseLong(hotelCommentInfo.OrderID));
            globalIntent.putExtra("OrderID", hotelCommentInfo.OrderID);
            globalIntent.putExtra("OrderFrom", 3);
            getActivity().startActivity(globalIntent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openTicketOrderDetail(CommentHotelInfo hotelCommentInfo) {
        if (hotelCommentInfo != null) {
            try {
                // Ticket orders pass OrderID as a string; any failure to build or start the intent
                // is logged, not thrown.
                Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.TicketOrderDetailActivity.getPackageName(), RouteConfig.TicketOrderDetailActivity.getAction());
                intent.putExtra("orderId", hotelCommentInfo.OrderID);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
            
        }
    }

    /**
     * Nothing opens when the order or its shortRentOrderInfo is null.
     */
    private void handleSpecialHouseOrderDetailPage(CommentHotelInfo order) {
        if (order != null) {
            RecentOrderShortRentRespOrderInfo specialHouseOrder = order.shortRentOrderInfo;
            if (specialHouseOrder != null) {
                // A businessTypeId equal to the string 10003 opens the web detail page; any other
                // value, including null, opens the plugin page.
                if ("10003".equals(specialHouseOrder.businessTypeId)) {
                    gotoLongLiveOrderDetailPage(specialHouseOrder);
                } else {
                    gotoSpecialHouseOrderDetailPage(specialHouseOrder);
                }
            }
        }
    }

    /**
     * Builds a JSON body with the card number as a string, the order id and business type H, and
     * sends it with the loading indicator; the reply is handled under ignoreComment in onTaskPost.
     */
    private void sendIgnoreHotelCommentRequest(CommentHotelInfo hotelCommentInfo) {
        if (hotelCommentInfo != null) {
            RequestOption requestOption = new RequestOption();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cardNo", "" + User.getInstance().getCardNo());
            jsonObj.put("orderNo", hotelCommentInfo.OrderID);
            jsonObj.put("businessType", "H");
            requestOption.setJsonParam(jsonObj);
            requestHttp(requestOption, MyElongAPI.ignoreComment, StringResponse.class, true);
        }
    }

    private void gotoLongLiveOrderDetailPage(RecentOrderShortRentRespOrderInfo specialHouseOrder) {
        // Opens the long-stay order detail as a web page, with the order id appended to the page
        // address as the goid parameter.
        MyElongUtils.gotoWebViewMessage(mContext, "http://m.hotelapp.example/longstayh5/#/orderdetail?goid=" + specialHouseOrder.orderId, "订单详情", true);
    }

    private void gotoSpecialHouseOrderDetailPage(RecentOrderShortRentRespOrderInfo specialHouseOrder) {
        try {
            // Plugin intent failures are logged through LogWriter instead of crashing.
            Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.YouFangOrderDetailActivity.getPackageName(), RouteConfig.YouFangOrderDetailActivity.getAction());
            intent.putExtra("mGorderId", specialHouseOrder.orderId);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * Both today and the stored day are parsed at day precision, so time of day plays no part. If
     * the stored day is today or later, after() is false and the result is true. If it is
     * yesterday, the result is false.
     */
    private boolean isClickedToday() {
        boolean flag = false;
        try {
            SimpleDateFormat sdf = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            String format = sdf.format(currentDate);
            currentDate = sdf.parse(format);
            // With no stored value, the default day string comes back, which lies before today, so
            // the tip counts as not dismissed.
            Date oldDate = sdf.parse(getTipFromLocal());
            if (!currentDate.after(oldDate)) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return flag;
    }

    private void requestContentResource() {
        // Asks for the top position content of the comments list page on this platform and
        // channel, without a loading indicator; the reply lands in processContentResourceResponse.
        final RequestOption contentResRo = new RequestOption();
        JSONObject js = new JSONObject();
        js.put("productLine", "Android");
        js.put("channel", "MyElong");
        js.put("page", "commentsListPage");
        js.put("positionId", "top");
        contentResRo.setJsonParam(js);
        requestHttp(contentResRo, MyElongAPI.contentResource, StringResponse.class, false);
    }

    /**
     * 从本地获取设置得到的点评提示info
     */
    private String getTipFromLocal() {
        // Reads the dismissal day written by saveTipToLocal; the default keeps isClickedToday
        // false until a first dismissal.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(VALUE_PATH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(VALUE_TIP_KEY, "1970-01-01");
    }

    /**
     * Starts the review form for the item's business type with a request code that
     * onActivityResult watches, so a successful review reloads the list.
     */
    private void toComment(CommentHotelInfo commentHotelInfo) {
        if (commentHotelInfo != null) {
            switch (MyElongHotelCommentAdapter.CommentOrderTypeEnum.getOrderType(commentHotelInfo.businessType)) {
            case H:
                Intent intent = new Intent(mContext, MyElongHotelCommentFillinActivity.class);
                // The hotel form gets the whole item serialized to JSON, not just its id.
                intent.putExtra("commentData", JSON.toJSONString(commentHotelInfo));
                getActivity().startActivityForResult(intent, ACTIVITY_FILL_IN_HOTEL);
                break;
            case I:
                try {
                    Intent globalIntent = Mantis.getPluginIntent(mContext, ActivityConfig.GlobalHotelCommentFillinActivity.getPackageName(), ActivityConfig.GlobalHotelCommentFillinActivity.getActivityName());
                    globalIntent.putExtra("orderId", commentHotelInfo.OrderID);
                    getActivity().startActivityForResult(globalIntent, ACTIVITY_FILL_IN_GLOBAL_HOTEL);
                } catch (Exception e) {
                    LogWriter.logException(TAG, -2, e);
                }
                
                break;
            case T:
                try {
                    Intent ticketlIntent = Mantis.getPluginMainIntent(mContext, RouteConfig.TicketCommentPublishActivity.getPackageName(), RouteConfig.TicketCommentPublishActivity.getAction());
                    ticketlIntent.putExtra("scenery_id", (commentHotelInfo.sceneryId));
                    ticketlIntent.putExtra("scenery_name", commentHotelInfo.sceneryName);
                    ticketlIntent.putExtra("order_id", commentHotelInfo.OrderID);
                    ticketlIntent.putExtra("un_comment_count", commentHotelInfo.unCommentCount);
                    ticketlIntent.putExtra("OrderFrom", 3);
                    getActivity().startActivityForResult(ticketlIntent, ACTIVITY_FILL_IN_TICKET);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case SR:
                try {
                    Intent srIntent = Mantis.getPluginIntent(mContext, ActivityConfig.YouFangPublishEvaluationActivity.getPackageName(), ActivityConfig.YouFangPublishEvaluationActivity.getActivityName());
                    // Short-rent check-in and check-out dates go to the form as yyyy-MM-dd
                    // strings; both ids are passed, the comment order id as orderId and the order
                    // id as gorderId.
                    srIntent.putExtra("checkinDateTime", CalendarUtils.formatDateToString(commentHotelInfo.shortRentOrderInfo.arriveDate, "yyyy-MM-dd"));
                    srIntent.putExtra("checkoutDateTime", CalendarUtils.formatDateToString(commentHotelInfo.shortRentOrderInfo.leaveDate, "yyyy-MM-dd"));
                    srIntent.putExtra("apartmentName", commentHotelInfo.shortRentOrderInfo.apartmentName);
                    srIntent.putExtra("orderId", commentHotelInfo.shortRentOrderInfo.commentOrderId);
                    srIntent.putExtra("gorderId", commentHotelInfo.shortRentOrderInfo.orderId);
                    srIntent.putExtra("houseId", commentHotelInfo.shortRentOrderInfo.apartmentId);
                    srIntent.putExtra("houseCoverUrl", commentHotelInfo.shortRentOrderInfo.houseImageUrl);
                    getActivity().startActivityForResult(srIntent, ACTIVITY_FILL_IN_SR);
                } catch (Exception e) {
                    LogWriter.logException(TAG, -2, e);
                }
                
                break;
            default:
                break;
            }
        }
    }

    /**
     * Stores the new title. Once the views exist, it reloads with loading shown if the title
     * matches or the fragment is visible, attaches the listeners again and requests the tip again.
     */
    public void updateCommentListData(final String bundleTitle) {
        this.bundleTitle = bundleTitle;
        if (activityCreated) {
            boolean statusCached = "待点评".equals(bundleTitle);
            requestHotelCommentList(statusCached ? true : getUserVisibleHint());
            initEvent();
            showLotteryTip();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case ACTIVITY_FILL_IN_HOTEL:
            case ACTIVITY_FILL_IN_GLOBAL_HOTEL:
            case ACTIVITY_FILL_IN_TICKET:
            case ACTIVITY_FILL_IN_SR:
                if (NetUtils.isNetworkReady(mContext)) {
                    requestHotelCommentList(getUserVisibleHint());
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 向本地持久化用户点击了删除提示
     * 
     * @param date
     *            点击的当前日期，格式为yyyy-MM-dd
     */
    private void saveTipToLocal(String date) {
        // apply writes asynchronously; the in-memory value is visible at once to getTipFromLocal.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(VALUE_PATH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(VALUE_TIP_KEY, date);
        editor.apply();
    }

    /**
     * After views exist, hides the tip bar and passes null to the adapter's setData; before then
     * it does nothing.
     */
    public void hideAdNow() {
        if (activityCreated) {
            if (mTipsLayout != null){
                mTipsLayout.setVisibility(View.GONE);
            }
            if (hotelCommentAdapter != null) {
                hotelCommentAdapter.setData(null);
            }
        }
    }

    /**
     * Passed to the adapter, which calls onToComment to open the review form for an item and
     * record a comment click.
     */
    public class PendingCommentClickListenerImpl implements MyElongHotelCommentAdapter.PendingCommentClickListener {

        @Override
        public void onToComment(CommentHotelInfo commentHotelInfo) {
            toComment(commentHotelInfo);
            MVTTools.recordClickEvent(RECORD_PAGE_NAME, "comment");
        }
    }
}
