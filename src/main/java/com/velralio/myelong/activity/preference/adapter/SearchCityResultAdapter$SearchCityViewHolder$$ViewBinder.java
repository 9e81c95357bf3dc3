/*
 * Binds a SearchCityViewHolder to its row: bind finds the city-name TextView and the divider view
 * by id and stores them in the holder's fields, and unbind sets both back to null.
 */
package com.velralio.myelong.activity.preference.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class SearchCityResultAdapter$SearchCityViewHolder$$ViewBinder<T extends SearchCityResultAdapter.SearchCityViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.tv_city_name, "field 'cityName'");
        target.cityName = finder.castView(view, R.id.tv_city_name, "field 'cityName'");
        view = finder.findRequiredView(source, R.id.view_line, "field 'line'");
        target.line = view;
    }

    @Override
    public void unbind(T target) {
        target.cityName = null;
        target.line = null;
    }
}
