/*
 * Shows the user's withdrawable cash balance and runs the withdrawal flow from it. The amount and
 * withdraw type come from the launching intent. When the new-withdraw switch is on and the amount
 * is above 1, a withdraw-rule request decides whether the submit row stays enabled. Tapping the
 * row starts a chain: phone-number fraud check, then member-card fraud check, then the password
 * dialog, password verification, certification lookup, and finally the withdraw-type screen for a
 * result. Every network reply arrives in onTaskPost, which dispatches on the API id carried by the
 * request; the valiType field tells which fraud check a validateFraud reply answers.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.activity.withdraw.WithdrawTypeSelectedActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.request.CertificationInfoReq;
import com.velralio.myelong.entity.request.GetWithdrawRuleReq;
import com.velralio.myelong.entity.request.ValidateFraudReq;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.CertificationInfoResp;
import com.velralio.myelong.entity.response.GetCashAmountByBizTypeResponse;
import com.velralio.myelong.entity.response.GetWithdrawRuleResp;
import com.velralio.myelong.entity.response.ValidateFraudResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.enumerations.ValiType;
import com.velralio.myelong.ui.CashHomeListItem;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.AnimatorOverReturnUtils;
import com.velralio.myelong.utils.MathUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.packer.helper.PackerNg;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;

/**
 * 描述:提现首页
 */
public class MyElongCashExtractActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * Log tag used when a response body cannot be parsed as JSON in onTaskPost.
	 */
	private static final String TAG = "MyElongCashExtractActivity";

	/**
	 * Extra key put as true on the intent that opens the password-setting screen from the error
	 * dialog's left button.
	 */
	public static final String BUNDLE_FROM_CASH_EXTRACT_KEY = "bundle_from_cash_extract_key";

	/**
	 * Request code for the web view started by processUrlCash; onActivityResult has no case for
	 * it, so its result falls through to default.
	 */
	private final static int ACTIVITY_CASHTRANSFER = 0x00;

	/**
	 * Request code for the login screen that processUrlCash opens when there is no session token.
	 */
	private final static int ACTIVITY_LOGIN = 0x01;

	/**
	 * Read from the "backcash" extra, default 0; used for the balance label, the greater-than-1
	 * check and the amount sent with the rule request.
	 */
	private double backcashmoney; // 可提现金额

	// 当前提现类型，对应WithdrawTypeSelectedActivity中的类型值
	private int cashType;

	/**
	 * The withdrawal submit row; setCashSubmitEnableAndText adds or removes its click listener to
	 * enable or disable withdrawal.
	 */
	private CashHomeListItem cashExtractLayout;

	private CashHomeListItem cashExtractDetailsLayout;

	private CashHomeListItem cashScheduleLayout;

	/**
	 * Live-chat entry; onClick opens a chat web page for it with the card number appended.
	 */
	private View cashGotoOnlineChattingIv;

	private TextView cashText;

	/**
	 * 黑名单
	 */
	private boolean isNotBlacklist;

	/**
	 * Which fraud check is outstanding. Both checks use the same validateFraud API, so this must
	 * be set before each request for onTaskPost to route the reply to the phone or the card
	 * handler.
	 */
	private ValiType valiType;

	/**
	 * Chooses what the error dialog's right button does; set just before each errorDialog.show().
	 */
	private ErrorRightClickType errorRightClickType;

	/**
	 * Last parsed withdraw-rule response; read only inside processWithdrawRuleResponse.
	 */
	private GetWithdrawRuleResp withDrawResp;

	private WithdrawCashPasswordDialog cashPasswordDialog;

	private WithdrawErrorDialog errorDialog;

	/**
	 * cardNo through version are filled in processUrlCash and substituted into the cash-transfer
	 * URL template.
	 */
	private String cardNo = "";

	private String channelId = "";

	/**
	 * Client type substituted for the {5} placeholder, always "3".
	 */
	private String clientType = String.valueOf(3);

	private String version = "";

	private String accessTokenCash = "";

	private String refreshTokenCash = "";

	/**
	 * Raw URL template taken from the "AppValue" field of a getAppConfig response.
	 */
	private String editUrlCash = "";

	/**
	 * Template after placeholder substitution; a non-empty value opens the web view.
	 */
	private String editUrlFormatCash = "";

	/**
	 * Page name used for every show and click statistics event on this screen.
	 */
	private static final String MVT_PAGE_NAME = "userWalletCashPage";
	/**
	 * Dismissed in onStop through hideFeeDetailsWindow if it is showing.
	 */
	private PopupWindow feeWindow; //提示框

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the status bar tint is applied to this activity's window.
		StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.common_blue));
	}

	@Override
	protected void initContentView() {
		// initView must run before initDataAndEvent, because the latter attaches listeners to the
		// views and dialogs the former creates.
		setContentView(R.layout.myelong_cash_extract);
		setHeader(R.string.cash_extract);
		initView();
		initDataAndEvent();
		MVTTools.recordShowEvent(MVT_PAGE_NAME);
	}

	/**
	 * Asks the server for fee rules on the current amount and cash type; the reply is handled by
	 * processWithdrawRuleResponse. When the user is logged out nothing is sent, and the button
	 * keeps the state set by initDataAndEvent.
	 */
	private void getWithDrawRuleReq() {
		GetWithdrawRuleReq request = new GetWithdrawRuleReq();
		if (User.getInstance().isLogin()) {
			request.cardNo = "" + User.getInstance().getCardNo();
			request.memberLevel = (byte) User.getInstance().getNewMemelevel();
			// BigDecimal.valueOf uses the double's shortest decimal text, so 12.5 is sent as 12.5
			// and not as a long binary expansion.
			request.amount = BigDecimal.valueOf(backcashmoney);
			request.cashType = cashType;
			requestHttp(request, MyElongAPI.getWithdrawRule, StringResponse.class, false);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 密码弹窗
		cashPasswordDialog = new WithdrawCashPasswordDialog(this);
		// Puts the password dialog in withdraw mode before its confirm listener is attached in
		// initDataAndEvent.
		cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.WITHDRAW_TYPE);

		// 提现错误弹窗
		errorDialog = new WithdrawErrorDialog(this);

		cashText = (TextView) findViewById(R.id.cash_extractable_tv);
		cashExtractLayout = (CashHomeListItem) findViewById(R.id.item_cash_extract);
		cashScheduleLayout = (CashHomeListItem) findViewById(R.id.item_cash_extract_schedule);
		cashExtractDetailsLayout = (CashHomeListItem) findViewById(R.id.item_cash_extract_details);
		cashGotoOnlineChattingIv = findViewById(R.id.fl_cash_goto_onlinechatting);
		// backcashmoney is still 0 here, because the extras are read later in initDataAndEvent,
		// which sets this text again.
		cashText.setText(MathUtils.getCountDesc(backcashmoney));
	}

	private void initDataAndEvent() {

		// This listener may be removed again by setCashSubmitEnableAndText a few lines below, when
		// withdrawal is not allowed.
		cashExtractLayout.setOnClickListener(this);
		cashScheduleLayout.setOnClickListener(this);
		cashExtractDetailsLayout.setOnClickListener(this);
		cashGotoOnlineChattingIv.setOnClickListener(this);
		findViewById(R.id.cash_extract_fee_tip_details).setOnClickListener(this);

		Intent intent = getIntent();
		// With no "backcash" extra the amount is 0, which disables submission when the
		// new-withdraw switch is on; cashType defaults to 1.
		backcashmoney = intent.getDoubleExtra("backcash", 0);
		cashType = intent.getIntExtra("cashType", 1);

		cashText.setText(MathUtils.getCountDesc(backcashmoney));

		// With the switch off, isEnable stays false, so the row is disabled but shows the normal
		// submit text. With the switch on, an amount of 1.00 is not above 1 and shows the
		// not-enough text, while 1.01 enables the row and requests the fee rule.
		boolean isEnable = false;
		String submitBtnStr = getResources().getString(R.string.cash_extract_submit_btn);
		// 先判断当前开关，本地是否可提现金额
		if (AppConstants.isNewWithdraw) {
			// 可提现金额是大于1元，则请求服务确认手续费情况
			if (backcashmoney > 1) {
				isEnable = true;
				submitBtnStr = getResources().getString(R.string.cash_extract_submit_btn);
				// The rule reply can still disable the row if the fee is not below the amount.
				getWithDrawRuleReq();
			} else {
				isEnable = false;
				submitBtnStr = getResources().getString(R.string.cash_extract_submit_btn_not_enough);
			}
		}
		setCashSubmitEnableAndText(isEnable, submitBtnStr);

		// 提现密码回调
		cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {

			@Override
			public void passConfirm(String pwd) {
				// Confirming the password sends it for server verification; the reply lands in
				// processWithVerityCashPwdResp.
				getVerifyCashAccountPwdReq(pwd);
			}
		});

		// 错误弹窗回调
		errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {

			@Override
			public void errorRightClick() {

				switch (errorRightClickType) {
				case WITH_LISTENER_ACTION:
					// 带事件监听的回调
					if (cashPasswordDialog != null) {
						// Retry after a wrong password simply reopens the password dialog for
						// another attempt.
						cashPasswordDialog.show();
					}
					break;
				case NO_LISTENER_ACTION:
					// 无事件监听的回调

					break;

				default:
					break;
				}
			}

			@Override
			public void errorLeftClick() {
				// 进入【修改或创建提现密码流程】
				Intent intent = new Intent(MyElongCashExtractActivity.this, MyElongCashSetPwdActivity.class);
				// Left button ("forget password") starts the password setup flow, flagged as
				// coming from this screen.
				intent.putExtra(BUNDLE_FROM_CASH_EXTRACT_KEY, true);
				startActivity(intent);
			}
		});

		// 旋转动画
		AnimatorOverReturnUtils.Builder builder = new AnimatorOverReturnUtils.Builder();
		// Flip animation between the plain chat icon and the icon with text, using camera distance
		// for the 3D effect.
		builder.setAnimators(findViewById(R.id.iv_cash_goto_onlinechatting), findViewById(R.id.iv_cash_goto_onlinechatting_with_word));
		builder.setCameraDistance();
		builder.build();
	}

	/**
	 * 描述:提现密码验证
	 */
	private void getVerifyCashAccountPwdReq(String pwd) {
		// Only sends when logged in. The password is encrypted by PaymentUtil before it goes into
		// the request. Any exception, including one from encryption, is logged and swallowed, and
		// no request is made.
		if (User.getInstance().isLogin()) {
			try {
				// 创建请求对象
				VerifyCashAccountPwdReq verifyCashAccountPwd = new VerifyCashAccountPwdReq();
				// 将客户端的密码进行加密后写入到请求对象
				verifyCashAccountPwd.setPwd(PaymentUtil.encryptAndEncoding(pwd));
				verifyCashAccountPwd.setCardNo(User.getInstance().getCardNo());
				verifyCashAccountPwd.setAccessToken(User.getInstance().getSessionToken());
				requestHttp(verifyCashAccountPwd, MyElongAPI.verifyCashAccountPwd, StringResponse.class, true);
			} catch (Exception e) {
				Log.e("提现首页", e.toString());
			}

		}
	}

	/**
	 * 帐户校验
	 *
	 * @param valiType  校验类型
	 * @param valiValue 校验值
	 */
	private void getValidateFraudReq(int valiType, String valiValue) {
		// The enum's int value is the fraud key and valiValue is the phone or card number; the
		// caller must set valiType first.
		if (User.getInstance().isLogin()) {
			ValidateFraudReq validateFraudReq = new ValidateFraudReq();
			validateFraudReq.setFraudKey(valiType);
			validateFraudReq.setFraudValue(valiValue);
			requestHttp(validateFraudReq, MyElongAPI.validateFraud, StringResponse.class, true);
		}
	}

	@Override
	public void onClick(View v) {
		// A locked window swallows the tap before any handling, including the superclass's.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.item_cash_extract:// 提现申请

			// 先校验黑名单
			valiType = ValiType.PHONE_NUM;
			// First step of the chain; the reply goes to processWithValidateFraudRes.
			getValidateFraudReq(ValiType.PHONE_NUM.getValue(), User.getInstance().getPhoneNo());

			// 统计
			MVTTools.recordClickEvent(MVT_PAGE_NAME, "withdrawal");
			break;

		case R.id.item_cash_extract_schedule:
			// 进度查询
			Intent intent = new Intent(this, MyElongWithdrawCashProgressActivity.class);
			startActivity(intent);

			// 统计
			MVTTools.recordClickEvent(MVT_PAGE_NAME, "withdrawalprocess");
			break;

		case R.id.item_cash_extract_details:
			// 进入提现明细页面
			Intent cashDetailIntent = new Intent(this, MyElongCashMingxiActivity.class);
			// Opens the details screen with account type "4".
			cashDetailIntent.putExtra("accountType", "4");
			startActivity(cashDetailIntent);
			break;
		case R.id.cash_extract_fee_tip_details:
			String url="http://static.example/static/webapp/wallet/static/html/mycashdialog.html";
			// Opens the fee description page in the web view helper with a localized title.
			MyElongUtils.gotoWebViewMessage(MyElongCashExtractActivity.this, url, getString(R.string.cash_with_description), true);
			break;
		case R.id.fl_cash_goto_onlinechatting:
			// The user's card number is appended as the last query parameter.
			String cashUrl="https://livechat.example/out/chat?ProductId=47&SourceType=1&PageId=47014&FPage=encodeURIComponent('com.velralio.myelong.activity.MyElongCashExtractActivity')&ElCardNoDec="+ User.getInstance().getCardNo();
			Intent cashIntent=new Intent(this,WebViewActivity.class);
			cashIntent.putExtra("url",cashUrl);
			startActivity(cashIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：获取认证状态信息
	 */
	private void getCertificationState() {
		// Only sends when logged in; the reply goes to processCertificationInfoResp.
		if (User.getInstance().isLogin()) {
			CertificationInfoReq resp = new CertificationInfoReq();
			resp.setCardNo("" + User.getInstance().getCardNo());
			requestHttp(resp, MyElongAPI.getCertificationInfo, StringResponse.class, true);
		}
	}

	/**
	 * 描述：处理认证状态信息返回
	 */
	private void processCertificationInfoResp(JSONObject result) {
		// The name stays empty unless the auth status equals VALI_SUCCESS. The type-select screen
		// opens in every case, even when result is null.
		String certifiName = "";
		if (result != null) {
			CertificationInfoResp certificationInfoResp = JSON.parseObject(result.toString(), CertificationInfoResp.class);
			if (certificationInfoResp != null) {
				if (certificationInfoResp.getAuthStatus() == CertifiValiType.VALI_SUCCESS.getValue()) {
					certifiName = certificationInfoResp.getName();
				}
			}
		}
		Intent intent = new Intent(this, WithdrawTypeSelectedActivity.class);
		intent.putExtra("cashType", cashType);
		intent.putExtra("bundle_key_4_certificat_name", certifiName);
		// Its result comes back to onActivityResult, which refreshes the balance on a confirm
		// result.
		startActivityForResult(intent, MyElongConstants.WITHDRAW_CONFIRM_REQUEST_CODE);
	}

	private void hideFeeDetailsWindow() {
		if (feeWindow != null && feeWindow.isShowing()) {
			feeWindow.dismiss();
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		// A null response is ignored after the superclass has seen it. A body that is not valid
		// JSON is logged and dropped, so no handler runs.
		super.onTaskPost(request, t);

		if (t != null) {
			JSONObject result = null;

			try {
				result = (JSONObject) JSON.parse(((StringResponse) t).getContent());
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
				return;
			}

			// The API id stored in the request options selects the handler below.
			MyElongAPI funtionId = (MyElongAPI) request.getRequestOption().getHusky();

			switch (funtionId) {

			case getAppConfig:
				if(checkNetworkResponse(result)){
					processUrlCash(result);
				}
				break;

			case getWithdrawRule:
				processWithdrawRuleResponse(result);
				break;

			case validateFraud:

				// Uses the valiType set before the request to tell a phone-check reply from a
				// card-check reply.
				if (valiType == ValiType.PHONE_NUM) {// 手机号黑名单
					processWithValidateFraudRes(result);
				} else if (valiType == ValiType.ELONG_CARD) {// 会员卡黑名单
					processValidateEcard(result);
				}

				break;

			case verifyCashAccountPwd:
				processWithVerityCashPwdResp(result);
				break;
			case cashAmountByBizType:
				processCashAmountByBizType(result);
				break;
			case getCertificationInfo:
				processCertificationInfoResp(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 描述:验证密码
	 */
	private void processWithVerityCashPwdResp(JSONObject result) {
		// Any parsed reply closes the password dialog. Success moves on to the certification
		// lookup; failure shows the error dialog with retry on the right and forgot-password on
		// the left.
		if (result != null) {

			VerifyCashAccountPwdResp cashAccountPwdResp = JSON.parseObject(result.toString(), VerifyCashAccountPwdResp.class);

			if (cashAccountPwdResp != null) {

				// 隐藏密码输入框
				cashPasswordDialog.dismiss();

				if (cashAccountPwdResp.IsSuccess) {
					// 跳转到到账选项
					getCertificationState();

				} else {
					String errorMessage = cashAccountPwdResp.ErrorMessage;
					// 弹出错误提示框
					errorDialog.setError(errorMessage);
					errorRightClickType = ErrorRightClickType.WITH_LISTENER_ACTION;
					errorDialog.setLeftVisible(true);
					errorDialog.setRightDesc("重试");
					errorDialog.setLeftDesc("忘记密码");
					errorDialog.show();
				}
			}
		}
	}

	/**
	 * 描述:验证手机黑名单
	 */
	private void processWithValidateFraudRes(JSONObject result) {
		if (result != null) {

			ValidateFraudResp validateFraudResp = JSON.parseObject(result.toString(), ValidateFraudResp.class);
			if (validateFraudResp != null) {

				// Only a status of 1 counts as not blacklisted; any other value blocks withdrawal.
				// When it is clear, valiType is switched to ELONG_CARD before the card check is
				// sent.
				isNotBlacklist = validateFraudResp.getValidateFraudStatus() == 1 ? true : false;
				// true为不在黑名单
				if (isNotBlacklist) {

					// 校验会员卡黑名单
					valiType = ValiType.ELONG_CARD;
					// The card number is turned into text by string concatenation for the fraud
					// value.
					getValidateFraudReq(ValiType.ELONG_CARD.getValue(), User.getInstance().getCardNo() + "");

				} else {
					// 弹出错误提示框
					errorDialog.setLeftVisible(false);
					errorRightClickType = ErrorRightClickType.NO_LISTENER_ACTION;
					errorDialog.setRightDesc("确定");
					errorDialog.setError("账户异常，无法提现");
					errorDialog.show();
				}
			}
		}
	}

	/**
	 * 描述:会员卡校验完之后
	 */
	private void processValidateEcard(JSONObject result) {
		if (result != null) {

			ValidateFraudResp validateFraudResp = JSON.parseObject(result.toString(), ValidateFraudResp.class);
			if (validateFraudResp != null) {
				// true说明会员卡不在黑名单
				isNotBlacklist = validateFraudResp.getValidateFraudStatus() == 1 ? true : false;
				// true为不在黑名单
				if (isNotBlacklist) {

					// 显示密码输入框
					cashPasswordDialog.show();
				} else {
					// 弹出错误提示框
					errorDialog.setLeftVisible(false);
					errorRightClickType = ErrorRightClickType.NO_LISTENER_ACTION;
					errorDialog.setRightDesc("确定");
					errorDialog.setError("账户异常，无法提现");
					errorDialog.show();
				}
			}
		}
	}

	/**
	 * 描述:获取提现规则
	 */
	private void processWithdrawRuleResponse(JSONObject jsonObj) {
		// Acts only on a non-error reply that has a realFee and is not fee-free. The amount must
		// be positive and strictly above the fee: 5.00 against a fee of 2 enables the row, while
		// 2.00 against a fee of 2 disables it. Fee-free replies leave the state set in
		// initDataAndEvent.
		withDrawResp = JSON.parseObject(jsonObj.toString(), GetWithdrawRuleResp.class);

		if (withDrawResp != null && !withDrawResp.IsError) {
			if (withDrawResp.realFee != null) {
				if (!withDrawResp.isFeeFree) {
					BigDecimal backCash = BigDecimal.valueOf(backcashmoney);
					// 判断是否满足提现最低手续费
					if (backCash.compareTo(BigDecimal.ZERO) > 0 && backCash.compareTo(withDrawResp.realFee) > 0) { // 可提现金额大于手续费
						setCashSubmitEnableAndText(true, getResources().getString(R.string.cash_extract_submit_btn));
					} else {
						setCashSubmitEnableAndText(false, getResources().getString(R.string.cash_extract_submit_btn_not_enough));
					}
				}
			}
		}
	}

	/**
	 * 设置提现按钮可点击状态及文字
	 */
	private void setCashSubmitEnableAndText(boolean enable, String btnText) {
		// Removing the listener as well as calling setEnabled makes sure taps on a disabled row
		// start nothing.
		if (enable) {
			cashExtractLayout.setOnClickListener(this);
		} else {
			cashExtractLayout.setOnClickListener(null);
		}
		cashExtractLayout.setEnabled(enable);
		cashExtractLayout.setmThemeInfoText(btnText);
	}

	/**
	 * Fills placeholders {0} through {6} and {8} of the AppValue template with a fixed "1", the
	 * two tokens, card number, channel, client type, app version and session token. If the package
	 * lookup fails, the version keeps its previous value.
	 */
	private void processUrlCash(Object result) {
		editUrlCash = ((JSONObject) result).getString("AppValue");

		cardNo = String.valueOf(User.getInstance().getCardNo());
		try {
			channelId = PackerNg.getChannel();
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (!StringUtils.isEmpty(editUrlCash)) {

			// 获取sessionToken
			String sessionToken = User.getInstance().getSessionToken();
			// 没有SessionToken
			if (StringUtils.isEmpty(sessionToken)) {
				Intent i = new Intent(this, LoginActivity.class);
				i.putExtra("comefrom", 5);
				startActivityForResult(i, ACTIVITY_LOGIN);
				return;
			}

			// 获取token
			if (StringUtils.isEmpty(accessTokenCash)) {
				// Empty tokens are set to "" before substitution, so their placeholders are
				// replaced with nothing.
				accessTokenCash = "";
			}
			if (StringUtils.isEmpty(refreshTokenCash)) {
				refreshTokenCash = "";
			}
			editUrlFormatCash = editUrlCash.replace("{0}", "1").replace("{1}", accessTokenCash).replace("{2}", refreshTokenCash)
					.replace("{3}", cardNo).replace("{4}", channelId).replace("{5}", clientType).replace("{6}", version)
					.replace("{8}", sessionToken);
		}

		// This checks the field, so when AppValue is empty, a URL formatted by an earlier call is
		// opened again.
		if (!StringUtils.isEmpty(editUrlFormatCash)) {

			Intent cashIntent = new Intent(this, WebViewActivity.class);
			cashIntent.putExtra("title", getString(R.string.cash_transfer));
			cashIntent.putExtra("url", editUrlFormatCash);
			startActivityForResult(cashIntent, ACTIVITY_CASHTRANSFER);
		}
	}

	@Override
	public void preFinish() {
		super.preFinish();
	}

	@Override
	protected void onStop() {
		// Dismisses the fee popup before the activity stops.
		hideFeeDetailsWindow();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MyElongConstants.WITHDRAW_CONFIRM_REQUEST_CODE:
			// 重新显示到底余额
			if (resultCode == MyElongConstants.WITHDRAW_CONFIRM_RESULT_CODE) {
				getcashAmountByBizType();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the label from the new cash amount when the reply is not an error; backcashmoney
	 * keeps its intent value.
	 */
	private void processCashAmountByBizType(JSONObject result) {
		if (result != null) {
			GetCashAmountByBizTypeResponse resp = JSON.parseObject(result.toString(), GetCashAmountByBizTypeResponse.class);
			if (resp != null && !resp.isError()) {
				cashText.setText(MathUtils.getCountDesc(resp.getNewCashAmount().doubleValue()));
			}
		}
	}

	/**
	 * Requests the current balance for biz type 0 when logged in; the reply goes to
	 * processCashAmountByBizType.
	 */
	private void getcashAmountByBizType() {
		if (User.getInstance().isLogin()) {
			CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
			cashAmountByBizTypeReq.CardNo = User.getInstance().getCardNo();
			cashAmountByBizTypeReq.BizType = 0;
			requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType, StringResponse.class);
		}
	}
}
