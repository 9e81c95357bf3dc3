/*
 * Shows one companion post with its images, place, like and reply counts, and its reply list, and
 * lets the user reply, like, reward, report or delete. initContentView builds the views, reads the
 * post number from the intent and requests the post detail; every network answer comes back
 * through onTaskPost, which dispatches on the API enum kept in the request option. A successful
 * detail answer then asks for the first page of replies, unless a single reply was handed in by
 * the intent. Replying and liking first make sure the user's companion profile was uploaded, and
 * an integer request tag tells the update handler which action to resume. The fields releaseInfo,
 * postUserInfo, replyType, replyInfo and clickReplyInfoIndex carry state from a tap to the request
 * it sends and on to the handling of its answer.
 */
package com.velralio.myelong.activity.friend;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.activity.UserHomePageActivity;
import com.velralio.myelong.adapter.FriendMateDetailReplyAdapter;
import com.velralio.myelong.adapter.FriendMatePostImageAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CompanionTopic;
import com.velralio.myelong.entity.CompanionUserInfoVo;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.entity.ReplyInfo;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.request.CompanionUserInfoReq;
import com.velralio.myelong.entity.request.RepliesReq;
import com.velralio.myelong.entity.response.GetPostDetailResp;
import com.velralio.myelong.entity.response.GetPostReplyInfoListResp;
import com.velralio.myelong.enumerations.EnumPostListType;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.NoLineClickSpan;
import com.velralio.myelong.ui.NoUpDownGridView;
import com.velralio.myelong.ui.PostDetailContentView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendMatePostDetailActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * Reply length limit, counted on the text after MyElongUtils.emojiToString has turned emoji
	 * into text tokens, so one emoji can count for several characters.
	 */
	private final int CONTENT_MAX_LENGTH = 1000;
	/**
	 * 更新用户信息用来回复(requestType)
	 */
	private final int JSONTASK_UPDATE_USERINFO_FOR_REPLY = 0;
	/**
	 * 更新用户信息用来点赞(requestType)
	 */
	private final int JSONTASK_UPDATE_USERINFO_FOR_INTERESTED = 1;
	/**
	 * Log tag passed to LogWriter with every exception caught here.
	 */
	private final String TAG = "FriendMatePostDetailActivity";
	/**
	 * 回复的时间格式化
	 */
	private final SimpleDateFormat format = MyElongUtils
			.getSimpleDateFormat("MM-dd");

	/**
	 * 回复的类型，回复贴子
	 */
	private final int REPLY_TYPE_POST = 0;
	/**
	 * 回复的类型，回复评论
	 */
	private final int REPLY_TYPE_COMMENT = 1;

	/**
	 * 列表一次请求的条数
	 */
	private final int PAGE_SIZE = 100;

	/**
	 * 页码
	 */
	private int pageIndex = 0;
	
	/**
	 * 分页查询类型
	 */
	private int queryType = 0;
	/**
	 * 贴子id
	 */
	private String postNo;
	/**
	 * 贴子内容组件
	 */
	private PostDetailContentView posterView;
	/**
	 * Header widgets below are found in the inflated list header, not in the activity layout, so
	 * they scroll with the replies.
	 */
	private NoUpDownGridView imageGrideView;
	private TextView locateAddressTv;
	private TextView postDateTv;
	private TextView deleteTv;
	private TextView likeNumTv;
	private TextView replyNumTv;
	private TextView rewardTv;
	private SuperListView replyListView;
	/**
	 * Footer row of the reply list; its click listener is swapped by showNoMoreFooterView to allow
	 * or block loading the next page.
	 */
	public RelativeLayout mFooterRelative;
	private TextView footerTextTv;// 上拉文字
	/**
	 * Created once and reused, so toggling the footer state does not allocate a new listener each
	 * time.
	 */
	private ClickFooterViewListener clickFooterListener;
    /**
     * Stays null until a post with at least one image arrives; gotoPhotosActivity checks for null
     * before reading it.
     */
    private FriendMatePostImageAdapter imageAdapter;
	private FriendMateDetailReplyAdapter replyAdapter;
	private TextView replyChangeTipTv;
	private EditText replyEt;
	private EmptyView emptyView;
	/**
	 * 发帖人信息
	 */
	private CompanionUserInfoVo postUserInfo = new CompanionUserInfoVo();
	/**
	 * Replaced by the server's releasedInfo only when the detail answer carries one; its postNo
	 * and postContent feed the reply, like, reward, report and delete requests.
	 */
	private ReleasedInfo releaseInfo = new ReleasedInfo();
	/**
	 * 是否已感兴趣
	 */
	private boolean isInterseted;
	/**
	 * 当前回复的信息
	 */
	private ReplyInfo replyInfo = new ReplyInfo();

	/**
	 * 点击的回复信息位置
	 */
	private int clickReplyInfoIndex = -1;

	/**
	 * 点击时的回复类型
	 */
	private int replyType = -1;
	/**
	 * 是否已经绑定了数据
	 */
	private boolean isBundleReplyInfo = false;

	/**
	 * Order matters: initView must find replyListView before initData, which may set an adapter on
	 * it, and initEvent attaches listeners to views that initView found. ADJUST_RESIZE shrinks the
	 * window when the keyboard opens so the reply bar stays visible.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_friend_mate_post_detail);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();
		initData();
		initEvent();
	}

	/**
	 * Inflates the post header with no parent and adds it as a list header, so the post and its
	 * replies share one scroll. The footer's progress bar is hidden and it starts in the "no more"
	 * state, which already makes it tappable to fetch a page.
	 */
	private void initView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_friend_mate_post_detail_header, null);
		posterView = (PostDetailContentView) view
				.findViewById(R.id.cv_post_detail_content);
		imageGrideView = (NoUpDownGridView) view
				.findViewById(R.id.gv_post_detail_image);
		locateAddressTv = (TextView) view
				.findViewById(R.id.tv_locate_address);
		postDateTv = (TextView) view.findViewById(R.id.tv_post_detail_post_date);
		deleteTv = (TextView) view.findViewById(R.id.tv_post_detail_delete);
		likeNumTv = (TextView) view.findViewById(R.id.tv_post_detail_like_num);
		replyNumTv = (TextView) view.findViewById(R.id.tv_post_detail_reply);
		rewardTv = (TextView) view.findViewById(R.id.tv_post_detail_reward);

		// Views after this point come from the activity layout itself.
		replyListView = (SuperListView) this
				.findViewById(R.id.slv_reply_list_view);
		replyListView.addHeaderView(view);
		mFooterRelative = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		mFooterRelative.findViewById(R.id.footer_progressbar).setVisibility(
				View.GONE);
		footerTextTv = (TextView) mFooterRelative
				.findViewById(R.id.footer_loadmore_text);
		footerTextTv.setVisibility(View.VISIBLE);
		showNoMoreFooterView(true);
		replyListView.addFooterView(mFooterRelative);
		replyEt = (EditText) this.findViewById(R.id.et_reply_content);
		replyChangeTipTv = (TextView) this.findViewById(R.id.tv_reply_change_tip);
		emptyView = (EmptyView) this.findViewById(R.id.ev_post_detail_empty_view);

	}

	/**
	 * Reads the title, post number and an optional single reply from the intent, then starts the
	 * detail request. A JSON reply is shown on its own and sets isBundleReplyInfo, which stops
	 * processPostDetailResponse from loading the full reply list automatically.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			String tittleStr = intent.getStringExtra("detailTitle");
			if (!StringUtils.isEmpty(tittleStr)) {
				setHeader(tittleStr + "的偶遇");
			}
			postNo = intent.getStringExtra("postNo");
			// Parse failures are logged and swallowed, so a malformed reply extra still lets the
			// post detail load.
			try {
				String replyInfoStr = intent.getStringExtra("replyInfo");
				if (!StringUtils.isEmpty(replyInfoStr)) {
					ReplyInfo replyInfoBundle = JSON
							.parseObject(replyInfoStr, ReplyInfo.class);
					if (replyInfoBundle != null) {
						isBundleReplyInfo = true;
						List<ReplyInfo> replyList = new ArrayList<ReplyInfo>();
						replyList.add(replyInfoBundle);
						if (replyAdapter == null) {
							replyAdapter = new FriendMateDetailReplyAdapter(this);
							replyAdapter
									.setOnDetailClickListener(new DetailReplyClickImpl());
							replyListView.setAdapter(replyAdapter);
						}
						// Offset 0 with the flag true is the same call the first reply page makes
						// in processGetPostReplyInfoList.
						replyAdapter.addData(replyList, true, 0);
					}
				}
			} catch (Exception e) {
				LogWriter.logException(TAG, -2, e);
			}
			sendGetPostDetailRequest();
		}
	}

	/**
	 * Wires taps on the poster's portrait and name to the profile page, routes most buttons to
	 * onClick, and guards reply length as the user types.
	 */
	private void initEvent() {
		posterView.portraitIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showUserInfoWindow(postUserInfo);
			}
		});
		posterView.nickNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showUserInfoWindow(postUserInfo);
			}
		});
		
		likeNumTv.setOnClickListener(this);
		this.findViewById(R.id.tv_reply_send_btn).setOnClickListener(this);
		this.findViewById(R.id.fl_reply_change_tip_layout).setOnClickListener(this);
		this.findViewById(R.id.tv_reply_change_tip).setOnClickListener(this);
		this.findViewById(R.id.tv_post_detail_load_all).setOnClickListener(this);
		locateAddressTv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		replyNumTv.setOnClickListener(this);
		rewardTv.setOnClickListener(this);
		replyListView.setOnItemClickListener(new ReplyListViewOnItemClickListener());
		replyEt.addTextChangedListener(new TextWatcher() {
			// The send button is shown only while the trimmed input is non-empty; whitespace alone
			// keeps it hidden.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() <= 0) {
					FriendMatePostDetailActivity.this.findViewById(R.id.tv_reply_send_btn).setVisibility(View.GONE);
				} else {
					FriendMatePostDetailActivity.this.findViewById(R.id.tv_reply_send_btn).setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			// Cuts text that exceeds the limit once emoji are counted as tokens. Example: 1003
			// token characters are cut to 1000; if the last "<-" is at 995 and the last ">" at
			// 990, a token was split, so the text is cut back to 995 before converting tokens to
			// emoji. setText fires the watcher again, but the shortened text is within the limit
			// so it does not recurse further.
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString().trim();
				String emojiStr = MyElongUtils.emojiToString(content);
				if (emojiStr.length() > CONTENT_MAX_LENGTH) {
					DialogUtils.showToast(FriendMatePostDetailActivity.this, "回复内容超过" + CONTENT_MAX_LENGTH + "字，已帮您自动截取...", false);
					String emojiSub = emojiStr.substring(0, CONTENT_MAX_LENGTH);
					int lastEmojiStartIndex = emojiSub.lastIndexOf("<-");
					int lastEmojiEndIndex = emojiSub.lastIndexOf(">");
					if (lastEmojiStartIndex > lastEmojiEndIndex) {
						emojiSub = emojiSub.substring(0, lastEmojiStartIndex);
					}
					replyEt.setText(MyElongUtils.stringToEmoji(emojiSub));
					// Moves the cursor to the end, since setText otherwise leaves it at the start.
					replyEt.setSelection(replyEt.getText().length());
				}
			}
		});
		imageGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				gotoPhotosActivity(position);
			}
		});

		// Sizes the image cells once the grid has a real width: width minus the gaps between
		// columns and both paddings, divided by the column count. Example: width 1000, 3 columns,
		// spacing 10, padding 20 on each side gives (1000 - 20 - 40) / 3 = 313 by integer
		// division. The listener removes itself after the first non-zero width so the size is set
		// once.
		imageGrideView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@TargetApi(16)
					public void onGlobalLayout() {
						if (imageGrideView.getWidth() > 0) {
							int numCount = imageGrideView
									.getNumColumns();
							int columnSpace = imageGrideView
									.getHorizontalSpacing();
							int mImageItemWidth = (imageGrideView.getWidth()- (numCount - 1)
									* columnSpace - imageGrideView.getPaddingLeft()- imageGrideView.getPaddingRight()) / numCount;
							imageAdapter.setItemSize(mImageItemWidth);
							// removeOnGlobalLayoutListener only exists from API 16, so older
							// devices use the deprecated spelling.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								imageGrideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								imageGrideView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					}
				});
	}

	/**
	 * Tapping the footer in its "no more" state switches it to "loading" first, which removes this
	 * listener and blocks repeated taps from sending duplicate page requests.
	 */
	private class ClickFooterViewListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			showNoMoreFooterView(false);
			sendGetPostReplyInfoListRequest();
		}
	}

	/**
	 * 设置列表底部的加载状态
	 *
	 * @param isNoMore
	 */
	private void showNoMoreFooterView(boolean isNoMore) {
		// The tappable "no more" state is restored after every reply-list answer or failure, so
		// the user can always retry the current page.
		if (isNoMore) {
			footerTextTv.setText(R.string.no_more);
			if (clickFooterListener == null) {
				clickFooterListener = new ClickFooterViewListener();
			}
			mFooterRelative.setOnClickListener(clickFooterListener);
		} else {
			footerTextTv.setText(R.string.loading_more);
			mFooterRelative.setOnClickListener(null);
		}
	}

	/**
	 * Does nothing when the user or card number is missing, so rows without a known author cannot
	 * open an empty profile page.
	 */
	private void showUserInfoWindow(CompanionUserInfoVo userInfo) {
		if (userInfo != null && !StringUtils.isEmpty(userInfo.cardNo)) {
			Intent intent = new Intent(this, UserHomePageActivity.class);
			intent.putExtra("guestCardNo", userInfo.cardNo);
			startActivity(intent);
		}
	}

	/**
	 * 查看大图
	 */
	private void gotoPhotosActivity(int position) {
		// Requires a non-empty big-image list and a ready network; the tapped grid position
		// becomes the starting index and the list is sent as a JSON string.
		if (imageAdapter != null && imageAdapter.getBigImageList() != null && imageAdapter.getBigImageList().size() > 0) {
			if (!NetUtils.isNetworkReady(this)) {
				DialogUtils.showToast(this, R.string.hotel_comment_network_error, true);
			} else {
				try {
					Intent photoIntent = new Intent(this,PhotosWithDiscriptionActivity.class);
					photoIntent.putExtra("idx", position);
		            photoIntent.putExtra("imageList",JSONObject.toJSONString(imageAdapter.getBigImageList()));
					startActivity(photoIntent);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
		} else {
			DialogUtils.showToast(FriendMatePostDetailActivity.this, "该帖子没有大图资源", false);
		}
	}

	/**
	 * Returns early when isWindowLocked reports true, so no action below runs while the window is
	 * locked.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_post_detail_load_all: {
			// Resetting to page 0 makes the next answer fill the list from the start instead of
			// appending.
			pageIndex = 0;
			sendGetPostReplyInfoListRequest();
		}
			break;
		case R.id.tv_post_detail_reward: {
			handleReward();
		}
			break;
		case R.id.tv_post_detail_reply: {
			if (!validatePostState()) {
				return;
			}
			replyEt.requestFocus();
			// Puts the input in post-reply mode; setReplyType keeps an existing draft if that mode
			// is already active.
			setReplyType(REPLY_TYPE_POST);
		}
			break;
		case R.id.tv_post_detail_like_num: {
			if (!validatePostState()) {
				return;
			}
			// Liking needs a logged-in user, a known post number and a known poster card number,
			// since the request sends all three.
			if (!User.getInstance().isLogin() || StringUtils.isEmpty(releaseInfo.postNo)|| StringUtils.isEmpty(postUserInfo.cardNo)) {
				return;
			}
			// Uploads the profile first when no update is recorded for this card number; the tag
			// makes processUpdateCompanionUserInfo send the like afterwards.
			if (MyElongUtils.isUpdatedUserInfo("" + User.getInstance().getCardNo())) {
				sendInterestedRequest();
			} else {
				sendUpdateUserInfoRequest(JSONTASK_UPDATE_USERINFO_FOR_INTERESTED);
			}
		}
			break;
		case R.id.tv_post_detail_delete: {
			// The confirmation is skipped when the user is logged in, the post number is known and
			// the user's card number differs from the poster's.
			if (User.getInstance().isLogin()
					&& !StringUtils.isEmpty(releaseInfo.postNo)
					&& !("" + User.getInstance().getCardNo()).trim().equals(postUserInfo.cardNo)) {
				return;
			}
			DialogUtils.showConfirmDialog(
					FriendMatePostDetailActivity.this,
					"删除帖子",
					"删除帖子后，该帖子的回复也会被一并删除？",
					R.string.delete,
					R.string.invoice_cancel,
					true,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								sendDeletePostRequest();
							}
						}
					});
		}
			break;
		case R.id.tv_locate_address: {
			// Opens hotel details only when the place text equals the hotel name, the same test
			// that gives the place a different colour in handlePostDetail. The hotel page lives in
			// a plugin, so a missing package is caught and logged.
			if (releaseInfo != null && releaseInfo.hotelNo != null && !StringUtils.isEmpty(releaseInfo.postPlace) && releaseInfo.postPlace.equals(releaseInfo.hotelName)) {
				try {
					Intent intent = Mantis
									.getPluginIntent(
											FriendMatePostDetailActivity.this,
											ActivityConfig.HotelDetailsActivity
													.getPackageName(),
											ActivityConfig.HotelDetailsActivity
													.getActivityName());
					HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
					refreshParams.HotelId = releaseInfo.hotelNo;
					if (User.getInstance().isLogin()) {
						refreshParams.CardNo = User.getInstance().getCardNo();
					}
					intent.putExtra("HotelInfoRequestParam", JSONObject.toJSONString(refreshParams));
					intent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithMatePostToHotelDetails.getStrEntraceId());
					intent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithMatePostToHotelDetails.getStrActivityId());
					intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
					startActivity(intent);
				} catch (PackageManager.NameNotFoundException pe) {
					LogWriter.logException(TAG, -2, pe);
				}
			}
		}
			break;
		// The report button is the header confirm button, labelled in handlePostDetail once the
		// detail has loaded.
		case R.id.common_head_ok: {// 举报
					Intent reportIntent = new Intent(this, FriendMatePostReportActivity.class);
					reportIntent.putExtra("reportPostNo", releaseInfo.postNo);
					reportIntent.putExtra("bReportCardNo", postUserInfo.cardNo);
					startActivity(reportIntent);
			}
		break;
		// Confirms the switch offered by the list click listener: the reply at the saved index
		// becomes the target and the draft is cleared by setReplyType. The tip is hidden in every
		// case.
		case R.id.tv_reply_change_tip: {// 切换当前回复对象
			if (clickReplyInfoIndex >= 0 && replyAdapter != null
					&& clickReplyInfoIndex < replyAdapter.getCount()) {
				replyInfo = (ReplyInfo) replyAdapter
						.getItem(clickReplyInfoIndex);
				setReplyType(REPLY_TYPE_COMMENT);
			}
			this.findViewById(R.id.fl_reply_change_tip_layout).setVisibility(View.GONE);
		}
			break;
		case R.id.fl_reply_change_tip_layout: {
			this.findViewById(R.id.fl_reply_change_tip_layout).setVisibility(View.GONE);
		}
			break;
		// Profile upload is checked the same way as for likes, but with the reply tag so the reply
		// is sent once the update succeeds.
		case R.id.tv_reply_send_btn: {// 发送回复
			if (!validatePostState() || !validateContent()) {
				return;
			}
			if (MyElongUtils.isUpdatedUserInfo("" + User.getInstance().getCardNo())) {
				sendReplyRequest();
			} else {
				sendUpdateUserInfoRequest(JSONTASK_UPDATE_USERINFO_FOR_REPLY);
			}

		}
			break;
		default:
			break;
		}
	}

	/**
	 * 打赏
	 */
	private void handleReward() {
		// Silently does nothing unless login, post number and poster card number are all present.
		if (User.getInstance().isLogin() && !StringUtils.isEmpty(releaseInfo.postNo) && !StringUtils.isEmpty(postUserInfo.cardNo)) {
			Intent intent = new Intent(FriendMatePostDetailActivity.this, FriendMatePointsRewardActivity.class);
			intent.putExtra("rewardedCardNo", postUserInfo.cardNo);
			intent.putExtra("rewardedPostId", releaseInfo.postNo);
			startActivity(intent);
		}
	}

	/**
	 * 删除回复
	 */
	private void sendDeleteReplyRequest(ReplyInfo replyInfo) {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", "" + User.getInstance().getCardNo());
		param.put("replyNo", replyInfo.replyNo);
		param.put("postNo", replyInfo.replyPostNo);
		option.setJsonParam(param);
		this.requestHttp(option, MyElongAPI.deleteReplies, StringResponse.class, true);
	}

	/**
	 * 删除帖子
	 */
	private void sendDeletePostRequest() {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", "" + User.getInstance().getCardNo());
		param.put("postNo", releaseInfo.postNo);
		option.setJsonParam(param);
		this.requestHttp(option, MyElongAPI.deletePost, StringResponse.class,
				true);
	}

	/**
	 * Gate shared by the reply, like and list-tap paths; it only checks that releaseInfo is set.
	 */
	private boolean validatePostState() {
		if (releaseInfo == null) {
			return false;
		}
		return true;
	}

	/**
	 * 设置回复类型
	 */
	private void setReplyType(int type) {
		if (releaseInfo == null) {
			this.findViewById(R.id.ll_reply_content_layout).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.ll_reply_content_layout).setVisibility(View.VISIBLE);
			MyElongUtils.showInputKeyboard(this, replyEt, 100);
		}
		switch (type) {
		case REPLY_TYPE_COMMENT: {
			if (replyInfo.replyUserInfo != null) {
				replyType = type;
				replyEt.setText("");
				replyEt.setHint("回复" + replyInfo.replyUserInfo.nickName + "：");
			}
		}
			break;
		case REPLY_TYPE_POST: {
			if (!StringUtils.isEmpty(replyEt.getText().toString().trim())
					&& replyType == REPLY_TYPE_POST) {
				break;
			}
			replyType = type;
			if (postUserInfo != null) {
				replyEt.setText("");
				replyEt.setHint("回复" + postUserInfo.nickName + "：");
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取帖子详情
	 */
	private void sendGetPostDetailRequest() {
		// The card number goes in as User returns it, while other requests here prefix it with ""
		// to send a string.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", User.getInstance().getCardNo());
		param.put("postNo", postNo);
		option.setJsonParam(param);
		this.requestHttp(option, MyElongAPI.getPostDetail, StringResponse.class, true);
	}

	/**
	 * 请求贴子回复信息列表
	 */
	private void sendGetPostReplyInfoListRequest() {
		// Requests page pageIndex of up to PAGE_SIZE replies; pageIndex moves forward only after a
		// full page arrives.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("postNo", postNo);
		param.put("pageSize", PAGE_SIZE);
		param.put("pageNo", pageIndex);
		param.put("queryType", queryType);
		option.setJsonParam(param);
		this.requestHttp(option, MyElongAPI.getPostReplyInfoList, StringResponse.class, true);
	}

	/**
	 * 更新用户信息
	 */
	private void sendUpdateUserInfoRequest(int requestTag) {
		// Builds the companion profile from the logged-in user, mapping gender "F" to 1 and any
		// other value to 0, and stores requestTag so the answer knows which action to resume.
		User user = User.getInstance();
		if (user != null) {
			CompanionUserInfoReq request = new CompanionUserInfoReq();
			request.cardNo = "" + user.getCardNo();
			request.name = user.getName();
			request.nickName = user.getNickName();
			request.sex = ("F".equals(user.getGender()) ? 1 : 0);
			request.memberLevel = user.getNewMemelevel();
			request.faceUrl = user.getPortraitUrl();
			request.registerTime = user.getRegisterDate();
			request.setTag(requestTag);
			this.requestHttp(request, MyElongAPI.updateCompanionUserInfo,
					StringResponse.class, true);
		}
	}

	/**
	 * 验证发表回复的内容
	 */
	private boolean validateContent() {
		// Checks run in order and stop at the first failure with a toast: login, post number,
		// non-empty trimmed text, then the token-counted length.
		if (!User.getInstance().isLogin()) {
			DialogUtils.showToast(this, "未登录用户", false);
			return false;
		}
		if (StringUtils.isEmpty(releaseInfo.postNo)) {
			DialogUtils.showToast(this, "帖子不存在", false);
			return false;
		}
		String replyContentStr = replyEt.getText().toString().trim();
		if (StringUtils.isEmpty(replyContentStr)) {
			DialogUtils.showToast(this, "回复内容不能为空", false);
			return false;
		}
		if (MyElongUtils.emojiToString(replyContentStr).length() > CONTENT_MAX_LENGTH) {
			DialogUtils.showToast(this, "回复内容不能多余" + CONTENT_MAX_LENGTH + "字",
					false);
			return false;
		}
		return true;
	}

	/**
	 * 贴子回复
	 */
	private void sendReplyRequest() {
		// The target depends on replyType: in post mode the post and its author are the target,
		// otherwise the selected reply and its author, if known. The post fields are always sent.
		RepliesReq request = new RepliesReq();
		request.replyPostNo = releaseInfo.postNo;
		request.bReplyPostContent = releaseInfo.postContent;
		request.replyCardNo = "" + User.getInstance().getCardNo();
		if (replyType == REPLY_TYPE_POST) {
			request.bReplyCardNo = postUserInfo.cardNo;
			request.bReplyNo = releaseInfo.postNo;
			request.bReplyContent = releaseInfo.postContent;
		} else {
			request.bReplyNo = replyInfo.replyNo;
			request.bReplyContent = replyInfo.replyContent;
			if (replyInfo.replyUserInfo != null) {
				request.bReplyCardNo = replyInfo.replyUserInfo.cardNo;
			}
		}
		request.replyContent = replyEt.getText().toString().trim();
		this.requestHttp(request, MyElongAPI.replies, StringResponse.class,true);
	}

	/**
	 * 贴子点赞
	 */
	private void sendInterestedRequest() {
		// Sends the same request to like and to unlike; processInterestedResponse decides which it
		// was by toggling the local flag.
		RequestOption request = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", "" + User.getInstance().getCardNo());
		param.put("postCardNo", postUserInfo.cardNo);
		param.put("postNo", releaseInfo.postNo);
		request.setJsonParam(param);
		this.requestHttp(request, MyElongAPI.interested, StringResponse.class, true);
	}

	/**
	 * Ignores null answers and empty or unparsable bodies, then reads the integer tag and the API
	 * enum from the request option and routes the JSON to the matching handler. Handlers therefore
	 * always receive a non-null object.
	 */
	@Override
	@SuppressWarnings({ "unchecked" })
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t == null) {
			return;
		}
		JSONObject resultObject = null;
		try {
			if (!StringUtils.isEmpty(((StringResponse) t).getContent())) {
				resultObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
			} else {
				return;
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
			return;
		}

		int tagInt = -1;
		Object tag = request.getRequestOption().getTag();
		if (tag != null && tag instanceof Integer) {
			tagInt = (Integer) tag;
		}
		MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		switch (myElongAPI) {
		case getPostDetail:
			processPostDetailResponse(resultObject);
			break;
		case getPostReplyInfoList:
			processGetPostReplyInfoList(resultObject);
			break;
		case updateCompanionUserInfo:
			processUpdateCompanionUserInfo(resultObject,tagInt);
			break;
		case replies:
			processRelpyResponse(resultObject);
			break;
		case interested:
			processInterestedResponse(resultObject);
			break;
		case deletePost:
			processDeletePostResponse(resultObject);
			break;
		case deleteReplies:
			processDeleteReplyResponse(resultObject);
			break;
		default:
			break;
		}
	}

	/**
	 * On success, notifies other screens with a refresh broadcast and drops the row at the index
	 * saved when the reply was tapped.
	 */
	private void processDeleteReplyResponse(JSONObject resultObject) {
		if (checkNetworkResponse(resultObject)) {
			MyElongUtils.sendBroadCastReceiver("com.velralio.myelong.action.friend.refreshMyReplyAction");
			DialogUtils.showToast(this, "评论删除成功", false);
			if (replyAdapter != null) {
				replyAdapter.removeData(clickReplyInfoIndex);
			}
		}
	}

	/**
	 * On success, broadcasts a post-list refresh and closes the screen, since the post no longer
	 * exists.
	 */
	private void processDeletePostResponse(JSONObject resultObject) {
		if (checkNetworkResponse(resultObject)) {
			MyElongUtils.sendBroadCastReceiver("com.velralio.myelong.action.friendPostListRefreshAction");
			DialogUtils.showToast(this, "帖子删除成功", false);
			this.finish();
		}
	}

	/**
	 * Flips the liked flag and moves the visible count by one instead of reloading: "12" becomes
	 * "13" when liking and "11" when unliking. If the count text is not a number, the flag still
	 * flips but the count and icon stay unchanged.
	 */
	private void processInterestedResponse(JSONObject resultObject) {
		if (checkNetworkResponse(resultObject)) {
			isInterseted = !isInterseted;
			try {
				int likeNum = Integer.valueOf(likeNumTv.getText().toString().trim());
				if (isInterseted) {
					likeNumTv.setText("" + (likeNum + 1));
					likeNumTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heart_solid_green, 0, 0);
				} else {
					likeNumTv.setText("" + (likeNum - 1));
					likeNumTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heart_green, 0, 0);
				}
			} catch (NumberFormatException e) {
				LogWriter.logException(TAG, -2, e);
			}
		}
	}

	/**
	 * Builds a local copy of the sent reply using the server's replyNo and the current user's
	 * profile, and inserts it through addLocalReplyInfo so it appears without reloading. The
	 * target fields follow the same replyType rule as sendReplyRequest, so replyType and replyInfo
	 * must not change between sending and this answer.
	 */
	private void processRelpyResponse(JSONObject resultObject) {
		if (checkNetworkResponse(resultObject)) {
			ReplyInfo localReplyInfo = new ReplyInfo();
			localReplyInfo.replyPostNo = releaseInfo.postNo;
			localReplyInfo.bReplyPostContent = releaseInfo.postContent;
			localReplyInfo.replyNo = resultObject.getString("replyNo");
			CompanionUserInfoVo localUserInfo = new CompanionUserInfoVo();
			localUserInfo.cardNo = "" + User.getInstance().getCardNo();
			// Users without a nickname get a fixed prefix plus the last 4 characters returned by
			// getUserCardLastChar for their card number.
			if (StringUtils.isEmpty(User.getInstance().getNickName())) {
				localUserInfo.nickName = "艺龙会员"
								+ MyElongUtils.getUserCardLastChar(""
										+ User.getInstance().getCardNo(), 4);
			} else {
				localUserInfo.nickName = User.getInstance().getNickName();
			}
			localUserInfo.sex = ("F".equals(User.getInstance().getGender()) ? 1
					: 0);
			localUserInfo.memberLevel = User.getInstance().getNewMemelevel();
			localUserInfo.faceUrl = User.getInstance().getPortraitUrl();
			localUserInfo.registerTime = User.getInstance().getRegisterDate();
			localReplyInfo.replyUserInfo = localUserInfo;
			localReplyInfo.replyCreateTime = new Date();
			try {
				int replyNum = Integer.valueOf(replyNumTv.getText().toString().trim());
				 replyNumTv.setText("" + (replyNum + 1));
			} catch (NumberFormatException e) {
				LogWriter.logException(TAG, -2, e);
			}
			if (replyType == REPLY_TYPE_POST) {
				localReplyInfo.bReplyUserInfo = postUserInfo;
				localReplyInfo.bReplyNo = releaseInfo.postNo;
				localReplyInfo.bReplyContent = releaseInfo.postContent;
			} else {
				localReplyInfo.bReplyUserInfo = replyInfo.replyUserInfo;
				localReplyInfo.bReplyNo = replyInfo.replyNo;
				localReplyInfo.bReplyContent = replyInfo.replyContent;
			}
			// The text is read before the field is cleared below; clearing first would store an
			// empty reply.
			localReplyInfo.replyContent = replyEt.getText().toString().trim();
			if (replyAdapter != null) {
				replyAdapter.addLocalReplyInfo(localReplyInfo);
			}
			replyEt.setText("");
		}
	}

	/**
	 * Records the card number as updated so later replies and likes skip this step, then resumes
	 * the action named by the tag: 0 sends the reply and 1 sends the like. An error answer resumes
	 * nothing.
	 */
	private void processUpdateCompanionUserInfo(JSONObject resultObject,int tagInt) {
		if (resultObject != null
				&& !resultObject.getBoolean("IsError")) {
			MyElongUtils
					.saveUserUpdateCardNoToLocal(""
							+ User.getInstance().getCardNo());
			if (tagInt == JSONTASK_UPDATE_USERINFO_FOR_REPLY) {
				sendReplyRequest();
			} else if (tagInt == JSONTASK_UPDATE_USERINFO_FOR_INTERESTED) {
				sendInterestedRequest();
			}
		}
	}

	/**
	 * Restores the tappable footer first so a failed parse still allows a retry. Page 0 is added
	 * with offset 0; later pages use offset pageIndex * PAGE_SIZE, for example page 2 starts at
	 * 200. Locally inserted replies are cleared because the server list now includes them.
	 */
	private void processGetPostReplyInfoList(JSONObject resultObject) {
		showNoMoreFooterView(true);
		GetPostReplyInfoListResp postDetailResp = null;
		try {
			postDetailResp = JSON.parseObject(
					resultObject.toJSONString(),
					GetPostReplyInfoListResp.class);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
		if (postDetailResp != null && !postDetailResp.isIsError()) {
			findViewById(R.id.tv_post_detail_load_all).setVisibility(View.GONE);
			if (replyAdapter != null) {
				replyAdapter.clearLocalReplyInfo();
			}
			List<ReplyInfo> replyList = postDetailResp.replyInfo;
			if (replyAdapter == null) {
				replyAdapter = new FriendMateDetailReplyAdapter(this);
				replyAdapter
						.setOnDetailClickListener(new DetailReplyClickImpl());
				replyListView.setAdapter(replyAdapter);
			}
			if (pageIndex == 0) {
				replyAdapter.addData(replyList, true,0);
			} else {
				replyAdapter.addData(replyList, false,pageIndex * PAGE_SIZE);
			}
			showNoResultView(pageIndex == 0
					&& (replyList == null || replyList.size() < 1));
			// Only a full page of 100 or more advances the page; a shorter page leaves pageIndex
			// so tapping the footer asks for the same page again.
			if (replyList != null && replyList.size() >= PAGE_SIZE) {
				pageIndex++;
			}
		} else {
			DialogUtils.showToast(FriendMatePostDetailActivity.this, "获取评论列表失败！", false);
		}
	}
    private void showNoResultView(boolean showNoResultView) {
    }

	/**
	 * An error answer hides the post and shows the server message. Otherwise the detail is shown,
	 * and the reply list is requested afterwards so it is only loaded once the post exists.
	 */
	private void processPostDetailResponse(JSONObject resultObject) {
		boolean isError = resultObject.getBooleanValue("IsError");
		String errorMsg = resultObject.getString("ErrorMessage");
		if (isError) {
			findViewById(R.id.ll_post_detail_layout).setVisibility(View.GONE);
			emptyView.setEmptyText(errorMsg);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			GetPostDetailResp postDetailResp = null;
			try {
				postDetailResp = JSON.parseObject(
						resultObject.toJSONString(), GetPostDetailResp.class);
			} catch (Exception e) {
				LogWriter.logException(TAG, -2, e);
			}
			handlePostDetail(postDetailResp);
			if (!isBundleReplyInfo && releaseInfo != null) {
				sendGetPostReplyInfoListRequest();
			}
		}
	}

	/**
	 *
	 * 功能描述: 处理贴子详情
	 */
	private void handlePostDetail(GetPostDetailResp postDetailResp) {
		if (postDetailResp != null) {
			setConfirmButton("举报");
			((TextView)this.findViewById(R.id.common_head_ok)).setTextColor(this.getResources().getColor(R.color.common_green));
			if (postDetailResp.postUserInfo != null) {
				postUserInfo = postDetailResp.postUserInfo;
				posterView.setPortraitUrl(postUserInfo.faceUrl, postUserInfo.sex);
				posterView.setName(postUserInfo.nickName);
				setHeader(postUserInfo.nickName + "的偶遇");
				posterView.setSexIcon(postUserInfo.sex);
				posterView.setVipIcon(postUserInfo.memberLevel);
				if (("" + User.getInstance().getCardNo())
						.equals(postUserInfo.cardNo)) {
					deleteTv.setVisibility(View.VISIBLE);
				} else {
					deleteTv.setVisibility(View.GONE);
				}
			}
			isInterseted = postDetailResp.interested;
			if (postDetailResp.releasedInfo == null) {
				emptyView.setEmptyText("该帖子已经被发布者删除了");
				emptyView.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_post_detail_layout).setVisibility(View.GONE);
				findViewById(R.id.ll_reply_content_layout).setVisibility(View.GONE);
				return;
			} else {
				emptyView.setVisibility(View.GONE);
			}
			findViewById(R.id.ll_post_detail_layout).setVisibility(View.VISIBLE);
			releaseInfo = postDetailResp.releasedInfo;
			// Sets the default reply target to the post, which also shows the reply bar now that a
			// post is loaded.
			setReplyType(REPLY_TYPE_POST);
			handleTopicStyle(posterView.contentTv, releaseInfo);
			/**贴子图片**/
			if (releaseInfo.imageInfoList != null && releaseInfo.imageInfoList.size() > 0) {
				if (imageAdapter == null) {
		        	imageAdapter = new FriendMatePostImageAdapter(this);
		        	imageGrideView.setAdapter(imageAdapter);
				}
				imageAdapter.setData(releaseInfo.imageInfoList);
				imageGrideView.setVisibility(View.VISIBLE);
			} else {
				imageGrideView.setVisibility(View.GONE);
			}
			postDateTv.setText(getFormatReplyTime(releaseInfo.postCreateTime,""));
			if (!StringUtils.isEmpty(releaseInfo.postPlace)) {
				if (releaseInfo.postPlace.equals(releaseInfo.hotelName)) {
					locateAddressTv.setTextColor(this.getResources().getColor(R.color.color_637FBC));
				} else {
					locateAddressTv.setTextColor(this.getResources().getColor(R.color.common_black));
				}
				locateAddressTv.setVisibility(View.VISIBLE);
				locateAddressTv.setText(postDetailResp.releasedInfo.postPlace);
				// Adds left padding to the date only when a place is shown beside it.
				postDateTv.setPadding(MyElongUtils.dip2px(this, 14.0F), 0, 0, 0);
			} else {
				locateAddressTv.setVisibility(View.GONE);
				postDateTv.setPadding(0, 0, 0, 0);
			}

			likeNumTv.setText(""
					+ releaseInfo.interestedCount);
			likeNumTv.setCompoundDrawablesWithIntrinsicBounds(
					0,
					isInterseted ? R.drawable.heart_solid_green
							: R.drawable.heart_green, 0, 0);
			replyNumTv.setText("" + releaseInfo.replyCount);
		}
	}

	/**
	 * 时间格式(20分钟前、05-15)+操作描述
	 *
	 * @param replyDate
	 * @param operateDesc
	 * @return
	 */
	private String getFormatReplyTime(Date replyDate, String operateDesc) {
		if (replyDate == null) {
			return "";
		} else {
			String resultStr = "";
			long betweenMs = System.currentTimeMillis() - replyDate.getTime();
			if (betweenMs < 0) {
				resultStr = format.format(replyDate);
				return resultStr + operateDesc;
			}
			if (betweenMs >= 0 && betweenMs < 60 * 1000) {
				resultStr = (betweenMs) / 1000 + "秒前";
			} else if (betweenMs >= 60 * 1000 && betweenMs < 60 * 60 * 1000) {
				resultStr = betweenMs / (60 * 1000) + "分钟前";
			} else if (betweenMs >= 60 * 60 * 1000
					&& betweenMs < 24 * 60 * 60 * 1000) {
				resultStr = betweenMs / (60 * 60 * 1000) + "小时前";
			} else {
				resultStr = format.format(replyDate);
			}
			return resultStr + operateDesc;
		}
	}

	/**
	 * 设置回复信息样式
	 */
	private SpannableStringBuilder setTextStyle(String sourceString,
			int fontColor, int fontSize) {
		// A null or empty source becomes "" so the spans can cover it; size is in dip because the
		// span's second argument is true.
		if (StringUtils.isEmpty(sourceString)) {
			sourceString = "";
		}
		SpannableStringBuilder ssbReply = new SpannableStringBuilder(
				sourceString);
		ssbReply.setSpan(new ForegroundColorSpan(fontColor), 0,
				sourceString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbReply.setSpan(new AbsoluteSizeSpan(fontSize, true), 0,
				sourceString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssbReply;
	}

	/**
	 * Positions count the list header, while replyAdapter indexes do not, so the saved index
	 * subtracts the header count: with one header, position 3 becomes index 2. getItem on the
	 * list's own adapter already accounts for the header.
	 */
	public class ReplyListViewOnItemClickListener implements
	AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position < 0 || parent.getAdapter() == null
					|| position >= parent.getAdapter().getCount()) {
				return;
			}
			final ReplyInfo temReplyInfo = (ReplyInfo) parent.getAdapter()
					.getItem(position);
			if (temReplyInfo != null) {
				clickReplyInfoIndex = position - replyListView.getHeaderViewsCount();
				// Tapping one's own reply offers deletion instead of replying to it.
				if (temReplyInfo.replyUserInfo != null
						&& (""+User.getInstance().getCardNo()).equals(temReplyInfo.replyUserInfo.cardNo)) {
					DialogUtils.showConfirmDialog(FriendMatePostDetailActivity.this,
							"确认要删除我的评论吗？", null, R.string.delete,
							R.string.invoice_cancel, true,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										sendDeleteReplyRequest(temReplyInfo);
									}
								}
							});
					return;
				} else {
					if (!validatePostState()) {
						return;
					}
					replyEt.requestFocus();
					// With a draft that targets a reply, tapping a different author's reply offers
					// a switch through the tip, so the draft is not lost without a choice; tapping
					// the same author leaves everything as it is. Otherwise the tapped reply
					// becomes the target at once.
					if (!StringUtils.isEmpty(replyEt.getText().toString().trim())
							&& replyType != REPLY_TYPE_POST) {
						if (temReplyInfo.replyUserInfo != null
								&& replyInfo.replyUserInfo != null
								&& !replyInfo.replyUserInfo.cardNo
										.equals(temReplyInfo.replyUserInfo.cardNo)) {
							replyChangeTipTv.setText("回复"+temReplyInfo.replyUserInfo.nickName);
							findViewById(R.id.fl_reply_change_tip_layout).setVisibility(View.VISIBLE);
						} else {
							return;
						}
					} else {
						replyInfo = temReplyInfo;
						setReplyType(REPLY_TYPE_COMMENT);
					}
				}
			}
		}
	}

	/**
	 * Sends portrait and nickname taps inside reply rows to the same profile page as the poster's
	 * header.
	 */
	public class DetailReplyClickImpl implements
			FriendMateDetailReplyAdapter.OnDetailReplyClickListener {

		@Override
		public void onClickPortrait(CompanionUserInfoVo userInfo) {
			showUserInfoWindow(userInfo);
		}

		@Override
		public void onClickNickName(CompanionUserInfoVo userInfo) {
			showUserInfoWindow(userInfo);
		}
	}

	/**
	 * 功能描述: 显示话题样式
	 */
	private void handleTopicStyle(TextView contentTv, final ReleasedInfo releaseInfo) {
		boolean isTopicListEmpty = false;
		if (releaseInfo.topicList == null || releaseInfo.topicList.isEmpty()) {
			isTopicListEmpty = true;
		}
		SpannableStringBuilder topicSpan = new SpannableStringBuilder("");
		int topicIndex = -1;
		String leftContent = releaseInfo.postContent;
		List<String> topicStrList = MyElongUtils
				.getAllTopicList(releaseInfo.postContent);
		for (String topicStr : topicStrList) {
			if (topicStr.contains("#") && (topicStr.replaceAll("#", "").trim().length() == 0)) {// 纯#号
				continue;
			}
			boolean isCanJump = false;
			// leftContent is cut past each handled topic, so later topics are found after the
			// earlier ones and a repeated topic maps to its next occurrence.
			topicIndex = leftContent.indexOf(topicStr);
			topicSpan.append(leftContent.substring(0, topicIndex));
			SpannableString span = new SpannableString(topicStr);
			span.setSpan(new StyleSpan(Typeface.BOLD), 0, topicStr.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (!isTopicListEmpty) {
				for (final CompanionTopic topic : releaseInfo.topicList) {
					if (topicStr.contains("#")
							&& (topicStr.replaceAll("#", "")
									.equals(topic.content))) {
						isCanJump = true;
						span.setSpan(new NoLineClickSpan() {
							@Override
							public void onClick(View widget) {
								if (widget instanceof TextView) {
									((TextView) widget)
											.setHighlightColor(Color
													.parseColor("#FFF4F4F4"));
								}
								gotoPostTopic(topic, releaseInfo.postCity);
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(Color.parseColor("#FF1E4392"));
								super.updateDrawState(ds);
							}
						}, 0, topicStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Only the first matching topic receives a click span.
						break;
					}
				}
			}
			if (isCanJump) {
				span.setSpan(new ForegroundColorSpan(
						Color.parseColor("#637FBC")), 0, topicStr.length(),
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				span.setSpan(new ForegroundColorSpan(
						Color.parseColor("#151515")), 0, topicStr.length(),
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			topicSpan.append(span);
			leftContent = leftContent.substring(
					topicStr.length() + topicIndex, leftContent.length());
		}
		// topicIndex is still -1 only when no topic string was handled, in which case the plain
		// text is shown without link handling.
		if (topicIndex >= 0) {
			topicSpan.append(leftContent);
			contentTv.setText(topicSpan);
			// LinkMovementMethod is what makes the click spans respond to taps.
			contentTv.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			contentTv.setText(releaseInfo.postContent);
		}
	}

	/**
	 * Opens the home screen in topic-list mode, passing the topic as JSON and the post's city.
	 */
	public void gotoPostTopic(CompanionTopic topic, String city) {
		Intent intent = new Intent(this, FriendMateHomeActivity.class);
		intent.putExtra("topic", JSONObject.toJSONString(topic));
		intent.putExtra("postListType", EnumPostListType.TOPIC_LIST.getValue());
		intent.putExtra("cityName", city);
		startActivity(intent);
	}

	/**
	 * Only a failed reply-list request needs local recovery: the footer returns to its tappable
	 * state so the page can be asked for again.
	 */
	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		super.onTaskError(request, ex);
		MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		switch (myElongAPI) {
		case getPostReplyInfoList:
			showNoMoreFooterView(true);
			break;
		default:
			break;
		}
	}
}
