/*
 * Lets the user type a bank card number, checks its length locally, then sends it encrypted to the
 * server for validation. A valid card opens the domestic or foreign card detail screen with a
 * prepared save request and the validation reply, and this screen then finishes. Tapping the hint
 * shows a dialog of supported banks. That list is read first from a cache file named after the app
 * version; if the cache is empty, it is fetched from the server and then written to that file.
 * Both network replies come back through onTaskPost, which dispatches on the API enum. A number
 * keyboard is bound to the input on window focus changes and unbound in onStop.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.BankCardTypeInfo;
import com.velralio.myelong.entity.request.CreditCardValidationReq;
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.request.SaveOrUpdateBankCardV2Req;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.numberkeyboard.NumberKeyboardBinder;
import com.velralio.myelong.ui.BankCardTextWatcher;
import com.velralio.myelong.ui.SupportBankDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;

import java.util.List;

/**
 * 添加银行卡页面
 */
public class MyElongBankCardAddActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Extra keys under which the save request and the validation reply are passed to the card
     * detail screens.
     */
    public static final String BUNDLE_KEY_4_ADD_BANK_CARD_REQ = "bundle_key_4_add_bank_card_req";
    public static final String BUNDLE_KEY_4_VALIDATIONRESP = "bundle_key_4_validationresp";
    /**
     * Sent as bizType in the validation request.
     */
    private final int BUSINESS_LINE = 1005;// 业务线

    private Context mContext;
    private EditText mBankCardView;
    private Button mNextButton;
    private TextView mHintView;
    private SupportBankDialog supportBankDialog;
    /**
     * Set in onDestroy; onTaskPost drops replies once it is true.
     */
    private boolean isDestroy;
    /**
     * Null until the first onWindowFocusChanged, so onStop and onKeyDown check for null.
     */
    private NumberKeyboardBinder mNumberKeyboardBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MVTTools.recordShowEvent("addcreditcardPage");
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gain or loss, and each time creates a new binder and
        // registers the card field with it.
        mNumberKeyboardBinder = new NumberKeyboardBinder(this);
        mNumberKeyboardBinder.registerEditText(mBankCardView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_bankcard_add);
        setHeader("添加银行卡");
    }

    public void initView() {
        mBankCardView = (EditText) findViewById(R.id.myelong_bankcard_add_et_number);
        // The displayed text can contain spaces, so every reader of this field in this class
        // strips spaces before using the number.
        mBankCardView.addTextChangedListener(new BankCardTextWatcher(mBankCardView));
        mNextButton = (Button) findViewById(R.id.myelong_bankcard_add_btn_next);
        mHintView = (TextView) findViewById(R.id.myelong_bankcard_add_tv_hint);
        // Both views send clicks to onClick below, which tells them apart by view id.
        mNextButton.setOnClickListener(this);
        mHintView.setOnClickListener(this);
        supportBankDialog = new SupportBankDialog(this);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while the base class reports the window as locked.
        if (isWindowLocked()) {
            return;
        }
        if (v.getId() == R.id.myelong_bankcard_add_btn_next) {
            // Spaces are removed before checking; e.g. "1234 5678 9012" becomes 12 characters and
            // passes the minimum length.
            requestVerifyCard(mBankCardView.getText().toString().replaceAll(" ", ""));
            MVTTools.recordClickEvent("addcreditcardPage", "nextstep");
        } else if (v.getId() == R.id.myelong_bankcard_add_tv_hint) {
            String version = "";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Must match the path built in processSupportBankCardResp, which writes the list this
            // task reads.
            final String path = getCacheDir() + "/SupportBank" + version;
            new AsyncTask<Void, Void, List<BankCardTypeInfo>>() {

                @Override
                protected List<BankCardTypeInfo> doInBackground(Void... params) {
                    // The cache file is read off the main thread, and onPostExecute then receives
                    // the result on the main thread.
                    return (List<BankCardTypeInfo>) MyElongUtils.restoreObject(path);
                }

                @Override
                protected void onPostExecute(List<BankCardTypeInfo> result) {
                    // A null or empty cached list falls back to the server request, whose reply is
                    // handled in onTaskPost.
                    if (result != null && result.size() > 0) {
                        supportBankDialog.setBankCard(result);
                        supportBankDialog.show();
                    } else {
                        getSupportBankCardReq();
                    }
                }
            }.execute();
        }
    }

    /**
     * 获取银行卡支持银行列表
     */
    private void getSupportBankCardReq() {
        GetBankCardTypeListReq bankCardTypeListReq = new GetBankCardTypeListReq();
        requestHttp(bankCardTypeListReq, MyElongAPI.getBankCardTypeList, StringResponse.class, true);
    }

    /**
     * 处理支持银行列表
     */
    @SuppressLint("StaticFieldLeak")
    private void processSupportBankCardResp(JSONObject result) {
        if (result != null) {
            try {
                final GetBankCardTypeListResp getBankCardTypeListResp = JSONObject.parseObject(
                        result.toString(), GetBankCardTypeListResp.class);
                // When IsError is set, nothing is shown and nothing is cached.
                if (getBankCardTypeListResp != null && !getBankCardTypeListResp.IsError) {

                    final List<BankCardTypeInfo> bankCardTypeList = getBankCardTypeListResp.bankCardTypeList;

                    // The dialog is shown from the fresh reply right away; caching happens
                    // afterwards in the background and does not delay it.
                    supportBankDialog.setBankCard(bankCardTypeList);
                    supportBankDialog.show();

                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            String version = "";
                            try {
                                version = getPackageManager()
                                        .getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String path = getCacheDir() + "/SupportBank" + version;
                            // Later hint taps under the same app version read this file instead of
                            // calling the server.
                            MyElongUtils.saveObject(path, bankCardTypeList);
                            return null;
                        }
                    }.execute();
                }
            } catch (Exception e) {
                PaymentLogWriter.logException("PluginBaseActivity", "", e);
            }
        }
    }

    /**
     * 验证银行卡
     *
     * @param number
     * @return
     */
    private boolean requestVerifyCard(String number) {
        // The local check shows its own dialog on failure, so nothing is sent for an empty or
        // wrongly sized number.
        boolean verifyCard = verifyCardLocal(number);
        if (verifyCard) {
            // 添加银行卡验证接口
            String encondingBankCardNumber = BankCardUtil.encryptAndEncoding(number);
            try {
                CreditCardValidationReq creditCardValidationReq = new CreditCardValidationReq();
                creditCardValidationReq.channelType = 9103;
                creditCardValidationReq.language = 7801;
                creditCardValidationReq.bizType = BUSINESS_LINE;
                creditCardValidationReq.bankcardNo = encondingBankCardNumber;
                creditCardValidationReq.cardNo = "" + User.getInstance().getCardNo();
                // The reply arrives in onTaskPost under creditCardValidation.
                requestHttp(creditCardValidationReq, MyElongAPI.creditCardValidation,
                        StringResponse.class, false);
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
            }
            // True means a request was sent, not that the card is valid.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 本地判断卡号
     *
     * @param number
     * @return
     */
    private boolean verifyCardLocal(String number) {
        boolean verifyRet = false;
        // Empty input gets its own message before the length check runs.
        if (TextUtils.isEmpty(number)) {
            DialogUtils.showInfo(this, null, "卡号不能为空");
            return false;
        }
        String msg = null;
        // The do-while(false) lets break jump straight to the message dialog, so further checks
        // can be added as more if-break steps.
        do {
            // Length must be 12 to 23 characters inclusive: 11 and 24 fail, 12 and 23 pass.
            if (!(number.length() >= 12 && number.length() <= 23)) {
                msg = "卡号位数不正确";
                break;
            }

            verifyRet = true;
        } while (false);

        if (!verifyRet) {
            DialogUtils.showInfo(this, null, msg);
        }

        return verifyRet;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (isDestroy) {
            return;
        }
        if (t == null) {
            // A null response is ignored without any message.
            return;
        }
        JSONObject result;
        try {
            // A reply that is not valid JSON is logged and dropped.
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }

        // Replies the base class rejects stop here, before the API dispatch.
        if (!checkNetworkResponse(result)) {
            return;
        }

        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        switch (myElongAPI) {
            case getBankCardTypeList:
                processSupportBankCardResp(result);
                break;
            case creditCardValidation:
                // 验证银行卡结果
                CreditCardValidationResp responseBean = JSON.parseObject(
                        result.toString(), CreditCardValidationResp.class);
                // When validResult is 0, the server's description is shown and the user stays on
                // this screen.
                if (responseBean.validResult == 0) {
                    DialogUtils.showInfo(mContext, null, responseBean.validDescMessage);
                    return;
                } else {
                    // 跳转到添加银行卡信息页面
                    SaveOrUpdateBankCardV2Req saveOrUpdateBankCardV2Req = new SaveOrUpdateBankCardV2Req();
                    saveOrUpdateBankCardV2Req.cardCategoryId = responseBean.cardCategoryId;
                    saveOrUpdateBankCardV2Req.cardNo = User.getInstance().getCardNo();
                    saveOrUpdateBankCardV2Req.isOutCard = responseBean.internationalCard;
                    // A zero bankcardType is replaced with 1 on the reply object itself, so the
                    // detail screen receives 1.
                    if (responseBean.bankcardType == 0) {
                        responseBean.bankcardType = 1;
                    }
                    // The number is read from the field again at reply time, then stripped and
                    // encrypted the same way as for validation. If the field is empty, bankCardNo
                    // stays unset.
                    String bankCardNum = mBankCardView.getText().toString();
                    if (!TextUtils.isEmpty(bankCardNum)) {
                        saveOrUpdateBankCardV2Req.bankCardNo = BankCardUtil.encryptAndEncoding(bankCardNum.replaceAll(" ", ""));
                    }
                    Intent intent;
                    // internationalCard 0 picks the domestic detail screen and any other value
                    // picks the foreign one; the same value is copied to isOutCard above.
                    if (responseBean.internationalCard == 0) {
                        intent = new Intent(this, MyElongBankCardAddDetailActivity.class);
                    } else {
                        intent = new Intent(this, MyElongForeignBankCardAddDetailActivity.class);
                    }
                    intent.putExtra(BUNDLE_KEY_4_ADD_BANK_CARD_REQ, saveOrUpdateBankCardV2Req);
                    intent.putExtra(BUNDLE_KEY_4_VALIDATIONRESP, responseBean);
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back on the detail screen does
                    // not return here.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The binder may not exist yet if the window never received focus.
        if (mNumberKeyboardBinder != null && mBankCardView != null) {
            mNumberKeyboardBinder.unregisterEditText(mBankCardView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; onTaskPost checks it before handling a reply.
        isDestroy = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the number keyboard takes the back press, super is skipped, so the activity's
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNumberKeyboardBinder != null && mNumberKeyboardBinder.intercepteBackKeyDown()) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
