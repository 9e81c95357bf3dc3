// Stand-in for the PhotoView library: a plain ImageView (no pinch zoom) that reports taps to an
// OnPhotoTapListener.
package com.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private float mLastX;
	private float mLastY;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
		setOnClickListener(listener == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fractions of the whole view from the last touch; PhotoView measures against the
				// displayed image and ignores taps outside it.
				float x = getWidth() > 0 ? mLastX / getWidth() : 0f;
				float y = getHeight() > 0 ? mLastY / getHeight() : 0f;
				listener.onPhotoTap(PhotoView.this, x, y);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mLastX = event.getX();
		mLastY = event.getY();
		return super.onTouchEvent(event);
	}
}
