/*
 * Banner loader for BannerInfo items: shows each item's url in the ImageView through the Universal
 * Image Loader singleton, which must already be initialized.
 */
package com.velralio.myelong.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.velralio.myelong.entity.others.BannerInfo;

public class MineActivityImageLoader extends ImageLoader<BannerInfo> {
    @Override
    public void displayImage(Context context, BannerInfo path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path.url, imageView);
    }
}
