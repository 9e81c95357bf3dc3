/*
 * Lets the user pick an address, either from places near the map centre or from a keyword search,
 * and returns the chosen entity as the activity result. The location client reports a position
 * about every second. The first usable one centres the map and only then registers the activity
 * for map-status events; after that, each finished pan reverse-geocodes the new centre and fills
 * the nearby list. Typing in the search box switches to search mode and runs a city-scoped POI
 * search whose results fill a second list, and each row is completed later by its own reverse
 * geocode. The field currentType decides which list the shared adapter shows, which list an item
 * click reads from, and what back does.
 */
package com.velralio.myelong.activity.invoice;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.adapter.AddressLocationAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.MyElongAddressEntity;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 地址定位和搜索页
 */
public class MyElongAddressMapLocationActivity extends BaseVolleyActivity<IResponse<?>> implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
    /**
     * Intent extra key under which the selected address entity is returned to the caller together
     * with RESULT_OK.
     */
    public static final String LOCATION_ADDRESS_ENTITY = "location_address_entity";
    /**
     * The two modes held in currentType. Map mode shows places near the map centre; search mode
     * hides the map and shows keyword results. The field starts at 0, so the screen opens in map
     * mode.
     */
    private final int TYPE_4_MAP = 0;
    private final int TYPE_4_SEARCH = 1;
    /**
     * Page size passed to each city search; this activity asks only for page 0, so at most this
     * many search results appear.
     */
    private final int DEFAULT_PAGE_CAPATITY = 20;
    @Bind(R.id.bd_mapview)
    MapView mMapView;
    @Bind(R.id.lv_location_list)
    ListView allAddresses;
    @Bind(R.id.et_input_search)
    WithdrawClearEditText inputSearch;
    @Bind(R.id.fl_map_container)
    FrameLayout mapContainer;
    @Bind(R.id.tv_no_result_desc)
    TextView noResultDesc;
    /**
     * Both lists are created once in initData and then cleared and refilled in place, so the
     * adapter can keep pointing at the same list object across updates.
     */
    private List<MyElongAddressEntity> addressEntityList4Location;//位置列表信息
    private List<MyElongAddressEntity> addressEntityList4SeachPoi;//搜索列表列表信息
    private AddressLocationAdapter addressLocationAdapter;//地址listView适配器
    private BaiduMap mBaiduMap;
    /**
     * Centre of the first usable location. It is set only once, and myLocation animates back to
     * it.
     */
    private LatLng mCurrentCenpt;
    /***
     * BaiduMap定位
     */
    private BDLocationListener mBdLocationListener;
    /**
     * Latest heading in whole degrees, truncated from the sensor's float value. It feeds the
     * direction of every location data built here and stays 0 until a sensor event arrives.
     */
    private int mXDirection;
    private LocationClient mLocationClient;
    private BDLocation mCurrentBDLocation;
    /**
     * False until the first usable location has been handled; true means that one-time setup has
     * already run.
     */
    private boolean isFirstEnter;
    /***
     * 方向传感器
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private MyOrientationListener mOrientationListener;
    /***
     * GeoCoder:逆地址编码搜索
     */
    private GeoCoder geoCoder;
    /***
     * POI检索
     */
    private PoiSearch poiSearch;
    /**
     * Last text typed in the search box, kept so the not-found message can quote it.
     */
    private String currentSearchDesc;
    /**
     * Current mode, TYPE_4_MAP or TYPE_4_SEARCH. The search box click and focus listeners and back
     * change it.
     */
    private int currentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initEvent, because the listeners and the list view set up there
        // use the adapter and lists that initData creates.
        initData();
        initEvent();
    }

    private void initEvent() {
        setHeader("地址搜索");
        initBaiduClient();
        initOritationListener();
        initSensorManager();
        addListener4SearchView();
        initAddressListView();
        initPoiSearch();
    }

    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result or a not-found error shows the message with the current search
                // text. Any other error code matches neither branch and leaves the list and
                // message as they were.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    noResultDesc.setVisibility(View.VISIBLE);
                    noResultDesc.setText("对不齐，未能找到“" + currentSearchDesc + "”");
                } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    //处理搜索的数据信息
                    noResultDesc.setVisibility(View.GONE);
                    final List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                    // The search list is cleared and refilled even if the user has already left
                    // search mode; the adapter only receives it below when search mode is still
                    // active.
                    addressEntityList4SeachPoi.clear();
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        for (final PoiInfo poiInfo : poiInfoList) {
                            final MyElongAddressEntity tempEntity = new MyElongAddressEntity();
                            // When the POI has no city, the city of the latest location is used.
                            // That location is non-null here, because searches are only sent once
                            // a location with a city exists.
                            tempEntity.addressCity = TextUtils.isEmpty(poiInfo.city) ? mCurrentBDLocation.getCity() : poiInfo.city;
                            tempEntity.addressPostCode = poiInfo.postCode;
                            if (poiInfo.location != null) {
                                tempEntity.addressLatitude = poiInfo.location.latitude;
                                tempEntity.addressLongitude = poiInfo.location.longitude;
                            }
                            tempEntity.addressName = poiInfo.name;
                            // Each POI gets its own GeoCoder, which fills province, district and
                            // the short description asynchronously. The field ends up holding only
                            // the last one created in this loop.
                            geoCoder = GeoCoder.newInstance();
                            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                                @Override
                                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                                }

                                @Override
                                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                                    // These fields arrive after the row is already in the list, so
                                    // a row first shows only name, city and postcode, and
                                    // notifyDataSetChanged redraws it once they are filled.
                                    final ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                                    if (addressDetail != null) {
                                        tempEntity.addressProvince = addressDetail.province;
                                        tempEntity.addressDistrict = addressDetail.district;
                                        // Every occurrence of the province, city and district text
                                        // is removed from the POI address. For example, with
                                        // province ProvA, city CityB and district DistC, the
                                        // address "ProvACityBDistC 88 Road" becomes " 88 Road".
                                        tempEntity.addressFullDesc = poiInfo.address.replace(addressDetail.province, "")
                                                .replace(tempEntity.addressCity, "")
                                                .replace(addressDetail.district, "");
                                        addressLocationAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            // A POI without coordinates is still listed, but no reverse geocode is
                            // sent, so its province, district and description stay unset.
                            if (poiInfo.location != null) {
                                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(poiInfo.location));
                            }
                            addressEntityList4SeachPoi.add(tempEntity);
                        }
                    }
                    // If the user left search mode before results arrived, the list is still
                    // refilled but not shown, and the adapter keeps whatever list it had.
                    if (currentType == TYPE_4_SEARCH) {
                        addressLocationAdapter.setAddressEntities(addressEntityList4SeachPoi);
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }


            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        };
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    /***
     * 通过城市和关键字进行模糊搜索地址
     * @param searchName
     */
    public void searchAdddressByName(String searchName, int pageCapacity) {
        // Nothing is searched until a location has supplied a city, so text typed before that
        // produces neither a request nor a not-found message.
        if (mCurrentBDLocation != null && !TextUtils.isEmpty(mCurrentBDLocation.getCity())) {
            // The search is limited to the city of the latest location and always asks for the
            // first page.
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(mCurrentBDLocation.getCity())
                    .keyword(searchName)
                    .pageNum(0)
                    .pageCapacity(pageCapacity));

        }
    }

    private void initAddressListView() {
        // One adapter serves both modes; setAddressEntities swaps the list it shows.
        allAddresses.setAdapter(addressLocationAdapter);
        allAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final MyElongAddressEntity currentEntity;
                // The position indexes whichever list currentType names. This only matches the
                // screen as long as each mode switch has handed that same list to the adapter.
                switch (currentType) {
                    case TYPE_4_SEARCH:
                        currentEntity = addressEntityList4SeachPoi.get(position);
                        break;

                    case TYPE_4_MAP:
                    default:
                        currentEntity = addressEntityList4Location.get(position);
                        break;
                }
                final Intent intent = new Intent();
                // putExtra accepts the entity only because MyElongAddressEntity is Serializable or
                // Parcelable; the caller reads it back with LOCATION_ADDRESS_ENTITY.
                intent.putExtra(LOCATION_ADDRESS_ENTITY, currentEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void addListener4SearchView() {
        inputSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click while already in search mode does nothing. From map mode it performs the
                // same switch as gaining focus, and the requestFocus call may also fire the focus
                // listener below.
                switch (currentType) {
                    case TYPE_4_SEARCH:

                        break;

                    case TYPE_4_MAP:
                    default:
                        inputSearch.requestFocus();
                        currentType = TYPE_4_SEARCH;
                        mapContainer.setVisibility(View.GONE);
                        // Clearing the list before handing it to the adapter leaves an empty
                        // result list until the next search returns.
                        addressEntityList4SeachPoi.clear();
                        addressLocationAdapter.setAddressEntities(addressEntityList4SeachPoi);
                        break;
                }
            }
        });
        inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always enters search mode and empties the result list, even when
                // the box regains focus while a query is already typed.
                if (hasFocus) {
                    currentType = TYPE_4_SEARCH;
                    mapContainer.setVisibility(View.GONE);
                    addressEntityList4SeachPoi.clear();
                    addressLocationAdapter.setAddressEntities(addressEntityList4SeachPoi);

                } else {
                    // Losing focus shows the map again but does not swap the adapter's list; the
                    // list changes on back or on the next reverse geocode of the map centre.
                    currentType = TYPE_4_MAP;
                    mapContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit runs a search with the full current text, including the empty text
                // set by back.
                currentSearchDesc = editable.toString();
                searchAdddressByName(editable.toString(), DEFAULT_PAGE_CAPATITY);
            }
        });
    }

    private void initData() {
        addressEntityList4Location = new ArrayList<MyElongAddressEntity>();
        addressEntityList4SeachPoi = new ArrayList<MyElongAddressEntity>();
        addressLocationAdapter = new AddressLocationAdapter();
    }

    private void initBaiduClient() {
        // The location layer must be enabled for the setMyLocationData calls in the location and
        // orientation listeners to draw anything.
        mBaiduMap = mMapView.getMap();
        //开启定位
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setTrafficEnabled(true);
        mBaiduMap.getUiSettings().setCompassEnabled(true);
        // 隐藏地图自带的缩放
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mLocationClient = new LocationClient(getApplicationContext());
        mBdLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mBdLocationListener);
        // Options are applied before start, so the first request already uses them.
        this.initLocation(mLocationClient);
        mLocationClient.start();
    }

    // 初始化方向传感器
    private void initOritationListener() {
        mOrientationListener = new MyOrientationListener(getApplicationContext());
        mOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

            @Override
            public void onOrientationChanged(float x) {
                // Each heading change rebuilds the location data from the last known position with
                // the new direction, so the arrow turns without waiting for a new location. The
                // sensor listener is registered only after mCurrentBDLocation has been set in
                // onReceiveLocation.
                mXDirection = (int) x;
                MyLocationData locData = new MyLocationData.Builder().accuracy(mCurrentBDLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(mCurrentBDLocation.getLatitude())
                        .longitude(mCurrentBDLocation.getLongitude()).build();
                // 设置定位数据
                if (mBaiduMap != null) {
                    mBaiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * Receives each location result from the client, about once a second under the options set in
     * initLocation.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Every result, usable or not, replaces the stored location that the search and
            // orientation code read.
            mCurrentBDLocation = bdLocation;
            if (sensor != null && sensorManager != null) {
                // Registering the sensor here rather than in onResume means heading updates start
                // only after a location arrives, and after onPause they resume only when the next
                // one comes in.
                sensorManager.registerListener(mOrientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
            // Runs once, on the first successful fix. It sets the location layer, animates to the fix at zoom
            // 18, and only then attaches the map-status listener, so the nearby list is first
            // filled from the located centre.
            final int locType = bdLocation.getLocType();
            // Results of any other type, such as failures, skip the setup below until a later
            // result of one of these three types arrives.
            if (!isFirstEnter && (locType == BDLocation.TypeGpsLocation
                    || locType == BDLocation.TypeNetWorkLocation
                    || locType == BDLocation.TypeOffLineLocation)) {
                MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                        .direction(mXDirection).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude())
                        .build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, null);
                // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
                mBaiduMap.setMyLocationConfigeration(config);
                // 设置坐标
                mCurrentCenpt = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // 地图的属性，可以通过builder把属性传递进去
                MapStatus mMapStatus = new MapStatus.Builder().target(mCurrentCenpt).zoom(18).build();
                // 设置地图状态
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                // 设置地图状态的改变
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
                mBaiduMap.setOnMapStatusChangeListener(MyElongAddressMapLocationActivity.this);
                isFirstEnter = true;
            }
        }
    }

    /**
     * 设置相关参数
     */
    private void initLocation(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        // 可选，设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode.Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        // A 1000 ms span makes requests repeat, so onReceiveLocation keeps running while the
        // client is started. The address information requested below is where the city used by
        // searchAdddressByName comes from.
        option.setScanSpan(1000);
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);
        // 可选，设置是否使用gps，默认false
        // 使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要位置描述信息，默认为不需要，即参数为false
        // 如果设置为true，定位结果中会包含一个location字段表示描述信息。
        option.setIsNeedLocationPoiList(true);
        // 可选，设置是否需要周边poi信息，默认为不需要，即参数为false
        // 如果设置为true，定位结果中会包含一个poilist字段表示poi信息
        option.setIgnoreKillProcess(false);
        // 可选，定位SDK内部是一个service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);
        // 可选，如果设为ture，Wi-Fi定位时会忽略Wi-Fi缓存过期；默认false，那就是走缓存
        option.setEnableSimulateGps(false);
        // 可选，设置是否需要过滤手机模拟位置；默认需要，即参数为false
        mLocationClient.setLocOption(option);
    }

    private void initSensorManager() {
        // Without a sensor service or an orientation sensor, sensor stays null; onReceiveLocation
        // then skips registration and the heading stays 0.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    /****
     * 以指定中心点和俯视角度更新地图状态
     *
     * @param overLay:
     *            地图的俯视角度
     */
    private void modifyMapOverLay(LatLng mCurrentCenpt, BaiduMap baiduMap, float overLay) {
        // 地图的属性，可以通过builder把属性传递进去
        MapStatus mMapStatus = new MapStatus.Builder().target(mCurrentCenpt).overlook(overLay).zoom(18).build();
        // 设置地图状态
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 设置地图状态的改变
        baiduMap.animateMapStatus(mMapStatusUpdate);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Only the new centre is used, so zooming or tilting that ends with the centre unchanged
        // still triggers a fresh lookup.
        final LatLng target = mapStatus.target;
        // A new GeoCoder is created for every finished move and replaces, and releases, the one
        // held in the field.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = GeoCoder.newInstance();
        // The activity is its own listener, so results arrive in onGetReverseGeoCodeResult below
        // and fill the nearby list.
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /***
     * 1、根据地址信息列表来统计 2、信息默认只显示二级目录级别的
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A result without address detail leaves the previous nearby list and adapter unchanged.
        final ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
        if (addressDetail != null) {
            final String district = addressDetail.district;
            final String province = addressDetail.province;
            addressEntityList4Location.clear();
            final List<PoiInfo> poiInfos = result.getPoiList();
            if (poiInfos != null && poiInfos.size() > 0) {
                for (PoiInfo poiInfo : poiInfos) {
                    final MyElongAddressEntity tempEntity = new MyElongAddressEntity();
                    // A POI without a city falls back to the city of the geocoded centre, whereas
                    // the search path falls back to the city of the latest location.
                    tempEntity.addressCity = TextUtils.isEmpty(poiInfo.city) ? addressDetail.city : poiInfo.city;
                    tempEntity.addressPostCode = poiInfo.postCode;
                    tempEntity.addressProvince = province;
                    tempEntity.addressDistrict = district;
                    tempEntity.addressLatitude = poiInfo.location.latitude;
                    tempEntity.addressLongitude = poiInfo.location.longitude;
                    tempEntity.addressName = poiInfo.name;
                    // All rows share the centre's province and district, so these are the values
                    // stripped from each address, in the same way as in the search listener.
                    tempEntity.addressFullDesc = poiInfo.address.replace(province, "")
                            .replace(tempEntity.addressCity, "").replace(district, "");
                    addressEntityList4Location.add(tempEntity);
                }
            }
            // The nearby list is given to the adapter whatever the current mode is.
            addressLocationAdapter.setAddressEntities(addressEntityList4Location);
        }
    }

    @OnClick(R.id.iv_my_location)
    void myLocation() {
        // Returns to the first location at zoom 18 with zero tilt, not to the latest one, because
        // mCurrentCenpt is set only once. It then turns off the compass that initBaiduClient
        // enabled.
        modifyMapOverLay(mCurrentCenpt, mBaiduMap, 0);
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
        mBaiduMap.getUiSettings().setCompassEnabled(false);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        // The map SDK has to be initialised before the layout containing the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_address_map_location);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause stops the client, so resuming restarts it. On the first resume the client is
        // already running, having been started in initBaiduClient, and is left as it is.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates and the heading both stop while paused; the sensor is registered again
        // only when the next location arrives.
        mLocationClient.stop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(mOrientationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener, the location client, the sensor, both searchers and the map view.
        // poiSearch is always created during onCreate, so it is destroyed without a null check.
        mLocationClient.unRegisterLocationListener(mBdLocationListener);
        mLocationClient.stop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(mOrientationListener);
        }
        poiSearch.destroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onTaskPost(ElongRequest tag, IResponse<?> t) {
        super.onTaskPost(tag, t);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void back() {
        // Back first leaves search mode, restoring the map and the nearby list and clearing the
        // text; only from map mode does it close the activity without a result.
        switch (currentType) {
            case TYPE_4_SEARCH:
                currentType = TYPE_4_MAP;
                mapContainer.setVisibility(View.VISIBLE);
                addressLocationAdapter.setAddressEntities(addressEntityList4Location);
                // Setting empty text fires afterTextChanged, which calls the search with an empty
                // keyword.
                inputSearch.setText("");
                noResultDesc.setVisibility(View.GONE);
                break;
            case TYPE_4_MAP:
            default:
                finish();
                break;
        }
    }
}
