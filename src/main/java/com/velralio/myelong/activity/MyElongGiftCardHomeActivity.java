/*
 * Shows the gift card home screen, with the user's available gift card balance and entries for
 * recharge, instructions and details. The balance comes from a JSON string passed in the launching
 * intent, or else from a server request that is sent only when the user is logged in. Server
 * replies arrive in onTaskPost and go through the same parsing method as the intent extra.
 * Returning from the recharge screen with request code 101 triggers a new request, so the shown
 * balance is refreshed.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.response.GetCashAmountByBizTypeResponse;
import com.velralio.myelong.ui.CashHomeListItem;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MathUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

/**
 * 礼品卡主页
 */
public class MyElongGiftCardHomeActivity extends
		BaseVolleyActivity<IResponse<?>> {

	/**
	 * Tag used when logging a reply that fails to parse as JSON.
	 */
	private final String TAG = "MyElongCashExtractActivity";

	/**
	 * Page name sent with every click event recorded through MVTTools.
	 */
	private final String MVT_OR_COUNTLY_USER_CENTER_PAGE = "userCenterPage";

	/** 可用礼品卡Tv */
	private TextView giftPriceTv;

	/** 充值礼品卡Layout */
	private CashHomeListItem giftRechargeLayout;

	/** 礼品卡说明Layout */
	private CashHomeListItem giftIntroduceLayout;

	/** 礼品卡明细layout */
	private CashHomeListItem giftDetailLayout;

	/**
	 * Raw balance reply handed over by the caller; when null or empty, the balance is requested
	 * from the server instead.
	 */
	private String cashAmountResponseStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusColor(this,
				getResources().getColor(R.color.common_blue));
	}

	@Override
	protected void initContentView() {
		// Order matters: initView must find the views before initDataAndEvent sets text and
		// listeners on them.
		setContentView(R.layout.myelong_gift_home);
		setHeader(R.string.gift_home);
		initView();
		initDataAndEvent();
	}

	/**
	 * viewInfo 初始化控件
	 */
	private void initView() {
		giftPriceTv = (TextView) findViewById(R.id.gift_enable_price_tv);
		giftRechargeLayout = (CashHomeListItem) findViewById(R.id.item_gift_recharge);
		giftIntroduceLayout = (CashHomeListItem) findViewById(R.id.item_gift_introduce);
		giftDetailLayout = (CashHomeListItem) findViewById(R.id.item_gift_detail);
	}

	/**
	 * dataInfo 初始化数据&事件
	 */
	private void initDataAndEvent() {
		cashAmountResponseStr = getIntent().getStringExtra(
				"cashAmountResponseStr");
		if (StringUtils.isNotEmpty(cashAmountResponseStr)) {
			processCashAmountByBizType(cashAmountResponseStr);
		} else {
			// If the user is logged out, no request is sent and the balance text keeps its layout
			// value.
			getcashAmountByBizType();
		}
		giftRechargeLayout.setOnClickListener(this);
		giftIntroduceLayout.setOnClickListener(this);
		giftDetailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the window is locked, before the superclass sees them.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		Intent intent;
		int id = v.getId();
		switch (id) {
		case R.id.item_gift_recharge:/** 充值礼品卡 */
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_giftCard");
			// Recharge is gated in steps: a logged-out user goes to login, a user without a cash
			// account password goes to password setup flagged as coming from gift cards, and only
			// then does the recharge screen open with the request code 101 that onActivityResult
			// checks.
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				if (!User.getInstance().isHasSetPwdForCashAccount()) {
					Bundle bc = new Bundle();
					bc.putBoolean("isFromGiftCard", true);
					startActivity(MyElongCashSetPwdActivity.class, bc);
				} else {
					startActivityForResult(new Intent(this,
							MyElongGiftCardActivity.class), 101);
				}
			}
			break;
		case R.id.item_gift_introduce:/** 礼品卡说明 */
			String giftcardinstruction = "http://promotion.example/app/giftcardinstruction/index.html";
			MyElongUtils.gotoWebViewMessage(this, giftcardinstruction, "礼品卡说明",
					true);
			break;
		case R.id.item_gift_detail:/** 礼品卡明细 */
			intent = new Intent(MyElongGiftCardHomeActivity.this,
					MyElongGiftCardDetailsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * @ 处理返回的事件
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t != null) {
			JSONObject result = null;
			try {
				// The reply is read as a StringResponse; if its content is not valid JSON, the
				// error is logged and nothing on screen changes.
				result = (JSONObject) JSONObject
						.parse(((StringResponse) (Object) t).getContent());
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
				return;
			}
			// The request's API value identifies which call this reply answers; only the balance
			// call is handled.
			switch (((MyElongAPI) request.getRequestOption().getHusky())) {
			case cashAmountByBizType:
				// The parsed object is turned back into a string so that replies and the intent
				// extra share one parsing path.
				processCashAmountByBizType(result.toJSONString());
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void preFinish() {
		super.preFinish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, including a cancel, triggers the refresh.
		switch (requestCode) {
		case 101: {
			// 从礼品卡页返回后刷新可用金额
			getcashAmountByBizType();
			break;
		}
		default:
			break;
		}
	}

	// 解析礼品卡可用金额并显示
	private void processCashAmountByBizType(String result) {

		if (result != null) {
			GetCashAmountByBizTypeResponse resp = JSON
					.parseObject(result.toString(),
							GetCashAmountByBizTypeResponse.class);
			// The shown balance is the universal amount plus the specified amount, for example 30
			// + 20 gives 50.0 for getCountDesc to format; an error reply leaves the old text.
			if (resp != null && !resp.isError()) {
				giftPriceTv.setText(MathUtils.getCountDesc(resp
						.getUniversalAmount()
						.add(resp.getSpecifiedAmount()).doubleValue()));
			}
		}
	}

	/**
	 * 获取礼品卡使用额
	 */
	private void getcashAmountByBizType() {
		if (User.getInstance().isLogin()) {
			CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
			cashAmountByBizTypeReq.CardNo = User.getInstance().getCardNo();
			// The card number of the logged-in user is sent with business type 0.
			cashAmountByBizTypeReq.BizType = 0;
			requestHttp(cashAmountByBizTypeReq,
					MyElongAPI.cashAmountByBizType, StringResponse.class);
		}
	}

	/**
	 * 跳转到登录界面
	 */
	private void gotoLogin() {
		Intent intent = new Intent(MyElongGiftCardHomeActivity.this,
				LoginActivity.class);
		// The login screen is started without a result, so this page does not refresh by itself
		// after login.
		MyElongGiftCardHomeActivity.this.startActivity(intent);
	}
}
