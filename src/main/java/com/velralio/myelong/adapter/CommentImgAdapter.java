/*
 * Feeds a grid of local image paths for a comment, followed by the CAN_ADD_MORE sentinel, which
 * acts as the add-image cell while fewer than the maximum are set. Each cell's holder shows either
 * a file image with a delete button or an add icon. It forwards taps to an ItemClickListener:
 * selectImage for the sentinel, showBigImage with the position for an image, and deleteItem with
 * the path for the delete button. setItemSize fixes each cell as a square of that many pixels.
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
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentImgAdapter extends BaseAdapter {

	/**
	 * Sentinel stored in the list in place of an image path; any real path equal to it would be
	 * treated as the add cell.
	 */
	public static final String CAN_ADD_MORE = "CAN&ADD&MORE";

	private Context mContext;

	private List<String> imgList;

	private int mItemSize;

	private AbsListView.LayoutParams mItemLayoutParams;

	private DisplayImageOptions options;
	private DisplayImageOptions optionFirst;

	/**
	 * Maximum number of real images; the constructor argument replaces this value.
	 */
	private int imgAmount = 9;

	private ItemClickListener itemClickListener;

	public CommentImgAdapter(Context context, int maxImgAmount) {
		mContext = context;
		imgAmount = maxImgAmount;

		imgList = new ArrayList<String>();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.icon_add_image)
				.showImageOnFail(R.drawable.icon_add_image).build();
		optionFirst = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.icon_take_photo)
				.showImageOnFail(R.drawable.icon_take_photo).build();

		// Until setItemSize is called, cells fill their parent.
		mItemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}

	public void setData(List<String> list) {
		imgList.clear();

		if (list != null) {
			imgList.addAll(list);
		}

		// Example with a maximum of 9: 4 paths give 5 items with the sentinel last, while 9 paths
		// give 9 items and no add cell.
		if (imgList.size() < imgAmount) {
			imgList.add(CAN_ADD_MORE);
		}

		notifyDataSetChanged();
	}

	/**
	 * 设置每个item的宽高，必须为正方形
	 * 
	 * @param itemSize
	 */
	public void setItemSize(int itemSize) {
		// The params are rebuilt only when the size changes, so repeated calls with the same size
		// cause no redraw.
		if (mItemSize != itemSize) {
			mItemSize = itemSize;
			mItemLayoutParams = new AbsListView.LayoutParams(mItemSize,
					mItemSize);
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
		final String imgPath = imgList.get(position);

		ViewHodler holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_comment_img_selector, parent, false);
			holder = new ViewHodler(convertView);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// The cast assumes the parent is an AbsListView such as a grid; a cell whose height
		// differs from mItemSize gets the shared square params.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView
				.getLayoutParams();
		if (lp.height != mItemSize) {
			convertView.setLayoutParams(mItemLayoutParams);
		}

		holder.setDataToView(imgPath, position);

		return convertView;
	}

	public void setItemClickListener(ItemClickListener itemListener) {
		itemClickListener = itemListener;
	}

	class ViewHodler {
		public ImageView imgView;
		public View deleteBtn;

		public ViewHodler(View v) {
			initView(v);
			// Storing the holder as the tag lets getView get it back from a recycled view.
			v.setTag(this);
		}

		private void initView(View v) {
			imgView = (ImageView) v.findViewById(R.id.iv_image);
			deleteBtn = v.findViewById(R.id.iv_delete);
		}

		public void setDataToView(final String imgPath, final int position) {

			if (!StringUtils.isEmpty(imgPath)) {
				if (CAN_ADD_MORE.equals(imgPath)) {
					// A sentinel at position 0 means no image is chosen yet, so the take-photo
					// icon is shown; at any other position the add icon is shown. An empty URI
					// makes the loader show the options' empty-URI drawable.
					if (position == 0) {
						ImageLoader.getInstance().displayImage("", imgView,
								optionFirst);
					} else {
						ImageLoader.getInstance().displayImage("", imgView,
								options);
					}
					deleteBtn.setVisibility(View.GONE);
				} else {
					ImageLoader.getInstance().displayImage("file://" + imgPath,
							imgView, options);
					deleteBtn.setVisibility(View.VISIBLE);
				}
			}

			// The listeners are replaced on every bind so that they act on this cell's current
			// path and position.
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						if (CAN_ADD_MORE.equals(imgPath)) {
							itemClickListener.selectImage();
						} else {
							itemClickListener.showBigImage(position);
						}
					}
				}
			});
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.deleteItem(imgPath);
					}
				}
			});

		}

	}

	public interface ItemClickListener {

		public void showBigImage(int position);

		public void selectImage();

		public void deleteItem(String imgPath);
	}

}
