package com.velralio.myelong.utils.photoAlbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The album picker's shared state: the checked picture paths (in checking order), a snapshot of
 * them taken when the album opens (restored when the user backs out), the paths already uploaded,
 * and the decoded thumbnails of the checked pictures.
 */
public final class PhotoAlbum {

    /** Paths of the checked pictures. */
    public static List<String> mCheckedUrlList = new ArrayList<String>();
    /** The checked paths as they were when the album was opened. */
    public static List<String> mCheckedTemp = new ArrayList<String>();
    /** Paths already uploaded; uploads skip them. */
    public static List<String> mUploadedUrlList = new ArrayList<String>();
    /** Bitmaps of the checked pictures, index for index with mCheckedUrlList once loaded. */
    public static List<Bitmap> mCheckedBitmapList = new ArrayList<Bitmap>();

    /** Longest side, in pixels, of a picture decoded by revitionImageSize. */
    private static final int MAX_SIDE = 1536;

    private PhotoAlbum() {
    }

    /**
     * Decodes the picture at path scaled down by a power of two until neither side is above 1536
     * pixels (4000x3000 decodes at a quarter, 1000x750). Returns null when the file is no picture;
     * throws when it can't be opened.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int shift = 0;
        while ((options.outWidth >> shift) > MAX_SIDE || (options.outHeight >> shift) > MAX_SIDE) {
            shift++;
        }
        options.inSampleSize = 1 << shift;
        options.inJustDecodeBounds = false;
        InputStream in2 = new BufferedInputStream(new FileInputStream(new File(path)));
        try {
            return BitmapFactory.decodeStream(in2, null, options);
        } finally {
            in2.close();
        }
    }
}
