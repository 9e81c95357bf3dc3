/*
 * Connects PointsRewardRankActivity's bound fields and header click. bind looks up each required
 * view in source, casts it and assigns it to the target, and unbind clears both fields again.
 */
package com.velralio.myelong.activity.friend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;

public class PointsRewardRankActivity$$ViewBinder<T extends PointsRewardRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails binding when the id is absent; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.ev_no_result, "field 'noResultEv'");
    target.noResultEv = finder.castView(view, R.id.ev_no_result, "field 'noResultEv'");
    view = finder.findRequiredView(source, R.id.lv_reward_rank_and_record, "field 'rankListView'");
    target.rankListView = finder.castView(view, R.id.lv_reward_rank_and_record, "field 'rankListView'");
    view = finder.findRequiredView(source, R.id.common_head_ok, "method 'onClick'");
    // ButterKnife's debouncing listener drops rapid repeat clicks on the header confirm button
    // before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.noResultEv = null;
    target.rankListView = null;
  }
}
