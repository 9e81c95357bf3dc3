/*
 * Shows one short-rent order waiting for a review in a list of hotel comment results. The
 * constructor inflates the row and looks up its views. attachDataToView fills the name, an icon
 * chosen by business type and the arrival date with weekday, and hides the room-type line. It
 * sends taps on the comment button to the listener set through setEventListener.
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
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Title: CommentSuccessPendReviewRentHolder.java
 * @Package com.velralio.myelong.ui.viewholder
 */


public class CommentSuccessPendReviewRentHolder extends RelativeLayout {
    private static String TAG = CommentSuccessPendReviewRentHolder.class.getSimpleName();
    public TextView nameTv;
    public ImageView iconIv;
    public TextView roomTypeTv;
    public TextView arriveDateTv;
    public TextView toCommentTv;
    private MyElongHotelCommentSuccessAdapter.PendingCommentClickListener commentListener;

    public CommentSuccessPendReviewRentHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hotel_comment_success_pending_review_item, this);
        initView();
    }

    public void setEventListener(MyElongHotelCommentSuccessAdapter.PendingCommentClickListener listener){
        this.commentListener = listener;
    }

    private void initView() {
        nameTv = (TextView) findViewById(R.id.tv_pending_comment_hotel_name);
        iconIv = (ImageView) findViewById(R.id.iv_pending_comment_icon);
        roomTypeTv = (TextView) findViewById(R.id.tv_pending_comment_hotel_room_type);
        arriveDateTv = (TextView) findViewById(R.id.tv_pending_comment_hotel_in_date);
        toCommentTv = (TextView) findViewById(R.id.tv_pending_comment_hotel_to_comment);
    }

    public void attachDataToView(final CommentHotelInfo info) {
        // Returns before touching any view when either object is null, so a reused row keeps its
        // previous content.
        if (info == null || info.shortRentOrderInfo == null)
            return;

        RecentOrderShortRentRespOrderInfo shortRentInfo = info.shortRentOrderInfo;
        nameTv.setText(shortRentInfo.apartmentName);
        int drawableId = R.drawable.recent_order_special_house_icon;
        // Only business type "10003" switches to the other icon; every other value, including
        // null, keeps the default.
        if ("10003".equals(shortRentInfo.businessTypeId))
            drawableId = R.drawable.order_long_live;
        iconIv.setImageResource(drawableId);
        // INVISIBLE keeps the room-type line's space, so the row height stays the same.
        roomTypeTv.setVisibility(View.INVISIBLE);

        // The text reads MM-dd, then the weekday in parentheses, then 入住; if formatting fails, the
        // text is just 入住.
        String date = getDateAndWeek(shortRentInfo.arriveDate) + "入住";
        arriveDateTv.setText(date);
        toCommentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time and receives the whole CommentHotelInfo, not
                // only the short-rent part.
                if (commentListener != null)
                    commentListener.onToComment(info);
            }
        });

    }

    /**
     * Any exception during formatting is logged under TAG, and an empty string is returned
     * instead.
     */
    private String getDateAndWeek(Date date) {
        String dateStr = "";
        SimpleDateFormat sdf = MyElongUtils.getSimpleDateFormat("MM-dd");

        try {
            dateStr = sdf.format(date) + "(" + CalendarUtils.getWeekOfDate(date) + ")";
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }

        return dateStr;
    }
}
