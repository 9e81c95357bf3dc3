/*
 * Fills a grid with the images held in the shared Bimp lists, plus one trailing cell that shows an
 * add-picture icon. loading starts a background thread that decodes each path in Bimp.cdrr from
 * index Bimp.max onward, rotates it to match its EXIF orientation, appends it to Bimp.cbmp and
 * advances max. Each append posts a message to the handler, which refreshes the grid. Tapping a
 * delete icon removes that index from cbmp, cdrr and isAlreadyUpload, steps max back and reports
 * the index to the callback. The adapter keeps no copy of the images and reads the static lists on
 * every count and bind.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralio.android.myelong.R;
import com.velralio.utils.Bimp;

import java.io.IOException;

public class GridAdapter extends BaseAdapter {
	
/**
 * Message code the loader posts and the handler matches to refresh the grid.
 */
private static final int UpdateGridView = 1;

private Context context;
/**
 * Receives the index of each removed image after the Bimp lists have already dropped it.
 */
private RemoveUploadImgUrlCallBack imgUrlCallBack;

public interface RemoveUploadImgUrlCallBack{
	public void removeUploadImgUrl(int position);
}
     
private LayoutInflater inflater; // 视图容器
private int selectedPosition = -1;// 选中的位置

private boolean shape;

public boolean isShape() {
	return shape;
}

public void setShape(boolean shape) {
	this.shape = shape;
}

public GridAdapter(Context context,RemoveUploadImgUrlCallBack removeUploadImgUrlCallBack) {
	inflater = LayoutInflater.from(context);
	this.context = context;
	this.imgUrlCallBack = removeUploadImgUrlCallBack;
}

public void update() {
	loading();
}

public int getCount() {
	// One cell per decoded bitmap plus the add cell, so 3 bitmaps give 4 cells and the add cell
	// sits at position 3.
	return (Bimp.cbmp.size() + 1);
}

public Object getItem(int position) {
	return null;
}

public long getItemId(int position) {
	return 0;
}

public void setSelectedPosition(int position) {
	selectedPosition = position;
}

public int getSelectedPosition() {
	return selectedPosition;
}

public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	if (convertView == null) {
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_hotel_image_comment, parent,false);
		convertView.setVisibility(View.VISIBLE);
		
		holder.iv_hotel_item_delete = (ImageView) convertView.findViewById(R.id.iv_hotel_item_delete);
		holder.iv_hotel_item_image = (ImageView) convertView.findViewById(R.id.iv_hotel_item_image);
		
		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	
	// A position equal to the bitmap count can only be the trailing add cell.
	if (position == Bimp.cbmp.size()) {
		// the trailing "add picture" cell is hidden once 9 images are present
		if (position == 9) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			holder.iv_hotel_item_image.setVisibility(View.VISIBLE);
			holder.iv_hotel_item_delete.setVisibility(View.GONE);
			holder.iv_hotel_item_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_unfocused));
		}
	} else {
		convertView.setVisibility(View.VISIBLE);
		holder.iv_hotel_item_image.setImageBitmap(Bimp.cbmp.get(position));
		holder.iv_hotel_item_image.setVisibility(View.VISIBLE);
		holder.iv_hotel_item_delete.setVisibility(View.VISIBLE);
	}
	
	holder.iv_hotel_item_delete.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(Bimp.cbmp.size() > 0 && Bimp.cdrr.size() > 0) {
				// All three lists lose the same index so they stay aligned, and max drops by one;
				// with 5 loaded, deleting index 2 leaves 4 paths and max 4, so loading decodes
				// nothing again.
				if(position < Bimp.cdrr.size()) {
					Bimp.cbmp.remove(position);
					Bimp.cdrr.remove(position);
					Bimp.max--;
					
					Bimp.isAlreadyUpload.remove(position);
					
					imgUrlCallBack.removeUploadImgUrl(position);
					
					notifyDataSetChanged();
				}
			}
		}
	});
	
	return convertView;
}

class ViewHolder {
	public ImageView iv_hotel_item_image;
	public ImageView iv_hotel_item_delete;
}

/**
 * A Handler built without a Looper runs on the thread that created the adapter, so
 * notifyDataSetChanged is called there rather than on the loader thread.
 */
Handler handler = new Handler() {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateGridView:
			notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
};

public void loading() {
	new Thread(new Runnable() {
		public void run() {
			// The next path to decode is always at index max; with 12 paths and max 0, indexes 0
			// to 8 are decoded and the loop stops when max reaches 9.
			while (Bimp.max < Bimp.cdrr.size()
					&& Bimp.max < 9) {
				Bitmap bm = null;
				try {
					String path = Bimp.cdrr.get(Bimp.max);
					bm = Bimp.revitionImageSize(path);
					ExifInterface exifInterface = new ExifInterface(path);
					// 读取图片中相机方向信息
					int ori = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							-1);
					// A missing tag reads as -1, matches no case and leaves the image unrotated.
					int degree = 0;
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					}
					// A bitmap is appended only while bitmaps trail paths, so a later run cannot
					// add a second entry for an index.
					if (Bimp.cbmp.size() < Bimp.cdrr.size()) {
						if(degree != 0 && bm != null) {
							Matrix matrix = new Matrix();
							matrix.postRotate(degree);
							int width = bm.getWidth();
							int height = bm.getHeight();
							// The rotation matrix swaps the sides for 90 and 270 degrees, so a
							// 400x300 image becomes 300x400; passing true filters the result.
							Bitmap bm_new = Bitmap.createBitmap(bm, 0, 0,
									width, height, matrix, true);
							Bimp.cbmp.add(bm_new);
						} else {
							Bimp.cbmp.add(bm);
						}
						Bimp.max += 1;
						Message message = new Message();
						message.what = UpdateGridView;
						handler.sendMessage(message);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The path keeps its bitmap, or null when it cannot be read, and max moves
					// on, so bitmap index i still matches path index i.
					Bimp.cbmp.add(bm);
					Bimp.max += 1;
				}
			}
			// This final refresh runs even when the loop decoded nothing.
			Message message = new Message();
			message.what = UpdateGridView;
			handler.sendMessage(message);
		}
	}).start();
}


}
