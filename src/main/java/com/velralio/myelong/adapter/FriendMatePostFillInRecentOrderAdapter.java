/*
 * Shows recent orders as list rows labelled with the hotel name. Tapping a row puts a green tick
 * on it and passes that row's hotel order to the registered listener. setData can either replace
 * the rows or add to them. Each getView call resets the text, the tick and the click handler, so a
 * reused row view never keeps state from the row it showed before.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.FriendMateRecentOrderInfo;
import com.velralio.myelong.entity.FriendMateRecentOrderInfo.FriendMateRecentHotelOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendMatePostFillInRecentOrderAdapter extends BaseAdapter{

	private List<FriendMateRecentOrderInfo> orderList;
	private Context mContext;
	private OrderHotelAddressClickListener orderHotelListener;
	public FriendMatePostFillInRecentOrderAdapter(Context context){
		mContext=context;
		orderList=new ArrayList<FriendMateRecentOrderInfo>();
	}
	/**
	 * When isFresh is true the new items replace the old ones, and when it is false they are
	 * appended. A null list counts as empty, so setData(null, true) simply clears the rows.
	 */
	public void setData(List<FriendMateRecentOrderInfo> datas,boolean isFresh){
		if(datas==null){
			datas=new ArrayList<FriendMateRecentOrderInfo>();
		}
		if(isFresh){
			orderList.clear();
		}
		orderList.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void setOrderHotelAddressClickListener(OrderHotelAddressClickListener listener){
		orderHotelListener=listener;
	}
	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotelOrderHolder holder;
		if(convertView==null){
			holder=new HotelOrderHolder();
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_locate_address_item, null);
			holder.poiName=(TextView)convertView.findViewById(R.id.tv_locate_address_name);
			holder.addressItem=(LinearLayout)convertView.findViewById(R.id.address_item);
			convertView.setTag(holder);
		}else{
			holder=(HotelOrderHolder)convertView.getTag();
		}
		final FriendMateRecentOrderInfo orderInfo=orderList.get(position);
		// The tick is cleared on every bind and drawn only on click, so a scrolled or reused row
		// comes back without a tick.
		holder.poiName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		if(orderInfo!=null&&orderInfo.hotelOrderInfo!=null){
			final FriendMateRecentHotelOrderInfo hotelOrder=orderInfo.hotelOrderInfo;
			holder.poiName.setText(hotelOrder.hotelName);
			final HotelOrderHolder clickHolder=holder;
			
			holder.addressItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tick appears only when a listener is set. Ticks on rows tapped earlier
					// are not removed here, so several rows can show one until they are rebound.
					if(orderHotelListener!=null){
						clickHolder.poiName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_selected_green, 0);
						orderHotelListener.onSelectHotelOrder(hotelOrder);
					}
				}
			});
		}else{
			// A row with no hotel order shows empty text and drops the click handler it may have
			// carried over from a reused view.
			holder.poiName.setText("");
			holder.addressItem.setOnClickListener(null);
		}
		return convertView;
	}
	
	class HotelOrderHolder{
		TextView poiName;
		LinearLayout addressItem;
	}
	
	public interface OrderHotelAddressClickListener{
		void onSelectHotelOrder(FriendMateRecentHotelOrderInfo orderInfo);
	}
}
