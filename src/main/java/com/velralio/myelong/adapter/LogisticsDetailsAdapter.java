/*
 * Shows the tracking steps of one shipment. Each row is a LogisticsDetailsViewHolder given the
 * step, its position and the total step count. setData replaces the whole list and ignores null.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.GetLogisticsInfoOfMail;
import com.velralio.myelong.ui.viewholder.LogisticsDetailsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailsAdapter extends BaseAdapter {

	private Context mContext;

	List<GetLogisticsInfoOfMail> logisticsList;

	public LogisticsDetailsAdapter(Context mContext) {
		this.mContext = mContext;
		logisticsList = new ArrayList<GetLogisticsInfoOfMail>();
	}

	public void setData(List<GetLogisticsInfoOfMail> items) {

		if (items != null) {
			logisticsList.clear();
			logisticsList.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return logisticsList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields a boxed Integer 0 rather than an entry, so callers must
		// check the range before casting the result to GetLogisticsInfoOfMail.
		return position < logisticsList.size() ? logisticsList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GetLogisticsInfoOfMail wishData = logisticsList.get(position);

		// A convertView of another type is replaced with a fresh holder before the cast.
		if (convertView == null
				|| !(convertView instanceof LogisticsDetailsViewHolder)) {
			convertView = new LogisticsDetailsViewHolder(mContext);
		}

		((LogisticsDetailsViewHolder) convertView).setDataToView(wishData,
				position, logisticsList.size());

		return convertView;

	}
}
