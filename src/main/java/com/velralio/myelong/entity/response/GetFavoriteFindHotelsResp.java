/*
 * Holds one page of favorited FindHotelInfo items with a has-next-page flag, a total count and the
 * error fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.FindHotelInfo;

import java.io.Serializable;
import java.util.List;

public class GetFavoriteFindHotelsResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;

	public String ErrorMessage;

	public List<FindHotelInfo> findHotels;

	public boolean isHasNextPage;

	public int totalCount;


	public boolean IsError;
	

}
