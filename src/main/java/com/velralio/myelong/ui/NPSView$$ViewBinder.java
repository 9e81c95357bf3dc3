/*
 * Binds NPSView's five annotated fields to views found in source by id and sends clicks on the
 * submit view to NPSView.onClick; unbind clears the same fields. Each lookup is required, so a
 * missing id makes findRequiredView throw with the quoted field description.
 */
package com.velralio.myelong.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class NPSView$$ViewBinder<T extends com.velralio.myelong.ui.NPSView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_nps_item_layout, "field 'npsItemLayout'");
    target.npsItemLayout = finder.castView(view, R.id.ll_nps_item_layout, "field 'npsItemLayout'");
    view = finder.findRequiredView(source, R.id.fl_nps_content_layout, "field 'npsContentLayout'");
    target.npsContentLayout = finder.castView(view, R.id.fl_nps_content_layout, "field 'npsContentLayout'");
    view = finder.findRequiredView(source, R.id.et_content_fill_in, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.et_content_fill_in, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.tv_submit_nps, "field 'submitTv' and method 'onClick'");
    target.submitTv = finder.castView(view, R.id.tv_submit_nps, "field 'submitTv'");
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still pending, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nps_content_num_tip, "field 'numTipTv'");
    target.numTipTv = finder.castView(view, R.id.tv_nps_content_num_tip, "field 'numTipTv'");
  }

  @Override
  public void unbind(T target) {
    target.npsItemLayout = null;
    target.npsContentLayout = null;
    target.contentEt = null;
    target.submitTv = null;
    target.numTipTv = null;
  }
}
