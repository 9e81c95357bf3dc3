/*
 * Shows recent orders of mixed business lines, choosing a row view class for each order from its
 * busiLine. Rows are recycled only when the old view is already that class, and each is bound with
 * the order's matching sub-object and the adapter's orderType. Hotel, global hotel and ticket rows
 * also receive the shared click listener. setData stamps a base time on hotel orders before adding
 * them. Rows can be cleared or removed one at a time.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.myelong.entity.RecentOrderInfo;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.ui.viewholder.RecentOrder4FlightTicket;
import com.velralio.myelong.ui.viewholder.RecentOrderBusViewHolder;
import com.velralio.myelong.ui.viewholder.RecentOrderGlobalHotelViewHolder;
import com.velralio.myelong.ui.viewholder.RecentOrderHotelViewHolder;
import com.velralio.myelong.ui.viewholder.RecentOrderSpecialHouseViewHolder;
import com.velralio.myelong.ui.viewholder.RecentOrderTicketViewHolder;
import com.velralio.myelong.ui.viewholder.RecentOrderTrainViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示分类下的最近订单列表
 */
public class MyElongRecentOrderAdapter extends BaseAdapter {
	/**
	 * Values of RecentOrderInfo.busiLine that getView switches on; flight and global flight share
	 * one row class.
	 */
	public final static int RECENT_ORDER_BUSINESS_TYPE_HOTEL = 1;
	public final static int RECENT_ORDER_BUSINESS_TYPE_FLIGHT = 2;
	public final static int RECENT_ORDER_BUSINESS_TYPE_GLOBAL_HOTEL = 4;
	public final static int RECENT_ORDER_BUSINESS_TYPE_TRAIN = 6;
	public final static int RECENT_ORDER_BUSINESS_TYPE_BUS = 7;
	public final static int RECENT_ORDER_BUSINESS_TYPE_GLOBAL_FLIGHT = 11;
	public final static int RECENT_ORDER_BUSINESS_TYPE_SPECIAL_HOUSE = 20;
	public final static int RECENT_ORDER_BUSINESS_TYPE_TICKET = 21;

	private Context context;
	private RecentOrderClickListener listener;
	/**
	 * Stays -1 unless the three-argument constructor sets it, and is passed unchanged to every
	 * row's bind call.
	 */
	private int orderType = -1;

	public MyElongRecentOrderAdapter(Context context, RecentOrderClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public MyElongRecentOrderAdapter(Context context, RecentOrderClickListener listener, int orderType) {
		this.context = context;
		this.listener = listener;
		this.orderType = orderType;
	}

	private List<RecentOrderInfo> recentOrderInfos = new ArrayList<RecentOrderInfo>();

	/**
	 * Clears only when not appending and the new list is non-empty, so a null or empty list leaves
	 * the current rows in place. For example, isAddNewData false with 3 orders replaces the rows,
	 * while with 0 orders it keeps them.
	 */
	public void setData(List<RecentOrderInfo> recentOrderInfos, boolean isAddNewData) {
		if (recentOrderInfos == null) {
			recentOrderInfos = new ArrayList<RecentOrderInfo>();
		}
		if (!isAddNewData && recentOrderInfos.size() != 0) {
			this.recentOrderInfos.clear();
		}
		initBaseTime(recentOrderInfos);
		this.recentOrderInfos.addAll(recentOrderInfos);
		notifyDataSetChanged();
	}
	
	/**
	 * Works like the two-argument form, except that isClear forces the clear when not appending,
	 * even for an empty list; (null, false, true) empties the adapter.
	 */
	public void setData(List<RecentOrderInfo> recentOrderInfos, boolean isAddNewData, boolean isClear) {
		if (recentOrderInfos == null) {
			recentOrderInfos = new ArrayList<RecentOrderInfo>();
		}
		if (!isAddNewData) {
			if(recentOrderInfos.size() != 0) {
				this.recentOrderInfos.clear();
			}
			if(isClear) {
				this.recentOrderInfos.clear();
			}
		}
		initBaseTime(recentOrderInfos);
		this.recentOrderInfos.addAll(recentOrderInfos);
		notifyDataSetChanged();
	}

	/**
	 * set baseCountTime for hotelOrder which need to be counted
	 */
	private void initBaseTime(List<RecentOrderInfo> ordersList) {
		// Each hotel order object is stamped in place with the time it is added, before it enters
		// the list. Orders without hotelOrderInfo are left untouched.
		for (int i = 0; i < ordersList.size(); i++) {
			if (ordersList.get(i).hotelOrderInfo != null) {
				ordersList.get(i).hotelOrderInfo.baseCountTime = System.currentTimeMillis();
			}
		}
	}

	public void clearAllData() {
		if (recentOrderInfos != null) {
			recentOrderInfos.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return recentOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return recentOrderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when deleteOrderItem removes an earlier row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentOrderInfo orderInfo = recentOrderInfos.get(position);
		// Hotel, global hotel and ticket rows get the listener only when created, because a
		// recycled row of the same class already holds it.
		switch (orderInfo.busiLine) {
		case RECENT_ORDER_BUSINESS_TYPE_HOTEL:
			if (convertView == null || !(convertView instanceof RecentOrderHotelViewHolder)) {
				convertView = new RecentOrderHotelViewHolder(context);
				((RecentOrderHotelViewHolder) convertView).addListener(listener);
			}
			((RecentOrderHotelViewHolder) convertView).setDataAttachToView(orderInfo.hotelOrderInfo, position,
					orderType);
			break;
		case RECENT_ORDER_BUSINESS_TYPE_FLIGHT:
		case RECENT_ORDER_BUSINESS_TYPE_GLOBAL_FLIGHT:
			if (convertView == null || !(convertView instanceof RecentOrder4FlightTicket)) {
				convertView = new RecentOrder4FlightTicket(context);
			}
			((RecentOrder4FlightTicket) convertView).bindFlightData(orderInfo.flightOrderInfo, false, orderType);
			break;
		case RECENT_ORDER_BUSINESS_TYPE_GLOBAL_HOTEL:
			if (convertView == null || !(convertView instanceof RecentOrderGlobalHotelViewHolder)) {
				convertView = new RecentOrderGlobalHotelViewHolder(context);
				((RecentOrderGlobalHotelViewHolder) convertView).addListener(listener);
			}
			((RecentOrderGlobalHotelViewHolder) convertView).setDataAttachToView(orderInfo.ihotelOrderInfo, position,
					orderType);
			break;
		case RECENT_ORDER_BUSINESS_TYPE_TRAIN: 
			if (convertView == null || !(convertView instanceof RecentOrderTrainViewHolder)) {
				convertView = new RecentOrderTrainViewHolder(context);
			}
			((RecentOrderTrainViewHolder) convertView).setDataAttachToView(orderInfo.trainOrderInfo, orderType);
			((RecentOrderTrainViewHolder) convertView).setBottomContaierVisible(false);
			break;
		case RECENT_ORDER_BUSINESS_TYPE_SPECIAL_HOUSE: 
			if (convertView == null || !(convertView instanceof RecentOrderSpecialHouseViewHolder)) {
				convertView = new RecentOrderSpecialHouseViewHolder(context);
			}
			((RecentOrderSpecialHouseViewHolder) convertView).setDataAttachToView(orderInfo.shortRentOrderInfo,orderType);
			break;
		case RECENT_ORDER_BUSINESS_TYPE_BUS: 
			if (convertView == null || !(convertView instanceof RecentOrderBusViewHolder)) {
				convertView = new RecentOrderBusViewHolder(context);
			}
			((RecentOrderBusViewHolder) convertView).setDataAttachToView(orderInfo.busOrderInfo, orderType);
			((RecentOrderBusViewHolder) convertView).setBottomContaierVisible(false);
			break;
		case RECENT_ORDER_BUSINESS_TYPE_TICKET: 
			if (convertView == null || !(convertView instanceof RecentOrderTicketViewHolder)) {
				convertView = new RecentOrderTicketViewHolder(context);
				((RecentOrderTicketViewHolder) convertView).addListener(listener);
			}
			((RecentOrderTicketViewHolder) convertView).setDataAttachToView(orderInfo.sceneryTicketOrderInfo, orderType);
			break;
		default:
			// Any business line not listed gets an empty view.
			convertView = new View(context);
			break;
		}
		return convertView;
	}

	public static void setOrderType(int orderType, TextView ditchTypeTv, int dispatchType) {

	}

	/**
	 * 删除订单
	 * 
	 */
	public void deleteOrderItem(int number) {
		// Out-of-range numbers, including negatives, are ignored without a refresh.
		if (number >= 0 && this.getCount() > number) {
			this.recentOrderInfos.remove(number);
			this.notifyDataSetChanged();
		}
	}
}
