/*
 * Three static helpers build a JSON body keyed by the current User's card number and hand it to
 * the activity's requestHttp. The requests go to the MyElongAPI endpoints
 * signContractForWeChatTrustPay, releaseContractForWeChatTrustPay and
 * queryContractForWeChatTrustPay, with StringResponse as the response class. Handling the reply is
 * left to the activity. Any exception while building or sending is logged under the caller's tag
 * and swallowed, so callers get no failure signal.
 */
package com.velralio.myelong.utils;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.usermanager.User;

public class WeiXinTrustPayUtils {
    /**
     * 创建微信公众号免密支付的签约请求
     * @param Tag
     * @param activity
     */
    public static void requestSignContractForWeChatTrustPay(String Tag, BaseVolleyActivity<IResponse<?>> activity) {
        try {
            RequestOption requestOption = new RequestOption();

            JSONObject obj = new JSONObject();
            obj.put("cardNo", User.getInstance().getCardNo());
            // deviceType is sent as the integer 2.
            obj.put("deviceType",2);
            // displayAccount is the phone number when one is set; otherwise the card number is
            // sent a second time.
            if (StringUtils.isNotEmpty(User.getInstance().getPhoneNo())) {
                obj.put("displayAccount", User.getInstance().getPhoneNo());
            }else{
                obj.put("displayAccount",User .getInstance() .getCardNo());
            }
            requestOption.setJsonParam(obj);

            activity.requestHttp(requestOption, MyElongAPI.signContractForWeChatTrustPay, StringResponse.class, true);
        } catch (Exception e) {
            // Logged with an empty message; the caller is not told the request failed.
            LogWriter.logException(Tag, "", e);
        }
    }

    /**
     * 创建微信公众号免密支付的解约请求
     * @param Tag
     * @param activity
     */
    public static void requestReleaseContractForWeChatTrustPay(String Tag, BaseVolleyActivity<IResponse<?>> activity) {
        try {
            RequestOption requestOption = new RequestOption();
            JSONObject obj = new JSONObject();
            obj.put("cardNo", User.getInstance().getCardNo());
            requestOption.setJsonParam(obj);
            activity.requestHttp(requestOption, MyElongAPI.releaseContractForWeChatTrustPay, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException(Tag, "", e);
        }
    }

    /**
     * 查询微信公众号免密支付的签约状态
     * @param Tag
     * @param activity
     */
    public static void requestQueryContractForWeChatTrustPay(String Tag, BaseVolleyActivity<IResponse<?>> activity) {
        try {
            RequestOption requestOption = new RequestOption();
            JSONObject obj = new JSONObject();
            obj.put("cardNo", User.getInstance().getCardNo());
            requestOption.setJsonParam(obj);
            activity.requestHttp(requestOption, MyElongAPI.queryContractForWeChatTrustPay, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException(Tag, "", e);
        }
    }

}
