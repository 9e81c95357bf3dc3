package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 获取现金账户明细(根据业务类型)API接口返回对象
 */
public class GetCashAmountByBizTypeResponse implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/** 错误码 **/
	private String ErrorCode;
	/** 错误描述信息 **/
	private String ErrorMessage;
	/** 是否出错 **/
	private boolean IsError;
	/** 相关年 **/
	private int Year;
	/** 返现金额 **/
	private BigDecimal BackAmount;
	/** 支出金额 **/
	private BigDecimal ExpenditureAmount;
	/** 待返金额 **/
	private BigDecimal Remainingamount;
	/** 锁定金额 **/
	private BigDecimal LockedAmount;
	/** 即将过期金额 **/
	private BigDecimal WillExpireAmount;
	/** 返现券过期时间 **/
	private Calendar OverDueDate;
	/** 是否已设置支付密码 **/
	private boolean ExistPaymentPassword;
	/** 现金账户是否可用 **/
	private boolean CacheAccountAvailable;
	/** 返现可用金额(包含：国内，国际，一元抽奖) **/
	private BigDecimal BackCashAmount;
	/** 通用返现金额 **/
	private BigDecimal UniversalAmount;
	/** 定向返现金额 **/
	private BigDecimal SpecifiedAmount;
	/** 礼品卡余额 **/
	private BigDecimal GiftCardAmount;

	/**
	 * This is a static method, so bean introspection does not list serialVersionUID as a property
	 * of the response.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	
	/**
	 * 是否有异常
	 * @return
	 */
	public boolean isError() {
		// Field names are capitalised, but the accessors follow bean style, so the property seen
		// through these methods is error, not IsError.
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
	 * 相关年
	 * @return
	 */
	public int getYear() {
		// Year is a primitive int, so an unset response reports 0 rather than null.
		return Year;
	}

	
	/**
	 * 相关年
	 * @param year
	 */
	public void setYear(int year) {
		Year = year;
	}

	
	/**
	 * 返现金额
	 * @return
	 */
	public BigDecimal getBackAmount() {
		// Amount fields have no zero default and return null until set, so callers must handle
		// null before doing arithmetic.
		return BackAmount;
	}

	
	/**
	 * 返现金额
	 * @param backAmount
	 */
	public void setBackAmount(BigDecimal backAmount) {
		BackAmount = backAmount;
	}

	
	/**
	 * 支出金额
	 * @return
	 */
	public BigDecimal getExpenditureAmount() {
		return ExpenditureAmount;
	}

	
	/**
	 * 支出金额
	 * @param expenditureAmount
	 */
	public void setExpenditureAmount(BigDecimal expenditureAmount) {
		ExpenditureAmount = expenditureAmount;
	}

	
	/**
	 * 待返金额
	 * @return
	 */
	public BigDecimal getRemainingamount() {
		// The lowercase a in this accessor makes the bean property remainingamount, unlike the
		// camel case of the other amounts.
		return Remainingamount;
	}

	
	/**
	 * 待返金额
	 * @param remainingamount
	 */
	public void setRemainingamount(BigDecimal remainingamount) {
		Remainingamount = remainingamount;
	}

	
	/**
	 * 锁定金额
	 * @return
	 */
	public BigDecimal getLockedAmount() {
		return LockedAmount;
	}

	
	/**
	 * 锁定金额
	 * @param lockedAmount
	 */
	public void setLockedAmount(BigDecimal lockedAmount) {
		LockedAmount = lockedAmount;
	}

	
	/**
	 * 即将过期金额
	 * @return
	 */
	public BigDecimal getWillExpireAmount() {
		return WillExpireAmount;
	}

	
	/**
	 * 即将过期金额
	 * @param willExpireAmount
	 */
	public void setWillExpireAmount(BigDecimal willExpireAmount) {
		WillExpireAmount = willExpireAmount;
	}

	
	/**
	 * 返现券过期时间
	 * @return
	 */
	public Calendar getOverDueDate() {
		// Calendar is mutable and the stored reference is returned as is, so a caller that changes
		// it also changes this response.
		return OverDueDate;
	}

	
	/**
	 * 返现券过期时间
	 * @param overDueDate
	 */
	public void setOverDueDate(Calendar overDueDate) {
		OverDueDate = overDueDate;
	}

	
	/**
	 *  是否已设置支付密码
	 * @return
	 */
	public boolean isExistPaymentPassword() {
		// The boolean defaults to false, so a response that never sets it reads as having no
		// payment password.
		return ExistPaymentPassword;
	}

	
	/**
	 *  是否已设置支付密码
	 * @param existPaymentPassword
	 */
	public void setExistPaymentPassword(boolean existPaymentPassword) {
		ExistPaymentPassword = existPaymentPassword;
	}

	
	/**
	 * 现金账户是否可用
	 * @return
	 */
	public boolean isCacheAccountAvailable() {
		return CacheAccountAvailable;
	}

	
	/**
	 * 现金账户是否可用
	 * @param cacheAccountAvailable
	 */
	public void setCacheAccountAvailable(boolean cacheAccountAvailable) {
		CacheAccountAvailable = cacheAccountAvailable;
	}

	
	/**
	 * 返现可用金额(包含：国内，国际，一元抽奖)
	 * @return
	 */
	public BigDecimal getBackCashAmount() {
		// Stored exactly as given; this class does not sum or compare it with UniversalAmount or
		// SpecifiedAmount.
		return BackCashAmount;
	}

	
	/**
	 * 返现可用金额(包含：国内，国际，一元抽奖)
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
	 * 定向返现金额
	 * @return
	 */
	public BigDecimal getSpecifiedAmount() {
		return SpecifiedAmount;
	}

	
	/**
	 * 定向返现金额
	 * @param specifiedAmount
	 */
	public void setSpecifiedAmount(BigDecimal specifiedAmount) {
		SpecifiedAmount = specifiedAmount;
	}

	
	/**
	 * 礼品卡余额
	 * @return
	 */
	public BigDecimal getGiftCardAmount() {
		return GiftCardAmount;
	}

	
	/**
	 * 礼品卡余额
	 * @param giftCardAmount
	 */
	public void setGiftCardAmount(BigDecimal giftCardAmount) {
		GiftCardAmount = giftCardAmount;
	}
	
	/** 是否有可用红包 **/
	private boolean isHongBaoAvailable;
	/** 可用红包钱数 **/
	private BigDecimal availableHongBaoPrice;
	
	
	/**
	 * 是否有可用红包
	 * @return
	 */
	public boolean isHongBaoAvailable() {
		// The field and getter share the name isHongBaoAvailable, and the setter drops the is, so
		// the bean property is hongBaoAvailable.
		return isHongBaoAvailable;
	}

	
	/**
	 * 是否有可用红包
	 * @param isHongBaoAvailable
	 */
	public void setHongBaoAvailable(boolean isHongBaoAvailable) {
		this.isHongBaoAvailable = isHongBaoAvailable;
	}

	
	/**
	 * 可用红包钱数
	 * @return
	 */
	public BigDecimal getAvailableHongBaoPrice() {
		return availableHongBaoPrice;
	}

	
	/**
	 * 可用红包钱数
	 * @param availableHongBaoPrice
	 */
	public void setAvailableHongBaoPrice(BigDecimal availableHongBaoPrice) {
		this.availableHongBaoPrice = availableHongBaoPrice;
	}

	/** 返现后余额 **/
	private BigDecimal newBackAmount;
	/** 现金后余额 **/
	private BigDecimal newCashAmount;

	/**
	 * 返现后余额
	 * @return
	 */
	public BigDecimal getNewBackAmount() {
		// Stored as given; nothing here derives it from BackAmount or the other amounts.
		return newBackAmount;
	}

	/**
	 * 返现后余额
	 * @param newBackAmount
	 */
	public void setNewBackAmount(BigDecimal newBackAmount) {
		this.newBackAmount = newBackAmount;
	}

	
	/**
	 * 现金后余额
	 * @return
	 */
	public BigDecimal getNewCashAmount() {
		return newCashAmount;
	}

	
	/**
	 * 现金后余额
	 * @param newCashAmount
	 */
	public void setNewCashAmount(BigDecimal newCashAmount) {
		this.newCashAmount = newCashAmount;
	}

}
