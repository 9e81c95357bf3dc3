/*
 * Feeds a list view of favourite hotels, regrouped so the first five favourites appear again under
 * a "最新收藏" section, followed by the remaining ones bucketed by city in Chinese collation order.
 * setFavDataList appends or replaces the data and then regroups it through handleFavList.
 * deleteData and setEditMode only change the shared list or the mode and ask the list to redraw.
 * Each row is a HotelFavHolder view that reads the previous list entry to decide whether to show a
 * city header, and its delete icon reports back through HotelFavCallBack.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.response.GetHotelFavoritesResp.HotelFavorite;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MyElongHotelFavouriteAdapter extends BaseAdapter {

	/**
	 * Indexed directly by a star code from 1 to 5 in setDataToView, so the array must keep six
	 * entries.
	 */
	private static final String hotelStar[] = new String[] { "", "", "",
			"三星", "四星", "五星" };
	/**
	 * Indexed by the rounded tenth of a code from 25 to 50 (for example 35 → 3.5 → round 4 → index
	 * 4), so six entries are needed here too.
	 */
	private static final String elongHotelStar[] = new String[] { "", "", "",
			"准三星", "准四星", "准五星" };

	/**
	 * Holds the regrouped display order; getView and the holder both read from it by position.
	 */
	private List<HotelFavorite> favDataList;
	private Context mContext;
	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean isShowImage = true;
	private boolean m_isEditMode = false;
	private HotelFavCallBack callBack;

	public MyElongHotelFavouriteAdapter(Context mContext,
			boolean isShowImage, HotelFavCallBack callBack) {
		super();
		this.mContext = mContext;
		this.callBack = callBack;
		// The field has no initializer, so at this point it is always null and the list is always
		// created here.
		if (this.favDataList == null) {
			this.favDataList = new ArrayList<HotelFavorite>();
		}
		// The same placeholder is used while loading and for an empty URL, which the holder relies
		// on when it passes a null URL.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						mContext.getResources().getDrawable(
								R.drawable.no_hotelpic))
				.showImageOnLoading(
						mContext.getResources().getDrawable(
								R.drawable.no_hotelpic)).cacheInMemory(true)
				.cacheOnDisk(true).build();
		this.isShowImage = isShowImage;
	}

	/**
	 * 标记编辑模式是否开启
	 * 
	 * @param isEditMode
	 */
	public void setEditMode(boolean isEditMode) {
		m_isEditMode = isEditMode;
		// Redraw so every visible row re-binds and shows or hides its delete icon.
		notifyDataSetChanged();
	}

	/**
	 * With isFresh false, the new items are appended after the already grouped entries and the
	 * whole list is regrouped, so the first five of the combined list become the recent section; a
	 * null list counts as empty.
	 */
	public void setFavDataList(List<HotelFavorite> favDataList, boolean isFresh) {
		if (favDataList == null)
			favDataList = new ArrayList<HotelFavorite>();
		if (isFresh)
			this.favDataList.clear();
		this.favDataList.addAll(favDataList);
		handleFavList();
	}

	/**
	 * 将favDataList按照城市名重新排序分类
	 */
	private void handleFavList() {
		// Nothing to group, but the redraw still lets an emptied list clear the view.
		if (favDataList.isEmpty()) {
			notifyDataSetChanged();
			return;
		}
		// 获取最新收藏列表, 截取前5个
		ArrayList<HotelFavorite> recentlyArrayList = new ArrayList<HotelFavorite>();
		for (int i = 0; i < favDataList.size(); i++) {
			if (i > 4) {
				break;
			}
			// Clones are used so that renaming CityName to the section title does not change the
			// originals, which may still be grouped by their real city.
			HotelFavorite hotel = favDataList.get(i).clone();
			hotel.CityName = "最新收藏";
			recentlyArrayList.add(hotel);
		}
		// cityName作为key, 酒店集合作为值
		HashMap<String, ArrayList<HotelFavorite>> favHashMap = new HashMap<String, ArrayList<HotelFavorite>>();
		for (int i = 0; i < favDataList.size(); i++) {
			String cityName = favDataList.get(i).CityName;
			// Indices already taken by the recent section are skipped, so each favourite appears
			// once in the output; with five or fewer favourites no city groups are built, and
			// later entries with an empty city name are left out of the rebuilt list.
			if (!StringUtils.isEmpty(cityName) && i >= recentlyArrayList.size()) {
				ArrayList<HotelFavorite> arrayList = null;
				if (favHashMap.containsKey(cityName)) {
					arrayList = favHashMap.get(cityName);
				} else {
					arrayList = new ArrayList<HotelFavorite>();
				}
				arrayList.add(favDataList.get(i));
				// 更新favHashMap
				favHashMap.put(cityName, arrayList);
			}
		}

		favDataList.clear();
		Set<String> citySet = favHashMap.keySet();

		// 最新收藏
		favDataList.addAll(recentlyArrayList);
		// 排序其他城市
		ArrayList<String> cityArrayList = new ArrayList<String>();
		cityArrayList.addAll(citySet);
		// Only the city keys are sorted; the hotels within each city keep their original relative
		// order.
		Collections.sort(cityArrayList, new PinyinSimpleComparator());

		for (String cityName : cityArrayList) {
			favDataList.addAll(favHashMap.get(cityName));
		}
		notifyDataSetChanged();
	}

	/**
	 * delete
	 * 
	 * @param hotelId
	 */
	public void deleteData(String hotelId) {
		// Every entry with this id is removed, so a hotel shown both as a recent clone and under
		// its city disappears from both places; the list is not regrouped afterwards, and hotelId
		// must not be null.
		Iterator<HotelFavorite> iter = favDataList.iterator();
		while (iter.hasNext()) {
			HotelFavorite fav = iter.next();
			if (hotelId.equals(fav.HotelId)) {
				iter.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return favDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelFavorite hotelFav = favDataList.get(position);
		if (hotelFav == null) {
			return null;
		}
		// The row view is itself the holder, so a recycled view of any other type is replaced
		// rather than cast.
		if (convertView == null || !(convertView instanceof HotelFavHolder)) {
			convertView = new HotelFavHolder(mContext);
		}
		((HotelFavHolder) convertView).setDataToView(hotelFav, position);
		return convertView;
	}

	/**
	 * A row view that looks up its child views once when it is built and re-binds them for each
	 * position.
	 */
	class HotelFavHolder extends LinearLayout {
		public ImageView hotelIconIv;
		public TextView hotelNameTv;
		public TextView cityTv;
		public ImageView wifiIv;
		public ImageView parkingIv;
		public ImageView deleteIv;
		public TextView starCodeTv;
		public TextView totalCommentTv;
		public View dividerView;
		public TextView areaName;

		public HotelFavHolder(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.item_favorites_hotel, this);
			initView();
		}

		private void initView() {
			dividerView = findViewById(R.id.item_favorite_view_divider);
			cityTv = (TextView) findViewById(R.id.tv_city_hotel_favo);
			deleteIv = (ImageView) findViewById(R.id.hotel_favorites_delete);
			hotelIconIv = (ImageView) findViewById(R.id.favorite_hotel_iv_image);
			hotelNameTv = (TextView) findViewById(R.id.favorite_hotel_listitem_name);
			wifiIv = (ImageView) findViewById(R.id.hotel_listitem_wifi);
			parkingIv = (ImageView) findViewById(R.id.hotel_listitem_parking);
			starCodeTv = (TextView) findViewById(R.id.hotel_listitem_starcode);
			totalCommentTv = (TextView) findViewById(R.id.hotel_listitem_totalcomment);
			areaName = (TextView) findViewById(R.id.hotel_listitem_businessareaname);
		}

		public void setDataToView(final HotelFavorite hotelFav, int position) {
			String cityName = hotelFav.CityName;
			// The first row always shows its section header; a later row shows one only when its
			// city differs from the previous row's, which marks where the recent section and each
			// city group start. If either city name is empty, header and divider visibility are
			// left as they were.
			if (position == 0) {
				dividerView.setVisibility(View.GONE);
				cityTv.setVisibility(View.VISIBLE);
				cityTv.setText(cityName);
			} else {
				HotelFavorite lastHotalFav = favDataList.get(position - 1);
				String lastCityName = lastHotalFav.CityName;
				if (!StringUtils.isEmpty(cityName)
						&& !StringUtils.isEmpty(lastCityName)) {
					if (cityName.equals(lastCityName)) {
						cityTv.setVisibility(View.GONE);
						dividerView.setVisibility(View.VISIBLE);
					} else {
						cityTv.setVisibility(View.VISIBLE);
						cityTv.setText(cityName);
						dividerView.setVisibility(View.GONE);
					}
				}
			}
			// 酒店名称
			hotelNameTv.setText(hotelFav.HotelName);
			// HotelPic
			if (!StringUtils.isEmpty(hotelFav.PicUrl) && isShowImage) {
				imageLoader.displayImage(hotelFav.PicUrl, hotelIconIv, options);
			} else {
				imageLoader.displayImage(null, hotelIconIv, options);
			}
			// StarLevel
			int starLevel = hotelFav.NewStarCode;
			// Codes 1 to 5 use the plain labels, while codes 25 to 50 are tenths of a star rounded
			// to the nearest whole star (44 → 4.4 → 4, and 45 → 4.5 → 5); any other code hides the
			// label.
			if (starLevel > 0 && starLevel < 6) {
				starCodeTv.setVisibility(VISIBLE);
				starCodeTv.setText(hotelStar[starLevel]);
			} else if (starLevel >= 25 && starLevel <= 50) {
				float starElongLevel = starLevel / 10f;
				starCodeTv.setVisibility(VISIBLE);
				starCodeTv
						.setText(elongHotelStar[Math.round(starElongLevel)]);
			} else {
				// UnRated or other number, hidden
				starCodeTv.setVisibility(GONE);
			}
			// Comment
			int totalCommentCount = hotelFav.BadComment + hotelFav.GoodComment;
			// The rate is the share of good comments rounded up to a whole percent, so 1 good and
			// 2 bad gives 33.33 → 34. With no good comments the rate is 0, which shows the same
			// no-evaluation text as having no comments at all.
			if (totalCommentCount > 0) {
				float f = (float) hotelFav.GoodComment / totalCommentCount;
				BigDecimal b = new BigDecimal(f * 100.0f);
				int rate = b.setScale(0, BigDecimal.ROUND_UP).intValue();
				if (rate > 0) {
					totalCommentTv.setText(String.format(getResources()
							.getString(R.string.hotel_list_comment), rate));
				} else {
					totalCommentTv.setText(getResources().getString(
							R.string.noevaluate));
				}
			} else {
				totalCommentTv.setText(getResources().getString(
						R.string.noevaluate));
			}
			// Business Area Name
			if (StringUtils.isEmpty(hotelFav.BusinessAreaName)
					&& StringUtils.isEmpty(hotelFav.DistrictAreaName)) {
				areaName.setVisibility(GONE);
			} else {
				String areaBusiness = "";
				if (StringUtils.isEmpty(hotelFav.BusinessAreaName)) {
					areaBusiness = hotelFav.DistrictAreaName;
				} else if (StringUtils.isEmpty(hotelFav.DistrictAreaName)) {
					areaBusiness = hotelFav.BusinessAreaName;
				} else {
					areaBusiness = hotelFav.DistrictAreaName + "/"
							+ hotelFav.BusinessAreaName;
				}
				areaName.setText(areaBusiness);
				areaName.setVisibility(VISIBLE);
			}

			try {
				// The code is converted through its string form; if that form is not an integer,
				// the failure is logged and the wifi and parking icons keep the state the recycled
				// row already had.
				setHotelFacility(Integer.valueOf("" + hotelFav.HotelFacilityCode), this);
			} catch (NumberFormatException ex) {
				LogWriter.logException("", -2, ex);
			}
			// 监听删除事件
			deleteIv.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);
			// A new listener is set on each bind so that a click reports the hotel currently bound
			// to this recycled row.
			deleteIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callBack.onDeleteFav(hotelFav);
				}
			});
		}
	}

	/**
	 * 设置设施
	 * 
	 * @param hotelFacilityCode
	 * @param holder
	 */
	private void setHotelFacility(int hotelFacilityCode, HotelFavHolder holder) {
		// wifi
		if ((hotelFacilityCode & 0x1) > 0 || (hotelFacilityCode & 0x2) > 0) {
			// Each facility shows when either of its two bits is set, so code 0x12 sets 0x2 for
			// wifi and 0x10 for parking and both icons appear, while code 0 hides both.
			holder.wifiIv.setVisibility(View.VISIBLE);
		} else {
			holder.wifiIv.setVisibility(View.GONE);
		}
		// parking
		if ((hotelFacilityCode & 0x10) > 0 || (hotelFacilityCode & 0x20) > 0) {
			holder.parkingIv.setVisibility(View.VISIBLE);
		} else {
			holder.parkingIv.setVisibility(View.GONE);
		}
	}

	/**
	 * 首字母排序比较器
	 * 
	 */
	public class PinyinSimpleComparator implements Comparator<String> {
		@Override
		public int compare(String object1, String object2) {
			// Uses a Chinese-locale collator, so city names sort by that locale's collation rules
			// rather than by raw character values.
			return Collator.getInstance(Locale.CHINESE).compare(object1, object2);
		}

	}

	/**
	 * The adapter only reports the tapped favourite; removal from its list happens only through
	 * deleteData.
	 */
	public interface HotelFavCallBack {
		public void onDeleteFav(HotelFavorite hotelFav);
	}
}
