/*
 * Binds the seven views of a RewardRankViewHolder and clears them, through ButterKnife's
 * ViewBinder contract. separatorView is assigned as a plain View. The other six are found as
 * required views and cast to their field types, including the CircleImageView portrait and the
 * FrameLayout that holds it. unbind sets all seven back to null.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.CircleImageView;

public class RewardRankViewHolder$$ViewBinder<T extends RewardRankViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required. The portrait must cast to CircleImageView and its container to
   * FrameLayout, or binding stops at that field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_reward_rank_separator, "field 'separatorView'");
    target.separatorView = view;
    view = finder.findRequiredView(source, R.id.tv_reward_rank_num, "field 'rankNumTv'");
    target.rankNumTv = finder.castView(view, R.id.tv_reward_rank_num, "field 'rankNumTv'");
    view = finder.findRequiredView(source, R.id.fl_reward_rank_portrait_layout, "field 'portraitLayout'");
    target.portraitLayout = finder.castView(view, R.id.fl_reward_rank_portrait_layout, "field 'portraitLayout'");
    view = finder.findRequiredView(source, R.id.civ_reward_rank_portrait, "field 'portraitIv'");
    target.portraitIv = finder.castView(view, R.id.civ_reward_rank_portrait, "field 'portraitIv'");
    view = finder.findRequiredView(source, R.id.iv_reward_rank_icon, "field 'rankIconIv'");
    target.rankIconIv = finder.castView(view, R.id.iv_reward_rank_icon, "field 'rankIconIv'");
    view = finder.findRequiredView(source, R.id.tv_reward_rank_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_reward_rank_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_reward_rank_point, "field 'pointTv'");
    target.pointTv = finder.castView(view, R.id.tv_reward_rank_point, "field 'pointTv'");
  }

  /**
   * Releases every view reference set by bind. attachDataToView must not run after this.
   */
  @Override public void unbind(T target) {
    target.separatorView = null;
    target.rankNumTv = null;
    target.portraitLayout = null;
    target.portraitIv = null;
    target.rankIconIv = null;
    target.nameTv = null;
    target.pointTv = null;
  }
}
