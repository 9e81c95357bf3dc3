/*
 * Binds invoice titles to rows of a selection list, showing a default-title tag when the entity
 * says so and colouring the title and check mark from its checked flag. setData copies a given
 * list into a list the adapter owns. getView reads that list by position and reuses row views
 * through a tag-held holder.
 */
package com.velralio.myelong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.MyElongInvoiceTitleEntity;

import java.util.ArrayList;
import java.util.List;

public class MyElongInvoiceSelectTitleAdapter extends BaseAdapter {

    private Activity context;

    /**
     * Created in the constructor and never reassigned, so count and lookups run against it without
     * null checks.
     */
    private List<MyElongInvoiceTitleEntity> titles;

    public MyElongInvoiceSelectTitleAdapter(Activity context) {
        titles = new ArrayList<MyElongInvoiceTitleEntity>();
        this.context = context;
    }

    /**
     * A null list leaves the current titles untouched; otherwise the contents are replaced, not
     * appended.
     */
    public void setData(List<MyElongInvoiceTitleEntity> list) {
        if (list != null) {
            titles.clear();
            titles.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int item) {
        return titles.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row looks up its three children once and keeps them in the tag; a recycled row
        // reads them back instead.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(
                    R.layout.myelong_invoice_select_title_item, null);
            holder = new ViewHolder();
            holder.detTitleTag = (TextView) convertView
                    .findViewById(R.id.myelong_invoice_selecttitle_deftitle);
            holder.title = (TextView) convertView
                    .findViewById(R.id.myelong_invoice_selecttitle_title);
            holder.checkBox = (CheckedTextView) convertView
                    .findViewById(R.id.myelong_invoice_selecttitle_checkbtn);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyElongInvoiceTitleEntity title = titles.get(position);
        // Both branches set visibility because rows are recycled across titles.
        if (title.isDefTitle()) {
            holder.detTitleTag.setVisibility(View.VISIBLE);
        }
        else {
            holder.detTitleTag.setVisibility(View.GONE);
        }
        holder.title.setText(title.getValue());

        // Checked titles turn blue with the box ticked, and others turn black and unticked; both
        // states are set so a reused row never keeps the last title's look.
        if (title.isChecked()) {
            holder.title.setTextColor(Color.parseColor("#4499ff"));
            holder.checkBox.setChecked(true);
        }
        else {
            holder.title.setTextColor(Color.parseColor("#000000"));
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        public CheckedTextView checkBox;

        public TextView detTitleTag;

        public TextView title;
    }
}
