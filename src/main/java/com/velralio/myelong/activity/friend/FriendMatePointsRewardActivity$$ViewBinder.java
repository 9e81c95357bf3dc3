/*
 * Binds the reward screen's views into the activity's fields and routes three of its clicks to the
 * activity's onClick. bind looks up each required view in the source by resource id, casts it to
 * the field's type and stores it. The reward button, the outer layout and the rank row get
 * debounced click listeners that forward to target.onClick. unbind later clears the seven fields
 * but leaves the listeners in place, so bind must run before the activity reads any of these
 * fields.
 */
package com.velralio.myelong.activity.friend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

/**
 * Generic over the activity type, so the fields and onClick of a subclass are bound the same way.
 */
public class FriendMatePointsRewardActivity$$ViewBinder<T extends com.velralio.myelong.activity.friend.FriendMatePointsRewardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted text names the
    // member in that failure message.
    view = finder.findRequiredView(source, R.id.tv_reward_total_points, "field 'receivedPointsTv'");
    target.receivedPointsTv = finder.castView(view, R.id.tv_reward_total_points, "field 'receivedPointsTv'");
    view = finder.findRequiredView(source, R.id.gv_reward_point_type, "field 'rewardTypeGridView'");
    target.rewardTypeGridView = finder.castView(view, R.id.gv_reward_point_type, "field 'rewardTypeGridView'");
    view = finder.findRequiredView(source, R.id.tv_my_total_left_points, "field 'leftToalPointsTv'");
    target.leftToalPointsTv = finder.castView(view, R.id.tv_my_total_left_points, "field 'leftToalPointsTv'");
    // The reward button is both stored in a field and wired to onClick, so it takes one lookup and
    // the description names both.
    view = finder.findRequiredView(source, R.id.tv_reward_btn, "field 'rewardBtn' and method 'onClick'");
    target.rewardBtn = finder.castView(view, R.id.tv_reward_btn, "field 'rewardBtn'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click's frame has
    // passed, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.civ_reward_person_3, "field 'rewardPerson3'");
    target.rewardPerson3 = finder.castView(view, R.id.civ_reward_person_3, "field 'rewardPerson3'");
    view = finder.findRequiredView(source, R.id.civ_reward_person_2, "field 'rewardPerson2'");
    target.rewardPerson2 = finder.castView(view, R.id.civ_reward_person_2, "field 'rewardPerson2'");
    view = finder.findRequiredView(source, R.id.civ_reward_person_1, "field 'rewardPerson1'");
    target.rewardPerson1 = finder.castView(view, R.id.civ_reward_person_1, "field 'rewardPerson1'");
    // The outer layout has no field, only a listener, so nothing for it is cleared in unbind.
    view = finder.findRequiredView(source, R.id.view_outer_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_reward_rank_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the views and their listeners stay attached to the
   * layout.
   */
  @Override
  public void unbind(T target) {
    target.receivedPointsTv = null;
    target.rewardTypeGridView = null;
    target.leftToalPointsTv = null;
    target.rewardBtn = null;
    target.rewardPerson3 = null;
    target.rewardPerson2 = null;
    target.rewardPerson1 = null;
  }
}
