/*
 * Shows a vertical timeline of flow steps, where row 0 is the current step, drawn with a big
 * circle and nowColor, and every later row gets a small circle and doneColor. type 1 picks blue
 * drawables and any other value picks green. The connector line under each row is hidden on the
 * last one. The list is kept as passed in, so its current contents are read on each getView.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.MyElongCommonFlowDetail;

import java.util.List;

public class MyElongCommonFlowAdapter extends BaseAdapter {
	private List<MyElongCommonFlowDetail> mData;
	private Context mContext;
	private int type; // 1蓝色，其他绿色
	/**
	 * nowColor and doneColor hold resolved ARGB values passed straight to setTextColor; the
	 * constructor loads both from color resources.
	 */
	private int nowColor;
	private int doneColor;

	public MyElongCommonFlowAdapter(Context context,
			List<MyElongCommonFlowDetail> flowDetails, int type) {
		this.mContext = context;
		this.mData = flowDetails;
		this.nowColor = mContext.getResources().getColor(R.color.myelong_flow_now_blue_color);
		this.doneColor = mContext.getResources().getColor(R.color.myelong_flow_done_color);
		this.type = type;
	}
	
	/**
	 * Stores the value as given, so callers must pass a resolved color, not a resource id. Rows
	 * already bound keep their old color until they are rebound.
	 */
	public void setNowColor(int resourceColorId){
	    this.nowColor = resourceColorId;
	}
	
	public void setDoneColor(int resourceColorId){
	    this.doneColor = resourceColorId;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.myelong_common_flow_item, null);
			holder = new ViewHolder();
			holder.leftimage = (ImageView) convertView
					.findViewById(R.id.myelong_common_flow_leftimage);
			holder.leftline = convertView
					.findViewById(R.id.myelong_common_flow_leftline);

			holder.time = (TextView) convertView
					.findViewById(R.id.myelong_common_flow_time);
			holder.state = (TextView) convertView
					.findViewById(R.id.myelong_common_flow_state);
			holder.desc = (TextView) convertView
					.findViewById(R.id.myelong_common_flow_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyElongCommonFlowDetail detail = mData.get(position);

		// A null entry leaves the recycled row showing whatever it showed before.
		if (detail != null) {
			if (position == 0) { // 第一行，大圆圈，当前文字颜色
				if(type == 1){
					holder.leftimage.setImageResource(R.drawable.flow_big_blue_circle);
					holder.leftline.setBackgroundResource(R.drawable.flow_small_blue_line);
				}else{
					holder.leftimage.setImageResource(R.drawable.flow_big_green_circle);
					holder.leftline.setBackgroundResource(R.drawable.flow_small_green_line);
				}
			
				holder.time.setTextColor(nowColor);
				holder.state.setTextColor(nowColor);
				holder.desc.setTextColor(nowColor);
			} else {
				if(type == 1){
					holder.leftimage.setImageResource(R.drawable.flow_small_blue_circle);
					holder.leftline.setBackgroundResource(R.drawable.flow_small_blue_line);
				}else{
					holder.leftimage.setImageResource(R.drawable.flow_small_green_circle);
					holder.leftline.setBackgroundResource(R.drawable.flow_small_green_line);
				}
				holder.time.setTextColor(doneColor);
				holder.state.setTextColor(doneColor);
				holder.desc.setTextColor(doneColor);
			}
			// Hiding the line on the last row ends the timeline there; with 3 rows, positions 0
			// and 1 show it and position 2 does not.
			holder.leftline.setVisibility(position + 1 == getCount() ? View.GONE
					: View.VISIBLE);
			// TextUtils.isEmpty is true for null, so a null time, state or description becomes an
			// empty string.
			holder.time.setText(TextUtils.isEmpty(detail.getOperateTime()) ? ""
					: detail.getOperateTime());
			holder.state.setText(TextUtils.isEmpty(detail.getOperateState()) ? ""
					: detail.getOperateState());
			holder.desc.setText(TextUtils.isEmpty(detail.getOperateDesc()) ? ""
					: detail.getOperateDesc());
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView leftimage;
		View leftline;
		TextView time;
		TextView state;
		TextView desc;
	}
}
