/*
 * Shows one category of the user's message box as a paged list and turns a tapped message's
 * pageSkipUrl into navigation. On creation the header comes from the intent or from the category
 * id, an adapter is attached, and a first page is requested. The list's load-more callback asks
 * for later pages, and onTaskPost feeds each response back, storing the paging cursors that the
 * next request sends. openMessageURL dispatches on the link's prefix to web pages, plugin screens
 * or local activities, and sends users who are not logged in to the login screen for the remaining
 * prefixes, retrying through onActivityResult. EURL and getEURL rebuild message URLs with a
 * session token and a ref parameter.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.groupon.GrouponJumpUtils;
import com.velralio.activity.myelong.MyElongUserFeedBackHotelListActivity;
import com.velralio.activity.others.AddChannelActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongMessageBoxPartOfJuHeAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.others.HotelSearchParam;
import com.velralio.myelong.entity.request.GetMessageReq;
import com.velralio.myelong.entity.response.GetMessageBoxResp;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.CityDataUtil;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人中心---消息盒子---我的消息
 */
public class MyElongMessageBoxPartOfJuHeActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * openActivity时的Header参数
     */
    public static final String HEADER_TAG = "header";

    /**
     * openActivity时的publicNumberNameId参数,0:默认[我的消息] 1:[订单通知] 2:[活动促销] 3:[我的资产]
     */
    public static final String PNNI_TAG = "publicNumberNameId";

    /**
     * Header里面部分子类型名称集合
     */
    private final String[] publicNumberNames = new String[]{"我的消息", "订单通知", "活动促销", "我的资产"};


    /**
     * 上次加载的时间
     */
    private String prevTime = "";
    /**
     * 下一页消息的ID，为空表示第一页
     */
    private String cardNoNextPageMsgId;

    /**
     * Paging cursor for messages tied to the device, kept alongside cardNoNextPageMsgId. It is
     * copied from every page response and sent back on the next load-more request, and it is reset
     * to "" whenever a refresh starts.
     */
    private String deviceIdNextPageMsgId;

    /**
     * 跳转登录页面
     */
    private final int ACTIVITY_LOGIN = 0x00;

    /**
     * 顶部消息值
     */
    private String publicNumberNameId;

    /**
     * List with a load-more footer. It is assigned in initView, so any code that touches it must
     * run after initView.
     */
    public SuperListView superListView;

    /**
     * Remembers whether the request in flight is a first-page refresh (true) or a load-more
     * (false). onTaskPost reads it when the page arrives, so it holds the kind of the most recent
     * request sent, not of each response.
     */
    private boolean isRefresh = true;

    /**
     * The three steps run in a fixed order: initView binds superListView, which initData needs to
     * attach the adapter and to fire the first request. initEvent then hooks load-more.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_messagebox_partof_juhe);
        setHeader(R.string.myelong_message_box_title);
        initView();
        initData();
        initEvent();

    }

    /**
     * Disables the footer's default state with the loading-more text until the first response
     * calls setLastPage or cancelLastPage.
     */
    private void initView() {
        superListView = (SuperListView) findViewById(R.id.slv_message_listview);
        superListView.setFooterStyle(R.string.loading_more, false, true);
    }

    /**
     * The header extra wins when it is non-empty; otherwise the title is derived from
     * publicNumberNameId. That id is also sent with every pull request, so it must be read before
     * the first request at the end of this method.
     */
    private void initData() {
        String headerStr = getIntent().getStringExtra(HEADER_TAG);
        publicNumberNameId = getIntent().getStringExtra(PNNI_TAG);

        if (StringUtils.isEmpty(headerStr)) {
            headerStr = initHeaderStr();
        }

        setHeader(headerStr);

        myElongMessageBoxPartOfJuHeAdapter = new MyElongMessageBoxPartOfJuHeAdapter(this);
        superListView.setAdapter(myElongMessageBoxPartOfJuHeAdapter);

        // true starts a first-page load, which clears all paging cursors before the request is
        // built.
        sendPullMessageBoxByPublicNumberIdRequest(true);

    }

    /**
     * Maps publicNumberNameId to an entry of publicNumberNames. A null or non-numeric id makes
     * Integer.valueOf throw, which is logged and leaves index 0. Out-of-range values are clamped
     * to 0 as well. For example, "2" gives the third name, while "7" or "-1" gives the first.
     */
    private String initHeaderStr() {

        int nameIndex = 0;
        try {
            nameIndex = Integer.valueOf(publicNumberNameId);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2,e);
        }

        if (nameIndex < 0 || nameIndex >= publicNumberNames.length) {
            nameIndex = 0;
        }
        return publicNumberNames[nameIndex];
    }

    /**
     * Each time the list asks for more, a non-refresh request is sent, and it reuses the cursors
     * stored from the previous response.
     */
    private void initEvent() {
        superListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendPullMessageBoxByPublicNumberIdRequest(false);
            }
        });
    }

    /**
     * 通过邮箱到服务器拉消息
     */
    private void sendPullMessageBoxByPublicNumberIdRequest(boolean isRefresh) {
        // Stored on the instance so that onTaskPost can tell the adapter whether the arriving page
        // continues the list.
        this.isRefresh = isRefresh;

        // A refresh clears prevTime and both cursors, so the server returns the first page. A
        // load-more keeps the values set by the last successful response in onTaskPost.
        if (this.isRefresh) {
            prevTime = "";
            cardNoNextPageMsgId = "";
            deviceIdNextPageMsgId = "";
        }

        GetMessageReq getMessageReq = new GetMessageReq();
        getMessageReq.setCardNo(User.getInstance().getCardNo());
        getMessageReq.setPublicNumberNameId(publicNumberNameId);
        // The pull request always sends an empty msgId; a specific msgId is only sent by the
        // delete request.
        getMessageReq.setMsgId("");
        getMessageReq.setPrevTime(prevTime);
        getMessageReq.setCardNoNextPageMsgId(cardNoNextPageMsgId);

        getMessageReq.setDeviceIdNextPageMsgId(deviceIdNextPageMsgId);
        // The response is handled in onTaskPost, where the API value stored on the request selects
        // the pullMessageBoxByPublicNumberId branch.
        requestHttp(getMessageReq, MyElongAPI.pullMessageBoxByPublicNumberId,
                StringResponse.class, true);

    }


    /**
     * 删除某条消息
     *
     * @param cardNo
     * @param msgId
     */
    public void deleteMessageBoxByMsgId(long cardNo, String msgId) {
        // Only the card number and message id are set on this request. Its response just refreshes
        // the adapter in onTaskPost; the response body is not inspected.
        GetMessageReq getMessageReq = new GetMessageReq();
        getMessageReq.setCardNo(cardNo);
        getMessageReq.setMsgId(msgId);

        requestHttp(getMessageReq, MyElongAPI.deleteMessageBoxByMsgId
                , StringResponse.class, true);


    }

    /**
     * Created in initData and read in onTaskPost. A response for either request type assumes
     * initData has already run.
     */
    public MyElongMessageBoxPartOfJuHeAdapter myElongMessageBoxPartOfJuHeAdapter;

    /**
     * Handles both network calls. Results are ignored once isDestroy is set, which happens in
     * onDestroy and also between onSaveInstanceState and the next onResume. A null result or a
     * body that does not parse as a JSON object is logged or dropped before any branch runs.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> result) {
        super.onTaskPost(request, result);
        if (isDestroy) return;
        if (result == null) {
            return;
        }

        JSONObject content;

        try {
            // The cast to JSONObject throws when the body is a JSON array or a plain value, and
            // the catch below turns that into an early return.
            content = (JSONObject) JSONObject.parse(((StringResponse) result).getContent());
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }

        // The API enum that was attached to the request when it was sent identifies which call
        // this response belongs to.
        MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();

        switch (husky) {
            case pullMessageBoxByPublicNumberId:
                // Only a response accepted by the inherited network check updates the cursors and
                // the list. The footer is still told that loading finished either way.
                if (checkNetworkResponse(content)) {
                    GetMessageBoxResp getMessageBoxResp = JSONObject.parseObject(content
                            .toJSONString(), GetMessageBoxResp.class);
                    if (getMessageBoxResp != null) {

                        // Both cursors are overwritten on every accepted page, even the last one,
                        // so the next load-more sends whatever the server returned here.
                        cardNoNextPageMsgId = getMessageBoxResp.cardNoNextPageMsgId;
                        deviceIdNextPageMsgId = getMessageBoxResp.deviceIdNextPageMsgId;

                        //是否有下一页
                        if (getMessageBoxResp.isNextPage) {
                            prevTime = getMessageBoxResp.prevTime;
                            superListView.cancelLastPage();
                        } else {
                            superListView.setLastPage();
                            prevTime = "";
                        }

                        // The second argument is false for a refresh and true for a load-more,
                        // because isRefresh still holds the value set by the request that produced
                        // this page.
                        myElongMessageBoxPartOfJuHeAdapter.addData(getMessageBoxResp.messageList, !isRefresh);

                    }
                }

                // Always runs after a pull response, successful or not, so the footer leaves its
                // loading state and can trigger again.
                if (superListView != null) {
                    superListView.onLoadMoreComplete();
                }
                break;

            case deleteMessageBoxByMsgId:
                // Redraws the list from the adapter's current data. No row is removed here.
                myElongMessageBoxPartOfJuHeAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 为消息的URL追加sessiontoken（已登录时）并替换ref参数。
     */
    public static String changeURL(String url) {
        try {
            if (url == null || url.equals("")) {
                url = "";
            } else {
                EURL eu = getEURL(url);

                if (User.getInstance().isLogin()) {
                    eu.addSessionToken(User.getInstance().getSessionToken());
                }

                eu.changeRef(Utils.getChannelID());
                url = eu.getURL();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return url;
    }

    public static EURL getEURL(String url) {
        EURL result = new EURL();

        int index = url.indexOf('?');

        if (index != -1) {

            String host = url.substring(0, index);

            String params = (url.substring(index + 1, url.length()));

            result.host = host;

            String[] param = params.split("&");

            for (int i = 0; i < param.length; i++) {
                result.params.add(param[i]);
            }

        } else {
            result.host = url;
        }

        return result;

    }

    /**
     * Mutable holder for a URL split into host and ordered raw parameters. getURL joins them back
     * in list order, so edits made through changeRef and addSessionToken show up in the rebuilt
     * string.
     */
    public static class EURL {
        /**
         * host
         */
        public String host;

        /**
         * url参数部分
         */
        public List<String> params = new ArrayList<String>();

        /**
         * Looks for the first parameter starting with "ref=" and replaces it in place, so the
         * parameter order is kept. If there is none, "ref=" plus data is appended at the end. With
         * params ["ref=a", "b=1"], the call changeRef("c") gives ["ref=c", "b=1"]. Later duplicate
         * ref entries are left as they are.
         */
        public void changeRef(String data) {
            int index = -1;
            for (int i = 0; i < params.size(); i++) {
                String temp = params.get(i);
                if (temp.startsWith("ref=")) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                params.add("ref=" + data);
            } else {
                params.remove(index);
                params.add(index, "ref=" + data);
            }

        }

        /**
         * Always appends a new entry. An existing sessiontoken parameter is not looked for or
         * replaced.
         */
        public void addSessionToken(String sessionToken) {
            params.add("sessiontoken=" + sessionToken);
        }

        /**
         * The host is followed by "?" before the first parameter and "&" before each later one.
         * With no params, the result is just host, so a URL with no query round-trips unchanged.
         */
        public String getURL() {
            String result = "";

            result = result + host;
            for (int i = 0; i < params.size(); i++) {
                if (i == 0) {
                    result = result + "?" + params.get(i);
                } else {
                    result = result + "&" + params.get(i);
                }
            }

            return result;
        }
    }

    /**
     * The message to reopen after login. It is saved and restored across instance-state changes,
     * and onActivityResult passes it to openMessageURL.
     */
    public GetMessageBoxResp.Message selectMessage;

    /**
     * 查询消息是打开其他页面还是活动详情或者H5页面
     *
     * @param message
     */
    public void openMessageURL(GetMessageBoxResp.Message message) {

        if (message == null) {
            return;
        }
        if (message.msgItem == null || message.msgItem.publicNumberCustomKeyValue == null) {
            return;
        }
        String datastr = message.msgItem.publicNumberCustomKeyValue.pageSkipUrl;
        if (TextUtils.isEmpty(datastr) || "gotohome".equals(datastr)) {
            return;
        }

        // The web-view title falls back to the news string when the message has no title.
        String title = message.msgItem.title;
        if (StringUtils.isEmpty(title)) {
            title = getResources().getString(R.string.news);
        }

        if (datastr.startsWith("gotourl")) {
            String url = datastr.substring(8);
            url = changeURL(url);
            MyElongUtils.gotoWebViewMessage(this, url, title, true);

        } else if (datastr.startsWith("http:") || datastr.startsWith("https:")) {
            String url = changeURL(datastr);
            MyElongUtils.gotoWebViewMessage(this, url, title, true);
        } else {
            // Trims and converts full-width colons first, so that prefixes written with either
            // colon are split the same way.
            datastr = treateDataStr(datastr);
            String prefix;
            // Without any ':', the whole string is the prefix, as with "gotohongbao". Otherwise
            // the prefix is the text before the first colon, so "gotohoteldetail:123" gives
            // "gotohoteldetail".
            if (datastr.indexOf(":") < 0) {
                prefix = datastr;
            } else {
                prefix = datastr.substring(0, datastr.indexOf(":"));
            }

            if (StringUtils.isNotEmpty(prefix)) {
                prefix = prefix.trim();
            }

            // For flights, and for railways below, the experiment value read for these keys
            // decides the route. When it is "1", the home search opens on the matching tab index;
            // otherwise the plugin search screen is started.
            if ("gotoflight".equals(prefix)) {
                if ("1".equals(MVTTools.getMvtExpVarValue("443", "436", "0"))) {
                    MyElongUtils.gotoHomeSearch(2, false, "");
                } else {
                    try {
                        Intent intentFlight = Mantis.getPluginIntent(this,
                                RouteConfig.FlightsSearchActivity.getPackageName(),
                                RouteConfig.FlightsSearchActivity.getAction());
                        startActivity(intentFlight);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogWriter.logException("PluginBaseActivity", -2,e);
                    }
                }
                return;
            } else if ("gotorailway".equals(prefix)) {
                if ("1".equals(MVTTools.getMvtExpVarValue("443", "436", "0"))) {
                    MyElongUtils.gotoHomeSearch(3, false, "");
                } else {
                    try {
                        Intent intentRailway = Mantis.getPluginMainIntent(this,
                                RouteConfig.RailwaySearchActicvity.getPackageName(),
                                RouteConfig.RailwaySearchActicvity.getAction());
                        startActivity(intentRailway);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return;

            } else if ("gotogroupondetail".equals(prefix)) {
                // This branch has no return, so after opening the groupon page control falls
                // through to the login check below.
                GrouponJumpUtils.startGrouponIndexPage(this);

            } else if ("gotogroupon".equals(prefix)) {
                GrouponJumpUtils.startGrouponIndexPage(this);
                return;

            } else if ("gotohoteldetail".equals(prefix)) {
                HotelInfoRequestParam webtemVo = new HotelInfoRequestParam();
                // Offset 16 is the length of "gotohoteldetail" plus the colon, so
                // "gotohoteldetail:123" gives HotelId "123". A shorter string makes substring
                // throw, and that exception is not caught here.
                webtemVo.HotelId = datastr.substring(16);
                Intent hotelDetailsActivity;
                try {
                    hotelDetailsActivity = Mantis.getPluginIntent(this, RouteConfig.HotelDetailsActivity.getPackageName(),
                            RouteConfig.HotelDetailsActivity.getAction());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                hotelDetailsActivity.putExtra("HotelInfoRequestParam",
                        JSON.toJSONString(webtemVo));
                hotelDetailsActivity.putExtra(AppConstants.SEARCH_FROM_ID,
                        HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelDetails.getStrEntraceId());
                hotelDetailsActivity.putExtra(AppConstants.SEARCH_HUODONG_ID,
                        HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelDetails.getStrActivityId());
                hotelDetailsActivity.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                startActivity(hotelDetailsActivity);
                return;
            } else if ("gotohotel".equals(prefix)) {
                MyElongUtils.gotoHotelSearch(this, 1);
                return;

            } else if ("gotocustom".equals(prefix)) {
                Intent addChannelActivity = new Intent(this, AddChannelActivity.class);
                startActivity(addChannelActivity);
                return;
            } else if ("gotolmhotel".equals(prefix)) {
                Intent intent = null;
                try {
                    intent = Mantis.getPluginIntent(this, RouteConfig.HotelListActivity.getPackageName(),
                            RouteConfig.HotelListActivity.getAction());
                } catch (PackageManager.NameNotFoundException e) {
                    LogWriter.logException("PluginBaseActivity", -2,e);
                    return;
                }
                HotelSearchParam hotelSearchParam = new HotelSearchParam();
                hotelSearchParam.IsAroundSale = false;
                // Fixed filter values for this entry point. The search is not around-sale and uses
                // no city or date fields.
                hotelSearchParam.MutilpleFilter = 1460;
                hotelSearchParam.Filter = 1;
                intent.putExtra("HotelSearchParam",
                        JSON.toJSONString(hotelSearchParam));
                intent.putExtra(AppConstants.SEARCH_FROM_ID,
                        HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelList.getStrEntraceId());
                intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                        HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelList.getStrActivityId());
                intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                startActivity(intent);
                return;
            } else if ("gotopoigroupon".equals(prefix)) {
                GrouponJumpUtils.startGrouponIndexPage(this);
                return;

            } else if ("gotopoihotel".equals(prefix)) {
                // Offset 13 skips "gotopoihotel" plus the colon. The remainder is read as
                // "latitude,longitude", so "gotopoihotel:31.2,121.4" searches around 31.2 and
                // 121.4.
                String locationStr = datastr.substring(13);
                String[] locs = locationStr.split(",");
                double latitude = 0;
                double longitude = 0;
                // Check-in is today and check-out is one day later, so the search always covers a
                // single night.
                Calendar checkinDate = CalendarUtils.getCalendarInstance();
                Calendar checkoutDate = (Calendar) checkinDate.clone();
                checkoutDate.add(Calendar.DATE, 1);

                HotelSearchParam m_searchParam = new HotelSearchParam();
                Intent intent = null;
                try {
                    intent = Mantis.getPluginIntent(this, RouteConfig.HotelListActivity.getPackageName(),
                            RouteConfig.HotelListActivity.getAction());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                intent.putExtra("search_type", 1);
                m_searchParam.IsAroundSale = false;
                m_searchParam.SearchType = 1;
                m_searchParam.IsPositioning = true;
                // With fewer than two comma parts, Latitude and Longitude are not assigned. The
                // search still runs with positioning and a 5000 radius.
                if (locs.length > 1) {
                    latitude = MyElongUtils.convertToDouble(locs[0], 0.0);
                    longitude = MyElongUtils.convertToDouble(locs[1], 0.0);
                    m_searchParam.Latitude = latitude;
                    m_searchParam.Longitude = longitude;

                }
                m_searchParam.CityID = "";
                m_searchParam.CityName = "";
                m_searchParam.Radius = 5000;
                m_searchParam.CheckInDate = checkinDate;
                m_searchParam.CheckOutDate = checkoutDate;
                intent.putExtra("HotelSearchParam",
                        JSON.toJSONString(m_searchParam));
                intent.putExtra(AppConstants.SEARCH_FROM_ID,
                        HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelList.getStrEntraceId());
                intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                        HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelList.getStrActivityId());
                intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                startActivity(intent);
                return;

            } else if ("gotohotellist".equals(prefix)) {

                try {
                    // The filters are parsed from the link text. The price bounds are also turned
                    // into the list screen's price-range indexes by getLowPriceCode and
                    // getHighPriceCode. Any exception during parsing or launch is printed, and the
                    // method returns without navigating.
                    HotelSearchParam hotelSearchParam = buildHotelSearchParam(datastr);
                    String hotelSearchParamStr = JSON
                            .toJSONString(hotelSearchParam);

                    Intent intent = Mantis.getPluginIntent(this, RouteConfig.HotelListActivity.getPackageName(),
                            RouteConfig.HotelListActivity.getAction());
                    intent.putExtra("HotelSearchParam", hotelSearchParamStr);
                    intent.putExtra("lowindex", getLowPriceCode(hotelSearchParam.LowestPrice));
                    intent.putExtra("highindex", getHighPriceCode(hotelSearchParam.HighestPrice));
                    intent.putExtra(AppConstants.SEARCH_FROM_ID,
                            HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelList.getStrEntraceId());
                    intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                            HotelSearchTraceIDConnected.getIdWithMessageBoxToHotelList.getStrActivityId());
                    intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if ("gotobus".equals(prefix)) {
                try {
                    Intent intent = Mantis.getPluginMainIntent(this, RouteConfig.BUSMainFragmentActivity.getPackageName(),
                            RouteConfig.BUSMainFragmentActivity.getAction());
                    intent.putExtra("type", "entry");
                    this.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    LogWriter.logException("PluginBaseActivity", -2,e);
                }
                return;
            } else if ("gotopersonalcenterlevelreminder".equals(prefix)) {
                return;

            } else if ("gotosceneryorderdetail".equals(prefix)) {
                Intent intent = null;
                try {
                    intent = Mantis.getPluginIntent(this,
                            RouteConfig.TicketOrderDetailActivity.getPackageName(), RouteConfig.TicketOrderDetailActivity.getAction());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }

                // Only the first comma-separated item after the prefix is used as the order id. An
                // empty id returns before the screen is started.
                String[] rootItems = datastr.replace(
                        "gotosceneryorderdetail:", "").split(",");
                String orderIdStr = null;
                if (rootItems.length > 0) {
                    orderIdStr = rootItems[0];
                }
                if (StringUtils.isEmpty(orderIdStr)) {
                    return;
                }
                intent.putExtra("orderId", orderIdStr);
                this.startActivity(intent);
                return;
            }
            // 国内机票订单详情 格式：gotodomesticairorderdetail:Orderid
            else if ("gotodomesticairorderdetail".equals(prefix)) {
                try {
                    // Everything after "gotodomesticairorderdetail:" becomes OrderNo. The
                    // international branch below differs only by adding orderType 1. Neither
                    // branch returns, so both continue to the login check.
                    String Orderid = datastr.replace(
                            "gotodomesticairorderdetail:", "");
                    Intent flightdomesticFillinActivity = Mantis
                            .getPluginIntent(MyElongMessageBoxPartOfJuHeActivity.this,
                                    RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
                                    RouteConfig.FlightOrderDetailsNewActivity.getAction());
                    flightdomesticFillinActivity.putExtra("OrderNo", Orderid);
                    startActivity(flightdomesticFillinActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 国际机票订单详情 格式：gotointernationalairorderdetail:OrderId

            else if ("gotointernationalairorderdetail".equals(prefix)) {
                try {
                    String Orderid = datastr.replace(
                            "gotointernationalairorderdetail:", "");
                    Intent flightdomesticFillinActivity = Mantis
                            .getPluginIntent(MyElongMessageBoxPartOfJuHeActivity.this,
                                    RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
                                    RouteConfig.FlightOrderDetailsNewActivity.getAction());
                    flightdomesticFillinActivity.putExtra("OrderNo", Orderid);
                    flightdomesticFillinActivity.putExtra("orderType", 1);
                    startActivity(flightdomesticFillinActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 打开机票列表 格式：gotoflightlist:数据

            else if ("gotoflightlist".equals(prefix)) {
                try {
                    // The remainder is forwarded unparsed as flightListData.
                    String Json = datastr.replace("gotoflightlist:", "");
                    Intent intent = Mantis.getPluginIntent(this,
                            ActivityConfig.FlightListActivity.getPackageName(), ActivityConfig.FlightListActivity.getActivityName());
                    intent.putExtra("flightListData", Json);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 打开友房订单详情 格式：gotoeroomorderdetail:订单号
            else if ("gotoeroomorderdetail".equals(prefix)) {
                try {
                    String UserCode = datastr.replace("gotoeroomorderdetail:",
                            "");
                    Intent intent = Mantis.getPluginIntent(this,
                            RouteConfig.YouFangOrderDetailActivity.getPackageName(), RouteConfig.YouFangOrderDetailActivity.getAction());
                    intent.putExtra("mGorderId", UserCode);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 打开国际酒店点评 格式：gotoihotelcomment:订单号
            else if ("gotoihotelcomment".equals(prefix)) {
                try {
                    String orderId = datastr.replace("gotoihotelcomment:", "");
                    Intent intent = Mantis.getPluginIntent(this,
                            ActivityConfig.GlobalHotelCommentFillinActivity.getPackageName(),
                            ActivityConfig.GlobalHotelCommentFillinActivity.getActivityName());
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 打开我的点评 格式：gotomycomment:BusinessType
            else if ("gotomycomment".equals(prefix)) {
                try {
                    String businessType = datastr.replace("gotomycomment:", "");
                    Intent intent = new Intent(this,
                            MyElongHotelCommentedListActivity.class);
                    intent.putExtra("businessType", businessType);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 我的红包钱包 格式：gotohongbao
            else if ("gotohongbao".equals(prefix)) {
                try {
                    Intent intent = new Intent(this,
                            MyElongRedPacketsActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 打开退款转账列表 格式：gotorefundlist
            else if ("gotorefundlist".equals(prefix)) {
                try {
                    Intent intent = new Intent(this,
                            MyElongRefundAndTransferActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 开客服聊天，逗号分隔的参数中第3项为对方ID，第4项为对方昵称
            else if ("gotoeroommessagedetail".equals(prefix)) {
                try {
                    // Of the comma-separated parameters, only the third and fourth are read. For
                    // example, "gotoeroommessagedetail:a,b,123,Nick" opens a chat with friendId
                    // 123 and name "Nick". With fewer than three items, receiverId stays "",
                    // Long.parseLong throws, and the catch skips the chat.
                    String paramString = datastr.replace("gotoeroommessagedetail:", "");
                    String[] strList = paramString.split(",");
                    String receiverId = "";
                    String receiverNickName = "";
                    if (strList.length > 2) {
                        receiverId = strList[2];
                    }

                    if (strList.length > 3) {
                        receiverNickName = strList[3];
                    }
                    Intent chatIntent = Mantis
                            .getPluginIntent(this,
                                    ActivityConfig.YouFangCustomerChatActivity.getPackageName(),
                                    ActivityConfig.YouFangCustomerChatActivity.getActivityName());
                    chatIntent.putExtra("friendId", Long.parseLong(receiverId));
                    chatIntent.putExtra("friendName", receiverNickName);
                    startActivity(chatIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 切换公众号并刷新 格式：gotomyelongpublicnumber:publicnumberid
            else if ("gotomyelongpublicnumber".equals(prefix)) {
                // Switches this screen to another category in place. The id is taken from the
                // first comma item, the header is recomputed from it, and a first-page reload is
                // started. An empty id returns before anything changes.
                try {
                    String paramString = datastr.replace("gotomyelongpublicnumber:", "");
                    String[] paramItems = paramString.split(",");

                    if (paramItems.length <= 0 || StringUtils.isEmpty(paramItems[0])) {
                        return;
                    }

                    publicNumberNameId = paramItems[0];
                    setHeader(initHeaderStr());
                    prevTime = "";
                    cardNoNextPageMsgId = "";
                    deviceIdNextPageMsgId = "";

                    sendPullMessageBoxByPublicNumberIdRequest(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached by every prefix whose branch above did not return, including prefixes
            // matched by none of them. A user who is not logged in is sent to login, and
            // onActivityResult replays selectMessage afterwards. A logged-in user only gets a
            // screen here if the prefix is one of those below.
            if (!User.getInstance().isLogin()) {
                gotoLoginPage();
            } else {
                if ("gotocashaccount".equals(prefix)) {
                    startActivity(new Intent(this,
                            MyElongCashHomeActivity.class));

                }

                // 打开酒店订单列表
                else if ("gotohotelorderlist".equals(prefix)) {
                    Intent intentOrderList = null;
                    try {
                        intentOrderList = Mantis.getPluginIntent(this, RouteConfig.OrderManagerHotelListLoginActivity.getPackageName(),
                                RouteConfig.OrderManagerHotelListLoginActivity.getAction());
                        startActivity(intentOrderList);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if ("gotohotelcomment".equals(prefix)) {
                    try {
                        Intent intentcomm = new Intent(this, MyElongHotelCommentListActivity.class);
                        startActivity(intentcomm);
                    } catch (Exception e) {
                        LogWriter.logException("PluginBaseActivity", -2,e);
                    }
                } else if ("gotoihotelmycomment".equals(prefix)) {
                    try {
                        Intent intent = Mantis.getPluginIntent(this,
                                ActivityConfig.GlobalHotelUserMyCommentListActivity.getPackageName(),
                                ActivityConfig.GlobalHotelUserMyCommentListActivity.getActivityName());
                        startActivity(intent);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if ("gotohotelfeedback".equals(prefix)) {
                    Intent intentcomm = new Intent(this, MyElongUserFeedBackHotelListActivity.class);
                    startActivity(intentcomm);
                } else if ("gotohotelorderdetail".equals(prefix)) {
                    Intent intentOrderById = null;
                    try {
                        intentOrderById = Mantis.getPluginIntent(this, RouteConfig.HotelOrderDetailsActivity.getPackageName(),
                                RouteConfig.HotelOrderDetailsActivity.getAction());
                        // Offset 21 is the length of "gotohotelorderdetail" plus the colon. The
                        // rest must parse as a long; a NumberFormatException is not caught by the
                        // NameNotFoundException handler.
                        long orderid = Long.parseLong(datastr.substring(21));
                        intentOrderById.putExtra("OrderNo", orderid);
                        startActivity(intentOrderById);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if ("gotowallet".equals(prefix)) {
                    startActivity(new Intent(this,
                            MyElongCashHomeActivity.class));
                }

                // 打开我的e龙点
                else if ("gotomypoint".equals(prefix)) {
                    startActivity(new Intent(this,
                            MyElongPointsActivity.class));

                }

                // 国内汽车票订单详情 格式：gotobusorderdetail:Orderid

                else if ("gotobusorderdetail".equals(prefix)) {
                    try {
                        String Orderid = datastr.replace(
                                "gotobusorderdetail:", "");
                        Intent busOrderDetail = Mantis
                                .getPluginIntent(MyElongMessageBoxPartOfJuHeActivity.this,
                                        RouteConfig.BusOrderDetailActivity.getPackageName(),
                                        RouteConfig.BusOrderDetailActivity.getAction());
                        busOrderDetail.putExtra("order_id", Orderid);
                        startActivity(busOrderDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Trims the link and replaces every full-width colon with ':', so "gotohotel：1" splits the
     * same way as "gotohotel:1".
     */
    private String treateDataStr(String dataStr) {
        dataStr = dataStr.trim();
        if (dataStr.contains("：")) {
            dataStr = dataStr.replace("：", ":");
        }
        return dataStr;
    }

    /**
     * The request code ties the result back to onActivityResult. The comefrom extra is 4 for this
     * screen.
     */
    private void gotoLoginPage() {
        Intent intenLogin = new Intent(this,
                LoginActivity.class);
        intenLogin.putExtra("comefrom", 4);
        startActivityForResult(intenLogin, ACTIVITY_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive without a data intent are ignored entirely, even after a successful
        // login.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case ACTIVITY_LOGIN:
                // 登录成功后重新打开所选消息
                if (User.getInstance().isLogin()) {
                    // If selectMessage was never set or restored, openMessageURL returns
                    // immediately on null.
                    openMessageURL(selectMessage);
                }

                break;


        }
    }

    /**
     * selectMessage is stored so that a login round-trip survives recreation of the activity.
     * Setting isDestroy here makes onTaskPost drop any responses until onResume clears the flag.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("SelectMessage", selectMessage);
        super.onSaveInstanceState(outState);
        isDestroy = true;
    }

    /**
     * Clears the flag set in onSaveInstanceState, so responses are handled again once the screen
     * is back in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restored value replaces any current selectMessage. A missing key yields null, and
        // openMessageURL ignores null.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectMessage = (GetMessageBoxResp.Message) savedInstanceState.getSerializable("SelectMessage");
        }
    }

    /**
     * Guard read at the top of onTaskPost. It is true after onDestroy, and also from
     * onSaveInstanceState until the next onResume.
     */
    private boolean isDestroy;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * Buckets the lower price bound using half-open ranges: below 150 gives 0, below 300 gives 1,
     * below 500 gives 2, below 99999 gives 3, and anything else gives 4. For example, 200 gives 1,
     * and the default 0 from buildHotelSearchParam gives 0.
     */
    public static int getLowPriceCode(int lowiestPrice) {
        int lowestPriceCode = 0;
        if (lowiestPrice < 150) {
            lowestPriceCode = 0;
        } else if (lowiestPrice < 300) {
            lowestPriceCode = 1;
        } else if (lowiestPrice < 500) {
            lowestPriceCode = 2;
        } else if (lowiestPrice < 99999) {
            lowestPriceCode = 3;
        } else {
            lowestPriceCode = 4;
        }

        return lowestPriceCode;
    }

    /**
     * Buckets the upper price bound inclusively: up to 150 gives 1, up to 300 gives 2, up to 500
     * gives 3, and above that gives 4. So 300 gives 2, 301 gives 3, and the default 9999999 gives
     * 4. No value yields 0.
     */
    public static int getHighPriceCode(int highestPrice) {
        int highestPriceCode = 0;
        if (highestPrice <= 150) {
            highestPriceCode = 1;
        } else if (highestPrice <= 300) {
            highestPriceCode = 2;
        } else if (highestPrice <= 500) {
            highestPriceCode = 3;
        } else {
            highestPriceCode = 4;
        }

        return highestPriceCode;
    }

    /**
     * Parses "gotohotellist:" followed by comma-separated "key|value" items into a search. Price
     * starts at 0 to 9999999, and an empty string returns those defaults. For example,
     * "gotohotellist:city|X,price|150-不限" sets the city name and its looked-up id, LowestPrice 150
     * and HighestPrice 9999999. Each item is matched by the key it starts with, in the order
     * written below.
     */
    private HotelSearchParam buildHotelSearchParam(String datastr) {
        HotelSearchParam hotelSearchParam = new HotelSearchParam();

        hotelSearchParam.LowestPrice = 0;
        hotelSearchParam.HighestPrice = 9999999;
        if (StringUtils.isEmpty(datastr)) {
            return hotelSearchParam;
        }

        String[] rootItems = datastr.replace("gotohotellist:", "").split(",");
        String tag = "";
        for (String rootItem : rootItems) {
            if (rootItem.indexOf("city") == 0) {
                // replace removes every "city|", not just the leading one, and the remaining text
                // is used as both the name and the lookup key for CityID.
                String cityName = rootItem.replace("city|", "");

                hotelSearchParam.CityName = cityName;
                hotelSearchParam.CityID = CityDataUtil
                        .retriveCityIdByCityName(this, cityName);
            } else if (rootItem.indexOf("disct") == 0) {
                String disc = rootItem.replace("disct|", "");
                if ("5".equals(disc)) {
                    // Adds 8192 only when that bit is clear, so repeated "disct|5" items leave
                    // MutilpleFilter the same as a single bitwise OR would.
                    hotelSearchParam.MutilpleFilter = (hotelSearchParam.MutilpleFilter & 8192) == 0 ? (hotelSearchParam.MutilpleFilter + 8192) : hotelSearchParam.MutilpleFilter;
                } else if ("8".equals(disc)) {
                }

            } else if (rootItem.indexOf("price") == 0) {
                String price = rootItem.replace("price|", "");
                // 价格筛选
                String[] priceItems = price.split("-");
                // A price item needs both bounds separated by '-'. For example, "price|150-300"
                // sets 150 and 300, and an unparseable bound is logged and keeps its previous
                // value. The literal "不限" as the upper bound restores 9999999.
                if (priceItems.length >= 2) {
                    try {
                        hotelSearchParam.LowestPrice = Integer.parseInt(priceItems[0]);
                    } catch (NumberFormatException e) {
                        LogWriter.logException("PluginBaseActivity", -2,e);
                    }
                    if ("不限".equals(priceItems[1])) {
                        hotelSearchParam.HighestPrice = 9999999;
                    } else {
                        try {
                            hotelSearchParam.HighestPrice = Integer.parseInt(priceItems[1]);
                        } catch (NumberFormatException e) {
                            LogWriter.logException("PluginBaseActivity", -2,e);
                        }
                    }
                }

            } else if (rootItem.indexOf("prmtn") == 0) {
                String prmtn = rootItem.replace("prmtn|", "");
                if (prmtn.indexOf("可返现") == 0) {
                } else if (prmtn.indexOf("特价") == 0) {
                }

            } else if (rootItem.indexOf("theme") == 0) {
                String theme = rootItem.replace("theme|", "");
                String[] items = theme.split("\\&");
                for (String item : items) {
                    tag = tag + item;
                }

            } else if (rootItem.indexOf("pay") == 0) {
                // 不解析

            } else if (rootItem.indexOf("date") == 0) {
                // Reads "date|in~out". A missing or unparseable check-in falls back to today, and
                // a missing or unparseable check-out falls back to tomorrow. The two fallbacks are
                // independent, so a link with only a check-in date gets tomorrow as its check-out,
                // whatever the check-in date is.
                String date = rootItem.replace("date|", "");
                String[] items = date.split("\\~");
                Calendar checkInDate = null;
                Calendar checkOutDate = null;
                if (items.length > 0) {
                    checkInDate = CalendarUtils.parseCalendar(items[0]);

                }
                if (checkInDate == null) {
                    // 获取当前日期
                    checkInDate = CalendarUtils.getCalendarInstance();
                }

                if (items.length > 1) {
                    checkOutDate = CalendarUtils.parseCalendar(items[1]);
                }
                if (checkOutDate == null) {
                    // 获取当前日期
                    checkOutDate = CalendarUtils.getCalendarInstance();
                    checkOutDate.add(Calendar.DAY_OF_MONTH, 1);
                }

                hotelSearchParam.CheckInDate = checkInDate;
                hotelSearchParam.CheckOutDate = checkOutDate;
            }

        }

        // Items that match none of the keys, and keys that are read but not applied, leave the
        // defaults set at the top untouched.
        return hotelSearchParam;
    }
}
