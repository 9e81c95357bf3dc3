/*
 * Shows a user's red-envelope (bonus) records as list rows and filters them while binding. getView
 * inflates or reuses a row and hands it to setDataToView, which fills the texts and asks
 * SetDataClassify whether the row is shown under the current isEffective and rechargeType
 * settings. Rows that fail the filter stay in the list but are collapsed to GONE. The public
 * counter isVisibleItedm and the host activity's tvhongbaotitleno view are shared with the
 * activity and decide, on the last position, whether a divider or an empty-state title appears.
 */
package com.velralio.myelong.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCashRechargeActivity;
import com.velralio.myelong.entity.BonusRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 红包列表
 */
public class MyElongHongBaoAdapter extends BaseAdapter {
	public static final String TAG = "MyElongHongBaoAdapter";
	private MyElongCashRechargeActivity activity;
	private ArrayList<BonusRecord> list;
	// 0：未激活，-1：已过期 1：已激活

	public boolean isEffective = true;

	/**
	 * Business-type filter. "全部" (all) shows every record; the other values recognised below are
	 * hotel, air ticket, train ticket and bus ticket.
	 */
	public String rechargeType = "全部";

	/**
	 * Counts each binding of a row that passes the filter; nothing in this class lowers it, so
	 * rebinding a row adds to it again.
	 */
	public int isVisibleItedm = 0;

	/**
	 * The adapter keeps the given list reference rather than a copy, so setData also changes the
	 * caller's list.
	 */
	public MyElongHongBaoAdapter(MyElongCashRechargeActivity activity,
			ArrayList<BonusRecord> lists) {
		this.list = lists;
		this.activity = activity;
	}

	/**
	 * With isAddMode false the rows are replaced, otherwise result is appended as the next page;
	 * result must not be null because addAll is called on it.
	 */
	public void setData(List<BonusRecord> result, boolean isAddMode) {
		if (!isAddMode) {
			list.clear();
		}
		list.addAll(result);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent
					.getContext());
			convertView = layoutInflater.inflate(R.layout.myelong_hongbao_item,
					null);
			holder = new ViewHolder();
			holder.isEffective = (TextView) convertView
					.findViewById(R.id.tv_iseffective);
			holder.hongbaoitemView = (LinearLayout) convertView
					.findViewById(R.id.ln_hongbao_all);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.amountView);// 红包面额
			holder.comeFromView = (TextView) convertView
					.findViewById(R.id.comeFromView);// 红包来源
			holder.dateView = (TextView) convertView
					.findViewById(R.id.dateView);// 有效期
			holder.hbtypeView = (TextView) convertView
					.findViewById(R.id.tv_hongbaotype);// 红包类型
			holder.bonusName = (TextView) convertView
					.findViewById(R.id.tv_bonusname);// 红包名称
			holder.statusView = (LinearLayout) convertView
					.findViewById(R.id.ln_validtime);// 不同状态“有效期”
			holder.explainView = (TextView) convertView
					.findViewById(R.id.tvexplain);// 已过期的说明
			holder.hongbaotitleView = (LinearLayout) convertView
					.findViewById(R.id.ln_hongbao_bottom);// 可用和更多红包分割条

			holder.moneyFlag = (TextView) convertView
					.findViewById(R.id.tvmoneyflag);// 人民币标志
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setDataToView(holder, position);
		return convertView;

	}

	private void setDataToView(ViewHolder holder, int position) {
		BonusRecord item = list.get(position);
		// A floatStatus of 2 shows the discount value without the currency sign; any other value
		// shows the face value with the sign.
		if (item.getFloatStatus() == 2) {
			holder.moneyFlag.setVisibility(View.GONE);
			holder.amountView.setText(String.valueOf(item.getDiscountFaceValue()));
		} else {
			holder.moneyFlag.setVisibility(View.VISIBLE);
			holder.amountView.setText(String.valueOf(item.getBonusFaceValue()));
		}

		holder.bonusName.setText(item.getBonusName());// 名称
		String typeName = item.getRechargeTypeName();
		typeName = Utils.isEmptyString(typeName) ? "" : typeName;
		holder.hbtypeView.setText(typeName);// 红包类型

		holder.comeFromView.setText(item.getReceiveTime());// 来源

		// Expired and activated records prefer the used end time and fall back to the bonus end
		// time, while not-activated ones always show the bonus end time. A status outside -1, 0
		// and 1 leaves the label and date from the row's previous binding.
		switch (item.getStatus()) {
		case -1:
			// 已过期
			holder.isEffective.setText("已过期");
			if (!TextUtils.isEmpty(item.getUsedEndTime())) {
				holder.dateView.setText(item.getUsedEndTime());// 有效期
			} else {
				holder.dateView.setText(item.getBonusEndTime());// 有效期
			}

			break;
		case 0:
			// 未激活
			holder.isEffective.setText("未激活");
			holder.dateView.setText(item.getBonusEndTime());// 有效期

			break;
		case 1:
			// 已激活
			holder.isEffective.setText("已激活");
			if (!TextUtils.isEmpty(item.getUsedEndTime())) {
				holder.dateView.setText(item.getUsedEndTime());// 有效期
			} else {
				holder.dateView.setText(item.getBonusEndTime());// 有效期
			}

			break;
		}
		if (!isEffective) {
			holder.isEffective.setVisibility(View.GONE);
		} else {
			holder.isEffective.setVisibility(View.VISIBLE);
		}
		// A filtered-out row keeps its position but its content layout is collapsed, so the list
		// shows a gap of zero height.
		if (SetDataClassify(item)) {
			holder.hongbaoitemView.setVisibility(View.VISIBLE);
			isVisibleItedm++;
		} else {
			holder.hongbaoitemView.setVisibility(View.GONE);
			holder.hongbaotitleView.setVisibility(View.GONE);
		}

		// Only the last position decides this; if any row has passed the filter by then, the
		// divider shows under the last row.
		if (position == list.size() - 1 && isVisibleItedm > 0) {
			holder.hongbaotitleView.setVisibility(View.VISIBLE);
		} else {
			holder.hongbaotitleView.setVisibility(View.GONE);
		}

		// When the last row is bound and no row has passed the filter, the activity's empty-state
		// title is shown instead.
		if (position == list.size() - 1 && isVisibleItedm == 0) {
			activity.tvhongbaotitleno.setVisibility(View.VISIBLE);
		} else {
			activity.tvhongbaotitleno.setVisibility(View.GONE);
		}

	}

	// 是否显示该item的数据
	private boolean SetDataClassify(BonusRecord item) {
		// Dates are compared at day precision: both item dates and today are parsed from
		// "yyyy-MM-dd", so today becomes midnight. For example, an end date of yesterday parses to
		// midnight yesterday, which is neither equal to nor after today and counts as past.
		boolean isVisbleItem = false;
		Date tempcurDate = new Date(System.currentTimeMillis());
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// These stay at the current instant when a date string is empty or fails to parse; the
		// time of day then puts them after today's midnight, so they count as not yet past.
		Date itemDate = new Date();
		Date curDate = new Date();
		Date itemUserDate = new Date();
		try {

			if (!TextUtils.isEmpty(item.getBonusEndTime())) {
				itemDate = df.parse(item.getBonusEndTime());
			}
			if (!TextUtils.isEmpty(item.getUsedEndTime())) {
				itemUserDate = df.parse(item.getUsedEndTime());
			}
			curDate = df.parse(df.format(tempcurDate));
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}

		int isStatus = item.getStatus();
		// In the effective view, past not-activated or activated records and every expired record
		// are hidden; in the other view, not-activated or activated records dated today or later
		// are hidden.
		if (isEffective) {

			if (isStatus == 0
					&& itemDate.compareTo(curDate) != 0
					&& !itemDate.after(curDate)) {

				return isVisbleItem;
			}
			if (isStatus == 1
					&& itemUserDate.compareTo(curDate) != 0
					&& !itemUserDate.after(curDate)) {

				return isVisbleItem;
			}
			if (isStatus == -1) {
				return isVisbleItem;
			}
		} else {
			if (isStatus == 0
					&& (itemDate.compareTo(curDate) == 0 || itemDate
							.after(curDate))) {

				return isVisbleItem;
			}
			if (isStatus == 1
					&& (itemUserDate.compareTo(curDate) == 0 || itemUserDate
							.after(curDate))) {

				return isVisbleItem;
			}
		}

		// 获取RechargeType
		String[] ItemBusinessList = item.getBusinessTypes();

		// A record with no business types is hidden under any filter other than "全部".
		if (rechargeType.equals("全部")) {
			isVisbleItem = true;
		} else if (ItemBusinessList != null) {
			if (rechargeType.equals("酒店")) {
				for (String business : ItemBusinessList) {
					// contains is a substring match, so an entry holding any of these codes
					// anywhere in its text qualifies.
					if (business.contains("1001")
							|| business.contains("1003")
							|| business.contains("1005")) {
						isVisbleItem = true;
						break;
					}
				}

			} else if (rechargeType.equals("机票")) {
				for (String business : ItemBusinessList) {
					if (business.contains("1002")) {
						isVisbleItem = true;
						break;
					}
				}

			} else if (rechargeType.equals("火车票")) {
				for (String business : ItemBusinessList) {
					if (business.contains("1022")) {
						isVisbleItem = true;
						break;
					}
				}

			} else if (rechargeType.equals("汽车票")) {
				for (String business : ItemBusinessList) {
					if (business.contains("1014")) {
						isVisbleItem = true;
						break;
					}
				}

			} else {
				// An unrecognised filter value shows the record as long as it has business types.
				isVisbleItem = true;
			}
		}

		return isVisbleItem;
	}

	/**
	 * Caches one row's child views; userEffectime is never assigned in getView.
	 */
	class ViewHolder {
		private LinearLayout hongbaoitemView;
		private TextView userEffectime;
		private LinearLayout statusView; // 有效期 过期 已使用的View
		private TextView explainView; // "过期"
		private TextView bonusName; // 红包名称
		private TextView amountView;// 红包面额
		private TextView comeFromView;// 红包来源
		private TextView dateView;// 有效期
		private TextView hbtypeView;// 红包类型
		private TextView isEffective;
		private LinearLayout hongbaotitleView;
		private TextView moneyFlag;// 货币类型
	}
}
