/*
 * Binds a list of invoice mailing addresses to rows of an Android list. It masks phone numbers,
 * shortens long names and draws in red the row whose entity id matches the one passed to setUsed.
 * The adapter holds the list it was built with, and setData refills that same list in place before
 * asking the list to redraw. Each getView call rebinds click handlers for the row's position and
 * forwards item, delete, set-default and edit taps to the registered
 * IMyElongInvoiceAddressClickListener. A delete-mode flag shows the delete icon and makes
 * set-default and edit taps do nothing until it is turned off.
 */
package com.velralio.myelong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.MyElongInvoiceAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class MyElongInvoiceAddressAdapter extends BaseAdapter {
    private Context mContext;

    private List<MyElongInvoiceAddressEntity> addressListData;

    /**
     * When true, rows show the delete icon and set-default and edit taps are ignored, while row
     * taps still reach the listener.
     */
    private boolean isDeleteModel;

    /**
     * Entity id of the address drawn in red; it stays 0 until setUsed is called.
     */
    private long id;

    private IMyElongInvoiceAddressClickListener listener;

    public void setListener(IMyElongInvoiceAddressClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws at once so every visible row picks up the new delete icon visibility and click
     * rules.
     */
    public void setDeleteModel(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
        notifyDataSetChanged();
    }

    /**
     * Only stores the id; rows change colour on the next redraw, so callers need to trigger one,
     * for example through setData.
     */
    public void setUsed(long id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later setData calls change that list
     * too.
     */
    public MyElongInvoiceAddressAdapter(Context context,
            List<MyElongInvoiceAddressEntity> invoiceAddressList) {
        mContext = context;
        addressListData = invoiceAddressList;
    }

    public void setData(List<MyElongInvoiceAddressEntity> invoiceAddressList) {
        if (addressListData == null) {
            addressListData = new ArrayList<MyElongInvoiceAddressEntity>();
        }
        // When the list already held is passed in, the clear below must be skipped, since clearing
        // it would also empty the source and leave nothing to add back.
        if (invoiceAddressList == addressListData) {
            notifyDataSetChanged();
            return;
        }
        // Otherwise the held list is emptied and refilled; a null argument leaves it empty.
        addressListData.clear();
        if (invoiceAddressList != null) {
            addressListData.addAll(invoiceAddressList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addressListData == null ? 0 : addressListData.size();
    }

    @Override
    public Object getItem(int position) {
        return addressListData == null ? null : addressListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view looks up its children once and stores them in its tag, and
        // a reused view reads them back.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_invoice_address, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.setDefault = (LinearLayout) convertView
                    .findViewById(R.id.set_default);
            holder.isSelected = (Button) convertView
                    .findViewById(R.id.selected);
            holder.isDefault = (TextView) convertView
                    .findViewById(R.id.is_default);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.postCode = (TextView) convertView
                    .findViewById(R.id.postcode);
            holder.edit = (ImageView) convertView
                    .findViewById(R.id.invoice_address_edit);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyElongInvoiceAddressEntity item = addressListData
                .get(position);

        // Every text view gets its colour set in both branches, so a recycled row never keeps the
        // red of an earlier highlighted address.
        if (id != item.getId()) {
            holder.name.setTextColor(0xff555555);
            holder.phone.setTextColor(0xff555555);
            holder.address.setTextColor(0xff555555);
            holder.postCode.setTextColor(0xff555555);
        }
        else {
            holder.name.setTextColor(0xffff0000);
            holder.phone.setTextColor(0xffff0000);
            holder.address.setTextColor(0xffff0000);
            holder.postCode.setTextColor(0xffff0000);
        }

        // Listeners are replaced on each bind because a recycled row would otherwise report the
        // position it showed before.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        if (isDeleteModel) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.deleteClick(position);
                    }
                }
            });
        }
        else {
            holder.delete.setVisibility(View.GONE);
            // Clearing the listener keeps a hidden icon from reporting an old position if it is
            // shown again.
            holder.delete.setOnClickListener(null);
        }

        // Default addresses show the checked image and drop the set-default listener, so tapping
        // an existing default does nothing.
        if (item.isDefault()) {
            holder.isDefault.setText("默认邮寄地址");
            holder.isSelected.setBackgroundResource(R.drawable.myelong_checked);
            holder.setDefault.setOnClickListener(null);
        }
        else {
            holder.isDefault.setText("设置为默认邮寄地址");
            holder.isSelected
                    .setBackgroundResource(R.drawable.myelong_not_checked);
            holder.setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDeleteModel) {
                        if (listener != null) {
                            listener.setDefault(position);
                        }
                    }
                }
            });
        }

        String name = item.getName();
        // Names over five characters are cut to three plus an ellipsis, e.g. "Alexander" becomes
        // "Ale..."; names of five or fewer are shown whole.
        if (!TextUtils.isEmpty(name) && name.length() > 5) {
            name = name.substring(0, 3) + "...";
        }
        holder.name.setText(name);

        holder.phone.setText(asteriskCred(item.getAreaCode(),
                item.getPhoneNumber()));
        String address = "";
        if (!TextUtils.isEmpty(item.getProvince())) {
            address += item.getProvince();
        }
        if (!TextUtils.isEmpty(item.getCity())) {
            address += item.getCity();
        }
        // The space separating region from street is added only when province and city together
        // give more than one character.
        if (address.length() > 1) {
            address += " ";
        }
        address += item.getAddressContent();

        holder.address.setText(address);
        holder.postCode.setText(item.getPostCode());

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDeleteModel) {
                    if (listener != null) {
                        listener.editClick(position);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Returns "" for a missing phone or one under eight characters. For area codes 852 and 853 it
     * keeps the first two characters and everything from index 6; for others it keeps the first
     * three and everything from index 7, with four asterisks between. For example, "13812345678"
     * with area code "86" gives "+86  138****5678", and "91234567" with "852" gives "+852
     * 91****67". An empty area code means no prefix.
     */
    public String asteriskCred(String areacode, String phone) {
        String result = "";
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return result;
        }
        if ("852".equals(areacode) || "853".equals(areacode)) {
            result = phone.substring(0, 2) + "****" + phone.substring(6);
        }
        else {
            result = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        if (!TextUtils.isEmpty(areacode)) {
            result = "+" + areacode + "  " + result;
        }

        return result;
    }

    public class ViewHolder {
        public LinearLayout item;

        public ImageView delete;

        public LinearLayout setDefault;

        public Button isSelected;

        public TextView isDefault;

        public TextView name;

        public TextView phone;

        public TextView address;

        public TextView postCode;

        public ImageView edit;

    }

    /**
     * Each callback receives the adapter position of the tapped row.
     */
    public interface IMyElongInvoiceAddressClickListener {

        public void onItemClick(int position);

        public void deleteClick(int position);

        public void setDefault(int position);

        public void editClick(int position);
    }
}
