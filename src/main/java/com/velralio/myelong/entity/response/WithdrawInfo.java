/*
 * Serializable withdrawal record: order id, creation time, amount, account, name, bank, detail
 * list, cash flow, plus isOpen and isClicked flags.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.CashFlow;

import java.io.Serializable;
import java.util.List;

public class WithdrawInfo implements Serializable {
	
	public long orderId;
	public String createTime;
	public double amount;
	public String account;
	public String name;
	public String bankName;
	public boolean isOpen;
	public List<WithdrawDetail> withdrawDetail;
	public CashFlow cashFlow;
	public boolean isClicked ;
	
}
