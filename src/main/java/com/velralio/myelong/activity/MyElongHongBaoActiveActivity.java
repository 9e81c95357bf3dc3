package com.velralio.myelong.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.interfaces.OnSMSReceiveListener;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.request.GetMemberVerifyCodeReq;
import com.velralio.myelong.entity.request.VerifyMemberReq;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.SmsObserver;

/**
 * Lets the signed-in user ask for an SMS verification code and submit it to verify their
 * membership. Requests go through requestHttp, and replies come back in onTaskPost, which picks a
 * branch by which API was called. The resend countdown saves its remaining time in
 * AppConstants.HONGBAO_TIMES_REMAIN, so reopening the screen resumes it.
 */
public class MyElongHongBaoActiveActivity extends
		BaseVolleyActivity<IResponse<?>> implements OnSMSReceiveListener {
	private final static int TASK_ID_GETMEMBERVERIFYCODE = 1;
	private final static int TASK_ID_VERIFYMEMBER = 2;
	private LinearLayout popLayout;
	private View activeBtn;
	private View clearBtn;
	private EditText verifyCodeView;
	private View getCheckCodeBtn;
	private final static String ADDRESS_NUM = "106900000000";
	private SmsObserver smsObserver;

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		((TextView) findViewById(R.id.info)).setText(String.format(
				getString(R.string.active_hongbao_info),
				User.getInstance().getPhoneNo()));

		popLayout = (LinearLayout) findViewById(R.id.g_hotel_detail_pop_scroll);

		activeBtn = findViewById(R.id.active_hongbao);
		activeBtn.setOnClickListener(this);
		popLayout.setOnClickListener(this);
		// Starts disabled; the text watcher below turns it on once the code field has any text.
		activeBtn.setEnabled(false);
		clearBtn = findViewById(R.id.clear);
		clearBtn.setOnClickListener(this);
		verifyCodeView = (EditText) findViewById(R.id.check_code);
		verifyCodeView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field hides the clear button and disables activation. A field of only
				// spaces still enables it, and verifyMember then sends an empty code after trim.
				if (s == null || s.length() == 0) {
					clearBtn.setVisibility(View.GONE);
					activeBtn.setEnabled(false);
				} else {
					activeBtn.setEnabled(true);
					clearBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		getCheckCodeBtn = findViewById(R.id.get_check_code);
		getCheckCodeBtn.setOnClickListener(this);
		// resume a countdown that is still running from an earlier visit
		if (AppConstants.HONGBAO_TIMES_REMAIN != 0L) {
			timeCount = new TimeCount(AppConstants.HONGBAO_TIMES_REMAIN, 1000);
			timeCount.start();
		}
		// Registered here and unregistered in onDestroy, so the two must stay paired. Matching
		// messages arrive through getSms.
		smsObserver = new SmsObserver(this, new Handler(), this, ADDRESS_NUM);
		getContentResolver().registerContentObserver(SmsObserver.SMS_INBOX, true,
				smsObserver);

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.hongbao_active);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		back();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			verifyCodeView.setText("");
			break;
		case R.id.get_check_code:
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// When offline, only a toast is shown and no timer starts, so the button stays
			// enabled.
			if (netInfo == null || !netInfo.isAvailable()) {
				DialogUtils.showToast(this, getString(R.string.network_error),
						true);
			} else {
				getMemberVerifyCode();
				// Starts right after the request is sent, whatever the server replies, so
				// resending is blocked for 60 s.
				timeCount = new TimeCount(60000, 1000);
				timeCount.start();
			}
			break;
		case R.id.active_hongbao:
			verifyMember();
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	/**
	 * Sends the card and phone number of the current User with the typed code. The reply is
	 * handled in the verifyMember branch of onTaskPost.
	 */
	private void verifyMember() {
		VerifyMemberReq verifyMemberReq;
		try {
			verifyMemberReq = new VerifyMemberReq();
			verifyMemberReq.CardNo = User.getInstance().getCardNo();
			verifyMemberReq.PhoneNumber = User.getInstance().getPhoneNo();
			verifyMemberReq.VerifyCode = verifyCodeView.getText().toString()
					.trim();
			requestHttp(verifyMemberReq, MyElongAPI.verifyMember,
					StringResponse.class, false);
		} catch (JSONException e) {

		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse response) {
		super.onTaskPost(request, response);
		if (response != null) {
			JSONObject jo = null;
			try {
				jo = (JSONObject) JSONObject
						.parse(((StringResponse) response).getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}

			if (!checkNetworkResponse(jo)) {
				return;
			}

			switch ((MyElongAPI) request.getRequestOption().getHusky()) {
			case getMemberVerifyCode:
				// Status true shows the generic sent message. Otherwise the server's Message is
				// shown only if it is non-empty.
				boolean status = jo.getBooleanValue("Status");
				if (status) {
					DialogUtils.showToast(this, getString(R.string.cash_account_auth_code_send), true);
				} else {
					String msg = jo.getString("Message");
					if (!Utils.isEmptyString(msg)) {
						DialogUtils.showToast(this, msg, true);
					}
				}
				break;
			case verifyMember:
				// Clearing the saved time and cancelling the timer means the next visit shows no
				// countdown. The activity result is set only when the user confirms the success
				// dialog.
				AppConstants.HONGBAO_TIMES_REMAIN = 0;
				if (timeCount != null) {
					timeCount.cancel();
				}
				AppConstants.HONGBAO_ISVERIFIED = true;
				DialogUtils.showInfo(this, null,
						getString(R.string.active_hongbao_verify_success),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setResult(RESULT_OK);
								back();
							}
						});
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Sends only the card and phone number; the outcome is shown as a toast in onTaskPost.
	 */
	private void getMemberVerifyCode() {
		GetMemberVerifyCodeReq getMemberVerifyCodeReq;
		try {
			getMemberVerifyCodeReq = new GetMemberVerifyCodeReq();
			getMemberVerifyCodeReq.CardNo = User.getInstance().getCardNo();
			getMemberVerifyCodeReq.PhoneNumber = User.getInstance()
					.getPhoneNo();
			requestHttp(getMemberVerifyCodeReq, MyElongAPI.getMemberVerifyCode,
					StringResponse.class, false);
		} catch (JSONException e) {

		}
	}

	@Override
	public void back() {
		// Both the outside touch and the success dialog close the screen through this method.
		super.backFadeOut();
	}

	/**
	 * Null until a countdown starts; onTaskPost checks for null before cancelling.
	 */
	TimeCount timeCount;

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发

			// Resetting the saved time to 0 stops initViewByLocalData from starting a new timer on
			// the next visit.
			AppConstants.HONGBAO_TIMES_REMAIN = 0L;
			((TextView) getCheckCodeBtn).setText(R.string.login_dynamic_get_code);
			getCheckCodeBtn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getCheckCodeBtn.setEnabled(false);
			// Integer division drops the fraction, so 59600 ms shows as 59.
			String reCodeStr = (millisUntilFinished / 1000)
					+ getResources().getString(R.string.login_dynamic_reget_code);
			((TextView) getCheckCodeBtn).setText(reCodeStr);
			// Saved on every tick, so a reopened screen resumes within about one second of the
			// real remaining time.
			AppConstants.HONGBAO_TIMES_REMAIN = millisUntilFinished;
		}
	}

	@Override
	public void getSms(String code) {
		// A null or empty code is ignored. Otherwise, setting the text fires the watcher, which
		// enables activation, and the cursor is placed at the end.
		if (!Utils.isEmptyString(code)) {
			verifyCodeView.setText(code);
			verifyCodeView.setSelection(code.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}
}
