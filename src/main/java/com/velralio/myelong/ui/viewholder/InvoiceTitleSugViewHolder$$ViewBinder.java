/*
 * Connects and releases the three view fields of an InvoiceTitleSugViewHolder. bind looks each id
 * up in the source and casts the two TextView fields, while topLine stays a plain View; unbind
 * sets all three back to null.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class InvoiceTitleSugViewHolder$$ViewBinder<T extends InvoiceTitleSugViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.tv_invoice_title, "field 'invoiceTitleTv'");
    target.invoiceTitleTv = finder.castView(view, R.id.tv_invoice_title, "field 'invoiceTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_invoice_taxpayer_number, "field 'taxpayerNumberTv'");
    target.taxpayerNumberTv = finder.castView(view, R.id.tv_invoice_taxpayer_number, "field 'taxpayerNumberTv'");
  }

  /**
   * Clears the same three fields that bind assigned, so the holder drops its references to the
   * layout's views.
   */
  @Override public void unbind(T target) {
    target.topLine = null;
    target.invoiceTitleTv = null;
    target.taxpayerNumberTv = null;
  }
}
