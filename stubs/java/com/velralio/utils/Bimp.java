// Stand-in for the host app's image-picker state: the chosen paths, their decoded bitmaps, how
// many are decoded and which are uploaded; revitionImageSize decodes a file scaled down to at
// most 1000 px on its long side.
package com.velralio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
    public static int max = 0;
    public static List<String> cdrr = new ArrayList<String>();
    public static List<Bitmap> cbmp = new ArrayList<Bitmap>();
    public static List<Boolean> isAlreadyUpload = new ArrayList<Boolean>();

    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(path);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
