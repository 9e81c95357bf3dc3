/*
 * Asks for an email address in a dialog-style screen and asks the server to send an order's
 * invoice PDF to it. The field is prefilled from the "postEmail" extra, else the address last
 * saved in default shared preferences, else the logged-in user's email. Send validates the trimmed
 * address, checks the network, saves the address and posts the download URL, address and order id.
 * A reply with sendSuccess true shows a toast and returns RESULT_OK, while close and cancel finish
 * with RESULT_CANCELED.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.EVerifyString;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;

/**
 * Email fotmat invoice dialog activity just like as DialogActivity.
 */
public class HotelInvoiceDialogActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * Read from intent extras in getIntentParams. urlForPDF and orderId are sent unchanged with
	 * the mail request.
	 */
	private String urlForPDF;

	private String orderId;

	private String postEmail;

	private ImageView close;
	private EditText emAddress;
	private TextView submit;
	private TextView hotel_invoice_detail_cancel;
	private View tipTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.hotel_invoice_send_ems_popup);
		// Must run before initView, which reads postEmail to prefill the field.
		getIntentParams();
		initView();
		MyElongUtils.showInputKeyboard(this, emAddress, 200);
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		urlForPDF = intent.getStringExtra("urlForPDF");
		orderId = intent.getStringExtra("orderId");
		postEmail = intent.getStringExtra("postEmail");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Zero animation ids remove the screen's transition animation.
		overridePendingTransition(0, 0);
	}

	private void initView() {
		close = (ImageView) findViewById(R.id.hotel_invoice_detail_email_close);
		emAddress = (EditText) findViewById(R.id.hotel_invoice_detail_email_address);
		submit = (TextView) findViewById(R.id.hotel_invoice_detail_sendEM);
		hotel_invoice_detail_cancel = (TextView) findViewById(R.id.hotel_invoice_detail_cancel);
		tipTV = (TextView) findViewById(R.id.hotel_invoice_detail_email_address_tip);
		close.setOnClickListener(this);
		submit.setOnClickListener(this);
		hotel_invoice_detail_cancel.setOnClickListener(this);
		emAddress.addTextChangedListener(watcher);

		if (!TextUtils.isEmpty(postEmail)) {
			String email = postEmail;
			emAddress.setText(email);
			// Puts the cursor after the prefilled text.
			emAddress.setSelection(emAddress.getText().length());

		} else {
			String email = getEMail();
			if (!StringUtils.isEmpty(email)) {
				emAddress.setText(email);
				emAddress.setSelection(emAddress.getText().length());
			} else {
				if (!TextUtils.isEmpty(User.getInstance().getEmail())) {
					emAddress.setText(User.getInstance().getEmail());
					emAddress.setSelection(emAddress.getText().length());
				}
			}
		}

	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit hides the tip shown for an empty or invalid address.
			tipTV.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_invoice_detail_email_close:
		case R.id.hotel_invoice_detail_cancel:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.hotel_invoice_detail_sendEM:
			verifyEMAddress();
			break;
		}
	}

	/**
	 * 检验电子发票邮箱地址是否合法
	 */
	private void verifyEMAddress() {
		// An empty address and a malformed one show the same tip. With no network only a toast
		// appears and nothing is sent.
		final String address = emAddress.getText().toString().trim();
		if (StringUtils.isEmpty(address)) {
			tipTV.setVisibility(View.VISIBLE);
		} else {
			boolean isEmail = EVerifyString.isEmail(address);
			if (isEmail) {
				MyElongUtils.hideSoftKeyboard(HotelInvoiceDialogActivity.this);
				// 判断是否有网络，有网络才能发送请求，没有网络时，弹出提示，“没有网络请稍后再试”
				if (!NetUtils.isNetworkReady(HotelInvoiceDialogActivity.this))
					DialogUtils.showToast(this, "没有网络，请稍后再试~", true);
				else {
					requestSendInvoiceToUserMail(address.trim());
				}
			} else {
				tipTV.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 获取邮箱地址持久层信息
	 */
	private String getEMail() {
		// Returns null when nothing has been saved; saveEMail writes the same key.
		return PreferenceManager.getDefaultSharedPreferences(this).getString("invoice.fillin.email", null);
	}

	/**
	 * 向持久层中保存邮箱地址
	 */
	private void saveEMail(String eMail) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("invoice.fillin.email", eMail);
		editor.apply();
	}

	/** 申请发票至用户邮箱 */
	private void requestSendInvoiceToUserMail(String userEmail) {
		// The address is saved before sending, so it is remembered even if the send fails.
		saveEMail(userEmail);
		RequestOption req = new RequestOption();
		JSONObject postParam = new JSONObject();
		postParam.put("downLoadUrl", urlForPDF);
		postParam.put("userEmail", userEmail);
		postParam.put("orderId", orderId);
		req.setJsonParam(postParam);
		requestHttp(req, MyElongAPI.sendInvoiceToUserMail, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t != null) {
			StringResponse result1 = (StringResponse) t;
			JSONObject result = null;
			try {
				result = (JSONObject) JSONObject.parse(result1.getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}
			// Only replies that pass checkNetworkResponse are looked at, and only the send-to-mail
			// API is handled.
			if (checkNetworkResponse(result)) {
				MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
				switch (myElongAPI) {
				case sendInvoiceToUserMail:
					processResult(result);
					break;
				}
			}
		}

	}

	private void processResult(JSONObject result) {
		// getBooleanValue gives false for a missing key, so a reply without sendSuccess counts as
		// a failure.
		boolean isSuccess = result.getBooleanValue("sendSuccess");
		if (isSuccess) {
			DialogUtils.showToast(this, "电子发票已发送至邮箱", true);
			setResult(Activity.RESULT_OK);
			back();
		} else {
			DialogUtils.showToast(this, "网络错误，请稍后重试", true);
		}
	}

}
