/*
 * Lists the user's own replies, one inflated row per ReplyInfo. Each row shows the reply date, the
 * reply text and a gray line naming what was replied to. A reply whose target number equals its
 * post number is treated as a reply to the post. Any other reply is treated as a reply to a
 * comment, and its text gets a bold nickname through the static formatDiffTex.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.CompanionUserInfoVo;
import com.velralio.myelong.entity.ReplyInfo;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendMateMyReplyAdapter extends BaseAdapter {

	class MyReplyViewHolder {
		TextView replyDateTv;// 帖子创建时间（评论时间）yyyy-MM-dd
		TextView replyContentTv;// 评论内容
		TextView targetContentTv;// 目标的帖子或者评论
	}

	/**
	 * Passed to MyElongUtils.formatDateToString for the reply date label.
	 */
	private final String DATE_FORMAT_STR = "yyyy-MM-dd";
	private List<ReplyInfo> releaseList;
	private Context mContext;

	public FriendMateMyReplyAdapter(Context context) {
		releaseList = new ArrayList<ReplyInfo>();
		mContext = context;
	}

	/**
	 * A null list counts as empty. A refresh clears first, and anything else appends.
	 */
	public void setData(List<ReplyInfo> dataList, boolean isFresh) {
		if (dataList == null) {
			dataList = new ArrayList<ReplyInfo>();
		}
		if (isFresh) {
			releaseList.clear();
		}
		releaseList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return releaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return releaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyReplyViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyReplyViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_my_reply_item, null);
			viewHolder.replyDateTv = (TextView) convertView.findViewById(R.id.tv_my_reply_date);
			viewHolder.replyContentTv = (TextView) convertView.findViewById(R.id.tv_my_reply_content);
			viewHolder.targetContentTv = (TextView) convertView.findViewById(R.id.tv_my_reply_target_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyReplyViewHolder) convertView.getTag();
		}
		ReplyInfo replyInfo = releaseList.get(position);
		attachDataToView(replyInfo, viewHolder);
		return convertView;
	}

	private void attachDataToView(ReplyInfo replyInfo, MyReplyViewHolder viewHolder) {
		// With no creation time, the label prefix is still shown so the row keeps its layout.
		if (replyInfo.replyCreateTime == null) {
			viewHolder.replyDateTv.setText("回复时间：");
		} else {
			viewHolder.replyDateTv.setText("回复时间："
					+ MyElongUtils.formatDateToString(replyInfo.replyCreateTime, DATE_FORMAT_STR));
		}
		// Falls back to an empty string when the target user or the nickname is missing, so the
		// joined strings never show a missing value.
		String repliedNickName = "";
		CompanionUserInfoVo repliedUser = replyInfo.bReplyUserInfo;
		if (repliedUser != null && !StringUtils.isEmpty(repliedUser.nickName)) {
			repliedNickName = repliedUser.nickName;
		}
		// Equal target and post numbers mean the reply was made to the post itself. Here the text
		// is plain, and the target line quotes the post content.
		if (!StringUtils.isEmpty(replyInfo.bReplyNo) && replyInfo.bReplyNo.equals(replyInfo.replyPostNo)) {
			viewHolder.replyContentTv.setText(replyInfo.replyContent);
			viewHolder.replyContentTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
			viewHolder.targetContentTv.setText("回复" + repliedNickName + "的帖子：" + replyInfo.bReplyPostContent);
		} else {
			// The trailing space is counted in the prefix length, so the bold span starts right
			// after it.
			String replyFlag = "回复 ";
			String preReplyComment = replyFlag + repliedNickName;
			viewHolder.replyContentTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
			// The span runs from the end of the prefix to the end of the nickname. For nickname
			// "Ann", the prefix is 3 chars and the nickname ends at 6, so "Ann" in "回复 Ann：hi"
			// becomes bold.
			viewHolder.replyContentTv.setText(formatDiffTex(preReplyComment + "：" + replyInfo.replyContent,
					replyFlag.length(), preReplyComment.length(), new StyleSpan(Typeface.BOLD)));
			viewHolder.targetContentTv.setText("回复" + repliedNickName + "的评论：" + replyInfo.bReplyContent);
		}
		// Set after both branches, so every recycled row gets the gray target color whichever
		// branch ran.
		viewHolder.targetContentTv.setTextColor(mContext.getResources().getColor(R.color.common_light_gray));
	}

	/**
	 * 强类型文字处理
	 * 
	 * @param sourceString
	 * @return
	 */
	public static SpannableStringBuilder formatDiffTex(String sourceString, int replyFlagLength, int preReplyStrLength,
			StyleSpan preStyle) {
		// A null or empty source becomes "" so the builder and the length checks work.
		if (StringUtils.isEmpty(sourceString))
			sourceString = "";
		SpannableStringBuilder ssbReply = new SpannableStringBuilder(sourceString);
		// The span is set only when both indices are below the trimmed length. A short or blank
		// source stays unstyled.
		if (replyFlagLength < sourceString.trim().length() && preReplyStrLength < sourceString.trim().length()) {
			ssbReply.setSpan(preStyle, replyFlagLength, preReplyStrLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssbReply;
	}
}
