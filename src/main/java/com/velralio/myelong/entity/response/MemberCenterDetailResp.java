/*
 * Membership level-change detail reply: a background image URL, an amount and an order count kept
 * as strings, upgrade and keep-level task-progress lists, and start and end dates stored as longs.
 * The date getters do not return the stored numbers. They format them through MyElongUtils, one
 * format per getter.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.UpTaskData;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.List;

/**
 * 会员升降级详细返回
 * @ClassName MemberCenterDetailResp
 **/
public class MemberCenterDetailResp extends BaseResponse {

	private String levelTaskBgUrl;

	public String getLevelTaskBgUrl() {
		return levelTaskBgUrl;
	}

	public void setLevelTaskBgUrl(String levelTaskBgUrl) {
		this.levelTaskBgUrl = levelTaskBgUrl;
	}

	/**
	 * 升级距离 和降级距离的时候,所需要填写的金额数量
	 */
	private String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * 升级距离 和降级距离的时候,所需要填写的 订单数量
	 */
	private String orderCount;

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * 会员任务完成进度 结构
	 */
	private List<UpTaskData> upTask;

	public List<UpTaskData> getUpTask() {
		return upTask;
	}

	public void setUpTask(List<UpTaskData> upTask) {
		this.upTask = upTask;
	}

	/**
	 * 会员维护任务完成进度 结构
	 */
	private List<UpTaskData> reTask;

	public List<UpTaskData> getReTask() {
		return reTask;
	}

	public void setReTask(List<UpTaskData> reTask) {
		this.reTask = reTask;
	}

	/**
	 * Stored as a long and exposed only as text; no getter in this class returns the raw number.
	 */
	private long startDate;

	/**
	 * Returns the stored value formatted by getDateString2, not the raw long; an unset start date
	 * passes 0 to the formatter.
	 */
	public String getStartDate() {
		return MyElongUtils.getDateString2(startDate);
	}

	/**
	 * Appends the fixed suffix " 23:59:59" to the getDateString form, so the result is that date,
	 * a space, and the time.
	 */
	public String getStartDateYYMMDDyymmss() {
		return MyElongUtils.getDateString(startDate) + " 23:59:59";
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	private long endDate;

	/**
	 * Same two formats as the start date, applied to endDate.
	 */
	public String getEndDate() {
		return MyElongUtils.getDateString2(endDate);
	}

	public String getEndDateYYMMDDyymmss() {
		return MyElongUtils.getDateString(endDate) + " 23:59:59";
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
}
