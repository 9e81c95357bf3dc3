/*
 * Connects the invoice title list screen's views to its activity. bind finds the list and the
 * empty view by id, casts them into the target's fields, and attaches a click handler on the
 * submit view that forwards to the activity's onClick. unbind clears only the two fields.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;

public class InvoiceTitleListActivity$$ViewBinder<T extends InvoiceTitleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used in the error message if the id is missing from the
    // layout.
    view = (View) finder.findRequiredView(source, R.id.invoice_title_list_info, "field 'titleListView'");
    target.titleListView = (SuperListView) finder.castView(view, R.id.invoice_title_list_info, "field 'titleListView'");
    view = (View) finder.findRequiredView(source, R.id.ev_noresult, "field 'mNoResult'");
    target.mNoResult = (EmptyView) finder.castView(view, R.id.ev_noresult, "field 'mNoResult'");
    // The submit view is looked up only to receive the listener, and no field keeps it; the
    // debouncing listener drops taps that come in quick succession.
    view = (View) finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleListView = null;
    target.mNoResult = null;
  }
}
