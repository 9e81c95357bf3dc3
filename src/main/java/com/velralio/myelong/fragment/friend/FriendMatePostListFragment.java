/*
 * Shows a paged list of companion posts, either as the home list (an ad header image plus city,
 * filter and sort tabs) or as a topic list (a topic header and no tabs), chosen by the
 * "postListType" argument. Tab popups, adapter item clicks and two local broadcasts all report
 * through listener callbacks that edit the shared requestParam and call
 * sendGetValidPostListRequest. Every network call goes through requestHttp, and its reply comes
 * back in onTaskPost, which dispatches on the API constant. Like, reply and delete store the
 * target post and its row holder in postAllInfo and viewHolder first, and the response handlers
 * later read that state to update the row in place. A like or a reply may first send a user-info
 * update whose request tag decides which action follows once it succeeds.
 */
package com.velralio.myelong.fragment.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Globals;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.CitySelectActivity;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.activity.UserHomePageActivity;
import com.velralio.myelong.activity.UserHomePageInfoEditActivity;
import com.velralio.myelong.activity.friend.FriendMateHomeActivity;
import com.velralio.myelong.activity.friend.FriendMatePointsRewardActivity;
import com.velralio.myelong.activity.friend.FriendMatePostDetailActivity;
import com.velralio.myelong.activity.friend.MyElongFriendMatePostFillInActivity;
import com.velralio.myelong.adapter.FriendMatePostListAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CompanionTopic;
import com.velralio.myelong.entity.CompanionUserInfoVo;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.entity.PostAllInfo;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.entity.ReplyInfo;
import com.velralio.myelong.entity.others.ClientAdvInfo;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.request.CompanionUserInfoReq;
import com.velralio.myelong.entity.request.GetValidPostListReq;
import com.velralio.myelong.entity.request.RepliesReq;
import com.velralio.myelong.entity.response.GetValidPostListResp;
import com.velralio.myelong.enumerations.EnumPostListType;
import com.velralio.myelong.interfaces.FriendMateOnSelectListener;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.FriendMatePostListCityTabWindow;
import com.velralio.myelong.ui.FriendMatePostListFilterTabWindow;
import com.velralio.myelong.ui.FriendMatePostListOrderTabWindow;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.ui.popupwindow.CommonImageInfoWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 动态列表页
 */

public class FriendMatePostListFragment extends BaseVolleyFragment<IResponse<?>> {
	private final String TAG = "PostListFragment";
	private SuperListView postListView;// 动态列表
	private ImageView headerIv;// 动态头图
	private LinearLayout tabLayout;// 选项卡布局
	private TextView cityTv;// 城市筛选
	private TextView filterCity;// rp和性别
	private TextView sortTv;// 排序
	private FrameLayout locateFailLayout;// 定位失败提示
	private EmptyView noResultTipEv;// 无结果提示
	private ImageView postIvBtn;// 发送动态按钮
	private LinearLayout replyLayout;// 回复布局栏
	private EditText replyEt;// 回复输入框
	private FriendMateOnSelectListenerImpl listenerImpl;// listener
	private final int RP_LOCATION = 100;
	private FriendMatePostListCityTabWindow cityTabWindow = null;// 城市选择
	private FriendMatePostListOrderTabWindow orderTabWindow = null;// 排序选择
	/**
	 * Offset in dp, converted to pixels when a tab popup is dropped below tabLayout, so each popup
	 * is pulled 2dp up over the bottom edge of the tab bar.
	 */
	private final int POPUP_WINDOW_SHOW_Y_LOCATION = -2;// popupwindown弹出距离顶部位置
	private FriendMatePostListFilterTabWindow filterTabWindow = null;// 过滤选择(rp和性别)
	private final String MVT_TOOLS_POST_LIST_PAGE_NAME = "FriendsPage";
	private final int ACTIVITY_SELECT_CITY = 11;// 选择其他城市
	private final int CONTENT_MAX_LENGTH = 1000;// 回复字数限制
	/**
	 * Used as the tag on the user-info update request so that processUpdateCompanionUserInfo knows
	 * to send the pending reply afterwards.
	 */
	private final int JSONTASK_UPDATE_USERINFO_FOR_REPLY = 0;// 修改用户信息再回复
	/**
	 * Tag telling processUpdateCompanionUserInfo to send the pending like once the user-info
	 * update succeeds.
	 */
	private final int JSONTASK_UPDATE_USERINFO_FOR_INTERESTED = 1;// 修改用户信息再赞
	/**
	 * Page size sent with every list request. A response with fewer posts than this marks the list
	 * as being on its last page.
	 */
	private final int PAGE_SIZE = 10;
	private ClientAdvInfo advInfo;// 广告位信息
	/**
	 * Page number of the first page. When requestParam.pageNo equals it, the response replaces the
	 * adapter data and may show the empty view; any other page is appended.
	 */
	private final int PAGE_START_INDEX = 0;
	private String cityName;// 接收城市信息
	private CompanionTopic topic;// 接收话题信息
	/**
	 * City used for list requests. sendGetValidPostListRequest sends nothing while it is empty or
	 * holds the "城市" placeholder.
	 */
	private String selectCity;// 当前选择城市
	/**
	 * Post currently being liked, replied to or having a reply deleted. The click callbacks set
	 * it, and the response handlers read it after the request returns.
	 */
	private PostAllInfo postAllInfo;// 点赞、删除评论、评论等所需数据
	private FriendMatePostListAdapter.PostListViewHolder viewHolder;// 点赞、删除评论、评论等所需数据
	/**
	 * Shared list request. Its pageNo, city, filter and sort fields persist between calls, so
	 * callers only reset pageNo to 0 when they want the list reloaded from the top.
	 */
	private GetValidPostListReq requestParam;// 列表请求参数
	private DisplayImageOptions advOptions;// 广告位options
	private DisplayImageOptions topicOptions;// 话题options
	private DisplayImageOptions topicBgOptions;// 话题背景options
	private PublishPostSuccessBroadcastReceiver publishSuccessReceiver;// 发布成功广播接收
	private FriendMatePostListAdapter adapter;// 适配器
	private RefreshBroadcastReceiver refreshReceiver;// 更新广播接收器
	private int sexIndex;// 性别过滤的位置信息
	private int rankIndex;// 级别过滤的位置信息
	private int sortIndex;// 排序位置信息
	/**
	 * True when the reply box targets the post itself, false when it targets the reply at
	 * selectedReplyIndex. It decides both the hint text and the reply fields sent.
	 */
	private boolean isReplyPost = true;// 是否回复帖子
	private int selectedReplyIndex = 0;// 点击回复时,选中的内容的位置信息
	/**
	 * Number of tabs across the bar. getTabWidth divides the screen width among this many tabs.
	 */
	private int tabBtnNum = 3;// 标签数量
	/**
	 * Set only for topic lists whose topic type is 2, and then passed to the adapter with
	 * setIsShowCity.
	 */
	private boolean isShowCity = false;// 是否展示城市模块
	/**
	 * Makes the first onCityChanged call record the city window's checked position as the default.
	 */
	private boolean isFirstHandleCity = true;// 是否第一次处理城市数据
	/**
	 * Checked position of the city window that counts as unchanged. handleFilterWindowStyle draws
	 * the city tab gray when the current position equals it. It starts at -2 and is replaced on
	 * the first city callback.
	 */
	private int defaulttCityIndex;// 当前默认定位的城市位置
	private CommonImageInfoWindow completeInfoWindow;// 完善资料提示窗口
	private final int MESSAGE_BLUR = 1;
	private final int MSG_SHOW_COMPLETE_INFO_WINDOW = 0;// 显示完善资料提示窗口
	/**
	 * List mode. initData overwrites it from the "postListType" argument, falling back to 0 when a
	 * bundle exists but lacks the key.
	 */
	private int type = EnumPostListType.HOME.getValue();// 列表类型 默认为动态列表

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The resize input mode makes the window shrink when the keyboard opens, which keeps the
		// bottom reply bar above the keyboard.
		super.onViewCreated(view, savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The reset values all mean "no custom choice", so handleFilterWindowStyle draws every tab
		// gray until the user changes something.
		defaulttCityIndex = -2;
		sexIndex = 0;
		rankIndex = 0;
		sortIndex = 0;
		// The order matters: initView creates the list view and the city window, initData uses
		// both and builds the adapter, and handleFilterWindowStyle needs cityTabWindow to exist.
		initView(view);
		initData();
		initEvent(view);
		handleFilterWindowStyle();
		handleIsCompleteUserInfo();// 处理完善用户资料
	}

	@Override
	protected int attachContentView() {
		return R.layout.layout_friend_mate_post_list;
	}

	/** 处理用户资料完善问题 **/
	private void handleIsCompleteUserInfo() {
		// The prompt is skipped once the profile counts as completed, or once the user has closed
		// the prompt before (any stored value counts).
		if (MyElongUtils.isFriendMateUserInfoCompleted() || isCloseCompleteUserInfoWindow()) {
			return;
		}
		// A 500ms delay through mHandler leaves time for the layout to attach before the popup is
		// shown over the decor view.
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_COMPLETE_INFO_WINDOW, 500);
	}

	/** 显示完善用户资料窗口 **/
	private void showCompleteUserInfoWindow() {
		// The message is handled 500ms later, when the activity or its window may no longer exist.
		// Without a decor view there is nothing to anchor the popup to.
		if (getActivity() == null || getActivity().getWindow() == null
				|| getActivity().getWindow().getDecorView() == null) {
			return;
		}
		// The window is built once and reused. The click listener sets the field back to null
		// after dismissing, so a later call builds a new one.
		if (completeInfoWindow == null) {
			completeInfoWindow = new CommonImageInfoWindow(getActivity());
			completeInfoWindow.setListener(new CompleteUserInfoClickListenerImpl());
		}
		// With outside touches disabled, the prompt stays open until one of its two buttons is
		// pressed.
		completeInfoWindow.setOutsideTouchable(false);// 不消失
		completeInfoWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_COMPLETE_INFO_WINDOW: {
				showCompleteUserInfoWindow();
			}
				break;
			default:
				break;
			}
		}
	};

	/** 初始化界面 **/
	private void initView(View view) {
		postListView = (SuperListView) view.findViewById(R.id.slv_post_list_view);
		// The city window is created here rather than on first click because initData,
		// handleFilterWindowStyle and onActivityResult all use it before any tab is tapped.
		createCitySelectWindow();
		tabLayout = (LinearLayout) view.findViewById(R.id.ll_tab_layout);
		cityTv = (TextView) view.findViewById(R.id.tv_select_city);
		filterCity = (TextView) view.findViewById(R.id.tv_select_filter);
		sortTv = (TextView) view.findViewById(R.id.tv_select_order);
		postIvBtn = (ImageView) view.findViewById(R.id.iv_friend_mate_post_btn);
		replyLayout = (LinearLayout) view.findViewById(R.id.ll_reply_content_layout);
		replyEt = (EditText) view.findViewById(R.id.et_reply_content);
		noResultTipEv = (EmptyView) view.findViewById(R.id.tv_post_list_no_result_tip);
		locateFailLayout = (FrameLayout) view.findViewById(R.id.fl_locate_fail);
	}

	/** 初始化数据 **/
	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A bundle without the key yields 0, which then has to match one of the
			// EnumPostListType values for either branch below to run.
			type = bundle.getInt("postListType", 0);
		}

		advOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(getResources().getDrawable(R.drawable.adv_default))
				.showImageOnFail(getResources().getDrawable(R.drawable.adv_default)).build();
		if (mContext != null && mContext.getIntent() != null) {
			cityName = mContext.getIntent().getStringExtra("cityName");
			String topicStr = mContext.getIntent().getStringExtra("topic");
			if (!StringUtils.isEmpty(topicStr)) {
				// The topic arrives as a JSON string in the host activity's intent, the same form
				// gotoTopicHomePage writes with toJSONString.
				topic = JSONObject.parseObject(topicStr, CompanionTopic.class);
			}
		}
		listenerImpl = new FriendMateOnSelectListenerImpl();
		requestParam = new GetValidPostListReq();
		if (type == EnumPostListType.HOME.getValue()) {
			// In home mode no list request is sent from here. Requests start from the city window
			// callbacks (onCityChanged), triggered by selectCityFromDefaultRule in
			// handleCityFilterData.
			createPostHomeHeaderView();
			cityTabWindow.setListener(listenerImpl);
			getFriendMateAdvInfos();
			handleCityFilterData();
			MVTTools.recordShowEvent(MVT_TOOLS_POST_LIST_PAGE_NAME);
		} else if (type == EnumPostListType.TOPIC_LIST.getValue()) {
			tabLayout.setVisibility(View.GONE);
			topicOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(getResources().getDrawable(R.drawable.topic_icon))
					.showImageOnFail(getResources().getDrawable(R.drawable.topic_icon)).build();
			topicBgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(getResources().getDrawable(R.drawable.topic_icon_blur))
					.showImageOnFail(getResources().getDrawable(R.drawable.topic_icon_blur)).build();
			if (topic != null) {
				// The topic list uses the city passed in the intent, and only when a topic was
				// parsed. Without one, selectCity stays null and sendGetValidPostListRequest
				// returns without sending.
				selectCity = cityName;
				if (topic.type == 2) {
					isShowCity = true;
				}
				requestParam.topicId = topic.id + "";
			}
			createTopicHomeHeaderView();
			sendGetValidPostListRequest();
		}

		// The adapter is attached after the header views have been added. Older ListView versions
		// require headers to be added before setAdapter.
		adapter = new FriendMatePostListAdapter(mContext, type);
		adapter.setIsShowCity(isShowCity);
		postListView.setAdapter(adapter);
		adapter.setListener(listenerImpl);
		// The receivers are registered on every view creation and unregistered in onDestroyView,
		// which keeps the two calls paired.
		registerBroadCastReceiver();
	}

	/** 创建列表头图 **/
	private void createPostHomeHeaderView() {
		headerIv = new ImageView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		headerIv.setLayoutParams(params);
		headerIv.setPadding(0, 0, 0, 0);
		headerIv.setImageResource(R.drawable.post_list_header_view);
		headerIv.setScaleType(ImageView.ScaleType.FIT_XY);
		headerIv.setAdjustViewBounds(true);
		headerIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap is ignored until getFriendMateAdvInfos has loaded an ad with a picture, so
				// the default header image does not open a link.
				if (advInfo != null && !StringUtils.isEmpty(advInfo.picUrl)) {
					MVTTools.recordClickEvent(MVT_TOOLS_POST_LIST_PAGE_NAME, "propaganda");
					openAdvUrl(advInfo.jumpLink);
				}
			}
		});
		postListView.addHeaderView(headerIv, null, true);
	}

	/** 打开链接 **/
	private void openAdvUrl(String jumpLink) {
		try {
			// Three link forms are handled: a "gotourl" prefix, a plain http address, and a
			// "prefix:payload" command. A null link throws here and is caught below.
			String jumpUrl = jumpLink.trim();
			if (jumpUrl.startsWith("gotourl")) {
				// substring(8) drops the seven letters of "gotourl" and the one separator
				// character after them, leaving the address to open.
				jumpUrl = jumpUrl.substring(8);
				MyElongUtils.gotoWebViewMessage(mContext, jumpUrl, null, true);
			} else if (jumpUrl.startsWith("http")) {
				MyElongUtils.gotoWebViewMessage(mContext, jumpUrl, null, true);
			} else {
				// 处理全角冒号
				if (jumpLink.contains("：")) {
					jumpLink = jumpLink.replace("：", ":");
				}
				// Without a colon, the whole link is taken as the prefix. For example,
				// "gototopichome:{...}" gives the prefix "gototopichome".
				String prefix = jumpLink.indexOf(":") < 0 ? jumpLink : jumpLink.substring(0, jumpLink.indexOf(":"));
				if (!StringUtils.isEmpty(prefix)) {
					prefix = prefix.trim();
				}

				if ("gototopichome".equalsIgnoreCase(prefix)) {
					// The text after the prefix and its separator is parsed as a CompanionTopic
					// JSON object. The topic page opens only when a city is selected, because
					// gotoTopicHomePage needs one.
					String topicInfoStr = jumpUrl.substring(prefix.length() + 1).trim();
					CompanionTopic topicInfo = JSONObject.parseObject(topicInfoStr, CompanionTopic.class);
					if (topicInfo != null && !StringUtils.isEmpty(selectCity)) {
						gotoTopicHomePage(topicInfo, selectCity);
					}
				}
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/** 创建话题头图 **/
	private void createTopicHomeHeaderView() {
		View topicHomeHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_friend_mate_topic_home_header, null);
		ImageView topicBgIv = (ImageView) topicHomeHeaderView.findViewById(R.id.iv_topic_home_header_bg);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) topicBgIv.getLayoutParams();
		// Setting the background height to the screen width in pixels gives the topic banner a
		// height equal to its width.
		lp.height = getResources().getDisplayMetrics().widthPixels;
		topicBgIv.setLayoutParams(lp);
		ImageView topicIconIv = (ImageView) topicHomeHeaderView.findViewById(R.id.iv_topic_home_header_topic_image);
		TextView topicContentTv = (TextView) topicHomeHeaderView.findViewById(R.id.iv_topic_home_header_topic_content);
		TextView topicDescTv = (TextView) topicHomeHeaderView.findViewById(R.id.iv_topic_home_header_topic_desc);
		if (topic != null) {

			ImageLoader.getInstance().displayImage(topic.faceUrl, topicIconIv, topicOptions);
			ImageLoader.getInstance().displayImage(topic.bgUrl, topicBgIv, topicBgOptions);
			// 设置话题内容
			topicContentTv.setText("# " + topic.content + " #");
			// 设置话题描述
			if (!StringUtils.isEmpty(topic.synopsis)) {
				topicDescTv.setText(topic.synopsis);
			}
		}
		postListView.addHeaderView(topicHomeHeaderView, null, true);
	}

	/** 初始化事件处理 **/
	private void initEvent(View view) {
		view.findViewById(R.id.ll_select_city).setOnClickListener(this);
		view.findViewById(R.id.ll_select_filter).setOnClickListener(this);
		view.findViewById(R.id.ll_select_order).setOnClickListener(this);
		view.findViewById(R.id.tv_reply_send_btn).setOnClickListener(this);
		view.findViewById(R.id.tv_locate_fail_close).setOnClickListener(this);
		postIvBtn.setOnClickListener(this);
		replyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The floating post button is hidden while the reply box has focus. It returns
				// 200ms after focus is lost.
				if (hasFocus) {
					postIvBtn.setVisibility(View.GONE);
				} else {
					// 延时200ms恢复按钮
					view.postDelayed(new Runnable() {

						@Override
						public void run() {
							postIvBtn.setVisibility(View.VISIBLE);
						}
					}, 200L);
				}
			}
		});

		replyEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button is visible only while the trimmed text is non-empty.
				if (s.toString().trim().length() > 0) {
					view.findViewById(R.id.tv_reply_send_btn).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.tv_reply_send_btn).setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString().trim();
				String emojiStr = MyElongUtils.emojiToString(content);
				// Length is measured on the text form of the emoji (emojiToString) because that
				// form is what validateContent checks and what gets sent.
				if (emojiStr.length() > CONTENT_MAX_LENGTH) {
					DialogUtils.showToast(mContext, "回复内容超过" + CONTENT_MAX_LENGTH + "字，已帮您自动截取...", false);
					// 限制最大字符数
					String emojiSub = emojiStr.substring(0, CONTENT_MAX_LENGTH);
					// 截取后可能截断表情标签，需要进行字符过滤
					int lastEmojiStartIndex = emojiSub.lastIndexOf("<-");
					int lastEmojiEndIndex = emojiSub.lastIndexOf(">");
					// 去掉被截断的表情标签
					if (lastEmojiStartIndex > lastEmojiEndIndex) {
						emojiSub = emojiSub.substring(0, lastEmojiStartIndex);
					}
					// The truncated text is converted back to emoji and the cursor moved to the
					// end. setText fires this watcher again on the shorter text.
					replyEt.setText(MyElongUtils.stringToEmoji(emojiSub));
					replyEt.setSelection(replyEt.getText().length());
				}
			}
		});
		postListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from the first page. Load-more below reuses pageNo,
				// which processGetValidPostListResponse advances after each full page.
				requestParam.pageNo = 0;
				sendGetValidPostListRequest();
			}
		});
		postListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				sendGetValidPostListRequest();
			}
		});
		postListView.setFooterStyle(R.string.loading_more_new, false, true);
		postListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				// Any touch on the list clears the reply draft and resets the hint. When the reply
				// bar was open, the touch is consumed so it only closes the bar and keyboard and
				// does not scroll or click a row.
				replyEt.setText("");
				replyEt.setHint("回复：");
				if (replyLayout.getVisibility() == View.VISIBLE) {
					MyElongUtils.hideSoftKeyboard(getActivity());
					replyLayout.setVisibility(View.GONE);
					handled = true;
				}
				return handled;
			}
		});
	}

	/** 处理选项卡文本样式 **/
	private void handleFilterWindowStyle() {
		// A tab is drawn green when its choice differs from the default and gray otherwise. For
		// the filter and sort tabs, position 0 counts as the default.
		if (defaulttCityIndex == cityTabWindow.getCurrentCheckedPosition()) {
			cityTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
			cityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_down_arrow_gray, 0);
		} else {
			cityTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
			cityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_down_arrow_green, 0);
		}
		if (sexIndex == 0 && rankIndex == 0) {
			filterCity.setTextColor(mContext.getResources().getColor(R.color.common_black));
			filterCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_down_arrow_gray, 0);
		} else {
			filterCity.setTextColor(mContext.getResources().getColor(R.color.common_green));
			filterCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_down_arrow_green, 0);
		}
		if (sortIndex == 0) {
			sortTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
			sortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_down_arrow_gray, 0);
		} else {
			sortTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
			sortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_down_arrow_green, 0);
		}
	}

	/** 获取标签的宽度 **/
	private int getTabWidth() {
		int width = 0;
		try {
			// Screen width minus the margins (8dp on each side plus 12dp between tabs), shared
			// equally among the tabs. With 3 tabs, 40dp is subtracted; at 3px per dp on a 1080px
			// screen that gives (1080 - 120) / 3 = 320px.
			width = (getResources().getDisplayMetrics().widthPixels - MyElongUtils.dip2px(mContext, 16 + 12
					* (tabBtnNum - 1)))
					/ tabBtnNum;
		} catch (Exception e) {
			// On failure the width stays 0.
			LogWriter.logException(TAG, -2, e);
		}
		return width;
	}

	/** 获取标签左边距 **/
	private int getTabMarginLeft(int index) {
		// Left edge of the tab at the given 1-based index: 8dp, plus one tab width and a 12dp gap
		// for each tab before it. With the example above, index 2 gives 24 + (36 + 320) * 1 =
		// 380px.
		return MyElongUtils.dip2px(mContext, 8.0F) + (MyElongUtils.dip2px(mContext, 12.0F) + getTabWidth()) * (index - 1);
	}

	@Override
	public void onClick(View v) {
		// Every click is ignored while the base class reports the window as locked.
		if (isWindowLocked())
			return;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_select_city: {
			// Each tab toggles its popup. A second tap dismisses it and restores the tab style; a
			// first tap closes the other popups, marks this tab green with an up arrow, and drops
			// the popup below the tab bar.
			if (cityTabWindow == null) {
				createCitySelectWindow();
			}
			if (cityTabWindow.isShowing()) {
				cityTabWindow.dismissPopupWindow();
				handleFilterWindowStyle();
			} else {
				hideAllWindow();
				cityTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
				cityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_up_arrow_green, 0);
				PopupWindowUtils.showAsDropDownFor7(cityTabWindow, tabLayout, 0,
						MyElongUtils.dip2px(mContext, POPUP_WINDOW_SHOW_Y_LOCATION));
			}
		}
			break;
		case R.id.ll_select_filter: {
			if (filterTabWindow == null) {
				// The filter and sort windows are built lazily on first tap, with their header
				// aligned to tabs 2 and 3 by getTabWidth and getTabMarginLeft.
				filterTabWindow = new FriendMatePostListFilterTabWindow(mContext);
				filterTabWindow.updateHeaderLayoutParams(getTabWidth(), getTabMarginLeft(2));
				filterTabWindow.setListener(listenerImpl);
			}
			if (filterTabWindow.isShowing()) {
				filterTabWindow.dismiss();
				handleFilterWindowStyle();
			} else {
				hideAllWindow();
				// Restores the previously checked filter choices before showing the popup.
				filterTabWindow.setSelectedChecked();
				filterCity.setTextColor(mContext.getResources().getColor(R.color.common_green));
				filterCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_up_arrow_green, 0);
				PopupWindowUtils.showAsDropDownFor7(filterTabWindow, tabLayout, 0,
						MyElongUtils.dip2px(mContext, POPUP_WINDOW_SHOW_Y_LOCATION));
			}
		}
			break;
		case R.id.ll_select_order: {
			if (orderTabWindow == null) {
				orderTabWindow = new FriendMatePostListOrderTabWindow(mContext);
				orderTabWindow.updateHeaderLayoutParams(getTabWidth(), getTabMarginLeft(3));
				orderTabWindow.setListener(listenerImpl);
			}
			if (orderTabWindow.isShowing()) {
				orderTabWindow.dismiss();
				handleFilterWindowStyle();
			} else {
				hideAllWindow();
				sortTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
				sortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_up_arrow_green, 0);
				PopupWindowUtils.showAsDropDownFor7(orderTabWindow, tabLayout, 0,
						MyElongUtils.dip2px(mContext, POPUP_WINDOW_SHOW_Y_LOCATION));
			}
		}
			break;
		case R.id.tv_reply_send_btn: {
			if (validateContent()) {
				// A reply needs the user's profile to have been sent to the companion service
				// once. If it has not, the profile update goes first, and its response sends the
				// reply (tag JSONTASK_UPDATE_USERINFO_FOR_REPLY).
				if (MyElongUtils.isUpdatedUserInfo("" + User.getInstance().getCardNo())) {
					sendReplyRequest();
				} else {
					sendUpdateUserInfoRequest(JSONTASK_UPDATE_USERINFO_FOR_REPLY);
				}
			}
		}
			break;
		case R.id.iv_friend_mate_post_btn: {
			// requestParam.city is only filled by sendGetValidPostListRequest after a real city
			// passes its check, so publishing is blocked until a list request has been sent.
			if (StringUtils.isEmpty(requestParam.city)) {
				DialogUtils.showToast(mContext, "没有定位城市，无法发布偶遇活动", false);
				return;
			}
			Intent intent = new Intent(mContext, MyElongFriendMatePostFillInActivity.class);
			if (topic != null && !StringUtils.isEmpty(topic.content)) {
				intent.putExtra("topicName", topic.content);
			}
			intent.putExtra("cityName", requestParam.city);
			mContext.startActivity(intent);
		}
			break;
		case R.id.tv_locate_fail_close: {
			locateFailLayout.setVisibility(View.GONE);
		}
			break;
		default:
			break;
		}
	}

	/** 创建城市选择框 **/
	private void createCitySelectWindow() {
		cityTabWindow = new FriendMatePostListCityTabWindow(mContext);
		cityTabWindow.updateHeaderLayoutParams(getTabWidth(), getTabMarginLeft(1));
	}

	/** 验证回复内容 **/
	private boolean validateContent() {
		// Checks in order: logged in, a target post with a post number, non-empty trimmed text,
		// then length in emoji text form at most CONTENT_MAX_LENGTH. The first failure shows a
		// toast and returns false.
		boolean valid = false;
		if (!User.getInstance().isLogin()) {
			DialogUtils.showToast(mContext, "未登录用户", false);
		} else if (postAllInfo == null || postAllInfo.releasedInfo == null
				|| StringUtils.isEmpty(postAllInfo.releasedInfo.postNo)) {
			DialogUtils.showToast(mContext, "帖子不存在", false);
		} else {
			String replyContentStr = replyEt.getText().toString().trim();
			if (StringUtils.isEmpty(replyContentStr)) {
				DialogUtils.showToast(mContext, "发送内容不能为空", false);
			} else {
				// 表情转换为字符串后再计算长度
				if (MyElongUtils.emojiToString(replyContentStr).length() > CONTENT_MAX_LENGTH) {
					DialogUtils.showToast(mContext, "回复内容不能多余" + CONTENT_MAX_LENGTH + "字", false);
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	/** 隐藏所有窗口 **/
	public void hideAllWindow() {
		// The tab styles are reset first so that no tab keeps the green up-arrow look of a popup
		// that is being closed.
		handleFilterWindowStyle();
		if (cityTabWindow != null && cityTabWindow.isShowing()) {
			cityTabWindow.dismissPopupWindow();
		}
		if (orderTabWindow != null && orderTabWindow.isShowing()) {
			orderTabWindow.dismiss();
		}
		if (filterTabWindow != null && filterTabWindow.isShowing()) {
			filterTabWindow.dismiss();
		}
	}

	/** 更新用户资料 **/
	private void sendUpdateUserInfoRequest(int requestTag) {
		User user = User.getInstance();
		if (user != null) {
			CompanionUserInfoReq request = new CompanionUserInfoReq();
			request.cardNo = user.getCardNo() + "";
			request.name = user.getName();
			request.nickName = user.getNickName();
			// The gender "F" maps to 1 and every other value, including null, to 0.
			// processReplyResponse uses the same mapping for the local reply copy.
			if ("F".equals(user.getGender())) {
				request.sex = 1;
			} else {
				request.sex = 0;
			}
			request.memberLevel = user.getNewMemelevel();
			request.faceUrl = user.getPortraitUrl();
			request.registerTime = user.getRegisterDate();
			// The tag travels with the request and is read back in onTaskPost to choose the
			// follow-up action.
			request.setTag(requestTag);
			this.requestHttp(request, MyElongAPI.updateCompanionUserInfo, StringResponse.class, true);
		}
	}

	/** 评论 **/
	private void sendReplyRequest() {
		try {
			// This local RepliesReq is a separate object from the list request field of the same
			// name.
			RepliesReq requestParam = new RepliesReq();
			requestParam.replyPostNo = postAllInfo.releasedInfo.postNo;
			requestParam.bReplyPostContent = postAllInfo.releasedInfo.postContent;
			requestParam.replyCardNo = User.getInstance().getCardNo() + "";
			// A post reply targets the post author and post number. A reply to a reply targets the
			// selected reply's number, content and author, and these fields stay unset if
			// selectedReplyIndex is out of range.
			if (isReplyPost) {// 回复帖子
				requestParam.bReplyCardNo = postAllInfo.postUserInfo.cardNo;
				requestParam.bReplyNo = postAllInfo.releasedInfo.postNo;
				requestParam.bReplyContent = postAllInfo.releasedInfo.postContent;
			} else {// 回复选中的评论
				if (postAllInfo.replyInfoList != null && selectedReplyIndex >= 0
						&& selectedReplyIndex < postAllInfo.replyInfoList.size()) {
					ReplyInfo replyInfo = postAllInfo.replyInfoList.get(selectedReplyIndex);
					requestParam.bReplyNo = replyInfo.replyNo;
					requestParam.bReplyContent = replyInfo.replyContent;
					if (replyInfo.replyUserInfo != null)
						requestParam.bReplyCardNo = replyInfo.replyUserInfo.cardNo;
				}
			}

			// The text is read again from the box here. processReplyResponse reads it again too,
			// before clearing the box.
			String content = replyEt.getText().toString().trim();
			requestParam.replyContent = content;
			this.requestHttp(requestParam, MyElongAPI.replies, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/** 获取动态列表数据 **/
	private void sendGetValidPostListRequest() {
		// "城市" is the placeholder that showNoResultView writes into the city tab when location
		// fails, so it never goes out as a city name.
		if (StringUtils.isEmpty(selectCity) || "城市".equals(selectCity)) {
			return;
		}
		requestParam.city = selectCity;
		// Both dates are set to the current time on every request. pageNo is left as the caller
		// set it.
		requestParam.arriveDate = new Date();
		requestParam.leaveDate = new Date();
		requestParam.cardNo = User.getInstance().getCardNo() + "";
		requestParam.pageSize = PAGE_SIZE;
		this.requestHttp(requestParam, MyElongAPI.getValidPostList, StringResponse.class, true);
	}

	/** 赞 **/
	private void sendInterestedRequest() {
		RequestOption request = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", "" + User.getInstance().getCardNo());
		// Without a post number nothing is sent, so a like click can end without any response.
		if (postAllInfo != null && postAllInfo.releasedInfo != null
				&& !StringUtils.isEmpty(postAllInfo.releasedInfo.postNo)) {
			param.put("postNo", postAllInfo.releasedInfo.postNo);
			request.setJsonParam(param);
			this.requestHttp(request, MyElongAPI.interested, StringResponse.class, true);
		}
	}

	/** 跳转到话题页面 **/
	public void gotoTopicHomePage(CompanionTopic topic, String city) {
		// Both a topic and a city are required. The topic page is the same host activity opened in
		// topic-list mode with the topic as JSON.
		if (topic == null || StringUtils.isEmpty(city)) {
			return;
		}
		Intent intent = new Intent(getActivity(), FriendMateHomeActivity.class);
		intent.putExtra("topic", JSONObject.toJSONString(topic));
		intent.putExtra("postListType", EnumPostListType.TOPIC_LIST.getValue());
		intent.putExtra("cityName", city);
		mContext.startActivity(intent);
	}

	/** 删除评论 **/
	private void sendDeleteReplyRequest(ReplyInfo replyInfo) {
		RequestOption request = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", "" + User.getInstance().getCardNo());
		// The reply number and its post number identify the reply to delete. On success,
		// processDeleteRepliesResponse removes the row using selectedReplyIndex.
		param.put("replyNo", replyInfo.replyNo);
		param.put("postNo", replyInfo.replyPostNo);
		request.setJsonParam(param);
		this.requestHttp(request, MyElongAPI.deleteReplies, StringResponse.class, true);
	}

	/** 验证帖子状态 **/
	private boolean validatePostState(PostAllInfo allInfo) {
		boolean valid = false;
		// A post counts as valid when it and its releasedInfo exist; the post number is not
		// checked here.
		if (allInfo != null && allInfo.releasedInfo != null) {
			valid = true;
		}
		return valid;
	}

	/** 显示回复布局 **/
	private void showReplyLayout(boolean isShow) {
		if (isShow) {
			// The hint is set before the bar is shown. The keyboard is requested with a 100ms
			// delay after focus so the box is on screen when it opens.
			handleReplyEditTextStyle();
			replyLayout.setVisibility(View.VISIBLE);
			replyEt.requestFocus();
			MyElongUtils.showInputKeyboard(getActivity(), replyEt, 100);
		} else {
			replyLayout.setVisibility(View.GONE);
		}
	}

	/** 处理回复框样式 **/
	private void handleReplyEditTextStyle() {
		if (postAllInfo == null) {
			return;
		}
		replyEt.setText("");
		if (isReplyPost) {
			if (postAllInfo.postUserInfo != null) {
				replyEt.setHint("回复" + postAllInfo.postUserInfo.nickName + "：");
			}
		} else {
			// When the selected reply index is past the list end, the text is cleared but the
			// previous hint stays.
			if (postAllInfo.replyInfoList == null || selectedReplyIndex >= postAllInfo.replyInfoList.size()) {
				return;
			}
			ReplyInfo replyInfo = postAllInfo.replyInfoList.get(selectedReplyIndex);
			// 上一条评论
			String bReplyNickName = replyInfo.replyUserInfo == null ? "" : replyInfo.replyUserInfo.nickName;
			replyEt.setHint("回复" + bReplyNickName + "：");
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response is dropped without stopping the refresh or load-more indicators.
		if (t == null)
			return;
		JSONObject resultObject = null;
		try {
			// An empty body stops both indicators, whatever API the request was for.
			if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
				postListView.onRefreshComplete();
				postListView.onLoadMoreComplete();
				return;
			}
			// A response that is not a StringResponse, or whose content is not a JSON object,
			// fails the cast, is logged and ends the list's indicators.
			resultObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
			postListView.onRefreshComplete();
			postListView.onLoadMoreComplete();
			return;
		}
		// A missing or non-Integer tag leaves -1, which matches neither follow-up constant, so no
		// chained action runs.
		Object tag = request.getRequestOption().getTag();
		int tagInt = -1;
		if (tag != null && tag instanceof Integer) {
			tagInt = (Integer) tag;
		}
		// The API constant stored on the request at send time picks the handler.
		MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		switch (myElongAPI) {
		case updateCompanionUserInfo:
			processUpdateCompanionUserInfo(resultObject, tagInt);
			break;
		case getValidPostList:
			processGetValidPostListResponse(resultObject);
			break;
		case interested:
			processInterested(resultObject);
			break;
		case replies:
			processReplyResponse(resultObject);
			break;
		case deleteReplies:
			processDeleteRepliesResponse(resultObject);
			break;

		default:
			break;
		}
	}

	/** 处理删除回复返回状态 **/
	private void processDeleteRepliesResponse(JSONObject resultObject) {
		if (!checkNetworkResponse(resultObject)) {
			return;
		}
		DialogUtils.showToast(mContext, "评论删除成功", false);
		// Removes the reply at selectedReplyIndex from the row held in viewHolder, both recorded
		// by onClickReply before the delete dialog.
		if (adapter != null)
			adapter.removeReplyTextView(viewHolder, postAllInfo, selectedReplyIndex);
	}

	/** 处理更新用户信息 **/
	private void processUpdateCompanionUserInfo(JSONObject resultObject, int tagInt) {
		// A null result or IsError true stops here, so the pending reply or like is not sent.
		if (resultObject == null || resultObject.getBoolean("IsError")) {
			return;
		}
		// Stores the card number locally, then sends whichever action was waiting, chosen by the
		// tag on the update request.
		MyElongUtils.saveUserUpdateCardNoToLocal("" + User.getInstance().getCardNo());
		if (tagInt == JSONTASK_UPDATE_USERINFO_FOR_REPLY) {
			sendReplyRequest();
		} else if (tagInt == JSONTASK_UPDATE_USERINFO_FOR_INTERESTED) {
			sendInterestedRequest();
		}
	}

	/** 处理回复结果返回 **/
	private void processReplyResponse(JSONObject resultObject) {
		if (!checkNetworkResponse(resultObject)) {
			return;
		}
		try {
			// Builds a local copy of the new reply from the server's replyNo and the current
			// user's data, so the row can show it without reloading the list.
			ReplyInfo localReplyInfo = new ReplyInfo();
			localReplyInfo.replyPostNo = postAllInfo.releasedInfo.postNo;
			localReplyInfo.bReplyPostContent = postAllInfo.releasedInfo.postContent;
			localReplyInfo.replyNo = resultObject.getString("replyNo");
			CompanionUserInfoVo localUserInfo = new CompanionUserInfoVo();
			localUserInfo.cardNo = User.getInstance().getCardNo() + "";
			if (StringUtils.isEmpty(User.getInstance().getNickName())) {
				// With no nickname, the display name is "艺龙会员" followed by what
				// getUserCardLastChar returns for the card number with 4.
				localUserInfo.nickName = "艺龙会员"
						+ MyElongUtils.getUserCardLastChar("" + User.getInstance().getCardNo(), 4);
			} else {
				localUserInfo.nickName = User.getInstance().getNickName();
			}
			localUserInfo.sex = "F".equals(User.getInstance().getGender()) ? 1 : 0;
			localUserInfo.memberLevel = User.getInstance().getNewMemelevel();
			localUserInfo.faceUrl = User.getInstance().getPortraitUrl();
			localUserInfo.registerTime = User.getInstance().getRegisterDate();
			localReplyInfo.replyUserInfo = localUserInfo;

			localReplyInfo.replyCreateTime = new Date();
			if (postAllInfo.releasedInfo != null) {
				// Both the reply count label and, when visible, the "view all N replies" label
				// show the new count. For example, 3 becomes 4.
				postAllInfo.releasedInfo.replyCount++;
				viewHolder.replyTv.setText(postAllInfo.releasedInfo.replyCount + "");
				if (viewHolder.allReplyTv.getVisibility() == View.VISIBLE) {
					viewHolder.allReplyTv.setText("查看全部" + postAllInfo.releasedInfo.replyCount + "条回复");
				}
			}
			// The reply target mirrors the one used in sendReplyRequest, so the local copy names
			// the same person and content.
			if (isReplyPost) {
				localReplyInfo.bReplyUserInfo = postAllInfo.postUserInfo;
				localReplyInfo.bReplyNo = postAllInfo.releasedInfo.postNo;
				localReplyInfo.bReplyContent = postAllInfo.releasedInfo.postContent;
			} else {
				if (postAllInfo.replyInfoList != null && selectedReplyIndex >= 0
						&& selectedReplyIndex < postAllInfo.replyInfoList.size()) {
					ReplyInfo replyInfo = postAllInfo.replyInfoList.get(selectedReplyIndex);
					localReplyInfo.bReplyUserInfo = replyInfo.replyUserInfo;
					localReplyInfo.bReplyNo = replyInfo.replyNo;
					localReplyInfo.bReplyContent = replyInfo.replyContent;
				}
			}
			String content = replyEt.getText().toString().trim();
			localReplyInfo.replyContent = content;
			if (postAllInfo.replyInfoList == null) {
				postAllInfo.replyInfoList = new ArrayList<ReplyInfo>();
			}
			// Inserted at index 0, so the new reply is first in the list and the adapter draws it
			// from the same object.
			postAllInfo.replyInfoList.add(0, localReplyInfo);
			if (adapter != null) {
				adapter.createReplyTextView(viewHolder, postAllInfo, localReplyInfo);
			}
			// The draft is cleared and the bar hidden only after the reply is drawn, because the
			// content above is read from the box.
			replyEt.setText("");
			showReplyLayout(false);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/** 处理点赞结果返回 **/
	private void processInterested(JSONObject resultObject) {
		if (!checkNetworkResponse(resultObject) || postAllInfo == null) {
			return;
		}
		// The like state is flipped rather than read from the response, and the count moves with
		// it. For example, 5 with no like becomes 6 with a like, and a second like response brings
		// it back to 5.
		postAllInfo.interested = !postAllInfo.interested;
		ReleasedInfo releasedInfo = postAllInfo.releasedInfo;
		if (releasedInfo != null) {
			releasedInfo.interestedCount = postAllInfo.interested ? releasedInfo.interestedCount + 1
					: releasedInfo.interestedCount - 1;
			if (viewHolder != null)
				viewHolder.likeNumTv.setText(releasedInfo.interestedCount + "");
		}
		if (viewHolder != null) {
			viewHolder.likeNumTv.setCompoundDrawablesWithIntrinsicBounds(0,
					postAllInfo.interested ? R.drawable.heart_solid_green : R.drawable.heart_green, 0, 0);
		}
		// Both targets are cleared, so the next like must come from a new onClickLike.
		postAllInfo = null;
		viewHolder = null;
	}

	/** 无数据提示 **/
	private void showNoResultView(boolean isEmptyResult, boolean isShowFail) {
		if (isEmptyResult) {
			// The location-failure case shows the placeholder city and hides the list completely.
			// The ordinary empty case keeps the list visible with its header and shows the tip.
			if (isShowFail) {
				cityTv.setText("城市");
				noResultTipEv.setEmptyImageDrawable(R.drawable.icon_empty_locate_gray);
				noResultTipEv.setEmptyText(R.string.empty_friend_list_locate_fail_tip);
				noResultTipEv.setBtnCount(1);
				if (type == EnumPostListType.HOME.getValue()) {
					handleEmptyGoToOtherCityBtn();
				} else {
					handleEmptyGoToDetailBtn();
				}
				postListView.setVisibility(View.GONE);
			} else {
				noResultTipEv.setEmptyImageDrawable(R.drawable.icon_empty_order_gray);
				noResultTipEv.setEmptyText(R.string.empty_friend_list_tip);
				if (type == EnumPostListType.HOME.getValue()) {
					handleEmptyGoToOtherCityBtn();
				} else {
					noResultTipEv.setBtnCount(0);
				}
				postListView.setVisibility(View.VISIBLE);
			}
			// The adapter is emptied in both empty cases so old posts do not stay behind the tip.
			noResultTipEv.setVisibility(View.VISIBLE);
			if (adapter != null)
				adapter.setData(null, true);
		} else {
			noResultTipEv.setVisibility(View.GONE);
			postListView.setVisibility(View.VISIBLE);
		}
	}

	/** 处理去其他城市 **/
	private void handleEmptyGoToOtherCityBtn() {
		noResultTipEv.setBtnCount(1);
		noResultTipEv.setBtnText("去其他城市逛逛");
		noResultTipEv.setNavClickListener(new EmptyView.NavClickListener() {

			@Override
			public void rightBtnClicked() {
			}

			@Override
			public void leftBtnClicked() {
				Intent selectCityIntent = new Intent(FriendMatePostListFragment.this.mContext, CitySelectActivity.class);
				// The city picker is started from the host activity with ACTIVITY_SELECT_CITY;
				// onActivityResult below handles that code by adding the returned city to the city
				// window.
				getActivity().startActivityForResult(selectCityIntent, ACTIVITY_SELECT_CITY);
			}
		});
	}

	/** 处理查看详情 **/
	private void handleEmptyGoToDetailBtn() {
		noResultTipEv.setBtnCount(1);
		noResultTipEv.setBtnText("查看详情");
		noResultTipEv.setNavClickListener(new EmptyView.NavClickListener() {

			@Override
			public void rightBtnClicked() {
			}

			@Override
			public void leftBtnClicked() {
				// In topic mode the button only shows the location-failure banner, which the close
				// tap in onClick hides again.
				locateFailLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/** 处理城市过滤的数据 **/
	private void handleCityFilterData() {
		if (cityTabWindow != null) {
			cityTabWindow.selectCityFromDefaultRule();
		}
	}

	/** 处理获取帖子列表返回 **/
	private void processGetValidPostListResponse(JSONObject resultObject) {
		// The indicators stop before any check, so a failed or malformed response still ends the
		// spinner.
		postListView.onRefreshComplete();
		postListView.onLoadMoreComplete();
		if (!checkNetworkResponse(resultObject)) {
			return;
		}

		GetValidPostListResp releaseResp = null;
		try {
			releaseResp = JSON.parseObject(resultObject.toJSONString(),
					GetValidPostListResp.class);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
		if (releaseResp == null) {
			return;
		}
		List<PostAllInfo> postAllList = releaseResp.postAllInfo;
		// The first page replaces the data and scrolls back to the top after 100ms, giving the
		// list time to lay out the new rows. Later pages are appended.
		if (requestParam.pageNo == PAGE_START_INDEX) {
			if (adapter == null) {
				// The adapter is rebuilt here if it is missing, with the same setup as in
				// initData.
				adapter = new FriendMatePostListAdapter(mContext, type);
				adapter.setIsShowCity(isShowCity);
				postListView.setAdapter(adapter);
				adapter.setListener(listenerImpl);
			}
			adapter.setData(postAllList, true);
			postListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					postListView.setSelection(0);
					postListView.smoothScrollToPosition(0);
					postListView.setSelectionAfterHeaderView();
				}
			}, 100);
		} else {
			adapter.setData(postAllList, false);
		}

		// The empty view appears only when the first page has no posts; an empty later page just
		// ends paging.
		showNoResultView((requestParam.pageNo == PAGE_START_INDEX && (postAllList == null || postAllList.size() < 1)),
				false);
		// A full page advances pageNo for the next load-more. For example, page 0 with 10 posts
		// sets pageNo to 1, and a following page of 4 marks the last page with pageNo staying at
		// 1.
		if (postAllList != null && postAllList.size() >= PAGE_SIZE) {
			requestParam.pageNo += 1;
			postListView.cancelLastPage();
		} else {
			postListView.setLastPage();
		}
	}

	/** 获取广告位信息 **/
	private void getFriendMateAdvInfos() {
		// Ads come from a cached JSON array file; only its first entry is used, as the header
		// image and click target.
		List<ClientAdvInfo> infos = JSONArray.parseArray(Utils
				.restoreStringData("/data/data/com.dp.android.elong/cache/companionPages"), ClientAdvInfo.class);
		if (infos != null && infos.size() > 0) {
			advInfo = infos.get(0);
			if (advInfo != null && !StringUtils.isEmpty(advInfo.picUrl)) {
				ImageLoader.getInstance().displayImage(advInfo.picUrl, headerIv, advOptions);
			}
		}
	}

	/**
	 * 注册动态刷新广播
	 */
	private void registerBroadCastReceiver() {
		refreshReceiver = new RefreshBroadcastReceiver();
		IntentFilter freshFilter = new IntentFilter("com.velralio.myelong.action.friendPostListRefreshAction");
		// Both receivers are registered with the application context's LocalBroadcastManager, so
		// only broadcasts from inside the app arrive.
		LocalBroadcastManager.getInstance(Globals.getContext()).registerReceiver(refreshReceiver, freshFilter);
		publishSuccessReceiver = new PublishPostSuccessBroadcastReceiver();
		IntentFilter publishSuccessFilter = new IntentFilter("com.velralio.myelong.action.friend.publishPostSuccessAction");
		LocalBroadcastManager.getInstance(Globals.getContext())
				.registerReceiver(publishSuccessReceiver, publishSuccessFilter);
	}

	/**
	 * 注销广播接收器
	 */
	private void unRegisterBroadCastReceiver() {
		// The null checks cover teardown for a view whose registration never ran.
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(Globals.getContext()).unregisterReceiver(refreshReceiver);
		}
		if (publishSuccessReceiver != null) {
			LocalBroadcastManager.getInstance(Globals.getContext()).unregisterReceiver(publishSuccessReceiver);
		}
	}

	/** 是否关闭完善用户资料窗口 **/
	private boolean isCloseCompleteUserInfoWindow() {
		// Any non-empty stored value counts as closed. Both buttons of the prompt store the
		// current time under this key.
		return !StringUtils.isEmpty(MyElongUtils.getFromGlobalLocal("friendMate", "isCloseCompleteUserInfo"));
	}

	/**
	 * Receives both the tab popup callbacks and the adapter's row clicks, and turns them into list
	 * reloads, like or reply targets, or screen jumps.
	 */
	class FriendMateOnSelectListenerImpl implements FriendMateOnSelectListener,
			FriendMatePostListAdapter.PostListItemClickListener {

		@Override
		public void onHandleTabStyle() {
			handleFilterWindowStyle();
		}

		@Override
		public void onCityChanged(String city) {
			// The first city reported is taken as the default, so the city tab only turns green
			// after the user picks another one.
			if (isFirstHandleCity) {
				defaulttCityIndex = cityTabWindow.getCurrentCheckedPosition();
				isFirstHandleCity = false;
			}
			if (StringUtils.isEmpty(city)) {
				// An empty city means no location was found, and the location-failure empty view
				// is shown.
				showNoResultView(true, true);
			} else {
				cityTv.setText(city);
				selectCity = city;
				requestParam.pageNo = 0;
				sendGetValidPostListRequest();
			}
		}

		@Override
		public void onFilterChanged(int sex, int rank, int sexPosition, int rankPosition) {
			// The positions drive the tab colors and the values go into the request, which
			// restarts at page 0.
			sexIndex = sexPosition;
			rankIndex = rankPosition;
			requestParam.pageNo = 0;
			requestParam.postSex = sex;
			requestParam.postMemberLevel = rank;
			sendGetValidPostListRequest();
		}

		@Override
		public void onSortChanged(int sortType, int sortPosition) {
			sortIndex = sortPosition;
			requestParam.pageNo = 0;
			requestParam.sortType = sortType;
			sendGetValidPostListRequest();
		}

		@Override
		public void onClickHotelAddress(PostAllInfo postInfo) {
			// 跳转到酒店详情页
			try {
				// The hotel detail screen is opened through a plugin intent. A missing plugin
				// package throws NameNotFoundException, which is logged.
				Intent intent = Mantis.getPluginIntent(getActivity(), ActivityConfig.HotelDetailsActivity
						.getPackageName(), ActivityConfig.HotelDetailsActivity.getActivityName());
				HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
				refreshParams.HotelId = postInfo.releasedInfo.hotelNo;
				if (User.getInstance().isLogin()) {
					// The card number is sent only for logged-in users.
					refreshParams.CardNo = User.getInstance().getCardNo();
				}
				intent.putExtra(HotelInfoRequestParam.class.getSimpleName(), JSONObject.toJSONString(refreshParams));
				intent.putExtra(AppConstants.SEARCH_FROM_ID,
						HotelSearchTraceIDConnected.getIdWithMatePostListToHotelDetails.getStrEntraceId());
				intent.putExtra(AppConstants.SEARCH_HUODONG_ID,
						HotelSearchTraceIDConnected.getIdWithMatePostListToHotelDetails.getStrActivityId());
				intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
				mContext.startActivity(intent);
			} catch (PackageManager.NameNotFoundException e) {
				LogWriter.logException(TAG, -2, e);
			}
		}

		@Override
		public void onClickLike(FriendMatePostListAdapter.PostListViewHolder holder, PostAllInfo allInfo) {
			if (!validatePostState(allInfo)) {
				return;
			}
			// The row holder and post are stored before the request, because processInterested
			// updates them when the response arrives.
			viewHolder = holder;
			postAllInfo = allInfo;
			// As with replies, a like is sent directly only after the profile has been uploaded;
			// otherwise the profile update goes first, with the like tag.
			if (MyElongUtils.isUpdatedUserInfo("" + User.getInstance().getCardNo())) {
				sendInterestedRequest();
			} else {
				sendUpdateUserInfoRequest(JSONTASK_UPDATE_USERINFO_FOR_INTERESTED);
			}
		}

		@Override
		public void onClickReply(FriendMatePostListAdapter.PostListViewHolder holder, PostAllInfo allInfo,
				boolean isPost, int position) {
			// The target is stored before any branching, so the reply box and the delete handler
			// both use this post and index.
			viewHolder = holder;
			postAllInfo = allInfo;
			isReplyPost = isPost;
			selectedReplyIndex = position;
			final List<ReplyInfo> replyList = allInfo.replyInfoList;
			if (replyList != null && position >= 0 && position < replyList.size()) {
				final ReplyInfo replyInfo = replyList.get(position);
				// Tapping one of the user's own replies (same card number) offers to delete it
				// instead of opening the reply box.
				if (!isPost && replyInfo.replyUserInfo != null
						&& (User.getInstance().getCardNo() + "").equals(replyInfo.replyUserInfo.cardNo)) {
					DialogUtils.showConfirmDialog(mContext, "确认要删除我的评论吗？", null, R.string.delete,
							R.string.invoice_cancel, true, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										sendDeleteReplyRequest(replyInfo);
									}
								}
							});
					return;
				}
			}
			// Any other tap opens the reply box for a post that has releasedInfo.
			if (validatePostState(allInfo)) {
				showReplyLayout(true);
			}
		}

		/** 点击打赏 **/
		@Override
		public void onClickReward(PostAllInfo allInfo) {
			// Both the author's card number and the post number are needed by the reward screen.
			if (allInfo == null || allInfo.postUserInfo == null || allInfo.releasedInfo == null)
				return;
			Intent intent = new Intent(mContext, FriendMatePointsRewardActivity.class);
			intent.putExtra("rewardedCardNo", allInfo.postUserInfo.cardNo);
			intent.putExtra("rewardedPostId", allInfo.releasedInfo.postNo);
			mContext.startActivity(intent);
		}

		@Override
		public void onClickPreviewImage(List<ImageInfoEntity> bigImageList, int position) {
			// The image viewer opens only when the network is ready; otherwise a toast is shown.
			if (!NetUtils.isNetworkReady(mContext)) {
				DialogUtils.showToast(mContext, R.string.hotel_comment_network_error, true);
			} else {
				try {
					Intent photoIntent = new Intent(mContext, PhotosWithDiscriptionActivity.class);
					photoIntent.putExtra("idx", position);
					// The viewer receives the image list as JSON and the tapped index as "idx".
					photoIntent.putExtra("imageList", JSONObject.toJSONString(bigImageList));
					mContext.startActivity(photoIntent);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
		}

		/** 点击头像 **/
		@Override
		public void onClickPortrait(CompanionUserInfoVo userInfo) {
			// Portrait and nickname taps do the same thing: open the user home page by card
			// number, or nothing if the number is missing.
			if (userInfo == null || StringUtils.isEmpty(userInfo.cardNo)) {
				return;
			}
			Intent intent = new Intent(mContext, UserHomePageActivity.class);
			intent.putExtra("guestCardNo", userInfo.cardNo);
			mContext.startActivity(intent);
		}

		/** 点击昵称 **/
		@Override
		public void onClickNickName(CompanionUserInfoVo userInfo) {
			if (userInfo == null || StringUtils.isEmpty(userInfo.cardNo)) {
				return;
			}
			Intent intent = new Intent(mContext, UserHomePageActivity.class);
			intent.putExtra("guestCardNo", userInfo.cardNo);
			mContext.startActivity(intent);
		}

		/** 点击动态 **/
		@Override
		public void onClickPostListItem(PostAllInfo postInfo) {
			// A post opens its detail screen by post number. The author's nickname is passed as
			// the title when present.
			if (postInfo == null || postInfo.releasedInfo == null || StringUtils.isEmpty(postInfo.releasedInfo.postNo)) {
				return;
			}
			Intent mIntent = new Intent(mContext, FriendMatePostDetailActivity.class);
			mIntent.putExtra("postNo", postInfo.releasedInfo.postNo);
			if (postInfo.postUserInfo != null && !StringUtils.isEmpty(postInfo.postUserInfo.nickName)) {
				mIntent.putExtra("detailTitle", postInfo.postUserInfo.nickName);
			}
			mContext.startActivity(mIntent);
		}

		/** 点击话题 **/
		@Override
		public void onClickPostTopic(CompanionTopic topic, String city) {
			gotoTopicHomePage(topic, city);
		}

	}

	/** 刷新广播接收器 **/
	private class RefreshBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any refresh broadcast reloads the list from the first page with the current filters.
			requestParam.pageNo = 0;
			sendGetValidPostListRequest();
		}
	}

	/** 发布动态成功广播接收器 **/
	private class PublishPostSuccessBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// When the host is FriendMateHomeActivity, it is first switched to item 0 so that the
			// reloaded list is in view.
			if (getActivity() != null && getActivity() instanceof FriendMateHomeActivity) {
				((FriendMateHomeActivity) getActivity()).setCurrentItem(0);// 跳转到home页面
			}
			requestParam.pageNo = 0;
			sendGetValidPostListRequest();
		}
	}

	/** 完善用户资料弹窗监听 **/
	private class CompleteUserInfoClickListenerImpl implements CommonImageInfoWindow.BtnClickListener {

		@Override
		public void onConfirm() {
			// Storing a timestamp on either button makes isCloseCompleteUserInfoWindow true, so
			// the prompt is not shown again.
			MyElongUtils.saveToGlobalLocal("friendMate", "isCloseCompleteUserInfo", "" + System.currentTimeMillis());
			if (completeInfoWindow != null && completeInfoWindow.isShowing()) {
				completeInfoWindow.dismiss();
				completeInfoWindow = null;
			}
			// 跳转资料完善页
			mContext.startActivity(new Intent(getActivity(), UserHomePageInfoEditActivity.class));
		}

		@Override
		public void onCancel() {
			MyElongUtils.saveToGlobalLocal("friendMate", "isCloseCompleteUserInfo", "" + System.currentTimeMillis());
			if (completeInfoWindow != null && completeInfoWindow.isShowing()) {
				completeInfoWindow.dismiss();
				completeInfoWindow = null;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择其他城市返回后，添加关注城市
		if (requestCode == ACTIVITY_SELECT_CITY && resultCode == Activity.RESULT_OK && data != null
				&& cityTabWindow != null) {
			cityTabWindow.addAttentionCity(data.getStringExtra("city"));
		}
	}

	@Override
	public void onDestroyView() {
		// The receivers are unregistered before the view goes away, so no broadcast triggers a
		// request against a destroyed view.
		unRegisterBroadCastReceiver();
		super.onDestroyView();
	}
}
