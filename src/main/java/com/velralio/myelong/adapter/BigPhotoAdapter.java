/*
 * Pages through a list of image addresses, where each page is a zoomable PhotoView loaded by
 * Universal Image Loader, with a loading spinner and a reload text. The shared display options
 * cache images in memory and on disk and show a default drawable for an empty address. A per-page
 * load callback switches between spinner, reload prompt and shown image. Tapping the photo goes to
 * the tap listener, and tapping the reload text starts the same load again.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chrisbanes.photoview.OnPhotoTapListener;
import com.chrisbanes.photoview.PhotoView;
import com.velralio.android.myelong.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 大图幻灯片适配器
 */
public class BigPhotoAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImgList;
    private DisplayImageOptions options;
    private OnTapListener mTapListener;

    public BigPhotoAdapter(Context context, List<String> imgList) {
        mContext = context;
        mImgList = imgList;
        // The options are built once in the constructor and reused for every page and every
        // reload.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().
                getDrawable(R.drawable.bg_big_img_default)).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        // The image list must not be null, and its size is the page count.
        return mImgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own root view, as returned from instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_big_photo, null, false);
        final PhotoView photo = (PhotoView) view.findViewById(R.id.iv_photo);
        final SpinKitView loadingView = (SpinKitView) view.findViewById(R.id.loading_view);
        final TextView tvReload = (TextView) view.findViewById(R.id.tv_reload);
        // One listener per page drives that page's indicators. On start it hides reload and shows
        // the spinner, on failure it swaps them, and on completion it hides both and sets the
        // bitmap. Cancellation changes nothing.
        final ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                tvReload.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingView.setVisibility(View.GONE);
                tvReload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingView.setVisibility(View.GONE);
                tvReload.setVisibility(View.GONE);
                photo.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
        // The modulo keeps the index inside the list; with 5 images, position 7 would map to image
        // 2. Because getCount equals the list size, the positions handed in here stay below it.
        ImageLoader.getInstance().displayImage(mImgList.get(position % mImgList.size()), photo, options, listener);

        photo.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView imageView, float v, float v1) {
                // The listener is read at tap time, so it can be set after pages exist. Without a
                // listener, taps do nothing.
                if (mTapListener != null) {
                    mTapListener.onPhotoClick();
                }
            }
        });
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageLoader.getInstance().displayImage(mImgList.get(position % mImgList.size()), photo, options, listener);
            }
        });
        // The page was inflated without a parent, so it is attached to the container here before
        // being returned.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added.
        container.removeView((View) object);
    }

    public void setTapListener(OnTapListener listener) {
        mTapListener = listener;
    }

    public interface OnTapListener {
        void onPhotoClick();
    }
}
