/*
 * Lists the user's own published posts, one inflated row per ReleasedInfo, reusing rows through a
 * view holder. setData replaces or appends the backing list. Each row shows the creation day and
 * month, the content, the city and an arrive/leave date range. One Calendar per bind is reused for
 * every date conversion.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FriendMateMyReleaseAdapter extends BaseAdapter {

	class MyReleaseViewHolder {
		TextView dayTv;
		TextView monthTv;
		TextView contentTv;
		TextView addressTv;
		TextView arriveLeaveDateTv;
	}

	private List<ReleasedInfo> releaseList;
	private Context mContext;
	private final SimpleDateFormat dateFormat = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
	/**
	 * Gives the two-digit day of month for the day label, for example "07".
	 */
	private final SimpleDateFormat dayFormat = MyElongUtils.getSimpleDateFormat("dd");

	public FriendMateMyReleaseAdapter(Context context) {
		releaseList = new ArrayList<ReleasedInfo>();
		mContext = context;
	}

	/**
	 * A null list counts as empty. A refresh clears first, and anything else appends.
	 */
	public void setData(List<ReleasedInfo> dataList, boolean isFresh) {
		if (dataList == null) {
			dataList = new ArrayList<ReleasedInfo>();
		}
		if (isFresh) {
			releaseList.clear();
		}
		releaseList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return releaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return releaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyReleaseViewHolder viewHolder;
		// The child views are found once per inflated row and kept in the tag for reuse.
		if (convertView == null) {
			viewHolder = new MyReleaseViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_my_release_item, null);
			viewHolder.dayTv = (TextView) convertView.findViewById(R.id.tv_my_release_day);
			viewHolder.monthTv = (TextView) convertView.findViewById(R.id.tv_my_release_month);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_my_release_content);
			viewHolder.addressTv = (TextView) convertView.findViewById(R.id.tv_my_release_address);
			viewHolder.arriveLeaveDateTv = (TextView) convertView.findViewById(R.id.tv_my_release_arrive_leave_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyReleaseViewHolder) convertView.getTag();
		}
		ReleasedInfo releaseInfo = releaseList.get(position);
		attachDataToView(releaseInfo, viewHolder);
		return convertView;
	}

	private void attachDataToView(ReleasedInfo releaseInfo, MyReleaseViewHolder viewHolder) {
		// The calendar is reset with setTime before each read, so one instance can serve the
		// creation date and both range dates.
		Calendar calendar = CalendarUtils.getCalendarInstance();
		if (releaseInfo.postCreateTime == null) {
			// INVISIBLE rather than GONE keeps the space for the date, so content stays aligned
			// with rows that have one.
			viewHolder.dayTv.setVisibility(View.INVISIBLE);
			viewHolder.monthTv.setVisibility(View.INVISIBLE);
		} else {
			calendar.setTime(releaseInfo.postCreateTime);
			viewHolder.dayTv.setText(dayFormat.format(calendar.getTime()));
			// Calendar.MONTH counts from zero, so 1 is added first. For March, 2 becomes 3 before
			// it goes to formatMonthToCn.
			viewHolder.monthTv.setText(MyElongUtils.formatMonthToCn(calendar.get(Calendar.MONTH) + 1) + "月");
			// Both labels are made visible again because a recycled row may have been hidden for
			// an earlier item without a creation time.
			viewHolder.dayTv.setVisibility(View.VISIBLE);
			viewHolder.monthTv.setVisibility(View.VISIBLE);
		}
		viewHolder.contentTv.setText(releaseInfo.postContent);
		viewHolder.addressTv.setText(releaseInfo.postCity);
		// Both dates give "start至end", and a missing date leaves its part out.
		StringBuffer arriveLeaveDateStr = new StringBuffer("");
		if (releaseInfo.postArriveDate != null) {
			calendar.setTime(releaseInfo.postArriveDate);
			arriveLeaveDateStr.append(dateFormat.format(calendar.getTime()));
		}
		if (releaseInfo.postLeaveDate != null) {
			calendar.setTime(releaseInfo.postLeaveDate);
			arriveLeaveDateStr.append("至" + dateFormat.format(calendar.getTime()));
		}
		viewHolder.arriveLeaveDateTv.setText(arriveLeaveDateStr);

	}
}
