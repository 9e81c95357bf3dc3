/*
 * Lets the user pick where a companion post is shown and returns that choice to the calling
 * screen. On start it does two things: it fetches the user's valid hotel orders to fill a header
 * list, and it locates the device. The located coordinates are reverse-geocoded, and the nearby
 * points of interest are listed below that header. Tapping a nearby place, a hotel order or the
 * do-not-show option fills the shared selectLocInfo field, and backToLastPage sends it back as
 * JSON with RESULT_OK before finishing. Locating needs the fine-location permission, and a granted
 * request resumes locating.
 */
package com.velralio.myelong.activity.friend;

import android.Manifest;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.FriendMatePostFillInLocateAddressAdapter;
import com.velralio.myelong.adapter.FriendMatePostFillInRecentOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.FriendMateRecentOrderInfo;
import com.velralio.myelong.entity.others.PostFillInLocationInfo;
import com.velralio.myelong.entity.response.ValidHotelOrderListResp;
import com.velralio.myelong.enumerations.PostShowLocationType;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own permission callback, so the result of the RP_LOCATION request comes back to this
 * activity.
 */
public class FriendMatePostFillInAddressActivity extends BaseVolleyActivity<IResponse<?>> implements ElongPermissions.PermissionCallbacks {
    /**
     * Request code that ties the permission request in locateNearByAddress to onPermissionsGranted
     * and onPermissionsDenied.
     */
    private final int RP_LOCATION = 100;

    /**
     * Last known device position, taken either from the location manager's cached fix or from a
     * fresh callback, then passed to reverseCode.
     */
    private LatLng location;
    /**
     * City passed in by the caller under the "cityName" extra and copied into every selection's
     * postCity; it stays null when there is no intent.
     */
    private String cityName;
    private ListView addressListView;
    private ListView orderHotelListView;
    /**
     * Selection built by whichever handler fired last; backToLastPage serializes it, so it must be
     * assigned before that call.
     */
    private PostFillInLocationInfo selectLocInfo;
    private FriendMatePostFillInLocateAddressAdapter locateAdapter;
    private FriendMatePostFillInRecentOrderAdapter orderHotelAdapter;
    /**
     * Created at construction but replaced in initData by a fresh instance with poiListener
     * attached; onDestroy releases whichever instance is current.
     */
    private PoiSearch mPoiSearch = PoiSearch.newInstance();
    private TextView noShowTv;

    @Override
    protected void initContentView() {
        // initView runs first because the results started by initData are written into the lists
        // and header views it sets up.
        setContentView(R.layout.activity_friend_mate_post_fill_in_address);
        setHeader("我的位置");
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        this.addressListView = (ListView) findViewById(R.id.sl_locate_address);
        this.locateAdapter = new FriendMatePostFillInLocateAddressAdapter(this);
        locateAdapter.setAddressClickListener(new OnClickAddressItemImpl());
        // The header holds the hotel-order list and the do-not-show option, so both scroll with
        // the nearby-address list; it is inflated with no parent and attached to addressListView
        // below.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_friend_mate_post_fill_in_address_header, null);
        this.orderHotelListView = (ListView) header.findViewById(R.id.lv_order_hotel);
        this.noShowTv = (TextView) header.findViewById(R.id.tv_address_no_show);
        header.findViewById(R.id.tv_address_no_show).setOnClickListener(this);
        this.addressListView.setAdapter(this.locateAdapter);
        this.addressListView.addHeaderView(header);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            cityName = intent.getStringExtra("cityName");
        }
        // The order request and the location lookup run independently and fill separate parts of
        // the list, in whichever order they answer.
        sendGetValidHotelOrderListRequest();
        // Releases the instance made by the field initializer before swapping in a new one that
        // carries poiListener.
        mPoiSearch.destroy();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        locateNearByAddress();
    }

    private void initEvent() {
        findViewById(R.id.locate_btn).setOnClickListener(this);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added in initView, so only rows from the
                // nearby-address adapter reach the cast below.
                if (parent.getAdapter() == null || position <= 0) {
                    return;
                }
                // A failed cast or a null item is caught and reported as a toast instead of ending
                // the activity.
                try {
                    PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
                    DialogUtils.showToast(FriendMatePostFillInAddressActivity.this, position + "///" + poiInfo.name, false);
                } catch (Exception e) {
                    DialogUtils.showToast(FriendMatePostFillInAddressActivity.this, "异常了", false);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.locate_btn:
                // The locate button is shown after a lookup that found no places, so this lets the
                // user try again.
                locateNearByAddress();
                break;
            case R.id.tv_address_no_show:
                // Marks the option as chosen; the screen then closes with a LOC_NO_SHOW selection.
                noShowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_selected_green, 0);
                handleNoShowLocation();
                backToLastPage();
                break;
        }
    }

    private void locateNearByAddress() {
        if (hasLocationPermission()) {
            // Without a cached fix, a one-shot request is made and its result is handled in the
            // callback; with a cached fix, that fix is reused directly. A null BDLocation in the
            // callback leaves the list unchanged.
            if (BDLocationManager.getInstance().getLocation() == null) {
                BDLocationManager.getInstance().requestLocation(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        if (bdLocation != null) {
                            location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                            reverseCode(location);
                        }
                    }
                });
            } else {
                location = BDLocationManager.getInstance().getLocation();
                if (location != null) {
                    reverseCode(location);
                }
            }
        } else {
            // Without the permission nothing is located now; onPermissionsGranted calls this
            // method again once the user allows it.
            ElongPermissions.requestPermissions(this, getString(R.string.request_permission_location),
                    RP_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    private void handleLocateResult(List<PoiInfo> poiResult) {
        // A null or empty place list shows the locate button so the user can retry; any places
        // hide the button and replace the adapter's rows.
        if (poiResult == null || poiResult.isEmpty()) {
            findViewById(R.id.locate_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.locate_btn).setVisibility(View.GONE);
            // locateAdapter is already set in initView, so this branch only rebuilds it if it has
            // been cleared.
            if (locateAdapter == null) {
                locateAdapter = new FriendMatePostFillInLocateAddressAdapter(FriendMatePostFillInAddressActivity.this);
                locateAdapter.setAddressClickListener(new OnClickAddressItemImpl());
                addressListView.setAdapter(locateAdapter);
            }
            locateAdapter.setData(poiResult, true);
        }
    }

    /**
     * Feeds a POI search result's places into the same path that reverse geocoding uses; the
     * detail and indoor callbacks do nothing.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiResult != null) {
                handleLocateResult(poiResult.getAllPoi());
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * 反编码
     *
     * @param location
     */
    private void reverseCode(LatLng location) {
        // A new GeoCoder is made for each lookup and destroyed inside its own callback once the
        // reverse result arrives, so repeated taps of the locate button do not share a coder.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(location);
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                // The POI list around the reversed point becomes the nearby-address rows.
                handleLocateResult(reverseGeoCodeResult.getPoiList());
            }
        });
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    //请求获有效订单列表
    private void sendGetValidHotelOrderListRequest() {
        // Sends the signed-in user's card number; onTaskPost routes the reply by the
        // getValidHotelOrderList constant.
        RequestOption requestOption = new RequestOption();
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("cardNo", User.getInstance().getCardNo());
        requestOption.setJsonParam(jsonParam);
        requestHttp(requestOption, MyElongAPI.getValidHotelOrderList, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, final IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }
        JSONObject obj;
        try {
            // An empty body, or content that fails to parse (which is logged), ends handling and
            // leaves the order section as laid out.
            if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
                return;
            }
            obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }

        // The request option's husky value carries the MyElongAPI constant given to requestHttp,
        // which selects the handler; other APIs are ignored.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (obj != null) {
            switch (myElongAPI) {
                case getValidHotelOrderList:
                    processGetValidHotelOrderListResponse(obj);
                    break;
                default:
                    break;
            }
        }

    }

    private void processGetValidHotelOrderListResponse(JSONObject obj) {
        try {
            // Re-serializes the parsed object to bind it to ValidHotelOrderListResp; a response
            // flagged as an error leaves the order section unchanged.
            ValidHotelOrderListResp validHotelOrderListResp = JSONObject.parseObject(obj.toJSONString(), ValidHotelOrderListResp.class);
            //请求成功才有数据
            if (!validHotelOrderListResp.isIsError()) {
                //没有订单
                if (validHotelOrderListResp.recentOrderInfos == null || validHotelOrderListResp.recentOrderInfos.isEmpty()) {
                    // With no recent orders, the whole order block in the header is hidden.
                    findViewById(R.id.ll_order_hotel_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_order_hotel_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.lv_order_hotel).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_order_hotel_no_result).setVisibility(View.GONE);
                    // A new adapter is built for each response, and it uses the same kind of click
                    // handler as the nearby list.
                    orderHotelAdapter = new FriendMatePostFillInRecentOrderAdapter(this);
                    orderHotelAdapter.setOrderHotelAddressClickListener(new OnClickAddressItemImpl());
                    orderHotelAdapter.setData(validHotelOrderListResp.recentOrderInfos, true);
                    orderHotelListView.setAdapter(orderHotelAdapter);
                }
            }
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    /**
     * One handler serves both adapters: each callback builds a fresh selection and closes the
     * screen right away.
     */
    private class OnClickAddressItemImpl implements FriendMatePostFillInLocateAddressAdapter.AddressClickListener, FriendMatePostFillInRecentOrderAdapter.OrderHotelAddressClickListener {

        @Override
        public void onSelectAddress(PoiInfo poiInfo) {
            selectLocInfo = new PostFillInLocationInfo();
            selectLocInfo.type = PostShowLocationType.LOC_LOCATE;
            selectLocInfo.orderNo = "-1";
            selectLocInfo.postCity = cityName;
            // A place without coordinates is sent as 0,0 rather than null.
            if (poiInfo.location == null) {
                selectLocInfo.baiduLongitude = BigDecimal.valueOf(0);
                selectLocInfo.baiduLatitude = BigDecimal.valueOf(0);
            } else {
                selectLocInfo.baiduLongitude = BigDecimal.valueOf(poiInfo.location.longitude);
                selectLocInfo.baiduLatitude = BigDecimal.valueOf(poiInfo.location.latitude);
            }
            // The stay window defaults to now until the same time one day later; for example, a
            // pick made at 09:30 gives arrive 09:30 and leave 09:30 the following day.
            java.util.Date today = new java.util.Date();
            Calendar cal = CalendarUtils.getCalendarInstance();
            cal.setTime(today);
            selectLocInfo.postArriveDate = cal.getTime();
            cal.add(Calendar.DATE, 1);
            selectLocInfo.postLeaveDate = cal.getTime();
            // Empty hotel fields and orderNo "-1" mark this as a located place rather than an
            // order.
            selectLocInfo.hotelName = "";
            selectLocInfo.hotelNo = "";
            selectLocInfo.postPlace = poiInfo.name;
            backToLastPage();
        }

        @Override
        public void onSelectHotelOrder(FriendMateRecentOrderInfo.FriendMateRecentHotelOrderInfo hotelOrder) {
            selectLocInfo = new PostFillInLocationInfo();
            selectLocInfo.type = PostShowLocationType.LOC_ORDER_HOTEL;
            // Order picks copy coordinates, dates and hotel details straight from the order, and
            // the hotel name doubles as the shown place.
            selectLocInfo.orderNo = hotelOrder.orderNo;
            selectLocInfo.postCity = cityName;
            selectLocInfo.baiduLongitude = hotelOrder.baiduLongitude;
            selectLocInfo.baiduLatitude = hotelOrder.baiduLatitude;
            selectLocInfo.postArriveDate = hotelOrder.arriveDate;
            selectLocInfo.postLeaveDate = hotelOrder.leaveDate;
            selectLocInfo.hotelName = hotelOrder.hotelName;
            selectLocInfo.hotelNo = hotelOrder.hotelNo;
            selectLocInfo.postPlace = hotelOrder.hotelName;
            backToLastPage();
        }
    }

    /**
     * Builds a LOC_NO_SHOW selection with 0,0 coordinates, empty place and hotel fields and a
     * default one-day window from now; the caller then returns it.
     */
    private void handleNoShowLocation() {
        selectLocInfo = new PostFillInLocationInfo();
        selectLocInfo.type = PostShowLocationType.LOC_NO_SHOW;
        selectLocInfo.orderNo = "-1";
        selectLocInfo.postCity = cityName;
        selectLocInfo.baiduLongitude = BigDecimal.valueOf(0);
        selectLocInfo.baiduLatitude = BigDecimal.valueOf(0);
        java.util.Date today = new java.util.Date();
        Calendar cal = CalendarUtils.getCalendarInstance();
        cal.setTime(today);
        selectLocInfo.postArriveDate = cal.getTime();
        cal.add(Calendar.DATE, 1);
        selectLocInfo.postLeaveDate = cal.getTime();
        selectLocInfo.hotelName = "";
        selectLocInfo.hotelNo = "";
        selectLocInfo.postPlace = "";
    }

    private void backToLastPage() {
        Intent intent = new Intent();
        // The caller reads the selection back as JSON from the "selectAddress" extra.
        intent.putExtra("selectAddress", JSONObject.toJSONString(selectLocInfo));
        setResult(RESULT_OK, intent);
        finish();
    }


    private boolean hasLocationPermission() {
        return ElongPermissions.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RP_LOCATION:
                locateNearByAddress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RP_LOCATION:
                // Only a permanent denial opens the settings dialog, since the system prompt can
                // no longer appear; a plain denial does nothing further.
                if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setRationale(getString(R.string.deny_permission_location))
                            .setTitle("应用需要授权")
                            .setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
                            .setNegativeButton(getString(R.string.setting_negative_btn))
                            .setPositiveButton(getString(R.string.setting_positive_btn))
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the current POI search instance before the activity is torn down.
        mPoiSearch.destroy();
        super.onDestroy();
    }

}
