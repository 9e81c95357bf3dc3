/*
 * Builds the wallet home screen, which shows cash, cashback, gift-card, voucher, points and
 * bank-card totals and links to the pages behind them. Setup runs through initView, initData and
 * initEvent. Those calls and onStart fire network requests, and every reply comes back to
 * onTaskPost, which parses the JSON and hands it to a per-endpoint handler that updates views and
 * cached fields. The fields shared between those handlers and the click handler include
 * certifiValiType, creditDataBean, financialURL, the amounts and the User password flag. Real-name
 * authentication is reached through a password dialog or a set-password prompt, depending on
 * whether a payment password exists.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.auth.AuthStateActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.broadcast.AuthBroadcast;
import com.velralio.myelong.entity.ResourceContent;
import com.velralio.myelong.entity.WillExpireTips;
import com.velralio.myelong.entity.others.ClientAdvInfo;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.request.CertificationInfoReq;
import com.velralio.myelong.entity.request.GetBalanceCountReq;
import com.velralio.myelong.entity.request.TrustQueryReq;
import com.velralio.myelong.entity.request.TrustUrlReq;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.CertificationInfoResp;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.entity.response.GetTrustInfoResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.ui.AuthSettingDialog;
import com.velralio.myelong.ui.CashHomeListItem;
import com.velralio.myelong.ui.SimpleGallery;
import com.velralio.myelong.ui.TabView;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.AnimatorOverReturnUtils;
import com.velralio.myelong.utils.MathUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Network replies arrive as StringResponse objects. onTaskPost chooses a handler from the
 * MyElongAPI value carried in each request's option.
 */
public class MyElongCashHomeActivity extends BaseVolleyActivity<IResponse<?>> {

	private TextView redRechargeTv;// 抵用券（红包）显示个数
	private TextView cashAmountTv;// 现金显示个数
	private TextView bankCardTv;// 绑定的银行卡数
	private TextView backCashAmountTv;// 返现余额个数
	private TextView giftCardTv;// 礼品卡显示个数
	private TextView pointsTv;// 积分显示个数
	private TextView cashAmountSumTv;// 账户总金额显示个数

	private TextView backCashTips;// 返现余额过期提醒
	private TextView giftCardTips;// 礼品卡过期提醒

	private TextView pointsMark;// 积分标志
	private TextView redPacketMark;// 红包标志

	private LinearLayout myWalletLayout;// 我的钱包页面容器
	private LinearLayout pointsLayout;// 我的积分页面容器

	private SimpleGallery advGallery;// 广告位滚动容器
	private TabView advIndicator;// 指示器
	private List<ClientAdvInfo> advInfoList;// 广告位集合

	private DisplayImageOptions advOptions;

	/**
	 * Filled by the cashAmountByBizType reply and passed to the extract page when the cashback row
	 * is tapped. It stays 0 until that reply arrives.
	 */
	private double newBackAmount;// 返现余额（新）
	/**
	 * Filled by the same reply as newBackAmount and passed on when the cash row is tapped.
	 */
	private double newCashAmount;// 元狗币余额

	private RelativeLayout expireTipLayout;// 过期提醒
	private TextView tipContentTv;
	/**
	 * Starts from the launching intent's "pointsSum" extra, or 0. Each getBalanceCount reply
	 * overwrites it with "creditCount", and enterPointsHomePage forwards the current value.
	 */
	private int pointsSum;
	private AuthSettingDialog authSettingDialog;// 认证弹窗提醒
	private WithdrawCashPasswordDialog cashPasswordDialog;// 认证流程-支付密码弹窗
	private WithdrawErrorDialog errorDialog;// 认证流程-错误信息提示弹窗
	private CashHomeListItem itemPasswrod;// 支付密码
	private CashHomeListItem cashHomeListItem;// 实名认证
	private CashHomeListItem cashHomeElongBao;// 元狗宝
	private CashHomeListItem trustItem;

	private boolean isOpenAuth;// 是否开启实名认证
	/**
	 * Holds the auth status as an int to compare with CertifiValiType values. It is written both
	 * by the certification reply and by the auth broadcast, and the auth row's click branch reads
	 * it.
	 */
	private int certifiValiType;
	/**
	 * Only the certification reply sets this. Broadcast updates leave it untouched, so while it is
	 * null, tapping an in-progress or verified auth row opens nothing.
	 */
	private CertificationInfoResp certificationInfoResp;
	private AuthBroadcast authBroadcast;// 接收认证信息的广播
	private View cashHomeGotoOnlineChatting;

	/**
	 * Stays null until a contentResource reply supplies a jump link. The investment row ignores
	 * taps while it is empty.
	 */
	private String financialURL;// 理财的h5地址
	/**
	 * Stays 0 until the getBankCardTotal reply, so the card count first shows as "0张".
	 */
	private int bankCardAmount;
	/**
	 * Raw JSON of the last cashAmountByBizType reply, handed unchanged to the gift-card page. It
	 * is null until that reply arrives.
	 */
	private String cashAmountResponseStr;
	private CashHomeListItem cashHomeItemMoney;
	/**
	 * Set from the trust-info reply. handleClickTrust does nothing while it is null.
	 */
	private GetTrustInfoResp.CreditDataBean creditDataBean;
	private boolean isHasSetUserCashPwd;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Colors the status bar before the content view is set up by the base class.
		StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.common_blue));
		// Keeps the current tracking "if" value in a static field so onStart can restore it after
		// an ad click has replaced it.
		lastIf = MVTTools.getIF();
		MVTTools.recordShowEvent(MVT_OR_COUNTLY_WALLET_PAGE);
	}

	@Override
	protected void initContentView()
	{
		// Order matters here. initView creates the dialogs, the gallery and the indicator that
		// initData and initEvent use, so swapping the calls would dereference null fields.
		setContentView(R.layout.myelong_cash_home);
		initView();
		initData();
		initEvent();
	}

	/**
	 * Starts the certification and amount requests, then wires the dialogs, the ad gallery and the
	 * chat-entry animation. The dialogs must already exist from initView.
	 */
	private void initEvent()
	{
		/**
		 * 我的钱包，我的报销实名制认证请求接口
		 */
		getCertificationInfoReq();
		// 初始化账户金额和余额积分等个数
		getCashAmountByBizType();

		cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {
			@Override
			public void passConfirm(String s)
			{
				// The entered password goes to the verify endpoint. processWithVerityCashPwdResp
				// then closes the dialog and moves on or shows an error.
				getVerifyCashAccountPwdReq(s);
			}
		});

		errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
			@Override
			public void errorLeftClick()
			{
				// 点击忘记密码
				Intent intent = new Intent(MyElongCashHomeActivity.this,
						MyElongCashSetPwdActivity.class);
				intent.putExtra("bundle_2_auth_key", true);
				startActivity(intent);
			}

			@Override
			public void errorRightClick()
			{
				// errorRightClickType is set by processWithVerityCashPwdResp before errorDialog is
				// shown. Only the retry type reopens the password dialog. The locked type ("确定")
				// just closes.
				switch (errorRightClickType)
				{
					// 点击重试按钮,直接弹出数字键盘
					case WITH_LISTENER_ACTION:
						if (cashPasswordDialog != null)
						{
							cashPasswordDialog.show();
						}
						break;
				}
			}
		});

		/**
		 * 点击弹窗设置支付密码
		 */
		authSettingDialog.setAuthClickListener(new AuthSettingDialog.OnAuthClickListener() {
			@Override
			public void authClick()
			{
				Intent intent = new Intent(MyElongCashHomeActivity.this,
						MyElongCashSetPwdActivity.class);
				intent.putExtra("bundle_2_auth_key", true);
				startActivity(intent);
			}
		});

		advGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "advertisement");
				// The position comes from the gallery whose adapter was built from this same list,
				// so it indexes advInfoList directly.
				ClientAdvInfo advInfo = advInfoList.get(position);
				if (advInfo != null && !StringUtils.isEmpty(advInfo.jumpLink))
				{
					/**
					 * 点击头广告, 拿出广告携带的if参数
					 */
					HashMap<String, String> advConfigs = MyElongUtils.parseUrl(advInfo.jumpLink);
					// If the ad link carries an "if" query value, it becomes the global tracking
					// value before the web page opens. onStart later puts lastIf back.
					if (!StringUtils.isEmpty(advConfigs.get("if")))
					{
						MVTTools.setIF(advConfigs.get("if"));
					}
					MyElongUtils.gotoWebViewMessage(MyElongCashHomeActivity.this,
							advInfo.jumpLink, null, true);
				}
			}
		});
		advGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				int count = parent.getCount();
				// Only syncs the indicator when the position is inside the adapter's range, so an
				// out-of-range selection leaves the indicator as it was.
				if (position >= 0 && position < count)
				{
					advIndicator.setSelection(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// 在线客服入口动画
		AnimatorOverReturnUtils.Builder builder = new AnimatorOverReturnUtils.Builder();
		builder.setAnimators(findViewById(R.id.iv_cash_home_goto_onlinechatting),
				findViewById(R.id.iv_cash_home_goto_onlinechatting_with_word));
		builder.setCameraDistance();
		builder.build();
	}

	private void initView()
	{
		// 判断是否需要认证
		isOpenAuth = MyElongUtils.getAppSwitch("certification", true);
		authSettingDialog = new AuthSettingDialog(this);
		cashPasswordDialog = new WithdrawCashPasswordDialog(this);
		cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.AUTH_TYPE);
		errorDialog = new WithdrawErrorDialog(this);
		cashAmountSumTv = (TextView) findViewById(R.id.tv_cash_amount_sum);
		myWalletLayout = (LinearLayout) findViewById(R.id.user_center_my_wallet_layout);
		pointsLayout = (LinearLayout) findViewById(R.id.user_center_points_rl);

		// 存钱罐信息
		backCashAmountTv = (TextView) findViewById(R.id.user_center_back_cash_tv);
		cashAmountTv = (TextView) findViewById(R.id.user_center_cash_tv);
		redRechargeTv = (TextView) findViewById(R.id.user_center_red_packet_tv);
		giftCardTv = (TextView) findViewById(R.id.user_center_gift_card_tv);
		pointsTv = (TextView) findViewById(R.id.user_center_cash_points_tv);
		bankCardTv = (TextView) findViewById(R.id.user_center_bank_card_tv);

		advGallery = (SimpleGallery) findViewById(R.id.sg_cash_home_adv);
		advIndicator = (TabView) findViewById(R.id.cash_home_adv_image_indicator);
		backCashTips = (TextView) findViewById(R.id.tv_cash_home_back_cash_tips);
		giftCardTips = (TextView) findViewById(R.id.iv_cash_home_gift_card_tips);

		pointsMark = (TextView) findViewById(R.id.user_center_points_mark);
		redPacketMark = (TextView) findViewById(R.id.user_center_red_packet_mark);

		// Every row registered here is routed through onClick by view id.
		findViewById(R.id.common_head_back).setOnClickListener(this);
		findViewById(R.id.user_center_back_cash_rl).setOnClickListener(this);
		findViewById(R.id.user_center_cash_rl).setOnClickListener(this);
		findViewById(R.id.user_center_red_packet_rl).setOnClickListener(this);
		findViewById(R.id.user_center_gift_card_rl).setOnClickListener(this);
		findViewById(R.id.user_center_points_rl).setOnClickListener(this);
		backCashTips.setOnClickListener(this);
		giftCardTips.setOnClickListener(this);
		findViewById(R.id.common_head_details).setOnClickListener(this);
		findViewById(R.id.user_center_bank_card_rl).setOnClickListener(this);
		itemPasswrod = (CashHomeListItem) findViewById(R.id.cash_home_item_password);
		cashHomeListItem = (CashHomeListItem) findViewById(R.id.cash_home_item_auth);
		trustItem = (CashHomeListItem) findViewById(R.id.cash_home_item_trust_live);
		cashHomeElongBao = (CashHomeListItem) findViewById(R.id.cash_home_item_elong_bao);
		cashHomeItemMoney = (CashHomeListItem) findViewById(R.id.cash_home_item_money);
		cashHomeGotoOnlineChatting = findViewById(R.id.fl_cash_home_goto_onlinechatting);
		cashHomeGotoOnlineChatting.setOnClickListener(this);

		cashHomeElongBao.setOnClickListener(this);
		cashHomeListItem.setOnClickListener(this);
		trustItem.setOnClickListener(this);
		cashHomeItemMoney.setOnClickListener(this);
		itemPasswrod.setOnClickListener(this);
		// 根据开关显示实名认证入口
		if (isOpenAuth)
		{
			cashHomeListItem.setVisibility(View.VISIBLE);
		} else
		{
			cashHomeListItem.setVisibility(View.GONE);
		}

		// Shows the initial count of 0 until requestBankCardTotal's reply updates it.
		bankCardTv.setText(bankCardAmount + "张");

		expireTipLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_expire_tip);
		tipContentTv = (TextView) findViewById(R.id.tv_my_wallet_expire_tip);

		findViewById(R.id.tv_my_wallet_expire_tip_click_me).setOnClickListener(this);
		findViewById(R.id.tv_my_wallet_expire_tip_get_it).setOnClickListener(this);
	}

	/**
	 * Decides what the error dialog's right button does. It is null until the first failed
	 * password verification.
	 */
	private ErrorRightClickType errorRightClickType;

	/**
	 * Created in initData. It must exist before any cashAmountByBizType reply, because that
	 * handler posts a message through it.
	 */
	private WeakRefHandler weakRefHandler;

	/**
	 * Static, so the value survives this activity instance and is shared with any later instance.
	 */
	private static String lastIf;

	private void initData()
	{
		// Ads are cached on disk, and the default banner is shown both for an empty image URL and
		// for a failed load.
		advOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(
				getResources().getDrawable(R.drawable.adv_default))
				.showImageOnFail(getResources().getDrawable(R.drawable.adv_default)).build();

		// Receives auth updates from other screens. In-progress and verified states show the
		// masked name in gray with a status icon. Any other state shows it in the highlight color
		// with no icon. Unlike processCertificationInfoResp, the masked name is shown here even
		// for unverified states.
		authBroadcast = new AuthBroadcast(new AuthBroadcast.OnRevicerListener() {
			@Override
			public void revicerName(String name, int authState)
			{
				int drawableId = -1;
				certifiValiType = authState;
				if (certifiValiType == CertifiValiType.VALI_ING.getValue())
				{
					drawableId = R.drawable.icon_authing;
					setDiffColorByState(false);
				} else if (certifiValiType == CertifiValiType.VALI_SUCCESS.getValue())
				{
					drawableId = R.drawable.icon_auth;
					setDiffColorByState(false);
				} else
				{
					setDiffColorByState(true);
				}
				cashHomeListItem.setmThemeDesc(MyElongUtils.nameHide(name));
				if (drawableId == -1)
				{
					cashHomeListItem.setmThemeDescDrawableNull();
				} else
				{
					cashHomeListItem.setmThemeDescRightDrawable(drawableId);
				}
			}

		});
		IntentFilter it = new IntentFilter("com.velralio.myelong.auth");
		// Registered for the whole activity lifetime and unregistered in onDestroy.
		registerReceiver(authBroadcast, it);

		weakRefHandler = new WeakRefHandler(this);
		// A starting value only. getBalanceCount's reply replaces it.
		pointsSum = getIntent().getIntExtra("pointsSum", 0);
		String expireTip = getIntent().getStringExtra("walletPageExpireTip");

		// The expiring-tips reply is handled by processExpireTipsResponse, which shows the tip
		// labels and red marks.
		sendWillExpireTipsRequest();
		showDIffInfo();

		/**
		 * 获取头广告信息
		 */
		getWalletAdvInfo();
	}

	/**
	 * Drives the password row from the User flag: "修改支付密码" with no description when a password
	 * exists, otherwise "设置支付密码" with a highlighted "未设置". It is called again after the amount
	 * reply and after the set-password page returns.
	 */
	private void showDIffInfo()
	{
		if (User.getInstance().isHasSetPwdForCashAccount())
		{
			itemPasswrod.setmThemeInfoText("修改支付密码");
			itemPasswrod.setmThemeDesc("");
		} else
		{
			itemPasswrod.setmThemeInfoText("设置支付密码");
			itemPasswrod.setmThemeDesc("未设置");
			itemPasswrod.setmThemeDescColor(getResources().getColor(R.color.color_FF724C));
		}
	}

	/**
	 * Runs on every focus change, not just once. Both experiment lookups default to "0", which
	 * hides their rows. When the first experiment is on, each focus gain also sends another
	 * resource request.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if ("1".equals(MVTTools.getMvtExpVarValue("445", "438", "0")))
		{
			cashHomeElongBao.setVisibility(View.VISIBLE);
			// With the investment row visible above it, the auth row loses its top margin. With
			// the investment row hidden, the auth row gets a 12dp margin instead.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cashHomeListItem.getLayoutParams();
			if (layoutParams != null)
			{
				layoutParams.topMargin = 0;
			}
			cashHomeListItem.setLayoutParams(layoutParams);
			requestTTBResource();
		} else
		{
			cashHomeElongBao.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cashHomeListItem.getLayoutParams();
			if (layoutParams != null)
			{
				layoutParams.topMargin = MyElongUtils.dip2px(this, 12f);
				cashHomeListItem.setLayoutParams(layoutParams);
			}
		}

		if ("1".equals(MVTTools.getMvtExpVarValue("465", "460", "0")))
		{
			cashHomeItemMoney.setVisibility(View.VISIBLE);
		} else
		{
			cashHomeItemMoney.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Taps are ignored while the base class reports the window as locked.
		if (!isWindowLocked())
		{
			int tempId = v.getId();
			switch (tempId)
			{
				case R.id.iv_cash_home_gift_card_tips:
				case R.id.user_center_gift_card_rl:
					enterGiftCardHomePage();
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "gift_card");
					break;
				case R.id.tv_cash_home_back_cash_tips:
				case R.id.user_center_back_cash_rl:
					// The trailing number tells enterCashHomePage which page to open: 1 opens the
					// cashback extract page and 2 opens the cash extract page.
					enterCashHomePage(newBackAmount, 1);
					break;
				case R.id.user_center_cash_rl:
					enterCashHomePage(newCashAmount, 2);
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "money");
					break;
				case R.id.user_center_red_packet_rl:
					openRecharge();
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "red");
					break;
				case R.id.user_center_bank_card_rl:
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "bankcard");
					openBankCardPage();
					break;
				case R.id.common_head_back:
					finish();
					break;

				case R.id.common_head_details:
					openCashDetail();
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "account_details");
					break;

				case R.id.user_center_points_rl:
					enterPointsHomePage();
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "c_point");
					break;
				case R.id.fl_cash_home_goto_onlinechatting:
				{
					// 咕嘟帮
					String str = "https://chat.support.example/out/chat?ProductId=47&SourceType=1&PageId=47017&FPage=encodeURIComponent('com.velralio.myelong.activity.MyElongCashHomeActivity')&ElCardNoDec="
							+ User.getInstance().getCardNo();
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", str);
					startActivity(intent);
					break;
				}

				case R.id.cash_home_item_password:
				{
					// 修改支付 密码
					Intent intent = new Intent(this, MyElongCashSetPwdActivity.class);
					intent.putExtra("isFromSetPwd", true);
					// Started for a result so onActivityResult can refresh the password row when
					// the page returns result code 7.
					startActivityForResult(intent, REQUEST_CODE_4_SET_PWD);
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "change_password");
					break;
				}

				case R.id.cash_home_item_auth:
					// 点击实名认证
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "real_name_authentication");
					// In-progress or verified users see their status page. Users who are not
					// verified or were rejected are first asked for the payment password, or told
					// to set one. Unknown states are only logged.
					if (certifiValiType == CertifiValiType.VALI_ING.getValue() ||
							certifiValiType == CertifiValiType.VALI_SUCCESS.getValue())
					{
						// 认证中或者已经认证成功
						Intent intent = new Intent(this, AuthStateActivity.class);
						if (certificationInfoResp != null)
						{
							intent.putExtra("bundle_auth_name_key", certificationInfoResp.getName());
							intent.putExtra("bundle_auth_state_key", certifiValiType);
							intent.putExtra("bundle_auth_id_key", certificationInfoResp.getIdNumber());
							startActivity(intent);
						}

					} else if (certifiValiType == CertifiValiType.VALI_NO_PASS.getValue()
							|| certifiValiType == CertifiValiType.VALI_FAILED.getValue())
					{
						// 未认证或审核不通过
						if (User.getInstance().isHasSetPwdForCashAccount())
						{
							// 判断弹窗类型
							cashPasswordDialog.show();
						} else
						{
							authSettingDialog.show();
						}

					} else
					{
						Log.e("未知的认证状态:", "certifiValiType" + certifiValiType);
					}
					break;

				case R.id.cash_home_item_elong_bao:
					// 理财
					if (!TextUtils.isEmpty(financialURL))
					{
						MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "invest");
						Intent editOrderIntent = new Intent(this, WebViewActivity.class);
						editOrderIntent.putExtra("needsession", true);
						editOrderIntent.putExtra("url", financialURL);
						startActivity(editOrderIntent);
					}
					break;
				case R.id.cash_home_item_trust_live:
					handleClickTrust();
					break;

				case R.id.cash_home_item_money:
				{
					String moneyUrl = "https://loan.service.example/webapps/loan/online/mine/index?media=CPSpartner";
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", moneyUrl);
					startActivity(intent);
					MVTTools.recordClickEvent(MVT_OR_COUNTLY_WALLET_PAGE, "loantotravel");
					break;
				}

				case R.id.tv_my_wallet_expire_tip_get_it:
					// Dismisses the expiry banner and stores today's date as yyyy-MM-dd under
					// "cash_home_expire_tips" in the "myelong" preferences.
					expireTipLayout.setVisibility(View.GONE);
					SimpleDateFormat sdf = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
					String dateStr = sdf.format(new Date());
					saveExpireToLocal(dateStr);
					break;
			}
		}

	}

	@Override
	protected void onStart()
	{
		// onStart runs again each time the user comes back from a sub-page, so these requests
		// refresh the amounts, vouchers, points, bank cards and trust state shown here.
		super.onStart();
		// Puts back the tracking value captured in onCreate, undoing any value an ad click set.
		MVTTools.setIF(lastIf);
		getCashAmountByBizType();
		getRedPacketsCount();
		requestBankCardTotal();
		getTrustInfo();
	}

	private void getTrustInfo()
	{
		TrustQueryReq trustQueryReq = new TrustQueryReq();
		trustQueryReq.cardNo = User.getInstance().getCardNo();
		trustQueryReq.loginFrom = "App";
		trustQueryReq.channelGroupId = 3;
		// The reply goes to processGetTrustInfo, which decides whether the trust row is visible.
		requestHttp(trustQueryReq, MyElongAPI.getTrustInfo, StringResponse.class, false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		if (authBroadcast != null)
		{
			unregisterReceiver(authBroadcast);
		}
	}

	private String getExpireFromLocal()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("myelong", MODE_PRIVATE);
		// Reads the date written by saveExpireToLocal and returns the default string when nothing
		// has been stored yet.
		return sharedPreferences.getString("cash_home_expire_tips", "1970-01-01");
	}

	private void saveExpireToLocal(String dateStr)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("myelong", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("cash_home_expire_tips", dateStr);
		// commit writes the preference synchronously on the calling thread.
		editor.commit();
	}

	private void getCashAmountByBizType()
	{
		CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
		cashAmountByBizTypeReq.CardNo = User.getInstance().getCardNo();
		// 0代表所有的业务类型
		cashAmountByBizTypeReq.BizType = 0;
		// The reply fills every balance label and the password flag, and posts HAS_SET_PWD_MSG.
		requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType, StringResponse.class, true);

	}

	private void requestBankCardTotal()
	{
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("CardNo", User.getInstance().getCardNo());
		option.setJsonParam(param);
		// The reply's "total" field becomes the bank-card count label.
		requestHttp(option, MyElongAPI.getBankCardTotal, StringResponse.class, true);
	}

	private void getRedPacketsCount()
	{
		// The business-type filter is only sent when MyElongUtils.isElongHotel() is true.
		// Otherwise the request carries a null list.
		List<Integer> businessTypeList = null;
		if (MyElongUtils.isElongHotel())
		{
			businessTypeList = new ArrayList<Integer>();
			businessTypeList.add(1001);
			businessTypeList.add(1005);
			businessTypeList.add(1017);
			businessTypeList.add(1003);
			businessTypeList.add(1002);
			businessTypeList.add(1024);
			businessTypeList.add(1022);
			businessTypeList.add(1004);
		}

		GetBalanceCountReq req = new GetBalanceCountReq();
		req.cardNo = User.getInstance().getCardNo();
		req.businessTypeList = businessTypeList;
		req.balanceType = 112101;
		req.type = 2;
		req.phoneNo = User.getInstance().getPhoneNo();
		req.email = User.getInstance().getEmail();

		// The reply supplies both the voucher "count" and the points "creditCount".
		requestHttp(req, MyElongAPI.getBalanceCount, StringResponse.class, false);
	}

	private void processExpireTipsResponse(JSONObject result)
	{
		// The tips are only processed when IsError is false. Any other reply leaves the tip views
		// unchanged.
		boolean isError = result.getBooleanValue("IsError");
		if (!isError)
		{
			String tipsStr = result.getString("newTips");
			// "newTips" is itself a JSON array string, so it is parsed a second time here.
			JSONArray willExpireTipses = JSONObject.parseArray(tipsStr);
			showTipContent(willExpireTipses);
		}
	}

	private void sendWillExpireTipsRequest()
	{
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("CardNo", User.getInstance().getCardNo());
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.getWillExpireTips, StringResponse.class, false);
	}

	/**
	 * Each array element must be a JSON string. It is cast to String and parsed again into
	 * WillExpireTips. Cashback and gift-card tips show their firstTips text, while voucher and
	 * points tips only reveal a mark. Unknown types are skipped. No view is ever hidden here, so a
	 * mark stays visible for the activity's life once shown.
	 */
	private void showTipContent(JSONArray willExpireTips)
	{
		if (willExpireTips == null || willExpireTips.size() == 0)
		{
			return;
		}

		int size = willExpireTips.size();
		for (int i = 0; i < size; i++)
		{
			WillExpireTips expireTips = JSONObject.parseObject((String) willExpireTips.get(i), WillExpireTips.class);
			if (expireTips != null)
			{
				// 返现余额
				int type = expireTips.type;
				if (type == MyElongConstants.CASH_BALANCE_TYPE)
				{
					backCashTips.setVisibility(View.VISIBLE);
					backCashTips.setText(expireTips.firstTips);
				}
				// 抵用券（红包）
				else if (type == MyElongConstants.RED_PACKETS_BALANCE_TYPE)
				{
					// 目前只显示红点
					redPacketMark.setVisibility(View.VISIBLE);
				}
				// 礼品卡
				else if (type == MyElongConstants.GIF_CARD_BALANCE_TYPE)
				{
					giftCardTips.setVisibility(View.VISIBLE);
					giftCardTips.setText(expireTips.firstTips);
				}
				// 积分
				else if (type == MyElongConstants.POINT_BALANCE_TYPE)
				{
					pointsMark.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t)
	{
		super.onTaskPost(request, t);
		// A null response is dropped without any view change.
		if (t == null)
		{
			return;
		}

		JSONObject result;
		try
		{
			// Every endpoint here replies with a JSON object. A JSONException is logged and the
			// reply is ignored.
			result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e)
		{
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}

		// The API enum stored in the request option ("husky") identifies which request this reply
		// belongs to.
		MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
		switch (api)
		{

			case cashAmountByBizType:
				cashAmountResponseStr = result.toJSONString();
				// Updates the shared User flag, which the gift-card, cash and auth click paths all
				// read.
				boolean hasSetPwd = result.getBooleanValue("ExistPaymentPassword");
				User.getInstance().setHasSetPwdForCashAccount(hasSetPwd);
				double specifiedAmount = result.getDoubleValue("SpecifiedAmount");// 礼品卡
				double universalAmount = result.getDoubleValue("UniversalAmount");// 通用的
				newBackAmount = result.getDoubleValue("newBackAmount");// 返现余额
				newCashAmount = result.getDoubleValue("newCashAmount");// 元狗币余额

				// Adds the truncated parts and compares the result with the exact sum to spot
				// fractions. For example, 12.5 and 3 give 15, which is not 15.5, so 15.5 is
				// formatted. 12 and 3 give 15, which equals 15.0, so the integer is formatted.
				int amount = (int) specifiedAmount + (int) universalAmount;
				String des2;
				if (amount != specifiedAmount + universalAmount)
				{
					des2 = MathUtils.getCountDescWith1w(specifiedAmount + universalAmount);
				} else
				{
					des2 = MathUtils.getCountDescWith1w(amount);
				}

				// A "+" in the description is what makes formatCashString shrink the last
				// character.
				giftCardTv.setText(formatCashString(des2, des2.contains("+"), true));// 礼品卡
				cashAmountSumTv.setText(MathUtils.getCountDesc(
						(specifiedAmount + universalAmount + newBackAmount + newCashAmount)));// 总金额

				String cashDes = MathUtils.getCountDescWith1w(newCashAmount);
				cashAmountTv.setText(formatCashString(cashDes, cashDes.contains("+"), true));
				String backCashdes = MathUtils.getCountDescWith1w(newBackAmount);
				backCashAmountTv.setText(formatCashString(backCashdes, backCashdes.contains("+"),
						true));

				// Passes hasSetPwd through the handler. handleMessage then makes the auth row
				// clickable and refreshes the password row.
				Message msg = weakRefHandler.obtainMessage();
				msg.what = HAS_SET_PWD_MSG;
				msg.obj = hasSetPwd;
				weakRefHandler.sendMessage(msg);
				break;

			case getBalanceCount:
				// Both counts go through transferWalletServiceNum, so values of 10000 and above
				// turn into a "万" form.
				redRechargeTv.setText(transferWalletServiceNum(result.getIntValue("count")) + "个");
				pointsSum = (result.getIntValue("creditCount"));
				pointsTv.setText(transferWalletServiceNum(pointsSum));
				break;
			case getWillExpireTips:
				processExpireTipsResponse(result);
				break;
			case getCertificationInfo:
				// 实名认证接口
				processCertificationInfoResp(result);
				break;
			case verifyCashAccountPwd:
				// 验证支付密码的返回
				processWithVerityCashPwdResp(result);
				break;
			case getBankCardTotal:
				bankCardAmount = result.getIntValue("total");
				bankCardTv.setText(bankCardAmount + "张");
				break;
			case contentResource:
				processContentResourceResponse(result);
				break;
			case getTrustInfo:
				processGetTrustInfo(result);
				break;
			case getTrustUrlByChannelState:
				processTrustUrlRespose(result);
				break;

			default:
				break;
		}
	}

	private void processTrustUrlRespose(JSONObject obj)
	{
		if (checkNetworkResponse(obj))
		{
			String mRedirectUrl = obj.getString("url");
			String token = obj.getString("token");
			if (mRedirectUrl != null && mRedirectUrl.contains("?"))
			{
				mRedirectUrl = mRedirectUrl + "&source=userCenter&bridgeToken=" + token;
			} else if (mRedirectUrl != null)
			{
				mRedirectUrl = mRedirectUrl + "?source=userCenter&bridgeToken=" + token;
			}
			if (StringUtils.isNotEmpty(mRedirectUrl))
			{
				MyElongUtils.gotoWebViewMessage(this, mRedirectUrl, null, false, true);
			}
		}
	}

	/**
	 * The trust row shows when the matching bill still has a positive amount or the credit data
	 * allows showing it. Otherwise it is hidden. creditDataBean is stored for handleClickTrust.
	 */
	private void processGetTrustInfo(JSONObject obj)
	{
		boolean isError = obj.getBoolean("IsError");
		if (!isError)
		{
			GetTrustInfoResp trustInfoResp = JSONObject.parseObject(obj.toJSONString(), GetTrustInfoResp.class);
			if (trustInfoResp != null)
			{
				creditDataBean = trustInfoResp.getCredit_data();
				if (getPayBackAmount(trustInfoResp) > 0)
				{
					trustItem.setVisibility(View.VISIBLE);
				} else if (creditDataBean.isCan_show())
				{
					trustItem.setVisibility(View.VISIBLE);
				} else
				{
					trustItem.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Finds the first bill whose channel id equals the credit channel, falling back to the
	 * built-in channel id when that is empty, and returns its block amount. For example, channel X
	 * with bills [Y:50, X:30, X:20] returns 30. A null or empty bill list, or no match, returns 0.
	 */
	private double getPayBackAmount(GetTrustInfoResp resp)
	{
		double payBackAmount = 0;
		String creditChannelId;
		creditChannelId = resp.getCredit_data().getChannel_id();
		if (StringUtils.isEmpty(creditChannelId))
		{
			creditChannelId = "dumiao_dumiaopay";
		}
		List<GetTrustInfoResp.BillDataBean.BillListBean> billListBeen = resp.getBill_data().getBill_list();
		if (StringUtils.isEmpty(creditChannelId) || billListBeen == null ||
				billListBeen.size() == 0)
		{
			return payBackAmount;
		}

		int billLength = billListBeen.size();

		for (int i = 0; i < billLength; i++)
		{
			GetTrustInfoResp.BillDataBean.BillListBean listBean = billListBeen.get(i);
			if (creditChannelId.equals(listBean.getChannel_id()))
			{
				payBackAmount = listBean.getBlock_amount();
				break;
			}
		}
		return payBackAmount;
	}

	/**
	 * Does nothing until a trust-info reply has stored creditDataBean. Otherwise it asks for a
	 * redirect URL, which processTrustUrlRespose opens.
	 */
	private void handleClickTrust()
	{
		if (creditDataBean != null)
		{
			getTrustUrlByChannelState(creditDataBean.getChannel_id(), creditDataBean.getCredit_status());
		}


	}

	private void getTrustUrlByChannelState(String channelId, int creditStatus)
	{
		// Uses the same fallback channel id as getPayBackAmount when none was returned.
		channelId = StringUtils.isEmpty(channelId) ? "dumiao_dumiaopay" : channelId;
		TrustUrlReq param = new TrustUrlReq();
		param.cardNo = User.getInstance().getCardNo();
		param.channelId = channelId;
		// The device id fills both clientMac and gid.
		param.clientMac = Utils.getDeviceID(MyElongCashHomeActivity.this);
		param.creditStatus = creditStatus;
		param.gid = Utils.getDeviceID(MyElongCashHomeActivity.this);
		param.isCredible = "true";
		requestHttp(param, MyElongAPI.getTrustUrlByChannelState, StringResponse.class, false);
	}

	/**
	 * 处理理财h5-pc部分返回
	 * cashHomeElongBao
	 *
	 * @param obj
	 */
	private void processContentResourceResponse(JSONObject obj)
	{
		ContentResourceResponse response = null;
		try
		{
			response = JSONObject.parseObject(obj.toJSONString(), ContentResourceResponse.class);
		} catch (Exception e)
		{
			// A parse failure is only logged and leaves response null, which returns below without
			// changing financialURL.
			LogWriter.logException("PluginBaseActivity", -2, e);
		}

		if (response == null || response.IsError)
			return;
		List<ResourceContent> contentResourceList = response.contentList;
		if (contentResourceList != null && contentResourceList.size() > 0)
		{
			// Only the first resource entry's jump link is used.
			ResourceContent resourceContent = contentResourceList.get(0);
			financialURL = resourceContent.jumpLink;
		}
	}

	/**
	 * 元狗宝资源位请求
	 */
	private void requestTTBResource()
	{
		// Asks for the investment resource position. Its jump link becomes financialURL through
		// processContentResourceResponse.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("productLine", "Android");
		param.put("channel", "MyElong");
		param.put("positionId", "mywallet_tongtongbao");
		param.put("page", "mywallet_home");
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.contentResource, StringResponse.class, false);
	}

	private void getWalletAdvInfo()
	{
		// Reads the ad list from a cache file. When it is null or empty, the whole ad area is
		// hidden.
		advInfoList = JSONArray.parseArray(
				Utils.restoreStringData("/data/data/com.dp.android.elong/cache/walletPages"),
				ClientAdvInfo.class);

		if (MyElongUtils.isListEmpty(advInfoList))
		{
			findViewById(R.id.fl_cash_home_adv_layout).setVisibility(View.GONE);
		} else
		{
			advGallery.setAdapter(createAdvAdapter(advInfoList));
			findViewById(R.id.fl_cash_home_adv_layout).setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Builds one indicator bar, 8.5dp by 3dp with 2dp on each side, for each ad.
	 */
	private View createIndicatorItemView()
	{
		View view = new View(this);
		TableRow.LayoutParams params = new TableRow.LayoutParams(MyElongUtils.dip2px(this, 8.5f),
				MyElongUtils.dip2px(this, 3));
		params.leftMargin = MyElongUtils.dip2px(this, 2);
		params.rightMargin = MyElongUtils.dip2px(this, 2);
		view.setBackground(getResources().getDrawable(R.drawable.indicator_blue_white_line));
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Rebuilds the indicator with one bar per ad and hides it when there are 0 or 1 ads. The
	 * adapter's data is a list of empty maps, which only sets the item count. getView draws each
	 * ad itself, so no layout resource or column mapping is given.
	 */
	public SimpleAdapter createAdvAdapter(final List<ClientAdvInfo> advInfoList)
	{
		ArrayList<HashMap<String, Object>> advData = new ArrayList<HashMap<String, Object>>();
		advIndicator.removeViews();
		for (int i = 0; i < advInfoList.size(); i++)
		{
			advData.add(new HashMap<String, Object>());
			advIndicator.addItem(createIndicatorItemView());
		}
		advIndicator.setSelection(0);
		if (advData.size() <= 1)
		{
			advIndicator.setVisibility(View.GONE);
		} else
		{
			advIndicator.setVisibility(View.VISIBLE);
		}
		SimpleAdapter noticeAdapter = new SimpleAdapter(this, advData, 0, null, null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ImageView v;
				// Reuses the recycled ImageView when there is one. Otherwise it creates a
				// full-size, center-cropped one.
				if (convertView == null)
				{
					v = new ImageView(MyElongCashHomeActivity.this);
					Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
							Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);

					v.setScaleType(ImageView.ScaleType.CENTER_CROP);
					v.setLayoutParams(layoutParams);
				} else
				{
					v = (ImageView) convertView;
				}
				if (!MyElongUtils.isListEmpty(advInfoList))
				{
					ImageLoader.getInstance().displayImage(advInfoList.get(position).picUrl, v,
							advOptions);
				} else
				{
					v.setImageResource(R.drawable.adv_default);
				}

				return v;
			}
		};
		return noticeAdapter;
	}

	/**
	 * Turns a number into a short label. A null or unsupported type gives "". Strings and Integers
	 * are parsed, and Doubles and BigDecimals are rounded to 2 places. Values under 10000 drop a
	 * zero fraction, so 25 gives "25" and 12.5 gives "12.50". Larger values are divided by 10000,
	 * truncated and marked "万", with "+" when there is a remainder, so 25000 gives "2万+" and 30000
	 * gives "3万". A parse failure gives "".
	 */
	private String transferWalletServiceNum(Object numObj)
	{
		String amountStr = "";
		if (numObj == null)
		{
			return amountStr;
		}
		try
		{
			double amountDouble = 0;
			if (numObj instanceof String || numObj instanceof Integer)
			{
				amountDouble = Double.parseDouble("" + numObj);
			} else if (numObj instanceof Double)
			{
				amountDouble = new BigDecimal((Double) numObj).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
			} else if (numObj instanceof BigDecimal)
			{
				amountDouble = ((BigDecimal) numObj).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
			} else
			{
				return amountStr;
			}
			final int LimitMax = 10000;
			final String WALLET_NUM_MAX_DESC = "万";
			// A US locale guarantees a "." decimal separator, so the formatted text can be parsed
			// back with Double.parseDouble.
			DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			String formatStr = decimalFormat.format(amountDouble);
			double formatDouble = Double.parseDouble(formatStr);

			if (formatDouble < LimitMax)
			{
				if (formatDouble % 1 == 0.0)
				{
					amountStr = (long) formatDouble + "";
				} else
				{
					amountStr = formatStr;
				}
			} else
			{
				formatDouble /= LimitMax;
				amountStr = (long) (formatDouble) + WALLET_NUM_MAX_DESC;
				if (formatDouble % 1 != 0.0)
				{
					amountStr += "+";
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			amountStr = "";
		}

		return amountStr;
	}

	/**
	 * Colors the whole string white or black. With isPointMore, the last character (the "+") is
	 * drawn at half size. Callers pass true only when the string contains "+", so it is never
	 * empty and length - 1 is never negative.
	 */
	private SpannableStringBuilder formatCashString(String sourceString, boolean isPointMore,
												   boolean iswhitecolor)
	{
		SpannableStringBuilder ssbReply = new SpannableStringBuilder(sourceString);
		if (isPointMore)
		{
			if (iswhitecolor)
			{
				ssbReply.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sourceString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else
			{
				ssbReply.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sourceString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			ssbReply.setSpan(new RelativeSizeSpan(1.0f), 0, sourceString.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new RelativeSizeSpan(.5f), sourceString.length() - 1,
					sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else
		{
			if (iswhitecolor)
			{
				ssbReply.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sourceString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else
			{
				ssbReply.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sourceString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			ssbReply.setSpan(new RelativeSizeSpan(1.0f), 0, sourceString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// This half-size span starts and ends at the string length, so it covers no
			// characters.
			ssbReply.setSpan(new RelativeSizeSpan(.5f), sourceString.length(),
					sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssbReply;
	}

	@Override
	public void back()
	{
		super.back();
	}

	private void openRecharge()
	{
		Intent i = new Intent(this, MyElongRedPacketsActivity.class);
		startActivity(i);
	}

	private void openCashDetail()
	{
		Intent i = new Intent(this, MyElongAccountDetailActivity.class);
		startActivity(i);
	}

	private void openBankCardPage()
	{
		Intent i = new Intent(this, MyElongBankCardListActivity.class);
		startActivity(i);
	}

	/**
	 * 进去账户余额，目前分为返现余额和账户余额,账户余额包括了返现金额
	 *
	 * @param activatebackCashAmount 返现当前金额和账户余额当前金额
	 * @param cashType               入口区分； 1表示返现，2表示账户
	 */
	private void enterCashHomePage(double activatebackCashAmount, int cashType)
	{
		// Without a payment password, the set-password page opens with the amount and entry type
		// in its bundle.
		if (!User.getInstance().isHasSetPwdForCashAccount())
		{
			// 如果没有设置支付密码，则不能进入返现页面, 需要先设置密码,然后再输出
			Bundle bcr = new Bundle();
			bcr.putBoolean("isFromCashRecharge", true);
			bcr.putDouble("backcash", activatebackCashAmount);
			bcr.putInt("cashType", cashType);
			startActivity(MyElongCashSetPwdActivity.class, bcr);
		} else
		{
			Intent myelongcashIntent;
			if (cashType == 1)
			{
				// 通向返现页面的intent
				myelongcashIntent = new Intent(this, MyElongBackCashExtractActivity.class);
			} else
			{
				// 通向账户余额提现的页面和intent
				myelongcashIntent = new Intent(this, MyElongCashExtractActivity.class);
			}
			myelongcashIntent.putExtra("backcash", activatebackCashAmount);
			myelongcashIntent.putExtra("cashType", cashType);
			startActivity(myelongcashIntent);
		}
	}

	private void enterPointsHomePage()
	{
		Intent pointsIntent = new Intent(this, MyElongPointsActivity.class);
		// Passes the latest points total, which is the intent extra or the getBalanceCount value.
		pointsIntent.putExtra("points", pointsSum);
		startActivity(pointsIntent);
	}

	private void enterGiftCardHomePage()
	{
		// 如果没有设置密码，则先进入设置密码页，否则进入礼品卡主页
		if (!User.getInstance().isHasSetPwdForCashAccount())
		{
			Bundle bc = new Bundle();
			bc.putBoolean("isFromGiftCard", true);
			startActivity(MyElongCashSetPwdActivity.class, bc);
		} else
		{
			// 直接进入礼品卡主页
			Intent giftIntent = new Intent(this, MyElongGiftCardHomeActivity.class);
			// Hands over the raw amount JSON, which is still null if the amount reply has not
			// arrived.
			giftIntent.putExtra("cashAmountResponseStr", cashAmountResponseStr);
			startActivity(giftIntent);
		}
	}

	/**
	 * 请求实名认证信息
	 */
	private void getCertificationInfoReq()
	{
		// Shows the auth row and asks for its state only when the app switch is on. The request is
		// sent only for a logged-in user.
		if (isOpenAuth)
		{
			cashHomeListItem.setVisibility(View.VISIBLE);
			if (User.getInstance().isLogin())
			{
				CertificationInfoReq resp = new CertificationInfoReq();
				resp.setCardNo("" + User.getInstance().getCardNo());
				requestHttp(resp, MyElongAPI.getCertificationInfo, StringResponse.class, true);
			}
		} else
		{
			cashHomeListItem.setVisibility(View.GONE);
		}

	}

	/**
	 * 处理实名认证
	 */
	private void processCertificationInfoResp(JSONObject result)
	{
		// Verified and in-progress states show the masked name with a status icon in gray. Failed,
		// not-passed and unknown states show "去认证" in the highlight color with no icon. An unknown
		// state also shows a toast with the response.
		if (result != null)
		{
			certificationInfoResp = JSON.parseObject(result.toString(), CertificationInfoResp.class);
			if (certificationInfoResp != null)
			{
				certifiValiType = certificationInfoResp.getAuthStatus();
				if (certificationInfoResp.getAuthStatus() == CertifiValiType.VALI_SUCCESS.getValue())
				{
					String certifiName = certificationInfoResp.getName();
					cashHomeListItem.setmThemeDesc(MyElongUtils.nameHide(certifiName));
					cashHomeListItem.setmThemeDescRightDrawable(R.drawable.icon_auth);
					setDiffColorByState(false);
				} else if (certificationInfoResp.getAuthStatus() == CertifiValiType.VALI_ING.getValue())
				{
					String certifiName = certificationInfoResp.getName();
					cashHomeListItem.setmThemeDesc(MyElongUtils.nameHide(certifiName));
					cashHomeListItem.setmThemeDescRightDrawable(R.drawable.icon_authing);
					setDiffColorByState(false);
				} else if (certificationInfoResp.getAuthStatus() == CertifiValiType.VALI_FAILED.getValue())
				{
					cashHomeListItem.setmThemeDesc("去认证");
					cashHomeListItem.setmThemeDescDrawableNull();
					setDiffColorByState(true);
				} else if (certificationInfoResp.getAuthStatus() == CertifiValiType.VALI_NO_PASS.getValue())
				{
					cashHomeListItem.setmThemeDesc("去认证");
					cashHomeListItem.setmThemeDescDrawableNull();
					setDiffColorByState(true);
				} else
				{
					Toast.makeText(this,
							"--未知的状态--默认未认证--->>" + certificationInfoResp.toString(),
							Toast.LENGTH_LONG).show();
					cashHomeListItem.setmThemeDesc("去认证");
					cashHomeListItem.setmThemeDescDrawableNull();
					setDiffColorByState(true);
				}
			}

		}
	}

	/**
	 * true selects the highlight color used for states that still need action, and false selects
	 * light gray.
	 */
	private void setDiffColorByState(boolean noCer)
	{
		if (noCer)
		{
			cashHomeListItem.setmThemeDescColor(getResources().getColor(R.color.color_FF724C));
		} else
		{
			cashHomeListItem.setmThemeDescColor(getResources().getColor(R.color.common_light_gray));
		}
	}

	/**
	 * 验证现金支付密码
	 */
	private void getVerifyCashAccountPwdReq(String pwd)
	{
		// The request is sent only for a logged-in user. The password is encrypted by PaymentUtil
		// before sending. If building the request throws, the error is only logged and the dialog
		// stays open.
		if (User.getInstance().isLogin())
		{
			try
			{
				VerifyCashAccountPwdReq verifyCashAccountPwd = new VerifyCashAccountPwdReq();
				verifyCashAccountPwd.setPwd(PaymentUtil.encryptAndEncoding(pwd));
				verifyCashAccountPwd.setCardNo(User.getInstance().getCardNo());
				verifyCashAccountPwd.setAccessToken(User.getInstance().getSessionToken());
				requestHttp(verifyCashAccountPwd, MyElongAPI.verifyCashAccountPwd,
						StringResponse.class, false);
			} catch (Exception e)
			{
				Log.e("钱包首页", e.toString());
			}
		}
	}

	private void processWithVerityCashPwdResp(JSONObject result)
	{
		if (result != null)
		{
			VerifyCashAccountPwdResp cashAccountPwdResp = JSON.parseObject(result.toString(),
					VerifyCashAccountPwdResp.class);
			if (cashAccountPwdResp != null)
			{
				// The password dialog closes on any parsed reply, whether it succeeded or failed.
				cashPasswordDialog.dismiss();
				if (cashAccountPwdResp.IsSuccess)
				{
					Intent intent = new Intent(this, AuthFillActivity.class);
					startActivity(intent);
				} else
				{
					// 获取错误信息
					String errorMessage = cashAccountPwdResp.ErrorMessage;
					errorDialog.setError(errorMessage);
					// An error message containing "锁定" gets a single "确定" button with no retry.
					// Any other error offers "重试" to reopen the password dialog and "忘记密码" to go
					// to the set-password page.
					if (errorMessage != null && errorMessage.contains("锁定"))
					{
						errorRightClickType = ErrorRightClickType.NO_LISTENER_ACTION;
						errorDialog.setLeftVisible(false);
						errorDialog.setRightDesc("确定");
					} else
					{
						errorRightClickType = ErrorRightClickType.WITH_LISTENER_ACTION;
						errorDialog.setLeftVisible(true);
						errorDialog.setRightDesc("重试");
						errorDialog.setLeftDesc("忘记密码");
					}
					errorDialog.show();
				}
			}
		}
	}

	/**
	 * Message code for the password-flag update posted from onTaskPost.
	 */
	private static final int HAS_SET_PWD_MSG = 199;
	private final int REQUEST_CODE_4_SET_PWD = 99;

	/**
	 * The handler is static and holds the activity only weakly, so a pending message does not keep
	 * a finished activity alive. If the activity has been collected, the message is dropped.
	 */
	private static class WeakRefHandler extends Handler
	{
		WeakReference<MyElongCashHomeActivity> weakReference;

		WeakRefHandler(MyElongCashHomeActivity activity)
		{
			weakReference = new WeakReference<MyElongCashHomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			final MyElongCashHomeActivity activity = weakReference.get();
			if (activity == null)
			{
				return;
			}
			switch (msg.what)
			{
				case HAS_SET_PWD_MSG:
					// msg.obj is the boxed Boolean posted from the amount reply.
					activity.isHasSetUserCashPwd = (boolean) msg.obj;
					activity.cashHomeListItem.setClickable(true);
					activity.showDIffInfo();
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_CODE_4_SET_PWD:
				// The password row is redrawn only when the set-password page returns result code
				// 7.
				if (resultCode == 7)
				{
					showDIffInfo();
				}
				break;
		}
	}

	/**
	 * Page name used for every show and click event recorded on this screen.
	 */
	private final String MVT_OR_COUNTLY_WALLET_PAGE = "userWalletPage";

	private final int WALLET_NUM_MAX_LIMIT = 10000;
	private final String WALLET_NUM_MAX_DESC = "万";

}
