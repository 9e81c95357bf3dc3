/*
 * Shows an editable form for one saved bank card, which arrives in the "bean" extra, and sends the
 * changed holder details to the server. onCreate first sends a card validation request. It then
 * binds the views and fills them from the card record, loading the supported bank list from a
 * version-keyed cache file, or from the network when that file is empty. All three responses
 * arrive in onTaskPost, which dispatches by request type: the bank list sets the bank name and
 * icon and is written to the cache, the validation result supplies the certificate types and their
 * selector popup, and the save result closes the screen. A field that still shows masked text
 * containing "*" counts as unchanged and is left out of the save request.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.BankCardTypeInfo;
import com.velralio.myelong.entity.CertificateOfBank;
import com.velralio.myelong.entity.request.CreditCardValidationReq;
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.request.SaveOrUpdateBankCardV2Req;
import com.velralio.myelong.entity.response.BankCardHisInfoV2;
import com.velralio.myelong.entity.response.BankCardHistoryV2;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.entity.response.PaymentProductAttributeV2;
import com.velralio.myelong.ui.BankCardHolderNameTextWatcher;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.IDCardValidator;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改银行卡信息界面
 */
public class MyElongBankCardEditActivity extends BaseVolleyActivity<IResponse<?>> implements
		View.OnClickListener {
	/**
	 * Sent as bizType in the card validation request.
	 */
	private final int BUSINESS_LINE = 1005;// 1005

	private ImageView mBankIconView; // 银行图标
	private TextView mBankNameView; // 银行名称
	private TextView mCardNumberView; // 银行卡卡号
	private TextView mCardTypeView; // 银行卡类型
	private TextView mCardStateView; // 银行卡状态

	private EditText mHolderNameView; // 持卡人姓名
	private TextView mExpireTimeView; // 有效期
	private ImageView mExpireTimeHintView; // 有效期提示信息
	private TextView mCertificateTypeView; // 证件类型
	private EditText mCertificateNumberView; // 证件号码
	private WithdrawClearEditText mHolderPhone;
	private Button mConfirmButton; // 保存
	private LinearLayout mHolderNameLayout; // 持卡人姓名布局
	private LinearLayout mPhoneLayout; // 银行卡预留手机布局
	private LinearLayout mCertificateLayout; // 证件布局
	private LinearLayout mExpireTimeLayout; // 有效期
	private WithdrawPopWindow withdrawPopWindow;
	/**
	 * Certificate type currently chosen, set from the validation response or the popup. validate
	 * reads it (type id 0 gets ID-card checks), and so does the save request.
	 */
	private CertificateOfBank currentCertificat;
	/**
	 * Popup rows built by initCertificatePopWindow, one per non-null certificate type.
	 */
	private List<WithdrawPopWindow.PopEntity> popEntities;
	private List<CertificateOfBank> certificates;

	/**
	 * Card record from the launching Intent; it is put back under "bean" after a successful save.
	 */
	private BankCardHistoryV2 bankCardInfo;
	/**
	 * Detail part of bankCardInfo, assigned in both initData and initView.
	 */
	private BankCardHisInfoV2 bankCardHisInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取数据
		Serializable extra = getIntent().getSerializableExtra("bean");
		bankCardInfo = (BankCardHistoryV2) extra;
		// initData sends the validation request before initView binds the views. Without the extra
		// or its detail record, no request is sent and the card fields stay as inflated.
		initData();
		initView();
	}

	private void initData() {
		if (bankCardInfo != null) {
			bankCardHisInfo = bankCardInfo.bankCardHisInfo;
			// 对数据进行获取
			if (bankCardHisInfo != null) {
				requestVerifyCard(bankCardHisInfo.bankCardNo);
			}
		}
	}

	/**
	 * Builds the validation request from the card's encoded number and the member card number;
	 * processCardValidation handles the reply through onTaskPost. A JSONException is only logged,
	 * and true is returned in every case.
	 */
	private boolean requestVerifyCard(String encondingBankCardNumber) {
		try {
			CreditCardValidationReq creditCardValidationReq = new CreditCardValidationReq();
			creditCardValidationReq.channelType = 9103;
			creditCardValidationReq.language = 7801;
			creditCardValidationReq.bizType = BUSINESS_LINE;
			creditCardValidationReq.bankcardNo = encondingBankCardNumber;
			// Concatenation with "" turns the member card number into a String.
			creditCardValidationReq.cardNo = "" + User.getInstance().getCardNo();
			// The history id ties the validation to this stored card record.
			creditCardValidationReq.cardHistoryId = String
					.valueOf(bankCardHisInfo.cardHistoryId);
			requestHttp(creditCardValidationReq, MyElongAPI.creditCardValidation,
					StringResponse.class, false);
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}

		return true;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_myelong_bankcard_detail);
		setHeader("编辑银行卡");
		setConfirmButton("取消");
	}

	@SuppressLint("StaticFieldLeak")
	public void initView() {
		mBankIconView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_bankicon);
		mBankNameView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_bankname);
		mCardNumberView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardnumber);
		mCardTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardtype);
		mCardStateView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardstate);

		mHolderNameView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_holdername);
		mCertificateTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);

		mExpireTimeLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_expiretime);
		mHolderNameLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_holdername);
		mCertificateLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_certificate);
		mPhoneLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_phone);
		mCertificateTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);
		mCertificateNumberView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_certificatenumber);
		// 空着的时候
		mExpireTimeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_expire_time);
		// With this placeholder the first space-separated word is "*", so the save step leaves out
		// the expiry date until the label changes.
		mExpireTimeView.setText("* 年 * 月");
		mExpireTimeView.setTextColor(getResources().getColor(R.color.common_light_black));
		mExpireTimeView.setOnClickListener(this);
		mExpireTimeHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_expiretime_hint);
		mExpireTimeHintView.setOnClickListener(this);

		mConfirmButton = (Button) findViewById(R.id.myelong_bankcard_detail_btn_confirm);
		mConfirmButton.setOnClickListener(this);
		mConfirmButton.setText("保存");

		if (bankCardInfo != null) {
			bankCardHisInfo = bankCardInfo.bankCardHisInfo;
			PaymentProductAttributeV2 attribute = bankCardInfo.attribute;
			if (bankCardHisInfo != null) {
				try {
					final String version = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName;
					// The cache file name includes versionName, so after an app update the old
					// file is not read and the list is fetched again.
					final String path = (getCacheDir() + "/SupportBank" + version);
					new AsyncTask<Void, Void, List<BankCardTypeInfo>>() {
						@Override
						protected List<BankCardTypeInfo> doInBackground(
								Void... voids) {
							// 读取本地
							return (List<BankCardTypeInfo>) MyElongUtils
									.restoreObject(path);
						}

						@Override
						protected void onPostExecute(
								List<BankCardTypeInfo> bankCardTypeInfos) {
							// A missing or empty cache goes to the network. The response path then
							// sets the name and icon and rewrites the cache.
							if (bankCardTypeInfos == null
									|| bankCardTypeInfos.size() <= 0) {
								// 网络
								getSupportBankCardReq();
								return;
							} else {
								// Looks up the bank by the card's category id, converted to a
								// string.
								BankCardTypeInfo currentBankBy = MyElongUtils
										.getCurrentBankByID(String
												.valueOf(bankCardHisInfo.cardCategoryId),
												bankCardTypeInfos);
								try {
									// The default bank drawable stands in for an empty URL, during
									// loading and on failure. Loaded images are cached in memory
									// and on disk.
									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(
													getResources()
															.getDrawable(
																	R.drawable.payment_bank_default))
											.resetViewBeforeLoading(true)
											.showImageOnLoading(
													getResources()
															.getDrawable(
																	R.drawable.payment_bank_default))
											.showImageOnFail(
													getResources()
															.getDrawable(
																	R.drawable.payment_bank_default))
											.cacheOnDisk(true)
											.cacheInMemory(true).build();// 加载图片配置向也是否写缓冲，是否写内存缓冲
									// When no bank matches, the name and icon keep their layout
									// defaults.
									if (currentBankBy != null) {
										mBankNameView
												.setText(currentBankBy.name);
										ImageLoader
												.getInstance()
												.displayImage(currentBankBy.imgUrl,
														mBankIconView, options);
									}
								} catch (Exception e) {
									// Any exception while building the options or starting the
									// load falls back to the default bank background.
									mBankIconView
											.setBackgroundResource(R.drawable.payment_bank_default);
								}
							}
						}
					}.execute();
					// The stored number is decoded and decrypted, then masked for display.
					mCardNumberView.setText(BankCardUtil
							.showMarkStr(BankCardUtil
									.decodingAndDecrypt(bankCardHisInfo.bankCardNo)));
					mHolderPhone = (WithdrawClearEditText) findViewById(R.id.myelong_bankcard_detail_et_phone);
					String phone = bankCardHisInfo.mobile;
					// Keeps the first three characters and everything from the eighth on, so
					// "13812345678" becomes "138****5678". For 4 to 7 characters only the first
					// three remain, e.g. "13812" gives "138****". Shorter numbers show "***".
					if (phone.length() >= 4) {
						String subPhone = phone.substring(0, 3);
						String lastPhone = phone.substring(Math.min(7, phone.length()), phone.length());
						mHolderPhone.setText(subPhone + "****" + lastPhone);
					} else {
						mHolderPhone.setText("***");
					}
					mHolderPhone.setTextColor(getResources().getColor(
							R.color.common_light_black));
				} catch (Exception e) {
					// Any failure in this block, such as a missing mobile number or a failed
					// package lookup, sets the default icon and shows the bank name stored in the
					// record instead.
					mBankIconView
							.setBackgroundResource(R.drawable.payment_bank_default);
					mBankNameView.setText(bankCardHisInfo.bank);
				}
				// BANKCARDTYPE. 0 借记卡，1 信用卡 2 储蓄卡
				switch (bankCardHisInfo.bankCardType) {
				case "0":// 借记卡
					diffCardUILogic(bankCardHisInfo);
					break;
				case "1":// 信用卡
					diffCardUILogic(bankCardHisInfo);
					break;
				case "2":// 储蓄卡
					mCardTypeView.setText("储蓄卡");
					diffCardUILogic(bankCardHisInfo);
					break;
				default:
					break;
				}

				// validResult 1 shows verified, 2 shows expired and 0 clears the text. Any other
				// value keeps the layout's text.
				mCardStateView.setVisibility(View.VISIBLE);
				if (1 == bankCardHisInfo.validResult) {
					mCardStateView.setText("已验证");
				} else if (2 == bankCardHisInfo.validResult) {
					mCardStateView.setText("已过期");
				} else if (bankCardHisInfo.validResult == 0) {
					mCardStateView.setText("");
				}

				mHolderNameView.setText(bankCardHisInfo.bankCardHolder);
				mHolderNameView.setTextColor(getResources().getColor(
						R.color.common_light_black));
				// The watcher is attached after setText, so filling in the stored name does not
				// trigger it.
				mHolderNameView
						.addTextChangedListener(new BankCardHolderNameTextWatcher(
								mHolderNameView));
			} else {
				// Without a detail record the state label is hidden.
				mCardStateView.setVisibility(View.GONE);
			}
		}
	}

	private void getSupportBankCardReq() {
		// The reply is routed by onTaskPost to processSupportBankCardResp.
		GetBankCardTypeListReq request = new GetBankCardTypeListReq();
		requestHttp(request, MyElongAPI.getBankCardTypeList,
				StringResponse.class, true);
	}

	@SuppressLint("StaticFieldLeak")
	private void processSupportBankCardResp(JSONObject bookingConditionsEntity) {
		try {
			if (bookingConditionsEntity != null) {
				// Re-parses the JSON text into the typed response. A null or error response stops
				// here, so nothing is shown or cached.
				GetBankCardTypeListResp response = JSONObject.parseObject(
						bookingConditionsEntity.toString(),
						GetBankCardTypeListResp.class);
				if (response == null || response.IsError) {
					return;
				}
				final List<BankCardTypeInfo> bankCardTypeList = response.bankCardTypeList;
				// bankCardHisInfo is non-null here, because this request is only sent from the
				// cache callback inside the non-null branch of initView.
				BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(
						String.valueOf(bankCardHisInfo.cardCategoryId),
						bankCardTypeList);
				try {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(
									getResources().getDrawable(
											R.drawable.payment_bank_default))
							.resetViewBeforeLoading(true)
							.showImageOnLoading(
									getResources().getDrawable(
											R.drawable.payment_bank_default))
							.showImageOnFail(
									getResources().getDrawable(
											R.drawable.payment_bank_default))
							.cacheOnDisk(true).cacheInMemory(true).build();// 加载图片配置向也是否写缓冲，是否写内存缓冲
					if (currentBankBy != null) {
						mBankNameView.setText(currentBankBy.name);
						ImageLoader.getInstance().displayImage(
								currentBankBy.imgUrl, mBankIconView, options);
					}
				} catch (Exception e) {
					mBankIconView
							.setBackgroundResource(R.drawable.payment_bank_default);
				}
				// Writes the list in the background to the same path the reader builds. If the
				// version lookup fails, the name ends in an empty version.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... voids) {
						String version = "";
						try {
							version = getPackageManager().getPackageInfo(
									getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						String path = (getCacheDir() + "/SupportBank" + version);
						MyElongUtils.saveObject(path, bankCardTypeList);
						return null;
					}
				}.execute();
			}
		} catch (Exception e) {
			PaymentLogWriter.logException("PluginBaseActivity", "", e);
		}
	}

	/**
	 * Type 2 shows the phone section and hides expiry; any other numeric type shows expiry and
	 * hides phone. A non-numeric type is logged and leaves visibility unchanged, but the
	 * certificate is still filled in.
	 */
	private void diffCardUILogic(BankCardHisInfoV2 bankCardHisInfo) {
		try {
			if (2 == Integer.parseInt(bankCardHisInfo.bankCardType)) {
				mPhoneLayout.setVisibility(View.VISIBLE);
				mExpireTimeLayout.setVisibility(View.GONE);
				mHolderNameLayout.setVisibility(View.VISIBLE);
				mCertificateLayout.setVisibility(View.VISIBLE);
			} else {
				mPhoneLayout.setVisibility(View.GONE);
				mExpireTimeLayout.setVisibility(View.VISIBLE);
				mHolderNameLayout.setVisibility(View.VISIBLE);
				mCertificateLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("PluginBaseActivity", "diffCardUILogic: " + e.toString());
		}
		// 填充证件
		mCertificateTypeView.setOnClickListener(this);
		// The stored certificate number is decoded and decrypted into the editable field. If it
		// contains "*", validate and save treat it as unchanged.
		mCertificateNumberView
				.setText(BankCardUtil
						.decodingAndDecrypt(bankCardHisInfo.certificateNo));
		mCertificateNumberView.setTextColor(getResources().getColor(
				R.color.common_light_black));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are ignored while the window is locked.
		if (!isWindowLocked()) {
			if (v.getId() == R.id.myelong_bankcard_detail_iv_expiretime_hint) {
				BankCardUtil.showPopupDetailGuidance(this, 101);
			} else if (v.getId() == R.id.myelong_bankcard_detail_tv_certificatetype) { // 证件类型
				// 证件类型列表在校验请求返回后才创建
				if (withdrawPopWindow != null) {
					withdrawPopWindow.showAtLocation(this.getWindow().getDecorView(),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else if (v.getId() == R.id.myelong_bankcard_detail_tv_expire_time) {// 有效期
				if (bankCardInfo == null) {
					return;
				}
				BankCardHisInfoV2 bankCardHisInfoV2 = bankCardInfo.bankCardHisInfo;
				if (bankCardHisInfoV2 == null) {
					return;
				}
				String bankCardValidDate = bankCardHisInfoV2.bankCardValidDate;
				if (!TextUtils.isEmpty(bankCardValidDate)) {
					// The first two "-" parts are parsed as integers and passed in order. With
					// fewer than two parts nothing is shown; non-numeric parts are logged.
					String[] dates = bankCardValidDate.split("-");
					try {
						if (dates.length > 1) {
							BankCardUtil
									.showPopupExpireTime(
											this,
											Integer.valueOf(dates[0]),
											Integer.valueOf(dates[1]));
						}
					} catch (Exception e) {
						LogWriter.logException("PluginBaseActivity", "", e);
					}
				}
			} else if (v.getId() == R.id.myelong_bankcard_detail_btn_confirm) {// 保存
				// 数据采集
				MVTTools.recordClickEvent("cardinformationPage", "undo");
				// Runs validate first and sends nothing if any rule fails.
				getSaveOrUpdateBankCardV2Req();
			} else if (v.getId() == R.id.common_head_ok) {
				// 数据采集
				MVTTools.recordClickEvent("cardinformationPage", "undo");
				// Closes without setting a result code, unlike back().
				backToInfo();
			}
		}
	}

	public void backToInfo() {
		super.back();
		overridePendingTransition(0, 0);
	}

	@Override
	public void back() {
		// Sets result code 2 before closing; the transition animation is turned off.
		setResult(2);
		super.back();
		overridePendingTransition(0, 0);
	}

	// 进行请求
	private void getSaveOrUpdateBankCardV2Req() {
		if (validate()) {// 自己验证用户输入持卡人姓名、证件类型、证件号码是否合法
			try {
				SaveOrUpdateBankCardV2Req request = new SaveOrUpdateBankCardV2Req();
				request.cardNo = User.getInstance().getCardNo();
				request.memberSource = 0;// 请求来源
				// 数据脱敏处理：带*号的字段不提交
				String holderName = "" + mHolderNameView.getText();
				if (holderName.charAt(0) != '*') {
					request.bankCardHolder = holderName;
				}
				// Checks the type label but reads the number field. A masked number sends neither
				// a number nor a type here.
				if (mCertificateTypeView != null) {
					// 证件号脱敏处理
					if (!mCertificateNumberView.getText().toString()
							.contains("*")) {
						if (currentCertificat != null) {
							request.certificateType = currentCertificat.certificateTypeId;
						}
						// The number is encrypted and encoded before it is sent.
						request.certificateNo = BankCardUtil
								.encryptAndEncoding(mCertificateNumberView
										.getText().toString());
					}

				}
				String phoneNum = mHolderPhone.getText().toString();
				// A masked phone, such as the one filled in from the record, is not sent.
				if (!phoneNum.contains("*")) {
					request.mobile = phoneNum;
				}
				// If the first word is still "*", the placeholder is showing. Otherwise the date
				// is taken from the label's tag, not its text.
				String date = mExpireTimeView.getText().toString().split(" ")[0];
				if (!"*".equals(date)) {
					request.bankCardValidDate = (String) mExpireTimeView
							.getTag();
				}
				// The history id and the encoded card number from the record identify which card
				// to update.
				if (bankCardInfo != null
						&& bankCardInfo.bankCardHisInfo != null) {
					request.cardHistoryId = bankCardInfo.bankCardHisInfo.cardHistoryId;
					request.bankCardNo = bankCardInfo.bankCardHisInfo.bankCardNo;
				}
				// The type is sent whenever one is chosen, even when the certificate number was
				// left out above.
				if (currentCertificat != null) {
					request.certificateType = currentCertificat.certificateTypeId;
				}
				requestHttp(request, MyElongAPI.saveOrUpdateBankCardV2,
						StringResponse.class, true);
			} catch (Exception e) {
				// Failures are only sent as a crash log, and the user sees no message.
				LogWriter.sendCrashLogToServer(e, 0);
			}
		}
	}

	/**
	 * Checks only the fields the user has replaced: text containing "*" is skipped. The first rule
	 * that fails shows a dialog and returns false.
	 */
	public boolean validate() {

		String certificateNumber, holderName;
		if (mHolderNameView != null) {
			holderName = mHolderNameView.getText().toString();
			if (!holderName.contains("*")) {
				if (holderName.length() == 0) {
					DialogUtils.showInfo(MyElongBankCardEditActivity.this,
							null, "姓名不能为空！");
					return false;
				}
				// A one-character name, for example, is rejected.
				if (holderName.length() < 2) {
					DialogUtils.showInfo(MyElongBankCardEditActivity.this,
							null, "姓名长度不正确！");
					return false;
				}
				// True means the name contains one of the characters from the limitwords string.
				if (ElongValidator.checkStringWithLimitWords(holderName,
						getString(R.string.limitwords))) {
					DialogUtils.showInfo(MyElongBankCardEditActivity.this,
							null, "姓名不能包含非法字符！");
					return false;
				}
			}
		}
		if (mCertificateNumberView != null) {
			certificateNumber = mCertificateNumberView.getText().toString();
			if (!certificateNumber.contains("*")) {
				if (TextUtils.isEmpty(certificateNumber)) {
					DialogUtils.showInfo(this, null, "证件号码不能为空");
					return false;
				}
				// ID-card checks run only when the chosen type id is 0. With no type chosen they
				// are skipped.
				if (currentCertificat != null
						&& currentCertificat.certificateTypeId == 0) { // 身份证
					// Fewer than 13 characters is rejected outright; longer input goes through the
					// full validator.
					if (certificateNumber.length() < 13) {
						DialogUtils.showInfo(MyElongBankCardEditActivity.this,
								null, "身份证位数不正确！");
						return false;
					}
					IDCardValidator mIdCardValidator = new IDCardValidator();
					if (!mIdCardValidator
							.isValidatedAllIdcard(certificateNumber)) {
						DialogUtils.showInfo(MyElongBankCardEditActivity.this,
								null, "身份证号码不合法！");
						return false;
					}
				}
			}

		}

		return true;
	}

	/**
	 * Set in onDestroy so that responses arriving later are dropped.
	 */
	private boolean isDestroy;

	@Override
	public void onTaskPost(ElongRequest elongRequest,
			IResponse<?> basenetResponse) {
		super.onTaskPost(elongRequest, basenetResponse);
		// A null response or a destroyed screen ends handling after the base class has run.
		if (isDestroy || basenetResponse == null) {
			return;
		}

		JSONObject json = null;
		try {
			// The string content is parsed as a JSON object. A parse error is logged and the
			// response is dropped.
			json = (JSONObject) JSONObject
					.parse(((StringResponse) basenetResponse).getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}

		// A missing "success" key reads as false.
		boolean success = json.getBooleanValue("success");
		String errorMessage = json.getString("ErrorMessage");

		// Dispatches on the API enum that the request carries as its husky option.
		switch ((MyElongAPI) elongRequest.getRequestOption().getHusky()) {
		// 保存银行卡信息
		case saveOrUpdateBankCardV2:
			if (success) {
				DialogUtils.showToast(this, "银行卡信息修改成功！", false);
				// Puts the card record under "bean" with result code 1, then closes through
				// back().
				setResult(1, new Intent().putExtra("bean", bankCardInfo));
				back();
			} else {
				DialogUtils.showToast(this, errorMessage, false);
			}
			break;
		case getBankCardTypeList:
			processSupportBankCardResp(json);
			break;
		case creditCardValidation:
			processCardValidation(json);
			break;
		default:
			break;
		}
	}

	private void processCardValidation(JSONObject json) {
		// An error response leaves no certificate list and no popup, so tapping the type label
		// does nothing.
		CreditCardValidationResp responseBean = JSON
				.parseObject(json.toString(), CreditCardValidationResp.class);
		if (responseBean == null
				|| responseBean.IsError) {
			return;
		}
		certificates = responseBean.supportCardTypeList;
		if (bankCardHisInfo != null) {
			// 选中的
			currentCertificat = searchCertificateById(
					bankCardHisInfo.certificateType,
					certificates);
			if (currentCertificat != null) {
				mCertificateTypeView.setText(currentCertificat.certificateTypeName);
			}
			initCertificatePopWindow(certificates);
		}
	}

	/**
	 * Returns the first non-null entry with the given id, or null for an empty list or no match.
	 */
	private CertificateOfBank searchCertificateById(int certificateTypeId, List<CertificateOfBank> pList) {
		if (!MyElongUtils.isListEmpty(pList)) {
			for (CertificateOfBank temp : pList) {
				if (temp != null && temp.certificateTypeId == certificateTypeId) {
					return temp;
				}
			}
		}
		return null;
	}

	private void initCertificatePopWindow(final List<CertificateOfBank> pCertificateOfBanks) {
		// Rebuilt on every call. popCertificates runs parallel to popEntities so a row position
		// maps back to its type.
		popEntities = new ArrayList<>();
		final List<CertificateOfBank> popCertificates = new ArrayList<>();
		if (!MyElongUtils.isListEmpty(pCertificateOfBanks)) {
			for (CertificateOfBank temp : pCertificateOfBanks) {
				if (temp != null) {
					WithdrawPopWindow.PopEntity popEntity = new WithdrawPopWindow.PopEntity();
					// The type that processCardValidation found from the card is marked as
					// selected. When no type was found, the type with id 0 is selected and used
					// by validate and save until the user picks another.
					if (currentCertificat == null ? temp.certificateTypeId == 0 : temp == currentCertificat) {
						popEntity.setSeleced(true);
						currentCertificat = temp;
					}
					popEntity.setItemDesc(temp.certificateTypeName);
					popEntities.add(popEntity);
					popCertificates.add(temp);
				}
			}
		}
		// The popup is created here but only shown from onClick.
		withdrawPopWindow = new WithdrawPopWindow(
				MyElongBankCardEditActivity.this, popEntities,
				new WithdrawPopWindow.OnPopSelecedListener() {
					@Override
					public void currentSelecedItem(WithdrawPopWindow.PopEntity seleced, int position) {
						if (!MyElongUtils.isListEmpty(pCertificateOfBanks)) {
							// position indexes the popup rows, which hold the non-null entries
							// of the server list in order.
							currentCertificat = popCertificates.get(position);
							mCertificateTypeView.setText(currentCertificat.certificateTypeName);
						}
					}
				});
		withdrawPopWindow.setPopTitle("选择证件类型");
		withdrawPopWindow.setPopTitleBg(R.color.color_F4F4F4);
		withdrawPopWindow.setOutsideTouchable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy; onTaskPost checks it before touching views.
		isDestroy = true;
	}
}
