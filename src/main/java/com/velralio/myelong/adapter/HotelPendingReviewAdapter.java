/*
 * Lists hotels awaiting a review, showing each hotel's name, a red dot when its ClickStatus is 1,
 * and a draft marker when a saved comment draft exists for its order ID. Rows are built in getView
 * through a tagged holder, so recycled views skip the layout lookups. The adapter keeps the
 * caller's list by reference, so setData and the caller change the same list. Each
 * notifyDataSetChanged call first reloads the draft list for the current user.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.HotelCommentDraftEntity;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.HotelCommentDraftUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点评-待评论 listview 的数据适配器
 */
public class HotelPendingReviewAdapter extends BaseAdapter {
	private Context context;
	private List<CommentHotelInfo> data;

	/**
	 * A null list is replaced by a fresh empty list and no drafts are loaded. A non-null list is
	 * kept by reference and triggers the first draft load.
	 */
	public HotelPendingReviewAdapter(Context context, List<CommentHotelInfo> list) {
		this.context = context;
		if (list == null) {
			data = new ArrayList<CommentHotelInfo>();
		} else {
			this.data = list;
			initDraftList();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID, so a row's ID changes when setData with update false
		// replaces the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		PendReviewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.hotel_comment_pending_review_item, null);
			holder = new PendReviewHolder();
			holder.hotelName = (TextView) convertView.findViewById(R.id.hotel_pending_review_hotelname_tv);
			holder.redDot = (TextView) convertView.findViewById(R.id.hotel_pending_review_red_dot);
			holder.draft = (TextView) convertView.findViewById(R.id.hotel_pending_review_has_draft);
			holder.arrow = (ImageView) convertView.findViewById(R.id.hotel_pending_review_right_arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (PendReviewHolder) convertView.getTag();
		}
		CommentHotelInfo hotelInfo = (CommentHotelInfo) getItem(position);
		holder.hotelName.setText(hotelInfo.HotelName);

		if (hotelInfo.ClickStatus == 1) {
			holder.redDot.setVisibility(View.VISIBLE);
		} else {
			holder.redDot.setVisibility(View.GONE);
		}
		// The draft store is asked once per row by order ID. It does not read draftList.
		if (hasDraft(hotelInfo.OrderID)) {
			holder.draft.setVisibility(View.VISIBLE);
		} else {
			holder.draft.setVisibility(View.GONE);
		}
		return convertView;
	}

	private boolean hasDraft(String orderNo) {

		return HotelCommentDraftUtils.getInstance(context).get(orderNo) != null ? true : false;
	}

	@Override
	public void notifyDataSetChanged() {
		initDraftList();
		super.notifyDataSetChanged();
	}

	List<HotelCommentDraftEntity> draftList;

	private void initDraftList() {
		// The user's card number, turned into a String, selects which drafts are loaded.
		draftList = HotelCommentDraftUtils.getInstance(context).getCommentHotelInfos(User.getInstance().getCardNo() + "");
	}

	/**
	 * 设置数据
	 * @param newData 新数据
	 * @param update 是否保留旧数据（false 时先清除旧数据）
	 */
	public void setData(List<CommentHotelInfo> newData, boolean update) {
		// With update false, clearing also empties the caller's original list, since data holds
		// that reference. newData must not be null, or addAll throws.
		if (!update) {
			data.clear();
		}
		data.addAll(newData);
		notifyDataSetChanged();

	}

	class PendReviewHolder {
		TextView hotelName;
		TextView redDot;
		TextView draft;
		ImageView arrow;
	}
}
