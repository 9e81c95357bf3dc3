/*
 * Contract for banner loaders: create the item view, then display model M into it; implementations
 * must also be Serializable.
 */
package com.velralio.myelong.ui.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View, M> extends Serializable {

    void displayImage(Context context, M path, T imageView);

    T createImageView(Context context);
}
