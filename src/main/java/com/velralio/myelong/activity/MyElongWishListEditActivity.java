/*
 * Collects a wish-list title, a description and a private flag, then posts them to the
 * addWishListItem API. Two TextWatchers cut the title to 15 and the description to 150 characters,
 * counted after trimming. Both warn when emoji are typed, and the description watcher keeps a
 * remaining-characters label current. The add button sends only when the title is non-empty, and a
 * successful response finishes with RESULT_OK. Leaving with a non-empty title goes through a
 * confirm dialog in the overridden back().
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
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
import com.velralio.myelong.utils.StringUtils;

/**
 * @description: 心愿单编辑界面
 */

public class MyElongWishListEditActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * 心愿单标题输入框
     */
    private EditTextWithDel wishTitleEt;
    /**
     * 心愿单描述输入框
     */
    private EditText wishDescEt;
    /**
     * 心愿单描述长度显示
     */
    private TextView wishDescLengthTv;
    /**
     * 心愿单是否私有checkbox所在的layout
     */
    private LinearLayout asSecretLayout;
    /**
     * 心愿单是否私有checkbox
     */
    private CheckedTextView asSecretCtv;
    /**
     * 心愿单添加按钮
     */
    private TextView addTv;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_wish_list_edit);
        setHeader("编辑心愿单");
        initView();
        initEvent();
        initData();
    }


    private void initView() {
        wishTitleEt = (EditTextWithDel) findViewById(R.id.etw_wish_title);
        wishDescEt = (EditText) findViewById(R.id.et_wish_desc);
        wishDescLengthTv = (TextView) findViewById(R.id.tv_wish_desc_length);
        asSecretLayout = (LinearLayout) findViewById(R.id.ll_as_secret);
        asSecretCtv = (CheckedTextView) findViewById(R.id.ctv_as_secret);
        addTv = (TextView) findViewById(R.id.tv_add);
    }

    private void initEvent() {
        asSecretLayout.setOnClickListener(this);
        addTv.setOnClickListener(this);
        wishTitleEt.addTextChangedListener(titleTextWatcher);
        wishDescEt.addTextChangedListener(descTextWatcher);
    }

    private void initData() {
        // This 150 must match maxLength in descTextWatcher, since both fill the same
        // remaining-count label. With an empty description the label shows 150.
        int maxLength = 150;
        int currLength = wishDescEt.getText().toString().trim().length();
        String lengthDesc = String.format(getString(R.string.wish_list_desp_length), (maxLength - currLength) + "");
        wishDescLengthTv.setText(lengthDesc);
    }

    @Override
    public void onClick(View v) {
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_as_secret:
                // The whole row flips the check state, so a tap beside the box toggles it too.
                asSecretCtv.setChecked(!asSecretCtv.isChecked());
                break;
            case R.id.tv_add:
                validateInputData();
                break;
        }
    }

    /**
     * 校验输入数据
     */
    private void validateInputData() {
        String title = wishTitleEt.getText().toString();
        // Checks the untrimmed title, while requestAddWishListItem sends the trimmed one.
        if (StringUtils.isEmpty(title)) {
            DialogUtils.showToast(this, "请输入标题", false);
        } else {
            requestAddWishListItem();
        }
    }

    /**
     * 添加心愿单到服务器
     */
    private void requestAddWishListItem() {
        String title = wishTitleEt.getText().toString().trim();
        String desc = wishDescEt.getText().toString().trim();
        // Sent as 1 when the box is checked and 0 otherwise.
        short isPrivate = 0;
        if (asSecretCtv.isChecked()) {
            isPrivate = 1;
        }
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("desc", desc);
        params.put("isPrivate", isPrivate);
        RequestOption req = new RequestOption();
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.addWishListItem, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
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
        if (!checkNetworkResponse(result)) {
            return;
        }
        switch (myElongAPI) {
            case addWishListItem:
                // Read only after checkNetworkResponse passes. A false value shows ErrorMessage in
                // a toast, or "添加失败" when that is empty.
                boolean isSuccess = result.getBoolean("isSuccess");
                if (isSuccess) {
                    DialogUtils.showToast(this, "编辑成功", false);
                    setResult(RESULT_OK);
                    // finish() is called directly, so the confirm dialog of the overridden back()
                    // is skipped even though the title is non-empty.
                    finish();
                } else {
                    String errorMsg = result.getString("ErrorMessage");
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "添加失败";
                    }
                    DialogUtils.showToast(this, errorMsg, true);
                }
                break;
        }
    }

    private TextWatcher descTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Over the limit, the text keeps its leading spaces plus the first maxLength
            // characters after them. The "A" prefix keeps the leading spaces through trim(), so
            // spaceAmount is 1 plus the leading-space count. Example with maxLength 150, two
            // spaces and 160 letters: str has 160 characters and strWithSpace 163, so spaceAmount
            // is 3. substring(0, 153) keeps "A", two spaces and 150 letters, and substring(1)
            // drops the "A".
            int maxLength = 150;
            Editable editable = wishDescEt.getText();
            int length = editable.toString().trim().length();
            if (length > maxLength) {
                String str = (editable.toString()).trim();
                String strWithSpace = ("A" + editable.toString()).trim();
                int spaceAmount = strWithSpace.length() - str.length();
                String newStr = (strWithSpace.substring(0, maxLength + spaceAmount)).trim().substring(1);
                // setText runs this watcher again. The new text trims to at most maxLength, so the
                // nested call does not cut again. The cursor is then moved to the end.
                wishDescEt.setText(newStr);
                editable = wishDescEt.getText();
                int newLength = editable.length();
                Selection.setSelection(editable, newLength);
            }
            // Emoji only trigger a toast; they stay in the text.
            if (StringUtils.containsEmoji(editable.toString())) {
                DialogUtils.showToast(MyElongWishListEditActivity.this, "不支持输入表情符~", false);
            }

            // Shows maxLength minus the trimmed length, so spaces at either end are not counted.
            String lengthDesc = String.format(getString(R.string.wish_list_desp_length), (maxLength - (editable.toString()).trim().length()) + "");
            wishDescLengthTv.setText(lengthDesc);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same truncation as descTextWatcher, with a limit of 15 and no length label.
            int maxLength = 15;
            Editable editable = wishTitleEt.getText();
            int length = editable.toString().trim().length();
            if (length > maxLength) {
                String str = (editable.toString()).trim();
                String strWithSpace = ("A" + editable.toString()).trim();
                int spaceAmount = strWithSpace.length() - str.length();
                String newStr = (strWithSpace.substring(0, maxLength + spaceAmount)).trim().substring(1);
                wishTitleEt.setText(newStr);
                editable = wishTitleEt.getText();
                int newLength = editable.length();
                Selection.setSelection(editable, newLength);
            }
            if (StringUtils.containsEmoji(editable.toString())) {
                DialogUtils.showToast(MyElongWishListEditActivity.this, "不支持输入表情符~", false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void back() {
        // A non-empty title asks for confirmation before leaving. Only the positive button calls
        // super.back(); the negative one keeps the screen open.
        String title = wishTitleEt.getText().toString();
        if (!StringUtils.isEmpty(title)) {
            DialogUtils.showConfirmDialog(this, "退出心愿单", getResources().getString(R.string.wish_list_unsave_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dialog clicks are ignored while isWindowLocked() reports true.
                    if (isWindowLocked()) {
                        return;
                    }
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            MyElongWishListEditActivity.super.back();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            });
        } else {
            super.back();
        }
    }
}
