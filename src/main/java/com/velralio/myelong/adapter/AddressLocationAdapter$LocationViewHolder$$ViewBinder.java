/*
 * Binds the two text views of an AddressLocationAdapter row holder. bind looks up each required
 * view by id in the source, casts it to TextView and stores it in the holder's field, and unbind
 * sets both fields back to null.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

/**
 * ViewBinder: 注解与成员变量的绑定规则
 */
public class AddressLocationAdapter$LocationViewHolder$$ViewBinder<T extends AddressLocationAdapter.LocationViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_address_name, "field 'addressName'");
        target.addressName = (TextView) finder.castView(view, R.id.tv_address_name, "field 'addressName'");

        view = (View) finder.findRequiredView(source, R.id.tv_address_desc, "field 'addressDesc'");
        target.addressDesc = (TextView) finder.castView(view, R.id.tv_address_desc, "field 'addressDesc'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views.
        target.addressName = null;
        target.addressDesc = null;
    }
}
