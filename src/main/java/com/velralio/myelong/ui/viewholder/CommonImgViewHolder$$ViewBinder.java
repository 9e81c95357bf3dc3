/*
 * Binds CommonImgViewHolder's annotated fields to views of its inflated layout and clears them
 * again on unbind.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class CommonImgViewHolder$$ViewBinder<T extends CommonImgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.iv_image, "field 'imgView'");
    // findRequiredView throws when the id is absent; deleteBtn needs no cast because its field is
    // a plain View.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'deleteBtn'");
    target.deleteBtn = view;
  }

  @Override public void unbind(T target) {
    target.imgView = null;
    target.deleteBtn = null;
  }
}
