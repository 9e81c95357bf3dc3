/*
 * Binds the four view fields of MyElongInvoiceLogisticActivity to views found by id and routes
 * clicks on the close-tip view to its onViewClick. bind does all the lookups in one pass, and
 * unbind clears the same four fields.
 */
package com.velralio.myelong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class MyElongInvoiceLogisticActivity$$ViewBinder<T extends com.velralio.myelong.activity.MyElongInvoiceLogisticActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so each described field must exist there.
    view = finder.findRequiredView(source, R.id.lv_logistics_list, "field 'logisticsLV'");
    target.logisticsLV = finder.castView(view, R.id.lv_logistics_list, "field 'logisticsLV'");
    view = finder.findRequiredView(source, R.id.ll_no_result, "field 'noResultView'");
    target.noResultView = finder.castView(view, R.id.ll_no_result, "field 'noResultView'");
    view = finder.findRequiredView(source, R.id.ll_yellow_tips, "field 'yellowTipsLayout'");
    target.yellowTipsLayout = finder.castView(view, R.id.ll_yellow_tips, "field 'yellowTipsLayout'");
    view = finder.findRequiredView(source, R.id.tv_yellow_tips, "field 'yellowTipsTv'");
    target.yellowTipsTv = finder.castView(view, R.id.tv_yellow_tips, "field 'yellowTipsTv'");
    view = finder.findRequiredView(source, R.id.iv_close_tips, "method 'onViewClick'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives too soon after the
    // previous one, so a rapid double tap reaches onViewClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays on the view.
    target.logisticsLV = null;
    target.noResultView = null;
    target.yellowTipsLayout = null;
    target.yellowTipsTv = null;
  }
}
