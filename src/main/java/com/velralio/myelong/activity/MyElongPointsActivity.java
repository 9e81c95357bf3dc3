/*
 * Shows the user's points total along with entries for exchanging gifts, earning points, viewing
 * points details and opening an online chat. The total first comes from the launching intent's
 * "points" extra. When that is 0, or after the user has gone to the gift exchange screen, onStart
 * asks the server for the balance. Every onStart also requests gift set details and
 * expiring-points tips, and onTaskPost parses each reply as JSON and dispatches it by API key to a
 * handler that updates the total or the exchange item's description. Replies arriving between
 * state save or destroy and the next onResume are ignored through the isDestroy flag.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.GiftSet;
import com.velralio.myelong.entity.GiftSetDetail;
import com.velralio.myelong.entity.WillExpireTips;
import com.velralio.myelong.entity.request.GetBalanceCountReq;
import com.velralio.myelong.entity.response.GetGiftSetDetailResp;
import com.velralio.myelong.ui.CashHomeListItem;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.AnimatorOverReturnUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

public class MyElongPointsActivity extends BaseVolleyActivity<IResponse<?>> {
    public static final String MVT_OR_COUNTLY_POINT_PAGE = "userPointPage";
    private static final String MVT_PAGE_EVENT = "pointPage";
    private static final String TAG = "MyElongPointsActivity";
    private CashHomeListItem earnPointsLayout;
    private List<GiftSet> giftSets;
    private boolean isDestroy;
    /**
     * Set by initData when the total is 0 and by every tap on the exchange-gift item, and cleared
     * only by a successful balance reply; while it is set, each onStart sends the balance request.
     * Example: launched with points 500, no balance request goes out until the user opens the gift
     * exchange screen and comes back.
     */
    private boolean isNeedRefresh;
    private CashHomeListItem pointsDetailsLayout;
    private CashHomeListItem pointsExchangeGift;
    private View pointsGotoOnlineChatting;
    private int sumPoints;
    private TextView sumPointsTv;
    /**
     * Starts empty and is appended to by processGiftSetDetail; it is not reset between replies.
     */
    private String mGiftName = "";
    /**
     * Sent as the giftSet parameter of the gift set detail request.
     */
    private byte giftSet = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.common_blue));
    }

    protected void initContentView() {
        setContentView(R.layout.activity_myelong_points);
        // Two show events are recorded: one under the page-event name and one under the same value
        // as MVT_OR_COUNTLY_POINT_PAGE.
        MVTTools.recordShowEvent(MVT_PAGE_EVENT);
        setHeader(R.string.points_header_title);
        initView();
        initData();
        initEvent();
        MVTTools.recordShowEvent("userPointPage");
        // onStart separately calls back() whenever no user is logged in.
        if (!User.getInstance().isLogin()) {
            gotoLogin();
        }
    }

    private void initView() {
        this.sumPointsTv = (TextView) findViewById(R.id.tv_points_sum);
        this.pointsExchangeGift = (CashHomeListItem) findViewById(R.id.item_points_exchange_gift);
        this.earnPointsLayout = (CashHomeListItem) findViewById(R.id.item_earn_points);
        this.pointsDetailsLayout = (CashHomeListItem) findViewById(R.id.item_points_details);
        this.pointsGotoOnlineChatting = findViewById(R.id.fl_points_goto_onlinechatting);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves the total at 0, which triggers a server refresh
            // below.
            this.sumPoints = intent.getIntExtra("points", 0);
            this.sumPointsTv.setText("" + this.sumPoints);
        }
        if (this.sumPoints == 0) {
            this.isNeedRefresh = true;
        }
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    protected void onStart() {
        super.onStart();
        // back() does not end this method, so the requests below are still issued in this pass.
        if (!User.getInstance().isLogin()) {
            back();
        }
        // Gift details and expiring tips are requested on every start; the balance is requested
        // only when flagged.
        requestGiftSetDetail();
        sendWillExpireTipsRequest();
        if (this.isNeedRefresh) {
            sendGetPointsRequest();
        }
    }

    private void initEvent() {
        // All four views share this activity's onClick, which tells them apart by id.
        this.pointsExchangeGift.setOnClickListener(this);
        this.earnPointsLayout.setOnClickListener(this);
        this.pointsDetailsLayout.setOnClickListener(this);
        this.pointsGotoOnlineChatting.setOnClickListener(this);
        AnimatorOverReturnUtils.Builder builder = new AnimatorOverReturnUtils.Builder();
        builder.setAnimators(findViewById(R.id.iv_points_goto_onlinechatting), findViewById(R.id.iv_points_goto_onlinechatting_with_word));
        builder.setCameraDistance();
        builder.build();
    }

    public void onClick(View v) {
        // Clicks are ignored entirely while the base class reports the window as locked.
        if (!isWindowLocked()) {
            super.onClick(v);
            StringBuilder sb;
            String url;
            switch (v.getId()) {
                case R.id.fl_points_goto_onlinechatting:
                    sb = new StringBuilder();
                    // The card number is appended as the last query value, directly after the
                    // fixed prefix.
                    sb.append("https://livechat.travel.example/out/chat?ProductId=47&SourceType=1&PageId=47016&FPage=encodeURIComponent('com.velralio.myelong.activity.MyElongPointsActivity')&ElCardNoDec=");
                    sb.append(User.getInstance().getCardNo());
                    url = sb.toString();
                    Intent intentPoints = new Intent(this, WebViewActivity.class);
                    intentPoints.putExtra("url", url);
                    startActivity(intentPoints);
                    return;
                case R.id.item_earn_points:
                    sb = new StringBuilder();
                    sb.append("https://m.travel.example/my/account/mileage/?isApp=1");
                    // The query carries client type, channel id, app version, card number and
                    // session token, so the page receives the user's session along with the card
                    // number.
                    sb.append("&clienttype=3&channel=" + Utils.getChannelID());
                    sb.append("&version=" + HttpHeader.getAppVersion() + "&cardno=");
                    sb.append(User.getInstance().getCardNo() + "&sessiontoken=");
                    sb.append(User.getInstance().getSessionToken());
                    url = sb.toString();
                    MyElongUtils.gotoWebViewMessage(this, url, "里程说明", true);
                    return;
                case R.id.item_points_details:
                    startActivity(new Intent(this, MyElongPointsDetailActivity.class));
                    MVTTools.recordClickEvent("userPointPage", "c_allDetail");
                    return;
                case R.id.item_points_exchange_gift:
                    // The flag is raised before the login check, so even a tap that leads to login
                    // makes the next onStart refetch the balance.
                    this.isNeedRefresh = true;
                    if (!User.getInstance().isLogin()) {
                        gotoLogin();
                        return;
                    } else {
                        startActivity(new Intent(this, MyElongMemberShoppingActivity.class));
                        MVTTools.recordClickEvent("userPointPage", "c_pointExchangeGift");
                        return;
                    }
                default:
                    return;
            }
        }
    }

    private void sendGetPointsRequest() {
        GetBalanceCountReq getBalanceCount = new GetBalanceCountReq();
        getBalanceCount.cardNo = User.getInstance().getCardNo();
        // The request asks for one balance type with no business type filter; its requestHttp call
        // passes false as the last argument, as the expiring tips request does, while the gift
        // detail request passes true.
        getBalanceCount.businessTypeList = null;
        getBalanceCount.balanceType = 112101;
        getBalanceCount.type = 1;
        getBalanceCount.phoneNo = User.getInstance().getPhoneNo();
        getBalanceCount.email = User.getInstance().getEmail();
        requestHttp(getBalanceCount, MyElongAPI.getBalanceCount, StringResponse.class, false);
    }

    private void requestGiftSetDetail() {
        JSONObject jsonParam = new JSONObject();
        // The card number is sent as a string built by concatenation, alongside the giftSet field.
        jsonParam.put("cardNo", "" + User.getInstance().getCardNo());
        jsonParam.put("giftSet", this.giftSet);
        RequestOption req = new RequestOption();
        req.setJsonParam(jsonParam);
        requestHttp(req, MyElongAPI.getGiftSetDetail, StringResponse.class, true);
    }

    public void onTaskPost(ElongRequest iElongRequest, IResponse<?> iResponse) {
        super.onTaskPost(iElongRequest, iResponse);
        if (!this.isDestroy && iResponse != null) {
            JSONObject jsonObject;
            try {
                String responseString = ((StringResponse) iResponse).getContent();
                // An empty body ends handling silently; only a JSONException from parsing is
                // caught and logged.
                if (StringUtils.isEmpty(responseString)) {
                    return;
                }
                jsonObject = JSONObject.parseObject(responseString);
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }
            // A parse that yields null is ignored, so each handler below receives a non-null
            // object.
            if (jsonObject != null) {
                switch ((MyElongAPI) iElongRequest.getRequestOption().getHusky()) {
                    case getGiftSetDetail:
                        processGiftSetDetail(jsonObject);
                        break;
                    case getBalanceCount:
                        processGetBalanceCountResponse(jsonObject);
                        break;
                    case getWillExpireTips:
                        processExpireTipsResponse(jsonObject);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stores the gift sets and builds a name list from the details, treating null details as an
     * empty list.
     */
    private void processGiftSetDetail(JSONObject jsonObject) {
        GetGiftSetDetailResp resp = JSONObject.parseObject(jsonObject.toJSONString(), GetGiftSetDetailResp.class);
        this.giftSets = resp.giftSets;
        List<GiftSetDetail> details = resp.details;
        if (details == null) {
            details = new ArrayList<>();
        }
        // Join gift names with the Chinese enumeration comma
        for (int i = 0; i < details.size(); i++) {
            StringBuilder stringBuilder;
            // Only the last name gets no separator: details named A, B and C append "A、B、C" to
            // whatever mGiftName already holds.
            if (i == details.size() - 1) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(this.mGiftName);
                stringBuilder.append(details.get(i).giftName);
                this.mGiftName = stringBuilder.toString();
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(this.mGiftName);
                stringBuilder.append(details.get(i).giftName);
                stringBuilder.append("、");
                this.mGiftName = stringBuilder.toString();
            }
        }
    }

    private void processGetBalanceCountResponse(JSONObject jsonObject) {
        // A failed reply leaves isNeedRefresh set, so the next onStart asks again. A success
        // clears the flag and shows creditCount, which reads as 0 if the field is absent.
        if (!jsonObject.getBooleanValue("IsError")) {
            this.isNeedRefresh = false;
            this.sumPoints = jsonObject.getIntValue("creditCount");
            this.sumPointsTv.setText("" + this.sumPoints);
        }
    }

    protected void onResume() {
        super.onResume();
        this.isDestroy = false;
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.isDestroy = true;
    }

    protected void onDestroy() {
        this.isDestroy = true;
        super.onDestroy();
    }

    private void processExpireTipsResponse(JSONObject result) {
        if (!result.getBooleanValue("IsError")) {
            // newTips holds a JSON array encoded as a string, so it is parsed a second time here.
            String tipsStr = result.getString("newTips");
            JSONArray willExpireTipses = JSONObject.parseArray(tipsStr);
            showTipContent(willExpireTipses);
        }
    }

    private void showTipContent(JSONArray willExpireTips) {
        if (willExpireTips != null && willExpireTips.size() != 0) {
            int size = willExpireTips.size();
            for (int i = 0; i < size; i++) {
                // Each array element is expected to be a JSON string, which is parsed again into a
                // WillExpireTips.
                WillExpireTips tips = JSONObject.parseObject((String) willExpireTips.get(i), WillExpireTips.class);
                // Only the first tip whose type equals the points balance constant is shown, as
                // the exchange item's description; with no match or an empty array the description
                // is left as it was.
                if (tips != null && tips.type == MyElongConstants.POINT_BALANCE_TYPE) {
                    this.pointsExchangeGift.setmThemeDesc(tips.secTips);
                    return;
                }
            }
        }
    }

    private void sendWillExpireTipsRequest() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        // This request keys the card number as "CardNo", unlike the "cardNo" key of the gift
        // detail request.
        param.put("CardNo", User.getInstance().getCardNo());
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.getWillExpireTips, StringResponse.class, false);
    }
}
