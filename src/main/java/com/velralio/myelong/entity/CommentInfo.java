package com.velralio.myelong.entity;

import com.velralio.myelong.entity.request.CommentScore;

import java.io.Serializable;
import java.util.List;

public class CommentInfo implements Serializable {
	/**
	 * Stays at 1L so that the nested item classes and this class serialize independently.
	 */
	private static final long serialVersionUID = 1L;
	/* 点评ID */
	public int CommentId;
	/* 酒店ID */
	public String HotelId;
	/* 酒店名称 */
	public String HotelName;
	/* 用户ID */
	public String UserId;
	/* 用户名 */
	public String UserName;
	/* 用户点评总数 */
	public int UserCommentCount;
	/*
	 * 用户会员级别 "INTERNET用户级别： WOOD    　 --艺龙木会员 IRON 　  --艺龙铁会员 COPPER     -- 艺龙铜会员 SILVER　　 -- 艺龙银会员 GOLD       -- 艺龙金会员 PLATINUM　-- 艺龙白金会员 DIAMOND   　--麻将钻石会员
	 */
	public int UserRank;
	/*
	 * 点评来源RawComment("0"),ProfileComment("1"),ElponImportComment("2")
	 */
	public int Source;
	/*
	 * 评论分数
	 */
	public int Score;
	/* 是否推荐 */
	public int Recommend;
	/* 是否是麻将用户点评 */
	public boolean Ismarrow;
	/* 有用个数 */
	public int UsefulCount;
	/*
	 * 审核状态 Passed("0") Created("1"),AutoAuditing("2"),ManualAuditing("3"),Rejected("4");
	 * Passed审核通过 Created提交审核 AutoAuditing 自动审核 ManualAuditing等待人工审核 Rejected审核被拒绝
	 */
	public int AuditStatus;
	/*
	 * 评论时间
	 */
	public String CommentDateTime;
	/*
	 * 评论内容
	 */
	public String Content;
	/*
	 * 大图数组
	 */
	public List<CommentImageItem> LargeImagePath;
	/*
	 * 小图数组
	 */
	public List<CommentImageItem> SmallImagePath;
	public CommentScore commentScore;

	/*
	 * 用于负责人回复信息
	 */
	public List<CommentReplyMe> Replys;

	/**
	 * Empty rather than null, so concatenation never produces the text "null".
	 */
	public String allReviewedContent = ""; // 评语
	public String allReplyContent = ""; // 回复
	public String cutReviewedContent = ""; // 折叠后的评语
	public String cutReplyContent = ""; // 折叠后的回复
	// 列表展开/折叠状态: 是否已测量, 是否显示展开按钮, 是否显示全文
	public boolean isReviewedMeaseured, isReviewedShowBtn, isReviewedShowAll;
	public boolean isReplyMeaseured, isReplyShowBtn, isReplyShowAll;

	/**
	 * The nested classes are static, so they serialize without holding an outer CommentInfo
	 * instance.
	 */
	public static class CommentReplyMe implements Serializable {
		private static final long serialVersionUID = 1L;
		/*
		 * 对应的点评ID
		 */
		public int ReplayId;
		/*
		 * 对应的回复时间
		 */
		public String CreateTime;
		/*
		 * 对应的回复内容
		 */
		public String Content;
	}

	public CommentExtItem CommentExt;
	public String businessType = "H"; // 案子核心数据是 HotelComment（OrderComment），LocalFun跟团游，防止重复展示给定值为：H
	/**
	 * A primitive boolean, so it is false until the page logic sets it.
	 */
	public boolean isShowRely; // 机酒酒店点评 ,页面逻辑需要的参数,不做业务含义

	public static class CommentImageItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Url;
		/*
		 * 审核状态
		 */
		public int AuditStatus;
	}

	/**
	 * RoomNum is a String while TravelType is an int. Parse RoomNum before doing arithmetic on it.
	 */
	public static class CommentExtItem implements Serializable {
		private static final long serialVersionUID = 1L;
		/* 住店时间 */
		public String CheckInTime;
		/* 房间数量 */
		public String RoomNum;
		/* 房型id */
		public String RoomTypeId;
		/* 房型名称 */
		public String RoomTypeName;
		/* 出游类型 0 :全部 1：家庭亲子 2：情侣 3：商旅 4：闺蜜 5：独自旅行 */
		public int TravelType;
	}
}
