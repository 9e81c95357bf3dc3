package com.velralio.myelong.entity.response;

public class IHotelCommentSimple {
	/**
	 * 网店点评汇总信息
	 * commentScore 该网店的点评总分
	 * commentCount 该网店的总评论数
	 */
	
	public String commentScore;
	
	/**
	 * commentScore is text while commentCount is an int, so parse the score before comparing.
	 */
	public int commentCount;
}
