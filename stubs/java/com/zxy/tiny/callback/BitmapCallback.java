// Stand-in for the Tiny image-compression library: the result of compressing one image to a Bitmap.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void callback(boolean isSuccess, Bitmap bitmap, Throwable t);
}
