/*
 * Drives the hotel-review form: the user gives five star ratings, picks a travel type, sets a
 * nickname or posts anonymously, writes 10 to 500 characters and attaches up to nine local images.
 * Order and hotel data arrive as the "commentData" JSON extra, and a stored draft for that order
 * ID, if any, refills the form. Submit validates the form, then either posts the review or first
 * uploads every image through ImageUploader, whose listener posts the review once the last image
 * succeeds. Network replies come back to onTaskPost, which branches on the request's API value.
 * Failed uploads, failed posts and leaving with edits can save a draft through
 * HotelCommentDraftUtils.
 */
package com.velralio.myelong.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.adapter.CommonImgAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.HotelCommentDraftEntity;
import com.velralio.myelong.entity.HotelCommentImgInfo;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.entity.others.NpsStatisticsInfo;
import com.velralio.myelong.entity.request.CommentScore;
import com.velralio.myelong.entity.request.CreateHotelCommentV2Req;
import com.velralio.myelong.entity.request.EditProfileReq;
import com.velralio.myelong.entity.request.HotelCommentClickedReq;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.ui.AndroidLWavesTextView;
import com.velralio.myelong.ui.CheckableContainer;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.NoUpDownGridView;
import com.velralio.myelong.ui.ObservableYScrollView;
import com.velralio.myelong.ui.ScrollableEditText;
import com.velralio.myelong.ui.SimpleRatingBar;
import com.velralio.myelong.ui.UploadProgressPopupWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.HotelCommentDraftUtils;
import com.velralio.myelong.utils.ImageUploader;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Acts as its own listener for the rating bars and for storage-permission results. Every
 * requestHttp call here asks for a StringResponse, and onTaskPost tells the replies apart by the
 * API value stored in the request option.
 */
public class MyElongHotelCommentFillinActivity extends
		BaseVolleyActivity<IResponse<?>> implements
		SimpleRatingBar.OnRatingChangeListener, ElongPermissions.PermissionCallbacks {

	private final String TAG = "HotelCommentFillinactivity";

	private final String MVT_PAGE_NAME = "userFillingCommentPage";

	/**
	 * Request code passed to ElongPermissions for the storage permission and matched again in
	 * onPermissionsDenied.
	 */
	private final int PERMISSION_REQUEST_STORAGE = 100;

	/**
	 * Caps both the adapter's grid slots and the selector's max_select_count, so the two limits
	 * stay equal.
	 */
	private final int MAX_UPLOAD_IMAGE_AMOUNT = 9;

	/**
	 * Request code for the image selector; onActivityResult ignores results that carry any other
	 * code.
	 */
	private final int REQUEST_IMAGE_SELECTOR = 111;

	private TextView headerTitle;// 头部标题
	private View headerBottomLine;

	private TextView hotelNameView;// 酒店名称title
	private EditTextWithDel userNameView;// 用户昵称
	private ScrollableEditText mCommentInputView;// 点评内容输入框
	private TextView currentCountView;// 当前输入字数统计
	private AndroidLWavesTextView submitView;// 提交按钮

	private NoUpDownGridView imgListGv;// 图片列表grid
	private CommonImgAdapter imgAdapter;// 图片列表adapter
	private TextView uploadTipTv;// 图片提示

	private Context mContext;
	private CommentHotelInfo commentHotelInfo;// 订单点评信息
	private String content;// 点评内容
	/**
	 * Local file paths of the chosen images. The selector result replaces the whole list, onResume
	 * drops paths whose files are gone, and its size is the number of uploads that must succeed
	 * before the review is posted.
	 */
	private List<String> imgList;// 已选中的图片地址
	/**
	 * Stays null until an upload starts; onStart of the upload listener gives it a new list each
	 * time. postComment sends it as ImgList, so a review without images sends null.
	 */
	private List<HotelCommentImgInfo> uploadSuccessImgList;// 上传成功的图片列表

	/**
	 * True when the userInfo lookup failed or returned an empty nickname, and reassigned in
	 * postComment from whether the typed nickname is empty; while it is true, requestSetNickName
	 * sends nothing.
	 */
	private boolean getNikeNameError;// 获取用户昵称是否出错标记
	private CheckedTextView mCheckBox;

	private ObservableYScrollView mScrollView;

	private View mNickNameLyt;

	// 用于上传失败-再点评
	private HotelCommentDraftEntity draftEntity;// 点评草稿
	/**
	 * Created lazily by the first delayed progress update and reused for the rest of the
	 * activity's life.
	 */
	private UploadProgressPopupWindow progressPopupWindow;// 显示进度条

	/**
	 * Carries the 100 ms delayed progress updates; onError clears its queue so a pending update
	 * cannot recreate or retitle the popup after it has been dismissed.
	 */
	private final Handler tipHandler = new Handler();

	/**
	 * Height of the hotel name view, read on window focus; while it is 0 the header fade in
	 * updateHeaderTitleAlpha does nothing.
	 */
	private int titleHeight;

	private SimpleRatingBar mAmenitiesBar;

	private SimpleRatingBar mServiceBar;

	private SimpleRatingBar mLocationBar;

	private SimpleRatingBar mHealthyBar;

	private SimpleRatingBar mValueBar;

	// 旅行方式
	private View travelTypeLayout;
	/**
	 * Each container is a travel-type option; onClick maps it to a numeric code, and
	 * updateTravelTypeShowState checks only the one that matches travelType.
	 */
	private CheckableContainer businessCb;
	private CheckableContainer parentageCb;
	private CheckableContainer coupleCb;
	private CheckableContainer friendCb;
	private CheckableContainer singleCb;
	private CheckableContainer otherCb;
	// 旅行方式选项
	private int travelType = -1;
	// 昵称
	private String mNickName = "";
	// 页面是否已销毁
	private boolean isDestroy;

	/**
	 * back() compares the nickname field's text with this value to decide whether the nickname was
	 * left untouched.
	 */
	private String inputUserName = "";

	// 订单ID
	private String orderId = "";
	// 酒店ID
	private String hotelId = "";
	// 点评分数
	private CommentScore mCommentScore = new CommentScore();

	/**
	 * Built once on the first showBindPhoneDialog call and shown again on later calls rather than
	 * rebuilt.
	 */
	private CustomDialogBuilder bindPhoneDialog;

	/**
	 * imgList must exist before initAdapter hands it to the adapter. The adapter must exist before
	 * initData, because restoring a draft calls imgAdapter.setData.
	 */
	@Override
	protected void initContentView() {
		// ADJUST_RESIZE shrinks the window when the keyboard opens, and the scroll view's
		// layout-change listener in initEvent relies on that shrink to detect the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.myelong_hotel_comment_publish);
		setHeader(R.string.hotel_comment);

		mContext = this;

		// 获取用户昵称
		requestNickName();

		initView();
		imgList = new ArrayList<>();
		initAdapter();
		initEvent();
		initData();

		MVTTools.recordShowEvent(MVT_PAGE_NAME);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from the bind page with the phone number still empty
		// shows the dialog again.
		handleBindPhone();
	}

	// 初始化adapter
	private void initAdapter() {
		// The adapter is built only once; later calls, such as from removeIllegalImage, just
		// refresh the tip and give the adapter the current list.
		if (imgAdapter == null) {
			imgAdapter = new CommonImgAdapter(this, MAX_UPLOAD_IMAGE_AMOUNT);
			imgAdapter.setItemClickListener(itemClickListener);
			imgListGv.setAdapter(imgAdapter);
		}

		updateAddImgTipShowState();

		imgAdapter.setData(imgList);
	}

	private void initView() {
		headerTitle = (TextView) findViewById(R.id.common_head_title);
		headerBottomLine = findViewById(R.id.common_head_bottom_line);

		hotelNameView = (TextView) findViewById(R.id.hotelcomment_publish_hotelname);
		userNameView = (EditTextWithDel) findViewById(R.id.et_comment_username);
		mCommentInputView = (ScrollableEditText) findViewById(R.id.hotelcomment_publish_content);
		travelTypeLayout = findViewById(R.id.ll_travel_type);
		businessCb = (CheckableContainer) findViewById(R.id.cfl_radiobutton_business);
		parentageCb = (CheckableContainer) findViewById(R.id.cfl_radiobutton_with_child);
		coupleCb = (CheckableContainer) findViewById(R.id.cfl_radiobutton_couple);
		friendCb = (CheckableContainer) findViewById(R.id.cfl_radiobutton_team);
		singleCb = (CheckableContainer) findViewById(R.id.cfl_radiobutton_single);
		otherCb = (CheckableContainer) findViewById(R.id.cfl_radiobutton_other);

		imgListGv = (NoUpDownGridView) findViewById(R.id.gv_hotel_comment);
		submitView = (AndroidLWavesTextView) findViewById(R.id.hotelcomment_publish_submit);
		currentCountView = (TextView) findViewById(R.id.comment_content_currentnum);

		mNickNameLyt = findViewById(R.id.myelong_hotel_comment_publish_rlyt_nickname);
		mCheckBox = (CheckedTextView) findViewById(R.id.myelong_hotel_comment_publish_checkbox);
		mScrollView = (ObservableYScrollView) findViewById(R.id.hotel_comment_first_step_scrollview);

		// 点评打分
		mAmenitiesBar = (SimpleRatingBar) findViewById(R.id.ratingBar_amenities);
		mServiceBar = (SimpleRatingBar) findViewById(R.id.ratingBar_service);
		mLocationBar = (SimpleRatingBar) findViewById(R.id.ratingBar_location);
		mHealthyBar = (SimpleRatingBar) findViewById(R.id.ratingBar_healthy);
		mValueBar = (SimpleRatingBar) findViewById(R.id.ratingBar_value);

		// 图片提示
		uploadTipTv = (TextView) findViewById(R.id.tv_hotel_comment_fillin_upload_tip);
	}

	private void setImgTipsLayoutMargin(int columnWidth) {
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) uploadTipTv
				.getLayoutParams();
		// Moves the tip right by one grid column plus 12 dp. If 12 dp is 36 px and a column is 235
		// px wide, the left margin becomes 271 px.
		param.leftMargin = MyElongUtils.dip2px(this, 12) + columnWidth;
		uploadTipTv.setLayoutParams(param);
	}

	/**
	 * 初始化事件监听
	 */
	private void initEvent() {
		mCommentInputView.addTextChangedListener(new MyTextWatcher());
		submitView.setOnClickListener(this);
		mCheckBox.setOnClickListener(this);
		businessCb.setOnClickListener(this);
		parentageCb.setOnClickListener(this);
		coupleCb.setOnClickListener(this);
		friendCb.setOnClickListener(this);
		singleCb.setOnClickListener(this);
		otherCb.setOnClickListener(this);
		mAmenitiesBar.setOnRatingBarChangeListener(this);
		mServiceBar.setOnRatingBarChangeListener(this);
		mLocationBar.setOnRatingBarChangeListener(this);
		mHealthyBar.setOnRatingBarChangeListener(this);
		mValueBar.setOnRatingBarChangeListener(this);

		// 根据grid宽度计算图片尺寸及提示文案的位置
		imgListGv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					public void onGlobalLayout() {
						imgListGv.getHeight();
						int numCount = imgListGv.getNumColumns();
						int columnSpace = imgListGv.getHorizontalSpacing();
						int columnWidth = (imgListGv.getWidth() - (numCount - 1)
								* columnSpace) / numCount;
						imgAdapter.setItemSize(columnWidth);
						setImgTipsLayoutMargin(columnWidth);
						// removeOnGlobalLayoutListener exists only from API 16; older devices use
						// the deprecated removeGlobalOnLayoutListener name.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							imgListGv.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							imgListGv.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});

		// Hides the top hotel info while the keyboard is open and shows it again when the keyboard
		// closes.
		KeyboardVisibilityEvent.setEventListener(this,
				new KeyboardVisibilityEventListener() {
					@Override
					public void onVisibilityChanged(boolean isOpen) {
						updateTopInfoShowState(!isOpen);
					}
				});

		mScrollView.setOnScrollListener(new ObservableYScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				updateHeaderTitleAlpha(scrollY);
			}
		});

		// 键盘弹出时滚动回顶部
		mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// A bottom edge that rises by more than a quarter of the screen height counts as
				// the keyboard opening; on a 1920 px tall display the threshold is 480 px. The
				// scroll reset is posted so it runs after the current layout pass.
				int defaultHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getHeight();
				int mKeyHeight = defaultHeight / 4;
				int height = oldBottom - bottom;
				if (height > mKeyHeight) {
					mScrollView.post(new Runnable() {
						@Override
						public void run() {
							mScrollView.scrollTo(0, 0);
						}
					});
				}
			}
		});
	}

	/**
	 * 根据滚动距离更新头部标题透明度
	 */
	private void updateHeaderTitleAlpha(int scrollY) {
		// Fades only when the title height is known and the top info is shown. Alpha equals
		// scrollY / titleHeight; with titleHeight 120 and scrollY 30, alpha is 1 − 90/120 = 0.25.
		// Past titleHeight, the header is fully opaque.
		if (titleHeight > 0
				&& findViewById(R.id.ll_top_info).getVisibility() == View.VISIBLE) {
			if (scrollY > titleHeight) {
				headerTitle.setAlpha(1);
				headerBottomLine.setAlpha(1);
			} else {
				float alpha = 1.0F - (float) (titleHeight - scrollY) / titleHeight;
				headerTitle.setAlpha(alpha);
				headerBottomLine.setAlpha(alpha);
			}
		}
	}

	/**
	 * 显示或隐藏顶部酒店信息
	 */
	private void updateTopInfoShowState(boolean isShow) {
		// Showing is posted so the scroll to the bottom uses the height after the info block
		// becomes visible. Hiding resets the scroll to the top and leaves the header title fully
		// opaque.
		if (isShow) {
			findViewById(R.id.ll_top_info).setVisibility(View.VISIBLE);
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.scrollTo(0, mScrollView.getHeight());
					headerTitle.setAlpha(1);
				}
			});
		} else {
			findViewById(R.id.ll_top_info).setVisibility(View.GONE);
			headerTitle.setAlpha(1);
			mScrollView.setScrollY(0);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The header starts invisible, and updateHeaderTitleAlpha fades it in as the page scrolls.
		headerTitle.setAlpha(0);
		headerBottomLine.setAlpha(0);
		headerBottomLine.setVisibility(View.VISIBLE);
		// 判断是否显示昵称
		mNickName = User.getInstance().getNickName();
		if (!StringUtils.isEmpty(mNickName)) {
			mNickNameLyt.setVisibility(View.GONE);
		} else {
			mNickNameLyt.setVisibility(View.VISIBLE);
		}

		// 获取上一页面携带的点评信息
		String jsonStr = getIntent().getStringExtra("commentData");
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				commentHotelInfo = JSONObject.parseObject(jsonStr,
						CommentHotelInfo.class);
				// The draft screens hand over the draft itself: its order and hotel are read from it.
				if (commentHotelInfo != null && getIntent().getBooleanExtra("isHasDraft", false)) {
					// The same string is read a second time as a draft entity, and its nested
					// comment's order ID and hotel ID, plus its hotel name, replace the values
					// just parsed.
					HotelCommentDraftEntity draft = JSONObject.parseObject(jsonStr, HotelCommentDraftEntity.class);
					commentHotelInfo.OrderID = draft.getHotelComment().OrderId;
					commentHotelInfo.HotelId = draft.getHotelComment().HotelId;
					commentHotelInfo.HotelName = draft.getHotelName();
				}
			} catch (Exception e) {
				LogWriter.sendCrashLogToServer(e, 0);
			}
			if (commentHotelInfo != null) {
				hotelNameView.setText(commentHotelInfo.HotelName);
				headerTitle.setText(commentHotelInfo.HotelName);
				// 判断草稿中是否有数据，有则取出显示页面上
				draftEntity = HotelCommentDraftUtils.getInstance(this).get(
						commentHotelInfo.OrderID);
				// A stored draft for this order takes precedence. Only when there is no draft is
				// the order marked as read (for ClickStatus 1) and the form filled from the order
				// info.
				if (draftEntity != null) {
					setViewWithDraftData();
				} else {
					// 标注订单未读状态为已读
					if (commentHotelInfo.ClickStatus == 1) {
						// Set before the call because updateOrderReadStatus reads the field rather
						// than taking the ID as an argument.
						orderId = commentHotelInfo.OrderID;
						updateOrderReadStatus(commentHotelInfo.businessType);
					}
					setViewWithCommentHotelInfo();
				}
			}
		}

		// Recomputed here because restoring a draft may have brought images back.
		updateAddImgTipShowState();

		// The reply sets the tip text in processUploadTipResponse.
		requestContentResource();
	}

	private void setViewWithCommentHotelInfo() {
		// These two fields feed both the image-upload parameters and the create request; without
		// this or a draft they stay empty.
		orderId = commentHotelInfo.OrderID;
		hotelId = commentHotelInfo.HotelId;
		hotelNameView.setText(commentHotelInfo.HotelName);
		headerTitle.setText(commentHotelInfo.HotelName);
	}

	/**
	 * A travelType of -1 in the draft means no option was picked, so the checkboxes stay
	 * unchecked. mCommentScore is rebuilt as a new object so later rating changes do not also
	 * change the draft copy that isChanged compares against.
	 */
	private void setViewWithDraftData() {
		if (draftEntity.getHotelComment() != null) {
			orderId = draftEntity.getHotelComment().OrderId;
			hotelId = draftEntity.getHotelComment().HotelId;
			userNameView.setText(draftEntity.getHotelComment().NickName + "");
			mCommentInputView.setText(draftEntity.getHotelComment().Content);
			if (draftEntity.getHotelComment().travelType != -1) {
				travelType = draftEntity.getHotelComment().travelType;
				updateTravelTypeShowState();
			}
			if (draftEntity.getHotelComment().commentScore != null) {
				mAmenitiesBar
						.setRating(draftEntity.getHotelComment().commentScore.facilityScore);
				mServiceBar
						.setRating(draftEntity.getHotelComment().commentScore.serviceScore);
				mHealthyBar
						.setRating(draftEntity.getHotelComment().commentScore.sanitationScore);
				mLocationBar
						.setRating(draftEntity.getHotelComment().commentScore.positionScore);
				mValueBar
						.setRating(draftEntity.getHotelComment().commentScore.costScore);
				mCommentScore = new CommentScore();
				mCommentScore.facilityScore = draftEntity.getHotelComment().commentScore.facilityScore;
				mCommentScore.serviceScore = draftEntity.getHotelComment().commentScore.serviceScore;
				mCommentScore.sanitationScore = draftEntity.getHotelComment().commentScore.sanitationScore;
				mCommentScore.positionScore = draftEntity.getHotelComment().commentScore.positionScore;
				mCommentScore.costScore = draftEntity.getHotelComment().commentScore.costScore;
			}
		}

		List<String> imgUrls = draftEntity.getImages();
		if (imgUrls != null) {
			// Cloned for the same reason: later edits to imgList must not reach the draft's own
			// list, which isChanged compares path by path.
			imgList = (ArrayList<String>) ((ArrayList<String>) imgUrls).clone();
			imgAdapter.setData(imgList);
		}
	}

	@Override
	public void onClick(View v) {
		// Returns before the base class handles the click when isWindowLocked reports true or
		// there is no view.
		if (isWindowLocked() || v == null) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		// Travel-type codes: business 4, with child 1, couple 2, team 3, single 5, other 0; -1
		// means none chosen. updateTravelTypeShowState and getTravelTypeById read the same codes.
		case R.id.cfl_radiobutton_business:
			travelType = 4;
			updateTravelTypeShowState();
			break;
		case R.id.cfl_radiobutton_with_child:
			travelType = 1;
			updateTravelTypeShowState();
			break;
		case R.id.cfl_radiobutton_couple:
			travelType = 2;
			updateTravelTypeShowState();
			break;
		case R.id.cfl_radiobutton_team:
			travelType = 3;
			updateTravelTypeShowState();
			break;
		case R.id.cfl_radiobutton_single:
			travelType = 5;
			updateTravelTypeShowState();
			break;
		case R.id.cfl_radiobutton_other:
			travelType = 0;
			updateTravelTypeShowState();
			break;

		case R.id.myelong_hotel_comment_publish_checkbox:
			boolean isCheck = mCheckBox.isChecked();
			// Toggles the anonymous box by hand. While it is checked, validation accepts an empty
			// nickname and postComment replaces the nickname.
			mCheckBox.setChecked(isCheck ? false : true);
			break;
		case R.id.hotelcomment_publish_submit:// 提交点评
			// Checked before validation, so an offline submit only shows a toast and records no
			// click.
			if (!NetUtils.isNetworkReady(this)) {
				DialogUtils.showToast(this,
						R.string.hotel_comment_network_error, true);
			} else {
				validateData();
				MVTTools.recordClickEvent(MVT_PAGE_NAME, "submit");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 关闭软键盘
	 */
	public void HideKeyboard(View v) {
		// Hides the keyboard through the view's application window token, and only when the input
		// method reports itself active.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 开启软键盘
	 */
	public void showKeyboard(View v) {
		// Asks for the keyboard with SHOW_FORCED, and only when the input method is active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 数据校验
	 */
	private void validateData() {
		// Checks run in order and stop at the first failure with a toast: all ratings, travel
		// type, nickname (only when the field shows and anonymous is off), non-empty text, then
		// trimmed length. The length must be 10 to 500 inclusive, so 9 characters fail and 10
		// pass. With images, the review is posted later by the upload listener; without images it
		// is posted here.
		if (!mCommentScore.isAllFill()) {
			DialogUtils.showToast(this, "请选择酒店评分", true);
		} else if (-1 == travelType) {
			DialogUtils.showToast(this,
					getString(R.string.hotel_comment_travel_type_not_choose),
					true);
		} else if (mNickNameLyt.getVisibility() == View.VISIBLE
				&& "".equals(userNameView.getText().toString().trim())
				&& !mCheckBox.isChecked()) {
			// 未填写昵称
			DialogUtils.showToast(this, "请输入昵称", true);
		} else if (StringUtils.isEmpty(mCommentInputView.getText().toString()
				.trim())) {
			DialogUtils.showToast(this,
					getString(R.string.hotelcomment_publish_inputhint_empty),
					true);
		} else if ((mCommentInputView.getText().toString().trim().length() > 500 || mCommentInputView
				.getText().toString().trim().length() < 10)) {
			DialogUtils.showToast(this,
					getString(R.string.hotelcomment_publish_inputhint_lenght),
					true);
		} else {
			content = mCommentInputView.getText().toString().trim();
			if (imgList != null && imgList.size() > 0) {
				requestUploadImage();
			} else {
				postComment();
			}
		}
	}

	/**
	 * 上传所选中的图片
	 */
	private void requestUploadImage() {
		if (imgList != null && imgList.size() > 0) {
			// A new random session ID is made on each submit attempt, so a retry is a separate
			// upload session.
			String sessionId = UUID.randomUUID().toString();
			JSONObject params = new JSONObject();
			params.put("cardNo", User.getInstance().getCardNo() + "");
			params.put("orderId", orderId);
			params.put("hotelId", hotelId);
			params.put("deviceId", Utils.getDeviceID(this));
			params.put("sessionId", sessionId);

			String serverUrl = AppConstants.SERVER_URL_MTOOLS + "uploadHotelCommentImgV2";
			ImageUploader.get().setServerUrl(serverUrl).setJsonParams(params)
					.setImages(imgList).setUploadListener(uploadListener)
					.launch();
		}
	}

	/**
	 * 图片上传不成功时，显示保存草稿提示并返回上一级
	 */
	protected void saveDraftAndBack() {
		// A draft is saved only when the order has an ID. The positive button saves it if allowed
		// and closes the page.
		DialogUtils.showInfo(this, "图片上传失败",
				isShowSaveDraftTip() ? "已保存草稿" : null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// 没点评成功，保存草稿
							if (isShowSaveDraftTip()) {
								saveCommentDraft();
							}
							backToLastPage();
						}
					}
				});
	}

	/**
	 * 标注订单未读状态为已读
	 */
	private void updateOrderReadStatus(String businessType) {
		// A one-way marker request. Its reply falls into the default branch of onTaskPost, and any
		// exception while building it is only logged.
		try {
			HotelCommentClickedReq req = new HotelCommentClickedReq();
			req.orderId = orderId;
			req.cardNo = User.getInstance().getCardNo() + "";
			req.businessType = businessType;
			requestHttp(req, MyElongAPI.hotelCommentClicked,
					StringResponse.class, false);
		} catch (Exception e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	/**
	 * 提交点评
	 */
	protected void postComment() {
		// If commentHotelInfo is null, reading businessType throws. The catch only logs it, so no
		// request is sent.
		try {
			CreateHotelCommentV2Req req = new CreateHotelCommentV2Req();
			req.CardNo = User.getInstance().getCardNo() + "";
			req.HotelId = hotelId;
			req.Content = content;

			// 已有用户昵称
			if (mNickNameLyt.getVisibility() == View.GONE) {
				req.NickName = mNickName;
			} else {
				// 填写了用户昵称
				req.NickName = userNameView.getText().toString().trim();
			}

			// 昵称输入框可见时，同步设置用户昵称
			if (mNickNameLyt.getVisibility() == View.VISIBLE) {
				String tempNickName = userNameView.getText().toString();
				// This overwrites any earlier userInfo failure flag, so the profile update is
				// skipped only when the typed nickname is empty.
				getNikeNameError = StringUtils.isEmpty(tempNickName);
				requestSetNickName(req.NickName);
			}

			// 匿名点评，使用会员卡号后四位作为昵称
			if (mCheckBox.isChecked()) {
				String cardNo = User.getInstance().getCardNo() + "";
				// An anonymous review uses the prefix plus the card's last four digits: card
				// 123456789 gives the prefix plus "6789". A card shorter than four characters is
				// used whole.
				if (cardNo.length() >= 4) {
					req.NickName = "会员"
							+ cardNo.substring(cardNo.length() - 4,
									cardNo.length());
				} else {
					req.NickName = "会员" + cardNo;
				}
			}
			// 酒店分数
			req.commentScore = mCommentScore;
			req.OrderId = orderId;
			// Room fields are sent blank and the check-in date as null.
			req.RoomTypeId = "";
			req.RoomTypeName = "";
			req.CheckinDate = null;
			req.ImgList = uploadSuccessImgList;
			req.travelType = travelType;
			req.businessType = commentHotelInfo.businessType;
			req.isAttachOrder = commentHotelInfo.isAttachOrder;
			requestHttp(req, MyElongAPI.createHotelCommentV2,
					StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	public void requestNickName() {
		// The reply, handled in the userInfo branch of onTaskPost, decides whether the nickname
		// field is shown.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("cardNo", User.getInstance().getCardNo() + "");
		RequestOption req = new RequestOption();
		req.setJsonParam(jsonParam);
		requestHttp(req, MyElongAPI.userInfo, StringResponse.class, true);
	}

	public void requestSetNickName(String nickName) {
		// Sends the edit request without waiting for it; its reply reaches the default branch of
		// onTaskPost.
		if (getNikeNameError) {
			return;
		}
		EditProfileReq req = new EditProfileReq();
		req.nickName = nickName;
		req.cardNo = User.getInstance().getCardNo() + "";
		requestHttp(req, MyElongAPI.editProfile, StringResponse.class, false);
	}

	/**
	 * 请求点评后头部提醒相关内容
	 */
	private void requestContentResource() {
		// Fixed parameters select the top content slot of the submit page; the reply fills the
		// upload tip.
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("productLine", "Android");
		param.put("channel", "MyElong");
		param.put("page", "commentsSubmitPage");
		param.put("positionId", "top");
		option.setJsonParam(param);
		requestHttp(option, MyElongAPI.contentResource, StringResponse.class,
				false);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		// Replies are dropped while isDestroy is set, which is between onSaveInstanceState and the
		// next onResume, and after onDestroy.
		if (isDestroy) {
			return;
		}
		super.onTaskPost(request, t);
		if (t == null) {
			return;
		}
		JSONObject result;
		try {
			// The cast holds because every request here asks for StringResponse. Content that is
			// not valid JSON is logged and ends handling.
			result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}
		MyElongAPI currentApi = (MyElongAPI) request.getRequestOption()
				.getHusky();

		// Create failures are handled before the switch. ErrorCode "10040" opens the bind-phone
		// dialog; any other error shows the failure dialog, which may save a draft before leaving.
		if (currentApi.equals(MyElongAPI.createHotelCommentV2)
				&& result.getBooleanValue("IsError")) {
			if ("10040".equals(result.getString("ErrorCode"))) {
				showBindPhoneDialog();
			} else {
				DialogUtils.showInfo(
						MyElongHotelCommentFillinActivity.this,
						"点评提交失败",
						isShowSaveDraftTip() ? "已保存草稿" : null,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// 没点评成功，保存草稿
									if (isShowSaveDraftTip()) {
										saveCommentDraft();
									}
									backToLastPage();
								}
							}
						});
			}
			return;
		}
		switch (currentApi) {
		case createHotelCommentV2:
			// On success, the draft for this order is deleted, the success page opens with the
			// picture count and trimmed word count, and the page sets RESULT_OK and closes.
			HotelCommentDraftUtils.getInstance(this).remove(orderId);
			Intent intent = new Intent(MyElongHotelCommentFillinActivity.this,
					MyElongHotelCommentSuccessActivity.class);
			if (imgList != null && imgList.size() > 0) {
				intent.putExtra("pictureNum", imgList.size());
			} else {
				intent.putExtra("pictureNum", 0);
			}
			intent.putExtra("commentsWordsNum", mCommentInputView.getText()
					.toString().trim().length());

			try {
				CreateHotelCommentV2Req requestOption = (CreateHotelCommentV2Req) request
						.getRequestOption();
				if (requestOption != null) {
					NpsStatisticsInfo info = new NpsStatisticsInfo();
					info.orderNo = requestOption.OrderId;
					info.hotelId = requestOption.HotelId;
					info.commentContent = requestOption.Content;
					info.identity = getTravelTypeById(requestOption.travelType);
					if (requestOption.commentScore != null) {
						// Scores are joined with '#' in the order facility, service, sanitation,
						// position, cost; for example, 5#4#4#3#5.
						info.ratings = requestOption.commentScore.facilityScore
								+ "#"
								+ requestOption.commentScore.serviceScore
								+ "#"
								+ requestOption.commentScore.sanitationScore
								+ "#"
								+ requestOption.commentScore.positionScore
								+ "#" + requestOption.commentScore.costScore;
					}

					String jsonString = JSONObject.toJSONString(info);
					intent.putExtra("NpsStatisticsInfo", jsonString);
				}
			} catch (JSONException e) {
				LogWriter.logException(TAG, -2, e);
			}

			startActivity(intent);
			setResult(RESULT_OK);
			backToLastPage();
			break;
		case userInfo:
			// The nickname field is shown whenever the nickname ends up empty, whether the reply
			// failed the check or carried no name.
			if (checkNetworkResponse(result)) {
				mNickName = result.getString("NickName");
				if (StringUtils.isEmpty(mNickName)) {
					getNikeNameError = true;
					mNickName = "";
				}
			} else {
				getNikeNameError = true;
			}

			if (!StringUtils.isEmpty(mNickName)) {
				mNickNameLyt.setVisibility(View.GONE);
			} else {
				mNickNameLyt.setVisibility(View.VISIBLE);
			}
			break;
		case contentResource:
			processUploadTipResponse(result);
			break;
		default:
			break;
		}
	}

	// 解析并显示点评页头部相关文案
	private void processUploadTipResponse(JSONObject result) {
		// Shows the first content entry's text. A missing reply, a parse failure, an error flag or
		// an empty list or text clears the tip instead.
		if (result == null) {
			return;
		}
		ContentResourceResponse response = null;
		try {
			response = JSONObject.parseObject(result.toJSONString(),
					ContentResourceResponse.class);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
		if (response == null || response.IsError
				|| response.contentList == null
				|| response.contentList.size() < 1
				|| StringUtils.isEmpty(response.contentList.get(0).content)) {
			uploadTipTv.setText("");
			return;
		}

		uploadTipTv.setText(response.contentList.get(0).content);
	}

	/**
	 * 移除非法图片
	 */
	private void removeIllegalImage() {
		// Runs on every resume. If 3 paths were chosen and one file was deleted meanwhile, 2
		// remain, a notice appears and the adapter is refreshed; if nothing was removed, nothing
		// is shown.
		if (imgList != null && imgList.size() > 0) {
			int originalSize = imgList.size();
			Iterator<String> iterator = imgList.iterator();
			while (iterator.hasNext()) {
				File file = new File(iterator.next());
				if (!file.exists()) {
					iterator.remove();
				}
			}
			int currSize = imgList.size();
			if (currSize < originalSize) {
				DialogUtils.showInfo(this, "您有图片在相册中被删除", null);
				initAdapter();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the reset in onResume, so network replies arriving while the state is saved
		// are ignored by onTaskPost.
		isDestroy = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;

		removeIllegalImage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	private void updateTravelTypeShowState() {
		// Clears all six options and then checks only the one matching the code; -1 or any unknown
		// code leaves all unchecked.
		resetTravelTypeShowState();
		switch (travelType) {
		case 0:
			otherCb.setChecked(true);
			break;
		case 1:
			parentageCb.setChecked(true);
			break;
		case 2:
			coupleCb.setChecked(true);
			break;
		case 3:
			friendCb.setChecked(true);
			break;
		case 4:
			businessCb.setChecked(true);
			break;
		case 5:
			singleCb.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the name sent as the identity in the NPS info; an unknown code gives an empty string.
	 */
	public String getTravelTypeById(int id) {
		return id == 0 ? "其他类型" : id == 1 ? "家庭亲子" : id == 2 ? "情侣出行"
				: id == 3 ? "朋友团体" : id == 4 ? "商务出差"
						: id == 5 ? "独自出行" : "";
	}

	private void resetTravelTypeShowState() {
		otherCb.setChecked(false);
		parentageCb.setChecked(false);
		coupleCb.setChecked(false);
		friendCb.setChecked(false);
		businessCb.setChecked(false);
		singleCb.setChecked(false);
	}

	CommonImgAdapter.ItemClickListener itemClickListener = new CommonImgAdapter.ItemClickListener() {

		@Override
		public void deleteItem(String imgPath) {
			// 去掉图片list中的选中图片信息
			imgList.remove(imgPath);

			updateAddImgTipShowState();

			imgAdapter.setData(imgList);

		}

		@Override
		public void selectImage() {
			if (!isWindowLocked()) {
				selectLocalImage();
			}
		}

		@Override
		public void showBigImage(int position) {
			// Without storage permission, this only asks for it; onPermissionsGranted does
			// nothing, so the user must tap again after granting.
			if (hasStoragePermission()) {
				try {
					List<ImageInfoEntity> bigImageList = new ArrayList<>();
					for (String path : imgList) {
						ImageInfoEntity entity = new ImageInfoEntity();
						entity.setImagePath("file://" + path);
						bigImageList.add(entity);
					}

					Intent photoIntent = new Intent(
							MyElongHotelCommentFillinActivity.this,
							PhotosWithDiscriptionActivity.class);
					photoIntent.putExtra("idx", position);
					photoIntent.putExtra("imageList",
							JSONObject.toJSONString(bigImageList));
					startActivity(photoIntent);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			} else {
				ElongPermissions.requestPermissions(
						MyElongHotelCommentFillinActivity.this,
						getString(R.string.request_permission_storage),
						PERMISSION_REQUEST_STORAGE,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_SELECTOR
				&& data != null) {
			// The selector was given the current list as default_list, so its result replaces
			// imgList rather than adding to it.
			imgList = data.getStringArrayListExtra("select_result");
			updateAddImgTipShowState();
			imgAdapter.setData(imgList);

			// 滚动到底部并显示头部标题
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.scrollTo(0, mScrollView.getHeight());
					headerTitle.setAlpha(1);
				}
			});
		}
	}

	@Override
	public void back() {
		// Each flag is true when its field is still at its starting value. With no draft and every
		// field untouched, the page closes without asking.
		boolean isTextModify = StringUtils.isEmpty(mCommentInputView.getText()
				.toString().trim());
		boolean isImageModify = (imgList != null && imgList.size() == 0);
		boolean isNickNameModify = inputUserName.equals(userNameView.getText()
				.toString());
		boolean isTravelTypeModify = travelType == -1;
		boolean isScroceModify = mCommentScore.isNonFill();
		if (draftEntity == null && isTextModify && isImageModify
				&& isNickNameModify && isTravelTypeModify && isScroceModify) {
			super.back();
			return;
		}

		// Otherwise, the save prompt appears only when isChanged reports an edit and the order has
		// an ID.
		if (isChanged() && isShowSaveDraftTip()) {
			showCommentDraftDialogWhenBack();
		} else {
			super.back();
		}
	}

	public void backToLastPage() {
		// Calls the base back directly, skipping the draft check in back(); the dialogs and the
		// success path use it.
		super.back();
	}

	private boolean isChanged() {
		// Without a draft, this always reports a change. With a draft, it compares the nickname
		// and content (a null draft value is first replaced by ""), travel type, score equality,
		// image count and then each path in order, so a draft [a, b] against a current [b, a]
		// counts as changed.
		if (draftEntity != null && draftEntity.getHotelComment() != null) {

			if (StringUtils.isEmpty(draftEntity.getHotelComment().NickName)) {
				draftEntity.getHotelComment().NickName = "";
			}
			if (!draftEntity.getHotelComment().NickName.equals(userNameView
					.getText().toString())) {
				return true;
			}

			if (StringUtils.isEmpty(draftEntity.getHotelComment().Content)) {
				draftEntity.getHotelComment().Content = "";
			}
			if (!draftEntity.getHotelComment().Content
					.equals(mCommentInputView.getText().toString())) {
				return true;
			}

			if (draftEntity.getHotelComment().travelType != travelType) {
				return true;
			}

			if (draftEntity.getHotelComment().commentScore == null
					|| !draftEntity.getHotelComment().commentScore
							.equals(mCommentScore)) {
				return true;
			}

			if (imgList != null
					&& (draftEntity.getImages() == null ? 0 : draftEntity.getImages().size()) != imgList.size()) {
				return true;
			}

			if (imgList != null) {
				for (int i = 0; i < imgList.size(); i++) {
					if (!imgList.get(i).equals(draftEntity.getImages().get(i))) {
						return true;
					}
				}
			}
		} else {
			return true;
		}
		return false;
	}

	private void showCommentDraftDialogWhenBack() {
		// Either button leaves the page; only the positive button saves a draft first.
		String infos = "点评未提交，是否保存草稿？";
		DialogUtils.showConfirmDialog(this,
				getString(R.string.order_fail_title), infos,
				R.string.confirm, R.string.cancel, false,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							saveCommentDraft();
						}
						backToLastPage();
					}
				});
	}

	private boolean saveCommentDraft() {
		// 添加记录到SP
		if (draftEntity == null) {
			draftEntity = new HotelCommentDraftEntity();
		}
		if (commentHotelInfo != null) {
			draftEntity.getHotelComment().HotelId = commentHotelInfo.HotelId;
			draftEntity.getHotelComment().OrderId = commentHotelInfo.OrderID;
		}

		draftEntity.setHotelName(hotelNameView.getText().toString());
		draftEntity.getHotelComment().NickName = userNameView.getText()
				.toString();
		draftEntity.getHotelComment().Content = mCommentInputView.getText()
				.toString();
		draftEntity.getHotelComment().CardNo = User.getInstance().getCardNo()
				+ "";
		// Both branches clear the upload flag and the uploaded-image info, so a draft never keeps
		// server image results and a later submit uploads again. The images entry is the imgList
		// object itself, not a copy.
		if (imgList.size() > 0) {
			draftEntity.setImages(imgList);
			draftEntity.setIsAlreadyUpload(null);
			draftEntity.setCommentImgInfos(null);
		} else {
			draftEntity.setImages(null);
			draftEntity.setIsAlreadyUpload(null);
			draftEntity.setCommentImgInfos(null);
		}
		draftEntity.getHotelComment().travelType = travelType;
		draftEntity.getHotelComment().commentScore = mCommentScore;
		return HotelCommentDraftUtils.getInstance(this).add(draftEntity);
	}

	@Override
	public void onRatingChanged(SimpleRatingBar ratingBar, float rating) {
		// A rating of 0 is pushed back to 1, so a touched bar never stays empty. The float is then
		// truncated, for example 3.5 becomes 3.
		if (rating == 0) {
			ratingBar.setRating(1);
			rating = 1;
		}

		switch (ratingBar.getId()) {
		case R.id.ratingBar_amenities:
			mCommentScore.facilityScore = (int) rating;
			break;
		case R.id.ratingBar_service:
			mCommentScore.serviceScore = (int) rating;
			break;
		case R.id.ratingBar_healthy:
			mCommentScore.sanitationScore = (int) rating;
			break;
		case R.id.ratingBar_location:
			mCommentScore.positionScore = (int) rating;
			break;
		case R.id.ratingBar_value:
			mCommentScore.costScore = (int) rating;
			break;
		default:
			break;
		}

		// The travel-type section appears once, the first time isAllFill reports all five scores
		// set.
		if (travelTypeLayout.getVisibility() == View.GONE
				&& mCommentScore.isAllFill()) {
			showTravelTypeAnimation();
		}
	}

	private void showTravelTypeAnimation() {
		// Made visible first so that the posted runnable can read a measured height for the
		// animation.
		travelTypeLayout.setVisibility(View.VISIBLE);
		travelTypeLayout.post(new Runnable() {
			@Override
			public void run() {
				int height = travelTypeLayout.getHeight();
				ValueAnimator animator = createDropAnimator(travelTypeLayout,
						24, height);
				animator.setDuration(1000);
				animator.start();
			}
		});
	}

	private ValueAnimator createDropAnimator(final View view, int actualMargin,
			final int height) {
		// Animates 0 to margin + height and sets the top margin to value − height. With height 300
		// and margin 24, the top margin runs from −300 to 24, sliding the view down into place;
		// the 24 is in raw pixels.
		ValueAnimator animator = ValueAnimator
				.ofInt(0, actualMargin + height);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (int) valueAnimator.getAnimatedValue();
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				lp.setMargins(lp.leftMargin, value - height, lp.rightMargin,
						lp.bottomMargin);
				view.setLayoutParams(lp);
			}
		});
		return animator;
	}

	private boolean isShowSaveDraftTip() {
		// Drafts are stored under the order ID, so without one nothing can be saved or offered.
		return commentHotelInfo != null
				&& !StringUtils.isEmpty(commentHotelInfo.OrderID);
	}

	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The counter turns red from 485 trimmed characters: 484 stays gray and 485 is red.
			if (mCommentInputView.getText().toString().trim().length() < 485) {
				currentCountView.setTextColor(getResources().getColor(
						R.color.common_dark_gray));
			} else {
				currentCountView.setTextColor(getResources().getColor(
						R.color.red));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 展示当前的输入字数
			int number = mCommentInputView.getText().toString().trim().length();
			// Shows the trimmed length against the 500 limit that validateData enforces.
			currentCountView.setText(number + "/" + 500);
		}

	}

	private void selectLocalImage() {
		// Opens the multi-select picker with the current paths preselected. Without storage
		// permission, it only requests the permission.
		if (hasStoragePermission()) {
			Intent intent = new Intent(
					MyElongHotelCommentFillinActivity.this,
					MultiImageSelectorActivity.class);
			intent.putExtra("select_count_mode", 1);
			intent.putExtra("max_select_count", MAX_UPLOAD_IMAGE_AMOUNT);
			intent.putExtra("show_camera", true);
			intent.putStringArrayListExtra("default_list",
					(ArrayList<String>) imgList);
			startActivityForResult(intent, REQUEST_IMAGE_SELECTOR);
		} else {
			ElongPermissions.requestPermissions(
					MyElongHotelCommentFillinActivity.this,
					getString(R.string.request_permission_storage),
					PERMISSION_REQUEST_STORAGE,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// View heights are 0 before layout; reading on focus gives the measured height that
			// the header fade uses.
			titleHeight = hotelNameView.getHeight();
		}
	}

	// 图片上传回调
	ImageUploader.OnUploadListener uploadListener = new ImageUploader.OnUploadListener() {

		@Override
		public void onStart() {
			updateUploadProgressTip("开始上传图片");
			uploadSuccessImgList = new ArrayList<>();
		}

		@Override
		public void onSuccess(JSONObject result) {
			try {
				HotelCommentImgInfo imageResult = JSONObject.parseObject(
						result.getJSONObject("ImgInfo").toJSONString(),
						HotelCommentImgInfo.class);
				if (imageResult != null) {
					uploadSuccessImgList.add(imageResult);

					if (imgList.size() == uploadSuccessImgList.size()) {
						DialogUtils.showToast(
								MyElongHotelCommentFillinActivity.this,
								"已完成图片上传,正在提交点评", false);
						if (progressPopupWindow != null) {
							progressPopupWindow.dismissWindow();
						}
						postComment();
					} else {
						updateUploadProgressTip("已上传图片"
								+ uploadSuccessImgList.size() + "/"
								+ imgList.size());
					}
				} else {
					onError(null, null);
				}
			} catch (Exception e) {
				onError(e, null);
			}
		}

		@Override
		public void onError(Throwable e, String errorMsg) {
			tipHandler.removeCallbacksAndMessages(null);
			if (progressPopupWindow != null) {
				progressPopupWindow.dismissWindow();
			}
			saveDraftAndBack();
		}
	};

	private void updateAddImgTipShowState() {
		// The tip shows only while no image is chosen.
		if (imgList != null && imgList.size() >= 1) {
			uploadTipTv.setVisibility(View.GONE);
		} else {
			uploadTipTv.setVisibility(View.VISIBLE);
		}
	}

	private void updateUploadProgressTip(final String uploadTip) {
		// Each update runs 100 ms later and reuses the popup, creating it on the first run.
		tipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressPopupWindow == null) {
					progressPopupWindow = new UploadProgressPopupWindow(
							MyElongHotelCommentFillinActivity.this);
				}
				progressPopupWindow.setProgressText(uploadTip);
			}
		}, 100);
	}

	// 处理绑定手机号
	private void handleBindPhone() {
		// Asks for a phone binding whenever the user has no phone number.
		if (StringUtils.isEmpty(User.getInstance().getPhoneNo())) {
			showBindPhoneDialog();
		}
	}

	public void showBindPhoneDialog() {
		// The first call builds the dialog and later calls show it again. The negative button
		// finishes the activity, and the positive button opens the bind page.
		if (bindPhoneDialog == null) {
			bindPhoneDialog = DialogUtils.showBindPhoneConfirmDialog(this, false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								bindPhoneDialog.dismiss();
								finish();
								break;
							case DialogInterface.BUTTON_POSITIVE:
								bindPhoneDialog.dismiss();
								gotoBindPhonePage();
								break;
							default:
								break;
							}
						}
					});
		} else {
			bindPhoneDialog.show();
		}
	}
	
	private void gotoBindPhonePage() {
		Intent intent = new Intent(this, ModifyPhoneTabActivity.class);
		// The flag opens the phone page in its binding mode.
		intent.putExtra("isBindPage", true);
		startActivity(intent);
	}

	private boolean hasStoragePermission() {
		// The same storage check guards both opening the picker and viewing large images.
		return ElongPermissions.hasPermissions(
				MyElongHotelCommentFillinActivity.this,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		switch (requestCode) {
		case PERMISSION_REQUEST_STORAGE:
			// The settings dialog appears only when some permission was permanently denied; other
			// denials show nothing.
			if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this)
						.setRationale(
								getString(R.string.deny_permission_storage))
						.setTitle("应用需要授权")
						.setThemeResId(
								android.R.style.Theme_DeviceDefault_Light_Dialog)
						.setNegativeButton(
								getString(R.string.setting_negative_btn))
						.setPositiveButton(
								getString(R.string.setting_positive_btn))
						.build().show();
			}
			break;
		}
	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
		super.onTaskTimeoutMessage(request);
		if (request == null || request.getRequestOption() == null) {
			return;
		}
		MyElongAPI currentApi = (MyElongAPI) request.getRequestOption()
				.getHusky();
		// Only create-review timeouts are recorded, with the card number and order ID.
		if (currentApi == MyElongAPI.createHotelCommentV2) {
			InfoEvent info = new InfoEvent();
			JSONObject param = new JSONObject();
			param.put("cardno", User.getInstance().getCardNo());
			param.put("orderid", orderId);
			info.put("etinf", param.toJSONString());
			MVTTools.recordInfoEvent(MVT_PAGE_NAME, "overtimeerror", info);
		}
	}

	/**
	 * A travel type shown as a row of TravelTypeAdapter: its code and its name.
	 */
	public static class TravelType {
		public int id;
		public String name;

		public TravelType(int id, String name) {
			this.id = id;
			this.name = name;
		}

		/**
		 * Returns only the name, so any display that uses toString shows the name without the
		 * code.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
}
