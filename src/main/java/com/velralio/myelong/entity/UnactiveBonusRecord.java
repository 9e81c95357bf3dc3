package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * num and amountFee are ints, so whole units only. rechargeType is a free string with no fixed set
 * of values shown here.
 */
public class UnactiveBonusRecord implements Serializable{

	private static final long serialVersionUID = 1L;
	private String rechargeType;
	private int num;
	private int amountFee;
	
	/**
	 * @return the amountFee
	 */
	public int getAmountFee() {
		return amountFee;
	}
	/**
	 * @param amountFee the amountFee to set
	 */
	public void setAmountFee(int amountFee) {
		this.amountFee = amountFee;
	}
	/**
	 * @return the num
	 */
	public int getNum() {
		return num;
	}
	/**
	 * @param num the num to set
	 */
	public void setNum(int num) {
		this.num = num;
	}
	/**
	 * @return the rechargeType
	 */
	public String getRechargeType() {
		return rechargeType;
	}
	/**
	 * @param rechargeType the rechargeType to set
	 */
	public void setRechargeType(String rechargeType) {
		this.rechargeType = rechargeType;
	}
	
	
}
