/*
 * Shows the withdrawal details collected earlier for review and, on submit, sends them to the
 * withdraw-to-bank-card API. The WithdrawBundle read from the intent drives both the read-only
 * rows built in fillConfrimInfo and the request assembled in getWithdrawToBankCard. The reply
 * comes back through onTaskPost, which parses the string body as JSON and routes it by API to
 * processWithdrawToBankResp. A successful result opens WithdrawCompleteActivity with the same
 * bundle, sets WITHDRAW_FILL_RESULT_CODE for the caller and finishes this screen. initData must
 * run before initView, since the header and rows read the bundle.
 */
package com.velralio.myelong.activity.withdraw;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.WithdrawToBankCardForAppReq;
import com.velralio.myelong.entity.response.WithdrawBank;
import com.velralio.myelong.entity.response.WithdrawToBankCardForAppResp;
import com.velralio.myelong.ui.withdraw.WithdrawBankView;
import com.velralio.myelong.ui.withdraw.WithdrawBundle;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUserUtil;
import com.velralio.payment.utils.PaymentUtil;

public class WithdrawConfirmActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Label used when logging a reply body that fails to parse as JSON.
     */
    private final String TAG = "WithdrawConfirmActivity";

    private LinearLayout confirmContainer;

    private WithdrawBankView withdrawNotice;
    private WithdrawBankView withdrawName;
    private WithdrawBankView withdrawAmount;
    private WithdrawBankView withdrawRealAmout;
    private WithdrawBankView withdrawBankCard;

    private View confirmNotice;

    private TextView submit;
    
    private TextView withdrawFeeDesc;

    private WithdrawBundle withdrawBundle;

    private WithdrawErrorDialog withdrawErrorDialog;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_withdraw_confirm);
        initData();
        initView();
        initEvent();
    }

    private void initEvent() {
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getWithdrawToBankCard();
            }
        });
    }

    private void initView() {
        confirmContainer = (LinearLayout) findViewById(R.id.ll_confirm_container);
        submit = (TextView) findViewById(R.id.tv_withdraw_next);
        withdrawFeeDesc = (TextView) findViewById(R.id.tv_withdraw_fee_desc);
        withdrawErrorDialog = new WithdrawErrorDialog(this);
        if (withdrawBundle.alipayType) {
            setHeader(R.string.title_alipay_withdraw);
        } else {
            setHeader(R.string.title_bank_withdraw);
        }
        fillConfrimInfo();
    }

    private void fillConfrimInfo() {
        if (withdrawBundle != null) {
            // Alipay withdrawals get an inflated notice layout as the first row; bank withdrawals
            // get a header row with smaller text instead.
            if (withdrawBundle.alipayType) {
                confirmNotice = LayoutInflater.from(this).inflate(R.layout.include_withdraw_confrim_notice, null, false);
                confirmContainer.addView(confirmNotice);
            } else {
                withdrawNotice = new WithdrawBankView(this);
                withdrawNotice.setViewType(WithdrawBankView.ViewType.CONFIRM_TYPE);
                withdrawNotice.setBottomLineVisible(true);
                withdrawNotice.setLeftTitleTextSize(12);
                withdrawNotice.setLeftTitleDesc("提现确认信息");
                confirmContainer.addView(withdrawNotice);
            }

            withdrawName = new WithdrawBankView(this);
            withdrawName.setViewType(WithdrawBankView.ViewType.CONFIRM_TYPE);
            withdrawName.setBottomLineVisible(false);
            withdrawName.setLeftTitleDesc("姓名");
            withdrawName.setConfirmValueDesc(withdrawBundle.getHolderName());
            withdrawName.setConfirmValueTextColor(R.color.color_333333);
            confirmContainer.addView(withdrawName);

            withdrawBankCard = new WithdrawBankView(this);
            withdrawBankCard.setViewType(WithdrawBankView.ViewType.CONFIRM_TYPE);
            withdrawBankCard.setBottomLineVisible(false);
            if (withdrawBundle.alipayType) {
                withdrawBankCard.setLeftTitleDesc("支付宝账号");
            } else {
                withdrawBankCard.setLeftTitleDesc("储蓄卡号");
            }
            // Shows the spaced card number, while the request sends the spaceless one.
            withdrawBankCard.setConfirmValueDesc(withdrawBundle.getBankCardNoWithSpace());
            withdrawBankCard.setConfirmValueTextColor(R.color.color_333333);
            confirmContainer.addView(withdrawBankCard);

            withdrawAmount = new WithdrawBankView(this);
            withdrawAmount.setViewType(WithdrawBankView.ViewType.CONFIRM_TYPE);
            withdrawAmount.setBottomLineVisible(false);
            withdrawAmount.setLeftTitleDesc("提现金额");
            withdrawAmount.setConfirmValueDesc(MyElongUserUtil.keep2Place(withdrawBundle.getWithdrawAmout()) + "元");
            withdrawAmount.setConfirmValueTextColor(R.color.color_333333);
            confirmContainer.addView(withdrawAmount);
            
            withdrawRealAmout = new WithdrawBankView(this);
            withdrawRealAmout.setViewType(WithdrawBankView.ViewType.CONFIRM_TYPE);
            withdrawRealAmout.setBottomLineVisible(false);
            withdrawRealAmout.setLeftTitleDesc("到账金额");
            // Same derivation as on the complete screen: withdrawal amount minus the fee. For
            // example, 200 with a 1.5 fee gives 198.5 before keep2Place formatting.
            withdrawRealAmout.setConfirmValueDesc(MyElongUserUtil.keep2Place(withdrawBundle.getWithdrawAmout().subtract(withdrawBundle.getRuleRealFee())) + "元");
            withdrawRealAmout.setConfirmValueTextColor(R.color.color_FF5555);
            confirmContainer.addView(withdrawRealAmout);
            //补偿金不显示手续费描述
            if(withdrawBundle.isCompensate()){
                withdrawFeeDesc.setVisibility(View.GONE);
            }else{
                // For non-compensation withdrawals, the fee text is built from the current user by
                // MyElongUserUtil.withdrawFeeDesc.
                withdrawFeeDesc.setVisibility(View.VISIBLE);
                withdrawFeeDesc.setText(MyElongUserUtil.withdrawFeeDesc(User.getInstance()));
            }
        }
    }

    private void initData() {
        withdrawBundle = (WithdrawBundle) getIntent().getSerializableExtra("bundle_key_withdraw");
    }
    
    /**
     * Builds the request from the bundle and the current user. If the user is not logged in or no
     * bundle was passed, the tap sends nothing and gives no feedback.
     */
    private void getWithdrawToBankCard() {
        if (User.getInstance().isLogin() && withdrawBundle != null) {
            WithdrawToBankCardForAppReq withdrawToBankCardForAppReq = new WithdrawToBankCardForAppReq();
            withdrawToBankCardForAppReq.cardNo = String.valueOf(User.getInstance().getCardNo());
            withdrawToBankCardForAppReq.bankId = withdrawBundle.bankId;
            withdrawToBankCardForAppReq.businessType = withdrawBundle.businessType;
            withdrawToBankCardForAppReq.amount = withdrawBundle.getWithdrawAmout();
            // The account number is sent without spaces and passed through
            // PaymentUtil.encryptAndEncoding rather than as the raw digits.
            withdrawToBankCardForAppReq.bankAccount = PaymentUtil.encryptAndEncoding(withdrawBundle.getBankCardNoSpace());
            withdrawToBankCardForAppReq.bankProvince = withdrawBundle.getProvinceName();
            withdrawToBankCardForAppReq.bankCity = withdrawBundle.getCityName();
            WithdrawBank tempWithdrawBank = withdrawBundle.getWithdrawBank();
            // bankType and bankName keep their default values when the bundle carries no
            // WithdrawBank.
            if (tempWithdrawBank != null) {
                withdrawToBankCardForAppReq.bankType = tempWithdrawBank.getBankId();
                withdrawToBankCardForAppReq.bankName = tempWithdrawBank.getBankName();
            }
            withdrawToBankCardForAppReq.accountType = withdrawBundle.accountType;
            withdrawToBankCardForAppReq.accountName = withdrawBundle.getHolderName();
            withdrawToBankCardForAppReq.accountMobile = withdrawBundle.phoneNum;
            // withdrawFrom is the same fixed literal on every request sent from this screen.
            withdrawToBankCardForAppReq.withdrawFrom = "108102";
            withdrawToBankCardForAppReq.isSaveCustomerInfo = withdrawBundle.isSaveCustomerInfo;
            withdrawToBankCardForAppReq.cashType = withdrawBundle.getCashType();
            withdrawToBankCardForAppReq.certificateNo = withdrawBundle.certificateNo;
            withdrawToBankCardForAppReq.certificateType = withdrawBundle.certificateType;
            // The reply is expected as a StringResponse, because onTaskPost casts it to that type
            // before reading its content.
            requestHttp(withdrawToBankCardForAppReq, MyElongAPI.withdrawToBankCardV2, StringResponse.class, true);
        }
    }
    
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        // The base class handles the reply first; a null response then ends processing here.
        super.onTaskPost(request, response);
        if (response == null) {
            return;
        }
        JSONObject jsonObject = null;
        // A body that fails to parse is logged and dropped, so the user stays on this screen with
        // no change.
        try {
            jsonObject = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG,"",e);
            return;
        }
        // checkNetworkResponse, inherited from the base class, decides whether the reply is used;
        // onTaskPost then switches on the MyElongAPI value read from the request option to choose
        // a handler.
        if (checkNetworkResponse(jsonObject)) {
            MyElongAPI historyApi = (MyElongAPI) request.getRequestOption().getHusky();
            // Only withdrawToBankCardV2 is handled; replies for any other API are ignored.
            switch (historyApi) {
                case withdrawToBankCardV2:
                    processWithdrawToBankResp(jsonObject);
                    break;
                default:
                    break;
            }
        }
    }

    private void processWithdrawToBankResp(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject respJsonObject = jsonObject;
            // Re-serializes the JSON object and maps it onto WithdrawToBankCardForAppResp with
            // fastjson.
            WithdrawToBankCardForAppResp withdrawToBankCardResp = JSON.parseObject(respJsonObject.toString(),
                    WithdrawToBankCardForAppResp.class);
            // A reply that is not a success does nothing here, so the user stays on the confirm
            // screen.
            if (withdrawToBankCardResp != null && withdrawToBankCardResp.isSuccess()) {
                Intent withdrawIntent = new Intent(this, WithdrawCompleteActivity.class);
                // The complete screen reads the bundle under this same key.
                withdrawIntent.putExtra("bundle_key_withdraw", withdrawBundle);
                startActivity(withdrawIntent);
                // The result is set before finish, so an activity that started this one for a
                // result receives WITHDRAW_FILL_RESULT_CODE along with the intent.
                setResult(MyElongConstants.WITHDRAW_FILL_RESULT_CODE, withdrawIntent);
                finish();
            }
        }
    }
}
