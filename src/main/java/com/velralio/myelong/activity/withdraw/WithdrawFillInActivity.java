/*
 * Collects a withdrawal request, paid either to a bank card or to an Alipay account as chosen by
 * an intent extra, checks it locally and through a fraud-validation call, and hands the gathered
 * data to WithdrawConfirmActivity. initContentView runs initData, initView and initEvent in that
 * order; initEvent then requests the cash balance, the bank list and the user's saved card
 * history, and the balance response in turn requests the withdrawal rule. Every response returns
 * through onTaskPost, which dispatches on the request's MyElongAPI value to a process method that
 * fills fields such as available, allAmout and the rule amounts, plus withdrawBundle, the object
 * passed to the confirm screen. One WithdrawPopWindow and one popupData list serve the bank,
 * province and city pickers, and currentClickType tells the shared selection callback which picker
 * is open.
 */
package com.velralio.myelong.activity.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.request.GetCashAmountUsageDetailReq;
import com.velralio.myelong.entity.request.GetProvinceCityOfBankCardReq;
import com.velralio.myelong.entity.request.GetWithdrawBankListReq;
import com.velralio.myelong.entity.request.GetWithdrawRuleReq;
import com.velralio.myelong.entity.request.ValidateFraudReq;
import com.velralio.myelong.entity.request.WithdrawBankCardHistoryReq;
import com.velralio.myelong.entity.response.BankCardHistory;
import com.velralio.myelong.entity.response.GetCashAmountByBizTypeResponse;
import com.velralio.myelong.entity.response.GetCashAmountUsageDetailResp;
import com.velralio.myelong.entity.response.GetProvinceCityOfBankCardResp;
import com.velralio.myelong.entity.response.GetWithdrawBankListResp;
import com.velralio.myelong.entity.response.GetWithdrawRuleResp;
import com.velralio.myelong.entity.response.ProvinceAndCity;
import com.velralio.myelong.entity.response.ValidateFraudResp;
import com.velralio.myelong.entity.response.WithdrawBank;
import com.velralio.myelong.entity.response.WithdrawBankCardHistoryResp;
import com.velralio.myelong.enumerations.ValiType;
import com.velralio.myelong.enumerations.WithdrawClickType;
import com.velralio.myelong.ui.AuthIDCardTextWatcher;
import com.velralio.myelong.ui.withdraw.WithdrawAmountTextWatcher;
import com.velralio.myelong.ui.withdraw.WithdrawBankListPopWindow;
import com.velralio.myelong.ui.withdraw.WithdrawBankView;
import com.velralio.myelong.ui.withdraw.WithdrawBundle;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.ui.withdraw.WithdrawPopWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.IDCardValidator;
import com.velralio.myelong.utils.MyElongUserUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.ValidatorUtils;
import com.velralio.payment.utils.PaymentUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写提现信息
 */
public class WithdrawFillInActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Log tag used by the catch blocks and by the JSON parse failure in onTaskPost.
     */
    private final String TAG = "WithdrawFillInActivity";
    //可用的余额
    private WithdrawBankView availableBalance;
    //提现金额
    private WithdrawBankView withdrawBalance;
    //银行卡号
    private WithdrawBankView bankCard;
    //发卡行
    private WithdrawBankView selectBank;
    //开卡省
    private WithdrawBankView cardProvincial;
    //开卡市
    private WithdrawBankView cardCity;
    //持卡人姓名
    private WithdrawBankView holderName;
    //持卡人手机号
    private WithdrawBankView phoneNum;
    //身份证号（保存常用提现信息时）
    private WithdrawBankView idNumForSaveCustomHistory;
    //支付宝账号
    private WithdrawBankView alipayAccount;
    /**
     * Vertical container that fillBankInfo fills with WithdrawBankView rows; which rows are added
     * depends on withdrawType.
     */
    private LinearLayout withdrawContaienr;
    private TextView withdrawNext;
    private WithdrawErrorDialog withdrawErrorDialog;
    //是否保存常用银行信息
    private FrameLayout saveBankAgreement;
    private ImageView saveBankAgreementIcon;
    private TextView saveBankAgreementClick;
    /**
     * Shared picker for bank, province and city; it is created in initEvent after the click
     * listeners that show it, which is why those listeners check it for null.
     */
    private WithdrawPopWindow withdrawPopWindow;
    private View saveBankAgreementRegon;
    /**
     * Items shown by withdrawPopWindow. Bank, province and city data all overwrite this one list,
     * so each picker rebuilds it before it is shown.
     */
    private List<WithdrawPopWindow.PopEntity> popupData;
    /**
     * Set just before a picker is opened or its data requested; both processProvinceAndCity and
     * the selection callback switch on it to decide which row the result belongs to.
     */
    private WithdrawClickType currentClickType;
    private TextView withdrawFeeDesc;

    /**
     * Bank list from the withdrawBankList response, in the same order as the bank picker items, so
     * a picker position indexes straight into it.
     */
    private List<WithdrawBank> respBankList;
    /**
     * Province or city entries from the last getProvinceCityOfBankCard response; a province pick
     * reads its code from here by picker position.
     */
    private List<ProvinceAndCity> provinceAndCityList;
    /**
     * Set from the balance response; withdrawLocalCheck rejects every amount while it is still
     * null.
     */
    private BigDecimal available;//可用余额
    private boolean identityCard;//身份证
    /**
     * realFee is the fee used for the current amount, realFeeBackup keeps the fee from the rule
     * response so it can be restored when an amount falls below ruleToAmount, and allAmout is the
     * upper bound checked in withdrawLocalCheck.
     */
    private BigDecimal realFee, allAmout, realFeeBackup;
    /**
     * Minimum amount from the rule response; withdrawLocalCheck refuses to go on while it is null,
     * so submission waits for the rule request to finish.
     */
    private BigDecimal ruleFromAmount;
    /**
     * Amount at or above which the fee drops to zero when not compensated; only set in the
     * non-fee-free branch of processWithdrawRuleResp.
     */
    private BigDecimal ruleToAmount;
    private String certificatName;//提现姓名
    /**
     * Code of the picked province, sent as the parent code when the city list is requested.
     */
    private String selectedProvinceCode;
    /**
     * Accumulates every validated value and is passed whole as the bundle_key_withdraw extra to
     * WithdrawConfirmActivity.
     */
    private WithdrawBundle withdrawBundle;
    /**
     * The bank currently chosen, from the bank picker, a saved card, or the empty placeholder
     * built for a new card.
     */
    private WithdrawBank seleWithdrawBank;
    /**
     * Built only when the history response holds at least one saved card; stays null otherwise,
     * and the change-card click then does nothing.
     */
    private WithdrawBankListPopWindow bankListPopWindow;
    private int cashType;//返现/提现 (1:返现   2:提现)
    private int withdrawType;//银行卡/支付宝(19:银行卡   9:支付宝)
    /**
     * True after the user picks "use new card" in the history popup, false after picking a saved
     * card; passed back to the popup when it reopens.
     */
    private boolean useNewCardSelected;
    //是否是黑名单
    private boolean isNotBlacklist, isCompensate;
    private AuthIDCardTextWatcher authIDCardTextWatcher;

    @Override
    protected void initContentView() {
        // The layout must be set first because initView looks up its views by id.
        setContentView(R.layout.activity_withdraw_fillin);
        // initData must run before initView, since fillBankInfo and the header both depend on
        // withdrawType read from the intent; initEvent needs the views created by initView.
        initData();
        initView();
        initEvent();
    }

    /**
     * Wires all listeners, creates the shared picker, pre-fills the holder name and starts the
     * three startup requests.
     */
    private void initEvent() {
        withdrawFeeDesc.setText(MyElongUserUtil.withdrawFeeDesc(User.getInstance()));
        // Submit runs the local checks, copies the account-level values into withdrawBundle, then
        // starts a fraud check; only the fraud response can open the confirm screen.
        withdrawNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean localCheckStatus = withdrawLocalCheck();
                if (localCheckStatus) {
                    // 1 when the save-card toggle is selected, 0 otherwise.
                    withdrawBundle.isSaveCustomerInfo = saveBankAgreementIcon.isSelected() ? 1 : 0;
                    withdrawBundle.certificateType = 0;
                    // The account type code is chosen only by whether this is an Alipay
                    // withdrawal.
                    withdrawBundle.accountType = alipayType() ? "8301" : "8304";
                    // Read even when the ID row is hidden, in which case it is whatever the field
                    // holds.
                    withdrawBundle.certificateNo = idNumForSaveCustomHistory.getRightInputClearValueNoSpace();
                    // bankId of -1 marks a newly typed card (useNewCardLogic sets it), so the card
                    // number itself is validated; a saved card is validated by the user's card
                    // number and its history id joined with "&".
                    if (withdrawBundle.bankId == -1) {
                        withdrawApiCheck(withdrawBundle.getBankCardNoWithSpace());
                    } else {
                        String historyMsg = User.getInstance().getCardNo() + "&" + withdrawBundle.bankId;
                        getValidateFraudReq(ValiType.BANK_CARD_HISTORY.getValue(), historyMsg);
                    }
                }
            }
        });
        // Applied to the amount field after its rows exist; the WithdrawBankView call itself is
        // not shown here.
        withdrawBalance.keep2PlaceWithInputClear();

        // Bank picker: popupData is rebuilt from respBankList first because a province or city
        // response may have replaced its items since the last bank pick.
        selectBank.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请选择发卡行
                currentClickType = WithdrawClickType.BANCK_CLICK;
                if (withdrawPopWindow != null) {
                    creatPopBankData();
                    withdrawPopWindow.setMyPopData(popupData);
                    withdrawPopWindow.setCurrentItemSeleced(selectBank.getRightTextViewValue());
                    withdrawPopWindow.setPopTitle("请选择发卡行");
                    withdrawPopWindow.showAtLocation(WithdrawFillInActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        // The province list is fetched on every tap with parent code "1", and the picker is shown
        // only once processProvinceAndCity receives the list.
        cardProvincial.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请选择开卡省
                currentClickType = WithdrawClickType.PROVICE_CLICK;
                if (withdrawPopWindow != null) {
                    getProvinceAndCity("1");
                }
            }
        });
        // A city list needs the province code, so a city tap before any province is picked only
        // shows an error dialog.
        cardCity.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请选择开卡市
                if (TextUtils.isEmpty(cardProvincial.getRightTextViewValue())) {
                    withdrawErrorDialog.setError("请先选择开卡省");
                    withdrawErrorDialog.show();
                } else {
                    currentClickType = WithdrawClickType.CITY_CLICK;
                    if (withdrawPopWindow != null) {
                        // Same path as the province tap; processProvinceAndCity opens the picker
                        // with the CITY_CLICK title.
                        getProvinceAndCity(selectedProvinceCode);
                    }
                }
            }
        });

        // The change-card link is shown only once a saved card exists
        // (processWithdrawBankCardListResp toggles its visibility).
        TextView changeCard = bankCard.getChangeCard();
        if (changeCard != null) {
            changeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bankListPopWindow != null) {
                        // Restores the "use new card" selection in the popup when that option was
                        // the last one chosen.
                        if (useNewCardSelected) {
                            bankListPopWindow.setUseNewCardSelecte(true);
                        }
                        bankListPopWindow.showAtLocation(WithdrawFillInActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }

            });
        }
        // Single selection callback for all three pickers; the position refers to popupData, which
        // mirrors respBankList or provinceAndCityList depending on the picker.
        withdrawPopWindow = new WithdrawPopWindow(this, popupData, new WithdrawPopWindow.OnPopSelecedListener() {
            @Override
            public void currentSelecedItem(WithdrawPopWindow.PopEntity seleced, int position) {
                switch (currentClickType) {
                    case BANCK_CLICK:
                        selectBank.setRightTitleDesc(seleced.getItemDesc());
                        try {
                            // A failure here, such as respBankList being null, is only logged; the
                            // bank name text is already set on the row.
                            seleWithdrawBank = respBankList.get(position);
                            withdrawBundle.setWithdrawBank(seleWithdrawBank);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        break;
                    case PROVICE_CLICK:
                        // The code is taken only when the list is non-empty, so an empty list
                        // leaves the previous province code in place while the text still changes.
                        if (provinceAndCityList != null && provinceAndCityList.size() > 0) {
                            selectedProvinceCode = provinceAndCityList.get(position).code;
                        }
                        cardProvincial.setRightTitleDesc(seleced.getItemDesc());
                        // A new province makes any previously picked city invalid, so the city row
                        // is cleared and must be picked again.
                        cardCity.setRightTitleDesc("");
                        break;
                    case CITY_CLICK:
                        cardCity.setRightTitleDesc(seleced.getItemDesc());
                        break;
                }
            }
        });
        // Lets a touch outside the picker dismiss it.
        withdrawPopWindow.setOutsideTouchable(true);
        withdrawPopWindow.setPopTitleNoCloseIcon();
        saveBankAgreementClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupCommonCardDesc(WithdrawFillInActivity.this);
            }
        });
        // The save toggle always starts unchecked, matching the hidden ID row set up in
        // fillBankInfo.
        saveBankAgreementIcon.setSelected(false);
        saveBankAgreementIcon.setImageResource(R.drawable.icon_save_un_checked);
        // The whole region toggles the icon's selected state; the ID row is shown only while
        // selected, which is also the only case in which withdrawLocalCheck validates the ID
        // number.
        saveBankAgreementRegon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = saveBankAgreementIcon.isSelected();
                saveBankAgreementIcon.setSelected(!selected);
                if (saveBankAgreementIcon.isSelected()) {
                    saveBankAgreementIcon.setImageResource(R.drawable.icon_save_checked);
                    idNumForSaveCustomHistory.setVisibility(View.VISIBLE);
                    // Hides the phone row's bottom line while the ID row sits below it, and
                    // restores it when the ID row is hidden.
                    phoneNum.setBottomLineHide(true);
                } else {
                    saveBankAgreementIcon.setImageResource(R.drawable.icon_save_un_checked);
                    idNumForSaveCustomHistory.setVisibility(View.GONE);
                    phoneNum.setBottomLineHide(false);
                }
            }
        });

        // A certified name, when passed in, fills the holder row and locks it so the holder cannot
        // be changed.
        if (!TextUtils.isEmpty(certificatName)) {
            holderName.setInputClearText(certificatName);
            holderName.setInputClearEnabled(false);
            ((WithdrawClearEditText) holderName.getInputClearView()).setClearIconVisible(false);
        }
        // The balance request starts the chain that also fetches the withdrawal rule; the bank
        // list and card history requests run independently.
        getcashAmountByBizType();
        getWithdrawBankList();
        getWithdrawBankHistory();
    }

    /**
     * Requests the user's saved withdrawal cards; the response is handled in
     * processWithdrawBankCardListResp.
     */
    private void getWithdrawBankHistory() {
        if (User.getInstance().isLogin()) {
            WithdrawBankCardHistoryReq bankCardHistoryReq = new WithdrawBankCardHistoryReq();
            // Marked authenticated whenever a certified name came with the intent.
            bankCardHistoryReq.authenticated = !TextUtils.isEmpty(certificatName);//是否实名认证（true/false）
            bankCardHistoryReq.cardNo = User.getInstance().getCardNo();
            bankCardHistoryReq.name = certificatName;
            requestHttp(bankCardHistoryReq, MyElongAPI.withdrawBankCardHistory, StringResponse.class, true);
        }
    }

    /**
     * Validates the form top to bottom, stopping at the first problem with an error dialog, and
     * writes each accepted value into withdrawBundle on the way; returns true only when every
     * check for the current withdrawal type passes.
     */
    private boolean withdrawLocalCheck() {
        boolean check = false;
        // The raw text is used here; the card checks further down use values with spaces removed.
        String withdrawValue = withdrawBalance.getRightInputClearValue();
        // The pattern below accepts an integer part of 0 or 1 to 10 digits without a leading zero,
        // optionally followed by a bare dot or by a dot and one or two decimals, e.g. "12.5" and
        // "12." pass while "012" and "1.234" fail.
        if (TextUtils.isEmpty(withdrawValue)) {
            withdrawErrorDialog.setError("请输入提现金额");
            withdrawErrorDialog.show();
        } else if (!ValidatorUtils.validate("^([1-9]\\d{0,9}|0)([.]?|(\\.\\d{1,2})?)$", withdrawValue)) {
            withdrawErrorDialog.setError("请输入正确的金额");
            withdrawErrorDialog.show();
        } else {
            // The constructor is still guarded, and a parse failure returns false with the same
            // message as a pattern mismatch.
            BigDecimal bigDecimal = null;
            try {
                bigDecimal = new BigDecimal(withdrawValue);
            } catch (Exception e) {
                withdrawErrorDialog.setError("请输入正确的金额");
                withdrawErrorDialog.show();
                return check;
            }
            // Amounts must be strictly above 1, so "1.00" is rejected; an amount above available,
            // or any amount while available is still null, is reported as over the limit.
            if (bigDecimal.doubleValue() <= 1) {
                withdrawErrorDialog.setError("起提金额需大于1元");
                withdrawErrorDialog.show();
            } else if (available == null || bigDecimal.doubleValue() > available.doubleValue()) {
                withdrawErrorDialog.setError("提现金额超限");
                withdrawErrorDialog.show();
            } else {
                try {
                    // Both values come from responses, so submission before they arrive stops here
                    // with a retry message.
                    if (ruleFromAmount == null || allAmout == null) {
                        withdrawErrorDialog.setError("提现信息获取失败,请稍后重试");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    // An amount below ruleFromAmount or above allAmout is rejected. The
                    // minimum-amount text is chosen for every amount under ruleFromAmount, and the
                    // balance text for amounts above allAmout.
                    if (bigDecimal.compareTo(ruleFromAmount) < 0 || bigDecimal.compareTo(allAmout) > 0) {
                        String errorMsg = "";
                        if (bigDecimal.compareTo(ruleFromAmount) < 0) {
                            errorMsg = "起提金额为" + MyElongUserUtil.keep2Place(ruleFromAmount) + "元,提现金额不足,请重新输入金额!";
                        } else if (bigDecimal.compareTo(allAmout) > 0) {
                            errorMsg = "账户余额不足,请重新输入提现金额!";
                        }
                        withdrawErrorDialog.setError(errorMsg);
                        withdrawErrorDialog.show();
                        return check;
                    } else {
                        // The fee is picked only after the amount is within range: zero when
                        // compensated, zero when the amount reaches ruleToAmount, else the rule's
                        // fee, e.g. ruleToAmount 100 gives a zero fee for 150 and realFeeBackup
                        // for 50.
                        withdrawBundle.setWithdrawAmout(bigDecimal);
                        if (isCompensate) {
                            realFee = new BigDecimal(0);
                        } else {
                            if (bigDecimal.compareTo(ruleToAmount) >= 0) {
                                realFee = new BigDecimal(0);
                            } else {
                                realFee = realFeeBackup;
                            }
                        }
                        withdrawBundle.setRuleRealFee(realFee);
                    }
                } catch (Exception e) {
                    // Any exception in the range and fee block is logged and validation goes on to
                    // the account fields.
                    Log.e(TAG, e.toString());
                }

                // Card numbers must have 16 to 20 digits once spaces are removed; empty, short and
                // long input all get the same message.
                if (!alipayType()) {//银行卡提现
                    if (bankCard.getRightInputClearValueNoSpace().length() < 16 || bankCard.getRightInputClearValueNoSpace().length() > 20) {
                        String errorMsg = "";
                        if (TextUtils.isEmpty(bankCard.getRightInputClearValueNoSpace())) {
                            errorMsg = "请输入16-20位储蓄银行卡号";
                        } else if (bankCard.getRightInputClearValueNoSpace().length() > 0 && bankCard.getRightInputClearValueNoSpace().length() < 16) {
                            errorMsg = "请输入16-20位储蓄银行卡号";
                        } else if (bankCard.getRightInputClearValueNoSpace().length() > 20) {
                            errorMsg = "请输入16-20位储蓄银行卡号";
                        }
                        withdrawErrorDialog.setError(errorMsg);
                        withdrawErrorDialog.show();
                        return check;
                    }
                    // The bundle keeps the card number as displayed, spaces included.
                    withdrawBundle.setBankCardNoWithSpace(bankCard.getRightInputClearValue());
                }

                // Bank, province and city are required for bank-card withdrawals and are checked
                // in that order.
                if (!alipayType()) {
                    if (TextUtils.isEmpty(selectBank.getRightTextViewValue())) {
                        withdrawErrorDialog.setError("请选择发卡银行");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    // Re-stores whatever bank is current, including the placeholder from
                    // useNewCardLogic.
                    withdrawBundle.setWithdrawBank(seleWithdrawBank);
                    if (TextUtils.isEmpty(cardProvincial.getRightTextViewValue())) {
                        withdrawErrorDialog.setError("请选择开卡省");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    withdrawBundle.setProvinceName(cardProvincial.getRightTextViewValue());
                    if (TextUtils.isEmpty(cardCity.getRightTextViewValue())) {
                        withdrawErrorDialog.setError("请选择开卡市");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    withdrawBundle.setCityName(cardCity.getRightTextViewValue());
                }

                // For Alipay the account text is stored in the same bundle field used for a card
                // number.
                if (alipayType()) {//支付宝
                    if (TextUtils.isEmpty(alipayAccount.getRightInputClearValue())) {
                        withdrawErrorDialog.setError("支付宝账号不能为空");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    withdrawBundle.setBankCardNoWithSpace(alipayAccount.getRightInputClearValue());
                }
                // A name is required for both types; only the wording of the error differs.
                if (!TextUtils.isEmpty(holderName.getRightInputClearValue())) {
                    withdrawBundle.setHolderName(holderName.getRightInputClearValue());
                } else {
                    if (alipayType()) {
                        withdrawErrorDialog.setError("请正确填写姓名");
                    } else {
                        withdrawErrorDialog.setError("请填写持卡人姓名");
                    }
                    withdrawErrorDialog.show();
                    return check;
                }

                // The phone field is capped at 11 characters in fillBankInfo, so together with
                // this check the accepted length is 8 to 11.
                if (!alipayType()) {
                    if (TextUtils.isEmpty(phoneNum.getRightInputClearValue())) {
                        withdrawErrorDialog.setError("请填写持卡人手机号");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    if (phoneNum.getRightInputClearValue().length() < 8) {
                        withdrawErrorDialog.setError("请输入8-11位手机号");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    withdrawBundle.phoneNum = phoneNum.getRightInputClearValue();
                }

                // The ID number is only checked when the save toggle has made its row visible.
                if (!alipayType() && idNumForSaveCustomHistory.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(idNumForSaveCustomHistory.getRightInputClearValue())) {
                        withdrawErrorDialog.setError("请输入身份证号码");
                        withdrawErrorDialog.show();
                        return check;
                    }
                    // Full validation is left to IDCardValidator after the empty check.
                    if (!new IDCardValidator().isValidatedAllIdcard(idNumForSaveCustomHistory.getRightInputClearValue())) {
                        withdrawErrorDialog.setError("身份证号码不合法");
                        withdrawErrorDialog.show();
                        return check;
                    }
                }
                // Reached only after every check for the current type has passed.
                check = true;
            }
        }
        return check;
    }

    /**
     * Validates a newly entered card by its number as displayed, spaces included.
     */
    private void withdrawApiCheck(String validateValue) {
        getValidateFraudReq(ValiType.BANK_CARD.getValue(), validateValue);
    }

    /**
     * The response fills respBankList and the bank picker items.
     */
    private void getWithdrawBankList() {
        if (User.getInstance().isLogin()) {
            GetWithdrawBankListReq withdrawBankListReq = new GetWithdrawBankListReq();
            withdrawBankListReq.version = 1;
            requestHttp(withdrawBankListReq, MyElongAPI.withdrawBankList, StringResponse.class, true);
        }
    }

    /**
     * Its response is handled in processCashAmountResp, which also sets allAmout and requests the
     * rule.
     */
    private void getCashamountusagedetail() {
        if (User.getInstance().isLogin()) {
            GetCashAmountUsageDetailReq cashAmountUsageDetailReq = new GetCashAmountUsageDetailReq();
            cashAmountUsageDetailReq.setAccessToken(User.getInstance().getSessionToken());
            cashAmountUsageDetailReq.setCardNo(User.getInstance().getCardNo());
            cashAmountUsageDetailReq.setMemberCardNo(User.getInstance().getCardNo());
            requestHttp(cashAmountUsageDetailReq, MyElongAPI.cashamountusagedetail, StringResponse.class, false);
        }
    }

    /**
     * Fetches the balance with biz type 0; processCashAmountByBizType reads the amount that
     * matches cashType.
     */
    private void getcashAmountByBizType() {
        if (User.getInstance().isLogin()) {
            CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
            cashAmountByBizTypeReq.CardNo = User.getInstance().getCardNo();
            cashAmountByBizTypeReq.BizType = 0;
            requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType, StringResponse.class);
        }
    }

    //提现规则信息
    private void getWithDrawRuleReq(BigDecimal backcashmoney) {
        // The rule is requested with the full available amount, and with cashType so the server
        // can tell cashback from cash withdrawal.
        GetWithdrawRuleReq request = new GetWithdrawRuleReq();
        if (User.getInstance().isLogin()) {
            request.cardNo = "" + User.getInstance().getCardNo();
            // The member level is narrowed to a byte, so only its low 8 bits are sent.
            request.memberLevel = (byte) User.getInstance().getNewMemelevel();
            request.amount = backcashmoney;
            request.cashType = cashType;
            requestHttp(request, MyElongAPI.getWithdrawRule, StringResponse.class, true);
        }
    }

    /**
     * Sets the header from withdrawType, finds the fixed views, then builds the form rows.
     */
    private void initView() {
        // With a withdrawType that matches neither constant no header is set here.
        if (MyElongConstants.WITHDRAW_TYPE_ALIPAY == withdrawType) {
            setHeader(R.string.title_alipay_withdraw);
        } else if (MyElongConstants.WITHDRAW_TYPE_UNIONPAY == withdrawType) {
            setHeader(R.string.title_bank_withdraw);
        }
        // One error dialog is reused by every validation and response error on this screen.
        withdrawErrorDialog = new WithdrawErrorDialog(this);
        withdrawFeeDesc = (TextView) findViewById(R.id.tv_withdraw_fee_desc);
        withdrawContaienr = (LinearLayout) findViewById(R.id.ll_container);
        withdrawNext = (TextView) findViewById(R.id.tv_withdraw_next);
        saveBankAgreement = (FrameLayout) findViewById(R.id.include_save_bank_agreement_parent);
        saveBankAgreementIcon = (ImageView) findViewById(R.id.iv_save_bank_agreement);
        saveBankAgreementClick = (TextView) findViewById(R.id.tv_save_bank_agreement_click);
        saveBankAgreementRegon = findViewById(R.id.view_save_bank_agreement);
        // Must run after the container and save-agreement views are found, since it adds rows to
        // the one and toggles the other.
        fillBankInfo();
    }

    /**
     * Creates all rows for both types, but adds only the ones matching withdrawType; rows never
     * added still exist, so code that reads them, such as the phone or ID fields, finds them
     * empty.
     */
    private void fillBankInfo() {
        // Read-only balance row; its right-hand text is filled when the balance response arrives.
        availableBalance = new WithdrawBankView(this);
        availableBalance.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
        availableBalance.setLeftTitleDesc("当前用户可用余额");
        availableBalance.setRightTitleVisible(true);
        availableBalance.setRightTitleNoDrawable();
        availableBalance.setRightTitleTextColor(R.color.color_888888);
        withdrawContaienr.addView(availableBalance);
        // Amount input, pre-filled with the full available balance once that balance is known.
        withdrawBalance = new WithdrawBankView(this);
        withdrawBalance.setViewType(WithdrawBankView.ViewType.INPUT_TYPE);
        withdrawBalance.setInputClearGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        withdrawBalance.setLeftTitleDesc("本次提取金额");
        withdrawBalance.setInputClearTextWatcher(new WithdrawAmountTextWatcher(withdrawBalance.getInputClearView(), 2));
        withdrawBalance.setInputClearHintText("请输入提取金额");
        withdrawBalance.setInputClearNumType();
        withdrawBalance.setBottomLineHide(false);
        withdrawContaienr.addView(withdrawBalance);

        // Card row; its change-card link stays hidden until a saved card exists.
        bankCard = new WithdrawBankView(this);
        bankCard.setViewType(WithdrawBankView.ViewType.BANK_TYPE_WITH_NO_PRE);
        bankCard.setLeftTitleDesc("银行卡号");
        bankCard.setInputClearHintText("请输入银行卡号");
        bankCard.setInputClearNumType();
        bankCard.showInputClearWithBankTextNoPre();
        bankCard.setBankViewMarginTop(10);
        bankCard.changeCardVisible(false);

        // Text rows whose values are chosen from the shared picker rather than typed.
        selectBank = new WithdrawBankView(this);
        selectBank.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
        selectBank.setLeftTitleDesc("发卡行");
        selectBank.setRightTitleHideDesc("请选择发卡银行名称");
        cardProvincial = new WithdrawBankView(this);
        cardProvincial.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
        cardProvincial.setLeftTitleDesc("开卡省");
        cardProvincial.setRightTitleHideDesc("请选择开卡省");
        cardCity = new WithdrawBankView(this);
        cardCity.setViewType(WithdrawBankView.ViewType.TEXT_TYPE);
        cardCity.setLeftTitleDesc("开卡市");
        cardCity.setRightTitleHideDesc("请选择开卡市");
        holderName = new WithdrawBankView(this);
        holderName.setViewType(WithdrawBankView.ViewType.INPUT_TYPE);
        holderName.setInputClearGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        holderName.setLeftTitleDesc("持卡人姓名");
        holderName.setInputClearHintText("请输入持卡人姓名");

        phoneNum = new WithdrawBankView(this);
        phoneNum.setViewType(WithdrawBankView.ViewType.INPUT_TYPE);
        phoneNum.setInputClearGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        phoneNum.setLeftTitleDesc("持卡人手机号");
        phoneNum.setInputClearHintText("请输入银行预留手机号");
        // Caps the phone number at 11 characters; withdrawLocalCheck enforces the minimum of 8.
        phoneNum.setInputClearMaxLength(11);
        phoneNum.setInputClearNumType();
        phoneNum.setBottomLineHide(false);

        // ID row, hidden until the save toggle is turned on.
        idNumForSaveCustomHistory = new WithdrawBankView(this);
        idNumForSaveCustomHistory.setViewType(WithdrawBankView.ViewType.INPUT_TYPE);
        idNumForSaveCustomHistory.setInputClearGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        idNumForSaveCustomHistory.setLeftTitleDesc("身份证号");
        idNumForSaveCustomHistory.setInputClearHintText("请输入您的身份证号");
        // Eighteen characters is the length of a full ID number.
        idNumForSaveCustomHistory.setInputClearMaxLength(18);
        idNumForSaveCustomHistory.setBottomLineHide(false);

        // Alipay account row, added only for Alipay withdrawals.
        alipayAccount = new WithdrawBankView(this);
        alipayAccount.setViewType(WithdrawBankView.ViewType.INPUT_TYPE);
        alipayAccount.setInputClearGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        alipayAccount.setLeftTitleDesc("支付宝账号");
        alipayAccount.setInputClearHintText("请输入支付宝账号");

        // Hidden by default; only the bank-card branch shows the save-card agreement.
        saveBankAgreement.setVisibility(View.GONE);
        idNumForSaveCustomHistory.setVisibility(View.GONE);
        // Alipay uses just the account and a name relabelled for a real name; bank-card
        // withdrawals add card, bank, province, city, holder, phone and the hidden ID row.
        if (MyElongConstants.WITHDRAW_TYPE_ALIPAY == withdrawType) {
            alipayAccount.setBankViewMarginTop(12);
            alipayAccount.setBottomLineVisible(true);
            holderName.setLeftTitleDesc("姓名");
            holderName.setInputClearHintText("请输入真实姓名");
            holderName.setInputClearEnabled(true);
            holderName.setBottomLineVisible(false);
            holderName.setBankViewMarginBottom(20);
            withdrawContaienr.addView(alipayAccount);
            withdrawContaienr.addView(holderName);
            saveBankAgreement.setVisibility(View.GONE);
        } else if (MyElongConstants.WITHDRAW_TYPE_UNIONPAY == withdrawType) {
            withdrawContaienr.addView(bankCard);
            withdrawContaienr.addView(selectBank);
            withdrawContaienr.addView(cardProvincial);
            withdrawContaienr.addView(cardCity);
            withdrawContaienr.addView(holderName);
            withdrawContaienr.addView(phoneNum);
            withdrawContaienr.addView(idNumForSaveCustomHistory);
            saveBankAgreement.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the intent extras and presets the bundle; must run before any views are built.
     */
    private void initData() {
        provinceAndCityList = new ArrayList<>();
        popupData = new ArrayList<>();
        withdrawBundle = new WithdrawBundle();
        // Defaults to 1, which selects the cashback amount in processCashAmountByBizType.
        cashType = getIntent().getIntExtra("cashType", 1);
        certificatName = getIntent().getStringExtra("bundle_key_4_certificat_name");
        // A missing extra falls back to Alipay.
        withdrawType = getIntent().getIntExtra("bundle_key_4_withdraw_type", MyElongConstants.WITHDRAW_TYPE_ALIPAY);
        withdrawBundle.setCashType(cashType);
        // The business type code is chosen only by whether this is an Alipay withdrawal.
        withdrawBundle.alipayType = alipayType();
        withdrawBundle.businessType = alipayType() ? "1051" : "1012";
    }

    /**
     * Single callback for every request made here; each one asks for a StringResponse, which is
     * why the cast below holds.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The base class handles the response first.
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result;
            try {
                // The body is parsed as a JSON object; a JSON parse error is logged and the
                // response ignored.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }
            // Only responses accepted by checkNetworkResponse reach the dispatch below.
            if (checkNetworkResponse(result)) {
                // The MyElongAPI value each request was sent with selects its handler.
                MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
                switch (husky) {
                    case cashamountusagedetail:
                        processCashAmountResp(result);
                        break;
                    case cashAmountByBizType:
                        processCashAmountByBizType(result);
                        break;
                    case getWithdrawRule:
                        processWithdrawRuleResp(result);
                        break;
                    case withdrawBankList:
                        processWithdrawBankListResp(result);
                        break;
                    case validateFraud:
                        processWithValidateFraudRes(result);
                        break;
                    case getProvinceCityOfBankCard:
                        processProvinceAndCity(result);
                        break;
                    case withdrawBankCardHistory:
                        processWithdrawBankCardListResp(result);
                        break;
                }
            }
        }
    }

    /**
     * Fills the form from the user's saved cards: with at least one, the first card is pre-filled,
     * the card field is locked and the card popup is built; otherwise only the change link is
     * hidden and the name may be pre-filled.
     */
    private void processWithdrawBankCardListResp(JSONObject result) {
        if (result != null) {
            // Re-parsed from its string form into the typed response class.
            WithdrawBankCardHistoryResp withdrawBankCardHistoryResp = JSON.parseObject(result.toString(), WithdrawBankCardHistoryResp.class);
            if (withdrawBankCardHistoryResp != null && !withdrawBankCardHistoryResp.IsError) {
                List<BankCardHistory> bankCardHistories = withdrawBankCardHistoryResp.bankCardHistories;
                if (bankCardHistories != null && bankCardHistories.size() > 0) {
                    // The change-card link only makes sense when there is a saved card to switch
                    // to.
                    bankCard.changeCardVisible(true);
                    bankCardHistoryLogic(bankCardHistories.get(0));
                    // Set again after bankCardHistoryLogic, which also assigns it, so the bundle
                    // points at the first saved card.
                    withdrawBundle.bankId = bankCardHistories.get(0).id;
                    selectBank.setRightTitleDesc(bankCardHistories.get(0).cardIssuer);
                    phoneNum.setInputClearText(bankCardHistories.get(0).phoneNo);
                    // With a certified name the holder row shows it, locked for bank-card
                    // withdrawals and editable otherwise; without one, a bank-card form takes the
                    // saved holder name.
                    if (alipayType()) {//支付宝提现
                        if (!TextUtils.isEmpty(certificatName)) {
                            holderName.setInputClearText(certificatName);
                            if (MyElongConstants.WITHDRAW_TYPE_UNIONPAY == withdrawType) {//银行卡提现
                                holderName.setInputClearEnabled(false);
                            } else {//支付宝提现
                                holderName.setInputClearEnabled(true);
                            }
                        }
                    } else if (!TextUtils.isEmpty(certificatName)) {
                        holderName.setInputClearText(certificatName);
                        if (MyElongConstants.WITHDRAW_TYPE_UNIONPAY == withdrawType) {//银行卡提现
                            holderName.setInputClearEnabled(false);
                        } else {//支付宝提现
                            holderName.setInputClearEnabled(true);
                        }
                    } else {
                        holderName.setInputClearText(bankCardHistories.get(0).holderName);
                    }
                    // A saved card's number cannot be edited; picking "use new card" unlocks it.
                    bankCard.setInputClearEnabled(false);
                    ((WithdrawClearEditText) bankCard.getInputClearView()).setClearIconVisible(false);
                    ((WithdrawClearEditText) holderName.getInputClearView()).setClearIconVisible(false);
                    // Builds a fresh bank entry from the saved card's category id and issuer
                    // instead of looking it up in respBankList.
                    try {
                        WithdrawBank temp = new WithdrawBank();
                        temp.setBankId(String.valueOf(bankCardHistories.get(0).cardCategoryId));
                        temp.setBankName(bankCardHistories.get(0).cardIssuer);
                        seleWithdrawBank = temp;
                        withdrawBundle.setWithdrawBank(seleWithdrawBank);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    // Picking a saved card re-runs the same fill-in and re-locks the card field;
                    // picking a new card unlocks it and clears the form.
                    bankListPopWindow = new WithdrawBankListPopWindow(this, bankCardHistories, useNewCardSelected, new WithdrawBankListPopWindow.OnBankHistorySelectListener() {
                        @Override
                        public void bankCardClick(int position, BankCardHistory bankCardHistory) {
                            useNewCardSelected = false;
                            bankCardHistoryLogic(bankCardHistory);
                            bankCard.setInputClearEnabled(false);
                            ((WithdrawClearEditText) bankCard.getInputClearView()).setClearIconVisible(false);
                        }

                        @Override
                        public void useNewCardClick() {
                            //使用新卡，所有信息置空
                            bankCard.setInputClearEnabled(true);
                            ((WithdrawClearEditText) bankCard.getInputClearView()).setClearIconVisible(true);
                            useNewCardSelected = true;
                            useNewCardLogic();
                        }
                    });
                    // Lets a touch outside the popup dismiss it.
                    bankListPopWindow.setOutsideTouchable(true);
                    bankListPopWindow.setPopTitleNoCloseIcon();
                    bankListPopWindow.setPopTitle("请选择提现银行卡");

                } else {
                    // Without saved cards there is nothing to switch to, so the link stays hidden.
                    bankCard.changeCardVisible(false);
                    if (alipayType() && !TextUtils.isEmpty(certificatName)) {
                        holderName.setInputClearText(certificatName);
                        if (MyElongConstants.WITHDRAW_TYPE_UNIONPAY == withdrawType) {//银行卡提现
                            holderName.setInputClearEnabled(false);
                        } else {//支付宝提现
                            holderName.setInputClearEnabled(true);
                        }
                    }
                }
            }
        }
    }

    //使用新卡
    private void useNewCardLogic() {
        // bankId -1 routes the next submission to the card-number fraud check.
        withdrawBundle.bankId = -1;
        // Clears every card-specific value so nothing from the previously shown saved card is
        // submitted.
        bankCard.setInputClearText("");
        selectBank.setRightTitleDesc("");
        phoneNum.setInputClearText("");
        // A certified name is kept and stays locked even for a new card.
        if (!TextUtils.isEmpty(certificatName)) {
            holderName.setInputClearText(certificatName);
            holderName.setInputClearEnabled(false);
            ((WithdrawClearEditText) holderName.getInputClearView()).setClearIconVisible(false);
        } else {
            holderName.setInputClearText("");
        }
        // Province and city must be picked again for the new card.
        cardProvincial.setRightTitleDesc("");
        cardCity.setRightTitleDesc("");
        // seleWithdrawBank is replaced rather than changed in place, since it may be an entry of
        // respBankList.
        WithdrawBank newCardBank = new WithdrawBank();
        newCardBank.setBankName("");
        newCardBank.setBankId(String.valueOf(-1));
        seleWithdrawBank = newCardBank;
        withdrawBundle.setWithdrawBank(seleWithdrawBank);
    }

    //选择历史银行卡
    private void bankCardHistoryLogic(BankCardHistory bankCardHistory) {
        // Copies one saved card into the form and bundle; a null card changes nothing.
        if (bankCardHistory != null) {
            withdrawBundle.bankId = bankCardHistory.id;
            // The bundle keeps the card number exactly as stored in the history entry.
            withdrawBundle.setBankCardNoWithSpace(bankCardHistory.bankNumber);
            // The field instead shows the value after MyElongUtils.decodingAndDecrypt.
            bankCard.setInputClearText(MyElongUtils.decodingAndDecrypt(bankCardHistory.bankNumber));
            selectBank.setRightTitleDesc(bankCardHistory.cardIssuer);
            phoneNum.setInputClearText(bankCardHistory.phoneNo);
            if (alipayType()) {//支付宝提现
                if (!TextUtils.isEmpty(certificatName)) {
                    holderName.setInputClearText(certificatName);
                    holderName.setInputClearEnabled(false);
                    ((WithdrawClearEditText) holderName.getInputClearView()).setClearIconVisible(false);
                }
            } else if (!TextUtils.isEmpty(certificatName)) {
                holderName.setInputClearText(certificatName);
                holderName.setInputClearEnabled(false);
                ((WithdrawClearEditText) holderName.getInputClearView()).setClearIconVisible(false);
            } else {
                holderName.setInputClearText(bankCardHistory.holderName);
            }
            // Saved cards carry no province or city here, so both are cleared and must be picked
            // before submitting.
            cardProvincial.setRightTitleDesc("");
            cardCity.setRightTitleDesc("");
            try {
                // Same construction as in processWithdrawBankCardListResp; failures are only
                // logged.
                WithdrawBank temp = new WithdrawBank();
                temp.setBankId(String.valueOf(bankCardHistory.cardCategoryId));
                temp.setBankName(bankCardHistory.cardIssuer);
                seleWithdrawBank = temp;
                withdrawBundle.setWithdrawBank(seleWithdrawBank);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Stores the balance response, sets available and allAmout, shows the balance, pre-fills the
     * amount with it, and requests the withdrawal rule for that amount.
     */
    private void processCashAmountByBizType(JSONObject result) {
        if (result != null) {
            GetCashAmountByBizTypeResponse resp = JSON.parseObject(result.toString(), GetCashAmountByBizTypeResponse.class);
            if (resp != null && !resp.isError()) {
                withdrawBundle.setCashAmountByBizTypeResponse(resp);
                BigDecimal backCashAmount;
                // cashType 1 uses the new cashback amount and any other value the new cash amount;
                // allAmout takes the cashback total in both cases.
                if (cashType == 1) {
                    backCashAmount = resp.getNewBackAmount();
                    allAmout = resp.getBackCashAmount();
                } else {
                    backCashAmount = resp.getNewCashAmount();
                    allAmout = resp.getBackCashAmount();
                }
                // This amount becomes the limit checked in withdrawLocalCheck and the default
                // amount in the input.
                available = backCashAmount;
                String s = "当前用户可用余额:  ¥" + MyElongUserUtil.keep2Place(backCashAmount);
                availableBalance.setRightTitleDesc("¥" + MyElongUserUtil.keep2Place(backCashAmount));
                withdrawBalance.setInputClearText(MyElongUserUtil.keep2Place(backCashAmount));
                // The rule request depends on this amount, so it can only be made after this
                // response.
                getWithDrawRuleReq(backCashAmount);
            }
        }
    }

    /**
     * Stores the bank list and rebuilds popupData from it.
     */
    private void processWithdrawBankListResp(JSONObject result) {
        if (result != null) {
            GetWithdrawBankListResp resp = JSON.parseObject(result.toString(), GetWithdrawBankListResp.class);
            if (resp != null && !resp.isError()) {
                // A null list from the response leaves popupData empty after the rebuild.
                respBankList = resp.getBankList();
                creatPopBankData();
            }
        }
    }

    /**
     * Rebuilds popupData as one unselected item per bank, in respBankList order so picker
     * positions match.
     */
    private void creatPopBankData() {
        // The list is cleared even when no banks are available, so a stale province or city list
        // is never shown as banks.
        popupData.clear();
        if (respBankList != null && respBankList.size() > 0) {
            for (WithdrawBank w : respBankList) {
                WithdrawPopWindow.PopEntity p = new WithdrawPopWindow.PopEntity();
                p.setSeleced(false);
                p.setItemDesc(w.getBankName());
                popupData.add(p);
            }
        }
    }

    /**
     * Copies the rule into the bundle and fields: a fee-free rule sets a zero fee and minimum,
     * otherwise the fee, compensation flag and both amount bounds are stored.
     */
    private void processWithdrawRuleResp(JSONObject result) {
        if (result != null) {
            GetWithdrawRuleResp resp = JSON.parseObject(result.toString(), GetWithdrawRuleResp.class);
            if (resp != null && !resp.IsError) {
                withdrawBundle.setWithdrawRuleResp(resp);
                // Fee-free sets compensate on the bundle and zeroes its fee, and only
                // ruleFromAmount is taken, defaulting to zero when absent.
                if (resp.isFeeFree) {
                    withdrawFeeDesc.setVisibility(View.GONE);
                    withdrawBundle.setCompensate(true);
                    withdrawBundle.setRuleRealFee(BigDecimal.ZERO);
                    ruleFromAmount = resp.ruleFromAmount;
                    if (ruleFromAmount == null) {
                        ruleFromAmount = BigDecimal.ZERO;
                    }
                } else {
                    // realFeeBackup keeps this fee so withdrawLocalCheck can restore it after a
                    // larger amount zeroed realFee.
                    realFee = resp.realFee;
                    withdrawBundle.setRuleRealFee(realFee);
                    withdrawBundle.setCompensate(resp.isCompensate);
                    isCompensate = resp.isCompensate;
                    realFeeBackup = resp.realFee;
                    ruleFromAmount = resp.ruleFromAmount;
                    ruleToAmount = resp.ruleToAmount;
                    // Fee description shown on the confirm screen, built from the member level
                    // text, a string resource, the fee as a double and the unit resource.
                    String withdrawFeeTitle = MyElongUserUtil.getElongUserLevelDesc()
                            + getString(R.string.withdraw_fee_desc) + resp.realFee.doubleValue() + getString(R.string.yuan_desc);
                    withdrawBundle.setWithdrawRuleDesc(withdrawFeeTitle);
                    // The fee note on this screen is shown only when the fee is not compensated.
                    if (isCompensate) {
                        withdrawFeeDesc.setVisibility(View.GONE);
                    } else {
                        withdrawFeeDesc.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Handles the usage-detail balance response: sets allAmout, shows the amount in the left
     * title, pre-fills the amount and requests the rule.
     */
    private void processCashAmountResp(JSONObject result) {
        if (result != null) {
            GetCashAmountUsageDetailResp resp = JSON.parseObject(result.toString(), GetCashAmountUsageDetailResp.class);
            if (resp != null && !resp.isError()) {
                withdrawBundle.setCashAmountUsageDetailResp(resp);
                allAmout = resp.getBackCashAmount();
                BigDecimal backCashAmount = resp.getBackCashAmount();
                // Built from string resources around the amount kept to two places.
                String defAmount = getString(R.string.current_amount_desc) + MyElongUserUtil.keep2Place(backCashAmount) + getString(R.string.yuan_desc);
                availableBalance.setLeftTitleDesc(defAmount);
                withdrawBalance.setInputClearText(MyElongUserUtil.keep2Place(backCashAmount));
                //提现规则请求
                getWithDrawRuleReq(backCashAmount);
            }
        }
    }

    /**
     * Sends one fraud check with a key from ValiType and the value to check; only logged-in users
     * send it, so otherwise submission has no effect.
     */
    private void getValidateFraudReq(int fraudKey, String fraudValue) {
        if (User.getInstance().isLogin()) {
            ValidateFraudReq validateFraudReq = new ValidateFraudReq();
            validateFraudReq.setFraudKey(fraudKey);
            validateFraudReq.setFraudValue(fraudValue);
            requestHttp(validateFraudReq, MyElongAPI.validateFraud, StringResponse.class, true);
        }
    }

    /**
     * Status 1 opens the confirm screen, 0 shows a card loading error, and any other status shows
     * the server's own error message.
     */
    private void processWithValidateFraudRes(JSONObject result) {
        if (result != null) {
            ValidateFraudResp validateFraudResp = JSON.parseObject(result.toString(), ValidateFraudResp.class);
            if (validateFraudResp != null) {
                isNotBlacklist = validateFraudResp.getValidateFraudStatus() == 1;
                if (isNotBlacklist) {
                    // The confirm screen gets the whole withdrawBundle and is started for a result
                    // so its success can close this screen.
                    Intent intent = new Intent(this, WithdrawConfirmActivity.class);
                    intent.putExtra("bundle_key_withdraw", withdrawBundle);
                    startActivityForResult(intent, MyElongConstants.WITHDRAW_FILL_REQUEST_CODE);
                } else if (validateFraudResp.getValidateFraudStatus() == 0) {
                    // Status 0 gets a fixed message rather than the server text.
                    withdrawErrorDialog.setError("银行卡加载失败");
                    withdrawErrorDialog.show();
                } else {
                    withdrawErrorDialog.setError(validateFraudResp.getErrorMessage());
                    withdrawErrorDialog.show();
                }
            }
        }
    }


    /**
     * Closes this screen with WITHDRAW_CONFIRM_RESULT_CODE when the confirm screen reports
     * success; other results leave the form open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MyElongConstants.WITHDRAW_FILL_REQUEST_CODE:
                // Any other result code from the confirm screen keeps the user on this form.
                if (resultCode == MyElongConstants.WITHDRAW_FILL_RESULT_CODE) {
                    setResult(MyElongConstants.WITHDRAW_CONFIRM_RESULT_CODE);
                    finish();
                }
                break;
        }
    }

    /**
     * Requests the children of a region code: "1" for the province list, a province code for its
     * cities.
     */
    private void getProvinceAndCity(String code) {
        GetProvinceCityOfBankCardReq cityOfBankCardReq = new GetProvinceCityOfBankCardReq();
        // Unlike the other requests, this one is sent without a login check.
        cityOfBankCardReq.code = code;
        requestHttp(cityOfBankCardReq, MyElongAPI.getProvinceCityOfBankCard, StringResponse.class, true);
    }

    /**
     * Stores the returned regions, rebuilds popupData from their trimmed names and opens the
     * picker titled for the current click type.
     */
    private void processProvinceAndCity(JSONObject result) {
        if (result != null) {
            GetProvinceCityOfBankCardResp provinceCityOfBankCardResp = JSON.parseObject(result.toString(), GetProvinceCityOfBankCardResp.class);
            if (provinceCityOfBankCardResp != null && !provinceCityOfBankCardResp.IsError) {
                List<ProvinceAndCity> provinceAndCities = provinceCityOfBankCardResp.list;
                // An empty or missing list leaves the old data and shows no picker, so the tap
                // appears to do nothing.
                if (provinceAndCities != null && provinceAndCities.size() > 0) {
                    provinceAndCityList.clear();
                    provinceAndCityList.addAll(provinceAndCities);
                    // popupData is replaced here, which is why a bank tap rebuilds it with
                    // creatPopBankData.
                    popupData.clear();
                    for (ProvinceAndCity provinceAndCity : provinceAndCities) {
                        WithdrawPopWindow.PopEntity p = new WithdrawPopWindow.PopEntity();
                        p.setSeleced(false);
                        p.setItemDesc(provinceAndCity.name.trim());
                        popupData.add(p);
                    }
                    // The request does not say whether it fetched provinces or cities;
                    // currentClickType, set by the tap, decides which title and current value the
                    // picker gets.
                    switch (currentClickType) {
                        case PROVICE_CLICK:
                            withdrawPopWindow.setMyPopData(popupData);
                            withdrawPopWindow.setCurrentItemSeleced(cardProvincial.getRightTextViewValue());
                            withdrawPopWindow.setPopTitle("请选择开卡省");
                            withdrawPopWindow.showAtLocation(WithdrawFillInActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            break;
                        case CITY_CLICK:
                            withdrawPopWindow.setMyPopData(popupData);
                            withdrawPopWindow.setCurrentItemSeleced(cardCity.getRightTextViewValue());
                            withdrawPopWindow.setPopTitle("请选择开卡市");
                            withdrawPopWindow.showAtLocation(WithdrawFillInActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            break;
                    }
                }

            }
        }
    }

    /**
     * 显示常用卡说明弹窗
     */
    private void showPopupCommonCardDesc(Activity context) {
        // Hides the soft keyboard before the full-screen popup covers the form.
        PaymentUtil.hideSoftKeyboard(context);
        View view = (LayoutInflater.from(context)).inflate(R.layout.payment_popup_common_card_desc, null);
        // Full-screen and focusable, so it takes input until dismissed.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.payment_popoutwindow_animation);
        window.setBackgroundDrawable(new ColorDrawable(0x09900000));
        View confirmView = view.findViewById(R.id.payment_iv_close);
        // The close view is looked up by id and only wired if the layout has it.
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
        }
        // Shown centred over the activity's decor view.
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * True only for WITHDRAW_TYPE_ALIPAY, which is also the default when the intent has no type.
     */
    private boolean alipayType() {
        return MyElongConstants.WITHDRAW_TYPE_ALIPAY == withdrawType;
    }


}
