/*
 * Shows one scenic-spot ticket awaiting a review as a list row. The constructor inflates the
 * pending-review layout and caches its views, and attachDataToView fills them from a
 * CommentHotelInfo. A tap on the comment text then hands that same info to whatever listener
 * setEventListener stored. The listener may be set before or after attachDataToView, because the
 * click handler reads the field only when tapped.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongHotelCommentSuccessAdapter;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentSuccessPendReviewTicketHolder extends RelativeLayout
{
    private static String TAG = CommentSuccessPendReviewTicketHolder.class.getSimpleName();

    /**
     * 景点名字
     */
    public TextView nameTv = null;
    /**
     * 景点图片
     */
    public ImageView iconIv = null;
    /**
     * 门票数量
     */
    public TextView numTv = null;
    /**
     * 景点时间
     */
    public TextView arriveDateTv = null;

    /**
     * 点击进入评论页面
     */
    public TextView toCommentTv = null;

    /**
     * Read at click time rather than captured, so a listener set after binding still receives
     * taps; while it is null, taps do nothing.
     */
    private MyElongHotelCommentSuccessAdapter.PendingCommentClickListener commentListener = null;

    public CommentSuccessPendReviewTicketHolder(Context context)
    {
        super(context);

        // Inflating into this view must come before initView, otherwise every findViewById there
        // returns null.
        LayoutInflater.from(context).inflate(R.layout.hotel_comment_success_pending_review_item, this);

        initView();

    }

    public void setEventListener(MyElongHotelCommentSuccessAdapter.PendingCommentClickListener commentListener)
    {
        this.commentListener = commentListener;
    }

    /**
     * The layout is the hotel one, so the ticket count goes into the room-type view and the visit
     * date into the check-in date view.
     */
    private void initView()
    {
        nameTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_name);
        iconIv = (ImageView) this.findViewById(R.id.iv_pending_comment_icon);
        numTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_room_type);
        arriveDateTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_in_date);
        toCommentTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_to_comment);
    }

    public void attachDataToView(final CommentHotelInfo info)
    {
        nameTv.setText(info.sceneryName);
        iconIv.setImageResource(R.drawable.ticket_order_icon);
        // For example, 3 tickets display as 3张门票.
        numTv.setText(info.ticketCounts + "张门票");
        arriveDateTv.setText(getDateAndWeek(info.ArriveDate) + "游玩");
        toCommentTv.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (commentListener != null)
                {
                    commentListener.onToComment(info);
                }
            }
        });

    }

    /**
     * 将2014-11-12 格式化为 "2014-11-12(周二)"
     */
    private String getDateAndWeek(Date date)
    {
        String res = "";
        SimpleDateFormat bartDateFormat = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
        try
        {
            res = bartDateFormat.format(date) + "(" + CalendarUtils.getWeekOfDate(date) + ")";
        }
        catch (Exception e)
        {
            // Any formatting failure is logged and res stays empty, so the date view then shows
            // only the 游玩 suffix.
            LogWriter.logException(TAG, "", e);
        }
        return res;
    }
}
