/*
 * Shows the user's favourite global hotels, grouped by region, and lets them delete entries. Each
 * onResume clears the rows, and invalidateListView stores the refresh request built in
 * requestFavoriteList before requestServerData sends it. The reply passes through onRefresh, where
 * processData merges the "recent" list and every per-region list into one recentCollectList array
 * before handing it to the base class. Rows are drawn by the adapter from
 * ShouCangHotelCreatMyAdapter through onListItemPopulate. Edit mode comes from the header button
 * or a broadcast and shows delete buttons; a confirmed delete sends cancelCollectHotel, and
 * processTask removes every row with that hotelId.
 */
package com.velralio.myelong.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.JSONAsyncTask;
import com.dp.android.elong.JSONInterfaceManager;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.ui.SimpleViewBinder;
import com.dp.android.widget.CustomContextMenu;
import com.velralio.android.myelong.R;
import com.velralio.countly.EventReportTools;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.ListFrameworkActivity;
import com.velralio.myelong.entity.others.ExtraGlobalHotelDetail;
import com.velralio.myelong.entity.request.IHotelRoomPerson;
import com.velralio.myelong.entity.response.IHotelInfo4List;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 我的收藏-酒店
 * 
 */

@SuppressWarnings("deprecation")
public class FavoriteGlobalHotelActivity extends ListFrameworkActivity implements CustomContextMenu.Callback,
		AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int HOTEL_SPECIAL_TYPE_LONGCUI = 2;

	/**
	 * 长按菜单主菜单定义
	 */
	public static final int CONTEXTMENU_MAIN = 0;

	public static final int CONTEXTMENU_ITEM_DELETE = 0;

	/**
	 * Task id given to JSONAsyncTask.execTask in shouCangHotelDelete, and matched again in
	 * processTask to recognise the delete reply.
	 */
	public static final int JSONTASK_DELETEHOTELFAVORITE = 1;

	public static final int TYPE_HOTELFAVERITOR = 1;

	/**
	 * Set to this in initData, so the anonymous click listeners can pass the activity as the
	 * dialog context, where their own this would be the listener.
	 */
	private Context mContext;

	// use universal image download
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in initData: shows no_hotelpic while loading or for an empty URI, and caches images in
	 * memory and on disk.
	 */
	private DisplayImageOptions options;

	/**
	 * While true, each row shows its delete button and item clicks are ignored; changed by
	 * toggleEditMode and by SwitchEditModeBroadCastReceiver.
	 */
	private boolean m_isEditMode;
	/**
	 * Only read in isListItemEnabled, where either value gives true.
	 */
	private boolean m_isFromHotelSearch = false;
	private boolean isFromUserCenter;
	/**
	 * Taken from isShowImage() in initData; when false, getView loads no image and the row hides
	 * its image view.
	 */
	private boolean m_isImageEnabled = true;

	private final String TAG = "FavoriteHotelActivity";

	/**
	 * Registered in initData and unregistered in onDestroy; the two calls must stay paired or the
	 * receiver leaks.
	 */
	private SwitchEditModeBroadCastReceiver receiver;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventReportTools.sendPageOpenEvent("ihotelCollectPage", "ihotelCollectPage");
		// Defaults to false; decides whether the own header is shown and what
		// toGlobalHotelSearchPage does.
		isFromUserCenter = getIntent().getBooleanExtra("fromUserCenter", false);
		// initData registers the receiver and builds the image options before any row can be
		// drawn.
		initData();
		initView();
		initEvent();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_favorite_globalhotel);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from the server, so old rows are cleared first and no stale data
		// shows while the request runs.
		if (m_baseListData != null) {
			m_baseListData.clear();
		}
		invalidateListView();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initData() {
		mContext = this;
		receiver = new SwitchEditModeBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velralio.myelong.action.editFavorites");
		this.registerReceiver(receiver, filter);
		m_isImageEnabled = isShowImage();
		m_refreshCompressData = true;

		// init options for universal image download
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_hotelpic)
				.showImageOnLoading(R.drawable.no_hotelpic).cacheInMemory(true).cacheOnDisk(true).build();

	}

	public void initView() {
		if (isFromUserCenter) {
			// Inside the user center this page has no header of its own, so edit mode reaches it
			// only through the broadcast.
			findViewById(R.id.common_head).setVisibility(View.GONE);
		} else {
			setHeader("我的收藏");
			TextView tv = (TextView) findViewById(R.id.common_head_ok);
			tv.setTextColor(Color.parseColor("#858585"));
		}
	}

	public void initEvent() {
		m_baseListView.setOnItemClickListener(this);
	}

	private void invalidateListView() {
		// requestFavoriteList only stores the action, URL, body and array key; requestServerData
		// must come after it so it sends those settings.
		requestFavoriteList();
		if (m_baseListData != null && m_baseAdapter != null) {
			m_baseListData.clear();
			m_baseAdapter.notifyDataSetChanged();
		}

		requestServerData();
	}

	/**
	 * Opened on its own, the page just finishes to go back to the previous screen; inside the user
	 * center it opens the business search page with code 12.
	 */
	public void toGlobalHotelSearchPage(View _view) {
		if (!isFromUserCenter) {
			this.finish();
		} else {
			MyElongUtils.gotoBusinessSearchPage(this, 12, null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ignores clicks while the base class reports the window as locked.
		if (isWindowLocked()) {
			return;
		}

		final int id = v.getId();
		switch (id) {
		case R.id.common_head_ok:
			// The event names the action about to happen: "collect_edit" when entering edit mode,
			// "collect_complete" when leaving it.
			if (!m_isEditMode) {
				EventReportTools.sendPageSpotEvent("ihotelCollectPage", "collect_edit");
			} else {
				EventReportTools.sendPageSpotEvent("ihotelCollectPage", "collect_complete");
			}
			toggleEditMode();
			break;
		}
	}

	private void toggleEditMode() {

		try {
			m_isEditMode = !m_isEditMode;

			// The button reads "finish" while editing and "edit" otherwise.
			setConfirmButton(m_isEditMode ? R.string.finish_hotelorder : R.string.edit1);
			// Redraws every row so getView shows or hides the delete buttons for the new mode.
			if (m_baseAdapter != null) {
				m_baseAdapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			LogWriter.sendCrashLogToServer(ex, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (isWindowLocked()) {
			return;
		}
		// Rows can't be opened while in edit mode.
		if (m_isEditMode) {
			return;
		}
		if (m_baseListData == null) {
			return;
		}
		// Guards against a position past the end, e.g. position 3 with only 3 rows.
		if (m_baseListData.size() < position + 1) {
			return;
		}

		HashMap item = (HashMap) m_baseAdapter.getItem(position);

		HashMap<String, Object> mHashMap = m_baseListData.get(position);

		ExtraGlobalHotelDetail mExtraGlobalHotelDetail = new ExtraGlobalHotelDetail();
		// String concatenation turns the stored value, number or text, into a String id.
		mExtraGlobalHotelDetail.setHotelId(mHashMap.get("hotelId") + "");
		mExtraGlobalHotelDetail.setIsFromOther(true);
		// Code 12 is the same business code used for the search page in toGlobalHotelSearchPage.
		MyElongUtils.gotoBusinessDetailPage(this, 12, mExtraGlobalHotelDetail);
		EventReportTools.sendPageSpotEvent("ihotelCollectPage", "collect_hotel");

	}

	public void requestFavoriteList() {
		// 生成JSONObject
		JSONObject obj = JSONInterfaceManager.buildPublicJSONGet();
		try {
			// Sends the logged-in user's card number so the server returns that user's favourites.
			obj.put("CardNo", User.getInstance().getCardNo());
			Calendar calendar1 = Calendar.getInstance();
			// Check-in and check-out are both today's date, taken from the same timestamp.
			String checkInDate = Utils.getDateString(calendar1.getTimeInMillis());
			String checkOutDate = Utils.getDateString(calendar1.getTimeInMillis());
			obj.put("checkInDate", checkInDate);
			obj.put("checkOutDate", checkOutDate);
			IHotelRoomPerson iHotelRoomPerson = new IHotelRoomPerson();
			// Prices are asked for one room with two adults.
			iHotelRoomPerson.adultNum = 2;
			List<IHotelRoomPerson> roomInfos = new ArrayList<IHotelRoomPerson>();
			roomInfos.add(iHotelRoomPerson);
			obj.put("roomInfos", roomInfos);
			// Up to 100 favourites are fetched in one page starting at index 0.
			obj.put("pageSize", 100);
			obj.put("pageIndex", 0);
			obj.put("SortType", 1);
		} catch (JSONException ex) {
			LogWriter.logException(TAG, "", ex);
		}

		// m_JSONArrayKey must match the key processData writes, "recentCollectList", or the merged
		// rows would not be found.
		setRefreshData("iHotelCollectionList", AppConstants.SERVER_URL_GLOBALV2, obj);
		m_JSONArrayKey = "recentCollectList";
	}

	@Override
	protected AbsListView getListView() {
		return (AbsListView) findViewById(R.id.favorite_hotel_listview);
	}

	@Override
	public void processTask(BaseAsyncTask _task, Object _result) {
		// Only tasks of type 0 with a passing response are handled here; every task is then also
		// passed on to super.processTask.
		int taskType = _task.getType();
		int taskID = _task.getId();

		if (taskType == 0 && checkJSONResponse(_result)) {
			switch (taskID) {
			case JSONTASK_DELETEHOTELFAVORITE: {
				JSONObject resObj = (JSONObject) _result;

				if (checkJSONResponse(resObj)) {

					// The param is the row map attached in shouCangHotelDelete, so the tapped row
					// is removed first.
					HashMap map = (HashMap) _task.getParam();
					m_baseListData.remove(map);
					String hotelId = map.get("hotelId").toString();

					// Walks backwards so removals don't shift rows not yet visited; the same hotel
					// can appear under "最新收藏" and under its region, and every copy goes.
					for (int i = m_baseListData.size() - 1; i >= 0; i--) {
						HashMap<String, Object> data = m_baseListData.get(i);
						Object obj = data.get("hotelId");
						if (obj != null && obj.toString().equals(hotelId)) {
							// 将所有相同酒店全部删除
							m_baseListData.remove(data);
						}
					}

					// When the last row is gone, the list is hidden and the no-results view shown
					// in its place.
					if (m_baseListData.size() == 0) {
						m_baseListView.setVisibility(View.GONE);
						findViewById(R.id.hotel_favorites_noresults).setVisibility(View.VISIBLE);
					}
					m_baseAdapter.notifyDataSetChanged();
				}

			}
				break;
			}
		}
		super.processTask(_task, _result);
	}

	/**
	 * Tells listeners that the global-hotel business has favourites, so they can show their edit
	 * button.
	 */
	private void sentShowEditButtonBoardcast() {
		Intent intent = new Intent();
		intent.setAction("com.velralio.myelong.action.showFavoritesEdit");
		intent.putExtra("business", "globalHotel");
		sendBroadcast(intent);
	}

	@Override
	protected void onListItemPopulate(View _view, int _position) {
		shouCangHotelOnListItemPopulate(_view, _position);
	}

	private void shouCangHotelOnListItemPopulate(View _view, final int _position) {
		HashMap<String, Object> item = (HashMap<String, Object>) m_baseAdapter.getItem(_position);
		String currentRegionName = (String) item.get("regionName");
		TextView tv_city_hotel_favo = (TextView) _view.findViewById(R.id.tv_city_hotel_favo);// 城市名字
		// A region header is shown only where the region changes: for regions [最新收藏, 最新收藏, 上海],
		// row 0 gets a header, row 1 gets a divider, row 2 gets the header "上海".
		if (_position == 0) {
			_view.findViewById(R.id.item_favorite_view_divider).setVisibility(View.GONE);
			tv_city_hotel_favo.setVisibility(View.VISIBLE);
			tv_city_hotel_favo.setText(currentRegionName);
		} else {
			// m_baseListData is the same list the adapter was built over, so position - 1 is the
			// row above.
			HashMap<String, Object> previousData = m_baseListData.get(_position - 1);
			String previousRegionName = (String) previousData.get("regionName");
			// If either name is empty, header and divider keep whatever state the recycled view
			// had.
			if (StringUtils.isNotEmpty(currentRegionName) && StringUtils.isNotEmpty(previousRegionName)) {
				if (currentRegionName.equals(previousRegionName)) {
					tv_city_hotel_favo.setVisibility(View.GONE);
					_view.findViewById(R.id.item_favorite_view_divider).setVisibility(View.VISIBLE);
				} else {
					tv_city_hotel_favo.setVisibility(View.VISIBLE);
					tv_city_hotel_favo.setText(currentRegionName);
					_view.findViewById(R.id.item_favorite_view_divider).setVisibility(View.GONE);
				}
			}

		}

		TextView tName = ((TextView) _view.findViewById(R.id.favorite_globalhotel_listitem_name));
		tName.setText((String) item.get("hotelShowName"));
		tName.setTextColor(Color.parseColor("#444444"));
		// 酒店图片
		if (!m_isImageEnabled) {
			_view.findViewById(R.id.favorite_globalhotel_iv_image).setVisibility(View.GONE);
		}

		// 酒店分数
		JSONObject iHotelCommentSimple = (JSONObject) item.get("hotelCommentInfo");
		// A score of "0" or "0.0" is shown as "暂无评分" in grey instead of a number.
		String commentScore = iHotelCommentSimple.getString("commentScore");
		if (commentScore.equals("0") || commentScore.equals("0.0")) {
			((TextView) _view.findViewById(R.id.global_hotel_score)).setText("暂无评分");
			((TextView) _view.findViewById(R.id.global_hotel_score)).setTextColor(Color.parseColor("#cccccc"));
		} else {
			((TextView) _view.findViewById(R.id.global_hotel_score)).setText(iHotelCommentSimple
					.getString("commentScore") + "分");
			((TextView) _view.findViewById(R.id.global_hotel_score)).setTextColor(Color.parseColor("#ffFE4B20"));
		}

		// 价格
		String originalPrice = item.get("hotelLowestOriginalPrice").toString();
		// Prices are compared as text: the struck-through original price shows only when it
		// differs from the current one.
		String currentPrice = item.get("hotelLowestPrice").toString();
		((TextView) _view.findViewById(R.id.global_hotel_orginal_price)).setText("￥" + originalPrice);
		((TextView) _view.findViewById(R.id.global_hotel_orginal_price)).getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		((TextView) _view.findViewById(R.id.global_hotel_orginal_price)).setVisibility(View.VISIBLE);
		((TextView) _view.findViewById(R.id.global_hotel_price_symble_tv)).setTextColor(Color.parseColor("#ffFE4B20"));

		((TextView) _view.findViewById(R.id.global_hotel_price)).setText(currentPrice);
		((TextView) _view.findViewById(R.id.global_hotel_price)).setTextColor(Color.parseColor("#ffFE4B20"));

		if (originalPrice.equals(currentPrice)) {
			((TextView) _view.findViewById(R.id.global_hotel_orginal_price)).setVisibility(View.GONE);
		}

		// 酒店星级
		((TextView) _view.findViewById(R.id.global_hotel_star)).setText(getHotelStar(item.get("hotelStar").toString()));
		((TextView) _view.findViewById(R.id.global_hotel_star)).setTextColor(Color.parseColor("#ff7f7f7f"));

		// The district is shown as the address line.
		String address = item.get("district").toString();
		((TextView) _view.findViewById(R.id.global_hotel_address)).setText(address);
		((TextView) _view.findViewById(R.id.global_hotel_address)).setTextColor(Color.parseColor("#ff7f7f7f"));
		// The listener is set again on every bind, so it always holds the position this view now
		// shows.
		View view = _view.findViewById(R.id.hotel_favorites_delete);
		view.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is captured when the row is bound and used when the user confirms.
				final int deletedPosition = _position;
				DialogUtils.showConfirmDialog(mContext, null, getString(R.string.delete_warning),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (isWindowLocked()) {
									return;
								}
								// Only the dialog's positive button deletes; any other button does
								// nothing.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									delete(deletedPosition);
									EventReportTools.sendPageSpotEvent("ihotelCollectPage", "collect_delete");
								}
							}
						});

			}
		});

		// A lowest price of "0" marks the hotel as full: the row is greyed and the full label
		// shown.
		if (currentPrice.equals("0")) {
			hotelRoomFull(_view);
		} else {
			_view.findViewById(R.id.global_hotel_full_list).setVisibility(View.GONE);
		}
	}

	/**
	 * 酒店房间全满
	 * 
	 */
	public void hotelRoomFull(View view) {
		((TextView) view.findViewById(R.id.favorite_globalhotel_listitem_name)).setTextColor(Color.parseColor("#cccccc"));
		((TextView) view.findViewById(R.id.global_hotel_score)).setTextColor(Color.parseColor("#cccccc"));
		((TextView) view.findViewById(R.id.global_hotel_orginal_price)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.global_hotel_price)).setTextColor(Color.parseColor("#cccccc"));
		((TextView) view.findViewById(R.id.global_hotel_price)).setText("---");
		((TextView) view.findViewById(R.id.global_hotel_price_symble_tv)).setTextColor(Color.parseColor("#cccccc"));

		((TextView) view.findViewById(R.id.global_hotel_star)).setTextColor(Color.parseColor("#cccccc"));
		((TextView) view.findViewById(R.id.global_hotel_address)).setTextColor(Color.parseColor("#cccccc"));
		// The "full" label is shown here and hidden again in the else branch for other rows, so
		// recycled views stay right.
		view.findViewById(R.id.global_hotel_full_list).setVisibility(View.VISIBLE);
	}

	/**
	 * 酒店星级 5.0星以上=豪华型 5.0星=五星 4.5星及以上=高档型 4.0星=四星 3.5星及以上=舒适型 3.0星=三星 其余非负值=经济 无法解析时为空
	 * 
	 */
	public String getHotelStar(String hotelStar) {
		// Thresholds are checked from the top down: "4.7" gives 高档型, "4.2" fails ≥4.5 and ==4.0
		// and lands on ≥3.5 as 舒适型, "3.2" falls through to 经济.
		String mStarLevel = "";
		// -1 survives only if parsing fails, and it matches no branch, so the result is "".
		float mHotelStar = -1;
		try {
			mHotelStar = Float.valueOf(hotelStar);
		} catch (Exception e) {

		}

		if (mHotelStar > 5.0) {
			mStarLevel = "豪华型";
		} else if (mHotelStar == 5.0f) {
			mStarLevel = "五星";
		} else if (mHotelStar >= 4.5) {
			mStarLevel = "高档型";
		} else if (mHotelStar == 4.0f) {
			mStarLevel = "四星";
		} else if (mHotelStar >= 3.5) {
			mStarLevel = "舒适型";
		} else if (mHotelStar == 3.0) {
			mStarLevel = "三星";
		} else if (mHotelStar >= 0.0f) {
			mStarLevel = "经济";
		}
		return mStarLevel;
	}

	@Override
	protected boolean isListItemEnabled(int position) {
		return m_isFromHotelSearch ? m_isFromHotelSearch : true;
	}

	@Override
	public void onRefresh(Object _object) {

		// The merged object from processData, or "" when the reply is missing data, is what the
		// base class receives.
		super.onRefresh(processData(_object));
		if (m_baseAdapter != null) {
			// On a reload the adapter is rebuilt over the current m_baseListData and set on the
			// list again.
			m_baseAdapter = null;
			m_baseAdapter = ShouCangHotelCreatMyAdapter();
			m_baseAdapter.setViewBinder(new SimpleViewBinder());

			if (m_baseListView == null) {
				m_baseListView = (ListView) findViewById(R.id.favorite_hotel_listview);
			}
			m_baseListView.setAdapter(m_baseAdapter);
			m_baseAdapter.notifyDataSetChanged();
		}
		// Updates the empty view and edit button, and creates the adapter on the first load.
		shouCangHotelOnRefresh();
	}

	/**
	 * 合并收藏城市和最新收藏list
	 */
	public Object processData(Object _object) {
		// An empty string is returned when the reply or either array is missing.
		Object obj = "";

		if (_object == null) {
			return obj;
		}
		JSONObject jsonObject = (JSONObject) _object;
		JSONArray mCollectByDateList = jsonObject.getJSONArray("recentCollectList");
		JSONArray mHotelCollectInfos = jsonObject.getJSONArray("hotelCollectInfos");

		if (mCollectByDateList == null || mHotelCollectInfos == null) {
			return obj;// 不处理直接返回
		}

		List<IHotelInfo4List> mCollectByDateListFirst = JSONArray.parseArray(mCollectByDateList.toString(),
				IHotelInfo4List.class);

		// 设置数据来源方便接下来使用
		for (int i = 0; i < mCollectByDateListFirst.size(); i++) {
			IHotelInfo4List mIHotelInfo4List = mCollectByDateListFirst.get(i);
			// Recent entries get regionId "0" and the name "最新收藏", so onListItemPopulate groups
			// them under one header.
			mIHotelInfo4List.regionId = "0";
			mIHotelInfo4List.regionName = "最新收藏";
		}

		for (int i = 0; i < mHotelCollectInfos.size(); i++) {
			JSONObject mHotelCollectItem = mHotelCollectInfos.getJSONObject(i);

			String regionId = mHotelCollectItem.getString("regionId");
			String regionName = mHotelCollectItem.getString("regionName");
			// The nested list is read as a JSON string and parsed into typed entries.
			String iHotelCollectList = mHotelCollectItem.getString("iHotelCollectList");

			List<IHotelInfo4List> mIHotelCollectInfos = JSONArray.parseArray(iHotelCollectList, IHotelInfo4List.class);

			// 设置数据来源方便接下来使用
			for (int j = 0; j < mIHotelCollectInfos.size(); j++) {
				IHotelInfo4List mIHotelInfo4List = mIHotelCollectInfos.get(j);
				mIHotelInfo4List.regionId = regionId;
				mIHotelInfo4List.regionName = regionName;
			}

			// 将城市收藏列表追加到最新收藏列表之后
			mCollectByDateListFirst.addAll(mIHotelCollectInfos);
		}

		JSONObject mNewCollectByDateList = new JSONObject();
		// The merged list is wrapped under the key requestFavoriteList set as m_JSONArrayKey.
		mNewCollectByDateList.put("recentCollectList", JSONArray.toJSON(mCollectByDateListFirst));

		return mNewCollectByDateList;
	}

	private void shouCangHotelOnRefresh() {
		findViewById(R.id.hotel_favorites_noresults)
				.setVisibility(m_baseListData == null || m_baseListData.isEmpty() ? View.VISIBLE : View.GONE);

		// The edit button is broadcast and labelled only when at least one favourite exists.
		if (m_baseListData != null && !m_baseListData.isEmpty()) {
			sentShowEditButtonBoardcast();
			setConfirmButton("编辑");
		}

		// On the first load onRefresh skips its rebuild, so the adapter is created here.
		if (m_baseAdapter == null) {
			m_baseAdapter = ShouCangHotelCreatMyAdapter();
			m_baseAdapter.setViewBinder(new SimpleViewBinder());
		}
		m_baseAdapter.notifyDataSetChanged();
	}

	/**
	 * 比较类
	 * 
	 */
	public class PinyinSimpleComparator implements Comparator<String> {
		@Override
		public int compare(String str1, String str2) {
			// Compares by a Collator for the Chinese locale; a new Collator is obtained on each
			// call.
			return Collator.getInstance(Locale.CHINESE).compare(str1, str2);
		}
	}

	public void onMenuItemSelected(int _menuID, int _menuItem, final int _position) {

	}

	private void delete(final int _position) {
		shouCangHotelDelete(_position);
	}

	private void shouCangHotelDelete(final int _position) {

		// Reads the row at the position captured when the row was bound.
		HashMap<String, Object> map = m_baseListData.get(_position);
		try {
			JSONObject obj = JSONInterfaceManager.buildPublicJSONGet();
			obj.put("cardNo", User.getInstance().getCardNo() + "");
			obj.put("hotelId", map.get("hotelId"));
			// The reply arrives in processTask under JSONTASK_DELETEHOTELFAVORITE.
			JSONAsyncTask task = JSONAsyncTask.execTask(this, JSONTASK_DELETEHOTELFAVORITE,
					AppConstants.SERVER_URL_GLOBALV2, "cancelCollectHotel", obj, this, 0, 0);
			// Attaches the row so processTask knows which entry to remove.
			task.setParam(map);
			addRunningTask(task);
		} catch (Exception ex) {
			LogWriter.sendCrashLogToServer(ex, 0);
		}
	}

	private void setHotelFacility(final int _hotelFacilityCode, View _view) {
		// Bit 1 or 2 shows the wifi icon and bit 0x10 or 0x20 the parking icon: 0x12 shows both,
		// 0x04 shows neither.
		if ((_hotelFacilityCode & 1) > 0 || (_hotelFacilityCode & 2) > 0) {
			_view.findViewById(R.id.hotel_listitem_wifi).setVisibility(View.VISIBLE);
		} else {
			_view.findViewById(R.id.hotel_listitem_wifi).setVisibility(View.GONE);
		}

		if ((_hotelFacilityCode & 0x10) > 0
				|| (_hotelFacilityCode & 0x20) > 0) {
			_view.findViewById(R.id.hotel_listitem_parking).setVisibility(View.VISIBLE);
		} else {
			_view.findViewById(R.id.hotel_listitem_parking).setVisibility(View.GONE);
		}
	}

	private SimpleAdapter ShouCangHotelCreatMyAdapter() {
		// getView is fully overridden, so the null from/to mappings are never used and binding
		// happens only in onListItemPopulate.
		return new SimpleAdapter(this, m_baseListData, m_dataBindLayout, null, null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (m_baseListData == null) {
					return convertView;
				}
				View view = null;
				try {
					// Reuses the recycled row when there is one, otherwise inflates
					// globalhotel_favorites_item.
					view = (convertView != null) ? convertView : LayoutInflater.from(FavoriteGlobalHotelActivity.this)
							.inflate(R.layout.globalhotel_favorites_item, parent, false);

					// An image is requested only when images are enabled and the row has a
					// non-empty hotelImage URL.
					if (m_isImageEnabled) {
						// universal image download
						ImageView iv = (ImageView) view.findViewById(R.id.favorite_globalhotel_iv_image);
						HashMap<String, Object> map = m_baseListData.get(position);
						if (map != null) {
							Object urlObj = map.get("hotelImage");
							if (!Utils.isEmptyString(urlObj)) {
								String imgUrl = (String) urlObj;
								imageLoader.displayImage(imgUrl, iv, options);
							}
						}
					}

					onListItemPopulate(view, position);
				} catch (Exception ex) {
					// A failure while binding one row is printed, and the partly bound view is
					// still returned.
					ex.printStackTrace();
				}
				if (view != null) {
					return view;
				}
				return convertView;
			}

			@Override
			public boolean isEnabled(int position) {
				return isListItemEnabled(position);
			}
		};
	}

	public class SwitchEditModeBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the "edit" extra switches edit mode on.
			m_isEditMode = intent.getBooleanExtra("edit", true);
			if (m_baseAdapter != null) {
				m_baseAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void validateList(ArrayList<HashMap<String, Object>> list) {
		// Adds an empty "PicUrl" to any row that lacks the key.
		int len = list.size();
		for (int i = 0; i < len; i++) {
			HashMap<String, Object> item = list.get(i);
			if (!item.containsKey("PicUrl")) {
				item.put("PicUrl", "");// 如果没有PicUrl键则补一个空的
			}
		}
	}
}
