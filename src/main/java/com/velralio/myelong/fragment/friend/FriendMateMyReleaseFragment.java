/*
 * Lists the posts the signed-in user has published, with pull-to-refresh, load-more paging and a
 * tap that opens the post's detail screen. onViewCreated finds the list and empty view;
 * onActivityCreated registers two local broadcast receivers, configures the empty view, requests
 * the first page and attaches the list listeners. Requests carry the card number, PAGE_SIZE,
 * pageIndex and queryType. onTaskPost parses the reply and processGetMyReleaseResponse fills the
 * adapter, toggles the empty view and advances pageIndex after a full page. Pull-down refresh and
 * both receivers reset paging to page 0 and request again, and onDestroyView unregisters the
 * receivers.
 */
package com.velralio.myelong.fragment.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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
import com.velralio.myelong.adapter.FriendMateMyReleaseAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.entity.response.GetReleasedInfoResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * 发帖模块，用户中心（我的发帖）
 */
public class FriendMateMyReleaseFragment extends BaseVolleyFragment<IResponse<?>> {
    private final String TAG = "FriendMateMyPostFragment";
    /**
     * Requested page size, and the count a reply must reach for pageIndex to advance.
     */
    private final int PAGE_SIZE = 10;
    private SuperListView contentListView;
    private FriendMateMyReleaseAdapter adapter;
    private EmptyView emptyView;
    /**
     * Shared by the list listeners, both receivers and the response handler; after a reset to 0
     * the next reply is treated as a first page.
     */
    private int pageIndex = 0;
    private int queryType = 0;
    /**
     * Both receivers are kept in fields so that onDestroyView can unregister the same instances
     * that were registered.
     */
    private RefreshMyPostListBroadcastReceiver refreshReceiver;
    private PublishPostSuccessBroadcastReceiver publishSuccessReceiver;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has assigned the views that initData and initEvent dereference.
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
        // The receivers are registered before the first request, so a refresh or publish-success
        // broadcast from now on resets paging and requests page 0 again.
        registerBroadCastReceiver();
        emptyView.setEmptyText("您还没有发布的帖子");
        emptyView.setBtnCount(1);
        emptyView.setNavClickListener(new EmptyView.NavClickListener() {
            @Override
            public void leftBtnClicked() {
                // Ignored while the base class's isWindowLocked returns true; otherwise asks for a
                // switch to tab 0.
                if (isWindowLocked()) return;
                sendChangeSwitchBroadCastReceiver(0);
            }

            @Override
            public void rightBtnClicked() {

            }
        });
        emptyView.setBtnText("随便逛逛");
        // The first page is requested before initEvent attaches the refresh and load-more
        // listeners.
        sendGetMyReleaseRequest();
    }

    private void initEvent() {
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This adapter's items are ReleasedInfo directly, and only the post number is
                // passed to the detail screen.
                ReleasedInfo releaseInfo = (ReleasedInfo) parent.getAdapter().getItem(position);
                if (releaseInfo != null) {
                    Intent intent = new Intent(getActivity(), FriendMatePostDetailActivity.class);
                    intent.putExtra("postNo", releaseInfo.postNo);
                    getActivity().startActivity(intent);
                }
            }
        });
        contentListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting paging makes the reply replace the adapter data with the first page
                // and lets the empty view reappear if nothing comes back.
                pageIndex = 0;
                queryType = 0;
                sendGetMyReleaseRequest();
            }
        });
        contentListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the pageIndex left by the last full page.
                sendGetMyReleaseRequest();
            }
        });
        contentListView.setFooterStyle(R.string.loading_more_new, false, true);
    }

    /**
     * 获取我的发帖
     */
    private void sendGetMyReleaseRequest() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        // Appending an empty string sends the card number as a string field.
        param.put("cardNo", User.getInstance().getCardNo() + "");
        param.put("pageSize", PAGE_SIZE);
        param.put("pageNo", pageIndex);
        param.put("queryType", queryType);
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.getReleasedInfo, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject resultObject;
            // Both indicators stop before parsing, so they end even when the method returns early
            // on an empty or unparsable body.
            contentListView.onRefreshComplete();
            contentListView.onLoadMoreComplete();
            try {
                if (StringUtils.isEmpty((((StringResponse) t).getContent()))) {
                    return;
                }
                resultObject = (JSONObject) JSONObject.parse((((StringResponse) t).getContent()));
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
                // A parse failure is only written through LogWriter; the list, adapter and
                // pageIndex stay as they were.
                return;
            }
            // The request's husky value identifies the API of this reply; only getReleasedInfo is
            // handled.
            switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                case getReleasedInfo:
                    processGetMyReleaseResponse(resultObject);
                    break;
            }
        }
    }

    /**
     * 解析获取我的发帖数据
     */
    private void processGetMyReleaseResponse(JSONObject resultObject) {
        contentListView.onRefreshComplete();
        contentListView.onLoadMoreComplete();
        // The list is updated only when the base class's checkNetworkResponse accepts the object;
        // a failed mapping to GetReleasedInfoResp is logged and changes nothing.
        if (checkNetworkResponse(resultObject)) {
            GetReleasedInfoResp releaseResp = null;
            try {
                releaseResp = JSON.parseObject(resultObject.toJSONString(), GetReleasedInfoResp.class);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
            if (releaseResp != null) {
                List<ReleasedInfo> releaseList = releaseResp.releasedInfo;
                if (pageIndex == 0) {
                    // The adapter is created on the first page-0 reply and reused by later
                    // refreshes and broadcasts.
                    if (adapter == null) {
                        adapter = new FriendMateMyReleaseAdapter(mContext);
                        contentListView.setAdapter(adapter);
                    }
                    adapter.setData(releaseList, true);
                } else {
                    adapter.setData(releaseList, false);
                }
                // 第一次(0页)返回是否有数据
                showNoResultView(pageIndex == 0 && (releaseList == null || releaseList.size() < 1));
                // Example: with PAGE_SIZE 10, a reply of 10 posts moves pageIndex from 0 to 1 and
                // re-enables load-more; a reply of 3 posts or a null list marks the last page and
                // leaves pageIndex where it was.
                if (releaseList == null || releaseList.size() < PAGE_SIZE) {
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
     * 注册广播监听
     */
    private void registerBroadCastReceiver() {
        refreshReceiver = new RefreshMyPostListBroadcastReceiver();
        IntentFilter freshFilter = new IntentFilter("com.velralio.myelong.action.friendPostListRefreshAction");
        // Both receivers use the LocalBroadcastManager built on the context from Globals, so they
        // only hear broadcasts sent through that manager, and unregistering must go through the
        // same one.
        LocalBroadcastManager.getInstance(Globals.getContext()).registerReceiver(refreshReceiver, freshFilter);
        // 发帖成功广播
        publishSuccessReceiver = new PublishPostSuccessBroadcastReceiver();
        IntentFilter publishSuccessFilter = new IntentFilter("com.velralio.myelong.action.friend.publishPostSuccessAction");
        LocalBroadcastManager.getInstance(Globals.getContext()).registerReceiver(publishSuccessReceiver, publishSuccessFilter);
    }

    /**
     * 注销广播监听
     */
    private void unRegisterBroadCastReceiver() {
        // The null checks skip unregistering when registerBroadCastReceiver has not run.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(Globals.getContext()).unregisterReceiver(refreshReceiver);
        }
        if (publishSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(Globals.getContext()).unregisterReceiver(publishSuccessReceiver);
        }
    }

    /**
     * 接收到刷新列表通知广播
     */
    private class RefreshMyPostListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same effect as a pull-down refresh: paging restarts at page 0 and the list is
            // requested again.
            pageIndex = 0;
            queryType = 0;
            sendGetMyReleaseRequest();
        }
    }

    /**
     * 接收到发帖成功广播
     */
    private class PublishPostSuccessBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a publish-success broadcast the list reloads from page 0, which brings a newly
            // published post into the list.
            pageIndex = 0;
            queryType = 0;
            sendGetMyReleaseRequest();
        }
    }

    @Override
    public void onDestroyView() {
        // Receivers are removed before the base teardown, so later broadcasts no longer call
        // sendGetMyReleaseRequest for a view that is gone.
        unRegisterBroadCastReceiver();
        super.onDestroyView();
    }

    /**
     * 发送切换tab的广播
     *
     * @param index tab索引
     */
    private void sendChangeSwitchBroadCastReceiver(int index) {
        // Sent through the same local manager as the receivers above, carrying the target tab in
        // switchIndex.
        Intent intent = new Intent("com.velralio.myelong.action.friendHomeSwitchTabAction");
        intent.putExtra("switchIndex", index);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Globals.getContext());
        localBroadcastManager.sendBroadcast(intent);
    }
}
