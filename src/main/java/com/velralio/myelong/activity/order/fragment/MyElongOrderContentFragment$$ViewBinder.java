/*
 * Assigns the recent-order list, the no-result layout and the no-result view, found by id in the
 * fragment's layout, to the fragment's fields, casting each to its declared type. unbind clears
 * all three. Every lookup is required, so a missing id makes bind fail rather than leave a field
 * null.
 */
package com.velralio.myelong.activity.order.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class MyElongOrderContentFragment$$ViewBinder<T extends com.velralio.myelong.activity.order.fragment.MyElongOrderContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slv_recent_order, "field 'recentOrderListView'");
    target.recentOrderListView = finder.castView(view, R.id.slv_recent_order, "field 'recentOrderListView'");
    view = finder.findRequiredView(source, R.id.ll_no_result, "field 'noResultLayout'");
    target.noResultLayout = finder.castView(view, R.id.ll_no_result, "field 'noResultLayout'");
    view = finder.findRequiredView(source, R.id.ev_noresult, "field 'noResultView'");
    target.noResultView = finder.castView(view, R.id.ev_noresult, "field 'noResultView'");
  }

  @Override
  public void unbind(T target) {
    target.recentOrderListView = null;
    target.noResultLayout = null;
    target.noResultView = null;
  }
}
