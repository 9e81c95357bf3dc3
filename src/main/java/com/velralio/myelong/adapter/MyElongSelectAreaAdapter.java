package com.velralio.myelong.adapter;

import android.content.Context;

import java.util.List;

/**
 * Areas (districts) of the chosen city in the address picker.
 */
public class MyElongSelectAreaAdapter extends AddressColumnAdapter<String> {

    public MyElongSelectAreaAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(String item) {
        return item;
    }
}
