/*
 * Shows a pull-to-refresh list of the user's upcoming orders across several product lines, fetched
 * in one server call, and sends each tapped item to that product's detail screen through plugin
 * intents. Every network result comes back through onTaskPost, which dispatches on the API enum of
 * the request and, for hotel-order detail, on the request tag to tell a share request from an
 * order-assistant request. Hotel rows can be urged, shared, or opened in an assistant popup. The
 * popup's order JSON is kept in assistantJsonObject so that later share callbacks and the
 * share-success receiver can build content and report the share. Hotel share text is built from a
 * freshly fetched order detail, with a title that may come at random from server content and an
 * icon image written to storage first.
 */
package com.velralio.myelong.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.CustomTelAdapter;
import com.velralio.myelong.adapter.MyElongNotTravelOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.RecentSceneryTicketOrderInfo;
import com.velralio.myelong.entity.others.BusNotTravelOrderInfo;
import com.velralio.myelong.entity.others.GlobalHotelNotTravelOrderInfo;
import com.velralio.myelong.entity.others.HotelNotTravelOrderInfo;
import com.velralio.myelong.entity.others.NotTravelOrdersInfo;
import com.velralio.myelong.entity.others.TicketAddress;
import com.velralio.myelong.entity.others.TrainNotTravelOrderInfo;
import com.velralio.myelong.entity.others.UrgeConfirmOrderEntity;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.interfaces.OrderAssistantCallBack;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.OrderAssistantPopupWindow;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.myelong.utils.share.MyElongShareUtils;
import com.velralio.myelong.utils.share.MyElongWeixinShareReceiver;
import com.velralio.utils.MVTTools;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Implements the share listener so share dialogs can ask this activity for moments content through
 * getShareContent(int). Every request it makes asks for a StringResponse, which is why onTaskPost
 * casts the generic response to that type.
 */
@Deprecated
public class MyElongNotTravelOrderActivity extends BaseVolleyActivity<IResponse<?>> implements MyElongShareUtils.ShareListener
{

    /**
     * Shown instead of the list whenever a successful refresh yields a null or empty order list;
     * its left navigation button leads to hotel search.
     */
    private EmptyView noResultView;

    private SuperListView notTravelListView;

    /**
     * Built in initData over the initial empty list; after each successful refresh it is handed
     * the newly parsed list through setNotTravelOrdersInfos.
     */
    private MyElongNotTravelOrderAdapter adapter;

    /**
     * Starts empty so the adapter has non-null data before the first response. Each successful
     * refresh assigns a new parsed list here, so anything holding the old list reference does not
     * see the new orders.
     */
    private List<NotTravelOrdersInfo> notTravelOrdersInfos = new ArrayList<NotTravelOrdersInfo>();

    /**
     * Recreated on every assistant response. Forecast responses are delivered to it only while it
     * is non-null.
     */
    private OrderAssistantPopupWindow popWindow;

    /**
     * Plain-text hotel share body, filled by getShareContent(JSONObject) just before
     * ShareHotelOrder. It keeps its previous value if building fails.
     */
    private String shareContent = "";

    /**
     * JSON string with link, image id, title and description; share code reads it lazily through
     * sharedContentListener or getShareContent(int).
     */
    private String shareContentForMoments = "";

    /**
     * Begins as the default resource string. A successful content-resource response may replace it
     * with a random server entry, and an error response resets it to the default.
     */
    private String hotelOrderShareContentTitle = "";

    /**
     * Created on the first assistant share and reused for later ones.
     */
    private MyElongShareUtils assistantShare;

    /**
     * At most one instance is registered at a time: registerShareReceiver unregisters the previous
     * one, and onDestroy unregisters the last.
     */
    private MyElongWeixinShareReceiver receiver;
    
    /**
     * Detail JSON of the order shown in the assistant popup. It is cleared when the popup is
     * closed through the callback, the back key or back(). Both getShareContent(int) and the
     * share-success callback read it.
     */
    private JSONObject assistantJsonObject;

    /**
     * Holds the price last passed to onShareOrderDetail.
     */
    private String assitantPrice = "";

    /**
     * Page name used for both the show event and the click events on this screen.
     */
    private final String MVT_ORDER_NOT_TRAVEL_PAGE = "userNotTravelOrderPage";

    /**
     * Tags for getHotelOrder requests. Both purposes call the same API, so the tag is the only way
     * onTaskPost can choose the handler: 3 for sharing, 4 for the assistant popup.
     */
    private static final int JSONTASK_GETHOTELORDER = 3;
    
    private static final int JSONTASK_GETHOTELORDERDETAIL = 4;
    
    /**
     * Phone-number chooser opened from the assistant popup; onResume dismisses it.
     */
    private android.widget.PopupWindow telWindow;

    /**
     * The order of these calls matters. Views are found before initData attaches the adapter to
     * the list. Listeners are set before the first refresh. The order list and the share title are
     * requested back to back, and each response is handled on its own in onTaskPost, in whatever
     * order they arrive.
     */
    @Override
    protected void initContentView()
    {
        setContentView(R.layout.activity_not_travel_order);
        setHeader("未出行订单");
        initView();
        initData();
        initEvent();
        refreshUnTripOrders();
        requestHotelOrderShareContent();
        MVTTools.recordShowEvent(MVT_ORDER_NOT_TRAVEL_PAGE);
    }

    private void initView()
    {
        noResultView = (EmptyView) findViewById(R.id.ev_noresult);
        notTravelListView = (SuperListView) findViewById(R.id.lv_home_not_travel);
    }

    private void initData()
    {
        // Set before any request so that a share started before the content-resource response
        // arrives still has a title.
        hotelOrderShareContentTitle = getResources().getString(R.string.share_hotel_order_content_default);
        adapter = new MyElongNotTravelOrderAdapter(this, notTravelOrdersInfos);
        adapter.setNotTravelOrderItemClickListener(onNotTravelOrderBtnItemClickListener);
        notTravelListView.setAdapter(adapter);
    }

    private void initEvent()
    {
        // 无结果情况下，点击跳转到酒店搜索
        noResultView.setNavClickListener(navClickListener);

        // 点击下拉,刷新列表
        notTravelListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-down sends the same request as first load; processNotTravelResponse stops
                // the refresh indicator when the result comes back.
                refreshUnTripOrders();
            }
        });

        // 点击 item
        notTravelListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                NotTravelOrdersInfo notTravelOrdersInfo = (NotTravelOrdersInfo) parent.getItemAtPosition(position);
                // Rows that return null are ignored.
                if (notTravelOrdersInfo != null)
                {
                    // Order type selects the detail handler. Types 2 and 3 share the flight
                    // handler and differ only in the international flag. Any type not listed does
                    // nothing.
                    switch (notTravelOrdersInfo.getOrderType())
                    {
                        case 1:
                            handleHotelItemClick(notTravelOrdersInfo);
                            break;
                        case 2:
                            handleFlightItemClick(notTravelOrdersInfo, true);
                            break;
                        case 3:
                            handleFlightItemClick(notTravelOrdersInfo, false);
                            break;
                        case 4:
                            handleGlobalHotelItemClick(notTravelOrdersInfo);
                            break;
                        case 5:
                            handleTrainItemClick(notTravelOrdersInfo);
                            break;
                        case 10:
                            handleBusItemClick(notTravelOrdersInfo);
                            break;
                        case 11:
                            handleTicketItemClick(notTravelOrdersInfo);
                            break;
                        case 20://民宿,短租房
                            handleSpecialHouseItemClick(notTravelOrdersInfo);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        /**
         * 设置到尾页
         */
        notTravelListView.setLastPage();
    }

    /**
     * Runs each time the activity comes back from the stopped state, not on first launch.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        notTravelListView.showRefreshDemo();
    }

    /**
     * Sends screen width, screen height and the user's card number. The result is handled under
     * getUnTripOrders in onTaskPost. This is called on start, on pull-down, and when the urge
     * dialog's button is pressed.
     */
    private void refreshUnTripOrders()
    {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("width", MyElongUtils.getScreenWidth(this));
        param.put("height", MyElongUtils.getScreenHeight(this));
        param.put("CardNo", User.getInstance().getCardNo());
        option.setJsonParam(param);
        this.requestHttp(option, MyElongAPI.getUnTripOrders, StringResponse.class, true);
    }

    private void handleHotelItemClick(NotTravelOrdersInfo notTravelOrdersInfo)
    {
        // The row carries its product detail as a JSON string, which is parsed here into the hotel
        // type.
        HotelNotTravelOrderInfo hotelNotTravelOrderInfo = JSON.parseObject(notTravelOrdersInfo.getOrderInfo(), HotelNotTravelOrderInfo.class);
        try
        {
            Intent intent=Mantis.getPluginIntent(this, RouteConfig.HotelOrderDetailsActivity.getPackageName(),
                    RouteConfig.HotelOrderDetailsActivity.getAction());
            // The detail screen takes the order number as a long, so the string from the order
            // info is parsed first.
            intent.putExtra("OrderNo", Long.parseLong(hotelNotTravelOrderInfo.getOrderNo()));
            startActivity(intent);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The same order number goes out twice, as a long under one key and as the original string
     * under another. The order-from string is converted to an Integer.
     */
    private void handleGlobalHotelItemClick(NotTravelOrdersInfo notTravelOrdersInfo)
    {
        GlobalHotelNotTravelOrderInfo globalHotelNotTravelOrderInfo = JSON.parseObject(notTravelOrdersInfo.getOrderInfo(), GlobalHotelNotTravelOrderInfo.class);
        try
        {
            Intent globalIntent = Mantis.getPluginMainIntent(this,RouteConfig.GlobalHotelOrderDetailActivity.getPackageName(),
                    RouteConfig.GlobalHotelOrderDetailActivity.getAction());
            globalIntent.putExtra("ElongNmber", Long.parseLong(globalHotelNotTravelOrderInfo.getOrderNo()));
            globalIntent.putExtra("OrderID",globalHotelNotTravelOrderInfo.getOrderNo());
            globalIntent.putExtra("OrderFrom",Integer.valueOf(globalHotelNotTravelOrderInfo.getOrderFrom()));
            startActivity(globalIntent);

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The parsed flight info is null-checked before use. Any exception while building or starting
     * the intent is logged.
     */
    private void handleFlightItemClick(NotTravelOrdersInfo notTravelOrdersInfo, boolean isInternal)
    {
        RecentFlightOrderInfo flightOrderInfo = JSONObject.parseObject(notTravelOrdersInfo.getOrderInfo(),
                RecentFlightOrderInfo.class);
        if (flightOrderInfo != null)
        {
            try
            {
                Intent it = Mantis.getPluginIntent(this,RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
                        RouteConfig.FlightOrderDetailsNewActivity.getAction());
                it.putExtra("OrderNo", flightOrderInfo.gorderId);
                // International flights, type 3 in the item switch, get an extra orderType of 1.
                // Domestic flights send no orderType.
                if (!isInternal)
                {// 表示国际航班
                    it.putExtra("orderType", 1);
                }
                startActivity(it);
            }
            catch (Exception e)
            {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }

    private void handleTrainItemClick(NotTravelOrdersInfo notTravelOrdersInfo)
    {
        TrainNotTravelOrderInfo trainNotTravelOrderInfo = JSON.parseObject(notTravelOrdersInfo.getOrderInfo(), TrainNotTravelOrderInfo.class);
        try
        {
            // Only orders whose flag equals 1 open a detail screen; tapping any other train order
            // does nothing.
            if (trainNotTravelOrderInfo.getElongOrderFlag() == 1)
            {
                Intent intent = Mantis.getPluginMainIntent(this, RouteConfig.MyElongRailwayOrderDetailsActivity.getPackageName(),
                        RouteConfig.MyElongRailwayOrderDetailsActivity.getAction());
                intent.putExtra("gorderId", trainNotTravelOrderInfo.getGorderId());
                intent.putExtra("orderId", trainNotTravelOrderInfo.getOrderId());
                startActivity(intent);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    private void handleBusItemClick(NotTravelOrdersInfo notTravelOrdersInfo)
    {
        BusNotTravelOrderInfo busNotTravelOrderInfo = JSON.parseObject(notTravelOrdersInfo.getOrderInfo(), BusNotTravelOrderInfo.class);
        try
        {
            // The group order id is sent under two keys, together with an entry marker and a type
            // string.
            Intent intent = Mantis.getPluginMainIntent(this,RouteConfig.BusOrderDetailActivity.getPackageName(),
                    RouteConfig.BusOrderDetailActivity.getAction());
            intent.putExtra("extra_orderlist_enter", 1);
            intent.putExtra("order_id",busNotTravelOrderInfo.getGorderId());
            intent.putExtra("orderId",busNotTravelOrderInfo.getGorderId());
            intent.putExtra("type","orderdetail");
            startActivity(intent);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    private void handleTicketItemClick(NotTravelOrdersInfo notTravelOrdersInfo)
    {
    	try
        {
            // Recorded before parsing, so the click is counted even if parsing or navigation then
            // fails.
            MVTTools.recordClickEvent(MVT_ORDER_NOT_TRAVEL_PAGE, "spot_item");
            RecentSceneryTicketOrderInfo ticketOrderInfo = JSON.parseObject(notTravelOrdersInfo.getOrderInfo(), RecentSceneryTicketOrderInfo.class);
            Intent intent = Mantis.getPluginMainIntent(this,RouteConfig.TicketOrderDetailActivity.getPackageName(),
                    RouteConfig.TicketOrderDetailActivity.getAction());
            intent.putExtra("orderId", ticketOrderInfo.orderId);
            startActivity(intent);
        }
        catch (Exception e)
        {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }
    
    private void handleSpecialHouseItemClick(NotTravelOrdersInfo notTravelOrdersInfo)
    {
    	// Stays null when parsing throws, in which case the tap is ignored after logging.
    	RecentOrderShortRentRespOrderInfo rentOrderInfo = null;
    	try
    	{
    		rentOrderInfo = JSON.parseObject(notTravelOrdersInfo.getOrderInfo(), RecentOrderShortRentRespOrderInfo.class);
    	}
    	catch(Exception e)
    	{
    		LogWriter.logException("PluginBaseActivity", -2, e);
    	}
    	// Long-stay orders open a web page, and every other business type opens the native plugin
    	// screen.
    	if(rentOrderInfo != null){
	    	//根据businessTypeId进行判断,10003为长住
	    	if("10003".equals(rentOrderInfo.businessTypeId)){
	    		gotoLongLiveOrderDetailPage(rentOrderInfo);
	    	}else{
	    		gotoSpecialHouseOrderDetailPage(rentOrderInfo);
	    	}
    	}
    }

    private void gotoLongLiveOrderDetailPage(RecentOrderShortRentRespOrderInfo rentOrderInfo)
    {
    	// The web detail address is the fixed base with the order id appended.
    	String url = "http://m.travel.example/longstayh5/#/orderdetail?goid=" + rentOrderInfo.orderId;
    	MyElongUtils.gotoWebViewMessage(this, url, "订单详情", true);
    	return;
    }
    
    private void gotoSpecialHouseOrderDetailPage(RecentOrderShortRentRespOrderInfo rentOrderInfo)
    {
    	try {
    		Intent intent = Mantis.getPluginIntent(this, RouteConfig.YouFangOrderDetailActivity.getPackageName(),
    				RouteConfig.YouFangOrderDetailActivity.getAction());
    		intent.putExtra("mGorderId", rentOrderInfo.orderId);
            startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
    }
    
    /**
     * Builds the assistant's share text from the popup's order JSON. Dates are formatted as
     * yyyy-MM-dd and then parsed back through strToDate to count the nights. The price string goes
     * in exactly as passed. Exceptions reach onShareOrderDetail's catch and are logged there.
     */
    private String getCommShareContent(JSONObject json, String price) {
        String checkInDate = MyElongUtils.formatJSONDate("yyyy-MM-dd", json.getString("ArriveDate"));
        String checkOutDate = MyElongUtils.formatJSONDate("yyyy-MM-dd", json.getString("LeaveDate"));
        Calendar startCalendar = CalendarUtils.getCalendarInstance();
        startCalendar.setTime(MyElongNotTravelOrderActivity.strToDate(checkInDate));
        Calendar endCalendar = CalendarUtils.getCalendarInstance();
        endCalendar.setTime(MyElongNotTravelOrderActivity.strToDate(checkOutDate));
        int checkinDays = CalendarUtils.getDaysBetween(startCalendar, endCalendar);
        String hotelCheckinMan = json.getString("GuestName");
        // Normalises guest-name separators to "/", covering ASCII and full-width semicolons and
        // commas. For example "A;B，C" becomes "A/B/C".
        if (hotelCheckinMan.contains(";")) {
            hotelCheckinMan = hotelCheckinMan.replace(";", "/");
        }
        if (hotelCheckinMan.contains("；")) {
            hotelCheckinMan = hotelCheckinMan.replace("；", "/");
        }
        if (hotelCheckinMan.contains(",")) {
            hotelCheckinMan = hotelCheckinMan.replace(",", "/");
        }
        if (hotelCheckinMan.contains("，")) {
            hotelCheckinMan = hotelCheckinMan.replace("，", "/");
        }
        String shareContent = "我用云途出行App成功预订一家酒店，"
                + "【"
                + json.getString("HotelName")
                + "】，"
                + "地址："
                + json.getString("HotelAddress")
                + "，"
                + "日期："
                + checkInDate
                + "至"
                + checkOutDate
                + "，"
                + "入住人："
                + hotelCheckinMan
                + "，"
                + json.getString("RoomTypeName")
                + "共"
                + json.getString("RoomCount") + "间，" + checkinDays + "天共" + price + "，" + "酒店电话："
                + json.getString("HotelPhone") + "，" + "酒店详情：http://m.travel.example/hotel/detail?hotelid="
                + json.getString("HotelId");
        return shareContent;
    }
    
    /**
     * Parses in a fixed UTC+8 zone. The ParsePosition form of parse returns null instead of
     * throwing when the text does not match. A new formatter is made on each call because
     * SimpleDateFormat keeps mutable state.
     */
    public static Date strToDate(String strDate) { 
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        ParsePosition pos = new ParsePosition(0); 
        return formatter.parse(strDate, pos);
   }
    
    /**
     * The superclass is called first. Empty content returns silently; unparsable content is logged
     * and then dropped. Everything else is dispatched on the API enum of the request.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response)
    {
        super.onTaskPost(request, response);
        if (response != null)
        {
            JSONObject resultObject = null;
            try {
                if(StringUtils.isEmpty(((StringResponse)response).getContent())){
                    return;
                }
                resultObject = (JSONObject)JSONObject.parse(((StringResponse)response).getContent());
            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
                return;
            }
            
            Object tag = request.getRequestOption().getTag();
            // Stays -1 when the tag is missing or not an Integer. That value matches neither task
            // constant, so a getHotelOrder response without a tag is dropped.
            int tagInt = -1;
            if(tag!=null && tag instanceof Integer){
                tagInt = (Integer)tag;
            }
            if (resultObject != null)
            {
                // The request option's husky value is read back as the API enum, and the switch
                // uses it to pick a handler.
                MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
                switch (myElongAPI)
                {
                    case getUnTripOrders:
                        processNotTravelResponse(resultObject);
                        break;
                    case getMojiForecastInfo:
                        // A forecast arriving when no popup exists is discarded.
                        if (popWindow != null)
                        {
                            popWindow.setForecastInfo(this, resultObject);
                        }
                        break;
                    case getHotelDetailByRoomGroup:
                        processTakeMeToHotelResponse(resultObject);
                        break;
                    case getHotelOrder:
                        // For example, the share button sends tag 3 and lands in the share
                        // handler, while the assistant button sends tag 4 and opens the popup.
                        if(tagInt == JSONTASK_GETHOTELORDERDETAIL)
                            processOrderDetailForAssistantResponse(resultObject);
                        else if(tagInt == JSONTASK_GETHOTELORDER)
                            processOrderDetailForShareResponse(resultObject);
                        break;
                    case urgeConfirmOrder:
                        processUrgeConfirmResponse(resultObject);
                        break;
                    case contentResource:
                        processContentResource4Share(resultObject);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Example: with four content entries, nextInt(4) picks an index from 0 to 3, and that entry's
     * content becomes the title unless it is empty. A non-error response with a missing or empty
     * list leaves the current title unchanged.
     */
    private void processContentResource4Share(JSONObject resultObject)
    {
        boolean isError = resultObject.getBooleanValue("IsError");
        if (!isError)
        {
            JSONArray arr = resultObject.getJSONArray("contentList");
            if (arr != null && arr.size() >= 1)
            {
                Random rand = new Random();
                int randomIndex = rand.nextInt(arr.size());
                String content = arr.getJSONObject(randomIndex).getString("content");
                if (!StringUtils.isEmpty(content))
                {
                    hotelOrderShareContentTitle = content;
                }
            }
        }
        else
        {
            hotelOrderShareContentTitle = getResources().getString(R.string.share_hotel_order_content_default);
        }
    }

    private void processUrgeConfirmResponse(JSONObject resultObject)
    {
        // Shows the server's message, and pressing the dialog button reloads the list so the order
        // status updates.
        if (checkNetworkResponse(resultObject))
        {
            UrgeConfirmOrderEntity urgeConfirmOrderEntity = JSON.parseObject(resultObject.toString(), UrgeConfirmOrderEntity.class);
            DialogUtils.showInfo(this, null, urgeConfirmOrderEntity.getMessage(), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    refreshUnTripOrders();
                }
            });
        }
    }

    private void processOrderDetailForShareResponse(JSONObject resultObject)
    {
        // Both contents must be built before ShareHotelOrder. It passes shareContent directly, and
        // the moments content is read later through sharedContentListener.
        if (checkNetworkResponse(resultObject))
        {
            getShareContent(resultObject);
            getShareContentForMoments(resultObject);
            ShareHotelOrder();
        }
    }

    private void processOrderDetailForAssistantResponse(JSONObject resultObject)
    {
        if (checkNetworkResponse(resultObject))
        {
            // A new popup is made for every response. Outside touch and focus are enabled, and the
            // transparent background lets the window react to touches outside it.
            popWindow = new OrderAssistantPopupWindow(this, resultObject, new OrderAssistantCallBackImpl(), false);
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            popWindow.setBackgroundDrawable(new ColorDrawable(0));
            if (popWindow != null && !popWindow.isShowing())
            {
                popWindow.showAtLocation((View) findViewById(R.id.orders_fix_oom_layout), Gravity.BOTTOM, 0, 0);
            }
            // Saved after showing so that later share and share-success callbacks can read the
            // order number and hotel fields.
            assistantJsonObject = resultObject;
        }
    }

    /**
     * Sends the whole hotel-detail response, as a JSON string, to the map screen together with the
     * entry and activity trace ids. The search trace id here is empty, while the request sent from
     * onSetOffRightNow generates one.
     */
    private void processTakeMeToHotelResponse(JSONObject resultObject)
    {
        if (!checkNetworkResponse(resultObject))
        {
            return;
        }
        try
        {
            Intent intent = Mantis.getPluginIntent(this, RouteConfig.HotelDetailsMapActivity.getPackageName(),
                    RouteConfig.HotelDetailsMapActivity.getAction());
            intent.putExtra("from_hotelorder", true);
            intent.putExtra("m_hotelDetailsInfoWithoutRoomGroup", resultObject.toJSONString());
            intent.putExtra(AppConstants.SEARCH_FROM_ID,
                    HotelSearchTraceIDConnected.getIdWithNotTravelToHotelDetailsMap.getStrEntraceId());
            intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
                    HotelSearchTraceIDConnected.getIdWithNotTravelToHotelDetailsMap.getStrActivityId());
            intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
            startActivity(intent);
        }
        catch (Exception e)
        {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void processNotTravelResponse(JSONObject resultObject)
    {
        // Called before the response check, so a failed response still ends the pull-down
        // indicator.
        notTravelListView.onRefreshComplete();
        if (checkNetworkResponse(resultObject))
        {
            JSONArray jsonArray = resultObject.getJSONArray("orders");
            if(jsonArray!=null){
                // Replaces the list field with a new list. A missing orders array instead clears
                // the current list, which brings up the empty view.
                notTravelOrdersInfos = JSON.parseArray(jsonArray.toJSONString(), NotTravelOrdersInfo.class);
            }else{
                notTravelOrdersInfos.clear();
            }
            
            // Shows the list when there is at least one order and the empty view otherwise. The
            // adapter is updated in both cases.
            if (notTravelOrdersInfos != null && notTravelOrdersInfos.size() >= 1)
            {
                noResultView.setVisibility(View.GONE);
                notTravelListView.setVisibility(View.VISIBLE);
            }
            else
            {
                noResultView.setVisibility(View.VISIBLE);
                notTravelListView.setVisibility(View.GONE);
            }
            adapter.setNotTravelOrdersInfos(notTravelOrdersInfos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the scenery map only when the order and its address are non-null; otherwise nothing is
     * started. Empty coordinate strings become 0, and a non-numeric coordinate throws and is
     * logged. The map parameters are serialized with pretty formatting.
     */
    private void enterTicketMapActivity(RecentSceneryTicketOrderInfo orderInfo)
    {
        try
        {
            Intent intent = Mantis.getPluginIntent(this,RouteConfig.TicketMapActivity.getPackageName(),
                    RouteConfig.TicketMapActivity.getAction());
            if (orderInfo != null && orderInfo.address != null)
            {
                TicketAddress address = new TicketAddress();
                address.addressDesc = orderInfo.address.addressDesc;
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
                intent.putExtra("mapParams", JSON.toJSONString(orderInfo.mapParams, true));
                startActivity(intent);
            }
        }
        catch (Exception e)
        {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    /**
     * Sends nothing unless the user is logged in. Tag 4 routes the response to the assistant
     * popup.
     */
    private void enterOrderAssistantWindow(String orderNo)
    {
        try
        {
            if (User.getInstance().isLogin())
            {
                RequestOption option = new RequestOption();
                JSONObject param = new JSONObject();
                param.put("CardNo", User.getInstance().getCardNo());
                param.put("OrderNo", orderNo);
                option.setJsonParam(param);
                option.setTag(JSONTASK_GETHOTELORDERDETAIL);
                this.requestHttp(option, MyElongAPI.getHotelOrder, StringResponse.class, true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fixed parameters select the hotel share title content. Unlike the other requests here, this
     * one passes false as its final flag.
     */
    private void requestHotelOrderShareContent()
    {
        try
        {
            RequestOption option = new RequestOption();
            JSONObject params = new JSONObject();
            params.put("productLine", "Android");
            params.put("channel", "Hotel");
            params.put("page", "share");
            params.put("positionId", "top");
            option.setJsonParam(params);
            this.requestHttp(option, MyElongAPI.contentResource, StringResponse.class, false);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The card number is sent in string form. Tag 3 routes the response to the share handler.
     */
    private void sendGetHotelOrderDetailReuqest(String orderNo)
    {
        try
        {
            RequestOption option = new RequestOption();
            JSONObject params = new JSONObject();
            params.put("CardNo", "" + User.getInstance().getCardNo());
            params.put("OrderNo", orderNo);
            option.setJsonParam(params);
            option.setTag(JSONTASK_GETHOTELORDER);
            this.requestHttp(option, MyElongAPI.getHotelOrder, StringResponse.class, true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the order number is sent. The response shows a message dialog whose button reloads the
     * list.
     */
    private void sendUrgeConfirmRequest(HotelNotTravelOrderInfo order)
    {
        try
        {
            RequestOption option = new RequestOption();
            JSONObject params = new JSONObject();
            params.put("OrderNo", order.getOrderNo());
            option.setJsonParam(params);
            this.requestHttp(option, MyElongAPI.urgeConfirmOrder, StringResponse.class, true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Receives the assistant popup's actions. Each one either starts a screen, sends a request
     * whose response returns through onTaskPost, or acts on the popup and share state of the
     * activity.
     */
    private class OrderAssistantCallBackImpl implements OrderAssistantCallBack
    {
        @Override
        public void onEnterOrderDetail(String orderNo)
        {
            try
            {
                Intent intent=Mantis.getPluginIntent(MyElongNotTravelOrderActivity.this, RouteConfig.HotelOrderDetailsActivity.getPackageName(),
                        RouteConfig.HotelOrderDetailsActivity.getAction());
                // The order number arrives as a string and is parsed to a long, as in
                // handleHotelItemClick.
                intent.putExtra("OrderNo", Long.parseLong(orderNo));
                startActivity(intent);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetOffRightNow(String hotelId)
        {
            try
            {
                RequestOption option = new RequestOption();
                JSONObject param = new JSONObject();
                param.put("HotelId", hotelId);
                // Check-in is today and check-out is the next day; for example, day D and day D+1.
                // The clone keeps adding a day from moving the check-in date. The response goes to
                // processTakeMeToHotelResponse.
                Calendar inDate = CalendarUtils.getCalendarInstance();
                Calendar outDate = (Calendar) inDate.clone();
                outDate.add(Calendar.DATE, 1);
                param.put("CheckInDate", MyElongUtils.toJSONDate(inDate));
                param.put("CheckOutDate", MyElongUtils.toJSONDate(outDate));
                param.put(AppConstants.SEARCH_FROM_ID,
                        HotelSearchTraceIDConnected.getIdWithNotTravelToHotelDetailsMap.getStrEntraceId());
                param.put(AppConstants.SEARCH_HUODONG_ID,
                        HotelSearchTraceIDConnected.getIdWithNotTravelToHotelDetailsMap.getStrActivityId());
                param.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());
                option.setJsonParam(param);
                requestHttp(option, MyElongAPI.getHotelDetailByRoomGroup, StringResponse.class, true);
            }
            catch (Exception e)
            {
                LogWriter.sendCrashLogToServer(e, 0);
            }
        }

        @Override
        public void onCallElongTel(String phoneNo)
        {
            MyElongUtils.callServerPhone(MyElongNotTravelOrderActivity.this, phoneNo);
        }

        @Override
        public void onCallHotelTel(String[] hotelPhoneNo)
        {
            String dialogTitle = "酒店电话";
            // Lists the hotel's numbers in a single-choice popup. The first selected value is the
            // chosen number string, which is then dialled.
            telWindow = MyElongUtils.popupValueSingleCheckListSelectTel(MyElongNotTravelOrderActivity.this, dialogTitle, new CustomTelAdapter(MyElongNotTravelOrderActivity.this, hotelPhoneNo), 0,
                    new IValueSelectorListener() {
                        @Override
                        public void onValueSelected(int id, Object... values) {
                            String tel = (String)values[0];
                            MyElongUtils.callServerPhone(MyElongNotTravelOrderActivity.this,tel);
                        }
                    });
        }

        @Override
        public void onCommentNow(CommentHotelInfo commentInfo)
        {
            try{
                Intent intent=Mantis.getPluginIntent(MyElongNotTravelOrderActivity.this, RouteConfig.MyElongHotelCommentFillinActivity.getPackageName(),
                        RouteConfig.MyElongHotelCommentFillinActivity.getAction());
                intent.putExtra("commentData", JSON.toJSONString(commentInfo));
            	MyElongNotTravelOrderActivity.this.startActivity(intent);
            }catch(Exception e){
            	LogWriter.logException("PluginBaseActivity", "", e);
            }
        }

        @Override
        public void onClosePopupWindow()
        {
            // Dismisses only a showing popup, and clears the order JSON along with it.
            if (popWindow != null && popWindow.isShowing())
            {
                popWindow.dismiss();
                assistantJsonObject = null;
            }
        }

        /**
         * Records the price, creates the share utility on first use, and opens the share list with
         * assistant text built from the given JSON. It then registers the share receiver with this
         * callback so that a successful share is reported back here.
         */
        @Override
        public void onShareOrderDetail(JSONObject json, String price)
        {
            assitantPrice = price;
            try
            {
                if (assistantShare == null)
                {
                    assistantShare = new MyElongShareUtils(MyElongNotTravelOrderActivity.this);
                    assistantShare.setShareListner(MyElongNotTravelOrderActivity.this);
                }
                // The assistant share uses operation type 2, while the hotel-order share in
                // ShareHotelOrder uses type 1.
                assistantShare.setSpecialOperateType(2);
                assistantShare.getShareList("分享标题", getCommShareContent(json, price), MyElongNotTravelOrderActivity.this);
                registerShareReceiver(this);
            }
            catch (Exception e)
            {
                LogWriter.logException("PluginBaseActivity", "", e);
            }
        }

        @Override
        public void onReqForecast(String cityName, String date)
        {
            try
            {
                RequestOption option = new RequestOption();
                JSONObject param = new JSONObject();
                param.put("cityName", cityName);
                param.put("date", date);
                option.setJsonParam(param);
                requestHttp(option, MyElongAPI.getMojiForecastInfo, StringResponse.class, true);
            }
            catch (Exception e)
            {
                LogWriter.sendCrashLogToServer(e, 0);
            }

        }

        @Override
        public void onMoreForecast(String url)
        {
            MyElongUtils.gotoWebViewMessage(MyElongNotTravelOrderActivity.this, url, "", false);
        }

        @Override
        public void onShareWeiXinOrFriendCircleSuccess()
        {
            try
            {
                // Reads the order number from the popup's JSON. If the popup has since been closed
                // that JSON is null, and the exception is caught and logged.
                String orderNo = assistantJsonObject.getString("OrderNo");
                String proxy = User.getInstance().getProxyMsg();
                RequestOption option = new RequestOption();
                JSONObject params = new JSONObject();
                params.put("cardNo", User.getInstance().getCardNo());
                // The proxy value is added only when present. Business line "1" is sent with the
                // card and order numbers. The addExp response falls to the default branch of
                // onTaskPost.
                if (proxy != null)
                {
                    params.put("proxy", proxy);
                }
                params.put("businessLine", "1");
                params.put("orderNo", orderNo);
                option.setJsonParam(params);
                MyElongNotTravelOrderActivity.this.requestHttp(option, MyElongAPI.addExp, StringResponse.class, false);
            }
            catch (Exception e)
            {
                LogWriter.logException("PluginBaseActivity", "", e);
            }
        }
    }

    /**
     * Builds the plain share body from the hotel-order detail response. Any missing field throws
     * and is logged, which leaves shareContent at its previous value.
     */
    private void getShareContent(JSONObject json)
    {
        try
        {
            String hotelName = json.getString("HotelName");
            String hotelAddress = json.getString("HotelAddress");
            String arriveDate = MyElongUtils.formatJSONDate("yyyy-MM-dd", json.getString("ArriveDate"));
            String leaveDate = MyElongUtils.formatJSONDate("yyyy-MM-dd", json.getString("LeaveDate"));
            String guests = "";
            JSONArray guestArray = json.getJSONArray("Gutests");
            // Every guest but the last is followed by a separator, and the last is appended bare.
            // For example, guests A, B and C give "A、B、C". With no guests the loop runs zero times
            // and the list stays empty.
            for (int i = 0; i < guestArray.size() - 1; i++)
            {
                guests += (guestArray.getJSONObject(i).getString("Name") + "、");
            }
            if (guestArray.size() > 0)
            {
                guests += guestArray.getJSONObject(guestArray.size() - 1).getString("Name");
            }
            String roomTypeName = json.getString("RoomTypeName");
            String roomCount = json.getIntValue("RoomCount") + "";
            String totalDays = CalendarUtils.getDaysBetween(arriveDate, leaveDate) + "";
            // Drops the fraction, so a SumPrice of 399.80 becomes "399".
            String totalPrice = json.getBigDecimal("SumPrice").setScale(0, BigDecimal.ROUND_DOWN) + "";
            String hotelPhone = json.getString("HotelPhone");
            String hotelId = json.getString("HotelId");
            shareContent = "我用云途出行App成功预订一家酒店，" + "【" + hotelName + "】，" + "地址：" + hotelAddress + "，" + "日期：" + arriveDate
                    + "至" + leaveDate + "，" + "入住人：" + guests + "," + roomTypeName + "共" + roomCount + "间，" + totalDays + "天共"
                    + totalPrice + "元，" + "酒店电话：" + hotelPhone + "，" + "酒店详情：http://m.travel.example/hotel/detail?hotelid=" + hotelId;
        }
        catch (Exception e)
        {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    /**
     * Builds the moments payload from the hotel id, the share icon resource id, the current title
     * and a null description. It is also called from getShareContent(int) with the assistant's
     * JSON.
     */
    private void getShareContentForMoments(JSONObject json)
    {
        try
        {
            String hotelId = json.getString("HotelId");
            String url = "http://m.travel.example/hotel/detail?hotelid=" + hotelId;
            JSONObject obj = new JSONObject();
            obj.put("link", url);
            obj.put("imgId", R.drawable.shared_icon);
            obj.put("title", hotelOrderShareContentTitle);
            obj.put("desc", null);
            shareContentForMoments = obj.toJSONString();
        }
        catch (Exception e)
        {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    /**
     * Returns the field's value at call time, so it reflects the latest getShareContentForMoments
     * result.
     */
    private MyElongShareUtils.SharedToMomentsUseURLContentListener sharedContentListener = new MyElongShareUtils.SharedToMomentsUseURLContentListener()
    {
        @Override
        public String getSharedContent()
        {
            return shareContentForMoments;
        }
    };

    /**
     * Writes the icon file first so that TEST_IMAGE points at it. If writing failed, TEST_IMAGE is
     * null when the share utility is built.
     */
    private void ShareHotelOrder()
    {
        initImagePath();
        try
        {
            MyElongShareUtils share = new MyElongShareUtils(this, MyElongNotTravelOrderAdapter.TEST_IMAGE);
            share.setSpecialOperateType(1);
            share.setSharedContentListener(sharedContentListener);
            share.getShareList("分享标题", shareContent, this);
        }
        catch (Exception e)
        {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    private void initImagePath()
    {
        try
        {
            // Uses external storage when it is mounted and its directory exists, and the app's
            // internal files directory otherwise. The same file name is overwritten on each share.
            if ("mounted".equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists())
            {
                MyElongNotTravelOrderAdapter.TEST_IMAGE = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/hotelordericon" + ".jpg";
            }
            else
            {
                MyElongNotTravelOrderAdapter.TEST_IMAGE = this.getApplicationContext().getFilesDir()
                        .getAbsolutePath()
                        + "/hotelordericon" + ".jpg";
            }
            File file = new File(MyElongNotTravelOrderAdapter.TEST_IMAGE);
            if (!file.exists())
            {
                file.createNewFile();
            }
            Bitmap pic = ((BitmapDrawable) this.getApplicationContext().getResources()
                    .getDrawable(R.drawable.hotelorder_share_icon)).getBitmap();
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                // JPEG at quality 100. The finally block closes the stream even if compress or
                // flush throws.
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            finally
            {
                fos.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure clears the shared static path, so the share built next gets null.
            MyElongNotTravelOrderAdapter.TEST_IMAGE = null;
        }
    }

    /**
     * Only logged-in users register a receiver. Any previous receiver is unregistered first, so
     * repeated shares never leave two receivers registered.
     */
    private void registerShareReceiver(OrderAssistantCallBackImpl impl)
    {
        if (User.getInstance().isLogin())
        {
            if (receiver != null)
            {
                unregisterReceiver(receiver);
            }
            receiver = MyElongWeixinShareReceiver.getInstance(impl);
            registerReceiver(receiver, new IntentFilter("weixin_share_addexp_action"));
        }
    }

    /**
     * The left button opens hotel search only while isWindowLocked reports false. The right button
     * has no action.
     */
    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener()
    {
        @Override
        public void leftBtnClicked()
        {
            if (!isWindowLocked())
            {
                MyElongUtils.gotoHotelSearch(MyElongNotTravelOrderActivity.this, 1);
            }
        }

        @Override
        public void rightBtnClicked()
        {

        }
    };

    /**
     * Routes the adapter's row buttons to the matching requests. Their results arrive in
     * onTaskPost, except the map action, which starts a screen directly.
     */
    private MyElongNotTravelOrderAdapter.NotTravelOrderItemClickListener onNotTravelOrderBtnItemClickListener = new MyElongNotTravelOrderAdapter.NotTravelOrderItemClickListener()
    {

        @Override
        public void onClickBtnUrge(HotelNotTravelOrderInfo order)
        {
            sendUrgeConfirmRequest(order);
        }

        @Override
        public void onClickBtnShareHotelOrder(String orderNo)
        {
            sendGetHotelOrderDetailReuqest(orderNo);
        }

        @Override
        public void onClickBtnOrderAssistant(String orderNo)
        {
            enterOrderAssistantWindow(orderNo);
        }

        @Override
        public void onClick_ticket_go_view_spot(RecentSceneryTicketOrderInfo orderInfo)
        {
            enterTicketMapActivity(orderInfo);
            // Recorded after the map navigation attempt; that method logs its own exceptions, so
            // the event is still recorded.
            MVTTools.recordClickEvent(MVT_ORDER_NOT_TRAVEL_PAGE, "spot_gotoSpot");
        }

    };

	/**
	 * Ignores the type and rebuilds the moments content from the assistant's order JSON on each
	 * call. If that JSON is null, the previous value is returned.
	 */
	@Override
	public String getShareContent(int type) {
		getShareContentForMoments(assistantJsonObject);
		return shareContentForMoments;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the popup showing, the back key only dismisses it, clears the order JSON and
		// returns false without calling the superclass, so the activity stays open.
		if(keyCode == KeyEvent.KEYCODE_BACK && popWindow != null && popWindow.isShowing()){
			popWindow.dismiss();
			assistantJsonObject = null;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * The header back action follows the same rule: it closes a showing popup first and leaves the
	 * screen only when no popup is showing.
	 */
	@Override
	public void back() {
		if(popWindow != null && popWindow.isShowing()){
			popWindow.dismiss();
			assistantJsonObject = null;
		}else{
			super.back();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the phone chooser when the user returns, for example from the dialler.
		if(telWindow !=null && telWindow.isShowing()){
			telWindow.dismiss();
		}
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the last receiver registered by registerShareReceiver, if any.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
    }

}
