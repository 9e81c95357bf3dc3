/*
 * Collects a feedback text, a phone number, an optional email and up to three local images, then
 * submits them in two stages. A logged-out user is sent to login first. With no images, a valid
 * form is sent as one feedback request. Otherwise each image is uploaded first, and the feedback
 * request goes out only after every image has reported success, carrying the collected upload
 * results. The selected path list is shared by the grid adapter, the image selector, the uploader
 * and the full-size viewer, and it is replaced whole when the selector returns.
 */
package com.velralio.myelong.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.FeedbackImgAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.entity.UploadImageResult;
import com.velralio.myelong.entity.request.FeedbackReq;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.NoUpDownGridView;
import com.velralio.myelong.ui.UploadProgressPopupWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.ImageUploader;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseVolleyActivity<IResponse<?>>
        implements ElongPermissions.PermissionCallbacks{

    private final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * Caps both the adapter's slots and the selector's maximum, so the two limits stay in step.
     */
    private final int MAX_UPLOAD_IMAGE_AMOUNT = 3;

    /**
     * Request code that onActivityResult uses to recognise the image selector's result.
     */
    private final int REQUEST_IMAGE_SELECTOR = 1;

    /**
     * Request code that onActivityResult uses to recognise the login result.
     */
    private final int REQUEST_LOGIN = 2;

    /**
     * Matched again in onPermissionsDenied to recognise the storage permission request.
     */
    private final int PERMISSION_REQUEST_STORAGE = 0x1001;

    private EditText contentEt;

    private TextView remainAmountTv;

    //选中的图片列表
    private List<String> imgList;

    private NoUpDownGridView imgListGv;

    private FeedbackImgAdapter imgAdapter;


    private EditTextWithDel phoneEt;

    private EditTextWithDel emailEt;

    private View submitBtn;


    //图片上传相关
    private UploadProgressPopupWindow progressPopupWindow;

    /**
     * Created while the activity is constructed on the main thread, so its delayed tips run on the
     * UI thread and may touch the popup; onError clears it so no queued tip outlives a failed
     * upload.
     */
    private final Handler tipHandler = new Handler();

    /**
     * Reset in the upload listener's onStart and filled once per successful image; comparing its
     * size with imgList decides when all uploads are done.
     */
    private List<UploadImageResult> uploadSuccessImgList;

    /**
     * Views must be bound before initData fills them and before initEvent attaches listeners; the
     * login check comes last so the form is already built when the login screen returns.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.feedback);
        setHeader(R.string.feedback);
        initView();
        initData();
        initEvent();

        if (!User.getInstance().isLogin()) {
            gotoLogin();
        }
    }

    private void initView() {
        contentEt = (EditText) findViewById(R.id.et_feedback_content);
        remainAmountTv = (TextView) findViewById(R.id.tv_remain_input_Amount);
        imgListGv = (NoUpDownGridView) findViewById(R.id.gv_img_list);
        phoneEt = (EditTextWithDel) findViewById(R.id.et_feedback_phone);
        emailEt = (EditTextWithDel) findViewById(R.id.et_feedback_email);
        submitBtn = findViewById(R.id.tv_feedback_submit);
    }

    private void initEvent() {
        submitBtn.setOnClickListener(this);
        contentEt.addTextChangedListener(contentWatcher);
        //获取每一个item的合适的大小
        imgListGv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(16)
                    @Override
                    public void onGlobalLayout() {
                        imgListGv.getHeight();
                        // Splits the grid width evenly after removing the gaps between columns;
                        // for example width 330, three columns and spacing 15 give (330 - 2 × 15)
                        // / 3 = 100 per item.
                        int numCount = imgListGv.getNumColumns();
                        int columnSpace = imgListGv.getHorizontalSpacing();
                        int itemSize = (imgListGv.getWidth() - (numCount - 1)
                                * columnSpace) / numCount;
                        imgAdapter.setItemSize(itemSize);

                        // The listener removes itself after the first layout so the size is
                        // computed once; the version check picks the newer removal method and
                        // falls back to the older name on earlier releases.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imgListGv.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            imgListGv.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        imgListGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A null or empty path is ignored; the CAN&ADD&MORE marker value opens image
                // selection, and any other path opens the viewer at that grid position.
                if (position != AdapterView.INVALID_POSITION) {
                    String imgPath = (String) parent.getItemAtPosition(position);

                    if (!StringUtils.isEmpty(imgPath)) {
                        if ("CAN&ADD&MORE".equals(imgPath)) {
                            selectImage();

                        } else {
                            	showBigImage(position);
                        }
                    }
                }
            }
        });

    }

    private void initData() {
        // Starts empty so the adapter always gets a list; the intent extra may replace it.
        imgList = new ArrayList<>();
        getIntentParams();

        // Seeds the counter with the full 200 before any typing; the text watcher keeps it current
        // afterwards.
        remainAmountTv.setText(String.format(getString(R.string.feedback_remain_input_amount), "200"));

        // Prefills the contact fields from the logged-in account; onActivityResult repeats this
        // after a successful login.
        if (User.getInstance().isLogin()) {
            phoneEt.setText(User.getInstance().getPhoneNo());
            emailEt.setText(User.getInstance().getEmail());
        }
        initAdapter();
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    private void getIntentParams() {
        // The extra is a JSON array of path strings; when it is absent or empty the empty list
        // from initData is kept.
        String jsonStr = getIntent().getStringExtra("alreadySelectedImgList");

        if (!StringUtils.isEmpty(jsonStr)) {
            imgList = JSONObject.parseArray(jsonStr, String.class);

        }
    }

    private void selectLocalImage() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 最大图片选择数量
        intent.putExtra("max_select_count",
                MAX_UPLOAD_IMAGE_AMOUNT);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // Passes the current selection so the selector starts from it; its result later replaces
        // imgList entirely.
        intent.putStringArrayListExtra("default_list",
                (ArrayList<String>) imgList);
        startActivityForResult(intent, REQUEST_IMAGE_SELECTOR);
    }

    private void initAdapter() {
        imgAdapter = new FeedbackImgAdapter(this, MAX_UPLOAD_IMAGE_AMOUNT);
        imgAdapter.setItemClickListener(itemClickListener);
        imgListGv.setAdapter(imgAdapter);
        imgAdapter.setData(imgList);
    }

    FeedbackImgAdapter.ItemClickListener itemClickListener = new FeedbackImgAdapter.ItemClickListener() {
        @Override
        public void deleteItem(String imgPath) {
                // Removes the first entry equal to the path, then rebinds the adapter so the grid
                // shows the shorter list.
                imgList.remove(imgPath);
                imgAdapter.setData(imgList);
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the base class reports the window as locked.
        if (this.isWindowLocked()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_feedback_submit:
                submitFeedback();
                break;

        }
    }

    private void submitFeedback() {
        if(validateData()){
            // With images the upload path is taken, and the feedback is then submitted from the
            // upload listener instead of here.
            if (imgList != null && imgList.size() > 0) {
                requestUploadImage();

            }else{
                requestFeedback();
            }
       }
    }

    private void requestUploadImage() {
        if (imgList != null && imgList.size() > 0) {
            JSONObject params = new JSONObject();
            // The uploader sends these JSON fields with each image; the card number is added only
            // for a logged-in user.
            params.put("chatToken", "feedback-img");

            if(User.getInstance().isLogin()){
                params.put("CardNo",""+User.getInstance().getCardNo());
            }

            String requestURL = AppConstants.SERVER_URL + "mtools/appChat/uploadImage";
            ImageUploader.get().setServerUrl(requestURL)
                    .setJsonParams(params).setImages(imgList)
                    .setUploadListener(uploadListener).launch();
        }
    }

    //上传结果监听
    ImageUploader.OnUploadListener uploadListener = new ImageUploader.OnUploadListener() {

        @Override
        public void onStart() {
            // Shows the first tip and starts a fresh result list, so results from an earlier
            // attempt are not counted.
            updateUploadProgressTip("开始上传图片");

            uploadSuccessImgList = new ArrayList<>();
        }

        @Override
        public void onSuccess(JSONObject result) {
            try {
                // Each response carries its result under imgMap, which is converted into one
                // UploadImageResult; a missing imgMap or a parse failure reaches the catch and is
                // treated as an upload error.
                UploadImageResult imageResult = JSONObject.parseObject(
                        result.getJSONObject("imgMap")
                                .toJSONString(),
                        UploadImageResult.class);

                if (imageResult != null) {
                    uploadSuccessImgList.add(imageResult);

                    // Completion is detected by count: with three images the first two successes
                    // show 1/3 and 2/3, and the third dismisses the popup and sends the feedback.
                    if (imgList.size() == uploadSuccessImgList.size()) {
                        DialogUtils.showToast(FeedbackActivity.this
                                , "已完成图片上传,正在提交反馈", false);

                        if (progressPopupWindow != null) {
                            progressPopupWindow.dismissWindow();
                        }
                        requestFeedback();
                    }else{
                        updateUploadProgressTip("已上传图片"+uploadSuccessImgList.size()+"/"+imgList.size());
                    }
                } else {
                    // A null parse result is handled like any other failure.
                    onError(null, null);
                }

            } catch (Exception e) {
                onError(e, null);
            }
        }

        @Override
        public void onError(Throwable e, String errorMsg) {
            // Pending delayed tips are dropped first so none can reopen or relabel the popup after
            // it is dismissed.
            tipHandler.removeCallbacksAndMessages(null);
            if (progressPopupWindow != null) {
                progressPopupWindow.dismissWindow();
            }

            DialogUtils.showInfo(FeedbackActivity.this,
                    "图片上传失败，请稍后重试", null);
        }
    };


    private void requestFeedback(){
        try {
            String content = contentEt.getText().toString().trim();
            String phone = phoneEt.getText().toString().trim();
            String email = emailEt.getText().toString().trim();

            FeedbackReq feedbackReq = new FeedbackReq();
            feedbackReq.Email = email;
            feedbackReq.Content = content;
            feedbackReq.MobileNo = phone;
            // Holds the upload results when images were sent; it stays null if no upload has
            // started in this activity.
            feedbackReq.imgUrlList = uploadSuccessImgList;

            // The response comes back through onTaskPost under the feedback API key.
            requestHttp(feedbackReq, MyElongAPI.feedback, StringResponse.class, true);
        } catch (Exception e) {
           LogWriter.logException(TAG,"",e);
        }
    }


    /**
     * Checks run in a fixed order and only the first failure is shown: empty phone, empty content,
     * phone format, then email only when one was typed, then content length.
     */
    private boolean validateData() {
        boolean result = false;
        String phone = phoneEt.getText().toString();
        String email = emailEt.getText().toString();
        String content = contentEt.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            DialogUtils.showInfo(this,"请输入手机号码", null);
        } else if (TextUtils.isEmpty(content)) {
            DialogUtils.showInfo(this,"请输入意见内容", null);
        } else if (!ElongValidator.checkStringWithRegex(phone, "^(1[0-9])\\d{9}")) {
            DialogUtils.showInfo(this,"手机号码格式不正确",
                    getString(R.string.phone_num_warning));
        } else if (!TextUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            // 不为空 && 校验不通过才提示
            DialogUtils.showInfo(this,getString(R.string.warning_invalid_email), null);
        } else {
            int min = 10;
            // Length is measured after trimming, so content made only of spaces passes the empty
            // check above but fails here; for example "  ok  " counts as 2 and is rejected.
            boolean conditioncur = content.trim().length() >= min;

            if (!conditioncur) {
                DialogUtils.showInfo(this,"意见内容最少10个字", null);
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result;
            try {
                // The StringResponse body is parsed as JSON; malformed content is logged and the
                // response is ignored.
                result = (JSONObject) JSONObject.parse(
                        ((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }

            // Only responses the base class accepts reach the per-API handling.
            if (this.checkNetworkResponse(result)) {
                switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                    case feedback:
                        // The upload popup may still be showing, so it is closed before the
                        // success dialog appears.
                        if (progressPopupWindow != null) {
                            progressPopupWindow.dismissWindow();
                        }
                        DialogUtils.showInfo(this,
                                this.getResources().getString(R.string.submit_succeed),
                                null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming the success dialog leaves the screen.
                                        back();
                                    }
                                });
                        break;
                }
            }
        }

    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Counts trimmed characters against 200; for example "hello world" with surrounding
            // spaces counts as 11 and leaves 189.
            int number = 200 - s.toString().trim().length();
            remainAmountTv.setText(String.format(getString(R.string.feedback_remain_input_amount),number+""));
        }
    };

    private void updateUploadProgressTip(final String uploadTip){
        // Tips are applied after 100 ms, and the popup is created lazily on the first one, so the
        // tip from onStart both creates and labels it.
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressPopupWindow == null) {
                    progressPopupWindow = new UploadProgressPopupWindow(FeedbackActivity.this);
                }
                progressPopupWindow.setProgressText(uploadTip);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_SELECTOR) {
                if (data != null) {
                    // The selector's list replaces imgList, so the adapter, uploader and viewer
                    // all use it from here on.
                    imgList = data.getStringArrayListExtra("select_result");
                    imgAdapter.setData(imgList);
                }
            }else if(requestCode == REQUEST_LOGIN){
                if(User.getInstance().isLogin()){
                    phoneEt.setText(User.getInstance().getPhoneNo());
                    emailEt.setText(User.getInstance().getEmail());
                }
            }
        }else{
            // A login screen that returns anything other than RESULT_OK closes this screen as
            // well.
            if(requestCode == REQUEST_LOGIN){
                back();
            }
        }
    }

    public void selectImage() {
        // Uses the same window-lock guard as onClick.
        if (this.isWindowLocked()) {
            return;
        }

        // Without read-storage permission a permission request is made instead, and the selector
        // is not opened in this call.
        if(hasStoragePermission()){
            selectLocalImage();
        }else{
            ElongPermissions.requestPermissions( this,
                    this.getString(R.string.request_permission_storage),
                    PERMISSION_REQUEST_STORAGE,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    public void showBigImage(int position){
        try {
            List<ImageInfoEntity> bigImageList = new ArrayList<>();
            for (String path : imgList) {
                ImageInfoEntity entity = new ImageInfoEntity();
                entity.setImagePath("file://" + path);
                bigImageList.add(entity);
            }

            Intent photoIntent = new Intent(this, PhotosWithDiscriptionActivity.class);
            // The viewer receives the clicked index and the whole list as one JSON string.
            photoIntent.putExtra("idx", position);
            photoIntent.putExtra("imageList", JSONObject.toJSONString(bigImageList));
            startActivity(photoIntent);
        } catch (Exception e) {
            LogWriter.logException(TAG,-2,e);
        }
    }

    private boolean hasStoragePermission(){
        return  ElongPermissions.hasPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode){
            case PERMISSION_REQUEST_STORAGE:
                // Only a permanent denial shows the settings dialog; an ordinary denial just
                // leaves image selection closed.
                if(ElongPermissions.somePermissionPermanentlyDenied(this,
                        perms)){
                    new AppSettingsDialog.Builder( this )
                            .setRationale(getString(R.string.deny_permission_storage))
                            .setTitle( "应用需要授权" )
                            .setThemeResId( android.R.style.Theme_DeviceDefault_Light_Dialog )
                            .setNegativeButton( getString(R.string.setting_negative_btn) )
                            .setPositiveButton(getString(R.string.setting_positive_btn) )
                            .build()
                            .show();
                }
                break;
        }

    }
}
