/*
 * Binds the rule activity's image field to the view with the rule image id, failing at bind time
 * if the layout lacks it, and nulls the field on unbind.
 */
package com.velralio.myelong.activity.membercenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class MemberCenterRuleActivity$$ViewBinder<T extends MemberCenterRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.member_center_rule_img, "field 'ruleImg'");
    target.ruleImg = (ImageView) finder.castView(view, R.id.member_center_rule_img, "field 'ruleImg'");
  }

  @Override public void unbind(T target) {
    target.ruleImg = null;
  }
}
