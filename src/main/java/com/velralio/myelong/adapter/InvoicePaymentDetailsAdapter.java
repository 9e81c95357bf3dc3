/*
 * Lists the payment lines of an invoice, each row an InvoicePaymentDetailHolder filled from one
 * InvoicePaymentDetailEndity. The adapter keeps its own list, which setData refills, and reuses a
 * recycled row only when it already is such a holder.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.InvoicePaymentDetailEndity;
import com.velralio.myelong.ui.viewholder.InvoicePaymentDetailHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment lines of an order's invoice; each row is an InvoicePaymentDetailHolder.
 */
public class InvoicePaymentDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<InvoicePaymentDetailEndity> details;

    public InvoicePaymentDetailsAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount is 0 until setData runs.
        details = new ArrayList<InvoicePaymentDetailEndity>();
    }

    /**
     * Replaces the lines; null empties the list.
     */
    public void setData(List<InvoicePaymentDetailEndity> list) {
        details.clear();
        if (list != null) {
            details.addAll(list);
        }
        // Tells the list to rebind its rows after the lines change.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not an InvoicePaymentDetailHolder is replaced by a new holder
        // rather than cast.
        if (convertView == null || !(convertView instanceof InvoicePaymentDetailHolder)) {
            convertView = new InvoicePaymentDetailHolder(context);
        }
        ((InvoicePaymentDetailHolder) convertView).setData(details.get(position));
        return convertView;
    }
}
