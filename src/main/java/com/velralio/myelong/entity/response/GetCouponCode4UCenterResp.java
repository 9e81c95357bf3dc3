/*
 * Returns coupons as two lists of ActivityDetails, one unused and one used or expired, alongside
 * the error code, message and flag.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.others.ActivityDetails;

import java.io.Serializable;
import java.util.List;

public class GetCouponCode4UCenterResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;
	public List<ActivityDetails> availableActivityDetails; // 优惠券--未使用
	public List<ActivityDetails> disabledActivityDetails; // 优惠券--已使用或失效

}
