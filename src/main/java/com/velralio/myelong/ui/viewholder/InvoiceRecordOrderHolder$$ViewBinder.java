/*
 * Binds the four views of InvoiceRecordOrderHolder by layout id into its fields, and clears them
 * again in unbind. Three views are cast to their field types, while bottomLine is stored as a
 * plain View.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class InvoiceRecordOrderHolder$$ViewBinder<T extends InvoiceRecordOrderHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required; the quoted text names the field in the error reported when its id
     * is absent.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_hotel_name, "field 'hotelNameTv'");
        target.hotelNameTv = finder.castView(view, R.id.tv_hotel_name, "field 'hotelNameTv'");
        view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'payMoneyTv'");
        target.payMoneyTv = finder.castView(view, R.id.tv_pay_money, "field 'payMoneyTv'");
        view = finder.findRequiredView(source, R.id.tv_check_date, "field 'checkDateTv'");
        target.checkDateTv = finder.castView(view, R.id.tv_check_date, "field 'checkDateTv'");
        view = finder.findRequiredView(source, R.id.v_bottom_line, "field 'bottomLine'");
        target.bottomLine = view;
    }

    /**
     * Nulls the same four fields that bind set.
     */
    @Override public void unbind(T target) {
        target.hotelNameTv = null;
        target.payMoneyTv = null;
        target.checkDateTv = null;
        target.bottomLine = null;
    }
}
