/*
 * Fills the holder's itemContent with the tv_order_list_filter_title view found under the given
 * item view, and clears it on unbind. The holder runs this binding on construction and again in
 * setConvertView, and each call rebinds itemContent to the view passed.
 */
package com.velralio.myelong.activity.order.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class MyElongOrderListFilterPopWindow$OrderFilterPopViewHolder$$ViewBinder<T extends MyElongOrderListFilterPopWindow.OrderFilterPopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_list_filter_title, "field 'itemContent'");
    target.itemContent = finder.castView(view, R.id.tv_order_list_filter_title, "field 'itemContent'");
  }

  @Override public void unbind(T target) {
    target.itemContent = null;
  }
}
