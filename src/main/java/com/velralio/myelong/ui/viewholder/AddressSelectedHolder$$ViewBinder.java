/*
 * ButterKnife binder for AddressSelectedHolder. bind looks up each of the six required views by id
 * in the source and casts it to the type of the matching target field: one ImageView and five
 * TextViews. unbind sets all six fields back to null, so the holder no longer refers to the old
 * views. findRequiredView fails when an id is missing from the inflated layout, and the quoted
 * string names the field in that error. The fields are package-private so that this class, in the
 * same package, can assign them.
 */
package com.velralio.myelong.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class AddressSelectedHolder$$ViewBinder<T extends AddressSelectedHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_seleced_icon, "field 'selecedIcon'");
		target.selecedIcon = finder.castView(view, R.id.iv_seleced_icon, "field 'selecedIcon'");
		view = finder.findRequiredView(source, R.id.tv_address_default_flag, "field 'addressDefaultFlag'");
		target.addressDefaultFlag = finder.castView(view, R.id.tv_address_default_flag, "field 'addressDefaultFlag'");
		view = finder.findRequiredView(source, R.id.tv_address_holder_name, "field 'addressHolderName'");
		target.addressHolderName = finder.castView(view, R.id.tv_address_holder_name, "field 'addressHolderName'");
		view = finder.findRequiredView(source, R.id.tv_address_holder_phone, "field 'addressHolderPhone'");
		target.addressHolderPhone = finder.castView(view, R.id.tv_address_holder_phone, "field 'addressHolderPhone'");
		view = finder.findRequiredView(source, R.id.tv_address_city_and_area, "field 'addressCityAndArea'");
		target.addressCityAndArea = finder.castView(view, R.id.tv_address_city_and_area, "field 'addressCityAndArea'");
		view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'addressDetail'");
		target.addressDetail = finder.castView(view, R.id.tv_address_detail, "field 'addressDetail'");
	}

	@Override public void unbind(T target) {
		target.selecedIcon = null;
		target.addressDefaultFlag = null;
		target.addressHolderName = null;
		target.addressHolderPhone = null;
		target.addressCityAndArea = null;
		target.addressDetail = null;
	}
}
