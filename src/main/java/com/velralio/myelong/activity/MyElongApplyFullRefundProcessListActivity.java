/*
 * Shows the user's full-refund complaint orders as a paged list that loads 20 items per request.
 * Pull-to-refresh starts again at page 1, and load-more asks for the next page. Each request goes
 * out through sendApplyFullRefundListRequest and its reply comes back in onTaskPost.
 * processApplyFullRefundListResponse then fills the shared adapter and moves pageIndex forward
 * only after a full page. Tapping a row opens the hotel order detail, and the adapter's inner
 * listener opens the complaint progress detail; returning from either can reload the list from
 * page 1.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongApplyFullRefundListAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.ComplaintOrderInfo;
import com.velralio.myelong.entity.GetComplaintOrderListResp;
import com.velralio.myelong.entity.request.GetComplaintOrderListReq;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.NetUtils;

import java.util.List;

/**
 * 申请全额退款进度列表页面
 *
 */

public class MyElongApplyFullRefundProcessListActivity extends
        BaseVolleyActivity<IResponse<?>> {
    private final String TAG = MyElongApplyFullRefundProcessListActivity.class.getSimpleName();
    private SuperListView applyListView;
    private TextView no_result_tip;
    /**
     * Set in onDestroy and cleared in onResume; onTaskPost ignores replies while it is true.
     */
    private boolean isDestroy;
    /**
     * Sent as pageSize and also used as the threshold: a reply shorter than this marks the list as
     * ended.
     */
    private final int PAGE_SIZE = 20;
    private final String COMPLAINT_TYPE = "1";
    private MyElongApplyFullRefundListAdapter applyAdapter;
    private final String ATTR_COMPLAINTID = "complaintId";

    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult to decide
     * whether to reload.
     */
    private final int ACTIVITY_APPLY_FULL_REFUND_PROGRESS_DETAIL = 0;// 申请全额退款进度详情页面
    private final int ACTIVITY_APPLY_FULL_REFUND_ORDER_DETAIL = 1;// 订单详情页面

    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh or reload and incremented
     * only after a page comes back with PAGE_SIZE items.
     */
    private int pageIndex = 1;// 请求网络时需要的参数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initEvent and initData both use applyListView, which it
        // assigns.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        applyListView = (SuperListView) findViewById(R.id.apply_full_refund_list);
        no_result_tip = (TextView) findViewById(R.id.apply_full_refund_no_result);
    }

    private void initData() {
        applyListView.setFooterStyle(R.string.loading_more, false, true);
        applyListView.setBottomTip(true, getResources().getString(R.string.no_next_page));
        // The first request goes out with pageIndex still at 1, so its reply takes the
        // refresh-complete path and replaces the adapter data.
        sendApplyFullRefundListRequest();
    }

    private void initEvent() {
        applyListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                pageIndex = 1;
                sendApplyFullRefundListRequest();
            }
        });
        applyListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is not changed here; it was already advanced when the previous full
                // page arrived.
                sendApplyFullRefundListRequest();
            }
        });

        applyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The list items are ComplaintOrderInfo, and OrderID is parsed as a long. A
                    // non-numeric or missing value throws here and is only logged, so no screen
                    // opens.
                    ComplaintOrderInfo complaintOrderInfo = (ComplaintOrderInfo) parent
                            .getItemAtPosition(position);
                    long orderNo = Long.valueOf(complaintOrderInfo.OrderID);
                    gotoHotelOrderDetailsPage(orderNo);
                } catch (Exception e) {
                    LogWriter.logException(TAG, "", e);
                }
            }
        });
    }

    /**
     * 进入订单详情页面
     *
     * @param repeatOrderNo
     */
    private void gotoHotelOrderDetailsPage(long repeatOrderNo) {
        try {
            // The detail screen is opened as a Mantis plugin intent. If the package cannot be
            // resolved, nothing opens and the exception is logged.
            Intent intent = Mantis.getPluginIntent(this,
                    ActivityConfig.HotelOrderDetailsActivity.getPackageName(),
                    ActivityConfig.HotelOrderDetailsActivity.getActivityName());
            intent.putExtra("OrderNo", repeatOrderNo);
            startActivityForResult(intent, ACTIVITY_APPLY_FULL_REFUND_ORDER_DETAIL);
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_apply_full_refund_process_list_activity);
        setHeader(R.string.apply_full_refund_list_header);
    }

    /**
     * 请求“申请全额退款列表”
     */
    private void sendApplyFullRefundListRequest() {
        // Without a network only a toast is shown and no request is sent.
        if (!NetUtils.isNetworkReady(this)) {
            DialogUtils.showToast(this, R.string.network_error, true);
        } else {
            GetComplaintOrderListReq req = new GetComplaintOrderListReq();
            // All request fields are strings, so the card number and page values are converted by
            // concatenation; e.g. pageIndex 2 and PAGE_SIZE 20 go out as "2" and "20".
            req.cardNo = "" + User.getInstance().getCardNo();
            req.complaintType = COMPLAINT_TYPE;
            req.pageIndex = pageIndex + "";
            req.pageSize = PAGE_SIZE + "";
            requestHttp(req, MyElongAPI.getComplaintList, StringResponse.class, true);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // super runs before the destroy check, so the base class sees every reply.
        super.onTaskPost(request, t);
        if (isDestroy) {
            return;
        }
        if (t == null) {
            return;
        }
        JSONObject result;
        try {
            // A reply that is not valid JSON is dropped without logging.
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            return;
        }
        // The API enum stored on the request option tells which call this reply answers.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (result != null && checkNetworkResponse(result)) {
            switch (myElongAPI) {
                case getComplaintList:
                    processApplyFullRefundListResponse(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 申请全额退款列表响应处理
     */
    private void processApplyFullRefundListResponse(JSONObject result) {
        GetComplaintOrderListResp applyFullRefundResp = JSONObject.parseObject(
                result.toJSONString(), GetComplaintOrderListResp.class);
        if (applyFullRefundResp != null && applyFullRefundResp.ComplaintOrderInfoList != null) {
            List<ComplaintOrderInfo> applyOrderInfoList = applyFullRefundResp.ComplaintOrderInfoList;
            int count = applyOrderInfoList.size();
            // pageIndex still holds the page that was requested, so 1 means this reply answers a
            // refresh or the first load.
            if (pageIndex == 1) {
                applyListView.onRefreshComplete();
            } else {
                applyListView.onLoadMoreComplete();
            }
            // 初始适配器
            if (applyAdapter == null) {
                // Created once and reused; later replies only change its data.
                applyAdapter = new MyElongApplyFullRefundListAdapter(this, null,
                        new InnerButtonOnclickClass());
                applyListView.setAdapter(applyAdapter);
            }
            // The second argument appends when the reply is for a page after the first; otherwise
            // the data is replaced.
            applyAdapter.setData(applyOrderInfoList, pageIndex != 1);
            // A short page ends paging. For example, page 1 returns 20 items and pageIndex becomes
            // 2. Load-more then returns 7 items, which are appended, and the list is marked as the
            // last page with pageIndex left at 2.
            if (count < PAGE_SIZE) {
                applyListView.setLastPage();
                // Only an empty first page shows the empty tip; an empty later page keeps the rows
                // already loaded visible.
                if (count == 0 && pageIndex == 1) {
                    showNoApplyResults(true);
                    return;
                }
            } else {
                pageIndex++;
                applyListView.cancelLastPage();
            }
            showNoApplyResults(false);
        } else {
            // A missing reply body or list shows the empty tip, whatever page was requested.
            showNoApplyResults(true);
        }
    }

    // 展现“申请全额退款列表为空显示”
    private void showNoApplyResults(boolean flag) {
        // The tip and the list are always shown opposite to each other.
        no_result_tip.setVisibility(flag ? View.VISIBLE : View.GONE);
        applyListView.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Handed to the adapter as its InnerButtonOnclickListener; onFineProcessDetail receives a
     * ComplaintOrderInfo and opens the complaint progress detail for it.
     */
    public class InnerButtonOnclickClass implements MyElongApplyFullRefundListAdapter.InnerButtonOnclickListener {

        @Override
        public void onFineProcessDetail(ComplaintOrderInfo complaintOrderInfo) {
            try {
                Intent intent = Mantis
                        .getPluginIntent(
                                MyElongApplyFullRefundProcessListActivity.this,
                                ActivityConfig.CustomerServiceComplaintProgressDetailActivity
                                        .getPackageName(),
                                ActivityConfig.CustomerServiceComplaintProgressDetailActivity
                                        .getActivityName());
                // ComplaintID is parsed to an Integer. A non-numeric value throws
                // NumberFormatException, which is caught below, and no screen opens.
                intent.putExtra(ATTR_COMPLAINTID,
                        Integer.valueOf(complaintOrderInfo.ComplaintID));
                intent.putExtra("processDetailType", 1);
                startActivityForResult(intent, ACTIVITY_APPLY_FULL_REFUND_PROGRESS_DETAIL);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from order detail always reloads, whatever the result code. Returning from
        // progress detail reloads only on RESULT_OK. The reload starts again from page 1.
        if (resultCode == RESULT_OK || requestCode == ACTIVITY_APPLY_FULL_REFUND_ORDER_DETAIL) {
            pageIndex = 1;
            sendApplyFullRefundListRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume so replies are handled again while the activity is showing.
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so any reply delivered after this point is ignored.
        isDestroy = true;
        super.onDestroy();
    }
}
