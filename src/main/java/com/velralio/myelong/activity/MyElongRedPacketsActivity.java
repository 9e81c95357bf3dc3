/*
 * Shows the user's red packets in a list with two dropdown filters, one by status (usable, used,
 * expired) and one by business type, plus a draggable floating banner. On creation it fetches
 * every record in one request; the response passes through onTaskPost into
 * processGetRedPacketsResponse. That method prunes records for the hotel channel, counts statuses,
 * builds the dropdown labels and shows the usable packets, then applies any status and business
 * filter passed in the Intent. Every later filter runs locally in handOnItemClickRedPackets over
 * the cached redPacketsList, with selectedType naming the tab in use. A second request on each
 * onStart decides whether the banner is shown, and tapping a packet's use button routes to a
 * search screen chosen from its recharge type and first business type.
 */
package com.velralio.myelong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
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
import com.velralio.myelong.adapter.CustomTabExpandPopupwindowAdapter;
import com.velralio.myelong.adapter.MyElongRedPacketsAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.BusinessType;
import com.velralio.myelong.entity.RPRecordNew;
import com.velralio.myelong.entity.request.GetBonusRecordsReq;
import com.velralio.myelong.entity.response.GetHongBaoListResp;
import com.velralio.myelong.enumerations.RedPacketFilterLocation;
import com.velralio.myelong.enumerations.RedPacketStatus;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.MVTTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the adapter's use listener, so each row's use button ends in onUseRedPacket; all filter
 * state below lives in fields shared by the click, response and touch callbacks.
 */
public class MyElongRedPacketsActivity extends BaseVolleyActivity<IResponse<?>> implements MyElongRedPacketsAdapter.RedPacketUseLintener{
    /**
     * Status values compared against RPRecordNew.status; the same three also key the status
     * dropdown and the Intent pre-filter through getRedPacketStatusDesc.
     */
    private final byte RED_PACKET_OUT_DATE_STATUS = -1;// -1表示过期,
    private final byte RED_PACKET_CAN_USE_STATUS = 1;// 1表示可用,
    private final byte RED_PACKET_USED_STATUS = 2;// 2表示已使用
    /**
     * Business filter indices, also used as positions in busTypeIsShow, so they must stay 0..6 and
     * contiguous to match its length of 7.
     */
    private final int ALL_LOCATION = 0;
    private final int HOTEL_LOCATION = 1;
    private final int GLOBALHOTEL_LOCATION = 2;
    private final int FLIGHT_LOCATION = 3;
    private final int GLOBAL_FLIGHT_LOCATION = 4;
    private final int TRAIN_LOCATION = 5;
    private final int BUS_LOCATION = 6;
    private final byte TAB_USE_TYPE_SELECTED = 0;
    private final byte TAB_BUS_TYPE_SELECTED = 1;
    private ListView redPacketsListView;
    private ListView tabExpandListView;
    private LinearLayout tabExpandView;
    private List<RPRecordNew> redPacketsList;
    private MyElongRedPacketsAdapter redPacketsAdapter;
    /**
     * Stays 1 while PAGESIZE is Integer.MAX_VALUE, so one request returns all records and every
     * filter afterwards works locally without paging.
     */
    private int pageIndex = 1;
    private int PAGESIZE = Integer.MAX_VALUE;
    private int selectedType = 0;// 0：选中了第一个tab 1：选中了第二个tab
    private TextView busTypeTv;
    private TextView useTypeTv;
    private int selectedUseType = RED_PACKET_CAN_USE_STATUS;// 可使用
    /**
     * Stored without counts; handed to the dropdown adapter as the selected name when the status
     * tab opens.
     */
    private String selectedUseName = "可使用";
    private int selectedBusType = ALL_LOCATION;// 全部类型
    private String selectedBusName = "全部类型";
    private CustomTabExpandPopupwindowAdapter tabExpandAdapter;
    /**
     * Status labels with counts, such as 可使用(3); rebuilt after each business choice so the counts
     * cover only that business type.
     */
    private List<String> useTypeName = new ArrayList<String>();
    private List<String> busTypeName;
    /**
     * One flag per business filter index, set true once any fetched record has a matching code;
     * decides which entries busTypeName offers.
     */
    private boolean[] busTypeIsShow = new boolean[7];
    private TextView gotoRedPackCenter;
    /**
     * Number of true entries in busTypeIsShow; once it reaches 7 the scans stop checking business
     * codes.
     */
    private int busTypeHeadNum;
    private final String MVT_PAGE_EVENT = "redPacketsPage";
    private Context mContext;
    private ViewGroup floatAdvView; // 浮动广告
    /**
     * Replaced from the getShowActivity response and opened when the floating banner is tapped.
     */
    private String mActivityUrl = "http://travelapp.example";
    private int mWindowWidth; // 可拖动容器宽度
    private int mWindowHeigh;
    /**
     * Touch-down point, relative to the banner view itself.
     */
    private float lastX, lastY; // move event x,y position
    /**
     * Shared by the drag handler, floatAdvPosRest and ResetAnimation; each changes its margins in
     * place and reapplies it to the banner.
     */
    private FrameLayout.LayoutParams floatLayoutParams;
    /**
     * Set once a move event shifts the banner more than 5 px, so the following up event counts as
     * a drag and not a tap.
     */
    private boolean moved = false;
    private boolean preFilterFlag; // 是否需要预过滤
    private int selectedUseTypeFromBundle = RED_PACKET_CAN_USE_STATUS;// 预过滤状态
    private int selectedBusTypeFromBundle = 1;// 预过滤状态
    /**
     * True from onSaveInstanceState or onDestroy until the next onResume; onTaskPost drops any
     * response arriving in that window.
     */
    private boolean isDestroy; // 是否被去除
    /**
     * Packets whose rechargeType equals this value go straight to hotel search, whatever their
     * business types.
     */
    private final long RED_PACKETS_CUSTOM_TYPE = 103098L;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_red_packets);
        MVTTools.recordShowEvent(MVT_PAGE_EVENT);
        setHeader(getResources().getString(R.string.personal_center_my_cash_recharge));
        // Kept for the banner click listener, which runs outside this method.
        mContext = this;
        // Order matters: initView finds the views that initData binds adapters to, getIntentData
        // runs inside initData so the pre-filter values are ready before any response, and the
        // request goes last so its response finds the adapters in place.
        initView();
        initData();
        initEvent();
        getRedPacketsRequest();
    }

    private void initView() {
        useTypeTv = (TextView) findViewById(R.id.tv_red_packets_use_type);
        busTypeTv = (TextView) findViewById(R.id.tv_red_packets_business_type);
        redPacketsListView = (ListView) findViewById(R.id.red_packets_listview);
        tabExpandListView = (ListView) findViewById(R.id.tab_expand_listview);
        tabExpandView = (LinearLayout) findViewById(R.id.ll_tab_expand_layout);
        gotoRedPackCenter = (TextView) findViewById(R.id.tv_goto_red_pack_center);
        TextView mSetting = (TextView)findViewById(R.id.personal_describe);
        floatAdvView = (ViewGroup)findViewById(R.id.floatAdvView);
        // Must follow the floatAdvView lookup, since it measures and positions that view.
        updateHomeFloatView();
        mSetting.setText("红包说明");
        mSetting.setVisibility(View.VISIBLE);
        mSetting.setOnClickListener(this);
        // The footer is added before initData sets the adapter, which older ListView versions
        // require.
        setRedPacketsFootView();
    }

    private void setRedPacketsHeaderView() {
        View header = View.inflate(this, R.layout.myelong_red_packets_header, null);
        header.findViewById(R.id.tv_red_packets_use_instruction).setOnClickListener(this);
        redPacketsListView.addHeaderView(header);
    }

    private void setRedPacketsFootView() {
        View footer = View.inflate(this, R.layout.myelong_red_packets_footer, null);
        redPacketsListView.addFooterView(footer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the banner's visibility is refreshed each time the screen comes
        // back, while the list itself is fetched only once.
        getShowActivity();
    }

    private void initData() {
        getIntentData();
        // Starts empty; rows appear only after the response goes through showRedPacketsResult.
        redPacketsAdapter = new MyElongRedPacketsAdapter(this, new ArrayList<RPRecordNew>(), MyElongRedPacketsActivity.this);
        redPacketsListView.setAdapter(redPacketsAdapter);
        // One adapter serves both tabs; onClick swaps in the status or business labels before
        // showing it.
        tabExpandAdapter = new CustomTabExpandPopupwindowAdapter(this, new ArrayList<String>());
        tabExpandListView.setAdapter(tabExpandAdapter);
        tabExpandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The trimmed label, counts included, is passed on; the status branch matches by
                // contains, so 可使用(3) still matches.
                String selectedTypeName = parent.getItemAtPosition(position).toString().trim();
                handOnItemClickRedPackets(selectedTypeName);
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // When extras are absent, the status and location values fall back to the enum defaults
        // given here, and the pre-filter stays off.
        if (intent != null) {
            preFilterFlag = intent.getBooleanExtra("bundle_key_4_red_packet_pre_filter", false);
            selectedUseTypeFromBundle = intent.getIntExtra("bundle_key_4_red_packet_status", RedPacketStatus.RED_PACKET_CAN_USE_STATUS.getValue());
            selectedBusTypeFromBundle = intent.getIntExtra("bundle_key_4_red_packet_filter_location", RedPacketFilterLocation.ALL_LOCATION.getValue());
        }
    }

    private void initEvent() {
        // All four targets dispatch through this activity's onClick.
        findViewById(R.id.fl_red_packets_use_type).setOnClickListener(this);
        findViewById(R.id.fl_red_packets_business_type).setOnClickListener(this);
        findViewById(R.id.tab_expand_bottom_bg_view).setOnClickListener(this);
        gotoRedPackCenter.setOnClickListener(this);
    }

    /**
     * true opens the dropdown and highlights the tab named by selectedType with an up arrow; false
     * closes it and resets both tabs to gray with down arrows.
     */
    private void showOrHideTabExpandView(boolean visibility) {
        if (visibility) {
            if (selectedType == 0) {
                useTypeTv.setTextColor(0xff4499ff);
                busTypeTv.setTextColor(0xff555555);
                useTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.myelong_red_packets_up_arrow, 0);
                busTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.myelong_red_packets_down_arrow, 0);
            } else {
                busTypeTv.setTextColor(0xff4499ff);
                useTypeTv.setTextColor(0xff555555);
                busTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.myelong_red_packets_up_arrow, 0);
                useTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.myelong_red_packets_down_arrow, 0);
            }
            tabExpandView.setVisibility(View.VISIBLE);
        } else {
            useTypeTv.setTextColor(0xff555555);
            busTypeTv.setTextColor(0xff555555);
            useTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.myelong_red_packets_down_arrow, 0);
            busTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.myelong_red_packets_down_arrow, 0);
            tabExpandView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles shared clicks first; isWindowLocked from the base class can then
        // suppress this screen's own handling.
        super.onClick(v);
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_head_back:
                back();
                break;
            case R.id.fl_red_packets_use_type:
                // Tapping the tab whose list is already open closes it; otherwise the adapter is
                // switched to this tab's labels and opened.
                if (selectedType == 0 && tabExpandView.getVisibility() == View.VISIBLE) {
                    showOrHideTabExpandView(false);
                } else {
                    selectedType = 0;
                    tabExpandAdapter.setSelectedName(selectedUseName);
                    tabExpandAdapter.setData(useTypeName);
                    showOrHideTabExpandView(true);
                }
                break;
            case R.id.fl_red_packets_business_type:
                if (selectedType == 1 && tabExpandView.getVisibility() == View.VISIBLE) {
                    showOrHideTabExpandView(false);
                } else {
                    selectedType = 1;
                    tabExpandAdapter.setSelectedName(selectedBusName);
                    tabExpandAdapter.setData(busTypeName);
                    showOrHideTabExpandView(true);
                }
                break;
            // The dimmed area below the dropdown closes it.
            case R.id.tab_expand_bottom_bg_view:
                if (tabExpandView.getVisibility() == View.VISIBLE) {
                    showOrHideTabExpandView(false);
                }
                break;
            case R.id.tv_goto_red_pack_center:
                gotoRedPackCEnter();
                break;
            case R.id.personal_describe:
                MyElongUtils.gotoWebViewMessage(MyElongRedPacketsActivity.this,
                        "http://promotion.travelapp.example/app/2016/redCashExplain/index.html",
                        getResources().getString(R.string.hongbao_introduction_tip), true);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "explanation");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the coupon-center link from the session token and the located city, then opens it in
     * the in-app web view.
     */
    private void gotoRedPackCEnter() {
        String mCityName = "";
        if (StringUtils.isNotEmpty(BDLocationManager.getInstance().mCityName)) {
            try {
                // The city name is encoded twice: a space first becomes + and then %2B. UTF-8 is
                // always supported in Java, so the catch is not expected to run; without a city
                // the parameter stays empty.
                mCityName = URLEncoder.encode(BDLocationManager.getInstance().mCityName, "UTF-8");
                mCityName = URLEncoder.encode(mCityName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The trailing timestamp is a bare query item with no key, so each generated URL differs.
        String pointLotteryUrl = "https://d.travelapp-cn.example/a/lqzx1?sessiontoken="
                + User.getInstance().getSessionToken() + "&cityname="
                + mCityName + "&"
                + System.currentTimeMillis();
        MyElongUtils.gotoWebViewMessage(this,
                pointLotteryUrl, "领券中心", true);
    }

    /**
     * Applies a tapped dropdown label: with selectedType 0 it sets the status, with 1 the business
     * type, and choosing the value already in effect returns early with the dropdown still open.
     * It then rescans the whole cached redPacketsList; records matching both the status and
     * business filters form the new list, and after a business choice the status counts are
     * recomputed for that business type.
     */
    private void handOnItemClickRedPackets(String selectedTypeName) {
        if (!TextUtils.isEmpty(selectedTypeName)) {
            // Marked even when the choice turns out unchanged and the method returns below.
            tabExpandAdapter.setSelectedName(selectedTypeName);
            List<RPRecordNew> dataList = new ArrayList<RPRecordNew>();
            if (selectedType == 0) {// 用户点击了状态选择
                // contains, not equals, because status labels carry counts like 已使用(2). A label
                // matching none of the three keeps the old status but still updates the tab text.
                if (selectedTypeName.contains("可使用")) {
                    if (selectedUseType == RED_PACKET_CAN_USE_STATUS) {
                        return;
                    }
                    selectedUseName = "可使用";
                    selectedUseType = RED_PACKET_CAN_USE_STATUS;
                } else if (selectedTypeName.contains("已使用")) {
                    if (selectedUseType == RED_PACKET_USED_STATUS) {
                        return;
                    }
                    selectedUseName = "已使用";
                    selectedUseType = RED_PACKET_USED_STATUS;
                } else if (selectedTypeName.contains("已过期")) {
                    if (selectedUseType == RED_PACKET_OUT_DATE_STATUS) {
                        return;
                    }
                    selectedUseName = "已过期";
                    selectedUseType = RED_PACKET_OUT_DATE_STATUS;
                }
                useTypeTv.setText(selectedTypeName);
            } else {
                // Stored before the unchanged check, unlike the status branch, which stores its
                // name only after it.
                selectedBusName = selectedTypeName;
                // Business labels are exact names without counts, so equals is used; an unknown
                // label leaves selectedBusType as it was.
                if ("全部类型".equals(selectedTypeName)) {
                    if (selectedBusType == ALL_LOCATION) {
                        return;
                    }
                    selectedBusType = ALL_LOCATION;
                } else if ("国内酒店".equals(selectedTypeName)) {
                    if (selectedBusType == HOTEL_LOCATION) {
                        return;
                    }
                    selectedBusType = HOTEL_LOCATION;
                } else if ("国际酒店".equals(selectedTypeName)) {
                    if (selectedBusType == GLOBALHOTEL_LOCATION) {
                        return;
                    }
                    selectedBusType = GLOBALHOTEL_LOCATION;
                } else if ("国内机票".equals(selectedTypeName)) {
                    if (selectedBusType == FLIGHT_LOCATION) {
                        return;
                    }
                    selectedBusType = FLIGHT_LOCATION;
                } else if ("国际机票".equals(selectedTypeName)) {
                    if (selectedBusType == GLOBAL_FLIGHT_LOCATION) {
                        return;
                    }
                    selectedBusType = GLOBAL_FLIGHT_LOCATION;
                } else if ("火车票".equals(selectedTypeName)) {
                    if (selectedBusType == TRAIN_LOCATION) {
                        return;
                    }
                    selectedBusType = TRAIN_LOCATION;
                } else if ("汽车票".equals(selectedTypeName)) {
                    if (selectedBusType == BUS_LOCATION) {
                        return;
                    }
                    selectedBusType = BUS_LOCATION;
                }
                busTypeTv.setText(selectedTypeName);
            }
            // Per-status counts among records matching the business filter; filled only when
            // selectedType is 1.
            int allCanUseNum = 0;
            int allUsedNum = 0;
            int allOutDateNum = 0;
            if (redPacketsList != null && redPacketsList.size() > 0) {
                for (RPRecordNew record : redPacketsList) {
                    // Example: records A (usable, 1001), B (used, 1002) and C (usable, 1002) with
                    // 国内机票 chosen: B and C match code 1002, so the counts become usable 1, used 1,
                    // expired 0.
                    if (selectedType == 1) {
                        boolean isAddInNum = false;
                        List<BusinessType> busTypes = record.businessTypes;
                        // Records without business types never match, not even under 全部类型.
                        if (busTypes != null && busTypes.size() > 0) {
                            for (BusinessType type : busTypes) {
                                if (selectedBusType == ALL_LOCATION) {
                                    isAddInNum = true;
                                } else if (selectedBusType == HOTEL_LOCATION) {
                                    // Three codes together make up the domestic-hotel filter; each
                                    // other filter uses a single code.
                                    if ("1001".equals(type.code) || "1005".equals(type.code) || "1017".equals(type.code)) {
                                        isAddInNum = true;
                                    }
                                } else if (selectedBusType == GLOBALHOTEL_LOCATION) {
                                    if ("1003".equals(type.code)) {
                                        isAddInNum = true;
                                    }
                                } else if (selectedBusType == FLIGHT_LOCATION) {
                                    if ("1002".equals(type.code)) {
                                        isAddInNum = true;
                                    }
                                } else if (selectedBusType == GLOBAL_FLIGHT_LOCATION) {
                                    if ("1024".equals(type.code)) {
                                        isAddInNum = true;
                                    }
                                } else if (selectedBusType == TRAIN_LOCATION) {
                                    if ("1022".equals(type.code)) {
                                        isAddInNum = true;
                                    }
                                } else if (selectedBusType == BUS_LOCATION) {
                                    if ("1014".equals(type.code)) {
                                        isAddInNum = true;
                                    }
                                }
                                // Stops at the first matching business type so each record is
                                // counted once.
                                if (isAddInNum) {
                                    break;
                                }
                            }
                        }
                        if (isAddInNum) {
                            if (record.status == RED_PACKET_CAN_USE_STATUS) {
                                allCanUseNum++;
                            } else if (record.status == RED_PACKET_USED_STATUS) {
                                allUsedNum++;
                            } else if (record.status == RED_PACKET_OUT_DATE_STATUS) {
                                allOutDateNum++;
                            }
                        }
                    }
                    // A separate test: the record joins the visible list only if its status is the
                    // selected one and a business type matches. In the example above, with usable
                    // status selected, only C is listed.
                    if (selectedUseType == record.status) {// 可使用，已使用，已过期
                        List<BusinessType> busTypes = record.businessTypes;
                        boolean isAdd = false;
                        if (busTypes != null && busTypes.size() > 0) {
                            for (BusinessType type : busTypes) {
                                if (selectedBusType == ALL_LOCATION) {
                                    isAdd = true;
                                    break;
                                } else if (selectedBusType == HOTEL_LOCATION) {
                                    if ("1001".equals(type.code) || "1005".equals(type.code) || "1017".equals(type.code)) {
                                        isAdd = true;
                                        break;
                                    }
                                } else if (selectedBusType == GLOBALHOTEL_LOCATION) {
                                    if ("1003".equals(type.code)) {
                                        isAdd = true;
                                        break;
                                    }
                                } else if (selectedBusType == FLIGHT_LOCATION) {
                                    if ("1002".equals(type.code)) {
                                        isAdd = true;
                                        break;
                                    }
                                } else if (selectedBusType == GLOBAL_FLIGHT_LOCATION) {
                                    if ("1024".equals(type.code)) {
                                        isAdd = true;
                                        break;
                                    }
                                } else if (selectedBusType == TRAIN_LOCATION) {
                                    if ("1022".equals(type.code)) {
                                        isAdd = true;
                                        break;
                                    }
                                } else if (selectedBusType == BUS_LOCATION) {
                                    if ("1014".equals(type.code)) {
                                        isAdd = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isAdd) {
                            dataList.add(record);
                        }
                    }
                }
            }
            // Status labels are rebuilt only after a business choice, so the counts shown always
            // belong to the current business filter; the status tab text switches to the matching
            // counted label.
            if (selectedType == 1) {
                useTypeName.clear();
                useTypeName.add("可使用" + "(" + allCanUseNum + ")");
                useTypeName.add("已使用" + "(" + allUsedNum + ")");
                useTypeName.add("已过期" + "(" + allOutDateNum + ")");
                if (selectedUseType == RED_PACKET_CAN_USE_STATUS) {
                    useTypeTv.setText(useTypeName.get(0));
                } else if (selectedUseType == RED_PACKET_USED_STATUS) {
                    useTypeTv.setText(useTypeName.get(1));
                } else if (selectedUseType == RED_PACKET_OUT_DATE_STATUS) {
                    useTypeTv.setText(useTypeName.get(2));
                }
                tabExpandAdapter.setData(useTypeName);
            }
            // An empty result shows the no-result view instead of the list; either way the
            // dropdown closes.
            showRedPacketsResult(dataList);
            showOrHideTabExpandView(false);
        }

    }

    /**
     * Toggles between the no-result view and the list; with data it replaces the adapter content
     * and scrolls to the top. An empty list leaves the adapter's old rows in place, just hidden.
     */
    private void showRedPacketsResult(List<RPRecordNew> dataList) {
        if (dataList.size() < 1) {
            findViewById(R.id.ev_noresult).setVisibility(View.VISIBLE);
            redPacketsListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ev_noresult).setVisibility(View.GONE);
            redPacketsListView.setVisibility(View.VISIBLE);
            redPacketsAdapter.setData(dataList);
            redPacketsAdapter.notifyDataSetChanged();
            redPacketsListView.setSelection(0);
        }
    }

    /**
     * Asks for the banner URL by card number; the reply is handled in onTaskPost under
     * getShowActivity.
     */
    private void getShowActivity() {
        try {
            RequestOption req = new RequestOption();
            com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
            obj.put("cardNo", User.getInstance().getCardNo());
            req.setJsonParam(obj);
            requestHttp(req, MyElongAPI.getShowActivity, StringResponse.class, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests all records in one page for the current user's card number, phone number and email;
     * the reply is handled in onTaskPost under getHongBaoList.
     */
    private void getRedPacketsRequest() {
        try {
            GetBonusRecordsReq getBonusRecordsReq = new GetBonusRecordsReq();
            getBonusRecordsReq.CardNo = User.getInstance().getCardNo();
            getBonusRecordsReq.PageIndex = pageIndex;
            getBonusRecordsReq.PageSize = PAGESIZE;
            getBonusRecordsReq.phoneNo = User.getInstance().getPhoneNo();
            getBonusRecordsReq.email = User.getInstance().getEmail();
            requestHttp(getBonusRecordsReq, MyElongAPI.getHongBaoList, StringResponse.class, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        if (isDestroy) {
            return;
        }
        super.onTaskPost(request, response);
        com.alibaba.fastjson.JSONObject result = null;
        if (response != null) {
            try {
                // The cast to StringResponse matches the StringResponse.class both requests pass
                // to requestHttp.
                result = (com.alibaba.fastjson.JSONObject) JSONObject.parse(((StringResponse) response).getContent());
            } catch (JSONException e1) {
                LogWriter.logException("PluginBaseActivity", "", e1);
                return;
            }
            MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
            switch (api) {
                case getHongBaoList:
                    // checkNetworkResponse from the base class decides success; only then is the
                    // list processed.
                    if (checkNetworkResponse(result)) {
                        // 查询成功。
                        processGetRedPacketsResponse(result);
                    }
                    break;

                case getShowActivity:
                    // An activityUrl that StringUtils.isEmpty rejects hides the banner, any other
                    // value shows it and records a show event; a result with jsonHelperError set
                    // changes nothing, so the banner keeps its prior state.
                    if (result != null && !result.getBooleanValue("jsonHelperError")) {
                        mActivityUrl = result.getString("activityUrl");
                        if (StringUtils.isEmpty(mActivityUrl)) {
                            floatAdvView.setVisibility(View.GONE);
                        } else {
                            floatAdvView.setVisibility(View.VISIBLE);
                            // 广告显示埋点
                            MVTTools.recordShowEvent("entrancePage");
                        }
                    }
                    break;
            }

        }

    }

    /**
     * Reparses the generic JSON into GetHongBaoListResp and stores hongbaoList as the cache every
     * later filter scans. The pre-filter must run after handRedPacketsList, because it relies on
     * the labels and adapter data built there.
     */
    private void processGetRedPacketsResponse(JSONObject obj) {
        GetHongBaoListResp resp = JSONObject.parseObject(obj.toJSONString(), GetHongBaoListResp.class);
        redPacketsList = resp.hongbaoList;
        handRedPacketsList();
        preFilterRedPacket();
    }

	/*
     * 预过滤红包数据
	 */
    private void preFilterRedPacket() {
        // Status goes first with selectedType 0, then the business type with selectedType 1, so
        // the second pass filters by both and recomputes status counts; selectedType ends at 1.
        // Each pass returns early if its value is already in effect, such as the default usable
        // status.
        if (preFilterFlag) {
            selectedType = 0;
            handOnItemClickRedPackets(getRedPacketStatusDesc(selectedUseTypeFromBundle));
            selectedType = 1;
            handOnItemClickRedPackets(getRedPacketFilterDesc(selectedBusTypeFromBundle));
        }
    }

    /**
     * Builds the first view after channel pruning: counts each status, marks which business
     * filters have at least one record, builds both label lists and shows only the usable packets.
     * A null or empty list hides the tabs and shows the no-result view instead.
     */
    private void handRedPacketsList() {
        handleChannelRedPacketsList();
        List<RPRecordNew> canUseRedPackets = new ArrayList<RPRecordNew>();
        int allCanUseNum = 0;
        int allUsedNum = 0;
        int allOutDateNum = 0;
        if (redPacketsList != null && redPacketsList.size() > 0) {
            findViewById(R.id.ll_tab_expand).setVisibility(View.VISIBLE);
            for (RPRecordNew record : redPacketsList) {
                // A status outside the three values is counted nowhere and never listed.
                switch (record.status) {
                    case RED_PACKET_CAN_USE_STATUS:
                        allCanUseNum++;
                        canUseRedPackets.add(record);
                        break;
                    case RED_PACKET_USED_STATUS:
                        allUsedNum++;
                        break;
                    case RED_PACKET_OUT_DATE_STATUS:
                        allOutDateNum++;
                        break;
                }
                // 处理业务类型的显示
                if (!busTypeIsShow[ALL_LOCATION]) {
                    busTypeIsShow[ALL_LOCATION] = true;
                    busTypeHeadNum++;
                }
                List<BusinessType> busTypes = record.businessTypes;
                // Skips code scanning once all seven filters are marked.
                if (busTypeHeadNum != busTypeIsShow.length) {
                    // 还有业务类型要判断
                    if (busTypes != null && busTypes.size() > 0) {
                        for (BusinessType type : busTypes) {
                            // Each business type can mark at most one new filter; a record with
                            // types 1001 and 1024 marks domestic hotel through the first and
                            // international flight through the second.
                            if (!busTypeIsShow[HOTEL_LOCATION] && ("1001".equals(type.code) || "1005".equals(type.code) || "1017".equals(type.code))) {
                                busTypeIsShow[HOTEL_LOCATION] = true;
                                busTypeHeadNum++;
                            } else if (!busTypeIsShow[GLOBALHOTEL_LOCATION] && "1003".equals(type.code)) {
                                busTypeIsShow[GLOBALHOTEL_LOCATION] = true;
                                busTypeHeadNum++;
                            } else if (!busTypeIsShow[FLIGHT_LOCATION] && "1002".equals(type.code)) {
                                busTypeIsShow[FLIGHT_LOCATION] = true;
                                busTypeHeadNum++;
                            } else if (!busTypeIsShow[GLOBAL_FLIGHT_LOCATION] && "1024".equals(type.code)) {
                                busTypeIsShow[GLOBAL_FLIGHT_LOCATION] = true;
                                busTypeHeadNum++;
                            } else if (!busTypeIsShow[TRAIN_LOCATION] && "1022".equals(type.code)) {
                                busTypeIsShow[TRAIN_LOCATION] = true;
                                busTypeHeadNum++;
                            } else if (!busTypeIsShow[BUS_LOCATION] && "1014".equals(type.code)) {
                                busTypeIsShow[BUS_LOCATION] = true;
                                busTypeHeadNum++;
                            }
                        }
                    }
                }
            }
            // Appended, not replaced, so get(0) below reads the first usable label in the list.
            useTypeName.add("可使用" + "(" + allCanUseNum + ")");
            useTypeName.add("已使用" + "(" + allUsedNum + ")");
            useTypeName.add("已过期" + "(" + allOutDateNum + ")");
            busTypeName = new ArrayList<String>();
            // Index order fixes the dropdown order. Example: seeing codes 1001 and 1024 gives
            // [全部类型, 国内酒店, 国际机票].
            for (int i = 0; i < busTypeIsShow.length; i++) {
                if (busTypeIsShow[i] == true) {
                    if (i == ALL_LOCATION) {
                        busTypeName.add("全部类型");
                    } else if (i == HOTEL_LOCATION) {
                        busTypeName.add("国内酒店");
                    } else if (i == GLOBALHOTEL_LOCATION) {
                        busTypeName.add("国际酒店");
                    } else if (i == FLIGHT_LOCATION) {
                        busTypeName.add("国内机票");
                    } else if (i == GLOBAL_FLIGHT_LOCATION) {
                        busTypeName.add("国际机票");
                    } else if (i == TRAIN_LOCATION) {
                        busTypeName.add("火车票");
                    } else if (i == BUS_LOCATION) {
                        busTypeName.add("汽车票");
                    }
                }
            }
            useTypeTv.setText(useTypeName.get(0));
            // On this branch busTypeName holds 全部类型 at index 0, since the loop above marked index
            // 0 true.
            busTypeTv.setText(busTypeName.get(0));
            showRedPacketsResult(canUseRedPackets);
        } else {
            // 给提示，无红包。
            findViewById(R.id.ev_noresult).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_tab_expand).setVisibility(View.GONE);
            redPacketsListView.setVisibility(View.GONE);
        }
    }

    /*
     * 酒店渠道移除不支持业务类型的红包
     */
    private void handleChannelRedPacketsList() {
        // Only when the channel check returns true: each record having any business code outside
        // 1001, 1005, 1017, 1003, 1002, 1024 and 1022 is removed through the iterator, so records
        // carrying 1014 go, while records with no business types stay. On first load
        // busTypeHeadNum is still 0, so the guard below holds.
        if (MyElongUtils.isElongHotel() && !MyElongUtils.isListEmpty(redPacketsList)) {
            Iterator<RPRecordNew> it = redPacketsList.iterator();
            while (it.hasNext()) {
                RPRecordNew record = it.next();
                List<BusinessType> busTypes = record.businessTypes;
                if (busTypeHeadNum != busTypeIsShow.length) {
                    // 还有业务类型要判断
                    if (busTypes != null && busTypes.size() > 0) {
                        for (BusinessType type : busTypes) {
                            if ("1001".equals(type.code) || "1005".equals(type.code) || "1017".equals(type.code)
                                    || "1003".equals(type.code) || "1002".equals(type.code) || "1024".equals(type.code)
                                    || "1022".equals(type.code)) {
                                // 只有这些之前的红包才是想要的 ，其他的都要移除。

                            } else {
                                it.remove();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open dropdown and consumes the key; otherwise normal back handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabExpandView.getVisibility() == View.VISIBLE) {
            showOrHideTabExpandView(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Replies arriving from here on are ignored until onResume clears the flag.
        isDestroy = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables reply handling; a reply dropped meanwhile is not requested again here.
        isDestroy = false;
    }

    /**
     * Places the banner at the right edge with its bottom at the screen's vertical middle and
     * wires tap and drag. Example: a 1080 x 1920 screen and a 200 x 200 banner give margins left
     * 880 and top 760. Dragging is bounded by a container 50 dp shorter than the screen.
     */
    private void updateHomeFloatView() {
        mWindowWidth = MyElongUtils.getScreenWidth(this);
        mWindowHeigh = MyElongUtils.getScreenHeight(this);
        int containerwidth = mWindowWidth;
        int containerHeight = mWindowHeigh - MyElongUtils.dip2px(this, 50);
        // //view的尺寸
        floatAdvView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured with UNSPECIFIED specs because layout has not run yet, giving the banner's
        // natural size.
        int floatHeight = floatAdvView.getMeasuredHeight();
        int floatWidth = floatAdvView.getMeasuredWidth();
        floatLayoutParams = (FrameLayout.LayoutParams)floatAdvView.getLayoutParams();
        int marginLeft = containerwidth - floatWidth;
        int marginTop = mWindowHeigh / 2 - floatHeight;
        floatLayoutParams.setMargins(marginLeft, marginTop, 0, 0);
        floatAdvView.setLayoutParams(floatLayoutParams);
        // Reached through performClick from the touch handler, since onTouch consumes every event.
        floatAdvView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        MyElongUtils.gotoWebViewMessage(mContext,
                                mActivityUrl, "", true, true, true);
                        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "entrance" );
                    }
                }
        );
        // //控制
        final int maxMarginLeft = containerwidth - floatWidth;
        // Drag bounds: margins are clamped to 0 up to these values so the banner stays inside the
        // container.
        final int maxMarginTop = containerHeight - floatHeight;

        floatAdvView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX and getY are relative to the banner; because the banner follows the
                        // finger, later offsets measure drift from this grab point.
                        lastX = event.getX();
                        lastY = event.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A touch that never moved the banner more than 5 px in one step counts as
                        // a tap.
                        if (!moved) {
                            v.performClick();
                        }
                        moved = false;
                        // Snaps the banner to the nearer side edge after release.
                        floatAdvPosRest();
                    case MotionEvent.ACTION_CANCEL:
                        floatAdvPosRest();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float offX = event.getX() - lastX;
                        float offY = event.getY() - lastY;
                        int lastLeft = floatLayoutParams.leftMargin;
                        int lastTop = floatLayoutParams.topMargin;
                        // Clamping example: left 870 with offX 40 gives 910, capped at
                        // maxMarginLeft 880.
                        floatLayoutParams.leftMargin = Math.min(Math.max(0, (int) (floatLayoutParams.leftMargin + offX)), maxMarginLeft);
                        floatLayoutParams.topMargin = Math.min(Math.max(0, (int) (floatLayoutParams.topMargin + offY)), maxMarginTop);
                        //监听滑动事件，全局动画移动事件
                        v.setLayoutParams(floatLayoutParams);
                        // Only a shift above 5 px within a single move event sets moved.
                        if (Math.abs(floatLayoutParams.leftMargin - lastLeft) > 5 || Math.abs(floatLayoutParams.topMargin - lastTop) > 5) {
                            moved = true;
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Snaps the banner horizontally to whichever side edge its left margin is nearer; already at
     * an edge, it does nothing. Example: width 1080 and banner 200 give a midpoint margin of 440,
     * so left 500 animates to 880 and left 300 to 0.
     */
    private void floatAdvPosRest() {
        int leftMargin = floatLayoutParams.leftMargin;
        int containerWidth = mWindowWidth;
        int floatviewWidth = floatAdvView.getMeasuredWidth();
        if (floatLayoutParams.leftMargin == containerWidth - floatviewWidth
                || floatLayoutParams.leftMargin == 0) {
            return;
        }
        int middleLeftMargin = (int) (containerWidth / 2f - floatviewWidth / 2f);
        Animation resetAnim;
        if (leftMargin >= middleLeftMargin) {
            resetAnim = new ResetAnimation(floatLayoutParams.leftMargin, containerWidth - floatviewWidth);
        } else {
            resetAnim = new ResetAnimation(floatLayoutParams.leftMargin, 0);
        }
        floatAdvView.startAnimation(resetAnim);
    }

    /**
     * Slides the banner by rewriting the shared leftMargin each frame, so the end position is real
     * layout rather than a drawn offset.
     */
    private class ResetAnimation extends Animation {

        private int fromX;
        private int toX;

        public ResetAnimation(int fromX, int toX) {
            this.fromX = fromX;
            this.toX = toX;
            //按每秒移动一个屏幕宽度计算动画执行时间
            long takeTime = (long)((Math.abs(toX - fromX)) / (mWindowWidth / 1000f));
            setDuration(takeTime);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear step between the two margins, driven by the animation's interpolated time.
            floatLayoutParams.leftMargin = (int) (fromX + (toX - fromX) * interpolatedTime);
            floatAdvView.setLayoutParams(floatLayoutParams);
        }
    }

    /*
     * 根据状态获取对应的红包状态
     */
    private String getRedPacketStatusDesc(int filter) {
        // Maps a status value to its label for the pre-filter; unknown values fall back to usable.
        String desc;
        switch (filter){
            case RED_PACKET_OUT_DATE_STATUS:
                desc = "已过期";
                break;
            case RED_PACKET_CAN_USE_STATUS:
                desc = "可使用";
                break;
            case RED_PACKET_USED_STATUS:
                desc = "已使用";
                break;
            default:
                desc = "可使用";
                break;
        }
        return desc;
    }

    /*
     * 根据状态对应的过滤条件
     */
    private String getRedPacketFilterDesc(int filter) {
        // Maps a business filter index to its exact dropdown label; unknown indices fall back to
        // 全部类型.
        String desc;
        switch (filter) {
            case ALL_LOCATION:
                desc = "全部类型";
                break;
            case HOTEL_LOCATION:
                desc = "国内酒店";
                break;
            case GLOBALHOTEL_LOCATION:
                desc = "国际酒店";
                break;
            case FLIGHT_LOCATION:
                desc = "国内机票";
                break;
            case GLOBAL_FLIGHT_LOCATION:
                desc = "国际机票";
                break;
            case TRAIN_LOCATION:
                desc = "火车票";
                break;
            case BUS_LOCATION:
                desc = "汽车票";
                break;
            default:
                desc = "全部类型";
                break;
        }
        return desc;
    }

    @Override
    public void onUseRedPacket(RPRecordNew record) {
        // Records the tap, then navigates according to the packet.
        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "useimmediately");
        gotoUseingPage(record);
    }

    /**
     * The special recharge type goes to hotel search; otherwise the first business type decides.
     * Branches calling a navigation helper return directly, while the hotel-list, flight, train
     * and bus branches fill intent and fall through to startActivity. Any exception, from plugin
     * lookup or startActivity alike, is logged by the outer catch.
     */
    private void gotoUseingPage(RPRecordNew record) {
        try {
            Intent intent = new Intent();
            if (RED_PACKETS_CUSTOM_TYPE == record.rechargeType) {
                // ALL_LOCATION + 1 evaluates to 1, the argument used for every fallback hotel
                // search in this method.
                MyElongUtils.gotoHotelSearch(this, ALL_LOCATION + 1);
            } else {
                List<BusinessType> busTypes = record.businessTypes;
                if (busTypes != null && busTypes.size() > 0) {
                    // Only the first business type is considered, even when a record lists
                    // several.
                    BusinessType type = busTypes.get(0);
                    if ("1001".equals(type.code) || "1005".equals(type.code)) {
                        // 进入国内的酒店。
                        if (record.rechargeType == 103087) {
                            MyElongUtils.gotoHotelSearch(this, HOTEL_LOCATION);
                            return;
                        } else {
                            // Other domestic-hotel packets open the hotel list carrying the coupon
                            // sign plus entrance and activity ids; the trace id is left empty.
                            intent = Mantis.getPluginIntent(this, ActivityConfig.HotelListActivity.getPackageName(), ActivityConfig.HotelListActivity.getActivityName());
                            intent.putExtra("fromPageName", "MyElongRedPacketsActivity");
                            intent.putExtra("redPacketTypeId", record.couponSign);
                            intent.putExtra(AppConstants.SEARCH_FROM_ID,
                                    HotelSearchTraceIDConnected.getIdWithRedPacketIntroduceToHotellist.getStrEntraceId());
                            intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                                    HotelSearchTraceIDConnected.getIdWithRedPacketIntroduceToHotellist.getStrActivityId());
                            intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                        }
                    } else if ("1003".equals(type.code)) {
                        // 进入国际的酒店。
                        MyElongUtils.gotoHotelSearch(this, 13);
                        return;
                    } else if ("1002".equals(type.code) || "1024".equals(type.code)) {
                        // 进入机票。
                        boolean isGlobal = false;
                        if ("1024".equals(type.code)) {
                            isGlobal = true;
                        }
                        if("1".equals(MVTTools.getMvtExpVarValue("443","436","0"))){
                            // When the MVT experiment value is "1", home search is used with
                            // FLIGHT_LOCATION - 1, which is 2, and this screen finishes.
                            MyElongUtils.gotoHomeSearch(FLIGHT_LOCATION - 1, isGlobal, "");
                            finish();
                            return;
                        }else{
                            try {
                                // If the plugin lookup throws, intent stays the empty Intent
                                // created at the top of the method.
                                intent=Mantis.getPluginIntent(this, RouteConfig.FlightsSearchActivity.getPackageName(), RouteConfig.FlightsSearchActivity.getAction());
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("1022".equals(type.code)) {
                        // 进入火车票。
                        if("1".equals(MVTTools.getMvtExpVarValue("443","436","0"))){
                            // Same experiment switch as flights; trains use home-search index 3.
                            MyElongUtils.gotoHomeSearch(3,false,"");
                            finish();
                            return;
                        }else {

                            try {
                                intent = Mantis.getPluginMainIntent(this, RouteConfig.RailwaySearchActicvity.getPackageName(), RouteConfig.RailwaySearchActicvity.getAction());
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("1014".equals(type.code)) {
                        //汽车票
                        try {
                            intent = Mantis.getPluginMainIntent(this, RouteConfig.BUSMainFragmentActivity.getPackageName(), RouteConfig.BUSMainFragmentActivity.getAction());
                            // Adds type=entry to the bus plugin intent before it is started below.
                            intent.putExtra("type", "entry");
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else {
                        //未知业务
                        MyElongUtils.gotoHotelSearch(this, ALL_LOCATION + 1);
                        return;
                    }
                    // Reached by the hotel-list, flight, train and bus branches with the intent as
                    // set above. finish() runs only if startActivity does not throw.
                    startActivity(intent);
                    finish();
                } else {
                    // Records with no business types fall back to the default hotel search.
                    MyElongUtils.gotoHotelSearch(this, ALL_LOCATION + 1);
                }
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }
}
