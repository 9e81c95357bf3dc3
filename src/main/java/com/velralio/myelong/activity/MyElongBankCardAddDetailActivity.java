/*
 * Completes adding a bank card after the server has checked it. The partly filled save request and
 * the validation response both arrive as intent extras. The validation flags decide which input
 * rows are shown, which checks run and which fields are copied into the request. The bank name and
 * icon come from a list cached per app version, or from a network fetch that then fills that
 * cache. The confirm button runs validate, fills the same request object and sends it, and
 * onTaskPost routes each response by its API enum. onCreate must read the extras and build the
 * certificate picker before initView, because initView shows the preselected certificate type.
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
import com.velralio.myelong.entity.request.GetBankCardTypeListReq;
import com.velralio.myelong.entity.request.SaveOrUpdateBankCardV2Req;
import com.velralio.myelong.entity.response.CreditCardValidationResp;
import com.velralio.myelong.entity.response.GetBankCardTypeListResp;
import com.velralio.myelong.ui.BankCardHolderNameTextWatcher;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.EVerifyString;
import com.velralio.myelong.utils.IDCardValidator;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 检测银行卡之后补全信息的activity
 * 
 */
public class MyElongBankCardAddDetailActivity extends BaseVolleyActivity<IResponse<?>>
        implements View.OnClickListener {
    /**
     * Tag used when logging exceptions in processSupportBankCardResp, requestAddCreditCard and
     * onTaskPost.
     */
    private final String TAG = "MyElongBankCardAddDetai";
   
    private ImageView mBankIconView;

    private TextView mBankNameView;

    private TextView mCardNumberView;

    private TextView mCardTypeView;

    private TextView mCardStateView;

    private Button mConfirmButton;

    /**
     * showUiByCardValidation only ever makes these rows visible and never hides them, so any row
     * the layout shows stays shown.
     */
    private LinearLayout mExpireTimeLayout, mHolderNameLayout, mCertificateLayout, cvvContainer,
            phoneContainer;

    private EditText mCertificateNumberView, mHolderNameView;

    private TextView mExpireTimeView, mCertificateTypeView;

    private ImageView mCvvHintView, mExpireTimeHintView;

    private WithdrawClearEditText holderPhone;

    /**
     * Display entries for the certificate picker, built in step with the non-null certificates so
     * that a picker position maps to one certificate.
     */
    private List<WithdrawPopWindow.PopEntity> popEntities;

    private WithdrawPopWindow withdrawPopWindow;

    private List<CertificateOfBank> certificateOfBanks;// 证件列表

    /**
     * Arrives partly filled through the intent; requestAddCreditCard adds the user's input to this
     * same object and sends it.
     */
    private SaveOrUpdateBankCardV2Req updateBankCardV2Req;// 添加信用卡请求体

    /**
     * Its flags are compared with 1 to turn rows and checks on, and its bankcardType of 2 selects
     * the debit label and the copying of the mobile number.
     */
    private CreditCardValidationResp validationReq;// 证件类型相关数据

    /**
     * Stays null until a certificate with id 0 is found or the user picks one; validate blocks
     * submission while it is null and a certificate number is required.
     */
    private CertificateOfBank currentSelected;// 当前证件类型

    /**
     * Set only when a validation response exists; without one it stays false and the card is
     * labelled as a debit card.
     */
    private boolean creditCardFlag;
    /**
     * Set in onDestroy so that network responses arriving after the screen is gone are dropped in
     * onTaskPost.
     */
    private boolean isDestroy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVTTools.recordShowEvent("addcreditcardinformationPage");
        updateBankCardV2Req = (SaveOrUpdateBankCardV2Req) getIntent()
                .getSerializableExtra("bundle_key_4_add_bank_card_req");
        validationReq = (CreditCardValidationResp) getIntent().getSerializableExtra(
                "bundle_key_4_validationresp");
        if (validationReq != null) {
            // For example, bankcardType 1 gives true ("信用卡") and 2 gives false ("储蓄卡"); any value
            // other than 2 counts as a credit card.
            creditCardFlag = validationReq.bankcardType != 2;
            certificateOfBanks = validationReq.supportCardTypeList;
        }
        // Must run before initView, which reads currentSelected to fill the certificate type text.
        initCertificatePopWindow();
        initView();
    }

    /**
     * Builds the certificate-type picker from the server's supported list. Positions in the picker
     * index the non-null entries of certificateOfBanks, in order.
     */
    private void initCertificatePopWindow() {
        popEntities = new ArrayList<WithdrawPopWindow.PopEntity>();
        final List<CertificateOfBank> popCertificates = new ArrayList<CertificateOfBank>();
        if (!MyElongUtils.isListEmpty(certificateOfBanks)) {
            for (CertificateOfBank temp : certificateOfBanks) {
                if (temp != null) {
                    WithdrawPopWindow.PopEntity popEntity = new WithdrawPopWindow.PopEntity();
                    // Id 0 is preselected. If several entries have id 0, each is marked selected
                    // and the last one becomes currentSelected.
                    if (temp.certificateTypeId == 0) {
                        popEntity.setSeleced(true);
                        currentSelected = temp;
                    }
                    popEntity.setItemDesc(temp.certificateTypeName);
                    popEntities.add(popEntity);
                    // popCertificates skips nulls the same way popEntities does. For [A, null, B],
                    // picker position 1 maps to B rather than to the null.
                    popCertificates.add(temp);
                }
            }
        }
        withdrawPopWindow = new WithdrawPopWindow(this, popEntities, new WithdrawPopWindow.OnPopSelecedListener() {

            @Override
            public void currentSelecedItem(WithdrawPopWindow.PopEntity seleced, int position) {
                // The selection is looked up in popCertificates, not in certificateOfBanks, so
                // nulls in the server list cannot shift the index.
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
        setContentView(R.layout.activity_myelong_bankcard_detail);
        setHeader("新增银行卡");
    }

    /**
     * Suppresses the lint warning about the anonymous AsyncTask holding a reference to this
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    public void initView() {

        mBankIconView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_bankicon);
        mBankNameView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_bankname);
        mCardNumberView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_cardnumber);
        mCardTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardtype);
        mCardStateView = (TextView) findViewById(R.id.myelong_bankcard_detail_iv_cardstate);

        mCardTypeView.setText(creditCardFlag ? "信用卡" : "储蓄卡");
        // The version name is appended to the cache file name with no separator, so each app
        // version reads its own cache. If the package lookup fails, the name ends in plain
        // "SupportBank".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String path = getCacheDir() + "/SupportBank" + version;
        // Reads the cached bank list off the main thread; onPostExecute then runs on the UI
        // thread, where it may touch views.
        new AsyncTask<Void, Void, List<BankCardTypeInfo>>() {
            @Override
            protected List<BankCardTypeInfo> doInBackground(Void... params) {
                return (List<BankCardTypeInfo>) MyElongUtils.restoreObject(path);
            }

            @Override
            protected void onPostExecute(List<BankCardTypeInfo> result) {
                // A missing or empty cache triggers a network fetch. Its response reaches
                // processSupportBankCardResp through onTaskPost, which also writes this cache.
                if (result != null && result.size() > 0) {

                    // Matches the bank by cardCategoryId converted to a string. If no bank
                    // matches, the name and icon are left unchanged.
                    BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(
                            String.valueOf(updateBankCardV2Req.cardCategoryId), result);
                    // Any exception while building the image options or starting the load falls
                    // back to setting the default bank drawable as the icon background.
                    try {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(
                                        getResources().getDrawable(R.drawable.payment_bank_default))
                                .resetViewBeforeLoading(true)
                                .showImageOnLoading(
                                        getResources().getDrawable(R.drawable.payment_bank_default))
                                .showImageOnFail(
                                        getResources().getDrawable(R.drawable.payment_bank_default))
                                .cacheOnDisk(true).cacheInMemory(true).build();

                        if (currentBankBy != null) {
                            mBankNameView.setText(currentBankBy.name);
                            ImageLoader.getInstance().displayImage(currentBankBy.imgUrl,
                                    mBankIconView, options);
                        }
                    } catch (Exception e) {
                        mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                    }
                } else {
                    getSupportBankCardReq();
                }
            }
        }.execute();

        // The card number held in the request is passed through BankCardUtil.decodingAndDecrypt
        // before it is displayed.
        mCardNumberView
                .setText(BankCardUtil.decodingAndDecrypt(updateBankCardV2Req.bankCardNo));
        // The card state label is always hidden on this screen.
        mCardStateView.setVisibility(View.GONE);

        mExpireTimeLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_expiretime);
        mHolderNameLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_holdername);
        mCertificateLayout = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_certificate);
        cvvContainer = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_cvv);
        phoneContainer = (LinearLayout) findViewById(R.id.myelong_bankcard_detail_lyt_phone);
        holderPhone = (WithdrawClearEditText) findViewById(R.id.myelong_bankcard_detail_et_phone);
        // Called only after the row containers have been looked up, because it changes their
        // visibility.
        showUiByCardValidation(validationReq);

        mExpireTimeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_expire_time);
        // Placeholder made of full-width spaces. validate compares the text with exactly this
        // string to detect that no expiry date was chosen, so the two must change together.
        mExpireTimeView.setText("　　年　　月");
        mExpireTimeView.setTextColor(getResources().getColor(R.color.common_light_black));
        mExpireTimeView.setOnClickListener(this);

        mExpireTimeHintView = (ImageView) findViewById(R.id.myelong_bankcard_detail_iv_expiretime_hint);
        mExpireTimeHintView.setOnClickListener(this);
        mHolderNameView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_holdername);
        mHolderNameView.setTextColor(getResources().getColor(R.color.common_light_black));
        mHolderNameView.addTextChangedListener(new BankCardHolderNameTextWatcher(mHolderNameView));
        mCertificateTypeView = (TextView) findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);
        mCertificateTypeView.setOnClickListener(this);
        // Shows the id-0 type preselected by initCertificatePopWindow; otherwise the view keeps
        // its layout text.
        if (currentSelected != null) {
            mCertificateTypeView.setText(currentSelected.certificateTypeName);
        }
        mCertificateNumberView = (EditText) findViewById(R.id.myelong_bankcard_detail_et_certificatenumber);
        mCertificateNumberView.setTextColor(getResources().getColor(R.color.common_light_black));
        mConfirmButton = (Button) findViewById(R.id.myelong_bankcard_detail_btn_confirm);
        mConfirmButton.setOnClickListener(this);
    }

    private void getSupportBankCardReq() {
        GetBankCardTypeListReq bankCardTypeListReq = new GetBankCardTypeListReq();
        requestHttp(bankCardTypeListReq, MyElongAPI.getBankCardTypeList, StringResponse.class,
                true);
    }

    @SuppressLint("StaticFieldLeak")
    private void processSupportBankCardResp(JSONObject result) {
        try {
            if (result != null) {
                final GetBankCardTypeListResp getBankCardTypeListResp = JSONObject
                        .parseObject(result.toString(), GetBankCardTypeListResp.class);
                // A null or error response leaves the bank name and icon as they were and writes
                // nothing to the cache.
                if (getBankCardTypeListResp == null || getBankCardTypeListResp.IsError) {
                    return;
                }
                final List<BankCardTypeInfo> bankCardTypeList = getBankCardTypeListResp.bankCardTypeList;
                BankCardTypeInfo currentBankBy = MyElongUtils.getCurrentBankByID(
                        String.valueOf(updateBankCardV2Req.cardCategoryId), bankCardTypeList);
                try {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(
                                    getResources().getDrawable(R.drawable.payment_bank_default))
                            .resetViewBeforeLoading(true)
                            .showImageOnLoading(
                                    getResources().getDrawable(R.drawable.payment_bank_default))
                            .showImageOnFail(
                                    getResources().getDrawable(R.drawable.payment_bank_default))
                            .cacheOnDisk(true).cacheInMemory(true).build();

                    if (currentBankBy != null) {
                        mBankNameView.setText(currentBankBy.name);
                        ImageLoader.getInstance().displayImage(currentBankBy.imgUrl, mBankIconView,
                                options);
                    }
                } catch (Exception e) {
                    mBankIconView.setBackgroundResource(R.drawable.payment_bank_default);
                }
                // Saves the fetched list under the same path format that initView reads, so the
                // next visit can use the cache instead of the network.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        String version = "";
                        try {
                            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String path = getCacheDir() + "/" + "SupportBank" + version;
                        MyElongUtils.saveObject(path, bankCardTypeList);
                        return null;
                    }
                }.execute();
            }
        } catch (Exception e) {
            PaymentLogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 根据服务端的校验界面
     * 
     * @param validationReq 服务端校验字段
     */
    private void showUiByCardValidation(CreditCardValidationResp validationReq) {
        // A null validation response shows no extra rows.
        if (validationReq != null) {
            if (validationReq.needCardHolders == 1) {
                mHolderNameLayout.setVisibility(View.VISIBLE);
            }
            if (validationReq.needCardHoldersPhone == 1) {
                phoneContainer.setVisibility(View.VISIBLE);
            }

            if (validationReq.needCertificateNo == 1) {// 证件号码
                mCertificateLayout.setVisibility(View.VISIBLE);
            }
            if (validationReq.needExpireDate == 1) {
                mExpireTimeLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks are ignored while isWindowLocked() reports true.
        if (isWindowLocked()) {
            return;
        }
        if (view.getId() == R.id.myelong_bankcard_detail_iv_expiretime_hint) {
            BankCardUtil.showPopupDetailGuidance(this, 101);
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_certificatetype) {
            // Opens the certificate picker at the bottom of the window; a selection updates
            // currentSelected through the listener set in initCertificatePopWindow.
            withdrawPopWindow.showAtLocation(
                    MyElongBankCardAddDetailActivity.this.getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (view.getId() == R.id.myelong_bankcard_detail_tv_expire_time) {
            BankCardUtil.showPopupExpireTime(this, 2020, 12);
        } else if (view.getId() == R.id.myelong_bankcard_detail_btn_confirm) { // 发送请求
            MVTTools.recordClickEvent("addcreditcardinformationPage","comfirmadd");
            requestAddCreditCard();
        }
    }

    /**
     * 验证，发到服务器的请求
     */
    public void requestAddCreditCard() {
        // Nothing is sent unless every required field passes validate.
        if (validate()) {
            try {
                // validate returns true when validationReq is null, so this second null check is
                // what stops a request being sent with no validation data.
                if (validationReq == null) {
                    return;
                }
                if (validationReq.needExpireDate == 1) {
                    // The expiry value comes from the expiry view's tag, not from its displayed
                    // text.
                    updateBankCardV2Req.bankCardValidDate = (String) mExpireTimeView.getTag();
                }
                if (validationReq.needCardHolders == 1) {
                    updateBankCardV2Req.bankCardHolder = mHolderNameView.getText().toString();
                }
                // 证件号码
                if (validationReq.needCertificateNo == 1) {
                    // The certificate number is passed through BankCardUtil.encryptAndEncoding
                    // before it goes into the request, mirroring how the card number is decoded
                    // for display.
                    updateBankCardV2Req.certificateType = currentSelected.certificateTypeId;
                    updateBankCardV2Req.certificateNo = BankCardUtil.encryptAndEncoding(mCertificateNumberView.getText()
                            .toString());
                }

                // The mobile number is copied only for bankcardType 2, whatever
                // needCardHoldersPhone says; validate checks the phone only when
                // needCardHoldersPhone is 1.
                if (validationReq.bankcardType == 2) {
                    updateBankCardV2Req.mobile = holderPhone.getText().toString().trim();
                }

                // The card type is copied on every send, whichever rows were shown.
                updateBankCardV2Req.bankCardType = validationReq.bankcardType;

                // The response is handled in the saveOrUpdateBankCardV2 branch of onTaskPost.
                requestHttp(updateBankCardV2Req, MyElongAPI.saveOrUpdateBankCardV2,
                        StringResponse.class, true);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 验证输入的银行卡信息是否正确
     * 
     * @return 输入是否有效
     */
    public boolean validate() {
        // Checks run in this order: expiry, holder name, certificate, phone. The first failure
        // shows a dialog and returns false, so the user sees one message at a time.
        if (validationReq != null) {
            if (validationReq.needExpireDate == 1) {
                if (mExpireTimeView != null) {
                    String expireTime = mExpireTimeView.getText().toString();
                    if ("　　年　　月".equals(expireTime)) {
                        DialogUtils.showInfo(this, null, "有效期不能为空！");
                        return false;
                    }
                }
            }

            if (validationReq.needCardHolders == 1) {
                if (mHolderNameView != null) {
                    String holderName = mHolderNameView.getText().toString();
                    // The name checks run in sequence: an empty name gives the empty message, and
                    // a one-character name such as "A" gives the length message.
                    if (holderName.length() == 0) {
                        DialogUtils.showInfo(this, null, "姓名不能为空！");
                        return false;
                    }
                    if (holderName.length() < 2) {
                        DialogUtils.showInfo(this, null, "姓名长度不正确！");
                        return false;
                    }
                    // 含有非法字符
                    if (ElongValidator.checkStringWithLimitWords(holderName,
                            getString(R.string.limitwords))) {
                        DialogUtils.showInfo(this, null, "姓名不能包含非法字符！");
                        return false;
                    }
                }
            }

            if (validationReq.needCertificateNo == 1) {
                if (currentSelected == null) {
                    DialogUtils.showInfo(this, null, "请选择证件类型！");
                    return false;
                }
                if (mCertificateNumberView != null) {
                    String certificateNumber = mCertificateNumberView.getText().toString();
                    if (TextUtils.isEmpty(certificateNumber)) {
                        DialogUtils.showInfo(this, null, "证件号码不能为空!");
                        return false;
                    } else {// 如果是身份证需要检查身份证
                        // Id 0 is checked as a national ID: fewer than 13 characters fails before
                        // IDCardValidator runs, so a 12-character number gets the length message.
                        // Other certificate types only need to be non-empty.
                        if (currentSelected != null && currentSelected.certificateTypeId == 0) {
                            if (certificateNumber.length() < 13) {
                                DialogUtils.showInfo(this, null, "身份证位数不正确！");
                                return false;
                            }
                            if (!new IDCardValidator().isValidatedAllIdcard(certificateNumber)) {
                                DialogUtils.showInfo(this, null, "身份证号码不合法！");
                                return false;
                            }
                        }
                    }
                }
            }
            if (validationReq.needCardHoldersPhone == 1) {
                // The phone is trimmed before both the empty check and the format check, matching
                // the trim applied when it is copied into the request.
                String phone = holderPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    DialogUtils.showInfo(this, null, "手机号不能为空！");
                    return false;
                }

                if (!EVerifyString.isMobileNumber(phone)) {
                    DialogUtils.showInfo(this, null, "手机号格式不正确！");
                    return false;
                }
            }
        }
        // Also reached when validationReq is null, where every check is skipped.
        return true;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // Responses that arrive after onDestroy, or null ones, are dropped after the base class
        // has handled them.
        if (isDestroy || t == null) {
            return;
        }
        JSONObject result;
        try {
            // The response content is parsed as JSON; a parse failure is logged and the response
            // is ignored.
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }
        // getBooleanValue gives false when "success" is absent, so a response without that key is
        // treated as a failure.
        boolean isSuccess = result.getBooleanValue("success");
        String errorMessage = result.getString("ErrorMessage");
        // The API enum stored in the request's options decides which handler gets the parsed
        // result.
        switch ((MyElongAPI) request.getRequestOption().getHusky()) {
            case saveOrUpdateBankCardV2: {
                if (isSuccess) {
                    DialogUtils.showToast(this, "银行卡保存成功！", false);
                    // On success the screen closes through back(); on failure the server's
                    // ErrorMessage is shown as a toast and the user stays to edit.
                    back();
                } else {
                    DialogUtils.showToast(this, errorMessage, false);
                }
            }
                break;
            case getBankCardTypeList:
                // The bank list response is passed on as the parsed JSON object and converted to
                // GetBankCardTypeListResp inside processSupportBankCardResp.
                processSupportBankCardResp(result);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the base onDestroy runs; onTaskPost checks it before touching any views.
        isDestroy = true;
    }
}
