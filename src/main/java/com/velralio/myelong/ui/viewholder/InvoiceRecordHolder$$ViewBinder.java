/*
 * Looks up each view that InvoiceRecordHolder uses by its layout id and stores it in the field of
 * the same name on the target. unbind clears those same fields again. The ids and field names must
 * match the holder's @Bind declarations and the views in its inflated layout.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class InvoiceRecordHolder$$ViewBinder<T extends InvoiceRecordHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView looks the id up under source, and castView casts the result
     * to the field's declared type. The quoted description names the field in the error that is
     * reported when the id is missing from the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_invoice_status, "field 'invoiceStatus'");
        target.invoiceStatus = finder.castView(view, R.id.tv_invoice_status, "field 'invoiceStatus'");
        view = finder.findRequiredView(source, R.id.tv_invoice_amount, "field 'invoiceAmount'");
        target.invoiceAmount = finder.castView(view, R.id.tv_invoice_amount, "field 'invoiceAmount'");
        view = finder.findRequiredView(source, R.id.tv_invoice_type, "field 'invoiceType'");
        target.invoiceType = finder.castView(view, R.id.tv_invoice_type, "field 'invoiceType'");
        view = finder.findRequiredView(source, R.id.rtv_merge_invoice, "field 'mergeStateTv'");
        target.mergeStateTv = finder.castView(view, R.id.rtv_merge_invoice, "field 'mergeStateTv'");
        view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'arrowIv'");
        target.arrowIv = finder.castView(view, R.id.iv_right_arrow, "field 'arrowIv'");
        view = finder.findRequiredView(source, R.id.lv_order_info, "field 'ordersLv'");
        target.ordersLv = finder.castView(view, R.id.lv_order_info, "field 'ordersLv'");
        view = finder.findRequiredView(source, R.id.tv_expand_all, "field 'collapseTv'");
        target.collapseTv = finder.castView(view, R.id.tv_expand_all, "field 'collapseTv'");
        view = finder.findRequiredView(source, R.id.ll_action_container, "field 'actionLayout'");
        target.actionLayout = finder.castView(view, R.id.ll_action_container, "field 'actionLayout'");
        view = finder.findRequiredView(source, R.id.btn_action_one, "field 'actionOneBtn'");
        target.actionOneBtn = finder.castView(view, R.id.btn_action_one, "field 'actionOneBtn'");
        view = finder.findRequiredView(source, R.id.btn_action_two, "field 'actionTwoBtn'");
        target.actionTwoBtn = finder.castView(view, R.id.btn_action_two, "field 'actionTwoBtn'");
        view = finder.findRequiredView(source, R.id.btn_action_three, "field 'actionThreeBtn'");
        target.actionThreeBtn = finder.castView(view, R.id.btn_action_three, "field 'actionThreeBtn'");
        // bottomTip is declared as a plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.ll_invoice_tip, "field 'bottomTip'");
        target.bottomTip = view;
    }

    /**
     * Nulls the same twelve fields that bind set, so the holder no longer references its views.
     */
    @Override public void unbind(T target) {
        target.invoiceStatus = null;
        target.invoiceAmount = null;
        target.invoiceType = null;
        target.mergeStateTv = null;
        target.arrowIv = null;
        target.ordersLv = null;
        target.collapseTv = null;
        target.actionLayout = null;
        target.actionOneBtn = null;
        target.actionTwoBtn = null;
        target.actionThreeBtn = null;
        target.bottomTip = null;
    }
}
