/*
 * Finds seven views by id in the comment list fragment's layout, casts each to the type of the
 * fragment field it fills, and makes the delete-tip view call the fragment's closeAd when tapped.
 * Every lookup is required, so a layout that lacks any of these ids makes bind fail, and the
 * quoted field name appears in the error. unbind sets the same seven fields back to null so the
 * fragment keeps no view references.
 */
package com.velralio.myelong.activity.order.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongCommentListFragment$$ViewBinder<T extends com.velralio.myelong.activity.order.fragment.MyElongCommentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotel_pending_review_list, "field 'commentSuperListView'");
    // castView fails if the found view is not of the field's declared type, which is why the same
    // description string is passed again.
    target.commentSuperListView = finder.castView(view, R.id.hotel_pending_review_list, "field 'commentSuperListView'");
    view = finder.findRequiredView(source, R.id.hotel_pending_review_noresult, "field 'noResultTip'");
    target.noResultTip = finder.castView(view, R.id.hotel_pending_review_noresult, "field 'noResultTip'");
    view = finder.findRequiredView(source, R.id.layout_hotel_comment_list_hint, "field 'mTipsLayout'");
    target.mTipsLayout = finder.castView(view, R.id.layout_hotel_comment_list_hint, "field 'mTipsLayout'");
    view = finder.findRequiredView(source, R.id.ll_ad_parent, "field 'tipsLayoutParent'");
    target.tipsLayoutParent = finder.castView(view, R.id.ll_ad_parent, "field 'tipsLayoutParent'");
    view = finder.findRequiredView(source, R.id.tv_hotel_comment_list_hint, "field 'mTipTv'");
    target.mTipTv = finder.castView(view, R.id.tv_hotel_comment_list_hint, "field 'mTipTv'");
    // The description names both the field and closeAd because this one view is used for both.
    view = finder.findRequiredView(source, R.id.tv_hotel_comment_list_hint_del, "field 'mTipsDelTv' and method 'closeAd'");
    target.mTipsDelTv = finder.castView(view, R.id.tv_hotel_comment_list_hint_del, "field 'mTipsDelTv'");
    // DebouncingOnClickListener ignores taps that arrive before the previous click has been
    // released on the main thread, so a fast double tap calls closeAd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeAd();
      }
    });
    view = finder.findRequiredView(source, R.id.ev_noresult, "field 'noResultView'");
    target.noResultView = finder.castView(view, R.id.ev_noresult, "field 'noResultView'");
  }

  @Override
  public void unbind(T target) {
    target.commentSuperListView = null;
    target.noResultTip = null;
    target.mTipsLayout = null;
    target.tipsLayoutParent = null;
    target.mTipTv = null;
    target.mTipsDelTv = null;
    target.noResultView = null;
  }
}
