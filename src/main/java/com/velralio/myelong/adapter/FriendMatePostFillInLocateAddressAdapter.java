/*
 * Lists map POI search results as selectable address rows. A green check drawable marks the
 * currently chosen PoiInfo. setData replaces or appends the list. Tapping a row records it as the
 * selection, refreshes every row so only that one keeps the check, and then tells the
 * AddressClickListener.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velralio.android.myelong.R;

import java.util.ArrayList;
import java.util.List;

public class FriendMatePostFillInLocateAddressAdapter extends BaseAdapter {

	private Context mContext;
	private List<PoiInfo> poiInfoList;
	private AddressClickListener addressListener;
	/**
	 * Compared by reference in getView, so the selection only matches the exact object held in the
	 * list. A refresh with new objects loses the check.
	 */
	private PoiInfo selectedPoi;

	public FriendMatePostFillInLocateAddressAdapter(Context context) {
		mContext = context;
		poiInfoList = new ArrayList<PoiInfo>();
	}

	public void setAddressClickListener(AddressClickListener addressListener) {
		this.addressListener = addressListener;
	}

	/**
	 * A null list counts as empty. A refresh clears first, and anything else appends.
	 */
	public void setData(List<PoiInfo> poiInfos, boolean isFresh) {
		if (poiInfos == null) {
			poiInfos = new ArrayList<PoiInfo>();
		}
		if (isFresh) {
			poiInfoList.clear();
		}
		poiInfoList.addAll(poiInfos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return poiInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AddressHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_locate_address_item, null);
			viewHolder.poiName = (TextView) convertView.findViewById(R.id.tv_locate_address_name);
			viewHolder.addressItem = (LinearLayout) convertView.findViewById(R.id.address_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressHolder) convertView.getTag();
		}
		final PoiInfo poiInfo = poiInfoList.get(position);
		viewHolder.poiName.setText(poiInfo.name);
		// Every bind sets the drawable, which clears a check left on a recycled row.
		viewHolder.poiName.setCompoundDrawablesWithIntrinsicBounds(0, 0, poiInfo == selectedPoi ? R.drawable.friend_selected_green : 0, 0);
		final AddressHolder viewHolder_final = viewHolder;
		viewHolder.addressItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selection happens only while a listener is registered. Without one, taps change
				// nothing.
				if (addressListener != null) {
					// The check is set at once on the tapped row, and the refresh then rebinds all
					// rows so any earlier selection is cleared.
					viewHolder_final.poiName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_selected_green, 0);
					selectedPoi = poiInfo;
					notifyDataSetChanged();
					addressListener.onSelectAddress(poiInfo);
				}
			}
		});
		return convertView;
	}
	
	class AddressHolder {
		TextView poiName;
		LinearLayout addressItem;
	}
	
	public interface AddressClickListener{
		void onSelectAddress(PoiInfo address);
	}
}
