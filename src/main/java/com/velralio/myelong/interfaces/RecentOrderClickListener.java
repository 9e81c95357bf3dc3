/*
 * Declares one click callback per action button on recent-order items, grouped by comments into
 * hotel orders, RecentIhotelOrderInfo orders and scenery tickets. Each callback receives the
 * order's info object directly. Every RecentIhotelOrderInfo callback also takes an int position,
 * and only two hotel callbacks do the same, so the implementer gets the item's position alongside
 * the order.
 */
package com.velralio.myelong.interfaces;

import android.view.View;

import com.velralio.myelong.entity.RecentHotelOrderInfo;
import com.velralio.myelong.entity.RecentIhotelOrderInfo;
import com.velralio.myelong.entity.RecentSceneryTicketOrderInfo;

/**
 * 最近订单点击事件监听回调
 */
public interface RecentOrderClickListener {

	//酒店
	void onClick_hotel_orderedit(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_continueorder(RecentHotelOrderInfo recentHotelOrderInfo);
	
	
	void onClick_hotel_orderprogress(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_failreason(RecentHotelOrderInfo recentHotelOrderInfo);
	
	//已取消（3种）
	void onClick_hotel_deleteorder(final RecentHotelOrderInfo recentHotelOrder,int position);
	/**
	 * Delete and ignore take a position as well, unlike againorder, which receives only the order.
	 */
	void onClick_hotel_ignore(final RecentHotelOrderInfo recentHotelOrder,int position);
	void onClick_hotel_againorder(final RecentHotelOrderInfo recentHotelOrder);
	
	//已离店
	void onClick_hotel_recommend(RecentHotelOrderInfo recentHotelOrderInfo);

	//前台
	void onClick_hotel_refusereason(RecentHotelOrderInfo recentHotelOrderInfo);//点击订单拒单原因
	/**
	 * The only callback that also receives the clicked View.
	 */
	void onClick_hotel_applycashback(RecentHotelOrderInfo recentHotelOrderInfo,View view);//点击申请退返现
	void onClick_hotel_tradedetail(RecentHotelOrderInfo recentHotelOrderInfo);//点击交易明细

	//0
	void onClick_hotel_ordereditandcancel(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_bookingPay(RecentHotelOrderInfo recentHotelOrderInfo);
	
	//1
	void onClick_hotel_pay(RecentHotelOrderInfo recentHotelOrderInfo);
    /**
     * The one RecentIhotelOrderInfo callback in the numbered groups; unlike hotel pay above, it
     * also carries a position.
     */
    void onClick_ihotel_pay(RecentIhotelOrderInfo recentIhotelOrderInfo,int position);
	
	//2
	void onClick_hotel_assure(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_guideme(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_urge(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_ordercancel(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_ordercall(RecentHotelOrderInfo orderInfo);
	
	//3
	void onClick_hotel_repay(RecentHotelOrderInfo recentHotelOrderInfo);
	
	//4
	void onClick_hotel_feedback(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_ordercomment(RecentHotelOrderInfo recentHotelOrderInfo);
	
	//5
	void onClick_hotel_revouch(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_creditVouch(RecentHotelOrderInfo recentHotelOrderInfo);
	void onClick_hotel_transferSell(RecentHotelOrderInfo recentHotelOrderInfo);
	
	//已预定历史订单
	void onClick_ihotel_deleteorder(RecentIhotelOrderInfo recentIhotelOrderInfo,int position);
	/**
	 * Each RecentIhotelOrderInfo action in this group takes the order and its position, like the
	 * delete callback above.
	 */
	void onClick_ihotel_guarantee(RecentIhotelOrderInfo recentIhotelOrderInfo,int position);
    void onClick_ihotel_reorder(RecentIhotelOrderInfo recentIhotelOrderInfo,int position);
    void onClick_ihotel_comments(RecentIhotelOrderInfo recentIhotelOrderInfo,int position);
    void onClick_ihotel_ask_the_way(RecentIhotelOrderInfo recentIhotelOrderInfo,int position);


    //门票
    //go_to_spot=立即前往
    void onClick_ticket_gotospot(RecentSceneryTicketOrderInfo recentSceneryTicketOrderInfo);
    //go_to_pay=立即支付
    void onClick_ticket_gotopay(RecentSceneryTicketOrderInfo recentSceneryTicketOrderInfo);
}
