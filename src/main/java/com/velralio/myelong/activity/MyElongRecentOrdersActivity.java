/*
 * Shows a paged list of a user's recent travel orders, fetched either for the signed-in card
 * number under one of three list APIs or, when opened with from set to notloginbymobile, by mobile
 * number without login. initContentView reads the intent, binds views, picks the API from the tag
 * extra, wires listeners and sends the first page request. Every network reply comes back through
 * onTaskPost or onTaskError, which dispatch on the MyElongAPI stored with the request and, where
 * one API serves several purposes, on an integer tag. List state shared across calls is pageIndex,
 * totalCount, queryFlag and orderType: a refresh resets it and each successful page advances it.
 * Row buttons reach the activity through RecentOrderClickListenerImpl, which opens another page
 * directly or sends a request whose reply becomes navigation, a toast or a list refresh.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.IConfig;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.dp.android.elong.wxapi.WXSharedPreferencesTools;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.RecentBusOrderInfo;
import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.entity.RecentHotelOrderInfo;
import com.velralio.myelong.entity.RecentIhotelOrderInfo;
import com.velralio.myelong.entity.RecentOrderInfo;
import com.velralio.myelong.entity.RecentOrderQueryFlag;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.RecentSceneryTicketOrderInfo;
import com.velralio.myelong.entity.RecentTrainOrderInfo;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.others.HotelOrderSubmitParam;
import com.velralio.myelong.entity.others.HotelSearchParam;
import com.velralio.myelong.entity.others.TicketAddress;
import com.velralio.myelong.entity.others.TicketPayTokenResponseData;
import com.velralio.myelong.entity.others.UrgeConfirmOrderEntity;
import com.velralio.myelong.entity.request.GetOrderListForNotLoginByMobileReq;
import com.velralio.myelong.entity.request.GetRecentOrdersReq;
import com.velralio.myelong.entity.response.GetRecentOrdersResp;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.JSONHelper;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.CityDataUtil;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * <b>Description：</b>最近订单列表Activity<br>
 */
public class MyElongRecentOrdersActivity extends
		BaseVolleyActivity<IResponse<?>> {
	/**
	 * 订单出行状态未出行
	 */
	public static final int TAG_4_NOT_TRAVLE = 13;
	/**
	 * 订单待付款
	 */
	public static final int TAG_4_UN_PAID = 12;
	/**
	 * 最近订单
	 */
	public static final int TAG_4_RECENT = 11;

	/**
	 * 页面请求码
	 */
	private static final int ACTIVITY_LOGIN = 0;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult reads them to decide
	 * whether the list must be reloaded when the launched page returns, so a new code needs a case
	 * there if its page can change orders.
	 */
	private static final int ACTIVITY_SECOND_PAY = 1;
	private static final int ACTIVITY_EDITORDER = 2;
	private static final int ACTIVITY_FEEDBACK = 3;
	private static final int ACTIVITY_HOTEL_DETAIL = 4;
	private static final int ACTIVITY_PAYMENT_TICKET = 5;
	private static final int ACTIVITY_RESELL = 6;

	/**
	 * 根据currentTag获取到的TitleDesc
	 */
	private String currentTitleDesc;
	/**
	 * Intent中标识订单列表类型的key
	 */
	public static final String BUNDLE_KEY_4_RECENT_TAG = "BUNDLE_KEY_4_RECENT_TAG";
	/**
	 * 页面参数来源 （notloginbymobile）在未登录的情况下获取订单列表
	 */
	private static final String FROMNOTLOGINBYMOBILE = "notloginbymobile";
	/**
	 * 标识后续使用哪一个API
	 */
	private int currentTag;
	/**
	 * 页面参数来源
	 */
	private String from;
	/**
	 * 标识当前使用的是哪一个API
	 */
	private MyElongAPI currentAPI;
	/**
	 * 整个订单列表布局Layout
	 */
	private FrameLayout recentOrdersLayout;
	/**
	 * 请求网络时的进度提示条
	 */
	private ProgressBar loadingBar;
	/**
	 * 订单列表
	 */
	private SuperListView recentOrderListView;
	/**
	 * 无查询结果时提示文案的Container
	 */
	private LinearLayout noResultLayout;
	/**
	 * 无查询结果时的提示文案
	 */
	private EmptyView noResultView;
	/**
	 * 订单列表的适配器
	 */
	private MyElongRecentOrderAdapter recentOrderAdapter;
	/**
	 * 最近订单Tab
	 */
	private LinearLayout recentOrdersTab;
	/**
	 * Each tab's label and underline are switched together with setSelected in updateSelectedView,
	 * so exactly one pair is selected at a time.
	 */
	private TextView recentOrdersTv;
	private View recentOrdersLine;
	/**
	 * 有效订单Tab
	 */
	private LinearLayout validOrdersTab;
	private TextView validOrdersTv;
	private View validOrdersLine;
	/**
	 * 已取消订单Tab
	 */
	private LinearLayout cancelOrdersTab;
	private TextView cancelOrdersTv;
	private View cancelOrdersLine;
	/**
	 * Tab strip holder: shown only for TAG_4_RECENT and hidden again when the list is fetched by
	 * mobile number.
	 */
	private LinearLayout mTabLayout;
	/**
	 * 用于查询的OrderType，0:查询所有订单，1:查询有效订单，2:查询已取消订单
	 */
	private int orderType;
	/**
	 * Sent as pageSize on every list request. The list ends only when the loaded row count reaches
	 * totalCount, not when a short page arrives.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Tab index 0, 1 or 2; updateSelectedView copies it into orderType, and showNoResultView uses
	 * it to pick the empty text.
	 */
	private int currentSelectTab = 0; // 对应orderType
	/**
	 * Server total taken from the first page only; later pages are compared against it to decide
	 * whether more can be loaded.
	 */
	private int totalCount = 0;
	/**
	 * Mobile number from the intent, used as the query key for the not-logged-in list and
	 * forwarded to the hotel detail page in that mode.
	 */
	private String mMobile;
	/**
	 * Row index captured when a delete button is pressed and consumed by
	 * processDeleteSuccessResponse once the hide request succeeds; -1 means no delete is pending.
	 */
	private int deletePosition = -1;
	/**
	 * Sent as BusinessType to the trade flow page: payment 1 picks BIZTYPE_HOTEL_PREPAY, any other
	 * value BIZTYPE_HOTEL.
	 */
	private static final int BIZTYPE_HOTEL = 1001;
	private static final int BIZTYPE_HOTEL_PREPAY = 1005;
	/**
	 * 获取APPConfig中用于填写满意度的URL
	 */
	private static final int JSONTASK_GETAPPCONFIG = 15;
	/**
	 * 获取APPConfig中用于修改订单的URL
	 */
	private static final int JSONTASK_GETAPPCONFIG_EDITODER = 17;
	/**
	 * 根据酒店Id和导航目标酒店的坐标获取酒店信息
	 */
	private static final int JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME = 10;
	/**
	 * 根据酒店Id获取酒店信息（用于推荐同类型酒店时的条件输入）
	 */
	private static final int JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND = 11;
	/**
	 * 待付款的订单需要重新获取一次订单信息
	 */
	private static final int JSONTASK_GET_ORDERDETAILS_FOR_PAY = 12;
	/**
	 * 1-based number of the page the next list request asks for. It is advanced only after a
	 * successful page that still leaves rows unloaded, and reset to 1 by onRefreshList.
	 */
	private int pageIndex = 1;
	/**
	 * Order id kept by gotoFeedBack until the app config reply arrives, then substituted for {0}
	 * in the feedback URL.
	 */
	private String orderNo;
	/**
	 * Token pair read from WXSharedPreferencesTools in gotoFeedBack and substituted for {1} and
	 * {2} in the feedback URL; blanked to "" there if empty.
	 */
	private String accessToken;
	private String refreshToken;
	/**
	 * Same roles as accessToken, refreshToken and orderNo, but filled by editOrder and consumed
	 * when the edit-order URL arrives, so a pending edit and a pending feedback do not overwrite
	 * each other.
	 */
	private String edit_accessToken;
	private String edit_refreshToken;
	private String edit_orderNo;
	/**
	 * Keys written into the pay-token request by sendGoToTicketPayRequest and read back from that
	 * request's JSON in processGetTicketPayTokenResponse, because the reply itself does not carry
	 * these order values.
	 */
	private String JSON_REQUEST_APP_GORDER_ID = "GorderId";
	private String JSON_REQUEST_APP_SCENERY_NAME = "app_sceneryName";
	private String JSON_REQUEST_APP_ORDER_ID = "app_orderId";
	/**
	 * 酒店待付款时，获取了订单详情
	 */
	private RecentHotelOrderInfo hotelOrderForPayment;
	/**
	 * Substituted for both {5} and {10} in the edit-order URL template.
	 */
	private String clientType = String.valueOf(3);

	/**
	 * Per-business "has more" flags echoed to the server on each list request;
	 * processRecentOrdersResponse overwrites them from every reply and onRefreshList resets them.
	 */
	private RecentOrderQueryFlag queryFlag;

	/**
	 * Page label used for every MVTTools show and click event recorded here.
	 */
	private static final String MVT_PAGE_EVENT = "usernewlyOrderPage";

	/**
	 * Order matters: initView must bind mTabLayout before getIntentData toggles it, getIntentData
	 * must set currentTag and currentAPI before initData sends the first request, and initEvent
	 * attaches the list listeners before any reply can arrive.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_recent_order);

		TextView mTitleBarRightTextButton = (TextView) findViewById(R.id.common_head_ok);
		// Colors the header's right-hand text button, which onClick handles as common_head_ok and
		// uses to open the all-orders page.
		mTitleBarRightTextButton.setTextColor(Color.parseColor("#4499ff"));
		Intent intent = getIntent();
		mMobile = intent.getStringExtra("mobile");
		from = intent.getStringExtra("from");
		// Defaults from to "" so later comparisons see a string even when the extra is absent.
		if (from == null) {
			from = "";
		}

		initView();
		getIntentData();
		initEvent();
		initData();
		
		// Records one page-show event each time the content view is built.
		MVTTools.recordShowEvent(MVT_PAGE_EVENT);
	}

	/**
	 * Binds every view field once; all other methods assume these references are set.
	 */
	private void initView() {
		recentOrdersLayout = (FrameLayout) findViewById(R.id.ll_recent_orders);
		recentOrderListView = (SuperListView) findViewById(R.id.slv_recent_order);
		noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result);
		noResultView = (EmptyView) findViewById(R.id.ev_noresult);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_progress_bar);
		recentOrdersTab = (LinearLayout) findViewById(R.id.ll_recent_order);
		recentOrdersTv = (TextView) findViewById(R.id.tv_recent_order);
		recentOrdersLine = findViewById(R.id.v_recent_order);
		validOrdersTab = (LinearLayout) findViewById(R.id.ll_valid_order);
		validOrdersTv = (TextView) findViewById(R.id.tv_valid_order);
		validOrdersLine = findViewById(R.id.v_valid_order);
		cancelOrdersTab = (LinearLayout) findViewById(R.id.ll_cancel_order);
		cancelOrdersTv = (TextView) findViewById(R.id.tv_cancel_order);
		cancelOrdersLine = findViewById(R.id.v_cancel_order);
		mTabLayout = (LinearLayout) findViewById(R.id.lyt_recent_order_tab);
	}

	/**
	 * Sends the first page request for the current mode. totalCount is cleared and queryFlag
	 * replaced so no state from an earlier load leaks into page 1.
	 */
	private void initData() {
		totalCount = 0;
		queryFlag = new RecentOrderQueryFlag();
		if (currentTag == TAG_4_RECENT) {
			// Mobile-number mode has no tabs, so the strip is hidden and the flags are set up for
			// the not-logged-in query before requesting.
			if (FROMNOTLOGINBYMOBILE.equals(from)) {
				mTabLayout.setVisibility(View.GONE);
				queryFlag.resetForUnlogin();
				requestOrderListForNotLoginByMobile(true);
			} else {
				// currentSelectTab starts at 0, so on first entry this requests all orders with
				// orderType 0.
				if (currentSelectTab == 0) {
					requestRecentOrders(0, true);
				}
			}

			// Creates the adapter and marks the selected tab; in TAG_4_RECENT mode this runs for
			// both the logged-in and mobile paths.
			updateSelectedView();
		} else {
			// Pending-payment and not-travelled lists have no tabs and always query with orderType
			// 0; their adapter is created lazily in processRecentOrdersResponse.
			requestRecentOrders(0, true);
		}

	}

	private void getIntentData() {
		// Falls back to TAG_4_RECENT when the extra is missing.
		currentTag = getIntent().getIntExtra(BUNDLE_KEY_4_RECENT_TAG,
				TAG_4_RECENT);
		// Each tag fixes the header title and the API that requestRecentOrders will call for every
		// page and refresh.
		switch (currentTag) {
		case TAG_4_RECENT:
			currentTitleDesc = "全部订单";
			currentAPI = MyElongAPI.getRecentOrderList;
			// Only the all-orders view shows the tab strip and passes the title to
			// setConfirmButton; the other two hide the strip and pass -1.
			mTabLayout.setVisibility(View.VISIBLE);
			setConfirmButton(currentTitleDesc);
			break;
		case TAG_4_UN_PAID:
			currentTitleDesc = "待付款订单";
			currentAPI = MyElongAPI.pendingPaymentOrderList;
			mTabLayout.setVisibility(View.GONE);
			setConfirmButton(-1);
			break;
		case TAG_4_NOT_TRAVLE:
			currentTitleDesc = "未出行订单";
			currentAPI = MyElongAPI.notTravelOrderList;
			mTabLayout.setVisibility(View.GONE);
			setConfirmButton(-1);
			break;
		default:
			break;
		}
		setHeader(currentTitleDesc);
	}

	/**
	 * Tab clicks go to this activity's onClick; row clicks go to itemClickListener; the list's
	 * pull and load-more callbacks drive paging.
	 */
	private void initEvent() {
		recentOrdersTab.setOnClickListener(this);
		validOrdersTab.setOnClickListener(this);
		cancelOrdersTab.setOnClickListener(this);
		recentOrderListView.setOnItemClickListener(itemClickListener);
		recentOrderListView.setFooterStyle(R.string.loading_more, false, false);
		recentOrderListView
				.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
					// Pull-down refresh restarts from page 1 without the progress bar.
					public void onRefresh() {
						onRefreshList(false);
					}

				});
		recentOrderListView
				.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
					public void onLoadMore() {
						// Load-more reuses the current pageIndex and queryFlag, so it continues
						// where the previous successful page stopped.
						if (FROMNOTLOGINBYMOBILE.equals(from)) {
							requestOrderListForNotLoginByMobile(true);
						} else {
							requestRecentOrders(orderType, true);
						}
					}
				});
	};

	/**
	 * Replaces the adapter on every tab change, so the previous tab's rows disappear before the
	 * new tab's first page arrives.
	 */
	private void updateSelectedView() {
		recentOrderAdapter = new MyElongRecentOrderAdapter(this,
				new RecentOrderClickListenerImpl());
		recentOrderListView.setAdapter(recentOrderAdapter);
		switch (currentSelectTab) {
		case 0:
			recentOrdersTv.setSelected(true);
			recentOrdersLine.setSelected(true);
			validOrdersTv.setSelected(false);
			validOrdersLine.setSelected(false);
			cancelOrdersTv.setSelected(false);
			cancelOrdersLine.setSelected(false);
			// Tab index and orderType are the same number: 0 all orders, 1 valid orders, 2
			// cancelled orders.
			orderType = 0;
			
			// Only the first tab records a click event.
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "c_newly_orders");
			break;
		case 1:
			recentOrdersTv.setSelected(false);
			recentOrdersLine.setSelected(false);
			validOrdersTv.setSelected(true);
			validOrdersLine.setSelected(true);
			cancelOrdersTv.setSelected(false);
			cancelOrdersLine.setSelected(false);
			orderType = 1;
			break;
		case 2:
			recentOrdersTv.setSelected(false);
			recentOrdersLine.setSelected(false);
			validOrdersTv.setSelected(false);
			validOrdersLine.setSelected(false);
			cancelOrdersTv.setSelected(true);
			cancelOrdersLine.setSelected(true);
			orderType = 2;
			break;
		default:
			break;
		}

	}

	/**
	 * Restarts paging: page 1, cleared query flags and, on the mobile path, the not-logged-in flag
	 * setup; the reply then replaces the adapter's rows.
	 */
	private void onRefreshList(boolean isShowLoading) {
		pageIndex = 1;

		// queryFlag can be null only if this runs before initData; otherwise the existing flags
		// are reset in place.
		if (queryFlag == null) {
			queryFlag = new RecentOrderQueryFlag();
		} else {
			queryFlag.reset();
		}
		if (FROMNOTLOGINBYMOBILE.equals(from)) {
			queryFlag.resetForUnlogin();
			requestOrderListForNotLoginByMobile(isShowLoading);
		} else {
			requestRecentOrders(orderType, isShowLoading);
		}

	}

	/**
	 * Sends one page of the not-logged-in list for mMobile using the shared pageIndex and
	 * queryFlag.
	 */
	private void requestOrderListForNotLoginByMobile(boolean isShowLoading) {
		// With no network only a toast is shown; no request is sent, pageIndex stays as it was and
		// the loading bar is left untouched.
		if (!NetUtils.isNetworkReady(MyElongRecentOrdersActivity.this)) {
			DialogUtils.showToast(MyElongRecentOrdersActivity.this,
					R.string.hotel_comment_network_error, true);
		} else {
			GetOrderListForNotLoginByMobileReq req = new GetOrderListForNotLoginByMobileReq();
			req.mobile = mMobile;
			req.pageNo = pageIndex;
			req.pageSize = PAGE_SIZE;
			req.queryFlag = queryFlag;
			requestHttp(req, MyElongAPI.getOrderListForNotLoginByMobile, StringResponse.class,
					false);
			// The bar is hidden again by onTaskPost or onTaskError when the reply arrives.
			if (isShowLoading)
				loadingBar.setVisibility(View.VISIBLE);
			else
				loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends one page of the list for the signed-in card number through currentAPI; the orderType
	 * parameter shadows the field and is what the server receives.
	 */
	private void requestRecentOrders(int orderType, boolean isShowLoading) {
		if (!NetUtils.isNetworkReady(MyElongRecentOrdersActivity.this)) {
			DialogUtils.showToast(MyElongRecentOrdersActivity.this,
					R.string.hotel_comment_network_error, true);
		} else {
			GetRecentOrdersReq req = new GetRecentOrdersReq();
			// Card number comes from the User singleton at request time, so a login change between
			// pages changes the query.
			req.CardNo = User.getInstance().getCardNo();
			req.pageNo = pageIndex;
			req.pageSize = PAGE_SIZE;
			req.queryFlag = queryFlag;
			req.orderType = orderType;

			// Reply returns through onTaskPost with currentAPI as the dispatch key.
			requestHttp(req, currentAPI, StringResponse.class, false);
			if (isShowLoading)
				loadingBar.setVisibility(View.VISIBLE);
			else
				loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 最近订单列表项点击响应Listener
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// Looks the row up through the AdapterView's own adapter and ignores positions that yield
		// no order.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			RecentOrderInfo info = (RecentOrderInfo) parent.getAdapter()
					.getItem(position);
			if (info != null) {
				processItemClick(info);
			}
		}
	};

	/**
	 * 最近订单列表项点击响应
	 */
	protected void processItemClick(RecentOrderInfo info) {
		// Routes by busiLine: 1 hotel, 6 train, 2 domestic flight, 7 bus, 4 international hotel,
		// 11 international flight, 21 scenery ticket, 20 short rent; any other value does nothing.
		if (info != null) {
			switch (info.busiLine) {
			case 1:
				gotoHotelOrderDetail(info.hotelOrderInfo);
				break;
			case 6:
				gotoTrainOrderDetail(info.trainOrderInfo);
				break;
			case 2:
				gotoFlightOrderDetail(info.flightOrderInfo);
				break;
			case 7:
				gotoBusOrderDetail(info.busOrderInfo);
				break;
			case 4:
				gotoGlobalHotelOrderDetail(info.ihotelOrderInfo);
				break;
			// International flights reuse the flightOrderInfo field, the same one read for
			// busiLine 2.
			case 11:
				gotoGlobalFlightOrderDetail(info.flightOrderInfo);
				break;
			case 21:
				gotoTicketOrderDetail(info.sceneryTicketOrderInfo);
				break;
			case 20:
				handleSpecialHouseOrderDetail(info.shortRentOrderInfo);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Splits short-rent orders by businessTypeId: "10003" goes to gotoLongLiveOrderDetail, every
	 * other value to gotoSpecialHouseOrderDetail; a null order is ignored.
	 */
	private void handleSpecialHouseOrderDetail(RecentOrderShortRentRespOrderInfo shortRentOrderInfo) {
		if(shortRentOrderInfo != null){
			if("10003".equals(shortRentOrderInfo.businessTypeId)){
				gotoLongLiveOrderDetail(shortRentOrderInfo);
			}else{
				gotoSpecialHouseOrderDetail(shortRentOrderInfo);
			}
		}
	}

	/**
	 * Opens a web page through MyElongUtils.gotoWebViewMessage with the order id appended as the
	 * goid query value.
	 */
	private void gotoLongLiveOrderDetail(RecentOrderShortRentRespOrderInfo shortRentOrderInfo) {
		MyElongUtils.gotoWebViewMessage(this, "http://m.travel.example/longstayh5/#/orderdetail?goid=" + shortRentOrderInfo.orderId,"订单详情", true);
	}

	/**
	 * Opens the ticket plugin's order detail with the order id; failures to build or start the
	 * intent are logged and nothing opens.
	 */
	private void gotoTicketOrderDetail(
			RecentSceneryTicketOrderInfo sceneryTicketOrderInfo) {
		if (sceneryTicketOrderInfo != null) {
			try {
				Intent intent = Mantis.getPluginIntent(
						MyElongRecentOrdersActivity.this,
						RouteConfig.TicketOrderDetailActivity.getPackageName(),
						RouteConfig.TicketOrderDetailActivity.getAction());
				intent.putExtra("orderId", sceneryTicketOrderInfo.orderId);
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "spot_item");

			} catch (Exception e) {
				LogWriter
						.logException(
								"PluginBaseActivity",
								-2,
								e);
			}

		}
	}

	/**
	 * Opens the YouFang plugin detail page, passing the order id under mGorderId.
	 */
	private void gotoSpecialHouseOrderDetail(RecentOrderShortRentRespOrderInfo info) {
		try {
			Intent intent = Mantis.getPluginIntent(
					MyElongRecentOrdersActivity.this, RouteConfig.YouFangOrderDetailActivity.getPackageName(),
							RouteConfig.YouFangOrderDetailActivity.getAction());
			intent.putExtra("mGorderId", info.orderId);
			startActivity(intent);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "y_newly_orders");
		} catch (Exception e) {
			LogWriter
					.logException(
							"PluginBaseActivity",
							-2,
							e);
		}
	}

	/**
	 * 跳转至普通酒店订单详情
	 * 
	 * @param info
	 */
	private void gotoHotelOrderDetail(RecentHotelOrderInfo info) {
		// Opens the hotel order detail for a result, so onActivityResult reloads the list when
		// that page returns RESULT_OK.
		if (info != null) {
			try {
				Intent intent = Mantis.getPluginIntent(
						MyElongRecentOrdersActivity.this,
						RouteConfig.HotelOrderDetailsActivity.getPackageName(),
						RouteConfig.HotelOrderDetailsActivity.getAction());
				// In mobile-number mode the detail page also gets from=usercenter and the mobile
				// number.
				if (FROMNOTLOGINBYMOBILE.equals(from)) {
					intent.putExtra("from", "usercenter");
					intent.putExtra("mobile", mMobile);
				}
				// orderId is parsed strictly with Long.parseLong; a non-numeric id throws, the
				// catch logs it and no page opens.
				intent.putExtra("OrderNo",
						Long.parseLong(info.orderId));
				startActivityForResult(intent,ACTIVITY_HOTEL_DETAIL);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "h_newly_orders");
			} catch (Exception e) {
				LogWriter
						.logException(
								"PluginBaseActivity",
								-2,
								e);
			}

		}
	}

	/**
	 * 跳转至国内订单详情
	 * 
	 * @param info
	 */
	private void gotoFlightOrderDetail(RecentFlightOrderInfo info) {
		// Passes gorderId as a long; convertToLong is given 0L as the value for unconvertible
		// input.
		if (info != null) {
			try {
				Intent it = Mantis.getPluginIntent(
					MyElongRecentOrdersActivity.this,
					RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
					RouteConfig.FlightOrderDetailsNewActivity.getAction());
				it.putExtra("OrderNo", MyElongUtils.convertToLong(
						info.gorderId, 0L));
				startActivity(it);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "p_newly_orders");
			} catch (Exception e) {
				LogWriter
						.logException(
								"PluginBaseActivity",
								-2,
								e);
			}
		}

	}
		
	/**
	 * 跳转至国际机票订单详情
	 * 
	 * @param info
	 */
	private void gotoGlobalFlightOrderDetail(RecentFlightOrderInfo info) {
		if (info != null) {
			try {
				// Unlike the domestic flight page, this one is started through getPluginMainIntent
				// and takes gorderId as the string it is, under order_no.
				Intent intent = Mantis.getPluginMainIntent(
						this, RouteConfig.GlobalFlightOrderDetailActivity.getPackageName(),
						RouteConfig.GlobalFlightOrderDetailActivity.getAction());
				intent.putExtra("order_no", info.gorderId);
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "p_newly_orders");
			} catch (Exception e) {
				LogWriter
						.logException(
								"PluginBaseActivity",
								-2,
								e);
			}
		}

	}
	/**
	 * 跳转至国际酒店订单详情
	 * 
	 * @param info
	 */
	private void gotoGlobalHotelOrderDetail(RecentIhotelOrderInfo info) {
		if (info != null) {
			try {
				// Sends both ids as longs with 0L as the fallback, plus OrderFrom 3.
				Intent intent = Mantis.getPluginMainIntent(
						MyElongRecentOrdersActivity.this, RouteConfig.GlobalHotelOrderDetailActivity.getPackageName(),
								RouteConfig.GlobalHotelOrderDetailActivity.getAction());
				intent.putExtra("ElongNmber", MyElongUtils.convertToLong(info.gorderId, 0L));
				intent.putExtra("OrderID", MyElongUtils.convertToLong(info.orderId, 0L));
				intent.putExtra("OrderFrom", 3);
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "i_newly_orders");
			} catch (Exception e) {
				LogWriter
						.logException(
								"PluginBaseActivity",
								-2,
								e);
			}
		}
		
	}


	/**
	 * 跳转至火车订单详情
	 * 
	 * @param info
	 */
	private void gotoTrainOrderDetail(RecentTrainOrderInfo info) {
		try {
			// Passes both gorderId and orderId as strings to the railway detail page.
			Intent intent = Mantis.getPluginMainIntent(MyElongRecentOrdersActivity.this, RouteConfig.MyElongRailwayOrderDetailsActivity.getPackageName(),
					RouteConfig.MyElongRailwayOrderDetailsActivity.getAction());
			intent.putExtra("gorderId", info.gorderId);
			intent.putExtra("orderId", info.orderId);
			startActivity(intent);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "t_newly_orders");
		} catch (Exception e) {
			LogWriter.logException(
					"PluginBaseActivity",
					-2, e);
		}
	}

	/**
	 * 跳转至汽车票订单详情
	 * 
	 * @param info
	 */
	private void gotoBusOrderDetail(RecentBusOrderInfo info) {
		if (info != null) {
			try {
				// The same gorderId is sent under both order_id and orderId, together with
				// extra_orderlist_enter 1 and type orderdetail.
				Intent intent = Mantis.getPluginMainIntent(MyElongRecentOrdersActivity.this,
						RouteConfig.BusOrderDetailActivity.getPackageName(),
						RouteConfig.BusOrderDetailActivity.getAction());
				intent.putExtra("extra_orderlist_enter",1);
				intent.putExtra("order_id", info.gorderId);
				intent.putExtra("orderId", info.gorderId);
				intent.putExtra("type", "orderdetail");
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "b_newly_orders");
				
			} catch (PackageManager.NameNotFoundException e) {
				// Only NameNotFoundException is caught here; the plugin intent lookup is the call
				// expected to fail.
				LogWriter
						.logException(
								"PluginBaseActivity",
								-2,
								e);
			}

		}

	}

	/**
	 * Reloads page 1 after pages that may have changed orders. Example: returning from the hotel
	 * detail with RESULT_CANCELED causes no reload, while returning from login or payment reloads
	 * whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// These codes reload regardless of resultCode.
		case ACTIVITY_LOGIN:
		case ACTIVITY_SECOND_PAY:
		case ACTIVITY_EDITORDER:
		case ACTIVITY_FEEDBACK:
		case ACTIVITY_PAYMENT_TICKET:
			onRefreshList(true);
			break;
		}

		// Hotel detail and resale reload only when they report RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_HOTEL_DETAIL:
			case ACTIVITY_RESELL:
				onRefreshList(true);
				break;
			}
		}
	}

	/**
	 * Ignored while the window is locked. Tab clicks only act when the tab changes: they update
	 * currentSelectTab, rebuild the adapter and reload page 1 with the progress bar.
	 */
	@Override
	public void onClick(View v) {
		if(isWindowLocked()){
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		// Header button: opens the all-orders page.
		case R.id.common_head_ok:
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "allorderlist");
			Intent intent = new Intent(this, MyElongAllOrderActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_recent_order:
			if (currentSelectTab != 0) {
				currentSelectTab = 0;
				updateSelectedView();
				onRefreshList(true);
			}
			break;
		case R.id.ll_valid_order:
			if (currentSelectTab != 1) {
				currentSelectTab = 1;
				updateSelectedView();
				onRefreshList(true);
			}
			break;
		case R.id.ll_cancel_order:
			if (currentSelectTab != 2) {
				currentSelectTab = 2;
				updateSelectedView();
				onRefreshList(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every reply arrives here: the body is parsed once as a JSONObject, then dispatched on the
	 * API stored as the request's husky and, for shared APIs, on the integer tag.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// The bar is hidden for any reply, including ones this screen does not handle.
		loadingBar.setVisibility(View.GONE);
		if (t != null) {
			JSONObject result = null;
			try {
				// A body that fails to parse is logged and leaves result null, so no branch below
				// runs.
				result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", "", e);
			}
			// Requests sent without setTag keep -1, which matches none of the JSONTASK constants.
			int tagInt = -1;
			Object tag = request.getRequestOption().getTag();
			if (tag != null && tag instanceof Integer) {
				tagInt = ((Integer) tag).intValue();
			}
			MyElongAPI myElongAPI = (MyElongAPI)request
					.getRequestOption().getHusky();
			// Dispatch happens only when the base class's checkNetworkResponse accepts the parsed
			// body.
			if (result != null && checkNetworkResponse(result)) {
				switch (myElongAPI) {
				// All four list APIs share one response shape and one handler.
				case getOrderListForNotLoginByMobile:
				case pendingPaymentOrderList:
				case notTravelOrderList:
				case getRecentOrderList:
					processRecentOrdersResponse(result);
					break;
				// One API serves two actions; the tag set by getHotelDetailForGuideMe (10) or
				// getHotelDetailForRecommend (11) decides which page opens.
				case getHotelDetailWithoutProduct:
					if (tagInt == JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME) {
						try {
							Intent intent = Mantis
								.getPluginIntent(MyElongRecentOrdersActivity.this,
										RouteConfig.HotelDetailsMapActivity
									.getPackageName(),
										RouteConfig.HotelDetailsMapActivity
									.getAction());
							intent.putExtra("from_hotelorder", true);
							// The map page receives the whole hotel reply as a JSON string rather
							// than selected fields.
							intent.putExtra("m_hotelDetailsInfoWithoutRoomGroup", result.toJSONString());
							intent.putExtra(
									AppConstants.SEARCH_FROM_ID,
									HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetailsMap
									.getStrEntraceId());
							intent.putExtra(
									AppConstants.SEARCH_HUODONG_ID,
									HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetailsMap
									.getStrActivityId());
							intent.putExtra(
									AppConstants.SEARCH_TRACE_ID,
									"");
							startActivity(intent);
							
							MVTTools.recordClickEvent(MVT_PAGE_EVENT, "button_to_hotel");
						} catch (PackageManager.NameNotFoundException e) {
							LogWriter.logException(
									"PluginBaseActivity", "", e);
						}
					}
					if (tagInt == JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND) {
						// Builds a nearby search around the ordered hotel: its city name, the city
						// id looked up by that name, its latitude and longitude, and a stay from
						// today to tomorrow.
						HashMap<String,Object> hotelinfo = JSONHelper.convert2HashMap(result, null);
						String cityname = (String)hotelinfo.get("CityName");
						Calendar checkinDate = CalendarUtils.getCalendarInstance();
						// The check-out is a clone so moving it one day forward leaves the
						// check-in Calendar at today.
						Calendar checkoutDate = (Calendar) checkinDate.clone();
						checkoutDate.set(Calendar.DATE, checkoutDate
								.get(Calendar.DATE) + 1);
						HotelSearchParam searchParam = new HotelSearchParam();
						searchParam.CityName = cityname;
						searchParam.CityID = CityDataUtil.retriveCityIdByCityName(this, cityname);
						searchParam.LowestPrice = 0;
						searchParam.HighestPrice = 0;
						searchParam.SearchType = 1;
						// Latitude and Longitude are read with toString and parseDouble; a missing
						// key throws here, inside no try block.
						searchParam.Latitude = Double.parseDouble(hotelinfo.get("Latitude").toString());
						searchParam.Longitude = Double.parseDouble(hotelinfo.get("Longitude").toString());
						searchParam.IsPositioning = true;						
						searchParam.MutilpleFilter = 1460;
						searchParam.Radius = 5000;
						searchParam.CheckInDate = checkinDate;
						searchParam.CheckOutDate = checkoutDate;
						// Logged-in users also get their card number and member level in the
						// search parameters.
						if (User.getInstance().isLogin()) {
							searchParam.CardNo = User.getInstance().getCardNo();
							searchParam.MemberLevel = User.getInstance()
									.getUserLever();
						}

						try {
							Intent intent = Mantis
								.getPluginIntent(
									MyElongRecentOrdersActivity.this,
									RouteConfig.HotelListActivity.getPackageName(),
									RouteConfig.HotelListActivity.getAction());
							intent.putExtra(
									"search_type",
									2);
							// IsAroundSale must be set before the parameters are serialized into
							// the intent on the next line.
							searchParam.IsAroundSale = false;
							intent.putExtra("HotelSearchParam",
									JSONObject.toJSONString(searchParam));
							intent.putExtra(
									AppConstants.SEARCH_FROM_ID,
									HotelSearchTraceIDConnected.getIdWithRecentOrderToRecommendHotel
									.getStrEntraceId());
							intent.putExtra(
									AppConstants.SEARCH_HUODONG_ID,
									HotelSearchTraceIDConnected.getIdWithRecentOrderToRecommendHotel
									.getStrActivityId());
							intent.putExtra(
									AppConstants.SEARCH_TRACE_ID,
									"");//酒店查询页面初始化时，再给
							startActivity(intent);
							
							MVTTools.recordClickEvent(MVT_PAGE_EVENT, "button_recommend");
						} catch (PackageManager.NameNotFoundException e) {
							LogWriter.logException(
									"PluginBaseActivity",
									"",
									e);
						}

					}

					break;
				// Shows the message text returned by the urge request.
				case urgeConfirmOrder:
					UrgeConfirmOrderEntity entity = JSON.parseObject(result
							.toString(), UrgeConfirmOrderEntity.class);
					DialogUtils.showToast(MyElongRecentOrdersActivity.this,
							entity.getMessage(), true);
					MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderurged");
					break;
				case getHotelOrder:
					// Tag 12 comes from requestOrderDetail; the reply is the full order, turned
					// into payment parameters and passed to startPayment together with the raw
					// JSON.
					if (tagInt == JSONTASK_GET_ORDERDETAILS_FOR_PAY) {
						JSONObject obj = result;
						int paytype = obj.getIntValue("Payment");
						long orderno = obj.getLongValue("OrderNo");
						double sumprice = obj.getDoubleValue("SumPrice");
						String hotelname = obj.getString("HotelName");
						String hotelid = obj.getString("HotelId");
						// Arrival and leave dates are reformatted to yyyy-MM-dd so
						// prepareSubmitParam can parse them back into dates.
						String checkindate = MyElongUtils.formatJSONDate(
								"yyyy-MM-dd", obj.getString("ArriveDate"));
						String checkoutdate = MyElongUtils.formatJSONDate(
								"yyyy-MM-dd", obj.getString("LeaveDate"));
						String roomtype = obj.getString("MRoomTypeName");
						int roomcount = obj.getIntValue("RoomCount");
						JSONObject payInfo = obj
								.getJSONObject("ThirdPartyPaymentInfo");
						// Without ThirdPartyPaymentInfo the payment amount stays 0, which makes
						// prepareSubmitParam fall back to SumPrice.
						Double priceforpayment = 0d;
						if (payInfo != null) {
							priceforpayment = payInfo
									.getDoubleValue("PaymentAmount");
						}
						String prepayDesc = obj.getString("PrepayRule");
						String vouchDesc = obj.getString("VouchRule");
						HotelOrderSubmitParam submitParam = prepareSubmitParam(
								paytype, sumprice, hotelname, hotelid,
								checkindate, checkoutdate, roomtype, roomcount,
								priceforpayment, prepayDesc, vouchDesc);
						startPayment(obj,paytype,orderno,hotelname,submitParam);
					}
                    break;
				case getAppConfig:
				    // Tag 15 comes from requestFeedbackUrl and tag 17 from requestGetAppConfig;
				    // both replies carry the URL template in AppValue.
				    if (tagInt == JSONTASK_GETAPPCONFIG) {
					    String url = result.getString("AppValue");
					    gotoFeedbackPage(url);
				    } else if(tagInt == JSONTASK_GETAPPCONFIG_EDITODER){
						JSONObject editobj = result;
						String editUrl = editobj.getString("AppValue");
						String editUrlFormat = null;
						// An empty template leaves editUrlFormat null, and nothing opens.
						if (!MyElongUtils.isEmptyString(editUrl)) {
							String sessionToken = User.getInstance()
									.getSessionToken();
							// Without a session token the user is sent to login for a result, and
							// the list reloads when login returns.
							if (MyElongUtils.isEmpty(sessionToken)) {
								Intent loginIntent = new Intent(
										MyElongRecentOrdersActivity.this,
										LoginActivity.class);
								loginIntent.putExtra("comefrom", 5);
								startActivityForResult(loginIntent, ACTIVITY_LOGIN);
								return;
							}
							// Empty tokens become "" because String.replace throws
							// NullPointerException on a null replacement.
							if (MyElongUtils.isEmpty(edit_accessToken)) {
								edit_accessToken = "";
							}
							if (MyElongUtils.isEmpty(edit_refreshToken)) {
								edit_refreshToken = "";
							}
							// Placeholders receive: {0} order id, {1}/{2} token pair, {3} card
							// number, {4} channel id, {5} and {10} clientType, {6} and {9} app
							// version, {7} the literal 1, {8} session token.
							editUrlFormat = editUrl
									.replace("{0}", edit_orderNo + "")
									.replace("{9}",
											HttpHeader.getAppVersion())
									.replace("{10}", clientType)
									.replace("{1}", edit_accessToken)
									.replace("{2}", edit_refreshToken)
									.replace("{3}", User.getInstance().getCardNo()+"")
									.replace("{4}",
											HttpHeader.getChannelId())
									.replace("{5}", clientType)
									.replace("{6}",
											HttpHeader.getAppVersion())
									.replace("{7}", "1")
									.replace("{8}", sessionToken);
						}
						// The edit page is started for a result so the list reloads when it
						// closes.
						if (!MyElongUtils.isEmptyString(editUrlFormat)) {
							Intent editOrderIntent = new Intent(
									MyElongRecentOrdersActivity.this,
									WebViewActivity.class);
							editOrderIntent.putExtra("title", getString(R.string.field_orderchange));
							editOrderIntent.putExtra("url", editUrlFormat);
							startActivityForResult(editOrderIntent,ACTIVITY_EDITORDER);
						}

					}
                    break;
             	case cancelHotelOrder:
					// A successful cancel reloads page 1 so the row shows its new status, then
					// confirms with a toast.
					onRefreshList(true);
					DialogUtils.showToast(MyElongRecentOrdersActivity.this,
							getString(R.string.cancel_order_succeed), true);
					MVTTools.recordClickEvent(MVT_PAGE_EVENT, "ordercancel");
					
					break;
				// Domestic and international hide replies both remove the row chosen by
				// deletePosition.
				case updateOrderHideStatus:
					processDeleteSuccessResponse();
					break;
				case getTicketPayToken:
				   processGetTicketPayTokenResponse(request,result);
				       break;
				case updateInternationaOrderHideStatus:
					processDeleteSuccessResponse();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Opens the ticket payment page from the token reply. The gorderId, scenery name and order id
	 * are read from the request's own JSON parameters; any failure is logged and nothing opens.
	 */
	private void processGetTicketPayTokenResponse(ElongRequest request, JSONObject result) {

		try {
			TicketPayTokenResponseData tokenResponseData = JSONObject.parseObject(
					JSON.toJSONString(result),
					TicketPayTokenResponseData.class);		
			if(tokenResponseData != null){
				JSONObject jsonParam = request.getRequestOption()
						.getJsonParam();
				String sceneryName = jsonParam
						.getString(JSON_REQUEST_APP_SCENERY_NAME);
				Intent intent = Mantis.getPluginIntent(
						MyElongRecentOrdersActivity.this,
						RouteConfig.TicketPaymentActivity.getPackageName(),
						RouteConfig.TicketPaymentActivity.getAction());
				intent.putExtra("ticket_orderId",
						jsonParam.getString(JSON_REQUEST_APP_ORDER_ID));
				// Details are shown only when resourceCount is 2 or more; a count of 1 passes
				// false.
				intent.putExtra("is_show_details",
						tokenResponseData.resourceCount < 2 ? false : true);
				intent.putExtra("orderId",
						jsonParam.getString(JSON_REQUEST_APP_GORDER_ID));
				intent.putExtra("totalPrice",
						tokenResponseData.payAmount);
				intent.putExtra("notifyUrl",
						tokenResponseData.notifyUrl);				
				intent.putExtra("tradeToken",
						tokenResponseData.tradeNo);
				intent.putExtra("isCanback", true);
				// The scenery name fills hotelName, weiXinProductName and descTitle alike.
				intent.putExtra("hotelName",
						sceneryName);
				intent.putExtra("weiXinProductName",
						sceneryName);

				intent.putExtra("descTitle",
						sceneryName);
				intent.putExtra("descSubhead",
						tokenResponseData.subTitle);
				intent.putExtra("descInfo",
						tokenResponseData.description);
				// Started for a result so the list reloads when payment returns.
				startActivityForResult(intent, ACTIVITY_PAYMENT_TICKET);
			}

		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity",-2, e);

		}
	}

	/**
	 * Removes the deleted row locally instead of reloading, then shows the empty view if that was
	 * the last row.
	 */
	private void processDeleteSuccessResponse() {
		DialogUtils.showToast(MyElongRecentOrdersActivity.this,
				R.string.recent_hotel_order_delete_success, false);
		recentOrderAdapter.deleteOrderItem(deletePosition);
		showNoResultView(recentOrderAdapter.getCount() < 1);
		// Clears the pending position so a later hide reply cannot remove a different row.
		deletePosition = -1;
	}

	/**
	 * On failure the bar is hidden, and list requests end the list's pending refresh or load-more
	 * state so the list can be pulled or scrolled again.
	 */
	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		loadingBar.setVisibility(View.GONE);
		MyElongAPI myElongAPI = (MyElongAPI)request.getRequestOption()
					.getHusky();
		// The network toast covers the three logged-in list APIs; a failed mobile-number list ends
		// its spinner without a toast.
		if (myElongAPI == MyElongAPI.getRecentOrderList || myElongAPI == MyElongAPI.pendingPaymentOrderList
				 || myElongAPI == MyElongAPI.notTravelOrderList) {
			DialogUtils.showToast(MyElongRecentOrdersActivity.this,
					R.string.network_error, true);
		}
		if (myElongAPI == MyElongAPI.getRecentOrderList || myElongAPI == MyElongAPI.pendingPaymentOrderList
				 || myElongAPI == MyElongAPI.notTravelOrderList
				 || myElongAPI == MyElongAPI.getOrderListForNotLoginByMobile) {
			// pageIndex still names the page that failed, so page 1 means a refresh was pending
			// and any higher value a load-more.
			if (pageIndex == 1) {
				recentOrderListView.onRefreshComplete();
			} else {
				recentOrderListView.onLoadMoreComplete();
			}
		}
		// The base class handles the error last, after this screen's list state is settled.
		super.onTaskError(request,ex);
	}

	/**
	 * Applies one page of orders. Example with totalCount 25: page 1 leaves 10 rows and pageIndex
	 * becomes 2, page 2 leaves 20 and pageIndex becomes 3, page 3 reaches 25 and the list is
	 * marked as the last page.
	 */
	private void processRecentOrdersResponse(JSONObject result) {
		GetRecentOrdersResp resp = JSONObject.parseObject(
				result.toString(), GetRecentOrdersResp.class);
		if (resp != null) {
			// The server's has-more flags become the next request's query flags, so each business
			// line is only queried while it still has rows.
			if (resp.recentOrderCountFlag != null) {
				queryFlag.queryFlightOrderFlag = resp.recentOrderCountFlag.hasMoreFlightOrderFlag;
				queryFlag.queryHotelOrderFlag = resp.recentOrderCountFlag.hasMoreHotelOrderFlag;
				queryFlag.queryOMSOrderFlag = resp.recentOrderCountFlag.hasMoreOMSOrderFlag;
				queryFlag.queryShortRentFlag = resp.recentOrderCountFlag.hasMoreShortRentOrderFlag;
				queryFlag.querySceneryTicketFlag = resp.recentOrderCountFlag.hasMoreSceneryTicketOrderFlag;
			}
			// Checked before pageIndex is advanced below, so it still names the page just
			// received.
			if (pageIndex == 1) {
				recentOrderListView.onRefreshComplete();
			} else {
				recentOrderListView.onLoadMoreComplete();
			}
			// Lazily created for the pending-payment and not-travelled modes, where initData never
			// calls updateSelectedView.
			if (recentOrderAdapter == null) {
				recentOrderAdapter = new MyElongRecentOrderAdapter(this,
						new RecentOrderClickListenerImpl());
				recentOrderListView.setAdapter(recentOrderAdapter);
			}
			// The second argument is false for page 1 and true for every later page.
			recentOrderAdapter.setData(resp.recentOrderInfos,
					pageIndex != 1);
			int currentCount = recentOrderAdapter.getCount();
			// Page 1 also records the server total and scrolls back to the top.
			if (pageIndex == 1) {
				totalCount = resp.totalCount;
				recentOrderListView.setSelection(0);
			}
			// More pages remain only while the loaded row count is below totalCount.
			if (currentCount < totalCount) {
				pageIndex++;
				recentOrderListView.cancelLastPage();
			} else {
				recentOrderListView.setLastPage();
			}

			// The empty view follows the row count after this page is applied.
			showNoResultView(currentCount <= 0);
		}
	}

	/**
	 * 是否显示无查询结果的提示文案
	 * 
	 * @param isNoResult
	 */
	private void showNoResultView(boolean isNoResult) {
		// The empty text depends on the selected tab: all, valid or cancelled orders.
		if (isNoResult) {
			noResultLayout.setVisibility(View.VISIBLE);
			switch (currentSelectTab) {
			case 0:
				noResultView.setEmptyText(R.string.empty_order_tip);
				break;
			case 1:
				noResultView.setEmptyText(R.string.empty_effect_tip);
				break;
			case 2:
				noResultView.setEmptyText(R.string.empty_canclable_tip);
				break;
			default:
				break;
			}
		} else {
			noResultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param order
	 */
	private void cancelOrder(final RecentHotelOrderInfo order) {
		// Asks for confirmation; only the positive button sends the cancel request, whose success
		// reply in onTaskPost reloads the list.
		DialogUtils.showConfirmDialog(this,
				getString(R.string.cancel_order_prompt), null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							try {
								JSONObject param = new JSONObject();
								param.put("CardNo", User.getInstance()
										.getCardNo());
								// The order id is sent as the string the row holds.
								param.put("OrderNo", order.orderId);
								RequestOption req = new RequestOption();
								req.setJsonParam(param);
								requestHttp(req, MyElongAPI.cancelHotelOrder,
										StringResponse.class, true);
							} catch (Exception e) {
								LogWriter.sendCrashLogToServer(e, 0);
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						case DialogInterface.BUTTON_NEUTRAL:
							break;
						}
					}
				}, Integer.valueOf(1));
	}

	/**
	 * 订单修改
	 */
	private void editOrder(RecentHotelOrderInfo order) {
		// Remembers the order id for the URL template. A stored token pair skips the session
		// check; otherwise a session token is required before requesting the template, and without
		// one the login page opens for a result.
		edit_orderNo = order.orderId;
		String wxToken = WXSharedPreferencesTools.getInstance().getToken(
				MyElongRecentOrdersActivity.this);
		String wxRefreshToken = WXSharedPreferencesTools.getInstance()
				.getRefreshToken(MyElongRecentOrdersActivity.this);
		// Both tokens must be non-null for this shortcut; a single stored token falls through to
		// the session check.
		if (wxToken != null && wxRefreshToken != null) {
			edit_accessToken = wxToken;
			edit_refreshToken = wxRefreshToken;
			requestGetAppConfig();
			return;
		} else {
			try {
				String sessionToken = User.getInstance()
						.getSessionToken();
				if (!MyElongUtils.isEmpty(sessionToken)) {
					requestGetAppConfig();
				} else {
					Intent loginIntent = new Intent(
							MyElongRecentOrdersActivity.this,
							LoginActivity.class);
					loginIntent.putExtra("comefrom",
							5);
					startActivityForResult(loginIntent,ACTIVITY_LOGIN);
				}
			} catch (Exception e) {
				LogWriter.logException(
						"PluginBaseActivity", 
						"",
						e);
			}
		}
	}

	/**
	 * Requests the edit-order URL template by AppKey; tag 17 routes the reply to the edit branch
	 * of onTaskPost.
	 */
	private void requestGetAppConfig() {
		try {
			JSONObject param = new JSONObject();
			param.put("AppKey",
					getString(R.string.android_editorderurl_new));
			RequestOption req = new RequestOption();
			req.setJsonParam(param);
			req.setTag(JSONTASK_GETAPPCONFIG_EDITODER);
			requestHttp(req, MyElongAPI.getAppConfig, StringResponse.class, true);
		} catch (JSONException e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	/**
	 * 修改或取消订单
	 */
	private void editOrCancelOrder(
			final RecentHotelOrderInfo order) {
		// Row order fixes the meaning of the picked position: 0 edits, 1 cancels.
		String[] actions = { "修改订单", "取消订单" };
		ArrayAdapter<String> m_callAdapter = new ArrayAdapter<String>(this,
				R.layout.checklist_item, R.id.checklist_item_text, actions);
		IValueSelectorListener selectorListener = new IValueSelectorListener() {

			@Override
			public void onValueSelected(int mTag, Object... values) {
				// Only tag 0 is handled, the tag this method passes to popupValueSingleCheckList.
				switch (mTag) {
				case 0:
					// The picked row index arrives as the first value and is converted to int.
					int position = MyElongUtils.convertToInt(values[0], 0);
					switch (position) {
					case 0:
						editOrder(order);
						break;
					case 1:
						cancelOrder(order);
						break;
					}
					MVTTools.recordClickEvent(MVT_PAGE_EVENT, "modify_cancel");
					break;
				}
			}

		};
		DialogUtils.popupValueSingleCheckList(this, 0,
				getString(R.string.hotelorder_selectaction), m_callAdapter, -1,
				selectorListener);
	}

	/**
	 * 联系酒店
	 */
	private void callHotel(RecentHotelOrderInfo order) {
		// Calls only the first number when the hotel lists several. Example: "A、B" offers A. With
		// no number a warning toast is shown and no dialog opens.
		final String phoneO = order.hotelPhone;
		final String hotelTel;
		if (MyElongUtils.isEmptyString(phoneO)) {
			hotelTel = null;
		} else {
			hotelTel = phoneO;
		}
		if (MyElongUtils.isEmpty(hotelTel)) {
			DialogUtils.showToast(MyElongRecentOrdersActivity.this,
					getString(R.string.hotelorder_notel_warning), true);
			return;
		} else {
			String tel;
			if (hotelTel.contains("、"))
				tel = hotelTel.substring(0, hotelTel.indexOf("、"));
			else
				tel = hotelTel;
			final String s = tel;
			DialogUtils.showConfirmDialog(MyElongRecentOrdersActivity.this,
					getString(R.string.hotelorder_callhotel) + tel, null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ignored while the window is locked.
							if(isWindowLocked())
							{
								return ;
							}
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// With auto-test on, confirming does not dial.
								if (IConfig.getAutoTestOn()) {
									return;
								}
								try {
									// Dial failures are logged rather than shown.
									Utils.callServerPhone(
											MyElongRecentOrdersActivity.this, s);

									
								} catch (Exception e) {
									LogWriter
									.logException(
											"PluginBaseActivity", 
											"",
											e);
								}
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							case DialogInterface.BUTTON_NEUTRAL:
								break;
							}
						}
					});
		}

	}

	/**
	 * 酒店订单点评
	 */
	private void commentHotel(RecentHotelOrderInfo order) {
		// Opens the comment page with a CommentHotelInfo serialized to JSON: hotel id and name,
		// order id, room type, ClickStatus 1 and business type H.
		Intent intent = new Intent(MyElongRecentOrdersActivity.this,
				MyElongHotelCommentFillinActivity.class);
		CommentHotelInfo commentInfo = new CommentHotelInfo();
		commentInfo.HotelId = order.hotelId;
		commentInfo.HotelName = order.hotelName;
		commentInfo.OrderID = order.orderId;
		commentInfo.ClickStatus = 1;
		commentInfo.roomTypeName = order.roomTypeName;
		commentInfo.businessType = "H";
		intent.putExtra("commentData", JSON.toJSONString(commentInfo));
		startActivity(intent);
		
		MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderreview");
	}

	/**
	 * 获取酒店详情，用于推荐其他同类型酒店
	 */
	private void getHotelDetailForRecommend(RecentHotelOrderInfo order) {
		// Requests hotel details for a stay from today to tomorrow with tag 11, so onTaskPost
		// opens a nearby hotel search.
		JSONObject obj = new JSONObject();
		try {
			obj.put("HotelId", order.hotelId);
			Calendar indata = CalendarUtils.getCalendarInstance();
			Calendar outdata = (Calendar) indata.clone();
			outdata.set(Calendar.DATE, outdata.get(Calendar.DATE) + 1);
			obj.put("CheckInDate", MyElongUtils.toJSONDate(indata));
			obj.put("CheckOutDate", MyElongUtils.toJSONDate(outdata));
            // Trace ids tie the later search to this screen's recommend entrance.
            obj.put(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails
                    .getStrEntraceId());
            obj.put(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails
                    .getStrActivityId());
            obj.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());

			RequestOption req = new RequestOption();
			req.setJsonParam(obj);
			req.setTag(JSONTASK_GET_HOTELDETAILS_FOR_RECOMMEND);
			requestHttp(req, MyElongAPI.getHotelDetailWithoutProduct,
					StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity","", e);
		}
	}

	/**
	 * 根据酒店Id和导航目标酒店的坐标获取酒店信息
	 */
	private void getHotelDetailForGuideMe(RecentHotelOrderInfo order) {
		// Same request as getHotelDetailForRecommend plus the isNewJavaApi, isGetRequest and Key
		// fields, with tag 10, so the reply opens the hotel map page.
		try {
			RequestOption option = new RequestOption();
			JSONObject obj = new JSONObject();
			obj.put("isNewJavaApi", true);
			obj.put("isGetRequest", true);
			obj.put("Key", AppConstants.NEW_API_SECRET_KEY);
			obj.put("HotelId", order.hotelId);
			Calendar indata = CalendarUtils.getCalendarInstance();
			Calendar outdata = (Calendar) indata.clone();
			outdata.set(Calendar.DATE, outdata.get(Calendar.DATE) + 1);
			obj.put("CheckInDate", MyElongUtils.toJSONDate(indata));
			obj.put("CheckOutDate", MyElongUtils.toJSONDate(outdata));
            obj.put(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails
                    .getStrEntraceId());
            obj.put(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails
                    .getStrActivityId());
            obj.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());
			option.setJsonParam(obj);
			option.setTag(JSONTASK_GET_HOTELDETAILS_FOR_GUIDEME);
			requestHttp(option, MyElongAPI.getHotelDetailWithoutProduct, StringResponse.class, 
					true);
		} catch (Exception e) {
			LogWriter
					.logException("PluginBaseActivity", "", e);
		}
	}

	/**
	 * 酒店再次预订
	 */
	private void rebookHotel(RecentHotelOrderInfo order) {
		// Opens the hotel details page from only the hotel id and city name; orderEntrance 1008 is
		// passed as-is and the trace id is left empty.
		try {
			Intent intent = Mantis.getPluginIntent(MyElongRecentOrdersActivity.this,
					RouteConfig.HotelDetailsActivity.getPackageName(),
					RouteConfig.HotelDetailsActivity.getAction());
			HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
			refreshParams.HotelId = order.hotelId;
			refreshParams.CityName = order.cityName;
			intent.putExtra("HotelInfoRequestParam",
					JSONObject.toJSONString(refreshParams));
			intent.putExtra("orderEntrance",
					1008);
            intent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails
                    .getStrEntraceId());
            intent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithRecentOrderToHotelDetails
                    .getStrActivityId());
            intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
			startActivity(intent);
			
		} catch (PackageManager.NameNotFoundException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}
	}

	/**
	 * 酒店催单
	 */
	private void urgeOrder(RecentHotelOrderInfo order) {
		// Sends the order id as a long with 0L as the fallback; the reply's message is shown by
		// onTaskPost.
		JSONObject params = new JSONObject();
		try {
			params.put("isGetRequest", true);
			params.put("OrderNo", MyElongUtils.convertToLong(order.orderId, 0L));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestOption req = new RequestOption();
		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.urgeConfirmOrder, StringResponse.class, true);
		
	}

	/**
	 * 重新获取订单详情
	 * @param order
	 * @param tagId
	 */
	private void requestOrderDetail(RecentHotelOrderInfo order,
			int tagId) {
		// Stores the order first, because startPayment later reads its insurance price and pay
		// types from this field; a second pay click before the reply replaces it.
		hotelOrderForPayment = order;
		JSONObject obj = new JSONObject();
		try {
			obj.put("CardNo", User.getInstance().getCardNo());
			// The order id is sent as a long, converted with 0L as the fallback.
			obj.put("OrderNo", MyElongUtils.convertToLong(order.orderId, 0L));
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestOption req = new RequestOption();
		req.setJsonParam(obj);
		// Every payment-type button passes tag 12, so all of them reach startPayment.
		req.setTag(tagId);
		requestHttp(req, MyElongAPI.getHotelOrder, StringResponse.class, true);
	}

	/**
	 * 回访
	 */
	private void gotoFeedBack(RecentHotelOrderInfo order) {
		// Remembers the order id for the feedback URL, then requests the template when a stored
		// token pair or a session token exists; otherwise it opens the login page.
		this.orderNo = order.orderId;
		String wxToken = WXSharedPreferencesTools.getInstance().getToken(
				MyElongRecentOrdersActivity.this);
		String wxRefreshToken = WXSharedPreferencesTools.getInstance()
				.getRefreshToken(MyElongRecentOrdersActivity.this);
		if (wxToken != null && wxRefreshToken != null) {
			this.accessToken = wxToken;
			this.refreshToken = wxRefreshToken;
			requestFeedbackUrl();
			return;
		} else {
			JSONObject param = new JSONObject();
			if (param == null) {
				requestFeedbackUrl();
				return;
			}
			try {
				String sessionToken = User.getInstance()
						.getSessionToken();
				if (!MyElongUtils.isEmptyString(sessionToken)) {
					requestFeedbackUrl();
				} else {
					Intent loginIntent = new Intent(
							MyElongRecentOrdersActivity.this,
							LoginActivity.class);
					loginIntent.putExtra("comefrom",
							5);
					// This login is started without a result code, so returning from it does not
					// reload the list.
					startActivity(loginIntent);
				}
			} catch (JSONException e) {
				LogWriter.logException(
						"PluginBaseActivity", "", e);
				requestFeedbackUrl();
				return;
			}
		}
	}

	/**
	 * Requests the feedback URL template by AppKey; tag 15 routes the reply to gotoFeedbackPage.
	 */
	private void requestFeedbackUrl() {
		JSONObject param = new JSONObject();
		if (param == null) {
			showCanotFeedbackInfo();
			return;
		}
		try {
			param.put("AppKey", getString(R.string.android_checkinfeedbackurl));
		} catch (JSONException e) {
			LogWriter.sendCrashLogToServer(e, 0);
			showCanotFeedbackInfo();
			return;
		}
		RequestOption req = new RequestOption();
		req.setJsonParam(param);
		req.setTag(JSONTASK_GETAPPCONFIG);
		requestHttp(req, MyElongAPI.getAppConfig, StringResponse.class, true);

	}

	/**
	 * Shared toast for every case where the feedback page cannot be built.
	 */
	private void showCanotFeedbackInfo() {
		DialogUtils.showToast(MyElongRecentOrdersActivity.this,
				getString(R.string.hotel_order_feedback_error), true);
	}

	/**
	 * Hides a domestic hotel order for the current card number; the row is removed only after the
	 * reply succeeds.
	 */
	private void sendDeleteOrderRequest(String orderId) {
		JSONObject param = new JSONObject();
		param.put("CardNo", User.getInstance().getCardNo());
		param.put("OrderNo", orderId);
		RequestOption req = new RequestOption();
		req.setJsonParam(param);
		requestHttp(req, MyElongAPI.updateOrderHideStatus, StringResponse.class, true);
		
	}

	/**
	 * Confirmation for hiding a domestic hotel order; the row position was already stored in
	 * deletePosition by the click handler.
	 */
	private void handleDeleteHotelOrder(final RecentHotelOrderInfo hotelOrder) {
		DialogUtils.showConfirmDialog(this, "删除订单", getString(R.string.recent_hotel_order_delete_tip), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isWindowLocked())
				{
					return ;
				}
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Only the positive button sends the request and records the delete event.
					sendDeleteOrderRequest(hotelOrder.orderId);
					
					MVTTools.recordClickEvent(MVT_PAGE_EVENT, "h_orderdelete");
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Opens the ticket map for the scenery, converting each coordinate string to double. Nothing
	 * opens when the order or its address is null, and a non-numeric coordinate throws and is
	 * logged.
	 */
	private void enterTicketMapActivity(RecentSceneryTicketOrderInfo orderInfo) {
		try {
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "spot_tospot");
			
			Intent intent = Mantis.getPluginIntent(this,
					RouteConfig.TicketMapActivity.getPackageName(),
					RouteConfig.TicketMapActivity.getAction());
			if (orderInfo != null && orderInfo.address != null) {
				TicketAddress address = new TicketAddress();
				address.addressDesc = orderInfo.address.addressDesc;
				// An empty coordinate string becomes 0 instead of being parsed.
				address.baiduLat = MyElongUtils.isEmptyString(orderInfo.address.baiduLat)? 0 :Double.parseDouble(orderInfo.address.baiduLat);
				address.baiduLon = MyElongUtils.isEmptyString(orderInfo.address.baiduLon)?0:Double.parseDouble(orderInfo.address.baiduLon);
				address.googleLat = MyElongUtils.isEmptyString(orderInfo.address.googleLat)?0:Double.parseDouble(orderInfo.address.googleLat);
				address.googleLon =  MyElongUtils.isEmptyString(orderInfo.address.googleLon)? 0:Double.parseDouble(orderInfo.address.googleLon);
						
				intent.putExtra(
						"ticket_map_address",
						JSONObject.toJSONString(address));
				intent.putExtra("scenery_name", orderInfo.sceneryName);
				// mapParams are serialized with the second argument true.
				intent.putExtra("mapParams", JSON.toJSONString(orderInfo.mapParams,true));
				startActivity(intent);
			}

		} catch (Exception e) {
			LogWriter.logException(
					"PluginBaseActivity",
					-2,
					e);
		}

	}

	/**
	 * Asks for a pay token, storing the three order values in the request so
	 * processGetTicketPayTokenResponse can read them back with the reply.
	 */
	private void sendGoToTicketPayRequest(RecentSceneryTicketOrderInfo ticketOrder) {
        try {
            RequestOption option = new RequestOption();
            JSONObject param = new JSONObject();
            param.put(JSON_REQUEST_APP_GORDER_ID,
            		ticketOrder.gorderId);
            param.put(JSON_REQUEST_APP_SCENERY_NAME,
            		ticketOrder.sceneryName);
            param.put(JSON_REQUEST_APP_ORDER_ID,
            		ticketOrder.orderId);
            option.setJsonParam(param);
            requestHttp(option, MyElongAPI.getTicketPayToken, StringResponse.class, true);
        } catch (Exception e) {
        	LogWriter.sendCrashLogToServer(e, 0);
        }
		
	}

	
/**
 * Confirmation for hiding an international hotel order; the row position was stored beforehand in
 * deletePosition.
 */
private void handleDeleteGlobalHotelOrder(final RecentIhotelOrderInfo hotelOrder) {
	DialogUtils.showConfirmDialog(this, "删除订单", getString(R.string.recent_hotel_order_delete_tip), new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(isWindowLocked())
			{
				return ;
			}
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "i_newly_orderdelete");
				sendDeleteIHotelOrderRequest(hotelOrder);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;

			default:
				break;
			}
		}
	});
}

private void sendDeleteIHotelOrderRequest(RecentIhotelOrderInfo iHotelOrder) {
    RequestOption option = new RequestOption();
    JSONObject param = new JSONObject();
	param.put("CardNo", User.getInstance().getCardNo());
	param.put("OrderNo", iHotelOrder.gorderId);
	param.put(
			"UserIP",
			MyElongUtils.isEmptyString(MyElongUtils
							.getLocalIpAddress())? "127.0.0.1" : MyElongUtils
							.getLocalIpAddress());

	option.setJsonParam(param);
	requestHttp(option,
			MyElongAPI.updateInternationaOrderHideStatus, StringResponse.class,true);
}

	/**
	 * 根据订单信息跳转至对应的酒店支付页面
	 * @param obj
	 * @param paytype
	 * @param orderno
	 * @param hotelname
	 * @param submitParam
	 */
	private void startPayment(JSONObject obj, int paytype, long orderno,
			String hotelname, HotelOrderSubmitParam submitParam) {
		// Picks the payment page from the order JSON, then fills the shared extras. Example:
		// isBooking false, paymentFlowType 0 and paytype 1 give the prepay counter, while paytype
		// 2 gives the vouch counter. Any exception is logged and no page opens.
		try {
			Intent intent = null;

			// paymentFlowType and isBooking are boxed values read from the reply, and isBooking is
			// unboxed directly.
			Integer paymentFlowType = obj.getInteger("paymentFlowType");
			String VouchSet = obj.getString("VouchSet");
			boolean isBooking = obj.getBoolean("isBooking");
			if (isBooking) {
				intent = Mantis.getPluginIntent(this,
						ActivityConfig.BookingHotelPaymentCounter
								.getPackageName(),
						ActivityConfig.BookingHotelPaymentCounter
								.getActivityName());
			} else {
				// Flow type 0 splits on the pay type: 1 prepay, anything else vouch.
				if (paymentFlowType == 0) {
					if (paytype == 1) {
						intent = Mantis
								.getPluginIntent(
										this,
										RouteConfig.PreHotelPaymengCounterImpl
												.getPackageName(),
										RouteConfig.PreHotelPaymengCounterImpl
												.getAction());
					} else {
						intent = Mantis
								.getPluginIntent(
										this,
										RouteConfig.VouchHotelPaymengCounterImpl
												.getPackageName(),
										RouteConfig.VouchHotelPaymengCounterImpl
												.getAction());
					}
				} else if (paymentFlowType == 1) {
					intent = Mantis.getPluginIntent(this,
							RouteConfig.PreHotelPaymengXYZ.getPackageName(),
							RouteConfig.PreHotelPaymengXYZ.getAction());
					// Flow type 1 with creditChannelId dumiao_dumiaopay also passes payType 3.
					String creditChannelId = obj.getString("creditChannelId");
					if(StringUtils.isNotEmpty(creditChannelId) && creditChannelId.equals("dumiao_dumiaopay"))
					{
						intent.putExtra("payType", 3);
					}
				} else if (paymentFlowType == 2) {
					// Flow type 2 splits on VouchSet: CreditCard versus any other value.
					if (VouchSet.equals("CreditCard")) {
						intent = Mantis.getPluginIntent(
								this,
								RouteConfig.PreHotelPaymengFlashLive
										.getPackageName(),
								RouteConfig.PreHotelPaymengFlashLive
										.getAction());
					} else {
						intent = Mantis.getPluginIntent(this,
								RouteConfig.PreHotelPaymengFlashLiveGuarantee
										.getPackageName(),
								RouteConfig.PreHotelPaymengFlashLiveGuarantee
										.getAction());
					}
				}
			}
			
			// Reads the order stored by requestOrderDetail, not the reply, so that call must run
			// before this one.
			BigDecimal insurancePrice = hotelOrderForPayment.insurancePrice;
            // Only an insurance price whose integer part is above 0 adds the remark; 0.5 yields
            // intValue 0 and adds nothing.
            if (insurancePrice != null && insurancePrice.intValue() > 0) {
                String formatStr = "(含%1$s保险)";
                intent.putExtra(
                        "Payment_PriceRemark",
                        String.format(
                                formatStr,
                                "￥"
                                        + MyElongUtils.doubleFormat(insurancePrice.doubleValue())));
            }
            // isVouchInsurance true maps to 1, otherwise 0.
            boolean isVouchInsurance = obj.getBoolean("isVouchInsurance");
            int cancelingCoverage = 0;
            if(isVouchInsurance)
            {
            	cancelingCoverage = 1;
            }
            intent.putExtra("bundle_key_4_canceling_coverage", cancelingCoverage);

			// The first listed pay type is passed as productId; an empty or null list omits it.
			List<String> payTypes = hotelOrderForPayment.PayTypes;
			if (payTypes != null && payTypes.size() > 0) {
				intent.putExtra("productId", payTypes.get(0));
			}

			// Order number and trade fields come from the fresh reply, not from the list row.
			intent.putExtra("orderId", String.valueOf(orderno));
			intent.putExtra("hotelName", hotelname);
			intent.putExtra("totalPrice", obj.getDouble("payAmount"));
			intent.putExtra(
					"weiXinProductName",
					"示例酒店（酒店订单ID："
					+ String.valueOf(orderno) + ")");
			intent.putExtra("tradeToken", obj.getString("tradeNo"));
			intent.putExtra("notifyUrl", obj.getString("notifyUrl"));
			intent.putExtra("isCanback", true);
			// payFrom is 0 for paytype 1 and 5 for every other pay type.
			intent.putExtra("payFrom",
					paytype == 1 ? 0 : 5);
			intent.putExtra("isCanback", true);

			intent.putExtra("descTitle",
					submitParam.HotelName);

			// Subheading is room type, a tab, then the room count in parentheses, followed by the
			// ticket description when one is present.
			String ticketDesc = obj.getString("ticketDesc");
			if (!MyElongUtils.isEmpty(ticketDesc)) {
				intent.putExtra("descSubhead", submitParam.RoomTypeName
						+ "\t（" + submitParam.RoomCount + "间）（"
						+ ticketDesc + "）");
			} else {
				intent.putExtra("descSubhead", submitParam.RoomTypeName
						+ "\t（" + submitParam.RoomCount + "间）");
			}
			// Arrival and leave dates are reformatted for display and combined through the
			// customer_state2 string resource.
			String checkinDate = MyElongUtils.formatJSONDate(
					"MM月dd日", submitParam.getArriveDate());
			String checkoutDate = MyElongUtils.formatJSONDate(
					"MM月dd日", submitParam.getLeaveDate());
			String checkinoutInfo = getString(
					R.string.customer_state2, checkinDate,
					checkoutDate);
			// Night count is the day interval from arrival to leave, so dates two days apart give
			// 共2晚.
			String nightInfo = "共"
					+ MyElongUtils.getIntervalDays(
							submitParam.LeaveDate,
							submitParam.ArriveDate) + "晚";
			intent.putExtra("descInfo", checkinoutInfo + "\t"
					+ nightInfo);

			intent.putExtra("footInfo1", submitParam.CancelDescription);

			// Started for a result so the list reloads after payment returns.
			startActivityForResult(intent,ACTIVITY_SECOND_PAY);
		} catch (Exception e) {
			LogWriter.logException(
					"PluginBaseActivity", null, e);
		}
	}

	/**
	 * Builds display parameters for the payment page. The vouch amount is the third-party payment
	 * amount when positive, otherwise the order sum: with no payment info, 0 falls back to
	 * SumPrice.
	 */
	private HotelOrderSubmitParam prepareSubmitParam(int paytype,
			double sumprice, String hotelname, String hotelid,
			String checkindate, String checkoutdate, String roomtype,
			int roomcount, Double priceforpayment, String prepayDesc,
			String vouchDesc) {
		HotelOrderSubmitParam hosparams = new HotelOrderSubmitParam();
		hosparams.VouchMoney = priceforpayment > 0 ? priceforpayment
				: sumprice;
		hosparams.PayType = paytype;
		// Prepay text is the default cancel description; the branch below may replace it.
		hosparams.CancelDescription = prepayDesc;
		hosparams.ArriveDate = MyElongUtils.parseDate(checkindate);
		hosparams.LeaveDate = MyElongUtils.parseDate(checkoutdate);
		hosparams.HotelName = hotelname;
		hosparams.HotelId = hotelid;
		hosparams.RoomTypeName = roomtype;
		hosparams.RoomCount = roomcount;
		// Prepay orders with a prepay rule keep it. Otherwise a non-empty vouch rule wins: paytype
		// 2 with rules A and B gives B. With no vouch rule the prepay text stays.
		if (paytype == 1
				&& !MyElongUtils.isEmpty(prepayDesc)) {
			hosparams.CancelDescription = prepayDesc;
		} else {
			if (!MyElongUtils.isEmpty(vouchDesc)) {
				hosparams.CancelDescription = vouchDesc;
			}
		}
		return hosparams;
	}

	/**
	 * Routes each row button from the adapter to this activity. Several payment actions share
	 * requestOrderDetail with tag 12, and delete buttons record the row position before asking for
	 * confirmation.
	 */
	private class RecentOrderClickListenerImpl implements
			RecentOrderClickListener {

		@Override
		public void onClick_hotel_guideme(RecentHotelOrderInfo hotelOrder) {
			/* 导航去 */
			getHotelDetailForGuideMe(hotelOrder);
		}

		@Override
		public void onClick_hotel_againorder( RecentHotelOrderInfo hotelOrder) {
			/* 再次预订 */
			rebookHotel(hotelOrder);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderagain");
		}

		@Override
		public void onClick_hotel_urge(RecentHotelOrderInfo hotelOrder) {
			/* 催单 */
			urgeOrder(hotelOrder);
		}

		/**
		 * Pay, assure, repay, revouch, credit vouch and booking pay all refetch the order and end
		 * in startPayment.
		 */
		@Override
		public void onClick_hotel_pay(RecentHotelOrderInfo hotelOrder) {
			/* 付款 */
			requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
		}

		@Override
		public void onClick_hotel_assure(RecentHotelOrderInfo hotelOrder) {
			/* 担保 */
			requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
		}

		@Override
		public void onClick_hotel_feedback(RecentHotelOrderInfo hotelOrder) {
			/* 回访 */
			gotoFeedBack(hotelOrder);
		}

		/**
		 * Refuse reason, fail reason and order progress all open the same order flow page with the
		 * order id as a long.
		 */
		@Override
		public void onClick_hotel_refusereason(
				RecentHotelOrderInfo hotelOrder) {
			try {
				/* 不通过原因 */
				Intent intent = Mantis.getPluginIntent(MyElongRecentOrdersActivity.this,
						RouteConfig.HotelOrderFlowActivity.getPackageName(),
						RouteConfig.HotelOrderFlowActivity.getAction());
				intent.putExtra("OrderNo",
						MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "refusereason");
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", "", e);
			}
		}

		/**
		 * Quick rebooking uses the same page as book again and differs only in the recorded event.
		 */
		@Override
		public void onClick_hotel_continueorder(RecentHotelOrderInfo hotelOrder) {
			/* 快速续订 */
			rebookHotel(hotelOrder);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "quickbook");
		}

		@Override
		public void onClick_hotel_failreason(RecentHotelOrderInfo hotelOrder) {
			try {
				/* 失败原因 */
				Intent intent = Mantis.getPluginIntent(MyElongRecentOrdersActivity.this,
						RouteConfig.HotelOrderFlowActivity.getPackageName(),
						RouteConfig.HotelOrderFlowActivity.getAction());
				intent.putExtra("OrderNo",
						MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "failreason");
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", "", e);
			}
		}

		@Override
		public void onClick_hotel_orderprogress(RecentHotelOrderInfo hotelOrder) {
			try {
				/* 查看订单处理进度 */
				Intent intent = Mantis.getPluginIntent(MyElongRecentOrdersActivity.this,
						RouteConfig.HotelOrderFlowActivity.getPackageName(),
						RouteConfig.HotelOrderFlowActivity.getAction());
				intent.putExtra("OrderNo",
						MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderprocess");
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", "", e);
			}
		}


		@Override
		public void onClick_hotel_ordereditandcancel(
				RecentHotelOrderInfo hotelOrder) {
			/* 修改取消单 */
			editOrCancelOrder(hotelOrder);
		}

		@Override
		public void onClick_hotel_ordercall(RecentHotelOrderInfo hotelOrder) {
			/* 联系酒店 */
			callHotel(hotelOrder);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "contacthotel");
		}

		@Override
		public void onClick_hotel_ordercomment(RecentHotelOrderInfo hotelOrder) {
			/* 点评 */
			commentHotel(hotelOrder);
		}

		@Override
		public void onClick_hotel_ignore(RecentHotelOrderInfo hotelOrder,
				int position) {
			/* 不推荐 */
		}

		@Override
		public void onClick_hotel_orderedit(RecentHotelOrderInfo hotelOrder) {
			/* 修改 */
			editOrder(hotelOrder);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "ordermodify");
		}

		@Override
		public void onClick_hotel_ordercancel(RecentHotelOrderInfo hotelOrder) {
			/* 取消 */
			cancelOrder(hotelOrder);
		}

		@Override
		public void onClick_hotel_recommend(RecentHotelOrderInfo hotelOrder) {
			/* 推荐其他同类型酒店 */
			getHotelDetailForRecommend(hotelOrder);
		}

		/**
		 * Opens the trade flow page, choosing BusinessType from the order's payment value.
		 */
		@Override
		public void onClick_hotel_tradedetail(RecentHotelOrderInfo hotelOrder) {
			/* 交易明细 */
			try {
				Intent intent = Mantis
						.getPluginIntent(
								MyElongRecentOrdersActivity.this,
								RouteConfig.HotelOrderTradeFlowActivity
										.getPackageName(),
								RouteConfig.HotelOrderTradeFlowActivity
										.getAction());
				intent.putExtra(
						"OrderNo",
						MyElongUtils.convertToLong(hotelOrder.orderId, 0L));
				int businessType;
				if(hotelOrder.payment ==1 )
				{
					businessType = BIZTYPE_HOTEL_PREPAY;
				}else
				{
					businessType = BIZTYPE_HOTEL;
				}
				intent.putExtra(
						"BusinessType",
						businessType);
				startActivity(intent);
				
				MVTTools.recordClickEvent(MVT_PAGE_EVENT, "orderlog");
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", "", e);
			}

		}

		/**
		 * Only records the click; no page opens.
		 */
		@Override
		public void onClick_hotel_applycashback(
				RecentHotelOrderInfo hotelOrder, View view) {
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "getcash");
		}

		/**
		 * Position is stored before the dialog so the success reply can remove the right row.
		 */
		@Override
		public void onClick_hotel_deleteorder(RecentHotelOrderInfo hotelOrder,
				int position) {
			deletePosition = position;
			handleDeleteHotelOrder(hotelOrder);
		}

		@Override
		public void onClick_hotel_repay(RecentHotelOrderInfo hotelOrder) {
			requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
		}

		@Override
		public void onClick_hotel_revouch(RecentHotelOrderInfo hotelOrder) {
			requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
		}

		/**
		 * The order id is parsed strictly with Long.parseLong before opening the resale page.
		 */
		@Override
		public void onClick_hotel_transferSell(RecentHotelOrderInfo hotelOrder) {
			if(hotelOrder != null){
				long orderId = Long.parseLong(hotelOrder.orderId);
				gotoSellOrderToOthers(orderId);
			}
		}
		
		@Override
		public void onClick_hotel_creditVouch(RecentHotelOrderInfo hotelOrder) {
			requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
		}
		
		@Override
		public void onClick_hotel_bookingPay(RecentHotelOrderInfo hotelOrder) {
			requestOrderDetail(hotelOrder, JSONTASK_GET_ORDERDETAILS_FOR_PAY);
		}

		@Override
		public void onClick_ticket_gotospot(
				RecentSceneryTicketOrderInfo ticketOrder) {
			enterTicketMapActivity(ticketOrder);
		}

		/**
		 * The pay page opens only after the pay-token reply arrives.
		 */
		@Override
		public void onClick_ticket_gotopay(
				RecentSceneryTicketOrderInfo ticketOrder) {
			sendGoToTicketPayRequest(ticketOrder);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "spot_topay");
		}

		/**
		 * Same flow as the domestic delete, through the international hide API.
		 */
		@Override
		public void onClick_ihotel_deleteorder(
				RecentIhotelOrderInfo hotelOrder, int position) {
			deletePosition = position;
			handleDeleteGlobalHotelOrder(hotelOrder);
		}

		// The international-hotel buttons below came after this version of the list: no action here.
		@Override
		public void onClick_ihotel_ask_the_way(RecentIhotelOrderInfo hotelOrder, int position) {
		}

		@Override
		public void onClick_ihotel_comments(RecentIhotelOrderInfo hotelOrder, int position) {
		}

		@Override
		public void onClick_ihotel_guarantee(RecentIhotelOrderInfo hotelOrder, int position) {
		}

		@Override
		public void onClick_ihotel_pay(RecentIhotelOrderInfo hotelOrder, int position) {
		}

		@Override
		public void onClick_ihotel_reorder(RecentIhotelOrderInfo hotelOrder, int position) {
		}
	}
	
	/**
	 * Opens the transfer page with type 1 for a result; onActivityResult reloads the list only
	 * when it returns RESULT_OK.
	 */
	private void gotoSellOrderToOthers(long orderNo){
		try {
			Intent intent = Mantis.getPluginIntent(MyElongRecentOrdersActivity.this,
					ActivityConfig.HotelTransferRoomFillinActivity.getPackageName(),
					ActivityConfig.HotelTransferRoomFillinActivity.getActivityName());
			intent.putExtra("OrderNo",
					orderNo);
			intent.putExtra("type", 1);
			startActivityForResult(intent,ACTIVITY_RESELL);
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "h_transfer");
		} catch (Exception e) {
			LogWriter
			.logException(
					"PluginBaseActivity",
					-2,
					e);
		}
	}


	/**
	 * Fills the feedback URL template and opens it in WebViewActivity for a result. Channel id and
	 * version are placed in a header object and read back from it for {4} and {6}.
	 */
	private void gotoFeedbackPage(String url) {
		JSONObject header = new JSONObject();
		JSONObject headerValues = new JSONObject();
		headerValues.put("ChannelId", HttpHeader.getChannelId());
		headerValues.put("Version", HttpHeader.getAppVersion());
		header.put("Header", headerValues);
		// An empty template or no stored orderNo shows the cannot-feedback toast instead.
		if (MyElongUtils.isEmptyString(url)
				|| MyElongUtils.isEmptyString(header)
				|| MyElongUtils.isEmptyString(orderNo)) {
			showCanotFeedbackInfo();
			return;
		}
		JSONObject headerJson = header.getJSONObject("Header");
		String sessionToken = User.getInstance()
				.getSessionToken();
		// Without a session token the login page opens for a result, and the list reloads when it
		// returns.
		if (MyElongUtils.isEmpty(sessionToken)) {
			Intent loginIntent = new Intent(MyElongRecentOrdersActivity.this,
					LoginActivity.class);
			loginIntent.putExtra("comefrom", 5);
			startActivityForResult(loginIntent,ACTIVITY_LOGIN);
			return;
		} else {
			// Empty tokens become "" because String.replace throws on a null replacement.
			if (MyElongUtils.isEmpty(accessToken)) {
				accessToken = "";
			}
			if (MyElongUtils.isEmpty(refreshToken)) {
				refreshToken = "";
			}
			// Placeholders {0} to {8} receive the order id, token pair, card number, channel id,
			// the literal 3, app version, the literal 1 and the session token.
			String feedbackUrl = url.replace("{0}", orderNo + "")
					.replace("{1}", accessToken)
					.replace("{2}", refreshToken)
					.replace("{3}",User.getInstance().getCardNo() + "")
					.replace("{4}", headerJson.getString("ChannelId"))
					.replace("{5}",
							String.valueOf(
								3))
					.replace("{6}", headerJson.getString("Version"))
					.replace("{7}", "1").replace("{8}", sessionToken);
			Intent feedbackIntent = new Intent(
					MyElongRecentOrdersActivity.this, WebViewActivity.class);
			feedbackIntent.putExtra("title",
					getString(R.string.check_in_feed));
			feedbackIntent.putExtra("url", feedbackUrl);
			// Started for a result so the list reloads when the feedback page closes.
			startActivityForResult(feedbackIntent,ACTIVITY_FEEDBACK);
			
			MVTTools.recordClickEvent(MVT_PAGE_EVENT, "feedback");
			return;
		}
	}
}
