/*
 * Feeds image paths to a grid of CommonImgViewHolder cells, each given a height, its path, its
 * position and the click listener. setData copies the paths and, while fewer than the allowed
 * amount are present, appends the CAN_ADD_MORE marker as an extra last item. The holder receives
 * that marker like any other path.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velralio.myelong.ui.viewholder.CommonImgViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片列表适配器：选取列表、显示列表都可以用
 *
 */
public class CommonImgAdapter extends BaseAdapter {
    /**
     * Marker appended in place of a path for the add-more cell.
     */
    public static final String CAN_ADD_MORE = "CAN&ADD&MORE";

    private Context mContext;
    private List<String> imgList;
    /**
     * Maximum number of real images; the constructor always overwrites this default.
     */
    private int imgAmount = 9;
    private int mItemSize;
    private AbsListView.LayoutParams mItemLayoutParams;
    private ItemClickListener itemClickListener;

    public CommonImgAdapter(Context mContext, int imgAmount) {
        this.mContext = mContext;
        this.imgAmount = imgAmount;
        imgList = new ArrayList<>();
        mItemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
    }

    public void setData(List<String> imgList) {
        this.imgList.clear();
        if (imgList != null) {
            this.imgList.addAll(imgList);
        }
        // With an amount of 9, three paths give four items, the last being the marker, while nine
        // paths give nine items and no marker. A null list gives just the marker when the amount
        // is above zero.
        if (this.imgList.size() < this.imgAmount) {
            this.imgList.add(CAN_ADD_MORE);
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int itemSize) {
        // Only a changed size builds new square layout params and redraws, so repeated calls with
        // the same size do nothing.
        if (mItemSize != itemSize) {
            mItemSize = itemSize;
            mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String imgUrl = imgList.get(position);
        if (convertView == null || !(convertView instanceof CommonImgViewHolder)) {
            convertView = new CommonImgViewHolder(mContext);
        }
        ((CommonImgViewHolder) convertView).setImgHeight(mItemSize);
        ((CommonImgViewHolder) convertView).setDataToView(imgUrl, position, itemClickListener);
        return convertView;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void selectImage();

        void deleteItem(String imgPath);

        void showBigImage(int position);
    }
}
