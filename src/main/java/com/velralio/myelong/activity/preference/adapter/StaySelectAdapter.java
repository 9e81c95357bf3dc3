/*
 * Shows a grid of filter options, each a selectable TextView whose selected state mirrors the
 * option's selected flag, in either multiple-choice or single-choice mode fixed at construction.
 * Taps change the flags on the option objects held in the adapter's list, redraw all options from
 * those flags, and then pass the whole list to the SelectItemClickListener. setSettingData must
 * run before the first getCount call, since the list is created there.
 */
package com.velralio.myelong.activity.preference.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.preference.entity.HotelFilterInfo;

import java.util.ArrayList;
import java.util.List;

public class StaySelectAdapter extends BaseAdapter {

    private List<HotelFilterInfo> settingData;

    /**
     * When false, at most one option ends up selected after a tap.
     */
    private boolean multipleChoice;

    public StaySelectAdapter(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    private SelectItemClickListener selectItemClickListener;

    public void setSelectItemClickListener(SelectItemClickListener selectItemClickListener) {
        this.selectItemClickListener = selectItemClickListener;
    }

    /**
     * Copies the option references into the adapter's own list; the HotelFilterInfo objects
     * themselves are shared with the caller, so flag changes made on tap are visible to whoever
     * supplied them. No redraw is requested here.
     */
    public void setSettingData(List<HotelFilterInfo> settingData) {
        if (this.settingData == null) {
            this.settingData = new ArrayList<>();
        } else {
            this.settingData.clear();
        }
        this.settingData.addAll(settingData);
    }

    @Override
    public int getCount() {
        return settingData.size();
    }

    @Override
    public Object getItem(int position) {
        return settingData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectViewHolder selectViewHolder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_home_preference_stay_setting, null,
                            false);
            selectViewHolder = new SelectViewHolder(convertView);
            convertView.setTag(selectViewHolder);
        } else {
            selectViewHolder = (SelectViewHolder) convertView.getTag();
        }
        if (settingData != null && settingData.size() > 0) {
            bindData2position(position, settingData.get(position), selectViewHolder);
        }
        return convertView;
    }

    private void bindData2position(final int position, final HotelFilterInfo staySettingData, final SelectViewHolder selectViewHolder) {
        if (staySettingData != null && selectViewHolder != null) {

            String subTitle = staySettingData.nameCn;

            // Names of four or more characters are split over two lines, with the first half
            // taking the extra character: five characters become 3 + 2 and four become 2 + 2.
            // Shorter names stay on one line.
            if (!TextUtils.isEmpty(subTitle) && subTitle.length() >= 4) {
                String firstHalf;
                if (subTitle.length() / 2 != 0) {
                    firstHalf = subTitle.substring(0, (subTitle.length() + 1) / 2);
                } else {
                    firstHalf = subTitle.substring(subTitle.length() / 2);
                }
                String secondHalf = subTitle.substring(firstHalf.length(), subTitle.length());
                subTitle = firstHalf + "\n" + secondHalf;
            }
            selectViewHolder.selectItem.setText(subTitle);
            // The view's selected state comes from the data flag on every bind, so a recycled view
            // does not keep a previous option's state.
            selectViewHolder.selectItem.setSelected(staySettingData.selected);
            selectViewHolder.selectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multiple choice flips only this option, both in the view and in its flag.
                    if (multipleChoice) {
                        boolean currentState = selectViewHolder.selectItem.isSelected();
                        selectViewHolder.selectItem.setSelected(!currentState);
                        if (settingData != null && settingData.size() > 0) {
                            settingData.get(position).selected = (currentState ? false : true);
                        }
                    } else {
                        // Single choice also flips this option first; if it became selected, every
                        // other flag is cleared and this one set, and if it was deselected, all
                        // flags are cleared, leaving nothing chosen.
                        boolean currentState = selectViewHolder.selectItem.isSelected();
                        selectViewHolder.selectItem.setSelected(!currentState);
                        if (selectViewHolder.selectItem.isSelected()) {
                            if (settingData != null && settingData.size() > 0) {
                                for (HotelFilterInfo temp : settingData) {
                                    temp.selected = false;
                                }
                                settingData.get(position).selected = true;
                            }
                        } else {
                            for (HotelFilterInfo temp : settingData) {
                                temp.selected = false;
                            }
                        }
                    }

                    // Redraws all options so the views of other options pick up the flags just
                    // cleared.
                    notifyDataSetChanged();

                    // The listener receives the adapter's own list, not a copy, after the flags
                    // are updated.
                    if (selectItemClickListener != null) {
                        selectItemClickListener.itemClick(settingData);
                    }
                }
            });
        }
    }

    class SelectViewHolder {

        @Bind(R.id.tv_stay_setting_item)
        TextView selectItem;

        SelectViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    public interface SelectItemClickListener {
        void itemClick(List<HotelFilterInfo> settingData);
    }

}
