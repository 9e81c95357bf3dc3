package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

public class RPRecordNew implements Serializable {
	private static final long serialVersionUID = 1L;

	public long incomeId; // 常规红包id
	public int recordId; // 大师红包id
	public String hongbaoDesc; // 分享信息
	public int hongbaoType; // 红包类型 0-个人红包 1-二维码红包
	public String hongbaoTypeDesc; // 红包描述 大师分享出行红包
	public String createTime; // 创建时间
	public byte status; // 状态 1-可用 0-不可用
	public String statusDesc; // 状态描述
	public String bonusDetails;  //详情
	public String bonusIntro;
	public double faceValue; // 面值
	public String validStartDate; // 生效时间
	public String validDate; // 失效时间
	public int couponSign; // 0:大师红包 1:优惠券
	public List<BusinessType> businessTypes; // 使用业务
	public long rechargeType; // 充值类型 1 短租充值余额 ...
	public String rechargeTypeName; // 窜租 用车、度假、门票 ...
	public List<String> useDescList; // 信息描述
	public String activityName; // 签到红包标题 活动名称 测试
	public Integer activityId; //  签到红包活动id

	// 面值向下取整
	public int getFaceValue() {
		// Floors rather than rounds, so a face value of 9.9 gives 9 and -0.5 gives -1; the stored
		// field stays a double while this getter returns an int.
		return (int) Math.floor(faceValue);
	}
}
