/*
 * Binds the single reimbursement city container, a LinearLayout found by its required id, to
 * reimbursementCityContainer; no listeners are attached, and unbind sets the field back to null.
 */
package com.velralio.myelong.activity.preference;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class MyElongHomePreferenceActivity$PreferenceReimbursementLimit$$ViewBinder<T extends MyElongHomePreferenceActivity.PreferenceReimbursementLimit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A layout without this id makes bind fail with this description.
    view = finder.findRequiredView(source, R.id.ll_reimbursement_city_container, "field 'reimbursementCityContainer'");
    target.reimbursementCityContainer = finder.castView(view, R.id.ll_reimbursement_city_container, "field 'reimbursementCityContainer'");
  }

  @Override public void unbind(T target) {
    target.reimbursementCityContainer = null;
  }
}
