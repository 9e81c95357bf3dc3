/*
 * Shows a grid of order-category rows (hotel, flight, train, bus, ship, holiday and others) and
 * routes each tap to that category's order list, either a plugin activity or a web page. After the
 * view is inflated, initView binds the rows; later, initData sets which rows are visible and
 * initEvent attaches this fragment as their click handler. Visibility is decided in two passes: a
 * channel-based pass, then a plugin pass that can only hide rows. Every tap first passes a
 * window-lock check and a login check, then is dispatched by view id to one goto method, most of
 * which also record an analytics click under one page name.
 */
package com.velralio.myelong.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.dp.android.elong.IConfig;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.cloud.ElongCloudManager;
import com.velralio.cloud.entity.PluginInfo;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.enumerations.SpecType;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.MVTTools;

import java.util.List;

/**
 * 全部订单
 */
public class MyElongAllOrdersEntranceFragment extends BaseVolleyFragment<IResponse<?>> implements View.OnClickListener {
    /**
     * Log tag passed to LogWriter when a launch throws.
     */
    private final String TAG = "MyElongAllOrdersEntranceFragment";
    //酒店
    private RelativeLayout hotelOrder;
    //国际酒店
    private RelativeLayout globalHotelOrder;
    //门票
    private RelativeLayout ticketOrder;
    //客栈或民宿
    private RelativeLayout specialHouseOrder;
    //国内机票
    private RelativeLayout flightOrder;
    //国际机票
    private RelativeLayout globalFlightOrder;
    //国内火车票
    private RelativeLayout trainOrder;
    //汽车票
    private RelativeLayout busOrder;
    //船票
    private RelativeLayout shipOrder;
    //短租
    private RelativeLayout shortTermOrder;
    //度假
    private RelativeLayout holidayOrder;
    //长住
    private RelativeLayout longLiveOrder;

    /**
     * Extra key under which the SpecType value is sent to the shared inn/short-term order
     * activity, so one activity serves two rows.
     */
    private static final String BUNDLE_SPECIAL_KEY = "bundle_special_key";

    /**
     * Page name used for every MVTTools click event recorded here.
     */
    private final String MVT_PAGE = "userAllOrderPage";
    /**
     * Order-list pages for the holiday, bus and ship rows, opened in WebViewActivity with an empty
     * title.
     */
    private static final String holidayUrl = "https://m.ctrip.com/webapp/myctrip/orders/vacationunionorderlist?showhead=0&showfilter=0&showloading=0&allianceid=263368&sid=712730";
    private static final String tcBusUrl = "https://m.ly.com/buscooperators/elongwebapp/bus/orderlist.html?refid=363901939";
    private static final String tcShipUrl = "https://m.ly.com/ship/elong/#/orderList?refid=464341590";

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows must be bound here, before onActivityCreated, because initData and initEvent
        // dereference these fields and would throw a NullPointerException on unbound rows.
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Visibility is set before listeners are attached, but both run once per activity
        // creation; hidden rows still get a listener and simply cannot be tapped.
        initData();
        initEvent();
    }


    @Override
    protected int attachContentView() {
        return R.layout.fragment_all_orders_entrance;
    }

    private void initView(View view) {
        //酒店
        hotelOrder = (RelativeLayout) view.findViewById(R.id.rl_hotel_order);
        //国际酒店
        globalHotelOrder = (RelativeLayout) view.findViewById(R.id.rl_global_hotel_order);
        //门票
        ticketOrder = (RelativeLayout) view.findViewById(R.id.rl_ticket_order);
        //客栈或民宿
        specialHouseOrder = (RelativeLayout) view.findViewById(R.id.rl_special_house_order);
        //国内机票
        flightOrder = (RelativeLayout) view.findViewById(R.id.rl_flight_order);
        //国际机票
        globalFlightOrder = (RelativeLayout) view.findViewById(R.id.rl_global_flight_order);
        //国内火车票
        trainOrder = (RelativeLayout) view.findViewById(R.id.rl_train_order);
        //汽车票
        busOrder = (RelativeLayout) view.findViewById(R.id.rl_bus_order);
        //短租
        shortTermOrder = (RelativeLayout) view.findViewById(R.id.rl_short_term_order);
        //度假
        holidayOrder = (RelativeLayout) view.findViewById(R.id.rl_holiday_order);
        //长住
        longLiveOrder = (RelativeLayout) view.findViewById(R.id.rl_long_live_order);
        //船票
        shipOrder = (RelativeLayout) view.findViewById(R.id.rl_ship_order);
    }

    private void initEvent() {
        //酒店
        hotelOrder.setOnClickListener(this);
        //国际酒店
        globalHotelOrder.setOnClickListener(this);
        //门票
        ticketOrder.setOnClickListener(this);
        //客栈或民宿
        specialHouseOrder.setOnClickListener(this);
        //国内机票
        flightOrder.setOnClickListener(this);
        //国际机票
        globalFlightOrder.setOnClickListener(this);
        //国内火车票
        trainOrder.setOnClickListener(this);
        //汽车票
        busOrder.setOnClickListener(this);
        //短租
        shortTermOrder.setOnClickListener(this);
        //度假
        holidayOrder.setOnClickListener(this);
        //长住
        longLiveOrder.setOnClickListener(this);
        //船票
        shipOrder.setOnClickListener(this);
    }

    private void initData() {
        initOrdersShowState();
    }


    /**
     * 订单显示条目
     */
    private void initOrdersShowState() {
        // Order matters: the plugin pass runs second so it can hide rows the channel pass made
        // visible; swapping them would let a disabled plugin's rows reappear.
        showBizByChannelType();
        ShowOrderEntry();
    }

    /**
     * 根据渠道类型显示入口
     */
    private void showBizByChannelType() {
        // In the hotel-only channel, four rows are hidden: ticket, bus, short-term and ship. Every
        // other row is set visible in both branches, so the result does not depend on the layout's
        // default visibility.
        if (MyElongUtils.isElongHotel()) {
            //酒店
            hotelOrder.setVisibility(View.VISIBLE);
            //国际酒店
            globalHotelOrder.setVisibility(View.VISIBLE);
            //门票
            ticketOrder.setVisibility(View.GONE);
            //客栈或民宿
            specialHouseOrder.setVisibility(View.VISIBLE);
            //国内机票
            flightOrder.setVisibility(View.VISIBLE);
            //国际机票
            globalFlightOrder.setVisibility(View.VISIBLE);
            //国内火车票
            trainOrder.setVisibility(View.VISIBLE);
            //汽车票
            busOrder.setVisibility(View.GONE);
            //短租
            shortTermOrder.setVisibility(View.GONE);
            //度假
            holidayOrder.setVisibility(View.VISIBLE);
            //长住
            longLiveOrder.setVisibility(View.VISIBLE);
            //船票
            shipOrder.setVisibility(View.GONE);

        } else {
            hotelOrder.setVisibility(View.VISIBLE);
            globalHotelOrder.setVisibility(View.VISIBLE);
            ticketOrder.setVisibility(View.VISIBLE);
            specialHouseOrder.setVisibility(View.VISIBLE);
            flightOrder.setVisibility(View.VISIBLE);
            globalFlightOrder.setVisibility(View.VISIBLE);
            trainOrder.setVisibility(View.VISIBLE);
            busOrder.setVisibility(View.VISIBLE);
            shortTermOrder.setVisibility(View.VISIBLE);
            holidayOrder.setVisibility(View.VISIBLE);
            longLiveOrder.setVisibility(View.VISIBLE);
            shipOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 我的订单入口显示控制：插件被禁用时隐藏对应的订单入口
     */
    private void ShowOrderEntry() {

        // If the manager is null, or the plugin list is null or empty, the rows keep whatever
        // visibility the channel pass set.
        ElongCloudManager mgr = ElongCloudManager.getInstance(getActivity());
        if (mgr != null) {

            List<PluginInfo> plugins = mgr.listPlugins();

            if (plugins != null && plugins.size() > 0) {
                for (PluginInfo pinfo : plugins) {
                    // Only disabled plugins matter, and only two names are matched: a disabled
                    // hotel plugin hides both hotel rows, and a disabled flight plugin hides both
                    // flight rows. Repeated entries just hide the same rows again.
                    if (pinfo.getDisable()) {
                        if (pinfo.getName().equals("com.velralio.android.hotel")) {

                            //隐藏酒店订单入口
                            hotelOrder.setVisibility(View.GONE);
                            globalHotelOrder.setVisibility(View.GONE);
                        }

                        if (pinfo.getName().equals("com.velralio.android.flight")) {
                            //隐藏机票订单入口
                            flightOrder.setVisibility(View.GONE);
                            globalFlightOrder.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the window is locked, before the login check, so no login page
        // opens during a lock.
        if (isWindowLocked()) return;

        // When not logged in, checkLogin has already started LoginActivity; the tap is dropped, so
        // after logging in the user must tap the row again.
        if (!checkLogin()) {//未登陆
            return;
        }
        switch (v.getId()) {
            //酒店
            case R.id.rl_hotel_order:
                gotoHotelOrderPage();
                break;
            //国际酒店
            case R.id.rl_global_hotel_order:
                gotoGlobalHotelOrderPage();
                break;
            //门票
            case R.id.rl_ticket_order:
                gotoTicketOrderPage();
                break;
            //客栈或民宿
            case R.id.rl_special_house_order:
                // The inn and short-term rows open the same activity and differ only in the
                // SpecType value, MINSU_TYPE here and DUANZU_TYPE below.
                gotoSpecialHouseOrderPage(SpecType.MINSU_TYPE.getValue());
                break;

            //国内机票
            case R.id.rl_flight_order:
                // The domestic row passes type 1 and the international row passes type 2 as the
                // "type" extra to the same flight order list activity.
                gotoFlightOrderPage(1);
                break;
            //国际机票
            case R.id.rl_global_flight_order:
                gotoFlightOrderPage(2);
                break;
            //国内火车票
            case R.id.rl_train_order:
                gotoTrainOrderPage();
                break;
            //汽车票
            case R.id.rl_bus_order:
                gotoBusOrderPage();
                break;
            //短租
            case R.id.rl_short_term_order:
                gotoSpecialHouseOrderPage(SpecType.DUANZU_TYPE.getValue());
                break;
            //度假
            case R.id.rl_holiday_order:
                gotoHolidayOrderPage(holidayUrl);
                break;
            //长住
            case R.id.rl_long_live_order:
                gotoLongLiveOrderPage();
                break;
            //船票
            case R.id.rl_ship_order:
                gotoShipOrderPage();
                break;

        }
    }

    private void gotoShipOrderPage() {
        // Any exception from building or starting the web intent is logged and swallowed, so the
        // tap does nothing visible. This method records no analytics event.
        try {
            Intent it = new Intent(getActivity(), WebViewActivity.class);
            it.putExtra("url", tcShipUrl);
            it.putExtra("title", "");
            startActivity(it);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    private void gotoLongLiveOrderPage() {
        // Unlike the other launchers, there is no try/catch and no click event; an unchecked
        // exception here propagates out of onClick.
        MyElongUtils.gotoWebViewMessage(getActivity(), "http://m.travel.example/longstayh5/#/orderlist", "订单列表", true);
    }

    //国内酒店订单
    private void gotoHotelOrderPage() {
        try {
            // If the plugin package cannot be resolved, NameNotFoundException is caught and only
            // printed. The click event below is still recorded even though nothing opened.
            Intent intent = Mantis.getPluginIntent(getActivity(), RouteConfig.OrderManagerHotelListLoginActivity.getPackageName(), RouteConfig.OrderManagerHotelListLoginActivity.getAction());
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MVTTools.recordClickEvent(MVT_PAGE, "c_internationalhotelorder");
    }

    //国际酒店订单
    private void gotoGlobalHotelOrderPage() {
        try {
            // Uses the plugin's main intent, not the plain plugin intent used for domestic hotels.
            // A missing package is only printed, and the event is still recorded.
            Intent intent = Mantis.getPluginMainIntent(getActivity(), RouteConfig.GlobalHotelOrderListActivity.getPackageName(), RouteConfig.GlobalHotelOrderListActivity.getAction());
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MVTTools.recordClickEvent(MVT_PAGE, "c_internationalhotelorder");
    }


    //门票订单
    private void gotoTicketOrderPage() {
        try {
            // Errors are logged with an empty code, unlike the -2 used elsewhere. The event is
            // recorded whether or not the page opened.
            MyElongUtils.gotoWebViewMessage(getActivity(), "https://m.ly.com/scenery/orderlist.html?refid=488593140&hide_tab=1", "", true);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
        MVTTools.recordClickEvent(MVT_PAGE, "c_spot");
    }

    private void gotoSpecialHouseOrderPage() {
        try {
            // Same target as the inn/short-term launcher below, but without the SpecType extra.
            Intent intent = Mantis.getPluginMainIntent(getActivity(), RouteConfig.YouFangOrderActivity.getPackageName(), RouteConfig.YouFangOrderActivity.getAction());
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void gotoHolidayOrderPage(String url) {
        try {
            // The event is recorded inside the try before the launch, so it is logged even if
            // startActivity then throws.
            MVTTools.recordClickEvent(MVT_PAGE, "c_vacation");
            Intent it = new Intent(getActivity(), WebViewActivity.class);
            it.putExtra("url", url);
            it.putExtra("title", "");
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //客栈、民宿或短租订单
    private void gotoSpecialHouseOrderPage(String speciType) {
        try {
            Intent in = Mantis.getPluginMainIntent(getActivity(), RouteConfig.YouFangOrderActivity.getPackageName(), RouteConfig.YouFangOrderActivity.getAction());
            // The receiving activity is given the SpecType string under BUNDLE_SPECIAL_KEY; a
            // NameNotFoundException means the plugin is absent and nothing is started.
            in.putExtra(BUNDLE_SPECIAL_KEY, speciType);
            startActivity(in);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void gotoFlightOrderPage(int type) {
        // The intent is built from ActivityConfig with an activity name rather than an action,
        // unlike the RouteConfig-based launchers.
        try {
            Intent intent = Mantis.getPluginIntent(getActivity(), ActivityConfig.FlightOrderListNewActivity.getPackageName(), ActivityConfig.FlightOrderListNewActivity.getActivityName());
            intent.putExtra("type", type);
            startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
            // Returning here skips the click event, so flight taps are counted only when
            // startActivity succeeded, unlike the train, bus and ticket launchers.
            return;
        }
        MVTTools.recordClickEvent(MVT_PAGE, "c_domesticairticketorder");
    }

    private void gotoTrainOrderPage() {
        try {
            String url = "https://m.ly.com/eltrain/elong/#/orderlist";
            // With the debug flag on, the list is loaded from the test host instead of the
            // production one; nothing else about the call changes.
            if (IConfig.getDebugOn()) {
                url = "https://m.t.ly.com/eltrain/elong/#/orderlist";
            }
            MyElongUtils.gotoWebViewMessage(getActivity(), url, "", true);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
        MVTTools.recordClickEvent(MVT_PAGE, "c_trainticket");
    }

    private void gotoBusOrderPage() {
        try {
            // Built the same way as the ship page: an explicit WebViewActivity intent with "url"
            // and an empty "title", failures logged with code -2.
            Intent it = new Intent(getActivity(), WebViewActivity.class);
            it.putExtra("url", tcBusUrl);
            it.putExtra("title", "");
            startActivity(it);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
        MVTTools.recordClickEvent(MVT_PAGE, "c_busticket");
    }

    /**
     * 未登录检测，未登录时跳转登录页
     *
     * @return 是否已登录
     */
    private boolean checkLogin() {
        // Starts as true and is cleared only when the user singleton reports no login, in which
        // case the login page is opened from the host activity.
        boolean isLogin = true;
        if (!User.getInstance().isLogin()) {//未登陆
            Intent login = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(login);
            isLogin = false;
        }
        return isLogin;
    }


    /**
     * Set through setOrderCloseListener; each call replaces the previous listener, and null is
     * accepted.
     */
    private OnAllOrderCloseListener orderCloseListener;

    public void setOrderCloseListener(OnAllOrderCloseListener listener) {
        this.orderCloseListener = listener;
    }

    /**
     * Callback with one no-argument method, closeTrainOrder, that an owner of this fragment can
     * supply.
     */
    public interface OnAllOrderCloseListener {
        public void closeTrainOrder();
    }

}
