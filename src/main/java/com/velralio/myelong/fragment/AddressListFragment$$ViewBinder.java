/*
 * Wires the address list fragment's views after inflation. bind fetches each required view by id
 * and casts it into the matching field, then attaches a click on the add button that calls
 * addNewAddress. unbind clears the three view fields.
 */
package com.velralio.myelong.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class AddressListFragment$$ViewBinder<T extends com.velralio.myelong.fragment.AddressListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_address_no_result, "field 'noResultLayout'");
    target.noResultLayout = finder.castView(view, R.id.fl_address_no_result, "field 'noResultLayout'");
    view = finder.findRequiredView(source, R.id.ev_noresult, "field 'noResultView'");
    target.noResultView = finder.castView(view, R.id.ev_noresult, "field 'noResultView'");
    view = finder.findRequiredView(source, R.id.slv_address_list, "field 'addressLv'");
    target.addressLv = finder.castView(view, R.id.slv_address_list, "field 'addressLv'");
    view = finder.findRequiredView(source, R.id.rtv_add, "method 'addNewAddress'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier click
    // is still being debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addNewAddress();
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listener set on the add button is not removed.
   */
  @Override public void unbind(T target) {
    target.noResultLayout = null;
    target.noResultView = null;
    target.addressLv = null;
  }
}
