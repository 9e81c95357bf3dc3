/*
 * Shows the signed-in user's recent hotel orders as swipeable cards and turns each card action
 * into a server request or a screen launch. sendGetTodayHotelRequest asks for hotel orders only.
 * onTaskPost parses each reply as JSON and dispatches on the MyElongAPI value stored with the
 * request, and it uses the integer tag to tell apart replies that share one API. Several actions
 * store an order number, tokens or the tapped card's position in fields before sending, and the
 * matching reply handler reads those fields back, so a handler depends on the state its own
 * request left behind. Replies that arrive after onStop or onDestroyView are dropped until the
 * next onResume.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;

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
import com.velralio.activity.others.OrderManagerActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.adapter.MyElongHomeOrderPagerAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.RecentHotelOrderInfo;
import com.velralio.myelong.entity.RecentIhotelOrderInfo;
import com.velralio.myelong.entity.RecentOrderInfo;
import com.velralio.myelong.entity.RecentOrderQueryFlag;
import com.velralio.myelong.entity.RecentSceneryTicketOrderInfo;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.others.HotelOrderSubmitParam;
import com.velralio.myelong.entity.others.HotelSearchParam;
import com.velralio.myelong.entity.others.UrgeConfirmOrderEntity;
import com.velralio.myelong.entity.response.GetRecentOrdersResp;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.ui.MaxHeightViewPager;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.JSONHelper;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.velralio.utils.rnbizconfig.RNBusinessConfigUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type parameter is the reply type that onTaskPost receives; every request in this class asks
 * for StringResponse, and onTaskPost casts to that type.
 */
public class MyElongHomeOrderFragment extends BaseVolleyFragment<IResponse<?>> {
    private final String TAG = "MyElongHomeOrderFragment";
    private final String MVT_PAGE_NAME = "userCenterPage";
    /**
     * Request code handed to RNBusinessConfigUtils.toRNForResult; onActivityResult matches it to
     * decide whether the list must be reloaded after an edit.
     */
    private final int REQUEST_CODE_RNMODIFY = 0x1001;
    /**
     * Number of cards kept alive on each side of the current one through setOffscreenPageLimit, so
     * swiping between nearby cards does not rebuild them.
     */
    private final int LIMIT_PAGE_NUM = 5;
    /**
     * Given in dp and converted to pixels in initView; the negative margin lets neighbouring cards
     * sit closer together than the pager's own width.
     */
    private final int VIEW_PAGER_PAGE_MARGIN = -24;
    /**
     * Sent as the BusinessType extra to the trade-detail screen; onClick_hotel_tradedetail picks
     * BIZTYPE_HOTEL_PREPAY when the order's payment is 1 and this value otherwise.
     */
    private final int BIZTYPE_HOTEL = 1001;
    private final int BIZTYPE_HOTEL_PREPAY = 1005;
    /**
     * Request codes for screens started for a result. Of these, onActivityResult reacts only to
     * ACTIVITY_HOTEL_DETAIL.
     */
    private final int ACTIVITY_LOGIN = 0;
    private final int ACTIVITY_SECOND_PAY = 1;
    private final int ACTIVITY_EDITORDER = 2;
    private final int ACTIVITY_FEEDBACK = 3;
    private final int ACTIVITY_HOTEL_DETAIL = 4;
    /**
     * Tags set on RequestOption and read back in onTaskPost. They separate replies that share
     * getHotelDetailWithoutProduct (route map vs. nearby search), getHotelOrder (payment) and
     * getAppConfig (feedback URL vs. edit URL).
     */
    private final int JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME = 10;
    private final int JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND = 11;
    private final int JSONTASK_GET_ORDERDETAILS_FOR_PAY = 12;
    private final int JSONTASK_GETAPPCONFIG = 15;
    private final int JSONTASK_GETAPPCONFIG_EDITODER = 17;
    private MaxHeightViewPager orderViewPager;
    private MyElongHomeOrderPagerAdapter orderPagerAdapter;
    /**
     * Told through notifyHasData whether the latest list reply produced any cards, so the host can
     * show or hide this section.
     */
    private HomeOrderListener mHomeOrderListener;
    /**
     * The order most recently sent to getOrderDetailForPay; startPayment falls back to it when
     * payOrders has no entry for the reply's order number.
     */
    private RecentHotelOrderInfo hotelOrderForPayment;
    /**
     * Index of the card the user last confirmed "ignore" on. It is -1 until then and again once the
     * next list refresh has used it, and while it is -1 a list refresh leaves the pager on its
     * current page.
     */
    private int selectedPosition = -1;
    /**
     * Filled by getOrderDetailForPay under the order number as a long, or under 0 when the number
     * does not convert, and read by startPayment when the getHotelOrder reply arrives.
     */
    private final Map<Long, RecentHotelOrderInfo> payOrders = new HashMap<Long, RecentHotelOrderInfo>();
    /**
     * Set in onStop and onDestroyView and cleared in onResume; while set, onTaskPost ignores
     * replies so none of them touch a view that is gone.
     */
    private boolean isDestroy;
    /**
     * Feedback flow state: gotoFeedBack stores the order number and tokens here, and
     * gotoFeedbackPage reads them when the getAppConfig reply with JSONTASK_GETAPPCONFIG arrives.
     */
    private String orderNo;
    private String accessToken;
    private String refreshToken;

    /**
     * Edit flow state, set by editOrder and read by processEditOrderInfoResponse when the edit URL
     * reply arrives; these fields are separate from the feedback fields so the two flows do not
     * overwrite each other.
     */
    private String edit_orderNo;
    private String edit_accessToken;
    private String edit_refreshToken;
    /**
     * Text "3", substituted for both the {5} and {10} placeholders of the edit URL template.
     */
    private String clientType = String.valueOf(3);

    @Override
    protected int attachContentView() {
        return R.layout.fragment_myelong_home_order;
    }

    /**
     * Host callback: it receives true when a list reply holds at least one order for a logged-in
     * user, and false for an empty list, a failed parse or a logged-out user.
     */
    public interface HomeOrderListener {
        public void notifyHasData(boolean hasDatas);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is looked up here so that it exists before onActivityCreated attaches the
        // adapter to it in initData.
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs both the pager found in onViewCreated and the hosting activity for the
        // adapter, so it runs here rather than earlier.
        initData();
        initEvent();
    }

    private void initView(View view) {
        orderViewPager = (MaxHeightViewPager) view.findViewById(R.id.frag_myelong_home_viewpager);
        orderViewPager.setOffscreenPageLimit(LIMIT_PAGE_NUM);
        // dip2px turns the -24 dp margin into device pixels; on a screen with density 2.0 it
        // becomes -48 px.
        orderViewPager.setPageMargin(MyElongUtils.dip2px(getActivity(), VIEW_PAGER_PAGE_MARGIN));
    }

    private void initData() {
        // The three listener instances hold no state of their own and all act on this fragment's
        // fields, so any one of them behaves the same. Both the adapter's and the pager's
        // scroll-past-last events end in onScrollLast.
        orderPagerAdapter = new MyElongHomeOrderPagerAdapter(getActivity());
        orderPagerAdapter.setOnOrderClickListener(new OnEventListenerImpl());
        orderPagerAdapter.setOnScrollLastListener(new OnEventListenerImpl());
        orderViewPager.setOnScrollLastListener(new OnEventListenerImpl());
        orderViewPager.setAdapter(orderPagerAdapter);
    }

    private void initEvent() {

    }

    public void setHomeOrderListener(HomeOrderListener listener) {
        this.mHomeOrderListener = listener;
    }

    /**
     * Requests the recent-order list with every query flag off except hotel orders, so the reply
     * holds only hotel cards. Cancel, delete, ignore, urge, a return from order details and an
     * edit in the RN page all call this to refresh.
     */
    public void sendGetTodayHotelRequest() {
        try {
            RequestOption option = new RequestOption();
            JSONObject param = new JSONObject();
            // The card number is sent without checking login; the reply handler checks isLogin
            // before it shows anything.
            param.put("CardNo", User.getInstance().getCardNo());
            RecentOrderQueryFlag queryFlag = new RecentOrderQueryFlag();
            queryFlag.queryHotelOrderFlag = true;
            queryFlag.queryFlightOrderFlag = false;
            queryFlag.queryOMSOrderFlag = false;
            queryFlag.querySceneryTicketFlag = false;
            queryFlag.queryShortRentFlag = false;
            param.put("queryFlag", queryFlag);
            option.setJsonParam(param);
            // The reply comes back to onTaskPost under getTodayOrderList. If building the request
            // throws, the exception is logged and nothing is sent, so the cards stay as they were.
            requestHttp(option, MyElongAPI.getTodayOrderList, StringResponse.class, false);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * The null checks let a host call this before initView and initData have run; the list is
     * emptied and the pager hidden until the next reply shows it again.
     */
    public void clearOrderData() {
        if (orderPagerAdapter != null) {
            orderPagerAdapter.setOrderList(null);
        }
        if (orderViewPager != null) {
            orderViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (isDestroy || t == null) {
            return;
        }
        JSONObject result = null;
        try {
            // An empty body returns without any message. A body that fastjson cannot parse is
            // logged and also ignored, so a bad reply leaves the current cards in place.
            if (StringUtils.isEmpty(((StringResponse)t).getContent())) {
                return;
            }
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (com.alibaba.fastjson.JSONException exception) {
            LogWriter.logException(TAG, "", exception);
            return;
        }

        Object tag = request.getRequestOption().getTag();
        // -1 stands for "no integer tag"; it matches none of the JSONTASK constants, so the
        // tag-dependent branches below do nothing for an untagged reply.
        int tagInt = -1;
        if (tag != null && tag instanceof Integer) {
            tagInt = (Integer) tag;
        }
        // The husky of the request option holds the MyElongAPI value that requestHttp was given,
        // which is why the switch can dispatch on it.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (result != null) {
            switch (myElongAPI) {
                case getTodayOrderList:
                    // The list reply is not passed through checkNetworkResponse;
                    // processGetTodayOrderListResponse decides from the parsed content alone
                    // whether to show cards.
                    processGetTodayOrderListResponse(result);
                    break;
                case getHotelDetailWithoutProduct:
                    if (checkNetworkResponse(result)) {
                        if (tagInt == JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME) {
                            processGuideMeToHotelResponse(result);
                        } else if (tagInt == JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND) {
                            processRecommendHotelResponse(result);
                        }
                    }
                    break;
                case urgeConfirmOrder:
                    if (checkNetworkResponse(result)) {
                        UrgeConfirmOrderEntity entity = JSON.parseObject(result.toString(), UrgeConfirmOrderEntity.class);
                        // The server's message is shown in a dialog, and the list is refreshed
                        // only after the user dismisses it, so a changed order status appears
                        // behind the dialog.
                        DialogUtils.showInfo(getActivity(), null, entity.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sendGetTodayHotelRequest();
                            }
                        });
                    }
                    break;
                case getHotelOrder:
                    // Only a reply tagged for payment goes on to the payment flow; every caller of
                    // getOrderDetailForPay in this class passes that tag.
                    if (checkNetworkResponse(result) && tagInt == JSONTASK_GET_ORDERDETAILS_FOR_PAY) {
                        processGoToPayResponse(result);
                    }
                    break;
                case getAppConfig:
                    if (checkNetworkResponse(result)) {
                        if (tagInt == JSONTASK_GETAPPCONFIG) {
                            // AppValue holds the URL template whose {n} placeholders
                            // gotoFeedbackPage fills in.
                            String url = result.getString("AppValue");
                            gotoFeedbackPage(url);
                        } else if (tagInt == JSONTASK_GETAPPCONFIG_EDITODER) {
                            processEditOrderInfoResponse(result);
                        }
                    }
                    break;
                case cancelHotelOrder:
                    if (checkNetworkResponse(result)) {
                        // The refresh is requested before the success toast; both happen only when
                        // checkNetworkResponse accepts the reply.
                        sendGetTodayHotelRequest();
                        DialogUtils.showToast(getActivity(), getString(R.string.cancel_order_succeed), true);
                    }
                    break;
                case updateOrderHideStatus:
                    if (checkNetworkResponse(result)) {
                        processDeleteSuccessResponse();
                    }
                    break;
                case ignoreComment: // 忽略点评
                    if (checkNetworkResponse(result)) {
                        processIgnoreHotelCommentResponse();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes the ignored card from the adapter at once so the user sees it go. 500 ms later the
     * list is fetched again, and that refresh moves the pager to selectedPosition and resets it to
     * -1. Handler() with no argument binds to the looper of the calling thread.
     */
    private void processIgnoreHotelCommentResponse() {
        orderPagerAdapter.removeIgnoredOrder(selectedPosition);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sendGetTodayHotelRequest();
            }
        }, 500);
    }

    /**
     * Opens the room-transfer form as a plugin screen with the order number and type 1. The click
     * event is recorded only after startActivity returns; if any step throws, the exception is
     * logged and no event is recorded.
     */
    private void gotoSellOrderToOthers(long orderNo) {
        try {
            Intent intent = Mantis.getPluginIntent(getActivity(),
                    ActivityConfig.HotelTransferRoomFillinActivity.getPackageName(),
                    ActivityConfig.HotelTransferRoomFillinActivity.getActivityName());
            intent.putExtra("OrderNo", orderNo);
            intent.putExtra("type", 1);
            getActivity().startActivity(intent);
            MVTTools.recordClickEvent(MVT_PAGE_NAME, "h_transfer");
        } catch (Exception exception) {
            LogWriter.logException(TAG, -2, exception);
        }

    }

    /**
     * Runs after the server accepts the hide request: a short toast, then a refresh so the deleted
     * card drops out of the list.
     */
    private void processDeleteSuccessResponse() {
        DialogUtils.showToast(getActivity(), R.string.recent_hotel_order_delete_success, false);
        sendGetTodayHotelRequest();
    }

    /**
     * Chooses how to edit an order. When MVTTools gives "0" for the experiment keys (with "0" also
     * passed as the third argument) the RN edit page opens. Otherwise the AppValue template is
     * filled in and opened in WebViewActivity. edit_orderNo must already be set by editOrder.
     */
    private void processEditOrderInfoResponse(JSONObject result) {
        JSONObject editobj = result;
        if (MVTTools.getMvtExpVarValue("415", "406", "0").equals("0")) {
            gotoRNModifyPage(edit_orderNo);
        } else {
            String editUrl = editobj.getString("AppValue");
            String editUrlFormat = null;
            if (!StringUtils.isEmpty(editUrl)) {
                String sessionToken = User.getInstance().getSessionToken();
                // Without a session token the URL cannot be filled in, so the login screen opens
                // and this edit attempt stops here.
                if (StringUtils.isEmpty(sessionToken)) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra("comefrom", 5);
                    getActivity().startActivityForResult(loginIntent, ACTIVITY_LOGIN);
                    return;
                }
                // Empty or null tokens become "" because String.replace throws on a null
                // replacement.
                if (StringUtils.isEmpty(edit_accessToken)) {
                    edit_accessToken = "";
                }
                if (StringUtils.isEmpty(edit_refreshToken)) {
                    edit_refreshToken = "";
                }

                // "{10}" is replaced before "{1}". If "{1}" went first, "{10}" would turn into the
                // access token followed by "0". Example: with edit_orderNo "123", the template
                // "a={0}&b={10}" becomes "a=123&b=3".
                editUrlFormat = editUrl.replace("{0}", "" + edit_orderNo).replace("{9}", HttpHeader.getAppVersion())
                        .replace("{10}", clientType).replace("{1}", edit_accessToken).replace("{2}", edit_refreshToken)
                        .replace("{3}", "" + User.getInstance().getCardNo()).replace("{4}", HttpHeader.getChannelId())
                        .replace("{5}", clientType).replace("{6}", HttpHeader.getAppVersion()).replace("{7}", "1")
                        .replace("{8}", sessionToken);
            }
            // editUrlFormat stays null when AppValue is empty, and then nothing opens.
            if (!StringUtils.isEmpty(editUrlFormat)) {
                Intent editOrderIntent = new Intent(getActivity(), WebViewActivity.class);
                editOrderIntent.putExtra("title", getString(R.string.field_orderchange));
                editOrderIntent.putExtra("url", editUrlFormat);
                getActivity().startActivityForResult(editOrderIntent, ACTIVITY_EDITORDER);
            }
        }
    }

    /**
     * An empty order number opens nothing. The RN page's outcome returns through onActivityResult
     * under REQUEST_CODE_RNMODIFY, where the list is reloaded only if the RN cache asks for it.
     */
    private void gotoRNModifyPage(String editOrderNo) {
        if (StringUtils.isNotEmpty(editOrderNo)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderNo", editOrderNo);
            params.put("cardNo", "" + User.getInstance().getCardNo());
            RNBusinessConfigUtils.toRNForResult(getActivity(), "hotel", "editorder", params, REQUEST_CODE_RNMODIFY);
        }
    }

    /**
     * Unpacks the getHotelOrder reply into plain values, builds the submit parameters, and passes
     * the whole reply to startPayment, which reads more fields from it. The getXValue getters give
     * 0 for absent numbers, and both dates are formatted as yyyy-MM-dd for prepareSubmitParam to
     * parse back.
     */
    private void processGoToPayResponse(JSONObject result) {
        JSONObject obj;
        double sumprice;
        int paytype;
        long orderno;
        String hotelname, checkindate, checkoutdate, roomtype, hotelid;
        obj = result;
        paytype = obj.getIntValue("Payment");
        orderno = obj.getLongValue("OrderNo");
        sumprice = obj.getDoubleValue("SumPrice");
        hotelname = obj.getString("HotelName");
        hotelid = obj.getString("HotelId");
        // countDown becomes 0 when absent and is passed on unchanged as the payment screen's
        // countdown extra.
        long countdownTime = obj.getLongValue("countDown"); // 倒计时
        checkindate = MyElongUtils.formatJSONDate("yyyy-MM-dd", obj.getString("ArriveDate"));
        checkoutdate = MyElongUtils.formatJSONDate("yyyy-MM-dd", obj.getString("LeaveDate"));
        roomtype = obj.getString("MRoomTypeName");
        int roomcount = obj.getIntValue("RoomCount");

        JSONObject payInfo = obj.getJSONObject("ThirdPartyPaymentInfo");
        // PaymentAmount stays 0.0 when ThirdPartyPaymentInfo is absent, which makes
        // prepareSubmitParam use SumPrice as the amount.
        Double priceforpayment = 0.0;
        if (payInfo != null) {
            priceforpayment = payInfo.getDoubleValue("PaymentAmount");
        }
        String prepayDesc = obj.getString("PrepayRule");
        String vouchDesc = obj.getString("VouchRule");

        HotelOrderSubmitParam submitParam = prepareSubmitParam(paytype, sumprice, hotelname, hotelid, checkindate,
                checkoutdate, roomtype, roomcount, priceforpayment, prepayDesc, vouchDesc);

        startPayment(obj, paytype, orderno, hotelname, submitParam, countdownTime);
    }

    /**
     * Opens a nearby-hotel search around the ordered hotel's coordinates for a one-night stay
     * starting today. If Latitude or Longitude is absent, toString on null throws; the exception
     * is caught and logged, and no screen opens.
     */
    private void processRecommendHotelResponse(JSONObject result) {
        try {
            HashMap<String, Object> hotelinfo = JSONHelper.convert2HashMap(result, null);
            HotelSearchParam searchParam = new HotelSearchParam();
            if (hotelinfo != null) {
                searchParam.CityName = (String) hotelinfo.get("CityName");
                searchParam.CityID = (String) hotelinfo.get("CityId");
                searchParam.Latitude = Double.parseDouble(hotelinfo.get("Latitude").toString());
                searchParam.Longitude = Double.parseDouble(hotelinfo.get("Longitude").toString());
            }

            // The check-in date is the calendar's current day, and a clone moved forward one day
            // gives check-out, so the search covers exactly one night.
            Calendar checkinDate = CalendarUtils.getCalendarInstance();
            Calendar checkoutDate = (Calendar) checkinDate.clone();
            checkoutDate.add(Calendar.DATE, 1);
            searchParam.LowestPrice = 0;
            searchParam.HighestPrice = 0;
            searchParam.SearchType = HotelSearchParam.SEARCH_TYPE_NEARBY;
            searchParam.IsPositioning = true;
            searchParam.MutilpleFilter = 1460;
            searchParam.Radius = 5000;

            searchParam.CheckInDate = checkinDate;
            searchParam.CheckOutDate = checkoutDate;
            // Card number and member level are added only for a logged-in user; otherwise they
            // keep their defaults in HotelSearchParam.
            if (User.getInstance().isLogin()) {
                searchParam.CardNo = User.getInstance().getCardNo();
                searchParam.MemberLevel = User.getInstance().getUserLever();
            }

            Intent hotelListIntent = Mantis.getPluginIntent(getActivity(),
                    RouteConfig.HotelListActivity.getPackageName(),
                    RouteConfig.HotelListActivity.getAction());
            hotelListIntent.putExtra("search_type", 2);
            // Set before the toJSONString call just below, so the value is part of the serialized
            // search parameters.
            searchParam.IsAroundSale = false;
            hotelListIntent.putExtra("HotelSearchParam", JSONObject.toJSONString(searchParam));
            hotelListIntent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected
                    .getIdWithMyHoteOrderCardToHotelList.getStrEntraceId());
            hotelListIntent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected
                    .getIdWithMyHoteOrderCardToHotelList.getStrActivityId());
            hotelListIntent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
            getActivity().startActivity(hotelListIntent);
        } catch (Exception exception) {
            LogWriter.logException(TAG, "", exception);
        }
    }

    /**
     * Opens the hotel's map screen and passes the entire hotel-detail reply as a JSON string, with
     * from_hotelorder set so that screen knows where the user came from.
     */
    private void processGuideMeToHotelResponse(JSONObject result) {
        try {
            Intent intent = Mantis.getPluginIntent(getActivity(),
                    RouteConfig.HotelDetailsMapActivity.getPackageName(),
                    RouteConfig.HotelDetailsMapActivity.getAction());
            intent.putExtra("from_hotelorder", true);
            intent.putExtra("m_hotelDetailsInfoWithoutRoomGroup", result.toJSONString());
            intent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected
                    .getIdWithMyHoteOrderCardToHotelDetailsMap.getStrEntraceId());
            intent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected
                    .getIdWithMyHoteOrderCardToHotelDetailsMap.getStrActivityId());
            intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
            getActivity().startActivity(intent);
        } catch (Exception exception) {
            LogWriter.logException(TAG, "", exception);
        }
    }

    /**
     * Shows the cards only when the user is logged in and the reply parses with at least one
     * order. A parse failure, an empty list or a logged-out user hides the pager and reports false
     * to the listener, even if the server did return orders.
     */
    private void processGetTodayOrderListResponse(JSONObject obj) {
        GetRecentOrdersResp resp = null;
        try {
            resp = JSON.parseObject(obj.toJSONString(), GetRecentOrdersResp.class);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }

        if (User.getInstance().isLogin() && resp != null && resp.recentOrderInfos != null
                && resp.recentOrderInfos.size() >= 1) {
            List<RecentOrderInfo> orderInfos = resp.recentOrderInfos;

            if (mHomeOrderListener != null) {
                mHomeOrderListener.notifyHasData(true);
            }

            orderViewPager.setVisibility(View.VISIBLE);
            if (orderPagerAdapter != null) {
                orderPagerAdapter.setOrderList(orderInfos);
            }
            // After an ignore, selectedPosition holds the card the user was on; the pager goes
            // back to it and the value resets to -1, so later refreshes leave the page alone.
            if (selectedPosition >= 0) {
                orderViewPager.setCurrentItem(selectedPosition);
                selectedPosition = -1;
            }
            // When the current index equals the adapter count, one past the last card, the pager
            // steps back to the last card. Index 0 is excluded so an empty adapter is never sent
            // to -1; for example, with 2 cards and index 2 it moves to index 1.
            if (orderViewPager.getCurrentItem() != 0
                    && orderViewPager.getCurrentItem() == orderPagerAdapter.getCount()) {
                orderViewPager.setCurrentItem(orderPagerAdapter.getCount() - 1, true);
            }
        } else {
            if (mHomeOrderListener != null) {
                mHomeOrderListener.notifyHasData(false);
            }
            orderViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * As an inner class, every callback reaches the fragment's fields and helpers directly. Hotel
     * card callbacks mostly forward to the private methods below, which send a request or open a
     * screen.
     */
    public class OnEventListenerImpl implements MaxHeightViewPager.OnScrollLastListener, RecentOrderClickListener {

        @Override
        public void onScrollLast() {
            if (User.getInstance().isLogin()) {
                Intent unpaidOrderIntent = new Intent(getActivity(), MyElongOrderListActivity.class);
                unpaidOrderIntent.putExtra("bundle_key_4_myelong_order_type", "全部订单");
                getActivity().startActivity(unpaidOrderIntent);
            } else {
                getActivity().startActivity(new Intent(getActivity(), OrderManagerActivity.class));
            }
            MVTTools.recordClickEvent(MVT_PAGE_NAME, "tonewlyorderlist");
        }

        @Override
        public void onOpenAssureHelpTip() {
            DialogUtils.showInfo(getActivity(), getActivity().getResources().getString(R.string.assure_title), getActivity()
                    .getResources().getString(R.string.home_order_assure_help_tip), R.string.confirm_get_it, null);
        }

        @Override
        public void onClick_hotel_guideme(RecentHotelOrderInfo hotelOrder) {
            getHotelDetailForGuideMe(hotelOrder);
        }

        @Override
        public void onClick_hotel_againorder(RecentHotelOrderInfo hotelOrder) {
            rebookHotel(hotelOrder);
        }

        @Override
        public void onClick_hotel_urge(RecentHotelOrderInfo hotelOrder) {
            urgeOrder(hotelOrder);
        }

        @Override
        public void onClick_hotel_pay(RecentHotelOrderInfo hotelOrder) {
            getOrderDetailForPay(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);

            InfoEvent info = new InfoEvent();
            info.put("oid", hotelOrder.orderId);
            info.put("ecrd", "" + User.getInstance().getCardNo());
            MVTTools.recordInfoEvent(MVT_PAGE_NAME, "topay", info);
        }

        @Override
        public void onClick_hotel_assure(RecentHotelOrderInfo hotelOrder) {
            getOrderDetailForPay(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);

            InfoEvent info = new InfoEvent();
            info.put("oid", hotelOrder.orderId);
            info.put("ecrd", "" + User.getInstance().getCardNo());
            MVTTools.recordInfoEvent(MVT_PAGE_NAME, "toguarantee", info);
        }

        @Override
        public void onClick_hotel_feedback(RecentHotelOrderInfo hotelOrder) {
            gotoFeedBack(hotelOrder);
        }

        @Override
        public void onClick_hotel_refusereason(RecentHotelOrderInfo hotelOrder) {
            try {
                Intent intent = Mantis.getPluginIntent(getActivity(),
                        RouteConfig.HotelOrderFlowActivity.getPackageName(),
                        RouteConfig.HotelOrderFlowActivity.getAction());
                intent.putExtra("OrderNo", MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
                getActivity().startActivity(intent);
            } catch (Exception exception) {
                LogWriter.logException(TAG, "", exception);
            }
        }

        @Override
        public void onClick_hotel_continueorder(RecentHotelOrderInfo hotelOrder) {
            rebookHotel(hotelOrder);
        }

        @Override
        public void onClick_hotel_failreason(RecentHotelOrderInfo hotelOrder) {
            try {
                Intent intent = Mantis.getPluginIntent(getActivity(),
                        RouteConfig.HotelOrderFlowActivity.getPackageName(),
                        RouteConfig.HotelOrderFlowActivity.getAction());
                intent.putExtra("OrderNo", MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
                getActivity().startActivity(intent);
            } catch (Exception exception) {
                LogWriter.logException(TAG, "", exception);
            }
        }

        @Override
        public void onClick_hotel_orderprogress(RecentHotelOrderInfo hotelOrder) {
            try {
                Intent intent = Mantis.getPluginIntent(getActivity(),
                        RouteConfig.HotelOrderFlowActivity.getPackageName(),
                        RouteConfig.HotelOrderFlowActivity.getAction());
                intent.putExtra("OrderNo", MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
                startActivity(intent);
            } catch (Exception exception) {
                LogWriter.logException(TAG, "", exception);
            }
        }

        @Override
        public void onClick_hotel_ordereditandcancel(RecentHotelOrderInfo hotelOrder) {
            editOrCancelOrder(hotelOrder);
        }

        @Override
        public void onClick_hotel_ordercall(RecentHotelOrderInfo hotelOrder) {
            callHotel(hotelOrder);
        }

        @Override
        public void onClick_hotel_ordercomment(RecentHotelOrderInfo hotelOrder) {
            if (hotelOrder != null) {
                commentHotel(hotelOrder);

                InfoEvent info = new InfoEvent();
                info.put("oid", hotelOrder.orderId);
                info.put("ecrd", "" + User.getInstance().getCardNo());
                // sthm records the card's status text, or "" when the status object or its text is
                // absent.
                info.put("sthm",
                        (hotelOrder.orderAndPayStatus == null || StringUtils
                                .isEmpty(hotelOrder.orderAndPayStatus.Status)) ? "" : hotelOrder.orderAndPayStatus.Status);
                MVTTools.recordInfoEvent(MVT_PAGE_NAME, "orderreview", info);
            }
        }

        @Override
        public void onClick_hotel_ignore(final RecentHotelOrderInfo hotelOrder, final int position) {
            DialogUtils.showConfirmDialog(getActivity(), "确定忽略吗？", "忽略后还可以去订单详情页点评", R.string.confirm,
                    R.string.cancel2, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                selectedPosition = position;
                                sendHotelIgnoreRequest(hotelOrder);
                            }
                        }
                    });
        }

        @Override
        public void onClick_hotel_orderedit(RecentHotelOrderInfo hotelOrder) {
            editOrder(hotelOrder);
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
        public void onHomeOrderItemClick(RecentHotelOrderInfo hotelOrder) {
            if (hotelOrder != null) {
                gotoHotelOrderDetail(hotelOrder);
            }
        }

        @Override
        public void onClick_hotel_tradedetail(RecentHotelOrderInfo hotelOrder) {
            try {
                Intent intent = Mantis.getPluginIntent(getActivity(),
                        RouteConfig.HotelOrderTradeFlowActivity.getPackageName(),
                        RouteConfig.HotelOrderTradeFlowActivity.getAction());
                intent.putExtra("OrderNo", MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
                int businessType = hotelOrder.payment == 1 ? BIZTYPE_HOTEL_PREPAY : BIZTYPE_HOTEL;
                intent.putExtra("BusinessType", businessType);
                getActivity().startActivity(intent);
            } catch (Exception exception) {
                LogWriter.logException(TAG, "", exception);
            }
        }

        @Override
        public void onClick_hotel_applycashback(RecentHotelOrderInfo hotelOrder, View view) {
        }

        @Override
        public void onClick_hotel_deleteorder(final RecentHotelOrderInfo hotelOrder, final int position) {
            handleDeleteHotelOrder(hotelOrder);
        }

        @Override
        public void onClick_hotel_repay(RecentHotelOrderInfo hotelOrder) {
            getOrderDetailForPay(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);

            InfoEvent info = new InfoEvent();
            info.put("oid", hotelOrder.orderId);
            info.put("ecrd", "" + User.getInstance().getCardNo());
            MVTTools.recordInfoEvent(MVT_PAGE_NAME, "topay", info);
        }

        @Override
        public void onClick_hotel_revouch(RecentHotelOrderInfo hotelOrder) {
            getOrderDetailForPay(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);

            InfoEvent info = new InfoEvent();
            info.put("oid", hotelOrder.orderId);
            info.put("ecrd", "" + User.getInstance().getCardNo());
            MVTTools.recordInfoEvent(MVT_PAGE_NAME, "toguarantee", info);
        }

        @Override
        public void onClick_hotel_transferSell(RecentHotelOrderInfo hotelOrder) {
            if (hotelOrder != null) {
                try {
                    // Long.parseLong throws on an id that is not numeric; the exception is caught
                    // and logged, and the transfer screen does not open. This differs from the
                    // other handlers, which convert such ids to 0.
                    long orderId = Long.parseLong(hotelOrder.orderId);
                    gotoSellOrderToOthers(orderId);
                } catch (NumberFormatException e) {
                    LogWriter.logException(TAG, -2, e);
                }
            }
        }

        @Override
        public void onClick_hotel_creditVouch(RecentHotelOrderInfo hotelOrder) {
            getOrderDetailForPay(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_hotel_bookingPay(RecentHotelOrderInfo hotelOrder) {
            getOrderDetailForPay(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
        }

        @Override
        public void onClick_ihotel_deleteorder(RecentIhotelOrderInfo ihotelOrder, int position) {

        }

        @Override
        public void onClick_ihotel_reorder(RecentIhotelOrderInfo ihotelOrder, int position) {

        }

        @Override
        public void onClick_ihotel_ask_the_way(RecentIhotelOrderInfo ihotelOrder, int position) {

        }

        @Override
        public void onClick_ihotel_comments(RecentIhotelOrderInfo ihotelOrder, int position) {

        }

        @Override
        public void onClick_ihotel_guarantee(RecentIhotelOrderInfo ihotelOrder, int position) {

        }

        @Override
        public void onClick_ihotel_pay(RecentIhotelOrderInfo ihotelOrder, int position) {

        }

        @Override
        public void onClick_ticket_gotospot(RecentSceneryTicketOrderInfo ticketOrder) {

        }

        @Override
        public void onClick_ticket_gotopay(RecentSceneryTicketOrderInfo ticketOrder) {

        }
    }

    /**
     * Asks the server to drop the card's comment prompt; businessType "H" marks it as a hotel
     * order. A null order sends nothing. The reply ends in processIgnoreHotelCommentResponse.
     */
    private void sendHotelIgnoreRequest(RecentHotelOrderInfo hotelOrder) {
        if (hotelOrder != null) {
            RequestOption option = new RequestOption();
            JSONObject param = new JSONObject();
            param.put("cardNo", "" + User.getInstance().getCardNo());
            param.put("orderNo", hotelOrder.orderId);
            param.put("businessType", "H");
            option.setJsonParam(param);
            requestHttp(option, MyElongAPI.ignoreComment, StringResponse.class, true);
        }
    }

    /**
     * Hides the order on the server through updateOrderHideStatus; the reply triggers the toast
     * and refresh in processDeleteSuccessResponse.
     */
    private void sendDeleteOrderRequest(String orderId) {
        JSONObject param = new JSONObject();
        param.put("CardNo", User.getInstance().getCardNo());
        param.put("OrderNo", orderId);
        RequestOption req = new RequestOption();
        req.setJsonParam(param);
        requestHttp(req, MyElongAPI.updateOrderHideStatus, StringResponse.class, true);
    }

    /**
     * Confirms before deleting. The isWindowLocked check comes first, then only the positive
     * button sends the request, so dismissing the dialog deletes nothing.
     */
    private void handleDeleteHotelOrder(final RecentHotelOrderInfo hotelOrder) {
        DialogUtils.showConfirmDialog(getActivity(), "删除订单", getString(R.string.recent_hotel_order_delete_tip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isWindowLocked()) {
                            return;
                        }
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }

                        sendDeleteOrderRequest(hotelOrder.orderId);
                    }
                });
    }

    /**
     * Fetches hotel details for the nearby search with tonight and tomorrow as dates and tags the
     * request JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND so onTaskPost hands the reply to
     * processRecommendHotelResponse.
     */
    private void getHotelDetailForRecommend(RecentHotelOrderInfo order) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("HotelId", order.hotelId);
            Calendar indata = CalendarUtils.getCalendarInstance();
            Calendar outdata = (Calendar) indata.clone();
            outdata.add(Calendar.DATE, 1);
            obj.put("CheckInDate", MyElongUtils.toJSONDate(indata));
            obj.put("CheckOutDate", MyElongUtils.toJSONDate(outdata));
            obj.put(AppConstants.SEARCH_FROM_ID,
                    HotelSearchTraceIDConnected.getIdWithMyHoteOrderCardToHotelDetails.getStrEntraceId());
            obj.put(AppConstants.SEARCH_HUODONG_ID,
                    HotelSearchTraceIDConnected.getIdWithMyHoteOrderCardToHotelDetails.getStrActivityId());
            obj.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());
            RequestOption req = new RequestOption();
            req.setJsonParam(obj);
            req.setTag(JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND);
            requestHttp(req, MyElongAPI.getHotelDetailWithoutProduct, StringResponse.class, true);
        } catch (Exception exception) {
            LogWriter.logException(TAG, "", exception);
        }
    }

    /**
     * Cancels only on the positive button. If building or sending the request throws, a crash log
     * goes to the server and no cancel is sent; on success onTaskPost refreshes the list and shows
     * a toast.
     */
    private void cancelOrder(final RecentHotelOrderInfo order) {
        DialogUtils.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.cancel_order_prompt),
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

                            default:
                                break;
                        }
                    }
                }, 1);
    }

    /**
     * Opens the comment form with the order's hotel, room and order number serialized as JSON
     * under commentData; businessType "H" matches the value the ignore request uses.
     */
    private void commentHotel(RecentHotelOrderInfo order) {
        Intent intent = new Intent(getActivity(), MyElongHotelCommentFillinActivity.class);
        CommentHotelInfo commentInfo = new CommentHotelInfo();
        commentInfo.HotelId = order.hotelId;
        commentInfo.HotelName = order.hotelName;
        commentInfo.OrderID = order.orderId;
        commentInfo.ClickStatus = 1;
        commentInfo.roomTypeName = order.roomTypeName;
        commentInfo.businessType = "H";// 业务类型：酒店
        intent.putExtra("commentData", JSON.toJSONString(commentInfo));
        getActivity().startActivity(intent);
    }

    /**
     * With no phone number a toast is shown. When several numbers are joined by "、", only the
     * first is offered, for example "12345、67890" becomes "12345", and it is shown in the confirm
     * dialog's title.
     */
    private void callHotel(RecentHotelOrderInfo order) {
        String hotelTel = order.hotelPhone;
        if (StringUtils.isEmpty(hotelTel)) {
            DialogUtils.showToast(getActivity(), getString(R.string.hotelorder_notel_warning), true);
        } else {
            String tel = hotelTel.contains("、") ? hotelTel.substring(0, hotelTel.indexOf("、")) : hotelTel;
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.hotelorder_callhotel) + tel, null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dialling happens only on the positive button while the window is not
                            // locked, and is skipped when IConfig reports auto-test mode.
                            if (isWindowLocked() || which != DialogInterface.BUTTON_POSITIVE) {
                                return;
                            }
                            if (IConfig.getAutoTestOn()) {
                                return;
                            }
                            try {
                                Utils.callServerPhone(getActivity(), tel);
                            } catch (Exception e) {
                                LogWriter.logException(TAG, "", e);
                            }
                        }
                    });
        }
    }

    /**
     * Asks the app config for the edit-order URL template under the tag
     * JSONTASK_GETAPPCONFIG_EDITODER; the reply goes to processEditOrderInfoResponse.
     */
    private void requestGetAppConfig() {
        try {
            JSONObject param = new JSONObject();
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
     * edit_orderNo is stored first because the reply handler reads it. When both
     * WXSharedPreferencesTools tokens exist they are kept for the URL and the config is requested.
     * Otherwise a session token is required, and without one the login screen opens instead.
     */
    private void editOrder(RecentHotelOrderInfo order) {
        edit_orderNo = order.orderId;
        String wxToken = WXSharedPreferencesTools.getInstance().getToken(getActivity());
        String wxRefreshToken = WXSharedPreferencesTools.getInstance().getRefreshToken(getActivity());// 微信授权返回码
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
					Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
					loginIntent.putExtra("comefrom", 5);
					getActivity().startActivityForResult(loginIntent, ACTIVITY_LOGIN);
				}
			} catch (Exception e) {
				LogWriter.logException(TAG, "", e);
			}
		}
	}

    /**
     * Offers edit and cancel in a single-choice list. The list is opened with id 0, which is the
     * only id the selector reacts to, and values[0] is the chosen index: 0 edits, 1 cancels, and
     * anything else does nothing.
     */
    private void editOrCancelOrder(final RecentHotelOrderInfo order) {
        String[] actions = {"修改订单", "取消订单"};
        ArrayAdapter<String> m_callAdapter = new ArrayAdapter<String>(getActivity(), R.layout.checklist_item,
                R.id.checklist_item_text, actions);
        IValueSelectorListener selectorListener = new IValueSelectorListener() {

            @Override
            public void onValueSelected(int id, Object... values) {
                if (id == 0) {
                    int position = MyElongUtils.convertToInt(values[0], 0);
                    switch (position) {
                        case 0: // 修改订单
                            editOrder(order);
                            break;
                        case 1: // 取消订单
                            cancelOrder(order);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        DialogUtils.popupValueSingleCheckList(getActivity(), 0, getString(R.string.hotelorder_selectaction),
                m_callAdapter, -1, selectorListener);
    }

    private void showCanotFeedbackInfo() {
        DialogUtils.showToast(getActivity(), getString(R.string.hotel_order_feedback_error), true);
    }

    /**
     * Needs both the URL template and the orderNo stored by gotoFeedBack; if either is empty, the
     * user gets the cannot-feedback toast. Placeholders {0} to {8} are filled in the same way as
     * the edit URL, with {5} fixed to "3".
     */
    private void gotoFeedbackPage(String url) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(orderNo)) {
            showCanotFeedbackInfo();
            return;
        }
        String sessionToken = User.getInstance().getSessionToken();
        if (StringUtils.isEmpty(sessionToken)) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra("comefrom", 5);
            getActivity().startActivityForResult(loginIntent, ACTIVITY_LOGIN);
            return;
        }
        if (StringUtils.isEmpty(accessToken)) {
            accessToken = "";
        }
        if (StringUtils.isEmpty(refreshToken)) {
            refreshToken = "";
        }
        String feedbackUrl = url.replace("{0}", "" + orderNo).replace("{1}", accessToken).replace("{2}", refreshToken)
                .replace("{3}", "" + User.getInstance().getCardNo()).replace("{4}", HttpHeader.getChannelId())
                .replace("{5}", String.valueOf(3)).replace("{6}", HttpHeader.getAppVersion())
                .replace("{7}", "1").replace("{8}", sessionToken);
        Intent feedbackIntent = new Intent(getActivity(), WebViewActivity.class);
        feedbackIntent.putExtra("title", getString(R.string.check_in_feed));
        feedbackIntent.putExtra("url", feedbackUrl);
        getActivity().startActivityForResult(feedbackIntent, ACTIVITY_FEEDBACK);
    }

    /**
     * Requests the feedback URL template tagged JSONTASK_GETAPPCONFIG; if setting the key throws,
     * a crash log is sent and the cannot-feedback toast is shown instead.
     */
    private void requestFeedbackUrl() {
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

    /**
     * Same token rules as editOrder, but for the feedback flow and its own fields; here the login
     * screen is started with plain startActivity.
     */
    private void gotoFeedBack(RecentHotelOrderInfo order) {
        orderNo = order.orderId;
        String wxToken = WXSharedPreferencesTools.getInstance().getToken(getActivity());
        String wxRefreshToken = WXSharedPreferencesTools.getInstance().getRefreshToken(getActivity());// 微信授权返回码
		if (wxToken != null && wxRefreshToken != null) {
			accessToken = wxToken;
			refreshToken = wxRefreshToken;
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
						Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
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
     * Stores the card's order for startPayment, which reads the insurance price and PayTypes from
     * it when the reply arrives. Each order is also kept by its order number, so the reply is
     * matched with its own card.
     */
    private void getOrderDetailForPay(RecentHotelOrderInfo order, int tagId) {
        hotelOrderForPayment = order;
        payOrders.put(MyElongUtils.convertToLong(order.orderId, 0L), order);
        JSONObject obj = new JSONObject();
        try {
            obj.put("CardNo", User.getInstance().getCardNo());
            // An id that does not convert is sent as 0, and it is also stored under 0 in
            // payOrders.
            obj.put("OrderNo", MyElongUtils.convertToLong(order.orderId, 0L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestOption req = new RequestOption();
        req.setJsonParam(obj);
        req.setTag(tagId);
        requestHttp(req, MyElongAPI.getHotelOrder, StringResponse.class, true);
    }

    /**
     * Asks the server to hurry the hotel's confirmation; the message in the reply is shown in a
     * dialog, and dismissing it refreshes the list.
     */
    private void urgeOrder(RecentHotelOrderInfo order) {
        JSONObject params = new JSONObject();
        try {
            params.put("isGetRequest", true);
            params.put("OrderNo", MyElongUtils.convertToLong(order.orderId, 0L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestOption req = new RequestOption();
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.urgeConfirmOrder, StringResponse.class, true);
    }

    /**
     * Opens hotel details for booking again, passing only hotel id and city name as the request
     * parameters plus the trace extras used by the other hotel screens.
     */
    private void rebookHotel(RecentHotelOrderInfo order) {
        try {
            Intent intent = Mantis.getPluginIntent(getActivity(),
                    RouteConfig.HotelDetailsActivity.getPackageName(),
                    RouteConfig.HotelDetailsActivity.getAction());
            HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
            refreshParams.HotelId = order.hotelId;
            refreshParams.CityName = order.cityName;
            intent.putExtra("HotelInfoRequestParam", JSONObject.toJSONString(refreshParams));
            intent.putExtra("orderEntrance", 1008);
            intent.putExtra(AppConstants.SEARCH_FROM_ID,
                    HotelSearchTraceIDConnected.getIdWithMyHoteOrderCardToHotelDetails.getStrEntraceId());
            intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                    HotelSearchTraceIDConnected.getIdWithMyHoteOrderCardToHotelDetails.getStrActivityId());
            intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
            getActivity().startActivity(intent);
        } catch (Exception exception) {
            LogWriter.logException(TAG, "", exception);
        }
    }

    /**
     * A null order opens nothing. An id that does not parse is logged and nothing opens. The
     * details screen is started for a result with ACTIVITY_HOTEL_DETAIL.
     */
    private void gotoHotelOrderDetail(RecentHotelOrderInfo hotelOrderInfo) {
        if (hotelOrderInfo != null) {
            try {
                Intent intent = Mantis.getPluginIntent(getActivity(),
                        RouteConfig.HotelOrderDetailsActivity.getPackageName(),
                        RouteConfig.HotelOrderDetailsActivity.getAction());
                intent.putExtra("OrderNo", Long.parseLong(hotelOrderInfo.orderId));
                getActivity().startActivityForResult(intent, ACTIVITY_HOTEL_DETAIL);
            } catch (Exception exception) {
                LogWriter.logException(TAG, -2, exception);
            }
        }
    }

    /**
     * Fetches hotel details for the route map with tonight and tomorrow as dates, tagged
     * JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME so the reply reaches processGuideMeToHotelResponse.
     */
    private void getHotelDetailForGuideMe(RecentHotelOrderInfo order) {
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
            obj.put("CheckInDate", CalendarUtils.toJSONDate(indata));
            obj.put("CheckOutDate", CalendarUtils.toJSONDate(outdata));

            // 设置Trace、acitivity相关参数
            obj.put(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected
                    .getIdWithMyHoteOrderCardToHotelDetails.getStrEntraceId());
            obj.put(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected
                    .getIdWithMyHoteOrderCardToHotelDetails.getStrActivityId());
            obj.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());
            option.setJsonParam(obj);
            option.setTag(JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME);
            requestHttp(option, MyElongAPI.getHotelDetailWithoutProduct, StringResponse.class, true);
        } catch (Exception exception) {
            LogWriter.logException(TAG, "", exception);
        }
    }

    /**
     * Builds what the payment screen shows. VouchMoney is PaymentAmount when positive and SumPrice
     * otherwise, for example 0.0 and 458.0 give 458.0. The cancel text is prepayDesc for paytype 1
     * when present; otherwise a non-empty vouchDesc replaces it, and with both empty prepayDesc
     * stays.
     */
    private HotelOrderSubmitParam prepareSubmitParam(int paytype, double sumprice, String hotelname, String hotelid,
                                                     String checkindate, String checkoutdate, String roomtype, int roomcount, Double priceforpayment, String prepayDesc,
                                                     String vouchDesc) {
        HotelOrderSubmitParam hosparams = new HotelOrderSubmitParam();
        hosparams.VouchMoney = priceforpayment > 0 ? priceforpayment : sumprice;
        hosparams.PayType = paytype;
        hosparams.CancelDescription = prepayDesc;
        // These are the yyyy-MM-dd strings from processGoToPayResponse, parsed back into calendars
        // for the nights count and date labels in startPayment.
        hosparams.ArriveDate = CalendarUtils.parseCalendar(checkindate);
        hosparams.LeaveDate = CalendarUtils.parseCalendar(checkoutdate);
        hosparams.HotelName = hotelname;
        hosparams.HotelId = hotelid;
        hosparams.RoomTypeName = roomtype;
        hosparams.RoomCount = roomcount;
        if (paytype == 1 && !StringUtils.isEmpty(prepayDesc)) {
            hosparams.CancelDescription = prepayDesc;
        } else if (!StringUtils.isEmpty(vouchDesc)) {
            hosparams.CancelDescription = vouchDesc;
        }

        return hosparams;
    }

    /**
     * Picks the payment screen from the reply: isBooking first; then paymentFlowType 0 chooses
     * prepay or vouch by paytype, 1 the credit-stay counter, and 2 the flash-live counter by
     * VouchSet. It then fills the extras, and any exception is logged, in which case no screen
     * opens.
     */
    private void startPayment(JSONObject obj, int paytype, long orderno, String hotelname, HotelOrderSubmitParam submitParam, long countdownTime) {
        try {
            Intent intent = null;
            Integer paymentFlowType = obj.getInteger("paymentFlowType");
            String VouchSet = obj.getString("VouchSet");
            boolean isBooking = obj.getBoolean("isBooking");
            if (isBooking){
                intent = Mantis.getPluginIntent(getActivity(),
                        ActivityConfig.BookingHotelPaymentCounter.getPackageName(),
                        ActivityConfig.BookingHotelPaymentCounter.getActivityName());
            }else if (paymentFlowType == 0) {
                if (paytype == 1) {
                    intent = Mantis.getPluginIntent(getActivity(),
                            RouteConfig.PreHotelPaymengCounterImpl.getPackageName(),
                            RouteConfig.PreHotelPaymengCounterImpl.getAction());
                } else {
                    intent = Mantis.getPluginIntent(getActivity(),
                            RouteConfig.VouchHotelPaymengCounterImpl.getPackageName(),
                            RouteConfig.VouchHotelPaymengCounterImpl.getAction());
                }
            } else if (paymentFlowType == 1) {
                intent = Mantis.getPluginIntent(getActivity(),
                        RouteConfig.PreHotelPaymengXYZ.getPackageName(),
                        RouteConfig.PreHotelPaymengXYZ.getAction());
                String creditChannelId = obj.getString("creditChannelId");
                // A credit channel id, when present, switches the credit-stay screen to payType 3
                // on that channel.
                if (StringUtils.isNotEmpty(creditChannelId)) {//信用住支付渠道
                    intent.putExtra("payType", 3);
                    intent.putExtra("channelId", creditChannelId);
                }
            } else if (paymentFlowType == 2) {
                if ("CreditCard".equals(VouchSet)){
                    intent = Mantis.getPluginIntent(getActivity(),
                            RouteConfig.PreHotelPaymengFlashLive.getPackageName(),
                            RouteConfig.PreHotelPaymengFlashLive.getAction());
                }else {
                    intent = Mantis.getPluginIntent(getActivity(),
                            RouteConfig.PreHotelPaymengFlashLiveGuarantee.getPackageName(),
                            RouteConfig.PreHotelPaymengFlashLiveGuarantee.getAction());
                }
            }

            //取消保险
            int cancelingCoverage = obj.getBoolean("isVouchInsurance")?1:0;
            intent.putExtra("bundle_key_4_canceling_coverage", cancelingCoverage);

            //保险
            RecentHotelOrderInfo payOrder = payOrders.get(orderno);
            if (payOrder == null) {
                payOrder = hotelOrderForPayment;
            }
            BigDecimal insurancePrice = payOrder.insurancePrice;
            // intValue truncates, so the insurance remark appears only for a price of at least 1;
            // a price of 0.5 adds no remark.
            if (insurancePrice != null && insurancePrice.intValue() > 0) {
                String formatStr = "(含%1$s保险)";
                intent.putExtra("Payment_PriceRemark", String.format(formatStr, "¥" + MyElongUtils.doubleFormat(insurancePrice.doubleValue())));
            }
            List<String> payTypes = payOrder.PayTypes;
            // The first entry of PayTypes becomes productId; with no pay types, the extra is left
            // out.
            if (payTypes != null && payTypes.size() > 0) {
                intent.putExtra("productId", payTypes.get(0));
            }
            intent.putExtra("orderId", String.valueOf(orderno));
            intent.putExtra("hotelName", hotelname);
            intent.putExtra("totalPrice", obj.getDouble("payAmount"));
            intent.putExtra("weiXinProductName", "艺龙酒店（酒店订单ID：" + String.valueOf(orderno) + ")");
            intent.putExtra("tradeToken", obj.getString("tradeNo"));
            intent.putExtra("notifyUrl", obj.getString("notifyUrl"));
            intent.putExtra("isCanback", true);
            // payFrom is 0 for paytype 1 and 5 for any other pay type.
            intent.putExtra("payFrom", paytype == 1 ? 0 : 5);
            intent.putExtra("isCanback", true);
            intent.putExtra("descTitle", submitParam.HotelName);

            String ticketDesc = obj.getString("ticketDesc");
            if (!StringUtils.isEmpty(ticketDesc)) {
                // The subhead is the room type, a tab and the room count in brackets, for example
                // "Deluxe\t（2间）", followed by the ticket description when the reply has one.
                intent.putExtra("descSubhead", submitParam.RoomTypeName + "\t（" + submitParam.RoomCount + "间）（" + ticketDesc + "）");
            } else {
                intent.putExtra("descSubhead", submitParam.RoomTypeName + "\t（"
                        + submitParam.RoomCount + "间）");
            }

            String checkinDate = MyElongUtils.formatJSONDate("MM月dd日", submitParam.getArriveDate());
            String checkoutDate = MyElongUtils.formatJSONDate("MM月dd日", submitParam.getLeaveDate());
            String checkinoutInfo = getString(R.string.customer_state2, checkinDate, checkoutDate);
            // The night count comes from the leave and arrive dates parsed in prepareSubmitParam,
            // so a stay from one day to the next shows one night.
            String nightInfo = "共" + MyElongUtils.getIntervalDays(submitParam.LeaveDate, submitParam.ArriveDate) + "晚";
            intent.putExtra("descInfo", checkinoutInfo + "\t" + nightInfo);
            intent.putExtra("bundle_key_4_countdown_time",countdownTime);
            intent.putExtra("footInfo1", submitParam.CancelDescription);

            getActivity().startActivityForResult(intent, ACTIVITY_SECOND_PAY);
        } catch (Exception e) {
            LogWriter.logException(TAG, null, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case ACTIVITY_HOTEL_DETAIL:
            // Only a successful return from order details reloads the list.
            if (resultCode == Activity.RESULT_OK) {
                sendGetTodayHotelRequest();
            }
            break;
        case REQUEST_CODE_RNMODIFY:
            String isNeedFresh = MyElongUtils.getRNCache(getActivity(), "RN_ORDERS_REFRESH");
            if (StringUtils.isNotEmpty(isNeedFresh) && isNeedFresh.equals("1")) {
                sendGetTodayHotelRequest();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets replies to requests sent after the user returns update the
        // cards again.
        isDestroy = false;
    }

    @Override
    public void onDestroyView() {
        // Set before the superclass tears down the view, so a reply handled after this point
        // cannot touch the released pager.
        isDestroy = true;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also set on stop, so replies that arrive while the screen is not visible are ignored
        // until onResume.
        isDestroy = true;
    }

}
