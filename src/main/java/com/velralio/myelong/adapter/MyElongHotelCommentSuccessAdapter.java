/*
 * Feeds a list of CommentHotelInfo orders to a list view, picking a row widget for each item from
 * its businessType through this file's own CommentOrderTypeEnum. getView sends hotel, ticket and
 * short-rent items to builders that reuse convertView only when it is already the matching widget
 * class, then bind the item. The ticket and short-rent widgets receive the
 * PendingCommentClickListener on every bind, while the hotel row calls it from its own tap
 * handler. setData swaps in a copy of a new list and triggers a redraw.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.ui.viewholder.CommentSuccessPendReviewRentHolder;
import com.velralio.myelong.ui.viewholder.CommentSuccessPendReviewTicketHolder;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyElongHotelCommentSuccessAdapter extends BaseAdapter {
	private final static String TAG = MyElongHotelCommentSuccessAdapter.class.getSimpleName();
	
	/**
	 * The adapter owns this list, and only setData changes it.
	 */
	private List<CommentHotelInfo> data = new ArrayList<CommentHotelInfo>();
	private Context context;
	private PendingCommentClickListener commentListener;
	
	public MyElongHotelCommentSuccessAdapter(Context context, PendingCommentClickListener commentListener){
		this.context = context;
		this.commentListener = commentListener;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CommentHotelInfo hotelInfo = data.get(position);
		if(hotelInfo!=null){
			CommentOrderTypeEnum orderType = CommentOrderTypeEnum.getOrderType(hotelInfo.businessType);
			switch (orderType) {
			case H:
			case I:
				view = getHotelOrderView(position, convertView, hotelInfo);
				break;
			case T:
				view = getTicketOrderView(convertView, hotelInfo);
				break;
			case SR:
				view = getShortRentOrderView(convertView, hotelInfo);
				break;
			}
		}
		return view;
	}
	
	private View getHotelOrderView(int position, View convertView, CommentHotelInfo hotelInfo){
		if(convertView != null && convertView instanceof PendReviewHotelHolder){
			
		}else{
			convertView = new PendReviewHotelHolder(context);
		}
		((PendReviewHotelHolder)convertView).setDataToView(hotelInfo, position);
		return convertView;
	}
	
	private View getTicketOrderView(View convertView, CommentHotelInfo hotelInfo){
		// Keeps convertView only when it is already a ticket widget, since the list may hand back
		// a row built for another order kind.
		if(convertView != null && convertView instanceof CommentSuccessPendReviewTicketHolder){
			
		}else{
			convertView = new CommentSuccessPendReviewTicketHolder(context);
		}
		((CommentSuccessPendReviewTicketHolder)convertView).setEventListener(commentListener);
		((CommentSuccessPendReviewTicketHolder)convertView).attachDataToView(hotelInfo);
		return convertView;
	}
	
	private View getShortRentOrderView(View convertView, CommentHotelInfo hotelInfo){
		// Same reuse rule for the short-rent widget.
		if(convertView != null && convertView instanceof CommentSuccessPendReviewRentHolder){
			
		}else{
			convertView = new CommentSuccessPendReviewRentHolder(context);
		}
		((CommentSuccessPendReviewRentHolder)convertView).setEventListener(commentListener);
		((CommentSuccessPendReviewRentHolder)convertView).attachDataToView(hotelInfo);
		return convertView;
	}
	
	/**
	 * Builds the MM-dd date, the weekday in plain parentheses and the check-in word. Any
	 * exception, such as from a null date, is logged and yields an empty string, so the row shows
	 * blank text or only the local-time prefix instead of failing.
	 */
	private String getDateAndWeek(Date date){
		String dateAndWeek = "";
		SimpleDateFormat format = MyElongUtils.getSimpleDateFormat("MM-dd");
		try {
			dateAndWeek = format.format(date) + "("+ CalendarUtils.getWeekOfDate(date) + ")入住";
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
		return dateAndWeek;
	}

	public class PendReviewHotelHolder extends LinearLayout{
		public ImageView hotelIconIv;
		public TextView hotelNameTv;
		public TextView roomTypeTv;
		public TextView arriveDateTv;
		public TextView toCommentTv;
		
		public PendReviewHotelHolder(Context context){
			super(context);
			LayoutInflater.from(context).inflate(R.layout.hotel_comment_success_pending_review_item, this);
			initView();
		}
		
		private void initView(){
			this.hotelNameTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_name);
			this.hotelIconIv = (ImageView) this.findViewById(R.id.iv_pending_comment_icon);
			this.roomTypeTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_room_type);
			this.arriveDateTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_in_date);
			this.toCommentTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_to_comment);
		}
		
		public void setDataToView(final CommentHotelInfo info,int position){
			// Only the exact string "I" takes the international icon and the local-time prefix;
			// any other code shows the domestic icon.
			if("I".equals(info.businessType)){
				this.hotelIconIv.setImageResource(R.drawable.global_hotel_order_icon);
				this.arriveDateTv.setText("当地时间" + getDateAndWeek(info.ArriveDate));
			}else{
				this.hotelIconIv.setImageResource(R.drawable.hotel_order_icon);
				this.arriveDateTv.setText(getDateAndWeek(info.ArriveDate));
			}
			this.hotelNameTv.setText(info.HotelName);
			this.roomTypeTv.setText(info.roomTypeName);
			
			// The tap handler is replaced on every bind, so a recycled row reports its current
			// item.
			this.toCommentTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(commentListener != null){
						commentListener.onToComment(info);
					}
				}
			});
		}
	}
	
	/**
	 * A null list empties the adapter, the same as an empty one.
	 */
	public void setData(List<CommentHotelInfo> dataList){
		if(dataList == null){
			dataList = new ArrayList<CommentHotelInfo>();
		}
		data.clear();
		data.addAll(dataList);
		notifyDataSetChanged();
	}
	
	public enum CommentOrderTypeEnum{
		H("H"), //国内
		I("I"), //国际
		T("T"), //门票
		SR("SR"); //短租房
		CommentOrderTypeEnum(String type){
			
		}
		/**
		 * Trims, then needs an exact, case-sensitive constant name: "SR" gives SR, null gives I,
		 * and "sr" or any other unknown code throws inside valueOf and yields H.
		 */
		public static CommentOrderTypeEnum getOrderType(String type){
			CommentOrderTypeEnum cote = H;
			try {
				if(type != null){
					cote = CommentOrderTypeEnum.valueOf(CommentOrderTypeEnum.class, type.trim());
				}else{
					cote = CommentOrderTypeEnum.I;
				}
			} catch (Exception e) {
				cote = H;
			}
			return cote;
		}
	}
	
	public interface PendingCommentClickListener{
		public void onToComment(CommentHotelInfo info);
	}
}
