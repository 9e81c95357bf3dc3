/*
 * Collects invoice details for an order without requiring login and returns them to the calling
 * screen as JSON. On start it reads the order parameters and any saved invoice from the intent,
 * lays out up to three invoice-type buttons and restores saved values. It then requests the
 * invoice content options, the delivery methods and the bottom tips text; replies arrive in
 * onTaskPost and are dispatched by API. Selection state lives in fields (invoice type, title type,
 * delivery choice, content index, address), and the update methods redraw the views from them in a
 * chain: invoice type, then title type, then the special-invoice section. The finish button
 * validates the form, copies the fields into a CustomerInvoice and sets RESULT_OK before closing.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.InvoiceDelieverTypeSelectAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.entity.DedicatedInvoiceItem;
import com.velralio.myelong.entity.DelieverTypeInfo;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.entity.ReissueInvoicesParams;
import com.velralio.myelong.entity.others.CustomerInvoice;
import com.velralio.myelong.entity.others.OrderInvoiceRemark;
import com.velralio.myelong.entity.response.GetAddressV2;
import com.velralio.myelong.entity.response.GetDelieverTypeListResp;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.InvoiceDelieverTypeSelectWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.EVerifyString;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives network replies through the base class as IResponse values, and acts as the
 * IValueSelectorListener for the invoice content popup.
 */
public class InvoiceFillinNotloginActivity extends
		BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener {

	@Bind(R.id.etwd_invoice_contact_phone)
	EditTextWithDel contactPhoneEt;

	@Bind(R.id.etwd_invoice_email)
	EditTextWithDel invoiceEmailEt;

	@Bind(R.id.ctv_invoice_contain_remark)
	CheckedTextView containInvoiceMarkCb;

	@Bind(R.id.et_invoice_title)
	EditTextWithDel invoiceTitleEt;

	@Bind(R.id.et_taxpayer_number)
	EditTextWithDel taxpayerNumberEt;

	@Bind(R.id.tv_invoice_content)
	TextView invoiceContentTv;

	@Bind(R.id.tv_invoice_deliever_type)
	TextView delieverTypeTv;

	@Bind(R.id.tv_receiver_name)
	TextView addresseeTv;

	@Bind(R.id.tv_receiver_phone)
	TextView recipientPhoneTv;

	@Bind(R.id.tv_mail_address)
	TextView mailAddressTv;

	@Bind(R.id.et_registered_phone)
	EditTextWithDel registerPhoneEt;

	@Bind(R.id.et_bank_name)
	EditTextWithDel registerBankEt;

	@Bind(R.id.et_bank_account)
	EditTextWithDel registerBankNumEt;

	@Bind(R.id.et_registered_address)
	EditTextWithDel registerAddressEt;

	/**
	 * The three title-type controls are plain TextViews whose selected state shows which title
	 * type is chosen; updateTitleTypeSelectState keeps exactly one of them selected for the known
	 * types.
	 */
	@Bind(R.id.ctv_title_type_individual)
	TextView titleTypeIndividualCb;

	@Bind(R.id.ctv_title_type_company)
	TextView titleTypeCompanyCb;

	@Bind(R.id.ctv_title_type_government)
	TextView titleTypeGovernmentCb;

	/**
	 * The three invoice-type slots show their label as text and hold their invoice type code as an
	 * Integer tag; a slot with no offered type gets tag -1 or stays hidden.
	 */
	@Bind(R.id.tv_invoice_type_one)
	TextView invoiceTypeOneTv;

	@Bind(R.id.tv_invoice_type_two)
	TextView invoiceTypeTwoTv;

	@Bind(R.id.tv_invoice_type_three)
	TextView invoiceTypeThreeTv;

	@Bind(R.id.common_head_ok)
	TextView saveBtn;

	@Bind(R.id.tv_invoice_tips)
	TextView invoiceTipsTv;

	@Bind(R.id.iv_invoice_deliever_type)
	ImageView delieverTypeArrowView;

	@Bind(R.id.ll_invoice_container)
	LinearLayout invoiceContainerLayout;

	@Bind(R.id.ctv_need_invoice)
	CheckedTextView needInvoiceCb;

	@Bind(R.id.ll_invoice_content)
	LinearLayout invoiceContentLayout;

	@Bind(R.id.ll_invoice_deliever_type)
	LinearLayout delieverTypeLayout;

	@Bind(R.id.ll_deliever_name_and_phone)
	LinearLayout mailNameAndPhoneLayout;

	@Bind(R.id.ll_electronic_phone_email)
	LinearLayout phoneAndEmailLayout;

	@Bind(R.id.ll_deliever_info)
	LinearLayout delieverInfoLayout;

	@Bind(R.id.ll_tax_info)
	LinearLayout taxInfoLayout;

	@Bind(R.id.ll_invoice_title_type)
	LinearLayout titleTypeLayout;

	@Bind(R.id.v_title_type_bottom_line)
	View titleTypeLine;

	@Bind(R.id.ll_special_invoice_info_layout)
	LinearLayout specialInvoiceInfoLayout;

	@Bind(R.id.v_invoice_deliever_type)
	View delieverTypeLine;

	/**
	 * Title type codes stored in selectedTitleType and copied to CustomerInvoice.userType.
	 */
	private final int TITLE_TYPE_INDIVIDUAL = 1; // 个人

	private final int TITLE_TYPE_COMPANY = 2;// 公司

	private final int TITLE_TYPE_GOVERNMENT = 3;// 政府

	/**
	 * Invoice type codes compared against selectedInvoiceType and against the tags of the
	 * invoice-type slots.
	 */
	private final int INVOICE_PAPER = 0; // 纸质发票

	private final int INVOICE_ELECTRONIC = 1; // 电子发票

	private final int INVOICE_SPECIAL = 2; // 增值税专用发票

	/**
	 * Stays null until the content list reply arrives, so the content popup cannot open before
	 * then.
	 */
	private ArrayAdapter invoiceContentAdapter;

	private List<String> invoiceContentList;

	/**
	 * Selector id passed to the popup and matched again in onValueSelected.
	 */
	private final int SELECTOR_INVOICE_CONTENT = 1;

	/**
	 * Index into invoiceContentList; every read checks it against the list size first.
	 */
	private int selectedInvoiceContentIndex = 0;

	private ReissueInvoicesParams invoicesParams;

	private InvoiceDelieverTypeSelectWindow delieverTypeSelectWindow;

	/**
	 * Holds the saved invoice passed in by the caller, if any, and is also the object filled in on
	 * submit and returned as JSON.
	 */
	private CustomerInvoice invoice;

	/**
	 * Stays null when the intent's type arrays are missing or differ in length, in which case no
	 * invoice-type slot is configured.
	 */
	private List<InvoiceType> invoiceTypeList;

	private List<DelieverTypeInfo> delieverTypeInfos;

	@Override
	protected void initContentView() {
		// Must run before any bound view is used, because the layout set here provides every view
		// the fields bind to.
		setContentView(R.layout.activity_invoice_fillin_not_login);
		setHeader(R.string.invoice_fill_header);

	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setTextColor(Color.parseColor("#4499ff"));
		saveBtn.setText("完成");

		// Fills invoicesParams, invoice, invoiceTypeList and isCreditOrder, and checks
		// needInvoiceCb; when the order parameters are missing it has already shown a toast and
		// closed the screen, so setup stops here.
		getIntentParams();
		if (null == invoicesParams) {
			return;
		}
		// Must precede attachDataToView, because updateInvoiceTypeSelectState reads the type codes
		// from the slot tags set here and falls back to -1 when a tag is missing.
		setInvoiceTypeShowAmount();
		attachDataToView();
		requestInvoiceContent();

		// Credit orders have a fixed, free delivery method, so the row is disabled and its arrow
		// hidden, and processDelieverTypeList skips them, which keeps the row in this state.
		if (isCreditOrder) {
			delieverTypeLayout.setEnabled(false);
			delieverTypeArrowView.setVisibility(View.GONE);
			updateDelieverText();
		}
		requestDelieverType();
		requestContentResource();
	}

	/**
	 * 更新页面控件
	 */
	private void attachDataToView() {
		// needInvoiceCb was checked in getIntentParams, so the invoice form starts visible.
		invoiceContainerLayout
				.setVisibility(needInvoiceCb.isChecked() ? View.VISIBLE
						: View.GONE);
		attachEditInfoToView();
		updateInvoiceTypeSelectState();
		updateInvoiceContentText();
		updateDelieverText();
		updateInvoiceAddressText();
	}

	/**
	 * 设置页面显示的可选发票类型
	 */
	private void setInvoiceTypeShowAmount() {
		// Each offered type fills one slot in list order; slots left unused get tag -1 so a click
		// or a state check never matches a real type. A list of zero or more than three entries
		// hides all slots.
		if (null != invoiceTypeList) {
			switch (invoiceTypeList.size()) {
			case 1:
				invoiceTypeOneTv.setVisibility(View.VISIBLE);
				invoiceTypeTwoTv.setVisibility(View.GONE);
				invoiceTypeThreeTv.setVisibility(View.GONE);
				invoiceTypeOneTv.setText(invoiceTypeList.get(0).getTypeContent());
				invoiceTypeOneTv.setTag(invoiceTypeList.get(0).getInvoiceType());

				invoiceTypeTwoTv.setTag(-1);
				invoiceTypeThreeTv.setTag(-1);
				break;

			case 2:
				invoiceTypeOneTv.setVisibility(View.VISIBLE);
				invoiceTypeTwoTv.setVisibility(View.VISIBLE);
				invoiceTypeThreeTv.setVisibility(View.GONE);
				invoiceTypeOneTv.setText(invoiceTypeList.get(0).getTypeContent());
				invoiceTypeOneTv.setTag(invoiceTypeList.get(0).getInvoiceType());

				invoiceTypeTwoTv.setText(invoiceTypeList.get(1).getTypeContent());
				invoiceTypeTwoTv.setTag(invoiceTypeList.get(1).getInvoiceType());

				invoiceTypeThreeTv.setTag(-1);
				break;

			case 3:
				invoiceTypeOneTv.setVisibility(View.VISIBLE);
				invoiceTypeTwoTv.setVisibility(View.VISIBLE);
				invoiceTypeThreeTv.setVisibility(View.VISIBLE);
				invoiceTypeOneTv.setText(invoiceTypeList.get(0).getTypeContent());
				invoiceTypeOneTv.setTag(invoiceTypeList.get(0).getInvoiceType());

				invoiceTypeTwoTv.setText(invoiceTypeList.get(1).getTypeContent());
				invoiceTypeTwoTv.setTag(invoiceTypeList.get(1).getInvoiceType());

				invoiceTypeThreeTv.setText(invoiceTypeList.get(2) .getTypeContent());
				invoiceTypeThreeTv.setTag(invoiceTypeList.get(2).getInvoiceType());
				break;

			default:
				invoiceTypeOneTv.setVisibility(View.GONE);
				invoiceTypeTwoTv.setVisibility(View.GONE);
				invoiceTypeThreeTv.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 更新编辑框信息
	 */
	private void attachEditInfoToView() {
		// Restores a saved invoice; without one, the defaults stand: electronic invoice, company
		// title, no address.
		if (null != invoice) {
			// 如果有历史数据，则填充历史数据
			selectedInvoiceType = invoice.getInvoiceType();

			if (selectedInvoiceType == INVOICE_ELECTRONIC) {
				// Electronic invoices carry an email and contact phone instead of a postal
				// address, so only these fields are restored for them.
				postEmail = invoice.electronicInvoiceEmail;
				invoiceEmailEt.setText(postEmail);
				contactPhoneEt.setText(invoice.phone);
			} else {
				// For paper and special invoices the saved postal fields are rebuilt into an
				// address entity; areaCode is set to an empty string so updateInvoiceAddressText
				// shows the phone without a prefix.
				invoiceAddressEntity = new GetAddressV2();
				invoiceAddressEntity.addressContent = invoice.Address;
				invoiceAddressEntity.city = invoice.City;
				invoiceAddressEntity.name = invoice.Receiver;
				invoiceAddressEntity.phoneNo = invoice.phone;
				invoiceAddressEntity.areaCode = "";
				invoiceAddressEntity.province = invoice.Province;
			}

			invoiceTitleEt.setText(invoice.getInvoiceTitle());
			// A userType of 0 leaves the default company title in place.
			if (invoice.userType != 0) {
				selectedTitleType = invoice.userType;
			}
			if (!StringUtils.isEmpty(invoice.ITIN)) {
				taxpayerNumberEt.setText(invoice.ITIN);
			}

			// For special invoices the dedicated-invoice taxpayer number replaces the ITIN set
			// just above.
			if (selectedInvoiceType == INVOICE_SPECIAL
					&& null != invoice.getDedicatedInvoiceInfo()) {
				taxpayerNumberEt.setText(invoice.getDedicatedInvoiceInfo().taxPayerNum);
				registerAddressEt.setText(invoice.getDedicatedInvoiceInfo().sHotelAddress);
				registerPhoneEt.setText(invoice.getDedicatedInvoiceInfo().registerPhoneNum);
				registerBankNumEt.setText(invoice.getDedicatedInvoiceInfo().registerBankNum);
				registerBankEt.setText(invoice.getDedicatedInvoiceInfo().taxRegisterBank);
			}

			// The delivery choice rebuilt here has only type, fee and description;
			// processDelieverTypeList later swaps it for the server entry with the same
			// delieverType, if one exists.
			if (selectedInvoiceType == INVOICE_PAPER
					|| selectedInvoiceType == INVOICE_SPECIAL) {
				selectdelieverTypeInfo = new DelieverTypeInfo();
				selectdelieverTypeInfo.fee = invoice.getDelieverFeeAmount();
				selectdelieverTypeInfo.delieverType = invoice.getDelieverFeeType();
				selectdelieverTypeInfo.feeDesc = invoice.delieverTypeFullName;
			}
			// The remark box is checked exactly when the saved invoice has a non-null remark list.
			containInvoiceMarkCb.setChecked(null == invoice.invoiceRemark ? false:true);
		}
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.tv_invoice_type_one, R.id.tv_invoice_type_two,
			R.id.tv_invoice_type_three, R.id.ll_invoice_content,
			R.id.ll_invoice_deliever_type, R.id.ll_invoice_mail_address,
			R.id.ctv_invoice_contain_remark, R.id.ctv_need_invoice,
			R.id.tv_common_taxpayer_number_desc, R.id.common_head_ok,
			R.id.ctv_title_type_individual, R.id.ctv_title_type_company,
			R.id.ctv_title_type_government })
	public void onViewClick(final View v) {
		// Clicks are ignored while the base class reports the window as locked.
		if (isWindowLocked()) {
			return;
		}

		switch (v.getId()) {
		case R.id.common_head_ok:
			submitInvoice();
			break;
		case R.id.tv_common_taxpayer_number_desc:
			DialogUtils
					.showInfo(this, "说明",
							getResources().getString(R.string.taxpayer_number_desc));
			break;
		case R.id.ll_invoice_mail_address:
			gotoInvoiceAddressPage();
			break;
		case R.id.ll_invoice_deliever_type:

			// The delivery picker opens only when there are at least two methods; with one method
			// the row is also disabled in processDelieverTypeList.
			if (null != delieverTypeInfos && delieverTypeInfos.size() > 1) {
				showDelieverTypeSelectWindow();
			}
			break;
		case R.id.tv_invoice_type_one:
			// The tag is always an Integer here, since a visible slot gets its type code or -1;
			// clicking the slot already selected does nothing.
			int invoiceTypeOne = (Integer) invoiceTypeOneTv.getTag();
			if (selectedInvoiceType != invoiceTypeOne) {
				selectedInvoiceType = invoiceTypeOne;
				updateInvoiceTypeSelectState();
			}
			break;
		case R.id.tv_invoice_type_two:
			int invoiceTypeTwo = (Integer) invoiceTypeTwoTv.getTag();
			if (selectedInvoiceType != invoiceTypeTwo) {
				selectedInvoiceType = invoiceTypeTwo;
				updateInvoiceTypeSelectState();
			}
			break;
		case R.id.tv_invoice_type_three:
			int invoiceTypeThree = (Integer) invoiceTypeThreeTv.getTag();
			if (selectedInvoiceType != invoiceTypeThree) {
				selectedInvoiceType = invoiceTypeThree;
				updateInvoiceTypeSelectState();
			}
			break;
		case R.id.ll_invoice_content:
			if (invoiceContentAdapter != null) {
				// The popup starts on the current index and reports the chosen index back through
				// onValueSelected.
				PopupWindowUtils.popupValueSingleCheckListAutoSelect(this,
						SELECTOR_INVOICE_CONTENT,
						getString(R.string.invoice_content),
						invoiceContentAdapter, selectedInvoiceContentIndex, this);
			}
			break;
		// Switching title type reruns updateTitleTypeSelectState, which shows or hides the
		// taxpayer fields and hides the keyboard.
		case R.id.ctv_title_type_individual:
			if (selectedTitleType != TITLE_TYPE_INDIVIDUAL) {
				selectedTitleType = TITLE_TYPE_INDIVIDUAL;
				updateTitleTypeSelectState();
			}
			break;
		case R.id.ctv_title_type_company:
			if (selectedTitleType != TITLE_TYPE_COMPANY) {
				selectedTitleType = TITLE_TYPE_COMPANY;
				updateTitleTypeSelectState();
			}
			break;
		case R.id.ctv_title_type_government:
			if (selectedTitleType != TITLE_TYPE_GOVERNMENT) {
				selectedTitleType = TITLE_TYPE_GOVERNMENT;
				updateTitleTypeSelectState();
			}
			break;
		case R.id.ctv_invoice_contain_remark:
			containInvoiceMarkCb.setChecked(containInvoiceMarkCb.isChecked() ? false
							: true);
			break;

		case R.id.ctv_need_invoice:
			// Hiding the form does not clear its fields; submitInvoice skips validation and
			// returns an empty invoice string while this is unchecked.
			needInvoiceCb.toggle();
			invoiceContainerLayout.setVisibility(needInvoiceCb.isChecked() ? View.VISIBLE
							: View.GONE);
			break;
		default:
			break;
		}

	}

	private String postEmail;

	private GetAddressV2 invoiceAddressEntity;

	private DelieverTypeInfo selectdelieverTypeInfo;

	/**
	 * -1 means no delivery method chosen yet; otherwise it indexes delieverTypeInfos and is passed
	 * to the picker as the current choice.
	 */
	private int selectedDelieverIndex = -1;

	/**
	 * True when the first reissue entity carries a non-empty credit channel id; such orders skip
	 * delivery selection and use a fixed free delivery.
	 */
	private boolean isCreditOrder;

	/**
	 * Request code for the address screen, matched in onActivityResult.
	 */
	private final int ACTIVITY_INVOICEADDRESS = 2;

	private void getIntentParams() {
		Intent intent = getIntent();
		// Each extra may arrive either as the object itself or as its JSON string; the string form
		// is parsed with fastjson into the same type.
		Object reissueIvoiceObj = intent.getSerializableExtra("ReissueInvoicesParams");
		if (reissueIvoiceObj instanceof ReissueInvoicesParams) {
			invoicesParams = (ReissueInvoicesParams) reissueIvoiceObj;
		} else if (reissueIvoiceObj instanceof String) {
			reissueIvoiceObj = (String) reissueIvoiceObj;
			invoicesParams = JSONObject.parseObject((String) reissueIvoiceObj,
							ReissueInvoicesParams.class);
		}

		Object invoiceRecordObj = intent.getSerializableExtra("CustomerInvoice");
		if (invoiceRecordObj instanceof CustomerInvoice) {
			invoice = (CustomerInvoice) invoiceRecordObj;
		} else if (invoiceRecordObj instanceof String) {
			invoiceRecordObj = (String) invoiceRecordObj;
			invoice = JSONObject.parseObject((String) invoiceRecordObj,
							CustomerInvoice.class);
		}

		// Without order parameters the screen cannot work, so it shows a toast and closes;
		// initViewByLocalData checks the same field and stops.
		if (null == invoicesParams) {
			DialogUtils.showToast(this, "请传入订单信息", false);
			back();
			return;
		}
		// Only the first reissue entity decides credit status; with no entities isCreditOrder
		// stays false.
		if (invoicesParams.getReissueInvoiceEntities() != null
				&& invoicesParams.getReissueInvoiceEntities().size() > 0) {
			isCreditOrder=(!StringUtils.isEmpty(invoicesParams.getReissueInvoiceEntities().get(0).creditChannelId));
		}

		initInvoiceTypeList(invoicesParams.getAvailableInvoiceType(),invoicesParams.getAvailableInvoiceTypeDes());
		// 默认点选要开发票
		needInvoiceCb.setChecked(true);
	}

	/**
	 * 初始化可开发票类型，下标保持一致的组合标示为一条可开发票类型
	 * @param availableInvoiceType
	 * @param availableInvoiceTypeDes
	 */
	private void initInvoiceTypeList(String[] availableInvoiceType,String[] availableInvoiceTypeDes) {
		// The two arrays are paired by index, for example types {"0","1"} with two labels give two
		// InvoiceType entries; a null array or a length mismatch leaves the list unbuilt.
		if (availableInvoiceType != null && availableInvoiceTypeDes != null && availableInvoiceType.length == availableInvoiceTypeDes.length) {
			if (invoiceTypeList == null) {
				invoiceTypeList = new ArrayList<InvoiceType>();
			}
			for (int i = 0; i < availableInvoiceType.length; i++) {
				InvoiceType invoiceType = new InvoiceType();
				// A code that fails to parse is logged, and the entry is still added with its
				// label.
				try {
					invoiceType.setInvoiceType(Integer.parseInt(availableInvoiceType[i]));
				} catch (NumberFormatException e) {
					LogWriter.logException("PluginBaseActivity", -2, e);
				}
				invoiceType.setTypeContent(availableInvoiceTypeDes[i]);
				invoiceTypeList.add(invoiceType);
			}
		}
	}

	// 发票类型，0=纸质发票，1=电子发票，2=增值税专用发票
	private int selectedInvoiceType = 1;

	/**
	 * Starts as company; updateTitleTypeShowState forces it back to company whenever a special
	 * invoice is chosen.
	 */
	private int selectedTitleType = TITLE_TYPE_COMPANY;

	/**
	 * 更新发票类型的点选状态
	 */
	private void updateInvoiceTypeSelectState() {
		// Missing or non-Integer tags read as -1 so they can never match a real type code.
		int invoiceTypeOne = getInvoiceTypeTag(invoiceTypeOneTv);
		int invoiceTypeTwo = getInvoiceTypeTag(invoiceTypeTwoTv);
		int invoiceTypeThree = getInvoiceTypeTag(invoiceTypeThreeTv);

		resetInvoiceTypeSelectState();
		// If the selected type is on no slot, the first slot's type is taken instead; for example,
		// a saved type 2 with slots offering 0 and 1 becomes 0.
		if (selectedInvoiceType == invoiceTypeOne) {
			invoiceTypeOneTv.setSelected(true);
		} else if (selectedInvoiceType == invoiceTypeTwo) {
			invoiceTypeTwoTv.setSelected(true);
		} else if (selectedInvoiceType == invoiceTypeThree) {
			invoiceTypeThreeTv.setSelected(true);
		} else {
			selectedInvoiceType = invoiceTypeOne;
			invoiceTypeOneTv.setSelected(true);
		}
		// Redraws the sections that depend on invoice type, which in turn refreshes the title type
		// and the special-invoice section.
		updateShowStateByInvoiceType();

	}

	private int getInvoiceTypeTag(View view) {
		Object tag = view.getTag();
		return tag instanceof Integer ? (Integer) tag : -1;
	}

	/**
	 * 请求发票内容列表
	 */
	private void requestInvoiceContent() {
		RequestOption req = new RequestOption();
		JSONObject params = new JSONObject();
		// Asks for the property list stored under this key; prosseInvoiceContent reads the reply.
		params.put("key", "InvoiceContent");
		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.getProperList, StringResponse.class, false);
	}

	/**
	 * 请求配送方式列表
	 */
	private void requestDelieverType() {
		RequestOption req = new RequestOption();
		JSONObject params = new JSONObject();
		// Card number and proxy flag are sent only for a logged-in user; otherwise the request
		// carries an empty JSON object.
		if (User.getInstance().isLogin()) {
			params.put("cardNo", User.getInstance().getCardNo());
			params.put("proxy", User.getInstance().isProxy());
		}

		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.getDelieverTypeList, StringResponse.class, true);
	}

	/**
	 * 请求页面底部的提示内容
	 */
	public void requestContentResource() {
		RequestOption req = new RequestOption();
		JSONObject contentResourceParams = new JSONObject();
		// Identifies the page slot whose tip text is wanted; processContentResource shows the
		// first entry returned.
		contentResourceParams.put("productLine", "Android");
		contentResourceParams.put("channel", "MyElong");
		contentResourceParams.put("page", "InvoiceFillingPage");
		contentResourceParams.put("positionId", "bottom");
		req.setJsonParam(contentResourceParams);
		requestHttp(req, MyElongAPI.contentResource, StringResponse.class, false);
	}

	// 校验并保存信息到invoice对象，返回给上一页面
	private void submitInvoice() {
		// Validation and copying run only when an invoice is wanted; a failed check leaves the
		// screen open with its message shown.
		if (needInvoiceCb.isChecked()) {
			if (!validateInvoiceData())
				return;

			attachInvoiceInfo();
		}

		Intent intent = new Intent();
		intent.putExtra("IsNeedInvoice", needInvoiceCb.isChecked());
		// After attachInvoiceInfo the invoice is non-null, so the empty string is returned only
		// when no invoice is wanted.
		if (needInvoiceCb.isChecked() && null != invoice) {
			intent.putExtra("CustomerInvoice", JSON.toJSONString(invoice));
		} else {
			intent.putExtra("CustomerInvoice", "");
		}

		setResult(Activity.RESULT_OK, intent);
		back();
	}

	private void attachInvoiceInfo() {
		if (null == invoice) {
			invoice = new CustomerInvoice();
		}
		// Delivery fields come from one of three sources: electronic invoices get type 0 with zero
		// fee, credit orders get type 3 with zero fee and a free-shipping label, and all others
		// copy the chosen method, which validateInvoiceData has checked is set.
		if (selectedInvoiceType == INVOICE_ELECTRONIC) {
			invoice.setDelieverFeeType(0);
			invoice.setDelieverFeeAmount(BigDecimal.ZERO);
			invoice.setDelieverTypeFullName("");

		} else if(isCreditOrder){
			invoice.setDelieverFeeType(3);
			invoice.setDelieverFeeAmount(BigDecimal.ZERO);
			invoice.setDelieverTypeFullName("免邮费");
		} else {
			invoice.setDelieverFeeType(selectdelieverTypeInfo.delieverType);
			invoice.setDelieverFeeAmount(selectdelieverTypeInfo.fee);
			invoice.setDelieverTypeFullName(selectdelieverTypeInfo.feeDesc);
		}
		invoice.setInvoiceType(selectedInvoiceType);
		invoice.InvoiceTitle = invoiceTitleEt.getText().toString().trim();

		// Falls back to a fixed default content text when the list has not loaded or the index is
		// out of range.
		if (invoiceContentList != null
				&& invoiceContentList.size() > selectedInvoiceContentIndex) {
			invoice.Type = invoiceContentList.get(selectedInvoiceContentIndex);
		} else {
			invoice.Type = "代订房费";
		}
		invoice.userType = selectedTitleType;
		// Individual titles carry no taxpayer number, so any typed value is cleared.
		if (selectedTitleType == TITLE_TYPE_INDIVIDUAL) {
			invoice.ITIN = "";
		} else {
			invoice.ITIN = taxpayerNumberEt.getText().toString().trim();
		}

		if (selectedInvoiceType == INVOICE_ELECTRONIC) {
			invoice.phone = contactPhoneEt.getText().toString().trim();
			invoice.electronicInvoiceEmail = invoiceEmailEt.getText().toString().trim();
		}

		if (selectedInvoiceType == INVOICE_PAPER
				|| selectedInvoiceType == INVOICE_SPECIAL) {
			invoice.Receiver = invoiceAddressEntity.name;
			// The phone is taken from the displayed text, so it includes the area code prefix when
			// the address has one.
			invoice.phone = recipientPhoneTv.getText().toString().trim();
			invoice.Province = invoiceAddressEntity.province;
			invoice.City = invoiceAddressEntity.city;
			// The stored address joins area, street and house number; province and city go into
			// their own fields.
			StringBuilder addr = new StringBuilder();
			if (!StringUtils.isEmpty(invoiceAddressEntity.area)) {
				addr.append(invoiceAddressEntity.area);
			}
			addr.append(invoiceAddressEntity.addressContent);
			if (!StringUtils.isEmpty(invoiceAddressEntity.addressNumber)) {
				addr.append(invoiceAddressEntity.addressNumber);
			}
			invoice.Address = addr.toString();
		}
		if (selectedInvoiceType == INVOICE_SPECIAL) {
			invoice.setDedicatedInvoiceInfo(getDedicatedInvoiceInfo());
		}
		// An unchecked box sends a null remark list, which is also what attachEditInfoToView reads
		// as unchecked.
		if (!containInvoiceMarkCb.isChecked()) {
			invoice.invoiceRemark = null;
		} else {
			invoice.invoiceRemark = getInvoiceRemark();
		}
	}

	private List<OrderInvoiceRemark> getInvoiceRemark() {
		List<OrderInvoiceRemark> invoiceRemarks = new ArrayList<OrderInvoiceRemark>();
		OrderInvoiceRemark invoiceRemark = new OrderInvoiceRemark();
		// Only the first reissue entity feeds the remark. Without entities the list stays empty.
		if (invoicesParams.getReissueInvoiceEntities() == null
				|| invoicesParams.getReissueInvoiceEntities().isEmpty()) {
			return invoiceRemarks;
		}
		ReissueInvoiceEntity reissueInvoiceEntity = invoicesParams.getReissueInvoiceEntities().get(0);
		invoiceRemark.setCheckInDate(reissueInvoiceEntity.getCheckInDate());
		invoiceRemark.setCheckOutDate(reissueInvoiceEntity.getCheckOutDate());
		invoiceRemark.setHotelName(reissueInvoiceEntity.getHotelName());
		invoiceRemark.setRoomNum(reissueInvoiceEntity.getRoomNum());
		invoiceRemarks.add(invoiceRemark);
		return invoiceRemarks;
	}

	private DedicatedInvoiceItem getDedicatedInvoiceInfo() {
		// Every value is trimmed; validateInvoiceData has already checked that the address, phone,
		// bank and account fields are non-empty when a company title is used.
		DedicatedInvoiceItem dedicatedInvoiceItem = new DedicatedInvoiceItem();

		dedicatedInvoiceItem.taxPayerNum = taxpayerNumberEt.getText().toString().trim();

		dedicatedInvoiceItem.sHotelAddress = registerAddressEt.getText().toString().trim();

		dedicatedInvoiceItem.registerPhoneNum = registerPhoneEt.getText().toString().trim();
		dedicatedInvoiceItem.taxRegisterBank = registerBankEt.getText().toString().trim();

		dedicatedInvoiceItem.registerBankNum = registerBankNumEt.getText().toString().trim();
		return dedicatedInvoiceItem;
	}

	/**
	 * 验证页面信息的合法性
	 * 
	 * @return
	 */
	private boolean validateInvoiceData() {
		// Checks run in order and stop at the first failure, which shows a message and, for text
		// fields, focuses the field with the keyboard open.
		String invoiceTitle = invoiceTitleEt.getText().toString().trim();
		if (StringUtils.isEmpty(invoiceTitle)) {
			DialogUtils.showToast(this, getString(R.string.hotel_fillin_need_invoicetitle), true);
			showInputKeyboard(invoiceTitleEt);
			return false;
		}

		// A true result from the check against the word list in R.string.limitwords is treated as
		// a hit and rejects the title.
		if (ElongValidator.checkStringWithLimitWords(invoiceTitle, getString(R.string.limitwords))) {
			DialogUtils.showInfo(this, "发票抬头包含敏感词", null);
			showInputKeyboard(invoiceTitleEt);
			return false;
		}


		// Only company titles require a taxpayer number; since special invoices force the company
		// title, the special fields below are always checked for them.
		if (selectedTitleType == TITLE_TYPE_COMPANY) {

			String taxPayerNumber = taxpayerNumberEt.getText().toString().trim();

			if (StringUtils.isEmpty(taxPayerNumber)) {
				DialogUtils.showInfo(this, "请输入纳税人识别号", null);
				showInputKeyboard(taxpayerNumberEt);
				return false;
			}

			if (!EVerifyString.isNumberEnglish(taxPayerNumber)) {
				DialogUtils.showToast(this, "纳税人识别号为15、18或20位的数字或字母", true);
				showInputKeyboard(taxpayerNumberEt);
				return false;
			}

			if (selectedInvoiceType == INVOICE_SPECIAL) {
				String registerAddress = registerAddressEt.getText().toString().trim();
				String registerPhone = registerPhoneEt.getText().toString().trim();
				String registerBank = registerBankEt.getText().toString().trim();
				String registerBankNum = registerBankNumEt.getText().toString().trim();
				if (StringUtils.isEmpty(registerAddress)) {
					DialogUtils.showToast(this, "请填写注册地址", true);
					showInputKeyboard(registerAddressEt);
					return false;
				}

				if (StringUtils.isEmpty(registerPhone)) {
					DialogUtils.showToast(this, "请填写公司电话", true);
					showInputKeyboard(registerPhoneEt);
					return false;
				}

				if (StringUtils.isEmpty(registerBank)) {
					DialogUtils.showToast(this, "请填写开户银行名称", true);
					showInputKeyboard(registerBankEt);
					return false;
				}

				// The account number must be non-empty and pass EVerifyString.isNumber.
				if (StringUtils.isEmpty(registerBankNum) || !EVerifyString.isNumber(registerBankNum)) {
					DialogUtils.showToast(this, "请填写开户银行账号", true);
					showInputKeyboard(registerBankNumEt);
					return false;
				}
			}
		}

		// For government titles the taxpayer number is optional, but any value given must pass the
		// same check as for companies.
		if (selectedTitleType == TITLE_TYPE_GOVERNMENT) {
			String taxpayerNo = taxpayerNumberEt.getText().toString().trim();
			if (!StringUtils.isEmpty(taxpayerNo)
					&& !EVerifyString.isNumberEnglish(taxpayerNo)) {
				DialogUtils.showToast(this, "纳税人识别号只能为15位，18位或20位码",
						true);
				showInputKeyboard(taxpayerNumberEt);
				return false;
			}
		}

		if (selectedInvoiceType == INVOICE_ELECTRONIC) {
			String phone = contactPhoneEt.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				DialogUtils.showToast(this, getString(R.string.invoice_phone_toast), true);
				showInputKeyboard(contactPhoneEt);
				return false;
			}

			// The phone must be one or more digits and nothing else.
			if (!ElongValidator.checkStringWithRegex(phone, "^[0-9]+$")) {
				DialogUtils.showToast(this, getString(R.string.invoice_phone_toast), true);
				showInputKeyboard(contactPhoneEt);
				return false;
			}

			String email = invoiceEmailEt.getText().toString().trim();
			if (StringUtils.isEmpty(email)) {
				DialogUtils.showToast(this, "请填写电子邮箱地址", true);
				showInputKeyboard(invoiceEmailEt);
				return false;
			}

			// Accepts a local part of letters, digits, underscore, hyphen or dot, then either a
			// bracketed numeric address or dotted host labels, ending in 2 to 4 letters or 1 to 3
			// digits.
			if (!ElongValidator
					.checkStringWithRegex(
							email,
							"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {

				DialogUtils.showToast(this, "请填写正确的电子邮箱地址", true);
				showInputKeyboard(invoiceEmailEt);
				return false;
			}
		}

		// Non-electronic invoices need a delivery method unless the order is a credit order, whose
		// method is fixed.
		if (selectedInvoiceType != INVOICE_ELECTRONIC && !isCreditOrder
				&& null == selectdelieverTypeInfo) {
			DialogUtils.showToast(this, "请选择配送方式", true);
			return false;
		}

		if (selectedInvoiceType == INVOICE_PAPER
				|| selectedInvoiceType == INVOICE_SPECIAL) {
			// The address screen must have returned an address, or a saved one must have been
			// restored, and its name, phone and street text must all be non-empty.
			if (invoiceAddressEntity == null) {
				DialogUtils.showToast(this, "请输入邮寄地址", true);
				return false;
			}

			String deliveryAddr = invoiceAddressEntity.addressContent;
			String deliveryName = invoiceAddressEntity.name;
			String deliverPhone = invoiceAddressEntity.phoneNo;

			if (StringUtils.isEmpty(deliveryName)) {
				DialogUtils.showToast(this, "邮寄姓名不能为空", true);
				return false;
			}

			if (StringUtils.isEmpty(deliverPhone)) {
				DialogUtils.showToast(this, "邮寄电话号码不能为空", true);
				return false;
			}

			if (StringUtils.isEmpty(deliveryAddr)) {
				DialogUtils.showToast(this, "邮寄地址信息不能为空", true);
				return false;
			}
		}

		return true;
	}

	private void showInputKeyboard(EditText view) {
		view.requestFocus();
		// Places the caret after the last character before the keyboard is requested.
		view.setSelection(view.length());
		MyElongUtils.showInputKeyboard(this, view, 100);
	}

	private void gotoInvoiceAddressPage() {
		// The address comes back as JSON through onActivityResult under ACTIVITY_INVOICEADDRESS.
		Intent intentAddr = new Intent(this, MailAddressFillinNotLoginActivity.class);
		startActivityForResult(intentAddr, ACTIVITY_INVOICEADDRESS);
	}

	/**
	 * 显示配送方式选择控件
	 */
	private void showDelieverTypeSelectWindow() {
		// The window and its listener are created once and reused; each opening refreshes its list
		// and current index.
		if (delieverTypeSelectWindow == null) {
			delieverTypeSelectWindow = new InvoiceDelieverTypeSelectWindow(this);
			delieverTypeSelectWindow
					.setOnSelectListener(new OnSelectListenerImpl());
		}

		delieverTypeSelectWindow.setData(delieverTypeInfos, selectedDelieverIndex);
		delieverTypeSelectWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		// A null reply, unparseable content or a failed check in checkNetworkResponse ends
		// handling with nothing updated.
		if (t == null) {
			return;
		}
		JSONObject result;
		try {
			result = (JSONObject) JSONObject.parse(((StringResponse) t)
					.getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		if (checkNetworkResponse(result)) {
			// The request option's husky value is the MyElongAPI constant used when the request
			// was sent, which picks the handler.
			switch ((MyElongAPI) request.getRequestOption().getHusky()) {
			case getProperList:
				prosseInvoiceContent(result);
				break;
			case getDelieverTypeList:
				processDelieverTypeList(result);
				break;
			case contentResource:
				processContentResource(result);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 处理温馨提示模版
	 *
	 * @param result
	 */
	private void processContentResource(JSONObject result) {
		if (result != null) {
			JSONArray jsonArray = result
					.getJSONArray("contentList");
			// Only the first content entry is shown; each "@_@" marker in it becomes a line break.
			if (jsonArray != null && jsonArray.size() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				if (jsonObject != null) {
					String content = jsonObject.getString("content");
					if (StringUtils.isNotEmpty(content)) {
						content = content.replace("@_@", "\n");
						invoiceTipsTv.setText(content);
					}
				}
			}
		}
	}

	/**
	 * 处理获取配送方式列表
	 *
	 * @param result
	 */
	private void processDelieverTypeList(JSONObject result) {
		try {
			if (null != result) {
				GetDelieverTypeListResp resp = JSONObject.parseObject(result.toJSONString(),
										GetDelieverTypeListResp.class);
				delieverTypeInfos = resp.delieverTypeInfos;

				// Chooses the index by delieverType: with no prior choice it matches the server
				// default, otherwise the restored choice. For example, a restored type 2 against
				// server types 1, 2, 3 gives index 1.
				if (!isCreditOrder && null != delieverTypeInfos
						&& delieverTypeInfos.size() > 0) {
					for (int i = 0; i < delieverTypeInfos.size(); i++) {
						if (null == selectdelieverTypeInfo) {
							if (resp.defaultDelieverType == delieverTypeInfos
									.get(i).delieverType) {
								selectedDelieverIndex = i;
								break;
							}
						} else {
							if (selectdelieverTypeInfo.delieverType == delieverTypeInfos
									.get(i).delieverType) {
								selectedDelieverIndex = i;
								break;
							}
						}
					}

					// When no entry matched, the index keeps its earlier value and the selection
					// is left as is; a valid index replaces the selection with the server entry,
					// bringing its fee and description.
					if (selectedDelieverIndex >= 0
							&& selectedDelieverIndex < delieverTypeInfos.size()) {
						selectdelieverTypeInfo = delieverTypeInfos
								.get(selectedDelieverIndex);
					}
					updateDelieverText();
					// 只有一种配送方式则置灰，不可点击
					if (delieverTypeInfos.size() == 1) {
						delieverTypeLayout.setEnabled(false);
						delieverTypeArrowView.setVisibility(View.GONE);
					} else {
						delieverTypeLayout.setEnabled(true);
						delieverTypeArrowView.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			// Any failure in parsing or applying the list is logged and leaves the fields as far
			// as they were updated.
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	private void updateDelieverText() {
		// Credit orders always show the fixed method with the free-shipping note, whatever the
		// server list holds.
		if (isCreditOrder) {
			delieverTypeTv.setText(formatRichText("普通快递", "（免邮费）"));
		} else if (selectdelieverTypeInfo == null
				|| StringUtils.isEmpty(selectdelieverTypeInfo.feeDesc)) {
			delieverTypeTv.setText("");
		} else {
			// The same fixed label is followed by the chosen method's description in full-width
			// parentheses, shown in a lighter colour by formatRichText.
			delieverTypeTv.setText(formatRichText("普通快递", "（"
					+ selectdelieverTypeInfo.feeDesc + "）"));
		}
	}

	private void updateInvoiceContentText() {
		if (invoiceContentList != null
				&& invoiceContentList.size() > selectedInvoiceContentIndex) {
			invoiceContentTv.setText(invoiceContentList.get(selectedInvoiceContentIndex));
		} else {
			invoiceContentTv.setText("");
		}
	}

	private void updateInvoiceAddressText() {
		if (null != invoiceAddressEntity) {
			if (StringUtils.isNotEmpty(invoiceAddressEntity.name)) {
				addresseeTv.setText(trimAddressText(invoiceAddressEntity.name));
			} else {
				addresseeTv.setText("");
			}

			String phone = invoiceAddressEntity.phoneNo;
			if (StringUtils.isNotEmpty(phone)) {
				// A non-empty area code is placed directly before the phone number.
				if (!StringUtils.isEmpty(invoiceAddressEntity.areaCode)) {
					phone = invoiceAddressEntity.areaCode + phone;
				}
				recipientPhoneTv.setText(phone);
			} else {
				recipientPhoneTv.setText("");
			}

			// 地址展示顺序：省，市，区域，街道，门牌号
			StringBuilder buf = new StringBuilder();
			if (StringUtils.isNotEmpty(invoiceAddressEntity.province)) {
				buf.append(invoiceAddressEntity.province);
			}
			if (StringUtils.isNotEmpty(invoiceAddressEntity.city)) {
				buf.append(invoiceAddressEntity.city);
			}
			if (StringUtils.isNotEmpty(invoiceAddressEntity.area)) {
				buf.append(invoiceAddressEntity.area);
			}
			if (StringUtils.isNotEmpty(invoiceAddressEntity.addressContent)) {
				buf.append(invoiceAddressEntity.addressContent);
			}
			if (StringUtils.isNotEmpty(invoiceAddressEntity.addressNumber)) {
				buf.append(invoiceAddressEntity.addressNumber);
			}

			if (StringUtils.isNotEmpty(buf.toString())) {
				mailAddressTv.setText(buf);
			} else {
				mailAddressTv.setText("");
			}

			// The name and phone row appears only for a usable address with phone, street and name
			// all non-empty.
			if (StringUtils.isNotEmpty(invoiceAddressEntity.phoneNo)
					&& StringUtils.isNotEmpty(invoiceAddressEntity.addressContent)
					&& StringUtils.isNotEmpty(invoiceAddressEntity.name)) {
				// 如果三者信息都存在，说明是可用地址，则显示地址
				mailNameAndPhoneLayout.setVisibility(View.VISIBLE);
			} else {
				mailNameAndPhoneLayout.setVisibility(View.GONE);
			}

		} else {
			mailNameAndPhoneLayout.setVisibility(View.GONE);
			addresseeTv.setText("");
			recipientPhoneTv.setText("");
			mailAddressTv.setText("");
		}
	}

	private String trimAddressText(String addressee) {
		String name = addressee;

		// Names of five or more characters after trimming are cut to four plus an ellipsis, for
		// example "ABCDEF" becomes "ABCD..."; shorter names are returned untrimmed.
		if (!StringUtils.isEmpty(addressee) && addressee.trim().length() >= 5) {
			name = addressee.trim().substring(0, 4) + "...";
		}
		return name;
	}

	private void updateShowStateByInvoiceType() {
		// Electronic invoices show the phone and email inputs and hide postal and delivery rows;
		// paper and special invoices do the reverse. Other codes leave the visibility unchanged
		// but still refresh the title section.
		switch (selectedInvoiceType) {
		case INVOICE_ELECTRONIC:
			phoneAndEmailLayout.setVisibility(View.VISIBLE);
			delieverInfoLayout.setVisibility(View.GONE);
			showDelieverTypeView(false);
			break;
		case INVOICE_PAPER:
			phoneAndEmailLayout.setVisibility(View.GONE);
			delieverInfoLayout.setVisibility(View.VISIBLE);
			showDelieverTypeView(true);
			break;
		case INVOICE_SPECIAL:
			phoneAndEmailLayout.setVisibility(View.GONE);
			delieverInfoLayout.setVisibility(View.VISIBLE);
			showDelieverTypeView(true);
			break;

		default:
			break;
		}

		updateTitleTypeShowState();
	}

	/**
	 * 控制配送方式是否显示
	 *
	 * @param isShow
	 */
	private void showDelieverTypeView(boolean isShow) {
		if (isShow) {
			delieverTypeLayout.setVisibility(View.VISIBLE);
			delieverTypeLine.setVisibility(View.VISIBLE);
		} else {
			delieverTypeLayout.setVisibility(View.GONE);
			delieverTypeLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新抬头显示状态
	 */
	private void updateTitleTypeShowState() {
		// The title-type choice is offered only for electronic and paper invoices.
		if (selectedInvoiceType == INVOICE_ELECTRONIC
				|| selectedInvoiceType == INVOICE_PAPER) {
			titleTypeLayout.setVisibility(View.VISIBLE);
			titleTypeLine.setVisibility(View.VISIBLE);
		} else {
			titleTypeLayout.setVisibility(View.GONE);
			titleTypeLine.setVisibility(View.GONE);

			// 增值税专用发票只能开公司抬头
			selectedTitleType = TITLE_TYPE_COMPANY;
		}

		// Runs in both branches so the selected marker, the taxpayer section and the
		// special-invoice section follow the title type.
		updateTitleTypeSelectState();
	}

	/**
	 * 控制增值发票专用信息填用信息显示隐藏
	 *
	 */
	private void updateCommonTaxpayerShowState() {
		// The registered address, phone and bank fields appear only for special invoices.
		if (selectedInvoiceType == INVOICE_SPECIAL) {
			specialInvoiceInfoLayout.setVisibility(View.VISIBLE);
		} else {
			specialInvoiceInfoLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 更新抬头类型的点选状态
	 */
	private void updateTitleTypeSelectState() {
		resetTitleTypeSelectState();
		switch (selectedTitleType) {
		case TITLE_TYPE_INDIVIDUAL:
			titleTypeIndividualCb.setSelected(true);
			// Individual titles hide the taxpayer section; company and government show it with a
			// required or an optional hint.
			taxInfoLayout.setVisibility(View.GONE);
			break;
		case TITLE_TYPE_COMPANY:
			titleTypeCompanyCb.setSelected(true);
			taxInfoLayout.setVisibility(View.VISIBLE);
			taxpayerNumberEt.setHint("纳税统一编号");
			break;
		case TITLE_TYPE_GOVERNMENT:
			titleTypeGovernmentCb.setSelected(true);
			taxInfoLayout.setVisibility(View.VISIBLE);
			taxpayerNumberEt.setHint("纳税统一编号，选填");
			break;
		default:
			break;
		}

		// The keyboard is hidden because the visible set of input fields may just have changed.
		MyElongUtils.hideSoftKeyboard(this);
		updateCommonTaxpayerShowState();
	}

	private void resetTitleTypeSelectState() {
		titleTypeIndividualCb.setSelected(false);
		titleTypeCompanyCb.setSelected(false);
		titleTypeGovernmentCb.setSelected(false);
	}

	private void resetInvoiceTypeSelectState() {
		invoiceTypeOneTv.setSelected(false);
		invoiceTypeTwoTv.setSelected(false);
		invoiceTypeThreeTv.setSelected(false);
	}

	class OnSelectListenerImpl implements
			InvoiceDelieverTypeSelectAdapter.OnSelectListener {

		@Override
		public void onSelected(DelieverTypeInfo selectedEntity, int position) {
			// Disabled entries are ignored and the window stays open; an enabled choice becomes
			// the selection and closes the window.
			if (selectedEntity.enabled) {
				selectdelieverTypeInfo = selectedEntity;
				selectedDelieverIndex = position;
				// 刷新配送方式
				if (delieverTypeSelectWindow != null) {
					delieverTypeSelectWindow.dismiss();
				}
				updateDelieverText();
			}
		}

	}

	private SpannableStringBuilder formatRichText(String typeStr,
			String amountStr) {
		// Each non-empty part is appended with its own colour span, so an empty part adds nothing.
		SpannableStringBuilder ssbReply = new SpannableStringBuilder("");
		if (!StringUtils.isEmpty(typeStr)) {
			SpannableString typeSpannableStr = new SpannableString(typeStr);
			typeSpannableStr.setSpan(new ForegroundColorSpan(Color
					.parseColor("#333333")), 0, typeSpannableStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.append(typeSpannableStr);
		}

		if (!StringUtils.isEmpty(amountStr)) {
			SpannableString amountSpannableStr = new SpannableString(amountStr);
			amountSpannableStr.setSpan(new ForegroundColorSpan(Color
					.parseColor("#B2B2B2")), 0, amountSpannableStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.append(amountSpannableStr);
		}
		return ssbReply;
	}

	/**
	 * 处理发票内容选项
	 */
	private void prosseInvoiceContent(JSONObject result) {
		if (null != result) {
			// The list is read under the key "propretyList" and parsed as plain strings.
			JSONArray contentList = result.getJSONArray("propretyList");
			if (contentList != null && contentList.size() > 0) {
				invoiceContentList = JSONObject.parseArray(
						contentList.toJSONString(), String.class);

				if (invoiceContentList != null) {
					invoiceContentAdapter = new ArrayAdapter<String>(this,
							R.layout.checklist_item, R.id.checklist_item_text,
							invoiceContentList);
				}

				// 更新选中状态的文字
				updateInvoiceContentText();
			}
		}
	}

	@Override
	public void onValueSelected(int id, Object... values) {
		switch (id) {
		case SELECTOR_INVOICE_CONTENT:
			// A value that cannot be converted becomes index 0.
			selectedInvoiceContentIndex = MyElongUtils
					.convertToInt(values[0], 0);
			updateInvoiceContentText();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled address screen, keep the current
		// address.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case ACTIVITY_INVOICEADDRESS:
				String addressJsonStr = data
						.getStringExtra("invoiceAddresses");
				// The returned address replaces the current one entirely, including any address
				// restored from a saved invoice.
				invoiceAddressEntity = JSONObject.parseObject(
						addressJsonStr, GetAddressV2.class);
				// 更新获得的地址信息
				updateInvoiceAddressText();
				break;
			default:
				break;
			}
		}

	}

}
