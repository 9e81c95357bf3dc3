package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.InvoiceTitleEntity;
import com.velralio.myelong.ui.viewholder.InvoiceTitleSugViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggested invoice titles for the text typed so far; each row is an InvoiceTitleSugViewHolder
 * that highlights the typed text. getItem returns the InvoiceTitleEntity.
 */
public class InvoiceTitleSugAdapter extends BaseAdapter {

    private Context context;
    private List<InvoiceTitleEntity> titles;
    private String searchText;

    public InvoiceTitleSugAdapter(Context context) {
        this.context = context;
        titles = new ArrayList<InvoiceTitleEntity>();
    }

    /**
     * Replaces the suggestions and the text to highlight in them.
     */
    public void setData(List<InvoiceTitleEntity> list, String searchText) {
        titles.clear();
        if (list != null) {
            titles.addAll(list);
        }
        this.searchText = searchText;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView instanceof InvoiceTitleSugViewHolder)) {
            convertView = new InvoiceTitleSugViewHolder(context);
        }
        ((InvoiceTitleSugViewHolder) convertView).setDataToView(titles.get(position), position, searchText);
        return convertView;
    }
}
