/*
 * Fills the city column of the address picker: AddressColumnAdapter holds the list and asks nameOf
 * for each city's label, which here is its name field.
 */
package com.velralio.myelong.adapter;

import android.content.Context;

import com.velralio.myelong.entity.AddressCity;

import java.util.List;

/**
 * Cities of the chosen province in the address picker.
 */
public class MyElongSelectCityAdapter extends AddressColumnAdapter<AddressCity> {

    public MyElongSelectCityAdapter(Context context, List<AddressCity> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(AddressCity item) {
        return item.name;
    }
}
