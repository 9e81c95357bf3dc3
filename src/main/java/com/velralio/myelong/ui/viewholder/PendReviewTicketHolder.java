/*
 * Shows a ticket item in the pending-review list. The constructor inflates the ticket layout into
 * this view, then initView looks up the child views, an order that findViewById depends on.
 * setDataToView writes a fixed business label and icon, the visit date with its weekday, the
 * scenery name and ticket count. It then attaches a click handler that passes the bound
 * CommentHotelInfo to the comment listener.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongHotelCommentAdapter;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

public class PendReviewTicketHolder extends LinearLayout {

    private static final String TAG = "MyElongHotelCommentAdapter";

    /**
     * 门票图标
     */
    public ImageView ticketIconIv;
    /**
     * 门票名称
     */
    public TextView ticketNameTv;
    /**
     * 门票总数
     */
    public TextView ticketAmountTv;

    /**
     * 前往点评
     */
    public TextView toCommentTv;

    /**
     * This listener is public and is read when a click happens, not when the view is bound, so
     * assigning a new one later changes where clicks go.
     */
    public MyElongHotelCommentAdapter.PendingCommentClickListener commentListener;

    private TextView bizTypeDesc;

    private TextView checkInData;

    private TextView checkIndataOfWeek;

    private TextView checkOutData;

    private TextView checkOutDataOfWeek;

    private TextView totalNight;

    /**
     * Inflating into this view must come before initView, otherwise every findViewById in it would
     * return null.
     */
    public PendReviewTicketHolder(Context context,
            MyElongHotelCommentAdapter.PendingCommentClickListener commentListener) {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.ticket_comment_pending_review_item, this);
        this.commentListener = commentListener;
        initView();
    }

    private void initView() {
        ticketNameTv = (TextView) findViewById(R.id.tv_ticket_pending_comment_name);
        ticketIconIv = (ImageView) findViewById(R.id.iv_ticket_pending_comment_icon);
        ticketAmountTv = (TextView) findViewById(R.id.tv_ticket_pending_comment_ticket_amount);
        toCommentTv = (TextView) findViewById(R.id.tv_ticket_pending_comment_hotel_to_comment);
        bizTypeDesc = (TextView) findViewById(R.id.tv_biz_type_name);

        checkInData = (TextView) findViewById(R.id.tv_check_in_data);
        checkIndataOfWeek = (TextView) findViewById(R.id.tv_check_in_data_of_week);
        checkOutData = (TextView) findViewById(R.id.tv_check_out_data);
        checkOutDataOfWeek = (TextView) findViewById(R.id.tv_check_out_data_of_week);
        totalNight = (TextView) findViewById(R.id.tv_total_night);
    }

    /**
     * 为View填入数据
     *
     * @param info
     * @param position
     */
    public void setDataToView(final CommentHotelInfo info, final int position) {
        // The business label and icon are constants, so every ticket row shows the same type text
        // and image regardless of the data.
        bizTypeDesc.setText("景点门票");
        ticketIconIv.setImageResource(R.drawable.recent_order_ticket_icon);
        // ArriveDate is formatted as year-month-day followed by the Chinese word for visiting. The
        // weekday on the next line is derived from the same date, so both rely on ArriveDate being
        // present.
        checkInData.setText(MyElongUtils.getSimpleDateFormat("yyyy-MM-dd").format(info.ArriveDate) + "游玩");
        checkIndataOfWeek.setText("(" + CalendarUtils.getWeekOfDate(info.ArriveDate) + ")");

        ticketNameTv.setText(info.sceneryName);
        // The count is concatenated directly before the Chinese unit text. For example,
        // ticketCounts 2 reads as 2 followed by the words for tickets.
        ticketAmountTv.setText(info.ticketCounts + "张门票");
        // Each bind installs a fresh listener that captures this call's info. Rebinding a reused
        // row therefore replaces the old handler instead of leaving one pointing at the previous
        // ticket.
        toCommentTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are silently ignored when no comment listener was supplied.
                if (null != commentListener) {
                    commentListener.onToComment(info);
                }
            }
        });
    }
}
