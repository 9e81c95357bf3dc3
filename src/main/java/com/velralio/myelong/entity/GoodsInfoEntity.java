/*
 * Serializable bean for one redeemable goods item. Every field is private and reached only through
 * a getter/setter pair that reads or writes it unchanged. Both prices are held as Strings, so any
 * arithmetic or comparison requires the caller to parse them, while stock, member level and the
 * top flag are plain ints.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class GoodsInfoEntity implements Serializable {

	/**
	 * The int id defaults to 0 when never set, so an unset id looks the same as an id of 0.
	 */
	private int goodsId;
	// 商品名称
	private String goodsName;
	// 商品价格
	private String goodsPrice;
	// 库存
	private int goodsStock;
	// 会员等级 1是普通用户兑换 2是钻酒店
	private int goodsMemberLevel;
	// 图片链接
	private String smallPictureUrl;
	// 是否置顶
	private int goodsTop;
	// 商品别名
	private String goodsAlias;
	// 子标题
	private String subTitle;
	// 外域兑换链接
	private String exchangeWeb;
	// 第二价格
	private String goodsExtraPrice;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * Returns the stock exactly as set; no bound such as non-negative is enforced.
	 */
	public int getGoodsStock() {
		return goodsStock;
	}

	public void setGoodsStock(int goodsStock) {
		this.goodsStock = goodsStock;
	}

	/**
	 * Returns the raw level code. The field comment lists 1 and 2, but any int passed to
	 * setGoodsMemberLevel comes back unchanged.
	 */
	public int getGoodsMemberLevel() {
		return goodsMemberLevel;
	}

	public void setGoodsMemberLevel(int goodsMemberLevel) {
		this.goodsMemberLevel = goodsMemberLevel;
	}

	public String getSmallPictureUrl() {
		return smallPictureUrl;
	}

	public void setSmallPictureUrl(String smallPictureUrl) {
		this.smallPictureUrl = smallPictureUrl;
	}

	/**
	 * The top flag is an int rather than a boolean, and the code gives no meaning to specific
	 * values, so callers decide which values count as pinned.
	 */
	public int getGoodsTop() {
		return goodsTop;
	}

	public void setGoodsTop(int goodsTop) {
		this.goodsTop = goodsTop;
	}

	public String getGoodsAlias() {
		return goodsAlias;
	}

	public void setGoodsAlias(String goodsAlias) {
		this.goodsAlias = goodsAlias;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getExchangeWeb() {
		return exchangeWeb;
	}

	public void setExchangeWeb(String exchangeWeb) {
		this.exchangeWeb = exchangeWeb;
	}

	/**
	 * Like goodsPrice, this is returned as unparsed text.
	 */
	public String getGoodsExtraPrice() {
		return goodsExtraPrice;
	}

	public void setGoodsExtraPrice(String goodsExtraPrice) {
		this.goodsExtraPrice = goodsExtraPrice;
	}

}
