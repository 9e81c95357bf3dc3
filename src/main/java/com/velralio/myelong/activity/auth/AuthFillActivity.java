/*
 * Real-name verification form: it builds a name row and an 18-character ID row, checks them
 * locally, then sends a certification request, while a content-resource request fills the header
 * notice. onTaskPost parses each reply and dispatches by API value. A success or in-progress
 * status opens AuthStateActivity with name, status and ID number, sets MemberCenterActivity.RESULT
 * and finishes; a failed status shows a mismatch message. A single WithdrawErrorDialog serves both
 * validation errors and the leave confirmation, and isBackStyle tells its button listeners which
 * of the two is showing.
 */
package com.velralio.myelong.activity.auth;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.velralio.myelong.activity.membercenter.MemberCenterActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.CertificationReq;
import com.velralio.myelong.entity.response.CertificationResp;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ValiFrom;
import com.velralio.myelong.ui.AuthIDCardTextWatcher;
import com.velralio.myelong.ui.withdraw.WithdrawBankView;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.IDCardValidator;
import com.velralio.myelong.utils.StringUtils;

public class AuthFillActivity extends BaseVolleyActivity<IResponse<?>> {
	public static final String BUNDLE_2_AUTH_KEY = "bundle_2_auth_key";
	private final String TAG = "AuthFillActivity";
	private TextView authConfirm;
	private LinearLayout authFillContainer;
	private TextView centerTitle;
	private WithdrawBankView authRealName;
	private WithdrawBankView authID;
	private WithdrawErrorDialog errorDialog;
	private ImageView titleBack;
	private TextView authTitle;
	/**
	 * Header text used when the content resource gives nothing usable.
	 */
	private final String DEF_TITLE = "认证成功后无法修改信息，请认真填写。实名信息由示例旅行严格保密。";
	/**
	 * True only while the dialog asks whether to leave; authLocal resets it, so in validation mode
	 * the listener's buttons do nothing here.
	 */
	private boolean isBackStyle;
	private String authName;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_auth_fill);
		initData();
		// initView must precede initEvent, which adds the rows to the container and wires
		// listeners on the created views.
		initView();
		initEvent();
	}

	private void initData() {
	}

	private void initView() {
		errorDialog = new WithdrawErrorDialog(AuthFillActivity.this);
		authConfirm = (TextView) findViewById(R.id.tv_auth_confirm);
		authFillContainer = (LinearLayout) findViewById(R.id.ll_auth_fill_container);
		centerTitle = (TextView) findViewById(R.id.tv_center_title);
		titleBack = (ImageView) findViewById(R.id.auth_back);
		authTitle = (TextView) findViewById(R.id.tv_auth_title);

		authRealName = new WithdrawBankView(AuthFillActivity.this);
		authRealName.setViewType(WithdrawBankView.ViewType.AUTH_TYPE);
		authRealName.setLeftTitleDesc("真实姓名");
		authRealName.setInputClearHintText("请填写真实姓名");
		authID = new WithdrawBankView(AuthFillActivity.this);
		authID.setViewType(WithdrawBankView.ViewType.AUTH_TYPE);
		authID.setLeftTitleDesc("身份证号");
		authID.setBottomLineVisible(false);
		// The watcher is bound to the ID input; the 18-character limit matches the 18-digit check
		// in authLocal.
		authID.setInputClearTextWatcher(new AuthIDCardTextWatcher(authID
				.getInputClearView()));
		authID.setInputClearMaxLength(18);
		authID.setInputClearHintText("请填写二代身份证号");

	}

	private void initEvent() {
		centerTitle.setText(getString(R.string.auth_account));
		String userName = User.getInstance().getName();
		// The name row is prefilled from the logged-in user when a name is known.
		if (!TextUtils.isEmpty(userName)) {
			authRealName.setInputClearText(userName);
		}
		// Add order sets row order: name above ID number.
		authFillContainer.addView(authRealName);
		authFillContainer.addView(authID);

		authConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nameVale = authRealName.getRightInputClearValue();
				String authIDNum = authID.getRightInputClearValue();
				// The request is sent only after local checks pass.
				if (authLocal(nameVale, authIDNum)) {
					getCertificationReq(authIDNum, nameVale);
				}
			}
		});
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processBackWithNoticeDialog();
			}
		});

		errorDialog
				.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
					/** 两个按钮情况下的左侧点击 */
					@Override
					public void errorLeftClick() {
						// In leave mode the left button ("确定") closes the dialog and the page,
						// while the right ("点错了") only closes the dialog.
						if (isBackStyle) {
							errorDialog.dismiss();
							AuthFillActivity.this.finish();
						}
					}

					/** 两个按钮情况下的右侧点击 */
					@Override
					public void errorRightClick() {
						if (isBackStyle) {
							errorDialog.dismiss();
						}
					}
				});

		// The header notice is requested once when the page opens.
		requestContentResource();
	}

	private boolean authLocal(String nameVale, String authIDNum) {
		boolean valid = false;
		isBackStyle = false;
		// 本地验证
		errorDialog.setLeftVisible(false);
		errorDialog.setRightDesc("确定");
		// Checks run in order and only the first failure is shown; e.g. name "x" with an empty ID
		// gives "请输入身份证号". True only when all three pass.
		if (TextUtils.isEmpty(nameVale)) {// 姓名为空
			errorDialog.setError("请输入姓名");
			errorDialog.show();
		} else if (TextUtils.isEmpty(authIDNum)) {// 身份证为空
			errorDialog.setError("请输入身份证号");
			errorDialog.show();
		} else {
			IDCardValidator idCardValidator = new IDCardValidator();
			if (!idCardValidator.isValidate18Idcard(authIDNum)) {
				errorDialog.setError("身份证号格式不正确");
				errorDialog.show();
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public void onTaskPost(ElongRequest task, IResponse<?> response) {
		super.onTaskPost(task, response);
		JSONObject json;
		if (null == response) {
			return;
		}
		try {
			// The content is treated as a JSON object; a JSON error is logged and the reply
			// dropped.
			JSONObject jsonObject = (JSONObject) JSONObject
					.parse(((StringResponse) response).getContent());
			json = jsonObject;
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}

		MyElongAPI husky = (MyElongAPI) task.getRequestOption().getHusky();
		switch (husky) {
		case certification:
			processCertificationRes(json);
			break;
		case contentResource:
			processContentResourceResponse(json);
			break;
		default:
			break;
		}

	}

	private void processCertificationRes(JSONObject json) {
		if (null == json) {
			return;
		}
		CertificationResp resp = JSON.parseObject(
				json.toString(), CertificationResp.class);
		if (resp == null) {
			return;
		}
		// Both success and in-progress go to the state screen; any status other than these and
		// failed does nothing.
		if (resp.getAuthStatus() == CertifiValiType.VALI_SUCCESS.getValue()
				|| resp.getAuthStatus() == CertifiValiType.VALI_ING.getValue()) {
			authName = resp.getName();
			Intent toAuthSuccess = new Intent(AuthFillActivity.this,
					AuthStateActivity.class);
			toAuthSuccess
					.putExtra("bundle_auth_name_key", authName);
			toAuthSuccess.putExtra("bundle_auth_state_key",
					resp.getAuthStatus());
			toAuthSuccess.putExtra("bundle_auth_from_key", true);
			toAuthSuccess.putExtra("bundle_auth_id_key",
					resp.getIdNumber());
			startActivity(toAuthSuccess);
			// The member center waits for this result to ask for the new state again.
			setResult(MemberCenterActivity.RESULT);
			finish();
		} else if (resp.getAuthStatus() == CertifiValiType.VALI_FAILED
				.getValue()) {
			errorDialog.setError("姓名和身份证号不匹配");
			errorDialog.show();
		}
	}

	private void getCertificationReq(String idNum, String name) {
		// Nothing is sent when the user is not logged in.
		if (User.getInstance().isLogin()) {
			CertificationReq req = new CertificationReq();
			req.setCardNo(User.getInstance().getCardNo() + "");
			req.setIdNumber(idNum);
			req.setOrderFrom(ValiFrom.APP.getValue());
			req.setName(name);
			req.setAuthType(1);
			req.setAuth_mode(64);
			requestHttp(req, MyElongAPI.certification, StringResponse.class,
					true);
		}
	}

	private void requestContentResource() {
		RequestOption requestOption = new RequestOption();
		JSONObject json = new JSONObject();
		json.put("productLine", "Android");
		json.put("channel", "MyElong");
		json.put("page", "userRealNameFliilingPage");
		json.put("positionId", "top");
		requestOption.setJsonParam(json);
		requestHttp(requestOption, MyElongAPI.contentResource,
				StringResponse.class, true);
	}

	private void processContentResourceResponse(JSONObject result) {
		if (null == result) {
			return;
		}
		ContentResourceResponse response = null;
		try {
			response = JSONObject.parseObject(
					result.toJSONString(), ContentResourceResponse.class);
		} catch (Exception ex) {
			LogWriter.logException(TAG, -2,
					ex);
		}

		// Only the first content entry is used, and only if non-empty; a parse failure leaves
		// response null and falls back to DEF_TITLE.
		if (null != response && !response.IsError
				&& null != response.contentList
				&& response.contentList.size() >= 1
				&& !StringUtils.isEmpty(response.contentList.get(0).content)) {
			authTitle.setText(response.contentList.get(0).content);
		} else {
			authTitle.setText(DEF_TITLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean super_ret;

		switch (keyCode) {
		// The back key takes the same path as the title back arrow and returns true, so the
		// default back handling does not run.
		case KeyEvent.KEYCODE_BACK:
			processBackWithNoticeDialog();
			super_ret = true;
			break;
		default:
			super_ret = super.onKeyDown(keyCode, event);
			break;
		}
		return super_ret;
	}

	private void processBackWithNoticeDialog() {
		String authName = authRealName.getRightInputClearValue();
		String authIDV = authID.getRightInputClearValue();
		// With both fields empty the page closes at once; otherwise the dialog switches to a
		// two-button leave confirmation and isBackStyle is set so its listeners act.
		if (TextUtils.isEmpty(authName) && TextUtils.isEmpty(authIDV)) {
			finish();
		} else {
			errorDialog.setError("信息尚未提交,确认返回?");
			errorDialog.setLeftVisible(true);
			errorDialog.setLeftDesc("确定");
			errorDialog.setRightDesc("点错了");
			isBackStyle = true;
			errorDialog.show();
		}
	}
}
