/*
 * Shows the user's wish list one page at a time. requestWishList sends pageIndex and PAGE_SIZE,
 * and onTaskPost routes each reply by its MyElongAPI value. processWishList then replaces or
 * appends the adapter's rows and advances pageIndex until the count reaches totalCount. Pull-down
 * refresh resets pageIndex to 1, and load-more asks for the current pageIndex. A confirmed delete
 * from the adapter's callback posts deleteWishListItemByIds and removes the ids locally. A
 * receiver switches the adapter's edit mode, while outgoing broadcasts tell the host whether to
 * show its edit button.
 */
package com.velralio.myelong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongWishListEditActivity;
import com.velralio.myelong.adapter.WishListAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.WishListItem;
import com.velralio.myelong.entity.response.WishListQueryResp;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

public class MyElongWishListFragment extends BaseVolleyFragment<IResponse<?>> implements View.OnClickListener {
	private final String TAG = "MyElongWishListFragment";
	
	/**
	 * Request code for the add screen; gotoAddWishListPage starts it through the activity, so the
	 * result reaches the activity's onActivityResult, not this fragment's.
	 */
	public static final int REQEST_ADD_WISH_LIST = 0x01;
	
	private final String MVT_PAGE_EVENT = "userAfterServicePage";
	/* UI - Begin */
	private SuperListView wishListView;
	private LinearLayout noResultLayout;
	private TextView addTv;
	/* UI - End */

	/* adapter - Begin */
	private WishListAdapter adapter;
	/* adapter - End */

	private EditModeBroadCastReceiver editModeBroadCastReceiver;

	private final int PAGE_SIZE = 20;
	
	/**
	 * One-based page to request next; processWishList raises it after each page that leaves items
	 * unloaded, and refreshWishList puts it back to 1.
	 */
	private int pageIndex = 1;
	
	@Override
	protected int attachContentView() {
		return R.layout.fragment_wish_list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		MVTTools.recordShowEvent(MVT_PAGE_EVENT);
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initEvent and initData run only now, after initView in onViewCreated, because the
		// listeners and the first request need the views already found.
		initEvent();
		initData();
	}

	private void initView(View view) {
		wishListView = (SuperListView) view.findViewById(R.id.slv_wish_list);
		noResultLayout = (LinearLayout) view.findViewById(R.id.ll_noresults);
		addTv = (TextView) view.findViewById(R.id.tv_add);
	}

	private void initEvent() {
		wishListView.setFooterStyle(R.string.loading_more, true, true);
		wishListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				refreshWishList();
			}
		});

		wishListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more reuses pageIndex as the last successful page left it, so it fetches
				// the following page without touching the index here.
				requestWishList();
			}
		});
		
		addTv.setOnClickListener(this);
	}

	private void initData() {
		requestWishList();
		registerEditModeBroadCastReceiver();
	}
	
	/**
	 * 控制心愿清单编辑模式
	 */
	private void registerEditModeBroadCastReceiver() {
		editModeBroadCastReceiver = new EditModeBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velralio.myelong.action.editWishList");
		// Registered against the activity; onDestroyView unregisters it, so each created view
		// registers its own receiver.
		getActivity().registerReceiver(editModeBroadCastReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		if (editModeBroadCastReceiver != null) {
			getActivity().unregisterReceiver(editModeBroadCastReceiver);
			editModeBroadCastReceiver = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		if (!isWindowLocked()){
			switch (v.getId()) {
			case R.id.tv_add:
				 gotoAddWishListPage();
				break;

			default:
				break;
			}
		}	
	}
	
	private void gotoAddWishListPage() {
		Intent intent = new Intent(getActivity(), MyElongWishListEditActivity.class);
		getActivity().startActivityForResult(intent, REQEST_ADD_WISH_LIST);
	}
	
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);

		if (t == null)
			return;

		JSONObject result = null;
		try {
			// An empty body returns here, before the list-query cleanup below runs.
			if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
				return;
			}
			// A parse failure is only logged, leaving result null so the checks below return after
			// the cleanup.
			result = JSONObject.parseObject(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}

		MyElongAPI myelongAPI = (MyElongAPI) request.getRequestOption().getHusky();

		// Refresh and load-more indicators are ended before the result check, so a reply that
		// fails parsing or checkNetworkResponse still stops them.
		if (myelongAPI.equals(MyElongAPI.queryWishListByCardNo)) {
			wishListView.cancelLastPage();
			wishListView.onRefreshComplete();
			wishListView.onLoadMoreComplete();
		}

		if (result == null || !checkNetworkResponse(result))
			return;

		switch (myelongAPI) {

		case queryWishListByCardNo:
			processWishList(result);
			break;
		case deleteWishListItemByIds:

			boolean isSuccess = result.getBoolean("isSuccess");

			if (isSuccess) {
				DialogUtils.showToast(getActivity(), "删除成功", false);

				// The deleted ids are read back from the request's own JSON parameters, since
				// those identify which rows to drop.
				String wishIds = request.getRequestOption().getJsonParam().getString("wishListIds");
				adapter.deleteItem(wishIds);
				// Later pages shift after a delete, so the list is reloaded from page 1.
				if (pageIndex > 1) {
					refreshWishList();
				}
				// When the last row is gone, the host hides its edit button and the empty layout
				// is shown.
				if (adapter.getCount() < 1) {
					
					sentShowEditButtonBoardcast(false);
					
					
					noResultLayout.setVisibility(View.VISIBLE);
				}

			} else {
				// A missing or empty ErrorMessage falls back to a fixed failure text.
				String errorMsg = result.getString("ErrorMessage");

				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = "删除失败";
				}

				DialogUtils.showToast(getActivity(), errorMsg, true);
			}
			break;
		default:
			break;
		}
	}

	private void processWishList(JSONObject result) {
		try {
			if (result != null) {
				WishListQueryResp resp = JSONObject.parseObject(result.toJSONString(), WishListQueryResp.class);
				List<WishListItem> wishList = resp.items;

				// A zero totalCount swaps in an empty list, so setData gets a list even when items
				// is absent.
				if (resp.totalCount == 0) {
					wishList = new ArrayList<WishListItem>();
				}

				// The adapter is created on the first successful page; delete requests come only
				// from its callback, so it exists in the delete branch.
				if (adapter == null) {
					adapter = new WishListAdapter(getActivity());
					adapter.setItemClickCallback(itemClickCallback);
					wishListView.setAdapter(adapter);
				}

				boolean isRefresh = false;
				// pageIndex still holds the requested page here, so page 1 replaces the rows and
				// later pages append.
				if (pageIndex == 1) {
					isRefresh = true;
				}

				adapter.setData(wishList, isRefresh);

				if (adapter.getCount() == 0) {
					noResultLayout.setVisibility(View.VISIBLE);
					
					sentShowEditButtonBoardcast(false);
				} else {
					noResultLayout.setVisibility(View.GONE);
					
					sentShowEditButtonBoardcast(true);
				}

				// Example: with totalCount 45 and pages of 20, the first two pages give counts 20
				// and 40 and raise pageIndex to 2 and 3; the third brings the count to 45, so
				// setLastPage stops load-more.
				if (adapter.getCount() < resp.totalCount) {
					pageIndex++;
				} else {
					wishListView.setLastPage();
				}
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	private void requestWishList() {
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", PAGE_SIZE);

		RequestOption req = new RequestOption();
		req.setJsonParam(params);

		requestHttp(req, MyElongAPI.queryWishListByCardNo, StringResponse.class, true);
	}

	private void requestDeleteWishList(String wishListIds) {
		if (!StringUtils.isEmpty(wishListIds)) {
			JSONObject params = new JSONObject();
			params.put("wishListIds", wishListIds);

			RequestOption req = new RequestOption();
			req.setJsonParam(params);

			requestHttp(req, MyElongAPI.deleteWishListItemByIds, StringResponse.class, true);
		}
	}

	public class EditModeBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "edit" extra counts as entering edit mode; the broadcast has no effect
			// before the first page creates the adapter.
			boolean isEditMode = intent.getBooleanExtra("edit", true);
			if (adapter != null) {
				adapter.setEditMode(isEditMode);
			}
		}

	}

	public WishListAdapter.OnItemClickCallback itemClickCallback = new WishListAdapter.OnItemClickCallback() {

		@Override
		public void deleteItemClick(final String wishId) {
			DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.delete_warning), null,
					new android.content.DialogInterface.OnClickListener() { // 删除确认框

						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {

							// Only the positive button, pressed while isWindowLocked() is false,
							// sends the delete request for that wish id.
							if (!isWindowLocked()) {

								if (which == DialogInterface.BUTTON_POSITIVE) {
									requestDeleteWishList(wishId);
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
		// Both list fragments use this action; the "business" extra tells the receiver which list
		// wants its edit button shown or hidden.
		intent.putExtra("business", "wishList");
		intent.putExtra("isShowEditBtn", isShowEditBtn);

		getActivity().sendBroadcast(intent);
	}
	
	public void refreshWishList() {
		// Resetting to 1 makes processWishList replace the rows instead of appending.
		pageIndex = 1;
		requestWishList();
	}
}
