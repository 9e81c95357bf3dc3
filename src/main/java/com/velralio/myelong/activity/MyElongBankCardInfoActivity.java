/*
 * Shows the details of one saved bank card, passed in through the intent, and offers a button that
 * opens the edit page. onCreate reads the card, sends a validation request whose reply supplies
 * the certificate type names, then fills the views. The bank name and icon come from a list of
 * supported banks, read on a background thread from a cache file keyed by the app version; when
 * that file is empty it is requested from the network, shown, and written back to the cache.
 * onTaskPost routes each reply by the API it was sent with. The edit page is opened with request
 * code 0, and its result either redraws the page with the returned card or closes it.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velralio.myelong.entity.BankCardTypeInfo;
import com.velralio.myelong.entity.CertificateOfBank;
import com.velralio.myelong.entity.request.CreditCardValidationReq;
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.response.BankCardHisInfoV2;
import com.velralio.myelong.entity.response.BankCardHistoryV2;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 银行卡详情
 */

public class MyElongBankCardInfoActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener
{
    /**
     * Rows that diffCardUILogic shows or hides depending on whether the card is a debit card.
     */
    private LinearLayout mExpireTimeLayout, mHolderNameLayout, mPhoneLayout;

    private EditText mHolderNameView;

    private ImageView mBankIconView;

    private TextView mBankNameView, mCardNumberView, mExpireTimeView, mCardTypeView, mCardStateView;

    private EditText mCertificateNumberView;

    private TextView mCertificateTypeView;

    private ImageView mExpireTimeHintView;

    /**
     * The card taken from the intent under "bundle_key_4_bank_card"; it is replaced when the edit
     * page returns result 1.
     */
    private BankCardHistoryV2 currentBankCard;

    /**
     * Detail part of currentBankCard, read by initData, initView, the background callbacks and
     * both requests, so it must be set before any of them run.
     */
    private BankCardHisInfoV2 cardHisInfoV2;

    /**
     * Certificate types supported for this card, filled from the validation reply.
     */
    private List<CertificateOfBank> certificates;

    /**
     * Sent as bizType in the card validation request.
     */
    private final int BUSINESS_LINE = 1005;

    private CertificateOfBank currentCertificat;

    private LinearLayout mCertificateLayout;

    /**
     * Set once the activity has been destroyed.
     */
    private boolean isDestroy;

    private Button mConfirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The base class runs first, which leaves the views that initView later looks up
        // available.
        super.onCreate(savedInstanceState);
        MVTTools.recordShowEvent("cardinformationPage");
        // The card must be read before initData and initView, which both use it.
        getBundleData();
        // The validation request is sent before the views are looked up, so its reply may arrive
        // before or after initView has run.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // With no card, or no card details, no validation request is sent.
        if (currentBankCard != null)
        {
            cardHisInfoV2 = currentBankCard.bankCardHisInfo;
            if (cardHisInfoV2 != null)
            {
                requestVerifyCard(cardHisInfoV2.bankCardNo);
            }
        }
    }

    private void getBundleData()
    {
        // Null when the extra is missing; initView then reads a field of this null value.
        currentBankCard = (BankCardHistoryV2) getIntent().getSerializableExtra("bundle_key_4_bank_card");
    }

    @Override
    protected void initContentView()
    {
        // The new-card container is hidden here and shown again at the start of initView.
        setContentView(R.layout.activity_myelong_bankcard_detail);
        setHeader("银行卡信息");
        findViewById(R.id.common_newcreditcard_container).setVisibility(View.GONE);
    }

    @SuppressLint("StaticFieldLeak")
    public void initView()
    {
        // Also runs when the edit page returns, so every step here must work on a screen that has
        // already been filled once.
        findViewById(R.id.common_newcreditcard_container).setVisibility(View.VISIBLE);
        setConfirmButton("修改");
        mBankIconView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_bankicon);
        mBankNameView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_bankname);
        mCardNumberView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardnumber);
        mCardTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardtype);
        mCardStateView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardstate);
        mExpireTimeLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_expiretime);
        mHolderNameLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_holdername);
        mCertificateLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_certificate);
        mPhoneLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_phone);
        mConfirmButton = (Button) findViewById(R.id.myelong_bankcard_detail_btn_confirm);
        // The layout's own confirm button stays hidden.
        mConfirmButton.setVisibility(View.GONE);

        // 显示银行名称，信用卡类型从列表中判断
        cardHisInfoV2 = currentBankCard.bankCardHisInfo;
        try
        {
            if (cardHisInfoV2 != null)
            {
                try
                {
                    // The version name becomes part of the cache file name, so a new app version
                    // never reads an older list and fetches a fresh one.
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    String path = getCacheDir() + "/SupportBank" + version;
                    // Reading the cached file happens off the main thread, while the views are
                    // updated in onPostExecute on the main thread; this callback runs after the
                    // enclosing try blocks have finished, so their catches do not cover it.
                    new AsyncTask<Void, Void, List<BankCardTypeInfo>>()
                    {
                        @Override
                        protected List<BankCardTypeInfo> doInBackground(Void... params)
                        {
                            return (List<BankCardTypeInfo>) MyElongUtils.restoreObject(path);
                        }

                        @Override
                        protected void onPostExecute(List<BankCardTypeInfo> result)
                        {
                            // A null or empty cached list is treated as no cache.
                            if (result != null && result.size() > 0)
                            {
                                // The card's category id is turned into a string to find the
                                // matching bank; when nothing matches, the bank name and icon are
                                // left as they are.
                                BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(cardHisInfoV2.cardCategoryId), result);
                                try
                                {
                                    // The default bank picture is shown while loading, on failure
                                    // and when the address is empty, and the image is kept in
                                    // memory and on disk.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(getResources().getDrawable(R.drawable.payment_bank_default))
                                            .resetViewBeforeLoading(true).showImageOnLoading(getResources().getDrawable(R.drawable.payment_bank_default))
                                            .showImageOnFail(getResources().getDrawable(R.drawable.payment_bank_default)).cacheOnDisk(true).cacheInMemory(true).build();
                                    if (currentBankBy != null)
                                    {
                                        mBankNameView.setText(currentBankBy.name);
                                        ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView, options);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Any failure while building the options or starting the image
                                    // load leaves the default picture as the background.
                                    mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                                }
                            }
                            else
                            {
                                // 本地没缓存则重新请求
                                getSupportBankCardReq();
                            }

                        }
                    }.execute();

                }
                catch (Exception e)
                {
                    // Reached when the version lookup fails, since no cache path can then be
                    // built; the bank name from the card details is shown instead.
                    mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                    mBankNameView.setText(cardHisInfoV2.bank);
                }

                // The stored card number is decoded first, then masked for display.
                mCardNumberView.setText(BankCardUtil.showMarkStr(BankCardUtil.decodingAndDecrypt(cardHisInfoV2.bankCardNo)));
                mHolderNameView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_holdername);
                mHolderNameView.setText(cardHisInfoV2.bankCardHolder);
                // Removing the key listener keeps the text visible but stops typing into it.
                mHolderNameView.setKeyListener(null);
                final WithdrawClearEditText mHolderPhone = (WithdrawClearEditText) findViewById(R.id.myelong_bankcard_detail_et_phone);
                String phone = cardHisInfoV2.mobile;
                // For a number of seven characters or more, the first three are kept, "****" is
                // added, and everything from index 7 on is appended: "12345678901" gives
                // "123****8901". Shorter numbers are shown as "***".
                if (phone.length() >= 7)
                {
                    String subPhone = phone.substring(0, 3);
                    String lastPhone = phone.substring(7, phone.length());
                    mHolderPhone.setText(subPhone + "****" + lastPhone);
                }
                else
                    mHolderPhone.setText("***");
                // The phone field is made read-only, loses its clear icon, is disabled and greyed
                // out.
                mHolderPhone.setKeyListener(null);
                mHolderPhone.setClearIconVisible(false);
                mHolderPhone.setEnabled(false);
                mHolderPhone.setTextColor(getResources().getColor(R.color.color_CCCCCC));

                // 和银行卡类型，分别处理
                switch (cardHisInfoV2.bankCardType)
                {

                    case "0": // 贷记卡

                        diffCardUILogic(cardHisInfoV2);
                        creditCardLogic();
                        break;

                    case "1": // 信用卡

                        diffCardUILogic(cardHisInfoV2);
                        creditCardLogic();
                        break;

                    case "2": // 储蓄卡
                        diffCardUILogic(cardHisInfoV2);
                        mCardTypeView.setText("储蓄卡");
                        mExpireTimeLayout.setVisibility(View.GONE);
                        bankcardStateLogic();
                        break;

                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while filling the views falls back to the default icon and the bank name
            // from the card details.
            mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
            mBankNameView.setText(cardHisInfoV2.bank);
        }
    }


    /**
     * 请求银行卡支持数据
     */
    private void getSupportBankCardReq()
    {
        // The reply comes back through onTaskPost under getBankCardTypeList.
        GetBankCardTypeListReq bankCardTypeListReq = new GetBankCardTypeListReq();
        requestHttp(bankCardTypeListReq, MyElongAPI.getBankCardTypeList, StringResponse.class, true);
    }

    /**
     * 处理银行卡支持返回
     */
    @SuppressLint("StaticFieldLeak")
    private void processSupportBankCardResp(JSONObject result)
    {
        try
        {
            if (result != null)
            {
                // The JSON is written out as text and parsed again into the response type; a reply
                // flagged IsError is ignored.
                GetBankCardTypeListResp getBankCardTypeListResp = JSONObject.parseObject(result.toString(), GetBankCardTypeListResp.class);
                if (getBankCardTypeListResp != null && !getBankCardTypeListResp.IsError)
                {
                    final List<BankCardTypeInfo> bankCardTypeList = getBankCardTypeListResp.bankCardTypeList;
                    // The bank is matched the same way as in the cached path of initView.
                    BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(cardHisInfoV2.cardCategoryId), bankCardTypeList);
                    // 加载银行信息
                    try
                    {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(getResources().getDrawable(R.drawable.payment_bank_default)).resetViewBeforeLoading(true)
                                .showImageOnLoading(getResources().getDrawable(R.drawable.payment_bank_default))
                                .showImageOnFail(getResources().getDrawable(R.drawable.payment_bank_default)).cacheOnDisk(true).cacheInMemory(true).build();
                        if (currentBankBy != null)
                        {
                            mBankNameView.setText(currentBankBy.name);

                            ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView, options);
                        }
                    }
                    catch (Exception e)
                    {
                        mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                    }

                    // 请求成功后保存本地
                    new AsyncTask<Void, Void, Void>()
                    {
                        @Override
                        protected Void doInBackground(Void... voids)
                        {
                            String version = "";
                            try
                            {
                                // If the lookup fails, the version suffix stays empty.
                                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            }
                            catch (PackageManager.NameNotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            String path = getCacheDir() + "/SupportBank" + version;
                            MyElongUtils.saveObject(path, bankCardTypeList);
                            return null;
                        }
                    }.execute();
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while parsing or displaying is logged, and the page keeps what it
            // already showed.
            PaymentLogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    /**
     * The parameter hides the field of the same name, so the values passed in are the ones used.
     */
    private void diffCardUILogic(BankCardHisInfoV2 cardHisInfoV2)
    {
        try
        {
            // Only type 2 shows the phone row and hides the expiry row. Other numeric types do the
            // opposite. A value that is not a number is logged and leaves visibility unchanged,
            // but the certificate fields below are still filled.
            if (2 == Integer.parseInt(cardHisInfoV2.bankCardType))
            {
                mPhoneLayout.setVisibility(View.VISIBLE);
                mExpireTimeLayout.setVisibility(View.GONE);
                mHolderNameLayout.setVisibility(View.VISIBLE);
                mCertificateLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mPhoneLayout.setVisibility(View.GONE);
                mExpireTimeLayout.setVisibility(View.VISIBLE);
                mHolderNameLayout.setVisibility(View.VISIBLE);
                mCertificateLayout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            Log.e("PluginBaseActivity", "diffCardUILogic: " + e.toString());
        }


        // The certificate type view is looked up only here, so a validation reply that arrives
        // earlier cannot show the type name.
        mCertificateTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);
        // Clearing the compound drawables removes any icon on the type row.
        mCertificateTypeView.setCompoundDrawables(null, null, null, null);
        mCertificateNumberView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_certificatenumber);
        // The certificate number is decoded before display and made read-only.
        mCertificateNumberView.setText(BankCardUtil.decodingAndDecrypt(cardHisInfoV2.certificateNo));
        mCertificateNumberView.setKeyListener(null);
    }

    // 信用卡处理逻辑-贷记卡、信用卡
    private void creditCardLogic()
    {
        // Credit cards also show the verification state.
        bankcardStateLogic();
        mExpireTimeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_expire_time);
        // 有效期*年*月
        mExpireTimeView.setText("* 年 * 月");
        mExpireTimeHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_expiretime_hint);
        // Tapping the hint icon opens the guidance popup handled in onClick.
        mExpireTimeHintView.setOnClickListener(this);
    }

    private void bankcardStateLogic()
    {
        // 认证状态
        if (currentBankCard != null)
        {
            // Reads the detail from currentBankCard again, so after an edit it reflects the
            // returned card.
            BankCardHisInfoV2 cardHisInfoV2 = currentBankCard.bankCardHisInfo;
            if (cardHisInfoV2 != null)
            {
                // The state view becomes visible for any detail. A validResult of 2 shows expired,
                // 1 shows verified, and any other value leaves the layout's text.
                mCardStateView.setVisibility(View.VISIBLE);
                // 已过期
                if (cardHisInfoV2.validResult == 2)
                {
                    mCardStateView.setText("已过期");
                }
                // 已认证
                else if (cardHisInfoV2.validResult == 1)
                {
                    mCardStateView.setText("已认证");
                }
            }
            else
            {
                mCardStateView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The card number is sent still encoded, exactly as stored. The method always returns true. A
     * JSON error while building the request is logged instead of being thrown.
     */
    private boolean requestVerifyCard(String encondingBankCardNumber)
    {
        try
        {
            CreditCardValidationReq cardValidationReq = new CreditCardValidationReq();
            cardValidationReq.channelType = 9103;
            cardValidationReq.language = 7801;
            cardValidationReq.bizType = BUSINESS_LINE;
            cardValidationReq.bankcardNo = encondingBankCardNumber;
            // The user's card number is turned into a string by concatenation.
            cardValidationReq.cardNo = User.getInstance().getCardNo() + "";
            // Reads the field, not the parameter, so cardHisInfoV2 must already be set, as
            // initData ensures.
            cardValidationReq.cardHistoryId = String.valueOf(cardHisInfoV2.cardHistoryId);
            requestHttp(cardValidationReq, MyElongAPI.creditCardValidation, StringResponse.class, false);
        }
        catch (JSONException e)
        {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
        return true;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        // The base class handles the reply first. A null reply is then ignored.
        super.onTaskPost(request, t);

        if (t != null)
        {
            JSONObject result;
            try
            {
                // The reply body is expected to be a JSON object; if parsing fails, the error is
                // logged and the reply is dropped.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            }
            catch (JSONException e)
            {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // The API enum attached to the request tells the two replies apart, since both use
            // StringResponse.
            MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
            switch (api)
            {
                case getBankCardTypeList:
                    processSupportBankCardResp(result);
                    break;

                case creditCardValidation:
                    processCardValidation(result);
                    break;

                default:
                    break;
            }
        }
    }

    private void processCardValidation(JSONObject result)
    {
        // Only replies without IsError update the certificate list.
        CreditCardValidationResp responseBean = JSON.parseObject(result.toString(), CreditCardValidationResp.class);
        if (responseBean != null && !responseBean.IsError)
        {
            certificates = responseBean.supportCardTypeList;

            // 更新证件类型
            if (cardHisInfoV2 != null)
            {
                // The card's certificate type id selects the display name. When there is no match,
                // or the view has not been looked up yet, the text is left unchanged.
                currentCertificat = searchCertificateById(cardHisInfoV2.certificateType, certificates);

                if (currentCertificat != null && mCertificateTypeView != null)
                {
                    mCertificateTypeView.setText(currentCertificat.certificateTypeName);
                }
            }
        }

    }

    /**
     * Returns the first entry whose id equals the given id, skipping null entries. It returns null
     * for an empty list or when nothing matches. With ids [3, 1, 1] and id 1, the second entry is
     * returned.
     */
    private CertificateOfBank searchCertificateById(int id, List<CertificateOfBank> certificateOfBankList)
    {
        CertificateOfBank certificateOfBank = null;

        if (!MyElongUtils.isListEmpty(certificateOfBankList))
        {
            for (CertificateOfBank bank : certificateOfBankList)
            {
                if (null == bank)
                    continue;
                if (bank.certificateTypeId == id)
                {
                    certificateOfBank = bank;
                    break;
                }
            }
        }
        return certificateOfBank;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the edit page is opened in onClick.
        if (requestCode == 0)
        {
            if (resultCode == 1)
            {
                // Result 1 brings back the edited card under "bean", and the whole page is filled
                // again from it. Result 2 closes this page.
                currentBankCard = (BankCardHistoryV2) data.getSerializableExtra("bean");
                initView();
            }
            else if (resultCode == 2)
            {
                back();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        // Taps are ignored while the window is locked.
        if (!isWindowLocked())
        {
            if (view.getId() == R.id.myelong_bankcard_detail_iv_expiretime_hint)
            {
                // Shows the expiry guidance popup, passing 101 to BankCardUtil.
                BankCardUtil.showPopupDetailGuidance(this, 101);
            }
            else if (view.getId() == R.id.common_head_ok)
            {
                MVTTools.recordClickEvent("cardinformationPage", "alert");
                //修改 （进入修改页面）
                Intent intent = new Intent(this, MyElongBankCardEditActivity.class);

                // The current card is passed under the same "bean" key that onActivityResult reads
                // back.
                intent.putExtra("bean", currentBankCard);

                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        // Every start-for-result from this page, including the edit page, opens without a
        // transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Set after the base class has finished its own teardown.
        isDestroy = true;
    }

}
