/*
 * Shows a member's upgrade gift packs and lets the user claim them all at once. On start it reads
 * the giftSet byte from the intent, shows the cached grade name, and posts a detail request with
 * the card number and giftSet. onTaskPost parses the string body as JSON and dispatches on the
 * request's API enum. A detail result fills the list, stores giftSets, refreshes the grade and end
 * date, and enables the claim button. A click posts the stored giftSets back in a recharge
 * request, whose success message is shown in a dialog that leaves the screen when dismissed.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.view.View;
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
import com.velralio.myelong.adapter.GiftSetDetailAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.GiftSet;
import com.velralio.myelong.entity.GiftSetDetail;
import com.velralio.myelong.entity.response.GetGiftSetDetailResp;
import com.velralio.myelong.ui.AndroidLWavesTextView;
import com.velralio.myelong.ui.MyListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyElongUpgradePacksActivity extends BaseVolleyActivity<IResponse<?>> {
	private MyListView packList;
	private TextView packsLevelView;
	private TextView packsHintView;
	private AndroidLWavesTextView receivePacksBtn;
	/**
	 * Both formatters are built in initData and used together to turn a yyyy-MM-dd end date into
	 * the yyyy年MM月dd日 display form.
	 */
	SimpleDateFormat targetFormatter = null;
	SimpleDateFormat sourceFormatter = null;
	/**
	 * Defaults to 1, is replaced from the "giftSet" intent extra, and is sent with the detail
	 * request.
	 */
	private byte giftSet = 1;

	/**
	 * Stays null until a detail response arrives, and is replaced by whatever that response
	 * carries.
	 */
	private List<GiftSet> giftSets;// 领取礼包详情时需要用到
	private List<GiftSetDetail> giftSetDetail;// 礼包详情
	private GiftSetDetailAdapter giftAdapter;

	/**
	 * Set in onDestroy and cleared in onResume so that onTaskPost drops responses that arrive
	 * after the screen is gone.
	 */
	private boolean isDestroy;

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	@Override
	protected void onDestroy() {
		isDestroy = true;
		super.onDestroy();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_upgrade_packs);
		setHeader(R.string.upgrade_packs_title);
		// initView must run first because initEvent attaches the listener to the button and
		// initAdapter binds to the list it finds.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		packList = (MyListView) findViewById(R.id.lv_packs);
		packsLevelView = (TextView) findViewById(R.id.tv_packs_level);
		packsHintView = (TextView) findViewById(R.id.tv_receive_packs_hint);
		receivePacksBtn = (AndroidLWavesTextView) findViewById(R.id.awt_receive_all);// 一键领取
	}

	private void initEvent() {
		receivePacksBtn.setOnClickListener(this);
		// The button starts disabled and is enabled only after a detail response parses, so a
		// claim is not posted before giftSets is loaded.
		setReceiveBtnState(false);
	}

	private void initData() {
		// The formatters are created before the request goes out because the response handler
		// needs them.
		targetFormatter = MyElongUtils.getSimpleDateFormat("yyyy年MM月dd日");
		sourceFormatter = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
		getIntentParam();
		initAdapter();
		setLevelName();
		requestReceivePacksHint();// 领取礼包提示（不需要调用接口）
		requestGiftSetDetail();// 用户的礼包信息明细
	}

	private void initAdapter() {
		// The adapter gets an empty list first so the list can render before the response fills
		// it.
		giftSetDetail = new ArrayList<GiftSetDetail>();
		giftAdapter = new GiftSetDetailAdapter(this);
		packList.setAdapter(giftAdapter);
		giftAdapter.setData(giftSetDetail);
	}

	/** 获取传进来的参数 */
	private void getIntentParam() {
		// A missing extra falls back to 1.
		giftSet = getIntent().getByteExtra("giftSet", (byte) 1);
	}

	/** 设置当前的会员等级 */
	private void setLevelName() {
		String gradeName = User.getInstance().getGradeName();
		// With no cached grade name, the level view keeps its layout text.
		if (!MyElongUtils.isEmpty(gradeName)) {
			String levelHint = String.format(
					getString(R.string.upgrade_packs_level_hint), gradeName);
			packsLevelView.setText(levelHint);
		}
	}

	private void requestReceivePacksHint() {
	}

	private void requestGiftSetDetail() {
		JSONObject jsonParam = new JSONObject();
		// Concatenating with "" sends the card number as a string.
		jsonParam.put("cardNo", "" + User.getInstance().getCardNo());
		jsonParam.put("giftSet", giftSet);
		RequestOption req = new RequestOption();
		req.setJsonParam(jsonParam);
		requestHttp(req, MyElongAPI.getGiftSetDetail, StringResponse.class,
				true);
	}

	private void rechargeGiftSet() {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("cardNo", "" + User.getInstance().getCardNo());
		jsonParam.put("giftSets", giftSets);
		RequestOption req = new RequestOption();
		req.setJsonParam(jsonParam);
		requestHttp(req, MyElongAPI.rechargeGiftSet, StringResponse.class, true);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the window is locked.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.awt_receive_all:
			rechargeGiftSet();
			break;
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// Late or null responses are dropped without any feedback.
		if (isDestroy || t == null)
			return;
		JSONObject result;
		try {
			// Empty bodies are ignored silently, and parse errors are logged and then ignored.
			if (MyElongUtils.isEmpty(((StringResponse) t).getContent())) {
				return;
			}
			result = (JSONObject) JSONObject
					.parse(((StringResponse) t).getContent());
			if (result == null) {
				return;
			}
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		// The API enum passed to requestHttp is read back from the request option to choose the
		// handler.
		MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption()
				.getHusky();
		// Only responses that checkNetworkResponse accepts are dispatched.
		if (checkNetworkResponse(result)) {
			switch (myElongAPI) {
			case getGiftSetDetail:
				processGiftSetDetail(result);
				break;
			case rechargeGiftSet:
				// Confirming the dialog calls back(), which closes the screen after a successful
				// claim.
				String successMsg = result.getString("successMsg");
				DialogUtils.showInfo(this, null, successMsg,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								back();
							}
						});
				break;
			}
		}
	}

	private void processGiftSetDetail(JSONObject result) {
		try {
			// The JSONObject is serialized again and bound to the response class, and any failure
			// is logged, which leaves the button disabled.
			GetGiftSetDetailResp resp = JSONObject
					.parseObject(result.toJSONString(),
							GetGiftSetDetailResp.class);
			showGiftDetailOnList(resp);
			setReceiveBtnState(true);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}
	}

	/**
	 * 显示礼包详情、会员等级及截止时间
	 */
	private void showGiftDetailOnList(GetGiftSetDetailResp resp) {
		if (resp != null) {
			// The stored giftSets is overwritten even when the response lacks it.
			giftSets = resp.giftSets;
			giftSetDetail = resp.details;
			// If details is null, the list keeps its previous contents.
			if (giftSetDetail != null) {
				giftAdapter.setData(giftSetDetail);
			}

			String gradeName = resp.gradeName;
			if (!MyElongUtils.isEmpty(gradeName)) {
				// setLevelName reads from the User singleton, so the new grade is saved there
				// first and then redisplayed.
				User.getInstance().setGradeName(gradeName);
				setLevelName();
			}

			String endDate = resp.endDate;
			if (!MyElongUtils.isEmpty(endDate)) {
				try {
					// If endDate does not match yyyy-MM-dd, the parse throws, the error is logged,
					// and the hint text stays unchanged.
					String date = targetFormatter.format(sourceFormatter
							.parse(endDate));
					if (!MyElongUtils.isEmpty(date)) {
						showEndDateHint(date);
					}
				} catch (Exception e) {
					LogWriter.logException("PluginBaseActivity", "", e);
				}
			}
		}
	}

	/**
	 * 设置截止时间
	 * 
	 * @param endDate
	 */
	private void showEndDateHint(String endDate) {
		if (!MyElongUtils.isEmpty(endDate)) {
			String levelHint = String.format(
					getString(R.string.upgrade_end_date_hint), endDate);
			packsHintView.setText(levelHint);
		}
	}

	private void setReceiveBtnState(boolean isCanReceive) {
		receivePacksBtn.setEnabled(isCanReceive);
	}

}
