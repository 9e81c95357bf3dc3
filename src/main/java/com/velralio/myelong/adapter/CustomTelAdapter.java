/*
 * Lists a hotel's phone numbers in the checklist-item layout, one number per row, and getItem
 * returns the number string.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;

/**
 * The phone numbers of a hotel, one per row of a check list; getItem returns the number.
 */
public class CustomTelAdapter extends BaseAdapter {

    private Context context;
    private String[] phones;

    public CustomTelAdapter(Context context, String[] phones) {
        this.context = context;
        // A null array becomes an empty one, so getCount returns 0 instead of failing.
        this.phones = phones == null ? new String[0] : phones;
    }

    @Override
    public int getCount() {
        return phones.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the String at that index; a position outside the array throws.
        return phones[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached to it; the ListView adds the row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.checklist_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.checklist_item_text)).setText(phones[position]);
        return convertView;
    }
}
