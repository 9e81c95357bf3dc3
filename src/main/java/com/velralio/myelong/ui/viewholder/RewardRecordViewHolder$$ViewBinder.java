/*
 * Binds and clears the four views of a RewardRecordViewHolder using ButterKnife's ViewBinder
 * contract. separatorView is kept as a plain View, the three text fields are cast to TextView, and
 * unbind nulls all four.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class RewardRecordViewHolder$$ViewBinder<T extends RewardRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so a layout missing any of the four views fails at bind time rather than
   * on first use.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_reward_record_separator, "field 'separatorView'");
    target.separatorView = view;
    view = finder.findRequiredView(source, R.id.tv_reward_record_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_reward_record_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_reward_record_point, "field 'pointTv'");
    target.pointTv = finder.castView(view, R.id.tv_reward_record_point, "field 'pointTv'");
    view = finder.findRequiredView(source, R.id.tv_reward_record_date, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.tv_reward_record_date, "field 'dateTv'");
  }

  /**
   * Drops the four view references. attachDataToView would fail if it were called after this.
   */
  @Override public void unbind(T target) {
    target.separatorView = null;
    target.nameTv = null;
    target.pointTv = null;
    target.dateTv = null;
  }
}
