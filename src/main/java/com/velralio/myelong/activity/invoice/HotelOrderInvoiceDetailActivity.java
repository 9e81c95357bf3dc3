/*
 * Shows the invoices attached to a hotel order and lets the user switch between them, edit one,
 * pay an outstanding delivery fee, follow logistics, preview a PDF or add it to the WeChat card
 * pack. Each onResume sends a getInvoiceDetails request built from the order and invoice ids in
 * the launching intent. onTaskPost parses the reply, rebuilds the tab strip and fills the page
 * through getIntentParams, initData and getInvoiceData, in that order. All three read the invoice
 * at invoiceInfoIndex, which is also the id of the selected tab, and share invoiceRecord and
 * isCanUpdateInvoice with the click and pay handlers. A network error replaces the content with a
 * retry view.
 */
package com.velralio.myelong.activity.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongInvoiceLogisticActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.InvoiceRemark;
import com.velralio.myelong.entity.OrderInfo;
import com.velralio.myelong.entity.request.GetInvoiceDetailsReq;
import com.velralio.myelong.entity.response.DedicatedInvoiceInfo;
import com.velralio.myelong.entity.response.GetInvoiceDetailsResp;
import com.velralio.myelong.entity.response.GetPayTokenResp;
import com.velralio.myelong.entity.response.NewInvoice;
import com.velralio.myelong.utils.MyElongPayTokenUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.sharelibrary.ElongShareUtil;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseVolleyActivity with a generic response type, so every reply arrives in onTaskPost
 * and is cast to StringResponse before its text is parsed as JSON.
 */
public class HotelOrderInvoiceDetailActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * 酒店发票详情页面
	 */
	private final String HOTEL_INVOICEDETAIL_PAGE = "invoiceDetailPage";
	/**
	 * Request code for the edit screen; onActivityResult closes this page when that screen returns
	 * RESULT_OK.
	 */
	private final int REQUEST_INVOICE_UPDATE = 1;
	/**
	 * Caps the number of tabs built, so a list of 120 invoices still gets only 99 tabs.
	 */
	private final int ATTR_INVOICECOUNT_MAX = 99;// 发票数量最大限制
	/**
	 * Request code passed to startPayment; a RESULT_OK reply under this code triggers a fresh
	 * detail request.
	 */
	private final int ACTIVITY_REQUEST_CODE_4_PAY = 111;// 补交发票快递费的流程码标志

	private TextView cashAmountText; // 发票金额
	private TextView pageTitle; // 页面标题
	private TextView delieverTypeHintText;// 发票是否邮费减免文本
	private TextView invoiceContentText; // 发票内容
	private TextView invoiceTitleText; // 发票抬头
	private TextView recipientText; // 收件人

	private TextView phoneText; // 联系电话
	private TextView tip; // 提示语
	private TextView addressText; // 收件人地址
	private TextView remarkText; // 备注信息
	private TextView inDateText; // 入住时间
	private TextView outDateText; // 离店时间
	private TextView roomNumText; // 房间数量
	private TextView invoiceFlowBtn; // 发票流程按钮
	private LinearLayout invoiceDetailsLayout; // 发票详情入住酒店及数量布局
	private LinearLayout recipientLayout;
	private LinearLayout addressLayout;
	private LinearLayout weixinCardpackLayout;
	private View recipientSpit;
	private View addressSpit;

	// 多发票页签
	private LinearLayout m_tab;
	/**
	 * Maps each tab's position to its view so the click listener can deselect the previously
	 * chosen tab by index.
	 */
	private HashMap<Integer, TextView> tabViews = new HashMap<Integer, TextView>();
	/**
	 * Replaced on every successful detail reply; every render and click handler reads the entry at
	 * invoiceInfoIndex.
	 */
	private List<NewInvoice> invoicesFromServer; // 服务端返回的发票列表
	private String orderID; // 进入发票详情之前已有
	private String invoiceID; // 从发票列表获取
	/**
	 * The invoice currently shown. It is set by getIntentParams, initData and openEditInvoicePage,
	 * and is read by the pay-token branch of onTaskPost for the amount and delivery details.
	 */
	private NewInvoice invoiceRecord;
	/**
	 * Copied from the selected invoice's invoiceModifyFlag; it decides whether the header edit
	 * button is shown and which margin view getInvoiceData hides.
	 */
	private boolean isCanUpdateInvoice;
	/**
	 * Zero-based position of the shown invoice; tabs get this value as their view id, so a tab's
	 * id maps straight to a list index.
	 */
	private int invoiceInfoIndex = 0;

	// 专票内容
	private View specialInvoiceLayout; // 专票多出的布局
	private TextView identificationNumberView; // 专票信息——纳税人识别号
	private TextView registeredAddressView; // 专票信息——注册地址
	private TextView registeredPhoneView; // 专票信息——注册电话
	private TextView bankNameView; // 专票信息——开户银行
	private TextView bankAccount; // 专票信息——银行账号
	private TextView priviewBtn; // 预览按钮
	/**
	 * Cached from the selected invoice by getInvoiceData and checked again by
	 * gotoInvoicePreviewPage before launching the preview.
	 */
	private String urlForPDF;

	/**
	 * Kept in a field so the confirm dialog callback in openEditInvoicePage can still launch the
	 * same intent after the user accepts.
	 */
	private Intent updateInvoiceIntent;

	private RelativeLayout rl_pay_container;
	private TextView tv_invoice_pay_amount;
	private TextView tv_invoice_amount_show_detail;
	private TextView tv_goto_pay_invoice_fee;
	private TextView tv_invoice_status_desc;
	private LinearLayout hotel_order_invoice_detail_person_phone_layout;
	/**
	 * Set from the shown invoice; a value of 2, together with an electronic invoice and a PDF url,
	 * enables preview and send.
	 */
	private int processStatus;// 发票状态

	private TextView tv_out_of_net;
	private ScrollView sl_invoice_detail_container;
	private RelativeLayout rl_logistics_container;
	private RelativeLayout rl_send_container;
	private LinearLayout hotel_order_invoice_detail_person_email_layout;
	private TextView hotel_order_invoice_detail_person_email;
	private View commonTaxpayerNumberLayout;
	private TextView commonTaxpayerNumberTv;
	
	@Override
	protected void initContentView() {
		// The ids are read before the views are wired, so orderID and invoiceID are already set
		// when onResume builds the first request.
		setContentView(R.layout.activity_order_detail_invoice_info);
		setHeader(getString(R.string.hotel_order_detail_invoice));
		getBunderData();
		initView();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the page reloads after returning from the edit, logistics,
		// preview or payment screens.
		getInvoiceDetailsReq();
		MVTTools.recordShowEvent(HOTEL_INVOICEDETAIL_PAGE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets getBunderData read the new extras; the next onResume then
		// requests details for the new ids.
		setIntent(intent);
		// 重新读取页面参数
		getBunderData();
	}

	private void getBunderData() {

		// Either id may be null if the extra is missing; both are passed unchanged into the detail
		// request.
		orderID = this.getIntent().getStringExtra("OrderNo");
		invoiceID = getIntent().getStringExtra("invoiceID");
	}

	private void initView() {
		pageTitle = (TextView) findViewById(R.id.hotel_order_invoice_detail_title);
		cashAmountText = (TextView) findViewById(R.id.hotel_order_invoice_detail_amount);
		delieverTypeHintText = (TextView) findViewById(R.id.hotel_deliever_type_hint);
		invoiceContentText = (TextView) findViewById(R.id.hotel_order_invoice_detail_content);
		invoiceTitleText = (TextView) findViewById(R.id.hotel_order_invoice_detail_payer);

		recipientText = (TextView) findViewById(R.id.hotel_order_invoice_detail_person_name);
		phoneText = (TextView) findViewById(R.id.hotel_order_invoice_detail_person_phone);
		addressText = (TextView) findViewById(R.id.hotel_order_invoice_detail_person_address);
		remarkText = (TextView) findViewById(R.id.hotel_order_invoice_detail_remark);
		tip = (TextView) findViewById(R.id.hotel_order_invoice_detail_tip);
		inDateText = (TextView) findViewById(R.id.hotel_order_invoice_detail_inDate);
		outDateText = (TextView) findViewById(R.id.hotel_order_invoice_detail_outDate);
		roomNumText = (TextView) findViewById(R.id.hotel_order_invoice_detail_roomNum);
		invoiceFlowBtn = (TextView) findViewById(R.id.hotel_order_invoice_detail_invoiceflow);
		invoiceDetailsLayout = (LinearLayout) findViewById(R.id.hotel_order_invoice_detail_remark_layout);

		recipientLayout = (LinearLayout) findViewById(R.id.hotel_order_invoice_detail_person_name_layout);
		addressLayout = (LinearLayout) findViewById(R.id.hotel_order_invoice_detail_person_address_layout);
		weixinCardpackLayout = (LinearLayout) findViewById(R.id.hotel_order_invoice_detail_weixincardpack);

		recipientSpit = findViewById(R.id.hotel_order_invoice_detail_person_name_spit);
		addressSpit = findViewById(R.id.hotel_order_invoice_detail_person_address_spit);

		commonTaxpayerNumberLayout = findViewById(R.id.ll_common_taxpayer_number);
		commonTaxpayerNumberTv = (TextView) findViewById(R.id.tv_common_taxpayer_number);
		// 专票信息展示
		specialInvoiceLayout = findViewById(R.id.hotel_order_invoice_detail_special);
		identificationNumberView = (TextView) findViewById(R.id.invoice_detail_identification_number);
		registeredAddressView = (TextView) findViewById(R.id.invoice_detail_registered_address);
		registeredPhoneView = (TextView) findViewById(R.id.invoice_detail_registered_phone);
		bankNameView = (TextView) findViewById(R.id.invoice_detail_bank_name);
		bankAccount = (TextView) findViewById(R.id.invoice_detail_bank_account);
		priviewBtn = (TextView) findViewById(R.id.tv_invoice_detail_preview);
		m_tab = (LinearLayout) findViewById(R.id.hotel_order_invoice_detail_tablayout);

		rl_pay_container = (RelativeLayout) findViewById(R.id.rl_pay_container);
		tv_invoice_pay_amount = (TextView) findViewById(R.id.tv_invoice_pay_amount);
		tv_invoice_amount_show_detail = (TextView) findViewById(R.id.tv_invoice_amount_show_detail);
		tv_goto_pay_invoice_fee = (TextView) findViewById(R.id.tv_goto_pay_invoice_fee);
		tv_invoice_status_desc = (TextView) findViewById(R.id.tv_invoice_status_desc);
		hotel_order_invoice_detail_person_phone_layout = (LinearLayout) findViewById(R.id.hotel_order_invoice_detail_person_phone_layout);
		// 断网重连
		tv_out_of_net = (TextView) findViewById(R.id.tv_out_of_net);
		sl_invoice_detail_container = (ScrollView) findViewById(R.id.sl_invoice_detail_container);
		rl_logistics_container = (RelativeLayout) findViewById(R.id.rl_logistics_container);
		rl_send_container = (RelativeLayout) findViewById(R.id.rl_send_container);
		hotel_order_invoice_detail_person_email_layout = (LinearLayout) findViewById(R.id.hotel_order_invoice_detail_person_email_layout);
		hotel_order_invoice_detail_person_email = (TextView) findViewById(R.id.hotel_order_invoice_detail_person_email);

		// 修改发票按钮
		setConfirmButton(R.string.updateinvoice);
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tab ids are their list positions (see initInvoceTabs), so the id is used directly as
			// the new invoiceInfoIndex.
			int selectedLabelID = v.getId();
			if (invoiceInfoIndex != selectedLabelID) {
				// Only the previous tab is reset; clicking the tab already selected does nothing,
				// because the index check above fails.
				tabViews.get(invoiceInfoIndex).setSelected(false);
				tabViews.get(invoiceInfoIndex).setTextColor(getResources().getColor(R.color.color_333333));
				invoiceInfoIndex = selectedLabelID;
				v.setSelected(true);
				if (v instanceof TextView) {
					((TextView) v).setTextColor(getResources().getColor(R.color.color_4499ff));
				}
				// Redraws from the list already loaded, without a network call; getIntentParams
				// must run first so initData sees the new invoice's edit flag and fee state.
				getIntentParams();
				initData();
			}
		}
	};

	private void initEvent() {
		invoiceFlowBtn.setOnClickListener(this);
		weixinCardpackLayout.setOnClickListener(this);
		priviewBtn.setOnClickListener(this);

		tv_invoice_amount_show_detail.setOnClickListener(this);
		tv_goto_pay_invoice_fee.setOnClickListener(this);
		tv_out_of_net.setOnClickListener(this);
		// The pay row starts hidden and is only shown by getIntentParams when the selected invoice
		// allows a delivery fee to be paid later.
		rl_pay_container.setVisibility(View.GONE);
	}

	// 获取发票信息
	private void getInvoiceData() {
		if (invoicesFromServer != null && invoicesFromServer.size() > 0) {
			NewInvoice issueInvoice = invoicesFromServer.get(invoiceInfoIndex);
			if (issueInvoice != null) {
				// setScale(2, 4) rounds half-up to two decimals, so an amount of 12.345 is shown
				// as 12.35 before price formatting.
				cashAmountText.setText(MyElongUtils.getPriceString(this, issueInvoice.invoiceMoney.setScale(2, 4) + ""));
				int invoiceType = issueInvoice.invoiceMold;
				// invoiceMold picks the title: 1, 0 and 2 each have their own string, and any
				// other value falls back to the general invoice-info title.
				if (invoiceType == 1) {
					pageTitle.setText(getString(R.string.invoice_detail_type_title_ele));
				}
				else {
					if (invoiceType == 0) {
						pageTitle.setText(getString(R.string.invoice_detail_type_title_page));
					}
					else {
						if (invoiceType == 2) {
							pageTitle.setText(getString(R.string.invoice_detail_type_title_special));
						}
						else {
							// 默认显示发票信息
							pageTitle.setText(getString(R.string.field_invoiceinfo));
						}
					}
				}
				String invoiceTitle = issueInvoice.invoiceTitle;
				if (StringUtils.isEmpty(invoiceTitle)) {
					invoiceTitle = "";
				}
				invoiceTitleText.setText(invoiceTitle);

				String invoiceContent = issueInvoice.invoiceItem;
				if (StringUtils.isEmpty(invoiceContent)) {
					invoiceContent = "";
				}
				invoiceContentText.setText(invoiceContent);
				// 按是否电子发票设置邮箱布局样式
				modityLayoutparms(hotel_order_invoice_detail_person_email_layout, invoiceType != 1);
				if (invoiceType != 1) {
					recipientLayout.setVisibility(View.VISIBLE);
					String recipientName = issueInvoice.deliveryName;
					if (StringUtils.isEmpty(recipientName)) {
						recipientName = "";
					}
					recipientText.setText(recipientName);

					addressLayout.setVisibility(View.VISIBLE);
					addressSpit.setVisibility(View.GONE);

					// Province, city and street are joined with no separator, and empty parts are
					// skipped; if all three are empty the address text is cleared.
					StringBuffer buf = new StringBuffer();
					if (StringUtils.isNotEmpty(issueInvoice.deliveryProvince)) {
						buf.append(issueInvoice.deliveryProvince);
					}
					if (StringUtils.isNotEmpty(issueInvoice.deliveryCity)) {
						buf.append(issueInvoice.deliveryCity);
					}
					if (StringUtils.isNotEmpty(issueInvoice.deliveryAddr)) {
						buf.append(issueInvoice.deliveryAddr);
					}
					if (StringUtils.isNotEmpty(buf.toString())) {
						addressText.setText(buf.toString());
					}
					else {
						addressText.setText("");
					}
					// The email row is hidden for mailed invoices, because their delivery goes to
					// the postal address instead.
					hotel_order_invoice_detail_person_email_layout.setVisibility(View.GONE);
				}
				else {
					if (!TextUtils.isEmpty(issueInvoice.postEmail)) {
						hotel_order_invoice_detail_person_email_layout.setVisibility(View.VISIBLE);
						hotel_order_invoice_detail_person_email.setText(issueInvoice.postEmail);
					}
					else {
						// 修改下间距
						modityLayoutparms(hotel_order_invoice_detail_person_phone_layout, false);
					}

					recipientLayout.setVisibility(View.GONE);
					recipientSpit.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
					addressSpit.setVisibility(View.GONE);
				}
				String phoneNum = issueInvoice.deliveryPhone;
				if (StringUtils.isEmpty(phoneNum)) {
					phoneNum = "";
				}
				phoneText.setText(phoneNum);

				// 普通发票税号
				if (!StringUtils.isEmpty(issueInvoice.ITIN)
						&& (issueInvoice.invoiceMold == 0 || issueInvoice.invoiceMold == 1)) {
					commonTaxpayerNumberLayout.setVisibility(View.VISIBLE);
					commonTaxpayerNumberTv.setText(issueInvoice.ITIN);
				}
				else {
					commonTaxpayerNumberLayout.setVisibility(View.GONE);
				}

				// 专票处理
				if (invoiceType == 2) {
					specialInvoiceLayout.setVisibility(View.VISIBLE);
					DedicatedInvoiceInfo dedicatedInvoiceInfo = issueInvoice.dedicatedInvoiceInfo;
					// When dedicatedInvoiceInfo is null, the special fields are cleared.
					if (dedicatedInvoiceInfo != null) {
						identificationNumberView.setText(dedicatedInvoiceInfo.taxPayerNum);
						registeredAddressView.setText(dedicatedInvoiceInfo.sHotelAddress);
						registeredPhoneView.setText(dedicatedInvoiceInfo.registerPhoneNum);
						// Only the bank name is trimmed before display; the other special-invoice
						// fields are shown as received.
						bankNameView.setText(dedicatedInvoiceInfo.taxRegisterBank.trim());
						bankAccount.setText(dedicatedInvoiceInfo.registerBankNum);
					}
					else {
						identificationNumberView.setText("");
						registeredAddressView.setText("");
						registeredPhoneView.setText("");
						bankNameView.setText("");
						bankAccount.setText("");
					}
				}
				else {
					specialInvoiceLayout.setVisibility(View.GONE);
				}

				if (issueInvoice.isInvoiceHoldRemark && issueInvoice.invoiceRemark != null
						&& issueInvoice.invoiceRemark.size() == 1) {
					List<InvoiceRemark> invoiceRemark = issueInvoice.invoiceRemark;
					invoiceDetailsLayout.setVisibility(View.VISIBLE);
					for (int j = 0; j < invoiceRemark.size(); j++) {
						InvoiceRemark invoiceRemark2 = invoiceRemark.get(j);
						if (invoiceRemark2 != null) {
							remarkText.setText(invoiceRemark2.getHotelName());
							String indate = invoiceRemark2.getCheckInDate();
							String outdate = invoiceRemark2.getCheckOutDate();
							// Both dates must be present and are shown as MM-dd; if either is
							// missing, the date rows keep whatever text they had before.
							if (!StringUtils.isEmpty(indate) && !StringUtils.isEmpty(outdate)) {
								String checkinDate = MyElongUtils.formatJSONDate("MM-dd",
										invoiceRemark2.getCheckInDate());
								String checkoutDate = MyElongUtils.formatJSONDate("MM-dd",
										invoiceRemark2.getCheckOutDate());

								inDateText.setText("入住时间：" + checkinDate);
								outDateText.setText("离店时间：" + checkoutDate);
							}
							roomNumText.setText("房间数量：" + invoiceRemark2.getRoomNum() + "间");
							break;
						}
					}
				}
				else {
					invoiceDetailsLayout.setVisibility(View.GONE);
				}
				this.processStatus = issueInvoice.processStatus;
				// 配送状态
				String checkOutDate = issueInvoice.expectedInvoiceDate;
				// The expected issue date is formatted as yyyy-MM-dd and inserted into the status
				// sentence built by getInvoicePostStateDesc.
				String checkOutDateFromat = MyElongUtils.formatJSONDate("yyyy-MM-dd", checkOutDate);
				tip.setText(getInvoicePostStateDesc(issueInvoice.invoiceStatusCode, checkOutDateFromat));
				// 已开具的电子发票才可预览和发送
				urlForPDF = issueInvoice.urlForPDF;
				// Preview and send require all three: a PDF url, an electronic invoice (mold 1)
				// and processStatus 2; failing any one hides both.
				if (StringUtils.isEmpty(urlForPDF) || invoiceType != 1 || processStatus != 2) {
					priviewBtn.setVisibility(View.GONE);
					rl_send_container.setVisibility(View.GONE);
					tip.setVisibility(View.VISIBLE);
					// Which margin view gets hidden depends on whether the edit button is shown,
					// and the rule is inverted between the two branches.
					if (isCanUpdateInvoice) {
						findViewById(R.id.hotel_order_invoice_detail_margin).setVisibility(View.GONE);
					}

				}
				else {
					priviewBtn.setVisibility(View.VISIBLE);
					rl_send_container.setVisibility(View.VISIBLE);
					tip.setVisibility(View.VISIBLE);
					if (!isCanUpdateInvoice) {
						findViewById(R.id.hotel_order_invoice_detail_margin).setVisibility(View.GONE);
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the base class reports the window as locked; otherwise the base
		// class sees the click first.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
			case R.id.common_head_ok:
				// 点击编辑发票按钮
				openEditInvoicePage();
				MVTTools.recordClickEvent(HOTEL_INVOICEDETAIL_PAGE, "modifyinvoice");
				break;
			case R.id.tv_out_of_net:
				// 用户点击重新加载
				getInvoiceDetailsReq();
				break;
			case R.id.hotel_order_invoice_detail_weixincardpack:
				// 添加到微信卡包
				if (invoicesFromServer != null && invoicesFromServer.size() > 0) {
					NewInvoice invoice = invoicesFromServer.get(invoiceInfoIndex);
					if (!StringUtils.isEmpty(invoice.urlForWeixinCard)) {
						if (ElongShareUtil.getInstance().installWeiXinApp(this)) {
							ElongShareUtil.getInstance().openWeixinWebviewByUrl(this, invoice.urlForWeixinCard);
						}
						else {
							DialogUtils.showToast(this, R.string.invoice_detail_weixincardpack_app_tip, false);
						}
					}
					else {
						DialogUtils.showToast(this, R.string.invoice_detail_weixincardpack_url_tip, false);
					}
				}
				MVTTools.recordClickEvent(HOTEL_INVOICEDETAIL_PAGE, "AddtoWeixinCard");
				break;
			case R.id.tv_goto_pay_invoice_fee:
				// 支付发票快递费
				MyElongPayTokenUtil.getInstance().getPayTokenReq(this, orderID);
				break;
			// 发票物流流程
			case R.id.hotel_order_invoice_detail_invoiceflow:
				openInvoiceFlowPage();
				// 事件上报
				MVTTools.recordClickEvent(HOTEL_INVOICEDETAIL_PAGE, "invoicelogistical");
				break;
			// 发票预览
			case R.id.tv_invoice_detail_preview:
				gotoInvoicePreviewPage();
				MVTTools.recordClickEvent(HOTEL_INVOICEDETAIL_PAGE, "previewinvoice");
				break;
		}
	}

	private void gotoInvoicePreviewPage() {
		// Bails out when no list has loaded or the index is past its end, so a stale index cannot
		// open the preview.
		if (invoicesFromServer == null || invoicesFromServer.size() <= invoiceInfoIndex)
			return;

		NewInvoice invoice = invoicesFromServer.get(invoiceInfoIndex);
		if (invoice == null || StringUtils.isEmpty(urlForPDF))
			return;

		Intent intent = new Intent(this, InvoicePreviewActivity.class);
		intent.putExtra("PdfUrl", urlForPDF);
		intent.putExtra("InvoiceId", invoice.invoiceId);
		String builder = "";
		if (invoice.orderList != null && invoice.orderList.size() > 0) {
			for (int i = 0; i < invoice.orderList.size(); i++) {
				OrderInfo orderInfo = invoice.orderList.get(i);
				// Each order id is prefixed with a comma and the leading comma is then cut, so
				// orders A1 and B2 become ",A1,B2" and then "A1,B2".
				builder = builder + "," + orderInfo.orderId;
			}
			if (builder.length() > 0) {
				builder = builder.substring(1, builder.length());
			}
			if (StringUtils.isEmpty(urlForPDF)) {
				return;
			}
			intent.putExtra("OrderId", builder);
		}
		else {
			builder = "";
			intent.putExtra("OrderId", builder);
		}
		// The email is read back from the on-screen text rather than from the invoice, so the
		// preview receives whatever getInvoiceData last displayed.
		intent.putExtra("EmailAddr", hotel_order_invoice_detail_person_email.getText().toString().trim());
		startActivity(intent);

	}

	/*
	 * 跳转发票流程
	 */
	private void openInvoiceFlowPage() {
		if (invoicesFromServer != null && invoicesFromServer.size() > 0) {
			// Always uses the first invoice and its first order, whatever tab is selected, to
			// choose the order whose logistics are opened.
			NewInvoice invoice = invoicesFromServer.get(0);
			if (invoice != null && invoice.orderList != null && invoice.orderList.size() > 0) {
				OrderInfo info = invoice.orderList.get(0);
				if (info != null) {
					Intent i = new Intent(this, MyElongInvoiceLogisticActivity.class);
					i.putExtra("OrderNo", info.orderId);
					startActivity(i);
					// 事件上报
					MVTTools.recordClickEvent(HOTEL_INVOICEDETAIL_PAGE, "invoicelogistical");
				}
			}
		}

	}

	private void openEditInvoicePage() {
		updateInvoiceIntent = new Intent(this, InvoiceFillinActivity.class);
		// 更新。
		updateInvoiceIntent.putExtra("fromPage", "InvoiceDetail");

		if (invoicesFromServer != null && invoicesFromServer.size() > 0) {
			invoiceRecord = invoicesFromServer.get(invoiceInfoIndex);
		}

		// 已开电子发票且只能改为纸质发票时，先提示确认
		if (invoiceRecord != null && invoiceRecord.invoiceMold == 1 && invoiceRecord.canChangeType.size() == 1
				&& invoiceRecord.canChangeType.get(0).getInvoiceType() == 0) {
			DialogUtils.showConfirmDialog(this, "无法开具电子发票", R.string.invoice_message, R.string.invoice_confirm,
					R.string.invoice_cancel, true, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int which) {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								return;
							}
							else if (which == DialogInterface.BUTTON_POSITIVE) {
								updateInvoiceIntent.putExtra("InvoiceRecord", JSON.toJSONString(invoiceRecord));
								startActivityForResult(updateInvoiceIntent, REQUEST_INVOICE_UPDATE);
							}
						}
					});
		}
		else {
			// The invoice is passed as a fastjson string under InvoiceRecord, and the edit screen
			// returns to onActivityResult under REQUEST_INVOICE_UPDATE.
			updateInvoiceIntent.putExtra("InvoiceRecord", JSON.toJSONString(invoiceRecord));
			startActivityForResult(updateInvoiceIntent, REQUEST_INVOICE_UPDATE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_INVOICE_UPDATE) {
			if (resultCode == RESULT_OK) {
				// After a successful edit the result is passed back to this page's caller and the
				// page closes, instead of reloading itself.
				setResult(RESULT_OK);
				back();
			}

		}
		else if (requestCode == ACTIVITY_REQUEST_CODE_4_PAY) {
			// 此流程只针对支付发票快递费返回时
			if (resultCode == RESULT_OK) {
				getInvoiceDetailsReq();
			}
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response, or one whose content is not valid JSON, is logged or ignored and leaves
		// the page as it was.
		if (t == null) {
			return;
		}
		JSONObject result = null;
		try {
			result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		}
		catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		if (!checkNetworkResponse(result)) {
			return;
		}
		else {
			// 是否显示修改发票按钮
			if (isCanUpdateInvoice) {
				// Uses isCanUpdateInvoice from the previously shown invoice; initData sets the
				// button again once the new reply has been applied.
				setConfirmButton(R.string.updateinvoice);
			}
			else {
				setConfirmButton(-1);
			}
			tv_out_of_net.setVisibility(View.GONE);
			sl_invoice_detail_container.setVisibility(View.VISIBLE);
			// The request's husky tag names which API answered, so one callback serves both the
			// detail request and the pay-token request.
			switch ((MyElongAPI) request.getRequestOption().getHusky()) {
				case getInvoiceDetails:
					processInvoiceDetail(result);
					break;
				case getPayToken:
					try {
						// 补交发票快递费
						GetPayTokenResp tokenResp = MyElongPayTokenUtil.getInstance().processPayTokenResp(result);
						String addr4PayShow = "";
						addr4PayShow = invoiceRecord.deliveryProvince + invoiceRecord.deliveryCity
								+ invoiceRecord.deliveryAddr;
						// Pays the fee of the invoice last stored in invoiceRecord; an orderID
						// that is not a valid long throws NumberFormatException, which is logged,
						// and no payment starts.
						MyElongPayTokenUtil.getInstance().startPayment(this, invoiceRecord.delieverFeeAmount.doubleValue(), tokenResp.tradeNo, tokenResp.notifyUrl,
								tokenResp.businessType, Long.parseLong(orderID), invoiceRecord.deliveryName, invoiceRecord.deliveryPhone,
								addr4PayShow, false, "发票详情", ACTIVITY_REQUEST_CODE_4_PAY);
					}
					catch (NumberFormatException e) {
						LogWriter.logException("PluginBaseActivity", -2, e);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		super.onTaskError(request, ex);
		// 处理网络异常
		tv_out_of_net.setVisibility(View.VISIBLE);
		setConfirmButton(-1);
		sl_invoice_detail_container.setVisibility(View.GONE);
	}

	/*
	 * 处理发票详情接口返回的数据信息
	 */
	private void processInvoiceDetail(JSONObject result) {
		if (result != null) {
			GetInvoiceDetailsResp detailsResp = JSON.parseObject(result.toString(), GetInvoiceDetailsResp.class);
			// An error flag in the parsed body leaves the previous list and view untouched.
			if ((detailsResp != null) && (!detailsResp.IsError)) {
				invoicesFromServer = detailsResp.invoiceList;
				// 页签重建后选中第一张发票
				invoiceInfoIndex = 0;
				initInvoceTabs(); // 多发票页头
				getIntentParams();// 获取参数

				initData();
			}
		}
	}

	/*
	 * 初始化页面数据
	 */
	private void initData() {
		TextView head_ok = (TextView) findViewById(R.id.common_head_ok);
		head_ok.setTextColor(getResources().getColor(R.color.color_4499ff));
		// 是否显示修改发票按钮
		if (isCanUpdateInvoice) {
			setConfirmButton(R.string.updateinvoice);
		}
		else {
			setConfirmButton(-1);
		}
		boolean showLogisticsBtn = false; // 发票配送中
		boolean showWeixinBtn = false; // 微信卡包
		if ((invoicesFromServer != null) && (invoicesFromServer.size() > 0)) {
			NewInvoice invoice = invoicesFromServer.get(invoiceInfoIndex);
			invoiceRecord = invoice;
			// The logistics entry shows only for non-electronic invoices that carry
			// deliveryDetailFlag.
			if (invoice.invoiceMold != 1 && invoice.deliveryDetailFlag) {// 订单号获取配送信息标志
				showLogisticsBtn = true;
			}

			// 微信卡包：电子发票且只有一张发票，并已安装微信
			if (invoice.invoiceMold == 1 && !StringUtils.isEmpty(invoice.urlForWeixinCard)
					&& invoicesFromServer.size() == 1) {
				if (invoicesFromServer != null && invoicesFromServer.size() == 1) {
					if (ElongShareUtil.getInstance().installWeiXinApp(this)) {
						showWeixinBtn = true;
					}
				}
			}

		}
		if (showLogisticsBtn) {
			invoiceFlowBtn.setVisibility(View.VISIBLE);
			rl_logistics_container.setVisibility(View.VISIBLE);// 专递物流
		}
		else {
			invoiceFlowBtn.setVisibility(View.GONE);
			rl_logistics_container.setVisibility(View.GONE);// 专递物流
		}

		// 发票是否减免
		if ((invoicesFromServer != null) && (invoicesFromServer.size() > 0)) {
			NewInvoice issueInvoice = invoicesFromServer.get(invoiceInfoIndex);
			if (issueInvoice != null) {

				// intValue truncates, so a fee of 0.50 counts as 0 and hides the hint; the fee
				// must be at least 1 and have type 1.
				if (issueInvoice.delieverFeeType == 1 && issueInvoice.delieverFeeAmount.intValue() > 0) {
					delieverTypeHintText.setVisibility(View.VISIBLE);
					String feeAmount = MyElongUtils.formatAmountStr(issueInvoice.delieverFeeAmount);
					delieverTypeHintText.setText(String.format(getString(R.string.invoice_deliever_type_hint),
							feeAmount));
				}
				else {
					delieverTypeHintText.setVisibility(View.GONE);
				}
			}
		}
		else {
			delieverTypeHintText.setVisibility(View.GONE);
		}

		if (AppConstants.isWeixinCardPack && showWeixinBtn) {
			weixinCardpackLayout.setVisibility(View.VISIBLE);
		}
		else {
			weixinCardpackLayout.setVisibility(View.GONE);
		}

		// Runs last, so getInvoiceData sees the isCanUpdateInvoice value that initData has just
		// applied to the header.
		getInvoiceData();
	}

	/*
	 * 获取当前发票的页面参数
	 */
	private void getIntentParams() {
		if ((invoicesFromServer != null) && (invoicesFromServer.size() > 0)) {
			NewInvoice invoice = invoicesFromServer.get(invoiceInfoIndex);
			invoiceRecord = invoice;

			if (invoice != null) {
				// Read here, before initData and getInvoiceData, both of which branch on it.
				isCanUpdateInvoice = invoice.invoiceModifyFlag;
				// 补交发票快递费
				if (invoice.isAbleContinueToPay) {
					// 显示补交快递费入口
					rl_pay_container.setVisibility(View.VISIBLE);
					// 将补交金额信息展示在界面上
					// 金额
					BigDecimal delieverFeeAmount = invoice.delieverFeeAmount;
					// Draws the currency sign and the amount in the same red at 12sp and 17sp.
					MyElongUtils.setTextViewDiffColor(tv_invoice_pay_amount, "¥",
							MyElongUtils.formatAmountStr(delieverFeeAmount),
									getResources().getColor(R.color.myelong_hotel_list_tag_red_color),
									getResources().getColor(R.color.myelong_hotel_list_tag_red_color),
									MyElongUtils.sp2px(this, 12.0F), MyElongUtils.sp2px(this, 17.0F));
				}
				else {
					rl_pay_container.setVisibility(View.GONE);
				}

			}
		}
	}

	// 创建发票tab按钮
	private void initInvoceTabs() {
		// A single invoice gets no tab strip; for two or more, the old tabs are removed and one
		// tab is built for each invoice, up to the limit.
		if ((invoicesFromServer != null) && (invoicesFromServer.size() > 1)) {
			m_tab.setVisibility(View.VISIBLE);
			m_tab.removeAllViews();
			int itemSize = invoicesFromServer.size();
			// 最多展示99张发票
			if (itemSize > ATTR_INVOICECOUNT_MAX) {
				itemSize = ATTR_INVOICECOUNT_MAX;
			}
			for (int i = 0; i < itemSize; ++i) {
				TextView item = new TextView(this);
				// The view id equals the list position, which is what tabClickListener relies on
				// to map a tab back to its invoice.
				item.setId(i);
				item.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_invoice_tab_bg));
				item.setGravity(Gravity.CENTER);
				// Labels are numbered from 1, so the tab at index 0 shows the label text followed
				// by 1.
				item.setText(getString(R.string.hotel_fillin_need_invoice_byhotel) + (i + 1));
				item.setTextColor(getResources().getColor(R.color.color_333333));
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
				int pad = MyElongUtils.getDipSize(this, TypedValue.COMPLEX_UNIT_DIP, 12.0F);
				item.setPadding(pad, pad, pad, pad);
				item.setOnClickListener(tabClickListener);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param.gravity = Gravity.CENTER;
				m_tab.addView(item, param);
				// Entries are overwritten by index on each rebuild; the map is never cleared, so a
				// shorter list leaves keys above its size in place.
				tabViews.put(i, item);
				if (i == 0) {
					item.setSelected(true);
					item.setTextColor(getResources().getColor(R.color.color_4499ff));
				}
			}
		}
		else {
			m_tab.setVisibility(View.GONE);
		}
	}

	/*
	 * 获取发票详情数据
	 */
	private void getInvoiceDetailsReq() {
		GetInvoiceDetailsReq invoiceDetailsReq = new GetInvoiceDetailsReq();
		invoiceDetailsReq.orderId = orderID;
		invoiceDetailsReq.InvoiceId = invoiceID;
		// The response is requested as a StringResponse, which onTaskPost casts back before
		// parsing.
		requestHttp(invoiceDetailsReq, MyElongAPI.getInvoiceDetails, StringResponse.class, true);
	}

	// 获取发票邮寄过程描述
	private String getInvoicePostStateDesc(int invoiceCodeType, String postDataDesc) {
		String desc = "";
		// Codes 1 to 4 describe mailed invoices and codes 11 and 12 electronic ones; any other
		// code returns an empty string, which clears the tip text.
		switch (invoiceCodeType) {
			case 1:
				desc = "待支付邮寄费：支付邮寄费后，发票将尽快寄往指定地址";
				break;
			case 2:
				desc = "处理中：发票信息正在提交中";
				break;
			case 3:
				desc = "发票待邮寄:预计" + postDataDesc + "开具发票，5个工作日内送达";
				break;
			case 4:
				desc = "发票已邮寄:发票已开具成功，已经寄往指定地址，请注意查收";
				break;
			case 11:
				desc = "发票未开具:预计" + postDataDesc + "开具发票，届时请到示例旅行网站下载电子发票";
				break;
			case 12:
				desc = "发票已开具：发票已开具成功，您可以到示例旅行网站下载";
				break;
		}
		return desc;
	}

	private void modityLayoutparms(LinearLayout linearLayout, boolean pagerInvoice) {
		// 邮箱最后一行时增加底部间距
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every call replaces the layout params with full width and a 16dp top margin; only the
		// bottom padding differs between the two cases.
		layoutParams.topMargin = MyElongUtils.dip2px(this, 16.0F);
		if (pagerInvoice) {
			linearLayout.setPadding(MyElongUtils.dip2px(this, 12.0F), 0, MyElongUtils.dip2px(this, 12.0F), 0);
		}
		else {
			linearLayout.setPadding(MyElongUtils.dip2px(this, 12.0F), 0, MyElongUtils.dip2px(this, 12.0F), MyElongUtils.dip2px(this, 16.0F));
		}
		linearLayout.setLayoutParams(layoutParams);
	}

}
