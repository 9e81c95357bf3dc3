/*
 * Lists invoice titles in an older, deprecated form. Each row is an InvoiceTitleViewHolder view
 * bound from the entry and its position. setData replaces or appends entries, and remove drops a
 * single entry.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.ui.viewholder.InvoiceTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**************************************************
 * @转票夹Adapter类
 */
@Deprecated
public class InvoiceTitlesAdapter extends BaseAdapter {
	
	private List<QueryInvoiceTitleV2> titleList;
	
	private Context mContext;
	
	public InvoiceTitlesAdapter(Context mContext) {
		this.mContext = mContext;
		titleList = new ArrayList<QueryInvoiceTitleV2>();
	}
	
	public void setData(List<QueryInvoiceTitleV2> items, boolean isRefresh) {
		
		if (items != null) {
			
			// With isRefresh true the old entries are cleared. Otherwise the new ones are appended
			// after them.
			if (isRefresh) titleList.clear();
			
			titleList.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return titleList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked, so a negative position reaches get and throws.
		return position < titleList.size() ? titleList.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		QueryInvoiceTitleV2 wishData = titleList.get(position);
		
		// A recycled view of another type is replaced before the cast below.
		if (convertView == null || !(convertView instanceof InvoiceTitleViewHolder)) {
			convertView = new InvoiceTitleViewHolder(mContext);
		}
		
		((InvoiceTitleViewHolder) convertView).setDataToView(wishData, position);
		
		return convertView;
	}
	
	/**
	 * List.remove(Object) matches by equals and removes at most one entry. The redraw runs even
	 * when nothing matched.
	 */
	public void remove(QueryInvoiceTitleV2 item) {
		
		if (titleList != null && item != null) {
			
			titleList.remove(item);
			
			notifyDataSetChanged();
		}
	}
}
