/*
 * Binds the two-button bottom bar: the left and right title views go into leftTitle and
 * rightTitle, and taps on them call leftClick and rightClick respectively, each through its own
 * debouncing listener. unbind only nulls the two fields.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongHomePreferenceActivity$PreferenceBottomWith2ButtonView$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceBottomWith2ButtonView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required, so binding fails with this description if either is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_home_preference_bottom_left_title, "field 'leftTitle' and method 'leftClick'");
    target.leftTitle = finder.castView(view, R.id.tv_home_preference_bottom_left_title, "field 'leftTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.leftClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_preference_bottom_right_title, "field 'rightTitle' and method 'rightClick'");
    target.rightTitle = finder.castView(view, R.id.tv_home_preference_bottom_right_title, "field 'rightTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.rightClick();
        }
      });
  }

  /**
   * Listeners attached in bind stay on the views; only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.leftTitle = null;
    target.rightTitle = null;
  }
}
