/*
 * Collects a mailing address for an invoice and returns it to the caller as a JSON string.
 * initLocalData reads an optional address to edit from the intent, then initViewByLocalData starts
 * a one-shot location lookup, requests the area-code list and fills the form when editing. The
 * region and street come back through onActivityResult, either from a province picker or from a
 * map screen that needs the fine-location permission. The area-code response feeds both the picker
 * popup and the phone rule used by localValidated, and submit writes the form back into
 * currAddress through tackInfoBack.
 */
package com.velralio.myelong.activity.invoice;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.velralio.myelong.activity.MyElongAddressSelectProvinceActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.AreaCodeEntity;
import com.velralio.myelong.entity.AreaCodeListResponse;
import com.velralio.myelong.entity.MyElongAddressEntity;
import com.velralio.myelong.entity.request.AreaCodeReq;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.numberkeyboard.NumberKeyboardBinder;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.payment.utils.StringUtils;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailAddressFillinNotLoginActivity extends BaseVolleyActivity<IResponse<?>> implements ElongPermissions
        .PermissionCallbacks {

    /**
     * Request codes for startActivityForResult and the permission request; onActivityResult and
     * onPermissionsGranted switch on these same values, so they must stay distinct.
     */
    private final int ACTIVITY_SELECT_LOCALITION = 0;
    private final int ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE = 11;
    private final int RP_LOCATION = 4;

    @Bind(R.id.customer_name)
    EditTextWithDel customerName; //客户名

    @Bind(R.id.area_code)
    TextView areaCode; //国家或地区编号

    @Bind(R.id.phone_number)
    EditTextWithDel phoneNumber; //手机号
    @Bind(R.id.select_localization)
    TextView selectLocation; //选择城市或县
    @Bind(R.id.address)
    EditTextWithDel addressDetail; //详细地址
    @Bind(R.id.et_door_num)
    EditTextWithDel doorNum; //门牌号
    @Bind(R.id.postcode)
    EditTextWithDel postCode; //邮编

    /**
     * province, city and district hold the selected region. They start from the edited address,
     * are replaced by either picker result and are copied into the returned address as they are,
     * so they can still be null for a new address.
     */
    private String city; //选择城市名称
    private String province;
    private String district;
    private GetAddressV2 currAddress; //当前编辑的地址信息

    /**
     * Caches the raw area-code response so that a later tap on the area code can rebuild the
     * picker without a new request.
     */
    private JSONObject areaAndPhoneRegData; //国家编号和手机号正则表达式json
    private List<AreaCodeEntity> areaCodeEntities; //国家编号和手机号正则表达式json转实体
    private List<WithdrawPopWindow.PopEntity> areaListData; //选择框的数据列表
    private WithdrawPopWindow withdrawPopWindow; //选择框
    /**
     * Set when the area-code view is tapped and never reset. While it is false, a response may
     * replace the shown code with the first entry, and the popup is built but not shown.
     */
    private boolean clickRequestCode; //是否是主动点击
    private AreaCodeEntity currentAreaCodeEntity; //当前的国家编号和手机正则实体

    private int currentType; //add or edit address

    private MyElongAddressEntity addressEntity; //地图选择的地址实体

    private NumberKeyboardBinder numberKeyboardBinder; //自定义数字键盘控制器

    /**
     * Filled asynchronously by the location callback. They stay null until a fix arrives, and
     * until then gotoSelecedCity falls back to a fixed default.
     */
    private String locationProvince; //定位省
    private String locationCity; //定位城市

    /**
     * @function 绑定自定义数字键盘
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new binder is created on every focus change, and both numeric fields are registered
        // with it. onStop and onKeyDown use numberKeyboardBinder, which is assigned only here.
        numberKeyboardBinder = new NumberKeyboardBinder(this);
        numberKeyboardBinder.registerEditText(phoneNumber);
        numberKeyboardBinder.registerEditText(postCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared location service in case the callback in initBDLocation never arrived
        // to stop it.
        BDLocationManager.getInstance().stopLocationService();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        numberKeyboardBinder.unregisterEditText(phoneNumber);
        numberKeyboardBinder.unregisterEditText(postCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When intercepteBackKeyDown returns true, the back press is consumed and the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && numberKeyboardBinder.intercepteBackKeyDown()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        // The address to edit may arrive either as a GetAddressV2 object or as its JSON string.
        // Any other type, or no extra at all, leaves currAddress null and the screen works in add
        // mode.
        Serializable address = getIntent().getSerializableExtra("bundle_key_4_address_entity");
        if (address instanceof GetAddressV2) {
            currAddress = (GetAddressV2) address;
        } else if (address instanceof String) {
            address = (String) address;
            currAddress = JSONObject.parseObject((String) address, GetAddressV2.class);
        }

        // Seeds the region fields from the edited address so that the city picker and tackInfoBack
        // see them even if the user never changes the region.
        if (currAddress != null) {
            city = currAddress.city;
            province = currAddress.province;
            district = currAddress.area;
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_address_fillin_not_login);
        setHeader(R.string.invoice_address_add_title);
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        // The location lookup is asynchronous; initData runs at once without waiting for a fix.
        initBDLocation(); //初始化定位
        initData();
    }

    /**
     * *********************************************************************************************
     *
     * @function 初始定位
     */
    private void initBDLocation() {
        final BDLocationManager locatMer = BDLocationManager.getInstance();
        locatMer.requestLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationProvince = bdLocation.getProvince();
                locationCity = bdLocation.getCity();
                // Only the first fix is used: the service is stopped as soon as one location is
                // received.
                locatMer.stopLocationService();
            }
        });
    }


    /**
     * @function 编辑用的UI界面初始化操作
     */
    private void inflateUIForEdit() {
        if (currAddress == null) return;
        customerName.setText(currAddress.name);

        // An empty stored code is shown as +86. This mirrors tackInfoBack, which stores +86 as an
        // empty code.
        areaCode.setText(TextUtils.isEmpty(currAddress.areaCode) ? "+86" : currAddress.areaCode);
        phoneNumber.setText(currAddress.phoneNo);

        // Nulls become empty strings so that the comparison and concatenation below never show the
        // text null.
        if (StringUtils.isEmpty(province)) {
            province = "";
        }
        if (StringUtils.isEmpty(city)) {
            city = "";
        }
        if (StringUtils.isEmpty(district)) {
            district = "";
        }
        // When province equals city, the name is shown once: province X, city X and district Y
        // show "X Y", while P, C and D show "P C D".
        String showDesc = province.equals(city)
                ? province + " " + district : province + " " + city + " " + district;
        selectLocation.setText(showDesc);

        addressDetail.setText(currAddress.addressContent);
        doorNum.setText(currAddress.addressNumber);
        postCode.setText(currAddress.postCode);

    }


    /**
     * *********************************************************************************************
     *
     * @function 初始化数据
     */
    private void initData() {
        //清空
        areaCodeEntities = new ArrayList<AreaCodeEntity>();
        //获取区号和正则
        getAreaCodeRequest();
        //依据是否编辑填充信息
        inflateUIForEdit();
    }


    /**
     * @function 地图选择地址
     */
    @OnClick(R.id.tv_map_choose)
    void chooseAddress() {
        //申请权限
        if (hasLocationPermission()) {
            startActivityForResult(new Intent(this, MyElongAddressMapLocationActivity.class),
                    ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE);
        } else {
            // Without the permission, the map screen is opened later from onPermissionsGranted
            // once the user allows it.
            reqLocationPermission();
        }

    }

    @OnClick(R.id.tv_submit)
    void saveOrUpdateAddress() {
        // localValidated has already shown a toast for the first failing check when it returns
        // false.
        if (!localValidated()) return;
        tackInfoBack();
    }

    /**
     * @function 显示区号框
     */
    @OnClick(R.id.area_code)
    void showAreaCodePopWin() {
        // Marks the request as user-started so that processAreaCode shows the popup.
        clickRequestCode = true;
        // With a cached response the popup is rebuilt and shown at once. Otherwise the new
        // response reaches processAreaCode through onTaskPost, which shows the popup because the
        // flag is already set.
        if (areaAndPhoneRegData != null) {
            processAreaCode(areaAndPhoneRegData);
        } else {
            //获取区号和正则
            getAreaCodeRequest();
        }

    }

    /**
     * @function 跳转选择城市
     */
    @OnClick(R.id.select_localization)
    void gotoSelecedCity() {
        Intent intent = new Intent(this, MyElongAddressSelectProvinceActivity.class);

        // Seeds the picker with the current selection when both province and city are set.
        // Otherwise it uses the located province, plus the city if known, and if there is no fix
        // it uses a fixed default pair.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            intent.putExtra("province", province);
            intent.putExtra("city", city);
        } else {
            if (TextUtils.isEmpty(locationProvince)) {
                intent.putExtra("province", "北京市");
                intent.putExtra("city", "北京市");
            } else {
                intent.putExtra("province", locationProvince);
                if (!TextUtils.isEmpty(locationCity))
                    intent.putExtra("city", locationCity);
            }

        }

        startActivityForResult(intent, ACTIVITY_SELECT_LOCALITION);
    }


    /**
     * @param mapiRequest
     * @param response
     * @function Volley结果返回
     */
    @Override
    public void onTaskPost(ElongRequest mapiRequest, IResponse<?> response) {
        super.onTaskPost(mapiRequest, response);
        if (null == response) {
            return;
        }
        JSONObject json;
        try {
            // A parse failure is logged and the response is dropped; checkNetworkResponse then
            // decides whether the parsed payload counts as a success.
            json = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }
        if (!checkNetworkResponse(json)) {
            return;
        }
        //依据请求时类型处理不同逻辑
        switch ((MyElongAPI) mapiRequest.getRequestOption().getHusky()) {
            case getAreaCode: {
                // Caches the response for later taps, then refreshes the picker rows and the
                // current phone rule.
                areaAndPhoneRegData = json;
                processAreaCode(json);
            }
            break;

            default:
                break;
        }
    }


    /**
     * 判断是否有定位权限
     *
     * @return true / false
     */
    public boolean hasLocationPermission() {
        return ElongPermissions.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * 申请定位权限
     */
    public void reqLocationPermission() {
        // The outcome arrives in onPermissionsGranted or onPermissionsDenied with requestCode
        // RP_LOCATION.
        ElongPermissions.requestPermissions(this, getString(R.string.request_permission_location),
                RP_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * 返回地址信息
     */
    private void tackInfoBack() {
        Intent intent = new Intent();
        if (null == currAddress) {
            // A new address gets a fresh object. An edit updates the passed object in place, which
            // keeps any fields the form does not show.
            currAddress = new GetAddressV2();
        }
        currAddress.addressContent = addressDetail.getText().toString().trim();
        // The shown code is stored without its plus sign, and 86 is stored as empty: +852 becomes
        // 852, while +86 becomes the empty string.
        String code = "86".equals(areaCode.getText().toString().replace("+", "")) ? "" : areaCode.getText().toString()
                .replace("+", "");
        currAddress.areaCode = code;
        currAddress.city = city;
        currAddress.name = customerName.getText().toString().trim();
        currAddress.phoneNo = phoneNumber.getText().toString().trim();
        currAddress.province = province;
        currAddress.area = district;
        currAddress.addressNumber = doorNum.getText().toString().trim();
        currAddress.postCode = postCode.getText().toString().trim();
        // The caller reads the address from the invoiceAddresses extra as a JSON string.
        intent.putExtra("invoiceAddresses", JSON.toJSONString(currAddress));
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * @function 回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_SELECT_LOCALITION: {
                    // A newly picked region replaces the old one, and the street text, which may
                    // not belong to it, is cleared.
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("area");
                    // Unlike the map branch, this always shows all three parts, even when province
                    // equals city.
                    selectLocation.setText(province + " " + city + " " + district);
                    addressDetail.setText("");
                }
                break;
                case ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE:
                    // A missing intent or a missing entity leaves the form unchanged.
                    if (data == null)
                        return;
                    addressEntity = (MyElongAddressEntity) data.getSerializableExtra("location_address_entity");
                    if (addressEntity == null)
                        return;

                    // Empty parts become empty strings, so after a map choice the region fields
                    // never hold null.
                    String provinceStr = TextUtils.isEmpty(addressEntity.addressProvince) ? "" :
                            addressEntity.addressProvince;
                    String cityStr = TextUtils.isEmpty(addressEntity.addressCity) ? "" : addressEntity.addressCity;
                    String districtStr = TextUtils.isEmpty(addressEntity.addressDistrict) ? "" : addressEntity
                            .addressDistrict;
                    province = provinceStr;
                    city = cityStr;
                    district = districtStr;

                    String showDesc = provinceStr.equals(cityStr) ? provinceStr + " " + districtStr
                            : provinceStr + " " + cityStr + " " + districtStr;
                    selectLocation.setText(showDesc);

                    // Joins the full description with the name and removes every literal text null
                    // from the result. For example, a null name with description D first gives
                    // "Dnull" and is then shown as "D".
                    String addrStr = addressEntity.addressFullDesc + addressEntity.addressName;
                    addressDetail.setText(addrStr.replace("null", ""));
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * @function 本地校验
     */
    private boolean localValidated() {
        // Checks run in order and stop at the first failure, each showing one toast: required
        // fields, name characters, blocked characters or words, name length, then phone format.
        if (TextUtils.isEmpty(customerName.getText())) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(phoneNumber.getText())) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(selectLocation.getText())) {
            Toast.makeText(this, "请填写省市信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(addressDetail.getText())) {
            Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        //校验姓名
        if (!ElongValidator.checkStringWithRegex(customerName.getText().toString(), "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
            Toast.makeText(this, getString(R.string.name_warning_addcreditcard), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (ElongValidator.checkStringWithLimitCharacter(customerName.getText().toString(), ElongValidator
                .CHARACTER_LIMITSTRING) || ElongValidator.checkStringWithLimitWords(customerName.getText()
                .toString(), getString(R.string.limitwords))) {
            Toast.makeText(this, "姓名包含非法字符", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length counts UTF-16 units, so 50 such characters pass and 51 fail.
        if (customerName.getText().toString().length() > 50) {
            Toast.makeText(this, "姓名字数超过50字", Toast.LENGTH_SHORT).show();
            return false;
        }
        // With a known area-code entity, its code is prefixed to the number before matching its
        // rule. For example, code 852 with input 91234567 tests 85291234567.
        if (currentAreaCodeEntity != null) {
            String reqCode = currentAreaCodeEntity.getAcCode();
            if (StringUtils.isEmpty(reqCode)) {
                reqCode = "";
            }
            String reqPhone = reqCode + phoneNumber.getText().toString();
            String validatorRegex = currentAreaCodeEntity.getRegRule();
            // If the entity has no rule, the built-in pattern is used on the bare number without
            // the code prefix: a 1, one digit, then nine more digits.
            if (StringUtils.isEmpty(validatorRegex)) {
                validatorRegex = "^(1[0-9])\\d{9}";
                reqPhone = phoneNumber.getText().toString();
            }
            if (!ElongValidator.checkStringWithRegex(reqPhone, validatorRegex)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // The same built-in pattern applies before the list has loaded, or when the shown code
            // matches no entry.
            if (!ElongValidator.checkStringWithRegex(phoneNumber.getText().toString(), "^(1[0-9])\\d{9}")) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * @function 获取区号和正则表达式
     */
    private void getAreaCodeRequest() {
        try {
            AreaCodeReq areaCodeReq = new AreaCodeReq();
            // The response is handled asynchronously in onTaskPost under MyElongAPI.getAreaCode.
            areaCodeReq.language = 1;
            requestHttp(areaCodeReq, MyElongAPI.getAreaCode, StringResponse.class, true);
        } catch (Exception e) {
            // A failure here is only logged and leaves areaAndPhoneRegData null, so the next tap
            // on the area code sends the request again.
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    /**
     * @param json
     * @function 处理区号和正则json解析
     */
    private void processAreaCode(JSONObject json) {
        AreaCodeListResponse entity = JSON.toJavaObject(json, AreaCodeListResponse.class);
        // A response with no list leaves the earlier entities, the current rule and the popup
        // unchanged.
        if (entity == null || entity.getAreaCodeEntities() == null)
            return;
        areaCodeEntities = entity.getAreaCodeEntities();
        //如果不是点击请求，也不是编辑，就把区号设置为第一个（显示名称）
        if (!clickRequestCode && null == currAddress && areaCodeEntities != null && areaCodeEntities.size() >
                0) {
            // The first entry is auto-selected only in add mode and before any tap, so an edited
            // address keeps its own code. An empty first code is shown as +86.
            areaCode.setText(TextUtils.isEmpty(areaCodeEntities.get(0).getAcCode()) ? "+86"
                    : areaCodeEntities.get(0).getAcCode());
        }
        //依据当前编号......默认指定执行检验
        currentAreaCodeEntity = getAreaEntityByCode(areaCode.getText().toString().replace("+", ""), areaCodeEntities);
        //处理列表数据
        String areaCodeNoAddFlag = areaCode.getText().toString().replace("+", "");
        getAreaData4UI(areaCodeEntities, areaCodeNoAddFlag);

    }

    /**
     * @param entityList
     * @function 获取数据并执行UI刷新
     */
    private void getAreaData4UI(List<AreaCodeEntity> entityList, String currentDesc) {
        // Each non-null entity becomes a popup row showing its description. A row is marked
        // selected when its code equals currentDesc, or when currentDesc is 86 and its code is
        // empty.
        if (entityList != null && entityList.size() > 0) {
            areaListData = new ArrayList<WithdrawPopWindow.PopEntity>();
            for (AreaCodeEntity temp : entityList) {
                if (temp != null) {
                    WithdrawPopWindow.PopEntity p = new WithdrawPopWindow.PopEntity();
                    if (!TextUtils.isEmpty(currentDesc) && currentDesc.equals(temp.getAcCode())) {
                        p.setSeleced(true);
                    }
                    if ("86".equals(currentDesc) && TextUtils.isEmpty(temp.getAcCode())) {
                        p.setSeleced(true);
                    }
                    p.setItemLeftShow(true);
                    p.setItemDesc(temp.getAcDsc());
                    areaListData.add(p);
                }

            }

        }
        // If entityList is empty, areaListData keeps its earlier rows and the popup is rebuilt
        // from them. If no rows ever existed, no popup is created.
        if (areaListData == null || areaListData.size() <= 0)
            return;
        withdrawPopWindow = new WithdrawPopWindow(this, areaListData, new WithdrawPopWindow.OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(WithdrawPopWindow.PopEntity seleced, int position) {
                // The chosen position indexes areaCodeEntities directly. An empty code is shown as
                // +86, and any other code as a plus sign followed by the code. The phone field is
                // cleared since its contents were typed under the previous rule.
                if (areaCodeEntities != null && areaCodeEntities.size() > 0) {
                    currentAreaCodeEntity = areaCodeEntities.get(position);
                    String localAreaCode;
                    if (TextUtils.isEmpty(currentAreaCodeEntity.getAcCode())) {
                        localAreaCode = "+86";
                    } else {
                        localAreaCode = "+" + currentAreaCodeEntity.getAcCode();
                    }
                    areaCode.setText(localAreaCode);
                    phoneNumber.setText("");
                }

            }
        });
        withdrawPopWindow.setPopTitle("选择国家或地区");
        withdrawPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        if (withdrawPopWindow != null) {
            withdrawPopWindow.setOutsideTouchable(true);
            // The popup is rebuilt on every response but shown only after a user tap.
            if (clickRequestCode) {
                withdrawPopWindow.showAtLocation(getWindow()
                        .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * @param areaCode
     * @param entityList
     * @return
     * @function 依据编号获取实体
     */
    private AreaCodeEntity getAreaEntityByCode(String areaCode, List<AreaCodeEntity> entityList) {
        // Linear search in which code 86 matches only an entry with an empty code, never one whose
        // code is literally 86. Any other code needs an exact match, and no match or an empty list
        // returns null.
        if (entityList != null && entityList.size() > 0) {
            for (AreaCodeEntity temp : entityList) {
                if (temp != null) {
                    if ("86".equals(areaCode)) {
                        if (TextUtils.isEmpty(temp.getAcCode()))
                            return temp;
                        else
                            continue;
                    }
                    if (areaCode.equals(temp.getAcCode())) {
                        return temp;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RP_LOCATION:
                // Granting the permission goes on with the map choice that chooseAddress started.
                startActivityForResult(new Intent(this, MyElongAddressMapLocationActivity.class),
                        ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RP_LOCATION:
                // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
                // This will display a dialog directing them to enable the permission in app settings.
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
                // On any denial the map screen stays closed; the settings dialog appears only
                // after a permanent denial.
                break;

            default:
                break;
        }
    }
}
