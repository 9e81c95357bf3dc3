/*
 * Shows the top reward ranking for one post, whose id comes from the "rewardedPostId" extra. After
 * local setup it sends one getPostRewardRank request capped at MAX_RANK_NUM entries and wires row
 * clicks. onTaskPost parses the response and either shows the empty view or fills a
 * RewardRankAndRecordAdapter and adds a "记录" header button. That button opens
 * PointsRewardRecordActivity for the same post, and tapping a ranked row opens that rewarder's
 * home page.
 */
package com.velralio.myelong.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.UserHomePageActivity;
import com.velralio.myelong.adapter.RewardRankAndRecordAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RewardRecord;
import com.velralio.myelong.entity.response.GetPostRewardRankResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 手机Elong: 项目 - 打赏模块.<br>
 * 
 * 功能 - 打赏排行榜.<br>
 */
public class PointsRewardRankActivity extends BaseVolleyActivity<IResponse<?>> {

	/** 打赏排行榜展示最大名次 */
	private final int MAX_RANK_NUM = 8;

	/**
	 * Empty-state view shown when the ranking is null or empty; like rankListView it is assigned
	 * by the generated ViewBinder, so it cannot be private.
	 */
	@Bind(R.id.ev_no_result)
	EmptyView noResultEv;

	/** 打赏排行榜列表 */
	@Bind(R.id.lv_reward_rank_and_record)
	SuperListView rankListView;

	/** 打赏排行榜列表Adapter */
	private RewardRankAndRecordAdapter adapter;

	/** 点赏排行帖子ID */
	private String postId;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_reward_rank_and_record);
		setHeader("打赏排行");
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		// Runs after the base setup; initData sends no request when no post id arrived, which
		// leaves the list unfilled.
		initData();
		initEvent();
	}

	private void initEvent() {
		// No refresh or load-more listener is attached because the ranking is fetched once as a
		// single list.
		rankListView.setFooterStyle(0, false, false);
		rankListView.setOnRefreshListener(null);
		rankListView.setOnLoadMoreListener(null);
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's RewardRecord is handed on; gotoUserHomePage ignores rows without a
				// rewarder card number.
				RewardRecord reward = (RewardRecord) parent.getAdapter().getItem(position);
				gotoUserHomePage(reward);
			}
		});
	}

	/**
	 * 跳转到个人主页
	 * 
	 * @param reward
	 */
	private void gotoUserHomePage(RewardRecord reward) {
		// A null record or empty rewarderCardNo opens nothing; otherwise the card number goes out
		// as "guestCardNo".
		if (reward != null && !StringUtils.isEmpty(reward.rewarderCardNo)) {
			Intent intent = new Intent(this, UserHomePageActivity.class);
			intent.putExtra("guestCardNo", reward.rewarderCardNo);
			startActivity(intent);
		}
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			postId = intent.getStringExtra("rewardedPostId");
		}
		if (!StringUtils.isEmpty(postId)) {
			// 请求帖子打赏排行数据
			requestRewardRank();
		}
	}

	@Override
	@OnClick({ R.id.common_head_ok })
	public void onClick(View v) {
		// Here the base handler runs before the window-lock check, and only the header action is
		// skipped while locked.
		super.onClick(v);
		if (isWindowLocked()) {
			return;
		}

		switch (v.getId()) {
		case R.id.common_head_ok:
			// 跳转到打赏记录页面
			gotoRewardRecordPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到打赏记录页面
	 */
	private void gotoRewardRecordPage() {
		Intent intent = new Intent(this, PointsRewardRecordActivity.class);
		intent.putExtra("rewardedPostId", postId);
		startActivity(intent);
	}

	/**
	 * 请求帖子打赏排行数据
	 */
	private void requestRewardRank() {
		RequestOption requestOption = new RequestOption();
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("postNo", postId);
		// topRank caps the ranking at MAX_RANK_NUM, 8 entries.
		jsonObject.put("topRank", MAX_RANK_NUM);
		requestOption.setJsonParam(jsonObject);
		requestHttp(requestOption, MyElongAPI.getPostRewardRank, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest elongRequest, IResponse<?> baseResponse) {
		super.onTaskPost(elongRequest, baseResponse);
		if (baseResponse == null) {
			return;
		}

		JSONObject resultObj = null;
		try {
			// A JSONException is logged and ends handling; only getPostRewardRank responses that
			// checkNetworkResponse accepts reach processing.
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
		case getPostRewardRank:
			if (checkNetworkResponse(resultObj)) {
				processGetPostRewardRankResponse(resultObj);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理帖子打赏排行回调数据
	 * 
	 * @param resultObj
	 */
	private void processGetPostRewardRankResponse(JSONObject resultObj) {
		GetPostRewardRankResp resp = JSONObject.parseObject(resultObj.toJSONString(), GetPostRewardRankResp.class);
		List<RewardRecord> rewardRankList = resp.rewardRankList;
		if (rewardRankList == null || rewardRankList.isEmpty()) {
			// 如果服务端返回的数据为空, 则显示全局空页面
			noResultEv.setEmptyText("暂时没有打赏排行");
			noResultEv.setVisibility(View.VISIBLE);
		} else {
			// The header button is labelled and coloured only once a non-empty ranking arrives.
			setConfirmButton("记录");
			setConfirmButtonColor(R.color.common_green);
			noResultEv.setVisibility(View.GONE);

			// 创建打赏排行及打赏记录的共用Adapter
			createAdapter();

			// Passes true as the first-page flag, the same flag the record screen sets for page 0.
			adapter.setData(rewardRankList, true);
		}
	}

	/**
	 * 创建打赏排行及打赏记录的共用Adapter
	 */
	private void createAdapter() {
		// Created once with mode 0; the record screen builds the same adapter class with 1.
		if (adapter == null) {
			adapter = new RewardRankAndRecordAdapter(this, 0);
			rankListView.setAdapter(adapter);
		}
	}

}
