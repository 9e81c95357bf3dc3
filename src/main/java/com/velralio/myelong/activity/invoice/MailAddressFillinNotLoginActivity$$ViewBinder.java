/*
 * Wires each form view of MailAddressFillinNotLoginActivity to its field and click handler, and
 * releases those fields again. bind looks up every view by id in source, casts it to the field's
 * declared type and stores it on target. Four views also get a debouncing click listener that
 * forwards to one of the activity's methods. unbind clears only the seven view fields, so bind
 * must run before any of them is read.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.EditTextWithDel;

public class MailAddressFillinNotLoginActivity$$ViewBinder<T extends MailAddressFillinNotLoginActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.customer_name, "field 'customerName'");
        target.customerName = (EditTextWithDel) finder.castView(view, R.id.customer_name, "field 'customerName'");
        // The same view object becomes the areaCode field and also opens the area-code picker; the
        // listener is attached before the local variable is reused for the next lookup.
        view = (View) finder.findRequiredView(source, R.id.area_code, "field 'areaCode' and method 'showAreaCodePopWin'");
        target.areaCode = (TextView) finder.castView(view, R.id.area_code, "field 'areaCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAreaCodePopWin();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
        target.phoneNumber = (EditTextWithDel) finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
        view = (View) finder.findRequiredView(source, R.id.select_localization, "field 'selectLocation' and " +
                "method 'gotoSelecedCity'");
        target.selectLocation = (TextView) finder.castView(view, R.id.select_localization, "field 'selectLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoSelecedCity();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.address, "field 'addressDetail'");
        target.addressDetail = (EditTextWithDel) finder.castView(view, R.id.address, "field 'addressDetail'");
        view = (View) finder.findRequiredView(source, R.id.et_door_num, "field 'doorNum'");
        target.doorNum = (EditTextWithDel) finder.castView(view, R.id.et_door_num, "field 'doorNum'");
        view = (View) finder.findRequiredView(source, R.id.postcode, "field 'postCode'");
        target.postCode = (EditTextWithDel) finder.castView(view, R.id.postcode, "field 'postCode'");

        // The map-choice and submit buttons are not stored on the activity; only their click
        // listeners hold a reference to target.
        view = (View) finder.findRequiredView(source, R.id.tv_map_choose, "method 'chooseAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseAddress();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_submit, "method 'saveOrUpdateAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveOrUpdateAddress();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.customerName = null;
        target.areaCode = null;
        target.phoneNumber = null;
        target.selectLocation = null;
        target.addressDetail = null;
        target.doorNum = null;
        target.postCode = null;
    }
}
