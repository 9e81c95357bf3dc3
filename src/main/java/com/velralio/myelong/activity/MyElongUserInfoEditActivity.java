/*
 * Edits one field of the current user's profile: the nickname, real name or email, chosen by the
 * "EditType" intent extra (1, 2 or 7). initContentView builds the screen, and initShowItem shows
 * only the matching input, pre-filled from the User singleton. Tapping the header OK button
 * validates the trimmed text and posts it with the user's card number to the editProfile API. When
 * the response passes checkNetworkResponse, onTaskPost writes the field's current text back into
 * User, sets RESULT_OK and leaves.
 */
package com.velralio.myelong.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

public class MyElongUserInfoEditActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Page name passed to MVTTools.recordClickEvent each time a save request is sent.
     */
    private final String MVT_PAGE_EVENT = "userInfoPage";

    /**
     * 昵称
     */
    private EditTextWithDel nickNameEt;
    /**
     * 真实姓名
     */
    private EditTextWithDel realNameEt;
    /**
     * 邮箱
     */
    private EditTextWithDel emailEt;
    /**
     * 保存按钮
     */
    private TextView saveBtn;


    /**
     * 修改选择项 1：昵称 2：真实姓名 7：邮箱
     */
    private int editType;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_user_info_edit);
        setHeader(R.string.title_individual_info_edit);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        nickNameEt = (EditTextWithDel) findViewById(R.id.et_nick_name);
        realNameEt = (EditTextWithDel) findViewById(R.id.et_real_name);
        emailEt = (EditTextWithDel) findViewById(R.id.et_email);
        saveBtn = (TextView) findViewById(R.id.common_head_ok);
    }

    private void initEvent() {
        saveBtn.setOnClickListener(this);
    }

    private void initData() {
        saveBtn.setText("保存");
        saveBtn.setTextColor(getResources().getColor(R.color.common_blue));
        saveBtn.setVisibility(View.VISIBLE);
        getIntentParams();
        initShowItem();
    }

    private void getIntentParams() {
        // The extra defaults to -1 when it is absent. back() is then called, but initData still
        // goes on to initShowItem, where -1 matches no case.
        editType = getIntent().getIntExtra("EditType", -1);
        if (editType == -1) {
            DialogUtils.showToast(this, "请选择修改项", false);
            back();
        }
    }

    private void initShowItem() {
        // Each case hides the other two inputs, so only one field can be edited per screen. An
        // unmatched editType leaves every input with its layout visibility.
        switch (editType) {
            case 1:
                setHeader("昵称");
                nickNameEt.setVisibility(View.VISIBLE);
                realNameEt.setVisibility(View.GONE);
                emailEt.setVisibility(View.GONE);
                nickNameEt.setText(User.getInstance().getNickName());
                // Moves the cursor to the end of the pre-filled text.
                nickNameEt.setSelection(nickNameEt.getText().length());
                break;
            case 2:
                setHeader("真实姓名");
                nickNameEt.setVisibility(View.GONE);
                realNameEt.setVisibility(View.VISIBLE);
                emailEt.setVisibility(View.GONE);
                realNameEt.setText(User.getInstance().getName());
                realNameEt.setSelection(realNameEt.getText().length());
                break;
            case 7:
                setHeader("邮箱");
                nickNameEt.setVisibility(View.GONE);
                realNameEt.setVisibility(View.GONE);
                emailEt.setVisibility(View.VISIBLE);
                emailEt.setText(User.getInstance().getEmail());
                emailEt.setSelection(emailEt.getText().length());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Returns before any click handling while isWindowLocked() reports true.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_ok:
                requestEditUserInfo(editType);
                break;
        }
    }

    //编辑个人资料
    private void requestEditUserInfo(int editType) {
        JSONObject jsonParam = new JSONObject();
        // Each case returns without sending when its validator fails, and each validator shows its
        // own toast first. An editType with no case sends a request that holds only cardNo.
        switch (editType) {
            case 1:
                String nickName = nickNameEt.getText().toString().trim();
                if (validateNickName(nickName)) {
                    jsonParam.put("nickName", nickName);
                } else {
                    return;
                }
                break;
            case 2:
                String realName = realNameEt.getText().toString().trim();
                if (validateRealName(realName)) {
                    jsonParam.put("name", realName);
                } else {
                    return;
                }
                break;
            case 7:
                String email = emailEt.getText().toString().trim();
                if (validateEmail(email)) {
                    jsonParam.put("email", email);
                } else {
                    return;
                }
                break;
        }
        RequestOption req = new RequestOption();
        // cardNo is added for every edit type, turned into a String by concatenation.
        jsonParam.put("cardNo", User.getInstance().getCardNo() + "");
        req.setJsonParam(jsonParam);
        req.setTag(editType);
        requestHttp(req, MyElongAPI.editProfile, StringResponse.class, true);
        // The save click is recorded only after a request has gone out, because failed validation
        // returns earlier.
        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "save");
    }

    /**
     * 邮箱校验
     */
    private boolean validateEmail(String email) {
        boolean checkEmail = false;
        // Empty input gets a toast asking for an email. Otherwise the address must match the
        // pattern: a local part, '@', then dotted domain labels or a bracketed numeric prefix,
        // ending in 2–4 letters or 1–3 digits.
        if (TextUtils.isEmpty(email)) {
            DialogUtils.showToast(this, "请输入邮箱", false);
        } else if (StringUtils.isEmpty(email) ||
                ElongValidator.checkStringWithRegex(email,
                        "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
            checkEmail = true;
        } else {
            DialogUtils.showToast(this, "请填写正确格式的邮箱", false);
        }
        return checkEmail;
    }

    /**
     * 姓名校验
     */
    private boolean validateRealName(String realName) {
        boolean checkName = false;
        if (TextUtils.isEmpty(realName)) {
            DialogUtils.showToast(this, "请输入姓名", false);
        } else if (!ElongValidator.checkStringWithRegex(realName, "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
            DialogUtils.showToast(this, R.string.name_warning_addcreditcard, false);
        } else if (ElongValidator.checkStringWithLimitCharacter(realName,
                ElongValidator.CHARACTER_LIMITSTRING)) {
            DialogUtils.showToast(this, "姓名包含非法字符", false);
        } else if (ElongValidator.checkStringWithLimitWords(realName, getString(R.string.limitwords))) {
            DialogUtils.showToast(this, "请输入真实的姓名", false);
        } else {
            checkName = true;
        }
        return checkName;
    }

    /**
     * 昵称校验
     */
    private boolean validateNickName(String nickName) {
        boolean checkNickName = false;
        if (StringUtils.isEmpty(nickName)) {
            DialogUtils.showToast(this, "请输入昵称", false);
        } else if (MyElongUtils.containsEmoji(nickName)) {
            DialogUtils.showToast(this, "请不要在昵称中输入特殊字符", false);
        } else if (nickName.contains("\r") || nickName.contains("\t") || nickName.contains("\n")) {
            DialogUtils.showToast(this, "请不要在昵称中输入特殊字符", false);
        } else {
            checkNickName = true;
        }
        return checkNickName;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // A null response is ignored, and the screen stays open.
        if (t == null) {
            return;
        }
        JSONObject result;
        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        // A failed response returns here, leaving the screen open with the user's text intact.
        if (!checkNetworkResponse(result)) {
            return;
        }
        switch (myElongAPI) {
            case editProfile:
                DialogUtils.showToast(this, "编辑成功", false);
                switch (editType) {
                    case 1:
                        // The value stored in User is re-read from the input when the response
                        // arrives, trimmed as in the request. The field is picked by the editType
                        // field, not by the request tag.
                        String nickName = nickNameEt.getText().toString().trim();
                        User.getInstance().setNickName(nickName);
                        break;
                    case 2:
                        String realName = realNameEt.getText().toString().trim();
                        User.getInstance().setName(realName);
                        break;
                    case 7:
                        String email = emailEt.getText().toString().trim();
                        User.getInstance().setEmail(email);
                        break;
                }
                setResult(RESULT_OK);
                back();
                break;
        }
    }
}
