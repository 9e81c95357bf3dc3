/*
 * Wires the six views of an indemnity record row into the matching IndemnityViewHolder fields by
 * resource id, and releases them again on unbind. findRequiredView throws when an id is missing
 * from the inflated layout, and the quoted field name is used in that error message.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.HorizontalStepsView;

public class IndemnityRecordAdapter$IndemnityViewHolder$$ViewBinder<T extends IndemnityRecordAdapter.IndemnityViewHolder>
    implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is found by id and then cast to the declared type of its field, so a layout view
     * of the wrong type fails here rather than later during binding.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_indemnity_item_hotel_name, "field 'hotelNameTv'");
        target.hotelNameTv = finder.castView(view, R.id.tv_indemnity_item_hotel_name, "field 'hotelNameTv'");
        view = finder.findRequiredView(source, R.id.tv_indemnity_item_book_time, "field 'bookTimeTv'");
        target.bookTimeTv = finder.castView(view, R.id.tv_indemnity_item_book_time, "field 'bookTimeTv'");
        view = finder.findRequiredView(source, R.id.hsv_handle_progress, "field 'progressView'");
        target.progressView = finder.castView(view, R.id.hsv_handle_progress, "field 'progressView'");
        view = finder.findRequiredView(source, R.id.ll_tip_and_btn_layout, "field 'tipBtnLayout'");
        target.tipBtnLayout = finder.castView(view, R.id.ll_tip_and_btn_layout, "field 'tipBtnLayout'");
        view = finder.findRequiredView(source, R.id.tv_indemnity_item_tip, "field 'tipTv'");
        target.tipTv = finder.castView(view, R.id.tv_indemnity_item_tip, "field 'tipTv'");
        view = finder.findRequiredView(source, R.id.tv_indemnity_item_btn, "field 'btnTv'");
        target.btnTv = finder.castView(view, R.id.tv_indemnity_item_btn, "field 'btnTv'");
    }

    /**
     * Clears exactly the six fields set in bind, so the holder no longer keeps the views alive.
     */
    @Override public void unbind(T target) {
        target.hotelNameTv = null;
        target.bookTimeTv = null;
        target.progressView = null;
        target.tipBtnLayout = null;
        target.tipTv = null;
        target.btnTv = null;
    }
}
