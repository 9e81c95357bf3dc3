/*
 * Lets the user pick a city and returns its name to the caller. An AsyncTask reads the bundled
 * city data off the main thread and turns it into CityInfo rows for a sectioned list with a letter
 * side bar. Hot cities come from a local cache saved the same day, or else from a contentResource
 * request whose reply is cached and then shown as a grid header above the list. Tapping a hot city
 * or an ordinary row puts the name, cut before any "(", into the "city" extra of the result and
 * leaves the page.
 */
package com.velralio.myelong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.entity.CityInfo;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.infrastructure.entity.Group;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.CitySelectAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.ui.NoUpDownGridView;
import com.velralio.myelong.ui.SideBar;
import com.velralio.myelong.utils.MyElongCityDataUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Description: 城市选择页
 */
public class CitySelectActivity extends BaseVolleyActivity<IResponse<?>>
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private ListView m_mainList;
    private TextView m_overlayKey;// 字母指示+提示字母
    /**
     * Letters handed to the side bar in onCreate, with the hot-city key first and "#" last.
     */
    private final String[] overlayKeys = { "热门", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#" };// 页面左侧索引字母
    private SideBar sidebar;// 手势导航控件
    /**
     * Filled in doInBackground, one CityInfo per entry of m_searchBaseData and in the same order.
     */
    private Group<CityInfo> cityInfos;// 保存城市信息的集合
    private CustomDialogBuilder builder; //对话框

    /**
     * 存放城市json数据
     */
    private HashMap<String, ArrayList<String>> m_citiesData;
    /**
     * 存放搜索基础数据
     */
    private ArrayList<String[]> m_searchBaseData;

    /**
     * headers
     */
    private ArrayList<String> m_headers;

    /**
     * sections index
     */
    private ArrayList<Integer> m_headerIndex;

    /**
     * Used both to write and to compare the cache date, so a cached hot-city list is reused only
     * on the calendar day it was saved.
     */
    private final String FORMAT_HOT_CITY_DATE = "yyyy-MM-dd";

    private final int ITEM = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sidebar = (SideBar) findViewById(R.id.sidebar_city_select);
        sidebar.setLetterList(overlayKeys);
        m_overlayKey = (TextView) findViewById(R.id.city_select_key);
        m_mainList = (ListView) findViewById(R.id.city_select_list);
        // Must exist before the task starts, because doInBackground appends to it rather than
        // creating it.
        m_searchBaseData = new ArrayList<String[]>();
        MyAsyncTask myTask = new MyAsyncTask();
        myTask.execute();
        getHotCitys();

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_city_select);
        setHeader("添加城市");
    }

    /**
     * 获取热门城市列表数据(网络数据和本地城市数据)
     */
    private void getHotCitys() {
        String cachedHotCity = MyElongUtils.getFromGlobalLocal("friendMate", "hotCity");
        String cachedSaveDate = MyElongUtils.getFromGlobalLocal("friendMate", "hotCitySaveDate");
        // The cache is used only when the stored date string equals today's formatted date and the
        // cached text is non-empty; a list saved the previous day, or no list at all, triggers a
        // network request instead.
        if (MyElongUtils.formatDateToString(new Date(), FORMAT_HOT_CITY_DATE).equals(cachedSaveDate)&&!StringUtils.isEmpty(cachedHotCity)) {
            handleHotCityData(cachedHotCity);
        } else {
            requestGetHotCity();
        }
    }

    /**
     * 处理热门城市类表数据（网络数据和本地城市数据相同）
     *
     * @param hotCityData
     */
    private void handleHotCityData(String hotCityData) {
        LayoutInflater flater = LayoutInflater.from(this);
        // Full-width commas are turned into ASCII ones so mixed input splits evenly; "A，B,C"
        // becomes A, B and C.
        hotCityData = hotCityData.replaceAll("，", ",");
        // Replaces the shared array that the grid adapter and the click listener below read by
        // position.
        hotCitys = hotCityData.split(",");
        ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
        // The maps stay empty; they only give the adapter a count equal to the number of hot
        // cities, since getView reads names from hotCitys.
        for (int i = 0; i < hotCitys.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            hashMaps.add(map);
        }
        // A layout id of 0 and null from/to arrays are never used, because getView is overridden
        // and does not call the superclass version.
        SimpleAdapter hotSimpleAdapter = new SimpleAdapter(this, hashMaps, 0, null, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new view is inflated for every call and convertView is not reused.
                View view = flater.inflate(R.layout.layout_city_select_hot_city_item, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                String cityName = "";
                if (position >= 0 && position < hotCitys.length) {
                    cityName = hotCitys[position];
                }
                textView.setText(cityName);
                return view;
            }
        };
        // 热门城市列表
        View headerView = flater.inflate(R.layout.layout_city_select_hot_city, null);
        NoUpDownGridView hotGridView = (NoUpDownGridView) headerView.findViewById(R.id.hot_city_gv);
        hotGridView.setAdapter(hotSimpleAdapter);
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the current array are ignored, so a tap cannot index past the
                // names.
                if (position >= 0 && position < hotCitys.length) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setName(hotCitys[position]);
                    backWithResult(cityInfo);
                }
            }

        });
        // The grid becomes list row 0, which shifts every city row in onItemClick by one position.
        m_mainList.addHeaderView(headerView);
    }

    /**
     * 请求网络获取热门城市列表
     */
    private void requestGetHotCity() {
        // These four fields select the content slot that holds the hot-city text; the reply is
        // routed back through onTaskPost by MyElongAPI.contentResource.
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("productLine", "Android");
        param.put("channel", "MyElong");
        param.put("page", "FriendsPage");
        param.put("positionId", "CityCommend");
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.contentResource, StringResponse.class, true);
    }

    /**
     * Starts empty, so the length checks in the grid code fail rather than throw before any data
     * arrives.
     */
    private String[] hotCitys = new String[0];

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position > m_mainList.getCount() - 1) {
            return;
        }

        // Once a header view is added, ListView wraps its adapter, and the item at the header's
        // position is null, so a tap on the hot-city grid row stops at the null check below.
        ListAdapter adapter = (ListAdapter) ((AdapterView<?>) m_mainList).getAdapter();
        if (adapter == null) {
            return;
        }

        Object obj = adapter.getItem(position);
        if (obj == null) {
            return;
        }

        // Assumes every non-null item from the wrapped adapter is a CityInfo.
        CityInfo cityInfo1 = (CityInfo) obj;

        if (cityInfo1.getName() == null) {
            return;
        }

        // Only view type 0 returns a result; any other row type falls through to the default case
        // and does nothing.
        int m_type = ((AdapterView<?>) m_mainList).getAdapter().getItemViewType(position);

        switch (m_type) {
            // 只有普通城市条目可选
            case 0:
                CityInfo cityInfo = (CityInfo) ((AdapterView<?>) m_mainList)
                        .getAdapter().getItem(position);
                backWithResult(cityInfo);
                return;

            default:
                break;
        }
    }

    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        private BaseAdapter adapter;// 城市列表的适配器
        private ArrayList cityData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is built on the first run and reused on later runs.
            if (builder == null) {
                builder = new CustomDialogBuilder(CitySelectActivity.this, CustomDialogBuilder.LOADING_DIALOG_IDS, 0);
                builder.setCancelable(true);
                builder.setMessage(R.string.loadingDynamicTips10);
                builder.show();
            } else {
                builder.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Expected to hold three parts: the header-to-cities map at index 0, the header list
            // at 1 and the header start positions at 2.
            cityData = MyElongCityDataUtil.getHotelCitiesData(CitySelectActivity.this);
            if (cityData == null) {
                return null;
            }
            m_citiesData = (HashMap<String, ArrayList<String>>) cityData.get(0);

            m_headers = (ArrayList<String>) cityData.get(1);
            if (m_headers == null) {
                m_headers = new ArrayList<>();
            }

            m_headerIndex = (ArrayList<Integer>) cityData.get(2);

            cityInfos = new Group<CityInfo>();
            if (m_citiesData != null) {
                for (int i = 0; i < m_headers.size(); i++) {
                    String header = m_headers.get(i);
                    ArrayList<String> cities = m_citiesData.get(header);
                    if (cities != null) {
                        int cityCount = cities.size();
                        for (int j = 0; j < cityCount; j++) {
                            String[] splitedString = cities.get(j).split(",");
                            // 跳过第一个分组
                            if (i > 0)
                                m_searchBaseData.add(splitedString);
                        }
                    }
                }
            }
            for (int i = 0; i < m_searchBaseData.size(); i++) {
                CityInfo cityInfo = new CityInfo();
                cityInfos.add(cityInfo);
                String[] fields = m_searchBaseData.get(i);
                // Fields are assigned by position. Index 5, when present, overwrites the id taken
                // from index 3. A record with only three fields gets a name and letters but no id.
                for (int j = 0; j < fields.length; j++) {
                    switch (j) {
                        case 0:
                            cityInfo.setName(fields[j]);
                            break;
                        case 1:
                            cityInfo.setFullLetter(fields[j]);
                            break;
                        case 2:
                            cityInfo.setSimpleLetter(fields[j]);
                            break;
                        case 3:
                            cityInfo.setId(fields[j]);
                            break;
                        case 4:
                            cityInfo.setCountryCode(fields[j]);
                            break;

                        case 5:
                            cityInfo.setId(fields[j]);
                            break;

                        default:
                            break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The builder is always set by onPreExecute before this runs.
            builder.dismiss();

            // The overlay starts on the first header when that header is non-empty.
            if (m_headers != null && !m_headers.isEmpty() && !StringUtils.isEmpty(m_headers.get(0))) {
                m_overlayKey.setText(m_headers.get(0));
            }

            adapter = new CitySelectAdapter(cityInfos, CitySelectActivity.this);
            m_mainList.setAdapter(adapter);// 为ListView设置适配器
            // The side bar gets both the list and the concrete adapter so it can move the list
            // when a letter is touched.
            sidebar.setListView(m_mainList, (CitySelectAdapter) adapter);// 为左侧索引栏设置ListView和适配器
            // The click listener is attached only once the adapter exists, so taps read real
            // items.
            m_mainList.setOnItemClickListener(CitySelectActivity.this);
            sidebar.setTextView(m_overlayKey);// 为手势导航控件设置对应的字母提示

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view == m_mainList) {
            // idx is the row in the middle of the visible range; with first row 10 and 7 rows
            // visible it is 13. With starts [0,5,12,20] the loop sets headers 0, 1 and 2 in turn,
            // then stops at 20 because 13 < 20 and shows header 2. Past the last start, the last
            // header stays shown.
            int idx = firstVisibleItem + visibleItemCount / 2;
            int len = m_headerIndex.size();
            int i;
            for (i = 0; i < len; i++) {
                if (idx < m_headerIndex.get(i)) {
                    m_overlayKey.setText(m_headers.get(i - 1));
                    return;
                }
                m_overlayKey.setText(m_headers.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while the window is locked.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_head_back:
                // A null city sets no result and just leaves the page.
                backWithResult(null);
                break;

            default:
                break;
        }
    }

    @Override
    public void back() {
        // When opened with extra_indexfrom set, the page finishes with a slide-down exit;
        // otherwise the base class handles going back.
        if (getIntent().getBooleanExtra("extra_indexfrom", false)) {
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        } else {
            super.back();
        }
    }

    private void backWithResult(CityInfo cityInfo) {
        if (cityInfo != null) {
            Intent intent = new Intent();

            String cityName = cityInfo.getName();
            // Drops everything from the first "(", so "X(Y)" is returned as "X".
            if (!StringUtils.isEmpty(cityName) && cityName.contains("(")) {
                cityName = cityName.substring(0, cityName.indexOf("("));
            }
            intent.putExtra("city", cityName);
            setParentResult(RESULT_OK, intent);
        }

        back();
    }

    private void setParentResult(int resultCode, Intent intent) {
        // When this activity runs inside a parent activity, the result is set on the parent so
        // that the parent's caller receives it.
        Activity parent = getParent();
        if (parent != null) {
            parent.setResult(resultCode, intent);
        } else {
            setResult(resultCode, intent);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        if (response != null) {
            JSONObject json = null;
            try {
                // A reply that cannot be parsed is logged and dropped, and no hot cities are
                // shown.
                json = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // The request option records which API was called; only the contentResource reply is
            // handled here.
            MyElongAPI config = (MyElongAPI) request.getRequestOption().getHusky();
            if (json != null) {
                switch (config) {
                    case contentResource:
                        processGetHotCityResponse(json);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 处理热门城市网络获取成功响应处理
     *
     * @param result
     */
    private void processGetHotCityResponse(JSONObject result) {
        try {
            // The JSON is serialized again and bound to the typed response; any failure in parsing
            // or display is caught and logged below.
            ContentResourceResponse contentResource = JSONObject.parseObject(result.toJSONString(), ContentResourceResponse.class);
            // Only the first content entry is used, and only when the reply is not flagged as an
            // error.
            if (!contentResource.IsError && contentResource.contentList != null && !contentResource.contentList.isEmpty()) {
                String content = contentResource.contentList.get(0).content;
                // Saved before display, so a later visit on the same day reads the cache instead
                // of the network.
                saveHotCityResource(content);
                handleHotCityData(content);
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }

    }

    /**
     * 保存热门城市数据
     *
     * @param content
     */
    private void saveHotCityResource(String content) {
        // Empty content is not cached and leaves the stored date unchanged, so the next visit
        // requests the list again.
        if (!StringUtils.isEmpty(content)) {
            MyElongUtils.saveToGlobalLocal("friendMate", "hotCity", content);
            MyElongUtils.saveToGlobalLocal("friendMate", "hotCitySaveDate",
                    MyElongUtils.formatDateToString(new Date(), FORMAT_HOT_CITY_DATE));
        }
    }

}
