/*
 * Collects a hotel order's invoice choices on one screen and hands them back to the caller as a
 * JSON-serialized CustomerInvoice. initViewByLocalData reads the intent and lays out the available
 * invoice types. It fills the form from the passed-in invoice or from defaults, then requests
 * invoice content, delivery types, the default title, the default address and two tip texts.
 * onTaskPost routes each reply by its API value to a process method that updates the shared fields
 * and repaints. Clicks, the selection popup and returning sub-pages change the same fields, and
 * the done button validates, copies them into the invoice and finishes with RESULT_OK.
 */
package com.velralio.myelong.activity.invoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongGeneralInfoActivity;
import com.velralio.myelong.adapter.InvoiceDelieverTypeSelectAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.entity.DedicatedInvoiceItem;
import com.velralio.myelong.entity.DelieverTypeInfo;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.entity.ReissueInvoicesParams;
import com.velralio.myelong.entity.others.CustomerInvoice;
import com.velralio.myelong.entity.others.OrderInvoiceRemark;
import com.velralio.myelong.entity.response.GetDelieverTypeListResp;
import com.velralio.myelong.entity.response.QueryInvoiceTitleV2Resp;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.InvoiceDelieverTypeSelectWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Server replies arrive through onTaskPost and popup picks through onValueSelected; both write the
 * fields below, so every update method reads current field values rather than arguments.
 */
public class HotelOrderInvoiceActivity extends BaseVolleyActivity<IResponse<?>> implements
        IValueSelectorListener {
    //个人
    public final int TITLE_TYPE_INDIVIDUAL = 1;
    //企业
    public final int TITLE_TYPE_COMPANY = 2;
    //政府机关或社会团体
    public final int TITLE_TYPE_GOVERNMENT = 3;

    /**
     * These codes are compared with the integers parsed from the intent's available-type strings,
     * which are also stored as the type slots' view tags.
     */
    private final int INVOICE_PAPER = 0;//纸质发票
    private final int INVOICE_ELECTRONIC = 1;//电子发票
    private final int INVOICE_SPECIAL = 2;//专票

    private final int SELECTOR_INVOICE_CONTENT = 1;//发票内容

    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult.
     */
    private final int ACTIVITY_SELECT_TITLE = 1;//选择发票抬头
    private final int ACTIVITY_INVOICEADDRESS = 2;//选择发票收件人信息
    private final int ACTIVITY_ADDINVOICEADDRESS = 4;//新增发票收件人信息

    private int selectedInvoiceContentIndex = 0;//选中的发票内容
    private InvoiceDelieverTypeSelectWindow delieverTypeSelectWindow;

    /**
     * Position of the chosen entry in delieverTypeInfos; -1 until processDelieverTypeList or the
     * select window picks one, and handed to the window so it can mark the current row.
     */
    private int selectedDelieverIndex = -1;
    /**
     * If this value matches no slot tag, updateInvoiceTypeSelectState replaces it with the first
     * slot's tag.
     */
    private int selectedInvoiceType = 1;//0:纸质发票 1:电子发票 2:专票 默认电子发票
    /**
     * Sent as invoiceTitleType by requestDefaultTitle and to the title page; forced to company
     * whenever the title-type row is hidden, see updateTitleTypeShowState.
     */
    private int selectedTitleType = 2;//1：个人，2:企业,3:政府机关或社会团

    /**
     * 是否需要发票
     */
    @Bind(R.id.ctv_need_invoice)
    CheckedTextView needInvoiceCb;

    /**
     * 发票信息容器
     */
    @Bind(R.id.ll_invoice_container)
    LinearLayout invoiceContainerLayout;

    /**
     * 发票类型选择项
     */
    @Bind(R.id.tv_invoice_type_one)
    TextView invoiceTypeOneTv;

    @Bind(R.id.tv_invoice_type_two)
    TextView invoiceTypeTwoTv;

    @Bind(R.id.tv_invoice_type_three)
    TextView invoiceTypeThreeTv;

    /**
     * 传入的发票信息
     */
    private CustomerInvoice invoice;

    /**
     * 发票抬头信息
     */
    @Bind(R.id.ll_invoice_title)
    LinearLayout invoiceTitleLayout;

    @Bind(R.id.tv_invoice_title)
    TextView invoiceTitleTv;

    /**
     * 电子邮箱
     */
    @Bind(R.id.etwd_invoice_email)
    EditTextWithDel invoiceEmailEt;
    /**
     * 电子发票：联系人手机号
     */
    @Bind(R.id.ll_electronic_phone_email)
    LinearLayout phoneAndEmailLayout;

    @Bind(R.id.etwd_invoice_contact_phone)
    EditTextWithDel contactPhoneEt;

    /**
     * 专票：单位信息
     */
    @Bind(R.id.ll_tax_info)
    LinearLayout taxInfoLayout;

    @Bind(R.id.tv_taxpayer_number)
    TextView taxpayerNumTv;

    @Bind(R.id.tv_register_addr)
    TextView registerAddrTv;

    @Bind(R.id.tv_register_phone)
    TextView registerPhoneTv;

    @Bind(R.id.tv_register_bank)
    TextView registerBankTv;

    @Bind(R.id.tv_register_bank_num)
    TextView registerBankNumTv;

    @Bind(R.id.ll_register_addr)
    LinearLayout registerAddrLayout;

    @Bind(R.id.ll_register_phone)
    LinearLayout registerPhoneLayout;

    @Bind(R.id.ll_register_bank)
    LinearLayout registerBankLayout;

    @Bind(R.id.ll_register_bank_num)
    LinearLayout registerBankNumLayout;

    /**
     * 发票内容
     */
    @Bind(R.id.ll_invoice_content)
    LinearLayout invoiceContentLayout;

    @Bind(R.id.tv_invoice_content)
    TextView invoiceContentTv;

    /**
     * 配送方式
     */
    @Bind(R.id.ll_invoice_deliever_type)
    LinearLayout delieverTypeLayout;

    @Bind(R.id.v_invoice_deliever_type)
    View delieverTypeLine;

    @Bind(R.id.tv_invoice_deliever_type)
    TextView delieverTypeTv;

    @Bind(R.id.iv_invoice_deliever_type)
    ImageView delieverTypeArrowView;

    /**
     * 收票地址
     */
    @Bind(R.id.tv_receiver_name)
    TextView addresseeTv;

    @Bind(R.id.tv_receiver_phone)
    TextView recipientPhoneTv;

    @Bind(R.id.tv_mail_address)
    TextView mailAddressTv;

    @Bind(R.id.ll_deliever_name_and_phone)
    LinearLayout mailNameAndPhoneLayout;

    /**
     * 是否包含酒店信息、入离日期、房间数量
     */
    @Bind(R.id.ctv_invoice_contain_remark)
    CheckedTextView containInvoiceMarkCb;

    @Bind(R.id.ll_deliever_info)
    LinearLayout delieverInfoLayout;

    /**
     * 发票抬头类型
     */
    @Bind(R.id.ll_invoice_title_type)
    LinearLayout titleTypeLayout;

    @Bind(R.id.v_title_type_bottom_line)
    View titleTypeLine;

    /**
     * 个人
     */
    @Bind(R.id.ctv_title_type_individual)
    TextView titleTypeIndividualCb;

    /**
     * 企业
     */
    @Bind(R.id.ctv_title_type_company)
    TextView titleTypeCompanyCb;

    /**
     * 政府机关或社会团体
     */
    @Bind(R.id.ctv_title_type_government)
    TextView titleTypeGovernmentCb;

    /**
     * 顶部提示
     */
    @Bind(R.id.ll_top_tip)
    LinearLayout topTipLayout;

    @Bind(R.id.tv_top_tip)
    TextView topTipTv;

    @Bind(R.id.tv_invoice_tips)
    TextView invoiceTipsTv;

    /**
     * 完成
     */
    @Bind(R.id.common_head_ok)
    TextView saveBtn;

    /**
     * True when the first reissue entity carries a non-empty creditChannelId; such orders get a
     * fixed free-postage delivery the user cannot change.
     */
    private boolean isCreditOrder;

    @Override
    protected void initContentView() {
        setContentView(R.layout.hotel_order_fillin_invoice);
        setHeader(R.string.invoice_fill_header);
    }


    /**
     * Order matters: getIntentParams must build invoiceTypeList before setInvoiceTypeShowAmount
     * writes the slot tags, and those tags must exist before attachDataToView reads them as
     * Integers, since unboxing a null tag would throw. Network requests go last so their replies
     * land on a filled-in form.
     */
    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setTextColor(Color.parseColor("#4499ff"));
        saveBtn.setText("完成");
        setDefaultDelieverType();
        getIntentParams();
        setInvoiceTypeShowAmount();
        attachDataToView();
        requestInvoiceContent();
        // Credit orders lock the delivery row before the delivery list arrives;
        // processDelieverTypeList skips credit orders, so the row stays locked and shows the
        // free-postage text.
        if (isCreditOrder) {
            delieverTypeLayout.setEnabled(false);
            delieverTypeArrowView.setVisibility(View.GONE);
            updateDelieverText();
        }
        requestDelieverType();
        requestTopTip();
        requestBottomTip();
    }

    /**
     * Filled by prosseInvoiceContent; while it is null, taps on the content row are ignored.
     */
    private ArrayAdapter invoiceContentAdapter;
    private List<String> invoiceContentList;
    /**
     * Current invoice title; null means none chosen, which blocks submission in
     * validateInvoiceData.
     */
    private QueryInvoiceTitleV2 invoiceTitleEntity;
    /**
     * Postal recipient for paper and special invoices; processDefaultGuestHistory fills it only
     * while it is still null, so a restored or picked address is not overwritten by the default.
     */
    private MyElongInvoiceAddressEntity invoiceAddressEntity;

    /**
     * Email from the passed-in invoice; takes priority over the saved and account emails in
     * setDefalutEmail.
     */
    private String postEmail;
    /**
     * Content text from the passed-in invoice, used to preselect the matching entry once the
     * content list arrives.
     */
    private String takedContent;

    /**
     * Delivery option written into the invoice for paper and special invoices; starts as the local
     * default and is replaced by the matching server entry.
     */
    private DelieverTypeInfo selectdelieverTypeInfo;
    private List<DelieverTypeInfo> delieverTypeInfos;

    /**
     * Local fallback delivery option (type 1, fee 10 with its description), shown until the server
     * list arrives and used by attachInvoiceInfo whenever no option is set.
     */
    private void setDefaultDelieverType() {
        selectdelieverTypeInfo = new DelieverTypeInfo();
        selectdelieverTypeInfo.delieverType = 1;
        selectdelieverTypeInfo.fee = new BigDecimal(10);
        selectdelieverTypeInfo.feeDesc = "10元邮费";
    }

    /**
     * With no passed-in invoice it requests the default address and title and fills the phone from
     * storage; otherwise it restores the invoice. updateInvoiceTitleText runs last because
     * updateShowStateByInvoiceType clears the title and tax fields through
     * updateTitleTypeShowState, so title text painted earlier would be wiped.
     */
    private void attachDataToView() {
        invoiceContainerLayout.setVisibility(needInvoiceCb.isChecked() ? View.VISIBLE : View.GONE);
        if (invoice == null) {
            requestDefaultAddress();
            requestDefaultTitle();
            updateContactPhoneText();
        } else {
            showDataForSelectBack();
        }
        updateInvoiceTypeSelectState();
        setDefalutEmail();
        updateInvoiceContentText();
        updateDelieverText();
        updateInvoiceAddressText();
        updateShowStateByInvoiceType();
        updateInvoiceTitleText();
    }


    /**
     * 根据实际可用的发票类型，动态展示发票类型
     */
    private void setInvoiceTypeShowAmount() {
        // Each visible slot is tagged with its invoice type code and each unused slot with -1, so
        // the click handlers and updateInvoiceTypeSelectState can read a type from any slot. For
        // example, available types "1","0" give tags 1, 0, -1 with the third slot hidden. A null
        // list, an empty one or more than three types leaves every slot hidden.
        resetInvoiceTypeState();
        if (invoiceTypeList != null) {
            switch (invoiceTypeList.size()) {
                case 1:
                    invoiceTypeOneTv.setVisibility(View.VISIBLE);
                    invoiceTypeTwoTv.setVisibility(View.GONE);
                    invoiceTypeThreeTv.setVisibility(View.GONE);
                    invoiceTypeOneTv.setText(invoiceTypeList.get(0).getTypeContent());
                    invoiceTypeOneTv.setTag(invoiceTypeList.get(0).getInvoiceType());
                    invoiceTypeTwoTv.setTag(-1);
                    invoiceTypeThreeTv.setTag(-1);
                    break;
                case 2:
                    invoiceTypeOneTv.setVisibility(View.VISIBLE);
                    invoiceTypeTwoTv.setVisibility(View.VISIBLE);
                    invoiceTypeThreeTv.setVisibility(View.GONE);
                    invoiceTypeOneTv.setText(invoiceTypeList.get(0).getTypeContent());
                    invoiceTypeOneTv.setTag(invoiceTypeList.get(0).getInvoiceType());
                    invoiceTypeTwoTv.setText(invoiceTypeList.get(1).getTypeContent());
                    invoiceTypeTwoTv.setTag(invoiceTypeList.get(1).getInvoiceType());
                    invoiceTypeThreeTv.setTag(-1);
                    break;
                case 3:
                    invoiceTypeOneTv.setVisibility(View.VISIBLE);
                    invoiceTypeTwoTv.setVisibility(View.VISIBLE);
                    invoiceTypeThreeTv.setVisibility(View.VISIBLE);
                    invoiceTypeOneTv.setText(invoiceTypeList.get(0).getTypeContent());
                    invoiceTypeOneTv.setTag(invoiceTypeList.get(0).getInvoiceType());
                    invoiceTypeTwoTv.setText(invoiceTypeList.get(1).getTypeContent());
                    invoiceTypeTwoTv.setTag(invoiceTypeList.get(1).getInvoiceType());
                    invoiceTypeThreeTv.setText(invoiceTypeList.get(2).getTypeContent());
                    invoiceTypeThreeTv.setTag(invoiceTypeList.get(2).getInvoiceType());
                    break;
                default:
                    invoiceTypeOneTv.setVisibility(View.GONE);
                    invoiceTypeTwoTv.setVisibility(View.GONE);
                    invoiceTypeThreeTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Gives every slot a -1 tag first so no slot keeps a stale type and every later getTag cast
     * finds a value.
     */
    private void resetInvoiceTypeState() {
        invoiceTypeOneTv.setTag(-1);
        invoiceTypeTwoTv.setTag(-1);
        invoiceTypeThreeTv.setTag(-1);
        invoiceTypeOneTv.setVisibility(View.GONE);
        invoiceTypeTwoTv.setVisibility(View.GONE);
        invoiceTypeThreeTv.setVisibility(View.GONE);
    }


    /**
     * Restores form state from the invoice passed in. Electronic invoices keep their email and
     * phone but still request the default address. Paper and special invoices rebuild the address
     * entity from the invoice's flat fields with an empty area code, so the displayed phone gets
     * no prefix.
     */
    private void showDataForSelectBack() {
        if (invoice != null) {
            selectedInvoiceType = invoice.getInvoiceType();
            if (selectedInvoiceType == INVOICE_ELECTRONIC) {
                requestDefaultAddress();
                postEmail = invoice.electronicInvoiceEmail;
                contactPhoneEt.setText(invoice.phone);
            } else {
                invoiceAddressEntity = new MyElongInvoiceAddressEntity();
                invoiceAddressEntity.setAddressContent(invoice.Address);
                invoiceAddressEntity.setCity(invoice.City);
                invoiceAddressEntity.setName(invoice.Receiver);
                invoiceAddressEntity.setPhoneNumber(invoice.phone);
                invoiceAddressEntity.setAreaCode("");
                invoiceAddressEntity.setProvince(invoice.Province);
            }
            takedContent = invoice.Type;
            invoiceTitleEntity = new QueryInvoiceTitleV2();
            invoiceTitleEntity.invoiceTitle = invoice.getInvoiceTitle();
            // A userType of 0 leaves the default company title type in place.
            if (invoice.userType != 0) {
                selectedTitleType = invoice.userType;
                invoiceTitleEntity.invoiceTitleType = selectedTitleType;
            }
            // For special invoices the block below overrides this taxpayer number with the
            // dedicated info's value; the text view itself is repainted from invoiceTitleEntity
            // later by updateInvoiceTitleText.
            if (!StringUtils.isEmpty(invoice.ITIN)) {
                taxpayerNumTv.setText(invoice.ITIN);
                invoiceTitleEntity.taxPayerNum = invoice.ITIN;
            }
            if (selectedInvoiceType == INVOICE_SPECIAL) {
                if (invoice.getDedicatedInvoiceInfo() != null) {
                    invoiceTitleEntity.taxPayerNum = invoice.getDedicatedInvoiceInfo().taxPayerNum;
                    invoiceTitleEntity.registerAddress = invoice.getDedicatedInvoiceInfo().sHotelAddress;
                    invoiceTitleEntity.registerPhoneNum = invoice.getDedicatedInvoiceInfo().registerPhoneNum;
                    invoiceTitleEntity.registerBankNum = invoice.getDedicatedInvoiceInfo().registerBankNum;
                    invoiceTitleEntity.registerBank = invoice.getDedicatedInvoiceInfo().taxRegisterBank;
                }
            }
            // The restored delivery type is later matched by delieverType against the server list
            // in processDelieverTypeList.
            if (selectedInvoiceType == INVOICE_PAPER || selectedInvoiceType == INVOICE_SPECIAL) {
                selectdelieverTypeInfo = new DelieverTypeInfo();
                selectdelieverTypeInfo.fee = invoice.getDelieverFeeAmount();
                selectdelieverTypeInfo.delieverType = invoice.getDelieverFeeType();
                selectdelieverTypeInfo.feeDesc = invoice.delieverTypeFullName;
            }
            // The remark box reflects whether the invoice already carried a remark list, mirroring
            // how attachInvoiceInfo sets it to null when unchecked.
            containInvoiceMarkCb.setChecked(invoice.invoiceRemark != null);
        }
    }

    @OnClick({R.id.ctv_need_invoice,
            R.id.tv_invoice_type_one, R.id.tv_invoice_type_two, R.id.tv_invoice_type_three,
            R.id.ctv_title_type_individual, R.id.ctv_title_type_company, R.id.ctv_title_type_government,
            R.id.ll_invoice_title, R.id.ll_invoice_content, R.id.ll_invoice_deliever_type, R.id.ll_invoice_mail_address,
            R.id.ctv_invoice_contain_remark, R.id.common_head_ok})
    public void onViewClick(View v) {
        // Clicks are dropped while the base class reports the window as locked. Picking the
        // already selected option does nothing. Changing the invoice type clears the title fields
        // through updateShowStateByInvoiceType, and both invoice-type and title-type changes
        // request a fresh default title whose reply repaints them.
        if (!isWindowLocked()) {
            switch (v.getId()) {
                case R.id.tv_invoice_type_one:
                    // The slot's tag holds the invoice type code written by
                    // setInvoiceTypeShowAmount.
                    int oneTag = (Integer) invoiceTypeOneTv.getTag();
                    if (selectedInvoiceType != oneTag) {
                        selectedInvoiceType = oneTag;
                        updateInvoiceTypeSelectState();
                        requestDefaultTitle();
                    }
                    break;
                case R.id.tv_invoice_type_two:
                    int twoTag = (Integer) invoiceTypeTwoTv.getTag();
                    if (selectedInvoiceType != twoTag) {
                        selectedInvoiceType = twoTag;
                        updateInvoiceTypeSelectState();
                        requestDefaultTitle();
                    }
                    break;
                case R.id.tv_invoice_type_three:
                    int threeTag = (Integer) invoiceTypeThreeTv.getTag();
                    if (selectedInvoiceType != threeTag) {
                        selectedInvoiceType = threeTag;
                        updateInvoiceTypeSelectState();
                        requestDefaultTitle();
                    }
                    break;
                case R.id.ctv_title_type_company:
                    if (selectedTitleType != TITLE_TYPE_COMPANY) {
                        selectedTitleType = TITLE_TYPE_COMPANY;
                        updateTitleTypeSelectState();
                        requestDefaultTitle();
                    }
                    break;
                case R.id.ctv_title_type_individual:
                    if (selectedTitleType != TITLE_TYPE_INDIVIDUAL) {
                        selectedTitleType = TITLE_TYPE_INDIVIDUAL;
                        updateTitleTypeSelectState();
                        requestDefaultTitle();
                    }
                    break;
                case R.id.ctv_title_type_government:
                    if (selectedTitleType != TITLE_TYPE_GOVERNMENT) {
                        selectedTitleType = TITLE_TYPE_GOVERNMENT;
                        updateTitleTypeSelectState();
                        requestDefaultTitle();
                    }
                    break;
                case R.id.ll_invoice_title:
                    gotoInvoiceTitlePage();
                    break;
                case R.id.ll_invoice_content:
                    if (invoiceContentAdapter != null) {
                        PopupWindowUtils.popupValueSingleCheckListAutoSelect(this, SELECTOR_INVOICE_CONTENT, getString(R.string.invoice_content), invoiceContentAdapter, selectedInvoiceContentIndex, this);
                    }
                    break;
                case R.id.ll_invoice_deliever_type:
                    // With zero or one option there is nothing to choose, so the tap is ignored;
                    // processDelieverTypeList also disables the row in the one-option case.
                    if (delieverTypeInfos != null && delieverTypeInfos.size() > 1) {
                        showDelieverTypeSelectWindow();
                    }
                    break;
                case R.id.ll_invoice_mail_address:
                    gotoInvoiceAddressPage();
                    break;
                case R.id.ctv_invoice_contain_remark:
                    // The checked state is flipped here; attachInvoiceInfo reads it to decide
                    // whether to attach the order remark.
                    containInvoiceMarkCb.setChecked(!containInvoiceMarkCb.isChecked());
                    break;
                case R.id.ctv_need_invoice:
                    // Unchecking hides the whole form; submitInvoice then skips validation and
                    // returns the need-invoice flag as false.
                    needInvoiceCb.toggle();
                    invoiceContainerLayout.setVisibility(needInvoiceCb.isChecked() ? View.VISIBLE : View.GONE);
                    break;
                case R.id.common_head_ok:
                    submitInvoice();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order data from the caller: the available invoice types with descriptions, and the reissue
     * entities whose first item supplies the credit flag and the remark details.
     */
    private ReissueInvoicesParams invoicesParams;

    /**
     * 获取入参
     */
    private void getIntentParams() {
        // Each extra may arrive either as the object itself or as its JSON string, so both forms
        // are accepted; any other type leaves the field null.
        Intent intent = getIntent();
        Serializable reissueIvoiceObj = intent.getSerializableExtra("ReissueInvoicesParams");
        if (reissueIvoiceObj instanceof ReissueInvoicesParams) {
            invoicesParams = (ReissueInvoicesParams) reissueIvoiceObj;
        } else if (reissueIvoiceObj instanceof String) {
            invoicesParams = JSONObject.parseObject((String) reissueIvoiceObj, ReissueInvoicesParams.class);
        }
        Serializable invoiceRecordObj = intent.getSerializableExtra("customerInvoice");
        if (invoiceRecordObj instanceof CustomerInvoice) {
            invoice = (CustomerInvoice) invoiceRecordObj;
        } else if (invoiceRecordObj instanceof String) {
            invoice = JSONObject.parseObject((String) invoiceRecordObj, CustomerInvoice.class);
        }
        // Without order parameters the screen shows a toast and goes back; with them it derives
        // the credit flag, builds the type list and starts with the form expanded.
        if (invoicesParams == null) {
            DialogUtils.showToast(this, "请传入订单信息", false);
            back();
        } else {
            if (invoicesParams.getReissueInvoiceEntities() != null && invoicesParams.getReissueInvoiceEntities().size() > 0) {
                isCreditOrder = !StringUtils.isEmpty(invoicesParams.getReissueInvoiceEntities().get(0).creditChannelId);
            }

            initInvoiceTypeList(invoicesParams.getAvailableInvoiceType(), invoicesParams.getAvailableInvoiceTypeDes());
            needInvoiceCb.setChecked(true);
        }
    }

    /**
     * Built once from the intent; stays null when either array is missing or the two differ in
     * length.
     */
    private List<InvoiceType> invoiceTypeList;

    /**
     * 初始化可选发票类型
     */
    private void initInvoiceTypeList(String[] availableInvoiceType, String[] availableInvoiceTypeDes) {
        // Pairs codes and descriptions by index, so both arrays must be the same length; for
        // example {"0","1"} with two descriptions gives two entries. A code that is not an integer
        // is logged, and the entry is still added with its description but without setInvoiceType
        // being called.
        if (availableInvoiceType != null && availableInvoiceTypeDes != null && availableInvoiceType.length == availableInvoiceTypeDes.length) {
            if (invoiceTypeList == null) {
                invoiceTypeList = new ArrayList<>();
            }
            for (int i = 0; i < availableInvoiceType.length; i++) {
                InvoiceType invoiceType = new InvoiceType();
                try {
                    invoiceType.setInvoiceType(Integer.parseInt(availableInvoiceType[i]));
                } catch (NumberFormatException e) {
                    LogWriter.logException("HotelOrderInvoiceActivity", -2, e);
                }
                invoiceType.setTypeContent(availableInvoiceTypeDes[i]);
                invoiceTypeList.add(invoiceType);
            }
        }
    }

    /**
     * 发票类型设置状态
     */
    private void updateInvoiceTypeSelectState() {
        // Highlights the slot whose tag equals selectedInvoiceType. If none matches, for instance
        // a restored special invoice (2) when only types 1 and 0 are offered, the first slot's tag
        // is adopted, which is -1 when no types were built. It then refreshes which sections show
        // for the resulting type.
        int oneTag = (Integer) invoiceTypeOneTv.getTag();
        int twoTag = (Integer) invoiceTypeTwoTv.getTag();
        int threeTag = (Integer) invoiceTypeThreeTv.getTag();
        resetInvoiceTypeSelectState();
        if (selectedInvoiceType == oneTag) {
            invoiceTypeOneTv.setSelected(true);
        } else if (selectedInvoiceType == twoTag) {
            invoiceTypeTwoTv.setSelected(true);
        } else if (selectedInvoiceType == threeTag) {
            invoiceTypeThreeTv.setSelected(true);
        } else {
            selectedInvoiceType = oneTag;
            invoiceTypeOneTv.setSelected(true);
        }
        updateShowStateByInvoiceType();
    }


    /**
     * 设置默认email信息
     */
    private void setDefalutEmail() {
        // Picks the first non-empty email from the passed-in invoice, the value saved on the last
        // electronic submission and the account email, in that order, and puts the cursor at the
        // end; with none it clears the field.
        if (!TextUtils.isEmpty(postEmail)) {
            invoiceEmailEt.setText(postEmail);
            invoiceEmailEt.setSelection(invoiceEmailEt.getText().length());
        } else {
            if (!TextUtils.isEmpty(readEmail())) {
                invoiceEmailEt.setText(readEmail());
                invoiceEmailEt.setSelection(invoiceEmailEt.getText().length());
            } else {
                if (!TextUtils.isEmpty(User.getInstance().getEmail())) {
                    invoiceEmailEt.setText(User.getInstance().getEmail());
                    invoiceEmailEt.setSelection(invoiceEmailEt.getText().length());
                } else {
                    invoiceEmailEt.setText("");
                }
            }
        }
    }

    /**
     * 请求发票内容
     */
    private void requestInvoiceContent() {
        // Asks getProperList for the InvoiceContent property list; the reply is handled by
        // prosseInvoiceContent.
        RequestOption req = new RequestOption();
        JSONObject params = new JSONObject();
        params.put("key", "InvoiceContent");
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.getProperList, StringResponse.class, false);
    }

    /**
     * 请求默认收件人信息
     */
    private void requestDefaultAddress() {
        JSONObject params = new JSONObject();
        // Skipped when the user card number is 0, so the address fields stay empty until an
        // address is picked.
        if (0 != User.getInstance().getCardNo()) {
            params.put("CardNo", User.getInstance().getCardNo());
            params.put("type", 1);
            RequestOption req = new RequestOption();
            req.setJsonParam(params);
            requestHttp(req, MyElongAPI.getDefaultGuestHistory, StringResponse.class, false);
        }
    }

    /**
     * 获取默认发票抬头
     */
    private void requestDefaultTitle() {
        // Queries the default title for the current title type and adds supportSpecialInvoice for
        // special invoices. On the click path updateTitleTypeShowState has already forced company
        // for special invoices, so that case sends title type 2.
        JSONObject params = new JSONObject();
        params.put("cardNo", User.getInstance().getCardNo());
        params.put("defaultFlag", true);
        if (selectedInvoiceType == INVOICE_SPECIAL) {
            params.put("supportSpecialInvoice", true);
        }
        params.put("invoiceTitleType", selectedTitleType);

        RequestOption req = new RequestOption();
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.queryInvoiceTitlesV2, StringResponse.class, true);
    }

    /**
     * 获取配送方式
     */
    private void requestDelieverType() {
        // The card number and proxy flag are added only for a logged-in user; otherwise an empty
        // parameter object is sent.
        RequestOption req = new RequestOption();
        JSONObject params = new JSONObject();
        if (User.getInstance().isLogin()) {
            params.put("cardNo", User.getInstance().getCardNo());
            params.put("proxy", User.getInstance().isProxy());
        }
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.getDelieverTypeList, StringResponse.class, true);
    }

    /**
     * 顶部提示
     */
    public void requestTopTip() {
        RequestOption req = new RequestOption();
        JSONObject contentResourceParams = new JSONObject();
        contentResourceParams.put("productLine", "Android");
        contentResourceParams.put("channel", "MyElong");
        contentResourceParams.put("page", "InvoiceFillingPage");
        contentResourceParams.put("positionId", "top");
        req.setJsonParam(contentResourceParams);
        // Top and bottom tips use the same API and differ only in positionId; the request tag
        // carries the position so onTaskPost can route the reply.
        req.setTag("top");
        requestHttp(req, MyElongAPI.contentResource, StringResponse.class, false);
    }

    /**
     * 底部提示
     */
    public void requestBottomTip() {
        // Same request as the top tip with positionId bottom; its reply goes to processBottomTip
        // through the bottom tag.
        RequestOption req = new RequestOption();
        JSONObject contentResourceParams = new JSONObject();
        contentResourceParams.put("productLine", "Android");
        contentResourceParams.put("channel", "MyElong");
        contentResourceParams.put("page", "InvoiceFillingPage");
        contentResourceParams.put("positionId", "bottom");
        req.setJsonParam(contentResourceParams);
        req.setTag("bottom");
        requestHttp(req, MyElongAPI.contentResource, StringResponse.class, false);
    }

    /**
     * 提交发票信息
     */
    private void submitInvoice() {
        // Validation must pass before attachInvoiceInfo runs, because attachInvoiceInfo reads
        // invoiceTitleEntity, and for paper and special invoices invoiceAddressEntity, without
        // null checks.
        if (needInvoiceCb.isChecked()) {
            if (!validateInvoiceData()) {
                return;
            }
            attachInvoiceInfo();
        }

        Intent intent = new Intent();
        // The need-invoice flag is sent under two keys, as an int 1/0 and as a boolean. The
        // invoice goes back as a JSON string, a form getIntentParams also accepts. When invoices
        // are not needed, a passed-in invoice is returned unchanged.
        intent.putExtra("isNeedInvoice", needInvoiceCb.isChecked() ? 1 : 0);
        intent.putExtra("IsNeedInvoice", needInvoiceCb.isChecked());
        if (invoice != null) {
            intent.putExtra("customerInvoice", JSON.toJSONString(invoice));
        }
        setResult(RESULT_OK, intent);
        back();
    }

    private void attachInvoiceInfo() {
        // Copies the form into the invoice, creating one when none was passed. Electronic invoices
        // clear the delivery fields. Credit orders get type 3 with zero fee, and other orders use
        // the selected option, falling back to the local default.
        if (invoice == null) {
            invoice = new CustomerInvoice();
        }

        if (selectedInvoiceType == INVOICE_ELECTRONIC) {
            invoice.setDelieverFeeType(0);
            invoice.setDelieverFeeAmount(BigDecimal.ZERO);
            invoice.setDelieverTypeFullName("");
        } else {
            if (isCreditOrder) {
                invoice.setDelieverFeeType(3);
                invoice.setDelieverFeeAmount(BigDecimal.ZERO);
                invoice.setDelieverTypeFullName("免邮费");
            } else {
                if (selectdelieverTypeInfo == null) {
                    setDefaultDelieverType();
                }
                invoice.setDelieverFeeType(selectdelieverTypeInfo.delieverType);
                invoice.setDelieverFeeAmount(selectdelieverTypeInfo.fee);
                invoice.setDelieverTypeFullName(selectdelieverTypeInfo.feeDesc);
            }
        }

        invoice.setInvoiceType(selectedInvoiceType);
        invoice.InvoiceTitle = invoiceTitleEntity.invoiceTitle;

        // Uses the chosen content entry when the list has loaded and the index is in range;
        // otherwise a fixed default content text is sent.
        if (invoiceContentList != null && invoiceContentList.size() > selectedInvoiceContentIndex) {
            invoice.Type = invoiceContentList.get(selectedInvoiceContentIndex);
        } else {
            invoice.Type = "代订房费";
        }
        invoice.userType = selectedTitleType;
        invoice.ITIN = taxpayerNumTv.getText().toString().trim();

        // Only electronic submissions save phone and email to preferences, where
        // updateContactPhoneText and setDefalutEmail read them next time.
        if (selectedInvoiceType == INVOICE_ELECTRONIC) {
            invoice.phone = contactPhoneEt.getText().toString().trim();
            invoice.electronicInvoiceEmail = invoiceEmailEt.getText().toString().trim();

            //保存联系号码和邮箱，下次填写时默认带出
            saveMobileNo(contactPhoneEt.getText().toString().trim());
            saveEmail(invoiceEmailEt.getText().toString().trim());
        }

        if (selectedInvoiceType == INVOICE_PAPER || selectedInvoiceType == INVOICE_SPECIAL) {
            invoice.Receiver = invoiceAddressEntity.getName();
            // The phone comes from the displayed text, which includes any area code prefix added
            // by updateInvoiceAddressText. The street address joins area, content and door number
            // with no separator, so area A, content B and door C give ABC, while province and city
            // go into their own fields.
            invoice.phone = recipientPhoneTv.getText().toString().trim();
            invoice.Province = invoiceAddressEntity.getProvince();
            invoice.City = invoiceAddressEntity.getCity();

            StringBuilder addr = new StringBuilder();
            if (!StringUtils.isEmpty(invoiceAddressEntity.addressArea)) {
                addr.append(invoiceAddressEntity.addressArea);
            }
            addr.append(invoiceAddressEntity.getAddressContent());
            if (!StringUtils.isEmpty(invoiceAddressEntity.addressDoorNum)) {
                addr.append(invoiceAddressEntity.addressDoorNum);
            }
            invoice.Address = addr.toString();
        }

        if (selectedInvoiceType == INVOICE_SPECIAL) {
            invoice.setDedicatedInvoiceInfo(getDedicatedInvoiceInfo());
        }

        // An unchecked box sends a null remark, which showDataForSelectBack reads as unchecked
        // when the invoice comes back.
        if (!containInvoiceMarkCb.isChecked()) {
            invoice.invoiceRemark = null;
        } else {
            invoice.invoiceRemark = getInvoiceRemark();
        }

        // The fetched delivery list rides along with the invoice only once it has loaded; before
        // that any list already on the invoice is kept.
        if (delieverTypeInfos != null) {
            invoice.delieverTypeInfos = delieverTypeInfos;
        }

    }

    /**
     * Builds a one-item remark from the first reissue entity, so invoicesParams must hold at least
     * one entity when the remark box is checked.
     */
    private List<OrderInvoiceRemark> getInvoiceRemark() {
        List<OrderInvoiceRemark> invoiceRemarks = new ArrayList<>();
        OrderInvoiceRemark invoiceRemark = new OrderInvoiceRemark();
        ReissueInvoiceEntity reissueInvoiceEntity = invoicesParams.getReissueInvoiceEntities().get(0);
        invoiceRemark.setCheckInDate(reissueInvoiceEntity.getCheckInDate());
        invoiceRemark.setCheckOutDate(reissueInvoiceEntity.getCheckOutDate());
        invoiceRemark.setHotelName(reissueInvoiceEntity.getHotelName());
        invoiceRemark.setRoomNum(reissueInvoiceEntity.getRoomNum());
        invoiceRemarks.add(invoiceRemark);
        return invoiceRemarks;
    }

    /**
     * Maps the title's registration fields into the dedicated info item; showDataForSelectBack
     * does the reverse mapping, including registerAddress stored as sHotelAddress.
     */
    private DedicatedInvoiceItem getDedicatedInvoiceInfo() {
        DedicatedInvoiceItem dedicatedInvoiceItem = new DedicatedInvoiceItem();
        dedicatedInvoiceItem.taxPayerNum = invoiceTitleEntity.taxPayerNum;
        dedicatedInvoiceItem.sHotelAddress = invoiceTitleEntity.registerAddress;
        dedicatedInvoiceItem.registerPhoneNum = invoiceTitleEntity.registerPhoneNum;
        dedicatedInvoiceItem.taxRegisterBank = invoiceTitleEntity.registerBank;
        dedicatedInvoiceItem.registerBankNum = invoiceTitleEntity.registerBankNum;
        return dedicatedInvoiceItem;
    }

    /**
     * Checks stop at the first failure with a toast; electronic input fields also take focus and
     * bring up the keyboard. A title is required for every invoice type.
     */
    private boolean validateInvoiceData() {
        if (invoiceTitleEntity == null) {
            DialogUtils.showToast(this, getString(R.string.hotel_fillin_need_invoicetitle), true);
            return false;
        }
        if (selectedInvoiceType == INVOICE_ELECTRONIC) {
            String phone = contactPhoneEt.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                DialogUtils.showToast(this, getString(R.string.invoice_phone_toast), true);
                showInputKeyboard(contactPhoneEt);
                return false;
            }
            // The phone must be digits only: 13800001111 passes, while 010-1234 or a number with
            // spaces fails.
            if (!ElongValidator.checkStringWithRegex(phone, "^[0-9]+$")) {
                DialogUtils.showToast(this, getString(R.string.invoice_phone_toast), true);
                showInputKeyboard(contactPhoneEt);
                return false;
            }
            String email = invoiceEmailEt.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                DialogUtils.showToast(this, "请填写电子邮箱地址", true);
                showInputKeyboard(invoiceEmailEt);
                return false;
            }
            if (!ElongValidator.checkStringWithRegex(email, "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                DialogUtils.showToast(this, "请填写正确的电子邮箱地址", true);
                showInputKeyboard(invoiceEmailEt);
                return false;
            }
        }

        // Postal types need an address entity with a non-empty name, phone and address content;
        // province and city are not checked.
        if (selectedInvoiceType == INVOICE_PAPER || selectedInvoiceType == INVOICE_SPECIAL) {
            if (invoiceAddressEntity == null) {
                DialogUtils.showToast(this, getString(R.string.hotel_fillin_need_invoiceaddr), true);
                return false;
            }
            String deliveryAddr = invoiceAddressEntity.getAddressContent();
            String deliveryName = invoiceAddressEntity.getName();
            String deliverPhone = invoiceAddressEntity.getPhoneNumber();
            if (StringUtils.isEmpty(deliveryName)) {
                DialogUtils.showToast(this, "邮寄姓名不能为空", true);
                return false;
            }
            if (StringUtils.isEmpty(deliverPhone)) {
                DialogUtils.showToast(this, "邮寄电话号码不能为空", true);
                return false;
            }
            if (StringUtils.isEmpty(deliveryAddr)) {
                DialogUtils.showToast(this, "邮寄地址信息不能为空", true);
                return false;
            }
        }
        return true;
    }

    /**
     * Moves focus and the cursor to the end of the failing field, then asks MyElongUtils to show
     * the keyboard for it.
     */
    private void showInputKeyboard(EditText view) {
        view.requestFocus();
        view.setSelection(view.length());
        MyElongUtils.showInputKeyboard(this, view, 100);
    }

    /**
     * 去发票抬头编辑页面
     */
    private void gotoInvoiceTitlePage() {
        // Opens the shared info page in title-select mode for the current title type and flags
        // special invoices; the chosen title returns as JSON under result in onActivityResult.
        Intent intent = new Intent(this, MyElongGeneralInfoActivity.class);
        intent.putExtra("PageType", 1);
        intent.putExtra("SelectPage", true);
        intent.putExtra("InvoiceTitleType", selectedTitleType);
        if (selectedInvoiceType == INVOICE_SPECIAL) {
            intent.putExtra("IsSpecialInvoice", true);
        }
        startActivityForResult(intent, ACTIVITY_SELECT_TITLE);
    }

    /**
     * 修改邮寄地址
     */
    private void gotoInvoiceAddressPage() {
        // Opens the same page in address-select mode and passes the current address id when there
        // is one; the pick returns as JSON under invoiceAddresses.
        Intent intent = new Intent(this, MyElongGeneralInfoActivity.class);
        intent.putExtra("PageType", 2);
        intent.putExtra("SelectPage", true);
        if (invoiceAddressEntity != null) {
            intent.putExtra("AddressId", invoiceAddressEntity.getId());
        }
        startActivityForResult(intent, ACTIVITY_INVOICEADDRESS);
    }

    /**
     * 展示配送方式选择框
     */
    private void showDelieverTypeSelectWindow() {
        // The window and its listener are created once and reused; each show refreshes the window
        // with the current list and selected index.
        if (delieverTypeSelectWindow == null) {
            delieverTypeSelectWindow = new InvoiceDelieverTypeSelectWindow(this);
            delieverTypeSelectWindow.setOnSelectListener(new OnSelectListenerImpl());
        }
        delieverTypeSelectWindow.setData(delieverTypeInfos, selectedDelieverIndex);
        delieverTypeSelectWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Taps on disabled entries are ignored and leave the window open; an enabled pick updates both
     * the option and its index, closes the window and repaints the delivery text.
     */
    class OnSelectListenerImpl implements InvoiceDelieverTypeSelectAdapter.OnSelectListener {
        @Override
        public void onSelected(DelieverTypeInfo selectedEntity, int position) {
            if (selectedEntity.enabled) {
                selectdelieverTypeInfo = selectedEntity;
                selectedDelieverIndex = position;
                if (delieverTypeSelectWindow != null) {
                    delieverTypeSelectWindow.dismiss();
                }
                updateDelieverText();
            }
        }
    }

    /**
     * Every reply is parsed from its string content as a JSON object; a parse failure is logged
     * and the reply dropped. Replies accepted by the base class's checkNetworkResponse are routed
     * by the API value stored on the request option, and the two contentResource replies by the
     * tag set in requestTopTip and requestBottomTip.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result;
            try {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            if (checkNetworkResponse(result)) {
                MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
                switch (api) {
                    case contentResource:
                        String tag = (String) request.getRequestOption().getTag();
                        if ("top".equals(tag)) {
                            processTopTip(result);
                        } else if ("bottom".equals(tag)) {
                            processBottomTip(result);
                        }
                        break;
                    case getProperList:
                        prosseInvoiceContent(result);
                        break;
                    case queryInvoiceTitlesV2:
                        processDefaultTitle(result);
                        break;
                    case getDefaultGuestHistory:
                        processDefaultGuestHistory(result);
                        break;
                    case getDelieverTypeList:
                        processDelieverTypeList(result);
                    default:
                        break;
                }
            }
        }
    }

    private void processTopTip(JSONObject result) {
        if (result != null) {
            JSONArray jsonArray = result.getJSONArray("contentList");
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    String content = jsonObject.getString("content");
                    if (StringUtils.isNotEmpty(content)) {
                        content = content.replace("@_@","\n");
                        topTipTv.setText(content);
                        topTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        topTipLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Parsed like the top tip, but empty text leaves the bottom tip untouched instead of hiding
     * anything.
     */
    private void processBottomTip(JSONObject result) {
        if (result != null) {
            JSONArray jsonArray = result.getJSONArray("contentList");
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    String content = jsonObject.getString("content");
                    if (StringUtils.isNotEmpty(content)) {
                        content = content.replace("@_@","\n");
                        invoiceTipsTv.setText(content);
                    }
                }
            }
        }
    }

    /**
     * 默认发票抬头
     */
    private void processDefaultTitle(JSONObject result) {
        // Takes the first title in the reply or clears the title when the list is empty, so a type
        // with no saved default shows a blank title and blocks submission until one is picked.
        if (result != null) {
            QueryInvoiceTitleV2Resp resp = JSON.parseObject(result.toJSONString(), QueryInvoiceTitleV2Resp.class);
            if (resp != null && resp.list != null && resp.list.size() > 0) {
                invoiceTitleEntity = resp.list.get(0);
            } else {
                invoiceTitleEntity = null;
            }
            updateInvoiceTitleText();
        }
    }

    /**
     * 解析默认的收件人地址
     */
    private void processDefaultGuestHistory(JSONObject result) {
        // Reads defaultAddress from the reply and repaints the address block, but only when no
        // address is set yet.
        if (result != null) {
            JSONObject defaultAddress = result.getJSONObject("defaultAddress");
            if (defaultAddress != null && invoiceAddressEntity == null) {
                invoiceAddressEntity = JSONObject.toJavaObject(defaultAddress, MyElongInvoiceAddressEntity.class);
                updateInvoiceAddressText();
            }
        }
    }

    /**
     * 解析配送方式列表
     */
    private void processDelieverTypeList(JSONObject result) {
        // For non-credit orders it finds the index whose delieverType matches the current option,
        // or the server's defaultDelieverType when none is set. It falls back to index 0 and
        // replaces the option with that server entry; for example, current type 1 and list types
        // 2, 1 give index 1. The row is locked when only one option exists, and any exception here
        // is logged rather than thrown.
        try {
            if (result != null) {
                GetDelieverTypeListResp resp = JSONObject.parseObject(result.toJSONString(), GetDelieverTypeListResp.class);
                delieverTypeInfos = resp.delieverTypeInfos;
                if (!isCreditOrder && delieverTypeInfos != null && delieverTypeInfos.size() > 0) {
                    for (int i = 0; i < delieverTypeInfos.size(); i++) {
                        if (selectdelieverTypeInfo == null) {
                            if (resp.defaultDelieverType == delieverTypeInfos.get(i).delieverType) {
                                selectedDelieverIndex = i;
                                break;
                            }
                        } else {
                            if (selectdelieverTypeInfo.delieverType == delieverTypeInfos.get(i).delieverType) {
                                selectedDelieverIndex = i;
                                break;
                            }
                        }
                    }
                    if (selectedDelieverIndex < 0) {
                        selectedDelieverIndex = 0;
                    }
                    if (selectedDelieverIndex < delieverTypeInfos.size()) {
                        selectdelieverTypeInfo = delieverTypeInfos.get(selectedDelieverIndex);
                    }
                    updateDelieverText();
                    if (delieverTypeInfos.size() == 1) {
                        delieverTypeLayout.setEnabled(false);
                        delieverTypeArrowView.setVisibility(View.GONE);
                    } else {
                        delieverTypeLayout.setEnabled(true);
                        delieverTypeArrowView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }

    }


    /**
     * 配送方式
     */
    private void updateDelieverText() {
        // Credit orders always show the free-postage suffix. Other orders show the option's fee
        // description in parentheses after the fixed label, for example feeDesc 10元邮费 gives
        // 普通快递（10元邮费）. The label is blank when there is no description.
        if (isCreditOrder) {
            delieverTypeTv.setText(formatRichText("普通快递","（免邮费）"));
        } else {
            if (selectdelieverTypeInfo != null && !StringUtils.isEmpty(selectdelieverTypeInfo.feeDesc)) {
                delieverTypeTv.setText(formatRichText("普通快递","（" + selectdelieverTypeInfo.feeDesc + "）"));
            } else {
                delieverTypeTv.setText("");
            }
        }
    }

    /**
     * 发票内容
     */
    private void updateInvoiceContentText() {
        // Shows the selected content only when the list has loaded and the index is in range, so
        // it stays blank until prosseInvoiceContent runs.
        if (invoiceContentList != null && invoiceContentList.size() > selectedInvoiceContentIndex) {
            invoiceContentTv.setText(invoiceContentList.get(selectedInvoiceContentIndex));
        } else {
            invoiceContentTv.setText("");
        }
    }

    /**
     * 配送地址
     */
    private void updateInvoiceAddressText() {
        // The name is shortened by trimAddressText. The phone is prefixed with the area code when
        // one is set, so area code 010 and phone 12345678 show 01012345678. The full address joins
        // province, city, area, content and door number without separators.
        if (invoiceAddressEntity != null) {
            if (StringUtils.isNotEmpty(invoiceAddressEntity.getName())) {
                addresseeTv.setText(trimAddressText(invoiceAddressEntity.getName()));
            } else {
                addresseeTv.setText("");
            }
            String phone = invoiceAddressEntity.getPhoneNumber();
            if (StringUtils.isNotEmpty(phone)) {
                if (!StringUtils.isEmpty(invoiceAddressEntity.getAreaCode())) {
                    phone = invoiceAddressEntity.getAreaCode() + phone;
                }
                recipientPhoneTv.setText(phone);
            } else {
                recipientPhoneTv.setText("");
            }
            StringBuilder buf = new StringBuilder();
            if (StringUtils.isNotEmpty(invoiceAddressEntity.getProvince())) {
                buf.append(invoiceAddressEntity.getProvince());
            }
            if (StringUtils.isNotEmpty(invoiceAddressEntity.getCity())) {
                buf.append(invoiceAddressEntity.getCity());
            }
            if (StringUtils.isNotEmpty(invoiceAddressEntity.addressArea)) {
                buf.append(invoiceAddressEntity.addressArea);
            }
            if (StringUtils.isNotEmpty(invoiceAddressEntity.getAddressContent())) {
                buf.append(invoiceAddressEntity.getAddressContent());
            }
            if (StringUtils.isNotEmpty(invoiceAddressEntity.addressDoorNum)) {
                buf.append(invoiceAddressEntity.addressDoorNum);
            }
            if (StringUtils.isNotEmpty(buf.toString())) {
                mailAddressTv.setText(buf);
            } else {
                mailAddressTv.setText("");
            }
            // The name and phone line shows only when name, phone and address content are all
            // present, the same three fields validateInvoiceData requires.
            if (StringUtils.isNotEmpty(invoiceAddressEntity.getPhoneNumber()) && StringUtils.isNotEmpty(invoiceAddressEntity.getAddressContent()) && StringUtils.isNotEmpty(invoiceAddressEntity.getName())) {
                mailNameAndPhoneLayout.setVisibility(View.VISIBLE);
            } else {
                mailNameAndPhoneLayout.setVisibility(View.GONE);
            }
        } else {
            mailNameAndPhoneLayout.setVisibility(View.GONE);
            addresseeTv.setText("");
            recipientPhoneTv.setText("");
            mailAddressTv.setText("");
        }
    }

    /**
     * Names whose trimmed length is under 5 are returned as given, untrimmed; longer ones become
     * the first four trimmed characters plus an ellipsis, so abcdef gives abcd...
     */
    private String trimAddressText(String addressee) {
        if (StringUtils.isEmpty(addressee) || addressee.trim().length() < 5) {
            return addressee;
        } else {
            return addressee.trim().substring(0, 4) + "...";
        }
    }

    /**
     * 发票抬头
     */
    private void updateInvoiceTitleText() {
        // Repaints the title, then the tax and registration fields from the same entity, or blanks
        // them all when there is no title.
        if (invoiceTitleEntity != null) {
            invoiceTitleTv.setText(invoiceTitleEntity.invoiceTitle);
        } else {
            invoiceTitleTv.setText("");
        }
        updateSepcialInfoText();
    }

    private void updateSepcialInfoText() {
        if (invoiceTitleEntity != null) {
            taxpayerNumTv.setText(invoiceTitleEntity.taxPayerNum);
            registerAddrTv.setText(invoiceTitleEntity.registerAddress);
            registerBankNumTv.setText(invoiceTitleEntity.registerBankNum);
            registerBankTv.setText(invoiceTitleEntity.registerBank);
            registerPhoneTv.setText(invoiceTitleEntity.registerPhoneNum);
        } else {
            taxpayerNumTv.setText("");
            registerAddrTv.setText("");
            registerBankNumTv.setText("");
            registerBankTv.setText("");
            registerPhoneTv.setText("");
        }
    }


    /**
     * 联系电话和邮箱
     */
    private void updateShowStateByInvoiceType() {
        // Electronic shows phone and email and hides the postal block and delivery row; paper and
        // special show the postal block and delivery row. An unknown type, such as -1 when no slot
        // is visible, changes no visibility. The title-type row is refreshed in every case, which
        // also clears the title fields.
        switch (selectedInvoiceType) {
            case INVOICE_PAPER://纸质发票
                phoneAndEmailLayout.setVisibility(View.GONE);
                delieverInfoLayout.setVisibility(View.VISIBLE);
                showDelieverTypeView(true);
                break;
            case INVOICE_ELECTRONIC://电子发票
                phoneAndEmailLayout.setVisibility(View.VISIBLE);
                delieverInfoLayout.setVisibility(View.GONE);
                showDelieverTypeView(false);
                break;
            case INVOICE_SPECIAL://专票
                phoneAndEmailLayout.setVisibility(View.GONE);
                delieverInfoLayout.setVisibility(View.VISIBLE);
                showDelieverTypeView(true);
                break;
            default:
                break;
        }
        updateTitleTypeShowState();
    }

    /**
     * Prefers the phone saved on the last electronic submission, else the account phone, and puts
     * the cursor at the end.
     */
    private void updateContactPhoneText() {
        String localPhone = getMobileNo();
        if (!StringUtils.isEmpty(localPhone)) {
            contactPhoneEt.setText(localPhone);
        } else {
            contactPhoneEt.setText(User.getInstance().getPhoneNo());
        }
        contactPhoneEt.setSelection(contactPhoneEt.getText().length());
    }

    private void showDelieverTypeView(boolean isShow) {
        if (isShow) {
            delieverTypeLayout.setVisibility(View.VISIBLE);
            delieverTypeLine.setVisibility(View.VISIBLE);
        } else {
            delieverTypeLayout.setVisibility(View.GONE);
            delieverTypeLine.setVisibility(View.GONE);
        }
    }

    /**
     * 发票抬头类型
     */
    private void updateTitleTypeShowState() {
        // Title type can be chosen only for electronic and paper invoices; any other type hides
        // the row and forces company. The title text is then cleared, so callers must repaint it
        // afterwards or request a new default title.
        if (selectedInvoiceType == INVOICE_ELECTRONIC || selectedInvoiceType == INVOICE_PAPER) {
            titleTypeLayout.setVisibility(View.VISIBLE);
            titleTypeLine.setVisibility(View.VISIBLE);
        } else {
            titleTypeLayout.setVisibility(View.GONE);
            titleTypeLine.setVisibility(View.GONE);
            selectedTitleType = TITLE_TYPE_COMPANY;
        }
        resetTitleAndSpecialInfoText();
        updateTitleTypeSelectState();
    }

    private void resetTitleAndSpecialInfoText() {
        invoiceTitleTv.setText("");
        taxpayerNumTv.setText("");
        registerAddrTv.setText("");
        registerBankNumTv.setText("");
        registerBankTv.setText("");
        registerPhoneTv.setText("");
    }

    /**
     * The four registration rows appear only for special invoices; the taxpayer number row is
     * controlled by taxInfoLayout in updateTitleTypeSelectState.
     */
    private void updateCommonTaxpayerShowState() {
        if (selectedInvoiceType == INVOICE_SPECIAL) {
            registerAddrLayout.setVisibility(View.VISIBLE);
            registerPhoneLayout.setVisibility(View.VISIBLE);
            registerBankLayout.setVisibility(View.VISIBLE);
            registerBankNumLayout.setVisibility(View.VISIBLE);
        } else {
            registerAddrLayout.setVisibility(View.GONE);
            registerPhoneLayout.setVisibility(View.GONE);
            registerBankLayout.setVisibility(View.GONE);
            registerBankNumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Individual titles hide the tax block; company and government titles show it with different
     * hints for an empty taxpayer number. The keyboard is hidden on every call, then the
     * registration rows are updated for the invoice type.
     */
    private void updateTitleTypeSelectState() {
        resetTitleTypeSelectState();
        switch (selectedTitleType) {
            case TITLE_TYPE_INDIVIDUAL:
                titleTypeIndividualCb.setSelected(true);
                taxInfoLayout.setVisibility(View.GONE);
                break;
            case TITLE_TYPE_COMPANY:
                titleTypeCompanyCb.setSelected(true);
                taxInfoLayout.setVisibility(View.VISIBLE);
                taxpayerNumTv.setHint("暂无");
                break;
            case TITLE_TYPE_GOVERNMENT:
                titleTypeGovernmentCb.setSelected(true);
                taxInfoLayout.setVisibility(View.VISIBLE);
                taxpayerNumTv.setHint("选填（可去抬头编辑页面补充）");
                break;
            default:
                break;
        }
        MyElongUtils.hideSoftKeyboard(this);
        updateCommonTaxpayerShowState();
    }

    private void resetTitleTypeSelectState() {
        titleTypeIndividualCb.setSelected(false);
        titleTypeCompanyCb.setSelected(false);
        titleTypeGovernmentCb.setSelected(false);
    }

    private void resetInvoiceTypeSelectState() {
        invoiceTypeOneTv.setSelected(false);
        invoiceTypeTwoTv.setSelected(false);
        invoiceTypeThreeTv.setSelected(false);
    }

    /**
     * Appends the type text and the amount text, each in its own grey foreground span; an empty
     * part is skipped, so two empty inputs give an empty builder.
     */
    private SpannableStringBuilder formatRichText(String typeStr, String amountStr) {
        SpannableStringBuilder ssbReply = new SpannableStringBuilder("");
        if (!StringUtils.isEmpty(typeStr)) {
            SpannableString typeSpannableStr = new SpannableString(typeStr);
            typeSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, typeSpannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbReply.append(typeSpannableStr);
        }
        if (!StringUtils.isEmpty(amountStr)) {
            SpannableString amountSpannableStr = new SpannableString(amountStr);
            amountSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, amountSpannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbReply.append(amountSpannableStr);
        }
        return ssbReply;
    }

    /**
     * 处理发票内容信息
     */
    private void prosseInvoiceContent(JSONObject result) {
        // Reads propretyList as strings and wraps them in the adapter used by the content popup.
        // It preselects the entry equal to the restored content; without a match the index stays
        // as it was, 0 by default. A missing or empty list leaves the adapter and text unchanged.
        if (result != null) {
            JSONArray contentList = result.getJSONArray("propretyList");
            if (contentList != null && contentList.size() > 0) {
                invoiceContentList = JSONObject.parseArray(contentList.toJSONString(), String.class);
                if (invoiceContentList != null) {
                    invoiceContentAdapter = new ArrayAdapter<String>(this,
                            R.layout.checklist_item, R.id.checklist_item_text,
                            invoiceContentList);
                    int total = invoiceContentList.size();
                    if (StringUtils.isNotEmpty(takedContent)) {
                        for (int i = 0; i < total; i++) {
                            if (takedContent.equals(invoiceContentList.get(i))) {
                                selectedInvoiceContentIndex = i;
                                break;
                            }
                        }
                    }
                }
                updateInvoiceContentText();
            }
        }
    }

    /**
     * The popup returns the picked row in values[0]; a value that cannot be converted selects
     * index 0.
     */
    @Override
    public void onValueSelected(int id, Object... values) {
        switch (id) {
            case SELECTOR_INVOICE_CONTENT:
                selectedInvoiceContentIndex = MyElongUtils.convertToInt(values[0], 0);
                updateInvoiceContentText();
                break;
            default:
                break;
        }
    }


    /**
     * Only RESULT_OK results are used. A returned title replaces the current one even when parsing
     * yields null, while a returned address replaces it only when it parses. The add-address code
     * reloads the default address when no data comes back, which takes effect only if the current
     * address is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_SELECT_TITLE:
                    String jsonStr = data.getStringExtra("result");
                    invoiceTitleEntity = JSONObject.parseObject(jsonStr, QueryInvoiceTitleV2.class);
                    updateInvoiceTitleText();
                    break;
                case ACTIVITY_INVOICEADDRESS:
                    String addressJsonStr = data.getStringExtra("invoiceAddresses");
                    MyElongInvoiceAddressEntity addressEntity = JSONObject.parseObject(addressJsonStr, MyElongInvoiceAddressEntity.class);
                    if (addressEntity != null) {
                        invoiceAddressEntity = addressEntity;
                        updateInvoiceAddressText();
                    }
                    break;
                case ACTIVITY_ADDINVOICEADDRESS:
                    if (data != null) {
                        String addressDesc = data.getStringExtra("invoiceAddresses");
                        invoiceAddressEntity = JSONObject.parseObject(addressDesc, MyElongInvoiceAddressEntity.class);
                        updateInvoiceAddressText();
                    } else {
                        requestDefaultAddress();
                    }

                default:
                    break;
            }
        }
    }

    /**
     * 保存上一次填写的电子发票邮寄电话
     */
    private void saveMobileNo(String mobileNo) {
        // Stored in the default shared preferences under invoice.fillin.phone and written in the
        // background by apply; getMobileNo reads the same key and returns null when nothing was
        // saved.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("invoice.fillin.phone", mobileNo);
        editor.apply();
    }

    private String getMobileNo() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("invoice.fillin.phone", null);
    }

    /**
     * 保存电子发票邮箱
     */
    private void saveEmail(String email) {
        // Stored under invoice.fillin.email in the default shared preferences; readEmail returns
        // null until the first electronic submission saves a value.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("invoice.fillin.email", email);
        editor.apply();
    }

    private String readEmail() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("invoice.fillin.email", null);
    }

}
