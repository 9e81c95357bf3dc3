/*
 * Drives the order list screen's tab row and filter popup for an attached view, which must be an
 * Activity for most methods to act. attachView creates three index-aligned lists.
 * bindOrderListTitleView inflates one tab per title from string resources, records each tab's
 * views in those lists and forwards taps to the view. The view then calls orderTitleClick, which
 * clears every tab and highlights the one matching the title. Filter entries come from hotel or
 * general resource arrays, and the entry the user picks goes back to the view through the popup's
 * listener. detachView drops the view and the lists.
 */
package com.velralio.myelong.activity.order.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.order.presenter.MyElongOrderListContract;
import com.velralio.myelong.activity.order.view.MyElongOrderListView;
import com.velralio.myelong.activity.order.widget.MyElongOrderListFilterPopWindow;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongOrderListPresenter implements MyElongOrderListContract {

    /**
     * Parallel lists filled together by inflateOrderTitleView, so index i in each one refers to
     * the same tab; they exist only between attachView and detachView.
     */
    private List<TextView> orderTitleViews;
    private List<RelativeLayout> orderTitleParentViews;
    private List<View> orderIndicateLineViews;
    /**
     * Cast to Activity for resources and the decor view, and to Context for inflation and the
     * popup, so the methods guarded by instanceof Activity do nothing for any other
     * implementation.
     */
    private MyElongOrderListView elongOrderListView;

    @Override
    public void attachView(MyElongOrderListView orderListView) {
        elongOrderListView = orderListView;
        // The lists are created only here, so bindOrderListTitleView and inflateOrderTitleView
        // need attachView to have run first.
        orderTitleViews = new ArrayList<>();
        orderTitleParentViews = new ArrayList<>();
        orderIndicateLineViews = new ArrayList<>();
    }

    @Override
    public void detachView() {
        if (elongOrderListView != null) {
            elongOrderListView = null;
            orderTitleViews = null;
            orderTitleParentViews = null;
            orderIndicateLineViews = null;
        }
    }

    /**
     * 初始化订单列表的title
     */
    @Override
    public void bindOrderListTitleView(LinearLayout orderTitleParent) {
        // Titles and their click point names come from two resource arrays read by the same index,
        // so the point array needs at least as many entries as the title array.
        if (elongOrderListView instanceof Activity) {
            String[] orderTitles = ((Activity) elongOrderListView).getResources()
                    .getStringArray(R.array.order_list_title);
            String[] orderTitlePoints = ((Activity) elongOrderListView).getResources()
                    .getStringArray(R.array.order_list_title_point);
            if (orderTitles.length > 0) {
                // Clearing first keeps the list indices aligned with the tabs built in this pass;
                // with zero titles the lists are left untouched.
                orderTitleViews.clear();
                orderTitleParentViews.clear();
                orderIndicateLineViews.clear();
                for (int i = 0; i < orderTitles.length; i++) {
                    // Captured as final locals so each listener reports its own tab; for example,
                    // the second tab always sends orderTitles[1] and orderTitlePoints[1].
                    final String currentTitle = orderTitles[i];
                    final String currentPointName = orderTitlePoints[i];
                    LinearLayout childView = (LinearLayout) inflateOrderTitleView(currentTitle,
                            (Context) elongOrderListView);
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener changes no highlight itself; the tabs only change when
                            // the view calls orderTitleClick.
                            elongOrderListView.onOrderListTitleClick(currentTitle, currentPointName);
                        }
                    });

                    // Zero width with weight 1 splits the row evenly, so three titles each get one
                    // third of the parent's width.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    childView.setLayoutParams(lp);
                    orderTitleParent.addView(childView);
                }

            }
        }
    }

    @Override
    public void orderTitleClick(String titleDesc) {
        // The reset runs first so that at most one tab stays highlighted after the matching one is
        // selected.
        resetOrderCombineView();
        setOrderCombineViewSelectedByTitle(titleDesc);
    }

    @Override
    public void updateOrderContent(int type) {

    }

    /**
     * Shows a popup built from popEntities at the bottom centre of the Activity's decor view, with
     * zero offsets.
     */
    @Override
    public void showOrderFilterPop(String selectFilterItem,List<MyElongOrderListFilterPopWindow.OrderFilterPopEntity> popEntities) {
        if (elongOrderListView instanceof Activity) {
            MyElongOrderListFilterPopWindow orderListFilterPopWindow = new MyElongOrderListFilterPopWindow((Context) elongOrderListView,popEntities, new MyElongOrderListFilterPopWindow.OnOrderFilterPopSelecedListener() {
                @Override
                public void currentSelecedItem(MyElongOrderListFilterPopWindow.OrderFilterPopEntity seleced, int position) {
                    // The popup can still be open after detachView has cleared the view, so the
                    // callback checks for null before forwarding the chosen entry.
                    if(elongOrderListView!=null){
                        elongOrderListView.onOrderFilterPopSelectedConfrim(seleced);
                    }
                }
            });
            // Outside touchability and focus let the popup react to taps outside it and take key
            // events while open; the soft input mode resizes it when a keyboard appears.
            orderListFilterPopWindow.setOutsideTouchable(true);
            orderListFilterPopWindow.setFocusable(true);
            orderListFilterPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            orderListFilterPopWindow.showAtLocation(((Activity) elongOrderListView).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public List<MyElongOrderListFilterPopWindow.OrderFilterPopEntity> creatOrderFilterPopData(String defaultSelectItem) {
        List<MyElongOrderListFilterPopWindow.OrderFilterPopEntity> popEntities = new ArrayList<>();
        if (elongOrderListView instanceof Activity) {
            String[] orderFilters;
            String[] orderFilterPoints;
            // Hotel and general builds use different label and point arrays; both arrays are read
            // by index i, so each point array must cover its label array.
            if(MyElongUtils.isElongHotel()){
                orderFilters = ((Activity) elongOrderListView).getResources()
                        .getStringArray(R.array.order_list_filter_desc_hotel);
                orderFilterPoints = ((Activity) elongOrderListView).getResources()
                        .getStringArray(R.array.order_list_filter_desc_point_hotel);
            }else{
                orderFilters = ((Activity) elongOrderListView).getResources()
                        .getStringArray(R.array.order_list_filter_desc);
                orderFilterPoints = ((Activity) elongOrderListView).getResources()
                        .getStringArray(R.array.order_list_filter_desc_point);
            }

            for (int i = 0; i < orderFilters.length; i++) {
                String orderFilter = orderFilters[i];
                MyElongOrderListFilterPopWindow.OrderFilterPopEntity temp = new MyElongOrderListFilterPopWindow.OrderFilterPopEntity();
                temp.setClickPointName(orderFilterPoints[i]);
                temp.setItemDesc(orderFilter);
                // A null defaultSelectItem selects no entry, and a label that appears twice in the
                // array would be marked selected both times.
                if (temp.getItemDesc().equals(defaultSelectItem)) {

                    temp.setSeleced(true);
                } else {
                    temp.setSeleced(false);
                }
                popEntities.add(temp);
            }
        }
        // When the view is not an Activity, the result is an empty list rather than null.
        return popEntities;
    }

    /**
     * Returns the first label of the same array that creatOrderFilterPopData reads, so passing the
     * result there marks the first entry. It casts the view directly, so it needs an attached
     * Activity.
     */
    @Override
    public String getDefaultTypeDesc() {
        String[] orderFilters;
        if(MyElongUtils.isElongHotel()){
            orderFilters = ((Activity) elongOrderListView).getResources()
                    .getStringArray(R.array.order_list_filter_desc_hotel);
        }else{
            orderFilters = ((Activity) elongOrderListView).getResources()
                    .getStringArray(R.array.order_list_filter_desc);
        }
        return orderFilters[0];
    }


    /**
     * Matches against each tab's displayed text, mapping "最近订单" back to "全部订单" because
     * inflateOrderTitleView shows one in place of the other; for example, titleDesc "全部订单" selects
     * the tab labelled "最近订单". The first match wins, and an empty titleDesc selects nothing.
     */
    private void setOrderCombineViewSelectedByTitle(String titleDesc) {
        if (orderTitleViews != null && orderTitleViews.size() > 0) {
            int size = orderTitleViews.size();
            for (int i = 0; i < size; i++) {
                TextView titleViewDesc = orderTitleViews.get(i);
                if (titleViewDesc != null) {
                    String tempAllTitle = titleViewDesc.getText().toString();
                    if ("最近订单".equals(tempAllTitle)) {
                        tempAllTitle = "全部订单";
                    }
                    if (!TextUtils.isEmpty(titleDesc) && tempAllTitle.equals(titleDesc)) {
                        orderTitleViews.get(i).setSelected(true);
                        if (orderIndicateLineViews != null && orderIndicateLineViews.size() > 0) {
                            // Uses the same index i as the title view because both lists are
                            // filled together in inflateOrderTitleView.
                            orderIndicateLineViews.get(i).setSelected(true);
                            orderIndicateLineViews.get(i).setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void resetOrderCombineView() {
        if (orderTitleViews != null && orderTitleViews.size() > 0) {
            for (TextView tempTitle : orderTitleViews) {
                tempTitle.setSelected(false);
            }
        }

        if (orderIndicateLineViews != null && orderIndicateLineViews.size() > 0) {
            for (View tempIndicate : orderIndicateLineViews) {
                // INVISIBLE rather than GONE keeps each line's space, so the tab layout does not
                // shift when the highlight moves.
                tempIndicate.setVisibility(View.INVISIBLE);
                tempIndicate.setSelected(false);
            }
        }
    }

    /**
     * 加载单个title view，并记录其中的子view
     */
    private View inflateOrderTitleView(String currentTitle, Context context) {

        // Inflating with a null parent drops the XML root's layout params; bindOrderListTitleView
        // sets its own weighted params instead.
        View orderView = LayoutInflater.from(context).inflate(R.layout.include_combile_view, null);
        // Binding happens in the OrderTitleCombine constructor, so its fields are already set when
        // the next line reads them.
        OrderTitleCombine orderTitleCombine = new OrderTitleCombine(orderView);
        String shownTitle = "全部订单".equals(currentTitle) ? "最近订单" : currentTitle;
        orderTitleCombine.orderListTitle.setText(shownTitle);
        orderTitleViews.add(orderTitleCombine.orderListTitle);
        orderTitleParentViews.add(orderTitleCombine.orderCombileView);
        orderIndicateLineViews.add(orderTitleCombine.indicateLine);
        return orderView;
    }

    /**
     * Holds the container, the title text and the indicator line of one inflated tab; ButterKnife
     * fills the fields from parentView in the constructor, using the ids in the annotations.
     */
    class OrderTitleCombine {
        @Bind(R.id.rl_order_combile_view)
        RelativeLayout orderCombileView;
        @Bind(R.id.tv_order_list_title)
        TextView orderListTitle;
        @Bind(R.id.view_title_indicate_line)
        View indicateLine;

        public OrderTitleCombine(View parentView) {
            ButterKnife.bind(this, parentView);
        }
    }
}
