/*
 * Collects and submits an invoice request for one or more orders: it either issues new invoices
 * from ReissueInvoicesParams or edits an existing IssueInvoice. initData turns the intent extras
 * into a DoReissueInvoicesReq, sets up the type buttons and sends requests. Their JSON replies
 * come back through onTaskPost, keyed by the MyElongAPI value, and fill in the content, delivery,
 * address, title and tips. Clicks change selectedInvoiceType, selectedTitleType and the delivery
 * choice, which decide what is shown and whether postage is payable. Submit validates, copies the
 * choices into every IssueInvoice and sends the request; on success it either starts postage
 * payment or opens an invoice page and finishes.
 */
package com.velralio.myelong.activity.invoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.velralio.myelong.entity.InvoiceRemark;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.IssueInvoice;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.OrderInfo;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;
import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.entity.ReissueInvoicesParams;
import com.velralio.myelong.entity.request.DoReissueInvoicesReq;
import com.velralio.myelong.entity.response.GetDelieverTypeListResp;
import com.velralio.myelong.entity.response.GetPayTokenResp;
import com.velralio.myelong.entity.response.QueryInvoiceTitleV2Resp;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.ui.AndroidLWavesTextView;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.InvoiceDelieverTypeSelectWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongPayTokenUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个人中心-发票填写
 *
 */
public class InvoiceFillinActivity extends BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener {

    /**
     * Arrow beside the delivery choice. It is hidden together with disabling delieverTypeLayout
     * whenever the delivery method cannot be changed (merged, credit-order or single-option
     * cases).
     */
    @Bind(R.id.iv_invoice_deliever_type)
    View delieverTypeArrowView;
    @Bind(R.id.tv_invoice_tips)
    TextView invoiceTipsTv;
    @Bind(R.id.tv_top_tip)
    TextView topTipTv;
    @Bind(R.id.ll_top_tip)
    LinearLayout topTipLayout;
    @Bind(R.id.tv_invoice_type_one)
    TextView invoiceTypeOneTv;
    @Bind(R.id.tv_invoice_amount)
    TextView invoiceAmountTv;
    @Bind(R.id.tv_invoice_type_two)
    TextView invoiceTypeTwoTv;
    @Bind(R.id.tv_invoice_type_three)
    TextView invoiceTypeThreeTv;
    @Bind(R.id.tv_invoice_title)
    TextView invoiceTitleTv;
    @Bind(R.id.tv_invoice_content)
    TextView invoiceContentTv;
    @Bind(R.id.tv_invoice_deliever_type)
    TextView delieverTypeTv;
    /**
     * Divider under the delivery row. showDelieverTypeView always toggles it together with
     * delieverTypeLayout.
     */
    @Bind(R.id.v_invoice_deliever_type)
    View delieverTypeLine;
    @Bind(R.id.ll_invoice_deliever_type)
    LinearLayout delieverTypeLayout;
    @Bind(R.id.tv_receiver_name)
    TextView addresseeTv;
    @Bind(R.id.tv_receiver_phone)
    TextView recipientPhoneTv;
    @Bind(R.id.tv_mail_address)
    TextView mailAddressTv;
    @Bind(R.id.ll_deliever_name_and_phone)
    LinearLayout mailNameAndPhoneLayout;
    @Bind(R.id.etwd_invoice_contact_phone)
    EditTextWithDel contactPhoneEt;
    @Bind(R.id.etwd_invoice_email)
    EditTextWithDel invoiceEmailEt;
    /**
     * The three title-type controls are plain TextViews. Their checked look comes from
     * setSelected, driven by updateTitleTypeSelectState and cleared by resetTitleTypeSelectState.
     */
    @Bind(R.id.ctv_title_type_company)
    TextView titleTypeCompanyCb;
    @Bind(R.id.ctv_title_type_individual)
    TextView titleTypeIndividualCb;
    @Bind(R.id.ctv_title_type_government)
    TextView titleTypeGovernmentCb;
    /**
     * Toggled by hand in onViewClick. When it is unchecked at submit time, every invoice's remark
     * list is replaced with an empty list.
     */
    @Bind(R.id.ctv_invoice_contain_remark)
    CheckedTextView containInvoiceMarkCb;
    /**
     * Shown instead of payLayout when no postage is payable. updatePostageShowState switches
     * between the two based on isContinuePay.
     */
    @Bind(R.id.tv_invoice_submit)
    AndroidLWavesTextView submitBtn;
    @Bind(R.id.rl_pay)
    RelativeLayout payLayout;
    /**
     * Displays the selected delivery fee, formatted by MyElongUtils.formatAmountStr, inside
     * payLayout.
     */
    @Bind(R.id.tv_rmb_price)
    TextView postageTv;
    /**
     * Besides displaying the taxpayer number, its trimmed text is read back at submit time as each
     * invoice's ITIN. Clearing it therefore changes what is sent.
     */
    @Bind(R.id.tv_taxpayer_number)
    TextView taxpayerNumTv;
    @Bind(R.id.ll_electronic_phone_email)
    LinearLayout phoneAndEmailLayout;
    @Bind(R.id.ll_register_addr)
    LinearLayout registerAddrLayout;
    @Bind(R.id.tv_register_addr)
    TextView registerAddrTv;
    @Bind(R.id.ll_register_phone)
    LinearLayout registerPhoneLayout;
    @Bind(R.id.tv_register_phone)
    TextView registerPhoneTv;
    @Bind(R.id.ll_register_bank_num)
    LinearLayout registerBankNumLayout;
    @Bind(R.id.tv_register_bank_num)
    TextView registerBankNumTv;
    @Bind(R.id.ll_register_bank)
    LinearLayout registerBankLayout;
    @Bind(R.id.tv_register_bank)
    TextView registerBankTv;
    @Bind(R.id.ll_tax_info)
    LinearLayout taxInfoLayout;
    @Bind(R.id.ll_invoice_title_type)
    LinearLayout titleTypeLayout;
    @Bind(R.id.v_title_type_bottom_line)
    View titleTypeLine;
    @Bind(R.id.ll_deliever_info)
    LinearLayout delieverInfoLayout;

    /**
     * Op type written into the request for a new issue. OPTION_EDIT marks an edit, and several
     * display rules branch on it through getOpType.
     */
    private final int OPTION_ADD = 0; // 添加

    private final int OPTION_EDIT = 1; // 编辑

    /**
     * Title type codes. They are sent as invoiceTitleType when querying titles and stored as
     * userType on each invoice; 0 from an edited record means none was set.
     */
    private final int TITLE_TYPE_INDIVIDUAL = 1;// 个人抬头

    private final int TITLE_TYPE_COMPANY = 2;// 公司抬头

    private final int TITLE_TYPE_GOVERNMENT = 3;// 政府机关

    /**
     * Invoice kind codes. They are compared with InvoiceType.getInvoiceType, with the type-button
     * tags and with the edited record's getInvoiceMold, so the values must match the server's.
     */
    private final int INVOICE_PAPER = 0;

    private final int INVOICE_ELECTRONIC = 1;

    private final int INVOICE_SPECIAL = 2;

    /**
     * Id handed to the single-choice popup and matched in onValueSelected to recognise the invoice
     * content choice.
     */
    private final int SELECTOR_INVOICE_CONTENT = 1;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell title, address,
     * added-address and payment results apart.
     */
    private final int ACTIVITY_SELECT_TITLE = 1;

    private final int ACTIVITY_INVOICEADDRESS = 2;

    private final int ACTIVITY_ADDINVOICEADDRESS = 4;

    /**
     * Passed as the request code to MyElongPayTokenUtil.startPayment. Whether the payment returns
     * OK or cancelled, the result under this code sends the user to the details page and finishes.
     */
    private final int ACTIVITY_GOTO_PAY = 5;

    /**
     * Request body built in getIntentParams and later filled by setDoReissueInvoicesRequestData.
     * Almost every update method reads its merge flag, op type or invoice list, so it must exist
     * before initData continues past getIntentParams.
     */
    private DoReissueInvoicesReq doReissueInvoicesReq;

    /**
     * 原始发票类型
     */
    private int originalInvoiceType = INVOICE_ELECTRONIC;

    /**
     * Current title. Null means none is chosen, and validation then stops submission. It is
     * replaced by a default-title reply, by the title page result or, when editing, by the record.
     */
    private QueryInvoiceTitleV2 invoiceTitleEntity;

    /**
     * Delivery address. A default-address reply only fills it while it is still null, so an
     * address from the record or the address page is not overwritten.
     */
    private MyElongInvoiceAddressEntity invoiceAddressEntity;

    /**
     * Content choices from the getProperList reply. Until that reply arrives the content text
     * stays empty and submission falls back to the fixed content string.
     */
    private List<String> invoiceContentList;

    /**
     * Options from the delivery-type reply. The selection window only opens when there are more
     * than one.
     */
    private List<DelieverTypeInfo> delieverTypeInfos;

    /**
     * 可以修改成的发票类型
     */
    private List<InvoiceType> invoiceTypeList;

    /**
     * 发票内容list 选中的index
     */
    private int selectedInvoiceContentIndex = 0;

    /**
     * 配送信息选中的地址Index
     */
    private int selectedDelieverIndex = -1;

    /**
     * Email from the edited record. It is the first source setDefaultEmail tries, ahead of the
     * saved and profile emails.
     */
    private String postEmail;

    /**
     * Built only once content choices arrive. Until then a tap on the content row does nothing.
     */
    private ArrayAdapter invoiceContentAdapter;

    private InvoiceDelieverTypeSelectWindow delieverTypeSelectWindow;

    /**
     * Starts as electronic. It is overwritten by the record's kind when editing, by the only
     * allowed kind when a new issue has exactly one, and by the fallback in
     * updateInvoiceTypeSelectState.
     */
    private int selectedInvoiceType = INVOICE_ELECTRONIC;// 初始化发票类型选择发票内容

    private int selectedTitleType = TITLE_TYPE_COMPANY;// 初始化发票抬头类型

    /**
     * Chosen delivery option. It is preset by setDefaultDelieverType, adjusted from an edited
     * record, and then replaced by the matching server entry or a user pick.
     */
    private DelieverTypeInfo selectdelieverTypeInfo;

    /**
     * 是否可以直接跳转支付发票邮费
     */
    private boolean isContinuePay;

    /**
     * 是否是用信用卡预订的酒店
     */
    private boolean isCreditOrderInvoice;

    /**
     * 需要支付的订单id
     */
    private String orderIdForPay = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fill_invoice);
        setHeader(R.string.invoice_fill_header);
    }

    @Override
    protected void initViewByLocalData() {
        // Runs the base setup first so bound views exist before initData writes to them.
        super.initViewByLocalData();
        initData();
    }

    private void initData() {
        // Must come before getIntentParams, because editing a paper or special invoice overwrites
        // this preset's fee and type with the record's values.
        setDefaultDelieverType();
        getIntentParams();
        // Needs invoiceTypeList from the intent. It also sets the button tags that
        // updateInvoiceTypeSelectState reads inside attachDataToView, so the order of these two
        // calls matters.
        setInvoiceTypeShowAmount();
        attachDataToView();

        requestInvoiceContent();

        // A merged request gets no delivery list; updateDelieverText shows the free merged-postage
        // text and locks the row instead.
        if (!doReissueInvoicesReq.isMergeFlag()) {// 非合并开票才加载配送方式
            requestDelieverType();
        } else {
            updateDelieverText();
        }

        requestTopTip();
        requestBottomTip();
    }

    /**
     * Preset used until the delivery list arrives, and again at submit if the selection is null.
     * Type 1 is the one updatePayState treats as payable, here with fee 10.
     */
    private void setDefaultDelieverType() {
        selectdelieverTypeInfo = new DelieverTypeInfo();
        selectdelieverTypeInfo.delieverType = 1;
        selectdelieverTypeInfo.fee = new BigDecimal(10);
        selectdelieverTypeInfo.feeDesc = "10元邮费";
    }

    private void attachDataToView() {
        // 加载发票类型选择
        updateInvoiceTypeSelectState();
        updateInvoiceContentText();
        updateDelieverText();
        updateInvoiceAddressText();
        updateInvoiceTitleText();
    }

    /**
     * Source page name from the intent. The value "InvoiceDetail" stops gotoInvoiceDetailsPage
     * from opening another details screen.
     */
    private String fromPage = "";

    /**
     * Each extra may arrive as a Serializable object or as a JSON string, which fastjson parses
     * into the entity. A record means edit and takes priority over reissue params; with neither,
     * the amount text is set blank.
     */
    private void getIntentParams() {
        Intent intent = this.getIntent();
        fromPage = intent.getStringExtra("fromPage");
        Serializable reissueIvoiceObj = intent.getSerializableExtra("ReissueInvoicesParams");
        ReissueInvoicesParams reissueInvoicesParams = null;
        if (reissueIvoiceObj instanceof ReissueInvoicesParams) {
            reissueInvoicesParams = (ReissueInvoicesParams) reissueIvoiceObj;
        }
        else if (reissueIvoiceObj instanceof String) {
            String reissueObj = (String) reissueIvoiceObj;
            reissueInvoicesParams = JSONObject.parseObject(reissueObj, ReissueInvoicesParams.class);
        }

        Serializable invoiceRecordObj = intent.getSerializableExtra("InvoiceRecord");
        IssueInvoice invoiceRecord = null;
        if (invoiceRecordObj instanceof IssueInvoice) {
            invoiceRecord = (IssueInvoice) invoiceRecordObj;
        }
        else if (invoiceRecordObj instanceof String) {
            String recordObj = (String) invoiceRecordObj;
            invoiceRecord = JSONObject.parseObject(recordObj, IssueInvoice.class);
        }
        doReissueInvoicesReq = new DoReissueInvoicesReq();

        String invoiceAmount = "";
        String amountStr = null;
        if (invoiceRecord != null) {// 编辑
            setInvoiceParamsForEdit(invoiceRecord);
            // The amount is rounded to two places with half-up before formatting, e.g. 99.995
            // becomes 100.00 and 12.344 becomes 12.34.
            amountStr = MyElongUtils.getPriceString(this, invoiceRecord.getInvoiceMoney()
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            invoiceAmount = "发票总额：" + amountStr;
        }
        else if (reissueInvoicesParams != null) {// 重开发票
            // The params go in first because requestDefaultTitle reads selectedInvoiceType, which
            // setInvoiceParams may set when only one kind is allowed.
            setInvoiceParams(reissueInvoicesParams);
            setDefaultEmail();
            requestDefaultAddress();
            requestDefaultTitle();
            updateContactPhoneText();
            amountStr = MyElongUtils.getPriceString(this, reissueInvoicesParams.getInvoiceMoney()
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            invoiceAmount = "发票总额：" + amountStr;
        }
        invoiceAmountTv.setText(invoiceAmount);
    }

    /**
     * 恢复上一次发票填写 本地化
     */
    private void setInvoiceParamsForEdit(IssueInvoice invoiceRecord) {
        // Copies the record's merge flag, payability and allowed kinds, and marks the request as
        // an edit so display rules that test OPTION_EDIT apply.
        doReissueInvoicesReq.setMergeFlag(invoiceRecord.isMergeInvoice());
        isContinuePay = invoiceRecord.isAbleContinueToPay();
        // The card number is turned into text by string concatenation, so a number 0 is sent as
        // "0".
        doReissueInvoicesReq.setCardNo(User.getInstance().getCardNo() + "");
        doReissueInvoicesReq.setOpType(OPTION_EDIT);
        invoiceTypeList = invoiceRecord.getCanChangeType();
        isCreditOrderInvoice = isCreditOrderInvoice(invoiceRecord);
        selectedInvoiceType = invoiceRecord.getInvoiceMold();
        originalInvoiceType = selectedInvoiceType;
        // For electronic invoices only the contact phone and email come from the record, and a
        // default address is requested. For paper and special invoices the address is rebuilt from
        // the record's delivery fields with an empty area code, so the phone is shown without a
        // prefix.
        if (selectedInvoiceType == INVOICE_ELECTRONIC) {// 电子发票
            // 加载上次保存的地址
            requestDefaultAddress();

            contactPhoneEt.setText(invoiceRecord.getDeliveryPhone());
            postEmail = invoiceRecord.postEmail;
        }
        else {
            invoiceAddressEntity = new MyElongInvoiceAddressEntity();
            invoiceAddressEntity.setAddressContent(invoiceRecord.getDeliveryAddr());
            invoiceAddressEntity.setCity(invoiceRecord.getDeliveryCity());
            invoiceAddressEntity.setName(invoiceRecord.getDeliveryName());
            invoiceAddressEntity.setPhoneNumber(invoiceRecord.getDeliveryPhone());
            invoiceAddressEntity.setAreaCode("");
            invoiceAddressEntity.setProvince(invoiceRecord.getDeliveryProvince());
        }

        // 发票抬头
        invoiceTitleEntity = new QueryInvoiceTitleV2();
        invoiceTitleEntity.invoiceTitle = invoiceRecord.getInvoiceTitle();
        if (invoiceRecord.userType != 0) {
            selectedTitleType = invoiceRecord.userType;
            invoiceTitleEntity.invoiceTitleType = selectedTitleType;
        }
        if (!StringUtils.isEmpty(invoiceRecord.ITIN)) {
            taxpayerNumTv.setText(invoiceRecord.ITIN);
            invoiceTitleEntity.taxPayerNum = invoiceRecord.ITIN;
        }
        // For special invoices the dedicated info overrides taxPayerNum from ITIN. Note the
        // register address comes from sHotelAddress, mirroring the mapping in
        // getDedicatedInvoiceInfo.
        if (selectedInvoiceType == INVOICE_SPECIAL
                && invoiceRecord.getDedicatedInvoiceInfo() != null) {
            invoiceTitleEntity.taxPayerNum = invoiceRecord.getDedicatedInvoiceInfo().taxPayerNum;
            invoiceTitleEntity.registerAddress = invoiceRecord.getDedicatedInvoiceInfo().sHotelAddress;
            invoiceTitleEntity.registerPhoneNum = invoiceRecord.getDedicatedInvoiceInfo().registerPhoneNum;
            invoiceTitleEntity.registerBankNum = invoiceRecord.getDedicatedInvoiceInfo().registerBankNum;
            invoiceTitleEntity.registerBank = invoiceRecord.getDedicatedInvoiceInfo().taxRegisterBank;
        }

        // 纸质和专票都有邮费
        if (selectedInvoiceType == INVOICE_PAPER || selectedInvoiceType == INVOICE_SPECIAL) {
            selectdelieverTypeInfo.fee = invoiceRecord.getDelieverFeeAmount();
            selectdelieverTypeInfo.delieverType = invoiceRecord.getDelieverFeeType();
        }

        containInvoiceMarkCb.setChecked(invoiceRecord.isInvoiceHoldRemark());

        // The edited record itself becomes the only request entry, so submit writes the new
        // choices straight onto that object.
        List<IssueInvoice> issueInvoiceList = new ArrayList<IssueInvoice>();
        issueInvoiceList.add(invoiceRecord);
        doReissueInvoicesReq.setInvoiceList(issueInvoiceList);
        if (selectedInvoiceType == INVOICE_ELECTRONIC) {
            contactPhoneEt.setText(invoiceRecord.getDeliveryPhone());
            contactPhoneEt.setSelection(contactPhoneEt.getText().length());
            setDefaultEmail();
        }
    }

    /**
     * Returns false for a null record or order list. Otherwise it is true unless some order's
     * paymentFlowType differs from 1, so an empty order list yields true.
     */
    private boolean isCreditOrderInvoice(IssueInvoice invoiceRecord) {
        if (invoiceRecord != null && invoiceRecord.getOrderList() != null) {
            boolean isCredit = true;
            int size = invoiceRecord.getOrderList().size();
            for (int i = 0; i < size; i++) {
                OrderInfo orderInfo = invoiceRecord.getOrderList().get(i);
                if (orderInfo.paymentFlowType != 1) {
                    isCredit = false;
                    break;
                }
            }
            return isCredit;
        }
        else {
            return false;
        }
    }

    /**
     * Same rule as the record overload, applied to reissue entities: null gives false, an empty
     * list gives true, and any entity whose flow type is not 1 gives false.
     */
    private boolean isCreditOrderInvoice(ReissueInvoicesParams reissueInvoicesParams) {
        if (reissueInvoicesParams != null && reissueInvoicesParams.getReissueInvoiceEntities() != null) {
            boolean isCredit = true;
            int size = reissueInvoicesParams.getReissueInvoiceEntities().size();
            for (int i = 0; i < size; i++) {
                ReissueInvoiceEntity reissueInvoiceEntity = reissueInvoicesParams.getReissueInvoiceEntities()
                        .get(i);
                if (reissueInvoiceEntity.getPaymentFlowType() != 1) {
                    isCredit = false;
                    break;
                }
            }
            return isCredit;
        }
        else {
            return false;
        }
    }

    /**
     * Fills the email from the first non-empty source: the record's postEmail, the email saved by
     * saveEmail, then the user profile. It leaves the cursor at the end; with none it clears the
     * field.
     */
    private void setDefaultEmail() {
        if (!TextUtils.isEmpty(postEmail)) {
            invoiceEmailEt.setText(postEmail);
            invoiceEmailEt.setSelection(invoiceEmailEt.getText().length());
        }
        else if (!TextUtils.isEmpty(readEmail())) {
            invoiceEmailEt.setText(readEmail());
            invoiceEmailEt.setSelection(invoiceEmailEt.getText().length());
        } else if (!TextUtils.isEmpty(User.getInstance().getEmail())) {
            invoiceEmailEt.setText(User.getInstance().getEmail());
            invoiceEmailEt.setSelection(invoiceEmailEt.getText().length());
        }
        else {
            invoiceEmailEt.setText("");
        }
    }

    /**
     * 开发票封装请求参数 本地化
     */
    private void setInvoiceParams(ReissueInvoicesParams reissueInvoicesParams) {
        // Builds the request for a new issue. A merged request gets one IssueInvoice holding every
        // order and remark; otherwise each entity becomes its own IssueInvoice with one order. For
        // example three entities give either one invoice with three orders or three invoices.
        doReissueInvoicesReq.setMergeFlag(reissueInvoicesParams.isMergeFlag());
        doReissueInvoicesReq.setCardNo(User.getInstance().getCardNo() + "");
        doReissueInvoicesReq.setOpType(OPTION_ADD);
        isCreditOrderInvoice = isCreditOrderInvoice(reissueInvoicesParams);

        // 合并开票退化成 普通开票
        if (reissueInvoicesParams.getReissueInvoiceEntities().size() == 1) {
            doReissueInvoicesReq.setMergeFlag(false);
        }

        List<IssueInvoice> issueInvoiceList = new ArrayList<>();
        if (doReissueInvoicesReq.isMergeFlag()) {// 合并开发票操作 IssueInvoice为1条
            IssueInvoice issueInvoice = new IssueInvoice();
            // 联系人名称和联系电话 快递信息不记录
            issueInvoice.setInvoiceId("");
            issueInvoice.setDeliveryName("");
            issueInvoice.setDeliveryAddr("");
            issueInvoice.setDeliveryPhone("");

            issueInvoice.setInvoiceTitle("");
            issueInvoice.setInvoiceMoney(reissueInvoicesParams.getInvoiceMoney());

            // 设置合并发票类型
            issueInvoice.setInvoiceClass(1);

            List<OrderInfo> orderInfos = new ArrayList<>();
            List<InvoiceRemark> invoiceRemarks = new ArrayList<>();
            int remarksSize = reissueInvoicesParams.getReissueInvoiceEntities().size();
            for (int i = 0; i < remarksSize; i++) {
                OrderInfo orderInfo = new OrderInfo();
                InvoiceRemark invoiceRemark = new InvoiceRemark();

                ReissueInvoiceEntity reissueInvoiceEntity = reissueInvoicesParams
                        .getReissueInvoiceEntities().get(i);
                invoiceRemark.setCheckInDate(reissueInvoiceEntity.getCheckInDate());
                invoiceRemark.setCheckOutDate(reissueInvoiceEntity.getCheckOutDate());
                invoiceRemark.setHotelName(reissueInvoiceEntity.getHotelName());
                invoiceRemark.setRoomNum(reissueInvoiceEntity.getRoomNum());
                orderInfo.orderId = reissueInvoiceEntity.getOrderNo();
                // In the merged branch each order's amount comes from getInvoiceMoney, while the
                // non-merged branch below uses getPayMoney.
                orderInfo.orderInvoiceMoney = reissueInvoiceEntity.getInvoiceMoney();

                orderInfos.add(orderInfo);
                invoiceRemarks.add(invoiceRemark);
                // Only the first entity's getInvoiceClass decides the allowed kinds. When it holds
                // exactly one kind, that kind is preselected.
                if (i == 0) {
                    invoiceTypeList = reissueInvoiceEntity.getInvoiceClass();
                    // 如果可选类型有且只有一个
                    if (reissueInvoiceEntity.getInvoiceClass() != null
                            && reissueInvoiceEntity.getInvoiceClass().size() == 1) {
                        selectedInvoiceType = reissueInvoiceEntity.getInvoiceClass().get(0)
                                .getInvoiceType();
                    }
                }
            }
            issueInvoice.setOrderList(orderInfos);
            issueInvoice.setInvoiceRemark(invoiceRemarks);
            issueInvoiceList.add(issueInvoice);
            doReissueInvoicesReq.setInvoiceList(issueInvoiceList);
        }
        else {// 非合并开发票 IssueInvoice为多条
            int len = reissueInvoicesParams.getReissueInvoiceEntities().size();
            for (int i = 0; i < len; i++) {
                ReissueInvoiceEntity reissueInvoiceEntity = reissueInvoicesParams
                        .getReissueInvoiceEntities().get(i);
                IssueInvoice issueInvoice = new IssueInvoice();
                issueInvoice.setDeliveryName("");
                issueInvoice.setDeliveryAddr("");
                issueInvoice.setDeliveryPhone("");
                issueInvoice.setInvoiceMoney(reissueInvoiceEntity.getInvoiceMoney());
                if (i == 0) {
                    invoiceTypeList = reissueInvoiceEntity.getInvoiceClass();
                    // 如果可选类型有且只有一个
                    if (reissueInvoiceEntity.getInvoiceClass() != null
                            && reissueInvoiceEntity.getInvoiceClass().size() == 1) {
                        selectedInvoiceType = reissueInvoiceEntity.getInvoiceClass().get(0)
                                .getInvoiceType();
                    }
                }

                List<OrderInfo> orderInfos = new ArrayList<>();
                List<InvoiceRemark> invoiceRemarks = new ArrayList<>();
                OrderInfo orderInfo = new OrderInfo();
                InvoiceRemark invoiceRemark = new InvoiceRemark();
                invoiceRemark.setCheckInDate(reissueInvoiceEntity.getCheckInDate());
                invoiceRemark.setCheckOutDate(reissueInvoiceEntity.getCheckOutDate());
                invoiceRemark.setHotelName(reissueInvoiceEntity.getHotelName());
                invoiceRemark.setRoomNum(reissueInvoiceEntity.getRoomNum());
                orderInfo.orderId = reissueInvoiceEntity.getOrderNo();
                orderInfo.orderInvoiceMoney = reissueInvoiceEntity.getPayMoney();
                orderInfos.add(orderInfo);
                invoiceRemarks.add(invoiceRemark);
                issueInvoice.setOrderList(orderInfos);
                issueInvoice.setInvoiceRemark(invoiceRemarks);
                issueInvoiceList.add(issueInvoice);
            }
            doReissueInvoicesReq.setInvoiceList(issueInvoiceList);
        }
    }

    /**
     * 设置发票类型按钮的数量和显示
     */
    private void setInvoiceTypeShowAmount() {
        // Shows one button per allowed kind and tags it with the kind code; unused buttons keep
        // tag -1. For example [paper, electronic] gives tags 0, 1, -1 with the third button GONE.
        // An empty list or more than three kinds hides every button.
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
     * Tags are reset to -1 before any size check, so updateInvoiceTypeSelectState can always cast
     * the tags to Integer, even when invoiceTypeList is null.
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
     * 查询发票内容
     */
    private void requestInvoiceContent() {
        // Asks getProperList for the "InvoiceContent" key; prosseInvoiceContent reads the reply's
        // propretyList.
        RequestOption req = new RequestOption();
        JSONObject params = new JSONObject();
        params.put("key", "InvoiceContent");
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.getProperList, StringResponse.class, false);
    }

    /**
     * 查询默认发票地址
     */
    private void requestDefaultAddress() {
        // Sends nothing when the user's card number is 0, so the address then stays as it is.
        JSONObject params = new JSONObject();
        if (User.getInstance().getCardNo() != 0) {
            params.put("CardNo", User.getInstance().getCardNo());
            params.put("type", 1);
            RequestOption req = new RequestOption();
            req.setJsonParam(params);
            requestHttp(req, MyElongAPI.getDefaultGuestHistory, StringResponse.class, false);
        }
    }

    /**
     * 加载 默认发票抬头信息
     */
    private void requestDefaultTitle() {
        // Queries the default title for the current title type. It adds the special-invoice flag
        // only for special invoices, and the reply replaces invoiceTitleEntity, or nulls it when
        // the list is empty.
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
     * 加载 配送方式
     */
    private void requestDelieverType() {
        // Card number and proxy flag are added only for a logged-in user; otherwise the body is an
        // empty JSON object.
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
     * 加载上头提示
     */
    public void requestTopTip() {
        // Both tip requests hit the same contentResource endpoint. Only the positionId and the
        // request tag differ, and onTaskPost uses that tag to route each reply.
        RequestOption req = new RequestOption();
        JSONObject contentResourceParams = new JSONObject();
        contentResourceParams.put("productLine", "Android");
        contentResourceParams.put("channel", "MyElong");
        contentResourceParams.put("page", "InvoiceFillingPage");
        contentResourceParams.put("positionId", "top");
        req.setJsonParam(contentResourceParams);
        req.setTag("top");
        requestHttp(req, MyElongAPI.contentResource, StringResponse.class, false);
    }

    /**
     * 加载底部提示
     */
    public void requestBottomTip() {
        RequestOption req = new RequestOption();
        JSONObject contentResourceParams = new JSONObject();
        contentResourceParams.put("productLine", "Android");
        contentResourceParams.put("channel", "MyElong");
        contentResourceParams.put("page", "InvoiceFillingPage");
        contentResourceParams.put("positionId", "bottom_plus");
        req.setJsonParam(contentResourceParams);
        req.setTag("bottom_plus");
        requestHttp(req, MyElongAPI.contentResource, StringResponse.class, false);
    }

    /**
     * 发送开发票请求
     */
    private void requestDoReissueInvoices() {
        // The request object itself is the body, so setDoReissueInvoicesRequestData must have
        // filled it first, as submitInvoice does.
        requestHttp(doReissueInvoicesReq, MyElongAPI.doReissueInvoices, StringResponse.class, true);
    }

    @OnClick({R.id.tv_invoice_type_one, R.id.tv_invoice_type_two, R.id.tv_invoice_type_three,
            R.id.ctv_title_type_company, R.id.ctv_title_type_individual,
            R.id.ctv_title_type_government, R.id.ll_invoice_title, R.id.ll_invoice_content,
            R.id.ll_invoice_deliever_type, R.id.ll_invoice_mail_address,
            R.id.ctv_invoice_contain_remark, R.id.tv_invoice_submit, R.id.tv_invoice_pay})
    public void onViewClick(View v) {
        // Clicks are dropped while the window is locked, before any state changes.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_invoice_type_one:
                // A changed kind refreshes the button states and requests a new default title,
                // because the title query depends on the special flag. Tapping the already
                // selected kind does nothing.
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
                // A changed title type refreshes the selection and re-queries the default title
                // for that type; an unchanged one is ignored.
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
            case R.id.ll_invoice_title:// 发票抬头
                gotoInvoiceTitlePage();
                break;
            // 选择发票内容
            case R.id.ll_invoice_content:
                if (invoiceContentAdapter != null) {
                    PopupWindowUtils.popupValueSingleCheckListAutoSelect(this, SELECTOR_INVOICE_CONTENT,
                            getString(R.string.invoice_content), invoiceContentAdapter,
                            selectedInvoiceContentIndex, this);
                }
                break;
            // 选择配送方式
            case R.id.ll_invoice_deliever_type:
                // With zero or one option there is nothing to choose. delieverTypeLayout is also
                // disabled in that case, so the click does not normally arrive.
                if (delieverTypeInfos != null && delieverTypeInfos.size() > 1) {
                    showDelieverTypeSelectWindow();
                }
                break;
            // 发票配送地址
            case R.id.ll_invoice_mail_address:
                gotoInvoiceAddressPage();
                break;
            case R.id.ctv_invoice_contain_remark:
                containInvoiceMarkCb.setChecked(!containInvoiceMarkCb.isChecked());
                break;
            case R.id.tv_invoice_submit:
            // Both buttons submit the same way. Whether postage is paid is decided afterwards from
            // isContinuePay in processDoreissueInvoices.
            case R.id.tv_invoice_pay:// 提交发票数据，并支付发票邮费
                submitInvoice();
                break;
        }
    }

    /**
     * 更新按钮状态和的显示
     */
    private void updateInvoiceTypeSelectState() {
        // Selects the button whose tag equals selectedInvoiceType. When none matches, the first
        // tag is adopted, e.g. electronic with tags 0, 2, -1 becomes paper (0). With no allowed
        // kinds this adopts -1, and updateShowStateByInvoiceType then changes no layout.
        int oneTag = (Integer) invoiceTypeOneTv.getTag();
        int twoTag = (Integer) invoiceTypeTwoTv.getTag();
        int threeTag = (Integer) invoiceTypeThreeTv.getTag();
        resetInvoiceTypeSelectState();
        if (selectedInvoiceType == oneTag) {
            invoiceTypeOneTv.setSelected(true);
        }
        else if (selectedInvoiceType == twoTag) {
            invoiceTypeTwoTv.setSelected(true);
        }
        else if (selectedInvoiceType == threeTag) {
            invoiceTypeThreeTv.setSelected(true);
        }
        else {
            // 未找到类型，设置第一个按钮
            selectedInvoiceType = oneTag;
            invoiceTypeOneTv.setSelected(true);
        }
        updateShowStateByInvoiceType();
    }

    /**
     * 提交发票
     */
    private void submitInvoice() {
        // Nothing is written into the request unless validation passes.
        if (validateInvoiceData()) {
            setDoReissueInvoicesRequestData();
            requestDoReissueInvoices();
        }
    }

    private void setDoReissueInvoicesRequestData() {
        // 配送费用信息
        if (doReissueInvoicesReq.isMergeFlag() || selectedInvoiceType == INVOICE_ELECTRONIC) {
            doReissueInvoicesReq.setDelieverFeeType(0);
            doReissueInvoicesReq.setDelieverFeeAmount(BigDecimal.ZERO);
        }
        else if (isCreditOrderInvoice) {
            doReissueInvoicesReq.setDelieverFeeType(4);
            doReissueInvoicesReq.setDelieverFeeAmount(BigDecimal.ZERO);
        }
        else {
            if (selectdelieverTypeInfo == null) {
                setDefaultDelieverType();
            }
            doReissueInvoicesReq.setDelieverFeeType(selectdelieverTypeInfo.delieverType);
            doReissueInvoicesReq.setDelieverFeeAmount(selectdelieverTypeInfo.fee);
        }

        // Copies the current choices onto every invoice, so all invoices in a non-merged request
        // share the same kind, title, content and delivery details.
        List<IssueInvoice> issueInvoices = doReissueInvoicesReq.getInvoiceList();
        for (IssueInvoice invoice : issueInvoices) {
            invoice.setInvoiceClass(selectedInvoiceType);
            invoice.setInvoiceTitle(invoiceTitleEntity.invoiceTitle);
            // Content falls back to the fixed string when the list has not loaded or the index is
            // out of range.
            if (invoiceContentList != null && invoiceContentList.size() > selectedInvoiceContentIndex) {
                invoice.setInvoiceType(invoiceContentList.get(selectedInvoiceContentIndex));
            }
            else {
                invoice.setInvoiceType("代订房费");
            }
            invoice.userType = selectedTitleType;
            // ITIN is taken from the displayed text, not from invoiceTitleEntity, so it reflects
            // whatever the view currently shows.
            invoice.ITIN = taxpayerNumTv.getText().toString().trim();
            // 电子发票
            if (selectedInvoiceType == INVOICE_ELECTRONIC) {
                invoice.setDeliveryPhone(contactPhoneEt.getText().toString().trim());
                invoice.postEmail = invoiceEmailEt.getText().toString().trim();
                // The entered phone and email are persisted so that later sessions prefill them
                // via updateContactPhoneText and setDefaultEmail.
                saveMobileNo(contactPhoneEt.getText().toString().trim());
                saveEmail(invoiceEmailEt.getText().toString().trim());
            }
            // 纸质发票和专票需要地址收件人信息，
            if (selectedInvoiceType == INVOICE_PAPER || selectedInvoiceType == INVOICE_SPECIAL) {
                invoice.setDeliveryName(invoiceAddressEntity.getName());
                // The phone comes from the displayed text, which includes any area code prefix,
                // e.g. area code "010" with "12345678" sends "01012345678". The address joins
                // area, content and door number; province and city go in separate fields.
                invoice.setDeliveryPhone(recipientPhoneTv.getText().toString().trim());
                invoice.setDeliveryProvince(invoiceAddressEntity.getProvince());
                invoice.setDeliveryCity(invoiceAddressEntity.getCity());

                StringBuilder addr = new StringBuilder();
                if (!StringUtils.isEmpty(invoiceAddressEntity.addressArea)) {
                    addr.append(invoiceAddressEntity.addressArea);
                }
                addr.append(invoiceAddressEntity.getAddressContent());
                if (!StringUtils.isEmpty(invoiceAddressEntity.addressDoorNum)) {
                    addr.append(invoiceAddressEntity.addressDoorNum);
                }
                invoice.setDeliveryAddr(addr.toString());
            }

            // 专票里面包含所有信息
            if (selectedInvoiceType == INVOICE_SPECIAL) {
                invoice.setDedicatedInvoiceInfo(getDedicatedInvoiceInfo());
            }
            // An unchecked remark option sends an empty remark list rather than the stored stay
            // details.
            if (!containInvoiceMarkCb.isChecked()) {
                invoice.setInvoiceRemark(new ArrayList<InvoiceRemark>());
            }
        }
        // 把最后一张非信用卡订单的发票换到第一位
        if (!doReissueInvoicesReq.isMergeFlag() && selectedInvoiceType != INVOICE_ELECTRONIC
                && !isCreditOrderInvoice) {
            int size = issueInvoices.size();
            for (int i = size - 1; i >= 0; i--) {
                IssueInvoice issueInvoice = issueInvoices.get(i);
                if (issueInvoice.getOrderList().get(0).paymentFlowType != 1) {
                    Collections.swap(issueInvoices, 0, i);
                    break;
                }
            }
        }

    }

    /**
     * 生成专票类型
     *
     * @return
     */
    private DedicatedInvoiceItem getDedicatedInvoiceInfo() {
        // Maps the title's tax and bank fields into the special-invoice item and passes it to
        // DedicatedInvoiceItem.saveDedicatedInvoiceItem before returning. Each submit of a special
        // invoice therefore makes that call.
        DedicatedInvoiceItem dedicatedInvoiceItem = new DedicatedInvoiceItem();
        dedicatedInvoiceItem.taxPayerNum = invoiceTitleEntity.taxPayerNum;
        dedicatedInvoiceItem.sHotelAddress = invoiceTitleEntity.registerAddress;
        dedicatedInvoiceItem.registerPhoneNum = invoiceTitleEntity.registerPhoneNum;
        dedicatedInvoiceItem.taxRegisterBank = invoiceTitleEntity.registerBank;
        dedicatedInvoiceItem.registerBankNum = invoiceTitleEntity.registerBankNum;
        DedicatedInvoiceItem.saveDedicatedInvoiceItem(this, dedicatedInvoiceItem);
        return dedicatedInvoiceItem;
    }

    /**
     * 验证发票填写数据
     *
     * @return
     */
    private boolean validateInvoiceData() {
        // The checks stop at the first failure, which shows a toast and returns false. A title is
        // always required; electronic invoices also need a digits-only phone and a well-formed
        // email; paper and special invoices need an address with name, phone and content.
        boolean validate = false;
        MyElongInvoiceAddressEntity address = invoiceAddressEntity;
        String deliveryAddr = null;
        if (invoiceTitleEntity == null) {
            DialogUtils.showToast(this, getString(R.string.hotel_fillin_need_invoicetitle), true);
            return validate;
        }
        else if (selectedInvoiceType == INVOICE_ELECTRONIC) {
            String phone = contactPhoneEt.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                DialogUtils.showToast(this, getString(R.string.invoice_phone_toast), true);
                showInputKeyboard(contactPhoneEt);
                return validate;
            }

            else if (!ElongValidator.checkStringWithRegex(phone, "^[0-9]+$")) {
                DialogUtils.showToast(this, getString(R.string.invoice_phone_toast), true);
                showInputKeyboard(contactPhoneEt);
                return validate;
            }

            String email = invoiceEmailEt.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                DialogUtils.showToast(this, "请填写电子邮箱地址", true);
                showInputKeyboard(invoiceEmailEt);
                return validate;
            }
            else {
                // The local part allows letters, digits, underscore, hyphen and dot. After "@"
                // comes either a bracketed numeric prefix or dot-ended labels, then a 2–4 letter
                // or 1–3 digit ending with an optional closing bracket.
                if (!ElongValidator
                        .checkStringWithRegex(
                                email,
                                "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                    DialogUtils.showToast(this, "请填写正确的电子邮箱地址", true);
                    showInputKeyboard(invoiceEmailEt);
                    return validate;
                }
            }
        }
        // The phone and name are checked on the address entity, not on the displayed text; an
        // address with an empty content string is also rejected.
        if (selectedInvoiceType == INVOICE_PAPER || selectedInvoiceType == INVOICE_SPECIAL) {
            if (address == null) {
                DialogUtils.showToast(this, getString(R.string.hotel_fillin_need_invoiceaddr), true);
                return validate;
            }
            deliveryAddr = address.getAddressContent();
            String deliveryName = address.getName();
            String deliverPhone = address.getPhoneNumber();
            if (StringUtils.isEmpty(deliveryName)) {
                DialogUtils.showToast(this, "邮寄姓名不能为空", true);
                return validate;
            }
            if (StringUtils.isEmpty(deliverPhone)) {
                DialogUtils.showToast(this, "邮寄电话号码不能为空", true);
                return validate;
            }
            if (StringUtils.isEmpty(deliveryAddr)) {
                DialogUtils.showToast(this, "邮寄地址信息不能为空", true);
                return validate;
            }
        }
        validate = true;
        return validate;
    }

    /**
     * Focuses the field, moves the cursor to the end and asks MyElongUtils to show the keyboard,
     * passing 100.
     */
    private void showInputKeyboard(EditText view) {
        view.requestFocus();
        view.setSelection(view.length());
        MyElongUtils.showInputKeyboard(this, view, 100);
    }

    /**
     * 选择发票抬头
     */
    private void gotoInvoiceTitlePage() {
        // Opens the shared info page as a title picker (PageType 1). The title type goes along,
        // plus the special flag for special invoices; the chosen title returns as JSON under
        // "result".
        Intent intent = new Intent(this, MyElongGeneralInfoActivity.class);
        intent.putExtra("PageType", 1);
        intent.putExtra("SelectPage", true);
        intent.putExtra("InvoiceTitleType", selectedTitleType);
        if (selectedInvoiceType == INVOICE_SPECIAL) {
            intent.putExtra("IsSpecialInvoice", true);
        }
        this.startActivityForResult(intent, ACTIVITY_SELECT_TITLE);
    }

    /**
     * 选择配送地址
     */
    private void gotoInvoiceAddressPage() {
        // Opens the shared info page as an address picker (PageType 2), passing the current
        // address id when one is held. The choice returns as JSON under "invoiceAddresses".
        Intent intent = new Intent(this, MyElongGeneralInfoActivity.class);
        intent.putExtra("PageType", 2);
        intent.putExtra("SelectPage", true);
        if (invoiceAddressEntity != null) {
            intent.putExtra("AddressId", invoiceAddressEntity.getId());
        }
        this.startActivityForResult(intent, ACTIVITY_INVOICEADDRESS);
    }

    /**
     * 显示配送方式选择
     */
    private void showDelieverTypeSelectWindow() {
        // The window is created once and reused, but its data and selected index are reset on
        // every show so that it reflects the latest list.
        if (delieverTypeSelectWindow == null) {
            delieverTypeSelectWindow = new InvoiceDelieverTypeSelectWindow(this);
            delieverTypeSelectWindow.setOnSelectListener(new OnSelectListenerImpl());
        }
        delieverTypeSelectWindow.setData(delieverTypeInfos, selectedDelieverIndex);
        delieverTypeSelectWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Handles a pick from the delivery window. A disabled entry is ignored and the window stays
     * open; an enabled one becomes the selection, closes the window and refreshes the text and the
     * pay state.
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
                // 重新计算支付金额和判断是否可以支付
                updatePayState();
            }
        }
    }

    @Override
    public void onTaskPost(final ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }

            if (checkNetworkResponse(result)) {
                MyElongAPI elongAPIType = (MyElongAPI) request.getRequestOption().getHusky();
                switch (elongAPIType) {
                    // 开发票结果
                    case doReissueInvoices:
                        processDoreissueInvoices(result);
                        break;
                    // 查询发票内容列表
                    case getProperList:
                        prosseInvoiceContent(result);
                        break;
                    // 获取配送方案
                    case getDelieverTypeList:
                        processDelieverTypeList(result);
                        break;
                    case getDefaultGuestHistory:
                        processDefaultGuestHistory(result);
                        break;
                    case queryInvoiceTitlesV2:
                        processDefaultTitle(result);
                        break;
                    case contentResource:
                        String tag = (String) request.getRequestOption().getTag();
                        if ("top".equals(tag)) {
                            processTopTip(result);
                        }
                        else if ("bottom_plus".equals(tag)) {
                            processBottomTip(result);
                        }
                        break;
                    case getPayToken:
                        processGetPayToken(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 处理支付接口Token的请求，请求成功后，请求对应支付的交易号并进行支付
     *
     * @param result
     */
    private void processGetPayToken(JSONObject result) {
        // Runs after MyElongPayTokenUtil.getPayTokenReq. It finds the invoice whose first order id
        // equals orderIdForPay, joins its province, city and address, and starts payment of the
        // postage amount; nothing happens if no invoice matches.
        if (result == null || StringUtils.isEmpty(orderIdForPay)) {
            return;
        }
        // 根据orderNo获取对于发票的收件人信息
        IssueInvoice payedInvoice = null;
        for (IssueInvoice invoice : doReissueInvoicesReq.getInvoiceList()) {
            OrderInfo orderInfo = invoice.getOrderList().get(0);
            if (orderIdForPay.equals(orderInfo.orderId)) {
                payedInvoice = invoice;
                break;
            }
        }

        if (payedInvoice != null) {
            GetPayTokenResp tokenResp = MyElongPayTokenUtil.getInstance().processPayTokenResp(result);
            StringBuilder buf = new StringBuilder();
            if (StringUtils.isNotEmpty(payedInvoice.getDeliveryProvince())) {
                buf.append(payedInvoice.getDeliveryProvince());
            }

            if (StringUtils.isNotEmpty(payedInvoice.getDeliveryCity())) {
                buf.append(payedInvoice.getDeliveryCity());
            }
            if (StringUtils.isNotEmpty(payedInvoice.getDeliveryAddr())) {
                buf.append(payedInvoice.getDeliveryAddr());
            }
            try {
                MyElongPayTokenUtil.getInstance().startPayment(this,
                        doReissueInvoicesReq.getDelieverFeeAmount().doubleValue(),
                        tokenResp.tradeNo,
                        tokenResp.notifyUrl,
                        tokenResp.businessType,
                        Long.parseLong(orderIdForPay),
                        payedInvoice.getDeliveryName(),
                        payedInvoice.getDeliveryPhone(),
                        buf.toString(),
                        false,
                        "发票详情",
                        ACTIVITY_GOTO_PAY
                );
            } catch (NumberFormatException e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }

    /**
     * 开发票请求返回后
     *
     * @param result
     */
    private void processDoreissueInvoices(JSONObject result) {
        // The success toast is shown before branching. A payable request then waits for the token
        // reply, while any other request navigates and finishes with RESULT_OK.
        DialogUtils.showToast(this, getString(R.string.myelong_invoice_fillin_success_hint), false);
        orderIdForPay = result.getString("orderId");
        if (isContinuePay && StringUtils.isNotEmpty(orderIdForPay)) {
            MyElongPayTokenUtil.getInstance().getPayTokenReq(this, orderIdForPay);
        }
        else {
            gotoInvoiceInfo();
            this.setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 判断跳转到哪种发票信息页
     */
    private void gotoInvoiceInfo() {
        // A merged request or several invoices opens the invoice order list at page index 1; a
        // single invoice opens the details of its first order.
        if (doReissueInvoicesReq.isMergeFlag() || doReissueInvoicesReq.getInvoiceList().size() > 1) { // 合并开票
            Intent intent = new Intent(this, MyElongInvoiceOrderActivity.class);
            intent.putExtra("selectedPage", 1);
            startActivity(intent);
        }
        else {// 普通开票
            if (doReissueInvoicesReq != null) {
                List<IssueInvoice> invoiceList = doReissueInvoicesReq.getInvoiceList();
                if (invoiceList != null && invoiceList.size() > 0) {
                    String orderNo = invoiceList.get(0).getOrderList().get(0).orderId;
                    gotoInvoiceDetailsPage(orderNo);
                }
            }
        }
    }

    /**
     * 跳转到发票详情页面
     */
    private void gotoInvoiceDetailsPage(String orderNo) {
        // 如果从InvoiceDetail过来的, 发票详情页跟这个一样, 就不能再跳了
        if ((StringUtils.isEmpty(fromPage) || !"InvoiceDetail".equals(fromPage))
                && !StringUtils.isEmpty(orderNo)) {
            Intent intent = new Intent(this, HotelOrderInvoiceDetailActivity.class);
            intent.putExtra("OrderNo", orderNo);
            startActivity(intent);
        }
    }

    private void processTopTip(JSONObject result) {
        if (result != null) {
            JSONArray jsonArray = result.getJSONArray("contentList");
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    final String content = jsonObject.getString("content");
                    if (StringUtils.isNotEmpty(content)) {
                        String tipContent = content.replace("@_@", "\n");
                        topTipTv.setText(tipContent);
                        topTipLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        topTipLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Like processTopTip but for the bottom text. Empty content keeps the existing text rather
     * than hiding anything.
     */
    private void processBottomTip(JSONObject result) {
        if (result != null) {
            JSONArray jsonArray = result.getJSONArray("contentList");
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    final String content = jsonObject.getString("content");
                    if (StringUtils.isNotEmpty(content)) {
                        String tipContent = content.replace("@_@", "\n");
                        invoiceTipsTv.setText(tipContent);
                    }
                }
            }
        }
    }

    /**
     * 加载默认的发票抬头
     *
     * @param result
     */
    private void processDefaultTitle(JSONObject result) {
        // Takes the first returned title as the default. An empty list clears invoiceTitleEntity,
        // so validation then blocks submission until a title is picked.
        if (result != null) {
            QueryInvoiceTitleV2Resp resp = JSON.parseObject(result.toJSONString(),
                    QueryInvoiceTitleV2Resp.class);
            if (resp != null && resp.list != null && resp.list.size() > 0) {
                invoiceTitleEntity = resp.list.get(0);
            }
            else {
                invoiceTitleEntity = null;
            }
            updateInvoiceTitleText();
        }
    }

    /**
     * 解析有默认地址后显示
     *
     * @param result
     */
    private void processDefaultGuestHistory(JSONObject result) {
        // A default address only fills an empty slot; an address already taken from the record or
        // the picker is kept.
        if (result != null) {
            JSONObject defaultAddress = result.getJSONObject("defaultAddress");
            if (defaultAddress != null && invoiceAddressEntity == null) {
                invoiceAddressEntity = JSONObject.toJavaObject(defaultAddress,
                        MyElongInvoiceAddressEntity.class);
                // 更新联系人信息
                updateInvoiceAddressText();
            }
        }
    }

    /**
     * 处理配送列表，加载发票信息，
     *
     * @param result
     */
    private void processDelieverTypeList(JSONObject result) {
        // Finds the option matching the current delivery type, or the server default when none is
        // selected. A miss falls back to the first option; for example types [2, 1, 3] with
        // current type 1 give index 1. The server's entry then replaces the preset, including its
        // fee and description.
        try {
            if (result != null) {
                GetDelieverTypeListResp resp = JSONObject.parseObject(result.toJSONString(),
                        GetDelieverTypeListResp.class);
                delieverTypeInfos = resp.delieverTypeInfos;
                if (delieverTypeInfos != null && delieverTypeInfos.size() > 0) {
                    for (int i = 0; i < delieverTypeInfos.size(); i++) {
                        if (selectdelieverTypeInfo == null) {
                            if (resp.defaultDelieverType == delieverTypeInfos.get(i).delieverType) {
                                selectedDelieverIndex = i;
                                break;
                            }
                        }
                        else {
                            if (selectdelieverTypeInfo.delieverType == delieverTypeInfos.get(i).delieverType) {
                                selectedDelieverIndex = i;
                                break;
                            }
                        }
                    }
                    if (selectedDelieverIndex < 0) {// 没有找到指定就使用第一种
                        selectedDelieverIndex = 0;
                    }
                    if (selectedDelieverIndex < delieverTypeInfos.size()) {
                        selectdelieverTypeInfo = delieverTypeInfos.get(selectedDelieverIndex);
                    }
                    // updateDelieverText re-enables the row in the ordinary case, so the enable
                    // check below must come after it to lock single-option and credit-order cases.
                    updateDelieverText();

                    if (delieverTypeInfos.size() == 1 || isCreditOrderInvoice) {
                        delieverTypeLayout.setEnabled(false);
                        delieverTypeArrowView.setVisibility(View.GONE);
                    }
                    else {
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
     * 更新配送方式文字
     */
    private void updateDelieverText() {
        // Merged requests show the free merged-postage text and credit orders the free-postage
        // text, both with the row locked. Otherwise the row is unlocked and shows the option's fee
        // description, or empty text when there is none.
        if (doReissueInvoicesReq.isMergeFlag()) {
            delieverTypeTv.setText(formatRichText("普通快递", "（合并邮寄免邮费）"));
            delieverTypeLayout.setEnabled(false);
            delieverTypeArrowView.setVisibility(View.GONE);
        }
        else if (isCreditOrderInvoice) {
            delieverTypeTv.setText(formatRichText("普通快递", "（免邮费）"));
            delieverTypeLayout.setEnabled(false);
            delieverTypeArrowView.setVisibility(View.GONE);
        }
        else {
            delieverTypeLayout.setEnabled(true);
            delieverTypeArrowView.setVisibility(View.VISIBLE);
            if (selectdelieverTypeInfo != null
                    && !StringUtils.isEmpty(selectdelieverTypeInfo.feeDesc)) {
                delieverTypeTv.setText(formatRichText("普通快递", "（" + selectdelieverTypeInfo.feeDesc
                        + "）"));
            }
            else {
                delieverTypeTv.setText("");
            }
        }
    }

    /**
     * 解析发票内容
     *
     * @param result
     */
    private void prosseInvoiceContent(JSONObject result) {
        if (result != null) {
            JSONArray contentList = result.getJSONArray("propretyList");
            if (contentList != null && contentList.size() > 0) {
                // Parses the returned propretyList into plain strings before restoring the edit
                // choice and building the adapter.
                invoiceContentList = JSONObject.parseArray(contentList.toJSONString(), String.class);

                // 编辑时恢复已选的发票内容
                if (doReissueInvoicesReq != null) {
                    List<IssueInvoice> invoiceList = doReissueInvoicesReq.getInvoiceList();
                    if (invoiceList != null && invoiceList.size() > 0) {
                        String invoiceContent = invoiceList.get(0).getInvoiceType();
                        // When editing, the record's content is looked up in the list. If it is
                        // missing, the index of the fixed default content seen during the scan is
                        // used, else 0. For example ["A", "代订房费", "B"] with a record value of "C"
                        // selects index 1.
                        if (doReissueInvoicesReq.getOpType() == OPTION_EDIT
                                && StringUtils.isNotEmpty(invoiceContent)) {
                            String tmpContent = "代订房费"; // 默认选代定房费
                            int tmpIndex = 0;
                            boolean isFind = false;
                            for (int i = 0; i < invoiceContentList.size(); i++) {
                                if (tmpContent.equals(invoiceContentList.get(i))) {
                                    tmpIndex = i;
                                }
                                if (invoiceContent.equals(invoiceContentList.get(i))) {
                                    selectedInvoiceContentIndex = i;
                                    isFind = true;
                                    break;
                                }
                            }
                            if (!isFind) {
                                selectedInvoiceContentIndex = tmpIndex;
                            }
                        }
                    }
                }
                if (invoiceContentList != null) {
                    invoiceContentAdapter = new ArrayAdapter<String>(this, R.layout.checklist_item,
                            R.id.checklist_item_text, invoiceContentList);
                }
                updateInvoiceContentText();
            }
        }
    }

    /**
     * 更新发票内容文字
     */
    private void updateInvoiceContentText() {
        // An out-of-range index shows empty text rather than throwing.
        if (invoiceContentList != null && invoiceContentList.size() > selectedInvoiceContentIndex) {
            invoiceContentTv.setText(invoiceContentList.get(selectedInvoiceContentIndex));
        }
        else {// 默认
            invoiceContentTv.setText("");
        }
    }

    /**
     * 更新配送地址文字
     */
    private void updateInvoiceAddressText() {
        // The name is shortened by trimAddressText and the phone gets any area code prefix. The
        // address joins province, city, area, content and door number; the name and phone row
        // shows only when phone, content and name are all present.
        if (invoiceAddressEntity != null) {
            if (StringUtils.isNotEmpty(invoiceAddressEntity.getName())) {
                addresseeTv.setText(trimAddressText(invoiceAddressEntity.getName()));
            }
            else {
                addresseeTv.setText("");
            }

            String phone = invoiceAddressEntity.getPhoneNumber();
            if (StringUtils.isNotEmpty(phone)) {
                if (!StringUtils.isEmpty(invoiceAddressEntity.getAreaCode())) {
                    phone = invoiceAddressEntity.getAreaCode() + phone;
                }
                recipientPhoneTv.setText(phone);
            }
            else {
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
            }
            else {
                mailAddressTv.setText("");
            }

            if (StringUtils.isNotEmpty(invoiceAddressEntity.getPhoneNumber())
                    && StringUtils.isNotEmpty(invoiceAddressEntity.getAddressContent())
                    && StringUtils.isNotEmpty(invoiceAddressEntity.getName())) {
                mailNameAndPhoneLayout.setVisibility(View.VISIBLE);
            }
            else {
                mailNameAndPhoneLayout.setVisibility(View.GONE);
            }
        }
        else {
            mailNameAndPhoneLayout.setVisibility(View.GONE);
            addresseeTv.setText("");
            recipientPhoneTv.setText("");
            mailAddressTv.setText("");
        }
    }

    /**
     * Names shorter than five characters after trimming are returned unchanged, including their
     * spaces. Longer ones keep the first four trimmed characters plus "...", e.g. "abcdefg"
     * becomes "abcd...".
     */
    private String trimAddressText(String addressee) {
        if (StringUtils.isEmpty(addressee) || addressee.trim().length() < 5) {
            return addressee;
        }
        return addressee.trim().substring(0, 4) + "...";
    }

    private void updateInvoiceTitleText() {
        if (invoiceTitleEntity != null) {
            invoiceTitleTv.setText(invoiceTitleEntity.invoiceTitle);
        }
        else {
            invoiceTitleTv.setText("");
        }
        // The tax and bank texts come from the same entity, so they are refreshed together with
        // the title.
        updateSepcialInfoText();
    }

    /**
     * 重新判断根据选择的发票类型控制页面元素显示
     */
    private void updateShowStateByInvoiceType() {
        // Paper and special invoices hide the phone and email block and show delivery; electronic
        // does the reverse. Any other value changes neither, and the pay and title-type states are
        // then recomputed.
        switch (selectedInvoiceType) {
            case INVOICE_PAPER:// 纸质发票，隐藏联系方式，显示配送
                phoneAndEmailLayout.setVisibility(View.GONE);
                delieverInfoLayout.setVisibility(View.VISIBLE);
                showDelieverTypeView(true);
                break;
            case INVOICE_ELECTRONIC: // 电子发票
                phoneAndEmailLayout.setVisibility(View.VISIBLE);
                delieverInfoLayout.setVisibility(View.GONE);
                showDelieverTypeView(false);
                break;
            case INVOICE_SPECIAL:
                phoneAndEmailLayout.setVisibility(View.GONE);
                delieverInfoLayout.setVisibility(View.VISIBLE);
                showDelieverTypeView(true);
                break;
        }
        updatePayState();

        updateTitleTypeShowState();
    }

    /**
     * 更新联系电话
     */
    private void updateContactPhoneText() {
        // Prefers the phone saved by saveMobileNo and falls back to the profile phone, leaving the
        // cursor at the end.
        String localPhone = getMobileNo();
        if (!StringUtils.isEmpty(localPhone)) {
            contactPhoneEt.setText(localPhone);
        }
        else {
            contactPhoneEt.setText(User.getInstance().getPhoneNo());
        }
        contactPhoneEt.setSelection(contactPhoneEt.getText().length());
    }

    /**
     * 编辑操作并且原始开票类型不是电子票，不显示配送方式，
     *
     * @param isShow
     */
    private void showDelieverTypeView(boolean isShow) {
        // 编辑发票只有旧类型是电子票才显示
        if (doReissueInvoicesReq.getOpType() == OPTION_EDIT
                && originalInvoiceType != INVOICE_ELECTRONIC) {
            delieverTypeLayout.setVisibility(View.GONE);
            delieverTypeLine.setVisibility(View.GONE);
        }
        else {
            if (isShow) {
                delieverTypeLayout.setVisibility(View.VISIBLE);
                delieverTypeLine.setVisibility(View.VISIBLE);
            }
            else {
                delieverTypeLayout.setVisibility(View.GONE);
                delieverTypeLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否可以支付，或者支付费用
     */
    private void updatePayState() {
        // Merged and credit-order requests never pay postage. New issues, and edits of electronic
        // originals, pay only for a non-electronic kind with delivery type 1. Other edits keep the
        // earlier isContinuePay value.
        if (doReissueInvoicesReq.isMergeFlag()) {
            isContinuePay = false;
        }
        else if (isCreditOrderInvoice) {
            isContinuePay = false;
        }
        else if (doReissueInvoicesReq.getOpType() != OPTION_EDIT
                || originalInvoiceType == INVOICE_ELECTRONIC) {
            if (selectedInvoiceType != INVOICE_ELECTRONIC && selectdelieverTypeInfo != null
                    && selectdelieverTypeInfo.delieverType == 1) {// 只有ems才需要支付
                submitBtn.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                postageTv.setText(MyElongUtils.formatAmountStr(selectdelieverTypeInfo.fee));
                isContinuePay = true;
            }
            else {
                isContinuePay = false;
            }
        }

        updatePostageShowState();
    }

    private void updatePostageShowState() {
        // Reads the fee from selectdelieverTypeInfo, so that field must be set whenever
        // isContinuePay is true.
        if (isContinuePay) {
            submitBtn.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
            postageTv.setText(MyElongUtils.formatAmountStr(selectdelieverTypeInfo.fee));
        }
        else {
            submitBtn.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重新判断是否显示发票抬头选择
     */
    private void updateTitleTypeShowState() {
        // Special invoices hide the title-type selector and force the company type. Either way the
        // selection state is refreshed and the title texts are cleared until a title is loaded
        // again.
        if (selectedInvoiceType == INVOICE_ELECTRONIC || selectedInvoiceType == INVOICE_PAPER) {
            // 显示发票类型
            titleTypeLayout.setVisibility(View.VISIBLE);
            titleTypeLine.setVisibility(View.VISIBLE);

        }
        else {// 专票固定不显示发票类型
            titleTypeLayout.setVisibility(View.GONE);
            titleTypeLine.setVisibility(View.GONE);
            selectedTitleType = TITLE_TYPE_COMPANY;
        }
        updateTitleTypeSelectState();
        resetTitleAndSpecialInfoText();
    }

    /**
     * Clears the texts only; invoiceTitleEntity is kept, so a later updateInvoiceTitleText or
     * title reply is what shows it again.
     */
    private void resetTitleAndSpecialInfoText() {
        invoiceTitleTv.setText("");
        taxpayerNumTv.setText("");
        registerAddrTv.setText("");
        registerBankNumTv.setText("");
        registerBankTv.setText("");
        registerPhoneTv.setText("");
    }

    /**
     * 更新专票内容的显示隐藏：专票都是公司抬头
     */
    private void updateCommonTaxpayerShowState() {
        // Only special invoices show the register address, phone, bank and account rows.
        if (selectedInvoiceType == INVOICE_SPECIAL) {
            registerAddrLayout.setVisibility(View.VISIBLE);
            registerPhoneLayout.setVisibility(View.VISIBLE);
            registerBankLayout.setVisibility(View.VISIBLE);
            registerBankNumLayout.setVisibility(View.VISIBLE);
        }
        else {// 隐藏专票信息区域
            registerAddrLayout.setVisibility(View.GONE);
            registerPhoneLayout.setVisibility(View.GONE);
            registerBankLayout.setVisibility(View.GONE);
            registerBankNumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新专票信息文字
     */
    private void updateSepcialInfoText() {
        if (invoiceTitleEntity != null) {
            taxpayerNumTv.setText(invoiceTitleEntity.taxPayerNum);
            registerAddrTv.setText(invoiceTitleEntity.registerAddress);
            registerBankNumTv.setText(invoiceTitleEntity.registerBankNum);
            registerBankTv.setText(invoiceTitleEntity.registerBank);
            registerPhoneTv.setText(invoiceTitleEntity.registerPhoneNum);
        }
        else {
            taxpayerNumTv.setText("");
            registerAddrTv.setText("");
            registerBankNumTv.setText("");
            registerBankTv.setText("");
            registerPhoneTv.setText("");
        }
    }

    /**
     * 根据选择的发票抬头类型，更新发票抬头下面的状态
     */
    private void updateTitleTypeSelectState() {
        // Individual titles hide the tax block; company and government titles show it with
        // different taxpayer-number hints. It then hides the keyboard, clears the title texts and
        // re-applies the special-row visibility.
        resetTitleTypeSelectState();
        switch (selectedTitleType) {
            case TITLE_TYPE_INDIVIDUAL: // 个人
                titleTypeIndividualCb.setSelected(true);
                // 隐藏税务信息
                taxInfoLayout.setVisibility(View.GONE);
                break;
            case TITLE_TYPE_COMPANY: // 公司抬头
                titleTypeCompanyCb.setSelected(true);
                taxInfoLayout.setVisibility(View.VISIBLE);
                taxpayerNumTv.setHint("暂无");
                break;
            case TITLE_TYPE_GOVERNMENT: // 政府机关抬头
                titleTypeGovernmentCb.setSelected(true);
                taxInfoLayout.setVisibility(View.VISIBLE);
                taxpayerNumTv.setHint("选填（可去抬头编辑页面补充）");
                break;
        }
        MyElongUtils.hideSoftKeyboard(this);
        resetTitleAndSpecialInfoText();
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
     * 富文本格式
     *
     * @param typeStr
     * @param amountStr
     * @return
     */
    private SpannableStringBuilder formatRichText(String typeStr, String amountStr) {
        // Appends the type text and the amount text as two separately coloured spans; an empty
        // part is skipped, so two empty inputs give an empty builder.
        SpannableStringBuilder ssbReply = new SpannableStringBuilder("");
        if (!StringUtils.isEmpty(typeStr)) {
            SpannableString typeSpannableStr = new SpannableString(typeStr);
            typeSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                    typeSpannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbReply.append(typeSpannableStr);
        }
        if (!StringUtils.isEmpty(amountStr)) {
            SpannableString amountSpannableStr = new SpannableString(amountStr);
            amountSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0,
                    amountSpannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbReply.append(amountSpannableStr);
        }
        return ssbReply;
    }

    @Override
    public void onValueSelected(int id, Object... values) {
        switch (id) {
            // 选择发票内容回来
            case SELECTOR_INVOICE_CONTENT:
                // The first value is converted to an int with 0 as the fallback, so an unreadable
                // value selects the first content.
                selectedInvoiceContentIndex = MyElongUtils.convertToInt(values[0], 0);
                updateInvoiceContentText();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are applied only on RESULT_OK. A null parsed address from the address
        // page keeps the current one, and an add-address result without data re-queries the
        // default address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_SELECT_TITLE:
                    String jsonStr = data.getStringExtra("result");
                    invoiceTitleEntity = JSONObject.parseObject(jsonStr, QueryInvoiceTitleV2.class);
                    updateInvoiceTitleText();
                    break;
                case ACTIVITY_INVOICEADDRESS:
                    String addressJsonStr = data.getStringExtra("invoiceAddresses");
                    MyElongInvoiceAddressEntity addressEntity = JSONObject.parseObject(addressJsonStr,
                            MyElongInvoiceAddressEntity.class);
                    if (addressEntity != null) {
                        invoiceAddressEntity = addressEntity;
                        updateInvoiceAddressText();
                    }
                    break;
                case ACTIVITY_ADDINVOICEADDRESS:
                    if (data != null) {
                        String addressDesc = data.getStringExtra("invoiceAddresses");
                        invoiceAddressEntity = JSONObject.parseObject(addressDesc,
                                MyElongInvoiceAddressEntity.class);
                        updateInvoiceAddressText();
                    }
                    else {// 没有地址数据，使用http数据
                        requestDefaultAddress();
                    }
                    break;
            }
        }

        // Payment returning OK or cancelled both lead to the details page for orderIdForPay and
        // finish with RESULT_OK; any other result code leaves the screen open.
        if (requestCode == ACTIVITY_GOTO_PAY) {
            switch (resultCode) {
                case RESULT_OK:
                case RESULT_CANCELED:
                    gotoInvoiceDetailsPage(orderIdForPay);
                    this.setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stored in default shared preferences with apply, which writes asynchronously; getMobileNo
     * returns null until something has been saved.
     */
    private void saveMobileNo(String mobileNo) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("invoice.fillin.phone", mobileNo);
        editor.apply();
    }

    private String getMobileNo() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getString("invoice.fillin.phone", null);
    }

    /**
     * Same storage pattern as the phone, under its own key, read back by readEmail.
     */
    private void saveEmail(String email) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("invoice.fillin.email", email);
        editor.apply();
    }

    private String readEmail() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getString("invoice.fillin.email", null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending payment order id so that a result arriving after recreation can still
        // open its details page.
        outState.putString("payOrderId", orderIdForPay);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved id is restored only when it is non-empty; otherwise the field keeps its
        // initial empty string.
        if (null != savedInstanceState) {
            String orderId = savedInstanceState.getString("payOrderId");
            if (StringUtils.isNotEmpty(orderId)) {
                orderIdForPay = orderId;
            }
        }
    }
}
