/*
 * Serializable pair of a size id and the image URL for that size.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class HotelCommentImgUrlItem implements Serializable {

	public String Id; // 尺寸
	public String ImageUrl; // 图片地址

}
