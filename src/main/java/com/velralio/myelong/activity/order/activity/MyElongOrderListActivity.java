/*
 * Runs the order list screen, where a title bar from the presenter picks a category, a filter
 * popup picks an order kind and a selectable switch limits the list to valid orders. Each of these
 * paths ends in orderContentFragment.updateCurrentQueryFlagAndOrderType, fed by queryEntity and
 * the switch's selected state, which are the screen's shared filter state. Two fragments share one
 * container and are swapped with hide/show, with the comment list fragment shown only for the
 * "待点评" title. onCreate must run initData, initFragment and initEvent in that order, because
 * initEvent uses both the presenter and the fragments. The presenter is attached in initEvent and
 * detached in onDestroy.
 */
package com.velralio.myelong.activity.order.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.activity.MyElongAllOrderActivity;
import com.velralio.myelong.activity.order.fragment.MyElongCommentListFragment;
import com.velralio.myelong.activity.order.fragment.MyElongOrderContentFragment;
import com.velralio.myelong.activity.order.presenter.MyElongOrderListContract;
import com.velralio.myelong.activity.order.presenter.impl.MyElongOrderListPresenter;
import com.velralio.myelong.activity.order.view.MyElongOrderListView;
import com.velralio.myelong.activity.order.widget.MyElongOrderListFilterPopWindow;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.RecentOrderQueryFlag;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.MVTTools;

import java.util.List;

public class MyElongOrderListActivity extends BaseVolleyActivity<IResponse<?>> implements MyElongOrderListView {

    /**
     * Compared against the "from" extra; a match hides the title bar.
     */
    private static final String FROMNOTLOGINBYMOBILE = "notloginbymobile";
    /**
     * Fixed tags let initFragment find fragments the FragmentManager restored after recreation
     * instead of building new ones.
     */
    private static final String TAG_ORDER_CONTENT = "order_content_fragment";
    private static final String TAG_COMMENT_LIST = "comment_list_fragment";
    @Bind(R.id.ll_order_title_container)
    LinearLayout orderTitleContainer;
    @Bind(R.id.ll_order_list_fragment_container)
    LinearLayout orderFragmentContainer;
    @Bind(R.id.tv_filter_order_title_desc)
    TextView filterOrderTitle;
    @Bind(R.id.tv_order_state_desc)
    TextView orderStateDesc;
    @Bind(R.id.include_order_list_bottom)
    View orderListBottomParent;
    @Bind(R.id.rl_order_state_desc)
    RelativeLayout orderStateDescSwitch;
    /**
     * Read from the intent and used as the initial title and list type. If the extra is absent
     * this is null, and orderTitleClickAction then takes the list path with a blank query flag.
     */
    private String bundleTitle;
    private MyElongOrderListContract elongOrderListPresenter;
    // 默认状态（全部订单）
    private MyElongOrderContentFragment orderContentFragment;
    // 待点评
    private MyElongCommentListFragment commentListFragment;
    // 查询订单的标签
    private RecentOrderQueryFlag queryEntity;
    // 数据源
    private List<MyElongOrderListFilterPopWindow.OrderFilterPopEntity> popEntities;
    private String from;

    /**
     * The popup data is rebuilt on every open from the current filter title, so the list reflects
     * the latest selection.
     */
    @OnClick(R.id.rl_filter_order_title_desc)
    void showOrderFilterPop() {
        MVTTools.recordClickEvent("usernewlyOrderPage","business");
        popEntities = elongOrderListPresenter.creatOrderFilterPopData(filterOrderTitle.getText().toString());
        elongOrderListPresenter.showOrderFilterPop(filterOrderTitle.getText().toString(), popEntities);
    }

    @OnClick(R.id.rl_order_state_desc)
    void orderStateValiChange(View view) {
        // The selected state is the only record of valid-only mode; the popup confirm, the title
        // click and onActivityResult all read it back.
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
        // The query is recomputed from the visible filter title rather than reusing queryEntity.
        queryEntity = MyElongUtils.getOrderFilterQueryEntity(filterOrderTitle.getText().toString());
        // Selected maps to the "有效订单" list type and unselected to "全部订单"; the last argument is
        // passed as true, as in every other four-argument call here.
        orderContentFragment.updateCurrentQueryFlagAndOrderType(queryEntity, view.isSelected() ? MyElongUtils.getOrderListTypeByDesc("有效订单") : MyElongUtils.getOrderListTypeByDesc("全部订单"), true, true);
        MVTTools.recordClickEvent("usernewlyOrderPage", view.isSelected() ? "valid" : "unvalid");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come first because initEvent calls the presenter, and initFragment must
        // come before initEvent because initEvent calls orderContentFragment.
        initData();
        initFragment();
        initEvent();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        orderContentFragment = (MyElongOrderContentFragment) fragmentManager.findFragmentByTag(TAG_ORDER_CONTENT);
        commentListFragment = (MyElongCommentListFragment) fragmentManager.findFragmentByTag(TAG_COMMENT_LIST);
        // Both fragments must be found to skip creation; otherwise both are created and added
        // again.
        if (orderContentFragment != null && commentListFragment != null) {
            return;
        }
        orderContentFragment = new MyElongOrderContentFragment();
        commentListFragment = new MyElongCommentListFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments go into the same container, and only hide/show decides which one is
        // visible.
        transaction.add(R.id.ll_order_list_fragment_container, orderContentFragment, TAG_ORDER_CONTENT);
        transaction.add(R.id.ll_order_list_fragment_container, commentListFragment, TAG_COMMENT_LIST);
        // The list fragment starts visible and the comment list starts hidden.
        transaction.hide(commentListFragment);
        transaction.show(orderContentFragment);
        transaction.commit();
    }


    private void initEvent() {
        setHeader("订单列表");
        setConfirmButton("全部订单");
        setConfirmButtonColor(R.color.color_4499ff);
        // The presenter is attached before any other presenter call, since those calls report back
        // through this view.
        elongOrderListPresenter.attachView(this);
        // 顶部订单标题栏
        elongOrderListPresenter.bindOrderListTitleView(orderTitleContainer);
        // 根据默认订单类型初始化过滤弹出框数据源
        popEntities = elongOrderListPresenter.creatOrderFilterPopData(elongOrderListPresenter.getDefaultTypeDesc());
        // 初始化筛选数据
        if (popEntities != null && popEntities.size() > 0) {
            // The first popup entry becomes the filter title, and later handlers read it back with
            // getText to build the query.
            filterOrderTitle.setText(popEntities.get(0).getItemDesc());
        }
        elongOrderListPresenter.orderTitleClick(bundleTitle);
        // 获取默认列表
        elongOrderListPresenter.updateOrderContent(MyElongUtils.getOrderListTypeByDesc(bundleTitle));
        // This uses the three-argument overload without a loading effect; orderTitleClickAction on
        // the next line repeats the presenter title click and updates the fragment again through
        // the four-argument overload.
        orderContentFragment.updateCurrentQueryFlagAndOrderType(new RecentOrderQueryFlag(), MyElongUtils.getOrderListTypeByDesc(bundleTitle), false);
        orderTitleClickAction(bundleTitle, false);

        // The constant is on the left, so a null "from" takes the else branch and the title bar
        // stays visible.
        if (FROMNOTLOGINBYMOBILE.equals(from)) {
            orderTitleContainer.setVisibility(View.GONE);
        } else {
            orderTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        elongOrderListPresenter = new MyElongOrderListPresenter();
        queryEntity = new RecentOrderQueryFlag();
    }

    @Override
    protected void initContentView() {

        // The layout must contain every id that the generated binder looks up.
        setContentView(R.layout.activity_myelong_orderlist);
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        super.initLocalData(savedInstanceState);
        // intent
        initDataFromBundle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate never reached initData.
        if (elongOrderListPresenter != null) {
            elongOrderListPresenter.detachView();
        }
    }


    /**
     * 从Bundle中获取传入参数
     */
    private void initDataFromBundle() {
        Intent intent = getIntent();
        // Both extras may be null when the caller leaves them out.
        bundleTitle = intent.getStringExtra("bundle_key_4_myelong_order_type");
        from = intent.getStringExtra("from");
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void onOrderListTitleClick(String clickTitle, String clickPointName) {
        // Title taps from the bar always show a loading effect, unlike the silent first load in
        // initEvent.
        orderTitleClickAction(clickTitle, true);
        MVTTools.recordClickEvent("usernewlyOrderPage", clickPointName);
    }

    /**
     * 订单标题点击事件
     *
     * @param clickTitle  点击的标题
     * @param isShowLoad 是否显示加载效果
     */
    public void orderTitleClickAction(String clickTitle, boolean isShowLoad) {
        elongOrderListPresenter.orderTitleClick(clickTitle);
        // The bottom bar is shown only for "全部订单" and hidden for every other title.
        if ("全部订单".equals(clickTitle)) {
            orderListBottomParent.setVisibility(View.VISIBLE);
        } else {
            orderListBottomParent.setVisibility(View.GONE);
        }
        // "待点评" swaps to the comment fragment and loads it; every other title swaps back to the
        // list and calls hideAdNow on the comment fragment.
        if ("待点评".equals(clickTitle)) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(orderContentFragment);
            ft.show(commentListFragment);
            ft.commit();
            commentListFragment.updateCommentListData(clickTitle);
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(commentListFragment);
            ft.show(orderContentFragment);
            ft.commit();
            commentListFragment.hideAdNow();
            // For "全部订单" the current filter and switch are kept: with the switch selected and the
            // title "火车票", the query comes from "火车票" and the list type from "有效订单". Other titles
            // get a blank query flag and the type of the title itself.
            if ("全部订单".equals(clickTitle)) {
                queryEntity = MyElongUtils.getOrderFilterQueryEntity(filterOrderTitle.getText().toString());
                orderContentFragment.updateCurrentQueryFlagAndOrderType(queryEntity, orderStateDescSwitch.isSelected() ? MyElongUtils.getOrderListTypeByDesc("有效订单") : MyElongUtils.getOrderListTypeByDesc("全部订单"), isShowLoad, true);
            } else {
                orderContentFragment.updateCurrentQueryFlagAndOrderType(new RecentOrderQueryFlag(), MyElongUtils.getOrderListTypeByDesc(clickTitle), isShowLoad, true);
            }
        }
    }

    @Override
    public void onOrderFilterPopSelectedConfrim(MyElongOrderListFilterPopWindow.OrderFilterPopEntity filterPopEntity) {
        // queryEntity is updated before branching, but the "全部订单" branch passes a new blank flag
        // to the fragment instead.
        queryEntity = MyElongUtils.getOrderFilterQueryEntity(filterPopEntity.getItemDesc());
        if ("全部订单".equals(filterPopEntity.getItemDesc())) {
            filterOrderTitle.setText(filterPopEntity.getItemDesc());
            orderContentFragment.updateCurrentQueryFlagAndOrderType(new RecentOrderQueryFlag(), orderStateDescSwitch.isSelected() ? MyElongUtils.getOrderListTypeByDesc("有效订单") : MyElongUtils.getOrderListTypeByDesc("全部订单"), true, true);
        } else if("旅游产品".equals(filterPopEntity.getItemDesc())){
            // This choice opens a fixed web page in WebViewActivity rather than filtering the
            // list, and it leaves the filter title unchanged.
            gotoHolidayOrderPage("https://m.ctrip.com/webapp/myctrip/orders/vacationunionorderlist?showhead=0&showfilter=0&showloading=0&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID");
        } else {
            filterOrderTitle.setText(filterPopEntity.getItemDesc());
            orderContentFragment.updateCurrentQueryFlagAndOrderType(queryEntity,
                    orderStateDescSwitch.isSelected() ? MyElongUtils.getOrderListTypeByDesc("有效订单") : MyElongUtils.getOrderListTypeByDesc("全部订单"), true, true);
        }
    }

    private void gotoHolidayOrderPage(String holidayOrderUrl){
        // Any exception from starting the activity is printed and swallowed, so the screen stays
        // as it was.
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", holidayOrderUrl);
            intent.putExtra("title", "");
            startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void back() {
        // The click is recorded before super.back() runs.
        MVTTools.recordClickEvent("usernewlyOrderPage","backtouser");
        super.back();
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base activity still handles its own header clicks.
        super.onClick(v);
        if (v.getId() == R.id.common_head_ok) {
            Intent intent = new Intent(this, MyElongAllOrderActivity.class);
            // The result comes back in onActivityResult under this request code.
            startActivityForResult(intent, MyElongConstants.REQUEST_CODE_4_CLOSE_TRAIN);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MyElongConstants.REQUEST_CODE_4_CLOSE_TRAIN:
                // On success the screen switches to "全部订单" filtered to "火车票" and keeps the
                // current valid-order switch.
                if (resultCode == RESULT_OK) {


                    // This mirrors orderTitleClickAction for "全部订单", with the filter forced to
                    // "火车票" and no fragment hide/show step.
                    elongOrderListPresenter.orderTitleClick("全部订单");

                    orderListBottomParent.setVisibility(View.VISIBLE);

                    queryEntity = MyElongUtils.getOrderFilterQueryEntity("火车票");
                    filterOrderTitle.setText("火车票");
                    orderContentFragment.updateCurrentQueryFlagAndOrderType(queryEntity, orderStateDescSwitch.isSelected() ? MyElongUtils.getOrderListTypeByDesc("有效订单") : MyElongUtils.getOrderListTypeByDesc("全部订单"), true, true);
                }
                break;
        }
        // Every result, whatever its request code, is passed on to both fragments after local
        // handling.
        if(orderContentFragment!=null){
            orderContentFragment.onActivityResult(requestCode,resultCode,data);
        }
        if(commentListFragment!=null){
            commentListFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
