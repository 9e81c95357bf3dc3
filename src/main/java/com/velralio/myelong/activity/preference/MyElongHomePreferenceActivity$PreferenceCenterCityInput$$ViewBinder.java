/*
 * Binds the city input panel's seven views to its fields: two LinearLayout containers, three
 * numbered WithdrawClearEditText inputs, a search input and a ListView for search results. No
 * listeners are attached here, and unbind nulls all seven fields.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;

public class MyElongHomePreferenceActivity$PreferenceCenterCityInput$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceCenterCityInput> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time with the
    // matching field description.
    view = finder.findRequiredView(source, R.id.ll_city_show_container, "field 'showCityContainer'");
    target.showCityContainer = finder.castView(view, R.id.ll_city_show_container, "field 'showCityContainer'");
    view = finder.findRequiredView(source, R.id.ll_city_selected, "field 'citySelectedContainer'");
    target.citySelectedContainer = finder.castView(view, R.id.ll_city_selected, "field 'citySelectedContainer'");
    // castView hands the found view back as the field's declared type, so each id must name a view
    // of that type, here a WithdrawClearEditText.
    view = finder.findRequiredView(source, R.id.wce_city_input_1, "field 'cityInput1'");
    target.cityInput1 = finder.castView(view, R.id.wce_city_input_1, "field 'cityInput1'");
    view = finder.findRequiredView(source, R.id.wce_city_input_2, "field 'cityInput2'");
    target.cityInput2 = finder.castView(view, R.id.wce_city_input_2, "field 'cityInput2'");
    view = finder.findRequiredView(source, R.id.wce_city_input_3, "field 'cityInput3'");
    target.cityInput3 = finder.castView(view, R.id.wce_city_input_3, "field 'cityInput3'");
    view = finder.findRequiredView(source, R.id.wce_city_search, "field 'citySearchInput'");
    target.citySearchInput = finder.castView(view, R.id.wce_city_search, "field 'citySearchInput'");
    view = finder.findRequiredView(source, R.id.lv_search_city, "field 'citySearchResult'");
    target.citySearchResult = finder.castView(view, R.id.lv_search_city, "field 'citySearchResult'");
  }

  @Override public void unbind(T target) {
    target.showCityContainer = null;
    target.citySelectedContainer = null;
    target.cityInput1 = null;
    target.cityInput2 = null;
    target.cityInput3 = null;
    target.citySearchInput = null;
    target.citySearchResult = null;
  }
}
