/*
 * Uploads the image paths in the static Bimp.cdrr one after another through UploadUtil to the
 * complaint-picture endpoint, sending the same params[0] with each request. Bimp.isAlreadyUpload,
 * index-aligned with cdrr, marks entries to skip, and each reply parsed without an IsError value
 * of true sets its flag to true. The loop stops at the first failure, and afterUpload receives
 * whether the run got through the list. backSingleLoadResult runs on the worker thread and only
 * for successful replies.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.velralio.myelong.entity.HotelCommentImgInfo;
import com.velralio.utils.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传退款图片 异步处理的类
 */
public class UpLoadRefundImageAsyncTask extends
        AsyncTask<JSONObject, Void, Boolean> {

    private Context context;
    private String tagFrom;
    private List<HotelCommentImgInfo> imgInfos;
    private UpLoadImageAsynTaskCallBack imageCallback;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param tagFrom
     *            标识
     * @param imageCallback
     */
    public UpLoadRefundImageAsyncTask(Context context, String tagFrom,
            UpLoadImageAsynTaskCallBack imageCallback) {
        this.imageCallback = imageCallback;
        this.context = context;
        this.tagFrom = tagFrom;
        this.imgInfos = new ArrayList<HotelCommentImgInfo>();
    }

    /**
     * 开始上传的回调方法
     */
    @Override
    protected void onPreExecute() {
        this.imageCallback.beforeUpload();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(JSONObject... params) {
        boolean isSuccess = true;

        JSONObject result = null;
        int i = 0;
        // Bimp.isAlreadyUpload must have at least this many entries, and cdrr must be non-empty,
        // because the read on the next line is outside the try.
        int length = Bimp.cdrr.size();
        String img = Bimp.cdrr.get(i);
        // The endpoint is fixed here; there is no setter for it.
        String requestURL = AppConstants.SERVER_URL_NEWMYELONG + "uploadComplaintPic";
        try {
            UploadUtil uploadUtil = UploadUtil
                    .getInstance(context);
            do {
                img = Bimp.cdrr.get(i);
                // Entries flagged true are skipped, so a retry resumes at the first image that has
                // not succeeded; for example, with flags [true, false, false], index 0 is skipped,
                // index 1 is sent, and if its reply has IsError true the loop ends without trying
                // index 2 and returns false.
                if (!Bimp.isAlreadyUpload.get(i)) {
                    result = uploadUtil.uploadFile(img, requestURL, params[0]);

                    if (result != null) {
                        // fastjson's getBooleanValue gives false for a missing key, so a reply
                        // without IsError counts as success.
                        if (!result.getBooleanValue("IsError"))
                            isSuccess = true;
                        else
                            isSuccess = false;
                        Bimp.isAlreadyUpload.set(i, isSuccess);
                        if (isSuccess) {
                            imageCallback.backSingleLoadResult(result);
                        }
                    } else {
                        // A null reply ends the loop without touching the flag, so that image is
                        // attempted again on the next run.
                        isSuccess = false;
                    }
                }
                i++;
            } while (isSuccess && i < length);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception also ends the run, and afterUpload receives false.
            isSuccess = false;
        }

        // False means the loop stopped at a failed image or an exception interrupted the upload.
        return isSuccess;
    }

    /**
     * 异步任务执行完之后调用的调回方法
     * 
     * @param result
     */
    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread once doInBackground returns.
        this.imageCallback.afterUpload(result);
        super.onPostExecute(result);
    }

    /**
     * 
     * 逻辑方法
     */
    public interface UpLoadImageAsynTaskCallBack {

        /**
         * 开始上传的回调方法
         */
        public void beforeUpload();

        /**
         * Receives only replies whose IsError was not true, on the worker thread.
         */
        public void backSingleLoadResult(JSONObject result);

        /**
         * 
         * 上传结束之后的回调方法
         * 
         * @param result
         *            是否全部上传成功
         */
        public void afterUpload(boolean result);

    }
}
