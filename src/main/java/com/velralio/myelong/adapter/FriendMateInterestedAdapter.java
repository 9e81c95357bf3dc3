/*
 * Lists posts the user marked as interesting, inflating one row per InterestedInfo and reusing
 * rows through a view holder. setData replaces or appends the backing list and refreshes the view.
 * Each row shows the count, content, optional city and an arrive/leave date range taken from the
 * nested ReleasedInfo. When that nested ReleasedInfo is missing, the row falls back to "0" and
 * empty values.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.InterestedInfo;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FriendMateInterestedAdapter extends BaseAdapter {

	private List<InterestedInfo> interestedList;
	private Context mContext;
	/**
	 * Formats both ends of the date range as year-month-day.
	 */
	private final SimpleDateFormat dateFormat = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");

	public FriendMateInterestedAdapter(Context context) {
		interestedList = new ArrayList<InterestedInfo>();
		mContext = context;
	}

	/**
	 * A null list counts as empty. A refresh clears first, and anything else appends to the
	 * current rows.
	 */
	public void setData(List<InterestedInfo> dataList, boolean isFresh) {
		if (dataList == null) {
			dataList = new ArrayList<InterestedInfo>();
		}
		if (isFresh) {
			interestedList.clear();
		}
		interestedList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return interestedList.size();
	}

	@Override
	public Object getItem(int position) {
		return interestedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestedListViewHolder viewHolder;
		// Row views are looked up once and cached in the tag. Later binds reuse the holder instead
		// of calling findViewById again.
		if (convertView == null) {
			viewHolder = new InterestedListViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_interested_item, null);
			viewHolder.likeNumTv = (TextView) convertView.findViewById(R.id.tv_interested_like_num);
			viewHolder.postContentTv = (TextView) convertView.findViewById(R.id.tv_interested_content);
			viewHolder.cityNameTv = (TextView) convertView.findViewById(R.id.tv_interested_address);
			viewHolder.arriveLeaveDateTv = (TextView) convertView.findViewById(R.id.tv_interested_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InterestedListViewHolder) convertView.getTag();
		}
		InterestedInfo interestedInfo = interestedList.get(position);
		attachDataToView(interestedInfo, viewHolder);
		return convertView;
	}

	private void attachDataToView(InterestedInfo interestedInfo, InterestedListViewHolder viewHolder) {
		// The InterestedInfo itself must be non-null, because its field is read directly. Only the
		// nested ReleasedInfo is null-checked.
		ReleasedInfo releasedInfo = interestedInfo.releasedInfo;
		if (releasedInfo != null) {
			viewHolder.likeNumTv.setText("" + releasedInfo.interestedCount);
			viewHolder.postContentTv.setText(releasedInfo.postContent);
			// Visibility is set in both branches because rows are recycled, and a row hidden for
			// an empty city must show again for the next item.
			if (!StringUtils.isEmpty(releasedInfo.postCity)) {
				viewHolder.cityNameTv.setText(releasedInfo.postCity);
				viewHolder.cityNameTv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cityNameTv.setVisibility(View.GONE);
			}
			// The range is built from whichever dates exist. Both dates give "start至end", only the
			// arrive date gives the start alone, and only the leave date gives a string that
			// begins with the separator.
			StringBuffer arriveLeaveDateStr = new StringBuffer("");
			Calendar calendar = CalendarUtils.getCalendarInstance();
			if (releasedInfo.postArriveDate != null) {
				calendar.setTime(releasedInfo.postArriveDate);
				arriveLeaveDateStr.append(dateFormat.format(calendar.getTime()));
			}
			if (releasedInfo.postLeaveDate != null) {
				calendar.setTime(releasedInfo.postLeaveDate);
				arriveLeaveDateStr.append("至" + dateFormat.format(calendar.getTime()));
			}
			viewHolder.arriveLeaveDateTv.setText(arriveLeaveDateStr);
		} else {
			// Every field is reset so a recycled row shows no data left over from an earlier item.
			viewHolder.likeNumTv.setText("0");
			viewHolder.postContentTv.setText("");
			viewHolder.cityNameTv.setVisibility(View.GONE);
			viewHolder.arriveLeaveDateTv.setText("");
		}
	}

	class InterestedListViewHolder {
		TextView likeNumTv;
		TextView postContentTv;
		TextView cityNameTv;
		TextView arriveLeaveDateTv;
	}
}
