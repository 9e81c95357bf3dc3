/*
 * Describes a page of message-box results: a list of Message records, a next-page flag, a prevTime
 * string, the error fields, and two separate next-page start msgIds, one tied to the device id and
 * one to the card number. Each Message holds one MsgItem, which keeps its extension data both as
 * the raw customKeyValue string and as a PublicNumberCustomKeyValue object. That object in turn
 * nests Entry key/value pairs.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 查询消息盒子返回值
 */
public class GetMessageBoxResp implements Serializable{
	/**
	 * An explicit, fixed id; each nested class pins its own id too, so every class here is
	 * versioned separately.
	 */
	private static final long serialVersionUID = -5486202755343786380L;
	/**错误码*/
	public String ErrorCode;

	/**错误详情*/
	public String ErrorMessage;

	/**是否错误*/
	public boolean IsError;
	/**是否还有下一页 true为有下一页，false为没有下一页*/
	public boolean isNextPage;
	/**	deviceId分页起始msgID*/
	public String deviceIdNextPageMsgId;
	/**cardNo分页起始msgID*/
	public String cardNoNextPageMsgId;
	/**查询结果prevTime*/
	public String prevTime;
	
	/**消息列表数据*/
	public List<Message> messageList;
	

	/**公众号消息*/
	public static class PublicNumberCustomKeyValue implements Serializable{
		/**
		 * internalMap is a List of Entry pairs rather than a Map, so their order is kept and the
		 * same key can appear more than once.
		 */
		private static final long serialVersionUID = 7462973141589037711L;
		/**公众号tip名称*/
		public String internalTitle;
		/**公众号tip*/
		public String tipContent;
		/**公众号tip颜色*/
		public String tipContentFontColor;
		/**内容详情列表*/
		public List<Entry> internalMap;
		/**公众号消息头图*/
		public String picture;
		/**推送公众号消息的概述**/
		public String notifyContent;
		/**推送公众号消息的跳转url*/
		public String pageSkipUrl;
	}

	/**消息内容formap*/
	public static class Entry implements Serializable{
		private static final long serialVersionUID = 910767748166381693L;
		/**键*/
		public String leftValue;
		/**值*/
		public String rightValue;
	}

	
	/**消息实体*/
	public static class MsgItem implements Serializable{
		/**
		 * msgExpireStatus is a plain int, so it reads 0 when the payload leaves it out, a value
		 * other than the 1 and 2 listed.
		 */
		private static final long serialVersionUID = 4686090317350904615L;
		/**推送消息的标题*/
		public String title;
		/**推送消息的icon **/
		public String icon;
		/**推送消息的概述**/
		public String content;
		/**推送消息的跳转url*/
		public String url;
		/**扩展字段包括公众号名称,公众号title,公众号Message map等**/
		public String customKeyValue;
		/**公众号消息,对应customKeyValue的具体实体**/
		public PublicNumberCustomKeyValue publicNumberCustomKeyValue;
		/**消息即将过期的状态码。1：即将过期。2：已经过期**/
		public int msgExpireStatus;
	}

	/**消息*/
	public static class Message implements Serializable{
		/**
		 * pushTime, msgType and msgReaderStatus are raw strings; nothing here parses or checks
		 * them.
		 */
		private static final long serialVersionUID = 8538475119126911622L;
		/**消息id*/
		public String msgId;
		/**消息所属产品线*/
		public String productLine;
		/**消息推送时间**/
		public String pushTime;
		/**消息模板Id**/
		public String templateId;
		/**消息类型**/
		public String msgType;
		/**消息实体**/
		public MsgItem msgItem;
		/**消息阅读状态**/
		public String msgReaderStatus;
	}

}
