/*
 * Lists the hotel comments for the current User's card number page by page in a pull-to-refresh
 * list, and lets the user delete one, open its hotel's detail page or show a help popup. Views are
 * found in onViewCreated, then onActivityCreated sends the first request and attaches the refresh
 * and load-more listeners, which all go through requestHotelCommentedList with the current
 * pageIndex. onTaskPost tells replies apart by the MyElongAPI value on their request option: list
 * pages go to processReviewedResponse, and delete confirmations remove an item from reviewedList.
 * reviewedList holds every loaded comment and is handed whole to the adapter after each change,
 * while pageIndex decides whether a reply replaces or extends it. Adapter item actions arrive
 * through HotelReviewedItemInnerClickListener, and the first comment's rank is passed to an
 * optional interactionListener.
 */
package com.velralio.myelong.fragment.commented;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongHotelCommentedAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentInfo;
import com.velralio.myelong.entity.GetUserCommentResp;
import com.velralio.myelong.entity.others.ExtraGlobalHotelDetail;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.request.GetUserCommentReq;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

public class MyElongCommentedHotelFragment extends BaseVolleyFragment<IResponse<?>> {

    /**
     * Optional receiver of the UserRank read from the first loaded comment; while it is null the
     * rank is simply not reported.
     */
    private HotelCommentedInteractionListener interactionListener;

    /**
     * Set by the generated ViewBinder; both empty states reuse it and change only its image and
     * text.
     */
    @Bind(R.id.ev_noresult)
    EmptyView emptyView;

    private final String MVT_PAGE_NAME = "myCommentPage";
    /**
     * Sent as PageSize and, together with the reply's TotalCount, decides whether another page can
     * be loaded.
     */
    private final int REVIEWED_PAGE_SIZE = 10;
    private SuperListView commentSuperListView;
    private View noResultTip;
    /**
     * Every comment loaded so far, in reply order; deletes remove from it by the index the adapter
     * reports.
     */
    private List<CommentInfo> reviewedList = new ArrayList<>();
    private MyElongHotelCommentedAdapter hotelCommentedAdapter;
    /**
     * The page to request next. It is 1 for the first load, a refresh or the reload after a delete
     * from a paged list, and advances only after a page arrives while more items remain.
     */
    private int pageIndex = 1;
    /**
     * Built on first use and then reused, so the help layout is inflated only once.
     */
    private PopupWindow helpWindow;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run here, before onActivityCreated, because initEvent and the first reply use the
        // list view that initView finds.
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
        return R.layout.fragment_hotel_commented;
    }

    private void initView(View view) {
        commentSuperListView = (SuperListView) view.findViewById(R.id.hotel_commented_list);
        noResultTip = view.findViewById(R.id.hotel_pending_review_noresult);
    }

    private void initData() {
        // A fresh list; with pageIndex still 1, the first reply fills it instead of appending.
        reviewedList = new ArrayList<>();
        requestHotelCommentedList();
    }

    private void initEvent() {
        commentSuperListView.setFooterStyle(R.string.loading_more, false, false);
        commentSuperListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so processReviewedResponse clears the list and finishes the
                // pull-down state instead of appending.
                pageIndex = 1;
                requestHotelCommentedList();
            }
        });
        commentSuperListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses pageIndex as last advanced by processReviewedResponse, which only happens
                // while more items remain.
                requestHotelCommentedList();
            }
        });
    }

    private void requestHotelCommentedList() {
        // Without a network no request is sent; the list is replaced by the no-network empty state
        // and a toast.
        if (!NetUtils.isNetworkReady(getActivity())) {
            showNoNetworkResult();
            DialogUtils.showToast(getActivity(), R.string.hotel_comment_network_error, true);
        } else {
            GetUserCommentReq req = new GetUserCommentReq();
            req.CardNo = User.getInstance().getCardNo();
            req.CommentType = 0;
            req.PageSize = REVIEWED_PAGE_SIZE;
            req.PageNumber = pageIndex;
            // The reply comes back to onTaskPost as a StringResponse.
            requestHttp(req, MyElongAPI.getUserComment, StringResponse.class, true);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject obj;
            try {
                // Content that is not valid JSON ends handling here with no visible change.
                obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                return;
            }
            // The MyElongAPI value on the request option tells which call this reply answers.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            if (obj == null)
                return;
            switch (myElongAPI) {
                case getUserComment:
                    processReviewedResponse(obj);
                    break;
                case deleteUserComment: // 删除
                    // Nothing changes locally unless checkNetworkResponse accepts the reply, so a
                    // failed delete keeps the item.
                    if (checkNetworkResponse(obj)) {
                        if (reviewedList != null) {
                            // The tag is the list index stored by sendDeleteReviewedRequest when
                            // the user confirmed.
                            int delPosition = (int) request.getRequestOption().getTag();
                            reviewedList.remove(delPosition);
                        }
                        hotelCommentedAdapter.setData(reviewedList);
                        if (hotelCommentedAdapter.getCount() == 0)
                            showNoResultView(true);
                        DialogUtils.showToast(getActivity(), "删除成功", true);
                        // With more than one page, server pages have shifted by one, so reload
                        // from page 1.
                        if (pageIndex > 1) {
                            // E.g. total 15 with page size 10: page 1 set pageIndex to 2, and the
                            // delete moves the old eleventh comment onto server page 1, so loading
                            // page 2 next would skip it.
                            pageIndex = 1;
                            requestHotelCommentedList();
                        }
                    }
                    break;
            }
        }
    }

    private void processReviewedResponse(JSONObject obj) {
        // Page 1 means first load or refresh, so the pull-down indicator stops and old items are
        // dropped; any other page stops the load-more footer. This runs before the reply is
        // checked, so the indicators stop even on failure.
        if (pageIndex == 1) {
            commentSuperListView.onRefreshComplete();
            reviewedList.clear();
        } else
            commentSuperListView.onLoadMoreComplete();
        if (checkNetworkResponse(obj)) {
            // Re-serialises the JSON object so it can be bound to GetUserCommentResp.
            GetUserCommentResp resp = JSONObject.parseObject(obj.toString(), GetUserCommentResp.class);
            if (resp != null) {
                List<CommentInfo> reviewedResponseList = resp.Comments;
                if (reviewedResponseList != null)
                    reviewedList.addAll(reviewedResponseList);

                if (reviewedList.size() != 0) {
                    // The rank is read from the first comment only, and only when at least one
                    // comment is loaded.
                    int rank = reviewedList.get(0).UserRank;
                    if (interactionListener != null)
                        interactionListener.updateRankValue(rank);
                }

                // The adapter is created and attached once, on the first accepted reply; later
                // replies reuse it.
                if (hotelCommentedAdapter == null) {
                    hotelCommentedAdapter = new MyElongHotelCommentedAdapter(getActivity(), null);
                    commentSuperListView.setAdapter(hotelCommentedAdapter);
                }
                hotelCommentedAdapter.setReviewedItemInnerClickInterface(new HotelReviewedItemInnerClickListener());
                hotelCommentedAdapter.setData(reviewedList);

                // E.g. TotalCount 23: after page 1 the count is 10, so pageIndex becomes 2; after
                // page 2 it is 20 and pageIndex becomes 3; after page 3 it is 23, so the list is
                // marked as on its last page and pageIndex stays 3.
                if (hotelCommentedAdapter.getCount() < resp.TotalCount) {
                    pageIndex++;
                    commentSuperListView.cancelLastPage();
                } else
                    commentSuperListView.setLastPage();

                if (hotelCommentedAdapter.getCount() > 0)
                    showNoResultView(false);
                else
                    showNoResultView(true);
            }
        }
    }

    /**
     * True shows the no-comments tip in place of the list and false shows the list; the same tip
     * area also serves showNoNetworkResult.
     */
    private void showNoResultView(boolean flag) {
        if (!flag) {
            commentSuperListView.setVisibility(View.VISIBLE);
            noResultTip.setVisibility(View.GONE);
        } else {
            commentSuperListView.setVisibility(View.GONE);
            noResultTip.setVisibility(View.VISIBLE);
            emptyView.setEmptyImageDrawable(R.drawable.icon_empty_msg);
            emptyView.setEmptyText(getString(R.string.empty_commented_tip));
        }
    }

    private void showNoNetworkResult() {
        commentSuperListView.setVisibility(View.GONE);
        noResultTip.setVisibility(View.VISIBLE);
        emptyView.setEmptyImageDrawable(R.drawable.icon_empty_net);
        emptyView.setEmptyText(getString(R.string.network_exception_please_hold_on));
    }

    /**
     * 显示评论帮助页面
     */
    private void showCommentHelpPage() {
        if (helpWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_comment_help, null);
            view.findViewById(R.id.iv_help_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helpWindow != null && helpWindow.isShowing())
                        helpWindow.dismiss();
                }
            });
            // Full-screen and focusable, and closed by the close icon.
            helpWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // Skips re-showing a popup that is already on screen.
        if (!helpWindow.isShowing())
            helpWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 删除已评价
     *
     * @param commentId
     */
    private void sendDeleteReviewedRequest(int commentId, int delPosition) {
        // Offline, only a toast is shown and the list is not touched.
        if (!NetUtils.isNetworkReady(getActivity())) {
            DialogUtils.showToast(getActivity(), R.string.hotel_comment_network_error, true);
        } else {
            RequestOption option = new RequestOption();
            JSONObject json = new JSONObject();
            json.put("CardNo", User.getInstance().getCardNo());
            json.put("CommentId", commentId);
            option.setJsonParam(json);
            // The index travels in the tag so the item is removed only after the server confirms
            // the delete.
            option.setTag(delPosition);
            requestHttp(option, MyElongAPI.deleteUserComment, StringResponse.class, true);
        }
    }

    private class HotelReviewedItemInnerClickListener implements MyElongHotelCommentedAdapter.ReviewedItemInnerClickInterface {

        @Override
        public void onDeleteReviewedItem(final CommentInfo commentInfo, final int deleteIndex) {
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.delete_warning), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request and the click record happen only on the positive button; any
                    // other button does nothing here.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        sendDeleteReviewedRequest(commentInfo.CommentId, deleteIndex);
                        MVTTools.recordClickEvent(MVT_PAGE_NAME, "hotel");
                    }
                }
            });
        }

        @Override
        public void onOpenReviewedHotelDetail(CommentInfo commentInfo) {
            if ("H".equals(commentInfo.businessType)) {  //国内酒店
                HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
                refreshParams.HotelId = commentInfo.HotelId;
                try {
                    Intent intent = Mantis.getPluginIntent(getActivity(),
                            ActivityConfig.HotelDetailsActivity.getPackageName(),
                            ActivityConfig.HotelDetailsActivity.getActivityName());
                    intent.putExtra("HotelInfoRequestParam", JSON.toJSONString(refreshParams));
                    intent.putExtra(AppConstants.SEARCH_FROM_ID, HotelSearchTraceIDConnected.getIdWithCommentedToHotelDetails.getStrEntraceId());
                    intent.putExtra(AppConstants.SEARCH_HUODONG_ID, HotelSearchTraceIDConnected.getIdWithCommentedToHotelDetails.getStrActivityId());
                    intent.putExtra(AppConstants.SEARCH_TRACE_ID, "");
                    getActivity().startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else if ("I".equals(commentInfo.businessType)) {  //国际酒店
                ExtraGlobalHotelDetail extra = new ExtraGlobalHotelDetail();
                extra.setHotelId(commentInfo.HotelId);
                extra.setIsFromOther(true);
                MyElongUtils.gotoBusinessDetailPage(getActivity(), 12, extra);
            }
        }

        @Override
        public void onOpenHelpPage() {
            showCommentHelpPage();
        }
    }

    /**
     * May be set at any time; the rank is reported on the next accepted list reply.
     */
    public void setInteractionListener(HotelCommentedInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Callback through which the host receives the user's rank taken from the comment list.
     */
    public interface HotelCommentedInteractionListener {
        void updateRankValue(final int rankValue);
    }
}
