/*
 * Holds its own list of reissue-invoice entries, which setData refills or extends, and binds each
 * entry into a reusable ReissueInvoiceHolder row. The holder also receives the onItemClickCallBack
 * set through setItemClickCallBackListener.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.ReissueInvoiceEntity;
import com.velralio.myelong.ui.viewholder.ReissueInvoiceHolder;

import java.util.ArrayList;
import java.util.List;

public class ReissueInvoiceAdapter extends BaseAdapter
{
	private Context context;
	private List<ReissueInvoiceEntity> reissueInvoiceEntities;
	
	public ReissueInvoiceAdapter(Context context)
	{
		this.context = context;
		reissueInvoiceEntities = new ArrayList<ReissueInvoiceEntity>();
	}
	
	/**
	 * Null or empty input is ignored; otherwise the list is replaced, or appended to when
	 * isLoadMore is true.
	 */
	public void setData(List<ReissueInvoiceEntity> list, boolean isLoadMore) {
		if(list != null && list.size() >= 1){
			if(!isLoadMore){
				reissueInvoiceEntities.clear();
			}
			reissueInvoiceEntities.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount()
	{
		return reissueInvoiceEntities == null ? 0 : reissueInvoiceEntities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return reissueInvoiceEntities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReissueInvoiceEntity data = reissueInvoiceEntities.get(position);
		// A view that is not a ReissueInvoiceHolder is not reused; a new holder is built instead.
		if(convertView == null || !(convertView instanceof ReissueInvoiceHolder)){
			convertView = new ReissueInvoiceHolder(context);
		}
		((ReissueInvoiceHolder)convertView).bindData(data, listener);
		return convertView;
	}
	
	private onItemClickCallBack listener;

	public void setItemClickCallBackListener(onItemClickCallBack listener)
	{
		this.listener = listener;
	}
	
	public interface onItemClickCallBack{
		void showDetail(ReissueInvoiceEntity reissueInvoiceEntity);
	}
}
