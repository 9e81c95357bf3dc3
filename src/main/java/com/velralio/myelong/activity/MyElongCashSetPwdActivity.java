/*
 * Lets the user set or change the cash-account payment password after confirming a code sent by
 * SMS to their phone. Submitting first checks the two password fields and the code locally, then
 * asks the server to verify the code, and sends the encrypted password only after that check
 * succeeds. Every server reply comes back through onTaskPost, which dispatches on the API enum
 * stored in the request. A CountDownTimer keeps the resend button disabled for 120 seconds and
 * copies its remaining time into a static AppConstants field, so a later start of the page resumes
 * the countdown. When the user has no bound phone number, the number becomes editable and is
 * checked against the rule and prefix of an area code chosen from a list loaded from the server;
 * after success, flags read from the launching Intent decide where the page goes next.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.adapter.AreaCodeListAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.PopupWindowUtils;
import com.velralio.myelong.entity.AreaCodeEntity;
import com.velralio.myelong.entity.AreaCodeListResponse;
import com.velralio.myelong.entity.request.AreaCodeReq;
import com.velralio.myelong.entity.request.SendCheckCodeSmsReq;
import com.velralio.myelong.entity.request.SetCashAccountPwdReq;
import com.velralio.myelong.entity.request.VerifySmsCheckCodeReq;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.numberkeyboard.NumberKeyboardBinder;
import com.velralio.myelong.ui.AndroidLWavesTextView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements IValueSelectorListener so the area-code popup can report the chosen index back
 * through onValueSelected. The views wired in initEvent register this activity as their click
 * listener, and onClick dispatches on their ids.
 */
public class MyElongCashSetPwdActivity extends
        BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener
{

    /**
     * 设置支付密码
     */
    private EditText pwdView;

    /**
     * 设置支付密码清除按钮
     */
    private View pwdClearView;

    /**
     * 确认支付密码
     */
    private EditText pwdAgainView;

    /**
     * 确认支付密码清除按钮
     */
    private View pwdAgainClearView;

    /**
     * 验证码
     */
    private EditText checkCodeView;

    /**
     * 验证码清除按钮
     */
    private View checkCodeClearView;

    /**
     * 获取短信验证码
     */
    private Button getCheckCodeBtn;

    /**
     * 页面提交
     */
    private AndroidLWavesTextView submitButton;

    /**
     * 展示手机号
     */
    private TextView mobileNumTextView;

    /**
     * Set in onSaveInstanceState and onDestroy, and cleared in onResume. While it is true,
     * onTaskPost drops server replies, so no dialog or navigation runs against a page that is
     * being saved or torn down.
     */
    private boolean isDestroy;

    /**
     * Becomes true once the server accepts the SMS code. After that, a submit tap skips the
     * verification request and calls submit() directly, so a retry after a failed password save
     * does not verify the code again.
     */
    private boolean verifySmsCheckCodeOK;

    /** 重新获取验证码的倒计时 */
    private TimeCount timeCount;

    /**
     * SetType values sent with the password request: 1 when the user has no cash-account password
     * yet, 2 when one exists and is being replaced.
     */
    private static final int SetType_Set = 1;

    private static final int SetType_Reset = 2;

    /**
     * Plain password of the last submit(), kept so the success dialog can hand it back to a
     * payment caller in the result Intent.
     */
    private String mCAPassword;

    /**
     * Result code 7, returned to a caller from the payment or set-password flow together with the
     * new password.
     */
    public final static int ACTIVITY_RESET_PASSWORD = 0x07;

    /**
     * Extra key under which the new plain password goes back to that caller.
     */
    private final String PAYMENT_RESET_PWD_RECORDER = "payment_reset_pwd_recorder";

    /**
     * 数字键盘绑定
     */
    private NumberKeyboardBinder mNumberKeyboardBinder;

    /**
     * 是否来自支付页面的修改支付密码
     */
    private boolean isFromPayment;

    /**
     * 是否来自支付页面的找回密码
     */
    private boolean isFromSetPwd;

    /**
     * 是否从礼品卡过来的
     */
    private boolean isFromGiftCard;

    /**
     * 是否从充值页面过来的
     */
    private boolean isFromCashRecharge;

    /**
     * 是否从提取现金页面跳过来的
     */
    private boolean isFromCashExtract;

    /**
     * 设置成功后是否跳转到认证填写页面
     */
    private boolean isGotoAuthFill;

    /**
     * True when the user has no bound phone number, so the number field is editable. Only then are
     * the area-code prefix and the validation rule applied to the typed number.
     */
    private boolean isNeedEditPhoneNo;

    /**
     * 手机号地区代码选择view
     */
    private LinearLayout login_areacode_container;

    /**
     * 地区代码列表
     */
    private ArrayList<AreaCodeEntity> areaCodeEntities;

    /**
     * 地区适配器
     */
    private AreaCodeListAdapter areaCodeAdapter;

    /**
     * 当前选择的地区对象的下标
     */
    private int currentSelectAreaCodeIndex = 0;

    /**
     * Regex that the area-code prefix plus the typed digits must match. initData sets a default,
     * and setSelectAreaCodeView replaces it with the selected entry's RegRule.
     */
    private String validatorConditions = "";

    /**
     * Prefix of the selected area-code entry. It stays non-null because setSelectAreaCodeView
     * turns a missing code into the empty string.
     */
    private String areaCode = "";

    /**
     * 地区代码请求成功后的处理方式。 true---点击所需，false---首次加载所需
     */
    private boolean isFromClickRequest = false;

    /**
     * Order matters: initView must look up the views before initEvent attaches listeners to them.
     * initData reads the Intent flags, decides whether the phone number is editable, then starts
     * the area-code request.
     */
    @Override
    protected void initContentView()
    {
        setContentView(R.layout.myelong_cash_set_pwd);
        // The header's confirm button is hidden; the password is submitted only through the page's
        // own submit button.
        findViewById(R.id.common_head_ok).setVisibility(View.GONE);
        setTitle();
        initView();
        initEvent();
        initData();
    }

    private void setTitle()
    {
        // One title is shown while the user has no cash-account password and another once a
        // password exists; the same state picks SetType in setCashAccountPwdRequest.
        if (!User.getInstance().isHasSetPwdForCashAccount())
        {
            setHeader(R.string.cash_set_pwd);
        }
        else
        {
            setHeader(R.string.cash_modify_pwd);
        }
    }

    private void initView()
    {
        getCheckCodeBtn = (Button) findViewById(R.id.myelong_cash_home_get_check_code);
        mobileNumTextView = (TextView) findViewById(R.id.myelong_cash_home_setpwd_phone);
        checkCodeView = (EditText) findViewById(R.id.myelong_cash_home_check_code);
        checkCodeClearView = findViewById(R.id.myelong_cash_home_check_code_clear);
        login_areacode_container = (LinearLayout) findViewById(R.id.login_areacode_container);

        pwdView = (EditText) findViewById(R.id.myelong_cash_home_prepaid_pwd);
        pwdClearView = findViewById(R.id.myelong_cash_home_prepaid_pwd_clear);
        pwdAgainView = (EditText) findViewById(R.id.myelong_cash_home_prepaid_pwd_again);
        pwdAgainClearView = findViewById(R.id.myelong_cash_home_prepaid_pwd_again_clear);
        submitButton = (AndroidLWavesTextView) findViewById(R.id.myelong_cash_home_submit);
    }

    private void initEvent()
    {
        getCheckCodeBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        mobileNumTextView = (TextView) findViewById(R.id.myelong_cash_home_setpwd_phone);
        findViewById(R.id.tv_areacode).setOnClickListener(this);

        checkCodeClearView.setOnClickListener(this);
        // The watcher fields already exist here because field initializers run when the activity
        // object is constructed, before initContentView is called.
        checkCodeView.addTextChangedListener(checkCodeTextWatcher);
        pwdClearView.setOnClickListener(this);
        pwdView.addTextChangedListener(pwdTextWatcher);
        pwdAgainView.addTextChangedListener(pwdAgainTextWatcher);
        pwdAgainClearView.setOnClickListener(this);
    }

    private void initData()
    {
        getIntentParams();
        String mobileNum = User.getInstance().getPhoneNo().trim();
        // Default rule until an area-code entry is applied: a 1, any digit, then nine more digits,
        // eleven digits in all.
        validatorConditions = "^(1[0-9])\\d{9}";
        // A bound number is shown read-only and the area-code picker is hidden; getMobileNo then
        // only checks that the number is not empty.
        if (!StringUtils.isEmpty(mobileNum))
        {
            mobileNumTextView.setText(mobileNum);
            mobileNumTextView.setEnabled(false);
            login_areacode_container.setVisibility(View.GONE);
            isNeedEditPhoneNo = false;
        }
        else
        {
            // 若绑定手机号为空，则默认为页面手机号是可输入的，进行输入格式限制
            isNeedEditPhoneNo = true;
            // With no bound number the resend button starts disabled; phoneTextWatcher enables it
            // once prefix plus input match validatorConditions.
            getCheckCodeBtn.setEnabled(false);
            login_areacode_container.setVisibility(View.VISIBLE);
            mobileNumTextView.addTextChangedListener(phoneTextWatcher);
        }

        checkCodeView = (EditText) findViewById(R.id.myelong_cash_home_check_code);
        checkCodeClearView = findViewById(R.id.myelong_cash_home_check_code_clear);
        checkCodeClearView.setOnClickListener(this);
        // Shows the code field's clear button only while the field holds text, and hides it again
        // when the text is emptied.
        checkCodeView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s == null || (s.length() == 0))
                {
                    checkCodeClearView.setVisibility(View.GONE);
                }
                else
                {
                    checkCodeClearView.setVisibility(View.VISIBLE);
                }
            }
        });

        pwdView = (EditText) findViewById(R.id.myelong_cash_home_prepaid_pwd);
        pwdClearView = findViewById(R.id.myelong_cash_home_prepaid_pwd_clear);
        pwdClearView.setOnClickListener(this);
        pwdView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s == null || (s.length() == 0))
                {
                    pwdClearView.setVisibility(View.GONE);
                }
                else
                {
                    pwdClearView.setVisibility(View.VISIBLE);
                }
            }
        });
        pwdAgainView = (EditText) findViewById(R.id.myelong_cash_home_prepaid_pwd_again);
        pwdAgainClearView = findViewById(R.id.myelong_cash_home_prepaid_pwd_again_clear);
        pwdAgainClearView.setOnClickListener(this);
        pwdAgainView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s == null || (s.length() == 0))
                {
                    pwdAgainClearView.setVisibility(View.GONE);
                }
                else
                {
                    pwdAgainClearView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Loads the area-code list at page start. With isFromClickRequest still false, the reply
        // only applies the selected entry and does not open the picker.
        getAreaCodeRequest();
    }

    /**
     * 获取传值
     */
    private void getIntentParams()
    {
        // A missing extra reads as false, so a plain launch reaches the last branch of the success
        // dialog and returns RESULT_OK.
        Intent intent = getIntent();
        isFromSetPwd = intent.getBooleanExtra("isFromSetPwd", false);
        isFromPayment = intent.getBooleanExtra("isFromPayment", false);
        isFromGiftCard = intent.getBooleanExtra("isFromGiftCard",
                false);
        isFromCashRecharge = intent.getBooleanExtra("isFromCashRecharge", false);
        isFromCashExtract = intent.getBooleanExtra(
                "bundle_from_cash_extract_key", false);
        isGotoAuthFill = intent.getBooleanExtra("bundle_2_auth_key",
                false);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The static field outlives this activity, so a nonzero value means a resend countdown was
        // still running when a page left. The countdown resumes from the remaining milliseconds;
        // for example, 45000 restarts a 45-second wait. Any existing timer is cancelled first so
        // that two timers never write to the button.
        if (AppConstants.CASH_SET_PWD_TIMES_REMAIN != 0)
        {
            if (timeCount != null)
            {
                timeCount.cancel();
            }
            timeCount = new TimeCount(AppConstants.CASH_SET_PWD_TIMES_REMAIN, 1000);
            timeCount.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Reply from the add-phone screen: RESULT_OK closes this page as well, while result code 1
        // refreshes the shown number from the user record.
        if (requestCode == Result_Add_Phone)
        {
            if (resultCode == RESULT_OK)
            {
                finish();
            }
            else if (resultCode == 1)
            {
                mobileNumTextView.setText(User.getInstance().getPhoneNo());
            }
        }
    }

    /**
     * Request code that onActivityResult matches for the add-phone screen.
     */
    static final int Result_Add_Phone = 123;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Replies that arrive after the state is saved are ignored until onResume clears the flag.
        isDestroy = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        // Returns before even the base class sees the reply.
        if (isDestroy)
        {
            return;
        }

        super.onTaskPost(request, t);
        // A null response is ignored, and a body that isn't valid JSON is logged and dropped.
        if (t != null)
        {
            JSONObject result;
            try
            {
                result = (JSONObject) JSONObject
                        .parse(((StringResponse) t).getContent());
            }
            catch (JSONException e)
            {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // The API enum carried in the request option tells which of the four calls this reply
            // answers.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption()
                    .getHusky();
            // The switch runs only for replies that checkNetworkResponse accepts.
            if (checkNetworkResponse(result))
            {
                switch (myElongAPI)
                {
                case setCashAccountPwd:
                    // Clearing the static remainder and cancelling the timer keep a later onStart
                    // from resuming a countdown that no longer matters.
                    AppConstants.CASH_SET_PWD_TIMES_REMAIN = 0;
                    if (timeCount != null)
                    {
                        timeCount.cancel();
                    }
                    User.getInstance().setHasSetPwdForCashAccount(true);
                    DialogUtils.showInfo(this, getResources().getString(
                            R.string.cash_account_pwd_success), null,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which)
                                {
                                    // The branches are tried in order and the first true flag
                                    // wins. For example, with both isGotoAuthFill and
                                    // isFromPayment set, the auth fill screen opens and no
                                    // password goes back to the caller.
                                    if (isGotoAuthFill)
                                    {
                                        Intent intent = new Intent(
                                                MyElongCashSetPwdActivity.this,
                                                AuthFillActivity.class);
                                        startActivity(intent);
                                        finish();
                                        return;
                                    }
                                    else if (isFromCashExtract)
                                    {
                                        finish();
                                        return;
                                    }
                                    else if (isFromSetPwd || isFromPayment)// 来自支付页面，回传新密码
                                    {
                                        // The caller receives the plain password under
                                        // PAYMENT_RESET_PWD_RECORDER, together with result code
                                        // ACTIVITY_RESET_PASSWORD.
                                        Intent intent = new Intent();
                                        intent.putExtra(PAYMENT_RESET_PWD_RECORDER,
                                                mCAPassword);
                                        setResult(ACTIVITY_RESET_PASSWORD, intent);
                                        User.getInstance().setHasSetPwdForCashAccount(true);
                                        finish();
                                        return;
                                    }
                                    else if (isFromGiftCard)
                                    {
                                        startActivity(new Intent(
                                                MyElongCashSetPwdActivity.this,
                                                MyElongGiftCardHomeActivity.class));
                                    }
                                    else if (isFromCashRecharge)
                                    {
                                        // Amounts from the recharge caller are passed on
                                        // unchanged; a missing extra reads as 0.
                                        double tbackcashmoney = getIntent().getDoubleExtra(
                                                "backcash", 0);
                                        double tlockcashmoney = getIntent().getDoubleExtra(
                                                "lockedAmount", 0);
                                        Intent myelongcashIntent;
                                        // cashType 1, which is also the default when the extra is
                                        // absent, opens MyElongBackCashExtractActivity. Any other
                                        // value opens MyElongCashExtractActivity, and the type is
                                        // forwarded as it came.
                                        if (getIntent().getIntExtra("cashType", 1) == 1)
                                        {
                                            myelongcashIntent = new Intent(
                                                    MyElongCashSetPwdActivity.this,
                                                    MyElongBackCashExtractActivity.class);
                                        }
                                        else
                                        {
                                            myelongcashIntent = new Intent(
                                                    MyElongCashSetPwdActivity.this,
                                                    MyElongCashExtractActivity.class);
                                        }
                                        myelongcashIntent.putExtra("backcash",
                                                tbackcashmoney);
                                        myelongcashIntent.putExtra("lockedAmount",
                                                tlockcashmoney);
                                        myelongcashIntent.putExtra("cashType",
                                                getIntent().getIntExtra("cashType", 1));
                                        startActivity(myelongcashIntent);
                                    }
                                    else
                                    {
                                        setResult(RESULT_OK);
                                    }
                                    // The gift card, recharge and default branches all finish
                                    // here; the earlier branches return after their own finish.
                                    finish();
                                }
                            });
                    break;
                case verifySmsCheckCode:
                    // The result is kept so a later submit tap does not verify again. On success
                    // the flow goes straight on to submit(), so one tap can run verification and
                    // then the password request.
                    verifySmsCheckCodeOK = result.getBooleanValue("IsSuccess");
                    if (!verifySmsCheckCodeOK)
                    {
                        DialogUtils.showInfo(this,
                                getString(R.string.cash_set_pwd_auth_error),
                                null);
                    }
                    else
                    {
                        submit();
                    }
                    break;
                case sendCheckCodeSms:
                    if (!result.getBooleanValue("IsSuccess"))
                    {
                        String errorMessage = result.getString("ErrorMessage");
                        if (StringUtils.isEmpty(errorMessage))
                        {
                            // A fixed message is used when the server sends no ErrorMessage.
                            errorMessage = "未能获取验证码，请重新获取";
                        }
                        DialogUtils.showInfo(this,
                                null,
                                errorMessage);
                    }
                    else
                    {
                        Toast.makeText(this,
                                getString(R.string.cash_account_auth_code_send),
                                Toast.LENGTH_LONG).show();
                        // getIntValue yields 0 when RemainChances is absent, which makes isMore
                        // report the day's sends as used up.
                        int remainChances = result.getIntValue("RemainChances");
                        // Stores the year, month and day concatenated without separators, then a
                        // comma and the remaining count. isMore builds the same date string to
                        // compare against it. Calendar.MONTH is zero-based, but both sides use it
                        // the same way, so the comparison still holds.
                        StringBuffer sb = new StringBuffer();
                        Calendar now = CalendarUtils.getCalendarInstance();
                        sb.append(now.get(Calendar.YEAR));
                        sb.append(now.get(Calendar.MONTH));
                        sb.append(now.get(Calendar.DAY_OF_MONTH));
                        sb.append(',');
                        sb.append(remainChances);
                        saveTime(sb.toString());
                    }
                    break;
                case getAreaCode:
                    AreaCodeListResponse areaCodeListResponse = JSON.toJavaObject(result,
                            AreaCodeListResponse.class);
                    if (areaCodeListResponse != null
                            && areaCodeListResponse.getAreaCodeEntities() != null)
                    {
                        areaCodeEntities = (ArrayList<AreaCodeEntity>) areaCodeListResponse.getAreaCodeEntities();
                        // A list loaded because of a tap applies the selected entry and opens the
                        // picker. A list loaded at page start applies the selected entry, by
                        // default the first. The flag is cleared either way.
                        if (isFromClickRequest)
                        {
                            setSelectAreaCodeView();
                            // 触发弹窗事件
                            showAreaCodeSelectWindow();
                        }
                    }
                    // The start-up load applies the selected entry even when the list is null.
                    // setSelectAreaCodeView then does nothing, because it checks the list first.
                    if (!isFromClickRequest)
                    {
                        setSelectAreaCodeView();
                    }
                    // The flag is cleared so that the next reply is handled as a start-up load
                    // unless a tap sets it again.
                    isFromClickRequest = false;
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are ignored while the base class reports the window as locked.
        if (isWindowLocked())
        {
            return;
        }
        int id = v.getId();
        switch (id)
        {
        case R.id.common_head_back:
            back();
            break;
        case R.id.tv_areacode:
            // With no list yet, the tap sends a new request and sets the flag so the reply opens
            // the picker. The progress indicator replaces the area-code label until
            // setSelectAreaCodeView swaps them back.
            if (areaCodeEntities == null || areaCodeEntities.size() <= 0)
            {
                getAreaCodeRequest();
                // 此处要触发弹窗事件
                isFromClickRequest = true;
                (findViewById(R.id.pb_areacode_progress)).setVisibility(View.VISIBLE);
                (findViewById(R.id.login_areacode)).setVisibility(View.GONE);
            }
            else
            {
                // 触发弹窗事件
                showAreaCodeSelectWindow();
            }
            break;
        case R.id.myelong_cash_home_check_code_clear:
            checkCodeView.setText("");
            break;
        case R.id.myelong_cash_home_get_check_code:
            sendCheckCodeSms();
            break;
        case R.id.myelong_cash_home_prepaid_pwd_clear:
            pwdView.setText("");
            break;
        case R.id.myelong_cash_home_prepaid_pwd_again_clear:
            pwdAgainView.setText("");
            break;
        case R.id.myelong_cash_home_submit:
            // Local checks come first. The server-side code check runs until it succeeds once, and
            // after that submit goes straight to the password request.
            if (verifyPwdAndCode())
            {
                if (verifySmsCheckCodeOK)
                {
                    submit();
                }
                else
                {
                    checkAuthorCode();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns true only when the code is non-empty and the passwords pass every check. Each
     * failing check shows its own dialog and falls through to the final return false. Empty
     * passwords skip the length and match checks and are left to validatePwdSuccess. For example,
     * 12345 in the first field fails the six-digit check, and 123456 against 123465 fails as a
     * mismatch.
     */
    private boolean verifyPwdAndCode()
    {
        String pwd1, pwd2, code;
        pwd1 = pwdView.getText().toString().trim();
        pwd2 = pwdAgainView.getText().toString().trim();
        code = checkCodeView.getText().toString();
        if (StringUtils.isEmpty(code))
        {
            DialogUtils.showInfo(this, "请填写验证码", null);
        }
        else if (!StringUtils.isEmpty(pwd1) && pwd1.length() < 6)
        {
            DialogUtils.showInfo(this, "输入6位支付密码", null);
        }
        else if (!StringUtils.isEmpty(pwd2) && pwd2.length() < 6)
        {
            DialogUtils.showInfo(this, "输入6位支付确认密码", null);
        }
        else if (!StringUtils.isEmpty(pwd1) && !pwd1.equals(pwd2))
        {
            DialogUtils.showInfo(this, "密码不一致",
                    getString(R.string.cash_account_pwd_error_dif));
        }
        else if (!MyElongUtils.validatePwdSuccess(this, User.getInstance()
                .getPhoneNo(), User.getInstance().getEmail(), pwd1))
        {
            return false;
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * Checks the passwords again because the verifySmsCheckCode reply also calls this method
     * without going through verifyPwdAndCode. Nothing is sent when getPrepaidPwd returns null.
     */
    private void submit()
    {
        String pwd = getPrepaidPwd();
        if (pwd != null)
        {
            mCAPassword = pwd;
            SetCashAccountPwdReq setCashAccountPwdReq = setCashAccountPwdRequest(pwd);
            if (setCashAccountPwdReq != null)
            {
                requestHttp(setCashAccountPwdReq, MyElongAPI.setCashAccountPwd,
                        StringResponse.class, true);
            }
        }
    }

    /**
     * Sends the typed code with the number from getMobileNo. An invalid number has already
     * produced a warning there and comes back empty, which stops the request.
     */
    private void checkAuthorCode()
    {
        String mobileNo = getMobileNo();
        if (!StringUtils.isEmpty(mobileNo))
        {
            String code = checkCodeView.getText().toString();
            if (StringUtils.isEmpty(code))
            {
                DialogUtils.showInfo(this, "请填写验证码", null);
            }
            else
            {
                VerifySmsCheckCodeReq verifySmsCheckCodeReq = getVerifySmsCheckCodeRequest(
                        mobileNo, code);
                if (verifySmsCheckCodeReq != null)
                {
                    requestHttp(verifySmsCheckCodeReq,
                            MyElongAPI.verifySmsCheckCode,
                            StringResponse.class, true);
                }
            }
        }
    }

    /**
     * The password is encrypted and encoded before it goes on the request. SetType follows the
     * user's current state, so this one page both sets a first password and resets an existing
     * one.
     */
    private SetCashAccountPwdReq setCashAccountPwdRequest(String pwd)
    {
        String encryptedPwd = MyElongUtils.encryptAndEncoding(pwd);
        final int setType = User.getInstance().isHasSetPwdForCashAccount() ? SetType_Reset
                : SetType_Set;
        SetCashAccountPwdReq setCashAccountPwdReq = new SetCashAccountPwdReq();
        User user = User.getInstance();
        setCashAccountPwdReq.CardNo = user.getCardNo();
        setCashAccountPwdReq.Pwd = encryptedPwd;
        setCashAccountPwdReq.SetType = setType;
        return setCashAccountPwdReq;
    }

    /**
     * Runs the same password checks as verifyPwdAndCode but skips the code. Returns the trimmed
     * first password, or null after a dialog gives the reason.
     */
    private String getPrepaidPwd()
    {
        String pwd, pwd1, pwd2;
        pwd1 = pwdView.getText().toString().trim();
        pwd2 = pwdAgainView.getText().toString().trim();
        pwd = pwd1;
        if (!StringUtils.isEmpty(pwd1) && pwd1.length() < 6)
        {
            DialogUtils.showInfo(this, "输入6位支付密码", null);
            pwd = null;
        }
        else if (!StringUtils.isEmpty(pwd2) && pwd2.length() < 6)
        {
            DialogUtils.showInfo(this, "输入6位支付确认密码", null);
            pwd = null;
        }
        else if (!StringUtils.isEmpty(pwd1) && !pwd1.equals(pwd2))
        {
            DialogUtils.showInfo(this, "密码不一致",
                    getString(R.string.cash_account_pwd_error_dif));
            pwd = null;
        }
        else if (!MyElongUtils.validatePwdSuccess(this, User.getInstance()
                .getPhoneNo(), User.getInstance().getEmail(), pwd1))
        {
            pwd = null;
        }
        return pwd;
    }

    /**
     * Refuses to send when the count stored for today is below 1. Otherwise the 120-second
     * countdown starts before the request goes out, so the button is held even if the reply fails.
     */
    private void sendCheckCodeSms()
    {
        if (isMore())
        {
            DialogUtils.showInfo(this, "发送失败",
                    getString(R.string.cash_account_auth_code_send_more));
        }
        else
        {
            String mobileNo = getMobileNo();
            if (!StringUtils.isEmpty(mobileNo))
            {
                // 重新获取验证码需等待120s
                long totalCount = 1000 * 120;
                timeCount = new TimeCount(totalCount, 1000);
                timeCount.start();

                SendCheckCodeSmsReq sendCheckCodeSmsReq = sendCheckCodeSmsRequest(mobileNo);
                if (sendCheckCodeSmsReq != null)
                {
                    // Records a click event under these two names before the SMS request is sent.
                    MVTTools.recordClickEvent("paymentCashPage", "verification");
                    requestHttp(sendCheckCodeSmsReq,
                            MyElongAPI.sendCheckCodeSms,
                            StringResponse.class);
                }
            }
        }
    }

    /**
     * Returns the number to send, or an empty string after warning the user. For an editable
     * number, the area-code prefix is added before matching. With an empty prefix and the default
     * rule, an 11-digit number starting with 1 passes and a 10-digit one fails.
     */
    private String getMobileNo()
    {
        String mobileNo = mobileNumTextView.getText().toString();
        if (StringUtils.isEmpty(mobileNo))
        {
            DialogUtils.showInfo(this, getString(R.string.login_international_warning), null);
            mobileNo = "";
        }
        else
        {
            // 若手机号为用户已绑定的，则只需进行空值校验
            if (isNeedEditPhoneNo)
            {
                mobileNo = areaCode + mobileNo;
                boolean isTelNumber = ElongValidator.checkStringWithRegex(mobileNo, validatorConditions);
                if (!isTelNumber)
                {
                    DialogUtils.showInfo(this, getString(R.string.login_international_warning), null);
                    mobileNo = "";
                }
            }
        }
        return mobileNo;
    }

    private SendCheckCodeSmsReq sendCheckCodeSmsRequest(String mobileNo)
    {
        SendCheckCodeSmsReq sendCheckCodeSmsReq = new SendCheckCodeSmsReq();
        User user = User.getInstance();
        sendCheckCodeSmsReq.CardNo = user.getCardNo();
        sendCheckCodeSmsReq.MobileNo = mobileNo;
        return sendCheckCodeSmsReq;
    }

    private VerifySmsCheckCodeReq getVerifySmsCheckCodeRequest(String mobileNo,
            String code)
    {
        User user = User.getInstance();

        VerifySmsCheckCodeReq verifySmsCheckCodeReq = new VerifySmsCheckCodeReq();
        verifySmsCheckCodeReq.CardNo = user.getCardNo();
        verifySmsCheckCodeReq.MobileNo = mobileNo;
        verifySmsCheckCodeReq.Code = code;
        return verifySmsCheckCodeReq;
    }

    private void saveTime(String time)
    {
        // getPreferences storage belongs to this activity class, so every instance of this page
        // shares the record; commit writes it synchronously.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("time", time);
        editor.commit();
    }

    private String getTime()
    {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // Returns null when nothing has been saved yet, which isMore treats as sends still being
        // available.
        return preferences.getString("time", null);
    }

    /**
     * 当天剩余的验证码发送次数是否已用完
     */
    boolean isMore()
    {
        // Returns true only when a record exists, its date part equals today's in the format
        // saveTime wrote, and its count is below 1. A record from an earlier day, a missing count
        // or a count that won't parse all return false, so sending is allowed.
        String time = getTime();
        if (time != null)
        {
            String[] arr = time.split(",");
            StringBuffer sb = new StringBuffer();
            Calendar now = CalendarUtils.getCalendarInstance();
            sb.append(now.get(Calendar.YEAR));
            sb.append(now.get(Calendar.MONTH));
            sb.append(now.get(Calendar.DAY_OF_MONTH));
            if (arr.length > 1 && sb.toString().equals(arr[0]))
            {
                try
                {
                    // A stored count of 0 gives true and blocks sending; a count of 2 gives false.
                    return Integer.valueOf(arr[1]) < 1;
                }
                catch (NumberFormatException e)
                {
                    LogWriter.logException("PluginBaseActivity", -2, e);
                }
            }
        }
        return false;
    }

    /**
     * Countdown for the resend button. It also copies the remaining time into
     * AppConstants.CASH_SET_PWD_TIMES_REMAIN, so onStart can resume it and
     * setDynamicCodeButtonEnable can tell that a countdown is running.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        /** 倒计时结束，恢复"获取短信验证码" */
        @Override
        public void onFinish()
        {
            // The shared value must be zeroed first, because setDynamicCodeButtonEnable does
            // nothing while it is nonzero.
            AppConstants.CASH_SET_PWD_TIMES_REMAIN = 0;
            getCheckCodeBtn.setText(R.string.login_dynamic_get_code);
            setDynamicCodeButtonEnable();
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // The button is disabled again on each tick. Its label is the whole seconds left
            // followed by a suffix; for example, 87400 ms shows 87 and then the
            // login_dynamic_reget_code text.
            getCheckCodeBtn.setEnabled(false);
            String timeLeftStr = millisUntilFinished / 1000
                    + getResources().getString(
                            R.string.login_dynamic_reget_code);
            getCheckCodeBtn.setText(timeLeftStr);

            // Updated on each tick so that onStart of a later page can pick up from roughly this
            // point.
            AppConstants.CASH_SET_PWD_TIMES_REMAIN = millisUntilFinished;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // A new binder is created on each focus change, and both password fields are registered
        // with it so they use the number keyboard; onStop unregisters them from the latest binder.
        mNumberKeyboardBinder = new NumberKeyboardBinder(this);
        if (pwdView != null)
        {
            mNumberKeyboardBinder.registerEditText(pwdView);
        }
        if (pwdAgainView != null)
        {
            mNumberKeyboardBinder.registerEditText(pwdAgainView);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The info block shows only while the user has no cash-account password.
        if (!User.getInstance().isHasSetPwdForCashAccount())
        {
            findViewById(R.id.myelong_cash_home_setpwd_info).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.myelong_cash_home_setpwd_info).setVisibility(View.GONE);
        }
        // Reopens reply handling after onSaveInstanceState had closed it.
        isDestroy = false;
    }

    /**
     * Attached only when the phone number is editable; each edit re-evaluates whether the resend
     * button may be enabled.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            setDynamicCodeButtonEnable();
        }
    };

    /**
     * 设置获取验证码可点击状态
     */
    private void setDynamicCodeButtonEnable()
    {
        // 倒计时结束后，根据手机号是否有效决定是否可点击
        if (AppConstants.CASH_SET_PWD_TIMES_REMAIN == 0)
        {
            // An editable number enables the button only when prefix plus input match the current
            // rule, and a bound number always enables it. During a countdown the method leaves the
            // button alone, so typing cannot cut the wait short.
            if (isNeedEditPhoneNo)
            {
                String phoneNo = areaCode + mobileNumTextView.getText().toString();
                boolean isTelNumber = ElongValidator.checkStringWithRegex(phoneNo, validatorConditions);
                if (isTelNumber)
                {
                    getCheckCodeBtn.setEnabled(true);
                }
                else
                {
                    getCheckCodeBtn.setEnabled(false);
                }
            }
            else
            {
                getCheckCodeBtn.setEnabled(true);
            }
        }
    }

    /**
     * 获取区域代码
     */
    private void getAreaCodeRequest()
    {
        try
        {
            AreaCodeReq req = new AreaCodeReq();
            // The request is sent with language 1. A failure while building or sending it is
            // logged rather than thrown.
            req.language = 1;
            requestHttp(req, MyElongAPI.getAreaCode, StringResponse.class);
        }
        catch (Exception e)
        {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    /**
     * 用于处理请求后，列表更新
     */
    private void setSelectAreaCodeView()
    {
        // Nothing changes for a null or empty list, and currentSelectAreaCodeIndex must be a valid
        // index into the list.
        if (areaCodeEntities != null && areaCodeEntities.size() > 0)
        {
            (findViewById(R.id.pb_areacode_progress)).setVisibility(View.GONE);
            (findViewById(R.id.login_areacode)).setVisibility(View.VISIBLE);
            // 当前选择的地区对象
            String areaCodeDesc = areaCodeEntities.get(currentSelectAreaCodeIndex).getAcDsc();
            if (!StringUtils.isEmpty(areaCodeDesc))
            {
                ((TextView) findViewById(R.id.tv_areacode)).setText(areaCodeDesc);
            }
            // The entry's RegRule and AcCode replace the rule and prefix that getMobileNo and
            // setDynamicCodeButtonEnable use.
            validatorConditions = areaCodeEntities.get(currentSelectAreaCodeIndex).getRegRule();
            areaCode = areaCodeEntities.get(currentSelectAreaCodeIndex).getAcCode();
            areaCode = areaCode == null ? "" : areaCode;
        }
    }

    /**
     * 展示弹窗
     */
    private void showAreaCodeSelectWindow()
    {
        // The adapter is built once, on the first show, from the list loaded at that time.
        if (areaCodeAdapter == null)
        {
            areaCodeAdapter = new AreaCodeListAdapter();
            areaCodeAdapter.setData(areaCodeEntities);
        }
        // Selector id 1 is the value onValueSelected checks, and the current index is passed so
        // the popup marks the current choice.
        PopupWindowUtils.popupValueSingleCheckListAutoSelect(this,
                1,
                getString(R.string.area_from_title), areaCodeAdapter,
                currentSelectAreaCodeIndex, this);
    }

    @Override
    public void onValueSelected(int id, Object... values)
    {
        if (id == 1)
        {
            // A value that won't convert falls back to index 0. Picking the same entry changes
            // nothing. A different entry applies its rule and prefix, clears the number typed
            // under the old rule, and disables the resend button until a valid number is entered.
            int idx = MyElongUtils.convertToInt(values[0], 0);
            if (currentSelectAreaCodeIndex != idx)
            {
                currentSelectAreaCodeIndex = idx;
                // 处理界面
                setSelectAreaCodeView();
                // 清空手机号
                mobileNumTextView.setText("");
                // 获取验证码按钮不可点击
                (getCheckCodeBtn).setEnabled(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is considered, and only after a binder exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNumberKeyboardBinder != null)
        {
            // Returning false without calling super keeps the activity open while the binder
            // handles the back press.
            if (mNumberKeyboardBinder.intercepteBackKeyDown())
            {
                // 数字键盘正在显示，拦截返回键
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Both password fields leave the binder when the page stops; onWindowFocusChanged
        // registers them again with a new binder.
        if (mNumberKeyboardBinder != null && pwdView != null)
        {
            mNumberKeyboardBinder.unregisterEditText(pwdView);
        }
        if (mNumberKeyboardBinder != null && pwdAgainView != null)
        {
            mNumberKeyboardBinder.unregisterEditText(pwdAgainView);
        }
    }

    /**
     * Shows the confirm field's clear button only while that field holds text.
     */
    private TextWatcher pwdAgainTextWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (s == null || (s.length() == 0))
            {
                pwdAgainClearView.setVisibility(View.GONE);
            }
            else
            {
                pwdAgainClearView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shows the password field's clear button only while that field holds text.
     */
    private TextWatcher pwdTextWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (s == null || (s.length() == 0))
            {
                pwdClearView.setVisibility(View.GONE);
            }
            else
            {
                pwdClearView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shows the code field's clear button only while that field holds text.
     */
    private TextWatcher checkCodeTextWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (s == null || (s.length() == 0))
            {
                checkCodeClearView.setVisibility(View.GONE);
            }
            else
            {
                checkCodeClearView.setVisibility(View.VISIBLE);
            }
        }
    };

}
