/*
 * Binds the indemnity record fragment's list view and empty view by id after inflation, using
 * ButterKnife's required-view lookup for each one, and clears both fields in unbind.
 */
package com.velralio.myelong.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class IndemnityRecordFragment$$ViewBinder<T extends com.velralio.myelong.fragment.IndemnityRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slv_indemnity_record, "field 'recordListView'");
    target.recordListView = finder.castView(view, R.id.slv_indemnity_record, "field 'recordListView'");
    view = finder.findRequiredView(source, R.id.ev_no_result, "field 'noResultView'");
    target.noResultView = finder.castView(view, R.id.ev_no_result, "field 'noResultView'");
  }

  /**
   * No listeners are set in bind, so unbind only drops the two view references.
   */
  @Override public void unbind(T target) {
    target.recordListView = null;
    target.noResultView = null;
  }
}
