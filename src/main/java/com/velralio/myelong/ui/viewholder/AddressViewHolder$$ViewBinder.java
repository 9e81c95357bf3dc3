/*
 * Looks up each of the seven views of an address row inside the inflated layout and stores it in
 * the matching AddressViewHolder field, then clears those fields again on unbind. bind must run
 * after the layout has been inflated into the source. Every lookup is required, so a missing id
 * fails at bind time with the quoted field description rather than later as a null field.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.flyco.roundview.RoundTextView;

public class AddressViewHolder$$ViewBinder<T extends AddressViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // topLine is stored as a plain View, so unlike the other six it needs no cast.
        view = finder.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
        target.topLine = view;
        view = finder.findRequiredView(source, R.id.rtv_is_default, "field 'defaultTagRtv'");
        target.defaultTagRtv = (RoundTextView) finder.castView(view, R.id.rtv_is_default, "field 'defaultTagRtv'");
        view = finder.findRequiredView(source, R.id.tv_address_holder_name, "field 'addressHolderName'");
        target.addressHolderName = (TextView) finder.castView(view, R.id.tv_address_holder_name, "field 'addressHolderName'");
        view = finder.findRequiredView(source, R.id.tv_address_holder_phone, "field 'addressHolderPhone'");
        target.addressHolderPhone = (TextView) finder.castView(view, R.id.tv_address_holder_phone, "field 'addressHolderPhone'");
        view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'addressDetail'");
        target.addressDetail = (TextView) finder.castView(view, R.id.tv_address_detail, "field 'addressDetail'");
        view = finder.findRequiredView(source, R.id.iv_selected, "field 'selectedIv'");
        target.selectedIv = (ImageView) finder.castView(view, R.id.iv_selected, "field 'selectedIv'");
        view = finder.findRequiredView(source, R.id.iv_edit, "field 'editIv'");
        target.editIv = (ImageView) finder.castView(view, R.id.iv_edit, "field 'editIv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the references to the row's views, so the holder must be bound
        // again before bindDataToView touches them.
        target.topLine = null;
        target.defaultTagRtv = null;
        target.addressHolderName = null;
        target.addressHolderPhone = null;
        target.addressDetail = null;
        target.selectedIv = null;
        target.editIv = null;
    }
}
