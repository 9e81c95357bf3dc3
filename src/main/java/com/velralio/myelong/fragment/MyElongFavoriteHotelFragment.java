/*
 * Shows the signed-in user's favorite hotels in a paged list and lets them open or delete entries.
 * Views are looked up in onViewCreated. Once the activity exists, a receiver for edit-mode
 * broadcasts is registered and the first page is requested. Both the list request and the delete
 * request come back through onTaskPost, which dispatches on the request's API tag. List results
 * fill or extend the adapter and decide whether more pages follow. A confirmed delete removes the
 * row and reloads from page one if later pages were loaded. Whether the list is empty is reported
 * to the host screen through a broadcast that toggles its edit button.
 */
package com.velralio.myelong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongHotelFavouriteAdapter;
import com.velralio.myelong.adapter.MyElongHotelFavouriteAdapter.HotelFavCallBack;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.response.GetHotelFavoritesResp;
import com.velralio.myelong.entity.response.GetHotelFavoritesResp.HotelFavorite;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

public class MyElongFavoriteHotelFragment extends BaseVolleyFragment<IResponse<?>>
{
	private final String TAG = "MyElongFavoriteHotelFragment";

	private final int TYPE_HOTELFAVERITOR = 1;

	/**
	 * A response with at least this many entries means another page may follow; fewer marks the
	 * list as ended.
	 */
	private final int PAGE_SIZE = 50;

	private SuperListView hotelFavListView;

	private LinearLayout hotelFavNoResults;

	private MyElongHotelFavouriteAdapter hotelFavAdapter;

	/**
	 * Registered in initData and unregistered in onDestroyView, so it only receives edit toggles
	 * while the view exists.
	 */
	private SwitchEditModeBroadCastReceiver edirReceiverAirReceiver;

	/**
	 * Page to request next. It starts at 1, moves forward after a full page arrives, and goes back
	 * to 1 when a delete reloads the list.
	 */
	private int pageIndex = 1;
	
	/**
	 * Added to the list request as CityId only when non-empty; otherwise no city filter is sent.
	 */
	private String cityId;
	
	/**
	 * Set by edit broadcasts; it blocks item clicks and is copied into the adapter when the
	 * adapter is created later.
	 */
	private boolean m_isEditMode;
    private boolean isShowImage = true;

	@Override
	protected int attachContentView()
	{
		return R.layout.fragment_favorite_hotel;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * Runs after onViewCreated, so the list view that initEvent wires up is already found and
	 * getActivity is available for registering the receiver.
	 */
	@Override
    public void onActivityCreated(Bundle state) {
	    super.onActivityCreated(state);
	    initData();
	    initEvent();
	}

	/**
	 * Unregistering before super releases the activity's hold on this receiver; the null check
	 * covers a view torn down before initData ran.
	 */
	@Override
	public void onDestroyView()
	{
		if (edirReceiverAirReceiver != null && getActivity() != null)
		{
			getActivity().unregisterReceiver(edirReceiverAirReceiver);
		}
		edirReceiverAirReceiver = null;
		super.onDestroyView();
	}
	
	private void initView(View view)
	{
		hotelFavListView = (SuperListView) view.findViewById(R.id.favorite_hotel_listview);
		hotelFavNoResults = (LinearLayout) view.findViewById(R.id.hotel_favorites_noresults);
	}
	
	private void initData()
	{
	    edirReceiverAirReceiver = new SwitchEditModeBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.velralio.myelong.action.editFavorites");
		getActivity().registerReceiver(edirReceiverAirReceiver, intentFilter);
		sendHotelFavoriteListRequest();
	}
	
	private void initEvent()
	{
		hotelFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				handleListViewOnItemClick(parent, position);
			}

		});

		hotelFavListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// Load-more sends the same request again; pageIndex was already advanced when the
				// previous full page arrived, so this fetches the next page.
				sendHotelFavoriteListRequest();
			}
		});
	}
	
	private void handleListViewOnItemClick(AdapterView<?> parent, int position)
	{
		// Clicks are ignored while the window is locked or edit mode is on, so in edit mode a tap
		// never opens the hotel.
		if (isWindowLocked()) {
            return;
        }
	    
	    if (m_isEditMode)
	    {
			return;
		}
	    
		HotelFavorite hotelFav = (HotelFavorite) parent.getAdapter().getItem(position);
		if (hotelFav != null)
		{
			Intent it = null;
			try
			{
				// The detail screen is resolved as a plugin intent; if its package cannot be
				// found, the exception is logged and nothing opens.
				it = Mantis.getPluginIntent(getActivity(),ActivityConfig.HotelDetailsActivity.getPackageName(),ActivityConfig.HotelDetailsActivity.getActivityName()) ;
				it.putExtra("type", 1);
				HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
				refreshParams.HotelId = hotelFav.HotelId;
				// The card number is attached only for a logged-in user, so guests open details
				// with just the hotel id.
				if(User.getInstance().isLogin())
				{
					refreshParams.CardNo = User.getInstance().getCardNo();
				}
				it.putExtra("HotelInfoRequestParam", JSONObject.toJSONString(refreshParams));
				it.putExtra("orderEntrance", 1009);
				//收藏页进入酒店详情的traceid上报
				it.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithMyCollectionToHotelDetails.getStrEntraceId());
				it.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithMyCollectionToHotelDetails.getStrActivityId());
				it.putExtra(AppConstants.SEARCH_TRACE_ID, "");
				startActivity(it);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				LogWriter.logException(TAG, -2, e);
			}
		}
	}
	
	public void sendHotelFavoriteListRequest()
	{
		RequestOption option = new RequestOption();
		JSONObject param = new JSONObject();
		try
		{
			param.put("CardNo", User.getInstance().getCardNo());
			if(!StringUtils.isEmpty(cityId))
				param.put("CityId",cityId);
			param.put("PageSize", PAGE_SIZE);
			param.put("PageIndex", pageIndex);
			param.put("SortType", 1);
			User.getInstance().getSessionToken();
		}
		catch (JSONException e)
		{
			LogWriter.logException(TAG, "", e);
		}
		option.setJsonParam(param);
		// The response returns through onTaskPost tagged with getHotelFavorites.
		requestHttp(option, MyElongAPI.getHotelFavorites, StringResponse.class, true);
	}

	/**
	 * 删除收藏请求
	 * 
	 * @param fav
	 */
	private void sendDeleteFavRequest(HotelFavorite fav)
	{
		// A missing favorite or hotel id sends nothing, so no delete response arrives and the list
		// is unchanged.
		if (fav == null || StringUtils.isEmpty(fav.HotelId))
		{
			return;
		}
		try
		{
			RequestOption option = new RequestOption();
			JSONObject json = new JSONObject();
			json.put("CardNo", User.getInstance().getCardNo());
			json.put("HotelId", fav.HotelId);
			option.setJsonParam(json);
			requestHttp(option, MyElongAPI.deleteHotelFavorite, StringResponse.class, true);
		}
		catch (Exception e)
		{
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}
	 
	/**
	 * Any non-null response stops the refresh and load-more indicators before parsing, so they
	 * stop even when the body is empty or unparsable.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t)
	{
		super.onTaskPost(request, t);
		if (t != null)
		{
			hotelFavListView.onRefreshComplete();
			hotelFavListView.onLoadMoreComplete();
			JSONObject jsonObject = null;
			try
			{
			    String response = ((StringResponse)t).getContent();
			    if(StringUtils.isEmpty(response))
			        return;
			    jsonObject = JSONObject.parseObject(response);
			}
			catch (JSONException e)
			{
				LogWriter.logException(TAG, "", e);
			}
			// The API tag stored on the request option tells which request this response answers.
			MyElongAPI myelongAPI = (MyElongAPI) request.getRequestOption().getHusky();
			// A parse failure leaves jsonObject null, so neither handler runs.
			if (jsonObject != null && checkNetworkResponse(jsonObject))
			{
				switch (myelongAPI)
				{
				case getHotelFavorites:
					processHotelFavoritesResponse(jsonObject);
					break;
				case deleteHotelFavorite:
					processHotelFavoritesDeleteResponse(request, jsonObject);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 处理返回的酒店收藏列表
	 * 
	 * @param json
	 */
	private void processHotelFavoritesResponse(JSONObject json)
	{
		// Re-parses the checked JSON into the typed response; a missing HotelFavorites list is
		// treated the same as an empty one.
		GetHotelFavoritesResp hotelFavoritesResp = JSONObject.parseObject(json.toJSONString(), GetHotelFavoritesResp.class);
		List<HotelFavorite> hotelFavList = hotelFavoritesResp.HotelFavorites;
		boolean isEmpty = hotelFavList == null || hotelFavList.isEmpty();
		isShowImage = isShowImage();
		// The adapter is created on the first successful list response and takes the current edit
		// mode then; later toggles reach it through the receiver.
		if (hotelFavAdapter == null)
		{
			hotelFavAdapter = new MyElongHotelFavouriteAdapter(getActivity(), isShowImage, new HotelFavCallBackImpl());
			hotelFavAdapter.setEditMode(m_isEditMode);
			hotelFavListView.setAdapter(hotelFavAdapter);
		}
		// The empty view appears only when the first page is empty; an empty later page just ends
		// paging and keeps the loaded rows visible.
		showNoResultPage(pageIndex==1&&isEmpty);
		// The flag passed to setFavDataList is true only for page one.
		if (pageIndex == 1)
		{
			hotelFavAdapter.setFavDataList(hotelFavList, true);
		}
		else
		{
			hotelFavAdapter.setFavDataList(hotelFavList, false);
		}
		// Example: with PAGE_SIZE 50, a first page of 50 entries moves pageIndex to 2 and
		// re-enables load-more; a page of 30 marks the last page and leaves pageIndex unchanged.
		if (hotelFavList != null && hotelFavList.size() >= PAGE_SIZE)
		{
			pageIndex++;
			hotelFavListView.cancelLastPage();
		}
		else
		{
			hotelFavListView.setLastPage();
		}
	}
	
	private void showNoResultPage(boolean isEmpty)
	{
		if (isEmpty)
		{
			hotelFavNoResults.setVisibility(View.VISIBLE);
			hotelFavListView.setVisibility(View.GONE);
			sentShowEditButtonBoardcast(false);
		}
		else
		{
			hotelFavNoResults.setVisibility(View.GONE);
			hotelFavListView.setVisibility(View.VISIBLE);
			sentShowEditButtonBoardcast(true);
		}
	}
	
	/**
	 * 处理取消收藏返回json
	 * 
	 * @param request
	 * @param json
	 */
	private void processHotelFavoritesDeleteResponse(ElongRequest request, JSONObject json)
	{
		// The deleted hotel id is read back from the request's own JSON params, since the response
		// handler is given no other record of which favorite was removed.
		JSONObject jsonobj = request.getRequestOption().getJsonParam();
		String hotelid = jsonobj.getString("HotelId");
		if (!StringUtils.isEmpty(hotelid))
		{
			hotelFavAdapter.deleteData(hotelid);
		}
		// Later pages shift after a delete, so the list is reloaded from the first page.
		if (pageIndex > 1)
		{
			pageIndex = 1;
			sendHotelFavoriteListRequest();
		}
		// When the last row is gone, the empty view is shown and the host hides its edit button,
		// as showNoResultPage does for an empty first page.
		if (hotelFavAdapter.getCount() <= 0)
		{
			hotelFavListView.setVisibility(View.GONE);
			hotelFavNoResults.setVisibility(View.VISIBLE);
			sentShowEditButtonBoardcast(false);
		}
	}
	
	/**
	 * Tells the host screen, tagged with business "hotel", whether its edit button should show;
	 * nothing is sent when the fragment is detached.
	 */
	private void sentShowEditButtonBoardcast(boolean isShowEditBtn)
	{
		if(getActivity()==null)
			return;
	    Intent intent = new Intent();
		intent.setAction("com.velralio.myelong.action.showFavoritesEdit");
		intent.putExtra("business", "hotel");
		intent.putExtra("isShowEditBtn", isShowEditBtn);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * 删除收藏按钮回调接口实现
	 * 
	 */
	public class HotelFavCallBackImpl implements HotelFavCallBack
	{
		/**
		 * The delete request is sent only after the user confirms with the positive button, and
		 * not while the window is locked.
		 */
		@Override
		public void onDeleteFav(final HotelFavorite fav)
		{
			DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.delete_warning), null, new DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
				    if(isWindowLocked())
				    {
				        return;
				    }
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        sendDeleteFavRequest(fav);
                    }
                }
            });
		}
	}
	
	public class SwitchEditModeBroadCastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast without the "edit" extra switches edit mode on.
			m_isEditMode = intent.getBooleanExtra("edit", true);
			if (hotelFavAdapter != null)
			{
			    
				hotelFavAdapter.setEditMode(m_isEditMode);
			}

		}
	}
}
