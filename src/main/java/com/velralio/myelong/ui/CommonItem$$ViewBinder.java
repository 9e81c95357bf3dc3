/*
 * Butter Knife binder that fills CommonItem's three view fields from a source view and clears them
 * again. bind finds each id through findRequiredView, which fails with the quoted field name when
 * the id is missing.
 */
package com.velralio.myelong.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

// Generated code from Butter Knife. Do not modify!
public class CommonItem$$ViewBinder<T extends com.velralio.myelong.ui.CommonItem> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * castView converts each found view to the target field's type; spView stays a plain View, so it
   * is assigned without a cast.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_common_item_span_info, "field 'spanInfoTv'");
    target.spanInfoTv = finder.castView(view, R.id.tv_common_item_span_info, "field 'spanInfoTv'");
    view = finder.findRequiredView(source, R.id.tv_common_item_desc, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.tv_common_item_desc, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.view_common_item_sp, "field 'spView'");
    target.spView = view;
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the item's references to its child views.
    target.spanInfoTv = null;
    target.descTv = null;
    target.spView = null;
  }
}
