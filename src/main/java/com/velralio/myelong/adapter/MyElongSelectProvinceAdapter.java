/*
 * Fills the province column of the address picker: AddressColumnAdapter holds the list and labels
 * each row through nameOf, here the province's name field.
 */
package com.velralio.myelong.adapter;

import android.content.Context;

import com.velralio.myelong.entity.AddressProvince;

import java.util.List;

/**
 * Provinces of the address picker.
 */
public class MyElongSelectProvinceAdapter extends AddressColumnAdapter<AddressProvince> {

    public MyElongSelectProvinceAdapter(Context context, List<AddressProvince> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(AddressProvince item) {
        return item.name;
    }
}
