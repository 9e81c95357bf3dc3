/*
 * Shows a paged list of hotels the user has browsed. A signed-in user's list comes from the server
 * by card number; a signed-out user's list comes from hotel ids stored on the device, sent ten at
 * a time. Replies reach onTaskPost, which picks a handler by the API tag set on the request. Each
 * handler appends to browseHistorys, feeds the adapter and switches between the list and the empty
 * view. A shared state field (NONE, NORMAL, EDIT) drives the header button, the delete bar and the
 * adapter, and selectedHistorys holds the hotel ids picked in EDIT mode for the delete actions.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.HostConfig;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongBrowseHistoryAdapter;
import com.velralio.myelong.adapter.MyElongBrowseHistoryAdapter.BrowseHistoryPageState;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.others.BrowseHistory;
import com.velralio.myelong.entity.others.HotelBrowseHistory;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.others.MyElongBrowseHistory;
import com.velralio.myelong.entity.request.DeleteMemBrowseHistoryReq;
import com.velralio.myelong.entity.response.GetMemBrowseHistoryResp;
import com.velralio.myelong.ui.CheckableImageView;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.EmptyView.NavClickListener;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.ScanHistroyUtils;
import com.velralio.utils.MVTTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Typed on IResponse so that every network reply arrives in onTaskPost, and registered as the
 * list's scroll listener so that reaching the bottom loads the next page.
 */
public class MyElongBrowseHistoryActivity extends BaseVolleyActivity<IResponse<?>> implements AbsListView.OnScrollListener {

	private LinearLayout loadMore;
	private RelativeLayout clearLayout;
	private ListView historyListView;
	private MyElongBrowseHistoryAdapter adapter;
	/**
	 * Starts as NONE. showNoResultView and the header button move it among NONE, NORMAL and EDIT,
	 * and initViewByState pushes each change to the views and the adapter.
	 */
	private BrowseHistoryPageState state = BrowseHistoryPageState.NONE;
	private TextView deleteButton;

	/**
	 * Running total of every loaded row across pages. onScrollStateChanged compares the last
	 * visible position with its size to decide whether to load more.
	 */
	private List<BrowseHistory> browseHistorys = new ArrayList<BrowseHistory>(); // 请求回来的缓存对象
	/**
	 * Sorted newest first. It is the source of ids for each signed-out page, and of browse times
	 * for packageLocalHistory.
	 */
	private List<MyElongBrowseHistory> notLoginLocalHistorys = new ArrayList<MyElongBrowseHistory>();// 本地缓存的对象

	/**
	 * Kept free of duplicates by onSelectItem, and cleared whenever state becomes NONE or NORMAL.
	 */
	private ArrayList<String> selectedHistorys = new ArrayList<String>();// 存储当前选中的条目，缓存hotelid

	private LinearLayout noResults; // 没有历史数据时的界面
	private EmptyView noResultView;

	/**
	 * Offset into notLoginLocalHistorys where the next signed-out page starts. The login handler
	 * also counts rows into it, and both delete paths subtract the number of deleted ids.
	 */
	private int reqNotLoginSum = 0; // 已加载的条目数
	/**
	 * Used only by the login request, as the count of rows asked for per page.
	 */
	private int pageSize = 10;
	/**
	 * One-based page number for the login request, advanced only when a reply reports isNext.
	 */
	private int pageIndex = 1;
	/**
	 * Set once the server reports no further login page; after that, scrolling never starts
	 * another load.
	 */
	private boolean isEnd = false;
	/**
	 * Set in onDestroy and cleared in onResume; while set, onTaskPost drops every reply.
	 */
	private boolean isDestroy = false;
	/**
	 * Cleared by each load request and set again by the reply handler, so scrolling cannot start a
	 * second load while one is pending.
	 */
	private boolean isCanContinueRequest = true;

	// 这些城市的酒店跳转到国际酒店详情页
	private String[] citys = { "3201", "3301", "3401", "3402", "3403", "3407", "3414", "3406" };

	/**
	 * Order matters: views must be found before initData binds the adapter and perhaps calls
	 * showNoResultView, and initEvent needs deleteButton and noResultView already assigned.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_browse_history_activity);
		setHeader(R.string.user_center_browse_history_content);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		loadMore = (LinearLayout) findViewById(R.id.myelong_browse_history_foot);
		clearLayout = (RelativeLayout) findViewById(R.id.myelong_browse_history_clear_layout);
		historyListView = (ListView) findViewById(R.id.myelong_browse_history_list);
		noResults = (LinearLayout) findViewById(R.id.browse_history_no_results);
		noResultView = (EmptyView) findViewById(R.id.ev_noresult);
		deleteButton = (TextView) findViewById(R.id.myelong_browse_history_delete);
	}

	/**
	 * A signed-in user needs a nonzero card number to get a server page. Otherwise local history
	 * is read: if there is any, the first ten ids are requested, and if there is none the empty
	 * view shows at once with no request.
	 */
	private void initData() {
		adapter = new MyElongBrowseHistoryAdapter(this, state, new BrowseHistoryListener());
		historyListView.setAdapter(adapter);
		if (User.getInstance().isLogin() && (User.getInstance().getCardNo() != 0)) {// 登录
			getLoginBrowseHistoryRequest();
		} else {// 非登录
			notLoginLocalHistorys = getNotLoginBrowseHistorys();
			if (notLoginLocalHistorys != null && notLoginLocalHistorys.size() > 0) {
				getNotLoginBrowseHistoryRequest();
			} else {
				showNoResultView(true);
			}
		}
	}

	private void initEvent() {
		findViewById(R.id.myelong_browse_history_clear_all).setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		historyListView.setOnScrollListener(this);
		noResultView.setNavClickListener(navClickListener);
	}

	/**
	 * On the empty view, the left button opens hotel search unless the window is locked; the right
	 * button does nothing.
	 */
	private NavClickListener navClickListener = new NavClickListener() {

		@Override
		public void rightBtnClicked() {
		}

		@Override
		public void leftBtnClicked() {
			if (!isWindowLocked()) {
				MyElongUtils.gotoHotelSearch(MyElongBrowseHistoryActivity.this, 1);
			}
		}
	};

	/**
	 * 请求登录状态的历史数据
	 */
	public void getLoginBrowseHistoryRequest() {
		// Clearing the flag first stops onScrollStateChanged from firing a duplicate load until
		// processGetBrowseHistoryResponse sets it back.
		isCanContinueRequest = false;
		JSONObject params = new JSONObject();
		RequestOption req = new RequestOption();
		params.put("cardNo", User.getInstance().getCardNo() + "");
		params.put("cityId", "");
		params.put("longitude", 0);
		params.put("latitude", 0);
		params.put("businessType", 1);// 业务类型 目前为1 酒店业务线
		// Asks for page pageIndex of pageSize rows, for example index 2 and count 10 for rows 11
		// to 20.
		params.put("index", pageIndex);
		params.put("count", pageSize);
		params.put(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithHistoryByMyElongBrowse.getStrEntraceId());
		params.put(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithHistoryByMyElongBrowse.getStrActivityId());
		params.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());

		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.getMemBrowseHistory, StringResponse.class, true);
	}

	/**
	 * 请求非登录状态的历史数据
	 */
	public void getNotLoginBrowseHistoryRequest() {
		// Same guard as the login request; processGetNoMemBrowseHistoryResponse sets the flag
		// again.
		isCanContinueRequest = false;
		JSONObject params = new JSONObject();
		RequestOption req = new RequestOption();
		params.put("cityId", "");
		params.put("longitude", 0);
		params.put("latitude", 0);
		params.put("businessType", 1);// 业务类型 目前为1 酒店业务线

		List<String> ids = new ArrayList<String>();
		// Takes a window of at most ten local entries from reqNotLoginSum onward. With 23 entries
		// and an offset of 20 it sends subList(20, 23), three ids; with an offset of 0 it sends
		// entries 0 to 9. The offset itself is advanced later, in the reply handler.
		List<MyElongBrowseHistory> datas = notLoginLocalHistorys.subList(reqNotLoginSum,
				notLoginLocalHistorys.size() > (reqNotLoginSum + 10) ? reqNotLoginSum + 10 : notLoginLocalHistorys.size());
		for (MyElongBrowseHistory history : datas) {
			ids.add(history.hotelId);
		}
		params.put("ids", ids);
		params.put(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithHistoryByMyElongBrowse.getStrEntraceId());
		params.put(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithHistoryByMyElongBrowse.getStrActivityId());
		params.put(AppConstants.SEARCH_TRACE_ID, Utils.getSearchTraceID());
		req.setJsonParam(params);
		requestHttp(req, MyElongAPI.getNoMemBrowseHistory, StringResponse.class, true);
	}

	/**
	 * 删除登录用户的浏览记录
	 * 
	 * @param isClearAll
	 *            是否全部清空
	 * @param hotelIds
	 *            要删除的酒店列表
	 */
	public void deleteMemBrowseHistoryRequest(boolean isClearAll, List<String> hotelIds) {
		// onTaskPost later reads this same object back through getRequestOption to tell a
		// clear-all from a partial delete, so clearAll must be set here. A null hotelIds goes with
		// clearAll true.
		DeleteMemBrowseHistoryReq req = new DeleteMemBrowseHistoryReq();
		req.cardNo = User.getInstance().getCardNo();
		req.businessLine = 1;
		req.objectIds = hotelIds;
		req.clearAll = isClearAll;
		requestHttp(req, MyElongAPI.deleteMemBrowseHistory, StringResponse.class, true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Runs on every scroll-state change, not only when the list comes to rest. It skips when a
	 * load is pending, when the last login page has arrived, or while in EDIT mode.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!isCanContinueRequest || isEnd || state == BrowseHistoryPageState.EDIT) {
			return;
		}

		// Loads only when the last visible row is the last loaded row: with 10 rows loaded,
		// position 9 plus 1 equals 10. The signed-out branch also needs unrequested local entries,
		// and only it shows the footer; onTaskPost hides the footer on any reply.
		if (view.getLastVisiblePosition() + 1 == browseHistorys.size()) {
			adapter.setPageState(BrowseHistoryPageState.NORMAL);
			if (User.getInstance().isLogin()) {// 登录
				getLoginBrowseHistoryRequest();
			} else {// 未登录
				if (notLoginLocalHistorys.size() > reqNotLoginSum) {
					getNotLoginBrowseHistoryRequest();
					loadMore.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 获取非登录用户的浏览记录，按浏览时间降序排序
	 */
	private List<MyElongBrowseHistory> getNotLoginBrowseHistorys() {
		// Parsing returns null when local storage has no usable entries. Null is passed back
		// unsorted, and initData checks for it.
		List<MyElongBrowseHistory> notLoginBrowseHistorys = formatLocalToBrowseHistory(ScanHistroyUtils.getHistoryHotels("0"));
		if (null == notLoginBrowseHistorys) {
			notLoginBrowseHistorys = null;
		} else {
			// Uses LocalHistoryListComparator, so the newest browse time comes first and pages are
			// requested newest first.
			Collections.sort(notLoginBrowseHistorys, new LocalHistoryListComparator());
		}
		return notLoginBrowseHistorys;
	}

	private List<MyElongBrowseHistory> formatLocalToBrowseHistory(List<String> localString) {
		List<MyElongBrowseHistory> localHistory;
		// Each stored string is split on '/' into positional fields: hotel id, browse time, card
		// number, device id, city id, longitude, latitude. Null or empty input gives null, not an
		// empty list.
		if (localString != null && localString.size() > 0) {
			localHistory = new ArrayList<MyElongBrowseHistory>();
			for (int i = 0; i < localString.size(); i++) {
				String[] historyArray = localString.get(i).split("/");
				MyElongBrowseHistory historyAfter = new MyElongBrowseHistory();
				// The minimum number of parts is the count of fields MyElongBrowseHistory
				// declares, minus two, so changing that class changes which entries are accepted.
				// Entries that fall short are skipped silently; the lines below read indices 0 to
				// 6.
				if (historyArray.length >= historyAfter.getClass().getDeclaredFields().length - 2) {
					historyAfter.businessType = 1;
					historyAfter.setHotelId(historyArray[0].trim().toString());
					historyAfter.setBrowseTime(historyArray[1].trim().toString());
					historyAfter.setCardNo(historyArray[2].trim().toString());
					historyAfter.setDeviceId(historyArray[3].trim().toString());
					historyAfter.setCityId(historyArray[4].trim().toString());
					historyAfter.setLongitude(historyArray[5].trim().toString());
					historyAfter.setLatitude(historyArray[6].trim().toString());
					localHistory.add(historyAfter);
				}

			}
		} else {
			localHistory = null;
		}
		return localHistory;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ignores clicks while the base activity reports the window as locked, and does so after
		// super.onClick has already run.
		if (isWindowLocked()) {
			return;
		}

		switch (v.getId()) {
		// The header button toggles between NORMAL and EDIT, and every row's isSelected is reset.
		// When leaving EDIT with a selection, the adapter gets the list again so checkmarks
		// redraw; initViewByState then clears selectedHistorys.
		case R.id.common_head_ok:
			state = (state == BrowseHistoryPageState.NORMAL ? BrowseHistoryPageState.EDIT : BrowseHistoryPageState.NORMAL);
			for (BrowseHistory h : browseHistorys) {
				h.isSelected = (false);
			}
			if (state == BrowseHistoryPageState.NORMAL && selectedHistorys != null && selectedHistorys.size() > 0) {
				adapter.setData(browseHistorys, false);
			}
			initViewByState();
			break;
		case R.id.myelong_browse_history_clear_all:
			// Asks before clearing. A signed-in user clears on the server, and local state is
			// wiped only after the reply, in clearAllLocalMemberHistory. A signed-out user has
			// local storage and the views cleared at once.
			DialogUtils.showConfirmDialog(this, "确定要清空浏览历史？", null, R.string.complaint_comfirm_cancel_yes,
					R.string.complaint_comfirm_cancel_no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								if (User.getInstance().isLogin()) {
									deleteMemBrowseHistoryRequest(true, null);
								} else {
									ScanHistroyUtils.delAllHistoryHotels();
									notLoginLocalHistorys.clear();
									selectedHistorys.clear();
									browseHistorys.clear();
									adapter.setData(browseHistorys, false);
									showNoResultView(true);
								}
							}
						}
					});
			break;
		case R.id.myelong_browse_history_delete:
			// A signed-in user sends the selected ids and waits for the reply. A signed-out user
			// deletes from local storage first, and the lists change only if that succeeds.
			if (User.getInstance().isLogin()) {
				deleteMemBrowseHistoryRequest(false, selectedHistorys);
			} else {
				boolean isDeleteSuccess = ScanHistroyUtils.delHistoryHotels(selectedHistorys);
				if (!isDeleteSuccess) {
					DialogUtils.showToast(this, "删除失败", true);
					break;
				}

				DialogUtils.showToast(this, "删除成功", true);

				// Removes deleted ids from both the shown rows and the local source list, so later
				// pages do not request them again.
				Iterator<BrowseHistory> iterator = browseHistorys.iterator();
				while (iterator.hasNext()) {
					if (selectedHistorys.contains(iterator.next().hotelBrowseHistory.HotelId)) {
						iterator.remove();
					}
				}

				Iterator<MyElongBrowseHistory> iterator2 = notLoginLocalHistorys.iterator();
				while (iterator2.hasNext()) {
					if (selectedHistorys.contains(iterator2.next().hotelId)) {
						iterator2.remove();
					}
				}

				// Pulls the offset back by the number deleted. With 10 requested and 2 deleted,
				// the next page starts at 8, where the first unrequested entry now sits.
				reqNotLoginSum -= selectedHistorys.size();
				adapter.setData(browseHistorys, false);
				selectedHistorys.clear();
				// An emptied list shows the empty view, which sets NONE itself; otherwise the page
				// returns to NORMAL and refreshes its controls.
				if (browseHistorys.size() < 1) {
					state = BrowseHistoryPageState.NONE;
					showNoResultView(true);
				} else {
					state = BrowseHistoryPageState.NORMAL;
					initViewByState();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * NONE and NORMAL both drop any selection and hide the delete bar; only EDIT shows the bar and
	 * restyles the delete button.
	 */
	private void initViewByState() {
		if (state == BrowseHistoryPageState.NONE) {
			clearLayout.setVisibility(View.GONE);
			selectedHistorys.clear();
			setConfirmButton(-1);
		} else if (state == BrowseHistoryPageState.NORMAL) {
			clearLayout.setVisibility(View.GONE);
			selectedHistorys.clear();
			setConfirmButton("编辑");
		} else if (state == BrowseHistoryPageState.EDIT) {
			clearLayout.setVisibility(View.VISIBLE);
			setConfirmButton("取消");
			showDeleteBtnStyle();
		}

		// The adapter is updated only while the list is visible; behind the empty view it keeps
		// its previous state.
		if (adapter != null && historyListView.getVisibility() == View.VISIBLE) {
			adapter.setPageState(state);
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// The footer is hidden before any early return, so it never stays visible after a reply,
		// even one that is dropped or fails to parse.
		loadMore.setVisibility(View.GONE);
		if (isDestroy) {
			return;
		}
		
		if (null == t) {
			return;
		}
		
		JSONObject obj;
		try {
			// Every request here asks for StringResponse, so the cast holds. Content that is not a
			// JSON object is logged and the reply is dropped.
			obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", -2, e);
			return;
		}
		
		// The API tag attached to the request option picks the handler; any other tag is ignored.
		MyElongAPI myelongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		switch (myelongAPI) {
		case getMemBrowseHistory:
			processGetBrowseHistoryResponse(obj);
			break;
		case getNoMemBrowseHistory:
			processGetNoMemBrowseHistoryResponse(obj);
			break;
		case deleteMemBrowseHistory:
			processDeleteBrowseHistoryResponse(request, obj);
			break;
		default:
			break;
		}
	}

	/**
	 * A null list counts as an empty page. The adapter replaces its rows on page 1 and appends on
	 * later pages, and browseHistorys is cleared and refilled the same way so it mirrors the
	 * adapter.
	 */
	private void processGetBrowseHistoryResponse(JSONObject obj) {
		GetMemBrowseHistoryResp response = JSONObject.parseObject(obj.toJSONString(), GetMemBrowseHistoryResp.class);
		if(null == response){
			return;
		}
		List<BrowseHistory> loginHistoryData = response.browseHistorys;
		if (null == loginHistoryData) {
			loginHistoryData = new ArrayList<BrowseHistory>();
		}

		int count = loginHistoryData.size();
		adapter.setIsShowSubCouponPrice(response.isShowSubCouponPrice);
		adapter.setData(loginHistoryData, pageIndex != 1 ? true : false);
		if (pageIndex == 1) {
			browseHistorys.clear();
			reqNotLoginSum = 0;
		}
		browseHistorys.addAll(loginHistoryData); // 需要存一个总的
		reqNotLoginSum += count;
		// Page 1 with 10 rows and isNext true moves pageIndex to 2 and shows the list. A later
		// page with 0 rows and isNext false sets isEnd but keeps the earlier rows shown. Only an
		// empty first page shows the empty view, and it returns before isCanContinueRequest is
		// set.
		if (!response.isNext) {
			isEnd = true;
			if (count == 0 && pageIndex == 1) {// 第一页无数据
				showNoResultView(true);
				return;
			}
		} else {
			pageIndex++;
		}

		showNoResultView(false);

		isCanContinueRequest = true;
	}

	/**
	 * Empty forces NONE; otherwise EDIT is kept and any other state becomes NORMAL.
	 * initViewByState then applies the result.
	 */
	private void showNoResultView(boolean isShowNoResult) {
		noResults.setVisibility(isShowNoResult ? View.VISIBLE : View.GONE); // 没有浏览记录的界面
		historyListView.setVisibility(isShowNoResult ? View.GONE : View.VISIBLE); // 浏览记录列表
		findViewById(R.id.common_head_ok).setVisibility(!isShowNoResult ? View.VISIBLE : View.GONE); // 编辑按钮
		state = isShowNoResult ? BrowseHistoryPageState.NONE : (state == BrowseHistoryPageState.EDIT) ? BrowseHistoryPageState.EDIT
				: BrowseHistoryPageState.NORMAL;
		initViewByState();
	}

	/**
	 * Receives row callbacks from the adapter: opening a detail page, and toggling selection in
	 * EDIT mode.
	 */
	private class BrowseHistoryListener implements MyElongBrowseHistoryAdapter.BrowseHistoryClickListener {

		@Override
		public void onOpenDetail(BrowseHistory history) {
			hotelHistoryItemClick(history);
		}

		@Override
		public void onSelectItem(BrowseHistory history, CheckableImageView iv) {
			// Flips the row flag and mirrors it into selectedHistorys by hotel id. The contains
			// checks keep the list free of duplicates and change the checkbox only when the list
			// changes.
			history.isSelected = !history.isSelected;
			if (history.isSelected) { //该记录是选中状态
				if (!selectedHistorys.contains(history.hotelBrowseHistory.HotelId)) {
					selectedHistorys.add(history.hotelBrowseHistory.HotelId);
					iv.setChecked(true);
				}
			} else { //该记录是未选中状态
				if (selectedHistorys.contains(history.hotelBrowseHistory.HotelId)) {
					selectedHistorys.remove(history.hotelBrowseHistory.HotelId);
					iv.setChecked(false);
				}
			}
			showDeleteBtnStyle(); //有选择项时删除按钮为红色才可点击
		}
	}

	private void hotelHistoryItemClick(BrowseHistory history) {
		if (history == null) {
			return;
		}

		// Only business type 1 is handled; a row of any other type does nothing.
		switch (history.businessType) {
		case 1:// 酒店（包含国内、国际）
			try {
				SimpleDateFormat sdf = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
				// The plugin intent is looked up before the city check, so a NameNotFoundException
				// from either lookup is logged and no page opens.
				Intent intent = Mantis.getPluginIntent(this, ActivityConfig.HotelDetailsActivity.getPackageName(),
						ActivityConfig.HotelDetailsActivity.getActivityName());
				HotelBrowseHistory hotelItem = history.hotelBrowseHistory;
				if (hotelItem != null) {
					Calendar c;
					// Hotels whose city id exactly matches an entry in citys open the global
					// detail page. Others get a HotelInfoRequestParam passed as JSON. Both use
					// check-in today and check-out tomorrow.
					if (Arrays.asList(citys).contains((hotelItem.CityId))) {
						c = CalendarUtils.getCalendarInstance();
						Intent gat_Intent = Mantis.getPluginMainIntent(this, RouteConfig.GlobalHotelRestructDetailsActivity
								.getPackageName(), RouteConfig.GlobalHotelRestructDetailsActivity.getAction());
						gat_Intent.putExtra("extra_indexfrom", true);
						gat_Intent.putExtra("hotelId", "" + hotelItem.HotelId);
						gat_Intent.putExtra("checkInDate", sdf.format(c.getTime()));

						// DAY_OF_YEAR rolls over into the next month or year as needed, so a
						// check-in on the last day of a year gives a check-out on the first day of
						// the next.
						c.add(Calendar.DAY_OF_YEAR, 1);
						gat_Intent.putExtra("checkOutDate", sdf.format(c.getTime()));
						gat_Intent.putExtra("isGAT", 1);
						MVTTools.setCH("globalhotel");
						MVTTools.setIF("10000");
						HostConfig.getHostConfig().setCountlyRootText("globalhotel");
						startActivity(gat_Intent);
					} else {
						c = CalendarUtils.getCalendarInstance();
						HotelInfoRequestParam param = new HotelInfoRequestParam();
						param.pageOpenEvent = "";
						param.CityName = hotelItem.CityName;
						param.CityID = hotelItem.CityId;
						param.CheckInDate.setTime(c.getTime());
						c.add(Calendar.DAY_OF_YEAR, 1);
						param.CheckOutDate.setTime(c.getTime());
						param.IsUnsigned = false;
						param.HotelId = hotelItem.HotelId;
						param.IsAroundSale = false;
						// The card number is attached only for a signed-in user; otherwise the
						// parameter keeps its default.
						if (User.getInstance().isLogin()) {
							param.CardNo = User.getInstance().getCardNo();
						}

						intent.putExtra(HotelInfoRequestParam.class.getSimpleName(), JSONObject.toJSONString(param));
						intent.putExtra("orderEntrance", 1003);
						intent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithHistoryByMyElongBrowse.getStrEntraceId());
						intent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithHistoryByMyElongBrowse.getStrActivityId());
						intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
						startActivity(intent);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogWriter.logException("PluginBaseActivity", -2, e);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag set by onDestroy, so replies are handled again when the activity comes
		// back.
		isDestroy = false;
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so a reply that arrives during teardown is ignored.
		isDestroy = true;
		super.onDestroy();
	}

	@Override
	public void back() {
		super.back();
	}

	public class LocalHistoryListComparator implements Comparator<MyElongBrowseHistory> {

		@Override
		public int compare(MyElongBrowseHistory lhs, MyElongBrowseHistory rhs) {
			// Orders newest first by comparing rhs before lhs. Each browseTime string goes through
			// the Date(String) constructor, which throws IllegalArgumentException on text it
			// cannot parse.
			return new Date(rhs.browseTime).compareTo(new Date(lhs.browseTime));
		}
	}

	private void processGetNoMemBrowseHistoryResponse(JSONObject result) {
		// If checkNetworkResponse rejects the reply, nothing is added and the offset stays put,
		// but the flag below is still set, so the next scroll asks for the same window again.
		if (checkNetworkResponse(result)) {
			GetMemBrowseHistoryResp resp = JSON.toJavaObject(result, GetMemBrowseHistoryResp.class);
			if (resp == null) {
				return;
			}

			// The loaded count advances by how many ids were sent, not by what the server
			// returned.
			reqNotLoginSum = Math.min(reqNotLoginSum + 10, notLoginLocalHistorys.size());
			List<BrowseHistory> hotelHistorys = new ArrayList<BrowseHistory>();
			// Returned rows are given local browse times and appended. A null list keeps the rows
			// already shown, and shows the empty view only if nothing has loaded yet.
			if (resp.browseHistorys != null) {
				hotelHistorys = packageLocalHistory(resp.browseHistorys);
				browseHistorys.addAll(hotelHistorys);
				adapter.setIsShowSubCouponPrice(resp.isShowSubCouponPrice);
				adapter.setData(hotelHistorys, true);
				showNoResultView(false);
			} else {
				if (browseHistorys == null || browseHistorys.size() <= 0) {
					showNoResultView(true);
				}
			}

		}
		isCanContinueRequest = true;
	}

	/**
	 * 用本地记录的浏览时间填充返回的浏览记录
	 * 
	 * @param hotelHistorys
	 *            接口返回的浏览记录
	 * @return 填充后的浏览记录
	 */
	private List<BrowseHistory> packageLocalHistory(List<BrowseHistory> hotelHistorys) {
		// For each returned row, the first local entry with the same hotel id supplies its browse
		// time, parsed as a Date; rows with no match keep their existing value. Work grows as rows
		// times local entries, and the same list is changed in place and returned.
		if (null == hotelHistorys) {
			hotelHistorys = null;
		} else {
			for (int i = 0; i < hotelHistorys.size(); i++) {
				String hotelId = hotelHistorys.get(i).hotelBrowseHistory.HotelId;
				for (int j = 0; j < notLoginLocalHistorys.size(); j++) {
					if (hotelId.equals(notLoginLocalHistorys.get(j).hotelId)) {
						hotelHistorys.get(i).browseTime = new Date(notLoginLocalHistorys.get(j).browseTime);
						break;
					}
				}

			}
		}
		return hotelHistorys;
	}

	private void processDeleteBrowseHistoryResponse(ElongRequest request, JSONObject obj) {
		// The reply's IsError field decides the outcome. On error nothing changes and the
		// selection stays, so the user can retry.
		boolean isError = (Boolean) obj.get("IsError");
		if (isError == false) {
			if (((DeleteMemBrowseHistoryReq) request.getRequestOption()).clearAll) {
				DialogUtils.showToast(this, "清空成功", true);
				clearAllLocalMemberHistory();
			} else {
				DialogUtils.showToast(this, "删除成功", true);

				// Also deletes the ids from local storage, then repeats the signed-out list update
				// from onClick, except that notLoginLocalHistorys is not changed here.
				ScanHistroyUtils.delHistoryHotels(selectedHistorys);
				Iterator<BrowseHistory> iterator = browseHistorys.iterator();
				while (iterator.hasNext()) {
					if (selectedHistorys.contains(iterator.next().hotelBrowseHistory.HotelId)) {
						iterator.remove();
					}
				}
				reqNotLoginSum -= selectedHistorys.size();
				adapter.setData(browseHistorys, false);
				selectedHistorys.clear();
				if (browseHistorys.size() < 1) {
					state = BrowseHistoryPageState.NONE;
					showNoResultView(true);
				} else {
					state = BrowseHistoryPageState.NORMAL;
					initViewByState();
				}
			}
		}
	}

	/**
	 * Empties the three lists, gives the adapter the empty list, wipes local storage, then shows
	 * the empty view, which sets state to NONE.
	 */
	private void clearAllLocalMemberHistory() {

		notLoginLocalHistorys.clear();
		selectedHistorys.clear();
		browseHistorys.clear();
		adapter.setData(browseHistorys, false);

		ScanHistroyUtils.delAllHistoryHotels();
		showNoResultView(true);
	}

	/**
	 * Delete is clickable only when at least one id is selected, and its text colour changes with
	 * that.
	 */
	private void showDeleteBtnStyle() {
		if (selectedHistorys != null && selectedHistorys.size() > 0) {
			deleteButton.setClickable(true);
			deleteButton.setTextColor(0xffff5555);
		} else {
			deleteButton.setClickable(false);
			deleteButton.setTextColor(0xffcccccc);
		}
	}
}
