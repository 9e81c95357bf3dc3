/*
 * Fills the payIcon and payDesc fields of a PayViewEntity from the row view it was bound with.
 * Each id is looked up as a required view, cast to TextView, and reported by field name if it is
 * absent or of the wrong type. unbind nulls both fields so the entity stops referencing the views.
 */
package com.velralio.myelong.activity.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class WithdrawTypeSelectedActivity$PayViewEntity$$ViewBinder<T extends WithdrawTypeSelectedActivity.PayViewEntity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_withdraw_type, "field 'payIcon'");
    target.payIcon = (TextView) finder.castView(view, R.id.tv_withdraw_type, "field 'payIcon'");
    view = (View) finder.findRequiredView(source, R.id.tv_withdraw_type_desc, "field 'payDesc'");
    target.payDesc = (TextView) finder.castView(view, R.id.tv_withdraw_type_desc, "field 'payDesc'");
  }

  @Override public void unbind(T target) {
    target.payIcon = null;
    target.payDesc = null;
  }
}
