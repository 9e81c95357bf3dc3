/*
 * Lets the user type an invoice title and either add it or rename an existing one, chosen by the
 * "invoiceTitleMode" extra (1 for add, 2 for update). Pressing the button runs CurrentValidate. A
 * signed-out user gets the text back directly as the result, while a signed-in user goes through a
 * duplicate check against the "invoiceTitleList" extra and then an add or update request.
 * onTaskPost answers both requests with backToLastPage, which returns the launching intent, with
 * the entered text added, as the result. The edit field is read again from the view at each step
 * rather than cached.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.MyElongInvoiceTitleEntity;
import com.velralio.myelong.entity.request.AddInvoiceTitleReq;
import com.velralio.myelong.entity.request.UpdateInvoiceTitleReq;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加发票抬头
 */
public class MyElongInvoiceTitleAddActivity extends
        BaseVolleyActivity<IResponse<?>> {
    private static final String TAG = "MyElongInvoiceTitleAdd";
    private EditText invoiceTitleName;
    /**
     * Values of the "invoiceTitleMode" extra; any other value, including the default 0, sets no
     * header and sends no request.
     */
    private static final int ADD_INVOICE_TITLE_TYPE = 1;
    private static final int UPDATE_INVOICE_TITLE_TYPE = 2;
    /**
     * Old title taken from the "value" extra, filled only in update mode and used to prefill the
     * edit field.
     */
    private String mInvoiceTitleValue;
    private String mInvoiceTitleId;

    private int mType;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invoice_title_add);
        // The header depends on mType, which initLocalData reads from the intent; if neither 1 nor
        // 2 has been set, no header is applied.
        if (mType == ADD_INVOICE_TITLE_TYPE) {
            setHeader(R.string.invocie_title_add_title);
        } else if (mType == UPDATE_INVOICE_TITLE_TYPE) {
            setHeader(R.string.invocie_title_update_title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        Intent intent = getIntent();
        mType = intent.getIntExtra("invoiceTitleMode", 0);
        if (mType == UPDATE_INVOICE_TITLE_TYPE) {
            mInvoiceTitleId = intent.getStringExtra("titleId");
            mInvoiceTitleValue = intent.getStringExtra("value");
        }
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        // Shows the add-title section and hides the scroll content of the shared layout.
        findViewById(R.id.ll_invoice_title_add).setVisibility(View.VISIBLE);
        findViewById(R.id.scrollView_content).setVisibility(View.GONE);
        findViewById(R.id.invoice_button).setOnClickListener(this);
        invoiceTitleName = (EditText) findViewById(R.id.invoice_title_add);
        if (!StringUtils.isEmpty(mInvoiceTitleValue)) {
            invoiceTitleName.setText(mInvoiceTitleValue);
            // Places the cursor after the prefilled text.
            invoiceTitleName.setSelection(mInvoiceTitleValue.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.invoice_button:
                CurrentValidate();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: empty text, forbidden words from R.string.limitwords, then more
     * than 200 characters, and only the first failure is shown. Example: a clean 201-character
     * title passes the first two checks and fails on length.
     */
    private void CurrentValidate() {
        String checkString = invoiceTitleName.getText().toString();
        if (TextUtils.isEmpty(checkString)) {
            DialogUtils.showInfo(this, "请输入个人姓名或公司名称", null);
        } else if (ElongValidator.checkStringWithLimitWords(checkString,
                getString(R.string.limitwords))) {
            DialogUtils.showInfo(this, "发票抬头包含非法字符", null);
        } else if (checkString.length() > 200) {
            DialogUtils.showInfo(this, "发票抬头字数超过200字", null);
        } else {
            // A signed-out user skips the duplicate check and the server entirely; the text is
            // returned as "InvoiceTitle".
            if (!User.getInstance().isLogin()) {
                sendTitleBack();
            } else {
                onValidateSucceed();
            }
        }
    }

    private void sendTitleBack() {
        EditText edit = (EditText) findViewById(R.id.invoice_title_add);
        String titleValue = edit.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("InvoiceTitle", titleValue);
        setResult(RESULT_OK, intent);
        back();
    }

    public void onValidateSucceed() {
        // The duplicate check runs before the mode switch, so it applies to updates as well as
        // adds.
        boolean flag = checkTitle();
        if (flag) {
            DialogUtils.showInfo(this, "发票抬头已存在",
                    getString(R.string.had_title));
        } else {
            Intent intent = getIntent();
            EditText edit = (EditText) findViewById(R.id.invoice_title_add);
            String value = edit.getText().toString();
            try {
                switch (mType) {
                    case ADD_INVOICE_TITLE_TYPE:
                        AddInvoiceTitleReq addInvoiceTitleReq = new AddInvoiceTitleReq();
                        addInvoiceTitleReq.CardNo = User.getInstance().getCardNo();
                        addInvoiceTitleReq.value = value;
                        requestHttp(addInvoiceTitleReq,
                                MyElongAPI.addInvoiceTitle,
                                StringResponse.class, true);
                        break;
                    case UPDATE_INVOICE_TITLE_TYPE:
                        // An unchanged title closes the page without a request and without setting
                        // a result.
                        if (isOldData()) {
                            back();
                            return;
                        } else {
                            UpdateInvoiceTitleReq updateInvoiceTitleReq = new UpdateInvoiceTitleReq();
                            updateInvoiceTitleReq.CardNo = User.getInstance().getCardNo();
                            updateInvoiceTitleReq.value = value;
                            // The title id and default flag are copied from the launching intent's
                            // "titleId" and "defTitle" extras.
                            updateInvoiceTitleReq.titleId = intent
                                    .getStringExtra("titleId");
                            updateInvoiceTitleReq.defTitle = intent
                                    .getBooleanExtra("defTitle", false);
                            requestHttp(updateInvoiceTitleReq,
                                    MyElongAPI.updateInvoiceTitle,
                                    StringResponse.class, true);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception while building or sending the request is only logged, and the page
                // stays open.
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 是否为老数据
     */
    public boolean isOldData() {
        boolean flag = false;
        Intent intent = getIntent();
        EditText edit = (EditText) findViewById(R.id.invoice_title_add);
        String value = edit.getText().toString();
        String oldValue = intent.getStringExtra("value");
        // Exact, case-sensitive comparison with the "value" extra: "Acme" against an old "acme" is
        // treated as a change. A missing extra makes equals return false.
        if (value.equals(oldValue)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 发票抬头的重复性判断
     */
    private boolean checkTitle() {
        // Compares case-insensitively with every title in the "invoiceTitleList" JSON, so "ACME
        // Ltd" counts as a duplicate of "acme ltd". A null parsed list means no duplicate.
        boolean flag = false;
        List<MyElongInvoiceTitleEntity> list = new ArrayList<MyElongInvoiceTitleEntity>();
        Intent intent = getIntent();
        String titleList = intent.getStringExtra("invoiceTitleList");
        list = null;
        list = JSONArray.parseArray(titleList, MyElongInvoiceTitleEntity.class);
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                String tempStr = list.get(i).getValue().toString();
                if (tempStr
                        .equalsIgnoreCase(((EditText) findViewById(R.id.invoice_title_add))
                                .getText().toString())) {
                    return true;
                }
            }
        }
        return flag;
    }

    @Override
    public void onTaskPost(ElongRequest task, IResponse<?> result) {
        super.onTaskPost(task, result);
        if (result == null) {
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = (JSONObject) JSONObject
                    .parse(((StringResponse) result).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }

        MyElongAPI requestOption = (MyElongAPI) task.getRequestOption()
                .getHusky();
        // When checkNetworkResponse rejects the body, the page stays open.
        if (!checkNetworkResponse(jsonObj)) {
            return;
        }
        switch (requestOption) {
            case addInvoiceTitle:
                // Add and update success are handled the same way; the mode difference is resolved
                // inside backToLastPage.
                backToLastPage(jsonObj);
                break;
            case updateInvoiceTitle:
                backToLastPage(jsonObj);
                break;
            default:
                break;
        }
    }

    /**
     * 返回上一个页面
     */
    private void backToLastPage(JSONObject jsonObj) {
        // Reuses the launching intent as the result, so the caller receives its original extras
        // plus "invoiceTitleValue".
        Intent intent = getIntent();
        EditText edit = (EditText) findViewById(R.id.invoice_title_add);
        String value = edit.getText().toString();
        intent.putExtra("invoiceTitleValue", value);
        switch (mType) {
            case ADD_INVOICE_TITLE_TYPE:
                break;
            case UPDATE_INVOICE_TITLE_TYPE:
                updateInvoiceTitleAttr(intent, jsonObj);
                break;
            default:
                break;
        }
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * 更新发票抬头属性
     */
    private void updateInvoiceTitleAttr(Intent intent, JSONObject jsonObj) {
        try {
            // Puts the launching intent's "titleId" onto the result intent so the caller can match
            // the updated title.
            intent.putExtra("titleId", getIntent().getStringExtra("titleId"));
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
    }
}
