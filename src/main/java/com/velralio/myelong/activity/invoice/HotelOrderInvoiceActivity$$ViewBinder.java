/*
 * Connects the hotel order invoice screen's layout to its activity. bind looks up each view by
 * resource id, casts it to the type of the matching field on the target and stores it there. For
 * the clickable views it also installs a listener that forwards the click to the target's
 * onViewClick. unbind later sets every field that bind filled back to null. bind must run once the
 * layout holding all these ids exists in source, since every lookup is required and a missing id
 * stops binding with an exception.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

/**
 * The bound T extends the activity, so the same binder serves the activity or any subclass of it;
 * the fields it writes must be reachable from this package, because they are assigned directly
 * rather than through setters.
 */
public class HotelOrderInvoiceActivity$$ViewBinder<T extends HotelOrderInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder abstracts over where views are looked up, and source is the object it searches; the
   * quoted string passed with each id only describes the field or method in the error raised when
   * that view is missing or has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener block must attach to view before the
    // next findRequiredView call overwrites it.
    View view;
    // findRequiredView throws instead of returning null when the id is not found in source, so
    // once bind completes, every field it assigns holds a view.
    view = finder.findRequiredView(source, R.id.ll_top_tip, "field 'topTipLayout'");
    // castView converts the found view to the field's declared type; a different widget under
    // ll_top_tip makes it fail here with an error naming topTipLayout, rather than at some later
    // use of the field.
    target.topTipLayout = finder.castView(view, R.id.ll_top_tip, "field 'topTipLayout'");
    view = finder.findRequiredView(source, R.id.tv_top_tip, "field 'topTipTv'");
    target.topTipTv = finder.castView(view, R.id.tv_top_tip, "field 'topTipTv'");
    // This id both fills a field and takes a click handler, which is why its description names the
    // field and the method together.
    view = finder.findRequiredView(source, R.id.common_head_ok, "field 'saveBtn' and method 'onViewClick'");
    target.saveBtn = finder.castView(view, R.id.common_head_ok, "field 'saveBtn'");
    // DebouncingOnClickListener passes a click on to doClick only when no other debounced click
    // has just been handled, so a rapid double tap on save does not reach onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in bind forwards the clicked view p0 unchanged to this same method, so
        // the view passed in is what tells the target which control was tapped.
        target.onViewClick(p0);
      }
    });
    // The invoice toggle and the three invoice type views below follow the same pattern: store the
    // field, then route clicks to onViewClick.
    view = finder.findRequiredView(source, R.id.ctv_need_invoice, "field 'needInvoiceCb' and method 'onViewClick'");
    target.needInvoiceCb = finder.castView(view, R.id.ctv_need_invoice, "field 'needInvoiceCb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invoice_container, "field 'invoiceContainerLayout'");
    target.invoiceContainerLayout = finder.castView(view, R.id.ll_invoice_container, "field 'invoiceContainerLayout'");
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
    // titleTypeLayout and the view bound next to it are separate ids fetched one after the other;
    // neither gets a listener.
    view = finder.findRequiredView(source, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
    target.titleTypeLayout = finder.castView(view, R.id.ll_invoice_title_type, "field 'titleTypeLayout'");
    view = finder.findRequiredView(source, R.id.v_title_type_bottom_line, "field 'titleTypeLine'");
    // titleTypeLine is stored without castView, so its field takes the found View as it is and no
    // type check is made for it.
    target.titleTypeLine = view;
    view = finder.findRequiredView(source, R.id.ll_invoice_title, "field 'invoiceTitleLayout' and method 'onViewClick'");
    target.invoiceTitleLayout = finder.castView(view, R.id.ll_invoice_title, "field 'invoiceTitleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invoice_content, "field 'invoiceContentLayout' and method 'onViewClick'");
    target.invoiceContentLayout = finder.castView(view, R.id.ll_invoice_content, "field 'invoiceContentLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // From here the phone and email block, the delivery block and the mailing detail views are
    // bound; only delieverTypeLayout among them receives a listener.
    view = finder.findRequiredView(source, R.id.ll_electronic_phone_email, "field 'phoneAndEmailLayout'");
    target.phoneAndEmailLayout = finder.castView(view, R.id.ll_electronic_phone_email, "field 'phoneAndEmailLayout'");
    view = finder.findRequiredView(source, R.id.ll_deliever_info, "field 'delieverInfoLayout'");
    target.delieverInfoLayout = finder.castView(view, R.id.ll_deliever_info, "field 'delieverInfoLayout'");
    view = finder.findRequiredView(source, R.id.ll_invoice_deliever_type, "field 'delieverTypeLayout' and method 'onViewClick'");
    target.delieverTypeLayout = finder.castView(view, R.id.ll_invoice_deliever_type, "field 'delieverTypeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_invoice_title, "field 'invoiceTitleTv'");
    target.invoiceTitleTv = finder.castView(view, R.id.tv_invoice_title, "field 'invoiceTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_invoice_content, "field 'invoiceContentTv'");
    target.invoiceContentTv = finder.castView(view, R.id.tv_invoice_content, "field 'invoiceContentTv'");
    view = finder.findRequiredView(source, R.id.tv_invoice_deliever_type, "field 'delieverTypeTv'");
    target.delieverTypeTv = finder.castView(view, R.id.tv_invoice_deliever_type, "field 'delieverTypeTv'");
    view = finder.findRequiredView(source, R.id.v_invoice_deliever_type, "field 'delieverTypeLine'");
    // Like titleTypeLine, delieverTypeLine is assigned the raw View with no cast.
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
    // The three title type choices each get their own listener, all sent into onViewClick; bind
    // itself keeps no record of which one is selected.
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
    // The tax section pairs a layout id with a text view id for the address, phone, bank and bank
    // number, binding the layout first and then its text view.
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
    // The remark toggle is the last view that is both stored and clickable; a tap reaches
    // onViewClick with this view like the others.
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
    // ll_invoice_type has no field on the target; it is looked up only to receive a listener, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_invoice_type, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // ll_invoice_mail_address is handled the same way, and it is still a required lookup: if this
    // id is absent from the layout, bind throws even though no field depends on it.
    view = finder.findRequiredView(source, R.id.ll_invoice_mail_address, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls each of the fields bind assigned, in the same order, so the target stops holding view
   * references after teardown; the click listeners set in bind are not removed and stay on the
   * views themselves.
   */
  @Override
  public void unbind(T target) {
    target.topTipLayout = null;
    target.topTipTv = null;
    target.saveBtn = null;
    target.needInvoiceCb = null;
    target.invoiceContainerLayout = null;
    target.invoiceTypeOneTv = null;
    target.invoiceTypeTwoTv = null;
    target.invoiceTypeThreeTv = null;
    target.titleTypeLayout = null;
    target.titleTypeLine = null;
    target.invoiceTitleLayout = null;
    target.invoiceContentLayout = null;
    target.phoneAndEmailLayout = null;
    target.delieverInfoLayout = null;
    target.delieverTypeLayout = null;
    target.invoiceTitleTv = null;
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
    // After this line all of the target's bound view fields are null, so anything in the activity
    // that reads them after unbind meets null rather than a view.
    target.invoiceTipsTv = null;
  }
}
