/*
 * Collects a written reason and at least one photo for a special full-refund or unfreeze/refund
 * request on one order, then submits both. Order data arrives as intent extras. Photos are picked
 * in a multi-image selector once read-storage permission is held, and are shown in a grid sized
 * after layout. On submit, the trimmed reason must be 10 to 500 characters and one or more images
 * must be chosen. Each image upload returns a fileId that is added to mPicIDs. When every image
 * has succeeded, the complaint request goes out, and the server's DisplayText is shown in a dialog
 * whose button returns RESULT_OK and closes the screen.
 */
package com.velralio.myelong.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.CommonImgAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.entity.request.AddComplaintReq;
import com.velralio.myelong.ui.AndroidLWavesTextView;
import com.velralio.myelong.ui.NoUpDownGridView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.ImageUploader;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 特殊申请全额退款-填写申请原因
 */
public class MyElongApplyFullRefundFillInActivity extends
		BaseVolleyActivity<IResponse<?>> implements
		TextWatcher, ElongPermissions.PermissionCallbacks {

	private final int PERMISSION_REQUEST_STORAGE = 100;
	private final int MAX_UPLOAD_IMAGE_AMOUNT = 5;
	private final int REQUEST_IMAGE_SELECTOR = 111;
	/**
	 * File ids from this upload run, each added with a leading comma (for example ",12,34").
	 * postCommon drops the first character, and onStart and onError reset the field to "".
	 */
	private String mPicIDs = "";
	private final boolean STATE_EXPANDABLE_TEXTVIEW = false;
	private AndroidLWavesTextView mSubmitView;
	private RelativeLayout mHintLayout;
	private EditText mApplyReasonView;
	private TextView mReasonLengthView;
	private NoUpDownGridView imgListGv;
	private CommonImgAdapter imgAdapter;
	private List<String> imgList;
	private ScrollView mScrollView;
	/**
	 * These -1 values are passed to getIntExtra as fallbacks, so they stay in place when an extra
	 * is absent.
	 */
	private int mOrderId = -1;
	private int mProductCategory = -1;
	private String mComplaintDescription = "";
	private int mCancelOrderType = -1;
	/**
	 * 0 selects the full-refund title in initData; any other value, including the -1 default,
	 * selects the unfreeze/refund title.
	 */
	private int mBackAllorUnfreeze = -1;
	private ImageView mShowMoreDescriptionView;
	private TextView mDescriptionView;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_apply_full_refund_fill_in);
		// The order matters: initData reads mBackAllorUnfreeze and mComplaintDescription from
		// getIntentParams and uses the views found by initView, and initListener needs those views
		// too.
		getIntentParams();
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mSubmitView = (AndroidLWavesTextView) findViewById(R.id.myelong_btn_apply_full_refund_fill_in_submit);
		mHintLayout = (RelativeLayout) findViewById(R.id.lyt_apply_full_refund_fill_in_hint);
		// A false tag means the description is collapsed. onClick parses this tag through
		// toString, so it must be set before any click.
		mHintLayout.setTag(false);
		mApplyReasonView = (EditText) findViewById(R.id.myelong_et_apply_full_refund_fill_in_reason);
		mShowMoreDescriptionView = (ImageView) findViewById(R.id.myelong_iv_apply_full_refund_fill_in_more);
		mDescriptionView = (TextView) findViewById(R.id.myelong_tv_apply_full_refund_fill_in_desc);
		mReasonLengthView = (TextView) findViewById(R.id.myelong_tv_apply_full_refund_fill_in_length);
		imgListGv = (NoUpDownGridView) findViewById(R.id.myelong_gv_apply_full_refund_fill_in_pic);
		mScrollView = (ScrollView) findViewById(R.id.apply_full_refund_fill_in_scroll_view);
	}

	private void initData() {
		imgList = new ArrayList<String>();
		if (mBackAllorUnfreeze == 0) {
			setHeader("特殊申请全额退款");
		} else {
			setHeader("特殊申请解冻/退款");
		}
		// getStringExtra gives null when the extra is missing. Null is turned into "" and, like an
		// empty string, hides the hint block.
		if (null == mComplaintDescription) {
			mHintLayout.setVisibility(View.GONE);
			mComplaintDescription = "";
		} else if ("".equals(mComplaintDescription)) {
			mHintLayout.setVisibility(View.GONE);
		} else {
			mDescriptionView.setText(mComplaintDescription);
		}
		// Posted so that it runs after layout, when getLineCount reflects wrapped lines. For
		// example, 5 lines are clamped to 3 and the expand arrow stays; 3 or fewer lines hide the
		// arrow.
		mDescriptionView.post(new Runnable() {
			@Override
			public void run() {
				boolean flag = mDescriptionView.getLineCount() > 3;
				if (flag) {
					mDescriptionView.setMaxLines(3);
				} else {
					mShowMoreDescriptionView.setVisibility(View.GONE);
				}
			}
		});
		// Cell size depends on the grid's measured width, so it is computed on the first global
		// layout. imgAdapter already exists by then, because initAdapter runs at the end of
		// initData.
		imgListGv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						imgListGv.getHeight();
						// size each image cell to fill one grid column
						int numCount = imgListGv.getNumColumns();
						// Example: width 1000, 4 columns, spacing 20 gives (1000 - 3*20) / 4 = 235
						// pixels per cell.
						int columnSpace = imgListGv.getHorizontalSpacing();
						int columnWidth = (imgListGv.getWidth() - (numCount - 1)
								* columnSpace)
								/ numCount;
						imgAdapter.setItemSize(columnWidth);
						// removeOnGlobalLayoutListener exists from API 16; older devices use the
						// deprecated name. Removing the listener makes the sizing run only once.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							imgListGv.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							imgListGv.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
		initAdapter();
	}

	private void initAdapter() {
		// The adapter is created once. Later calls, such as from removeIllegalImage, only push the
		// current imgList into it.
		if (imgAdapter == null) {
			imgAdapter = new CommonImgAdapter(this, MAX_UPLOAD_IMAGE_AMOUNT);
			imgAdapter.setItemClickListener(itemClickListener);
			imgListGv.setAdapter(imgAdapter);
		}
		imgAdapter.setData(imgList);
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		mOrderId = intent.getIntExtra("orderId", mOrderId);
		mProductCategory = intent.getIntExtra("productCategory",
				mProductCategory);
		mComplaintDescription = intent.getStringExtra("complaintDescription");
		mCancelOrderType = intent.getIntExtra("cancelOrderType",
				mCancelOrderType);
		mBackAllorUnfreeze = intent.getIntExtra("backAllorUnfreeze",
				mBackAllorUnfreeze);
	}

	private void initListener() {
		mHintLayout.setOnClickListener(this);
		mApplyReasonView.addTextChangedListener(this);
		mSubmitView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Posted so the scroll to the bottom happens after the grid is updated, which keeps the
		// image area in view after any returned result.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
		switch (requestCode) {
			case REQUEST_IMAGE_SELECTOR:
				// The selector was given the current list as default_list, so its result replaces
				// the whole selection. A cancel keeps the previous list.
				if (resultCode == Activity.RESULT_OK && null != data) {
					imgList = data
							.getStringArrayListExtra("select_result");
					imgAdapter.setData(imgList);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.lyt_apply_full_refund_fill_in_hint) {
			// Toggles between expanded (up to 100 lines, up arrow) and collapsed (3 lines, down
			// arrow), then flips the stored tag.
			boolean tag = Boolean.parseBoolean(v.getTag().toString());
			if (!tag) {
				mDescriptionView.setMaxLines(100);
				mShowMoreDescriptionView
						.setBackgroundResource(R.drawable.sanjiao_up_icon);
			} else {
				mDescriptionView.setMaxLines(3);
				mShowMoreDescriptionView
						.setBackgroundResource(R.drawable.sanjiao_down_icon);
			}
			mHintLayout.setTag(!tag);
		} else if (v.getId() == R.id.myelong_btn_apply_full_refund_fill_in_submit) {
			validate();
		}
	}

	/**
	 * A field initializer, so it is assigned when the activity is constructed, before
	 * initContentView hands it to the adapter.
	 */
	CommonImgAdapter.ItemClickListener itemClickListener = new CommonImgAdapter.ItemClickListener() {

		@Override
		public void showBigImage(int position) {
			try {
				List<ImageInfoEntity> bigImageList = new ArrayList<ImageInfoEntity>();
				for (String path : imgList) {
					ImageInfoEntity entity = new ImageInfoEntity();
					entity.setImagePath("file://" + path);
					bigImageList.add(entity);
				}
				Intent intent = new Intent(
						MyElongApplyFullRefundFillInActivity.this,
						PhotosWithDiscriptionActivity.class);
				intent.putExtra("idx", position);
				intent.putExtra("imageList",
						JSONObject.toJSONString(bigImageList));
				startActivity(intent);
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", -2, e);
			}
		}

		@Override
		public void deleteItem(String imgPath) {
			// Removes the first entry equal to the path, then refreshes the grid from the same
			// list.
			imgList.remove(imgPath);
			imgAdapter.setData(imgList);
		}

		@Override
		public void selectImage() {
			if (!isWindowLocked()) {
				selectLocalImage();
			}
		}
	};

	private void selectLocalImage() {
		if (hasStoragePermission()) {
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// The cast needs imgList to be an ArrayList, which holds both for the list built in
			// initData and for the one returned by getStringArrayListExtra.
			intent.putExtra("select_count_mode", 1);
			intent.putExtra("max_select_count", MAX_UPLOAD_IMAGE_AMOUNT);
			intent.putExtra("show_camera", true);
			intent.putStringArrayListExtra("default_list",
					(ArrayList<String>) imgList);
			startActivityForResult(intent, REQUEST_IMAGE_SELECTOR);
		} else {
			// Without permission, the selector is not opened. The user is asked for read-storage
			// permission under PERMISSION_REQUEST_STORAGE.
			ElongPermissions.requestPermissions(this,
					getString(R.string.request_permission_storage),
					PERMISSION_REQUEST_STORAGE,
					new String[] { "android.permission.READ_EXTERNAL_STORAGE" });
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the trimmed length, the same measure validate checks against 10 to 500.
		mReasonLengthView.setText(""
				+ mApplyReasonView.getText().toString().trim().length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		super.onTaskPost(request, response);
		// A null response is left without any handling.
		if (response == null) {
			/** 网络异常，可以不处理 */
		} else {
			JSONObject responseJSON;
			try {
				StringResponse string = (StringResponse) response;
				// requestHttp in postCommon asks for StringResponse, which makes this cast hold.
				// If the JSON cannot be parsed, the error is logged and the response is dropped.
				responseJSON = (JSONObject) JSONObject.parse(string.getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}
			if (checkNetworkResponse(responseJSON)) {
				// The API enum stored with the request decides the handling; only addComplaint is
				// acted on.
				switch ((MyElongAPI) request.getRequestOption().getHusky()) {
					case addComplaint:
						final JSONObject json = responseJSON;
						String displayText = json.getString("DisplayText");
						DialogUtils.showInfo(this, null, displayText,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// RESULT_OK goes to the calling activity before this
										// screen closes.
										setResult(RESULT_OK);
										back();
									}
								});
						break;
					default:
						break;
				}
			}
		}
	}

	protected void postCommon() {
		try {
			AddComplaintReq req = new AddComplaintReq();
			req.CardNo = "" + User.getInstance().getCardNo();
			req.complaintDescription = mApplyReasonView.getText().toString();
			req.complaintFrom = "2";
			req.mobile = User.getInstance().getPhoneNo();
			req.orderId = "" + mOrderId;
			req.productCategory = "" + mProductCategory;
			// Strips the leading comma: ",12,34" becomes "12,34". With no ids, attachments is left
			// unset.
			if (mPicIDs.length() >= 1) {
				req.attachments = mPicIDs.substring(1);
			}
			req.type = 1;
			req.cancelOrderType = mCancelOrderType;
			requestHttp(req, MyElongAPI.addComplaint, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	private void validate() {
		String content = mApplyReasonView.getText().toString().trim();
		// The bounds are inclusive: 9 trimmed characters are rejected and 10 pass. Text checks run
		// before the image check, so only one toast shows.
		if (content.length() > 500 || content.length() < 10) {
			DialogUtils.showToast(this, "取消理由的内容10~500字", true);
		} else if (null != imgList && imgList.size() > 0) {
			postCommonAndImageView();
		} else {
			DialogUtils.showToast(
					MyElongApplyFullRefundFillInActivity.this,
					"请至少传一张取消的图片凭证", true);
		}
	}

	public void postCommonAndImageView() {
		JSONObject params = new JSONObject();
		params.put("cardNo", "" + User.getInstance().getCardNo());
		params.put("orderId", mOrderId);
		// Runs before setImages, so only files that still exist are uploaded, and imgList.size()
		// in onSuccess matches what was sent.
		removeIllegalImage();
		final CustomDialogBuilder dialog = (CustomDialogBuilder) getLoadingDialog();
		String requestURL = AppConstants.SERVER_URL_NEWMYELONG
				+ "uploadComplaintPic";
		ImageUploader.get().setServerUrl(requestURL).setJsonParams(params)
				.setImages(imgList)
				.setUploadListener(new ImageUploader.OnUploadListener() {
					// Counts non-empty fileIds in the current run; onStart resets it together with
					// mPicIDs.
					int uploadedAmount;

					@Override
					public void onStart() {
						dialog.show();
						mPicIDs = "";
						uploadedAmount = 0;
					}

					@Override
					public void onSuccess(JSONObject result) {
						try {
							String id = result.getString("fileId");
							if (!StringUtils.isEmpty(id)) {
								mPicIDs = mPicIDs + "," + id;
								uploadedAmount++;
							} else {
								// An empty fileId is reported as a failure and not counted, so
								// this run's count cannot reach the list size.
								onError(null, null);
							}
							// Example: with 3 images, the third success makes uploadedAmount 3,
							// which equals size 3. The loading dialog closes and postCommon sends
							// the ids.
							if (uploadedAmount == imgList.size()) {
								if (getLoadingDialog().isShowing()) {
									getLoadingDialog().dismiss();
								}
								postCommon();
							}
						} catch (Exception e) {
							onError(e, null);
						}
					}

					@Override
					public void onError(Throwable e, String errorMsg) {
						if (getLoadingDialog().isShowing()) {
							getLoadingDialog().dismiss();
						}
						// Clears collected ids so a failed run's ids are not attached to a later
						// submission.
						mPicIDs = "";
						DialogUtils.showToast(
								MyElongApplyFullRefundFillInActivity.this, "提交失败",
								false);
					}
				}).launch();
	}

	/**
	 * Drops selected paths whose files no longer exist on disk. If any were dropped, the user is
	 * told and the grid is refreshed through initAdapter.
	 */
	private void removeIllegalImage() {
		if (null != imgList && imgList.size() > 0) {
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
				DialogUtils.showInfo(MyElongApplyFullRefundFillInActivity.this,
						"您有图片在相册中被删除", null);
				initAdapter();
			}
		}
	}

	private boolean hasStoragePermission() {
		return ElongPermissions.hasPermissions(this,
				new String[] { "android.permission.READ_EXTERNAL_STORAGE" });
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		switch (requestCode) {
			case PERMISSION_REQUEST_STORAGE:
				// The settings dialog appears only when a permission is permanently denied. An
				// ordinary denial leaves the screen unchanged.
				if (ElongPermissions.somePermissionPermanentlyDenied(this,
						perms)) {
					new AppSettingsDialog.Builder(this)
							.setRationale(
									getString(R.string.deny_permission_storage))
							.setTitle("应用需要授权")
							.setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
							.setNegativeButton(
									getString(R.string.setting_negative_btn))
							.setPositiveButton(
									getString(R.string.setting_positive_btn))
							.build().show();
				}
				break;
		}
	}
}
