/*
 * SimpleAdapter ViewBinder that binds image data to ImageView rows. A Bitmap or Drawable is set
 * directly. A resource id in the same package and type block as activity_down_in is shown centred
 * and started as a frame animation. Every other case returns false, so SimpleAdapter applies its
 * default binding.
 */
package com.velralio.myelong.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.MyElongUtils;

/**
 * 带有图片的listview支持
 */
public class SimpleViewBinder implements SimpleAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Starts true, so null data counts as handled and the view is left unchanged.
		boolean performedBindOperation = true;
        if (data != null) {
            if (view instanceof ImageView) {
                final ImageView iv = (ImageView) view;
                final Object tag = iv.getTag();
                // A ScaleType stored in the tag is the one saved before an animation forced
                // CENTER. Restoring it here matters when a recycled view later gets a static
                // image.
                if(tag instanceof ImageView.ScaleType)
                {
                	iv.setScaleType((ImageView.ScaleType)tag);
                }
                if (data instanceof Bitmap) {
                    iv.setImageBitmap((Bitmap) data);
                } else if (data instanceof Drawable) {
                    iv.setImageDrawable((Drawable) data);
                } else if (data instanceof Integer) {
                	int drawableId = MyElongUtils.convertToInt(data, 0);
                	// Masking with 0xFFFF0000 keeps the package and type bytes of the resource id
                	// and drops the entry index. Only that high part is compared with
                	// activity_down_in's id.
                	if ((drawableId & 0xFFFF0000) == com.velralio.android.myelong.R.anim.activity_down_in) {
                		ImageView.ScaleType scale = iv.getScaleType();
                		if (scale != null) {
                			// Saves the current scale type before CENTER overrides it, so that a
                			// later bind of this view can restore it.
                			iv.setTag(scale);
                		}
						iv.setScaleType(ImageView.ScaleType.CENTER);
						iv.setImageResource(drawableId);
						// Casts to AnimationDrawable, so the resource must be an animation-list.
						// start() begins running its frames.
						AnimationDrawable an = (AnimationDrawable) iv.getDrawable();
						an.start();
					}
					else if (MyElongUtils.convertToInt(data, 0) != -1) {
						// 其余资源id交给SimpleAdapter默认处理
						performedBindOperation = false;
					}
				}
                else {
                    // Other data types, such as strings, are left to SimpleAdapter's default
                    // binding.
                    performedBindOperation = false;
                }
            } else {
                // Views other than ImageView, such as text views, also fall back to the default
                // binding.
                performedBindOperation = false;
            }
        }
		 return performedBindOperation;
	}

}
