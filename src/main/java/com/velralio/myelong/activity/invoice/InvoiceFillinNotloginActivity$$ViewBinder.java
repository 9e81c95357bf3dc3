/*
 * Connects InvoiceFillinNotloginActivity's invoice form to its layout through ButterKnife. bind
 * looks up each required view by resource id in source and stores it in the matching field of
 * target. For the clickable controls it also attaches a debounced listener that forwards to
 * target.onViewClick. unbind later sets those same fields back to null. Every lookup is required,
 * so bind only succeeds once the target's full layout is present in source.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

/**
 * T accepts InvoiceFillinNotloginActivity or any subclass. Fields are written directly as
 * target.x, so each bound field must be non-private and reachable from this package.
 */
public class InvoiceFillinNotloginActivity$$ViewBinder<T extends InvoiceFillinNotloginActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs top to bottom with one reused local view. Each lookup overwrites it, and each
     * setOnClickListener applies to whatever was found last, so a listener block must stay
     * directly after its own lookup; moving one would attach the handler to the wrong control.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an IllegalStateException quoting this description when the id is
        // absent from source. Binding stops there, leaving every later field null.
        view = finder.findRequiredView(source, R.id.common_head_ok, "field 'saveBtn' and method 'onViewClick'");
        // castView checks the found view against the field's declared type and throws with the
        // given description on a mismatch, so a layout or field type change surfaces here rather
        // than at first use.
        target.saveBtn = finder.castView(view, R.id.common_head_ok, "field 'saveBtn'");
        // DebouncingOnClickListener shares one static enabled flag across all its instances. After
        // a click it disables every debounced listener until a re-enable posted to the main thread
        // runs, so two taps on different controls in the same frame deliver only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable control here funnels into the same onViewClick, and the clicked
                // view passed in is the only thing telling the handler which control fired.
                target.onViewClick(p0);
            }
        });
        // The binder changes no checked state on click; it only forwards the view, so any toggling
        // of needInvoiceCb has to happen in onViewClick.
        view = finder.findRequiredView(source, R.id.ctv_need_invoice, "field 'needInvoiceCb' and method 'onViewClick'");
        target.needInvoiceCb = finder.castView(view, R.id.ctv_need_invoice, "field 'needInvoiceCb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Bound as a field only, with no listener, so clicks on this container never reach
        // onViewClick.
        view = finder.findRequiredView(source, R.id.ll_invoice_container, "field 'invoiceContainerLayout'");
        target.invoiceContainerLayout = finder.castView(view, R.id.ll_invoice_container, "field 'invoiceContainerLayout'");
        // The three invoice type labels each get their own listener. The binder keeps them as
        // separate fields and leaves any choice among them to the handler.
        view = finder.findRequiredView(source, R.id.tv_invoice_type_one, "field 'invoiceTypeOneTv' and method 'onViewClick'");
        target.invoiceTypeOneTv = finder.castView(view, R.id.tv_invoice_type_one, "field 'invoiceTypeOneTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        // Layout and divider fields like these have no listener and serve only as references the
        // activity can reach after bind.
        view = finder.findRequiredView(source, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
        target.titleTypeLayout = finder.castView(view, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
        view = finder.findRequiredView(source, R.id.v_title_type_bottom_line, "field 'titleTypeLine'");
        // The found View is assigned without castView, so no type check or cast error can occur
        // here. The field has to be declared as View or a supertype for this to compile.
        target.titleTypeLine = view;
        // Unlike the container layouts around it, this row is both stored and made clickable.
        view = finder.findRequiredView(source, R.id.ll_invoice_content, "field 'invoiceContentLayout' and method 'onViewClick'");
        target.invoiceContentLayout = finder.castView(view, R.id.ll_invoice_content, "field 'invoiceContentLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_electronic_phone_email, "field 'phoneAndEmailLayout'");
        target.phoneAndEmailLayout = finder.castView(view, R.id.ll_electronic_phone_email, "field 'phoneAndEmailLayout'");
        view = finder.findRequiredView(source, R.id.ll_deliever_info, "field 'delieverInfoLayout'");
        target.delieverInfoLayout = finder.castView(view, R.id.ll_deliever_info, "field 'delieverInfoLayout'");
        // The delivery type row is clickable, while its text, divider and arrow bound just below
        // are fields only.
        view = finder.findRequiredView(source, R.id.ll_invoice_deliever_type, "field 'delieverTypeLayout' and method 'onViewClick'");
        target.delieverTypeLayout = finder.castView(view, R.id.ll_invoice_deliever_type, "field 'delieverTypeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_invoice_title, "field 'invoiceTitleEt'");
        target.invoiceTitleEt = finder.castView(view, R.id.et_invoice_title, "field 'invoiceTitleEt'");
        view = finder.findRequiredView(source, R.id.tv_invoice_content, "field 'invoiceContentTv'");
        target.invoiceContentTv = finder.castView(view, R.id.tv_invoice_content, "field 'invoiceContentTv'");
        view = finder.findRequiredView(source, R.id.tv_invoice_deliever_type, "field 'delieverTypeTv'");
        target.delieverTypeTv = finder.castView(view, R.id.tv_invoice_deliever_type, "field 'delieverTypeTv'");
        view = finder.findRequiredView(source, R.id.v_invoice_deliever_type, "field 'delieverTypeLine'");
        // Another direct assignment with no type check, like titleTypeLine.
        target.delieverTypeLine = view;
        view = finder.findRequiredView(source, R.id.iv_invoice_deliever_type, "field 'delieverTypeArrowView'");
        target.delieverTypeArrowView = finder.castView(view, R.id.iv_invoice_deliever_type, "field 'delieverTypeArrowView'");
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
        // Company, individual and government title types each forward clicks separately. Nothing
        // here keeps just one selected; that is left to onViewClick.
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
        // containInvoiceMarkCb gets a listener like the other checkable controls, so its click is
        // also debounced against all other controls on screen.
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
        // The tax and special-invoice views from here to the end of the field list are stored
        // without listeners, so text entry in them involves no binder callbacks.
        view = finder.findRequiredView(source, R.id.ll_tax_info, "field 'taxInfoLayout'");
        target.taxInfoLayout = finder.castView(view, R.id.ll_tax_info, "field 'taxInfoLayout'");
        view = finder.findRequiredView(source, R.id.et_taxpayer_number, "field 'taxpayerNumberEt'");
        target.taxpayerNumberEt = finder.castView(view, R.id.et_taxpayer_number, "field 'taxpayerNumberEt'");
        view = finder.findRequiredView(source, R.id.ll_special_invoice_info_layout, "field 'specialInvoiceInfoLayout'");
        target.specialInvoiceInfoLayout = finder.castView(view, R.id.ll_special_invoice_info_layout, "field 'specialInvoiceInfoLayout'");
        view = finder.findRequiredView(source, R.id.et_registered_address, "field 'registerAddressEt'");
        target.registerAddressEt = finder.castView(view, R.id.et_registered_address, "field 'registerAddressEt'");
        view = finder.findRequiredView(source, R.id.et_registered_phone, "field 'registerPhoneEt'");
        target.registerPhoneEt = finder.castView(view, R.id.et_registered_phone, "field 'registerPhoneEt'");
        // The et_bank_name and et_bank_account ids are bound to fields named registerBankEt and
        // registerBankNumEt in this activity.
        view = finder.findRequiredView(source, R.id.et_bank_name, "field 'registerBankEt'");
        target.registerBankEt = finder.castView(view, R.id.et_bank_name, "field 'registerBankEt'");
        view = finder.findRequiredView(source, R.id.et_bank_account, "field 'registerBankNumEt'");
        target.registerBankNumEt = finder.castView(view, R.id.et_bank_account, "field 'registerBankNumEt'");
        // The last three lookups attach a listener only. Their descriptions name no field, so no
        // target field holds these views and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_common_taxpayer_number_desc, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_invoice_type, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_invoice_mail_address, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Nulls all thirty-five fields set in bind, dropping the target's references to its views.
     * Listeners set in bind stay attached to their views and still capture target. Calling it
     * again only reassigns null.
     */
    @Override
    public void unbind(T target) {
        target.saveBtn = null;
        target.needInvoiceCb = null;
        target.invoiceContainerLayout = null;
        target.invoiceTypeOneTv = null;
        target.invoiceTypeTwoTv = null;
        target.invoiceTypeThreeTv = null;
        target.titleTypeLayout = null;
        target.titleTypeLine = null;
        target.invoiceContentLayout = null;
        target.phoneAndEmailLayout = null;
        target.delieverInfoLayout = null;
        target.delieverTypeLayout = null;
        target.invoiceTitleEt = null;
        target.invoiceContentTv = null;
        target.delieverTypeTv = null;
        target.delieverTypeLine = null;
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
        target.containInvoiceMarkCb = null;
        target.invoiceTipsTv = null;
        target.taxInfoLayout = null;
        target.taxpayerNumberEt = null;
        target.specialInvoiceInfoLayout = null;
        target.registerAddressEt = null;
        target.registerPhoneEt = null;
        target.registerBankEt = null;
        target.registerBankNumEt = null;
    }
}
