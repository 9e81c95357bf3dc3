/*
 * Shows refund orders in a list, choosing the row view by order type. Type 12 rows use
 * RecentOrderSpecialHouseViewHolder; every other type uses the inner MyElongRefundHolder, a
 * LinearLayout that is itself the row. getView reuses convertView only when it is already the
 * needed class, then hands it the order to bind. MyElongRefundHolder fills the status, dates,
 * weekdays, amounts and reduction from the order and its refund trace. Its progress tip opens
 * MyElongRefundDetailActivity with the trace serialized to JSON.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongRefundDetailActivity;
import com.velralio.myelong.entity.RefundOrderOperationTraceInfo;
import com.velralio.myelong.entity.others.HotelOrderEntity;
import com.velralio.myelong.ui.viewholder.RecentOrderSpecialHouseViewHolder;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.text.DecimalFormat;
import java.util.List;

public class MyElongRefundOrderAdapter extends BaseAdapter {

	/**
	 * Order type routed to the special-house row view instead of the refund row.
	 */
	public static final int ORDER_SPECIAL_HOUSE = 12;
	
	public Context mContext;
	private List<HotelOrderEntity> mData;
	
	public MyElongRefundOrderAdapter(Context context, List<HotelOrderEntity> data) {
		mContext = context;
		mData = data;
	}
	
	/**
	 * Replaces the list, or with isAddMode appends to it; mData and data must both be non-null,
	 * since clear and addAll are called on them unchecked.
	 */
	public void setData(List<HotelOrderEntity> data,boolean isAddMode) {
		if(!isAddMode){
			mData.clear();
		}
		mData.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelOrderEntity order = mData.get(position);
		// The list can hold both kinds of row, so each branch checks that the recycled view is the
		// right class before casting.
		switch (order.getOrderType()) {
		case ORDER_SPECIAL_HOUSE:
			if (convertView != null && convertView instanceof RecentOrderSpecialHouseViewHolder) {
			} else {
				// Created when there is no view to reuse or the reused one is the other row class.
				convertView = new RecentOrderSpecialHouseViewHolder(mContext);
			}
			((RecentOrderSpecialHouseViewHolder) convertView).setDataAttachToView(order.recentOrderShortRentRespOrderInfo);
			break;
		default:
			if (convertView != null && convertView instanceof MyElongRefundHolder) {
			} else {
				convertView = new MyElongRefundHolder();
			}
			((MyElongRefundHolder) convertView).attachDataToView(order);
			break;
		}
		
		return convertView;
	}

	/**
	 * Row view and holder in one object; it needs the outer adapter's mContext, so it can only be
	 * built from inside the adapter.
	 */
	public class MyElongRefundHolder extends LinearLayout {

		TextView refundStatusView, hotelName, intTime, outTime, intWeek, outWeek,
				totalAmmountTip, totalAmmount, refundAmmountTip, refundAmmount, reduceAmmount,
				progressTip;
		LinearLayout reduceLayout, btnLayout;

		public MyElongRefundHolder() {
			super(MyElongRefundOrderAdapter.this.mContext);
			// Inflates the item layout straight into this LinearLayout, so initView can find the
			// children on itself.
			inflate(MyElongRefundOrderAdapter.this.mContext, R.layout.myelong_list_refund_order_item, this);
			initView();
		}

		private void initView() {
			refundStatusView = (TextView) findViewById(R.id.tv_refund_progress_title);
			hotelName = (TextView) findViewById(R.id.tv_refund_hotel_name);
			intTime = (TextView) findViewById(R.id.tv_refund_in_time);
			outTime = (TextView) findViewById(R.id.tv_refund_out_time);
			intWeek = (TextView) findViewById(R.id.tv_refund_in_week);
			outWeek = (TextView) findViewById(R.id.tv_refund_out_week);
			totalAmmountTip = (TextView) findViewById(R.id.tv_refund_order_total_ammount_tip);
			totalAmmount = (TextView) findViewById(R.id.tv_refund_order_total_ammount);
			refundAmmountTip = (TextView) findViewById(R.id.tv_refund_order_refund_ammount_tip);
			reduceAmmount = (TextView) findViewById(R.id.tv_refund_order_reduce_ammount);
			refundAmmount = (TextView) findViewById(R.id.tv_refund_order_refund_ammount);
			progressTip = (TextView) findViewById(R.id.tv_refund_progress_tip);
			btnLayout = (LinearLayout) findViewById(R.id.ll_refund_btn_layout);
			reduceLayout = (LinearLayout) findViewById(R.id.ll_reduce_layout);
		}

		public void attachDataToView(final HotelOrderEntity order) {
			// All later fields depend on this trace object, so its absence is handled before
			// anything else is bound.
			RefundOrderOperationTraceInfo refundOrderOpTrace = order
					.getRefundOrderOperationTraceInfo();
			// Without trace info the row is cleared, so a recycled view shows nothing of the
			// previous order.
			if (refundOrderOpTrace == null) {
				for (TextView view : new TextView[] { refundStatusView, hotelName, intTime, outTime,
						intWeek, outWeek, totalAmmountTip, totalAmmount, refundAmmountTip,
						refundAmmount, reduceAmmount, progressTip }) {
					view.setText("");
				}
				reduceLayout.setVisibility(GONE);
				btnLayout.setVisibility(GONE);
				progressTip.setOnClickListener(null);
				return;
			}
			refundStatusView.setText(convertRefundDesc(refundOrderOpTrace
					.getRefundStatusDesc()));
			hotelName.setText(order.getHotelName());
			// The MM-dd strings are displayed; the yyyy-MM-dd forms below exist only to compute
			// the weekday shown in parentheses.
			String arriveDate = MyElongUtils.formatJSONDate("MM-dd",
					order.getArriveDate());
			String leaveDate = MyElongUtils.formatJSONDate("MM-dd",
					order.getLeaveDate());
			intTime.setText(arriveDate);
			outTime.setText(leaveDate);
			
			String arriveDateFull = MyElongUtils.formatJSONDate("yyyy-MM-dd",
					order.getArriveDate());
			intWeek.setText("("
					+ MyElongUtils.getWeekDay(MyElongUtils
							.convertString2Date(arriveDateFull)) + ")");
			String leaveDateFull = MyElongUtils.formatJSONDate("yyyy-MM-dd",
					order.getLeaveDate());
			outWeek.setText("("
					+ MyElongUtils.getWeekDay(MyElongUtils
							.convertString2Date(leaveDateFull)) + ")");

			// The vouch flag switches all three captions to the alternate tip, amount and progress
			// strings.
			if (refundOrderOpTrace.isIsVouch()) {
				totalAmmountTip.setText(getResources().getString(
						R.string.refund_warrant_ammount));
				refundAmmountTip.setText(getResources().getString(
						R.string.refund_thaw_ammount));
				progressTip.setText(getResources().getString(
						R.string.refund_thaw_progress));
			} else {
				totalAmmountTip.setText(getResources().getString(
						R.string.refund_order_total_ammount));
				refundAmmountTip.setText(getResources().getString(
						R.string.refund_refund_ammount));
				progressTip.setText(getResources().getString(
						R.string.refund_refund_progress));
			}
			// Amounts are shown with two decimals, e.g. 300 becomes ¥300.00.
			DecimalFormat format = new DecimalFormat("#0.00");
			totalAmmount.setText("¥"
					+ format.format(MyElongUtils.convertToDouble(
							order.getPayAmount(), 0, 2)));
			refundAmmount.setText("¥"
					+ format.format(MyElongUtils
							.convertToDouble(order.getRefundAmount(), 0, 2)));
			// The reduction is pay minus refund, e.g. 300.00 paid and 250.50 refunded shows
			// -¥49.50; an exact zero hides the reduction row.
			double reduceDouble = MyElongUtils.convertToDouble(
					order.getPayAmount(), 0, 2)
					- MyElongUtils.convertToDouble(order.getRefundAmount(), 0,
							2);
			if (reduceDouble == 0) {
				reduceLayout.setVisibility(GONE);
			} else {
				reduceAmmount.setText("-¥" + format.format(reduceDouble));
				reduceLayout.setVisibility(VISIBLE);
			}

			// The button area is shown only when the trace has at least one operation group.
			if (refundOrderOpTrace.getRefundOperationTraceGroupList() == null
					|| refundOrderOpTrace.getRefundOperationTraceGroupList()
							.size() <= 0) {
				btnLayout.setVisibility(GONE);
			} else {
				btnLayout.setVisibility(VISIBLE);
			}

			// The listener is replaced on each bind, so a recycled row opens details for its
			// current order.
			progressTip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转至退款详情页
					if (order.getRefundOrderOperationTraceInfo() != null) {
						Intent intent = new Intent(MyElongRefundOrderAdapter.this.mContext,
								MyElongRefundDetailActivity.class);
                        MVTTools.recordClickEvent("refundandtransferPage", "transfer");
						// The trace is passed as a fastjson string under the
						// "RefundOrderOperationTraceInfo" key.
						intent.putExtra(
								"RefundOrderOperationTraceInfo",
								JSONObject.toJSONString(order
										.getRefundOrderOperationTraceInfo()));
						MyElongRefundOrderAdapter.this.mContext.startActivity(intent);
					}
				}
			});
		}

		/**
		 * Keeps the text after the first full-width colon, e.g. "状态：退款中" becomes "退款中". A status
		 * without that colon is returned whole, since indexOf is replaced by -1 and substring(0)
		 * is taken; an empty status gives "".
		 */
		private String convertRefundDesc(String status) {
			return StringUtils.isEmpty(status) ? "" : status
					.substring((status.contains("：") ? status.indexOf("：") : -1) + 1);
		}
	}
}
