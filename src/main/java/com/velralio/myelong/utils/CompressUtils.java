/*
 * Wraps the Tiny image compressor for one path or a list of paths, giving back either files or
 * bitmaps. Each method uses default FileCompressOptions and passes the caller's callback to Tiny,
 * which delivers the result. An empty path, or a null or empty list, returns at once without
 * calling the callback.
 */
package com.velralio.myelong.utils;

import android.support.annotation.NonNull;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.util.List;

public class CompressUtils {

    /**
     * 压缩图片并以File文件形式返回
     *
     * @param imgPath
     * @param callback
     */
    public static void compressAsFile(String imgPath, @NonNull FileCallback callback) {
        if (StringUtils.isEmpty(imgPath)) {
            return;
        }
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(imgPath).asFile().withOptions(options).compress(callback);
    }

    /**
     * 压缩图片并以File文件形式返回
     *
     * @param imgPaths
     * @param callback
     */
    public static void compressAsFiles(List<String> imgPaths, @NonNull FileBatchCallback callback) {
        if (imgPaths == null || imgPaths.size() <= 0) {
            return;
        }
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // The list is copied into an array in the same order, since Tiny's batch source takes an
        // array of paths.
        String[] files = new String[imgPaths.size()];
        imgPaths.toArray(files);
        Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(callback);
    }

    /**
     * 压缩图片并以Bitmap形式返回
     *
     * @param imgPath
     * @param callback
     */
    public static void compressAsBitmap(String imgPath, @NonNull BitmapCallback callback) {
        if (StringUtils.isEmpty(imgPath)) {
            return;
        }
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(imgPath).asBitmap().withOptions(options).compress(callback);
    }

    /**
     * 压缩图片并以Bitmap形式返回
     *
     * @param imgPaths
     * @param callback
     */
    public static void compressAsBitmaps(List<String> imgPaths, @NonNull BitmapBatchCallback callback) {
        if (imgPaths == null || imgPaths.size() <= 0) {
            return;
        }
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // The order of the paths in the array is the order Tiny receives them in.
        String[] files = new String[imgPaths.size()];
        imgPaths.toArray(files);
        Tiny.getInstance().source(files).batchAsBitmap().withOptions(options).batchCompress(callback);
    }

}
