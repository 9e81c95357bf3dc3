/*
 * Runs the screen where a user fills in invoices for hotel orders, either building new invoices
 * from ReissueInvoicesParams or editing one IssueInvoice record, as chosen by the launching
 * intent. onInitVariables builds doReissueInvoicesShow, whose invoice list backs the list adapter,
 * plus title and address lists that stay index-aligned with it. onCreate then sends the area-code
 * and content-option requests, whose replies are handled in onTaskPost; the area-code reply chains
 * the default title and address lookup. Row clicks store clickPosition before opening child
 * screens or popups, and onActivityResult and onValueSelected write picks back to that row. Submit
 * validates each invoice, sends a separate request copy and, on success, returns RESULT_OK and
 * closes.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongInvoiceAddressAddActivity;
import com.velralio.myelong.activity.MyElongInvoiceTitleAddActivity;
import com.velralio.myelong.adapter.MyElongInvoiceFillinAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.entity.AreaCodeEntity;
import com.velralio.myelong.entity.AreaCodeListResponse;
import com.velralio.myelong.entity.DedicatedInvoiceItem;
import com.velralio.myelong.entity.InvoiceRemark;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.IssueInvoice;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.MyElongInvoiceTitleEntity;
import com.velralio.myelong.entity.OrderInfo;
import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.entity.ReissueInvoicesParams;
import com.velralio.myelong.entity.request.DoReissueInvoicesReq;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.ui.AutoTextView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.EVerifyString;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发票填写界面
 */
public class MyElongInVoiceFillinActivity extends BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener,
        AutoTextView.ChangeLayoutListener {

    /**
     * Popup id for invoice content; onValueSelected switches on this id, so it must differ from
     * VALUE_SELECTOR_INVOICE_MOLD.
     */
    private static final int VALUE_SELECTOR_INVOICE = 0;
    /**
     * Popup id for the invoice class list; onValueSelected maps the picked name back to a class
     * code for this id.
     */
    private static final int VALUE_SELECTOR_INVOICE_MOLD = 1;
    /**
     * 获取发票地址
     */
    private static final int ACTIVITY_INVOICEADDRESS = 1;
    /**
     * 填写发票抬头
     */
    private static final int ACTIVITY_INVOICETITLE = 0;
    private static final int LABEL_INVOICEADDRESS = 1;
    /**
     * Sent as the titleLabel extra when MyElongInvoiceSelectTitleActivity is opened.
     */
    private static final int LABEL_INVOICETITLE = 1;
    /**
     * Sent as invoiceTitleMode to the add-title screen, and also used throughout as the plain
     * number 1: the invoice count when orders are merged, the default invoice class, the
     * exactly-one-option test on class lists and a comparator result.
     */
    private static final int ADD_INVOICE_TITLE_TYPE = 1;
    /**
     * Request code for the add-title screen; any result for it, whatever its result code, only
     * triggers a fresh default title and address lookup.
     */
    public static final int ACTIVITY_ADDINVOICETITLE = 4;
    /**
     * Sent as invoiceAddressMode to the add-address screen; setReissueInvoiceParamsForEdit also
     * uses it as the threshold 1, so a record with two or more orders is flagged as merged.
     */
    private static final int ADD_INVOICE_ADDRESS_TYPE = 1;
    /**
     * Request code for the add-address screen, handled like ACTIVITY_ADDINVOICETITLE. Together
     * with the title and address select codes 0 and 1, the four codes are distinct, so each
     * onActivityResult branch sees only its own screen.
     */
    public static final int ACTIVITY_ADDINVOICEADDRESS = 3;
    /**
     * opType for a new submission. The class also uses OPTION_SUBMIT as the number 0: loop starts,
     * first-element indexes, size checks and the card-number test.
     */
    public static final int OPTION_SUBMIT = 0;
    /**
     * opType that setReissueInvoiceParamsForEdit writes when an existing record is being changed.
     */
    public static final int OPTION_EDIT = 1;
    /**
     * Pattern of one or more ASCII digits, passed with the delivery phone to
     * ElongValidator.checkStringWithRegex in validateInvoiceData.
     */
    private static final String REGEX_TELNUMBER = "[0-9]+";
    /**
     * 我的e龙ListView
     */
    private ListView invoice_list;
    /**
     * 发票文字ListView显示的adapter
     */
    private ArrayAdapter invoiceAdapter;
    /**
     * 发票类型ListView显示的adapter
     */
    private ArrayAdapter invoiceMoldAdapter;

    private SharedPreferences preferences;
    /**
     * fillInInvoiceActivity所需要的参数
     */
    private ReissueInvoicesParams reissueInvoicesParams;
    /**
     * 本地保存的IssueInvoice
     */
    private IssueInvoice invoiceRecord;
    /**
     * 订单的个数
     */
    private int orderAmount;
    /**
     * 开票的张数
     */
    private int invoiceAmount;
    /**
     * 开票的金额
     */
    private BigDecimal invoiceMoney;
    /**
     * 待提交数据
     */
    private DoReissueInvoicesReq doReissueInvoicesShow;
    /**
     * Request object rebuilt by treatInvoiceCheckedDataForReq on every submit; it takes card
     * number, merge flag and opType from doReissueInvoicesShow but holds its own invoice list.
     */
    private DoReissueInvoicesReq doReissueInvoicesReq;
    /**
     * 我的e龙adapter
     */
    private MyElongInvoiceFillinAdapter invoiceFillinAdapter;
    /**
     * 邮寄地址列表
     */
    private ArrayList<MyElongInvoiceAddressEntity> mInvoiceAddressList;
    /**
     * 发票抬头列表
     */
    private ArrayList<MyElongInvoiceTitleEntity> mInvoiceTitlesList;
    /**
     * 点击位置
     */
    private int clickPosition;
    /**
     * 区域码返回实体对象
     */
    private AreaCodeListResponse areaCodeListResponse;
    /**
     * 区域码列表
     */
    private ArrayList<AreaCodeEntity> areaCodeEntities;

    /**
     * Index into invoiceContentList of the content option to preselect; getSelectedInvoiceType
     * sets it before the popup opens and onValueSelected replaces it with the user's pick.
     */
    private int m_invoiceType = 0;

    /**
     * Address text from the default lookup; it, province, city and mailPersonName must all be
     * non-empty before the default address is copied into the invoices.
     */
    private String addressContent = "";

    /**
     * Recipient name from the default address reply.
     */
    private String mailPersonName = "";
    /**
     * Province and city are assigned only when the reply has a non-empty defaultAddress, so
     * otherwise they keep earlier values.
     */
    private String province = "";
    private String city = "";

    /**
     * Phone of the default address; when copied into addrPhone it is prefixed with areaCode unless
     * that code is empty or 86.
     */
    private String phoneNo = "";
    /**
     * Area code of the default address; 86 or empty leaves the phone without a prefix.
     */
    private String areaCode = "";

    /**
     * Value of the reply's defaultInvoiceTitle; when non-empty it becomes the title of every
     * invoice.
     */
    private String titileValue = "";
    /**
     * Optional header text from the launching intent; when set it replaces the header and hides
     * the amount tip.
     */
    private String headerTitle;
    /**
     * Class code of the clicked row, read through getSelectedInvoiceMold and then replaced by the
     * code matching the user's choice.
     */
    private int m_invoiceMold = 0;
    /**
     * Display names for the clicked row's class list, rebuilt on each class click so each position
     * matches the same position in that row's getInvoiceClassList.
     */
    private List<String> invoiceMoldName = new ArrayList();
    /**
     * 发票类型选项列表
     */
    private List<String> invoiceContentList;
    /**
     * Tip view that is also registered as its own ChangeLayoutListener target, which is how
     * isChange can replace its text.
     */
    private AutoTextView invoice_amountandprice_tips;
    private View invoice_notice_layout;
    private TextView invoice_notice_text;
    /**
     * Link stored by processInvoiceNoticeReq and opened by gotoH5, with invoiceContent used as the
     * page title.
     */
    private String jumpLink;
    private String invoiceContent;
    private final String HOTEL_INVOICE = "hotel_invoice";
    private final String APP_VERSION = "app_version";
    /**
     * Class code that refreshAdapterData writes into every invoice; it starts at 0.
     */
    private int selectedInvoiceType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onInitViews looks up views in the layout set by initContentView, so that layout must be
        // applied by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // Must run before onInitViews: the adapter is built on doReissueInvoicesShow, and the tip
        // reads orderAmount, invoiceAmount and invoiceMoney, all set here.
        onInitVariables();
        onInitViews();
        // Both requests are asynchronous and may answer in either order; the content reply touches
        // only invoice types, while the area-code chain touches phones, titles and addresses.
        onRequestData();
        requestInvoiceContent();
    }

    /**
     * The adapter is given doReissueInvoicesShow itself, so every later change to its invoice list
     * appears after notifyDataSetChanged.
     */
    private void onInitViews() {
        // The activity is the listener; onClick routes this button to submitInvoice.
        findViewById(R.id.invoice_fillin_submit).setOnClickListener(this);
        invoice_list = (ListView) findViewById(R.id.invoice_list);
        invoiceFillinAdapter = new MyElongInvoiceFillinAdapter(this, doReissueInvoicesShow);
        invoice_list.setAdapter(invoiceFillinAdapter);
        // Row buttons call back into orderclicklistener with that row's IssueInvoice and position.
        invoiceFillinAdapter.setInvoiceFillinItemClickListener(orderclicklistener);
        invoice_amountandprice_tips = (AutoTextView) findViewById(R.id.invoice_amountandprice_tips);
        invoice_amountandprice_tips.setChangeLayoutListener(this, invoice_amountandprice_tips);
        // Uses counts and money already set by onInitVariables.
        treateInvoiceAmountAndPriceTips();
        headerTitle = getIntent().getStringExtra("headerTitle");
        // With a headerTitle extra the tip line is hidden, so the amount text is not shown in that
        // case.
        if (!StringUtils.isEmpty(headerTitle)) {
            setHeader(headerTitle);
            invoice_amountandprice_tips.setVisibility(View.GONE);
        }
    }

    /**
     * 处理发票数量，金额以及服务费Tips
     */
    private void treateInvoiceAmountAndPriceTips() {
        // The order count is concatenated directly, while the invoice count and total go into the
        // %1$s and %2$s slots inside red font tags for Html.fromHtml. Example: three merged orders
        // give 已勾选3张订单 and one invoice.
        String invoiceAmountAndPriceTip = "已勾选" + orderAmount + "张订单，将对应开<font color='#ff5555'>%1$s</font>张发票，" +
                "总金额<font color='#ff5555'>%2$s</font>";
        // The second slot is the currency symbol followed by the BigDecimal text, so a total of
        // 120.50 shows as the symbol and 120.50.
        String invoiceAmountAndPriceTipF = String.format(invoiceAmountAndPriceTip,invoiceAmount, getString(R.string
                .price_symbol) + invoiceMoney);
        invoice_amountandprice_tips.setText(Html.fromHtml(invoiceAmountAndPriceTipF));
    }

    @Override
    protected void initContentView() {
        // Sets the layout and the default header; onInitViews may replace the header later with
        // headerTitle.
        setContentView(R.layout.activity_invoice_fillin);
        setHeader(R.string.invoice_fill_header);
    }

    /**
     * At start, area codes are fetched only for new invoices; in edit mode neither that reply nor
     * the default lookup it chains runs, so the record's phone, title and address stay as loaded.
     */
    private void onRequestData() {
        // 获取区域码
        if (invoiceRecord == null) {
            getAreaCodeRequest();
        }
    }

    /**
     * Requests the saved default title and address; the reply is handled in the
     * getDefaultGuestHistory case of onTaskPost.
     */
    private void getDefaultInvoiceTitileAndAddress() {
        JSONObject params = new JSONObject();
        // A card number equal to 0 skips the request, so titles and addresses stay as they are.
        if (User.getInstance().getCardNo() != OPTION_SUBMIT) {
            params.put("CardNo", User.getInstance().getCardNo());
            params.put("type",OPTION_SUBMIT);

            RequestOption req = new RequestOption();
            req.setJsonParam(params);
            // The reply updates every invoice at once, so this can be called again after the user
            // adds a title or address.
            requestHttp(req, MyElongAPI.getDefaultGuestHistory, StringResponse.class, false);
        }
    }

    /**
     * Edit mode wins when both extras are present, since the record is checked first; with
     * neither, invoiceAmount stays 0 and the title and address lists stay empty.
     */
    private void onInitVariables() {
        Intent intent = getIntent();
        reissueInvoicesParams = (ReissueInvoicesParams) intent.getSerializableExtra("ReissueInvoicesParams");
        invoiceRecord = (IssueInvoice) intent.getSerializableExtra("InvoiceRecord");
        // Created before either setup method because both fill it.
        doReissueInvoicesShow = new DoReissueInvoicesReq();
        if (invoiceRecord != null) {
            setReissueInvoiceParamsForEdit();
        } else if (reissueInvoicesParams != null) {
            setReissueInvoiceParams();
        }
        // The lists must exist before initTitleAndAddressData, which sizes them to the
        // invoiceAmount set just above.
        mInvoiceTitlesList = new ArrayList<MyElongInvoiceTitleEntity>();
        mInvoiceAddressList = new ArrayList<>();
        initTitleAndAddressData();

    }

    /**
     * 初始化抬头，邮寄地址
     */
    private void initTitleAndAddressData() {
        MyElongInvoiceTitleEntity invoiceTitleEntity;
        MyElongInvoiceAddressEntity invoiceAddressEntity;
        // Adds one blank title and address per invoice, so slot i matches invoice i; later code
        // uses set(i, ...), which needs these slots. Example: three unmerged orders give three
        // blanks in each list.
        for (int i = 0; i < invoiceAmount; i++) {
            invoiceTitleEntity = new MyElongInvoiceTitleEntity();
            invoiceAddressEntity = new MyElongInvoiceAddressEntity();
            mInvoiceTitlesList.add(invoiceTitleEntity);
            mInvoiceAddressList.add(invoiceAddressEntity);
        }
    }

    /**
     * 设置进行填写所需要的实体
     */
    private void setReissueInvoiceParamsForEdit() {
        boolean isMergeFlag;
        // More than one order (size above ADD_INVOICE_ADDRESS_TYPE, that is 1) marks the edit as
        // merged: two orders give true, one gives false.
        if (invoiceRecord.getOrderList().size() > ADD_INVOICE_ADDRESS_TYPE) {
            isMergeFlag = true;
        } else {
            isMergeFlag = false;
        }
        doReissueInvoicesShow.setMergeFlag(isMergeFlag);
        // The numeric card number is turned into a string by concatenation with an empty string.
        doReissueInvoicesShow.setCardNo("" + User.getInstance().getCardNo());
        // 编辑的时候出现了1
        doReissueInvoicesShow.setOpType(OPTION_EDIT);
        // Counts and money come from the record, and initTitleAndAddressData later sizes its lists
        // from invoiceAmount.
        orderAmount = invoiceRecord.getOrderList().size();
        invoiceMoney = invoiceRecord.getInvoiceMoney();
        List<IssueInvoice> issueInvoiceList = new ArrayList<>();
        // 编辑时只有一张发票
        invoiceAmount = 1;
        // The new invoice carries over id, title, delivery name, address and phone, money and
        // content type from the record.
        IssueInvoice issueInvoice = new IssueInvoice();
        issueInvoice.setInvoiceId(invoiceRecord.getInvoiceId());
        issueInvoice.setInvoiceTitle(invoiceRecord.getInvoiceTitle());
        issueInvoice.setDeliveryName(invoiceRecord.getDeliveryName());
        issueInvoice.setDeliveryAddr(invoiceRecord.getDeliveryAddr());
        issueInvoice.setDeliveryPhone(invoiceRecord.getDeliveryPhone());
        issueInvoice.setInvoiceMoney(invoiceRecord.getInvoiceMoney());
        issueInvoice.setInvoiceType(invoiceRecord.getInvoiceType());
        List<OrderInfo> orderInfos = invoiceRecord.getOrderList();
        List<InvoiceRemark> invoiceRemarks = invoiceRecord.getInvoiceRemark();
        // The checked flag mirrors isInvoiceHoldRemark; treatInvoiceCheckedDataForReq later sends
        // unchecked invoices without remarks.
        if (invoiceRecord.isInvoiceHoldRemark()) {
            issueInvoice.setCheckedInvoice(true);
        } else {
            issueInvoice.setCheckedInvoice(false);
        }
        // Remarks are ordered by how close each check-in date is to the present; see
        // ComparatorInvoiceRemarks.
        Collections.sort(invoiceRemarks, new ComparatorInvoiceRemarks());
        issueInvoice.setOrderList(orderInfos);
        issueInvoice.setInvoiceRemark(invoiceRemarks);
        issueInvoiceList.add(issueInvoice);
        doReissueInvoicesShow.setInvoiceList(issueInvoiceList);
    }

    /**
     * 更改自动提示文案 也就是开票了金额的文案
     *
     * @param view
     * @param text
     */
    @Override
    public void isChange(View view, String text) {
        // Only non-empty text replaces the tip; null or empty text leaves the current text.
        if (text != null && text.length() > 0) {
            invoice_amountandprice_tips.setText(text);
        }
    }

    @Override
    public boolean isOk(View view) {
        // Accepts every layout change.
        return true;
    }

    /**
     * Row callbacks from MyElongInvoiceFillinAdapter; each handler that opens a screen or popup
     * stores the row position in clickPosition first, which is how results from those screens find
     * the row to update.
     */
    private MyElongInvoiceFillinAdapter.InvoiceFillinItemClickListener orderclicklistener = new
            MyElongInvoiceFillinAdapter.InvoiceFillinItemClickListener() {

                /**
                 * 点击选择发票抬头
                 * @param issueInvoice
                 * @param position
                 */
                @Override
                public void onClick_bt_getInvoiceTitile(IssueInvoice issueInvoice, int position) {
                    clickPosition = position;
                    // Only slot 0 is checked for an id; the default lookup fills every slot
                    // together. With an id the select screen opens; otherwise the add screen opens
                    // in mode 1.
                    if
                            (mInvoiceTitlesList != null && mInvoiceTitlesList.size() > OPTION_SUBMIT && !MyElongUtils
                            .isEmptyString(mInvoiceTitlesList.get(OPTION_SUBMIT).getId())) {
                        // Reads the clicked row's current title so the select screen can preselect
                        // it.
                        String selectStr = mInvoiceTitlesList.get(position).getValue();
                        try {
                            Intent intent = new Intent(MyElongInVoiceFillinActivity.this,
                                    MyElongInvoiceSelectTitleActivity.class);
                            intent.putExtra("titleLabel", LABEL_INVOICETITLE);
                            intent.putExtra("SelectStr", selectStr);
                            startActivityForResult(intent, ACTIVITY_INVOICETITLE);
                        } catch (Exception e) {
                            LogWriter.logException("PluginBaseActivity", "", e);
                        }
                    } else {
                        try {
                            Intent intent = new Intent(MyElongInVoiceFillinActivity.this,
                                    MyElongInvoiceTitleAddActivity.class);
                            intent.putExtra("invoiceTitleMode", ADD_INVOICE_TITLE_TYPE);
                            // The existing titles are sent as an empty list, which fastjson
                            // serializes as [].
                            intent.putExtra("invoiceTitleList",
                                    JSON.toJSONString(new ArrayList<MyElongInvoiceTitleEntity>()));
                            // The result returns under ACTIVITY_ADDINVOICETITLE and only triggers
                            // a reload of the defaults.
                            startActivityForResult(intent, ACTIVITY_ADDINVOICETITLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                /**
                 * 选择发票类型
                 * @param issueInvoice
                 * @param position
                 */
                @Override
                public void onClick_bt_getInvoiceType(IssueInvoice issueInvoice, int position) {
                    // Does nothing until the content options arrive, because invoiceAdapter is
                    // only built in prosseInvoiceContent.
                    if (invoiceAdapter != null) {
                        clickPosition = position;
                        // The popup preselects the index of the row's current content, or 0 when
                        // none matches.
                        m_invoiceType = getSelectedInvoiceType(issueInvoice);
                        PopupWindowUtils.popupValueSingleCheckListAutoSelect(MyElongInVoiceFillinActivity
                                        .this, VALUE_SELECTOR_INVOICE, getString(R.string.invoice_content),
                                invoiceAdapter, m_invoiceType, MyElongInVoiceFillinActivity.this);
                    }
                }

                @Override
                public void onClick_bt_getInvoiceContactPhone(IssueInvoice issueInvoice, int position) {
                    // Only the row is recorded; no screen or popup is opened for the phone.
                    clickPosition = position;
                }

                /**
                 * 获取邮寄地址
                 * @param issueInvoice
                 * @param position
                 */
                @Override
                public void onClick_bt_getInvoiceMailingAddress(IssueInvoice issueInvoice, int position) {

                    clickPosition = position;
                    // Slot 0 needs both an id and address text for the select screen; otherwise
                    // the user is sent to add an address first.
                    if (mInvoiceAddressList != null && mInvoiceAddressList.size() > OPTION_SUBMIT &&
                            !MyElongUtils.isEmptyString(mInvoiceAddressList.get(0).getId()) && !
                                    MyElongUtils.isEmptyString(mInvoiceAddressList.get(0).getAddressContent())) {
                        Intent intentAddr = new Intent(MyElongInVoiceFillinActivity.this,
                                MyElongInvoiceSelectAddressActivity.class);
                        // Passes the clicked row's address id so the select screen can mark it.
                        intentAddr.putExtra("Id", mInvoiceAddressList.get(position).getId());
                        startActivityForResult(intentAddr, ACTIVITY_INVOICEADDRESS);
                    } else {
                        try {
                            Intent intent = new Intent(MyElongInVoiceFillinActivity.this,
                                    MyElongInvoiceAddressAddActivity.class);
                            intent.putExtra("invoiceAddressMode", ADD_INVOICE_ADDRESS_TYPE);
                            // The existing addresses are sent as an empty list, serialized as [].
                            intent.putExtra("addressList", JSONObject.toJSONString(new ArrayList<MyElongInvoiceAddressEntity>
                                    ()));
                            MyElongInVoiceFillinActivity.this.startActivityForResult(intent,
                                    ACTIVITY_ADDINVOICEADDRESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                /**
                 * 点击发票类型--弹出选择发票类型
                 * @param order
                 * @param position
                 */
                @Override
                public void onClick_bt_getInvoiceMold(IssueInvoice order, int position) {
                    if (invoiceMoldName != null) {
                        // Cleared and refilled from this row's class list on every click, so
                        // indexes here line up with getInvoiceClassList for the clicked row.
                        invoiceMoldName.clear();
                    }
                    for (int i = OPTION_SUBMIT; i < order.getInvoiceClassList().size(); i++) {
                        invoiceMoldName.add(order.getInvoiceClassList().get(i).getTypeContent());
                    }
                    // 弹出显示
                    invoiceMoldAdapter = new ArrayAdapter(MyElongInVoiceFillinActivity.this, R.layout
                            .checklist_item, R.id.checklist_item_text, invoiceMoldName);
                    clickPosition = position;
                    m_invoiceMold = getSelectedInvoiceMold(order);
                    // Finds the list position of the row's current class code, using 0 when
                    // nothing matches and the last match when several do. Example: codes [1, 2]
                    // with current code 2 give mold_index 1.
                    int mold_index = OPTION_SUBMIT;
                    List<InvoiceType> moldList = order.getInvoiceClassList();
                    for (int i = OPTION_SUBMIT; i < moldList.size(); i++) {
                        InvoiceType type = moldList.get(i);
                        if (type.getInvoiceType() == m_invoiceMold) {
                            mold_index = i;
                        }
                    }
                    // The popup preselects mold_index; the pick comes back to onValueSelected as
                    // VALUE_SELECTOR_INVOICE_MOLD.
                    PopupWindowUtils.popupValueSingleCheckListAutoSelect(MyElongInVoiceFillinActivity
                                    .this, VALUE_SELECTOR_INVOICE_MOLD, getString(R.string.invoice_type),
                            invoiceMoldAdapter, mold_index, MyElongInVoiceFillinActivity.this);
                }
            };

    /**
     * 初始化发票类型适配器
     */
    private void initInvoiceTypeData() {
        // Builds the content popup adapter from invoiceContentList, and does nothing until that
        // list exists.
        if (invoiceContentList != null) {
            invoiceAdapter = new ArrayAdapter(this, R.layout.checklist_item, R.id.checklist_item_text,
                    invoiceContentList);
        }
    }

    /**
     * 设置进行填写所需要的实体
     */
    private void setReissueInvoiceParams() {
        // Builds one combined invoice when the merge flag is set, otherwise one invoice per order.
        // Example: three orders give orderAmount 3, and invoiceAmount 1 when merged or 3 when not.
        boolean isMergeFlag;
        isMergeFlag = reissueInvoicesParams.isMergeFlag();
        doReissueInvoicesShow.setMergeFlag(isMergeFlag);
        doReissueInvoicesShow.setCardNo("" + User.getInstance().getCardNo());
        // A new submission is sent with opType 0.
        doReissueInvoicesShow.setOpType(OPTION_SUBMIT);
        orderAmount = reissueInvoicesParams.getReissueInvoiceEntities().size();
        invoiceMoney = reissueInvoicesParams.getInvoiceMoney();
        List<IssueInvoice> issueInvoiceList = new ArrayList<>();
        // Merged branch: all orders go into a single invoice.
        if (reissueInvoicesParams.isMergeFlag()) {
            invoiceAmount = ADD_INVOICE_TITLE_TYPE;
            IssueInvoice issueInvoice = new IssueInvoice();
            // Text fields start as empty strings, so the empty checks in validateInvoiceData treat
            // them as missing until the user fills them.
            issueInvoice.setInvoiceId("");
            issueInvoice.setDeliveryName("");
            issueInvoice.setDeliveryAddr("");
            issueInvoice.setDeliveryPhone("");
            issueInvoice.setInvoiceTitle("");
            // The merged invoice takes the total money from the params.
            issueInvoice.setInvoiceMoney(reissueInvoicesParams.getInvoiceMoney());
            // 1为开电子票
            issueInvoice.setInvoiceClass(ADD_INVOICE_TITLE_TYPE);
            List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
            List<InvoiceRemark> invoiceRemarks = new ArrayList<InvoiceRemark>();
            int remarksSize = reissueInvoicesParams.getReissueInvoiceEntities().size();
            // Each order adds one OrderInfo, holding order number and paid amount, and one remark,
            // holding dates, hotel and rooms, to the same invoice.
            for (int i = OPTION_SUBMIT; i < remarksSize; i++) {
                OrderInfo orderInfo = new OrderInfo();
                InvoiceRemark invoiceRemark = new InvoiceRemark();
                ReissueInvoiceEntity reissueInvoiceEntity = reissueInvoicesParams.getReissueInvoiceEntities().get(i);
                invoiceRemark.setCheckInDate(reissueInvoiceEntity.getCheckInDate());
                invoiceRemark.setCheckOutDate(reissueInvoiceEntity.getCheckOutDate());
                invoiceRemark.setHotelName(reissueInvoiceEntity.getHotelName());
                invoiceRemark.setRoomNum(reissueInvoiceEntity.getRoomNum());
                orderInfo.setOrderId(reissueInvoiceEntity.getOrderNo());
                orderInfo.setOrderInvoiceMoney(reissueInvoiceEntity.getPayMoney());
                orderInfos.add(orderInfo);
                invoiceRemarks.add(invoiceRemark);

                // Overwritten on every pass, so the class list left on the invoice is the last
                // order's.
                issueInvoice.setInvoiceClassList(reissueInvoiceEntity.getInvoiceClass());
                // 只有一种可开类型时直接选中
                if (reissueInvoiceEntity.getInvoiceClass() != null && reissueInvoiceEntity.getInvoiceClass()
                        .size() == ADD_INVOICE_TITLE_TYPE) {

                    // An order with exactly one class replaces the current class with that class's
                    // code; an order with several classes leaves it unchanged.
                    issueInvoice.setInvoiceClass(reissueInvoiceEntity.getInvoiceClass().get(0)
                            .getInvoiceType());

                }
            }
            issueInvoice.setOrderList(orderInfos);
            // Only the remarks are sorted; orderInfos keep input order.
            Collections.sort(invoiceRemarks, new ComparatorInvoiceRemarks());
            issueInvoice.setInvoiceRemark(invoiceRemarks);
            issueInvoiceList.add(issueInvoice);
            doReissueInvoicesShow.setInvoiceList(issueInvoiceList);
        } else {
            // Unmerged branch: invoiceAmount equals the order count, one invoice per order.
            invoiceAmount = reissueInvoicesParams.getReissueInvoiceEntities().size();
            ReissueInvoiceEntity reissueInvoiceEntity;
            IssueInvoice issueInvoice;
            int len = reissueInvoicesParams.getReissueInvoiceEntities().size();
            for (int i = OPTION_SUBMIT; i < len; i++) {
                reissueInvoiceEntity = reissueInvoicesParams.getReissueInvoiceEntities().get(i);
                issueInvoice = new IssueInvoice();
                issueInvoice.setDeliveryName("");
                issueInvoice.setDeliveryAddr("");
                issueInvoice.setDeliveryPhone("");
                // The invoice uses the entity's getInvoiceMoney, while its OrderInfo below uses
                // getPayMoney.
                issueInvoice.setInvoiceMoney(reissueInvoiceEntity.getInvoiceMoney());
                // 1为开电子票
                issueInvoice.setInvoiceClass(ADD_INVOICE_TITLE_TYPE);
                issueInvoice.setInvoiceClassList(reissueInvoiceEntity.getInvoiceClass());

                // 只有一种可开类型时直接选中
                if (reissueInvoiceEntity.getInvoiceClass() != null && reissueInvoiceEntity.getInvoiceClass()
                        .size() == ADD_INVOICE_TITLE_TYPE) {
                    // As in the merged branch, a single offered class is selected at once.
                    issueInvoice.setInvoiceClass(reissueInvoiceEntity.getInvoiceClass().get(0)
                            .getInvoiceType());
                }
                // Each invoice gets one-element order and remark lists, which need no sorting.
                List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
                List<InvoiceRemark> invoiceRemarks = new ArrayList<InvoiceRemark>();
                OrderInfo orderInfo = new OrderInfo();
                InvoiceRemark invoiceRemark = new InvoiceRemark();
                invoiceRemark.setCheckInDate(reissueInvoiceEntity.getCheckInDate());
                invoiceRemark.setCheckOutDate(reissueInvoiceEntity.getCheckOutDate());
                invoiceRemark.setHotelName(reissueInvoiceEntity.getHotelName());
                invoiceRemark.setRoomNum(reissueInvoiceEntity.getRoomNum());
                orderInfo.setOrderId(reissueInvoiceEntity.getOrderNo());
                orderInfo.setOrderInvoiceMoney(reissueInvoiceEntity.getPayMoney());
                orderInfos.add(orderInfo);
                invoiceRemarks.add(invoiceRemark);
                issueInvoice.setOrderList(orderInfos);
                issueInvoice.setInvoiceRemark(invoiceRemarks);
                issueInvoiceList.add(issueInvoice);
            }
            doReissueInvoicesShow.setInvoiceList(issueInvoiceList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * startActivity发票填写
     *
     * @param activity
     * @param reissueInvoicesParams
     */
    public static void startActivityMyElongInVoiceFillinActivity(
            Activity activity, ReissueInvoicesParams reissueInvoicesParams) {
        Intent intent = new Intent(activity, MyElongInVoiceFillinActivity.class);
        // Stored under the key onInitVariables reads for new-invoice mode.
        intent.putExtra("ReissueInvoicesParams", reissueInvoicesParams);
        activity.startActivity(intent);
    }

    /**
     * startActivity发票修改
     *
     * @param activity
     * @param invoiceRecord
     */
    public static void startActivityMyElongInVoiceFillinActivity(
            Activity activity, IssueInvoice invoiceRecord) {
        Intent intent = new Intent(activity, MyElongInVoiceFillinActivity.class);
        // Stored under InvoiceRecord, which onInitVariables checks before ReissueInvoicesParams,
        // so this launch is always treated as an edit.
        intent.putExtra("InvoiceRecord", invoiceRecord);
        activity.startActivity(intent);
    }

    /**
     * 返回当前发票内容在选项列表中的位置
     *
     * @param issueInvoice
     * @return
     */
    private int getSelectedInvoiceType(IssueInvoice issueInvoice) {
        int len, i;
        // Returns -1 while the options are not loaded; otherwise returns the first option whose
        // text contains the invoice type, or 0 when none does or the type is null. The result is
        // also stored in m_invoiceType.
        if (invoiceContentList == null) {
            return -1;
        } else {
            len = invoiceContentList.size();
            for (i = OPTION_SUBMIT; i < len; i++) {
                // Uses contains, not equals: with options ['room fee', 'service fee'], type 'fee'
                // matches index 0 and type 'service fee' matches index 1.
                if (issueInvoice.getInvoiceType() != null && invoiceContentList.get(i).contains(issueInvoice.getInvoiceType())) {
                    break;
                }
            }
            // i reaching len means the loop found no match.
            if (i == len) {
                m_invoiceType = OPTION_SUBMIT;
            } else {
                m_invoiceType = i;
            }
            return m_invoiceType;
        }
    }

    /**
     * Returns a class code, not a list index; onClick_bt_getInvoiceMold converts it to a position.
     */
    private int getSelectedInvoiceMold(IssueInvoice issueInvoice) {
        return issueInvoice.getInvoiceClass();
    }

    /**
     * 使用比较器来对待发票的酒店进行time排序
     */
    class ComparatorInvoiceRemarks implements Comparator<InvoiceRemark> {
        /**
         * Check-in dates are parsed as yyyy-MM-dd; text that fails to parse is treated as a
         * missing date.
         */
        SimpleDateFormat sdf = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
        private long currentTime;

        private ComparatorInvoiceRemarks() {
            // The time is taken once, so every comparison in one sort measures distance from the
            // same instant and the order stays consistent.
            currentTime = System.currentTimeMillis();
        }

        /**
         * 返回InvoiceRemark的入住时间的date对象
         *
         * @param m
         * @return
         */
        private Date getCheckinday(InvoiceRemark m) {
            // Returns null for a null remark, a null date or unparsable text; the ParseException
            // is dropped.
            Date date = null;
            if (m != null && m.getCheckInDate() != null) {
                try {
                    date = sdf.parse(m.getCheckInDate());
                } catch (ParseException e) {

                }
            }
            return date;
        }

        @Override
        public int compare(InvoiceRemark o1, InvoiceRemark o2) {
            Date d1 = getCheckinday(o1);
            Date d2 = getCheckinday(o2);
            // Missing dates sort first: both missing give 0, only d1 missing gives -1, only d2
            // missing gives 1. Otherwise the date nearer to now, past or future, comes first.
            // Example: with now on the 10th, the 8th (2 days) sorts before the 13th (3 days).
            return d1 == null && d2 == null ? OPTION_SUBMIT : d1 == null ? -1 : d2 == null ? ADD_INVOICE_TITLE_TYPE : Long.compare(Math
                    .abs(currentTime - d1.getTime()), Math.abs(currentTime - d2.getTime()));

        }
    }

    /**
     * 获得区域码的列表
     */
    private void getAreaCodeRequest() {
        // Sends language 1 as the only parameter; the reply is handled in the getAreaCode case of
        // onTaskPost.
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", 1);
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
        RequestOption req = new RequestOption();
        req.setJsonParam(obj);
        requestHttp(req, MyElongAPI.getAreaCode, StringResponse.class, false);
    }

    /**
     * 点击提交发票填写
     */
    private void getDoReissueInvoicesRequest() {
        // The request copy is rebuilt on every submit so it reflects the latest state of
        // doReissueInvoicesShow.
        treatInvoiceCheckedDataForReq();
        requestHttp(doReissueInvoicesReq, MyElongAPI.doReissueInvoices, StringResponse.class, true);
    }

    /**
     * 网络请求回调
     *
     * @param request
     * @param t
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The base class handles the reply first; then the body is parsed as one JSON object, and
        // a parse failure is logged and the reply dropped.
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result;
            try {
                // The cast relies on every requestHttp call in this class asking for
                // StringResponse.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // Only replies accepted by checkNetworkResponse reach the switch; the request type
            // comes from the husky stored in the request option.
            if (checkNetworkResponse(result)) {
                switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                    // 获取默认发票抬头和邮寄地址
                    case getDefaultGuestHistory: {
                        // Either part may be missing or empty; a missing part leaves its blank
                        // entity and the earlier field values in use.
                        JSONObject defaultAddressJsonObject = (JSONObject) result.get("defaultAddress");
                        JSONObject defaultInvoiceTitleJsonObject = (JSONObject) result.get("defaultInvoiceTitle");
                        MyElongInvoiceAddressEntity elongInvoiceAddressEntity = new MyElongInvoiceAddressEntity();
                        MyElongInvoiceTitleEntity elongInvoiceTitleEntity = new MyElongInvoiceTitleEntity();
                        if (defaultAddressJsonObject != null && defaultAddressJsonObject.size() > 0) {
                            // The default address becomes one entity, which is set into every
                            // address slot below.
                            elongInvoiceAddressEntity = JSON.toJavaObject(defaultAddressJsonObject,
                                    MyElongInvoiceAddressEntity.class);
                            addressContent = (String) defaultAddressJsonObject.get("AddressContent");
                            mailPersonName = (String) defaultAddressJsonObject.get("Name");
                            province = (String) defaultAddressJsonObject.get("province");
                            city = (String) defaultAddressJsonObject.get("city");
                            this.phoneNo = (String) defaultAddressJsonObject.get("PhoneNo");
                            areaCode = (String) defaultAddressJsonObject.get("AreaCode");
                        }
                        if (defaultInvoiceTitleJsonObject != null && defaultInvoiceTitleJsonObject.size() > 0) {
                            elongInvoiceTitleEntity = JSON.toJavaObject(defaultInvoiceTitleJsonObject,
                                    MyElongInvoiceTitleEntity.class);
                            titileValue = (String) defaultInvoiceTitleJsonObject.get("value");
                        }
                        // A non-empty title goes into every invoice, and the matching slot gets
                        // the same entity so titles and the list stay in step.
                        if (StringUtils.isNotEmpty(titileValue)) {
                            int len = doReissueInvoicesShow.getInvoiceList().size();
                            for (int i = 0; i < len; i++) {
                                doReissueInvoicesShow.getInvoiceList().get(i).setInvoiceTitle(titileValue);
                                mInvoiceTitlesList.set(i, elongInvoiceTitleEntity);
                            }
                        }
                        // Name, address, province and city must all be present for the address to
                        // be applied; the phone is optional.
                        if (StringUtils.isNotEmpty(addressContent) && StringUtils.isNotEmpty(province)
                                && StringUtils.isNotEmpty(city) && StringUtils.isNotEmpty(mailPersonName)) {
                            int len = doReissueInvoicesShow.getInvoiceList().size();
                            for (int i = 0; i < len; i++) {
                                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryAddr(addressContent);
                                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryName(mailPersonName);
                                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryProvince(province);
                                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryCity(city);
                                if (StringUtils.isNotEmpty(this.phoneNo)) {
                                    // 非中国大陆号码前加区号
                                    String addrPhone = this.phoneNo;
                                    // Example: area code 852 and phone 12345678 give addrPhone
                                    // 85212345678, while code 86 leaves 12345678.
                                    if (StringUtils.isNotEmpty(areaCode) && !areaCode.equals("86")) {
                                        addrPhone = areaCode + this.phoneNo;
                                    }
                                    // The number goes to addrPhone; deliveryPhone, which
                                    // validation checks, keeps whatever the area-code step set.
                                    doReissueInvoicesShow.getInvoiceList().get(i).setAddrPhone(addrPhone);
                                }
                                mInvoiceAddressList.set(i, elongInvoiceAddressEntity);
                            }
                        }
                        invoiceFillinAdapter.notifyDataSetChanged();
                        break;
                    }
                    // 获取区域码
                    case getAreaCode: {
                        // The area-code list is read from the whole reply object.
                        areaCodeListResponse = JSON.toJavaObject(result, AreaCodeListResponse.class);
                        if (areaCodeListResponse != null && areaCodeListResponse.getAreaCodeEntities() != null) {
                            areaCodeEntities = (ArrayList<AreaCodeEntity>) areaCodeListResponse.getAreaCodeEntities();
                        }
                        // The account phone is used here, not an address phone.
                        String phoneNo = User.getInstance().getPhoneNo();
                        if (!TextUtils.isEmpty(phoneNo) && areaCodeEntities != null) {
                            int size = areaCodeEntities.size();
                            for (int i = 0; i < size; i++) {
                                AreaCodeEntity areaCodeEntity = areaCodeEntities.get(i);
                                // Only entries whose description contains 中国大陆 are tried, and the
                                // phone must match that entry's rule; the first match copies the
                                // phone into every invoice's deliveryPhone, and the break ends the
                                // search.
                                if (areaCodeEntity.getAcDsc()
                                        .contains("中国大陆")
                                        && ElongValidator.checkStringWithRegex(phoneNo, areaCodeEntity.getRegRule())) {
                                    int length = doReissueInvoicesShow.getInvoiceList().size();
                                    for (int j = 0; j < length; j++) {
                                        doReissueInvoicesShow.getInvoiceList().get(j).setDeliveryPhone(phoneNo);
                                    }
                                    break;
                                }
                            }
                        }
                        // The list is redrawn whether or not a phone was set.
                        invoiceFillinAdapter.notifyDataSetChanged();
                        // The default lookup starts only after area codes arrive, so a default
                        // address's addrPhone is applied after deliveryPhone has been set.
                        getDefaultInvoiceTitileAndAddress();
                        break;
                    }

                    // 提交电子票申请
                    case doReissueInvoices:
                        DialogUtils.showToast(this, getString(R
                                .string.myelong_invoice_fillin_success_hint), false);
                        // In edit mode the updated record is returned under InvoiceRecord;
                        // otherwise only RESULT_OK is set.
                        if (invoiceRecord != null) {
                            // 修改
                            resetInvoiceRecord();
                            Intent intent = new Intent();
                            intent.putExtra("InvoiceRecord", invoiceRecord);
                            setResult(RESULT_OK, intent);
                        } else {
                            setResult(RESULT_OK);
                        }
                        back();
                        break;
                    // 发票文字
                    case getProperList:
                        // Fills content options and gives empty invoice types a default.
                        prosseInvoiceContent(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 重新设置invoiceRecord
     */
    private void resetInvoiceRecord() {
        // Copies the first invoice back into invoiceRecord; in edit mode the list holds only that
        // one invoice.
        if (doReissueInvoicesShow.getInvoiceList() != null && doReissueInvoicesShow.getInvoiceList().size() > OPTION_SUBMIT) {
            IssueInvoice invoice = doReissueInvoicesShow.getInvoiceList().get(OPTION_SUBMIT);
            invoiceRecord.setInvoiceId(invoice.getInvoiceId());
            invoiceRecord.setInvoiceTitle(invoice.getInvoiceTitle());
            invoiceRecord.setDeliveryName(invoice.getDeliveryName());
            invoiceRecord.setDeliveryAddr(invoice.getDeliveryAddr());
            invoiceRecord.setDeliveryPhone(invoice.getDeliveryPhone());
            invoiceRecord.setInvoiceMoney(invoice.getInvoiceMoney());
            invoiceRecord.setInvoiceType(invoice.getInvoiceType());
            invoiceRecord.setInvoiceRemark(invoice.getInvoiceRemark());
            invoiceRecord.setOrderList(invoice.getOrderList());
        }
    }

    /**
     * 填写对话框确定事件
     *
     * @param id
     * @param values
     */
    @Override
    public void onValueSelected(int id, Object... values) {
        int index;
        String content;
        switch (id) {
            case VALUE_SELECTOR_INVOICE:
                // values[0] holds the picked index, and the option text at that index, not the
                // index itself, is written into the clicked row.
                m_invoiceType = MyElongUtils.convertToInt(values[OPTION_SUBMIT], OPTION_SUBMIT);
                doReissueInvoicesShow.getInvoiceList().get(clickPosition).setInvoiceType(invoiceContentList.get
                        (m_invoiceType));
                invoiceFillinAdapter.notifyDataSetChanged();
                break;
            case VALUE_SELECTOR_INVOICE_MOLD:
                index = MyElongUtils.convertToInt(values[0], OPTION_SUBMIT);
                // invoiceMoldName was built from the clicked row when the popup opened, so the
                // picked index gives that row's display name.
                content = invoiceMoldName.get(index);
                // Type names are matched against the clicked invoice's class list. The resulting
                // code is written to the clicked invoice. If no name matches, m_invoiceMold keeps
                // its previous value.
                List<InvoiceType> moldList = doReissueInvoicesShow.getInvoiceList().get(clickPosition)
                        .getInvoiceClassList();
                for (int i = OPTION_SUBMIT; i < moldList.size(); i++) {
                    InvoiceType type = moldList.get(i);
                    if (type.getTypeContent().equals(content)) {
                        m_invoiceMold = type.getInvoiceType();
                    }
                }
                // Writes m_invoiceMold into the clicked row and redraws.
                doReissueInvoicesShow.getInvoiceList().get(clickPosition).setInvoiceClass(m_invoiceMold);
                invoiceFillinAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 点击提交
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A locked window ignores every click, including submit.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.invoice_fillin_submit:
                submitInvoice();
                break;
            default:
                break;
        }
        // super.onClick runs after the switch for every click that is not blocked.
        super.onClick(v);
    }

    private void submitInvoice() {
        // Nothing is sent unless every invoice passes validateInvoiceData, which shows a toast for
        // the first failure.
        if (validateInvoiceData()) {
            getDoReissueInvoicesRequest();
        }
    }

    /**
     * 验证抬头地址常见
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on request code alone; resultCode is not read, and a null data intent skips the
        // select-screen branches.
        if (requestCode == ACTIVITY_INVOICEADDRESS) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // position is the selected index in the returned list; a negative value means
                // nothing is selected.
                int position = bundle.getInt("position");
                boolean selectedHadDel = bundle.getBoolean("addressSelectedHadDel");
                // The select screen returns its full address list as JSON text under
                // invoiceAddresses.
                ArrayList<MyElongInvoiceAddressEntity> myElongInvoiceAddressEntities = (ArrayList<MyElongInvoiceAddressEntity>)
                        JSONArray.parseArray(bundle.get("invoiceAddresses").toString(),
                                MyElongInvoiceAddressEntity.class);
                // 0代表点击选中了
                if (myElongInvoiceAddressEntities != null && myElongInvoiceAddressEntities.size() > OPTION_SUBMIT && position >= 0) {
                    // Normal pick: the selected entry goes into the clicked slot, and every slot
                    // is then checked against the returned list.
                    treatInvoiceAddressData(mInvoiceAddressList, myElongInvoiceAddressEntities, position);
                } else {
                    // -1代表选中的地址已经删除
                    if (myElongInvoiceAddressEntities != null && myElongInvoiceAddressEntities.size() > OPTION_SUBMIT
                            && position < OPTION_SUBMIT && selectedHadDel) {
                        // The selected address was deleted: a one-element blank list clears only
                        // invoice 0's delivery fields, and the method returns early.
                        ArrayList<MyElongInvoiceAddressEntity> addressEntity = new ArrayList<MyElongInvoiceAddressEntity>();
                        MyElongInvoiceAddressEntity address = new MyElongInvoiceAddressEntity();
                        addressEntity.add(address);
                        updateInvoiceAddressData(addressEntity);
                        invoiceFillinAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Other cases, such as an empty list or no selection without a deletion, blank
                    // every slot, so the update below clears the delivery fields of every invoice.
                    for (int i = OPTION_SUBMIT; i < invoiceAmount; i++) {
                        MyElongInvoiceAddressEntity elongInvoiceAddressEntity = new MyElongInvoiceAddressEntity();
                        mInvoiceAddressList.set(i, elongInvoiceAddressEntity);
                    }
                }
                // Copies the reconciled slots into the invoices before the redraw.
                updateInvoiceAddressData(mInvoiceAddressList);
                invoiceFillinAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == ACTIVITY_INVOICETITLE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                boolean selectedHadDel = bundle.getBoolean("titleSelectedHadDel");
                int position = bundle.getInt("position");
                ArrayList<MyElongInvoiceTitleEntity> myElongInvoiceTitleEntities = (ArrayList<MyElongInvoiceTitleEntity>)
                        JSONArray.parseArray(bundle.get("invoiceTitles").toString(), MyElongInvoiceTitleEntity.class);
                // 0代表点击选中了
                if (myElongInvoiceTitleEntities != null && myElongInvoiceTitleEntities.size() > OPTION_SUBMIT && !selectedHadDel) {
                    // A title pick is applied whenever the selection was not deleted; the position
                    // is not checked here.
                    treatInvoiceTitleData(mInvoiceTitlesList, myElongInvoiceTitleEntities, position);
                }
                // -1代表选中的发票抬头已经删除
                else if (myElongInvoiceTitleEntities != null && myElongInvoiceTitleEntities.size() > OPTION_SUBMIT && selectedHadDel) {
                    // The selected title was deleted: only invoice 0's title is cleared.
                    ArrayList<MyElongInvoiceTitleEntity> titleEntityList = new ArrayList<MyElongInvoiceTitleEntity>();
                    MyElongInvoiceTitleEntity entity = new MyElongInvoiceTitleEntity();
                    titleEntityList.add(entity);
                    updateInvoiceTitleData(titleEntityList);
                    invoiceFillinAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // No titles came back: every slot is reset, so every invoice title becomes
                    // empty.
                    for (int i = OPTION_SUBMIT; i < invoiceAmount; i++) {
                        MyElongInvoiceTitleEntity elongInvoiceTitleEntity = new MyElongInvoiceTitleEntity();
                        mInvoiceTitlesList.set(i, elongInvoiceTitleEntity);
                    }
                }

                updateInvoiceTitleData(mInvoiceTitlesList);
                invoiceFillinAdapter.notifyDataSetChanged();
            }
        } else if(requestCode == ACTIVITY_ADDINVOICETITLE){
            // 发票抬头已经填写成功
            getDefaultInvoiceTitileAndAddress();

        } else if(requestCode == ACTIVITY_ADDINVOICEADDRESS){
            // 发票邮寄地址已经填写成功。
            getDefaultInvoiceTitileAndAddress();


        }
    }

    private void updateInvoiceTitleData(ArrayList<MyElongInvoiceTitleEntity> mInvoiceTitleList) {
        // Writes entry i's value into invoice i, or an empty title when the entry is null or
        // blank; the list must not be longer than the invoice list.
        int len = mInvoiceTitleList.size();
        for (int i = OPTION_SUBMIT; i < len; i++) {
            MyElongInvoiceTitleEntity myElongInvoiceTitleEntity = mInvoiceTitleList.get(i);
            if (myElongInvoiceTitleEntity != null && StringUtils.isNotEmpty(myElongInvoiceTitleEntity.getValue())) {
                String title = myElongInvoiceTitleEntity.getValue();
                doReissueInvoicesShow.getInvoiceList().get(i).setInvoiceTitle(title);
            } else {
                doReissueInvoicesShow.getInvoiceList().get(i).setInvoiceTitle("");
            }
        }

    }

    /**
     * 根据邮寄地址更新发票数据
     *
     * @param mInvoiceAddressList
     */
    private void updateInvoiceAddressData(ArrayList<MyElongInvoiceAddressEntity> mInvoiceAddressList) {
        // Entry i updates invoice i; it is applied only with both a name and address text, and
        // otherwise invoice i's delivery fields are all emptied.
        int len = mInvoiceAddressList.size();
        for (int i = OPTION_SUBMIT; i < len; i++) {
            MyElongInvoiceAddressEntity elongInvoiceAddressEntity = mInvoiceAddressList.get(i);
            if (elongInvoiceAddressEntity != null && StringUtils.isNotEmpty(elongInvoiceAddressEntity.getName()) &&
                    StringUtils.isNotEmpty(elongInvoiceAddressEntity.getAddressContent())) {
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryAddr(elongInvoiceAddressEntity
                        .getAddressContent());
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryName(elongInvoiceAddressEntity.getName());
                // The address phone is used only when it has at least 8 characters and is not 0;
                // area code 86 gives the bare trimmed number, and any other code is put in front.
                // Example: code 1 and 5551234567 give 15551234567.
                if (!StringUtils.isEmpty(elongInvoiceAddressEntity.getPhoneNumber())&& elongInvoiceAddressEntity.getPhoneNumber().length()>=8&& !elongInvoiceAddressEntity.getPhoneNumber().trim().equals("0")) {
                    if(elongInvoiceAddressEntity.getAreaCode() .equals("86")){
                        doReissueInvoicesShow.getInvoiceList().get(i).setAddrPhone( elongInvoiceAddressEntity
                                .getPhoneNumber().trim());
                    }else{
                        doReissueInvoicesShow.getInvoiceList().get(i).setAddrPhone(elongInvoiceAddressEntity.getAreaCode().trim() + elongInvoiceAddressEntity
                                .getPhoneNumber().trim());
                    }
                } else {
                    // 地址没有有效电话时使用用户手机号
                    doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryPhone(User.getInstance().getPhoneNo());
                }
                // Province and city are copied only when name and address are both present.
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryProvince(elongInvoiceAddressEntity
                        .getProvince());
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryCity(elongInvoiceAddressEntity.getCity());
            } else {
                // Clearing also empties deliveryPhone, which validateInvoiceData requires, so a
                // cleared invoice cannot be submitted until a phone is set again.
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryAddr("");
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryName("");
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryPhone("");
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryProvince("");
                doReissueInvoicesShow.getInvoiceList().get(i).setDeliveryCity("");
            }
        }

    }

    public static boolean isMobileNO(String mobiles, String regRule) {
        // The rule is compiled on every call, and Matcher.matches requires the whole string to
        // match: rule [0-9]{3} accepts 123 but not 1234.
        Pattern p = Pattern.compile(regRule);

        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void treatInvoiceAddressData(
            ArrayList<MyElongInvoiceAddressEntity> mInvoiceAddressList,
            ArrayList<MyElongInvoiceAddressEntity> myElongInvoiceAddressEntities, int selectedPosition) {
        // The picked entry first goes into the clicked slot, so the loop below keeps it whenever
        // its id is found in the returned list.
        MyElongInvoiceAddressEntity elongSelectedInvoiceAddressEntity = myElongInvoiceAddressEntities
                .get(selectedPosition);
        mInvoiceAddressList.set(clickPosition, elongSelectedInvoiceAddressEntity);
        int size = mInvoiceAddressList.size();
        int len = myElongInvoiceAddressEntities.size();
        int j;
        // Each slot whose id equals a returned entry's by == takes that entry; slots without a
        // match become blank entities. A null slot breaks at j = 0 and so takes the first returned
        // entry.
        for (int i = OPTION_SUBMIT; i < size; i++) {
            MyElongInvoiceAddressEntity elongInvoiceAddressEntity = mInvoiceAddressList.get(i);
            for (j = OPTION_SUBMIT; j < len; j++) {
                MyElongInvoiceAddressEntity invoiceAddressEntity = myElongInvoiceAddressEntities.get(j);
                if (elongInvoiceAddressEntity == null) {
                    break;
                } else if (elongInvoiceAddressEntity.getId() == invoiceAddressEntity.getId()) {
                    break;
                }
            }
            // j reaching len means the inner loop found no match.
            if (j == len) {
                MyElongInvoiceAddressEntity myElongInvoiceAddressEntity = new MyElongInvoiceAddressEntity();
                mInvoiceAddressList.set(i, myElongInvoiceAddressEntity);
            } else {
                mInvoiceAddressList.set(i, myElongInvoiceAddressEntities.get(j));
            }
        }
    }

    private void treatInvoiceTitleData(
            ArrayList<MyElongInvoiceTitleEntity> mInvoiceTitlesList,
            ArrayList<MyElongInvoiceTitleEntity> myElongInvoiceTitleEntities, int selectedPosition) {
        MyElongInvoiceTitleEntity elongSelectedInvoiceTitleEntity = myElongInvoiceTitleEntities
                .get(selectedPosition);
        // Same reconciliation as for addresses, but ids are compared with equals.
        mInvoiceTitlesList.set(clickPosition, elongSelectedInvoiceTitleEntity);
        int size = mInvoiceTitlesList.size();
        int len = myElongInvoiceTitleEntities.size();
        int j;
        for (int i = OPTION_SUBMIT; i < size; i++) {
            MyElongInvoiceTitleEntity elongInvoicetitleEntity = mInvoiceTitlesList.get(i);
            for (j = OPTION_SUBMIT; j < len; j++) {
                MyElongInvoiceTitleEntity myElongInvoiceTitleEntity = myElongInvoiceTitleEntities.get(j);
                // A null slot, or one with a null id, breaks at j = 0 and so takes the first
                // returned title.
                if (elongInvoicetitleEntity == null) {
                    break;
                } else if (elongInvoicetitleEntity.getId() == null) {
                    break;
                } else if (myElongInvoiceTitleEntity.getId().equals(elongInvoicetitleEntity.getId())) {
                    break;
                }
            }
            // No matching id in the returned list resets the slot to a blank title.
            if (j == len) {
                MyElongInvoiceTitleEntity invoiceTitleEntity = new MyElongInvoiceTitleEntity();
                mInvoiceTitlesList.set(i, invoiceTitleEntity);
            } else {
                mInvoiceTitlesList.set(i, myElongInvoiceTitleEntities.get(j));
            }
        }
    }

    /**
     * 验证数据
     *
     * @return
     */
    private boolean validateInvoiceData() {
        // Stops at the first failing invoice and shows one toast; checks run in the order title,
        // content, phone, address, dedicated details.
        List<IssueInvoice> issueInvoices = this.doReissueInvoicesShow.getInvoiceList();
        int size = issueInvoices.size();
        for (int i = OPTION_SUBMIT; i < size; i++) {
            IssueInvoice issueInvoice = issueInvoices.get(i);
            // 验证发票抬头
            String title = issueInvoice.getInvoiceTitle();
            // The title must be non-empty, must not contain characters from
            // ElongValidator.CHARACTER_SpecialStr and must not contain any word from the
            // limitwords resource.
            if (StringUtils.isEmpty(title)) {
                DialogUtils.showToast(this, getString(R.string.hotel_fillin_need_invoicetitle), true);
                return false;
            } else if (ElongValidator.checkStringWithLimitCharacter(title, ElongValidator
                    .CHARACTER_SpecialStr)) {
                DialogUtils.showToast(this, "发票抬头包含非法字符", true);
                return false;
            } else if (ElongValidator.checkStringWithLimitWords(title, getString(R.string.limitwords))) {
                DialogUtils.showToast(this, "发票抬头包含敏感词", true);
                return false;
            }
            // 验证发票内容
            String type = issueInvoice.getInvoiceType();
            // Content is empty only when no option was picked and none was filled by
            // prosseInvoiceContent.
            if (StringUtils.isEmpty(type)) {
                DialogUtils.showToast(this, getString(R.string.hotel_fillin_need_invoicetype), true);
                return false;
            }
            // Class 1 adds an empty-phone check; the general check below repeats it with the same
            // toast.
            if (issueInvoice.getInvoiceClass() == ADD_INVOICE_TITLE_TYPE) {
                String phone = issueInvoice.getDeliveryPhone();
                if (StringUtils.isEmpty(phone)) {
                    DialogUtils.showToast(this, getString(R.string.invoice_phone_toast),true);
                    return false;
                }
            }
            // 验证发票接收电话
            String phone = issueInvoice.getDeliveryPhone();
            // Every class needs a digit-only deliveryPhone; addrPhone is not checked.
            if (StringUtils.isEmpty(phone)
                    || !ElongValidator.checkStringWithRegex(phone, REGEX_TELNUMBER)) {
                DialogUtils.showToast(this, getString(R.string.invoice_phone_toast), true);
                return false;
            }
            // 验证发票接收地址
            if (issueInvoice.getInvoiceClass() == OPTION_SUBMIT) {
                String deliveryAddr = issueInvoice.getDeliveryAddr();
                if (StringUtils.isEmpty(deliveryAddr)) {
                    DialogUtils.showToast(this,
                            getString(R.string.hotel_fillin_need_invoiceaddr), true);
                    return false;
                }
            }

            // 专票需验证专票信息
            if (issueInvoice.getInvoiceClass() == 2) {
                // Class 2 needs full dedicated details; valid details are saved through
                // DedicatedInvoiceItem.saveDedicatedInvoiceItem and the loop moves on to the next
                // invoice.
                DedicatedInvoiceItem dedicatedInvoiceInfo = issueInvoice.getDedicatedInvoiceInfo();
                if (validateSpecialInvoiceData(dedicatedInvoiceInfo)) {
                    DedicatedInvoiceItem.saveDedicatedInvoiceItem(MyElongInVoiceFillinActivity.this, dedicatedInvoiceInfo);
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    private boolean validateSpecialInvoiceData(DedicatedInvoiceItem dedicatedInvoiceInfo) {
        // A null item fails with no toast. Otherwise fields are checked in the order taxpayer
        // number, registered address, registered phone, bank name and bank account, and the first
        // failure shows its own toast.
        if (dedicatedInvoiceInfo != null) {
            if (MyElongUtils.isEmptyString(dedicatedInvoiceInfo.taxPayerNum)) {
                DialogUtils.showToast(MyElongInVoiceFillinActivity.this,
                        getString(R.string.invoice_identification_number_empty_tip), true);
                return false;
            } else if (!EVerifyString.isNumberEnglish(dedicatedInvoiceInfo.taxPayerNum)) {
                DialogUtils.showToast(MyElongInVoiceFillinActivity.this,
                        getString(R.string.invoice_identification_number_illegal_tip), true);
                return false;
            } else if (MyElongUtils.isEmptyString(dedicatedInvoiceInfo.sHotelAddress)) {
                DialogUtils.showToast(MyElongInVoiceFillinActivity.this,
                        getString(R.string.invoice_registered_address_tip), true);
                return false;
            } else if (MyElongUtils.isEmptyString(dedicatedInvoiceInfo.registerPhoneNum)
                    || !EVerifyString.isNumber(dedicatedInvoiceInfo.registerPhoneNum)) {
                DialogUtils.showToast(MyElongInVoiceFillinActivity.this,
                        getString(R.string.invoice_registered_phone_tip), true);
                return false;
            } else if (MyElongUtils.isEmptyString(dedicatedInvoiceInfo.taxRegisterBank)) {
                DialogUtils.showToast(MyElongInVoiceFillinActivity.this,
                        getString(R.string.invoice_bank_name_tip), true);
                return false;
            } else if (MyElongUtils.isEmptyString(dedicatedInvoiceInfo.registerBankNum)
                    || !EVerifyString.isNumber(dedicatedInvoiceInfo.registerBankNum)) {
                DialogUtils.showToast(MyElongInVoiceFillinActivity.this,
                        getString(R.string.invoice_bank_account_tip), true);
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 提交申请前处理一下勾选状态
     */
    private void treatInvoiceCheckedDataForReq() {
        doReissueInvoicesReq = new DoReissueInvoicesReq();
        // Card number, merge flag and opType are copied from the display object on each submit.
        doReissueInvoicesReq.setCardNo(doReissueInvoicesShow.getCardNo());
        doReissueInvoicesReq.setMergeFlag(doReissueInvoicesShow.isMergeFlag());
        doReissueInvoicesReq.setOpType(doReissueInvoicesShow.getOpType());
        // The request gets its own list. Unchecked invoices are sent as copies with their remarks
        // emptied, so doReissueInvoicesShow keeps its remarks even if the request later fails.
        List<IssueInvoice> issueInvoicesReq = new ArrayList<>(this.doReissueInvoicesShow.getInvoiceList());
        //处理issueInvoicesReq中未被选中的订单
        int size = this.doReissueInvoicesShow.getInvoiceList().size();
        boolean checkedInvoice;
        for (int i = OPTION_SUBMIT; i < size; i++) {
            // Example: invoices [checked, unchecked] send the first as the same object with its
            // remarks, and the second as a JSON round-trip copy with an empty remark list.
            checkedInvoice = issueInvoicesReq.get(i).isCheckedInvoice();
            if (!checkedInvoice) {
                List<InvoiceRemark> invoiceRemark = new ArrayList<>();
                IssueInvoice reqInvoice = JSON.parseObject(JSON.toJSONString(issueInvoicesReq.get(i)), IssueInvoice.class);
                reqInvoice.setInvoiceRemark(invoiceRemark);
                issueInvoicesReq.set(i, reqInvoice);
            }
        }
        // The request now holds its own list, ready to be passed to requestHttp.
        doReissueInvoicesReq.setInvoiceList(issueInvoicesReq);
    }

    /**
     * 请求发票须知内容
     */
    private void reqInvoiceNoticeContent() {
        RequestOption req = new RequestOption();
        JSONObject contentResourceParams = new JSONObject();
        // Asks the content-resource service for the invoice notice; all parameters are fixed
        // strings, and the reply is routed by the contentResource key.
        contentResourceParams.put("productLine", "Android");
        contentResourceParams.put("channel", "MyElong");
        contentResourceParams.put("page", "invoice");
        contentResourceParams.put("positionId", "invoice");
        contentResourceParams.put("version", "9.12.0");
        req.setJsonParam(contentResourceParams);
        requestHttp(req, MyElongAPI.contentResource, StringResponse.class, false);
    }

    /**
     * 处理发票详细须知内容
     *
     * @param result
     */
    private void processInvoiceNoticeReq(JSONObject result) {
        // Only the first entry of contentList is used, and only when its content and jumpLink are
        // both non-empty; the link and text are then kept for gotoH5.
        if (!MyElongUtils.isEmptyString(result)) {
            JSONArray contentList = result.getJSONArray("contentList");
            if (contentList != null && contentList.size() > 0) {
                JSONObject jsonObject = contentList.getJSONObject(OPTION_SUBMIT);
                if (!MyElongUtils.isEmptyString(jsonObject)) {
                    String content = jsonObject.getString("content");
                    String jumpLink = jsonObject.getString("jumpLink");
                    if (!MyElongUtils.isEmptyString(content) && !MyElongUtils.isEmptyString(jumpLink)) {
                        invoice_notice_layout.setVisibility(View.VISIBLE);
                        invoice_notice_text.setText(content);
                        this.jumpLink = jumpLink;
                        invoiceContent = content;
                    }
                }
            }

        }
    }

    /**
     * 跳转到h5页面
     */
    private void gotoH5() {
        // An empty link does nothing; otherwise the link opens in WebViewActivity with the user's
        // session token and the notice text as the title.
        if (!MyElongUtils.isEmptyString(jumpLink)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("sessionToken", User.getInstance().getSessionToken());
            intent.putExtra("url", jumpLink);
            intent.putExtra("title", invoiceContent);
            startActivity(intent);
        }
    }

    /**
     * 请求发票内容选项
     */
    private void requestInvoiceContent() {
        RequestOption req = new RequestOption();
        JSONObject contentResourceParams = new JSONObject();
        // Asks for the property list stored under the key InvoiceContent; the reply comes back as
        // getProperList.
        contentResourceParams.put("key", "InvoiceContent");
        req.setJsonParam(contentResourceParams);
        requestHttp(req, MyElongAPI.getProperList,
                StringResponse.class, false);
    }

    /**
     * 处理发票内容页面
     */
    private void prosseInvoiceContent(JSONObject result) {
        if (result != null) {
            // The options are read from the propretyList key of the reply; a missing or empty
            // array leaves the current options unchanged.
            JSONArray contentList = result.getJSONArray("propretyList");
            if (contentList != null && contentList.size() > 0) {
                // Converted to a raw List; the popup adapter, getSelectedInvoiceType and
                // onValueSelected treat its elements as strings.
                invoiceContentList = JSON.toJavaObject(contentList,
                        List.class);
                if (invoiceContentList != null) {
                    List<IssueInvoice> issueInvoiceList = doReissueInvoicesShow.getInvoiceList();
                    // An invoice without a type starts on option 0. If the option list is empty,
                    // this block is skipped and invoice types stay as they were.
                    for (int i = 0; i < issueInvoiceList.size(); i++) {
                        // This also runs in edit mode, where the record's own invoice type is kept.
                        if (StringUtils.isEmpty(issueInvoiceList.get(i).getInvoiceType())) {
                            issueInvoiceList.get(i).setInvoiceType(invoiceContentList.get(0));
                        }
                    }
                    invoiceFillinAdapter.notifyDataSetChanged();
                    // The content popup adapter is built only here, so onClick_bt_getInvoiceType
                    // does nothing until this reply arrives.
                    invoiceAdapter = new ArrayAdapter(this, R.layout.checklist_item, R.id.checklist_item_text,
                            invoiceContentList);
                }
            }
        }
    }

    private void refreshAdapterData() {
        // Sets every invoice's class to selectedInvoiceType and redraws; an empty list changes
        // nothing.
        if (doReissueInvoicesShow != null && doReissueInvoicesShow.getInvoiceList().size() > 0) {
            for (int i = OPTION_SUBMIT; i < doReissueInvoicesShow.getInvoiceList().size(); i++) {
                doReissueInvoicesShow.getInvoiceList().get(i).setInvoiceClass(selectedInvoiceType);
            }
            invoiceFillinAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断电子发票是否关闭
     *
     * @return
     */
    private boolean isEInvoiceOff() {
        // True only when the first invoice offers exactly one class and that class's code is 0;
        // every other case, including no invoices, gives false.
        if (doReissueInvoicesShow != null && doReissueInvoicesShow.getInvoiceList() != null && doReissueInvoicesShow.getInvoiceList().size() > OPTION_SUBMIT) {
            List<InvoiceType> invoiceOpenType = doReissueInvoicesShow.getInvoiceList().get
                    (OPTION_SUBMIT).getInvoiceClassList();
            if (invoiceOpenType.size() == 1 && invoiceOpenType.get(OPTION_SUBMIT).getInvoiceType() == OPTION_SUBMIT) {
                return true;
            }
        }
        return false;
    }
}
