/*
 * Row view for one wish-list entry. The constructor inflates item_wish_list into itself, looks up
 * the child views and builds one set of image options; setDataToView then fills the row from a
 * WishListItem. The hotel image loads through Universal Image Loader with a placeholder. The
 * delete icon is shown only in edit mode and sends the item's id to the callback registered with
 * setItemClickCallback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.WishListAdapter;
import com.velralio.myelong.entity.WishListItem;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WishListViewHolder extends LinearLayout {
    /**
     * 上方空白区域
     */
    private View topSpace;
    /**
     * 上方横线
     */
    private View topLine;
    /**
     * 删除按钮
     */
    private View deleteV;
    /**
     * 酒店图片
     */
    private ImageView hotelImgView;
    /**
     * 收藏名称
     */
    private TextView wishListTitleTv;

    /**
     * 收藏描述
     */
    private TextView wishListDescTv;

    private TextView amountTv;

    private WishListAdapter.OnItemClickCallback itemClickCallback;

    /**
     * Built once per row and reused for every image load. The same drawable is shown while loading
     * and when the URL is empty, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    public WishListViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_wish_list, this);
        // initView must run after inflation, because findViewById searches the inflated children.
        initView();
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(getResources().getDrawable(R.drawable.icon_no_wish_list)).showImageOnLoading(getResources().getDrawable(R.drawable.icon_no_wish_list))
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    private void initView() {
        topSpace = findViewById(R.id.v_top_space);
        topLine = findViewById(R.id.item_view_divider);
        deleteV = findViewById(R.id.iv_delete);
        hotelImgView = (ImageView) findViewById(R.id.iv_hotel_img);
        wishListTitleTv = (TextView) findViewById(R.id.tv_wish_title);
        wishListDescTv = (TextView) findViewById(R.id.tv_wish_desc);
        amountTv = (TextView) findViewById(R.id.tv_hotel_amount);

    }

    public void setDataToView(final WishListItem orderInfo, int position, boolean isEditMode) {
        // A null item leaves the row unchanged.
        if (orderInfo != null) {
            // Only the first row shows the top spacing; every other row shows the divider line
            // instead.
            if (position != 0) {
                topSpace.setVisibility(View.GONE);
                topLine.setVisibility(View.VISIBLE);
            } else {
                topSpace.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(orderInfo.imageUrl,hotelImgView,options);
            wishListTitleTv.setText(orderInfo.title);
            wishListDescTv.setText(orderInfo.desc);
            // When hotelCount is empty the count falls back to "0", so the text reads 共0家.
            String countStr = "0";
            if (!StringUtils.isEmpty(orderInfo.hotelCount)) {
                countStr = orderInfo.hotelCount;
            }
            amountTv.setText("共" + countStr + "家");
            deleteV.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind. It reads itemClickCallback at click time, so
            // a callback set after binding still receives the click, and the id is sent as a
            // string.
            deleteV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickCallback != null) {
                        itemClickCallback.deleteItemClick("" + orderInfo.wishListId);
                    }
                }
            });
        }
    }

    public void setItemClickCallback(WishListAdapter.OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }
}
