/*
 * Declares ten callbacks for order actions: opening details, forecasts by order id, phone calls,
 * commenting on a hotel, sharing an order comment, and notices for share success and popup
 * closing.
 */
package com.velralio.myelong.interfaces;

import com.alibaba.fastjson.JSONObject;
import com.velralio.myelong.entity.CommentHotelInfo;

public interface OrderAssistantCallBack {
	void onEnterOrderDetail(String orderId);

	void onReqForecast(String orderId, String orderNewStatusId);

	void onSetOffRightNow(String orderId);

	void onMoreForecast(String orderId);

	/**
	 * Takes an array so that several numbers can be passed at once.
	 */
	void onCallHotelTel(String[] telephone);

	void onCallElongTel(String telephone);
	
	 void onCommentNow(CommentHotelInfo info);
	 
	 void onShareOrderDetail(JSONObject commentItem, String hotelId);
	 
	 void onShareWeiXinOrFriendCircleSuccess();
	 
	 void onClosePopupWindow();
}
