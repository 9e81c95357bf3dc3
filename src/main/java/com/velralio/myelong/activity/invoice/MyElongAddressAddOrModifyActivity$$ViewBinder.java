/*
 * Wires the address add-or-edit screen's views into fields of the target activity, and routes
 * clicks on five of those views to its single onViewClick handler. bind looks up each view by
 * resource id in the source, casts it to the field's type and stores it on the target. For
 * clickable views it also attaches a debounced listener. unbind clears every stored field, so the
 * target must not read them after unbinding and before binding again.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EditTextWithDel;
import com.velralio.myelong.ui.Switch;

/**
 * Generic over the activity type so subclasses of the address activity can reuse the same
 * bindings.
 */
public class MyElongAddressAddOrModifyActivity$$ViewBinder<T extends MyElongAddressAddOrModifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an exception carrying this description if the layout lacks
        // the id, so a missing view is caught at bind time rather than as a later null.
        View view = (View) finder.findRequiredView(source, R.id.common_head_ok, "field 'deleteTv' and method 'onViewClick'");
        target.deleteTv = (TextView) finder.castView(view, R.id.common_head_ok, "field 'deleteTv'");
        // ButterKnife's debouncing listener filters rapid repeat clicks, so a double tap does not
        // run onViewClick twice. Every clickable view shares that handler, which must tell them
        // apart by the passed view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Plain input fields get no listener; their text is read by the activity directly.
        target.customerName = (EditTextWithDel) finder.castView((View) finder.findRequiredView(source, R.id.customer_name, "field 'customerName'"), R.id.customer_name, "field 'customerName'");
        View view2 = (View) finder.findRequiredView(source, R.id.area_code, "field 'areaCode' and method 'onViewClick'");
        target.areaCode = (TextView) finder.castView(view2, R.id.area_code, "field 'areaCode'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.phoneNumber = (EditTextWithDel) finder.castView((View) finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'"), R.id.phone_number, "field 'phoneNumber'");
        // The field name and the resource id differ here, so renaming either one must keep this
        // mapping.
        View view3 = (View) finder.findRequiredView(source, R.id.select_localization, "field 'selectLocation' and method 'onViewClick'");
        target.selectLocation = (TextView) finder.castView(view3, R.id.select_localization, "field 'selectLocation'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.addressDetail = (EditTextWithDel) finder.castView((View) finder.findRequiredView(source, R.id.address, "field 'addressDetail'"), R.id.address, "field 'addressDetail'");
        View view4 = (View) finder.findRequiredView(source, R.id.tv_map_choose, "field 'mapChoose' and method 'onViewClick'");
        target.mapChoose = (TextView) finder.castView(view4, R.id.tv_map_choose, "field 'mapChoose'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.doorNum = (EditTextWithDel) finder.castView((View) finder.findRequiredView(source, R.id.et_door_num, "field 'doorNum'"), R.id.et_door_num, "field 'doorNum'");
        target.postCode = (EditTextWithDel) finder.castView((View) finder.findRequiredView(source, R.id.postcode, "field 'postCode'"), R.id.postcode, "field 'postCode'");
        target.setDefaultLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_set_default, "field 'setDefaultLayout'"), R.id.ll_set_default, "field 'setDefaultLayout'");
        target.setDefaultSw = (Switch) finder.castView((View) finder.findRequiredView(source, R.id.sw_set_default, "field 'setDefaultSw'"), R.id.sw_set_default, "field 'setDefaultSw'");
        ((View) finder.findRequiredView(source, R.id.tv_submit, "method 'onViewClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The submit view is looked up only to attach its click handler. No field holds it, so
            // unbind has nothing to clear for it.
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.deleteTv = null;
        target.customerName = null;
        target.areaCode = null;
        target.phoneNumber = null;
        target.selectLocation = null;
        target.addressDetail = null;
        target.mapChoose = null;
        target.doorNum = null;
        target.postCode = null;
        target.setDefaultLayout = null;
        target.setDefaultSw = null;
    }
}
