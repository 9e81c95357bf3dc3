/*
 * Shows the signed-in user's issued invoices as a paged list of 20 rows and sends each row action
 * from the adapter callback to a logistics, edit, preview, detail or postage-payment screen.
 * requestInvoiceRecord posts the card number, page size and mPageIndex. onTaskPost ends the
 * matching spinner and then sends the reply to refreshList or processGetPayToken, depending on
 * which API the request carried. mPageIndex is shared state: it is reset to 1 by pull-down and
 * refreshData, and only refreshList moves it forward. Paying postage takes two steps:
 * gotoPayPostage saves the invoice, order id and invoice id in public fields and asks for a pay
 * token, and the token reply later starts payment from those same fields.
 */
package com.velralio.myelong.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.MyElongInvoiceLogisticActivity;
import com.velralio.myelong.activity.invoice.HotelOrderInvoiceDetailActivity;
import com.velralio.myelong.activity.invoice.InvoiceFillinActivity;
import com.velralio.myelong.activity.invoice.InvoicePreviewActivity;
import com.velralio.myelong.adapter.HotelInvoiceRecordAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.dialogutil.HttpErrorDialog;
import com.velralio.myelong.entity.IssueInvoice;
import com.velralio.myelong.entity.OrderInfo;
import com.velralio.myelong.entity.response.GetPayTokenResp;
import com.velralio.myelong.entity.response.IssueInvoiceListResp;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongPayTokenUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the invoice-list request and the pay-token request come back through this fragment's
 * onTaskPost and onTaskError hooks from BaseVolleyFragment.
 */
public class MyElongInvoiceRecordFragment extends
        BaseVolleyFragment<IResponse<?>> {

    private static final String TAG = "MyElongInvoiceRecordFragment";
    private static final String MVT_PAGE_NAME = "invoiceRecordsPage";

    private EmptyView mNoRecordsTipsView;
    private SuperListView recordListView;
    private HotelInvoiceRecordAdapter recordAdapter;
    /**
     * Request code passed as the last argument to startPayment.
     */
    private final int ACTIVITY_GOTO_PAY = 5;
    /**
     * Request codes for the edit and detail screens, which are started through mContext rather
     * than through this fragment.
     */
    private final int REQUEST_INVOICE_UPDATE = 101;
    private final int REQUEST_INVOICE_DETAILS = 102;
    /**
     * Sent as pageSize on every list request.
     */
    private final int INVOICE_RECORD_ONETIME = 20;

    // 最后一次点击付邮费的已开票订单号
    public String orderIdForPay;
    // 最后一次点击付邮费的已开票发票ID
    public String invoiceID;

    // 最后一次点击付邮费的已开票订单的发票信息
    public IssueInvoice payedInvoice;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound here because onActivityCreated, which runs after this, uses
        // recordListView right away.
        onInitView(view);
    }

    private void onInitView(View view) {
        mNoRecordsTipsView = (EmptyView) view.findViewById(R.id.ev_noresult);
        recordListView = (SuperListView) view.findViewById(R.id.myelong_invoice_record_listview);
    }

    @Override
    protected int attachContentView() {
        return R.layout.new_myelong_invoice_record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitData();
        // Data comes before events, so the first request is already in flight before the pull-down
        // and load-more listeners are attached.
        onInitEvent();
    }

    private void onInitData() {
        recordListView.setFooterStyle(R.string.loadmore_invoice_record, false, true);
        recordListView.setBottomTip(true, getResources().getString(R.string.listlastpagetip));
        // The first load uses the field's initial value of 1, so its reply replaces the list and
        // ends the pull-down state.
        requestInvoiceRecord();
    }

    private void onInitEvent() {
        recordListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the rows rather than append them, and
                // makes onTaskPost end the refresh spinner instead of load-more.
                mPageIndex = 1;
                requestInvoiceRecord();
            }
        });
        recordListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Loads the page that mPageIndex already points at, because refreshList advanced
                // it after the previous page.
                requestInvoiceRecord();
            }
        });
    }

    /**
     * This callback is handed to the adapter only once, in refreshList, when the adapter is first
     * created.
     */
    private HotelInvoiceRecordAdapter.OnItemClickCallback itemClickCallback = new HotelInvoiceRecordAdapter.OnItemClickCallback() {


        //查看邮寄物流
        @Override
        public void showLogistics(IssueInvoice issueInvoice) {
            if (issueInvoice != null) {
                Intent intent = new Intent(mContext, MyElongInvoiceLogisticActivity.class);
                // The logistics screen is keyed by the first order attached to the invoice.
                String orderNo = issueInvoice.getOrderList().get(0).orderId;
                intent.putExtra("OrderNo", orderNo);
                mContext.startActivity(intent);
            }
        }

        //付邮费
        @Override
        public void gotoPayPostage(IssueInvoice issueInvoice) {
            // These values are kept because the token reply arrives later in processGetPayToken,
            // which needs the fee, the delivery contact and the order id.
            payedInvoice = issueInvoice;
            orderIdForPay = issueInvoice.getOrderList().get(0).orderId;
            invoiceID = issueInvoice.getInvoiceId();
            // The token request is sent for this fragment, and its reply arrives in onTaskPost as
            // getPayToken.
            MyElongPayTokenUtil.getInstance().getPayTokenReq4Frament(MyElongInvoiceRecordFragment.this, orderIdForPay);
        }

        //修改发票
        @Override
        public void editInvoice(IssueInvoice issueInvoice) {
            if (issueInvoice != null) {
                final Intent updateInvoiceIntent = new Intent(mContext, InvoiceFillinActivity.class);
                //酒店并且能切换到非微信
                if (issueInvoice.getInvoiceClass() == 1
                        && issueInvoice.getCanChangeType().size() == 1
                        && issueInvoice.getCanChangeType().get(0).getInvoiceType() == 0) {
                    // 增加一个微信免密关闭的提示
                    DialogUtils.showConfirmDialog(mContext, "",
                            "你是否确认关闭微信免密支付服务", R.string.invoice_confirm,
                            R.string.invoice_cancel, true,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Cancelling closes the dialog without opening the editor.
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                        updateInvoiceIntent.putExtra("InvoiceRecord", issueInvoice);
                                        updateInvoiceIntent.putExtra("isNeedInvoice", 1);
                                        updateInvoiceIntent.putExtra("FromLabel", 1);
                                        updateInvoiceIntent.putExtra("switchOff", true);
                                        mContext.startActivityForResult(updateInvoiceIntent, REQUEST_INVOICE_UPDATE);
                                    }
                                }
                            });
                } else {
                    // In every other case the editor opens straight away with the same extras but
                    // without switchOff.
                    updateInvoiceIntent.putExtra("InvoiceRecord", issueInvoice);
                    updateInvoiceIntent.putExtra("isNeedInvoice", 1);
                    updateInvoiceIntent.putExtra("FromLabel", 1);
                    mContext.startActivityForResult(updateInvoiceIntent, REQUEST_INVOICE_UPDATE);
                }
            }
        }

        //发票预览
        @Override
        public void previewInvoice(IssueInvoice issueInvoice) {
            if (issueInvoice != null) {
                String orderId = "";
                // Joins all order ids with commas. For example, orders A1 and B2 build ",A1,B2",
                // and the leading comma is removed below to give "A1,B2".
                for (OrderInfo info : issueInvoice.getOrderList()) {
                    orderId += "," + info.orderId;
                }
                // An empty order list leaves the string empty, so the substring call is skipped.
                if (orderId.length() > 0) {
                    orderId = orderId.substring(1, orderId.length());
                }

                // Without a PDF URL the tap does nothing, and no click event is recorded.
                if (StringUtils.isEmpty(issueInvoice.getUrlForPDF())) {
                    return;
                }
                Intent intent = new Intent(mContext, InvoicePreviewActivity.class);
                intent.putExtra("PdfUrl", issueInvoice.getUrlForPDF());
                intent.putExtra("InvoiceId", issueInvoice.getInvoiceId());
                intent.putExtra("OrderId", orderId);
                intent.putExtra("EmailAddr", issueInvoice.postEmail);
                mContext.startActivity(intent);
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "previewinvoice");
            }
        }

        //查看发票的详情
        @Override
        public void showInvoiceDetails(IssueInvoice issueInvoice) {
            if (issueInvoice != null) {
                Intent intent = new Intent(mContext, HotelOrderInvoiceDetailActivity.class);
                intent.putExtra("OrderNo", issueInvoice.getOrderList().get(0).orderId);
                intent.putExtra("invoiceID", issueInvoice.getInvoiceId());
                // The detail screen receives the first order number together with the invoice id.
                mContext.startActivityForResult(intent, REQUEST_INVOICE_DETAILS);
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "invoicedetail");
            }
        }
    };


    /**
     * The 1-based page to request next.
     */
    private int mPageIndex = 1;

    private void requestInvoiceRecord() {
        JSONObject mPostParam = null;
        try {
            mPostParam = new JSONObject();
            // Concatenating with "" means the card number is always sent as a string value.
            mPostParam.put("CardNo", "" + User.getInstance().getCardNo());
            mPostParam.put("pageSize", INVOICE_RECORD_ONETIME);
            mPostParam.put("pageIndex", mPageIndex);
        } catch (JSONException e) {
            // If building the parameters fails, the exception is logged and the request is still
            // sent with the fields filled so far.
            LogWriter.logException(TAG, -2, e);
        }
        RequestOption req = new RequestOption();
        req.setJsonParam(mPostParam);
        requestHttp(req, MyElongAPI.issuedInvoiceList, StringResponse.class, false);
    }

    /**
     * 处理请求结果（子类重写时需调用super.onTaskPost）
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                // The reply body is parsed as a JSON object. If parsing fails, the error is logged
                // and the reply is dropped without dispatch.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                Log.e("dqz", "", e);
                return;
            }
            // getHusky returns the MyElongAPI value the request was made with, and that value is
            // used both for ending the spinner and for the switch below.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();

            if (myElongAPI.equals(MyElongAPI.issuedInvoiceList)) {
                // Only list replies end a spinner. Page 1 means an initial load, a pull-down or
                // refreshData, and any later page means a load-more.
                if (mPageIndex == 1) {
                    recordListView.onRefreshComplete();
                } else {
                    recordListView.onLoadMoreComplete();
                }
            }

            // Replies that fail checkNetworkResponse are not dispatched, so neither the list nor
            // the payment flow changes.
            if (checkNetworkResponse(result)) {
                switch (myElongAPI) {
                    case issuedInvoiceList:
                        refreshList(result);
                        break;
                    case getPayToken:
                        processGetPayToken(result);
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * 获取支付TOKEN并进行支付
     *
     * @param result
     */
    private void processGetPayToken(JSONObject result) {
        // Returns unless gotoPayPostage has recorded both an order id and an invoice to pay
        // postage for.
        if (result == null || StringUtils.isEmpty(orderIdForPay) || payedInvoice == null) {
            return;
        }

        GetPayTokenResp resp = MyElongPayTokenUtil.getInstance().processPayTokenResp(result);

        // Builds the address from province, city and street, joined with no separator and skipping
        // empty parts. For example, province "P", an empty city and address "X" give "PX".
        StringBuilder buf = new StringBuilder();

        if (StringUtils.isNotEmpty(payedInvoice.getDeliveryProvince())) {
            buf.append(payedInvoice.getDeliveryProvince());
        }
        if (StringUtils.isNotEmpty(payedInvoice.getDeliveryCity())) {
            buf.append(payedInvoice.getDeliveryCity());
        }
        if (StringUtils.isNotEmpty(payedInvoice.getDeliveryAddr())) {
            buf.append(payedInvoice.getDeliveryAddr());
        }

        try {
            MyElongPayTokenUtil.getInstance()
                    .startPayment(getActivity(),
                    payedInvoice.getDelieverFeeAmount().doubleValue(),
                    resp.tradeNo,
                    resp.notifyUrl,
                    resp.businessType,
                    Long.parseLong(orderIdForPay),
                    payedInvoice.getDeliveryName(),
                    payedInvoice.getDeliveryPhone(),
                    buf.toString(),
                    false,
                    "发票详情",
                    ACTIVITY_GOTO_PAY);

        } catch (NumberFormatException e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    private void refreshList(JSONObject result) {
        if (result == null) {
            return;
        }
        try {
            // The reply is re-serialised and bound to IssueInvoiceListResp, and a null result
            // leaves the list as it is.
            IssueInvoiceListResp resp = JSONObject.parseObject(result.toJSONString(), IssueInvoiceListResp.class);
            if (resp == null) {
                return;
            }

            List<IssueInvoice> issueInvoices = resp.invoiceList;
            if (issueInvoices == null) {
                issueInvoices = new ArrayList<>();
            }

            if (recordAdapter == null) {
                recordAdapter = new HotelInvoiceRecordAdapter(getActivity());
                recordAdapter.setItemClickCallback(itemClickCallback);
                recordListView.setAdapter(recordAdapter);
            }

            // Rows are appended for pages after the first and replace the list on page 1.
            recordAdapter.setData(issueInvoices, mPageIndex != 1);
            // The server's isEndPage flag controls paging. On the last page mPageIndex stays put
            // and further loads are blocked. Otherwise mPageIndex moves up by one so the next
            // load-more fetches the following page.
            if (resp.isEndPage) {
                recordListView.setLastPage();
                // An empty first page hides the list and shows the empty-records view.
                if (mPageIndex == 1 && issueInvoices.size() == 0) {
                    recordListView.setVisibility(View.GONE);
                    showNoResultView(true);
                } else {
                    recordListView.setVisibility(View.VISIBLE);
                    showNoResultView(false);
                    recordAdapter.notifyDataSetChanged();
                }
            } else {
                recordListView.setVisibility(View.VISIBLE);
                showNoResultView(false);
                mPageIndex++;
                recordListView.cancelLastPage();
            }

        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    private void showNoResultView(boolean isShow) {
        try {
            // Only the empty view is toggled here, so callers set the list's visibility
            // themselves.
            mNoRecordsTipsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
            Log.e("dqz", "", e);
        }
    }

    /**
     * description: 从第一页重新加载发票列表 <br>
     */
    public void refreshData() {
        // Does nothing until onViewCreated has bound the list. Otherwise it scrolls to the top,
        // ends any load-more state and reloads from page 1.
        if (recordListView != null) {
            recordListView.setSelection(0);
            recordListView.onLoadMoreComplete();
            mPageIndex = 1;
            requestInvoiceRecord();
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        // An error dialog is shown only for requests that ask for one; other failures are ignored
        // here.
        if (request.isShowDialog()) {
            dismissAllDialog();
            HttpErrorDialog.ShowConfirmWithDail(getActivity(), request, "网络连接错误，请检查您的网络设置！", this);
        }
    }

    /**
     * 进入发票详情
     */
    public void gotoInvoiceDetailsPage() {
        // Reuses the ids saved by the last gotoPayPostage call and does nothing if no postage
        // payment has been started.
        if (!StringUtils.isEmpty(orderIdForPay)) {
            Intent intent = new Intent(getActivity(), HotelOrderInvoiceDetailActivity.class);
            intent.putExtra("OrderNo", orderIdForPay);
            intent.putExtra("invoiceID", invoiceID);
            getActivity().startActivity(intent);
        }
    }
}
