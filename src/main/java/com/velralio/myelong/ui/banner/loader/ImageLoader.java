/*
 * Base banner loader that creates a plain ImageView for each item, leaving displayImage to
 * subclasses.
 */
package com.velralio.myelong.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader<M> implements ImageLoaderInterface<ImageView, M> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
