/*
 * Lets the user edit the stored details of a foreign credit card and save them back through the
 * server. onCreate reads a serialized BankCardHistoryV2 from the intent extra "bean". initData
 * sends a card-validation request, and its reply supplies the certificate types offered in the
 * picker. initView binds the views, shows placeholders or masked values, loads the bank name and
 * icon from a list cached on disk (or fetched from the server and then cached), and reveals
 * optional rows according to the card's risk-control flags. The save button runs validate, which
 * copies only edited fields into a fresh SaveOrUpdateBankCardV2Req, and onTaskPost routes every
 * server reply by its API enum value.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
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
import com.velralio.myelong.entity.request.CreditCardValidationReq;
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.request.SaveOrUpdateBankCardV2Req;
import com.velralio.myelong.entity.response.BankCardHisInfoV2;
import com.velralio.myelong.entity.response.BankCardHistoryV2;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.ui.CountrySelector;
import com.velralio.myelong.ui.DateSelectorDialog;
import com.velralio.myelong.ui.SexSelectorDialog;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.EVerifyString;
import com.velralio.myelong.utils.IDCardValidator;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 国外信用卡信息编辑
 * **/
public class MyElongForeignBankCardEditActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {

    private ImageView mBankIconView;
    private TextView mBankNameView;
    
    private TextView mCardNumberView;
    
    private TextView mCardTypeView;
    private TextView mCardStateView;
    
    private EditText mHolderNameView;
    
    private TextView mExpireTimeView;
    
    /**
     * Card record passed in under the extra "bean"; it is also put back into the result intent
     * after a successful save.
     */
    public BankCardHistoryV2 bankCardInfo;
    
    private ImageView mHolderNameHintView;
    
    private ImageView mExpireTimeHintView;
    
    //业务线标识
    private final int BUSINESS_LINE = 1005;
    
    /**
     * Certificate-type picker. It stays null until processCardValidation builds it, so a tap on
     * the certificate type before that reply arrives does nothing.
     */
    private WithdrawPopWindow withdrawPopWindow;
    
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
     * These rows start with asterisk placeholders; validate reads any text that contains '*' as
     * untouched and leaves the matching request field unset.
     */
    private TextView mCardHolderCountryView;              //持卡人国家/地区
    private EditText mEmailView;                //email
    private EditText mTelephoneView;                  //手机号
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
    
    /**
     * Set in onDestroy; onTaskPost drops any reply that arrives after that.
     */
    private boolean isDestroy;
    private EditText mCertificateNumberView;
    
    /**
     * Rebuilt on every save press before validate runs, because validate writes the edited values
     * straight into it.
     */
    private SaveOrUpdateBankCardV2Req updateBankCardV2Req;
    
    private Button mConfirmButton;
    
    /**
     * Card details taken from bankCardInfo; initData and initView both assign it from the same
     * source.
     */
    private BankCardHisInfoV2 cardHisInfoV2;
    
    /**
     * Certificate types the validation reply reports as supported for this card.
     */
    private List<CertificateOfBank> certificates;
    
    /**
     * Flags from the card data; each flag equal to 1 makes one optional row visible in initView.
     */
    private RiskControlEntity riskControlEntity;
    
    private TextView mCertificateTypeView;
    /**
     * Row models for the certificate picker, in the same order as the certificates they describe.
     */
    private List<WithdrawPopWindow.PopEntity> popEntities;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is absent. Both initData and initView
        // then skip all card-specific work.
        bankCardInfo = (BankCardHistoryV2) getIntent().getSerializableExtra("bean");
        // initData only sends the validation request. Its reply, handled in processCardValidation,
        // writes to mCertificateTypeView, which initView assigns.
        initData();
        initView();
    }
    
    private void initData() {
        if (bankCardInfo != null) {
            cardHisInfoV2 = bankCardInfo.bankCardHisInfo;
            //加载信用卡信息
            if (cardHisInfoV2 !=null) {
            	requestVerifyCard(cardHisInfoV2.bankCardNo);
            }
        }
    }
    
    /**
     * Builds a CreditCardValidationReq with fixed channel, language and business-line codes. The
     * card number is passed in the encoded form it is stored in, the member card number comes from
     * User as a string, and the id comes from the current cardHisInfoV2. The reply reaches
     * processCardValidation through the creditCardValidation case in onTaskPost. The method always
     * returns true, and initData ignores that value.
     */
    private boolean requestVerifyCard(String encondingBankCardNumber){
		try {
		    CreditCardValidationReq cardValidationReq = new CreditCardValidationReq();
		    cardValidationReq.channelType = 9103;
		    cardValidationReq.language = 7801;
		    cardValidationReq.bizType = BUSINESS_LINE;
		    cardValidationReq.bankcardNo = encondingBankCardNumber;
		    cardValidationReq.cardNo = User.getInstance().getCardNo() +"";
		    // Uses the field cardHisInfoV2, so initData must set that field before calling this
		    // method.
		    cardValidationReq.cardHistoryId = String.valueOf(cardHisInfoV2.cardHistoryId);//银行卡id
		    requestHttp(cardValidationReq, MyElongAPI.creditCardValidation, StringResponse.class, false);
		} catch (JSONException e) {
		    LogWriter.logException("PluginBaseActivity", "", e);
		}
		return true;
	}
    
    @Override
    protected void initContentView() {
    	// The header button label set below is not the save action; the save action is the confirm
    	// button bound in initView.
    	setContentView(R.layout.activity_myelong_foreign_bankcard_detail);
        setHeader("编辑信用卡");
        setConfirmButton("取消");
    }
    
    @SuppressLint("StaticFieldLeak")
    public void initView() {
        
        mBankIconView = (ImageView)findViewById(R.id.myelong_bankcard_detail_iv_bankicon);
        mBankNameView = (TextView)findViewById(R.id.myelong_bankcard_detail_tv_bankname);
        mCardNumberView = (TextView)findViewById(R.id.myelong_bankcard_detail_tv_cardnumber);
        mCardTypeView = (TextView)findViewById(R.id.myelong_bankcard_detail_iv_cardtype);
        mCardStateView = (TextView)findViewById(R.id.myelong_bankcard_detail_iv_cardstate);
        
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
        
        // The expiry text starts as a placeholder containing '*', so validate does not send an
        // expiry date unless this text is replaced.
        mExpireTimeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_expire_time);
        mExpireTimeView.setText("*年*月");
        mExpireTimeView.setTextColor(getResources().getColor(R.color.common_light_black));
        mExpireTimeView.setOnClickListener(this);
        
        mExpireTimeHintView = (ImageView)findViewById(R.id.myelong_bankcard_detail_iv_expiretime_hint);
        mExpireTimeHintView.setOnClickListener(this);
        
        mCardHolderCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_country);
        mCardHolderCountryView.setText("***");
        mCardHolderCountryView.setOnClickListener(this);
        mEmailView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_email);
        mEmailView.setText("***@***");
        mSexView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_sex);
        mSexView.setText("***");
        mSexView.setOnClickListener(this);
        mBirthdayView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_birthday);
        mBirthdayView.setText("***");
        mBirthdayView.setOnClickListener(this);
        mCardFromCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardfromcountry);
        mCardFromCountryView.setText("***");
        mCardFromCountryView.setOnClickListener(this);
        mCardFromBankView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_cardfrombank);
        mCardFromBankView.setText("***");
        mCardRegisterView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_registertime);
        mCardRegisterView.setText("***");
        mCardRegisterView.setOnClickListener(this);
        mBillingCountryView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_billingcountry);
        mBillingCountryView.setText("***");
        mBillingCountryView.setOnClickListener(this);
        mBillingProvinceView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingprovince);
        mBillingProvinceView.setText("***");
        mBillingCityView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingcity);
        mBillingCityView.setText("***");
        mBillingAddressView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_billingaddress);
        mBillingAddressView.setText("***");
        // The bottom button is relabelled as save; onClick routes its clicks to
        // getSaveOrUpdateBankCardV2Req.
        mConfirmButton = (Button) findViewById(R.id.myelong_bankcard_detail_btn_confirm);
        mConfirmButton.setText("保存");
        mConfirmButton.setOnClickListener(this);
        // Everything card-specific is filled only when card data exists; otherwise the rows keep
        // their placeholders or layout defaults.
        if (bankCardInfo!=null) {
        	cardHisInfoV2 = bankCardInfo.bankCardHisInfo;
        	try {
        		if (cardHisInfoV2 != null) {
                    riskControlEntity = cardHisInfoV2.riskControlEntity;
                    // The raw bank name is shown first. The cached or fetched bank list may
                    // replace it with the list's name for this card category.
                    mBankNameView.setText(cardHisInfoV2.bank);
                    // Putting versionName into the cache path gives each app version its own
                    // cached bank list. processSupportBankCardResp writes to the same path. A
                    // failed lookup falls through to the outer catch, which shows the default
                    // icon.
                    String version =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    final String path = getCacheDir()+"/SupportBank"+version;
                    // Reads the cached list off the main thread; onPostExecute then runs on the
                    // main thread, where views may be touched.
                    new AsyncTask<Void, Void, List<BankCardTypeInfo>>() {
                        @Override
                        protected List<BankCardTypeInfo> doInBackground(Void... voids) {
                            return (List<BankCardTypeInfo>) MyElongUtils.restoreObject(path);
                        }

                        @Override
                        protected void onPostExecute(List<BankCardTypeInfo> bankCardTypeInfo) {
                            // A missing or empty cache triggers a server fetch.
                            // processSupportBankCardResp handles that reply and also refills the
                            // cache.
                            if (bankCardTypeInfo!=null&&bankCardTypeInfo.size()>0) {
                                // Matches the card by its category id, passed as a string.
                                BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(cardHisInfoV2.cardCategoryId), bankCardTypeInfo);
                                try {
                                    // The default bank drawable is shown for an empty URL, while
                                    // the image loads and on failure, and loaded images are cached
                                    // on disk and in memory.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(getResources()
                                                    .getDrawable(
                                                            R.drawable.payment_bank_default))
                                            .resetViewBeforeLoading(true)
                                            .showImageOnLoading(getResources().getDrawable(R.drawable.payment_bank_default))
                                            .showImageOnFail(getResources().getDrawable(R.drawable.payment_bank_default))
                                            .cacheOnDisk(true)
                                            .cacheInMemory(true)
                                            .build();
                                    // With no matching bank, the raw name set earlier stays and
                                    // the icon keeps its layout image.
                                    if (currentBankBy != null) {
                                        mBankNameView.setText(currentBankBy.name);
                                        ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView, options);
                                    }
                                } catch (Exception e) {
                                    mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                                }
                            }else {
                                getSupportBankCardReq();
                            }

                        }
                    }.execute();


                    // The stored number is decrypted and then masked for display, so the full
                    // number never appears in this view.
                    mCardNumberView
                            .setText(BankCardUtil.showMarkStr(BankCardUtil.decodingAndDecrypt(cardHisInfoV2.bankCardNo)));

                    // This view and the others found in this branch stay null when there is no
                    // card data. validate null-checks the holder name and certificate number views
                    // before reading them.
                    mHolderNameView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_holdername);
                    mHolderNameView.setText(cardHisInfoV2.bankCardHolder);

                    mHolderNameHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_holdername_hint);
                    mHolderNameHintView.setOnClickListener(this);

                    mCertificateTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);
                    mCertificateTypeView.setOnClickListener(this);
                    mCertificateNumberView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_certificatenumber);
                    mCertificateNumberView.setTextColor(getResources().getColor(R.color.common_light_black));
                    // The certificate number is shown decrypted and unmasked. Unless it contains
                    // an asterisk, validate treats it as edited and encrypts it again on save.
                    mCertificateNumberView
                            .setText(BankCardUtil.decodingAndDecrypt(cardHisInfoV2.certificateNo));

                    mTelephoneView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_phone);
                    // Keeps all but the last four characters and appends "****", so "5551234567"
                    // shows as "555123****". A value of exactly four characters shows as "****",
                    // and null or shorter values show "***". Every case contains '*', so an
                    // unchanged phone is never sent.
                    String phone = cardHisInfoV2.phoneNumber1;
                    if (phone != null && phone.length() >= 4) {
                        String subPhone = phone.substring(0, phone.length() - 4);
                        mTelephoneView.setText(subPhone + "****");
                    } else {
                        mTelephoneView.setText("***");
                    }
                    mBillingPostCodeView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_postcode);
                    String postCode = cardHisInfoV2.postalCode;
                    // Keeps the first two characters and masks the rest, so "90210" shows as
                    // "90****". A value of one or zero characters becomes "****". A null code
                    // leaves the layout's text in place.
                    if (postCode != null && postCode.length() >= 2) {
                        mBillingPostCodeView.setText(postCode.subSequence(0, 2) + "****");
                    } else if (postCode != null && postCode.length() < 2) {
                        mBillingPostCodeView.setText("****");
                    }


                    // Only 2 (expired) and 1 (verified) have labels; any other value leaves the
                    // layout's state text.
                    if (cardHisInfoV2.validResult == 2) {
                        mCardStateView.setText("已过期");
                    } else if (cardHisInfoV2.validResult == 1) {
                        mCardStateView.setText("已验证");
                    }

                    // Each flag equal to 1 shows its row, and rows keep their layout visibility
                    // otherwise. validate reads only visible rows, so these flags also decide
                    // which fields can be sent.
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
                        if (riskControlEntity.needCardHolderCountry ==1) {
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
                        if (riskControlEntity.needTel ==1) {
                            mTelephoneLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                mBankNameView.setText(cardHisInfoV2.bank);
            }
        }
    }

	/**
	 * Requests the supported bank list; the reply arrives in onTaskPost under getBankCardTypeList.
	 */
	private void getSupportBankCardReq() {
        GetBankCardTypeListReq bankCardTypeListReq = new GetBankCardTypeListReq();
        requestHttp(bankCardTypeListReq, MyElongAPI.getBankCardTypeList, StringResponse.class, true);
    }

    @SuppressLint("StaticFieldLeak")
    private void processSupportBankCardResp(final JSONObject stringResponse) {
        try {
            if (stringResponse != null) {
                GetBankCardTypeListResp getBankCardTypeListResp = JSONObject.parseObject(stringResponse.toString(), GetBankCardTypeListResp.class);
                if (getBankCardTypeListResp != null && !getBankCardTypeListResp.IsError) {
                	final List<BankCardTypeInfo> bankCardTypeList = getBankCardTypeListResp.bankCardTypeList;
                	// Reads the field cardHisInfoV2, which is only non-null when the activity was
                	// opened with card data.
                	BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(String.valueOf(cardHisInfoV2.cardCategoryId), bankCardTypeList);
                    try {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(getResources()
                                        .getDrawable(
                                                R.drawable.payment_bank_default))
                                .resetViewBeforeLoading(true)
                                .showImageOnLoading(getResources().getDrawable(R.drawable.payment_bank_default))
                                .showImageOnFail(getResources().getDrawable(R.drawable.payment_bank_default))
                                .cacheOnDisk(true)
                                .cacheInMemory(true)
                                .build();
                        if (currentBankBy != null) {
                        	mBankNameView.setText(currentBankBy.name);
                            ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView, options);
                        }
                    } catch (Exception e) {
                    	mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                    }

                    // Saving runs off the main thread. If the version lookup fails, the error is
                    // only printed and the path is built without the version name.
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
            // Any parse or display failure is logged and the bank keeps whatever name and icon it
            // already had.
            PaymentLogWriter.logException("PluginBaseActivity", "", e);
        }
    }
    
    @Override
    public void onClick(View v) {
        // The base class handles the click first. Nothing below runs while isWindowLocked reports
        // true.
        super.onClick(v);
        if(!isWindowLocked()){
            if (v.getId() == R.id.myelong_bankcard_detail_btn_confirm) {
                //保存
            	MVTTools.recordClickEvent("cardinformationPage", "save");
                // Save builds a new request, validates, and sends only if validation passes.
                getSaveOrUpdateBankCardV2Req();
            } else if (v.getId() == R.id.myelong_bankcard_detail_iv_expiretime_hint) {
                //有效期提示帮助
                BankCardUtil.showPopupDetailGuidance(this, 101);
            } else if (v.getId() == R.id.myelong_bankcard_detail_iv_holdername_hint) {
                //持卡人姓名提示帮助
                BankCardUtil.showPopupDetailGuidance(this, 102);
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_certificatetype) {
                //证件类型
                if (withdrawPopWindow != null) {
                    withdrawPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_expire_time) {
            	if (bankCardInfo!=null) {
            		// This local variable hides the field of the same name and is read again from
            		// bankCardInfo.
            		BankCardHisInfoV2 cardHisInfoV2 = bankCardInfo.bankCardHisInfo;
            		if (cardHisInfoV2 !=null) {
            			String cardValidDate = cardHisInfoV2.bankCardValidDate;
            			if (!TextUtils.isEmpty(cardValidDate)) {
            				// bankCardValidDate is split on '-' and its first two parts are passed
            				// as integers, so "12-30" passes 12 and 30. A value without '-' shows
            				// nothing, and a part that is not a number throws, which is logged.
            				String[] split = cardValidDate.split("-");
            				try {
            					if (split.length > 1) {
            						BankCardUtil.showPopupExpireTime(MyElongForeignBankCardEditActivity.this, Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            					}
            				} catch (Exception e) {
            					LogWriter.logException("PluginBaseActivity", "", e);
            				}
            			}
            		}
            	}
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_country) {
                //国籍
                CountrySelector dialog = new CountrySelector(MyElongForeignBankCardEditActivity.this, R.id.myelong_bankcard_detail_tv_country);
                dialog.show();
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_cardfromcountry) {
                //发卡国
                CountrySelector dialog = new CountrySelector(MyElongForeignBankCardEditActivity.this, R.id.myelong_bankcard_detail_tv_cardfromcountry);
                dialog.show();
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_billingcountry) {
                //账单地址-国家
                CountrySelector dialog = new CountrySelector(MyElongForeignBankCardEditActivity.this, R.id.myelong_bankcard_detail_tv_billingcountry);
                dialog.show();
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_sex) {
                //性别
                SexSelectorDialog dialog = new SexSelectorDialog(MyElongForeignBankCardEditActivity.this, R.id.myelong_bankcard_detail_tv_sex);
                dialog.show();
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_birthday) {
                //出生日期
                DateSelectorDialog dialog = new DateSelectorDialog(MyElongForeignBankCardEditActivity.this, R.id.myelong_bankcard_detail_tv_birthday);
                dialog.show();
            } else if (v.getId() == R.id.myelong_bankcard_detail_tv_registertime) {
                //注册时间
                DateSelectorDialog dialog = new DateSelectorDialog(MyElongForeignBankCardEditActivity.this, R.id.myelong_bankcard_detail_tv_registertime);
                dialog.show();
            } else if(v.getId()==R.id.common_head_ok){
                // Cancel records an "undo" click and leaves through backToInfo, which does not
                // call setResult(2) as back() does.
                MVTTools.recordClickEvent("cardinformationPage", "undo");
                backToInfo();
            }
        }
    }
    
    /**
     * Closes through the base class's back directly, without setting a result code here, and turns
     * off the transition animation.
     */
    public void backToInfo()
    {
    	super.back();
    	overridePendingTransition(0, 0);
    }
    
    @Override
    public void back(){
    	setResult(2);
        super.back();
        overridePendingTransition(0, 0);
    }
    
    private void getSaveOrUpdateBankCardV2Req(){
        // A fresh request each time, so values from a failed attempt are not carried into the next
        // one.
        updateBankCardV2Req = new SaveOrUpdateBankCardV2Req();
        if(validate()){
            try {
                updateBankCardV2Req.cardNo = User.getInstance().getCardNo();
                updateBankCardV2Req.memberSource = 0;
                // mCertificateNumberView is assigned in the same branch of initView as
                // mCertificateTypeView, so it is non-null whenever this check passes.
                if (mCertificateTypeView!=null) {
                	if(currentCertificat !=null){
                		// The certificate type is sent only once a type is known from the
                		// validation reply or the picker.
                		updateBankCardV2Req.certificateType = currentCertificat.certificateTypeId;
                	}
                	// Set from the field text whether or not it contains an asterisk, replacing
                	// any value validate stored.
                	updateBankCardV2Req.certificateNo = BankCardUtil.encryptAndEncoding(mCertificateNumberView.getText().toString());
                	if (bankCardInfo!=null) {
                		BankCardHisInfoV2 bankCardHisInfo = bankCardInfo.bankCardHisInfo;
                		if (bankCardHisInfo!=null) {
                			// The card identifiers are copied unchanged from the stored record,
                			// and the card number stays in its encoded form.
                			updateBankCardV2Req.cardCategoryId = bankCardHisInfo.cardCategoryId;
                			updateBankCardV2Req.cardHistoryId = bankCardHisInfo.cardHistoryId;
                			updateBankCardV2Req.bankCardNo = bankCardHisInfo.bankCardNo;
                			updateBankCardV2Req.isOutCard = bankCardHisInfo.isOutCard;
                			updateBankCardV2Req.bankCardType = 1;
                		}
                	}
                }
                // The reply is handled in onTaskPost under saveOrUpdateBankCardV2.
                requestHttp(updateBankCardV2Req, MyElongAPI.saveOrUpdateBankCardV2, StringResponse.class, true);
            } catch (Exception e) {
                // A failure while filling or sending the request is reported as a crash log, and
                // the user sees no message.
                LogWriter.sendCrashLogToServer(e,0);
            }
        }
    }
    
    /**
     * Checks fields in a fixed order and stops at the first problem, showing a dialog and
     * returning false. Fields whose text contains '*' are treated as unchanged and skipped, and
     * the optional rows are checked only while visible. Valid values are written into
     * updateBankCardV2Req as the checks go, so it can be partly filled when false is returned.
     */
    public boolean validate()
    {
        if (mHolderNameView!=null) {
        	final String holderName = mHolderNameView.getText().toString();
			// A name must not be empty, must have at least two characters, must contain none of
			// the limit words, and must hold a '/' that is neither first nor last. For example
			// "SMITH/JOHN" passes, while "/JOHN" and "SMITHJOHN" fail.
			if(!holderName.contains("*")){
			    if(holderName.length() == 0){
			        DialogUtils.showInfo(this, "姓名不能为空", null);
			        return false;
			    }else if(holderName.length() < 2){
			        DialogUtils.showInfo(this, "姓名长度不正确", null);
			        return false;
			    }else if(ElongValidator.checkStringWithLimitWords(holderName, getString(R.string.limitwords))){
			        DialogUtils.showInfo(this, "姓名不能包含非法字符", null);
			        return false;
			    }else if(!holderName.contains("/")||holderName.charAt(0)=='/'||holderName.charAt(holderName.length()-1)=='/'){
			    	DialogUtils.showInfo(this, "姓名格式不正确", null);
					return false;
			    }else {
			    	updateBankCardV2Req.bankCardHolder = holderName;
			    }
			}
		}
        if (mCertificateNumberView!=null) {
        	String certificateNumber = mCertificateNumberView.getText().toString();
        	if (!certificateNumber.contains("*")) {
        		if (TextUtils.isEmpty(certificateNumber)) {
        			DialogUtils.showInfo(this, "证件号码不能为空", null);
        			return false;
        		} 
        		// Type id 0 gets the identity card checks: at least 13 characters, then
        		// IDCardValidator. Other types only need to be non-empty.
        		if (currentCertificat!=null&&currentCertificat.certificateTypeId==0) {
        			if(certificateNumber.length()<13){
                		DialogUtils.showInfo(this, "身份证位数不正确", null);
                        return false;
                	}
                	boolean isValidatedAllIdcard = new IDCardValidator().isValidatedAllIdcard(certificateNumber);
                	if(!isValidatedAllIdcard){
                		DialogUtils.showInfo(this, "身份证号码不合法", null);
                		return false;
                	}
        		}
        		// Stored encrypted; getSaveOrUpdateBankCardV2Req sets this field again from the
        		// same text.
        		updateBankCardV2Req.certificateNo =BankCardUtil.encryptAndEncoding(certificateNumber);
        	}
		}
        if (mExpireTimeView!=null) {
        	String expireTime = mExpireTimeView.getText().toString();
    		if (!expireTime.contains("*")) {
    			// Text of full-width spaces around 年 and 月 counts as an empty expiry.
    			if ("\u3000\u3000年\u3000\u3000月".equals(expireTime)) {
        			DialogUtils.showInfo(this, "有效期不能为空", null);
        			return false;
        		}
    			// The date sent comes from the view's tag, not from its displayed text.
    			updateBankCardV2Req.bankCardValidDate = (String) mExpireTimeView.getTag();
    		}
		}
        if (mCountryLayout.getVisibility() == View.VISIBLE) {
            String holderCountry = mCardHolderCountryView.getText().toString();
            if(!holderCountry.contains("*")){
                if (TextUtils.isEmpty(holderCountry)) {
                    DialogUtils.showInfo(this, "国籍不能为空", null);
                    return false;
                }
                updateBankCardV2Req.citizenShip = holderCountry;
            }
        }
        if (mEmailLayout.getVisibility() == View.VISIBLE) {
            String email = mEmailView.getText().toString();
            if (!email.contains("*")) {
                if (TextUtils.isEmpty(email)) {
                    DialogUtils.showInfo(this, "邮箱不能为空", null);
                    return false;
                }
                // Format checking is left to EVerifyString.isEmail.
                boolean isEmailValid = EVerifyString.isEmail(email);
                if (!isEmailValid) {
                    DialogUtils.showInfo(this, "邮箱格式错误", null);
                    return false;
                }
                updateBankCardV2Req.email = email;
            }
        }
        if (mTelephoneLayout.getVisibility() == View.VISIBLE) {
            String telephone = mTelephoneView.getText().toString();
            if (!telephone.contains("*")) {
                if (TextUtils.isEmpty(telephone)) {
                    DialogUtils.showInfo(this, "电话不能为空", null);
                    return false;
                }
                updateBankCardV2Req.phoneNumber1 = telephone;
            }
        }
        if (mSexLayout.getVisibility() == View.VISIBLE) {
            String sex = mSexView.getText().toString();
            if (!sex.contains("*")) {
                if(TextUtils.isEmpty(sex)){
                    DialogUtils.showInfo(this,"性别不能为空",null);
                    return false;
                }
                // Only the exact text "Male(男)" maps to "M"; any other non-empty text becomes "F".
                updateBankCardV2Req.gender = "Male(男)".equals(sex)?"M":"F";
            }
        }
        if (mBirthdayLayout.getVisibility() == View.VISIBLE) {
            String birthday = mBirthdayView.getText().toString();
            if (!birthday.contains("*")) {
                if(TextUtils.isEmpty(birthday)){
                    DialogUtils.showInfo(this,"生日不能为空",null);
                    return false;
                }
                try {
                    // SimpleDateFormat.getInstance uses the default locale's short date-time
                    // pattern. If parsing fails, the error is only printed, birthday stays unset
                    // and validation still succeeds.
                    updateBankCardV2Req.birthday = SimpleDateFormat.getInstance().parse(birthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mCardFromCountryLayout.getVisibility() == View.VISIBLE) {
            String cardfromcountry = mCardFromCountryView.getText().toString();
            if (!cardfromcountry.contains("*")) {
                if(TextUtils.isEmpty(cardfromcountry)){
                    DialogUtils.showInfo(this,"发卡国不能为空",null);
                    return false;
                }
                // The card-issuing country is sent in the request field named country.
                updateBankCardV2Req.country = cardfromcountry;
            }
        }
        if (mBankInfoLayout.getVisibility() == View.VISIBLE) {
            String cardFromBank = mCardFromBankView.getText().toString();
            if (!cardFromBank.contains("*")) {
                if(TextUtils.isEmpty(cardFromBank)){
                    DialogUtils.showInfo(this,"发卡行不能为空",null);
                    return false;
                }
                // The issuing bank typed here goes into the request's bank field.
                updateBankCardV2Req.bank = cardFromBank;
            }
        }
        if (mRegisterTimeLayout.getVisibility() == View.VISIBLE) {
            String cardRegister = mCardRegisterView.getText().toString();
            if (!cardRegister.contains("*")) {
                if(TextUtils.isEmpty(cardRegister)){
                    DialogUtils.showInfo(this,"注册时间不能为空",null);
                    return false;
                }
            }
        }
        if (mBillingCountryLayout.getVisibility() == View.VISIBLE) {
            String billingCountry = mBillingCountryView.getText().toString();
            if (!billingCountry.contains("*")) {
                if(TextUtils.isEmpty(billingCountry)){
                    DialogUtils.showInfo(this,"国家/地区不能为空",null);
                    return false;
                }
                updateBankCardV2Req.billingCountry = billingCountry;
            }
        }

        if (mBillingProvinceLayout.getVisibility() == View.VISIBLE) {
            String billingProvince = mBillingProvinceView.getText().toString();
            if (!billingProvince.contains("*")) {
                if(TextUtils.isEmpty(billingProvince)){
                    DialogUtils.showInfo(this,"州/省不能为空",null);
                    return false;
                }
                updateBankCardV2Req.province = billingProvince;
            }
        }
        if (mBillingCityLayout.getVisibility() == View.VISIBLE) {
            String billingCity = mBillingCityView.getText().toString();
            if (!billingCity.contains("*")) {
                if(TextUtils.isEmpty(billingCity)){
                    DialogUtils.showInfo(this,"城市不能为空",null);
                    return false;
                }
                updateBankCardV2Req.city = billingCity;
            }
        }
        if (mBillingAdressLayout.getVisibility() == View.VISIBLE) {
            String billingAdress = mBillingAddressView.getText().toString();
            if (!billingAdress.contains("*")) {
                if(TextUtils.isEmpty(billingAdress)){
                    DialogUtils.showInfo(this,"地址不能为空",null);
                    return false;
                }
                // The billing address text is sent as address1.
                updateBankCardV2Req.address1 = billingAdress;
            }
        }
        if (mBillingPostCodeLayout.getVisibility() == View.VISIBLE) {
            String postCode = mBillingPostCodeView.getText().toString();
            if (!postCode.contains("*")) {
                if(TextUtils.isEmpty(postCode)){
                    DialogUtils.showInfo(this,"邮编不能为空",null);
                    return false;
                }
                updateBankCardV2Req.postalCode = postCode;
            }
        }

        // Reaching this point means every visible, edited field passed.
        return true;
    }
    
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (isDestroy || t == null) {
            return;
        }
        JSONObject jsonObject;
        try {
            // Every request in this activity asks for StringResponse, so the cast matches. An
            // unparsable body is logged and the reply is dropped.
            jsonObject = (JSONObject) JSONObject.parse(((StringResponse)t).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }
        // fastjson's getBooleanValue yields false when "success" is missing, so a reply without it
        // counts as a failure.
        boolean isSuccess = jsonObject.getBooleanValue("success");
        String errorMessage = jsonObject.getString("ErrorMessage");

        switch ((MyElongAPI) request.getRequestOption().getHusky()) {


            case saveOrUpdateBankCardV2:
                if (isSuccess) {
                	// On success the user gets a toast, the updated card is attached under "bean"
                	// as the result, and the screen closes through back().
                	DialogUtils.showToast(this, "银行卡信息修改成功！", false);
                	setResult(1,new Intent().putExtra("bean", bankCardInfo));
                    back();
                } else {
                	// On failure the server's ErrorMessage is shown as a toast and the screen
                	// stays open.
                	DialogUtils.showToast(this, errorMessage, false);
                }
                break;

            case getBankCardTypeList:
                processSupportBankCardResp(jsonObject);
                break;

            case creditCardValidation:
            	processCardValidation(jsonObject);
            	break;

            default:
                break;
        }
 
    }
    
    private void processCardValidation(JSONObject json) {
        // On a non-error reply, stores the supported certificate types, labels the card's current
        // type if it is among them, and builds the picker. All of this depends on cardHisInfoV2
        // being present.
        CreditCardValidationResp responseBean = JSON.parseObject(json.toString(), CreditCardValidationResp.class);
        if (responseBean != null && !responseBean.IsError) {
            certificates = responseBean.supportCardTypeList;
            if (cardHisInfoV2!=null) {
            	currentCertificat = searchCertificateById(cardHisInfoV2.certificateType, certificates);
            	if (currentCertificat!=null) {
            		mCertificateTypeView.setText(currentCertificat.certificateTypeName);
            	}
            	initCertificatePopWindow(certificates);
            }
        }
    }
    
    private CertificateOfBank currentCertificat;
    
    /**
     * A linear search that returns the first non-null entry whose type id equals id. It returns
     * null for a null or empty list or when nothing matches.
     */
    private CertificateOfBank searchCertificateById(int id,List<CertificateOfBank> certificateOfBankList) {
        if (!MyElongUtils.isListEmpty(certificateOfBankList)) {
            for (CertificateOfBank certificateOfBank : certificateOfBankList) {
                if (certificateOfBank!=null&&certificateOfBank.certificateTypeId == id) {
                    return certificateOfBank;
                }
            }
        }
        return null;
    }
    
    /**
     * Rebuilds the picker each time it is called. Each non-null certificate adds one row to
     * popEntities and the same certificate to popCertificates, so both lists share indexes.
     */
    private void initCertificatePopWindow(final List<CertificateOfBank> certificateOfBanks) {
        popEntities = new ArrayList<>();
        final List<CertificateOfBank> popCertificates = new ArrayList<>();
        if (!MyElongUtils.isListEmpty(certificateOfBanks)) {
            for (CertificateOfBank temp : certificateOfBanks) {
                if (temp != null) {
                    WithdrawPopWindow.PopEntity popEntity = new WithdrawPopWindow.PopEntity();
                    // The entry matched from the card is preselected. Only when no type was
                    // matched is an entry with type id 0 preselected and made current. If several
                    // entries have id 0, the first one wins.
                    if (temp == currentCertificat || (currentCertificat == null && temp.certificateTypeId == 0)) {
                        popEntity.setSeleced(true);
                        currentCertificat = temp;
                    }
                    popEntity.setItemDesc(temp.certificateTypeName);
                    popEntities.add(popEntity);
                    popCertificates.add(temp);
                }
            }
        }
        withdrawPopWindow = new WithdrawPopWindow(this, popEntities, new WithdrawPopWindow.OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(WithdrawPopWindow.PopEntity seleced, int position) {
                // The guard checks the list passed in, while the lookup below uses
                // popCertificates, whose indexes match the rows.
                if (!MyElongUtils.isListEmpty(certificateOfBanks)) {
                    // position indexes the pop rows, which hold the non-null entries of
                    // certificateOfBanks in order.
                    currentCertificat = popCertificates.get(position);
                    mCertificateTypeView.setText(currentCertificat.certificateTypeName);
                }
            }
        });
        // Titles the picker and lets a touch outside it close it.
        withdrawPopWindow.setPopTitle("选择证件类型");
        withdrawPopWindow.setPopTitleBg(R.color.color_F4F4F4);
        withdrawPopWindow.setOutsideTouchable(true);
    }
    
    @Override
    protected void onDestroy() {
        // The base class is torn down first, and the flag is then set so that late replies are
        // ignored in onTaskPost.
        super.onDestroy();
        isDestroy = true;
    }
}
