/*
 * Wires the views of a ReimbursementVouchersViewHolder to its fields and clears them again,
 * through ButterKnife's ViewBinder contract. bind looks up each id in the source with
 * findRequiredView, then casts the result with castView to the field's declared type. The quoted
 * field name passed with each id is used in the message when a lookup or cast fails. unbind sets
 * the same twelve fields back to null, so bind has to run before the holder's views are used, and
 * unbind ends that use.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.flyco.roundview.RoundTextView;

public class ReimbursementVouchersViewHolder$$ViewBinder<T extends ReimbursementVouchersViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the ids are searched in, and target receives the views. Each step is a
   * find, then a cast where needed. No step depends on an earlier one, so their order only follows
   * the field list.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
    // topLine is declared as a plain View, so the found view is assigned directly with no castView
    // step. The same holds for taxpayerNoLayout below.
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.rtv_title_type, "field 'titleTypeTag'");
    target.titleTypeTag = finder.castView(view, R.id.rtv_title_type, "field 'titleTypeTag'");
    view = finder.findRequiredView(source, R.id.rtv_special, "field 'specialTitleTag'");
    target.specialTitleTag = finder.castView(view, R.id.rtv_special, "field 'specialTitleTag'");
    view = finder.findRequiredView(source, R.id.ll_taxpayer_number, "field 'taxpayerNoLayout'");
    target.taxpayerNoLayout = view;
    view = finder.findRequiredView(source, R.id.tv_taxpayer_number, "field 'taxpayerNoTv'");
    target.taxpayerNoTv = finder.castView(view, R.id.tv_taxpayer_number, "field 'taxpayerNoTv'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'selectedIv'");
    target.selectedIv = finder.castView(view, R.id.iv_selected, "field 'selectedIv'");
    view = finder.findRequiredView(source, R.id.ll_register_bank, "field 'registerBankLayout'");
    // registerBankLayout and registerBankNumLayout are typed LinearLayout, so castView must
    // succeed on these ids even though taxpayerNoLayout, a similar container, stays a plain View.
    target.registerBankLayout = finder.castView(view, R.id.ll_register_bank, "field 'registerBankLayout'");
    view = finder.findRequiredView(source, R.id.tv_register_bank, "field 'registerBankTv'");
    target.registerBankTv = finder.castView(view, R.id.tv_register_bank, "field 'registerBankTv'");
    view = finder.findRequiredView(source, R.id.ll_register_bank_num, "field 'registerBankNumLayout'");
    target.registerBankNumLayout = finder.castView(view, R.id.ll_register_bank_num, "field 'registerBankNumLayout'");
    view = finder.findRequiredView(source, R.id.tv_register_bank_num, "field 'registerBankNumTv'");
    target.registerBankNumTv = finder.castView(view, R.id.tv_register_bank_num, "field 'registerBankNumTv'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'editIv'");
    target.editIv = finder.castView(view, R.id.iv_edit, "field 'editIv'");
  }

  /**
   * Nulls every field that bind set, so the holder keeps no view references afterwards. Any
   * setDataToView call after this would hit a null field.
   */
  @Override public void unbind(T target) {
    target.topLine = null;
    target.titleTv = null;
    target.titleTypeTag = null;
    target.specialTitleTag = null;
    target.taxpayerNoLayout = null;
    target.taxpayerNoTv = null;
    target.selectedIv = null;
    target.registerBankLayout = null;
    target.registerBankTv = null;
    target.registerBankNumLayout = null;
    target.registerBankNumTv = null;
    target.editIv = null;
  }
}
