/*
 * Binds invoice addresses to rows of a selection list, where each row shows a default tag, name,
 * phone and address. Each row draws its check mark and text colour from the entity's checked flag.
 * setData either replaces or appends to an internal list the adapter owns, then redraws, and
 * getView reads that list by position while reusing row views through a tag-held holder. Nothing
 * here changes the checked flag, so selection state comes from whoever fills the entities.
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
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongInvoiceSelectAddressAdapter extends BaseAdapter {

    private Activity context;

    /**
     * Created in the constructor and never reassigned, so it is never null and getCount needs no
     * null check.
     */
    private List<MyElongInvoiceAddressEntity> addressList;

    public MyElongInvoiceSelectAddressAdapter(Activity context) {
        addressList = new ArrayList<MyElongInvoiceAddressEntity>();
        this.context = context;
    }

    /**
     * A null list is ignored, which leaves the current rows and skips the redraw. With isAppend
     * false the old rows are cleared first; otherwise the new ones go after them.
     */
    public void setData(List<MyElongInvoiceAddressEntity> addrlist,
            boolean isAppend) {
        if (addrlist != null) {
            if (!isAppend) {
                addressList.clear();
            }
            addressList.addAll(addrlist);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(
                    R.layout.myelong_invoice_select_address_item, null);
            holder = new ViewHolder();
            holder.deftip = (TextView) convertView
                    .findViewById(R.id.myelong_invoice_selectaddr_deftip);
            holder.name = (TextView) convertView
                    .findViewById(R.id.myelong_invoice_selectaddr_name);
            holder.phone = (TextView) convertView
                    .findViewById(R.id.myelong_invoice_selectaddr_phone);
            holder.address = (TextView) convertView
                    .findViewById(R.id.myelong_invoice_selectaddr_address);
            holder.checkbtn = (CheckedTextView) convertView
                    .findViewById(R.id.myelong_invoice_selectaddr_checkbtn);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyElongInvoiceAddressEntity address = addressList.get(position);
        // Visibility is set in both branches because a recycled row may still show the tag from
        // another address.
        if (address.isDefault()) {
            holder.deftip.setVisibility(View.VISIBLE);
        }
        else {
            holder.deftip.setVisibility(View.GONE);
        }
        holder.name.setText(address.getName());
        // With an area code the phone reads "+code number", e.g. "+852 91234567"; otherwise it is
        // just the number.
        if (!MyElongUtils.isEmptyString(address.getAreaCode())) {
            holder.phone.setText("+" + address.getAreaCode() + " "
                    + address.getPhoneNumber());
        }
        else {
            holder.phone.setText(address.getPhoneNumber());
        }

        // Province and city are prefixed only when both are non-empty; if either is missing, the
        // street text is shown alone.
        if (MyElongUtils.isEmptyString(address.getProvince())
                || MyElongUtils.isEmptyString(address.getCity())) {
            holder.address.setText(address.getAddressContent());
        }
        else {
            holder.address.setText(address.getProvince()
                    + address.getCity()
                    + " "
                    + address.getAddressContent());
        }

        // Check state and all three text colours are written in both branches, so recycled rows
        // never keep a previous row's selection look.
        if (address.isChecked()) {
            holder.checkbtn.setChecked(true);
            holder.name.setTextColor(Color.parseColor("#4499ff"));
            holder.phone.setTextColor(Color.parseColor("#4499ff"));
            holder.address.setTextColor(Color.parseColor("#4499ff"));

        }
        else {
            holder.checkbtn.setChecked(false);
            holder.name.setTextColor(Color.parseColor("#000000"));
            holder.phone.setTextColor(Color.parseColor("#000000"));
            holder.address.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView deftip;

        public TextView name;

        public TextView phone;

        public TextView address;

        public CheckedTextView checkbtn;
    }
}
