/*
 * Shows the user's favourite discovery topics in a list, reloads them on each start and lets the
 * user delete one after confirming in a dialog. Both the list request and the delete request go
 * through requestHttp and come back to onTaskPost. onTaskPost parses the JSON and uses the API
 * enum stored on the request option to either fill the adapter or remove the deleted entry. The
 * fragment registers a receiver for edit-mode broadcasts in onActivityCreated and removes it in
 * onDestroyView. It also broadcasts whether an edit button should be shown, depending on whether
 * any favourites remain.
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
import com.velralio.activity.others.DiscoveryHotelWebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongFavouriteTopicAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.FindHotelInfo;
import com.velralio.myelong.entity.response.GetFavoriteFindHotelsResp;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 发现
 **/
public class MyelongFavoriteTopicFragment extends BaseVolleyFragment<IResponse<?>> {

	private final String TAG = "MyelongFavoriteTopicFragment";

	private ListView hotelFavListView;

	private LinearLayout hotelFavNoResults;

	/**
	 * Last edit state received by broadcast, kept so that an adapter created later starts in the
	 * same mode.
	 */
	private boolean m_isEditMode;

	/**
	 * Created on the first non-empty list response and reused after that; it stays null until
	 * then, which is why the receiver checks it.
	 */
	private MyElongFavouriteTopicAdapter topicAdapter;

	private SwitchEditModeBroadCastReceiver switchEditModeBroadCastReceiver;

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, not only once, so returning to the fragment fetches the favourites
		// again.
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

		initData();

		// The list view used here was found in onViewCreated, which runs before onActivityCreated.
		initEvent();
	}

	@Override
	public void onDestroyView() {
		// The null check together with clearing the field means the receiver is unregistered at
		// most once, since unregistering a receiver that is not registered throws.
		if (switchEditModeBroadCastReceiver != null) {
			getActivity().unregisterReceiver(switchEditModeBroadCastReceiver);
			switchEditModeBroadCastReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	protected int attachContentView() {
		return R.layout.fragment_favorite_topic;
	}

	private void initView(View view) {
		hotelFavListView = (ListView) view.findViewById(R.id.favorite_hotel_listview);
		hotelFavNoResults = (LinearLayout) view.findViewById(R.id.hotel_favorites_noresults);
	}

	private void initData() {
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
		// Taps are ignored while the base fragment reports the window as locked.
		if (!isWindowLocked()) {
			FindHotelInfo hotelFav = (FindHotelInfo) topicAdapter.getItem(position);
			Intent intent = new Intent(getActivity(), DiscoveryHotelWebViewActivity.class);
			intent.putExtra("url", hotelFav.h5Url);
			intent.putExtra("title", "发现酒店");
			intent.putExtra("description", hotelFav.description);
			intent.putExtra("imgUrl", hotelFav.imgUrl);
			intent.putExtra("shareUrl", hotelFav.shareUrl);
			intent.putExtra("findId", hotelFav.findId);
			intent.putExtra("isMyFavorites", hotelFav.isMyFavorites);
			intent.putExtra("title", hotelFav.title);
			startActivity(intent);
		}
	}

	public void requestFavoriteList() {
		RequestOption requestOption = new RequestOption();
		JSONObject params = new JSONObject();
		try {
			// The card number is sent as a string, and only the first page (index 0, up to 50
			// items) is ever requested.
			params.put("cardNo", "" + User.getInstance().getCardNo());
			params.put("pageSize", 50);
			params.put("pageIndex", 0);
		} catch (JSONException e) {
			// A failure here is only logged, and the request still goes out with whatever
			// parameters were set.
			LogWriter.logException(TAG, "", e);
		}
		requestOption.setJsonParam(params);
		// The enum passed here is read back through getHusky in onTaskPost to tell the two kinds
		// of response apart.
		requestHttp(requestOption, MyElongAPI.getFavoriteFindHotels, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest elongRequest, IResponse<?> t) {
		super.onTaskPost(elongRequest, t);

		if (t != null) {
			JSONObject jsonObject = null;
			try {
				// An empty body ends handling silently, while malformed JSON leaves jsonObject
				// null, so the dispatch below is skipped.
				if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
					return;
				}
				jsonObject = JSONObject.parseObject(((StringResponse) t).getContent());
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
			}

			MyElongAPI hum = (MyElongAPI) elongRequest.getRequestOption().getHusky();

			// A response is dispatched only if it is non-null and passes the base class's
			// checkNetworkResponse.
			if (jsonObject != null && checkNetworkResponse(jsonObject)) {
				switch (hum) {
				case getFavoriteFindHotels:
					processTopicFavoritesResponse(jsonObject);
					break;
				case deleteFindHotelFavorite:
					processTopicFavoritesDeleteResponse(elongRequest, jsonObject);
					break;
				}
			}
		}
	}

	private void processTopicFavoritesResponse(JSONObject jsonObject) {
		// The parsed tree is serialised and parsed again to map it onto the typed response.
		GetFavoriteFindHotelsResp getFavoriteFindHotelsResp = JSONObject.parseObject(jsonObject.toJSONString(),
				GetFavoriteFindHotelsResp.class);
		List<FindHotelInfo> hotelFavList = getFavoriteFindHotelsResp.findHotels;

		// A null list and an empty list are treated the same: the empty view is shown and the edit
		// button hidden.
		boolean isHotelFavListEmpty = (hotelFavList == null || hotelFavList.isEmpty());
		if (isHotelFavListEmpty) {
			hotelFavNoResults.setVisibility(View.VISIBLE);
			hotelFavListView.setVisibility(View.GONE);
			sentShowEditButtonBoardcast(false);
		} else {
			hotelFavNoResults.setVisibility(View.GONE);
			hotelFavListView.setVisibility(View.VISIBLE);
			sentShowEditButtonBoardcast(true);

			boolean isShowImage = isShowImage();
			if (topicAdapter == null) {
				// The adapter is given the current edit mode when created, so a broadcast that
				// arrived before the first load is not lost.
				topicAdapter = new MyElongFavouriteTopicAdapter(getActivity(), isShowImage, itemClickCallback);
				topicAdapter.setEditMode(m_isEditMode);
				hotelFavListView.setAdapter(topicAdapter);
			}
			// The adapter's data is replaced with the whole returned list on every reload.
			topicAdapter.setFavDataList(hotelFavList);
			topicAdapter.notifyDataSetChanged();
		}
	}

	private void processTopicFavoritesDeleteResponse(ElongRequest elongRequest, JSONObject jsonObject) {
		// The delete response carries no id, so it is read back from the request's own JSON
		// parameters, set in shouCangFindDelete.
		String hotelId = elongRequest.getRequestOption().getJsonParam().getString("findId");
		if (!StringUtils.isEmpty(hotelId)) {
			topicAdapter.deleteData(hotelId);
		}

		// Once the last item is removed, the fragment switches to the empty view and hides the
		// edit button.
		if (topicAdapter.getCount() <= 0) {
			hotelFavListView.setVisibility(View.GONE);
			hotelFavNoResults.setVisibility(View.VISIBLE);
			sentShowEditButtonBoardcast(false);
		}
	}

	/**
	 * Any receiver of this action learns whether to show the edit button; the "business" extra
	 * marks the message as coming from the topic list.
	 */
	private void sentShowEditButtonBoardcast(boolean isShowEditBtn) {
		Intent intent = new Intent();
		intent.setAction("com.velralio.myelong.action.showFavoritesEdit");
		intent.putExtra("business", "topic");
		intent.putExtra("isShowEditBtn", isShowEditBtn);
		getActivity().sendBroadcast(intent);
	}

	public class SwitchEditModeBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If the "edit" extra is missing, this defaults to true, which turns edit mode on.
			m_isEditMode = (intent.getBooleanExtra("edit", true));
			if (topicAdapter != null) {
				topicAdapter.setEditMode(m_isEditMode);
			}
		}
	}

	/**
	 * Sends a delete request for one favourite. A null argument does nothing, and any exception is
	 * sent to the crash log instead of being thrown.
	 */
	private void shouCangFindDelete(FindHotelInfo find) {
		if (find != null) {
			try {
				RequestOption requestOption = new RequestOption();
				JSONObject object = new JSONObject();
				object.put("cardNo", User.getInstance().getCardNo());
				object.put("findId", find.findId);

				requestOption.setJsonParam(object);
				requestHttp(requestOption, MyElongAPI.deleteFindHotelFavorite, StringResponse.class, true);
			} catch (Exception e) {
				LogWriter.sendCrashLogToServer(e, 0);
			}
		}
	}

	/**
	 * The adapter calls this to delete an item, and the delete is sent only when the positive
	 * button is pressed while the window is not locked.
	 */
	private MyElongFavouriteTopicAdapter.ItemClickCallBack itemClickCallback = new MyElongFavouriteTopicAdapter.ItemClickCallBack() {
		@Override
		public void onDeleteFav(final FindHotelInfo find) {
			DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.delete_warning), null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!isWindowLocked()) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									shouCangFindDelete(find);
								}
							}
						}
					});
		}
	};

}
