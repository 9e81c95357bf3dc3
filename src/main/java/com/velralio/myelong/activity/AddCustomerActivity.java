/*
 * Lets the user add a frequent traveller by entering a name, picking a certificate type from a
 * popup list and typing the certificate number. Tapping the submit button runs a chain of checks
 * on the name and number, looks for the same type and number in the guest list handed over in the
 * launching intent, and then sends a customer request. When a customer-API response passes the
 * base class's network check, a map describing the new guest is built and returned to the caller
 * as the activity result. The selected type index is state shared by validation, the duplicate
 * check, request building and the returned map.
 */
package com.velralio.myelong.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.ui.UIUtils;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.interfaces.IValueSelectorListener;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.entity.request.CustomerReq;
import com.velralio.myelong.ui.CustomRelativeLayout;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is both the click listener for its buttons and the value-selector listener for the
 * certificate-type popup, so choices made in the popup come back through onValueSelected on this
 * same instance.
 */
public class AddCustomerActivity extends BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener {

    private final String TAG = "AddCustomerActivity";

    /**
     * Passed as the popup id and matched in onValueSelected to recognise which selection is
     * arriving.
     */
    public static final int VALUE_ADD_CUSTOMER = 0;

    /**
     * Certificate type labels from resources, indexed by m_certificateTypeIndex; the same index is
     * used on Utils.IDTYPE_INDEX, so the two arrays must stay in the same order.
     */
    private String[] s_paperTypes;

    /**
     * Starts at 0, the first type shown by default, and is changed only in onValueSelected.
     */
    private int m_certificateTypeIndex;

    /**
     * Only read by existGuestInfo, which treats null or empty as having no guests.
     */
    private ArrayList<HashMap<String, Object>> m_guestList;

    public static final int CUSTOMER_TYPE_FLIGHT = 0;
    public static final int CUSTOMER_TYPE_HOTEL = 1;
    public static final int CUSTOMER_ADD_GUEST = 2;
    public static final int CUSTOMER_EDIT_GUEST = 3;
    public static final int CUSTOMER_TYPE_RAILWAY = 4;
    public static final int CUSTOMER_TYPE_FLIGHT_EDIT = 5;
    public static final int CUSTOMER_TYPE_RAILWAY_EDIT = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips reloading when initContentView has already filled the array.
        if (s_paperTypes == null) {
            s_paperTypes = getResources().getStringArray(R.array.papers_type);
        }
        m_guestList = new ArrayList<HashMap<String, Object>>();
        // Replaces the list created just above; it becomes null when the intent has no
        // "guestInfoList" extra.
        m_guestList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("guestInfoList");
        findViewById(R.id.awt_guest_btn).setOnClickListener(this);
        findViewById(R.id.paper_type).setOnClickListener(this);
        setHeader(R.string.add_guest);

        findViewById(R.id.paper_type).setVisibility(View.VISIBLE);
        findViewById(R.id.crl_paper_no_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.paper_text)).setText(s_paperTypes[0]);

        final EditText tv = (EditText) findViewById(R.id.paper_no_text);
        // Strips spaces from the number as it is typed, so "1101 05" becomes "110105"; setText
        // fires this watcher again, but that pass finds no space and stops.
        tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                boolean trimSpsce = text.indexOf(" ") != -1;

                if (trimSpsce) {
                    text = text.replace(" ", "");
                    tv.setText(text);

                    if (!TextUtils.isEmpty(text)) {
                        try {
                            // setText leaves the cursor at the start, so it is moved back to the
                            // end for continued typing.
                            Selection.setSelection(tv.getEditableText(), text.length());
                        } catch (Exception e) {
                            LogWriter.logException(TAG, "", e);
                        }
                    }
                }
            }
        });
        // A type whose label contains 身份证 caps the number at 18 characters, and any other type
        // gets no length filter; here the index is still 0, so the first label decides.
        if (s_paperTypes[m_certificateTypeIndex].contains("身份证")) {
            ((EditText) findViewById(R.id.paper_no_text)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
        } else {
            ((EditText) findViewById(R.id.paper_no_text)).setFilters(new InputFilter[] {});
        }
        UIUtils.treatEditTextInputChinese((EditText) findViewById(R.id.paper_no_text));
    }
    
    private CustomRelativeLayout crl_customer_editname;
    private CustomRelativeLayout crl_paper_no_text;
    
    /**
     * Sets the layout and binds the two wrapper views to the EditText ids that the rest of the
     * class also reads directly; CurrentValidate reads the wrappers, so this must run before any
     * submit click.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_add_customer);
        if (s_paperTypes == null) {
            s_paperTypes = getResources().getStringArray(R.array.papers_type);
        }
        ((TextView) findViewById(R.id.paper_text)).setText(s_paperTypes[0]);
        crl_customer_editname = (CustomRelativeLayout) findViewById(R.id.crl_customer_editname);
        crl_customer_editname.setHint("姓名");
        crl_customer_editname.setEditTextID(R.id.add_customer_editname);
        crl_paper_no_text = (CustomRelativeLayout) findViewById(R.id.crl_paper_no_text);
        crl_paper_no_text.setHint("证件号码");
        crl_paper_no_text.setEditTextID(R.id.paper_no_text);
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored while the window is locked.
        if (!isWindowLocked()) {
            super.onClick(v);
            int id = v.getId();
            if (id == R.id.awt_guest_btn) {
                CurrentValidate();
            } else if (id == R.id.paper_type) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                
                // 添加航班两种证件显示
                boolean validatResult = this.getIntent().getBooleanExtra("validat_result", false);
                String[] idRes;
                if (validatResult) {
                    idRes = new String[] {
                            s_paperTypes[0], s_paperTypes[1]
                    };
                } else {
                    idRes = s_paperTypes;
                }
                
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.checklist_item,
                        R.id.checklist_item_text, idRes);

                // The chosen position comes back through onValueSelected with VALUE_ADD_CUSTOMER.
                PopupWindowUtils.popupValueSingleCheckList(this, VALUE_ADD_CUSTOMER, getText(R.string.select_paper_type),
                        adapter, m_certificateTypeIndex, this);

            }

        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // Unparseable content is logged and dropped; only a customer-API response that passes
        // checkNetworkResponse leads back to the caller.
        super.onTaskPost(request, t);
        if (t != null) {
           JSONObject result;
            try {
                // The cast relies on the request having been made with StringResponse.class, as
                // onValidateSucceed does.
                result = (JSONObject) JSONObject.parse(((StringResponse)t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }
            if (checkNetworkResponse(result)) {
                switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                    case customer:
                        backToLastPage(JSONObject.parseObject((((StringResponse)t).getContent())));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds the new guest with the same keys as the items of the incoming guest list, including
     * IdType and IdNumber that existGuestInfo compares, so the caller can add it to its list.
     */
    private void backToLastPage(JSONObject obj) {
        // 返回添加成功信息给前一页面
        final HashMap<String, Object> data = new HashMap<String, Object>();
        try {
            // fastjson's getIntValue yields 0 when CustomerId is absent.
            data.put("Id", obj.getIntValue("CustomerId"));
            data.put("Name", ((EditText) findViewById(R.id.add_customer_editname)).getText().toString());
            data.put("IdType", Utils.IDTYPE_INDEX[m_certificateTypeIndex]);
            data.put("IdTypeName", s_paperTypes[m_certificateTypeIndex]);
            // The number is stored encrypted and encoded, the same form existGuestInfo decodes
            // from list items.
            data.put("IdNumber",
                    Utils.encryptAndEncoding(((EditText) findViewById(R.id.paper_no_text)).getText().toString()));
            data.put("Sex", getString(R.string.unknown));
            data.put("PhoneNo", null);
        } catch(JSONException e1) {
            LogWriter.sendCrashLogToServer(e1, 0);
        }
        // The result is set and the screen closed only inside the dialog button callback, not when
        // the dialog appears.
        DialogUtils.showInfo(this, -1, R.string.submit_succeed,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                            int which) {
                        Intent guestintent = getIntent();
                        guestintent.putExtra("addedGuestInfo", data);
                        setResult(RESULT_OK, guestintent);
                        back();
                    }
                }
                );
    }

    // 当前验证添加常用乘机人
    private void CurrentValidate() {
        // Checks run in order and only the first failure is shown: empty name, empty number,
        // allowed characters, limited characters, the ID card format (ID card types only), limited
        // words, then name length.
        String checkString = crl_customer_editname.getText();
        String checknoString = crl_paper_no_text.getText();
        if (TextUtils.isEmpty(checkString)) {
            DialogUtils.showInfo(this, null, "请输入姓名");
        } else if (TextUtils.isEmpty(checknoString)) {
            DialogUtils.showInfo(this, null, "请输入证件号码");
        } else if (!ElongValidator.checkStringWithRegex(checkString, "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
            // 是否为纯字母、纯中文或字母中文混合
            DialogUtils.showInfo(this, null, getString(R.string.name_warning_addcreditcard));
        } else if (ElongValidator.checkStringWithLimitCharacter(checkString, ElongValidator.CHARACTER_LIMITSTRING)){
            DialogUtils.showInfo(this, null, "姓名包含非法字符");
        } else if (s_paperTypes[m_certificateTypeIndex].contains("身份证")) {
            if (!ElongValidator.personIdValidation(checknoString)) {
                DialogUtils
                        .showInfo(this, null, "身份证格式不正确");
            } else {
                if (ElongValidator.checkStringWithLimitWords(checkString, getString(R.string.limitwords))) {
                    DialogUtils.showInfo(this, null, "姓名包含非法字符");
                } else {
                    // Length counts characters, so "张三" has cur 2 and passes while "李" has cur 1
                    // and is rejected.
                    int min = 2;
                    int max = 20;
                    final int cur = checkString.length();
                    if (cur < min || cur > max) {
                        DialogUtils.showInfo(this, null, "姓名需（2到20个字符）");
                    } else {
                        onValidateSucceed();
                    }
                }
            }
        } else {
            if (ElongValidator.checkStringWithLimitWords(checkString, getString(R.string.limitwords))) {
                DialogUtils.showInfo(this, null, "姓名包含非法字符");
            } else {
                int min = 2;
                int max = 20;
                final int cur = checkString.length();
                if (cur < min || cur > max) {
                    DialogUtils.showInfo(this, null, "姓名需（2到20个字符）");
                } else {
                    onValidateSucceed();
                }
            }
        }
    }

    /**
     * 验证通过后提交常用乘机人
     */
    public void onValidateSucceed() {
        String name = ((EditText) findViewById(R.id.add_customer_editname)).getText().toString();

        // The duplicate check comes before any request is sent, so a matching guest never reaches
        // the server.
        if (existGuestInfo()) {
            DialogUtils.showInfo(this, null, getString(R.string.note_samepassanger));
        } else {
            CustomerReq customerReq = new CustomerReq();
            customerReq.CardNo = User.getInstance().getCardNo();
            customerReq.OperatorName = null;
            customerReq.OperatorIP = null;
            customerReq.Name = name;
            customerReq.IdType = Utils.IDTYPE_INDEX[m_certificateTypeIndex];
            // The typed number is sent in the same encrypted and encoded form that backToLastPage
            // stores.
            customerReq.IdNumber = Utils.encryptAndEncoding(((EditText) findViewById(R.id.paper_no_text)).getText()
                    .toString());
            customerReq.IdTypeName = s_paperTypes[m_certificateTypeIndex];
            customerReq.Email = null;
            customerReq.Sex = getString(R.string.unknown);
            customerReq.PhoneNo = null;
            customerReq.Id = 0;
            // The reply reaches onTaskPost, where MyElongAPI.customer selects backToLastPage.
            requestHttp(customerReq, MyElongAPI.customer, StringResponse.class, true);
        }

    }

    public void onValueSelected(int id, Object... values) {
        switch (id) {
            case VALUE_ADD_CUSTOMER:
                // values[0] is the picked position; a value that cannot be converted falls back to
                // 0, the first type.
                m_certificateTypeIndex = Utils.convertToInt(values[0], 0);
                ((TextView) findViewById(R.id.paper_text)).setText(s_paperTypes[m_certificateTypeIndex]);
                EditText certificate_number = ((EditText) findViewById(R.id.paper_no_text));
                // Same filter rule as onCreate; setFilters replaces the filter array, so switching
                // away from an ID card type removes the 18-character cap.
                if (s_paperTypes[m_certificateTypeIndex].contains("身份证")) {
                    certificate_number.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
                } else {
                    certificate_number.setFilters(new InputFilter[] {});
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证是否已经存在相同的常用乘机人信息
     */
    private boolean existGuestInfo() {
        // A null or empty list means no duplicate.
        if ((m_guestList != null) && !m_guestList.isEmpty()) {
            HashMap<String, Object> item;
            Object idNumberObj;

            final int len = m_guestList.size();
            for (int i = 0; i < len; i++) {
                item = m_guestList.get(i);
                idNumberObj = item.get("IdNumber");
                // Items without a number are skipped.
                if (!Utils.isEmptyString(idNumberObj)) {
                    int idType = Utils.convertToInt(item.get("IdType"), 0);
                    String idNumber = Utils.decodingAndDecrypt((String) idNumberObj);
                    String idNumber2 = ((EditText) findViewById(R.id.paper_no_text)).getText().toString();
                    // A duplicate needs both the same type code and the same decoded number;
                    // "110105" stored under another type does not match, and the typed text is
                    // compared as is, already free of spaces.
                    if ((idType == Utils.IDTYPE_INDEX[m_certificateTypeIndex]) && idNumber2.equals(idNumber)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
