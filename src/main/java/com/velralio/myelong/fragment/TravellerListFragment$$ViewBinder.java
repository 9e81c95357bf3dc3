/*
 * Connects the fragment's layout to its fields and click handler: bind looks up each required view
 * by id, casts four of them into the fragment's fields, and routes clicks on five views to
 * onViewClick; unbind later clears those four fields.
 */
package com.velralio.myelong.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;
import com.flyco.roundview.RoundTextView;

public class TravellerListFragment$$ViewBinder<T extends TravellerListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception carrying the quoted description if the id is
        // absent from source, so every id looked up here must exist in the layout the fragment
        // inflates.
        view = finder.findRequiredView(source, R.id.traveller_list, "field 'travellerListView'");
        target.travellerListView = (SuperListView) finder.castView(view, R.id.traveller_list, "field 'travellerListView'");
        view = finder.findRequiredView(source, R.id.fl_invite_friend_fill_info_pop_view, "field 'inviteFillPopView'");
        target.inviteFillPopView = (FrameLayout) finder.castView(view, R.id.fl_invite_friend_fill_info_pop_view, "field 'inviteFillPopView'");
        view = finder.findRequiredView(source, R.id.ev_noresult, "field 'noResultView'");
        target.noResultView = (EmptyView) finder.castView(view, R.id.ev_noresult, "field 'noResultView'");
        // This view is both stored and clickable, so it gets a field cast and a listener; the
        // other clickable views only get listeners.
        view = finder.findRequiredView(source, R.id.rtv_invite_friend, "field 'inviteFillBtn' and method 'onViewClick'");
        target.inviteFillBtn = (RoundTextView) finder.castView(view, R.id.rtv_invite_friend, "field 'inviteFillBtn'");
        // DebouncingOnClickListener drops a click that arrives right after another, before its
        // reset posted to the main thread has run, so a fast double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rtv_add_traveller, "method 'onViewClick'");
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
        view = finder.findRequiredView(source, R.id.rtv_scan_certificate, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Only the four fields are nulled; the click listeners set in bind stay on their views and
     * still hold the target.
     */
    @Override public void unbind(T target) {
        target.travellerListView = null;
        target.inviteFillPopView = null;
        target.noResultView = null;
        target.inviteFillBtn = null;
    }
}
