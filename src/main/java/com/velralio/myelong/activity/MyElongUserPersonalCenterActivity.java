/*
 * Runs the personal-center screen, which shows one layout for logged-in users and another for
 * logged-out users and opens the account screens from its entries. Every onStart, including the
 * extra run that the level broadcast triggers, resets the views for the current login state and
 * sends a batch of requests through requestHttp. All responses come back to onTaskPost, which
 * parses the body as a JSON object and dispatches on the request's MyElongAPI value to a process
 * method. Those methods fill fields such as amounts, points, tips, URLs and the content list, and
 * onClick later reads these fields when it starts the next screen. The isDestroy flag drops
 * responses that arrive while the screen is stopped, and headline content is cached locally under
 * the day it was fetched.
 */
package com.velralio.myelong.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Globals;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.OrderManagerActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity;
import com.velralio.myelong.activity.membercenter.MemberCenterActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.ADEnity;
import com.velralio.myelong.entity.MemberUpResp;
import com.velralio.myelong.entity.ResourceContent;
import com.velralio.myelong.entity.WillExpireTips;
import com.velralio.myelong.entity.others.BrowseHistoryIndex;
import com.velralio.myelong.entity.others.HotelRedPointFigures;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.request.GetAboutHotelOrderNumReq;
import com.velralio.myelong.entity.request.GetBalanceCountReq;
import com.velralio.myelong.entity.request.GetUseableCreditsReq;
import com.velralio.myelong.entity.request.SaveBrowseHistoryReq;
import com.velralio.myelong.entity.request.TrustLiveUrlReq;
import com.velralio.myelong.entity.request.TrustQueryReq;
import com.velralio.myelong.entity.request.TrustUrlReq;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.entity.response.GetTrustInfoResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.fragment.MyElongHomeOrderFragment;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.ElongAdView;
import com.velralio.myelong.ui.MemberUpPopupWindow;
import com.velralio.myelong.ui.UserPersonalCenterItem;
import com.velralio.myelong.ui.UserPersonalCenterOrderItem;
import com.velralio.myelong.ui.UserPersonalCenterTrustLiveItem;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MathUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.ScanHistroyUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.MVTTools;
import com.velralio.utils.rnbizconfig.RNBusinessConfigUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyElongUserPersonalCenterActivity extends
		BaseVolleyActivity<IResponse<?>> {

	// Log日志的Tag
	private final String TAG = "MyElongUserPersonalCenterActivity";

	/**
	 * Page key for every click and show event recorded here. It is also the namespace for the
	 * locally stored isAdvClosed, contentDate and allHomeContent values.
	 */
	private final String MVT_OR_COUNTLY_USER_CENTER_PAGE = "userCenterPage";

	/**
	 * Boolean extra read by the broadcast receiver; when the extra is absent or false, the screen
	 * refreshes itself by re-running onStart.
	 */
	private final String GIFT_PACKAGE_HIDE_TAG = "hide";

	/**
	 * Value handed to MVTTools.setIF when browse history is opened; the next onStart puts back the
	 * value saved in userCenterLastIf.
	 */
	private final String IF_BROWSER_HISTORY = "12605";

	/** 滚动距离(dp) */
	private final int scrollX = 65;
	// 滚动距离(px)
	private int scrollXPx = 0;

	/**
	 * Day format for stamping cached headline content; the cache is reused only while the stored
	 * day string equals today's string in this format.
	 */
	private final String USER_CENTER_LOGIN_DESC_DATE_FORMAT = "yyyy-MM-dd";
	// 用户信息模块
	private final int MODULE_USERINFO = 0;
	// 积分显示上限
	private final int POINTS_MAX_LIMIT = 10000;
	// 积分达到上限时的显示文案
	private final String POINTS_MAX_DESC = "1w";

	/**
	 * Image inside the level-up overlay; showMemberUp picks its drawable from the grade id.
	 */
	@Bind(R.id.user_personal_member_up_img)
	ImageView userPersonalMemberUpImg;
	/**
	 * Full level-up overlay; tapping it hides it and clears the stored pending grade.
	 */
	@Bind(R.id.user_personal_member_up_rel)
	RelativeLayout userPersonalMemberUpRel;

	/** 升级 dialog */
	private PopupWindow userLevelDialog;
	/** 默认头像图片 */
	private Drawable defaultPortraitIcon;
	/** 头像加载配置 */
	private DisplayImageOptions optionsForPortrait;
	/** 我的订单布局 */
	private LinearLayout ordersLayout;
	/** 我的钱包布局 */
	private LinearLayout walletLayout;
	/** e龙宝入口 */
	private RelativeLayout elongBaoContainer;
	/** 我的E龙宝 */
	private TextView elongBaoTitle;
	/** 积分布局 */
	private RelativeLayout pointsLayout;
	/** ScrollView用于控制回到顶部和从webview进入时滚动到底部 */
	private ScrollView scrollView;
	/** 用户头像 */
	private CircleImageView userPortrait;
	/** 用户昵称 */
	private TextView userName;
	/** VIP等级 */
	private TextView vipLevel;
	/** 有消息待读的小红点图标 */
	private TextView messageRedMark;
	/** 全部订单的描述 */
	private TextView allOrderInfoTv;
	/** 待付款订单入口 */
	private UserPersonalCenterOrderItem notPayItem;
	/** 未出行订单入口 */
	private UserPersonalCenterOrderItem notTravelItem;
	/** 未点评订单入口 */
	private UserPersonalCenterOrderItem notCommentItem;
	/** 退款和转让入口 */
	private UserPersonalCenterOrderItem assignAndDrawback;
	/** 红包个数 */
	private TextView redRechargeTv;
	/** 积分数 */
	private TextView pointsTv;
	/** 现金数额 */
	private TextView cashAmountTv;
	/** 返现数额 */
	private TextView backCashTv;
	/** 钱包描述文案 */
	private TextView myWalletDescTv;
	/** 返现数额 */
	private double newBackAmount;
	/** 现金数额 */
	private double newCashAmount;
	/** 锁定钱数总和 */
	private double lockedAmount;
	/** 积分总数 */
	private int pointsSum;
	/** 激活返现数额 */
	private double activatebackCashAmount;
	/** 现金账户接口返回的原始数据 */
	private String cashAmountResponseStr;
	/** 即将过期提示语 */
	private WillExpireTips tips;
	/** 滚动广告条 */
	private ElongAdView advTextView;
	/** 内容资源列表 */
	private List<ResourceContent> contentResourceList;
	/** 我的活动 */
	private UserPersonalCenterItem activityCenterItem;
	/** 我的点评item */
	private UserPersonalCenterItem commentedItem;
	/** 活动url */
	private String activityUrl;
	/** 活动页Title */
	private String activityTitle;
	// 是否销毁
	private boolean isDestroy;
	// 是否隐藏
	private boolean isHide;
	// 无会员的历史记录
	private List<BrowseHistoryIndex> localNoMemHistory;
	// e龙宝跳转地址
	private String financialURL;
	// 退款和转让的引导是否已展示
	private boolean assGuideSwitch;
	// 信任度view
	private UserPersonalCenterTrustLiveItem mTrustLiveView;
	/**
	 * Registered in initData for the level-reminder action and unregistered in onDestroy, so it
	 * lives exactly as long as the created screen.
	 */
	private TabHomeMyElongCheckedBroadCastReceiver broadCastReceiver;

	/**
	 * Sets the layout, then runs initView before initData, because initData uses views that
	 * initView looks up (assignAndDrawback, scrollView).
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_user_personal_center);
		initView();
		initData();
	}

	/**
	 * Looks up the views and registers this activity as the click listener for most entries;
	 * onClick later tells them apart by view id.
	 */
	private void initView() {
		// Stored flag, default false; initData uses it to show the refund-and-transfer "new" icon
		// only until the flag has been saved.
		assGuideSwitch = MyElongUtils.getAssignGuideSwitch(
				"ass_guide_switch", false);
		scrollView = (ScrollView) findViewById(R.id.sv_myelong_home);
		findViewById(R.id.user_touxiang_rl).setOnClickListener(this);
		findViewById(R.id.user_center_not_login_tv).setOnClickListener(this);
		userName = (TextView) findViewById(R.id.tv_username);
		userPortrait = (CircleImageView) findViewById(R.id.iv_touxiang_myelong);
		vipLevel = (TextView) findViewById(R.id.user_vip_level);
		messageRedMark = (TextView) findViewById(R.id.user_message_red_mark);
		findViewById(R.id.user_message_fl).setOnClickListener(this);
		ordersLayout = (LinearLayout) findViewById(R.id.user_center_order_all_orders);
		allOrderInfoTv = (TextView) findViewById(R.id.user_center_order_all_orders_info);
		findViewById(R.id.user_center_order_all_orders).setOnClickListener(
				this);
		notPayItem = (UserPersonalCenterOrderItem) findViewById(R.id.user_center_order_not_pay);
		notTravelItem = (UserPersonalCenterOrderItem) findViewById(R.id.user_center_order_not_travel);
		notCommentItem = (UserPersonalCenterOrderItem) findViewById(R.id.user_center_order_comment);
		assignAndDrawback = (UserPersonalCenterOrderItem) findViewById(R.id.user_center_order_refund_transfer);
		assignAndDrawback.setOnClickListener(this);
		notPayItem.setOnClickListener(this);
		notTravelItem.setOnClickListener(this);
		notCommentItem.setOnClickListener(this);
		mTrustLiveView = (UserPersonalCenterTrustLiveItem) findViewById(R.id.user_personal_center_trust_live);
		walletLayout = (LinearLayout) findViewById(R.id.ll_user_center_wallet);
		myWalletDescTv = (TextView) findViewById(R.id.user_center_order_my_wallet_desc);
		pointsLayout = (RelativeLayout) findViewById(R.id.user_center_points_rl);
		cashAmountTv = (TextView) findViewById(R.id.user_center_cash_tv);
		redRechargeTv = (TextView) findViewById(R.id.user_center_red_recharge_tv);
		backCashTv = (TextView) findViewById(R.id.user_center_back_cash_tv);
		pointsTv = (TextView) findViewById(R.id.user_center_points_tv);
		elongBaoContainer = (RelativeLayout) findViewById(R.id.user_center_elong_bao);
		elongBaoTitle = (TextView) findViewById(R.id.tv_elong_bao);
		findViewById(R.id.ll_user_center_wallet).setOnClickListener(this);
		findViewById(R.id.user_center_cash_rl).setOnClickListener(this);
		findViewById(R.id.user_center_red_recharge_rl).setOnClickListener(this);
		findViewById(R.id.user_center_back_cash_rl).setOnClickListener(this);
		findViewById(R.id.user_center_points_rl).setOnClickListener(this);
		elongBaoContainer.setOnClickListener(this);
		findViewById(R.id.iv_adv_close).setOnClickListener(this);
		advTextView = (ElongAdView) findViewById(R.id.adv_view);
		advTextView
				.setOnItemClickListener(new ElongAdView.OnItemClickListener() {

					@Override
					public void onItemClick(ADEnity urlenity) {
						// Same lock check as onClick, so an ad tap is ignored while the window is
						// locked.
						if (isWindowLocked()) {
							return;
						}
						if (null != urlenity) {
							MVTTools.recordClickEvent(
									MVT_OR_COUNTLY_USER_CENTER_PAGE,
									"broadcast");
							// When the ad link's query has a non-empty "if" parameter, it becomes
							// the current IF before the web view opens; otherwise the IF is left
							// as it is.
							HashMap<String, String> urlMap = MyElongUtils
									.parseUrl(urlenity.url);

							if (!StringUtils.isEmpty(urlMap.get("if"))) {
								MVTTools.setIF(urlMap.get("if"));
							}
							MyElongUtils.gotoWebViewMessage(
									MyElongUserPersonalCenterActivity.this,
									urlenity.url, null, true);
						}
					}
				});

		findViewById(R.id.vip_service_privilege_tv).setOnClickListener(this);
		findViewById(R.id.vip_service_point_mall_tv).setOnClickListener(this);
		findViewById(R.id.vip_service_packet_center_tv).setOnClickListener(
				this);
		findViewById(R.id.user_center_browse_history).setOnClickListener(this);
		findViewById(R.id.user_center_my_collection).setOnClickListener(this);
		activityCenterItem = (UserPersonalCenterItem) findViewById(R.id.user_center_activity_center);
		activityCenterItem.setOnClickListener(this);
		commentedItem = (UserPersonalCenterItem) findViewById(R.id.user_center_hotel_reviewed);
		commentedItem.setOnClickListener(this);
		findViewById(R.id.user_center_my_invoice).setOnClickListener(this);
		findViewById(R.id.user_center_common_info).setOnClickListener(this);
		findViewById(R.id.user_center_more_settings).setOnClickListener(this);

		// Runs after every view lookup, so the fragment container already exists when the
		// transaction is built.
		addOrderFragment();

	}

	/**
	 * Saves the IF that is current when the screen is created into the static userCenterLastIf, so
	 * onStart can restore it after child screens such as browse history have changed it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusColor(this, 0);
		userCenterLastIf = MVTTools.getIF();
	}

	/**
	 * Row height is 48dp when logged out and 56dp when logged in. It is applied to both the orders
	 * row and the wallet row on every onStart, so logging in or out changes the height.
	 */
	private void setOrdersAndWalletLayoutHeight() {
		int height = 48;
		if (User.getInstance().isLogin()) {
			height = 56;
		}
		setViewHeight(ordersLayout, height);
		setViewHeight(walletLayout, height);
	}

	/**
	 * Changes the height only when the view's LayoutParams are LinearLayout.LayoutParams; any
	 * other parent type leaves the view as it is. The dp value is converted to pixels for the
	 * screen density.
	 */
	private void setViewHeight(View view, int dpSize) {
		if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			params.height = MyElongUtils.dip2px(this, dpSize);
			view.setLayoutParams(params);
		}
	}

	/**
	 * First visit (flag false) shows the "new" icon and saves the flag at once, so later creations
	 * of this screen start with the icon hidden.
	 */
	private void initData() {

		if (!assGuideSwitch) {
			assignAndDrawback.setNewIconVisibleState(true);
			MyElongUtils.saveAssignGuide("ass_guide_switch");
		} else {
			assignAndDrawback.setNewIconVisibleState(false);
		}
		// Converts the same 65dp as scrollX into pixels for this device.
		scrollXPx = MyElongUtils.dip2px(this, 65.0f);
		// Listens for AppConstants.FLAG_LEVEL_REMINDER; see TabHomeMyElongCheckedBroadCastReceiver
		// for what a broadcast triggers.
		broadCastReceiver = new TabHomeMyElongCheckedBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstants.FLAG_LEVEL_REMINDER);
		registerReceiver(broadCastReceiver, intentFilter);
		// Credits are fetched only for a logged-in user whose cached count is still 0; onStart
		// repeats the same check.
		if (User.getInstance().getCreditCount() == 0
				&& User.getInstance().isLogin()) {
			getUseableCredits();
		}
		// comeFrom stays set for the screen's life, and onStart (logout path) and onKeyDown also
		// compare it case-insensitively with "from_webview".
		comeFrom = getIntent().getStringExtra("comefrom");
		if (!StringUtils.isEmpty(comeFrom)
				&& ("from_webview").equalsIgnoreCase(comeFrom)) {
			// Posted with a 10ms delay instead of scrolling at once, so fullScroll runs on a later
			// main-thread pass, after the content has been laid out.
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 10);
		}

		// One show event per creation of this screen, not per onStart.
		MVTTools.recordShowEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE);

	}

	/**
	 * Can stay null if addOrderFragment throws; onStart and the logout path check for null before
	 * calling it.
	 */
	private MyElongHomeOrderFragment orderFragment;

	/**
	 * Reuses a fragment already in the container, otherwise adds a new one. A fresh listener bound
	 * to this activity is attached in both cases. commitAllowingStateLoss commits even if state
	 * has already been saved, and any exception is logged instead of thrown.
	 */
	private void addOrderFragment() {
		try {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// A screen rebuilt from saved state already holds the restored fragment.
			orderFragment = (MyElongHomeOrderFragment) fragmentManager.findFragmentById(R.id.frag_home_order_fl);
			if (orderFragment == null) {
				orderFragment = new MyElongHomeOrderFragment();
				fragmentTransaction.add(R.id.frag_home_order_fl, orderFragment);
			}
			orderFragment.setHomeOrderListener(new HomeOrderListenerImpl());
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/**
	 * Shows or hides the fragment container; the fragment drives it through
	 * HomeOrderListenerImpl.notifyHasData, and the logout path hides it.
	 */
	private void showHomeOrderFragment(boolean needShow) {
		findViewById(R.id.frag_home_order_fl).setVisibility(
				needShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reads locally stored history strings under key "0" and splits each one on "/". Returns null
	 * when nothing is stored, and an empty list when no record is long enough. Example:
	 * "h/t/x/y/c/lo/la" gives hotelId h, createTime t, cityId c, longitude lo, latitude la; parts
	 * 2 and 3 are not read. The list here is local; onStart assigns the result to the field of the
	 * same name.
	 */
	private List<BrowseHistoryIndex> handleLocalNoMemberHistorys() {
		List<String> localHistory = null;
		List<BrowseHistoryIndex> localNoMemHistory = null;
		localHistory = ScanHistroyUtils.getHistoryHotels("0");
		String[] tmpHistory = null;
		if (localHistory != null && localHistory.size() > 0) {
			localNoMemHistory = new ArrayList<BrowseHistoryIndex>();
			for (int i = 0; i < localHistory.size(); i++) {
				tmpHistory = localHistory.get(i).split("/");
				BrowseHistoryIndex bhi = new BrowseHistoryIndex();
				// A record is kept only when it splits into at least 7 parts: indexes up to 6
				// are read below.
				if (tmpHistory.length > 6) {
					bhi.businessLine = 1;
					bhi.setHotelId(tmpHistory[0].trim());
					bhi.setCreateTime(tmpHistory[1].trim());
					bhi.setCityId(tmpHistory[4].trim());
					bhi.setLongitude(tmpHistory[5].trim());
					bhi.setLatitude(tmpHistory[6].trim());
					localNoMemHistory.add(bhi);
				}
			}
		}
		return localNoMemHistory;
	}

	/**
	 * Response comes back as useablecredits and is handled by processUseablecredits, which stores
	 * the count and level on User.
	 */
	private void getUseableCredits() {
		GetUseableCreditsReq useableCreditsReq = new GetUseableCreditsReq();
		useableCreditsReq.cardNo = User.getInstance().getCardNo();
		requestHttp(useableCreditsReq, MyElongAPI.useablecredits,
				StringResponse.class, false);
	}

	/**
	 * Runs on every start and again when the level broadcast arrives. The headline content,
	 * history upload and message-count requests go out in both login states. Only the logged-in
	 * branch sends the profile, wallet, order-count and trust requests.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		MVTTools.setIF(userCenterLastIf);
		setOrdersAndWalletLayoutHeight();
		getAllContentResource();
		// 获取本地的无卡号的浏览记录
		localNoMemHistory = handleLocalNoMemberHistorys();
		sendSaveNoMemBrowseHistoryRequest();
		sendHasNotScanMessageRequest();
		User user = User.getInstance();

		// Logged-in branch: shows the profile header, order and wallet sections, and requests
		// every figure those sections display.
		if (user != null && user.isLogin()) {
			if (orderFragment != null) {
				orderFragment.sendGetTodayHotelRequest();
			}
			findViewById(R.id.user_touxiang_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.user_center_not_login_ll).setVisibility(View.GONE);
			// Options are rebuilt on each start; they also set the default portrait used for an
			// empty URL or a failed load.
			optionsForPortrait = initImageLoaderOptions();
			String portrailUrl = user.getPortraitUrl();
			ImageLoader.getInstance().displayImage(portrailUrl, userPortrait,
					optionsForPortrait);
			String username = user.getNickName();
			if (!StringUtils.isEmpty(username)) {
				userName.setText(username);
			} else {
				userName.setText(MyElongUserPersonalCenterActivity.this
						.getResources()
						.getString(R.string.user_username_content));
			}
			// Response arrives as contentResource with positionId mywallet_lastitem and sets
			// financialURL for the invest entry.
			requestTTBResource();
			// 个人中心设置等级
			showVipLevel(user);

			// 显示会员俱乐部
			showUserMemberClub();

			getActivityEnterRequest();
			requestUserRankInfo2();
			requestCertificationInfo();
			getTrustInfo();
			findViewById(R.id.user_personal_center_top_order).setVisibility(View.VISIBLE);
			findViewById(R.id.user_center_order_all_orders_desc).setVisibility(View.VISIBLE);
			allOrderInfoTv.setText(R.string.user_center_order_my_order);
			findViewById(R.id.user_center_my_wallet_layout)
					.setVisibility(View.VISIBLE);
			myWalletDescTv.setVisibility(View.VISIBLE);
			// Same credits check as initData, repeated because the user may have logged in since
			// the screen was created.
			if (User.getInstance().getCreditCount() == 0) {
				getUseableCredits();
			}
			sendExpireTipsRequest();
			getCashAmountByBizType(user);
			getRedPacketsCount(user);
			getAboutHotelOrderNum();
			requestIHotelMessageCount();
			if (user.isProxy())
				pointsLayout.setVisibility(View.GONE);
			else
				pointsLayout.setVisibility(View.VISIBLE);

			// Experiment lookup with default "0". Only the value "1" shows the invest entry and
			// hides points; any other value shows points and hides the invest entry.
			if ("1".equals(MVTTools.getMvtExpVarValue(
					"445", "438",
					"0"))) {
				elongBaoContainer.setVisibility(View.VISIBLE);
				pointsLayout.setVisibility(View.GONE);
			} else {
				elongBaoContainer.setVisibility(View.GONE);
				pointsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Logged-out branch: hides every user-specific section, clears the order fragment's
			// data, scrolls back to the top and clears the web view's cookies when that screen
			// exists.
			elongBaoContainer.setVisibility(View.GONE);
			mTrustLiveView.setVisibility(View.GONE);
			findViewById(R.id.user_touxiang_rl).setVisibility(View.GONE);
			findViewById(R.id.user_center_not_login_ll).setVisibility(
					View.VISIBLE);
			activityCenterItem.setVisibility(View.GONE);
			allOrderInfoTv
					.setText(R.string.user_center_order_all_orders_content);
			findViewById(R.id.user_personal_center_top_order).setVisibility(View.GONE);
			findViewById(R.id.user_center_order_all_orders_desc).setVisibility(View.INVISIBLE);
			showHomeOrderFragment(false);
			if(orderFragment!=null){
				orderFragment.clearOrderData();
			}
			findViewById(R.id.user_center_my_wallet_layout).setVisibility(
					View.GONE);
			myWalletDescTv.setVisibility(View.INVISIBLE);
			scrollView.scrollTo(0, 0);
			// 清除WebView的Cookie
			WebViewActivity webObj = WebViewActivity.getInstance();
			if (webObj != null) {
				webObj.clearWebViewCook();
			}
			// 登出后返回webview
			if (!StringUtils.isEmpty(comeFrom)
					&& ("from_webview").equalsIgnoreCase(comeFrom)) {
				// Only when opened from the web view: after logout the screen returns RESULT_OK
				// and closes, so the calling screen takes over again.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * 获取实名制信息
	 */
	private void requestCertificationInfo() {
		// Card number goes out as a string; the answer is handled by
		// processGetCertificationInfoResponse, which toggles the auth icon.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("CardNo", "" + User.getInstance().getCardNo());
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.getCertificationInfo,
				StringResponse.class, false);
	}

	/**
	 * 请求活动页回顾状态
	 */
	private void getActivityEnterRequest() {
		// When the AppConstants.ElongActivity switch is off, no request is sent and the entry is
		// hidden. When it is on, the card number and screen size go to the server, and
		// processGetActivityInfo decides visibility.
		if (AppConstants.ElongActivity) {
			RequestOption option = new RequestOption();
			JSONObject param = new JSONObject();
			param.put("cardNo", "" + User.getInstance().getCardNo());
			param.put("width", MyElongUtils.getScreenWidth(this));
			param.put("height", MyElongUtils.getScreenHeight(this));
			option.setJsonParam(param);
			requestHttp(option, MyElongAPI.getActivityInfo,
					StringResponse.class, false);
		} else {
			activityCenterItem.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取账户即将过期提示语
	 */
	private void sendExpireTipsRequest() {
		// Response goes to processExpireTipsResponse, which sets tips and the wallet description
		// line.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("CardNo", User.getInstance().getCardNo());
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.getWillExpireTips, StringResponse.class,
				false);
	}

	/**
	 * 获取内容资源列表
	 */
	private void sendContentResourceRequest() {
		// Shares the contentResource API with requestTTBResource. processContentResourceResponse
		// tells the two apart by the positionId of the first returned item ("Headlines" here).
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("productLine", "Android");
		param.put("channel", "MyElong");
		param.put("page", "userCenter");
		param.put("positionId", "Headlines");
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.contentResource, StringResponse.class,
				false);
	}

	/**
	 * 获取全部的ContentResource
	 */
	private void getAllContentResource() {
		// Has three outcomes. If the stored closed flag is non-empty, the bar is hidden. If a list
		// is already in memory, nothing happens. Otherwise the list saved today is reused, or else
		// it is requested again.
		String contentADV = MyElongUtils.getFromGlobalLocal(
				MVT_OR_COUNTLY_USER_CENTER_PAGE, "isAdvClosed");
		if (!StringUtils.isEmpty(contentADV)) {
			findViewById(R.id.ll_adv_layout).setVisibility(View.GONE);
		} else if (contentResourceList == null
				|| contentResourceList.size() <= 0) {
			String savedContentDate = MyElongUtils.getFromGlobalLocal(
					MVT_OR_COUNTLY_USER_CENTER_PAGE, "contentDate");
			String currentDate = MyElongUtils.formatDateToString(new Date(),
					USER_CENTER_LOGIN_DESC_DATE_FORMAT);
			// Day strings are compared with equals, so a cache from any earlier day, or with no
			// stored date, triggers a new request.
			if (savedContentDate.equals(currentDate)) {
				// Unchecked cast of the object saved by saveAllContentResource under the key
				// allHomeContent.
				contentResourceList = (List<ResourceContent>) MyElongUtils
						.readObjectFromLocal(
								MVT_OR_COUNTLY_USER_CENTER_PAGE,
								"allHomeContent");
				handleContentResource();
			} else {
				sendContentResourceRequest();
			}
		}
	}

	/**
	 * 处理ContentResource组装Model
	 */
	private void handleContentResource() {
		// Maps each content item to an ad entry (content text and jumpLink) and starts the rolling
		// bar. A null or empty list hides the bar. It is reached from both the cache path and the
		// network path.
		if (contentResourceList != null && contentResourceList.size() > 0) {
			List<ADEnity> adList = new ArrayList<ADEnity>();
			for (ResourceContent content : contentResourceList) {
				ADEnity adE = new ADEnity();
				adE.content = content.content;
				adE.url = content.jumpLink;
				adList.add(adE);
			}
			findViewById(R.id.ll_adv_layout).setVisibility(View.VISIBLE);
			advTextView.startWithList(adList);
		} else {
			findViewById(R.id.ll_adv_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * 保存全部的ContentResource
	 */
	private void saveAllContentResource() {
		// Only a non-empty list is saved, stamped with today's date, so getAllContentResource
		// reuses it until the day changes.
		if (contentResourceList != null && contentResourceList.size() > 0) {
			String currentDate = MyElongUtils.formatDateToString(new Date(),
					USER_CENTER_LOGIN_DESC_DATE_FORMAT);
			MyElongUtils.saveToGlobalLocal(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"contentDate", currentDate);
			MyElongUtils.saveObjectToLocal(
					MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"allHomeContent",
					contentResourceList);
		}
	}

	/**
	 * 获取信息条数
	 */
	private void sendHasNotScanMessageRequest() {
		// Answer arrives as getMessageBoxScanCount; onTaskPost shows the red mark only when
		// publicNumberCount is above 0.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", User.getInstance().getCardNo());
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.getMessageBoxScanCount,
				StringResponse.class, false);
	}

	/**
	 * 获取钱包最后一项的内容资源
	 */
	private void requestTTBResource() {
		// Asks for the wallet's last item; processContentResourceResponse stores its jumpLink in
		// financialURL.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("productLine", "Android");
		param.put("channel", "MyElong");
		param.put("positionId", "mywallet_lastitem");
		param.put("page", "usercenter_home");
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.contentResource, StringResponse.class,
				false);
	}

	/**
	 * 获取红包个数
	 */
	private void getRedPacketsCount(User user) {
		// The business-type list is filled only when MyElongUtils.isElongHotel() is true;
		// otherwise the request carries a null list.
		List<Integer> businessList = null;
		if (MyElongUtils.isElongHotel()) {
			businessList = new ArrayList<Integer>();
			businessList.add(1001);
			businessList.add(1005);
			businessList.add(1017);
			businessList.add(1003);
			businessList.add(1002);
			businessList.add(1024);
			businessList.add(1022);
			businessList.add(1004);
		}
		GetBalanceCountReq balanceCountReq = new GetBalanceCountReq();
		balanceCountReq.cardNo = user.getCardNo();
		balanceCountReq.businessTypeList = businessList;
		// balanceType and type are fixed values passed through unchanged; the response is read by
		// processGetBalanceCountResponse for both red-packet count and points.
		balanceCountReq.balanceType = 112101;
		balanceCountReq.type = 2;
		balanceCountReq.phoneNo = User.getInstance().getPhoneNo();
		balanceCountReq.email = User.getInstance().getEmail();
		requestHttp(balanceCountReq, MyElongAPI.getBalanceCount,
				StringResponse.class, false);
	}

	/**
	 * 获取信用信息
	 */
	private void getTrustInfo() {
		// Answer is handled by processGetTrustInfo, which rebuilds the trust view and wires its
		// button to getTrustUrlByChannelState.
		TrustQueryReq mReq = new TrustQueryReq();
		mReq.cardNo = User.getInstance().getCardNo();
		mReq.loginFrom = "App";
		mReq.channelGroupId = 3;
		requestHttp(mReq, MyElongAPI.getTrustInfo, StringResponse.class, false);
	}

	/**
	 * 获取还款跳转URL
	 */
	private void getTrustPayBackUrl(String itemChannelId) {
		// An empty channel id falls back to the fixed default channel used throughout this file;
		// the response goes to processGetTrustPayBackUrl.
		String channelId = itemChannelId;
		if (StringUtils.isEmpty(itemChannelId)) {
			channelId = "dumiao_dumiaopay";
		}
		TrustLiveUrlReq mReq = new TrustLiveUrlReq();
		mReq.cardNo = User.getInstance().getCardNo();
		mReq.channelId = channelId;
		requestHttp(mReq, MyElongAPI.getTrustPayBackUrl, StringResponse.class,
				false);
	}

	/**
	 * 获取申请信任度的URL
	 */
	private void getTrustApplyUrl(String itemChannelId) {
		// Same default-channel rule as getTrustPayBackUrl; the response goes to
		// processGetTrustApplyUrl.
		String channelId = itemChannelId;
		if (StringUtils.isEmpty(itemChannelId)) {
			channelId = "dumiao_dumiaopay";
		}
		TrustLiveUrlReq mReq = new TrustLiveUrlReq();
		mReq.cardNo = User.getInstance().getCardNo();
		mReq.channelId = channelId;
		requestHttp(mReq, MyElongAPI.getTrustApplyUrl, StringResponse.class,
				false);
	}

	/**
	 * 根据渠道状态获取跳转链接
	 *
	 * @param itemChannelId
	 */
	private void getTrustUrlByChannelState(String itemChannelId, int state) {

		// Called from the trust view's button with the credit data's channel and status. The
		// device id fills both clientMac and gid, and the response opens the URL in
		// processTrustUrlRespose.
		String channelId = itemChannelId;
		if (StringUtils.isEmpty(itemChannelId))
			channelId = "dumiao_dumiaopay";
		TrustUrlReq mReq = new TrustUrlReq();
		mReq.cardNo = User.getInstance().getCardNo();
		mReq.channelId = channelId;
		mReq.clientMac = Utils.getDeviceID(this);
		mReq.creditStatus = state;
		mReq.gid = Utils.getDeviceID(this);
		mReq.isCredible = "true";
		requestHttp(mReq, MyElongAPI.getTrustUrlByChannelState,
				StringResponse.class, false);
	}

	// 显示VIP
	private void showUserMemberClub() {
		// Proxy users never see the VIP service row; every other user does.
		if (!User.getInstance().isProxy())
			findViewById(R.id.ll_vip_service_layout).setVisibility(
					View.VISIBLE);
		else
			findViewById(R.id.ll_vip_service_layout).setVisibility(View.GONE);

	}

	/**
	 * 获取现金账户余额
	 */
	private void getCashAmountByBizType(User user) {
		// Response case cashAmountByBizType stores the payment-password flag on User along with
		// the back-cash, cash and locked amounts.
		CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
		cashAmountByBizTypeReq.CardNo = user.getCardNo();
		cashAmountByBizTypeReq.BizType = 0;
		requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType,
				StringResponse.class);
	}

	/**
	 * 初始化ImageLoaderOption
	 */
	private DisplayImageOptions initImageLoaderOptions() {
		// One drawable serves as both the empty-URI image and the failure image, and disk caching
		// is on for portraits.
		defaultPortraitIcon = getResources().getDrawable(R.drawable.male_icon);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).showImageForEmptyUri(defaultPortraitIcon)
				.showImageOnFail(defaultPortraitIcon).build();
		return options;
	}

	/**
	 * Uploads only when logged in, with a positive card number and a non-empty local list. On
	 * success, onTaskPost moves the stored history to this card number and clears the in-memory
	 * list.
	 */
	private void sendSaveNoMemBrowseHistoryRequest() {
		if (User.getInstance().isLogin() && User.getInstance().getCardNo() > 0
				&& localNoMemHistory != null && localNoMemHistory.size() > 0) {
			SaveBrowseHistoryReq req = new SaveBrowseHistoryReq();
			req.objectInfos = localNoMemHistory;
			req.cardNo = "" + User.getInstance().getCardNo();
			requestHttp(req, MyElongAPI.saveBrowseHistory,
					StringResponse.class, false);
		}
	}

	@Override
	public void onClick(View v) {

		// Locked window: the click is dropped before super.onClick and any navigation.
		if (isWindowLocked()) {
			return;
		}

		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		// Passes pointsSum, which stays 0 until a balance-count response has been processed.
		case R.id.user_center_points_rl:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_point");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent i = new Intent(this, MyElongPointsActivity.class);
				i.putExtra("points", pointsSum);
				startActivity(i);
			}
			break;
		case R.id.user_center_back_cash_rl:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_cash");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				// Without a payment password, the set-password screen opens with the back-cash
				// amount and cashType 1. With one, the extract screen also gets lockedAmount.
				if (!User.getInstance().isHasSetPwdForCashAccount()) {
					Bundle bc = new Bundle();
					bc.putBoolean("isFromCashRecharge", true);
					bc.putDouble("backcash", newBackAmount);
					bc.putInt("cashType", 1);
					startActivity(MyElongCashSetPwdActivity.class, bc);
				} else {
					Intent myelongcashIntent = new Intent(this,
							MyElongBackCashExtractActivity.class);
					myelongcashIntent.putExtra("backcash", newBackAmount);
					myelongcashIntent.putExtra("cashType", 1);
					myelongcashIntent.putExtra("lockedAmount", lockedAmount);
					startActivity(myelongcashIntent);
				}

			}
			break;
		case R.id.user_center_cash_rl:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_cash");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				// Same branching as back cash, but with the cash amount, cashType 2 and the cash
				// extract screen.
				if (!User.getInstance().isHasSetPwdForCashAccount()) {
					Bundle bc = new Bundle();
					bc.putBoolean("isFromCashRecharge", true);
					bc.putDouble("backcash", newCashAmount);
					bc.putInt("cashType", 2);
					startActivity(MyElongCashSetPwdActivity.class, bc);
				} else {
					Intent myelongcashIntent = new Intent(this,
							MyElongCashExtractActivity.class);
					myelongcashIntent.putExtra("backcash", newCashAmount);
					myelongcashIntent.putExtra("cashType", 2);
					myelongcashIntent.putExtra("lockedAmount", lockedAmount);
					startActivity(myelongcashIntent);
				}
			}
			break;
		case R.id.user_touxiang_rl:
			intent = new Intent(this, UserHomePageActivity.class);
			startActivity(intent);
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_modify_information");
			break;
		case R.id.user_center_not_login_tv:
			gotoLogin();
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_not_login");
			break;
		case R.id.user_center_more_settings:
			startActivity(new Intent(this, SettingActivity.class));
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_setting");
			break;
		case R.id.user_message_fl:
			// The mark is hidden at once on tap; the message-count request on the next onStart can
			// show it again.
			messageRedMark.setVisibility(View.GONE);
			Intent intent1 = new Intent(this,
					MyElongMessageBoxJuHeActivity.class);
			startActivity(intent1);
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_news");
			break;

		case R.id.user_center_order_all_orders:

			// Logged-out users get the order manager screen instead of the login screen; logged-in
			// users get the order list filtered by the "全部订单" type.
			if (!User.getInstance().isLogin()) {
				intent = new Intent(this, OrderManagerActivity.class);
				startActivity(intent);
			} else {
				// 获取全部的订单的接口
				Intent isLogedintentOrder = new Intent(this,
						MyElongOrderListActivity.class);
				isLogedintentOrder
						.putExtra(
								"bundle_key_4_myelong_order_type",
								"全部订单");
				startActivity(isLogedintentOrder);
			}
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_all_orders");
			break;
		case R.id.ll_user_center_wallet:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_wallet");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent cashintent = new Intent(this, MyElongCashHomeActivity.class);
				// The expire tips are attached as JSON only when the last tips response had any;
				// points and the activated back-cash amount always go along.
				if (tips != null) {
					cashintent.putExtra("walletPageExpireTip", JSONObject.toJSONString(tips));
				}
				cashintent.putExtra("activatebackCashAmount",
						activatebackCashAmount);
				cashintent.putExtra("pointsSum", pointsSum);
				startActivity(cashintent);
			}
			break;
		case R.id.iv_adv_close:
			// Saving the flag makes getAllContentResource hide the bar on every later start, not
			// just for this screen's life.
			MyElongUtils.saveToGlobalLocal(
					MVT_OR_COUNTLY_USER_CENTER_PAGE, "isAdvClosed", "true");
			findViewById(R.id.ll_adv_layout).setVisibility(View.GONE);
			break;
		case R.id.user_center_activity_center:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"elongactivityclick");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				// Opens the URL and title stored by processGetActivityInfo; the entry is visible
				// only after that response reported a non-empty URL.
				MyElongUtils.gotoWebViewMessage(
						MyElongUserPersonalCenterActivity.this, activityUrl,
						activityTitle, true);
			}

			break;

		case R.id.user_center_my_collection:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_collection");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				try {
					// Opens the collection page through RNBusinessConfigUtils with the card number
					// as its only parameter; any exception is logged and the tap does nothing.
					Map<String, String> params = new HashMap<String, String>();
					params.put("cardNo", User.getInstance().getCardNo() + "");
					RNBusinessConfigUtils.toRN(this, "collection", "home", params);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
			break;

		case R.id.user_center_browse_history:
			// Available without login. The IF is set after the screen starts, and onStart restores
			// the saved value when this screen returns.
			startActivity(new Intent(this, MyElongBrowseHistoryActivity.class));
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_userBrowseHistory");

			MVTTools.setIF(IF_BROWSER_HISTORY);
			break;
		case R.id.user_center_common_info:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_common_information");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				try {
					Intent gInfoIntent = new Intent(this,
							MyElongGeneralInfoActivity.class);
					startActivity(gInfoIntent);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
			break;
		case R.id.user_center_my_invoice:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_invoice");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				try {
					Intent invintentoiceIntent = new Intent(this,
							MyElongInvoiceOrderActivity.class);
					startActivity(invintentoiceIntent);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
			break;
		case R.id.user_center_hotel_reviewed:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_comment");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				startActivity(new Intent(this,
						MyElongHotelCommentedListActivity.class));
			}
			break;
		case R.id.user_center_red_recharge_rl: // 我的红包
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_redPacket");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent i = new Intent(this, MyElongRedPacketsActivity.class);
				startActivity(i);
			}
			break;
		case R.id.user_center_elong_bao:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"invest");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				// If no wallet-last-item response has set financialURL, the tap only records the
				// event.
				if (!TextUtils.isEmpty(financialURL)) {
					Intent editOrderIntent = new Intent(this,
							WebViewActivity.class);

					editOrderIntent.putExtra("needsession", true);
					editOrderIntent.putExtra("url", financialURL);
					startActivity(editOrderIntent);
				}

			}
			break;
		case R.id.user_center_order_not_pay:
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent isLogedintentOrder = new Intent(this,
						MyElongOrderListActivity.class);
				isLogedintentOrder
						.putExtra(
								"bundle_key_4_myelong_order_type",
								"待付款");
				startActivity(isLogedintentOrder);
			}
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_obligation");
			break;
		case R.id.user_center_order_not_travel:
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent notOrderIntent = new Intent(this,
						MyElongOrderListActivity.class);
				notOrderIntent
						.putExtra(
								"bundle_key_4_myelong_order_type",
								"未出行");
				startActivity(notOrderIntent);
			}
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_nottravel");
			break;
		case R.id.user_center_order_comment:
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent notOrderIntent = new Intent(this,
						MyElongOrderListActivity.class);
				notOrderIntent
						.putExtra(
								"bundle_key_4_myelong_order_type",
								"待点评");
				startActivity(notOrderIntent);
			}
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"c_notComment");
			break;
		case R.id.user_center_order_refund_transfer:
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent showTransIntent = new Intent(this, MyElongRefundAndTransferActivity.class);
				// The extra is sent only while the "new" icon is visible, as the inverse of the
				// saved switch (true on a first visit), and the icon is hidden after the screen
				// starts.
				if (assignAndDrawback.getNewIconVisible()) {
					showTransIntent.putExtra("ass_guide_switch", !assGuideSwitch);
				}
				startActivity(showTransIntent);
				assignAndDrawback.setNewIconVisibleState(false);
			}
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"refundandtransfer");
			break;
		case R.id.vip_service_privilege_tv:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_member_privilege");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				startActivity(new Intent(this, MemberCenterActivity.class));
			}
			break;
		case R.id.vip_service_point_mall_tv:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"myelong_member_shopping");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				startActivity(new Intent(this,
						MyElongMemberShoppingActivity.class));
			}
			break;
		case R.id.vip_service_packet_center_tv:
			MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE,
					"packetcenter");
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				// An empty city name leaves cityname empty in the link. The name is encoded twice,
				// so "A B" becomes "A+B" and then "A%2BB".
				String cityName = "";
				if (StringUtils.isNotEmpty(BDLocationManager.getInstance().mCityName)) {
					try {
						// 城市名需要双重编码
						cityName = URLEncoder.encode(
								BDLocationManager.getInstance().mCityName,
								"UTF-8");
						cityName = URLEncoder.encode(
								cityName,
								"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// The current time in milliseconds is appended as a bare last query item, so every
				// tap builds a different link.
				String pointLotteryUrl = "https://coupons.example/a/lqzx1?sessiontoken"
						+ "="
						+ User.getInstance().getSessionToken()
						+ "&cityname="
						+ cityName + "&" + System.currentTimeMillis();
				MyElongUtils.gotoWebViewMessage(this, pointLotteryUrl, "领券中心",
						true);
			}
			break;
		}

	}

	/**
	 * Only request code 0 is handled: it shows User.getName() when that name is non-empty; every
	 * other code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			String userName = User.getInstance().getName();
			if (!StringUtils.isEmpty(userName)) {
				this.userName.setText(userName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Single entry point for every response sent from this screen. It ignores the response if the
	 * screen is stopped or t is null, returns on an empty body, logs and returns on a parse
	 * failure, and otherwise dispatches on the request's API value. Some cases first pass
	 * checkNetworkResponse, while others read IsError themselves.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		if (isDestroy || null == t) {
			return;
		}

		JSONObject obj = null;
		try {
			if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
				return;
			}
			// A body that parses to anything but a JSON object fails the cast, is caught, logged
			// and dropped.
			obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
			return;
		}
		// The API enum stored in the request option (getHusky) decides which handler reads the
		// body.
		MyElongAPI api = ((MyElongAPI) (request.getRequestOption().getHusky()));

		if (obj == null) {
			return;
		}
		switch (api) {
		case saveBrowseHistory:// 上传本地浏览记录成功后更新本地记录
			// Upload succeeded: local history is reassigned to this card number and the list is
			// cleared so a later upload does not resend it.
			if (!obj.getBooleanValue("IsError")) {
				ScanHistroyUtils.updateHistoryHotelsByCardNo("" + User.getInstance().getCardNo());
				if (localNoMemHistory != null) {
					localNoMemHistory.clear();
				}
			}
			break;
		case useablecredits:// 获取积分和用户等级
			if (!checkNetworkResponse(obj))
				return;
			processUseablecredits(obj);
			break;
		case getAboutHotelOrderNum:// 获取酒店出行和评论的个数
			if (!checkNetworkResponse(obj))
				return;
			processGetAboutHotelOrderNum(obj);
			break;
		case UserRankInfo:
			if (!checkNetworkResponse(obj))
				return;
			processUserRankInfo(obj);
			break;
		case getCertificationInfo://实名制信息
			processGetCertificationInfoResponse(obj);
			break;
		case cashAmountByBizType:
			// 获取exist payment password
			boolean hasSetPwd = obj.getBooleanValue("ExistPaymentPassword");
			User.getInstance().setHasSetPwdForCashAccount(hasSetPwd);
			newBackAmount = obj.getDoubleValue("newBackAmount");
			newCashAmount = obj.getDoubleValue("newCashAmount");
			lockedAmount = obj.getDoubleValue("LockedAmount");
			// The raw body is kept as a string next to the three parsed amounts.
			cashAmountResponseStr = obj.toJSONString();
			refreshCashAmount(newBackAmount, newCashAmount);
			break;
		case getBalanceCount:// 获取红包个数
			processGetBalanceCountResponse(obj);
			break;
		case getMessageBoxScanCount:// 获取信息条数
			if (!obj.getBooleanValue("IsError")) {
				// A missing publicNumberCount reads as 0 and hides the mark.
				messageRedMark.setVisibility(obj.getIntValue("publicNumberCount") > 0 ? View.VISIBLE
						: View.GONE);
			}
			break;
		case contentResource:
			processContentResourceResponse(obj);
			break;
		case getWillExpireTips:
			processExpireTipsResponse(obj);
			break;
		case getActivityInfo://是否有回顾入口
			processGetActivityInfo(obj);
			break;
		case getCommentIHotelMessageCount:
			processIHotelMsgCountResponse(obj);
			break;
		case getTrustPayBackUrl:
			processGetTrustPayBackUrl(obj);
			break;
		case getTrustInfo:
			processGetTrustInfo(obj);
			break;
		case getTrustApplyUrl:
			processGetTrustApplyUrl(obj);
			break;
		case getTrustUrlByChannelState:
			processTrustUrlRespose(obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Filled by the apply-URL and pay-back-URL handlers before the web view opens.
	 */
	private String mRedirectUrl;

	/**
	 * On a non-error body, parses the whole object into GetTrustInfoResp and works out the
	 * pay-back amount for the credit channel. The trust view is then hidden and emptied before
	 * bindViewByData, so no old rows remain. The button callback requests a URL for the current
	 * channel and status, and records one of two events by the action label.
	 */
	private void processGetTrustInfo(JSONObject obj) {
		boolean isError = obj.getBoolean("IsError");
		if (!isError) {
			final GetTrustInfoResp trustInfoResp = JSONObject.parseObject(
					obj.toJSONString(), GetTrustInfoResp.class);
			if (trustInfoResp != null) {
				trustInfoResp.getCredit_data();
				double block_amount = getPayBackAmount(trustInfoResp);
				mTrustLiveView.setVisibility(View.GONE);
				mTrustLiveView.removeAllViews();
				mTrustLiveView.bindViewByData(trustInfoResp, block_amount, new UserPersonalCenterTrustLiveItem.OnActionBtnListener() {
					@Override
					public void btnAction(String action) {
						getTrustUrlByChannelState(trustInfoResp.getCredit_data().getChannel_id()
								, trustInfoResp.getCredit_data().getCredit_status());
						if ("去开通".equals(action)) {
							MVTTools.recordClickEvent(
									MVT_OR_COUNTLY_USER_CENTER_PAGE,
									"opennaquhua");
						} else if ("去看看".equals(action)) {
							MVTTools.recordClickEvent(
									MVT_OR_COUNTLY_USER_CENTER_PAGE,
									"seenaquhua");
						}
					}
				});
			}
		}
	}

	/**
	 * Returns the block_amount of the first bill whose channel id equals the credit channel id,
	 * with an empty id replaced by the default channel. Example: channel a with bills [b:10, a:25,
	 * a:40] gives 25. A null or empty bill list, or no match, gives 0.
	 */
	private double getPayBackAmount(GetTrustInfoResp resp) {
		double blockAmount = 0;
		String creditChannelId = resp.getCredit_data().getChannel_id();
		if (StringUtils.isEmpty(creditChannelId)) {
			creditChannelId = "dumiao_dumiaopay";
		}
		List<GetTrustInfoResp.BillDataBean.BillListBean> billListBeen = resp
				.getBill_data().getBill_list();
		// 计算渠道id所带的block_amount数额
		if (!StringUtils.isEmpty(creditChannelId)
				&& billListBeen != null && billListBeen.size() != 0) {
			int billLengh = billListBeen.size();
			GetTrustInfoResp.BillDataBean.BillListBean listBean = null;
			for (int i = 0; i < billLengh; i++) {
				listBean = billListBeen.get(i);
				if (creditChannelId.equals(listBean.getChannel_id())) {
					blockAmount = listBean.getBlock_amount();
					break;
				}
			}
		}
		return blockAmount;
	}

	/**
	 * "&source=userCenter" is always appended to apply_url before it opens in the web view with
	 * the extra boolean flag set.
	 */
	private void processGetTrustApplyUrl(JSONObject obj) {
		if (checkNetworkResponse(obj)) {
			int applyResult = obj.getInteger("apply_result");
			mRedirectUrl = obj.getString("apply_url");
			mRedirectUrl = mRedirectUrl + "&source=userCenter";
			if (StringUtils.isNotEmpty(mRedirectUrl)) {
				MyElongUtils.gotoWebViewMessage(this, mRedirectUrl, null, true, true);
			}
		}
	}

	/**
	 * Opens redirect_url as returned; an empty or missing value opens nothing.
	 */
	private void processGetTrustPayBackUrl(JSONObject obj) {
		if (checkNetworkResponse(obj)) {
			mRedirectUrl = obj.getString("redirect_url");
			if (StringUtils.isNotEmpty(mRedirectUrl)) {
				MyElongUtils.gotoWebViewMessage(this, mRedirectUrl, null,
						true);
			}
		}
	}

	/**
	 * The local mRedirectUrl shadows the field, which is left unchanged. Example: "p?a=1" becomes
	 * "p?a=1&source=userCenter&bridgeToken=T", and "p" becomes
	 * "p?source=userCenter&bridgeToken=T". A null url stays null and nothing opens.
	 */
	private void processTrustUrlRespose(JSONObject obj) {
		if (checkNetworkResponse(obj)) {
			String mRedirectUrl = obj.getString("url");
			String token = obj.getString("token");
			// 已有查询参数时用&拼接，否则用?
			if (mRedirectUrl != null && mRedirectUrl.contains("?")) {
				mRedirectUrl = mRedirectUrl + "&source=userCenter&bridgeToken="
						+ token;
			} else if (mRedirectUrl != null) {
				mRedirectUrl = mRedirectUrl + "?source=userCenter&bridgeToken="
						+ token;
			}
			if (StringUtils.isNotEmpty(mRedirectUrl)) {
				MyElongUtils.gotoWebViewMessage(this, mRedirectUrl, null,
						false, true);
			}

		}
	}

	/**
	 * 实名制信息
	 * @param obj
     */
	private void processGetCertificationInfoResponse(JSONObject obj) {

		// Success and in-progress statuses both hide the auth icon; every other status shows it.
		if (!obj.getBoolean("IsError")) {
			int authStatus = obj.getIntValue("AuthStatus");
			if (authStatus == CertifiValiType.VALI_SUCCESS.getValue()
                    || authStatus == CertifiValiType.VALI_ING.getValue()) {
				findViewById(R.id.tv_auth_icon).setVisibility(View.GONE);
			} else {
				findViewById(R.id.tv_auth_icon).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the entry only for a non-error body with a non-empty url; its icon and title come from
	 * the same body. Any exception while reading is logged, and visibility stays as it was.
	 */
	private void processGetActivityInfo(JSONObject obj) {
		// 是否有回顾的入口
		try {
			if (!obj.getBoolean("IsError") && !StringUtils.isEmpty(obj.getString("url"))) {
				activityUrl = obj.getString("url");
				activityTitle = obj.getString("title");
				String iconUrl = obj.getString("iconUrl");
				activityCenterItem.setmThemeIconFromUrl(iconUrl);
				activityCenterItem.setmThemeInfoText(activityTitle);
				activityCenterItem.setVisibility(View.VISIBLE);
			} else {
				activityCenterItem.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/**
	 * 处理点评IHotel消息数量
	 *
	 * @param result
	 */
	private void processIHotelMsgCountResponse(JSONObject result) {
		// A negative count is treated as 0, and only a count above 0 shows the red mark on the
		// reviewed item.
		if (result != null) {
			if (result.getBoolean("IsError"))
				return;
			int ihMsgCount = result.getIntValue("count");
			if (ihMsgCount < 0) {
				ihMsgCount = 0;
			}
			if (ihMsgCount > 0) {
				commentedItem.setRedMarkVisibility(true);
			} else {
				commentedItem.setRedMarkVisibility(false);
			}
		}
	}

	/**
	 * tips is a JSON string inside the body and is parsed separately. An empty secTips leaves the
	 * wallet line blank. A missing tips value resets the default text and sets tips to null, so
	 * the wallet click sends no tip.
	 */
	private void processExpireTipsResponse(JSONObject obj) {
		try {
			if (!obj.getBoolean("IsError")) {
				String expireTipsStr = obj.getString("tips");
				if (!StringUtils.isEmpty(expireTipsStr)) {
					tips = JSONObject.parseObject(expireTipsStr,
							WillExpireTips.class);
					myWalletDescTv
							.setText(StringUtils.isEmpty(tips.secTips) ? ""
									: tips.secTips);
				} else {
					tips = null;
					myWalletDescTv.setText(R.string.user_center_wallet_desc);
				}
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}

	}

	/**
	 * Only the first item's positionId is checked. "Headlines" caches the list and fills the ad
	 * bar, "mywallet_lastitem" takes its jumpLink as financialURL, and any other id is ignored.
	 */
	private void processContentResourceResponse(JSONObject obj) {
		ContentResourceResponse response = null;
		try {
			response = JSONObject.parseObject(
					obj.toJSONString(), ContentResourceResponse.class);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}

		if (null != response && !response.IsError) {
			contentResourceList = response.contentList;
			if (contentResourceList != null && contentResourceList.size() > 0) {
				ResourceContent resourceContent = contentResourceList.get(0);
				if (resourceContent.positionId.equals("Headlines")) {
					saveAllContentResource();
					// 做广告栏用
					handleContentResource();
				} else if (resourceContent.positionId
						.equals("mywallet_lastitem")) {
					financialURL = resourceContent.jumpLink;
				}
			}
		}
	}

	/**
	 * Red-packet count gets the "个" suffix. Points are written as 9999 → "9999里", 10000 → "1w里"
	 * and 10001 → "1w+里", and only the "+" form sets isMore.
	 */
	private void processGetBalanceCountResponse(JSONObject obj) {
		if (!obj.getBooleanValue("IsError")) {
			redRechargeTv.setText(formatCashString(
					obj.getIntValue("count") + "个", false));
			pointsSum = obj.getIntValue("creditCount");

			String pointsStr = "";
			boolean isMore = false;
			if (pointsSum < POINTS_MAX_LIMIT) {
				pointsStr = "" + pointsSum;
				isMore = false;
			} else if (pointsSum == POINTS_MAX_LIMIT) {
				pointsStr = POINTS_MAX_DESC;
				isMore = false;
			} else {
				pointsStr = POINTS_MAX_DESC + "+";
				isMore = true;
			}
			pointsStr += "里";
			pointsTv.setText(formatCashString(pointsStr, isMore));
		}

	}

	/**
	 * Reads a string from the private "rankInfo" preferences, returning "" when the key is
	 * missing.
	 */
	private String getRankInfoFromPreferences(String key) {
		SharedPreferences channelData = Globals.getContext()
				.getSharedPreferences("rankInfo", Context.MODE_PRIVATE);
		return channelData.getString(key, "");
	}

	/**
	 * Writes to the same "rankInfo" preferences with commit, which writes synchronously before
	 * returning.
	 */
	private void saveRankInfoToPreferences(String key, String value) {
		SharedPreferences channelData = Globals.getContext()
				.getSharedPreferences("rankInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = channelData.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Amounts are cut to int before formatting, so 12.9 shows as 12. A "+" in getCountDesc's text
	 * switches on the two-character small style.
	 */
	private void refreshCashAmount(double newBackAmount, double newCashAmount) {
		String backCashDes = MathUtils.getCountDesc((int) newBackAmount);
		backCashTv
				.setText(formatCashString(backCashDes + "元", backCashDes
						.contains("+")));
		String cashAmountdes = MathUtils.getCountDesc((int) newCashAmount);
		cashAmountTv.setText(formatCashString(cashAmountdes + "元",
				cashAmountdes.contains("+")));
	}

	/**
	 * Needs at least one character, or two when isPointMore is true. Plain form: the last
	 * character (the unit) is gray and half size, and the rest is black at normal size. More form:
	 * the last two characters are half size and only the last is gray; for "1w+里", "+里" is small
	 * and "里" is gray.
	 */
	private SpannableStringBuilder formatCashString(String sourceString,
			boolean isPointMore) {
		SpannableStringBuilder ssbReply = new SpannableStringBuilder(
				sourceString);
		if (isPointMore) {
			ssbReply.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.common_black)), 0,
					sourceString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.common_text_help_gray_new)), sourceString.length() - 1,
					sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ssbReply.setSpan(new RelativeSizeSpan(1.0f), 0,
					sourceString.length() - 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new RelativeSizeSpan((float) 0.5),
					sourceString.length() - 2, sourceString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ssbReply.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.common_black)), 0,
					sourceString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.common_text_help_gray_new)), sourceString.length() - 1,
					sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ssbReply.setSpan(new RelativeSizeSpan(1.0f), 0,
					sourceString.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new RelativeSizeSpan((float) 0.5),
					sourceString.length() - 1, sourceString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssbReply;
	}

	/**
	 * 处理会员等级请求返回的消息。
	 *
	 * @param obj
	 */
	private void processUserRankInfo(JSONObject obj) {
		// A pending grade stored locally is shown again until the user dismisses it. Otherwise, a
		// successful recharge stores the new grade id and shows the overlay. Then the raw body is
		// saved on User and the portrait, nickname, VIP level and club row are redrawn from it.
		if (null != obj) {
			MemberUpResp memberUpResp = JSONObject.parseObject(obj.toString(), MemberUpResp.class);
			String showStr = MyElongUtils.getFromGlobalLocal("personal_center_show_level_up", "level_up");
			// An empty stored value means no pending level-up overlay.
			if (!showStr.equals("")) {
				showMemberUp(showStr);
			} else if (memberUpResp.isRechargeSuccess()) {
				MyElongUtils.saveToGlobalLocal("personal_center_show_level_up", "level_up", memberUpResp.getGradeId());
				showMemberUp(memberUpResp.getGradeId());
			}

			User user = User.getInstance();
			user.setUserRankInfo(obj);
			// 设置图像
			optionsForPortrait = initImageLoaderOptions();
			String portraitUrl = user.getPortraitUrl();
			ImageLoader.getInstance().displayImage(portraitUrl, userPortrait,
					optionsForPortrait);
			userName.setText(StringUtils.isEmpty(user.getNickName()) ? getResources()
					.getString(R.string.user_username_content) : user.getNickName());
			showVipLevel(user);
			showUserMemberClub();
		}
	}

	/**
	 * 升级
	 */
	public void levelVipUp() {
		// Requests rank info again only for a logged-in user; the response takes the UserRankInfo
		// path in onTaskPost.
		User user = User.getInstance();
		if (null != user && user.isLogin()) {
			requestUserRankInfo2();
		}
	}

	/**
	 * Tapping the overlay hides it and stores "" so processUserRankInfo stops re-showing it. The
	 * empty listener on the image keeps image taps from closing it. Grades other than V2 to V4
	 * keep the image the layout already has.
	 */
	private void showMemberUp(String gradeId) {
		userPersonalMemberUpRel.setVisibility(View.VISIBLE);
		userPersonalMemberUpRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userPersonalMemberUpRel.setVisibility(View.GONE);
				MyElongUtils.saveToGlobalLocal("personal_center_show_level_up", "level_up", "");
			}
		});
		// 拦截图片上的点击，避免关闭浮层
		userPersonalMemberUpImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		if (gradeId.equals(MemberUpPopupWindow.Grade.V2.name())) {
			userPersonalMemberUpImg.setImageResource(R.drawable.member_up_twice);
		} else if (gradeId.equals(MemberUpPopupWindow.Grade.V3.name())) {
			userPersonalMemberUpImg.setImageResource(R.drawable.member_up_third);
		} else if (gradeId.equals(MemberUpPopupWindow.Grade.V4.name())) {
			userPersonalMemberUpImg.setImageResource(R.drawable.member_up_fourth);
		}

	}

	/**
	 * 显示VIP等级信息到界面。
	 *
	 * @param user
	 */
	private void showVipLevel(User user) {
		// Shows the trimmed grade name, and hides the label when the name is empty.
		if (!StringUtils.isEmpty(user.getGradeName())) {

			vipLevel.setVisibility(View.VISIBLE);
			vipLevel.setText("" + user.getGradeName().trim());
		} else {
			vipLevel.setVisibility(View.GONE);
		}
	}

	/**
	 * Badge cap from the order-count response; 0 means no cap is applied.
	 */
	public int baseNum = 0;
	/**
	 * Pending-payment count shown on the not-pay item by refreshMyElongRedMarkView.
	 */
	public int hotelPendingPaymentOrderNum = 0;
	/**
	 * To-review count shown on the not-comment item by refreshMyElongRedMarkView.
	 */
	public int hotelCommentOrderNum = 0;

	/**
	 * Filled from the "comefrom" intent extra in initData; "from_webview" changes scrolling,
	 * logout and back-key behaviour.
	 */
	private String comeFrom = "";

	private boolean waitToPopupWhenFragmentShow = false;
	private int waitPopupChangeType = 0;
	private String waitPopupGradeName = "";

	/**
	 * When isElongHotel() is true, the counts come from the nested hotelRedPointFigures object,
	 * and the top-level fields are used only when that object is absent. Any parse exception is
	 * logged, and the badges stay as they were.
	 */
	private void processGetAboutHotelOrderNum(JSONObject obj) {
		try {
			if (null != obj) {
				baseNum = obj.getIntValue("baseNum");
				if (MyElongUtils.isElongHotel()) {
					String hotelRedPointObject = obj.getString("hotelRedPointFigures");
					HotelRedPointFigures redPointHotelEntity = JSONObject.parseObject(hotelRedPointObject, HotelRedPointFigures.class);
					if (null != redPointHotelEntity) {
						hotelPendingPaymentOrderNum = redPointHotelEntity.hotelPendingPaymentOrderNum;
						hotelCommentOrderNum = redPointHotelEntity.hotelCommentOrderNum;
					} else {
						hotelPendingPaymentOrderNum = obj.getIntValue("hotelPendingPaymentOrderNum");
						hotelCommentOrderNum = obj.getIntValue("hotelCommentOrderNum");
					}
				} else {
					hotelPendingPaymentOrderNum = obj.getIntValue("hotelPendingPaymentOrderNum");
					hotelCommentOrderNum = obj.getIntValue("hotelCommentOrderNum");
				}
				refreshMyElongRedMarkView();
			}
		} catch (Exception ex) {
			LogWriter.logException(TAG, "get totalcount error", ex);
		}
	}

	/**
	 * CreditCount arrives as a string and is parsed. A non-numeric value is caught and logged, and
	 * UserLever is stored only when a count was present.
	 */
	private void processUseablecredits(JSONObject obj) {
		try {
			String m_userCount = obj.getString("CreditCount");
			if (!StringUtils.isEmpty(m_userCount)) {
				int m_usercount = Integer.parseInt(m_userCount);
				User.getInstance().setCreditCount(m_usercount);
				int userLevel = obj.getIntValue("UserLever");
				User.getInstance().setUserLever(userLevel);
			}

		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	/**
	 * Every login-gated entry in onClick comes here; it only starts the login screen and does not
	 * wait for a result.
	 */
	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Skipped when logged out. waiting4PayScope is a fixed value sent as is.
	 */
	private void getAboutHotelOrderNum() {
		if (User.getInstance().isLogin()) {
			try {
				GetAboutHotelOrderNumReq req = new GetAboutHotelOrderNumReq();
				req.cardNo = "" + User.getInstance().getCardNo();
				req.waiting4PayScope = 2;
				requestHttp(req, MyElongAPI.getAboutHotelOrderNum,
						StringResponse.class, false);
			} catch (Exception ex) {
				LogWriter.logException(TAG, "", ex);
			}
		}
	}

	/**
	 * Answer is handled by processIHotelMsgCountResponse, which toggles the reviewed item's red
	 * mark.
	 */
	private void requestIHotelMessageCount() {
		JSONObject param = new JSONObject();
		param.put("cardNo", "" + User.getInstance().getCardNo());
		RequestOption req = new RequestOption();
		req.setJsonParam(param);
		requestHttp(req, MyElongAPI.getCommentIHotelMessageCount,
				StringResponse.class, false);
	}

	/**
	 * A count of 0 or below hides the badge. Above the cap, it shows the cap with "+": baseNum 99
	 * with count 120 gives "99+", and count 50 gives "50".
	 */
	private void refreshMyElongRedMarkView() {
		if (hotelCommentOrderNum <= 0) {
			notCommentItem.setmOrderNumVisibility(false);
		} else {
			notCommentItem.setmOrderNumVisibility(true);
			if (baseNum != 0 && hotelCommentOrderNum > baseNum) {
				notCommentItem.setmOrderNum(baseNum + "+");
			} else
				notCommentItem.setmOrderNum(String
						.valueOf(hotelCommentOrderNum));
		}

		if (hotelPendingPaymentOrderNum <= 0) {
			notPayItem.setmOrderNumVisibility(false);
		} else {
			notPayItem.setmOrderNumVisibility(true);
			if (baseNum != 0 && hotelPendingPaymentOrderNum > baseNum) {
				notPayItem.setmOrderNum(String.valueOf(baseNum) + "+");
			} else {
				notPayItem
						.setmOrderNum(String.valueOf(hotelPendingPaymentOrderNum));
			}
		}
	}

	/**
	 * The back key never reaches super.onKeyDown. It closes the screen only when opened from the
	 * web view and returns false in both cases; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!StringUtils.isEmpty(comeFrom)
					&& ("from_webview").equalsIgnoreCase(comeFrom)) {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求获取UserRankInfo
	 */
	private void requestUserRankInfo2() {
		// The proxy message is added only when User has one; the response passes
		// checkNetworkResponse before processUserRankInfo.
		RequestOption requestOption = new RequestOption();
		JSONObject obj = new JSONObject();
		obj.put("cardNo", User.getInstance().getCardNo());
		obj.put("businessType", 1);
		if (User.getInstance().getProxyMsg() != null) {
			obj.put("proxy", User.getInstance().getProxyMsg());
		}
		requestOption.setJsonParam(obj);
		requestHttp(requestOption, MyElongAPI.UserRankInfo,
				StringResponse.class, false);
	}

	/**
	 * Plain start with no extras, so comeFrom stays empty for a screen opened this way.
	 */
	public static void startUserCenterActivity(final Activity activity) {
		Intent intent = new Intent(activity, MyElongUserPersonalCenterActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Clears the stop flag so onTaskPost processes responses again once the screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;

	}

	@Override
	protected void onStop() {
		// Set before super.onStop so that responses arriving after this point are dropped by
		// onTaskPost.
		isDestroy = true;
		if (userLevelDialog != null) {
			userLevelDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After state is saved, responses are dropped too, so no view is updated past that point.
		isDestroy = true;
	}

	@Override
	protected void onDestroy() {
		isDestroy = true;
		// Matches the registerReceiver call in initData.
		unregisterReceiver(broadCastReceiver);
		super.onDestroy();
	}

	/*
	 * 返回HomeActivity
	 */
	@Override
	public void back() {
		// Goes to the home screen first, then runs the base class's back handling.
		back2HomeActivity();
		super.back();
	}

	/**
	 * Static, so one saved IF is shared by every instance of this screen; onCreate overwrites it
	 * and onStart restores it.
	 */
	private static String userCenterLastIf;

	/**
	 * On each level-reminder broadcast it saves the hide extra and, unless hiding, calls onStart
	 * directly, re-running the whole refresh including super.onStart.
	 */
	public class TabHomeMyElongCheckedBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isHide = intent.getBooleanExtra(GIFT_PACKAGE_HIDE_TAG, false);
			if (!isHide) {
				onStart();
			}
		}

	}

	/**
	 * The fragment reports whether it has orders, and its container is shown only when it does.
	 */
	private class HomeOrderListenerImpl implements
			MyElongHomeOrderFragment.HomeOrderListener {

		@Override
		public void notifyHasData(boolean hasData) {
			showHomeOrderFragment(hasData);
		}

	}
}
