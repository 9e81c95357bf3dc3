// Stand-in for the PhotoView library: the listener for a tap on the photo.
package com.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
	/** x and y are the tap's position as fractions (0..1) of the view's width and height. */
	void onPhotoTap(ImageView view, float x, float y);
}
