/*
 * Backs a grid of up to nine photo thumbnails plus an add-photo cell, using two shared lists on
 * PhotoAlbum: mCheckedUrlList holds the chosen file paths and mCheckedBitmapList holds the decoded
 * images that are drawn. update calls loading, which decodes every path on a background thread,
 * rotates each bitmap to match its EXIF orientation, and posts the list to the handler. The
 * handler swaps the list into mCheckedBitmapList on the main thread, notifies the listener and
 * redraws. Each load carries a generation number, so only the newest load's result is applied.
 */
package com.velralio.myelong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddThumbnailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ExtraNeedsListener extraListener;
	/**
	 * Layout inflated for each new cell; setLayoutId affects only cells inflated after it is
	 * called.
	 */
	private int layoutId = R.layout.item_hotel_image_comment;
	private boolean shape;
	private final static int UpdateGridView = 1;
	/**
	 * Counts the loads started; loading increments it, and the handler drops results tagged with
	 * an older value.
	 */
	private int loadGeneration;

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	public AddThumbnailAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case UpdateGridView:
				// Example: two quick deletions start loads 1 and 2; if load 1 finishes last, its
				// arg1 of 1 no longer matches 2 and it is discarded.
				if (msg.arg1 != loadGeneration) {
					break;
				}
				// The shared bitmap list is replaced here on the handler's thread, never on the
				// loading thread.
				PhotoAlbum.mCheckedBitmapList.clear();
				@SuppressWarnings("unchecked")
				List<Bitmap> loaded = (List<Bitmap>) msg.obj;
				PhotoAlbum.mCheckedBitmapList.addAll(loaded);
				if (extraListener != null) {
					extraListener.onRefreshNoResult();
				}
				notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	public void setOnExtraNeedsListener(ExtraNeedsListener extraListener) {
		this.extraListener = extraListener;
	}

	public void update() {
		loading();
	}

	public int getCount() {
		// One cell more than the bitmap count leaves room for the add cell, capped at nine: 3
		// bitmaps give 4 cells, while 9 bitmaps give 9 cells and no add cell.
		if (PhotoAlbum.mCheckedBitmapList.size() < 9) {
			return (PhotoAlbum.mCheckedBitmapList.size() + 1);
		}
		return 9;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	class ViewHolder {
		public ImageView iv_hotel_item_image;
		public ImageView iv_hotel_item_delete;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutId, parent, false);

			convertView.setVisibility(View.VISIBLE);
			holder.iv_hotel_item_delete = (ImageView) convertView
					.findViewById(R.id.iv_hotel_item_delete);
			holder.iv_hotel_item_image = (ImageView) convertView
					.findViewById(R.id.iv_hotel_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int i = PhotoAlbum.mCheckedBitmapList.size();
		if (i != 9 && position == getCount() - 1) { // 当数量未达上限和是最后一条的时候
			holder.iv_hotel_item_delete.setVisibility(View.GONE);
			holder.iv_hotel_item_image.setVisibility(View.VISIBLE);
			holder.iv_hotel_item_image
					.setBackgroundResource(R.drawable.btn_hotel_comment_photo_selector);
		} else if (PhotoAlbum.mCheckedBitmapList.size() > 0 && position >= 0
				&& position < PhotoAlbum.mCheckedUrlList.size()) { // 显示已选图片
			// Selected images are drawn as the view's background rather than its image;
			// setBackground needs API 16, so older devices use setBackgroundDrawable.
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
					PhotoAlbum.mCheckedBitmapList.get(position));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.iv_hotel_item_image.setBackground(drawable);
			} else {
				holder.iv_hotel_item_image.setBackgroundDrawable(drawable);
			}
			holder.iv_hotel_item_image.setVisibility(View.VISIBLE);
			holder.iv_hotel_item_delete.setVisibility(View.VISIBLE);
		} else {
			holder.iv_hotel_item_image.setVisibility(View.GONE);
			holder.iv_hotel_item_delete.setVisibility(View.GONE);
		}

		// The listener is set again on every bind so that it captures this cell's position; after
		// the path is removed, the bitmap list catches up only when the new load finishes.
		holder.iv_hotel_item_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (PhotoAlbum.mCheckedBitmapList.size() > 0
						&& PhotoAlbum.mCheckedUrlList.size() > 0
						&& position < PhotoAlbum.mCheckedUrlList.size()) {
					PhotoAlbum.mCheckedUrlList.remove(position);
					update();
				}
			}
		});
		return convertView;
	}

	public void loading() {
		// The paths are copied so that later edits to the shared list on the UI thread do not
		// affect this load.
		final int generation = ++loadGeneration;
		final List<String> paths = new ArrayList<String>(PhotoAlbum.mCheckedUrlList);
		new Thread(new Runnable() {
			public void run() {
				List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				for (int i = 0; i < paths.size(); i++) {
					String path = paths.get(i);
					Bitmap bm = null;
					try {
						bm = PhotoAlbum.revitionImageSize(path);
						ExifInterface exifInterface = new ExifInterface(path);
						// -1 is returned when the file has no orientation tag, which leaves degree
						// at 0.
						int degreeTag = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, -1);
						int degree = 0;
						// Standard EXIF orientation codes: 6 needs a 90-degree turn, 3 a
						// 180-degree turn and 8 a 270-degree turn; any other value leaves the
						// bitmap as decoded.
						if (degreeTag == 6) {
							degree = 90;
						} else if (degreeTag == 3) {
							degree = 180;
						} else if (degreeTag == 8) {
							degree = 270;
						}

						if (bitmaps.size() < paths
								.size()) {
							if (degree != 0 && bm != null) {
								Matrix m = new Matrix();
								m.postRotate(degree);
								int width = bm.getWidth();
								int height = bm.getHeight();
								// Creates a new, filtered bitmap through the rotation matrix;
								// width and height swap for 90 and 270 degrees.
								Bitmap bm_new = Bitmap.createBitmap(bm, 0, 0,
										width, height, m, true);
								bitmaps.add(bm_new);
							} else {
								bitmaps.add(bm);
							}
						}
					} catch (IOException e) {
						// bm is still added as it stands, null if the exception came before it was
						// set, so each position keeps matching its path.
						e.printStackTrace();
						bitmaps.add(bm);
					}
				}
				Message message = new Message();
				message.what = UpdateGridView;
				// arg1 carries the generation so the handler can recognise stale results.
				message.arg1 = generation;
				message.obj = bitmaps;
				handler.sendMessage(message);
			}
		}).start();
	}

	public interface ExtraNeedsListener {
		void onRefreshNoResult();
	}
}
