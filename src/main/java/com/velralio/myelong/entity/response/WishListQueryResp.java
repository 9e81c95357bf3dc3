/*
 * Serializable wish-list query result: error flag, code and message, plus a total count and item
 * list.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.WishListItem;

import java.io.Serializable;
import java.util.List;

public class WishListQueryResp implements Serializable {

	public boolean IsError;
	public String ErrorCode;
	public String ErrorMessage;
	
	public int totalCount;
	public List<WishListItem> items;
}
