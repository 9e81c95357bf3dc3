/*
 * Binds the weak-network panel's description text to weakNetDesc and its retry RoundTextView to
 * retryNet, and makes retry taps call retryPreference through a debouncing listener; unbind nulls
 * both fields.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.flyco.roundview.RoundTextView;

public class MyElongHomePreferenceActivity$PreferenceCenterWeakNet$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceCenterWeakNet> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_weak_net_desc, "field 'weakNetDesc'");
    target.weakNetDesc = finder.castView(view, R.id.tv_weak_net_desc, "field 'weakNetDesc'");
    // The stay-setting panel's binder binds the same two ids; each binder looks them up only
    // within the source it is given.
    view = finder.findRequiredView(source, R.id.rtv_retry, "field 'retryNet' and method 'retryPreference'");
    target.retryNet = finder.castView(view, R.id.rtv_retry, "field 'retryNet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.retryPreference();
        }
      });
  }

  @Override public void unbind(T target) {
    target.weakNetDesc = null;
    target.retryNet = null;
  }
}
