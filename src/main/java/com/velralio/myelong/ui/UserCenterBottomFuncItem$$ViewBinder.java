/*
 * Butter Knife binder for UserCenterBottomFuncItem. bind looks up the name text, description text
 * and separator line by id on the source and stores them in the target's fields, and unbind sets
 * the same three fields back to null.
 */
package com.velralio.myelong.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class UserCenterBottomFuncItem$$ViewBinder<T extends UserCenterBottomFuncItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bottom_func_item_name, "field 'funcNameTv'");
    target.funcNameTv = (TextView) finder.castView(view, R.id.bottom_func_item_name, "field 'funcNameTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_func_item_desc, "field 'funcDescTv'");
    target.funcDescTv = (TextView) finder.castView(view, R.id.tv_func_item_desc, "field 'funcDescTv'");
    // The separator field is a plain View, so it is stored without a cast step.
    view = (View) finder.findRequiredView(source, R.id.bottom_func_item_sp_line, "field 'spLine'");
    target.spLine = view;
  }

  @Override public void unbind(T target) {
    target.funcNameTv = null;
    target.funcDescTv = null;
    target.spLine = null;
  }
}
