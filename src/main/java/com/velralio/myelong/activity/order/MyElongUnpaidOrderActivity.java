/*
 * Shows the user's unpaid orders in a paged pull-to-refresh list, and sends each kind of order
 * either to its detail screen or into a payment counter. Every server call goes through
 * requestHttp tagged with a MyElongAPI value. onTaskPost parses the string body as JSON and
 * dispatches on that tag to one handler. Pay buttons first store the tapped order in orderForPay,
 * busOrderForPay or globalOrerEntity and then fetch pay info, and the handler reads that stored
 * order to fill the counter intent. Results from most detail and counter screens reload page one
 * through onActivityResult.
 */
package com.velralio.myelong.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.dp.android.elong.wxapi.WXSharedPreferencesTools;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongUnpaidOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.others.HotelOrderEntity;
import com.velralio.myelong.entity.others.HotelOrderListEntity;
import com.velralio.myelong.entity.others.HotelOrderSubmitParam;
import com.velralio.myelong.entity.others.TicketPayTokenResponseData;
import com.velralio.myelong.entity.response.GlobalHotelPayResponse;
import com.velralio.myelong.enumerations.FlightType;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MathUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.paymentimpl.DefaultPaymentCounterImpl;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class MyElongUnpaidOrderActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * Request codes passed to startActivityForResult. onActivityResult reloads the list for most
	 * of them, but ACTIVITY_ORDER_DETAILS_GLOBAL and ACTIVITY_ORDER_PAY fall to its default
	 * branch, so returning from the global detail or global counter screens does not refresh.
	 */
	private static final int ACTIVITY_ORDER_DETAILS = 0;
	private static final int ACTIVITY_SECOND_PAY = 1;
	private static final int ACTIVITY_ORDER_DETAILS_GLOBAL = 5;
	private static final int ACTIVITY_ORDER_DETAILS_TRAIN = 8;
	private static final int ACTIVITY_ORDER_DETAILS_BUS = 9;
	private static final int ACTIVITY_PAYMENT_TRAIN = 10;
	private static final int ACTIVITY_PAYMENT_BUS = 11;
	private static final int ACTIVITY_PAYMENT_TICKET = 13;
	private static final int ACTIVITY_PAYMENT_LONG_LIVE = 14;
	/**
	 * These keys are written into the ticket pay-info request's JSON params by
	 * sendGoToTicketPayRequest and read back from that same request in
	 * processGetTicketPayInfoResponse, because the response itself does not carry the ids or the
	 * scenery name.
	 */
	private static final java.lang.String JSON_REQUEST_APP_ORDER_ID = "app_orderId";
	private static final java.lang.String JSON_REQUEST_APP_SCENERY_NAME = "app_sceneryName";
	private static final java.lang.String JSON_REQUEST_APP_GORDER_ID = "GorderId";
	private static final int ACTIVITY_ORDER_PAY = 6;

	/**
	 * Page name shared by the show event in initContentView and the click events recorded for
	 * ticket items and ticket payment.
	 */
	private String MVT_ORDER_NOT_PAID_PAGE = "userNotpaidOrderPage";

	private String TAG = MyElongUnpaidOrderActivity.class.getSimpleName();

	/**
	 * Formats StartTime and EndTime of the order-list request to second precision.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");

	private EmptyView noResultView;
	private SuperListView unpaidListView;

	private MyElongUnpaidOrderAdapter unpaidOrderAdapter;

	/**
	 * While true, onTaskPost drops every response. onSaveInstanceState and onDestroy set it;
	 * initContentView and onResume clear it again.
	 */
	private boolean isDestroy = false;

	/**
	 * Next page to request. It starts at 1, is reset to 1 by pull-down refresh and by returning
	 * screens, and only processGetUnpaidOrderListResponse advances it, after a full page arrives.
	 */
	private int pageIndex = 1;
	
	/**
	 * Order whose pay info is being fetched in the hotel and long-live flows. startPayment reads
	 * its insurance price and pay types, and processGetLongLiveTokenResp reads its dates and
	 * short-rent info. A later tap overwrites it.
	 */
	private HotelOrderEntity orderForPay;
	// 汽车票订单
	private HotelOrderEntity busOrderForPay;
	// 国际订单用于支付信息的补充
	private HotelOrderEntity globalOrerEntity;

	/**
	 * Button callbacks from the adapter rows. Each one routes the tapped order either to a
	 * pay-info request, whose response opens a counter, or straight to a counter built from the
	 * list entity.
	 */
	private MyElongUnpaidOrderAdapter.HotelOrderItemClickListener orderClickListener = new MyElongUnpaidOrderAdapter.HotelOrderItemClickListener() {

		@Override
		public void onClick_bt_pay(HotelOrderEntity order) {
			sendGetOrderDetailForHotelPayRequest(order);// 酒店支付
		}

		@Override
		public void onClick_bt_assure(HotelOrderEntity order) {
			sendGetOrderDetailForHotelPayRequest(order);
		}

		@Override
		public void onClick_bt_train_pay(HotelOrderEntity order) {
			// Only an elongOrderFlag of 1 opens the train counter, and it uses the trade number,
			// notify url and amount already on the list entity without any request. Other flags do
			// nothing.
			if (order.getElongOrderFlag() == 1) {// 火车订单支付
				gotoPayTrainOrder(order);
			}

		}

		@Override
		public void onClick_bt_bus_pay(HotelOrderEntity order) {
			sendGetBusPayInfoRequest(order.getGorderId());
			// The busOrderFirstPayInfo branch of onTaskPost writes the returned trade number,
			// notify url and amount into this stored order before opening the bus counter.
			busOrderForPay = order;
		}

		@Override
		public void onClick_bt_ticket_pay(HotelOrderEntity order) {
			sendGoToTicketPayRequest(order);
			MVTTools.recordClickEvent(MVT_ORDER_NOT_PAID_PAGE,
					"spot_gotoPay");
		}

		@Override
		public void onClick_bt_special_house_pay(HotelOrderEntity order) {
			if (order != null) {
				RecentOrderShortRentRespOrderInfo specialHouseOrder = order.recentOrderShortRentRespOrderInfo ;
				// A businessTypeId of "10003" goes through the long-live pay-token request. Any
				// other short-rent order, or one without short-rent info, opens the special-house
				// pay page directly from list data.
				if (specialHouseOrder != null && "10003".equals(specialHouseOrder.businessTypeId)) {
					getLongLivePayTokenRequest(order);
				} else {
					goToSpecialHousePayPage(order);
				}
			}
		}
	};
	/**
	 * Listener for the empty view's buttons: the left button opens hotel search unless the window
	 * is locked, and the right button does nothing.
	 */
	private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {

		@Override
		public void leftBtnClicked() {
			if (!isWindowLocked()) {
				MyElongUtils.gotoHotelSearch(MyElongUnpaidOrderActivity.this,
						ORDER_TYPE_UN_PAID);
			}
		}

		@Override
		public void rightBtnClicked() {

		}
	};

	/**
	 * Page size sent as PageSize. A response with fewer orders than this marks the list as
	 * finished.
	 */
	public static final int ORDER_COUNT_ONETIME = 10;

	private static final int ORDER_TYPE_UN_PAID = 1;

	/**
	 * initViewsAndDatas must run before initEvent, because initEvent attaches listeners to the
	 * views and adapter it creates. The first page is requested only after both, so its response
	 * finds the adapter in place.
	 */
	@Override
	protected void initContentView() {
		this.setContentView(R.layout.activity_unpaid_order);
		isDestroy = false;
		this.setHeader("待付款订单");
		initViewsAndDatas();

		initEvent();

		getOrderList(pageIndex);
		MVTTools.recordShowEvent(MVT_ORDER_NOT_PAID_PAGE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isDestroy = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	private void initViewsAndDatas() {

		noResultView = (EmptyView) this.findViewById(R.id.ev_noresult);
		unpaidListView = (SuperListView) this
				.findViewById(R.id.hotel_order_list_bytype_myelong);

		unpaidListView.setFooterStyle(R.string.loadmore_hotelorder, true, true);
		unpaidOrderAdapter = new MyElongUnpaidOrderAdapter(
				MyElongUnpaidOrderActivity.this);
		unpaidListView.setAdapter(unpaidOrderAdapter);

	}

	private void initEvent() {

		noResultView.setNavClickListener(navClickListener);
		unpaidOrderAdapter.setHotelOrderItemClickListener(orderClickListener);

		unpaidListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows reporting id -1 are skipped. The position is shifted back by one to
						// match the single row that sits ahead of the adapter's items.
						if (id != -1) {
							HotelOrderEntity order = (HotelOrderEntity) unpaidOrderAdapter
									.getItem(position - 1);
							gotoHotelOrderDetail(order);
						}
					}

				});

		unpaidListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, so the response replaces the adapter data instead of
				// appending to it.
				pageIndex = 1;
				getOrderList(pageIndex);
			}

		});

		unpaidListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Loads the current pageIndex, which the previous full page already advanced.
				getOrderList(pageIndex);
			}

		});

		addGlobalListen();// 国际酒店订单 相关

	}

	/**
	 * Global hotel orders have their own pay callback. The stored globalOrerEntity later supplies
	 * the names, dates and amount for gotoGlobalPayment once the pay info arrives.
	 */
	private void addGlobalListen() {
		unpaidOrderAdapter
				.setGlobalListen(new MyElongUnpaidOrderAdapter.GlobalListen() {
					@Override
					public void globalHotelOrderPay(HotelOrderEntity order) {
						if (order != null) {
							globalOrerEntity = order;
							sendGetGlobalPayInfoRequest(order.getOrderNo());
						}
					}
				});
	}


	/**
	 * Sends only OrderNo. The reply is routed by the getGlobalHotelOrderPayInfo tag to
	 * processGetGlobalHotelPayInfoResponse.
	 */
	private void sendGetGlobalPayInfoRequest(long orderno) {
		try {
			RequestOption option = new RequestOption();
			JSONObject param = new JSONObject();
			param.put("OrderNo", orderno);
			option.setJsonParam(param);
			requestHttp(option, MyElongAPI.getGlobalHotelOrderPayInfo, StringResponse.class, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the global counter intent. The trade number and notify url come from the response,
	 * and everything displayed comes from globalOrerEntity.
	 */
	private void gotoGlobalPayment(GlobalHotelPayResponse globalHotelPayResponse) {
		try {

			Intent intent = Mantis.getPluginMainIntent(MyElongUnpaidOrderActivity.this,
					RouteConfig.GlobalHotelRestructPaymentCounterImpl.getPackageName(),
					RouteConfig.GlobalHotelRestructPaymentCounterImpl.getAction());
			intent.putExtra("orderId", globalOrerEntity.getOrderNo() + "");
			intent.putExtra("hotelName", globalOrerEntity.getHotelName());
			// Only NameNotFoundException, NumberFormatException and NullPointerException are caught
			// here. A missing or non-numeric pay amount is logged and the counter is not opened.
			intent.putExtra("totalPrice", Double.valueOf(globalOrerEntity.getPayAmount()));
			intent.putExtra("tradeToken", globalHotelPayResponse.TradeNo);
			intent.putExtra("notifyUrl", globalHotelPayResponse.NotifyUrl);

			// payFrom differs per flow in this activity: 4 here, 0 or 5 for hotel, 3 for train, 6
			// for bus and 11 for long-live.
			intent.putExtra("payFrom", 4);
			intent.putExtra("isCanback", true);
			intent.putExtra("isFromGenerateOrder", false);

			intent.putExtra("descTitle", globalOrerEntity.getHotelName());
			intent.putExtra("descSubhead",
					globalOrerEntity.getRoomTypeName()
							+ "\t（" + globalOrerEntity.getRoomCount() + "间）");

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			// The dates default to empty strings, so an unparsable check-in or check-out still
			// opens the counter, with blanks in the customer_state2 text.
			String checkinDate = "";
			String checkoutDate = "";
			try {
				checkinDate = DateFormat.format("MM月dd日",
						format.parse(globalOrerEntity.getCheckIn4IHotel())) + "";

				checkoutDate = DateFormat.format("MM月dd日",
						format.parse(globalOrerEntity.getCheckOut4IHotel())) + "";
			} catch (Exception e) {
				LogWriter.logException(TAG, "", e);
			}
			String checkinoutInfo = this.getString(R.string.customer_state2,
					checkinDate, checkoutDate);
			String nightInfo = "共" + globalOrerEntity.getNightsNum() + "晚";
			intent.putExtra("descInfo", checkinoutInfo + "\t" + nightInfo);
			intent.putExtra("footInfo1", globalOrerEntity.getCancelPolicyDesc());
			startActivityForResult(intent, ACTIVITY_ORDER_PAY);
		} catch (PackageManager.NameNotFoundException | NumberFormatException | NullPointerException e) {
			LogWriter.sendCrashLogToServer(e, 3);
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on orderType: 1 hotel, 4 global hotel, 5 train, 10 bus, 11 ticket, 12 special
	 * house and 20 flight. Any other type, or a null order, opens nothing.
	 */
	private void gotoHotelOrderDetail(HotelOrderEntity order) {
		if (order != null) {
			switch (order.getOrderType()) {
				case 1: {
					gotoHotelOrderDetailPage(order);
					break;
				}
				case 4:
				{
					gotoGlobalHotelOrderDetailPage(order);
					break;
				}
				case 5:
				{
					gotoTrainOrderDetailPage(order);
					break;
				}
				case 10: {
					gotoBusOrderDetailPage(order);
					break;
				}
				case 11: {
					gotoTicketOrderDetailPage(order);
					break;
				}
				case 12: {
					handleSpecialHouseOrderDetailPage(order);
					break;
				}
				case 20:{
					// A flight order whose orderType matches neither FlightType value opens
					// nothing. The domestic value passes true as isInternal, and the international
					// value passes false, which adds orderType 1 to the intent.
					RecentFlightOrderInfo flightOrderInfo = order.recentFlightOrderInfo ;
					if (flightOrderInfo != null) {
						if (FlightType.DOMESTIC_TYPE.getValue().equals(flightOrderInfo.orderType)) {
							gotoFlightOrderDetail(flightOrderInfo, true);
						} else if (FlightType.INTERNATIONAL_TYPE.getValue().equals(flightOrderInfo.orderType)) {
							gotoFlightOrderDetail(flightOrderInfo, false);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Uses the same "10003" split as the special-house pay button: those orders open a web detail
	 * page, and the rest open the plugin detail screen.
	 */
	private void handleSpecialHouseOrderDetailPage(HotelOrderEntity order) {
		RecentOrderShortRentRespOrderInfo specialHouseOrder = order.recentOrderShortRentRespOrderInfo;
		if (specialHouseOrder != null && "10003".equals(specialHouseOrder.businessTypeId)) {
			gotoLongLiveOrderDetailPage(specialHouseOrder);
		} else {
			gotoSpecialHouseOrderDetailPage(order);
		}
	}

	/**
	 * 长住订单详情
	 * @param specialHouseOrder
	 */
	private void gotoLongLiveOrderDetailPage(RecentOrderShortRentRespOrderInfo specialHouseOrder) {
		// The long-live detail is a web page keyed by the short-rent orderId, not a plugin screen,
		// so it is not started for a result.
		String url = "http://m.travel.example/longstayh5/#/orderdetail?goid=" + specialHouseOrder.orderId;
		MyElongUtils.gotoWebViewMessage(this, url, "订单详情", true);
	}

	/**
	 * 公寓订单详情
	 * @param order
	 */
	private void gotoSpecialHouseOrderDetailPage(HotelOrderEntity order) {
		try {
			Intent intent = Mantis.getPluginIntent(this,
					RouteConfig.YouFangOrderDetailActivity.getPackageName(),
					RouteConfig.YouFangOrderDetailActivity.getAction());
			intent.putExtra("mGorderId", order.getOrderId());
			startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/**
	 * 票务订单
	 * @param order
	 */
	private void gotoTicketOrderDetailPage(HotelOrderEntity order) {
		try {
			Intent intent = Mantis.getPluginMainIntent(this,
					RouteConfig.TicketOrderDetailActivity.getPackageName(),
					RouteConfig.TicketOrderDetailActivity.getAction());
			intent.putExtra("orderId", order.getOrderId());
			startActivity(intent);
			MVTTools.recordClickEvent(MVT_ORDER_NOT_PAID_PAGE, "spot_item");
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	private void gotoBusOrderDetailPage(HotelOrderEntity order) {
		try {
			Intent intent = Mantis.getPluginMainIntent(this,
					RouteConfig.BusOrderDetailActivity.getPackageName(),
					RouteConfig.BusOrderDetailActivity.getAction());
			// Both order_id and orderId carry the gorderId, and extra_orderlist_enter is 1.
			intent.putExtra("extra_orderlist_enter", 1);
			intent.putExtra("order_id", order.getGorderId());
			intent.putExtra("orderId", order.getGorderId());
			intent.putExtra("type", "orderdetail");
			startActivityForResult(intent, ACTIVITY_ORDER_DETAILS_BUS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void gotoTrainOrderDetailPage(HotelOrderEntity order) {
		try {
			// Only an elongOrderFlag of 1 opens the railway detail screen. Other train orders are
			// ignored on tap.
			if(order.getElongOrderFlag()==1){
				Intent intent = Mantis.getPluginMainIntent(this,
						RouteConfig.MyElongRailwayOrderDetailsActivity.getPackageName(),
						RouteConfig.MyElongRailwayOrderDetailsActivity.getAction());
				intent.putExtra("gorderId", order.getGorderId());
				intent.putExtra("orderId", order.getOrderId());
				startActivityForResult(intent,ACTIVITY_ORDER_DETAILS_TRAIN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void gotoGlobalHotelOrderDetailPage(HotelOrderEntity order) {
		try {
			Intent intent = Mantis.getPluginMainIntent(MyElongUnpaidOrderActivity.this,
					RouteConfig.GlobalHotelOrderDetailActivity.getPackageName(),
					RouteConfig.GlobalHotelOrderDetailActivity.getAction());
			// ElongNmber is the order number passed through convertToLong with a fallback of 0,
			// while OrderID carries the raw value.
			intent.putExtra("ElongNmber",
					MyElongUtils.convertToLong(order.getOrderNo(), 0l));
			intent.putExtra("OrderID", order.getOrderNo());
			intent.putExtra("OrderFrom", order.getGlobalHotelOrderFrom());
			startActivityForResult(intent, ACTIVITY_ORDER_DETAILS_GLOBAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void gotoHotelOrderDetailPage(HotelOrderEntity order) {
		try {
			Intent intent = Mantis.getPluginMainIntent(this,
					RouteConfig.HotelOrderDetailsActivity.getPackageName(),
					RouteConfig.HotelOrderDetailsActivity.getAction());
			intent.putExtra("OrderNo", order.getOrderNo());
			startActivityForResult(intent, ACTIVITY_ORDER_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the empty view between VISIBLE and GONE. A failure is logged and not rethrown.
	 */
	private void showNoResultView(boolean isShow) {
		try {
			noResultView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	private void getOrderList(int pageIndex) {
		try {
			RequestOption option = new RequestOption();
			JSONObject param = new JSONObject();

			// The query window runs from one day before now to now. For example, a call at 10:00
			// on the 5th sends StartTime 10:00 on the 4th and EndTime 10:00 on the 5th.
			Calendar startDate = CalendarUtils.getCalendarInstance();
			Calendar endDate = CalendarUtils.getCalendarInstance();
			startDate.add(Calendar.DAY_OF_MONTH, 0 - 1);
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append(startDate.get(Calendar.YEAR)).append("-")
					.append(startDate.get(Calendar.MONTH) + 1).append("-")
					.append(startDate.get(Calendar.DAY_OF_MONTH)).toString();
			// Only these two formatted times reach the request. The date string built just above
			// is not sent.
			param.put("StartTime", simpleDateFormat.format(startDate.getTime()));
			param.put("EndTime", simpleDateFormat.format(endDate.getTime()));
			param.put("CardNo", User.getInstance().getCardNo());
			param.put("Waiting4PayScope", "2");
			param.put("PageSize", ORDER_COUNT_ONETIME);
			param.put("PageIndex", pageIndex);
			param.put("Type", ORDER_TYPE_UN_PAID);
			option.setJsonParam(param);
			requestHttp(option, MyElongAPI.getHotelOrdersByType, StringResponse.class, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// Responses that arrive after the state was saved or the activity was destroyed, or that
		// are null, are dropped before any parsing.
		if (!isDestroy && null != t) {
			JSONObject resultObject = null;
			try {
				// An empty body returns silently. A body that parses to something other than a
				// JSON object fails the cast, so for example a top-level array is logged and
				// ignored.
				if (StringUtils.isEmpty(((StringResponse)t).getContent())) {
					return;
				}

				resultObject = (JSONObject) JSONObject.parse((((StringResponse)t).getContent()));
				if (null == resultObject) {
					return;
				}
			} catch (Exception e) {
				LogWriter.logException(TAG, -2, e);
				return;
			}

			// The husky tag is the MyElongAPI value given to requestHttp, so each request type
			// reaches exactly one branch.
			MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();

			switch (myElongAPI) {
				case getHotelOrdersByType:
					processGetUnpaidOrderListResponse(resultObject);
					break;
				case getHotelOrder:
					processGetOrderForHotelPayResponse(resultObject);
					break;
				case getGlobalHotelOrderPayInfo: {// 获取国际酒店支付信息
					processGetGlobalHotelPayInfoResponse(resultObject);
					break;
				}
				case busOrderFirstPayInfo: {
					// The stored bus order is only filled and paid when checkNetworkResponse
					// accepts the result.
					if (checkNetworkResponse(resultObject)) {
						busOrderForPay.setTradeNo(resultObject.getString("tradeNo"));
						busOrderForPay.setNotifyUrl(resultObject.getString("notifyUrl"));
						busOrderForPay.setPayAmount(resultObject.getString("payAmount"));
						gotoPayBusOrder(busOrderForPay);
					}
					break;
				}
				case ticketGetPayInfo: {
					processGetTicketPayInfoResponse(request,resultObject);
					break;
				}
				case getLongLivePayToken: {
					processGetLongLiveTokenResp(resultObject);
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Stores the order before the request, because processGetLongLiveTokenResp reads its dates and
	 * short-rent info when the token arrives.
	 */
	private void getLongLivePayTokenRequest(HotelOrderEntity order) {
		orderForPay = order;
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("GorderId", orderForPay.getGorderId());
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.getLongLivePayToken, StringResponse.class, true);
	}

	private void processGetLongLiveTokenResp(JSONObject resultObject) {

		try {
			// IsError or an empty tradeNo shows a failure toast. A missing stored order or missing
			// short-rent info returns without any message.
			if (resultObject.getBooleanValue("IsError") || StringUtils.isEmpty(resultObject.getString("tradeNo"))) {
				DialogUtils.showToast(this, "订单支付失败，请稍后重试！", false);
				return ;
			}

			if (orderForPay == null || orderForPay.recentOrderShortRentRespOrderInfo == null ) {
				return;
			}

			RecentOrderShortRentRespOrderInfo orderInfo = orderForPay.recentOrderShortRentRespOrderInfo;
			Intent intent = new Intent(MyElongUnpaidOrderActivity.this, DefaultPaymentCounterImpl.class);
			// The counter's orderId is the gorderId when one is present; otherwise it falls back
			// to the short-rent orderId.
			if (!StringUtils.isEmpty(orderForPay.getGorderId())) {
				intent.putExtra("orderId", String.valueOf(orderForPay.getGorderId()));
			} else {
				intent.putExtra("orderId", orderInfo.orderId);
			}
			intent.putExtra("totalPrice", resultObject.getDoubleValue("payAmount"));
			intent.putExtra("weiXinProductName", "示例长住省" + "(订单ID：" + orderInfo.orderId + ")");
			intent.putExtra("tradeToken", resultObject.getString("tradeNo"));
			intent.putExtra("notifyUrl", resultObject.getString("notifyUrl"));
			intent.putExtra("isCanback", true);
			intent.putExtra("payFrom", 11);
			intent.putExtra("descTitle", orderInfo.apartmentName);

			String checkinDate = MyElongUtils.formatJSONDate("MM月dd日", orderForPay.getArriveDate());

			String checkoutDate = MyElongUtils.formatJSONDate("MM月dd日", orderForPay.getLeaveDate());
			int totalDays = MyElongUtils.getDaysBetween(
					MyElongUtils.parseDateString2Calendar(orderForPay.getArriveDate()),
					MyElongUtils.parseDateString2Calendar(orderForPay.getLeaveDate()));
			// Nights are normalised so the text never shows zero or a negative count. A same-day
			// stay gives 0 and shows 1, and swapped dates giving -2 show 2.
			if (totalDays == 0) {
				totalDays = 1;
			} else if (totalDays < 0) {
				totalDays = Math.abs(totalDays);
			}
			intent.putExtra(
					"descInfo",
					checkinDate
							+ "("
							+ MyElongUtils.getWeekDay(MyElongUtils
							.parseDateString2Calendar(orderForPay.getArriveDate()))
							+ ")" + "-"
							+ checkoutDate
							+ "("
							+ MyElongUtils.getWeekDay(MyElongUtils
							.parseDateString2Calendar(orderForPay.getLeaveDate()))
							+ ")共" + totalDays + "晚");

			startActivityForResult(intent, ACTIVITY_PAYMENT_LONG_LIVE);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	private void processGetTicketPayInfoResponse(ElongRequest request,JSONObject resultObject) {
		try {
			if(checkNetworkResponse(resultObject)){
				// Re-serialises the result so that fastjson can bind it to the typed
				// TicketPayTokenResponseData.
				TicketPayTokenResponseData data = JSONObject.parseObject(JSON.toJSONString(resultObject), TicketPayTokenResponseData.class);
				if (data != null) {
					JSONObject requestParam = request.getRequestOption().getJsonParam();

					String sceneryName = requestParam.getString(JSON_REQUEST_APP_SCENERY_NAME) ;
					Intent intent = Mantis.getPluginIntent(this,
							RouteConfig.TicketPaymentActivity.getPackageName(),
							RouteConfig.TicketPaymentActivity.getAction());
					intent.putExtra("ticket_orderId", requestParam.getString(JSON_REQUEST_APP_ORDER_ID));
					// is_show_details is false for a resourceCount of 0 or 1 and true for 2 or
					// more.
					intent.putExtra("is_show_details", data.resourceCount < 2 ? false : true);
					intent.putExtra("orderId", requestParam.getString(JSON_REQUEST_APP_GORDER_ID));
					intent.putExtra("totalPrice", data.payAmount);
					intent.putExtra("notifyUrl", data.notifyUrl);
					intent.putExtra("tradeToken", data.tradeNo);
					intent.putExtra("isCanback", true);
					intent.putExtra( "hotelName", sceneryName);
					intent.putExtra( "weiXinProductName", sceneryName);
					intent.putExtra("descTitle", sceneryName);
					intent.putExtra("descSubhead", data.subTitle );
					intent.putExtra("descInfo", data.description);
					startActivityForResult(intent, ACTIVITY_PAYMENT_TICKET);
				}
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	private void processGetGlobalHotelPayInfoResponse(JSONObject resultObject) {
		if(checkNetworkResponse(resultObject)){
			GlobalHotelPayResponse globalHotelOrderPayInfoResp = JSON
					.toJavaObject(resultObject, GlobalHotelPayResponse.class);
			if (globalHotelOrderPayInfoResp != null) {
				// Both NotifyUrl and TradeNo must be non-empty. Otherwise no counter opens and
				// nothing is shown.
				if (StringUtils.isNotEmpty(globalHotelOrderPayInfoResp.NotifyUrl)
						&& StringUtils.isNotEmpty(
						globalHotelOrderPayInfoResp.TradeNo)) {
					gotoGlobalPayment(globalHotelOrderPayInfoResp);
				}
			}
		}
	}

	private void processGetOrderForHotelPayResponse(JSONObject resultObject) {
		if(checkNetworkResponse(resultObject)){

			int paytype = resultObject.getIntValue("Payment"); // 1-预付, 其他-担保
			long orderno = resultObject.getLongValue("OrderNo");
			double sumprice = resultObject.getDoubleValue("SumPrice");
			String hotelname = resultObject.getString("HotelName");
			String hotelid = resultObject.getString("HotelId");
			String checkindate = MyElongUtils.formatJSONDate("yyyy-MM-dd",
					resultObject.getString("ArriveDate"));
			String checkoutdate = MyElongUtils.formatJSONDate("yyyy-MM-dd",
					resultObject.getString("LeaveDate"));
			String roomtype = resultObject.getString("MRoomTypeName");
			int roomcount = resultObject.getIntValue("RoomCount");
			JSONObject payInfo = resultObject.getJSONObject("ThirdPartyPaymentInfo"); // 第三方收单
			// Stays 0 when ThirdPartyPaymentInfo is absent, which makes prepareSubmitParam fall
			// back to SumPrice for VouchMoney.
			Double priceforpayment = 0d;
			if(payInfo != null){
				priceforpayment = payInfo.getDoubleValue("PaymentAmount");
			}
			String prepayDesc = resultObject.getString("PrepayRule"); // 预付取消规则
			String vouchDesc = resultObject.getString("VouchRule"); // 担保取消规则

			HotelOrderSubmitParam submitParam = prepareSubmitParam(paytype, sumprice,
					hotelname, hotelid, checkindate, checkoutdate, roomtype, roomcount,
					priceforpayment, prepayDesc, vouchDesc);

			// startPayment also receives the raw result, because it reads the booking flag, flow
			// type, trade number, notify url and pay amount from it.
			startPayment(resultObject, paytype, orderno, hotelname, submitParam);
		}
	}

	/**
	 * Uses the pageIndex field rather than the page that was requested, so which page this reply
	 * belongs to depends on that field not having changed in between.
	 */
	private void processGetUnpaidOrderListResponse(JSONObject response) {
		if( checkNetworkResponse(response)){
			HotelOrderListEntity entity = JSONObject.parseObject(response.toJSONString(), HotelOrderListEntity.class);
			List<HotelOrderEntity> orders = entity.getOrders();
			if (orders == null)
				orders = new ArrayList<HotelOrderEntity>();
			int count = orders.size();
			if (count > 0) {
				unpaidListView.setVisibility(View.VISIBLE);
				showNoResultView(false);
			}
			// A reply for page 1 completes the refresh and replaces the data. Later pages complete
			// the load-more and append.
			if (pageIndex == 1) {
				unpaidListView.onRefreshComplete();
			} else {
				unpaidListView.onLoadMoreComplete();
			}
			unpaidOrderAdapter.setData(orders, pageIndex == 1 ? true : false);
			// With a page size of 10, a first page of 10 orders moves pageIndex to 2 and allows
			// more loading. A following page of 4 marks the last page and leaves pageIndex at 2.
			if (count < ORDER_COUNT_ONETIME) {
				unpaidListView.setLastPage();
				// Only an empty first page hides the list and shows the empty view. An empty later
				// page just ends loading.
				if (pageIndex == 1 && orders.size() == 0) {
					unpaidListView.setVisibility(View.GONE);
					showNoResultView(true);
				}
			} else {
				pageIndex++;
				unpaidListView.cancelLastPage();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every listed code reloads page 1 regardless of the result code, so the list reflects
		// payments or changes made on those screens.
		switch (requestCode) {
			case ACTIVITY_ORDER_DETAILS:
			case ACTIVITY_SECOND_PAY:
			case ACTIVITY_ORDER_DETAILS_TRAIN:
			case ACTIVITY_ORDER_DETAILS_BUS:
			case ACTIVITY_PAYMENT_TRAIN:
			case ACTIVITY_PAYMENT_BUS:
			case ACTIVITY_PAYMENT_TICKET:
				pageIndex = 1;
				getOrderList(pageIndex);
				break;
			case ACTIVITY_PAYMENT_LONG_LIVE: {
				// The long-live counter refreshes and toasts only on RESULT_OK. A cancelled
				// payment leaves the list unchanged.
				if (resultCode == Activity.RESULT_OK) {
					DialogUtils.showToast(this, "支付完成", false);
					pageIndex = 1;
					getOrderList(pageIndex);
				}
				break;
			}
			default:
				break;
		}
	}

	private HotelOrderSubmitParam prepareSubmitParam(int paytype, double sumprice,
													 String hotelname,
													 String hotelid, String checkindate,
													 String checkoutdate, String roomtype,
													 int roomcount, Double priceforpayment, String prepayDesc, String vouchDesc) {
		HotelOrderSubmitParam hosparams = new HotelOrderSubmitParam();
		// VouchMoney prefers the third-party amount when it is positive. For example, a
		// PaymentAmount of 0 with a SumPrice of 500 gives 500, while 480 gives 480.
		hosparams.VouchMoney = (priceforpayment > 0d ? priceforpayment : sumprice);
		hosparams.PayType = paytype;
		hosparams.CancelDescription = prepayDesc;
		hosparams.ArriveDate = MyElongUtils.parseDate(checkindate);
		hosparams.LeaveDate = MyElongUtils.parseDate(checkoutdate);
		hosparams.HotelName = hotelname;
		hosparams.HotelId = hotelid;
		hosparams.RoomTypeName = roomtype;
		hosparams.RoomCount = roomcount;
		// Prepaid orders with a prepay rule keep it. Otherwise a non-empty vouch rule replaces it,
		// and if both rules are empty the prepay value set above stays.
		if (paytype == 1 && !StringUtils.isEmpty(prepayDesc)) {
			hosparams.CancelDescription = prepayDesc;
		} else {
			if (!StringUtils.isEmpty(vouchDesc)) {
				hosparams.CancelDescription = vouchDesc;
			}
		}
		return hosparams;
	}

	private void startPayment(JSONObject obj, int paytype, long orderno, String hotelname, HotelOrderSubmitParam submitParam) {
		try {
			Intent intent = null;
			// fastjson returns null for missing keys, so a missing isBooking, paymentFlowType or
			// isVouchInsurance fails on unboxing. The exception is caught and logged, and no
			// counter opens.
			Integer paymentFlowType = obj.getInteger("paymentFlowType");
			String VouchSet = obj.getString("VouchSet");
			boolean isBooking = obj.getBoolean("isBooking");
			if (isBooking) {// Booking 收银台
				intent = Mantis.getPluginIntent(this,
						ActivityConfig.BookingHotelPaymentCounter.getPackageName(),
						ActivityConfig.BookingHotelPaymentCounter.getActivityName());
			} else {
				// 按支付流程类型选择收银台
				if (paymentFlowType == 0) {
					if (paytype == 1) {// 预付
						intent = Mantis.getPluginIntent(this,
								RouteConfig.PreHotelPaymengCounterImpl.getPackageName(),
								RouteConfig.PreHotelPaymengCounterImpl.getAction());
					} else {
						intent = Mantis.getPluginIntent(this,
								RouteConfig.VouchHotelPaymengCounterImpl.getPackageName(),
								RouteConfig.VouchHotelPaymengCounterImpl.getAction());
					}
				} else if (paymentFlowType == 1) {
					intent = Mantis.getPluginIntent(this,
							RouteConfig.PreHotelPaymengXYZ.getPackageName(),
							RouteConfig.PreHotelPaymengXYZ.getAction());
					// A non-empty creditChannelId preselects payType 3 with that channel on the
					// XYZ counter.
					String creditChannelId = obj.getString("creditChannelId");
					if (StringUtils.isNotEmpty(creditChannelId)) {
						intent.putExtra("payType", 3);
						intent.putExtra("channelId", creditChannelId);
					}
				} else if (paymentFlowType == 2) {// 闪住
					if ("CreditCard".equals(VouchSet)) {// 预付
						intent = Mantis.getPluginIntent(this,
								RouteConfig.PreHotelPaymengFlashLive.getPackageName(),
								RouteConfig.PreHotelPaymengFlashLive.getAction());
					} else {// 担保
						intent = Mantis.getPluginIntent(this,
								RouteConfig.PreHotelPaymengFlashLiveGuarantee.getPackageName(),
								RouteConfig.PreHotelPaymengFlashLiveGuarantee.getAction());
					}
				}
			}

			// 提示显示保险价格
			BigDecimal insurancePrice = orderForPay.getInsurancePrice();
			// intValue drops the fraction, so an insurance price of 0.8 adds no remark, while 12.5
			// adds one.
			if (insurancePrice != null && insurancePrice.intValue() > 0) {
				String formatStr = "(含%1$s保险)";
				intent.putExtra("Payment_PriceRemark", String.format(formatStr, "￥"
						+ MathUtils.doubleFormat(insurancePrice.doubleValue())));
			}

			// 保价
			int cancelingCoverage;
			// isVouchInsurance true sends a canceling coverage of 1, and false sends 0.
			if (obj.getBoolean("isVouchInsurance")) { // 担保保价
				cancelingCoverage = 1;
			} else {
				cancelingCoverage = 0;
			}
			intent.putExtra("bundle_key_4_canceling_coverage", cancelingCoverage);

			// Only the first entry of the order's pay types is forwarded, as productId.
			List<String> payTypes = orderForPay.getPayTypes();
			if (payTypes != null && payTypes.size() > 0) {
				intent.putExtra("productId", payTypes.get(0));
			}

			intent.putExtra("orderId", String.valueOf(orderno));
			intent.putExtra("hotelName", hotelname);
			intent.putExtra("totalPrice", obj.getDouble("payAmount"));
			intent.putExtra("weiXinProductName", "示例酒店（酒店订单ID："
					+ String.valueOf(orderno) + ")");
			intent.putExtra("tradeToken", obj.getString("tradeNo"));
			intent.putExtra("notifyUrl", obj.getString("notifyUrl"));
			intent.putExtra("isCanback", true);
			// payFrom is 0 for a prepaid order (paytype 1) and 5 for any other pay type.
			intent.putExtra("payFrom", paytype == 1 ? 0 : 5);
			intent.putExtra("isCanback", true);

			intent.putExtra("descTitle", submitParam.HotelName);

			String ticketDesc = obj.getString("ticketDesc");

			// When a ticket description is present, it is appended after the room count in the
			// subhead.
			if (StringUtils.isNotEmpty(ticketDesc)) {// 电子票说明
				intent.putExtra("descSubhead",
						submitParam.RoomTypeName
								+ "\t（" + submitParam.RoomCount + "间）" + "（" + ticketDesc + "）");
			} else {
				intent.putExtra("descSubhead",
						submitParam.RoomTypeName
								+ "\t（" + submitParam.RoomCount + "间）");
			}

			String checkinDate = MyElongUtils.formatJSONDate("MM月dd日", submitParam.getArriveDate());

			String checkoutDate = MyElongUtils.formatJSONDate("MM月dd日", submitParam.getLeaveDate());
			String checkinoutInfo = this.getString(R.string.customer_state2,
					checkinDate, checkoutDate);
			// The night count comes from getIntervalDays with the leave date first and the arrive
			// date second.
			String nightInfo = "共" + MyElongUtils.getIntervalDays(submitParam.LeaveDate, submitParam.ArriveDate) + "晚";
			intent.putExtra("descInfo", checkinoutInfo + "\t" + nightInfo);
			intent.putExtra("footInfo1", submitParam.CancelDescription);
			startActivityForResult(intent, ACTIVITY_SECOND_PAY);
		} catch (Exception e) {
			LogWriter.logException(TAG, null, e);
		}
	}

	/**
	 * Builds the special-house counter from the list entity alone, with no pay-info request. It is
	 * started without a result, so returning from it does not reload the list.
	 */
	private void goToSpecialHousePayPage(HotelOrderEntity order) {
		try {
			Intent intent = Mantis.getPluginIntent(this,
					RouteConfig.YouFangBookingSuccessActivity.getPackageName(),
					RouteConfig.YouFangBookingSuccessActivity.getAction());
			intent.putExtra( "orderId", order.getOrderId());
			intent.putExtra( "gorderId", order.getGorderId());
			// A null or non-numeric pay amount throws here. The catch logs it and no screen opens.
			intent.putExtra( "totalPrice", Double.valueOf(order.getPayAmount()));
			intent.putExtra( "hotelName", order.getHotelName());
			intent.putExtra("descTitle", order.getHotelName());
			intent.putExtra( "isCanback", false);
			intent.putExtra( "weiXinProductName",
					"示例有房(公寓订单ID: " + order.getGorderId() + ")");
			String checkinDate = MyElongUtils.formatJSONDate("yyyy-MM-dd", order.getArriveDate());
			String checkoutDate = MyElongUtils.formatJSONDate( "yyyy-MM-dd", order.getLeaveDate());
			int totalDays = MyElongUtils.getDaysBetween(
					MyElongUtils.parseDateString2Calendar(order.getArriveDate()),
					MyElongUtils.parseDateString2Calendar(order.getLeaveDate()));
			// Same normalisation as the long-live flow: 0 becomes 1, and negative counts lose
			// their sign.
			if (totalDays == 0) {
				totalDays = 1;
			} else if (totalDays < 0) {
				totalDays = Math.abs(totalDays);
			}
			intent.putExtra("descSubhead", checkinDate + "入住  " +
							checkoutDate + "离店  " + "共" + totalDays + "晚");
			intent.putExtra("cancelRule", "");
			// ApartmentId is sent only for a non-empty hotel id. A non-numeric id throws, and no
			// screen opens.
			if (!StringUtils.isEmpty(order.getHotelId())) {
				intent.putExtra("ApartmentId", Long.parseLong(order.getHotelId()));
			}
			intent.putExtra("isContinuePay", true);
			startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/**
	 * The scenery name and both ids ride in the request params so the response handler can read
	 * them back from the request.
	 */
	private void sendGoToTicketPayRequest(HotelOrderEntity order) {
		try {
			RequestOption option = new RequestOption();
			JSONObject param = new JSONObject();
			param.put(JSON_REQUEST_APP_GORDER_ID, order.getGorderId());
			param.put(JSON_REQUEST_APP_SCENERY_NAME, order.sceneryName);
			param.put(JSON_REQUEST_APP_ORDER_ID, order.getOrderId());
			option.setJsonParam(param);
			requestHttp(option, MyElongAPI.ticketGetPayInfo, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	private void sendGetOrderDetailForHotelPayRequest(HotelOrderEntity order) {
		// Stored before the try, so orderForPay changes even when building or sending the request
		// fails.
		orderForPay = order;
		try {
			RequestOption option = new RequestOption();
			JSONObject param = new JSONObject();
			param.put("CardNo", User.getInstance().getCardNo());
			param.put("OrderNo", order.getOrderNo());
			option.setJsonParam(param);
			requestHttp(option, MyElongAPI.getHotelOrder, StringResponse.class, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callers store the matching order in busOrderForPay, because the response branch writes the
	 * trade data into that field.
	 */
	public void sendGetBusPayInfoRequest(String gorderId) {
		try {
			RequestOption option = new RequestOption();
			JSONObject param = new JSONObject();
			param.put("gorderId", gorderId);
			option.setJsonParam(param);
			requestHttp(option, MyElongAPI.busOrderFirstPayInfo, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}


	/**
	 * Opens the bus counter using trade data that onTaskPost has already copied onto the order.
	 */
	protected void gotoPayBusOrder(HotelOrderEntity order) {

		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String leaveDate = "";

			// An unparsable start time leaves the departure text empty, and the counter still
			// opens.
			try {
				leaveDate = DateFormat.format("MM月dd日 HH:mm",
						format.parse(order.getBusStartTime())) + "";
			} catch (Exception e) {
				LogWriter.logException(TAG, "", e);
			}

			Intent intent = Mantis.getPluginMainIntent(MyElongUnpaidOrderActivity.this,
					RouteConfig.BusPaymentCounterImpl.getPackageName(),
					RouteConfig.BusPaymentCounterImpl.getAction());
			intent.putExtra("payFrom", 6);
			// The WeChat-pay flag is cleared before the counter starts. The train flow does the
			// same.
			WXSharedPreferencesTools.getInstance().setIsWeiXinPay(MyElongUnpaidOrderActivity.this,false);
			intent.putExtra("orderId", order.getGorderId());
			intent.putExtra("PaymentConstants.", order.getOrderId());
			intent.putExtra("tradeToken", order.getTradeNo());
			intent.putExtra("notifyUrl", order.getNotifyUrl());
			intent.putExtra("totalPrice", Double.parseDouble(order.getPayAmount()));
			intent.putExtra("weiXinProductName", "示例汽车票");
			intent.putExtra("isCanback", true);
			intent.putExtra("descTitle", order.getBusStartCityName() + " — "
					+ order.getBusDestCityName());
			intent.putExtra("descSubhead", "出发车站：" + order.getBusStartStationName());
			intent.putExtra("descInfo", "出发时间：" + leaveDate);
			startActivityForResult(intent, ACTIVITY_PAYMENT_BUS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Opens the railway counter straight from the list entity's trade number, notify url and
	 * amount, without a prior request.
	 */
	protected void gotoPayTrainOrder(HotelOrderEntity order) {
		try {
			Intent intent = Mantis.getPluginMainIntent(MyElongUnpaidOrderActivity.this,
					RouteConfig.RailwayPaymentCounterImpl.getPackageName(),
					RouteConfig.RailwayPaymentCounterImpl.getAction());
			intent.putExtra("payFrom", 3);
			WXSharedPreferencesTools.getInstance().setIsWeiXinPay(MyElongUnpaidOrderActivity.this,false);
			intent.putExtra("orderId", order.getGorderId());
			intent.putExtra("PaymentConstants.", order.getOrderId());
			intent.putExtra("tradeToken", order.getTradeNo());
			intent.putExtra("notifyUrl", order.getNotifyUrl());
			intent.putExtra("totalPrice", Double.parseDouble(order.getPayAmount()));
			intent.putExtra("weiXinProductName", "示例网火车票订单支付");
			intent.putExtra("isCanback", true);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String leaveDate = "";
			String arriveDate = "";
			// If either time fails to parse, the catch skips the remaining assignment, so that
			// date stays empty and the counter still opens.
			try {
				leaveDate = DateFormat.format("yyyy年MM月dd日 HH:mm",
						format.parse(order.getTrainStartTime())) + "";
				arriveDate = DateFormat.format("yyyy年MM月dd日 HH:mm",
						format.parse(order.getTrainStopTime())) + "";
			} catch (Exception e) {
				LogWriter.logException(TAG, "", e);
			}
			intent.putExtra("descTitle",
					order.getTrainNumber()
							+ "    " + order.getStartStationName()
							+ "——" + order.getEndStationName());
			intent.putExtra("descSubhead", order.getSeatTypeName() + "\t"
					+ Integer.valueOf(order.getTicketNum())
					+ "张");
			intent.putExtra("descInfo", leaveDate + "出发  " + arriveDate + "到达");
			startActivityForResult(intent, ACTIVITY_PAYMENT_TRAIN);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	/**
	 * The gorderId is sent as OrderNo. Non-domestic orders also carry orderType 1, and the detail
	 * screen is not started for a result.
	 */
	private void gotoFlightOrderDetail(RecentFlightOrderInfo flightOrderInfo, boolean isInternal) {
		if (flightOrderInfo != null) {
			try {
				Intent it = Mantis.getPluginIntent(this,
						RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
						RouteConfig.FlightOrderDetailsNewActivity.getAction());
				it.putExtra("OrderNo", flightOrderInfo.gorderId);
				if (!isInternal) {
					it.putExtra("orderType", 1);
				}
				startActivity(it);
			} catch (Exception e) {
				LogWriter.logException(TAG, -2, e);
			}
		}
	}


}
