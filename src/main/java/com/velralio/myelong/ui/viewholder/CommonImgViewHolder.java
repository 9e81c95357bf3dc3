/*
 * One cell of an image-picker grid, showing either a chosen local photo with a delete button or an
 * add placeholder marked by the CAN&ADD&MORE path. setImgHeight makes the cell square.
 * setDataToView loads the image through the shared ImageLoader and routes taps to the adapter's
 * listener for picking, enlarging or deleting.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.CommonImgAdapter;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonImgViewHolder extends LinearLayout {

	@Bind(R.id.iv_image)
	ImageView imgView;

	@Bind(R.id.iv_delete)
	View deleteBtn;

	/**
	 * Used for real photos and for add placeholders after the first cell; the add-image icon
	 * stands in for an empty or failed URI.
	 */
	private DisplayImageOptions options;

	/**
	 * Used only for a placeholder at position 0, which shows the take-photo icon instead.
	 */
	private DisplayImageOptions optionFirst;

	public CommonImgViewHolder(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.item_comment_img_selector, this);
		ButterKnife.bind(this);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(getResources().getDrawable(R.drawable.icon_add_image))
				.showImageOnFail(getResources().getDrawable(R.drawable.icon_add_image))
				.build();

		optionFirst = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(getResources().getDrawable(R.drawable.icon_take_photo))
				.showImageOnFail(getResources().getDrawable(R.drawable.icon_take_photo))
				.build();
	}
	public void setImgHeight(int itemSize) {
		// 设置 LayoutParams
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
		// Params are replaced only when missing or of another height, which avoids a new layout
		// pass on every bind; itemSize 200 gives a 200 by 200 cell.
		if (lp == null || lp.height != itemSize) {
			setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}

	}

	public void setDataToView(final String imgPath, final int position,
			final CommonImgAdapter.ItemClickListener itemClickListener) {

		if (!StringUtils.isEmpty(imgPath)) {
			if ("CAN&ADD&MORE".equals(imgPath)) {
				if (position == 0) {
					// An empty URI makes the loader show the empty-URI drawable from the chosen
					// options.
					ImageLoader.getInstance().displayImage("", imgView,
							optionFirst);
				} else {
					ImageLoader.getInstance().displayImage("", imgView,
							options);
				}
				deleteBtn.setVisibility(View.GONE);
			} else {
				// The stored path is a local file, so the file scheme is prepended for the loader.
				ImageLoader.getInstance().displayImage("file://" + imgPath,
						imgView, options);
				deleteBtn.setVisibility(View.VISIBLE);
			}
		}

		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// The placeholder opens the picker; any other cell reports its position for a
					// full-size view.
					if ("CAN&ADD&MORE".equals(imgPath)) {
						itemClickListener.selectImage();
					} else {
						itemClickListener.showBigImage(position);
					}

				}
			}
		});

		deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.deleteItem(imgPath);
				}
			}
		});
	}
}
