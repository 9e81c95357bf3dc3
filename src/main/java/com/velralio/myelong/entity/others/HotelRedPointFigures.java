/*
 * Plain serializable holder for two order counts with no logic; both start at zero until set.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

public class HotelRedPointFigures implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 待点评的酒店订单数量
	 */
	public int hotelCommentOrderNum;
	/**
	 * 待支付的酒店预订订单数量
	 */
	public int hotelPendingPaymentOrderNum;
}
