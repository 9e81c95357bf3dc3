/*
 * Binds PointsRewardRecordActivity's empty view and record list by id in bind, failing if either
 * is missing, and nulls both fields in unbind. No click listener is bound here.
 */
package com.velralio.myelong.activity.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;
import com.velralio.myelong.ui.SuperListView;

public class PointsRewardRecordActivity$$ViewBinder<T extends PointsRewardRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ev_no_result, "field 'noResultEv'");
    target.noResultEv = finder.castView(view, R.id.ev_no_result, "field 'noResultEv'");
    view = finder.findRequiredView(source, R.id.lv_reward_rank_and_record, "field 'recordListView'");
    target.recordListView = finder.castView(view, R.id.lv_reward_rank_and_record, "field 'recordListView'");
  }

  @Override public void unbind(T target) {
    target.noResultEv = null;
    target.recordListView = null;
  }
}
