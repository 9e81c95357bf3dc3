/*
 * Lists point records as rows showing a description, an optional order number, a date line and a
 * signed amount. View lookups are cached in a tagged holder. For records marked isSkip, a tap
 * decodes skipUrl and opens either a web page or an order detail page. The target is chosen from
 * the URL fields, with a business-type code mapped by parseBusinessType.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.others.ExtraDefaultOrderInfo;
import com.velralio.myelong.entity.others.PointDetail;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MyElong-积分详情list
 */
public class MyElongPointsDetailListAdapter extends BaseAdapter {

	private List<PointDetail> detailList = new ArrayList<PointDetail>();
	private Context mContext;

	public MyElongPointsDetailListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null list is ignored, leaving the rows as they were. With isAdd false the rows are
	 * replaced; with isAdd true they are appended.
	 */
	public void addData(List<PointDetail> datas, boolean isAdd) {
		if (datas != null) {
			if (!isAdd) {
				detailList.clear();
			}
			detailList.addAll(datas);
			notifyDataSetChanged();
		}
	}

	/**
	 * Stored on the row with setTag, so findViewById runs only when a row is first inflated.
	 */
	class PointDetailHolder {
		TextView nameTv;
		TextView orderNumTv;
		TextView dateTimeTv;
		/**
		 * 积分总数
		 */
		TextView pointSumTv;
		ImageView jumpView;
		RelativeLayout layout;
	}

	@Override
	public int getCount() {
		return detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PointDetailHolder holder;
		if (convertView == null) {
			holder = new PointDetailHolder();
			convertView = View.inflate(mContext, R.layout.layout_points_detail_list_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.myelong_point_detail_item_name);
			holder.orderNumTv = (TextView) convertView.findViewById(R.id.myelong_point_detail_item_order_number);
			holder.dateTimeTv = (TextView) convertView.findViewById(R.id.myelong_point_detail_item_date);
			holder.pointSumTv = (TextView) convertView.findViewById(R.id.myelong_point_detail_item_sum);
			holder.jumpView = (ImageView) convertView.findViewById(R.id.myelong_point_detail_item_jump);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.myelong_point_detail_item_rlyt);
			convertView.setTag(holder);
		} else {
			holder = (PointDetailHolder) convertView.getTag();
		}
		final PointDetail detail = (PointDetail) getItem(position);
		if (null == detail) {
			return null;
		}
		holder.nameTv.setText(detail.descTypeCN);
		if (!StringUtils.isEmpty(detail.orderNo)) {
			holder.orderNumTv.setText("订单号：" + detail.orderNo);
		} else {
			holder.orderNumTv.setText("");
		}
		String pointStr = "";
		// pointType 1 shows an expiry date and a "+" amount in the income colour; 2 shows the time
		// and a "-" amount in the expense colour. Any other type blanks the date and, through the
		// empty pointStr, the amount.
		if (detail.pointType == 1) {// 收入（有效期）
			holder.dateTimeTv.setText("有效期：" + detail.pointTime);
			pointStr = "+" + detail.amount;
			holder.pointSumTv.setTextColor(mContext.getResources().getColor(R.color.myelong_list_item_income));
		} else if (detail.pointType == 2) {// 支出（时间点）
			holder.dateTimeTv.setText(detail.pointTime);
			pointStr = "-" + detail.amount;
			holder.pointSumTv.setTextColor(mContext.getResources().getColor(R.color.myelong_list_item_expenses));
		} else {
			holder.dateTimeTv.setText("");
		}
		if (detail.isSkip) {
			holder.jumpView.setVisibility(View.VISIBLE);
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// skipUrl is split on "##" and indexes 1 to 3 are used. Index 2 is parsed
						// before index 1 is checked, so a non-numeric index 2 stops every branch.
						// Index 1 equal to "0" opens index 3 in a web view. Otherwise a mapped
						// business type of 14 also opens the web view, and other types open the
						// order detail page when orderNo is present. For "a##1##5##u", 5 maps to
						// 14 and u is opened.
						String[] skipUrlFields = detail.skipUrl.split("##");
						int businessType = parseBusinessType(Integer.parseInt(skipUrlFields[2]));
						if("0".equals(skipUrlFields[1])) {
							Intent mIntent = new Intent(mContext, WebViewActivity.class);
							mIntent.putExtra("url", skipUrlFields[3]);
							mIntent.putExtra("title", "");
							mContext.startActivity(mIntent);
						} else if(businessType == 14) {
							Intent mIntent = new Intent(mContext, WebViewActivity.class);
							mIntent.putExtra("url", skipUrlFields[3]);
							mIntent.putExtra("title", "");
							mContext.startActivity(mIntent);
						} else if(!StringUtils.isEmpty(detail.orderNo)) {
							ExtraDefaultOrderInfo extra = new ExtraDefaultOrderInfo(Long.parseLong(detail.orderNo));
							MyElongUtils.gotoOrderDetailPage(mContext, businessType, extra);
						}
					} catch (NumberFormatException e) {
						LogWriter.logException("MyElongPointsDetailListAdapter", -2, e);
					}
				}
			});
		} else {
			// INVISIBLE keeps the arrow's space in the layout. setClickable(false) stops a
			// listener left over from a recycled row from handling taps.
			holder.jumpView.setVisibility(View.INVISIBLE);
			holder.layout.setClickable(false);
		}
		holder.pointSumTv.setText(pointStr);
		return convertView;
	}
	
	/**
	 * Maps the code from skipUrl index 2 to the type given to gotoOrderDetailPage: 1→2, 2→13, 3→1,
	 * 4→12, 5→14, and anything else 0.
	 */
	private int parseBusinessType(int iBusinessType) {
		switch (iBusinessType) {
		case 1:
			return 2;
		case 2:
			return 13;
		case 3:
			return 1;
		case 4:
			return 12;
		case 5:
			return 14;
		default:
			return 0;
		}
	}
}
