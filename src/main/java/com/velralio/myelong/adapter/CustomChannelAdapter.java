/*
 * Turns a list of integer codes into list rows, each showing a label and an icon chosen by its
 * code. getView reuses a recycled row when one is passed in and otherwise inflates
 * share_list_item, then sets the text and drawable for that position's code. Only codes 1 to 8 are
 * handled, and getItemId returns 0 for every position.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;

import java.util.List;

/**
 * Holds the caller's list as given, so the caller's list and this adapter see the same contents.
 */
public class CustomChannelAdapter extends BaseAdapter {
	private List<Integer> list;
	private Context context;

	public CustomChannelAdapter(List<Integer> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The constructor does not check for null, so a null list fails here with a
		// NullPointerException.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_list_item, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.share_list_item_icon);
		TextView textView = (TextView) convertView
				.findViewById(R.id.share_list_item_textview);
		// Unboxing a null element throws a NullPointerException.
		int itemnumber = (Integer) getItem(position);
		// There is no default case, so a code outside 1 to 8 keeps whatever text and icon a
		// recycled row last showed. Codes 5 and 6 reuse the drawables of codes 3 and 4.
		switch (itemnumber) {
		// 1、2、3、4分别代表国内酒店、机票、团购，国际酒店
		case 1:
			textView.setText("国内酒店");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.custom_hotel));
			break;
		case 2:
			textView.setText("机票");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.custom_fly));
			break;
		case 3:
			textView.setText("团购");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.custom_tuan));
			break;
		case 4:
			textView.setText("国际酒店");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.custom_internl));
			break;
		case 5:
			textView.setText("国内投诉");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.custom_tuan));
			break;
		case 6:
			textView.setText("国际投诉");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.custom_internl));
			break;
		case 7:
			textView.setText("拨打客服");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.custom_edit_phone_by_call));
			break;
		case 8:
			textView.setText("在线修改");
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.edit_edit_phone_in_app));
			break;
		}
		return convertView;
	}

}
