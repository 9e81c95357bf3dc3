/*
 * Shows a list of FriendOrderSelectEntity rows, each as one text line of city name plus arrive and
 * leave dates, colored by whether the order can be posted. setData replaces the backing list and
 * refreshes the view, and getView reuses recycled row views through a holder stored in each view's
 * tag.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.others.FriendOrderSelectEntity;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendRecentOrderListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null: it starts empty and setData substitutes an empty list for null, so getCount and
     * getView need no null check.
     */
    private List<FriendOrderSelectEntity> recentOrderList;

    public FriendRecentOrderListAdapter(Context context) {
        mContext = context;
        recentOrderList = new ArrayList<FriendOrderSelectEntity>();
    }

    /**
     * Keeps the given list itself rather than a copy, so getOrderList returns that same reference.
     */
    public void setData(List<FriendOrderSelectEntity> dataList) {
        recentOrderList = dataList == null ? new ArrayList<FriendOrderSelectEntity>() : dataList;
        notifyDataSetChanged();
    }

    public List<FriendOrderSelectEntity> getOrderList() {
        return recentOrderList;
    }

    public int getCount() {
        return recentOrderList.size();
    }

    public Object getItem(int position) {
        return recentOrderList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FriendOrderSelectEntity orderInfo = recentOrderList.get(position);
        FriendSelectOrderViewHolder holder = null;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // TextView is looked up once and cached in the tag; later calls only read the tag.
        if (convertView == null) {
            holder = new FriendSelectOrderViewHolder();
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_friend_fill_in_select_order_item, null);
            holder.cityNameAndDateTv = (TextView) convertView.findViewById(R.id.tv_order_cityname_date);
            convertView.setTag(holder);
        } else
            holder = (FriendSelectOrderViewHolder) convertView.getTag();
        // Example text: city name, a space, "03-05 至 03-07", with both dates formatted as MM-dd.
        holder.cityNameAndDateTv.setText(orderInfo.cityName
                + " "
                + MyElongUtils.formatDateToString(orderInfo.arriveDate, "MM-dd")
                + " 至 "
                + MyElongUtils.formatDateToString(orderInfo.leaveDate, "MM-dd"));
        // Postable orders are drawn black and the rest light gray. Both branches set a color
        // because a recycled row would otherwise keep the previous row's color.
        if (orderInfo.isCanPost) {
            holder.cityNameAndDateTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
        } else {
            holder.cityNameAndDateTv.setTextColor(mContext.getResources().getColor(R.color.common_light_gray));
        }
        return convertView;
    }

    class FriendSelectOrderViewHolder {
        private TextView cityNameAndDateTv;
    }

}
