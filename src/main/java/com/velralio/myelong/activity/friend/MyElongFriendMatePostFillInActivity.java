/*
 * An Android screen for writing and publishing a travel-companion post: text with bold #topic#
 * tags, up to nine images, and a shown location, published for a city the user picks. Each onStart
 * sets a hint based on the hour and checks for a bound phone. With a phone bound, it requests the
 * valid city list once per activity instance, and only a non-empty list reveals the form.
 * Publishing runs in this order: validate the content, open the city popup, update companion user
 * info if needed, upload every image, then send the release request. onTaskPost sends each
 * response to its handler by API. A JSON draft in SharedPreferences is offered on entry, saved on
 * back if the user agrees, and removed after a successful post.
 */
package com.velralio.myelong.activity.friend;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Globals;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.adapter.UploadImagesAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.entity.CityTravelDate;
import com.velralio.myelong.entity.CompanionImageReq;
import com.velralio.myelong.entity.FriendMatePostDraftEntity;
import com.velralio.myelong.entity.others.PostFillInLocationInfo;
import com.velralio.myelong.entity.request.CompanionUserInfoReq;
import com.velralio.myelong.entity.request.ReleaseCompanionReq;
import com.velralio.myelong.entity.response.GetValidCityListResp;
import com.velralio.myelong.enumerations.PostShowLocationType;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.NoUpDownGridView;
import com.velralio.myelong.ui.popupwindow.PostFillInSelectCityWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.ImageUploader;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Network responses from requestHttp come back through onTaskPost. Touches on the content EditText
 * and storage permission results come back through the two implemented interfaces.
 */
public class MyElongFriendMatePostFillInActivity extends
		BaseVolleyActivity<IResponse<?>> implements View.OnTouchListener,
		ElongPermissions.PermissionCallbacks {

	private TextView postTv;
	private PostFillInSelectCityWindow cityWindow;
	private EditText postContentEt;
	/**
	 * Set only by the city popup callback. uploadPostContent sends nothing while this is null or
	 * has an empty city.
	 */
	private CityTravelDate selectedCityInfo;
	private TextView myLocAddress;
	/**
	 * Starts as the "not shown" default from handleNoShowLocation and is replaced by the address
	 * page result. uploadPostContent reads order, coordinates, hotel and place from it.
	 */
	private PostFillInLocationInfo selectLocInfo;
	/**
	 * Filled from the valid city list response. It is handed to the city popup only when the popup
	 * is first created.
	 */
	private List<CityTravelDate> cityList;
	private NoUpDownGridView imgGrid;
	private UploadImagesAdapter choosePhotoAdapter;
	// 发帖图片信息集合
	private List<CompanionImageReq> commentImgInfos;
	// 图片路径集合
	private List<String> imageUrlList;
	private EmptyView emptyView;
	private final String MVT_TOOLS_PAGE_NAME =  "FriendsPostPage";
	/**
	 * Compared against the emojiToString form of the text, not the raw character count.
	 */
	private final int CONTENT_MAX_LENGTH = 1000;
	private static final int ACTIVITY_IMAGE_SELECTOR = 0;
	private static final int ACTIVITY_LOCATE_ADDRESS = 1;
	private static final int ACTIVITY_SELECT_TOPIC = 2;
	/**
	 * Name of the SharedPreferences file that holds the draft JSON under
	 * KEY_FRIEND_MATE_POST_DRAFT.
	 */
	private static final String PATH_FRIEND_MATE_POST_DRAFT = "friendMateDraftPath";
	private static final String KEY_FRIEND_MATE_POST_DRAFT = "friendMateDraft";
	private static final int PERMISSION_REQUEST_STORAGE = 100;

	private String cityName = "";
	private FriendMatePostDraftEntity draftEntity;
	/**
	 * Snapshot taken in beforeTextChanged. Each watcher callback skips its work when the text is
	 * unchanged, which stops the setText inside afterTextChanged from recursing without end.
	 */
	private String beforePostContent = "";
	/**
	 * Caret position worked out in onTextChanged and restored after each setText, because setText
	 * moves the caret.
	 */
	private int fillInPosition;
	// 是否已刷新
	private boolean isRefreshed = false;
	/**
	 * Built once and shown again on later calls.
	 */
	private CustomDialogBuilder bindPhoneDialog;

	/**
	 * initView must run first, because initData and initEvent use the views it looks up.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_friend_mate_fill_in_post);
		setHeader("发布偶遇");
		initView();
		initData();
		initEvent();
		MVTTools.recordShowEvent(MVT_TOOLS_PAGE_NAME);
	}

	/**
	 * Runs on every return to the screen, so coming back from the bind-phone page checks the phone
	 * again and may load the city list.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		handlePostFillInContentHint();
		handleBindPhone();
	}

	private void initView() {
		emptyView = (EmptyView) findViewById(R.id.ll_post_fill_in_no_result_layout);
		postTv = (TextView)findViewById(R.id.common_head_ok);// 发帖TextView
		imgGrid = (NoUpDownGridView) findViewById(R.id.gv_friend_mate_post);// 显示图片的gridView
		postContentEt = (EditText) findViewById(R.id.et_friend_mate_post_content);// 发帖内容
		postContentEt.addTextChangedListener(new PostTextWatcherImpl());//发帖内容监听
		// The post button stays hidden until a non-empty city list arrives.
		postTv.setVisibility(View.GONE);
		postTv.setText("发布");
		postTv.setTextColor(getResources().getColor(R.color.common_green));// 发帖文字颜色
		myLocAddress = (TextView) findViewById(R.id.tv_my_locate_address);// 当前定位地址
	}

	private void initData() {
		imageUrlList = new ArrayList<String>();
		choosePhotoAdapter = new UploadImagesAdapter(this);
		// Nine matches the selector's max_select_count and the photo-button check in onClick.
		choosePhotoAdapter.setMaxNum(9);// 最大9张
		choosePhotoAdapter.setOnUploadImagesListener(new UploadImagesListenerImpl());
		imgGrid.setAdapter(choosePhotoAdapter);
	}

	/**
	 * Called only after the valid city list came back non-empty.
	 */
	private void initCanPostData() {
		postTv.setVisibility(View.VISIBLE);
		// The timestamp is saved just after this check, so the tip shows only while the stored
		// value is still empty, in practice the first time the form opens.
		findViewById(R.id.ll_tip_layout).setVisibility(isClosePostTip() ? View.GONE : View.VISIBLE);
		MyElongUtils.saveToGlobalLocal("friendMate", "isClosePostFillInTip",System.currentTimeMillis() + "");
		Intent intent = getIntent();
		if(null != intent){
			cityName = intent.getStringExtra("cityName");// 城市
			String topicName = intent.getStringExtra("topicName");// 话题
			if(!StringUtils.isEmpty(topicName)){
				// A topic passed in arrives wrapped in # marks, so the text watcher shows it in
				// bold.
				postContentEt.setText("#" + topicName + "#");
			}
		}
        postContentEt.setSelection(postContentEt.getText().length());
		// This may hide the form again when no city name came in the intent. It also triggers the
		// draft prompt.
		handleCityName();// 处理城市信息:无城市时提示预订酒店
		handleNoShowLocation();// 展示信息:默认为“不显示”
		commentImgInfos = new ArrayList<CompanionImageReq>();
		postContentEt.requestFocus();
		// Keyboard is shown after a delay passed as 200, so the focused field is ready to take
		// input.
		MyElongUtils.showInputKeyboard(this, postContentEt, 200);
	}

	private void sendGetValidCityListRequest() {
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		param.put("cardNo", "" + User.getInstance().getCardNo());
		option.setJsonParam(param);
		// The response comes back through onTaskPost to processGetValidCityListResponse.
		requestHttp(option, MyElongAPI.getValidCityList, StringResponse.class, true);
	}

	private void initEvent() {
		// The empty view uses only its left button, which opens hotel search.
		emptyView.setBtnCount(1);
		emptyView.setNavClickListener(new EmptyView.NavClickListener() {
			@Override
			public void leftBtnClicked() {
				MyElongUtils.gotoHotelSearch(MyElongFriendMatePostFillInActivity.this, 1);
				MVTTools.recordClickEvent(MVT_TOOLS_PAGE_NAME,"friendsbookhotel");
			}

			@Override
			public void rightBtnClicked() {

			}
		});
		postTv.setOnClickListener(this);
		postContentEt.setOnTouchListener(this);
		findViewById(R.id.iv_tip_close).setOnClickListener(this);// 关闭tip
		findViewById(R.id.ll_my_location_layout).setOnClickListener(this);// 进入定位
		findViewById(R.id.iv_post_fill_photo_select).setOnClickListener(this);
		findViewById(R.id.iv_post_fill_topic_select).setOnClickListener(this);
		imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the grid's add cell opens the selector. Taps on image cells do nothing
				// here.
				if (!isWindowLocked() && position != -1 && null != choosePhotoAdapter
						&& choosePhotoAdapter.isAddBtn(position)) {
					showImageSelectPage();
				}
			}
		});
		// Works out the cell size once the grid has a real width. Example: width 1000, 3 columns,
		// spacing 10, padding 20 on each side gives (1000 - 20 - 40) / 3 = 313 after integer
		// division.
		imgGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						// 评论图片显示的区域,设置动态宽度
						if (imgGrid.getWidth() > 0) {
							int numCount = imgGrid.getNumColumns();// 列数
							int columnSpace = imgGrid.getHorizontalSpacing();// 列间距
							int columnWidth = (imgGrid.getWidth()
									- (numCount - 1) * columnSpace
									- imgGrid.getPaddingLeft()
									- imgGrid.getPaddingRight())
									/ numCount;// 单个的宽度
							choosePhotoAdapter.setItemSize(columnWidth);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								// Removed after the first layout with a non-zero width, so the
								// size is set only once.
								imgGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								imgGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click is ignored while the window is locked.
		if(!isWindowLocked()){
			switch (v.getId()) {
				case (R.id.iv_tip_close)// 关闭tip
						:
					findViewById(R.id.ll_tip_layout).setVisibility(View.GONE);
					MyElongUtils.saveToGlobalLocal("friendMate", "isClosePostFillInTip",System.currentTimeMillis() + "");
					break;
				case (R.id.ll_my_location_layout)// 进入我的定位
						:
					Intent intent = new Intent(MyElongFriendMatePostFillInActivity.this,
							FriendMatePostFillInAddressActivity.class);
					intent.putExtra("cityName", cityName);
					startActivityForResult(intent, ACTIVITY_LOCATE_ADDRESS);
					break;
				case (R.id.iv_post_fill_photo_select):// 选择照片
					// With nine images already chosen, a toast shows instead of opening the
					// selector.
					if(null != imageUrlList && imageUrlList.size() >= 9){
						DialogUtils.showToast(this,"选中图片已达最大数目",false);
					}else {
						showImageSelectPage();
					}
					break;
				case (R.id.iv_post_fill_topic_select):// 选择话题
					startActivityForResult(new Intent(this,FriendMateTopicActivity.class), ACTIVITY_SELECT_TOPIC);
					break;
				case (R.id.common_head_ok):// 发布
					// Publish first validates and opens the city popup. The actual request is sent
					// from the popup callback.
					showCitySelectWindow();
					break;
			}
		}
	}

	/**
	 * Checks run in order: network, then content, then the popup. The popup is created lazily and
	 * shown only if not already showing.
	 */
	private void showCitySelectWindow(){
		if (!NetUtils.isNetworkReady(this)) {// 网络
			DialogUtils.showToast(this, R.string.hotel_comment_network_error, false);
		} else {
			if (validatePostContent()){
				if (cityWindow == null) {
					cityWindow = new PostFillInSelectCityWindow(
							MyElongFriendMatePostFillInActivity.this);
					if (cityList != null){
						cityWindow.setOrderCityList(cityList);
					}
					cityWindow.setPostListener(new PostListenerImpl());
				}
				if (!cityWindow.isShowing()) {
					cityWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
			}
		}
	}

	private void handlePostOperation(){
		// A cardNo stored locally as updated goes straight to posting. Otherwise the user-info
		// update runs first, and its success handler calls postContent.
		if (MyElongUtils.isUpdatedUserInfo("" + User.getInstance().getCardNo())) {
			postContent();
		} else {
			sendUpdateUserInfoRequest();
		}
	}

	/**
	 * Without storage permission it only asks for it. onPermissionsGranted does nothing, so the
	 * user taps again after granting.
	 */
	private void showImageSelectPage(){
		// 图片选择入口
		MyElongUtils.hideSoftKeyboard(MyElongFriendMatePostFillInActivity.this);
		if (hasStoragePermission()) {
			Intent intent = new Intent(MyElongFriendMatePostFillInActivity.this, MultiImageSelectorActivity.class);
			intent.putExtra("select_count_mode", 1);// 多选模式
			intent.putExtra("show_camera", true);// 显示拍照
			intent.putExtra("max_select_count", 9);// 最大9张
			// The current selection is passed as the default, so the selector returns the full new
			// list, not just additions.
			intent.putStringArrayListExtra("default_list", (ArrayList<String>) imageUrlList);// 默认选中
			startActivityForResult(intent, ACTIVITY_IMAGE_SELECTOR);
		} else {
			ElongPermissions.requestPermissions(MyElongFriendMatePostFillInActivity.this,
					getString(R.string.request_permission_storage), PERMISSION_REQUEST_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}

	/**
	 * With images, the upload runs first and its completion sends the release. Without images, the
	 * release is sent with an empty image list.
	 */
	private void postContent() {
		if (!MyElongUtils.isListEmpty(imageUrlList)) {
			postContentAndImageView();
		} else {
			uploadPostContent();
		}
	}

	private boolean validatePostContent(){
		boolean isValidate = false;
		// Whitespace-only text counts as empty.
		if(StringUtils.isEmpty(postContentEt.getText().toString().trim())){
			DialogUtils.showToast(this,"请输入帖子内容",false);
		}else {
			String content = postContentEt.getText().toString().trim();
			// Length is measured after emojiToString, so emoji count by the length of their
			// converted text.
			if (MyElongUtils.emojiToString(content).length() > CONTENT_MAX_LENGTH){// 帖子内容不能大于1000字
				DialogUtils.showToast(this,"发帖内容不能多余1000字",false);
			}else {
				isValidate = true;
			}
		}
		return isValidate;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int vId = v.getId();
		if (vId == R.id.et_friend_mate_post_content) {
			// While the text can scroll, the parent is told not to take the drag, so the gesture
			// scrolls the EditText. ACTION_UP gives interception back.
			if (canVerticalScroll()) {
				postContentEt.getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					postContentEt.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
		}
		// Returning false lets the EditText still handle the touch itself.
		return false;
	}
	/**
	 * EditText竖直方向能否够滚动
	 */
	private boolean canVerticalScroll() {
		// 滚动的距离
		int scrollY = postContentEt.getScrollY();
		// 控件内容的总高度
		int scrollRange = postContentEt.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = postContentEt.getHeight()
				- postContentEt.getCompoundPaddingTop()
				- postContentEt.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Content that exactly fills the view cannot scroll.
		if (scrollDifference == 0) {
			return false;
		}
		// Example: range 500 and extent 300 give 200, so 0 < 199 is true. Any non-negative scroll
		// passes when the difference is positive. A negative difference, such as -100 at scrollY
		// 0, gives false.
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	/**
	 * 更新旅友的用户信息
	 */
	private void sendUpdateUserInfoRequest() {
		User user = User.getInstance();
		if (null != user) {
			CompanionUserInfoReq companionUserInfoReq = new CompanionUserInfoReq();
			companionUserInfoReq.cardNo = "" + user.getCardNo();
			companionUserInfoReq.name = user.getName();
			companionUserInfoReq.nickName = user.getNickName();
			// Gender "F" is sent as 1. Anything else, including null, is sent as 0.
			companionUserInfoReq.sex = "F".equals(user.getGender()) ? 1 : 0;
			companionUserInfoReq.memberLevel = user.getNewMemelevel();
			companionUserInfoReq.faceUrl = user.getPortraitUrl();
			companionUserInfoReq.registerTime = user.getRegisterDate();
			requestHttp(companionUserInfoReq, MyElongAPI.updateCompanionUserInfo,
					StringResponse.class, true);
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// Only StringResponse results with content are handled. APIs not listed in the switch are
		// ignored.
		if (null != t && !StringUtils.isEmpty(((StringResponse) t).getContent())) {
			String result = ((StringResponse) t).getContent().toString();
			// The API enum is read back from the request option, so one callback can serve all
			// three requests.
			MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
			switch (myElongAPI) {
				case updateCompanionUserInfo:
					processUpdateCompanionUserInfo(result);
					break;
				case releaseCompanion:
					processReleaseCompanionResponse(result);
					break;
				case getValidCityList:
					processGetValidCityListResponse(result);
					break;
			}
		}
	}

	private void processGetValidCityListResponse(String result){
		// Set before parsing, so a bad response also stops another request on onStart.
		isRefreshed = true;
		try {
			GetValidCityListResp releaseResp = JSONObject
					.parseObject(result, GetValidCityListResp.class);
			// An error flag, a missing city list or an empty one shows the empty view instead of
			// the form.
			if (releaseResp.isIsError() || releaseResp.cityTravel == null || releaseResp.cityTravel.size() < 1){
				findViewById(R.id.ll_post_fill_in_layout).setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.ll_post_fill_in_layout).setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				cityList = releaseResp.cityTravel;
				initCanPostData();
			}
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	private void processUpdateCompanionUserInfo(String result){
		JSONObject resultObject = null;
		try {
			resultObject = (JSONObject) JSONObject.parse(result);
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}
		// On failure or bad JSON it does nothing, with no toast. On success the cardNo is recorded
		// so later posts skip this request.
		if (null != resultObject && !resultObject.getBoolean("IsError")) {
			MyElongUtils.saveUserUpdateCardNoToLocal("" +User.getInstance().getCardNo());
			postContent();
		}
	}

	private void processReleaseCompanionResponse(String result){
		// Cleared first, so any retry uploads the images again.
		commentImgInfos.clear();
		try {
			JSONObject resultObject = (JSONObject) JSONObject.parse(result);
			if (resultObject == null) {
				return;
			}
			boolean isError = resultObject.getBooleanValue("IsError");
			String errorCode = resultObject.getString("ErrorCode");
			String errorMessage = resultObject.getString("ErrorMessage");
			if (isError) {// 发布失败
				// Error code 10040 opens the bind-phone dialog. Other errors show the server
				// message.
				if ("10040".equals(errorCode)) {// 手机号没绑定
					showBindPhoneDialog();
				} else {
					DialogUtils.showToast(
							MyElongFriendMatePostFillInActivity.this, errorMessage, false);
				}
			} else {// 发布成功
				// On success it broadcasts the publish action, deletes the stored draft and closes
				// the page.
				MyElongUtils.sendBroadCastReceiver("com.velralio.myelong.action.friend.publishPostSuccessAction");
				DialogUtils.showToast(MyElongFriendMatePostFillInActivity.this, "偶遇发帖成功！", false);
				removeDraftCache();
				backToLastPage();
			}
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}
	}

	private void handleCityName(){
		// Without a city the form and post button are hidden, and the empty view asks the user to
		// book a hotel. The draft is offered only when a city is present.
		if (StringUtils.isEmpty(cityName)){
			findViewById(R.id.ll_friend_mate_posts_fill_in_layout).setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyText("在艺龙预订酒店才可以发帖呦");
			emptyView.setBtnText("预订酒店");
			postTv.setVisibility(View.GONE);
		}else {
			findViewById(R.id.ll_friend_mate_posts_fill_in_layout).setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			postTv.setVisibility(View.VISIBLE);
			checkIsHasDraftAndShowDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY_IMAGE_SELECTOR:
			if (resultCode == RESULT_OK && data != null) {
				// The selector's result replaces the whole list. An empty result clears it.
				List<String> urlList = data.getStringArrayListExtra("select_result");
				if (MyElongUtils.isListEmpty(urlList)) {
					imageUrlList.clear();
				} else {
					imageUrlList = urlList;
				}
				choosePhotoAdapter.updateImage(imageUrlList);
			}
			break;
		case ACTIVITY_LOCATE_ADDRESS:
			if (resultCode == RESULT_OK && data != null) {
				try {
					// The address page returns JSON. A parse failure is logged and the previous
					// location is kept.
					PostFillInLocationInfo info = JSONObject.parseObject(data.getStringExtra("selectAddress"), PostFillInLocationInfo.class);
					if(null != info){
						selectLocInfo = info;
						// The LOC_NO_SHOW type shows a fixed "not shown" label. Other types show
						// the place text.
						if (info.type == PostShowLocationType.LOC_NO_SHOW){
							myLocAddress.setText("不显示");
						}else {
							myLocAddress.setText(info.postPlace);
						}
					}
				} catch (Exception e) {
					LogWriter.logException("PluginBaseActivity", -2, e);
				}
			}
			break;
			case ACTIVITY_SELECT_TOPIC:
				if (resultCode == RESULT_OK && data != null) {
					String topicSelectedStr = data.getStringExtra("topicName");
					if(!StringUtils.isEmpty(topicSelectedStr)){
						int index = postContentEt.getSelectionStart();
						Editable editable = postContentEt.getText();
						// The topic is inserted at the caret. The watcher then bolds it and moves
						// the caret past it.
						editable.insert(index,"#" + topicSelectedStr + "#");
					}
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Enforces the length limit and bolds topics as the user types.
	 */
	private class PostTextWatcherImpl implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			beforePostContent = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if(!s.toString().equals(beforePostContent))
			{
				// Example: typing one character at index 5 gives count 1, so the caret goes to 6.
				// Deleting at 5 gives count 0, so it stays at 5.
				if (count == 0){
					fillInPosition = start;
				}else {
					fillInPosition = start + count;
				}
				postContentEt.setSelection(fillInPosition);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString();
			if(!content.equals(beforePostContent))
			{
				// The limit is checked on the converted string. The cut is made there too, so
				// emoji are not split as raw characters.
				String emojiStr = MyElongUtils.emojiToString(content);
				if(emojiStr.length() > CONTENT_MAX_LENGTH)
				{
					DialogUtils.showToast(MyElongFriendMatePostFillInActivity.this,"发帖内容超过1000字，已帮您自动截取...",false);
					String emojiSub = emojiStr.substring(0, CONTENT_MAX_LENGTH);
					int lastEmojiStartIndex = emojiSub.lastIndexOf("<-");
					int lastEmojiEndIndex = emojiSub.lastIndexOf(">");
					// A last "<-" after the last ">" means the cut ended inside an emoji token.
					// That part is dropped. Example: a token opening at index 995 with no ">"
					// before 1000 cuts the text at 995.
					if(lastEmojiStartIndex > lastEmojiEndIndex)
					{
						emojiSub = emojiSub.substring(0, lastEmojiStartIndex);
					}
					content = MyElongUtils.stringToEmoji(emojiSub);
				}
				SpannableStringBuilder topicSpan = new SpannableStringBuilder("");
				// Each topic is found in the text left after the previous topic. Text before it is
				// appended plain, the topic is appended bold, and the search moves on past it.
				List<String> list = MyElongUtils.getAllTopicList(content);
				String leftContent = content;
				int topicIndex = -1;
				for(String topicStr : list){
					topicIndex = leftContent.indexOf(topicStr);
					if(topicIndex > 0){
						topicSpan.append(leftContent.substring(0,topicIndex));
					}
					SpannableString topicForegroundSpan = new SpannableString(topicStr);
					StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
					topicForegroundSpan.setSpan(styleSpan, 0, topicStr.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					topicSpan.append(topicForegroundSpan);
					leftContent = leftContent.substring(topicIndex+topicStr.length(),leftContent.length());
				}
				//话题样式
				if(topicIndex >= 0){
					// Text after the last topic is added last. With no topics, topicIndex stays -1
					// and the plain text is set instead.
					topicSpan.append(leftContent);
					postContentEt.setText(topicSpan);
				}else {
					postContentEt.setText(content);
				}
				// setText put the caret at the start, so the saved position is restored here.
				postContentEt.setSelection(fillInPosition);
			}
		}
	}

	private class PostListenerImpl implements PostFillInSelectCityWindow.PostListener{
		@Override
		public void onPostWithCity(CityTravelDate cityInfo) {
			// A null city from the popup is ignored and nothing is sent.
			if(null != cityInfo){
				selectedCityInfo = cityInfo;
				handlePostOperation();
			}
		}
	}

	private void setViewWithDraftData(){
		if(null != draftEntity){
			if(null != draftEntity.getPostContent()){
				postContentEt.setText(draftEntity.getPostContent());
                // The caret goes to the trimmed length of the draft text.
                postContentEt.setSelection(postContentEt.getText().toString().trim().length());
			}
			List<String> imgUrls = draftEntity.getImages();
			if(null != imgUrls && null != imageUrlList){
				// Draft images are added to the images already chosen, not swapped in for them.
				imageUrlList.addAll(imgUrls);
			}
			if(null != choosePhotoAdapter){
				choosePhotoAdapter.updateImage(imageUrlList);
			}
		}
	}

	protected void uploadPostContent() {
		// Dates come from the chosen city. Order, coordinates, hotel and place come from
		// selectLocInfo.
		if(null != selectedCityInfo && !StringUtils.isEmpty(selectedCityInfo.city)){
			try {
				ReleaseCompanionReq releaseCompanionReq = new ReleaseCompanionReq();
				releaseCompanionReq.cardNo = "" + User.getInstance().getCardNo();
				releaseCompanionReq.orderNo = selectLocInfo.orderNo;
				releaseCompanionReq.postCity = selectedCityInfo.city;
				releaseCompanionReq.baiduLongitude = selectLocInfo.baiduLongitude;
				releaseCompanionReq.baiduLatitude = selectLocInfo.baiduLatitude;
				// Empty when there are no images. Otherwise it holds one entry per uploaded image,
				// filled by the uploader callbacks.
				releaseCompanionReq.imageInfoList = commentImgInfos;
				releaseCompanionReq.postArriveDate = selectedCityInfo.arriveDate;
				releaseCompanionReq.postLeaveDate = selectedCityInfo.leaveDate;
				releaseCompanionReq.postContent = postContentEt.getText().toString().trim();
				releaseCompanionReq.hotelName = selectLocInfo.hotelName;
				releaseCompanionReq.hotelNo = selectLocInfo.hotelNo;
				releaseCompanionReq.postPlace = selectLocInfo.postPlace;
                Log.e("dqz",JSON.toJSONString(releaseCompanionReq));
				requestHttp(releaseCompanionReq, MyElongAPI.releaseCompanion, StringResponse.class, true);
			} catch (Exception e) {
				// Any failure while building or sending is reported as a crash log, and the user
				// sees nothing.
				LogWriter.sendCrashLogToServer(e, 0);
			}
		}
	}

	public void postContentAndImageView() {
		JSONObject params = new JSONObject();
		final CustomDialogBuilder dialog = (CustomDialogBuilder) getLoadingDialog();
		// The upload URL is the API's base URL followed by its name. The JSON params are sent
		// empty.
		ImageUploader.get()
				.setServerUrl(MyElongAPI.companionUploadImage.getUrl() + MyElongAPI.companionUploadImage.getName())
				.setJsonParams(params)
				.setImages(imageUrlList).setUploadListener(new ImageUploader.OnUploadListener() {
					@Override
					public void onStart() {
						dialog.show();
						commentImgInfos.clear();
					}
					@Override
					public void onSuccess(JSONObject result) {
						try {
							// Each result carries an imgMap string holding the large and small
							// image URLs.
							JSONObject imgInfo = JSONObject.parseObject(result.getString("imgMap"));
							if (null != imgInfo) {
								CompanionImageReq imageInfo = new CompanionImageReq();
								imageInfo.maxImgUrl = imgInfo.getString("maxImg");
								imageInfo.minImgUrl = imgInfo.getString("minImg");
								commentImgInfos.add(imageInfo);
							} else {
								// A result with no imgMap goes down the error path.
								onError(null, null);
							}
							// One image is added per successful upload. Posting only starts once
							// every selected image has a result. An error, including a result
							// without imgMap, clears the partial results, so the next attempt
							// starts from zero.
							if (commentImgInfos.size() == imageUrlList.size()) {
								if (getLoadingDialog().isShowing()) {
									getLoadingDialog().dismiss();
								}
								uploadPostContent();
							}
						} catch (Exception e) {
							onError(e,null);
						}
					}
					@Override
					public void onError(Throwable e, String errorMsg) {
						// Errors close the loading dialog and drop partial results, so the release
						// request is never sent for an incomplete set.
						if(getLoadingDialog().isShowing()){
							getLoadingDialog().dismiss();
						}
						commentImgInfos.clear();
						DialogUtils.showToast(MyElongFriendMatePostFillInActivity.this,"图片上传失败",false);
					}
				}).launch();
	}

	private boolean isShowSaveDraftTip() {
		// A save prompt appears only when the form is visible and there is text or at least one
		// image.
		return findViewById(R.id.ll_friend_mate_posts_fill_in_layout).getVisibility() == View.VISIBLE
				&& (!StringUtils.isEmpty(postContentEt.getText().toString().trim()) || !MyElongUtils.isListEmpty(imageUrlList));
	}

	private void saveCommentDraft(){
		if (null == draftEntity){
			draftEntity = new FriendMatePostDraftEntity();
		}
		draftEntity.setPostContent(postContentEt.getText().toString().trim());
		if(!MyElongUtils.isListEmpty(imageUrlList)){
			draftEntity.setImages(imageUrlList);
		}else {
			// With no images, null is stored, so the draft JSON carries no image list.
			draftEntity.setImages(null);
		}
		saveDraftToCache();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void back() {
		// The page closes either way. The positive button saves a draft first.
		if(isShowSaveDraftTip()){
			DialogUtils.showConfirmDialog(this, getString(R.string.order_fail_title), "帖子未提交，是否保存草稿？",
					R.string.confirm, R.string.cancel, false, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE)
							{
								saveCommentDraft();
							}
							backToLastPage();
						}
					});
		}else {
			backToLastPage();
		}
	}

	public void backToLastPage(){
		// Clears the selection, returns RESULT_OK to the caller, then uses the base class back.
		imageUrlList.clear();
		setResult(RESULT_OK);
		super.back();
	}

	private SharedPreferences getDefaultSharedPreferences() {
		// The application context is used, so the draft file does not depend on this activity
		// instance.
		return Globals.getContext().getSharedPreferences(
                PATH_FRIEND_MATE_POST_DRAFT, MODE_PRIVATE);
	}

	private void saveDraftToCache() {
		SharedPreferences preferences = getDefaultSharedPreferences();
		try 
		{
			if(null != draftEntity)
			{
				String jsonStr = JSONObject.toJSONString(draftEntity);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(KEY_FRIEND_MATE_POST_DRAFT, jsonStr);
				// commit writes synchronously, so the draft is stored before the page closes.
				editor.commit();
			}
		}
		catch (Exception e) 
		{
			LogWriter.logException("PluginBaseActivity",-2,e);
		}
	}

	/**
	 * Also loads the parsed draft into draftEntity. A parse failure returns false because isHas is
	 * set only after parsing.
	 */
	private boolean isHasDraft(){
		boolean isHas = false;
		SharedPreferences preferences = getDefaultSharedPreferences();
		try
		{
			String draftJsonStr = preferences.getString(KEY_FRIEND_MATE_POST_DRAFT, "");
			if(StringUtils.isEmpty(draftJsonStr))
			{
				return isHas;
			}
			draftEntity = JSON.parseObject(draftJsonStr, FriendMatePostDraftEntity.class);
			isHas = true;
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity",-2,e);
		}
		return isHas;
	}

	private void removeDraftCache()
	{
		SharedPreferences preferences = getDefaultSharedPreferences();
		try 
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(KEY_FRIEND_MATE_POST_DRAFT);
			editor.commit();
		} 
		catch (Exception e) 
		{
			LogWriter.logException("PluginBaseActivity",-2,e);
		}
	}

	/**
	 * The stored draft is deleted whether the user accepts or declines, so each saved draft is
	 * offered once.
	 */
	private void checkIsHasDraftAndShowDialog() {
		if(isHasDraft())
		{
			DialogUtils.showConfirmDialog(MyElongFriendMatePostFillInActivity.this, "是否使用草稿？",null,
					R.string.confirm, R.string.cancel, false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE)
					{
						setViewWithDraftData();
					}
					removeDraftCache();
				}
			});
		}
	}

	private void handlePostFillInContentHint() {
		 Calendar mCal = CalendarUtils.getCalendarInstance();
		 int hour24 = mCal.get(Calendar.HOUR_OF_DAY);
		String hintStr;
		// Hour bands: 5 to 10, 11 to 13, 14 to 17 and 18 to 22. Any other hour, 23 to 4, uses the
		// last hint. Example: 13:59 is hour 13, so it falls in the second band.
		if (hour24 >= 5 && hour24 < 11){
			hintStr = "今天准备去哪儿玩...";
		}else if (hour24 >= 11 && hour24 < 14){
			hintStr = "太阳当空照，肚子咕咕叫...";
		}else if (hour24 >= 14 && hour24 < 18){
			hintStr = "午后时光，与谁共享...";
		}else if (hour24 >= 18 && hour24 < 23){
			hintStr = "晒晒今天的美食和趣事...";
		}else {
			hintStr = "夜深了，睡不着...";
		}
		postContentEt.setHint(hintStr);
	}

	private void handleNoShowLocation() {
		// Default location: order "-1", coordinates 0, arrival today and leaving one day later.
		// The release request uses the chosen city's dates, not these.
		selectLocInfo = new PostFillInLocationInfo();
		selectLocInfo.type = PostShowLocationType.LOC_NO_SHOW;
		selectLocInfo.orderNo = "-1";
		selectLocInfo.postCity = cityName;
		selectLocInfo.baiduLongitude = BigDecimal.valueOf(0);
		selectLocInfo.baiduLatitude = BigDecimal.valueOf(0);
		Date today = new Date();
		Calendar cal = CalendarUtils.getCalendarInstance();
		cal.setTime(today);
		selectLocInfo.postArriveDate = cal.getTime();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		selectLocInfo.postLeaveDate = cal.getTime();
		selectLocInfo.hotelName = "";
		selectLocInfo.hotelNo = "";
		selectLocInfo.postPlace = "";
	}

	private boolean isClosePostTip() {
	       // Any stored value, here a timestamp, counts as the tip having been closed.
	       return !StringUtils.isEmpty(MyElongUtils.getFromGlobalLocal("friendMate", "isClosePostFillInTip"));
	}

	private void handleBindPhone()
	{
		// With no phone number the dialog shows. Otherwise the city list is requested, unless it
		// was already handled.
		if(StringUtils.isEmpty(User.getInstance().getPhoneNo()))
		{
			showBindPhoneDialog();
		}else {
			if (!isRefreshed){
				sendGetValidCityListRequest();
			}
		}
	}

	public void showBindPhoneDialog() {
		if (bindPhoneDialog == null) {
			bindPhoneDialog = DialogUtils.showBindPhoneConfirmDialog (
					MyElongFriendMatePostFillInActivity.this,
					false,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Negative closes the screen. Positive opens the bind page, and
							// returning there runs onStart and the phone check again.
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								bindPhoneDialog.dismiss();
								finish();
								break;
							case DialogInterface.BUTTON_POSITIVE:
								bindPhoneDialog.dismiss();
								gotoBindPhonePage();
								break;
							}

						}
					});
		} else {
			bindPhoneDialog.show();
		}
	}

	private void gotoBindPhonePage()
	{
		Intent intent = new Intent(MyElongFriendMatePostFillInActivity.this, ModifyPhoneTabActivity.class);
		// isBindPage tells the phone page to open in bind mode.
		intent.putExtra("isBindPage",true);
		startActivity(intent);
	}

	public class UploadImagesListenerImpl implements UploadImagesAdapter.UploadImagesListener {
		@Override
		public void deleteImage(int position) {
			if(null != imageUrlList) {
				int count = imageUrlList.size();
				// Out-of-range positions are ignored. The list is changed in place, so it stays in
				// step with the adapter's view of the same object.
				if (position >= 0 && position < count) {
					imageUrlList.remove(position);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the selected image list when the screen is destroyed.
		imageUrlList.clear();
	}

	private boolean hasStoragePermission() {
		return ElongPermissions.hasPermissions(
				MyElongFriendMatePostFillInActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		switch (requestCode) {
			case PERMISSION_REQUEST_STORAGE:
				// A permanent denial shows a dialog that leads to app settings. A plain denial
				// does nothing, so tapping again asks once more.
				if (ElongPermissions.somePermissionPermanentlyDenied(MyElongFriendMatePostFillInActivity.this, perms)) {
					new AppSettingsDialog.Builder(MyElongFriendMatePostFillInActivity.this)
							.setRationale(getString(R.string.deny_permission_storage))
							.setTitle("应用需要授权")
							.setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
							.setNegativeButton(getString(R.string.setting_negative_btn))
							.setPositiveButton(getString(R.string.setting_positive_btn))
							.build().show();
				}
				break;
		}
	}
}
