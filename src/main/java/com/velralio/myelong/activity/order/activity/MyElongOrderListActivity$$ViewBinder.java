/*
 * Connects the order list screen's layout to its activity: bind looks up each view by id in
 * source, casts most of them into the target's fields and attaches two debounced click handlers
 * that call back into the activity. The quoted description passed with each lookup is the text
 * ButterKnife reports when a view is missing or has the wrong type. unbind clears the six fields
 * so the activity stops holding its views.
 */
package com.velralio.myelong.activity.order.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongOrderListActivity$$ViewBinder<T extends MyElongOrderListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_order_title_container, "field 'orderTitleContainer'");
        target.orderTitleContainer = (LinearLayout) finder.castView(view, R.id.ll_order_title_container, "field 'orderTitleContainer'");
        view = (View) finder.findRequiredView(source, R.id.ll_order_list_fragment_container, "field 'orderFragmentContainer'");
        target.orderFragmentContainer = (LinearLayout) finder.castView(view, R.id.ll_order_list_fragment_container, "field 'orderFragmentContainer'");
        view = (View) finder.findRequiredView(source, R.id.tv_filter_order_title_desc, "field 'filterOrderTitle'");
        target.filterOrderTitle = (TextView) finder.castView(view, R.id.tv_filter_order_title_desc, "field 'filterOrderTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_state_desc, "field 'orderStateDesc'");
        target.orderStateDesc = (TextView) finder.castView(view, R.id.tv_order_state_desc, "field 'orderStateDesc'");
        // This field is typed as plain View, so it is assigned directly with no castView step.
        view = (View) finder.findRequiredView(source, R.id.include_order_list_bottom, "field 'orderListBottomParent'");
        target.orderListBottomParent = view;
        // One lookup serves both the field and its click handler, which is why the description
        // names both.
        view = (View) finder.findRequiredView(source, R.id.rl_order_state_desc, "field 'orderStateDescSwitch' and method 'orderStateValiChange'");
        target.orderStateDescSwitch = (RelativeLayout) finder.castView(view, R.id.rl_order_state_desc, "field 'orderStateDescSwitch'");
        // The debouncing listener lets rapid repeated taps through only once, so the switch is not
        // toggled twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because orderStateValiChange reads and flips its
                // selected state.
                target.orderStateValiChange(p0);
            }
        });
        // This view only gets a handler and is stored in no field, so unbind has nothing to clear
        // for it.
        view = (View) finder.findRequiredView(source, R.id.rl_filter_order_title_desc, "method 'showOrderFilterPop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOrderFilterPop();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the click listeners stay attached to the views.
        target.orderTitleContainer = null;
        target.orderFragmentContainer = null;
        target.filterOrderTitle = null;
        target.orderStateDesc = null;
        target.orderListBottomParent = null;
        target.orderStateDescSwitch = null;
    }
}
