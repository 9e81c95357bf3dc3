/*
 * Runs a form for adding or editing one traveller: Chinese and English names, a phone number with
 * an area code, a list of identity certificates, nationality, sex, birthday, a "myself" flag and
 * optional student-ticket details. initViewByLocalData first builds the option lists, then fills
 * the form from the launching intent (a blank form, an OCR scan result or an existing CustomerV2),
 * and only then wires the listeners. Network replies come back through onTaskPost, which
 * dispatches on the MyElongAPI value of the request. Shown certificates are held twice: in
 * sparseCertificates4Show, keyed by type, and in the ordered certificates4Show list that the
 * adapter displays. Certificate edits rebuild that list from the map. In edit mode, saving
 * validates the form and then chains student deletion, certificate deletion and the modify
 * request, each step started from the previous reply.
 */
package com.velralio.myelong.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.activity.ocr.CertificateScanActivity;
import com.velralio.myelong.adapter.TravellersCertificateAdapter;
import com.velralio.myelong.adapter.TravellersCertificateAdapter.TravellerCertificateListener;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.AreaCodeEntity;
import com.velralio.myelong.entity.AreaCodeListResponse;
import com.velralio.myelong.entity.IElongCountryInfo;
import com.velralio.myelong.entity.SchoolEnterEntity;
import com.velralio.myelong.entity.SchoolSystemEnity;
import com.velralio.myelong.entity.request.AreaCodeReq;
import com.velralio.myelong.entity.request.Certificate;
import com.velralio.myelong.entity.request.CustomerDeleteReq;
import com.velralio.myelong.entity.request.CustomerModifyReq;
import com.velralio.myelong.entity.request.DeleteCertificateReq;
import com.velralio.myelong.entity.request.DeleteStudentReq;
import com.velralio.myelong.entity.request.GetSchoolReq;
import com.velralio.myelong.entity.request.Province;
import com.velralio.myelong.entity.request.Student;
import com.velralio.myelong.entity.response.City;
import com.velralio.myelong.entity.response.CustomerV2;
import com.velralio.myelong.entity.response.DeleteCertificateResp;
import com.velralio.myelong.entity.response.DeleteStudentResp;
import com.velralio.myelong.entity.response.GetProvinceResp;
import com.velralio.myelong.entity.response.GetSchoolResp;
import com.velralio.myelong.entity.response.School;
import com.velralio.myelong.ui.AndroidLWavesTextView;
import com.velralio.myelong.ui.CommonTravellerChooseView;
import com.velralio.myelong.ui.FlatternListView;
import com.velralio.myelong.ui.Switch;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow.OnPopSelecedListener;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow.PopEntity;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.IDCardValidator;
import com.velralio.myelong.utils.MyElongContactUtil;
import com.velralio.myelong.utils.MyElongPinYinUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;
import com.velralio.utils.permissions.ElongPermissions.PermissionCallbacks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增/编辑常用旅客信息界面
 */
public class MyElongCommonTravellerInformationControlActivity extends BaseVolleyActivity<IResponse<?>> implements
        OnCheckedChangeListener, PermissionCallbacks {
    // 新增帐号常量
    public static final String TYPE_ADD = "add";
    // 编辑帐号常量
    public static final String TYPE_EDIT = "edit";
    /**
     * Fifteen-digit form: a nonzero first digit and seven more digits, then a two-digit month
     * field, a two-digit day field and three final digits.
     */
    private static final String REGEX_IDCARD_15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
    private static final String REGEX_IDCARD_18 = "";
    // 匹配中文
    private static final String REGEX_NAME_CHINESE = "^[\u4e00-\u9fa5 ]+$";
    // 匹配英文
    private static final String REGEX_NAME_ENGLISH = "^[a-zA-Z ]+$";
    // 显示其他信息ll，根据旅客身份证号等信息确定
    private LinearLayout isShowOtherViewParent, beMySelfLayout;
    // 当前旅客信息
    private EditText chineseNameView, lastNameView, firstNameView;
    /**
     * Save button. Its click runs the whole validate-then-request chain under R.id.customer_save
     * in onClick.
     */
    private AndroidLWavesTextView saveView;
    private LinearLayout isShowOtherView;
    /**
     * Phone input. vertifyIsNotNull checks it against the selected area code's regRule, and it is
     * cleared whenever another area code is picked from the popup.
     */
    private WithdrawClearEditText phoneNo;
    /**
     * Wraps the certificate list. It is hidden when the list becomes empty and shown again when a
     * row is added or scanned.
     */
    private LinearLayout certificateContainer;
    private FlatternListView certificateListView;
    /**
     * Row adapter for certificates. Its listener callbacks lead back into seletedCertificate,
     * deleteCertificate, the map update and gotoScanPage, so the rows never change the lists
     * themselves.
     */
    private TravellersCertificateAdapter travellersCertificateAdapter;
    /**
     * Add-certificate button. It is hidden once eight or more rows are shown, and
     * deleteCertificateAction shows it again below eight.
     */
    private FrameLayout addCertificateView;
    /**
     * Shows the acDsc label of the chosen area code. The area-code click handler looks the entity
     * up again by this label, so the text must equal an entity's acDsc for its row to be
     * preselected.
     */
    private TextView customAreaCode;
    private CommonTravellerChooseView countryView;
    private ImageView getSystemContacts;
    private CommonTravellerChooseView sexView;
    private CommonTravellerChooseView birthdayView;
    /**
     * Built on the first showBirthdayDialog call and reused afterwards, together with its
     * DatePicker and button listeners.
     */
    private PopupWindow birthdayDialog;
    /**
     * Chosen birthday; null means none was picked. vertifyIsNotNull rejects null while isShowing
     * is true, and addCustomer sends it after vertifyBirthday compares it with the ID card's date.
     */
    private Date birthDay;
    // 列表中每个选择框 点击弹出列表数据集合。
    private List<PopEntity> popWinData4Gender;
    /**
     * Holds the bottom popup that was opened last. Each picker replaces it with a new
     * WithdrawPopWindow built around its own row list and callback.
     */
    private WithdrawPopWindow bottomPopWindow;
    /**
     * Position in popWinData4Gender of the chosen sex, or -1 for none. addCustomer maps the entry
     * labelled 男 to 1 and any other entry to 2.
     */
    private int currentSexIndex = -1;

    /**
     * Its checked state is sent as isCardHolder (1 or 0). initCustomer also hides beMySelfLayout
     * when the edited customer is already the card holder.
     */
    private Switch toBeMySelfSw;

    /**
     * 根据选择弹出选项。
     */
    private List<PopEntity> popWinData4AddCertificate;
    private List<PopEntity> popWinData4ChangeCertificate;
    // 所有的证件类型
    private List<PopEntity> popWinData4OriginAllCertificate;
    // 原始的所有证件数据，顺序
    private String[] mCertificate;
    // 通讯录权限请求码
    private final int RP_CONTACTS = 3;
    /**
     * Trimmed copies of the three name fields, captured by vertifyIsNotNull. addCustomer,
     * addCustomerLogic and the delete-reply handlers read these copies, so validation must run
     * before any request is built.
     */
    private String chineseName;
    private String lastName;
    private String firstName;
    /**
     * Calendar copy of birthDay, reset whenever the birthday is set from a scan, from the edited
     * customer or from the dialog.
     */
    private Calendar birthCalendar = CalendarUtils.getCalendarInstance();
    // 已经选择的国家
    private IElongCountryInfo county;
    /**
     * True while the nationality, sex and birthday block is visible. Only showMoreInfo sets it,
     * and it decides whether those three values are validated and sent.
     */
    private boolean isShowing;
    /**
     * yyyy-MM-dd parser set in initData. The birthday dialog uses it for the 1900-01-01 lower
     * bound and to position the picker at the shown birthday.
     */
    private SimpleDateFormat format;
    /**
     * Request code for CertificateScanActivity. onActivityResult reads the scanType and result
     * extras that come back under it.
     */
    private final int ACTIVITY_SCAN = 4099;
    private LinearLayout studentMsgContainer;
    /**
     * The selected flag of this switch is flipped in onCheckedChanged and tracks the checked flag.
     * vertifyIsNotNull reads isChecked, while the save path and addCustomer read isSelected.
     */
    private Switch studentSwitch;

    // 当前显示的证件，key为证件类型
    private SparseArray<Certificate> sparseCertificates4Show;
    // 用户已经拥有的证件
    private List<Certificate> customerOwnCertificates;
    /**
     * One type-only Certificate per entry of the traveller_certificate array, in array order. It
     * is the full pool from which already-shown types are subtracted when new types are offered.
     */
    private List<Certificate> originCertificates;
    // 需要删除的证件列表
    private List<Certificate> targetDeleteCertificates;
    /**
     * Student record of the edited customer. If the student switch is off at save time, its
     * studentId is deleted before the customer is modified.
     */
    private Student targetDeleteStudent;
    private final String TAG = "MyElongCommonTravellerI";
    /**
     * Area code of the edited customer. processAreaCode uses it to preselect the matching entity
     * and popup row.
     */
    private String editAreaCodeFromBundle;
    /**
     * Full name of the edited customer. After the deletion steps, an unchanged Chinese name goes
     * straight to addCustomer.
     */
    private String editNameFromBundle;

    /**
     * Request code for the country picker, which returns a serialized IElongCountryInfo in its
     * "country" extra.
     */
    private final int ACTIVITY_SELECT_COUNTY = 0;

    // 学生票优惠区间城市
    private CommonTravellerChooseView startCity, endCity;
    /**
     * Province chosen for the school. The school-name row needs its provinceCode, and addCustomer
     * copies its code and name into the student.
     */
    private Province currentProvince;

    private TextView stuentFlagTitle;
    private View studentTitleLine;
    private WithdrawClearEditText studentNoInput;
    private CommonTravellerChooseView studentSchoolProvince, studentSchoolName, schoolInYear, schoolInDate;

    //获取通讯录返回码
    private final int RESQUEST_CODE_4_GET_SYS_PHONE = 199;

    /**
     * Provinces from the file cache or from the server. Positions line up with
     * popWinData4Province, which makePopwinData4Province builds from the same list.
     */
    private List<Province> schoolProvinces;
    /**
     * Filled by makePopwinData4InYear and makePopwinData4EnterYear in step with the matching popup
     * rows, so a popup position indexes both lists.
     */
    private List<SchoolSystemEnity> schoolSystemEnities;
    private List<SchoolEnterEntity> schoolEnterEntities;
    // 区号数据
    private List<AreaCodeEntity> areaCodeEntities;

    //点击区号返回数据
    private List<PopEntity> popWinData4AreaCode;
    /**
     * Display rows for the school pickers. Each popup callback uses the picked position as an
     * index into the matching entity list.
     */
    private List<PopEntity> popWinData4Province, popWinData4School, popWinData4SchoolSystem, popWinData4EnterSchool;

    /**
     * Last picked positions. They are only used to index the parallel lists inside the popup
     * callbacks.
     */
    private int currentProvinceIndex, currentSchoolIndex, currentSchoolSystemIndex, currentEnterSchoolIndex;

    /**
     * Parses the yyyy-MM-dd string built by the birthday dialog's OK button.
     */
    private SimpleDateFormat dateFormat = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");

    /**
     * Chosen school system and enrolment year. Their schoolSystem4Server and enterSchool4Server
     * values become the student's request fields.
     */
    private SchoolSystemEnity currentSchoolSystem;
    private SchoolEnterEntity currentSchoolEnter;

    /**
     * Chosen school. Its stationTelecode is sent as the student's schoolCode and its chineseName
     * as the schoolName.
     */
    private School currentSchool;

    /**
     * Start and end stations of the discounted route. They come from the city picker's result or
     * are rebuilt from the edited student's record.
     */
    private City currentStartCity, currentEndCity;
    // 城市选择界面的请求码
    private int currentCityRequestCode = -1;


    /**
     * Looks up each widget the activity uses later. Nothing here sets data or listeners, except
     * hiding the divider under the last route-city row.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_control_traveller);
        chineseNameView = (EditText) findViewById(R.id.chinese_name);
        lastNameView = (EditText) findViewById(R.id.last_name);
        firstNameView = (EditText) findViewById(R.id.first_name);
        phoneNo = (WithdrawClearEditText) findViewById(R.id.et_phone_num);
        certificateListView = (FlatternListView) findViewById(R.id.customer_certificate_list);
        addCertificateView = (FrameLayout) findViewById(R.id.add_certificate);
        isShowOtherView = (LinearLayout) findViewById(R.id.show_other_info);
        isShowOtherViewParent = (LinearLayout) findViewById(R.id.ll_other_info_container);
        countryView = (CommonTravellerChooseView) findViewById(R.id.county);
        sexView = (CommonTravellerChooseView) findViewById(R.id.sex);
        birthdayView = (CommonTravellerChooseView) findViewById(R.id.birthday);
        saveView = (AndroidLWavesTextView) findViewById(R.id.customer_save);
        certificateContainer = (LinearLayout) findViewById(R.id.ll_certificate_container);
        getSystemContacts = (ImageView) findViewById(R.id.iv_get_contact_phone_num);
        lineView = findViewById(R.id.view_line);
        stuentFlagTitle = (TextView) findViewById(R.id.tv_sutent_flag_title);
        studentSwitch = (Switch) findViewById(R.id.st_student_card);
        studentMsgContainer = (LinearLayout) findViewById(R.id.ll_student_msg_container);
        studentTitleLine = findViewById(R.id.student_title_line);
        //学生信息部分
        studentSchoolProvince = (CommonTravellerChooseView) findViewById(R.id.ctc_school_province);
        studentSchoolName = (CommonTravellerChooseView) findViewById(R.id.ctc_school_name);
        studentNoInput = (WithdrawClearEditText) findViewById(R.id.et_student_no_input);
        schoolInYear = (CommonTravellerChooseView) findViewById(R.id.ctc_school_in_year);
        schoolInDate = (CommonTravellerChooseView) findViewById(R.id.ctc_school_in_date);
        //优惠区间城市
        startCity = (CommonTravellerChooseView) findViewById(R.id.ctc_start_city);
        endCity = (CommonTravellerChooseView) findViewById(R.id.ctc_end_city);
        //区号选择文本框
        customAreaCode = (TextView) findViewById(R.id.tv_custom_area_code);
        //设置自己
        toBeMySelfSw = (Switch) findViewById(R.id.sw_my_self);
        beMySelfLayout = (LinearLayout) findViewById(R.id.ll_my_self);
        //隐藏最后一个区间选项分割线
        endCity.setLineVisible(false);
    }

    /**
     * Existing travellers passed in as JSON. hasSameChineseNameCustom searches them by fullName to
     * offer a merge. The list starts empty, so a missing extra gives no match.
     */
    private List<CustomerV2> customersFromBundle;

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before getDataFromIntent, which adds to certificates4Show,
        // sparseCertificates4Show and customerOwnCertificates created here.
        popWinData4Gender = new ArrayList<PopEntity>();
        customersFromBundle = new ArrayList<CustomerV2>();
        //省份选择
        schoolProvinces = new ArrayList<Province>();
        popWinData4Province = new ArrayList<PopEntity>();
        popWinData4School = new ArrayList<PopEntity>();
        //学制年限
        schoolSystemEnities = new ArrayList<SchoolSystemEnity>();
        popWinData4SchoolSystem = new ArrayList<PopEntity>();
        //入学年份
        popWinData4EnterSchool = new ArrayList<PopEntity>();
        schoolEnterEntities = new ArrayList<SchoolEnterEntity>();
        //区号
        areaCodeEntities = new ArrayList<AreaCodeEntity>();
        popWinData4AddCertificate = new ArrayList<PopEntity>();
        popWinData4ChangeCertificate = new ArrayList<PopEntity>();
        popWinData4OriginAllCertificate = new ArrayList<PopEntity>();
        certificates4Show = new ArrayList<Certificate>();
        originCertificates = new ArrayList<Certificate>();
        sparseCertificates4Show = new SparseArray<Certificate>();
        customerOwnCertificates = new ArrayList<Certificate>();
        targetDeleteCertificates = new ArrayList<Certificate>();
        //获取区号数据
        getAreaCodeRequest();
        //获取国家数据
        getAllCoutrys();
        // Reads the cached school provinces in the background. Like the area-code request and the
        // country load just above it, its result arrives after this method returns.
        getSchoolProvinceLocal();
        format = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
        // Builds one unselected popup row per sex label from the traveller_sex array.
        // currentSexIndex and getCurrentIndexByPopData refer to positions in this list.
        String[] sex = getResources().getStringArray(R.array.traveller_sex);
        for (String aSex : sex) {
            PopEntity popEntity = new PopEntity();
            popEntity.setSeleced(false);
            popEntity.setItemLeftShow(true);
            popEntity.setItemDesc(aSex);
            popWinData4Gender.add(popEntity);
        }
        // For each certificate name this adds a popup row and a type-only Certificate at the same
        // position. certificateNameIdMap must hold every name in the array, because its value is
        // unboxed into the int idType.
        mCertificate = getResources().getStringArray(R.array.traveller_certificate);
        for (String aCertificate : mCertificate) {
            PopEntity popEntity = new PopEntity();
            popEntity.setSeleced(false);
            popEntity.setItemLeftShow(true);
            popEntity.setItemDesc(aCertificate);
            popWinData4OriginAllCertificate.add(popEntity);
            Certificate temp = new Certificate();
            temp.idType = BankCardUtil.certificateNameIdMap.get(aCertificate);
            originCertificates.add(temp);
        }
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        // Order matters: initData creates the collections, getDataFromIntent fills them and sets
        // operateType, and setListenerAndAdapter then hands the filled list to the adapter.
        // Because listeners are attached last, the setChecked call made while filling the form
        // reaches no listener.
        initData();
        getDataFromIntent();
        // 设置监听
        setListenerAndAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置监听和适配器
     */
    private void setListenerAndAdapter() {
        // Each click registered with this goes to the activity's onClick, which dispatches on the
        // view id.
        getSystemContacts.setOnClickListener(this);
        studentSchoolProvince.setOnClickListener(this);
        studentSchoolName.setOnClickListener(this);
        studentNoInput.setOnClickListener(this);
        schoolInYear.setOnClickListener(this);
        schoolInDate.setOnClickListener(this);
        startCity.setOnClickListener(this);
        endCity.setOnClickListener(this);
        //区号
        customAreaCode.setOnClickListener(this);

        chineseNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Splits the Chinese name after its first character. The first character's pinyin
                // goes into lastNameView and the rest into firstNameView: for 张三, the last name
                // gets the pinyin of 张 and the first name that of 三. A one-character name fills
                // the last name and clears the first name. An empty name clears both.
                String inputName = editable.toString();
                String firstNamePinYin = "";
                String lastNamePinYin = "";
                // 汉字转拼音
                if (!StringUtils.isEmpty(inputName)) {
                    if (inputName.length() == 1) {
                        firstNamePinYin = MyElongPinYinUtils.getInstance().getPinYin(inputName);
                        lastNamePinYin = "";
                    } else if (inputName.length() > 1) {
                        String firstNameHanzi = inputName.substring(0, 1);
                        String lastNameHanzi = inputName.substring(1, inputName.length());
                        firstNamePinYin = MyElongPinYinUtils.getInstance().getPinYin(firstNameHanzi);
                        lastNamePinYin = MyElongPinYinUtils.getInstance().getPinYin(lastNameHanzi);
                    }
                }
                // Any "U:" or "u:" in the pinyin output is written as "V". Every change to the
                // Chinese name overwrites English names typed by hand, including a change made by
                // a scan or a picked contact.
                firstNameView.setText(lastNamePinYin.replace("U:", "V").replace("u:", "V"));
                lastNameView.setText(firstNamePinYin.replace("U:", "V").replace("u:", "V"));
            }
        });

        addCertificateView.setOnClickListener(this);
        // 国家选择
        countryView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        stuentFlagTitle.setOnClickListener(this);
        studentSwitch.setOnCheckedChangeListener(this);
        sexView.setTextChangeListener(new onContentChangeListener() {
            @Override
            public void onContentChange(Editable s) {
                // Sets currentSexIndex to the position whose label equals the new text. With
                // several matches the last one wins, and with no match the index is left as it
                // was.
                for (int i = 0; i < popWinData4Gender.size(); i++) {
                    if (popWinData4Gender.get(i).getItemDesc().equals(s.toString())) {
                        currentSexIndex = i;
                    }
                }
            }
        });
        birthdayView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        travellersCertificateAdapter = new TravellersCertificateAdapter(new TravellerCertificateListener() {
            @Override
            public void onSeletedCertificate(int position, Certificate curentData) {
                seletedCertificate(position, curentData);
            }

            @Override
            public void onDeleteCertificate(int position, Certificate currentData, boolean hasInput) {
                deleteCertificate(currentData, hasInput);
            }

            @Override
            public void onCertificateNumChanged(int position, Certificate currentData) {
                // 先删除原有的，再添加新的
                sparseCertificates4Show.remove(currentData.idType);
                // The map now holds the row's edited Certificate, so the number typed in the row
                // is what addCustomer sends.
                sparseCertificates4Show.put(currentData.idType, currentData);
            }

            @Override
            public void onCameraClick(int position, Certificate curentData) {
                // Only type 0 opens the scanner in ID-card mode and type 4 in passport mode. The
                // camera button does nothing on other types.
                if (curentData.idType == 0) {
                    gotoScanPage("IDCardFront");
                } else if (curentData.idType == 4) {
                    gotoScanPage("Passport");
                }
            }
        });
        certificateListView.setAdapter(travellersCertificateAdapter);
        // Hands the list already filled by getDataFromIntent to the adapter, then sets the
        // extra-info block and chineseNameNeed to match it.
        travellersCertificateAdapter.notifyCertificatesList(certificates4Show);
        // 初始化时显示或者隐藏
        showMoreInfo();
    }

    /**
     * Opens the OCR scanner with an output file path and the scan mode, or asks for the camera
     * permission under request code 1. onPermissionsGranted handles only RP_CONTACTS, so after
     * granting the camera the user taps the camera button again.
     */
    private void gotoScanPage(String type) {
        if (hasCameraPermission()) {
            Intent intent = new Intent(MyElongCommonTravellerInformationControlActivity.this,
                    CertificateScanActivity.class);
            intent.putExtra("outputFilePath", MyElongUtils.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", type);
            startActivityForResult(intent, ACTIVITY_SCAN);
        } else {
            ElongPermissions.requestPermissions(this, getString(R.string.request_permission_camera),
                    1, new String[]{Manifest.permission.CAMERA});
        }
    }

    private boolean hasCameraPermission() {
        return ElongPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Lets the user change the type of one row. The popup offers each type from originCertificates
     * that is not already shown, plus the row's own type. Picking a type puts a new empty
     * Certificate under that type and removes the old type if it differs. It then rebuilds
     * certificates4Show in resource-array order and refreshes the adapter, divider and extra-info
     * block. Picking the row's own type also replaces the row with the new, empty Certificate.
     */
    protected void seletedCertificate(int position, final Certificate currentData) {
        // 选择证件类型。
        // 完成之后
        // 删除已添加证件，在原有证件中删除，
        // 直接删除添加证件，最后从源证件数组赋值操作。
        if (sparseCertificates4Show != null && sparseCertificates4Show.size() >= 0) {
            SparseArray<Certificate> tempAll = new SparseArray<Certificate>();
            for (Certificate c : originCertificates) {
                // SparseArray keeps its keys sorted, so the popup lists types in ascending id
                // order rather than in traveller_certificate order.
                tempAll.put(c.idType, c);
            }
            for (int i = 0; i < sparseCertificates4Show.size(); i++) {
                int key = sparseCertificates4Show.keyAt(i);
                // get the object by the key.
                Certificate certificate = sparseCertificates4Show.get(key);
                if (certificate != null) {
                    tempAll.remove(certificate.idType);
                }
            }
            // 加入当前证件
            tempAll.put(currentData.idType, currentData);
            popWinData4AddCertificate.clear();
            for (int i = 0; i < tempAll.size(); i++) {
                int key = tempAll.keyAt(i);
                Certificate tempC = tempAll.get(key);
                if (tempC != null) {
                    PopEntity popEntity = new PopEntity();
                    popEntity.setSeleced(false);
                    popEntity.setItemLeftShow(true);
                    popEntity.setItemDesc(BankCardUtil.certificateIdNameMap.get(tempC.idType));
                    popWinData4AddCertificate.add(popEntity);
                }
            }
        }
        bottomPopWindow = new WithdrawPopWindow(this, popWinData4AddCertificate, new OnPopSelecedListener() {

            @Override
            public void currentSelecedItem(PopEntity seleced, int position) {
                Certificate selectedC = new Certificate();
                selectedC.idType = BankCardUtil.certificateNameIdMap.get(seleced.getItemDesc());
                sparseCertificates4Show.put(selectedC.idType, selectedC);

                // 如果选择了不同的证件类型，移除原来的证件
                if (BankCardUtil.certificateNameIdMap.get(seleced.getItemDesc()) != currentData.idType) {
                    sparseCertificates4Show.remove(currentData.idType);
                }
                // First copies the map's values into the list in ascending type order.
                certificates4Show.clear();
                for (int i = 0; i < sparseCertificates4Show.size(); i++) {
                    int key = sparseCertificates4Show.keyAt(i);
                    // get the object by the key.
                    Certificate certificate = sparseCertificates4Show.get(key);
                    if (certificate != null) {
                        certificates4Show.add(certificate);
                    }
                }
                // Re-sorts by the position of each type's name in the traveller_certificate array.
                // With an array [A, B, C] and shown types named C and A, test becomes {0: A, 2: C}
                // and the list ends as A, C. The second loop scans positions from 0 up to the size
                // of certificateIdNameMap.
                List<String> asList = Arrays.asList(mCertificate);
                SparseArray<Certificate> test = new SparseArray<Certificate>();
                for (Certificate c : certificates4Show) {
                    int indexOf = asList.indexOf(BankCardUtil.certificateIdNameMap.get(c.idType));
                    test.put(indexOf, c);
                }
                certificates4Show.clear();
                for (int i = 0; i < BankCardUtil.certificateIdNameMap.size(); i++) {
                    Certificate certificate = test.get(i);
                    if (certificate != null) {
                        certificates4Show.add(certificate);
                    }
                }
                certificateContainer.setVisibility(View.VISIBLE);
                travellersCertificateAdapter.notifyCertificatesList(certificates4Show);

                // At eight or more rows the add button is hidden. deleteCertificateAction shows it
                // again when the count drops below eight.
                if (certificates4Show.size() >= 8) {
                    addCertificateView.setVisibility(View.GONE);
                }
                if (certificates4Show != null && certificates4Show.size() > 0) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
                showMoreInfo();
            }
        });
        // Highlights the row's current type in the popup.
        bottomPopWindow.setCurrentItemSeleced(BankCardUtil.certificateIdNameMap.get(currentData.idType));
        bottomPopWindow.setPopTitle("选择证件类型");
        bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        bottomPopWindow.setOutsideTouchable(true);
        bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * When the row holds an entered number, the deletion waits for the positive button of a
     * confirm dialog. Otherwise it happens at once.
     */
    protected void deleteCertificate(final Certificate currentData, boolean hasInput) {
        // 如果界面存在输入内容需要提示
        if (hasInput) {
            DialogUtils.showConfirmDialog(MyElongCommonTravellerInformationControlActivity.this,
                    getString(R.string.delete_warning), null, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteCertificateAction(currentData);
                            }
                        }
                    });
        } else {
            deleteCertificateAction(currentData);
        }
    }

    /**
     * Removes the type from the map and rebuilds the ordered list the same way as when a type is
     * chosen. The server copy is not touched here: at save time getDeleteCertificateIds compares
     * customerOwnCertificates with the map and sends the missing ids.
     */
    private void deleteCertificateAction(Certificate deleteCert) {
        if (sparseCertificates4Show != null && sparseCertificates4Show.size() > 0) {
            sparseCertificates4Show.remove(deleteCert.idType);
        }

        //最后添加重新排队
        certificates4Show.clear();
        for (int i = 0; i < sparseCertificates4Show.size(); i++) {
            int key = sparseCertificates4Show.keyAt(i);
            // get the object by the key.
            Certificate certificate = sparseCertificates4Show.get(key);
            if (certificate != null) {
                certificates4Show.add(certificate);
            }
        }

        List<String> asList = Arrays.asList(mCertificate);
        SparseArray<Certificate> test = new SparseArray<Certificate>();
        for (Certificate c : certificates4Show) {
            int indexOf = asList.indexOf(BankCardUtil.certificateIdNameMap.get(c.idType));
            test.put(indexOf, c);
        }
        certificates4Show.clear();
        for (int i = 0; i < BankCardUtil.certificateIdNameMap.size(); i++) {
            Certificate certificateTemp = test.get(i);
            if (certificateTemp != null) {
                certificates4Show.add(certificateTemp);
            }
        }
        travellersCertificateAdapter.notifyCertificatesList(certificates4Show);

        // An emptied list hides the container and the divider. showMoreInfo then hides the
        // extra-info block and clears isShowing.
        if (certificates4Show != null && certificates4Show.size() <= 0) {
            certificateContainer.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        if (certificates4Show.size() < 8) {
            addCertificateView.setVisibility(View.VISIBLE);
        }

        showMoreInfo();
    }

    /**
     * Reads the Type extra. "add" starts either a blank traveller with one empty type-0 row or,
     * when ScanData JSON is present, a form filled from an OCR result of kind ScanType. "edit"
     * loads the serialized customer through initCustomer. Other values leave the certificate lists
     * empty. In all cases the existing-traveller list is then read from bundle_key_4_customers.
     */
    private void getDataFromIntent() {
        operateType = getIntent().getStringExtra("Type");
        certificates4Show.clear();
        sparseCertificates4Show.clear();
        if (TYPE_ADD.equals(operateType)) {
            String scanDataStr = getIntent().getStringExtra("ScanData");
            // fastjson returns null for absent or empty text, which leads to the blank form.
            JSONObject scanData = JSONObject.parseObject(scanDataStr);
            if (scanData == null) {
                initNewCustomer();
            } else {
                setHeader("新增常用旅客");
                DialogUtils.showInfo(this, "识别成功", "请确认回填信息与所持证件是否一致");
                String scanType = getIntent().getStringExtra("ScanType");
                // "IDCardFront" supplies name and idNumber. Any other scan type is read as
                // passport-style data: fullName, firstName, lastName, idNumber, sex and birthday.
                if ("IDCardFront".equals(scanType)) {
                    String name = scanData.getString("name");
                    if (!StringUtils.isEmpty(name)) {
                        chineseNameView.setText(name);
                    }

                    String idCardNo = scanData.getString("idNumber");
                    if (!StringUtils.isEmpty(idCardNo)) {
                        Certificate certificate = new Certificate();
                        // 0代表身份证
                        certificate.idType = 0;
                        // Numbers are stored in the form produced by encryptAndEncoding.
                        // Validation and vertifyBirthday read them back through
                        // decodingAndDecrypt.
                        certificate.idNumber = BankCardUtil.encryptAndEncoding(idCardNo);
                        // In add mode this list only records the scanned certificate. Only the
                        // edit-mode save path uses it to work out deletions.
                        customerOwnCertificates.clear();
                        customerOwnCertificates.add(certificate);
                        lineView.setVisibility(View.VISIBLE);
                        certificateContainer.setVisibility(View.VISIBLE);
                        // 默认证件信息
                        certificates4Show.add(certificate);
                        sparseCertificates4Show.put(certificate.idType, certificate);
                    } else {
                        // Without a scanned number, the blank type-0 row is added instead and the
                        // header is set again.
                        initNewCustomer();
                    }
                } else {
                    String name = scanData.getString("fullName");
                    if (!StringUtils.isEmpty(name)) {
                        chineseNameView.setText(name);
                    }

                    String firstName = scanData.getString("firstName");
                    if (!StringUtils.isEmpty(firstName)) {
                        firstNameView.setText(firstName);
                    }

                    String lastName = scanData.getString("lastName");
                    if (!StringUtils.isEmpty(lastName)) {
                        lastNameView.setText(lastName);
                    }

                    String idNumber = scanData.getString("idNumber");
                    if (!StringUtils.isEmpty(idNumber)) {
                        Certificate addNewCustom = new Certificate();
                        // 4代表护照
                        addNewCustom.idType = 4;
                        addNewCustom.idNumber = BankCardUtil.encryptAndEncoding(idNumber);
                        customerOwnCertificates.clear();
                        customerOwnCertificates.add(addNewCustom);
                        lineView.setVisibility(View.VISIBLE);
                        certificateContainer.setVisibility(View.VISIBLE);
                        // 默认证件信息
                        certificates4Show.add(addNewCustom);
                        sparseCertificates4Show.put(addNewCustom.idType, addNewCustom);
                    } else {
                        initNewCustomer();
                    }
                    // A value of 2 selects 女 and 1 selects 男. getIntValue gives 0 for a missing
                    // key, which leaves sex unset.
                    int sex = scanData.getIntValue("sex");
                    if (2 == sex) {
                        sexView.setCustomerOptionContent("女");
                        currentSexIndex = getCurrentIndexByPopData(popWinData4Gender, "女");
                    } else if (1 == sex) {
                        sexView.setCustomerOptionContent("男");
                        currentSexIndex = getCurrentIndexByPopData(popWinData4Gender, "男");
                    }

                    // The birthday arrives as yyyyMMdd: "19900105" is shown as 1990-01-05. A parse
                    // failure is logged and leaves birthDay unset.
                    String birthdayStr = scanData.getString("birthday");
                    if (!StringUtils.isEmpty(birthdayStr)) {
                        try {
                            birthDay = MyElongUtils.getSimpleDateFormat("yyyyMMdd").parse(birthdayStr);
                            String date = MyElongUtils.formatDateToString(birthDay, "yyyy-MM-dd");
                            birthdayView.setCustomerOptionContent(date);
                            birthCalendar.setTime(birthDay);
                        } catch (ParseException e) {
                            LogWriter.logException(TAG, -2, e);
                        }
                    }
                }
            }
        } else if (TYPE_EDIT.equals(operateType)) {
            // In edit mode the header's confirm button becomes a delete button, handled under
            // R.id.common_head_ok in onClick.
            setHeader("编辑常用旅客");
            setConfirmButton("删除");
            setConfirmButtonColor(R.color.color_4499ff);
            // The customer extra is required in edit mode. Its area code and full name are kept
            // for processAreaCode and for the delete-reply handlers.
            editCustomer = (CustomerV2) getIntent().getSerializableExtra("customer");
            editAreaCodeFromBundle = editCustomer.areaCode;
            editNameFromBundle = editCustomer.fullName;
            initCustomer();
        }
        String customerJson = getIntent().getStringExtra("bundle_key_4_customers");
        if (!StringUtils.isEmpty(customerJson)) {
            // A malformed list is logged, and the empty list from initData stays in place.
            try {
                customersFromBundle = JSON.parseArray(customerJson, CustomerV2.class);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 初始化新的旅客
     */
    private void initNewCustomer() {
        // Adds one empty type-0 row to both structures. Because idType is 0, the list insert puts
        // it at the head.
        setHeader("新增常用旅客");
        Certificate addNewCustom = new Certificate();
        // 0代表身份证
        addNewCustom.idType = 0;
        sparseCertificates4Show.put(addNewCustom.idType, addNewCustom);
        certificates4Show.add(addNewCustom.idType, addNewCustom);
    }

    /**
     * 初始化用户编辑数据
     */
    private void initCustomer() {
        // Copies the edited customer into the form. Its certificates become both
        // customerOwnCertificates, the baseline for later deletions, and the shown rows, with null
        // entries skipped for display. When the customer has a student record, this also rebuilds
        // currentProvince, the cities, currentSchool, the school system and the enrolment year, so
        // addCustomer can send them unchanged if the user picks nothing new.
        String name = editCustomer.fullName;
        if (!StringUtils.isEmpty(name)) {
            chineseNameView.setText(name);
        }
        String firstName = editCustomer.firstName;
        if (!StringUtils.isEmpty(firstName)) {
            firstNameView.setText(firstName);
        }
        String lastName = editCustomer.lastName;
        if (!StringUtils.isEmpty(lastName)) {
            lastNameView.setText(lastName);
        }

        String phoneNum = editCustomer.phoneNo;
        if (!StringUtils.isEmpty(phoneNum)) {
            phoneNo.setText(phoneNum);
        }

        List<Certificate> certificates = editCustomer.certificates;
        if (certificates == null || certificates.size() == 0) {
            lineView.setVisibility(View.GONE);
            certificateContainer.setVisibility(View.GONE);
        } else {
            if (certificates.size() > 0) {
                customerOwnCertificates.clear();
                customerOwnCertificates.addAll(certificates);
                lineView.setVisibility(View.VISIBLE);
                certificateContainer.setVisibility(View.VISIBLE);
            }
            // A customer who already has eight or more certificates gets no add button.
            if (certificates.size() >= 8) {
                addCertificateView.setVisibility(View.GONE);
            }
            for (Certificate tempC : certificates) {
                if (tempC != null) {
                    certificates4Show.add(tempC);
                    sparseCertificates4Show.put(tempC.idType, tempC);
                }
            }
        }

        // 国家
        if (!StringUtils.isEmpty(editCustomer.countryName)) {
            county = new IElongCountryInfo();
            county.setCountryCode(editCustomer.country);
            county.setCountryName(editCustomer.countryName);
            countryView.setCustomerOptionContent(editCustomer.countryName);
        }

        if (2 == editCustomer.sex) {
            sexView.setCustomerOptionContent("女");
            currentSexIndex = getCurrentIndexByPopData(popWinData4Gender, "女");
        } else if (1 == editCustomer.sex) {
            sexView.setCustomerOptionContent("男");
            currentSexIndex = getCurrentIndexByPopData(popWinData4Gender, "男");
        }
        if (editCustomer.birthday != null) {
            // 生日
            String date = MyElongUtils.formatDateToString(editCustomer.birthday, "yyyy-MM-dd");
            birthdayView.setCustomerOptionContent(date);
            // birthDay is rebuilt from the formatted yyyy-MM-dd string rather than taken from the
            // customer's Date directly.
            birthDay = MyElongUtils.parseDate(date).getTime();
            birthCalendar.setTime(birthDay);
        }

        //设置自己
        toBeMySelfSw.setChecked(editCustomer.isCardHolder == 1);
        // Hides the "myself" row when the customer starts out as the card holder.
        if (toBeMySelfSw.isChecked()) {
            beMySelfLayout.setVisibility(View.GONE);
        } else {
            beMySelfLayout.setVisibility(View.VISIBLE);
        }

        if (editCustomer != null) {
            Student student = editCustomer.student;
            if (student != null) {
                // Kept so the save path can delete this student record if the switch is turned
                // off.
                targetDeleteStudent = student;
                studentMsgContainer.setVisibility(View.VISIBLE);
                studentTitleLine.setVisibility(View.VISIBLE);
                String provinceName = student.provinceName;
                studentSchoolProvince.setCustomerOptionContent(provinceName);
                String schoolName = student.schoolName;
                studentSchoolName.setCustomerOptionContent(schoolName);
                studentNoInput.setText(student.studentNo);
                schoolInYear.setCustomerOptionContent(student.schoolSystem);
                schoolInDate.setCustomerOptionContent(student.enterYear);
                startCity.setCustomerOptionContent(student.preferenceFromStationName);
                endCity.setCustomerOptionContent(student.preferenceToStationName);
                // Both flags are set here because onCheckedChanged, which normally flips the
                // selected flag, is not attached yet.
                studentSwitch.setChecked(true);
                studentSwitch.setSelected(true);
                //省份初始化
                currentProvince = new Province();
                currentProvince.provinceCode = student.provinceCode;
                currentProvince.provinceName = student.provinceName;
                //城市初始化
                currentStartCity = new City();
                currentStartCity.stationTelecode = student.preferenceFromStationCode;
                currentStartCity.chineseName = student.preferenceFromStationName;
                currentEndCity = new City();
                currentEndCity.chineseName = student.preferenceToStationName;
                currentEndCity.stationTelecode = student.preferenceToStationCode;
                //学校初始化
                currentSchool = new School();
                currentSchool.chineseName = student.schoolName;
                currentSchool.stationTelecode = student.schoolCode;

                // Rebuilds the display labels: a schoolSystem of "4" shows as "4年制" and an
                // enterYear of "2015" as "2015年". The raw strings are kept as the server values.
                currentSchoolSystem = new SchoolSystemEnity(student.schoolSystem + "年制", student.schoolSystem);
                currentSchoolEnter = new SchoolEnterEntity(student.enterYear + "年", student.enterYear);
            } else {
                studentMsgContainer.setVisibility(View.GONE);
                studentTitleLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the last index whose label equals itemDesc, or -1 for a null or empty list, an empty
     * label or no match.
     */
    private int getCurrentIndexByPopData(List<PopEntity> popWinData, String itemDesc) {
        if (popWinData == null || popWinData.size() <= 0 || StringUtils.isEmpty(itemDesc)) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < popWinData.size(); i++) {
            PopEntity popEntity = popWinData.get(i);
            if (popEntity != null && itemDesc.equals(popEntity.getItemDesc())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Ignores clicks while isWindowLocked reports true, and lets the base class see the click
     * before dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            // Asks for confirmation before sending deleteCustomV2 for the edited customer.
            case R.id.common_head_ok: {
                // 删除客户操作
                DialogUtils.showConfirmDialog(MyElongCommonTravellerInformationControlActivity.this, "删除该条旅客信息",
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    requestDeleteItem();
                                }
                            }
                        });
                break;
            }
            case R.id.tv_custom_area_code:
                // With no area codes loaded, the flag makes processAreaCode open the popup once
                // the reply arrives.
                if (areaCodeEntities == null || areaCodeEntities.size() <= 0) {
                    //没有区号数据时先请求，返回后弹出
                    areaCodeClickRequestFlag = true;
                    getAreaCodeRequest();
                } else {
                    //根据当前显示的地区，选中对应的区号项目
                    AreaCodeEntity byAreaDesc = getCurrentAreaCodeEntityByAreaDesc(customAreaCode.getText().toString(), areaCodeEntities);
                    String tempAreaCode = "";
                    if (byAreaDesc != null) {
                        if (StringUtils.isEmpty(byAreaDesc.getAcCode())) {
                            tempAreaCode = "86";
                        } else {
                            tempAreaCode = byAreaDesc.getAcCode();
                        }
                    }
                    getAreaData4UI(areaCodeEntities, tempAreaCode);
                    showAreaPop();
                }
                break;
            case R.id.iv_get_contact_phone_num:
                // Opens the system contact picker once READ_CONTACTS is held. Otherwise it asks
                // for the permission, and onPermissionsGranted then opens the picker.
                if (hasRedContactPermission()) {
                    MyElongContactUtil.gotoSystemContact(MyElongCommonTravellerInformationControlActivity.this, RESQUEST_CODE_4_GET_SYS_PHONE);
                } else {
                    ElongPermissions.requestPermissions(this, getString(R.string.request_permission_contact), RP_CONTACTS, new String[]{Manifest.permission.READ_CONTACTS});
                }
                break;
            case R.id.add_certificate:
                // 选择证件类型。
                // 完成之后
                // 删除已添加证件，在原有证件中删除，
                // 直接删除添加证件，最后从源证件数组赋值操作。
                if (sparseCertificates4Show != null && sparseCertificates4Show.size() >= 0) {
                    SparseArray<Certificate> tempAll = new SparseArray<Certificate>();
                    for (Certificate c : originCertificates) {
                        tempAll.put(c.idType, c);
                    }
                    for (int i = 0; i < sparseCertificates4Show.size(); i++) {
                        int key = sparseCertificates4Show.keyAt(i);
                        // get the object by the key.
                        Certificate certificate = sparseCertificates4Show.get(key);
                        if (certificate != null) {
                            tempAll.remove(certificate.idType);
                        }
                    }
                    popWinData4AddCertificate.clear();
                    for (int i = 0; i < tempAll.size(); i++) {
                        int key = tempAll.keyAt(i);
                        Certificate tempC = tempAll.get(key);
                        if (tempC != null) {
                            PopEntity popEntity = new PopEntity();
                            popEntity.setSeleced(false);
                            popEntity.setItemLeftShow(true);
                            popEntity.setItemDesc(BankCardUtil.certificateIdNameMap.get(tempC.idType));
                            popWinData4AddCertificate.add(popEntity);
                        }
                    }

                }
                bottomPopWindow = new WithdrawPopWindow(this, popWinData4AddCertificate, new OnPopSelecedListener() {

                    @Override
                    public void currentSelecedItem(PopEntity seleced, int position) {
                        Certificate selectedC = new Certificate();
                        selectedC.idType = BankCardUtil.certificateNameIdMap.get(seleced.getItemDesc());
                        sparseCertificates4Show.put(selectedC.idType, selectedC);
                        certificates4Show.clear();
                        for (int i = 0; i < sparseCertificates4Show.size(); i++) {
                            int key = sparseCertificates4Show.keyAt(i);
                            // get the object by the key.
                            Certificate certificate = sparseCertificates4Show.get(key);
                            if (certificate != null) {
                                certificates4Show.add(certificate);
                            }
                        }

                        List<String> asList = Arrays.asList(mCertificate);
                        SparseArray<Certificate> test = new SparseArray<Certificate>();
                        for (Certificate c : certificates4Show) {
                            int indexOf = asList.indexOf(BankCardUtil.certificateIdNameMap.get(c.idType));
                            test.put(indexOf, c);
                        }
                        certificates4Show.clear();
                        for (int i = 0; i < BankCardUtil.certificateIdNameMap.size(); i++) {
                            Certificate certificate = test.get(i);
                            if (certificate != null) {
                                certificates4Show.add(certificate);
                            }
                        }

                        certificateContainer.setVisibility(View.VISIBLE);
                        travellersCertificateAdapter.notifyCertificatesList(certificates4Show);
                        if (certificates4Show.size() >= 8) {
                            addCertificateView.setVisibility(View.GONE);
                        }
                        if (certificates4Show != null && certificates4Show.size() > 0) {
                            lineView.setVisibility(View.VISIBLE);
                        } else {
                            lineView.setVisibility(View.GONE);
                        }

                        showMoreInfo();
                    }
                });
                // No row is highlighted, since this popup adds a new certificate rather than
                // changing one.
                bottomPopWindow.setPopTitle("选择证件类型");
                bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
                bottomPopWindow.setOutsideTouchable(true);
                bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.county: // 国家（国籍）
                selectCounty();
                break;
            case R.id.sex:
                // The picked position indexes popWinData4Gender directly and becomes
                // currentSexIndex.
                bottomPopWindow = new WithdrawPopWindow(this, popWinData4Gender, new OnPopSelecedListener() {
                    @Override
                    public void currentSelecedItem(PopEntity seleced, int position) {
                        currentSexIndex = position;
                        sexView.setCustomerOptionContent(popWinData4Gender.get(position).getItemDesc());
                    }
                });
                bottomPopWindow.setCurrentItemSeleced(sexView.getCustomerOptionContent());
                bottomPopWindow.setPopTitle("选择性别");
                bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
                bottomPopWindow.setOutsideTouchable(true);
                bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.birthday:
                showBirthdayDialog();
                break;
            case R.id.tv_sutent_flag_title:
                DialogUtils.showInfo(MyElongCommonTravellerInformationControlActivity.this, "提醒",
                        "1、所填写信息须与学生证信息一致,填写完整后用于学生票购票 \n 2、学生火车票仅支持购买硬座、硬卧、二等座、无座等。",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }

                );
                break;
            case R.id.ctc_school_province:
                // Uses cached or already fetched provinces when there are any. Otherwise it
                // fetches them, and processProvinceResult opens the popup.
                if (schoolProvinces == null || schoolProvinces.size() <= 0) {
                    getSchoolProvinceRequest();
                } else {
                    showSchoolProvincePop();
                }
                break;
            case R.id.ctc_school_name:
                // The school list is fetched again on each tap for the chosen province's code, and
                // processSchoolResult opens the popup.
                if (currentProvince != null) {
                    getSchoolNameRequest(currentProvince.provinceCode);
                } else {
                    Toast.makeText(this, "请先选择省份!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ctc_school_in_year:
                // The year lists are rebuilt on each tap before their popup opens, so the parallel
                // lists always match the rows.
                makePopwinData4InYear();
                showSchoolInYearPop();
                break;
            case R.id.ctc_school_in_date:
                makePopwinData4EnterYear();
                showStudentEnterYearPop();
                break;
            case R.id.ctc_start_city:
                // Stores this row's request code and passes it to the city picker, so
                // onActivityResult can tell which row the result is for.
                currentCityRequestCode = MyElongConstants.COMMON_TRAVELLR_START_CITY_REQUEST_CODE;
                showCitySelected();
                break;
            case R.id.ctc_end_city:
                currentCityRequestCode = MyElongConstants.COMMON_TRAVELLR_END_CITY_REQUEST_CODE;
                showCitySelected();
                break;
            case R.id.customer_save:
                // 判断信息是否填写完整
                // 先判断姓名
                // 在判断证件信息是否内容填写完整
                // 填写完整的证件需要完成证件号码校验
                if (vertifyIsNotNull()) {
                    // When any type-0 row exists, the decrypted number of the first shown row is
                    // checked with IDCardValidator.
                    if (certificate4ShowContaisID() && !new IDCardValidator()
                            .isValidatedAllIdcard(MyElongUtils.decodingAndDecrypt(certificates4Show.get(0).idNumber))) {
                        Toast.makeText(MyElongCommonTravellerInformationControlActivity.this, "您输入的身份证号码有误",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String gaID = certificate4ShowContaisGA();
                    // For type 17, a non-empty number must be exactly 18 characters long and pass
                    // isDigital. Type 18 below follows the same rule.
                    if (!TextUtils.isEmpty(gaID) && (gaID.length() != 18 || !new IDCardValidator().isDigital(gaID))) {
                        Toast.makeText(MyElongCommonTravellerInformationControlActivity.this, "您输入的港澳居民居住证号码有误",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String twID = certificate4ShowContaisTW();
                    if (!TextUtils.isEmpty(twID) && (twID.length() != 18 || !new IDCardValidator().isDigital(twID))) {
                        Toast.makeText(MyElongCommonTravellerInformationControlActivity.this, "您输入的台湾居民居住证号码有误",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 编辑的时候：如果有删除的证件需要先删除证件和学生证的信息
                    if (TYPE_EDIT.equals(operateType)) {
                        if (!studentSwitch.isSelected() && targetDeleteStudent != null) {
                            deleteStudentRequest(targetDeleteStudent);
                        } else {
                            List<Long> tempCerIds = getDeleteCertificateIds();
                            if (tempCerIds != null && tempCerIds.size() > 0) {
                                deleteCertificatesRequest(tempCerIds);
                            } else {
                                addCustomerLogic();
                            }
                        }

                    } else { // 判断是否已经存在此姓名
                        // 如果存在合并信息
                        addCustomerLogic();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing in add mode. On success onTaskPost returns RESULT_OK and closes the screen.
     */
    private void requestDeleteItem() {
        if (editCustomer != null) {
            CustomerDeleteReq req = new CustomerDeleteReq();
            req.customerId = editCustomer.customerId;
            req.cardNo = User.getInstance().getCardNo();
            // 删除用户
            requestHttp(req, MyElongAPI.deleteCustomV2, StringResponse.class, true);
        }
    }

    /**
     * In add mode, a name equal to an existing traveller's fullName asks whether to merge, and
     * only the positive button sends the request. In edit mode the condition is false, so
     * addCustomer runs directly.
     */
    private void addCustomerLogic() {
        if (hasSameChineseNameCustom(chineseName) && TYPE_ADD.equals(operateType)) {
            DialogUtils.showConfirmDialog(MyElongCommonTravellerInformationControlActivity.this,
                    getString(R.string.mergeInfo), null, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // 直接添加用户
                                addCustomer();
                            }
                        }
                    });
        } else {
            // 直接添加用户
            addCustomer();
        }
    }

    /**
     * Opens the city list. The picked City comes back in the bundle_key_4_common_selected_city
     * extra under the stored request code.
     */
    private void showCitySelected() {
        Intent intent = new Intent(this, MyElongCommonTravellerCityActivity.class);
        startActivityForResult(intent, currentCityRequestCode);
    }

    /**
     * Years 2007 to 2027 inclusive, 21 rows. The label "2015年" pairs with the server value "2015"
     * at the same position.
     */
    private void makePopwinData4EnterYear() {
        schoolEnterEntities.clear();
        popWinData4EnterSchool.clear();
        for (int i = 2007; i < 2028; i++) {
            SchoolEnterEntity schoolEnterEntity = new SchoolEnterEntity(i + "年", i + "");
            schoolEnterEntities.add(schoolEnterEntity);
            PopEntity popEntity = new PopEntity();
            popEntity.setSeleced(false);
            popEntity.setItemLeftShow(true);
            popEntity.setItemDesc(i + "年");
            popWinData4EnterSchool.add(popEntity);
        }
    }

    /**
     * One to nine years, 9 rows. The label "3年制" pairs with the server value "3" at the same
     * position.
     */
    private void makePopwinData4InYear() {
        schoolSystemEnities.clear();
        popWinData4SchoolSystem.clear();
        for (int i = 1; i < 10; i++) {
            SchoolSystemEnity schoolSystemEnity = new SchoolSystemEnity(i + "年制", i + "");
            schoolSystemEnities.add(schoolSystemEnity);
            PopEntity popEntity = new PopEntity();
            popEntity.setSeleced(false);
            popEntity.setItemLeftShow(true);
            popEntity.setItemDesc(i + "年制");
            popWinData4SchoolSystem.add(popEntity);
        }
    }

    /**
     * 弹出入学年份信息
     */
    private void showStudentEnterYearPop() {
        // The position indexes both popWinData4EnterSchool and schoolEnterEntities, which
        // makePopwinData4EnterYear builds in step.
        bottomPopWindow = new WithdrawPopWindow(this, popWinData4EnterSchool, new OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(PopEntity seleced, int position) {
                currentEnterSchoolIndex = position;
                schoolInDate.setCustomerOptionContent(popWinData4EnterSchool.get(position).getItemDesc());
                currentSchoolEnter = schoolEnterEntities.get(currentEnterSchoolIndex);
            }
        });
        bottomPopWindow.setCurrentItemSeleced(schoolInDate.getCustomerOptionContent());
        bottomPopWindow.setPopTitle("选择入学年份");
        bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        bottomPopWindow.setOutsideTouchable(true);
        bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 弹出学制信息
     */
    private void showSchoolInYearPop() {
        // The position indexes both popWinData4SchoolSystem and schoolSystemEnities, which
        // makePopwinData4InYear builds in step.
        bottomPopWindow = new WithdrawPopWindow(this, popWinData4SchoolSystem, new OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(PopEntity seleced, int position) {
                currentSchoolSystemIndex = position;
                schoolInYear.setCustomerOptionContent(popWinData4SchoolSystem.get(position).getItemDesc());
                currentSchoolSystem = schoolSystemEnities.get(currentSchoolSystemIndex);
            }
        });
        bottomPopWindow.setCurrentItemSeleced(schoolInYear.getCustomerOptionContent());
        bottomPopWindow.setPopTitle("选择学制");
        bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        bottomPopWindow.setOutsideTouchable(true);
        bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 弹出学校信息
     *
     * @param schools
     */
    private void showSchoolPop(final List<School> schools) {
        // The position indexes the server's school list directly. That matches popWinData4School
        // as long as the list has no null entries, since makePopwinData4Schools skips them.
        bottomPopWindow = new WithdrawPopWindow(this, popWinData4School, new OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(PopEntity seleced, int position) {
                currentSchoolIndex = position;
                studentSchoolName.setCustomerOptionContent(popWinData4School.get(position).getItemDesc());
                //当前
                currentSchool = schools.get(currentSchoolIndex);
            }
        });
        bottomPopWindow.setCurrentItemSeleced(studentSchoolName.getCustomerOptionContent());
        bottomPopWindow.setPopTitle("选择学校");
        bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        bottomPopWindow.setOutsideTouchable(true);
        bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 弹出省份列表
     */
    private void showSchoolProvincePop() {
        // The position indexes schoolProvinces, from which makePopwinData4Province built the rows.
        bottomPopWindow = new WithdrawPopWindow(this, popWinData4Province, new OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(PopEntity seleced, int position) {
                currentProvinceIndex = position;
                studentSchoolProvince.setCustomerOptionContent(popWinData4Province.get(position).getItemDesc());
                currentProvince = schoolProvinces.get(currentProvinceIndex);
            }
        });
        bottomPopWindow.setCurrentItemSeleced(studentSchoolProvince.getCustomerOptionContent());
        bottomPopWindow.setPopTitle("选择省份");
        bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        bottomPopWindow.setOutsideTouchable(true);
        bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取学校信息列表。
     *
     * @param provinceCode
     */
    private void getSchoolNameRequest(String provinceCode) {
        // Sends the province code. processSchoolResult builds the rows and opens the popup when
        // the reply has schools.
        GetSchoolReq getSchoolReq = new GetSchoolReq();
        getSchoolReq.provinceCode = provinceCode;
        requestHttp(getSchoolReq, MyElongAPI.getSchoolCustomV2, StringResponse.class, true);
    }

    /**
     * 获取省份信息列表。
     */
    private void getSchoolProvinceRequest() {
        // The province endpoint takes no parameters, so a bare RequestOption is sent.
        RequestOption requestOption = new RequestOption();
        requestHttp(requestOption, MyElongAPI.getProvinceCustomV2, StringResponse.class, true);
    }

    /**
     * 校验输入是否合法
     *
     * @return
     */
    private boolean vertifyIsNotNull() {
        // Stores the trimmed names into the fields the request builders reuse. It then checks, in
        // order: the Chinese name when required, the English name pair, the phone, the certificate
        // numbers, the extra info when shown and the student fields when the switch is checked. It
        // returns false at the first failure after a toast.
        chineseName = chineseNameView.getText().toString().trim();
        lastName = lastNameView.getText().toString().trim();
        firstName = firstNameView.getText().toString().trim();
        // 需要中文姓名时先校验中文姓名
        if (chineseNameNeed) {
            if (StringUtils.isEmpty(chineseName)) {
                Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                return false;
            } else if (!StringUtils.isEmpty(chineseName) && !chineseName.matches(REGEX_NAME_CHINESE)) {
                Toast.makeText(this, "您输入的中文姓名格式有误", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Exclusive or: an error when exactly one English name is filled. Both empty is allowed.
        if (StringUtils.isEmpty(lastName) ^ StringUtils.isEmpty(firstName)) {
            Toast.makeText(this, "请将英文姓名填写完整", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!StringUtils.isEmpty(lastName) && !lastName.matches(REGEX_NAME_ENGLISH)
                || (!StringUtils.isEmpty(firstName) && !firstName.matches(REGEX_NAME_ENGLISH))) {
            Toast.makeText(this, "您输入的英文姓名格式有误", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            //校验手机号码
            String inputPhone = phoneNo.getText().toString();
            // The regRule is matched against code plus number: with acCode "852" and input
            // "91234567", the tested string is "85291234567". An empty phone, or no area code
            // chosen, skips the check.
            if (!StringUtils.isEmpty(inputPhone) && currentAreaCodeEntity != null) {
                Pattern p = Pattern.compile(currentAreaCodeEntity.getRegRule());
                Matcher m = p.matcher(currentAreaCodeEntity.getAcCode() + phoneNo.getText().toString());
                if (!m.matches()) {
                    Toast.makeText(this, "请输入" + currentAreaCodeEntity.getAcDsc() + "的手机号", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // 非空验证
            for (int i = 0; i < certificates4Show.size(); i++) {
                // Every shown row needs a number after decryption, including rows just added with
                // an empty Certificate.
                Certificate c = certificates4Show.get(i);
                if (StringUtils.isEmpty(BankCardUtil.decodingAndDecrypt(c.idNumber))) {
                    Toast.makeText(this, "请填写" + BankCardUtil.certificateIdNameMap.get(c.idType) + "号码", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
            }

            // Nationality, sex and birthday are required only while the extra-info block is shown.
            if (isShowing) {
                if (county == null) {
                    Toast.makeText(this, "请选择国籍", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (currentSexIndex == -1) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (birthDay == null) {
                    Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            //校验学生票信息
            if (studentSwitch.isChecked()) {
                // Only the displayed texts are checked here. The current* objects that addCustomer
                // reads are set by the pickers or by initCustomer.
                if (StringUtils.isEmpty(studentSchoolProvince.getCustomerOptionContent())) {
                    Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (StringUtils.isEmpty(studentSchoolName.getCustomerOptionContent())) {
                    Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (StringUtils.isEmpty(studentNoInput.getText().toString())) {
                    Toast.makeText(this, "请输入学号", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (StringUtils.isEmpty(schoolInYear.getCustomerOptionContent())) {
                    Toast.makeText(this, "请选择学制", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (StringUtils.isEmpty(schoolInDate.getCustomerOptionContent())) {
                    Toast.makeText(this, "请选择入学年份", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (StringUtils.isEmpty(startCity.getCustomerOptionContent())) {
                    Toast.makeText(this, "请选择优惠区间出发城市", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (StringUtils.isEmpty(endCity.getCustomerOptionContent())) {
                    Toast.makeText(this, "请选择区间目的城市", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 添加常用旅客，修改常用旅客
     */
    @SuppressLint("SimpleDateFormat")
    private void addCustomer() {
        // Builds a CustomerModifyReq from the fields captured by vertifyIsNotNull. In edit mode it
        // carries customerId and email from the edited customer, and the fullName set there is
        // overwritten by chineseName just below. It sends modifyCustomV2 in edit mode and
        // addCustomV2 otherwise.
        CustomerModifyReq request = new CustomerModifyReq();
        request.cardNo = User.getInstance().getCardNo();

        if (TYPE_EDIT.equals(operateType) && editCustomer != null) {
            request.fullName = editCustomer.fullName;
            request.customerId = editCustomer.customerId;
            request.email = editCustomer.email;
        }

        request.phoneNo = phoneNo.getText().toString();
        request.fullName = chineseName;
        request.lastName = lastName;
        request.firstName = firstName;
        if (currentAreaCodeEntity != null) {
            request.areaCode = currentAreaCodeEntity.getAcCode();
        }
        if (isShowing) {
            // county is non-null and currentSexIndex is not -1 here, because vertifyIsNotNull
            // checked both while isShowing was true.
            request.country = county.getCountryCode();

            if ("男".equals(popWinData4Gender.get(currentSexIndex).getItemDesc())) {
                request.sex = 1;
            } else {
                request.sex = 2;
            }
            // A birthday that disagrees with the ID card aborts the save after vertifyBirthday's
            // toast.
            if (!vertifyBirthday()) {
                return;
            }
            request.birthday = birthDay;
        }

        // 证件处理
        request.certificates = certificates4Show;

        // Reads the current* objects without null checks. They must have been set by the pickers
        // or by initCustomer.
        if (studentSwitch.isSelected()) {
            Student student = new Student();
            student.provinceName = currentProvince.provinceName;
            student.provinceCode = currentProvince.provinceCode;
            student.schoolCode = currentSchool.stationTelecode;
            student.schoolName = currentSchool.chineseName;
            student.studentNo = studentNoInput.getText().toString();
            student.schoolSystem = currentSchoolSystem.schoolSystem4Server;
            student.enterYear = currentSchoolEnter.enterSchool4Server;
            student.preferenceFromStationCode = currentStartCity.stationTelecode;
            student.preferenceFromStationName = currentStartCity.chineseName;
            student.preferenceToStationCode = currentEndCity.stationTelecode;
            student.preferenceToStationName = currentEndCity.chineseName;
            request.student = student;
        }
        request.isCardHolder = toBeMySelfSw.isChecked() ? 1 : 0;
        if (TYPE_EDIT.equals(operateType)) {
            requestHttp(request, MyElongAPI.modifyCustomV2, StringResponse.class, true);
        } else {
            requestHttp(request, MyElongAPI.addCustomV2, StringResponse.class, true);
        }
    }

    private void getAreaCodeRequest() {
        try {
            // Requests the area-code list with language 1. processAreaCode handles the reply, and
            // any exception while building or sending it is logged.
            AreaCodeReq areaCodeReq = new AreaCodeReq();
            areaCodeReq.language = 1;
            requestHttp(areaCodeReq, MyElongAPI.getAreaCode, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }

    }

    /**
     * Set when the area-code row was tapped before data existed. processAreaCode opens the popup
     * once and then clears it.
     */
    private boolean areaCodeClickRequestFlag;
    /**
     * Area code the phone belongs to. Its acCode is sent and its regRule validates the phone. It
     * stays null until the area codes load or a picked contact sets it.
     */
    private AreaCodeEntity currentAreaCodeEntity;

    /**
     * Replaces areaCodeEntities with the reply's list. Add mode selects the first entity and marks
     * code "86" in the popup rows. Edit mode selects the entity for the customer's area code. A
     * reply without a list changes nothing.
     */
    private void processAreaCode(JSONObject result) {
        AreaCodeListResponse areaCodeListResponse = JSON.toJavaObject(result, AreaCodeListResponse.class);
        if (areaCodeListResponse != null && areaCodeListResponse.getAreaCodeEntities() != null) {
            areaCodeEntities.clear();
            areaCodeEntities = areaCodeListResponse.getAreaCodeEntities();
            if (TYPE_ADD.equals(operateType)) { // 新增时默认选择第一个区号
                if (areaCodeEntities != null && areaCodeEntities.size() > 0) {
                    currentAreaCodeEntity = areaCodeEntities.get(0);
                    customAreaCode.setText(areaCodeEntities.get(0).getAcDsc());
                    //本地展示集合
                    getAreaData4UI(areaCodeEntities, "86");
                }
            } else {
                // With an area code of "852", the entity whose acCode is "852" is chosen. "86"
                // picks the first entity with an empty acCode. With no match, the last
                // empty-acCode entity seen is used, or null if there is none.
                AreaCodeEntity areaEntityByCode = getAreaEntityByCode(editAreaCodeFromBundle, areaCodeEntities);
                currentAreaCodeEntity = areaEntityByCode;
                if (areaEntityByCode != null) {
                    customAreaCode.setText(areaEntityByCode.getAcDsc());
                }
                getAreaData4UI(areaCodeEntities, editAreaCodeFromBundle);
            }
            // 点击区号时触发的请求，返回后弹出选择框
            if (areaCodeClickRequestFlag) {
                showAreaPop();
                areaCodeClickRequestFlag = false;
            }
        }
    }

    /**
     * Rebuilds the area popup rows from entityList in order, skipping nulls. A row is marked
     * selected when its acCode equals currentDesc, or when currentDesc is "86" and its acCode is
     * empty. currentDesc is compared with codes, not labels.
     */
    private void getAreaData4UI(List<AreaCodeEntity> entityList, String currentDesc) {
        if (entityList != null && entityList.size() > 0) {
            popWinData4AreaCode = new ArrayList<PopEntity>();
            for (AreaCodeEntity temp : entityList) {
                if (temp != null) {
                    PopEntity p = new PopEntity();
                    if (!StringUtils.isEmpty(currentDesc) && currentDesc.equals(temp.getAcCode())) {
                        p.setSeleced(true);
                    }
                    if (!StringUtils.isEmpty(currentDesc) && "86".equals(currentDesc) && StringUtils.isEmpty(temp.getAcCode())) {
                        p.setSeleced(true);
                    }
                    p.setItemLeftShow(true);
                    p.setItemDesc(temp.getAcDsc());
                    popWinData4AreaCode.add(p);
                }
            }
        }
    }

    /**
     * The picked position indexes areaCodeEntities directly, which matches the popup rows while no
     * entity is null. Picking an area clears the phone, because the old number was checked against
     * another rule.
     */
    private void showAreaPop() {
        if (popWinData4AreaCode != null && popWinData4AreaCode.size() > 0) {
            bottomPopWindow = new WithdrawPopWindow(this, popWinData4AreaCode, new OnPopSelecedListener() {
                @Override
                public void currentSelecedItem(PopEntity seleced, int position) {
                    if (areaCodeEntities != null && areaCodeEntities.size() > 0) {
                        currentAreaCodeEntity = areaCodeEntities.get(position);
                        String areaCodeTemp = "";
                        if (!StringUtils.isEmpty(currentAreaCodeEntity.getAcCode())) {
                            areaCodeTemp = "+" + currentAreaCodeEntity.getAcCode();
                        }
                        customAreaCode.setText(currentAreaCodeEntity.getAcDsc());
                        //区号修改之后重置手机号码
                        phoneNo.setText("");
                    }
                }
            });
            bottomPopWindow.setPopTitle("选择国家或地区");
            bottomPopWindow.setPopTitleBg(R.color.color_F4F4F4);
            bottomPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Returns the first entity matching areaCode ("86" matches an empty acCode). With no match it
     * returns the last empty-acCode entity seen, or null.
     */
    private AreaCodeEntity getAreaEntityByCode(String areaCode, List<AreaCodeEntity> entityList) {
        AreaCodeEntity defalut = null;
        if (entityList != null && entityList.size() > 0) {
            for (AreaCodeEntity entity : entityList) {
                if (entity != null && !StringUtils.isEmpty(areaCode) && ("86".equals(areaCode) ?
                        StringUtils.isEmpty(entity.getAcCode()) : areaCode.equals(entity.getAcCode()))) {
                    return entity;
                }
                if (entity != null && StringUtils.isEmpty(entity.getAcCode())) {
                    defalut = entity;
                }
            }
        }
        return defalut;
    }


    /**
     * TYPE_ADD or TYPE_EDIT from the intent's Type extra. Many branches compare against it, and
     * any other value behaves as neither.
     */
    private String operateType;
    /**
     * Ordered list the adapter displays and the request sends. After changes it is rebuilt from
     * sparseCertificates4Show in traveller_certificate order.
     */
    private List<Certificate> certificates4Show;
    /**
     * Result of chineseNameNeed(), refreshed by each showMoreInfo call.
     */
    private boolean chineseNameNeed;
    /**
     * Country list from the globalcountry reply, written to the file cache in the background.
     */
    private List<IElongCountryInfo> iFlightCountries;
    /**
     * Customer being edited; null in add mode.
     */
    private CustomerV2 editCustomer;
    /**
     * Divider shown while there are certificate rows.
     */
    private View lineView;


    /**
     * 校验出生日期和身份证信息是否匹配。
     *
     * @return
     */
    private boolean vertifyBirthday() {
        // Runs its check only when a type-0 row exists, and reads the number of the first shown
        // row. For 18 characters, characters 7 to 14 are yyyyMMdd, so "19900105" gives 1990-01-05.
        // For 15 characters, characters 7 to 12 are yyMMdd with "19" put in front: "900105"
        // becomes "19900105". Other lengths fail. The parsed date must equal birthDay to the
        // millisecond. A parse failure is printed and the check passes.
        if (certificate4ShowContaisID()) {
            String idNumber = MyElongUtils.decodingAndDecrypt(certificates4Show.get(0).idNumber);
            String birthStr;
            if (!StringUtils.isEmpty(idNumber) && idNumber.length() == 18) {
                birthStr = idNumber.substring(6, 14);
            } else if (!StringUtils.isEmpty(idNumber) && idNumber.length() == 15) {
                birthStr = "19" + idNumber.substring(6, 12);
            } else {
                Toast.makeText(MyElongCommonTravellerInformationControlActivity.this, "您输入的身份证号码有误", Toast.LENGTH_SHORT).show();
                return false;
            }

            try {
                SimpleDateFormat format = MyElongUtils.getSimpleDateFormat("yyyyMMdd");
                Date birth = format.parse(birthStr);
                if (birth.getTime() != birthDay.getTime()) {
                    Toast.makeText(MyElongCommonTravellerInformationControlActivity.this, "出生日期与身份证号码不符", Toast.LENGTH_SHORT).show();
                    return false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Decides whether nationality, sex and birthday are needed. They are hidden when there are no
     * rows, or when the only row's type name contains 身份证. One row of another type, or two or more
     * rows, shows them and fills in the default country. It always finishes by recomputing
     * chineseNameNeed.
     */
    private void showMoreInfo() {
        if (certificates4Show != null && certificates4Show.size() > 0) {
            int size = certificates4Show.size();
            if (size == 1) {
                // 只有身份证时不需要填写其他信息
                if (BankCardUtil.certificateIdNameMap.get(certificates4Show.get(0).idType).contains("身份证")) {
                    isShowOtherView.setVisibility(View.GONE);
                    isShowOtherViewParent.setVisibility(View.GONE);
                    isShowing = false;
                } else {
                    isShowOtherView.setVisibility(View.VISIBLE);
                    isShowOtherViewParent.setVisibility(View.VISIBLE);
                    isShowing = true;
                    // 显示默认国籍
                    setDefalutCountyViewContent();
                }
            } else {
                isShowOtherView.setVisibility(View.VISIBLE);
                isShowOtherViewParent.setVisibility(View.VISIBLE);
                isShowing = true;
                // 显示默认国籍
                setDefalutCountyViewContent();
            }
        } else {
            isShowOtherView.setVisibility(View.GONE);
            isShowOtherViewParent.setVisibility(View.GONE);
            isShowing = false;
        }
        chineseNameNeed = chineseNameNeed();
    }

    /**
     * 判断证件中是否包含身份证
     *
     * @return 返回值为是否需要输入中文姓名
     */
    private boolean chineseNameNeed() {
        // True as soon as any shown row's type name contains 身份证; false for an empty list.
        boolean chineseNameNeed = false;

        if (certificates4Show != null && certificates4Show.size() > 0) {
            for (Certificate certificate : certificates4Show) {
                if (certificate != null && BankCardUtil.certificateIdNameMap.get(certificate.idType).contains("身份证")) {
                    return true;
                }
            }
        }
        return chineseNameNeed;
    }

    /**
     * Shows the country already chosen by the loaders or the picker. Without one, the row keeps
     * its current text.
     */
    private void setDefalutCountyViewContent() {
        if (county != null && countryView != null) {
            countryView.setCustomerOptionContent(county.getCountryName());
        }
    }

    /**
     * Opens the country list. onActivityResult stores the chosen IElongCountryInfo under
     * ACTIVITY_SELECT_COUNTY.
     */
    private void selectCounty() {
        Intent intent = new Intent(this, IElongChooseCountryActivity.class);
        startActivityForResult(intent, ACTIVITY_SELECT_COUNTY);
    }

    /**
     * The country and scan results are applied only with RESULT_OK. The switch below handles the
     * city results, which also need RESULT_OK and data, and the contact result, which is handed to
     * MyElongContactUtil whatever the result code.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTIVITY_SELECT_COUNTY) { // 国家信息
                county = (IElongCountryInfo) data.getSerializableExtra("country");
                if (county != null) {
                    countryView.setCustomerOptionContent(county.getCountryName());
                }
            }
            if (requestCode == ACTIVITY_SCAN && data != null) {
                String scanType = data.getStringExtra("scanType");
                String result = data.getStringExtra("result");
                if (!StringUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // The scan result is applied only when its JSON carries IsError false.
                    // Otherwise a failure toast is shown.
                    if (jsonObject != null && !jsonObject.getBoolean("IsError")) {
                        fillData(scanType, jsonObject);
                    } else {
                        DialogUtils.showToast(this, "识别失败", false);
                    }
                } else {
                    DialogUtils.showToast(this, "识别失败", false);
                }
            }
        }
        switch (requestCode) {
            case MyElongConstants.COMMON_TRAVELLR_START_CITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //设置城市
                    currentStartCity = (City) data.getSerializableExtra("bundle_key_4_common_selected_city");
                    startCity.setCustomerOptionContent(currentStartCity.chineseName);
                }
                break;
            case MyElongConstants.COMMON_TRAVELLR_END_CITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //设置城市
                    currentEndCity = (City) data.getSerializableExtra("bundle_key_4_common_selected_city");
                    endCity.setCustomerOptionContent(currentEndCity.chineseName);
                }
                break;
            case RESQUEST_CODE_4_GET_SYS_PHONE:
                MyElongContactUtil.getContactResult(this, data, new MyElongContactUtil.OnPhoneNumGetListener() {
                    @Override
                    public void getPhoneNum(String contactPhoneNum) {
                        // Picks the first area whose regRule matches the whole contact number and
                        // strips that area's code from the front. With acCode "852" and the
                        // contact "85291234567", the field shows "91234567". An empty acCode is
                        // treated as "86". Without a matching area the phone is cleared and a
                        // toast explains why.
                        AreaCodeEntity byPhoneNum = getCurrentAreaCodeEntityByPhoneNum(contactPhoneNum, areaCodeEntities);
                        if (byPhoneNum != null) {
                            currentAreaCodeEntity = byPhoneNum;
                            customAreaCode.setText(currentAreaCodeEntity.getAcDsc());
                            String phoneNo4UI;
                            String tempAreaCode;
                            if (StringUtils.isEmpty(byPhoneNum.getAcCode())) {
                                tempAreaCode = "86";
                            } else {
                                tempAreaCode = byPhoneNum.getAcCode();
                            }

                            if (contactPhoneNum.startsWith(tempAreaCode)) {
                                phoneNo4UI = contactPhoneNum.substring(tempAreaCode.length(), contactPhoneNum.length());
                            } else {
                                phoneNo4UI = contactPhoneNum;
                            }
                            phoneNo.setText(phoneNo4UI);
                        } else {
                            phoneNo.setText("");
                            Toast.makeText(MyElongCommonTravellerInformationControlActivity.this, "仅支持所选地区格式的手机号!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void getContactName(String name) {
                        // The contact's name goes into the Chinese name field, so the pinyin
                        // watcher also fills the English names.
                        chineseNameView.setText(name);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 从OCR识别的信息中，自动填充对应内容
     *
     * @param scanType
     * @param scanData
     */
    private void fillData(String scanType, JSONObject scanData) {
        // Applies an OCR result scanned from inside the form. Unlike getDataFromIntent, it merges
        // the scanned certificate into the existing rows, replacing any row of the same type. In
        // edit mode customerOwnCertificates is left alone, so deletions are still worked out
        // against the customer's saved certificates.
        DialogUtils.showInfo(MyElongCommonTravellerInformationControlActivity.this, "识别成功", "请确认回填信息与所持证件是否一致");
        if ("IDCardFront".equals(scanType)) {
            String name = scanData.getString("name");
            if (!StringUtils.isEmpty(name)) {
                chineseNameView.setText(name);
            }

            String idCardNo = scanData.getString("idNumber");
            if (!StringUtils.isEmpty(idCardNo)) {
                Certificate certificate = new Certificate();
                // 0代表身份证
                certificate.idType = 0;
                certificate.idNumber = BankCardUtil.encryptAndEncoding(idCardNo);
                if (!TYPE_EDIT.equals(operateType)) {
                    customerOwnCertificates.clear();
                    customerOwnCertificates.add(certificate);
                }
                lineView.setVisibility(View.VISIBLE);
                certificateContainer.setVisibility(View.VISIBLE);
                // 默认证件信息
                sparseCertificates4Show.put(certificate.idType, certificate);
                // The first pass collects the map entries whose type key lies between 0 and the
                // size of certificateIdNameMap minus one. The second pass re-sorts them by
                // traveller_certificate position, as in the other rebuilds.
                certificates4Show.clear();
                for (int i = 0; i < BankCardUtil.certificateIdNameMap.size(); i++) {
                    Certificate certificateTemp = sparseCertificates4Show.get(i);
                    if (certificateTemp != null) {
                        certificates4Show.add(certificateTemp);
                    }
                }
                List<String> asList = Arrays.asList(mCertificate);
                SparseArray<Certificate> test = new SparseArray<Certificate>();
                for (Certificate c : certificates4Show) {
                    int indexOf = asList.indexOf(BankCardUtil.certificateIdNameMap.get(c.idType));
                    test.put(indexOf, c);
                }
                certificates4Show.clear();
                for (int i = 0; i < BankCardUtil.certificateIdNameMap.size(); i++) {
                    Certificate certificateTemp = test.get(i);
                    if (certificateTemp != null) {
                        certificates4Show.add(certificateTemp);
                    }
                }
                // The adapter exists once setListenerAndAdapter has run. Without it, only the
                // lists are updated.
                if (travellersCertificateAdapter != null) {
                    travellersCertificateAdapter.notifyCertificatesList(certificates4Show);
                    // 刷新显示或者隐藏
                    showMoreInfo();
                }
            } else {
                // Without a scanned number, initNewCustomer adds an empty type-0 row and resets
                // the header.
                initNewCustomer();
            }
        } else {
            String name = scanData.getString("fullName");
            if (!StringUtils.isEmpty(name)) {
                chineseNameView.setText(name);
            }

            String firstName = scanData.getString("firstName");
            if (!StringUtils.isEmpty(firstName)) {
                firstNameView.setText(firstName);
            }

            String lastName = scanData.getString("lastName");
            if (!StringUtils.isEmpty(lastName)) {
                lastNameView.setText(lastName);
            }

            String idNumber = scanData.getString("idNumber");
            if (!StringUtils.isEmpty(idNumber)) {
                Certificate addNewCustom = new Certificate();
                // 4代表护照
                addNewCustom.idType = 4;
                addNewCustom.idNumber = BankCardUtil.encryptAndEncoding(idNumber);
                if (!TYPE_EDIT.equals(operateType)) {
                    customerOwnCertificates.clear();
                    customerOwnCertificates.add(addNewCustom);
                }
                lineView.setVisibility(View.VISIBLE);
                certificateContainer.setVisibility(View.VISIBLE);
                // 默认证件信息
                sparseCertificates4Show.put(addNewCustom.idType, addNewCustom);

                // 按列表顺序
                certificates4Show.clear();
                for (int i = 0; i < BankCardUtil.certificateIdNameMap.size(); i++) {
                    Certificate addNewCustomTemp = sparseCertificates4Show.get(i);
                    if (addNewCustomTemp != null) {
                        certificates4Show.add(addNewCustomTemp);
                    }
                }
                List<String> asList = Arrays.asList(mCertificate);
                SparseArray<Certificate> test = new SparseArray<Certificate>();
                for (Certificate c : certificates4Show) {
                    int indexOf = asList.indexOf(BankCardUtil.certificateIdNameMap.get(c.idType));
                    test.put(indexOf, c);
                }
                certificates4Show.clear();
                for (int i = 0; i < BankCardUtil.certificateIdNameMap.size(); i++) {
                    Certificate addNewCustomTemp = test.get(i);
                    if (addNewCustomTemp != null) {
                        certificates4Show.add(addNewCustomTemp);
                    }
                }
            } else {
                initNewCustomer();
            }
            // Same sex mapping as the intent scan: 2 selects 女, 1 selects 男, anything else leaves
            // the choice unchanged.
            int sex = scanData.getIntValue("sex");
            if (2 == sex) {
                sexView.setCustomerOptionContent("女");
                currentSexIndex = getCurrentIndexByPopData(popWinData4Gender, "女");
            } else if (1 == sex) {
                sexView.setCustomerOptionContent("男");
                currentSexIndex = getCurrentIndexByPopData(popWinData4Gender, "男");
            }

            String birthdayStr = scanData.getString("birthday");
            if (!StringUtils.isEmpty(birthdayStr)) {
                try {
                    birthDay = MyElongUtils.getSimpleDateFormat("yyyyMMdd").parse(birthdayStr);
                    String date = MyElongUtils.formatDateToString(birthDay, "yyyy-MM-dd");
                    birthdayView.setCustomerOptionContent(date);
                    birthCalendar.setTime(birthDay);
                } catch (ParseException e) {
                    LogWriter.logException(TAG, -2, e);
                }
            }
            if (travellersCertificateAdapter != null) {
                travellersCertificateAdapter.notifyCertificatesList(certificates4Show);
                // 刷新显示或者隐藏
                showMoreInfo();
            }
        }
    }

    /**
     * Reads the reply as StringResponse text and parses it into a JSONObject. Empty text or bad
     * JSON ends the handling. Dispatch uses the MyElongAPI value stored as the request option's
     * husky, and happens only when checkNetworkResponse accepts the object.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        if (response == null) {
            return;
        }
        JSONObject obj = null;
        try {
            if (StringUtils.isEmpty(((StringResponse) response).getContent())) {
                return;
            }
            obj = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (obj != null && checkNetworkResponse(obj)) {
            switch (myElongAPI) {
                // Add, modify and delete each return RESULT_OK to the caller and close the screen
                // through back().
                case addCustomV2:
                    Toast.makeText(this, "新增成功", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    back();
                    break;
                case modifyCustomV2:
                    // 修改信息需要重新返回更新客户信息
                    Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    back();
                    break;
                case deleteCustomV2:
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    back();
                    break;
                case getProvinceCustomV2:
                    processProvinceResult(obj);
                    break;
                case getSchoolCustomV2:
                    processSchoolResult(obj);
                    break;
                case getAreaCode:
                    processAreaCode(obj);
                    break;
                case deleteStudent:
                    processDeleteStudent(obj);
                    break;
                case deleteCertificates:
                    processDeleteCertificates(obj);
                    break;
                case globalcountry:
                    // Keeps the country list, picks code "CN" as the default when no country is
                    // set, and writes the list to cacheDir/IFlightCountriesData plus the version
                    // name in the background, so getAllCoutrys finds it next time. Because the
                    // version name is part of the path, a new app version starts without a cache.
                    try {
                        String countries = obj.getString("Countries");
                        iFlightCountries = JSON.parseArray(countries, IElongCountryInfo.class);
                        if (iFlightCountries == null || iFlightCountries.size() == 0) {
                            return;
                        }
                        // 默认国籍
                        if (county == null) {
                            county = findCountyByCountyCode("CN", iFlightCountries);
                        }

                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                String version = "";
                                try {
                                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                String path = getCacheDir() + "/IFlightCountriesData" + version;
                                MyElongUtils.saveObject(path, iFlightCountries);
                                return null;
                            }
                        }.execute();
                    } catch (JSONException e) {
                        LogWriter.logException(TAG, "", e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After the certificates are deleted, the save continues. An unchanged Chinese name goes
     * straight to addCustomer; otherwise addCustomerLogic, which in edit mode also reaches
     * addCustomer. A reply with IsError true stops here.
     */
    private void processDeleteCertificates(JSONObject obj) {
        if (obj != null) {
            DeleteCertificateResp deleteCertificateResp = JSONObject.parseObject(obj.toJSONString(), DeleteCertificateResp.class);
            if (deleteCertificateResp != null && !deleteCertificateResp.IsError) {
                //校验当前的姓名是否改变，变了就提示合并旅客，
                //姓名不变，默认直接更新
                if (!StringUtils.isEmpty(editNameFromBundle) && editNameFromBundle.equals(chineseName)) {
                    addCustomer();
                } else {
                    addCustomerLogic();
                }
            }
        }
    }

    /**
     * After the student is deleted, the removed certificates are deleted next if there are any.
     * Otherwise the save continues as in processDeleteCertificates. A reply with IsError true
     * stops the chain.
     */
    private void processDeleteStudent(JSONObject obj) {
        if (obj != null) {
            final DeleteStudentResp deleteStudentResp = JSONObject.parseObject(obj.toJSONString(), DeleteStudentResp.class);
            if (deleteStudentResp != null && !deleteStudentResp.IsError) {
                //学生信息删除成功，继续删除证件
                List<Long> tempCerIds = getDeleteCertificateIds();
                if (tempCerIds != null && tempCerIds.size() > 0) {
                    deleteCertificatesRequest(tempCerIds);
                } else {
                    //校验当前的姓名是否改变，变了就提示合并旅客，
                    //姓名不变，默认直接更新
                    if (!StringUtils.isEmpty(editNameFromBundle) && editNameFromBundle.equals(chineseName)) {
                        addCustomer();
                    } else {
                        addCustomerLogic();
                    }
                }
            }
        }
    }

    /**
     * Collects the certificateIds of the customer's saved certificates whose type no longer has a
     * row. With saved types 0 and 4 and only type 0 shown, the type-4 id is returned. An empty map
     * returns every saved id, and a null entry is skipped.
     */
    private List<Long> getDeleteCertificateIds() {
        List<Long> targetDeleteIds = new ArrayList<Long>();
        if (customerOwnCertificates != null && customerOwnCertificates.size() > 0) {
            for (Certificate temp : customerOwnCertificates) {
                if (temp != null && (sparseCertificates4Show == null || sparseCertificates4Show.size() <= 0)) {
                    targetDeleteIds.add(Long.valueOf(temp.certificateId));
                } else if (temp != null) {
                    if (sparseCertificates4Show.get(temp.idType) == null) {
                        targetDeleteIds.add(Long.valueOf(temp.certificateId));
                    }
                }
            }
        }
        return targetDeleteIds;
    }

    /**
     * Builds the school rows and opens the popup only when the reply is not an error and lists at
     * least one school.
     */
    private void processSchoolResult(JSONObject obj) {
        if (obj != null) {
            final GetSchoolResp schoolResp = JSONObject.parseObject(obj.toString(), GetSchoolResp.class);
            if (schoolResp != null && !schoolResp.IsError) {
                final List<School> schools = schoolResp.data;
                if (schools != null && schools.size() > 0) {
                    makePopwinData4Schools(schools);
                    showSchoolPop(schools);
                }
            }
        }
    }

    /**
     * Skips null schools, so popup positions follow the server list only when it has none.
     */
    private void makePopwinData4Schools(List<School> schools) {
        if (schools != null && schools.size() > 0) {
            popWinData4School.clear();
            for (School temp : schools) {
                if (temp != null) {
                    PopEntity popEntity = new PopEntity();
                    popEntity.setSeleced(false);
                    popEntity.setItemLeftShow(true);
                    popEntity.setItemDesc(temp.chineseName);
                    popWinData4School.add(popEntity);
                }
            }
        }
    }

    /**
     * Replaces schoolProvinces with the reply's list, builds the rows and opens the popup. It then
     * writes the list to cacheDir/CustomProvince plus the version name in the background for
     * getSchoolProvinceLocal.
     */
    private void processProvinceResult(JSONObject obj) {
        if (obj != null) {
            final GetProvinceResp provinceResp = JSONObject.parseObject(obj.toString(), GetProvinceResp.class);
            if (provinceResp != null && !provinceResp.IsError) {
                schoolProvinces = provinceResp.data;
                if (schoolProvinces != null && schoolProvinces.size() > 0) {
                    makePopwinData4Province(schoolProvinces);
                    showSchoolProvincePop();
                    //本地缓存保存
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            String version = "";
                            try {
                                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String path = getCacheDir() + "/CustomProvince" + version;
                            MyElongUtils.saveObject(path, schoolProvinces);
                            return null;
                        }
                    }.execute();
                }
            }
        }
    }

    /**
     * Reads the province cache written by processProvinceResult, under a path built from the same
     * version name. A null or empty result keeps the current lists, so the province row falls back
     * to a network request.
     */
    private void getSchoolProvinceLocal() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String path = getCacheDir() + "/CustomProvince" + version;
        new AsyncTask<Void, Void, List<Province>>() {
            @Override
            protected List<Province> doInBackground(Void... params) {
                // The restored object is cast to a Province list without checking. onPostExecute
                // treats null as no cache.
                return (List<Province>) MyElongUtils.restoreObject(path);
            }

            @Override
            protected void onPostExecute(List<Province> result) {
                if (result != null && result.size() > 0) {
                    schoolProvinces.clear();
                    schoolProvinces.addAll(result);
                    makePopwinData4Province(result);
                }
            }
        }.execute();
    }

    /**
     * Replaces the rows only for a non-empty list, and skips null provinces.
     */
    private void makePopwinData4Province(List<Province> result) {
        if (result != null && result.size() > 0) {
            popWinData4Province.clear();
            for (Province temp : result) {
                if (temp != null) {
                    PopEntity popEntity = new PopEntity();
                    popEntity.setSeleced(false);
                    popEntity.setItemLeftShow(true);
                    popEntity.setItemDesc(temp.provinceName);
                    popWinData4Province.add(popEntity);
                }
            }
        }
    }


    /**
     * 弹出框，显示选择生日
     */
    private void showBirthdayDialog() {

        // Built on first use: a full-screen, focusable popup with the picker and two buttons. The
        // transparent background drawable lets an outside touch dismiss it.
        if (birthdayDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_birthday_selecter, null);
            birthdayDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
            birthdayDialog.setOutsideTouchable(true);
            birthdayDialog.setFocusable(true);
            birthdayDialog.update();
            birthdayDialog.setBackgroundDrawable(new ColorDrawable(0));
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_birthday);
            TextView okBtn = (TextView) view.findViewById(R.id.tv_ok);
            TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
            // The picker ranges from 1900-01-01 up to now and first opens at 1 January 1980; month
            // index 0 is January.
            datePicker.setMaxDate(CalendarUtils.getCalendarInstance().getTimeInMillis());
            try {
                Calendar minDate = CalendarUtils.getCalendarInstance();
                minDate.setTime(format.parse("1900-01-01"));
                datePicker.setMinDate(minDate.getTimeInMillis());
            } catch (ParseException e) {
                LogWriter.logException(TAG, "", e);
            }
            datePicker.updateDate(1980, 0, 1);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (birthdayDialog.isShowing())
                        birthdayDialog.dismiss();
                    // Builds a zero-padded yyyy-MM-dd string: year 1990, month index 0 and day 5
                    // give "1990-01-05". DatePicker months start at 0, hence the +1. The result
                    // sets birthDay, birthCalendar and the shown text.
                    try {
                        String monthStr = "";
                        if (datePicker.getMonth() + 1 < 10) {
                            monthStr = "0" + (datePicker.getMonth() + 1);
                        } else {
                            monthStr = "" + (datePicker.getMonth() + 1);
                        }
                        String dayStr = datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : ""
                                + datePicker.getDayOfMonth();
                        String birthday = datePicker.getYear() + "-" + monthStr + "-" + dayStr;
                        Date de = dateFormat.parse(birthday);
                        Calendar birth = CalendarUtils.getCalendarInstance();
                        birth.setTime(de);
                        birthDay = de;
                        birthCalendar = birth;
                        birthdayView.setCustomerOptionContent(birthday);
                    } catch (Exception e) {
                        LogWriter.logException(TAG, "", e);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (birthdayDialog.isShowing())
                        birthdayDialog.dismiss();
                }
            });
        }
        // Each time the dialog opens, the picker moves to the shown birthday. If that text does
        // not parse, the exception is logged and the picker keeps the date it already shows.
        try {
            DatePicker datePicker = (DatePicker) birthdayDialog.getContentView().findViewById(R.id.dp_birthday);
            String birthday = birthdayView.getCustomerOptionContent();
            Date currentBirthday = format.parse(birthday);
            Calendar c = CalendarUtils.getCalendarInstance();
            if (!StringUtils.isEmpty(birthday)) {
                c.setTime(currentBirthday);
            }

            datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            LogWriter.logException(TAG, "", e);
        }
        birthdayDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Flips the switch's selected flag on each checked change and shows or hides the student
     * section to match. The save path reads that flag to decide whether to send or delete student
     * data.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.st_student_card:
                if (studentSwitch.isSelected()) {
                    studentSwitch.setSelected(false);
                } else {
                    studentSwitch.setSelected(true);
                }
                if (studentSwitch.isSelected()) {
                    studentMsgContainer.setVisibility(View.VISIBLE);
                    studentTitleLine.setVisibility(View.VISIBLE);
                } else {
                    studentMsgContainer.setVisibility(View.GONE);
                    studentTitleLine.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Only the contacts request continues, by opening the system contact picker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RP_CONTACTS:
                MyElongContactUtil.gotoSystemContact(this, RESQUEST_CODE_4_GET_SYS_PHONE);
                break;
        }
    }

    /**
     * For the contacts request, a permanent denial shows a dialog leading to the app settings.
     * Other denials are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RP_CONTACTS:
                if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setRationale(getString(R.string.deny_permission_contact))
                            .setTitle("应用需要授权")
                            .setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
                            .setNegativeButton(getString(R.string.setting_negative_btn))
                            .setPositiveButton(getString(R.string.setting_positive_btn))
                            .build()
                            .show();
                }
                break;
        }
    }

    /**
     * True when READ_CONTACTS is held. The contact-picker row checks this before opening the
     * picker.
     */
    public boolean hasRedContactPermission() {
        return ElongPermissions.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS});
    }

    /**
     * True when a non-empty name equals the fullName of a traveller passed in with the intent.
     */
    public boolean hasSameChineseNameCustom(String newCustomName) {
        boolean found = false;
        if (!StringUtils.isEmpty(newCustomName) && customersFromBundle != null) {
            for (CustomerV2 customer : customersFromBundle) {
                if (customer != null && newCustomName.equals(customer.fullName)) {
                    return true;
                }
            }
        }
        return found;
    }


    /**
     * 获取所有国家数据
     */
    public void getAllCoutrys() {
        // Reads the country cache from a path built from the app's version name. A non-empty cache
        // only supplies the default "CN" country when none is set. An empty or missing cache
        // triggers the globalcountry request instead.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String path = getCacheDir() + "/IFlightCountriesData" + version;
        new AsyncTask<Void, Void, List<IElongCountryInfo>>() {
            @Override
            protected List<IElongCountryInfo> doInBackground(Void... params) {
                return (List<IElongCountryInfo>) MyElongUtils.restoreObject(path);
            }

            @Override
            protected void onPostExecute(List<IElongCountryInfo> result) {
                if (result != null && result.size() > 0) {
                    if (county == null) {
                        county = findCountyByCountyCode("CN", result);
                    }
                } else {
                    requestHttp(new RequestOption(), MyElongAPI.globalcountry, StringResponse.class, true);
                }
            }
        }.execute();
    }

    /**
     * 根据国家代码获取国家信息
     *
     * @param countyCode
     * @return
     */
    private IElongCountryInfo findCountyByCountyCode(String countyCode, List<IElongCountryInfo> countrys) {
        // Returns the first country whose code equals countyCode, or null for an empty code, a
        // null list or no match.
        if (StringUtils.isEmpty(countyCode) || countrys == null) {
            return null;
        }
        for (IElongCountryInfo info : countrys) {
            if (info != null && countyCode.equals(info.getCountryCode()))
                return info;
        }
        return null;
    }

    /**
     * 通过地区选择，获取当前选择的地区区号信息。里面包含地区code信息。
     *
     * @param areaDesc
     * @param codeEntityList
     * @return
     */
    private AreaCodeEntity getCurrentAreaCodeEntityByAreaDesc(String areaDesc, List<AreaCodeEntity> codeEntityList) {
        // Returns the first entity whose acDsc equals the displayed label, or null.
        if (StringUtils.isEmpty(areaDesc) || codeEntityList == null || codeEntityList.size() <= 0) {
            return null;
        }
        for (AreaCodeEntity entity : codeEntityList) {
            if (entity != null && areaDesc.equals(entity.getAcDsc())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 通过手机号码，获取当前选择的地区区号信息。里面包含地区code信息。
     *
     * @param phoneNum
     * @param codeEntityList
     * @return
     */
    private AreaCodeEntity getCurrentAreaCodeEntityByPhoneNum(String phoneNum, List<AreaCodeEntity> codeEntityList) {
        // Compiles each entity's regRule and returns the first one that matches the whole number,
        // or null.
        if (StringUtils.isEmpty(phoneNum) || codeEntityList == null || codeEntityList.size() <= 0) {
            return null;
        }
        for (AreaCodeEntity entity : codeEntityList) {
            if (entity != null) {
                Pattern p = Pattern.compile(entity.getRegRule());
                Matcher m = p.matcher(phoneNum);
                if (m.matches()) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 判断证件列表中是否存在身份证
     *
     * @return
     */
    private boolean certificate4ShowContaisID() {
        // True when any shown row has type 0.
        if (certificates4Show != null && certificates4Show.size() > 0) {
            for (Certificate temp : certificates4Show) {
                if (temp != null && temp.idType == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断证件列表中是否存在港澳居住证
     *
     * @return
     */
    private String certificate4ShowContaisGA() {
        // Decrypted number of the first type-17 row, or null when there is none.
        if (certificates4Show != null && certificates4Show.size() > 0) {
            for (Certificate temp : certificates4Show) {
                if (temp != null && temp.idType == 17) {
                    return MyElongUtils.decodingAndDecrypt(temp.idNumber);
                }
            }
        }
        return null;
    }

    /**
     * 判断证件列表中是否存在台湾居住证
     *
     * @return
     */
    private String certificate4ShowContaisTW() {
        // Decrypted number of the first type-18 row, or null when there is none.
        if (certificates4Show != null && certificates4Show.size() > 0) {
            for (Certificate temp : certificates4Show) {
                if (temp != null && temp.idType == 18) {
                    return MyElongUtils.decodingAndDecrypt(temp.idNumber);
                }
            }
        }
        return null;
    }

    /**
     * 删除学生信息
     *
     * @param student
     */
    private void deleteStudentRequest(Student student) {
        // Sends deleteStudent for the student's id under the current user's card number.
        // processDeleteStudent continues the save chain, and any exception while building or
        // sending is logged.
        if (student != null) {
            try {
                DeleteStudentReq deleteStudentReq = new DeleteStudentReq();
                deleteStudentReq.cardNo = User.getInstance().getCardNo();
                deleteStudentReq.studentId = student.studentId;
                requestHttp(deleteStudentReq, MyElongAPI.deleteStudent, StringResponse.class, true);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
        }
    }

    /**
     * 删除证件信息
     *
     * @param certificatesIds
     */
    private void deleteCertificatesRequest(List<Long> certificatesIds) {
        // Sends one deleteCertificates request for all the ids. An empty list sends nothing, so
        // the caller must go on to addCustomer itself.
        try {
            if (certificatesIds != null && certificatesIds.size() > 0) {
                DeleteCertificateReq deleteCertificateReq = new DeleteCertificateReq();
                deleteCertificateReq.cardNo = User.getInstance().getCardNo();
                deleteCertificateReq.certificateIdList = certificatesIds;
                requestHttp(deleteCertificateReq, MyElongAPI.deleteCertificates, StringResponse.class, true);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }

    }

    /**
     * Non-static inner callback class, so each instance is tied to an activity instance. sexView's
     * text listener is built from it.
     */
    public abstract class onContentChangeListener {
        public abstract void onContentChange(Editable s);
    }

    /**
     * Callbacks of CertificateListAdapter's rows: delete a certificate, choose its type.
     */
    public interface CertificateDeleteListener {
        /**
         * hasNumber tells the receiver whether the row holds an entered number.
         */
        void onDeleteClick(int position, boolean hasNumber);
    }

    /**
     * Callback that carries only the position of the row whose type is to be chosen.
     */
    public interface CertificateChooseListener {
        void onChooseClick(int position);
    }
}
