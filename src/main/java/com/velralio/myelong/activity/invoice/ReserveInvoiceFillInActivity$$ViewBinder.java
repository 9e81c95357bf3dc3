/*
 * Looks up each view of an invoice fill-in screen by resource id and stores it in a field of the
 * target activity, and routes clicks on a subset of those views to the activity's single
 * onViewClick method. bind does all lookups through ButterKnife's Finder against source, so it
 * must run once that view hierarchy exists; each lookup is required, so a missing id stops binding
 * with an error that quotes the description string. unbind later sets every bound field back to
 * null. Click listeners are DebouncingOnClickListener instances, which ignore rapid repeated
 * clicks before forwarding one.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import com.velralio.android.myelong.R;

/**
 * T is bounded by the activity type so that bind and unbind can assign its fields directly; those
 * fields must therefore be visible from this package.
 */
public class ReserveInvoiceFillInActivity$$ViewBinder<T extends com.velralio.myelong.activity.invoice.ReserveInvoiceFillInActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description text is only used in the error raised when the id is not found in
        // source, naming both the field and the handler that depend on it.
        view = finder.findRequiredView(source, R.id.common_head_ok, "field 'saveBtn' and method 'onViewClick'");
        // castView converts the found view to the declared type of saveBtn; if the layout holds a
        // different widget class for this id, binding fails here with the field named in the
        // message.
        target.saveBtn = finder.castView(view, R.id.common_head_ok, "field 'saveBtn'");
        // Every clickable view in this screen funnels into the same onViewClick, so that method
        // has to tell the clicked view apart, for example by its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                // p0 is the clicked view itself, passed through unchanged.
                target.onViewClick(p0);
            }
        });
        // The three top tips views are bound for reading and updating only; no listener is
        // attached.
        view = finder.findRequiredView(source, R.id.ll_top_tips, "field 'topTipsLayout'");
        target.topTipsLayout = finder.castView(view, R.id.ll_top_tips, "field 'topTipsLayout'");
        view = finder.findRequiredView(source, R.id.tv_top_tips_title, "field 'topTipsTitleTv'");
        target.topTipsTitleTv = finder.castView(view, R.id.tv_top_tips_title, "field 'topTipsTitleTv'");
        view = finder.findRequiredView(source, R.id.tv_top_tips, "field 'topTipsTv'");
        target.topTipsTv = finder.castView(view, R.id.tv_top_tips, "field 'topTipsTv'");
        view = finder.findRequiredView(source, R.id.ll_need_invoice, "field 'needInvoiceLayout'");
        target.needInvoiceLayout = finder.castView(view, R.id.ll_need_invoice, "field 'needInvoiceLayout'");
        // The need-invoice checkable view is both stored in a field and made clickable, so
        // toggling it reaches onViewClick, not a separate checked-change callback.
        view = finder.findRequiredView(source, R.id.ctv_need_invoice, "field 'needInvoiceCb' and method 'onViewClick'");
        target.needInvoiceCb = finder.castView(view, R.id.ctv_need_invoice, "field 'needInvoiceCb'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_invoice_container, "field 'invoiceContainerLayout'");
        target.invoiceContainerLayout = finder.castView(view, R.id.ll_invoice_container, "field 'invoiceContainerLayout'");
        // The three invoice type views each get their own listener instance, but all three call
        // the same handler.
        view = finder.findRequiredView(source, R.id.tv_invoice_type_one, "field 'invoiceTypeOneTv' and method 'onViewClick'");
        target.invoiceTypeOneTv = finder.castView(view, R.id.tv_invoice_type_one, "field 'invoiceTypeOneTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invoice_type_two, "field 'invoiceTypeTwoTv' and method 'onViewClick'");
        target.invoiceTypeTwoTv = finder.castView(view, R.id.tv_invoice_type_two, "field 'invoiceTypeTwoTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invoice_type_three, "field 'invoiceTypeThreeTv' and method 'onViewClick'");
        target.invoiceTypeThreeTv = finder.castView(view, R.id.tv_invoice_type_three, "field 'invoiceTypeThreeTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        // The title type container is bound without a click listener; only the three option views
        // inside it respond to taps.
        view = finder.findRequiredView(source, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
        target.titleTypeLayout = finder.castView(view, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
        view = finder.findRequiredView(source, R.id.v_title_type_bottom_line, "field 'titleTypeBottomLine'");
        // No castView here because the field is typed as View or a supertype of it, so the
        // looked-up view can be assigned as is.
        target.titleTypeBottomLine = view;
        // The company, individual and government title type options follow the same
        // bind-then-listen pattern, each forwarding to onViewClick.
        view = finder.findRequiredView(source, R.id.ctv_title_type_company, "field 'titleTypeCompCb' and method 'onViewClick'");
        target.titleTypeCompCb = finder.castView(view, R.id.ctv_title_type_company, "field 'titleTypeCompCb'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ctv_title_type_individual, "field 'titleTypeIndividualCb' and method 'onViewClick'");
        target.titleTypeIndividualCb = finder.castView(view, R.id.ctv_title_type_individual, "field 'titleTypeIndividualCb'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ctv_title_type_government, "field 'titleTypeGovCb' and method 'onViewClick'");
        target.titleTypeGovCb = finder.castView(view, R.id.ctv_title_type_government, "field 'titleTypeGovCb'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        // The click listener sits on the title row layout, not on titleTv, so a tap anywhere in
        // the row reaches onViewClick while titleTv is bound only for display.
        view = finder.findRequiredView(source, R.id.ll_invoice_title, "field 'titleLayout' and method 'onViewClick'");
        target.titleLayout = finder.castView(view, R.id.ll_invoice_title, "field 'titleLayout'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invoice_title, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tv_invoice_title, "field 'titleTv'");
        // The tax info block and its taxpayer number, register address, phone, bank and bank
        // account rows are bound for display only; none gets a listener.
        view = finder.findRequiredView(source, R.id.ll_tax_info, "field 'taxInfoLayout'");
        target.taxInfoLayout = finder.castView(view, R.id.ll_tax_info, "field 'taxInfoLayout'");
        view = finder.findRequiredView(source, R.id.tv_taxpayer_number, "field 'taxpayerNumTv'");
        target.taxpayerNumTv = finder.castView(view, R.id.tv_taxpayer_number, "field 'taxpayerNumTv'");
        view = finder.findRequiredView(source, R.id.ll_register_addr, "field 'registerAddrLayout'");
        target.registerAddrLayout = finder.castView(view, R.id.ll_register_addr, "field 'registerAddrLayout'");
        view = finder.findRequiredView(source, R.id.tv_register_addr, "field 'registerAddrTv'");
        target.registerAddrTv = finder.castView(view, R.id.tv_register_addr, "field 'registerAddrTv'");
        view = finder.findRequiredView(source, R.id.ll_register_phone, "field 'registerPhoneLayout'");
        target.registerPhoneLayout = finder.castView(view, R.id.ll_register_phone, "field 'registerPhoneLayout'");
        view = finder.findRequiredView(source, R.id.tv_register_phone, "field 'registerPhoneTv'");
        target.registerPhoneTv = finder.castView(view, R.id.tv_register_phone, "field 'registerPhoneTv'");
        view = finder.findRequiredView(source, R.id.ll_register_bank, "field 'registerBankLayout'");
        target.registerBankLayout = finder.castView(view, R.id.ll_register_bank, "field 'registerBankLayout'");
        view = finder.findRequiredView(source, R.id.tv_register_bank, "field 'registerBankTv'");
        target.registerBankTv = finder.castView(view, R.id.tv_register_bank, "field 'registerBankTv'");
        view = finder.findRequiredView(source, R.id.ll_register_bank_num, "field 'registerBankNumLayout'");
        target.registerBankNumLayout = finder.castView(view, R.id.ll_register_bank_num, "field 'registerBankNumLayout'");
        view = finder.findRequiredView(source, R.id.tv_register_bank_num, "field 'registerBankNumTv'");
        target.registerBankNumTv = finder.castView(view, R.id.tv_register_bank_num, "field 'registerBankNumTv'");
        // As with the title row, the content row layout carries the listener, while its text view
        // and arrow image below are bound without one.
        view = finder.findRequiredView(source, R.id.ll_invoice_content, "field 'invoiceContentLayout' and method 'onViewClick'");
        target.invoiceContentLayout = finder.castView(view, R.id.ll_invoice_content, "field 'invoiceContentLayout'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invoice_content, "field 'invoiceContentTv'");
        target.invoiceContentTv = finder.castView(view, R.id.tv_invoice_content, "field 'invoiceContentTv'");
        view = finder.findRequiredView(source, R.id.iv_invoice_content_right_arrow, "field 'invoiceContentArrowIv'");
        target.invoiceContentArrowIv = finder.castView(view, R.id.iv_invoice_content_right_arrow, "field 'invoiceContentArrowIv'");
        view = finder.findRequiredView(source, R.id.ll_invoice_submit, "field 'submitBtnLayout'");
        target.submitBtnLayout = finder.castView(view, R.id.ll_invoice_submit, "field 'submitBtnLayout'");
        // The submit text view is looked up only for its click handler and is stored in no field,
        // so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_invoice_submit, "method 'onViewClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.saveBtn = null;
        target.topTipsLayout = null;
        target.topTipsTitleTv = null;
        target.topTipsTv = null;
        target.needInvoiceLayout = null;
        target.needInvoiceCb = null;
        target.invoiceContainerLayout = null;
        target.invoiceTypeOneTv = null;
        target.invoiceTypeTwoTv = null;
        target.invoiceTypeThreeTv = null;
        target.titleTypeLayout = null;
        // titleTypeBottomLine is cleared like the others even though bind stored it without a
        // cast.
        target.titleTypeBottomLine = null;
        target.titleTypeCompCb = null;
        target.titleTypeIndividualCb = null;
        target.titleTypeGovCb = null;
        target.titleLayout = null;
        target.titleTv = null;
        target.taxInfoLayout = null;
        target.taxpayerNumTv = null;
        target.registerAddrLayout = null;
        target.registerAddrTv = null;
        target.registerPhoneLayout = null;
        target.registerPhoneTv = null;
        target.registerBankLayout = null;
        target.registerBankTv = null;
        target.registerBankNumLayout = null;
        target.registerBankNumTv = null;
        target.invoiceContentLayout = null;
        target.invoiceContentTv = null;
        target.invoiceContentArrowIv = null;
        // submitBtnLayout is the last field bind assigned, so clearing it completes the reset of
        // every field bind set.
        target.submitBtnLayout = null;
    }

}
