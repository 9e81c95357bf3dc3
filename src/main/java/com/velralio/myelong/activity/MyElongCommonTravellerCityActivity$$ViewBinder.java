/*
 * Binds the three @Bind fields of MyElongCommonTravellerCityActivity to their views. bind looks up
 * each id with findRequiredView and casts the view to the field's type. unbind clears the fields
 * so the activity no longer holds the views.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.SideBar;

public class MyElongCommonTravellerCityActivity$$ViewBinder<T extends MyElongCommonTravellerCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.lv_city_list, "field 'cityListView'");
    target.cityListView = finder.castView(view, R.id.lv_city_list, "field 'cityListView'");
    view = finder.findRequiredView(source, R.id.sidebar_city_letter, "field 'citySidebar'");
    target.citySidebar = finder.castView(view, R.id.sidebar_city_letter, "field 'citySidebar'");
    view = finder.findRequiredView(source, R.id.tv_city_letter, "field 'cityLetterPreview'");
    target.cityLetterPreview = finder.castView(view, R.id.tv_city_letter, "field 'cityLetterPreview'");
  }

  @Override 
  public void unbind(T target) {
    target.cityListView = null;
    target.citySidebar = null;
    target.cityLetterPreview = null;
  }
}
