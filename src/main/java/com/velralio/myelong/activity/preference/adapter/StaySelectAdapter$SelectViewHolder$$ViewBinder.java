/*
 * Binds a SelectViewHolder by looking up the option TextView by id and storing it in selectItem;
 * unbind clears the field again. findRequiredView fails with the given description if the layout
 * lacks that id.
 */
package com.velralio.myelong.activity.preference.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class StaySelectAdapter$SelectViewHolder$$ViewBinder<T extends StaySelectAdapter.SelectViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_stay_setting_item, "field 'selectItem'");
        target.selectItem = finder.castView(view, R.id.tv_stay_setting_item, "field 'selectItem'");
    }

    @Override
    public void unbind(T target) {
        target.selectItem = null;
    }
}
