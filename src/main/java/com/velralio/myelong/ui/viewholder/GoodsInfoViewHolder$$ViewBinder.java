/*
 * Binds the five annotated views of GoodsInfoViewHolder from its inflated layout and releases them
 * on unbind. Each lookup uses findRequiredView, which throws when an id is absent, then castView
 * to the field's declared type, with the field named in the error message.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class GoodsInfoViewHolder$$ViewBinder<T extends GoodsInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_hot_change, "field 'hotChangeIV'");
    target.hotChangeIV = finder.castView(view, R.id.iv_hot_change, "field 'hotChangeIV'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'goodsNameTV'");
    target.goodsNameTV = finder.castView(view, R.id.tv_goods_name, "field 'goodsNameTV'");
    view = finder.findRequiredView(source, R.id.tv_points, "field 'pointsTV'");
    target.pointsTV = finder.castView(view, R.id.tv_points, "field 'pointsTV'");
    view = finder.findRequiredView(source, R.id.tv_extra_price, "field 'extraPriceTV'");
    target.extraPriceTV = finder.castView(view, R.id.tv_extra_price, "field 'extraPriceTV'");
    view = finder.findRequiredView(source, R.id.tv_zero_price, "field 'zeroPriceTV'");
    target.zeroPriceTV = finder.castView(view, R.id.tv_zero_price, "field 'zeroPriceTV'");
  }

  /**
   * Nulling every field drops the holder's view references; using them after unbind without
   * binding again would hit null.
   */
  @Override public void unbind(T target) {
    target.hotChangeIV = null;
    target.goodsNameTV = null;
    target.pointsTV = null;
    target.extraPriceTV = null;
    target.zeroPriceTV = null;
  }
}
