/*
 * Shows replies addressed to the current user, with each row naming the replier, the reply date,
 * the reply text and the post or comment that was replied to. setData either replaces or appends
 * pages of ReplyInfo, getView reuses rows through a view holder, and attachDataToView picks the
 * layout per row. A reply counts as a reply to the post when bReplyNo is non-empty and equals
 * replyPostNo; otherwise it is treated as a reply to a comment, and the replied-to nickname is
 * bolded through formatDiffTex.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

/**
 * 同行交友 - 回复我的
 */
public class FriendMateReplyMeAdapter extends BaseAdapter {
    private static final String PRE_REPLY_ME_POST = "回复我的帖子：";
    private static final String PRE_REPLY_ME_COMMENT = "回复我的评论：";
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd";
    /**
     * Never null: it is created here and only cleared or appended to, so getCount and getView can
     * use it directly.
     */
    private List<ReplyInfo> releaseList = new ArrayList<>();
    private Context mContext;

    public FriendMateReplyMeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list counts as empty. With isFresh true the old rows are dropped first (reload);
     * otherwise the new rows are appended after the existing ones (next page). Either way the list
     * view is told to redraw.
     */
    public void setData(List<ReplyInfo> dateList, boolean isFresh) {
        if (dateList == null) {
            dateList = new ArrayList<>();
        }
        if (isFresh) {
            releaseList.clear();
        }
        releaseList.addAll(dateList);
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
        ReplyMeViewHolder viewHolder;
        // A new row gets its four text views looked up once and stored in the tag; recycled rows
        // take them from the tag, so every field must be reset in attachDataToView.
        if (convertView == null) {
            viewHolder = new ReplyMeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_reply_me_item, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_reply_me_name);
            viewHolder.replyDateTv = (TextView) convertView.findViewById(R.id.tv_reply_me_date);
            viewHolder.replyContentTv = (TextView) convertView.findViewById(R.id.tv_reply_me_content);
            viewHolder.targetContentTv = (TextView) convertView.findViewById(R.id.tv_reply_me_target_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyMeViewHolder) convertView.getTag();
        }

        attachDataToView(releaseList.get(position), viewHolder);

        return convertView;
    }

    /**
     * 数据绑定
     *
     * @param replyMeInfo
     * @param holder
     */
    private void attachDataToView(ReplyInfo replyMeInfo, ReplyMeViewHolder holder) {
        //回复人昵称
        CompanionUserInfoVo replyUserInfo = replyMeInfo.replyUserInfo;
        // Defaults to an empty string so the name view and the "回复 " prefix never show a missing
        // nickname; an empty nickname also counts as missing.
        String replyUserNikeName = "";
        if (replyUserInfo != null && !StringUtils.isEmpty(replyUserInfo.nickName)) {
            replyUserNikeName = replyUserInfo.nickName;
        }
        //被回复人昵称
        CompanionUserInfoVo bReplyUserInfo = replyMeInfo.bReplyUserInfo;
        String bReplyUserNikeName = "";
        if (bReplyUserInfo != null && !StringUtils.isEmpty(bReplyUserInfo.nickName)) {
            bReplyUserNikeName = bReplyUserInfo.nickName;
        }
        //回复人昵称
        holder.nameTv.setText(replyUserNikeName);
        //回复时间
        if (replyMeInfo.replyCreateTime == null) {
            // Without a time, only the label is shown, which also clears any date left over from a
            // recycled row.
            holder.replyDateTv.setText("回复时间：");
        } else {
            holder.replyDateTv.setText("回复时间：" + MyElongUtils.formatDateToString(
                            replyMeInfo.replyCreateTime, DATE_FORMAT_STR)
            );
        }
        // A null or empty bReplyNo always falls to the comment branch, even if replyPostNo is also
        // empty.
        if (!StringUtils.isEmpty(replyMeInfo.bReplyNo)
                && replyMeInfo.bReplyNo.equals(replyMeInfo.replyPostNo)) {
            //回复的是帖子
            holder.replyContentTv.setText(replyMeInfo.replyContent);
            // Colours are set on every bind because rows are recycled between both branches.
            holder.replyContentTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
            holder.targetContentTv.setText(PRE_REPLY_ME_POST + replyMeInfo.bReplyPostContent);
        } else {
            //回复的是评论
            String replyContent = "回复 ";
            // Example: nickname "Tom" gives tempStr "回复 Tom" (length 6) and text "回复 Tom：hi"; the
            // bold span runs from 3 to 6, covering only "Tom", so neither "回复 " nor the full-width
            // colon is bold.
            String tempStr = replyContent + bReplyUserNikeName;
            holder.replyContentTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
            //"：" 取消加粗显示
            holder.replyContentTv.setText(
                    formatDiffTex(
                            tempStr + "：" + replyMeInfo.replyContent,
                            replyContent.length(),
                            tempStr.length(),
                            new StyleSpan(Typeface.BOLD)
                    )
            );
            holder.targetContentTv.setText(PRE_REPLY_ME_COMMENT + replyMeInfo.bReplyContent);
        }
        // The target line is light gray in both branches.
        holder.targetContentTv.setTextColor(mContext.getResources().getColor(R.color.common_light_gray));
    }

    /**
     * 显示加粗字符
     *
     * @param source
     * @param startPositon
     * @param endPosition
     * @param styleSpan
     * @return
     */
    public static SpannableStringBuilder formatDiffTex(String source, int startPositon, int endPosition, StyleSpan styleSpan) {
        // Null or empty source becomes "", so the builder always has text. Both bounds are checked
        // against the trimmed length; if either bound reaches it, the text is returned without any
        // style.
        if (StringUtils.isEmpty(source)) {
            source = "";
        }
        SpannableStringBuilder ssbReply = new SpannableStringBuilder(source);
        // Example: "回复 Tom：hi" trims to length 9; start 3 and end 6 are both below 9, so the span
        // is applied. Callers are expected to pass start <= end.
        if (startPositon >= source.trim().length()) {
            return ssbReply;
        }
        if (endPosition >= source.trim().length()) {
            return ssbReply;
        }
        ssbReply.setSpan(styleSpan, startPositon, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssbReply;
    }

    /**
     * Fields are filled once in getView when the row is first inflated and then reused through the
     * row's tag.
     */
    class ReplyMeViewHolder {
        //昵称
        TextView nameTv;
        //回复时间
        TextView replyDateTv;
        //回复内容
        TextView replyContentTv;
        //回复的目标内容(帖子 评论)
        TextView targetContentTv;
    }

}
