/*
 * Binds one short-rent order record to a list row that inflates its layout into itself in the
 * constructor. Callers bind through setDataAttachToView, with or without an order type. The
 * two-argument form fills the row, then passes the ditch-type label to the adapter's static
 * helper. Binding always hides the button strip, so setBtnLayoutVisibility must be called after
 * each bind to show it. The status color comes from setStatusFontColor.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

/**
 * @Package: com.velralio.myelong.ui.viewholder
 * @Description: 特价房view
 */
public class RecentOrderSpecialHouseViewHolder extends LinearLayout {
	
	
	/**
	 * Month-day pattern used for both the arrival and the departure date, so no year or time is
	 * shown.
	 */
	private static final String START_DATE_PATTERN = "MM-dd";
	
	private TextView ditchTypeTv;
	
	private TextView statusTv;
	
	private TextView houseNameTv;
	
	private TextView amountTv;
	
	private TextView startDateTv;
	
	private TextView startWeekDayTv;
	
	private TextView endDateTv;
	
	private TextView endWeekDayTv;
	
	private TextView dayNumTv;
	
	private TextView tipTv;

	private TextView minsuTitle;

	private FrameLayout buttonLayout;

	private TextView btn0;
	
	public RecentOrderSpecialHouseViewHolder(Context context) {
		super(context);
		// Inflating with this as parent attaches the layout's views to this LinearLayout, so
		// initView must run afterwards for findViewById to find them.
		LayoutInflater.from(context).inflate(R.layout.layout_recent_order_special_house_item, this);
		initView();
	}
	
	private void initView(){
		ditchTypeTv = (TextView)findViewById(R.id.recent_order_ditch_type);
		statusTv = (TextView)findViewById(R.id.recent_order_special_house_status);
		houseNameTv = (TextView)findViewById(R.id.recent_order_special_house_name);
		amountTv = (TextView)findViewById(R.id.recent_order_special_house_amount);
		startDateTv = (TextView)findViewById(R.id.recent_order_special_house_start_time);
		startWeekDayTv = (TextView)findViewById(R.id.recent_order_special_house_start_week_day);
		endDateTv = (TextView)findViewById(R.id.recent_order_special_house_end_time);
		endWeekDayTv = (TextView)findViewById(R.id.recent_order_special_house_end_week_day);
		dayNumTv = (TextView)findViewById(R.id.recent_order_special_house_day_num);
		tipTv = (TextView) findViewById(R.id.recent_order_specail_house_tip);
		minsuTitle = (TextView) findViewById(R.id.tv_minsu_title);
		buttonLayout = (FrameLayout) findViewById(R.id.recent_order_hotel_button_layout);
		btn0 = (TextView) findViewById(R.id.recent_order_hotel_button_0);
	}
	
	/**
	 * A null bean changes nothing, neither the row nor the ditch-type label.
	 */
	public void setDataAttachToView(RecentOrderShortRentRespOrderInfo bean,int orderType){
		if(null != bean){
			setDataAttachToView(bean);
			MyElongRecentOrderAdapter.setOrderType(orderType, ditchTypeTv, bean.orderSource);
		}
	}
	
	/**
	 * Rewrites every field the row shows, so a reused row keeps only its ditch-type label, status
	 * visibility and the button's text and listener from the previous order.
	 */
	public void setDataAttachToView(RecentOrderShortRentRespOrderInfo bean){
		if(null != bean){
			// Reset on each bind; a caller that wants the button calls setBtnLayoutVisibility
			// after this method.
			buttonLayout.setVisibility(GONE);
			// Default icon; only the third business type id replaces it. Any id outside the three,
			// including null, gets the same title as the first.
			int iconSourceId = R.drawable.recent_order_special_house_icon;
			if("10001".equals(bean.businessTypeId)){
				minsuTitle.setText("民宿");
			}else if("10002".equals(bean.businessTypeId)){
				minsuTitle.setText("短租");
			}else if("10003".equals(bean.businessTypeId)){
				minsuTitle.setText("长住省");
				iconSourceId = R.drawable.order_long_live;
			}else{
				minsuTitle.setText("民宿");
			}
			minsuTitle.setCompoundDrawablesWithIntrinsicBounds(iconSourceId, 0, 0, 0);
			statusTv.setText(bean.payStatusDes);
			// setStatusFontColor returns a color resource id, which getColor resolves to the
			// actual color.
			statusTv.setTextColor(getResources().getColor(setStatusFontColor(bean.payStatusDes)));
			houseNameTv.setText(bean.apartmentName);
			amountTv.setText("¥" + MyElongUtils.formatAmountStr(bean.gorderAmount));
			// These stay empty when the matching date is null, so the date views are blanked
			// rather than keeping an earlier order's text.
			String startStr = "";
			String startWeekStr = "";
			String endStr = "";
			String endWeekStr = "";
			if(null != bean.arriveDate){
				startStr = "入 " + MyElongUtils.formatDateToString(bean.arriveDate, START_DATE_PATTERN);
				startWeekStr = "("+ MyElongUtils.getWeekDay(bean.arriveDate) +")";
			}
			if(null != bean.leaveDate){
				endStr = "离 " + MyElongUtils.formatDateToString(bean.leaveDate, START_DATE_PATTERN);
				endWeekStr = "("+ MyElongUtils.getWeekDay(bean.leaveDate) +")";
			}
			// 至少为1晚
			int num = MyElongUtils.getDateSpace(bean.arriveDate, bean.leaveDate);
			// Example: if getDateSpace yields 0 or -1, the row shows 1 followed by the nights
			// suffix.
			if(num <= 0){
				num = 1;
			}
			startDateTv.setText(startStr);
			startWeekDayTv.setText(startWeekStr);
			endDateTv.setText(endStr);
			endWeekDayTv.setText(endWeekStr);
			dayNumTv.setText(num + "晚");
			// The tip view collapses when the description is empty, so it takes no space.
			if (StringUtils.isEmpty(bean.orderStatusDesc)) {
				tipTv.setVisibility(GONE);
			} else {
				tipTv.setVisibility(VISIBLE);
				tipTv.setText(bean.orderStatusDesc);
			}
		}
	}

	/**
	 * When show is false only the strip is hidden; the button keeps its earlier text and listener.
	 */
	public void setBtnLayoutVisibility(OnClickListener listener, boolean show, String btnTxt0) {
		if (show) {
			buttonLayout.setVisibility(VISIBLE);
			btn0.setText(btnTxt0);
			btn0.setVisibility(VISIBLE);
			btn0.setOnClickListener(listener);
		} else {
			buttonLayout.setVisibility(GONE);
		}
	}
	public void setStatusVisibility(boolean isShow){
		if(isShow)statusTv.setVisibility(VISIBLE);
		else statusTv.setVisibility(GONE);
	}
	
	/**
	 * Returns a color resource id, not a color. Null, empty or unmatched status text falls back to
	 * black.
	 */
	private int setStatusFontColor(String key){
		int redId = R.color.common_black;// black
		if(!StringUtils.isEmpty(key)){
			// Trimming lets padded status text still match; otherwise the text must equal a case
			// exactly.
			key = key.trim();
			switch (key) {
			case "待支付":
			case "等待支付":
			case "待确认":
			case "等待确认":
			case "待点评":
				redId = R.color.recent_order_status_orange;//orange
				break;
			case "等待入住":
			case "待入住":
			case "入住中":
			case "已完成":
			case "已退款":
			case "部分退款":
				redId = R.color.recent_order_status_green;//green
				break;
			case "已取消":
				redId = R.color.recent_order_status_gray;//gray
				break;
			case "退款中":
				redId = R.color.recent_order_status_blue;//blue
				break;
			default:
				break;
			}
		}
		return redId;
	}
}
