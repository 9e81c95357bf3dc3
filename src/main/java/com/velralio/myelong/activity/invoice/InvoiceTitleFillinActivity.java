/*
 * An Android screen for adding or editing an invoice title of personal, company or government
 * type, with title suggestions and optional special-invoice bank details. initLocalData reads the
 * intent extras: an optional saved request object and an optional fixed title type.
 * initViewByLocalData wires the listeners, fills the form when editing and sets visibility through
 * updateTitleTypeSelectState. Typing a title runs SugTextWatcher, then getSug, then
 * requestInvoiceTitleSug, and onTaskPost routes each reply by API and by the invoiceType it was
 * sent with. Saving runs validation, a confirm popup, attachSaveReqData and the request, while
 * deleting posts the title id; on success either one returns RESULT_OK. The fields isCanShowSug
 * and selectedTitleContent are shared by the watcher, the list click and the edit preload, so that
 * a title set by code does not start a new lookup.
 */
package com.velralio.myelong.activity.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.InvoiceTitleSugAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.InvoiceTitleEntity;
import com.velralio.myelong.entity.request.SaveOrUpdateInvoiceTitleV2Req;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.EVerifyString;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 新增报销凭证页面
 */
public class InvoiceTitleFillinActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Used only as the log tag when a response body fails to parse as JSON.
     */
    private final String TAG = InvoiceTitleFillinActivity.class.getSimpleName();
    // 联想的开始位数
    private final int START_SEARCH_SIZE = 1;
    // 抬头类型：个人
    private final int TITLE_TYPE_INDIVIDUAL = 1;
    // 抬头类型：公司
    private final int TITLE_TYPE_COMPANY = 2;
    // 抬头类型：政府
    private final int TITLE_TYPE_GOVERNMENT = 3;

    /**
     * The outer scroll view. The suggestion list's touch listener tells it to stop intercepting,
     * so the nested list can scroll.
     */
    @Bind(R.id.scrollView_content)
    ScrollView contentSv;
    /**
     * The three type selectors are plain TextViews marked with setSelected, not a checked state.
     * In single-type mode, two of them are also disabled.
     */
    @Bind(R.id.ctv_title_type_individual)
    TextView titleTypeIndividualCb;
    @Bind(R.id.ctv_title_type_company)
    TextView titleTypeCompanyCb;
    @Bind(R.id.ctv_title_type_government)
    TextView titleTypeGovernmentCb;
    @Bind(R.id.et_invoice_title)
    EditTextWithDel invoiceTitleEt;
    @Bind(R.id.et_taxpayer_number)
    EditTextWithDel taxpayerNumberEt;
    /**
     * Its checked state decides whether the special-invoice fields are shown, validated, shown in
     * the confirm popup and saved. It is toggled by hand in onClick.
     */
    @Bind(R.id.ctv_special_invoice_remark)
    CheckedTextView sepcialTitleCb;
    /**
     * It sits inside the ScrollView, so setListViewHeight gives it an explicit height after each
     * suggestion reply.
     */
    @Bind(R.id.lv_title_sug)
    ListView titleSugLv;
    @Bind(R.id.ll_special_invoice_info_layout)
    LinearLayout specialInvoiceInfoLayout;
    /**
     * Shown when a suggestion is picked and the special-info lookup starts. onTaskPost hides it on
     * a lookup reply, and onTaskError hides it on any error.
     */
    @Bind(R.id.hotel_photoview_loading)
    ProgressBar photoViewLoadingPb;
    @Bind(R.id.ll_special_invoice_layout)
    LinearLayout specialInvoiceLayout;
    /**
     * Always in the opposite visibility state to the suggestion list; see updateSugShowState.
     */
    @Bind(R.id.v_taxpayer_line)
    View taxpayerLine;
    /**
     * The header's right-hand button, hidden for a new title. attachDataToViewForEdit turns it
     * into the delete action.
     */
    @Bind(R.id.common_head_ok)
    TextView deleteTv;
    /**
     * Hidden for the personal type, shown for company and government.
     */
    @Bind(R.id.ll_sug_and_taxpayer)
    LinearLayout sugAndTaxpayerLayout;
    @Bind(R.id.et_registered_address)
    EditTextWithDel registerAddressEt;
    @Bind(R.id.et_registered_phone)
    EditTextWithDel registerPhoneEt;
    @Bind(R.id.et_bank_name)
    EditTextWithDel bankNameEt;
    @Bind(R.id.et_bank_account)
    EditTextWithDel bankAccountEt;

    // 报销凭证请求对象
    private SaveOrUpdateInvoiceTitleV2Req invoiceTitleV2Req;
    // 备选项列表
    private InvoiceTitleSugAdapter sugAdapter;
    // 当前选中的标题类型
    private int selectedTitleType = TITLE_TYPE_COMPANY;
    /**
     * True when the intent passed a type of 1, 2 or 3. The other type selectors are then disabled
     * and the special-invoice choice can be locked.
     */
    private boolean isEditSingleType = false;
    // 是否选中了专用发票
    private boolean isSpecialInvoice = false;
    // 是否展示专票
    private boolean isShowSpecialInvoice = true;
    // 记录当前的发票抬头，用来判断是否可以继续调联想接口，抬头一致，不用再次联想
    private String selectedTitleContent = "";
    /**
     * Cleared after a suggestion is picked or an edited title is preloaded, so getSug hides the
     * list instead of querying. The watcher sets it again once the text differs from
     * selectedTitleContent.
     */
    private boolean isCanShowSug = true;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invoice_title_add);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);

        // Missing extras keep the defaults: type 0 means no fixed type, and the special-invoice
        // option is shown unless IsShowSpecialInvoice is false.
        Intent intent = getIntent();
        String data = "";
        int titleType = 0;
        if (intent != null) {
            data = intent.getStringExtra("InvoiceTitleInfo");
            titleType = intent.getIntExtra("TitleType", 0);
            isSpecialInvoice = intent.getBooleanExtra("IsSpecialInvoice", false);
            isShowSpecialInvoice = intent.getBooleanExtra("IsShowSpecialInvoice", true);
        }
        // 如果传递过来了数据，做编辑使用
        if (!StringUtils.isEmpty(data)) {
            // A non-null request object puts the screen in edit mode. Saving reuses this same
            // object, so fields the form never writes, such as invoiceTitleId, are sent back
            // unchanged.
            invoiceTitleV2Req = JSON.parseObject(data, SaveOrUpdateInvoiceTitleV2Req.class);
        }
        // Any other value, for example 0 from a missing extra, falls back to company with all
        // three types clickable.
        if (titleType == TITLE_TYPE_INDIVIDUAL || titleType == TITLE_TYPE_COMPANY
                || titleType == TITLE_TYPE_GOVERNMENT) {
            selectedTitleType = titleType;
            isEditSingleType = true;
        } else {
            // 默认选中公司
            selectedTitleType = TITLE_TYPE_COMPANY;
            isEditSingleType = false;
        }
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();

        // This header is replaced with the edit title below when a request object was passed in.
        setHeader("新增报销凭证");
        // 对于联想的列表，因为是放在了ScrollView里面，所以触摸联想结果列表的时候，上下滚动列表，否则让ScrollView去动
        titleSugLv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    contentSv.requestDisallowInterceptTouchEvent(false);
                } else {
                    contentSv.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the ListView, so its scrolling and item
                // clicks still work.
                return false;
            }

        });

        titleSugLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is the InvoiceTitleSugAdapter set up in processInvoiceTitleSug, so
                // its items are InvoiceTitleEntity objects.
                InvoiceTitleEntity entity = (InvoiceTitleEntity) parent.getAdapter().getItem(
                        position);
                if (entity != null) {
                    // Both flags are set before setText, which fires the watcher right away. The
                    // watcher then sees text equal to selectedTitleContent, and getSug only hides
                    // the list. Without this, a fresh name lookup would go out, and
                    // resetSugInputInfo would clear the other fields.
                    isCanShowSug = false;
                    selectedTitleContent = entity.invoiceTitle;

                    invoiceTitleEt.setText(entity.invoiceTitle);
                    taxpayerNumberEt.setText(entity.taxPayerNum);

                    invoiceTitleEt.setSelection(invoiceTitleEt.length());

                    updateSugShowState(false);
                    // The special-info lookup is sent with type 2 (company) and the picked
                    // taxpayer number. onTaskPost sends any reply whose type is not 1 to
                    // processSpecialInvoiceTitleSug, which fills the bank fields.
                    photoViewLoadingPb.setVisibility(View.VISIBLE);
                    // 请求专票信息
                    requestInvoiceTitleSug(TITLE_TYPE_COMPANY, taxpayerNumberEt.getText().toString()
                            .trim());
                }
            }

        });

        // 判断是否开启联想功能
        if (MyElongUtils.getAppSwitch("queryInvoiceTitleByName", true)) {
            // The watcher is attached only when the app switch of this name is on, with true as
            // its default. Otherwise no suggestions appear while typing.
            invoiceTitleEt.addTextChangedListener(new SugTextWatcher());
        }

        // Hidden for a new title; attachDataToViewForEdit shows it again as the delete button.
        deleteTv.setVisibility(View.GONE);

        // 如果没有传递数据过来，说明是新增凭证，如果有数据，说明是编辑凭证，就把数据添加到控件中
        if (invoiceTitleV2Req != null) {
            setHeader("编辑报销凭证");
            // This runs before updateTitleTypeSelectState below, so the type loaded from the
            // request object decides the layout.
            attachDataToViewForEdit();
        }

        // 根据选中的抬头类型更新控件状态（各个控件是否显示）
        updateTitleTypeSelectState();

        // 如果有特定的抬头类型，那么只设置此抬头类型可点击，其余的置灰
        if (isEditSingleType) {
            // A special-invoice flag in single-type mode forces the box on and disables it, so the
            // user cannot untick it.
            if (isSpecialInvoice) {
                sepcialTitleCb.setChecked(true);
                sepcialTitleCb.setEnabled(false);
                specialInvoiceLayout.setVisibility(View.VISIBLE);
            }
            // Brings the info fields' visibility in line with the box, which may just have been
            // forced on.
            updateSpecialTitleInfoShowState();
            // All three selectors are disabled first, then only the current type is enabled again.
            titleTypeIndividualCb.setEnabled(false);
            titleTypeCompanyCb.setEnabled(false);
            titleTypeGovernmentCb.setEnabled(false);
            switch (selectedTitleType) {
            case TITLE_TYPE_INDIVIDUAL:
                titleTypeIndividualCb.setEnabled(true);
                break;
            case TITLE_TYPE_COMPANY:
                titleTypeCompanyCb.setEnabled(true);
                break;
            case TITLE_TYPE_GOVERNMENT:
                titleTypeGovernmentCb.setEnabled(true);
                break;
            }
        }

        // 如果不展示专票，那么不显示专票的选项
        if (!isShowSpecialInvoice) {
            // Runs last, so it overrides any earlier step that showed this layout. Later type
            // changes check isShowSpecialInvoice before showing it again.
            specialInvoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The suggestion list and the divider line under the taxpayer field are never visible at the
     * same time.
     */
    private void updateSugShowState(boolean isShowSug) {
        if (isShowSug) {
            titleSugLv.setVisibility(View.VISIBLE);
            taxpayerLine.setVisibility(View.GONE);
        } else {
            titleSugLv.setVisibility(View.GONE);
            taxpayerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({ R.id.ctv_special_invoice_remark, R.id.tv_common_taxpayer_number_desc,
            R.id.tv_need_special_title_info_tip, R.id.ctv_title_type_individual,
            R.id.ctv_title_type_company, R.id.ctv_title_type_government, R.id.rtv_save,
            R.id.common_head_ok })
    public void onClick(View v) {
        // Clicks are ignored while isWindowLocked reports true.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
        // 选择抬头类型
        case R.id.ctv_title_type_company:
            // Choosing the type already selected does nothing. This matters because
            // updateTitleTypeSelectState can run getSug, which clears the taxpayer and bank
            // fields.
            if (selectedTitleType != TITLE_TYPE_COMPANY) {
                selectedTitleType = TITLE_TYPE_COMPANY;
                updateTitleTypeSelectState();
            }
            break;
        case R.id.ctv_title_type_individual:
            if (selectedTitleType != TITLE_TYPE_INDIVIDUAL) {
                selectedTitleType = TITLE_TYPE_INDIVIDUAL;
                updateTitleTypeSelectState();
            }
            break;
        case R.id.ctv_title_type_government:
            if (selectedTitleType != TITLE_TYPE_GOVERNMENT) {
                selectedTitleType = TITLE_TYPE_GOVERNMENT;
                updateTitleTypeSelectState();
            }
            break;
        // 纳税人识别号说明
        case R.id.tv_common_taxpayer_number_desc:
            DialogUtils.showInfo(this, "说明", this.getResources().getString(R.string.taxpayer_number_desc));
            break;
        // 专票说明
        case R.id.tv_need_special_title_info_tip:
            DialogUtils.showInfo(this, "说明", this.getResources().getString(R.string.special_invoice_desc));
            break;
        // 专用发票选项
        case R.id.ctv_special_invoice_remark:
            // The CheckedTextView is flipped here by hand, then the info layout follows its new
            // state.
            sepcialTitleCb.toggle();
            updateSpecialTitleInfoShowState();
            break;
        // 保存报销凭证信息
        case R.id.rtv_save:
            // Passing validation only opens the confirm popup; the save request goes out from the
            // popup's OK button.
            MyElongUtils.hideSoftKeyboard(this);
            if (validateInputData()) {
                showConfirmWindow();
            }
            break;
        // 删除
        case R.id.common_head_ok:
            // The delete request is sent only when the positive button of the confirm dialog is
            // pressed.
            DialogUtils.showConfirmDialog(this, "是否删除此报销凭证？", null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        requestDeleteInvoiceTitle();
                    }
                }
            });
            break;
        }
    }

    /**
     * Does nothing unless the screen is editing an existing title. It sends the card number and
     * invoiceTitleId, and onTaskPost handles the reply the same way as a save.
     */
    private void requestDeleteInvoiceTitle() {
        JSONObject param;
        if (invoiceTitleV2Req != null) {
            param = new JSONObject();
            param.put("cardNo", User.getInstance().getCardNo());
            param.put("invoiceTitleId", invoiceTitleV2Req.invoiceTitleId);

            RequestOption option = new RequestOption();
            option.setJsonParam(param);
            requestHttp(option, MyElongAPI.delInvoiceTitleV2, StringResponse.class, true);
        }
    }

    // 提交保存报销凭证信息之前，先显示信息确认的弹窗
    private void showConfirmWindow() {
        // Builds a read-only summary of what will be saved, so the user can check it before
        // requestSaveInvoiceTitle runs.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_invoice_title_confirm,
                null);
        // A full-screen, focusable window, so touches do not reach the form below while it is
        // open.
        final PopupWindow confirmWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmWindow.isShowing()) {
                    confirmWindow.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmWindow.isShowing()) {
                    confirmWindow.dismiss();
                }
                // The popup is dismissed first, then attachSaveReqData copies the form into the
                // request and sends it.
                requestSaveInvoiceTitle();
            }
        });

        LinearLayout taxpayerNumberLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_taxpayer_number);
        LinearLayout specialTitleInfoLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_special_invoice_info);
        TextView invoiceTitleTv = (TextView) contentView.findViewById(R.id.tv_invoice_title);
        TextView taxpayerNumberTv = (TextView) contentView.findViewById(R.id.tv_taxpayer_number);
        TextView registerAddrTv = (TextView) contentView.findViewById(R.id.tv_register_addr);
        TextView receivePhoneTv = (TextView) contentView.findViewById(R.id.tv_receiver_phone);
        TextView registerBankTv = (TextView) contentView.findViewById(R.id.tv_register_bank);
        TextView registerBankNumTv = (TextView) contentView.findViewById(R.id.tv_register_bank_num);

        invoiceTitleTv.setText(invoiceTitleEt.getText().toString());
        // The taxpayer row appears only for company or government with a non-empty number, the
        // same types for which attachSaveReqData keeps that number.
        if ((selectedTitleType == TITLE_TYPE_GOVERNMENT || selectedTitleType == TITLE_TYPE_COMPANY)
                && !StringUtils.isEmpty(taxpayerNumberEt.getText().toString().trim())) {
            taxpayerNumberLayout.setVisibility(View.VISIBLE);
            taxpayerNumberTv.setText(taxpayerNumberEt.getText().toString().trim());
        } else {
            taxpayerNumberLayout.setVisibility(View.GONE);
        }

        // The bank details are shown only for a company title with the special box ticked, the
        // same condition under which attachSaveReqData keeps them.
        if (selectedTitleType == TITLE_TYPE_COMPANY && sepcialTitleCb.isChecked()) {
            specialTitleInfoLayout.setVisibility(View.VISIBLE);

            String registerAddress = registerAddressEt.getText().toString().trim();
            String registerPhone = registerPhoneEt.getText().toString().trim();
            String bankName = bankNameEt.getText().toString().trim();
            String bankAccount = bankAccountEt.getText().toString().trim();

            registerAddrTv.setText(registerAddress);
            receivePhoneTv.setText(registerPhone);
            registerBankTv.setText(bankName);
            registerBankNumTv.setText(bankAccount);
        } else {
            specialTitleInfoLayout.setVisibility(View.GONE);
        }

        // The popup is centred on the activity's decor view and shown only if not already open.
        if (!confirmWindow.isShowing()) {
            confirmWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    // 如果存在报销凭证对象，把数据添加到控件上面
    private void attachDataToViewForEdit() {
        // The type is applied before any text is filled in. updateTitleTypeSelectState calls
        // getSug on the title field, which is still empty at that point, so it only hides the list
        // and does not clear fields set later.
        if (invoiceTitleV2Req != null) {
            deleteTv.setText("删除");
            deleteTv.setTextColor(getResources().getColor(R.color.color_4499ff));
            deleteTv.setVisibility(View.VISIBLE);

            // The saved object's type replaces the one read from the intent. A value outside 1 to
            // 3 matches no case in updateTitleTypeSelectState, so no selector is highlighted.
            selectedTitleType = invoiceTitleV2Req.invoiceTitleType;
            updateTitleTypeSelectState();
            if (!StringUtils.isEmpty(invoiceTitleV2Req.invoiceTitle)) {
                // Setting both flags before setText means the watcher sees an unchanged title and
                // fires no lookup.
                isCanShowSug = false;
                // 赋值selectedTitleContent，就不会触发联想，因为抬头没变
                selectedTitleContent = invoiceTitleV2Req.invoiceTitle;
                invoiceTitleEt.setText(invoiceTitleV2Req.invoiceTitle);
                invoiceTitleEt.setSelection(invoiceTitleEt.length());
            }

            if (!StringUtils.isEmpty(invoiceTitleV2Req.taxPayerNum)) {
                taxpayerNumberEt.setText(invoiceTitleV2Req.taxPayerNum);
            }

            // The box is restored before the bank fields are filled, then the info layout is
            // synced to it.
            sepcialTitleCb.setChecked(invoiceTitleV2Req.supportSpecialInvoice);
            updateSpecialTitleInfoShowState();
            if (!StringUtils.isEmpty(invoiceTitleV2Req.registerAddress)) {
                registerAddressEt.setText(invoiceTitleV2Req.registerAddress);
            }
            if (!StringUtils.isEmpty(invoiceTitleV2Req.registerPhoneNum)) {
                registerPhoneEt.setText(invoiceTitleV2Req.registerPhoneNum);
            }

            if (!StringUtils.isEmpty(invoiceTitleV2Req.registerBankNum)) {
                bankAccountEt.setText(invoiceTitleV2Req.registerBankNum);
            }

            if (!StringUtils.isEmpty(invoiceTitleV2Req.registerBank)) {
                bankNameEt.setText(invoiceTitleV2Req.registerBank);
            }
        }
    }

    /**
     * 请求保存报销凭证接口
     */
    private void requestSaveInvoiceTitle() {
        // Copies the form into the request object, creating it for a new title, then sends the
        // whole object as the request body.
        attachSaveReqData();
        if (invoiceTitleV2Req != null) {
            requestHttp(invoiceTitleV2Req, MyElongAPI.saveOrUpdateInvoiceTitleV2,
                    StringResponse.class, true);
        }
    }

    // 保存报销凭证信息之前整理要保存的数据
    private void attachSaveReqData() {
        // A new title gets a fresh object whose invoiceTitleType is 0, which the next check treats
        // as changed.
        if (invoiceTitleV2Req == null) {
            invoiceTitleV2Req = new SaveOrUpdateInvoiceTitleV2Req();
        }

        // 如果选中的类型和原来的类型变了，就不再是默认的类型了
        if (invoiceTitleV2Req.invoiceTitleType == 0
                || invoiceTitleV2Req.invoiceTitleType != selectedTitleType) {
            // defaultFlag survives only when an edited title keeps its stored type. For example, a
            // stored company title saved as company keeps its flag, while saving it as personal
            // clears the flag.
            invoiceTitleV2Req.defaultFlag = false;
        }

        invoiceTitleV2Req.cardNo = User.getInstance().getCardNo();
        invoiceTitleV2Req.invoiceTitleType = selectedTitleType;
        invoiceTitleV2Req.invoiceTitle = invoiceTitleEt.getText().toString().trim();

        // Company keeps the taxpayer number and the special flag. The four bank fields are copied
        // only when the box is ticked, and blanked otherwise.
        if (selectedTitleType == TITLE_TYPE_COMPANY) {
            invoiceTitleV2Req.supportSpecialInvoice = sepcialTitleCb.isChecked();
            invoiceTitleV2Req.taxPayerNum = taxpayerNumberEt.getText().toString().trim();
            if (sepcialTitleCb.isChecked()) {
                invoiceTitleV2Req.registerAddress = registerAddressEt.getText().toString().trim();
                invoiceTitleV2Req.registerBank = bankNameEt.getText().toString().trim();
                invoiceTitleV2Req.registerBankNum = bankAccountEt.getText().toString().trim();
                invoiceTitleV2Req.registerPhoneNum = registerPhoneEt.getText().toString().trim();
            } else {
                invoiceTitleV2Req.registerAddress = "";
                invoiceTitleV2Req.registerBank = "";
                invoiceTitleV2Req.registerBankNum = "";
                invoiceTitleV2Req.registerPhoneNum = "";
            }
        } else {
            // Personal and government start with every company-only field blanked and special
            // invoicing off.
            invoiceTitleV2Req.taxPayerNum = "";
            invoiceTitleV2Req.registerAddress = "";
            invoiceTitleV2Req.registerBank = "";
            invoiceTitleV2Req.registerBankNum = "";
            invoiceTitleV2Req.registerPhoneNum = "";
            invoiceTitleV2Req.supportSpecialInvoice = false;
        }

        if (selectedTitleType == TITLE_TYPE_GOVERNMENT) {
            // Government gets its taxpayer number back after the blanking above, so it keeps that
            // number but none of the bank details.
            invoiceTitleV2Req.taxPayerNum = taxpayerNumberEt.getText().toString().trim();
        }
    }

    // 发票抬头模糊查询
    private void requestInvoiceTitleSug(int titleType, String params) {
        // onTaskPost reads invoiceType back from this parameter to tell the two lookups apart: 1
        // for title-name suggestions and 2 for special-info details.
        JSONObject param = new JSONObject();
        param.put("invoiceType", titleType);
        param.put("value", params);
        RequestOption option = new RequestOption();
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.queryInvoiceTitleByName, StringResponse.class, false);
    }

    // 根据checkbox的状态更新专票信息布局的显示状态
    private void updateSpecialTitleInfoShowState() {
        if (sepcialTitleCb.isChecked()) {
            specialInvoiceInfoLayout.setVisibility(View.VISIBLE);
        } else {
            specialInvoiceInfoLayout.setVisibility(View.GONE);
        }
    }

    // 根据抬头类型的选中状态来控制纳税人信息、专票信息和联想框是否可见
    private void updateTitleTypeSelectState() {
        // All three selectors are cleared first, so exactly one is highlighted after a type from 1
        // to 3.
        resetTitleTypeSelectState();
        switch (selectedTitleType) {
        case TITLE_TYPE_INDIVIDUAL:
            titleTypeIndividualCb.setSelected(true);
            // A personal title has no taxpayer number, suggestions or special invoice, so all of
            // those are hidden.
            sugAndTaxpayerLayout.setVisibility(View.GONE);
            specialInvoiceLayout.setVisibility(View.GONE);
            break;
        case TITLE_TYPE_COMPANY:
            titleTypeCompanyCb.setSelected(true);
            sugAndTaxpayerLayout.setVisibility(View.VISIBLE);
            // When the special option is disallowed, the layout is not shown here, and the GONE
            // set in initViewByLocalData stays in place.
            if (isShowSpecialInvoice) {
                specialInvoiceLayout.setVisibility(View.VISIBLE);
            }
            taxpayerNumberEt.setHint("纳税统一编号，必填");
            break;
        case TITLE_TYPE_GOVERNMENT:
            titleTypeGovernmentCb.setSelected(true);
            sugAndTaxpayerLayout.setVisibility(View.VISIBLE);
            specialInvoiceLayout.setVisibility(View.GONE);
            taxpayerNumberEt.setHint("纳税统一编号，选填");
            break;
        }

        // 如果已经输入了文字，那么切换抬头类型，触发联想
        getSug(invoiceTitleEt.getText().toString().trim());

        // This runs after getSug has re-run the lookup for any text already typed, so a type
        // switch refreshes the suggestions and clears the taxpayer and bank fields.
        MyElongUtils.hideSoftKeyboard(this);
    }

    private void resetTitleTypeSelectState() {
        titleTypeIndividualCb.setSelected(false);
        titleTypeCompanyCb.setSelected(false);
        titleTypeGovernmentCb.setSelected(false);
    }

    // 检查输入数据
    private boolean validateInputData() {
        // Checks run in order. The first failure shows a message, focuses the field at fault and
        // returns false, so only one problem is reported at a time.
        boolean result = false;
        String invoiceTitle = invoiceTitleEt.getText().toString().trim();
        if (StringUtils.isEmpty(invoiceTitle)) {
            DialogUtils.showInfo(this, "请输入发票抬头", null);
            showInputKeyboard(invoiceTitleEt);
        } else if (ElongValidator.checkStringWithLimitWords(invoiceTitle,
                getString(R.string.limitwords))) {
            // A true result from checkStringWithLimitWords against R.string.limitwords is treated
            // as an illegal character in the title.
            DialogUtils.showInfo(this, "发票抬头包含非法字符", null);
            showInputKeyboard(invoiceTitleEt);
        } else {
            // 政府类型，如果有纳税人识别号，那么验证格式是否正确
            if (selectedTitleType == TITLE_TYPE_GOVERNMENT) {
                String taxpayerNumber = taxpayerNumberEt.getText().toString().trim();
                // For government the taxpayer number is optional; it is checked with
                // isNumberEnglish only when something was entered.
                if (!StringUtils.isEmpty(taxpayerNumber)
                        && !EVerifyString.isNumberEnglish(taxpayerNumber)) {
                    DialogUtils.showToast(this, "纳税人识别号只能为15位，18位或20位码", true);
                    showInputKeyboard(taxpayerNumberEt);
                    return result;
                }
            }
            // 公司类型验证纳税人识别号，如果选中了专票抬头，再验证专票信息
            if (selectedTitleType == TITLE_TYPE_COMPANY) {
                String taxpayerNumber = taxpayerNumberEt.getText().toString().trim();
                // For company the taxpayer number is required and must pass isNumberEnglish.
                if (StringUtils.isEmpty(taxpayerNumber)) {
                    DialogUtils.showInfo(this, "请输入纳税人识别号", null);
                    showInputKeyboard(taxpayerNumberEt);
                    return result;
                } else {
                    if (!EVerifyString.isNumberEnglish(taxpayerNumber)) {
                        DialogUtils.showToast(this, "纳税人识别号为15、18或20位的数字或字母", true);
                        showInputKeyboard(taxpayerNumberEt);
                        return result;
                    }
                }

                // When the special box is ticked, address, phone, bank name and bank account are
                // all required, and the account must also pass isNumber.
                if (sepcialTitleCb.isChecked()) {
                    String registerAddress = registerAddressEt.getText().toString().trim();
                    String registerPhone = registerPhoneEt.getText().toString().trim();
                    String bankName = bankNameEt.getText().toString().trim();
                    String bankAccount = bankAccountEt.getText().toString().trim();
                    if (StringUtils.isEmpty(registerAddress)) {
                        DialogUtils.showToast(this, "请填写注册地址", true);
                        showInputKeyboard(registerAddressEt);
                        return result;
                    }

                    if (StringUtils.isEmpty(registerPhone)) {
                        DialogUtils.showToast(this, "请填写公司电话", true);
                        showInputKeyboard(registerPhoneEt);
                        return result;
                    }

                    if (StringUtils.isEmpty(bankName)) {
                        DialogUtils.showToast(this, "请填写开户银行名称", true);
                        showInputKeyboard(bankNameEt);
                        return result;
                    }

                    if (StringUtils.isEmpty(bankAccount) || !EVerifyString.isNumber(bankAccount)) {
                        DialogUtils.showToast(this, "请填写开户银行账号", true);
                        showInputKeyboard(bankAccountEt);
                        return result;
                    }
                }
            }
            // Reached only when every check for the chosen type passes. A personal title needs
            // only a valid title.
            result = true;
        }
        return result;
    }

    // 为控件获取焦点并弹出键盘
    private void showInputKeyboard(EditText view) {
        // Focuses the field and moves the cursor to the end, then asks MyElongUtils to open the
        // keyboard for it.
        view.requestFocus();
        view.setSelection(view.length());
        MyElongUtils.showInputKeyboard(this, view, 100);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> result) {
        super.onTaskPost(request, result);
        if (result != null) {
            JSONObject jsonObject;
            try {
                // Every request on this screen expects a StringResponse whose content is JSON. A
                // parse failure is logged and the reply is dropped.
                String content = ((StringResponse) result).getContent();
                jsonObject = (JSONObject) JSONObject.parse(content);
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }

            // getHusky returns the MyElongAPI value the request was sent with, which decides how
            // the reply is handled.
            MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
            switch (api) {
            case saveOrUpdateInvoiceTitleV2:
            case delInvoiceTitleV2:
                // A save or delete that checkNetworkResponse accepts returns RESULT_OK and leaves
                // the screen; otherwise the form stays open.
                if (checkNetworkResponse(jsonObject)) {
                    setResult(RESULT_OK);
                    back();
                }
                break;
            case queryInvoiceTitleByName:
                photoViewLoadingPb.setVisibility(View.GONE);
                // The invoiceType sent with the lookup decides the handler. For example, a lookup
                // from getSug carried 1 and fills the list, while a lookup from a list click
                // carried 2 and fills the bank fields.
                int type = (int) request.getRequestOption().getJsonParam().get("invoiceType");
                if (type == 1) {
                    processInvoiceTitleSug(jsonObject);
                } else {
                    processSpecialInvoiceTitleSug(jsonObject);
                }
                break;
            }
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError error) {
        super.onTaskError(request, error);
        // Any failed request hides the progress bar. A failed suggestion lookup also hides the
        // list and shows the divider line again.
        photoViewLoadingPb.setVisibility(View.GONE);
        MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
        if (api.equals(MyElongAPI.queryInvoiceTitleByName)) {
            updateSugShowState(false);
        }
    }

    // 处理发票抬头联想
    private void processInvoiceTitleSug(JSONObject jsonObject) {
        // isCanShowSug is checked again when the reply arrives. A name reply that comes back after
        // the user picked a suggestion is then discarded instead of reopening the list.
        if (isCanShowSug && jsonObject != null && !jsonObject.getBoolean("IsError")) {
            String list = jsonObject.getString("list");
            List<InvoiceTitleEntity> invoiceTitleEntities = JSONObject.parseArray(list,
                    InvoiceTitleEntity.class);
            if (invoiceTitleEntities != null && invoiceTitleEntities.size() > 0) {
                updateSugShowState(true);
                // The adapter is created and attached on the first non-empty reply. Later replies
                // only replace its data, together with the current title text.
                if (sugAdapter == null) {
                    sugAdapter = new InvoiceTitleSugAdapter(this);
                    titleSugLv.setAdapter(sugAdapter);
                }
                sugAdapter.setData(invoiceTitleEntities,
                        invoiceTitleEt.getText().toString().trim());
                // Resizes the list to fit its new rows, within the cap set in setListViewHeight.
                setListViewHeight();
            } else {
                updateSugShowState(false);
            }
        } else {
            updateSugShowState(false);
        }
    }

    // 根据联想选中的抬头自动填充专票信息
    private void processSpecialInvoiceTitleSug(JSONObject jsonObject) {
        if (jsonObject != null && !jsonObject.getBoolean("IsError")) {
            String list = jsonObject.getString("list");
            List<InvoiceTitleEntity> invoiceTitleEntities = JSONObject.parseArray(list,
                    InvoiceTitleEntity.class);
            if (invoiceTitleEntities != null && invoiceTitleEntities.size() > 0) {
                // Only the first match is used; its four bank fields overwrite whatever the user
                // typed.
                InvoiceTitleEntity item = invoiceTitleEntities.get(0);
                if (item != null) {
                    registerAddressEt.setText(item.registerAddress);
                    registerPhoneEt.setText(item.registerPhoneNum);
                    bankNameEt.setText(item.registerBank);
                    bankAccountEt.setText(item.registerBankNum);
                }
            }
        }
    }

    /**
     * 设置listview的大小
     */
    public void setListViewHeight() {
        // Sums every row's measured height plus the dividers between them, capped at 142dp. For
        // example, 3 rows of 50px with 1px dividers give 150 + 2 = 152px; on a screen where 142dp
        // is larger than that, 152px is kept.
        if (titleSugLv == null) {
            return;
        }
        ListAdapter listAdapter = titleSugLv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // calculate listview height
        int totalHeight;
        int count = listAdapter.getCount();
        totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, titleSugLv);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += titleSugLv.getDividerHeight() * (count - 1);
        // 高度最多为142dp
        if (totalHeight > MyElongUtils.dip2px(this, 142.0F)) {
            totalHeight = MyElongUtils.dip2px(this, 142.0F);
        }
        ViewGroup.LayoutParams params = titleSugLv.getLayoutParams();
        params.height = totalHeight;
        titleSugLv.setLayoutParams(params);
    }

    // 对输入的抬头进行联想
    private void getSug(String text) {
        // START_SEARCH_SIZE is 1, so any non-empty text qualifies. When lookups are off or the
        // text is empty, the list is hidden and no request is sent.
        if (!isCanShowSug || StringUtils.isEmpty(text) || text.length() < START_SEARCH_SIZE) {
            // 如果不用再获取联想，就直接Gone掉
            updateSugShowState(false);
        } else {
            // 请求联想接口，成功会隐藏掉taxpayerLine
            requestInvoiceTitleSug(TITLE_TYPE_INDIVIDUAL, invoiceTitleEt.getText().toString()
                    .trim());
            // The taxpayer and bank fields belong to the previously chosen title, so they are
            // cleared once a new lookup is sent.
            resetSugInputInfo();
        }
    }

    /**
     * Clears every field that a picked suggestion or the special-info lookup fills.
     */
    private void resetSugInputInfo() {
        taxpayerNumberEt.setText("");
        registerAddressEt.setText("");
        bankNameEt.setText("");
        bankAccountEt.setText("");
        registerPhoneEt.setText("");
    }

    // 抬头联想
    class SugTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only company and government titles trigger lookups while typing. A personal title
            // just updates the flags here.
            String text = s.toString().trim();
            if (!StringUtils.isEmpty(text)) {
                // 与联想中选中的抬头不等说明改变了主意要修改选中的抬头，这样可以触发联想
                if (!text.equals(selectedTitleContent)) {
                    // Typing anything other than the picked title re-enables suggestions.
                    selectedTitleContent = "";
                    isCanShowSug = true;
                }
                // 如果选中了公司或政府，那么进行抬头联想
                if (selectedTitleType == TITLE_TYPE_COMPANY
                        || selectedTitleType == TITLE_TYPE_GOVERNMENT) {
                    // 获取备选列表
                    getSug(text);
                }
            } else {
                // Emptying the title hides the list and clears the fields that depended on the
                // previous title.
                updateSugShowState(false);
                resetSugInputInfo();
            }
        }
    }
}
