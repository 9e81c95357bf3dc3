/*
 * Shows a form for adding a foreign credit card: it takes a partly filled save request and an
 * optional validation response from the intent, shows the card's bank and number with the holder
 * fields, and sends the completed request to the save endpoint. onCreate must build the
 * certificate-type popup before initView, because the popup loop picks the default type that
 * initView then displays. The bank name and icon come from a version-keyed cache file read on a
 * background task or, on a miss, from a bank-list request whose reply is shown and written back to
 * that file. Flags on the risk-control entity decide which optional sections appear, and validate
 * checks and copies only what is visible into the single shared request object, whose replies all
 * return through onTaskPost.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.velralio.myelong.entity.BankCardTypeInfo;
import com.velralio.myelong.entity.CertificateOfBank;
import com.velralio.myelong.entity.RiskControlEntity;
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.request.SaveOrUpdateBankCardV2Req;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.ui.CountrySelector;
import com.velralio.myelong.ui.DateSelectorDialog;
import com.velralio.myelong.ui.SexSelectorDialog;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.EVerifyString;
import com.velralio.myelong.utils.IDCardValidator;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MyElongForeignBankCardAddDetailActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {
    /**
     * Set in onDestroy so that onTaskPost drops replies that arrive after the screen has been
     * destroyed.
     */
    private boolean isDestroy;
    private ImageView mBankIconView;
    private TextView mBankNameView;
    private TextView mCardNumberView;
    private TextView mCardTypeView;
    private TextView mCardStateView;
    private TextView mExpireTimeView;
    private ImageView mExpireTimeHintView;

    private ImageView mHolderNameHintView;
    private EditText mHolderNameView;

    private TextView mCertificateTypeView;
    private EditText mCertificateNumberView;

    private TextView mCardHolderCountryView;

    private EditText mEmailView;
    private EditText mTelephoneView;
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
    private Button mConfirmButton;

    private LinearLayout mHolderNameLayout;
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

    /**
     * Certificate type the user picked. It starts as the entry whose id is 0 and is replaced by
     * the popup listener. It stays null when no entry has id 0 and the user has not picked, and
     * validate then stops with a prompt.
     */
    private CertificateOfBank currentSelected;

    /**
     * Request filled step by step: it arrives from the intent with the card number and category,
     * validate writes form values into it, and requestAddCreditCard sets fixed fields before
     * sending. Because validate writes as it goes, a failed attempt leaves the fields checked
     * before the failure set on this object.
     */
    private SaveOrUpdateBankCardV2Req updateBankCardV2Req;

    // 证件类型选择弹窗
    private WithdrawPopWindow withdrawPopWindow;

    /**
     * Supported certificate types from the validation response; null when that extra is absent.
     */
    private List<CertificateOfBank> certificateOfBanks;

    /**
     * Flags that say which optional form sections to reveal; when null, every section keeps the
     * visibility the layout gives it.
     */
    private RiskControlEntity riskControlEntity;

    /**
     * Rows of the certificate popup, in the same order as the non-null certificate entries.
     */
    private List<WithdrawPopWindow.PopEntity> popEntities;

    /**
     * Reads the request and the validation response from intent extras. A missing request is
     * replaced by an empty one, so later field reads on it do not need null checks. A missing
     * validation response leaves the certificate list and the risk flags null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVTTools.recordShowEvent("addcreditcardinformationPage");
        updateBankCardV2Req = (SaveOrUpdateBankCardV2Req) getIntent().getSerializableExtra("bundle_key_4_add_bank_card_req");
        if (updateBankCardV2Req == null) {
            updateBankCardV2Req = new SaveOrUpdateBankCardV2Req();
        }
        // This extra supplies both the certificate types for the popup and the flags that control
        // which sections are shown.
        CreditCardValidationResp validationReq = (CreditCardValidationResp) getIntent().getSerializableExtra("bundle_key_4_validationresp");
        if (validationReq != null) {
            riskControlEntity = validationReq.riskControlEntity;
            certificateOfBanks = validationReq.supportCardTypeList;
        }
        // Order matters: this sets currentSelected, which initView reads to fill in the
        // certificate type text.
        initCertificatePopWindow();
        initView();
    }

    /**
     * Builds one popup row for each non-null certificate entry, plus a parallel list of those
     * entries, so the listener can map a row position back to its entry. With a null or empty list
     * the popup has no rows and nothing is preselected.
     */
    private void initCertificatePopWindow() {
        popEntities = new ArrayList<>();
        final List<CertificateOfBank> popCertificates = new ArrayList<>();
        if (!MyElongUtils.isListEmpty(certificateOfBanks)) {
            for (CertificateOfBank temp : certificateOfBanks) {
                if (temp == null) {
                    continue;
                }
                WithdrawPopWindow.PopEntity popEntity = new WithdrawPopWindow.PopEntity();
                // An entry with id 0 becomes the default. If two entries have id 0, both rows are
                // marked selected and the later entry ends up in currentSelected.
                if (temp.certificateTypeId == 0) {
                    popEntity.setSeleced(true);
                    currentSelected = temp;
                }
                popEntity.setItemDesc(temp.certificateTypeName);
                popEntities.add(popEntity);
                popCertificates.add(temp);
            }
        }
        // The listener reads popCertificates rather than certificateOfBanks, so skipped nulls do
        // not shift positions. For example, with entries [A, null, B], row 1 maps to B.
        withdrawPopWindow = new WithdrawPopWindow(this, popEntities, new WithdrawPopWindow.OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(WithdrawPopWindow.PopEntity seleced, int position) {
                // position indexes the pop entries, which hold the non-null entries of
                // certificateOfBanks in order.
                if (!MyElongUtils.isListEmpty(certificateOfBanks)) {
                    currentSelected = popCertificates.get(position);
                    mCertificateTypeView.setText(currentSelected.certificateTypeName);
                }
            }
        });
        withdrawPopWindow.setPopTitle("选择证件类型");
        withdrawPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        withdrawPopWindow.setOutsideTouchable(true);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_foreign_bankcard_detail);
        setHeader("新增信用卡");
    }

    @SuppressLint("StaticFieldLeak")
    public void initView() {
        mBankIconView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_bankicon);
        mBankNameView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_bankname);
        mCardNumberView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardnumber);
        mCardTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardtype);
        mCardStateView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardstate);

        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The cache file name carries the app version name, so a new version reads a different
        // file and fetches the bank list again. If the version lookup fails, the name has no
        // version suffix.
        final String path = getCacheDir() + "/SupportBank" + version;
        // Reads the cached bank list off the main thread. onPostExecute runs on the main thread
        // and either fills the bank views or, when the list is null or empty, falls back to the
        // network request.
        new AsyncTask<Void, Void, List<BankCardTypeInfo>>() {
            @Override
            protected List<BankCardTypeInfo> doInBackground(Void... params) {
                return (List<BankCardTypeInfo>) MyElongUtils.restoreObject(path);
            }

            @Override
            protected void onPostExecute(final List<BankCardTypeInfo> result) {
                if (null != result && result.size() > 0) {
                    // Looks up the bank using the request's category id, passed as a string.
                    final BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(updateBankCardV2Req.cardCategoryId), result);
                    // The same bank placeholder drawable is used for an empty URL, while loading
                    // and on failure. If building the options or starting the load throws, the
                    // icon background is set to that drawable instead.
                    DisplayImageOptions options = null;
                    try {
                        options = new DisplayImageOptions
                                .Builder()
                                .showImageForEmptyUri(getResources().getDrawable(R.drawable.payment_bank_default))
                                .resetViewBeforeLoading(true)
                                .showImageOnLoading(getResources().getDrawable(R.drawable.payment_bank_default))
                                .showImageOnFail(getResources().getDrawable(R.drawable.payment_bank_default)).cacheOnDisk(true).cacheInMemory(true).build();
                        // When no bank matches, the name and icon keep what the layout gives them.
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

        mCardNumberView.setText(BankCardUtil.decodingAndDecrypt(updateBankCardV2Req.bankCardNo));
        mCardStateView.setVisibility(View.GONE);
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
        // validate compares the expiry text with this full-width-space placeholder to detect that
        // no date was chosen, so the two strings must stay identical.
        mExpireTimeView.setText("　　年　　月");
        mExpireTimeView.setTextColor(getResources().getColor(R.color.common_light_black));
        mExpireTimeView.setOnClickListener(this);
        mExpireTimeHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_expiretime_hint);
        mExpireTimeHintView.setOnClickListener(this);

        mHolderNameView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_holdername);
        mHolderNameHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_holdername_hint);
        mHolderNameHintView.setOnClickListener(this);

        mCertificateTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);
        mCertificateTypeView.setOnClickListener(this);
        // Shows the default type picked in initCertificatePopWindow, if there is one.
        if (currentSelected != null) {
            mCertificateTypeView.setText(currentSelected.certificateTypeName);
        }
        mCertificateNumberView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_certificatenumber);
        mCertificateNumberView.setTextColor(getResources().getColor(R.color.common_light_black));

        mCardHolderCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_country);
        mCardHolderCountryView.setOnClickListener(this);

        mEmailView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_email);
        mTelephoneView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_phone);
        mSexView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_sex);
        mSexView.setOnClickListener(this);
        mBirthdayView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_birthday);
        mBirthdayView.setOnClickListener(this);

        mCardFromCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardfromcountry);
        mCardFromCountryView.setOnClickListener(this);
        mCardFromBankView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_cardfrombank);

        mCardRegisterView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_registertime);
        mCardRegisterView.setOnClickListener(this);
        mBillingCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_billingcountry);
        mBillingCountryView.setOnClickListener(this);
        mBillingProvinceView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingprovince);
        mBillingCityView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingcity);
        mBillingAddressView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingaddress);
        mBillingPostCodeView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_postcode);

        mConfirmButton = (Button) findViewById(R.id.myelong_bankcard_detail_btn_confirm);
        mConfirmButton.setOnClickListener(this);

        // A section is revealed only when its flag equals 1. Any other value, or a null entity,
        // leaves it as the layout sets it. validate checks a section only while it is visible, so
        // these flags also decide which fields are required and sent.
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
    }

    /**
     * Asks the server for the bank list. The reply comes back through onTaskPost under
     * getBankCardTypeList.
     */
    private void getSupportBankCardReq() {
        GetBankCardTypeListReq bankCardTypeListReq = new GetBankCardTypeListReq();
        requestHttp(bankCardTypeListReq, MyElongAPI.getBankCardTypeList, StringResponse.class, true);
    }

    @SuppressLint("StaticFieldLeak")
    private void processSupportBankCardResp(JSONObject result) {
        try {
            if (null != result) {
                final GetBankCardTypeListResp getBankCardTypeListResp = JSONObject.parseObject(result.toString(), GetBankCardTypeListResp.class);

                // An error reply leaves the bank views untouched and writes nothing to the cache,
                // so the next launch asks the server again.
                if (getBankCardTypeListResp != null && !getBankCardTypeListResp.IsError) {
                    List<BankCardTypeInfo> bankCardTypeList = getBankCardTypeListResp.bankCardTypeList;
                    final BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(updateBankCardV2Req.cardCategoryId), bankCardTypeList);

                    DisplayImageOptions options = null;
                    try {
                        options = new DisplayImageOptions
                                .Builder()
                                .showImageForEmptyUri(getResources().getDrawable(R.drawable.payment_bank_default))
                                .resetViewBeforeLoading(true)
                                .showImageOnLoading(getResources().getDrawable(R.drawable.payment_bank_default))
                                .showImageOnFail(getResources().getDrawable(R.drawable.payment_bank_default)).cacheOnDisk(true).cacheInMemory(true).build();
                        if (currentBankBy != null) {
                            mBankNameView.setText(currentBankBy.name);
                            ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView, options);
                        }
                    } catch (Exception e) {
                        mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                    }

                    // Writes the list on a background thread, using a path built the same way as
                    // in initView, so the next read finds this file.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            String version = "";
                            try {
                                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String path = getCacheDir() + "/SupportBank" + version;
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
    public void onClick(View view) {
        super.onClick(view);
        if (isWindowLocked()) {
            return;
        }

        // Confirm validates the form and, if it passes, sends the save request.
        if (view.getId() == R.id.myelong_bankcard_detail_btn_confirm) {
            //保存信息
            MVTTools.recordClickEvent("addcreditcardinformationPage", "comfirmadd");
            requestAddCreditCard();
        } else if (view.getId() == R.id.myelong_bankcard_detail_iv_expiretime_hint) {
            BankCardUtil.showPopupDetailGuidance(this, 101);
        } else if (view.getId() == R.id.myelong_bankcard_detail_iv_holdername_hint) {
            BankCardUtil.showPopupDetailGuidance(this, 102);
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_certificatetype) {
            //选择证件类型
            withdrawPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_expire_time) {
            //滚轮时间选择
            BankCardUtil.showPopupExpireTime(this, 2020, 12);
        } else if (view.getId() == R.id.myelong_bankcard_detail_btn_confirm) {
            //保存信息
            requestAddCreditCard();
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_country) {
            //持卡人国籍
            CountrySelector dialog = new CountrySelector(this, R.id.myelong_bankcard_detail_tv_country);
            dialog.show();
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_cardfromcountry) {
            //发卡国
            CountrySelector dialog = new CountrySelector(this, R.id.myelong_bankcard_detail_tv_cardfromcountry);
            dialog.show();
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_billingcountry) {
            //账单地址国/区
            CountrySelector dialog = new CountrySelector(this, R.id.myelong_bankcard_detail_tv_billingcountry);
            dialog.show();
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_sex) {
            //持卡人性别
            SexSelectorDialog dialog = new SexSelectorDialog(this, R.id.myelong_bankcard_detail_tv_sex);
            dialog.show();
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_birthday) {
            //持卡人生日
            DateSelectorDialog dialog = new DateSelectorDialog(this, R.id.myelong_bankcard_detail_tv_birthday);
            dialog.show();
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_registertime) {
            //开卡日期
            DateSelectorDialog dialog = new DateSelectorDialog(this, R.id.myelong_bankcard_detail_tv_registertime);
            dialog.show();
        }
    }

    /**
     * Sends the save request only when validate passes. After the form fields are filled, fixed
     * values for the source, card type and foreign-card flag are set. The reply returns through
     * onTaskPost under saveOrUpdateBankCardV2.
     */
    public void requestAddCreditCard() {
        if (validate()) {
            try {
                updateBankCardV2Req.memberSource = 0;
                updateBankCardV2Req.bankCardType = 1;
                updateBankCardV2Req.isOutCard = 1;

                requestHttp(updateBankCardV2Req, MyElongAPI.saveOrUpdateBankCardV2, StringResponse.class, true);
            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", "", e);
            }
        }
    }

    /**
     * Checks the form from top to bottom and stops at the first problem, showing its message and
     * returning false. Each value that passes is written into updateBankCardV2Req. The holder
     * name, certificate and expiry are checked whenever their views are bound, which initView
     * does. Every later section is checked only while its layout is visible, so a hidden section's
     * value is neither required nor sent.
     */
    public boolean validate() {
        if (mHolderNameView != null) {
            String holderName = mHolderNameView.getText().toString();
            if (holderName.length() == 0) {
                DialogUtils.showInfo(this, "姓名不能为空", null);
                return false;
            }
            // After the empty check, this rejects a name of exactly one character, such as "A".
            if (holderName.length() < 2) {
                DialogUtils.showInfo(this, "姓名长度不正确", null);
                return false;
            }
            //检查是否含有非法字符
            if (ElongValidator.checkStringWithLimitWords(holderName, getString(R.string.limitwords))) {
                DialogUtils.showInfo(this, "姓名不能包含非法字符", null);
                return false;
            }
            //检测是否符合 名/姓 的格式
            if (!holderName.contains("/") || holderName.charAt(0) == '/' || holderName.charAt(holderName.length() - 1) == '/') {
                DialogUtils.showInfo(this, "姓名格式不正确", null);
                return false;
            }
            updateBankCardV2Req.bankCardHolder = holderName;
        }

        if (mCertificateNumberView != null) {
            // A certificate type must be chosen before the number is checked.
            if (currentSelected == null) {
                DialogUtils.showInfo(this, "请选择证件类型", null);
                return false;
            }
            String certificateNumber = mCertificateNumberView.getText().toString();
            if (TextUtils.isEmpty(certificateNumber)) {
                DialogUtils.showInfo(this, "证件号码不能为空", null);
                return false;
            }
            String certificateName = mCertificateTypeView.getText().toString();
            // Only the ID-card type, recognised by its displayed name, gets format checks; every
            // other type only needs a non-empty number. A number shorter than 13 characters, such
            // as one of 12, fails here before the full validator runs.
            if ("身份证".equals(certificateName)) {
                if (certificateNumber.length() < 13) {
                    DialogUtils.showInfo(this, "身份证位数不正确", null);
                    return false;
                }
                IDCardValidator idCardValidator = new IDCardValidator();
                if (!idCardValidator.isValidatedAllIdcard(certificateNumber)) {
                    DialogUtils.showInfo(this, "身份证号码不合法", null);
                    return false;
                }
            }
            updateBankCardV2Req.certificateType = currentSelected.certificateTypeId;
            updateBankCardV2Req.certificateNo = BankCardUtil.encryptAndEncoding(certificateNumber);
        }

        if (mExpireTimeView != null) {
            String expireTime = mExpireTimeView.getText().toString();
            // Still showing the placeholder set in initView means no expiry was picked.
            if ("　　年　　月".equals(expireTime)) {
                DialogUtils.showInfo(this, "有效期不能为空", null);
                return false;
            }
            // The value sent is the view's tag, not its displayed text, so whatever replaces the
            // placeholder must also set the tag, or a null date is sent.
            updateBankCardV2Req.bankCardValidDate = (String) mExpireTimeView.getTag();
        }

        if (mCountryLayout.getVisibility() == View.VISIBLE) {
            String country = mCardHolderCountryView.getText().toString();
            if (TextUtils.isEmpty(country)) {
                DialogUtils.showInfo(this, "国籍不能为空", null);
                return false;
            }
            updateBankCardV2Req.citizenShip = country;
        }

        if (mEmailLayout.getVisibility() == View.VISIBLE) {
            String email = mEmailView.getText().toString();
            if (TextUtils.isEmpty(email)) {
                DialogUtils.showInfo(this, "邮箱不能为空", null);
                return false;
            }

            if (!EVerifyString.isEmail(email)) {
                DialogUtils.showInfo(this, "邮箱格式错误", null);
                return false;
            }
            updateBankCardV2Req.email = email;
        }

        if (mTelephoneLayout.getVisibility() == View.VISIBLE) {
            String telephone = mTelephoneView.getText().toString();
            if (TextUtils.isEmpty(telephone)) {
                DialogUtils.showInfo(this, "电话不能为空", null);
                return false;
            }
            updateBankCardV2Req.phoneNumber1 = telephone;
        }

        if (mSexLayout.getVisibility() == View.VISIBLE) {
            String sex = mSexView.getText().toString();
            if (TextUtils.isEmpty(sex)) {
                DialogUtils.showInfo(this, "性别不能为空", null);
                return false;
            }
            String sexString = mSexView.getText().toString();
            // Only the exact text "Male(男)" maps to M; any other non-empty text maps to F.
            updateBankCardV2Req.gender = "Male(男)".equals(sexString) ? "M" : "F";
        }

        if (mBirthdayLayout.getVisibility() == View.VISIBLE) {
            String birthday = mBirthdayView.getText().toString();
            if (TextUtils.isEmpty(birthday)) {
                DialogUtils.showInfo(this, "生日不能为空", null);
                return false;
            }
            try {
                // The picker writes the date as yyyy-MM-dd, so it is parsed with that pattern.
                updateBankCardV2Req.birthday = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd").parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (mCardFromCountryLayout.getVisibility() == View.VISIBLE) {
            String cardFromCountry = mCardFromCountryView.getText().toString();
            if (TextUtils.isEmpty(cardFromCountry)) {
                DialogUtils.showInfo(this, "发卡国不能为空", null);
                return false;
            }
            updateBankCardV2Req.country = cardFromCountry;
        }

        if (mBankInfoLayout.getVisibility() == View.VISIBLE) {
            String bankInfo = mCardFromBankView.getText().toString();
            if (TextUtils.isEmpty(bankInfo)) {
                DialogUtils.showInfo(this, "发卡行不能为空", null);
                return false;
            }
            updateBankCardV2Req.bank = bankInfo;
        }

        if (mBillingCountryLayout.getVisibility() == View.VISIBLE) {
            String billingCountry = mBillingCountryView.getText().toString();
            if (TextUtils.isEmpty(billingCountry)) {
                DialogUtils.showInfo(this, "国家/地区不能为空", null);
                return false;
            }
            updateBankCardV2Req.billingCountry = billingCountry;
        }

        if (mBillingProvinceLayout.getVisibility() == View.VISIBLE) {
            String billingProvince = mBillingProvinceView.getText().toString();
            if (TextUtils.isEmpty(billingProvince)) {
                DialogUtils.showInfo(this, "州/省不能为空", null);
                return false;
            }
            updateBankCardV2Req.province = billingProvince;
        }

        if (mBillingCityLayout.getVisibility() == View.VISIBLE) {
            String billingCity = mBillingCityView.getText().toString();
            if (TextUtils.isEmpty(billingCity)) {
                DialogUtils.showInfo(this, "城市不能为空", null);
                return false;
            }
            updateBankCardV2Req.city = billingCity;
        }

        if (mBillingAdressLayout.getVisibility() == View.VISIBLE) {
            String billingAddress = mBillingAddressView.getText().toString();
            if (TextUtils.isEmpty(billingAddress)) {
                DialogUtils.showInfo(this, "地址不能为空", null);
                return false;
            }
            updateBankCardV2Req.address1 = billingAddress;
        }

        if (mBillingPostCodeLayout.getVisibility() == View.VISIBLE) {
            String postcode = mBillingPostCodeView.getText().toString();
            if (TextUtils.isEmpty(postcode)) {
                DialogUtils.showInfo(this, "邮编不能为空", null);
                return false;
            }
            updateBankCardV2Req.postalCode = postcode;
        }
        // Reaching this point means every checked section passed and its value has been copied
        // into the request.
        return true;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (isDestroy) {
            return;
        }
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
        boolean isSuccess = result.getBooleanValue("success");
        String errorMessage = result.getString("ErrorMessage");

        // The request option's value, cast to MyElongAPI, tells which call this reply answers.
        switch ((MyElongAPI) request.getRequestOption().getHusky()) {
            case saveOrUpdateBankCardV2:
                // A successful save shows a toast and leaves the screen. A failure shows the
                // server's message and keeps the form for another try.
                if (isSuccess) {
                    DialogUtils.showToast(this, "信用卡保存成功！", false);
                    back();
                } else {
                    DialogUtils.showToast(this, errorMessage, false);
                }
                break;
            case getBankCardTypeList:
                // Passes the parsed object on; processSupportBankCardResp turns it back into text
                // and parses that into its response type.
                processSupportBankCardResp(result);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }
}
