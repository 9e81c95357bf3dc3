// Stand-in for the Tiny image-compression library: the result of compressing several images to Bitmaps.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapBatchCallback {
	void callback(boolean isSuccess, Bitmap[] bitmaps, Throwable t);
}
