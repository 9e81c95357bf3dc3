/*
 * Saved-hotel reply: an error flag, code and message, a search id, the recently saved hotels, and
 * the saved hotels grouped with region data.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class IHotelCollectListResp implements Serializable {

	private static final long serialVersionUID = 1L;
	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;

	/**
	 * 查询ID
	 */
	public String searchId;

	/**
	 * 最近收藏
	 */
	public List<IHotelInfo4List> recentCollectList;
	/**
	 * 酒店收藏信息
	 */
	public List<IHotelCollectInfo> hotelCollectInfos;
}
