/*
 * Binds the two type choices: the business and relax text views go into business and relax, and
 * taps on them call businessClick and relaxClick. Each view gets its own debouncing listener, so
 * rapid repeat taps on one choice are filtered.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongHomePreferenceActivity$PreferenceCenterTypeView$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceCenterTypeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required; a missing id fails bind with the description naming the field and
    // method.
    view = finder.findRequiredView(source, R.id.tv_type_business, "field 'business' and method 'businessClick'");
    target.business = finder.castView(view, R.id.tv_type_business, "field 'business'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.businessClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type_relax, "field 'relax' and method 'relaxClick'");
    target.relax = finder.castView(view, R.id.tv_type_relax, "field 'relax'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.relaxClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.business = null;
    target.relax = null;
  }
}
