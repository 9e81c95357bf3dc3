/*
 * Shows the mail packages for an order number passed in the intent. initViewByLocalData reads
 * "OrderNo" and sends one logistics request. onTaskPost parses the reply and hands it to
 * processLogisticsInfo, which fills a LogisticsInfoAdapter, shows an empty view when there are no
 * packages, and shows the first package's hint in a yellow tip bar. Closing the bar saves its text
 * in default shared preferences, so a later reply carrying the same text keeps the bar hidden.
 */
package com.velralio.myelong.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.velralio.myelong.adapter.LogisticsInfoAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.GetLogisticsMail;
import com.velralio.myelong.entity.response.GetLogisticsInfoResp;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

/**
 * @PackageName：com.velralio.myelong.activity
 * @ClassName： MyElongInvoiceLogisticActivity
 * @Desc 我的邮寄物流包裹信息展示界面
 */
public class MyElongInvoiceLogisticActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * These fields are package-private so the generated binder can assign them.
     */
    @Bind(R.id.lv_logistics_list)
    ListView logisticsLV;

    @Bind(R.id.ll_no_result)
    LinearLayout noResultView;

    @Bind(R.id.ll_yellow_tips)
    LinearLayout yellowTipsLayout;

    @Bind(R.id.tv_yellow_tips)
    TextView yellowTipsTv;

    private LogisticsInfoAdapter adapter;
    private String orderNo = "";
    /**
     * Hint currently shown in the yellow bar; the close click saves this value, not the text in
     * the view.
     */
    private String currTip = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invoice_logistic);
        setHeader(R.string.title_invoice_logistic);
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        getIntentParams();
        // getIntentParams has already started closing the page when the number is missing, so no
        // request is sent.
        if (StringUtils.isEmpty(orderNo))
            return;
        requestLogisticInfo();
    }

    private void getIntentParams() {
        orderNo = getIntent().getStringExtra("OrderNo"); // 获取传递进来的OrderNo
        if (StringUtils.isEmpty(orderNo)) {
            DialogUtils.showToast(this, "订单号为空", true);
            back();
            return;
        }
    }

    @OnClick(R.id.iv_close_tips)
    public void onViewClick(final View view) {
        if (isWindowLocked()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close_tips:
                yellowTipsLayout.setVisibility(View.GONE);
                saveYellowTip(currTip);
                break;
        }
    }

    private void requestLogisticInfo() {
        JSONObject params = new JSONObject();
        params.put("orderNo", orderNo);
        RequestOption req = new RequestOption();
        req.setJsonParam(params);
        requestHttp(req, MyElongAPI.getLogisticsInfo, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }
        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            return;
        }
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        // Replies that are null, fail to parse or are rejected by checkNetworkResponse leave the
        // screen unchanged.
        if (obj == null || !checkNetworkResponse(obj))
            return;
        switch (myElongAPI) {
            case getLogisticsInfo:
                processLogisticsInfo(obj);
                break;
        }
    }

    private void processLogisticsInfo(JSONObject result) {
        if (result == null) {
            return;
        }
        try {
            GetLogisticsInfoResp resp = JSONObject.parseObject(result.toJSONString(), GetLogisticsInfoResp.class);
            // A missing mail list and an empty one (in the else branch below) both show the
            // no-result view.
            if (resp == null || resp.mailList == null) {
                noResultView.setVisibility(View.VISIBLE);
                return;
            }
            List<GetLogisticsMail> mailList = resp.mailList;
            if (mailList.size() > 0) {
                noResultView.setVisibility(View.GONE);
                // 刷新适配器
                if (adapter == null) {
                    adapter = new LogisticsInfoAdapter(MyElongInvoiceLogisticActivity.this);
                    adapter.setItemClickCallback(itemClickCallback);
                    logisticsLV.setAdapter(adapter);
                }
                adapter.setData(mailList);

                // 如果只有一条，则默认展开为 OPEN 状态
                if (adapter.getCount() == 1) {
                    adapter.updateExpandState(0, true);
                }
                // 单号查询黄条提示
                currTip = mailList.get(0).hint;
                // Example: with "A" saved, a reply hinting "A" keeps the bar hidden, while one
                // hinting "B" shows it; closing it then replaces the saved "A", since only one tip
                // is stored.
                if (StringUtils.isEmpty(currTip) || currTip.equals(getYellowTip())) {
                    yellowTipsLayout.setVisibility(View.GONE);
                } else {
                    yellowTipsTv.setText(currTip);
                    yellowTipsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                noResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }


    /*
    * 启动包裹状态更新，对内容条目随点击动作更新状态 OPEN / CLOSE
    * */
    LogisticsInfoAdapter.OnItemClickCallback itemClickCallback = new LogisticsInfoAdapter.OnItemClickCallback() {

        @Override
        public void updateExpandState(int position, boolean isExpanded) {
            // Expand and collapse requests from list items go straight back to the adapter; the
            // adapter field is already set, because the callback is attached only after the
            // adapter is created.
            adapter.updateExpandState(position, isExpanded);
        }
    };


    /**
     * 保存当前单号查询黄条提示
     *
     * @param tip
     */
    private void saveYellowTip(String tip) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // The same key is read by getYellowTip; apply writes to disk asynchronously.
        editor.putString("invoice.logistic.yellowtip", tip);
        editor.apply();
    }

    private String getYellowTip() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns "" when nothing is saved. processLogisticsInfo checks for an empty tip before
        // comparing, so any non-empty hint still shows while nothing is saved.
        return pref.getString("invoice.logistic.yellowtip", "");
    }


}
