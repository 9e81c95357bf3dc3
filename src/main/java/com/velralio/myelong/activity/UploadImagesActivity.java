/*
 * Lets the user choose local images for a claim, uploads them, and then submits the image records
 * the server returns for that claim. Tapping the last grid cell opens a multi-image selector once
 * storage permission is held; its result replaces localImgUrlList and refreshes the adapter, while
 * deletions in the adapter shrink the same list. The submit button uploads every path through
 * ImageUploader and collects each parsed server image in imageSuccessList. When that list matches
 * the path count, it sends submitIndemnityVoucher through requestHttp, and onTaskPost routes the
 * reply so that success broadcasts, sets RESULT_OK and finishes.
 */
package com.velralio.myelong.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.UploadImagesAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.entity.IndemnityImage;
import com.velralio.myelong.ui.NoMoveEventGridView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.ImageUploader;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片Activity
 * <p>
 * 1、赔付申请凭证上传图片 indemnityId type=1
 */

public class UploadImagesActivity extends BaseVolleyActivity<IResponse<?>> implements ElongPermissions.PermissionCallbacks {

    /**
     * bind view
     */
    @Bind(R.id.gv_photo) NoMoveEventGridView imageGridView;
    @Bind(R.id.tv_upload_tip) TextView uploadTipTv;
    @Bind(R.id.tv_upload_btn) TextView uploadBtnTv;

    /**
     * variable
     */
    private final int PERMISSION_REQUEST_STORAGE=100;
    // 请求码
    private final int ACTIVITY_REQUEST_CODE_SELECT_IMAGE = 0;

    /**
     * 最多可以上传6张图片
     */
    private final int MAX_IMAGE_NUM_6 = 6;

    /**
     * Caps the adapter's image count; it starts at six, may be replaced by the "maxImageNum"
     * extra, and is reset to six by initIndemnityCertificateView for type 1.
     */
    private int maxImageNum = MAX_IMAGE_NUM_6;

    private UploadImagesAdapter adapter;
    /**
     * Image records parsed from upload responses; cleared at each upload start and on error, and
     * sent as "images" in the submit request.
     */
    private List<IndemnityImage> imageSuccessList;

    /**
     * 上传图片地址
     */
    private List<String> localImgUrlList;

    /**
     * Claim id read from the "indemnityId" extra and sent as "prId" in both the upload parameters
     * and the submit request.
     */
    private String indemnityId;

    /**
     * 上传类型
     */
    public static final int TYPE_INDEMNITY_CERTIFICATE = 1;

    /**
     * 上传类型
     */
    private int type;

    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_upload_images);
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();

        // initData must run before initEvent, because the layout listener uses the adapter and the
        // click handler reads the path list that initData creates.
        initData();

        initEvent();

    }

    private void initData(){

        imageSuccessList = new ArrayList<>();

        localImgUrlList = new ArrayList<>();

        Intent data = getIntent();

        if (data != null) {

            indemnityId = data.getStringExtra("indemnityId");

            type = data.getIntExtra("type", TYPE_INDEMNITY_CERTIFICATE);

            maxImageNum = data.getIntExtra("maxImageNum", MAX_IMAGE_NUM_6);
        }

        // Runs before the adapter is built, so for type 1 maxImageNum is already reset to six when
        // setMaxNum reads it, and the "maxImageNum" extra has no effect for that type.
        initViewByUploadType();

        adapter = new UploadImagesAdapter(this);
        // This listener keeps localImgUrlList in step when the adapter removes an image.
        adapter.setOnUploadImagesListener(new UploadImagesListenerImpl());
        adapter.setMaxNum(maxImageNum);
        imageGridView.setAdapter(adapter);

    }

    private void initEvent(){

        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                if(pos == AdapterView.INVALID_POSITION){

                    return;
                }

                int count =  parent.getCount();

                // The last cell starts selection only while fewer paths are held than the grid has
                // items: with two paths and three items it opens the selector, and with three
                // paths and three items it is handled as an image tap.
                if(pos == count - 1){

                    if(localImgUrlList == null || localImgUrlList.size() >= count){

                        handleClickImage();
                        return;
                    }

                    handleSelectImages();

                }else {
                    handleClickImage();
                }

            }
        });

        imageGridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // Width can still be zero before measuring, so the item size is computed
                        // only once the width is positive, after which the listener removes itself
                        // so this runs once.
                        if (imageGridView.getWidth() > 0) {

                            int numCount = imageGridView.getNumColumns();

                            int columnSpace = imageGridView.getHorizontalSpacing();

                            int gridViewWidth = imageGridView.getWidth();

                            // Worked example: width 1080, three columns, spacing 20 and padding 30
                            // on each side give (1080 - 40 - 60) / 3 = 326 after integer division.
                            int itemWidth = (gridViewWidth - (numCount -1 ) * columnSpace
                                - imageGridView.getPaddingLeft() - imageGridView.getPaddingRight()) / numCount;

                            adapter.setItemSize(itemWidth);

                            // removeOnGlobalLayoutListener exists from API 16; older releases only
                            // offer removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageGridView.getViewTreeObserver().removeOnGlobalLayoutListener
                                        (this);
                            } else {
                                imageGridView.getViewTreeObserver().removeGlobalOnLayoutListener
                                        (this);
                            }
                        }
                    }
                });
    }

    /**
     * 处理选择图片
     */
    private void handleSelectImages(){

        // Without read-storage access the selector is not opened; a permission request is made
        // instead, and the selector opens only on a later tap.
        if(hasStoragePermission()){
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);

            intent.putExtra("select_count_mode", 1);
            intent.putExtra("max_select_count", MAX_IMAGE_NUM_6);// 最多选择图片数量
            intent.putExtra("show_camera", true);// 支持拍照
            // The cast holds because the list is either created as an ArrayList in initData or
            // returned by getStringArrayListExtra.
            intent.putStringArrayListExtra("default_list",(ArrayList<String>) localImgUrlList);// 默认已选图片

            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_SELECT_IMAGE);

        }else {
            ElongPermissions.requestPermissions(this,getString(R.string.request_permission_storage),PERMISSION_REQUEST_STORAGE,new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    /**
     * 处理图片点击
     */
    private void handleClickImage(){

    }

    private void initViewByUploadType(){
        switch (type){
            case TYPE_INDEMNITY_CERTIFICATE:

                initIndemnityCertificateView();
                break;
        }
    }

    /**
     * 初始化赔付凭证事件UI
     */
    private void initIndemnityCertificateView(){

        setHeader("上传凭证");

        uploadTipTv.setText("最多上传" + MAX_IMAGE_NUM_6 + "张图片，最小边长不低于300px");
        uploadBtnTv.setText("提交凭证");

        maxImageNum = MAX_IMAGE_NUM_6;

    }

    @Override
    @OnClick(R.id.tv_upload_btn)
    public void onClick(View v) {
        super.onClick(v);

        if(isWindowLocked()){
            return;
        }
        switch (v.getId()){
            case R.id.tv_upload_btn:
                //提交凭证
                handleUpload();
                break;
        }
    }

    private void handleUpload(){

        // Nothing is uploaded without selected paths; a toast asks the user to pick images
        // instead.
        if(localImgUrlList == null || localImgUrlList.isEmpty()){

            DialogUtils.showToast(this,"请选择图片",false);
            return;
        }

        JSONObject params = new JSONObject();
        params.put("prId",indemnityId);

        String uploadUrl = "";

        switch (type){
            case TYPE_INDEMNITY_CERTIFICATE:

                imageSuccessList.clear();

                uploadUrl = MyElongAPI.uploadIndemnityImage.getUrl()+MyElongAPI.uploadIndemnityImage.getName();
                break;
        }


        // This one loading dialog is shown in onStart and later dismissed through getLoadingDialog
        // on completion or on error.
        final CustomDialogBuilder dialog =  (CustomDialogBuilder)getLoadingDialog();

        ImageUploader.get()
                .setServerUrl(uploadUrl)
                .setJsonParams(params)
                .setImages(localImgUrlList)
                .setUploadListener(new ImageUploader.OnUploadListener() {
                    @Override
                    public void onStart() {

                        dialog.show();
                        // Clearing at start drops records from any earlier attempt, so the count
                        // comparison in onSuccess starts from zero.
                        imageSuccessList.clear();
                    }

                    @Override
                    public void onSuccess(JSONObject result) {

                        try{
                            // Each call appends exactly one record or throws, so with three
                            // selected paths the call that adds the third record triggers
                            // submission.
                            processSingleLoadResult(result);

                            // Submission happens only once the number of parsed images equals the
                            // number of selected paths. A result without an "image" object fails
                            // the upload through onError.
                            if(imageSuccessList.size() == localImgUrlList.size()){
                                //上传成功

                                if (getLoadingDialog().isShowing())
                                    getLoadingDialog().dismiss();

                                submitUploadImages();
                            }

                        }catch (Exception e){
                            // A parse failure takes the error path, so the dialog closes, partial
                            // records are dropped and the failure toast shows.
                            onError(e,null);
                        }

                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        if (getLoadingDialog().isShowing())
                            getLoadingDialog().dismiss();

                        // Dropping the partial records means a new upload from the button counts
                        // from zero again.
                        imageSuccessList.clear();

                        DialogUtils.showToast(UploadImagesActivity.this, "图片上传失败",false);
                    }
                }).launch();
    }

    private void processSingleLoadResult(JSONObject result){
        switch (type){
            case TYPE_INDEMNITY_CERTIFICATE:
                handleIndemnitySingleResult(result);
                break;
        }
    }

    private void handleIndemnitySingleResult(JSONObject result){

        try {

            // A missing "image" or a JSONException is logged and thrown, so the upload fails.
            JSONObject imageObject =  result.getJSONObject("image");

            if(imageObject != null){

                // The image object is serialized back to JSON text and parsed into an
                // IndemnityImage with fastjson.
                IndemnityImage indemnityImage = JSONObject.parseObject(imageObject.toJSONString(),IndemnityImage.class);

                imageSuccessList.add(indemnityImage);
            } else {
                throw new JSONException("image missing");
            }

        } catch (JSONException e) {
            // The exception is rethrown after logging so that the catch in onSuccess turns it into
            // an upload error.
            LogWriter.logException("PluginBaseActivity", -2, e);
            throw e;
        }

    }

    /**
     * 提交认证凭证
     */
    private void submitUploadImages(){

        switch (type){
            case TYPE_INDEMNITY_CERTIFICATE:
                requestSubmitIndemnityCertificate();
                break;
        }

    }

    private void requestSubmitIndemnityCertificate(){

        // An empty record list sends no request.
        if(MyElongUtils.isListEmpty(imageSuccessList)){
            return;
        }

        RequestOption requestOption = new RequestOption();

        JSONObject object = new JSONObject();
        object.put("prId",indemnityId);
        // The parsed IndemnityImage objects go into the request under "images", next to the claim
        // id and the user's card number converted to a string.
        object.put("images",imageSuccessList);

        object.put("cardNo",""+ User.getInstance().getCardNo());//卡号

        requestOption.setJsonParam(object);

        requestHttp(requestOption,MyElongAPI.submitIndemnityVoucher, StringResponse.class,true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);

        if (t == null) {
            return;
        }

        JSONObject jsonObject;
        try {
            // The reply is cast to StringResponse and its content parsed as JSON; a parse failure
            // is logged and the reply ignored.
            jsonObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }

        RequestOption requestOption = request.getRequestOption();
        // The request option's getHusky value is read as a MyElongAPI constant to choose the
        // handler, and only submitIndemnityVoucher is handled.
        MyElongAPI method = (MyElongAPI) requestOption.getHusky();

        if (jsonObject == null) {
            return;
        }

        switch (method){

            case submitIndemnityVoucher:
                processSubmitIndemnityResponse(jsonObject);
                break;
        }
    }

    private void processSubmitIndemnityResponse(JSONObject jsonObject){

        // When checkNetworkResponse accepts the reply, the success broadcast goes out, the caller
        // receives RESULT_OK and the screen closes; otherwise this method changes nothing.
        if(checkNetworkResponse(jsonObject)){

            //发送上传成功
            MyElongUtils.sendBroadCastReceiver("indemnity_upload_certificate_success");
            DialogUtils.showToast(UploadImagesActivity.this,"上传成功",false);
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Adapter callback that mirrors each image deletion into localImgUrlList, keeping its
     * positions aligned with the grid's.
     */
    public class UploadImagesListenerImpl implements UploadImagesAdapter.UploadImagesListener{

        @Override
        public void deleteImage(int pos) {

            if(localImgUrlList != null ){

                int count =  localImgUrlList.size();

                // Out-of-range positions are ignored, so a stale index cannot throw.
                if(pos >= 0 && pos < count){
                    localImgUrlList.remove(pos);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
            switch(requestCode){
                case ACTIVITY_REQUEST_CODE_SELECT_IMAGE:
                    if(data != null){
                        // The selector's result replaces the whole path list rather than adding to
                        // it, since the current list was passed in as the preselection.
                        localImgUrlList = data.getStringArrayListExtra("select_result");

                        if(localImgUrlList != null && !localImgUrlList.isEmpty()){
                            // The grid is refreshed only for a non-empty result.
                            adapter.updateImage(localImgUrlList);
                        }
                    }
                    break;
            }
        }
    }

    private boolean hasStoragePermission(){

        return ElongPermissions.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        switch (requestCode){

            case PERMISSION_REQUEST_STORAGE:

                // The settings dialog appears only for a permanent denial, where the system prompt
                // no longer shows; other denials and other request codes do nothing.
                if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {

                    new AppSettingsDialog.Builder(this)
                            .setRationale(getString(R.string.deny_permission_storage))
                            .setTitle("应用需要授权")
                            .setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
                            .setNegativeButton(getString(R.string.setting_negative_btn))
                            .setPositiveButton(getString(R.string.setting_positive_btn))
                            .build()
                            .show();
                }
                break;
        }

    }



}
