/*
 * Serializable response for the member card request: the card list, whether to display a button,
 * and an error flag with code and message.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.MemberCard;

import java.io.Serializable;
import java.util.List;

public class GetMyMemberCardsResp implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<MemberCard> memberCardList;

	// 是否显示按钮
	public boolean isDisplayButton;

	public boolean IsError;
	public String ErrorCode;
	public String ErrorMessage;

}
