/*
 * Shows the current user's cash withdrawal records as a paged list, loading the next page each
 * time the list asks for more. Each request carries the user's card number with pageIndex and
 * pageSize. onTaskPost parses the string response as JSON and passes a valid withdrawal result to
 * processGetCashOutAndVisualizationResponse. That method decides whether to replace or append
 * rows, advance the page, mark the last page or show the empty tip. Responses that arrive after
 * onStop and before the next onResume are dropped through the isDestroy flag.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongCashExtractAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.WithdrawProgressDetailReq;
import com.velralio.myelong.entity.response.WithdrawInfo;
import com.velralio.myelong.entity.response.WithdrawProgressDetailResp;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

public class MyElongWithdrawCashProgressActivity extends BaseVolleyActivity<IResponse<?>> {

	private final String TAG = MyElongWithdrawCashProgressActivity.class.getSimpleName();

	private View noResultsTip;

	private SuperListView cashExtractListView;
	private MyElongCashExtractAdapter adapter;

	/**
	 * Set in onStop, not onDestroy, so a response that lands while the page is merely stopped is
	 * also ignored.
	 */
	private boolean isDestroy; // 页面是否已销毁

	/**
	 * 当前页数
	 */
	private int pageIndex = 1;
	/**
	 * 明细条数
	 */
	private int pageSize = 6;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_withdraw_cash_progress);
		setHeader(R.string.cash_withdraw_progress_title);

		initView();
		initData();
		initEvent();
	}

	private void initView() {
		noResultsTip = findViewById(R.id.ev_noresult);
		LinearLayout cashExtractHeader = (LinearLayout) View.inflate(this,
				R.layout.myelong_cash_extract_list_header, null);
		cashExtractListView = (SuperListView) findViewById(R.id.cash_extracted_sl);
		cashExtractListView.addHeaderView(cashExtractHeader);
		cashExtractListView.setFooterStyle(R.string.loading_more, false, true);
		adapter = new MyElongCashExtractAdapter(this);
		cashExtractListView.setAdapter(adapter);
	}

	private void initData() {
		sendGetWithdrawListRequest();
	}

	private void initEvent() {
		// Pull-to-refresh gets no handler, so only load-more sends further requests after the
		// first one from initData.
		cashExtractListView.setOnRefreshListener(null);
		cashExtractListView
				.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						sendGetWithdrawListRequest();
					}
				});
	}

	/** 获取提现列表 */
	private void sendGetWithdrawListRequest() {
		WithdrawProgressDetailReq request = new WithdrawProgressDetailReq();
		request.cardNo = User.getInstance().getCardNo();
		// Read at send time; it is advanced only after a full page arrives, so a failed or empty
		// reply leaves the same page to be asked for again.
		request.pageIndex = pageIndex;
		request.pageSize = pageSize;

		requestHttp(request, MyElongAPI.withdrawProgressDetail,
				StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// super.onTaskPost has already run, so only this page's own handling is skipped.
		if (isDestroy) {
			return;
		}
		if (null == t) {
			return;
		}
		JSONObject result = null;
		try {
			// The cast holds because the request asked for StringResponse; a parse failure is
			// logged and leaves result null, so nothing on screen changes.
			result = JSON.parseObject(((StringResponse) t).getContent());
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
		if (result == null) {
			return;
		}

		// The API value stored with the request picks the handler; withdrawProgressDetail is the
		// only one handled here.
		MyElongAPI myelongAPI = (MyElongAPI) request.getRequestOption()
				.getHusky();
		switch (myelongAPI) {
		case withdrawProgressDetail:
			// 获取提现记录
			if (checkNetworkResponse(result)) {
				processGetCashOutAndVisualizationResponse(result);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 处理 提现记录 返回结果
	 * 
	 * @param result
	 */
	private void processGetCashOutAndVisualizationResponse(JSONObject result) {
		WithdrawProgressDetailResp cashExtractResp = JSONObject
				.parseObject(result.toString(),
						WithdrawProgressDetailResp.class);

		List<WithdrawInfo> extractInfos = cashExtractResp.withdrawInfos;
		boolean isHasResults = true;

		if (extractInfos == null)
			extractInfos = new ArrayList<WithdrawInfo>();

		int count = extractInfos.size();
		boolean isLoadMore;
		// Page 1 replaces the adapter's data (isLoadMore false) and ends a refresh; later pages
		// append and end a load-more.
		if (pageIndex == 1) {
			isLoadMore = false;
			cashExtractListView.onRefreshComplete();
		} else {
			isLoadMore = true;
			cashExtractListView.onLoadMoreComplete();
		}

		adapter.setData(extractInfos, isLoadMore);

		// With pageSize 6: six records on page 1 move pageIndex to 2 and keep loading enabled;
		// four records mark the last page; zero records on page 1 hide the list and show the empty
		// tip.
		if (count < pageSize) {
			cashExtractListView.setLastPage();
			if (1 == pageIndex && 0 == count) {
				isHasResults = false;
			}
		} else {
			pageIndex++;
			cashExtractListView.cancelLastPage();
		}

		showResults(isHasResults);
	}

	private void showResults(boolean isHasResults) {
		if (isHasResults) {
			cashExtractListView.setVisibility(View.VISIBLE);
			noResultsTip.setVisibility(View.GONE);
		} else {
			cashExtractListView.setVisibility(View.GONE);
			noResultsTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	@Override
	protected void onStop() {
		isDestroy = true;
		super.onStop();
	}

}
