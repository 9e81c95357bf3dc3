/*
 * A singleton that must get init before its first read, because a read without a resolver yields
 * an empty list and that empty list is cached like any other. getImagesBucketList queries the
 * media store newest first, groups the rows by folder id, marks each picture as selected when its
 * path is in PhotoAlbum.mCheckedUrlList, and keeps the result. decodeThumbnail is the two-pass
 * sampled decoder that both album adapters use for their cells.
 */
package com.velralio.myelong.utils.photoAlbum;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.velralio.myelong.entity.ImageBucket;
import com.velralio.myelong.entity.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, grouped into folders (buckets).
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver resolver;
    private List<ImageBucket> buckets;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls change nothing.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * The picture folders, newest pictures first, each with its pictures and their count. The
     * list is read once and kept; refresh reads it again. Without access to the pictures (or
     * before init) the list is empty.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (buckets != null && !refresh) {
            // The cached items keep the isSelected flags from the time they were read.
            return buckets;
        }
        // Rows arrive newest first, so the LinkedHashMap orders folders by their newest picture.
        Map<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = null;
        try {
            if (resolver != null) {
                // The projection order fixes the column indexes read below: 0 id, 1 path, 2 folder
                // id, 3 folder name.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            }
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are neither listed nor counted.
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(2);
                ImageBucket bucket = byId.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(3);
                    bucket.imageList = new ArrayList<ImageItem>();
                    byId.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = path;
                item.isSelected = PhotoAlbum.mCheckedUrlList.contains(path);
                bucket.imageList.add(item);
                // Count rises with each add, so it always equals the size of imageList.
                bucket.count++;
            }
        } catch (Exception e) {
            // On a failure the folders read so far are still returned and cached.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A new list replaces the cache, so lists handed out earlier are left as they were.
        buckets = new ArrayList<ImageBucket>(byId.values());
        return buckets;
    }

    /** A small bitmap of the picture at path, about sizePx on its shorter side; null if unreadable. */
    static Bitmap decodeThumbnail(String path, int sizePx) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while both sides would stay at least sizePx; for 4000x3000 and sizePx
        // 200 it stops at 8 (500x375), because at 16 the height, 187, drops below 200. For an
        // unreadable file the sides are negative, so the sample stays 1 and the second decode
        // returns null.
        while (options.outWidth / (sample * 2) >= sizePx && options.outHeight / (sample * 2) >= sizePx) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
