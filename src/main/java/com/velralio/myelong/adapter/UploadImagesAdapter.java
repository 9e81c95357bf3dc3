/*
 * Backs a grid of picked local image paths followed by one add tile, capped at maxNum cells.
 * updateImage replaces the path list and removeImage drops one entry, and both refresh the grid.
 * getCount, isAddBtn and the row holder all read that same list and maxNum to decide which cell is
 * the add tile. Each row's ImageViewHolder is stored as the view's tag, so recycled views skip the
 * view lookups. Tapping a photo's delete icon removes the path here first and then reports the old
 * position to the registered UploadImagesListener.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.MyElongUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */
public class UploadImagesAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Upper bound on grid cells, counting photos and the add tile together; setMaxNum changes it
     * without refreshing the grid.
     */
    private int maxNum = 6;

    private List<String> imagePathList = new ArrayList<String>();

    private static final int DEFAULT_ITEM_SIZE = 100;
    /**
     * Current cell edge in pixels; it starts as 100dp converted by dip2px.
     */
    private int mItemSize;
    /**
     * Square layout params shared by every cell and rebuilt whenever the cell size changes.
     */
    private AbsListView.LayoutParams mItemLayoutParams;

    /**
     * The empty-URI and failure drawables let the loader show the plus icon or the camera icon
     * when it is given an empty URI.
     */
    private DisplayImageOptions addIconOptions;
    private DisplayImageOptions cameraOptions;

    private UploadImagesListener mListener;

    public UploadImagesAdapter(Context context) {
        mContext = context;
        addIconOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.icon_add_image))
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.icon_add_image))
                .build();
        cameraOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.camera_gray))
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.camera_gray))
                .build();
        setItemLayoutParams(MyElongUtils.dip2px(mContext, DEFAULT_ITEM_SIZE));
    }

    public void setOnUploadImagesListener(UploadImagesListener listener) {
        mListener = listener;
    }

    public void setMaxNum(int num) {
        maxNum = num;
    }

    public void setItemSize(int columnWidth) {
        // Non-positive or unchanged widths are ignored, so repeated calls with the same column
        // width cause no extra redraw.
        if (columnWidth > 0 && mItemSize != columnWidth) {
            setItemLayoutParams(columnWidth);
            notifyDataSetChanged();
        }
    }

    private void setItemLayoutParams(int columnWidth) {
        mItemSize = columnWidth;
        mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
    }

    public void updateImage(List<String> imagePath) {
        // A null list is treated as empty, which clears all images and leaves only the add tile.
        if (imagePath == null) {
            imagePath = new ArrayList<String>();
        }
        imagePathList.clear();
        imagePathList.addAll(imagePath);
        notifyDataSetChanged();
    }

    public void removeImage(int position) {
        // Positions at or past the end, such as the add tile, are ignored.
        if (!imagePathList.isEmpty() && position < imagePathList.size()) {
            imagePathList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // While below the cap there is one extra cell for the add tile; at or above the cap the
        // count is clamped to maxNum. With maxNum 6, 2 paths give 3 cells with the add tile at
        // position 2, and 6 paths give 6 cells with no add tile.
        return imagePathList.size() < maxNum ? imagePathList.size() + 1 : maxNum;
    }

    @Override
    public Object getItem(int position) {
        // The add tile position yields null.
        return (!imagePathList.isEmpty() && position < imagePathList.size()) ? imagePathList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_upload_image_item, parent, false);
            holder = new ImageViewHolder(convertView);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // A recycled cell may still carry an older size, so the shared params are reapplied when
        // its height no longer matches mItemSize.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (lp.height != mItemSize) {
            convertView.setLayoutParams(mItemLayoutParams);
        }
        holder.setDataToView(position);
        return convertView;
    }

    private class ImageViewHolder {
        ImageView photoIv;
        ImageView deleteIv;

        ImageViewHolder(View view) {
            initView(view);
            view.setTag(this);
        }

        private void initView(View view) {
            photoIv = (ImageView) view.findViewById(R.id.iv_photo);
            deleteIv = (ImageView) view.findViewById(R.id.iv_delete);
        }

        public void setDataToView(final int position) {
            if (isAddBtn(position)) {
                // With no images, the only cell is the add tile at position 0, and it shows the
                // camera icon; an add tile at a later position shows the plus icon. The empty URI
                // makes the loader fall back to the options' empty-URI drawable.
                if (position == 0) {
                    // 第一个添加按钮
                    ImageLoader.getInstance().displayImage("", photoIv, cameraOptions);
                } else {
                    ImageLoader.getInstance().displayImage("", photoIv, addIconOptions);
                }
                deleteIv.setVisibility(View.GONE);
            } else {
                // 图片
                String imgUrl = "";
                // If the position has no entry, the path stays empty.
                if (!imagePathList.isEmpty() && position < imagePathList.size()) {
                    imgUrl = imagePathList.get(position);
                }
                // cameraOptions supplies the camera drawable if the file fails to load.
                ImageLoader.getInstance().displayImage("file://" + imgUrl, photoIv, cameraOptions);
                deleteIv.setVisibility(View.VISIBLE);
            }

            // The listener is also attached on add tiles, but their delete icon is hidden.
            deleteIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // removeImage runs before the callback, so the callback receives the index the
                    // image had before it was removed. With no listener set, the tap leaves the
                    // image in the list.
                    if (mListener != null) {
                        // 更新本地数据源
                        removeImage(position);
                        mListener.deleteImage(position);
                    }
                }
            });
        }
    }

    /**
     * True only for the last cell while the path count is below the cell count. For example, 3
     * paths with maxNum 6 give a count of 4, so position 3 is the add tile.
     */
    public boolean isAddBtn(int position) {
        return (position == getCount() - 1
                && imagePathList.size() < getCount());
    }

    public interface UploadImagesListener {
        /**
         * 删除照片的回调
         *
         * @param position
         */
        void deleteImage(int position);
    }
}
