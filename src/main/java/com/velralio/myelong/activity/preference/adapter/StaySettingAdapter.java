/*
 * Lists hotel filter groups, each row showing the group name, a single- or multiple-choice hint,
 * and a GridView of its options driven by a new StaySelectAdapter. When an option is tapped, the
 * child adapter's updated option list is copied back into that group's subHotelFilterInfos and
 * every row is rebuilt, so getSettingDataList reflects the current selections. Data arrives
 * through setSettingDataList, which copies the groups and refreshes the list.
 */
package com.velralio.myelong.activity.preference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.preference.entity.HotelFilterInfo;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class StaySettingAdapter extends BaseAdapter {

    private static final String TAG = "StaySettingAdapter";

    private List<HotelFilterInfo> settingDataList;

    public void setSettingDataList(List<HotelFilterInfo> settingDataList) {
        if (this.settingDataList == null) {
            this.settingDataList = new ArrayList<>();
        } else {
            this.settingDataList.clear();
        }
        this.settingDataList.addAll(settingDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return settingDataList == null ? 0 : settingDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return settingDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StayViewHolder stayViewHolder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stay_setting, null, false);
            stayViewHolder = new StayViewHolder(convertView);
            convertView.setTag(stayViewHolder);
        } else {
            stayViewHolder = (StayViewHolder) convertView.getTag();
        }
        if (settingDataList != null && settingDataList.size() > 0) {
            HotelFilterInfo data = settingDataList.get(position);
            bindData2Position(position, data, stayViewHolder);
            // Recycled rows can land at any position, so padding is set in both branches: the last
            // row gets 32 dp at the bottom and all others 24 dp, with 20 dp on the left and right.
            if (position == settingDataList.size() - 1) {
                stayViewHolder.stayParent.setPadding(MyElongUtils.dip2px(parent.getContext(), 20.0F), 0,
                        MyElongUtils.dip2px(parent.getContext(), 20.0F), MyElongUtils.dip2px(parent.getContext(), 32.0F));
            } else {
                stayViewHolder.stayParent.setPadding(MyElongUtils.dip2px(parent.getContext(), 20.0F), 0,
                        MyElongUtils.dip2px(parent.getContext(), 20.0F), MyElongUtils.dip2px(parent.getContext(), 24.0F));
            }
        }
        return convertView;
    }

    private void bindData2Position(final int position, HotelFilterInfo data, StayViewHolder stayViewHolder) {
        if (data != null && stayViewHolder != null) {
            stayViewHolder.stayTitle.setText(data.nameCn);
            // selectMode true means single choice, so the child adapter gets its negation as its
            // multiple-choice flag.
            stayViewHolder.staySubTitle.setText(data.selectMode ? "(单选)" : "(可多选)");
            StaySelectAdapter selectAdapter = new StaySelectAdapter(!data.selectMode);
            // The child copies the option list but shares the option objects, so a tap in the grid
            // already changes this group's flags.
            selectAdapter.setSettingData(data.subHotelFilterInfos);
            selectAdapter.setSelectItemClickListener(new StaySelectAdapter.SelectItemClickListener() {
                @Override
                public void itemClick(List<HotelFilterInfo> settingData) {
                    if (settingDataList != null && settingDataList.size() > 0) {
                        // position was captured when the row was bound and indexes the group the
                        // row showed at that time.
                        HotelFilterInfo settingEntity = settingDataList.get(position);
                        // settingData is the child adapter's own list, separate from
                        // subHotelFilterInfos, so clearing the latter does not empty what is added
                        // back.
                        settingEntity.subHotelFilterInfos.clear();
                        settingEntity.subHotelFilterInfos.addAll(settingData);
                        // Rebuilds every row, giving each GridView a fresh StaySelectAdapter built
                        // from the updated options.
                        StaySettingAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            stayViewHolder.staySelect.setAdapter(selectAdapter);
        }
    }

    /**
     * Returns the adapter's own list, not a copy; it is null until setSettingDataList has been
     * called.
     */
    public List<HotelFilterInfo>  getSettingDataList() {
        return settingDataList;
    }

    class StayViewHolder {

        @Bind(R.id.tv_stay_title)
        TextView stayTitle;

        @Bind(R.id.tv_stay_sub_title)
        TextView staySubTitle;

        @Bind(R.id.gv_item_stay_type)
        GridView staySelect;

        @Bind(R.id.rl_stay_parent)
        RelativeLayout stayParent;

        StayViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

}
