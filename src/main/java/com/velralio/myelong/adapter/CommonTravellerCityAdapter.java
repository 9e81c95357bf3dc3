/*
 * Backs an alphabetical city list: each row shows a city's Chinese name, and the first city of
 * each initial also gets a section letter taken from the first character of its simplePin. getView
 * reuses rows through a tagged CityViewHolder and leaves the filling to bindData2Item, which
 * compares each city's initial with the previous city's. getPositionForSection, called through
 * LetterSelectedListener, maps a chosen letter back to the first matching row.
 */
package com.velralio.myelong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.infrastructure.ui.LetterSelectedListener;
import com.velralio.myelong.entity.response.City;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 常用旅客城市选择列表的适配器.
 *
 */
public class CommonTravellerCityAdapter extends BaseAdapter implements LetterSelectedListener {

    /**
     * Held by reference and read in order. Headers appear only where neighbouring initials differ,
     * so the list must already be grouped by simplePin.
     */
    private List<City> cityData;

    public CommonTravellerCityAdapter(List<City> cityData) {
        this.cityData = cityData;
    }

    @Override
    public int getCount() {
        return cityData.size();
    }

    @Override
    public Object getItem(int position) {
        return cityData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        CityViewHolder cityViewHolder;
        City currentCity = cityData.get(position);
        // A recycled row already carries its holder as its tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_traveller_city, null, false);
            cityViewHolder = new CityViewHolder(itemView);
            itemView.setTag(cityViewHolder);
        } else {
            itemView = convertView;
            cityViewHolder = (CityViewHolder) itemView.getTag();
        }
        bindData2Item(cityViewHolder, currentCity, position);
        return itemView;
    }

    private void bindData2Item(CityViewHolder holder, City currentCity, int position) {
        holder.cityName.setText(currentCity.chineseName);
        String fullSpellPinyin = currentCity.simplePin;
        // The first row has no predecessor, so it shows a header whenever its pin is non-empty.
        if (position == 0) {
            if (!StringUtils.isEmpty(fullSpellPinyin)) {
                holder.citySection.setVisibility(View.VISIBLE);
                holder.citySection.setText(fullSpellPinyin.substring(0, 1).toUpperCase());
            }
        } else {
            // Example: a previous pin "bj" and a current pin "cd" give "B" and "C", so "C" is
            // shown. "sh" after "sz" gives "S" twice, so the header is hidden.
            String lastFullSpellPinyin = ((City) getItem(position - 1)).simplePin;
            if (StringUtils.isEmpty(lastFullSpellPinyin) || StringUtils.isEmpty(fullSpellPinyin)) {
                return;
            }
            String lastSection = lastFullSpellPinyin.substring(0, 1).toUpperCase();
            String currentSection = fullSpellPinyin.substring(0, 1).toUpperCase();
            if (lastSection.equals(currentSection)) {
                holder.citySection.setVisibility(View.GONE);
            } else {
                holder.citySection.setVisibility(View.VISIBLE);
                holder.citySection.setText(currentSection);
            }
        }
    }

    /**
     * Linear scan that returns the first index whose upper-cased first pin character equals
     * selectedSection exactly, so the caller must pass a single upper-case letter. Rows with a
     * null or empty pin are skipped, and -1 means no city starts with that letter.
     */
    @Override
    public int getPositionForSection(String selectedSection) {
        for (int i = 0; i < cityData.size(); i++) {
            String simplePinyin = cityData.get(i).simplePin;
            if (simplePinyin == null || simplePinyin.length() < 1)
                continue;

            char firstChar = simplePinyin.toUpperCase().charAt(0);
            if (String.valueOf(firstChar).equals(selectedSection)) {
                return i;
            }
        }
        return -1;
    }

    class CityViewHolder {
        @Bind(R.id.tv_traveller_city_section)
        TextView citySection;
        @Bind(R.id.tv_traveller_city_name)
        TextView cityName;

        public CityViewHolder(View item) {
            ButterKnife.bind(this, item);
        }


    }
}
