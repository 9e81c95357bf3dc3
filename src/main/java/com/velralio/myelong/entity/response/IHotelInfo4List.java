/*
 * One hotel row in a list, as public fields: id, names, image, star text, prices, a comment
 * summary, region, district and addresses, distance, coordinates, promotion events and labels, and
 * a mobile-only flag.
 */
package com.velralio.myelong.entity.response;

import java.util.List;

public class IHotelInfo4List {
	/**
	 * 网店ID
	 */
	public int hotelId;
	
	/**
	 * 网店中文名
	 */
	public String hotelNameCn;
	
	/**
	 * 网店英文名
	 */
	public String hotelNameEn;
	
	/**
	 * 网店显示名称	
	 */
	public String hotelShowName;
	
	/**
	 * 网店图片
	 */
	public String hotelImage;
	
	/**
	 * 网店星级描述信息
	 */
	public String hotelStar;
	
	/**
	 * 网店最低价格
	 */
	public int hotelLowestPrice;
	
	/**
	 * 网店最低原价
	 */
	public int hotelLowestOriginalPrice;
	
	/**
	 * 点评部分信息
	 */
	public IHotelCommentSimple hotelCommentInfo;
	
	/**
	 * 网店所属区域ID
	 */
	public String regionId;
	
	/**
	 * 网店所属区域名
	 */
	public String regionName;
	
	/**
	 * 行政区域
	 */
	public String district;
	
	/**
	 * 网店中文详细地址
	 */
	public String hotelAddressCn;
	
	/**
	 * 是否为长租公寓酒店
	 */
	public boolean isLongcui;
	
	/**
	 * 网店英文详细地址
	 */
	public String hotelAddressEn;
	
	/**
	 * 网店与坐标准测点距离
	 */
	public String distance;
	
	/**
	 * 经纬度
	 */
	public double latitude;
	
	/**
	 * Paired with latitude above. Both are primitive doubles that read 0.0 when unset, so a zero
	 * coordinate cannot be told apart from a missing one. Note that regionId in this class is a
	 * String, while IHotelCollectInfo holds it as an int.
	 */
	public double longitude;
	
	/**
	 * 活动信息
	 */
	public List<IHotelPromotionEvent> eventList;
	
	/**
	 * 酒店促销标签
	 */
	public List<PromotionLabel> promotionLabels;

    /**
     * @property mobileOnly 是否是移动专享
     */
    public boolean mobileOnly;

}
