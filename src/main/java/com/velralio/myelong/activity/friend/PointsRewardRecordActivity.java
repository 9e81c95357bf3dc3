/*
 * Shows a paged list of reward records for one post, taken from the "rewardedPostId" extra. Pages
 * of PAGE_SIZE records are requested with pageIndex. Pull-to-refresh resets pageIndex to
 * START_INDEX, and load-more asks for the current pageIndex. Each accepted getPostRewardHistory
 * response goes to the adapter, and pageIndex advances only after a full page, so a short page
 * marks the list as ended. The empty view appears only when the first page is empty.
 */
package com.velralio.myelong.activity.friend;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.RewardRankAndRecordAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RewardRecord;
import com.velralio.myelong.entity.response.GetPostRewardHistoryResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 手机Elong: 项目 - 打赏模块.<br>
 * 
 * 功能 - 打赏记录.<br>
 */
public class PointsRewardRecordActivity extends BaseVolleyActivity<IResponse<?>> {

	/** 起始索引 */
	private final int START_INDEX = 0;

	/** 每页展示打赏记录的数量 */
	private final int PAGE_SIZE = 20;

	/** 当前索引 */
	private int pageIndex = START_INDEX;

	@Bind(R.id.ev_no_result)
	EmptyView noResultEv;

	/** 打赏记录列表 */
	@SuppressWarnings("deprecation")
	@Bind(R.id.lv_reward_rank_and_record)
	SuperListView recordListView;

	/** 打赏记录列表Adapter */
	private RewardRankAndRecordAdapter adapter;

	/** 打赏帖子ID */
	private String postId;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_reward_rank_and_record);
		setHeader("打赏记录");
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		// The first page is requested before the listeners are attached; initData skips the
		// request when there is no post id.
		initData();
		initEvent();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			postId = intent.getStringExtra("rewardedPostId");
		}
		if (!StringUtils.isEmpty(postId)) {
			// 请求帖子打赏记录数据
			requestRewardHistory();
		}
	}

	@SuppressWarnings("deprecation")
	private void initEvent() {
		// The footer shows the loading-more text, and the bottom tip is enabled for when
		// setLastPage is called.
		recordListView.setFooterStyle(R.string.loading_more_new, false, true);
		recordListView.setBottomTip(true, getResources().getString(R.string.listlastpagetip));
		recordListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				if (recordListView != null) {
					// Refresh scrolls to the top and restarts from page 0, so the response arrives
					// with isFirstPage true.
					recordListView.setSelection(0);
				}
				pageIndex = START_INDEX;
				requestRewardHistory();
			}
		});
		recordListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Uses pageIndex as it stands, which is already the next page because it was
				// incremented after the last full page.
				requestRewardHistory();
			}
		});
	}

	/**
	 * 请求帖子打赏历史数据
	 */
	private void requestRewardHistory() {
		RequestOption requestOption = new RequestOption();
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("postNo", postId);
		jsonObject.put("pageSize", PAGE_SIZE);
		jsonObject.put("pageIndex", pageIndex);
		requestOption.setJsonParam(jsonObject);
		requestHttp(requestOption, MyElongAPI.getPostRewardHistory, StringResponse.class, true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onTaskPost(ElongRequest elongRequest, IResponse<?> baseResponse) {
		super.onTaskPost(elongRequest, baseResponse);
		if (baseResponse == null) {
			return;
		}

		// Both indicators are stopped before parsing, so a failed or rejected response still ends
		// the refresh or load-more state.
		recordListView.onRefreshComplete();
		recordListView.onLoadMoreComplete();

		JSONObject resultObj = null;
		try {
			resultObj = (JSONObject) JSONObject.parse(((StringResponse) baseResponse).getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		MyElongAPI elongAPI = (MyElongAPI) elongRequest.getRequestOption().getHusky();
		if (resultObj == null) {
			return;
		}

		switch (elongAPI) {
		case getPostRewardHistory:
			if (checkNetworkResponse(resultObj)) {
				processGetPostRewardRankResponse(resultObj);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理帖子打赏记录回调数据
	 * 
	 * @param resultObj
	 */
	@SuppressWarnings("deprecation")
	private void processGetPostRewardRankResponse(JSONObject resultObj) {
		try {
			GetPostRewardHistoryResp resp = JSONObject.parseObject(resultObj.toJSONString(), GetPostRewardHistoryResp.class);
			if (resp != null) {
				// count stays 0 for a null list, which is then treated as the last page.
				int count = 0;
				List<RewardRecord> rewardRankList = resp.rewardRecordList;
				if (rewardRankList != null) {
					count = rewardRankList.size();
				}

				// 创建打赏排行及打赏记录的共用Adapter
				createAdapter();

				boolean isFirstPage = false;
				boolean showNoResult = false;
				// Only a page-0 response can show the empty view; an empty later page just ends
				// paging.
				if (pageIndex == START_INDEX) {
					// 如果是第一页的数据
					isFirstPage = true;
					if (rewardRankList == null || rewardRankList.isEmpty()) {
						// 首次获取数据时, 服务端返回的数据为空, 则显示全局空页面
						showNoResult = true;
					}
				}

				// The flag tells the adapter whether this is page 0, as on first load or after
				// refresh.
				adapter.setData(rewardRankList, isFirstPage);
				// 如果打赏记录数量小于分页加载的数量, 则证明已经加载到最后一页
				if (count < PAGE_SIZE) {
					// Example: page 0 returns 20 records, so pageIndex becomes 1; page 1 then
					// returns 7, and since 7 < 20 the list is marked last and pageIndex stays 1.
					recordListView.setLastPage();
				} else {
					// Advancing here makes the next load-more fetch the following page;
					// cancelLastPage reopens loading on a list earlier marked as ended.
					pageIndex++;
					recordListView.cancelLastPage();
				}

				// 如果要显示全局空页面, 则在此进行显示
				showNoResultPage(showNoResult);

			}
		} catch (Exception e) {
			// Any exception while binding or updating the list is only logged.
			LogWriter.logException("PluginBaseActivity", -2, e);
		}
	}

	/**
	 * 如果是首次加载时服务端返回的数据为空, 则显示全局空页面
	 * 
	 * @param showNoResult
	 */
	private void showNoResultPage(boolean showNoResult) {
		// Hiding on false also removes an empty view left by an earlier empty first page once data
		// arrives.
		if (showNoResult) {
			noResultEv.setEmptyText("暂时没有打赏记录");
			noResultEv.setVisibility(View.VISIBLE);
		} else {
			noResultEv.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建打赏排行及打赏记录的共用Adapter
	 */
	private void createAdapter() {
		// Created once with mode 1, so every later page goes through the same adapter.
		if (adapter == null) {
			adapter = new RewardRankAndRecordAdapter(this, 1);
			recordListView.setAdapter(adapter);
		}
	}

}
