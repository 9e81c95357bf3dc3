/*
 * Compresses a list of image paths into bitmaps and uploads each one by POST to a server URL.
 * Start, per-image success and errors are reported to a listener on the main thread. Callers chain
 * Builder setters and call Builder.launch, which builds a new instance and runs the private
 * launch. launch posts a start message and passes the paths to CompressUtils.compressAsBitmaps. It
 * then submits one upload task per bitmap to a three-thread pool. Each task encodes its bitmap as
 * JPEG, prefixes a length-tagged JSON header carrying the MD5 checksum, and reports through
 * mHandler. The first failed response stops the pool, and canHandleMsg then suppresses later
 * success messages.
 */
package com.velralio.myelong.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zxy.tiny.callback.BitmapBatchCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @功能:上传图片
 * @说明:上传结果会在主线程中返回，无需调用runOnUIThread
 */

public class ImageUploader implements Handler.Callback {

    private Handler mHandler;
    /**
     * Fixed pool of three threads per instance, so at most three images upload at the same time.
     */
    private ExecutorService THREAD_POOL_EXECUTOR;
    private String serverUrl;
    private JSONObject params;
    private List<String> imgList;
    private OnUploadListener uploadListener;
    /**
     * 用来控制是否处理消息队列
     */
    private boolean canHandleMsg;

    /**
     * Message codes sent by launch and the upload tasks, and dispatched in handleMessage.
     */
    private static final int MSG_UPLOAD_SUCCESS = 257;
    private static final int MSG_UPLOAD_START = 258;
    private static final int MSG_UPLOAD_ERROR = 259;
    /**
     * 编码格式
     */
    private static final String CHARSET = "utf-8";
    /**
     * 数据类型
     */
    private static final String CONTENT_TYPE = "multipart/form-data";
    /**
     * 分隔符
     */
    private String boundary = "---------------------------7db1c523809b2";

    /**
     * All callbacks run on the main thread. onError gets a Throwable only when an IOException is
     * reported. Its text is set only when the server response carried ErrorMessage; otherwise both
     * may be null.
     */
    public interface OnUploadListener {

        void onStart();

        void onError(Throwable throwable, String msg);

        void onSuccess(JSONObject responseObj);
    }

    private ImageUploader(Builder builder) {
        // Handler on the main looper with this object as its callback, so messages posted from
        // pool threads are handled on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);
        this.serverUrl = builder.serverUrl;
        this.params = builder.params;
        this.imgList = builder.imgList;
        this.uploadListener = builder.uploadListener;
        this.canHandleMsg = true;
    }

    /**
     * Entry point for callers: ImageUploader.get(), then the set methods, then launch().
     */
    public static Builder get() {
        return new Builder();
    }

    private void launch() {
        // A null or empty list returns at once without calling the listener at all, not even
        // onStart.
        if (this.imgList == null || this.imgList.size() == 0) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_START));
        CompressUtils.compressAsBitmaps(imgList, new BitmapBatchCallback() {

            @Override
            public void callback(boolean isSuccess, Bitmap[] bitmaps, Throwable t) {
                // Every bitmap is submitted before the shutdown that follows the loop. shutdown
                // still lets queued tasks run but refuses new ones.
                if (isSuccess) {
                    for (final Bitmap bitmap : bitmaps) {
                        // Skips submission once a failing task has already shut the pool down.
                        // Submitting to a shut-down pool would throw RejectedExecutionException.
                        if (!THREAD_POOL_EXECUTOR.isShutdown()) {
                            THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject responseObj = uploadImage(bitmap);
                                        // A null response comes from a null bitmap, a failed JPEG
                                        // encoding, or any exception inside uploadImage. IsError
                                        // true comes from a non-200 status or from the server's
                                        // own reply.
                                        if (null == responseObj || responseObj.getBoolean("IsError")) {
                                            canHandleMsg = false;
                                            // shutdownNow also interrupts running uploads and
                                            // drops queued ones, so the remaining images are not
                                            // sent after the first failure.
                                            THREAD_POOL_EXECUTOR.shutdown();
                                            THREAD_POOL_EXECUTOR.shutdownNow();
                                            Message message = mHandler.obtainMessage(MSG_UPLOAD_ERROR);
                                            if (null != responseObj) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("ErrorMessage", responseObj.getString("ErrorMessage"));
                                                message.setData(bundle);
                                            }
                                            // 一旦有上传错，清除其他队列
                                            mHandler.removeMessages(MSG_UPLOAD_SUCCESS);
                                            // Success messages already queued are removed before
                                            // the error is posted. Successes posted later by tasks
                                            // still running are filtered out by canHandleMsg.
                                            mHandler.sendMessage(message);
                                        } else {
                                            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_SUCCESS, responseObj));
                                        }
                                    } catch (IOException e) {
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR, e));
                                    } finally {
                                        // The bitmap is recycled whatever the outcome, so it
                                        // cannot be used after its task ends.
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    THREAD_POOL_EXECUTOR.shutdown();
                } else {
                    // Compression failure sends a single error with no throwable and no text; t is
                    // not passed on.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR));
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private JSONObject uploadImage(Bitmap bitmap) throws IOException {
        // A null bitmap returns null, which launch reports as a failure.
        if (null == bitmap) {
            System.gc();
            return null;
        }
        // 起始时间戳
        long startSysTime = System.currentTimeMillis();
        // 返回数据
        JSONObject responseObj = null;
        byte[] bt = null;
        byte[] beforeImageData = null;
        HttpURLConnection conn = null;
        try {
            bt = convertBitmapToBytes(bitmap);
            if (bt == null) {
                return null;
            }
            // 填充参数校验信息
            String md5 = MD5.getMD5String(bt);
            // checkSum is MD5.getMD5String of the exact JPEG bytes written after the JSON. Each
            // upload thread puts it into its own copy of the shared params.
            JSONObject params = this.params.clone();
            params.put("checkSum", md5);
            // 组装之前的包数据
            String json = String.format("%03d", params.toString().length()) + params.toString();
            if (!StringUtils.isEmpty(json)) {
                beforeImageData = json.getBytes();
            }
            URL url = new URL(this.serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Five-second connect and read timeouts. A timeout raises an exception, which the
            // catch below turns into a null result.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + boundary);

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            BufferedOutputStream bos = new BufferedOutputStream(outStream);
            // The body is the length-tagged header followed directly by the JPEG bytes, so the
            // three-digit prefix is what marks where the JSON ends.
            bos.write(beforeImageData);
            bos.write(bt);

            bos.flush();
            bos.close();

            // getResponseCode blocks until the server answers or the read timeout expires.
            int res = conn.getResponseCode();
            long responseSysTime = System.currentTimeMillis();
            int ttime = (int) ((responseSysTime - startSysTime) / 1000);
            // On 200, the whole body is read into memory, trimmed by
            // MyElongUtils.validateJsonString and parsed. Any other status yields a made-up
            // {"IsError":true}, which launch treats as a failure.
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream bis = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = input.read(buffer)) != -1) {
                    bis.write(buffer, 0, len);
                }
                input.close();
                responseObj = JSONObject.parseObject(MyElongUtils.validateJsonString(new String(bis.toByteArray(), "utf-8")));
            } else {
                responseObj = new JSONObject();
                responseObj.put("IsError", true);
            }
        } catch (Exception e) {
            // An exception here returns null, and launch reports null as the failure.
        } finally {
            // The connection is closed and the bitmap recycled whether the upload succeeded or
            // threw.
            if (conn != null) {
                conn.disconnect();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
        }
        return responseObj;
    }

    /**
     * Bitmap  to byte[]
     */
    private byte[] convertBitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bit = null;
        try {
            // JPEG at quality 100. An OutOfMemoryError while encoding is caught and leaves the
            // result null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bit = baos.toByteArray();
        } catch (OutOfMemoryError e) {
            // Null bytes make uploadImage return null, and launch reports null as the failure.
        }
        return bit;
    }

    /**
     * With no listener every message is dropped. Errors always reach the listener, so several
     * tasks failing at the same time can each trigger onError.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (uploadListener != null) {
            if (!THREAD_POOL_EXECUTOR.isShutdown() && THREAD_POOL_EXECUTOR.isTerminated()) {
                THREAD_POOL_EXECUTOR.shutdown();
            }
            switch (msg.what) {
                case MSG_UPLOAD_SUCCESS:
                    if (canHandleMsg) {
                        uploadListener.onSuccess((JSONObject) msg.obj);
                    }
                    break;
                case MSG_UPLOAD_START:
                    uploadListener.onStart();
                    break;
                case MSG_UPLOAD_ERROR:
                    String msg1 = "";
                    // getData supplies an empty Bundle when none was set, so msg1 is null unless a
                    // server ErrorMessage was attached.
                    if (null != msg.getData()) {
                        msg1 = msg.getData().getString("ErrorMessage");
                    }
                    uploadListener.onError((Throwable) msg.obj, msg1);
                    break;
            }
        }
        return false;
    }

    /**
     * setJsonParams has to be given an object, because uploadImage clones params once per image.
     * serverUrl defaults to an empty string.
     */
    public static class Builder {

        private String serverUrl = "";
        private JSONObject params = null;
        private List<String> imgList;
        private OnUploadListener uploadListener;

        Builder() {
        }

        /**
         * build is private, so instances exist only through launch. Each launch creates a new
         * uploader, thread pool and handler.
         */
        private ImageUploader build() {
            return new ImageUploader(this);
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setJsonParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setImages(List<String> images) {
            this.imgList = images;
            return this;
        }

        public Builder setUploadListener(OnUploadListener listener) {
            this.uploadListener = listener;
            return this;
        }

        public void launch() {
            build().launch();
        }
    }
}
