package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 广告信息实体信息 注意字段描述受后台取值影响，具体逻辑修改，要查看接口文档
 *
 */
public class ClientAdvInfoEntity implements Serializable {
	// 广告id
	private int adId;
	// 广告名称
	private String adName;
	// 版本号
	private String version;
	// 广告渠道
	private String channelId;
	// 广告组
	private String adGroup;
	// 广告标签
	private String advTags;
	// 广告标签名字
	private String advTagNames;
	// 广告标签类型，0表示vip标签 ， 1表示员工优惠标签
	private int advTagUserType;
	// 可选值如 --1:全部设备，2:只针对iOS设备，3:只针对Android设备。用做预留字段。
	private String modelLowerVersion;
	// 页面特征 --10000:首页, 1:机票, 2:酒店, 4:会员, 3:特惠
	private int pageType;
	// 人群条件:0表示所有，1表示全部vip用户，2表示员工优惠用户，3表示除vip和员工优惠用户以外的其它用户
	private int targetUserType;
	// 人群条件:对应于targetUserType，当选择targetUserType=0是，此值为空
	private String targetUserValue;
	// 广告图片url
	private String picUrl;

	private String skinTemplate;

	/**
	 * An int, so it reads 0 when the key is absent.
	 */
	private int isDefault;
	// 页面尺寸644*432，640*360（如果斜切的图片，则以大图为依据） SMALL 640*360 ,MIDDLE 640*532 ,默认是SMALL
	// 在后台值为0，1，2等
	private String dimension;
	// 广告广告类型 : 1:通屏广告，2:轮播广告，3：浮层广告 4：闪屏广告
	private int adType;

	/**
	 * Boxed Integer, so a missing jump type is null and distinct from 1 or 2.
	 */
	private Integer jumpType;// 跳转类型 1:app内部原生页面跳转,2:H5连接跳转

	private String jumpLink;// 跳转的目的地址，比如连接地址，原生app内部页面地址

	/**
	 * Declared as Object, so callers must check its runtime type before using it.
	 */
	private Object personaltrait;// 用户画像信息

	/**
	 * Only picUrl and jumpLink have accessors in this class.
	 */
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getJumpLink() {
		return jumpLink;
	}

	public void setJumpLink(String jumpLink) {
		this.jumpLink = jumpLink;
	}

	private int sort;// 权重

	private Date putStartDate;// 广告投放开始时间

	private Date putEndDate;// 广告投放结束时间
}
