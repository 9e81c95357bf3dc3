/*
 * Binds the detail activity's list view and detail layout fields to the views found by id, and
 * clears both fields again on unbind.
 */
package com.velralio.myelong.activity.membercenter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.SuperListView;

public class MemberCenterDetailActivity$$ViewBinder<T extends MemberCenterDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout missing
    // either view fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.member_center_detail_super_list_view, "field 'listView'");
    target.listView = (SuperListView) finder.castView(view, R.id.member_center_detail_super_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.member_center_detail_ll, "field 'deitalLl'");
    target.deitalLl = (LinearLayout) finder.castView(view, R.id.member_center_detail_ll, "field 'deitalLl'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.deitalLl = null;
  }
}
