/*
 * Uploads the photos listed in the static PhotoAlbum.mCheckedUrlList one at a time through
 * UploadUtil to requestURL, sending params[0] as the request parameters for each one. beforeUpload
 * runs on the UI thread before the work, backSingleLoadResult runs on the worker thread after each
 * upload, and afterUpload receives the overall flag on the UI thread. Paths already in
 * PhotoAlbum.mUploadedUrlList are skipped; the task itself never adds to that list.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.velralio.myelong.entity.HotelCommentImgInfo;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店图片上传异步任务
 * 上传点评图片
 *
 */
public class UpLoadImageAsyncTask extends AsyncTask<JSONObject, Void, Boolean> {
    /**
     * 上传文件的地址
     */
    private String requestURL = AppConstants.SERVER_URL_MTOOLS
            + "uploadHotelCommentImgV2";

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
    public UpLoadImageAsyncTask(Context context, String tagFrom,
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

    /**
     * Takes effect only if called before execute, because doInBackground reads the field on the
     * worker thread.
     */
    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

	@Override
    protected Boolean doInBackground(JSONObject... params) {
		boolean isSuccess = true;

		JSONObject result = null;
		int startIndex = 0; //	上传起始位
		int count = PhotoAlbum.mCheckedUrlList.size(); //	上传总数
		// The list must hold at least one path: this read is outside the try, so an empty list
		// raises IndexOutOfBoundsException from doInBackground instead of producing false.
		String photoPath = PhotoAlbum.mCheckedUrlList.get(startIndex);
		try {
			UploadUtil uploadUtil = UploadUtil.getInstance(context);
			// continue in a do-while jumps to the condition, so skipped paths still advance; for
			// example, with three paths of which the second is already uploaded, indexes 0 and 2
			// are sent.
			do {
				photoPath = PhotoAlbum.mCheckedUrlList.get(startIndex);
				if (PhotoAlbum.mUploadedUrlList.contains(photoPath)) { //	该图片已经上传, 跳过, 比较图片地址而不是判断服务器是否返回成功标识
					startIndex++;
					continue;
				}
				result = uploadUtil.uploadFile(photoPath, requestURL, params[0]);	// 上传单张图片
				// Called on the worker thread for every attempted path, whatever result holds,
				// including null.
				imageCallback.backSingleLoadResult(result, photoPath);
				startIndex++;
			} while (isSuccess && startIndex < count);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception from any upload stops the remaining paths, and afterUpload receives
			// false.
			isSuccess = false;
		}
		
		// False means an exception ended the loop early. Per-image outcomes arrive only through
		// backSingleLoadResult.
		return isSuccess;
	}

	/**
	 * 异步任务执行完之后调用的调回方法
	 * 
	 * @param result
	 */
    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread with the flag returned by doInBackground.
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
         * 
         * 单张图片上传之后的回调方法
         * 
         * @param result
         *            返回结果
         */
        public void backSingleLoadResult(JSONObject result, String photoPath);

        /**
         * 
         * 上传结束之后的回调方法
         * 
         * @param result
         *            返回结果
         */
        public void afterUpload(boolean result);

    }
}
