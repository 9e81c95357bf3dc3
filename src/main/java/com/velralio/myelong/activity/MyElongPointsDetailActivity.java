/*
 * Shows a paged list of point records for the current user's card, filtered by a type picked from
 * a popup that opens under the header title. Every fetch goes through getPointsDetailsListRequest,
 * which sends the current pageIndex and tabIndex: the first load, pull-to-refresh, load-more and a
 * type switch all use it. The reply comes back in onTaskPost, is parsed to JSON and handed to
 * processPointDetailListResponse, which fills the adapter and decides whether more pages exist.
 * pageIndex is the shared state. Refresh and type switch reset it to 0, and only a full page moves
 * it forward, so the next load-more asks for the following page. Replies that arrive after
 * onDestroy are dropped.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongPointsDetailListAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.others.PointDetail;
import com.velralio.myelong.entity.request.PointDetailListReq;
import com.velralio.myelong.entity.response.PointDetailListResp;
import com.velralio.myelong.ui.AccountDetailPopupWindow;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细列表
 */
public class MyElongPointsDetailActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * Used as the log tag when a reply body cannot be parsed as JSON.
	 */
	private final String TAG = MyElongPointsDetailActivity.class.getSimpleName();
	private SuperListView detailListView;
	private MyElongPointsDetailListAdapter adapter;
	/**
	 * The three type constants are both popup choices and the pointType value sent in the request,
	 * so tabIndex carries them straight to the server.
	 */
	private final int ALL_DETAIL_TYPE = 0;
	private final int INCOME_DETAIL_TYPE = 1;
	private final int OUTCOME_DETAIL_TYPE = 2;
	/**
	 * Rows requested per page; a reply with fewer rows than this marks the list's last page.
	 */
	private final int PAGE_SIZE = 20;
	private AccountDetailPopupWindow addPopWindow;
	private View noResultText;
	private TextView headerTitle;
	private int tabIndex = 0;
	/**
	 * When 0, the next reply replaces the adapter contents; any other value makes it append.
	 */
	private int pageIndex = 0;
	/**
	 * Set in onDestroy and cleared in onResume, so onTaskPost can ignore replies for a destroyed
	 * screen.
	 */
	private boolean isDestroy;

	@Override
	protected void initContentView() {
		// initView must run before initEvent, which attaches listeners to the views it looks up.
		setContentView(R.layout.activity_myelong_points_detail);
		setHeader(R.string.points_all_details_title);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		detailListView = (SuperListView) findViewById(R.id.sl_points_detail);
		noResultText = findViewById(R.id.ev_noresult);
		headerTitle = (TextView) findViewById(R.id.common_head_title);
		headerTitle.setCompoundDrawablePadding(MyElongUtils.dip2px(this, 8.0F));
		// Puts a down arrow to the right of the title, marking it as the tap target that opens the
		// type popup.
		headerTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_city_down_arrow, 0);
	}

	private void initData() {
		getPointsDetailsListRequest();
	}

	private void initEvent() {
		headerTitle.setOnClickListener(this);
		detailListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads from the first page, so the reply replaces the list instead of appending
				// to it.
				pageIndex = 0;
				getPointsDetailsListRequest();
			}
		});
		detailListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Uses pageIndex as left by the last full page, so it fetches the next page.
				getPointsDetailsListRequest();
			}
		});
		detailListView.setFooterStyle(R.string.loading_more, false, true);
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked())
			return;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_all_account:
			switchAccountList(ALL_DETAIL_TYPE);
			break;
		case R.id.tv_income_account:
			switchAccountList(INCOME_DETAIL_TYPE);
			break;
		case R.id.tv_expenses_account:
			switchAccountList(OUTCOME_DETAIL_TYPE);
			break;
		case R.id.common_head_title:
			showTabListWindow(true);
			break;
		default:
			break;
		}
	}

	private void switchAccountList(int selectIndex) {
		// A new filter starts over at page 0, so its first reply replaces the old type's rows.
		pageIndex = 0;
		tabIndex = selectIndex;
		showTabListWindow(false);

		String headerTitleStr = "";
		switch (tabIndex) {
		case ALL_DETAIL_TYPE:
			headerTitleStr = getResources().getString(R.string.points_all_details_title);
			break;
		case INCOME_DETAIL_TYPE:
			headerTitleStr = getResources().getString(R.string.points_income_details_title);
			break;
		case OUTCOME_DETAIL_TYPE:
			headerTitleStr = getResources().getString(R.string.points_outcome_details_title);
			break;
		default:
			break;
		}
		// An unknown index leaves the string empty, and the current title stays as it is.
		if (!StringUtils.isEmpty(headerTitleStr))
			headerTitle.setText(headerTitleStr);

		getPointsDetailsListRequest();
	}

	private void getPointsDetailsListRequest() {
		PointDetailListReq req = new PointDetailListReq();
		// Concatenating with an empty string turns whatever getCardNo returns into text for the
		// request.
		req.cardNo = User.getInstance().getCardNo() + "";
		req.pageIndex = pageIndex;
		req.perPageCount = PAGE_SIZE;
		req.pointType = tabIndex;
		requestHttp(req, MyElongAPI.pointDetailList, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		// Checked before calling super, so a destroyed screen does no further work on the reply.
		if (isDestroy) {
			return;
		}
		super.onTaskPost(request, t);
		if (t == null)
			return;

		JSONObject result;
		try {
			// The cast holds because getPointsDetailsListRequest asks for StringResponse.class; an
			// empty body ends handling silently.
			String resultStr = ((StringResponse) t).getContent();
			if (StringUtils.isEmpty(resultStr)) {
				return;
			}
			result = JSONObject.parseObject(resultStr);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}

		// The API enum stored on the request picks the handler; only pointDetailList is handled
		// here.
		MyElongAPI myelongAPI = (MyElongAPI) request.getRequestOption().getHusky();
		switch (myelongAPI) {
		case pointDetailList:
			processPointDetailListResponse(result);
			break;
		}
	}

	private void processPointDetailListResponse(JSONObject result) {
		if (!checkNetworkResponse(result))
			return;

		// Serializes the JSON back to a string so fastjson can map it onto the typed response
		// class.
		PointDetailListResp resp = JSONObject.parseObject(result.toJSONString(), PointDetailListResp.class);
		List<PointDetail> detailsList = resp.pointDetailList;
		// A missing list counts as empty, so count is 0 and the last-page and no-result logic
		// below still runs.
		if (detailsList == null)
			detailsList = new ArrayList<PointDetail>();

		int count = detailsList.size();

		boolean isAdd = false;
		// Page 0 ends the pull-down spinner and creates the adapter on first use. Later pages end
		// the load-more footer and append.
		if (pageIndex == 0) {
			detailListView.onRefreshComplete();
			if (adapter == null) {
				adapter = new MyElongPointsDetailListAdapter(this);
				detailListView.setAdapter(adapter);
			}
			isAdd = false;
		} else {
			detailListView.onLoadMoreComplete();
			isAdd = true;
		}

		adapter.addData(detailsList, isAdd);

		// Example: 20 rows on page 0 move pageIndex to 1 and keep load-more on. 7 rows mark the
		// last page. 0 rows on page 0 hide the list and show the no-result view.
		if (count < PAGE_SIZE) {
			detailListView.setLastPage();
			if (count == 0 && pageIndex == 0) {
				showOrNotListView(false);
				return;
			}
		} else {
			pageIndex++;
			detailListView.cancelLastPage();
		}
		showOrNotListView(true);
	}

	private void showOrNotListView(boolean flag) {
		if (flag) {
			detailListView.setVisibility(View.VISIBLE);
			noResultText.setVisibility(View.GONE);
		} else {
			detailListView.setVisibility(View.GONE);
			noResultText.setVisibility(View.VISIBLE);
		}
	}

	private void showTabListWindow(boolean isShow) {
		if (isShow) {
			// The popup is built once, and its three entries are routed to this activity's
			// onClick, which maps them to a type.
			if (addPopWindow == null) {
				addPopWindow = new AccountDetailPopupWindow(this);
				addPopWindow.getContentView().findViewById(R.id.tv_all_account).setOnClickListener(this);
				addPopWindow.getContentView().findViewById(R.id.tv_income_account).setOnClickListener(this);
				addPopWindow.getContentView().findViewById(R.id.tv_expenses_account).setOnClickListener(this);
			}
			if (!addPopWindow.isShowing()) {
				addPopWindow.showPopupWindow(headerTitle);
			}
		} else {
			if (addPopWindow != null && addPopWindow.isShowing()) {
				addPopWindow.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	@Override
	protected void onDestroy() {
		isDestroy = true;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Closes the type popup so it is not left open when the screen is paused.
		showTabListWindow(false);
		super.onPause();
	}
}
