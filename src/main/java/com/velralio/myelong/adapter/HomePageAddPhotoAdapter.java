/*
 * Backs the profile photo-editing grid: it holds at most nine images plus a trailing add slot,
 * marks one image as the portrait, and makes each cell square at a column width the caller
 * supplies. updateImage and setPortraitPosition both clamp the portrait index into the image list.
 * getView applies the current cell size and hands binding to ViewHolder, which loads thumbnails
 * with Universal Image Loader. The add slot gets an empty URL, so the loader shows the add icon
 * configured in the constructor.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.usermanager.entity.UserImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料中 添加照片页面 简单瀑布流 Adapter，宽度根据给定的宽度计算
 */
public class HomePageAddPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserImage> imagePathList = new ArrayList<>();
    /**
     * Holds -1 only until the first update; after that it is clamped into 0..size-1, and it
     * becomes 0 when the list is empty.
     */
    private int portraitPosition = -1;//头像标示显示的位置 即第几张照片是头像
    private DisplayImageOptions option;
    private static final int MAX_NUM = 9;
    private AbsListView.LayoutParams mItemLayoutParams;
    private int mItemSize;

    public HomePageAddPhotoAdapter(Context context) {
        this.mContext = context;
        // Both the empty-URL image and the failure image are the add icon. The add slot relies on
        // this, and so does a photo whose load fails.
        option = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.icon_add_image))
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.icon_add_image))
                .build();
        //-1 即 MATCH_PARENT
        mItemLayoutParams = new AbsListView.LayoutParams(-1, -1);
    }

    /**
     * 设置每个Item的宽高
     *
     * @param columnWidth
     */
    public void setItemSize(int columnWidth) {
        // mItemSize starts at 0, so the first non-zero width always applies. Example: 300 gives
        // 300x300 params, and the grid redraws so the visible cells resize; repeating the same
        // width does nothing.
        if (mItemSize == columnWidth) {
            return;
        } else {
            mItemSize = columnWidth;
            mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
            notifyDataSetChanged();
        }
    }

    /**
     * 数据更新
     *
     * @param dateList
     */
    public void updateImage(List<UserImage> dateList, int portraitPosition) {
        if (dateList == null) {
            dateList = new ArrayList<>();
        }
        imagePathList.clear();
        imagePathList.addAll(dateList);
        // An out-of-range index falls back to the first photo. Example: index 5 with 3 images
        // becomes 0.
        this.portraitPosition = portraitPosition < 0
                || portraitPosition >= imagePathList.size()
                ? 0 : portraitPosition;
        notifyDataSetChanged();
    }

    /**
     * 更新头像位置
     *
     * @param portraitPosition
     */
    public void setPortraitPosition(int portraitPosition) {
        this.portraitPosition = portraitPosition < 0
                || portraitPosition >= imagePathList.size()
                ? 0 : portraitPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        //是否小于个数上限
        return imagePathList.size() < MAX_NUM ? imagePathList.size() + 1 : MAX_NUM;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the images, including the add slot, return null.
        if (imagePathList.isEmpty() || position >= imagePathList.size()) {
            return null;
        } else {
            return imagePathList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row AbsListView layout
            // params, which the cast below depends on.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_page_edit_photo_wall_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        // Only the height is compared. Before setItemSize is called, mItemSize is 0 and the params
        // are MATCH_PARENT in both directions.
        if (lp.height != mItemSize) {
            convertView.setLayoutParams(mItemLayoutParams);
        }
        viewHolder.setDataToView(position);
        return convertView;
    }

    class ViewHolder {
        ImageView photoIv;
        TextView markTv;

        public ViewHolder(View convertView) {
            initView(convertView);
            convertView.setTag(this);
        }

        private void initView(View convertView) {
            photoIv = (ImageView) convertView.findViewById(R.id.iv_photo);
            markTv = (TextView) convertView.findViewById(R.id.tv_mark);
        }

        public void setDataToView(int position) {
            // Only the photo cell at portraitPosition shows the mark, so at most one cell shows
            // it and the add slot never does.
            if (position == portraitPosition && position < imagePathList.size()) {
                markTv.setVisibility(View.VISIBLE);
            } else {
                markTv.setVisibility(View.GONE);
            }
            // Stays empty for the add slot, so the loader falls back to the empty-URI add icon.
            String imgUrl = "";
            if (!imagePathList.isEmpty() && position < imagePathList.size()) {
                // The add icon is set before the asynchronous load so that a recycled cell does
                // not keep showing its previous photo while the new one loads.
                photoIv.setImageResource(R.drawable.icon_add_image);
                imgUrl = imagePathList.get(position).minImgUrl;
            }
            ImageLoader.getInstance().displayImage(imgUrl, photoIv, option);
        }
    }

}
