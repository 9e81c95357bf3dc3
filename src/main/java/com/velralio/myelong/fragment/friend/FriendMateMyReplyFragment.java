/*
 * Shows the signed-in user's own replies as a paged list with pull-down refresh. onViewCreated
 * looks up the list and the empty view, and onActivityCreated then registers a refresh receiver,
 * sets the empty text, fetches page 0 and attaches the list listeners. Pull-down, load-more and
 * the local broadcast all call sendGetMyReplyRequest, which sends the shared pageIndex and
 * queryType fields. onTaskPost parses the string reply, and processGetMyReplyResponse replaces or
 * extends the adapter rows and advances pageIndex. The receiver lives from onActivityCreated until
 * onDestroyView.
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
import com.velralio.myelong.adapter.FriendMateMyReplyAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.ReplyInfo;
import com.velralio.myelong.entity.response.GetReplyInfoResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

public class FriendMateMyReplyFragment extends BaseVolleyFragment<IResponse<?>> {
    private final String TAG = "FriendMateMyReplyFragment";

    private FriendMateMyReplyAdapter adapter;

    private SuperListView contentListView;

    private EmptyView emptyView;
    // ************************分页请求参数************************
    private final int PAGE_SIZE = 10;
    /**
     * Zero-based page number sent as pageNo. It moves forward only after a page arrives with
     * PAGE_SIZE items, so a load-more after a short or failed page asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Sent as queryType; the shown code only ever sets it to 0.
     */
    private int queryType = 0;
    /**
     * Created and registered in initData, and unregistered in onDestroyView.
     */
    private RefreshMyReplyListBroadcastReceiver refreshReceiver;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up here so that initData and initEvent, which run later in
        // onActivityCreated, find these fields already set.
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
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
        // Registration here pairs with the unregistration in onDestroyView.
        registerBroadCastReceiver();

        emptyView.setEmptyText("您还未回复任何人");
        emptyView.setBtnCount(0);

        sendGetMyReplyRequest();
    }

    private void initEvent() {
        contentListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the next response replace the adapter data instead of
                // appending to it.
                pageIndex = 0;
                queryType = 0;
                sendGetMyReplyRequest();
            }
        });

        contentListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reuses the current pageIndex, which processGetMyReplyResponse has already
                // advanced past the last full page.
                sendGetMyReplyRequest();
            }
        });

        contentListView.setFooterStyle(R.string.loading_more_new, false, true);
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the clicked position can be null, for example for rows that carry no
                // reply, so a click there does nothing.
                ReplyInfo replyInfo = (ReplyInfo) parent.getItemAtPosition(position);
                if (replyInfo != null) {
                    Intent intent = new Intent(mContext, FriendMatePostDetailActivity.class);
                    // The detail screen receives the post number and the whole reply serialized to
                    // a JSON string by fastjson.
                    intent.putExtra("postNo", replyInfo.replyPostNo);
                    intent.putExtra("replyInfo", JSONObject.toJSONString(replyInfo));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void sendGetMyReplyRequest() {
        RequestOption option = new RequestOption();

        JSONObject param = new JSONObject();
        // Concatenating with "" sends the card number as a string whatever type getCardNo returns.
        param.put("cardNo", "" + User.getInstance().getCardNo());
        param.put("pageSize", PAGE_SIZE);
        param.put("pageNo", pageIndex);
        param.put("queryType", queryType);

        option.setJsonParam(param);
        // The API constant given here is what onTaskPost later reads back from the request option
        // to route the response.
        requestHttp(option, MyElongAPI.getReplyInfo, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // When t is null nothing runs, so the refresh and load-more indicators are not ended for
        // that response.
        if (t != null) {
            JSONObject resultObject = null;
            try {
                // An empty body or invalid JSON ends the list's indicators and returns here,
                // before processGetMyReplyResponse.
                if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
                    contentListView.onRefreshComplete();
                    contentListView.onLoadMoreComplete();
                    return;
                }
                // This assumes the response is a StringResponse, as requested in
                // sendGetMyReplyRequest. A body that parses to something other than a JSON object
                // fails the cast and is handled by the catch below.
                resultObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
                contentListView.onRefreshComplete();
                contentListView.onLoadMoreComplete();
                return;
            }
            // Routing uses the API stored on the request option. Only getReplyInfo is handled, and
            // any other value is ignored.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            switch (myElongAPI) {
                case getReplyInfo:
                    processGetMyReplyResponse(resultObject);
                    break;
            }
        }
    }

    private void processGetMyReplyResponse(JSONObject resultObject) {
        // The indicators are ended first, so they stop even when the check or the mapping below
        // fails.
        contentListView.onRefreshComplete();
        contentListView.onLoadMoreComplete();
        // When the base-class check rejects the result, the list and pageIndex stay unchanged.
        if (checkNetworkResponse(resultObject)) {
            GetReplyInfoResp myReplyResp = null;
            try {
                myReplyResp =
                        JSON.parseObject(resultObject.toJSONString(), GetReplyInfoResp.class);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
            // The response is null when the mapping threw, and then nothing is updated.
            if (myReplyResp != null) {
                List<ReplyInfo> myReplyList = myReplyResp.replyInfo;
                // Page 0 replaces the rows and creates the adapter on first use. Later pages can
                // rely on the adapter, because pageIndex only rises above 0 after a page-0
                // response has created it.
                if (pageIndex == 0) {
                    if (adapter == null) {
                        adapter = new FriendMateMyReplyAdapter(mContext);
                        contentListView.setAdapter(adapter);
                    }
                    adapter.setData(myReplyList, true);
                } else {
                    adapter.setData(myReplyList, false);
                }
                // The empty view is shown only for an empty first page. An empty later page keeps
                // the rows already shown.
                showNoResultView(pageIndex == 0 && (myReplyList == null || myReplyList.size() < 1));

                // With PAGE_SIZE 10, a page 0 of 10 items sets pageIndex to 1 and re-enables
                // load-more. A page 1 of 4 items then marks the last page and leaves pageIndex at
                // 1. Exactly 10 items in total costs one extra request, which returns 0 items and
                // marks the last page.
                if (myReplyList == null || myReplyList.size() < PAGE_SIZE) {
                    contentListView.setLastPage();
                } else {
                    pageIndex++;
                    contentListView.cancelLastPage();
                }
            }
        }
    }

    private void showNoResultView(boolean showNoResultView) {
        emptyView.setVisibility(showNoResultView ? View.VISIBLE : View.GONE);
    }

    /*********************************************************** BroadCastReceiver *****************************************************************************/

    private void registerBroadCastReceiver() {
        refreshReceiver = new RefreshMyReplyListBroadcastReceiver();
        IntentFilter freshFilter = new IntentFilter("com.velralio.myelong.action.friend.refreshMyReplyAction");
        LocalBroadcastManager.getInstance(Globals.getContext())
                .registerReceiver(refreshReceiver, freshFilter);
    }

    private void unRegisterBroadCastReceiver() {
        // Uses the same Globals context as registration, so the same LocalBroadcastManager
        // instance is addressed.
        if (mContext != null && refreshReceiver != null)
            LocalBroadcastManager.getInstance(Globals.getContext())
                    .unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the view goes away, so a later broadcast cannot reach
        // this fragment's list.
        unRegisterBroadCastReceiver();
        super.onDestroyView();
    }

    /**
     * Any local broadcast with the refresh action reloads from page 0, the same as a pull-down
     * refresh.
     */
    private class RefreshMyReplyListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 0;
            queryType = 0;
            sendGetMyReplyRequest();
        }
    }
}
