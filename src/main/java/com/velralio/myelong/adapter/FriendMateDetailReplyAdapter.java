/*
 * Shows the reply list under a post detail, binding each ReplyInfo into a PostDetailContentView
 * and forwarding portrait and nickname taps to an OnDetailReplyClickListener. Callers fill it
 * through addData, which can replace the list, append to it, or cut it at a position and append.
 * addLocalReplyInfo puts locally created replies at the head of the list, and clearLocalReplyInfo
 * strips that leading run again. getView builds the author header, a relative reply time, and
 * content that is either plain or carries a styled nickname prefix.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.CompanionUserInfoVo;
import com.velralio.myelong.entity.ReplyInfo;
import com.velralio.myelong.ui.PostDetailContentView;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.RemovableArrayList;
import com.velralio.myelong.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FriendMateDetailReplyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the rows in display order. Its type supports removeRange, which addData needs to cut
	 * the tail off in one call.
	 */
	private RemovableArrayList<ReplyInfo> replyList;
	private OnDetailReplyClickListener listener;
	/**
	 * Used only for replies older than a day, shown as month and day.
	 */
	private final SimpleDateFormat format = MyElongUtils.getSimpleDateFormat("MM-dd");

	public FriendMateDetailReplyAdapter(Context context) {
		mContext = context;
		replyList = new RemovableArrayList<ReplyInfo>();
	}

	public void setOnDetailClickListener(OnDetailReplyClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 填充数据
	 * 
	 * @param dataList
	 * @param isFresh
	 */
	public void addData(List<ReplyInfo> dataList, boolean isFresh, int addPosition) {
		// A null list is treated as empty, so a refresh with null clears the list without failing.
		if (dataList == null) {
			dataList = new ArrayList<ReplyInfo>();
		}
		// A refresh replaces everything. Otherwise a valid addPosition drops every row from that
		// index on before appending. For example, with 10 rows and addPosition 4, rows 4 to 9 are
		// removed and the new data follows row 3. An out-of-range position simply appends.
		if (isFresh) {
			replyList.clear();
		} else if (addPosition >= 0 && addPosition < replyList.size()) {
			replyList.removeRange(addPosition, replyList.size());
		}
		replyList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * The reply is inserted at index 0 even when null, which getView can render. Only non-null
	 * replies get the local flag.
	 */
	public void addLocalReplyInfo(ReplyInfo replyInfo) {
		if (replyInfo != null) {
			replyInfo.isLocalReply = true;
		}
		replyList.add(0, replyInfo);
		notifyDataSetChanged();
	}

	/**
	 * 移除本地的mock的数据
	 */
	public void clearLocalReplyInfo() {
		// Only the leading run of local replies is removed. The loop stops at the first null or
		// server reply, so local rows further down stay.
		Iterator<ReplyInfo> it = replyList.iterator();
		while (it.hasNext()) {
			ReplyInfo replyInfo = it.next();
			if (replyInfo != null && replyInfo.isLocalReply) {
				it.remove();
			} else {
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		// Out-of-range positions are ignored and trigger no refresh.
		if (position >= 0 && position < replyList.size()) {
			replyList.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return replyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view that is not a PostDetailContentView is discarded, because the cast
		// below needs that type.
		if (convertView == null || !(convertView instanceof PostDetailContentView)) {
			convertView = new PostDetailContentView(mContext);
		}
		PostDetailContentView replyItemView = (PostDetailContentView) convertView;
		replyItemView.setViewType(1);
		final ReplyInfo replyInfo = replyList.get(position);
		// Listeners are rebound on every bind so a recycled view reports the reply it currently
		// shows, not an earlier one.
		initEvent(replyItemView, replyInfo);
		CompanionUserInfoVo replyUserInfo = replyInfo == null ? null : replyInfo.replyUserInfo;
		CompanionUserInfoVo bReplyUserInfo = replyInfo == null ? null : replyInfo.bReplyUserInfo;
		if (replyUserInfo == null) {
			replyItemView.setPortraitUrl("", 0);
			replyItemView.setName("");
			replyItemView.setSexIcon(0);
			replyItemView.setVipIcon(0);
		} else {
			replyItemView.setPortraitUrl(replyUserInfo.faceUrl, replyUserInfo.sex);
			replyItemView.setName(replyUserInfo.nickName);
			replyItemView.setSexIcon(replyUserInfo.sex);
			replyItemView.setVipIcon(replyUserInfo.memberLevel);
		}
		if (replyInfo == null) {
			replyItemView.setReplyTime("");
			replyItemView.setContent("");
		} else {
			// 设置时间
			replyItemView.setReplyTime(getFormatReplyTime(replyInfo.replyCreateTime,""));
			// A reply whose target number equals its post number is shown as plain text. Any other
			// reply gets the fixed prefix, then the target's nickname, then the content.
			if (!StringUtils.isEmpty(replyInfo.bReplyNo) && replyInfo.bReplyNo.equals(replyInfo.replyPostNo)) {
				replyItemView.setContent(replyInfo.replyContent);
			} else {
				SpannableStringBuilder replyBuilder = new SpannableStringBuilder("\u56DE\u590D");
				if (bReplyUserInfo != null && !StringUtils.isEmpty(bReplyUserInfo.nickName)) {
					// The nickname and a full-width colon are set black and bold. This part is
					// skipped when the target user or the nickname is missing.
					SpannableString nickNameSp = new SpannableString(bReplyUserInfo.nickName + "："); //$NON-NLS-1$
					nickNameSp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_black)),
							0, nickNameSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					nickNameSp.setSpan(new StyleSpan(Typeface.BOLD), 0, nickNameSp.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					replyBuilder.append(nickNameSp);
				}
				// The reply body is set light gray so it reads apart from the bold nickname.
				SpannableString replyContentSp = new SpannableString(replyInfo.replyContent);
				replyContentSp.setSpan(
						new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_light_gray)), 0,
						replyContentSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyBuilder.append(replyContentSp);
				replyItemView.setContent(replyBuilder);
			}
		}
		return convertView;
	}

	private void initEvent(PostDetailContentView replyItemView, final ReplyInfo replyInfo) {
		replyItemView.portraitIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null && replyInfo != null && replyInfo.replyUserInfo != null) {
					listener.onClickPortrait(replyInfo.replyUserInfo);
				}
			}
		});

		replyItemView.nickNameTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null && replyInfo != null && replyInfo.replyUserInfo != null) {
					listener.onClickNickName(replyInfo.replyUserInfo);
				}
			}
		});
	}

	/**
	 * Under a minute shows seconds, under an hour minutes, and under a day hours, using integer
	 * division. For example, 90,000 ms gives 1 followed by the minutes suffix. A negative gap from
	 * a future date falls through to month-day. A null date returns an empty string, and no suffix
	 * is added.
	 */
	private String getFormatReplyTime(Date replyDate,String operateDesc) {
		String dateStr = "";
		if (replyDate == null) {
			dateStr = "";
		} else {
			long between = System.currentTimeMillis() - replyDate.getTime();
			if (between >= 0 && between < 60 * 1000) {
				dateStr = between / 1000 + "秒前";
			} else if (between >= 60 * 1000 && between < 3600 * 1000) {
				dateStr = between / (60 * 1000) + "分钟前";
			} else if (between >= 3600 * 1000 && between < 24 * 3600 * 1000) {
				dateStr = between / (3600 * 1000) + "小时前";
			} else {
				dateStr = format.format(replyDate);
			}
			dateStr  = dateStr  + operateDesc;
		}
		return dateStr;
	}

	public interface OnDetailReplyClickListener {
		void onClickPortrait(CompanionUserInfoVo userInfo);

		void onClickNickName(CompanionUserInfoVo userInfo);
	}
}
