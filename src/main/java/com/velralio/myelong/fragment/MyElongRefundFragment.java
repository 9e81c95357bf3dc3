/*
 * Lists the user's hotel orders of type 5 from the last six months, five per page, below a tip
 * header, and opens the matching detail screen when a row is tapped. getOrderList builds the
 * request from pageIndex, and onTaskPost parses the reply and passes it to refreshList.
 * refreshList replaces or appends rows and moves pageIndex forward only when a full page came
 * back. A bad JSON body, a failed response check, a network error or a timeout each call
 * completeRefreshOrLoadMore, so the spinner stops and the user can try again. The empty view's
 * left button opens hotel search.
 */
package com.velralio.myelong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongRefundOrderAdapter;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.others.HotelOrderEntity;
import com.velralio.myelong.entity.others.HotelOrderListEntity;
import com.velralio.myelong.entity.request.GetHotelOrdersByTypeReq;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 退款中订单列表fragment
 * */
public class MyElongRefundFragment extends BaseVolleyFragment<IResponse<?>> implements View.OnClickListener {

    private static final String TAG = "MyElongRefundOrderActivity";
    private EmptyView noResultView;
    private SuperListView refundListView;
    private MyElongRefundOrderAdapter refundAdapter;
    private List<HotelOrderEntity> refundOrderList;
    /**
     * The 1-based page to request next, shared by refresh, load-more and refreshList.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server. A reply with fewer rows than this marks the last page.
     */
    private final int REFUND_PAGE_SIZE = 5;
    /**
     * Sent as the order Type filter on every request.
     */
    private final int REFUND_ORDER_TYPE = 5;
    private LinearLayout myelong_order_tip;
    private TextView tipContent;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitData();
        onInitEvent();
    }

    @Override
    protected int attachContentView() {
        return R.layout.myelong_refund_order;
    }

    private void initView(View view) {
        noResultView = (EmptyView) view.findViewById(R.id.ev_noresult);
        refundListView = (SuperListView) view.findViewById(R.id.sv_all_refund_orders);
        // The tip header is inflated on its own and added to the list in onInitData, which moves
        // the list's item positions up by one.
        myelong_order_tip = (LinearLayout) View.inflate(view.getContext(), R.layout.myelong_orders_tip_list_view_header, null);
        tipContent = (TextView) myelong_order_tip.findViewById(R.id.tv_common_order_tip_content);
    }

    private void onInitData() {
        // The same list instance goes to the adapter, and refreshList clears it when page 1
        // arrives.
        refundOrderList = new ArrayList<>();
        refundAdapter = new MyElongRefundOrderAdapter(getActivity(), refundOrderList);
        // The tip text is the shared order tip followed by the refund order-type string.
        tipContent.setText(getActivity().getString(R.string.myelong_common_order_tip_content) + getActivity().getString(R.string.myelong_refund_order_type));
        refundListView.addHeaderView(myelong_order_tip);
        refundListView.setFooterStyle(R.string.myelong_loadmore_refund_hotelorder, false, true);
        refundListView.setAdapter(refundAdapter);
        pageIndex = 1;
        getOrderList(pageIndex);
    }

    private void onInitEvent() {
        addListener();
    }

    private void addListener() {
        noResultView.setNavClickListener(navClickListener);
        refundListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 makes refreshList clear the old rows and end the pull-down rather
                // than load-more.
                pageIndex = 1;
                getOrderList(pageIndex);
            }
        });
        refundListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Fetches the page that refreshList last advanced pageIndex to.
                getOrderList(pageIndex);
            }
        });
        refundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //注意，这里加了一个headerview，所以这里的position的起始位置为1.
                HotelOrderEntity entity = (HotelOrderEntity) parent.getItemAtPosition(position);
                // A null item, such as one with no order behind it, is ignored.
                if (entity != null) {
                    // Order type 12 goes through the special-house routing. Any other type opens
                    // the hotel order detail plugin screen by order number.
                    switch (entity.getOrderType()) {
                        case 12:
                            handleSpecialHouseOrderDetailPage(entity);
                            break;
                        default:
                            try {
                                // If the plugin intent cannot be built or started, the exception
                                // is logged and no screen opens.
                                Intent intent = Mantis.getPluginIntent(getActivity(), RouteConfig.HotelOrderDetailsActivity.getPackageName(), RouteConfig.HotelOrderDetailsActivity.getAction());
                                intent.putExtra("OrderNo", entity.getOrderNo());
                                startActivity(intent);
                            } catch (Exception e) {
                                LogWriter.logException(TAG, -2, e);
                            }
                            break;
                    }
                }
            }
        });

    }

    private void handleSpecialHouseOrderDetailPage(HotelOrderEntity order) {
        RecentOrderShortRentRespOrderInfo specialHouseOrder = order.recentOrderShortRentRespOrderInfo;
        // Only a short-rent order whose businessTypeId equals "10003" goes to the web detail page.
        // A missing short-rent record also falls through to the native screen.
        if (specialHouseOrder != null
                && "10003".equals(specialHouseOrder.businessTypeId)) { //longlive
            gotoLongLiveOrderDetailPage(specialHouseOrder);
        } else {
            gotoSpecialHouseOrderDetailPage(order);
        }
    }

    private void gotoSpecialHouseOrderDetailPage(HotelOrderEntity order) {
        try {
            Intent intent = Mantis.getPluginIntent(getActivity(), RouteConfig.YouFangOrderDetailActivity.getPackageName(), RouteConfig.YouFangOrderDetailActivity.getAction());
            intent.putExtra("mGorderId", order.getOrderId());
            startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    private void gotoLongLiveOrderDetailPage(RecentOrderShortRentRespOrderInfo specialHouseOrder) {
        // Opens a web view titled "订单详情", with the short-rent order id appended as the goid query
        // parameter.
        MyElongUtils.gotoWebViewMessage(getActivity(),
                "https://m.travelsite.example/longstayh5/#/orderdetail?goid="
                        + specialHouseOrder.orderId, "订单详情",
                true);
    }

    private void getOrderList(int pageindex) {
        // 设置开始时间
        java.util.Calendar startDate = CalendarUtils.getCalendarInstance();
        // 设置最后时间为当前时间
        java.util.Calendar endDate = CalendarUtils.getCalendarInstance();
        // 设置开始时间为当前时间前6个月
        startDate.add(Calendar.MONTH, -6);
        GetHotelOrdersByTypeReq req = new GetHotelOrdersByTypeReq();
        req.StartTime = startDate.getTime();
        req.EndTime = endDate.getTime();
        req.CardNo = User.getInstance().getCardNo();
        req.PageSize = REFUND_PAGE_SIZE;
        req.PageIndex = pageindex;
        req.Type = REFUND_ORDER_TYPE;
        requestHttp(req, MyElongAPI.getHotelOrdersByType, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                completeRefreshOrLoadMore();
                return;
            }
            // getHusky gives back the API the request was made with, and that value picks the
            // handler below.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            // A null parse result or a failed response check leaves the list unchanged and only
            // ends the spinners, which refreshList ends on success.
            if (result != null && checkNetworkResponse(result)) {
                switch (myElongAPI) {
                    case getHotelOrdersByType:
                        refreshList(result);
                        break;

                    default:
                        break;
                }
            } else {
                completeRefreshOrLoadMore();
            }
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError error) {
        // The base class handles the error first, and then the spinner is ended so another pull or
        // page can be tried.
        super.onTaskError(request, error);
        completeRefreshOrLoadMore();
    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest request) {
        // A timeout also ends the spinner, after the base class has handled it.
        super.onTaskTimeoutMessage(request);
        completeRefreshOrLoadMore();
    }

    /**
     * Ends the pull-down on the first page and the load-more state on later pages, as refreshList
     * does, so a failed request can be pulled or paged again.
     */
    private void completeRefreshOrLoadMore() {
        if (pageIndex == 1) {
            refundListView.onRefreshComplete();
        } else {
            refundListView.onLoadMoreComplete();
        }
    }

    private void refreshList(JSONObject response) {
        // Re-serialises the reply and binds it to HotelOrderListEntity. A null orders list counts
        // as an empty page.
        HotelOrderListEntity entity = JSONObject.parseObject(response.toJSONString(),
                HotelOrderListEntity.class);
        List<HotelOrderEntity> orders = entity.getOrders();
        if (orders == null) {
            orders = new ArrayList<HotelOrderEntity>();
        }
        int count = orders.size();
        // Page 1 clears the old rows before setData replaces them, and later pages are appended.
        if (pageIndex == 1) {
            refundListView.onRefreshComplete();
            refundOrderList.clear();
        } else {
            refundListView.onLoadMoreComplete();
        }
        refundAdapter.setData(orders, pageIndex == 1 ? false : true);
        // For example, a full page of 5 moves pageIndex from 1 to 2 and allows more loads. If page
        // 2 then returns 3 rows, the list is marked last and pageIndex stays at 2.
        if (count < REFUND_PAGE_SIZE) {
            refundListView.setLastPage();
            // Only an empty first page shows the empty view, and it returns before the list is
            // made visible again.
            if (pageIndex == 1 && orders.size() == 0) {
                showNoRestultView(true);
                return;
            }
        } else {
            pageIndex++;
            refundListView.cancelLastPage();
        }
        showNoRestultView(false);
    }


    private void showNoRestultView(boolean isShow) {
        // Shows exactly one of the empty view and the list.
        noResultView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        refundListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {

        @Override
        public void leftBtnClicked() {
            // Clicks are ignored while isWindowLocked returns true.
            if (!isWindowLocked()) {
                MyElongUtils.gotoHotelSearch(
                        MyElongRefundFragment.this.getActivity(),
                        1);
            }
        }

        @Override
        public void rightBtnClicked() {

        }
    };
}
