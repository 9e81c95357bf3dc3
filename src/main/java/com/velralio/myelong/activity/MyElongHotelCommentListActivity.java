/*
 * Shows the signed-in user's orders that still await a review, and sends the user on to order
 * details or to the review entry screens. The list request (page 1, size 25) runs on every
 * onPostResume, on pull-down refresh, after a child screen returns RESULT_OK with the network up,
 * and 500 ms after a successful ignore. The base class hands every response to onTaskPost, which
 * picks a handler by the API the request was made for. A separate content-resource request fills
 * mTipsDesc, and the tip banner appears only while the list is visible and the tip has not been
 * closed today. The date the tip was closed is kept in shared preferences and compared by calendar
 * day.
 */
package com.velralio.myelong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongHotelCommentAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.GetCommentHotelInfoResp;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.request.GetCommentHotelInfoReq;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.HotelCommentDraftUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Responses to requestHttp come back through onTaskPost. The activity also registers itself as the
 * click listener for the tip's close view, so its base class acts as a View.OnClickListener.
 */
public class MyElongHotelCommentListActivity extends BaseVolleyActivity<IResponse<?>> {

	private SuperListView commentSuperListView;
	/**
	 * Created on the first non-empty list response and then reused by later refreshes, which only
	 * call setData on it.
	 */
	private MyElongHotelCommentAdapter hotelCommentAdapter;

	private LinearLayout noResultTip;
	private EmptyView noResultView;

	// 提示
	private final String VALUE_PATH = "myelong";
	/**
	 * Holds the yyyy-MM-dd date on which the tip banner was last closed.
	 */
	private final String VALUE_TIP_KEY = "hotel_comment_list_tips";
	private RelativeLayout mTipsLayout;
	private TextView mTipTv;
	private TextView mTipsDelTv;
	/**
	 * Tip text from the first content-resource entry. It is set to empty when the response is an
	 * error or has no content, and empty or null keeps the banner hidden.
	 */
	private String mTipsDesc;

	private final String RECORD_PAGE_NAME = "userCanCommentPage";

	/**
	 * Only page 1 is ever requested, and the list is marked as its last page after each response,
	 * so this size caps what one request asks for.
	 */
	private final int PENDING_REVIEW_PAGE_SIZE = 25;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initEvent and showLotteryTip, because both use the views it
		// looks up.
		initView();
		initEvent();
		showLotteryTip();
		MVTTools.recordShowEvent(RECORD_PAGE_NAME);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_hotel_comment_list);
		setHeader(R.string.not_comment_order_list_header);
	}

	private void initView() {
		commentSuperListView = (SuperListView) this
				.findViewById(R.id.hotel_pending_review_list);
		noResultTip = (LinearLayout) this
				.findViewById(R.id.hotel_pending_review_noresult);
		noResultView = (EmptyView) this.findViewById(R.id.ev_noresult);

		mTipsLayout = (RelativeLayout) findViewById(R.id.layout_hotel_comment_list_hint);
		mTipTv = (TextView) findViewById(R.id.tv_hotel_comment_list_hint);
		mTipsDelTv = (TextView) findViewById(R.id.tv_hotel_comment_list_hint_del);
		// Taps on the close view are handled in onClick below.
		mTipsDelTv.setOnClickListener(this);
	}

	// 显示针对有奖回访待评论的提示
	private void showLotteryTip() {
		// When the tip was already closed today, the content-resource request is never sent, so
		// mTipsDesc stays null and showNoResultView keeps the banner hidden.
		if (isClickedToday()) {
			mTipsLayout.setVisibility(View.GONE);
		} else {
			requestContentResource();
		}
	}

	/**
	 * Returns true when today is not after the stored date, meaning the tip was closed today or
	 * the stored date lies in the future. With the default 1970-01-01 the check returns false, so
	 * the tip may show. A parse failure also returns false.
	 */
	private boolean isClickedToday() {
		boolean isClicked = false;
		try {
			SimpleDateFormat sdf = MyElongUtils
					.getSimpleDateFormat("yyyy-MM-dd");
			Date today = new Date();
			// Formatting and then parsing drops the time of day, so today becomes midnight and
			// compares by day with the stored date.
			today = sdf.parse(sdf.format(today));
			Date oldDate = sdf.parse(getTipFromLocal());
			if (!today.after(oldDate)) {
				isClicked = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isClicked;

	}

	/** 获取以前的日期 */
	private String getTipFromLocal() {
		SharedPreferences sharedPreferences = getSharedPreferences(VALUE_PATH,
				Context.MODE_PRIVATE);
		// The epoch default stands for "never closed".
		return sharedPreferences.getString(VALUE_TIP_KEY, "1970-01-01");
	}

	/** 保存一个新的日期 */
	private void saveTipToLocal(String value) {
		SharedPreferences sharedPreferences = getSharedPreferences(VALUE_PATH,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(VALUE_TIP_KEY, value);
		// commit writes synchronously, so the date is saved before the method returns.
		editor.commit();
	}

	private void requestContentResource() {
		RequestOption requestOption = new RequestOption();
		JSONObject jsonObject = new JSONObject();
		// These four fields select the banner placement. The answer is handled in
		// processContentResourceResponse.
		jsonObject.put("productLine", "Android");
		jsonObject.put("channel", "MyElong");
		jsonObject.put("page", "commentsListPage");
		jsonObject.put("positionId", "top");
		requestOption.setJsonParam(jsonObject);
		requestHttp(requestOption, MyElongAPI.contentResource,
				StringResponse.class, false);
	}

	private void initEvent() {
		initRefreshAndLoadListener();
		noResultView.setNavClickListener(navClickListener);
		// Opens the order detail screen that matches the item's business type. Unknown types open
		// nothing, but the click is still recorded.
		commentSuperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommentHotelInfo commentHotelInfo = ((CommentHotelInfo) parent
						.getAdapter().getItem(position));
				switch (MyElongHotelCommentAdapter.CommentOrderTypeEnum
						.getOrderType(commentHotelInfo.businessType)) {
				case H:
					openHotelOrderDetail(commentHotelInfo);

					break;
				case T:
					openTicketOrderDetail(commentHotelInfo);
					break;
				case I:
					openGlobalHotelOrderDetail(commentHotelInfo);
					break;
				case SR:
					handleSpecialHouseOrderDetailPage(commentHotelInfo);
					break;
				default:
					break;
				}
				MVTTools.recordClickEvent(RECORD_PAGE_NAME, "item");
			}

		});

		// Only hotel-type items offer the ignore dialog. Returning true consumes the long press
		// for every type, so no item click follows it.
		commentSuperListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						final CommentHotelInfo commentHotelInfo = ((CommentHotelInfo) parent
								.getAdapter().getItem(position));
						switch (MyElongHotelCommentAdapter.CommentOrderTypeEnum
								.getOrderType(commentHotelInfo.businessType)) {
						case H:
							DialogUtils.showConfirmDialog(
									MyElongHotelCommentListActivity.this,
									"确定忽略吗？", "忽略后还可以去订单详情页点评",
									R.string.confirm, R.string.cancel2,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Only the positive button sends the ignore request;
											// cancel just closes the dialog.
											if (which == DialogInterface.BUTTON_POSITIVE) {
												sendIgnoreHotelCommentRequest(commentHotelInfo);
											}
										}
									});
							// This is recorded when the dialog opens, not when the user confirms.
							MVTTools.recordClickEvent(RECORD_PAGE_NAME,
									"ignore");
							break;
						default:
							break;
						}
						return true;
					}
				});

	}

	/**
	 * Does nothing when the item or its short-rent info is null. Business type id "10003" opens a
	 * web page; any other id opens the plugin order detail screen.
	 */
	private void handleSpecialHouseOrderDetailPage(CommentHotelInfo commentHotelInfo) {
		if (commentHotelInfo != null) {
			RecentOrderShortRentRespOrderInfo shortRentOrderInfo = commentHotelInfo.shortRentOrderInfo;
			if (shortRentOrderInfo != null) {
				if ("10003".equals(shortRentOrderInfo.businessTypeId)) {
					gotoLongLiveOrderDetailPage(shortRentOrderInfo);
				} else {
					gotoSpecialHouseOrderDetailPage(shortRentOrderInfo);
				}
			}
		}

	}

	private void gotoLongLiveOrderDetailPage(
			RecentOrderShortRentRespOrderInfo shortRentOrderInfo) {
		// The order id is passed as the goid query parameter of the page's route.
		String url = "http://m.travel.example/longstayh5/#/orderdetail?goid="
				+ shortRentOrderInfo.orderId;
		MyElongUtils.gotoWebViewMessage(MyElongHotelCommentListActivity.this,
				url, "订单详情", true);
	}



	/**
	 * This is where the first load happens as well, so onCreate does not request the list itself.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		requestHotelCommentList();
	}

	private void initRefreshAndLoadListener() {
		// A pull-down repeats the same page-1 request, and its result replaces the adapter data.
		commentSuperListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				requestHotelCommentList();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK triggers a reload. The extra network check means an offline return
		// reloads nothing and shows no toast.
		if (resultCode == Activity.RESULT_OK) {
			if (NetUtils.isNetworkReady(MyElongHotelCommentListActivity.this)) {
				requestHotelCommentList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// While the base reports the window as locked, taps are dropped after the base handler
		// runs.
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_hotel_comment_list_hint_del:
			// Hiding the banner and saving today's date makes isClickedToday true for the rest of
			// the day, so later re-renders keep it hidden.
			mTipsLayout.setVisibility(View.GONE);
			SimpleDateFormat sdf = MyElongUtils
					.getSimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(new Date());
			saveTipToLocal(dateStr);
			break;
		default:
			break;
		}
	}

	/**
	 * With no network, a toast is shown, the refresh indicator is stopped and no request is sent.
	 */
	private void requestHotelCommentList() {
		if (!NetUtils.isNetworkReady(MyElongHotelCommentListActivity.this)) {
			commentSuperListView.onRefreshComplete();
			DialogUtils.showToast(this, R.string.hotel_comment_network_error,
					true);
		} else {
			GetCommentHotelInfoReq req = new GetCommentHotelInfoReq();
			// The card number identifies the user whose orders are listed.
			req.CardNo = User.getInstance().getCardNo();
			req.PageSize = PENDING_REVIEW_PAGE_SIZE;
			req.PageIndex = 1;
			requestHttp(req, MyElongAPI.canCommentHotelInfos,
					StringResponse.class, true);
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> resultObject) {
		super.onTaskPost(request, resultObject);
		// A null response returns without stopping the refresh indicator.
		if (resultObject == null) {
			return;
		}

		JSONObject jsonObject = null;
		try {
			// If the content is not valid JSON, the method returns silently, and a pending list
			// refresh is not stopped either.
			jsonObject = (JSONObject) JSONObject.parse(((StringResponse) resultObject)
					.getContent());
		} catch (JSONException e) {
			return;
		}

		// Tells which API this response belongs to, read from the request option that requestHttp
		// was given.
		MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
		if (null == jsonObject) {
			return;
		}

		// List and ignore responses must pass checkNetworkResponse; a rejected list response only
		// stops the refresh. The content resource response is parsed without that check, and its
		// own IsError flag is read instead.
		switch (husky) {
		case canCommentHotelInfos:
			if (checkNetworkResponse(jsonObject)) {
				processPendingReviewResponse(jsonObject);
			} else {
				commentSuperListView.onRefreshComplete();
			}
			break;
		case ignoreComment:
			if (checkNetworkResponse(jsonObject)) {
				processIgnoreHotelCommentResponse();
			}
			break;
		case contentResource:
			processContentResourceResponse(jsonObject);
		default:
			break;
		}

	}

	/**
	 * The list reload runs 500 ms after the server accepts the ignore, so the ignored order drops
	 * out of the list.
	 */
	private void processIgnoreHotelCommentResponse() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				requestHotelCommentList();
			}

		}, 500);
	}

	/**
	 * 处理活动提醒内容
	 * 
	 * @param result
	 */
	private void processContentResourceResponse(JSONObject result) {
		// The tip text comes from the first content entry only when IsError is false and that
		// entry's content is non-empty. A parse failure is logged and clears the text.
		if (result != null) {

			ContentResourceResponse jsonResponse = null;
			try {
				jsonResponse = JSONObject.parseObject(result.toJSONString(),
						ContentResourceResponse.class);
			} catch (Exception e) {
				LogWriter
						.logException("PluginBaseActivity", -2, e);
			}
			if (jsonResponse != null && !jsonResponse.IsError
					&& jsonResponse != null && jsonResponse.contentList != null
					&& jsonResponse.contentList.size() >= 1
					&& !StringUtils.isEmpty(jsonResponse.contentList.get(0).content)) {
				String content = jsonResponse.contentList.get(0).content;

				mTipsDesc = content;

			} else {
				mTipsDesc = "";
			}
			// Re-renders only once the list is already shown. Otherwise the tip waits for the next
			// showNoResultView(false) from a list response.
			if (hotelCommentAdapter != null
					&& commentSuperListView.getVisibility() == View.VISIBLE) {
				showNoResultView(false);
			}
		}
	}

	private void processPendingReviewResponse(JSONObject jsonObject) {
		// The indicator is stopped and the page marked last before parsing, so empty results end
		// the pull as well.
		commentSuperListView.onRefreshComplete();
		commentSuperListView.setLastPage();

		GetCommentHotelInfoResp pendingReviewResp = JSONObject.parseObject(
				jsonObject.toString(), GetCommentHotelInfoResp.class);
		if (pendingReviewResp == null || pendingReviewResp.Orders == null
				|| pendingReviewResp.Orders.size() < 1) {
			showNoResultView(true);
		} else {
			if (hotelCommentAdapter == null) {
				hotelCommentAdapter = new MyElongHotelCommentAdapter(this,
						new PendingCommentClickListenerImpl());
				commentSuperListView.setAdapter(hotelCommentAdapter);
			}

			// Draft records are updated for the current card number with the new orders before the
			// adapter receives them.
			HotelCommentDraftUtils.getInstance(MyElongHotelCommentListActivity.this).UpdateDraftInfos(pendingReviewResp.Orders, "" + User.getInstance().getCardNo());
			hotelCommentAdapter.setData(pendingReviewResp.Orders);
			showNoResultView(false);
		}

	}

	/**
	 * In the empty state, the left button opens hotel search and the right button does nothing.
	 */
	private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {

		@Override
		public void rightBtnClicked() {
		}

		@Override
		public void leftBtnClicked() {
			MyElongUtils.gotoHotelSearch(
					MyElongHotelCommentListActivity.this,
					1);

		}
	};

	/**
	 * false shows the list and shows the banner only when tip text exists and was not closed
	 * today. true shows the empty view and always hides the banner.
	 */
	private void showNoResultView(boolean show) {
		if (!show) {
			this.commentSuperListView.setVisibility(View.VISIBLE);
			this.noResultTip.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(mTipsDesc) && !isClickedToday()) {
				mTipTv.setText(mTipsDesc);
				mTipsLayout.setVisibility(View.VISIBLE);
			} else {
				mTipsLayout.setVisibility(View.GONE);
			}

		} else {
			this.commentSuperListView.setVisibility(View.GONE);
			this.noResultTip.setVisibility(View.VISIBLE);
			mTipsLayout.setVisibility(View.GONE);
		}

	}

	private void sendIgnoreHotelCommentRequest(CommentHotelInfo commentHotelInfo) {
		if (commentHotelInfo != null) {
			RequestOption requestOption = new RequestOption();

			JSONObject mJsonOrderInfo = new JSONObject();
			// The business type is fixed to "H" because only hotel items reach this method through
			// the long-press dialog. The card number is sent as a string.
			mJsonOrderInfo.put("cardNo", "" + User.getInstance().getCardNo());
			mJsonOrderInfo.put("orderNo", commentHotelInfo.OrderID);
			mJsonOrderInfo.put("businessType", "H");

			requestOption.setJsonParam(mJsonOrderInfo);

			requestHttp(requestOption, MyElongAPI.ignoreComment,
					StringResponse.class, true);
		}
	}

	/**
	 * Handles the adapter's review button by opening the matching review screen and recording the
	 * click.
	 */
	public class PendingCommentClickListenerImpl implements
			MyElongHotelCommentAdapter.PendingCommentClickListener {

		@Override
		public void onToComment(CommentHotelInfo commentHotelInfo) {
			toComment(commentHotelInfo);
			MVTTools.recordClickEvent(RECORD_PAGE_NAME, "comment");
		}

	}



	private void toComment(CommentHotelInfo commentHotelInfo) {
		if (commentHotelInfo != null) {

			switch (MyElongHotelCommentAdapter.CommentOrderTypeEnum
					.getOrderType(commentHotelInfo.businessType)) {
			case H: {
				Intent intent = new Intent(this,
						MyElongHotelCommentFillinActivity.class);
				intent.putExtra("commentData",
						JSON.toJSONString(commentHotelInfo));
				startActivity(intent);
				break;
			}
			case T:
				try {
					Intent intent = Mantis.getPluginMainIntent(this,
							RouteConfig.TicketCommentPublishActivity.getPackageName(),
							RouteConfig.TicketCommentPublishActivity.getAction());
					intent.putExtra("scenery_id", commentHotelInfo.sceneryId);
					intent.putExtra("scenery_name", commentHotelInfo.sceneryName);
					intent.putExtra("order_id", commentHotelInfo.OrderID);
					intent.putExtra("un_comment_count", commentHotelInfo.unCommentCount);
					intent.putExtra("OrderFrom", 3);
					startActivity(intent);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case I:
				try {
					Intent intent = Mantis.getPluginIntent(
							this,
							ActivityConfig.GlobalHotelCommentFillinActivity
									.getPackageName(),
							ActivityConfig.GlobalHotelCommentFillinActivity
									.getActivityName());
					intent.putExtra("orderId", commentHotelInfo.OrderID);
					startActivity(intent);
				} catch (Exception e) {
					LogWriter
							.logException("PluginBaseActivity", -2, e);
				}
				break;

			case SR:
				try {
					Intent srIntent = Mantis.getPluginIntent(
							this,
							ActivityConfig.YouFangPublishEvaluationActivity
									.getPackageName(),
							ActivityConfig.YouFangPublishEvaluationActivity
									.getActivityName());
					// A null shortRentOrderInfo throws here, and the catch below logs it, so no
					// screen opens.
					srIntent.putExtra("checkinDateTime", CalendarUtils.formatDateToString(commentHotelInfo.shortRentOrderInfo.arriveDate, "yyyy-MM-dd"));
					srIntent.putExtra("checkoutDateTime", CalendarUtils.formatDateToString(commentHotelInfo.shortRentOrderInfo.leaveDate, "yyyy-MM-dd"));
					srIntent.putExtra("apartmentName",
							commentHotelInfo.shortRentOrderInfo.apartmentName);
					srIntent.putExtra("orderId",
							commentHotelInfo.shortRentOrderInfo.commentOrderId);
					srIntent.putExtra("gorderId",
							commentHotelInfo.shortRentOrderInfo.orderId);
					srIntent.putExtra("houseId",
							commentHotelInfo.shortRentOrderInfo.apartmentId);
					srIntent.putExtra(
							"houseCoverUrl",
							commentHotelInfo.shortRentOrderInfo.houseImageUrl);
					startActivity(srIntent);
				} catch (Exception e) {
					LogWriter
							.logException("PluginBaseActivity", -2, e);
				}
				break;
			default:
				break;
			}
		}

	}

	private void openHotelOrderDetail(CommentHotelInfo commentHotelInfo) {
		try {

			Intent intent = Mantis.getPluginIntent(this,
					RouteConfig.HotelOrderDetailsActivity.getPackageName(),
					RouteConfig.HotelOrderDetailsActivity.getAction());
			// OrderID must parse as a long. Only NameNotFoundException is caught, so a
			// NumberFormatException from parseLong is not handled here.
			intent.putExtra("OrderNo", Long.parseLong(commentHotelInfo.OrderID));
			startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void openGlobalHotelOrderDetail(CommentHotelInfo commentHotelInfo) {
		try {
			Intent intent = Mantis
					.getPluginMainIntent(
							this,
							RouteConfig.GlobalHotelOrderDetailActivity
									.getPackageName(),
							RouteConfig.GlobalHotelOrderDetailActivity
									.getAction());
			// The same order id is passed twice, once as a long under "ElongNmber" and once as a
			// string under "OrderID".
			intent.putExtra("ElongNmber", Long.parseLong(commentHotelInfo.OrderID));
			intent.putExtra("OrderID", commentHotelInfo.OrderID);
			intent.putExtra("OrderFrom", 3);
			startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void openTicketOrderDetail(CommentHotelInfo commentHotelInfo) {
		// A null item is skipped, and any failure while building or starting the intent is logged
		// instead of thrown.
		if (commentHotelInfo != null) {
			try {
				Intent intent = Mantis.getPluginIntent(this,
						RouteConfig.TicketOrderDetailActivity.getPackageName(),
						RouteConfig.TicketOrderDetailActivity.getAction());
				intent.putExtra("orderId", commentHotelInfo.OrderID);
				startActivity(intent);
			} catch (Exception e) {
				LogWriter
						.logException("PluginBaseActivity", -2, e);
			}
		}
	}

	private void gotoSpecialHouseOrderDetailPage(RecentOrderShortRentRespOrderInfo shortRentOrderInfo) {
		try {
			Intent intent = Mantis.getPluginIntent(
					this,
					RouteConfig.YouFangOrderDetailActivity.getPackageName(),
					RouteConfig.YouFangOrderDetailActivity
							.getAction());
			// The detail screen receives the order id under the key "mGorderId".
			intent.putExtra("mGorderId", shortRentOrderInfo.orderId);
			startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2,
					e);
		}
	}


	/**
	 * Adds nothing to the base behavior; the list reload lives in onPostResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void back() {
		super.back();
	}

}
