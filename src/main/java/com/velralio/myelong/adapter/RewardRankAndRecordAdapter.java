/*
 * Shows a list of RewardRecord entries in one of two row styles, chosen once in the constructor:
 * TYPE_REWARD_BANK rows use RewardRankViewHolder and TYPE_REWARD_RECORD rows use
 * RewardRecordViewHolder. setData loads the records and refreshes the list. getView picks the row
 * view class from that fixed type and passes it the record and its position.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.RewardRecord;
import com.velralio.myelong.ui.viewholder.RewardRankViewHolder;
import com.velralio.myelong.ui.viewholder.RewardRecordViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RewardRankAndRecordAdapter extends BaseAdapter {
    public static final int TYPE_REWARD_BANK = 0;
    public static final int TYPE_REWARD_RECORD = 1;
    private Context mContext;
    private List<RewardRecord> recordList;
    /**
     * Fixed at construction. Any value other than the two constants matches no case in getView, so
     * convertView is returned unchanged.
     */
    private int type = 0;

    public RewardRankAndRecordAdapter(Context context, int type) {
        this.mContext =context;
        this.recordList = new ArrayList<>();
        this.type = type;
    }
    /**
     * Null input counts as empty. isFresh true replaces the records and false appends them; the
     * list is redrawn either way.
     */
    public void setData(List<RewardRecord> datas, boolean isFresh) {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (isFresh) {
            recordList.clear();
        }
        recordList.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardRecord record = recordList.get(position);
        switch (type) {
            case TYPE_REWARD_BANK:
                // The instanceof test makes a recycled view of another class get replaced instead
                // of failing the cast below.
                if (convertView == null || !(convertView instanceof RewardRankViewHolder)) {
                    convertView = new RewardRankViewHolder(mContext);
                }
                ((RewardRankViewHolder) convertView).attachDataToView(record, position);
                break;
            case TYPE_REWARD_RECORD:
                if (convertView == null || !(convertView instanceof RewardRecordViewHolder)) {
                    convertView = new RewardRecordViewHolder(mContext);
                }
                ((RewardRecordViewHolder) convertView).attachDataToView(record, position);
                break;
        }

        return convertView;
    }
}
