/*
 * Lists area code entries as single text rows, each showing the entry's description. A row is
 * inflated once and keeps its text view in a holder stored as the view's tag.
 */
package com.velralio.myelong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.AreaCodeEntity;

import java.util.ArrayList;

public class AreaCodeListAdapter extends BaseAdapter {

    private ArrayList<AreaCodeEntity> areaCodeEntities;

    /**
     * A null or empty list is ignored, so the previous list stays shown. Otherwise the caller's
     * list itself is kept, not a copy, and a redraw is requested.
     */
    public void setData(ArrayList<AreaCodeEntity> areaCodeEntities) {
        if (areaCodeEntities != null && areaCodeEntities.size() >= 1) {
            this.areaCodeEntities = areaCodeEntities;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return areaCodeEntities == null ? 0 : areaCodeEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaCodeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code_select, null);
            holder = new AreaCodeHolder();
            holder.tv_areacode_desc = (TextView) convertView.findViewById(R.id.tv_areacode_desc);
            convertView.setTag(holder);
        } else {
            holder = (AreaCodeHolder) convertView.getTag();
        }
        setDataToView(holder, position);
        return convertView;
    }

    /**
     * A null entry leaves the row's text unchanged from its last use.
     */
    private void setDataToView(AreaCodeHolder holder, int position) {
        AreaCodeEntity bruce = areaCodeEntities.get(position);
        if (bruce != null) {
            holder.tv_areacode_desc.setText(bruce.getAcDsc());
        }
    }


    /**
     * Holds the looked-up text view so that recycled rows skip findViewById.
     */
    class AreaCodeHolder {

        private TextView tv_areacode_desc;
    }

}
