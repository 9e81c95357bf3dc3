package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.velralio.myelong.entity.others.CommonSelectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of named choices for a ListView in single or multiple choice mode. Each row is a
 * CheckedTextView, so the ListView's checked positions show as radio buttons or check boxes.
 */
public class CommonSelectAdapter extends BaseAdapter {

    private Context context;
    private List<CommonSelectEntity> list;
    private boolean singleSelect = true;

    public CommonSelectAdapter(Context context) {
        this.context = context;
        list = new ArrayList<CommonSelectEntity>();
    }

    /**
     * Replaces the choices; singleSelect picks radio-button rows, else check-box rows.
     */
    public void setData(List<CommonSelectEntity> data, boolean singleSelect) {
        this.singleSelect = singleSelect;
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(singleSelect
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        ((CheckedTextView) convertView).setText(list.get(position).name);
        return convertView;
    }
}
