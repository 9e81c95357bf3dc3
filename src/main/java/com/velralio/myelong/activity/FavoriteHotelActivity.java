/*
 * Shows the signed-in user's favorite hotels as a list grouped by city, with an edit mode for
 * deleting entries. onResume requests the favorites list each time the screen comes back.
 * onRefresh then rebuilds the adapter and regroups the rows: up to five newest entries under a
 * fixed heading, followed by city groups in Chinese collation order. Edit mode is switched by the
 * header button or by a broadcast, and is read in both the row binder and the click handler. A
 * confirmed delete starts a task whose response handler removes every row with the same HotelId.
 */
package com.velralio.myelong.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.JSONAsyncTask;
import com.dp.android.elong.JSONInterfaceManager;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.dp.android.ui.SimpleViewBinder;
import com.dp.android.widget.CustomContextMenu;
import com.velralio.android.myelong.R;
import com.velralio.countly.EventReportTools;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.ListFrameworkActivity;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class FavoriteHotelActivity extends ListFrameworkActivity implements
		CustomContextMenu.Callback, AdapterView.OnItemClickListener {

	/**
	 * Task id passed to execTask on delete and matched again in processTask to pick out the delete
	 * response.
	 */
	public static final int JSONTASK_DELETEHOTELFAVORITE = 1; //删除酒店收藏
	
	public static final int TYPE_HOTELFAVERITOR = 1; // 酒店收藏 的数据类型

	public static final int CONTEXTMENU_ITEM_DELETE = 0; // 删除菜单的常量
	
	public static final int CONTEXTMENU_MAIN = 0;
	
	/**
	 * Indexed directly by NewStarCode 1..5; entries 1 and 2 are empty strings, so those codes show
	 * a visible but blank star label.
	 */
	private static final String[] hotelStar = { "", "", "", "三星", "四星", "五星" };
	
	public static final int HOTEL_SPECIAL_TYPE_LONGCUI = 2;
	/**
	 * Indexed by a rounded code/10 for codes 25..50, which can only give indexes 3, 4 or 5.
	 */
	private static final String[] elongHotelStar = { "", "", "", "准三星", "准四星", "准五星" };
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by the header button, the broadcast receiver, the row binder (delete icon) and
	 * onItemClick (confirm-delete instead of opening details).
	 */
	private boolean m_isEditMode;
	/**
	 * 是否是酒店搜索进入的
	 */
	private boolean m_isFromHotelSearch = false;
	/**
	 * 是否有酒店图片
	 */
	private boolean m_isImageEnabled = true;
	private DisplayImageOptions options;
	private boolean isFromUserCenter;
	/**
     *   从用户中心传递过来的城市ID
     */
    private String cityId;

	private final String TAG = "FavoriteHotelActivity";

	private SwitchEditModeBroadCastReceiver switchEditModeBroadCastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromUserCenter  = this.getIntent().getBooleanExtra("fromUserCenter", false);
		cityId = getIntent().getStringExtra("CityId");
		// initData must run before onResume so the receiver, image options and base-class fields
		// are in place before the first request.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_favorite_hotel);
	}

	private void initView() {
		if (isFromUserCenter) {
			// Inside the user center the shared header is hidden, so only the edit broadcast can
			// switch edit mode there.
			findViewById(R.id.common_head).setVisibility(View.GONE);
		} else {
			setHeader("我的收藏");
		}
	}
	
	private void initData() {
		switchEditModeBroadCastReceiver = new SwitchEditModeBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velralio.myelong.action.editFavorites");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregister throws.
		registerReceiver(switchEditModeBroadCastReceiver, filter);
		m_isImageEnabled = isShowImage();
		// Base-class fields are set here, before onResume issues the first request.
		m_refreshCompressData = true;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_hotelpic)
		.showImageOnLoading(R.drawable.no_hotelpic).cacheInMemory(true).cacheOnDisk(true).build();
		m_JSONArrayKey = "HotelFavorites";
	}

	private void initEvent() {
		m_baseListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying the list on every resume means stale rows are not shown while the fresh request
		// is running.
		if(m_baseListData != null){
			m_baseListData.clear();
		}
		invalidateListView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(switchEditModeBroadCastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(isWindowLocked()){
			return;
		}
		switch (v.getId()) {
		case R.id.common_head_ok:
			// The event is reported only when entering edit mode, not when leaving it.
			if (!m_isEditMode) {
				EventReportTools.sendPageSpotEvent("userCollectionPage", "c_edit");
			}
			this.toggleEditMode();
			break;
		}
	}

	private void toggleEditMode() {
		try
		{
			m_isEditMode = !m_isEditMode;
			setConfirmButton(m_isEditMode ? R.string.finish_hotelorder
					: R.string.edit1);
			if (m_baseAdapter != null) {
				m_baseAdapter.notifyDataSetChanged();
			}
		}
		catch (Exception ex)
		{
			LogWriter.sendCrashLogToServer(ex, 0);
		}
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if(isWindowLocked()){
			return;
		}
		if (m_isEditMode) {
			// The position is captured now, but the list may change before the user confirms;
			// shouCangHotelDelete rechecks the bounds.
			final int deletedPosition = position;
			DialogUtils.showConfirmDialog(this, null, getString(R.string.delete_warning), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(FavoriteHotelActivity.this.isWindowLocked()){
						return;
					}
					if (which == DialogInterface.BUTTON_POSITIVE) {
						delete(deletedPosition);
					}
				}
			});
		} else {
			// Guards against a click on a position that has already been removed from the list.
			if (m_baseListData != null && m_baseListData.size() >= position + 1) {
				String cityname = (String) ((HashMap<String, Object>) m_baseAdapter.getItem(position)).get("CityName");
				// Rows in the newest-favorites group carry the fixed heading as their CityName
				// (see shouCangHotelOnRefresh), which is how the two click events are told apart.
				if("最新收藏".equals(cityname))
	            {
	                EventReportTools.sendPageSpotEvent(
	                        "userCollectionPage", "c_recentlycollecthotel");
	            }
	            else {
	                EventReportTools.sendPageSpotEvent(
	                        "userCollectionPage", "c_pastcollecthotel");
	            }
				HashMap<String, Object> data = m_baseListData.get(position);
				Intent intent;
				try {
					// The detail screen is resolved through the plugin loader; a missing plugin
					// package is only logged and nothing opens.
					intent = Mantis.getPluginIntent(this, ActivityConfig.HotelDetailsActivity.getPackageName(), ActivityConfig.HotelDetailsActivity.getActivityName());
					intent.putExtra("type", 1);
					HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
					refreshParams.HotelId = (String) data.get("HotelId");
					if (User.getInstance().isLogin()) {
						// The card number is added only for a signed-in user; otherwise the
						// request carries just the hotel id.
						refreshParams.CardNo = User.getInstance().getCardNo();
					}
					intent.putExtra("HotelInfoRequestParam", JSONObject.toJSONString(refreshParams));
					intent.putExtra("orderEntrance", 1009);
					FavoriteHotelActivity.this.startActivity(intent);
				} catch (PackageManager.NameNotFoundException e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
		}
	}

	private void invalidateListView() {
		// The request parameters are set first, then the visible list is emptied, then the fetch
		// starts; the order keeps the old rows from showing while loading.
		requestFavoriteList();
		if (m_baseListData != null && m_baseAdapter != null) {
			m_baseListData.clear();
			m_baseAdapter.notifyDataSetChanged();
		}
		requestServerData();
	}

	@Override
	public void onMenuItemSelected(int menuId, int itemId, int position) {
	}
	
	public void requestFavoriteList() {
		// Asks for the first page (index 0) of 10 favorites with sort type 1; CityId is added only
		// when a non-empty value was passed in.
		JSONObject params = JSONInterfaceManager.buildPublicJSONGet();

		try {
			params.put("CardNo", User.getInstance().getCardNo());
			
			if (StringUtils.isNotEmpty(cityId)) {
				params.put("CityId", cityId);
			}
			params.put("PageSize", 10);
			params.put("PageIndex", 0);
			params.put("SortType", 1);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		this.setRefreshData("getHotelFavorites", AppConstants.SERVER_URL_NEWMYELONG, params);

	}
	
	/**
	 * A new Chinese-locale Collator is fetched on each compare, so city headings sort by Chinese
	 * collation rather than by raw character codes.
	 */
	public class PinyinSimpleComparator implements Comparator<String> {
		@Override
		public int compare(String o1, String o2) {
			return Collator.getInstance(Locale.CHINESE).compare(o1, o2);
		}
	}

	@Override
	protected AbsListView getListView() {
		return (ListView) findViewById(R.id.favorite_hotel_listview);
	}
	
	@Override
	public void processTask(BaseAsyncTask task, Object response) {
		int taskType = task.getType();
		int taskId = task.getId();

		// Only type-0 tasks with a passing response are handled here; every response still reaches
		// the base class below.
		if (taskType == 0 && checkJSONResponse(response)) {
			switch (taskId) {
			
			case JSONTASK_DELETEHOTELFAVORITE:
				JSONObject json = (JSONObject) response;
				if (checkJSONResponse(json)) {
					Object param = task.getParam();
					// Removes the exact map the delete task carried. A recent-group copy of the
					// same hotel has a different CityName, so it is not equal and stays.
					this.m_baseListData.remove(param);
					String objhotelid = ((HashMap<String, Object>) param).get("HotelId").toString();
					// Walks backwards so removals do not shift unvisited indexes. It drops any
					// remaining row with the same HotelId, such as the recent-group copy made
					// during regrouping.
					for(int i=m_baseListData.size()-1; i>=0; i--){
						HashMap<String, Object> hashMap = m_baseListData.get(i);
						Object object = hashMap.get("HotelId");
						if(object != null && object.toString().equals(objhotelid)){
							m_baseListData.remove(hashMap);
						}
					}
					// When the last row goes, the list is hidden and the empty-state view is
					// shown.
					if(m_baseListData.size() == 0){
						m_baseListView.setVisibility(View.GONE);
						findViewById(R.id.hotel_favorites_noresults).setVisibility(View.VISIBLE);
					}
					m_baseAdapter.notifyDataSetChanged();
				}
				break;

			}
		}

		super.processTask(task, response);
	}
	

	/**
	 * open edit button function
	 */
	private void sentShowEditButtonBoardcast() {
		// Tells the hosting screen that this list has hotel rows, so it can show its edit button.
		Intent intent = new Intent();
		intent.setAction("com.velralio.myelong.action.showFavoritesEdit");
		intent.putExtra("business", "hotel"); // business type
		sendBroadcast(intent);
	}

	@Override
	protected void onListItemPopulate(View convertView, int position) {
		shouCangHotelOnListItemPopulate(convertView,position);
	}
	
	private void shouCangHotelOnListItemPopulate(View v,int position){
		HashMap<String, Object> data = (HashMap<String, Object>) m_baseAdapter.getItem(position);
		
		try
		{
			/*城市分类分组显示布局*/
			String cityname = (String) data.get("CityName");
			TextView tv_city_hotel_favo = (TextView) v.findViewById(R.id.tv_city_hotel_favo);
			// The first row always shows its city heading; later rows show it only when the city
			// differs from the row above. This relies on the grouping done in
			// shouCangHotelOnRefresh.
			if(position ==0)
			{
				v.findViewById(R.id.item_favorite_view_divider).setVisibility(View.GONE);
				tv_city_hotel_favo.setVisibility(View.VISIBLE);	
				tv_city_hotel_favo.setText(cityname);
			}
			else
			{

				HashMap<String, Object> previousData = m_baseListData.get(position-1);
				String previousCityName = (String) previousData.get("CityName");
				if(StringUtils.isNotEmpty(cityname)&&StringUtils.isNotEmpty(previousCityName))
				{
					if(cityname.equals(previousCityName))
					{
						tv_city_hotel_favo.setVisibility(View.GONE);	
						v.findViewById(R.id.item_favorite_view_divider).setVisibility(View.VISIBLE);
					}
					else
					{
						tv_city_hotel_favo.setVisibility(View.VISIBLE);	
						tv_city_hotel_favo.setText(cityname);
						v.findViewById(R.id.item_favorite_view_divider).setVisibility(View.GONE);
					}
				}
			}
			
			
			// HotelSpecialType 2 shows its badge and also suppresses the phone-only and bargain
			// badges below.
			boolean isLongCui = Utils.convertToInt(data.get("HotelSpecialType"), 0) == HOTEL_SPECIAL_TYPE_LONGCUI;
			if (isLongCui)
			{
				v.findViewById(R.id.hotel_listitem_longcui).setVisibility(View.VISIBLE);
			}
			else {
				v.findViewById(R.id.hotel_listitem_longcui).setVisibility(View.GONE);
			}

			// A missing value becomes the string "null", which Boolean.valueOf reads as false.
			boolean isPhoneOnly = Boolean.valueOf(String.valueOf(data.get("IsPhoneOnly")));
			if (isPhoneOnly) {
                if (isLongCui) {
                    v.findViewById(R.id.hotel_listitem_special_phone).setVisibility(View.GONE);
                }
                else{
					v.findViewById(R.id.hotel_listitem_special_phone)
							.setVisibility(View.VISIBLE);
                }
			} else {
				v.findViewById(R.id.hotel_listitem_special_phone).setVisibility(View.GONE);
			}
			
			Object obj = data.get("LastMinutesDesp");
			if (!Utils.isEmptyString(obj)) {
				String minutesTitle = (String) data.get("LastMinutesDesp");
				// The bargain badge appears only when the text equals the app's own resource
				// string and neither the special-type nor the phone-only badge is shown.
				if (getString(R.string.hotel_list_lastminute).equals(minutesTitle)) {
					if(isLongCui || isPhoneOnly)
					{
						v.findViewById(R.id.hotel_listeitem_bargain).setVisibility(View.GONE);
					}
					else {
						v.findViewById(R.id.hotel_listeitem_bargain).setVisibility(View.VISIBLE);
					}
					
				}
				else {
					v.findViewById(R.id.hotel_listeitem_bargain).setVisibility(View.GONE);
				}
			} else {
				v.findViewById(R.id.hotel_listeitem_bargain).setVisibility(View.GONE);
			}
			((TextView) v.findViewById(R.id.favorite_hotel_listitem_name)).setText((String) data.get("HotelName"));
			
			if (!this.m_isImageEnabled) {
				v.findViewById(R.id.favorite_hotel_iv_image).setVisibility(View.GONE);
			}
			// HotelCategory 2 and 3 show the same fixed label; every other value, and all rows
			// while images are disabled, hide it.
			if (data.get("HotelCategory") != null && this.m_isImageEnabled) {
				int sold = Utils.convertToInt(data.get("HotelCategory"), 0);
				switch (sold) {
				case 0:
					((TextView) v.findViewById(R.id.hotel_listitem_sold)).setVisibility(View.GONE);
					break;
				case 1:
					((TextView) v.findViewById(R.id.hotel_listitem_sold)).setVisibility(View.GONE);
					break;
				case 2:
					((TextView) v.findViewById(R.id.hotel_listitem_sold)).setText("精品公寓");
					((TextView) v.findViewById(R.id.hotel_listitem_sold)).setVisibility(View.VISIBLE);
					break;
				case 3:
					((TextView) v.findViewById(R.id.hotel_listitem_sold)).setText("精品公寓");
					((TextView) v.findViewById(R.id.hotel_listitem_sold)).setVisibility(View.VISIBLE);
					break;
				default:
					((TextView) v.findViewById(R.id.hotel_listitem_sold)).setVisibility(View.GONE);
					break;
				}
			} else {
				((TextView) v.findViewById(R.id.hotel_listitem_sold)).setVisibility(View.GONE);
			}
			data.get("HotelFacilityCode");
			TextView starCode = ((TextView) v.findViewById(R.id.hotel_listitem_starcode));
			int starLevel = Utils.convertToInt(data.get("NewStarCode"), 0);
			// For example, 4 shows hotelStar[4]. For codes 25..50 the value is scaled: 35 becomes
			// 3.5, which Math.round makes 4, so elongHotelStar[4] is used.
			if (starLevel > 0 && starLevel < 6) {
				starCode.setVisibility(View.VISIBLE);
				starCode.setText(hotelStar[starLevel]);
			}
			// 直连星级
			else if (starLevel >= 25 && starLevel <= 50) {
				float starElongLevel = starLevel / 10.0f;
				starCode.setVisibility(View.VISIBLE);
				starCode.setText(elongHotelStar[Math.round(starElongLevel)]);
			} else {
				starCode.setVisibility(View.GONE);
			}

			int badCommentCount = Utils.convertToInt(data.get("BadComment"), 0);
			int goodComentCount = Utils.convertToInt(data.get("GoodComment"), 0);
			// The rating is good/(good+bad) as a percent, rounded up. For example, good 1 and bad
			// 2 give 33.33, which becomes 34. Zero total or zero good shows the no-rating text.
			int totalCommentCount = badCommentCount + goodComentCount;
			if (totalCommentCount > 0) {
				float goodCommentRatio = (float) (Utils.convertToDouble(goodComentCount, 0.0) / Utils.convertToDouble(totalCommentCount, 0.0));
				int rate = new BigDecimal(goodCommentRatio * 100).setScale(0, BigDecimal.ROUND_UP).intValue();
				if (rate > 0) {
					v.findViewById(R.id.hotel_listitem_totalcomment).setVisibility(View.VISIBLE);
					((TextView) v.findViewById(R.id.hotel_listitem_totalcomment)).setText(String.format(getString(R.string.hotel_list_comment), rate));
				} else {
					((TextView) v.findViewById(R.id.hotel_listitem_totalcomment)).setText(getResources().getString(R.string.noevaluate));
				}
			} else {
				((TextView) v.findViewById(R.id.hotel_listitem_totalcomment)).setText(getResources().getString(R.string.noevaluate));
			}

			String objbusinessarea = Utils.isEmptyString(data.get("BusinessAreaName")) ? "" : data.get("BusinessAreaName").toString();
			String area = data.get("DistrictAreaName") == null ? "" : data.get("DistrictAreaName").toString();
			TextView areaName = (TextView) v.findViewById(R.id.hotel_listitem_businessareaname);
			// Empty values and the literal "null" count as missing. District "A" with business
			// area "B" gives "A/B"; if only one is present, that one is shown alone; with neither,
			// the view is hidden.
			if (!objbusinessarea.equals("") && !objbusinessarea.equals("null") || !area.equals("") && !area.equals("null")) {
				if (!objbusinessarea.equals("") && !objbusinessarea.equals("null")) {
					if (!area.equals("") && !area.equals("null")) {
						area = area + "/" + objbusinessarea;
					} else {
						area = objbusinessarea;
					}
				}
				areaName.setText(area);
				areaName.setVisibility(View.VISIBLE);
			}
			else
			{
				areaName.setVisibility(View.GONE);
			}

			int facilityCode = Utils.convertToInt(data.get("HotelFacilityCode"), 0);
			// The facility code is a bit set. For example, 18 (16|2) shows both the wifi and the
			// parking icon.
			setHotelFacility(facilityCode,v);

			// 赠送信息
			if (!Utils.isEmptyString(data.get("HotelGiftDesp"))) {
				v.findViewById(R.id.hotel_detail_room_gift_iv).setVisibility(View.VISIBLE);
			}else
			{
				v.findViewById(R.id.hotel_detail_room_gift_iv).setVisibility(View.GONE);
			}
			
			View delete = v.findViewById(R.id.hotel_favorites_delete);
            // Rebinding on every notify keeps the delete icon in step with m_isEditMode.
            delete.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);
		}
		catch (Exception ex)
		{
			LogWriter.sendCrashLogToServer(ex, 0);
		}
	}

	@Override
	protected boolean isListItemEnabled(int position) {
		// Yields true whichever value the flag holds, so every row is clickable.
		return this.m_isFromHotelSearch?m_isFromHotelSearch:true;
	}
	
	private void delete(int position) {
		shouCangHotelDelete(position);
	}
	
	private void shouCangHotelDelete(int position) {
		// Out-of-range positions are ignored, covering rows removed while the confirm dialog was
		// open.
		if (m_baseListData == null || (position > m_baseListData.size() - 1)) {
			return;
		}
		HashMap<String, Object> item = m_baseListData.get(position);
		try {
			JSONObject obj = JSONInterfaceManager.buildPublicJSONV3();
			obj.put("CardNo", User.getInstance().getCardNo());
			obj.put("HotelId", item.get("HotelId"));
			JSONAsyncTask task = JSONAsyncTask.execTask(this, JSONTASK_DELETEHOTELFAVORITE, AppConstants.SERVER_URL_NEWMYELONG,
					"deleteHotelFavorite", obj, FavoriteHotelActivity.this, 0, 0);
			// The row map travels with the task so processTask can remove that row and its
			// duplicates once the server confirms.
			task.setParam(item);
			addRunningTask(task);
		}
		catch (Exception ex)
		{
			LogWriter.sendCrashLogToServer(ex, 0);
		}
	}
	
	private void setHotelFacility(int hotelFacilityCode, View v) {
		// WIFI
		if ((hotelFacilityCode & 1) > 0 || (hotelFacilityCode & 2) > 0) {
			v.findViewById(R.id.hotel_listitem_wifi).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.hotel_listitem_wifi).setVisibility(View.GONE);
		}
		// 停车场
		if ((hotelFacilityCode & 16) > 0 || (hotelFacilityCode & 32) > 0) {
			v.findViewById(R.id.hotel_listitem_parking).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.hotel_listitem_parking).setVisibility(View.GONE);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private SimpleAdapter ShouCangHotelCreatMyAdapter() {
		// The from/to arrays are null, so no automatic binding happens; getView does all binding
		// itself.
		SimpleAdapter adapter = new SimpleAdapter(this,
				m_baseListData, m_dataBindLayout, null,
				null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (m_baseListData != null) {
					View v = null;
					try
					{
						// Recycled rows are reused; new rows always inflate the favorites item
						// layout, whatever m_dataBindLayout holds.
						v = convertView == null
								? LayoutInflater.from(FavoriteHotelActivity.this).inflate(R.layout.hotel_favorites_item, parent, false)
								: convertView;
						if (m_isImageEnabled) {
							final ImageView img = (ImageView) v.findViewById(R.id.favorite_hotel_iv_image);
							HashMap<String, Object> hotelData = m_baseListData.get(position);
							if (null != hotelData) {
								Object objPicUrl = hotelData.get("PicUrl");
								// validateList puts an empty PicUrl on rows that lack one, so this
								// check skips loading and the view keeps whatever image it last
								// had.
								if (!Utils.isEmptyString(objPicUrl)) {
									imageLoader.displayImage((String) hotelData.get("PicUrl"), img, options);
								}
							}

						}
						onListItemPopulate(v, position);
					}
					catch (Exception ex)
					{
						LogWriter.sendCrashLogToServer(ex, 0);
					}
					// If inflation throws, convertView is returned unchanged, which may be null.
					if (v != null) {
						convertView = v;
					}
				}
				return convertView;
			}

			@Override
			public boolean isEnabled(int position) {
				return FavoriteHotelActivity.this.isListItemEnabled(position);
			}

		};
		return adapter;
	}
	
	@Override
	public void onRefresh(Object response) {
		super.onRefresh(response);

		// The adapter is rebuilt only if one already exists. The regrouping below then rewrites
		// m_baseListData in place, and the new adapter reads that same list.
		if (this.m_baseAdapter != null) {
			this.m_baseAdapter = null;
			this.m_baseAdapter = this.ShouCangHotelCreatMyAdapter();
			this.m_baseAdapter.setViewBinder(new SimpleViewBinder());
			this.m_baseListView.setAdapter(this.m_baseAdapter);
			m_baseAdapter.notifyDataSetChanged();
		}
		shouCangHotelOnRefresh();
	}
	
	private void shouCangHotelOnRefresh()
	{
		// Empty results show the empty-state view; non-empty results broadcast that editing is
		// possible.
		boolean isNoResult = m_baseListData == null || m_baseListData.isEmpty();
		findViewById(R.id.hotel_favorites_noresults).setVisibility(isNoResult ? View.VISIBLE : View.GONE);
		if (!isNoResult) {
			sentShowEditButtonBoardcast();
		}
		HashMap<String, ArrayList<HashMap<String, Object>>> desDataMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();
		if (m_baseListData != null) {
			ArrayList<HashMap<String, Object>> recentlyArrayList = new ArrayList<HashMap<String, Object>>();
			int i = 0;
			// Without a city filter, the first up to five entries (i from 0 to 4) are
			// shallow-cloned under the fixed heading. Those hotels therefore appear twice: once in
			// this group and once under their own city.
			if (cityId == null) {
				while (i < m_baseListData.size() && i <= 4) {
					HashMap<String, Object> recentlyHashMap = m_baseListData.get(i);
					HashMap<String, Object> clone = (HashMap<String, Object>) recentlyHashMap.clone();
					clone.put("CityName", "最新收藏");
					recentlyArrayList.add(clone);
					i++;
				}
			}
			
			for (i = 0; i < m_baseListData.size(); i++) {
				HashMap<String, Object> hashMap = m_baseListData.get(i);
				String cityname = (String) hashMap.get("CityName");
				// Entries with an empty CityName go into no group and vanish from the list after
				// the clear below.
				if (StringUtils.isEmpty(cityname)) {
					continue;
				}
				if (desDataMap.containsKey(cityname)) {
					ArrayList<HashMap<String, Object>> arrayList = desDataMap.get(cityname);
					arrayList.add(hashMap);
					desDataMap.put(cityname, arrayList);
				} else {
					ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
					arrayList.add(hashMap);
					desDataMap.put(cityname, arrayList);
				}
			}

			m_baseListData.clear();

			Set<String> cityNameSet = desDataMap.keySet();
			// The final order is the recent group first, then each city's entries in server order,
			// with cities sorted by PinyinSimpleComparator.
			m_baseListData.addAll(recentlyArrayList);

			ArrayList<String> key = new ArrayList<String>();
			key.addAll(cityNameSet);
			Collections.sort(key, new PinyinSimpleComparator());
			for (String cityname : key) {
				m_baseListData.addAll(desDataMap.get(cityname));
			}
			m_baseAdapter.notifyDataSetChanged();
		}
	
	}

	public class SwitchEditModeBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "edit" extra turns edit mode on.
			m_isEditMode = intent.getBooleanExtra("edit", true);
			if (m_baseAdapter != null) {
				m_baseAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void validateList(ArrayList<HashMap<String, Object>> listData) {
		 int len = listData.size();
	      for(int i=0;i<len;i++)
	      {
	    	  HashMap<String,Object> data = listData.get(i);
	    	  // Ensures every row has a PicUrl key, so later lookups find an empty string instead
	    	  // of a missing key.
	    	  if(!data.containsKey("PicUrl"))
	    	  {
	    		  data.put("PicUrl", "");
	    	  }
	      }
		
	}

}
