/*
 * Wires the invoice form screen's views and click handling onto an InvoiceFillinActivity instance
 * through ButterKnife. bind looks up each required view by resource id in the given source, casts
 * it to the target field's type, stores it in that field, and on thirteen views installs a
 * debouncing listener that forwards clicks to the activity's single onViewClick method. Four of
 * those thirteen views are wired for clicks only and are never stored in a field. unbind later
 * nulls the forty stored references, so it should run only after bind and once the views are no
 * longer needed.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

/**
 * The type bound T extends InvoiceFillinActivity lets this binder write directly into the
 * activity's fields and call onViewClick, so those members must stay visible to this package and
 * keep their names and types.
 */
public class InvoiceFillinActivity$$ViewBinder<T extends InvoiceFillinActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs top to bottom with no branching: any id missing from source makes findRequiredView
     * throw and stops binding partway, leaving earlier fields set and later ones null. The finder
     * decides how source is searched for ids.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener is attached to whatever view it
        // holds at that moment, so a lookup and its setOnClickListener must stay adjacent.
        View view;
        // The quoted text only describes the binding in the exception message when the id is
        // absent. It does not affect lookup, but renaming a field without updating it makes errors
        // misleading.
        view = finder.findRequiredView(source, R.id.tv_invoice_amount, "field 'invoiceAmountTv'");
        // castView's result type is inferred from the field it is assigned to, so a layout widget
        // of the wrong class fails here with the id and description rather than later at use.
        target.invoiceAmountTv = finder.castView(view, R.id.tv_invoice_amount, "field 'invoiceAmountTv'");
        view = finder.findRequiredView(source, R.id.ll_top_tip, "field 'topTipLayout'");
        target.topTipLayout = finder.castView(view, R.id.ll_top_tip, "field 'topTipLayout'");
        view = finder.findRequiredView(source, R.id.tv_top_tip, "field 'topTipTv'");
        target.topTipTv = finder.castView(view, R.id.tv_top_tip, "field 'topTipTv'");
        // The description mentions both the field and the method because this one view is stored
        // and also made clickable; the three invoice-type views share the same pattern.
        view = finder.findRequiredView(source, R.id.tv_invoice_type_one, "field 'invoiceTypeOneTv' and method 'onViewClick'");
        target.invoiceTypeOneTv = finder.castView(view, R.id.tv_invoice_type_one, "field 'invoiceTypeOneTv'");
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still being handled, so rapid double taps across any of these views reach onViewClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view funnels into the same handler with the clicked view as
                // argument, so onViewClick must tell them apart, for example by the view's id.
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invoice_type_two, "field 'invoiceTypeTwoTv' and method 'onViewClick'");
        target.invoiceTypeTwoTv = finder.castView(view, R.id.tv_invoice_type_two, "field 'invoiceTypeTwoTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invoice_type_three, "field 'invoiceTypeThreeTv' and method 'onViewClick'");
        target.invoiceTypeThreeTv = finder.castView(view, R.id.tv_invoice_type_three, "field 'invoiceTypeThreeTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The title-type container is stored but not clickable; only its three checkable children
        // below receive clicks.
        view = finder.findRequiredView(source, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
        target.titleTypeLayout = finder.castView(view, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
        // Here the whole delivery-type row is the click target, not just its text view, so a tap
        // anywhere in the row reaches onViewClick.
        view = finder.findRequiredView(source, R.id.ll_invoice_deliever_type, "field 'delieverTypeLayout' and method 'onViewClick'");
        target.delieverTypeLayout = finder.castView(view, R.id.ll_invoice_deliever_type, "field 'delieverTypeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_pay, "field 'payLayout'");
        target.payLayout = finder.castView(view, R.id.rl_pay, "field 'payLayout'");
        view = finder.findRequiredView(source, R.id.ll_electronic_phone_email, "field 'phoneAndEmailLayout'");
        target.phoneAndEmailLayout = finder.castView(view, R.id.ll_electronic_phone_email, "field 'phoneAndEmailLayout'");
        view = finder.findRequiredView(source, R.id.ll_deliever_info, "field 'delieverInfoLayout'");
        target.delieverInfoLayout = finder.castView(view, R.id.ll_deliever_info, "field 'delieverInfoLayout'");
        view = finder.findRequiredView(source, R.id.tv_invoice_title, "field 'invoiceTitleTv'");
        target.invoiceTitleTv = finder.castView(view, R.id.tv_invoice_title, "field 'invoiceTitleTv'");
        view = finder.findRequiredView(source, R.id.tv_invoice_content, "field 'invoiceContentTv'");
        target.invoiceContentTv = finder.castView(view, R.id.tv_invoice_content, "field 'invoiceContentTv'");
        view = finder.findRequiredView(source, R.id.tv_invoice_deliever_type, "field 'delieverTypeTv'");
        target.delieverTypeTv = finder.castView(view, R.id.tv_invoice_deliever_type, "field 'delieverTypeTv'");
        // These three are assigned without castView because the fields hold plain View references,
        // for example a divider line or an arrow, so no type check is needed.
        view = finder.findRequiredView(source, R.id.v_invoice_deliever_type, "field 'delieverTypeLine'");
        target.delieverTypeLine = view;
        view = finder.findRequiredView(source, R.id.v_title_type_bottom_line, "field 'titleTypeLine'");
        target.titleTypeLine = view;
        view = finder.findRequiredView(source, R.id.iv_invoice_deliever_type, "field 'delieverTypeArrowView'");
        target.delieverTypeArrowView = view;
        view = finder.findRequiredView(source, R.id.etwd_invoice_contact_phone, "field 'contactPhoneEt'");
        target.contactPhoneEt = finder.castView(view, R.id.etwd_invoice_contact_phone, "field 'contactPhoneEt'");
        view = finder.findRequiredView(source, R.id.etwd_invoice_email, "field 'invoiceEmailEt'");
        target.invoiceEmailEt = finder.castView(view, R.id.etwd_invoice_email, "field 'invoiceEmailEt'");
        view = finder.findRequiredView(source, R.id.ll_deliever_name_and_phone, "field 'mailNameAndPhoneLayout'");
        target.mailNameAndPhoneLayout = finder.castView(view, R.id.ll_deliever_name_and_phone, "field 'mailNameAndPhoneLayout'");
        view = finder.findRequiredView(source, R.id.tv_receiver_name, "field 'addresseeTv'");
        target.addresseeTv = finder.castView(view, R.id.tv_receiver_name, "field 'addresseeTv'");
        view = finder.findRequiredView(source, R.id.tv_receiver_phone, "field 'recipientPhoneTv'");
        target.recipientPhoneTv = finder.castView(view, R.id.tv_receiver_phone, "field 'recipientPhoneTv'");
        view = finder.findRequiredView(source, R.id.tv_mail_address, "field 'mailAddressTv'");
        target.mailAddressTv = finder.castView(view, R.id.tv_mail_address, "field 'mailAddressTv'");
        // The three title-type options are each stored and made clickable, so onViewClick receives
        // the tapped option and can update all three fields together.
        view = finder.findRequiredView(source, R.id.ctv_title_type_company, "field 'titleTypeCompanyCb' and method 'onViewClick'");
        target.titleTypeCompanyCb = finder.castView(view, R.id.ctv_title_type_company, "field 'titleTypeCompanyCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ctv_title_type_individual, "field 'titleTypeIndividualCb' and method 'onViewClick'");
        target.titleTypeIndividualCb = finder.castView(view, R.id.ctv_title_type_individual, "field 'titleTypeIndividualCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ctv_title_type_government, "field 'titleTypeGovernmentCb' and method 'onViewClick'");
        target.titleTypeGovernmentCb = finder.castView(view, R.id.ctv_title_type_government, "field 'titleTypeGovernmentCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The tax section's layouts and text views are stored only, with no listeners, so their
        // visibility and text can be driven from the activity.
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
        // The remark toggle is both a field and a click source; onViewClick gets the view itself
        // and can read or flip its checked state through the stored reference.
        view = finder.findRequiredView(source, R.id.ctv_invoice_contain_remark, "field 'containInvoiceMarkCb' and method 'onViewClick'");
        target.containInvoiceMarkCb = finder.castView(view, R.id.ctv_invoice_contain_remark, "field 'containInvoiceMarkCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invoice_tips, "field 'invoiceTipsTv'");
        target.invoiceTipsTv = finder.castView(view, R.id.tv_invoice_tips, "field 'invoiceTipsTv'");
        // The submit view is kept in a field as well as wired for clicks, which lets the activity
        // change it, for example enabling or disabling it, while still receiving its taps.
        view = finder.findRequiredView(source, R.id.tv_invoice_submit, "field 'submitBtn' and method 'onViewClick'");
        target.submitBtn = finder.castView(view, R.id.tv_invoice_submit, "field 'submitBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The field name and the resource id name differ here, so searching by either name alone
        // will not find both sides of this binding.
        view = finder.findRequiredView(source, R.id.tv_rmb_price, "field 'postageTv'");
        target.postageTv = finder.castView(view, R.id.tv_rmb_price, "field 'postageTv'");
        // From here on the views are looked up only to attach listeners; no field receives them,
        // so the activity cannot reach these four views through this binder.
        view = finder.findRequiredView(source, R.id.tv_invoice_pay, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The title row is clickable as a whole, separate from the stored title text view bound
        // earlier.
        view = finder.findRequiredView(source, R.id.ll_invoice_title, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Content row clicks, like all others, go through onViewClick; the stored content text
        // view is a different, non-clickable view.
        view = finder.findRequiredView(source, R.id.ll_invoice_content, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The mail address row is the last lookup, so a missing id here fails after every other
        // field is already assigned.
        view = finder.findRequiredView(source, R.id.ll_invoice_mail_address, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Clears the stored references in bind's order so the activity holds no views after teardown;
     * it does not touch click listeners or the four click-only views.
     */
    @Override
    public void unbind(T target) {
        // Every field assigned in bind has a matching null here, forty in all, so a field added to
        // bind needs a line here too.
        target.invoiceAmountTv = null;
        target.topTipLayout = null;
        target.topTipTv = null;
        target.invoiceTypeOneTv = null;
        target.invoiceTypeTwoTv = null;
        target.invoiceTypeThreeTv = null;
        target.titleTypeLayout = null;
        target.delieverTypeLayout = null;
        target.payLayout = null;
        target.phoneAndEmailLayout = null;
        target.delieverInfoLayout = null;
        target.invoiceTitleTv = null;
        target.invoiceContentTv = null;
        target.delieverTypeTv = null;
        target.delieverTypeLine = null;
        target.titleTypeLine = null;
        target.delieverTypeArrowView = null;
        target.contactPhoneEt = null;
        target.invoiceEmailEt = null;
        target.mailNameAndPhoneLayout = null;
        target.addresseeTv = null;
        target.recipientPhoneTv = null;
        target.mailAddressTv = null;
        target.titleTypeCompanyCb = null;
        target.titleTypeIndividualCb = null;
        target.titleTypeGovernmentCb = null;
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
        target.containInvoiceMarkCb = null;
        target.invoiceTipsTv = null;
        target.submitBtn = null;
        // Fields are reset one by one with no checks, so calling unbind twice or before bind is
        // harmless and just leaves them null.
        target.postageTv = null;
    }
}
