/*
 * Fills a goods grid for either the hot-exchange section or the fine-recommend section. Each cell
 * is a GoodsInfoViewHolder bound from its entry. The type string given to setData decides the
 * source tag sent with a tap: "hot" or "fine", followed by the 1-based position. setData only ever
 * appends, so the grid grows with each accepted call.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.GoodsInfoEntity;
import com.velralio.myelong.ui.viewholder.GoodsInfoViewHolder;

import java.util.ArrayList;
import java.util.List;

/***********************************
 * 热兑/精品adapter
 * 
 */
public class MemberShoppingHotChangeAdapter extends BaseAdapter {
	private Context mContext;
	private List<GoodsInfoEntity> mGoodsInfoList;
	private onGridViewItemClick mListener;
	/**
	 * Stays null until the first accepted setData and is overwritten by each later accepted call.
	 */
	private String mType;
	/**
	 * Only an exact match with this value gives the "hot" tag. Every other type, including the
	 * fine constant, gives "fine".
	 */
	public static final String GOODS_HOT_CHANGE_SHOW_COUNT = "HOT";
	public static final String GOODS_FINE_RECOMMEND_SHOW_COUNT = "FINE" ;

	public MemberShoppingHotChangeAdapter(Context context) {
		this.mContext = context;
		mGoodsInfoList = new ArrayList<GoodsInfoEntity>();
	}

	public void setData(List<GoodsInfoEntity> goodsInfoList,String type) {
		// Calls with a null or empty list, or with a null type, change nothing. Accepted lists are
		// appended without clearing the old entries.
		if (goodsInfoList != null && goodsInfoList.size() != 0 && type != null) {
			this.mType = type;
			mGoodsInfoList.addAll(goodsInfoList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mGoodsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null
				|| !(convertView instanceof GoodsInfoViewHolder)) {
			convertView = new GoodsInfoViewHolder(mContext);
		}
		final GoodsInfoEntity goodsInfoEntity = mGoodsInfoList.get(position);

		((GoodsInfoViewHolder) convertView).setDataToView(goodsInfoEntity);
		// Builds the source tag from the type and the 1-based position. Type HOT at position 0
		// gives "hot1", and any other type at position 2 gives "fine3". setGridViewClickListener
		// must be called before any tap, since mListener is used without a null check.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (GOODS_HOT_CHANGE_SHOW_COUNT.equals(mType)) {
					mListener.showItem(goodsInfoEntity, "hot" + (position + 1));
				}else{
					mListener.showItem(goodsInfoEntity, "fine" + (position + 1));
				}
			}
		});

		return convertView;
	}

	public void setGridViewClickListener(onGridViewItemClick listener) {
		this.mListener = listener;
	}
	public interface onGridViewItemClick {
		void showItem(GoodsInfoEntity goodsInfo,String storeSource);
	} 
}
