/*
 * Shows one picker column as a list of single-line, centred names, taking each row's text from the
 * subclass's nameOf. The adapter keeps its own copy of the given list, which setData refills, and
 * one selected position whose row gets the highlight colours. Every change calls
 * notifyDataSetChanged so the list redraws its rows.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of the address picker (provinces, cities or areas).
 * One name per row; the selected row is highlighted.
 */
abstract class AddressColumnAdapter<T> extends BaseAdapter {

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_SELECTED_TEXT = 0xFF4499FF;
    private static final int COLOR_BACKGROUND = 0xFFF5F5F5;
    private static final int COLOR_SELECTED_BACKGROUND = 0xFFFFFFFF;

    private Context context;
    /**
     * Its own ArrayList, so adding to or removing from the caller's list later does not change the
     * rows; a null input leaves it empty.
     */
    private List<T> list = new ArrayList<T>();
    /**
     * Starts at 0, so the first row is highlighted until setSelected is called; a value that
     * matches no row, such as -1 or one past the end, highlights none.
     */
    private int selected = 0;

    AddressColumnAdapter(Context context, List<T> list) {
        this.context = context;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void setData(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Highlights the row at position; -1 highlights none.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        // Rows are plain TextViews, so a recycled view of any other kind is dropped and a new row
        // is built.
        if (convertView instanceof TextView) {
            nameTv = (TextView) convertView;
        } else {
            nameTv = new TextView(context);
            // Each new row is 44dp tall, converted to pixels for the current screen density.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                    context.getResources().getDisplayMetrics());
            nameTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            nameTv.setGravity(Gravity.CENTER);
            nameTv.setSingleLine(true);
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        T item = list.get(position);
        // A null item shows an empty row and never reaches nameOf.
        nameTv.setText(item == null ? "" : nameOf(item));
        boolean isSelected = position == selected;
        nameTv.setTextColor(isSelected ? COLOR_SELECTED_TEXT : COLOR_TEXT);
        nameTv.setBackgroundColor(isSelected ? COLOR_SELECTED_BACKGROUND : COLOR_BACKGROUND);
        return nameTv;
    }

    protected abstract String nameOf(T item);
}
