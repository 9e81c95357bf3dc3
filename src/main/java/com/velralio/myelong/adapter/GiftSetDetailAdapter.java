/*
 * Lists gift-set entries as cards: setData stores the list, and getView fills a GiftItemView with
 * each gift's source description, activity name and face value. Entries whose sourceType is 103088
 * get a different background, hide the hint line and use smaller value text.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.GiftSetDetail;

import java.util.List;

public class GiftSetDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<GiftSetDetail> giftList;

	public GiftSetDetailAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<GiftSetDetail> list) {
		// A null or empty list is ignored, so the adapter keeps the list it already shows.
		if (list == null || list.size() < 1) {
			return;
		}

		// The caller's list is kept by reference, not copied.
		giftList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return giftList == null ? 0 : giftList.size();
	}

	@Override
	public Object getItem(int position) {
		return giftList == null ? null : giftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GiftSetDetail giftDetail = giftList.get(position);

		// Only a GiftItemView can be reused; any other recycled view is discarded and a new card
		// is built.
		if (!(convertView instanceof GiftItemView)) {
			convertView = null;
		}

		GiftItemView questionView = null;
		if (convertView == null) {
			questionView = new GiftItemView(mContext);
		} else {
			questionView = (GiftItemView) convertView;
		}

		questionView.setDataToView(giftDetail, position);

		return questionView;
	}

	class GiftItemView extends LinearLayout {

		public LinearLayout upgradeContainer;
		public TextView giftNameView;
		public TextView giftContentView;
		public TextView giftContentViewHint;
		public TextView giftTypeView;

		public GiftItemView(Context context) {
			super(context);

			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with this as the root attaches the layout's views as children of this
			// LinearLayout, so findViewById in initView finds them.
			inflater.inflate(R.layout.item_upgrade_packs_gift, this);

			initView();

		}

		private void initView() {
			upgradeContainer = (LinearLayout) findViewById(R.id.ll_upgrade_container);
			giftNameView = (TextView) findViewById(R.id.tv_gift_name);
			giftContentView = (TextView) findViewById(R.id.tv_gift_content);
			giftContentViewHint = (TextView) findViewById(R.id.tv_gift_content_hint);
			giftTypeView = (TextView) findViewById(R.id.tv_gift_type);
		}

		public void setDataToView(final GiftSetDetail gift, int position) {
			if (gift == null) {
				return;
			}

			giftNameView.setText(gift.sourceTypeDes);
			giftTypeView.setText(gift.activityName);
			if (gift.sourceType == 103088) {
				// 国际品牌
				giftContentViewHint.setVisibility(View.GONE);
				upgradeContainer
						.setBackgroundResource(R.drawable.upgrade_packs_item_global_hotel_bg);
				// The value text is 20sp for this source type and 32sp for every other.
				giftContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			} else {
				giftContentViewHint.setVisibility(View.VISIBLE);
				upgradeContainer
						.setBackgroundResource(R.drawable.upgrade_packs_item_hotel_bg);
				giftContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			}
			giftContentView.setText(gift.faceValue);
		}
	}

}
