/*
 * Declares what the order list presenter offers its view: attaching and detaching around the
 * view's lifetime, building and highlighting the tab row, and building and showing filter popup
 * entries with a default label.
 */
package com.velralio.myelong.activity.order.presenter;

import android.widget.LinearLayout;

import com.velralio.myelong.activity.order.view.MyElongOrderListView;
import com.velralio.myelong.activity.order.widget.MyElongOrderListFilterPopWindow;

import java.util.List;

public interface MyElongOrderListContract {

    void attachView(MyElongOrderListView orderListView);

    void detachView();

    void bindOrderListTitleView(LinearLayout combineViewParent);

    void orderTitleClick(String titleDesc);

    void updateOrderContent(int type);

    void showOrderFilterPop(String selectFilterItem,List<MyElongOrderListFilterPopWindow.OrderFilterPopEntity> datas);

    List<MyElongOrderListFilterPopWindow.OrderFilterPopEntity> creatOrderFilterPopData(String defaultSelectItem);

    String getDefaultTypeDesc();
}
