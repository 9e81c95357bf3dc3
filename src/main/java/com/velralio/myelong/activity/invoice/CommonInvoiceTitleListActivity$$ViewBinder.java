/*
 * Connects the list activity's fields to views in its layout and sends clicks on the add-title
 * button and the header confirm button to the activity's onClick. unbind clears those fields
 * again.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;

public class CommonInvoiceTitleListActivity$$ViewBinder<T extends com.velralio.myelong.activity.invoice.CommonInvoiceTitleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout. This one view gets both the
    // field and a click listener, because its id is bound to both.
    view = finder.findRequiredView(source, R.id.tv_add_invoice_title, "field 'addInvoiceTitleBtn' and method 'onClick'");
    target.addInvoiceTitleBtn = finder.castView(view, R.id.tv_add_invoice_title, "field 'addInvoiceTitleBtn'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sl_common_invoice_title, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.sl_common_invoice_title, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ev_no_result, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.ev_no_result, "field 'emptyView'");
    // The confirm button only gets the click listener and has no field on the activity.
    view = finder.findRequiredView(source, R.id.common_head_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.addInvoiceTitleBtn = null;
    target.mListView = null;
    target.emptyView = null;
  }
}
