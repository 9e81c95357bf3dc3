/*
 * Shows member cards as rows, each with an icon loaded through Universal Image Loader and a
 * description, and a separator under every row except the last. Views are recycled through a
 * tagged holder. The shared ImageLoader singleton and one options object built in the constructor
 * serve all rows.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.MemberCard;
import com.velralio.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡实体类的适配器
 */
public class MyElongMyMemberCardsAdapter extends BaseAdapter {

	private Context mContext;
	private List<MemberCard> dataList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public MyElongMyMemberCardsAdapter(Context context, List<MemberCard> dataList) {
		this.mContext = context;
		// The hotel chain default icon is shown while an image loads or when its URI is empty. The
		// view is reset first so a recycled row never shows a previous card's icon, and loaded
		// images are cached in memory.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.hotel_chain_default_icon))
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.hotel_chain_default_icon))
				.cacheInMemory(true).build();
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (dataList == null) {
			dataList = new ArrayList<MemberCard>();
		}
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberCardHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.myelong_my_member_cards_item, null);
			holder = new MemberCardHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.hotel_chain_member_card_icon);
			holder.type = (TextView) convertView.findViewById(R.id.member_card_type);
			holder.spLine = convertView.findViewById(R.id.member_card_sp_line);
			convertView.setTag(holder);
		} else {
			holder = (MemberCardHolder) convertView.getTag();
		}
		MemberCard item = (MemberCard) getItem(position);
		if (item == null) {
			convertView = null;
		} else {
			imageLoader.displayImage(item.img, holder.icon, options);
			// A null or empty description shows as blank text.
			holder.type.setText(StringUtils.isEmpty(item.desc) ? "" : item.desc);
			// With 3 cards, only position 2 hides its separator line.
			if (position == getCount() - 1) {
				holder.spLine.setVisibility(View.GONE);
			} else {
				holder.spLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class MemberCardHolder {
		ImageView icon;
		TextView type;
		View spLine;
	}

}
