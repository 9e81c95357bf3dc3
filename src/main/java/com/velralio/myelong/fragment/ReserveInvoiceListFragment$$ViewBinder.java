/*
 * Binds views for ReserveInvoiceListFragment. bind looks up the list view and the empty view by id
 * in source, casts them and stores them in the fragment's fields. findRequiredView reports the
 * quoted field name if a view is absent.
 */
package com.velralio.myelong.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;

public class ReserveInvoiceListFragment$$ViewBinder<T extends ReserveInvoiceListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slv_reverse_invoice_list_view, "field 'reserveListView'");
    target.reserveListView = finder.castView(view, R.id.slv_reverse_invoice_list_view, "field 'reserveListView'");
    view = finder.findRequiredView(source, R.id.ev_no_result, "field 'noResultEv'");
    target.noResultEv = finder.castView(view, R.id.ev_no_result, "field 'noResultEv'");
  }

  /**
   * Setting both fields to null drops the fragment's references to the views.
   */
  @Override public void unbind(T target) {
    target.reserveListView = null;
    target.noResultEv = null;
  }
}
