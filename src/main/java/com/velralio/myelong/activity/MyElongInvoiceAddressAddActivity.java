/*
 * Lets the user create a new invoice mailing address or edit an existing one, in a mode chosen by
 * the "invoiceAddressMode" intent extra. initLocalData reads the mode and any address being
 * edited; initContentView picks the header from that mode, and onCreate then fills the views,
 * starts a one-shot location lookup and requests the area-code list. Saving runs CurrentValidate,
 * whose checks stop at the first failure. A logged-out user gets the address back as a JSON
 * result, while a logged-in user triggers an add or modify request that onTaskPost finishes.
 * currentAreaCodePosition and areaCodeEntities are shared by validation, request building, the
 * code popup and the list response.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.AreaCodeListAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.entity.AreaCodeEntity;
import com.velralio.myelong.entity.AreaCodeListResponse;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.request.AddAddressReq;
import com.velralio.myelong.entity.request.AreaCodeReq;
import com.velralio.myelong.entity.request.ModifyAddressReq;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.numberkeyboard.NumberKeyboardBinder;
import com.velralio.myelong.ui.CommonTravellerChooseView;
import com.velralio.myelong.ui.CustomRelativeLayout;
import com.velralio.myelong.ui.CustomerRelativeLayoutNotSingeLine;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.StringUtils;
import com.velralio.utils.BDLocationManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新建 或者 编辑报销凭证的地址
 */
public class MyElongInvoiceAddressAddActivity extends BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener
{
    /**
     * Log tag passed to LogWriter whenever a request or parse fails.
     */
    private static final String TAG = "MyElongInvoiceAddressAddActivity";

    /**
     * Request code for the province/city picker; onActivityResult only handles results that carry
     * this code.
     */
    public final static int ACTIVITY_SELECT_LOCALITION = 0;

    /**
     * Mode value for creating an address; any other value read from the intent, including the
     * default 0, gives no header title and makes onValidateSucceed send nothing.
     */
    private final static int ADD_INVOICE_ADDRESS_TYPE = 1;

    /**
     * Mode value for editing; only in this mode is addressInfo read from the intent and its id and
     * default flag copied into the result or request.
     */
    private final static int UPDATE_INVOICE_ADDRESS_TYPE = 2;

    private CustomRelativeLayout customerNameView;

    private CustomRelativeLayout phoneNumberView;

    private CommonTravellerChooseView localizationView;

    private CustomerRelativeLayoutNotSingeLine addressView;

    private CustomRelativeLayout postCodeView;

    /**
     * Selected region, seeded from the edited address and replaced by the picker result;
     * validation needs at least one of the two to be non-empty.
     */
    private String province, city;

    /**
     * Mode read in initLocalData; initContentView reads it, so initLocalData has to run first.
     */
    private int mType;

    /**
     * Address being edited; null when creating. When the area-code list arrives, it decides
     * whether the list's first entry or the entry matching this address is selected.
     */
    private MyElongInvoiceAddressEntity addressInfo;

    private NumberKeyboardBinder mNumberKeyboardBinder;

    /**
     * Filled by the location callback at some later point; only used as the picker's starting
     * province when the user has not chosen a region.
     */
    private String BDLocationProvince;

    private String BDLocationCity;

    /**
     * Built on the first popup and then reused, so it keeps the list it was created with.
     */
    private AreaCodeListAdapter areaCodeAdapter;

    /**
     * Index into areaCodeEntities for the chosen code. Every read checks it against the list size,
     * and falls back to "86" when the index is out of range or the entry's code is empty.
     */
    private int currentAreaCodePosition = 0;

    /**
     * Stays null until a getAreaCode response passes checkNetworkResponse.
     */
    private ArrayList<AreaCodeEntity> areaCodeEntities;

    private LinearLayout chooseAreaCodeView;

    private TextView areaCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The callback stops the location service after the first fix, so only one province/city
        // pair is ever recorded.
        final BDLocationManager locationManager = BDLocationManager.getInstance();
        locationManager.requestLocation(new BDLocationListener()
        {
            @Override
            public void onReceiveLocation(BDLocation location)
            {
                BDLocationProvince = location.getProvince();
                BDLocationCity = location.getCity();
                locationManager.stopLocationService();
            }
        });

        // Created here because onResume registers edit texts with it and onStop unregisters them.
        mNumberKeyboardBinder = new NumberKeyboardBinder(this);
        getAreaCodeRequest();
        // Reads views that initViewByLocalData assigns, so it relies on that hook having run
        // inside super.onCreate.
        initViewByData();
    }

    /**
     * Phone and post-code fields are registered with the number keyboard on every resume and
     * unregistered in onStop, keeping each visible period balanced.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        mNumberKeyboardBinder.registerEditText(phoneNumberView.getEditText());
        mNumberKeyboardBinder.registerEditText(postCodeView.getEditText());
    }

    /**
     * Sends the area-code list request; the reply is handled in onTaskPost under getAreaCode.
     * Failures are only logged, and a later tap on the code chooser retries.
     */
    private void getAreaCodeRequest()
    {
        try
        {
            AreaCodeReq areaCodeReq = new AreaCodeReq();
            areaCodeReq.language = 1;
            requestHttp(areaCodeReq, MyElongAPI.getAreaCode, StringResponse.class);
        }
        catch (Exception e)
        {
            LogWriter.logException(TAG, "", e);
        }

    }

    /**
     * The title depends on mType, so no title is set when the mode is neither add nor update.
     */
    @Override
    protected void initContentView()
    {
        setContentView(R.layout.activity_invoice_address_add);
        if (mType == ADD_INVOICE_ADDRESS_TYPE)
        {
            setHeader(R.string.invocie_address_add_title);
        }
        else if (mType == UPDATE_INVOICE_ADDRESS_TYPE)
        {
            setHeader(R.string.invocie_address_update_title);
        }

    }

    /**
     * The caller may pass the edited address either as the entity itself or as a JSON string, the
     * same form sendAddressBack returns. Any other type leaves addressInfo null.
     */
    @Override
    protected void initLocalData(Bundle savedInstanceState)
    {
        super.initLocalData(savedInstanceState);
        Intent intent = getIntent();
        mType = intent.getIntExtra("invoiceAddressMode", 0);
        if (mType == UPDATE_INVOICE_ADDRESS_TYPE)
        {
            Serializable obj = intent.getSerializableExtra("addressInfo");
            if (obj instanceof MyElongInvoiceAddressEntity)
            {
                addressInfo = (MyElongInvoiceAddressEntity) obj;
            }
            else if (obj instanceof String)
            {
                addressInfo = JSONObject.parseObject((String) obj, MyElongInvoiceAddressEntity.class);
            }
        }

    }

    /**
     * Copies the edited address into the form and seeds province/city. The phone is shown only
     * when it has at least 8 characters, so a shorter stored number leaves the field empty.
     * Example: province "广东省" and city "深圳市" display as "广东省深圳市". A new address starts with "+86",
     * which the first list entry may later replace.
     */
    private void initViewByData()
    {
        if (addressInfo != null)
        {
            customerNameView.setText(addressInfo.getName());
            if (!TextUtils.isEmpty(addressInfo.getAreaCode()))
            {
                areaCodeView.setText("+" + addressInfo.getAreaCode());
            }
            if (!TextUtils.isEmpty(addressInfo.getPhoneNumber()) && addressInfo.getPhoneNumber().length() >= 8)
            {
                phoneNumberView.setText(addressInfo.getPhoneNumber());
            }

            if (!TextUtils.isEmpty(addressInfo.getProvince()) || !TextUtils.isEmpty(addressInfo.getCity()))
            {
                localizationView.setCustomerOptionContent(addressInfo.getProvince() + addressInfo.getCity());
            }
            addressView.setText(addressInfo.getAddressContent());
            postCodeView.setText(addressInfo.getPostCode());
            province = addressInfo.getProvince();
            city = addressInfo.getCity();
        }
        else
        {
            areaCodeView.setText("+86");
        }

    }

    /**
     * Binds the form views; the save button, code chooser and region chooser all send their clicks
     * to onClick.
     */
    @Override
    protected void initViewByLocalData()
    {
        super.initViewByLocalData();
        findViewById(R.id.address_save).setOnClickListener(this);
        customerNameView = (CustomRelativeLayout) findViewById(R.id.customer_name);
        chooseAreaCodeView = (LinearLayout) findViewById(R.id.areacode_choose);
        chooseAreaCodeView.setOnClickListener(this);
        areaCodeView = (TextView) findViewById(R.id.area_code);
        phoneNumberView = (CustomRelativeLayout) findViewById(R.id.phone_number);
        localizationView = (CommonTravellerChooseView) findViewById(R.id.select_localization);
        localizationView.setOnClickListener(this);
        addressView = (CustomerRelativeLayoutNotSingeLine) findViewById(R.id.address);
        postCodeView = (CustomRelativeLayout) findViewById(R.id.postcode);
    }

    @Override
    public void onClick(View v)
    {
        // The soft keyboard is hidden before any handling, even while the window is locked.
        MyElongUtils.hidenputKeyboardImmediately(this, v);
        if (!isWindowLocked())
        {
            super.onClick(v);
            switch (v.getId())
            {
                case R.id.areacode_choose:
                    // Opens the popup only once the list is loaded; otherwise this tap re-requests
                    // the list and the user must tap again after it arrives.
                    if (areaCodeEntities != null && areaCodeEntities.size() > 0)
                    {
                        showAreaCodeSelectWindow();
                    }
                    else
                    {
                        getAreaCodeRequest();
                    }
                    break;
                case R.id.select_localization:
                    Intent intent = new Intent(MyElongInvoiceAddressAddActivity.this,
                            MyElongAddressSelectProvinceActivity.class);
                    // Starting region for the picker, in priority order: the pair already chosen
                    // (both parts needed), then the located province with its city if known, and
                    // otherwise "北京市" for both.
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city))
                    {
                        intent.putExtra("province", province);
                        intent.putExtra("city", city);
                    }
                    else
                    {
                        if (TextUtils.isEmpty(BDLocationProvince))
                        {
                            intent.putExtra("province", "北京市");
                            intent.putExtra("city", "北京市");
                        }
                        else
                        {
                            intent.putExtra("province", BDLocationProvince);
                            if (!TextUtils.isEmpty(BDLocationCity))
                            {
                                intent.putExtra("city", BDLocationCity);
                            }
                        }
                    }
                    startActivityForResult(intent, ACTIVITY_SELECT_LOCALITION);
                    break;

                case R.id.address_save:
                    CurrentValidate();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Popup id 1 is the value checked in onValueSelected; the current position is passed so that
     * row starts out selected.
     */
    private void showAreaCodeSelectWindow()
    {
        if (areaCodeAdapter == null)
        {
            areaCodeAdapter = new AreaCodeListAdapter();
            areaCodeAdapter.setData(areaCodeEntities);
        }
        PopupWindowUtils.popupValueSingleCheckListAutoSelect(this, 1, getString(R.string.area_from_title),
                areaCodeAdapter, currentAreaCodePosition, this);
    }

    /**
     * Only a RESULT_OK reply from the region picker updates the region; cancelling keeps the
     * previous choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case ACTIVITY_SELECT_LOCALITION:
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    // The display text is the two parts joined with no separator, the same form
                    // initViewByData uses.
                    localizationView.setCustomerOptionContent(province + city);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs the checks in a fixed order and shows a toast for the first one that fails: name,
     * phone, region and address are required. Then the name must match the letters, slash and CJK
     * pattern, avoid limited characters and words, and stay within 50 characters. Then the phone
     * must match its rule, and the address must avoid limited characters and words and stay within
     * 200 characters. The post code is not checked. On success, a logged-out user gets the address
     * returned locally; otherwise it is sent to the server.
     */
    private void CurrentValidate()
    {
        String name = customerNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name))
        {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
        }
        else
        {
            String phonenumber = phoneNumberView.getText().toString().trim();
            if (TextUtils.isEmpty(phonenumber))
            {
                Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            }
            else
            {
                if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city))
                {
                    Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String address = addressView.getText().toString().trim();
                    if (TextUtils.isEmpty(address))
                    {
                        Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        String postCode = postCodeView.getText().toString().trim();

                        if (!ElongValidator.checkStringWithRegex(name, "^[/a-zA-Z\u4E00-\u9FA5]+$"))
                        {
                            Toast.makeText(this, getString(R.string.name_warning_addcreditcard), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            if (ElongValidator
                                    .checkStringWithLimitCharacter(name, ElongValidator.CHARACTER_LIMITSTRING)
                                    || ElongValidator.checkStringWithLimitWords(name, getString(R.string.limitwords)))
                            {
                                Toast.makeText(this, "姓名包含非法字符", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {

                                if (name.length() > 50)
                                {
                                    Toast.makeText(this, "姓名字数超过50字", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    String regular = "";
                                    // Uses the selected code entry when the list is loaded;
                                    // otherwise the fallback pattern is applied to the bare
                                    // number.
                                    if (areaCodeEntities != null && areaCodeEntities.size() > currentAreaCodePosition)
                                    {
                                        String areaCode = areaCodeEntities.get(currentAreaCodePosition).getAcCode();
                                        if (StringUtils.isEmpty(areaCode))
                                        {
                                            areaCode = "";
                                        }
                                        // the rule of the area code validates the number with its prefix
                                        String phone = areaCode + phonenumber;
                                        String rule = areaCodeEntities.get(currentAreaCodePosition).getRegRule();
                                        if (StringUtils.isEmpty(rule))
                                        {
                                            // With no rule, the bare number must start with 1 and
                                            // have 11 digits: "13812345678" passes, and a 10-digit
                                            // number fails.
                                            rule = "^(1[0-9])\\d{9}";
                                            phone = phonenumber;
                                        }
                                        regular = rule;
                                        if (!ElongValidator.checkStringWithRegex(phone, regular))
                                        {

                                            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        regular = "^(1[0-9])\\d{9}";
                                        if (!ElongValidator.checkStringWithRegex(phonenumber, regular))
                                        {

                                            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    if (ElongValidator
                                            .checkStringWithLimitCharacter(address, ElongValidator.CHARACTER_LIMITSTRING))
                                    {
                                        Toast.makeText(this, "地址包含非法字符", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        if (ElongValidator.checkStringWithLimitWords(address,
                                                getString(R.string.limitwords)))
                                        {
                                            Toast.makeText(this, "地址包含非法字符", Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {

                                            if (address.length() > 200)
                                            {
                                                Toast.makeText(this, "地址字数超过200字", Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                // Logged-out users have no card number to send, so
                                                // the address is handed back to the calling screen
                                                // instead.
                                                if (!User.getInstance().isLogin())
                                                {
                                                    sendAddressBack(name, phonenumber, address, postCode);
                                                }
                                                else
                                                {
                                                    onValidateSucceed(name, phonenumber, address, postCode);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Builds the entity from the validated fields, using the selected code or "86" when none is
     * set. In update mode the existing id and default flag are copied over. It returns the entity
     * as a JSON string under "addressInfo", the key and form that initLocalData accepts, and then
     * closes the screen.
     */
    private void sendAddressBack(String name, String phonenumber, String address, String postCode)
    {
        MyElongInvoiceAddressEntity item = new MyElongInvoiceAddressEntity();
        item.setAddressContent(address);
        if (areaCodeEntities != null && areaCodeEntities.size() > currentAreaCodePosition
                && !TextUtils.isEmpty(areaCodeEntities.get(currentAreaCodePosition).getAcCode()))
        {
            item.setAreaCode(areaCodeEntities.get(currentAreaCodePosition).getAcCode());
        }
        else
        {
            item.setAreaCode("86");
        }

        item.setPhoneNumber(phonenumber);
        item.setName(name);
        item.setCity(city);
        item.setPostCode(postCode);
        item.setProvince(province);
        if (mType == UPDATE_INVOICE_ADDRESS_TYPE)
        {
            item.setId(addressInfo.getId());
            item.setDefAddress(addressInfo.isDefault());
        }

        Intent intent = new Intent();
        intent.putExtra("addressInfo", JSONObject.toJSONString(item));
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * Sends an add or modify request, with the user's card number, for the validated fields. The
     * area code falls back to "86" in the same way as in sendAddressBack, and modify also carries
     * the edited address's id and default flag. The response is handled in onTaskPost; exceptions
     * while building the request are only logged.
     */
    public void onValidateSucceed(String name, String phonenumber, String address, String postCode)
    {
        try
        {
            switch (mType)
            {
                case ADD_INVOICE_ADDRESS_TYPE:
                    AddAddressReq addReq = new AddAddressReq();
                    addReq.CardNo = User.getInstance().getCardNo();
                    addReq.Address = address;
                    if (areaCodeEntities != null && areaCodeEntities.size() > currentAreaCodePosition
                            && !TextUtils.isEmpty(areaCodeEntities.get(currentAreaCodePosition).getAcCode()))
                    {
                        addReq.AreaCode = areaCodeEntities.get(currentAreaCodePosition).getAcCode();
                    }
                    else
                    {
                        addReq.AreaCode = "86";
                    }
                    addReq.PhoneNo = phonenumber;
                    addReq.Name = name;
                    addReq.Province = province;
                    addReq.City = city;
                    addReq.PostCode = postCode;
                    requestHttp(addReq, MyElongAPI.addAddress, StringResponse.class, true);
                    break;
                case UPDATE_INVOICE_ADDRESS_TYPE:
                    ModifyAddressReq modifyReq = new ModifyAddressReq();
                    modifyReq.CardNo = User.getInstance().getCardNo();
                    modifyReq.Address = address;
                    modifyReq.PhoneNo = phonenumber;
                    modifyReq.Name = name;
                    if (areaCodeEntities != null && areaCodeEntities.size() > currentAreaCodePosition
                            && !TextUtils.isEmpty(areaCodeEntities.get(currentAreaCodePosition).getAcCode()))
                    {
                        modifyReq.AreaCode = areaCodeEntities.get(currentAreaCodePosition).getAcCode();
                    }
                    else
                    {
                        modifyReq.AreaCode = "86";
                    }
                    modifyReq.Province = province;
                    modifyReq.City = city;
                    modifyReq.PostCode = postCode;
                    modifyReq.Id = addressInfo.getId();
                    modifyReq.DefAddress = addressInfo.isDefault();
                    requestHttp(modifyReq, MyElongAPI.modifyAddress, StringResponse.class, true);
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * Every reply is parsed as JSON from the string content, and a parse failure is logged and
     * ignored. The API tag stored with the request picks the branch. Only replies that pass
     * checkNetworkResponse are acted on: add and modify close the screen, and getAreaCode stores
     * the list and picks the current position.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        super.onTaskPost(request, t);
        JSONObject result = null;
        if (t != null)
        {
            try
            {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            }
            catch (JSONException e)
            {
                LogWriter.logException(TAG, "", e);
                return;
            }

            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            if (checkNetworkResponse(result))
            {
                switch (myElongAPI)
                {

                    case addAddress:
                        backToLastPage();
                        break;
                    case modifyAddress:
                        backToLastPage();
                        break;
                    case getAreaCode:
                        AreaCodeListResponse areaCodeListResponse = JSON.toJavaObject(result, AreaCodeListResponse.class);
                        if(areaCodeListResponse != null && areaCodeListResponse.getAreaCodeEntities() != null)
                        {
                            areaCodeEntities = (ArrayList<AreaCodeEntity>) areaCodeListResponse.getAreaCodeEntities();
                            if (areaCodeEntities != null && areaCodeEntities.size() > 0)
                            {
                                // For a new address the first entry is selected and displayed,
                                // showing "+86" when its code is empty.
                                if (addressInfo == null)
                                {
                                    if (TextUtils.isEmpty(areaCodeEntities.get(0).getAcCode()))
                                    {
                                        areaCodeView.setText("+86");
                                    }
                                    else
                                    {
                                        areaCodeView.setText("+" + areaCodeEntities.get(0).getAcCode());
                                    }
                                    currentAreaCodePosition = 0;
                                }
                                else
                                {
                                    // select the area code of the address being edited
                                    boolean isFind = false;
                                    // An empty code counts as "86" when matched. Example: an
                                    // edited code "852" against the list ["86", "852"] selects
                                    // position 1, and no match falls back to 0. This branch leaves
                                    // the displayed code as initViewByData set it.
                                    for (int i = 0; i < areaCodeEntities.size(); i++)
                                    {
                                        String areaCode;
                                        areaCode = areaCodeEntities.get(i).getAcCode();
                                        if (TextUtils.isEmpty(areaCode))
                                        {
                                            areaCode = "86";
                                        }
                                        if (areaCode.equals(addressInfo.getAreaCode()))
                                        {
                                            currentAreaCodePosition = i;
                                            isFind = true;
                                            break;
                                        }
                                    }
                                    if (!isFind)
                                    {
                                        currentAreaCodePosition = 0;
                                    }
                                }

                            }
                        }
                        
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Used for both add and modify replies; it sets RESULT_OK with no data, unlike
     * sendAddressBack.
     */
    private void backToLastPage()
    {
        Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        back();
    }

    /**
     * Handles the area-code popup (id 1); the picked index defaults to 0 when it cannot be
     * converted. Nothing happens if the same row is picked again. Otherwise the displayed code is
     * updated, with "+86" when the code is empty or the index is out of range. The phone field is
     * also cleared, so the number gets re-entered under the new code's rule.
     */
    @Override
    public void onValueSelected(int id, Object... values)
    {
        if (id == 1)
        {
            int idx = MyElongUtils.convertToInt(values[0], 0);;
            if (currentAreaCodePosition != idx)
            {
                currentAreaCodePosition = idx;
                if (areaCodeEntities != null && areaCodeEntities.size() > currentAreaCodePosition
                        && !TextUtils.isEmpty(areaCodeEntities.get(currentAreaCodePosition).getAcCode()))
                {
                    areaCodeView.setText("+" + areaCodeEntities.get(currentAreaCodePosition).getAcCode());
                }
                else
                {
                    areaCodeView.setText("+86");
                }
                
                phoneNumberView.setText("");
            }
        }
    }

    /**
     * Also stops the location service when the screen closes before the one-shot callback has
     * fired.
     */
    @Override
    protected void onDestroy()
    {
        BDLocationManager.getInstance().stopLocationService();
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mNumberKeyboardBinder.unregisterEditText(phoneNumberView.getEditText());
        mNumberKeyboardBinder.unregisterEditText(postCodeView.getEditText());

    }

    /**
     * The binder sees the back key first. When it reports it has intercepted the key, false is
     * returned and super is not called, so the activity does not handle this press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && mNumberKeyboardBinder.intercepteBackKeyDown())
        {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
