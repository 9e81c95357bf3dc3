/*
 * Uploads every path in PhotoAlbum.mCheckedUrlList through UploadUtil, skipping paths already
 * listed in PhotoAlbum.mUploadedUrlList. Each result is passed to backSingleLoadResult from the
 * worker thread, and afterUpload finally gets one boolean. uploadType decides whether a failed
 * image ends the run (UPLOAD_TYPE_STOP_ONCE_FAILED) or whether its null result is reported and the
 * loop moves on (UPLOAD_TYPE_NO_STOP).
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
 * 当有评论图片选择时，点击评论点击按钮时，先把图片upload到服务器,图片上传成功后返回图片的链接地址
 */
public class CommonUpLoadImageAsyncTask extends AsyncTask<JSONObject, Void, Boolean> {
	/**
	 * 上传错误则停止
	 */
	public static final int UPLOAD_TYPE_STOP_ONCE_FAILED = 0;
	/**
	 * 上传错误不停止，继续上传
	 */
	public static final int UPLOAD_TYPE_NO_STOP = 1;

	/**
	 * 定义回调接口
	 */
	private CommonUploadCallBack imageCallback;
	private Context context;
	private String requestURL = AppConstants.SERVER_URL_MTOOLS + "uploadHotelCommentImgV2";// 上传图片的请求地址
	/**
	 * Always overwritten by the constructor argument.
	 */
	private int uploadType = UPLOAD_TYPE_STOP_ONCE_FAILED;
	private List<HotelCommentImgInfo> imgInfos;
	private String tagFrom;

	public CommonUpLoadImageAsyncTask(Context context, String tagFrom, CommonUploadCallBack imageCallback, int uploadType) {
		this.imageCallback = imageCallback;
		this.context = context;
		this.tagFrom = tagFrom;
		this.uploadType = uploadType;
		imgInfos = new ArrayList<HotelCommentImgInfo>();
	}

	@Override
	protected void onPreExecute() {
		imageCallback.beforeUpload();
		super.onPreExecute();
	}

	/**
	 * doInBackground reads this field, so it must be set before execute to take effect.
	 */
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

	@Override
	protected Boolean doInBackground(JSONObject... objects) {
		JSONObject result;
		String filePath;// 得到文件的地址
		int count;// 总的上传数
		int i = 0;// 当前索引
		boolean isSuccess = true;// 上传是否成功
		// The size is read once, so paths added to the shared static list during the run are not
		// uploaded.
		count = PhotoAlbum.mCheckedUrlList.size();
		// Index 0 is read outside the try, so the checked list must hold at least one path.
		filePath = PhotoAlbum.mCheckedUrlList.get(i);
		try {
			UploadUtil uploadUtil = UploadUtil.getInstance(context);
			while (isSuccess && i < count) {
				filePath = PhotoAlbum.mCheckedUrlList.get(i);
				// 之前已经上传过的跳过
				if (PhotoAlbum.mUploadedUrlList.contains(filePath)) {
					i++;
					continue;
				}
				try {
					result = uploadUtil.uploadFile(filePath, requestURL, objects[0]);
				} catch (Exception e) {
					if (uploadType == UPLOAD_TYPE_STOP_ONCE_FAILED) {
						throw e;
					}
					// 继续上传模式下单张失败不中断，按空结果回调
					e.printStackTrace();
					result = null;
				}
				// In NO_STOP mode, null and error results still fall through to the callback
				// below.
				if (uploadType == UPLOAD_TYPE_STOP_ONCE_FAILED && (result == null || result.getBooleanValue("IsError"))) {
					return false;
				}
				// Runs on the background thread, not the UI thread, so any UI work in the callback
				// must be posted.
				imageCallback.backSingleLoadResult(result, filePath);
				i++;
			}
		} catch (Exception e) {
			// 如果是上传错误就停止，否则继续上传
			if (uploadType == UPLOAD_TYPE_STOP_ONCE_FAILED) {
				// An exception that reaches here ends the loop. Only UPLOAD_TYPE_STOP_ONCE_FAILED
				// turns it into false, so NO_STOP still reports true.
				isSuccess = false;
			}
			e.printStackTrace();
		}
		// True in NO_STOP mode unless an exception escaped; in STOP mode an error result has
		// already returned false.
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Boolean isUploaded) {
		imageCallback.afterUpload(isUploaded);
		super.onPostExecute(isUploaded);
	}

	/**
	 * 上传过程的回调接口
	 */
	public interface CommonUploadCallBack {

		void beforeUpload();

		void afterUpload(boolean isUploaded);

		/**
		 * imgResult may be null in NO_STOP mode when that single upload threw.
		 */
		void backSingleLoadResult(JSONObject imgResult, String filePath);
	}
}
