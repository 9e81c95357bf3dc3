/*
 * Drives a multi-step flow that changes, or first binds, the mobile number on the user's account,
 * using one screen whose form area is rebuilt for each step. With a cash-account password set, the
 * user proves identity either by that password or by a code sent to the current number, then
 * enters a new number and its code; without one, only the code path is offered, and bind mode
 * jumps straight to the new-number form. Click handlers pick an action from mModifyPhoneViewType,
 * send requests through requestHttp, and onTaskPost routes each reply by its API id to a handler
 * that advances the form. The current step, the chosen region entity, the number a code was sent
 * to and the resend countdown are kept in fields shared by all these methods.
 */
package com.velralio.myelong.activity.modifyphonenum;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.AreaCodeEntity;
import com.velralio.myelong.entity.AreaCodeListResponse;
import com.velralio.myelong.entity.request.AreaCodeReq;
import com.velralio.myelong.entity.request.EditProfileReq;
import com.velralio.myelong.entity.request.GetChangeBindingMobileCheckCodeReq;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.request.VerifyChangeBindingMobileCheckCodeReq;
import com.velralio.myelong.entity.response.EditProfileResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.entity.response.VerifyChangeBindingMobileCheckCodeResp;
import com.velralio.myelong.enumerations.ModifyPhoneViewType;
import com.velralio.myelong.ui.modityphonenum.ModifyPhoneNumView;
import com.velralio.myelong.ui.modityphonenum.ModifyPhoneNumView.OnInputViewListener;
import com.velralio.myelong.ui.modityphonenum.ModifyPhoneNumView.ViewType;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog.OnErrorClickListener;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow.OnPopSelecedListener;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow.PopEntity;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUserUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 换绑手机号页面，也用作绑定手机号页面。修改手机号：1.输入现金帐户密码 2.验证原手机号和验证码 3.输入新的手机号和验证码；
 * 绑定手机号：直接输入新的手机号和验证码。
 */
public class ModifyPhoneTabActivity extends BaseVolleyActivity<IResponse<?>> {

	private ImageView mCommonHeadBack;

	private LinearLayout mModifyPhoneMethodContainer;

	private LinearLayout mTabSelectContainer;

	private LinearLayout mCashPwdTabContainer;

	private LinearLayout mOldPhoneNumTabContainer;

	private ImageView mCashPwdLine;

	private TextView mCashPwdTitleDesc;

	private ImageView mOldPhoneNumLine;

	private TextView mOldPhoneNumTitleDesc;

	private TextView mModifyPhoneNext;

	private TextView mContactCustomer;

	private ModifyPhoneNumView mCashPwdView;

	private ModifyPhoneNumView mOldPhoneNumView;

	private ModifyPhoneNumView mVerImageView;

	private ModifyPhoneNumView mVerMsgView;

	private TextView mModifyMsgView;

	private ModifyPhoneNumView mCounterAndAreaView;

	/**
	 * Current step; decides what the next button and the back key do, and is set by each fill
	 * method.
	 */
	private ModifyPhoneViewType mModifyPhoneViewType;

	/**
	 * True while the new-number form is shown (it takes the isNew argument of
	 * fillNewOrOldMethodContainer), false on the old-number form.
	 */
	private boolean isOldViewContainer;

	/**
	 * Set on every timer tick and cleared on finish or back; a rebuilt old-number form leaves the
	 * get-code button without a click listener while it is true.
	 */
	private boolean isCountDown;

	private List<AreaCodeEntity> mAreaCodeEntities;

	private String mNewPhoneNum;

	/**
	 * Region whose code prefix and regex are used when a code is requested for a new number; first
	 * chosen by getAreaCodeDesc, later by the region picker.
	 */
	private AreaCodeEntity mCurrentAreaCodeEntity;

	private WithdrawPopWindow mWithdrawPopWindow;

	private List<PopEntity> mAreaListData;

	private String mAreaCodeDesc;

	private WithdrawErrorDialog mErrorDialog;

	// 校验支付密码的页面
	private final String MVT_CHANGE_PHONENUMBER_VERIFY_PASSWORD_PAGE = "changePhoneNumberVerifyPasswordPage";
	// 校验原手机号的页面
	private final String MVT_CHANGE_PHONENUMBER_OLD_PHONENUMBER_PAGE = "changePhoneNumberOldPhoneNumberPage";
	// 提交新手机号
	private final String MVT_CHANGE_PHONENUMBER_NEW_PHONENUMBER_PAGE = "changePhoneNumberNewPhoneNumberPage";

	/**
	 * Page name passed with every click event, so events are attributed to the step currently on
	 * screen.
	 */
	private String mvtCurrentPapg;

	private TimeCount mTimeCount;

	/**
	 * One minute, ticking each second, so the resend label counts down from 59 to 0.
	 */
	private final long COUNT_DOWN_TIME = 60 * 1000L;

	/**
	 * Enables the next button only while the single watched input is non-empty; used by the
	 * password field and by the code field on the old-number form.
	 */
	private ModifyPhoneNumView.OnInputViewListener mInputViewListener;

	/**
	 * Used on the new-number form, where the get-code button depends on the phone field and the
	 * next button needs both the phone and the code fields.
	 */
	private ModifyPhoneNumView.OnInputViewListener mInputViewListener4Phone;

	// 页面是否来自于绑定页
	private boolean isBindPage = false;

	private JSONObject areaAndPhoneRegData;// 缓存处理，减少请求；

	@Override
	protected void initContentView() {
		// The order matters: initView needs the inflated layout, and initEvent needs both the
		// views and the isBindPage flag, listeners and timer made in initData.
		setContentView(R.layout.activity_modity_phonenum_tab);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void onTaskPost(ElongRequest elongRequest, IResponse<?> response) {

		// The content is parsed as JSON; a parse failure is logged and the reply is dropped, as is
		// one rejected by the inherited checkNetworkResponse.
		super.onTaskPost(elongRequest, response);
		if (response == null)
			return;
		JSONObject responseObject = null;
		try {
			responseObject = (JSONObject) JSONObject.parse(((StringResponse) response)
					.getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
			return;
		}
		if (!checkNetworkResponse(responseObject))
			return;
		// The API id stored with the request picks the handler. A reply to
		// getChangeBindingMobileCheckCode reaches the default branch and is ignored, because the
		// countdown already started when the request was sent.
		MyElongAPI id = (MyElongAPI) (elongRequest.getRequestOption()
				.getHusky());
		switch (id) {
		// 校验金额密码
		case verifyCashAccountPwd:
			processWithVerityCashPwdResp(responseObject);
			break;
		case getAreaCode:
			// The raw area reply is cached so backLogic can rebuild the region list without asking
			// the server again.
			areaAndPhoneRegData = responseObject;
			processAreaCode(responseObject);
			break;
		case verifyChangeBindingMobileCheckCode:
			// The current form flag is passed in, so only a code check made on the old-number form
			// moves on to the new-number form.
			processVerifyCheckCode(isOldViewContainer, responseObject);
			break;
		case editProfile:
			processEditProfileResp(responseObject);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		int viewId = view.getId();
		// 验证信息下一步
		if (viewId == R.id.tv_modify_phone_next) {
			switch (mModifyPhoneViewType) {
			case CASH_PWD_TYPE:
				MVTTools.recordClickEvent(mvtCurrentPapg, "next");
				verifyCashAccountLogic();
				break;
			case OLD_PHONE_TYPE:
			case OLD_PHONE_NOPWD_TYPE:// 原手机号码验证（无金额密码）
				MVTTools.recordClickEvent(mvtCurrentPapg, "next");
				verifyOldPhoneLogic();
				break;
			case NEW_PHONE_TYPE:
				// A false flag means the new-number form is not built yet, so this builds it;
				// otherwise the code for the new number is submitted.
				if (!isOldViewContainer) {
					MVTTools.recordClickEvent(mvtCurrentPapg, "next");
					fillNewPhoneNumContainer();
				} else {
					MVTTools.recordClickEvent(mvtCurrentPapg, "confirm");
					verifyNewPhoneLogic();// 绑定接口（新手机号和验证码）
				}
				break;

			default:
				break;
			}
		}
		// 获取验证码
		else if (viewId == R.id.tv_modify_phone_get_mag) {
			MVTTools.recordClickEvent(mvtCurrentPapg, "getverificationcode");
			// Inverts the flag so the request method gets true on the old-number form, which sends
			// the stored number, and false on the new-number form, which validates the typed
			// number.
			getMsgVerCodeRequest(isOldViewContainer ? false : true);
		}
		// 联系客服
		else if (viewId == R.id.tv_contact_customer) {
			MVTTools.recordClickEvent(mvtCurrentPapg, "connectcustomerservice");
			// The dialog is shared with the password-error path, so both buttons, their labels and
			// the listener are set again on each use.
			if (mErrorDialog != null) {
				mErrorDialog.setError("无法验证身份,请联系客服修改");
				mErrorDialog.setLeftVisible(true);
				mErrorDialog.setLeftDesc("取消");
				mErrorDialog.setRightDesc("拨打");
				mErrorDialog
						.setErrorLeftClickListener(new OnErrorClickListener() {
							@Override
							public void errorLeftClick() {
								mErrorDialog.dismiss();
							}

							@Override
							public void errorRightClick() {
								Utils.callServerPhone(
										ModifyPhoneTabActivity.this,
										"4001234567");
							}
						});
				mErrorDialog.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and sent through backLogic, so the new-number step
		// returns to the verification step instead of closing the screen.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backLogic();// 回退逻辑处理
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * 事件监听
	 */
	private void initEvent() {
		mContactCustomer.setOnClickListener(this);
		mContactCustomer.setText(setColorString("无法验证身份? 联系客服"));

		// The area request starts before any form exists; when the reply arrives, processAreaCode
		// writes the region into whichever region row is on screen.
		getAreaCodeRequest();
		mCommonHeadBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backLogic();
			}
		});
		// The default verification form is always built first; in bind mode it is replaced at once
		// by the new-number form.
		initDefaultModifyViewContainer();
		// 直接以绑定页的形式进入页面
		if (isBindPage) {
			setHeader("绑定手机号");
			fillNewPhoneNumContainer();
		}
	}

	private void backLogic() {// 回退逻辑处理
		// Verification steps close the screen. The new-number step closes only in bind mode;
		// otherwise it re-derives the region from the cached reply and rebuilds the default
		// verification form.
		switch (mModifyPhoneViewType) {
		case CASH_PWD_TYPE:
		case OLD_PHONE_TYPE:
		case OLD_PHONE_NOPWD_TYPE:
			finish();
			break;
		case NEW_PHONE_TYPE:
			if (isBindPage) {
				finish();
			} else {
				processAreaCode(areaAndPhoneRegData);// 如果不是绑定页，回退到默认的验证页面
				initDefaultModifyViewContainer();
			}
			break;
		default:
			break;
		}
		// Runs after every branch, including finish, so no countdown keeps writing to views or to
		// the shared remaining-time value.
		if (mTimeCount != null) {
			mTimeCount.cancel();
			isCountDown = false;
		}
	}

	/**
	 * 支付密码或者原手机号码逻辑切换
	 */
	private void initDefaultModifyViewContainer() {
		// 如果没有设置金额密码，则去掉支付密码和原手机号码tab；用OLD_PHONE_NOPWD_TYPE代替
		if (User.getInstance().isHasSetPwdForCashAccount()) {
			mModifyPhoneViewType = ModifyPhoneViewType.CASH_PWD_TYPE;
			mTabSelectContainer.setVisibility(View.VISIBLE);
			tabChangeLogic();// 加入点击事件
			cashTabFocus(false, View.GONE, true, View.VISIBLE);
			fillCashMethodContainer();
			MVTTools.recordShowEvent(MVT_CHANGE_PHONENUMBER_VERIFY_PASSWORD_PAGE);
			mvtCurrentPapg = MVT_CHANGE_PHONENUMBER_VERIFY_PASSWORD_PAGE;
		} else {
			mModifyPhoneViewType = ModifyPhoneViewType.OLD_PHONE_NOPWD_TYPE;
			mTabSelectContainer.setVisibility(View.GONE);
			fillNewOrOldMethodContainer(false);
		}
		// Attaches the get-code click only once a code view exists; on the password path that view
		// may be left over from an earlier form.
		getMsgAction();// 验证码事件监听

	}

	/**
	 * tab 切换
	 */
	private void tabChangeLogic() {
		// Each tab click rebuilds the form area, so anything typed on the other tab is lost.
		mCashPwdTabContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MVTTools.recordShowEvent(MVT_CHANGE_PHONENUMBER_VERIFY_PASSWORD_PAGE);
				mvtCurrentPapg = MVT_CHANGE_PHONENUMBER_VERIFY_PASSWORD_PAGE;
				cashTabFocus(false, View.INVISIBLE, true, View.VISIBLE);
				fillCashMethodContainer();
			}
		});
		mOldPhoneNumTabContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old-number form resets the get-code listener from isCountDown, so
				// getMsgAction re-attaches it afterwards.
				cashTabFocus(true, View.VISIBLE, false, View.INVISIBLE);
				fillNewOrOldMethodContainer(false);
				getMsgAction();
			}
		});
		mModifyPhoneNext.setOnClickListener(this);
	}

	/**
	 * 绑定手机
	 */
	private void verifyNewPhoneLogic() {
		// The code field is read from the view that is currently on screen.
		String msgCode = mVerMsgView.getRightInputClearValue();
		if (TextUtils.isEmpty(msgCode)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// mNewPhoneNum is set only after a code request for a valid new number, so without one
		// this returns without any message.
		if (!TextUtils.isEmpty(mNewPhoneNum)) {
			getEditProfileReq(mNewPhoneNum, msgCode);
		}
	}

	/**
	 * 绑定
	 */
	private void getEditProfileReq(String newPhoneNum, String msgCode) {
		EditProfileReq req = new EditProfileReq();
		req.phoneNo = newPhoneNum;
		req.checkcode = msgCode;
		// Appending an empty string turns the card number into text, whatever its type.
		req.cardNo = User.getInstance().getCardNo() + "";
		req.isChangeBindingMobile = true;
		requestHttp(req, MyElongAPI.editProfile, StringResponse.class, true);
	}

	/**
	 * 处理响应
	 */
	private void processEditProfileResp(JSONObject responseObject) {
		EditProfileResp temp = JSON.toJavaObject(responseObject,
				EditProfileResp.class);
		// Any reply that passed checkNetworkResponse and parsed counts as success: the local user
		// gets the new number, the caller gets RESULT_OK, the countdown stops and the screen
		// closes.
		if (temp != null && !TextUtils.isEmpty(mNewPhoneNum)) {
			User.getInstance().setPhoneNo(mNewPhoneNum);
			setResult(Activity.RESULT_OK);
			if (mTimeCount != null) {
				mTimeCount.cancel();
				isCountDown = false;
			}
			finish();
		}
	}

	/**
	 * 验证原手机号码
	 */
	private void verifyOldPhoneLogic() {
		// Only emptiness is checked here; the request sends the code and card number, not the
		// phone number.
		String msgCode = mVerMsgView.getRightInputClearValue();
		if (TextUtils.isEmpty(msgCode)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		getVerifyMsgCodeRequest(msgCode);
	}

	/**
	 * 验证现金帐户密码
	 */
	private void verifyCashAccountLogic() {
		// Empty input shows a toast and sends nothing.
		String pwd = mCashPwdView.getRightInputClearValue();
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请输入现金账户密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// 校验密码
		getVerifyCashAccountPwdReq(pwd);
	}

	/**
	 * 设置原手机号tab和支付密码tab的选中状态及下划线可见性
	 */
	private void cashTabFocus(boolean oldPhoneNumSelected, int oldPhoneNumLineVisibility,
			boolean cashPwdSelected, int cashPwdLineVisibility) {
		// Both tabs are set on each call; the two callers pass GONE and INVISIBLE for the hidden
		// line.
		mOldPhoneNumTitleDesc.setSelected(oldPhoneNumSelected);
		mOldPhoneNumLine.setVisibility(oldPhoneNumLineVisibility);
		mCashPwdTitleDesc.setSelected(cashPwdSelected);
		mCashPwdLine.setVisibility(cashPwdLineVisibility);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The dialog is made here, before initEvent or any click can use it.
		mErrorDialog = new WithdrawErrorDialog(this);
		mTabSelectContainer = (LinearLayout) findViewById(R.id.ll_tab_chonse_container);
		mCashPwdTabContainer = (LinearLayout) findViewById(R.id.ll_cashpass_container);
		mOldPhoneNumTabContainer = (LinearLayout) findViewById(R.id.ll_old_phone_container);
		mModifyPhoneMethodContainer = (LinearLayout) findViewById(R.id.ll_modify_container);

		mCashPwdTitleDesc = (TextView) findViewById(R.id.tv_cash_pass_title);
		mCashPwdLine = (ImageView) findViewById(R.id.iv_cash_line);

		mOldPhoneNumTitleDesc = (TextView) findViewById(R.id.tv_old_phone_title);
		mOldPhoneNumLine = (ImageView) findViewById(R.id.iv_old_phone_line);

		mModifyPhoneNext = (TextView) findViewById(R.id.tv_modify_phone_next);
		mCommonHeadBack = (ImageView) findViewById(R.id.iv_head_back);
		mContactCustomer = (TextView) findViewById(R.id.tv_contact_customer);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 未绑定手机号时默认以绑定页展示
		Intent intent = getIntent();
		// With no stored phone number the screen defaults to bind mode; an isBindPage extra in the
		// intent overrides that default.
		boolean isNotBindPhoneNo = StringUtils.isEmpty(User.getInstance()
				.getPhoneNo());
		if (intent != null)
			isBindPage = intent.getBooleanExtra("isBindPage", isNotBindPhoneNo);
		mInputViewListener = new OnInputViewListener() {

			@Override
			public void emptyInputView(boolean isEmpty) {
				// Clearing the listener as well as the selected state stops clicks that only look
				// disabled from doing anything.
				if (mModifyPhoneNext != null) {
					mModifyPhoneNext.setSelected(!isEmpty);
					if (isEmpty) {
						mModifyPhoneNext.setOnClickListener(null);
					} else {
						mModifyPhoneNext
								.setOnClickListener(ModifyPhoneTabActivity.this);
					}
				}
			}
		};

		mTimeCount = new TimeCount(COUNT_DOWN_TIME, 1000);
		mInputViewListener4Phone = new OnInputViewListener() {

			@Override
			public void emptyInputView(boolean isEmpty) {
				// The isEmpty argument is ignored; both fields are read directly, so typing in
				// either one updates both buttons.
				if (mOldPhoneNumView != null
						&& !TextUtils.isEmpty(mOldPhoneNumView
								.getRightInputClearValue())) {
					if (mModifyMsgView != null) {
						mModifyMsgView.setSelected(true);
						mModifyMsgView
								.setOnClickListener(ModifyPhoneTabActivity.this);
					}
				} else {
					if (mModifyMsgView != null) {
						mModifyMsgView.setSelected(false);
						mModifyMsgView.setOnClickListener(null);
					}
				}
				// Next is enabled only when the phone field and the code field both hold text.
				if (mOldPhoneNumView != null && mVerMsgView != null
						&& !TextUtils.isEmpty(mOldPhoneNumView
								.getRightInputClearValue())
						&& !TextUtils.isEmpty(mVerMsgView
								.getRightInputClearValue())) {
					if (mModifyPhoneNext != null) {
						mModifyPhoneNext.setSelected(true);
						mModifyPhoneNext
								.setOnClickListener(ModifyPhoneTabActivity.this);
					}
				} else {
					if (mModifyPhoneNext != null) {
						mModifyPhoneNext.setSelected(false);
						mModifyPhoneNext.setOnClickListener(null);
					}
				}
			}
		};
	}

	/**
	 * isNew 标识是否是填充新手机显示
	 */
	private void fillNewOrOldMethodContainer(boolean isNew) {
		// Each call discards the previous rows and builds three new views (region, phone, code),
		// so field references always point to the latest form.
		isOldViewContainer = isNew;
		clearParentView();
		// 第一个
		mCounterAndAreaView = new ModifyPhoneNumView(this);
		mCounterAndAreaView.setViewType(ViewType.TEXT_TYPE);
		mCounterAndAreaView.setLeftTitleDesc("国家和地区");
		// The region text is whatever processAreaCode last computed, which may still be empty if
		// the area reply has not arrived.
		mCounterAndAreaView.setTypeDesc(mAreaCodeDesc);
		mModifyPhoneMethodContainer.addView(mCounterAndAreaView);
		// 第二个
		mOldPhoneNumView = new ModifyPhoneNumView(this);
		if (isNew) {
			MVTTools.recordShowEvent(MVT_CHANGE_PHONENUMBER_NEW_PHONENUMBER_PAGE);
			mvtCurrentPapg = MVT_CHANGE_PHONENUMBER_NEW_PHONENUMBER_PAGE;
			mModifyPhoneNext.setText("确定");
			mModifyPhoneViewType = ModifyPhoneViewType.NEW_PHONE_TYPE;
			mOldPhoneNumView.setViewType(ViewType.INPUT_TYPE);
			mOldPhoneNumView.setLeftTitleDesc("新手机号");
			// The new number is limited to 11 digits on input, while its format is checked against
			// the region regex only when a code is requested.
			mOldPhoneNumView.setInputClearMaxLength(11);
			mOldPhoneNumView.setInputViewListener(mInputViewListener4Phone);
			mOldPhoneNumView.setInputClearNumType();
			mOldPhoneNumView.setInputClearHintText("请输入新手机号");
			// 展示区号
			mCounterAndAreaView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mWithdrawPopWindow != null) {
						mWithdrawPopWindow.setOutsideTouchable(true);
						mWithdrawPopWindow.showAtLocation(getWindow()
								.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			});

		} else {
			MVTTools.recordShowEvent(MVT_CHANGE_PHONENUMBER_OLD_PHONENUMBER_PAGE);
			mvtCurrentPapg = MVT_CHANGE_PHONENUMBER_OLD_PHONENUMBER_PAGE;
			mModifyPhoneNext.setText("下一步");
			mOldPhoneNumView.setViewType(ViewType.TEXT_TYPE);
			mOldPhoneNumView.setLeftTitleDesc("原手机号");
			// Shows the stored number for reading only; the code request for this form sends that
			// stored value too.
			mOldPhoneNumView.setTypeDesc(User.getInstance().getPhoneNo());
			// The old-number step has a separate type when no cash password exists, though the
			// next button treats both types the same.
			if (User.getInstance().isHasSetPwdForCashAccount()) {
				mModifyPhoneViewType = ModifyPhoneViewType.OLD_PHONE_TYPE;
			} else {// 走到这里相当于无金额密码
				mModifyPhoneViewType = ModifyPhoneViewType.OLD_PHONE_NOPWD_TYPE;
			}

			mCounterAndAreaView.setOnClickListener(null);
		}
		// Every new form starts with next disabled until its input listener enables it.
		mModifyPhoneNext.setSelected(false);
		mModifyPhoneNext.setOnClickListener(null);
		mModifyPhoneMethodContainer.addView(mOldPhoneNumView);
		// 第三个
		mVerMsgView = new ModifyPhoneNumView(this);
		mVerMsgView.setViewType(ViewType.VER_MSG_TYPE);
		// Code input is numeric and at most 6 characters.
		mVerMsgView.setInputClearMaxLength(6);
		mVerMsgView.setInputClearNumType();
		mVerMsgView.setLeftTitleDesc("验证码");
		mVerMsgView.setInputClearHintText("输入验证码");
		mVerMsgView.setBottomLineHide(true);
		if (isNew) {
			mVerMsgView.setInputViewListener(mInputViewListener4Phone);
		} else {
			mVerMsgView.setInputViewListener(mInputViewListener);
		}
		mModifyMsgView = mVerMsgView.getModifyMsgView();
		mModifyPhoneMethodContainer.addView(mVerMsgView);
		// Both branches reset the label; a running countdown only leaves the button without its
		// click listener.
		if (isCountDown) {// 1分钟倒计时
			mModifyMsgView.setSelected(true);
			mVerMsgView.setModifyGetMsgTextDesc("获取验证码");
			mModifyMsgView.setOnClickListener(null);
		} else {
			mModifyMsgView.setSelected(true);
			mVerMsgView.setModifyGetMsgTextDesc("获取验证码");
			mModifyMsgView.setOnClickListener(ModifyPhoneTabActivity.this);
		}
		// On the new-number form the running timer is cancelled and replaced, so a countdown from
		// the old-number code does not block the first request for the new number; get-code stays
		// disabled until a phone is typed.
		if (isNew) {
			mTimeCount.cancel();
			mTimeCount = new TimeCount(COUNT_DOWN_TIME, 1000);
			mModifyMsgView.setSelected(false);
			mVerMsgView.setModifyGetMsgTextDesc("获取验证码");
			mModifyMsgView.setOnClickListener(null);
		}
	}

	/**
	 * 验证码事件
	 */
	private void getMsgAction() {
		if (mVerMsgView != null && mModifyMsgView != null) {
			mModifyMsgView.setOnClickListener(ModifyPhoneTabActivity.this);
		}
	}

	/**
	 * 填充
	 */
	private void fillCashMethodContainer() {
		// 清除容器内容
		clearParentView();
		// 按钮的状态
		mModifyPhoneNext.setText("下一步");
		// 现金密码
		mModifyPhoneViewType = ModifyPhoneViewType.CASH_PWD_TYPE;
		mCashPwdView = new ModifyPhoneNumView(this);
		mCashPwdView.setViewType(ViewType.INPUT_TYPE);
		mCashPwdView.setBottomLineHide(false);
		mCashPwdView.setLeftTitleDesc("支付密码");
		mCashPwdView.setInputClearHintText("用于验证身份");
		// The eye toggle lets the user reveal the password; the hint says it is only used to
		// verify identity.
		mCashPwdView.setEyeStateVisible(true);
		mCashPwdView.setInputViewListener(mInputViewListener);
		mModifyPhoneMethodContainer.addView(mCashPwdView);
		mModifyPhoneNext.setSelected(false);
		mModifyPhoneNext.setOnClickListener(null);
	}

	/**
	 * 清除
	 */
	private void clearParentView() {
		if (mModifyPhoneMethodContainer != null) {
			mModifyPhoneMethodContainer.removeAllViews();
		}
	}

	/**
	 * 填充手机号码填值（新手机号码）
	 */
	private void fillNewPhoneNumContainer() {
		// The tab row is hidden because tabs apply only to the verification step.
		mTabSelectContainer.setVisibility(View.GONE);
		fillNewOrOldMethodContainer(true);
	}

	/**
	 * 校验现金账户密码请求
	 */
	private void getVerifyCashAccountPwdReq(String cashPwd) {
		// Sends nothing if no user is logged in.
		if (!User.getInstance().isLogin())
			return;
		try {
			VerifyCashAccountPwdReq accountPwd = new VerifyCashAccountPwdReq();
			// The password is encrypted and encoded by the payment utility before it leaves the
			// device; exceptions from building the request are logged and no request is sent.
			accountPwd.setPwd(PaymentUtil.encryptAndEncoding(cashPwd));
			accountPwd.setCardNo(User.getInstance().getCardNo());
			accountPwd.setAccessToken(User.getInstance().getSessionToken());
			requestHttp(accountPwd, MyElongAPI.verifyCashAccountPwd,
					StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * 现金账户密码
	 */
	private void processWithVerityCashPwdResp(JSONObject responseObject) {
		if (responseObject == null)
			return;
		// The JSON object is serialised again and parsed into the typed reply.
		String cashPwdV1 = responseObject.toString();
		VerifyCashAccountPwdResp pwdResp = JSONObject.parseObject(cashPwdV1,
				VerifyCashAccountPwdResp.class);
		if (pwdResp != null) {
			// A correct password skips the old-number code step and goes straight to the
			// new-number form.
			if (pwdResp.IsSuccess) {
				fillNewPhoneNumContainer();
			} else {
				String errorMessage = pwdResp.ErrorMessage;
				mErrorDialog.setError(errorMessage);
				// A failure shows the server message with one confirm button and no left action.
				mErrorDialog.setLeftVisible(false);
				mErrorDialog.setRightDesc("确定");
				mErrorDialog.setErrorLeftClickListener(null);
				mErrorDialog.show();
			}
		}

	}

	/**
	 * 地区接口
	 */
	private void getAreaCodeRequest() {
		try {
			AreaCodeReq req = new AreaCodeReq();
			// The language value is sent as a fixed number.
			req.language = 1;
			requestHttp(req, MyElongAPI.getAreaCode, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * 发送验证码请求
	 */
	private void getMsgVerCodeRequest(boolean isOldViewContainer) {
		try {
			GetChangeBindingMobileCheckCodeReq checkCodeReq = new GetChangeBindingMobileCheckCodeReq();
			checkCodeReq.cardNo = User.getInstance().getCardNo() + "";
			// 下面是对输入手机号进行校验
			String phoneReg = "";
			String acCode = "";
			// Without a chosen region the prefix and the regex both stay empty.
			if (mCurrentAreaCodeEntity != null) {
				phoneReg = mCurrentAreaCodeEntity.getRegRule();
				acCode = mCurrentAreaCodeEntity.getAcCode();
			}
			if (mOldPhoneNumView != null) {
				// The old-number request sends the stored number and marks it as the first code of
				// the flow; none of the checks below apply to it.
				if (isOldViewContainer) {
					checkCodeReq.mobileNo = User.getInstance().getPhoneNo();
					checkCodeReq.isFirst = true;
				} else {
					if (TextUtils.isEmpty(acCode)) {
						checkCodeReq.mobileNo = mOldPhoneNumView
								.getRightInputClearValue();
					} else {
						// The typed digits get the region prefix; for a prefix "X" and input
						// "123", mobileNo is "X123", and that combined value is what the duplicate
						// and regex checks see.
						checkCodeReq.mobileNo = acCode
								+ mOldPhoneNumView.getRightInputClearValue();
					}
					if (TextUtils.isEmpty(checkCodeReq.mobileNo)) {
						mModifyMsgView.setOnClickListener(null);
						mModifyMsgView.setSelected(false);
						Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT)
								.show();
						return;
					} else if (checkCodeReq.mobileNo.equals(User.getInstance()
							.getPhoneNo())) {
						mModifyMsgView.setOnClickListener(this);
						mModifyMsgView.setSelected(true);
						Toast.makeText(this, "新手机号不能与原手机号相同!",
								Toast.LENGTH_SHORT).show();
						return;
					} else if (!MyElongUserUtil.isMatchReg(phoneReg,
							checkCodeReq.mobileNo)) {// 手机号格式不对则其他处理
						mModifyMsgView.setOnClickListener(this);
						mModifyMsgView.setSelected(true);
						Toast.makeText(this, "手机号码格式不正确,请重新输入!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Stored only once the checks passed: the editProfile request sends the last
					// number a code was sent to, not the current field text.
					mNewPhoneNum = checkCodeReq.mobileNo;
					checkCodeReq.isFirst = false;
				}

			}
			// The countdown starts right after the request is queued, not when the reply arrives,
			// so every check above must return before this point.
			requestHttp(checkCodeReq,
					MyElongAPI.getChangeBindingMobileCheckCode,
					StringResponse.class);
			if (mTimeCount != null) {
				mTimeCount.start();
			}
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * 验证码校验
	 */
	private void getVerifyMsgCodeRequest(String msgCode) {
		try {
			VerifyChangeBindingMobileCheckCodeReq req = new VerifyChangeBindingMobileCheckCodeReq();
			// Only the card number and code are sent; which number the code belongs to is left to
			// the server.
			req.cardNo = User.getInstance().getCardNo() + "";
			req.checkcode = msgCode;
			requestHttp(req, MyElongAPI.verifyChangeBindingMobileCheckCode,
					StringResponse.class);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	private void processVerifyCheckCode(boolean isOldViewContainer,
			JSONObject responseObject) {
		VerifyChangeBindingMobileCheckCodeResp obj = JSONObject.parseObject(
				responseObject.toString(),
				VerifyChangeBindingMobileCheckCodeResp.class);
		// A reply arriving on the new-number form does nothing here.
		if (obj != null && !isOldViewContainer) {
			fillNewPhoneNumContainer();
		}
	}

	/**
	 * 处理地区数据
	 */
	private void processAreaCode(JSONObject responseObject) {
		AreaCodeListResponse obj = JSON.toJavaObject(
				responseObject, AreaCodeListResponse.class);
		// Without a list nothing changes, so the earlier region text and picker stay as they were.
		if (obj != null && obj.getAreaCodeEntities() != null) {
			mAreaCodeEntities = obj.getAreaCodeEntities();
			// 先获取整体的地区数据，然后在根据用户来进行显示
			String localPhoneNum = User.getInstance().getPhoneNo();
			// The region matched to the stored phone number becomes both the displayed text and,
			// through getAreaCodeDesc, mCurrentAreaCodeEntity.
			mAreaCodeDesc = getAreaCodeDesc(localPhoneNum, mAreaCodeEntities);
			getAreaData4UI(mAreaCodeEntities, mAreaCodeDesc);
			if (mCounterAndAreaView != null) {
				mCounterAndAreaView.setTypeDesc(mAreaCodeDesc);
			}
		}
	}

	private String getAreaCodeDesc(String phoneNum,
			List<AreaCodeEntity> areaCodeEntities) {
		// Defaults to the first region; for example with regions A and B and a stored number that
		// only B's regex accepts, the loop sets B and returns its description, while with no
		// stored number A is kept.
		String areaCodeDesc = "";
		if (areaCodeEntities != null && areaCodeEntities.size() > 0) {
			mCurrentAreaCodeEntity = areaCodeEntities.get(0);
			areaCodeDesc = areaCodeEntities.get(0).getAcDsc();
			if (StringUtils.isEmpty(phoneNum))
				return areaCodeDesc;
			for (int i = 0; i < areaCodeEntities.size(); i++) {
				AreaCodeEntity temp = areaCodeEntities.get(i);
				// The regex is matched against the stored user number, and the first match in list
				// order wins.
				if (temp != null
						&& MyElongUserUtil.isMatchReg(temp.getRegRule(), User
								.getInstance().getPhoneNo())) {
					mCurrentAreaCodeEntity = temp;
					areaCodeDesc = temp.getAcDsc();
					return areaCodeDesc;
				}
			}
		}
		return areaCodeDesc;
	}

	/**
	 * 地区显示
	 */
	private void getAreaData4UI(
			List<AreaCodeEntity> areaCodeEntities, String areaCodeDesc) {
		if (areaCodeEntities != null && areaCodeEntities.size() > 0) {
			// The picker list is rebuilt on every call; a null region is skipped and gets no
			// entry.
			mAreaListData = new ArrayList<PopEntity>();
			for (AreaCodeEntity temp : areaCodeEntities) {
				PopEntity pop1 = null;
				if (temp != null) {
					pop1 = new PopEntity();
					// The entry whose description equals the chosen region text is marked
					// selected, so the picker opens on the current region.
					if (!TextUtils.isEmpty(areaCodeDesc)
							&& areaCodeDesc.equals(temp.getAcDsc())) {
						pop1.setSeleced(true);
					}
					pop1.setItemLeftShow(true);
					pop1.setItemDesc(temp.getAcDsc());
					mAreaListData.add(pop1);
				}
			}

		}
		// With no entries no picker is made, and the region row click then does nothing.
		if (mAreaListData != null && mAreaListData.size() > 0) {
			mWithdrawPopWindow = new WithdrawPopWindow(
					ModifyPhoneTabActivity.this, mAreaListData,
					new OnPopSelecedListener() {

						@Override
						public void currentSelecedItem(PopEntity seleced,
								int position) {
							if (mCounterAndAreaView != null) {
								mCounterAndAreaView.setTypeDesc(seleced
										.getItemDesc());
								if (mAreaCodeEntities != null
										&& mAreaCodeEntities.size() > 0) {
									// The clicked position indexes the region list directly, so
									// the chosen entity's prefix and regex drive the next code
									// request.
									mCurrentAreaCodeEntity = mAreaCodeEntities
											.get(position);
								}
							}
						}
					});
			mWithdrawPopWindow.setPopTitle("选择国家或地区");
			mWithdrawPopWindow.setPopTitleBg(R.color.color_F4F4F4);
		}
	}

	/**
	 * Resend countdown: each tick disables the get-code button and shows the seconds left, and the
	 * finish re-enables it; it also writes the remaining time to a shared AppConstants value.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {// millisInFuture总计时长, countDownInterval时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			isCountDown = false;
			// Resets the shared remaining time so other readers see no countdown running.
			AppConstants.BIND_PHONE_NO_TIMES_REMAIN = 0;
			mModifyMsgView.setSelected(true);
			mModifyMsgView.setText("重新获取");
			mModifyMsgView.setOnClickListener(ModifyPhoneTabActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			isCountDown = true;
			if (mModifyMsgView != null) {
				mModifyMsgView.setSelected(false);
				mModifyMsgView.setOnClickListener(null);
				// Integer division drops the remainder, so 59,400 ms remaining shows as 59
				// followed by the resend suffix string.
				String timeLeftStr = millisUntilFinished / 1000L
						+ getResources().getString(R.string.login_dynamic_reget_code);
				mModifyMsgView.setText(timeLeftStr);

				// Saved only when the button view exists.
				AppConstants.BIND_PHONE_NO_TIMES_REMAIN = millisUntilFinished;
			}
		}
	}

	/**
	 * 颜色转换：最后4个字符高亮显示
	 */
	private SpannableString setColorString(String desc) {
		SpannableString spanString = null;
		// Strings of four characters or fewer, or empty ones, get no color spans.
		if (!TextUtils.isEmpty(desc) && desc.length() > 4) {

			spanString = new SpannableString(desc);

			ForegroundColorSpan span = new ForegroundColorSpan(getResources()
					.getColor(R.color.color_888888));
			// Everything except the last four characters gets the grey color; for the 12-character
			// contact text, characters 0 to 7 are grey and 8 to 11 are blue.
			spanString.setSpan(span, 0, desc.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置的颜色
			ForegroundColorSpan span1 = new ForegroundColorSpan(getResources()
					.getColor(R.color.color_4499ff));
			spanString.setSpan(span1, desc.length() - 4, desc.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置的颜色

		} else {
			spanString = new SpannableString(desc);
		}
		return spanString;
	}

}
