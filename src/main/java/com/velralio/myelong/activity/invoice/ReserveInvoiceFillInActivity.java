/*
 * Lets the user fill in or edit the reserved invoice for an order: invoice type, invoice content,
 * title type and title, plus the tax and bank details a VAT invoice needs. Setup reads a
 * BookingInvoiceParams from the intent, then either builds the form from the type and content
 * lists it carries or fetches them by order id. Four requests share the onTaskPost callback, which
 * dispatches on the MyElongAPI value carried by each request. The selected types, the content
 * index and invoiceTitleEntity are the shared state that every update method reads. The result
 * either goes back to the caller when needTakeInfoBack is set, or is submitted to the server.
 */
package com.velralio.myelong.activity.invoice;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongGeneralInfoActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.entity.BookedInvoiceDetail;
import com.velralio.myelong.entity.BookingInvoiceParams;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.entity.response.DedicatedInvoiceInfo;
import com.velralio.myelong.entity.response.GetBookedInvoiceTypeAndContentResp;
import com.velralio.myelong.entity.response.QueryInvoiceTitleV2Resp;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Description: 预约发票信息填写
 * 
 */
public class ReserveInvoiceFillInActivity extends BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener {
	/**
	 * Selector id passed to the content popup and matched again in onValueSelected to tell which
	 * selection came back.
	 */
	private final int SELECTOR_INVOICE_CONTENT = 1;
	/**
	 * Source of order id, lists and any existing detail; assumed non-null once getIntentParams has
	 * run, since every later method dereferences it.
	 */
	private BookingInvoiceParams bookingInvoiceParams;
	/**
	 * Views injected by ButterKnife from the layout set in initContentView; they are usable only
	 * after binding in the base class.
	 */
	@Bind(R.id.common_head_ok)
	TextView saveBtn;
	@Bind(R.id.ll_need_invoice)
	LinearLayout needInvoiceLayout;
	@Bind(R.id.ctv_need_invoice)
	CheckedTextView needInvoiceCb;
	@Bind(R.id.ll_invoice_container)
	LinearLayout invoiceContainerLayout;
	@Bind(R.id.tv_invoice_type_one)
	TextView invoiceTypeOneTv;
	@Bind(R.id.tv_invoice_type_two)
	TextView invoiceTypeTwoTv;
	@Bind(R.id.tv_invoice_type_three)
	TextView invoiceTypeThreeTv;
	@Bind(R.id.ll_invoice_content)
	LinearLayout invoiceContentLayout;
	@Bind(R.id.tv_invoice_content)
	TextView invoiceContentTv;
	@Bind(R.id.iv_invoice_content_right_arrow)
	ImageView invoiceContentArrowIv;
	@Bind(R.id.ll_invoice_title_type)
	LinearLayout titleTypeLayout;
	@Bind(R.id.ctv_title_type_individual)
	TextView titleTypeIndividualCb;
	@Bind(R.id.ctv_title_type_company)
	TextView titleTypeCompCb;
	@Bind(R.id.ctv_title_type_government)
	TextView titleTypeGovCb;
	@Bind(R.id.v_title_type_bottom_line)
	View titleTypeBottomLine;
	@Bind(R.id.ll_invoice_title)
	LinearLayout titleLayout;
	@Bind(R.id.tv_invoice_title)
	TextView titleTv;
	@Bind(R.id.ll_tax_info)
	LinearLayout taxInfoLayout;
	@Bind(R.id.tv_taxpayer_number)
	TextView taxpayerNumTv;
	@Bind(R.id.ll_register_addr)
	LinearLayout registerAddrLayout;
	@Bind(R.id.tv_register_addr)
	TextView registerAddrTv;
	@Bind(R.id.ll_register_phone)
	LinearLayout registerPhoneLayout;
	@Bind(R.id.tv_register_phone)
	TextView registerPhoneTv;
	@Bind(R.id.ll_register_bank)
	LinearLayout registerBankLayout;
	@Bind(R.id.tv_register_bank)
	TextView registerBankTv;
	@Bind(R.id.ll_register_bank_num)
	LinearLayout registerBankNumLayout;
	@Bind(R.id.tv_register_bank_num)
	TextView registerBankNumTv;
	@Bind(R.id.ll_invoice_submit)
	LinearLayout submitBtnLayout;
	@Bind(R.id.ll_top_tips)
	LinearLayout topTipsLayout;
	@Bind(R.id.tv_top_tips_title)
	TextView topTipsTitleTv;
	@Bind(R.id.tv_top_tips)
	TextView topTipsTv;
	private ArrayAdapter invoiceContentAdapter;
	/**
	 * Title types are 1 individual, 2 company, 3 government, matching the click handlers. The
	 * invoice type starts at 2, which matches neither 0 (normal) nor 1 (VAT), so unless an
	 * existing detail overrides it, updateInvoiceTypeSelectState falls back to the first shown
	 * type.
	 */
	private int selectedTitleType = 2, selectedInvoiceType = 2;
	/**
	 * Position in invoiceContentList; stays 0 when no saved content matches.
	 */
	private int selectedInvoiceContentIndex = 0;
	/**
	 * The chosen title with its tax and bank fields; null means no title yet, which blocks saving
	 * and submitting.
	 */
	private QueryInvoiceTitleV2 invoiceTitleEntity;
	/**
	 * Request code for the title picker, checked in onActivityResult.
	 */
	private final int ACTIVITY_SELECT_TITLE = 0x1001;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_reserve_invoice_fillin);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		saveBtn.setTextColor(Color.parseColor("#4499ff"));
		saveBtn.setText("完成");
		getIntentParams();
		requestContentResource();
		// An existing booked detail means edit mode, so the title comes from it and no default
		// title is fetched.
		if (bookingInvoiceParams.bookedInvoiceDetail != null) {
			if (!bookingInvoiceParams.needTakeInfoBack) {
				setHeader("修改预约发票信息");
			}
			initInvoiceTitleInfoForEdit();
		} else
			setHeader("补开预约发票信息");
		// With both lists already supplied the form is built at once; otherwise it waits for
		// processInvoiceTypeAndContent, which runs the same steps.
		if (bookingInvoiceParams.invoiceContentList != null && bookingInvoiceParams.invoiceContentList.size() >= 1 &&
				bookingInvoiceParams.invoiceTypeList != null && bookingInvoiceParams.invoiceTypeList.size() >= 1) {
			setInvoiceTypeShowAmount();
			initInvoiceContentListAdapter();
			updateInvoiceTypeSelectState();
			updateShowStateByInvoiceType();
			// A default title is fetched only for a new reservation, after the type fallback has
			// settled selectedInvoiceType and selectedTitleType, since both go into the request.
			if (bookingInvoiceParams.bookedInvoiceDetail == null)
				requestDefaultTitle();
			initInvoiceContentSelectedIndex();
			updateInvoiceContentText();
			// Must follow updateShowStateByInvoiceType, whose title-type update blanks the title
			// and tax fields.
			updateInvoiceTitleText();
		} else
			requestBookedInvoiceTypeAndContent();
		updatePageShowState();
	}

	/**
	 * Seeds invoiceTitleEntity from the saved detail so validation passes and the fields refill
	 * without a server round trip. The register fields are mapped the same way
	 * getDedicatedInvoiceInfo maps them back, so saving unchanged data keeps each value in its
	 * place.
	 */
	private void initInvoiceTitleInfoForEdit() {
		invoiceTitleEntity = new QueryInvoiceTitleV2();
		invoiceTitleEntity.invoiceTitle = bookingInvoiceParams.bookedInvoiceDetail.invoiceTitle;
		selectedInvoiceType = bookingInvoiceParams.bookedInvoiceDetail.invoiceType;
		// A userType of 0 keeps the default title type of 2 (company).
		if (bookingInvoiceParams.bookedInvoiceDetail.userType != 0) {
			selectedTitleType = bookingInvoiceParams.bookedInvoiceDetail.userType;
			invoiceTitleEntity.invoiceTitleType = selectedTitleType;
		}
		if (!StringUtils.isEmpty(bookingInvoiceParams.bookedInvoiceDetail.taxPayerNum)) {
			taxpayerNumTv.setText(bookingInvoiceParams.bookedInvoiceDetail.taxPayerNum);
			invoiceTitleEntity.taxPayerNum = bookingInvoiceParams.bookedInvoiceDetail.taxPayerNum;
		}
		if (bookingInvoiceParams.bookedInvoiceDetail.dedicatedInvoiceInfo != null) {
			DedicatedInvoiceInfo dedicatedInvoiceInfo = bookingInvoiceParams.bookedInvoiceDetail.dedicatedInvoiceInfo;
			invoiceTitleEntity.registerAddress = dedicatedInvoiceInfo.sHotelAddress;
			invoiceTitleEntity.registerPhoneNum = dedicatedInvoiceInfo.registerPhoneNum;
			invoiceTitleEntity.registerBankNum = dedicatedInvoiceInfo.registerBankNum;
			invoiceTitleEntity.registerBank = dedicatedInvoiceInfo.taxRegisterBank;
		}
	}

	/**
	 * Fills the three type buttons from the list in order and stores each button's invoice type in
	 * its tag, which click and selection code compare against. Unused buttons are hidden and
	 * tagged -1. Lists of any other size hide every button and set no tags.
	 */
	private void setInvoiceTypeShowAmount() {
		List<InvoiceType> invoiceTypeList = bookingInvoiceParams.invoiceTypeList;
		if (invoiceTypeList != null)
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
				invoiceTypeThreeTv.setText(invoiceTypeList.get(2).getTypeContent());
				invoiceTypeThreeTv.setTag(invoiceTypeList.get(2).getInvoiceType());
				break;
			default:
				invoiceTypeOneTv.setVisibility(View.GONE);
				invoiceTypeTwoTv.setVisibility(View.GONE);
				invoiceTypeThreeTv.setVisibility(View.GONE);
				break;
			}
	}

	/**
	 * The content row opens a chooser only when there are at least two options. With one option
	 * the row is disabled and the adapter stays null, so the click handler does nothing.
	 */
	private void initInvoiceContentListAdapter() {
		if (bookingInvoiceParams.invoiceContentList != null && bookingInvoiceParams.invoiceContentList.size() > 1) {
			invoiceContentLayout.setEnabled(true);
			invoiceContentArrowIv.setVisibility(View.VISIBLE);
			invoiceContentAdapter = new ArrayAdapter<String>(this, R.layout.checklist_item, R.id.checklist_item_text,
					bookingInvoiceParams.invoiceContentList);
		} else {
			invoiceContentArrowIv.setVisibility(View.GONE);
			invoiceContentLayout.setEnabled(false);
		}
	}

	/**
	 * The size check covers a null or empty list and an index left over from a longer list,
	 * showing blank text instead of failing.
	 */
	private void updateInvoiceContentText() {
		if (bookingInvoiceParams.invoiceContentList != null && bookingInvoiceParams.invoiceContentList.size() > selectedInvoiceContentIndex)
			invoiceContentTv.setText(bookingInvoiceParams.invoiceContentList.get(selectedInvoiceContentIndex));
		else
			invoiceContentTv.setText("");
	}

	/**
	 * A VAT invoice (1) hides the title-type choice and forces company (2), since only that title
	 * type is offered with it here. Other values leave the current title type and row visibility
	 * unchanged.
	 */
	private void updateShowStateByInvoiceType() {
		switch (selectedInvoiceType) {
		case 0: // 普通发票
			titleTypeLayout.setVisibility(View.VISIBLE);
			titleTypeBottomLine.setVisibility(View.VISIBLE);
			break;
		case 1: // 增值税发票
			titleTypeLayout.setVisibility(View.GONE);
			titleTypeBottomLine.setVisibility(View.GONE);
			selectedTitleType = 2; // 默认选择公司
			break;
		}
		updateTitleTypeSelectState();
	}

	/**
	 * Every title-type change blanks the title and tax fields, because the previous title may not
	 * belong to the new type. Callers refill them via updateInvoiceTitleText or a new
	 * default-title request.
	 */
	private void updateTitleTypeSelectState() {
		resetTitleTypeSelectState();
		switch (selectedTitleType) {
		case 1:
			titleTypeIndividualCb.setSelected(true);
			taxInfoLayout.setVisibility(View.GONE);
			break;
		case 2:
			titleTypeCompCb.setSelected(true);
			taxInfoLayout.setVisibility(View.VISIBLE);
			// For company the taxpayer number shows a placeholder hint when empty; for government
			// the hint says the field is optional.
			taxpayerNumTv.setHint("暂无");
			break;
		case 3:
			titleTypeGovCb.setSelected(true);
			taxInfoLayout.setVisibility(View.VISIBLE);
			taxpayerNumTv.setHint("选填（可在抬头编辑页补充）");
			break;
		}
		MyElongUtils.hideSoftKeyboard(this);
		resetTitleAndSpecialInfoText();
		updateSpecialInvoiceInfoShowState();
	}

	/**
	 * The four register rows appear only for a VAT invoice.
	 */
	private void updateSpecialInvoiceInfoShowState() {
		if (selectedInvoiceType == 1) {
			registerAddrLayout.setVisibility(View.VISIBLE);
			registerPhoneLayout.setVisibility(View.VISIBLE);
			registerBankLayout.setVisibility(View.VISIBLE);
			registerBankNumLayout.setVisibility(View.VISIBLE);
		} else {
			registerAddrLayout.setVisibility(View.GONE);
			registerPhoneLayout.setVisibility(View.GONE);
			registerBankLayout.setVisibility(View.GONE);
			registerBankNumLayout.setVisibility(View.GONE);
		}
	}

	private void resetTitleTypeSelectState() {
		titleTypeIndividualCb.setSelected(false);
		titleTypeCompCb.setSelected(false);
		titleTypeGovCb.setSelected(false);
	}

	/**
	 * In edit mode, finds the saved content in the list by exact string match. For example, with
	 * the list [A, B, C] and saved content "C" the index becomes 2; if there is no match it keeps
	 * its previous value.
	 */
	private void initInvoiceContentSelectedIndex() {
		if (bookingInvoiceParams.bookedInvoiceDetail == null)
			return;
		if (bookingInvoiceParams.invoiceContentList == null)
			return;
		String invoiceContent = bookingInvoiceParams.bookedInvoiceDetail.invoiceContent;
		for (int i = 0; i < bookingInvoiceParams.invoiceContentList.size(); i++)
			if (bookingInvoiceParams.invoiceContentList.get(i).equals(invoiceContent)) {
				selectedInvoiceContentIndex = i;
				break;
			}
	}

	/**
	 * needTakeInfoBack selects the return-to-caller mode: the header button saves and the
	 * need-invoice switch shows, replacing the submit button. Otherwise the page submits directly.
	 * In return mode the form body is shown only while the switch is on.
	 */
	private void updatePageShowState() {
		if (bookingInvoiceParams.needTakeInfoBack) {
			setHeader("填写预约发票信息");
			saveBtn.setVisibility(View.VISIBLE);
			needInvoiceLayout.setVisibility(View.VISIBLE);
			submitBtnLayout.setVisibility(View.GONE);
			needInvoiceCb.setChecked(bookingInvoiceParams.needBookingInvoice);
			invoiceContainerLayout.setVisibility(needInvoiceCb.isChecked() ? View.VISIBLE : View.GONE);
		} else {
			saveBtn.setVisibility(View.GONE);
			needInvoiceLayout.setVisibility(View.GONE);
			submitBtnLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the title text and then its tax and bank fields from the same entity, or blanks
	 * everything when no title is chosen.
	 */
	private void updateInvoiceTitleText() {
		if (invoiceTitleEntity != null)
			titleTv.setText(invoiceTitleEntity.invoiceTitle);
		else
			titleTv.setText("");
		updateSepcialInfoText();
	}

	private void resetTitleAndSpecialInfoText() {
		titleTv.setText("");
		taxpayerNumTv.setText("");
		registerAddrTv.setText("");
		registerBankNumTv.setText("");
		registerBankTv.setText("");
		registerPhoneTv.setText("");
	}

	/**
	 * Asks for the user's default title of the current title type. supportSpecialInvoice is sent
	 * only for VAT, so the server can limit the result to titles usable for it. The reply goes
	 * through processDefaultTitle and replaces any title already chosen.
	 */
	private void requestDefaultTitle() {
		JSONObject params = new JSONObject();
		params.put("cardNo", User.getInstance().getCardNo());
		params.put("defaultFlag", true);
		if (selectedInvoiceType == 1)
			params.put("supportSpecialInvoice", true);
		params.put("invoiceTitleType", selectedTitleType);
		RequestOption req = new RequestOption();
		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.queryInvoiceTitlesV2, StringResponse.class, true);
	}

	/**
	 * Fetches the types and contents allowed for this order when the intent did not supply them;
	 * handled in processInvoiceTypeAndContent.
	 */
	private void requestBookedInvoiceTypeAndContent() {
		RequestOption req = new RequestOption();
		JSONObject params = new JSONObject();
		params.put("orderId", bookingInvoiceParams.orderId);
		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.getBookedInvoiceContentAndType, StringResponse.class, true);
	}

	/**
	 * Requests the promotional tip text for the top of this page; handled in
	 * processContentResource.
	 */
	private void requestContentResource() {
		RequestOption req = new RequestOption();
		JSONObject params = new JSONObject();
		params.put("productLine", "Android");
		params.put("channel", "MyElong");
		params.put("page", "InvoiceReservingPage");
		params.put("positionId", "top");
		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.contentResource, StringResponse.class, false);
	}

	/**
	 * The params extra may arrive as the object itself or as its JSON string. A booked detail's
	 * order id takes precedence over the params' own. The plain OrderId extra is used only when no
	 * params were given, with 0 meaning absent.
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		Serializable details = intent.getSerializableExtra("BookingInvoiceParams");
		if (details instanceof BookingInvoiceParams)
			bookingInvoiceParams = (BookingInvoiceParams) details;
		else if (details instanceof String) {
			details = (String) details;
			bookingInvoiceParams = JSON.parseObject((String) details, BookingInvoiceParams.class);
		}
		if (bookingInvoiceParams != null && bookingInvoiceParams.bookedInvoiceDetail != null)
			bookingInvoiceParams.orderId = bookingInvoiceParams.bookedInvoiceDetail.orderId;
		long orderId = intent.getLongExtra("OrderId", 0);
		if (orderId > 0 && bookingInvoiceParams == null) {
			bookingInvoiceParams = new BookingInvoiceParams();
			bookingInvoiceParams.orderId = orderId;
		}
	}

	@OnClick({ R.id.ctv_need_invoice, R.id.common_head_ok, R.id.tv_invoice_type_one, R.id.tv_invoice_type_two, R.id.tv_invoice_type_three,
			R.id.ctv_title_type_company, R.id.ctv_title_type_individual, R.id.ctv_title_type_government, R.id.ll_invoice_title, R.id.ll_invoice_content,
			R.id.tv_invoice_submit })
	public void onViewClick(View v) {
		// Clicks are ignored while the base class reports the window as locked.
		if (isWindowLocked())
			return;
		switch (v.getId()) {
		case R.id.tv_invoice_type_one: // 发票类型
			// The tag holds the invoice type set in setInvoiceTypeShowAmount and is unboxed from
			// Integer. A hidden button carries -1, but since it is GONE it cannot be tapped.
			int oneTag = (int) invoiceTypeOneTv.getTag();
			if (selectedInvoiceType != oneTag) {
				selectedInvoiceType = oneTag;
				updateInvoiceTypeSelectState();
				// A new type can change which titles qualify, so the default title is fetched
				// again after the view state has been rebuilt.
				requestDefaultTitle();
			}
			break;
		case R.id.tv_invoice_type_two:
			int twoTag = (int) invoiceTypeTwoTv.getTag();
			if (selectedInvoiceType != twoTag) {
				selectedInvoiceType = twoTag;
				updateInvoiceTypeSelectState();
				requestDefaultTitle();
			}
			break;
		case R.id.tv_invoice_type_three:
			int threeTag = (int) invoiceTypeThreeTv.getTag();
			if (selectedInvoiceType != threeTag) {
				selectedInvoiceType = threeTag;
				updateInvoiceTypeSelectState();
				requestDefaultTitle();
			}
			break;
		// Switching title type blanks the fields in updateTitleTypeSelectState and then fetches a
		// default title of the new type.
		case R.id.ctv_title_type_company: // 发票抬头类型
			if (selectedTitleType != 2) {
				selectedTitleType = 2;
				updateTitleTypeSelectState();
				requestDefaultTitle();
			}
			break;
		case R.id.ctv_title_type_individual:
			if (selectedTitleType != 1) {
				selectedTitleType = 1;
				updateTitleTypeSelectState();
				requestDefaultTitle();
			}
			break;
		case R.id.ctv_title_type_government:
			if (selectedTitleType != 3) {
				selectedTitleType = 3;
				updateTitleTypeSelectState();
				requestDefaultTitle();
			}
			break;
		case R.id.ll_invoice_title: // 发票抬头
			gotoInvoiceTitlePage();
			break;
		case R.id.ll_invoice_content: // 发票内容
			// The adapter exists only when there are two or more contents; the pick comes back
			// through onValueSelected.
			if (invoiceContentAdapter != null)
				PopupWindowUtils.popupValueSingleCheckListAutoSelect(this, SELECTOR_INVOICE_CONTENT, getString(R.string.invoice_content), invoiceContentAdapter,
						selectedInvoiceContentIndex, this);
			break;
		case R.id.tv_invoice_submit: // 提交
			submitInvoice();
			break;
		case R.id.ctv_need_invoice: // 是否需要补开发票
			// The switch is toggled by hand and the form body shown or hidden to match; the saved
			// state is read from it again in takeBackInvoiceInfo.
			needInvoiceCb.toggle();
			invoiceContainerLayout.setVisibility(needInvoiceCb.isChecked() ? View.VISIBLE : View.GONE);
			break;
		case R.id.common_head_ok:
			takeBackInvoiceInfo();
			break;
		}
	}

	/**
	 * Selects the button whose tag equals selectedInvoiceType, checking them in order. If none
	 * matches, the first button is selected and its type adopted. For example, with tags 0, 1, -1
	 * and the starting value 2, the first button is selected and the type becomes 0.
	 */
	private void updateInvoiceTypeSelectState() {
		int oneTag = (int) invoiceTypeOneTv.getTag();
		int twoTag = (int) invoiceTypeTwoTv.getTag();
		int threeTag = (int) invoiceTypeThreeTv.getTag();
		resetInvoiceTypeSelectState();
		if (selectedInvoiceType == oneTag)
			invoiceTypeOneTv.setSelected(true);
		else if (selectedInvoiceType == twoTag)
			invoiceTypeTwoTv.setSelected(true);
		else if (selectedInvoiceType == threeTag)
			invoiceTypeThreeTv.setSelected(true);
		else {
			invoiceTypeOneTv.setSelected(true);
			selectedInvoiceType = oneTag;
		}
		updateShowStateByInvoiceType();
	}

	private void resetInvoiceTypeSelectState() {
		invoiceTypeOneTv.setSelected(false);
		invoiceTypeTwoTv.setSelected(false);
		invoiceTypeThreeTv.setSelected(false);
	}

	/**
	 * Return mode: fields are validated only when an invoice is wanted. The caller always gets
	 * NeedBookingInvoice, and gets the detail as a JSON string only when one was built.
	 */
	private void takeBackInvoiceInfo() {
		BookedInvoiceDetail invoiceDetail = null;
		if (needInvoiceCb.isChecked()) { // 需要补开发票，则校验数据
			if (!validateInvoiceData())
				return;
			invoiceDetail = attachInvoiceInfo();
		}
		Intent intent = new Intent();
		intent.putExtra("NeedBookingInvoice", needInvoiceCb.isChecked());
		if (invoiceDetail != null)
			intent.putExtra("BookedInvoiceDetail", JSON.toJSONString(invoiceDetail));
		setResult(RESULT_OK, intent);
		back();
	}

	/**
	 * Submit mode: sends the detail to the server only after the title check passes.
	 */
	private void submitInvoice() {
		if (validateInvoiceData())
			requestReviseInvoiceInfo();
	}

	private void requestReviseInvoiceInfo() {
		RequestOption req = new RequestOption();
		JSONObject params = new JSONObject();
		// The card number is sent as a string by concatenating it with an empty string.
		params.put("cardNo", "" + User.getInstance().getCardNo());
		params.put("bookedInvoiceDetail", attachInvoiceInfo());
		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.bookOrReviseInvoiceInfo, StringResponse.class, true);
	}

	/**
	 * Builds the detail to save, updating the one from the intent in place when it exists. It
	 * dereferences invoiceTitleEntity, so callers run validateInvoiceData first.
	 */
	private BookedInvoiceDetail attachInvoiceInfo() {
		BookedInvoiceDetail invoiceDetail = bookingInvoiceParams.bookedInvoiceDetail;
		if (invoiceDetail == null)
			invoiceDetail = new BookedInvoiceDetail();
		invoiceDetail.orderId = bookingInvoiceParams.orderId;
		invoiceDetail.invoiceType = selectedInvoiceType;
		invoiceDetail.invoiceTitle = invoiceTitleEntity.invoiceTitle;
		if (bookingInvoiceParams.invoiceContentList != null && selectedInvoiceContentIndex < bookingInvoiceParams.invoiceContentList.size())
			invoiceDetail.invoiceContent = bookingInvoiceParams.invoiceContentList.get(selectedInvoiceContentIndex);
		invoiceDetail.userType = selectedTitleType;
		// Company and government titles take the taxpayer number from the field, blank becoming
		// ""; individual titles always send "".
		if (selectedTitleType == 2 || selectedTitleType == 3) {
			String taxPayerNum = taxpayerNumTv.getText().toString().trim();
			if (StringUtils.isEmpty(taxPayerNum))
				taxPayerNum = "";
			invoiceDetail.taxPayerNum = taxPayerNum;
		} else
			invoiceDetail.taxPayerNum = "";
		// For VAT the register details come from the title, and the taxpayer number is replaced by
		// the title's, overriding the field text. Other types send no dedicated info.
		if (invoiceDetail.invoiceType == 1) {
			invoiceDetail.dedicatedInvoiceInfo = getDedicatedInvoiceInfo();
			invoiceDetail.taxPayerNum = invoiceDetail.dedicatedInvoiceInfo.taxPayerNum;
		} else
			invoiceDetail.dedicatedInvoiceInfo = null;
		return invoiceDetail;
	}

	/**
	 * Copies the title's tax and bank fields into the dedicated-info shape sent with a VAT detail.
	 */
	private DedicatedInvoiceInfo getDedicatedInvoiceInfo() {
		DedicatedInvoiceInfo dedicatedInvoiceItem = new DedicatedInvoiceInfo();
		dedicatedInvoiceItem.taxPayerNum = invoiceTitleEntity.taxPayerNum;
		dedicatedInvoiceItem.sHotelAddress = invoiceTitleEntity.registerAddress;
		dedicatedInvoiceItem.registerPhoneNum = invoiceTitleEntity.registerPhoneNum;
		dedicatedInvoiceItem.taxRegisterBank = invoiceTitleEntity.registerBank;
		dedicatedInvoiceItem.registerBankNum = invoiceTitleEntity.registerBankNum;
		return dedicatedInvoiceItem;
	}

	/**
	 * The only required input is a chosen title; otherwise the user is shown a toast.
	 */
	private boolean validateInvoiceData() {
		boolean validate = true;
		if (invoiceTitleEntity == null) {
			DialogUtils.showToast(this, "请选择发票抬头", true);
			validate = false;
		}
		return validate;
	}

	/**
	 * Opens the general info page in title selection mode, filtered by title type and, for VAT, by
	 * special-invoice support. The pick returns through onActivityResult.
	 */
	private void gotoInvoiceTitlePage() {
		Intent intent = new Intent(this, MyElongGeneralInfoActivity.class);
		intent.putExtra("PageType", 1);
		intent.putExtra("SelectPage", true);
		intent.putExtra("InvoiceTitleType", selectedTitleType);
		if (selectedInvoiceType == 1) // 增值税发票
			intent.putExtra("IsSpecialInvoice", true);
		startActivityForResult(intent, ACTIVITY_SELECT_TITLE);
	}

	/**
	 * Every response body is parsed as JSON. A parse failure is logged and dropped, and a response
	 * the base check rejects is ignored. The rest are routed by the MyElongAPI value stored in the
	 * request option.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t == null)
			return;
		JSONObject result = null;
		try {
			result = JSONObject.parseObject(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		if (!checkNetworkResponse(result))
			return;
		MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		switch (myElongAPI) {
		case queryInvoiceTitlesV2: // 默认抬头
			processDefaultTitle(result);
			break;
		case contentResource:
			processContentResource(result);
			break;
		case getBookedInvoiceContentAndType: // 可发票类型及内容
			processInvoiceTypeAndContent(result);
			break;
		case bookOrReviseInvoiceInfo: // 补开发票或修改发票信息
			// After a successful save, opens the detail page unless the user came from it, then
			// returns OK and closes.
			DialogUtils.showToast(this, getString(R.string.myelong_invoice_fillin_success_hint), false);
			if (!bookingInvoiceParams.comeFromDetail)
				gotoReserveInvoiceInfoDetail();
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * Same setup sequence as the one in initViewByLocalData, run once the allowed lists arrive
	 * from the server.
	 */
	private void processInvoiceTypeAndContent(JSONObject result) {
		if (result == null)
			return;
		GetBookedInvoiceTypeAndContentResp resp = JSON.parseObject(result.toJSONString(), GetBookedInvoiceTypeAndContentResp.class);
		if (resp == null)
			return;
		// A missing or empty type list, or a missing content list, ends the page. An empty but
		// non-null content list is accepted.
		if (resp.invoiceTypeList == null || resp.invoiceTypeList.isEmpty() || resp.invoiceContentList == null) {
			DialogUtils.showToast(this, "未获取到该酒店支持的发票类型及发票内容", false);
			back();
		} else
		{
			// The fetched lists are stored in the params, so later content lookups and
			// attachInvoiceInfo see them.
			bookingInvoiceParams.invoiceTypeList = resp.invoiceTypeList;
			bookingInvoiceParams.invoiceContentList = resp.invoiceContentList;
			setInvoiceTypeShowAmount();
			initInvoiceContentListAdapter();
			updateInvoiceTypeSelectState();
			if (bookingInvoiceParams.bookedInvoiceDetail == null)
				requestDefaultTitle();
			initInvoiceContentSelectedIndex();
			updateShowStateByInvoiceType();
			updateInvoiceContentText();
			updateInvoiceTitleText();
		}
	}

	private void gotoReserveInvoiceInfoDetail() {
		Intent intent = new Intent(this, ReserveInvoiceDetailActivity.class);
		intent.putExtra("OrderId", bookingInvoiceParams.orderId);
		intent.putExtra("ComeFromModify", true);
		startActivity(intent);
	}

	private void processContentResource(JSONObject result) {
		if (result == null)
			return;
		JSONArray jsonArray = result.getJSONArray("contentList");
		if (jsonArray != null && jsonArray.size() > 0) {
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			if (jsonObject != null) {
				String content = jsonObject.getString("content");
				if (StringUtils.isNotEmpty(content)) {
					topTipsLayout.setVisibility(View.VISIBLE);
					content = content.replace("@_@", "\n");
					topTipsTv.setText(content);
				} else
					topTipsLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * values[0] is the chosen row; anything that cannot be converted becomes index 0.
	 */
	@Override
	public void onValueSelected(int id, Object... values) {
		switch (id) {
		case SELECTOR_INVOICE_CONTENT:
			int currSelectedContentIndex = MyElongUtils.convertToInt(values[0], 0);
			if (currSelectedContentIndex != selectedInvoiceContentIndex) {
				selectedInvoiceContentIndex = currSelectedContentIndex;
				updateInvoiceContentText();
			}
			break;
		}
	}

	/**
	 * Takes the first returned title as the default; an empty or missing list clears the choice,
	 * so the user must pick one before saving.
	 */
	private void processDefaultTitle(JSONObject result) {
		if (result == null)
			return;
		QueryInvoiceTitleV2Resp resp = JSON.parseObject(result.toJSONString(), QueryInvoiceTitleV2Resp.class);
		if (resp != null && resp.list != null && resp.list.size() > 0)
			invoiceTitleEntity = resp.list.get(0);
		else
			invoiceTitleEntity = null;
		updateInvoiceTitleText();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current title unchanged; on success the title arrives as a
		// JSON string under "result".
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case ACTIVITY_SELECT_TITLE:
				String jsonStr = data.getStringExtra("result");
				invoiceTitleEntity = JSONObject.parseObject(jsonStr, QueryInvoiceTitleV2.class);
				updateInvoiceTitleText();
				break;
			}
	}

	/**
	 * Shows the tax and bank fields of the chosen title, or blanks them when none is chosen.
	 */
	private void updateSepcialInfoText() {
		if (invoiceTitleEntity != null) {
			taxpayerNumTv.setText(invoiceTitleEntity.taxPayerNum);
			registerAddrTv.setText(invoiceTitleEntity.registerAddress);
			registerBankNumTv.setText(invoiceTitleEntity.registerBankNum);
			registerBankTv.setText(invoiceTitleEntity.registerBank);
			registerPhoneTv.setText(invoiceTitleEntity.registerPhoneNum);
		} else {
			taxpayerNumTv.setText("");
			registerAddrTv.setText("");
			registerBankNumTv.setText("");
			registerBankTv.setText("");
			registerPhoneTv.setText("");
		}
	}
}
