/*
 * Shows one international hotel order as a row in a recent-orders list, with status, hotel names,
 * payment type, amount, check-in and check-out dates, and up to four action buttons. The
 * constructor inflates the layout and binds the views, and it gives each button the inner click
 * listener. setDataAttachToView fills the views from an order. For each button, it stores the
 * action id and the order as view tags. It also records the row position and the first action id
 * in fields. On a click, the listener reads those tags back and routes the order and position to
 * the matching RecentOrderClickListener callback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongRecentOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.OrderStatusAction;
import com.velralio.myelong.entity.RecentIhotelOrderInfo;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class RecentOrderGlobalHotelViewHolder extends LinearLayout {

	/* Views */
	private TextView ditchTypeTv, statusTv, hotelNameCnTv, payTypeTv, amountTv,
	hotelNameEnTv, checkInData, checkIndataOfWeek, checkOutData, checkOutDataOfWeek, totalNight;
	/**
	 * Action buttons filled in list order: btn0 gets action 0, btn1 gets action 1, and so on.
	 */
	private TextView btn0, btn1, btn2, btn3;
	private FrameLayout buttonLayout;


	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_PATTERN = "MM-dd";


	/* Listeners */
	private RecentOrderClickListener listener;
	/**
	 * Used for resources. onClick also casts it to BaseVolleyActivity, so the holder must be built
	 * with that kind of activity.
	 */
	private Context mContext;
	/* Data */
	private int position;
	/* Actions */
	/** 支付 */
	public static final int GLOBAL_HOTEL_PAY_ACTION = 100;
	/** 删除 */
	public static final int GLOBAL_HOTEL_DELETE_ACTION = 101;
	/** 去担保 */
	public static final int GLOBAL_HOTEL_GUARANTEE_ACTION = 102;
	/** 重新预订 */
	public static final int GLOBAL_HOTEL_RE_ORDER_ACTION = 103;
	/** 查看地图、问路 */
	public static final int GLOBAL_HOTEL_ASK_THE_WAY_ACTION = 104;
	/** 去点评 */
	public static final int GLOBAL_HOTEL_COMMENTS_ACTION = 105;

	/**
	 * Set from the first action of the last bound order; it starts at 0. If a later order has no
	 * actions, it keeps the value from the previous bind.
	 */
	private int actionId;

	public RecentOrderGlobalHotelViewHolder(Context context) {
		super(context);
		mContext = context;
		// The layout must be inflated into this view before initView, because findViewById only
		// finds the children once they are attached.
		inflate(context, R.layout.layout_recent_order_global_hotel_item, this);
		initView();
	}

	
	/**
	 * 去支付 设置button的点击
	 * @param desc
	 * @param listener
	 */
	public void setGo2PayAction(String desc, OnClickListener listener) {

		// Replaces btn0's routing listener with the caller's listener and hides btn1 and btn2;
		// btn3 is left as it was. Call it after setDataAttachToView, so that actionId matches the
		// current order.
		if (btn0 != null) {
			btn0.setVisibility(View.VISIBLE);
			btn0.setOnClickListener(listener);
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);


			// 设置tag
			btn0.setTag(R.id.tag_flag, actionId);

			// These cases compare against the same 100-105 action constants that onClick
			// uses. The value is stored under tag_flag, which onClick never reads.
			switch (actionId) {
			//去支付
			case GLOBAL_HOTEL_PAY_ACTION:
				btn0.setText("去支付");
				break;
			case GLOBAL_HOTEL_GUARANTEE_ACTION:
				//去担保
				btn0.setText("去担保");
				break;
			// Covers actionId 0, so calling this before any bind still labels btn0 "去支付".
			default:
				btn0.setText("去支付");
				break;
			}
		}
	}

	private void initView(){
		ditchTypeTv = (TextView) findViewById(R.id.recent_order_ditch_type);
		statusTv = (TextView) findViewById(R.id.recent_order_global_hotel_status);
		hotelNameCnTv = (TextView) findViewById(R.id.recent_order_global_hotel_name_cn);
		payTypeTv = (TextView) findViewById(R.id.recent_order_global_hotel_pay_type);
		amountTv = (TextView) findViewById(R.id.recent_order_global_hotel_amount);
		hotelNameEnTv = (TextView) findViewById(R.id.recent_order_global_hotel_hotel_name_en);
		buttonLayout = (FrameLayout) findViewById(R.id.recent_order_global_hotel_button_layout);

		checkInData = (TextView) findViewById(R.id.tv_check_in_data);
		checkIndataOfWeek = (TextView) findViewById(R.id.tv_check_in_data_of_week);
		checkOutData = (TextView) findViewById(R.id.tv_check_out_data);
		checkOutDataOfWeek = (TextView) findViewById(R.id.tv_check_out_data_of_week);
		totalNight = (TextView) findViewById(R.id.tv_total_night);

		btn0 = (TextView) findViewById(R.id.recent_order_global_hotel_button_0);
		btn1 = (TextView) findViewById(R.id.recent_order_global_hotel_button_1);
		btn2 = (TextView) findViewById(R.id.recent_order_global_hotel_button_2);
		btn3 = (TextView) findViewById(R.id.recent_order_global_hotel_button_3);

		// Each button gets its own listener instance. They all read the outer listener and
		// position fields, so they act on whatever order was bound last.
		btn0.setOnClickListener(new RecentOrderGlobalHotelClickListener());
		btn1.setOnClickListener(new RecentOrderGlobalHotelClickListener());
		btn2.setOnClickListener(new RecentOrderGlobalHotelClickListener());
		btn3.setOnClickListener(new RecentOrderGlobalHotelClickListener());


	}

	public void addListener(RecentOrderClickListener listener) {
		this.listener = listener;
	}

	/** 
	 * 为视图设置数据
	 * 
	 * @param orderInfo
	 *            数据
	 * @param position
	 *            位置
	 * @param orderType
	 *            订单类型
	 */
	public void setDataAttachToView(RecentIhotelOrderInfo orderInfo,
			int position, int orderType) {
		if (orderInfo == null) {
			return;
		}
		// Binds the shared fields first, then sets the channel label from orderType and
		// orderSource.
		setDataAttachToView(orderInfo, position);
		MyElongRecentOrderAdapter
		.setOrderType(orderType, ditchTypeTv, orderInfo.orderSource);

	}

	/** 
	 * 为视图设置数据
	 * 
	 * @param orderInfo
	 *            数据
	 * @param position
	 *            位置
	 */
	public void setDataAttachToView(RecentIhotelOrderInfo orderInfo, int position) {
		if (orderInfo == null) {
			return;
		}
		if (orderInfo.iHotelOrderStatus != null && orderInfo.iHotelOrderStatus.Actions != null 
				&& orderInfo.iHotelOrderStatus.Actions.size() > 0) {
			// Only the first action feeds actionId, which setGo2PayAction uses to pick btn0's
			// label.
			OrderStatusAction action = orderInfo.iHotelOrderStatus.Actions.get(0);
			if (action != null) {
				actionId = action.ActionId;
			}
		}
		this.position = position;
		// 在这里设置数据
		statusTv.setText(orderInfo.orderStatusDescShow);
		// setStatusFontColor returns a color resource id, so it is resolved through getResources
		// here.
		statusTv.setTextColor(getResources().getColor(setStatusFontColor(orderInfo.orderStatusDescShow)));	
		hotelNameCnTv.setText(orderInfo.hotelName);
		setPayTypeTextAndBackground(orderInfo.paymentType);
		amountTv.setText("¥" + MyElongUtils.formatAmountStr(orderInfo.gpayAmount));
		hotelNameEnTv.setText(orderInfo.hotelNameEn);
		// If deliveryBeginTime is empty, the night count starts from the current time instead of a
		// check-in date.
		Date startTime = new Date();
		if (!StringUtils.isEmpty(orderInfo.deliveryBeginTime)) {
			startTime = MyElongUtils.convertString2Date(orderInfo.deliveryBeginTime, DATE_TIME_PATTERN);			
			checkInData.setText("入 " +MyElongUtils.formatDateStringToAnotherPattern(orderInfo.deliveryBeginTime, DATE_TIME_PATTERN, DATE_PATTERN));
			checkIndataOfWeek.setText("(" + MyElongUtils.getWeekDay(orderInfo.deliveryBeginTime, DATE_TIME_PATTERN) + ")");
		}
		if (!StringUtils.isEmpty(orderInfo.deliveryEndTime)) {
			Date endTime = MyElongUtils.convertString2Date(orderInfo.deliveryEndTime, DATE_TIME_PATTERN);
			checkOutData.setText("离 " +MyElongUtils.formatDateStringToAnotherPattern(orderInfo.deliveryEndTime, DATE_TIME_PATTERN, DATE_PATTERN));
			checkOutDataOfWeek.setText("(" + MyElongUtils.getWeekDay(orderInfo.deliveryEndTime, DATE_TIME_PATTERN) + ")");
			// The night count is only written when a check-out time exists; with no end time,
			// totalNight is not touched in this call.
			totalNight.setText(MyElongUtils.getDateSpace(startTime, endTime) + "晚");

		}
		RecentIhotelOrderInfo.IHotelOrderStatus iHotelOrderStatus = orderInfo.iHotelOrderStatus;
		
		if (iHotelOrderStatus == null || iHotelOrderStatus.Actions == null
				|| iHotelOrderStatus.Actions.size() < 1) {
			buttonLayout.setVisibility(View.GONE);
		} else {
			// Clearing first stops tags and visibility from an earlier order leaking into a reused
			// row. For example, if the previous order had 3 actions and this one has 1, btn1 and
			// btn2 become hidden with tag -1 and a null order.
			clearActionBtnStatus();
			buttonLayout.setVisibility(View.VISIBLE);
			int actionNum = 4;
			for (int i = 0; i < iHotelOrderStatus.Actions.size(); i++) {
				// With 6 actions, btn0 to btn3 show actions 0 to 3, and actions 4 and 5 are
				// dropped.
				if (i >= actionNum) {
					// 最多只显示4个按钮
					break;
				}
				switch (i) {
				case 0:
					setTagToBtn(btn0, iHotelOrderStatus.Actions.get(0), orderInfo);
					break;
				case 1:
					setTagToBtn(btn1, iHotelOrderStatus.Actions.get(1), orderInfo);
					break;
				case 2:
					setTagToBtn(btn2, iHotelOrderStatus.Actions.get(2), orderInfo);
					break;
				case 3:
					setTagToBtn(btn3, iHotelOrderStatus.Actions.get(3), orderInfo);
					break;
				default:
					break;
				}
			}
		}
	}


	/**
	 * 清理所有action btn
	 */
	private void clearActionBtnStatus() {
		btn0.setVisibility(View.GONE);
		btn1.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);
		btn3.setVisibility(View.GONE);

		// -1 matches no action constant, so a click on a cleared button does nothing.
		btn0.setTag(R.id.tag_key_recent_action_id, -1);
		btn1.setTag(R.id.tag_key_recent_action_id, -1);
		btn2.setTag(R.id.tag_key_recent_action_id, -1);
		btn3.setTag(R.id.tag_key_recent_action_id, -1);

		// A null order makes onClick return before it reaches the listener.
		btn0.setTag(R.id.tag_key_recent_order, null);
		btn1.setTag(R.id.tag_key_recent_order, null);
		btn2.setTag(R.id.tag_key_recent_order, null);
		btn3.setTag(R.id.tag_key_recent_order, null);
	}

	/**
	 * Stores the pair that onClick reads back: the action id decides which callback runs, and the
	 * order is passed to it.
	 */
	private void setTagToBtn(TextView btn, OrderStatusAction action, RecentIhotelOrderInfo orderInfo) {
		btn.setTag(R.id.tag_key_recent_action_id, action.ActionId);
		btn.setTag(R.id.tag_key_recent_order, orderInfo);
		btn.setText(action.ActionName);
		btn.setVisibility(View.VISIBLE);
	}

	private void setPayTypeTextAndBackground(int payment) {
		// With an unknown payment code the label is hidden, but it still gets empty text and the
		// blue defaults, so no colors are left over from an earlier bind.
		String text = "";
		int textColor = R.color.recent_order_status_blue;
		int bgColor = R.color.recent_order_payment_blue;
		switch (payment) {
		// Codes 1 to 3 map to online payment (blue), guarantee (red) and pay at hotel (red).
		case 1:
			payTypeTv.setVisibility(View.VISIBLE);
			text = "在线付";
			textColor = R.color.recent_order_status_blue;
			bgColor = R.color.recent_order_payment_blue;
			break;
		case 2:
			payTypeTv.setVisibility(View.VISIBLE);
			text = "担保";
			textColor = R.color.btn_common_red;
			bgColor = R.color.recent_order_payment_red;
			break;
		case 3:
			payTypeTv.setVisibility(View.VISIBLE);
			text = "到店付";
			textColor = R.color.btn_common_red;
			bgColor = R.color.recent_order_payment_red;
			break;
		default:
			payTypeTv.setVisibility(View.GONE);
			break;
		}
		payTypeTv.setText(text);
		payTypeTv.setTextColor(mContext.getResources().getColor(textColor));
		payTypeTv.setBackgroundColor(mContext.getResources().getColor(bgColor));
	}

	/**
	 * 设置订单状态字体颜色
	 * 
	 * @param curStatus
	 */
	private int setStatusFontColor(String curStatus) {
		int color = R.color.common_black;
		if (StringUtils.isEmpty(curStatus)) {
			return color;
		}

		// Trimming lets padded server text still match; for example, " 已确认 " becomes "已确认" and
		// turns green.
		curStatus = curStatus.trim();

		switch (curStatus) {
		case "待支付":
		case "等待支付":
		case "待担保":
		case "等待担保":
		case "等待确认":
		case "待确认":
		case "支付失败":
		case "确认失败":
			color = R.color.recent_order_status_orange;
			break;
		case "已经确认":
		case "已确认":
		case "已经入住":
		case "已入住":
		case "已经离店":
		case "已离店":
			color = R.color.recent_order_status_green;
			break;
		case "已经取消":
			color = R.color.recent_order_status_gray;
			break;
		case "正在取消":
			color = R.color.recent_order_status_blue;
			break;
		// Any status not listed here, like an empty one, stays common_black.
		default:
			break;
		}
		return color;

	}

	/**
	 * 按钮的点击事件
	 */
	class RecentOrderGlobalHotelClickListener implements OnClickListener {
		
		
		public void onClick(View v){
			// Clicks are ignored while the activity reports its window as locked.
			if (!((BaseVolleyActivity) mContext).isWindowLocked()) {
				// The tag is an Integer that setTagToBtn or clearActionBtnStatus put there, and it
				// is unboxed here.
				int actionId = (Integer) v
						.getTag(R.id.tag_key_recent_action_id);
				RecentIhotelOrderInfo orderInfo = (RecentIhotelOrderInfo) v
						.getTag(R.id.tag_key_recent_order);
				if (orderInfo == null) {
					return;
				}
				if (listener == null) {
					return;
				}
				// Each callback gets the order from the button's tag and the position from the
				// most recent bind.
				switch (actionId) {
				case GLOBAL_HOTEL_PAY_ACTION:
					// 支付
					listener.onClick_ihotel_pay(orderInfo, position);
					break;
				case GLOBAL_HOTEL_DELETE_ACTION:
					// 删除订单
					listener.onClick_ihotel_deleteorder(orderInfo, position);
					break;
				case GLOBAL_HOTEL_GUARANTEE_ACTION:
					// 担保
					listener.onClick_ihotel_guarantee(orderInfo, position);
					break;
				case GLOBAL_HOTEL_RE_ORDER_ACTION:
					// 重新预订
					listener.onClick_ihotel_reorder(orderInfo, position);
					break;
				case GLOBAL_HOTEL_ASK_THE_WAY_ACTION:
					// 问路
					listener.onClick_ihotel_ask_the_way(orderInfo, position);
					break;
				case GLOBAL_HOTEL_COMMENTS_ACTION:
					// 评论
					listener.onClick_ihotel_comments(orderInfo, position);
					break;
				default:
					break;
				}
			}
		}

	}

}
