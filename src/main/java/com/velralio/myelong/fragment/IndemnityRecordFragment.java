/*
 * Shows the user's indemnity records five per page, with pull-to-refresh and load more. Tapping a
 * record opens its detail screen, and the adapter's callback starts certificate image upload. Each
 * request goes through requestIndemnityRecord with pageIndex, which starts at 1 and names the next
 * page to fetch. onTaskPost parses each reply and passes list replies to
 * processGetIndemnityListResponse, which appends or replaces rows and advances the page. A local
 * broadcast with the indemnity_upload_certificate_success action restarts the list from page 1.
 * The receiver is registered in onActivityCreated and removed in onDestroyView.
 */
package com.velralio.myelong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Globals;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.UploadImagesActivity;
import com.velralio.myelong.activity.order.IndemnityDetailActivity;
import com.velralio.myelong.adapter.IndemnityRecordAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.IndemnityRecord;
import com.velralio.myelong.entity.response.GetIndemnityListResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.HashMap;
import java.util.List;

public class IndemnityRecordFragment extends BaseVolleyFragment
{
    @Bind(R.id.slv_indemnity_record)
    SuperListView recordListView;
    @Bind(R.id.ev_no_result)
    EmptyView noResultView;

    private final String TAG = "IndemnityRecordFragment";
    /**
     * Sent as size. A reply shorter than this counts as the last page, so a total that is an exact
     * multiple of it needs one extra empty fetch to find the end.
     */
    private final int PAGE_SIZE = 5;
    private final int START_PAGE_INDEX = 1;
    /**
     * Next page to request. While it equals START_PAGE_INDEX, the pending reply replaces the list
     * (see isRefresh).
     */
    private int pageIndex = START_PAGE_INDEX;
    private IndemnityRecordAdapter adapter;
    private RefreshBroadcastReceiver uploadCertificateReceiver;

    @Override
    protected int attachContentView()
    {
        return R.layout.fragment_indemnity_record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initData registers the receiver and sends the first request before initEvent attaches
        // the list and empty-view listeners.
        initData();
        initEvent();
    }

    private void initData()
    {
        registerBroadCastReceiver();
        recordListView.setFooterStyle(R.string.loading_more_new, false, true);
        recordListView.setBottomTip(true, getResources().getString(R.string.listlastpagetip));
        refreshListView();
    }

    private void initEvent()
    {
        recordListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshListView();
            }
        });

        recordListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Load more sends the current pageIndex, which has already moved past the last
                // full page.
                requestIndemnityRecord();
            }
        });

        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position is checked against the list's own adapter before getItem is called.
                if (isWindowLocked() || position < 0 || position >= parent.getAdapter().getCount())
                {
                    return;
                }
                IndemnityRecord record = (IndemnityRecord) parent.getAdapter().getItem(position);
                if (record != null)
                {
                    handleGotoIndemnityDetailPage(record);
                }

            }
        });

        noResultView.setNavClickListener(new EmptyView.NavClickListener()
        {
            @Override
            public void leftBtnClicked()
            {
                // Broadcasts the home action with an index of 1 through MyElongUtils, then
                // finishes mContext. Nothing happens when mContext is null.
                if (mContext != null)
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("index", "1");
                    MyElongUtils.sendBroadCastReceiver("com.velralio.customer.action.home", params);
                    mContext.finish();
                }
            }

            @Override
            public void rightBtnClicked()
            {
            }
        });
    }

    private void refreshListView()
    {
        pageIndex = START_PAGE_INDEX;
        requestIndemnityRecord();
    }

    private void requestIndemnityRecord()
    {
        RequestOption option = new RequestOption();

        JSONObject param = new JSONObject();
        // cardNo is sent as a string, while page and size are sent as numbers. No network or login
        // check comes before the request, and the loading-dialog flag is always true.
        param.put("cardNo", User.getInstance().getCardNo() + "");
        param.put("page", pageIndex);
        param.put("size", PAGE_SIZE);

        option.setJsonParam(param);

        requestHttp(option, MyElongAPI.getIndemnityList, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse t)
    {
        super.onTaskPost(request, t);
        // Both indicators are stopped on every reply, before parsing, because either a refresh or
        // a load more may have sent this request.
        recordListView.onRefreshComplete();
        recordListView.onLoadMoreComplete();

        if (t != null)
        {
            JSONObject result = null;
            try
            {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            }
            catch (JSONException e)
            {
                LogWriter.logException(TAG, "", e);
                return;
            }

            MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
            // A reply that parses to null is ignored, and only getIndemnityList replies are
            // processed.
            if (result != null)
            {
                switch (api)
                {
                    case getIndemnityList:
                        processGetIndemnityListResponse(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void processGetIndemnityListResponse(JSONObject result)
    {
        // Any exception while mapping or binding the reply is logged with the code -2 and ends
        // processing.
        boolean isNoError = checkNetworkResponse(result);
        try
        {
            if (isNoError)
            {
                GetIndemnityListResp resp = JSONObject.parseObject(result.toJSONString(), GetIndemnityListResp.class);
                List<IndemnityRecord> records = resp.records;
                int size = 0;
                // A missing records list counts as zero items.
                if (records != null)
                {
                    size = records.size();
                }
                if (adapter == null)
                {
                    adapter = new IndemnityRecordAdapter(mContext);
                    adapter.setIndemnityRecordListener(new IndemnityRecordListenerImpl());
                    recordListView.setAdapter(adapter);
                }
                // isRefresh is read before pageIndex advances, so it reflects the page this reply
                // answers.
                adapter.setData(records, isRefresh());

                // For example, with 12 records, pages 1 and 2 each return 5, and pageIndex moves
                // to 2 and then 3. Page 3 returns 2, which marks the last page and leaves
                // pageIndex at 3.
                if (size < PAGE_SIZE)
                {
                    // 没有更多了
                    recordListView.setLastPage();
                }
                else
                {
                    pageIndex++;
                    recordListView.cancelLastPage();
                }

                // An empty reply never advances pageIndex, so isRefresh still names the requested
                // page here. The empty view appears only when page 1 comes back empty; an empty
                // later page, such as page 2 after exactly 5 records, only marks the last page.
                showNoResultView(isRefresh() && size <= 0);
            }
        }
        catch (Exception e)
        {
            LogWriter.logException(TAG, -2, e);
        }
    }

    private boolean isRefresh()
    {
        return pageIndex == START_PAGE_INDEX;
    }

    private void showNoResultView(boolean show)
    {
        // The list and the empty view swap visibility, so only one of them is shown at a time.
        if (show)
        {
            noResultView.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.GONE);
        }
        else
        {
            noResultView.setVisibility(View.GONE);
            recordListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connects the adapter's upload-certificate action to handleUploadCertificateImages.
     */
    private class IndemnityRecordListenerImpl implements IndemnityRecordAdapter.IndemnityRecordListener
    {
        @Override
        public void onUploadCertificate(IndemnityRecord record)
        {
            handleUploadCertificateImages(record);
        }
    }

    private void handleGotoIndemnityDetailPage(IndemnityRecord record)
    {
        // The detail screen is started directly, not for a result, with the record's prId as
        // indemnityId and its order number.
        Intent intent = new Intent(mContext, IndemnityDetailActivity.class);
        intent.putExtra("indemnityId", record.prId);
        intent.putExtra("orderNo", record.orderNo);
        mContext.startActivity(intent);
    }

    private void handleUploadCertificateImages(IndemnityRecord record)
    {
        if (isWindowLocked())
        {
            return;
        }
        // Started without a result, so this list is refreshed only if the
        // indemnity_upload_certificate_success broadcast arrives.
        Intent intent = new Intent(mContext, UploadImagesActivity.class);
        intent.putExtra("indemnityId", record.prId);
        intent.putExtra("type", 1); // 上传凭证
        mContext.startActivity(intent);
    }

    private void registerBroadCastReceiver()
    {
        uploadCertificateReceiver = new RefreshBroadcastReceiver();
        // 注册凭证上传成功广播
        IntentFilter freshFilter = new IntentFilter("indemnity_upload_certificate_success");
        // Registration and unregistration both go through LocalBroadcastManager on
        // Globals.getContext(), so only in-process broadcasts with this action reach the receiver.
        LocalBroadcastManager.getInstance(Globals.getContext()).registerReceiver(uploadCertificateReceiver, freshFilter);
    }

    private void unRegisterBroadCastReceiver()
    {
        // The null check covers a view that is destroyed before registration has run.
        if (uploadCertificateReceiver != null)
        {
            LocalBroadcastManager.getInstance(Globals.getContext()).unregisterReceiver(uploadCertificateReceiver);
        }
    }

    @Override
    public void onDestroyView()
    {
        // The receiver is removed before super.onDestroyView, so a broadcast cannot start a
        // refresh for views that are being torn down.
        unRegisterBroadCastReceiver();
        super.onDestroyView();
    }

    /**
     * Any broadcast that reaches this receiver resets pageIndex to 1 and reloads, and the rows are
     * replaced when the reply arrives.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            refreshListView();
        }
    }

}
