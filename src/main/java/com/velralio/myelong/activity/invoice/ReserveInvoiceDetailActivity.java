/*
 * Shows one order's reserved invoice. The order id comes from the intent, the detail is fetched
 * from the server, and the JSON response is parsed into GetBookedInvoiceDetailResp to fill the
 * views. A "修改" header button appears only when the detail is modifiable, and it opens
 * ReserveInvoiceFillInActivity with the whole response serialized as JSON. A successful edit
 * triggers a fresh fetch and marks the page as modified, so leaving it reports RESULT_OK to the
 * caller.
 */
package com.velralio.myelong.activity.invoice;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.BookedInvoiceDetail;
import com.velralio.myelong.entity.response.DedicatedInvoiceInfo;
import com.velralio.myelong.entity.response.GetBookedInvoiceDetailResp;
import com.velralio.myelong.utils.StringUtils;

public class ReserveInvoiceDetailActivity extends BaseVolleyActivity<IResponse<?>> {

	@Bind(R.id.tv_reserve_invoice_detail_title)
	TextView titleTv;
	@Bind(R.id.tv_reserve_invoice_detail_payer)
	TextView payerTv;
	@Bind(R.id.tv_reserve_invoice_detail_taxpayer_num)
	TextView taxpayerNumTv;
	@Bind(R.id.tv_reserve_invoice_detail_payee)
	TextView payeeTv;
	@Bind(R.id.tv_reserve_invoice_detail_amount)
	TextView amountTv;
	@Bind(R.id.tv_reserve_invoice_detail_content)
	TextView contentTv;
	@Bind(R.id.ll_reserve_invoice_detail_special_info_layout)
	LinearLayout specialInfoLayout;
	@Bind(R.id.tv_reserve_invoice_detail_address)
	TextView addressTv;
	@Bind(R.id.tv_reserve_invoice_detail_tel)
	TextView telTv;
	@Bind(R.id.tv_reserve_invoice_detail_bank)
	TextView bankTv;
	@Bind(R.id.tv_reserve_invoice_detail_bank_card)
	TextView bankCardTv;

	/**
	 * Request code for the edit page; onActivityResult matches only this code.
	 */
	private final int ACTIVITY_INVOICE_MODIFY = 1;

	/**
	 * Null until a detail response has been parsed, and gotoInvoiceModifyPage does nothing while
	 * it is null.
	 */
	private GetBookedInvoiceDetailResp detailResp;

	private long orderId;
	/**
	 * Becomes true when the intent's ComeFromModify extra says so or an edit here returns OK;
	 * back() turns it into RESULT_OK.
	 */
	private boolean isModifySuccess = false;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_reserve_invoice_detail);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		setHeader(getString(R.string.reserve_invoice_detail_title));
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves orderId at 0, and the request is still sent with that id.
			orderId = intent.getLongExtra("OrderId", 0);
			isModifySuccess = intent.getBooleanExtra("ComeFromModify", false);
		}
		requestGetBookedInvoiceDetail();
	}

	@Override
	@OnClick(R.id.common_head_ok)
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are ignored while the window is locked.
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.common_head_ok:
			gotoInvoiceModifyPage();
			break;
		}
	}

	/**
	 * 去修改预约发票页
	 */
	private void gotoInvoiceModifyPage() {
		if (detailResp != null) {
			Intent intent = new Intent(this, ReserveInvoiceFillInActivity.class);
			// 标记是从预约发票详情页进入的字段
			detailResp.comeFromDetail = true;
			intent.putExtra("BookingInvoiceParams",
					JSON.toJSONString(detailResp));
			startActivityForResult(intent, ACTIVITY_INVOICE_MODIFY);
		}
	}

	/**
	 * 请求获取预约发票详情
	 */
	private void requestGetBookedInvoiceDetail() {
		RequestOption hotelRequestOption = new RequestOption();
		JSONObject jsonObject = new JSONObject();
		// Request body is a JSON object with the single key orderId.
		jsonObject.put("orderId", orderId);
		hotelRequestOption.setJsonParam(jsonObject);
		requestHttp(hotelRequestOption,
				MyElongAPI.getBookedInvoiceDetail, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest mClicket, IResponse<?> response) {
		super.onTaskPost(mClicket, response);
		// A null response is ignored, and unparseable content is logged before returning, leaving
		// the views as they were.
		if (response != null) {
			StringResponse jsonObjectResp = (StringResponse) response;
			JSONObject result = null;
			try {
				result = (JSONObject) JSON.parse(jsonObjectResp.getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}

			MyElongAPI myElongAPI = (MyElongAPI) mClicket.getRequestOption()
					.getHusky();
			if (result != null) {
				switch (myElongAPI) {
				case getBookedInvoiceDetail:
					// Only responses that pass checkNetworkResponse reach the parser.
					if (checkNetworkResponse(result)) {
						processGetBookedInvoiceDetailResponse(result);
					}
					break;
				}
			}
		}
	}

	/**
	 * 预约发票详情接口回调
	 * 
	 * @param result
	 */
	private void processGetBookedInvoiceDetailResponse(JSONObject result) {
		try {
			// Re-serializes the already parsed object so fastjson can map it onto the typed
			// response class.
			detailResp = JSONObject.parseObject(result.toJSONString(),
					GetBookedInvoiceDetailResp.class);
			// A response without bookedInvoiceDetail is still cached in detailResp, which keeps
			// the modify button usable, but the views are not updated.
			if (detailResp != null && detailResp.bookedInvoiceDetail != null) {
				handleBookedInvoiceDetailLayout(detailResp.bookedInvoiceDetail);
			}
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * 预约发票详情UI处理
	 * 
	 * @param bookedInvoiceDetail
	 */
	private void handleBookedInvoiceDetailLayout(
			BookedInvoiceDetail bookedInvoiceDetail) {
		// The title is built from the type: 0 gives "预约纸质发票信息", 1 gives "预约增值税专用发票信息", and any
		// other value, e.g. 2, gives "预约发票信息".
		String invoiceTitle = "预约";
		if (bookedInvoiceDetail.invoiceType == 0) {
			invoiceTitle += "纸质";
		} else if (bookedInvoiceDetail.invoiceType == 1) {
			invoiceTitle += "增值税专用";
		}
		invoiceTitle += "发票信息";
		titleTv.setText(invoiceTitle);

		payerTv.setText(bookedInvoiceDetail.invoiceTitle);

		taxpayerNumTv.setText(bookedInvoiceDetail.taxPayerNum);
		// The taxpayer row is hidden when the number is empty.
		int visibility = !StringUtils.isEmpty(bookedInvoiceDetail.taxPayerNum) ? View.VISIBLE
				: View.GONE;
		findViewById(R.id.ll_reserve_invoice_detail_taxpayer_num_layout)
				.setVisibility(visibility);

		payeeTv.setText(bookedInvoiceDetail.shotelName);

		amountTv.setText(bookedInvoiceDetail.invoiceMoneyShow);

		contentTv.setText(bookedInvoiceDetail.invoiceContent);

		DedicatedInvoiceInfo dedicateInfo = bookedInvoiceDetail.dedicatedInvoiceInfo;
		// The dedicated-invoice block appears only for type 1 with its info present; type 1
		// without that info hides it too.
		if (bookedInvoiceDetail.invoiceType == 1
				&& dedicateInfo != null) {
			specialInfoLayout.setVisibility(View.VISIBLE);
			addressTv.setText(dedicateInfo.sHotelAddress);
			telTv.setText(dedicateInfo.registerPhoneNum);
			bankTv.setText(dedicateInfo.taxRegisterBank);
			bankCardTv.setText(dedicateInfo.registerBankNum);
		} else {
			specialInfoLayout.setVisibility(View.GONE);
		}
		handleConfirmBtnStyle(bookedInvoiceDetail.modifiable);
	}

	/**
	 * 处理修改按钮样式
	 * 
	 * @param isCanModify
	 */
	private void handleConfirmBtnStyle(boolean isCanModify) {
		// A modifiable detail gets a blue "修改" label; otherwise the header button is set with null
		// in place of a label.
		if (isCanModify) {
			setConfirmButton("修改");
			setConfirmButtonColor(R.color.common_blue);
		} else {
			setConfirmButton(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the edit page counts: the page is marked modified and re-fetched,
		// so it shows the edited data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_INVOICE_MODIFY:
				isModifySuccess = true;
				requestGetBookedInvoiceDetail();
				break;
			}
		}
	}

	@Override
	public void back() {
		// Without a modification no result is set, so the caller gets the default RESULT_CANCELED,
		// and callers that refresh only on OK skip the refresh.
		if (isModifySuccess) {
			setResult(RESULT_OK);
		}
		super.back();
	}
}
