/*
 * Lists coupons as ActivityDetails rows in one of two modes set for the whole list, effective or
 * invalid. The mode changes the background, the title color and whether a row can open its detail
 * page. getView fills the validity dates through formatDate and shows the check-in and check-out
 * limits only when their start time is present. It shows either an unlimited count or the
 * remaining use count. setData swaps both the mode and the list and refreshes, and a null list
 * becomes an empty one in both setData and the constructor.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.others.ActivityDetails;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongDiscountCodeAdapter extends BaseAdapter {
	private List<ActivityDetails> couponList;
	private Context mContext;
	/**
	 * Applies to every row at once and stays true until setData passes false.
	 */
	private boolean isEffective = true;

	public MyElongDiscountCodeAdapter(Context context,
			List<ActivityDetails> dataList) {
		mContext = context;
		couponList = dataList == null ? new ArrayList<ActivityDetails>()
				: dataList;
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyELongCouponHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.myelong_discount_code_item, null);
			holder = new MyELongCouponHolder();
			holder.discountItem = (RelativeLayout) convertView
					.findViewById(R.id.discount_item_rl);
			holder.title = (TextView) convertView
					.findViewById(R.id.discount_code_title_tv);
			holder.districtUseDescription = (TextView) convertView
					.findViewById(R.id.district_use_description);
			holder.effectiveDate = (TextView) convertView
					.findViewById(R.id.discount_code_validity_date);
			holder.leftUseTimes = (TextView) convertView
					.findViewById(R.id.discount_code_useful_times);
			holder.downSpView = convertView
					.findViewById(R.id.discount_code_down_sp_view);
			holder.inHotelLimitDate = (TextView) convertView
					.findViewById(R.id.discount_code_in_hotel_limit_date);
			holder.outHotelLimitDate = (TextView) convertView
					.findViewById(R.id.discount_code_out_hotel_limit_date);
			holder.rightArrow = (TextView) convertView
					.findViewById(R.id.discount_code_right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (MyELongCouponHolder) convertView.getTag();
		}
		final ActivityDetails detail = couponList.get(position);
		if (detail == null)
			return null;
		holder.discountItem
				.setBackgroundResource(isEffective ? R.drawable.effective_coupon_bg
						: R.drawable.invalid_coupon_bg);
		holder.title.setTextColor(isEffective ? 0xffff5555 : 0xff999999);
		holder.title.setText(detail.couponDesc);
		holder.districtUseDescription.setText(detail.districtUseDescription);
		// Validity dates use '-' as separator, while the check-in and check-out limits below use
		// '.', all through formatDate.
		holder.effectiveDate.setText("有效期："
				+ formatDate("-", detail.effectTime) + "至"
				+ formatDate("-", detail.expireTime));
		holder.downSpView
				.setVisibility(detail.isShowSpLineAndLimitDate() ? View.VISIBLE
						: View.GONE);
		// Only the start time decides visibility; if the start is present and the end is null, the
		// end prints as an empty string because formatDate returns "" for null.
		if (!TextUtils.isEmpty(detail.checkinTimeStart)) {
			holder.inHotelLimitDate.setText("入住限制日期："
					+ formatDate(".", detail.checkinTimeStart) + "至"
					+ formatDate(".", detail.checkinTimeEnd));
			holder.inHotelLimitDate.setVisibility(View.VISIBLE);
		} else {
			holder.inHotelLimitDate.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(detail.checkoutTimeStart)) {
			holder.outHotelLimitDate.setText("离店限制日期："
					+ formatDate(".", detail.checkoutTimeStart) + "至"
					+ formatDate(".", detail.checkoutTimeEnd));
			holder.outHotelLimitDate.setVisibility(View.VISIBLE);
		} else {
			holder.outHotelLimitDate.setVisibility(View.GONE);
		}
		// -10 表示不限使用次数
		if (detail.countLimit == -10) {
			holder.leftUseTimes.setText("无限次");
		} else {
			holder.leftUseTimes.setText("还可用：" + detail.availableCount + "次");
		}
		// The listener is cleared first because a recycled row may still carry the previous
		// coupon's listener; only an effective coupon with a url gets a new one.
		holder.discountItem.setOnClickListener(null);
		// Invalid coupons never show the arrow or the lower divider, even when they have a url.
		if (!isEffective) {
			holder.rightArrow.setVisibility(View.GONE);
			convertView.findViewById(R.id.discount_code_down_down_view)
					.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(detail.url)) {
			holder.rightArrow.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.discount_code_down_down_view)
					.setVisibility(View.VISIBLE);
			// Hands the coupon's url and couponDesc to MyElongUtils.gotoWebViewMessage when the
			// row is tapped.
			holder.discountItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyElongUtils.gotoWebViewMessage(mContext, detail.url,
							detail.couponDesc, true);
				}
			});
		} else {
			holder.rightArrow.setVisibility(View.GONE);
			convertView.findViewById(R.id.discount_code_down_down_view)
					.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss格式化为yyyy-MM-dd
	 * 
	 * @param pattern
	 *            使用什么字符隔开
	 * @param beforeFormatString
	 * @return
	 */
	private String formatDate(String pattern, String beforeFormatString) {
		// Keeps only the part before the first space and swaps each '-' for pattern, so
		// "yyyy-MM-dd HH:mm:ss" with "." becomes "yyyy.MM.dd". Null input gives "", and a null
		// pattern falls back to '-'.
		String formatDate = "";
		if (beforeFormatString == null) {
			return formatDate;
		}
		if (pattern == null) {
			pattern = "-";
		}
		// A string of only spaces splits into an empty array, so it is returned unchanged. pattern
		// is used as a replaceAll replacement string, so '$' or '\' in it would be read specially.
		String[] splitArray = beforeFormatString.split(" ");
		formatDate = splitArray.length > 0 ? splitArray[0].replaceAll("-",
				pattern) : beforeFormatString;
		return formatDate;
	}

	/**
	 * Replaces the list reference rather than appending, and sets the mode for all rows before the
	 * refresh.
	 */
	public void setData(boolean isEffective, List<ActivityDetails> dataList) {
		this.isEffective = isEffective;
		this.couponList = dataList == null ? new ArrayList<ActivityDetails>()
				: dataList;
		notifyDataSetChanged();
	}

	/**
	 * 有效/失效优惠券holder
	 */
	class MyELongCouponHolder {
		/**
		 * The row container whose background reflects the mode and which receives the click
		 * listener.
		 */
		RelativeLayout discountItem;
		/* 优惠券名称 */
		TextView title;
		/* 优惠券使用地区范围 */
		TextView districtUseDescription;
		/* 优惠券有效期日期 */
		TextView effectiveDate;
		/* 优惠券剩余可使用次数 */
		TextView leftUseTimes;
		/* 优惠券下面的虚线条 */
		View downSpView;
		/* 优惠券入住限制日期 */
		TextView inHotelLimitDate;
		/* 优惠券离店限制日期 */
		TextView outHotelLimitDate;
		/* 点击明细按钮 */
		TextView rightArrow;
	}
}
