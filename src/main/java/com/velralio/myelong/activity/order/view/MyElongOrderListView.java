/*
 * Callbacks an order list screen exposes: a tap on an order title with its type and url, the
 * entity confirmed in the filter popup, and the Context to work in.
 */
package com.velralio.myelong.activity.order.view;

import android.content.Context;

import com.velralio.myelong.activity.order.widget.MyElongOrderListFilterPopWindow;

public interface MyElongOrderListView {
    /**
     * 订单筛选：订单按钮的点击监听
     * @param type
     * @param url
     */
    public void onOrderListTitleClick(String type,String url);

    /**
     * 订单筛选：订单筛选项的选中回调
     * @param currentEntity
     */
    public void onOrderFilterPopSelectedConfrim(MyElongOrderListFilterPopWindow.OrderFilterPopEntity currentEntity);

    /**
     * 上下文环境
     * @return
     */
    public Context getMyContext();
}
