/*
 * Wires the order filter popup's grid, cancel and confirm views into its fields, and routes grid
 * taps to onItemClick with the position and label taps to popCancel and popConfrim. The fields
 * stay null until bind runs against the inflated popup root, and unbind nulls them again.
 */
package com.velralio.myelong.activity.order.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongOrderListFilterPopWindow$$ViewBinder<T extends MyElongOrderListFilterPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from source, so the popup
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.gv_order_list_filter, "field 'orderListFilterView' and method 'onItemClick'");
    target.orderListFilterView = finder.castView(view, R.id.gv_order_list_filter, "field 'orderListFilterView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the position is forwarded; the adapter view, clicked view and row id are dropped.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pop_cancel, "field 'orderFilterCancel' and method 'popCancel'");
    target.orderFilterCancel = finder.castView(view, R.id.tv_pop_cancel, "field 'orderFilterCancel'");
    // The debouncing listener filters taps that arrive in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.popCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pop_confrim, "field 'orderFilterConfrim' and method 'popConfrim'");
    target.orderFilterConfrim = finder.castView(view, R.id.tv_pop_confrim, "field 'orderFilterConfrim'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.popConfrim();
        }
      });
  }

  @Override public void unbind(T target) {
    target.orderListFilterView = null;
    target.orderFilterCancel = null;
    target.orderFilterConfrim = null;
  }
}
