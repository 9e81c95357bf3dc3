/*
 * Uploads a list of local image files in order on a background thread to a chat image endpoint and
 * hands back the parsed results through a callback. The caller passes one JSONObject of
 * parameters. toUploadFile shrinks each image by powers of two, encodes it as JPEG, stores its MD5
 * as "checkSum" in that shared parameter object, and POSTs a three-digit length prefix, the JSON,
 * and the raw image bytes. Any exception, undecodable file, or IsError reply makes the whole batch
 * null. Otherwise each reply's "imgMap" object is parsed and progress is published after every
 * image.
 */
package com.velralio.myelong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.myelong.entity.UploadImageResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 当有评论图片选择时，点击评论点击按钮时，先把图片upload到服务器,图片上传成功后返回图片的链接地址
 */
public class FeedbackUpLoadImgAsyncTask extends AsyncTask<JSONObject, Integer, List<UploadImageResult>> {
	/**
	 * 上传文件
	 */
	private List<String> imgList;
	/**
	 * 定义回调接口
	 */
	private ImageAsynTaskCallBack imageCallback;
	/**
	 * PREFIX, LINE_END and boundary are not read by the upload. The body is not
	 * built as multipart parts.
	 */
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	/**
	 * Used only to build the Content-Type header.
	 */
	private String boundary = "---------------------------7db1c523809b2"; // 数据分隔线
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	private static final String CHARSET = "utf-8"; // 设置编码
	private static int requestTime = 0;
	/**
	 * Both timeouts are 5000 ms and apply to each per-image connection.
	 */
	private int readTimeOut = 5 * 1000; // 读取超时
	private int connectTimeout = 5 * 1000; // 超时时间

	/**
	 * imageCallback is called from onPreExecute onward, so it must not be null.
	 */
	public FeedbackUpLoadImgAsyncTask(List<String> imgs, ImageAsynTaskCallBack imageCallback) {
		this.imageCallback = imageCallback;
		this.imgList = imgs;
	}

	@Override
	protected void onPreExecute() {
		imageCallback.beforeUpload();
		super.onPreExecute();
	}

	@Override
	protected List<UploadImageResult> doInBackground(JSONObject... objects) {
		// Filled in imgList order, one entry per successful upload.
		List<UploadImageResult> imagResults = new ArrayList<UploadImageResult>();
		JSONObject result;
		String requestURL = AppConstants.SERVER_URL + "mtools/appChat/uploadImage";// 上传图片的请求地址
		for (int i = 0; i < imgList.size(); i++) {
			String filePath = imgList.get(i);// 得到文件的地址
			try {
				// Requires at least one JSONObject passed to execute. The param object is shared
				// across images, and its "checkSum" is replaced on each call.
				result = toUploadFile(filePath, requestURL, objects[0]);
				// null here means the file could not be decoded into a bitmap.
				if (result == null || result.getBooleanValue("IsError")) {
					return null;
				}
				// A reply without "imgMap" throws on toJSONString and is caught, ending the batch
				// with null.
				UploadImageResult imagResult = JSONObject.parseObject(result.getJSONObject("imgMap").toJSONString(), UploadImageResult.class);
				imagResults.add(imagResult);
				// Publishes the running count, for example 1 of 2 after the first image succeeds.
				publishProgress(imagResults.size());
			} catch (Exception e) {
				// An exception for one image is printed and the whole batch returns null.
				e.printStackTrace();
				return null;
			}
		}
		return imagResults;
	}

	@Override
	protected void onPostExecute(List<UploadImageResult> result) {
		// Receives null if any one image failed, discarding results already uploaded.
		imageCallback.afterUpload(result);

		// 返回null时，也认为是失败的
		if (result != null) {
			// A direct call on the UI thread, so a final progress update comes after afterUpload;
			// null reports 0 finished.
			onProgressUpdate(result.size());
		} else {
			onProgressUpdate(0);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The total is the size of the input list even when the batch stopped early.
		imageCallback.updateProgress(imgList.size(), values[0]);
		super.onProgressUpdate(values);
	}

	/**
	 * Returns null for an undecodable file, {IsError: true} for any non-200 status, or the parsed
	 * reply. Exceptions are logged or printed and replaced by a new Exception with a fixed
	 * message.
	 */
	private JSONObject toUploadFile(String filePath, String RequestURL, JSONObject param) throws Exception {
		JSONObject result = null;
		requestTime = 0;
		long requetTime = System.currentTimeMillis();
		try {
			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeOut);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");// 浏览器头
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + boundary);

			DataOutputStream dos = null;
			BufferedOutputStream bufDos = null;
			Bitmap bitmap = null;
			try {
				// The file is decoded before the connection's output stream is opened, so a null
				// bitmap sends nothing.
				bitmap = this.revitionImageSize(filePath);
				if (null == bitmap) {
					return result;
				}

				byte[] imageByte = Bitmap2Bytes(bitmap);

				// The MD5 is computed from the exact bytes written after the header.
				String md5StrigFromByteArray = MD5.getMD5String(imageByte);
				param.put("checkSum", md5StrigFromByteArray);

				// 三位长度前缀 + 参数JSON，之后紧跟图片数据
				int size = param.toString().length();
				// For a 120-character JSON the prefix is "120"; shorter JSON is zero-padded, such
				// as "042".
				String lengthPrefix = String.format("%03d", size);
				String s = lengthPrefix + param.toString();

				byte[] beforbytes = null;
				if (null != s) {
					beforbytes = s.getBytes();
				}

				dos = new DataOutputStream(conn.getOutputStream());
				bufDos = new BufferedOutputStream(dos);
				// Prefix plus JSON, then the image with no delimiter, so the receiver splits them
				// by the prefix value.
				bufDos.write(beforbytes);
				bufDos.write(imageByte);
			} catch (Exception e) {
				// A failure while encoding or writing is logged and rethrown.
				LogWriter.logException("FeedbackUploadImage", -2, e);
				throw e;
			} finally {
				if (bufDos != null) {
					// The flush must come before close and before getResponseCode so the full body
					// is sent.
					bufDos.flush();
					bufDos.close();
				}
				if (dos != null) {
					dos.close();
				}
				if (null != bitmap) {
					// The JPEG bytes are already in memory, so the bitmap's pixels can be
					// released.
					bitmap.recycle();
				}
				System.gc();
			}

			// Sends the request and waits for the status, bounded by readTimeOut.
			int res = conn.getResponseCode();
			long elapsedSeconds = (int) ((System.currentTimeMillis() - requetTime) / 1000); // 计算所用的时间
			if (res == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int count = 0;
				try {
					// Reads the reply in 1024-byte chunks until end of stream.
					while ((count = input.read(data)) != -1) {
						bos.write(data, 0, count);
					}
				} finally {
					input.close();
				}
				String response = new String(bos.toByteArray(), CHARSET);

				result = JSONObject.parseObject(MyElongUtils.validateJsonString(response));
			} else {
				result = new JSONObject();
				// A non-200 status becomes an IsError object so doInBackground treats it as
				// failure.
				result.put("IsError", true);
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("上传失败");
		}
		return result;
	}

	/**
	 * First pass reads only the dimensions; second pass decodes at inSampleSize 2^i. For
	 * 3200x2400, i=0 gives 3200, i=1 gives 1600, i=2 gives 800x600, so inSampleSize is 4.
	 */
	public Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// If the file is not a decodable image, outWidth and outHeight stay -1, the loop ends at
		// i=0, and the full decode returns null.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// 按2的幂缩小，直到宽高都不超过1536
		while (true) {
			if ((options.outWidth >> i <= 1536) && (options.outHeight >> i <= 1536)) {
				break;
			}
			i += 1;
		}
		// Reopened because the bounds pass consumed the first stream.
		BufferedInputStream in2 = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in2, null, options);
		} finally {
			// The stream is closed even when decoding throws.
			in2.close();
		}
		return bitmap;
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bit = null;
		try {
			// Returns null if encoding runs out of memory.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bit = baos.toByteArray();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * 上传过程的回调接口
	 */
	public interface ImageAsynTaskCallBack {

		void beforeUpload();

		/**
		 * null means at least one image failed.
		 */
		void afterUpload(List<UploadImageResult> imgResultInfos);

		void updateProgress(int totalSize, int finishedSize);
	}
}
