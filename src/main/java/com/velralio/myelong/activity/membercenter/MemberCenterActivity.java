/*
 * Shows the member center screen: a pager of membership ranks with a dot indicator, and below it
 * the cut-off text and rights list of the selected rank. On start it requests certification info,
 * and that response sets isEnabled before it sends the rank-and-rights request. The rights views
 * are built from the second response, so they always see the certification state. Every network
 * reply passes through onTaskPost, which parses the JSON and picks a handler by API. Tapping the
 * birthday right while certification is off leads through a password dialog to the certification
 * fill screen, and a RESULT code back repeats the whole chain.
 */
package com.velralio.myelong.activity.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongCashSetPwdActivity;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.membercenter.adapter.MemberCenterViewPagerAdapter;
import com.velralio.myelong.activity.membercenter.interfaces.MCOnClickListener;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RankAndRightsData;
import com.velralio.myelong.entity.RightsInfoData;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.MemberCenterResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.ui.AuthSettingDialog;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心
 *
 */
public class MemberCenterActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * Page key passed to MVTTools for the show event and for both click events recorded here.
	 */
	public static final String MVT_MEMBER_CENTER_PAGE = "memberCenterPage";
	private Context context = this;
	@Bind(R.id.common_head_ok)
	TextView commonHeadOkTv;// 右上角的会员规则
	@Bind(R.id.member_center_view_pager)
	ViewPager mViewPager;// ViewPager控件
	@Bind(R.id.member_center_change_first_img)
	ImageView firstImg;
	@Bind(R.id.member_center_change_second_img)
	ImageView secondImg;
	@Bind(R.id.member_center_change_third_img)
	ImageView thirdImg;
	@Bind(R.id.member_center_change_fourth_img)
	ImageView fourthImg;
	@Bind(R.id.member_center_equity_ll)
	LinearLayout equityLl;
	@Bind(R.id.member_center_describe_tv)
	TextView describeTv;// 描述
	@Bind(R.id.member_center_scroll_view)
	ScrollView scrollView;

	private MemberCenterViewPagerAdapter memberCenterAdapter;// 适配器
	/**
	 * Each index here is the pager page chosen in initViewPager when the user's grade name equals
	 * this entry exactly.
	 */
	public static String[] RANK = { "普卡", "银卡", "金卡", "白金卡" };// 会员级别
	/**
	 * Holds the four dot views in page order, and viewPagerChage highlights the one at the
	 * selected index.
	 */
	private List<ImageView> imgList;// viewpager下面圆点的集合
	private List<RankAndRightsData> rankAndRightsDataList;// 会员信息集合（等级和权益）
	/**
	 * Holds one vertical layout per rank at the same index as rankAndRightsDataList, and shows one
	 * of them at a time inside equityLl.
	 */
	private List<LinearLayout> equitlyViews = new ArrayList<>();
	private WithdrawCashPasswordDialog cashPasswordDialog;// 输入密码框
	private AuthSettingDialog authSettingDialog;// 设置密码框
	private WithdrawErrorDialog errorDialog;// 密码错误对话框
	/**
	 * processWithVerityCashPwdResp sets this before it shows the error dialog, and errorRightClick
	 * reads it to decide whether the right button reopens the password dialog.
	 */
	private ErrorRightClickType errorRightClickType;
	// 实名认证开关
	boolean isEnabled = false;

	/**
	 * Request code for the certification fill screen; onActivityResult checks only the result code
	 * RESULT, never this value.
	 */
	public static final int REQUEST = 101;
	public static final int RESULT = 102;

	@Override
	protected void initContentView() {
		// ButterKnife.bind must come after setContentView so the bound ids exist in the inflated
		// layout.
		setContentView(R.layout.activity_member_center);
		ButterKnife.bind(this);
		setHeader(getResources().getString(R.string.member_center));
		setConfirmButton(getResources().getString(R.string.member_center_rate_rule));
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		MVTTools.recordShowEvent(MVT_MEMBER_CENTER_PAGE);
		// init must run first, because it builds imgList and the dialogs that later responses and
		// listeners use.
		init();
		setViewPagerHeight();
		// Starts the request chain; the rank-and-rights request goes out only after this reply
		// arrives.
		requestCertificationInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 升级实名成功--重新请求实名认证信息接口
		if (resultCode == RESULT) {
			requestCertificationInfo();
		}
		
	}

	// getRankAndRights
	private void postDatas() {
		try {
			requestHttp(new RequestOption(), MyElongAPI.getRankAndRights, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}
	}

	// 请求实名认证信息接口
	private void requestCertificationInfo() {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		// Joining with an empty string sends whatever getCardNo returns in its string form.
		param.put("CardNo", "" + User.getInstance().getCardNo());
		option.setJsonParam(param);

		requestHttp(option, MyElongAPI.getCertificationInfo, StringResponse.class, true);
	}

	// 刷新实名认证信息回调
	private void processGetCertificationInfoResponse(JSONObject result) {
		// When IsError is true, isEnabled keeps its previous value, which is false on first load.
		boolean isError = result.getBoolean("IsError");
		if (!isError) {
			int authStatus = result.getIntValue("AuthStatus");
			if (authStatus == CertifiValiType.VALI_SUCCESS.getValue()) {
				// 审核通过，代表实名认证开关打开；
				isEnabled = true;
			} else if (authStatus == CertifiValiType.VALI_ING.getValue()) {
				// 待审核状态同样视为开关打开
				isEnabled = true;
			} else {
				// 其余状态关闭开关
				isEnabled = false;
			}
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (null == t)
			return;
		JSONObject result = null;
		try {
			// The cast holds because every request this activity sends asks for StringResponse.
			// Empty content or JSON that fails to parse ends handling here, and only the parse
			// failure is logged.
			if (StringUtils.isEmpty(((StringResponse) t).getContent()))
				return;
			result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		result.toString();
		if (checkNetworkResponse(result)) {
			// The request option's husky is cast to the MyElongAPI value that selects the handler
			// below.
			switch ((MyElongAPI) request.getRequestOption().getHusky()) {
			case getRankAndRights:
				refreshDetail(result);
				break;
			case verifyCashAccountPwd:
				processWithVerityCashPwdResp(result);
				break;
			case getCertificationInfo:
				processGetCertificationInfoResponse(result);
				// 请求会员等级和权益
				postDatas();
			default:
				break;
			}
		}
	}

	// 填充数据
	private void refreshDetail(JSONObject result) {
		MemberCenterResp data = JSONObject.parseObject(result.toString(), MemberCenterResp.class);
		// A missing or empty rank list returns before anything is built or the scroll view is made
		// visible.
		if (null == data.getRankAndRights() || data.getRankAndRights().size() < 1)
			return;
		rankAndRightsDataList = data.getRankAndRights();
		initViewPager(rankAndRightsDataList);
		setRecyclerView();
		// Shows rank 0 at once. If initViewPager moved to another page, the delayed handler
		// message replaces it about 250 ms later; for example, a 银卡 user ends up seeing page 1's
		// rights.
		setRecyclerViewNext(0);
		scrollView.setVisibility(View.VISIBLE);

	}

	// 校验支付密码回调处理
	private void processWithVerityCashPwdResp(JSONObject result) {
		if (null == result) {
			return;
		}
		VerifyCashAccountPwdResp verifyCashAccountPwdResp = JSONObject.parseObject(
				result.toString(), VerifyCashAccountPwdResp.class);
		if (verifyCashAccountPwdResp != null) {
			// The password dialog closes for any reply that parses, whether it reports success or
			// not.
			cashPasswordDialog.dismiss();
			if (verifyCashAccountPwdResp.IsSuccess) {

				Intent intent = new Intent(this, AuthFillActivity.class);
				// When AuthFillActivity returns RESULT, onActivityResult reloads the certification
				// info and the rights.
				startActivityForResult(intent, REQUEST);
			} else {
				String error = verifyCashAccountPwdResp.ErrorMessage;
				// 展示错误消息
				errorDialog.setError(error);
				// 根据错误消息修改错误框样式
				if (error != null && error.contains("锁定")) {
					// A message containing 锁定 gets a single 确定 button that does nothing. Any other
					// error offers 忘记密码 and 重试, and 重试 reopens the password dialog.
					errorRightClickType = ErrorRightClickType.NO_LISTENER_ACTION;
					errorDialog.setLeftVisible(false);
					errorDialog.setRightDesc("确定");
				} else {
					errorRightClickType = ErrorRightClickType.WITH_LISTENER_ACTION;
					errorDialog.setLeftVisible(true);
					errorDialog.setRightDesc("重试");
					errorDialog.setLeftDesc("忘记密码");
				}
				errorDialog.show();
			}
		}
	}

	/**
	 * Both the forgot-password button and the auth-setting dialog open the same set-password
	 * screen with bundle_2_auth_key set to true.
	 */
	private void init() {
		imgList = new ArrayList<>();
		imgList.add(firstImg);
		imgList.add(secondImg);
		imgList.add(thirdImg);
		imgList.add(fourthImg);
		cashPasswordDialog = new WithdrawCashPasswordDialog(this);
		authSettingDialog = new AuthSettingDialog(this);
		errorDialog = new WithdrawErrorDialog(this);
		cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.AUTH_TYPE);
		// Confirming a password sends the verify request, whose reply reaches
		// processWithVerityCashPwdResp through onTaskPost.
		cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {
			@Override
			public void passConfirm(String pwd) {
				getVerifyCashAccountPwdReq(pwd);
			}
		});
		errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
			@Override
			public void errorLeftClick() {
				Intent intent = new Intent(context, MyElongCashSetPwdActivity.class);
				intent.putExtra("bundle_2_auth_key", true);
				startActivity(intent);
			}

			@Override
			public void errorRightClick() {
				switch (errorRightClickType) {
				case WITH_LISTENER_ACTION:// 重试
					if (null != cashPasswordDialog) {
						cashPasswordDialog.show();
					}
					break;
				default:// 确定按钮，什么都不用做
					break;
				}
			}
		});
		authSettingDialog.setAuthClickListener(new AuthSettingDialog.OnAuthClickListener() {
			@Override
			public void authClick() {
				// 跳转设置密码页面
				Intent intent = new Intent(context, MyElongCashSetPwdActivity.class);
				intent.putExtra("bundle_2_auth_key", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * 校验支付密码
	 * 
	 * @param pwd
	 */
	private void getVerifyCashAccountPwdReq(String pwd) {
		// Nothing is sent unless a user is logged in.
		if (User.getInstance().isLogin()) {
			try {
				VerifyCashAccountPwdReq verifyCashAccountPwdReq = new VerifyCashAccountPwdReq();
				// The password goes through PaymentUtil.encryptAndEncoding before sending; any
				// exception while building or sending is logged, and the request is dropped.
				verifyCashAccountPwdReq.setPwd(PaymentUtil.encryptAndEncoding(pwd));
				verifyCashAccountPwdReq.setCardNo(User.getInstance().getCardNo());
				verifyCashAccountPwdReq.setAccessToken(User.getInstance().getSessionToken());
				requestHttp(verifyCashAccountPwdReq, MyElongAPI.verifyCashAccountPwd, StringResponse.class, true);
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", -2, e);
			}
		}
	}

	// 设置RecyclerView
	private void setRecyclerView() {
		// Clearing first stops a reload after onActivityResult from appending a second set and
		// shifting indices away from the pager pages.
		equitlyViews.clear();
		// 组装数据
		int rankSize = rankAndRightsDataList.size();
		RankAndRightsData data;
		// Builds one layout per rank in list order, so equitlyViews.get(i) matches pager page i.
		for (int j = 0; j < rankSize; j++) {
			data = rankAndRightsDataList.get(j);
			List<RightsInfoData> rightsInfoDatas = data.getRightsInfoList();
			int equlitySize = rightsInfoDatas.size();

			LinearLayout linearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			for (int i = 0; i < equlitySize; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.member_center_recycler_item, null);
				ImageView img = (ImageView) view.findViewById(R.id.member_center_recycler_item_img);
				TextView tv1 = (TextView) view.findViewById(R.id.member_center_recycler_item_tv1);
				TextView tv2 = (TextView) view.findViewById(R.id.member_center_recycler_item_tv2);

				RightsInfoData rightsInfoData = rightsInfoDatas.get(i);
				tv1.setText(rightsInfoData.getRightsName());
				// Only the birthday right depends on isEnabled. When certification is off, its
				// text gets the go-to-certification suffix and a click handler that calls
				// gotoAuthenticatePage.
				if (rightsInfoData.getRightsName().equals(getResources().getString(R.string.member_center_birth_privilige))) {// 生日权益
					if (!isEnabled) {// 实名认证未打开
						tv2.setTextColor(getResources().getColor(R.color.color_4499ff));
						// getSpannableTextColor greys the explanation part, while the appended
						// suffix keeps the blue colour set above.
						tv2.setText(getSpannableTextColor(rightsInfoData.getRightsExplainStr()
								+ getResources().getString(R.string.member_center_go_to_authenlication),
								rightsInfoData.getRightsExplainStr()));
						tv2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 去认证
								gotoAuthenticatePage();
							}
						});
					} else {
						tv2.setText(rightsInfoData.getRightsExplainStr());
					}
				} else {
					tv2.setText(rightsInfoData.getRightsExplainStr());
				}
				// 获取网络图片
				ImageLoader.getInstance().displayImage(rightsInfoData.getRightsIcon(), img);

				linearLayout.addView(view);
			}
			equitlyViews.add(linearLayout);
		}
	}

	// 更新RecyclerView
	private void setRecyclerViewNext(int position) {
		// position must be a valid index into both lists. Removing the old child first keeps one
		// rank's layout in equityLl and detaches it, so that layout can be added again when its
		// page is picked later.
		describeTv.setText(rankAndRightsDataList.get(position).getCutOffStr());
		if (equityLl.getChildCount() > 0) {
			equityLl.removeAllViews();
		}
		equityLl.addView(equitlyViews.get(position));
	}

	// 初始化ViewPager
	private void initViewPager(List<RankAndRightsData> mDatas) {
		// Detail-button clicks from any page go to mcOnClickListener.
		memberCenterAdapter = new MemberCenterViewPagerAdapter(mDatas, mcOnClickListener);
		mViewPager.setAdapter(memberCenterAdapter);
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.dimens_5_dp));
		// 会员等级的选中
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				viewPagerChage(position);
				// The rights update waits 250 ms on a background thread and is then posted to
				// handler, which was created on the activity's thread, so setRecyclerViewNext runs
				// there.
				new Thread() {
					public void run() {
						super.run();
						try {
							Thread.sleep(250);
							handler.sendEmptyMessage(position);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		User user = User.getInstance();
		String gradeName = user.getGradeName();
		// A grade name matching no RANK entry leaves the pager on page 0; a match selects the page
		// at that entry's index.
		if (gradeName.equals(RANK[0])) {
			mViewPager.setCurrentItem(0);
		} else if (gradeName.equals(RANK[1])) {
			mViewPager.setCurrentItem(1);
		} else if (gradeName.equals(RANK[2])) {
			mViewPager.setCurrentItem(2);
		} else if (gradeName.equals(RANK[3])) {
			mViewPager.setCurrentItem(3);
		}
	}

	// viewPaer控件须根据屏幕大小定好高度
	private void setViewPagerHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;// 获取屏幕像素宽度
		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		// The height is the screen width minus 15 dp on each side, divided by 1.77. For example, a
		// width of 1080 px with dip2px(15) = 45 gives (1080 − 90) / 1.77 ≈ 559 px.
		params.height = (int) ((width - (MyElongUtils.dip2px(this, 15.0F)) * 2) / 1.77);
		mViewPager.setLayoutParams(params);
		// The side padding matches the 2 × 15 dp subtracted above, so each page's visible width
		// keeps the 1.77 ratio to the height.
		mViewPager.setPadding(dp2px(15), 0, dp2px(15), 0);
	}

	int dp2px(int dp) {
		return MyElongUtils.dip2px(this, dp);
	}

	private MCOnClickListener mcOnClickListener = new MCOnClickListener() {// 查看会员详情的按钮点击回调
		@Override
		public void onClick() {
			MVTTools.recordClickEvent(MVT_MEMBER_CENTER_PAGE, "viewdetail");
			startActivity(new Intent(context, MemberCenterDetailActivity.class));
		}
	};

	@OnClick({ R.id.common_head_ok })
	void setOnClick(View view) {
		switch (view.getId()) {
		case R.id.common_head_ok:
			MVTTools.recordClickEvent(MVT_MEMBER_CENTER_PAGE, "viewrule");
			// 显示会员规则
			startActivity(new Intent(this, MemberCenterRuleActivity.class));
			break;
		default:
			break;
		}
	}

	// viewpager change
	void viewPagerChage(int change) {
		// Every dot is reset, so only the dot at the selected index shows the true drawable; an
		// index of 4 or more leaves every dot false.
		for (int i = 0; i < imgList.size(); i++) {
			if (change == i) {
				imgList.get(i).setImageResource(R.drawable.member_center_change_true);
			} else {
				imgList.get(i).setImageResource(R.drawable.member_center_change_false);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	public static SpannableStringBuilder getSpannableTextColor(String text, String keyworld) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		if (text.contains(keyworld)) {
			int spanStartIndex = text.indexOf(keyworld);
			int spacEndIndex = spanStartIndex + keyworld.length();
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), spanStartIndex, spacEndIndex,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spannableStringBuilder;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the page index sent from onPageSelected.
			setRecyclerViewNext(msg.what);
		}
	};

	private void gotoAuthenticatePage() {
		// If a cash password is already set, the user must verify it; otherwise the setting dialog
		// first leads to the set-password screen.
		if (User.getInstance().isHasSetPwdForCashAccount()) {// 已经设置过支付密码，跳转输入密码页
			cashPasswordDialog.show();
		} else {
			authSettingDialog.show();
		}
	}
}
