/*
 * Screen that lists the member's bonus records under two tabs, lets the member redeem a gift card
 * behind an image captcha, and sends unverified accounts to an activation screen. Every server
 * call goes through requestHttp with a MyElongAPI value, and onTaskPost switches on that value to
 * hand the parsed JSON to the matching handler. The type labels and the tab listener share the
 * adapter's isEffective, rechargeType and isVisibleItedm fields, and they use tabtype to decide
 * which of the two hint texts to show. SharedPreferences keep the last seen phone number and a
 * first-visit flag, so the activation screen opens on its own at most once per phone number.
 * AppConstants.HONGBAO_ISVERIFIED caches the verification result for the whole process.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongHongBaoAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.ActiveBonusRecord;
import com.velralio.myelong.entity.BonusRecord;
import com.velralio.myelong.entity.BonusRecordsEntity;
import com.velralio.myelong.entity.HongbaoEntity;
import com.velralio.myelong.entity.request.GetBonusRecordsReq;
import com.velralio.myelong.entity.request.GetMemeberVerifyStatReq;
import com.velralio.myelong.entity.request.GetRechargeVCodeReq;
import com.velralio.myelong.entity.request.GiftCardRechargeReq;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.ui.TabView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.HongbaoUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyElongCashRechargeActivity extends BaseVolleyActivity<IResponse<?>>
		implements TabView.OnTabFocusChangedListener {
	private TextView alterRefresh;
	private ImageView authorCodeImage;
	private TabView tabView;
	/**
	 * Set by onSaveInstanceState and onDestroy and cleared by onResume; while it is true,
	 * onTaskPost drops replies.
	 */
	private boolean isDestroy;
	private int hongbaoCount;
	/**
	 * Backing list handed to the adapter. It is created once in GetHongbaoData and cleared when
	 * page 1 arrives.
	 */
	private ArrayList bonusRecordList;
	private MyElongHongBaoAdapter hongBaoAdapter;
	private SuperListView hongbaoListView;
	private View noHongBaoAlter;
	private RelativeLayout activeAccountLayout;
	private Button activeAccountBtn;
	/**
	 * Becomes true after the first non-empty page of records arrives, so GetHongbaoData does not
	 * fetch again.
	 */
	private boolean hasCache;
	public TextView tvhongbaocount,tvhongbaotitleno;
	private String isEffectivehint="亲，暂时没有可用的红包~";
	private String isnoEffectivehint="亲，没有过期的红包~";
	public TextView tvfull, tvhotel, tvairport, tvtrain, tvbus, imhongbaoflag;
	public TextView tvhongbaoguide;
	private static final int[] BottomTabText = new int[] { R.string.hongbao,
			R.string.gift_card };
	private static final int[] BottomTabhreader = new int[] {
			R.string.hongbao_iseffective, R.string.hongbao_not_iseffective };
	private static final int TASK_ID_GetRechargeVCode = 1;
	private static final int TASK_ID_GiftCardRecharge = 2;
	private static final int TASK_ID_GetBonusRecords=3;
	private static final int TASK_ID_GETHONGBAONUMBER=4;
	private static final int TASK_ID_ISMEMBERVERIFIED = 5;
	/**
	 * Index of the tab that is showing: 0 means valid records, any other value means records that
	 * are not valid. It picks which hint the type labels show and which isEffective value they
	 * set.
	 */
	private int tabtype=0;
	private double activatedCommonBonusAmt,hongbaoAmount;
	private boolean isFirstIn = true;
	private String mobileNo;
	private boolean isVerifiedMember = false;
	/**
	 * Both flags are written from reply and result callbacks. isAccountValidateFinished gates
	 * showHongBaoTotalPrice.
	 */
	private volatile boolean isQuestHongbaoFinished = false;
	private volatile boolean isAccountValidateFinished = false;
	private int pageIndex = 1;
	/**
	 * With Integer.MAX_VALUE as the page size, any page the list can hold is smaller, so
	 * handleBonusRecords marks it the last page and pageIndex stays at 1.
	 */
	private int PAGESIZE = Integer.MAX_VALUE;
	/**
	 * Request code shared by both active() overloads and matched in onActivityResult.
	 */
	private static final int ACTIVITY_RESULT_ACTIVE = 1;
	private double activatedHotelBonusAmt,activatedTrainBonusAmt;
	private View tips;
	private View hongBaoIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);
		// Each amount falls back to 0 when the caller sent no extra. handleHongbaoNum later
		// overwrites the three activated amounts.
		activatedCommonBonusAmt=this.getIntent().getDoubleExtra("activatedCommonBonusAmt", 0);
		hongbaoAmount=this.getIntent().getDoubleExtra("hongbaoAmount", 0);
		activatedHotelBonusAmt=this.getIntent().getDoubleExtra("activatedHotelBonusAmt", 0);
		activatedTrainBonusAmt = this.getIntent().getDoubleExtra("activatedTrainBonusAmt", 0);
		// Starting tab from the caller; the tab listener replaces it whenever focus changes.
		tabtype=this.getIntent().getIntExtra("tabtype", 0);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_cash_recharge);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.personal_center_my_cash_recharge);
		TextView mSetting = (TextView) findViewById(R.id.personal_setting);
		mSetting.setText(R.string.hongbao_detail_header);
		mSetting.setVisibility(View.VISIBLE);
		mSetting.setOnClickListener(this);
		// 未出行tab
		tabView = (TabView) findViewById(R.id.not_traval_orders_tab);
		// The tabs use the header strings (valid / not valid), and the first one is selected. The
		// listener is attached after setSelection(0).
		tabView.setViewLayouts(R.layout.hongbao_order_not_traval_item, 0,
				R.layout.hongbao_order_all_item);
		tabView.addItems(BottomTabhreader);
		// 设置初始的Selection
		tabView.setSelection(0);
		 tabView.setOnTabFocusChangedListener(this);
		tvfull = (TextView) findViewById(R.id.tv_tab_all);
		tvhotel = (TextView) findViewById(R.id.tv_tab_hotel);
		tvairport = (TextView) findViewById(R.id.tv_tab_airport);
		tvtrain = (TextView) findViewById(R.id.tv_tab_train);
		tvbus = (TextView) findViewById(R.id.tv_tab_bus);
		tvhongbaocount=(TextView) findViewById(R.id.tv_hongbaocount);
		tvhongbaoguide=(TextView) findViewById(R.id.hotel_hongbaolist_bottom_guideid);
		tvhongbaoguide.setOnClickListener(this);
		tvhongbaotitleno=(TextView) findViewById(R.id.tv_hongbaocount_no);
		tvfull.setOnClickListener(this);
		tvhotel.setOnClickListener(this);
		tvairport.setOnClickListener(this);
		tvtrain.setOnClickListener(this);
		tvbus.setOnClickListener(this);
		// The "all" label starts highlighted and the others muted, matching the adapter's starting
		// filter.
		tvfull.setTextColor(getResources().getColor(R.color.sea_red));
		tvhotel.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		tvairport.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		tvtrain.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		tvbus.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		hongbaoListView=(SuperListView)findViewById(R.id.hongbao_list);
		hongbaoListView.setDivider(null);
		// Load-more asks for the next page without the loading flag (false, where the first load
		// passes true), then clears the list's last-page state.
		hongbaoListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				getBonusRecords(false);
				hongbaoListView.cancelLastPage();
			}
		});
		noHongBaoAlter = findViewById(R.id.no_hongbao_alter);
		// Needs hongbaoListView already found, because it attaches the adapter. It also starts the
		// first record request.
		GetHongbaoData();
		refreshHongbaoAmt();
		activeAccountLayout = (RelativeLayout) findViewById(R.id.rl_hongbao_active);
		activeAccountBtn = (Button) findViewById(R.id.btn_hongbao_active);
		// The button and the isMemberVerified reply branch both use activeAccountLayout, so it is
		// assigned before whetherNeedActive runs.
		activeAccountBtn.setOnClickListener(this);
		
		// Compares the stored phone number with the current user's. The first-visit flag is reset
		// to true and saved when nothing is stored, when the current number is empty, or when the
		// two differ. So a new phone number gets one more automatic activation prompt.
		mobileNo = getMobileNo();
		String currMobileNo = User.getInstance().getPhoneNo();
		if (!Utils.isEmptyString(mobileNo)) {
			if (!Utils.isEmptyString(currMobileNo)) {
				if (!mobileNo.equals(currMobileNo)) {
					mobileNo = currMobileNo;
					isFirstIn = true;
					setFirstIn();
					setMobileNo();
				}
			} else {
				mobileNo = currMobileNo;
				setMobileNo();
				isFirstIn = true;
				setFirstIn();
			}
		} else {
			mobileNo = currMobileNo;
			isFirstIn = true;
			setFirstIn();
			setMobileNo();
		}
		// Reloads the flag from preferences. It stays true after a reset, or keeps the saved false
		// once the prompt has been shown for this number.
		isFirstIn = getFirstIn();
		// Only asks the server while the process-wide flag is still false. Otherwise the account
		// counts as verified, and the validation step is marked done without a request.
		if (!AppConstants.HONGBAO_ISVERIFIED) {
			whetherNeedActive();
		} else {
			activeAccountLayout.setVisibility(View.GONE);
			isAccountValidateFinished = true;
		}
	}
	
	
	private void refreshHongbaoAmt(){
		// Delegates the balance refresh to HongbaoUtils with fixed arguments. Its reply comes back
		// through onTaskPost under checkEligibleForBonus.
		HongbaoUtils.requestBonus(this, 2, false);
	}

	private void getRechargeVCode() {
		GetRechargeVCodeReq req = getRechargeVCodeRequest();
		// Sends the captcha request only when a request object was built. The reply shows the new
		// image in onTaskPost.
		if (req != null)
			requestHttp(req, MyElongAPI.getRechargeVCode, StringResponse.class,
					true);
	}

	@Override
	public void onClick(View v) {

		// Ignores every click while the window is locked, which also stops double taps.
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.common_head_back:
			back();
			break;
		case R.id.personal_setting:
			startActivity(new Intent(MyElongCashRechargeActivity.this,
					MyElongHongBaoDetailActivity.class));
			break;
		// The captcha image and its fallback text share this action, so tapping either one fetches
		// a fresh captcha.
		case R.id.myelong_cash_recharge_authImg:
		case R.id.myelong_cash_recharge_authImg_alter:
			getRechargeVCode();
			break;
		case R.id.myelong_cash_recharge_submit:
			giftCardRecharge();
			break;
		// The five type labels below share one pattern. isEffective and the hint follow tabtype,
		// isVisibleItedm is reset to 0, the tapped label turns red, and the adapter filters on
		// that label's visible text. Then the list scrolls back to the top.
		case R.id.tv_tab_all:
			if (tabtype==0) {
				hongBaoAdapter.isEffective = true;
				tvhongbaotitleno.setText(isEffectivehint);
			}else {
				tvhongbaotitleno.setText(isnoEffectivehint);
				hongBaoAdapter.isEffective = false;
			}
			hongBaoAdapter.isVisibleItedm = 0;
			tvfull.setTextColor(getResources().getColor(R.color.sea_red));
			tvhotel.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvairport.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvtrain.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvbus.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			hongBaoAdapter.rechargeType = tvfull.getText().toString();
			hongBaoAdapter.notifyDataSetChanged();
			hongbaoListView.setSelection(0);
			break;
		case R.id.tv_tab_hotel:
			if (tabtype==0) {
				hongBaoAdapter.isEffective = true;
				tvhongbaotitleno.setText(isEffectivehint);
			}else {
				tvhongbaotitleno.setText(isnoEffectivehint);
				hongBaoAdapter.isEffective = false;
			}
			hongBaoAdapter.isVisibleItedm = 0;
			tvhotel.setTextColor(getResources().getColor(R.color.sea_red));
			tvfull.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvairport.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvtrain.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvbus.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			hongBaoAdapter.rechargeType = tvhotel.getText().toString();
			hongBaoAdapter.notifyDataSetChanged();
			hongbaoListView.setSelection(0);
			break;
		case R.id.tv_tab_airport:
			if (tabtype==0) {
				hongBaoAdapter.isEffective = true;
				tvhongbaotitleno.setText(isEffectivehint);
			}else {
				tvhongbaotitleno.setText(isnoEffectivehint);
				hongBaoAdapter.isEffective = false;
			}
			hongBaoAdapter.isVisibleItedm = 0;
			tvairport.setTextColor(getResources().getColor(R.color.sea_red));
			tvfull.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvhotel.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvtrain.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvbus.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			hongBaoAdapter.rechargeType = tvairport.getText().toString();
			hongBaoAdapter.notifyDataSetChanged();
			hongbaoListView.setSelection(0);
			break;
		case R.id.tv_tab_train:
			if (tabtype==0) {
				hongBaoAdapter.isEffective = true;
				tvhongbaotitleno.setText(isEffectivehint);
			}else {
				tvhongbaotitleno.setText(isnoEffectivehint);
				hongBaoAdapter.isEffective = false;
			}
			hongBaoAdapter.isVisibleItedm = 0;
			tvtrain.setTextColor(getResources().getColor(R.color.sea_red));
			tvfull.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvhotel.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvairport.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvbus.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			hongBaoAdapter.rechargeType = tvtrain.getText().toString();
			hongBaoAdapter.notifyDataSetChanged();
			hongbaoListView.setSelection(0);
			break;
		case R.id.tv_tab_bus:
			if (tabtype==0) {
				hongBaoAdapter.isEffective = true;
				tvhongbaotitleno.setText(isEffectivehint);
			}else {
				tvhongbaotitleno.setText(isnoEffectivehint);
		    	hongBaoAdapter.isEffective = false;
			}
			hongBaoAdapter.isVisibleItedm = 0;
			tvbus.setTextColor(getResources().getColor(R.color.sea_red));
			tvfull.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvhotel.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvairport.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			tvtrain.setTextColor(getResources().getColor(
					R.color.global_hotel_orders_name_tips));
			hongBaoAdapter.rechargeType = tvbus.getText().toString();
			hongBaoAdapter.notifyDataSetChanged();
			hongbaoListView.setSelection(0);
			break;
		case R.id.btn_hongbao_active:
			active();
			break;
		case R.id.hotel_hongbaolist_bottom_guideid:
			// An unverified account is sent to activation instead of the guide page, matching the
			// "verify account" text that showHongBaoTotalPrice puts on this view.
			if(!AppConstants.HONGBAO_ISVERIFIED){
				active();
			}else{
				MyElongUtils.gotoWebViewMessage(this, "http://promotion.example/app/2016/redCashExplain/index.html", "红包攻略", true);
			}
			break;
		default:
			break;
		}
	}

	private void giftCardRecharge() {
		EditText card = (EditText) findViewById(R.id.myelong_cash_recharge_cardNum);
		EditText pwd = (EditText) findViewById(R.id.myelong_cash_recharge_pwd);
		EditText graphCodeTextView = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
		String cardStr = card.getText().toString();
		String pwdStr = pwd.getText().toString();
		String graphCode = graphCodeTextView.getText().toString();
		// Checks the fields in order: card number, password, then captcha. Only the first empty
		// one is reported, and nothing is sent until all three are filled.
		if (Utils.isEmptyString(cardStr)) {
			DialogUtils.showInfo(this, null, "请填写礼品卡");
		} else if (Utils.isEmptyString(pwdStr)) {
			DialogUtils.showInfo(this, null, "请填写密码");
		} else if (Utils.isEmptyString(graphCode)) {
			DialogUtils.showInfo(this, null, "请填写图形验证码");
		} else {
			GiftCardRechargeReq req = getGiftCardRechargeRequest(cardStr,
					pwdStr, graphCode);
			if (req != null)
				requestHttp(req, MyElongAPI.newGiftCardRecharge,
						StringResponse.class, true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the screen as gone so that replies arriving after state is saved are not applied
		// to the UI.
		isDestroy = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		// Returns before the base class sees the reply while the screen is marked destroyed.
		if (isDestroy)
			return;
		super.onTaskPost(request, response);

		if (response != null) {
			JSONObject object = null;
			try {
				// Every request here is sent with StringResponse.class, so the cast holds. Content
				// that fails to parse is logged and the reply is dropped.
				object = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "",e);//捕获异常，打印日志
				return;
			}
			// When the server reports failure, only a gift card recharge needs cleanup: the typed
			// captcha is cleared and a new one is requested, because the old code cannot be
			// reused.
			if (!checkNetworkResponse(object)) {
				if ((MyElongAPI) request.getRequestOption().getHusky() == MyElongAPI.newGiftCardRecharge) {

					EditText graphCodeTextView = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
					graphCodeTextView.setText("");
					getRechargeVCode();
				}
				return;
			}
			switch ((MyElongAPI) request.getRequestOption().getHusky()) {
			case getRechargeVCode:
				alterRefresh = (TextView) findViewById(R.id.myelong_cash_recharge_authImg_alter);
				authorCodeImage = (ImageView) findViewById(R.id.myelong_cash_recharge_authImg);
				String url = object.getString("Url");

				// An empty Url shows the text fallback in place of the image, and that text can be
				// tapped to retry. Otherwise ImageLoader loads the image into the view.
				if (Utils.isEmptyString(url)) {
					alterRefresh.setVisibility(View.VISIBLE);
					authorCodeImage.setVisibility(View.GONE);
				} else {
					alterRefresh.setVisibility(View.GONE);
					authorCodeImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(url,
							authorCodeImage);
				}
				break;
			case newGiftCardRecharge:
				int result = object.getIntValue("Result");
				// Only a Result of 1 counts as success, and confirming that dialog closes the
				// screen. Any other value shows a failure dialog that fetches a new captcha when
				// dismissed.
				if (result == 1) {
					DialogUtils.showInfo(
							this,
							getString(R.string.cash_recharge_success),
							getString(R.string.cash_recharge_success_info),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									finish();
								}
							});
				} else {

					DialogUtils.showInfo(this, null, "没有充值成功",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									getRechargeVCode();
								}
							});
				}
				break;
			case getBonusRecords:
				handleBonusRecords(object);
				break;
			case isMemberVerified:
				isVerifiedMember = object.getBooleanValue("IsVerifiedMember");
				// Stores the result process-wide, so the next visit skips the verification request
				// when the member is verified.
				AppConstants.HONGBAO_ISVERIFIED=isVerifiedMember;
				if (!isVerifiedMember) {
					activeAccountLayout.setVisibility(View.VISIBLE);
					// The activation screen opens on its own only on the first visit for this
					// phone number. The flag is then saved as false so it will not open again.
					if (isFirstIn) {
						active();
						isFirstIn = false;
						setFirstIn();
					}
				} else {
					activeAccountLayout.setVisibility(View.GONE);
				}

				// Validation is done either way, so the guide view can now be shown in its
				// verified or unverified form.
				isAccountValidateFinished = true;
				showHongBaoTotalPrice();
				break;
			case checkEligibleForBonus:
				handleHongbaoNum(object);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Does nothing until validation has finished. After that, the one guide view shows the guide
	 * style when verified and the "verify account" style when not.
	 */
	private void showHongBaoTotalPrice() {
	if(AppConstants.HONGBAO_ISVERIFIED&&isAccountValidateFinished){
		tvhongbaoguide.setVisibility(View.VISIBLE);
		tvhongbaoguide.setBackgroundResource(R.drawable.hotel_hongbaolist_bottom_guide);
		tvhongbaoguide.setText("红包\n攻略");
		
	}else if(!AppConstants.HONGBAO_ISVERIFIED&&isAccountValidateFinished){
		tvhongbaoguide.setVisibility(View.VISIBLE);
		tvhongbaoguide.setBackgroundResource(R.drawable.hotel_hongbaolist_bottom_bang);
		tvhongbaoguide.setText("验证\n账户");
	}
	
	}
	/**
	 * Resets all three activated amounts to 0 and then rebuilds them from the active records. A
	 * null parse result leaves the old values in place.
	 */
	private void handleHongbaoNum(Object result) {
		HongbaoEntity hongbaoentity = HongbaoUtils.handleBonus(result);
		if (hongbaoentity != null) {
		activatedCommonBonusAmt = 0;
		activatedHotelBonusAmt = 0;
		activatedTrainBonusAmt = 0;
		List<ActiveBonusRecord> ActiveBonusRecords=hongbaoentity.getActiveBonusRecords();
		if (!Utils.isEmptyString(ActiveBonusRecords)&&ActiveBonusRecords.size()>0) {
			int len = ActiveBonusRecords.size();
			for (int i = 0; i < len; i++) {
				ActiveBonusRecord item = ActiveBonusRecords.get(i);
				if (item != null) {
					String rechargeType = item.getRechargeType();
					// Later matching items overwrite earlier ones instead of adding to them. Type
					// 103098 sets both the common and the hotel amount. For example, items
					// [103098: 20, 103094: 5] end with common 20 and hotel 5.
					if("103098".equals(rechargeType)){
						activatedCommonBonusAmt = item.getAmountFee();
					}
					if ("103098".equals(rechargeType)||"103094".equals(rechargeType)||"103093".equals(rechargeType)||"103092".equals(rechargeType)) {
						activatedHotelBonusAmt = item.getAmountFee();
					}
					if ("103095".equals(rechargeType)){
						activatedTrainBonusAmt = item.getAmountFee();
					}
				}
			}
		}
		}
		}

	/**
	 * Builds the recharge verification code request
	 */
	private GetRechargeVCodeReq getRechargeVCodeRequest() {
		GetRechargeVCodeReq req = new GetRechargeVCodeReq();
		User user = User.getInstance();
		req.CardNo = user.getCardNo();
		return req;
	}

	/**
	 * Builds the gift card recharge request with encrypted card number and password
	 */
	private GiftCardRechargeReq getGiftCardRechargeRequest(String giftCardNo,
			String giftCardPwd, String graphCode) {
		// The card number and password are passed through Utils.encryptAndEncoding, while the
		// captcha is sent as typed. The member's card number fills both CardNo and MemberCardNo.
		String cardNoEncry = Utils.encryptAndEncoding(giftCardNo);
		String passwordEncry = Utils.encryptAndEncoding(giftCardPwd);
		GiftCardRechargeReq req = new GiftCardRechargeReq();
		User user = User.getInstance();
		req.CardNo = user.getCardNo();
		req.MemberCardNo = user.getCardNo();
		req.GiftCardNo = cardNoEncry;
		req.GiftCardPwd = passwordEncry;
		req.GraphCode = graphCode;
		return req;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the destroyed mark so replies are handled again after the screen returns.
		isDestroy = false;
	}

	private void GetHongbaoData() {
		// The list and adapter are created only once, and the first tab starts on valid records.
		if (bonusRecordList == null) {
			bonusRecordList = new ArrayList();
			hongBaoAdapter = new MyElongHongBaoAdapter(this, bonusRecordList);
			hongBaoAdapter.isEffective = true;
			hongbaoListView.setAdapter(hongBaoAdapter);
		}
		if(!hasCache){
			getBonusRecords(true);
		}
		
	}

	private void getBonusRecords(boolean isLoad) {
		try {
			GetBonusRecordsReq req = new GetBonusRecordsReq();
			// Always asks for the page held in pageIndex. handleBonusRecords moves pageIndex
			// forward only after a full page.
			req.CardNo = User.getInstance().getCardNo();
			req.PageIndex = pageIndex;
			req.PageSize = PAGESIZE;
			requestHttp(req, MyElongAPI.getBonusRecords, StringResponse.class, isLoad);
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", -2,e);//捕获异常，打印日志
		}
	}

	public void active(final BonusRecord item) {
		// Without a bound phone number, activation cannot go ahead. A dialog offers to close or to
		// call the service line, and a failure to dial is logged. This overload also honours the
		// window lock and passes the record id to the activation screen.
		if (Utils.isEmptyString(User.getInstance().getPhoneNo())) {
			DialogUtils.showConfirmDialog(MyElongCashRechargeActivity.this,
					getString(R.string.card_nobind_phone_title),
					getString(R.string.card_nobind_phone_info), R.string.i_known, R.string.tel_service_phone,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								try {
									Utils.callServerPhone(
											MyElongCashRechargeActivity.this, "4000-123-456");
								} catch (Exception e) {
									LogWriter.logException("PluginBaseActivity", -2,e);//捕获异常，打印日志
								}
								break;
							default:
								break;
							}
						}
					});
			return;
		}
		if (isWindowLocked()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, MyElongHongBaoActiveActivity.class);
		intent.putExtra("bounsRecordId", item.getBounsRecordId());
		startActivityForResult(intent, ACTIVITY_RESULT_ACTIVE);
	}

	public void active() {
		// Same phone check as the overload above, but it opens the activation screen with no
		// record id and without checking the window lock.
		if (Utils.isEmptyString(User.getInstance().getPhoneNo())) {
			DialogUtils.showConfirmDialog(MyElongCashRechargeActivity.this,
					getString(R.string.card_nobind_phone_title),
					getString(R.string.card_nobind_phone_info), R.string.i_known, R.string.tel_service_phone,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								try {
									Utils.callServerPhone(
											MyElongCashRechargeActivity.this, "4000-123-456");
								} catch (Exception e) {
									LogWriter.logException("PluginBaseActivity", -2,e);//捕获异常，打印日志
								}
								break;
							default:
								break;
							}
						}
					});
			return;
		}

		Intent intent = new Intent(this, MyElongHongBaoActiveActivity.class);
		startActivityForResult(intent, ACTIVITY_RESULT_ACTIVE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from activation counts. The layout is hidden and both flags are
		// set, and showHongBaoTotalPrice then reads the process-wide verification flag to pick its
		// style.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_RESULT_ACTIVE:
				activeAccountLayout.setVisibility(View.GONE);
				isAccountValidateFinished = true;
				isQuestHongbaoFinished = true;
				showHongBaoTotalPrice();
				break;
			}
		}
	}

	private void handleBonusRecords(Object obj) {
		BonusRecordsEntity bonusRecordsEntity = JSON
				.parseObject(obj.toString(), BonusRecordsEntity.class);
		List<BonusRecord> comments = bonusRecordsEntity.getBonusRecords();
		// An empty or missing list matters only on page 1, which swaps the list for the empty view
		// and sets a zero summary. An empty later page just returns, so the load-more footer is
		// not completed.
		if (comments == null || comments.size() == 0) {
			if (pageIndex == 1) {
				hongbaoListView.setVisibility(View.GONE);
				noHongBaoAlter.setVisibility(View.VISIBLE);
				tvhongbaotitleno.setVisibility(View.VISIBLE);
				  String showStr="共0个红包，金额￥0";
				  SpannableString spanstr=new SpannableString(showStr);
				  SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(); 

				  spanstr.setSpan(new RelativeSizeSpan(1.2f), 1, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				  spanstr.setSpan(new RelativeSizeSpan(1.2f), showStr.indexOf("￥"), showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				  tvhongbaocount.setText(spanstr);
			}
			return;
		}
		hasCache=true;
		hongbaoListView.setVisibility(View.VISIBLE);
		noHongBaoAlter.setVisibility(View.GONE);
		// Counts only the records in this reply, not records loaded on earlier pages.
		hongbaoCount=comments.size();
		// Page 1 finishes the pull-to-refresh and empties the backing list. Later pages finish
		// load-more, and setData is told to append.
		if (pageIndex == 1) {
			hongbaoListView.onRefreshComplete();
			bonusRecordList.clear();
		} else {
			hongbaoListView.onLoadMoreComplete();
		}
		
			hongBaoAdapter.setData(comments, pageIndex != 1);
			 if(hongbaoCount<PAGESIZE){
					hongbaoListView.setLastPage();
			 }else{
				 pageIndex++;
			 }
		 // The amount comes from the intent extra and is truncated to an int, so 35.8 shows as 35.
		 // For 12 records the text starts "共12"; the first span covers characters 1 to 3, the
		 // digits "12", and the second covers the "￥" sign to the end.
		 String showStr="共"+hongbaoCount+"个红包，可用总金额￥"+(int)hongbaoAmount;
		  SpannableString spanstr=new SpannableString(showStr);
		
		  spanstr.setSpan(new RelativeSizeSpan(1.2f), 1, String.valueOf(hongbaoCount).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		  spanstr.setSpan(new RelativeSizeSpan(1.2f), showStr.indexOf("￥"), showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  tvhongbaocount.setText(spanstr);
		  // Marks the record request as done and redraws the guide view, which still waits for
		  // account validation before it appears.
		  isQuestHongbaoFinished=true;
		  showHongBaoTotalPrice();
		  tvhongbaotitleno.setVisibility(View.GONE);
		  // Only the second call's settings survive. The adapter ends on items of every type for
		  // the tab the TabView shows, tabtype follows that tab, and the type labels are recoloured
		  // to "all". The TabView's own selection is not changed by these calls.
		  int selectedTab = tabView.getSelection();
		  onTabFoucsChanged(tabView, null, 1, 0);
		  onTabFoucsChanged(tabView, null, selectedTab, 1);
	}

	/**
	 * Sends the member's card number and phone number. The reply is handled under isMemberVerified
	 * in onTaskPost, and a failure to build the request is only logged.
	 */
	private void whetherNeedActive() {
		try {
			GetMemeberVerifyStatReq req = new GetMemeberVerifyStatReq();
			req.CardNo = String.valueOf(User.getInstance().getCardNo());
			req.PhoneNumber = User.getInstance().getPhoneNo();
			requestHttp(req, MyElongAPI.isMemberVerified, StringResponse.class);
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "",e);//捕获异常，打印日志
		}
	}

	private boolean getFirstIn() {
		// getPreferences gives storage private to this activity, and the first-visit flag defaults
		// to true when it has never been saved.
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		return sharedPreferences.getBoolean("is_first_time", true);
	}

	private void setFirstIn() {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_first_time", isFirstIn);
		// commit writes synchronously, so the flag is on disk before the activation screen opens.
		editor.commit();
	}

	private String getMobileNo() {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		// Returns an empty string when no number has been saved yet, which initContentView treats
		// as a first visit.
		return sharedPreferences.getString("mobileNo", "");
	}

	private void setMobileNo() {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("mobileNo", mobileNo);
		editor.commit();
	}

	@Override
	public void onTabFoucsChanged(TabView parent, View v, int newFocus,
			int oldFocus) {
		// Tab 0 shows valid records and any other tab shows records that are not valid. Both
		// branches reset the adapter to the literal "all" label before deciding whether the hint
		// is visible.
		if (newFocus == 0) {
			hongBaoAdapter.isVisibleItedm = 0;
			hongBaoAdapter.isEffective = true;
			hongBaoAdapter.rechargeType = "全部";
			hongBaoAdapter.notifyDataSetChanged();
			if(hongBaoAdapter.getCount()==0||hongBaoAdapter.isVisibleItedm==0){
				tvhongbaotitleno.setText(isEffectivehint);
				tvhongbaotitleno.setVisibility(View.VISIBLE);
			}else{
				tvhongbaotitleno.setVisibility(View.GONE);
			}

		} else {
			hongBaoAdapter.isVisibleItedm = 0;
			hongBaoAdapter.isEffective = false;
			hongBaoAdapter.rechargeType = "全部";
			hongBaoAdapter.notifyDataSetChanged();
			if(hongBaoAdapter.getCount()==0||hongBaoAdapter.isVisibleItedm==0){
				tvhongbaotitleno.setText(isnoEffectivehint);
				tvhongbaotitleno.setVisibility(View.VISIBLE);
			}else{
				tvhongbaotitleno.setVisibility(View.GONE);
			}

		}
		// Records the new tab so the type labels pick the matching hint, then highlights the "all"
		// label to match the reset filter.
		tabtype=newFocus;
		tvfull.setTextColor(getResources().getColor(R.color.sea_red));
		tvhotel.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		tvairport.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		tvtrain.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		tvbus.setTextColor(getResources().getColor(
				R.color.global_hotel_orders_name_tips));
		hongbaoListView.setSelection(0);

	}

}
