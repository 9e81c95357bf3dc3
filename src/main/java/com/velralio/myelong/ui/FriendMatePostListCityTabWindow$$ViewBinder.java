/*
 * Binds the city popup's header, flow layout and locate-city text view from a view hierarchy into
 * the window's fields, and routes clicks on the outer transparent view to the window's onClick
 * through a debouncing listener; unbind clears the three fields again.
 */
package com.velralio.myelong.ui;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class FriendMatePostListCityTabWindow$$ViewBinder<T extends FriendMatePostListCityTabWindow> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is absent, naming the quoted field or method in
   * the message; castView then types the found view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_popupwindow_header, "field 'headerView'");
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.cfl_order_city_container, "field 'cityContainerLayout'");
    target.cityContainerLayout = finder.castView(view, R.id.cfl_order_city_container, "field 'cityContainerLayout'");
    view = finder.findRequiredView(source, R.id.tv_locate_city, "field 'locateCityTv'");
    target.locateCityTv = finder.castView(view, R.id.tv_locate_city, "field 'locateCityTv'");
    view = finder.findRequiredView(source, R.id.outer_transparent_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.cityContainerLayout = null;
    target.locateCityTv = null;
  }
}
