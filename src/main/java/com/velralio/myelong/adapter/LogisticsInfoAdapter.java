/*
 * Lists shipment records whose rows can expand and collapse. The expanded flag lives on each
 * GetLogisticsMail entry, so it survives view recycling. Each LogisticsViewHolder gets its entry,
 * its position, the total count and the shared callback. updateExpandState on the adapter has the
 * same signature as the callback, so a host can forward a toggle to it; it writes the flag and
 * redraws.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.GetLogisticsMail;
import com.velralio.myelong.ui.viewholder.LogisticsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoAdapter extends BaseAdapter {

    private Context mContext;

    private OnItemClickCallback itemClickCallback;

    List<GetLogisticsMail> mailList;

    public LogisticsInfoAdapter(Context mContext) {
        this.mContext = mContext;
        mailList = new ArrayList<GetLogisticsMail>();
    }

    public void setData(List<GetLogisticsMail> items) {

        // Null is ignored. Otherwise the contents are fully replaced.
        if (items != null) {
            mailList.clear();
            mailList.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mailList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mailList.size() ? mailList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GetLogisticsMail wishData = mailList.get(position);

        // A convertView of another type is replaced with a fresh holder before the cast.
        if (convertView == null
                || !(convertView instanceof LogisticsViewHolder)) {
            convertView = new LogisticsViewHolder(mContext);
        }

        ((LogisticsViewHolder) convertView).setDataToView(wishData, position, mailList.size());
        ((LogisticsViewHolder) convertView).setItemClickCallback(itemClickCallback);

        return convertView;
    }

    public interface OnItemClickCallback {
        void updateExpandState(int position, boolean isExpanded);
    }

    /**
     * Positions at or past the end are ignored. The flag is written on the entry itself and then
     * every row redraws, so the matching row takes its new expanded state on its next bind.
     */
    public void updateExpandState(int position, boolean isExpanded) {
        if (position < mailList.size()) {
            mailList.get(position).isExpanded = isExpanded;
            notifyDataSetChanged();
        }
    }

    public void setItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }
}
