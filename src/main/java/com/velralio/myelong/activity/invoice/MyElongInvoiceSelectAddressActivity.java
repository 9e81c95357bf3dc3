/*
 * Lets the user pick an invoice mailing address from a paged, pull-to-refresh list and returns it
 * as JSON in the activity result. requestInvoiceAddress posts the card number and page to the
 * addressList API. onTaskPost parses the reply and hands it to refreshInvoiceAddress. That method
 * marks the preselected address, updates addresList and the adapter together, and advances
 * mPageIndex. Clicking a row returns that address. Pressing back returns the preselected address
 * if it is still in the list, or an empty result intent otherwise. Restarting the screen, for
 * example after the management screen, reloads from page 0.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongInvoiceAddressListActivity;
import com.velralio.myelong.adapter.MyElongInvoiceSelectAddressAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.entity.response.MyElongInvoiceAddressResponse;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title 选择发票收件地址
 */
public class MyElongInvoiceSelectAddressActivity extends BaseVolleyActivity<IResponse<?>> implements
        AdapterView.OnItemClickListener {

    private SuperListView listView;
    private TextView common_head_ok;
    private MyElongInvoiceSelectAddressAdapter adapter;

    private static final int ACTIVITY_INVOICEADDRESS = 1;

    private static final int JSONTASK_GETADDRESSLIST = 6;

    /**
     * Holds the next page to request. It is reset to 0 by refresh and restart, and increased only
     * after a page that is not the last.
     */
    private int mPageIndex = 0;// 列表索引
    private int EACHPAGENUM = 10;// 列表每页数量
    /**
     * Local copy of every loaded address in display order. onItemClick and back() read it, so it
     * must stay in step with the adapter's data.
     */
    List<MyElongInvoiceAddressEntity> addresList = new ArrayList<MyElongInvoiceAddressEntity>();
    /**
     * Id of the address already chosen by the caller, or -1 when the intent carries no "Id".
     * Matching rows are shown as checked and returned by back().
     */
    private long selectedAddrId;

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        Intent intent = getIntent();
        selectedAddrId = intent.getLongExtra("Id", -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader("选择邮寄地址");
        initView();
        // The first page is requested as soon as the view exists. Nothing is sent when the user is
        // not logged in.
        requestInvoiceAddress(mPageIndex);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mPageIndex = 0;
        requestInvoiceAddress(mPageIndex);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_invoice_select_address);
    }

    private void initView() {

        listView = (SuperListView) findViewById(R.id.myelong_invoice_selectaddress_list);
        listView.setOnItemClickListener(this);
        // The footer and the bottom tip support the load-more paging that onInitEvent wires up.
        listView.setFooterStyle(R.string.loadmore_invoice_record, false, true);
        listView.setBottomTip(true, getResources().getString(R.string.listlastpagetip));
        adapter = new MyElongInvoiceSelectAddressAdapter(this);
        listView.setAdapter(adapter);
        onInitEvent();

        common_head_ok = (TextView) findViewById(R.id.common_head_ok);
        common_head_ok.setText("管理");
        common_head_ok.setVisibility(View.VISIBLE);
        common_head_ok.setOnClickListener(this);
    }

    private void onInitEvent() {

        // 下拉刷新
        listView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                requestInvoiceAddress(mPageIndex);
            }
        });
        // 加载更多
        listView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses mPageIndex, which refreshInvoiceAddress has already advanced
                // past the last loaded page.
                requestInvoiceAddress(mPageIndex);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.common_head_ok:
                try {
                    Intent intentAddr = new Intent(this, MyElongInvoiceAddressListActivity.class);
                    intentAddr.putExtra("isFromMyElong", true);
                    // Request code 1 is passed here. When this screen comes back to the front,
                    // onRestart reloads the list.
                    startActivityForResult(intentAddr, ACTIVITY_INVOICEADDRESS);
                } catch (Exception e) {
                    LogWriter.logException("PluginBaseActivity", "", e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);

        if (null != t) {
            JSONObject result;
            try {
                // The response is treated as a string holding JSON. A parse failure is logged and
                // ends the handling without touching the list.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            if (!checkNetworkResponse(result)) {
                return;
            }

            // Dispatches on the API enum stored in the request option. Only addressList replies
            // are handled.
            switch ((MyElongAPI) request.getRequestOption().getHusky()) {
            // 我的发票地址列表
                case addressList:
                    refreshInvoiceAddress(result);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 请求发票地址
     */
    private void requestInvoiceAddress(int index) {

        JSONObject params = new JSONObject();
        // Builds and sends the request only for a logged-in user. Otherwise pull-to-refresh and
        // load-more send nothing.
        if (User.getInstance().isLogin()) {

            try {
                params.put("CardNo", User.getInstance().getCardNo());
                params.put("PageSize", EACHPAGENUM);
                params.put("PageIndex", index);

            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
            }
            RequestOption req = new RequestOption();
            req.setJsonParam(params);
            req.setTag(JSONTASK_GETADDRESSLIST);
            requestHttp(req, MyElongAPI.addressList, StringResponse.class, true);

        }
    }

    /**
     * 刷新地址列表 请求第一页时，先清空现有数据。
     */
    private void refreshInvoiceAddress(JSONObject result) {
        if (result != null) {
            MyElongInvoiceAddressResponse addresResponse = null;
            try {
                addresResponse = JSONObject.toJavaObject(result,
                        MyElongInvoiceAddressResponse.class);
            } catch (Exception e) {
                Log.w("e", e);
            }

            if (!MyElongUtils.isEmptyString(addresResponse)) {
                List<MyElongInvoiceAddressEntity> addreses = addresResponse.getAddresses();
                // A non-empty list whose first id is 0 is handled like an empty reply.
                if (addreses != null && addreses.size() > 0 && addreses.get(0).getId() != 0) {
                    // Every address whose id equals selectedAddrId is marked checked. This is
                    // skipped for the default -1.
                    if (selectedAddrId >= 0) {
                        for (MyElongInvoiceAddressEntity address : addreses) {
                            if (selectedAddrId == address.getId()) {
                                address.setChecked(true);
                            }
                        }
                    }
                    if (mPageIndex == 0) {// 刷新
                        listView.onRefreshComplete();
                    } else {// 加载更多
                        listView.onLoadMoreComplete();
                    }

                    // Both calls append when mPageIndex is not 0 and replace the data on page 0,
                    // so addresList and the adapter hold the same rows.
                    refreshList(addreses, mPageIndex != 0);
                    adapter.setData(addreses, mPageIndex != 0);
                    // Decides the last page from the total count. With 25 addresses, page 0 gives
                    // 10 < 25, so the index moves to 1. Page 1 gives 20 < 25, so it moves to 2.
                    // Page 2 gives 30 >= 25, so the list is marked as the last page and the index
                    // stays at 2.
                    if ((mPageIndex + 1) * EACHPAGENUM >= addresResponse.getTotalCount()) {// 加载成功
                                                                                           // 判断是否最后一页
                        listView.setLastPage();
                        adapter.notifyDataSetChanged();
                    } else {
                        mPageIndex++;// 页数+1
                        listView.cancelLastPage();// 加载成功未到最后
                    }

                } else {
                    if (mPageIndex == 0) {// 刷新
                        listView.onRefreshComplete();
                    } else {// 加载更多
                        listView.onLoadMoreComplete();
                    }
                    // An empty or id-0 reply clears both the local list and the adapter, whichever
                    // page was requested.
                    refreshList(new ArrayList<MyElongInvoiceAddressEntity>(), false);
                    adapter.setData(new ArrayList<MyElongInvoiceAddressEntity>(), false);
                }
            }
        }

    }

    /**
     * 刷新本地发票地址集合
     * 
     * @param addreses
     * @param isAppend
     */
    private void refreshList(List<MyElongInvoiceAddressEntity> addreses, boolean isAppend) {
        if (addreses != null) {
            if (!isAppend) {// 若不是请求更多，则为刷新，先清空已有数据。
                addresList.clear();
            }
            addresList.addAll(addreses);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("invoiceAddresses",
                com.alibaba.fastjson.JSON.toJSONString(addresList.get(position - 1)));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void back() {
        // When the loaded list is empty or starts with id 0, an empty intent is returned, still
        // with RESULT_OK.
        if (addresList.size() > 0 && addresList.get(0).getId() != 0) {
            for (int i = 0; i < addresList.size(); i++) {
                MyElongInvoiceAddressEntity adrres = addresList.get(i);
                if (adrres.getId() == selectedAddrId) {
                    setAddressResult(i);
                    super.back();
                    return;
                }
            }
            // The preselected address is no longer in the list, so RESULT_OK is set with no
            // address extra.
            setAddressResult(-1);
            super.back();
        } else {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            super.back();
        }
    }

    private void setAddressResult(int position) {
        final Intent intent = new Intent();
        // A negative position leaves the intent without the "invoiceAddresses" extra.
        if (position >= 0) {
            intent.putExtra("invoiceAddresses",
                    com.alibaba.fastjson.JSON.toJSONString(addresList.get(position)));
        }
        setResult(Activity.RESULT_OK, intent);
    }
}
