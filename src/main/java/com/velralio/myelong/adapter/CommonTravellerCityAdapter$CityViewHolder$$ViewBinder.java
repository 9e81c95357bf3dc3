/*
 * Fills the two TextView fields of a CommonTravellerCityAdapter.CityViewHolder. bind looks up the
 * section and name views in the source by id and casts them into the holder, failing with the
 * quoted field name if a view is absent. unbind nulls both fields again.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class CommonTravellerCityAdapter$CityViewHolder$$ViewBinder<T extends CommonTravellerCityAdapter.CityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_traveller_city_section, "field 'citySection'");
    target.citySection = (TextView) finder.castView(view, R.id.tv_traveller_city_section, "field 'citySection'");
    view = (View) finder.findRequiredView(source, R.id.tv_traveller_city_name, "field 'cityName'");
    target.cityName = (TextView) finder.castView(view, R.id.tv_traveller_city_name, "field 'cityName'");
  }

  @Override public void unbind(T target) {
    target.citySection = null;
    target.cityName = null;
  }
}
