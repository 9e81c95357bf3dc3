/*
 * A promotion label with title, color, type and text.
 */
package com.velralio.myelong.entity.response;

public class PromotionLabel {
	public String title;
	public String colour;
	//标签类型：1,国际酒店尝鲜，2，金银铜牌
	public int type;
	//标签对应文字
	public String promotionDesc;
}
