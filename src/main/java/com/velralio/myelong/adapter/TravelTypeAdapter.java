/*
 * Shows travel type options as a single-choice list. Each row's text comes from the entry's
 * toString, and a check mark goes on the row whose position equals selectedIndex. The selection is
 * just a stored index: setSelectedIndex does not redraw, so the caller must call
 * notifyDataSetChanged afterwards for the check mark to move.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongHotelCommentFillinActivity;

import java.util.List;

public class TravelTypeAdapter extends BaseAdapter {

    private Context context;
    // 数据源
    private List<MyElongHotelCommentFillinActivity.TravelType> travelTypeList;
    // 当前被选中的index
    private int selectedIndex;

    public TravelTypeAdapter(Context context, List<MyElongHotelCommentFillinActivity.TravelType> travelTypeList, int selectedIndex) {
        this.travelTypeList = travelTypeList;
        this.context = context;
        this.selectedIndex = selectedIndex;
        // No view observes the adapter yet at this point, so this redraw has no visible effect.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return travelTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return travelTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the item layout's own layout parameters are not
            // applied when the row is created.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_type, null);
            holder = new ViewHolder();
            holder.travelTypeDesView = (TextView) convertView.findViewById(R.id.travel_type_des);
            holder.checkedView = (CheckedTextView) convertView.findViewById(R.id.ctv_travel_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setDataToView(holder, position);
        return convertView;
    }

    private void setDataToView(ViewHolder holder, int position) {
        holder.travelTypeDesView.setText(travelTypeList.get(position).toString());
        // Both branches set the check state, because a recycled row may still carry the check from
        // another position. For example, with selectedIndex 2, only row 2 ends up checked.
        if (selectedIndex == position) {
            holder.checkedView.setChecked(true);
        } else {
            holder.checkedView.setChecked(false);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // An index outside 0 to count - 1, such as -1, leaves every row unchecked. The new index
        // shows only after the next redraw.
        this.selectedIndex = selectedIndex;
    }

    class ViewHolder {
        TextView travelTypeDesView;
        CheckedTextView checkedView;
    }
}
