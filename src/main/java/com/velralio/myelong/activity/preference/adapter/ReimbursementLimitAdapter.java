/*
 * Shows one list row per CityAndPrice entry, each with the city name, a MyElongScaleSeekBar sized
 * by the entry's max, and a label that follows the bar's dragged range as a yen range. Data
 * arrives only through setCityAndPrices, which must run before the list first asks for its count,
 * because getCount and getItem read the list directly.
 */
package com.velralio.myelong.activity.preference.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.preference.customview.MyElongScaleSeekBar;
import com.velralio.myelong.activity.preference.entity.CityAndPrice;

import java.util.ArrayList;
import java.util.List;

public class ReimbursementLimitAdapter extends BaseAdapter {

    private List<CityAndPrice> cityAndPrices;

    /**
     * Copies the given entries into a list this adapter owns and reuses that list on later calls;
     * nothing here asks the list view to redraw.
     */
    public void setCityAndPrices(List<CityAndPrice> cityAndPrices) {
        if (this.cityAndPrices != null) {
            this.cityAndPrices.clear();
        } else {
            this.cityAndPrices = new ArrayList<>();
        }
        this.cityAndPrices.addAll(cityAndPrices);
    }

    @Override
    public int getCount() {
        return cityAndPrices.size();
    }

    @Override
    public Object getItem(int position) {
        return cityAndPrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, which is what the ViewHolder
        // lint suppression above covers.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_preference_reimbursement, null, false);
        MyElongScaleSeekBar myElongScaleSeekBar =
                (MyElongScaleSeekBar) view.findViewById(R.id.scale_seekbar);
        TextView cityName = (TextView) view.findViewById(R.id.tv_city_name);
        TextView cityLimitDesc = (TextView) view.findViewById(R.id.tv_city_limit);
        if (cityAndPrices != null && cityAndPrices.size() > 0) {
            CityAndPrice currentData = cityAndPrices.get(position);
            if (currentData != null) {
                cityName.setText(currentData.cityName);
                // The anonymous listener can only capture a final variable, hence this copy.
                final TextView finalCityLimitDesc = cityLimitDesc;
                myElongScaleSeekBar.setMaxValue(currentData.max, new MyElongScaleSeekBar.OnSeekBarDragListener() {
                    @Override
                    public void seekMoveValue(int left, int right) {
                        // Drag values left 100 and right 500 show as "¥ 100 - ¥ 500".
                        finalCityLimitDesc.setText("¥ " + left + " - ¥ " + right);
                    }
                }, 50);
            }
        }
        return view;
    }
}
