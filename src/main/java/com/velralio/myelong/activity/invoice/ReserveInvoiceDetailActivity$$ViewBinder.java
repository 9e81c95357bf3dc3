/*
 * Binds each annotated view field of ReserveInvoiceDetailActivity to its view in the given source
 * and routes header confirm-button clicks to the activity's onClick. unbind clears those fields
 * again.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class ReserveInvoiceDetailActivity$$ViewBinder<T extends ReserveInvoiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field it finds the view by id, then casts it to the field's type; the quoted text
   * names the field in the error raised when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout lacking any of these ids stops
    // binding at that field.
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_reserve_invoice_detail_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_payer, "field 'payerTv'");
    target.payerTv = finder.castView(view, R.id.tv_reserve_invoice_detail_payer, "field 'payerTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_taxpayer_num, "field 'taxpayerNumTv'");
    target.taxpayerNumTv = finder.castView(view, R.id.tv_reserve_invoice_detail_taxpayer_num, "field 'taxpayerNumTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_payee, "field 'payeeTv'");
    target.payeeTv = finder.castView(view, R.id.tv_reserve_invoice_detail_payee, "field 'payeeTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_amount, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.tv_reserve_invoice_detail_amount, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.tv_reserve_invoice_detail_content, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.ll_reserve_invoice_detail_special_info_layout, "field 'specialInfoLayout'");
    target.specialInfoLayout = finder.castView(view, R.id.ll_reserve_invoice_detail_special_info_layout, "field 'specialInfoLayout'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_address, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.tv_reserve_invoice_detail_address, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_tel, "field 'telTv'");
    target.telTv = finder.castView(view, R.id.tv_reserve_invoice_detail_tel, "field 'telTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_bank, "field 'bankTv'");
    target.bankTv = finder.castView(view, R.id.tv_reserve_invoice_detail_bank, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.tv_reserve_invoice_detail_bank_card, "field 'bankCardTv'");
    target.bankCardTv = finder.castView(view, R.id.tv_reserve_invoice_detail_bank_card, "field 'bankCardTv'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling target.onClick, which
    // the activity backs with its own isWindowLocked check.
    view = finder.findRequiredView(source, R.id.common_head_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listener stays attached to the header button.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.payerTv = null;
    target.taxpayerNumTv = null;
    target.payeeTv = null;
    target.amountTv = null;
    target.contentTv = null;
    target.specialInfoLayout = null;
    target.addressTv = null;
    target.telTv = null;
    target.bankTv = null;
    target.bankCardTv = null;
  }
}
