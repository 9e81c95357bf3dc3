/*
 * Shows one saved foreign bank card read-only, with personal fields masked. onCreate first reads
 * the card from the intent, then sends a card validation request, then fills the views. The bank
 * name and icon come from a bank list cached on disk and keyed by the app's versionName; if that
 * list is missing or empty, it is fetched over the network and then written back to the cache.
 * Both network responses come back through onTaskPost, which routes them by API enum. The edit
 * button opens the edit screen; its result either reloads this page with the edited card or closes
 * it.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.velralio.myelong.entity.RiskControlEntity;
import com.velralio.myelong.entity.request.CreditCardValidationReq;
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.response.BankCardHisInfoV2;
import com.velralio.myelong.entity.response.BankCardHistoryV2;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.entity.response.PaymentProductAttributeV2;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class MyElongForeignBankCardInfoActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {

    /**
     * Sent as bizType in every card validation request.
     */
    private final int BUSINESS_LINE = 1005;

    private ImageView mBankIconView;

    private TextView mBankNameView;

    private TextView mCardNumberView;

    private TextView mCardTypeView;

    private TextView mCardStateView;

    private Button mConfirmButton;

    private LinearLayout mCertificateLayout;

    private LinearLayout mExpireTimeLayout;

    private LinearLayout mCountryLayout;

    private LinearLayout mEmailLayout;

    private LinearLayout mTelephoneLayout;

    private LinearLayout mSexLayout;

    private LinearLayout mBirthdayLayout;

    private LinearLayout mCardFromCountryLayout;

    private LinearLayout mBankInfoLayout;

    private LinearLayout mRegisterTimeLayout;

    private LinearLayout mBillingCountryLayout;

    private LinearLayout mBillingProvinceLayout;

    private LinearLayout mBillingCityLayout;

    private LinearLayout mBillingAdressLayout;

    private LinearLayout mBillingPostCodeLayout;

    private LinearLayout mHolderNameLayout;

    private TextView mExpireTimeView;

    private ImageView mExpireTimeHintView;

    private TextView mCertificateTypeView;

    private EditText mCertificateNumberView;

    private TextView mCountryView;

    private EditText mTelephoneView;

    private EditText mEmailView;

    private TextView mSexView;

    private TextView mBirthdayView;

    private TextView mCardFromCountryView;

    private EditText mCardFromBankView;

    private TextView mCardRegisterView;

    private TextView mBillingCountryView;

    private EditText mBillingProvinceView;

    private EditText mBillingCityView;

    private EditText mBillingAddressView;

    private EditText mBillingPostCodeView;

    private TextView mCardHolderCountryView;

    private EditText mHolderNameView;

    private ImageView mHolderNameHintView;

    // 标记页面是否已经注销
    private boolean isDestroy;

    /**
     * Certificate types accepted for this card, taken from the latest validation response;
     * searchCertificateById looks up the card's own type in this list.
     */
    private List<CertificateOfBank> certificates;

    /**
     * Entry from certificates whose id equals the card's certificateType, or null when none
     * matches; its name is shown as the certificate type.
     */
    private CertificateOfBank currentCertificat;

    /**
     * Card being shown. It comes from the "bundle_key_4_bank_card" extra at creation and is
     * replaced by the "bean" extra returned from the edit screen.
     */
    private BankCardHistoryV2 bankCardInfo;

    /**
     * Nested history record of bankCardInfo. Both initData and initView set it again, and almost
     * every displayed value is read from it.
     */
    private BankCardHisInfoV2 cardHisInfoV2;

    /**
     * Flags that decide which optional rows are shown; in initView each flag equal to 1 makes its
     * row visible.
     */
    private RiskControlEntity riskControlEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: getBundleData must fill bankCardInfo before initData and
        // initView read it.
        super.onCreate(savedInstanceState);
        MVTTools.recordShowEvent("cardinformationPage");
        getBundleData();
        initData();
        initView();
    }

    private void getBundleData() {
        // Null when the extra is absent. In that case initData sends no request and initView shows
        // only the placeholders.
        bankCardInfo = (BankCardHistoryV2) getIntent().getSerializableExtra("bundle_key_4_bank_card");
    }

    /**
     * Sends the validation request only when both the card and its history record exist, because
     * the request needs the encoded card number and the history id.
     */
    private void initData() {
        if (bankCardInfo != null) {
            cardHisInfoV2 = bankCardInfo.bankCardHisInfo;
            if (cardHisInfoV2 != null) {
                requestVerifyCard(cardHisInfoV2.bankCardNo);
            }
        }
    }

    // 获取卡类型
    private boolean requestVerifyCard(String encondingBankCardNumber) {
        try {
            CreditCardValidationReq cardValidationReq = new CreditCardValidationReq();
            cardValidationReq.channelType = 9103;
            cardValidationReq.language = 7801;
            cardValidationReq.bizType = BUSINESS_LINE;
            cardValidationReq.bankcardNo = encondingBankCardNumber;
            cardValidationReq.cardNo = User.getInstance().getCardNo() + "";
            // Reads cardHisInfoV2 directly, so it relies on initData having already checked that
            // it is non-null.
            cardValidationReq.cardHistoryId = String.valueOf(cardHisInfoV2.cardHistoryId);
            requestHttp(cardValidationReq, MyElongAPI.creditCardValidation, StringResponse.class, false);
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
        }
        return true;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_foreign_bankcard_detail);
        setHeader("查看信用卡");
    }

    @SuppressLint("StaticFieldLeak")
    public void initView() {
        findViewById(R.id.common_newcreditcard_container).setVisibility(View.VISIBLE);
        // The header button set here is the one onClick handles as common_head_ok; it opens the
        // edit screen.
        setConfirmButton("修改");
        mBankIconView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_bankicon);
        mBankNameView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_bankname);
        mCardNumberView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardnumber);
        mCardTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardtype);
        mCardStateView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardstate);

        mHolderNameLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_holdername);
        mCertificateLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_certificate);
        mExpireTimeLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_expiretime);
        mCountryLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_country);
        mEmailLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_email);
        mTelephoneLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_phone);
        mSexLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_sex);
        mBirthdayLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_birthday);
        mCardFromCountryLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_cardfromcountry);
        mBankInfoLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_cardfrombank);
        mRegisterTimeLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_registertime);
        mBillingCountryLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_Billingcountry);
        mBillingProvinceLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_billingprovince);
        mBillingCityLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_billingcity);
        mBillingAdressLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_billingaddress);
        mBillingPostCodeLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_postcode);

        mExpireTimeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_expire_time);
        mExpireTimeView.setText("*年*月");
        mExpireTimeHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_expiretime_hint);
        mExpireTimeHintView.setOnClickListener(this);
        mHolderNameHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_holdername_hint);
        mHolderNameHintView.setOnClickListener(this);

        mCardHolderCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_country);
        mCardHolderCountryView.setText("***");
        mEmailView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_email);

        mEmailView.setKeyListener(null);
        mEmailView.setText("***@***");
        mSexView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_sex);
        mSexView.setKeyListener(null);
        mSexView.setText("***");

        mBirthdayView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_birthday);
        mBirthdayView.setKeyListener(null);
        mBirthdayView.setText("***");
        mCardFromCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardfromcountry);
        mCardFromCountryView.setKeyListener(null);
        mCardFromCountryView.setText("***");
        mCardFromBankView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_cardfrombank);
        mCardFromBankView.setKeyListener(null);
        mCardFromBankView.setText("***");
        mCardRegisterView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_registertime);
        mCardRegisterView.setKeyListener(null);
        mCardRegisterView.setText("***");

        mBillingCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_billingcountry);
        mBillingCountryView.setKeyListener(null);
        mBillingCountryView.setText("***");
        mBillingProvinceView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingprovince);
        mBillingProvinceView.setKeyListener(null);
        mBillingProvinceView.setText("***");
        mBillingCityView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingcity);
        mBillingCityView.setKeyListener(null);
        mBillingCityView.setText("***");
        mBillingAddressView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingaddress);
        mBillingAddressView.setKeyListener(null);
        mBillingAddressView.setText("***");

        mConfirmButton = (Button) findViewById(R.id.myelong_bankcard_detail_btn_confirm);
        // The in-page confirm button is hidden; editing starts only from the header button.
        mConfirmButton.setVisibility(View.GONE);

        if (bankCardInfo != null) {
            cardHisInfoV2 = bankCardInfo.bankCardHisInfo;
            PaymentProductAttributeV2 attribute = bankCardInfo.attribute;
            try {
                if (cardHisInfoV2 != null) {
                    riskControlEntity = cardHisInfoV2.riskControlEntity;
                    mBankNameView.setText(cardHisInfoV2.bank);
                    // getPackageInfo can throw NameNotFoundException. The outer catch then resets
                    // the icon and clears the bank name, and the rest of this block is skipped.
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    // The cache file name ends with the versionName, so each app version reads and
                    // writes its own copy. For a versionName V the path is cacheDir +
                    // "/SupportBankV".
                    final String path = getCacheDir() + "/SupportBank" + version;
                    new AsyncTask<Void, Void, List<BankCardTypeInfo>>() {
                        @Override
                        protected List<BankCardTypeInfo> doInBackground(Void... voids) {
                            // Reads the cached bank list on a background thread so disk access
                            // stays off the main thread.
                            return (List) MyElongUtils.restoreObject(path);
                        }

                        @Override
                        protected void onPostExecute(List<BankCardTypeInfo> bankcardTypeList) {
                            // Runs on the main thread. A non-empty cached list is used directly; a
                            // null or empty list triggers getSupportBankCardReq, whose handler
                            // both shows the bank and refreshes the cache.
                            if (bankcardTypeList != null && bankcardTypeList.size() > 0) {
                                // The bank is matched on cardCategoryId converted to a String.
                                // With no match, the name already set from cardHisInfoV2.bank
                                // stays in place.
                                BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(cardHisInfoV2.cardCategoryId), bankcardTypeList);
                                try {
                                    // The default bank drawable is shown for an empty URL, while
                                    // loading and on failure, so the icon slot is never blank.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()//
                                            .showImageForEmptyUri(getResources()//
                                                    .getDrawable(R.drawable.payment_bank_default))//
                                            .resetViewBeforeLoading(true)//
                                            .showImageOnLoading(getResources()//
                                                    .getDrawable(R.drawable.payment_bank_default))//
                                            .showImageOnFail(getResources()//
                                                    .getDrawable(R.drawable.payment_bank_default))//
                                            .cacheOnDisk(true)//
                                            .cacheInMemory(true)//
                                            .build();
                                    if (currentBankBy != null) {
                                        mBankNameView.setText(currentBankBy.name);
                                        ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView, options);
                                    }
                                } catch (Exception e) {
                                    mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                                }
                            } else {
                                getSupportBankCardReq();
                            }
                        }
                    }.execute();
                    // The stored card number is decoded and decrypted first, then passed to
                    // showMarkStr for masked display.
                    mCardNumberView
                            .setText(BankCardUtil.showMarkStr(BankCardUtil.decodingAndDecrypt(cardHisInfoV2.bankCardNo)));
                    // Types "0" and "1" both show as credit card and "2" as debit card. Any other
                    // value leaves the layout's own text unchanged.
                    switch (cardHisInfoV2.bankCardType) {
                        case "0":
                        case "1":
                            mCardTypeView.setText("信用卡");
                            break;
                        case "2":
                            mCardTypeView.setText("储蓄卡");
                            break;
                    }
                    mCardStateView.setVisibility(View.VISIBLE);
                    // A validResult of 1 shows verified, 2 shows expired and 0 clears the label.
                    // Any other value keeps whatever text the label already has.
                    if (1 == cardHisInfoV2.validResult) {
                        mCardStateView.setText("已验证");
                    } else if (2 == cardHisInfoV2.validResult) {
                        mCardStateView.setText("已过期");
                    } else if (cardHisInfoV2.validResult == 0) {
                        mCardStateView.setText("");
                    }
                    mHolderNameView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_holdername);
                    mHolderNameView.setText(cardHisInfoV2.bankCardHolder);
                    mHolderNameView.setKeyListener(null);
                    mCertificateTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);
                    // Removes the compound drawables so the certificate type no longer looks like
                    // a selectable field on this read-only page.
                    mCertificateTypeView.setCompoundDrawables(null, null, null, null);
                    mCertificateNumberView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_certificatenumber);
                    // The certificate number is decoded and decrypted, then shown unmasked in a
                    // field without key input.
                    mCertificateNumberView.setText(BankCardUtil.decodingAndDecrypt(cardHisInfoV2.certificateNo));
                    mCertificateNumberView.setKeyListener(null);
                    mTelephoneView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_phone);
                    mTelephoneView.setKeyListener(null);

                    String phone = cardHisInfoV2.phoneNumber1;
                    // Only the last four digits are hidden. For example, "12345678" has length 8,
                    // so substring(0, 4) gives "1234" and the field shows "1234****". A
                    // 4-character number shows just "****". A null number or one shorter than 4
                    // shows "***".
                    if (phone != null && phone.length() >= 4) {
                        String subPhone = phone.substring(0, phone.length() - 4);
                        mTelephoneView.setText(subPhone + "****");
                    } else {
                        mTelephoneView.setText("***");
                    }

                    mBillingPostCodeView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_postcode);
                    mBillingPostCodeView.setKeyListener(null);
                    String postCode = cardHisInfoV2.postalCode;
                    // Only the first two characters are kept. For example, "654321" shows
                    // "65****". A 0- or 1-character code shows "****". A null code leaves the
                    // field's layout text as it is.
                    if (postCode != null && postCode.length() >= 2) {
                        mBillingPostCodeView.setText(postCode.subSequence(0, 2) + "****");
                    } else if (postCode != null && postCode.length() < 2) {
                        mBillingPostCodeView.setText("****");
                    }

                    // Rows only ever switch from hidden to visible here. A flag other than 1
                    // leaves a row in the visibility set by the layout.
                    if (riskControlEntity != null) {
                        if (riskControlEntity.needAdress == 1) {
                            mBillingAdressLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needBankInfo == 1) {
                            mBankInfoLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needBillingCity == 1) {
                            mBillingCityLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needBillingCountry == 1) {
                            mBillingCountryLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needBillingProvince == 1) {
                            mBillingProvinceLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needBirthday == 1) {
                            mBirthdayLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needCardFromCountry == 1) {
                            mCardFromCountryLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needCardHolderCountry == 1) {
                            mCountryLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needEmail == 1) {
                            mEmailLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needPostCode == 1) {
                            mBillingPostCodeLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needSex == 1) {
                            mSexLayout.setVisibility(View.VISIBLE);
                        }
                        if (riskControlEntity.needTel == 1) {
                            mTelephoneLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Without a history record there is no state to report, so the state label is
                    // hidden.
                    mCardStateView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception while filling the views ends up here. It resets the icon and
                // clears the bank name, and views after the failing step keep their placeholders.
                mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                mBankNameView.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the edit screen launched from onClick. Result 1 carries the updated
        // card under "bean"; result 2 closes this page.
        if (requestCode == 0) {
            if (resultCode == 1) {
                // 更新
                bankCardInfo = (BankCardHistoryV2) data.getSerializableExtra("bean");
                // Rebuilds the views from the new card and then sends the validation request
                // again, so the certificate type name is looked up anew for the edited card.
                initView();
                initData();
            } else if (resultCode == 2) {
                back();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Ignores clicks while the window is locked, so repeated taps do nothing.
        if (isWindowLocked()) {
            return;
        } else if (view.getId() == R.id.myelong_bankcard_detail_iv_expiretime_hint) {
            // The two hint icons open the same guidance popup with different codes, 101 and 102.
            BankCardUtil.showPopupDetailGuidance(this, 101);
        } else if (view.getId() == R.id.myelong_bankcard_detail_iv_holdername_hint) {
            BankCardUtil.showPopupDetailGuidance(this, 102);
        } else if (view.getId() == R.id.common_head_ok) {
            MVTTools.recordClickEvent("cardinformationPage", "alert");
            Intent intent = new Intent(this, MyElongForeignBankCardEditActivity.class);
            // Passes the current card under "bean", the same key the edit screen's result is read
            // back with.
            intent.putExtra("bean", bankCardInfo);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Requests the full list of supported bank card types. The response goes to
     * processSupportBankCardResp through onTaskPost.
     */
    private void getSupportBankCardReq() {
        GetBankCardTypeListReq bankCardTypeListReq = new GetBankCardTypeListReq();
        requestHttp(bankCardTypeListReq, MyElongAPI.getBankCardTypeList, StringResponse.class, true);
    }

    // 获取支持的卡
    @SuppressLint("StaticFieldLeak")
    private void processSupportBankCardResp(JSONObject result) {

        try {
            if (result != null) {
                GetBankCardTypeListResp getBankCardTypeListResp = JSONObject.parseObject(result.toString(), GetBankCardTypeListResp.class);
                if (getBankCardTypeListResp != null && !getBankCardTypeListResp.IsError) {
                    final List<BankCardTypeInfo> bankCardTypeList = getBankCardTypeListResp.bankCardTypeList;
                    // Reads cardHisInfoV2.cardCategoryId without a null check. Any exception from
                    // that reaches the outer catch and is only logged.
                    BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(cardHisInfoV2.cardCategoryId), bankCardTypeList);
                    try {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()//
                                .showImageForEmptyUri(getResources()//
                                        .getDrawable(R.drawable.payment_bank_default))//
                                .resetViewBeforeLoading(true)//
                                .showImageOnLoading(getResources()//
                                        .getDrawable(R.drawable.payment_bank_default))//
                                .showImageOnFail(getResources()//
                                        .getDrawable(R.drawable.payment_bank_default))//
                                .cacheOnDisk(true)//
                                .cacheInMemory(true)//
                                .build();
                        if (currentBankBy != null) {
                            mBankNameView.setText(currentBankBy.name);
                            ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView, options);
                        }
                    } catch (Exception e) {
                        mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                    }

                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            String version = "";
                            try {
                                // If the version cannot be read, version stays empty and the list
                                // is saved under the path with no version suffix.
                                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String path = getCacheDir() + "/SupportBank" + version;
                            // Runs after the list has been displayed, so a failed write does not
                            // affect what is on screen.
                            MyElongUtils.saveObject(path, bankCardTypeList);
                            return null;
                        }
                    }.execute();
                }
            }
        } catch (Exception e) {
            PaymentLogWriter.logException("PluginBaseActivity", "", e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Passing 0 and 0 turns off the transition animation for every activity started through
        // this method, including the edit screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result;
            try {
                // Every response is handled as a StringResponse whose content is JSON. If parsing
                // fails, the error is logged and neither handler runs.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // The request's husky value is the MyElongAPI constant it was sent with, which decides
            // the handler. Other APIs are ignored.
            switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                case getBankCardTypeList:// 获取支持的卡列表
                    processSupportBankCardResp(result);
                    break;
                case creditCardValidation:// 获取可用证件组
                    processCardValidation(result);
                    break;
            }
        }
    }

    private void processCardValidation(JSONObject result) {
        // Responses flagged IsError are ignored, so the certificate type label keeps its previous
        // text.
        CreditCardValidationResp responseBean = JSON.parseObject(result.toString(), CreditCardValidationResp.class);
        if (responseBean != null && !responseBean.IsError) {
            certificates = responseBean.supportCardTypeList;
            if (cardHisInfoV2 != null) {
                currentCertificat = searchCertificateById(cardHisInfoV2.certificateType, certificates);
                if (currentCertificat != null) {
                    // mCertificateTypeView is assigned only in initView when cardHisInfoV2 is
                    // non-null; this line depends on that having happened.
                    mCertificateTypeView.setText(currentCertificat.certificateTypeName);
                }
            }
        }
    }

    /**
     * Linear search that returns the first non-null entry whose certificateTypeId equals id. A
     * null or empty list, or no match, gives null.
     */
    private CertificateOfBank searchCertificateById(int id, List<CertificateOfBank> certificateOfBankList) {
        if (!MyElongUtils.isListEmpty(certificateOfBankList)) {
            Iterator<CertificateOfBank> iterator = certificateOfBankList.iterator();
            while (iterator.hasNext()) {
                CertificateOfBank bank = iterator.next();
                if (bank != null && bank.certificateTypeId.intValue() == id) {
                    return bank;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the superclass has finished its own teardown.
        isDestroy = true;
    }
}
