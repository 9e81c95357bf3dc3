/*
 * Binds the bottom bar's tv_home_preference_bottom_title view to bottomTitle and makes taps on it
 * call nextClick through a debouncing listener; unbind clears bottomTitle, but the listener stays
 * on the view.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongHomePreferenceActivity$PreferenceBottomView$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceBottomView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the bound layout lacks this id, findRequiredView fails with the description given here
    // instead of leaving bottomTitle null.
    view = finder.findRequiredView(source, R.id.tv_home_preference_bottom_title, "field 'bottomTitle' and method 'nextClick'");
    target.bottomTitle = finder.castView(view, R.id.tv_home_preference_bottom_title, "field 'bottomTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nextClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.bottomTitle = null;
  }
}
