/*
 * Shows how hongbao bonuses are used, with a hotel tab and a train tab that load instruction pages
 * into a web view, plus a bottom button that leads to booking. initLocalData reads the bonus
 * amounts and entry point from intent extras, and initContentView relies on those values already
 * being set. When location succeeds and a city ID is found, a hotel list request is sent.
 * onTaskPost stores the reply's hotel hongbao count, which gotoHotel uses to choose between a
 * hongbao hotel list and the plain hotel search. Each tab change goes through
 * setBottomBtnVisibility, which also selects the tab and loads its page.
 */
package com.velralio.myelong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.dp.android.web.WebViewClientImpl;
import com.dp.android.web.WebViewObserver;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.others.HotelListResponse;
import com.velralio.myelong.entity.others.HotelSearchParam;
import com.velralio.myelong.ui.AndroidLWavesTextView;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.NetUtils;

public class HongbaoInstructionActivity extends BaseVolleyActivity<IResponse<?>> implements WebViewObserver {
    /**
     * 酒店列表
     */
    private static final int JSONTASK_GETHONGBAOLIST = 1;
    private View tabHotel, tabTrain;

    private WebView webView;

    private AndroidLWavesTextView bottomBtn;

    /**
     * Taken from the "comeFrom" extra and defaults to COMEFROM_CASHHOME. COMEFROM_HOTEL and
     * COMEFROM_TRAIN hide the bottom button whatever the amounts are.
     */
    private int comeFrom;
    private String cityName = null;
    private String cityId = null;
    public static final int COMEFROM_CASHHOME = 0;
    //Hongbao list
    public static final int COMEFROM_HONGBAOLIST = 1;
    public static final int COMEFROM_HOTEL = 2;
    public static final int COMEFROM_TRAIN = 3;
    private double activatedCommonBonusAmt;// 通用红包金额
    private double activatedHotelBonusAmt;// 酒店红包金额
    private double activatedTrainBonusAmt;// 火车票红包金额
    /**
     * Stays 0 until a hotel list reply arrives, so until then gotoHotel opens the plain hotel
     * search.
     */
    private int hotelHongbaoNum;// 酒店红包条数

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        // A missing extra reads as 0, which the visibility rules treat as no bonus of that kind.
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
        activatedCommonBonusAmt = getIntent().getDoubleExtra("activatedCommonBonusAmt", 0);
        activatedHotelBonusAmt = getIntent().getDoubleExtra("activatedHotelBonusAmt", 0);
        activatedTrainBonusAmt = getIntent().getDoubleExtra("activatedTrainBonusAmt", 0);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_hongbao_instruction);
        setHeader(getString(R.string.use_hongbao_title));

        tabHotel = findViewById(R.id.tv_myelong_hotel_hongbao);
        tabTrain = findViewById(R.id.tv_myelong_train_hongbao);
        webView = (WebView) findViewById(R.id.person_event_webview_view);
        bottomBtn = (AndroidLWavesTextView) findViewById(R.id.aw_goto_order);

        tabHotel.setOnClickListener(this);
        tabTrain.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);

        if (NetUtils.isWap()) {
            webView.setHttpAuthUsernamePassword(NetUtils.getWapProxyIP(), "", "", "");
        }
        // The cache is cleared and LOAD_NO_CACHE is set, so each tab switch fetches its page
        // fresh.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        // 支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 加载javascript
        settings.setJavaScriptEnabled(true);
        // 设置cache
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true); // 开启HTML5 Web SQL存储
        // Geolocation data is kept in the app-private "database" directory.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir); // 开启HTML5 Geolocation
        settings.setDomStorageEnabled(true); // 开启本地DOM存储
        // 设置私有的user agent String
        String userAgent = Utils.getUserAgent(this, settings);
        settings.setUserAgentString(userAgent);

        // This activity is handed to the client as its WebViewObserver. The observer methods at
        // the end of the class show or hide the error view.
        WebViewClientImpl wc = new WebViewClientImpl(getApplicationContext(), this, webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(wc);
        // Opens on the hotel tab. Through setSelectedTab this also loads the hotel page.
        setBottomBtnVisibility(true);

        // A request is sent only when location succeeded, the city name maps to a non-empty city
        // ID, and common plus hotel bonus is above 0. For example, common 0 and hotel 5 sends the
        // request. Common 0 and hotel 0 sends nothing, so hotelHongbaoNum stays 0.
        if (BDLocationManager.getInstance().isLocateSuccess()) {
            cityName = BDLocationManager.getInstance().getElongCityName();
            // cityId stays null when the lookup returns an empty string, and that null blocks the
            // request below.
            if (!Utils.isEmptyString(Utils.retriveCityIdByCityName(getApplicationContext(), cityName))) {
                cityId = Utils.retriveCityIdByCityName(getApplicationContext(), cityName);
            }
            if (null != cityName && null != cityId && activatedCommonBonusAmt + activatedHotelBonusAmt > 0) {
                requestHongBao();
            }
        }
    }

    /**
     * Besides setting visibility, this sets the button text, selects the tab and loads that tab's
     * page.
     */
    private void setBottomBtnVisibility(boolean isHotelInstruction) {
        if (isHotelInstruction) {
            bottomBtn.setText(getResources().getString(R.string.bookHotelUseHongbao));
        } else {
            bottomBtn.setText(getResources().getString(R.string.bookTrainUseHongbao));
        }
        setSelectedTab(isHotelInstruction);
        bottomBtn.setVisibility(View.GONE);
        // Worked cases: common 10 shows the button on both tabs. Hotel 5 with train 3 also shows
        // it on both. Hotel 5 with train 0 shows it only on the hotel tab. Hotel 0 with train 3
        // shows it only on the train tab. All zero hides it.
        if (activatedCommonBonusAmt > 0 || (activatedHotelBonusAmt > 0 && activatedTrainBonusAmt > 0)) {
            bottomBtn.setVisibility(View.VISIBLE);
        } else if (isHotelInstruction && activatedHotelBonusAmt > 0 && activatedTrainBonusAmt == 0) {
            bottomBtn.setVisibility(View.VISIBLE);
        } else if (!isHotelInstruction && activatedHotelBonusAmt == 0 && activatedTrainBonusAmt > 0) {
            bottomBtn.setVisibility(View.VISIBLE);
        } else {
            bottomBtn.setVisibility(View.GONE);
        }
        // This runs after the amount rules, so an entry from a hotel or train page hides the
        // button in every case.
        switch (comeFrom){
            case COMEFROM_HOTEL:
                bottomBtn.setVisibility(View.GONE);
                break;
            case COMEFROM_TRAIN:
                bottomBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 请求红包
     */
    private void requestHongBao() {
        HotelSearchParam searchParam = new HotelSearchParam();
        searchParam.MutilpleFilter = 5556;
        searchParam.HasHongbao = true;
        searchParam.CityName = cityName;
        if (User.getInstance().isLogin()) {
            searchParam.CardNo = User.getInstance().getCardNo();
            searchParam.MemberLevel = User.getInstance().getUserLever();
        }
        // The request names the city only by name. cityId is used later, in gotoHotel.
        searchParam.CityID = null;
        requestHttp(searchParam, MyElongAPI.hotelListV4,
                StringResponse.class);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        // Only replies whose request matches hotelListV4 through getHusky() are parsed. The string
        // body is read as JSON into HotelListResponse.
        if (response instanceof StringResponse && request.getRequestOption().getHusky() == MyElongAPI.hotelListV4) {
            HotelListResponse reply = JSON.parseObject(((StringResponse) response).getContent(), HotelListResponse.class);
            if (reply != null) {
                hotelHongbaoNum = reply.getHotelHongbaoCnt();
            }
        }
    }

    @Override
    public void processTask(BaseAsyncTask task, Object result) {
        // This is the async-task path for the same count. It expects a JSONObject result for task
        // JSONTASK_GETHONGBAOLIST.
        if (null != result) {
            if (task.getId() == JSONTASK_GETHONGBAOLIST) {
                JSONObject object = (JSONObject) result;
                HotelListResponse response = JSON.toJavaObject(object,
                        HotelListResponse.class);
                if (response != null) {
                    hotelHongbaoNum = response.getHotelHongbaoCnt();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the window is locked.
        if (isWindowLocked()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.tv_myelong_hotel_hongbao:
            case R.id.tv_myelong_train_hongbao:
                // Tab clicks return before super.onClick, so the base class never sees them. The
                // booking button click falls through to it.
                setBottomBtnVisibility(id == R.id.tv_myelong_hotel_hongbao);
                return;
            case R.id.aw_goto_order:
                // The selected state set in setSelectedTab decides whether the hotel or the train
                // flow opens.
                if (tabHotel.isSelected()) {
                    gotoHotel();
                } else {
                    gotoTrainSearchPage();
                }
                break;
        }
        super.onClick(v);
    }

    private void gotoHotel() {
        // When the count is above 0, the hongbao hotel list opens with the search params as a JSON
        // string, including cityId. Otherwise hotel search opens with common plus hotel bonus, for
        // example 10 + 5 = 15.0.
        if (hotelHongbaoNum > 0) {
            HotelSearchParam searchParam = new HotelSearchParam();
            searchParam.MutilpleFilter = 5556;
            searchParam.HasHongbao = true;
            searchParam.CityName = cityName;
            searchParam.CityID = cityId;
            if (User.getInstance().isLogin()) {
                searchParam.CardNo = User.getInstance().getCardNo();
                searchParam.MemberLevel = User.getInstance().getUserLever();
            }

            Intent intent = null;
            try {
                intent = Mantis.getPluginIntent(this, ActivityConfig.HotelHongBaoListActivity.getPackageName(),
                        ActivityConfig.HotelHongBaoListActivity.getActivityName());
                intent.putExtra("HotelSearchParam", JSONObject.toJSONString(searchParam));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        } else {
            Intent intent = null;
            try {
                intent = Mantis.getPluginIntent(this, ActivityConfig.HotelSearchActivity.getPackageName(),
                        ActivityConfig.HotelSearchActivity.getActivityName());
                intent.putExtra("activatedBonusAmt", activatedCommonBonusAmt + activatedHotelBonusAmt);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }

    /**
     * 跳转火车票搜索页
     */
    private void gotoTrainSearchPage() {
        Intent intent = null;
        try {
            intent = Mantis.getPluginIntent(this, ActivityConfig.RailwaySearchActicvity.getPackageName(),
                    ActivityConfig.RailwaySearchActicvity.getActivityName());
            // The train search gets common plus train bonus, for example 10 + 3 = 13.0.
            intent.putExtra("activatedBonusAmt", activatedCommonBonusAmt + activatedTrainBonusAmt);
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    /**
     * The two tabs are mutually exclusive, and each selection reloads the web view with that tab's
     * page.
     */
    private void setSelectedTab(boolean isHotel) {
        tabHotel.setSelected(isHotel);
        tabTrain.setSelected(!isHotel);
        if (isHotel) {
            webView.loadUrl("http://d.app.example/hongbao");
        } else {
            webView.loadUrl("http://d.app.example/trainhongbaonew");
        }
    }

    /**
     * The error view is cleared whenever a page starts or finishes. Only onReceivedError shows it.
     */
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        findViewById(R.id.webview_error).setVisibility(View.GONE);
    }

    public void onPageFinished(WebView view, String url) {
        findViewById(R.id.webview_error).setVisibility(View.GONE);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
    }
}
