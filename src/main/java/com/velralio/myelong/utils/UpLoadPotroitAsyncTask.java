/*
 * Uploads a single image file. toUploadFile decodes the file, JPEG-compresses it to within
 * maxImageSize KB, adds an MD5 checkSum of those bytes to the JSON parameters, and POSTs a body
 * made of a length prefix, the JSON text and the raw image bytes. On HTTP 200 the reply is parsed
 * into a fastjson JSONObject; every other outcome yields null. The callback receives beforeUpload,
 * then updateProgress with 100, then afterUpload with the result, each keyed by the image path.
 * Call the setters before execute.
 */
package com.velralio.myelong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.velralio.framework.netmid.process.MD5;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

/**
 * 
 * 异步上传图片
 * 
 */
public class UpLoadPotroitAsyncTask extends
		AsyncTask<JSONObject, Integer, JSONObject> {
	/**
	 * 边界
	 */
	private String boundary = "---------------------------7db1c523809b2"; // 数据分隔线
	/**
	 * 标识
	 */
	private static final String PREFIX = "--";
	/**
	 * 行分隔符
	 */
	private static final String LINE_END = "\r\n";
	/**
	 * 头部类型
	 */
	private static final String CONTENT_TYPE = "multipart/form-data";
	/**
	 * 编码
	 */
	private static final String CHARSET = "utf-8";
	/**
	 * 读取时间
	 */
	private int readTimeOut = 5 * 1000;
	/**
	 * 连接时间
	 */
	private int connectTimeout = 5 * 1000;
	/**
	 * 请求地址
	 */
	private String requestUrl = AppConstants.SERVER_URL + "user/upLoadPicture"; // 服务器上传图片路径
	/**
	 * Zero-padded length prefix of the last upload: "%03d" pads to at least three digits, so JSON
	 * of 45 characters gives "045", while 1234 characters stay "1234", four digits.
	 */
	private String length;
	/**
	 * 图片上传结果的回调接口
	 */
	private ImageAsynTaskCallBack imageCallback;

	/**
	 * Holds a local file path passed to BitmapFactory.decodeFile, and is echoed to every callback
	 * so the caller can tell which image each call concerns.
	 */
	private String imgUrl;

	/**
	 * Threshold in whole kilobytes; compressImage keeps lowering the JPEG quality while the
	 * integer size in KB exceeds it.
	 */
	private int maxImageSize = 100;

	/**
	 * 构造方法
	 * 
	 * @param imgPath
	 *            图片路径
	 * @param imageCallback
	 *            图片上传结果接口
	 */
	public UpLoadPotroitAsyncTask(String imgPath,
			ImageAsynTaskCallBack imageCallback) {
		this.imageCallback = imageCallback;
		this.imgUrl = imgPath;
	}

	/**
	 * 设置请求的地址，默认方法
	 * 
	 * @param requestUrl
	 */
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * 压缩图片的大小，默认100k
	 * 
	 * @param maxSize
	 */
	public void setMaxImageSize(int maxSize) {
		this.maxImageSize = maxSize;
	}

	/**
	 * 开始上传的回调方法
	 */
	@Override
	protected void onPreExecute() {
		this.imageCallback.beforeUpload(imgUrl);
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject result = null;
		try {
			// params[0] must be present; toUploadFile adds checkSum to it, and any exception
			// leaves result null, so afterUpload receives null.
			result = toUploadFile(imgUrl, requestUrl, params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 异步任务执行完之后调用的调回方法
	 * 
	 * @param result
	 */
	@Override
	protected void onPostExecute(JSONObject result) {
		// 100 is reported whether or not the upload succeeded, so a progress display always
		// completes before afterUpload.
		this.imageCallback.updateProgress(imgUrl, 100);
		this.imageCallback.afterUpload(imgUrl, result);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only the first published value is forwarded.
		this.imageCallback.updateProgress(imgUrl, values[0]);
		super.onProgressUpdate(values);
	}

	private static int requestTime = 0;

	/**
	 * 上传文件
	 * 
	 * @param imgPath
	 * @param RequestURL
	 * @param jsonParams
	 * @return
	 * @throws Exception
	 * @throws JSONException
	 */
	private JSONObject toUploadFile(String imgPath, String RequestURL,
			JSONObject jsonParams) throws Exception, JSONException {
		// Resets the shared static counter; from the next line on, the name requestTime refers to
		// the local start time, which shadows the field.
		UpLoadPotroitAsyncTask.requestTime = 0;
		long requestTime = System.currentTimeMillis();
		JSONObject responseObject = null;

		try {
			// An empty path, an undecodable file or an empty compressed result returns null before
			// any network work.
			if (MyElongUtils.isEmpty(imgPath)) {
				return null;
			}
			Bitmap bit = BitmapFactory.decodeFile(imgPath, null);
			if (bit == null) {
				return null;
			}
			// 压缩图片大小
			byte[] imageBytes = compressImage(bit);
			if (imageBytes == null || imageBytes.length < 1) {
				return null;
			}
			String beforeImageData = null;
			// The checksum covers the compressed bytes actually sent, and put changes the caller's
			// JSONObject.
			String md5 = MD5.getMD5String(imageBytes);
			jsonParams.put("checkSum", md5);

			int intLen = jsonParams.toString().length();
			length = String.format("%03d", intLen); // 参数长度标识
			// The body is the length digits, then the JSON text, then the image bytes, with
			// nothing between them; for example "045" followed by the 45-character JSON, followed
			// by the JPEG.
			beforeImageData = length + jsonParams.toString();
			byte[] beforeImageByte = null;
			if (beforeImageData != null) {
				beforeImageByte = beforeImageData.getBytes();
			}

			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeOut);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", "utf-8");
				conn.setRequestProperty("connection", "keep-alive");
				conn.setRequestProperty("user-agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				// Declares multipart form data with the boundary field.
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());

				BufferedOutputStream bufDos = new BufferedOutputStream(dos);
				try {
					bufDos.write(beforeImageByte);
					bufDos.write(imageBytes);
					bufDos.flush();
				} finally {
					// The streams are closed before getResponseCode is called, so the request body
					// is complete before the reply is awaited.
					bufDos.close();
					dos.close();
				}

				// Only imageBytes is needed from here on, so the bitmap's pixel memory is released
				// before waiting on the server.
				bit.recycle();
				bit = null;
				System.gc();

				// Blocks until the server answers or the read times out. Only status 200 is parsed;
				// any other code returns null.
				int res = conn.getResponseCode();
				// Elapsed whole seconds by integer division; for example, 2500 ms gives 2.
				requestTime = (int) ((System.currentTimeMillis() - requestTime) / 1000);
				if (res == HttpURLConnection.HTTP_OK) {
					InputStream input = conn.getInputStream();
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len;
						while ((len = input.read(buffer)) != -1) {
							baos.write(buffer, 0, len);
						}
						// The whole reply is read in 1024-byte chunks, decoded as UTF-8 and passed
						// through JSONHelper.validateJsonString before parsing.
						responseObject = JSONObject.parseObject(JSONHelper
								.validateJsonString(new String(baos.toByteArray(),
										CHARSET)));
					} finally {
						input.close();
					}
				}
			} finally {
				// Runs on every path, including exceptions thrown while writing or reading.
				conn.disconnect();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Both failures become a plain Exception, which doInBackground catches, so the caller
			// sees a null result; a timeout after the 5-second connect or read limit is a
			// SocketTimeoutException, which is an IOException.
			throw new Exception("上传失败");
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("上传失败");
		}
		return responseObject;
	}

	/**
	 * 
	 * 压缩图片，图片的大小超过maxSize之后才压缩
	 * 
	 * @param image
	 *            bitmap原图片
	 * @return byte[] 返回二进制数组
	 */
	private byte[] compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int options = 100; // 初始压缩质量为100%
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Example: 250,000 bytes at quality 100 is 244 KB, above 100, so the loop retries at 95,
		// 90 and so on; Bitmap.compress accepts quality only from 0 to 100, so an image that is
		// still too large at 0 makes the next pass throw.
		while ((baos.toByteArray().length / 1024) > maxImageSize) {
			baos.reset();// 重置baos即清空baos
			options -= 5;// 每次都减少5
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

		}
		return baos.toByteArray();
	}

	/**
	 * 
	 * 逻辑方法
	 */
	public interface ImageAsynTaskCallBack {
		/**
		 * 更新进度条
		 * 
		 * @param imgPath
		 *            图片路径
		 * @param progress
		 *            百分比进度，1-100
		 */
		public void updateProgress(String imgPath, Integer progress);

		/**
		 * 开始上传的回调方法
		 */
		public void beforeUpload(String imgPath);

		/**
		 * 上传结束之后的回调方法
		 * 
		 * @param result
		 *            返回结果
		 */

		public void afterUpload(String imgPath, JSONObject result);

	}
}
