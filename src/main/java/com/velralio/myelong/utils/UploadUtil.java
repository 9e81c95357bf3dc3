package com.velralio.myelong.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbum;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

/**
 * Uploads one picture with its parameters to an image service, in the body layout the module's
 * other image uploads use (ImageUploader, CommentUpLoadImgAsyncTask): a three-digit length, the
 * parameters as JSON (with "checkSum", the MD5 of the picture bytes), then the picture as JPEG.
 */
public class UploadUtil {

    private static final String BOUNDARY = "---------------------------7db1c523809b2";
    private static final String CONTENT_TYPE = "multipart/form-data";
    private static final String CHARSET = "utf-8";
    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private static UploadUtil instance;

    private UploadUtil() {
    }

    /** The one uploader; it keeps no state, so context is not needed. */
    public static synchronized UploadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UploadUtil();
        }
        return instance;
    }

    /**
     * Sends the picture at filePath (scaled down to at most 1536 pixels a side) with params to
     * url. Returns the parsed reply; {"IsError":true} when the reply status is not 200 or the
     * upload fails (with "ErrorMessage" then), and null when the file is no readable picture.
     * The caller's params are not changed.
     */
    public JSONObject uploadFile(String filePath, String url, JSONObject params) {
        Bitmap bitmap = null;
        try {
            bitmap = PhotoAlbum.revitionImageSize(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        byte[] image;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            image = baos.toByteArray();
        } finally {
            bitmap.recycle();
        }
        // A copy: fastjson's JSONObject(Map) would share the caller's map.
        JSONObject body = params == null ? new JSONObject()
                : new JSONObject(new LinkedHashMap<String, Object>(params));
        body.put("checkSum", MD5.getMD5String(image));
        String json = body.toJSONString();
        // The prefix counts characters, as the server reads it: 87 gives "087".
        byte[] head = (String.format("%03d", json.length()) + json).getBytes();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            OutputStream out = new BufferedOutputStream(conn.getOutputStream());
            out.write(head);
            out.write(image);
            out.flush();
            out.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String reply = MyElongUtils.readText(conn.getInputStream());
                return JSONObject.parseObject(MyElongUtils.validateJsonString(reply));
            }
            JSONObject error = new JSONObject();
            error.put("IsError", true);
            return error;
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = new JSONObject();
            error.put("IsError", true);
            error.put("ErrorMessage", "上传失败");
            return error;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
