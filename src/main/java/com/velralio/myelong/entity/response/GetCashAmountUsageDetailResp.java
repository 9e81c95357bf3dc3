/*
 * Holds the result of a cash-back usage query: an error code, message and flag, plus three
 * BigDecimal amounts (total, universal and specified). The fields are private and reached only
 * through plain getters and setters, which neither validate nor derive anything, so an amount
 * whose setter was never called stays null.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 获得返现金额使用明细接口返回对象，存放通用，定向返现
 */
public class GetCashAmountUsageDetailResp implements Serializable {
	/**
	 * Fixed at 1; Java serialization compares this id when reading, so it must change if the
	 * fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	/** 错误码 **/
	private String ErrorCode;
	/** 错误描述信息 **/
	private String ErrorMessage;
	/** 是否出错 **/
	private boolean IsError;
	/** 返现金额 **/
	private BigDecimal BackCashAmount;
	/** 通用返现金额 **/
	private BigDecimal UniversalAmount;
	/** 定向返现金额 **/
	private BigDecimal SpecifiedAmount;

	/**
	 * Returns the static serialization constant and touches no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	
	/**
	 * 是否有异常
	 * @return
	 */
	public boolean isError() {
		// Check this flag before using the amounts, since on error any amount that was never set
		// is still null.
		return IsError;
	}

	
	/**
	 * 是否有异常
	 * @param error
	 */
	public void setError(boolean error) {
		IsError = error;
	}

	
	/**
	 * 消息
	 * @return
	 */
	public String getErrorMessage() {
		return ErrorMessage;
	}

	
	/**
	 * 消息
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	
	/**
	 * 消息代码
	 * @return
	 */
	public String getErrorCode() {
		return ErrorCode;
	}

	
	/**
	 * 消息代码
	 * @param errorCode
	 */
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	
	/**
	 * 返现金额，包括定向返现金额和通用返现金额
	 * @return
	 */
	public BigDecimal getBackCashAmount() {
		// Returns whatever was last set; nothing here computes this total from, or checks it
		// against, the universal and specified parts.
		return BackCashAmount;
	}

	
	/**
	 * 返现金额，包括定向返现金额和通用返现金额
	 * @param backCashAmount
	 */
	public void setBackCashAmount(BigDecimal backCashAmount) {
		BackCashAmount = backCashAmount;
	}

	
	/**
	 * 通用返现金额
	 * @return
	 */
	public BigDecimal getUniversalAmount() {
		return UniversalAmount;
	}

	
	/**
	 * 通用返现金额
	 * @param universalAmount
	 */
	public void setUniversalAmount(BigDecimal universalAmount) {
		UniversalAmount = universalAmount;
	}


	/**
	 * The specified part of the cash-back; like the other amounts it is null until its setter is
	 * called.
	 */
	public BigDecimal getSpecifiedAmount() {
		return SpecifiedAmount;
	}


	public void setSpecifiedAmount(BigDecimal specifiedAmount) {
		SpecifiedAmount = specifiedAmount;
	}

	
}
