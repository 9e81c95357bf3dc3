/*
 * Butter Knife view binder for TravellerViewHolder. bind looks up each required child view by
 * resource id in the source and assigns it, cast to the field's type, straight to the holder's
 * package-visible fields; unbind sets them all back to null. It is run by ButterKnife.bind(this,
 * view) in the holder's constructor.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.MaxHeightListView;

public class TravellerViewHolder$$ViewBinder<T extends TravellerViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so every id
   * here must exist in the layout the holder inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_chinese_name, "field 'chineseName'");
    target.chineseName = finder.castView(view, R.id.customer_chinese_name, "field 'chineseName'");
    view = finder.findRequiredView(source, R.id.customer_english_name, "field 'englishName'");
    target.englishName = finder.castView(view, R.id.customer_english_name, "field 'englishName'");
    view = finder.findRequiredView(source, R.id.customer_certificate_list, "field 'travellersLv'");
    target.travellersLv = finder.castView(view, R.id.customer_certificate_list, "field 'travellersLv'");
    view = finder.findRequiredView(source, R.id.customer_edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.customer_edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.iv_custom_bottom_lie, "field 'bottomLine'");
    // bottomLine is declared as a plain View, so it needs no cast.
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.tv_self_flag, "field 'selfFlag'");
    target.selfFlag = finder.castView(view, R.id.tv_self_flag, "field 'selfFlag'");
    view = finder.findRequiredView(source, R.id.tv_sutdent_flag, "field 'studentFlag'");
    target.studentFlag = finder.castView(view, R.id.tv_sutdent_flag, "field 'studentFlag'");
  }

  @Override public void unbind(T target) {
    target.chineseName = null;
    target.englishName = null;
    target.travellersLv = null;
    target.edit = null;
    target.bottomLine = null;
    target.selfFlag = null;
    target.studentFlag = null;
  }
}
