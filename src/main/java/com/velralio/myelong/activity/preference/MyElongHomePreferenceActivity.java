/*
 * Runs a multi-step hotel preference wizard: pick a travel type, up to three frequent cities, a
 * reimbursement price range per city, then star levels and other filters, and finally post the
 * result. currentStep names the step that the next nextConfrimAction call will render; each case
 * swaps its pre-inflated layout into the center container and then advances currentStep, so
 * buttons, text watchers and network callbacks steer the flow by assigning it first. Saved
 * preferences from HomePreferenceUtil are back-filled into the city fields and filter list, while
 * savedSelectedCity, filterCity4Req, filterPreference4Req and starCode4Req hold the working
 * selection that filterPreferencePostReq carries to the server.
 */
package com.velralio.myelong.activity.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.preference.adapter.SearchCityResultAdapter;
import com.velralio.myelong.activity.preference.adapter.StaySettingAdapter;
import com.velralio.myelong.activity.preference.customview.MyElongScaleSeekBar;
import com.velralio.myelong.activity.preference.entity.CityAndPrice;
import com.velralio.myelong.activity.preference.entity.HotelFilterInfo;
import com.velralio.myelong.activity.preference.entity.HotelFilterInfoResp;
import com.velralio.myelong.activity.preference.entity.HotelFilterPreference;
import com.velralio.myelong.activity.preference.entity.HotelFilterPreferenceGetReq;
import com.velralio.myelong.activity.preference.entity.HotelFilterPreferencePostReq;
import com.velralio.myelong.activity.preference.entity.HotelFilterPreferencePostResp;
import com.velralio.myelong.activity.preference.entity.PriceRangeData;
import com.velralio.myelong.activity.preference.entity.SearchCity;
import com.velralio.myelong.activity.preference.entity.StarCode;
import com.velralio.myelong.activity.preference.utils.HomePreferenceUtil;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.enumerations.HomePreferenceStep;
import com.velralio.myelong.enumerations.HomePreferenceTripType;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.utils.MVTTools;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设置偏好activity 首页
 */
public class MyElongHomePreferenceActivity extends BaseVolleyActivity<IResponse<?>> {
    private static final String TAG = "MyElongHomePreferenceAc";

    /**
     * Travel type read from the "TraveTypeId" intent extra, -1 when the extra is absent; the type
     * buttons overwrite it, and most branches compare it against the RELAX_TYPE and BUSINESS_TYPE
     * values.
     */
    private int travelTypeId;
    /**
     * Top, center and bottom containers; the center one holds at most one step layout at a time
     * because nextConfrimAction clears it before each addView.
     */
    LinearLayout preferenceTop;
    LinearLayout preferenceCenter;
    LinearLayout preferenceBottom;
    /**
     * 当前的操作状态
     */
    private HomePreferenceStep currentStep;

    /**
     * ButterKnife holders over the inflated layouts; each binds its views in its constructor, so
     * none of them exist until initView has run.
     */
    private PreferenceTopView topView;
    private PreferenceBottomView bottomView;
    private PreferenceBottomWith2ButtonView bottomWith2ButtonView;
    private PreferenceCenterTypeView centerTypeView;
    private PreferenceCenterCityInput centerCityInput;
    private PreferenceCenterStaySetting centerStaySetting;
    private PreferenceReimbursementLimit reimbursementLimit;
    /**
     * 每个界面的子布局
     */
    private View inflateBottom;
    /**
     * Step layouts are inflated once in initView and then moved in and out of the containers; a
     * non-null getParent() is how nextClick and the analytics methods tell which step is on
     * screen.
     */
    private View inflateBottomTowButton;
    private View inflateCenterType;
    private View inflateCityInput;
    private View inflateStaySetting;
    private View inflateReimbursementLimit;
    /**
     * DB原始数据保存的业务偏好+搜索的城市
     */
    private HotelFilterPreference relaxSetting;
    /**
     * Saved relax and business entries, looked up by traveTypeId in savedPreference; either stays
     * null when that type was never saved.
     */
    private HotelFilterPreference businessSetting;

    /**
     * 业务偏好
     */
    private HotelFilterPreferencePostReq filterPreferencePostReq;
    /**
     * Selected non-star filter items to submit; fillRreferenceData points it at the saved list,
     * and SET_AND_FINISH refills it from the adapter when saveLastStepData is set.
     */
    private List<HotelFilterInfo> filterPreference4Req;
    /**
     * Its click listener is replaced on every search, so a tapped result is written into the field
     * that started that search.
     */
    private SearchCityResultAdapter searchCityResultAdapter;

    /**
     * 上一次选中保存过的城市数据适配
     */
    private Set<SearchCity> savedSelectedCity;
    /**
     * Cities from the local cache converted by HomePreferenceUtil; loaded once in initData and
     * only filtered afterwards by fuzzySearchLocalCitys.
     */
    private List<SearchCity> localCitys;
    /**
     * 星级适配器+偏好数据适配
     */
    private StaySettingAdapter staySettingAdapter;
    /**
     * Filter groups shown by staySettingAdapter: index 0 is the local star group built by
     * creatStarcode, later entries come from the server fetch.
     */
    private List<HotelFilterInfo> settingEntities;
    /**
     * Price entries for the reimbursement step; REIMBURSEMENT_SELECT clears and rebuilds it from
     * savedSelectedCity, while fillReimbursementData appends saved entries.
     */
    private List<CityAndPrice> cityAndPrices;
    /**
     * 当前的搜索输入框引用
     */
    private WithdrawClearEditText etFlag;
    /**
     * 偏好城市数据
     */
    private List<CityAndPrice> filterCity4Req;
    /**
     * Comma-joined star codes to submit, such as "3,5", or "-1" when every star entry is chosen.
     */
    private String starCode4Req;
    /**
     * 搜索输入框监听
     */
    private OnSeachInputListener seachInputListener;
    /**
     * 最后一步的选择偏好保存比对
     */
    private List<HotelFilterPreference> savedPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusColor(this, this.getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_home_preference);

        // Order matters: initData builds the adapters and step state, initView creates the
        // holders, and initEvent wires listeners that use both and ends by rendering the first
        // step.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        getIntentData();
        // Created first because changedIfNeed and orginContainCity iterate it even when nothing
        // was saved.
        originSaveCity4Business = new ArrayList<>();
        // 1.获取上一次选中的信息:上一次选中的偏好数据+城市数据
        savedPreference = HomePreferenceUtil.INSTANCE.getHotelFilterPreferenceList(this);
        // Relax starts at the filter step; business starts at the city step when the network is
        // ready and skips to the filter step offline.
        if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
            currentStep = HomePreferenceStep.PREFERENCE_SELECT;
            currentType = HomePreferenceTripType.RELAX_TYPE;
        } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
            if (NetUtils.isNetworkReady(this)) {
                currentStep = HomePreferenceStep.CITY_SELECT;
            } else {
                currentStep = HomePreferenceStep.PREFERENCE_SELECT;
            }
            currentType = HomePreferenceTripType.BUSINESS_TYPE;
        }

        // Without saved preferences a known type keeps the step chosen above, while any other
        // value falls back to the type picker.
        if (savedPreference == null || savedPreference.size() <= 0) {
            // 未设置偏好
            if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()
                    || travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
            } else {
                currentStep = HomePreferenceStep.TYPE_SELECT;
                filterPreference4Req = new ArrayList<>();
            }
        } else {// 已保存过偏好
            // 保存上一次选中的偏好+城市信息
            relaxSetting = findTravelTypeSetting(HomePreferenceTripType.RELAX_TYPE.getValue(), savedPreference);
            businessSetting = findTravelTypeSetting(HomePreferenceTripType.BUSINESS_TYPE.getValue(), savedPreference);
            if (businessSetting != null) {
                originSaveCity4Business.clear();
                if (businessSetting.city != null && businessSetting.city.size() > 0) {
                    for (CityAndPrice c : businessSetting.city) {
                        // Short saved ids get one leading zero, e.g. "101" becomes "0101",
                        // matching the padding done in setTag4InputText and REIMBURSEMENT_SELECT;
                        // a two-character id such as "12" only becomes "012".
                        if (c.cityId.length() < 4) {
                            c.cityId = "0" + c.cityId;
                        }
                    }
                    // originSaveCity4Business holds the same objects as businessSetting.city, so
                    // the padding above is seen through both.
                    originSaveCity4Business.addAll(businessSetting.city);
                }
            }

            // The saved entry of the current type seeds starCode4Req; the step assignments here
            // agree with the ones above and the block below.
            if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue() && relaxSetting != null) {
                starCode4Req = relaxSetting.starcode;
                currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                currentType = HomePreferenceTripType.RELAX_TYPE;
            } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue() && businessSetting != null) {
                starCode4Req = businessSetting.starcode;
                if (NetUtils.isNetworkReady(this)) {
                    currentStep = HomePreferenceStep.CITY_SELECT;
                } else {
                    currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                }
                currentType = HomePreferenceTripType.BUSINESS_TYPE;
            }

            /*
                界面请求的当前选择偏好数据的入参
             */
            if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
                currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                filterPreference4Req = new ArrayList<>();
            } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
                if (NetUtils.isNetworkReady(this)) {
                    currentStep = HomePreferenceStep.CITY_SELECT;
                } else {
                    currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                }
                filterPreference4Req = new ArrayList<>();
            } else {
                currentStep = HomePreferenceStep.TYPE_SELECT;
                filterPreference4Req = new ArrayList<>();
            }

        }

        // These collections must exist before initEvent attaches watchers and listeners that read
        // and modify them.
        savedSelectedCity = new HashSet<>();
        filterCity4Req = new ArrayList<>();
        // 本地缓存的城市数据
        localCitys = HomePreferenceUtil.INSTANCE.changeHotelCity2SearchEntity(this);
        settingEntities = new ArrayList<>();
        cityAndPrices = new ArrayList<>();

        filterPreferencePostReq = new HotelFilterPreferencePostReq();
        // The card number is read from the current user once here and reused for the final post.
        filterPreferencePostReq.cardNo = String.valueOf(User.getInstance().getCardNo());
        // Adding the star group now puts it at index 0 of settingEntities, which
        // fillRreferenceData reads and processStaticPreferenceInfo preserves; starCodeLength
        // becomes 4.
        creatStarcode("星级", new StarCode[] {new StarCode("经济", "12"),
                new StarCode("三星舒适", "3"),
                new StarCode("四星高档", "4"),
                new StarCode("五星豪华", "5")});
        searchCityResultAdapter = new SearchCityResultAdapter();
        staySettingAdapter = new StaySettingAdapter();
    }

    /**
     * travelTypeId keeps its field default when there is no intent; with an intent, a missing
     * extra yields -1.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            travelTypeId = intent.getIntExtra("TraveTypeId", -1);
        }
    }

    /**
     * 从默认数据中查找某一类型的业务偏好
     * @param traveType
     * @param filterPreferences
     * @return
     */
    private HotelFilterPreference findTravelTypeSetting(int traveType, List<HotelFilterPreference> filterPreferences) {
        // Returns the first non-null entry whose traveTypeId matches, or null for a null or empty
        // list or when nothing matches.
        if (filterPreferences != null && filterPreferences.size() > 0) {
            for (HotelFilterPreference preference : filterPreferences) {
                if (preference != null && traveType == preference.traveTypeId) {
                    return preference;
                }
            }
        }
        return null;
    }

    /**
     * Builds one parent group named perName whose children carry the given star codes, all
     * unselected; a null or empty array adds nothing.
     */
    private void creatStarcode(String perName, StarCode[] childName) {
        if (childName != null && childName.length > 0) {
            // Kept so SET_AND_FINISH can tell when every star child was chosen and send "-1"
            // instead of the full list.
            starCodeLength = childName.length;
            HotelFilterInfo temp = new HotelFilterInfo();
            List<HotelFilterInfo> subInfos = new ArrayList<>();
            temp.selectMode = false;
            temp.selected = false;
            temp.nameCn = perName;

            for (StarCode desc : childName) {
                HotelFilterInfo tempInfo = new HotelFilterInfo();
                tempInfo.nameCn = desc.starCodeDesc;
                tempInfo.starCodeType = desc.starCodeType;
                tempInfo.selectMode = false;
                tempInfo.selected = false;
                subInfos.add(tempInfo);
            }
            temp.subHotelFilterInfos = subInfos;
            settingEntities.add(temp);
        }
    }

    private void initView() {
        preferenceTop = (LinearLayout) findViewById(R.id.ll_preference_top);
        preferenceCenter = (LinearLayout) findViewById(R.id.ll_preference_center);
        preferenceBottom = (LinearLayout) findViewById(R.id.ll_preference_bottom);
        // Inflated with no parent so they can be attached to any container later; only the top and
        // single-button bottom are attached now, the rest wait for nextConfrimAction.
        View inflateTop = LayoutInflater.from(this).inflate(R.layout.include_home_preference_top, null, false);
        inflateBottom = LayoutInflater.from(this).inflate(R.layout.include_home_preference_bottom, null, false);
        inflateBottomTowButton = LayoutInflater.from(this).inflate(R.layout.include_home_preference_bottom_with_tow_button, null, false);
        inflateCenterType = LayoutInflater.from(this).inflate(R.layout.include_preference_type_layout, null, false);
        inflateCityInput = LayoutInflater.from(this).inflate(R.layout.include_preference_city_selected, null, false);
        inflateStaySetting = LayoutInflater.from(this).inflate(R.layout.include_preference_stay_setting, null, false);
        inflateReimbursementLimit = LayoutInflater.from(this).inflate(R.layout.include_preference_reimbursement_limit, null, false);
        //Top
        preferenceTop.addView(inflateTop);
        //Bottom
        preferenceBottom.addView(inflateBottom);

        // Each holder binds its child views on construction, so every inflate above has to happen
        // first.
        topView = new PreferenceTopView(inflateTop);
        bottomView = new PreferenceBottomView(inflateBottom);
        bottomWith2ButtonView = new PreferenceBottomWith2ButtonView(inflateBottomTowButton);
        centerTypeView = new PreferenceCenterTypeView(inflateCenterType);
        centerCityInput = new PreferenceCenterCityInput(inflateCityInput);
        centerStaySetting = new PreferenceCenterStaySetting(inflateStaySetting);
        reimbursementLimit = new PreferenceReimbursementLimit(inflateReimbursementLimit);
    }


    /**
     * 中间数据填充,从上次缓存的信息中获取
     */
    private void centerContentDataFill() {
        // Back-fills the center views from the saved entry of the current type; runs after the
        // filter fetch returns and after a type button tap.
        if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
            fillRelaxCenterData(relaxSetting);
        } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
            fillBusinessCenterData(businessSetting);
        }
    }

    /**
     * 商旅数据回填
     * @param businessSetting
     */
    private void fillBusinessCenterData(HotelFilterPreference businessSetting) {
        // Restores the city fields, the reimbursement price list and the filter selections from
        // one saved business entry; a null entry leaves all three untouched.
        fillCityData(businessSetting);
        fillReimbursementData(businessSetting);
        fillRreferenceData(businessSetting);
    }

    /**
     * 业务数据回填
     * @param businessSetting
     */
    private void fillRreferenceData(HotelFilterPreference businessSetting) {
        // filterPreference4Req is pointed at the saved list object itself, so a later clear in
        // SET_AND_FINISH empties that same list.
        if (businessSetting != null) {
            //1.填充上一次选择的过的偏好设置 hotelFilterInfo
            filterPreference4Req = businessSetting.hotelFilterInfo;
            //2.填充上一次选择的过的业务偏好设置 starcode
            String starCodeConcat = businessSetting.starcode;
            try {
                // A null starcode makes split throw; the catch below logs it and no star is
                // marked.
                String[] starCodes = starCodeConcat.split(",");
                HotelFilterInfo hotelFilterInfo = settingEntities.get(0);
                if (hotelFilterInfo != null) {
                    List<HotelFilterInfo> stars = hotelFilterInfo.subHotelFilterInfos;
                    if (stars != null) {
                        // For each saved code the first star child with an equal starCodeType is
                        // marked, e.g. "3,5" marks the three-star and five-star entries; "-1"
                        // splits into one element and marks every child.
                        for (String code : starCodes) {
                            for (HotelFilterInfo tempInfo : stars) {
                                if ("-1".equals(starCodeConcat)) {
                                    if (tempInfo != null) {
                                        tempInfo.selected = true;
                                    }
                                } else {
                                    if (tempInfo != null && tempInfo.starCodeType.equals(code)) {
                                        tempInfo.selected = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Groups after the star group whose typeId is 1011 or 1100 get a child marked when
                // its nameCn equals the nameCn of any saved item carrying one of those typeIds.
                if (settingEntities != null && settingEntities.size() > 0) {
                    for (int i = 1; i < settingEntities.size(); i++) {
                        HotelFilterInfo filterInfo = settingEntities.get(i);
                        if (filterInfo != null && (filterInfo.typeId == 1011 || filterInfo.typeId == 1100)) {
                            List<HotelFilterInfo> filterInfos = businessSetting.hotelFilterInfo;
                            if (filterInfos != null && filterInfos.size() > 0) {
                                for (HotelFilterInfo temp : filterInfos) {
                                    if (temp != null && (temp.typeId == 1011 || temp.typeId == 1100)) {
                                        List<HotelFilterInfo> hotelFilterInfos = filterInfo.subHotelFilterInfos;
                                        if (hotelFilterInfos != null && hotelFilterInfos.size() > 0) {
                                            for (HotelFilterInfo info : hotelFilterInfos) {
                                                if (info != null && info.nameCn.equals(temp.nameCn)) {
                                                    info.selected = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // Any runtime failure, such as an empty settingEntities or a null name, is only
                // logged; marks set before the failure remain.
                Log.e(TAG, "fillRreferenceData: " + e.toString());
            }

        }
    }

    /**
     * 城市报销额度数据回填显示
     * @param businessSetting
     */
    private void fillReimbursementData(HotelFilterPreference businessSetting) {
        // Appends the saved city price entries; REIMBURSEMENT_SELECT clears and rebuilds
        // cityAndPrices before it draws rows.
        if (businessSetting != null) {
            List<CityAndPrice> city = businessSetting.city;
            if (city != null && city.size() > 0) {
                cityAndPrices.addAll(city);
            }
        }
    }

    /**
     * 城市选择明显框数据回填
     * @param businessSetting
     */
    private void fillCityData(HotelFilterPreference businessSetting) {
        // Fills the first one, two or three city fields in order; any other list size, including
        // more than three, leaves the fields as they are.
        if (businessSetting != null) {
            List<CityAndPrice> cityAndPrices = businessSetting.city;
            if (cityAndPrices != null && cityAndPrices.size() > 0) {
                int size = cityAndPrices.size();
                if (size == 1) {
                    setTag4InputText(new CityAndPrice[] {cityAndPrices.get(0)}, centerCityInput.cityInput1);
                } else if (size == 2) {
                    setTag4InputText(new CityAndPrice[] {cityAndPrices.get(0), cityAndPrices.get(1)}, centerCityInput.cityInput1, centerCityInput.cityInput2);
                } else if (size == 3) {
                    setTag4InputText(new CityAndPrice[] {cityAndPrices.get(0), cityAndPrices.get(1), cityAndPrices.get(2)}, centerCityInput.cityInput1, centerCityInput.cityInput2, centerCityInput.cityInput3);
                }
            }
        }
    }

    /**
     * Writes each city's name and a SearchCity tag, id padded by one leading zero when shorter
     * than four, into the matching field; mismatched lengths skip the writing but still rebuild
     * savedSelectedCity from the fields' tags.
     */
    private void setTag4InputText(CityAndPrice[] cityAndPrice, WithdrawClearEditText... input) {
        if (cityAndPrice != null
                && input != null
                && cityAndPrice.length == input.length) {
            for (int i = 0; i < cityAndPrice.length; i++) {
                CityAndPrice c = cityAndPrice[i];
                WithdrawClearEditText in = input[i];
                if (in != null) {
                    // setText fires CityInputTextWatcher; changedIfNeed returns false for a name
                    // already among the saved business cities, which keeps the search results from
                    // opening during back-fill.
                    in.setText(c.cityName);
                    SearchCity searchCity = new SearchCity();
                    searchCity.setCityId(("" + c.cityId).length() >= 4 ? ("" + c.cityId) : ("0" + c.cityId));
                    searchCity.setCityName(c.cityName);
                    searchCity.max = c.max;
                    searchCity.min = c.min;
                    in.setTag(searchCity);
                }
            }
        }
        // The set is cleared and refilled from the tags of just these fields, so after back-fill
        // it holds the restored cities.
        fillSavedCityByTag(savedSelectedCity, input);
    }

    /**
     * 休闲数据回填
     * @param relaxSetting
     */
    private void fillRelaxCenterData(HotelFilterPreference relaxSetting) {
        // Only the star and filter selections are restored for relax; cities and price ranges are
        // left alone.
        fillRreferenceData(relaxSetting);
    }

    /**
     * 事件总线
     */
    private void initEvent() {
        // 网络請求-填充业务偏好数据
        getStaticPreferenceInfoRequest();

        // The fetch started above returns through onTaskPost to processStaticPreferenceInfo, which
        // back-fills and fills the filter list; the labels below are set meanwhile.
        if (topView.topTitle != null) {
            topView.topTitle.setText("选择出行类型");
        }
        if (bottomView.bottomTitle != null) {
            bottomView.bottomTitle.setText("下一步");
        }
        if (centerStaySetting != null) {
            if (centerStaySetting.weakNetDesc != null) {
                centerStaySetting.weakNetDesc.setText("未获取到内容,请重试");
            }
            if (centerStaySetting.retryNet != null) {
                centerStaySetting.retryNet.setText("立即刷新");
            }
            if (centerStaySetting.weakNetContainer != null) {
                centerStaySetting.weakNetContainer.setVisibility(View.GONE);
            }
            if (centerStaySetting.retryNet != null) {
                centerStaySetting.retryNet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry proceeds only when MyElongUtils.isFastClick returns true; it sets
                        // retryClicked, which makes the bottom buttons jump straight to
                        // SET_AND_FINISH and, for business trips, submit the saved cities.
                        if (MyElongUtils.isFastClick()) {
                            retryClicked = true;
                            getStaticPreferenceInfoRequest();
                        }
                    }
                });
            }
        }
        // Adapters are attached before any data arrives, so results and filter groups appear as
        // soon as they are set.
        centerCityInput.citySearchResult.setAdapter(searchCityResultAdapter);
        addWatchListenerForCityInput(centerCityInput);
        centerStaySetting.staySettingList.setAdapter(staySettingAdapter);
        // Renders the starting step chosen in initData; true suppresses the choose-a-travel-type
        // toast of the TYPE_SELECT case.
        nextConfrimAction(true);

        // Called by the search box's watcher with its text; it mirrors CityInputTextWatcher but
        // writes into etFlag, the city field last typed in.
        seachInputListener = new OnSeachInputListener() {
            @Override
            public void changed(String s) {
                // Search opens only for non-empty text that is not a saved business city name; an
                // empty result list clears the city field.
                if (changedIfNeed(s)) {
                    if (etFlag != null && !TextUtils.isEmpty(s) && centerCityInput.showCityContainer != null) {
                        centerCityInput.showCityContainer.setVisibility(View.GONE);
                        if (centerCityInput.citySelectedContainer != null) {
                            centerCityInput.citySelectedContainer.setVisibility(View.VISIBLE);

                            List<SearchCity> resultCitys = fuzzySearchLocalCitys(s, localCitys);
                            searchCityResultAdapter.setSearchCities(resultCitys);
                            if (resultCitys == null || resultCitys.size() == 0) {
                                etFlag.setText("");
                            }
                            searchCityResultAdapter.setCityItemClickListener(new SearchCityResultAdapter.OnCityItemClickListener() {
                                @Override
                                public void currentClickCity(SearchCity searchCity) {
                                    // The tapped result becomes the field's tag and joins
                                    // savedSelectedCity; the field then shows its name, the
                                    // results close and the keyboard hides.
                                    etFlag.setTag(searchCity);
                                    savedSelectedCity.add(searchCity);
                                    etFlag.setText(searchCity.getCityName());
                                    etFlag.setSelection(etFlag.getText().toString().length());
                                    etFlag.setLeftAndRightIconVisible(false);
                                    searchCityResultAdapter.clearAllData();
                                    centerCityInput.citySelectedContainer.setVisibility(View.GONE);
                                    centerCityInput.showCityContainer.setVisibility(View.VISIBLE);
                                    etNameLostFocus(etFlag);
                                }
                            });

                        }
                    }
                }
                // 清空自动清除
                if (TextUtils.isEmpty(s)) {
                    Object textTag = etFlag.getTag();
                    if (etFlag != null && textTag != null) {
                        savedSelectedCity.remove(textTag);
                    }
                }
            }
        };
    }

    /**
     * 添加城市报销额度控件
     * @param reimbursementLimit
     */
    private void initCityReimbursement(final List<CityAndPrice> cityAndPrices, PreferenceReimbursementLimit reimbursementLimit) {
        // Builds one row per non-null city with a name label and a scale seek bar; a null or empty
        // list leaves the container as it was.
        if (cityAndPrices != null && cityAndPrices.size() > 0) {
            reimbursementLimit.reimbursementCityContainer.removeAllViews();
            for (int i = 0; i < cityAndPrices.size(); i++) {
                final int currentIndex = i;
                CityAndPrice c = cityAndPrices.get(i);
                if (c != null) {
                    final View inflate = LayoutInflater.from(this).inflate(R.layout.item_home_preference_reimbursement, null, false);
                    final TextView cityName = (TextView) inflate.findViewById(R.id.tv_city_name);
                    final TextView cityLimit = (TextView) inflate.findViewById(R.id.tv_city_limit);
                    final MyElongScaleSeekBar seekBar = (MyElongScaleSeekBar) inflate.findViewById(R.id.scale_seekbar);
                    cityName.setText(c.cityName);

                    // The right thumb starts at the saved max only for a city already saved with a
                    // finite max; a new city or a saved max of -1 starts it at 0.
                    int tempMax = 0;
                    if (orginContainCity(c)) {
                        if (c.max == -1) {
                            tempMax = 0;
                        } else {
                            tempMax = c.max;
                        }
                    } else {
                        tempMax = 0;
                    }

                    seekBar.setLeftValueAndRight(c.min, tempMax);

                    // The bar's upper bound comes from the price table looked up by
                    // originalCityId, which REIMBURSEMENT_SELECT set to the padded id.
                    final CityAndPrice currentC = HomePreferenceUtil.INSTANCE.findOriginPriceByCityId(this, c.originalCityId);
                    int resultMaxValue = currentC.max;
                    seekBar.setMaxValue(resultMaxValue, new MyElongScaleSeekBar.OnSeekBarDragListener() {
                        @Override
                        public void seekMoveValue(int left, int right) {
                            // Values beyond the table max mean no limit: with max 600, dragging to
                            // 200 and 650 shows "¥ 200 - 不限 " and stores -1; dragging to 600 and
                            // 650 shows "¥600以上" and also stores -1.
                            int seekMax = right;
                            String limitDesc = "¥ " + left + " - ¥ " + right;
                            if (right > currentC.max) {
                                limitDesc = "¥ " + left + " - 不限 ";
                                seekMax = -1;
                            }
                            if (left == currentC.max && right > currentC.max) {
                                limitDesc = "¥" + left + "以上";
                                seekMax = -1;
                            }
                            cityLimit.setText(limitDesc);
                            // Rows index filterCity4Req by position; REIMBURSEMENT_SELECT builds
                            // cityAndPrices and then filterCity4Req by iterating the same
                            // unmodified savedSelectedCity, which is what lines row i up with
                            // entry i.
                            filterCity4Req.get(currentIndex).min = left;
                            filterCity4Req.get(currentIndex).max = seekMax;
                            //等同于同步
                            for (SearchCity s : savedSelectedCity) {
                                // Copies the new range onto the matching SearchCity, found by
                                // padded or original id, so a later saveCityData that rebuilds
                                // filterCity4Req keeps the dragged values.
                                CityAndPrice price = filterCity4Req.get(currentIndex);
                                if (price != null && s != null && (s.getCityId().equals("" + price.cityId) || s.getCityId().equals(price.originalCityId))) {
                                    s.min = left;
                                    s.max = seekMax;
                                    break;
                                }
                            }
                        }
                    }, 50);
                    reimbursementLimit.reimbursementCityContainer.addView(inflate);
                }
            }
        }
    }


    /**
     * 模糊查询
     * @param searchKey
     * @param sourceData
     * @return
     */
    private List<SearchCity> fuzzySearchLocalCitys(String searchKey, List<SearchCity> sourceData) {
        // Substring match on city names in source order; an empty key or a null or empty source
        // gives an empty list.
        List<SearchCity> result = new ArrayList<>();
        if (sourceData != null && sourceData.size() > 0) {
            for (SearchCity city : sourceData) {
                if (city != null && !TextUtils.isEmpty(searchKey) && city.getCityName().contains(searchKey)) {
                    result.add(city);
                }
            }
        }
        return result;
    }

    private void addWatchListenerForCityInput(final PreferenceCenterCityInput centerCityInput) {
        // Each city field gets its own watcher bound to that field; the search box gets a separate
        // watcher that relays its text to seachInputListener.
        if (centerCityInput != null) {
            if (centerCityInput.cityInput1 != null) {
                centerCityInput.cityInput1.addTextChangedListener(new CityInputTextWatcher(centerCityInput.cityInput1));
            }
            if (centerCityInput.cityInput2 != null) {
                centerCityInput.cityInput2.addTextChangedListener(new CityInputTextWatcher(centerCityInput.cityInput2));
            }
            if (centerCityInput.cityInput3 != null) {
                centerCityInput.cityInput3.addTextChangedListener(new CityInputTextWatcher(centerCityInput.cityInput3));
            }
            if (centerCityInput.citySearchInput != null) {
                centerCityInput.citySearchInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the search box brings back the city fields, empties the field
                        // last typed in and drops that field's city from savedSelectedCity.
                        if (TextUtils.isEmpty(s)) {
                            if (centerCityInput.showCityContainer != null) {
                                centerCityInput.showCityContainer.setVisibility(View.VISIBLE);
                                if (centerCityInput.citySelectedContainer != null) {
                                    centerCityInput.citySelectedContainer.setVisibility(View.GONE);
                                }
                            }
                            etFlag.setText("");
                            Object textTag = etFlag.getTag();
                            if (textTag != null) {
                                savedSelectedCity.remove(textTag);
                            }
                        }
                        if (centerCityInput.citySearchInput != null) {
                            // Moves the caret to the end, including after CityInputTextWatcher
                            // copies a city field's text in.
                            centerCityInput.citySearchInput.setSelection(s.length());
                        }
                        if (seachInputListener != null) {
                            seachInputListener.changed(s.toString());
                        }

                    }
                });
            }

        }

    }

    /**
     * Binds a weak-network description and retry button; tapping retry re-sends the filter fetch.
     */
    class PreferenceCenterWeakNet {
        @Bind(R.id.tv_weak_net_desc)
        TextView weakNetDesc;
        @Bind(R.id.rtv_retry)
        RoundTextView retryNet;


        @OnClick(R.id.rtv_retry)
        void retryPreference() {
            getStaticPreferenceInfoRequest();
        }

        public PreferenceCenterWeakNet(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Header holder; its close button decides whether leaving posts the current selection first.
     */
    class PreferenceTopView {

        @Bind(R.id.tv_home_preference_top_title)
        TextView topTitle;
        @Bind(R.id.tv_home_preference_top_sub_title)
        TextView topSubTitle;
        @Bind(R.id.tv_home_preference_top_close)
        ImageView closeActivity;


        @OnClick(R.id.tv_home_preference_top_close)
        void closeActivity() {
            // Relax closes without posting. Business closes directly at CITY_SELECT,
            // REIMBURSEMENT_SELECT or PREFERENCE_SELECT; at any other step it posts, first
            // gathering cities, stars and filters at SET_AND_FINISH, and the screen then closes on
            // success or, through closeAction4Busniess, on a network error.
            if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
                filterPreferencePostReq.traveTypeId = HomePreferenceTripType.RELAX_TYPE.getValue();
                closePoint(travelTypeId);
                finish();
            } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
                closePoint(travelTypeId);
                // Read by onTaskError so a failed post still closes the screen.
                closeAction4Busniess = true;
                if (currentStep == HomePreferenceStep.CITY_SELECT) {
                    finish();
                } else if (currentStep == HomePreferenceStep.REIMBURSEMENT_SELECT) {
                    finish();
                } else if (currentStep == HomePreferenceStep.PREFERENCE_SELECT) {
                    finish();
                } else {
                    if (currentStep == HomePreferenceStep.SET_AND_FINISH) {
                        saveCityData();
                        filterPreferencePostReq.starcode = starCode4Req;
                        filterPreferencePostReq.city = filterCity4Req;
                        filterPreferencePostReq.hotelFilterInfo = filterPreference4Req;
                    }
                    filterPreferencePostReq.traveTypeId = HomePreferenceTripType.BUSINESS_TYPE.getValue();
                    postPreferenceInfoRequest();
                }
            } else {
                closeAction4Busniess = true;
                // For any other travel type these checks fall through to the last branch, which
                // closes without posting.
                if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
                    filterPreferencePostReq.traveTypeId = HomePreferenceTripType.RELAX_TYPE.getValue();
                    closePoint(travelTypeId);
                    finish();
                } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
                    closePoint(travelTypeId);
                    filterPreferencePostReq.traveTypeId = HomePreferenceTripType.BUSINESS_TYPE.getValue();
                    if (currentStep == HomePreferenceStep.TYPE_SELECT) {
                        finish();
                    } else if (currentStep == HomePreferenceStep.CITY_SELECT) {
                        finish();
                    } else if (currentStep == HomePreferenceStep.REIMBURSEMENT_SELECT) {
                        saveCityData();
                    } else if (currentStep == HomePreferenceStep.PREFERENCE_SELECT) {
                        saveCityData();
                        filterPreferencePostReq.city = filterCity4Req;
                    }
                } else {
                    finish();
                    return;
                }
                postPreferenceInfoRequest();
            }
        }

        PreferenceTopView(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    class PreferenceBottomView {
        @Bind(R.id.tv_home_preference_bottom_title)
        TextView bottomTitle;

        @OnClick(R.id.tv_home_preference_bottom_title)
        void nextClick() {
            // When the city layout is attached on a business trip, the next step is recomputed
            // from savedSelectedCity, so a city picked or cleared since the last render decides
            // whether the reimbursement step follows.
            nextActionPoint(travelTypeId);
            // 当前状态处于城市明细 但是bottom文案处于下一步
            if (inflateCityInput != null) {
                ViewParent parent = inflateCityInput.getParent();
                if (parent != null) {
                    // 处于城市选择的状态
                    if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
                        if (savedSelectedCity != null && savedSelectedCity.size() > 0) {
                            currentStep = HomePreferenceStep.REIMBURSEMENT_SELECT;
                        } else {
                            currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                        }
                    }
                }
            }
            // At SET_AND_FINISH with no network the screen just closes; otherwise saveLastStepData
            // tells the submit step to read the adapter's selections.
            if (currentStep == HomePreferenceStep.SET_AND_FINISH) {
                if (NetUtils.isNetworkReady(MyElongHomePreferenceActivity.this)) {
                    saveLastStepData = true;
                    nextConfrimAction(false);
                } else {
                    finish();
                }
            } else {
                saveLastStepData = true;
                nextConfrimAction(false);
            }
        }

        PreferenceBottomView(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    class PreferenceBottomWith2ButtonView {

        @Bind(R.id.tv_home_preference_bottom_left_title)
        TextView leftTitle;
        @Bind(R.id.tv_home_preference_bottom_right_title)
        TextView rightTitle;

        @OnClick(R.id.tv_home_preference_bottom_right_title)
        void rightClick() {
            // Confirm button of the business flow: it collects the selections, and after a retry
            // it forces SET_AND_FINISH so this tap submits immediately; offline at SET_AND_FINISH
            // it closes.
            businessPoint(true);
            if (currentStep == HomePreferenceStep.SET_AND_FINISH) {
                if (NetUtils.isNetworkReady(MyElongHomePreferenceActivity.this)) {
                    saveLastStepData = true;
                    if (retryClicked) {
                        currentStep = HomePreferenceStep.SET_AND_FINISH;
                    }
                    nextConfrimAction(false);
                } else {
                    finish();
                }

            } else {
                saveLastStepData = true;
                if (retryClicked) {
                    currentStep = HomePreferenceStep.SET_AND_FINISH;
                }
                nextConfrimAction(false);
            }

        }

        @OnClick(R.id.tv_home_preference_bottom_left_title)
        void leftClick() {
            // The later button submits without reading the adapter: with saveLastStepData false,
            // filterPreference4Req and starCode4Req keep their current values; offline it just
            // closes.
            businessPoint(false);
            if (NetUtils.isNetworkReady(MyElongHomePreferenceActivity.this)) {
                saveLastStepData = false;
                if (retryClicked) {
                    currentStep = HomePreferenceStep.SET_AND_FINISH;
                }
                nextConfrimAction(false);
            } else {
                finish();
            }
        }

        public PreferenceBottomWith2ButtonView(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Type picker holder; each button highlights itself, sets the type and step, and restores that
     * type's saved data right away when preferences exist.
     */
    class PreferenceCenterTypeView {
        @Bind(R.id.tv_type_business)
        TextView business;
        @Bind(R.id.tv_type_relax)
        TextView relax;

        @OnClick(R.id.tv_type_business)
        void businessClick() {
            // typeClickLogic runs before travelTypeId changes, so currentType and currentStep are
            // set even when nothing was saved.
            businessClickLogic();
            travelTypeId = HomePreferenceTripType.BUSINESS_TYPE.getValue();

            if (savedPreference != null && savedPreference.size() > 0) {
                // Stops CityInputTextWatcher.afterTextChanged from rewriting currentStep while the
                // back-fill below sets field text.
                bizClickFlag = true;
                // 保存上一次选中的偏好+城市信息
                relaxSetting = findTravelTypeSetting(HomePreferenceTripType.RELAX_TYPE.getValue(), savedPreference);
                businessSetting = findTravelTypeSetting(HomePreferenceTripType.BUSINESS_TYPE.getValue(), savedPreference);

                // travelTypeId was just set to business, so this chain resolves to CITY_SELECT;
                // the next block lowers it to PREFERENCE_SELECT when offline.
                if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
                    currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                    filterPreference4Req = new ArrayList<>();
                } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
                    currentStep = HomePreferenceStep.CITY_SELECT;
                    filterPreference4Req = new ArrayList<>();
                } else {
                    currentStep = HomePreferenceStep.TYPE_SELECT;
                    filterPreference4Req = new ArrayList<>();
                }

                if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue() && relaxSetting != null) {
                    starCode4Req = relaxSetting.starcode;
                    currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                    currentType = HomePreferenceTripType.RELAX_TYPE;
                } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue() && businessSetting != null) {
                    starCode4Req = businessSetting.starcode;
                    if (NetUtils.isNetworkReady(MyElongHomePreferenceActivity.this)) {
                        currentStep = HomePreferenceStep.CITY_SELECT;
                    } else {
                        currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                    }
                    currentType = HomePreferenceTripType.BUSINESS_TYPE;
                    if (businessSetting.city != null && businessSetting.city.size() > 0) {
                        // Saved cities are added before back-fill so changedIfNeed recognises
                        // their names and orginContainCity finds their ids.
                        originSaveCity4Business.addAll(businessSetting.city);
                    }
                }
                // Back-fills the center views and hands the now-marked star and filter groups to
                // the adapter.
                centerContentDataFill();
                staySettingAdapter.setSettingDataList(settingEntities);
            } else {
                // Without saved data the step returns to TYPE_SELECT; the next tap's TYPE_SELECT
                // case then moves on using currentType, which typeClickLogic already set.
                currentStep = HomePreferenceStep.TYPE_SELECT;
                filterPreference4Req = new ArrayList<>();
            }
        }

        public void businessClickLogic() {
            typeClickLogic(true, false, HomePreferenceTripType.BUSINESS_TYPE, HomePreferenceStep.CITY_SELECT);
        }

        /**
         * Highlights the buttons and sets currentType and currentStep only when both buttons were
         * bound; the step passed in is where nextConfrimAction goes next.
         */
        public void typeClickLogic(boolean bTypeText, boolean rTypeText, HomePreferenceTripType businessType, HomePreferenceStep citySelect) {
            if (business != null && relax != null) {
                business.setSelected(bTypeText);
                relax.setSelected(rTypeText);
                currentType = businessType;
                currentStep = citySelect;
            }
        }

        @OnClick(R.id.tv_type_relax)
        void relaxClick() {
            // Same as businessClick for relax trips, without bizClickFlag or a network check; with
            // saved data the step ends at PREFERENCE_SELECT.
            travelTypeId = HomePreferenceTripType.RELAX_TYPE.getValue();
            typeClickLogic(false, true, HomePreferenceTripType.RELAX_TYPE, HomePreferenceStep.PREFERENCE_SELECT);

            if (savedPreference != null && savedPreference.size() > 0) {
                // 保存上一次选中的偏好+城市信息
                relaxSetting = findTravelTypeSetting(HomePreferenceTripType.RELAX_TYPE.getValue(), savedPreference);
                businessSetting = findTravelTypeSetting(HomePreferenceTripType.BUSINESS_TYPE.getValue(), savedPreference);
                if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
                    currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                    filterPreference4Req = new ArrayList<>();
                } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
                    currentStep = HomePreferenceStep.CITY_SELECT;
                    filterPreference4Req = new ArrayList<>();
                } else {
                    currentStep = HomePreferenceStep.TYPE_SELECT;
                    filterPreference4Req = new ArrayList<>();
                }

                if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue() && relaxSetting != null) {
                    starCode4Req = relaxSetting.starcode;
                    currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                    currentType = HomePreferenceTripType.RELAX_TYPE;
                } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue() && businessSetting != null) {
                    starCode4Req = businessSetting.starcode;
                    currentStep = HomePreferenceStep.CITY_SELECT;
                    currentType = HomePreferenceTripType.BUSINESS_TYPE;
                    if (businessSetting.city != null && businessSetting.city.size() > 0) {
                        originSaveCity4Business.addAll(businessSetting.city);
                    }
                }

                centerContentDataFill();
                staySettingAdapter.setSettingDataList(settingEntities);
            } else {
                currentStep = HomePreferenceStep.TYPE_SELECT;
                filterPreference4Req = new ArrayList<>();
            }

        }

        PreferenceCenterTypeView(View rootView) {
            ButterKnife.bind(this, rootView);
        }

    }

    /**
     * The watchers show either showCityContainer with the three city fields or
     * citySelectedContainer with the search results, hiding the other.
     */
    class PreferenceCenterCityInput {
        @Bind(R.id.wce_city_input_1)
        WithdrawClearEditText cityInput1;
        @Bind(R.id.wce_city_input_2)
        WithdrawClearEditText cityInput2;
        @Bind(R.id.wce_city_input_3)
        WithdrawClearEditText cityInput3;
        @Bind(R.id.wce_city_search)
        WithdrawClearEditText citySearchInput;
        @Bind(R.id.ll_city_show_container)
        LinearLayout showCityContainer;
        @Bind(R.id.ll_city_selected)
        LinearLayout citySelectedContainer;
        @Bind(R.id.lv_search_city)
        ListView citySearchResult;

        PreferenceCenterCityInput(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Filter list plus a weak-network panel; showNoNetContainer shows one and hides the other.
     */
    class PreferenceCenterStaySetting {

        @Bind(R.id.include_weak_net)
        FrameLayout weakNetContainer;
        @Bind(R.id.tv_weak_net_desc)
        TextView weakNetDesc;
        @Bind(R.id.rtv_retry)
        RoundTextView retryNet;
        @Bind(R.id.lv_stay_setting)
        ListView staySettingList;


        @OnClick(R.id.rtv_retry)
        void retryPreference() {

        }

        PreferenceCenterStaySetting(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Container that initCityReimbursement fills with one seek-bar row per city.
     */
    class PreferenceReimbursementLimit {
        @Bind(R.id.ll_reimbursement_city_container)
        LinearLayout reimbursementCityContainer;


        PreferenceReimbursementLimit(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Lets the search box's watcher pass its text to the handler built in initEvent.
     */
    interface OnSeachInputListener {
        void changed(String text);
    }

    /**
     * One instance per city field: typing makes that field etFlag, copies the text into the search
     * box and lists matching cities whose tap fills this field.
     */
    class CityInputTextWatcher implements TextWatcher {
        private WithdrawClearEditText clearEditText;

        CityInputTextWatcher(WithdrawClearEditText clearEditText) {
            this.clearEditText = clearEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (changedIfNeed(s.toString())) {
                etFlag = clearEditText;
                if (!TextUtils.isEmpty(s.toString()) && centerCityInput.showCityContainer != null) {
                    centerCityInput.showCityContainer.setVisibility(View.GONE);
                    if (centerCityInput.citySelectedContainer != null) {
                        centerCityInput.citySelectedContainer.setVisibility(View.VISIBLE);
                        // Copying into citySearchInput triggers its watcher, which runs
                        // seachInputListener against etFlag, set just above to this same field.
                        centerCityInput.citySearchInput.setText(s.toString());
                        List<SearchCity> resultCitys = fuzzySearchLocalCitys(s.toString(), localCitys);
                        searchCityResultAdapter.setSearchCities(resultCitys);
                        // No match clears the field, which re-enters this method with empty text
                        // and removes the field's previous city from savedSelectedCity.
                        if (resultCitys == null || resultCitys.size() == 0) {
                            clearEditText.setText("");
                        }
                        searchCityResultAdapter.setCityItemClickListener(new SearchCityResultAdapter.OnCityItemClickListener() {
                            @Override
                            public void currentClickCity(SearchCity searchCity) {
                                clearEditText.setTag(searchCity);
                                savedSelectedCity.add(searchCity);
                                clearEditText.setText(searchCity.getCityName());
                                clearEditText.setSelection(clearEditText.getText().toString().length());
                                clearEditText.setLeftAndRightIconVisible(false);
                                searchCityResultAdapter.clearAllData();
                                centerCityInput.citySelectedContainer.setVisibility(View.GONE);
                                centerCityInput.showCityContainer.setVisibility(View.VISIBLE);
                                etNameLostFocus(clearEditText);
                            }
                        });
                    }
                }
            }
            // 清空自动清除
            if (TextUtils.isEmpty(s.toString())) {
                Object textTag = clearEditText.getTag();
                if (clearEditText != null && textTag != null) {
                    savedSelectedCity.remove(textTag);
                }
                etNameLostFocus(clearEditText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including programmatic setText during back-fill, and
            // overwrites currentStep unless a business type tap set bizClickFlag.
            if (centerCityInput != null) {
                boolean city1 = inputTextNull(centerCityInput.cityInput1);
                boolean city2 = inputTextNull(centerCityInput.cityInput2);
                boolean city3 = inputTextNull(centerCityInput.cityInput3);

                if (!bizClickFlag) {//处理第一跳换成商旅出行类型的逻辑不走这里
                    // 城市都为空时跳过报销额度，否则进入报销额度
                    if (city1 && city2 && city3) {
                        currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                    }
                    if (!city1 || !city2 || !city3) {
                        currentStep = HomePreferenceStep.REIMBURSEMENT_SELECT;
                    }

                }
            }
        }
    }

    /**
     * Centers the text, puts the caret at the start and hides the soft keyboard; called after a
     * city is picked or a field is emptied.
     */
    private void etNameLostFocus(EditText etName) {
        etName.setGravity(Gravity.CENTER);
        etName.requestFocus();
        etName.setSelection(0);
        // 然后隐藏键盘
        InputMethodManager manager = (InputMethodManager) etName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        }

    }


    /**
     * 将已选中的城市转换为提交的城市参数
     */
    private void saveCityData() {
        // Rebuilds filterCity4Req from savedSelectedCity, using the SearchCity id for both id
        // fields and carrying min and max; an empty set puts null into the request's city.
        try {
            if (centerCityInput != null && savedSelectedCity != null) {
                filterCity4Req.clear();
                for (SearchCity sc : savedSelectedCity) {
                    if (sc != null) {
                        CityAndPrice cp = new CityAndPrice();
                        cp.cityId = sc.getCityId();
                        cp.originalCityId = sc.getCityId();
                        cp.min = sc.min;
                        cp.max = sc.max;
                        cp.cityName = sc.getCityName();
                        filterCity4Req.add(cp);
                    }
                }
                filterPreferencePostReq.city = filterCity4Req.size() > 0 ? filterCity4Req : null;
            }

        } catch (Exception e) {
            Log.e(TAG, "nextConfrimAction: " + e.toString());
        }
    }

    /**
     * 内容页确认操作
     */
    private void nextConfrimAction(boolean initAction) {
        // Renders the layout for currentStep and then moves currentStep on, so whatever a case
        // assigns is what the next call renders; initAction only silences the missing-type toast.
        switch (currentStep) {
            // 第一步：选择出行类型
            case TYPE_SELECT:
                // Shows the type picker and re-highlights a preset type; typeClickLogic also sets
                // currentStep, which the block below overwrites.
                if (inflateCenterType != null) {
                    preferenceCenter.removeAllViews();
                    preferenceCenter.addView(inflateCenterType);
                }
                if (centerTypeView != null) {
                    if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
                        centerTypeView.typeClickLogic(false, true, HomePreferenceTripType.RELAX_TYPE, HomePreferenceStep.PREFERENCE_SELECT);
                    } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
                        centerTypeView.typeClickLogic(true, false, HomePreferenceTripType.BUSINESS_TYPE, HomePreferenceStep.CITY_SELECT);
                    }

                }
                // With a chosen type, business goes to the city step when online, while relax or
                // any trip offline goes to the filter step; with no type the step stays
                // TYPE_SELECT.
                if (currentType != null) {
                    if (NetUtils.isNetworkReady(this)) {
                        currentStep = currentType == HomePreferenceTripType.BUSINESS_TYPE ? HomePreferenceStep.CITY_SELECT : HomePreferenceStep.PREFERENCE_SELECT;
                    } else {
                        currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                    }
                } else {
                    if (!initAction) {
                        Toast.makeText(this, "请选择出行类型", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 第二步：城市选择
            case CITY_SELECT:
                if (topView.topTitle != null) {
                    topView.topTitle.setText("你最常去的城市");
                    topView.topTitle.invalidate();
                }
                if (inflateCityInput != null) {
                    preferenceCenter.removeAllViews();
                    preferenceCenter.addView(inflateCityInput);
                }
                // 有已选城市才进入报销额度,否则直接进入业务偏好
                if (savedSelectedCity != null && savedSelectedCity.size() > 0) {
                    currentStep = HomePreferenceStep.REIMBURSEMENT_SELECT;
                } else {
                    currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                }
                break;
            // 第三步：报销限额设置
            case REIMBURSEMENT_SELECT:
                if (topView.topTitle != null) {
                    topView.topTitle.setText("城市报销额度");
                    topView.topTitle.invalidate();
                }
                // Rebuilt on each visit: each city's price table, looked up by id, is converted to
                // a CityAndPrice whose originalCityId is padded, e.g. "101" to "0101".
                cityAndPrices.clear();
                for (SearchCity temp : savedSelectedCity) {
                    if (temp != null) {
                        ArrayList<PriceRangeData> priceList = HomePreferenceUtil.INSTANCE.getPriceList(this, temp.getCityId());
                        CityAndPrice converCityAndPrice = HomePreferenceUtil.INSTANCE.convertRangeData(priceList, temp);
                        String tempCityId = temp.getCityId();
                        if (tempCityId.length() < 4) {
                            tempCityId = "0" + tempCityId;
                        }
                        converCityAndPrice.originalCityId = tempCityId;
                        cityAndPrices.add(converCityAndPrice);
                    }
                }
                if (inflateReimbursementLimit != null) {
                    preferenceCenter.removeAllViews();
                    preferenceCenter.addView(inflateReimbursementLimit);
                    initCityReimbursement(cityAndPrices, reimbursementLimit);
                }
                // Filled after the rows exist but from the same set, so seek-bar listeners find
                // their city at the row index; the request's city is then set even when the list
                // is empty.
                saveCityData();
                filterPreferencePostReq.city = filterCity4Req;
                // The filter step follows the reimbursement step whatever cities were chosen.
                currentStep = HomePreferenceStep.PREFERENCE_SELECT;
                break;
            // 第四步：业务偏好设置
            case PREFERENCE_SELECT:
                if (inflateStaySetting != null) {
                    preferenceCenter.removeAllViews();
                    preferenceCenter.addView(inflateStaySetting);
                }
                // Business trips get the two-button bar for later and done, relax the single
                // button; both switch the header to the stay-preference title.
                preferenceBottom.removeAllViews();
                if (currentType == HomePreferenceTripType.BUSINESS_TYPE) {
                    preferenceBottom.addView(inflateBottomTowButton);
                    if (bottomWith2ButtonView.leftTitle != null) {
                        bottomWith2ButtonView.leftTitle.setText("以后设置");
                    }
                    if (bottomWith2ButtonView.rightTitle != null) {
                        bottomWith2ButtonView.rightTitle.setText("选好了");
                    }
                    if (topView.topTitle != null) {
                        topView.topTitle.setText("您的出差住宿偏好");
                    }
                    if (topView.topSubTitle != null) {
                        topView.topSubTitle.setVisibility(View.VISIBLE);
                        topView.topSubTitle.setText("小艺为您推荐更合适的酒店~");
                    }
                } else {
                    preferenceBottom.addView(inflateBottom);
                    if (bottomView.bottomTitle != null) {
                        bottomView.bottomTitle.setText("选好了");
                    }
                    if (topView.topTitle != null) {
                        topView.topTitle.setText("您的休闲住宿偏好");
                    }
                    if (topView.topSubTitle != null) {
                        topView.topSubTitle.setVisibility(View.VISIBLE);
                        topView.topSubTitle.setText("小艺为您推荐更合适的酒店~");
                    }
                }
                // Rendering the filter step arms the submit, so the next confirm tap posts.
                currentStep = HomePreferenceStep.SET_AND_FINISH;
                break;
            // 第五步：保存 - 完成
            case SET_AND_FINISH:
                // Selections come from the adapter: chosen star children are comma-joined and a
                // trailing comma trimmed, e.g. 12 and 4 give "12,4"; all four give "12,3,4,5",
                // whose four parts equal starCodeLength, so "-1" is sent. Chosen children of
                // groups with typeId 1011 or 1100 go into filterPreference4Req.
                if (saveLastStepData) {
                    if (filterPreference4Req != null) {
                        filterPreference4Req.clear();
                    } else {
                        filterPreference4Req = new ArrayList<>();
                    }
                    starCode4Req = "";
                    StringBuilder stringBuffer = new StringBuilder();
                    List<HotelFilterInfo> dataList = staySettingAdapter.getSettingDataList();
                    if (dataList != null && dataList.size() > 0) {
                        for (HotelFilterInfo info : dataList) {
                            if (info != null) {
                                if ("星级".equals(info.nameCn)) {
                                    List<HotelFilterInfo> infoList = info.subHotelFilterInfos;
                                    if (infoList != null && infoList.size() > 0) {
                                        for (int i = 0; i < infoList.size(); i++) {
                                            HotelFilterInfo h = infoList.get(i);
                                            if (h != null && h.selected) {
                                                if (i != infoList.size() - 1) {
                                                    stringBuffer.append(h.starCodeType).append(",");
                                                } else {
                                                    stringBuffer.append(h.starCodeType);
                                                }
                                            }
                                        }
                                        if (stringBuffer.toString().endsWith(",")) {
                                            starCode4Req = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                                        } else {
                                            starCode4Req = stringBuffer.toString();
                                        }
                                        // 从所有内容中获取是否全选
                                        if (starCode4Req.split(",").length == starCodeLength) {
                                            starCode4Req = "-1";
                                        }
                                    }
                                } else if (1011 == info.typeId || 1100 == info.typeId) {
                                    List<HotelFilterInfo> infoList = info.subHotelFilterInfos;
                                    if (infoList != null && infoList.size() > 0) {
                                        for (HotelFilterInfo h : infoList) {
                                            if (h != null && h.selected) {
                                                if (filterPreference4Req != null) {
                                                    filterPreference4Req.add(h);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (retryClicked && businessSetting != null
                        && travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {// 请求失败重试后提交当时保存上一次的城市信息参数
                    filterPreferencePostReq.city = businessSetting.city;
                }
                // The request carries travelTypeId as it stands, so a type changed on the picker
                // is the one posted.
                filterPreferencePostReq.hotelFilterInfo = filterPreference4Req;
                filterPreferencePostReq.starcode = starCode4Req;
                filterPreferencePostReq.traveTypeId = travelTypeId;
                postPreferenceInfoRequest();
                break;

            // Any other step is moved to SET_AND_FINISH without rendering anything.
            default:
                currentStep = HomePreferenceStep.SET_AND_FINISH;
                break;
        }
    }

    /**
     * 从已选中的数据中做城市数据回传
     * @param savedSelectedCity
     * @param input
     */
    private void fillSavedCityByTag(Set<SearchCity> savedSelectedCity, WithdrawClearEditText... input) {
        // Clearing first means the set reflects only the given fields; tags that are not
        // SearchCity are ignored.
        savedSelectedCity.clear();
        if (input != null) {
            for (WithdrawClearEditText in : input) {
                if (in != null && in.getTag() != null && in.getTag() instanceof SearchCity) {
                    savedSelectedCity.add((SearchCity) in.getTag());
                }
            }
        }
    }


    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // Both requests return StringResponse; content that fails to parse as JSON is logged and
        // dropped, and a false checkNetworkResponse stops handling before the request key is read.
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }
        JSONObject result = null;
        try {
            StringResponse response = (StringResponse) t;
            result = (JSONObject) JSONObject.parse(response.getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }
        if (!checkNetworkResponse(result)) {

            return;
        }

        // Dispatches on the MyElongAPI constant carried by the request's options.
        MyElongAPI key = (MyElongAPI) request.getRequestOption().getHusky();
        switch (key) {
            // 业务偏好接口
            case getStaticPreferenceInfo:
                processStaticPreferenceInfo(result);
                break;
            // 最终的提交获取--设置业务偏好+城市+额度
            case postHotelFilterInfoPreference:
                processHotelFilterInfo(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        // A failed request shows the weak-network panel, which also moves currentStep to
        // SET_AND_FINISH; after a close tap that posted, the screen closes instead.
        super.onTaskError(request, ex);
        showNoNetContainer(true);
        if (closeAction4Busniess) {
            finish();
        }
    }

    /**
     * 最终提交
     * @param result
     */
    private void processHotelFilterInfo(JSONObject result) {
        // Only a parsed response with IsError false ends the screen with RESULT_OK; an error
        // response leaves it open.
        if (result != null) {
            HotelFilterPreferencePostResp postResp = JSON.parseObject(result.toString(), HotelFilterPreferencePostResp.class);
            if (postResp != null && !postResp.IsError) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 业务偏好
     * @param result
     */
    private void processStaticPreferenceInfo(JSONObject result) {
        // A null result shows the weak-network panel; a response with IsError set leaves
        // settingEntities and the panel unchanged. Either way the saved selections are back-filled
        // and the list handed to the adapter.
        if (result != null) {
            HotelFilterInfoResp hotelFilterInfoResp = JSON.parseObject(result.toString(), HotelFilterInfoResp.class);
            if (hotelFilterInfoResp != null && !hotelFilterInfoResp.IsError) {
                // Server groups replace any earlier ones after the local star group, keeping the
                // star group at index 0. The back-fill below runs after the append, so saved
                // selections can mark the newly arrived groups.
                settingEntities.subList(1, settingEntities.size()).clear();
                settingEntities.addAll(hotelFilterInfoResp.hotelFilterInfos);
                showNoNetContainer(false);
            }
        } else {
            showNoNetContainer(true);
        }
        centerContentDataFill();
        staySettingAdapter.setSettingDataList(settingEntities);
    }

    /**
     * false only swaps the views back and leaves currentStep alone.
     */
    private void showNoNetContainer(boolean show) {
        if (show) {
            // 获取失败将阻止进入下一步
            currentStep = HomePreferenceStep.SET_AND_FINISH;
        }

        if (centerStaySetting != null && centerStaySetting.weakNetContainer != null) {
            centerStaySetting.weakNetContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (centerStaySetting != null && centerStaySetting.staySettingList != null) {
            centerStaySetting.staySettingList.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 业务偏好-星级偏好
     */
    private void getStaticPreferenceInfoRequest() {
        // The fetch needs only the user's card number; its reply reaches
        // processStaticPreferenceInfo through onTaskPost.
        HotelFilterPreferenceGetReq filterPreferenceGetReq = new HotelFilterPreferenceGetReq();
        filterPreferenceGetReq.cardNo = String.valueOf(User.getInstance().getCardNo());
        requestHttp(filterPreferenceGetReq, MyElongAPI.getStaticPreferenceInfo, StringResponse.class, false);
    }

    /**
     * Posts filterPreferencePostReq as the caller assembled it; the reply reaches
     * processHotelFilterInfo, or onTaskError on failure.
     */
    private void postPreferenceInfoRequest() {
        requestHttp(filterPreferencePostReq, MyElongAPI.postHotelFilterInfoPreference, StringResponse.class, true);
    }

    /* 记录下是否点击过重试 */
    private boolean retryClicked;
    /**
     * True when the submit step should read selections from the adapter; false for the later
     * button.
     */
    private boolean saveLastStepData;
    /**
     * Set by a business type tap with saved data; stops CityInputTextWatcher.afterTextChanged from
     * changing currentStep.
     */
    private boolean bizClickFlag;
    /**
     * Number of star children set by creatStarcode, four here.
     */
    private int starCodeLength;
    /**
     * Chosen travel type; null until one is known, which keeps the TYPE_SELECT case from
     * advancing.
     */
    private HomePreferenceTripType currentType;

    /**
     * True for a missing field or empty text.
     */
    private boolean inputTextNull(EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText().toString());
    }

    /**
     * Set by the close button before it posts, so onTaskError closes the screen rather than
     * leaving it open.
     */
    private boolean closeAction4Busniess;
    /**
     * Saved business cities with padded ids; they decide seek-bar start values and suppress
     * searches for names already saved.
     */
    private List<CityAndPrice> originSaveCity4Business;

    /**
     * 用于判断上一次保存的城市信息和下一次保存的城市信息是否有城市数据的更改
     * @param cityPrice 判断需要保存的城市实体是否在原有实体中
     * @return
     */
    private boolean orginContainCity(CityAndPrice cityPrice) {
        // Matches by cityId string equality; a null argument gives false.
        boolean flag = false;
        if (cityPrice != null) {
            for (CityAndPrice c : originSaveCity4Business) {
                if (c != null) {
                    if (c.cityId.equals(cityPrice.cityId)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 输入框输入内容监听，防止重复输入
     * @param inputString
     * @return
     */
    private boolean changedIfNeed(String inputString) {
        // Returns false only for non-empty text equal to a saved business city name; empty text,
        // or any text when nothing was saved, returns true. With a saved city named X, typing X
        // returns false and no search opens.
        boolean flag = false;
        if (!TextUtils.isEmpty(inputString)) {
            if (originSaveCity4Business != null && originSaveCity4Business.size() > 0) {
                flag = true;
                for (CityAndPrice sc : originSaveCity4Business) {
                    if (sc != null) {
                        if (inputString.equals(sc.cityName)) {
                            flag = false;
                            break;
                        }
                    }
                }

            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 埋点
     * @param travelTypeId
     */
    private void closePoint(int travelTypeId) {
        // Records a close event for the step whose layout is attached; the center container holds
        // one layout at a time, so at most one business event fires.
        if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
            if (inflateStaySetting != null && inflateStaySetting.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "xxclose");
            }

        } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
            if (inflateStaySetting != null && inflateStaySetting.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "ccclose");
            }
            if (inflateReimbursementLimit != null && inflateReimbursementLimit.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "moneyclose");
            }
            if (inflateCityInput != null && inflateCityInput.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "cityclose");
            }
            if (inflateCenterType != null && inflateCenterType.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "chooseclose");
            }
        }
    }

    /**
     * Records which step the single next button was tapped on, using the same attached-layout
     * test.
     */
    private void nextActionPoint(int travelTypeId) {
        if (travelTypeId == HomePreferenceTripType.RELAX_TYPE.getValue()) {
            if (inflateCenterType != null && inflateCenterType.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "choosenext");
            }
            if (inflateStaySetting != null && inflateStaySetting.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "xxnext");
            }
        } else if (travelTypeId == HomePreferenceTripType.BUSINESS_TYPE.getValue()) {
            if (inflateCenterType != null && inflateCenterType.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "choosenext");
            }
            if (inflateReimbursementLimit != null && inflateReimbursementLimit.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "moneynext");
            }
            if (inflateCityInput != null && inflateCityInput.getParent() != null) {
                MVTTools.recordClickEvent("homePage", "citynext");
            }
        }
    }

    /**
     * Records the confirm or later tap of the business filter step, only while that layout is
     * attached.
     */
    private void businessPoint(boolean confrimed) {
        if (inflateStaySetting != null && inflateStaySetting.getParent() != null) {
            if (confrimed) {
                MVTTools.recordClickEvent("homePage", "ccnext");
            } else {
                MVTTools.recordClickEvent("homePage", "ccyhzs");
            }
        }
    }
}
