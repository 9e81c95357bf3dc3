/*
 * Connects the six TextView fields of ReserveInvoiceAdapter.ReserveInvoiceHolder to views in a
 * bound layout, and releases them again. bind looks up each id in the source through the
 * ButterKnife Finder and casts the result into the matching holder field. unbind sets the same six
 * fields back to null, so a target must be bound again before it is used after unbind.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class ReserveInvoiceAdapter$ReserveInvoiceHolder$$ViewBinder<T extends ReserveInvoiceAdapter.ReserveInvoiceHolder>
	implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field when the id is absent from
		// the source, so the layout must contain every one of these ids.
		view = finder.findRequiredView(source, R.id.tv_reverse_invoice_item_status, "field 'statusTv'");
		target.statusTv = finder.castView(view, R.id.tv_reverse_invoice_item_status, "field 'statusTv'");
		view = finder.findRequiredView(source, R.id.tv_reverse_invoice_item_amount, "field 'amountTv'");
		target.amountTv = finder.castView(view, R.id.tv_reverse_invoice_item_amount, "field 'amountTv'");
		view = finder.findRequiredView(source, R.id.tv_reverse_invoice_item_type, "field 'typeTv'");
		target.typeTv = finder.castView(view, R.id.tv_reverse_invoice_item_type, "field 'typeTv'");
		view = finder.findRequiredView(source, R.id.tv_reverse_invoice_tip, "field 'tipTv'");
		target.tipTv = finder.castView(view, R.id.tv_reverse_invoice_tip, "field 'tipTv'");
		view = finder.findRequiredView(source, R.id.reverse_invoice_orderinfo_hotelname_tv, "field 'hotelNameTv'");
		target.hotelNameTv = finder.castView(view, R.id.reverse_invoice_orderinfo_hotelname_tv, "field 'hotelNameTv'");
		view = finder.findRequiredView(source, R.id.reverse_invoice_ordernfo_time_tv, "field 'checkDateTv'");
		target.checkDateTv = finder.castView(view, R.id.reverse_invoice_ordernfo_time_tv, "field 'checkDateTv'");
    }

    @Override
    public void unbind(T target) {
		target.statusTv = null;
		target.amountTv = null;
		target.typeTv = null;
		target.tipTv = null;
		target.hotelNameTv = null;
		target.checkDateTv = null;
    }
}
