/*
 * Binds the indemnity detail activity's view fields from a finder source and clears them again.
 * bind looks up each required view by resource id, casts it into the matching field of the target,
 * and attaches a click listener to the upload button that forwards to target.onClick. unbind nulls
 * the same ten fields that bind set. Because it assigns the target's fields directly from another
 * class, those fields must not be private.
 */
package com.velralio.myelong.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class IndemnityDetailActivity$$ViewBinder<T extends com.velralio.myelong.activity.order.IndemnityDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup, so the upload button's listener has to be
    // attached before the next lookup overwrites it.
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_current_status, "field 'curStatusTv'");
    target.curStatusTv = finder.castView(view, R.id.tv_current_status, "field 'curStatusTv'");
    view = finder.findRequiredView(source, R.id.tv_current_status_tip, "field 'curStatusTipTv'");
    target.curStatusTipTv = finder.castView(view, R.id.tv_current_status_tip, "field 'curStatusTipTv'");
    view = finder.findRequiredView(source, R.id.hsv_indemnity_progress_view, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.hsv_indemnity_progress_view, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.tv_upload_btn, "field 'uploadTv' and method 'onClick'");
    target.uploadTv = finder.castView(view, R.id.tv_upload_btn, "field 'uploadTv'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open the upload
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ci_indemnity_amount, "field 'amountItem'");
    target.amountItem = finder.castView(view, R.id.ci_indemnity_amount, "field 'amountItem'");
    view = finder.findRequiredView(source, R.id.ci_indemnity_mode, "field 'modeItem'");
    target.modeItem = finder.castView(view, R.id.ci_indemnity_mode, "field 'modeItem'");
    view = finder.findRequiredView(source, R.id.ci_indemnity_hotel_name, "field 'hotelNameItem'");
    target.hotelNameItem = finder.castView(view, R.id.ci_indemnity_hotel_name, "field 'hotelNameItem'");
    view = finder.findRequiredView(source, R.id.ci_indemnity_book_time, "field 'bookTimeItem'");
    target.bookTimeItem = finder.castView(view, R.id.ci_indemnity_book_time, "field 'bookTimeItem'");
    view = finder.findRequiredView(source, R.id.ci_indemnity_order_no, "field 'orderNoItem'");
    target.orderNoItem = finder.castView(view, R.id.ci_indemnity_order_no, "field 'orderNoItem'");
    view = finder.findRequiredView(source, R.id.gd_indemnity_certificate_images, "field 'imageGridView'");
    target.imageGridView = finder.castView(view, R.id.gd_indemnity_certificate_images, "field 'imageGridView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any use of these fields sees null, which lets the views be released once the
    // target is done with them.
    target.curStatusTv = null;
    target.curStatusTipTv = null;
    target.progressView = null;
    target.uploadTv = null;
    target.amountItem = null;
    target.modeItem = null;
    target.hotelNameItem = null;
    target.bookTimeItem = null;
    target.orderNoItem = null;
    target.imageGridView = null;
  }
}
