/*
 * Shows the signed-in user's coupons split into a usable tab and an unusable tab, both filled from
 * one server request. On create it binds views, wires the two tab clicks and, if a card number
 * exists, sends that request. The response arrives in onTaskPost, which parses the JSON and hands
 * it to processAllCoupons to store both lists. showEffectiveOrInvalidResult then renders whichever
 * list isEffectiveCoupon selects, and clicks on the tabs only flip that flag and re-render from
 * the stored lists.
 */
package com.velralio.myelong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongDiscountCodeAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.others.ActivityDetails;
import com.velralio.myelong.entity.request.GetCouponCode4UCenterReq;
import com.velralio.myelong.entity.response.GetCouponCode4UCenterResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的龙优惠券
 * 
 */
public class MyElongDiscountCodeActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * Set true in onDestroy and false in onResume, so a response that lands after destruction is
	 * dropped in onTaskPost.
	 */
	private boolean isDestroy; // volley请求回调函数中的上下文问题
	/** 优惠券的布局 **/
	private LinearLayout tab_coupon_ll;
	/** 有效的优惠券和不可用的优惠券tab **/
	private TextView effectiveTabName, invalidTabName;
	/** 有效的优惠券和不可用的优惠券tab底部的划线 **/
	private View effectiveSpView, invalidSpView;
	/** 优惠券列表 **/
	private ListView couponListView;
	/** 优惠券适配器 **/
	private MyElongDiscountCodeAdapter discountCodeAdapter;
	/** 没有允许展示的结果时的界面 **/
	private EmptyView noCouponResult;
	/** 可用的优惠券列表 **/
	private List<ActivityDetails> availableCoupons = new ArrayList<ActivityDetails>();
	/** 不可用的优惠券列表 **/
	private List<ActivityDetails> invalidCoupons = new ArrayList<ActivityDetails>();
	/** 当前显示的是否是可用的优惠券列表 **/
	private boolean isEffectiveCoupon = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before initData, because the response handler writes to them.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_discount_code_activity);
		setHeader("优惠券");
	}

	private void initView() {
		tab_coupon_ll = (LinearLayout) findViewById(R.id.tab_coupon_ll);
		effectiveTabName = (TextView) findViewById(R.id.discount_code_effective_tv);
		invalidTabName = (TextView) findViewById(R.id.discount_code_invalid_tv);
		effectiveSpView = findViewById(R.id.discount_code_effective_view);
		invalidSpView = findViewById(R.id.discount_code_invalid_view);
		couponListView = (ListView) findViewById(R.id.discount_code_list);
		noCouponResult = (EmptyView) findViewById(R.id.ev_noresult);
	}

	private void initEvent() {
		findViewById(R.id.discount_code_effective_rl).setOnClickListener(this);
		findViewById(R.id.discount_code_invalid_rl).setOnClickListener(this);
	}

	private void initData() {
		getAllCouponsFromServer();
	}

	/**
	 * 从服务端获取所有的优惠券
	 * */
	private void getAllCouponsFromServer() {
		GetCouponCode4UCenterReq req = new GetCouponCode4UCenterReq();
		// A card number of 0 sends no request, so no response ever arrives and both lists stay
		// empty.
		if (User.getInstance().getCardNo() != 0) {
			req.cardNo = "" + User.getInstance().getCardNo();
			requestHttp(req, MyElongAPI.getCouponCode4UCenter, StringResponse.class, true);
		}
	}

	@Override
	public void onClick(View v) {
		// While the window is locked, tab clicks are ignored entirely and the base handler is not
		// run.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.discount_code_effective_rl:// 可使用的优惠券
			isEffectiveCoupon = true;
			showEffectiveOrInvalidResult();
			break;
		case R.id.discount_code_invalid_rl:// 已失效的优惠券
			isEffectiveCoupon = false;
			showEffectiveOrInvalidResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		// Null responses and responses after destruction end here without touching the views.
		if (isDestroy || t == null) {
			return;
		}
		JSONObject jsonResponse;

		try {
			// Content that is not valid JSON is swallowed silently, leaving the screen as it was.
			jsonResponse = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			return;
		}

		// The request's tag selects the handler, so any other API value reaching this screen is
		// ignored.
		MyElongAPI myelongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		if (jsonResponse == null || !checkNetworkResponse(jsonResponse)) {
			return;
		}
		switch (myelongAPI) {
		case getCouponCode4UCenter:// 获取所有的优惠券
			processAllCoupons(jsonResponse);
			break;
		default:
			break;
		}
	}

	private void processAllCoupons(JSONObject jsonResponse) {
		GetCouponCode4UCenterResp response = new GetCouponCode4UCenterResp();
		response = JSONObject.parseObject(jsonResponse.toJSONString(), GetCouponCode4UCenterResp.class);
		// Both stored lists are replaced by the server's lists and are used later by tab clicks
		// without a new request.
		availableCoupons = response.availableActivityDetails;
		invalidCoupons = response.disabledActivityDetails;
		// 列表如果都没有数据返回，隐藏掉tab
		if((availableCoupons.size()+invalidCoupons.size()) > 0){
			tab_coupon_ll.setVisibility(View.VISIBLE);
			// The adapter only exists from here on. Before this, both lists are empty, so
			// showEffectiveOrInvalidResult never reaches setData while the adapter is null.
			discountCodeAdapter = new MyElongDiscountCodeAdapter(this, null);
			couponListView.setAdapter(discountCodeAdapter);
			showEffectiveOrInvalidResult();
		}else{
			tab_coupon_ll.setVisibility(View.GONE);
			couponListView.setVisibility(View.GONE);
			noCouponResult.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 展示到底是有效的还是失效的优惠券页面
	 * */
	private void showEffectiveOrInvalidResult() {
		// The tab styling is refreshed before the list, so the highlighted tab always matches the
		// list shown.
		showTabChangeStyle();
		tab_coupon_ll.setVisibility(View.VISIBLE);
		if (isEffectiveCoupon) {// 可使用的优惠券
			if (availableCoupons.size() > 0) {
				couponListView.setVisibility(View.VISIBLE);
				noCouponResult.setVisibility(View.GONE);
				// The boolean tells the adapter whether it is given usable or unusable coupons.
				discountCodeAdapter.setData(true, availableCoupons);
			} else {
				couponListView.setVisibility(View.GONE);
				noCouponResult.setVisibility(View.VISIBLE);
			}
		} else {// 已失效的优惠券
			if (invalidCoupons.size() > 0) {
				couponListView.setVisibility(View.VISIBLE);
				noCouponResult.setVisibility(View.GONE);
				discountCodeAdapter.setData(false, invalidCoupons);
			} else {
				couponListView.setVisibility(View.GONE);
				noCouponResult.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 显示已过期的优惠券和未过期的优惠券之间切换的样式
	 * */
	private void showTabChangeStyle() {
		// The selected tab gets the highlight text color and a visible underline, and the other
		// tab gets the plain color with its underline hidden.
		if (isEffectiveCoupon) {
			effectiveTabName.setTextColor(0xFFFF5555);
			effectiveSpView.setVisibility(View.VISIBLE);
			invalidTabName.setTextColor(0xFF555555);
			invalidSpView.setVisibility(View.GONE);
		} else {
			effectiveTabName.setTextColor(0xFF555555);
			effectiveSpView.setVisibility(View.GONE);
			invalidTabName.setTextColor(0xFFFF5555);
			invalidSpView.setVisibility(View.VISIBLE);
		}
	}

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

}
