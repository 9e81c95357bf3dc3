/*
 * Feeds a list of CommentHotelInfo orders to a list view, choosing a row widget for each item from
 * its businessType string. getView parses that string with CommentOrderTypeEnum and hands the item
 * to one of three builders. Each builder reuses convertView only when it is already the matching
 * widget class, otherwise creates one, then binds the item. The hotel and short-rent rows call the
 * PendingCommentClickListener given at construction with the tapped item, and the ticket widget is
 * handed that listener directly. setData replaces the adapter's own copy of the list and asks the
 * view to redraw.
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

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.ui.viewholder.PendReviewTicketHolder;
import com.velralio.myelong.ui.viewholder.RecentOrderSpecialHouseViewHolder;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongHotelCommentAdapter extends BaseAdapter {
	private final String TAG = MyElongHotelCommentAdapter.class.getSimpleName();
	
	/**
	 * The adapter owns this list and setData copies into it, so later edits to the caller's list
	 * do not show until setData runs again.
	 */
	private List<CommentHotelInfo> data = new ArrayList<CommentHotelInfo>();
	private Context context;
	private PendingCommentClickListener commentListener;
	
	public MyElongHotelCommentAdapter(Context context, PendingCommentClickListener commentLisenter){
		this.context = context;
		this.commentListener = commentLisenter;
	}
	
	
	/**
	 * Maps the order's businessType code to a row kind; the inline notes mark domestic hotel,
	 * international hotel, ticket and short rent.
	 */
	public enum CommentOrderTypeEnum{
		H("H"), //国内
		I("I"), //国际
		T("T"), //门票
		SR("SR");//短租
		CommentOrderTypeEnum(String type){
			
		}
		/**
		 * Trims the code, then needs an exact, case-sensitive constant name: " SR " gives SR, null
		 * gives I, and "t" or any other unknown code makes valueOf throw and falls back to H.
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
		// The position doubles as the id, so ids do not stay attached to an item across setData
		// calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// position must be below getCount(), or data.get throws.
		CommentHotelInfo hotelInfo = data.get(position);
		if(hotelInfo!=null){
			CommentOrderTypeEnum orderType = CommentOrderTypeEnum.getOrderType(hotelInfo.businessType);
			switch (orderType) {
			case H:
			case I:
				view = getHotelOrderView(position, convertView, hotelInfo);
				break;
			case T:
				view = getTicketOrderView(position, convertView, hotelInfo);
				break;
			case SR:
				view = getSpecialHouseOrderView(position, convertView, hotelInfo);
				break;
			}
		}
		return view;
	}
	
	/**
	 * Builds a short-rent row from the item's shortRentOrderInfo, which must be non-null because
	 * both the bound data and commentBttn are read from it. The status area is hidden, and the
	 * button area gets a CommentClickListener for this item with the fixed review label.
	 */
	private View getSpecialHouseOrderView(int position, View convertView, CommentHotelInfo hotelInfo){
		// A recycled row may belong to another order kind, so convertView is kept only when it is
		// already this widget class and is replaced otherwise, never cast blindly.
		if(convertView != null && convertView instanceof RecentOrderSpecialHouseViewHolder){
		}else{
			convertView = new RecentOrderSpecialHouseViewHolder(context);
		}
		((RecentOrderSpecialHouseViewHolder)convertView).setDataAttachToView(hotelInfo.shortRentOrderInfo,-1);
		((RecentOrderSpecialHouseViewHolder) convertView).setStatusVisibility(false);
		((RecentOrderSpecialHouseViewHolder) convertView).setBtnLayoutVisibility(new CommentClickListener(hotelInfo), hotelInfo.shortRentOrderInfo.commentBttn,"去点评");
		
		
		return convertView;
	}
	
	private View getHotelOrderView(int position, View convertView, CommentHotelInfo hotelInfo){
		// Same reuse rule: a recycled ticket or short-rent widget is replaced rather than cast.
		if(convertView != null && convertView instanceof PendReviewHotelHolder){
			
		}else{
			convertView = new PendReviewHotelHolder(context);
		}
		((PendReviewHotelHolder)convertView).setDataToView(hotelInfo, position);
		return convertView;
	}
	
	/**
	 * Captures one item so a tap reports that item. It reads commentListener at click time and
	 * does nothing when that field is null.
	 */
	private class CommentClickListener implements View.OnClickListener {
		
		private CommentHotelInfo info;

		public CommentClickListener(CommentHotelInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View view) {
			if (commentListener != null) {
				commentListener.onToComment(info);
			}
		}
	}
	
	private View getTicketOrderView(int position, View convertView, CommentHotelInfo hotelInfo){
		if(convertView != null && convertView instanceof PendReviewTicketHolder){
			
		}else{
			// The ticket widget receives the listener only here, at creation, and it is not set
			// again when the widget is reused.
			convertView = new PendReviewTicketHolder(context,commentListener);
		}
		((PendReviewTicketHolder)convertView).setDataToView(hotelInfo, position);
		return convertView;
	}

	public class PendReviewHotelHolder extends LinearLayout{
		public ImageView hotelIconIv;
		public TextView hotelNameTv;
		public TextView roomTypeTv;
		public TextView toCommentTv;
		public TextView bizTypeDesc;
		private TextView checkInData;
		private TextView checkIndataOfWeek;
		private TextView checkOutData;
		private TextView checkOutDataOfWeek;
		private TextView totalNight;
		
		public PendReviewHotelHolder(Context context){
			super(context);
			LayoutInflater.from(context).inflate(R.layout.hotel_comment_pending_review_item, this);
			initView();
		}
		
		private void initView(){
			this.hotelNameTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_name);
			this.hotelIconIv = (ImageView) this.findViewById(R.id.iv_pending_comment_icon);
			this.roomTypeTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_room_type);
			this.toCommentTv = (TextView) this.findViewById(R.id.tv_pending_comment_hotel_to_comment);
			this.bizTypeDesc = (TextView) this.findViewById(R.id.tv_biz_type_name);
			this.checkInData = (TextView) this.findViewById(R.id.tv_check_in_data);
			this.checkIndataOfWeek = (TextView) this.findViewById(R.id.tv_check_in_data_of_week);
			this.checkOutData = (TextView) this.findViewById(R.id.tv_check_out_data);
			this.checkOutDataOfWeek = (TextView) this.findViewById(R.id.tv_check_out_data_of_week);
			this.totalNight = (TextView) this.findViewById(R.id.tv_total_night);
		}
		
		public void setDataToView(final CommentHotelInfo info,int position){
			// Only the exact string "I" gets the international icon, the local-time prefix and the
			// international label; every other code routed here takes the domestic branch.
			if("I".equals(info.businessType)){
				this.hotelIconIv.setImageResource(R.drawable.recent_order_global_hotel_icon);
				// Text is the MM-dd arrival date, then the weekday in full-width parentheses and
				// the check-in word, e.g. "03-05（…）入住". ArriveDate must be non-null, because this
				// formatting is not wrapped in a try.
				checkInData.setText("当地时间" + MyElongUtils.getSimpleDateFormat("MM-dd").format(info.ArriveDate));
				checkIndataOfWeek.setText("（" + (CalendarUtils.getWeekOfDate(info.ArriveDate)) + "）入住");
				this.bizTypeDesc.setText("国际酒店");
			}else{
				this.hotelIconIv.setImageResource(R.drawable.recent_order_hotel_icon);
				checkInData.setText(MyElongUtils.getSimpleDateFormat("MM-dd").format(info.ArriveDate));
				checkIndataOfWeek.setText("（" + (CalendarUtils.getWeekOfDate(info.ArriveDate)) + "）入住");
				this.bizTypeDesc.setText("国内酒店");
			}
			
			this.hotelNameTv.setText(info.HotelName);
			this.roomTypeTv.setText(info.roomTypeName);
			
			// A new listener is set on every bind, so a recycled row reports its current item
			// rather than the one it first showed.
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
	 * A null list empties the adapter, the same as passing an empty list.
	 */
	public void setData(List<CommentHotelInfo> dataList){
		if(dataList == null){
			dataList = new ArrayList<CommentHotelInfo>();
		}
		data.clear();
		data.addAll(dataList);
		notifyDataSetChanged();
	}
	
	public interface PendingCommentClickListener{
		public void onToComment(CommentHotelInfo info);
	}
}
