/*
 * Declares one shared string constant naming a comment-image upload action.
 */
package com.velralio.myelong;

public interface MyElongJSONConstants {

	//我的评论 插入图片 v2
	public static final String ACTION_UPLOADHOTELCOMMENTIMGV2 = "uploadHotelCommentImgV2";
	
}
