/*
 * Feeds invoice titles into a list view, using one custom row view per title. setData appends the
 * given titles, or replaces the list first when isRefresh is set, and then redraws. getView reuses
 * a recycled view only when it already is the row view class, which also serves as the holder.
 * remove drops one title by index and redraws.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.ui.viewholder.InvoiceTitleSelectViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTitleSelectAdapter extends BaseAdapter {

    private List<QueryInvoiceTitleV2> titleList;

    private Context mContext;

    public InvoiceTitleSelectAdapter(Context mContext) {
        this.mContext = mContext;
        this.titleList = new ArrayList<QueryInvoiceTitleV2>();
    }

    /**
     * A null list is ignored completely, so a refresh with null keeps the old rows instead of
     * clearing them.
     */
    public void setData(List<QueryInvoiceTitleV2> data, boolean isRefresh) {
        if (data != null) {
            if (isRefresh) {
                titleList.clear();
            }
            titleList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null rather than throwing, but a negative position still
        // throws.
        if (position < titleList.size()) {
            return titleList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes after an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryInvoiceTitleV2 data = titleList.get(position);
        InvoiceTitleSelectViewHolder holder;
        // The instanceof test alone already rejects null, and it keeps a foreign recycled view
        // from being cast.
        if (convertView == null || !(convertView instanceof InvoiceTitleSelectViewHolder)) {
            holder = new InvoiceTitleSelectViewHolder(mContext);
            convertView = holder;
        } else {
            holder = (InvoiceTitleSelectViewHolder) convertView;
        }
        holder.setDataToView(data, position);
        return convertView;
    }

    public void remove(int position) {
        // The list is created in the constructor, so the null test never fails here; a negative
        // position would still throw.
        if (titleList != null && titleList.size() > position) {
            titleList.remove(position);
            notifyDataSetChanged();
        }
    }
}
