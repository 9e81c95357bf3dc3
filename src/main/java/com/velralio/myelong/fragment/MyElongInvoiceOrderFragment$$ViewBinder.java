/*
 * Binds the invoice-order fragment's views and click handlers by id. bind looks up each required
 * view in the source, casts it to the target field's type and stores it. For the two merge
 * choices, the submit button and the tips close icon, it also installs a debouncing listener that
 * forwards to target.onViewClick. unbind clears every field that bind set, so the fragment stops
 * holding those views.
 */
package com.velralio.myelong.fragment;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.SuperListView;

/**
 * T is bounded to the fragment type so bind can assign its fields and call onViewClick directly.
 */
public class MyElongInvoiceOrderFragment$$ViewBinder<T extends MyElongInvoiceOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the layout, so a
   * renamed view breaks binding at once rather than leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_merge_or_not, "field 'mergeOrNotLayout'");
    target.mergeOrNotLayout = finder.castView(view, R.id.ll_merge_or_not, "field 'mergeOrNotLayout'");
    view = finder.findRequiredView(source, R.id.ll_invoice_has_order, "field 'hasInvoiceOrderView'");
    target.hasInvoiceOrderView = finder.castView(view, R.id.ll_invoice_has_order, "field 'hasInvoiceOrderView'");
    view = finder.findRequiredView(source, R.id.ll_invoice_not_has_order, "field 'notHasInvoiceOrderView'");
    target.notHasInvoiceOrderView = finder.castView(view, R.id.ll_invoice_not_has_order, "field 'notHasInvoiceOrderView'");
    view = finder.findRequiredView(source, R.id.total_invoice_money_layout, "field 'totalMoneyExpandLayout'");
    target.totalMoneyExpandLayout = finder.castView(view, R.id.total_invoice_money_layout, "field 'totalMoneyExpandLayout'");
    view = finder.findRequiredView(source, R.id.ll_total_money_collapse, "field 'totalMoneyCollapseLayout'");
    target.totalMoneyCollapseLayout = finder.castView(view, R.id.ll_total_money_collapse, "field 'totalMoneyCollapseLayout'");
    view = finder.findRequiredView(source, R.id.myelong_invoice_order_list, "field 'invoiceOrderListView'");
    target.invoiceOrderListView = finder.castView(view, R.id.myelong_invoice_order_list, "field 'invoiceOrderListView'");
    // This checked text view is both stored in a field and given a click listener, which is why
    // the description names the field and the method.
    view = finder.findRequiredView(source, R.id.ctv_not_merge_invoice, "field 'notMergeCb' and method 'onViewClick'");
    target.notMergeCb = finder.castView(view, R.id.ctv_not_merge_invoice, "field 'notMergeCb'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    // Both merge options forward to the same onViewClick, passing the clicked view.
    view = finder.findRequiredView(source, R.id.ctv_merge_invoice, "field 'mergeCb' and method 'onViewClick'");
    target.mergeCb = finder.castView(view, R.id.ctv_merge_invoice, "field 'mergeCb'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_invoice_money, "field 'selectedInvoiceMoneyTv'");
    target.selectedInvoiceMoneyTv = finder.castView(view, R.id.tv_invoice_money, "field 'selectedInvoiceMoneyTv'");
    view = finder.findRequiredView(source, R.id.tv_total_invoice_money, "field 'totalMoneyTv'");
    target.totalMoneyTv = finder.castView(view, R.id.tv_total_invoice_money, "field 'totalMoneyTv'");
    view = finder.findRequiredView(source, R.id.tv_total_invoice_money_collapse, "field 'totalMoneyCollapseTv'");
    target.totalMoneyCollapseTv = finder.castView(view, R.id.tv_total_invoice_money_collapse, "field 'totalMoneyCollapseTv'");
    view = finder.findRequiredView(source, R.id.tv_invoice_amount, "field 'invoiceAmountTv'");
    target.invoiceAmountTv = finder.castView(view, R.id.tv_invoice_amount, "field 'invoiceAmountTv'");
    view = finder.findRequiredView(source, R.id.ll_yellow_tips, "field 'yellowTipsLayout'");
    target.yellowTipsLayout = finder.castView(view, R.id.ll_yellow_tips, "field 'yellowTipsLayout'");
    // The submit button and close icon are bound only for clicks; no field keeps them.
    view = finder.findRequiredView(source, R.id.tv_invoice_submit, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close_tips, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Clears each field that bind assigned; views bound only for clicks have no field to clear.
   */
  @Override
  public void unbind(T target) {
    target.mergeOrNotLayout = null;
    target.hasInvoiceOrderView = null;
    target.notHasInvoiceOrderView = null;
    target.totalMoneyExpandLayout = null;
    target.totalMoneyCollapseLayout = null;
    target.invoiceOrderListView = null;
    target.notMergeCb = null;
    target.mergeCb = null;
    target.selectedInvoiceMoneyTv = null;
    target.totalMoneyTv = null;
    target.totalMoneyCollapseTv = null;
    target.invoiceAmountTv = null;
    target.yellowTipsLayout = null;
  }
}
