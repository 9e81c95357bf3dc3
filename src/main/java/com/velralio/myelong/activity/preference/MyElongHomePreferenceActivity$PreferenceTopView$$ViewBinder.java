/*
 * Binds the top bar's title, subtitle and close views to topTitle, topSubTitle and closeActivity,
 * and makes taps on the close view call the closeActivity method through a debouncing listener;
 * unbind nulls the three fields.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongHomePreferenceActivity$PreferenceTopView$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceTopView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three ids are required; a missing one fails bind with its field description.
    view = finder.findRequiredView(source, R.id.tv_home_preference_top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.tv_home_preference_top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tv_home_preference_top_sub_title, "field 'topSubTitle'");
    target.topSubTitle = finder.castView(view, R.id.tv_home_preference_top_sub_title, "field 'topSubTitle'");
    // The field and the method are both named closeActivity; Java keeps them apart, so the
    // assignment below stores the view while the listener calls the method.
    view = finder.findRequiredView(source, R.id.tv_home_preference_top_close, "field 'closeActivity' and method 'closeActivity'");
    target.closeActivity = finder.castView(view, R.id.tv_home_preference_top_close, "field 'closeActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeActivity();
        }
      });
  }

  @Override public void unbind(T target) {
    target.topTitle = null;
    target.topSubTitle = null;
    target.closeActivity = null;
  }
}
