/*
 * Lists the user's hotel refund orders from the past six months, five per page, with
 * pull-to-refresh and load-more on a SuperListView. getOrderList sends a GetHotelOrdersByTypeReq
 * through requestHttp. onTaskPost parses the reply and hands it to refreshList, where pageIndex
 * decides whether the rows replace or extend the list; pageIndex advances only after a full page.
 * The isDestroy flag is set on save and destroy and cleared on resume, and while it is set
 * onTaskPost drops replies. Returning from request code 0 reloads from page one.
 */
package com.velralio.myelong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongRefundOrderAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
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

/**
 * 酒店退款订单界面
 *
 */
public class MyElongRefundOrderActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {



    private final String TAG = "MyElongRefundOrderActivity";
    private EmptyView noResultView;//无订单提示
    private SuperListView refundListView;//退款酒店订单
    /**
     * True between onSaveInstanceState or onDestroy and the next onResume. While it is set,
     * onTaskPost ignores responses.
     */
    private boolean isDestroy = false;
    public JSONObject postParam;
    /**
     * Page the next request asks for. refreshList reads it to tell a first page from a later one
     * and moves it forward only after a full page.
     */
    private int pageIndex = 1; //当前页码


    /**
     * 酒店退款订单每页条数
     */
    private final int REFUND_PAGE_SIZE = 5;

    /**
     * 酒店退款订单类型
     */
    private final int REFUND_ORDER_TYPE = 5;


    //返回码
    private final int ACTIVITY_REFUND_ORDER_DETAIL = 0; //跳转到酒店退款详情

    private MyElongRefundOrderAdapter refundAdapter;//退票单Adapter
    private List<HotelOrderEntity> refundOrderList;
    private LinearLayout myelong_order_tip;
    private TextView tipContent;

    private Context mContext;

    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_refund_order);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInitView's findViewById lookups need the content view from initContentView to be set
        // by this point.
        mContext = this;
        onInitView();
        onInitData();
        onInitEvent();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isDestroy = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
    }

    private void onInitView() {
        noResultView = (EmptyView) findViewById(R.id.ev_noresult);
        refundListView = (SuperListView) findViewById(R.id.sv_all_refund_orders);
        myelong_order_tip = (LinearLayout) View.inflate(this,R.layout.myelong_orders_tip_list_view_header, null);
        tipContent = (TextView) myelong_order_tip.findViewById(R.id.tv_common_order_tip_content);
    }

    private void onInitData() {
        refundOrderList = new ArrayList<HotelOrderEntity>();
        refundAdapter = new MyElongRefundOrderAdapter(this, refundOrderList);
        tipContent.setText(getString(R.string.myelong_common_order_tip_content) + getString(R.string.myelong_refund_order_type));
        refundListView.addHeaderView(myelong_order_tip);
        refundListView.setFooterStyle(R.string.myelong_loadmore_refund_hotelorder, false, true);
        refundListView.setAdapter(refundAdapter);

        //网络请求数据
        pageIndex = 1;
        getOrderList(postParam, pageIndex);
    }

    private void onInitEvent() {
        addListener();
    }

    private void addListener() {
        noResultView.setNavClickListener(navClickListener);
        refundListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which tells refreshList to clear the list
                // and end the refresh indicator.
                pageIndex = 1;
                getOrderList(postParam, pageIndex);
            }
        });
        refundListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses pageIndex as already advanced after the last full page. If the
                // last reply was short, setLastPage was called and pageIndex was not moved.
                getOrderList(postParam, pageIndex);

            }
        });
    }

    /**
     * 获取订单列表
     */
    private void getOrderList(JSONObject param, int pageindex) {
        // startDate is moved back six calendar months from now while endDate stays at now. The
        // window is recomputed on each call, so every page request covers the six months up to
        // that moment.
        Calendar startDate = CalendarUtils.getCalendarInstance();
        Calendar endDate = CalendarUtils.getCalendarInstance();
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


    /**
     * 酒店退票订单界面空页面跳转监听
     */
    private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {
        @Override
        public void leftBtnClicked() {
            if (!isWindowLocked()) {
                MyElongUtils.gotoHotelSearch(MyElongRefundOrderActivity.this, 1);
            }
        }

        @Override
        public void rightBtnClicked() {
        }
    };

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (!isDestroy && t != null) {
            JSONObject result;
            try{
                // A body that is not valid JSON is logged, and the reply is dropped before any
                // list update.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            }catch(JSONException e){
                LogWriter.logException(TAG, "", e);
                return;
            }
            // The request's husky value is cast to MyElongAPI to tell which call this reply
            // answers. Only getHotelOrdersByType is handled.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            if (checkNetworkResponse(result)) {
                switch (myElongAPI) {
                    case getHotelOrdersByType:
                        refreshList(result);
                        break;
                    default:

                }
            }
        }
    }

    private void refreshList(JSONObject response) {
        // The whole response is re-serialised and mapped onto HotelOrderListEntity. A null order
        // list is treated as empty so the size checks below still work.
        HotelOrderListEntity entity = JSONObject.parseObject(response.toJSONString(), HotelOrderListEntity.class);
        List<HotelOrderEntity> orders = entity.getOrders();
        if (orders == null) {
            orders = new ArrayList<HotelOrderEntity>();
        }
        int count = orders.size();
        // pageIndex still holds the page this reply answers, because it is advanced only further
        // down. A value of 1 means replace the rows; anything else means append.
        if (pageIndex == 1) {
            refundListView.onRefreshComplete();
            refundOrderList.clear();
        }
        else {
            refundListView.onLoadMoreComplete();
        }

        refundAdapter.setData(orders, pageIndex != 1 ? true : false);

        // A page shorter than REFUND_PAGE_SIZE marks the end. Example: 5 rows on page 1 move
        // pageIndex to 2. Then 3 rows on page 2 set the last page and keep pageIndex at 2. Zero
        // rows on page 1 show the empty view instead of the list.
        if (count < REFUND_PAGE_SIZE) {//无更多数据
            refundListView.setLastPage();
            if (pageIndex == 1 && orders.size() == 0) {//第一页没有数据显示为空界面
                showNoRestultView(true);
                return;
            }
        }
        else {
            pageIndex++;
            refundListView.cancelLastPage();
        }
        showNoRestultView(false);
    }

    /**
     * 刷新订单列表
     */
    private void refreshAllOrderState() {
        // Clears the rows and redraws before the new request, so old orders disappear while page 1
        // reloads.
        if (refundOrderList != null && refundOrderList.size() > 0) {
            refundOrderList.clear();
        }
        if (refundAdapter != null) {
            refundAdapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        getOrderList(postParam, pageIndex);
    }


    private void showNoRestultView(boolean isShow) {
        noResultView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        refundListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads from page one for request code 0, whatever the result code or returned data.
            case ACTIVITY_REFUND_ORDER_DETAIL:
                refreshAllOrderState();
                break;
            default:
                break;
        }

    }


}
