/*
 * Fills the fragment's emptyView field from the view with id ev_noresult when bind runs, with the
 * finder raising an error if that view is missing or not an EmptyView, and clears the field again
 * on unbind.
 */
package com.velralio.myelong.fragment.commented;

import android.view.View;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EmptyView;

public class MyElongCommentedHotelFragment$$ViewBinder<T extends com.velralio.myelong.fragment.commented.MyElongCommentedHotelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ev_noresult, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.ev_noresult, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.emptyView = null;
  }
}
