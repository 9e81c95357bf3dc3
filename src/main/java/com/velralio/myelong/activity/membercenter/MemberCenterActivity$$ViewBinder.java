/*
 * Wires the member center screen's views into an activity instance. bind looks up each required
 * view by resource id in the source, casts it to the field's type and stores it on the target. It
 * also gives the header confirm view a click handler that forwards to setOnClick. unbind sets the
 * same nine fields back to null, so the target must not use them again until bind runs.
 */
package com.velralio.myelong.activity.membercenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MemberCenterActivity$$ViewBinder<T extends MemberCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, and it appears in the error that
    // findRequiredView raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.common_head_ok, "field 'commonHeadOkTv' and method 'setOnClick'");
    target.commonHeadOkTv = finder.castView(view, R.id.common_head_ok, "field 'commonHeadOkTv'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not open the
    // rule screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.member_center_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.member_center_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.member_center_change_first_img, "field 'firstImg'");
    target.firstImg = finder.castView(view, R.id.member_center_change_first_img, "field 'firstImg'");
    view = finder.findRequiredView(source, R.id.member_center_change_second_img, "field 'secondImg'");
    target.secondImg = finder.castView(view, R.id.member_center_change_second_img, "field 'secondImg'");
    view = finder.findRequiredView(source, R.id.member_center_change_third_img, "field 'thirdImg'");
    target.thirdImg = finder.castView(view, R.id.member_center_change_third_img, "field 'thirdImg'");
    view = finder.findRequiredView(source, R.id.member_center_change_fourth_img, "field 'fourthImg'");
    target.fourthImg = finder.castView(view, R.id.member_center_change_fourth_img, "field 'fourthImg'");
    view = finder.findRequiredView(source, R.id.member_center_equity_ll, "field 'equityLl'");
    target.equityLl = finder.castView(view, R.id.member_center_equity_ll, "field 'equityLl'");
    view = finder.findRequiredView(source, R.id.member_center_describe_tv, "field 'describeTv'");
    target.describeTv = finder.castView(view, R.id.member_center_describe_tv, "field 'describeTv'");
    view = finder.findRequiredView(source, R.id.member_center_scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.member_center_scroll_view, "field 'scrollView'");
  }

  /**
   * Clears every field that bind assigned, so the activity stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.commonHeadOkTv = null;
    target.mViewPager = null;
    target.firstImg = null;
    target.secondImg = null;
    target.thirdImg = null;
    target.fourthImg = null;
    target.equityLl = null;
    target.describeTv = null;
    target.scrollView = null;
  }
}
