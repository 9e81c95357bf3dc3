/*
 * Lists the user's saved overseas hotels and lets them remove entries. onStart sends
 * iHotelCollectionList each time the fragment starts. onTaskPost parses the reply and routes it by
 * its MyElongAPI value. processFavoritesResponse merges the recent list and the per-region lists
 * into one list, tagged with region id and name, for the adapter. A confirmed delete in the
 * adapter's callback posts cancelCollectHotel, and its reply removes that hotel using the id
 * stored in the request. A broadcast receiver sets m_isEditMode, and a broadcast tagged
 * globalHotel tells the host whether to show its edit button.
 */
package com.velralio.myelong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongFavouriteGlobalHotelAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.others.ExtraGlobalHotelDetail;
import com.velralio.myelong.entity.request.IHotelRoomPerson;
import com.velralio.myelong.entity.response.IHotelCollectInfo;
import com.velralio.myelong.entity.response.IHotelCollectListResp;
import com.velralio.myelong.entity.response.IHotelInfo4List;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyelongFavoriteGlobalHotelFragment extends BaseVolleyFragment<IResponse<?>> {
	private final String TAG = "MyelongFavoriteTopicFragment";

	private MyElongFavouriteGlobalHotelAdapter globalHotelAdapter;
	private ListView hotelFavListView;
	private LinearLayout hotelFavNoResults;
	private EmptyView noResultView;// 无查询结果的显示

	/**
	 * Starts false, so until a broadcast arrives a newly built adapter begins outside edit mode.
	 */
	private boolean m_isEditMode;

	private SwitchEditModeBroadCastReceiver switchEditModeBroadCastReceiver;

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, after onActivityCreated, so returning to this screen reloads the
		// whole list with the views and receiver already in place.
		requestFavoriteList();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData registers the receiver against the activity; onDestroyView unregisters it, so
		// each created view registers its own.
		initData();
		initEvent();
	}

	@Override
	public void onDestroyView() {
		if (switchEditModeBroadCastReceiver != null) {
			getActivity().unregisterReceiver(switchEditModeBroadCastReceiver);
			switchEditModeBroadCastReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	protected int attachContentView() {
		return R.layout.fragment_favorite_globalhotel;
	}

	private void initView(View view) {
		hotelFavListView = (ListView) view.findViewById(R.id.favorite_hotel_listview);
		hotelFavNoResults = (LinearLayout) view.findViewById(R.id.hotel_favorites_noresults);
		noResultView = (EmptyView) view.findViewById(R.id.ev_noresult);
	}

	private void initData() {
		// 更新编辑状态的receiver注册
		switchEditModeBroadCastReceiver = new SwitchEditModeBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velralio.myelong.action.editFavorites");
		getActivity().registerReceiver(switchEditModeBroadCastReceiver, filter);

	}

	private void initEvent() {
		hotelFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleListViewOnItemClick(position);
			}
		});
	}

	private void handleListViewOnItemClick(int position) {
		if (!isWindowLocked()) {
			IHotelInfo4List hotelFav = (IHotelInfo4List) globalHotelAdapter.getItem(position);
			ExtraGlobalHotelDetail extra = new ExtraGlobalHotelDetail();
			// The hotel id is passed as a string built by concatenation; taps are ignored while
			// isWindowLocked() is true.
			extra.setHotelId("" + hotelFav.hotelId);
			extra.setIsFromOther(true);
			MyElongUtils.gotoBusinessDetailPage(getActivity(), 12, extra);
		}
	}

	public void requestFavoriteList() {
		RequestOption option = new RequestOption();
		JSONObject params = new JSONObject();
		try {
			params.put("cardNo", "" + User.getInstance().getCardNo());
			// The query describes one night from today to tomorrow, in one room for two adults.
			params.put("checkInDate", MyElongUtils.getDateString(CalendarUtils.getCalendarInstance().getTimeInMillis()));
			Calendar cd = CalendarUtils.getCalendarInstance();
			cd.add(Calendar.DATE, 1);
			params.put("checkOutDate", MyElongUtils.getDateString(cd.getTimeInMillis()));
			IHotelRoomPerson iHotelRoomPerson = new IHotelRoomPerson();
			iHotelRoomPerson.adultNum = 2;
			List<IHotelRoomPerson> list = new ArrayList();
			list.add(iHotelRoomPerson);
			params.put("roomInfos", list);

			// A single request of up to 100 entries at pageIndex 0; no further pages are ever
			// requested.
			params.put("pageSize", 100);
			params.put("pageIndex", 0);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}

		option.setJsonParam(params);
		requestHttp(option, MyElongAPI.iHotelCollectionList, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		if (t == null)
			return;

		JSONObject result = null;
		try {
			if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
				return;
			}
			result = JSONObject.parseObject(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}

		MyElongAPI myelongAPI = (MyElongAPI) request.getRequestOption().getHusky();

		// Unlike the wish list, no cleanup runs before this check, so a failed or unparsable reply
		// leaves the screen as it was.
		if (result == null || !checkNetworkResponse(result))
			return;

		switch (myelongAPI) {
		case iHotelCollectionList:
			processFavoritesResponse(result);
			break;
		case cancelCollectHotel:
			processFavoritesDeleteResponse(request, result);
			break;
		default:
			break;
		}
	}

	private void processFavoritesResponse(JSONObject result) {
		IHotelCollectListResp resp = JSONObject.parseObject(result.toJSONString(), IHotelCollectListResp.class);

		List<IHotelInfo4List> favList = resp.recentCollectList;
		if (favList != null) {
			for (IHotelInfo4List entity : favList) {
				// Recent entries are grouped under region id "0" with a fixed heading, ahead of
				// the regional groups appended below.
				entity.regionId = "0";
				entity.regionName = "最新收藏";
			}
		}

		List<IHotelCollectInfo> collectInfos = resp.hotelCollectInfos;
		if (collectInfos != null) {
			for (IHotelCollectInfo collectInfo : collectInfos) {
				List<IHotelInfo4List> hotelInfos = collectInfo.iHotelCollectList;
				if (hotelInfos != null) {
					for (IHotelInfo4List hotelInfo : hotelInfos) {
						// Each hotel copies its group's region id, as a string, and its region
						// name, so the merged list still records where it came from.
						hotelInfo.regionId = "" + collectInfo.regionId;
						hotelInfo.regionName = collectInfo.regionName;
					}
					if (favList == null) {
						favList = new ArrayList<IHotelInfo4List>();
					}
					// Example: 2 recent hotels and regions of 3 and 1 hotels give a list of 6,
					// with the recent ones first; if the recent list is absent, the first regional
					// list creates it.
					favList.addAll(hotelInfos);
				}
			}
		}
		boolean isEmptyView = (favList == null || favList.isEmpty());
		if (isEmptyView) {
			hotelFavNoResults.setVisibility(View.VISIBLE);
			hotelFavListView.setVisibility(View.GONE);

			sentShowEditButtonBoardcast(false);
		} else {
			hotelFavNoResults.setVisibility(View.GONE);
			hotelFavListView.setVisibility(View.VISIBLE);

			sentShowEditButtonBoardcast(true);

			boolean isShowImage = isShowImage();
			// The adapter is built once, with isShowImage() and the current m_isEditMode; later
			// replies only replace its data.
			if (globalHotelAdapter == null) {
				globalHotelAdapter = new MyElongFavouriteGlobalHotelAdapter(getActivity(), isShowImage,
						itemClickCallback);
				globalHotelAdapter.setEditMode(m_isEditMode);
				hotelFavListView.setAdapter(globalHotelAdapter);
			}

			// 更新adapter
			globalHotelAdapter.setFavDataList(favList);
			globalHotelAdapter.notifyDataSetChanged();
		}
	}

	private void processFavoritesDeleteResponse(ElongRequest request, JSONObject result) {
		// The id to drop is read from the hotelId placed in the request's JSON parameters, not
		// from the reply.
		String hotelId = request.getRequestOption().getJsonParam().getString("hotelId");

		if (!StringUtils.isEmpty(hotelId)) {
			// globalHotelAdapter exists here because delete requests start only from its callback.
			globalHotelAdapter.deleteData(hotelId);
		}

		// When the last row is removed, the list gives way to the empty layout and the host hides
		// its edit button.
		if (globalHotelAdapter.getCount() <= 0) {
			hotelFavListView.setVisibility(View.GONE);
			hotelFavNoResults.setVisibility(View.VISIBLE);

			sentShowEditButtonBoardcast(false);
		}
	}

	public class SwitchEditModeBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "edit" extra counts as edit mode; the value is stored even before the
			// adapter exists, so the adapter built later picks it up.
			m_isEditMode = intent.getBooleanExtra("edit", true);
			if (globalHotelAdapter != null) {
				globalHotelAdapter.setEditMode(m_isEditMode);
			}
		}
	}

	private MyElongFavouriteGlobalHotelAdapter.ItemClickCallBack itemClickCallback = new MyElongFavouriteGlobalHotelAdapter.ItemClickCallBack() {
		@Override
		public void onDeleteFav(final IHotelInfo4List fav) {
			DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.delete_warning), null,
					new android.content.DialogInterface.OnClickListener() { // 删除确认框
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							if (!isWindowLocked()) {
								// Only the positive button, pressed while isWindowLocked() is
								// false, sends the delete.
								if (which == DialogInterface.BUTTON_POSITIVE) { // 确定（删除）
									shouCangFindDelete(fav);
								}
							}
						}
					});
		}
	};

	/**
	 * 发送是否显示"编辑"按钮的广播
	 * 
	 * @param isShowEditBtn
	 */
	private void sentShowEditButtonBoardcast(boolean isShowEditBtn) {
		Intent intent = new Intent();
		intent.setAction("com.velralio.myelong.action.showFavoritesEdit");
		// Shares its action with the wish list fragment; "business" set to globalHotel tells the
		// receiver which list the flag is for.
		intent.putExtra("business", "globalHotel");
		intent.putExtra("isShowEditBtn", isShowEditBtn);

		getActivity().sendBroadcast(intent);
	}

	/**
	 * 删除一个海外酒店收藏
	 *
	 * @param hotelFav
	 */
	private void shouCangFindDelete(IHotelInfo4List hotelFav) {

		// A null hotel sends nothing.
		if (hotelFav == null) {
			return;
		}
		try {

			RequestOption option = new RequestOption();
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("cardNo", User.getInstance().getCardNo());
			jsonParam.put("hotelId", hotelFav.hotelId);
			option.setJsonParam(jsonParam);
			requestHttp(option, MyElongAPI.cancelCollectHotel, StringResponse.class, true);

		} catch (Exception e) {

			// Failures while building or sending the request go to the crash log instead of
			// propagating.
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}
}
