/*
 * Supplies banner pages to a ViewPager from a list of ClientAdvInfo. Each page is an ImageView
 * that loads the banner picture through Universal Image Loader and, on a tap, passes the banner's
 * jump link to the OnBannerClickListener. setData replaces the banners and the listener together;
 * every page is built fresh in instantiateItem and removed again in destroyItem.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velralio.myelong.entity.others.ClientAdvInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager of the points mall. With more than one banner the pager runs endlessly: page n
 * shows banner n % size, so the auto-play can keep moving to the next page. A tap passes the
 * banner's link to the OnBannerClickListener.
 */
public class MemberShoppingPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ClientAdvInfo> advInfos = new ArrayList<ClientAdvInfo>();
    private OnBannerClickListener listener;

    public MemberShoppingPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(List<ClientAdvInfo> list, OnBannerClickListener listener) {
        advInfos.clear();
        if (list != null) {
            advInfos.addAll(list);
        }
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With two or more banners the count is Integer.MAX_VALUE, so the pager can keep paging
        // forward. With one banner or none it is the real size, so there is no paging and
        // instantiateItem never takes a modulo by zero.
        return advInfos.size() > 1 ? Integer.MAX_VALUE : advInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual page to a banner: with 3 banners, page 7 shows banner 7 % 3 = 1.
        final ClientAdvInfo info = advInfos.get(position % advInfos.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null picture URL leaves the image view blank.
        if (info.picUrl != null) {
            ImageLoader.getInstance().displayImage(info.picUrl, imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener given by a later setData
                // also applies to pages already built.
                if (listener != null) {
                    listener.onBannerClick(info.jumpLink);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged makes the pager destroy its pages
        // and rebuild them with the new banners.
        return POSITION_NONE;
    }

    public interface OnBannerClickListener {
        void onBannerClick(String jumpUrl);
    }
}
