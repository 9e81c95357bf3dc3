/*
 * Serializable bean for a membership card's level and its rights. It holds display strings for the
 * grade, its cut-off, upgrade or relegation and validity dates, a background image and an image
 * resource id, and a list of RightsInfoData entries. Every field is private and is reached only
 * through a plain getter and setter pair. Those accessors store and return the reference exactly
 * as given, so a caller that keeps the list it passed in can still change it afterwards.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡等级和权益
 */
public class RankAndRightsData implements Serializable {
    
	private String bgUrl; //大图背景图
	/**
	 * Primitive int, so it reads as 0 until setImgId is called.
	 */
	private int imgId; //等级顶部图标资源Id
	private String cutOffStr; //截止日期（再消费***元...）
	private String gradeId; //等级级别
	private String gradeName; //等级名字(尊享版  超级VIP...)
	private String rankOrderDesc; //等级排序前描述(不一定有)
	private String upgradeOrRelegationStr; //升/降级到***日 ***（等级名字）
	private String validDateStr; //有效日期（消费期间）
	private List<RightsInfoData> rightsInfoList;//权益

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}
	
	public String getCutOffStr() {
		return cutOffStr;
	}

	public void setCutOffStr(String cutOffStr) {
		this.cutOffStr = cutOffStr;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getRankOrderDesc() {
		return rankOrderDesc;
	}

	public void setRankOrderDesc(String rankOrderDesc) {
		this.rankOrderDesc = rankOrderDesc;
	}

	public String getUpgradeOrRelegationStr() {
		return upgradeOrRelegationStr;
	}

	public void setUpgradeOrRelegationStr(String upgradeOrRelegationStr) {
		this.upgradeOrRelegationStr = upgradeOrRelegationStr;
	}

	public String getValidDateStr() {
		return validDateStr;
	}

	public void setValidDateStr(String validDateStr) {
		this.validDateStr = validDateStr;
	}

	/**
	 * Returns the stored list itself, which is null until setRightsInfoList has been called.
	 */
	public List<RightsInfoData> getRightsInfoList() {
		return rightsInfoList;
	}

	public void setRightsInfoList(List<RightsInfoData> rightsInfoList) {
		this.rightsInfoList = rightsInfoList;
	}
}
