/*
 * Binds InvoiceTitleFillinActivity's title-entry screen to its layout. bind finds each required
 * view in source by id, assigns it to a target field, and routes clickable controls through
 * debounced listeners to target.onClick. unbind nulls those fields. Any id missing from source
 * aborts bind with an exception naming the field or method from the description.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

/**
 * T covers InvoiceTitleFillinActivity and its subclasses, whose bound fields must be accessible
 * from this package since they are assigned directly.
 */
public class InvoiceTitleFillinActivity$$ViewBinder<T extends InvoiceTitleFillinActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * All lookups share one local view, so each setOnClickListener acts on the view found just
     * before it; reordering lines would misroute clicks.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The common_head_ok id is stored here as deleteTv, and its clicks go to onClick with the
        // other controls, distinguished only by the view passed in.
        view = finder.findRequiredView(source, R.id.common_head_ok, "field 'deleteTv' and method 'onClick'");
        target.deleteTv = finder.castView(view, R.id.common_head_ok, "field 'deleteTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The three title type options each forward their own clicks. No selection logic runs in
        // the binder.
        view = finder.findRequiredView(source, R.id.ctv_title_type_company, "field 'titleTypeCompanyCb' and method 'onClick'");
        target.titleTypeCompanyCb = finder.castView(view, R.id.ctv_title_type_company, "field 'titleTypeCompanyCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ctv_title_type_individual, "field 'titleTypeIndividualCb' and method 'onClick'");
        target.titleTypeIndividualCb = finder.castView(view, R.id.ctv_title_type_individual, "field 'titleTypeIndividualCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ctv_title_type_government, "field 'titleTypeGovernmentCb' and method 'onClick'");
        target.titleTypeGovernmentCb = finder.castView(view, R.id.ctv_title_type_government, "field 'titleTypeGovernmentCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_invoice_title, "field 'invoiceTitleEt'");
        target.invoiceTitleEt = finder.castView(view, R.id.et_invoice_title, "field 'invoiceTitleEt'");
        // titleSugLv and contentSv are fields only; this binder attaches no item-click or scroll
        // listener to them.
        view = finder.findRequiredView(source, R.id.lv_title_sug, "field 'titleSugLv'");
        target.titleSugLv = finder.castView(view, R.id.lv_title_sug, "field 'titleSugLv'");
        view = finder.findRequiredView(source, R.id.scrollView_content, "field 'contentSv'");
        target.contentSv = finder.castView(view, R.id.scrollView_content, "field 'contentSv'");
        view = finder.findRequiredView(source, R.id.v_taxpayer_line, "field 'taxpayerLine'");
        // Assigned without castView, so no type check runs; the field must accept a plain View.
        target.taxpayerLine = view;
        view = finder.findRequiredView(source, R.id.ll_sug_and_taxpayer, "field 'sugAndTaxpayerLayout'");
        target.sugAndTaxpayerLayout = finder.castView(view, R.id.ll_sug_and_taxpayer, "field 'sugAndTaxpayerLayout'");
        view = finder.findRequiredView(source, R.id.ll_special_invoice_layout, "field 'specialInvoiceLayout'");
        target.specialInvoiceLayout = finder.castView(view, R.id.ll_special_invoice_layout, "field 'specialInvoiceLayout'");
        view = finder.findRequiredView(source, R.id.et_taxpayer_number, "field 'taxpayerNumberEt'");
        target.taxpayerNumberEt = finder.castView(view, R.id.et_taxpayer_number, "field 'taxpayerNumberEt'");
        // sepcialTitleCb is both stored and clickable, and shares the static debounce with every
        // other control bound here.
        view = finder.findRequiredView(source, R.id.ctv_special_invoice_remark, "field 'sepcialTitleCb' and method 'onClick'");
        target.sepcialTitleCb = finder.castView(view, R.id.ctv_special_invoice_remark, "field 'sepcialTitleCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_special_invoice_info_layout, "field 'specialInvoiceInfoLayout'");
        target.specialInvoiceInfoLayout = finder.castView(view, R.id.ll_special_invoice_info_layout, "field 'specialInvoiceInfoLayout'");
        view = finder.findRequiredView(source, R.id.et_registered_address, "field 'registerAddressEt'");
        target.registerAddressEt = finder.castView(view, R.id.et_registered_address, "field 'registerAddressEt'");
        view = finder.findRequiredView(source, R.id.et_registered_phone, "field 'registerPhoneEt'");
        target.registerPhoneEt = finder.castView(view, R.id.et_registered_phone, "field 'registerPhoneEt'");
        view = finder.findRequiredView(source, R.id.et_bank_name, "field 'bankNameEt'");
        target.bankNameEt = finder.castView(view, R.id.et_bank_name, "field 'bankNameEt'");
        view = finder.findRequiredView(source, R.id.et_bank_account, "field 'bankAccountEt'");
        target.bankAccountEt = finder.castView(view, R.id.et_bank_account, "field 'bankAccountEt'");
        // Stored through castView, so a layout change to a different view type fails here with
        // this description.
        view = finder.findRequiredView(source, R.id.hotel_photoview_loading, "field 'photoViewLoadingPb'");
        target.photoViewLoadingPb = finder.castView(view, R.id.hotel_photoview_loading, "field 'photoViewLoadingPb'");
        // The last three views get listeners but no field, so the target cannot reach them through
        // this binder and unbind does not touch them.
        view = finder.findRequiredView(source, R.id.rtv_save, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_common_taxpayer_number_desc, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_need_special_title_info_tip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the eighteen fields assigned in bind. The three listener-only views have no field,
     * and all listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.deleteTv = null;
        target.titleTypeCompanyCb = null;
        target.titleTypeIndividualCb = null;
        target.titleTypeGovernmentCb = null;
        target.invoiceTitleEt = null;
        target.titleSugLv = null;
        target.contentSv = null;
        target.taxpayerLine = null;
        target.sugAndTaxpayerLayout = null;
        target.specialInvoiceLayout = null;
        target.taxpayerNumberEt = null;
        target.sepcialTitleCb = null;
        target.specialInvoiceInfoLayout = null;
        target.registerAddressEt = null;
        target.registerPhoneEt = null;
        target.bankNameEt = null;
        target.bankAccountEt = null;
        target.photoViewLoadingPb = null;
    }
}
