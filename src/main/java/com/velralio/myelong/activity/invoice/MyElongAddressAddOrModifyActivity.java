/*
 * Runs the screen for adding a new postal address or editing an existing one, with the edit case
 * chosen by whether the launching intent carries a GetAddressV2 under
 * "bundle_key_4_address_entity". initLocalData reads the intent first, and initViewByLocalData
 * then starts a one-shot Baidu location fix and fills the form. The region is picked either in a
 * province picker or in a map picker that needs location permission; both return through
 * onActivityResult into the shared province, city and area fields. Country calling codes come from
 * a getAreaCode request whose JSON is cached and turned into a bottom popup. The form is checked
 * locally before a save request, and every network reply is sent on by its API enum in onTaskPost.
 */
package com.velralio.myelong.activity.invoice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.AreaCodeEntity;
import com.velralio.myelong.entity.AreaCodeListResponse;
import com.velralio.myelong.entity.MyElongAddressEntity;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.request.AreaCodeReq;
import com.velralio.myelong.entity.request.DeleteAddressV2Req;
import com.velralio.myelong.entity.request.SaveOrUpdateAddressV2Req;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.entity.response.SaveOrUpdateAddressV2Resp;
import com.velralio.myelong.numberkeyboard.NumberKeyboardBinder;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.Switch;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.payment.utils.StringUtils;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Works as the PermissionCallbacks target for ElongPermissions, so the location-permission answer
 * comes back through onPermissionsGranted or onPermissionsDenied.
 */
public class MyElongAddressAddOrModifyActivity extends BaseVolleyActivity<IResponse<?>> implements ElongPermissions.PermissionCallbacks {
	@Bind(R.id.common_head_ok)
	TextView deleteTv;

	@Bind(R.id.ll_set_default)
	LinearLayout setDefaultLayout;

	@Bind(R.id.customer_name)
	EditTextWithDel customerName;

	@Bind(R.id.area_code)
	TextView areaCode;

	@Bind(R.id.phone_number)
	EditTextWithDel phoneNumber;

	@Bind(R.id.select_localization)
	TextView selectLocation;

	@Bind(R.id.address)
	EditTextWithDel addressDetail;

	@Bind(R.id.et_door_num)
	EditTextWithDel doorNum;

	@Bind(R.id.tv_map_choose)
	TextView mapChoose;

	@Bind(R.id.postcode)
	EditTextWithDel postCode;

	@Bind(R.id.sw_set_default)
	Switch setDefaultSw;

	private NumberKeyboardBinder numberKeyboardBinder;

	/**
	 * Null means add mode and non-null means edit mode; it is set only in initLocalData and also
	 * gives the addressId for update and delete.
	 */
	private GetAddressV2 modifyAddressEntity;

	/**
	 * The region sent by the save request; it starts from the edited address and is overwritten by
	 * whichever picker returns last.
	 */
	private String province, city, area;

	/**
	 * Filled by the asynchronous Baidu callback and used only as defaults for the province picker,
	 * so it is still null if no fix has arrived.
	 */
	private String locationProvince, locationCity, locationArea;

	private final int ACTIVITY_SELECT_LOCALITION = 0;

	private final int ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE = 11;

	private MyElongAddressEntity addressEntity;

	/**
	 * Popup rows; a row's position is used directly as an index into areaCodeEntities when the
	 * user picks one.
	 */
	private List<WithdrawPopWindow.PopEntity> areaListData;

	private WithdrawPopWindow withdrawPopWindow;

	/**
	 * The raw getAreaCode reply, kept so that later taps on the area code rebuild the popup
	 * without another request.
	 */
	private JSONObject areaAndPhoneRegData;

	/**
	 * The entry that matches the displayed code, which supplies the phone regex in localValidated;
	 * it stays null until a list has loaded or when no entry matches.
	 */
	private AreaCodeEntity currentAreaCodeEntity;

	private List<AreaCodeEntity> areaCodeEntities;//当前获取的地区＋区域区号实体

	/**
	 * The pre-existing note here records that this screen is reused for adding an address while
	 * filling in the recipient for an invoice; in that case a successful save returns the entered
	 * address as a JSON extra.
	 */
	private boolean useAddFlag;//在订单中新增地址标志,用在订单获取发票填写收件人信息时

	/**
	 * true currentNetRequest is init getData
	 */
	private boolean clickRequestCode;//true 表示是响应用户的触发，显示区域代码选择界面

	/**
	 * Request code shared by reqLocationPermission and both permission callbacks.
	 */
	private final int RP_LOCATION = 4;

	public boolean hasLocationPermission() {
		return ElongPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public void reqLocationPermission() {
		ElongPermissions.requestPermissions(this, "请求获取地址权限", RP_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_address_add_or_modify);

	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		initBDLocation();
		initData();
	}

	/**
	 * Makes a single-shot request: the listener stops the service on its first fix, and onDestroy
	 * stops it again in case no fix ever arrived.
	 */
	private void initBDLocation() {
		final BDLocationManager locationManager = BDLocationManager.getInstance();
		locationManager.requestLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				locationProvince = location.getProvince();
				locationCity = location.getCity();
				locationArea = location.getDistrict();
				locationManager.stopLocationService();
			}
		});
	}

	/**
	 * Depends on initLocalData having set modifyAddressEntity. In edit mode the delete action is
	 * shown, and the set-default row is hidden when the address is already the default. Both modes
	 * then load area codes with clickRequestCode false.
	 */
	private void initData() {
		if (null != modifyAddressEntity) {
			setHeader(R.string.invoice_address_update_title);
			deleteTv.setText("删除");
			deleteTv.setTextColor(getResources().getColor(R.color.color_4499ff));
			deleteTv.setVisibility(View.VISIBLE);
			setDefaultSw.setChecked(modifyAddressEntity.isDefault);

			if (setDefaultSw.isChecked()) {
				setDefaultLayout.setVisibility(View.GONE);
			} else {
				setDefaultLayout.setVisibility(View.VISIBLE);
			}
			updateViewForEdit();
		} else {
			deleteTv.setVisibility(View.GONE);
			setDefaultLayout.setVisibility(View.VISIBLE);
			setHeader(R.string.invoice_address_add_title);
		}

		areaCodeEntities = new ArrayList<AreaCodeEntity>();
		getAreaCodeRequest();
	}

	private void updateViewForEdit() {
		if (null != modifyAddressEntity) {
			customerName.setText(modifyAddressEntity.name);
			// An empty stored code is shown as "+86", which later matches the entry with an empty
			// code in getAreaEntityByCode.
			areaCode.setText(TextUtils.isEmpty(modifyAddressEntity.areaCode) ? "+86" : modifyAddressEntity.areaCode);
			phoneNumber.setText(modifyAddressEntity.phoneNo);
			// When province equals city the name is not repeated; for example, province and city
			// "北京市" with area "朝阳区" are shown as "北京市 朝阳区".
			String selectLocationStr = modifyAddressEntity.province.equals(modifyAddressEntity.city) ? modifyAddressEntity.province + " " + modifyAddressEntity.area :
					modifyAddressEntity.province + " " + modifyAddressEntity.city + " " + modifyAddressEntity.area;
			selectLocation.setText(selectLocationStr);
			addressDetail.setText(modifyAddressEntity.addressContent);
			doorNum.setText(modifyAddressEntity.addressNumber);
			postCode.setText(modifyAddressEntity.postCode);
		}
	}

	/**
	 * Builds a new keyboard binder on each focus change and attaches the custom number keyboard to
	 * the phone and postcode fields; onStop detaches them.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		numberKeyboardBinder = new NumberKeyboardBinder(this);
		numberKeyboardBinder.registerEditText(phoneNumber);
		numberKeyboardBinder.registerEditText(postCode);
	}

	/**
	 * 通用组件点击回调方法
	 */
	@OnClick({ R.id.common_head_ok, R.id.select_localization, R.id.area_code, R.id.tv_map_choose, R.id.tv_submit })
	public void onViewClick(View view) {
		// Returns early while the base class reports the window as locked, so a tap then does
		// nothing.
		if (isWindowLocked()) {
			return;
		}
		switch (view.getId()) {
		// This head action is visible only in edit mode, and only the dialog's positive button
		// goes on to delete.
		case R.id.common_head_ok:
			//弹框处理
			DialogUtils.showConfirmDialog(MyElongAddressAddOrModifyActivity.this, "删除该条地址信息", null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						requestDeleteAddress();
					}
				}
			});
			break;
		case R.id.select_localization:
			gotoSelecedCity();
			break;
		case R.id.area_code:
			showAreaCodePopWin();
			break;
		case R.id.tv_map_choose:
			chooseAddress();
			break;
		case R.id.tv_submit:
			saveOrUpdateAddress();//编辑地址
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server to delete the edited address under the logged-in card number; the reply is
	 * handled in the deleteAddressV2 branch of onTaskPost.
	 */
	private void requestDeleteAddress() {
		if (null != modifyAddressEntity) {
			DeleteAddressV2Req req = new DeleteAddressV2Req();
			req.addressId = modifyAddressEntity.addressId;
			req.cardNo = User.getInstance().getCardNo();
			requestHttp(req, MyElongAPI.deleteAddressV2, com.velralio.framework.netmid.response.StringResponse.class, true);
		}
	}

	/**
	 * Once granted, opens the map picker under the same request code that chooseAddress uses, so
	 * the result takes one path either way.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		switch (requestCode) {
		case RP_LOCATION:
			startActivityForResult(new Intent(MyElongAddressAddOrModifyActivity.this, MyElongAddressMapLocationActivity.class),
					ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE);
			break;
		default:
			break;
		}
	}

	/**
	 * Only a permanent denial shows the settings dialog; an ordinary denial leaves the screen as
	 * it is.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		switch (requestCode) {
		case RP_LOCATION: //拒绝权限
			if (ElongPermissions.somePermissionPermanentlyDenied(this, list)) {
				new AppSettingsDialog.Builder(this)
						.setRationale("应用没有定位权限,可能无法正常运行,请打开设置页面进行授权!")
						.setTitle("应用需要授权")
						.setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
						.setNegativeButton(android.R.string.cancel)
						.setPositiveButton(android.R.string.ok).build().show();
			}
			break;
		}
	}

	private void chooseAddress() {
		if (hasLocationPermission()) {
			startActivityForResult(
					new Intent(MyElongAddressAddOrModifyActivity.this, MyElongAddressMapLocationActivity.class),
					ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE);
		} else {
			reqLocationPermission();
		}
	}

	private void saveOrUpdateAddress() {
		if (localValidated()) {
			saveOrUpdateAddressRequest();
		}
	}

	/**
	 * Marks the request as user-triggered so processAreaCode shows the popup, using the cached
	 * JSON when there is any and otherwise fetching it again.
	 */
	private void showAreaCodePopWin() {
		clickRequestCode = true;
		if (null != areaAndPhoneRegData) {
			processAreaCode(areaAndPhoneRegData);
		} else {
			getAreaCodeRequest();
		}
	}

	/**
	 * Seeds the picker with the current selection. Without one it uses the located region, and
	 * with no fix it falls back to "北京市" with an empty area.
	 */
	private void gotoSelecedCity() {
		Intent intent = new Intent(MyElongAddressAddOrModifyActivity.this, MyElongAddressSelectProvinceActivity.class);
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			if (TextUtils.isEmpty(locationProvince)) {
				intent.putExtra("province", "北京市");
				intent.putExtra("city", "北京市");
				intent.putExtra("area", "");
			} else {
				intent.putExtra("province", locationProvince);
				if (!TextUtils.isEmpty(locationCity)) {
					intent.putExtra("city", locationCity);
				}
				if (!TextUtils.isEmpty(locationArea)) {
					intent.putExtra("area", locationArea);
				}
			}
		} else {
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("area", area);
		}
		startActivityForResult(intent, ACTIVITY_SELECT_LOCALITION);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		BDLocationManager.getInstance().stopLocationService();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != numberKeyboardBinder) {
			numberKeyboardBinder.unregisterEditText(phoneNumber);
			numberKeyboardBinder.unregisterEditText(postCode);
		}
	}

	/**
	 * When the binder takes the back key (for example to close its keyboard), the event is
	 * reported as not handled and the activity is not left.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && numberKeyboardBinder.intercepteBackKeyDown()) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Must run before initData, which reads modifyAddressEntity. In edit mode it also seeds
	 * province, city and area so that an unchanged save resends them.
	 */
	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);
		Intent intent = getIntent();
		if (null != intent) {
			modifyAddressEntity = (GetAddressV2) intent.getSerializableExtra("bundle_key_4_address_entity");
			useAddFlag = intent.getBooleanExtra("bundle_key_4_add_and_use", false);
			if (null != modifyAddressEntity) {
				province = modifyAddressEntity.province;
				city = modifyAddressEntity.city;
				area = modifyAddressEntity.area;
			}
		}
	}

	/**
	 * Every request here asks for a StringResponse, so each reply is parsed as a JSON object. A
	 * parse failure is logged and dropped, and replies that checkNetworkResponse rejects go no
	 * further. The branch is then chosen by the MyElongAPI value stored on the request.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		super.onTaskPost(request, response);
		if (null == response)
			return;

		JSONObject jo;
		try {
			StringResponse stringResponse = (StringResponse) response;
			jo = (JSONObject) JSONObject.parse(stringResponse.getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}

		if (!checkNetworkResponse(jo)) {
			return;
		}
		MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
		switch (husky) {
		case getAreaCode:
			areaAndPhoneRegData = jo;
			processAreaCode(jo);
			break;
		case saveOrUpdateAddressV2:
			processSaveOuUpdate(jo);
			break;
		case deleteAddressV2:
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only when the reply parses and IsError is false. In the invoice flow it returns the
	 * entered fields as the "invoiceAddresses" JSON extra; otherwise it returns a plain RESULT_OK.
	 */
	private void processSaveOuUpdate(JSONObject jo) {
		if (null != jo) {
			SaveOrUpdateAddressV2Resp saveOrUpAddressResp = JSON.parseObject(jo.toString(), SaveOrUpdateAddressV2Resp.class);
			if (null != saveOrUpAddressResp && !saveOrUpAddressResp.IsError) {
				if (useAddFlag) {
					Intent intent = new Intent();
					MyElongInvoiceAddressEntity tempInvoiceEntity = new MyElongInvoiceAddressEntity();
					tempInvoiceEntity.setAddressContent(addressDetail.getText().toString());
					// Sends the code without "+", and "86" becomes an empty string; for example
					// "+852" gives "852" and "+86" gives "".
					tempInvoiceEntity.setAreaCode("86".equals(areaCode.getText().toString().replace("+", "")) ? "" : areaCode.getText().toString().replace("+",
							""));
					tempInvoiceEntity.setProvince(province);
					tempInvoiceEntity.setCity(city);
					tempInvoiceEntity.area = area;
					tempInvoiceEntity.setName(customerName.getText().toString());
					tempInvoiceEntity.setPhoneNumber(phoneNumber.getText().toString());
					tempInvoiceEntity.addressArea = area;
					tempInvoiceEntity.addressDoorNum = doorNum.getText().toString();
					intent.putExtra("invoiceAddresses", JSON.toJSONString(tempInvoiceEntity));
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_OK);
				}
				finish();
			}
		}
	}

	/**
	 * Ignores anything but RESULT_OK. Both pickers write province, city and area, which the save
	 * request later reads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_REQUEST_CODE_4_MAP_CHOOSE:
				if (null != data) {
					addressEntity = (MyElongAddressEntity) data.getSerializableExtra("location_address_entity");
					if (null != addressEntity) {
						// Null or empty parts become "" so that the equals test and the display
						// text below never see null.
						String province = TextUtils.isEmpty(addressEntity.addressProvince) ? "" : addressEntity.addressProvince;
						String city = TextUtils.isEmpty(addressEntity.addressCity) ? "" : addressEntity.addressCity;
						String area = TextUtils.isEmpty(addressEntity.addressDistrict) ? "" : addressEntity.addressDistrict;

						this.province = province;
						this.city = city;
						this.area = area;

						String selectLocationStr = province.equals(city) ? province + " " + area : province + " " + city + " " + area;
						selectLocation.setText(selectLocationStr);

						// Concatenating a null field gives the text "null", which is stripped
						// here; for example a null full description with the name "X" gives
						// "nullX" and then "X".
						String addressContent = addressEntity.addressFullDesc + addressEntity.addressName;
						addressDetail.setText(addressContent.replace("null", ""));
					}
				}
				break;
			case ACTIVITY_SELECT_LOCALITION:
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				area = data.getStringExtra("area");

				// This path always shows all three parts, and it clears the detail line because
				// the old street no longer belongs to the new region.
				selectLocation.setText(province + " " + city + " " + area);
				addressDetail.setText("");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 本地数据的校验
	 */
	private boolean localValidated() {
		boolean isValidated = false;
		if (TextUtils.isEmpty(customerName.getText())) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phoneNumber.getText())) {
			Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(selectLocation.getText())) {
			Toast.makeText(this, "请填写省市信息", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(addressDetail.getText())) {
			Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
		} else if (!ElongValidator.checkStringWithRegex(customerName.getText().toString(),
				"^[/a-zA-Z\u4e00-\u9fa5]+$")) {
			Toast.makeText(this, getString(R.string.name_warning_addcreditcard), Toast.LENGTH_SHORT).show();
		} else if (ElongValidator.checkStringWithLimitCharacter(customerName.getText().toString(), ElongValidator.CHARACTER_LIMITSTRING)
				|| ElongValidator.checkStringWithLimitWords(customerName.getText().toString(), getString(R.string.limitwords))) {
			Toast.makeText(this, "姓名包含非法字符", Toast.LENGTH_SHORT).show();
		} else if (customerName.getText().toString().length() > 50) {
			Toast.makeText(this, "姓名字数超过50字", Toast.LENGTH_SHORT).show();
		} else {
			// With a known entry, the phone number is prefixed with its code and tested against
			// that entry's regex. If the entry has no regex, the bare number is tested against the
			// mainland pattern instead: a 1, another digit, then nine more digits.
			if (null != currentAreaCodeEntity) { //获取手机号校验规则
				String areaCodeStr = currentAreaCodeEntity.getAcCode();
				areaCodeStr = StringUtils.isEmpty(areaCodeStr) ? "" : areaCodeStr;
				String currentPhoneNumber = areaCodeStr + phoneNumber.getText().toString();
				String validatorRegex = currentAreaCodeEntity.getRegRule();
				if (StringUtils.isEmpty(validatorRegex)) {
					validatorRegex = "^(1[0-9])\\d{9}";
					currentPhoneNumber = phoneNumber.getText().toString();
				}
				if (!ElongValidator.checkStringWithRegex(currentPhoneNumber, validatorRegex)) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					isValidated = true;
				}
			} else {
				// With no entry loaded, for example if the area-code request failed, the mainland
				// pattern is used on the bare number.
				if (!ElongValidator.checkStringWithRegex(phoneNumber.getText().toString(), "^(1[0-9])\\d{9}")) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					isValidated = true;
				}
			}
		}
		return isValidated;
	}

	/**
	 * 新增或修改地址
	 * 需要登录
	 */
	private void saveOrUpdateAddressRequest() {
		if (User.getInstance().isLogin()) {
			SaveOrUpdateAddressV2Req saveOrUpdateAddressV2Req = new SaveOrUpdateAddressV2Req();

			saveOrUpdateAddressV2Req.cardNo = User.getInstance().getCardNo();
			if (null != modifyAddressEntity) {
				saveOrUpdateAddressV2Req.addressId = modifyAddressEntity.addressId;
			}
			saveOrUpdateAddressV2Req.areaCode = areaCode.getText().toString().replace("+", "");
			saveOrUpdateAddressV2Req.phoneNo = phoneNumber.getText().toString();
			saveOrUpdateAddressV2Req.name = customerName.getText().toString();
			saveOrUpdateAddressV2Req.country = "中国";
			saveOrUpdateAddressV2Req.province = province;
			saveOrUpdateAddressV2Req.city = city;
			saveOrUpdateAddressV2Req.area = area;
			saveOrUpdateAddressV2Req.addressContent = addressDetail.getText().toString();
			saveOrUpdateAddressV2Req.addressNumber = doorNum.getText().toString();
			saveOrUpdateAddressV2Req.postCode = postCode.getText().toString();
			saveOrUpdateAddressV2Req.isDefault = setDefaultSw.isChecked();
			requestHttp(saveOrUpdateAddressV2Req, MyElongAPI.saveOrUpdateAddressV2, com.velralio.framework.netmid.response.StringResponse.class, true);
		}
	}

	/**
	 * Fires the area-code request; its reply reaches processAreaCode through onTaskPost.
	 * Exceptions raised while building or sending it are logged and swallowed.
	 */
	private void getAreaCodeRequest() {
		try {
			AreaCodeReq areaCodeReq = new AreaCodeReq();
			areaCodeReq.language = 1;
			requestHttp(areaCodeReq, MyElongAPI.getAreaCode, com.velralio.framework.netmid.response.StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * Does nothing if the reply has no list. On the automatic load in add mode the displayed code
	 * becomes the first entry's code, with an empty one shown as "+86". The matching entry and the
	 * popup are then rebuilt from whatever code is displayed.
	 */
	private void processAreaCode(JSONObject jsonObject) {
		AreaCodeListResponse areaCodeListResponse = JSON.toJavaObject(jsonObject, AreaCodeListResponse.class);

		if (areaCodeListResponse != null && areaCodeListResponse.getAreaCodeEntities() != null) {
			areaCodeEntities = areaCodeListResponse.getAreaCodeEntities();

			if (!clickRequestCode && modifyAddressEntity == null && areaCodeEntities != null && areaCodeEntities.size() > 0) { //UI处理
				areaCode.setText(TextUtils.isEmpty(areaCodeEntities.get(0).getAcCode()) ? "+86" : areaCodeEntities.get(0).getAcCode()); //取默认值
			}
			currentAreaCodeEntity = getAreaEntityByCode(areaCode.getText().toString().replace("+", ""), areaCodeEntities);
			String areaCodeNoAddFlag = areaCode.getText().toString().replace("+", "");
			getAreaData4UI(areaCodeEntities, areaCodeNoAddFlag);
		}
	}

	/**
	 * Builds one row per non-null entry and marks a row selected when its code equals the
	 * displayed code, or when the display is "86" and the entry's code is empty. The popup is
	 * recreated each time but shown only for a user tap.
	 */
	private void getAreaData4UI(List<AreaCodeEntity> entityList, String currentDesc) {
		if (null != entityList && entityList.size() > 0) {
			areaListData = new ArrayList<WithdrawPopWindow.PopEntity>();
			for (AreaCodeEntity temp : entityList) {
				if (null != temp) {
					WithdrawPopWindow.PopEntity popEntity = new WithdrawPopWindow.PopEntity();
					if (!TextUtils.isEmpty(currentDesc) && currentDesc.equals(temp.getAcCode())) {
						popEntity.setSeleced(true);
					}
					if ("86".equals(currentDesc) && TextUtils.isEmpty(temp.getAcCode())) {
						popEntity.setSeleced(true);
					}
					popEntity.setItemLeftShow(true);
					popEntity.setItemDesc(temp.getAcDsc());
					areaListData.add(popEntity);
				}
			}
		}

		if (null != areaListData && areaListData.size() > 0) {

			withdrawPopWindow = new WithdrawPopWindow(MyElongAddressAddOrModifyActivity.this, areaListData, new WithdrawPopWindow.OnPopSelecedListener() {
				@Override
				public void currentSelecedItem(WithdrawPopWindow.PopEntity seleced, int position) {
					// Reads the entry at the tapped position, shows it with a "+" ("+86" when its
					// code is empty) and clears the phone number, because the validation rule
					// changes with the code.
					if (null != areaCodeEntities && areaCodeEntities.size() > 0) {
						currentAreaCodeEntity = areaCodeEntities.get(position);
						String currentAreaCode = TextUtils.isEmpty(currentAreaCodeEntity.getAcCode()) ? "+86" : "+" + currentAreaCodeEntity.getAcCode();
						areaCode.setText(currentAreaCode);
						phoneNumber.setText("");
					}
				}
			});
			withdrawPopWindow.setPopTitle("选择国家或地区");
			withdrawPopWindow.setPopTitleBg(R.color.color_F4F4F4);
			if (null != withdrawPopWindow) {
				withdrawPopWindow.setOutsideTouchable(true);
				if (clickRequestCode) {
					withdrawPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		}
	}

	/**
	 * Takes a code without "+": "86" matches the first entry with an empty code, and any other
	 * code needs an exact match. It returns the first match, or null if nothing matches or the
	 * list is empty.
	 */
	private AreaCodeEntity getAreaEntityByCode(String areaCode, List<AreaCodeEntity> entityList) {
		if (null != entityList && entityList.size() > 0) {
			for (AreaCodeEntity temp : entityList) {
				if (null != temp) {
					if ("86".equals(areaCode)) {
						if (TextUtils.isEmpty(temp.getAcCode())) {
							return temp;
						}
					} else {
						if (areaCode.equals(temp.getAcCode())) {
							return temp;
						}
					}
				}
			}
		}
		return null;
	}

}
