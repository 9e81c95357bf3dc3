/*
 * Shows a list of location entries, each row giving the entity's name and full description.
 * setAddressEntities replaces the whole content and redraws. getView inflates a row once, keeps a
 * LocationViewHolder in the view's tag, and reuses that holder when the list hands back a recycled
 * row.
 */
package com.velralio.myelong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.MyElongAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressLocationAdapter extends BaseAdapter {

    private List<MyElongAddressEntity> addressEntities = new ArrayList<>();

    /**
     * The argument must not be null. Its items are added to the adapter's own list rather than
     * keeping the caller's list, so later changes to that list do not reach the adapter until the
     * next call.
     */
    public void setAddressEntities(List<MyElongAddressEntity> addressEntities) {
        this.addressEntities.clear();
        this.addressEntities.addAll(addressEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addressEntities == null ? 0 : addressEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return addressEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyElongAddressEntity entity = addressEntities.get(position);
        LocationViewHolder locationViewHolder;
        // The holder is stored as the tag so a recycled row skips both inflation and view lookup.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_address, null);
            locationViewHolder = new LocationViewHolder(convertView);
            convertView.setTag(locationViewHolder);
        } else {
            locationViewHolder = (LocationViewHolder) convertView.getTag();
        }
        bindData2LocationView(entity, locationViewHolder);
        return convertView;
    }

    private void bindData2LocationView(MyElongAddressEntity entity, LocationViewHolder locationViewHolder) {
        // A null entity leaves the row showing whatever text it had from its last use.
        if (entity != null) {
            locationViewHolder.addressName.setText(entity.addressName);
            locationViewHolder.addressDesc.setText(entity.addressFullDesc);
        }
    }

    class LocationViewHolder {
        @Bind(R.id.tv_address_name)
        TextView addressName;

        @Bind(R.id.tv_address_desc)
        TextView addressDesc;

        /**
         * Fills the two annotated text view fields from the given row view through ButterKnife.
         */
        LocationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
