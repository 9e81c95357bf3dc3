/*
 * Wires the traveller list screen's views into the activity's fields and sends clicks on five
 * views to the activity's single onViewClick handler. bind looks up each id in source through the
 * Finder, which throws if a required view is absent, then casts the view to the field's type and
 * attaches a DebouncingOnClickListener where a click is bound. unbind clears the six fields again.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;

public class MyElongCommonTravellerInformationListActivity$$ViewBinder<T extends MyElongCommonTravellerInformationListActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The string passed with each lookup names the field or method, so a missing or mistyped view
     * is reported against it. The one view local is reused for every id in turn.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.traveller_list, "field 'travellerListView'");
        target.travellerListView = finder.<SuperListView>castView(view, R.id.traveller_list, "field 'travellerListView'");
        view = finder.findRequiredView(source, R.id.common_head_ok, "field 'editBtn' and method 'onViewClick'");
        target.editBtn = finder.<TextView>castView(view, R.id.common_head_ok, "field 'editBtn'");
        // DebouncingOnClickListener ignores clicks that come before the previous one has been
        // handed back to the main loop, so a fast double tap on the edit button toggles the mode
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.myelong_add_common_traveller, "field 'addTraveller' and method 'onViewClick'");
        target.addTraveller = finder.<TextView>castView(view, R.id.myelong_add_common_traveller, "field 'addTraveller'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_invite_friend_fill_info_pop_view, "field 'popView'");
        target.popView = finder.<FrameLayout>castView(view, R.id.fl_invite_friend_fill_info_pop_view, "field 'popView'");
        view = finder.findRequiredView(source, R.id.ll_add_custom_bottom_container, "field 'addCustomBottomContainer'");
        target.addCustomBottomContainer = finder.<LinearLayout>castView(view, R.id.ll_add_custom_bottom_container, "field 'addCustomBottomContainer'");
        view = finder.findRequiredView(source, R.id.ev_noresult, "field 'noResultView'");
        target.noResultView = finder.<EmptyView>castView(view, R.id.ev_noresult, "field 'noResultView'");
        // The invite button and both pop-up views get a listener only; the activity keeps no field
        // for them, so unbind has nothing to clear for these three.
        view = finder.findRequiredView(source, R.id.myelong_invite_friend_fill_info_btn, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.invite_friend_fill_info_pop_view_outer, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invite_friend_pop_view_btn, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Only the fields are set to null. The click listeners attached in bind stay on their views
     * and still hold target through their closures.
     */
    @Override public void unbind(T target) {
        target.travellerListView = null;
        target.editBtn = null;
        target.addTraveller = null;
        target.popView = null;
        target.addCustomBottomContainer = null;
        target.noResultView = null;
    }
}
