/*
 * Feeds cashback steps to a list, each row a CashBackScheduleViewHolder that receives the step,
 * its position and the total count. The adapter holds a copy of the steps and one click callback,
 * and hands that callback to every row it binds.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.CashBackSchedule;
import com.velralio.myelong.ui.viewholder.CashBackScheduleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a cashback as a vertical timeline; each row is a CashBackScheduleViewHolder.
 */
public class CashBackScheduleAdapter extends BaseAdapter {

    private Context context;
    private List<CashBackSchedule> scheduleList;
    /**
     * Null until set; rows bound before then receive null.
     */
    private OnItemClickCallback itemClickCallback;

    public CashBackScheduleAdapter(Context context) {
        this.context = context;
        scheduleList = new ArrayList<CashBackSchedule>();
    }

    /**
     * Replaces the steps; null empties the list.
     */
    public void setData(List<CashBackSchedule> list) {
        scheduleList.clear();
        if (list != null) {
            scheduleList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
        // Rebinding the visible rows is what passes the new callback to them, since getView sets
        // it on each bind.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return scheduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only views that already are a CashBackScheduleViewHolder are reused; anything else is
        // replaced, not cast.
        if (convertView == null || !(convertView instanceof CashBackScheduleViewHolder)) {
            convertView = new CashBackScheduleViewHolder(context);
        }
        CashBackScheduleViewHolder holder = (CashBackScheduleViewHolder) convertView;
        holder.setItemClickCallback(itemClickCallback);
        // The total count goes with the position, so the holder gets both the row's place and the
        // number of steps.
        holder.setDataToView(scheduleList.get(position), position, getCount());
        return convertView;
    }

    /**
     * Links inside a step's description: online service and cash recharge.
     */
    public interface OnItemClickCallback {
        void gotoOnlineServicePage();

        void gotoCashRechargePage();
    }
}
