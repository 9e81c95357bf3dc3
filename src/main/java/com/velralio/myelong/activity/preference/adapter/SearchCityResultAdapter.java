/*
 * Lists city search results as tappable rows showing each city's name, reusing recycled rows
 * through a ButterKnife-bound view holder stored in the row's tag. setSearchCities and
 * clearAllData replace or empty the adapter's own copy of the results and refresh the list. A tap
 * on a row hands that row's SearchCity to the registered OnCityItemClickListener.
 */
package com.velralio.myelong.activity.preference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.preference.entity.SearchCity;

import java.util.ArrayList;
import java.util.List;

public class SearchCityResultAdapter extends BaseAdapter {

    private List<SearchCity> searchCities;

    /**
     * Copies the results into a list owned by the adapter, so later changes to the caller's list
     * don't show; an empty list gives zero rows.
     */
    public void setSearchCities(List<SearchCity> searchCities) {
        if (this.searchCities != null) {
            this.searchCities.clear();
        } else {
            this.searchCities = new ArrayList<>();
        }
        this.searchCities.addAll(searchCities);
        notifyDataSetChanged();
    }

    /**
     * Does nothing before the first setSearchCities call, since there is no list yet.
     */
    public void clearAllData() {
        if (searchCities != null) {
            searchCities.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return searchCities == null ? 0 : searchCities.size();
    }

    @Override
    public Object getItem(int position) {
        return searchCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchCityViewHolder searchCityViewHolder;
        // Only a newly inflated row gets a new holder; recycled rows already carry theirs in the
        // tag.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_preference_city, null, false);
            searchCityViewHolder = new SearchCityViewHolder(convertView);
            convertView.setTag(searchCityViewHolder);
        } else {
            searchCityViewHolder = (SearchCityViewHolder) convertView.getTag();
        }
        if (searchCityViewHolder != null && searchCities != null && searchCities.size() > 0) {
            final SearchCity searchCity = searchCities.get(position);
            if (searchCity != null) {
                bindData2Positon(searchCityViewHolder, searchCity);
                // The listener is set on every bind, so a recycled row reports the city it now
                // shows rather than the one it was made for; with no listener registered, a tap
                // does nothing.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cityItemClickListener != null) {
                            cityItemClickListener.currentClickCity(searchCity);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private void bindData2Positon(SearchCityViewHolder searchCityViewHolder, SearchCity searchCity) {
        if (searchCity != null) {
            searchCityViewHolder.cityName.setText(searchCity.getCityName());
        }
    }

    /**
     * Holds the row's views, which ButterKnife fills through the generated ViewBinder when the
     * holder is constructed.
     */
    class SearchCityViewHolder {

        @Bind(R.id.tv_city_name)
        TextView cityName;

        @Bind(R.id.view_line)
        View line;

        SearchCityViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    private OnCityItemClickListener cityItemClickListener;

    public void setCityItemClickListener(OnCityItemClickListener cityItemClickListener) {
        this.cityItemClickListener = cityItemClickListener;
    }

    public interface OnCityItemClickListener {
        void currentClickCity(SearchCity searchCity);
    }
}
