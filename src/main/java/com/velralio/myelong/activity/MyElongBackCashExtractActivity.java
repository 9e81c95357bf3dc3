/*
 * Shows the user's withdrawable cash balance and runs a multi-step withdrawal flow. Tapping the
 * withdraw item sends a fraud check on the phone number, then one on the card number, then opens a
 * password dialog. A verified password leads to a certification lookup, and then the withdraw-type
 * selection screen is opened for a result. Every server reply comes back through onTaskPost, which
 * parses the body as a JSON object and dispatches on the API key. The fields valiType and
 * errorRightClickType carry state between a request and the handling of its reply or dialog click.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.wxapi.WXSharedPreferencesTools;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.activity.withdraw.WithdrawTypeSelectedActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.WillExpireTips;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.request.CertificationInfoReq;
import com.velralio.myelong.entity.request.GetAppConfigReq;
import com.velralio.myelong.entity.request.GetWithdrawRuleReq;
import com.velralio.myelong.entity.request.ValidateFraudReq;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.CertificationInfoResp;
import com.velralio.myelong.entity.response.GetCashAmountByBizTypeResponse;
import com.velralio.myelong.entity.response.GetWithdrawRuleResp;
import com.velralio.myelong.entity.response.ValidateFraudResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.enumerations.ValiType;
import com.velralio.myelong.ui.CashHomeListItem;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.AnimatorOverReturnUtils;
import com.velralio.myelong.utils.MathUtils;
import com.velralio.myelong.utils.MyElongUserUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.packer.helper.PackerNg;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;

/**
 * The IResponse<?> type argument is the reply type handed to onTaskPost; every request here asks
 * for StringResponse, which is what lets onTaskPost cast the reply and read its text content.
 */
public class MyElongBackCashExtractActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Tag passed to LogWriter when a JSON parse or request build fails.
     */
    private final String TAG = "MyElongCashExtractActivity";

    /**
     * 我的现金 传过来的值
     */
    private final String BUNDLE_FROM_CASH_EXTRACT_KEY = "bundle_from_cash_extract_key";
    /**
     * Page name used by MVTTools for the show event recorded in initContentView and for the click
     * events in onClick.
     */
    private final String MVT_PAGE_NAME = "userWalletCashPage";

    // 升级成长 H5页面url
    private final String HOW_TO_UPGRAGE_H5_URL = "http://m.travelsite.example/my/upinfo?type=1";

    /**
     * 现金提现的值
     */
    private final int ACTIVITY_CASHTRANSFER = 0;
    private final int ACTIVITY_LOGIN = 1;

    private CashHomeListItem cashExtractLayout, cashScheduleLayout, cashExtractDetailsLayout;
    private View backCashGotoOnlineChatting;
    private TextView cashText, cashSubmit, cashExtractDetailstv;
    private TextView lockedAmountView;
    // 可提现的金额
    private double backcashmoney;
    private double lockedAmount;

    private String cardNo = "";
    //获取webview 渠道id
    private String channelId = "";
    /**
     * Substituted for the {5} placeholder when the withdraw URL template is filled in
     * processUrlCash.
     */
    private String clientType = String.valueOf(3);
    private String version = "";

    /**
     * editUrlFormatCash holds the filled-in URL template; while it stays empty, processUrlCash
     * opens no web view.
     */
    private String accessTokenCash = "", refreshTokenCash = "", editUrlCash = "", editUrlFormatCash = "";

    /**
     * From the "cashType" intent extra, defaulting to 1; it is forwarded to the withdraw rule
     * request and to the withdraw-type screen.
     */
    private int cashType;

    private WithdrawErrorDialog errorDialog;

    private WithdrawCashPasswordDialog cashPasswordDialog;

    /**
     * Records which fraud check is pending, so onTaskPost can send a validateFraud reply to the
     * phone-number or the card-number handler; it must be set before each check is sent.
     */
    private ValiType valiType;

    /**
     * True when the last fraud check returned status 1.
     */
    private boolean isNotBlacklist;

    private PopupWindow feeWindow;

    /**
     * Set just before each error dialog is shown; WITH_LISTENER_ACTION makes the right button
     * reopen the password dialog, and NO_LISTENER_ACTION makes it do nothing.
     */
    private ErrorRightClickType errorRightClickType;

    //新提现部分数据
    private GetWithdrawRuleResp withDrawResp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.common_blue));
    }

    @Override
    protected void initContentView() {
        // The layout must be set before initView looks up views, and initDataAndEvent attaches
        // listeners to those views, so this order is required.
        setContentView(R.layout.myelong_backcash_extract);
        setHeader(R.string.backcash_extract);
        initView();
        initDataAndEvent();
        MVTTools.recordShowEvent(MVT_PAGE_NAME);
    }

    /**
     * Sent only when logged in; the reply is routed to processWithdrawRuleResponse.
     * BigDecimal.valueOf goes through Double.toString, so a balance of 12.5 is sent as exactly
     * 12.5 rather than as its binary expansion.
     */
    private void getWithDrawRuleReq() {
        GetWithdrawRuleReq request = new GetWithdrawRuleReq();
        if (User.getInstance().isLogin()) {
            request.cardNo = "" + User.getInstance().getCardNo();
            // The member level is narrowed to a byte, so only its low eight bits are sent.
            request.memberLevel = (byte) User.getInstance().getNewMemelevel();
            request.amount = BigDecimal.valueOf(backcashmoney);
            request.cashType = cashType;
            requestHttp(request, MyElongAPI.getWithdrawRule, StringResponse.class, false);
        }
    }

    private void initView() {
        // Both dialogs are built here so that initDataAndEvent can attach their listeners.
        cashPasswordDialog = new WithdrawCashPasswordDialog(this);
        cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.WITHDRAW_TYPE);

        errorDialog = new WithdrawErrorDialog(this);

        cashText = (TextView) findViewById(R.id.cash_extractable_tv);
        cashExtractLayout = (CashHomeListItem) findViewById(R.id.item_cash_extract);
        cashScheduleLayout = (CashHomeListItem) findViewById(R.id.item_cash_extract_schedule);
        cashExtractDetailsLayout = (CashHomeListItem) findViewById(R.id.item_cash_extract_details);
        cashExtractDetailstv = (TextView) findViewById(R.id.cash_extract_fee_tip_details);
        backCashGotoOnlineChatting = findViewById(R.id.fl_backcash_goto_onlinechatting);
        // formatCashString colours the last four characters of this tip differently from the rest,
        // so the tip text needs at least four characters.
        cashExtractDetailstv.setText(formatCashString(getString(R.string.cash_extract_free_tips)));

        lockedAmount = getIntent().getDoubleExtra("lockedAmount", 0);

        cashText.setText(MathUtils.getCountDesc(backcashmoney));
    }

    /**
     * Reads the balance and cash type from the launching intent, sets the initial submit state,
     * sends the expiring-balance tips request and wires the dialog callbacks.
     */
    private void initDataAndEvent() {
        // This listener may be removed again by setCashSubmitEnableAndText below when the balance
        // is too low.
        cashExtractLayout.setOnClickListener(this);
        cashScheduleLayout.setOnClickListener(this);
        cashExtractDetailsLayout.setOnClickListener(this);
        cashExtractDetailstv.setOnClickListener(this);
        backCashGotoOnlineChatting.setOnClickListener(this);

        Intent intent = getIntent();
        backcashmoney = intent.getDoubleExtra("backcash", 0);
        cashType = intent.getIntExtra("cashType", 1);
        cashText.setText(MathUtils.getCountDesc(backcashmoney));

        String submitBtnStr;
        boolean isEnable;
        // With the new withdraw mode on, the balance must be strictly above 1 to enable the item.
        // For example, 1.00 leaves it disabled with the not-enough text, while 1.50 enables it and
        // fetches the fee rule, whose reply may disable it again. With the mode off, the item is
        // disabled whatever the balance.
        if (AppConstants.isNewWithdraw) {
            if (backcashmoney > 1) {
                isEnable = true;
                submitBtnStr = getResources().getString(R.string.cash_extract_submit_btn);
                getWithDrawRuleReq();
            } else {
                isEnable = false;
                submitBtnStr = getResources().getString(R.string.cash_extract_submit_btn_not_enough);
            }
        } else {
            isEnable = false;
            submitBtnStr = getResources().getString(R.string.cash_extract_submit_btn);
        }

        // The expiring-tips request is sent whatever the balance or mode.
        sendWillExpireTipsRequest();

        setCashSubmitEnableAndText(isEnable, submitBtnStr);

        // The password dialog's confirm callback sends the typed password for verification.
        cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {
            @Override
            public void passConfirm(String pwd) {
                getVerifyCashAccountPwdReq(pwd);
            }
        });

        // The left button ("forgot password" in processWithVerityCashPwdResp) opens the password
        // setup screen and marks the launch as coming from this page.
        errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
            @Override
            public void errorLeftClick() {
                Intent intent = new Intent(MyElongBackCashExtractActivity.this, MyElongCashSetPwdActivity.class);
                intent.putExtra(BUNDLE_FROM_CASH_EXTRACT_KEY, true);
                startActivity(intent);
            }

            @Override
            public void errorRightClick() {
                // The right button acts only for WITH_LISTENER_ACTION, reopening the password
                // dialog so the user can retry; other types just leave the dialog's own handling.
                switch (errorRightClickType) {
                    case WITH_LISTENER_ACTION:
                        if (cashPasswordDialog != null) {
                            cashPasswordDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Hands the two chat-entry image views to the animation helper, which builds the animation
        // between them.
        AnimatorOverReturnUtils.Builder builder = new AnimatorOverReturnUtils.Builder();
        builder.setAnimators(findViewById(R.id.iv_backcash_goto_onlinechatting), findViewById(R.id.iv_backcash_goto_onlinechatting_with_word));
        builder.setCameraDistance();
        builder.build();
    }

    /**
     * Runs only when logged in. The password is passed through PaymentUtil.encryptAndEncoding
     * before it is sent. If anything here throws, it is logged and no request goes out, so no
     * verification reply arrives.
     */
    private void getVerifyCashAccountPwdReq(String pwd) {
        if (User.getInstance().isLogin()) {
            VerifyCashAccountPwdReq verifyCashAccountPwd;
            try {
                verifyCashAccountPwd = new VerifyCashAccountPwdReq();
                verifyCashAccountPwd.setPwd(PaymentUtil.encryptAndEncoding(pwd));
                verifyCashAccountPwd.setCardNo(User.getInstance().getCardNo());
                verifyCashAccountPwd.setAccessToken(User.getInstance().getSessionToken());
                requestHttp(verifyCashAccountPwd, MyElongAPI.verifyCashAccountPwd, StringResponse.class, true);
            } catch (Exception e) {
                Log.e("提现首页", e.toString());
            }
        }
    }

    /**
     * The fraud key is the ValiType value and the fraud value is the phone or card number; the
     * reply is routed by the current valiType in onTaskPost.
     */
    private void getValidateFraudReq(int valiType, String value) {
        if (User.getInstance().isLogin()) {
            ValidateFraudReq validateFraudReq = new ValidateFraudReq();
            validateFraudReq.setFraudKey(valiType);
            validateFraudReq.setFraudValue(value);

            requestHttp(validateFraudReq, MyElongAPI.validateFraud, StringResponse.class, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while isWindowLocked() reports true.
        if (isWindowLocked()) {
            return;
        }

        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // Starts the withdrawal chain: the phone-number fraud check comes first, and valiType
            // is set before the request so the reply reaches processWithValidateFraudRes.
            case R.id.item_cash_extract:
                valiType = ValiType.PHONE_NUM;
                getValidateFraudReq(ValiType.PHONE_NUM.getValue(), User.getInstance().getPhoneNo());

                MVTTools.recordClickEvent(MVT_PAGE_NAME, "withdrawal");
                break;
            // 提现进度
            case R.id.item_cash_extract_schedule:
                Intent intent = new Intent(MyElongBackCashExtractActivity.this, MyElongWithdrawCashProgressActivity.class);
                startActivity(intent);
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "withdrawalprocess");
                break;
            // 提现明细
            case R.id.item_cash_extract_details:
                Intent intent2 = new Intent(MyElongBackCashExtractActivity.this, MyElongCashMingxiActivity.class);
                // Opens the detail list with account type "5".
                intent2.putExtra("accountType", "5");
                startActivity(intent2);
                break;
            // 提现说明页面
            case R.id.cash_extract_fee_tip_details:
                MyElongUtils.gotoWebViewMessage(this, "http://static.travelsite.example/static/webapp/my/static/html/mycashdialog.html", getString(R.string.cash_with_description), true);
                break;
            // 跳转到在线客服页面
            case R.id.fl_backcash_goto_onlinechatting:
            {
                // The chat page address carries the current card number as its last query
                // parameter.
                String rbUrl = "https://livechat.travelsite.example/out/chat?ProductId=47&SourceType=1&PageId=47013&FPage=encodeURIComponent('com.velralio.myelong.activity.MyElongBackCashExtractActivity')&ElCardNoDec=" + User.getInstance().getCardNo();
                Intent returnCashIntent = new Intent(this, WebViewActivity.class);
                returnCashIntent.putExtra("url", rbUrl);
                startActivity(returnCashIntent);
            }
            break;
        }
    }

    private void showFeeDetailsWindow() {
        if (feeWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_cash_withdraw, null);
            String memberDesc = "当前等级为：";
            memberDesc = memberDesc + MyElongUserUtil.getElongUserLevelDesc();
            memberDesc = memberDesc + "。";
            TextView upgradeTv = (TextView) view.findViewById(R.id.tv_member_level_desc);
            upgradeTv.setText(memberDesc);
            view.findViewById(R.id.iv_withdraw_fee_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideFeeDetailsWindow();
                }
            });
            view.findViewById(R.id.tv_withdraw_fee_how_to_upgrade).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyElongUtils.gotoWebViewMessage(MyElongBackCashExtractActivity.this, HOW_TO_UPGRAGE_H5_URL, null, true);
                }
            });
            feeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        if (!feeWindow.isShowing()) {
            feeWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void hideFeeDetailsWindow() {
        if (feeWindow != null && feeWindow.isShowing()) {
            feeWindow.dismiss();
        }
    }

    private void extractCashSubmit() {
        String wxToken = WXSharedPreferencesTools.getInstance().getToken(this);
        String wxRefreshToken = WXSharedPreferencesTools.getInstance().getRefreshToken(this);
        if (wxToken == null || wxRefreshToken == null) {
            try {
                String sessionToken = User.getInstance().getSessionToken();
                if (!StringUtils.isEmpty(sessionToken)) {
                    try {
                        GetAppConfigReq getAppConfigReq = new GetAppConfigReq();
                        getAppConfigReq.AppKey = getString(R.string.android_withdrawurl);
                        requestHttp(getAppConfigReq, MyElongAPI.getAppConfig, StringResponse.class, true);
                    } catch (JSONException e) {
                        LogWriter.logException(TAG, "", e);
                    }
                } else {
                    Intent intent = new Intent(MyElongBackCashExtractActivity.this, LoginActivity.class);
                    intent.putExtra("comefrom", 5);
                    startActivityForResult(intent, ACTIVITY_LOGIN);
                }
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                throw new NullPointerException("");
            }
        } else {
            accessTokenCash = wxToken;
            refreshTokenCash = wxRefreshToken;
            try {
                GetAppConfigReq getAppConfigReq = new GetAppConfigReq();
                getAppConfigReq.AppKey = getString(R.string.android_withdrawurl);
                requestHttp(getAppConfigReq, MyElongAPI.getAppConfig, StringResponse.class, true);
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * A null reply is dropped. The body is parsed as a JSON object, and a parse failure is logged
     * and dropped. The cast to StringResponse relies on every request in this activity asking for
     * StringResponse.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);

        JSONObject result;
        if (t == null) {
            return;
        }

        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }

        // getHusky returns the MyElongAPI key the request was sent with, and that key picks the
        // handler.
        switch ((MyElongAPI) request.getRequestOption().getHusky()) {
            case getAppConfig:
                if (checkNetworkResponse(result)) {
                    processUrlCash(result);
                }
                break;
            case getWithdrawRule:
                processWithdrawRuleResponse(result);
                break;
            case validateFraud:
                // The same validateFraud key serves both fraud checks, so valiType decides which
                // step this reply belongs to.
                if (valiType == ValiType.PHONE_NUM) {
                    processWithValidateFraudRes(result);
                } else if (valiType == ValiType.ELONG_CARD) {
                    processValidateEcard(result);
                }
                break;
            case verifyCashAccountPwd:
                processWithVerityCashPwdResp(result);
                break;
            case cashAmountByBizType:
                processCashAmountByBizType(result);
                break;
            case getCertificationInfo:
                processCertificationInfoResp(result);
                break;

            case getWillExpireTips:
                processExpireTipsResponse(result);
                break;
        }
    }

    /**
     * function:处理WillExpireTips返回
     *
     * @param result
     */
    private void processExpireTipsResponse(JSONObject result) {

        // If IsError is true, nothing is shown.
        boolean isError = result.getBoolean("IsError");
        if (isError) {
            return;
        }
        // newTips is a string holding a JSON array, and each element of that array is itself a
        // JSON string that showTipContent parses in turn.
        String tipsStr = result.getString("newTips");
        JSONArray willExpireTipses = JSONObject.parseArray(tipsStr);
        showTipContent(willExpireTipses);
    }

    /**
     * function:显示提示内容到界面
     *
     * @param willExpireTips
     */
    private void showTipContent(JSONArray willExpireTips) {
        // Null or empty arrays change nothing. Only the first tip whose type equals
        // CASH_BALANCE_TYPE is used, with its secTips shown on the withdraw item; tips that parse
        // to null are skipped.
        if (willExpireTips == null || willExpireTips.size() == 0) {
            return;
        }
        WillExpireTips expireTips;

        int size = willExpireTips.size();

        for (int i = 0; i < size; i++) {
            // Each element is cast to String, so the elements must be strings containing JSON
            // objects.
            expireTips = JSONObject.parseObject((String) willExpireTips.get(i), WillExpireTips.class);
            if (expireTips == null) {
                continue;
            }
            if (expireTips.type == MyElongConstants.CASH_BALANCE_TYPE) {
                cashExtractLayout.setmThemeDesc(expireTips.secTips);
                break;
            }
        }

    }

    /**
     * 查询过期金额提示
     */
    private void sendWillExpireTipsRequest() {
        // 发送请求
        RequestOption option = new RequestOption();
        // This request sends a raw JSON parameter holding only CardNo, instead of a request entity
        // class.
        JSONObject param = new JSONObject();
        param.put("CardNo", User.getInstance().getCardNo());
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.getWillExpireTips, StringResponse.class, false);
    }

    /**
     * function:密码验证结果返回
     *
     * @param result
     */
    private void processWithVerityCashPwdResp(JSONObject result) {
        // A null or unparseable reply returns early, leaving the password dialog open.
        if (result == null) {
            return;
        }
        VerifyCashAccountPwdResp cashAccountPwdResp = JSON.parseObject(result.toString(), VerifyCashAccountPwdResp.class);
        if (cashAccountPwdResp == null) {
            return;
        }
        //关闭输入密码的弹框
        cashPasswordDialog.dismiss();
        // On success, the certification lookup comes next. On failure, the error dialog offers
        // "重试" (reopen the password dialog) and "忘记密码" (open password setup).
        if (cashAccountPwdResp.IsSuccess) {

            getCertificationState();
        } else {
            String errorMessage = cashAccountPwdResp.ErrorMessage;
            errorDialog.setError(errorMessage);
            // Must be set before show so that the right button's click reaches the retry branch in
            // errorRightClick.
            errorRightClickType = ErrorRightClickType.WITH_LISTENER_ACTION;
            errorDialog.setLeftVisible(true);
            errorDialog.setRightDesc("重试");
            errorDialog.setLeftDesc("忘记密码");
            errorDialog.show();

        }

    }

    /**
     * 获取认证状态
     * function:
     */
    private void getCertificationState() {
        // Sent only when logged in; the reply goes to processCertificationInfoResp.
        if (User.getInstance().isLogin()) {
            CertificationInfoReq resp = new CertificationInfoReq();
            resp.setCardNo("" + User.getInstance().getCardNo());
            requestHttp(resp, MyElongAPI.getCertificationInfo, StringResponse.class, true);
        }
    }

    /**
     * The certified name is passed on only when the auth status equals VALI_SUCCESS; otherwise it
     * is an empty string. The withdraw-type screen opens in every case, including a null or
     * unparseable reply.
     */
    private void processCertificationInfoResp(JSONObject result) {
        String certifiName = "";
        if (result != null) {
            CertificationInfoResp certificationInfoResp = JSON.parseObject(result.toString(), CertificationInfoResp.class);
            if (certificationInfoResp != null && certificationInfoResp.getAuthStatus() == CertifiValiType.VALI_SUCCESS.getValue()) {
                certifiName = certificationInfoResp.getName();
            }
        }

        Intent intent = new Intent(MyElongBackCashExtractActivity.this, WithdrawTypeSelectedActivity.class);
        intent.putExtra("cashType", cashType);
        intent.putExtra("bundle_key_4_certificat_name", certifiName);
        // Its result comes back to onActivityResult, where the confirm result code triggers a
        // balance refresh.
        startActivityForResult(intent, MyElongConstants.WITHDRAW_CONFIRM_REQUEST_CODE);
    }

    /**
     * function:验证返回结果处理
     *
     * @param result
     */
    private void processWithValidateFraudRes(JSONObject result) {
        // Status 1 counts as a pass and moves on to the card-number check. Any other status shows
        // an error dialog with only a right button, which does nothing further.
        if (result == null) {
            return;
        }
        ValidateFraudResp validateFraudResp = JSON.parseObject(result.toString(), ValidateFraudResp.class);
        if (validateFraudResp == null) {
            return;
        }
        isNotBlacklist = (validateFraudResp.getValidateFraudStatus() == 1 ? true : false);
        if (isNotBlacklist) {
            // valiType is switched before the second request so that its reply is routed to
            // processValidateEcard rather than back here.
            valiType = ValiType.ELONG_CARD;
            getValidateFraudReq(ValiType.ELONG_CARD.getValue(), "" + User.getInstance().getCardNo());
        } else {
            errorDialog.setLeftVisible(false);
            errorRightClickType = ErrorRightClickType.NO_LISTENER_ACTION;
            errorDialog.setRightDesc("确定");
            errorDialog.setError("账户异常，无法提现");
            errorDialog.show();
        }
    }

    /**
     * function:验证result
     *
     * @param result
     */
    private void processValidateEcard(JSONObject result) {
        // Second fraud step: a pass opens the password dialog, and any other status shows the same
        // account-error dialog as the phone step.
        if (result == null) {
            return;
        }
        ValidateFraudResp validateFraudResp = JSON.parseObject(result.toString(), ValidateFraudResp.class);
        if (validateFraudResp == null) {
            return;
        }
        isNotBlacklist = (validateFraudResp.getValidateFraudStatus() == 1 ? true : false);
        if (isNotBlacklist) {
            cashPasswordDialog.show();
        } else {
            errorDialog.setLeftVisible(false);
            errorRightClickType = ErrorRightClickType.NO_LISTENER_ACTION;
            errorDialog.setRightDesc("确定");
            errorDialog.setError("账户异常，无法提现");
            errorDialog.show();
        }
    }

    /**
     * function:提现规则返回处理
     */
    private void processWithdrawRuleResponse(JSONObject result) {
        // Acts only when the reply parsed, is not an error, carries a realFee and the fee is not
        // waived; in the other cases the state set in initDataAndEvent stays. The balance must be
        // strictly greater than the fee. For example, a balance of 5.00 against a fee of 2.00
        // enables the item, while 2.00 against 2.00 disables it. compareTo ignores scale, so 2.0
        // and 2.00 count as equal.
        withDrawResp = JSON.parseObject(result.toString(), GetWithdrawRuleResp.class);
        if (withDrawResp != null && !withDrawResp.IsError && withDrawResp.realFee != null) {
            if (!withDrawResp.isFeeFree) {
                BigDecimal backCash = BigDecimal.valueOf(backcashmoney);
                if (backCash.compareTo(BigDecimal.ZERO) > 0) {
                    if (backCash.compareTo(withDrawResp.realFee) > 0) {
                        setCashSubmitEnableAndText(true, getResources().getString(R.string.cash_extract_submit_btn));
                    } else {
                        setCashSubmitEnableAndText(false, getResources().getString(R.string.cash_extract_submit_btn_not_enough));
                    }

                } else {
                    setCashSubmitEnableAndText(false, getResources().getString(R.string.cash_extract_submit_btn_not_enough));
                }

            }
        }
    }

    /**
     * function:
     *
     * @param isEnable 是否可用
     * @param btnText  btnText
     */
    private void setCashSubmitEnableAndText(boolean isEnable, String btnText) {
        // The listener is removed as well as the item disabled, because the listener is this
        // activity's onClick, which starts the fraud-check chain.
        if (isEnable) {
            cashExtractLayout.setOnClickListener(this);
        } else {
            cashExtractLayout.setOnClickListener(null);
        }
        cashExtractLayout.setEnabled(isEnable);
        cashExtractLayout.setmThemeInfoText(btnText);
    }

    /**
     * Takes the AppValue URL template from the config reply and fills its placeholders with the
     * card number, channel, client type, app version and tokens. If there is no session token, it
     * opens the login screen and returns without building the URL.
     */
    private void processUrlCash(Object result) {
        editUrlCash = ((JSONObject) result).getString("AppValue");
        cardNo = String.valueOf(User.getInstance().getCardNo());

        try {
            // If the package lookup fails, the channel and version keep their earlier values
            // (initially empty strings).
            channelId = PackerNg.getChannel();
            version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        if (!StringUtils.isEmpty(editUrlCash)) {
            String sessionToken = User.getInstance().getSessionToken();
            if (StringUtils.isEmpty(sessionToken)) {
                Intent intent = new Intent(MyElongBackCashExtractActivity.this, LoginActivity.class);
                intent.putExtra("comefrom", 5);
                startActivityForResult(intent, ACTIVITY_LOGIN);
                return;
            }

            if (StringUtils.isEmpty(accessTokenCash)) {
                accessTokenCash = (StringUtils.isEmpty(accessTokenCash)) ? "" : accessTokenCash;
            }

            if (StringUtils.isEmpty(refreshTokenCash)) {
                refreshTokenCash = (StringUtils.isEmpty(refreshTokenCash)) ? "" : refreshTokenCash;
            }

            // Each placeholder is replaced literally; for example, "{3}" becomes the card number.
            // "{7}" is not among the replaced keys, so it would stay as written in the template.
            editUrlFormatCash = editUrlCash.replace("{0}", "1")
                    .replace("{1}", accessTokenCash)
                    .replace("{2}", refreshTokenCash)
                    .replace("{3}", cardNo)
                    .replace("{4}", channelId)
                    .replace("{5}", clientType)
                    .replace("{6}", version)
                    .replace("{8}", sessionToken);
        }

        // The web view is opened with the ACTIVITY_CASHTRANSFER request code only when a URL is
        // available.
        if (!StringUtils.isEmpty(editUrlFormatCash)) {
            Intent intent = new Intent(MyElongBackCashExtractActivity.this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.cash_transfer));
            intent.putExtra("url", editUrlFormatCash);
            startActivityForResult(intent, ACTIVITY_CASHTRANSFER);
        }
    }

    @Override
    public void preFinish() {
        super.preFinish();
    }

    @Override
    protected void onStop() {
        // Hides the fee popup before the activity stops, so it is not left showing on a window
        // that is no longer visible.
        hideFeeDetailsWindow();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the withdraw-type screen's result is handled; the confirm result code means a
        // withdrawal went through, so the balance is fetched again.
        switch (requestCode) {
            // 提现方式选择页返回
            case MyElongConstants.WITHDRAW_CONFIRM_REQUEST_CODE: {
                if (resultCode == MyElongConstants.WITHDRAW_CONFIRM_RESULT_CODE) {
                    getcashAmountByBizType();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * function:处理现金金额返回
     *
     * @param result
     */
    private void processCashAmountByBizType(JSONObject result) {
        // Only the balance text changes here; backcashmoney and the submit state keep the values
        // set at launch.
        if (result == null) {
            return;
        }
        GetCashAmountByBizTypeResponse resp = JSON.parseObject(result.toString(), GetCashAmountByBizTypeResponse.class);
        if (resp == null || resp.isError()) {
            return;
        }

        cashText.setText(MathUtils.getCountDesc(resp.getNewBackAmount().doubleValue()));
    }

    /**
     * Sent only when logged in, with BizType 0; the reply is handled by
     * processCashAmountByBizType.
     */
    private void getcashAmountByBizType() {
        if (User.getInstance().isLogin()) {
            CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
            cashAmountByBizTypeReq.CardNo = User.getInstance().getCardNo();
            cashAmountByBizTypeReq.BizType = 0;
            requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType, StringResponse.class);
        }
    }

    /**
     * Colours everything except the last four characters with color_B2B2B2 and the last four with
     * common_blue. For example, a 20-character string gets grey on 0–16 and blue on 16–20. A
     * string shorter than four characters gives a negative span index, which setSpan rejects.
     */
    private SpannableStringBuilder formatCashString(String sourceString) {
        SpannableStringBuilder ssbReply = new SpannableStringBuilder(sourceString);
        ssbReply.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_B2B2B2)), 0, sourceString.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbReply.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), sourceString.length() - 4, sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssbReply;
    }

}
