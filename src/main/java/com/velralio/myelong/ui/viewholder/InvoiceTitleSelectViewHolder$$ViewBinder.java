/*
 * Connects the seven view fields of an InvoiceTitleSelectViewHolder to the views in its inflated
 * layout, and later clears them. bind looks up each id in the source through the finder and casts
 * the result where the field is a TextView or RoundTextView. unbind nulls the same seven fields so
 * the holder stops referencing those views.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.flyco.roundview.RoundTextView;

public class InvoiceTitleSelectViewHolder$$ViewBinder<T extends InvoiceTitleSelectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the quoted field name
    // identifies the field in that failure. topLine and taxpayerNoLayout are plain View fields, so
    // they skip castView.
    view = finder.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ll_taxpayer_number, "field 'taxpayerNoLayout'");
    target.taxpayerNoLayout = view;
    view = finder.findRequiredView(source, R.id.tv_taxpayer_number_desc, "field 'taxpayerNoDescTv'");
    target.taxpayerNoDescTv = finder.castView(view, R.id.tv_taxpayer_number_desc, "field 'taxpayerNoDescTv'");
    view = finder.findRequiredView(source, R.id.tv_taxpayer_number, "field 'taxpayerNoTv'");
    target.taxpayerNoTv = finder.castView(view, R.id.tv_taxpayer_number, "field 'taxpayerNoTv'");
    view = finder.findRequiredView(source, R.id.rtv_title_type, "field 'titleTypeTag'");
    target.titleTypeTag = finder.castView(view, R.id.rtv_title_type, "field 'titleTypeTag'");
    view = finder.findRequiredView(source, R.id.rtv_special, "field 'specialTitleTag'");
    target.specialTitleTag = finder.castView(view, R.id.rtv_special, "field 'specialTitleTag'");
  }

  /**
   * Must clear exactly the fields bind assigns; a field added to bind without a matching line here
   * stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.topLine = null;
    target.titleTv = null;
    target.taxpayerNoLayout = null;
    target.taxpayerNoDescTv = null;
    target.taxpayerNoTv = null;
    target.titleTypeTag = null;
    target.specialTitleTag = null;
  }
}
