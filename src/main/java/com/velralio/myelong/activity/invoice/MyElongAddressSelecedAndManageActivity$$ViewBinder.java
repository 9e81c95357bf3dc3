/*
 * Wires the address selection activity's views to its fields and click methods: bind finds each
 * required view in source, casts it into the matching field on target, and attaches debouncing
 * listeners that call commonHeadOk and addNewAddress; unbind clears the same four fields so the
 * activity stops holding the views.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.SuperListView;

public class MyElongAddressSelecedAndManageActivity$$ViewBinder<T extends MyElongAddressSelecedAndManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_address_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.fl_address_no_result, "field 'noResult'");
    view = finder.findRequiredView(source, R.id.slv_address_list, "field 'addressList'");
    target.addressList = finder.castView(view, R.id.slv_address_list, "field 'addressList'");
    view = finder.findRequiredView(source, R.id.common_head_ok, "field 'commonHeadOk' and method 'commonHeadOk'");
    target.commonHeadOk = finder.castView(view, R.id.common_head_ok, "field 'commonHeadOk'");
    // The debouncing listener forwards a click to the target method; a later setOnClickListener on
    // the same view replaces it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commonHeadOk();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_new_address, "field 'addNewAddress' and method 'addNewAddress'");
    target.addNewAddress = finder.castView(view, R.id.tv_add_new_address, "field 'addNewAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addNewAddress();
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.noResult = null;
    target.addressList = null;
    target.commonHeadOk = null;
    target.addNewAddress = null;
  }
}
