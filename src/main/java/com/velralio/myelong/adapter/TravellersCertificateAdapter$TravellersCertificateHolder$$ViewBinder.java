/*
 * Binds the six fields of TravellersCertificateAdapter.TravellersCertificateHolder to views found
 * by id in a source, and clears them on unbind. bind fetches each required id through the
 * ButterKnife Finder and casts it to the field's type, except topLine, which is stored as a plain
 * View. unbind nulls all six fields, so the holder must be bound again before reuse.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class TravellersCertificateAdapter$TravellersCertificateHolder$$ViewBinder<T extends TravellersCertificateAdapter.TravellersCertificateHolder>
	implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing id makes findRequiredView fail with an error naming the quoted field.
		view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
		target.delete = finder.castView(view, R.id.delete, "field 'delete'");
		view = finder.findRequiredView(source, R.id.type_name, "field 'typeName'");
		target.typeName = finder.castView(view, R.id.type_name, "field 'typeName'");
		view = finder.findRequiredView(source, R.id.type_choose, "field 'chooseType'");
		target.chooseType = finder.castView(view, R.id.type_choose, "field 'chooseType'");
		view = finder.findRequiredView(source, R.id.type_number, "field 'typeNumber'");
		target.typeNumber = finder.castView(view, R.id.type_number, "field 'typeNumber'");
		view = finder.findRequiredView(source, R.id.view_top_line, "field 'topLine'");
		target.topLine = view;
		view = finder.findRequiredView(source, R.id.iv_camera, "field 'camera'");
		target.camera = finder.castView(view, R.id.iv_camera, "field 'camera'");
    }

    @Override
    public void unbind(T target) {
		target.delete = null;
		target.typeName = null;
		target.chooseType = null;
		target.typeNumber = null;
		target.topLine = null;
		target.camera = null;
    }
}
