/*
 * ButterKnife binder for MyElongUserPersonalCenterActivity. bind finds two required views by id in
 * the source, casts them to RelativeLayout and ImageView and assigns them to the target's fields.
 * unbind sets both fields back to null. The quoted field names only describe each view to the
 * finder.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class MyElongUserPersonalCenterActivity$$ViewBinder<T extends MyElongUserPersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_personal_member_up_rel, "field 'userPersonalMemberUpRel'");
    target.userPersonalMemberUpRel = (RelativeLayout) finder.castView(view, R.id.user_personal_member_up_rel, "field 'userPersonalMemberUpRel'");
    view = (View) finder.findRequiredView(source, R.id.user_personal_member_up_img, "field 'userPersonalMemberUpImg'");
    target.userPersonalMemberUpImg = (ImageView) finder.castView(view, R.id.user_personal_member_up_img, "field 'userPersonalMemberUpImg'");
  }

  @Override public void unbind(T target) {
    target.userPersonalMemberUpRel = null;
    target.userPersonalMemberUpImg = null;
  }
}
