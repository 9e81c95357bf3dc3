/*
 * Binds the eight views of a ReissueInvoiceHolder by id and releases them, following ButterKnife's
 * ViewBinder contract. Each field gets a required lookup followed by a cast to its declared type,
 * and the field name is passed along for the failure message. unbind nulls the same eight fields,
 * so the holder's bindData can only work between bind and unbind.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class ReissueInvoiceHolder$$ViewBinder<T extends ReissueInvoiceHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required and every field has a concrete widget type, so each lookup goes
   * through castView. For example, ctv_invoice_selected must be a CheckedTextView for the cast
   * into invoiceCb to succeed.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_invoice_hotel_name, "field 'hotelNameTv'");
    target.hotelNameTv = finder.castView(view, R.id.tv_invoice_hotel_name, "field 'hotelNameTv'");
    view = finder.findRequiredView(source, R.id.tv_invoice_checkin_date, "field 'checkinDateTv'");
    target.checkinDateTv = finder.castView(view, R.id.tv_invoice_checkin_date, "field 'checkinDateTv'");
    view = finder.findRequiredView(source, R.id.tv_invoice_checkout_date, "field 'checkoutDateTv'");
    target.checkoutDateTv = finder.castView(view, R.id.tv_invoice_checkout_date, "field 'checkoutDateTv'");
    view = finder.findRequiredView(source, R.id.tv_order_money, "field 'orderMoneyTv'");
    target.orderMoneyTv = finder.castView(view, R.id.tv_order_money, "field 'orderMoneyTv'");
    view = finder.findRequiredView(source, R.id.tv_invoice_money, "field 'invoiceMoneyTv'");
    target.invoiceMoneyTv = finder.castView(view, R.id.tv_invoice_money, "field 'invoiceMoneyTv'");
    view = finder.findRequiredView(source, R.id.ctv_invoice_selected, "field 'invoiceCb'");
    target.invoiceCb = finder.castView(view, R.id.ctv_invoice_selected, "field 'invoiceCb'");
    view = finder.findRequiredView(source, R.id.tv_invoice_details, "field 'invoiceDetailsTv'");
    target.invoiceDetailsTv = finder.castView(view, R.id.tv_invoice_details, "field 'invoiceDetailsTv'");
    view = finder.findRequiredView(source, R.id.tv_include_red_packet_tag, "field 'includeRedPacketTv'");
    target.includeRedPacketTv = finder.castView(view, R.id.tv_include_red_packet_tag, "field 'includeRedPacketTv'");
  }

  /**
   * Clears each field that bind filled. After this the holder holds no views, and bindData would
   * fail on its first field access.
   */
  @Override public void unbind(T target) {
    target.hotelNameTv = null;
    target.checkinDateTv = null;
    target.checkoutDateTv = null;
    target.orderMoneyTv = null;
    target.invoiceMoneyTv = null;
    target.invoiceCb = null;
    target.invoiceDetailsTv = null;
    target.includeRedPacketTv = null;
  }
}
