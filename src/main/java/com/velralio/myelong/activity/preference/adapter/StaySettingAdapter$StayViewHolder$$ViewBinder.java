/*
 * Binds a StayViewHolder to its row layout: bind looks up the title and subtitle TextViews, the
 * option GridView and the row's RelativeLayout by id, casting each to its field's type, and unbind
 * clears all four fields. The holder's constructor triggers bind through ButterKnife.bind.
 */
package com.velralio.myelong.activity.preference.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class StaySettingAdapter$StayViewHolder$$ViewBinder<T extends StaySettingAdapter.StayViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_stay_title, "field 'stayTitle'");
        target.stayTitle = finder.castView(view, R.id.tv_stay_title, "field 'stayTitle'");
        view = finder.findRequiredView(source, R.id.tv_stay_sub_title, "field 'staySubTitle'");
        target.staySubTitle = finder.castView(view, R.id.tv_stay_sub_title, "field 'staySubTitle'");
        // castView fails with this description if the view found under the id is not of the
        // field's type, here a GridView.
        view = finder.findRequiredView(source, R.id.gv_item_stay_type, "field 'staySelect'");
        target.staySelect = finder.castView(view, R.id.gv_item_stay_type, "field 'staySelect'");
        view = finder.findRequiredView(source, R.id.rl_stay_parent, "field 'stayParent'");
        target.stayParent = finder.castView(view, R.id.rl_stay_parent, "field 'stayParent'");
    }

    @Override
    public void unbind(T target) {
        target.stayTitle = null;
        target.staySubTitle = null;
        target.staySelect = null;
        target.stayParent = null;
    }
}
