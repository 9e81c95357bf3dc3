/*
 * Binds the stay-setting panel: its ListView, the included weak-network container, that
 * container's description text, and a retry RoundTextView whose taps call retryPreference through
 * a debouncing listener. unbind nulls all four fields and leaves the listener in place.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.flyco.roundview.RoundTextView;

public class MyElongHomePreferenceActivity$PreferenceCenterStaySetting$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceCenterStaySetting> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_stay_setting, "field 'staySettingList'");
    target.staySettingList = finder.castView(view, R.id.lv_stay_setting, "field 'staySettingList'");
    view = finder.findRequiredView(source, R.id.include_weak_net, "field 'weakNetContainer'");
    target.weakNetContainer = finder.castView(view, R.id.include_weak_net, "field 'weakNetContainer'");
    // The description and retry views are looked up from the same source as the included
    // container, so ids inside the include resolve through the outer view tree.
    view = finder.findRequiredView(source, R.id.tv_weak_net_desc, "field 'weakNetDesc'");
    target.weakNetDesc = finder.castView(view, R.id.tv_weak_net_desc, "field 'weakNetDesc'");
    // Retry is required like the rest; a layout without it fails binding with this description.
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
    target.staySettingList = null;
    target.weakNetContainer = null;
    target.weakNetDesc = null;
    target.retryNet = null;
  }
}
