/*
 * Looks up the container, the title text and the indicator line inside one inflated order tab and
 * assigns them to an OrderTitleCombine. unbind sets all three back to null. Each lookup is
 * required, so a tab layout that lacks any of the ids fails during binding.
 */
package com.velralio.myelong.activity.order.presenter.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class MyElongOrderListPresenter$OrderTitleCombine$$ViewBinder<T extends com.velralio.myelong.activity.order.presenter.impl.MyElongOrderListPresenter.OrderTitleCombine> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_order_combile_view, "field 'orderCombileView'");
    target.orderCombileView = finder.castView(view, R.id.rl_order_combile_view, "field 'orderCombileView'");
    view = finder.findRequiredView(source, R.id.tv_order_list_title, "field 'orderListTitle'");
    target.orderListTitle = finder.castView(view, R.id.tv_order_list_title, "field 'orderListTitle'");
    view = finder.findRequiredView(source, R.id.view_title_indicate_line, "field 'indicateLine'");
    // No cast is needed here because the field is a plain View.
    target.indicateLine = view;
  }

  @Override
  public void unbind(T target) {
    target.orderCombileView = null;
    target.orderListTitle = null;
    target.indicateLine = null;
  }
}
