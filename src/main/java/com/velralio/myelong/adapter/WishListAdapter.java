/*
 * Lists wish-list entries, each drawn by a WishListViewHolder view. Each row receives its item,
 * its position, the shared edit-mode flag and the delete callback. setData appends or replaces
 * entries, deleteItem removes entries by id, and setEditMode restyles every row; each of these
 * refreshes the list.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.WishListItem;
import com.velralio.myelong.ui.viewholder.WishListViewHolder;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WishListAdapter extends BaseAdapter {

	List<WishListItem> wishList;
	private Context mContext;
	private boolean isEditMode = false;

	public WishListAdapter(Context context) {
		super();
		mContext = context;
		wishList = new ArrayList<WishListItem>();
	}

	/**
	 * A null list changes nothing, even when isRefresh asks to clear.
	 */
	public void setData(List<WishListItem> list, boolean isRefresh) {
		if (list != null) {
			if (isRefresh) {
				wishList.clear();
			}
			wishList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return wishList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return Integer 0 instead of an item.
		return position < wishList.size() ? wishList.get(position) : Integer.valueOf(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface OnItemClickCallback {
		public void deleteItemClick(String string);
	}

	// item按钮点击回调
	private OnItemClickCallback itemClickCallback;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final WishListItem wishData = wishList.get(position);
		// Only a recycled WishListViewHolder is reused; any other view is replaced.
		if (convertView == null || !(convertView instanceof WishListViewHolder)) {
			convertView = new WishListViewHolder(mContext);
		}
		((WishListViewHolder) convertView).setDataToView(wishData, position, isEditMode);
		((WishListViewHolder) convertView).setItemClickCallback(itemClickCallback);
		return convertView;
	}

	public void setItemClickCallback(OnItemClickCallback itemClickCallback) {
		this.itemClickCallback = itemClickCallback;
	}

	/** 删除 */
	public void deleteItem(String favIds) {
		if (!StringUtils.isEmpty(favIds)) {
			// favIds is a comma-separated list of ids. Each entry is removed when its wishListId,
			// as a string, exactly equals one of the pieces, so "3,7" removes the items with ids 3
			// and 7. Pieces are not trimmed, so " 7" matches nothing.
			String[] idList = favIds.split(",");
			Iterator<WishListItem> iter = wishList.iterator();
			while (iter.hasNext()) {
				WishListItem fav = iter.next();
				boolean isDeleted = false;
				for (String id : idList) {
					if ((fav.wishListId + "").equals(id)) {
						isDeleted = true;
						break;
					}
				}
				if (isDeleted) {
					// Removing through the iterator keeps the scan valid while the list shrinks.
					iter.remove();
				}
			}
			notifyDataSetChanged();
		}
	}

	/** 修改是否是编辑模式样式都变 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}
}
