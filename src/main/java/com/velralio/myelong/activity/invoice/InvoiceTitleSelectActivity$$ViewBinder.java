/*
 * Binds InvoiceTitleSelectActivity's views through ButterKnife: bind looks up the title list and
 * the empty-result view by id, casts them into the activity's package-visible fields, and routes
 * submit-button taps to the activity's onClick. unbind clears only the two fields.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;

public class InvoiceTitleSelectActivity$$ViewBinder<T extends com.velralio.myelong.activity.invoice.InvoiceTitleSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the activity's
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.invoice_title_list_info, "field 'titleListView'");
    target.titleListView = finder.castView(view, R.id.invoice_title_list_info, "field 'titleListView'");
    view = finder.findRequiredView(source, R.id.ev_noresult, "field 'mNoResult'");
    target.mNoResult = finder.castView(view, R.id.ev_noresult, "field 'mNoResult'");
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    // Debouncing drops a repeat tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleListView = null;
    target.mNoResult = null;
  }
}
