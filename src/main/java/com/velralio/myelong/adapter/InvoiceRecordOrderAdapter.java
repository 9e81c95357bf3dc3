/*
 * Lists the orders tied to an invoice record, collapsed to the first order by default. Each row is
 * an InvoiceRecordOrderHolder view that renders itself from the order, the full order count and a
 * bottom-line flag. Both setData and setCollapseState refresh the list.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.OrderInfo;
import com.velralio.myelong.ui.viewholder.InvoiceRecordOrderHolder;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * 发票填写的订单列表
 ************************************************************/
public class InvoiceRecordOrderAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<OrderInfo> orders;

	private boolean isCollapsed;

	private boolean showBottomLine;

	public InvoiceRecordOrderAdapter(Context context) {
		super();
		mContext = context;

		// The list is created once. setData then copies entries into it, so the caller's list is
		// never held.
		orders = new ArrayList<OrderInfo>();

		/** 默认折叠 */
		isCollapsed = true;
	}

	public void setData(List<OrderInfo> data, boolean isCollapsed, boolean showBottomLine) {
		this.isCollapsed = isCollapsed;

		orders.clear();
		// data must be non-null, because addAll throws on null.
		orders.addAll(data);

		this.showBottomLine = showBottomLine;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// When collapsed, more than one order shows as a single row. For example, 3 orders give 1
		// row collapsed and 3 rows expanded, while 0 or 1 orders are unaffected.
		return orders != null ? isCollapsed && orders.size() > 1 ? 1 : orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null && orders.size() > position ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new InvoiceRecordOrderHolder(mContext);
		}

		final OrderInfo entity = orders.get(position);

		/** 这里orders的size可以传给holder */
		((InvoiceRecordOrderHolder) convertView).attachDataToView(entity, orders.size(), showBottomLine);

		return convertView;
	}

	public void setCollapseState(boolean isOrderCollapsed) {
		isCollapsed = isOrderCollapsed;
		notifyDataSetChanged();
	}
}
