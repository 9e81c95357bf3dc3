/*
 * Runs the WeChat trust-pay contract-signing flow and finishes with RESULT_OK or RESULT_CANCELED.
 * On start it checks that WeChat is installed and requests a contract through WeiXinTrustPayUtils.
 * The sign response either opens the returned signUrl in WeChat or finishes at once. The
 * isSignContractIng flag, set after a successful sign response, makes the next onResume query the
 * contract, and that query's contractResult picks the result code. Network errors, parse failures,
 * null responses and responses arriving after onDestroy all finish with RESULT_CANCELED.
 */
package com.velralio.myelong.activity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.myelong.utils.WeiXinTrustPayUtils;
import com.velralio.sharelibrary.ElongShareUtil;

/**
 * 微信授权界面过渡Activity
 */
public class MyElongWeiXinTrustPayTransitionalActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Set true in onDestroy and cleared in onResume. onTaskPost cancels the flow when a response
     * arrives while it is true.
     */
    private boolean isDestroy;

    @Override
    protected void initContentView() {
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is false on the first resume. So only a return to this screen after a sign
        // response triggers the contract query.
        if (isSignContractIng) {
            WeiXinTrustPayUtils
                    .requestQueryContractForWeChatTrustPay("PluginBaseActivity", this);
        }
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * Becomes true after any accepted sign response, whatever its contractStatus. Until then, a
     * queryContract response sets no result.
     */
    private boolean isSignContractIng;

    private void initView() {
        // Without WeChat installed, the flow ends at once with RESULT_CANCELED and no request is
        // sent.
        if (ElongShareUtil.getInstance().installWeiXinApp(this)) {
            WeiXinTrustPayUtils.requestSignContractForWeChatTrustPay("PluginBaseActivity", this);
        } else {
            setResult(RESULT_CANCELED);
            back();
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> iResponse) {
        super.onTaskPost(request, iResponse);
        if (isDestroy || iResponse == null) {
            setResult(RESULT_CANCELED);
            back();
            return;
        }
        JSONObject result;
        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) iResponse).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            setResult(RESULT_CANCELED);
            back();
            return;
        }

        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption()
                .getHusky();
        switch (myElongAPI) {
            case signContractForWeChatTrustPay: {
                // Only contractStatus 2 opens the signing page in WeChat. A rejected sign
                // response finishes with RESULT_CANCELED; any other status finishes with RESULT_OK.
                if (!checkNetworkResponse(result)) {
                    setResult(RESULT_CANCELED);
                    back();
                } else {
                    String signUrl = result.getString("signUrl");
                    int contractStatus = result.getInteger("contractStatus");
                    if (contractStatus == 2) {
                        ElongShareUtil.getInstance().openWeixinWebviewByUrl(this, signUrl);
                    } else {
                        setResult(RESULT_OK);
                        back();
                    }

                    isSignContractIng = true;
                }
                break;
            }
            case queryContractForWeChatTrustPay: {
                // A null result or an IsError of true cancels before contractResult is read.
                if (result == null || result.getBoolean("IsError")) {
                    setResult(RESULT_CANCELED);
                    back();
                    return;
                }
                int contractResult = result.getInteger("contractResult");
                // A contractResult of 1 finishes with RESULT_OK; any other value finishes with
                // RESULT_CANCELED.
                if (isSignContractIng) {
                    if (contractResult == 1) {//1签约成功
                        setResult(RESULT_OK);
                        back();
                    } else {
                        setResult(RESULT_CANCELED);
                        back();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onTaskError(ElongRequest elongRequest, NetFrameworkError netFrameworkError) {
        super.onTaskError(elongRequest, netFrameworkError);
        // A network failure on either request ends the flow as cancelled.
        setResult(RESULT_CANCELED);
        back();
    }

    @Override
    public boolean checkNetworkResponse(Object o) {
        boolean result = true;
        JSONObject data = (JSONObject) o;
        if (data != null) {
            boolean jsonHelperError = data
                    .getBooleanValue("jsonHelperError");
            if (jsonHelperError) {
                int strResId;
                int jsonHelperErrorCode = data
                        .getIntValue("jsonHelperErrorCode");
                switch (jsonHelperErrorCode) {
                    case 0:
                        strResId = R.string.network_error;
                        break;
                    case 1:
                        strResId = R.string.server_error;
                        break;
                    case 2:
                        strResId = R.string.unknown_error;
                        break;
                    default:
                        strResId = R.string.network_error;
                        break;
                }
                DialogUtils.showToast(this, strResId, false);
                result = false;
            } else {
                boolean isError = data.getBooleanValue("IsError");
                if (isError) {
                    result = false;
                } else {
                    result = true;
                }
                // On IsError, a session timeout that needs login calls loginForSessionTimeout.
                // When isNoLoginForSessionTimeout holds, nothing is shown. Otherwise the
                // verify-code window or the ErrorMessage toast is shown, falling back to
                // unknown_error when the message is empty.
                if (!result) {
                    if (isLoginForSessionTimeout(data)) {
                        loginForSessionTimeout();
                    } else if (!isNoLoginForSessionTimeout(data)) {
                        if (isNeedVerifyCode(data)) {
                            showInputVerifyCodeWindow(data);
                        } else {
                            String errorMsg = data.getString("ErrorMessage");
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.unknown_error);
                            }
                            DialogUtils.showToast(this, errorMsg, false);
                        }
                    }
                }
            }
        } else {
            DialogUtils.showToast(this, getString(R.string.network_error), false);
            result = false;
        }
        return result;
    }
}
