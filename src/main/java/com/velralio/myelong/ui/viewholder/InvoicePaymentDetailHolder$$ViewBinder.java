/*
 * Binds the three TextView fields of InvoicePaymentDetailHolder to views found by id under the
 * given source, and clears them again on unbind.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class InvoicePaymentDetailHolder$$ViewBinder<T extends InvoicePaymentDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and uses the field description in the error
    // message.
    view = (View) finder.findRequiredView(source, R.id.tv_typedesc, "field 'typeDescTV'");
    target.typeDescTV = (TextView) finder.castView(view, R.id.tv_typedesc, "field 'typeDescTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_doInvoiceType, "field 'doInvoiceTypeTV'");
    target.doInvoiceTypeTV = (TextView) finder.castView(view, R.id.tv_doInvoiceType, "field 'doInvoiceTypeTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_amount, "field 'amountTV'");
    target.amountTV = (TextView) finder.castView(view, R.id.tv_amount, "field 'amountTV'");
  }

  /**
   * Nulling the fields lets the holder drop its references to the views.
   */
  @Override public void unbind(T target) {
    target.typeDescTV = null;
    target.doInvoiceTypeTV = null;
    target.amountTV = null;
  }
}
