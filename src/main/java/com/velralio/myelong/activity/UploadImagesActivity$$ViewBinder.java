/*
 * Binds the three views of UploadImagesActivity by id, routes clicks on the upload button to the
 * activity's onClick, and clears the same fields again on unbind.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.NoMoveEventGridView;

public class UploadImagesActivity$$ViewBinder<T extends com.velralio.myelong.activity.UploadImagesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, and
    // castView checks that the view has the field's type.
    view = (View) finder.findRequiredView(source, R.id.gv_photo, "field 'imageGridView'");
    target.imageGridView = (NoMoveEventGridView) finder.castView(view, R.id.gv_photo, "field 'imageGridView'");
    view = (View) finder.findRequiredView(source, R.id.tv_upload_tip, "field 'uploadTipTv'");
    target.uploadTipTv = (TextView) finder.castView(view, R.id.tv_upload_tip, "field 'uploadTipTv'");
    // One lookup serves both the uploadBtnTv field and the click listener, and each click
    // DebouncingOnClickListener accepts is passed to target.onClick.
    view = (View) finder.findRequiredView(source, R.id.tv_upload_btn, "field 'uploadBtnTv' and method 'onClick'");
    target.uploadBtnTv = (TextView) finder.castView(view, R.id.tv_upload_btn, "field 'uploadBtnTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's view references after unbinding.
    target.imageGridView = null;
    target.uploadTipTv = null;
    target.uploadBtnTv = null;
  }
}
