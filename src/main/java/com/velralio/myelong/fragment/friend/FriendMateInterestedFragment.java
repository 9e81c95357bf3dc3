/*
 * Shows the signed-in user's "interested" posts in a pull-to-refresh, load-more list and opens a
 * post's detail screen on tap. onViewCreated finds the list and the empty view, then
 * onActivityCreated configures the empty view, sends the first page request and attaches the list
 * listeners. Each request sends the user's card number with the shared pageIndex and queryType.
 * onTaskPost parses the string reply and hands it to processGetInterestedResponse, which fills the
 * adapter, toggles the empty view and advances pageIndex after a full page. Pull-down refresh
 * resets pageIndex to 0, while load-more reuses whatever value the last full page left behind.
 */
package com.velralio.myelong.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Globals;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.friend.FriendMatePostDetailActivity;
import com.velralio.myelong.adapter.FriendMateInterestedAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.InterestedInfo;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.entity.response.GetInterestedInfoResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 发帖模块，用户中心（感兴趣帖子）
 */
public class FriendMateInterestedFragment extends BaseVolleyFragment<IResponse<?>> {
    private final String TAG = "FriendMateInterestedFragment";
    /**
     * Page size sent to the server, and also the count a reply must reach for another page to be
     * assumed.
     */
    private final int PAGE_SIZE = 10;
    private SuperListView contentListView;
    private FriendMateInterestedAdapter adapter;
    private EmptyView emptyView;
    /**
     * Zero-based number of the next page to request; it only grows after a full page arrives, so
     * resetting it to 0 makes the next reply be handled as a first page.
     */
    private int pageIndex = 0;
    private int queryType = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData and initEvent run here, after onViewCreated has assigned contentListView and
        // emptyView, which both methods dereference.
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    protected int attachContentView() {
        return R.layout.layout_friend_mate_user_center_content;
    }

    private void initView(View view) {
        contentListView = (SuperListView) view.findViewById(R.id.slv_friend_mate);
        emptyView = (EmptyView) view.findViewById(R.id.ll_no_result_layout);
    }

    private void initData() {
        emptyView.setEmptyText("您还没有感兴趣的帖子");
        emptyView.setBtnCount(1);
        emptyView.setNavClickListener(new EmptyView.NavClickListener() {
            @Override
            public void leftBtnClicked() {
                // Ignored while the base class's isWindowLocked returns true; otherwise asks for a
                // switch to tab 0 through a local broadcast.
                if (isWindowLocked()) return;
                sendChangeSwitchBroadCastReceiver(0);
            }

            @Override
            public void rightBtnClicked() {

            }
        });
        emptyView.setBtnText("随便逛逛");
        // The first page is requested here, before initEvent attaches the refresh and load-more
        // listeners.
        sendGetInterestedPostRequest();
    }

    private void initEvent() {
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row of this adapter is an InterestedInfo wrapping the ReleasedInfo of the
                // post; rows without one do nothing when tapped.
                InterestedInfo interInfo = (InterestedInfo) parent.getAdapter().getItem(position);
                ReleasedInfo releaseInfo = interInfo.releasedInfo;
                if (releaseInfo != null) {
                    Intent intent = new Intent(getActivity(), FriendMatePostDetailActivity.class);
                    // The detail screen receives both the poster's card number and the post
                    // number.
                    intent.putExtra("postUserCardNo", releaseInfo.postCardNo);
                    intent.putExtra("postNo", releaseInfo.postNo);
                    getActivity().startActivity(intent);
                }
            }
        });
        contentListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting paging makes the reply set the adapter data with true and lets the
                // empty view reappear if nothing comes back.
                pageIndex = 0;
                queryType = 0;
                sendGetInterestedPostRequest();
            }
        });
        contentListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the pageIndex left by the last full page; after a short page the list
                // has been marked as the last page.
                sendGetInterestedPostRequest();
            }
        });
        contentListView.setFooterStyle(R.string.loading_more_new, false, true);
    }

    /**
     * 获取感兴趣的帖子
     */
    private void sendGetInterestedPostRequest() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        // Appending an empty string sends the card number as a string field.
        param.put("cardNo", User.getInstance().getCardNo() + "");
        param.put("pageSize", PAGE_SIZE);
        param.put("pageNo", pageIndex);
        param.put("queryType", queryType);
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.getInterestedInfo, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject resultObject;
            // Both list indicators are stopped before parsing, so they end even when the body is
            // empty or unparsable and the method returns early without touching the adapter or
            // pageIndex.
            contentListView.onRefreshComplete();
            contentListView.onLoadMoreComplete();
            try {
                if (StringUtils.isEmpty((((StringResponse) t).getContent()))) {
                    return;
                }
                resultObject = (JSONObject) JSONObject.parse((((StringResponse) t).getContent()));
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
                Log.e("devlog", "", e);
                return;
            }
            // The request's husky value identifies which API this reply belongs to; only
            // getInterestedInfo is handled here.
            switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                case getInterestedInfo:
                    processGetInterestedResponse(resultObject);
                    break;
            }
        }
    }

    /**
     * 解析获取感兴趣的帖子
     */
    private void processGetInterestedResponse(JSONObject resultObject) {
        contentListView.onRefreshComplete();
        contentListView.onLoadMoreComplete();
        // The list is updated only when the base class's checkNetworkResponse accepts the object;
        // a failed mapping to GetInterestedInfoResp is logged and leaves the list unchanged.
        if (checkNetworkResponse(resultObject)) {
            GetInterestedInfoResp interestedResp = null;
            try {
                interestedResp = JSON.parseObject(resultObject.toJSONString(), GetInterestedInfoResp.class);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
            if (interestedResp != null) {
                List<InterestedInfo> interestedList = interestedResp.interestedInfo;
                if (pageIndex == 0) {
                    // The adapter is created on the first page-0 reply and reused afterwards, so
                    // later refreshes only reset its data.
                    if (adapter == null) {
                        adapter = new FriendMateInterestedAdapter(mContext);
                        contentListView.setAdapter(adapter);
                    }
                    adapter.setData(interestedList, true);
                } else {
                    adapter.setData(interestedList, false);
                }
                // 第一次(0页)返回是否有数据
                showNoResultView(pageIndex == 0 && (interestedList == null || interestedList.size() < 1));
                // Example: with PAGE_SIZE 10, a reply of 10 items moves pageIndex from 0 to 1 and
                // keeps load-more active; a reply of 7 items or a null list marks the last page
                // and leaves pageIndex unchanged.
                if (interestedList == null || interestedList.size() < PAGE_SIZE) {
                    contentListView.setLastPage();
                } else {
                    pageIndex++;
                    contentListView.cancelLastPage();
                }
            }
        }
    }

    /**
     * 显示无结果界面
     *
     * @param showNoResultView 是否显示无结果界面
     */
    private void showNoResultView(boolean showNoResultView) {
        emptyView.setVisibility((showNoResultView ? View.VISIBLE : View.GONE));
    }

    /**
     * 发送切换tab的广播
     *
     * @param index tab索引
     */
    private void sendChangeSwitchBroadCastReceiver(int index) {
        // Sent through the LocalBroadcastManager built on the context from Globals, so only
        // receivers registered with that same manager in this process get it.
        Intent intent = new Intent("com.velralio.myelong.action.friendHomeSwitchTabAction");
        intent.putExtra("switchIndex", index);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Globals.getContext());
        localBroadcastManager.sendBroadcast(intent);
    }
}
