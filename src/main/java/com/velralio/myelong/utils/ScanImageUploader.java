/*
 * Compresses the image at a path into a Bitmap, encodes it as JPEG, POSTs the bytes to a
 * configured URL on a worker thread, and reports start, success or error to a listener on the main
 * thread. Callers chain get(), the Builder setters and launch(). The private build() makes a fresh
 * uploader per launch, so each instance runs at most one upload with its own Handler and pool.
 * Worker results travel as Message codes to handleMessage, and canHandleMsg is shared between the
 * two threads so that success is dropped after a server error.
 */
package com.velralio.myelong.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫描上传图像处理类
 */

public class ScanImageUploader implements Handler.Callback {

    /**
     * Sent as the Charset request header and used to decode the response body.
     */
    private static final String CHARSET = "utf-8"; // 设置编码
    private static final String CONTENT_TYPE = "multipart/form-data";
    /**
     * Message what codes posted from the worker or callback thread and switched on in
     * handleMessage.
     */
    private static final int MSG_UPLOAD_SUCCESS = 0x101;
    private static final int MSG_UPLOAD_START = 0x102;
    private static final int MSG_UPLOAD_ERROR = 0x103;
    private String serverUrl;
    private String imgPath;
    private OnUploadListener uploadListener;
    /**
     * Sent only in the Content-Type header; the body written later carries no boundary lines.
     */
    private String boundary = "---------------------------7db1c523809b2";
    /**
     * Bound to the main looper with this class as callback, so handleMessage runs on the UI thread
     * whichever thread posts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Set false on the worker thread when the server reports an error; handleMessage then ignores
     * any SUCCESS message.
     */
    private boolean canHandleMsg;//是否可以处理消息

    /**
     * Creates a new instance of ScanImageUploader.
     */
    private ScanImageUploader(Builder builder) {

        // Reached only through Builder.build(), which passes the builder's three values unchanged.
        serverUrl = builder.serverUrl;
        imgPath = builder.imgPath;
        uploadListener = builder.uploadListener;
        canHandleMsg = true;
    }

    /**
     * Returns an empty Builder; no uploader exists until Builder.launch() is called.
     */
    public static Builder get() {
        return new Builder();
    }

    private void launch() {
        // With a null or empty path nothing is posted, so the listener gets no callback at all,
        // not even onStart.
        if (!StringUtils.isEmpty(imgPath)) {
            // START is queued before compression starts, so onStart is handled ahead of any
            // outcome message this handler receives later.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_START));
            CompressUtils.compressAsBitmap(imgPath, new BitmapCallback() {
                @Override
                public void callback(boolean isSuccess, final Bitmap bitmap, Throwable t) {
                    if (isSuccess) {
                        // A successful callback with a null bitmap, or a pool that is already shut
                        // down, ends the upload silently with no message.
                        if (bitmap == null || THREAD_POOL_EXECUTOR.isShutdown()) {
                            return;
                        }
                        // Moves the blocking network work onto this instance's pool rather than
                        // the thread that delivered the compressed bitmap.
                        THREAD_POOL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject result = uploadImage(bitmap);
                                    // Both a null result and a reply whose IsError is true count
                                    // as failure; any other parsed reply is a success.
                                    if (result == null || result.getBoolean("IsError")) {
                                        // Clearing the flag and removing queued SUCCESS messages
                                        // keeps onSuccess from following a server error for this
                                        // instance.
                                        canHandleMsg = false;
                                        THREAD_POOL_EXECUTOR.shutdown();
                                        THREAD_POOL_EXECUTOR.shutdownNow();
                                        Message message = mHandler.obtainMessage(MSG_UPLOAD_ERROR);
                                        // The server's ErrorMessage is copied into the Bundle
                                        // under the same key that handleMessage reads back.
                                        if (result != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ErrorMessage", result.getString("ErrorMessage"));
                                            message.setData(bundle);
                                        }
                                        mHandler.removeMessages(MSG_UPLOAD_SUCCESS);
                                        // Only a server reply is posted from here, because
                                        // uploadImage has already posted its own error for the
                                        // null results that follow a failure.
                                        if (result != null) {
                                            mHandler.sendMessage(message);
                                        }
                                    } else {
                                        // The parsed reply rides in msg.obj and is cast back to
                                        // JSONObject in handleMessage.
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_SUCCESS, result));
                                    }
                                } catch (Exception e) {
                                    // Exceptions go in msg.obj with no Bundle, so the listener
                                    // receives the Throwable and no server text.
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR, e));
                                } finally {
                                    // Runs after every outcome, so the bitmap is released and the
                                    // pool takes no further work once this single task returns.
                                    bitmap.recycle();
                                    THREAD_POOL_EXECUTOR.shutdown();
                                }
                            }
                        });

                    } else {
                        // Compression failure posts ERROR with no obj and no Bundle, so onError
                        // receives a null Throwable.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR));

                    }
                }
            });
        }
    }

    /**
     * @description: 以POST方式上传图片并解析返回的JSON
     */
    private JSONObject uploadImage(Bitmap bitmap) {
        // Returns null when there is no bitmap, when encoding fails or when the request throws; in
        // the last two cases an error has already been posted.
        if (bitmap == null) {
            // A null bitmap returns at once with no error posted; the gc call is only a hint to
            // the VM.
            System.gc();
            return null;
        }

        JSONObject jsonObject = null;
        HttpURLConnection conn = null;
        try {
            long time = System.currentTimeMillis();
            // A null buffer means JPEG encoding ran out of memory, and that error is already
            // posted.
            byte[] buffer = convertBitmapToBytes(bitmap);
            if (buffer == null) {
                return null;
            }

            URL url = new URL(serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5 seconds; a timeout throws, which leads to
            // ERROR through the catch below.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            /* 允许Input、Output */
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream() so the POST can carry a body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // The header declares multipart form data with the boundary field above.
            conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + boundary);
            /* 设置DataOutputStream */
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            // The request body consists solely of the encoded JPEG bytes, buffered over the
            // connection stream.
            BufferedOutputStream dso = new BufferedOutputStream(ds);

            dso.write(buffer);
            dso.flush();
            // Closing completes the body, which must be done before getResponseCode() waits for
            // the server's answer.
            dso.close();

            int res = conn.getResponseCode();
            int time2 = (int) ((System.currentTimeMillis() - time) / 1000);
            // Only HTTP 200 is parsed. Any other status, for example 500, becomes the object
            // {"IsError":true} with no ErrorMessage, which launch reports as a server error
            // carrying a null message.
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer2 = new byte[1024];
                int len = 0;
                // Reads the whole reply in 1024-byte chunks until read() returns -1, then decodes
                // it with CHARSET.
                while ((len = input.read(buffer2)) != -1) {
                    bos.write(buffer2, 0, len);
                }
                String jsonString = new String(bos.toByteArray(), CHARSET);
                // The raw text goes through MyElongUtils.validateJsonString before fastjson parses
                // it.
                String validateJsonString = MyElongUtils.validateJsonString(jsonString);
                jsonObject = JSONObject.parseObject(validateJsonString);
            } else {
                jsonObject = new JSONObject();
                jsonObject.put("IsError", true);
            }
        } catch (Exception e) {
            // Any failure here both posts ERROR with the exception and leaves jsonObject null as
            // the return value.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR, e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // The bitmap is recycled on every path once the request has finished or failed, so
            // callers must not draw it afterwards.
            if (bitmap != null) {
                bitmap.recycle();
            }

            System.gc();
        }
        return jsonObject;
    }

    /**
     * 将图片数据流读成byte[]
     *
     * @param bitmap
     * @return
     */
    private byte[] convertBitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bit = null;
        try {
            // Encodes at JPEG quality 100. Only OutOfMemoryError is caught, so any other throwable
            // propagates to uploadImage's catch.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bit = baos.toByteArray();
        } catch (OutOfMemoryError e) {
            // On OOM the error is posted with the Error as msg.obj, and the method returns null.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_ERROR, e));
        }

        return bit;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Without a listener every message is ignored, including START.
        if (uploadListener != null) {

            if (!THREAD_POOL_EXECUTOR.isShutdown()) {
                if (THREAD_POOL_EXECUTOR.isTerminated()) {//已终止但未关闭时关闭线程池
                    THREAD_POOL_EXECUTOR.shutdown();
                }
            }
            switch (msg.what) {
                case MSG_UPLOAD_SUCCESS:
                    // Success is delivered only while no server error has cleared canHandleMsg.
                    if (canHandleMsg) {
                        uploadListener.onSuccess((JSONObject) msg.obj);
                    }
                    break;
                case MSG_UPLOAD_START:
                    uploadListener.onStart();
                    break;
                case MSG_UPLOAD_ERROR:

                    String errorMessage = "";
                    // Message.getData() creates an empty Bundle when none was set, so for errors
                    // that carry only an exception, errorMessage ends up null rather than empty.
                    if (msg.getData() != null) {
                        errorMessage = msg.getData().getString("ErrorMessage");
                    }
                    // msg.obj is the caught Throwable, or null for server errors and compression
                    // failure.
                    uploadListener.onError((Throwable) msg.obj, errorMessage);
                    break;
            }
        }
        // Returning false lets the plain Handler run its own handleMessage, which does nothing
        // here.
        return false;
    }

    /* -------------------------------interface--------------------------------*/

    /**
     * @Description: 扫描结果监听器
     */
    public interface OnUploadListener {
        void onStart();

        void onSuccess(JSONObject result);

        void onError(Throwable e, String msg);
    }

    /**
     * 建造者模式构建ScanImageUploader对象
     */
    public static class Builder {
        /**
         * An empty URL makes new URL() throw inside uploadImage, which posts ERROR with the
         * MalformedURLException.
         */
        private String serverUrl = "";
        private String imgPath;
        private OnUploadListener uploadListener;

        Builder() {
        }

        /**
         * Private, so launch() is the only way to create an uploader, and each call gets a new
         * Handler and pool.
         */
        private ScanImageUploader build() {
            return new ScanImageUploader(this);
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /**
         * The path given to CompressUtils; null or empty makes launch do nothing.
         */
        public Builder setImage(String image) {
            this.imgPath = image;
            return this;
        }

        public Builder setUploadListener(OnUploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }

        /**
         * Each call builds and starts an independent upload, so calling it twice sends the image
         * twice.
         */
        public void launch() {
            build().launch();
        }
    }

    /**
     * Created per instance during construction, before the constructor body runs. Each instance
     * submits at most one task to these three threads.
     */
    private ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);
}
