/*
 * Fills a train ticket order row: status colored by setStatusFontColor, station pair, amount,
 * departure and arrival times, and train number. Both time strings are reparsed from a full
 * date-time pattern into shorter display patterns. The bottom strip is handled apart from binding.
 * setBottomContaierVisible shows or hides it, and setBottomButtonClick sets its single button.
 * setDataAttachToView touches neither, so their state carries over when a row is rebound.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.entity.RecentTrainOrderInfo;
import com.velralio.myelong.utils.MyElongUserUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

/**
 * @Package: com.velralio.myelong.ui.viewholder
 * @Description: 火车票 view
 */
public class RecentOrderTrainViewHolder extends LinearLayout {
	/**
	 * Departure shows month, day and time.
	 */
	private static final String START_DATE_PATTERN = "MM-dd HH:mm";
	
	/**
	 * Arrival shows only hour and minute, so an arrival on a later day carries no date in the row.
	 */
	private static final String END_DATE_PATTERN = "HH:mm";
	
	/**
	 * Format that the delivery begin and end times must arrive in for the conversion.
	 */
	private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	private TextView ditchTypeTv;
	
	private TextView statusTv;
	
	private TextView stationTv;
	
	private TextView amountTv;
	
	private TextView checkDateTv;
	
	private TextView trainNumTv;
	
	private TextView shareOrder;

	private FrameLayout bottomContainer;
	
	public RecentOrderTrainViewHolder(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_recent_order_train_ticket_item, this);
		initView();
	}
	
	private void initView(){
		ditchTypeTv = (TextView)findViewById(R.id.recent_order_ditch_type);
		statusTv = (TextView)findViewById(R.id.recent_order_train_status);
		stationTv = (TextView)findViewById(R.id.recent_order_train_start_end_station);
		amountTv = (TextView)findViewById(R.id.recent_order_train_amount);
		checkDateTv = (TextView)findViewById(R.id.recent_order_train_check_date);
		trainNumTv = (TextView)findViewById(R.id.recent_order_train_number);
		// This button and strip use the hotel row's ids; the field is the strip's only button.
		shareOrder = (TextView)findViewById(R.id.recent_order_hotel_button_0);
		bottomContainer = (FrameLayout) findViewById(R.id.recent_order_hotel_button_layout);
	}

	public void setBottomContaierVisible(boolean isVisible){
		if(bottomContainer != null){
			int visible = isVisible ? VISIBLE : GONE;
			bottomContainer.setVisibility(visible);
		}
	}

	public void setBottomButtonClick(String buttonName, OnClickListener listener){
		if(shareOrder != null){
			shareOrder.setText(buttonName);
			shareOrder.setOnClickListener(listener);
		}
	}

	public void setDataAttachToView(RecentTrainOrderInfo bean,int orderType){
		if(null != bean){
			setDataAttachToView(bean);
			MyElongRecentOrderAdapter.setOrderType(orderType, ditchTypeTv, bean.orderSource);
		}
	}
	
	public void setDataAttachToView(RecentTrainOrderInfo bean){
		if(null != bean){
			statusTv.setText(bean.orderStatusDescShow);
			statusTv.setTextColor(getResources().getColor(setStatusFontColor(bean.orderStatusDescShow)));
			stationTv.setText(bean.startStationName + "—" + bean.endStationName);
			// The amount goes through keep2Place, while the other rows use formatAmountStr.
			amountTv.setText("¥" + MyElongUserUtil.keep2Place(bean.gpayAmount));
			String start = MyElongUtils.formatDateStringToAnotherPattern(bean.deliveryBeginTime, 
					SOURCE_DATE_PATTERN,START_DATE_PATTERN);
			String end = MyElongUtils.formatDateStringToAnotherPattern(bean.deliveryEndTime, 
					SOURCE_DATE_PATTERN,END_DATE_PATTERN);
			// Departure and arrival share one text view, separated by two spaces.
			checkDateTv.setText("发车 " + start + "  " + "到达 " + end);
			trainNumTv.setText("车次 " + bean.trainNo);
		}
	}
	
	/**
	 * Returns a color resource id; unmatched, null or empty status stays black.
	 */
	private int setStatusFontColor(String key){
		int redId = R.color.common_black;// black
		if(!StringUtils.isEmpty(key)){
			key = key.trim();
			switch (key) {
			case "待支付":
			case "等待支付":
			case "待出票":
			case "等待出票":
			// This case falls through past the blank line into the orange group. In the same way,
			// the cases before the next blank line fall through into green.
			case "支付超时":
				
			case "出票失败":
			case "退票失败":
			case "占座失败":
			case "部分退票":
			case "全部退票":
				redId = R.color.recent_order_status_orange;//orange
				break;
			case "已出票":
			case "已发件":
			case "已经出票":
			case "已经发件":
				
			case "出票成功":
				redId = R.color.recent_order_status_green;//green
				break;
			case "已取消":
			case "已签收":
				redId = R.color.recent_order_status_gray;//gray
				break;
			case "出票中":
			case "退票中":
			case "占座中":
				redId = R.color.recent_order_status_blue;//blue
				break;
			default:
				break;
			}
		}
		return redId;
	}
}
