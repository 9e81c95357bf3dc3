/*
 * Wires the location activity to its layout. bind finds each required view by resource id, casts
 * it into the matching field of the target, and sends a debounced click on the my-location icon to
 * the target's myLocation method. unbind clears the five view fields again.
 */
package com.velralio.myelong.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;

public class MyElongAddressMapLocationActivity$$ViewBinder<T extends com.velralio.myelong.activity.invoice.MyElongAddressMapLocationActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails, quoting the given field description, when the id is not in the
		// layout, so every view listed here must exist in the inflated layout.
		view = finder.findRequiredView(source, R.id.bd_mapview, "field 'mMapView'");
		target.mMapView = finder.castView(view, R.id.bd_mapview, "field 'mMapView'");
		view = finder.findRequiredView(source, R.id.lv_location_list, "field 'allAddresses'");
		target.allAddresses = finder.castView(view, R.id.lv_location_list, "field 'allAddresses'");
		view = finder.findRequiredView(source, R.id.et_input_search, "field 'inputSearch'");
		target.inputSearch = finder.castView(view, R.id.et_input_search, "field 'inputSearch'");
		view = finder.findRequiredView(source, R.id.fl_map_container, "field 'mapContainer'");
		target.mapContainer = finder.castView(view, R.id.fl_map_container, "field 'mapContainer'");
		view = finder.findRequiredView(source, R.id.tv_no_result_desc, "field 'noResultDesc'");
		target.noResultDesc = finder.castView(view, R.id.tv_no_result_desc, "field 'noResultDesc'");
		view = finder.findRequiredView(source, R.id.iv_my_location, "method 'myLocation'");
		// The debouncing listener lets a quick burst of taps on the icon call myLocation once
		// rather than once per tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.myLocation();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared; the click listener set on the icon in bind stays
		// attached to that view.
		target.mMapView = null;
		target.allAddresses = null;
		target.inputSearch = null;
		target.mapContainer = null;
		target.noResultDesc = null;
	}

}
