/*
 * Runs the account-and-security settings screen: it shows the masked phone number and email, a
 * WeChat authorization switch whose state follows the stored "weixin_openid" preference, and a
 * WeChat password-free payment switch whose state follows the server's contract status. Taps on
 * the rows open login, password, phone or email screens, and the results return through
 * onActivityResult. The payment switch works only through network calls: a contract query on every
 * resume, a sign call when it is turned on, and a release call after confirmation when it is
 * turned off. All replies arrive in onTaskPost, which picks the handler from the request's API
 * value. The isSignContractIng flag links a sign reply to the next query reply, and isDestroy
 * drops replies that arrive after the screen is destroyed.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.wxapi.WXEntryActivity;
import com.dp.android.elong.wxapi.WXUtil;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.ui.Switch;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.myelong.utils.WeiXinTrustPayUtils;
import com.velralio.sharelibrary.ElongShareUtil;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;

/**
 * @description 账户与安全界面 包括
 * <p/>
 * 修改登录密码----微信授权---换绑手机号---换绑email---微信免密支付
 */
public class MyElongAccountAndSecurityActivity extends
        BaseVolleyActivity<IResponse<?>> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Checked exactly when an openid is stored; initData, onStart and the WeChat result all resync
     * it from preferences.
     */
    private Switch switchWx;

    private TextView emailDescTv;

    /**
     * Request codes that onActivityResult uses to tell the phone, WeChat and email results apart.
     */
    private final int REQUEST_MODIFY_PHONE_NO = 0;

    private final int ACTIVITY_WEIXIN = 1;

    private final int ACTIVITY_EDIT_EMAIL = 3;


    private TextView modifyPhoneDesc, modifyPhoneTitle;

    private WithdrawErrorDialog errorDialog;

    // 是否销毁该Activity
    private boolean isDestroy;

    private RelativeLayout trustPayView;
    // true，表示正在开通微信免密支付服务
    private boolean isSignContractIng;

    /**
     * Its checked state mirrors the server contract; whenever a request cannot go out or fails,
     * the user's toggle is reversed.
     */
    private Switch switchWxForTrustPay;
    private LinearLayout weChatHideParent;

    /**
     * The order matters: initData and initEvent use the views that initView looks up.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_setting_account_and_security);
        setHeader("账户与安全");
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the query runs on every resume, coming back from WeChat after signing triggers
        // the query whose reply reports the signing outcome.
        WeiXinTrustPayUtils.requestQueryContractForWeChatTrustPay("PluginBaseActivity", this);
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onTaskPost checks this flag so that late network replies do not touch views after
        // destruction.
        isDestroy = true;
    }

    private void initView() {
        errorDialog = new WithdrawErrorDialog(this);

        switchWx = (Switch) this.findViewById(R.id.account_and_security_switchwx);
        switchWxForTrustPay = (Switch) this.findViewById(R.id.account_and_security_trustpay_switchwx);
        // Consuming ACTION_MOVE keeps the switch from being dragged, so it is changed by tapping,
        // which fires onClick.
        switchWxForTrustPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean flag = false;
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        flag = true;
                        break;
                }
                return flag;
            }
        });
        modifyPhoneDesc = (TextView) findViewById(R.id.account_and_security_phone_desc);
        modifyPhoneTitle = (TextView) findViewById(R.id.account_and_security_phone_title);
        trustPayView = (RelativeLayout) findViewById(R.id.rl_account_and_security_weixin_trustpay);

        // 显示微信免密支付的入口
        trustPayView.setVisibility(View.VISIBLE);

        emailDescTv = (TextView) findViewById(R.id.tv_acc_and_sec_email_desc);
        weChatHideParent = (LinearLayout) findViewById(R.id.ll_wechat_parent);
    }

    private void initData() {
        // The switch's initial state depends only on whether an openid key is present, not on its
        // value.
        String openIdString = getPrefrences().getString("weixin_openid", null);
        if (openIdString != null) {
            switchWx.setChecked(true);

        } else {
            switchWx.setChecked(false);
        }
        // The listeners are attached only after the initial setChecked, so restoring the state
        // here does not start WeChat authorization.
        switchWx.setOnCheckedChangeListener(this);
        switchWxForTrustPay.setOnCheckedChangeListener(this);
        // The click listener does the payment-switch work; its checked-change events fall to the
        // default branch in onCheckedChanged, so setChecked calls made from network replies never
        // send new requests.
        switchWxForTrustPay.setOnClickListener(this);
        setModifyPhoneNumber();
        showEmail();
    }

    private void initEvent() {
        findViewById(R.id.account_and_security_modify_login_pwd).setOnClickListener(this);
        findViewById(R.id.account_and_security_modify_pay_pwd).setOnClickListener(this);
        findViewById(R.id.account_and_security_modify_phone_number).setOnClickListener(this);
        findViewById(R.id.ll_acc_and_sec_email).setOnClickListener(this);

        // The whole WeChat section is hidden when MyElongUtils.isElongHotel() returns true.
        weChatHideParent.setVisibility(MyElongUtils.isElongHotel() ? View.GONE : View.VISIBLE);
    }

    private void setModifyPhoneNumber() {
        // With a phone number the row offers "modify" and shows it masked; without one the row
        // becomes "bind" with an empty description.
        if (!StringUtils.isEmpty(User.getInstance().getPhoneNo())) {
            modifyPhoneTitle.setText("修改手机号");
            modifyPhoneDesc.setText(StringUtils.asteriskPhone(User.getInstance().getPhoneNo()));
        } else {
            modifyPhoneTitle.setText("绑定手机号");
            modifyPhoneDesc.setText("");
        }
    }

    private void showEmail() {
        emailDescTv.setText(MyElongUtils.asteriskEmail(User.getInstance().getEmail()));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while the base class reports the window as locked.
        if (isWindowLocked())
            return;

        switch (v.getId()) {
            case R.id.account_and_security_modify_login_pwd:
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent intent = new Intent(this, SetLoginPwdActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.account_and_security_modify_pay_pwd:
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromSetPwd", true);
                    startActivity(MyElongCashSetPwdActivity.class, bundle);
                }
                break;
            case R.id.account_and_security_modify_phone_number:
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent intentModifyPhone = new Intent(MyElongAccountAndSecurityActivity.this,
                            ModifyPhoneTabActivity.class);
                    // isBindPage is set only when no phone number exists, matching the "bind"
                    // title from setModifyPhoneNumber.
                    if (TextUtils.isEmpty(User.getInstance().getPhoneNo())) {
                        intentModifyPhone.putExtra("isBindPage", true);
                    }
                    startActivityForResult(intentModifyPhone, REQUEST_MODIFY_PHONE_NO);
                }
                break;
            case R.id.account_and_security_trustpay_switchwx:
                // By the time onClick runs the switch has already flipped, so isChecked is the new
                // state. Example: off, then a tap, gives true; with WeChat missing,
                // setChecked(false) undoes it.
                boolean isChecked = switchWxForTrustPay.isChecked();
                if (!ElongShareUtil.getInstance().installWeiXinApp(this)) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_LONG).show();
                    switchWxForTrustPay.setChecked(!isChecked);
                } else {
                    if (!NetUtils.isNetworkReady(this)) {
                        Toast.makeText(this, "请检查手机当前的网络情况", Toast.LENGTH_LONG).show();
                        switchWxForTrustPay.setChecked(!isChecked);
                    } else {
                        // Turning on sends a sign request at once. Turning off asks for
                        // confirmation first: Cancel puts the switch back on, and Confirm sends
                        // the release request.
                        if (isChecked) {
                            WeiXinTrustPayUtils.requestSignContractForWeChatTrustPay("PluginBaseActivity", this);
                        } else {
                            DialogUtils.showConfirmDialog(this, "确认要关闭吗？", "你是否确认关闭微信免密支付服务？", R.string
                                    .confirm, R.string.cancel, true, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {// 取消
                                        switchWxForTrustPay.setChecked(true);
                                    } else if (which == DialogInterface.BUTTON_POSITIVE) {// 确定
                                        WeiXinTrustPayUtils.requestReleaseContractForWeChatTrustPay
                                                ("PluginBaseActivity", MyElongAccountAndSecurityActivity.this);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.ll_acc_and_sec_email:
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    // The editor is opened for a result under ACTIVITY_EDIT_EMAIL, so a successful
                    // edit refreshes the masked email.
                    gotoEditUserInfoPage(7);
                }

                break;
            default:
                break;
        }
    }

    private void gotoEditUserInfoPage(int editType) {
        Intent intent = new Intent(this, MyElongUserInfoEditActivity.class);
        intent.putExtra("EditType", editType);
        startActivityForResult(intent, ACTIVITY_EDIT_EMAIL);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the authorization switch is handled here; payment-switch changes reach default and
        // do nothing.
        switch (buttonView.getId()) {
            case R.id.account_and_security_switchwx:
                // Checking opens the WeChat entry screen for a result; whether an openid was then
                // stored is checked in onActivityResult.
                if (isChecked) {
                    Intent intentWx = new Intent(this, WXEntryActivity.class);
                    intentWx.putExtra("isSetting", true);
                    WXUtil.isComeFromeHongBaoShare = true;
                    startActivityForResult(intentWx, ACTIVITY_WEIXIN);
                } else {
                    // Unchecking clears the stored openid, unionid and session token, but only if
                    // an openid exists. commit() writes them synchronously before the toast.
                    String restaropenIdStr = getPrefrences().getString("weixin_openid", null);
                    if (restaropenIdStr != null) {
                        SharedPreferences settings = getPrefrences();
                        SharedPreferences.Editor localEditor = settings.edit();
                        localEditor.remove("weixin_openid");
                        localEditor.remove("weixin_unionid");
                        localEditor.remove("weixin_sessiontoken");
                        localEditor.commit();

                        Toast.makeText(this, "已关闭微信授权", Toast.LENGTH_LONG).show();

                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The WeChat result is judged by the stored openid rather than by resultCode. If no openid
        // is present, the switch turns off and a failure toast appears.
        if (requestCode == ACTIVITY_WEIXIN) {
            String openIdStr = getPrefrences().getString("weixin_openid", null);
            if (openIdStr != null) {
                switchWx.setChecked(true);
            } else {
                switchWx.setChecked(false);
                Toast.makeText(this, "微信授权失败", Toast.LENGTH_LONG).show();
            }
        }
        // The phone and email rows refresh only on RESULT_OK; a cancelled edit leaves them
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_PHONE_NO:
                    Toast.makeText(this, "更换手机号成功", Toast.LENGTH_SHORT).show();
                    setModifyPhoneNumber();
                    break;
                case ACTIVITY_EDIT_EMAIL:
                    showEmail();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This resyncs the authorization switch each time the screen becomes visible, since other
        // screens may add or clear the stored openid meanwhile.
        String openIdStr = getPrefrences().getString("weixin_openid", null);
        if (openIdStr != null) {
            switchWx.setChecked(true);
        } else {
            switchWx.setChecked(false);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Handles the replies to the contract query, sign and release requests. Replies after
     * destruction, null replies and unparsable bodies are dropped without changing the switch.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse response) {
        super.onTaskPost(request, response);

        if (isDestroy) {
            return;
        }

        if (response == null) {
            return;
        }

        JSONObject object = null;
        try {
            // The reply is cast to StringResponse and its content is parsed as a JSON object.
            object = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }

        // The API value stored in the request options decides which of the three handlers runs.
        switch ((MyElongAPI) request.getRequestOption().getHusky()) {
            case queryContractForWeChatTrustPay:
                if (object != null && !object.getBoolean("IsError")) {
                    int contractResult = object.getInteger("contractResult");

                    // A contractResult of 1 means the contract is active, so the switch is
                    // checked; any other value unchecks it.
                    switchWxForTrustPay.setChecked(contractResult == 1);

                    // Only the first query after a sign call shows a result toast. Example: sign
                    // returns contractStatus 2, WeChat opens, the user returns, onResume queries,
                    // contractResult is 1, and "开通成功" is shown.
                    if (isSignContractIng) {// 正在开通
                        isSignContractIng = false;

                        if (contractResult == 1) {// 开通成功
                            Toast.makeText(this, "微信免密开通成功", Toast.LENGTH_LONG).show();
                        } else {// 开通失败
                            Toast.makeText(this, "微信免密开通失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case signContractForWeChatTrustPay:
                // On a failed check the switch is flipped back, so the user's "on" tap is undone.
                if (!checkNetworkResponse(object)) {
                    switchWxForTrustPay.setChecked(!switchWxForTrustPay.isChecked());
                } else {
                    String signUrl = object.getString("signUrl");
                    int contractStatus = object.getInteger("contractStatus");
                    // A contractStatus of 2 opens WeChat's webview at signUrl for the user to
                    // sign; any other status is treated as already active.
                    if (contractStatus == 2) {// 需要启动微信客户端签约
                        OpenWebview.Req req = new OpenWebview.Req();
                        req.url = signUrl;
                        ElongShareUtil.getInstance().openWeixinWebviewByUrl(this, req.url);
                    } else {// 弹出Toast，表示开通成功
                        Toast.makeText(this, "微信免密已开通成功", Toast.LENGTH_LONG).show();
                        switchWxForTrustPay.setChecked(true);
                    }
                    // The flag is set on both branches, so the next query reply also reports
                    // success or failure after an immediate success.
                    isSignContractIng = true;
                }
                break;
            case releaseContractForWeChatTrustPay:
                if (!checkNetworkResponse(object)) {
                    // On a failed release the switch is flipped back from off to on, which
                    // restores the active state.
                    switchWxForTrustPay.setChecked(!switchWxForTrustPay.isChecked());

                } else {
                    // The switch is set to off even though the user's tap should already have
                    // turned it off, so the screen matches the server.
                    switchWxForTrustPay.setChecked(false);
                    Toast.makeText(this, "微信免密解约成功", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

    }
}
