/*
 * Shows replies that other users made to the signed-in user as a paged list with pull-down
 * refresh. onViewCreated looks up the list and the empty view, and onActivityCreated then sets the
 * empty text, fetches page 0 and attaches the list listeners. Pull-down and load-more both call
 * sendGetReplyMeRequest with the shared pageIndex and queryType fields. onTaskPost parses the
 * string reply, and processGetReplyMeResponse replaces or appends adapter rows and advances
 * pageIndex. No broadcast receiver is registered, so only a pull-down restarts from page 0.
 */
package com.velralio.myelong.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.friend.FriendMatePostDetailActivity;
import com.velralio.myelong.adapter.FriendMateReplyMeAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.ReplyInfo;
import com.velralio.myelong.entity.response.GetReplyInfoToMeResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

public class FriendMateReplyMeFragment extends BaseVolleyFragment<IResponse<?>> {
    private final String TAG = "FriendMateReplyMeFragment";

    private FriendMateReplyMeAdapter adapter;

    private SuperListView contentListView;

    private EmptyView emptyView;
    // ************************分页请求参数************************
    private final int PAGE_SIZE = 10;
    /**
     * Zero-based page number sent as pageNo. It advances only after a full page of PAGE_SIZE
     * items, so a load-more after a short or failed page repeats the same page.
     */
    private int pageIndex = 0;
    /**
     * Sent as queryType; the shown code only ever sets it to 0.
     */
    private int queryType = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before onActivityCreated uses them in initData and
        // initEvent.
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
        emptyView.setEmptyText("没有人回复过你哦");
        emptyView.setBtnCount(0);

        sendGetReplyMeRequest();
    }

    private void initEvent() {
        contentListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the next response replace the rows instead of
                // appending to them.
                pageIndex = 0;
                queryType = 0;
                sendGetReplyMeRequest();
            }
        });

        contentListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the pageIndex already advanced after the last full page.
                sendGetReplyMeRequest();
            }
        });

        contentListView.setFooterStyle(R.string.loading_more_new, false, true);
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item at the clicked position is ignored.
                ReplyInfo replyInfo = (ReplyInfo) parent.getItemAtPosition(position);
                if (replyInfo != null) {
                    Intent intent = new Intent(mContext, FriendMatePostDetailActivity.class);
                    // The detail screen receives the post number and the reply serialized to a
                    // JSON string.
                    intent.putExtra("postNo", replyInfo.replyPostNo);
                    intent.putExtra("replyInfo", JSONObject.toJSONString(replyInfo));
                    mContext.startActivity(intent);
                }
            }
        });
    }


    private void sendGetReplyMeRequest() {
        RequestOption option = new RequestOption();

        JSONObject param = new JSONObject();
        // Concatenating with "" sends the card number as a string.
        param.put("cardNo", "" + User.getInstance().getCardNo());
        param.put("pageSize", PAGE_SIZE);
        param.put("pageNo", pageIndex);
        param.put("queryType", queryType);

        option.setJsonParam(param);
        // This API constant is what onTaskPost reads back from the request option to route the
        // response.
        requestHttp(option, MyElongAPI.getReplyInfoToMe, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject resultObject = null;
            // The indicators are ended before parsing, so every non-null response stops them,
            // including empty or invalid bodies. processGetReplyMeResponse ends them again, which
            // has no further effect.
            contentListView.onRefreshComplete();
            contentListView.onLoadMoreComplete();
            try {
                // An empty body or invalid JSON returns after the indicators are ended.
                if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
                    return;
                }
                // This assumes a StringResponse, as requested in sendGetReplyMeRequest. A body
                // that is not a JSON object fails the cast and is caught below.
                resultObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
                return;
            }
            // Only getReplyInfoToMe is handled; any other API value is ignored.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            switch (myElongAPI) {
                case getReplyInfoToMe:
                    processGetReplyMeResponse(resultObject);
                    break;
            }
        }
    }

    private void processGetReplyMeResponse(JSONObject resultObject) {
        contentListView.onRefreshComplete();
        contentListView.onLoadMoreComplete();
        // When the base-class check rejects the result, the rows and pageIndex stay unchanged.
        if (checkNetworkResponse(resultObject)) {
            GetReplyInfoToMeResp myReplyResp = null;
            try {
                myReplyResp =
                        JSON.parseObject(resultObject.toJSONString(), GetReplyInfoToMeResp.class);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
            // The response is null when the mapping threw, and then nothing is updated.
            if (myReplyResp != null) {
                List<ReplyInfo> replyMeList = myReplyResp.replyInfo;
                // The adapter is created on the first page-0 response. Later pages rely on it,
                // because pageIndex only grows after such a response.
                if (pageIndex == 0) {
                    if (adapter == null) {
                        adapter = new FriendMateReplyMeAdapter(mContext);
                        contentListView.setAdapter(adapter);
                    }
                    adapter.setData(replyMeList, true);
                } else {
                    adapter.setData(replyMeList, false);
                }
                // The empty view is shown only when the first page has no rows.
                showNoResultView(pageIndex == 0 && (replyMeList == null || replyMeList.size() < 1));

                // With PAGE_SIZE 10, a page of 10 items moves pageIndex to the next page and keeps
                // load-more enabled. A page of 3 items, or a null list, marks the last page
                // without advancing.
                if (replyMeList == null || replyMeList.size() < PAGE_SIZE) {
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
}
