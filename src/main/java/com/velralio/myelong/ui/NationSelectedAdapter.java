/*
 * Adapter for a country list in which names shorter than two characters are section-header rows
 * and longer names are selectable countries. The constructor indexes the header rows by name once,
 * so a letter selector can jump to them through getPositionForSection. getView styles the two
 * kinds of row differently, and isEnabled turns header rows off. Changes made to the list after
 * construction are not reflected in the index.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NationSelectedAdapter extends BaseAdapter implements LetterSelectedListener {

	private Context context;

	private List<CountryCell> countryList = new ArrayList<CountryCell>();

	/**
	 * Maps a header name to its row position, for example "B" to the index of the "B" header row.
	 */
	private Map<String, Integer> tmpMap = new HashMap<String, Integer>();

	public NationSelectedAdapter(Context mcontext, List<CountryCell> list) {
		this.context = mcontext;
		countryList = list;
		initMapData();
	}

	/**
	 * Scans the list once. If the same header name appears twice, the later position overwrites
	 * the earlier one.
	 */
	private void initMapData() {
		if (countryList != null) {
			for (int i = 0; i < countryList.size(); i++) {
				String s = countryList.get(i).countryName;
				if (s.length() < 2) {
					tmpMap.put(s, i);
				}
			}
		}

	}

	@Override
	public int getCount() {
		return (countryList.size() > 0) ? countryList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class NationSelectedHolder {
		private TextView countryName;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		NationSelectedHolder holder;
		// A new row inflates the item layout and caches its TextView in a holder set as the view's
		// tag. A recycled row reads that holder back instead of searching the view again.
		if (null == contentView) {
			holder = new NationSelectedHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.payment_nation_selected_listview_item, null);
			holder.countryName = (TextView) contentView
					.findViewById(R.id.nation_selected_item);
			contentView.setTag(holder);
		} else {
			holder = (NationSelectedHolder) contentView.getTag();
		}
		CountryCell ccInfo = countryList.get(position);
		String countryName = ccInfo.countryName;
		// Header rows get the header text style and other rows the normal style. The style is set
		// on every bind because a recycled view may carry the other one.
		if (countryName.length() < 2) {
			holder.countryName.setText(countryName);
			holder.countryName
					.setTextAppearance(context,
							R.style.payment_country_item_style);
			holder.countryName.setVisibility(View.VISIBLE);
		} else {
			holder.countryName.setText(countryName);
			holder.countryName.setVisibility(View.VISIBLE);
			holder.countryName.setTextAppearance(context,
					R.style.payment_country_item_style_normal);
		}
		return contentView;
	}

	@Override
	public int getPositionForSection(String section) {
		// Returns -1 when the section string has no header row with that exact name.
		if (tmpMap.size() >= 0 && null != tmpMap.get(section)) {
			return tmpMap.get(section);
		}
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		CountryCell ccInfo = countryList.get(position);
		String countryName = ccInfo.countryName;
		// Disabled rows are not clickable in a ListView, so only real country rows can be picked.
		if (countryName.length() < 2) {
			return false;
		} else {
			return true;
		}
	}
}
