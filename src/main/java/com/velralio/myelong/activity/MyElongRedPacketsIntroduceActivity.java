/*
 * Shows a popup describing one red-packet record passed in the intent under "record": its value,
 * validity dates, title and numbered usage notes. The use button gets a click listener only when
 * the record's status equals STATUS_CAN_USE; otherwise it is disabled. A tap on that button runs
 * gotoUseingPage, which picks a destination from rechargeType and the code of the first business
 * type. It either calls a MyElongUtils search helper or builds a plugin intent through Mantis,
 * then finishes this screen. The close icon and any touch that reaches onTouchEvent dismiss the
 * popup with a fade-out. If the intent carries no record, the views keep their layout defaults.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.BusinessType;
import com.velralio.myelong.entity.RPRecordNew;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.MVTTools;

import java.util.List;

/**
 * 红包弹出使用介绍
 */
public class MyElongRedPacketsIntroduceActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * When record.rechargeType equals this value, gotoUseingPage skips the business-type checks
	 * and goes to hotel search mode 1.
	 */
	private final long RED_PACKETS_CUSTOM_TYPE = 103098; // 红包自定义type
	/**
	 * Compared with record.status; only this status makes the use button clickable.
	 */
	private final byte STATUS_CAN_USE = 1; // 状态：可用
	/**
	 * Page name passed with the "useimmediately" click event recorded before navigating.
	 */
	private final String MVT_PAGE_EVENT = "redPacketsPage"; // 页面名称(事件监听)
	private TextView showPriceContentTv;
	private TextView redPacketsTitleTv;
	private TextView effectiveDateTv;
	private TextView useIntroduceTv;
	private TextView useRedPacketsTv;
	private TextView useIntroduceTipsTv;
	private View centerSplineTv;
	private ImageView closeButtonTv;
	/**
	 * Null if the intent lacks the "record" extra. gotoUseingPage reads it freely because the use
	 * button only gets a listener when it is non-null.
	 */
	private RPRecordNew record;
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_myelong_red_packets_introduce);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		this.closeButtonTv = (ImageView) findViewById(R.id.red_packets_introduce_close_iv);
		this.showPriceContentTv = (TextView) findViewById(R.id.price_tv);
		this.redPacketsTitleTv = (TextView) findViewById(R.id.red_packets_title_tv);
		this.effectiveDateTv = (TextView) findViewById(R.id.red_packets_effective_date_tv);
		this.useIntroduceTv = (TextView) findViewById(R.id.red_packets_use_introduce_tv);
		this.useRedPacketsTv = (TextView) findViewById(R.id.use_red_packets);
		this.useIntroduceTipsTv = (TextView) findViewById(R.id.red_packets_use_introduce_prefix_tv);
		this.centerSplineTv = findViewById(R.id.center_spline);
	}

	private void initData() {
		record = (RPRecordNew) getIntent().getSerializableExtra("record");
		if (record != null) {
			// 设置价格
			showPriceContent();
			
			// 设置日期
			if (!TextUtils.isEmpty(record.validStartDate)) {
				// With a start date the text reads "start至end"; without one only validDate is
				// shown.
				effectiveDateTv.setText(record.validStartDate + "至" + record.validDate);
			} else {
				effectiveDateTv.setText(record.validDate);
			}
			// 设置标题
			redPacketsTitleTv.setText(record.activityName);
			// 使用说明
			String useIntroduceStr = "";
			List<String> useDescList = record.useDescList;
			if (useDescList != null && useDescList.size() > 0) {
				// Numbering starts at 1 and bonusDetails takes the next number. Example: notes
				// "a", "b" with bonusDetails "c" give "1.a\n2.b\n3.c\n". With no notes,
				// bonusDetails is not shown and the text is empty.
				int lines = 1;
				for (String usedesc : useDescList) {
					useIntroduceStr += (lines + "." + usedesc + "\n");
					lines = lines + 1;
				}
				if (!TextUtils.isEmpty(record.bonusDetails)) {
					useIntroduceStr += (lines + "." + record.bonusDetails + "\n");
				}
				// The tips label and divider appear only when there are numbered notes to show.
				useIntroduceTipsTv.setVisibility(View.VISIBLE);
				centerSplineTv.setVisibility(View.VISIBLE);
			} else {
				centerSplineTv.setVisibility(View.GONE);
				useIntroduceTipsTv.setVisibility(View.GONE);
			}
			useIntroduceTv.setText(useIntroduceStr);

			if (record.status == STATUS_CAN_USE) {
				useRedPacketsTv.setBackgroundResource(R.drawable.btn_common_red_for_redpackets_bg);
				useRedPacketsTv.setOnClickListener(this);
			} else {
				// Non-usable records lose any click handling and get a flat grey-like background
				// color instead of the red button drawable.
				useRedPacketsTv.setOnClickListener(null);
				useRedPacketsTv.setBackgroundColor(getResources().getColor(R.color.red_packets_unused_text));
				useRedPacketsTv.setEnabled(false);
			}
		}
	}

	/**
	 * 显示金额
	 */
	private void showPriceContent() {
		// Types 0, 2 and any other value share the same currency rendering; only type 1 shows a
		// discount.
		if (record.hongbaoType == 0) {
			showPriceContentTv.setText(MyElongUtils.formatDiffTextString("￥" + record.getFaceValue(), 1, 0.4f, 1.0f,
					getResources().getColor(R.color.common_red), getResources().getColor(R.color.common_red)));
		} else if (record.hongbaoType == 1) {
			String showValueStr = "";
			if (record.businessTypes != null && record.businessTypes.size() > 0
					&& "1003".equals(record.businessTypes.get(0).code)) {// 折扣值乘以0.1显示
				// Example: a face value of 85 with first code "1003" shows as 8.5折; other codes
				// show the raw value, such as 85折.
				showValueStr = ((record.getFaceValue() * 0.1) + "折");
			} else {
				showValueStr = (record.getFaceValue() + "折");
			}
			// The split index is length minus 1, which points at the trailing 折, so the number and
			// that character get different size factors.
			showPriceContentTv.setText(MyElongUtils.formatDiffTextString(showValueStr, showValueStr.length() - 1, 1.0f,
					0.4f, getResources().getColor(R.color.common_red), getResources().getColor(R.color.common_red)));
		} else if (record.hongbaoType == 2){
			showPriceContentTv.setText(MyElongUtils.formatDiffTextString("￥" + record.getFaceValue(), 1, 0.4f, 1.0f,
					getResources().getColor(R.color.common_red), getResources().getColor(R.color.common_red)));
		} else{
			showPriceContentTv.setText(MyElongUtils.formatDiffTextString("￥" + record.getFaceValue(), 1, 0.4f, 1.0f,
					getResources().getColor(R.color.common_red), getResources().getColor(R.color.common_red)));
		}
	}
	
	private void initEvent() {
		// The root layout is also registered, and onClick has no case for its id.
		closeButtonTv.setOnClickListener(this);
		findViewById(R.id.red_packets_pop_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.common_head_back:
			back();
			break;
		case R.id.red_packets_introduce_close_iv:
			backFadeOut();
			break;
		case R.id.use_red_packets:
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "useimmediately");
			gotoUseingPage();
			break;

		}
	}

	/**
	 * 按红包的业务类型跳到对应的使用页面
	 */
	private void gotoUseingPage() {
		try {
			Intent intent = new Intent();
			// Routing order: the custom rechargeType, then a missing business type list, then the
			// first type's code; every fallback is hotel search mode 1.
			if (RED_PACKETS_CUSTOM_TYPE != record.rechargeType) {
				List<BusinessType> busTypes = record.businessTypes;
				if (busTypes != null && busTypes.size() > 0) {
					BusinessType type = busTypes.get(0);
					// For these codes, rechargeType 103087 goes to hotel search directly.
					// Otherwise the hotel list plugin opens with couponSign as redPacketTypeId
					// plus the entrance and activity ids.
					if ("1001".equals(type.code) || "1005".equals(type.code)) {
						if (record.rechargeType == 103087) {
							MyElongUtils.gotoHotelSearch(this, 1);
							return;
						} else {
							intent = Mantis.getPluginIntent(this, ActivityConfig.HotelListActivity.getPackageName(),
									ActivityConfig.HotelListActivity.getActivityName());
							intent.putExtra("fromPageName", "MyElongRedPacketsActivity");
							intent.putExtra("redPacketTypeId", record.couponSign);						
							intent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithRedPacketIntroduceToHotellist.getStrEntraceId());
							intent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithRedPacketIntroduceToHotellist.getStrActivityId());
							intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
						}
					} else if ("1003".equals(type.code)) {
						MyElongUtils.gotoHotelSearch(this, 13);
						return;
					} else if ("1002".equals(type.code) || "1024".equals(type.code)) {
						boolean isGlobal = false;
						if ("1024".equals(type.code)) {
							isGlobal = true;
						}
						// When the MVT experiment variable is "1", home search opens at index 2,
						// with isGlobal true only for code 1024, and this screen finishes.
						// Otherwise a plugin intent is built.
						if ("1".equals(MVTTools.getMvtExpVarValue("443", "436", "0"))) {
							MyElongUtils.gotoHomeSearch(2, isGlobal, "");
							finish();
							return;
						} else { // 原生机票
							try {
								intent = Mantis.getPluginIntent(this, RouteConfig.FlightsSearchActivity.getPackageName(),
										RouteConfig.FlightsSearchActivity.getAction());
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
					else if ("1022".equals(type.code)) {
						if ("1".equals(MVTTools.getMvtExpVarValue("443", "436", "0"))) {
							MyElongUtils.gotoHomeSearch(3, false, "");
							finish();
							return;
						} else {// 火车票
							try {
								intent = Mantis.getPluginMainIntent(this,
										RouteConfig.RailwaySearchActicvity.getPackageName(),
										RouteConfig.RailwaySearchActicvity.getAction());
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
					} else if ("1014".equals(type.code)) {
						try {
							intent = Mantis.getPluginMainIntent(this,
									RouteConfig.BUSMainFragmentActivity.getPackageName(),
									RouteConfig.BUSMainFragmentActivity.getAction());
							intent.putExtra("type", "entry");
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}  else {
						// Any code not matched above falls back to hotel search mode 1 without
						// starting an intent.
						MyElongUtils.gotoHotelSearch(this, 1);
						return;
					}
					// Reached only by the branches that assigned a plugin intent; this screen
					// finishes after starting it.
					startActivity(intent);
					finish();
				} else {
					// Unlike the intent branches, these fallbacks call gotoHotelSearch without
					// finishing this activity.
					MyElongUtils.gotoHotelSearch(this, 1);
				}
			} else {
				MyElongUtils.gotoHotelSearch(this, 1);
			} 

		} catch (Exception e) {
			// Any exception during routing is logged, and the popup stays open.
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity closes the popup and is consumed by returning
		// true.
		backFadeOut();
		return true;
	}
}
