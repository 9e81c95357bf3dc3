/*
 * Wires the two withdrawal-type rows of WithdrawTypeSelectedActivity to its click methods. bind
 * looks up each row by id and attaches a DebouncingOnClickListener that calls unionpayClick or
 * alipayClick, so rapid repeated taps are collapsed. findRequiredView reports the quoted method
 * name if a row is missing from the layout. unbind has nothing to clear because no fields are
 * assigned.
 */
package com.velralio.myelong.activity.withdraw;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class WithdrawTypeSelectedActivity$$ViewBinder<T extends WithdrawTypeSelectedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.include_withdraw_type_unionpay, "method 'unionpayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.unionpayClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.include_withdraw_type_alipay, "method 'alipayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.alipayClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
