/*
 * ButterKnife binder for AddressManagerHolder. bind looks up each of the four required views by id
 * in the source and casts it to the type of the matching target field. unbind sets those fields
 * back to null. findRequiredView fails when an id is missing from the inflated layout, and the
 * quoted string names the field in that error. The target fields are package-private so that this
 * class, in the same package, can assign them.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class AddressManagerHolder$$ViewBinder<T extends AddressManagerHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_set_default_address, "field 'setDefaultAddress'");
		target.setDefaultAddress = finder.castView(view, R.id.tv_set_default_address, "field 'setDefaultAddress'");
		view = finder.findRequiredView(source, R.id.tv_address_holder_name, "field 'addressHolderName'");
		target.addressHolderName = finder.castView(view, R.id.tv_address_holder_name, "field 'addressHolderName'");
		view = finder.findRequiredView(source, R.id.tv_address_holder_phone, "field 'addressHolderPhone'");
		target.addressHolderPhone = finder.castView(view, R.id.tv_address_holder_phone, "field 'addressHolderPhone'");
		view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'addressDetail'");
		target.addressDetail = finder.castView(view, R.id.tv_address_detail, "field 'addressDetail'");
	}

	@Override public void unbind(T target) {
		target.setDefaultAddress = null;
		target.addressHolderName = null;
		target.addressHolderPhone = null;
		target.addressDetail = null;
	}
}
