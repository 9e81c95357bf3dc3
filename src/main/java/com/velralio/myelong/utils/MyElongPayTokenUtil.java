/*
 * Sends the pay-token request for an order, turns the JSON reply into a GetPayTokenResp, and opens
 * a payment screen chosen by business type. The two request methods differ only in whether an
 * activity or a fragment issues the call through requestHttp. The reply goes back to that caller,
 * which can hand the JSON to processPayTokenResp and then pass the token into startPayment. One
 * shared instance is exposed through getInstance, and it holds no state.
 */
package com.velralio.myelong.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.response.GetPayTokenResp;

public class MyElongPayTokenUtil {

    private MyElongPayTokenUtil() {}
    
    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, so creation is lazy
     * and happens once without locking.
     */
    private static class SingletonInstance {
        private static final MyElongPayTokenUtil INSTANCE = new MyElongPayTokenUtil();
    } 
    
    public static MyElongPayTokenUtil getInstance() {
        return SingletonInstance.INSTANCE;
    }
    
    /**
     * Request body for MyElongAPI.getPayToken; the order id travels as an int, not as the string
     * that callers pass in.
     */
    private class GetPayTokenReq extends RequestOption{
    	public int orderId;
    }
    
    public void getPayTokenReq(BaseVolleyActivity baseVolleyActivity,String orderID){
    	try {
			GetPayTokenReq getPayTokenReq = new GetPayTokenReq();
			// A null or non-numeric orderID throws here, so the catch only logs and no request is
			// sent; "12345" becomes 12345.
			getPayTokenReq.orderId = Integer.parseInt(orderID);
			baseVolleyActivity.requestHttp(getPayTokenReq,
					MyElongAPI.getPayToken, StringResponse.class, true);
		} catch (Exception e) {
			Log.e("--", e.toString());
		}
    }
    
    public void getPayTokenReq4Frament(BaseVolleyFragment baseVolleyFragment,String orderID){
    	try {
			GetPayTokenReq getPayTokenReq = new GetPayTokenReq();
			// Same parse as the activity variant: a bad orderID is logged and nothing is
			// requested.
			getPayTokenReq.orderId = Integer.parseInt(orderID);
			baseVolleyFragment.requestHttp(getPayTokenReq,
					MyElongAPI.getPayToken, StringResponse.class, true);
		} catch (Exception e) {
			Log.e("--", e.toString());
		}
    }

	/**
	 * Returns null for a null reply, a reply that parses to null, or one whose IsError flag is
	 * set; otherwise it returns the parsed response. The JSONObject is written back to a string
	 * and parsed again to map it onto the typed class.
	 */
	public GetPayTokenResp processPayTokenResp(JSONObject responseJson) {
		if (null != responseJson) {
			GetPayTokenResp response = JSONObject.parseObject(
					responseJson.toJSONString(), GetPayTokenResp.class);
			if (null != response && !response.IsError) {
				return response;	
			}
		}
		return null;
	}
	
	public void startPayment(Activity context,double totalPrice,String tradeToken,String notifyUrl,int businessType,long orderno,String name,String phoneNum,String address,boolean canBack,String backConfirmContent, int requestCode){
		try {
			Intent intent = null;
			// Each of the five business codes picks its own plugin route, whose package name and
			// action build the intent.
			if (businessType == 1005) {
				intent = Mantis.getPluginIntent(context, RouteConfig.PreHotelPaymengCounterImpl.getPackageName(), RouteConfig.PreHotelPaymengCounterImpl.getAction());
			} else if (businessType == 1001) {
				intent = Mantis.getPluginIntent(context, RouteConfig.VouchHotelPaymengCounterImpl.getPackageName(), RouteConfig.VouchHotelPaymengCounterImpl.getAction());
			} else if (businessType == 1034) {
				intent = Mantis.getPluginIntent(context, RouteConfig.PreHotelPaymengXYZ.getPackageName(), RouteConfig.PreHotelPaymengXYZ.getAction());
			} else if (businessType == 1035){
				intent = Mantis.getPluginIntent(context, RouteConfig.PreHotelPaymengFlashLive.getPackageName(), RouteConfig.PreHotelPaymengFlashLive.getAction());
			}else if (businessType == 1036){
				intent = Mantis.getPluginIntent(context, RouteConfig.PreHotelPaymengFlashLiveGuarantee.getPackageName(), RouteConfig.PreHotelPaymengFlashLiveGuarantee.getAction());
			}
	
			// The order number is sent as a string and is also embedded in the product-name text
			// passed to the payment page.
			intent.putExtra("orderId", String.valueOf(orderno));
			intent.putExtra("totalPrice", totalPrice);
			intent.putExtra("weiXinProductName", "艺龙酒店（酒店订单ID："+String.valueOf(orderno) + ")");
			intent.putExtra("tradeToken", tradeToken);
			intent.putExtra("notifyUrl", notifyUrl);
			intent.putExtra("backConfirmContent", backConfirmContent);
			intent.putExtra("isCanback", canBack);
			intent.putExtra("descTitle", "纸质发票邮寄费");
			intent.putExtra("descSubhead", "收件人："+name+" "+phoneNum);
			intent.putExtra("descInfo", "收件人地址："+address);
			intent.putExtra("isShowHotelOrderDetail", false);
			context.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// Any failure while building or launching the intent is logged and swallowed, so the
			// caller gets nothing back for requestCode.
			LogWriter.logException("--gotopay--", null, e);
		}
	}
}
