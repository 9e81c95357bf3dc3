/*
 * Shows the user's push messages in a pull-to-refresh list, lets the user delete them in an edit
 * mode, and opens the screen that a tapped message's URL prefix names. initContentView sends the
 * list request. onTaskPost parses the reply into the adapter, then showEmptyResult sets the header
 * button and the empty view. currentType is the browse/edit flag shared by the header toggle, the
 * adapter and the pull-down listener, so each change must reach all three. Taps come through
 * MessageBoxClickImpl, which sends state and feedback requests before routing. Links that need
 * login open the login page, and the remembered message is opened again when login returns.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.dp.android.push.GeTuiPushReceiver;
import com.velralio.activity.groupon.GrouponJumpUtils;
import com.velralio.activity.myelong.MyElongUserFeedBackHotelListActivity;
import com.velralio.activity.others.AddChannelActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.entity.hotel.HotelInfoRequestParam;
import com.velralio.entity.hotel.HotelSearchParam;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongMessageBoxAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.UserPushMessage;
import com.velralio.myelong.entity.request.UserPushMessageReq;
import com.velralio.myelong.entity.response.UserPushMessageResp;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

public class MyElongMessageBoxActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Used as the tag for every LogWriter exception entry in this class.
     */
    private static final String TAG = "MyElongMessageBoxActivity";

    /**
     * Request code for the login page, matched in onActivityResult so a successful login reopens
     * the pending message.
     */
    private static final int ACTIVITY_LOGIN = 0;

    /**
     * Built on the first list response and then reused, so later refreshes only replace its data.
     */
    private MyElongMessageBoxAdapter adapter;

    private SuperListView messageListView;

    /**
     * Only 0 and 1 occur; showEmptyResult forces it back to 0 whenever the list becomes empty.
     */
    private int currentType = 0; // 当前状态是浏览：0，还是编辑：1;

    /**
     * Set by onDeleteMessage just before that row is removed from the adapter.
     */
    private int selectedIndex = 0; // 当前选中的index,即删除的index

    /**
     * Assigned on each item tap and kept across save/restore, so onActivityResult can reopen it
     * after login.
     */
    private UserPushMessage selectMessage; // 当前选中的消息内容

    /**
     * True from onSaveInstanceState or onDestroy until the next onResume; while true, onTaskPost
     * drops responses so no views are touched.
     */
    private boolean isDestroy;

    @Override
    protected void initContentView() {
        // initView must run first, because both initData and initEvent use messageListView.
        setContentView(R.layout.activity_myelong_message_box);
        setHeader(R.string.myelong_message_box_title);
        
        initView();
        initData();
        initEvent();
    }

    // 初始化界面控件
    private void initView() {
        messageListView = (SuperListView) findViewById(R.id.slv_message_listview);
    }

    // 初始化数据
    private void initData() {
        // Starts in browse mode and requests at once; the list stays empty until onTaskPost
        // delivers a reply.
        currentType = 0;
        sendGetMessageListRequest();
    }

    // 初始化事件
    private void initEvent() {
        // 推送下拉监听
        initListPullDownListener();
    }

    /**
     * 消息列表 推送下拉刷新词条监听
     */
    private void initListPullDownListener() {
        // Re-run after every mode change, so pulling down reloads the list only in browse mode;
        // edit mode clears the listener.
        if (currentType == 0) {
            // 只有在非编辑状态才加下拉监听
            messageListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

                @Override
                public void onRefresh() {
                    sendGetMessageListRequest();
                }
            });
        } else {
            messageListView.setOnRefreshListener(null);
        }
        messageListView.setFooterStyle(0, false, false);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the window is locked, before the base class can act on them.
        if (isWindowLocked())
            return;

        // The base class handles the other header controls; only the confirm button is handled
        // here.
        super.onClick(v);

        switch (v.getId()) {
        case R.id.common_head_ok:       // 消息推送 - 完成
            toggleConfirm();
            break;
        default:
            break;
        }
    }

    /**
     * 完成 或者 编辑 按钮切换时的处理逻辑
     */
    private void toggleConfirm() {
        // The label names the next action: entering edit mode shows "finish", leaving it shows
        // "edit".
        if (currentType == 0) {
            // 说明当前是浏览状态，切换到编辑状态
            setConfirmButton(R.string.finish_btn);
            currentType = 1;
        } else {
            // 说明当前是编辑状态，切换到浏览状态
            setConfirmButton(R.string.edit_btn);
            currentType = 0;
        }

        // 给adapter也设置编辑状态
        if (adapter != null) {
            // Before the first list reply there is no adapter; the one created later gets
            // currentType through its constructor.
            adapter.setEditType(currentType);
        }

        // 这里也不要忘了推送的下拉监听
        initListPullDownListener();
    }

    /**
     * 发送查询消息请求
     */
    private void sendGetMessageListRequest() {
        // cardNo is only filled in for a logged-in user, so a guest request goes out without it.
        UserPushMessageReq req = new UserPushMessageReq();
        if (User.getInstance().isLogin()) {
            req.cardNo = User.getInstance().getCardNo() + "";
        }
        // The screen size goes in as width*height text, e.g. a 1080 by 1920 screen gives
        // "1080*1920".
        req.imgPix = Utils.getScreenWidth(this)+"*"+Utils.getScreenHeight(this); 
        // The reply comes back to onTaskPost, where the getUserPushMessageList case handles it.
        requestHttp(req, MyElongAPI.getUserPushMessageList, StringResponse.class, true);
    }

    /**
     * 发送删除一个消息请求
     * @param message 消息
     */
    private void sendDeleteMessageRequest(UserPushMessage message) {
        // Fire-and-forget: onTaskPost has no case for this API, and the caller removes the row
        // locally without waiting for the server.
        RequestOption requestOption = new RequestOption();
        
        JSONObject jo = new JSONObject();
        if (User.getInstance().isLogin()) {
            jo.put("cardNo", User.getInstance().getCardNo() + "");
        }
        jo.put("messageId", message.messageId);
        requestOption.setJsonParam(jo);
        
        requestHttp(requestOption, MyElongAPI.deleteUserPushMessage, StringResponse.class, false);
    }

    /**
     * 设置用户的消息状态
     * @param message 消息
     */
    private void sendSetUserMessageStateRequest(UserPushMessage message) {
        // Sent on every item tap; like the delete call, its reply falls through onTaskPost's
        // default case.
        RequestOption requestOption = new RequestOption();
        JSONObject jo = new JSONObject();
        if (User.getInstance().isLogin()) {
            jo.put("cardNo", User.getInstance().getCardNo() + "");
        }
        jo.put("messageId", message.messageId);
        requestOption.setJsonParam(jo);
        requestHttp(requestOption, MyElongAPI.setUserMessageState, StringResponse.class, false);
    }
    
    /**
     * 消息推送反馈
     * @param messageId
     */
    private void sendMessageFeedBackRequest(String messageId) {
        // Reports a click on a push message: actionType "6" marks the click, actionTime is the
        // current Calendar, and activeId carries the message id.
        RequestOption requestOption = new RequestOption();
        JSONObject jo = new JSONObject();
        jo.put("actionType", "6"); // 推送消息点击
        jo.put("actionTime", CalendarUtils.getCalendarInstance());
        jo.put("deviceId", Utils.getDeviceID(this));
        jo.put("activeId", messageId);
        
        requestOption.setJsonParam(jo);
        requestHttp(requestOption, MyElongAPI.MessageActionTypeFeedBack, StringResponse.class, false);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The base class runs first, so its handling happens even when this screen drops the
        // response.
        super.onTaskPost(request, t);

        // 如果用户界面已经关闭
        if (isDestroy) {
            return;
        }

        if (t == null) {
            return;
        }

        JSONObject jsonObject;
        try {
            // Each reply body is read as a JSON object; if parsing fails, the refresh indicator is
            // stopped so the list is not left spinning.
            jsonObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
            messageListView.onRefreshComplete();
            return;
        }

        // The API enum stored on the request option tells which call this reply belongs to.
        MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();

        switch (api) {
        case getUserPushMessageList:        // 查询消息列表
            // If checkNetworkResponse rejects the reply, only the refresh ends and the previous
            // rows stay.
            if (checkNetworkResponse(jsonObject))
                processGetMessageListResponse(jsonObject);
            else
                messageListView.onRefreshComplete();
            break;
        default:
            break;
        }
    }

    /**
     * 处理查询消息的返回
     * @param jo
     */
    private void processGetMessageListResponse(JSONObject jo) {
        // The indicator is stopped first, so it ends whatever the parsed list holds.
        messageListView.onRefreshComplete();

        // 客户端、接口约束返回的是userPushMessageList字段
        UserPushMessageResp resp = JSONObject.parseObject(jo.toJSONString(),
                UserPushMessageResp.class);
        // The reply is re-serialized and bound to UserPushMessageResp; its userPushMessageList
        // field is the agreed key.
        List<UserPushMessage> messageList = resp.userPushMessageList;
        if (adapter == null) {
            // The adapter is made once, with the current mode and the click handler that routes
            // taps back into this activity.
            adapter = new MyElongMessageBoxAdapter(this,currentType, new MessageBoxClickImpl());
        }

        // The same adapter is set on the list at every reply; setData then replaces its rows.
        messageListView.setAdapter(adapter);

        adapter.setData(messageList);

        // The new row count decides the empty view and the header button.
        showEmptyResult(messageList.size());
    }

    /**
     * 控制空结果显示 和 完成 或者 编辑按钮的显示
     * @param size
     */
    private void showEmptyResult(int size) {
        // An empty list hides the header button, shows the no-result view and forces browse mode,
        // with the pull listener back on. For example, deleting the last message makes getCount 0
        // and lands here.
        if (size < 1) {
            setConfirmButton(null);
            findViewById(R.id.ll_message_box_no_result).setVisibility(View.VISIBLE);
            currentType = 0;
            if (adapter != null) {
                adapter.setEditType(currentType);
            }
            initListPullDownListener();
        } else {
            findViewById(R.id.ll_message_box_no_result).setVisibility(View.GONE);
            // With rows present the button matches the mode: "edit" while browsing, "finish" while
            // editing.
            if (currentType == 0) {
                setConfirmButton(R.string.edit_btn);
            } else if (currentType == 1) {
                setConfirmButton(R.string.finish_btn);
            }
        }
    }

    /**
     * 点击推送消息
     * @param message
     */
    private void openMessageURL(UserPushMessage message) {
        // Null happens when onActivityResult runs with no message remembered or restored.
        if (message == null) {
            return;
        }
        String messageUrl = message.messageUrl;
        if (!TextUtils.isEmpty(messageUrl)) {
            // "gotohome" opens nothing and leaves the user on this screen.
            if ("gotohome".equals(messageUrl)) {
                return;
            }
            String title = message.title;
            // A message with no title shows the generic news string as the web page title.
            if (StringUtils.isEmpty(title)) {
                title = getResources().getString(R.string.news);
            }

            // 判断不同的URL
            if (messageUrl.startsWith("gotourl")) {
                // 内部webview
                messageUrl = messageUrl.substring(8);
                // messageUrl now drops its first eight characters, that is the seven-letter
                // "gotourl" prefix and the separator after it, and the rest is opened in the
                // in-app web view.
                MyElongUtils.gotoWebViewMessage(this, messageUrl, title, true);
            } else if (messageUrl.startsWith("http:") || messageUrl.startsWith("https:")) {
                // http链接，同样用内部webview打开
                MyElongUtils.gotoWebViewMessage(this, messageUrl, title, true);
            } else {
                String link;
                // link is the text before the first colon, or the whole URL if it has none:
                // "gotohoteldetail:11751" gives "gotohoteldetail", and "gotocustom" stays as is.
                // Each branch below compares link exactly.
                if (messageUrl.indexOf(":") < 0) {
                    // 没有冒号时整个链接就是前缀
                    link = messageUrl;
                } else {
                    link = messageUrl.substring(0, messageUrl.indexOf(":"));
                }
                // Plugin-routed branches catch NameNotFoundException when the target can't be
                // resolved; then no screen opens.
                if ("gotoflight".equals(link)) {
                    // 机票搜索
                    try {
                        Intent messageIntent = Mantis.getPluginIntent(this, RouteConfig.FlightsSearchActivity.getPackageName(), RouteConfig.FlightsSearchActivity.getAction());
                        startActivity(messageIntent);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogWriter.logException(TAG, -2, e);
                    }
                } else if ("gotorailway".equals(link)) {
                    // 火车搜索
                    try {
                        Intent messageIntent = Mantis.getPluginMainIntent(this, RouteConfig.RailwaySearchActicvity.getPackageName(), RouteConfig.RailwaySearchActicvity.getAction());
                        startActivity(messageIntent);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                } else if ("gotogroupondetail".equals(link)) {
                    // 团购详情
                    GrouponJumpUtils.startGrouponIndexPage(this);
                    // 未登录时还会跳到登录页
                    if (!User.getInstance().isLogin()) {
                        // A guest also gets the login page on top of the group-buy page. After
                        // login, onActivityResult reopens the same message, so this branch runs a
                        // second time.
                        gotoLoginPage();
                    }
                } else if ("gotogroupon".equals(link)) {
                    // 团购列表
                    GrouponJumpUtils.startGrouponIndexPage(this);
                } else if ("gotohoteldetail".equals(link)) {
                    // 酒店详情
                    // gotohoteldetail:11751
                    HotelInfoRequestParam param1 = new HotelInfoRequestParam();
                    // Skipping 16 characters removes "gotohoteldetail" and its colon, so
                    // "gotohoteldetail:11751" yields hotel id "11751".
                    String hotelid = messageUrl.substring(16);
                    param1.HotelId = hotelid;
                    Intent intent;
                    try {
                        // If the lookup fails, the method returns before the param is attached and
                        // starts nothing.
                        intent = Mantis.getPluginIntent(this, RouteConfig.HotelDetailsActivity.getPackageName(), RouteConfig.HotelDetailsActivity.getAction());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The hotel param goes to the detail screen as a JSON string, not as a
                    // Parcelable.
                    intent.putExtra("HotelInfoRequestParam", JSON.toJSONString(param1));
                    startActivity(intent);
                } else if ("gotohotel".equals(link)) {
                    // 酒店搜索首页
                    try {
                        Intent messageIntent = Mantis.getPluginIntent(this, RouteConfig.HotelSearchActivity.getPackageName(), RouteConfig.HotelSearchActivity.getAction());
                        startActivity(messageIntent);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogWriter.logException(TAG, -2, e);
                    }
                } else if ("gotocustom".equals(link)) {
                    // 自定义频道
                    Intent messageIntent = new Intent(this, AddChannelActivity.class);
                    // An in-app activity is started directly, so no plugin lookup or catch is
                    // needed.
                    startActivity(messageIntent);
                } else if ("gotolmhotel".equals(link)) {
                    // 酒店搜索 特价
                    Intent messageIntent;
                    try {
                        // If the hotel list can't be resolved, the method returns before building
                        // the search param.
                        messageIntent = Mantis.getPluginIntent(this, RouteConfig.HotelListActivity.getPackageName(), RouteConfig.HotelListActivity.getAction());
                    } catch (PackageManager.NameNotFoundException e) {
                        LogWriter.logException(TAG, -2, e);
                        return;
                    }
                    HotelSearchParam param1 = new HotelSearchParam();
                    param1.IsAroundSale = false;
                    // The search is sent with these fixed filter values and all other fields left
                    // at their defaults.
                    param1.MutilpleFilter = 1460;
                    param1.Filter = 1;
                    messageIntent.putExtra("HotelSearchParam", JSON.toJSONString(param1));
                    startActivity(messageIntent);
                } else if ("gotopoigroupon".equals(link)) {
                    // 推荐团购搜索标 - 团购
                    GrouponJumpUtils.startGrouponIndexPage(this);
                } else if ("gotopoihotel".equals(link)) {
                    // 推荐酒店经纬度标 - 酒店,gotopoihotel:39.93061333677791,116.45634336364081
                    String jwd = messageUrl.substring(13);
                    // Skipping 13 characters removes "gotopoihotel:". The example above splits
                    // into "39.93061333677791" as latitude and "116.45634336364081" as longitude,
                    // and a part that can't be parsed becomes 0.0.
                    String[] splits = jwd.split(",");
                    Calendar sdate = CalendarUtils.getCalendarInstance();// 获取当前时间
                    // Check-out is a clone, so adding one day does not move check-in; the search
                    // covers one night starting now.
                    Calendar edate = (Calendar) sdate.clone();
                    edate.add(Calendar.DAY_OF_MONTH, 1); // 离开时间
                    HotelSearchParam m_searchParam = new HotelSearchParam();
                    Intent intent;
                    try {
                        intent = Mantis.getPluginIntent(this, RouteConfig.HotelListActivity.getPackageName(), RouteConfig.HotelListActivity.getAction());
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                        return;
                    }
                    // search_type 1 is set both on the intent and in the param, with a 5000 radius
                    // and a blank city, so the search runs by coordinates.
                    intent.putExtra("search_type", 1);
                    m_searchParam.IsAroundSale = false;
                    m_searchParam.SearchType = 1;
                    m_searchParam.IsPositioning = true;
                    m_searchParam.Latitude = Utils.convertToDouble(splits[0], 0.0);
                    m_searchParam.Longitude = Utils.convertToDouble(splits[1], 0.0);
                    m_searchParam.CityID = "";
                    m_searchParam.CityName = "";
                    m_searchParam.Radius = 5000;
                    m_searchParam.CheckInDate = sdate;
                    m_searchParam.CheckOutDate = edate;
                    intent.putExtra("HotelSearchParam", JSON.toJSONString(m_searchParam));
                    startActivity(intent);
                } else if ("gotohotellist".equals(link)) {
                    // 酒店搜索列表
                    try {
                        // The whole URL is turned into search parameters. Any exception while
                        // building them or resolving the plugin is caught, and nothing opens.
                        HotelSearchParam hsp = GeTuiPushReceiver.buildHotelSearchParam(messageUrl, this);
                        String json = JSON.toJSONString(hsp);
                        Intent intent;
                        intent = Mantis.getPluginIntent(this, RouteConfig.HotelListActivity.getPackageName(), RouteConfig.HotelListActivity.getAction());
                        intent.putExtra("HotelSearchParam", json);
                        // The price-range indexes come from the lowest and highest prices parsed
                        // out of the URL.
                        intent.putExtra("lowindex", GeTuiPushReceiver.getLowPriceCode(hsp.LowestPrice));
                        intent.putExtra("highindex", GeTuiPushReceiver.getHighPriceCode(hsp.HighestPrice));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if ("gotobus".equals(link)) { // 汽车票首页
                    try {
                        // The main-entry intent is used here and for railway; the other branches
                        // use getPluginIntent.
                        Intent intent = Mantis.getPluginMainIntent(this, RouteConfig.BUSMainFragmentActivity.getPackageName(), RouteConfig.BUSMainFragmentActivity.getAction());
                        startActivity(intent);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogWriter.logException(TAG, -2, e);
                    }
                } else if ("gotopersonalcenterlevelreminder".equals(link)) { // 会员等级提醒
                    // 不做跳转
                } else if ("gotosceneryorderdetail".equals(link)) {// 景点:跳转到订单页
                    try {
                        Intent intent = Mantis.getPluginIntent(this, RouteConfig.TicketOrderDetailActivity.getPackageName(), RouteConfig.TicketOrderDetailActivity.getAction());
                        // The prefix is removed and the first comma field is the order id, e.g.
                        // "gotosceneryorderdetail:123,x" gives "123". An empty first field starts
                        // nothing.
                        String[] tempStr = (messageUrl.replace("gotosceneryorderdetail:", "")).split(",");
                        if (StringUtils.isNotEmpty(tempStr[0])) {
                            String orderIdStr = tempStr[0];
                            intent.putExtra("orderId", orderIdStr);
                            startActivity(intent);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 下面是需要登录的
                    if (!User.getInstance().isLogin()) {
                        gotoLoginPage();
                    } else {
                        if ("gotocashaccount".equals(link)) {
                            // 现金账户
                            Intent intent = new Intent(this, MyElongCashHomeActivity.class);
                            startActivity(intent);
                        } else if ("gotohotelorderlist".equals(link)) {
                            // gotohotelorderlist,个人中心,订单管理,所有订单
                            try {
                                Intent intent = Mantis.getPluginIntent(this, RouteConfig.OrderManagerHotelListLoginActivity.getPackageName(), RouteConfig.OrderManagerHotelListLoginActivity.getAction());
                                startActivity(intent);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if ("gotohotelcomment".equals(link)) {
                            // 个人中心，点评列表
                            try {
                                // gotohotelcomment
                                Intent intent = new Intent(this, MyElongHotelCommentListActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                LogWriter.logException(TAG, -2, e);
                            }
                        } else if ("gotohotelfeedback".equals(link)) {
                            // 个人中心，反馈列表
                            Intent intent = new Intent(this, MyElongUserFeedBackHotelListActivity.class);
                            startActivity(intent);
                        } else if ("gotohotelorderdetail".equals(link)) {// 直接跳转
                            // 跳转到订单详情页
                            try {
                                Intent intent = Mantis.getPluginIntent(this, RouteConfig.HotelOrderDetailsActivity.getPackageName(), RouteConfig.HotelOrderDetailsActivity.getAction());
                                // Skipping 21 characters removes "gotohotelorderdetail" and its
                                // colon, so "gotohotelorderdetail:123" yields order number 123,
                                // passed as a long.
                                long orderid = Long.parseLong(messageUrl.substring(21));
                                intent.putExtra("OrderNo", orderid);
                                startActivity(intent);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    // 跳转到登录页面
    private void gotoLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The result comes back to onActivityResult under ACTIVITY_LOGIN.
        intent.putExtra("comefrom", 4);
        startActivityForResult(intent, ACTIVITY_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored, so the retry after login needs the login page to
        // return data.
        if (data == null) {
            return;
        }
        switch (requestCode) {
        case ACTIVITY_LOGIN:
            // The message is opened again only if login actually succeeded; otherwise the result
            // is dropped.
            if (User.getInstance().isLogin()) {
                openMessageURL(selectMessage);
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        // Saving selectMessage keeps the retry after login working if the activity is recreated,
        // which needs UserPushMessage to be Serializable.
        savedInstanceState.putSerializable("SelectMessage", selectMessage);
        super.onSaveInstanceState(savedInstanceState);
        // From here until onResume, onTaskPost ignores replies, so a reply that arrives after
        // state is saved changes no views.
        isDestroy = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The message from before recreation comes back, so the login result can still reopen
            // it.
            selectMessage = (UserPushMessage) savedInstanceState.getSerializable("SelectMessage");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reply handling resumes whenever the activity is in the foreground again.
        isDestroy = false;
    }

    /**
     * 
     * 推送消息 点击事件监听实现
     */
    public class MessageBoxClickImpl implements MyElongMessageBoxAdapter.MessageBoxClickListner {

        @Override
        public void onDeleteMessage(UserPushMessage message, int position) {
            if (message != null) {
                // The row leaves the adapter right away, whatever the server answers, and the new
                // count updates the empty view and the button.
                selectedIndex = position;
                sendDeleteMessageRequest(message);
                adapter.deleteData(selectedIndex);
                showEmptyResult(adapter.getCount());
            }
        }

		@Override
        public void onClickItem(UserPushMessage message) {
            // 推送消息点击反馈
            if (message != null) {
            	sendSetUserMessageStateRequest(message);
            	// Every tap sends the state request; only messages with status 0 also send the
            	// click feedback.
            	if (message.status == 0) {
            		sendMessageFeedBackRequest(message.messageId);
            	}
            	if (!MyElongUtils.isEmptyString(message.messageUrl)) {
            		// openMessageURL runs before selectMessage is set. The login page it may start
            		// returns later, so selectMessage is in place when onActivityResult runs. A
            		// message with an empty URL is not remembered.
            		openMessageURL(message);
            		selectMessage = message;
            	}
            }
        }

    }
}
