/*
 * Lists cities for a picker, showing each name with its upper-cased three-letter code. The first
 * row of each initial-letter group also shows a letter header. The constructor copies the input
 * into a new group, dropping null entries and those whose simple letter is one of two marker
 * strings. As a LetterSelectedListener, it maps a section letter chosen elsewhere to a list
 * position.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.entity.CityInfo;
import com.velralio.infrastructure.entity.Group;
import com.velralio.infrastructure.ui.LetterSelectedListener;
import com.velralio.myelong.utils.StringUtils;

/**
 * 类的用途： 左边的城市
 */

public class CitySelectAdapter extends BaseAdapter implements LetterSelectedListener {

	// 视图类型总数
	private static final int TYPE_MAX_COUNT = 2;
	// 定义枚举类型
	private static final int ITEM = 0;
	private static final int SEPARATOR = 1;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private LayoutInflater mInflater;
	private Group<CityInfo> cityInfos;

	/**
	 * A null group is treated as empty, so the adapter then starts with no rows.
	 */
	public CitySelectAdapter(Group<CityInfo> cityInfos, Context context) {
		if (cityInfos == null)
			cityInfos = new Group<CityInfo>();
		initCityInfos(cityInfos);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initCityInfos(Group<CityInfo> cityInfos) {
		int len = cityInfos.size();
		this.cityInfos = new Group<CityInfo>();
		for (int i = 0; i < len; i++) {
			CityInfo city = cityInfos.get(i);
			if (city != null && !"常用城市".equals(city.getSimpleLetter())
					&& !"热门".equals(city.getSimpleLetter())) {
				this.cityInfos.add(city);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_ITEM;
	}

	/**
	 * 重写getViewTypeCount方法。返回视图的总额。返回为2，你定义的position类型不超过1，你的position应该输出0,1。
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		// 获取list的总长度
		return cityInfos.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return cityInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled view without a holder tag is treated like a missing one and re-inflated.
		if ((convertView == null || convertView.getTag() == null)) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.layout_city_selet_text_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.textSeparator = (TextView) convertView
					.findViewById(R.id.textSeparator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CityInfo cityinfo = cityInfos.get(position);
		// 城市名后附加城市三字码
		String cityName = cityinfo.getName();
		String cityCode = "";
		// For a city named Shanghai with three-letter code sha, the text becomes Shanghai(SHA).
		// Without a code, only the name is shown.
		if (!StringUtils.isEmpty(cityinfo.getThreeLetter())) {
			cityCode = cityinfo.getThreeLetter().toUpperCase();
		}
		if (!StringUtils.isEmpty(cityinfo.getThreeLetter())) {
			holder.text.setText(cityName + "(" + cityCode + ")");
		} else {
			holder.text.setText(cityName);
		}

		// The first row always shows a header, filled with the upper-cased first character of its
		// simple letter when that is non-empty.
		if (position == 0) {
			holder.textSeparator.setVisibility(View.VISIBLE);
			if (cityinfo.getSimpleLetter().length() > 0) {
				holder.textSeparator.setText(cityinfo.getSimpleLetter()
						.substring(0, 1).toUpperCase());
			}
		} else {
			CityInfo bcf = getItem(position - 1);
			String bcfName = bcf.getSimpleLetter();

			String cfName = cityinfo.getSimpleLetter();

			// Later rows show a header only when both simple letters are at least two characters
			// long and start with different characters; for example, ba followed by ch gives
			// header C. If either letter is empty, the separator keeps whatever visibility the
			// recycled view had.
			if (!StringUtils.isEmpty(bcfName) && !StringUtils.isEmpty(cfName)) {
				if (cityinfo.getSimpleLetter().length() >= 2
						&& bcf.getSimpleLetter().length() >= 2
						&& !cityinfo.getSimpleLetter().substring(0, 1)
								.equals(bcf.getSimpleLetter().substring(0, 1))) {
					holder.textSeparator.setVisibility(View.VISIBLE);
					holder.textSeparator.setText(cityinfo.getSimpleLetter()
							.substring(0, 1).toUpperCase());
				} else {
					holder.textSeparator.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	@Override
	public int getPositionForSection(String section) {
		// Stays -1 when no city matches the section.
		int position = -1;
		// The hot marker maps to the top of the list.
		if ("热门".equals(section)) {
			position = 0;
		} else {

			for (int index = 0; index < cityInfos.size(); index++) {
				String cityPinyin = cityInfos.get(index).getSimpleLetter();

				if (cityPinyin != null && cityPinyin.length() >= 1) {
					char cf = cityPinyin.toUpperCase().charAt(0);
					if (String.valueOf(cf).equals(section)) {
						// Returns one past the index of the first city whose upper-cased first
						// letter equals the section. If the first B city is at index 4, section B
						// gives 5.
						position = index + 1;
						return position;
					}
				}
			}
		}

		return position;
	}

	/**
	 * Keeps the row's name text and header text so that recycled rows skip lookup.
	 */
	static class ViewHolder {
		public TextView text;
		public TextView textSeparator;
	}
}
