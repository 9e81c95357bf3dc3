/*
 * Shows the screen that follows a submitted hotel review. It reads picture and word counts and
 * optional NPS info from the launching intent, requests a tip text and the NPS status once, and
 * reloads the pending-review list after every resume. Every response arrives in onTaskPost, which
 * parses the string content as JSON and dispatches on the MyElongAPI value stored in the request
 * option. Tapping a list row opens the order detail for its business type. The adapter's comment
 * button opens the matching review form and finishes this screen 300 ms later. The prize button
 * fetches a draw URL, and the NPS view submits a score.
 */
package com.velralio.myelong.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.velralio.myelong.adapter.MyElongHotelCommentSuccessAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.GetCommentHotelInfoResp;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.others.NpsStatisticsInfo;
import com.velralio.myelong.entity.request.GetCommentHotelInfoReq;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.ui.MaxHeightListView;
import com.velralio.myelong.ui.NPSView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.HotelCommentDraftUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

/**
 * Requests go out through requestHttp and come back through onTaskPost, typed on IResponse.
 */
public class MyElongHotelCommentSuccessActivity extends
		BaseVolleyActivity<IResponse<?>> {

	/**
	 * Sent as PageSize with every pending-review request; PageIndex is always 1, so no later page
	 * is fetched.
	 */
	private final int PENDING_REVIEW_PAGE_SIZE = 25;

	private MyElongHotelCommentSuccessAdapter hotelCommentAdapter;
	private MaxHeightListView commentListView;

	private LinearLayout npsLayout;
	private NPSView npsView;
	private Button mDrawAPrizeButton;
	/**
	 * Copied from the intent and forwarded unchanged, together with commentsWordsNum, in the
	 * draw-prize request.
	 */
	private int pictureNum;
	private int commentsWordsNum;
	/**
	 * True only when the intent carries a positive commentsWordsNum. A prize click clears it, so
	 * onRestart then hides the price block.
	 */
	private boolean isShowPrice;
	private TextView successTipTv;
	/**
	 * Null when the intent has no NpsStatisticsInfo extra; requestSubmitNps then leaves out the
	 * order fields.
	 */
	private NpsStatisticsInfo npsInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		pictureNum = intent.getIntExtra("pictureNum", 0);
		commentsWordsNum = intent.getIntExtra("commentsWordsNum", 0);
		// A missing extra defaults to 0, which leaves isShowPrice false and hides the price block.
		if (intent.getIntExtra("commentsWordsNum", 0) > 0) {
			isShowPrice = true;
		}
		String npsInfoStr = intent.getStringExtra("NpsStatisticsInfo");
		if (StringUtils.isNotEmpty(npsInfoStr)) {
			npsInfo = JSONObject.parseObject(npsInfoStr,
					NpsStatisticsInfo.class);
		}

		// initView must run first because initData and initEvent use the views it looks up, and it
		// must come after isShowPrice is set because it reads that flag.
		initView();
		initData();
		initEvent();
		MVTTools.recordShowEvent("userCommentSuccessPage");
	}

	private void initData() {
		findViewById(R.id.common_head_home).setVisibility(View.VISIBLE);
		// The pending-review list is not requested here; onPostResume fetches it on first display
		// and again on each return.
		requestContentResource();
		requestNps();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_hotel_comment_success);
		setHeader("酒店点评");
	}

	private void initView() {
		npsLayout = (LinearLayout) findViewById(R.id.ll_nps_layout);
		npsView = (NPSView) findViewById(R.id.nps_comment_success);

		commentListView = (MaxHeightListView) findViewById(R.id.hotel_pending_review_list);
		mDrawAPrizeButton = (Button) findViewById(R.id.btn_hotel_comment_success_prize);
		successTipTv = (TextView) findViewById(R.id.tv_hotel_comment_success_tip);

		if (isShowPrice) {
			findViewById(R.id.lyt_hotel_comment_success_price).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.lyt_hotel_comment_success_price).setVisibility(
					View.GONE);
		}
	}

	private void initEvent() {
		// The row's businessType selects one of four order-detail routes; the click event is
		// recorded after the switch in every case.
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommentHotelInfo hotelCommentInfo = (CommentHotelInfo) parent
						.getAdapter().getItem(position);
				switch (MyElongHotelCommentSuccessAdapter.CommentOrderTypeEnum.getOrderType(hotelCommentInfo.businessType)) {
				case H:
					openHotelOrderDetail(hotelCommentInfo);
					break;
				case I:
					openGlobalHotelOrderDetail(hotelCommentInfo);
					break;
				case T:
					openTicketOrderDetail(hotelCommentInfo);
					break;
				case SR:
					handleSpecialHouseOrderDetailPage(hotelCommentInfo);
				}
				MVTTools.recordClickEvent("userCommentSuccessPage", "orderitem");
			}
		});
		// The activity is the listener, and onClick tells the prize button apart by its id.
		mDrawAPrizeButton.setOnClickListener(this);
		npsView.setNpsCallBack(new NpsCallBackImpl());
	}
	
	/**
	 * Any failure while building or starting the plugin intent is logged, and the user stays on
	 * this page.
	 */
	private void gotoSpecialHouseOrderDetailPage(RecentOrderShortRentRespOrderInfo info) {
		try {
			Intent intent = Mantis.getPluginIntent(this, RouteConfig.YouFangOrderDetailActivity.getPackageName(),
					RouteConfig.YouFangOrderDetailActivity.getAction());
			intent.putExtra("mGorderId", info.orderId);
			startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * The order id goes into the goid query parameter of a fixed web page that opens in a web
	 * view.
	 */
	private void gotoLongLiveOrderDetailPage(RecentOrderShortRentRespOrderInfo specialHouseOrder) {
		MyElongUtils.gotoWebViewMessage(this, "http://m.hotelapp.example/longstayh5/"
				+ "#/orderdetail?goid="
				+ specialHouseOrder.orderId, "订单详情", true);
	}
	
	/**
	 * Nothing opens when the order or its shortRentOrderInfo is null. A businessTypeId equal to
	 * "10003" goes to the web page; any other value, including null, goes to the plugin detail
	 * page.
	 */
	private void handleSpecialHouseOrderDetailPage(CommentHotelInfo order) {
		if (order != null) {
			RecentOrderShortRentRespOrderInfo specialHouseOrder = order.shortRentOrderInfo;
			if (specialHouseOrder != null) {
				if ("10003".equals(specialHouseOrder.businessTypeId)) {
					gotoLongLiveOrderDetailPage(specialHouseOrder);
				} else {
					gotoSpecialHouseOrderDetailPage(specialHouseOrder);
				}
			}
		}
	}

	/**
	 * The four fixed parameters pick the content slot. processContentResourceResponse shows the
	 * first item's text in successTipTv.
	 */
	private void requestContentResource() {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("productLine", "Android");
		param.put("channel", "MyElong");
		param.put("page", "CommentsSuccessPage");
		param.put("positionId", "top");
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.contentResource, StringResponse.class,
                false);
	}

	/**
	 * Only the card number is sent; the reply's hasNps flag decides whether npsLayout is shown.
	 */
	private void requestNps() {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", User.getInstance().getCardNo());
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.nps, StringResponse.class, false);
	}

	/**
	 * Score and reason come from NPSView, and entrancePage is always 1. Order, hotel, comment,
	 * identity and ratings are added only when npsInfo was parsed from the intent.
	 */
	private void requestSubmitNps(int point, String content) {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", User.getInstance().getCardNo());
		param.put("reason", content);
		param.put("score", point);
		param.put("entrancePage", 1);
		if (npsInfo != null) {
			param.put("orderNo", npsInfo.orderNo);
			param.put("hotelId", npsInfo.hotelId);
			param.put("commentContent", npsInfo.commentContent);
			param.put("identity", npsInfo.identity);
			param.put("ratings", npsInfo.ratings);
		}
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.submitNps, StringResponse.class, true);
	}

	/**
	 * Runs after every resume, including the first, so the list refreshes on launch and after
	 * returning from a detail or comment page.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		requestHotelCommentList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload, and only when online; unlike requestHotelCommentList,
		// being offline here shows no toast.
		if (resultCode == Activity.RESULT_OK) {
			if (NetUtils.isNetworkReady(this)) {
				requestHotelCommentList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// While the window is locked the click is dropped, including the superclass handling.
		if (isWindowLocked()) {
			return;
		} else {
			super.onClick(v);
		}
		if (v.getId() == R.id.btn_hotel_comment_success_prize) {
			// Clearing the flag takes effect in onRestart, for example on returning from the draw
			// web page.
			isShowPrice = false;
			MVTTools.recordClickEvent("userCommentSuccessPage", "luckdraw");
			getDrawAPrizeUrl();
		}
	}

	/**
	 * Offline shows a toast and sends nothing; otherwise the URL arrives later in the
	 * getDrawAPrizeUrl branch of onTaskPost.
	 */
	public void getDrawAPrizeUrl() {
		if (!NetUtils.isNetworkReady(this)) {
			DialogUtils.showToast(this, R.string.hotel_comment_network_error,
					true);
		} else {
			RequestOption req = new RequestOption();
			JSONObject obj = new JSONObject();
			obj.put("pictureNum", pictureNum);
			obj.put("commentsWordsNum", commentsWordsNum);
			req.setJsonParam(obj);
			requestHttp(req, MyElongAPI.getDrawAPrizeUrl,
                    StringResponse.class, true);
		}
	}

	/**
	 * Holds the last draw URL built in onTaskPost, with session token and timestamp appended.
	 */
	private String mUrl = "";

	/**
	 * Each successful reply replaces the adapter's data rather than appending a page.
	 */
	private void requestHotelCommentList() {
		if (!NetUtils.isNetworkReady(this)) {
			DialogUtils.showToast(this, R.string.hotel_comment_network_error,
					true);
		} else {
			GetCommentHotelInfoReq req = new GetCommentHotelInfoReq();
			req.CardNo = User.getInstance().getCardNo();
			req.PageSize = PENDING_REVIEW_PAGE_SIZE;
			req.PageIndex = 1;
			requestHttp(req, MyElongAPI.canCommentHotelInfos,
                    StringResponse.class, true);
		}
	}

	/**
	 * A null response does nothing and unparsable content returns silently. getHusky yields the
	 * MyElongAPI value that identifies which request this reply answers.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t != null) {
			JSONObject obj;
			try {
				obj = (JSONObject) JSONObject.parse(((StringResponse) (Object) t)
						.getContent());
			} catch (JSONException ex) {
				return;
			}
			MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption()
					.getHusky();
			if (obj != null) {
				switch (myElongAPI) {
				case canCommentHotelInfos:
					if (checkNetworkResponse(obj)) {
						processPendingReviewResponse(obj);
					}
					break;
				case getDrawAPrizeUrl:
					if (checkNetworkResponse(obj)) {
						mUrl = obj.getString("url");
						// Example: a url value U becomes U?sessiontoken=T&random=M, where T is the
						// user's session token and M the current time in milliseconds, so each tap
						// produces a different URL.
						mUrl = mUrl + "?sessiontoken="
								+ User.getInstance().getSessionToken()
								+ "&random="
								+ CalendarUtils.getCalendarInstance()
										.getTimeInMillis();
						MyElongUtils.gotoWebViewMessage(this, mUrl, "点评抽奖",
								true);
					}
					break;
				// contentResource and nps skip checkNetworkResponse; their handlers check IsError
				// themselves.
				case contentResource:
					processContentResourceResponse(obj);
					break;
                case nps:
                    processNpsResponse(obj);
                    break;
				case submitNps:
					processSubmitNpsResponse(obj);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * On success a toast is shown and the whole NPS block is hidden, so the rating view is no
	 * longer reachable on this screen.
	 */
	private void processSubmitNpsResponse(JSONObject obj) {
		if(checkNetworkResponse(obj)){
			DialogUtils.showToast(this, "评分提交成功", false);
			npsLayout.setVisibility(View.GONE);
		}
	}

    private void processNpsResponse(JSONObject obj) {
        // On an error reply the visibility is left unchanged. Otherwise the block is shown only
        // when hasNps is false.
        if(!obj.getBoolean("IsError")) {
            boolean hasNps =obj.getBoolean("hasNps");
            npsLayout.setVisibility(hasNps ? View.GONE: View.VISIBLE);
        }
    }

	/**
	 * Re-serializes the JSON into ContentResourceResponse. A parse failure is logged and treated
	 * like an empty list, which hides the tip; only the first content item is ever shown.
	 */
	private void processContentResourceResponse(JSONObject result) {
		if (result != null) {
			ContentResourceResponse response = null;
			try {
				response = JSONObject.parseObject(result.toJSONString(),
						ContentResourceResponse.class);
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", -2, e);
			}
			if (response == null
					|| response.IsError
					|| response == null
					|| response.contentList == null
					|| response.contentList.size() < 1
					|| StringUtils.isEmpty(response.contentList.get(0).content)) {
				successTipTv.setVisibility(View.GONE);
			} else {
				successTipTv.setVisibility(View.VISIBLE);
				successTipTv.setText(response.contentList.get(0).content);
			}
		}
	}

	/**
	 * A missing or empty Orders list switches to the no-result state. The adapter is created once,
	 * on the first non-empty reply, and reused afterwards.
	 */
	private void processPendingReviewResponse(JSONObject obj) {
		GetCommentHotelInfoResp pendingReviewResp = JSONObject.parseObject(
				obj.toString(), GetCommentHotelInfoResp.class);
		if (pendingReviewResp != null && pendingReviewResp.Orders != null
				&& pendingReviewResp.Orders.size() >= 1) {
			// 设置数据
			if (hotelCommentAdapter == null) {
				hotelCommentAdapter = new MyElongHotelCommentSuccessAdapter(
						this, new PendingCommentClickListenerImpl());
				commentListView.setAdapter(hotelCommentAdapter);
			}
			// Draft records are updated for these orders under the current card number before the
			// adapter receives them.
			HotelCommentDraftUtils.getInstance(this).UpdateDraftInfos(
					pendingReviewResp.Orders,
					"" + User.getInstance().getCardNo());
			hotelCommentAdapter.setData(pendingReviewResp.Orders);
			// 调整高度
			int totalHeight = 0;
			for (int index = 0; index < hotelCommentAdapter.getCount(); index++) {
				View listItem = hotelCommentAdapter.getView(index, null,
						commentListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = commentListView.getLayoutParams();
			params.height = totalHeight
					+ (commentListView.getDividerHeight() * (hotelCommentAdapter
							.getCount() - 1));
			commentListView.setLayoutParams(params);
			ScrollView sv = (ScrollView) findViewById(R.id.sv_hotel_comment_success);
			// Returns to the top after the list has been resized.
			sv.smoothScrollTo(0, 0);
			showNoResultView(false);
		} else {
			showNoResultView(true);
		}
	}

	/**
	 * 是否显示无结果页面
	 * 
	 * @param flag
	 *            为true时，显示无结果页面。
	 */
	private void showNoResultView(boolean flag) {

		// Showing the list again does not restore the header that an earlier empty reply hid.
		if (!flag) {
			commentListView.setVisibility(View.VISIBLE);
		} else {
			commentListView.setVisibility(View.GONE);
			findViewById(R.id.hotel_comment_success_list_header).setVisibility(
					View.GONE);
		}

	}

	/**
	 * 处理点击待点评逻辑
	 * 
	 * @param info
	 */
	private void toComment(final CommentHotelInfo info) {
		// Offline shows a toast; a null info does nothing and schedules no finish.
		if (!NetUtils.isNetworkReady(this)) {
			DialogUtils.showToast(this, R.string.hotel_comment_network_error,
					true);
		} else if (info != null) {
			switch (MyElongHotelCommentSuccessAdapter.CommentOrderTypeEnum.getOrderType(info.businessType)) {
			case H:
				Intent intent = new Intent(this,
						MyElongHotelCommentFillinActivity.class);
				intent.putExtra("commentData", JSON.toJSONString(info));
				startActivity(intent);
				break;
			case T:
				try {
					Intent ticketlIntent = Mantis
							.getPluginMainIntent(
									this,
									RouteConfig.TicketCommentPublishActivity
											.getPackageName(),
									RouteConfig.TicketCommentPublishActivity
											.getAction());
					ticketlIntent.putExtra("scenery_id", info.sceneryId);
					ticketlIntent.putExtra("scenery_name", info.sceneryName);
					ticketlIntent.putExtra("order_id", info.OrderID);
					ticketlIntent.putExtra("un_comment_count",
							info.unCommentCount);
					ticketlIntent.putExtra("OrderFrom", 3);
					startActivity(ticketlIntent);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
            case SR:
                try {
                    Intent srIntent = Mantis.getPluginIntent(this, ActivityConfig.YouFangPublishEvaluationActivity.getPackageName(), ActivityConfig.YouFangPublishEvaluationActivity
                            .getActivityName());
                    // Dates are passed as yyyy-MM-dd strings. A null shortRentOrderInfo throws
                    // here, and the catch below logs it.
                    srIntent.putExtra("checkinDateTime", CalendarUtils.formatDateToString(info.shortRentOrderInfo.arriveDate, "yyyy-MM-dd"));
                    srIntent.putExtra("checkoutDateTime", CalendarUtils.formatDateToString(info.shortRentOrderInfo.leaveDate, "yyyy-MM-dd"));
                    srIntent.putExtra("apartmentName", info.shortRentOrderInfo.apartmentName);
                    srIntent.putExtra("orderId", info.shortRentOrderInfo.commentOrderId);
                    srIntent.putExtra("gorderId", info.shortRentOrderInfo.orderId);
                    srIntent.putExtra("houseId", info.shortRentOrderInfo.apartmentId);
                    srIntent.putExtra("houseCoverUrl", info.shortRentOrderInfo.houseImageUrl);
                    startActivity(srIntent);
                } catch (Exception e) {
                    LogWriter.logException("PluginBaseActivity", -2, e);
                }
                break;
			case I:
				try {
					Intent globalIntent = Mantis
							.getPluginIntent(
									this,
									ActivityConfig.GlobalHotelCommentFillinActivity
											.getPackageName(),
									ActivityConfig.GlobalHotelCommentFillinActivity
											.getActivityName());
					globalIntent.putExtra("orderId", info.OrderID);
					startActivity(globalIntent);
				} catch (Exception e) {
					LogWriter.logException("PluginBaseActivity", -2, e);
				}
				break;
			}
			// Scheduled after the switch, so the screen finishes 300 ms later even when a plugin
			// launch failed and was logged.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 300);
		}
	}

	/**
	 * 待点评的点击监听器实现
	 */
	public class PendingCommentClickListenerImpl implements
			MyElongHotelCommentSuccessAdapter.PendingCommentClickListener {

		@Override
		public void onToComment(CommentHotelInfo info) {
			toComment(info);
			MVTTools.recordClickEvent("userCommentSuccessPage", "gotocomment");
		}

	}

	/**
	 * Does nothing without an OrderID. The id is passed as a long, so it must hold only digits.
	 */
	private void openHotelOrderDetail(CommentHotelInfo info) {

		try {
			if (info != null && !StringUtils.isEmpty(info.OrderID)) {
				Intent intent = Mantis.getPluginIntent(this,
						RouteConfig.HotelOrderDetailsActivity.getPackageName(),
						RouteConfig.HotelOrderDetailsActivity.getAction());
				intent.putExtra("OrderNo", Long.parseLong(info.OrderID));
				intent.putExtra("from", "usercenter");
				startActivity(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void openGlobalHotelOrderDetail(CommentHotelInfo info) {
		try {
			Intent globalIntent = Mantis.getPluginMainIntent(this,
					RouteConfig.GlobalHotelOrderDetailActivity.getPackageName(),
					RouteConfig.GlobalHotelOrderDetailActivity.getAction());
			// The same OrderID is passed twice, once parsed as a long and once as the original
			// string.
			globalIntent.putExtra("ElongNmber", Long.parseLong(info.OrderID));
			globalIntent.putExtra("OrderID", info.OrderID);
			globalIntent.putExtra("OrderFrom", 3);
			startActivity(globalIntent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null info opens nothing; launch failures are logged rather than shown to the user.
	 */
	private void openTicketOrderDetail(CommentHotelInfo info) {
		if (info != null) {
			try {
				Intent intent = Mantis.getPluginIntent(this,
						RouteConfig.TicketOrderDetailActivity.getPackageName(),
						RouteConfig.TicketOrderDetailActivity.getAction());
				intent.putExtra("orderId", info.OrderID);
				startActivity(intent);
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", -2, e);
			}
		}
	}

	/**
	 * Sends the same mGorderId extra to the same plugin page as gotoSpecialHouseOrderDetailPage.
	 */
	private void openShortRentOrderDetail(RecentOrderShortRentRespOrderInfo info) {
		if (info != null) {
			try {
				Intent intent = Mantis.getPluginIntent(this,
                        RouteConfig.YouFangOrderDetailActivity.getPackageName(),
						RouteConfig.YouFangOrderDetailActivity.getAction());
				intent.putExtra("mGorderId", info.orderId);
				startActivity(intent);
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", -2, e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reapplies the price-block visibility, picking up a flag cleared by a prize click before
		// the user left.
		if (isShowPrice) {
			findViewById(R.id.lyt_hotel_comment_success_price).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.lyt_hotel_comment_success_price).setVisibility(
					View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void back() {
		// Result code 1 is set before finishing.
		setResult(1);
		finish();
	}

	/**
	 * Connects NPSView's submit callback to requestSubmitNps.
	 */
	private class NpsCallBackImpl implements NPSView.NpsCallBack {
		@Override
		public void doSubmitNps(int point, String feedBackContent) {
			requestSubmitNps(point, feedBackContent);
		}
	}
}
