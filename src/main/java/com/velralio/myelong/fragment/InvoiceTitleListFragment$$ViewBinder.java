/*
 * Connects InvoiceTitleListFragment's add button, list and empty view fields to the views with the
 * matching IDs in the given source, and sends add-button clicks to the fragment's onClick. bind
 * looks up each view as required and casts it to its field's type. unbind nulls the same three
 * fields so the fragment stops holding the views.
 */
package com.velralio.myelong.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.flyco.roundview.RoundTextView;

public class InvoiceTitleListFragment$$ViewBinder<T extends InvoiceTitleListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rtv_add, "field 'addInvoiceTitleBtn' and method 'onClick'");
    target.addInvoiceTitleBtn = finder.castView(view, R.id.rtv_add, "field 'addInvoiceTitleBtn'");
    // The debouncing listener filters out repeated taps before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sl_common_invoice_title, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.sl_common_invoice_title, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ev_no_result, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.ev_no_result, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.addInvoiceTitleBtn = null;
    target.mListView = null;
    target.emptyView = null;
  }
}
